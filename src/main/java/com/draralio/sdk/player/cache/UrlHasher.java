package com.draralio.sdk.player.cache;

import app.util.Md5Utils;

/**
 * Turns a URL into a file-name-safe key: its MD5 as 32 lowercase hex characters.
 */
public final class UrlHasher {

    private UrlHasher() {
    }

    public static String hash(String url) {
        // The same URL always gives the same key, so cache names match across runs.
        return Md5Utils.md5(url);
    }
}
