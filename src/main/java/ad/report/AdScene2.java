/*
 * Lists the ad scenes whose strings reportUserEvent sends; FEED maps to masonry, not feed.
 */
package ad.report;

public enum AdScene2 {
    CP("cp"),
    FEED("masonry"),
    PPLAY("pplay"),
    ;

    private String value;

    private AdScene2(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
