/*
 * Binds a VideoItem to a feed card and wires the card's actions. The constructor looks up the
 * views, installs the click handlers and registers a CacheListener with the CacheManager
 * singleton. bind stores the item in the media field and also as a tag on cpHeaderLayout. The
 * header, comment, like and share handlers and the cache listener all read the item back from that
 * tag. A like tap flips the item's like state and count locally and saves the item in
 * CacheManager. bind reads that saved state when no user is logged in, and the cache listener
 * copies like state from other items cached under the same media id.
 */
package com.draralio.sdk.ui.follow;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ui.feed.FeedAdapter;
import com.draralio.sdk.ui.littlevideo.LittleVideoActivity;

import app.data.model.VideoItem;
import app.image.ImageLoader;
import app.session.SessionManager;
import app.util.CacheListener;
import app.util.CacheManager;
import app.util.CountFormatter;
import app.util.StringUtils;
import ad.stats.AdResDrawable;
import ad.stats.ViewIds;
import ui.listener.ExternalOpenManager;
import ui.listener.PlayerManager;

import java.util.ArrayList;

public class MediaRecycleViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup playerLayout;
    public RelativeLayout contentLayout;
    public TextView cpNameView;
    public TextView titleView;
    public ImageView coverView;
    public TextView durationView;
    public TextView playCountView;
    public ImageView playIcon;
    public ImageView cpAvatarView;
    public View infoLayout;
    public ViewGroup cpHeaderLayout;
    public LinearLayout videoCellLayout;
    public View playCountDivider;
    public VideoItem media;
    public ImageView likeIcon;
    public ImageView commentIcon;
    public ImageView shareIcon;
    public TextView likeCountView;
    public TextView commentCountView;
    public ViewGroup likeLayout;
    public ViewGroup commentLayout;
    public CacheListener cacheListener;
    public FeedAdapter.LikeListener actionListener;
    public ImageView backIcon;

    public MediaRecycleViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bind does nothing.
                if(media == null){
                    return;
                }
                // Only provider type 1 goes to PlayerManager.launch; other types, and items with
                // no provider, open LittleVideoActivity with a one-item list.
                if (media.getProvider() != null && media.getProvider().getType() == 1) {
                    PlayerManager.launch(v.getContext(),media);
                } else {
                    //短视频播放
                    ArrayList<VideoItem> medias = new ArrayList<>();
                    medias.add(media);
                    LittleVideoActivity.start(itemView.getContext(), medias);
                }
            }
        });
        // This must come before the lines below, which use cpHeaderLayout, commentLayout,
        // likeLayout and shareIcon; a layout lacking any of those ids throws here.
        bindViews(itemView);
        cpHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the tag set in bind rather than the media field; the local variable
                // below shadows that field.
                Object obj = v.getTag(ViewIds.yl_media);
                if (obj instanceof VideoItem) {
                    VideoItem media = (VideoItem) obj;
                    // Media without a provider has no detail page to open.
                    if (media.getProvider() != null) {
                        CpDetailActivity.start(v.getContext(), media.getProvider(), media.getProvider().getType() % 2);
                    }
                }
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from cpHeaderLayout because bind tags only the header, not the
                // comment layout.
                Object obj = cpHeaderLayout.getTag(ViewIds.yl_media);
                if (obj instanceof VideoItem) {
                    VideoItem media = (VideoItem) obj;
                    PlayerManager.launch(v.getContext(),media);
                }
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = cpHeaderLayout.getTag(ViewIds.yl_media);
                if (obj instanceof VideoItem) {
                    // The listener is called before the local toggle, so it sees the like state
                    // from before the tap.
                    if (actionListener != null) {
                        actionListener.onLikeClick((VideoItem) obj);
                    }
                    VideoItem media = (VideoItem) obj;
                    // Example: a liked item with count 12 becomes state 0, count 11 and the
                    // outline icon; a second tap returns it to 1 and 12.
                    if (media.isLiked()) {
                        media.setLikeState(0);
                        media.setLikeCount(media.getLikeCount() - 1);
                        likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
                    } else {
                        media.setLikeState(1);
                        media.setLikeCount(media.getLikeCount() + 1);
                        likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
                    }
                    likeCountView.setText(CountFormatter.format(media.getLikeCount()));
                    // Saving under the media id is what lets bind restore the like state for a
                    // logged-out user later.
                    CacheManager.getInstance().putInfo(media.getMediaId(), media);
                }
            }
        });
        // These visibilities are set once per holder from the singletons: the like layout follows
        // isCommentEnabled, and the comment layout follows an ExternalOpenManager type of 1 or
        // more.
        if (PlayerManager.getInstance().isCommentEnabled()) {
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
        if (ExternalOpenManager.getInstance().getType() >= 1) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // The share icon follows isFullscreenEnabled, and a tap on it passes the bound item to
        // openExternal.
        if (PlayerManager.getInstance().isFullscreenEnabled()) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = cpHeaderLayout.getTag(ViewIds.yl_media);
                if (obj instanceof VideoItem) {
                    PlayerManager.getInstance().openExternal(shareIcon.getContext(), (VideoItem) obj);
                }
            }
        });
        cacheListener = new CacheListener() {
            @Override
            public void onInfoCached(VideoItem media) {
                Object obj = cpHeaderLayout.getTag(ViewIds.yl_media);
                // The update applies only to a different object with the same media id, so if the
                // cache reports the very object this holder saved, the count is not changed a
                // second time; a null media id on the reported item throws.
                if (obj instanceof VideoItem && media != obj && media.getMediaId().equals(((VideoItem) obj).getMediaId())) {
                    VideoItem myMedia = (VideoItem) obj;
                    // The state is copied, but the count moves by one instead of being copied: a
                    // bound count of 5 becomes 6 when the other item is liked.
                    myMedia.setLikeState(media.getLikeState());
                    if(myMedia.isLiked()){
                        myMedia.setLikeCount(myMedia.getLikeCount() + 1);
                        likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
                    }else{
                        myMedia.setLikeCount(myMedia.getLikeCount() - 1);
                        likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
                    }
                }
            }
        };
        CacheManager.getInstance().addListener(cacheListener);

    }

    /**
     * findViewById returns null for a missing id, and each cast assumes the view type the layout
     * declares.
     */
    private void bindViews(View parent) {
        playerLayout = (ViewGroup) parent.findViewById(ViewIds.layout_player);
        contentLayout = (RelativeLayout) parent.findViewById(ViewIds.layout_content);
        cpNameView = (TextView) parent.findViewById(ViewIds.tv_cp_name);
        titleView = (TextView) parent.findViewById(ViewIds.tv_media_title);
        coverView = (ImageView) parent.findViewById(ViewIds.iv_media_cover);
        durationView = (TextView) parent.findViewById(ViewIds.tv_media_video_time);
        playCountView = (TextView) parent.findViewById(ViewIds.tv_media_play_count);
        playIcon = (ImageView) parent.findViewById(ViewIds.iv_media_play);
        cpAvatarView = (ImageView) parent.findViewById(ViewIds.iv_cp_head);
        infoLayout = (View) parent.findViewById(ViewIds.layout_info);
        cpHeaderLayout = (ViewGroup) parent.findViewById(ViewIds.layout_cp_header);
        videoCellLayout = (LinearLayout) parent.findViewById(ViewIds.layout_videocell);
        playCountDivider = (View) parent.findViewById(ViewIds.v_play_count_divide);
        likeIcon = (ImageView) parent.findViewById(ViewIds.ic_like);
        commentIcon = (ImageView) parent.findViewById(ViewIds.ic_comment);
        shareIcon = (ImageView) parent.findViewById(ViewIds.ic_share);
        likeCountView = (TextView) parent.findViewById(ViewIds.tv_like);
        commentCountView = (TextView) parent.findViewById(ViewIds.tv_comment);
        likeLayout = (ViewGroup) parent.findViewById(ViewIds.rl_like);
        commentLayout = (ViewGroup) parent.findViewById(ViewIds.rl_comment);
        backIcon = (ImageView) parent.findViewById(ViewIds.iv_media_back);
    }

    /**
     * If data is not a VideoItem, media keeps its previous value; on a first bind that is null,
     * and the getMediaId call below throws.
     */
    public void bind(int position, Object data) {
        if (data instanceof VideoItem) {
            media = (VideoItem) data;
        }
        // Only the like state comes from the cache; the count still comes from the item.
        if(!SessionManager.getInstance().isLoggedIn() && CacheManager.getInstance().getInfo(media.getMediaId()) != null){
            //如果未登录，点赞在前端缓存
            media.setLikeState(CacheManager.getInstance().getInfo(media.getMediaId()).getLikeState());
        }
        titleView.setText(media.getTitle());
        ImageLoader.loadPlaceholder(coverView, media.getCover(),AdResDrawable.yl_ui_bg_video_place_holder);
        durationView.setText(StringUtils.formatDuration(media.getDuration()));
        // The play count and its divider are hidden on every bind.
        playCountDivider.setVisibility(View.GONE);
        playCountView.setVisibility(View.GONE);
        // The provider header is shown only with a provider, a non-zero id and a non-empty
        // getLogo. Both branches set visibility, so a recycled holder never keeps the previous
        // item's header.
        if(media.getProvider() != null && media.getProvider().getId() != 0 && !TextUtils.isEmpty(media.getProvider().getLogo())){
            cpNameView.setVisibility(View.VISIBLE);
            cpAvatarView.setVisibility(View.VISIBLE);
            cpNameView.setText(media.getProvider().getLogo());
            ImageLoader.loadAvatar(cpAvatarView,media.getProvider().getCover());
        }else {
            cpNameView.setVisibility(View.GONE);
            cpAvatarView.setVisibility(View.GONE);
        }
        if(media.isLiked()){
            likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
        }else{
            likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
        }
        // Every click handler and the cache listener read this tag, so it must be refreshed on
        // each bind or a recycled card would act on its old item.
        cpHeaderLayout.setTag(ViewIds.yl_media, media);
        contentLayout.setVisibility(View.VISIBLE);
        likeCountView.setText(CountFormatter.format((media.getLikeCount())));
        commentCountView.setText(CountFormatter.format(media.getCommentCount()));
    }

    /**
     * The listener may be set before or after bind; a like tap calls it only while it is non-null.
     */
    public void setActionListener(FeedAdapter.LikeListener listener){
        actionListener = listener;
    }

}
