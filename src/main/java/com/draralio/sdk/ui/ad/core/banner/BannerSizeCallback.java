/*
 * Receives each page holder's size and posts a BannerResizeTask, so the pager is resized only once
 * the container has been laid out.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.widget.LinearLayout;

import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;

import ad.entity.AdEntity;

class BannerSizeCallback implements AdViewHolder.SizeChangeListener {
    final BannerPagerLayout pagerLayout;
    final AdViewHolder holder;
    final AdEntity entity;

    BannerSizeCallback(BannerPagerLayout pagerLayout, AdViewHolder holder, AdEntity entity) {
        this.pagerLayout = pagerLayout;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onSizeChanged(final int width, final int height) {
        if (pagerLayout.container2 != null) {
            // A nonzero width on the holder's ad clears the container's margins; the cast expects
            // a LinearLayout parent.
            if (null != holder.adEntity && holder.adEntity.getWidth() != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pagerLayout.container2.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    pagerLayout.container2.setLayoutParams(layoutParams);
                }
            }
        }
        // The task takes height before width.
        pagerLayout.container.post(new BannerResizeTask(this, height, width));
    }
}
