/*
 * Listens for package broadcasts and, when a package is installed, looks up its download record
 * and sends an install report unless one is already recorded. The record stores its ad config as
 * JSON. handlePackageAdded parses that config and sends the report URL unless the config, or the
 * in-memory material for the same placement, is already marked reported. It then marks both as
 * reported and broadcasts a state intent carrying a material built from the config. Finally it
 * writes the record back with state 1002 and the updated JSON on a background executor. Removal
 * and replacement actions are matched but do nothing.
 */
package com.draralio.sdk.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import ad.entity.AdEntity;
import ad.config.AdSettings;
import ad.report.event.AdReporter;
import app.util.ThreadHelper;
import com.draralio.sdk.ui.download.db.DownloadDbHelper;
import com.draralio.sdk.ui.download.db.DownloadEntity;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null){
            return;
        }
        if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
            final String packageName;
            if (intent.getData()==null){
                return;
            }
            // For package broadcasts the data URI has the form package:<name>, so the
            // scheme-specific part is the package name.
            packageName = intent.getData().getSchemeSpecificPart();
            if (packageName == null) {
                return;
            }
            handlePackageAdded(context, packageName);
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {

        } else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {

        }
    }

    public void handlePackageAdded(Context context,String packageName){
        final DownloadEntity entity = DownloadDbHelper.getInstance(context).queryByPackage(packageName);
        // Only records in state 1001 or 1002 are handled; any other state leaves the record
        // untouched.
        if (entity.getState() >= 1001 && entity.getState() < 1003){
            Gson json = new Gson();
            final AdSettings.AdControlConfig config = json.fromJson(entity.getUrlData(), AdSettings.AdControlConfig.class);
            if (config == null || config.getReportUrl() == null || config.isReported()){
                return;
            }
            AdEntity ad = YLAdDownloadService.getMaterial(config.getPlacementKey());
            if (ad != null && ad.getMaterials() != null && !ad.getMaterials().isEmpty()){
                // When a cached material exists, its own reported flag decides whether to send,
                // and the flag is set either way so the material reads as reported afterward.
                if (!ad.getMaterials().get(0).getStyle().isReported()){
                    AdReporter.getInstance().reportUrl(config.getReportUrl(), System.currentTimeMillis(), config.getReportParams());
                }
                ad.getMaterials().get(0).getStyle().setReported(true);
            }else{
                // Without a cached material, the config flag checked above is the only guard
                // against sending again.
                AdReporter.getInstance().reportUrl(config.getReportUrl(), System.currentTimeMillis(), config.getReportParams());
            }
            // Set before the config is serialised below, so the saved JSON records that the report
            // was sent.
            config.setReported(true);
            Intent installIntent = new Intent();
            installIntent.setAction(DownloadBroadcastReceiver.ACTION_STATE);
            AdEntity.Material material = new AdEntity.Material();
            material.setStyle(config);
            material.setMaterialId(config.getPlacementKey());
            // Receivers of ACTION_STATE get the config wrapped as a material whose id is the
            // placement key, along with an empty channel id.
            installIntent.putExtra("Material", material);
            installIntent.putExtra("ChannelID","");
            context.sendBroadcast(installIntent);
            entity.setState(1002);
            entity.setUrlData(new Gson().toJson(config));
            // The database write runs off the receiver's thread, so the broadcast above goes out
            // before the saved state changes.
            ThreadHelper.executor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadDbHelper.getInstance(context).updateEntity(entity);
                }
            });
        }
    }
}
