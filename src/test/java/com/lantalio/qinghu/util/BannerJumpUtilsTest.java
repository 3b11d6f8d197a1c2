package com.lantalio.qinghu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lantalio.qinghu.activity.ActivityListActivity;
import com.lantalio.qinghu.activity.NoFunctionActivity;
import com.lantalio.qinghu.activity.WebViewH5ForGoodsActivity;
import com.lantalio.qinghu.bean.BannerPara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where a banner or icon tap goes, by the kind of its link. */
@RunWith(RobolectricTestRunner.class)
public class BannerJumpUtilsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent tap(String herf) {
        BannerPara banner = new BannerPara();
        banner.setHerf(herf);
        banner.setText("新人免单");
        BannerJumpUtils.handleBannerClick(banner, activity);
        // getNextStartedActivity consumes the intent, so each tap sees only its own. It gives null
        // when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routesByLinkKind() {
        // An empty link leads to NoFunctionActivity.
        assertEquals(NoFunctionActivity.class.getName(), tap("").getComponent().getClassName());

        Intent list = tap("qinghu://activity?url=couponsearch/api/search/all&needSearch=0");
        assertEquals(ActivityListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("couponsearch/api/search/all", list.getStringExtra("url"));
        assertEquals("新人免单", list.getStringExtra("title"));
        // The default passed here is true, so a false result can only come from needSearch=0 in
        // the link.
        assertFalse(list.getBooleanExtra("needSearch", true));

        Intent view = tap("qinghu://platform?infoUrl=qhcoupon/api/platform-home/JD");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Platform links go out as a VIEW intent with the link unchanged.
        assertEquals("qinghu://platform?infoUrl=qhcoupon/api/platform-home/JD", view.getDataString());

        Intent web = tap("https://example.com/sale");
        assertEquals(WebViewH5ForGoodsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/sale", web.getStringExtra("url"));

        // A link of any other scheme starts nothing.
        assertNull(tap("taobao://item?id=1"));
    }
}
