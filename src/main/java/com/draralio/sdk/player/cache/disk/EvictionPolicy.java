package com.draralio.sdk.player.cache.disk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps a cache folder within bounds, least recently used first: touching a file marks it used now,
 * then the folder's files are walked from the oldest and deleted while
 * {@link #shouldEvict(File, long, int)} says so.
 */
public abstract class EvictionPolicy {

    /**
     * @param file the oldest file still in the folder
     * @param totalSize the folder's size in bytes, that file included
     * @param count the number of files in the folder
     */
    protected abstract boolean shouldEvict(File file, long totalSize, int count);

    public void touch(File file) {
        // The touched file becomes the newest, so it is the last candidate for eviction.
        file.setLastModified(System.currentTimeMillis());
        File dir = file.getParentFile();
        File[] listed = dir == null ? null : dir.listFiles();
        // With no parent folder or an unreadable one, nothing is evicted.
        if (listed == null) {
            return;
        }
        List<File> files = new ArrayList<>(Arrays.asList(listed));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        int count = files.size();
        for (File f : files) {
            if (!shouldEvict(f, total, count)) {
                // The walk stops at the first file the policy keeps; newer files are not checked.
                break;
            }
            long length = f.length();
            // A file that fails to delete keeps its bytes in the total, and the walk goes on to
            // the next file.
            if (f.delete()) {
                total -= length;
                count--;
            }
        }
    }
}
