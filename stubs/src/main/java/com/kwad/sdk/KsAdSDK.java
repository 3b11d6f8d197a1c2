// Stand-in for the Kuaishou ad SDK (not served by any registry): SDK entry point; init only records
// the config, no network. Its ad manager fills every request with placeholder ads.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsDrawAd;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.AdStub;

public class KsAdSDK {
    static SdkConfig config;

    private static final IAdRequestManager MANAGER = new IAdRequestManager() {
        @Override
        public void loadFeedAd(final AdScene scene, final FeedAdListener listener) {
            // Every load succeeds here with exactly adNum ads; the SDK can call onError or return
            // fewer.
            AdStub.post(new Runnable() {
                @Override
                public void run() {
                    List<KsFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < scene.adNum; i++) {
                        ads.add(new KsFeedAd(scene.posId));
                    }
                    listener.onFeedAdLoad(ads);
                }
            }, 0);
        }

        @Override
        public void loadDrawAd(final AdScene scene, final DrawAdListener listener) {
            AdStub.post(new Runnable() {
                @Override
                public void run() {
                    List<KsDrawAd> ads = new ArrayList<>();
                    for (int i = 0; i < scene.adNum; i++) {
                        ads.add(new KsDrawAd(scene.posId));
                    }
                    listener.onDrawAdLoad(ads);
                }
            }, 0);
        }

        @Override
        public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
            AdStub.post(new Runnable() {
                @Override
                public void run() {
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    for (int i = 0; i < scene.adNum; i++) {
                        ads.add(new KsRewardVideoAd(scene.posId));
                    }
                    listener.onRewardVideoAdLoad(ads);
                }
            }, 0);
        }
    };

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static IAdRequestManager getAdManager() {
        return MANAGER;
    }
}
