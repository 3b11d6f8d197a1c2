package sdk.video.core.base.util;

import android.content.Context;
import android.os.Build;

import app.util.AppVersion;

/**
 * Describes the client for reports, e.g. "com.example.app/1.2.0 (Android 9; Pixel 3)".
 */
public final class ClientInfoUtils {

    private ClientInfoUtils() {
    }

    public static String getClientInfo(Context context) {
        // Build.MODEL is the maker's model name and can contain spaces, as in the example.
        return context.getPackageName() + "/" + AppVersion.getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
