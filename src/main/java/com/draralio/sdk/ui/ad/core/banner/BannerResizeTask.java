/*
 * Runs after layout. It sets the pager's height from its measured width and the reported size,
 * then stores the height in the entity's request extras and reports an exposure.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.widget.RelativeLayout;

import ad.report.event.AdReporter;

class BannerResizeTask implements Runnable {
    final BannerSizeCallback callback;
    final int heightValue;
    final int widthValue;

    BannerResizeTask(BannerSizeCallback callback, int heightValue, int widthValue) {
        this.callback = callback;
        this.heightValue = heightValue;
        this.widthValue = widthValue;
    }

    @Override
    public void run() {
        // The cast expects the pager's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) callback.pagerLayout.viewPager.getLayoutParams();
        layoutParams.width = callback.pagerLayout.viewPager.getMeasuredWidth();
        // Integer math: a measured width of 1080 with a reported size of 1080 by 540 gives 1080
        // times 540 divided by 1080, which is 540.
        layoutParams.height = (int) (layoutParams.width * heightValue / widthValue);
        callback.pagerLayout.viewPager.setLayoutParams(layoutParams);
        callback.entity.getRequestExtras().adPosition = callback.entity.getRequestExtras().adIndex = heightValue;
        AdReporter.getInstance().reportExpose(callback.entity, callback.pagerLayout.container2);
    }
}
