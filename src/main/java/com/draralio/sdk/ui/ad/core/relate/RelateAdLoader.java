/*
 * Inserts related ads into a mixed media list and starts a load request for single ad entries.
 * load fetches a batch of ads and places each relative to the last ad already in the list. Any ad
 * that would land past the end is parked in the static overflowAds list, and later load calls
 * without a new request take up to two parked ads, lowest index first. startRequest uses the
 * activity and callback saved by the latest load, and cancelAll cancels every request created so
 * far.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;

import app.ad.core.listener.AdListener;
import ad.entity.AdConfigManager;
import ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RelateAdLoader {

    /**
     * Static, so the parked ads and the cache are shared by every loader instance. load creates
     * them lazily and clears both when a fresh request is asked for.
     */
    private static List<AdEntity> overflowAds;
    private static List<AdEntity> cachedAds;

    private AdListener adCallback;
    private Activity activity;
    private List<RelateAdRequest> requests;


    /**
     * With isRequest set, ads come straight from the backup source. Otherwise parked ads are
     * sorted by getIndex ascending and removed from the overflow list as they are returned. Only
     * when none are parked does it fall back to the backup source.
     */
    private List<AdEntity> fetchAds(String ylpId, boolean isRequest) {
        if (isRequest) {
            return AdConfigManager.getInstance().fetchBackupAds(ylpId, isRequest, 4);
        }
        Collections.sort(overflowAds, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity adEntity, AdEntity t1) {
                return adEntity.getIndex() - t1.getIndex();
            }
        });

        if (overflowAds == null || overflowAds.isEmpty()) {
            //overflow为空, 则从backup从拿数据
            return AdConfigManager.getInstance().fetchBackupAds(ylpId, isRequest, 2);
        }

        int adSize = overflowAds.size();
        if (adSize >= 2) {
            List<AdEntity> ads = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                ads.add(overflowAds.remove(0));
            }
            return ads;
        } else {
            List<AdEntity> ads = new ArrayList<>();
            ads.add(overflowAds.remove(0));
            return ads;
        }
    }

    public void cancelAll() {
        if (requests != null) {
            for (RelateAdRequest req : requests) {
                req.cancel();
            }
        }
        if (cachedAds != null) {
            cachedAds.clear();
        }
    }

    public void load(AdListener adCallback, Activity activity, String paramId, List mediaList, boolean isNeedRequestAd) {
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        this.activity = activity;
        this.adCallback = adCallback;

        if (requests == null) {
            requests = new ArrayList<>();
        }

        if (overflowAds == null) {
            overflowAds = new ArrayList<>();
        }

        if (cachedAds == null) {
            cachedAds = new ArrayList<>();
        }

        if (isNeedRequestAd) {
            cachedAds.clear();
            overflowAds.clear();
        }

        List<AdEntity> ads = fetchAds(paramId, isNeedRequestAd);

        if (ads == null) {
            return;
        }

        // latestEntity ends up as the last AdEntity in mediaList, which is the anchor for placing
        // the first new ad.
        AdEntity latestEntity = null;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i) instanceof AdEntity) {
                latestEntity = (AdEntity) mediaList.get(i);
            }
        }

        Iterator<AdEntity> iterator = ads.iterator();
        while (iterator.hasNext()) {
            AdEntity entity = iterator.next();
            int idx = entity.getIdx();
            // With no ad in the list yet, idx is an absolute position: idx equal to the list size
            // appends the ad, and anything larger parks it.
            if (latestEntity == null) {
                entity.setPosition(idx);
                //根据idx配置, 放入集合
                if (idx > mediaList.size()) {
                    overflowAds.add(entity);
                    iterator.remove();
                    continue;
                } else {
                    mediaList.add(idx, entity);
                }
            } else {
                // Otherwise idx counts on from the previous ad. With the anchor at position 3 and
                // idx 2, realIdx is 6, and the ad goes in at 6 only if the list holds more than 6
                // items; here realIdx equal to the size is parked, not appended.
                int realIdx = latestEntity.getPosition() + idx + 1;
                entity.setPosition(realIdx);
                if (realIdx < mediaList.size()) {
                    mediaList.add(realIdx, entity);
                } else {
                    overflowAds.add(entity);
                    iterator.remove();
                    continue;
                }
            }
            // Only an inserted ad becomes the new anchor, so a parked ad leaves the next placement
            // unchanged.
            latestEntity = entity;
        }
    }


    /**
     * Returns early for an entry that is already loaded (RelateAdRequest sets downloadEnabled on
     * its results) or already started. Setting videoEnabled here makes any repeat call for the
     * same entry return early.
     */
    public void startRequest(AdEntity adEntity) {

        if (adEntity.getDownloadEnabled()) {
            return;
        }
        if (adEntity.getVideoEnabled()) {
            return;
        }
        adEntity.setVideoEnabled(true);
        RelateAdRequest request = new RelateAdRequest();
        if (requests == null) {
            requests = new ArrayList<>();
        }
        // Kept in requests so that cancelAll can cancel it.
        requests.add(request);
        request.startWithItem(activity, null, adEntity, adCallback);
    }

}
