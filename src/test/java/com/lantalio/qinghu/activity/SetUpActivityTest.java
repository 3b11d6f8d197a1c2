package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.PersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The settings screen, opened from the Mine tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    @Test
    public void nicknameChangeReachesTheStandInAndTheMineTabReloadsIt() throws Exception {
        final String phone = "13800000003";
        // The account starts with no WeChat binding, so the bind flow below runs from scratch.
        AppTestSupport.setStandIn(phone, "wechat", null);
        AppTestSupport.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("我的");
        // Runs the tab switch's fragment commit so the Mine fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        final PersonFragment mine = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
        mine.getView().findViewById(R.id.tv_set).performClick();
        Intent toSetUp = shadowOf(main).getNextStartedActivity();
        final SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, toSetUp).setup().get();
        final TextView nick = setUp.findViewById(R.id.tv_nick_name);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "省钱达人".equals(nick.getText().toString());
            }
        });

        // WeChat binding through the sign-in stand-in
        setUp.findViewById(R.id.ll_bind_wechat).performClick();
        final TextView wechat = setUp.findViewById(R.id.tv_wechat);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wechat.getText().toString().equals("微信已绑定(省钱达人)");
            }
        });
        // The server now holds a binding id starting with "wx_".
        assertTrue(((String) AppTestSupport.standIn(phone, "wechat")).startsWith("wx_"));

        // nickname: tap, type, Enter; the screen closes and the Mine tab reloads
        setUp.findViewById(R.id.ll_nick_name).performClick();
        nick.setText("鹄鹄");
        // Enter submits the new nickname.
        nick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: the settings screen closes and the Mine tab shows the reloaded
                // name.
                return setUp.isFinishing()
                        && "鹄鹄".equals(((TextView) mine.getView().findViewById(R.id.tv_user_name)).getText().toString());
            }
        });
        assertEquals("鹄鹄", AppTestSupport.standIn(phone, "nickName"));
    }

    /** The Mine tab's WeChat reminder opens qinghu://setup, which leaves no person page to reload. */
    @Test
    public void fromTheReminderLinkTheNicknameStillSaves() throws Exception {
        AppTestSupport.login("13800000002");
        // Cleared so no Mine page is left to reload; the save must work without one.
        SetUpActivity.personFragment = null;
        final SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("qinghu://setup"))).setup().get();
        final TextView nick = setUp.findViewById(R.id.tv_nick_name);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "小鹄".equals(nick.getText().toString());
            }
        });
        setUp.findViewById(R.id.ll_nick_name).performClick();
        nick.setText("鹄二");
        nick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return setUp.isFinishing();
            }
        });
        assertEquals("鹄二", AppTestSupport.standIn("13800000002", "nickName"));
    }

    @Test
    public void withoutAUserTheScreenHandsOverToLogin() {
        AppTestSupport.server();
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // Without a user the screen starts the login screen and finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setUp.isFinishing());
        // tv_login_out is absent, so the settings layout was never shown.
        assertNull(setUp.findViewById(R.id.tv_login_out));
    }
}
