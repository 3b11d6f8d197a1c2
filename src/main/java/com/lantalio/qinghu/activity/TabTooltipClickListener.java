package com.lantalio.qinghu.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import n.a.a.e_2;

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
            e_2 badge = new e_2(this.updateCheckCallback.mainActivity);
            badge.a("");
            badge.a(v);
            badge.a(53);

        } catch (Exception e) {

        }
    }
}
