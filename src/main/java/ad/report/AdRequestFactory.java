/*
 * Produces the header for each report and the URL signature. buildRequest gathers device, client,
 * OS, app, network and carrier details through the application context, plus fixed configuration
 * strings. createSign hashes the report time, the access key and the udid between two constant
 * salts. AdReporter calls both with the same seconds value for a single report.
 */
package ad.report;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppApplication2;
import app.util.AppConfigStrings;
import app.util.AppInfo;
import app.util.AppVersion;
import sdk.video.core.base.util.ClientInfoUtils;
import sdk.video.core.base.util.DeviceIdUtils;
import app.util.DeviceInfo;
import app.util.HudIdPaths;
import app.util.NetworkUtils;
import app.util.Md5Utils;

public class AdRequestFactory {

    /**
     * Both salts are appended as decimal digits around the other inputs to the signature, so
     * changing either one changes every signature.
     */
    private long firstSalt = 13149876;
    private long secondSalt = 98761314;
    /**
     * The SDK's application context, for the device, network and carrier lookups.
     */
    private Context context = AppApplication2.getAppContext();

    private static AdRequestFactory instance;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so that two first
     * callers do not both construct it.
     */
    public static AdRequestFactory getInstance() {
        if (instance == null) {
            synchronized (AdRequestFactory.class) {
                if (null == instance) {
                    instance = new AdRequestFactory();
                }
            }
        }
        return instance;
    }

    public AdRequest buildRequest(String eventName, long time) {
        AdRequest request = new AdRequest();
        request.setScene(AppInfo.getAccessKey());
        // A missing device id becomes an empty string, so the toUpperCase call below is never made
        // on null.
        String deviceId = DeviceIdUtils.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        request.setProtocolVersion("2");
        request.setDeviceId(deviceId.toUpperCase());
        request.setClientInfo(ClientInfoUtils.getClientInfo(AppApplication2.getAppContext()));
        request.setOsVersion(DeviceInfo.getOsVersion());
        request.setAppVersion(DeviceInfo.getAppVersion());
        request.setNetwork(AppVersion.getNetwork(context));
        // Appending "" turns the carrier value into its string form; a value of 3, for example,
        // becomes "3".
        request.setCarrier(NetworkUtils.getCarrier(context).getValue() + "");
        request.setFlag(NetworkUtils.getNetworkType(context).getValue());
        request.setUdid(HudIdPaths.getInstance().getHudId());
        request.setSdkVersion("2.0.0.8");
        request.setTimestamp(String.valueOf(time));
        request.setEventName(eventName);
        // The app key and app id come from the channel and package name in AppConfigStrings.
        request.setAppKey(AppConfigStrings.appChannel);
        request.setAppId(AppConfigStrings.appPackageName);
        request.setSecret(AppConfigStrings.appVersionName);

        return request;
    }

    /**
     * 生成签名
     */
    public String createSign(long time) {
        // Concatenates firstSalt, time, the access key, the udid and secondSalt as text and
        // returns Md5Utils' MD5 of that text; time 100, for example, yields 13149876100, then the
        // key, the udid and 98761314.
        StringBuffer sb = new StringBuffer()
                .append(firstSalt)
                .append(time)
                .append(AppInfo.getAccessKey())
                .append(HudIdPaths.getInstance().getHudId())
                .append(secondSalt);

        String sign = Md5Utils.md5(sb.toString());

        return sign;
    }
}
