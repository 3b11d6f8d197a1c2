/*
 * Places batches of feed ad entities into a caller's item list at spacing set by each ad's idx,
 * and keeps those that don't fit in a cache for later calls. insertAds takes ads from fetchAds,
 * which serves from the cache sorted by index unless reloading and otherwise asks AdConfigManager,
 * then inserts each ad relative to the previous ad in the list. Inserted ads are flagged as not
 * requested; loadAd later starts a FeedAdRequester for such an ad using the activity and listener
 * from the latest insertAds call, so insertAds must run first.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.app.Activity;

import ad.entity.AdConfigManager;
import ad.entity.AdEntity;
import app.ad.core.listener.AdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FeedAdManager {

    private List<FeedAdRequester> requesters;
    /**
     * Ads whose computed position fell past the end of the list; kept across calls and emptied on
     * reload.
     */
    private List<AdEntity> cachedAds;
    private Activity activity;
    /**
     * Set by insertAds and reused by loadAd for every request it starts.
     */
    private AdListener callback;

    private List<AdEntity> fetchAds(String slotId, boolean reload) {
        // Same list object as the cache, so the clear and the sort below act on the cache itself;
        // insertAds creates it before calling here.
        List<AdEntity> ads = cachedAds;
        // 刷新时清理缓存
        if (reload) {
            ads.clear();
        } else {
            // 优先填充缓存广告
            Collections.sort(ads, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            if (cachedAds != null && !cachedAds.isEmpty()) {
                int size = cachedAds.size();
                List<AdEntity> insert = new ArrayList<>();
                // Takes four when at least four are cached, otherwise just one: with three cached,
                // one is returned and two stay.
                if (size >= 4) {
                    for (int i = 0; i < 4; i++) {
                        AdEntity ad = cachedAds.remove(0);
                        insert.add(ad);
                    }
                } else {
                    AdEntity ad = cachedAds.remove(0);
                    insert.add(ad);
                }
                return insert;
            }
        }

        // Reached on reload or when the cache is empty.
        return AdConfigManager.getInstance().fetchAds(slotId, reload, 4);
    }

    public void insertAds(AdListener callback,
                          Activity activity,
                          String slotId,
                          List items,
                          boolean reload) {
        if (items==null || items.isEmpty()){
            return;
        }
        this.callback = callback;
        this.activity = activity;
        if (requesters == null) {
            requesters = new ArrayList<>();
        }
        if (cachedAds == null) {
            cachedAds = new ArrayList<>();
        }

        List<AdEntity> ads = fetchAds(slotId, reload);
        if (ads == null) return;

        // 获取列表中最后一个广告
        AdEntity lastItem = null;
        // Scans backwards so new ads are spaced from the last ad already in the list, not the
        // first.
        for (int i = items.size() -1 ; i >=0 ; i--) {
            Object item = items.get(i);
            if (!(item instanceof AdEntity)) continue;
            lastItem = (AdEntity) item;
            break;
        }

        for (Iterator<AdEntity> iterator = ads.iterator(); iterator.hasNext();) {
            AdEntity ad = iterator.next();

            // 小于1的无效
            if (ad.getIdx() <= 0) break;

            AdEntity header = null;
            int adIndex = ad.getIdx();
            if (lastItem == null) {
                // 列表中没有广告则不需要偏移
                int pos = adIndex;
                ad.setPosition(pos);
                if (pos > items.size()) {
                    cachedAds.add(ad);
                    iterator.remove();
                    continue;
                } else {
                    items.add(pos, ad);
                    // Both flags false mark the ad as not yet requested, which is what loadAd
                    // checks.
                    ad.setDownloadEnabled(false);
                    ad.setVideoEnabled(false);
                }
            } else {
                // 相对上一个广告的偏移
                header = lastItem;
                int headerIndex = header.getPosition();
                // Offsets from the previous ad's stored position: previous at 3 and idx 5 gives 9,
                // inserted only if 9 is below the list size, so unlike the first branch this one
                // never appends.
                int pos = headerIndex + adIndex + 1;
                ad.setPosition(pos);
                if (pos < items.size()) {
                    ad.setDownloadEnabled(false);
                    ad.setVideoEnabled(false);
                    items.add(pos, ad);
                } else {
                    cachedAds.add(ad);
                    iterator.remove();
                }
            }
            // Each placed ad becomes the reference for the next one's offset, chaining the spacing
            // through the batch.
            lastItem = ad;
        }
    }


    public void loadAd(AdEntity ad) {
        // Skips entities already marked loaded by FeedAdRequester's copy step (download flag) or
        // already requested here (video flag).
        if (ad.getDownloadEnabled()) return;
        if (ad.getVideoEnabled()) return;

        // Set before requesting so a second call for the same entity returns early.
        ad.setVideoEnabled(true);
        FeedAdRequester requester = new FeedAdRequester();
        requester.loadAd(activity, null, ad, callback);
    }
}
