/*
 * Keeps two in-memory LRU caches of up to 500 entries each, behind a lazily created singleton. One
 * maps a url to a VideoItem and the other maps an aid to a Provider. Writes through putInfo or
 * putPlayInfo notify every listener that is still reachable, and listeners are held only through
 * weak references. Listeners that have been cleared are pruned during that same notification pass.
 * getInfo never returns null: on an empty key or a cache miss it returns a fresh VideoItem
 * instead.
 */
package app.util;

import android.text.TextUtils;
import android.util.LruCache;

import app.data.model.Provider;
import app.data.model.VideoItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ListIterator;

public class CacheManager {

    private LruCache<String, VideoItem> infoCache;
    private LruCache<String, Provider> playInfoCache;

    private ArrayList<WeakReference<CacheListener>> listeners = new ArrayList<>();

    private static CacheManager instance;

    private CacheManager() {
        ensureCaches();
    }

    /**
     * Creates each cache only when it is absent, so a cache exists before any get or put touches
     * it.
     */
    private void ensureCaches() {
        if (infoCache == null) {
            infoCache = new LruCache<>(500);
        }
        if (playInfoCache == null) {
            playInfoCache = new LruCache<>(500);
        }
    }

    /**
     * Creation is double-checked under the class lock, so the constructor normally runs once.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public VideoItem getInfo(String url) {
        ensureCaches();
        if (TextUtils.isEmpty(url)) {
            return new VideoItem();
        }
        VideoItem p = infoCache.get(url);
        if (p == null) {
            return new VideoItem();
        }
        return p;
    }

    public void addListener(CacheListener listener) {
        listeners.add(new WeakReference<CacheListener>(listener));
    }

    public void putInfo(String url, VideoItem p) {
        ensureCaches();
        infoCache.put(url, p);
        // Uses a ListIterator so entries whose listener has been collected can be removed in place
        // during the walk without a ConcurrentModificationException.
        ListIterator<WeakReference<CacheListener>> ite = listeners.listIterator();
        while (ite.hasNext()) {
            CacheListener cacheListener = ite.next().get();
            if (cacheListener != null) {
                cacheListener.onInfoCached(p);
            } else {
                ite.remove();
            }
        }
    }

    public void putPlayInfo(String aid, Provider p) {
        ensureCaches();
        playInfoCache.put(aid, p);
        ListIterator<WeakReference<CacheListener>> ite = listeners.listIterator();
        while (ite.hasNext()) {
            CacheListener cacheListener = ite.next().get();
            if (cacheListener != null) {
                cacheListener.onPlayInfoCached(p);
            } else {
                ite.remove();
            }
        }
    }

    /**
     * A play entry counts as valid only when it is cached and its Provider reports that it is
     * verified. A miss returns false.
     */
    public boolean isPlayInfoValid(String aid) {
        Provider p = playInfoCache.get(aid);
        if (p == null) {
            return false;
        }
        return p.isVerified();
    }
}
