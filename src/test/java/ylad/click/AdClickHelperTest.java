package ylad.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import ad.config.AdSettings;
import ad.entity.AdEntity;

/** The macros of an ad's tracking URLs, filled from the tap on the ad and its size. */
@RunWith(RobolectricTestRunner.class)
public class AdClickHelperTest {

    @Test
    public void clickIdTapAndSizeGoIntoTheTrackingUrlsAndTheTimeAtSending() {
        AdEntity ad = AppTestSupport.loadFeedAd();
        AdFrameLayout view = new AdFrameLayout(RuntimeEnvironment.getApplication());
        // A 300 by 200 layout gives w=300&h=200 in the show URL.
        view.layout(0, 0, 300, 200);
        // Down at (30, 40) at 1000 ms, up at (32, 41) 80 ms later. The click URL takes the down
        // point, as x=30.0&y=40.0.
        view.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 30, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(1000, 1080, MotionEvent.ACTION_UP, 32, 41, 0));
        AdClickHelper.updateTouchPoints(ad, view);
        AdClickHelper.updateAdSize(ad, view);

        AdClickHelper.replaceClickIds(ad, "c42");
        AdSettings.AdControlConfig urls = ad.getAdConfig().getControlConfig();
        String base = "http://127.0.0.1:" + AppTestSupport.server().port() + "/adtrack/";
        assertTrue(urls.getClickUrls().get(0), urls.getClickUrls().get(0)
                .matches(java.util.regex.Pattern.quote(base + "click?slot=game&cid=c42&x=30.0&y=40.0&ts=") + "\\d{13}"));
        assertEquals(base + "download?slot=game&cid=c42&to=http://127.0.0.1:" + AppTestSupport.server().port()
                + "/download/qinghu_game.apk", urls.getDownloadUrls().get(0));
        // _TIMESTAMP_ is left for the moment the URL is sent
        String show = urls.getShowUrls().get(0);
        assertEquals(base + "show?slot=game&ts=_TIMESTAMP_&w=300&h=200", show);
        // fillMacros fills _TIMESTAMP_ with 10 digits (seconds), unlike the milliseconds in the
        // click URL.
        assertTrue(AdClickHelper.fillMacros(show, ad.getRequestExtras()).matches(".*ts=\\d{10}&w=300&h=200"));
    }
}
