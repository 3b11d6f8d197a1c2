/*
 * A default AdListener whose onNoAD logs the error under AdListener's simple name. The other two
 * callbacks are empty, so subclasses override only what they need.
 */
package app.ad.core.listener;

import ad.entity.AdEntity;
import app.util.Logger;

public abstract class AdListenerAdapter implements AdListener {
    private static final String TAG = AdListener.class.getSimpleName();

    @Override
    public void onNoAD(String error) {
        Logger.error(TAG, "onNoAD" + error);
    }

    @Override
    public void onAdLoaded(AdEntity adInfo) {

    }

    @Override
    public void onAdCached(String adType, AdEntity adInfo) {

    }
}
