/*
 * Builds and binds grid cells that show a video cover sized to half the screen width with a 1.46
 * height ratio, plus a formatted like count. create inflates the layout, builds an InnerViewHolder
 * and registers that holder's cache listener with the shared CacheManager. bind then fills the
 * holder from a VideoItem and stores the item on it. When the cache reports an update whose id
 * matches the stored item, the listener copies the like count and liked flag into that item and
 * refreshes the count text, so it relies on bind having stored an item first. The blurEnabled flag
 * picks between two ways of drawing the cover.
 */
package com.draralio.sdk.ui.cp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.data.model.VideoItem;
import app.image.ImageLoader;
import app.image.ImageUtils;
import app.util.CacheListener;
import app.util.CacheManager;
import app.util.CountFormatter;
import app.util.ScreenUtils;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

/**
 * 双列视频holder
 */
public class CpVideoViewHolder extends AdapterViewHolder<VideoItem,CpVideoViewHolder.InnerViewHolder> {

    /**
     * Shared by every holder this binder creates and read at bind time, so a change only affects
     * cells bound afterward.
     */
    private boolean blurEnabled = true;

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    @Override
    public InnerViewHolder create(LayoutInflater inflater,ViewGroup parent,int viewType) {
        // Inflated without a parent, so layout params from the XML root are not applied against
        // the list.
        View root = View.inflate(parent.getContext(), R.layout.yl_cpdetail_holder,null);
        InnerViewHolder holder = new InnerViewHolder(root);
        // Registered here rather than in bind so each holder adds its listener once, however often
        // it is rebound.
        CacheManager.getInstance().addListener(holder.listener);
        return holder;
    }

    @Override
    public void bind(InnerViewHolder holder, int position, VideoItem item) {
        if (item == null){
            return;
        }
        // Kept so the cache listener can match later updates against the item currently shown.
        holder.item = item;
        // For example, on a 1080 px wide screen w is 540 and the height is (int)(540 * 1.46) =
        // 788.
        int w = ScreenUtils.getScreenWidth(holder.cover.getContext()) / 2;
        ViewGroup.LayoutParams coverParam = holder.cover.getLayoutParams();
        coverParam.width = w;
        coverParam.height = (int)((double)w*1.46);
        holder.cover.setLayoutParams(coverParam);
        // The same params object goes to the blurred view so both images cover the same area.
        holder.blurCover.setLayoutParams(coverParam);
        ImageLoader.loadImage(holder.cover, item.getCoverUrl());
        holder.likeCount.setText(CountFormatter.formatCount(item.getLikeCount()));
        // With blur off, the cover is fit-centred over a bordered copy in the background view;
        // with blur on, the cover is stretched and loaded through the cropping loader with a
        // placeholder drawable.
        if (!blurEnabled){
            ImageLoader.loadImage(holder.cover,item.getCoverUrl());
            ImageLoader.loadWithBorder(holder.blurCover,item.getCoverUrl(),
                10,1,ImageUtils.dpToPx(holder.cover.getContext(),2));
            holder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else {
            holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadPlaceholderCropped(holder.cover, item.getCoverUrl(),
                ImageUtils.dpToPx(holder.cover.getContext(), 5), AdResDrawable.yl_ui_bg_video_place_holder);
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public VideoItem item;
        public ImageView cover;
        public TextView  likeCount;
        public ImageView blurCover;
        /**
         * Called for each cached video update; only an update whose id equals the bound item's id
         * changes this cell, so other cells ignore it.
         */
        private CacheListener listener = new CacheListener(){
            @Override
            public void onInfoCached(VideoItem update) {
                if (update.getId().equals(InnerViewHolder.this.item.getId())){
                    InnerViewHolder.this.item.setLikeCount(update.getLikeCount());
                    InnerViewHolder.this.item.setLiked(update.isLiked());
                    InnerViewHolder.this.likeCount.setText(CountFormatter.formatCount(InnerViewHolder.this.item.getLikeCount()));
                }
            }
        };
        public InnerViewHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView)itemView.findViewById(ViewIds.cover);
            this.likeCount = (TextView)itemView.findViewById(ViewIds.tv_like_count);
            this.blurCover = (ImageView)itemView.findViewById(ViewIds.iv_cover_blur);
        }
    }
}
