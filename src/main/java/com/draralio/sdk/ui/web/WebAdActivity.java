package com.draralio.sdk.ui.web;

import android.content.Context;

/**
 * An ad's landing page, opened by the ad click handler.
 */
public class WebAdActivity extends WebActivity {

    public static void start(Context context, String url, String title) {
        // Uses the same url and title extras as WebActivity; only the launched screen differs.
        start(context, WebAdActivity.class, url, title);
    }
}
