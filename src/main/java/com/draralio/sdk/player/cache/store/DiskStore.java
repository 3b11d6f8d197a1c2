package com.draralio.sdk.player.cache.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralio.sdk.player.cache.CachedResource;
import com.google.gson.Gson;

/**
 * Keeps each URL's CachedResource as JSON in the "yl_mp_cache" preferences, so it outlives the
 * process like the cached files do.
 */
public class DiskStore implements ResourceStore {

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public DiskStore(Context context) {
        prefs = context.getSharedPreferences("yl_mp_cache", Context.MODE_PRIVATE);
    }

    @Override
    public void put(String url, CachedResource resource) {
        // apply() writes in the background. The key is the full URL, not its hash.
        prefs.edit().putString(url, gson.toJson(resource)).apply();
    }

    @Override
    public CachedResource get(String url) {
        String json = prefs.getString(url, null);
        // An unknown URL gives null.
        return json == null ? null : gson.fromJson(json, CachedResource.class);
    }

    /**
     * Nothing to release; the preferences stay with the app.
     */
    @Override
    public void release() {
    }
}
