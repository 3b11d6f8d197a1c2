package com.lantalio.qinghu.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.h.b;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LastUpdateRefreshHeader extends b {
    public LastUpdateRefreshHeader(Context context) {
        this(context, null);
    }

    public LastUpdateRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This format is replaced below, so the last-update time is shown with the later pattern.
        u = new SimpleDateFormat("更新于 HH:mm");
        B = "加载失败，请检查网络";
        A = "加载完成";

        w = "努力加载中...";
        z = "松开刷新";
        y = "努力加载中...";
        x = "努力加载中...";
        u = new SimpleDateFormat("上次更新于 HH:mm");
        // The header starts by showing the current time as the last update.
        a(new Date());
    }
}
