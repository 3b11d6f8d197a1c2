package app.util;

import android.content.Context;

/**
 * Screen size and dp/px conversions from the context's display metrics.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen density in dpi, e.g. 480. */
    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Pixels per dp, e.g. 3.0. */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded: 90 dp at density 3 is 270. */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative values, e.g. 1 dp at
        // density 2.625 gives 3.125 and so 3.
        return (int) (dp2pxRaw(context, dp) + 0.5f);
    }

    /**
     * Same as dp2px.
     */
    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * Same as dp2px.
     */
    public static int dipToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** dp to pixels, unrounded. */
    public static float dp2pxRaw(Context context, int dp) {
        return dp * getScreenDensity(context);
    }
}
