/*
 * Loads one related ad for a given entry. It first asks VideoConfigLoader and, on success, copies
 * the layout fields from the original entry onto the result and renders it with
 * DirectAdController. On failure it falls back to a third-party SDK controller picked by the
 * entry's ad source, and an adapter relays that controller's results to the caller. startWithItem
 * must set the entry before start runs the request. cancel sets a flag that each callback checks
 * and releases the current controller.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import app.ad.core.sdk.DirectAdController;
import app.ad.core.sdk.GdtAdController;
import app.ad.core.sdk.ThirdPartyAdController;
import app.ad.core.sdk.ToutiaoAdProvider;
import app.ad.core.sdk.TtBannerRenderer;
import ad.entity.AdEntity;
import ad.entity.AdSource;
import ad.request.AdRequestCallback;
import ad.request.fetch.VideoConfigLoader;

import java.lang.ref.WeakReference;

class RelateAdRequest extends AdBase {

    /**
     * The most recent controller. cancel releases it, and copyAdFields stores it as the strategy
     * of the loaded entry.
     */
    private BaseAdController renderer;
    /**
     * Held weakly, so get() may return null if the activity is gone by the time a callback
     * arrives.
     */
    private WeakReference<Activity> activityRef;
    private AdListener callback;
    private AdEntity adItem;
    /**
     * Reset to false by each requestAd and set by cancel. Every result callback returns early
     * while it is set.
     */
    private boolean cancelled;

    /**
     * Passes the caller's listener straight to DirectAdController, so its results skip the cancel
     * check.
     */
    private void renderAd(Activity activity, AdEntity adItem) {
        if (adItem == null) {
            return;
        }
        renderer = new DirectAdController(this);
        renderer.load(activity, null, adItem, callback);
    }

    /**
     * Carries idx, index and position over so the loaded ad keeps the slot the loader chose. An
     * existing ad source on the result keeps its own object and only takes the original's key.
     * Setting downloadEnabled makes RelateAdLoader.startRequest skip this entry.
     */
    private void copyAdFields(AdEntity item2, AdEntity origin) {
        item2.setIdx(origin.getIdx());
        item2.setIndex(origin.getIndex());
        item2.setPosition(origin.getPosition());

        item2.setAdSources(origin.getAdSources());
        if (origin.getAdSource() != null) {
            if (item2.getAdSource() == null) {
                item2.setAdSource(origin.getAdSource());
            } else {
                item2.getAdSource().setKey(origin.getAdSource().getKey());
            }
        }
        item2.setExtraParam(origin.getExtraParam());
        item2.setStrategy(renderer);
        item2.setDownloadEnabled(true);
        item2.setPlacementId(origin.getPlacementId());
    }

    private void requestAd() {
        cancelled = false;
        VideoConfigLoader videoConfigLoader = new VideoConfigLoader();
        // The request itself is not stopped by cancel; only its callbacks are dropped.
        videoConfigLoader.requestAd(adItem, new AdRequestCallback() {
            @Override
            public void onAdLoaded(AdEntity adEntity) {
                // A cancelled request drops the loaded result.
                if (cancelled) {
                    return;
                }
                copyAdFields(adEntity, adItem);
                renderAd(activityRef.get(), adEntity);
            }

            @Override
            public void onAdFailed(String str, String str2) {
                if (cancelled) {
                    return;
                }
                // On failure it falls back to an SDK controller, using the original entry.
                renderWithSdk(activityRef.get(), adItem);
            }
        });
    }

    /**
     * An entry without an ad source is reported to the caller as having no ad, with its slot id in
     * the message.
     */
    private void renderWithSdk(Activity activity, AdEntity adItem) {
        AdSource ybAdSource = adItem.getAdSource();
        if (ybAdSource == null) {
            if (callback != null) {
                callback.onNoAD("request mt relate ad: " + adItem.getAdSlotId() + " fail");
            }
            return;
        }
        AdListenerAdapter adListener = new AdListenerAdapter() {

            @Override
            public void onAdLoaded(AdEntity adEntity) {
                // The adapter's own handling runs before the cancel check.
                super.onAdLoaded(adEntity);
                if (cancelled) {
                    return;
                }
                // By now renderer holds the SDK controller, so it becomes the strategy of the
                // loaded entry.
                copyAdFields(adEntity, RelateAdRequest.this.adItem);
                if (callback != null) {
                    callback.onAdLoaded(adEntity);
                }
            }

            @Override
            public void onNoAD(String str) {
                if (cancelled) {
                    return;
                }
                if (callback != null) {
                    callback.onNoAD("" + str);
                }
            }
        };

        BaseAdController contoller = null;
        // The alliance value selects the controller: 1 uses GdtAdController, 2
        // ThirdPartyAdController, 4 ToutiaoAdProvider in landscape and 20 TtBannerRenderer. Any
        // other value returns without calling back.
        if (ybAdSource.getAlliance() == 1) {
            contoller = new GdtAdController(this);
        } else if (ybAdSource.getAlliance() == 2) {
            contoller = new ThirdPartyAdController(this);
        } else if (ybAdSource.getAlliance() == 4) {
            try {
                // The Toutiao SDK class must be on the classpath. If it is missing, the adapter
                // reports no ad, and that report still goes through the cancel check.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                contoller = new ToutiaoAdProvider(this);
                ((ToutiaoAdProvider) contoller).setPortrait(false);
            } catch (ClassNotFoundException unused) {
                Log.e("AdSdk:", "has no toutiao sdk");
                adListener.onNoAD("hasNoAd");
                return;

            }
        } else if (ybAdSource.getAlliance() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                contoller = new TtBannerRenderer(this);
                ((TtBannerRenderer) contoller).setOrientation(1);
                renderer = contoller;
            } catch (ClassNotFoundException unused) {
                Log.e("AdSdk:", "has no toutiao sdk");
                adListener.onNoAD("hasNoAd");
                return;
            }
        } else {
            return;
        }
        renderer = contoller;
        renderer.load(activity, null, adItem, adListener);
    }

    /**
     * Later callbacks are dropped and the current controller is released; the pending config
     * request still runs to completion.
     */
    public void cancel() {
        cancelled = true;
        if (renderer != null) {
            renderer.release();
        }
    }

    public void start(Activity activity, ViewGroup parend, AdListener adCallback) {
        activityRef = new WeakReference<>(activity);
        callback = adCallback;
        requestAd();
    }

    public void startWithItem(Activity activity, ViewGroup parend, AdEntity adEntity, AdListener adListener) {
        this.adItem = adEntity;
        start(activity, parend, adListener);
    }


}
