/*
 * Binds VideoItem objects into feed item views and wires up their click, like and share actions.
 * onCreateViewHolder sizes the player area, attaches listeners that read the currently bound item
 * from the tag that onBindViewHolder puts on cpHeaderLayout, and registers a cache listener per
 * holder. Like state travels through CacheManager: a like click writes the item to the cache, and
 * other holders showing another object with the same id adjust their own count and icon. Item
 * clicks and like clicks are handed to callbacks set from outside.
 */
package com.draralio.sdk.ui.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.image.ImageLoader;
import app.util.CacheListener;
import app.util.CacheManager;
import app.util.CountFormatter;
import app.util.StringUtils;
import app.data.model.VideoItem;
import app.session.SessionManager;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ReportStats;
import ad.stats.ViewIds;
import ui.listener.ExternalOpenManager;
import ui.listener.PlayerManager;

public class FeedAdapter extends AdapterViewHolder<VideoItem, InnerViewHolder> {

    /**
     * Read at click time, so it may be set after holders are created.
     */
    private ItemClickCallback clickCallback;
    private LikeListener likeListener;

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        int LYLayoutID = R.layout.yl_item_media;
        View itemView = inflater.inflate(LYLayoutID, parent, false);
        final InnerViewHolder mHolder = new InnerViewHolder(itemView);
        // The size is stored in static ReportStats fields, so every later holder reuses the first
        // size above 0; if the parent width was still 0, nothing usable is stored and the next
        // holder measures again.
        final int itemWidth = ReportStats.reportCount > 0 ? ReportStats.reportCount : parent.getWidth();
        // For example, a parent width of 1080 gives a height of 9 * 1080 / 16 = 607 with integer
        // division, a 16:9 box.
        final int itemHeight = ReportStats.errorCount > 0 ? ReportStats.errorCount : 9 * itemWidth / 16;
        ReportStats.errorCount = itemHeight;
        ReportStats.reportCount = itemWidth;
        ViewGroup.LayoutParams contentParam = mHolder.contentLayout.getLayoutParams();
        contentParam.width = itemWidth;
        contentParam.height = itemHeight;
        mHolder.contentLayout.setLayoutParams(contentParam);
        ViewGroup.LayoutParams playerParam = mHolder.playerContainer.getLayoutParams();
        playerParam.width = itemWidth;
        playerParam.height = itemHeight;
        mHolder.playerContainer.setLayoutParams(playerParam);
        // Content clicks pass the whole holder to clickCallback, which can then read its bound
        // item or position.
        mHolder.contentLayout.setOnClickListener(new ItemClickListener(mHolder));
        mHolder.cpHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set in onBindViewHolder, so a recycled holder acts on the item it
                // currently shows; before any bind the tag is absent and the click does nothing.
                Object object = view.getTag(ViewIds.yl_media);
                if (object instanceof VideoItem) {
                    VideoItem media = (VideoItem) object;
                    CpDetailActivity.start(view.getContext(), media.getCpInfo(), 1);
                }
            }
        });

        // The header is clickable only when isShareEnabled() returns true; this is decided once
        // per holder, not on each bind.
        mHolder.cpHeaderLayout.setClickable(PlayerManager.getInstance().isShareEnabled());
        mHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from cpHeaderLayout's tag rather than holder.media, the same
                // way as in the other handlers.
                Object object = mHolder.cpHeaderLayout.getTag(ViewIds.yl_media);
                if (object instanceof VideoItem) {
                    PlayerManager.launch(v.getContext(), (VideoItem) object);
                }
            }
        });

        // Like and comment visibility is fixed when the holder is created, so a later flag change
        // only affects holders created after it.
        if (PlayerManager.getInstance().isCommentEnabled()) {
            mHolder.likeLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.likeLayout.setVisibility(View.GONE);
        }

        if (ExternalOpenManager.getInstance().getType() >= 1) {
            mHolder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.commentLayout.setVisibility(View.GONE);
        }

        mHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = mHolder.cpHeaderLayout.getTag(ViewIds.yl_media);
                if (object instanceof VideoItem) {
                    // The listener runs before the toggle below, so it sees the item's previous
                    // like status.
                    if (likeListener != null) {
                        likeListener.onLikeClick((VideoItem) object);
                    }
                    VideoItem media = (VideoItem) object;
                    // For example, a liked item with count 10 becomes status 0, count 9 and the
                    // praise icon; an unliked item with count 10 becomes status 1, count 11 and
                    // the praised icon.
                    if (media.isLiked()) {
                        media.setLikeStatus(0);
                        media.setLikeCount(media.getLikeCount() - 1);
                        mHolder.likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
                    } else {
                        media.setLikeStatus(1);
                        media.setLikeCount(media.getLikeCount() + 1);
                        mHolder.likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
                    }
                    mHolder.likeCountView.setText(CountFormatter.format(media.getLikeCount()));
                    // Caching the changed item lets the cache listeners of other holders with the
                    // same id catch up.
                    CacheManager.getInstance().putInfo(media.getId(), media);
                }
            }
        });

        mHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = mHolder.cpHeaderLayout.getTag(ViewIds.yl_media);
                if (object instanceof VideoItem) {
                    PlayerManager.getInstance().openExternal(mHolder.shareIcon.getContext(), (VideoItem) object);
                }
            }
        });
        // 添加监听
        mHolder.adListener = new CacheListener() {
            // Keeps this row in step when a different VideoItem object with the same id is cached.
            @Override
            public void onInfoCached(VideoItem itemInfo) {
                // 判断内容是不是相同的
                Object object = mHolder.cpHeaderLayout.getTag(ViewIds.yl_media);
                if (!(object instanceof VideoItem)) return;
                // The same instance means this holder made the change itself and has already
                // updated; returning here stops the like from being counted twice.
                if (itemInfo == object) return;
                String id = itemInfo.getId();
                VideoItem oldInfo = (VideoItem) object;
                // Copies the new status and moves the local count by one in the matching
                // direction; for example, a like made elsewhere takes a count of 10 to 11 here.
                if (id.equals(oldInfo.getId())) {
                    oldInfo.setLikeStatus(itemInfo.getLikeStatus());
                    if (oldInfo.isLiked()) {
                        oldInfo.setLikeCount(oldInfo.getLikeCount() + 1);
                        mHolder.likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
                    } else {
                        oldInfo.setLikeCount(oldInfo.getLikeCount() - 1);
                        mHolder.likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
                    }
                }
            }
        };
        // Registered once per holder at creation, not on each bind.
        CacheManager.getInstance().addListener(mHolder.adListener);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, VideoItem item) {
        // A null item leaves the holder showing whatever it held before.
        if (item == null) return;
        holder.media = item;
        // When no user is logged in, the like status cached for this id replaces the status the
        // item arrived with.
        if (!SessionManager.getInstance().isLoggedIn() && CacheManager.getInstance().getInfo(item.getId()) != null) {
            item.setLikeStatus(CacheManager.getInstance().getInfo(item.getId()).getLikeStatus());
        }
        holder.titleView.setText(item.getTitle());
        ImageLoader.loadPlaceholder(holder.coverView, item.getCover(), AdResDrawable.yl_ui_bg_video_place_holder);
        holder.videoTimeView.setText(StringUtils.formatDuration(item.getDuration()));
        // The play count and its divider are hidden on every bind.
        holder.playCountDivider.setVisibility(View.GONE);
        holder.playCountView.setVisibility(View.GONE);

        // The creator name and avatar appear only when cp info exists with a non-empty id and
        // name; otherwise both are hidden.
        if (item.getCpInfo() == null || TextUtils.isEmpty(item.getCpInfo().getCpId())
                || TextUtils.isEmpty(item.getCpInfo().getCpName())) {
            holder.cpNameView.setVisibility(View.GONE);
            holder.cpHeadView.setVisibility(View.GONE);
        } else {
            holder.cpNameView.setVisibility(View.VISIBLE);
            holder.cpHeadView.setVisibility(View.VISIBLE);
            holder.cpNameView.setText(item.getCpInfo().getCpName());
            ImageLoader.loadAvatar(holder.cpHeadView, item.getCpInfo().getHeadUrl());
        }

        // Unlike the like and comment rows, share icon visibility is checked again on every bind.
        if (PlayerManager.getInstance().isFullscreenEnabled()) {
            holder.shareIcon.setVisibility(View.VISIBLE);
        } else {
            holder.shareIcon.setVisibility(View.GONE);
        }

        if (item.isLiked()) {
            holder.likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praised);
        } else {
            holder.likeIcon.setImageResource(AdResDrawable.yl_ui_ic_video_praise);
        }
        // The click handlers and the cache listener read the bound item from this tag, so it must
        // be set on every bind.
        holder.cpHeaderLayout.setTag(ViewIds.yl_media, item);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.likeCountView.setText(CountFormatter.format(item.getLikeCount()));
        holder.commentCountView.setText(CountFormatter.format(item.getCommentCount()));
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.clickCallback = callback;
    }

    public interface LikeListener {
        void onLikeClick(VideoItem item);
    }

    /**
     * Receives the holder rather than the item, so the receiver can use the holder's views,
     * position or media field.
     */
    public static abstract class ItemClickCallback {
        public abstract void onItemClick(InnerViewHolder holder);
    }

    private class ItemClickListener implements View.OnClickListener {
        private final InnerViewHolder holder;

        ItemClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (clickCallback != null) {
                clickCallback.onItemClick(holder);
            }
        }
    }
}
