/*
 * Guards every call into the GDT native ad code behind a runtime check that the SDK class
 * com.qq.e.ads.nativ.NativeAD can be loaded. Each of the five static methods follows the same
 * pattern. It probes with Class.forName, delegates to GdtNativeAdLoader and catches any Throwable.
 * A missing SDK therefore turns each call into a logged no-op instead of a crash.
 */
package ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ad.entity.AdEntity;
import ad.request.AdRequestCallback;
import app.util.Logger;

import java.util.List;

public class GdtAdBridge {

    /**
     * Builds a new loader for each request, because the loader keeps the activity, entity and
     * callback in instance fields that its SDK listeners read later.
     */
    public static void loadAd(Activity mActivity, AdEntity mAdInfo, AdRequestCallback mAd) {
        try {
            // A missing class throws here, so control jumps to the catch before the loader is
            // used.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            // 支持广点通sdk
            GdtNativeAdLoader loader = new GdtNativeAdLoader();
            loader.load(mActivity, mAdInfo, mAd);
        } catch (Throwable e) {
            // The catch also absorbs any error thrown by the delegated call itself, which is then
            // logged with this same message.
            Logger.error("GDTAdRequestUtil", "没有广点通sdk");
        }
    }

    public static void resumeAd(Context mContext, AdEntity mAdInfo, ViewGroup parent, List<View> old) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            // 支持广点通sdk
            GdtNativeAdLoader.resumeAd(mContext, mAdInfo, parent, old);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有广点通sdk");
        }
    }

    public static void destroyAd(AdEntity mAdInfo) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            // 支持广点通sdk
            GdtNativeAdLoader.destroyAd(mAdInfo);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有广点通sdk");
        }
    }

    /**
     * 显示广告
     *
     * @param rootTemplate
     * @param adInfo
     */
    public static void showAd(final Context context,
                              final AdEntity adInfo, ViewGroup rootTemplate, List<View> old) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            // 支持广点通sdk
            GdtNativeAdLoader.showAd(context, adInfo, rootTemplate, old);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有广点通sdk");
        }
    }

    public static void pauseAd(final AdEntity adInfo) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
            // 支持广点通sdk
            GdtNativeAdLoader.pauseAd(adInfo);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有广点通sdk");
        }
    }

}
