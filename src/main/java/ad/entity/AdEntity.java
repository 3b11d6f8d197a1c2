/*
 * Represents one ad across its request, display and reporting: slot and request ids, a list of
 * candidate sources, the chosen source, returned materials and images, per-ad settings and the
 * platform ad object. pickAdSource walks the source list in rotation and, on each pick, bumps a
 * per-slot count kept in AdConfigManager. It resets that count and reloads the slot's group once
 * the count reaches the value given for the source's alliance. getAdSource makes the first pick
 * lazily, and several getters build empty companions on first use. Exposure and click events go to
 * listeners that callers register, and destroyAd releases the platform ad object. The controller
 * and container are transient, so a deserialized entity has neither.
 */
package ad.entity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.ad.core.BaseAdController;
import ad.config.AdSettings;
import ad.report2.AdReportParams;
import ad.tracking.AdTrackerConfig;
import app.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

@SuppressWarnings({"unused", "FieldCanBeLocal", "CatchMayIgnoreException"})
public class AdEntity implements Serializable {
    //广告策略
    private transient BaseAdController strategy;
    // 广告平台请求标示
    private String requestId;
    // 广告平台返回标示
    private String sessionId;
    // 频道id
    private String adSlotId;
    // 广告是否执行完成
    private boolean completed;
    // 请求的广告源信息
    private AdSource adSource;
    // 当前广告源信息
    private AdSource currentSource;
    //广告列表
    private LinkedList<AdSource> adSources;
    //数据索引值
    private int idx;
    //第几页
    private int position;
    //当前位置
    private int index;
    // 素材列表
    private List<Material> materials;
    //请求额外的参数
    private String extraParam = "";
    //封面
    private List<MaterialImage> coverList;
    //小图列表
    private List<MaterialImage> imageList;
    //广告位类型
    private String slotType = "1";
    //广告最大展示次数
    private int showTimes;
    // 广告默认宽度
    private float width = 640;
    // 广告默认高度
    private float height = 360;
    // 广告的额外数据信息
    private AdTrackerConfig extraInfo;
    private boolean expressMode;
    // 是否支持视频广告
    private boolean videoEnabled;
    // 是否支持下载广告
    private boolean downloadEnabled;
    // 广告控制属性
    private AdSettings adConfig;
    // 素材源对象
    private Object adObject;

    public AdEntity() {

    }

    public void destroyAd() {
        // With no ad object set, neither branch runs and the call does nothing.
        Object obj = getAdObject();
        // This matches on the runtime class's simple name, not with instanceof. Only an object
        // whose class is named exactly TTNativeExpressAd is destroyed directly here; any other ad
        // object is passed to the other platform's bridge.
        if (obj != null && obj.getClass().getSimpleName().equals("TTNativeExpressAd")) {
            ((TTNativeExpressAd) obj).destroy();
        } else if (obj != null) {
            // Class.forName first checks that the bridge class can be loaded. A missing class, or
            // any Throwable from the bridge's destroyAd, is caught and only logged, so this branch
            // never throws.
            try {
                Class.forName("ad.gdt.GdtAdBridge");
                ad.gdt.GdtAdBridge.destroyAd(this);
            } catch (Throwable ex) {
                Logger.log("GDTAdRequestUtil", "没有ad sdk");
            }

        }
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean getCompleted() {
        return completed;
    }

    public boolean getExpressMode() {
        return expressMode;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public boolean getDownloadEnabled() {
        return downloadEnabled;
    }

    public int getSourceAlliance() {
        // Falls back to 202, the same value a new AdSource starts with. It reads the field
        // directly, so unlike getAdSource it never triggers a pick.
        return adSource == null ? 202 : adSource.getAlliance();

    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setExpressMode(boolean expressMode) {
        this.expressMode = expressMode;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setAdSources(LinkedList<AdSource> adSources) {
        this.adSources = adSources;
    }

    public void setTimeoutMillis(long timeout) {
    }

    // Does nothing when no exposure listener is set; the listener gets the view passed in, not the
    // stored container.
    public void notifyExposure(View view) {
        if (exposureListener != null) {
            exposureListener.onExposure(view);
        }
    }

    public interface ExposureListener {
        void onExposure(View view);
    }

    public void setDelayMillis(long delay) {
    }

    private ExposureListener exposureListener;
    private ClickListener clickListener;

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setCoverList(List<MaterialImage> coverList) {
        this.coverList = coverList;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setImageList(List<MaterialImage> imageList) {
        this.imageList = imageList;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStrategy(BaseAdController strategy) {
        this.strategy = strategy;
    }

    /**
     * 上报中所需要的参数
     */
    private AdReportParams requestExtras;

    // Created on first call and kept, so report params added by one caller are seen by later ones.
    public AdReportParams getRequestExtras() {
        if (requestExtras == null) {
            requestExtras = new AdReportParams();
        }
        return requestExtras;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    // A null slot id is turned into the empty string and stored, so toString after this call also
    // shows it as empty.
    public String getAdSlotId() {
        if (adSlotId == null) {
            adSlotId = "";
        }
        return adSlotId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    // Only a call that finds adSource null picks one. Because adSource is still null, pickAdSource
    // returns the head of the list, bumps that slot's count, and both adSource and currentSource
    // then point at the head. With no sources the pick is null, nothing is stored, and the next
    // call tries again. setAdSource changes adSource alone, so currentSource can lag behind it.
    public AdSource getAdSource() {
        if (adSource == null) {
            adSource = pickAdSource();
            currentSource = adSource;
        }
        return adSource;
    }

    //广告自动刷新
    public boolean autoRefresh = false;
    public boolean showOnLoad = false;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public BaseAdController getStrategy() {
        return strategy;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public int getShowTimes() {
        return showTimes;
    }

    // The field starts as an empty string, but a null set through setExtraParam reads back as "0",
    // so empty and null map to different values.
    public String getExtraParam() {
        if (extraParam == null) {
            extraParam = "0";
        }
        return extraParam;
    }

    public List<MaterialImage> getImageList() {
        return imageList;
    }

    public AdSettings getAdConfig() {
        if (adConfig == null) {
            adConfig = new AdSettings();
        }
        return adConfig;
    }

    public void setAdConfig(AdSettings adConfig) {
        this.adConfig = adConfig;
    }

    public AdSource getCurrentSource() {
        return currentSource;
    }

    public String getSessionId() {
        return sessionId;
    }

    public float getHeight() {
        return height;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIdx() {
        return idx;
    }

    public int getIndex() {
        return index;
    }

    public String getSlotType() {
        return slotType;
    }

    public Object getAdObject() {
        return adObject;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    // Picks the source after adSource by identity, not equals. With sources [A, B, C], no current
    // source gives A, A gives B, and the last one, C, wraps back to A. A null or empty list, or a
    // current source not in the list, gives null. The pick is returned but not stored; getAdSource
    // or the caller stores it.
    public synchronized AdSource pickAdSource() {
        AdSource source = null;
        try {
            // Leaves source null, so no count is touched.
            if (adSources == null || adSources.isEmpty()) {

            } else if (adSource == null) {
                source = adSources.getFirst();
            } else if (adSource == adSources.getLast()) {
                //如果当前就是最后一个那么切换为第一个
                source = adSources.getFirst();
            } else {
                // found turns true on the current source, and the next element is taken. The last
                // element is handled above, so a match here always has a successor.
                boolean found = false;
                for (AdSource as : adSources) {
                    if (as == adSource) {
                        found = true;
                        continue;
                    }
                    if (found) {
                        source = as;
                        break;
                    }
                }
            }
            if (source != null) {
                //取当前广告位的使用次数
                int index = AdConfigManager.getInstance().getPriceByKey(source.getSlotId());
                int index2 = AdConfigManager.getInstance().getPriceByType(source.getAlliance());
                index = index + 1;
                if (index >= index2 && index2 > 0) {
                    //达到上限，重置该广告位的次数
                    AdConfigManager.getInstance().setPriceByKey(source.getSlotId(), 0);
                    AdConfigManager.getInstance().loadConfigGroup(source.getSlotId());
                } else {
                    AdConfigManager.getInstance().setPriceByKey(source.getSlotId(), index);
                }
            }
        } catch (Exception ex) {
            // Any exception from the counter calls is logged and swallowed; a source chosen before
            // the exception is still returned.
            Logger.log("AD_SOURCE:", "异常警告：获取配置发生异常");
            ex.printStackTrace();
        }
        return source;
    }

    public int getPosition() {
        return position;
    }

    public AdTrackerConfig getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new AdTrackerConfig();
        }
        return extraInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<MaterialImage> getCoverList() {
        return coverList;
    }

    public LinkedList<AdSource> getAdSources() {
        return adSources;
    }

    public float getWidth() {
        return width;
    }

    // Like notifyExposure, this does nothing without a listener.
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface ClickListener {
        void onClick(View view);

    }


    // Reads fields directly, so a slot id never fetched prints as null and no source pick is
    // triggered.
    @Override
    public String toString() {
        return "AdEntity{" +
                "adSlotId='" + adSlotId + '\'' +
                ", adSource=" + adSource +
                ", materials=" + materials +
                ", idx=" + idx +
                ", position=" + position +
                ", index=" + index +
                '}';
    }

    // Whether the SDK's own show report went out for this ad.
    private boolean showReported;
    // The view the ad renders in; not carried when the entity is serialized.
    private transient ViewGroup container;
    private long playDuration;
    private long playPosition;
    private SourceInfo sourceInfo;
    private SizeInfo sizeInfo;
    private AdExtra extra;

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    // Created on first access, like the tracker config.
    public SizeInfo getSizeInfo() {
        if (sizeInfo == null) {
            sizeInfo = new SizeInfo();
        }
        return sizeInfo;
    }

    // Lazy, and so is AdExtra's own app info, so getExtra().getAppInfo() never returns null; the
    // icon URL and package name inside it may still be null.
    public AdExtra getExtra() {
        if (extra == null) {
            extra = new AdExtra();
        }
        return extra;
    }

    /** How a served ad renders: renderType 20 is a video; sourceType is the ad's layout code. */
    public static class SourceInfo implements Serializable {
        private int renderType;
        private String sourceType;

        public int getRenderType() {
            return renderType;
        }

        public String getSourceType() {
            return sourceType;
        }
    }

    /** The measured cover height, sent with the exposure. */
    public static class SizeInfo implements Serializable {
        public int imageHeight;
        public int videoHeight;
    }

    public static class AdExtra implements Serializable {
        private AppInfo appInfo;

        public AppInfo getAppInfo() {
            if (appInfo == null) {
                appInfo = new AppInfo();
            }
            return appInfo;
        }
    }

    /** The advertised app of a download ad. */
    public static class AppInfo implements Serializable {
        private String iconUrl;
        private String packageName;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static class MaterialImage implements Serializable {

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }
    }


    // One creative of the ad. It is Serializable together with its nested style, so a Material can
    // be passed whole. tag starts empty while the other texts start null.
    public static class Material implements Serializable {
        private String previewUrl;
        private String imageUrl;
        private String videoUrl;
        private String title;
        private String appName;
        private String description;
        private String actionText;
        private String landingUrl;
        private String tag = "";
        private HashMap<String, String> params;
        private AdSettings.AdControlConfig style;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setStyle(AdSettings.AdControlConfig style) {
            this.style = style;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * A Material without a style gets an empty AdControlConfig, so report flags and download
         * state can be set on any material.
         */
        public AdSettings.AdControlConfig getStyle() {
            if (style == null) {
                style = new AdSettings.AdControlConfig();
            }
            return style;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        /**
         * Returns the same stored map on each call, so entries put into it persist on the
         * material.
         */
        public HashMap<String, String> getParams() {
            if (params == null) {
                params = new HashMap<>();
            }
            return params;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getAppName() {
            return appName;
        }

        private String materialId;

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getTag() {
            return tag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * A null or empty id is replaced by a random UUID and stored, so the material keeps one id
         * across calls until setMaterialId overrides it.
         */
        public String getMaterialId() {
            if (TextUtils.isEmpty(materialId)) {
                materialId = UUID.randomUUID().toString();
            }
            return materialId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setActionText(String actionText) {
            this.actionText = actionText;
        }

        public String getTitle() {
            return title;
        }

        public String getActionText() {
            return actionText;
        }

        private String downloadUrl;
        private String deepLink;
        // Where the downloaded APK is stored.
        private String localPath;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        /**
         * Prints only the title.
         */
        @Override
        public String toString() {
            return "Material{" +
                    "title='" + title + '\'' +
                    '}';
        }
    }
}
