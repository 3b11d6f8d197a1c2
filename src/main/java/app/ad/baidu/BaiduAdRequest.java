/*
 * Requests one Baidu native feed ad for an AdEntity and reports the outcome through an
 * AdRequestCallback. start stores the activity, entity and callback and validates them. requestAd
 * then registers the app id and fires a BaiduNative request, whose listener either reports failure
 * or picks one returned response at random. fillAdData copies that response into a material,
 * stores it as the entity's ad object, and installs exposure and click listeners that send reports
 * and forward the view to the response. notifyLoaded then hands the filled entity to the callback.
 */
package app.ad.baidu;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;

import ad.entity.AdEntity;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ad.request.AdRequestCallback;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaiduAdRequest {
    private static final String TAG = "a";
    protected AdRequestCallback adLoadCallback;
    protected Activity activity;
    protected AdEntity adData;
    private String adSlotId;

    /**
     * Registers the app id through AdView.setAppSid before BaiduNative is built with the position
     * id from the entity's ad source.
     */
    protected void requestAd() {
        String appId = adData.getAdSource().getAppId();
        AdView.setAppSid(activity, appId);
        adSlotId = adData.getAdSource().getSlotId();
        BaiduNative baiduNative;
        baiduNative = new BaiduNative(activity, adSlotId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                onRequestFailed("request baidu ad fail" + nativeErrorCode);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list calls neither notifyLoaded nor onRequestFailed, so the
                // callback hears nothing for that request.
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // One response is chosen uniformly: with three responses, nextInt(3) yields 0,
                    // 1 or 2.
                    int index = new Random().nextInt(size);
                    NativeResponse nativeResponse = list.get(index);
                    // Filling runs before notifyLoaded so the entity handed to the callback
                    // already carries its materials, ad object and listeners.
                    fillAdData(nativeResponse);
                    notifyLoaded();
                }
            }
        });
        RequestParameters builder = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(builder);
    }

    private void fillAdData(final NativeResponse nativeResponse) {
        AdEntity.Material material = new AdEntity.Material();
        material.setLandingUrl(nativeResponse.getIconUrl());
        material.setPreviewUrl(nativeResponse.getImageUrl());
        material.setTitle(nativeResponse.getTitle());
        material.setDescription(nativeResponse.getDesc());
        adData.setAdObject(nativeResponse);
        // One report body is built here and shared by the exposure and click listeners, so both
        // events carry the same slot, placement, position and request id.
        final AdReportBody body = new AdReportBody();
        body.setAdId(adData.getAdSlotId());
        body.setAdSource(String.valueOf(2));
        body.setAdType(adData.getPlacementId());
        body.setPos(adData.getPosition());
        body.setReqId(adData.getRequestId());
        body.setBuffer(1);
        adData.setExposureListener(new AdEntity.ExposureListener() {
            @Override
            public void onExposure(View view) {
                // The express-mode flag limits the show report to the first exposure of this
                // entity, while recordImpression still runs on every exposure.
                if (!adData.getExpressMode()) {
                    Logger.info("AdReport", " show baidu" + adData.getAdSlotId());
                    AdReporter.getInstance().report(AdReporter.EventType.AD_SHOW, body);
                    adData.setExpressMode(true);
                }
                nativeResponse.recordImpression(view);
            }
        });
        adData.setClickListener(new AdEntity.ClickListener() {
            @Override
            public void onClick(View view) {
                // Every click is reported; unlike exposure there is no once-only flag.
                Logger.info("AdReport", " click baidu" + adData.getAdSlotId());
                AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, body);
                nativeResponse.handleClick(view);
            }
        });
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        adData.setMaterials(materials);
    }

    private void notifyLoaded() {
        if (adLoadCallback != null) {
            adLoadCallback.onAdLoaded(adData);
        }
    }

    private void onRequestFailed(String msg) {
        Log.e(TAG, "request baidu ad fail" + (adData == null ? null : adData.getAdSlotId()) + " " + msg);
        if (adLoadCallback != null) {
            // adSlotId is assigned only in requestAd, so a validation failure passes null here,
            // while the log line above reads the entity's own slot id.
            adLoadCallback.onAdFailed(adSlotId, msg);
        }
    }

    public void start(Activity activity, AdEntity adData, AdRequestCallback callback) {
        this.adData = adData;
        this.activity = activity;
        // Fields are assigned before validation so onRequestFailed can reach the callback when the
        // data is rejected.
        this.adLoadCallback = callback;
        if (!hasValidAdData()) {
            return;
        }
        requestAd();
    }

    private boolean hasValidAdData() {
        // A null entity, ad source or activity fails the request through the callback instead of
        // letting requestAd dereference them.
        if (adData == null || adData.getAdSource() == null || activity == null) {
            onRequestFailed("request baidu ad illegal, null adsoure ");
            return false;
        }
        return true;
    }
}
