/*
 * ResourceStore that keeps nothing: put discards the resource, get always returns null and release
 * does nothing.
 */
package com.draralio.sdk.player.cache.store;

import com.draralio.sdk.player.cache.CachedResource;

public class NoOpStore implements ResourceStore {

    @Override
    public void put(String key, CachedResource resource) {

    }

    @Override
    public CachedResource get(String key) {
        return null;
    }

    @Override
    public void release() {

    }
}
