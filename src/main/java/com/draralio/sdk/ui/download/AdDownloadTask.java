/*
 * Adds an ad material and a channel id to a download task; the setters return this so they chain
 * after createTask in the download service.
 */
package com.draralio.sdk.ui.download;

import app.core.download.DownloadTask;
import ad.entity.AdEntity;

import java.io.Serializable;

public class AdDownloadTask extends DownloadTask implements Serializable {

    private AdEntity.Material material;

    private String channelId = "";

    public AdDownloadTask setMaterial(AdEntity.Material material){
        this.material = material;
        return this;
    }

    public AdDownloadTask setChannelId(String channelId){
        this.channelId = channelId;
        return this;
    }

    public String getChannelId(){
        return channelId;
    }

    /**
     * Creates an empty material on first read, so callers never get null.
     */
    public AdEntity.Material getMaterial() {
        if (material == null) {
            material = new AdEntity.Material();
        }
        return material;
    }
}
