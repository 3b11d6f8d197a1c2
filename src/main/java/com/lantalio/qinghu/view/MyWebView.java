/*
 * WebView whose constructors all pass the context through createCompatContext first. On API 21 and
 * 22 the view is built on a context created from a new default Configuration, not on the caller's
 * context; on other levels the caller's context is used unchanged.
 */
package com.lantalio.qinghu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(createCompatContext(context));
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
    }

    /**
     * The four-argument WebView constructor exists only from API 21, which is why this constructor
     * is marked with TargetApi.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 兼容包裹：在 Android 5.0/5.1 上改用以全新配置创建的上下文
     */
    private static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The returned context is a new configuration context, not the caller's Activity. On
            // these versions getContext() on this view is therefore not an Activity.
            context = context.createConfigurationContext(new Configuration());
        }

        return context;
    }

}
