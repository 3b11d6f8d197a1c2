/*
 * Binds an AdEntity into a related-video ad row with a fixed 16:9 cover, the first material's
 * title and description, and a placeholder while the image loads. Cover size and the click
 * listener are set once when the holder is created. Binding only fills content, stores the entity
 * for the listener and reports an exposure.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.util.ScreenUtils;
import app.image.ImageLoader;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;
import ad.entity.AdEntity;
import ad.report.event.AdReporter;

/**
 * 关联视频广告
 */
public class RelateAdViewHolder2 extends AdapterViewHolder<AdEntity, RelateAdViewHolder2.InnerViewHolder> {

    @Override
    public InnerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
        View view = inflater.inflate(R.layout.yl_item_media_detail_ad, parent, false);
        InnerViewHolder holder = new InnerViewHolder(view);
        holder.itemView.setVisibility(View.VISIBLE);

        // The cover fills the parent's content width at 16:9; a 1080 px parent with 24 px padding
        // on each side gives 1032 by 580.
        final int width = ScreenUtils.getScreenWidth(parent.getContext()) - parent.getPaddingLeft() - parent.getPaddingRight();
        final int height = width * 9 / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.coverView.setLayoutParams(params);
        // Set once per holder; it reads holder.adItem on click, so it follows whichever entity was
        // bound last.
        holder.itemView.setOnClickListener(new AdClickListener(holder));
        return holder;
    }

    @Override
    public void bindViewHolder(InnerViewHolder viewHolder, int position, AdEntity adEntity) {
        // A null entity returns early and leaves the previous content and adItem in place; a
        // non-null entity needs at least one material.
        if (adEntity == null) return;
        viewHolder.adItem = adEntity;
        AdEntity.Material material = adEntity.getMaterials().get(0);
        viewHolder.cpNameView.setText(viewHolder.itemView.getContext().getString(R.string.yl_ad_s) + material.getTitle());
        if (TextUtils.isEmpty(material.getDescription())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(material.getDescription());
        }
        // The placeholder drawable shows until the preview image loads.
        ImageLoader.loadPlaceholder(viewHolder.coverView, material.getPreviewUrl(), AdResDrawable.yl_ui_bg_video_place_holder);

        // Reported on every bind; unlike RelateAdViewHolder, this class makes no notifyExposure
        // call and no strategy attach.
        AdReporter.getInstance().reportExpose(adEntity, viewHolder.itemView);
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView cpNameView;
        public TextView titleView;
        public AdEntity adItem;

        public InnerViewHolder(View itemView) {
            super(itemView);
            cpNameView = itemView.findViewById(ViewIds.tv_cp_name);
            titleView = (TextView) itemView.findViewById(ViewIds.tv_media_title);
            coverView = (ImageView) itemView.findViewById(ViewIds.iv_media_cover);
        }
    }

    class AdClickListener implements View.OnClickListener {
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
