/*
 * Static factory that returns either a store that caches nothing or a disk-backed DiskStore built
 * from an Android Context.
 */
package com.draralio.sdk.player.cache.store;

import android.content.Context;

public class StoreFactory {

    public static ResourceStore createNoOp() {
        return new NoOpStore();
    }

    public static ResourceStore createDisk(Context context) {
        return new DiskStore(context);
    }

}
