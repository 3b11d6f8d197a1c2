// Stand-in (not served by any registry) for the zfy SocialSdk (com.zfy.social.core.manager.LoginManager),
// a sign-in SDK. With no WeChat app to ask, a WeChat login (target 201) is granted at once: the
// listener hears, from the main looper, a success with a newly issued one-time authorization code.
// Other targets report a failure.
package com.zfy.social.core.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zfy.social.core.listener.OnLoginStateListener;
import com.zfy.social.core.model.LoginResult;

import java.util.UUID;

public class LoginManager {

    public static final int TARGET_WX = 201;

    public static void login(final Activity activity, final int target, final OnLoginStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginResult result;
                if (target == TARGET_WX) {
                    result = new LoginResult(LoginResult.STATE_SUCCESS);
                    result.wxAuthCode = UUID.randomUUID().toString().replace("-", "");
                } else {
                    result = new LoginResult(LoginResult.STATE_FAIL);
                }
                listener.onState(activity, result);
            }
        });
    }
}
