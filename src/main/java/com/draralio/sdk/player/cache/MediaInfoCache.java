/*
 * Caches PlayListResponse objects by URL for the whole process, with a second cache that records
 * when each URL was stored. Both are LruCaches of at most 50 entries. Expiry is lazy: getInfo and
 * putInfo first call clearExpired for their URL and drop it if it is more than five minutes old.
 * Other stale entries stay until they are looked up or pushed out by the LRU limit.
 */
package com.draralio.sdk.player.cache;

import android.text.TextUtils;
import android.util.LruCache;

import app.data.model.PlayListResponse;

public class MediaInfoCache {

    private static MediaInfoCache instance;

    private LruCache<String, PlayListResponse> infoCache;

    private LruCache<String, Long> timeCache;

    private MediaInfoCache() {
        // A null URL makes clearExpired only create the two caches and return.
        clearExpired(null);
    }

    public static MediaInfoCache getInstance() {
        if (instance == null) {
            synchronized (MediaInfoCache.class) {
                if (instance == null) {
                    instance = new MediaInfoCache();
                }
            }
        }
        return instance;
    }


    private void clearExpired(String url) {

        if (infoCache == null) {
            infoCache = new LruCache<String, PlayListResponse>(50);
        }

        if (timeCache == null) {
            timeCache = new LruCache<>(50);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Long putTime = timeCache.get(url);
        // An entry with no recorded time, for example one evicted from timeCache alone, is never
        // expired here.
        if (putTime == null) return;
        long now = System.currentTimeMillis();
        // Five minutes is 300000 ms. An entry put at t is dropped by a call at t+300001 but kept
        // at exactly t+300000, because the test is strictly greater.
        long expiredTime = 5 * 60 * 1000;
        if (now - putTime > expiredTime) {
            timeCache.remove(url);
            infoCache.remove(url);
        }
    }


    public PlayListResponse getInfo(String url) {
        clearExpired(url);

        // A null or empty URL returns null without reading the cache.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return infoCache.get(url);
    }

    public void putInfo(String url, PlayListResponse info) {

        clearExpired(url);

        infoCache.put(url, info);

        // Each put restamps the time, so storing the same URL again restarts its five-minute
        // window.
        timeCache.put(url, System.currentTimeMillis());
    }

}
