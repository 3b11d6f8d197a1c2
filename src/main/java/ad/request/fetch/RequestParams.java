/*
 * Builds the flat string map that is sent as query parameters with an ad request. buildParams
 * gathers device, app, screen and network readings from the application context, then serializes a
 * DeviceInfo object with Gson into one more entry. buildRequestParams copies that map and adds the
 * slot id under pid. DeviceInfo is filled in a single pass by create and has no getters, so Gson
 * reads its fields directly.
 */
package ad.request.fetch;

import android.net.wifi.WifiInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import ad.entity.AdEntity;
import app.core.AppApplication2;
import app.model.Region;
import app.util.AppConfigStrings;
import app.util.AppInfo;
import app.util.AppVersion;
import app.util.ConnectionUtils;
import app.util.DeviceUtils;
import app.util.Md5Utils;
import app.util.HudIdPaths;
import app.util.LocationUtils;
import app.util.NetworkUtils;
import app.util.PhoneUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    /**
     * Returns a new map on each call, and every value is read fresh from the device, so repeated
     * calls can differ when the network or location changes.
     */
    private static Map<String, String> buildParams(AdEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("", "5");
        // 上报IMEI
        String imei = PhoneUtils.getImei(AppApplication2.getAppContext());
        // IMEI and its MD5 are added only when the IMEI can be read; both use the upper-cased
        // form, so the hash does not depend on the casing the device returns.
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei.toUpperCase());
            params.put("imeimd5", Md5Utils.md5(imei.toUpperCase()));
        }
        // 上报MAC地址
        String mac = ConnectionUtils.getMacAddress(AppApplication2.getAppContext());
        // The MAC is upper-cased before separators are added, and it is left out entirely when
        // empty.
        if (!TextUtils.isEmpty(mac)) {
            params.put("mac", StringUtils.addColonSeparators(mac.toUpperCase()));
        }
        // 上报AdID
        params.put("adid", DeviceUtils.getAdId(AppApplication2.getAppContext()));
        params.put("", "1");
        params.put("", "2");
        // 上报版本名
        params.put("", AppVersion.getVersionName(AppApplication2.getAppContext()));
        // 上报应用名称
        try {
            // The app name is URL-encoded as UTF-8, a charset every Java platform must support, so
            // the ignored exception should not occur; if it did, the entry would simply be absent.
            params.put("", URLEncoder.encode(AppInfo.getAppName(AppApplication2.getAppContext()), "UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
        params.put("", String.valueOf(ConnectionUtils.getNetworkFlag(AppApplication2.getAppContext())));
        // 当前应用的屏幕宽度
        params.put("", String.valueOf(ScreenUtils.getScreenWidth(AppApplication2.getAppContext())));
        // 当前应用的屏幕高度
        params.put("", String.valueOf(ScreenUtils.getScreenHeight(AppApplication2.getAppContext())));
        // 上报运营商代码
        params.put("", ConnectionUtils.getNetworkOperator(AppApplication2.getAppContext()));
        // 上报APP网络状态
        params.put("", String.valueOf(NetworkUtils.getNetworkStatus(AppApplication2.getAppContext())));

        // 上报设备机型
        params.put("", DeviceUtils.getDeviceModel());
        // 上报设备品牌
        params.put("", DeviceUtils.getDeviceBrand());
        // 上报设备操作系统版本
        params.put("", DeviceUtils.getSystemVersion());
        // 上报APP版本号
        params.put("", "" + AppVersion.getVersionCode(AppApplication2.getAppContext()));
        // 上报dpi值
        params.put("", "" + ScreenUtils.getScreenDpi(AppApplication2.getAppContext()));

        // 上报设备信息，JSON格式
        DeviceInfo deviceInfo = DeviceInfo.create(entity.getRequestId());
        // The session id fills the slot field of DeviceInfo only when it has at least two
        // characters; a null, empty or one-character id leaves that field unset.
        if (entity.getSessionId() != null && entity.getSessionId().length() > 1) {
            deviceInfo.setAdSlotId(entity.getSessionId());
        }
        // Gson leaves out null fields by default, so fields that were never set do not appear in
        // the JSON.
        Gson gson = new Gson();
        String deviceInfoJson = gson.toJson(deviceInfo);
        params.put("", deviceInfoJson);
        return params;
    }

    /**
     * Copies the shared device parameters into a fresh map and then adds pid, the entity's slot
     * id. String.valueOf would turn a null slot id into the text null, but both loaders return
     * early on an empty slot id before calling this.
     */
    public static Map<String, String> buildRequestParams(AdEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildParams(entity));
        // 广告位id
        params.put("pid", String.valueOf(entity.getAdSlotId()));
        return params;
    }

    /**
     * Device snapshot that buildParams serializes to JSON; its fields matter only through that
     * serialization.
     */
    public static class DeviceInfo {
        private String platform;
        private String appId;
        private String deviceId;
        private String wifiSsid;
        private String bssid;
        private String deviceModel;
        private String networkType;
        private String carrier;
        private String sdkVersion;
        private String sdkSignature;
        private String networkOperator;
        private String adSlotId;
        private String payload;
        private String ipAddress;

        /**
         * Fills the fields in a fixed order inside one try block. If any lookup throws, for
         * example when the location result is null, the remaining fields stay unset and the partly
         * filled object is still returned.
         */
        public static DeviceInfo create(String requestId) {
            DeviceInfo deviceInfo = new DeviceInfo();
            try {
                deviceInfo.setDeviceId(HudIdPaths.getInstance().getHudId());
                deviceInfo.setDeviceModel(AppInfo.getAppId());
                deviceInfo.setPlatform(AppConfigStrings.appChannel);
                deviceInfo.setPayload(requestId);
                // 获取位置
                Region location = LocationUtils.getLocation(AppApplication2.getAppContext());
                deviceInfo.setScreenDensity(location.getCoordinates().getLatitude());
                deviceInfo.setLatitude(location.getCoordinates().getLongitude());
                // 获取Carrier
                deviceInfo.setCarrier(PhoneUtils.getCarrier(AppApplication2.getAppContext()));
                // 时钟偏差
                long clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis();
                // Wall-clock time minus uptime gives roughly the moment the device started
                // counting uptime: a wall time of 10,000,000 ms with an uptime of 4,000,000 ms
                // gives 6,000,000. Uptime pauses during deep sleep, so the result drifts later
                // after the device has slept.
                deviceInfo.setClockOffset(clockOffset);
                // WiFi SSID/BSSID
                WifiInfo wifiInfo = ConnectionUtils.getWifiInfo(AppApplication2.getAppContext());
                // The WiFi fields are set only when connection info is available; the SSID has its
                // double quotes stripped, so the quoted name "Home" becomes Home.
                if (wifiInfo != null) {
                    deviceInfo.setWifiSsid(wifiInfo.getSSID().replace("\"", ""));
                    deviceInfo.setBssid(wifiInfo.getBSSID());
                }
                // 是否root
                deviceInfo.setNetworkFlag(PhoneUtils.isRooted() ? 1 : 0);
                // 网络类型
                deviceInfo.setNetworkType(PhoneUtils.getNetworkType(AppApplication2.getAppContext()));
                // 屏幕密度
                deviceInfo.setScreenDensity(ScreenUtils.getScreenDensity(AppApplication2.getAppContext()));
                // IP地址
                deviceInfo.setIpAddress(NetworkUtils.getIpAddress());
                // SDK签名
                deviceInfo.setSdkSignature(NetworkUtils.getSdkSignature(AppApplication2.getAppContext()));
                deviceInfo.setNetworkOperator(location.getLabel());
                deviceInfo.setAppId(location.getCountry());
                // SDK版本
                deviceInfo.setSdkVersion("2.0.0.8");
            } catch (Exception ignored) {
            }
            return deviceInfo;
        }

        public void setScreenDensity(double density) {
        }

        public void setOrientation(int orientation) {
        }

        public void setClockOffset(long clockOffset) {
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public void setLatitude(double latitude) {
        }

        public void setNetworkFlag(int networkFlag) {
        }

        public void setNetworkOperator(String networkOperator) {
            this.networkOperator = networkOperator;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAdSlotId(String adSlotId) {
            this.adSlotId = adSlotId;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public void setWifiSsid(String wifiSsid) {
            this.wifiSsid = wifiSsid;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public void setSdkSignature(String sdkSignature) {
            this.sdkSignature = sdkSignature;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
