/*
 * Asks the server whether a newer version exists for this install's version code, the "main"
 * channel and the device language. The reply is shown as a QBadgeView on the anchor view: a badge
 * without text when the status is "200", hidden otherwise. Request errors are only logged and
 * leave the badge as it was.
 */
package com.lantalio.qinghu.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import java.util.Locale;

import app.request.ClientParams;
import app.dto.BaseResponse;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import q.rorbin.badgeview.QBadgeView;
import okhttp3.Call;

public class UpgradeHelper {
    public static void checkUpgrade(Activity activity, View anchor, int gravity) {
        // Stays Integer.MAX_VALUE if the package lookup fails, so the server then receives the
        // largest possible version.
        int versionCode = Integer.MAX_VALUE;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ClientParams params = new ClientParams();
        params.setAppVer(versionCode);
        params.setChl("main");
        params.setLanguage(Locale.getDefault().getLanguage());
        RequestBuilder builder = RequestFactory.post();
        builder.url("https://gate.service.example/services/user/appVersionExists");
        PostRequest request = (PostRequest) builder;
        // The request body is the JSON form of the params.
        request.content(JsonEncoder.toJson(params));
        // The result is shown in a QBadgeView attached to the anchor. A QBadgeView already
        // wrapping the anchor is reused rather than creating a second one.
        request.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse response, int id) {
                QBadgeView dialog;
                if (!(anchor.getParent() instanceof QBadgeView)) {
                    dialog = new QBadgeView(activity);
                    dialog.setBadgeGravity(gravity);
                    dialog.bindTarget(anchor);
                } else {
                    dialog = (QBadgeView) anchor.getParent();
                }
                // A null reply, or any status other than the string "200", hides the badge.
                if (response == null || !"200".equals(response.getStatus())) {
                    dialog.hide(false);
                } else {
                    // An empty text shows a badge with no label on it.
                    dialog.setBadgeText("");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int by) {
                // A failure creates or changes no badge on the anchor.
                Log.d("UpgradeHelper", "onError: " + e.getMessage());
            }
        });

    }
}
