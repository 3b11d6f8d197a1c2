/*
 * Checks once whether a downloaded ad app is now installed and, if so, reports its open urls and
 * marks its database row. It reads the row by package name and parses the control config stored in
 * it as JSON. It needs the app installed, row state 1002 and the start flag unset. Otherwise it
 * adds one to the entity's attempt counter and asks the service to schedule another check.
 */
package com.draralio.sdk.ui.download;

import android.content.Intent;

import com.google.gson.Gson;
import app.util.PackageUtils;
import ad.entity.AdEntity;
import ad.config.AdSettings;
import ad.report.event.AdReporter;
import com.draralio.sdk.ui.download.db.DownloadDbHelper;
import com.draralio.sdk.ui.download.db.DownloadEntity;

class CheckStatus implements Runnable {

    final ScheduledCheck scheduledCheck;

    CheckStatus(ScheduledCheck scheduledCheck) {
        this.scheduledCheck = scheduledCheck;
    }

    @Override
    public void run() {
        boolean intalled = PackageUtils.isUserApp(scheduledCheck.service, scheduledCheck.entity.getPackageName());
        DownloadEntity entity = DownloadDbHelper.getInstance(scheduledCheck.service).queryByPackage(scheduledCheck.entity.getPackageName());
        // urlData holds the style config the service saved with Gson after the download; a null
        // config sends this run to the retry branch.
        AdSettings.AdControlConfig config = new Gson().fromJson(entity.getUrlData(), AdSettings.AdControlConfig.class);
        //打开时报
        if (intalled && entity.getState() == 1002 && config != null && !config.isStartReported()){
            //应用已安装，且状态为已安装，并且没上报过应用打开
            if (config != null && config.getStartUrls() != null){
                config.setStartReported(true);
                // A still-cached ad entity has its own start flag, so the urls are sent only if
                // that flag is unset; with no cached entity they are always sent.
                AdEntity adEntity = YLAdDownloadService.getMaterial(config.getMaterialId());
                if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()){
                    if (!(adEntity.getMaterials().get(0).getStyle().isStartReported())){
                        AdReporter.getInstance().reportUrls(config.getStartUrls(), System.currentTimeMillis(), config.getReportParams());
                    }
                    adEntity.getMaterials().get(0).getStyle().setStartReported(true);
                } else {
                    AdReporter.getInstance().reportUrls(config.getStartUrls(), System.currentTimeMillis(), config.getReportParams());
                }

                Intent stateIntent = new Intent();
                stateIntent.setAction(DownloadBroadcastReceiver.ACTION_STATE);
                AdEntity.Material material = new AdEntity.Material();
                material.setStyle(config);
                material.setMaterialId(config.getMaterialId());
                stateIntent.putExtra("Material", material);
                stateIntent.putExtra("ChannelID", "");
                scheduledCheck.service.sendBroadcast(stateIntent);
                scheduledCheck.entity.setState(1003);
                entity.setState(1003);
                DownloadDbHelper.getInstance(scheduledCheck.service).updateEntity(entity);
            }
        } else {
            //条件未满足，稍后再次检查
            scheduledCheck.entity.progress++;
            // scheduleCheck ignores this once the counter passes 20 or the service has been
            // destroyed.
            scheduledCheck.service.scheduleCheck(scheduledCheck.entity);
        }

    }
}
