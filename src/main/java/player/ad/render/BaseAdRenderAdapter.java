/*
 * Base renderer for video ads that lazily builds one AdVideoPlayer overlay, registers itself as
 * that player's listener, and turns its playback events into AdReporter calls. Before each report
 * except buffering, the callback stamps timing fields on the ad's request extras from the media
 * item's duration and position plus the wall-clock time, so the reporter reads values taken at
 * that moment. The lifecycle overrides tie the overlay to the renderer: onDetach pauses it, onHide
 * releases it, and detach stops it and drops it so the next getOverlay builds a new one.
 */
package player.ad.render;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import ad.display.AdInteractionListener;
import ad.entity.AdEntity;
import ad.player.overlay.AdPlayerListener;
import ad.player.overlay.AdVideoPlayer;
import ad.render.AdRenderer;
import ad.report.event.AdReporter;
import com.draralio.sdk.player.media.MediaItem;

public abstract class BaseAdRenderAdapter<V extends ViewGroup> extends AdRenderer<V> implements AdPlayerListener {

    /**
     * Created on the first getOverlay call and set back to null by detach; while it is null, the
     * lifecycle methods below have nothing to act on.
     */
    private AdVideoPlayer overlayController;

    public BaseAdRenderAdapter(V renderContainer, AdInteractionListener listener) {
        super(renderContainer, listener);
    }

    /**
     * Returns the existing player whenever one is held, so the container and preview arguments
     * only take effect on the first call after construction or after detach.
     */
    protected AdVideoPlayer getOverlay(ViewGroup parentContainer,View previewImageView) {
        if (overlayController == null) {
            overlayController = new AdVideoPlayer(parentContainer,previewImageView);
            // Routes the player's start, pause, resume, buffering, completion and error events to
            // the callbacks in this class.
            overlayController.setListener(this);
        }
        return overlayController;
    }

    protected AdVideoPlayer getOverlayController() {
        return overlayController;
    }

    @CallSuper
    @Override
    public void detach() {
        super.detach();
        // Stops the player before dropping the reference, so a later getOverlay creates a fresh
        // instance instead of returning this stopped one.
        if (overlayController != null) {
            overlayController.stop();
            overlayController = null;
        }
    }

    @CallSuper
    @Override
    public void onAdError(AdEntity adInfo, MediaItem mediaItem) {
        // A media item and a control config are both needed to report; otherwise the error goes
        // unreported. Pause, seek and buffer-end all take the full duration, e.g. 30000 for a 30 s
        // clip.
        if (mediaItem != null && adInfo.getAdConfig() != null && adInfo.getAdConfig().getControlConfig() != null) {
            adInfo.getRequestExtras().pauseMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().seekMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().bufferEndMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportVideoFinish(adInfo, false);
        }
    }

    @CallSuper
    @Override
    public void onAdStarted(AdEntity adInfo, MediaItem mediaItem) {
        if (mediaItem != null && adInfo.getAdConfig() != null && adInfo.getAdConfig().getControlConfig() != null) {
            // Start also zeroes the buffer start and end fields. It writes 1 into durationMillis,
            // pause writes 2 and resume writes 3, so each of these reports carries its own value
            // there.
            adInfo.getRequestExtras().pauseMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().bufferStartMillis = 0;
            adInfo.getRequestExtras().seekMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().bufferEndMillis = 0;
            adInfo.getRequestExtras().durationMillis = 1;
            adInfo.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportVideoBegin(adInfo, false);
        }
    }

    @CallSuper
    @Override
    public void onAdCompleted(AdEntity adInfo, MediaItem mediaItem) {
        // Position and duration are kept on the entity even when the report below is skipped.
        if (mediaItem != null) {
            adInfo.setPlayPosition(mediaItem.getCurrentPosition());
            adInfo.setPlayDuration(mediaItem.getDuration());
        }

        // Only completion also requires an event config. Buffer-end takes the current position
        // rather than the duration, so playback ending at 12000 of a 30000 clip reports 12000.
        if (mediaItem != null && adInfo.getAdConfig() != null && adInfo.getAdConfig().getControlConfig() != null && adInfo.getAdConfig().getEventConfig() != null) {
            adInfo.getRequestExtras().pauseMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().seekMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().bufferEndMillis = mediaItem.getCurrentPosition();
            adInfo.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportVideoFinish(adInfo, false);
        }
    }

    @CallSuper
    @Override
    public void onAdPaused(AdEntity adInfo, MediaItem mediaItem) {
        if (mediaItem != null && adInfo.getAdConfig() != null && adInfo.getAdConfig().getControlConfig() != null) {
            adInfo.getRequestExtras().pauseMillis = mediaItem.getDuration();
            // Pause stores the current position as both seek and buffer-end, while pauseMillis
            // still holds the full duration.
            adInfo.getRequestExtras().seekMillis = mediaItem.getCurrentPosition();
            adInfo.getRequestExtras().bufferEndMillis = mediaItem.getCurrentPosition();
            adInfo.getRequestExtras().durationMillis = 2;
            adInfo.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportVideoPause(adInfo);
        }
    }

    @CallSuper
    @Override
    public void onAdResumed(AdEntity adInfo, MediaItem mediaItem) {
        if (mediaItem != null && adInfo.getAdConfig() != null && adInfo.getAdConfig().getControlConfig() != null) {
            adInfo.getRequestExtras().pauseMillis = mediaItem.getDuration();
            // Resume puts the current position in both buffer-start and buffer-end, e.g. 8000 and
            // 8000 when resumed at 8 s.
            adInfo.getRequestExtras().bufferStartMillis = mediaItem.getCurrentPosition();
            adInfo.getRequestExtras().seekMillis = mediaItem.getDuration();
            adInfo.getRequestExtras().bufferEndMillis = mediaItem.getCurrentPosition();
            adInfo.getRequestExtras().durationMillis = 3;
            adInfo.getRequestExtras().startTimeMillis = System.currentTimeMillis();
            AdReporter.getInstance().reportVideoResume(adInfo);
        }
    }

    @CallSuper
    @Override
    public void onAdBuffering(AdEntity adInfo, MediaItem mediaItem) {
        if (mediaItem != null && adInfo.getAdConfig() != null && adInfo.getAdConfig().getControlConfig() != null) {
            // Reports without touching the request extras, so the values the previous event wrote
            // are sent again.
            AdReporter.getInstance().reportBuffer(adInfo, false);
        }
    }

    @CallSuper
    @Override
    public void onHide() {
        super.onHide();
        // Releases the player but keeps the field set; only detach clears it.
        if (overlayController != null) {
            overlayController.release();
        }
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        // Pauses only a player that is playing, so a stopped or already paused one is left as it
        // is.
        if (overlayController != null && overlayController.isPlaying()) {
            overlayController.pause();
        }
    }
}
