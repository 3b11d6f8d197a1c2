/*
 * Magic-card slot whose renderer inflates a goods layout into the frame, picks one of three goods
 * cards by the ad source style, and switches between a text bar and that card with horizontal
 * slides. On render the text bar shows first, and a main-thread timer slides the card in after the
 * configured delay. When the delay is zero or the style is "8", the card shows at once instead.
 * Each card's cancel button calls createListener, which slides back to the text bar and reports
 * onAdSkipped. The tracking id is written as the session id of the first entry in adList.
 */
package ad.render;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;

import app.ad.constants.AdReportKeys;
import app.image.ImageLoader;
import app.scheduler.DefaultScheduler;
import app.scheduler.ExecutorType;
import app.scheduler.ScheduledTask;
import app.util.ScreenUtils;
import ad.display.AdInteractionListener;
import ad.entity.AdEntity;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

public class MagicCardSlot extends BaseAdEngine<AdFrameLayout> {
    /**
     * Starts at 0; showCardSlide sets it to 1, while showGoodsSlide and the immediate-card branch
     * of renderAd set it to 2.
     */
    private int slideState;

    /**
     * The first queued ad is tagged with the tracking id as its session id; when adList is null or
     * empty nothing is tagged, and setTrackingId follows the same rule later.
     */
    public MagicCardSlot(String trackingId){
        super(AdReportKeys.AdType.MAGIC_CARD);
        if (adList != null && !adList.isEmpty()) {
            adList.get(0).setSessionId(trackingId);
        }
    }

    @Override
    public AdRenderer<AdFrameLayout> createRenderer() {
        if (viewRef == null || viewRef.get() == null) {
            return super.createRenderer();
        }
        return new GoodsCardRenderer(viewRef.get(), innerListener);
    }

    /**
     * An inner class, so it can call the slot's card-binding helpers, and createListener reaches
     * it through the slot's renderer field.
     */
    public class GoodsCardRenderer extends AdRenderer<AdFrameLayout> {

        private ViewGroup textContainer;
        private ViewGroup goodsContainer;
        /**
         * Delayed task that triggers showCardSlide. renderAd cancels any earlier one before
         * scheduling, so re-rendering never leaves two timers, and showCardSlide cancels and
         * clears it.
         */
        private ScheduledTask pendingTimer;

        GoodsCardRenderer(AdFrameLayout view, AdInteractionListener listener) {
            super(view, listener);
        }

        @Override
        public void renderAd(AdFrameLayout view, final AdEntity ad) {
            // Without at least one material nothing is inflated, so the frame keeps its previous
            // content.
            if (ad == null || null == ad.getMaterials() || ad.getMaterials().isEmpty()){
                return;
            }
            // The frame is cleared without requesting a layout pass and the goods layout is
            // inflated into it; the chosen card's views are then looked up in that layout.
            view.removeAllViewsInLayout();
            View.inflate(view.getContext(), R.layout.yl_ad_goods, view);
            textContainer = view.findViewById(ViewIds.ad_text_container);
            // A missing source or style leaves an empty string, which falls through to the plain
            // image card.
            String adSource = "";
            if (ad.getAdSource() != null && ad.getAdSource().getStyle() != null) {
                adSource = ad.getAdSource().getStyle();
            }
            // Style "11" gets the GIF card, "12" and "13" the price card, and anything else the
            // image card; for example, style "8" binds the image card and then skips the delay
            // below.
            if (adSource.equals("11")){
                goodsContainer = bindGifCard(view,ad);
            }else if (adSource.equals("12") || adSource.equals("13")){
                goodsContainer = bindPriceCard(view,ad);
            }else {
                goodsContainer = bindImageCard(view,ad);
            }
            // Initial state is text bar visible and card gone, until the timer or the immediate
            // branch below swaps them.
            textContainer.setVisibility(View.VISIBLE);
            goodsContainer.setVisibility(View.GONE);

            TextView t = view.findViewById(ViewIds.little_text_ad);
            t.setText(ad.getMaterials().get(0).getTitle());

            ImageView iconImage = view.findViewById(ViewIds.ad_text_icon);
            // getAdConfig() and getGoodsInfo() are dereferenced without checks here and in the
            // bind helpers, so both must be present; an empty icon URL falls back to the bundled
            // ad icon.
            String goodsIcon = ad.getAdConfig().getGoodsInfo().getIconUrl();
            if (TextUtils.isEmpty(goodsIcon)){
                iconImage.setImageResource(AdResDrawable.yl_ic_ad_icon);
            }else {
                ImageLoader.loadImage(iconImage, goodsIcon);
            }

            // A delay of 0 or style "8" shows the card at once; otherwise the card slides in after
            // delaySeconds, so a delay of 3 becomes a 3000 ms task on the main executor.
            int delaySeconds = ad.getAdConfig().getGoodsInfo().getDelaySeconds();
            if (delaySeconds == 0 || (ad.getAdSource() != null && "8".equals(ad.getAdSource().getStyle()))){
                slideState = 2; // goodsContainer show
                // The card is shown in place with the text bar hidden, and the text bar's
                // translation is reset to 0 so no earlier slide offset remains.
                textContainer.setVisibility(View.INVISIBLE);
                textContainer.setTranslationX(0);
                goodsContainer.setVisibility(View.VISIBLE);
                textContainer.setTranslationX(0);
            }else {
                if (pendingTimer != null) {
                    pendingTimer.cancel();
                }
                pendingTimer = DefaultScheduler.instance.scheduleDelayed(ExecutorType.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        showCardSlide();
                    }
                }, delaySeconds * 1000);
            }
        }

        // slides the goods card out to the left and the text bar back in
        void showGoodsSlide(){
            // Can be called before any render: without both containers it does nothing, and
            // without materials it only makes both panels visible without animating.
            if (goodsContainer == null || textContainer == null){
                return;
            }
            textContainer.setVisibility(View.VISIBLE);
            goodsContainer.setVisibility(View.VISIBLE);
            if (null == adInfo || adInfo.getMaterials() == null || adInfo.getMaterials().isEmpty()){
                return;
            }
            goodsContainer.setVisibility(View.VISIBLE);
            // Both panels travel the text bar's measured width plus 30 px. For a 300 px bar that
            // is 330: the card moves from 0 to -330 while the text bar moves from -330 back to 0,
            // over 500 ms.
            final int width = textContainer.getWidth() + 30;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, width);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    goodsContainer.setTranslationX(-value);
                    textContainer.setTranslationX(-width + value);
                }
            });
            slideState = 2;
            animator.setDuration(500);
            animator.start();
        }

        // slides the text bar out to the left and the goods card in, then drops the pending timer
        void showCardSlide(){
            // Mirror of showGoodsSlide: the text bar moves from 0 to -(width+30) while the card
            // comes in from -(width+30) to 0. The pending timer is cancelled and cleared even when
            // the missing-materials case skips the animation.
            if (goodsContainer == null || textContainer == null){
                return;
            }
            textContainer.setVisibility(View.VISIBLE);
            goodsContainer.setVisibility(View.VISIBLE);
            if (adInfo != null && adInfo.getMaterials() != null && !adInfo.getMaterials().isEmpty()){
                goodsContainer.setVisibility(View.VISIBLE);
                final int width = textContainer.getWidth()+30;
                ValueAnimator animator = ValueAnimator.ofFloat(0f,width);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()  {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value=(float) valueAnimator.getAnimatedValue();
                        textContainer.setTranslationX(-value);
                        goodsContainer.setTranslationX(-width + value);
                    }
                });
                slideState = 1;
                animator.setDuration(500);
                animator.start();
            }
            if (pendingTimer != null) {
                pendingTimer.cancel();
                pendingTimer = null;
            }
        }
    }

    /**
     * The first material's preview is loaded with corners rounded by 5 dp, its description goes
     * into the title view and its title into the description view. The cancel button slides back
     * to the text bar and reports onAdSkipped with source 202.
     */
    private ViewGroup bindImageCard(View view,AdEntity ad){
        ViewGroup goodsView = view.findViewById(ViewIds.ad_image_container);
        ImageView imageView = goodsView.findViewById(ViewIds.ad_image);
        int radius = ScreenUtils.dpToPx(imageView.getContext(), 5);
        ImageLoader.loadRounded(imageView, ad.getMaterials().get(0).getPreviewUrl(), radius);
        TextView tadTitle = goodsView.findViewById(ViewIds.text_image_ad_title);
        tadTitle.setText(ad.getMaterials().get(0).getDescription());
        ImageView cl = goodsView.findViewById(ViewIds.image_cancel);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createListener();
                if (innerListener != null){
                    innerListener.onAdSkipped(202,true, ad);
                }
            }
        });
        TextView tadDes = goodsView.findViewById(ViewIds.text_image_ad_des);
        tadDes.setText(ad.getMaterials().get(0).getTitle());
        return goodsView;
    }

    /**
     * Same binding as bindImageCard on the views suffixed 11, plus the goods image URL loaded into
     * a second image view when it is non-empty.
     */
    private ViewGroup bindGifCard(View view,AdEntity ad){
        ViewGroup goodsView = view.findViewById(ViewIds.ad_image_container11);
        ImageView imageView = goodsView.findViewById(ViewIds.ad_image11);
        int radius = ScreenUtils.dpToPx(imageView.getContext(), 5);
        ImageLoader.loadRounded(imageView, ad.getMaterials().get(0).getPreviewUrl(), radius);
        TextView tadTitle = goodsView.findViewById(ViewIds.text_image_ad_title11);
        tadTitle.setText(ad.getMaterials().get(0).getDescription());
        ImageView cl = goodsView.findViewById(ViewIds.image_cancel11);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createListener();
                if (innerListener != null){
                    innerListener.onAdSkipped(202,true, ad);
                }
            }
        });
        TextView tadDes = goodsView.findViewById(ViewIds.text_image_ad_des11);
        tadDes.setText(ad.getMaterials().get(0).getTitle());

        ImageView imageGifView = goodsView.findViewById(ViewIds.ad_good_gif);
        String goodsGif = ad.getAdConfig().getGoodsInfo().getImageUrl();
        if (!TextUtils.isEmpty(goodsGif)){
            ImageLoader.loadImage(imageGifView, goodsGif);
        }
        return goodsView;
    }

    /**
     * Same binding on the views suffixed 12. Style "12" hides the description and fills the price
     * and count texts when they are non-empty, while "13" keeps the description and hides the
     * price row; the go-look text is set in both cases.
     */
    private ViewGroup bindPriceCard(View view,AdEntity ad){
        ViewGroup goodsView = view.findViewById(ViewIds.ad_image_container12);
        ImageView imageView = goodsView.findViewById(ViewIds.ad_image12);
        int radius = ScreenUtils.dpToPx(imageView.getContext(), 5);
        ImageLoader.loadRounded(imageView, ad.getMaterials().get(0).getPreviewUrl(), radius);
        TextView tadTitle = goodsView.findViewById(ViewIds.text_image_ad_title12);
        tadTitle.setText(ad.getMaterials().get(0).getDescription());
        ImageView cl = goodsView.findViewById(ViewIds.image_cancel12);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createListener();
                if (innerListener != null){
                    innerListener.onAdSkipped(202,true, ad);
                }
            }
        });
        TextView tadDes = goodsView.findViewById(ViewIds.text_image_ad_des12);
        tadDes.setText(ad.getMaterials().get(0).getTitle());

        ViewGroup pricView = goodsView.findViewById(ViewIds.ad_style_price);
        if (ad.getAdSource() != null && "12".equals(ad.getAdSource().getStyle())){
            tadDes.setVisibility(View.GONE);
            pricView.setVisibility(View.VISIBLE);
            TextView priceText = goodsView.findViewById(ViewIds.ad_good_price);
            if (!TextUtils.isEmpty(ad.getAdConfig().getGoodsInfo().getPriceText())){
                priceText.setText(ad.getAdConfig().getGoodsInfo().getPriceText());
            }
            TextView numText = goodsView.findViewById(ViewIds.ad_good_num);
            if (!TextUtils.isEmpty(ad.getAdConfig().getGoodsInfo().getNumText())){
                numText.setText(ad.getAdConfig().getGoodsInfo().getNumText());
            }
        }else {
            tadDes.setVisibility(View.VISIBLE);
            pricView.setVisibility(View.GONE);
        }
        TextView goLook = goodsView.findViewById(ViewIds.ad_good_go_look);
        goLook.setText(ad.getAdConfig().getGoodsInfo().getGoLookText());
        return goodsView;
    }

    /**
     * Tags only the first queued ad, and has no effect when adList is null or empty.
     */
    public void setTrackingId(String trackingId) {
        if (adList != null && !adList.isEmpty()) {
            adList.get(0).setSessionId(trackingId);
        }
    }

    /**
     * Acts only when the current renderer is a GoodsCardRenderer, so nothing happens when
     * createRenderer fell back to the base renderer; otherwise the card slides out and the text
     * bar in.
     */
    public void createListener(){
        if (renderer instanceof GoodsCardRenderer){
            ((GoodsCardRenderer) renderer).showGoodsSlide();
        }
    }
}
