/*
 * Shows one task dialog whose background, when tapped, opens the task's action link and reports
 * the task as completed. The dialog and context are static, so show first dismisses any open
 * dialog. show tags the background view with the TaskItem, and the shared click listener reads
 * that tag back. The close button only dismisses.
 */
package com.lantalio.qinghu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.util.GoodsLinkHelper;

import app.dto.TaskResponse;
import app.task.TaskReward;

public class RedPacketDialog {
    private static Context context;
    private static Dialog dialog;
    private  static  View.OnClickListener  closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_close_sign:
                    dismiss();
                    break;
                case R.id.rl_background:
                    Object  object = view.getTag();
                    TaskResponse.TaskItem taskItem =  (TaskResponse.TaskItem)object;
                    // The link and task completion run only when the stored context is a
                    // MainActivity. Otherwise the tap does nothing and the dialog stays open.
                    if (RedPacketDialog.context instanceof  MainActivity) {
                        GoodsLinkHelper.openTaobaoUrl(taskItem.getActionUrl(), (Activity) RedPacketDialog.context);
                        TaskReward.completeTask(taskItem.getTaskCode(), RedPacketDialog.context, null, null);
                        dialog.dismiss();

                    }
                    break;
            }

        }
    };

    public static void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public static void show(@NonNull Context context, TaskResponse.TaskItem  taskItem) {
        dismiss();
        RedPacketDialog.context = context;
        dialog = new Dialog(context, R.style.update_dialog);
        dialog.setContentView(R.layout.dialog_hb618);
        LinearLayout layout = dialog.findViewById(R.id.ll_mini_ad);
        dialog.findViewById(R.id.btn_close_sign).setOnClickListener(closeListener);
        dialog.findViewById(R.id.rl_background).setOnClickListener(closeListener);
        // The click handler casts this tag back to TaskItem. It is set before dialog.show(), so it
        // is present for any tap.
        dialog.findViewById(R.id.rl_background).setTag(taskItem);
        dialog.show();
    }
}
