/*
 * Holds the views of one related-video row, looked up once by id when the holder is created so
 * that binding does no further view searches, and carries the row's video item.
 */
package com.draralio.sdk.ui.video.normal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.VideoItem;
import ad.stats.ViewIds;

public class InnerViewHolder extends RecyclerView.ViewHolder {
    public TextView cpName;
    public TextView mediaTitle;
    public ImageView mediaCover;
    public ImageView cpHead;
    public ViewGroup coverLayout;
    public ImageView playIcon;
    public ViewGroup playerLayout;
    public TextView videoTime;
    /**
     * Left null by the constructor and filled in by whoever binds the row; VideoFragment ignores
     * clicks while it is null and uses it to find the row's index in the presenter's list.
     */
    public VideoItem video;

    public InnerViewHolder(View itemView) {
        super(itemView);

        this.cpName = itemView.findViewById(ViewIds.tv_cp_name);
        this.mediaTitle = itemView.findViewById(ViewIds.tv_media_title);
        this.mediaCover = itemView.findViewById(ViewIds.iv_media_cover);
        this.cpHead = itemView.findViewById(ViewIds.iv_cp_head);
        coverLayout = itemView.findViewById(ViewIds.layout_cover);
        playIcon = itemView.findViewById(ViewIds.iv_play);
        playerLayout = itemView.findViewById(ViewIds.layout_player);
        videoTime = (TextView) itemView.findViewById(ViewIds.tv_video_time);
    }
}
