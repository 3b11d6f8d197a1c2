/*
 * Shows a Baidu reward video for the sign-in task. showRewardVideo stores the activity, its base
 * context and the holder in static fields, shows loading, and creates and loads a new
 * RewardVideoAd bound to one shared listener. The listener shows the ad once its video has
 * downloaded, reports failures with a toast on the UI thread, and completes the task through
 * TaskReward when playback finishes. Because the listener reads the static fields, they must be
 * set before load(), as showRewardVideo does.
 */
package ad.reward;

import android.content.Context;
import android.util.Log;

import app.config2.AdConfig;
import app.task.TaskReward;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.lantalio.qinghu.activity.SignInMakeMoneyActivity;
import com.lantalio.qinghu.adapter.MoneyTasksRecyclerAdapter;

public class RewardAdLoader {

    private static final String adCodeId = AdConfig.appIdLegacy;
    private static Context context;
    private static MoneyTasksRecyclerAdapter.ViewHolder viewHolder;
    private static SignInMakeMoneyActivity activity;

    /**
     * Replaced on every load; the listener shows whichever instance is current.
     */
    public static RewardVideoAd  rewardVideoAd;
    private static RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {
        /**
         * 视频下载成功后展示广告
         */
        @Override
        public void onVideoDownloadSuccess() {
            // The ad is shown only after its video finishes downloading.
            activity.hideLoading();
            rewardVideoAd.show();
        }

        @Override
        public void onVideoDownloadFailed() {
            // Failure handling is posted to the UI thread before it touches loading state or shows
            // a toast.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoading();
                    activity.showToast("加载广告失败，请联系客服！");
                }
            });
        }

        /**
         * 广告呈现
         */
        @Override
        public void onAdShow() {

        }

        /**
         * 加载失败
         */
        @Override
        public void onAdFailed(String s) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoading();
                    activity.showToast("加载广告失败，请联系客服！");
                    Log.w("BaiduXAdSDK", "onAdFailed: " + s);
                }
            });
        }

        /**
         * 激励广告播放完毕
         */
        @Override
        public void playCompletion() {
            // The reward is granted when playback completes, using the context and holder from the
            // latest showRewardVideo call.
            TaskReward.completeTask("RewardVideoBd", context, viewHolder, activity);
        }

        /**
         * 激励广告被点击
         */
        @Override
        public void onAdClick() {

        }

        /**
         * 激励广告关闭
         */
        @Override
        public void onAdClose(float currentTimeMillis) {

        }
    };

    private static void loadRewardAd(final SignInMakeMoneyActivity activity) {
        // Each call builds a fresh ad object that shares the single static listener.
        rewardVideoAd = new RewardVideoAd(activity, adCodeId, adListener);
        rewardVideoAd.load();
    }

    public static void showRewardVideo(SignInMakeMoneyActivity thisActivity, MoneyTasksRecyclerAdapter.ViewHolder holder) {

        // The stored context is the activity's base context, not the activity itself.
        context = thisActivity.getBaseContext();
        viewHolder = holder;
        activity = thisActivity;
        activity.showLoading();

        loadRewardAd(activity);
    }
}
