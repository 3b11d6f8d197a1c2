/*
 * Hosts an H5 game page in a full-screen BridgeWebView whose address comes from the url intent
 * extra. onCreate trims that value, initWebView configures the view, registers three JavaScript
 * bridge handlers and attaches the clients, and loadUrl then loads it either as a web address or
 * as inline HTML. Page progress flows from ProgressChromeClient into progressHelper, whose
 * listener shows the bar and, when loading stops, arms a 500 ms Timer whose task posts message
 * 10000 to uiHandler to hide and reset the bar on the main thread. A failed main load swaps in
 * about:blank and, when offline, the no-network view, whose refresh button retries loadUrl.
 */
package com.lantalio.qinghu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.view.H5NoNetView;
import com.lantalio.qinghu.view.ProgressController;
import com.lantalio.qinghu.view.StyledDialog;

import com.google.gson.Gson;
import app.dto.MethodInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class WebViewH5ForGameActivity extends BaseActivity {

    /**
     * The pending hide-the-progress-bar job and its timer; both are null when nothing is pending,
     * and cancelTimeout clears them together.
     */
    private TimeoutTask timeoutTask;
    private Timer timer;
    private ProgressBar progressBar;
    private H5NoNetView noNetView;

    /**
     * Blank page loaded when the main URL fails; the back key also refuses to return to it.
     */
    private String defaultUrl = "about:blank";
    /**
     * Trimmed intent extra: null, an http(s) address, or HTML text. Its host is the only host
     * webMethodCall will proxy to.
     */
    protected String url;
    protected RelativeLayout webContainer;
    protected BridgeWebView webView;


    /**
     * start shows the bar and cancels any pending hide, onProgress mirrors the value, and stop
     * schedules the hide 500 ms later so a finished bar stays visible briefly.
     */
    private ProgressController progressHelper = new ProgressController(
            new ProgressController.ProgressListener() {

                @Override
                public void start() {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    cancelTimeout();
                }

                @Override
                public void onProgress(int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void stop() {
                    scheduleTimeout(500);
                }
            });

    /**
     * Cancels first so only one hide is ever pending. A new daemon Timer is built each time
     * because a cancelled java.util.Timer cannot schedule again.
     */
    private void scheduleTimeout(int delay) {
        cancelTimeout();
        timer = new Timer(true);
        timeoutTask = new TimeoutTask();
        timer.schedule(timeoutTask, delay);
    }

    // 判断上一页的地址是否与给定地址不同
    private boolean isNotPreviousUrl(String url) {
        WebBackForwardList list = webView.copyBackForwardList();
        String previousUrl = list.getItemAtIndex(list
                .getCurrentIndex() - 1).getUrl();
        return previousUrl == null || !previousUrl.equalsIgnoreCase(url);
    }

    /**
     * Runs on the Timer's background thread, so it cannot touch views and instead posts message
     * 10000 to uiHandler.
     */
    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 10000;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Does nothing when nothing is pending; purge drops the cancelled task from the timer queue.
     */
    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage can update views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 10000 is handled; resetting progress to 0 makes the next page start
            // from an empty bar.
            if (msg.what == 10000) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }
    };

    @SuppressLint("JavascriptInterface")
    protected void initWebView() {
        // Remote debugging of web content is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webContainer = (RelativeLayout) this
                .findViewById(R.id.webviewcontainer);

        webView = (BridgeWebView) findViewById(R.id.detail_webview);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // JavaScript must be enabled for the page to reach the bridge handlers registered below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 展示任务提示对话框
        webView.registerHandler("taskJsHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                StyledDialog.showTaskDialog(WebViewH5ForGameActivity.this, "种树小技巧", "每观看一次广告，可以为您的苹果树获取5点成长值", function);
            }
        });
        // 请求关闭当前H5
        webView.registerHandler("webCloseRequest", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                WebViewH5ForGameActivity.this.finish();
            }
        });
        // 统一处理WEB请求
        webView.registerHandler("webMethodCall", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                Log.i("WebViewJsHandler","handler = webMethodCall, data from web = " + data);

                Gson jsonSerializer = new Gson();
                MethodInfo methodInfo = jsonSerializer.fromJson(data, MethodInfo.class);
                com.lantalio.qinghu.toolslibary.http.request.Call methodCall = null;
                JsonCallback jsonCallback = null;
                if (methodInfo.getMethodType() == null) {
                    methodInfo.setMethodType("get");
                }
                String pageUrl = webView.getUrl();
                String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
                String homeHost = url == null ? null : Uri.parse(url).getHost();
                if (pageHost == null || !pageHost.equalsIgnoreCase(homeHost) ||
                        methodInfo.getMethodUrl() == null ||
                        !(methodInfo.getMethodUrl().startsWith("http://") || methodInfo.getMethodUrl().startsWith("https://")) ||
                        !pageHost.equalsIgnoreCase(Uri.parse(methodInfo.getMethodUrl()).getHost())) {
                    function.onCallBack("error");
                    return;
                }
                // Lower-casing accepts GET or Post. Any other type returns without a request or a
                // reply to the page.
                switch (methodInfo.getMethodType().toLowerCase()) {
                    case "get":
                        StringBuilder paramGet = new StringBuilder();
                        if (methodInfo.getMethodParam() != null) {
                            // methodParam is itself a JSON string and is parsed a second time into
                            // a map.
                            Map<String, String> map = jsonSerializer.fromJson(methodInfo.getMethodParam(), Map.class);
                            for (String key : map.keySet()) {
                                paramGet.append("&" + key + "=" + map.get(key));
                            }
                        }
                        if (paramGet.length() > 0) {
                            // Each pair is prefixed with an ampersand and the leading one is then
                            // dropped. For example {"a":"1","b":"2"} becomes a=1&b=2, giving
                            // methodUrl?a=1&b=2. Keys and values are appended as given.
                            paramGet.deleteCharAt(0);
                        }
                        RequestBuilder requestBuilderGet = RequestFactory.createGet();
                        requestBuilderGet.setUrl(methodInfo.getMethodUrl() + ((paramGet.length() > 0) ? ("?" + paramGet) : ""));
                        methodCall = requestBuilderGet.build();
                        // On error only a log line is written and the page gets no reply.
                        jsonCallback = new JsonCallback<String>(new ResponseParser()) {
                            @Override
                            public void onError(Call call, Exception e, int id, int total) {
                                Log.w("WebViewJsHandler","请求出错：" + data);
                            }

                            @Override
                            public void onSuccess(String response, int id) {
                                // Newlines and carriage returns become spaces, so the page
                                // receives the body as a single line.
                                function.onCallBack(response.replace('\n',' ').replace('\r',' '));
                            }
                        };

                        break;
                    case "post":
                        RequestBuilder requestBuilderPost = RequestFactory.createForm();
                        requestBuilderPost.setUrl(methodInfo.getMethodUrl());
                        if (methodInfo.getMethodParam() != null) {
                            Map<String, String> map = jsonSerializer.fromJson(methodInfo.getMethodParam(), Map.class);
                            // The cast relies on createForm returning a FormHttpRequest; each map
                            // entry becomes one form field.
                            FormHttpRequest request = (FormHttpRequest) requestBuilderPost;
                            for (String key : map.keySet()) {
                                request.addParam(key, map.get(key));
                            }
                        }
                        methodCall = requestBuilderPost.build();
                        jsonCallback = new JsonCallback<String>(new ResponseParser()) {
                            @Override
                            public void onError(Call call, Exception e, int id, int total) {
                                Log.w("WebViewJsHandler","请求出错：" + data);
                            }

                            @Override
                            public void onSuccess(String response, int id) {
                                function.onCallBack(response.replace('\n',' ').replace('\r',' '));
                            }
                        };

                        break;
                    default:
                        return;
                }
                // Reached only from the get and post branches, which both set methodCall and
                // jsonCallback.
                methodCall.enqueue(jsonCallback);
            }
        });

        // Extending BridgeWebViewClient keeps bridge messages flowing, and the chrome client feeds
        // load progress to progressHelper.
        webView.setWebViewClient(new H5WebViewClient(webView));
        webView.setWebChromeClient(new ProgressChromeClient());

        // Downloads are handed to the system as an ACTION_VIEW intent rather than handled in the
        // WebView.
        webView.setDownloadListener(new DownloadStarter());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noNetView = findViewById(R.id.nonetview);
        noNetView.setRefreshListener(new H5NoNetView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The web view is restored only once the network is back, but loadUrl runs
                // regardless. If still offline, the load fails again and onReceivedError shows the
                // no-network view again.
                if (isNetworkAvailable()) {
                    noNetView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

                loadUrl();
            }
        });

    }

    // 网页地址直接加载，否则按HTML内容加载
    protected void loadUrl() {
        // Anything that is not an http(s) address, null included, is rendered as HTML text with no
        // base URL; for example "<p>hi</p>" is displayed as a paragraph.
        if (url != null
                && (url.startsWith("https://") || url.startsWith("http://"))) {
            // createInstance must precede getInstance, which throws if no instance exists; cookies
            // are synced before the page requests them.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    private class DownloadStarter implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Receives the WebView's 0–100 progress for the current page.
            progressHelper.setLimit(newProgress);
        }
    }

    private class H5WebViewClient extends BridgeWebViewClient {
        public H5WebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page restarts the progress tracking.
            progressHelper.reset();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (failingUrl.startsWith("qinghu://")) {
                webView.goBack();
                return;
            }

            // Only a failure of the main url triggers the fallback; failures of other pages or
            // resources are ignored.
            if (!failingUrl.equalsIgnoreCase(url)) {
                return;
            }

            webView.loadUrl(defaultUrl);
            // clearHistory runs 500 ms later, after about:blank has started loading, so the
            // history left behind begins at the blank page.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                    // The no-network view appears only when the device is really offline; other
                    // failures leave the blank page showing.
                    if (!isNetworkAvailable()) {
                        noNetView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书无效时不再继续加载
            handler.cancel();
        }
    }

    /**
     * True only when an active network exists and reports itself available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return ((cm.getActiveNetworkInfo() != null) && cm
                .getActiveNetworkInfo().isAvailable());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature must come before content is set.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.web_view_h5_game_activity);

        url = getIntent().getStringExtra("url");
        if (url != null) {
            // Trimming keeps the scheme checks and the failingUrl comparison free of stray
            // whitespace.
            url = url.trim();
        }

        // The view, bridge handlers and clients must be set up before the first load.
        initWebView();

        loadUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed and then the WebView is destroyed to release its resources with
        // the activity.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in web history unless the previous entry is about:blank; otherwise
        // loading stops and the activity finishes. For example, with history [about:blank, game
        // page], back closes the screen. Both branches return false, so super.onKeyDown never sees
        // the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()
                    && isNotPreviousUrl(defaultUrl)) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                webView.stopLoading();
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
