/*
 * Eviction rule that is based only on the total cache size against a fixed positive limit.
 */
package com.draralio.sdk.player.cache.disk;

import java.io.File;

public class SizeLimitedEviction extends EvictionPolicy {

    private final long maxSize;

    public SizeLimitedEviction(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }

        this.maxSize = maxSize;
    }

    @Override
    protected boolean shouldEvict(File file, long totalSize, int count) {
        // The file and count are ignored; a total exactly equal to maxSize does not trigger
        // eviction.
        return totalSize > maxSize;
    }

}
