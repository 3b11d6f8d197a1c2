package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, and the network type it reports with.
 */
public final class AppVersion {

    private AppVersion() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 are enough, because only versionName and versionCode are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This is mapped to "" or 0 by the getters, so callers never see null.
            return null;
        }
    }

    /** versionName, "" when unknown. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Same as {@link #getVersionName(Context)}. */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    /** versionCode, 0 when unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Only the int versionCode is read.
        return info == null ? 0 : info.versionCode;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetwork(Context context) {
        // The text is the NetworkType name in lower case.
        return PhoneUtils.getNetworkType(context);
    }
}
