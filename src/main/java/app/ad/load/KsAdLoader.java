/*
 * Entry point for loading feed, draw and reward-video ads through the ad SDK. Each loader checks,
 * in order, that the SDK class is present and that the entity has a slot id. It then initializes
 * the SDK the first time through and requests one ad with a callback that carries the listener,
 * entity and context. The reward-video loader also requires an Activity context, checked before
 * anything else.
 */
package app.ad.load;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.protocol.model.AdScene;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

public class KsAdLoader {
    /**
     * Set after the first successful initSdk call so that later loads skip initialization. It is
     * never reset.
     */
    private static boolean initialized;

    public static void loadFeedAd(AdInteractionListener callback, AdEntity entity, String appId, String sid, Context
            context) {
        try {
            // Probing by name lets the app run without the SDK. Absence is reported as an error
            // instead of failing later when KsAdSDK is touched.
            Class.forName("com.kwad.sdk.KsAdSDK");
        } catch (ClassNotFoundException e) {
            if (callback != null)
                callback.onAdError(6, entity, "has no ks sdk");
            return;
        }
        // A missing entity or slot id is reported through onAdClosed rather than onAdError, and a
        // null entity is passed through as is.
        if (entity == null || entity.getAdSlotId() == null) {
            if (callback != null) callback.onAdClosed(6, false, entity);
            return;
        }
        ensureInit(appId, context);
        IAdRequestManager adManager = KsAdSDK.getAdManager();
        AdScene adScene;
        try {
            // The scene id must parse as a long, as "12345" does. A value like "abc" throws
            // NumberFormatException, which lands in the catch below along with any exception from
            // the request, and all are reported as a configuration error.
            adScene = new AdScene(Long.parseLong(sid));
            adScene.adNum = 1;
            adManager.loadFeedAd(adScene, new FeedAdCallback(callback, entity, context));
        } catch (Exception e) {
            if (callback != null)
                callback.onAdError(6, entity, "sid 配置错误");
        }
    }

    private static void ensureInit(String appId, Context context) {
        // The flag is set only after initSdk returns, so if init throws, the next load tries
        // again.
        if (!initialized) {
            initSdk(context, appId);
            initialized = true;
        }
    }

    private static void initSdk(Context context, String appId) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(appId)
                        .appName("")
                        .showNotification(true)
                        .debug(true)
                        .build()
        );
    }

    public static void loadDrawAd(AdInteractionListener callback, AdEntity entity, String appId, String sid, Context
            context) {
        try {
            Class.forName("com.kwad.sdk.KsAdSDK");
        } catch (ClassNotFoundException e) {
            if (callback != null)
                callback.onAdError(6, entity, "has no ks sdk");
            return;
        }
        if (entity == null || entity.getAdSlotId() == null) {
            if (callback != null) callback.onAdClosed(6, false, entity);
            return;
        }
        ensureInit(appId, context);
        IAdRequestManager adManager = KsAdSDK.getAdManager();
        AdScene adScene;
        try {
            adScene = new AdScene(Long.parseLong(sid));
            adScene.adNum = 1;
            adManager.loadDrawAd(adScene, new DrawAdCallback(callback, entity, context));
        } catch (Exception e) {
            if (callback != null)
                callback.onAdError(6, entity, "sid 配置错误");
        }
    }

    /**
     * 奖励视频
     */
    public static void loadRewardVideoAd(AdInteractionListener callback, AdEntity entity, String appId, String sid,
                                         Context context) {
        // RewardVideoCallback later casts this context to Activity to show the video, so other
        // contexts are rejected up front.
        if (!(context instanceof Activity)) {
            if (callback != null)
                callback.onAdError(6, entity, "请传入context -> Activity");
            return;
        }
        try {
            Class.forName("com.kwad.sdk.KsAdSDK");
        } catch (ClassNotFoundException e) {
            if (callback != null)
                callback.onAdError(6, entity, "has no ks sdk");
            return;
        }
        if (entity == null || entity.getAdSlotId() == null) {
            if (callback != null) callback.onAdClosed(6, false, entity);
            return;
        }
        ensureInit(appId, context);
        IAdRequestManager adManager = KsAdSDK.getAdManager();
        AdScene adScene;
        try {
            adScene = new AdScene(Long.parseLong(sid));
            adScene.adNum = 1;
            adManager.loadRewardVideoAd(adScene, new RewardVideoCallback(callback, entity, context));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onAdError(6, entity, "sid 配置错误");
        }
    }
}
