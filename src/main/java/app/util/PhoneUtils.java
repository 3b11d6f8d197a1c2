package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Phone facts sent with ad requests.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device IMEI, or "" without the phone-state permission. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // getDeviceId throws without the phone-state permission. From Android 10 it also
            // throws for ordinary apps that hold it. A missing TelephonyManager also ends in the
            // catch.
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The carrier name, e.g. "中国移动", or "". */
    public static String getCarrier(Context context) {
        TelephonyManager tm = telephony(context);
        // This is the name of the registered network, so it can be empty when there is no service.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /** True when an su binary is found in the usual places. */
    public static boolean isRooted() {
        // Only checks whether a file exists at these paths; no su is run.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context).name().toLowerCase();
    }
}
