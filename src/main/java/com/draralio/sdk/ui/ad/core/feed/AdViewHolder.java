package com.draralio.sdk.ui.ad.core.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.download.DownloadInfo;
import app.util.ScreenUtils;
import ad.entity.AdEntity;
import ad.report.event.AdReporter;
import com.draralio.sdk.uibase.ui.adapter.ViewHolderCallback;

/**
 * Feed流广告ViewHolder基类
 *
 * 继承自RecyclerView.ViewHolder，实现ViewHolderCallback接口以接收附加/分离窗口的回调，
 * 并在附加到窗口后上报曝光。
 */
public abstract class AdViewHolder extends RecyclerView.ViewHolder implements ViewHolderCallback {

    /**
     * 广告数据实体
     * 由ViewHolder子类在bindAd()方法中赋值
     */
    public AdEntity adEntity;

    /**
     * 是否自动播放
     */
    public boolean autoPlay = true;

    /**
     * 是否显示播放图标
     */
    public boolean showPlayIcon = true;

    /**
     * 是否为紧凑模式
     * 紧凑模式下清除广告图标与按钮图标的外边距
     */
    public boolean compactMode = false;

    /** Whether the row shows its ad label and play icon; set by the adapter. */
    public boolean showLabel = true;
    /** Whether the cover keeps the image's own aspect ratio instead of 16:9. */
    public boolean useAspectRatio = false;
    public boolean showDivider = true;
    public boolean expanded = true;
    public boolean showTitle = true;
    public boolean visible = true;

    /**
     * 广告尺寸变更监听器
     * 广告图片加载完成或三方广告渲染后，通知外部容器调整尺寸
     */
    protected SizeChangeListener sizeListener;

    /**
     * 广告尺寸变更监听接口
     */
    public interface SizeChangeListener {
        /**
         * 广告尺寸变更回调
         *
         * @param w 宽度（像素）
         * @param h 高度（像素）
         */
        void onSizeChanged(int w, int h);
    }

    /**
     * 广告View是否已附加到窗口
     * 只有在附加到窗口后才上报曝光
     */
    private boolean attached = false;

    /**
     * 构造函数
     *
     * @param itemView 广告布局的根View
     */
    public AdViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 当广告View从窗口分离时的回调
     * 标记为未附加状态
     */
    @Override
    public void onDetached() {
        // Cleared on detach, so a bind while the view is off screen does not report exposure.
        attached = false;
    }

    /**
     * 子类实现：将列表数据绑定到广告ViewHolder
     *
     * @param position 广告在列表中的位置索引
     * @param item 广告数据对象
     */
    public abstract void bindItem(int position, Object item);

    /**
     * 设置广告尺寸变更监听器
     *
     * @param sizeListener 尺寸变更回调
     */
    public void setSizeListener(SizeChangeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * 子类实现：处理下载进度更新
     *
     * @param info 下载进度信息
     */
    public void updateDownloadProgress(DownloadInfo info) {}

    /**
     * 子类实现：绑定广告数据到ViewHolder
     *
     * @param adEntity 广告实体数据
     */
    public abstract void bindAd(AdEntity adEntity);

    /**
     * 当广告View附加到窗口时的回调
     * 标记为已附加并立即尝试上报曝光
     */
    @Override
    public void onAttached() {
        // Set before reporting so the check in reportExposure passes. bindAd also calls
        // reportExposure, so exposure is sent by whichever of attach or bind happens second.
        attached = true;
        reportExposure();
    }

    /**
     * 获取广告封面高度
     * 计算公式：屏幕宽*9/16 + 50dp
     *
     * @return 封面高度（像素）
     */
    public int getCoverHeight(){
        // Multiplying before dividing keeps precision. On a 1080-pixel-wide screen, 1080 * 9 / 16
        // = 607, and 50dp adds about 150 at density 3, for about 757.
        return ScreenUtils.getScreenWidth(itemView.getContext()) * 9 / 16 + ScreenUtils.dpToPx(itemView.getContext(), 50);
    }

      /**
     * 上报广告曝光事件
     * 仅在已附加到窗口且广告素材不为空时上报，上报前写入封面高度
     */
    public void reportExposure() {
       if (attached && adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()) {
        // Both image and video heights are overwritten with the cover height on every report,
        // whatever the ad's own size.
        adEntity.getSizeInfo().imageHeight = adEntity.getSizeInfo().videoHeight = getCoverHeight();
        AdReporter.getInstance().reportExpose(adEntity, itemView);
       }
    }

    /**
     * 更新广告按钮文案
     * 子类可覆盖此方法处理下载状态、安装状态等按钮文案变化
     */
    public void refreshStatusText() {

    }

    /** The row height; the cover height unless a subclass knows better. */
    public int getItemHeight() {
        return getCoverHeight();
    }

    /** Refreshes the label text once a bind has reset the row. */
    public void updateLabel() {
        refreshStatusText();
    }
}
