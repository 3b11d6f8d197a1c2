/*
 * Negative-button handler for the skippable-upgrade dialog. It dismisses the dialog and binds a
 * QBadgeView to the first child of the third tab indicator in MainActivity's tab host. The lookup
 * depends on casting the tab layout, and any exception there is ignored, which leaves no badge.
 */
package com.lantalio.qinghu.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import q.rorbin.badgeview.QBadgeView;

class TabTooltipClickListener implements DialogInterface.OnClickListener {
    final UpdateCheckCallback updateCheckCallback;

    TabTooltipClickListener(UpdateCheckCallback updateCheckCallback) {
        this.updateCheckCallback = updateCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            // 第三个标签的图标上加标记
            LinearLayout l = ((LinearLayout) ((RelativeLayout)this.updateCheckCallback.mainActivity.tabHost.getTabWidget().getChildTabViewAt(2)).getChildAt(0));
            View v = l.getChildAt(0);
            QBadgeView badge = new QBadgeView(this.updateCheckCallback.mainActivity);
            badge.setBadgeText("");
            badge.bindTarget(v);
            badge.setBadgeGravity(53);

        } catch (Exception e) {

        }
    }
}
