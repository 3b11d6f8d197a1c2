/*
 * Callback contract for ad lifecycle events: errors carry a code, the entity and a message, while
 * each other event carries a slot code, a flag and the entity, and the shown event also carries
 * the container view.
 */
package ad.display;

import android.view.View;

import ad.entity.AdEntity;

/**
 * 广告事件监听
 */
public interface AdInteractionListener {
    void onAdError(int code, AdEntity data, String msg);
    void onAdShown(int codeId, boolean shown, View container, AdEntity data);
    void onAdClicked(int codeId, boolean clicked, AdEntity data);
    void onAdClosed(int codeId, boolean closed, AdEntity data);
    void onAdRewarded(int codeId, boolean rewarded, AdEntity data);
    void onAdSkipped(int codeId, boolean skiped, AdEntity data);
    void onAdCompleted(int codeId, boolean completed, AdEntity data);
    void onAdPlayStarted(int codeId, boolean started, AdEntity data);
}
