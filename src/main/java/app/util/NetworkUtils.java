package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Connectivity, carrier and address facts used by the player and the ad requests.
 */
public final class NetworkUtils {

    /** Connection type; the value is the code sent in reports. */
    public enum NetworkType {
        /**
         * Reports use the value, not the ordinal, so the order can change. The name is lower-cased
         * into "wifi", "mobile" or "none" by PhoneUtils, so renaming a constant changes that text.
         */
        NONE(0), WIFI(1), MOBILE(2);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Carrier of the SIM; the value is the code sent in reports. */
    public enum Carrier {
        /**
         * The values are report codes; changing one changes what is sent.
         */
        UNKNOWN(0), CHINA_MOBILE(1), CHINA_UNICOM(2), CHINA_TELECOM(3);

        private final int value;

        Carrier(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private NetworkUtils() {
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // "Connected" means the network is usable now.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // "Available" only means a connection is possible, so it can be true while not yet
        // connected.
        return info != null && info.isAvailable();
    }

    /** Same as {@link #isNetworkConnected(Context)}. */
    public static boolean getNetworkStatus(Context context) {
        return isNetworkConnected(context);
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting or has dropped counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Every connected type other than Wi-Fi, such as Ethernet or VPN, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    /** From the SIM operator code (MCC+MNC), e.g. 46000 is China Mobile. */
    public static Carrier getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This reads the SIM's operator, not that of the network currently in use.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return Carrier.UNKNOWN;
        }
        // Any unlisted code, including "" without a SIM, falls through to UNKNOWN.
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
            return Carrier.CHINA_MOBILE;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return Carrier.CHINA_UNICOM;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return Carrier.CHINA_TELECOM;
        }
        return Carrier.UNKNOWN;
    }

    /** The first non-loopback IPv4 address of this device, or "". */
    public static String getIpAddress() {
        try {
            // The first match in the system's interface order wins, so with several interfaces up
            // it may be any of them. Any failure while listing gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** MD5 hex of the app's first signing certificate, or "". */
    @SuppressWarnings("deprecation")
    public static String getSdkSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; any others are ignored.
            if (info.signatures != null && info.signatures.length > 0) {
                return Md5Utils.toHexString(java.security.MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
