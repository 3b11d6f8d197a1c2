// Stand-in for the Baidu Mob ad SDK (not served by any registry): only its static app-id setter is
// used, which records the id.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    static String appSid;

    public static void setAppSid(Context context, String appId) {
        appSid = appId;
    }
}
