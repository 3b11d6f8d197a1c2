/*
 * Loads and shows GDT reward-video and splash ads, relaying SDK events to an AdInteractionListener
 * with a fixed first argument of 1. Both entry points first probe for a GDT class by name, and
 * they report an error instead of loading when it is absent. The reward video is stored in the
 * entity as its ad object so showRewardVideo can find it once loading finishes. The splash is
 * fetched into a new FrameLayout that is handed to the listener, and the layout's tag tracks the
 * countdown.
 */
package app.ad.gdt;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

public class GdtAds {
    public static void loadRewardVideo(final AdInteractionListener listener, final AdEntity adEntity, String appId, String gdtSlot, Activity activity) {
        try {
            // Only the presence of this class is checked; a ClassNotFoundException ends the call
            // after reporting "has no gdt sdk".
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException ignore) {
            if (listener != null) {
                listener.onAdError(1, adEntity, "has no gdt sdk");
            }
            return;
        }
        // A null entity returns without any callback, since the ad object is stored on it below.
        if (adEntity == null) {
            return;
        }
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, appId, gdtSlot, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (listener != null) {
                    listener.onAdShown(1, false, null, adEntity);
                }
                // Shows as soon as loading completes, so callers have no separate show step.
                showRewardVideo(adEntity);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                if (listener != null) {
                    listener.onAdClicked(1, false, adEntity);
                }
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onAdPlayStarted(1, false, adEntity);
                }
            }

            @Override
            public void onADClick() {
                if (listener != null) {
                    listener.onAdRewarded(1, false, adEntity);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                if (listener != null) {
                    listener.onAdSkipped(1, false, adEntity);
                }
            }

            @Override
            public void onError(AdError adError) {
                if (listener != null) {
                    listener.onAdError(1, adEntity, adError.getErrorMsg());
                }
            }
        });
        // Stored before loadAD so that onADLoad, which reads it back through showRewardVideo,
        // finds it.
        adEntity.setAdObject(rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    private static void showRewardVideo(AdEntity adEntity) {
        Object o = adEntity.getAdObject();
        // The instanceof check skips entities whose ad object was replaced or never set, and
        // hasShown prevents a second showAD on the same instance.
        if (o instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) o;
            if (!rewardVideoAD.hasShown()) {
                rewardVideoAD.showAD();
            }
        }
    }

    public static void loadSplash(final AdInteractionListener listener, final AdEntity adEntity, String appId, String gdtSlot, Activity activity) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException ignore) {
            if (listener != null) {
                listener.onAdError(1, adEntity, "has no gdt sdk");
            }
            return;
        }

        // the container's tag holds the remaining countdown time, updated by onADTick
        final FrameLayout container = new FrameLayout(activity);
        // Starting at 5000 means a dismissal before any tick arrives takes the onAdCompleted
        // branch below.
        container.setTag(5000L);

        // The SplashAD is not kept anywhere; fetchAndShowIn starts the fetch and the listener is
        // the only route for results.
        new SplashAD(activity, appId, gdtSlot, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (listener != null) {
                    Object tag = container.getTag();
                    // The branch depends on the last tick value: a final tick of 400 gives
                    // onAdPlayStarted, while a dismissal at 1200, or with no tick at all, gives
                    // onAdCompleted.
                    if (tag instanceof Long && ((Long) tag) < 600) {
                        listener.onAdPlayStarted(1, false, adEntity);
                    } else {
                        listener.onAdCompleted(1, false, adEntity);
                    }
                }
            }

            @Override
            public void onADLoaded(long l) {
                if (listener != null) {
                    // The container is never attached to a window here; the listener receives it
                    // through onAdShown.
                    listener.onAdShown(1, false, container, adEntity);
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onAdClicked(1, false, adEntity);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdRewarded(1, false, adEntity);
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADTick(long l) {
                container.setTag(l);
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onAdError(1, adEntity, adError.getErrorMsg());
                }
            }
        }).fetchAndShowIn(container);
    }
}
