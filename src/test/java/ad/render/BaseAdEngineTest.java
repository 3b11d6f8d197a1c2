package ad.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import ad.display.AdViewFactory;
import ad.display.NoOpAdListener;
import ad.entity.AdEntity;
import ad.stats.ViewIds;
import app.ad.constants.AdReportKeys.AdType;

/** The ad engine: a pre-player ad from the SDK's own server, and the fall back to the next ad network. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdEngineTest {

    /**
     * One-element arrays, so the anonymous listener can write results the test reads.
     */
    private final int[] shownBy = {0};
    private final boolean[] handedOver = {false};
    private final NoOpAdListener listener = new NoOpAdListener() {
        @Override
        public void onAdShown(int codeId, boolean shown, View container, AdEntity data) {
            // codeId is the alliance of the source that showed the ad: 202 for the own ad, 20 for
            // CSJ.
            shownBy[0] = codeId;
        }

        @Override
        public void onAdPlayStarted(int codeId, boolean started, AdEntity data) {
            handedOver[0] = true;
        }
    };

    @Before
    public void loadConfig() {
        // Each test loads the ad config from sdk_ads.json.
        AppTestSupport.sdkAdConfig();
    }

    @Test
    public void prePlayerAdCountsDownAndHandsOverToTheVideo() {
        AdPresenter<AdRelativeLayout> preRoll = AdViewFactory.getInstance().createPrePlayerView();
        preRoll.setEventListener(listener);
        AdRelativeLayout container = new AdRelativeLayout(RuntimeEnvironment.getApplication());
        preRoll.attachView(container);
        // Showing is asynchronous; this waits until some source has shown.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownBy[0] != 0;
            }
        });
        // slot 3001 serves its own video ad: 5 s to show, closable after 3 s
        assertEquals(202, shownBy[0]);
        TextView total = container.findViewById(ViewIds.ad_total_time);
        TextView skip = container.findViewById(ViewIds.ad_skip_time);
        assertEquals("5s", total.getText().toString());
        assertEquals("3  关闭广告", skip.getText().toString());

        // After 3 s the close countdown has run out and 2 s of the 5 s remain. The video must not
        // start yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("2s", total.getText().toString());
        assertEquals("  关闭广告", skip.getText().toString());
        assertTrue(!handedOver[0]);

        // The remaining 2 s end the ad, and the listener's play-start call marks the hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(handedOver[0]);
    }

    @Test
    public void slotWithoutAnOwnAdFallsBackToTheNextNetwork() {
        // the splash slot 7001 has no ad of its own on the server; its next source is CSJ (alliance 20)
        BaseAdEngine splash = AdViewFactory.getInstance().createForType(AdType.SPLASH);
        splash.setEventListener(listener);
        AdFrameLayout container = new AdFrameLayout(RuntimeEnvironment.getApplication());
        splash.attachView(container);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownBy[0] != 0;
            }
        });
        // 20 shows that the own ad was passed over and CSJ showed it.
        assertEquals(20, shownBy[0]);
        // The CSJ ad view is the container's only child.
        assertEquals(1, container.getChildCount());
    }
}
