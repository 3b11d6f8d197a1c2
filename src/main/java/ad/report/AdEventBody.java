/*
 * Holds the payload that AdReporter.reportUserEvent fills from an ad scene, an event type, an ad
 * id, a page name and a duration before sending it as a USER_EVENT report.
 */
package ad.report;

public class AdEventBody extends BaseBody{

    private String scene;
    private String eventName;
    private String adId;
    private String pageId;
    /**
     * Receives the duration string that reportUserEvent is given.
     */
    private String extra;

    public void setCount(int count) {

    }

    public void setTimestamp(long currentTimeMillis) {

    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
