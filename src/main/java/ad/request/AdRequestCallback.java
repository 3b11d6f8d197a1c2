/*
 * Receives a loaded ad entity, or the slot id and a failure message.
 */
package ad.request;

import ad.entity.AdEntity;

public interface AdRequestCallback {
    void onAdLoaded(AdEntity entity);
    void onAdFailed(String adSlotId, String message);
}
