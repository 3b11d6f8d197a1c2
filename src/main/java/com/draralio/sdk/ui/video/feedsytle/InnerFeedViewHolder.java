/*
 * Holds the views of one feed row, looked up once by id in the constructor, plus the video bound
 * to the row. The header views serve position 0 and the body views every other position. The
 * adapter toggles which group is visible, and the fragment hands a group's player container and
 * cover view to a FeedPlayerController.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.VideoItem;
import ad.stats.ViewIds;

public class InnerFeedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set on every non-null bind. The fragment reads it to start playback, report shows and
     * compare video ids on detach.
     */
    public VideoItem video;

    // header
    public ViewGroup mediaHeader;
    /**
     * Header player container. The fragment pairs it with cpRootH as the view hidden during
     * playback.
     */
    public ViewGroup playerLayoutH;
    public ImageView coverImageH;
    public TextView titleH;
    public TextView cpNameH;
    public ViewGroup cpRootH;
    // media body
    public ViewGroup mediaBody;
    public TextView cpName;
    public TextView mediaTitle;
    public ImageView mediaCover;
    public ImageView cpHead;
    /**
     * Body cover group, hidden by FeedPlayerController while the row's player is visible.
     */
    public ViewGroup coverLayout;
    public ImageView playButton;
    public ViewGroup playerLayout;

    public InnerFeedViewHolder(View itemView) {
        super(itemView);

        mediaHeader = itemView.findViewById(ViewIds.layout_meidia_header);
        playerLayoutH = itemView.findViewById(ViewIds.layout_player_h);
        coverImageH = itemView.findViewById(ViewIds.iv_media_cover_h);
        titleH = itemView.findViewById(ViewIds.ui_video_title_h);
        cpNameH = itemView.findViewById(ViewIds.ui_video_cp_h);
        cpRootH = itemView.findViewById(ViewIds.layout_cp_root_h);

        mediaBody = itemView.findViewById(ViewIds.layout_meidia_body);
        cpName = itemView.findViewById(ViewIds.tv_cp_name);
        mediaTitle = itemView.findViewById(ViewIds.tv_media_title);
        mediaCover = itemView.findViewById(ViewIds.iv_media_cover);
        cpHead = itemView.findViewById(ViewIds.iv_cp_head);
        coverLayout = itemView.findViewById(ViewIds.layout_cover);
        playButton = itemView.findViewById(ViewIds.iv_play);
        playerLayout = itemView.findViewById(ViewIds.layout_player);

    }

}
