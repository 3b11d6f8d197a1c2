/*
 * Binds an ad entity into a half-width grid cell for a short-video list and reports its exposure,
 * show and click events. onBindViewHolder sizes the cell, fills title and description from the
 * first material, then asks the entity's strategy to attach its own ad view into the container.
 * Only when that attach doesn't happen does it show the preview cover, report a show event and
 * wire AdClickListener. InnerViewHolder holds the looked-up views and the bound entity that the
 * click listener reads at click time.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ad.entity.AdEntity;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

import app.image.ImageLoader;
import app.util.ScreenUtils;
import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;
import ylad.click.AdClickHandler;

import java.util.List;

public class KSLittleVideoAdViewHolder extends AdapterViewHolder<AdEntity, KSLittleVideoAdViewHolder.InnerViewHolder> {
    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.yl_item_ad_qs_videoview, parent, false);
        return new InnerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity item) {
        // Clears the image left by the previous bind before the new one loads.
        holder.coverView.setImageDrawable(null);

        // Container is reused
        holder.container.removeAllViews();

        holder.ad = item;

        // The cast assumes layout_root carries RecyclerView.LayoutParams; any other params type
        // throws ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Half the screen width: on a 1080-pixel-wide screen the cell is 540 wide and the cover
        // below becomes 788 tall (540 × 1.46, truncated).
        layoutParams.width = ScreenUtils.getScreenWidth(holder.itemView.getContext()) /2;
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = holder.coverView.getLayoutParams();
        layoutParams1.height =(int) (layoutParams.width * 1.46);
        holder.coverView.setLayoutParams(layoutParams1);
        // Cover and container share one params object, so both get the same height.
        holder.container.setLayoutParams(layoutParams1);
        // A null item or no materials leaves a white cover with no text update, no reports and no
        // click listener.
        if (item == null || item.getMaterials()==null ||item.getMaterials().size() == 0) {
            // 空白
            holder.coverView.setImageResource(android.R.color.white);
        } else {
            List<AdEntity.Material> materials = item.getMaterials();
            // Only the first material is shown.
            AdEntity.Material material = materials.get(0);

            // An empty title leaves just the bracketed ad label; otherwise the label and a space
            // prefix the title.
            holder.titleView.setText(TextUtils.isEmpty(material.getTitle()) ? "[广告]" : "[广告] " + material.getTitle());
            holder.descView.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());

            // [adv][ks] exposure report
            ad.report.event.AdReporter.getInstance().reportExpose(item, holder.itemView);

            // Goes through the event reporter, while the show and click reports below use the
            // AdReporter imported at the top.
            ImageLoader.loadPlaceholder(holder.coverView, material.getPreviewUrl(), android.R.color.black);

            boolean attach = false;
            if (item.getStrategy() != null) {
                // True means the strategy placed its own view into the container; with no strategy
                // the result stays false.
                attach = item.getStrategy().attachAdView(true, item, holder.container, holder.coverView);
            }
            // Without an attached view the show event is reported here, with the same body fields
            // the click report uses.
            if (!attach) {
                AdReportBody adReportBody = new AdReportBody();
                adReportBody.setAdId(item.getAdSlotId());
                adReportBody.setAdSource(String.valueOf(202));
                adReportBody.setAdType(item.getPlacementId());
                adReportBody.setPos(item.getPosition());
                adReportBody.setBuffer(1);
                adReportBody.setReqId(item.getRequestId());
                AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, adReportBody);
            }
            // The cover is hidden when the strategy's view fills the container, and clicks are
            // wired only on a visible cover.
            holder.coverView.setVisibility(attach ? View.GONE : View.VISIBLE);
            if (!attach) {
                holder.coverView.setOnClickListener(new AdClickListener(holder));
            }
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;

        public TextView titleView;
        private TextView descView;
        private ViewGroup container;

        private View rootView;

        /**
         * Replaced on each bind so AdClickListener reports whatever entity the holder shows at
         * click time.
         */
        public AdEntity ad;

        public InnerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.title);
            coverView = itemView.findViewById(ViewIds.cover);
            descView = itemView.findViewById(ViewIds.desc);
            rootView = itemView.findViewById(ViewIds.layout_root);
            container = itemView.findViewById(ViewIds.container);
        }
    }

    class AdClickListener implements View.OnClickListener {
        InnerViewHolder holder;
        AdClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Reports the click event first, then passes the view, entity and item view to
         * AdClickHandler to act on the click.
         */
        private void reportClick(View trigger) {
            AdEntity item = holder.ad;

            AdReportBody adReportBody = new AdReportBody();
            adReportBody.setAdId(item.getAdSlotId());
            adReportBody.setAdSource(String.valueOf(202));
            adReportBody.setAdType(item.getPlacementId());
            adReportBody.setPos(item.getPosition());
            adReportBody.setBuffer(1);
            adReportBody.setReqId(item.getRequestId());
            AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, adReportBody);

            AdClickHandler.onAdViewClick(trigger.getContext(), trigger, item, holder.itemView);
        }

        @Override
        public void onClick(View v) {
            reportClick(v);
        }
    }
}
