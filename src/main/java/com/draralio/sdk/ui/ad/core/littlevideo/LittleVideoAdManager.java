/*
 * Inserts ad entries into a mixed feed list, at gaps taken from the primary ad configuration, and
 * starts loading content for them. pickAd keeps a cursor into the configured ad list and remembers
 * the last ad placed. Each placement inserts a fresh copy into the caller's list, while the
 * configured template records where it went. After each configured ad has been placed once,
 * placement either cycles the list again or repeats a single fallback ad. loadAd uses the activity
 * and listener saved by the latest pickAd, and release cancels the loaders it started.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;

import app.ad.core.listener.AdListener;
import ad.entity.AdConfigManager;
import ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LittleVideoAdManager {

    /**
     * Static, so it is shared by every instance; release on any instance empties it.
     */
    private static List<AdEntity> cachedAds;
    private AdListener adSource;
    private Activity activity;
    private List<LittleVideoAdLoader> loaders;
    private List<AdEntity> ads;
    private AdEntity fallbackAd;
    private boolean loopEnabled = false;
    /**
     * Counts copies inserted since the last fresh pass, meaning a pickAd call with a null picked;
     * it keeps growing across calls that pass picked.
     */
    private int insertCount = 0;

    /**
     * Inserts a copy of the template at pos, shifting later items down, with a new random request
     * id and index 0. A pos past the end is ignored and not counted. The template itself is not
     * added, so callers set its position separately.
     */
    private void insertAdAt(List data, int pos, AdEntity adEntity) {
        if (pos > data.size()) return;
        insertCount++;
        AdEntity entity = new AdEntity();
        entity.setAdSlotId(adEntity.getAdSlotId());
        entity.setIdx(adEntity.getIdx());
        entity.setIndex(0);
        entity.setShowTimes(adEntity.getShowTimes());
        entity.setSlotType(adEntity.getSlotType());
        entity.setAdSources(adEntity.getAdSources());
        entity.setPlacementId(adEntity.getPlacementId());
        entity.setRequestId(UUID.randomUUID().toString());
        entity.setPosition(pos);
        data.add(pos, entity);
    }

    public AdEntity pickAd(AdListener adSource, Activity activity, List data, int skipMax, AdEntity picked) {
        this.adSource = adSource;
        this.activity = activity;

        // A null picked starts over, so the ad list kept from earlier calls is dropped and copied
        // again from the configuration.
        if (picked == null) {
            ads = null;
        }


        if (ads == null) {
            ads = AdConfigManager.getInstance().copyPrimaryAds();
        }
        fallbackAd = AdConfigManager.getInstance().copyPrimaryDefaultAd();
        if (ads == null || ads.isEmpty()) return null; // 配置不存在
        loopEnabled = AdConfigManager.getInstance().isPrimaryEnabled();
        int pos = 0;
        if (data == null || data.isEmpty()) {
            return null;
        }

        if (picked != null) {
            for (int i = 0; i < ads.size(); i++) {
                if (picked.getAdSlotId().equals(ads.get(i).getAdSlotId())) {
                    pos = i;
                    break;
                }
            }
        } else {
            insertCount = 0;
            // 查找列表中最后一个广告单元
            for (int i = data.size() - 1; i >= 0; i--) {
                Object obj = data.get(i);
                if (obj instanceof AdEntity) {
                    AdEntity adEntity = (AdEntity) obj;
                    picked = adEntity;
                    // pos becomes the config index whose slot id matches this ad; with no match it
                    // stays 0.
                    for (int j = 0; j < ads.size(); j++) {
                        if (adEntity.getAdSlotId().equals(ads.get(j).getAdSlotId())) {
                            pos = j;
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // 列表中还没有广告，插入一个
        if (picked == null) { // 插入广告
            picked = ads.get(0);
            int nextPos = picked.getIdx();
            // Each pass doubles the position and adds one. With idx 3 and skipMax 10 it goes 3, 7,
            // 15, and the ad is inserted only if 15 is not past data.size().
            while (nextPos < skipMax) {
                nextPos += nextPos + 1;
            }
            if (nextPos > data.size()) {
                return null;
            } else {
                insertAdAt(data, nextPos, picked);
                picked.setPosition(nextPos);
            }
        }

        // 依次插入
        if (picked == null) return null;
        pos++;
        pos %= ads.size();
        // Placement continues while the last placed ad lies inside the list; a last ad with idx 0
        // or less stops it.
        while (picked.getPosition() < data.size() && picked.getIdx() > 0) {
            AdEntity nextAd;
            int nextPos = 0;
            // Once ads.size() copies have been inserted, the configured list is used up.
            // loopEnabled starts it again; otherwise the fallback ad repeats, or placement stops
            // if there is none.
            if (insertCount >= ads.size()) {
                if (loopEnabled) {
                    nextAd = ads.get(pos);
                    if (pos == 0) {
                        nextAd.setDelayMillis(AdConfigManager.getInstance().getCacheVersion());
                    }
                    // The next ad goes idx + 1 slots after the previous one and steps again while
                    // at or before skipMax. Example: previous at 5, idx 4, skipMax 2 gives 10; a
                    // result at or past data.size() ends placement.
                    nextPos = picked.getPosition() + nextAd.getIdx() + 1;
                    while (nextPos <= skipMax) {
                        nextPos += nextAd.getIdx() + 1;
                    }
                    if (nextPos >= data.size()) return picked;
                } else {
                    if (fallbackAd != null) {
                        nextPos = picked.getPosition() + fallbackAd.getIdx() + 1;
                        while (nextPos <= skipMax) {
                            nextPos += fallbackAd.getIdx() + 1;
                        }
                        if (nextPos >= data.size()) return picked;
                        insertAdAt(data, nextPos, fallbackAd);
                        fallbackAd.setPosition(nextPos);
                        // The fallback becomes picked without moving the cursor, so it is placed
                        // again on every later turn.
                        picked = fallbackAd;
                        continue;
                    }
                    return picked;
                }
            } else {
                nextAd = ads.get(pos);
                int next = picked.getPosition() + nextAd.getIdx() + 1;
                while (next <= skipMax) {
                    next += nextAd.getIdx() + 1;
                }
                if (next >= data.size()) {
                    return picked;
                }
                nextPos = next;
            }
            insertAdAt(data, nextPos, nextAd);
            nextAd.setPosition(nextPos);
            pos++;
            pos %= ads.size();
            picked = nextAd;
        }
        return picked;
    }

    public void release() {
        if (loaders != null) {
            for (LittleVideoAdLoader loader : loaders) {
                loader.cancel();
            }
            loaders.clear();
        }
        if (cachedAds != null) {
            cachedAds.clear();
        }
    }

    /**
     * Loads each entity once: videoEnabled is set before the loader starts, so repeat calls skip
     * it, as they skip entities already download- or video-enabled. The loader gets the activity
     * and listener from the last pickAd, which are null until pickAd runs.
     */
    public void loadAd(AdEntity data) {
        if (data != null && !data.getDownloadEnabled() && !data.getVideoEnabled()) {
            data.setVideoEnabled(true);
            LittleVideoAdLoader adLoader = new LittleVideoAdLoader();
            if (loaders == null) {
                loaders = new ArrayList<>();
            }
            loaders.add(adLoader);
            adLoader.loadItem(activity, null, data, adSource);
        }
    }
}
