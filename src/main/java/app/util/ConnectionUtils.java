package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Wi-Fi and operator facts sent with ad requests.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /** The current Wi-Fi connection, or null without Wi-Fi. */
    public static WifiInfo getWifiInfo(Context context) {
        // Taken from the application context, because on older Android versions a WifiManager
        // obtained from an Activity context can keep that Activity alive.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** The Wi-Fi MAC address without separators, e.g. "020000000000", or "". */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        // On recent Android versions apps get the placeholder 02:00:00:00:00:00 here, hence the
        // example.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress().replace(":", "");
    }

    /** True while connected over Wi-Fi. */
    public static boolean getNetworkFlag(Context context) {
        // True only when the active network is connected and is of Wi-Fi type.
        return NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.WIFI;
    }

    /** The operator code (MCC+MNC), e.g. "46000", or "". */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This is the code of the registered network. While roaming it can differ from the SIM's
        // code, which getCarrier in NetworkUtils uses.
        return tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
    }
}
