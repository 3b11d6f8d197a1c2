/*
 * Initializes the TTAdSdk once per process with the first non-empty app ID; later calls return at
 * once, so a different app ID never takes effect.
 */
package app.ad.core.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import ui.listener.DebugConfig;

public class ToutiaoSdkInitializer {
    /**
     * The flag is set only after init returns, so an exception from init leaves it false and a
     * later call tries again.
     */
    private static boolean initialized = false;

    /**
     * 初始化穿山甲SDK，初始可以调用多次，后续再初始化不生效
     * @param appId appId
     * @param context context
     */
    public static void initSdk(String appId,Context context){
        // A null or empty app ID is skipped without setting the flag, so a later call with a real
        // ID still initializes.
        if(initialized || TextUtils.isEmpty(appId)){
            return;
        }
        //SDK初始化
        TTAdSdk.init(context.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName("sdk")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(DebugConfig.getInstance().isDebug()) //调试日志开关
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build());
        initialized = true;
    }
}
