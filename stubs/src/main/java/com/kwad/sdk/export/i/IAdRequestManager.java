// Stand-in for the Kuaishou ad SDK (not served by any registry): the ad loader and its result listeners.
package com.kwad.sdk.export.i;

import androidx.annotation.Nullable;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public interface IAdRequestManager {
    void loadFeedAd(AdScene scene, FeedAdListener listener);

    void loadDrawAd(AdScene scene, DrawAdListener listener);

    void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener);

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(@Nullable List<KsFeedAd> ads);
    }

    interface DrawAdListener {
        void onDrawAdLoad(@Nullable List<KsDrawAd> ads);

        void onError(int code, String msg);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ads);
    }
}
