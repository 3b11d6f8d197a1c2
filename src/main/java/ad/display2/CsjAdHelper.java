/*
 * Drives the ad SDK for two uses: a reward video that completes a sign-in task, and a rotating
 * banner backed by a small prefetch cache. All methods share one lazily created TTAdNative, plus a
 * static context, view holder and pending flag, so each public entry point sets the context before
 * it loads. showRewardVideo stores the activity and holder, and loadRewardVideo then requests and
 * shows the video and completes the task through TaskReward when the reward is verified.
 * showBanner renders from bannerAdCache when enough ads are cached; otherwise it marks a pending
 * request and loads. Each render triggers another load to refill the cache.
 */
package ad.display2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.comm.util.Md5Util;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.SignInMakeMoneyActivity;
import com.lantalio.qinghu.adapter.MoneyTasksRecyclerAdapter;
import com.lantalio.qinghu.view.StyledDialog;

import app.config2.AdConfig;
import app.task.TaskReward;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲广告 utils
 */

public class CsjAdHelper {

    /**
     * Created on first use with whatever context is passed then; later calls reuse it even when
     * they pass a different context.
     */
    private static TTAdNative adNative;
    /**
     * Obtained once when the class is initialized, not per call.
     */
    private static TTAdManager adManager = AdSdkManager.getAdManager();
    private static Context context;
    /**
     * Holds the most recently loaded reward ad; each load replaces it.
     */
    private static TTRewardVideoAd rewardVideoAd;
    private static MoneyTasksRecyclerAdapter.ViewHolder viewHolder;
    /**
     * True from a showBanner that found too few cached ads until the next render, so the load
     * callback renders at once instead of only caching.
     */
    private static boolean bannerPending = false;
    /**
     * Loaded but not yet rendered banner ads; new ones go on the end and renderCachedBanner takes
     * from the front, so the oldest is shown first.
     */
    private static List<TTNativeExpressAd> bannerAdCache = new ArrayList<TTNativeExpressAd>();
    /**
     * Shared start time used only to log how long rendering took.
     */
    private static long renderStartTime;
    private static String TAG = "CsjAdUtil";


    /**
     * 展示广告 激励
     **/
    private static void loadRewardVideo(final SignInMakeMoneyActivity activity) {

        //设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.rewardPosId)
                .setSupportDeepLink(true)
                .setUserID(Md5Util.encode(AppApplication.getInstance().getUsername()))
                .setOrientation(2).build();

        // The slot built above tags the request with an MD5 of the username rather than the raw
        // name; the loading indicator shown here is hidden on load error, ad show, ad close or
        // video error.
        activity.showLoading();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError: " + code + ", " + message);
                activity.hideLoading();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d(TAG, "onRewardVideoAdLoad");
                // Listeners are set before showRewardVideoAd so the callbacks raised while the
                // video is showing are received.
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
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        activity.hideLoading();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The task is completed only when the SDK verifies the reward; otherwise a
                        // dialog asks the user to watch to the end. Both branches use the static
                        // context and viewHolder from the latest showRewardVideo call.
                        if (rewardVerify) {
                            TaskReward.completeTask("RewardVideoSignCSJ", context, viewHolder, activity);
                        } else {
                            StyledDialog.showStyledDialogWithSound(context, "任务提示", "您没有完整完成任务，无法获得金币奖励，请观看完整视频后再退出视频.", "", "", false);

                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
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
                // Shown as soon as the ad object loads, without waiting for onRewardVideoCached,
                // which only logs.
                rewardVideoAd.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "onRewardVideoCached");
            }
        });
    }

    /**
     * 展示广告 激励
     */
    public static void showRewardVideo(SignInMakeMoneyActivity activity, MoneyTasksRecyclerAdapter.ViewHolder holder) {
        // Stored statically because the reward-verify callback reads them later.
        context = activity;
        viewHolder = holder;
        // Creates the shared loader only if neither path has created it yet.
        if (adNative == null) {
            adNative = adManager.createAdNative(context);
        }
        loadRewardVideo(activity);
    }

    /**
     * 横幅广告
     */
    public static void showBanner(Context ctx, LinearLayout layout) {
        context = ctx;
        if (adNative == null) {
            adNative = adManager.createAdNative(ctx);
        }

        // The cache is used only when it holds strictly more than one ad. With exactly one cached
        // ad, pending is set and a load starts; when that load adds a second ad, the callback sees
        // pending and renders the oldest one at index 0.
        if (bannerAdCache.size() > 1) {
            renderCachedBanner(layout);
        } else {
            bannerPending = true;
            loadBanner(ctx, layout);
        }
    }

    /**
     * Requests one 295x50 banner ad and adds it to the cache; it is rendered straight away only
     * while a showBanner request is pending.
     */
    public static void loadBanner(final Context ctx, final LinearLayout layout) {
        if (adNative == null) {
            adNative = adManager.createAdNative(ctx);
        }
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.nativePosId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(295, 50)//期望模板广告view的size
                .build();
        //请求广告，加入缓存，需要展示时渲染
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load only shows a toast; bannerPending stays true, so the next
                // successful load still renders.
                ToastUtil.show(ctx, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Appended after any ads already cached.
                bannerAdCache.addAll(ads);
                // Without a pending request, or with a null layout, the ad just waits in the
                // cache.
                if (bannerPending && layout != null) {
                    renderCachedBanner(layout);
                }

            }
        });
    }

    private static void renderCachedBanner(LinearLayout layout) {
        // remove(0) needs a non-empty cache; both callers ensure that, since showBanner checks for
        // more than one ad and the load callback has just added a non-empty list.
        TTNativeExpressAd nativeAd = bannerAdCache.remove(0);
        //设置广告轮播时间
        nativeAd.setSlideIntervalTime(30 * 1000);
        bindBannerAd(nativeAd, layout);

        //渲染广告
        renderStartTime = System.currentTimeMillis();
        nativeAd.render();
        // Cleared once this render starts, so later loads only refill the cache.
        bannerPending = false;
        //渲染后缓存新的广告
        loadBanner(context, layout);
    }

    private static void bindBannerAd(TTNativeExpressAd ad, LinearLayout layout) {
        // Every interaction and render event shows a toast; only a successful render changes the
        // layout.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ToastUtil.show(context, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                ToastUtil.show(context, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - renderStartTime));
                ToastUtil.show(context, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - renderStartTime));
                //返回view的宽高
                ToastUtil.show(context, "渲染成功");
                // The previous banner view is dropped, so the layout holds just the new ad.
                layout.removeAllViews();
                layout.addView(view);
            }
        });

        checkFilterWords(ad, false);
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Each download state shows a short toast prompting the user's next tap.
                ToastUtil.showWithDuration(context, "点击开始下载", 1);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtil.showWithDuration(context, "下载暂停，点击继续", 1);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtil.showWithDuration(context, "下载失败，点击重新下载", 1);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ToastUtil.showWithDuration(context, "点击安装", 1);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ToastUtil.showWithDuration(context, "安装完成，点击图片打开", 1);
            }
        });
    }

    private static void checkFilterWords(TTNativeExpressAd ad, boolean isBanner) {
        if (isBanner) {
            List<FilterWord> words = ad.getFilterWords();
            if (words != null && words.isEmpty()) {
            }
        }
    }
}
