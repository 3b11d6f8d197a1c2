/*
 * Customises the SmartRefresh classic pull-down header with fixed Chinese status texts and an
 * hour-and-minute "last updated" stamp, which is set to the moment of construction.
 */
package com.lantalio.qinghu.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LastUpdateRefreshHeader extends ClassicsHeader {
    /**
     * Passes null attributes so that code-built headers go through the same setup as headers
     * inflated from XML.
     */
    public LastUpdateRefreshHeader(Context context) {
        this(context, null);
    }

    public LastUpdateRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLastUpdateFormat = new SimpleDateFormat("更新于 HH:mm");
        mTextFailed = "加载失败，请检查网络";
        mTextFinish = "加载完成";

        mTextPulling = "努力加载中...";
        mTextRelease = "松开刷新";
        mTextLoading = "努力加载中...";
        mTextRefreshing = "努力加载中...";
        // This second format assignment replaces the one above, so the stamp uses this pattern.
        mLastUpdateFormat = new SimpleDateFormat("上次更新于 HH:mm");
        // Shows the current time as the last update, in the pattern set just above.
        setLastUpdateTime(new Date());
    }
}
