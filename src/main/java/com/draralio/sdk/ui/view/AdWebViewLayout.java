package com.draralio.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Shows an ad's web cover (a page given by URL) in a feed row.
 */
public class AdWebViewLayout extends FrameLayout {

    private WebView webView;

    public AdWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebData(String url) {
        // The WebView is created on first use and reused, so later calls load the new URL into the
        // same view.
        if (webView == null) {
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps navigation inside this view instead of handing links to
            // a browser.
            webView.setWebViewClient(new WebViewClient());
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        webView.loadUrl(url);
    }
}
