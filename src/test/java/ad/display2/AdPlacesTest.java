/*
 * Checks three ad screens under Robolectric: a styled dialog that fills its ad container, the
 * reward-video flow that answers a JS bridge callback, and WXEntryActivity, which closes with a
 * toast. idle moves the main looper on by whole seconds so that delayed work runs. AdConfig ids
 * are static and outlive a test, so each one is put back afterwards: the splash id in restoreIds
 * and the reward id in a finally block.
 */
package ad.display2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lantalio.qinghu.AppTestSupport;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.FindOrderBackActivity;
import com.lantalio.qinghu.activity.WXEntryActivity;
import com.lantalio.qinghu.view.StyledDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ad.reward.RewardVideoAds;
import app.config2.AdConfig;

/** The ads on the app's own screens (CSJ stand-in), and the WeChat callback screen. */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {

    /**
     * JUnit builds a new instance for each test, so this captures the splash id before the test
     * body runs, and restoreIds can put the static back even if the test changed it.
     */
    private final String splashPosId = AdConfig.splashPosId;

    @After
    public void restoreIds() {
        AdConfig.splashPosId = splashPosId;
    }

    /**
     * Advances the paused main looper's clock and runs every task queued on it that falls due
     * within that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void styledDialogShowsTheBannerInItsAdContainer() {
        FindOrderBackActivity activity = Robolectric.buildActivity(FindOrderBackActivity.class).setup().get();
        StyledDialog.showStyledDialogWithSound(activity, "title", "text", "", "", false);
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout container = dialog.findViewById(R.id.ll_mini_ad);
        // A non-empty container shows that the banner view was added once the dialog's first
        // second of queued work had run.
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void rewardVideoRewardReachesTheCallbackAndAFailedLoadEndsTheLoading() throws Exception {
        AppTestSupport.login("13800000003");
        FindOrderBackActivity activity = Robolectric.buildActivity(FindOrderBackActivity.class).setup().get();
        // A one-element array lets the anonymous callback hand back a value that the test reads
        // after idling.
        final String[] answer = new String[1];
        CallBackFunction callback = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        };
        RewardVideoAds.show(activity, callback);
        idle(10);
        assertEquals("ok", answer[0]);

        // Cleared so that the next assertions see only what the failing load reports.
        answer[0] = null;
        String slot = AdConfig.rewardPosId;
        // An empty slot id makes the load fail, so the callback must stay unanswered and the
        // loading dialog must be closed.
        AdConfig.rewardPosId = "";
        try {
            RewardVideoAds.show(activity, callback);
            idle(10);
            assertNull(answer[0]);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored even when an assertion throws, because AdConfig is static and later tests
            // would otherwise see the empty id.
            AdConfig.rewardPosId = slot;
        }
    }

    @Test
    public void weChatCallbackWithoutWeChatToastsAndCloses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // With no such app installed in the test environment, the screen must toast this text and
        // finish right after setup.
        assertEquals("您未安装微信，无法完成授权", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
