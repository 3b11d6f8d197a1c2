/*
 * Starts a Baidu ad request only when the Baidu SDK classes can be loaded.
 */
package app.ad.baidu;

import android.app.Activity;

import ad.entity.AdEntity;
import ad.request.AdRequestCallback;
import app.util.Logger;

public class BaiduAdUtil {
    public static void loadBaiduAd(Activity activity, AdEntity adEntity, AdRequestCallback requestCallback) {
        try {
            Class.forName("com.baidu.mobad.feeds.BaiduNative");
            new BaiduAdRequest().start(activity, adEntity, requestCallback);
        } catch (Throwable e) {
            Logger.error("GDTAdRequestUtil", "没有百度sdk");
        }
    }
}
