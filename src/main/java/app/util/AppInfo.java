package app.util;

import android.content.Context;

import app.core.AppApplication2;

/**
 * The host app's name and id, and the SDK access key stored in the preferences.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, which is turned into plain text here.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppName() {
        // Uses the application-wide context, so no context has to be passed in.
        return getAppName(AppApplication2.getAppContext());
    }

    /** The app's package name. */
    public static String getAppId() {
        // This is the package name, so it is the same on every device.
        return AppApplication2.getAppContext().getPackageName();
    }

    /** The SDK access key, "" until one is stored. */
    public static String getAccessKey() {
        return PrefsManager.getInstance().getString(PrefItem.accessKeyItem);
    }
}
