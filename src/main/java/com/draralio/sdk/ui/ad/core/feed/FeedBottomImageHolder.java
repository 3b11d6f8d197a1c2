/*
 * Binds one feed ad with a cover image above a title and description area into a RecyclerView row
 * inflated from yl_item_bottom_feed_ad. create inflates the layout and initViews caches its views.
 * bindAd then sets the texts and button label, replays any known download, loads the cover sized
 * to the screen width, and reports exposure. It then either lets the ad's strategy render into
 * playerContainer or reports the show itself and installs a click handler. The height sent to
 * sizeListener after an image load adds 75dp below the image.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.content.Context;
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

/**
 * Feed流底部图片广告ViewHolder
 *
 * 图片按屏幕宽度与图片宽高比展示，标题和描述在信息区域中显示。
 * 无封面图时将图片高度置为0；有三方渲染时交由三方处理，
 * 否则自行上报展示并设置点击处理。
 */
public class FeedBottomImageHolder extends AdViewHolder {

    // ==================== 容器布局 ====================
    private ViewGroup totalContainer;         // 总容器
    private ViewGroup contentContainer;       // 内容容器
    public ViewGroup playerContainer;         // 播放器容器（也用于放三方广告View）

    // ==================== UI组件 ====================
    private ImageView adIcon;                 // 广告图标
    private TextView lookText;                // 按钮文字（"立即打开" | "立即安装" | 下载进度 等）
    private ImageView lookImage;              // 按钮图标
    private ImageView downloadIcon;           // 下载Icon
    private View rootView;                    // 根View（控制显示隐藏）

    // ==================== 图片显示区域 ====================
    public ViewGroup infoContainer;           // 信息容器（标题+描述）
    public TextView descText;                 // 广告描述文本
    public ImageView stillImage;              // 静态图片显示
    public ImageView playIcon;                // 播放按钮Icon
    public TextView titleText;                // 广告标题文本

    /**
     * 构造函数
     *
     * @param itemView 广告布局的根View
     */
    public FeedBottomImageHolder(View itemView) {
        // initViews runs here, before any bind, so the cached view fields are set before bindAd or
        // the download callbacks use them.
        super(itemView);
        initViews();
    }

    /**
     * 创建ViewHolder实例
     *
     * @param parent 父容器
     * @return FeedBottomImageHolder实例
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        // Inflated with no parent, so the layout root's own layout_width and layout_height
        // attributes are not applied.
        View inner = View.inflate(parent.getContext(), R.layout.yl_item_bottom_feed_ad, null);
        return new FeedBottomImageHolder(inner);
    }

    /**
     * dp转像素
     *
     * @param context Context对象
     * @param dpValue dp值
     * @return 像素值
     */
    public int dpToPx(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 10dp gives (int)(27.5 + 0.5) =
        // 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绑定列表位置数据
     *
     * @param index 位置索引
     * @param data  数据对象（为AdEntity时进行绑定）
     */
    @Override
    public void bindItem(int index, Object data) {
        // Items that are not an AdEntity are ignored and the row keeps whatever it last showed.
        if (data instanceof AdEntity){
            AdEntity entity = (AdEntity) data;
            bindAd(entity);
        }
    }

    /**
     * 下载进度更新回调
     * 下载完成时记录文件路径，否则显示下载进度
     *
     * @param info 下载信息
     */
    @Override
    public void updateDownloadProgress(DownloadInfo info) {
        // Matches by the app package name, not the URL. adEntity and its materials are read without
        // a null check, so this must only run after bindAd has assigned them.
        if (!adEntity.getMaterials().isEmpty() && adEntity.getMaterials().get(0).getDownloadUrl() != null &&
                info.getFileName().equals(adEntity.getExtra().getAppInfo().getPackageName())){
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

    /**
     * 绑定广告数据
     *
     * 【处理流程】
     * 1. 检查广告数据是否有效，无效时隐藏根View
     * 2. 设置标题、描述、按钮文字及下载状态
     * 3. 加载封面图，并按图片宽高比调整尺寸
     * 4. 上报曝光事件
     * 5. 有三方渲染时交由三方渲染
     * 6. 三方未处理时上报展示并设置点击监听器
     *
     * @param entity 广告数据实体
     */
    @Override
    public void bindAd(AdEntity entity) {
        // 1. 数据有效性检查
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().size() == 0){
            // Returns before adEntity is assigned, so the field and the views keep their earlier
            // values.
            rootView.setVisibility(View.GONE);
            return;
        }

        // 2. 根据播放图标显示状态决定显示方式
        if(!showPlayIcon){
            // Only hides the icon; a true flag leaves its current visibility unchanged.
            playIcon.setVisibility(View.INVISIBLE);
        }

        // 3. 设置根View可见
        rootView.setVisibility(View.VISIBLE);
        // Assigned before updateDownloadProgress, refreshStatusText and reportExposure below, which all
        // read adEntity.
        adEntity = entity;
        AdEntity.Material material = entity.getMaterials().get(0);

        // 4. 设置标题和描述
        if (TextUtils.isEmpty(material.getTitle()) && TextUtils.isEmpty(material.getDescription())){
            // The area is hidden only when both texts are empty; titleText itself is neither
            // hidden nor cleared in that case.
            infoContainer.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
        } else {
            infoContainer.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            // A missing title or description becomes an empty string, so text left over from an
            // earlier bind is replaced.
            titleText.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
            descText.setText(TextUtils.isEmpty(material.getDescription()) ? "" : material.getDescription());
        }

        // 5. 设置按钮文字
        lookText.setText(AdClickHelper.getButtonText(adEntity));

        if (AdClickHelper.isDownloadAd(entity)) {
            downloadIcon.setImageResource(AdResDrawable.yl_icon_ad_down);
        }

        // 6. 检查是否已在下载中
        if(!TextUtils.isEmpty(material.getDownloadUrl())) {
            // A non-null request means the download manager already tracks this URL, so its
            // progress and state are replayed into the button.
            DownloadRequest downloadRequest = DownloadManager.getInstance().getRequest(material.getDownloadUrl());
            if (downloadRequest != null) {
                // Replays the current progress first. refreshStatusText then keeps that text while
                // downloading, or replaces it with the open or install text.
                updateDownloadProgress(downloadRequest.getInfo());
                refreshStatusText();
            }
        }

        // 7. 图片展示配置：无封面图隐藏布局，有封面图加载封面图
        if (TextUtils.isEmpty(material.getImageUrl())) {
            // A zero height collapses the cover even though it is set VISIBLE below.
            ViewGroup.LayoutParams layoutParams = stillImage.getLayoutParams();
            layoutParams.height = 0;
            stillImage.setLayoutParams(layoutParams);
        } else {
            ImageLoader.loadWithCallback(stillImage, material.getImageUrl(),
                    new ImageLoader.DrawableSizeCallback() {
                        @Override
                        public void onDrawableReady(Drawable drawable, int width, int height) {
                            // 获取屏幕宽度
                            int screenWidth = ScreenUtils.getScreenWidth(
                                    stillImage.getContext());
                            // The ratio comes from the image's own pixel size; this holder has no
                            // fixed ratio for any source type.
                            float aspectRatio = AspectRatioUtil.calculateAspectRatio(width, height);

                            // 设置ImageView宽高
                            ViewGroup.LayoutParams layoutParams = stillImage.getLayoutParams();
                            layoutParams.width = screenWidth;
                            // Example: a 1080 px screen and a ratio of 2 give 540 px, and at
                            // density 3 the listener gets 540 + 225 = 765.
                            layoutParams.height = (int) (screenWidth / aspectRatio);
                            stillImage.setLayoutParams(layoutParams);
                            // With a null drawable the new size is still applied and the previous
                            // image stays in place.
                            if (drawable != null) {
                                stillImage.setImageDrawable(drawable);
                            }
                            if (sizeListener != null)
                                sizeListener.onSizeChanged(width, layoutParams.height + dpToPx(stillImage.getContext(), 75));
                        }
                    });
        }
        stillImage.setVisibility(View.VISIBLE);

        // 8. 播放器容器清除
        playerContainer.setVisibility(View.INVISIBLE);
        // Removes any view that a strategy rendered into the container during an earlier bind.
        playerContainer.removeAllViews();

        // 9. 上报曝光事件
        reportExposure();
        entity.notifyExposure(itemView);
        // Assumes the extra and its app info are non-null.
        if (!TextUtils.isEmpty(adEntity.getExtra().getAppInfo().getIconUrl())) {
            ImageLoader.loadAvatar(adIcon, adEntity.getExtra().getAppInfo().getIconUrl());
        }

        // 10. 三方广告渲染
        itemView.setOnClickListener(null);
        boolean renderHandled = false;
        if(entity.getStrategy() != null){

            // Render type 20 takes the video branch: the built-in layout is hidden and
            // playerContainer, cleared again, receives the strategy's view.
            boolean isVideo = entity.getSourceInfo() != null && entity.getSourceInfo().getRenderType() == 20;
            //视频广告渲染
            if (isVideo) {
                //隐藏自带的图片布局
                rootView.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);
                playerContainer.removeAllViews();
            } else {
                rootView.setVisibility(View.VISIBLE);
                // For other strategy ads the container collapses and the built-in layout is shown.
                playerContainer.setVisibility(View.GONE);
            }

            // The result says whether the strategy took over display and clicks; false falls
            // through to the holder's own show report and click handler.
            renderHandled = entity.getStrategy().attachAdView(isVideo, entity, playerContainer, itemView);
            if (sizeListener != null && entity.getWidth() != 0F && entity.getHeight() != 0F) {
                // The listener gets the full screen width and a height scaled by the ad's own
                // size; screen 1080 and ad 640 by 360 give (int)(1080 * 360 / 640) = 607.
                sizeListener.onSizeChanged(ScreenUtils.getScreenWidth(titleText.getContext()), (int)(ScreenUtils.getScreenWidth(titleText.getContext()) * entity.getHeight() / entity.getWidth()));
            }
        }else{
            // Without a strategy, playerContainer stays INVISIBLE from the earlier step, so it
            // still takes up layout space.
            rootView.setVisibility(View.VISIBLE);
        }

        // 11. 设置点击监听器（如果三方广告渲染未处理）
        if(!renderHandled){
            // Built once per bind and captured by the click listener, so every click on this bind
            // reuses the same body.
            AdReportBody report = new AdReportBody();
                report.setAdId(entity.getAdSlotId());
                report.setAdSource(String.valueOf(202));
                report.setAdType(entity.getSlotType());
                report.setPos(entity.getPosition());
                report.setBuffer(1);
                report.setReqId(entity.getRequestId());
                // The flag lives on the entity, so rebinding the same entity does not send AD_SHOW
                // again.
                if (!entity.isShowReported()) {
                    entity.setShowReported(true);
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

    /**
     * 更新按钮文字
     *
     * 【处理逻辑】
     * - isInstalled或isLaunchable → "立即打开"
     * - isDownloaded → "立即安装"
     * - isDownloading → 保持当前文字
     * - 其他 → 根据AdClickHelper.getButtonText()获取
     */
    @Override
    public void refreshStatusText() {
        // Does nothing until a bind has set an entity whose first material carries a style config.
        if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty() && adEntity.getMaterials().get(0).getStyle() != null) {
            AdSettings.AdControlConfig config = adEntity.getMaterials().get(0).getStyle();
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

    /**
     * 初始化UI组件
     * 绑定布局文件中的所有View控件，紧凑模式下通过post()在布局后清除图标外边距。
     */
    public void initViews() {
        rootView = itemView.findViewById(ViewIds.layout_root);
        stillImage = itemView.findViewById(ViewIds.still);
        playerContainer = itemView.findViewById(ViewIds.layout_player);

        titleText = (TextView) itemView.findViewById(ViewIds.tv_ad_title);
        infoContainer = itemView.findViewById(ViewIds.layout_info);
        descText = itemView.findViewById(ViewIds.tv_ad_desc);
        playIcon = itemView.findViewById(ViewIds.iv_media_play);

        totalContainer = itemView.findViewById(ViewIds.layout_total);
        contentContainer = itemView.findViewById(ViewIds.layout_content);
        adIcon = itemView.findViewById(ViewIds.ad_icon);
        lookImage = itemView.findViewById(ViewIds.image_look);
        downloadIcon = itemView.findViewById(ViewIds.img_look);
        lookText = itemView.findViewById(ViewIds.tv_look);

        // The runnable runs later on the UI thread, so a compactMode set right after construction
        // still applies; the flag is read only once, when the runnable runs.
        adIcon.post(new Runnable() {
            @Override
            public void run() {
                if (compactMode) {
                    //紧凑模式下清除外边距
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adIcon.getLayoutParams();
                    // The casts require adIcon and lookImage to sit inside a RelativeLayout; any
                    // other parent would throw a ClassCastException.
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
