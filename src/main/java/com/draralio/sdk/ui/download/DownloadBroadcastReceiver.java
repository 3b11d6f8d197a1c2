/*
 * Turns the download service's two broadcasts, progress and state change, into calls on the
 * subclass's abstract methods. Missing channel and material ids become empty strings and a missing
 * material becomes an empty Material, so those arguments are never null; a progress broadcast
 * without its DownloadInfo is dropped.
 */
package com.draralio.sdk.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.download.DownloadInfo;
import ad.entity.AdEntity;

public abstract class DownloadBroadcastReceiver extends BroadcastReceiver {

    public static String ACTION_UPDATE_PROGRESS = "DownLoadBroadcast.updateProgress";

    public static String ACTION_STATE = "DownLoadBroadcast.state";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Testing action for null first keeps an intent without an action from throwing.
        if (action != null && action.equals(ACTION_UPDATE_PROGRESS)){
            DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("download");
            String channelID = intent.getStringExtra("ChannelID");
            String materialID = intent.getStringExtra("MaterialID");
            if (channelID == null){
                channelID = "";
            }
            if (materialID == null){
                materialID = "";
            }
            if (info != null){
                onProgressUpdate(info, channelID, materialID);
            }
        } else if (action != null && action.equals(ACTION_STATE)){
            String channelID = intent.getStringExtra("ChannelID");
            if (channelID == null){
                channelID = "";
            }
            AdEntity.Material material = (AdEntity.Material) intent.getSerializableExtra("Material");
            if (material == null) {
                material = new AdEntity.Material();
            }
            onStateChanged(material, channelID);
        }
    }

    /**
     * Called on each progress callback of an ad download and once more about 500 ms after the
     * download succeeds.
     */
    public abstract void onProgressUpdate(DownloadInfo info, String ChannelID, String materialID);

    public abstract void onStateChanged(AdEntity.Material material, String ChannelID);
}
