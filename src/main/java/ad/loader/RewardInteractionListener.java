/*
 * Relays playback events from a shown reward video to the caller's AdInteractionListener. It reads
 * the listener and the ad entity from the RewardVideoLoadListener that created it. Each SDK event
 * maps to one listener method, for example onAdShow to onAdClicked and onAdClose to onAdSkipped.
 * Every relay is skipped when the listener is null.
 */
package ad.loader;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    final RewardVideoLoadListener loadListener;

    RewardInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        if (loadListener.listener != null) {
            loadListener.listener.onAdClicked(loadListener.entity.getAdSource().getAlliance(), false, loadListener.entity);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (loadListener.listener != null) {
            loadListener.listener.onAdRewarded(loadListener.entity.getAdSource().getAlliance(), false, loadListener.entity);
        }
    }

    @Override
    public void onAdClose() {
        if (loadListener.listener != null) {
            loadListener.listener.onAdSkipped(loadListener.entity.getAdSource().getAlliance(), false, loadListener.entity);
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {
        if (loadListener.listener != null) {
            loadListener.listener.onAdError(loadListener.entity.getSourceAlliance(), loadListener.entity, "激励视频加载失败");
        }
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {
        if (loadListener.listener != null) {
            loadListener.listener.onAdPlayStarted(1, false, loadListener.entity);
        }
    }

    @Override
    public void onSkippedVideo() {
        if (loadListener.listener != null) {
            loadListener.listener.onAdCompleted(loadListener.entity.getSourceAlliance(), false, loadListener.entity);
        }
    }
}
