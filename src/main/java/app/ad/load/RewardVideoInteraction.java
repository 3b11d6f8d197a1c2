/*
 * Relays reward-video events to the listener of the owning RewardVideoCallback. Earning the reward
 * calls onAdPlayStarted with code 1, and a click calls onAdRewarded with code 6; the play start,
 * end, error and dismiss callbacks do nothing.
 */
package app.ad.load;

import com.kwad.sdk.export.i.KsRewardVideoAd;

class RewardVideoInteraction implements KsRewardVideoAd.RewardAdInteractionListener {
    final RewardVideoCallback owner;

    RewardVideoInteraction(RewardVideoCallback owner) {
        this.owner = owner;
    }

    // 视频播放完
    @Override
    public void onVideoPlayEnd() {

    }

    // 视频播放失败回调
    @Override
    public void onVideoPlayError(int type, int extra) {

    }

    // 用户获得了视频激励奖励时回调
    @Override
    public void onRewardVerify() {
        if (owner.callback != null) {
            owner.callback.onAdPlayStarted(1, false, owner.entity);
        }
    }

    // 视频播放开始回调
    @Override
    public void onVideoPlayStart() {

    }

    // 用户点击广告回调
    @Override
    public void onAdClicked() {
        if (owner.callback != null) {
            owner.callback.onAdRewarded(6, false, owner.entity);
        }
    }

    // 激励视频关闭页的回调
    @Override
    public void onPageDismiss() {

    }
}
