/*
 * Contract for the object that owns playback. Setters wire the player, item, reporter and view;
 * the on* methods take player callbacks; pause, prepare, resume and release drive playback; and
 * getState and getPlayStatus expose integer codes.
 */
package com.draralio.sdk.player.controller;

import com.draralio.sdk.player.MobileStrategy;
import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.player.media.MediaPlayer;
import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.stats.PlayTimeReporter;
import com.draralio.sdk.player.views.ControlPanel;

public interface PlayerController {
    void addListener(PlayerEventListener listener);
    void setPlayer(MediaPlayer player);
    void setMediaItem(MediaItem mediaItem);
    void setReporter(PlayTimeReporter reporter);
    void setView(ControlPanel view);
    void onInfo(int what, int extra);
    void onError(int what, int extra);
    void onCompletion();
    void onPrepared();
    void pause();
    void release();
    void reset();

    /**
     * In DefaultPlayerController this creates the dispatcher returned by getDispatcher and starts
     * network monitoring.
     */
    void init();

    boolean isCompleted();
    int getState();
    int getPlayStatus();
    EventDispatcher getDispatcher();


    boolean onBackPressed();

    void setInfoListener(MobileStrategy listener);

    /**
     * for buffering
     */
    void setBufferPercent(int percent);

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);

    void prepare();

    void resume();

}
