/*
 * Handles the splash load result. Errors and timeouts both become onAdError, with timeouts
 * carrying the message "time out". A loaded ad hands its splash view to onAdShown so the caller
 * can place it. It then gets a SplashInteractionListener, whose methods read this object's
 * listener and entity fields for later events.
 */
package ad.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

class SplashLoadListener implements TTAdNative.SplashAdListener {

    final AdInteractionListener listener;
    final AdEntity entity;

    SplashLoadListener(AdNativeLoader loader,AdInteractionListener listener, AdEntity entity) {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void onError(int i, String s) {
        if (listener != null) {
            listener.onAdError(entity.getSourceAlliance(), entity, s);
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (listener != null) {
            listener.onAdShown(entity.getAdSource().getAlliance(), false, ttSplashAd.getSplashView(), entity);
        }
        ttSplashAd.setSplashInteractionListener(new SplashInteractionListener(this));
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onAdError(entity.getSourceAlliance(), entity, "time out");
        }
    }

}
