/*
 * Binds ad entities to full-screen item views in a vertical video list and wires their clicks and
 * overlay animations. onBindViewHolder resets the state a reused holder carries and fills text and
 * images from the first material. It then picks a display path by the kind of ad object. A
 * TTFeedAd or other ad with a strategy is attached as a ready-made ad view, while a
 * "NativeUnified" object registers click views through GdtAdController. With no strategy, the
 * holder's own UI is shown, with a show report and tap gestures. Taps on the cover, look view and
 * ad window each report a click and pass to AdClickHandler. InnerViewHolder owns the per-item
 * views and the ad window slide animations.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.draralio.sdk.ui.view.LittleAdVideoUiView;
import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;
import com.draralio.sdk.uibase.ui.widget.LikeView;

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
import app.ad.core.sdk.GdtAdController;

import ui.listener.CommentManager;

import java.util.ArrayList;
import java.util.List;

public class LittleVideoAdViewHolder extends AdapterViewHolder<AdEntity, LittleVideoAdViewHolder.InnerViewHolder> {

    /**
     * Receives clicks on the replay view, along with the holder and its adapter position.
     */
    public ChildClickListener childClickListener;
    /**
     * When set, taps on strategy-less ads whose material has action text go here. When it is null,
     * those double-like taps do nothing, not even a click report.
     */
    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setChildClickListener(ChildClickListener childClickListener){
        this.childClickListener = childClickListener;
    }

    public interface ChildClickListener{
        void onChildClick(View v, InnerViewHolder innerViewHolder, int pos);
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflate, ViewGroup container, int viewType) {
        View view = inflate.inflate(R.layout.yl_item_ad_videoview, container, false);
        final InnerViewHolder innerViewHolder = new InnerViewHolder(view);
        // The listener is attached once per holder and reads holder.adEntity at click time, so it
        // follows every later rebinding.
        innerViewHolder.cover.setOnClickListener(new AdClickListener(innerViewHolder));
        return innerViewHolder;
    }

    @Override
    public void onBindViewHolder(final InnerViewHolder vh, int position, final AdEntity data) {
        vh.adEntity = data;
        // Everything a previous binding may have left is cleared first. This runs before the
        // empty-material check, so an entity without materials leaves a blank item.
        vh.cover.setImageDrawable(null);
        vh.lookFullContainer.setVisibility(View.GONE);
        vh.playIcon.setVisibility(View.INVISIBLE);
        vh.container.removeAllViews();
        vh.uiView.reset();
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) vh.layoutRoot.getLayoutParams();
        // Only the params object is changed here. setLayoutParams is called after the material
        // check, so an empty entity returns before the new size is applied.
        layoutParams.width = ScreenUtils.getScreenWidth(vh.itemView.getContext());
        if (data == null || data.getMaterials() == null || data.getMaterials().size() == 0) return;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        vh.layoutRoot.setLayoutParams(layoutParams);
        vh.adEntity = data;
        List<AdEntity.Material> materials = data.getMaterials();
        AdEntity.Material material = materials.get(0);
        // lookTitle shows the material description and lookDesc its title, the same pairing the ad
        // window uses below.
        vh.lookTitle.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());
        vh.lookDesc.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
        if (!TextUtils.isEmpty(data.getAdConfig().getCreative().getIconUrl())) {
            ImageLoader.loadPlaceholderCropped(vh.lookIcon, data.getAdConfig().getCreative().getIconUrl(), ScreenUtils.dp2px(vh.lookIcon.getContext(), 5), AdResDrawable.yl_ic_ad_icon);
        } else {
            vh.lookIcon.setImageResource(AdResDrawable.yl_ic_ad_icon);
        }
        // 曝光上报
        if (vh.adShown) {
            ad.report.event.AdReporter.getInstance().reportExpose(data, vh.itemView);
        }
        vh.uiView.likeView.setVisibility(View.VISIBLE);
        vh.uiView.lookContainer.setOnClickListener(vh.uiView.clickListener);
        vh.uiView.setAdEntity(data);
        vh.uiView.setViewClick(true);
        // Decides the cover below. A true value hides the cover behind the attached ad view, and
        // false shows the preview image instead.
        boolean hasAdView = true;
        if (data.getStrategy() != null) {
            if (data.getAdObject() instanceof TTFeedAd) {
                vh.uiView.setVisibility(View.VISIBLE);
                vh.uiView.likeView.setVisibility(View.GONE);
                // The strategy's attach result decides whether the cover is hidden; the look
                // container is passed as the area that takes clicks.
                hasAdView = data.getStrategy().attachAdView(true, data, vh.container, vh.uiView.lookContainer);
            } else if (data.getAdObject() != null && data.getAdObject().getClass().getSimpleName().contains("NativeUnified")) {
                List<View> views = new ArrayList<>();
                views.add(vh.uiView.lookContainer);
                GdtAdController.registerViews(vh.itemView.getContext(), data, vh.container, views);
                vh.uiView.setVisibility(View.VISIBLE);
                vh.uiView.setViewClick(false);
                vh.uiView.likeView.setVisibility(View.GONE);
            } else {
                // 来源为 23 的广告视图需手动显示
                if (data.getAdSource() != null) {
                    if (data.getAdSource().getAlliance() == 23 && data.getAdObject() instanceof View) {
                        ((View) data.getAdObject()).setVisibility(View.VISIBLE);
                    }
                }
                // For the remaining ad kinds the holder's own UI is hidden. The ad view is
                // attached with the container serving as both parent and click area.
                vh.uiView.setVisibility(View.GONE);
                hasAdView = data.getStrategy().attachAdView(true, data, vh.container, vh.container);
            }
        } else {
            // With no strategy, the show event is reported here using the fixed source value 202.
            // The entity's position and request id, set when it was inserted into the list, are
            // included in the report.
            AdReportBody reportBody = new AdReportBody();
            reportBody.setAdId(data.getAdSlotId());
            reportBody.setAdSource(String.valueOf(202));
            reportBody.setAdType(data.getPlacementId());
            reportBody.setPos(data.getPosition());
            reportBody.setBuffer(1);
            reportBody.setReqId(data.getRequestId());
            AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, reportBody);
            vh.uiView.setVisibility(View.VISIBLE);
            setupDoubleLike(vh, data);
            // With no attached ad view, the cover stays visible and the UI view's gestures carry
            // the clicks.
            hasAdView = false;
        }
        // 广告浮窗
        vh.resetAdWindow();
        vh.cover.setVisibility(hasAdView ? View.GONE : View.VISIBLE);
        // The preview loads even when the cover is hidden, so it is ready if the cover is shown
        // later.
        ImageLoader.loadPlaceholder(vh.cover, material.getPreviewUrl(), android.R.color.black);
        ImageLoader.loadPlaceholderCropped(vh.adWindowImg, data.getAdConfig().getCreative().getImageUrl(), ScreenUtils.dp2px(vh.itemView.getContext(), 8), AdResDrawable.yl_ic_ad_icon);
        vh.adWindowClick.setText(AdClickHelper.getButtonText(data));
        vh.adWindowName.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());
        vh.adWindowDes.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
    }

    /**
     * Both gestures share one rule: if actionListener is set and the first material has action
     * text, they delegate; otherwise they report a click and hand off to AdClickHandler. The
     * single-click cast selects the RecyclerView.ViewHolder overload of onItemClick, and the
     * double click selects the InnerViewHolder one. That lets the listener tell the two gestures
     * apart.
     */
    private void setupDoubleLike(final InnerViewHolder holder, AdEntity data) {
        holder.uiView.setDoubleLikeListener(new LikeView.LikeGestureListener() {
            @Override
            public void onSingleClick() {
                if (actionListener != null && holder.adEntity != null && holder.adEntity.getMaterials() != null && holder.adEntity.getMaterials().get(0) != null) {
                    if (!TextUtils.isEmpty(holder.adEntity.getMaterials().get(0).getActionText())) {
                        actionListener.onItemClick((RecyclerView.ViewHolder) holder, holder.getAdapterPosition());
                    } else {
                        // 用户点击上报
                        AdReportBody reportBody = new AdReportBody();
                        reportBody.setAdId(holder.adEntity.getAdSlotId());
                        reportBody.setAdSource(String.valueOf(202));
                        reportBody.setAdType(holder.adEntity.getPlacementId());
                        reportBody.setPos(holder.adEntity.getPosition());
                        reportBody.setBuffer(1);
                        reportBody.setReqId(holder.adEntity.getRequestId());
                        AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, reportBody);
                        AdClickHandler.onAdViewClick(holder.uiView.getContext(), holder.uiView, holder.adEntity, holder.itemView);
                    }
                }
            }

            @Override
            public void onDoubleClick() {
                // The like is shown before the listener check, so a double tap marks the like even
                // when nothing else happens.
                holder.uiView.setLike(true);
                if (actionListener != null && holder.adEntity != null && holder.adEntity.getMaterials() != null && holder.adEntity.getMaterials().get(0) != null) {
                    if (!TextUtils.isEmpty(holder.adEntity.getMaterials().get(0).getActionText())) {
                        actionListener.onItemClick(holder, holder.getAdapterPosition());
                    } else {
                        // 用户点击上报
                        AdReportBody reportBody = new AdReportBody();
                        reportBody.setAdId(holder.adEntity.getAdSlotId());
                        reportBody.setAdSource(String.valueOf(202));
                        reportBody.setAdType(holder.adEntity.getPlacementId());
                        reportBody.setPos(holder.adEntity.getPosition());
                        reportBody.setBuffer(1);
                        reportBody.setReqId(holder.adEntity.getRequestId());
                        AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, reportBody);
                        AdClickHandler.onAdViewClick(holder.uiView.getContext(), holder.uiView, holder.adEntity, holder.itemView);
                    }
                }
            }
        });
    }

    /**
     * Non-static, so its click listeners can reach the outer childClickListener.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {

        public AdEntity adEntity;
        public FrameLayout playerLayout;
        public View playerStub;
        public ViewGroup contentLayout;
        public LittleAdVideoUiView uiView;
        public View lookFullContainer;
        public TextView lookTitle;
        public TextView lookDesc;
        public ImageView lookIcon;
        public ViewGroup adWindowView;
        public ImageView adWindowImg;
        public TextView adWindowName;
        public TextView adWindowDes;
        public ImageView adWindowCancel;
        public ViewGroup adWindowClickContainer;
        public TextView adWindowClick;
        public ImageView playIcon;
        /**
         * Read only in onBindViewHolder, to decide whether to report exposure during binding.
         */
        public boolean adShown = false;
        private View layoutRoot;
        private ImageView cover;
        private View lookView;
        private View replayView;
        private View adCancelView;
        /**
         * Set by slideInAdWindow and cleared only by resetAdWindow, so the slide-in runs at most
         * once per binding.
         */
        private boolean animating = false;
        private ViewGroup container;

        public void setAdShown(boolean adShown) {
            this.adShown = adShown;
        }

        public InnerViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(ViewIds.cover);
            layoutRoot = itemView.findViewById(ViewIds.layout_root);
            container = itemView.findViewById(ViewIds.container);
            playerLayout = itemView.findViewById(ViewIds.layout_player);
            playerStub = itemView.findViewById(ViewIds.layout_player_stub);
            contentLayout = itemView.findViewById(ViewIds.layout_content);
            uiView = itemView.findViewById(ViewIds.lv_ui);
            // The bottom padding comes from the CommentManager offset in dp and is read once, when
            // the holder is created.
            uiView.setPadding(0, 0, 0, ScreenUtils.dp2px(itemView.getContext(), CommentManager.getInstance().getOffset()));
            lookFullContainer = itemView.findViewById(ViewIds.look_full_container);
            lookView = itemView.findViewById(ViewIds.look);
            replayView = itemView.findViewById(ViewIds.replay);
            adCancelView = itemView.findViewById(ViewIds.ad_cancel);
            lookTitle = itemView.findViewById(ViewIds.look_title);
            lookDesc = itemView.findViewById(ViewIds.look_desc);
            lookIcon = itemView.findViewById(ViewIds.look_icon);
            adWindowView = itemView.findViewById(ViewIds.ad_window_view);
            adWindowImg = itemView.findViewById(ViewIds.ad_window_img);
            adWindowName = itemView.findViewById(ViewIds.ad_window_name);
            adWindowDes = itemView.findViewById(ViewIds.ad_window_des);
            adWindowCancel = itemView.findViewById(ViewIds.ad_window_cancel);
            adWindowClickContainer = itemView.findViewById(ViewIds.ad_window_click_container);
            adWindowClick = itemView.findViewById(ViewIds.ad_window_click);
            adWindowCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideOutAdWindow();
                }
            });
            adWindowView.setOnClickListener(new AdClickListener(this));
            // Hides the overlay and play icon before forwarding. getAdapterPosition gives
            // NO_POSITION (-1) when the holder is not bound.
            replayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookFullContainer.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    if (childClickListener != null) {
                        childClickListener.onChildClick(v, InnerViewHolder.this, getAdapterPosition());
                    }
                }
            });
            lookView.setOnClickListener(new AdClickListener(this));
            adCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lookFullContainer.setVisibility(View.GONE);
                }
            });
            // Found after the listeners are set. This order works because the replay listener
            // reads playIcon only when clicked.
            playIcon = itemView.findViewById(ViewIds.ic_play);
        }

        public void releaseUi() {
            uiView.playSlideAnimation();
        }

        public void hideLookFull() {
            lookFullContainer.setVisibility(View.GONE);
        }

        public void showContent() {
            contentLayout.setVisibility(View.VISIBLE);
        }

        public void showLookFull() {
            lookFullContainer.setVisibility(View.VISIBLE);
        }

        /**
         * First returns the UI animation layout to 0 over 500 ms. Then it moves the window left by
         * its width plus 20 dp over 600 ms, leaving it VISIBLE but off screen, so slideInAdWindow
         * stays blocked until resetAdWindow.
         */
        public void slideOutAdWindow() {
            if (uiView.animationLayout.getTranslationX() != 0) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(uiView.animationLayout, "translationX", uiView.animationLayout.getTranslationX(), 0);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
            if (adWindowView.getVisibility() != View.VISIBLE) return;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(adWindowView, "translationX", adWindowView.getTranslationX(), -adWindowView.getWidth() - ScreenUtils.dp2px(adWindowView.getContext(), 20));
            objectAnimator.setDuration(600);
            objectAnimator.start();
        }

        public void resetAdWindow() {
            animating = false;
            adWindowView.setVisibility(View.GONE);
            adWindowView.setTranslationX(0);
            uiView.animationLayout.setTranslationX(0);
        }

        /**
         * Counterpart of registerNativeAd. A "NativeUnified" object goes to
         * GdtAdController.reportShow, and an alliance-23 ad view is hidden.
         */
        public void unregisterNativeAd() {
            if (adEntity != null && adEntity.getAdObject() != null) {
                if (adEntity.getAdObject().getClass().getSimpleName().contains("NativeUnified")) {
                    GdtAdController.reportShow(adEntity);
                } else if (adEntity.getAdSource() != null && adEntity.getAdSource().getAlliance() == 23
                        && adEntity.getAdObject() instanceof View) {
                    ((View) adEntity.getAdObject()).setVisibility(View.GONE);
                }
            }
        }

        /**
         * A "NativeUnified" object is shown again through GdtAdController with the look container
         * clickable, and an alliance-23 ad view is made visible.
         */
        public void registerNativeAd() {
            if (adEntity != null && adEntity.getAdObject() != null) {
                if (adEntity.getAdObject().getClass().getSimpleName().contains("NativeUnified")) {
                    List<View> views = new ArrayList<>();
                    views.add(uiView.lookContainer);
                    GdtAdController.showAd(itemView.getContext(), adEntity, container, views);
                } else if (adEntity.getAdSource() != null && adEntity.getAdSource().getAlliance() == 23
                        && adEntity.getAdObject() instanceof View) {
                    ((View) adEntity.getAdObject()).setVisibility(View.VISIBLE);
                }
            }
        }

        public void slideInAdWindow() {
            if (animating) return;
            animating = true;
            // animating is already true here, so even when the window is visible later calls
            // return until a reset.
            if (adWindowView.getVisibility() == View.VISIBLE) return;
            adWindowView.setVisibility(View.VISIBLE);
            // Slides the UI layout left by its own width plus 20 dp while the window comes in from
            // -300 dp to 0, both over 500 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(uiView.animationLayout, "translationX", 0, -uiView.animationLayout.getWidth() - ScreenUtils.dp2pxRaw(itemView.getContext(), 20));
            objectAnimator.setDuration(500);
            objectAnimator.start();
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(adWindowView, "translationX", -ScreenUtils.dp2pxRaw(itemView.getContext(), 300), 0);
            objectAnimator2.setDuration(500);
            objectAnimator2.start();
        }
    }

    class AdClickListener implements View.OnClickListener {

        /**
         * Holds the holder, not an entity, so a click always acts on the entity bound at that
         * moment.
         */
        InnerViewHolder holder;

        AdClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            handleAdClick(v);
        }

        private void handleAdClick(View v) {
            AdEntity data = holder.adEntity;
            // An unbound holder ignores the click, so no report is sent; otherwise the clicked
            // view itself is passed to AdClickHandler.
            if (data == null) return;
            // 用户点击上报
            AdReportBody reportBody = new AdReportBody();
            reportBody.setAdId(data.getAdSlotId());
            reportBody.setAdSource(String.valueOf(202));
            reportBody.setAdType(data.getPlacementId());
            reportBody.setPos(data.getPosition());
            reportBody.setBuffer(1);
            reportBody.setReqId(data.getRequestId());
            AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, reportBody);
            AdClickHandler.onAdViewClick(v.getContext(), v, data, holder.itemView);
        }
    }

    /**
     * The two overloads are chosen by the argument's static type, so the gesture callbacks reach
     * different methods.
     */
    public interface ActionListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder , int position);
        void onItemClick(InnerViewHolder viewHolder, int position);
    }

}
