/*
 * Converts dp to whole pixels with the system density, rounded to nearest: 10dp at density 2.75 is
 * 27.5 + 0.5, giving 28.
 */
package com.lantalio.qinghu.util;

import android.content.res.Resources;

/**
 * 像素单位转换工具类
 */

public class DensityUtil {

    public static int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

}
