/*
 * Keyed store of CachedResource objects by URL, with a release step.
 */
package com.draralio.sdk.player.cache.store;

import com.draralio.sdk.player.cache.CachedResource;

public interface ResourceStore {

    void put(String url, CachedResource resource);

    CachedResource get(String url);

    void release();

}
