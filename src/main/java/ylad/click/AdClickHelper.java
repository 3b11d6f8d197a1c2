/*
 * Supports the click flow with button text derived from the ad, macro substitution in report URLs,
 * and copying touch and size data into the ad's request extras. fillMacros and fillMacrosExcept
 * pair each macro in AdReportKeys.keys with formatParam at the same index, so both must keep the
 * same order, and replaceMacro does every substitution in place on a StringBuilder.
 * replaceClickIds rewrites the ad's URL lists in place, so any later read of those lists sees the
 * filled values. The touch and size helpers write into ad.getRequestExtras(), the same object
 * replaceClickIds passes to fillMacrosExcept as report params.
 */
package ylad.click;

import android.text.TextUtils;

import ad.config.AdSettings;
import ad.entity.AdEntity;
import ad.report2.AdReportParams;
import app.ad.constants.AdReportKeys;
import com.draralio.sdk.ui.ad.ylad.view.AdTouchInfo;

/**
 * AdClickHelper
 * @desc 处理广告点击的上报宏替换及广告尺寸
 */
public class AdClickHelper {

    /**
     * 根据广告类型返回相应的按钮文案
     */
    public static String getButtonText(AdEntity ad){
        if (ad == null) return "";
        // A non-empty action text from the display config wins; otherwise a deep link gives the
        // details text, a video URL without a deep link the download text, and anything else the
        // details text.
        if (!TextUtils.isEmpty(ad.getAdConfig().getDisplayConfig().getActionText())){
            return ad.getAdConfig().getDisplayConfig().getActionText();
        }else if (ad.getMaterials() != null && !ad.getMaterials().isEmpty()) {
            AdEntity.Material material = ad.getMaterials().get(0);
            if (!TextUtils.isEmpty(material.getDeepLink())) {
                return "查看详情";
            } else if (!TextUtils.isEmpty(material.getVideoUrl())){
                return "立即下载";
            }else {
                return "查看详情";
            }
        }
        return "查看详情";
    }

    /**
     * 用上报参数替换url中的所有宏
     */
    public static String fillMacros(String url, AdReportParams params){
        // A null or empty URL returns an empty string rather than null; null params return the URL
        // unchanged.
        if (url == null || url.length() < 1) return "";
        StringBuilder sb = new StringBuilder(url);
        if (params != null){
            // Key i is replaced with formatParam(i), e.g. the macro at index 0 gets
            // formatParam(0).
            for (int i = 0; i < AdReportKeys.keys.length; i++) {
                replaceMacro(sb, AdReportKeys.keys[i], params.formatParam(i));
            }
        }
        return sb.toString();
    }

    /**
     * 用上报参数替换url中除key以外的宏
     */
    public static String fillMacrosExcept(String url, AdReportParams params,String key){
        if (url == null || url.length() < 1) return "";
        StringBuilder sb = new StringBuilder(url);
        if (params != null){
            for (int i = 0; i < AdReportKeys.keys.length; i++) {
                // Skips exactly the one key equal to the argument, so that macro stays in the URL;
                // the key must not be null.
                if (!key.equals(AdReportKeys.keys[i]))
                replaceMacro(sb, AdReportKeys.keys[i], params.formatParam(i));
            }
        }
        return sb.toString();
    }

    public static StringBuilder replaceMacro(StringBuilder builder, String macro, String replacement){
        // Null or empty inputs return the builder untouched, as does a replacement equal to the
        // macro; otherwise every occurrence is replaced and the same builder is returned.
        if (builder == null || macro == null || replacement == null
                || builder.length() == 0 || macro.length() == 0) return builder;
        int index = builder.indexOf(macro);
        if (index > -1 && !macro.equals(replacement)){
            do{
                builder.replace(index, index + macro.length(), replacement);
                // Searching resumes after the inserted text, so a replacement containing the macro
                // is not replaced again, e.g. macro __A__ with replacement x__A__ turns __A____A__
                // into x__A__x__A__.
                index = builder.indexOf(macro, index + replacement.length());
            }while (index > -1);
        }
        return builder;
    }


    /**
     * 记录广告宽高及当前时间
     */
    public static void updateAdSize(AdEntity ad, AdTouchInfo touchInfo) {
        // The width from the touch info is written into both adPosition and adType.
        ad.getRequestExtras().adPosition = touchInfo.getAdWith();
        ad.getRequestExtras().adType = touchInfo.getAdWith();

        // The height goes into adIndex and adId only when it exceeds the current adIndex, so they
        // keep the largest height seen, e.g. 300 then 250 leaves 300.
        if (ad.getRequestExtras().adIndex < touchInfo.getAdHeight()) {
            ad.getRequestExtras().adIndex = touchInfo.getAdHeight();
            ad.getRequestExtras().adId = touchInfo.getAdHeight();
        }
        ad.getRequestExtras().startTimeMillis = System.currentTimeMillis();
    }

    /**
     * 上报url的CLICK_ID替换
     */
    public static void replaceClickIds(AdEntity ad, String aid) {
        // aid must be non-null, since String.replace throws on a null replacement; the caller
        // passes the resolved click id or an empty string.
        AdSettings settings = ad.getAdConfig();
        String link = "";
        // The download URL is filled first because link is read from the updated URL and then
        // fills every __DST_LINK__ macro; with no material URL, link stays empty.
        if (ad.getMaterials() != null && !ad.getMaterials().isEmpty() && ad.getMaterials().get(0).getVideoUrl() != null) {
            ad.getMaterials().get(0).setVideoUrl(ad.getMaterials().get(0).getVideoUrl().replace("__CLICK_ID__", aid));
            link = ad.getMaterials().get(0).getVideoUrl();
        }
        if (settings != null) {
            if (settings.getControlConfig() != null) {
                if (settings.getControlConfig().getShowUrls() != null && !settings.getControlConfig().getShowUrls().isEmpty()) {
                    // Each control list gets the same three steps in order: click id, destination
                    // link, then every other report macro from the request extras except
                    // _TIMESTAMP_; lists are changed through set, so they must be mutable.
                    for (int i = 0; i < settings.getControlConfig().getShowUrls().size(); i++) {
                        settings.getControlConfig().getShowUrls().set(i, settings.getControlConfig().getShowUrls().get(i).replace("__CLICK_ID__", aid));
                        settings.getControlConfig().getShowUrls().set(i, settings.getControlConfig().getShowUrls().get(i).replace("__DST_LINK__", link));
                        settings.getControlConfig().getShowUrls().set(i, AdClickHelper.fillMacrosExcept(settings.getControlConfig().getShowUrls().get(i),ad.getRequestExtras(),"_TIMESTAMP_"));
                    }
                }
                if (settings.getControlConfig().getExposeUrls() != null && !settings.getControlConfig().getExposeUrls().isEmpty()) {
                    for (int i = 0; i < settings.getControlConfig().getExposeUrls().size(); i++) {
                        settings.getControlConfig().getExposeUrls().set(i, settings.getControlConfig().getExposeUrls().get(i).replace("__CLICK_ID__", aid));
                        settings.getControlConfig().getExposeUrls().set(i, settings.getControlConfig().getExposeUrls().get(i).replace("__DST_LINK__", link));
                        settings.getControlConfig().getExposeUrls().set(i, AdClickHelper.fillMacrosExcept(settings.getControlConfig().getExposeUrls().get(i),ad.getRequestExtras(),"_TIMESTAMP_"));
                    }
                }
                if (settings.getControlConfig().getDownloadUrls() != null && !settings.getControlConfig().getDownloadUrls().isEmpty()) {
                    for (int i = 0; i < settings.getControlConfig().getDownloadUrls().size(); i++) {
                        settings.getControlConfig().getDownloadUrls().set(i, settings.getControlConfig().getDownloadUrls().get(i).replace("__CLICK_ID__", aid));
                        settings.getControlConfig().getDownloadUrls().set(i, settings.getControlConfig().getDownloadUrls().get(i).replace("__DST_LINK__", link));
                        settings.getControlConfig().getDownloadUrls().set(i, AdClickHelper.fillMacrosExcept(settings.getControlConfig().getDownloadUrls().get(i),ad.getRequestExtras(),"_TIMESTAMP_"));
                    }
                }
                if (settings.getControlConfig().getClickUrls() != null && !settings.getControlConfig().getClickUrls().isEmpty()) {
                    for (int i = 0; i < settings.getControlConfig().getClickUrls().size(); i++) {
                        settings.getControlConfig().getClickUrls().set(i, settings.getControlConfig().getClickUrls().get(i).replace("__CLICK_ID__", aid));
                        settings.getControlConfig().getClickUrls().set(i, settings.getControlConfig().getClickUrls().get(i).replace("__DST_LINK__", link));
                        settings.getControlConfig().getClickUrls().set(i, AdClickHelper.fillMacrosExcept(settings.getControlConfig().getClickUrls().get(i),ad.getRequestExtras(),"_TIMESTAMP_"));
                    }
                }
                if (settings.getControlConfig().getCloseUrls() != null && !settings.getControlConfig().getCloseUrls().isEmpty()) {
                    for (int i = 0; i < settings.getControlConfig().getCloseUrls().size(); i++) {
                        settings.getControlConfig().getCloseUrls().set(i, settings.getControlConfig().getCloseUrls().get(i).replace("__CLICK_ID__", aid));
                        settings.getControlConfig().getCloseUrls().set(i, settings.getControlConfig().getCloseUrls().get(i).replace("__DST_LINK__", link));
                        settings.getControlConfig().getCloseUrls().set(i, AdClickHelper.fillMacrosExcept(settings.getControlConfig().getCloseUrls().get(i),ad.getRequestExtras(),"_TIMESTAMP_"));
                    }
                }
            }

            // Preload and skip URLs get only the click id; the preload config and both lists are
            // read without null checks, so they must exist whenever settings is non-null.
            if (!settings.getPreloadConfig().getPreloadUrls().isEmpty()) {
                for (int i = 0; i < settings.getPreloadConfig().getPreloadUrls().size(); i++) {
                    settings.getPreloadConfig().getPreloadUrls().set(i, settings.getPreloadConfig().getPreloadUrls().get(i).replace("__CLICK_ID__", aid));
                }
            }

            if (!settings.getPreloadConfig().getSkipUrls().isEmpty()) {
                for (int i = 0; i < settings.getPreloadConfig().getSkipUrls().size(); i++) {
                    settings.getPreloadConfig().getSkipUrls().set(i, settings.getPreloadConfig().getSkipUrls().get(i).replace("__CLICK_ID__", aid));
                }
            }
        }
    }

    public static void updateTouchPoints(AdEntity ad, AdTouchInfo touchInfo) {
        // getDScreenX/Y go into volumeLevel and brightnessLevel, getDViewX/Y into startX/startY,
        // getUScreenX/Y into endX/endY, getUViewX/Y into touchX/touchY, and the down and up times
        // into playStartMillis and playEndMillis.
        ad.getRequestExtras().volumeLevel = touchInfo.getDScreenX();
        ad.getRequestExtras().brightnessLevel = touchInfo.getDScreenY();

        ad.getRequestExtras().startX = touchInfo.getDViewX();
        ad.getRequestExtras().startY = touchInfo.getDViewY();
        ad.getRequestExtras().endX = touchInfo.getUScreenX();
        ad.getRequestExtras().endY = touchInfo.getUScreenY();
        ad.getRequestExtras().touchX = touchInfo.getUViewX();
        ad.getRequestExtras().touchY = touchInfo.getUViewY();
        ad.getRequestExtras().playStartMillis = touchInfo.getDownTime();
        ad.getRequestExtras().playEndMillis = touchInfo.getUpTime();
        ad.getRequestExtras().startTimeMillis = System.currentTimeMillis();
    }

    public static boolean isDownloadAd(AdEntity ad) {
        if (ad == null) {
            return false;
        }
        if (ad.getMaterials() != null && !ad.getMaterials().isEmpty()) {
            AdEntity.Material material = ad.getMaterials().get(0);
            // A deep link means not a download ad even when a video URL is also set; only a video
            // URL without a deep link returns true, matching the order getButtonText uses.
            if (!TextUtils.isEmpty(material.getDeepLink())) {
                return false;
            } else if (!TextUtils.isEmpty(material.getVideoUrl())){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }
}
