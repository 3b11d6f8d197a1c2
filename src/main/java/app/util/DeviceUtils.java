package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with ad requests.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The ANDROID_ID of this device. */
    public static String getAdId(Context context) {
        // From Android 8 this value differs per app signing key and user, so other apps see other
        // ids.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        // Returns the same values as DeviceInfo.getModel.
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        // The user-visible version string, not the API level.
        return Build.VERSION.RELEASE;
    }
}
