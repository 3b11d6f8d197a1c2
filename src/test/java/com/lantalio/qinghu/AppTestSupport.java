package com.lantalio.qinghu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.fragment.CouponMainFragment;
import com.lantalio.qinghu.fragment.NewCouponFragment;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.Server;

/** Shared by the job tests: the backend stand-in, waiting for the app's async work, a logged-in session. */
public final class AppTestSupport {

    /**
     * One server for the whole test JVM; each test's Application is pointed at it again.
     */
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
        // Set on every call, not only at start, so every test sees the property whatever ran
        // before.
        System.setProperty("qinghu.server", "http://127.0.0.1:" + server.port());
        // A new Application marks a new test, so the statics are reset once per test, on its first
        // call here. Tests must call this before the app uses those statics.
        if (AppApplication.getInstance() != testApp) {
            testApp = AppApplication.getInstance();
            dropLastTestsStatics();
        }
        return server;
    }

    /**
     * The Application for which the statics were last reset.
     */
    private static AppApplication testApp;

    /**
     * Each test has a new Application, but the app's statics still hold the last test's objects:
     * TokenInterceptor's session, AppPreferences' prefs, StyledDialog's dialog (whose dismiss fails
     * once its test has ended); the embedded SDK's PrefsManager (the last test's prefs),
     * AdConfigManager (the last test's ad config), PlayerLoader (its local proxy caching into the last
     * test's folder, stopped as the process's end would), MediaInfoCache (URLs of that proxy) and
     * DownloadDbHelper (the last test's downloadDB); DatabaseHelper's open database (the last test's);
     * FileProvider's roots (the last test's folders).
     * They are set as a first use in this test would set them. The last test's requests still in flight are
     * cancelled: their answers would reach its fragments (views gone) on this test's main looper.
     */
    private static void dropLastTestsStatics() {
        try {
            // Requests still in flight are cancelled first, before the statics they may use are
            // reset. The client is null if no request has been made yet.
            java.lang.reflect.Field client = com.lantalio.qinghu.toolslibary.http.request.Call.class.getDeclaredField("client");
            client.setAccessible(true);
            if (client.get(null) != null) {
                ((OkHttpClient) client.get(null)).dispatcher().cancelAll();
            }
            setField(app.util.PrefsManager.class, "instance", null, null);
            setField(app.util.PrefsManager.class, "prefs", null, null);
            setField(ad.entity.AdConfigManager.class, "instance", null, null);
            // The old proxy is shut down before the loader is dropped; otherwise its thread keeps
            // serving and caching into the last test's folder.
            java.lang.reflect.Field loader = com.draralio.sdk.player.media.PlayerLoader.class.getDeclaredField("instance");
            loader.setAccessible(true);
            if (loader.get(null) != null) {
                java.lang.reflect.Field proxy = com.draralio.sdk.player.media.PlayerLoader.class.getDeclaredField("proxy");
                proxy.setAccessible(true);
                ((com.draralio.sdk.player.proxy.LocalProxyServer) proxy.get(loader.get(null))).shutdown();
                loader.set(null, null);
            }
            setField(com.draralio.sdk.player.cache.MediaInfoCache.class, "instance", null, null);
            setField(com.draralio.sdk.ui.download.db.DownloadDbHelper.class, "instance", null, null);
            setField(com.lantalio.qinghu.util.TokenInterceptor.class, "application", null, null);
            setField(com.lantalio.qinghu.db.DatabaseHelper.class, "instance", null, null);
            setField(com.lantalio.qinghu.db.DatabaseHelper.class, "db", null, null);
            setField(com.lantalio.qinghu.view.StyledDialog.class, "dialog", null, null);
            // FileProvider keeps its path roots in a static map; clearing it makes them be read
            // again from this test's Application.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // AppPreferences keeps its instance; only its prefs are pointed at this test's default
            // SharedPreferences.
            setField(com.lantalio.qinghu.util.AppPreferences.class, "prefs",
                    com.lantalio.qinghu.util.AppPreferences.getInstance(), android.preference.PreferenceManager
                            .getDefaultSharedPreferences(testApp.getApplicationContext()));
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here rather than leaving stale state.
            throw new IllegalStateException(e);
        }
    }

    /**
     * For static fields the owner is null.
     */
    private static void setField(Class<?> c, String field, Object owner, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on OkHttp's threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // The limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs the posts that are due without moving the clock; delayed posts need
                // waitForTimed.
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as false.
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
                // The sleep gives OkHttp's threads time to deliver their answers to the main
                // looper.
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As waitFor, but the main looper's clock runs too (50 ms a step): delayed posts and animations such as SmartRefreshLayout.autoRefresh. */
    public static void waitForTimed(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Each step moves the looper's clock by 50 ms, so 10 s of wall time can run far
                // more looper time.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads the embedded SDK's ad config from the stand-in through AdConfigManager.requestConfig. */
    public static void sdkAdConfig() {
        server();
        ad.entity.AdConfigManager.getInstance().requestConfig();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null feed group means the config has arrived and been parsed.
                return ad.entity.AdConfigManager.getInstance().copyGroupAds("feed") != null;
            }
        });
    }

    /** Loads the SDK's ad config from the stand-in, then its first feed ad through the SDK's own loader. */
    public static ad.entity.AdEntity loadFeedAd() {
        sdkAdConfig();
        final ad.entity.AdEntity[] loaded = {null};
        // The first of the "feed" ads is taken; this throws if the config has none.
        new ad.display.AdLoader().loadAd(ad.entity.AdConfigManager.getInstance().fetchAds("feed", true, 1).get(0),
                new ad.display.NoOpAdListener() {
                    @Override
                    public void onAdShown(int codeId, boolean shown, android.view.View container, ad.entity.AdEntity data) {
                        // Only the shown callback is used; the loaded entity is handed out through
                        // the array.
                        loaded[0] = data;
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0] != null;
            }
        });
        return loaded[0];
    }

    /** Pulls a SmartRefreshLayout up (load more) or down (refresh): runs the listener the screen set, as the gesture does. */
    public static void pull(com.scwang.smart.refresh.layout.SmartRefreshLayout layout, boolean loadMore) {
        try {
            // If the screen set no listener, the call below throws a NullPointerException.
            java.lang.reflect.Field f = com.scwang.smart.refresh.layout.SmartRefreshLayout.class
                    .getDeclaredField(loadMore ? "mLoadMoreListener" : "mRefreshListener");
            f.setAccessible(true);
            if (loadMore) {
                ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) f.get(layout)).onLoadMore(layout);
            } else {
                ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) f.get(layout)).onRefresh(layout);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seed goods item as the app's lists receive it (the stand-in's goods item by id, parsed by the app's parser). */
    public static app.dto.CouponItem goods(String itemId) throws Exception {
        // A plain OkHttpClient, so none of the app's interceptors or session take part; the
        // response is always closed.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server().port()
                + "/services/couponsvc/api/find-one-goods?itemId=" + itemId).build()).execute()) {
            return ((app.dto.ParaResult) new com.lantalio.qinghu.toolslibary.http.callback.ResponseParser()
                    .parse(response.body().string(), app.dto.ParaResult.class)).getPara().get(0);
        }
    }

    /** Logs a seed user in through the stand-in's SMS login and keeps the session as LoginActivity does. */
    public static void login(String phone) throws Exception {
        String base = "http://127.0.0.1:" + server().port();
        OkHttpClient client = new OkHttpClient();
        // Only the server's side effect matters, the code it records, so the response is closed
        // unread.
        client.newCall(new Request.Builder().url(base + "/services/qhauth/api/account/sms/loginCode?phone=" + phone)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        // The phone is placed into the JSON unescaped, so it must hold no quote or backslash.
        String json = "{\"username\":\"" + phone + "\",\"password\":\"" + server.lastCode(phone) + "\"}";
        try (Response response = client.newCall(new Request.Builder().url(base + "/auth/login")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            JsonObject tokens = JsonParser.parseString(response.body().string()).getAsJsonObject();
            AppApplication app = AppApplication.getInstance();
            app.setAccessToken(tokens.get("access_token").getAsString());
            app.setRefreshToken(tokens.get("refresh_token").getAsString());
            // The payload is the second dot-separated part of the access token, base64url-encoded
            // JSON holding the userId claim.
            String payload = tokens.get("access_token").getAsString().split("\\.")[1];
            JsonObject claims = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(payload),
                    "UTF-8")).getAsJsonObject();
            app.setUserId(claims.get("userId").getAsString());
        }
    }

    /** A field of a seed user in the stand-in's state (e.g. "gold", "balance", "continueDay"), by phone. */
    public static Object standIn(String phone, String field) throws Exception {
        Object user = standInUser(phone);
        java.lang.reflect.Field f = user.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The server's own field object is returned; for collections, changing it changes the
        // server's state.
        return f.get(user);
    }

    /** Sets a field of a seed user in the stand-in's state, to prepare a case the seed data lacks. */
    public static void setStandIn(String phone, String field, Object value) throws Exception {
        Object user = standInUser(phone);
        java.lang.reflect.Field f = user.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(user, value);
    }

    /** A collection of the stand-in's state by its Store field name (e.g. "likes", "follows", "comments", "feed"). */
    public static Object standInState(String field) throws Exception {
        // Returns the server's live object, not a copy.
        java.lang.reflect.Field f = server().store().getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(server.store());
    }

    /**
     * Linear search of the seed users by phone; an unknown phone throws.
     */
    private static Object standInUser(String phone) throws Exception {
        java.lang.reflect.Field users = server().store().getClass().getDeclaredField("users");
        users.setAccessible(true);
        for (Object u : (java.util.List<?>) users.get(server.store())) {
            java.lang.reflect.Field p = u.getClass().getDeclaredField("phone");
            p.setAccessible(true);
            if (phone.equals(p.get(u))) return u;
        }
        throw new IllegalArgumentException("no seed user " + phone);
    }

    /** Goods rows in MainActivity's coupon tab ("惠", first page "综合"); 0 until its list has loaded. */
    public static int couponCount(MainActivity main) {
        NewCouponFragment tab = (NewCouponFragment) main.getSupportFragmentManager().findFragmentByTag("惠");
        // 0 while the tab or its pages are not created yet.
        if (tab == null || tab.fragments == null || tab.fragments.isEmpty()) return 0;
        CouponMainFragment first = (CouponMainFragment) tab.fragments.get(0);
        // 0 while the first page's list is not created yet.
        return first.couponList == null ? 0 : first.couponList.getAdapter().getItemCount();
    }
}
