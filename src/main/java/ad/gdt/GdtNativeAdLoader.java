/*
 * Requests a GDT native ad for an AdEntity and stores the SDK object on that entity. Later, static
 * methods read that object back to bind, pause, resume or destroy it. The load method saves the
 * activity, entity and callback in fields, then picks the unified or the express request by the
 * source's alliance code; the SDK listeners read those fields when results arrive. The static
 * display methods act only when the stored object is a NativeUnifiedADData, so an express view
 * stored by the express path is ignored by them. Exposures and clicks are reported to AdReporter.
 * The unified path also sends bind, video and click events to the CallbackManager event reporter
 * when one is registered.
 */
package ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ui.video.VideoActivity;

import ad.entity.AdEntity;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ad.request.AdRequestCallback;
import app.util.Logger;
import app.util.ScreenUtils;
import ui.listener.CallbackManager;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdLoader {


    /**
     * Set by load and read later by the listener callbacks and notify helpers; a second load on
     * the same instance replaces them for any callbacks still pending.
     */
    protected Activity activity;
    protected AdEntity adInfo;
    protected AdRequestCallback listener;

    public GdtNativeAdLoader() {

    }

    /**
     * 重置广告
     *
     * @param context
     *          页面context
     * @param rootTemplate
     *          广告根布局
     * @param old
     *          广告按钮集合
     */
    public static void resumeAd(Context context, AdEntity adInfo, ViewGroup rootTemplate, List<View> old) {
        // A non-empty container is taken to already hold the bound ad, so only the ad and its
        // video are resumed, while an empty one is rebuilt through showAd. Any other stored
        // object, such as an express view, makes this a no-op.
        Object obj = adInfo.getAdObject();
        if (obj instanceof NativeUnifiedADData) {
            if (rootTemplate.getChildCount() > 0) {
                ((NativeUnifiedADData) adInfo.getAdObject()).resume();
                ((NativeUnifiedADData) adInfo.getAdObject()).resumeVideo();
            } else {
                //未找到广告
                showAd(context, adInfo, rootTemplate, old);
            }

        }
    }

    /**
     * Destroys only unified ad data; an express view stored on the entity is left as is.
     */
    public static void destroyAd(AdEntity AdEntityunifiedADData) {
        Object obj = AdEntityunifiedADData.getAdObject();
        if (obj instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) AdEntityunifiedADData.getAdObject()).destroy();
        }
    }

    /**
     * Dereferences adInfo, so it relies on load having stored a non-null entity before the SDK
     * calls back.
     */
    private void notifyError(String error) {
        if (listener != null) {
            listener.onAdFailed(adInfo.getAdSlotId(), error);
        }
    }

    /**
     * 显示广告
     *
     * @param context
     *          页面context
     * @param rootTemplate
     *          广告根布局
     * @param old
     *          广告按钮集合
     */
    public static void showAd(final Context context, final AdEntity adInfo, ViewGroup rootTemplate, List<View> old) {
        // Rebuilds the layout on each call. The template is emptied and given a full-size
        // NativeAdContainer, which holds a full-size MediaView and a RelativeLayout. That layout's
        // bottom-aligned FrameLayout is registered as a clickable view, sized screen width minus
        // dp2px(90) by dp2px(130). For example, a 1080 px screen where dp2px(90) returns 270 gives
        // a frame 810 px wide.
        Object obj = adInfo.getAdObject();
        if (obj instanceof NativeUnifiedADData) {
            NativeAdContainer rootContainer = new NativeAdContainer(context);
            // Clearing first keeps repeated calls, such as the rebuild in resumeAd, from stacking
            // containers.
            rootTemplate.removeAllViewsInLayout();

            // A null list is replaced so the button can still be registered; a caller-supplied
            // list is appended to, so it grows by one frame per call.
            if (old == null) {
                old = new ArrayList<>();
            }
            rootTemplate.addView(rootContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            MediaView mediaView = new MediaView(context);
            rootContainer.addView(mediaView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            FrameLayout adButton = new FrameLayout(context);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 90), ScreenUtils.dp2px(context, 130));
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            RelativeLayout adContainer = new RelativeLayout(context);
            adContainer.addView(adButton, p);
            rootContainer.addView(adContainer);
            old.add(adButton);
            ((NativeUnifiedADData) adInfo.getAdObject()).bindAdToView(context, rootContainer, null, old);


            // Reports the bind with code 21, the code every event-reporter call in this class
            // uses.
            if (CallbackManager.getInstance().getEventReporter() != null)
                CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(), adInfo.getRequestId(), 21);

            ((NativeUnifiedADData) adInfo.getAdObject()).bindMediaView(mediaView, new VideoOption.Builder()
                    .setAutoPlayMuted(false)
                    .setEnableUserControl(false)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setEnableDetailPage(true)
                    .setAutoPlayPolicy(1)
                    .build(), new NativeADMediaListener() {
                // The media view is bound with sound on, user controls off, and both the cover
                // image and the detail page enabled; the init, loading, ready, loaded and stop
                // callbacks do nothing.
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoStart() {
                    // Start and resume both go out as play events, so the reporter cannot tell
                    // them apart by method.
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportPlay(adInfo.getAdSlotId(), adInfo.getRequestId(), 21);
                }

                @Override
                public void onVideoPause() {
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportPause(adInfo.getAdSlotId(), adInfo.getRequestId(), 21);

                }

                @Override
                public void onVideoResume() {
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportPlay(adInfo.getAdSlotId(), adInfo.getRequestId(), 21);
                }

                // Restarts playback on completion, so the video loops and a complete event is
                // reported once per pass.
                @Override
                public void onVideoCompleted() {
                    ((NativeUnifiedADData) adInfo.getAdObject()).startVideo(); // 重新播放视频
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportComplete(adInfo.getAdSlotId(), adInfo.getRequestId(), 21);

                }

                @Override
                public void onVideoError(AdError adError) {
                    // Sends a fixed extra text rather than the SDK's message, unlike onADError
                    // below.
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(), adInfo.getRequestId(), 21, "video load error");
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {
                    // Uses the same generic event call as the bind report above.
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(), adInfo.getRequestId(), 21);

                }
            });
            ((NativeUnifiedADData) adInfo.getAdObject()).setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // Builds the report with source "1", the placement id as type and buffer 1,
                    // the same body shape used by every exposure and click handler in this class.
                    AdReportBody adBody = new AdReportBody();
                    adBody.setAdId(adInfo.getAdSlotId());
                    adBody.setAdSource(String.valueOf(1));
                    adBody.setAdType(adInfo.getPlacementId());
                    adBody.setPos(adInfo.getPosition());
                    adBody.setReqId(adInfo.getRequestId());
                    adBody.setBuffer(1);
                    // The flag lives on the entity and is shared with the express path. Once any
                    // exposure is reported, later exposures of this entity send nothing to
                    // AdReporter, even after showAd rebuilds the view.
                    if (!adInfo.getExpressMode()) { // 保证广告只出现一次
                        Logger.debug("AdReport", " show gdt" + adInfo.getAdSlotId());
                        AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, adBody);
                        adInfo.setExpressMode(true);
                    }


                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onADError(AdError adError) {
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(), adInfo.getRequestId(), 21, adError.getErrorMsg());
                }

                @Override
                public void onADClicked() {
                    // Unlike exposures, every click is reported, first to AdReporter and then to
                    // the event reporter.
                    AdReportBody adBody = new AdReportBody();
                    adBody.setAdId(adInfo.getAdSlotId());
                    adBody.setAdSource(String.valueOf(1));
                    adBody.setAdType(adInfo.getPlacementId());
                    adBody.setPos(adInfo.getPosition());
                    adBody.setReqId(adInfo.getRequestId());
                    adBody.setBuffer(1);
                    AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, adBody);
                    if (CallbackManager.getInstance().getEventReporter() != null)
                        CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(), adInfo.getRequestId(), 21);
                }
            });
        }
    }

    /**
     * Pauses only the video, whereas resumeAd resumes both the ad and its video.
     */
    public static void pauseAd(final AdEntity adInfo) {
        Object obj = adInfo.getAdObject();
        if (obj instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) adInfo.getAdObject()).pauseVideo();
        }
    }

    /**
     * True only when both an entity and its ad source are present; otherwise load returns without
     * any callback.
     */
    private boolean hasValidAdInfo() {
        return !(adInfo == null || adInfo.getAdSource() == null);
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded(adInfo);
        }
    }

    /**
     * Requests an express ad with the source's app and slot ids, returning silently when the
     * entity or source is missing.
     */
    public void loadExpressAd() {
        if (adInfo == null || adInfo.getAdSource() == null)
            return;

        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), adInfo.getAdSource().getAppId(), adInfo.getAdSource().getSlotId(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is kept, and a blank material is stored so the entity's
                // material list is not empty. The callback is notified before render() runs. A
                // null or empty list produces neither a loaded nor a failed callback.
                if (list != null && !list.isEmpty()) {
                    AdEntity.Material material = new AdEntity.Material();
                    List<AdEntity.Material> materials = new ArrayList<>();
                    materials.add(material);
                    adInfo.setMaterials(materials);
                    adInfo.setAdObject(list.get(0));
                    adInfo.setDownloadEnabled(true);
                    notifyLoaded();
                    list.get(0).render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            // Same once-per-entity show rule as the unified path, sharing the entity's
            // express-mode flag.
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                AdReportBody adBody = new AdReportBody();
                adBody.setAdId(adInfo.getAdSlotId());
                adBody.setAdSource(String.valueOf(1));
                adBody.setAdType(adInfo.getPlacementId());
                adBody.setPos(adInfo.getPosition());
                adBody.setReqId(adInfo.getRequestId());
                adBody.setBuffer(1);
                if (!adInfo.getExpressMode()) { // 保证广告只出现一次
                    Logger.debug("AdReport", " show gdt" + adInfo.getAdSlotId());
                    AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, adBody);
                    adInfo.setExpressMode(true);
                }
            }

            // Clicks here go only to AdReporter, not to the event reporter.
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                AdReportBody adBody = new AdReportBody();
                adBody.setAdId(adInfo.getAdSlotId());
                adBody.setAdSource(String.valueOf(1));
                adBody.setAdType(adInfo.getPlacementId());
                adBody.setPos(adInfo.getPosition());
                adBody.setReqId(adInfo.getRequestId());
                adBody.setBuffer(1);
                AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, adBody);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Clears every child of the ad view's parent, not just the ad view itself.
                ViewGroup parent = (ViewGroup) nativeExpressADView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Joins code and message with a space: code 3 and message "x" give "3 x".
                notifyError(adError.getErrorCode() + " " + adError.getErrorMsg());
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                // Overlay open and close are forwarded only when the host activity is a
                // VideoActivity.
                if (activity != null && activity instanceof VideoActivity) {
                    ((VideoActivity)activity).onAdOverlayOpened();
                }
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                if (activity != null && activity instanceof VideoActivity) {
                    ((VideoActivity)activity).onAdOverlayClosed();
                }
            }
        });
        // Express videos are set to autoplay muted, unlike the unified path, where sound follows
        // the placement.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        nativeExpressAD.setVideoPlayPolicy(1);
        // Starts the request; results arrive in the listener above, which uses only the first
        // view.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Fields are replaced before validation, so even an invalid call overwrites the state that a
     * pending request's callbacks read.
     */
    public void load(Activity activity, AdEntity adInfo, AdRequestCallback listener) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;
        if (!hasValidAdInfo()) {
            return;
        }
        if (adInfo == null || adInfo.getAdSource() == null) return;
        // Alliance 21 selects the unified request and 22 the express one; any other value returns
        // with no callback.
        if (adInfo.getAdSource().getAlliance() == 21) {
            loadUnifiedAd();
        } else if (adInfo.getAdSource().getAlliance() == 22) {
            loadExpressAd();
        }
    }

    /**
     * Requests unified ad data with the source's app and slot ids, returning silently when the
     * entity or source is missing.
     */
    public void loadUnifiedAd() {
        if (adInfo == null || adInfo.getAdSource() == null)
            return;

        NativeUnifiedAD adManager = new NativeUnifiedAD(activity, adInfo.getAdSource().getAppId(), adInfo.getAdSource().getSlotId(), new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Reports "no ad" to the event reporter, then fails the request with text such as
                // "code:3 msg:x" for code 3 and message "x".
                if (CallbackManager.getInstance().getEventReporter() != null && null != adInfo)
                    CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(), adInfo.getRequestId(), 21, "no ad");
                notifyError("code:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first item is used; its image, title and description fill a single
                    // material.
                    NativeUnifiedADData mAd = list.get(0);
                    AdEntity.Material material = new AdEntity.Material();
                    material.setPreviewUrl(mAd.getImgUrl());
                    material.setTitle(mAd.getTitle());
                    material.setDescription(mAd.getDesc());
                    material.setLandingUrl(mAd.getIconUrl());
                    // Any other placement, including a null one, plays with sound.
                    mAd.setVideoMute("feed_vertical".equals(adInfo.getPlacementId())); // 竖版是静音

                    List<AdEntity.Material> materials = new ArrayList<>();
                    materials.add(material);
                    adInfo.setMaterials(materials);
                    adInfo.setAdObject(mAd);
                    adInfo.setDownloadEnabled(true);
                    // Video caching is started but not awaited: both cache callbacks are empty and
                    // the loaded callback fires right after. An empty list gives no callback at
                    // all.
                    mAd.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int i, String s) {

                        }
                    });

                    notifyLoaded();
                }
            }

        });
        // 设置使用VAST xml片段拉取广告时所使用的VAST渲染类
        adManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // Video duration bounds and play and render policies are set before loadData starts the
        // request.
        adManager.setMinVideoDuration(5);
        adManager.setMaxVideoDuration(300);
        adManager.setVideoPlayPolicy(1);
        adManager.setVideoADContainerRender(1);
        adManager.loadData(1);
    }

}
