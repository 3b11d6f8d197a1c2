/*
 * Positive-button handler for the forced-upgrade dialog that UpdateCheckCallback builds. A click
 * passes the captured version to MainActivity.downloadApk, and the download progress is shown on
 * the activity that asked for the update check.
 */
package com.lantalio.qinghu.activity;

import android.content.DialogInterface;

import app.dto.AppVersionResponse;

class ForceUpgradeClickListener implements DialogInterface.OnClickListener {
    final UpdateCheckCallback updateCheckCallback;
    final AppVersionResponse.AppVersion version;

    ForceUpgradeClickListener(UpdateCheckCallback updateCheckCallback, AppVersionResponse.AppVersion version) {
        this.updateCheckCallback = updateCheckCallback;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updateCheckCallback.mainActivity.downloadApk(version, updateCheckCallback.activity);
    }
}
