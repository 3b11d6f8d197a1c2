/*
 * Loads one little-video ad for a queued AdEntity. It first requests the entity through
 * VideoConfigLoader and shows a hit with DirectAdController. If that request fails, it loads the
 * ad through the SDK controller picked by the entity's AdSource. SDK results pass through an
 * adapter that copies queue state onto them or, on no fill, moves to the next source from
 * pickAdSource until none is new. Both paths share the cancelled flag and currentAd, so cancel()
 * mutes later callbacks and releases the controller started last.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import app.ad.core.sdk.DirectAdController;
import app.ad.core.sdk.GdtAdController;
import app.ad.core.sdk.ToutiaoAdController;
import app.ad.core.sdk.ToutiaoAdProvider;
import app.ad.core.sdk.TtBannerRenderer;
import ad.entity.AdEntity;
import ad.entity.AdSource;
import ad.request.AdRequestCallback;
import ad.request.fetch.VideoConfigLoader;
import ui.listener.CommentManager;

import java.lang.ref.WeakReference;

class LittleVideoAdLoader extends AdBase {
    private AdEntity adItem;
    private WeakReference<Activity> activityRef;
    private AdListener adListener;
    private BaseAdController currentAd;
    private boolean cancelled;

    private void showAd(Activity activity, AdEntity adEntity) {
        if (adEntity == null) return;
        currentAd = new DirectAdController(this);
        currentAd.load(activity, null, adEntity, adListener);
    }

    /**
     * Copies the queued entity's placement bookkeeping onto the loaded one so it keeps the same
     * feed slot; setting download enabled makes LittleVideoAdQueue.showAd skip this entity
     * afterwards.
     */
    private void copyAdState(AdEntity dst, AdEntity src) {
        dst.setIdx(src.getIdx());
        dst.setIndex(src.getIndex());
        dst.setPosition(src.getPosition());
        dst.setStrategy(currentAd);
        dst.setShowTimes(src.getShowTimes());
        dst.setExtraParam(src.getExtraParam());
        dst.setDownloadEnabled(true);
        dst.setPlacementId(src.getPlacementId());
    }

    private void fetchAd() {
        // Reset on each fetch, so a loader cancelled earlier acts on new results again.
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
                if (cancelled) return;
                Activity activity = activityRef.get();
                // A failed direct request falls back to the SDK path, using the queued entity and
                // its current source.
                loadAdByType(activity, adItem);
            }
        });
    }

    private void loadAdByType(Activity activity, AdEntity adEntity) {
        AdSource adSource = adEntity.getAdSource();
        // A cleared weak reference ends the load without any listener call.
        if (activity == null) return;
        // With no source there is nothing to try, so the caller gets onNoAD followed by
        // onAdCached.
        if (adSource == null) {
            if (adListener != null) {
                adListener.onNoAD("request mt little ad: " + adEntity.getAdSlotId() + " fail");
                adListener.onAdCached(adEntity.getAdSlotId(), adEntity);
            }
            return;
        }
        AdListenerAdapter adapter = new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdEntity adEntity) {
                // The base adapter call runs before the cancel check, so it still happens after
                // cancel().
                super.onAdLoaded(adEntity);
                if (cancelled) return;
                copyAdState(adEntity, adItem);
                if (adListener != null)
                    adListener.onAdLoaded(adEntity);
            }

            @Override
            public void onNoAD(String error) {
                if (cancelled) return;
                // Tries one source at a time. A null pick, or one equal to the entity's AdSource
                // or current source, ends with onNoAD and onAdCached. Any other source is stored
                // and loadAdByType runs again with it.
                AdSource adSource = adItem.pickAdSource();
                if (adSource == null || adSource == adItem.getAdSource() || adSource == adItem.getCurrentSource()) {
                    if (adListener != null) {
                        adListener.onNoAD(error + "");
                        adListener.onAdCached(adItem.getAdSlotId(), adItem);
                    }
                } else {
                    adItem.setAdSource(adSource);
                    Activity activity = activityRef.get();
                    loadAdByType(activity, adItem);
                }
            }
        };
        // Each alliance code selects one controller; a code matching none of these four starts no
        // load and calls no listener.
        if (adSource.getAlliance() == 21) {
            currentAd = new GdtAdController(this);
            currentAd.load(activity, null, adEntity, adapter);
        }

        //合作方是头条
        if (adSource.getAlliance() == 4) {
            // The SDK class is probed by reflection, so an app without that library gets onNoAD,
            // which moves on to the next source, instead of building the provider.
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:","has no toutiao sdk");
                adapter.onNoAD("hasNoAd");
                return;
            }
            ToutiaoAdProvider adProvider = new ToutiaoAdProvider(LittleVideoAdLoader.this);
            adProvider.setPortrait(true);
            currentAd = adProvider;
            currentAd.load(activity, null, adEntity, adapter);
        }
        if (adSource.getAlliance() == 20) {
                try {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                } catch (ClassNotFoundException e) {
                    Log.e("YLSdk:","has no toutiao sdk");
                    adapter.onNoAD("hasNoAd");
                    return;
                }
                TtBannerRenderer ttBannerRenderer = new TtBannerRenderer(LittleVideoAdLoader.this);
                // The stored size is used only when both sides are positive; for example, {0, 480}
                // falls back to the 360 by 600 default.
                int[] size = CommentManager.getInstance().getSize();
                if (size[0] > 0 && size[1] > 0) {
                        ttBannerRenderer.setOrientationAndSize(0, size[0], size[1]);
                } else {
                        ttBannerRenderer.setOrientationAndSize(0, 360, 600);
                }
            currentAd = ttBannerRenderer;
            currentAd.load(activity, null, adEntity, adapter);
        }
        if (adSource.getAlliance() == 23) {
            currentAd = new ToutiaoAdController(this);
            ((ToutiaoAdController) currentAd).setAdType(1);
            currentAd.load(activity, null, adEntity, adapter);
        }
    }

    /**
     * Every callback in this class checks this flag, so results arriving after cancel() are
     * ignored; only the controller started last is released.
     */
    public void cancel() {
        cancelled = true;
        if (currentAd != null)
            currentAd.release();
    }

    public void loadAd(Activity activity, ViewGroup adContainer, AdListener adListener) {
        // Held weakly so a pending request does not keep the activity alive; callbacks may
        // therefore get null from it.
        activityRef = new WeakReference<>(activity);
        this.adListener = adListener;
        fetchAd();
    }

    public void loadItem(Activity activity, ViewGroup adContainer, AdEntity item, AdListener adListener) {
        adItem = item;
        loadAd(activity, adContainer, adListener);
    }
}
