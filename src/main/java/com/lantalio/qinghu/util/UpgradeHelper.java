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
import com.lantalio.qinghu.toolslibary.http.encode.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import n.a.a.e_2;
import okhttp3.Call;

public class UpgradeHelper {
    public static void checkUpgrade(Activity activity, View anchor, int gravity) {
        // If the package lookup fails, MAX_VALUE is sent as the version.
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
        RequestBuilder builder = RequestFactory.f();
        builder.a("https://gate.service.example/services/user/appVersionExists");
        PostRequest request = (PostRequest) builder;
        request.b(JsonEncoder.a(params));
        // The result is shown in an e_2 attached to the anchor. An e_2 already wrapping the anchor
        // is reused rather than creating a second one.
        request.a().b(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void a(BaseResponse response, int id) {
                e_2 dialog;
                if (!(anchor.getParent() instanceof e_2)) {
                    dialog = new e_2(activity);
                    dialog.a(gravity);
                    dialog.a(anchor);
                } else {
                    dialog = (e_2) anchor.getParent();
                }
                // A null response or any status other than "200" is handled as the negative case.
                if (response == null || !"200".equals(response.getStatus())) {
                    dialog.a(false);
                } else {
                    dialog.a("");
                }
            }

            @Override
            public void a(Call call, Exception e, int id, int by) {
                Log.d("UpgradeHelper", "onError: " + e.getMessage());
            }
        });

    }
}
