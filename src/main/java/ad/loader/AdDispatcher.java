/*
 * Checks an ad request and passes it to KsAdLoader by ad type, along with the app id and slot id
 * read from the entity's ad source. If the type, entity, source, slot id or app id is missing, the
 * caller gets a single onAdClosed and no load starts.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;

import app.ad.constants.AdReportKeys.AdType;
import ad.display.AdInteractionListener;
import ad.entity.AdEntity;
import app.ad.load.KsAdLoader;

public class AdDispatcher {

    /**
     * 加载激励视频或信息流广告
     */
    public void loadAd(final AdInteractionListener adShowListener,
                       AdEntity adEntity, AdType type, Context context) {
        // TextUtils.isEmpty rejects both null and zero-length ids, so neither case reaches the
        // loader.
        if (type == null || adEntity == null || adEntity.getAdSource() == null ||
                TextUtils.isEmpty(adEntity.getAdSource().getSlotId()) ||
                TextUtils.isEmpty(adEntity.getAdSource().getAppId())) {
            if (adShowListener != null) {
                adShowListener.onAdClosed(1, false, adEntity);
            }
            return;
        }

        // Only REWARD_VIDEO and FEED are handled. Any other type returns silently, with no loader
        // call and no listener callback.
        switch (type) {
            case REWARD_VIDEO:
                KsAdLoader.loadRewardVideoAd(adShowListener, adEntity, adEntity.getAdSource().getAppId(), adEntity.getAdSource().getSlotId(), context);
                break;
            case FEED:
                KsAdLoader.loadFeedAd(adShowListener, adEntity, adEntity.getAdSource().getAppId(), adEntity.getAdSource().getSlotId(), context);
                break;
        }
    }

}
