/*
 * Places ad entities into a mixed feed list and starts the follow-up ad load for one on request.
 * load takes entities from a static pending list shared by every instance, or from AdConfigManager
 * when that list is empty or an error is flagged. It positions each entity after the last ad
 * already in the feed, and entities that fit nowhere go back to pending for a later call.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;

import app.data.model.VideoItem;
import app.ad.core.listener.AdListener;
import ad.entity.AdConfigManager;
import ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LittleVideoAdQueue {
    private AdListener adListener;
    private Activity activity;

    private static List<AdEntity> pendingAds;

    public void release() {

    }

    /**
     * Walks forward from the entity's position to the first VideoItem, attaches the ad there and
     * returns that index, or -1 once past the end. The position is advanced on the way: a start of
     * 5, with the first VideoItem at 6, returns 6.
     */
    private int placeAd(AdEntity item, List adList) {
        if (item.getPosition() >= adList.size()) return -1;
        Object entity = adList.get(item.getPosition());
        if (entity instanceof VideoItem) {
            ((VideoItem) entity).setAd(item);
            return item.getPosition();
        } else {
            item.setPosition(item.getPosition() + 1);
            return placeAd(item, adList);
        }
    }

    private List<AdEntity> takeAds(String uid, boolean hasError) {
        if (!hasError) {
            Collections.sort(pendingAds, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            if (pendingAds != null && !pendingAds.isEmpty()) {
                int count = pendingAds.size();
                List<AdEntity> items = new ArrayList<>();
                // Takes four when at least four are pending, otherwise just one; three pending
                // yields one and leaves two.
                if (count >= 4) {
                    for (int i = 0; i < 4; i++) {
                        items.add(pendingAds.remove(0));
                    }
                } else {
                    items.add(pendingAds.remove(0));
                }
                return items;
            }
        }
        // Reached on error or with an empty pending list; asks for four fallback entities for this
        // slot.
        return AdConfigManager.getInstance().fetchFallbackAds(uid, hasError, 4);
    }

    public void load(AdListener adListener, Activity activity, String adSlotId, List adList, boolean hasError) {
        this.adListener = adListener;
        this.activity = activity;
        if (pendingAds == null) {
            pendingAds = new ArrayList<>();
        }
        List<AdEntity> adEntities = takeAds(adSlotId, hasError);
        if (adEntities == null) return;
        AdEntity adEntity = null;
        // Scans from the end to find the last ad already in the feed, which anchors relative
        // placement.
        for (int i = adList.size() - 1; i >= 0; i--) {
            Object item = adList.get(i);
            if (item instanceof VideoItem) {
                Object data = ((VideoItem) item).getData();
                if (data instanceof AdEntity) {
                    adEntity = (AdEntity) data;
                    break;
                }
            }
        }

        Iterator<AdEntity> its = adEntities.iterator();
        while (its.hasNext()) {
            AdEntity item = its.next();
            int idx = item.getIdx();
            // With no anchor, idx is an absolute position; otherwise the search starts idx+1 past
            // the previous ad, so anchor 10 and idx 3 start at 14. A failed placement returns the
            // entity to pending and drops it from this batch.
            if (adEntity == null) {
                item.setPosition(idx);
                int position = placeAd(item, adList);
                if (position < 0) {
                    pendingAds.add(item);
                    its.remove();
                } else {
                    item.setPosition(position);
                    adEntity = item;
                }
            } else {
                item.setPosition(adEntity.getPosition() + idx + 1);
                int position = placeAd(item, adList);
                if (position < 0) {
                    pendingAds.add(item);
                    its.remove();
                } else {
                    item.setPosition(position);
                    adEntity = item;
                }
            }
        }
    }

    public void showAd(AdEntity adEntity) {
        // Skips entities already loaded (download flag) or already started (video flag); setting
        // the video flag first means repeat calls start only one loader per entity.
        if (adEntity == null || adEntity.getDownloadEnabled() || adEntity.getVideoEnabled()) return;
        adEntity.setVideoEnabled(true);
        LittleVideoSdkAdLoader sdkAdLoader = new LittleVideoSdkAdLoader();
        sdkAdLoader.loadItem(activity, null, adEntity, adListener);
    }
}
