/*
 * Base for requests: its constructor fills device and app fields from
 * AppApplication.getInstance(). Every subclass constructor runs it, so that instance must be ready
 * first or a NullPointerException is thrown.
 */
package app.request;

import com.lantalio.qinghu.activity.AppApplication;

public class BaseRequest {
    String imei;
    private String channel;
    private long appVer;
    private String phoneMode;
    private String validCode;

    public BaseRequest() {
        AppApplication appApplication = AppApplication.getInstance();

        // imei stays null when no user info is loaded; otherwise it takes the device ids string.
        if (appApplication.getUserInfo() != null) {
            imei = appApplication.getUserInfo().getDeviceIds();
        }
        phoneMode = appApplication.getDeviceModel();
        // Fixed value with no setter, so every request sends main.
        channel = "main";
        appVer = appApplication.versionCode;
    }

    public long getAppVer() {
        return appVer;
    }

    public String getChannel() {
        return channel;
    }

    public String getImei() {
        return imei;
    }

    public String getPhoneMode() {
        return phoneMode;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
