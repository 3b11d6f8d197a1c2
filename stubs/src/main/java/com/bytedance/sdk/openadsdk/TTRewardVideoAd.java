// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a reward video. Showing covers the
// activity with the placeholder for AdStub.PLAY_MS, then reports complete, reward and close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import stubs.ads.AdStub;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Only download ads report download progress; the stand-in has none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        AdStub.playReward(activity, slot.codeId, new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onVideoComplete();
                // No reward amount or name was set on the slot.
                l.onRewardVerify(true, 0, "");
                // Close fires right after the reward; the SDK waits for the user to close the ad.
                l.onAdClose();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onAdVideoBarClick();
            }
        });
    }
}
