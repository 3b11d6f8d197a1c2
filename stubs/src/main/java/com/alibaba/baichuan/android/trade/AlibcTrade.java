// Stand-in (not served by any registry) for the Alibaba Baichuan trade SDK
// (com.alibaba.baichuan.android.trade.AlibcTrade): opening a goods URL hands it to the system
// (Intent.ACTION_VIEW) and reports the outcome to the app's callback.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    /** Error code reported when no app on the device can open the URL (or the URL is empty). */
    public static final int ERROR_CANNOT_OPEN = 1;

    /**
     * Opens url with the system; the WebView arguments are for an in-app page, which the stand-in
     * does not show. Returns 0 when the page was handed over, else ERROR_CANNOT_OPEN.
     */
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        Log.i("AlibcTrade", "open " + url + " (" + showParams + ")");
        if (url == null || url.isEmpty()) {
            callback.onFailure(ERROR_CANNOT_OPEN, "empty url");
            return ERROR_CANNOT_OPEN;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(ERROR_CANNOT_OPEN, "no app can open " + url);
            return ERROR_CANNOT_OPEN;
        }
        callback.onTradeSuccess(new AlibcTradeResult("open"));
        return 0;
    }
}
