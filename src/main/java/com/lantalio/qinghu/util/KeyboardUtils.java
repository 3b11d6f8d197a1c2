/*
 * Hides the soft keyboard for an activity, but only when a height check on its decor view suggests
 * the keyboard is showing.
 */
package com.lantalio.qinghu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private static Activity activity;

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.activity = activity;
        if (isKeyboardShowing()) {
            View view = KeyboardUtils.activity.getWindow().peekDecorView();
            InputMethodManager inputMethodManager = (InputMethodManager) KeyboardUtils.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Example: a decor view 1920 pixels tall gives a threshold of 1280, so a visible frame ending
     * at 1100 counts as showing and one ending at 1920 does not.
     */
    private static boolean isKeyboardShowing() {
        int contentViewBottom = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 可见区域底部低于窗口高度的 2/3 时视为软键盘已弹出
        return contentViewBottom * 2 / 3 > rect.bottom;
    }
}
