/*
 * Listener whose every callback does nothing. Callers can pass it wherever a listener is required,
 * or subclass it and override only the events they care about; errors passed to it are dropped,
 * message included.
 */
package ad.display;

import android.view.View;

import ad.entity.AdEntity;

/**
 * 默认空实现
 */
public class NoOpAdListener implements AdInteractionListener {
    @Override
    public void onAdError(int codeId, AdEntity data, String message) {
    }

    @Override
    public void onAdShown(int codeId, boolean shown, View container, AdEntity data) {
    }

    @Override
    public void onAdClicked(int codeId, boolean clicked, AdEntity data) {

    }

    @Override
    public void onAdClosed(int codeId, boolean closed, AdEntity data) {

    }

    @Override
    public void onAdRewarded(int codeId, boolean rewarded, AdEntity data) {

    }

    @Override
    public void onAdSkipped(int codeId, boolean skiped, AdEntity data) {

    }

    @Override
    public void onAdCompleted(int codeId, boolean completed, AdEntity data) {

    }

    @Override
    public void onAdPlayStarted(int codeId, boolean started, AdEntity data) {
    }
}
