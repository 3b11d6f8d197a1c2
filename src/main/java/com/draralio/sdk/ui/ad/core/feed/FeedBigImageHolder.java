/*
 * Binds one large-image feed ad into a RecyclerView row inflated from yl_item_big_img_ad. create
 * inflates the layout and the constructor caches its views through initViews. bindAd then fills
 * the description, cover, icon and button text, replays any known download, and reports exposure.
 * It then either hands rendering to the ad's strategy or reports the show itself and installs a
 * click handler. updateDownloadProgress and refreshStatusText both write lookText and read the
 * adEntity field that bindAd assigns, so they only take effect once a bind has set it.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.core.AspectRatioUtil;
import app.core.download.DownloadInfo;
import app.core.download.DownloadManager;
import app.core.download.DownloadRequest;
import app.image.ImageLoader;
import app.util.ScreenUtils;
import ad.config.AdSettings;
import ad.entity.AdEntity;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import ylad.click.AdClickHandler;
import ylad.click.AdClickHelper;

public class FeedBigImageHolder extends AdViewHolder {

    private ViewGroup totalContainer;
    private ViewGroup contentContainer;
    /**
     * Cleared and made INVISIBLE on every bind; the strategy renders into thirdAdContainer
     * instead.
     */
    public ViewGroup playerContainer;
    private ImageView adIcon;
    private TextView lookText;
    private ImageView lookImage;
    private ImageView downloadIcon;
    private View rootView;

    /**
     * Receives the strategy's view when the ad has a render type of 20; it is GONE for other
     * strategy ads and when there is no strategy.
     */
    private ViewGroup thirdAdContainer;
    public ViewGroup infoContainer;
    public TextView descText;
    public ImageView stillImage;
    public ImageView playIcon;

    public FeedBigImageHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Inflated with no parent, so the layout root's own layout_width and layout_height attributes
     * are not applied.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View inner = View.inflate(parent.getContext(), R.layout.yl_item_big_img_ad, null);
        return new FeedBigImageHolder(inner);
    }

    @Override
    public void bindItem(int position, Object item) {
        // Items that are not an AdEntity are ignored and the row keeps whatever it last showed.
        if(item instanceof AdEntity){
            bindAd((AdEntity) item);
        }
    }

    @Override
    public void updateDownloadProgress(DownloadInfo info) {
        // An update only applies when its request URL equals the first material's download URL;
        // updates for any other URL are ignored.
        if (adEntity != null && adEntity.getMaterials() != null &&
                !adEntity.getMaterials().isEmpty() && adEntity.getMaterials().get(0).getDownloadUrl() != null &&
                info.getRequestUrl().equals(adEntity.getMaterials().get(0).getDownloadUrl())){
            // At 100 only the local file path is stored and the button text is left alone; below
            // that, progress 42 shows "已下载 42%".
            if (info.getProgress() == 100) {
                if (!TextUtils.isEmpty(info.getAbsolutePath())) {
                    adEntity.getMaterials().get(0).setLocalPath(info.getAbsolutePath());
                }
            }else {
                lookText.setText("已下载 " + info.getProgress() +"%");
            }
        }
    }

    @Override
    public void bindAd(AdEntity ad) {
       // Returns before adEntity is assigned, so the field is left as it was.
       if( ad == null || ad.getMaterials() == null || ad.getMaterials().size() == 0){
           rootView.setVisibility(View.GONE);
           return;
       }
       // Only hides the icon; a true flag leaves its current visibility unchanged.
       if(!showPlayIcon){
           playIcon.setVisibility(View.INVISIBLE);
       }
       rootView.setVisibility(View.VISIBLE);
       // Assigned before reportExposure and refreshStatusText below, which read adEntity.
       this.adEntity = ad;
       AdEntity.Material  material = ad.getMaterials().get(0);
       descText.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());

        // With no source info the type defaults to "4", which is not "3", so the image's own ratio
        // is used below.
        String adSource = ad.getSourceInfo() == null ? "4" : ad.getSourceInfo().getSourceType();

        //无封面图隐藏布局
        if (TextUtils.isEmpty(material.getImageUrl())) {
            // A zero height collapses the cover even though it is set VISIBLE further down.
            ViewGroup.LayoutParams layoutParams = stillImage.getLayoutParams();
            layoutParams.height = 0;
            stillImage.setLayoutParams(layoutParams);
        } else {
            ImageLoader.loadWithCallback(stillImage ,material.getImageUrl(), 20, new ImageLoader.DrawableSizeCallback() {
                @Override
                public void onDrawableReady(Drawable drawable, int width, int height) {
                    // Example: a 1080 px screen and source type "3" give a height of (int)(1080 /
                    // 6.4) = 168 px.
                    int screenWidth = ScreenUtils.getScreenWidth(stillImage.getContext());
                    //来源类型为"3"时固定使用6.4:1的比例
                    float ratio = adSource.equals("3") ? 6.4f : AspectRatioUtil.calculateAspectRatio(width, height);

                    ViewGroup.LayoutParams layoutParams = stillImage.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth / ratio);
                    stillImage.setLayoutParams(layoutParams);

                    stillImage.setImageDrawable(drawable);
                    // The listener gets the image's own pixel width but the laid-out height, not
                    // the image height.
                    if (sizeListener != null)
                        sizeListener.onSizeChanged(width, layoutParams.height);
                }
            });
        }

       // Assumes the extra and its app info are non-null.
       if(!TextUtils.isEmpty(adEntity.getExtra().getAppInfo().getIconUrl())){
           ImageLoader.loadAvatar(adIcon, adEntity.getExtra().getAppInfo().getIconUrl());
       }
       stillImage.setVisibility(View.VISIBLE);

       //按钮文案设置
       lookText.setText(AdClickHelper.getButtonText(adEntity));

       if (AdClickHelper.isDownloadAd(ad)) {
           downloadIcon.setImageResource(AdResDrawable.yl_icon_ad_down);
       }

        if(!TextUtils.isEmpty(material.getDownloadUrl())) {
            // A non-null request means the download manager already tracks this URL, so its state
            // is replayed into the button.
            DownloadRequest downloadRequest = DownloadManager.getInstance().getRequest(material.getDownloadUrl());
            if (downloadRequest != null) {
                // Replays the current progress first. refreshStatusText then keeps that text while
                // downloading, or replaces it with the open or install text.
                updateDownloadProgress(downloadRequest.getInfo());
                refreshStatusText();
            }
        }

       playerContainer.setVisibility(View.INVISIBLE);
       playerContainer.removeAllViews();
       // reportExposure only reports while the row is attached; notifyExposure is then called on
       // the entity regardless.
       reportExposure();
       ad.notifyExposure(itemView);
       boolean renderHandled = false;
       if(ad.getStrategy() != null){

           // Render type 20 takes the video branch: the built-in layout is hidden and the
           // container is cleared for the strategy's view.
           boolean isVideo = ad.getSourceInfo() != null && ad.getSourceInfo().getRenderType() == 20;
           //视频广告渲染
           if (isVideo) {
               //隐藏自带的大图布局
               rootView.setVisibility(View.GONE);
               thirdAdContainer.setVisibility(View.VISIBLE);
               thirdAdContainer.removeAllViews();
           } else {
               rootView.setVisibility(View.VISIBLE);
               thirdAdContainer.setVisibility(View.GONE);
           }

           // Drops any listener from an earlier bind before the strategy decides whether it
           // handles clicks.
           itemView.setOnClickListener(null);
           renderHandled = ad.getStrategy().attachAdView(isVideo, ad, thirdAdContainer, itemView);
           // Example: screen 1080, ad 640 by 360 gives a height of (int)(1080 * 360 / 640) = 607.
           if (sizeListener != null && ad.getWidth() != 0F && ad.getHeight() != 0F) {
               sizeListener.onSizeChanged(ScreenUtils.getScreenWidth(rootView.getContext()), (int)(ScreenUtils.getScreenWidth(rootView.getContext()) *ad.getHeight() / ad.getWidth()));
           }
       }else{
           thirdAdContainer.setVisibility(View.GONE);
           rootView.setVisibility(View.VISIBLE);
       }

       //三方渲染未处理时，自行上报展示并处理点击
       if(!renderHandled){
           // Built once per bind and captured by the click listener below, so every click reuses
           // the same body.
           AdReportBody report = new AdReportBody();
               report.setAdId(ad.getAdSlotId());
               report.setAdSource(String.valueOf(202));
               report.setAdType(ad.getSlotType());
               report.setPos(ad.getPosition());
               report.setBuffer(1);
               report.setReqId(ad.getRequestId());
               // The flag lives on the entity, so rebinding the same entity does not send AD_SHOW
               // again.
               if (!ad.isShowReported()) {
                   ad.setShowReported(true);
                   AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, report);
               }
           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // AD_CLICK is sent on every click, before the click handler runs with the
                   // adEntity field as it is at click time.
                   AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, report);
                   AdClickHandler.onAdViewClick(itemView.getContext(), v, adEntity, itemView);
               }
           });
       }
    }


    @Override
    public void refreshStatusText() {
        if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty() && adEntity.getMaterials().get(0).getStyle() != null) {
            AdSettings.AdControlConfig config = adEntity.getMaterials().get(0).getStyle();
            // Checked in order: installed or launchable wins over downloaded; a downloading ad
            // keeps its current text, such as the progress set by updateDownloadProgress;
            // otherwise the default button text is restored.
            if (config.isInstalled() || config.isLaunchable()) {
                lookText.setText("立即打开");
            } else if (config.isDownloaded()) {
                lookText.setText("立即安装");
            } else if(config.isDownloading()) {

            }
            else {
                lookText.setText(AdClickHelper.getButtonText(adEntity));
            }
        }
    }

    public void initViews() {
        rootView = itemView.findViewById(ViewIds.layout_root);
        stillImage = itemView.findViewById(ViewIds.still);
        playerContainer = itemView.findViewById(ViewIds.layout_player);
        infoContainer = itemView.findViewById(ViewIds.layout_info);
        descText = itemView.findViewById(ViewIds.tv_ad_desc);
        playIcon = itemView.findViewById(ViewIds.iv_media_play);

        totalContainer = itemView.findViewById(ViewIds.layout_total);
        contentContainer = itemView.findViewById(ViewIds.layout_content);
        thirdAdContainer = itemView.findViewById(ViewIds.layout_third_ad);
        adIcon = itemView.findViewById(ViewIds.ad_icon);
        lookImage = itemView.findViewById(ViewIds.image_look);
        downloadIcon = itemView.findViewById(ViewIds.img_look);
        lookText = itemView.findViewById(ViewIds.tv_look);

        // The runnable runs later on the UI thread, so a compactMode set right after construction
        // still applies; the flag is read only once, and the casts require both views to sit in a
        // RelativeLayout.
        adIcon.post(new Runnable() {
            @Override
            public void run() {
                if (compactMode) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adIcon.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    adIcon.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParamsLook = (RelativeLayout.LayoutParams) lookImage.getLayoutParams();
                    layoutParamsLook.setMargins(0, 0, 0, 0);
                    lookImage.setLayoutParams(layoutParamsLook);
                }
            }
        });
    }
}
