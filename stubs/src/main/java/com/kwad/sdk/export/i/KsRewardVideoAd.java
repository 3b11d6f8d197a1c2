// Stand-in for the Kuaishou ad SDK (not served by any registry): a reward video. Showing covers the
// activity with the placeholder for AdStub.PLAY_MS, then reports play end, reward and dismiss.
package com.kwad.sdk.export.i;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.video.VideoPlayConfig;

import stubs.ads.AdStub;

public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;

    public KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * config is ignored here; the SDK honors showLandscape.
     */
    public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        AdStub.playReward(activity, String.valueOf(posId), new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayEnd();
                l.onRewardVerify();
                l.onPageDismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onAdClicked();
            }
        });
    }
}
