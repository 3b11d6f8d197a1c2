/*
 * Loads ads through app.ad.load.KsAdLoader, choosing feed, draw or reward-video loading from
 * adType, which must be set with setAdType before load. All loader callbacks arrive on one
 * NoOpAdListener field. It turns a shown ad into onAdLoaded, errors and closes into onNoAD, and
 * clicks and rewards into AdReporter events built from the controller's own adInfo. attachAdView
 * moves an ad object that is a View into the given container.
 */
package app.ad.core.sdk;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ad.display.NoOpAdListener;
import ad.entity.AdEntity;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import app.ad.core.AdBase;
import app.ad.core.BaseAdController;

/**
 * Loads feed, draw or reward video ads through app.ad.load.KsAdLoader, depending on adType.
 */
public class ToutiaoAdController extends BaseAdController {
    public ToutiaoAdController(AdBase adBase) {
        super(adBase);
    }

    /**
     * 0 selects feed loading (the default), 1 draw and 2 reward video. Any other value makes
     * requestAd return without loading or notifying the listener.
     */
    private int adType = 0;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public boolean attachAdView(boolean needShow, AdEntity adInfo, ViewGroup container, View ad) {
        // The adInfo parameter hides the field, so the argument's ad object is used. If that
        // object is not a View, the container is left untouched but true is still returned.
        Object adObj = adInfo.getAdObject();
        if (adObj instanceof View) {
            container.removeAllViewsInLayout();
            View adView = ((View) adObj);
            ViewParent parent = adView.getParent();
            // A View can have only one parent, and addView throws if the child is still attached
            // elsewhere, so the ad is detached from any previous parent first. The cast assumes
            // that parent is a ViewGroup.
            if (parent != null) {
                ((ViewGroup) parent).removeView(adView);
            }
            container.addView(adView);
        }
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    protected void requestAd() {
        // If any of these checks fails, nothing is loaded and the listener is never called.
        if (adInfo != null
                && adInfo.getAdSource() != null
                && !TextUtils.isEmpty(adInfo.getAdSource().getAppId())
                && !TextUtils.isEmpty(adInfo.getAdSource().getSlotId())) {
            try {
                // When the loader class is absent, this logs and returns without calling onNoAD.
                Class.forName("app.ad.load.KsAdLoader");
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no ksadlib sdk");
                return;
            }
            String posId = adInfo.getAdSource().getAppId();
            String trackId = adInfo.getAdSource().getSlotId();
            if (adType == 0) {
                app.ad.load.KsAdLoader.loadFeedAd(toutiaoListener, adInfo, posId, trackId, activity);
            } else if (adType == 1) {
                app.ad.load.KsAdLoader.loadDrawAd(toutiaoListener, adInfo, posId, trackId, activity);
            } else if (adType == 2) {
                app.ad.load.KsAdLoader.loadRewardVideoAd(toutiaoListener, adInfo, posId, trackId, activity);
            }
        }

    }

    /**
     * This is created when the controller is constructed, so it exists before requestAd passes it
     * to the loader. It reads the outer listener at callback time, not at creation.
     */
    private NoOpAdListener toutiaoListener = new NoOpAdListener() {
        @Override
        public void onAdShown(int adType, boolean isFeed, View adView, AdEntity adInfo) {
            // Success is reported when the ad is shown, not when loading finishes.
            if (listener != null) listener.onAdLoaded(adInfo);
        }

        @Override
        public void onAdError(int adType, AdEntity adInfo, String error) {
            super.onAdError(adType, adInfo, error);
            // The error text from the loader goes only to super. The listener gets a fixed
            // message.
            if (listener != null) listener.onNoAD("request toutiao ad cause error: code:");
        }

        @Override
        public void onAdClicked(int adType, boolean isFeed, AdEntity adInfo) {
            super.onAdClicked(adType, isFeed, adInfo);
            // The body is filled from the controller's adInfo field, not the callback's argument,
            // with a fixed source value of 23 and buffer 1.
            AdReportBody body = new AdReportBody();
            body.setAdId(ToutiaoAdController.this.adInfo.getAdSlotId());
            body.setAdSource(String.valueOf(23));
            body.setAdType(ToutiaoAdController.this.adInfo.getPlacementId());
            body.setPos(ToutiaoAdController.this.adInfo.getPosition());
            body.setBuffer(1);
            body.setReqId(ToutiaoAdController.this.adInfo.getRequestId());
            AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, body);
        }

        @Override
        public void onAdRewarded(int adType, boolean isFeed, AdEntity adInfo) {
            super.onAdRewarded(adType, isFeed, adInfo);
            // This builds the same body as the click handler.
            AdReportBody body = new AdReportBody();
            body.setAdId(ToutiaoAdController.this.adInfo.getAdSlotId());
            body.setAdSource(String.valueOf(23));
            body.setAdType(ToutiaoAdController.this.adInfo.getPlacementId());
            body.setPos(ToutiaoAdController.this.adInfo.getPosition());
            body.setBuffer(1);
            body.setReqId(ToutiaoAdController.this.adInfo.getRequestId());
            AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
        }

        @Override
        public void onAdClosed(int adType, boolean isFeed, AdEntity adInfo) {
            super.onAdClosed(adType, isFeed, adInfo);
            // Closing an ad also reaches the listener as onNoAD, so a listener cannot tell a close
            // apart from a failure.
            if (listener != null) listener.onNoAD("request toutiao ad cause error: code:");
        }
    };
}
