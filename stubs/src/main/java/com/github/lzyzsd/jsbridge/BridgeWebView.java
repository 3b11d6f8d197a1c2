// Stand-in (not served by any registry) for JsBridge (com.github.lzyzsd.jsbridge): a WebView whose
// page can call the handlers the app registers, by name, with a string and a reply callback
// (window.WebViewJavascriptBridge.callHandler(name, data, function(reply) {...})).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String JS_NAME = "JsBridgeNative";

    /** Defines window.WebViewJavascriptBridge in the page and fires WebViewJavascriptBridgeReady. */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var seq=0,waiting={};"
            + "window.WebViewJavascriptBridge={init:function(){},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb_'+(++seq);waiting[id]=cb;}"
            + JS_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_reply:function(id,data){var cb=waiting[id];if(cb){delete waiting[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String handlerName, final String data, final String callbackId) {
                // Called on the WebView's JS thread; handlers run on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callLocalHandler(handlerName, data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String reply) {
                                if (callbackId != null && callbackId.length() > 0) {
                                    runScript("WebViewJavascriptBridge._reply('" + callbackId + "',"
                                            + JSONObject.quote(reply) + ");");
                                }
                            }
                        });
                    }
                });
            }
        }, JS_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Runs the handler registered under handlerName with data and function, as a call from the
     * page does. Returns false when no handler has that name.
     */
    public boolean callLocalHandler(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            Log.w("BridgeWebView", "no handler registered for " + handlerName);
            return false;
        }
        handler.handler(data, function);
        return true;
    }

    /** Puts the bridge script into the current page. */
    void injectBridge() {
        runScript(BRIDGE_JS);
    }

    /** Replies may come from any thread; scripts run on the UI thread. */
    private void runScript(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
