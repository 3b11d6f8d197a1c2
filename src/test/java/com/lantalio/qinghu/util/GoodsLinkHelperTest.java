package com.lantalio.qinghu.util;

import static com.lantalio.qinghu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.CouponDetailActivity;
import com.lantalio.qinghu.activity.LoginActivity;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.activity.WebViewH5ForGoodsActivity;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.dto.CouponItem;

/** Buying opens the goods in the shop's app (Baichuan for Taobao/Tmall, Kepler for JD); login and authorization first. */
@RunWith(RobolectricTestRunner.class)
public class GoodsLinkHelperTest {

    /**
     * Taobao and JD purchases start their intent from the main activity, not from the detail. PDD
     * and Suning start it from the detail, so each test looks at the matching activity.
     */
    private MainActivity main;

    /** The app's main screen, then the detail of the item; returns the detail. */
    private CouponDetailActivity detail(CouponItem item) {
        AppTestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The item reaches the detail screen as the "data" extra.
        Intent intent = new Intent(main, CouponDetailActivity.class).putExtra("data", item);
        return Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
    }

    /** The next screen or app the activity starts, waiting for the answers it needs. */
    private static Intent nextStarted(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place, so the get below returns this same one.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buyingOpensTaobaoThroughBaichuanAndJdThroughKepler() throws Exception {
        AppTestSupport.login("13800000001");
        String base = "http://127.0.0.1:" + AppTestSupport.server().port();
        detail(AppTestSupport.goods("600000001117")).findViewById(R.id.ll_jump_buy).performClick();
        Intent taobao = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        // the stand-in serves the share link protocol-relative, as the code expects; it gets "https:"
        assertEquals(base.replace("http:", "https:") + "/go/coupon?itemId=600000001117", taobao.getDataString());
        assertEquals("3000010001", AppApplication.getInstance().getSpecialId()); // from the account info

        detail(AppTestSupport.goods("600000005585")).findViewById(R.id.ll_jump_buy).performClick();
        Intent jd = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        // the JD link translation turned the item page into the stand-in's JD landing link for this user
        assertTrue(jd.getDataString(), jd.getDataString().startsWith(base + "/go/jd?goodsId=http"));
        // The item page travels URL-encoded inside goodsId, so its "=" shows as %3D. userId 10001
        // belongs to 13800000001, the account logged in above.
        assertTrue(jd.getDataString().contains("itemId%3D600000005585&userId=10001"));

        // PDD: the stand-in's link in a VIEW intent; SUNING: an http link from the stand-in opens in the goods web view
        CouponDetailActivity pdd = detail(AppTestSupport.goods("600000007819"));
        pdd.findViewById(R.id.ll_jump_buy).performClick();
        // PDD carries an empty supplierCode, while Suning carries one.
        assertEquals(base + "/go/pdd?goodsId=600000007819&userId=10001&supplierCode=", nextStarted(pdd).getDataString());
        CouponDetailActivity suning = detail(AppTestSupport.goods("600000012287"));
        suning.findViewById(R.id.ll_jump_buy).performClick();
        Intent web = nextStarted(suning);
        assertEquals(WebViewH5ForGoodsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "/go/suning?goodsId=600000012287&userId=10001&supplierCode=2200011", web.getStringExtra("url"));
    }

    /** couponShareUrl, then couponClickUrl, clickUrl, itemUrl; a "//" link gets "https:". */
    @Test
    public void linkFallsBackInOrder() throws Exception {
        AppTestSupport.login("13800000001");
        // The same special id that the account info gave in the first test.
        AppApplication.getInstance().setSpecialId("3000010001");
        // Built only so that main is set. The detail itself is not used.
        detail(AppTestSupport.goods("600000003351"));
        String[][] cases = {
                {"\"couponClickUrl\":\"https://a/coupon-click\",\"clickUrl\":\"https://a/click\",\"itemUrl\":\"https://a/item\"", "https://a/coupon-click"},
                {"\"clickUrl\":\"https://a/click\",\"itemUrl\":\"https://a/item\"", "https://a/click"},
                {"\"itemUrl\":\"//a/item\"", "https://a/item"}};
        for (String[] c : cases) {
            CouponItem item = (CouponItem) new ResponseParser().parse("{\"type\":\"TMALL\",\"itemId\":\"1\"," + c[0] + "}", CouponItem.class);
            GoodsLinkHelper.openGoodsLink(item, main, false);
            assertEquals(c[1], nextStarted(main).getDataString());
        }
    }

    @Test
    public void loggedOutBuyingOpensLogin() throws Exception {
        CouponDetailActivity detail = detail(AppTestSupport.goods("600000001117"));
        detail.findViewById(R.id.ll_jump_buy).performClick();
        // A logged-out tap starts LoginActivity from the detail, and nothing is started from main.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A user without Taobao authorization gets the authorization dialog, not the goods. */
    @Test
    public void unauthorizedBuyingAsksForTaobaoAuthorization() throws Exception {
        // This account (userId 10002) has no Taobao authorization.
        AppTestSupport.login("13800000002");
        detail(AppTestSupport.goods("600000001117")).findViewById(R.id.ll_jump_buy).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_title) != null
                        && "淘宝授权提示".equals(((android.widget.TextView) d.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // While the dialog shows, no goods page has been started.
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.findViewById(R.id.tv_action).performClick();
        // The dialog's action opens the authorization link for userId 10002.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/go/taobao-auth?userId=10002&type=false"));

        // other shops' goods open without Taobao authorization
        detail(AppTestSupport.goods("600000005585")).findViewById(R.id.ll_jump_buy).performClick();
        // JD goods open for this same unauthorized user.
        assertTrue(nextStarted(main).getDataString().contains("/go/jd?goodsId="));
    }
}
