/*
 * Follow-up loader started by LittleVideoAdQueue.showAd. It requests the queued entity through
 * VideoConfigLoader and shows the result with DirectAdController, with no SDK fallback. A failed
 * request goes straight to the listener's onNoAD with the error message.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.ad.core.listener.AdListener;
import app.ad.core.sdk.DirectAdController;
import ad.entity.AdEntity;
import ad.request.AdRequestCallback;
import ad.request.fetch.VideoConfigLoader;

import java.lang.ref.WeakReference;

/**
 * sdk广告后续加载的
 */
class LittleVideoSdkAdLoader extends AdBase {
    private AdEntity adItem;
    private WeakReference<Activity> activityRef;
    private AdListener adListener;
    private BaseAdController currentAd;
    private boolean cancelled;

    private void fetchAd() {
        cancelled = false;
        VideoConfigLoader loader = new VideoConfigLoader();
        loader.requestAd(adItem, new AdRequestCallback() {
            @Override
            public void onAdLoaded(AdEntity adEntity) {
                if (cancelled) return;
                copyAdState(adEntity, adItem);
                Activity activity = activityRef.get();
                showAd(activity, adEntity);
            }

            @Override
            public void onAdFailed(String errorType, String errorMsg) {
                if (adListener != null) {
                    adListener.onNoAD(errorMsg);
                }
            }
        });
    }

    private void showAd(Activity activity, AdEntity adEntity) {
        if (adEntity == null) return;
        currentAd = new DirectAdController(this);
        currentAd.load(activity, null, adEntity, adListener);
    }

    /**
     * Unlike LittleVideoAdLoader's copy, this one also carries the ad source and source list, and
     * it omits show times and extra params. The download flag it sets keeps
     * LittleVideoAdQueue.showAd from starting this entity again.
     */
    private void copyAdState(AdEntity dst, AdEntity src) {
        dst.setIdx(src.getIdx());
        dst.setIndex(src.getIndex());
        dst.setPosition(src.getPosition());
        dst.setAdSource(src.getAdSource());
        dst.setAdSources(src.getAdSources());
        dst.setStrategy(currentAd);
        dst.setPlacementId(src.getPlacementId());
        dst.setDownloadEnabled(true);
        dst.setPlacementId(src.getPlacementId());
    }

    public void loadAd(Activity activity, ViewGroup adContainer, AdListener adListener) {
        // Held weakly so the request does not keep the activity alive; showAd may then receive
        // null.
        this.activityRef = new WeakReference<>(activity);
        this.adListener = adListener;
        fetchAd();
    }

    public void loadItem(Activity activity, ViewGroup adContainer, AdEntity item, AdListener adListener) {
        // Must be set here before fetchAd reads it.
        this.adItem = item;
        loadAd(activity, adContainer, adListener);
    }

}
