package com.lantalio.qinghu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantalio.qinghu.activity.AppApplication;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.Server;

/** Shared by the job tests: the backend stand-in, waiting for the app's async work, a logged-in session. */
public final class AppTestSupport {

    private static Server server;

    private AppTestSupport() {
    }

    /** Starts the backend stand-in once per test JVM and points the app at it (system property qinghu.server). */
    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.startForApp();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on OkHttp's threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a seed user in through the stand-in's SMS login (E01, E02) and keeps the session as LoginActivity does. */
    public static void login(String phone) throws Exception {
        String base = "http://127.0.0.1:" + server().port();
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(base + "/services/qhauth/api/account/sms/loginCode?phone=" + phone)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        String json = "{\"username\":\"" + phone + "\",\"password\":\"" + server.lastCode(phone) + "\"}";
        try (Response response = client.newCall(new Request.Builder().url(base + "/auth/login")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            JsonObject tokens = JsonParser.parseString(response.body().string()).getAsJsonObject();
            AppApplication app = AppApplication.getInstance();
            app.setAccessToken(tokens.get("access_token").getAsString());
            app.setRefreshToken(tokens.get("refresh_token").getAsString());
            String payload = tokens.get("access_token").getAsString().split("\\.")[1];
            JsonObject claims = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(payload),
                    "UTF-8")).getAsJsonObject();
            app.setUserId(claims.get("userId").getAsString());
        }
    }
}
