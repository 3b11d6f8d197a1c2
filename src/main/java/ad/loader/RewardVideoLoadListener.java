/*
 * Receives the reward-video load result. An error is forwarded to onAdError with the SDK's
 * message. A loaded ad is announced through onAdShown with no view, given a
 * RewardInteractionListener, and shown at once. Its listener and entity fields are read later by
 * RewardInteractionListener.
 */
package ad.loader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;

class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    final AdNativeLoader loader;
    final AdInteractionListener listener;
    final AdEntity entity;

    RewardVideoLoadListener(AdNativeLoader loader, AdInteractionListener listener, AdEntity entity) {
        this.loader = loader;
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
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        if (listener != null) {
            listener.onAdShown(entity.getAdSource().getAlliance(), false, null, entity);
        }
        ttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
        // The cast depends on AdNativeLoader.loadAd requesting reward videos only when its context
        // is an Activity. The interaction listener is attached before the ad is shown.
        ttRewardVideoAd.showRewardVideoAd((Activity) loader.context);
    }


}
