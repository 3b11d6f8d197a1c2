/*
 * Builds a cache file name by hashing the full URL with UrlHasher and keeping a short trailing
 * extension from the URL, so hashed names can keep a type suffix such as mp4.
 */
package com.draralio.sdk.player.cache.disk;

import android.text.TextUtils;

import com.draralio.sdk.player.cache.UrlHasher;

public class HashedNameGenerator implements KeyGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4; // . ed2k

    private String extractExtension(String url) {
        String extension = "";
        int dotPos = url.lastIndexOf('.');
        int slashPos = url.lastIndexOf('/');
        // The dot must come after the last slash and leave fewer than five characters after it,
        // e.g. "a/b.mp4": dotPos 3, 3+2+4=9 > 7, giving "mp4"; "host.com/path" yields no
        // extension.
        if (dotPos != -1 && dotPos > slashPos && dotPos + 2 + MAX_EXTENSION_LENGTH > url.length()) {
            extension = url.substring(dotPos + 1, url.length());
        }
        return extension;
    }

    @Override
    public String generate(String url) {
        String extension = extractExtension(url);
        String name = UrlHasher.hash(url);
        // Without an extension the name is the bare hash, with no trailing dot.
        return !TextUtils.isEmpty(extension) ? name + "." + extension : name;
    }

}
