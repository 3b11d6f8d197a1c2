// Stand-in for the Baidu Mob ad SDK (not served by any registry): a reward video. No network: load()
// reports the video downloaded; show() covers the activity with the placeholder for
// AdStub.PLAY_MS, then reports completion and close.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStub;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void playCompletion();
    }

    public void load() {
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoDownloadSuccess();
            }
        }, 0);
    }

    public void show() {
        AdStub.playReward(context, adPlaceId, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.playCompletion();
                // The whole video was played.
                listener.onAdClose(1f);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
    }
}
