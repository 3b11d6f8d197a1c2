/*
 * Checks which pages the JavaScript bridge of WebViewH5ForGoodsActivity hands the logged-in user's
 * tokens to. After opening the screen with a url extra, the test takes the object registered under
 * the name tokendata and the WebViewClient from Robolectric's WebView shadow. It then calls
 * onPageStarted directly to simulate navigation. A start on the opening URL's host makes the
 * bridge return the app's access and refresh tokens, and a later start on another host makes both
 * return null.
 */
package com.lantalio.qinghu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The H5 page screen: the tokens its bridge hands to the page's script. */
@RunWith(RobolectricTestRunner.class)
public class WebViewH5ForGoodsActivityTest {

    @Test
    public void tokensGoOnlyToPagesOnTheOpeningHost() throws Exception {
        AppTestSupport.login("13800000002");
        WebViewH5ForGoodsActivity page = Robolectric.buildActivity(WebViewH5ForGoodsActivity.class,
                new Intent().putExtra("url", "https://static.shop-app.example/#/zd?userId=1")).setup().get();
        WebView webView = page.webView;
        assertEquals("https://static.shop-app.example/#/zd?userId=1", shadowOf(webView).getLastLoadedUrl());
        // The bridge is fetched by its registered JavaScript name and its getters are called by
        // reflection; setAccessible lets them be invoked even if the bridge class is not public.
        Object bridge = shadowOf(webView).getJavascriptInterface("tokendata");
        Method accessToken = bridge.getClass().getMethod("getAccessToken");
        Method refreshToken = bridge.getClass().getMethod("getRefreshToken");
        accessToken.setAccessible(true);
        refreshToken.setAccessible(true);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Calling onPageStarted directly takes the place of a real navigation; the bridge's
        // answers follow the host of this URL.
        client.onPageStarted(webView, "https://static.shop-app.example/#/zd?userId=1", null);
        assertEquals(AppApplication.getInstance().getAccessToken(), accessToken.invoke(bridge));
        assertEquals(AppApplication.getInstance().getRefreshToken(), refreshToken.invoke(bridge));

        // a link followed to another site
        client.onPageStarted(webView, "https://pages.other.example/", null);
        // After a start on another host both getters return null, even though the user is still
        // logged in.
        assertNull(accessToken.invoke(bridge));
        assertNull(refreshToken.invoke(bridge));
    }
}
