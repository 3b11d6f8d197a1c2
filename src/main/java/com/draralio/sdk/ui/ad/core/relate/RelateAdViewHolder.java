/*
 * Binds an AdEntity into a related-video list row. Rows without materials collapse to zero height;
 * other rows show the first material's title, description and cover image, sized from the loaded
 * image. Each bind reports an exposure, then lets the entity's strategy attach its own view
 * handling, and falls back to local click listeners when it does not.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.util.ScreenUtils;
import app.image.ImageLoader;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;
import app.ad.core.AspectRatioUtil;
import ad.entity.AdEntity;
import ad.report.event.AdReporter;

/**
 * 关联视频广告
 */
public class RelateAdViewHolder extends AdapterViewHolder<AdEntity, RelateAdViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
        View view = inflater.inflate(R.layout.yl_item_media_detail, parent, false);
        return new InnerViewHolder(view);
    }

    @Override
    public void bindViewHolder(InnerViewHolder viewHolder, int position, AdEntity adEntity) {
        final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)
                viewHolder.videoCell.getLayoutParams();
        // A null entity or empty material list hides the row by giving it zero height. Because
        // holders are recycled, the else branch restores wrap content on the next bind that has
        // content.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().size() == 0) {
            layoutParams.height = 0;
            viewHolder.videoCell.setLayoutParams(layoutParams);
            return;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.videoCell.setLayoutParams(layoutParams);
        }
        int w = ScreenUtils.getScreenWidth(viewHolder.videoCell.getContext());
        int width = (w - viewHolder.videoCell.getPaddingLeft() - viewHolder.videoCell.getPaddingRight()) / 2;
        int height = width * 9 / 16;
        viewHolder.adItem = adEntity;
        AdEntity.Material material = adEntity.getMaterials().get(0);

        viewHolder.cpNameView.setText(viewHolder.itemView.getContext().getString(R.string.yl_ad_s) + material.getTitle());
        // An empty or null description hides the title view; the else branch shows it again for
        // recycled holders.
        if (TextUtils.isEmpty(material.getDescription())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(material.getDescription());
        }
        // Once the image size is known, the cover takes half the screen width, and its height is
        // that width divided by the aspect ratio. A 1080 px screen and a 16/9 ratio give 540 by
        // 303.
        ImageLoader.loadWithCallback(viewHolder.coverView, material.getPreviewUrl(), 20, new ImageLoader.DrawableSizeCallback() {
            @Override
            public void onDrawableReady(Drawable drawable, int w, int h) {
                int width = ScreenUtils.getScreenWidth(viewHolder.videoCell.getContext());
                float aspectRadio = AspectRatioUtil.calculateAspectRatio(w, h);
                ViewGroup.LayoutParams params = viewHolder.coverView.getLayoutParams();
                params.width = width / 2;
                params.height = (int) (params.width / aspectRadio);
                viewHolder.coverView.setLayoutParams(params);
                viewHolder.coverView.setImageDrawable(drawable);
            }
        });
        // report show
        AdReporter.getInstance().reportExpose(adEntity, viewHolder.itemView);
        adEntity.notifyExposure(viewHolder.itemView);
        boolean attached = false;
        if (adEntity.getStrategy() != null) {
            // Listeners are cleared first so a recycled holder does not keep the fallback listener
            // when the strategy attaches its own handling.
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.coverView.setOnClickListener(null);
            attached = adEntity.getStrategy().attachAdView(false, adEntity, (ViewGroup) viewHolder.itemView, viewHolder.coverView);
        }

        // When there is no strategy, or attachAdView returns false, both the row and the cover
        // open the ad through AdClickHandler.
        if (!attached) {
            viewHolder.itemView.setOnClickListener(new AdClickListener(viewHolder));
            viewHolder.coverView.setOnClickListener(new AdClickListener(viewHolder));
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView cpNameView;
        public TextView titleView;
        public AdEntity adItem;
        public View videoCell;

        public InnerViewHolder(View itemView) {
            super(itemView);
            videoCell = itemView.findViewById(ViewIds.layout_video_cell);
            cpNameView = itemView.findViewById(ViewIds.tv_cp_name);
            titleView = itemView.findViewById(ViewIds.tv_media_title);
            coverView = itemView.findViewById(ViewIds.iv_media_cover);
        }
    }

    class AdClickListener implements View.OnClickListener {
        /**
         * The listener reads holder.adItem at click time, so after recycling it opens the most
         * recently bound entity.
         */
        InnerViewHolder holder;

        AdClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        private void openAd(View view) {
            AdEntity adEntity = holder.adItem;
            AdClickHandler.onAdViewClick(view.getContext(), view, adEntity, holder.itemView);
        }

        @Override
        public void onClick(View v) {
            openAd(v);
        }
    }
}
