package app.util;

import android.os.Build;

import app.core.AppApplication2;

/**
 * Device model, brand and system version, and the host app's version.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getOsVersion() {
        // The user-visible version string, not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        // This is "" when the package info cannot be read.
        return AppVersion.getVersionName(AppApplication2.getAppContext());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
