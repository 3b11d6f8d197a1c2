/*
 * The callbacks through which controllers report a loaded ad, a cached ad or a failure.
 */
package app.ad.core.listener;

import ad.entity.AdEntity;

public interface AdListener {
    void onNoAD(String error);

    void onAdLoaded(AdEntity adInfo);

    void onAdCached(String adType, AdEntity adInfo);

}
