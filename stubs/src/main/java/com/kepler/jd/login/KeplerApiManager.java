// Stand-in (not served by any registry) for the JD Kepler SDK (com.kepler.jd.login.KeplerApiManager):
// opening a JD page hands its URL to the system (Intent.ACTION_VIEW) and reports the outcome to
// the app's OpenAppAction.
package com.kepler.jd.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   OpenAppAction action) {
        Log.i("KeplerApiManager", "open " + url + " " + parameter);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            action.onStatus(OpenAppAction.STATUS_NO_APP, "no app can open " + url);
            return;
        }
        action.onStatus(OpenAppAction.STATUS_OPENED, url);
    }
}
