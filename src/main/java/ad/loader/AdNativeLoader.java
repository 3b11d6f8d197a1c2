/*
 * Loads TTAdNative ads for one context. The constructor initialises the SDK with the app id and
 * creates the native ad client. loadAd then builds a one-ad slot from the entity's slot id and
 * starts either a splash or a reward-video load. Results arrive asynchronously in
 * SplashLoadListener or RewardVideoLoadListener. Both receive this loader, so the reward listener
 * can later show the video on the stored context.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ad.constants.AdReportKeys.AdType;
import ad.display.AdInteractionListener;
import ad.entity.AdEntity;
import app.ad.core.sdk.ToutiaoSdkInitializer;

public class AdNativeLoader {

    private TTAdNative adNative;
    /**
     * Package-visible because RewardVideoLoadListener casts it to Activity when it shows a loaded
     * video.
     */
    Context context;

    public AdNativeLoader(String appId, Context context) {
        ToutiaoSdkInitializer.initSdk(appId, context);
        this.context = context;
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }


    public void loadAd(final AdInteractionListener adShowListener,
                       AdEntity adEntity, AdType type) {
        // Only a null slot id is rejected here. Unlike AdDispatcher, an empty slot id still goes
        // into the slot builder.
        if (type == null || adEntity == null || adEntity.getAdSource() == null || adEntity.getAdSource().getSlotId() == null) {
            if (adShowListener != null) {
                adShowListener.onAdClosed(1, false, adEntity);
            }
            return;
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adEntity.getAdSource().getSlotId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(720, 1280);

        // Types other than REWARD_VIDEO and SPLASH match no case and produce no callback at all.
        switch (type) {
            case REWARD_VIDEO:
                // A reward video is refused without an Activity because the loaded ad is later
                // shown with loader.context cast to Activity. This refusal is reported through
                // onAdError, not onAdClosed.
                if (context instanceof Activity) {
                    builder.setExpressViewAcceptedSize(500.0F, 500.0F);
                    loadRewardVideo(adShowListener, adEntity, builder.build());
                } else {
                    if (adShowListener != null) {
                        adShowListener.onAdError(adEntity.getSourceAlliance(), adEntity, "激励视频context 必须是activity");
                    }
                }
                break;
            case SPLASH:
                loadSplash(adShowListener, adEntity, builder.build());
                break;
        }
    }

    public void loadSplash(AdInteractionListener adInteractionListener, AdEntity adEntity, AdSlot adSlot) {
        // The third argument is the splash load timeout. When it runs out,
        // SplashLoadListener.onTimeout reports an error to the caller.
        adNative.loadSplashAd(adSlot, new SplashLoadListener(this,adInteractionListener, adEntity), 3000);
    }

    public void loadRewardVideo(AdInteractionListener adInteractionListener, AdEntity adEntity, AdSlot adSlot) {
        adNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this,adInteractionListener, adEntity));
    }

}
