/*
 * Serializable description of one playable source: name, URI, size, code and watermark, plus an
 * enabled flag. toString omits the enabled flag.
 */
package app.data.model;

import java.io.Serializable;

public class PlayInfo implements Serializable {

    private String name;
    private String uri;
    private long size;
    private String code;
    private String watermark;

    /**
     * Starts as true, so a source counts as enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;

    public String getCode() {
        return code;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getSize() {
        return size;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getUri() {
        return uri;
    }

    public String getWatermark() {
        return watermark;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "Play{" +
                "name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                ", size=" + size +
                ", code='" + code + '\'' +
                ", watermark='" + watermark + '\'' +
                '}';
    }
}
