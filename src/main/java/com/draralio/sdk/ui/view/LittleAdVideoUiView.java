/*
 * Android ad overlay for a short-video page. initViews inflates the bottom or right layout chosen
 * by CommentManager's style and wires the like and ad-click handlers. setAdEntity fills the
 * advertiser texts and avatar. setLike keeps a displayed like count in step with the entity's
 * showOnLoad flag. playSlideAnimation slides animationLayout up and later highlights the look
 * button, and onDetachedFromWindow restores the starting state so the next play begins from the
 * same place.
 */
package com.draralio.sdk.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.uibase.ui.widget.LikeView;

import app.util.ScreenUtils;
import app.util.ThreadHelper;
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

public class LittleAdVideoUiView extends AdFrameLayout {


    public ImageView headImage;


    private ImageView likeIcon;
    public TextView likeCountText;
    private View likeContainer;
    public LinearLayout animationLayout;

    public LikeView likeView;
    private TextView cpNameText;
    private TextView titleText;
    private TextView lookText;
    public View lookContainer;
    private int likeNumber;
    private AdEntity adEntity;
    private Animator anim;

    public LittleAdVideoUiView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LittleAdVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LittleAdVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Runs from each constructor after super() returns, by which point field initializers such as
     * clickListener and hideLookRunnable are already set, so the listeners attached here are
     * non-null.
     */
    private void initViews(Context context) {
        View.inflate(context, CommentManager.getInstance().getStyle() == CommentManager.Style.STYLE_BOTTOM ? R.layout.yl_layout_little_ad_bottom :
                R.layout.yl_layout_little_ad_right, this);
        likeIcon = (ImageView) findViewById(ViewIds.ic_like);
        likeContainer = findViewById(ViewIds.ll_like);
        likeView = (LikeView) findViewById(ViewIds.like_view);
        likeCountText = (TextView) findViewById(ViewIds.tv_like);
        headImage = (ImageView) findViewById(ViewIds.ic_head);
        cpNameText = findViewById(ViewIds.cpname);
        titleText = findViewById(ViewIds.title);
        lookText = findViewById(ViewIds.ad_look);
        animationLayout = findViewById(ViewIds.ll_animation);
        lookContainer = findViewById(ViewIds.ad_look_container);

        if (!CommentManager.getInstance().isVisible()) {
            likeContainer.setVisibility(GONE);
        } else {
            likeContainer.setVisibility(VISIBLE);
        }

        // Toggles the like using showOnLoad as the current state; before an entity is set, taps do
        // nothing.
        likeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEntity != null) {
                    setLike(!adEntity.showOnLoad);
                }
            }
        });

        headImage.setOnClickListener(clickListener);
        lookContainer.setOnClickListener(clickListener);
        cpNameText.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
    }

    /**
     * The layout starts 63dp below rest and rises to 0 over 1500ms after a 2000ms delay; 2000ms
     * after that ends, hideLookRunnable makes the look button opaque and yellow, about 5.5s after
     * the call. Each call replaces anim, so only the latest animator is cancelled on detach.
     */
    public void playSlideAnimation() {
        anim = ObjectAnimator.ofFloat(animationLayout, "translationY", ScreenUtils.dp2px(getContext(), 63), 0);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ThreadHelper.ui.postDelayed(hideLookRunnable, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(1500);
        anim.setStartDelay(2000);
        anim.start();
    }

    /**
     * setLike(false) runs while the old entity is still attached, so its showOnLoad flag is
     * cleared. Math.random() is in [0,1), so the new count is 300 to 499; for example, 0.5 gives
     * 400.
     */
    public void reset() {
        setLike(false);
        adEntity = null;
        likeNumber = (int) ((Math.random() * 200) + 300);
        likeCountText.setText(likeNumber + "");
    }

    /**
     * A null entity is stored but leaves the earlier texts and avatar on screen. With no materials
     * only the button text is refreshed, and the advertiser config is read only when materials
     * exist.
     */
    public void setAdEntity(AdEntity entity) {
        this.adEntity = entity;
        if (entity == null) return;

        if (entity.getMaterials() != null && !entity.getMaterials().isEmpty()) {
            String logoUrl = entity.getAdConfig().getAdvertiser().getLogoUrl();
            // fall back to the first material when no logo is configured
            if (TextUtils.isEmpty(logoUrl)) logoUrl = entity.getMaterials().get(0).getLandingUrl();
            if (!TextUtils.isEmpty(logoUrl)) ImageLoader.loadAvatar(headImage, logoUrl);
            cpNameText.setText(entity.getMaterials().get(0).getDescription());
            titleText.setText(entity.getMaterials().get(0).getTitle());
        }
        lookText.setText(AdClickHelper.getButtonText(entity));
    }

    public void setDoubleLikeListener(final LikeView.LikeGestureListener listener) {
        likeView.setOnGestureListener(listener);
    }

    /**
     * With an entity, a repeated value returns early, so the count moves once per real change:
     * from 350, setLike(true) gives 351 and a second setLike(true) leaves 351. Without an entity
     * there is no guard, and each call moves the count by one.
     */
    public void setLike(boolean isLike) {
        if (adEntity != null) {
            if (adEntity.showOnLoad == isLike) return;
            adEntity.showOnLoad = isLike;
        }
        // The right style uses the heart pair and any other style the yl_icon_good pair; the count
        // changes the same way in both.
        if (CommentManager.getInstance().getStyle() == CommentManager.Style.STYLE_RIGHT) {
            if (isLike) {
                likeCountText.setText(++likeNumber + "");
                likeIcon.setImageResource(AdResDrawable.icon_heart_red);
            } else {
                likeCountText.setText(--likeNumber + "");
                likeIcon.setImageResource(AdResDrawable.icon_heart_white);
            }
        } else {
            if (isLike) {
                likeCountText.setText(++likeNumber + "");
                likeIcon.setImageResource(AdResDrawable.yl_icon_good_select);
            } else {
                likeCountText.setText(--likeNumber + "");
                likeIcon.setImageResource(AdResDrawable.yl_icon_good_normal);
            }
        }
    }

    /**
     * Reports AD_CLICK on every tap, with no tracking-count check, then lets AdClickHandler act
     * with this whole view as the container.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adEntity != null) {
                AdReportBody body = new AdReportBody();
                body.setAdId(adEntity.getAdSlotId());
                body.setAdSource(String.valueOf(202));
                body.setAdType(adEntity.getPlacementId());
                body.setPos(adEntity.getPosition());
                body.setBuffer(1);
                body.setReqId(adEntity.getRequestId());
                AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
                AdClickHandler.onAdViewClick(v.getContext(), v, adEntity, LittleAdVideoUiView.this);
            }

        }
    };


    Runnable hideLookRunnable = new Runnable() {
        @Override
        public void run() {
            lookContainer.setAlpha(1f);
            lookContainer.setBackgroundResource(AdResDrawable.yl_ad_little_look_yellow);
        }
    };

    /**
     * cancel() also delivers onAnimationEnd, which posts hideLookRunnable, so removeCallbacks must
     * come after it to drop that post. The translation reset matches the 63dp offset that
     * playSlideAnimation starts from.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (anim != null) {
            anim.cancel();
        }
        ThreadHelper.ui.removeCallbacks(hideLookRunnable);
        animationLayout.setTranslationY(ScreenUtils.dp2px(getContext(), 63));
        lookContainer.setAlpha(0.4f);
        lookContainer.setBackgroundResource(AdResDrawable.yl_ad_little_look);
    }

    // 屏蔽广告颜色区域点击
    public void setViewClick(boolean viewClick) {
        // Covers only the four views sharing clickListener; likeIcon and likeView stay clickable.
        headImage.setClickable(viewClick);
        lookContainer.setClickable(viewClick);
        cpNameText.setClickable(viewClick);
        titleText.setClickable(viewClick);
    }
}
