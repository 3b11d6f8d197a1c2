/*
 * Loads the content for one feed ad entity in two stages. loadAd stores the entity and listener,
 * then requestAd asks VideoConfigLoader for a configured ad; on success the list entity's fields
 * are copied onto the response, which is loaded through DirectAdController, and on failure
 * dispatchSdkAd picks a controller by the alliance of the entity's ad source. When a dispatched
 * controller reports no ad, another source is picked and dispatch repeats until nothing new is
 * left, and a loaded ad's fields are copied back into the list entity before the caller's listener
 * hears of it.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import ad.entity.AdEntity;
import ad.entity.AdSource;
import ad.request.AdRequestCallback;
import ad.request.fetch.VideoConfigLoader;
import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import app.ad.core.sdk.DirectAdController;
import app.ad.core.sdk.GdtAdController;
import app.ad.core.sdk.ThirdPartyAdController;
import app.ad.core.sdk.ToutiaoAdController;
import app.ad.core.sdk.ToutiaoAdProvider;
import app.ad.core.sdk.TtBannerRenderer;

import java.lang.ref.WeakReference;

class FeedAdRequester extends AdBase {
    private AdEntity ad;
    /**
     * Held weakly so a pending request doesn't keep the activity alive; get() can return null once
     * it is collected, and that null is passed on to the controllers.
     */
    private WeakReference<Activity> activityRef;
    private AdListener callback;
    private BaseAdController currentLoader;
    /**
     * Checked in the loaded callbacks to drop late results; requestAd resets it to false.
     */
    private boolean cancelled;

    public void load(Activity activity, ViewGroup container, AdListener callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
        requestAd();
    }

    private void requestAd() {
        cancelled = false;
        VideoConfigLoader loader = new VideoConfigLoader();
        loader.requestAd(ad, new AdRequestCallback() {
            @Override
            public void onAdLoaded(AdEntity ads) {
                if (cancelled) return;
                // Gives the response the list entity's request id, position and sources, so the
                // loaded ad takes the place of the item already inserted.
                copyAdFields(ad, ads);
                loadSdkAd(activityRef.get(), ads);
            }

            @Override
            public void onAdFailed(String error, String message) {
                // Falls back to the list entity and its own ad source.
                dispatchSdkAd(activityRef.get(), ad);
            }
        });
    }

    private void loadSdkAd(Activity activity, AdEntity ad) {
        if (ad == null) return;
        currentLoader = new DirectAdController(this);
        currentLoader.load(activity, null, ad, callback);
    }

    private void copyAdFields(AdEntity source, AdEntity target) {
        // Copies placement data one way, source to target: requestAd passes the list entity as
        // source, dispatchSdkAd's success path passes it as target.
        target.setRequestId(source.getRequestId());
        target.setIdx(source.getIdx());
        target.setIndex(source.getIndex());
        target.setPosition(source.getPosition()); // 外部得位置
        target.setAdSources(source.getAdSources());
        if (source.getAdSource() != null) {
            if (target.getAdSource() == null) {
                target.setAdSource(source.getAdSource());
            } else {
                // Keeps the target's own source object but takes the key, which
                // BaseFeedAdapter.getType uses to choose the layout.
                target.getAdSource().setKey(source.getAdSource().getKey());
            }
        }
        // Stores whichever controller is current at the moment of the copy.
        target.setStrategy(currentLoader);
        target.setExtraParam(source.getExtraParam());// 外部透传的参数
        // Marks the target as loaded, which makes FeedAdManager.loadAd skip it afterwards.
        target.setDownloadEnabled(true);
        target.setPlacementId(source.getPlacementId());
    }

    private void dispatchSdkAd(Activity activity, AdEntity ad) {
        AdSource adSource = ad.getAdSource();
        AdListener listener = new AdListenerAdapter() {
            @Override
            public void onNoAD(String error) {
                // 尝试另一个广告源
                AdSource newSource = FeedAdRequester.this.ad.pickAdSource();
                if (newSource == null
                        || newSource == FeedAdRequester.this.ad.getAdSource()
                        || newSource == FeedAdRequester.this.ad.getCurrentSource()) {
                    if (callback != null)
                        callback.onNoAD(error + "");
                    return;
                }
                // Switching the source and dispatching again builds a new controller and listener
                // for the next try.
                FeedAdRequester.this.ad.setAdSource(newSource);
                dispatchSdkAd(activityRef.get(), FeedAdRequester.this.ad);
            }

            @Override
            public void onAdLoaded(AdEntity ad) {
                super.onAdLoaded(ad);
                if (cancelled) return;
                // Copies from the loaded ad into the list entity, so the entity already in the
                // list carries the result and the loaded flag.
                copyAdFields(ad, FeedAdRequester.this.ad);
                if (callback != null) callback.onAdLoaded(ad);
            }
        };

        // With no source, failure goes straight to the caller's listener and no other source is
        // tried.
        if (adSource == null) {
            if (callback != null) {
                callback.onNoAD("request mt feed ad: " + ad.getAdSlotId() + " fail");
            }
        } else if (adSource.getAlliance() == 1 || adSource.getAlliance() == 22) {
            currentLoader = new GdtAdController(this);
            currentLoader.load(activity, null, ad, listener);
        } else if (adSource.getAlliance() == 2) {
            currentLoader = new ThirdPartyAdController(this);
            currentLoader.load(activity, null, ad, listener);
        } else if (adSource.getAlliance() == 4) {
            try {
                // Checks that the named SDK class is on the classpath before using the controller
                // that needs it; if it is absent, onNoAD on the local listener moves on to another
                // source.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                ToutiaoAdProvider loader = new ToutiaoAdProvider(this);
                loader.setPortrait(false);
                currentLoader = loader;
                currentLoader.load(activity, null, ad, listener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                listener.onNoAD("hasNoAd");
            }
        }else if (adSource.getAlliance() == 20){
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                TtBannerRenderer loader = new TtBannerRenderer(this);
                loader.setOrientation(1);
                currentLoader = loader;
                currentLoader.load(activity, null, ad, listener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                listener.onNoAD("hasNoAd");
            }
        } else if (adSource.getAlliance() == 23) {
            currentLoader = new ToutiaoAdController(this);
            currentLoader.load(activity, null, ad, listener);
        }
    }


    public void loadAd(Activity activity, ViewGroup container, AdEntity ad, AdListener callback) {
        // The entity must be set before load, because requestAd and both callbacks read this
        // field.
        this.ad = ad;
        load(activity, container, callback);
    }
}
