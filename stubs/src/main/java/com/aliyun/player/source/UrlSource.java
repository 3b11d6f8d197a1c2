// Stand-in (not served by any registry) for the Aliyun player (com.aliyun.player.source.UrlSource):
// a media source given by its URL.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
