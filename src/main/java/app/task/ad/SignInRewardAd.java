/*
 * Loads and plays a reward video for the sign-in screen, then completes the matching task once the
 * reward fires. loadRewardVideo stores the activity, its context and the row's ViewHolder in
 * static fields, and the shared rewardListener reads them in its callbacks. A call to
 * loadRewardVideo must therefore come before any callback, and a second call replaces what earlier
 * callbacks will use.
 */
package app.task.ad;

import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.lantalio.qinghu.activity.SignInMakeMoneyActivity;
import com.lantalio.qinghu.adapter.MoneyTasksRecyclerAdapter;
import app.task.TaskReward;
import app.config2.AdConfig;

public class SignInRewardAd {
    private static Context context;
    private static MoneyTasksRecyclerAdapter.ViewHolder viewHolder;
    private static SignInMakeMoneyActivity activity;
    private static RewardVideoAD rewardVideoAd;
    private static UnifiedInterstitialAD interstitialAd;

    private static RewardVideoADListener rewardListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            // Shows the video as soon as it loads, then removes the loading indicator that
            // loadRewardVideo started.
            rewardVideoAd.showAD();
            activity.hideLoading();
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onADShow() {

            activity.hideLoading();
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward() {
            // Passes the fixed task key RewardVideoSignYLH with the stored context, ViewHolder and
            // activity, so the reward is credited to the row from the latest load.
            TaskReward.completeTask("RewardVideoSignYLH", context, viewHolder, activity);


        }

        @Override
        public void onADClick() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onADClose() {
            activity.hideLoading();
        }

        @Override
        public void onError(AdError error) {
            // Load or play failures only hide the loading indicator; no task is completed.
            activity.hideLoading();
        }
    };
    private static UnifiedInterstitialADListener interstitialListener = new UnifiedInterstitialADListener() {


        @Override
        public void onADReceive() {

        }

        @Override
        public void onVideoCached() {

            // The interstitial ad is shown only after its video is cached; every other
            // interstitial callback does nothing.
            interstitialAd.show();


        }

        @Override
        public void onNoAD(AdError adError) {

        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {

        }
    };

    public SignInRewardAd() {

    }

    public static void loadRewardVideo(SignInMakeMoneyActivity activity, MoneyTasksRecyclerAdapter.ViewHolder viewHolder) {
        context = activity.getBaseContext();
        SignInRewardAd.viewHolder = viewHolder;
        SignInRewardAd.activity = activity;
        activity.showLoading();
        rewardVideoAd = new RewardVideoAD(context, AdConfig.appId, AdConfig.rewardPosId, rewardListener, false);
        rewardVideoAd.loadAD();
    }
}
