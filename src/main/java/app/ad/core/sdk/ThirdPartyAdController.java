/*
 * Loads ads through app.ad.baidu.BaiduAdUtil and forwards the success or failure to the listener
 * stored by load.
 */
package app.ad.core.sdk;

import ad.entity.AdEntity;
import ad.request.AdRequestCallback;
import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.util.Logger;

/**
 * Loads ads through app.ad.baidu.BaiduAdUtil if that class is on the classpath.
 */
public class ThirdPartyAdController extends BaseAdController {

    public ThirdPartyAdController(AdBase adBase) {
        super(adBase);
    }

    @Override
    public void release() {

    }

    @Override
    protected void requestAd() {
        // This catches Throwable, so a missing class and any exception raised while starting the
        // load both end in the same log line. In either case the listener gets no callback.
        try {
            Class.forName("app.ad.baidu.BaiduAdUtil");
            app.ad.baidu.BaiduAdUtil.loadBaiduAd(activity, adInfo, new AdRequestCallback() {
                @Override
                public void onAdLoaded(AdEntity adEntity) {
                    if (listener != null) listener.onAdLoaded(adEntity);
                }

                @Override
                public void onAdFailed(String key, String message) {
                    // Only the raw failure message is forwarded, with no prefix, and the key is
                    // ignored.
                    if (listener != null) listener.onNoAD(message);
                }
            });
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有ad sdk");
        }
    }
}
