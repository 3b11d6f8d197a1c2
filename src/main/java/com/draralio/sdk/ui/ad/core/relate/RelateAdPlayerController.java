/*
 * Plays one video ad inside a container view and turns a cover view and a click view on or off
 * around it. playWithParams stores the ad, shows the ad views and starts a looping player. The
 * player's events are passed to an optional PlayStateListener, and the playback timing is written
 * into the ad's request extras before each event is reported. Calls are expected in this order:
 * construct, optionally setListener, play or playWithParams, then pause, resume or stop. The
 * player listener, stop and onClick all read the adItem that the play call stored.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.media.PlayerLoader;
import com.draralio.sdk.player.media.MediaItem;

import app.data.model.PlayInfo;
import ad.report.AdReportBody;
import ad.report.AdReporter;
import ylad.click.AdClickHandler;
import ad.entity.AdEntity;
import ad.config.AdSettings;

import app.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RelateAdPlayerController implements View.OnClickListener {

    /**
     * Set only in playWithParams and read by the event listener, stop and onClick, so these depend
     * on an earlier play call.
     */
    private AdEntity adItem;
    private final ViewGroup container;
    private final Context context;
    private final String logTag = RelateAdPlayerController.class.getSimpleName();
    private final View clickView;
    private final View coverView;
    /**
     * Optional; every callback is null-checked before use.
     */
    PlayStateListener listener;
    private PlayerView playerView;
    /**
     * Built once in the constructor and attached to each new PlayerView that playWithParams
     * creates.
     */
    private PlayerEventListener playerListener;

    /**
     * Only the container is required; clickView and coverView may be null, and the Context is
     * taken from the container.
     */
    public RelateAdPlayerController(ViewGroup container, View clickView, View coverView) {
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        this.container = container;
        this.coverView = coverView;
        this.clickView = clickView;
        this.context = container.getContext();
        this.playerListener = new PlayerEventListener() {
            @Override
            public boolean onPlayerEvent(int i, MediaItem mediaItem, int i2) {
                // Events are ignored while the ad has no config or the media item is null. The
                // method returns false for every event.
                if (RelateAdPlayerController.this.adItem.getAdConfig() != null && mediaItem != null) {
                    // The nested checks dispatch on the event code: 1 is handled as start, 3 as
                    // pause, 6 as completion, 8 as failure, 11 as progress and 12 as resume, and
                    // any other code does nothing.
                    if (i != 1) {
                        if (i != 3) {
                            if (i != 6) {
                                if (i != 8) {
                                    if (i != 11) {
                                        if (i == 12) {
                                            if (RelateAdPlayerController.this.listener != null) {
                                                RelateAdPlayerController.this.listener.onResume();
                                            }
                                            // On resume the reported window runs from the current
                                            // position to the end. For example, resuming at 4000
                                            // ms of a 15000 ms video gives bufferStartMillis 4000 and
                                            // bufferEndMillis 15000.
                                            RelateAdPlayerController.this.adItem.getRequestExtras().pauseMillis = mediaItem.getDuration();
                                            RelateAdPlayerController.this.adItem.getRequestExtras().bufferStartMillis = mediaItem.getCurrentPosition();
                                            RelateAdPlayerController.this.adItem.getRequestExtras().bufferEndMillis = mediaItem.getDuration();
                                            // seekMillis takes the same current position as
                                            // bufferStartMillis, and startTimeMillis stamps the
                                            // wall-clock time of the event.
                                            RelateAdPlayerController.this.adItem.getRequestExtras().seekMillis = mediaItem.getCurrentPosition();
                                            // durationMillis (the play type) is 1 for start, 2 for pause and 3 for
                                            // resume. Progress, complete and error leave the
                                            // previous value unchanged.
                                            RelateAdPlayerController.this.adItem.getRequestExtras().durationMillis = 3L;
                                            RelateAdPlayerController.this.adItem.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                                            // All the extras are written before the report call,
                                            // which receives the same adItem.
                                            ad.report.event.AdReporter.getInstance().reportVideoResume(RelateAdPlayerController.this.adItem);
                                        }
                                    } else {
                                        if (RelateAdPlayerController.this.listener != null) {
                                            RelateAdPlayerController.this.listener.onProgress(mediaItem.getCurrentPosition(), mediaItem.getDuration());
                                        }
                                        // Progress updates duration, bufferEndMillis and position but
                                        // leaves bufferStartMillis as the last start or resume set it.
                                        RelateAdPlayerController.this.adItem.getRequestExtras().pauseMillis = mediaItem.getDuration();
                                        // For example, a progress event at 9000 of 15000 sets
                                        // pauseMillis and bufferEndMillis to 15000 and seekMillis
                                        // to 9000.
                                        RelateAdPlayerController.this.adItem.getRequestExtras().bufferEndMillis = mediaItem.getDuration();
                                        RelateAdPlayerController.this.adItem.getRequestExtras().seekMillis = mediaItem.getCurrentPosition();
                                        RelateAdPlayerController.this.adItem.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                                        ad.report.event.AdReporter.getInstance().reportBuffer(RelateAdPlayerController.this.adItem, false);
                                    }
                                } else {
                                    // A failure event shows the cover again and leaves the request
                                    // extras as they were.
                                    if (RelateAdPlayerController.this.coverView != null) {
                                        RelateAdPlayerController.this.coverView.setVisibility(View.VISIBLE);
                                    }
                                    ad.report.event.AdReporter.getInstance().reportVideoFail(RelateAdPlayerController.this.adItem, false);
                                }
                            } else {
                                if (RelateAdPlayerController.this.coverView != null) {
                                    RelateAdPlayerController.this.coverView.setVisibility(View.VISIBLE);
                                }
                                if (RelateAdPlayerController.this.listener != null) {
                                    RelateAdPlayerController.this.listener.onComplete();
                                }
                                // On completion the position fields are pinned to the end: for a
                                // 15000 ms video, pauseMillis, bufferEndMillis and seekMillis all
                                // become 15000.
                                RelateAdPlayerController.this.adItem.getRequestExtras().pauseMillis = mediaItem.getDuration();
                                RelateAdPlayerController.this.adItem.getRequestExtras().bufferEndMillis = mediaItem.getDuration();
                                RelateAdPlayerController.this.adItem.getRequestExtras().seekMillis = mediaItem.getDuration();
                                RelateAdPlayerController.this.adItem.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                                ad.report.event.AdReporter.getInstance().reportVideoFinish(RelateAdPlayerController.this.adItem, false);
                            }
                        } else {
                            if (RelateAdPlayerController.this.listener != null) {
                                RelateAdPlayerController.this.listener.onPause();
                            }
                            // pauseMillis holds the total duration in every branch that writes it,
                            // not the pause point.
                            RelateAdPlayerController.this.adItem.getRequestExtras().pauseMillis = mediaItem.getDuration();
                            // On pause bufferEndMillis is the pause point, so the reported window closes
                            // where playback stopped.
                            RelateAdPlayerController.this.adItem.getRequestExtras().bufferEndMillis = mediaItem.getCurrentPosition();
                            RelateAdPlayerController.this.adItem.getRequestExtras().seekMillis = mediaItem.getCurrentPosition();
                            // Pausing at 7000 of 15000 gives bufferEndMillis 7000 and seekMillis
                            // 7000, while bufferStartMillis keeps the value set by the last start
                            // or resume.
                            RelateAdPlayerController.this.adItem.getRequestExtras().durationMillis = 2L;
                            RelateAdPlayerController.this.adItem.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                            ad.report.event.AdReporter.getInstance().reportVideoPause(RelateAdPlayerController.this.adItem);
                        }
                    } else {
                        if (RelateAdPlayerController.this.listener != null) {
                            RelateAdPlayerController.this.listener.onStart(mediaItem.getDuration());
                        }
                        RelateAdPlayerController.this.adItem.getRequestExtras().pauseMillis = mediaItem.getDuration();
                        // A start event resets the window to run from 0 to the full duration, with
                        // the position at 0.
                        RelateAdPlayerController.this.adItem.getRequestExtras().bufferStartMillis = 0L;
                        RelateAdPlayerController.this.adItem.getRequestExtras().bufferEndMillis = mediaItem.getDuration();
                        RelateAdPlayerController.this.adItem.getRequestExtras().seekMillis = 0L;
                        RelateAdPlayerController.this.adItem.getRequestExtras().durationMillis = 1L;
                        RelateAdPlayerController.this.adItem.getRequestExtras().startTimeMillis = System.currentTimeMillis();
                        ad.report.event.AdReporter.getInstance().reportVideoBegin(RelateAdPlayerController.this.adItem, false);
                    }
                }
                return false;
            }
        };
    }

    /**
     * Reverses showAdViews: the cover comes back and the player view is removed with the
     * container's children.
     */
    private void resetViews() {
        if (this.coverView != null) {
            this.coverView.setVisibility(View.VISIBLE);
        }
        this.container.removeAllViews();
        this.container.setVisibility(View.GONE);
        if (this.clickView != null) {
            this.clickView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this controller as the click listener each time the views are shown, so clicks
     * reach onClick only after an ad is stored.
     */
    private void showAdViews() {
        if (this.coverView != null) {
            this.coverView.setVisibility(View.GONE);
        }
        if (this.clickView != null) {
            this.clickView.setOnClickListener(this);
            this.clickView.setVisibility(View.VISIBLE);
        }
        this.container.setVisibility(View.VISIBLE);
    }

    public void setListener(PlayStateListener playStateListener) {
        this.listener = playStateListener;
    }

    public void play(AdEntity adEntity, boolean muted) {
        playWithParams(adEntity, muted, null);
    }

    /**
     * Each call creates a new PlayerView, which shares the single event listener, and adds it to
     * the container. The source is the proxy URL for the first material's action text, and the
     * media loops with the requested mute state.
     */
    public void playWithParams(AdEntity adEntity, boolean muted, ViewGroup.LayoutParams layoutParams) {
        // Only the first material is read. Its action text is used as the video source, so an ad
        // without one is ignored. An empty materials list is ignored the same way.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty() || TextUtils.isEmpty(adEntity.getMaterials().get(0).getActionText())) {
            Logger.warn(this.logTag, "1ad illegal, play ignore");
            return;
        }
        this.adItem = adEntity;
        showAdViews();
        this.playerView = new PlayerView(this.context);
        this.playerView.setPlayerListener(this.playerListener);
        this.playerView.setControllerStyle(0x5);
        if (layoutParams != null) {
            this.container.addView(this.playerView, layoutParams);
        } else {
            this.container.addView(this.playerView);
        }
        // The media item is created with the ad's placement id.
        MediaItem mediaItem = new MediaItem(adEntity.getPlacementId());
        mediaItem.setMuted(muted);
        ArrayList arrayList = new ArrayList();
        PlayInfo playInfo = new PlayInfo();
        playInfo.setEnabled(false);
        playInfo.setUri(PlayerLoader.getInstance().getProxyUrl(adEntity.getMaterials().get(0).getActionText()));
        arrayList.add(playInfo);
        mediaItem.setPlayInfos(arrayList);
        mediaItem.setLooping(true);
        this.playerView.playWhenReady(mediaItem);
    }

    public boolean isPlaying() {
        return this.playerView != null && this.playerView.isPlaying();
    }

    /**
     * Compares by identity, not equals. It stays true while the player view has children, even
     * when playback is paused.
     */
    public boolean isPlayingItem(AdEntity adEntity) {
        return this.adItem != null && this.adItem == adEntity && this.playerView != null && this.playerView.getChildCount() > 0;
    }

    /**
     * Gives the same result as isPlaying.
     */
    public boolean isPlayerReady() {
        if (this.playerView == null) {
            return false;
        }
        return this.playerView.isPlaying();
    }

    public void pausePlayer() {
        if (this.playerView != null) {
            this.playerView.pause();
        }
    }

    public void stop() {
        // The views are reset only when destroy reports success; otherwise they stay as they are.
        if (this.playerView == null || !this.playerView.destroy()) {
            return;
        }
        resetViews();
        // Views are already reset at this point, so an ad without config just skips the tracking
        // step.
        if (this.adItem.getAdConfig() == null) {
            return;
        }
        List<AdSettings.AdRuleGroup> ruleGroups = this.adItem.getAdConfig().getRuleGroups();
        if (ruleGroups == null || ruleGroups.size() == 0) {
            return;
        }
        // Tracking is only enabled when at least one rule group is active
        Iterator<AdSettings.AdRuleGroup> it = ruleGroups.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            // The scan stops at the first enabled group.
            if (it.next().isEnabled()) {
                break;
            }
        }
        this.adItem.getAdConfig().setTrackingEnabled(true);
    }

    public void resumePlayer() {
        if (this.playerView != null) {
            this.playerView.resume();
        }
    }

    @Override
    public void onClick(View view) {
        // adItem is non-null here because the click listener is set only by showAdViews, which
        // runs after playWithParams stores the ad. The click is reported before it is passed to
        // AdClickHandler.
        AdReportBody adReportBody = new AdReportBody();
        adReportBody.setAdId(this.adItem.getAdSlotId());
        adReportBody.setAdSource("202");
        adReportBody.setAdType(this.adItem.getPlacementId());
        adReportBody.setPos(this.adItem.getPosition());
        adReportBody.setBuffer(1);
        adReportBody.setReqId(this.adItem.getRequestId());
        AdReporter.getInstance().report(AdReporter.EventType.AD_CLICK, adReportBody);
        AdClickHandler.onAdViewClick(view.getContext(), view, this.adItem, this.clickView);
    }

    /**
     * Receives the same events that the player listener handles, with onStart and onProgress given
     * the media item's duration and position.
     */
    public interface PlayStateListener {
        void onComplete();

        void onPause();

        void onProgress(long position, long duration);

        void onResume();

        void onStart(long duration);
    }
}
