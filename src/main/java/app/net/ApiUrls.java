package app.net;

import android.text.TextUtils;

import app.util.PrefItem;
import app.util.PrefsManager;

/**
 * Builds the SDK request URLs: a base URL, taken from the preferences when one is stored there and
 * otherwise the default host, followed by the path.
 */
public final class ApiUrls {

    private static final String AD_HOST = "https://sdk-ad.example";
    private static final String CONFIG_HOST = "https://sdk-config.example";
    private static final String REPORT_HOST = "https://sdk-report.example";
    private static final String CORE_HOST = "https://sdk-core.example";
    private static final String PLAY_HOST = "https://sdk-play.example";

    private ApiUrls() {
    }

    /** Ad request URL. */
    public static String getShowUrl(String path) {
        return base(PrefItem.urlAdItem, AD_HOST) + "/ad/show" + path;
    }

    /** Dynamic configuration URL, e.g. for {@link ApiEndpoint#VIDEO_AD_CONFIG}. */
    public static String getCloudDyUrl(String path) {
        return base(PrefItem.urlCommonItem, CONFIG_HOST) + path;
    }

    /** Event report URL. */
    public static String getDataUrl(String path) {
        return base(PrefItem.urlReportItem, REPORT_HOST) + path;
    }

    /** Video and user API URL. */
    public static String getCoreUrl(String path) {
        return base(PrefItem.urlCoreItem, CORE_HOST) + path;
    }

    /** Play source URL. */
    public static String getPlayUrl(String path) {
        return base(PrefItem.urlPlayItem, PLAY_HOST) + path;
    }

    private static String base(PrefItem item, String defaultHost) {
        // Read on every call, so a newly stored base URL applies from the next request. A stored
        // value must carry the scheme and no trailing slash.
        String url = PrefsManager.getInstance().getString(item);
        // Both null and "" fall back to the default host.
        return TextUtils.isEmpty(url) ? defaultHost : url;
    }
}
