package com.lantalio.qinghu.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.lantalio.qinghu.util.DeviceIdHelper;
import com.lantalio.qinghu.util.jwt.JwtToken;
import com.lantalio.qinghu.view.StyledDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ad.display2.AdSdkManager;
import com.lantalio.qinghu.util.WxApiHolder;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import app.core.AppApplication2;

/**
 * The app's session (tokens, user, relation and special ids, sign-in state); each value is
 * written to the "session" preferences when set, so it survives restarts. Not itself the
 * Application: android-all's ContextWrapper has a hidden int getUserId(), which a String
 * getUserId() cannot override. The Application is {@link Host}, which creates the instance.
 */
public class AppApplication {
    /** The copied search text the last copy-search dialog was opened with. */
    public static String sessionTag;

    private static AppApplication instance;

    /** versionCode of the installed package. */
    public long versionCode;
    private final Application app;
    private final SharedPreferences session;
    /**
     * Kept in memory only, unlike the session values, so it is gone after a restart.
     */
    private DeviceIdHelper userInfo;

    /** The app's Application (register it in the manifest); sets up the session on create. */
    public static class Host extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            AppApplication2.appContext = this;
            // The instance is set before the SDKs below start, so anything they call back into
            // already finds getInstance non-null.
            instance = new AppApplication(this);
            // The coupon lists and details show images in Fresco's SimpleDraweeView.
            com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
            // The CSJ manager and the gold sound are read by the task and sign-in dialogs.
            AdSdkManager.init(this);
            StyledDialog.initSound(this);
            // WXEntryActivity takes its WeChat API from this slot.
            WxApiHolder.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        }
    }

    private AppApplication(Application app) {
        this.app = app;
        session = app.getSharedPreferences("session", Context.MODE_PRIVATE);
        try {
            // Read once at start; stays 0 when the package cannot be read.
            versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    /** Null until the Application has been created. */
    public static AppApplication getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return app;
    }

    /** versionName of the installed package, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private String get(String key) {
        // A key never set, or set to null, reads as null.
        return session.getString(key, null);
    }

    private void put(String key, String value) {
        // apply makes the value visible to get at once and writes it to disk in the background; a
        // null value removes the key.
        session.edit().putString(key, value).apply();
    }

    public String getAccessToken() {
        return get("access_token");
    }

    public void setAccessToken(String accessToken) {
        put("access_token", accessToken);
    }

    public String getRefreshToken() {
        return get("refresh_token");
    }

    public void setRefreshToken(String refreshToken) {
        put("refresh_token", refreshToken);
    }

    /** The subject of the access token, or null when there is no readable token. */
    public String getUsername() {
        String token = getAccessToken();
        JwtToken jwt = token == null ? null : JwtToken.parse(token);
        // Also null when parse returns null or the token has no payload.
        return jwt == null || jwt.getPayload() == null ? null : jwt.getPayload().getSubject();
    }

    public String getUserId() {
        return get("user_id");
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public String getRelationId() {
        return get("relation_id");
    }

    public void setRelationId(String relationId) {
        put("relation_id", relationId);
    }

    public String getSpecialId() {
        return get("special_id");
    }

    public void setSpecialId(String specialId) {
        put("special_id", specialId);
    }

    public String getCurrentPoint() {
        return get("current_point");
    }

    public void setCurrentPoint(String currentPoint) {
        put("current_point", currentPoint);
    }

    /** Date of the last sign-in, yyyy-MM-dd. */
    public String getLastSignDate() {
        return get("last_sign_date");
    }

    public void setLastSignDate(String lastSignDate) {
        put("last_sign_date", lastSignDate);
    }

    /** Logged in while an access token is held. */
    public boolean isLoggedIn() {
        String token = getAccessToken();
        // An empty token counts as logged out.
        return token != null && token.length() > 0;
    }

    /** Logs out: drops the whole session (tokens, user, relation and special ids). */
    public void clearSession() {
        // Clears the whole file, push_account, current_point and last_sign_date included; commit
        // writes it before returning.
        session.edit().clear().commit();
    }

    /** Binds the logged-in user id as the account that push messages go to. */
    public void bindPushAccount() {
        // A null user id removes the stored push account.
        put("push_account", getUserId());
    }

    public DeviceIdHelper getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DeviceIdHelper userInfo) {
        this.userInfo = userInfo;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /** Writes the object as JSON to the file of that name in the app's files dir. */
    public void saveToFile(String name, Object value) {
        try {
            // Replaces any file of that name; failures are printed and swallowed, so the caller
            // gets no error.
            FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name));
            try {
                out.write(new Gson().toJson(value).getBytes("UTF-8"));
            } finally {
                // Closed even when the write throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
