/*
 * Holds the header fields of a report request: device and client identity, OS and app versions,
 * network and carrier, udid, timestamp, event name and app identifiers.
 * AdRequestFactory.buildRequest sets every field, and ReportSender serializes the object with
 * Gson, so the private field names become the JSON keys.
 */
package ad.report;

import java.io.Serializable;

public class AdRequest implements Serializable {
    /**
     * Receives the access key from AppInfo, not an ad scene.
     */
    private String scene;
    private String deviceId;
    private String clientInfo;
    private String osVersion;
    private String appVersion;
    private String network;
    private String carrier;
    /**
     * Both this udid and the URL's udid parameter come from HudIdPaths, so they match.
     */
    private String udid;
    /**
     * Stored as the decimal string of the seconds value from AdReporter.report, for example
     * "1234".
     */
    private String timestamp; //时间戳
    private String protocolVersion;
    private String appKey;
    private String secret;
    private String appId;
    private String sdkVersion;
    private String eventName;

    public void setFlag(int flag) {

    }

    public void setBody(BaseBody body) {

    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setAppKey(String appkey) {
        this.appKey = appkey;
    }


    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSdkVersion(String sdk_version) {
        this.sdkVersion = sdk_version;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
