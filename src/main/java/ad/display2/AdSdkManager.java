/*
 * Sets up the ad SDK once per process and gives out its ad manager. The init method runs the SDK's
 * init with a fixed config (app id from AdConfig, an OkHttp-based network stack, multi-process
 * support) and records success in a static flag. getAdManager checks that flag, so init must have
 * completed before any caller asks for the manager.
 */
package ad.display2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.config2.AdConfig;

public class AdSdkManager {
    /**
     * Set only after TTAdSdk.init returns normally, so it means the SDK is ready.
     */
    private static boolean s_init;

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AdConfig.appIdBackup)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("青鹄_android")
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(0) //允许直接下载的网络状态集合
                .supportMultiProcess(true)    //是否支持多进程，true支持
                .needClearTaskReset()
                .httpStack(new OkHttpStack())//自定义网络库
                .build();
    }

    public static TTAdManager getAdManager() {
        // Callers reaching here before a successful init get an unchecked exception.
        if (!s_init) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化sdk,建议在Application中执行初始化
     */
    private static void initSdk(Context context) {
        if (!s_init) {
            try {
                TTAdSdk.init(context, buildConfig(context));
                // If init throws, the exception is swallowed and the flag stays false, so the next
                // init call tries again.
                s_init = true;
            } catch (Exception e) {
            }
        }
    }

    public static void init(Context context) {
        initSdk(context);
    }
}
