/*
 * Shows the view when ExternalOpenManager's type is at least the given level and hides it with
 * GONE otherwise. For example, type 2 shows level 1 and 2 views but hides level 3.
 */
package comment.ui;

import android.view.View;

import ui.listener.ExternalOpenManager;

/**
 * 按等级显示或隐藏组件
 */

public class ViewLevelUtil {

    public static void setVisibilityForLevel(View view, int level) {
        if (ExternalOpenManager.getInstance().getType() >= level) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
