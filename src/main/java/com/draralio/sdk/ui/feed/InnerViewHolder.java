/*
 * Holds references to every view of one feed item. They are looked up once by id when the holder
 * is created, so binding and click handling need no further lookups. FeedAdapter attaches its
 * listeners to these views in onCreateViewHolder and fills them with item data in
 * onBindViewHolder.
 */
package com.draralio.sdk.ui.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

import app.util.CacheListener;
import app.data.model.VideoItem;
import ad.stats.ViewIds;

public class InnerViewHolder extends RecyclerView.ViewHolder {
    public AdRelativeLayout adContainer;
    public ViewGroup playerContainer;
    public RelativeLayout contentLayout;
    public TextView cpNameView;
    public TextView titleView;
    public ImageView coverView;
    public TextView videoTimeView;
    public TextView playCountView;
    public ImageView playIcon;
    public ImageView cpHeadView;
    public View infoLayout;
    public ViewGroup cpHeaderLayout;
    /**
     * Set to the last bound item by FeedAdapter; the click handlers read the tag on cpHeaderLayout
     * instead.
     */
    public VideoItem media;
    public LinearLayout videoCellLayout;
    public View playCountDivider;
    public ImageView likeIcon, commentIcon, shareIcon;
    public TextView likeCountView, commentCountView;
    public ViewGroup likeLayout, commentLayout;
    /**
     * The cache listener that FeedAdapter registers for this holder, kept on the holder next to
     * the views it updates.
     */
    public CacheListener adListener;

    /**
     * findViewById returns null for any id missing from the inflated layout; FeedAdapter sets
     * layout params on contentLayout and playerContainer straight away, so those two must exist.
     */
    public InnerViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(ViewIds.ad_container);
        playerContainer = itemView.findViewById(ViewIds.layout_player);
        contentLayout = itemView.findViewById(ViewIds.layout_content);
        cpNameView = itemView.findViewById(ViewIds.tv_cp_name);
        titleView = itemView.findViewById(ViewIds.tv_media_title);
        coverView = itemView.findViewById(ViewIds.iv_media_cover);
        videoTimeView = itemView.findViewById(ViewIds.tv_media_video_time);
        playCountView = itemView.findViewById(ViewIds.tv_media_play_count);
        playIcon = itemView.findViewById(ViewIds.iv_media_play);
        cpHeadView = itemView.findViewById(ViewIds.iv_cp_head);
        infoLayout = itemView.findViewById(ViewIds.layout_info);
        cpHeaderLayout = itemView.findViewById(ViewIds.layout_cp_header);
        videoCellLayout = itemView.findViewById(ViewIds.layout_videocell);
        playCountDivider = itemView.findViewById(ViewIds.v_play_count_divide);
        likeIcon = itemView.findViewById(ViewIds.ic_like);
        commentIcon = itemView.findViewById(ViewIds.ic_comment);
        shareIcon = itemView.findViewById(ViewIds.ic_share);
        likeCountView = itemView.findViewById(ViewIds.tv_like);
        commentCountView = itemView.findViewById(ViewIds.tv_comment);
        likeLayout = itemView.findViewById(ViewIds.rl_like);
        commentLayout = itemView.findViewById(ViewIds.rl_comment);
    }
}
