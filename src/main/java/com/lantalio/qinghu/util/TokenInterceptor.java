/*
 * OkHttp interceptor that attaches the stored access token as a Cookie and tries to recover from a
 * 401 once the first-run flag is false. Without a refresh token, it opens the login screen on the
 * top activity and passes the 401 back. With one, it calls the authentication endpoint, reads a
 * new access token from its Set-Cookie headers and stores it in AppApplication. It then replays
 * the request with that token. AppApplication is the shared store that both tokens are read from
 * and written to.
 */
package com.lantalio.qinghu.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.LoginActivity;
import com.lantalio.qinghu.activity.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    /**
     * Fetched on the first intercepted request and shared by all instances after that.
     */
    private static AppApplication application;

    static {
        Charset.forName("UTF-8");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (application == null) {
            application = AppApplication.getInstance();
        }
        String accessToken = application.getAccessToken();
        // With a null or empty token, the request is sent unchanged.
        if (!TextUtils.isEmpty(accessToken)) {
            HttpUrl.Builder builder = request.url().newBuilder();
            builder.scheme(request.url().scheme());
            builder.host(request.url().host());
            Request.Builder builder1 = request.newBuilder();
            builder1.method(request.method(), request.body());
            builder1.url(builder.build());
            // addHeader appends, so any Cookie header the request already carries is kept next to
            // this one.
            builder1.addHeader("Cookie", "access_token=" + accessToken);
            request = builder1.build();
        }

        Response response = chain.proceed(request);
        // While the first-run flag is still at its default of true, a 401 is returned as is,
        // without any refresh.
        boolean isFirstTime = AppPreferences.getInstance().isFirstTime();
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && !isFirstTime) {
            String refreshToken = application.getRefreshToken();
            //如果没有refresh_token，则退到登录页面，重新登录
            if (refreshToken == null) {
                // Interception may run off the main thread, so starting LoginActivity is posted to
                // the UI thread; the caller still receives the 401.
                MainActivity.getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.getTopActivity(), LoginActivity.class);
                        MainActivity.getTopActivity().startActivity(intent);
                    }
                });
                return response;
            }
            //用refreshToken 获取accessToken，然后重发请求
            response.close();
            // Built from the request being replayed, so it keeps the other headers, but the method
            // becomes a body-less GET and header() replaces every Cookie with the refresh token.
            Request.Builder builder = request.newBuilder();
            builder.method("GET", (RequestBody) null);
            builder.header("Cookie", "refresh_token=" + refreshToken);
            builder.url(HttpUrl.parse("https://gate.service.example/auth/authenticate"));
            Request request1 = builder.build();
            response = chain.proceed(request1);
            String access_token = null;
            List<String> cookies = response.headers("Set-Cookie");
            if (cookies != null) {
                for (String cookie : cookies) {
                    if (cookie == null) {
                        continue;
                    }
                    // Takes the text between "access_token=" (13 characters) and the first ';'. A
                    // cookie with no ';' takes the text up to its end.
                    if (cookie.startsWith("access_token=")) {
                        int indexOf = cookie.indexOf(';');
                        access_token = cookie.substring(13, indexOf < 0 ? cookie.length() : indexOf);
                        // Each matching cookie overwrites the stored token, so when there are
                        // several, the last one wins.
                        application.setAccessToken(access_token);
                    }
                }
            }
            // The original method, body and URL are replayed; header() swaps every earlier Cookie
            // for the new access token instead of adding a second one.
            if (access_token != null) {
                response.close();
                HttpUrl.Builder builder1 = request.url().newBuilder();
                builder1.scheme(request.url().scheme());
                builder1.host(request.url().host());
                Request.Builder builder2 = request.newBuilder();
                builder2.method(request.method(), request.body());
                builder2.url(builder1.build());
                builder2.header("Cookie", "access_token=" + access_token);
                Request request2 = builder2.build();
                response = chain.proceed(request2);
            } else {
                // The failed refresh response is what the caller gets; peekBody reads a copy, so
                // the body can still be consumed.
                Log.d("TokenInterceptor", "token获取错误：" + response.peekBody(Long.MAX_VALUE).string());
            }
        }

        return response;
    }
}
