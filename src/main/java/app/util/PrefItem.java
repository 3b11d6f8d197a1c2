/*
 * Pairs a SharedPreferences key with a default value stored as a string, and exposes known keys as
 * static constants. PrefsManager reads and writes values under these keys. Each typed getter there
 * parses the default as needed; for example, an empty default read through getLong falls back to
 * 0.
 */
package app.util;

public class PrefItem {

    public String key;
    public String defaultValue;
    public static final PrefItem adConfigItem = new PrefItem("yl_ad_config", "");
    /**
     * Unlike the neighbouring items, these two are not final and can be reassigned at runtime.
     */
    public static PrefItem accessKeyItem = new PrefItem("yl_pref_access_key", "");
    public static PrefItem accessTokenItem = new PrefItem("yl_pref_access_token", "");
    public static final PrefItem userItem = new PrefItem("yl_user", "");
    /**
     * The expression false + "" yields the string "false", which getBoolean reads through
     * Boolean.valueOf as false.
     */
    public static final PrefItem userMobileItem = new PrefItem("yl_user_mobile", false + "");

    public static final PrefItem clickUserMobileItem = new PrefItem("yl_click_user_mobile", "0");
    public static final PrefItem urlCommonItem = new PrefItem("yl_url_common", "");
    public static final PrefItem urlPlayItem = new PrefItem("yl_url_play", "");
    public static final PrefItem urlCoreItem = new PrefItem("yl_url_core", "");
    public static final PrefItem urlCommentItem = new PrefItem("yl_url_comment", "");
    public static final PrefItem urlReportItem = new PrefItem("yl_url_report", "");
    public static final PrefItem urlAdItem = new PrefItem("yl_url_ad", "");
    public static final PrefItem urlStaticItem = new PrefItem("yl_url_static", "");

    static {
        new PrefItem("yl_pref_work_dir", "");
        new PrefItem("yl_pref_media_dir", "");
        new PrefItem("yl_pref_web_style", "0");
        new PrefItem("yl_url_config", "");
    }

    public PrefItem(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "Item{" +
                "key='" + key + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                '}';
    }
}
