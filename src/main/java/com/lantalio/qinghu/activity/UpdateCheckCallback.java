/*
 * Handles the response to the update check posted by MainActivity.checkUpdate. A missing, empty or
 * non-200 response, or a version no newer than the installed one, ends quietly on MainActivity and
 * shows an up-to-date message on any other activity. Each newer version on the main channel opens
 * a dialog: skippable versions offer upgrade or cancel, and forced versions offer upgrade or exit.
 * The button listeners reach back through mainActivity and activity.
 */
package com.lantalio.qinghu.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.dto.AppVersionResponse;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseCallback;
import com.lantalio.qinghu.view.StyledDialog;

import okhttp3.Call;

class UpdateCheckCallback extends JsonCallback<AppVersionResponse> {
    /**
     * mainActivity gives the listeners access to downloadApk and the tab host. activity is the
     * screen that asked for the check; it owns the loading state and hosts the dialogs.
     */
    final MainActivity mainActivity;
    final BaseActivity activity;

    UpdateCheckCallback(MainActivity mainActivity, ResponseCallback callback, BaseActivity activity) {
        super(callback);
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onResponse(AppVersionResponse result, int id) {
        activity.hideLoading();
        // The status is compared as the string "200". Any of the three conditions ends the check
        // without an upgrade dialog.
        if (result == null || result.getVersionCount() == 0 || !"200".equals(result.getStatus())) {
            if (!(activity instanceof MainActivity)) {
                StyledDialog.showStyledDialogWithSound(activity, "升级提示", "恭喜，您现在使用的是最新版本。", "", "", false);
            }
            return;
        }
        AppApplication application = AppApplication.getInstance();
        for (AppVersionResponse.AppVersion version : result.getVersions()) {
            // Only entries on the main channel count, matching the channel that checkUpdate sends.
            // Several newer main entries would each open their own dialog.
            if (
                    "main".equals(version.getChannel())
            ) {
                // Example: an installed versionCode of 12 and a server version of 13 opens the
                // dialog; a server version of 12 or lower goes to the up-to-date branch.
                if (application.versionCode < version.getVersion()) {
                    AlertDialog.Builder builder;
                    DialogInterface.OnClickListener trueClickLattener, falseClickLattener;
                    String trueOperateStr, falseOperateStr;
                    if (version.isCanSkip()) {
                        //非强制更新
                        builder = new AlertDialog.Builder(activity);
                        builder.setTitle("发现新版本，是否更新？");
                        builder.setMessage(version.getSummary());
                        //升级
                        trueOperateStr = "升级";
                        trueClickLattener = new UpgradeClickListener(this, version);
                        //取消
                        falseOperateStr = "取消";
                        falseClickLattener = new TabTooltipClickListener(this);
                    } else {
                        //强制更新
                        builder = new AlertDialog.Builder(activity);
                        //您的青鹄版本过旧，请下载后根据提示安装！
                        builder.setTitle("您的青鹄版本过旧，请下载后根据提示安装！");
                        builder.setMessage(version.getSummary());
                        //立即升级
                        trueOperateStr = "现在升级";
                        trueClickLattener = new ForceUpgradeClickListener(this, version);
                        //退出
                        falseOperateStr = "退出";
                        falseClickLattener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // System.exit(0) ends the whole process, so the only way to
                                // decline a forced upgrade is to leave the app.
                                System.exit(0);
                            }
                        };
                    }
                    builder.setPositiveButton(trueOperateStr, trueClickLattener);
                    builder.setNegativeButton(falseOperateStr, falseClickLattener);
                    AlertDialog dialog1 = builder.create();
                    dialog1.show();
                    // Other popups are closed after the upgrade dialog is shown.
                    StyledDialog.dismissDialog();
                    if (mainActivity.clipDialog != null)
                        mainActivity.clipDialog.dismiss();
                } else {
                    if (!(activity instanceof MainActivity)) {
                        StyledDialog.showStyledDialogWithSound(activity, "升级提示", "恭喜，您现在使用的是最新版本。", "", "", false);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int arg1, int arg2) {
        // On failure the loading state is hidden and a toast is shown; the check is not retried.
        activity.hideLoading();
        activity.showToast("检测更新失败");
    }
}
