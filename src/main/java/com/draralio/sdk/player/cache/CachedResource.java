package com.draralio.sdk.player.cache;

/**
 * What the local proxy remembers of a fully cached stream: its source URL, length and MIME type.
 */
public class CachedResource {

    /**
     * Only the MIME type is read back; url and length are kept in the stored JSON.
     */
    private String url;
    private long length;
    private String mime;

    public CachedResource(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }
}
