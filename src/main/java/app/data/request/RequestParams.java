/*
 * Builds the parameter maps sent with requests. commonParams gathers device, app and session
 * values, and signParams adds a timestamp and then a signature computed over every entry present.
 * Parameters must therefore be added before signing.
 */
package app.data.request;

import android.text.TextUtils;

import app.core.AppApplication2;
import app.session.SessionManager;
import app.util.AppInfo;
import app.util.AppVersion;
import app.util.DeviceInfo;
import app.util.HudIdPaths;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    /**
     * 返回基本请求参数
     */
    public static Map<String, String> commonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("udid", HudIdPaths.getInstance().getHudId());
        map.put("model", DeviceInfo.getModel());
        map.put("brand", DeviceInfo.getBrand());
        map.put("app", AppInfo.getAppName());
        map.put("ver", AppVersion.getVersion(AppApplication2.getAppContext()));
        // The token is added only when the session holds a non-empty one.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getToken())) {
            map.put("yltoken", SessionManager.getInstance().getToken());
        }
        return map;
    }

    public static Map<String, String> signParams(Map map) {
        if (map == null) return null;
        // The timestamp goes in before signing so that it is covered by the signature.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = SignGenerator.sign(map);
        map.put("sign", sign);
        return map;
    }

}
