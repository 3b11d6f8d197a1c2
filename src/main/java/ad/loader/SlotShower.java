/*
 * Sends reward-video and splash requests to GdtAds, using a code id fixed at construction and the
 * slot id from the ad entity. The context is held weakly and must still be an Activity when showAd
 * runs, otherwise the caller gets onAdError. Invalid entities get onAdClosed. An empty code id, or
 * any other ad type, returns without a callback.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.ad.constants.AdReportKeys.AdType;
import ad.display.AdInteractionListener;
import ad.entity.AdEntity;
import app.ad.gdt.GdtAds;

public class SlotShower {

    public SlotShower(String codeIdInUse, Context context) {
        this.codeId = codeIdInUse;
        contextRef = new WeakReference<>(context);
    }

    private String codeId;

    /**
     * Because the reference is weak, the context can be collected. In that case get() returns
     * null, the instanceof test fails, and the request falls through to the error callback below.
     */
    private WeakReference<Context> contextRef;

    public void showAd(final AdInteractionListener adShowListener, AdEntity adEntity, AdType type) {
        if (type == null || adEntity == null || adEntity.getAdSource() == null ||
                adEntity.getAdSource().getSlotId() == null) {
            if (adShowListener != null) {
                adShowListener.onAdClosed(1, false, adEntity);
            }
            return;
        }
        if (codeId == null || codeId.length() < 1) {
            return;
        }
        switch (type) {
            case REWARD_VIDEO:
                if (contextRef != null && contextRef.get() instanceof Activity) {
                    GdtAds.loadRewardVideo(adShowListener, adEntity, codeId, adEntity.getAdSource().getSlotId(), (Activity) contextRef.get());
                    return;
                }
                break;
            case SPLASH:

                if (contextRef != null && contextRef.get() instanceof Activity) {
                    GdtAds.loadSplash(adShowListener, adEntity, codeId, adEntity.getAdSource().getSlotId(), (Activity) contextRef.get());
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only when a REWARD_VIDEO or SPLASH request found no Activity. Both cases report
        // the same splash-worded message with a first argument of 1.
        if (adShowListener != null) {
            adShowListener.onAdError(1, adEntity, "容器不是Activity，无法使用广点通开屏～");
        }
    }
}
