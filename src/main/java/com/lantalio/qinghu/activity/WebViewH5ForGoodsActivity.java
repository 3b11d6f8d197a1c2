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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.view.H5NoNetView;
import com.lantalio.qinghu.view.ProgressController;
import com.lantalio.qinghu.view.StyledDialog;

import app.dto.CouponItem;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class WebViewH5ForGoodsActivity extends BaseActivity {

    private String[] taobaoUrlPrefixes = new String[]{
            "https://h5.m.taobao.com/trip/", "https://detail.tmall.com/item.htm",
            "https://market.m.taobao.com/app/trip", "https://login.tmall.com/",
            "https://wgo.mmstat.com/chaojihongbao.super.draw"};

    /**
     * Trimmed value of the "url" extra; it may be null or hold HTML markup instead of an address,
     * which loadPageUrl tells apart by scheme. onReceivedError also compares failing addresses
     * against this field.
     */
    protected String url;
    /**
     * Loaded after the opening page fails; onKeyDown checks the previous history entry against it
     * so back never lands on this empty page.
     */
    private String blankUrl = "about:blank";
    private ImageView backButton;
    private ImageView closeButton;
    protected WebView webView;
    protected RelativeLayout webViewContainer;
    private ProgressBar progressBar;
    private Timer timeoutTimer;
    private TimeoutTask timeoutTask;
    private H5NoNetView noNetView;
    /**
     * Registered as the "tokendata" JavaScript object, so page scripts can call its annotated
     * getters; onPageStarted keeps its page host current.
     */
    private final TokenBridge tokenBridge = new TokenBridge();

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.web_view_h5_activity);

        // 返回按钮
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through WebView history first and closes the screen only when no
                // history is left.
                if (webView.canGoBack() == true) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 1、获得url链接
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; the null check keeps trim from
        // throwing, and loadPageUrl treats a null url as non-HTTP.
        url = intent.getStringExtra("url");
        if (url != null) {
            url = url.trim();
        }
        // 2、初始化webview
        initWebView();
        // 3、加载页面
        loadPageUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    @SuppressLint("JavascriptInterface")
    protected void initWebView() {
        // Remote debugging of page content is enabled only when the application flags mark the
        // build as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webViewContainer = (RelativeLayout) findViewById(R.id.webviewcontainer);
        webView = (WebView) findViewById(R.id.detail_webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        // 去掉缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        AppApplication application = AppApplication.getInstance();
        // Tokens are copied once at setup, so the bridge does not see tokens the application
        // changes later.
        tokenBridge.setAccessToken(application.getAccessToken());
        tokenBridge.setRefreshToken(application.getRefreshToken());
        // The home host is the host of the opening address. When url is null it stays null, and
        // equalsIgnoreCase(null) is false, so the bridge then returns no tokens.
        tokenBridge.homeHost = url == null ? null : Uri.parse(url).getHost();
        try {
            // If registration throws, the dialog warns the user; the page still loads, but without
            // the token object.
            webView.addJavascriptInterface(tokenBridge, "tokendata");
        } catch (Exception e) {
            StyledDialog.showStyledDialogWithSound(WebViewH5ForGoodsActivity.this,
                    "提示", "您的系统版本过低，部分功能可能无法使用.", "", "", false);
        }
        // 设置监听
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDownloadListener(new ExternalDownloadListener());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //noetwork layout
        noNetView = (H5NoNetView) findViewById(R.id.nonetview);
        noNetView.setRefreshListener(new H5NoNetView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The view swaps back to the WebView only when a network is active, but the page
                // reloads either way, so an offline retry fails again and onReceivedError can show
                // this view anew.
                if (isNetworkAvailable()) {
                    noNetView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                loadPageUrl();
            }
        });
    }

    protected void loadPageUrl() {
        // Only http or https addresses go through loadUrl, after a cookie sync. Anything else,
        // including null, is rendered as inline HTML with no base URL; for example "<p>hi</p>" is
        // shown as markup.
        if (url != null && (url.startsWith("https://") || url.startsWith("http://"))) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null getActiveNetworkInfo result means no active network and yields false before
        // isAvailable is reached.
        return connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isAvailable();
    }

    // 返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page unless there is none or it is blankUrl; otherwise
            // loading stops and the screen closes. Both branches consume the key here.
            if (webView != null && webView.canGoBack() && isPreviousUrlDifferent(blankUrl)) {
                webView.goBack();
            } else {
                webView.stopLoading();
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isPreviousUrlDifferent(String url) {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        // canGoBack is checked first in onKeyDown, so the current index is at least 1 and index
        // minus one is a real entry. The comparison ignores case, and a null previous URL counts
        // as different.
        String previousWebUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
        return (previousWebUrl == null || !previousWebUrl.equalsIgnoreCase(url));
    }

    private void scheduleTimeout(int delay) {
        // Each call discards any pending timer, so only the most recent stop leads to a hide. The
        // new Timer runs on a daemon thread.
        cancelTimeout();
        timeoutTimer = new Timer(true);
        timeoutTask = new TimeoutTask();
        timeoutTimer.schedule(timeoutTask, delay);
    }

    private void cancelTimeout() {
        // Both references are cleared after cancelling, so a repeated call or a call with nothing
        // scheduled does nothing.
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    /**
     * Drives the progress bar: start shows it and cancels any pending hide, onProgress sets its
     * value, and stop schedules the hide 500 ms later. The callbacks use progressBar, which
     * initWebView assigns before any page reports progress.
     */
    private ProgressController progressController = new ProgressController(
            new ProgressController.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void stop() {
                    scheduleTimeout(500);
                }

                @Override
                public void start() {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    cancelTimeout();
                }
            }
    );

    /**
     * Runs on the Timer thread, so it posts a message instead of touching the view directly.
     */
    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 10000;
            timeoutHandler.sendMessage(message);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so the bar is changed there. 10000 is simply the code TimeoutTask sends.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 10000) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }
    };

    /** Hands the tokens only to a page on the host of the address this screen was opened with. */
    private static class TokenBridge {
        private String accessToken;
        private String refreshToken;
        private String homeHost;
        /**
         * Written by onPageStarted on the UI thread and read when page scripts call the getters;
         * volatile makes the latest host visible to those calls.
         */
        private volatile String pageHost;

        public void setAccessToken(String aAccessToken) {
            accessToken = aAccessToken;
        }

        public void setRefreshToken(String aRefreshToken) {
            refreshToken = aRefreshToken;
        }

        private boolean onHomePage() {
            // Host match ignores case: a home host "m.example.com" and a page host "M.Example.com"
            // match. A null page host never matches.
            return pageHost != null && pageHost.equalsIgnoreCase(homeHost);
        }

        @JavascriptInterface
        public String getAccessToken() {
            // Page scripts get the token only while the current page is on the home host;
            // otherwise they receive null.
            return onHomePage() ? this.accessToken : null;
        }

        @JavascriptInterface
        public String getRefreshToken() {
            return onHomePage() ? this.refreshToken : null;
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String thisUrl = url;
            String localUrl = "";
            try {
                if (thisUrl != null) {
                    if (thisUrl.length() > 8) {
                        localUrl = thisUrl.substring(0, 8).toLowerCase();
                    } else {
                        localUrl = thisUrl.toLowerCase();
                    }
                    if (localUrl.startsWith("http://")
                            || localUrl.startsWith("https://")) {
                        // 不拦截请求
                    } else {
                        if (url.startsWith("pinduoduo://") && url.indexOf("goods_id=") == -1) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception ee) {
                            }
                            return true;
                        } else if (url.startsWith("pinduoduo://") && url.indexOf("goods_id=") != -1) {
                            // The id is the text between "goods_id=" (9 characters, hence i + 9)
                            // and the next '&'. For example, "...goods_id=123&x=1" gives "123".
                            final int i = url.indexOf("goods_id=");
                            final String goodsId = url.substring(i + 9, url.indexOf('&', i + 1));
                            // The server is asked for a converted link for this user. The answer
                            // arrives later in the callback, so the method returns true at once.
                            String requestUrl = "https://gate.shop-api.example/services/qhcoupon/api/trans/pdd?userId=" + AppApplication.getInstance().getUserId() + "&goodsId=" + goodsId;

                            GetRequest request = RequestFactory.get();
                            request.url(requestUrl);
                            ((RequestBuilder) request).build().execute(new JsonCallback<String>(new ResponseParser()) {
                                @Override
                                public void onError(Call c, Exception e, int id, int i) {
                                    Log.w("拼多多", "获取优惠链接出错：" + goodsId);
                                }

                                @Override
                                public void onResponse(String response, int t) {
                                    // An empty response falls back to the original link. After
                                    // launching it, the WebView steps back off the page that
                                    // produced the link.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri uri;
                                    if (!TextUtils.isEmpty(response)) {
                                        uri = Uri.parse(response);
                                    } else {
                                        uri = Uri.parse(thisUrl);
                                    }
                                    intent.setData(uri);
                                    startActivity(intent);
                                    webView.goBack();
                                }
                            });
                            return true;
                        } else if (url.startsWith("suning://")) {
                            if (!url.contains("backurl=undefined")) {
                                if (url.indexOf("backurl=&") > -1) {
                                    url = url.replace("backurl=&", "backurl=qinghu://&");
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                return true;
                            } else {
                                // 回调地址缺失，改为向服务端获取商品链接
                                showLoading();
                                // The seller and goods ids for the lookup come from the CouponItem
                                // in the "favourItem" extra; the loading indicator stays up until
                                // either callback runs.
                                Serializable serializable = WebViewH5ForGoodsActivity.this.getIntent().getSerializableExtra("favourItem");

                                CouponItem item = (CouponItem) serializable;

                                final String goodsId = item.getItemId();
                                String requestUrl = "https://gate.shop-api.example/services/qhcoupon/api/suning-goods-link?"
                                        + "supplierCode=" + item.getSellerId()
                                        + "&goodsId=" + goodsId
                                        + "&" + "userId=" + AppApplication.getInstance().getUserId();

                                GetRequest request = RequestFactory.get();
                                request.url(requestUrl);
                                ((RequestBuilder) request).build().execute(new JsonCallback<String>(new ResponseParser()) {
                                    @Override
                                    public void onError(Call c, Exception e, int id, int i) {
                                        Log.w("苏宁", "获取优惠链接出错：" + goodsId);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onResponse(String response, int t) {
                                        hideLoading();
                                        if (!TextUtils.isEmpty(response)) {
                                            if (response.startsWith("[")) {
                                                response = response.substring(1);
                                            }
                                            if (response.endsWith("]")) {
                                                response = response.substring(0, response.length() - 1);
                                            }
                                            webView.loadUrl(response);
                                        } else {
                                            webView.loadUrl(thisUrl);
                                        }
                                    }
                                });
                                return true;
                            }
                        } else {
                            // Any other non-HTTP scheme is handed to the system as a VIEW intent.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(thisUrl));
                            startActivity(intent);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
            }

            try {
                for (String urlPrefix : taobaoUrlPrefixes) {
                    if (thisUrl != null && thisUrl.startsWith(urlPrefix)) {
                        // 使用taobao协议打开直接跳转到淘宝客户端
                        webView.stopLoading();
                        String taobaoUrl = "taobao://" + thisUrl.substring(8);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(taobaoUrl));
                        startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The host is recorded at each page start so the bridge always checks the page now
            // showing, not the opening one.
            tokenBridge.pageHost = url == null ? null : Uri.parse(url).getHost();
            // Restarts the controller for the new page before fresh progress values arrive.
            progressController.reset();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (failingUrl.startsWith("qinghu://")) {
                //返回上一页
                webView.goBack();
            } else if (failingUrl.equalsIgnoreCase(url)) {
                webView.loadUrl(blankUrl);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        if (!isNetworkAvailable()) {
                            noNetView.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with certificate errors is not loaded.
            handler.cancel();
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView progress, 0 to 100, becomes the controller's limit, and the controller then
            // advances the bar through its listener.
            progressController.setLimit(newProgress);
        }
    }

    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not fetched by the WebView; the address goes to whatever app handles a
            // VIEW intent for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

}
