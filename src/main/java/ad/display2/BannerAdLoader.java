/*
 * Loads one express feed ad from the ad SDK into a caller's LinearLayout, sized to 90% of the
 * screen width in dp. loadBanner computes that width once, stores the activity and its base
 * context in static fields, clears the layout and requests a single ad. When the ad arrives,
 * bindExpressAd attaches the interaction, dislike and (for download ads) download listeners, and
 * then render() is called. Only a successful render puts the ad view into the layout. The dislike
 * callback reads the static activity, so it depends on loadBanner having run, and every call
 * overwrites the shared static state.
 */
package ad.display2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lantalio.qinghu.adapter.MoneyTasksRecyclerAdapter;
import app.config2.AdConfig;

import java.util.List;

public class BannerAdLoader {
    /**
     * Banner width in dp shared by all calls; 0 means not yet computed, so the first caller's
     * display decides the width for every later call.
     */
    private static int bannerWidth = 0;
    private static Context context;
    private static Activity activity;
    private static long lastRenderTime;

    // 此广告为信息流广告
    private static TTAdNative adNative;
    private static TTAdManager adManager;

    public static void loadBanner(LinearLayout layout, Activity act) {

        // 横幅广告宽度：屏幕宽度的90%，换算为dp
        if (bannerWidth == 0) {
            WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // Pixels are scaled to 90% and divided by density to get dp; for example, 1080 px at
            // density 3.0 gives 1080 * 0.9 / 3 = 324 dp, and the cast truncates any fraction.
            int bw = (int) (displayMetrics.widthPixels * 0.90 / displayMetrics.density);
            bannerWidth = bw ;
        }

        // 添加广告
        adManager = AdSdkManager.getAdManager();
        // A new native loader is created on every call and bound to the activity passed in.
        adNative = adManager.createAdNative(act);

        // These statics are what the dislike callback uses later, so they hold whichever activity
        // called last.
        activity = act;
        context = activity.getBaseContext();

        // The layout stays empty from here until a render succeeds; a load error or an empty
        // result leaves it empty.
        layout.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.feedPosId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(bannerWidth, 0)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                layout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without touching the layout, which was already
                // cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd nativeAd = ads.get(0);

                // Listeners are bound before render() so the render-success callback that fills
                // the layout is already in place.
                bindExpressAd(nativeAd, layout);

                //渲染广告
                lastRenderTime = System.currentTimeMillis();
                nativeAd.render();
            }
        });


    }

    private static void bindExpressAd(TTNativeExpressAd ad, LinearLayout layout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the milliseconds since render() started; the layout is not changed here.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - lastRenderTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - lastRenderTime));
                //返回view的宽高
                layout.removeAllViews();
                layout.addView(view);
            }
        });


        //dislike设置
        bindDislike(ad, false, layout);

        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private static void bindDislike(final TTNativeExpressAd ad, boolean isBanner, final LinearLayout layout) {
        // Registered against the static activity set in loadBanner; the isBanner argument is not
        // read.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                layout.removeAllViews();
                // GONE, not just emptying the layout, so the container no longer takes up space.
                layout.setVisibility(View.GONE);

                ViewParent layoutParent = layout.getParent();
                // A relayout is requested only when the parent is an instance of that ViewHolder
                // type.
                if (layoutParent instanceof MoneyTasksRecyclerAdapter.ViewHolder) {
                    layoutParent.requestLayout();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
