package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The H5 game's JsBridge handlers, driven as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebViewH5ForGameActivityTest {

    private WebViewH5ForGameActivity game;
    /**
     * A one-element array, so that the anonymous callback can store the answer in a field the test
     * can read.
     */
    private final String[] reply = new String[1];

    @Before
    public void setUp() {
        AppTestSupport.server();
        game = Robolectric.buildActivity(WebViewH5ForGameActivity.class,
                new Intent().putExtra("url", "http://cb.partner.example:887/tree")).setup().get();
    }

    /**
     * Clears any earlier answer so the wait cannot pass on it. It asserts that a handler is
     * registered under that name, then blocks until the callback fires.
     */
    private String call(String handler, String data) {
        reply[0] = null;
        assertTrue(game.webView.callLocalHandler(handler, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                reply[0] = data;
            }
        }));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    /**
     * methodParam goes in as a JSON string nested inside the outer object. A null type is added as
     * JSON null.
     */
    private static String method(String url, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("methodUrl", url);
        m.addProperty("methodType", type);
        m.addProperty("methodParam", "{\"userId\":\"game-test\"}");
        return m.toString();
    }

    @Test
    public void webMethodCallRoundTrip() {
        String tree = "http://cb.partner.example:887/tree/api";
        // POST form, then GET with the params in the query: the answer of the stand-in goes back
        assertEquals(5, JsonParser.parseString(call("webMethodCall", method(tree, "post"))).getAsJsonObject().get("growth").getAsInt());
        // With methodType null, the call goes out as GET with the params in the query. userId
        // comes back to show the params arrived.
        JsonObject state = JsonParser.parseString(call("webMethodCall", method(tree, null))).getAsJsonObject();
        assertEquals("game-test", state.get("userId").getAsString());
        assertEquals(5, state.get("growth").getAsInt());
    }

    @Test
    public void nonHttpMethodUrlAnswersError() {
        // Any scheme other than http(s), including the app's own, gets the literal answer "error"
        // and no request.
        assertEquals("error", call("webMethodCall", method("ftp://cb.partner.example/tree/api", "get")));
        assertEquals("error", call("webMethodCall", method("qinghu://task", "post")));
    }
}
