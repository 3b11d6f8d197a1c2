/*
 * Loads one native ad through the TTAdSdk library for the AdBase slot and shows it in a caller's
 * container. requestAd initializes the SDK, builds an AdSlot sized by adWidth and adHeight, and
 * asks for a draw feed ad in portrait or a plain feed ad otherwise. One ad from the returned list
 * is picked at random, fillNativeAdData copies its fields into adInfo, and the listener gets
 * onAdLoaded or onNoAD. attachAdView then places the SDK's view (portrait relayout only), reports
 * a show once per adInfo and forwards clicks and shows to AdReporter and the CallbackManager
 * callbacks. setPortrait takes effect only if called before requestAd, which reads the size and ad
 * kind.
 */
package app.ad.core.sdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.util.Logger;
import ad.entity.AdEntity;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ui.listener.CallbackManager;
import ui.listener.CommentManager;
import ui.listener.FeedItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ToutiaoAdProvider extends BaseAdController {

    /**
     * Requested image size in pixels; setPortrait swaps the two values and requestAd passes them
     * to setImageAcceptedSize.
     */
    int adWidth = 640;
    int adHeight = 360;
    private boolean isPortrait = true;//是否竖屏，为true时请求draw信息流并直接使用原生view

    public ToutiaoAdProvider(AdBase adInfo) {
        super(adInfo);
    }

    /**
     * Loads feed ads for the landscape path. On an SDK error the listener and the event reporter
     * are each told if set; on an empty list the event is reported only when a listener is also
     * set.
     */
    private void requestFeedAd(TTAdNative adNative, AdSlot adSlot) {
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onNoAD("request toutiao ad cause error: " + message);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20,message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {

                if (list != null && list.size() > 0) {
                    int size = list.size();
                    Random random = new Random();
                    // One ad is used even if the SDK returns several; nextInt(size) gives each the
                    // same chance.
                    int index = random.nextInt(size);

                    TTFeedAd feedAd = list.get(index);
                    feedAd.setActivityForDownloadApp(activity);
                    // adInfo is filled before onAdLoaded so the listener already sees the
                    // materials and the SDK object.
                    fillNativeAdData(feedAd);
                    if (listener != null) {
                        listener.onAdLoaded(adInfo);
                    }
                } else {
                    if (listener != null) {
                        if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                            CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(),
                                    20,"no ad");
                        }
                        listener.onNoAD("request toutiao feed cause error,size = 0");
                    }
                }
            }
        });
    }


    /**
     * Relays the SDK's video events to the comment manager's item listener and to the event
     * reporter. The item listener is read once here, so one set later is not used for this ad. It
     * is called only from attachAdView after the SDK view has been added.
     */
    private void bindVideoListener(TTFeedAd feedAd) {
        final FeedItemListener feedItemListener = CommentManager.getInstance().getItemListener();
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ttFeedAd) {
                if (feedItemListener != null) {
                    feedItemListener.onVideoLoaded(adInfo);
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (feedItemListener != null) {
                    feedItemListener.onVideoError(errorCode, adInfo);
                }
                // The item listener gets the error code; extraCode is not passed on.
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20,"video load error");
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                if (feedItemListener != null) {
                    feedItemListener.onVideoStarted(adInfo);
                }
                // Start and resume both go to reportPlay; a pause goes to reportPause.
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportPlay(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20);
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                if (feedItemListener != null) {
                    feedItemListener.onVideoPaused(adInfo);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportPause(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20);
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                if (feedItemListener != null) {
                    feedItemListener.onVideoResumed(adInfo);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportPlay(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20);
                }
            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                if (feedItemListener != null) {
                    feedItemListener.onVideoCompleted(adInfo);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportComplete(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            4);
                }
            }
        });
    }


    /**
     * 穿山甲没有解析，这里手动解析
     *
     * @param feedAd
     */
    private void fillNativeAdData(TTNativeAd feedAd) {
        // Stores the SDK object first; attachAdView later needs the entity's ad object to be a
        // TTFeedAd to show and register it.
        adInfo.setAdObject(feedAd);
        AdEntity.Material material = new AdEntity.Material();
        List<TTImage> imageList = feedAd.getImageList();
        if (imageList != null && imageList.size() > 0) {
            // Only the first image becomes the preview; with no images the preview stays unset.
            material.setPreviewUrl(imageList.get(0).getImageUrl());
        }
        // The SDK description fills the material title only when non-empty, while the SDK title
        // always fills the description, even if empty.
        if(!TextUtils.isEmpty(feedAd.getDescription())){
            material.setTitle(feedAd.getDescription());
        }
        material.setDescription(feedAd.getTitle());
        // The icon's address goes in the landing URL, which the ad views read as the logo; an ad
        // without an icon leaves it empty.
        if (feedAd.getIcon() != null) {
            material.setLandingUrl(feedAd.getIcon().getImageUrl());
        }
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        adInfo.setMaterials(materials);
    }

    /**
     * Draw-feed path for portrait, with the same random pick and the same reporting rules as
     * requestFeedAd.
     */
    private void requestDrawFeedAd(TTAdNative adNative, AdSlot adSlot) {
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    Random random = new Random();
                    int index = random.nextInt(size);

                    TTDrawFeedAd drawFeedAd = list.get(index);
                    drawFeedAd.setActivityForDownloadApp(activity);
                    drawFeedAd.setCanInterruptVideoPlay(true);
                    fillNativeAdData(drawFeedAd);
                    if (listener != null) {
                        listener.onAdLoaded(adInfo);
                    }
                } else {
                    // As on the feed path, the empty-list event is reported only when a listener
                    // is set.
                    if (listener != null) {
                        if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                            CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(),
                                    20,"no ad");
                        }
                        listener.onNoAD("request toutiao draw cause error,size = 0");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    // Unlike the feed path, this message also carries the SDK error code.
                    listener.onNoAD("request toutiao ad cause error: code:" + code + " msg:" + message);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportEventWithExtra(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20,message);
                }
            }
        });
    }



    /**
     * Portrait asks for a 360x640 image and a draw feed ad; landscape asks for 640x360 and a plain
     * feed ad. Both take effect on the next requestAd.
     */
    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
        if (portrait) {
            adWidth = 360;
            adHeight = 640;
        } else {
            adWidth = 640;
            adHeight = 360;
        }
    }

    @Override
    public boolean attachAdView(boolean isReplayout, AdEntity adEntity, ViewGroup container, View actionView) {

        TTFeedAd ttFeedAd = null;
        if (adEntity.getAdObject() instanceof TTFeedAd) {
            ttFeedAd = (TTFeedAd) adEntity.getAdObject();
        }
        if (ttFeedAd == null) {
            return false;
        }
        List<View> mClickViewList = new ArrayList<>();
        // The same actionView serves as the only click view and the only creative view.
        mClickViewList.add(actionView);

        List<View> mCreativeViewList = new ArrayList<>();
        mCreativeViewList.add(actionView);

        // One report body is built per attach and shared by the show report and both click
        // callbacks below.
        AdReportBody body = new AdReportBody();
        body.setAdId(adInfo.getAdSlotId());
        body.setAdSource(String.valueOf(4));
        body.setAdType(adInfo.getPlacementId());
        body.setPos(adInfo.getPosition());
        body.setBuffer(1);
        body.setReqId(adInfo.getRequestId());


        View feedView = ttFeedAd.getAdView();
        // The SDK view is added only on a portrait relayout and only while it has no parent, since
        // addView would throw for a child that already has one; the video listener is bound at the
        // same time.
        if (isReplayout && isPortrait) {
            if (feedView != null) {
                if (feedView.getParent() == null) {
                    // Clears the container first so the ad view is its only child.
                    container.removeAllViews();
                    container.addView(feedView);
                    bindVideoListener(ttFeedAd);
                }
            }
        }
        // The completed flag limits the show report to once per adInfo, whether it fires here or
        // in onAdShow below.
        if (!adInfo.getCompleted()) {
            Logger.debug("AdReport"," show 穿山甲原生"+adInfo.getAdSlotId());
            AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, body);
            adInfo.setCompleted(true);
        }
        // Unlike the show report, this event and the ad callback fire on every attach.
        if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
            CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(),adInfo.getRequestId(),
                    20);
        }
        if (CallbackManager.getInstance().getAdCallback() != null) {
            CallbackManager.getInstance().getAdCallback().reportAdShow(actionView, ttFeedAd);
        }
        // Both click callbacks send the same AD_CLICK body and forward to the ad callback and the
        // event reporter.
        ttFeedAd.registerViewForInteraction(container, mClickViewList, mCreativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                Logger.debug("AdReport","click 流穿山甲原生视频广告 落地页"+adInfo.getAdSlotId());
                AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
                if (CallbackManager.getInstance().getAdCallback() != null) {
                    CallbackManager.getInstance().getAdCallback().reportAdClick(view, ttNativeAd);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                Logger.debug("AdReport","click 穿山甲原生视频"+adInfo.getAdSlotId());
                AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
                if (CallbackManager.getInstance().getAdCallback() != null) {
                    CallbackManager.getInstance().getAdCallback().reportAdClick(view, ttNativeAd);
                }
                if(CallbackManager.getInstance().getEventReporter() != null && adInfo != null){
                    CallbackManager.getInstance().getEventReporter().reportEvent(adInfo.getAdSlotId(),adInfo.getRequestId(),
                            20);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (!adInfo.getCompleted()) {
                    Logger.debug("AdReport"," show 穿山甲原生"+adInfo.getAdSlotId());
                    AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, body);
                    adInfo.setCompleted(true);
                }
            }
        });
        return true;
    }

    @Override
    public void release() {
    }


    @Override
    protected void requestAd() {
        // Returns without a request when the slot has no ad source or slot ID, so the listener
        // gets neither onAdLoaded nor onNoAD.
        if(adInfo.getAdSource() == null || TextUtils.isEmpty(adInfo.getAdSource().getSlotId())){
            return;
        }
        String adSlotID = adInfo.getAdSource().getSlotId();

        // The initializer acts only once per process, so a different app ID here after the first
        // is ignored.
        ToutiaoSdkInitializer.initSdk(adInfo.getAdSource().getAppId(), activity);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().
                createAdNative(activity.getApplication());

        // Deep links are allowed, one ad is requested, and the image size comes from setPortrait.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotID)
                .setImageAcceptedSize(adWidth, adHeight)
                .setSupportDeepLink(true) //是否支持deeplink跳转
                .setAdCount(1)
                .setMediaExtra("media_extra")
                .build();

        if(isPortrait){
            requestDrawFeedAd(mTTAdNative, adSlot);
        }else{
            requestFeedAd(mTTAdNative, adSlot);
        }
    }
}
