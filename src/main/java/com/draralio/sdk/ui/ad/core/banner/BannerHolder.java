/*
 * Binds one banner ad entity into an inflated item view. bindAd fills the text and preview image
 * from the first material. When the ad has a strategy, it either shows a third-party view in its
 * own container or keeps the regular layout, reporting pixel sizes to the size listener so the
 * enclosing pager can resize. Unless the strategy attached a view, a show event is reported once
 * per entity, and a click listener reports each click before handing off to the click handler.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;

import app.core.download.DownloadManager;
import app.core.download.DownloadRequest;
import app.util.ScreenUtils;
import app.image.ImageLoader;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;
import app.ad.core.AspectRatioUtil;
import ad.entity.AdEntity;

public class BannerHolder extends AdViewHolder {
    public ViewGroup playerContainer;
    public ViewGroup infoContainer;
    public TextView descText;
    public ImageView stillImage;

    private TextView titleText;
    private ViewGroup thirdAdContainer;
    private View rootView;

    public BannerHolder(View itemView) {
        super(itemView);
        initViews();
    }

    public static RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        // Inflating with a null root means the XML root's layout_ attributes are not applied.
        return new BannerHolder(View.inflate(parent.getContext(), R.layout.yl_item_ad_banner, null));
    }

    @Override
    public void bindItem(int position, Object item) {
        // Items that are not ad entities are ignored and the previous binding stays.
        if (item instanceof AdEntity) {
            AdEntity entity = (AdEntity) item;
            bindAd(entity);
        }
    }

    @Override
    public void bindAd(final AdEntity ad) {
        // Without materials the root is hidden and adEntity keeps its earlier value.
        if (ad == null || ad.getMaterials() == null || ad.getMaterials().size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        adEntity = ad;
        AdEntity.Material material = (AdEntity.Material) ad.getMaterials().get(0);
        // The material title goes to descText and the description goes to titleText; a null or
        // empty value becomes an empty string.
        descText.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
        titleText.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());

        if (TextUtils.isEmpty(material.getPreviewUrl())) {
            // No preview URL collapses the image to zero height; it is still made visible below.
            ViewGroup.LayoutParams layoutParams = stillImage.getLayoutParams();
            layoutParams.height = 0;
            stillImage.setLayoutParams(layoutParams);
        } else {
            ImageLoader.loadWithCallback(stillImage, material.getPreviewUrl(),
                    ScreenUtils.dpToPx(itemView.getContext(), 5),
                    new ImageLoader.DrawableSizeCallback() {
                        @Override
                        public void onDrawableReady(Drawable drawable, int width, int height) {
                            // The image spans the screen width, and its height is that width
                            // divided by the ratio; for example, a 1080 px screen with ratio 2.0
                            // gives 540 px.
                            int viewWidth = ScreenUtils.getScreenWidth(stillImage.getContext());
                            float ratio = AspectRatioUtil.calculateAspectRatio(width, height);
                            ViewGroup.LayoutParams layoutParams = stillImage.getLayoutParams();
                            layoutParams.width = viewWidth;
                            layoutParams.height = (int) (viewWidth / ratio);
                            stillImage.setLayoutParams(layoutParams);
                            stillImage.setImageDrawable(drawable);

                            // Zeroing the width makes BannerSizeCallback skip its container-margin
                            // reset for this ad.
                            ad.setWidth(0.0F);

                            if (sizeListener != null) {
                                // The reported height adds 45 dp to the image height; for example,
                                // 540 px plus 135 px at density 3 gives 675.
                                sizeListener.onSizeChanged(layoutParams.width, layoutParams.height + ScreenUtils.dpToPx(itemView.getContext(), 45));
                            }
                        }
                    });
        }
        stillImage.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(material.getVideoUrl())) {
            DownloadRequest request = DownloadManager.getInstance().getRequest(material.getVideoUrl());
            if (request != null) {
                updateDownloadProgress(request.getInfo());
                refreshStatusText();
            }
        }
        // INVISIBLE keeps the player area's space in the layout while it is emptied.
        playerContainer.setVisibility(View.INVISIBLE);
        playerContainer.removeAllViews();
        ad.notifyExposure(itemView);
        boolean bindThirdAd = false;
        boolean isThirdPartyAd = false;
        if (ad.getStrategy() != null) {
            // Alliance values 20, 22 and 23 replace the regular layout with the emptied
            // third-party container.
            isThirdPartyAd = ad.getAdSource() != null
                    && (ad.getAdSource().getAlliance() == 20
                    || ad.getAdSource().getAlliance() == 23
                    || ad.getAdSource().getAlliance() == 22);
            if (isThirdPartyAd) {
                rootView.setVisibility(View.GONE);
                thirdAdContainer.setVisibility(View.VISIBLE);
                thirdAdContainer.removeAllViews();
            } else {
                rootView.setVisibility(View.VISIBLE);
                thirdAdContainer.setVisibility(View.GONE);
            }
            // set when the ad object itself is added as the view; only affects the size ratio below
            boolean addedAdObject = false;
            // For alliance 22 with an ad object, that object must be a View and is added directly.
            // Otherwise the strategy attaches the view, and its return value decides whether the
            // show and click handling below is skipped.
            if (ad.getAdObject() != null && ad.getAdSource() != null && ad.getAdSource().getAlliance() == 22) {
                View view = (View) ad.getAdObject();
                thirdAdContainer.addView(view);
                addedAdObject = true;
            } else {
                bindThirdAd = ad.getStrategy().attachAdView(isThirdPartyAd, ad, thirdAdContainer, itemView);
            }
            if (sizeListener != null) {
                // The ratio is height over width; for example, 300 over 600 gives 0.5, and 1080
                // times 0.5 gives 540 px on a 1080 px screen. A directly added object or alliance
                // 23 uses 0.8125 instead, and sizes are only reported when both dimensions are
                // nonzero.
                if (ad.getWidth() != 0 && ad.getHeight() != 0) {
                    float ratio = (ad.getHeight() * 1.0f) / ad.getWidth();
                    if (addedAdObject || ad.getAdSource().getAlliance() == 23) {
                        ratio = 0.8125f;
                    }
                    float width = ScreenUtils.getScreenWidth(rootView.getContext());
                    float height = width * ratio;
                    sizeListener.onSizeChanged((int) width, (int) height);
                }
            }
        } else {
            thirdAdContainer.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
        // The completed flag makes AD_SHOW fire once per entity across rebinds; BannerItemLoader
        // clears it before some SDK loads.
        if (!bindThirdAd) {
            final AdReportBody body = new AdReportBody();
            body.setAdId(ad.getAdSlotId());
            body.setAdSource(String.valueOf(202));
            body.setAdType(ad.getPlacementId());
            body.setPos(ad.getPosition());
            body.setBuffer(1);
            body.setReqId(ad.getRequestId());
            if (!ad.getCompleted()) {
                ad.setCompleted(true);
                AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, body);
            }

            // Clicks reuse the same report body, then pass the current adEntity to the click
            // handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
                    AdClickHandler.onAdViewClick(itemView.getContext(), view, adEntity, itemView);
                }
            });
        }
    }

    public void initViews() {
        // Called from the constructor, so every view field is set before any bind.
        rootView = itemView.findViewById(ViewIds.layout_root);
        stillImage = itemView.findViewById(ViewIds.still);
        playerContainer = itemView.findViewById(ViewIds.layout_player);
        infoContainer = itemView.findViewById(ViewIds.layout_info);
        descText = itemView.findViewById(ViewIds.tv_ad_desc);
        thirdAdContainer = itemView.findViewById(ViewIds.layout_third_ad);
        titleText = itemView.findViewById(ViewIds.tv_ad_title);
    }


}
