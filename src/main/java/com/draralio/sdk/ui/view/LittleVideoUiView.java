/*
 * Short-video overlay that shows either an image ad or a text-only ad next to the like, share and
 * comment controls. initViews inflates the bottom or right layout from CommentManager's style,
 * shows or hides those controls from CommentManager settings, and wires the click and close
 * handlers. setAdEntity reports a show event depending on the entity's tracking count, picks a
 * container by the ad source style, fills it and fades it in. Clicks on either container report a
 * click and delegate to AdClickHandler, while setLike only swaps the like icon.
 */
package com.draralio.sdk.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

import app.util.ScreenUtils;
import app.image.ImageLoader;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;
import ylad.click.AdClickHelper;
import ad.entity.AdEntity;
import ui.listener.CommentManager;
import ui.listener.CommentMode;

public class LittleVideoUiView extends FrameLayout {

    private ImageView likeIcon;
    private View likeContainer;
    private View shareContainer;
    private View commentContainer;

    private AdRelativeLayout imageAdContainer;
    private TextView imageAdTitle;
    private TextView imageAdDesc;
    private ImageView imageAdView;
    private ObjectAnimator alphaAnimator;

    private AdRelativeLayout textAdContainer;
    private TextView textAdText;

    private ImageView cancelIcon;

    private AdEntity adEntity;


    public LittleVideoUiView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LittleVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LittleVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {

        View.inflate(context, CommentManager.getInstance().getStyle() == CommentManager.Style.STYLE_BOTTOM ? R.layout.yl_layout_little_bottom : R.layout.yl_layout_little_right, this);

        commentContainer = findViewById(ViewIds.ll_comment);
        textAdContainer = (AdRelativeLayout) findViewById(ViewIds.little_text_ad_container);
        textAdText = (TextView) findViewById(ViewIds.little_text_ad);
        likeIcon = (ImageView) findViewById(ViewIds.ic_like);
        likeContainer = findViewById(ViewIds.ll_like);
        shareContainer = findViewById(ViewIds.ll_share);
        imageAdContainer = (AdRelativeLayout) findViewById(ViewIds.ad_image_container);
        imageAdView = (ImageView) findViewById(ViewIds.ad_image);
        imageAdDesc = (TextView) findViewById(ViewIds.text_image_ad_des);
        imageAdTitle = (TextView) findViewById(ViewIds.text_image_ad_title);
        cancelIcon = (ImageView) findViewById(ViewIds.image_cancel);
        // Closing cancels any running fade-in before hiding, so the animator stops changing alpha
        // on a hidden view. It then records touch points and reports a close with false.
        cancelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.cancel();
                imageAdContainer.setVisibility(GONE);
                AdClickHelper.updateTouchPoints(adEntity, imageAdContainer);
                ad.report.event.AdReporter.getInstance().reportClose(adEntity, false);
            }
        });


        if (!CommentManager.getInstance().isVisible()) {
            likeContainer.setVisibility(GONE);
        } else {
            likeContainer.setVisibility(VISIBLE);
        }

        if (!CommentManager.getInstance().isEnabled()) {
            shareContainer.setVisibility(GONE);
        } else {
            shareContainer.setVisibility(VISIBLE);
        }

        // Comments show when the mode's value is at least SHOW_COMMENT_LIST's value, so this
        // depends on CommentMode values being ordered.
        if (CommentManager.getInstance().getMode().getValue() >= CommentMode.SHOW_COMMENT_LIST.getValue()) {
            commentContainer.setVisibility(VISIBLE);
        } else {
            commentContainer.setVisibility(GONE);
        }


        // AD_CLICK is reported only while the entity's click tracking count is below 1, but
        // AdClickHandler runs on every tap with this container. The image container below follows
        // the same rule.
        textAdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEntity != null) {
                    if (adEntity.getExtraInfo().getClickTracking().getCount() < 1) {
                        AdReportBody body = new AdReportBody();
                        body.setAdId(adEntity.getAdSlotId());
                        body.setAdSource(String.valueOf(202));
                        body.setAdType(adEntity.getPlacementId());
                        body.setPos(adEntity.getPosition());
                        body.setBuffer(1);
                        body.setReqId(adEntity.getRequestId());
                        AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
                    }
                    AdClickHandler.onAdViewClick(v.getContext(), v, adEntity, textAdContainer);
                }
            }
        });

        imageAdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEntity != null) {
                    if (adEntity.getExtraInfo().getClickTracking().getCount() < 1) {
                        AdReportBody body = new AdReportBody();
                        body.setAdId(adEntity.getAdSlotId());
                        body.setAdSource(String.valueOf(202));
                        body.setAdType(adEntity.getPlacementId());
                        body.setPos(adEntity.getPosition());
                        body.setBuffer(1);
                        body.setReqId(adEntity.getRequestId());
                        AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
                    }
                    AdClickHandler.onAdViewClick(v.getContext(), v, adEntity, imageAdContainer);
                }
            }
        });
    }

    /**
     * A null entity hides both containers. An entity with no materials is stored but returns
     * before any report or view change, leaving whichever container was already showing.
     */
    public void setAdEntity(AdEntity entity) {
        this.adEntity = entity;
        if (entity == null) {
            textAdContainer.setVisibility(GONE);
            imageAdContainer.setVisibility(GONE);
            return;
        }

        if (entity.getMaterials() == null || entity.getMaterials().size() <= 0) {
            return;
        }

        // The AD_SHOW report is skipped once the entity's show tracking count is 1 or more.
        if (entity.getExtraInfo().getShowTracking().getCount() < 1) {
            AdReportBody body = new AdReportBody();
            body.setAdId(entity.getAdSlotId());
            body.setAdSource(String.valueOf(202));
            body.setAdType(entity.getPlacementId());
            body.setPos(entity.getPosition());
            body.setBuffer(1);
            body.setReqId(entity.getRequestId());
            AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, body);
        }

        // Source style "8" selects the image container; any other style, or a null ad source,
        // falls back to the text container. One alphaAnimator serves both, so a fade still running
        // is cancelled before a new one starts, and each fade goes from 0 to 1 over 1000ms.
        if (entity.getAdSource() != null && "8".equals(entity.getAdSource().getStyle())) {//图文广告
            textAdContainer.setVisibility(GONE);
            imageAdContainer.setVisibility(VISIBLE);
            if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.cancel();
            // The preview image gets left corners rounded by 5dp. imageAdDesc takes the material
            // title, and imageAdTitle takes the description plus a fixed suffix.
            ImageLoader.loadLeftCorners(imageAdView, entity.getMaterials().get(0).getPreviewUrl(), ScreenUtils.dp2px(imageAdView.getContext(), 5));
            imageAdDesc.setText(entity.getMaterials().get(0).getTitle());
            imageAdTitle.setText(entity.getMaterials().get(0).getDescription() + "  广告");
            alphaAnimator = ObjectAnimator.ofFloat(imageAdContainer, "alpha", 0f, 1f);
            alphaAnimator.setDuration(1000);
            alphaAnimator.start();
            // Exposure is reported with the container that is now visible, separately from the
            // AD_SHOW report above.
            ad.report.event.AdReporter.getInstance().reportExpose(entity, imageAdContainer);
        } else {//简版文字广告
            imageAdContainer.setVisibility(GONE);
            textAdContainer.setVisibility(VISIBLE);
            textAdText.setText(entity.getMaterials().get(0).getTitle());
            if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.cancel();
            alphaAnimator = ObjectAnimator.ofFloat(textAdContainer, "alpha", 0f, 1f);
            alphaAnimator.setDuration(1000);
            alphaAnimator.start();
            ad.report.event.AdReporter.getInstance().reportExpose(entity, textAdContainer);
        }
    }

    /**
     * Only swaps the icon: the heart pair for the right style, the yl_icon_good pair otherwise.
     * Unlike the ad view, there is no count or stored state, so repeated calls change nothing
     * further.
     */
    public void setLike(boolean isLike) {
        if (CommentManager.getInstance().getStyle() == CommentManager.Style.STYLE_RIGHT) {
            if (isLike) {
                likeIcon.setImageResource(AdResDrawable.icon_heart_red);
            } else {
                likeIcon.setImageResource(AdResDrawable.icon_heart_white);
            }
        } else {
            if (isLike) {
                likeIcon.setImageResource(AdResDrawable.yl_icon_good_select);
            } else {
                likeIcon.setImageResource(AdResDrawable.yl_icon_good_normal);
            }
        }
    }

}
