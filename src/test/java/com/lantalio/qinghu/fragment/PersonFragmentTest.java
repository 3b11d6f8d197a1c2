/*
 * Exercises PersonFragment, the Mine tab of MainActivity, for a logged-in user, a guest and a user
 * whose record has no wechat value. mineTab builds MainActivity, switches its TabHost to the tab
 * and returns the fragment once the main looper is idle. menuItem then finds menu cells by label
 * with a depth-first search of the view tree, and open taps a cell and returns the intent it
 * started. Menu cells appear after loading, so tests wait on the fragment's loaded flag before
 * looking for them.
 */
package com.lantalio.qinghu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AboutUsActivity;
import com.lantalio.qinghu.activity.FavoriteRecordListActivity;
import com.lantalio.qinghu.activity.FindOrderBackActivity;
import com.lantalio.qinghu.activity.LeaderIncomeActivity;
import com.lantalio.qinghu.activity.LoginActivity;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.activity.MediaActivity;
import com.lantalio.qinghu.activity.MyOrdersActivity;
import com.lantalio.qinghu.activity.NaviRecordListActivity;
import com.lantalio.qinghu.activity.SetUpActivity;
import com.lantalio.qinghu.activity.ShareActivity;
import com.lantalio.qinghu.activity.WebViewH5ForGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The Mine tab (我的) against the backend stand-in. A tall screen, so that the whole menu is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PersonFragmentTest {

    /**
     * The activity hosting the tab; the screens started from the tab are read from its shadow.
     */
    private MainActivity main;

    private PersonFragment mineTab() {
        AppTestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("我的");
        // Idling lets the tab's fragment be added, so findFragmentByTag returns it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The menu cell showing label, or null. */
    private static View menuItem(View view, String label) {
        // A cell is recognised by its tv_text label, and the label's parent is returned so ll_main
        // and the badge can be found from it; an empty label matches a cell whose text is empty.
        if (view instanceof TextView && view.getId() == R.id.tv_text && label.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order, so the first matching cell in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a menu cell and returns the screen it started. */
    private Intent open(View root, String label) {
        // Precondition: a cell with this label is laid out; the tap goes to the ll_main inside it.
        menuItem(root, label).findViewById(R.id.ll_main).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedInShowsProfileAndTheStandInsMenuWhoseItemsOpenTheirScreens() throws Exception {
        AppTestSupport.login("13800000001");
        final PersonFragment mine = mineTab();
        final View root = mine.getView();
        // Waits for the load flag and for the about cell, so the menu is present before any cell
        // is looked up.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.loaded && menuItem(root, "关于青鹄") != null;
            }
        });
        assertEquals("青鹄团长", text(root, R.id.tv_user_name));
        assertEquals("QH1001", text(root, R.id.tv_code));
        assertEquals("3.2", text(root, R.id.tv_today));
        assertEquals(View.GONE, root.findViewById(R.id.tv_login_register).getVisibility());
        // a cell with unread messages keeps its label (the count goes to its badge)
        assertNotNull(menuItem(root, "消息"));
        // two direct fans: the badge on the fans cell
        View fans = menuItem(root, "粉丝");
        // The badge is the parent of the cell's icon, and its second child holds the count.
        ViewGroup badge = (ViewGroup) fans.findViewById(R.id.iv_image).getParent();
        assertEquals("2", ((TextView) badge.getChildAt(1)).getText().toString());

        Intent orders = open(root, "淘宝订单");
        assertEquals(MyOrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The orders cell passes its filter in the param extra.
        assertEquals("type=taobao", orders.getStringExtra("param"));
        assertEquals(LeaderIncomeActivity.class.getName(), open(root, "粉丝").getComponent().getClassName());
        assertEquals(FindOrderBackActivity.class.getName(), open(root, "找回订单").getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), open(root, "关于青鹄").getComponent().getClassName());
        assertEquals(FavoriteRecordListActivity.class.getName(), open(root, "本地收藏").getComponent().getClassName());
        assertEquals(NaviRecordListActivity.class.getName(), open(root, "浏览记录").getComponent().getClassName());
        assertEquals(MediaActivity.class.getName(), open(root, "资讯").getComponent().getClassName());
        Intent draw = open(root, "提现");
        assertEquals(WebViewH5ForGoodsActivity.class.getName(), draw.getComponent().getClassName());
        // The draw cell opens the H5 screen with a URL that carries the user's ID.
        assertEquals("https://static.shop-app.example/#/zd?userId=10001", draw.getStringExtra("url"));

        root.findViewById(R.id.tv_set).performClick();
        assertEquals(SetUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tv_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the barcode dialog: the invite code as a QR image
        root.findViewById(R.id.iv_barcode).performClick();
        Dialog barcode = ShadowDialog.getLatestDialog();
        assertTrue(barcode.isShowing());
        ImageView qr = barcode.findViewById(R.id.iv_my_barcode);
        // The QR bitmap is 120 pixels wide.
        assertEquals(120, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        // the profile answering after the user has left the tab is taken without a crash
        main.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        mine.loaded = false;
        mine.loadFullUserInfo();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.loaded;
            }
        });
    }

    @Test
    public void guestSeesLoginAndAboutOnlyAndAnUnboundUserTheWechatReminder() throws Exception {
        // No login call, so the tab shows as a guest.
        PersonFragment guest = mineTab();
        View root = guest.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_login_register).getVisibility());
        assertEquals("", text(root, R.id.tv_user_name));
        root.findViewById(R.id.tv_login_register).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the guest menu: one cell, the about link
        View about = menuItem(root, "");
        assertNotNull(about);
        about.findViewById(R.id.ll_main).performClick();
        Intent aboutLink = shadowOf(main).getNextStartedActivity();
        // The cell starts an implicit VIEW intent, and the manifest maps its URI to
        // AboutUsActivity.
        assertEquals("qinghu://aboutus", aboutLink.getDataString());
        assertEquals(AboutUsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(aboutLink, 0).activityInfo.name);
        assertNull(menuItem(root, "粉丝"));

        // logged in without WeChat: the reminder (with the gold sound) leads to the settings; a refund
        // amount that the server leaves out shows as 0
        AppTestSupport.setStandIn("13800000002", "wechat", null);
        AppTestSupport.setStandIn("13800000002", "refoundToday", null);
        AppTestSupport.login("13800000002");
        final PersonFragment mine = mineTab();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.loaded;
            }
        });
        Dialog reminder = null;
        // Several dialogs may have been shown; the last showing one whose text starts with the
        // reminder prefix is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.isShowing() ? (TextView) d.findViewById(R.id.tv_content) : null;
            if (content != null && content.getText().toString().startsWith("温馨提示")) reminder = d;
        }
        // The reminder's action starts the setup screen through an implicit URI.
        reminder.findViewById(R.id.tv_action).performClick();
        assertEquals("qinghu://setup", shadowOf(main).getNextStartedActivity().getDataString());
        // A missing refund figure is shown as 0.0.
        assertEquals("0.0", text(mine.getView(), R.id.tv_today));
        // Puts a zero in place of the null set above, so the record ends with a value in that
        // field.
        AppTestSupport.setStandIn("13800000002", "refoundToday", java.math.BigDecimal.ZERO);
    }
}
