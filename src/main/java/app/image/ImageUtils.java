package app.image;

import android.content.Context;

/**
 * dp/px conversions for image sizes.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** dp to pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest. For example, 10dp at density 2.75 is
        // 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** pixels to dp, rounded. */
    public static int px2dp(Context context, int px) {
        // For example, 28px at density 2.75 is 10.18, plus 0.5 truncates to 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
