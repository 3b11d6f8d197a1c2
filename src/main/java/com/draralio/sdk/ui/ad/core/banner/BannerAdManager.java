/*
 * Requests every configured banner ad and shows the ones that load in a single swipeable pager.
 * load records a weak activity reference, the target container and the caller's listener, then
 * starts one BannerItemLoader per entry of the banner group. Each success lands in the shared
 * banners list, which is re-sorted by index. The container is then emptied and refilled by a new
 * BannerPagerLayout built from every ad loaded so far.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.Logger;
import app.ad.core.AdBase;
import app.ad.core.listener.AdListener;
import app.ad.core.listener.AdListenerAdapter;
import ad.entity.AdConfigManager;
import ad.entity.AdEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class BannerAdManager extends AdBase {
    private String tag = BannerAdManager.class.getSimpleName();
    private BannerPagerLayout bannerView;
    private WeakReference<Activity> activityRef;
    private AdListener callback2;
    private ViewGroup container;

    private List<BannerItemLoader> loaders;

    public List<AdEntity> banners;

    /**
     * Runs once per successful loader, so with three ads the pager is rebuilt three times; if ads
     * with index 2 then 0 arrive, the second rebuild shows them in the order 0, 2.
     */
    private void onBannerLoaded(final AdEntity loadingAd) {
        Collections.sort(banners, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity o1, AdEntity o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });

        if (null != callback2) {
            // 广告加载完成
            callback2.onAdLoaded(loadingAd);
        }

        loadingAd.setContainer(container);
        // Clearing first leaves only the newest pager in the container.
        container.removeAllViews();
        bannerView = new BannerPagerLayout(this);
        bannerView.setData(container, banners, callback2);
    }

    private void loadBanners() {
        // With no live activity or no container, nothing is requested and the listener is never
        // called.
        if (null == activityRef || null == activityRef.get()) {
            return;
        }
        if (null == container) {
            Logger.e(tag, "banner's container is empty");
            return;
        }
        loaders = new ArrayList<>();
        banners = new ArrayList<>();
        final Activity activity = activityRef.get();

        List<AdEntity> items = AdConfigManager.getInstance().copyGroupAds("banner");
        if (null == items || items.isEmpty()) {
            return;
        }
        for (AdEntity ad : items) {
            // Entries lacking a request id get a random UUID before loading.
            if (TextUtils.isEmpty(ad.getRequestId())) {
                ad.setRequestId(UUID.randomUUID().toString());
            }
            BannerItemLoader loader = new BannerItemLoader();
            loader.setup(activity, ad, container, new AdListenerAdapter() {
                @Override
                public void onAdLoaded(AdEntity ad) {
                    super.onAdLoaded(ad);
                    banners.add(ad);
                    onBannerLoaded(ad);
                }
            });
            loaders.add(loader);
        }
    }

    /**
     * Each loader is flagged destroyed, so its later SDK results are dropped, and its controller
     * is released; the pager's release has no body.
     */
    public void destroy() {
        if (null != loaders) {
            for (BannerItemLoader loader : loaders) {
                loader.destroy();
            }
        }
        if (bannerView != null) {
            bannerView.release();
        }
    }


    public void load(Activity activity, ViewGroup container, AdListener callback) {
        activityRef = new WeakReference<>(activity);
        this.container = container;
        this.callback2 = callback;
        loadBanners();
    }
}
