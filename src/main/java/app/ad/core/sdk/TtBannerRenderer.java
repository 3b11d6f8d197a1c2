/*
 * Requests a template ad of the draw-video, feed or banner kind through TTAdNative, renders it,
 * and later places its express view into a host container. requestAd checks that the SDK class is
 * present, reads the slot id from adInfo, builds one AdSlot from the current orientation and size,
 * and sends it to one of three loaders chosen by orientation. Each loader picks one returned ad,
 * stores it in adInfo through registerAd, and calls render; the inherited listener hears
 * onAdLoaded only after rendering succeeds. attachAdView then reads the stored ad back from an
 * AdEntity, attaches its view, and wires click, show, video and dislike reporting.
 */
package app.ad.core.sdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.entity.AdEntity;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.util.Logger;
import ui.listener.CallbackManager;
import ui.listener.CommentManager;
import ui.listener.FeedItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The adInfo, listener and activity used throughout are inherited, so a listener must be set
 * before requestAd for load results to reach anyone.
 */
public class TtBannerRenderer extends BaseAdController {

    /**
     * These defaults match the non-zero branch of setOrientation, but orientation starts at 0, so
     * without a setter call a draw-video request is sent at 640x360 instead of 360x600.
     */
    int width = 640;
    int height = 360;

    public TtBannerRenderer(AdBase adInfo) {
        super(adInfo);
    }

    /**
     * Both failure paths call listener.onNoAD only when a listener exists. On success,
     * listener.onAdLoaded fires from onRenderSuccess, not from the load callback itself.
     */
    private void loadBannerAd(TTAdNative mTTAdNative, AdSlot adSlot){
        // 请求横幅模板广告，结果回调在onNativeExpressAdLoad中
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener ) {
                    Logger.log("YLSdk_TOTIAO:", "request error, code:" + code + "  msg:" + message);
                    listener.onNoAD("request toutiao ad cause error: " + message);
                }
            }

            //返回广告，随机取一条用来展示
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The index comes from nextInt(size), which is in [0, size); for example, three
                // ads give an index of 0, 1 or 2. Since the slot asks for one ad, size is usually
                // 1 and the index is 0.
                if (null != ads && ads.size() > 0){
                    int nPos = 0;
                    int size = ads.size();
                    Random random = new Random();
                    nPos = random.nextInt(size);
                    TTNativeExpressAd  mTTFeedAd = ads.get(nPos);
                    // 轮播时间
                    mTTFeedAd.setSlideIntervalTime(6000);
                    // Stores the chosen ad in adInfo before render is called, so attachAdView can
                    // find it through getAdObject even if it runs soon after onAdLoaded.
                    registerAd(mTTFeedAd);
                    mTTFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Copies the rendered size reported by the SDK into adInfo, so the
                            // host sees the real width and height rather than the values that were
                            // requested.
                            if(listener != null){
                                adInfo.setWidth(width);
                                adInfo.setHeight(height);
                                listener.onAdLoaded(adInfo);
                            }
                            Logger.log("YLSdk_TOTIAO:","render success");
                        }
                    });
                    Logger.log("YLSdk_TOTIAO:","request success");
                    // Rendering is asynchronous; its outcome arrives in onRenderSuccess or
                    // onRenderFail above. In this banner path a render failure calls nothing.
                    mTTFeedAd.render();
                } else if (null != listener ) {
                    Logger.log("YLSdk_TOTIAO:","totiao has no ad");
                    listener.onNoAD("request toutiao feed cause error,size = 0");
                }
            }
        });
    }

    /**
     * Called only from attachAdView when byLoader is true. Video events are forwarded to the
     * FeedItemListener held by CommentManager, which is read once here, and start, pause, complete
     * and error are also sent to the event reporter.
     */
    private void bindVideoListener(TTNativeExpressAd mTTFeedAd){
        FeedItemListener itemListener = CommentManager.getInstance().getItemListener();
        mTTFeedAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoAdStartPlay() {
                // Start of play is passed to onItemClick, pause to onItemDislike, resume to
                // onItemShare, completion to onItemLike, a load to onItemShow and an error to
                // onItemChanged, which also gets the error code.
                if(itemListener != null)
                    itemListener.onItemClick(adInfo);
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    // 视频开始播放
                    CallbackManager.getInstance().getEventReporter().reportPlay(adInfo.getAdSlotId(),adInfo.getRequestId(), 4);
                }
            }

            @Override
            public void onVideoAdPaused() {
                if(itemListener != null)
                    itemListener.onItemDislike(adInfo);
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    // 视频暂停播放
                    CallbackManager.getInstance().getEventReporter().reportPause(adInfo.getAdSlotId(),adInfo.getRequestId(), 4);
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if(itemListener != null)
                    itemListener.onItemShare(adInfo);
            }

            @Override
            public void onProgressUpdate(long currentTime , long totalTime) {
            }

            @Override
            public void onVideoAdComplete() {
                if(itemListener != null)
                    itemListener.onItemLike(adInfo);
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    // 视频播放结束
                    CallbackManager.getInstance().getEventReporter().reportComplete(adInfo.getAdSlotId(),adInfo.getRequestId(), 4);
                }
            }

            @Override
            public void onVideoError(int errorCode , int extraCode) {
                if(itemListener != null)
                    itemListener.onItemChanged(errorCode , adInfo);
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    // 视频错误
                    CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(), 4, "video load error");
                }
            }

            @Override
            public void onClickRetry() {
            }

            @Override
            public void onVideoLoad() {
                // 视频加载完成
                if(itemListener != null)
                    itemListener.onItemShow(adInfo);
            }
        });
    }

    /**
     * Matches loadBannerAd except that it calls loadNativeExpressAd and sets no carousel interval.
     */
    private void loadFeedAd(TTAdNative mTTAdNative, AdSlot adSlot){
        // 请求信息流模板广告，结果回调在onNativeExpressAdLoad中
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener ) {
                    Logger.log("YLSdk_TOTIAO:", "request error, code:" + code + "  msg:" + message);
                    listener.onNoAD("request toutiao ad cause error: " + message);
                }
            }

            //返回广告，随机取一条用来展示
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (null != ads && ads.size() > 0){
                    int nPos = 0;
                    int size = ads.size();
                    Random random = new Random();
                    nPos = random.nextInt(size);
                    TTNativeExpressAd  mTTFeedAd = ads.get(nPos);
                    registerAd(mTTFeedAd);
                    mTTFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if(listener != null){
                                adInfo.setWidth(width);
                                adInfo.setHeight(height);
                                listener.onAdLoaded(adInfo);
                            }
                            Logger.log("YLSdk_TOTIAO:","render success");
                        }
                    });
                    Logger.log("YLSdk_TOTIAO:","request success");
                    mTTFeedAd.render();
                } else if (null != listener ) {
                    Logger.log("YLSdk_TOTIAO:","totiao has no ad");
                    listener.onNoAD("request toutiao feed cause error,size = 0");
                }
            }
        });
    }

    /**
     * Stores the ad object on adInfo with a list holding one newly built Material, so code that
     * reads materials finds one entry. adInfo is shared, so each successful load overwrites the
     * previous ad.
     */
    private void registerAd(TTNativeExpressAd mTTFeedAd){
        adInfo.setAdObject(mTTFeedAd);
        AdEntity.Material material = new AdEntity.Material();
        List<AdEntity.Material> list = new ArrayList<>();
        list.add(material);
        adInfo.setMaterials(list);
    }

    /**
     * Unlike the other two loaders, this one also reports load errors, empty results, clicks,
     * shows and render failures to the event reporter. It also treats a render failure as onNoAD.
     */
    private void loadDrawFeedAd(TTAdNative mTTAdNative, AdSlot adSlot){
        // 请求竖版视频模板广告，结果回调在onNativeExpressAdLoad中
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                if (null != listener ) {
                    Logger.log("YLSdk_TOTIAO:", "request error, code:" + code + "  msg:" + message);
                    listener.onNoAD("request toutiao ad cause error: code:" + code+ " msg:" + message);
                    // This report sits inside the listener check, so a load error with no listener
                    // set is only logged.
                    if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                        // 头条错误
                        CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(), 4, message);
                    }
                }
            }

            //返回广告，随机取一条用来展示
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (null != ads && ads.size() > 0){
                    int nPos = 0;
                    int size = ads.size();
                    Random random = new Random();
                    nPos = random.nextInt(size);
                    TTNativeExpressAd  mTTFeedAd = ads.get(nPos);
                    // Set before render, as with the other setup calls on the ad.
                    mTTFeedAd.setCanInterruptVideoPlay(true); // 允许视频播放被打断
                    registerAd(mTTFeedAd);
                    mTTFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                                // 点击广告
                                CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(),adInfo.getRequestId(), 4);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                                // 广告显示
                                CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(),adInfo.getRequestId(), 4);
                            }
                        }

                        // A render failure reaches the host as onNoAD, so for this ad type the
                        // host gets exactly one of onAdLoaded or onNoAD per successful load.
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Logger.log("YLSdk_TOTIAO:", "request error, code:" + code + "  msg:" + msg);
                            if(listener != null)
                                listener.onNoAD("request toutiao ad cause error: code:" + code+ " msg:" + msg);
                            if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                                // 头条错误
                                CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(), 4, msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if(listener != null){
                                adInfo.setWidth(width);
                                adInfo.setHeight(height);
                                listener.onAdLoaded(adInfo);
                            }
                            Logger.log("YLSdk_TOTIAO:","render success");
                        }
                    });
                    Logger.log("YLSdk_TOTIAO:","request success");
                    mTTFeedAd.render();
                } else if (null != listener ) {
                    Logger.log("YLSdk_TOTIAO:","toutiao has no ad");
                    // The no-ad report is also inside the listener check, like the load error
                    // report.
                    if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                        // 头条没有广告
                        CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(), 4, "no ad");
                    }
                    listener.onNoAD("request toutiao draw cause error,size = 0");
                }

            }
        });
    }

    /**
     * Selects both the request size and the loader in requestAd: 0 gives a draw video, 1 a feed ad
     * and 2 a banner. Any other value sends no request.
     */
    private int orientation = 0;
    /**
     * Orientation 0 gives 360x600 and every other value gives 640x360; for example,
     * setOrientation(2) leaves a banner at 640 wide and 360 high for the image size.
     */
    public void setOrientation(int orientation){
        this.orientation = orientation;
        if(orientation == 0){
            this.width = 360;
            this.height = 600;
        } else {
            this.width = 640;
            this.height = 360;
        }
    }

    /**
     * Keeps the caller's size as given, without the presets of setOrientation; requestAd still
     * zeroes the express height for any orientation other than 0.
     */
    public void setOrientationAndSize(int orientation , int width, int height){
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    @Override
    public void release() {
    }

    @Override
    protected void requestAd() {
        // Checks for the SDK class by reflection so that an app built without the SDK only logs
        // and returns. In that case, and when the slot id is missing, the listener gets no
        // callback.
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            String str = "has no toutiao sdk";
            Logger.log("YLSdk_TOTIAO:", str);
            return;
        }

        String codeId;
        // An empty slot id is treated the same as a missing ad source.
        if(adInfo.getAdSource() != null && !TextUtils.isEmpty(adInfo.getAdSource().getSlotId())){
            codeId = adInfo.getAdSource().getSlotId();
        } else {
            String str = "has no toutiao id";
            Logger.log("YLSdk_TOTIAO:", str);
            return;
        }

        // 初始化sdk
        ToutiaoSdkInitializer.initSdk(adInfo.getAdSource().getAppId(), activity);
        // Created after initSdk, since createAdNative is reached through TTAdSdk.getAdManager and
        // depends on that setup.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // For orientation 0 the express height equals the stored height, for example 600 after
        // setOrientation(0). For any other orientation it is 0, leaving the SDK to choose the
        // height for the given width, while setImageAcceptedSize still gets the full width and
        // height.
        int height2 = this.height;
        float expressWidth = width, expressHeight = height2;
        if(this.orientation != 0){
            //设置广告高度
            expressHeight = 0;
        }

        // 配置参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(width, this.height)
                .build();

        // 按类型请求广告
        if(this.orientation == 0){ // 竖屏
            // The AdSlot is the same for all three branches; only the load method and its listener
            // differ.
            loadDrawFeedAd(mTTAdNative, adSlot);
        } else if(this.orientation == 1){ // 横屏
            loadFeedAd(mTTAdNative, adSlot);
        } else if(this.orientation == 2){ // 横幅
            loadBannerAd(mTTAdNative, adSlot);
        }
    }

    /**
     * Returns false when the entity holds no TTNativeExpressAd, so the caller can fall back.
     * Otherwise it always returns true, even when byLoader is false and no view is attached.
     */
    @Override
    public boolean attachAdView(boolean byLoader, AdEntity adEntity, ViewGroup container, View realAdView) {

        TTNativeExpressAd ttAdObject = null;
        if (adEntity.getAdObject() instanceof TTNativeExpressAd) {
            ttAdObject = (TTNativeExpressAd) adEntity.getAdObject();
        }

        if (ttAdObject == null) {
            return false;
        }

        // These two lists hold realAdView but are not passed to any call below.
        ArrayList<View> list = new ArrayList<>();
        list.add(realAdView);
        ArrayList<View> click = new ArrayList<>();
        click.add(realAdView);
        // Built once per attach and captured by the interaction listener, so every later click or
        // show reports with these values. The source is the string "4", the same code the event
        // reporter calls below use.
        final AdReportBody reportBody = new AdReportBody();
        reportBody.setAdId(adInfo.getAdSlotId());
        reportBody.setAdSource(String.valueOf(4));
        reportBody.setAdType(adInfo.getPlacementId());
        reportBody.setPos(adInfo.getPosition());
        reportBody.setBuffer(1);
        reportBody.setReqId(adInfo.getRequestId());
        View adView = ttAdObject.getExpressAdView();
        // Only the byLoader path moves the view into the container and binds the video and dislike
        // callbacks; otherwise only the interaction listener is set.
        if(byLoader){
            if(adView != null){
                // A view can have only one parent, so an express view left inside an earlier
                // container must be detached before addView. Otherwise addView throws
                // IllegalStateException.
                ViewParent parent4 = adView.getParent();
                if (parent4 != null) {
                    ((ViewGroup) parent4).removeAllViewsInLayout();
                }
                // Clears the container first, so it holds only this ad view.
                container.removeAllViews();
                container.addView(adView);
                bindVideoListener(ttAdObject);
                // 添加dislike
                ttAdObject.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                    }

                    // The parent is read when the reason is chosen, not when the view was
                    // attached, so it reflects where the view sits now.
                    @Override
                    public void onSelected(int position, String reason) {
                        ViewParent parent1 = adView.getParent();
                        if (parent1 != null && parent1 instanceof ViewGroup) {
                            ViewGroup adViewGroup = (ViewGroup) parent1;
                            adViewGroup.removeView(adView);
                        }

                        // Walks two more levels up from the parent; if that ancestor is a
                        // ViewPager, its layout height is set to 0 to collapse the empty space
                        // left behind.
                        if (parent1 != null) {
                            ViewParent parent2 = parent1.getParent();
                            if (parent2 != null) {
                                ViewParent parent3 = parent2.getParent();
                                if (parent3 instanceof ViewPager) {
                                    ViewPager adViewGroup = (ViewPager) parent3;
                                    ViewGroup.LayoutParams params = adViewGroup.getLayoutParams();
                                    if (params != null) {
                                        params.height = 0;
                                        adViewGroup.setLayoutParams(params);
                                    }
                                }
                            }
                        }
                    }
                });
            }

        }

        // Set on every attach, after any listener set at load time. This one drives click and show
        // reporting to AdReporter, the ad callback and the event reporter.
        ttAdObject.setExpressInteractionListener( new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View clickView, int type) {
                Logger.log("AdReport", "click 流穿山甲模版" + adInfo.getAdSlotId());
                AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, reportBody);
                if (CallbackManager.getInstance().getAdCallback() != null) {
                    CallbackManager.getInstance().getAdCallback().reportClick(clickView, type);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    // 头条点击
                    CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(),adInfo.getRequestId(), 4);
                }
            }

            @Override
            public void onAdShow(View showView, int type) {
                if (CallbackManager.getInstance().getAdCallback() != null) {
                    CallbackManager.getInstance().getAdCallback().reportShow(showView, type);
                }

                // The completed flag on adInfo limits the AD_SHOW report to the first show of this
                // entry, while the ad callback and the event reporter hear every show.
                if(!adInfo.getCompleted()){
                    Logger.log("AdReport", " show 流穿山甲模版" + adInfo.getAdSlotId());
                    AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, reportBody);
                    adInfo.setCompleted(true);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    // 头条展现
                    CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(),adInfo.getRequestId(), 4);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    // 头条模板渲染错误
                    CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(), 4, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

        });

        return true;
    }

}
