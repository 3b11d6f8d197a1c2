/*
 * Loads one configured banner ad and forwards the result to the listener given in setup. When the
 * entry has a slot id, the config loader is asked first. Its result gets the entry's settings
 * copied on and is wrapped in a BannerAdBridge; its failure falls back to an SDK controller chosen
 * by the entry's alliance. SDK failures try another source from pickAdSource before reporting no
 * ad. destroy sets a flag that drops later SDK results and releases the current controller.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import app.util.ScreenUtils;
import app.image.ImageUtils;
import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import app.ad.core.sdk.GdtAdController;
import app.ad.core.sdk.ThirdPartyAdController;
import app.ad.core.sdk.ToutiaoAdController;
import app.ad.core.sdk.ToutiaoAdProvider;
import app.ad.core.sdk.TtBannerRenderer;
import ad.entity.AdEntity;
import ad.entity.AdSource;
import ad.request.AdRequestCallback;
import ad.request.fetch.VideoConfigLoader;

import java.lang.ref.WeakReference;

class BannerItemLoader extends AdBase {
    private BaseAdController controller;
    private WeakReference<Activity> activityRef;
    private AdListener callback;
    /**
     * Configured entry from setup; callbacks reach it as BannerItemLoader.this.ad because their
     * own parameter is also named ad.
     */
    public AdEntity ad;
    private ViewGroup container;
    private boolean destroyed;

    private void startLoader(Activity activity, AdEntity ad) {
        if (null == ad) {
            return;
        }
        controller = new BannerAdBridge(this);
        controller.load(activity, container, ad, callback);
    }

    /**
     * Copies ordering, position, source list, extras and placement from the configured entry. An
     * ad source already on the target keeps its fields except the key, which BannerPagerLayout
     * reads as the layout style. The strategy is whatever controller is current at the call, so on
     * the config path it is set before startLoader creates the bridge.
     */
    private void copyAdInfo(AdEntity ad, AdEntity src) {
        ad.setIdx(src.getIdx());
        ad.setIndex(src.getIndex());
        ad.setPosition(src.getPosition());
        ad.setAdSources(src.getAdSources());
        if (src.getAdSource() != null) {
            if (ad.getAdSource() == null) {
                ad.setAdSource(src.getAdSource());
            } else {
                ad.getAdSource().setKey(src.getAdSource().getKey());
            }
        }
        ad.setExtraParam(src.getExtraParam());
        ad.setStrategy(controller);
        ad.setPlacementId(src.getPlacementId());
    }

    private void requestAd() {
        // Cleared so that a request issued after destroy can deliver again.
        destroyed = false;
        if (ad != null && !TextUtils.isEmpty(ad.getAdSlotId())) {
            VideoConfigLoader loader = new VideoConfigLoader();
            loader.requestAd(ad, new AdRequestCallback() {
                @Override
                public void onAdLoaded(AdEntity ad) {
                    copyAdInfo(ad, BannerItemLoader.this.ad);
                    startLoader(activityRef.get(), ad);
                }

                @Override
                public void onAdFailed(String code, String msg) {
                    // A failed config request falls back to the SDKs using the configured entry.
                    Activity activity = activityRef.get();
                    loadByType(activity, BannerItemLoader.this.ad);
                }
            });
        } else if (ad.getAdSource() != null) {
            // Both ids must be present; otherwise nothing loads and the listener is never called.
            if (!TextUtils.isEmpty(ad.getAdSource().getAppId()) && !TextUtils.isEmpty(ad.getAdSource().getSlotId())) {
                Activity activity = activityRef.get();
                loadByType(activity, ad);
            }
        }
    }

    private void loadByType(final Activity activity, final AdEntity ad) {
        AdSource adSource = ad.getAdSource();
        if (adSource == null) {
            if (callback != null) {
                // With no source, the listener gets a no-ad message naming the slot id.
                callback.onNoAD("request mt feed ad: " + ad.getAdSlotId() + " fail");
            }
            return;
        }
        AdListenerAdapter listener = new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdEntity ad) {
                super.onAdLoaded(ad);
                // Results arriving after destroy are dropped.
                if (destroyed) {
                    return;
                }
                copyAdInfo(ad, BannerItemLoader.this.ad);
                if (null != callback) {
                    callback.onAdLoaded(ad);
                }
            }

            @Override
            public void onNoAD(String error) {
                // Retries only with a source that differs from both the entry's current source and
                // its ad source, so the same source is not requested twice in a row. Each retry
                // may fail again and chain to the next pick.
                AdSource source = BannerItemLoader.this.ad.pickAdSource();
                if (source != null && source != BannerItemLoader.this.ad.getAdSource()
                        && source != BannerItemLoader.this.ad.getCurrentSource()) {
                    BannerItemLoader.this.ad.setAdSource(source);
                    Activity activity = activityRef.get();
                    loadByType(activity, BannerItemLoader.this.ad);
                } else if (null != callback) {
                    // Concatenating with an empty string turns a null error into the text null.
                    callback.onNoAD("" + error);
                }
            }
        };
        // Alliance values not listed here create no controller and never call the listener.
        if (adSource.getAlliance() == 1 || adSource.getAlliance() == 22) {
            controller = new GdtAdController(this);
            controller.load(activity, null, ad, listener);
        } else if (adSource.getAlliance() == 2) {
            controller = new ThirdPartyAdController(this);
            controller.load(activity, null, ad, listener);
        } else if (adSource.getAlliance() == 4) {
            try {
                // Class.forName checks that the SDK is on the classpath; if it is not, onNoAD runs
                // and may fall back to another source.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                controller = new ToutiaoAdProvider(this);
                ((ToutiaoAdProvider) controller).setPortrait(false);
                // Clearing completed lets BannerHolder report a show again for this entity.
                ad.setCompleted(false);
                controller.load(activity, null, ad, listener);
            } catch (ClassNotFoundException exception) {
                Log.e("YLSdk:", "has no toutiao sdk");
                listener.onNoAD("hasNoAd");
            }
        } else if (adSource.getAlliance() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                controller = new TtBannerRenderer(this);
                // Screen width in dp (for example, 1080 px at density 3 gives 360), passed along
                // with the fixed values 1 and 300.
                int px2dp = ImageUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
                ((TtBannerRenderer) controller).setOrientationAndSize(1, px2dp, 300);
                ad.setCompleted(false);
                controller.load(activity, null, ad, listener);
            } catch (ClassNotFoundException exception) {
                Log.e("YLSdk:", "has no toutiao sdk");
                listener.onNoAD("hasNoAd");
            }
        } else if (adSource.getAlliance() == 23) {
            controller = new ToutiaoAdController(this);
            controller.load(activity, null, ad, listener);
        }
    }

    public void destroy() {
        destroyed = true;
        if (null != controller) {
            controller.release();
        }
    }

    public void setup(Activity activity, AdEntity ad, ViewGroup container, AdListener listener) {
        // requestAd starts at once, after every field is set.
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.callback = listener;
        this.ad = ad;
        requestAd();
    }
}
