package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.util.BannerJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.dto.CouponItem;

/** Activity lists from a qinghu://activity banner, and the new-user free order. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest {

    private static final String USER = "13800000004";

    /** Taps a banner the way the home page does and starts the screen it asks for. */
    private ActivityListActivity openBanner(String text, String herf) {
        AppTestSupport.server();
        BannerPara banner = new BannerPara();
        banner.setText(text);
        banner.setHerf(herf);
        // A bare Activity plays the home page; the banner handler starts its target from it, and
        // the test reads that intent back.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BannerJumpUtils.handleBannerClick(banner, home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(final ActivityListActivity activity, final int count) {
        final RecyclerView rv = activity.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The RecyclerView only binds rows once it has been measured and laid out; the
                // tall 20000 px box leaves room for every row, so getChildAt can reach them.
                rv.measure(0, 0);
                rv.layout(0, 0, 1000, 20000);
                // The wait ends only at exactly count items, so a list that is too long fails just
                // as a short one does.
                return rv.getAdapter().getItemCount() == count;
            }
        });
        return rv;
    }

    /**
     * Opens the free-order list and taps its first goods item (the T-shirt, 39.9 - 10 coupon), until the confirm
     * dialog (chance left) or the two-button dialog (chance used) shows.
     */
    private ActivityListActivity tapFreeOrderItem(final boolean chanceLeft) {
        ActivityListActivity activity = openBanner("新人免单", "qinghu://activity?url=couponsearch/api/search/all&needSearch=0");
        RecyclerView rv = list(activity, 12);
        assertEquals("纯棉短袖T恤 男款 夏季", ((TextView) rv.getChildAt(0).findViewById(R.id.sp_title)).getText().toString());
        // The dialog that is already up is remembered, so the wait below only accepts a newer one.
        final Dialog eligibility = ShadowDialog.getLatestDialog();
        rv.getChildAt(0).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // With a chance left the app shows an AlertDialog to confirm; without one it shows
                // a custom dialog that has tv_action_ok.
                return dialog != eligibility && (chanceLeft ? dialog instanceof AlertDialog
                        : dialog.findViewById(R.id.tv_action_ok) != null);
            }
        });
        return activity;
    }

    private static CouponItem startedDetail(ActivityListActivity activity) {
        // The start is read from the application's record, so it is found whichever context
        // started it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        return (CouponItem) next.getSerializableExtra("data");
    }

    @Test
    public void freeOrderIsConfirmedWithItsPriceSavedAndOpensTheDetail() throws Exception {
        AppTestSupport.login(USER);
        AppTestSupport.setStandIn(USER, "firstOrderUsed", false);
        ActivityListActivity activity = tapFreeOrderItem(true);

        final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = confirm.findViewById(android.R.id.message);
        // The subsidy is the price less the coupon: 39.9 − 10 = 29.9.
        assertTrue(message.getText().toString().contains("【纯棉短袖T恤 男款 夏季】作为您的新人免单商品，最高补贴至免单￥29.9"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Boolean.TRUE.equals(AppTestSupport.standIn(USER, "firstOrderUsed"));
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Peek leaves the intent in place, so startedDetail can still consume it.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        assertEquals("600000001117", startedDetail(activity).getItemId());
    }

    @Test
    public void usedChanceOffersTheDetailWithoutFreeOrder() throws Exception {
        AppTestSupport.login(USER);
        AppTestSupport.setStandIn(USER, "firstOrderUsed", true);
        ActivityListActivity activity = tapFreeOrderItem(false);

        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("新人免单权益失效提示", ((TextView) expired.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) expired.findViewById(R.id.tv_content)).getText().toString()
                .startsWith("您已经使用过新人免单，您可以继续购买商品，但不会享受免单服务。"));
        expired.findViewById(R.id.tv_action_ok).performClick();
        assertEquals("600000001117", startedDetail(activity).getItemId());
    }

    @Test
    public void activityListShowsItsGoodsAndSearchesWhenItHasASearchBox() {
        ActivityListActivity activity = openBanner("京东专场", "qinghu://activity?url=couponsearch/api/search/jd");
        list(activity, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search_box).getVisibility());
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("键盘");
        activity.findViewById(R.id.tv_search).performClick();
        list(activity, 1);

        activity = openBanner("京东专场", "qinghu://activity?url=couponsearch/api/search/jd&needSearch=0");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_search_box).getVisibility());

        // recreated (e.g. turned), the screen shows its one list again
        activity = Robolectric.buildActivity(ActivityListActivity.class, activity.getIntent()).setup().recreate().get();
        list(activity, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_search_box).getVisibility());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
