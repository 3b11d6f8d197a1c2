package com.lantalio.qinghu.toolslibary.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colouring. */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Colours the status bar, darkened by alpha (0 keeps the colour, 255 makes it black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // setStatusBarColor exists from API 21; on earlier versions the bar is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Example: red 200 with alpha 51 keeps 0.8 and gives 160; adding 0.5 rounds to the nearest
        // value.
        float keep = 1 - alpha / 255f;
        int darkened = Color.argb(255,
                (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar backgrounds drawn, otherwise the
        // colour does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darkened);
    }
}
