/*
 * Binds each VideoItem to a list row. Row creation sizes the cover image once from the parent's
 * usable width. Binding fills in the title, the rounded cover with a placeholder, an optional
 * provider label and a formatted duration.
 */
package com.draralio.sdk.ui.video.normal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.util.ScreenUtils;
import app.util.StringUtils;
import app.data.model.VideoItem;
import com.draralio.sdk.player.R;
import ad.stats.AdResDrawable;
import app.image.ImageLoader;
import app.image.ImageUtils;

public class MediaDetailAdapter extends AdapterViewHolder<VideoItem, InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.yl_item_media_detail, parent, false);
        InnerViewHolder viewHolder = new InnerViewHolder(view);
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getPaddingRight();
        // Usable width is the screen width minus the parent's horizontal padding, so a padded list
        // gets a smaller cover.
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext()) - paddingLeft - paddingRight;
        // 封面占可用宽度的35%，按16:9计算高度
        int w = (int) (screenWidth * 0.35);
        // Integer math truncates: with 1080 px usable width, w is 378 and h is 378*9/16 = 212.
        int h = w * 9 / 16;
        // The size is set only here, at creation, and binding never changes it, so every recycled
        // row keeps this cover size.
        ViewGroup.LayoutParams layoutParams = viewHolder.mediaCover.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        viewHolder.mediaCover.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final InnerViewHolder holder, int position, VideoItem item) {
        // A null item returns early and leaves the row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        holder.video = item;
        holder.mediaTitle.setText(item.getTitle());
        // The 5 dp radius is converted to pixels for the device, and the placeholder drawable
        // shows until the image loads.
        ImageLoader.loadPlaceholderCropped(
                holder.mediaCover,
                item.getImage(),
                ImageUtils.dpToPx(holder.mediaCover.getContext(), 5.0F),
                AdResDrawable.yl_ui_bg_video_place_holder
        );

        // The provider label is hidden unless a provider exists with both a non-empty name and a
        // non-empty logo. The null check comes first so the later calls never dereference a
        // missing provider.
        if (item.getProvider() == null
                || TextUtils.isEmpty(item.getProvider().getName())
                || TextUtils.isEmpty(item.getProvider().getLogo())) {
            holder.cpName.setVisibility(View.GONE);
        } else {
            holder.cpName.setVisibility(View.VISIBLE);
            holder.cpName.setText(item.getProvider().getLogo());
        }
        holder.videoTime.setText(StringUtils.formatDuration(item.getDuration()));
    }
}
