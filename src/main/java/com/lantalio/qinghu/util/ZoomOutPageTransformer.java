package com.lantalio.qinghu.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages away from the centre shrink (to 85%) and fade (to 50%), as in the Android training
 * sample of the same name.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one width away are only hidden. Their scale and translation stay as last
        // set.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = page.getHeight() * (1 - scale) / 2;
        float horzMargin = page.getWidth() * (1 - scale) / 2;
        // Moves the shrunk page back toward the centre, so the gap left by shrinking closes.
        page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha follows the scale: at position 0.1 the scale is 0.9 and alpha is 0.5 + 0.05/0.15 *
        // 0.5 ≈ 0.67. From 0.15 outward it is 0.5.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
