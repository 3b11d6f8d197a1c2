/*
 * Names the ad and player interactions that can be reported, each mapped to the string that goes
 * out as a report body's eventName.
 */
package ad.report;

public enum AdEventType {

    CLICK_CP("click_cp"),
    CLICK_LIKE("click_like"),
    CLICK_FOLLOW("click_follow"),
    CLICK_COMMENT("click_comment"),
    CLICK_SHARE("click_share"),
    CLICK_PLAYER("click_player"),
    DOUBLE_CLICK_PLAYER("double_click_player"),
    SWIPE_LEFT("swipe_left"),
    SWIPE_RIGHT("swipe_right"),
    SWIPE_NEXT("swipe_next"),
    SWIPE_PRE("swipe_pre"),

    /**
     * The AD_ constants cover the ad web page lifecycle, and their strings differ from the
     * constant names: AD_OPEN, for example, sends ad_page_load_begin.
     */
    AD_OPEN("ad_page_load_begin"),
    AD_LOAD_SUCCESS("ad_page_load_success"),
    AD_LOAD_ERROR("ad_page_load_fail"),
    AD_CLOSE("ad_page_close"),
    AD_BACKGROUND("ad_page_background"),
    AD_SCROLL("ad_page_scroll"),
    AD_JUMP("ad_page_jump"),
    ;

    private String value;


    private AdEventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


}
