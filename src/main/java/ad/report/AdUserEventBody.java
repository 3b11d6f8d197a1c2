/*
 * Holds the payload for ad web page events, which reportAdEvent and reportAdEventWithProgress fill
 * with the event name, ad id, title, the fixed source ad_webview and the duration string.
 */
package ad.report;

public class AdUserEventBody extends BaseBody {

    private String eventName;

    private String adId;
    private String adTitle;
    private String source;
    /**
     * Receives the duration string that AdReporter passes in.
     */
    private String value;

    public void setProgress(float progress) {

    }

    public void setTimestamp(long currentTimeMillis) {

    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
