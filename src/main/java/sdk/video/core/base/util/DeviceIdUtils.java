package sdk.video.core.base.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with reports: the ANDROID_ID of this device.
 */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        // The value can differ between apps and users on the same device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
