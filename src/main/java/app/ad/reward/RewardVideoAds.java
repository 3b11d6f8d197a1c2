/*
 * Loads and plays a rewarded video ad through the ad SDK and reports a verified reward to a
 * JavaScript bridge callback. show creates the shared ad loader on first use and then calls
 * loadAd, which builds the ad request, shows the activity's loading indicator and plays the ad as
 * soon as it loads. The reward callback, loader and last loaded ad are all kept in static fields.
 */
package app.ad.reward;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.qq.e.comm.util.Md5Util;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

import app.config2.AdConfig;
import ad.display2.AdSdkManager;

public class RewardVideoAds {

    /**
     * Runs at class load, so AdSdkManager.init must have succeeded first; otherwise the exception
     * surfaces as ExceptionInInitializerError and the class cannot be used.
     */
    private static TTAdManager adManager = AdSdkManager.getAdManager();
    private static TTAdNative adNative;
    /**
     * Overwritten by each successful load, so it holds only the most recent ad.
     */
    private static TTRewardVideoAd rewardVideoAd;
    private static String TAG="CsjAdUtil";
    private static Context context ;

    /***
     * 加载激励视频广告
     */
    private static void loadAd(final BaseActivity activity, final CallBackFunction callback) {
       // The user id sent with the request is the MD5 of the logged-in username, so one user
       // always sends the same id.
       AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.rewardPosId)
                .setSupportDeepLink(true)
                .setUserID(Md5Util.encode(AppApplication.getInstance().getUsername()))//用户id,必传参数
                .setOrientation(2)//必填参数，期望视频的播放方向
                .build();
        // Each path that ends the attempt (load error, ad shown, closed, video error) hides this
        // indicator again.
        activity.showLoading();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the JS callback is never called, so the page gets no answer.
                Log.d(TAG, "onError: " + code + ", " + message);
                activity.hideLoading();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d(TAG, "onRewardVideoAdLoad");

                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        activity.hideLoading();

                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        activity.hideLoading();
                        //广告关闭时的回调
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        activity.hideLoading();
                        //视频播放失败的回调
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        //奖励验证的回调，rewardVerify：是否有效
                        if(rewardVerify)callback.onCallBack("ok");
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Download events for app-install ads are only logged.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
                // Playback starts right after load, without waiting for onRewardVideoCached.
                rewardVideoAd.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "onRewardVideoCached");

            }
        });

    }

    /**
     * Each call starts a fresh load and play; nothing here blocks a second call while one is still
     * running.
     */
    public static void show(final BaseActivity activity, final CallBackFunction callback){
        context = activity.getBaseContext();
        // The loader is built once from the first activity's base context and then reused for
        // every later activity.
        if (adNative == null) {
            adNative = adManager.createAdNative(context);
        }
        loadAd(activity,callback);
    }
}
