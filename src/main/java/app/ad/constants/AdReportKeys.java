/*
 * Constants for ad reporting: an enum that maps each ad placement kind to a lowercase string, and
 * a fixed array of key strings wrapped in underscores. Both are static members that callers read
 * directly.
 */
package app.ad.constants;

public class AdReportKeys {
    /**
     * 广告位置
     */
    public enum AdType {
        /**
         * Each constant's string is set by the constructor. The constant name does not always
         * match it: COLL maps to "fasten_cool" and VERTICAL_COOL maps to "fastenCool_vertical".
         */
        BANNER("banner"), FEED("feed"),
        FEED_VERTICAL("feed_vertical"), RELATE("relate"),
        VERTICAL_BOX("vertical_box"), COLL("fasten_cool"),
        PRE_PLAYER("pre_player"), POST_PLAYER("post_player"),
        SPLASH("splash"), REWARD_VIDEO("reward_video"),
        MAGIC_CARD("magic_card"), VERTICAL_COOL("fastenCool_vertical");

        /**
         * A public field that is not final, so code outside this enum can read it and reassign it.
         */
        public String value;

        AdType(String value) {
            this.value = value;
        }
    }

    /**
     * Longer keys come before the shorter keys they begin with, for example _TIMESTAMP_MILL_
     * before _TIMESTAMP_ and _DOWNX_POS_I_ before _DOWNX_POS_. A scan in array order therefore
     * meets the longer key first.
     */
    public final static String[] keys = new String[]{
            "_POS_REQ_HEIGHT_",
            "_POS_REQ_WIDTH_",
            "_POS_HEIGHT_",
            "_POS_WIDTH_",
            "_DOWNX_POS_I_",
            "_DOWNY_POS_I_",
            "_UPX_POS_I_",
            "_UPY_POS_I_",
            "_DOWNX_SCR_I_",
            "_DOWNY_SCR_I_",
            "_UPX_SCR_I_",
            "_UPY_SCR_I_",

            "_TIMESTAMP_MILL_",
            "_CLK_START_TIME_MILL_",
            "_CLK_END_TIME_MILL_",
            "_CLK_START_TIME_",
            "_CLK_END_TIME_",
            "_VIDEO_TIME_",
            "_BEGIN_TIME_MILL_",
            "_END_TIME_MILL_",
            "_BEGIN_TIME_",
            "_END_TIME_",
            "_CURRENT_MILL_SEC_",
            "_CURRENT_SEC_",
            "_PLAY_TYPE_",
            "_LAT_",
            "_LON_",

            "_DOWNX_POS_",
            "_DOWNY_POS_",
            "_UPX_POS_",
            "_UPY_POS_",
            "_DOWNX_SCR_",
            "_DOWNY_SCR_",
            "_UPX_SCR_",
            "_UPY_SCR_",

            "_TIMESTAMP_",
            "_DURATION_",
    };
}
