/*
 * Binds VideoItem rows of the feed, using one item layout that holds both a header block and a
 * body block. Position 0 shows the header block with its own title and player container. Every
 * other position shows the body block with cover, title and provider row. Cover and player heights
 * are fixed once per view holder at creation to a 16:9 box as wide as the parent's content.
 * Binding a non-null item clears any player view left in the row, so a recycled holder does not
 * show an earlier player.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.util.ScreenUtils;
import app.data.model.VideoItem;
import app.image.ImageLoader;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;

public class InnerFeedAdapter extends AdapterViewHolder<VideoItem, InnerFeedViewHolder> {
    @Override
    public InnerFeedViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.yl_item_media_detail2, parent, false);
        InnerFeedViewHolder viewHolder = new InnerFeedViewHolder(root);

        // Width is the screen width minus the parent's horizontal padding. With a 1080 px screen
        // and 24 px padding on each side it is 1032, and the height is 1032 * 9 / 16 = 580 after
        // integer division.
        int width = ScreenUtils.getScreenWidth(parent.getContext()) - parent.getPaddingLeft() -
                parent.getPaddingRight();
        int height = width * 9 / 16;    // 16:9 的封面高度
        {
            // The cast requires the header cover's parent in the layout to be a RelativeLayout;
            // otherwise holder creation throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder
                    .coverImageH.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            // Only heights are set for the player containers, so their widths come from the
            // layout.
            ViewGroup.LayoutParams params = viewHolder.playerLayoutH.getLayoutParams();
            params.height = height;
        }

        {
            ViewGroup.LayoutParams layoutParams = viewHolder.coverLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            viewHolder.coverLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams playerParams = viewHolder.playerLayout.getLayoutParams();
            playerParams.height = height;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InnerFeedViewHolder viewHolder, int position, VideoItem video) {
        // A null item returns early, leaving whatever the recycled holder showed before.
        if (video == null) return;
        viewHolder.video = video;
        // The choice follows the position passed in, not the item content, so whatever item sits
        // at position 0 gets the header block.
        switch (position) {
            case 0:
                bindHeaderItem(viewHolder, video);
                break;

            default:
                bindBodyItem(viewHolder, video);
                break;
        }
    }

    private void bindBodyItem(InnerFeedViewHolder viewHolder, VideoItem video) {
        viewHolder.mediaHeader.setVisibility(View.GONE);
        viewHolder.mediaBody.setVisibility(View.VISIBLE);
        viewHolder.mediaTitle.setText(video.getTitle());
        ImageLoader.loadPlaceholder(viewHolder.mediaCover, video.getCoverUrl(), AdResDrawable.yl_ui_bg_video_place_holder);

        // Clears a player left by an earlier bind and brings back the cover that
        // FeedPlayerController.play hid.
        viewHolder.playerLayout.removeAllViews();
        viewHolder.playerLayout.setVisibility(View.GONE);
        viewHolder.coverLayout.setVisibility(View.VISIBLE);

        // The provider row appears only when a provider exists with a non-empty name and logo.
        // Otherwise the row is hidden and cpHead keeps its last image.
        if (video.getProvider() == null || TextUtils.isEmpty(video.getProvider().getName()) ||
                TextUtils.isEmpty(video.getProvider().getLogo())) {
            viewHolder.cpName.setVisibility(View.GONE);
        } else {
            viewHolder.cpName.setVisibility(View.VISIBLE);
            viewHolder.cpName.setText(video.getProvider().getLogo());
            ImageLoader.loadAvatar(viewHolder.cpHead, video.getProvider().getCover());
        }
    }

    private void bindHeaderItem(InnerFeedViewHolder viewHolder, VideoItem video) {
        viewHolder.mediaHeader.setVisibility(View.VISIBLE);
        viewHolder.mediaBody.setVisibility(View.GONE);
        viewHolder.titleH.setText(video.getTitle());
        ImageLoader.loadPlaceholder(viewHolder.coverImageH, video.getCoverUrl(), AdResDrawable.yl_ui_bg_video_place_holder);

        // Empties and hides the header player container left over from an earlier play in this
        // holder.
        viewHolder.playerLayoutH.removeAllViews();
        viewHolder.playerLayoutH.setVisibility(View.GONE);


        if (video.getProvider() == null || TextUtils.isEmpty(video.getProvider().getName()) ||
                TextUtils.isEmpty(video.getProvider().getLogo())) {
            viewHolder.cpNameH.setVisibility(View.GONE);
        } else {
            viewHolder.cpNameH.setVisibility(View.VISIBLE);
            viewHolder.cpNameH.setText(video.getProvider().getLogo());
        }
    }
}
