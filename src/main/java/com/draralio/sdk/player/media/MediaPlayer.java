/*
 * Playback contract shared by IjkPlayer and SystemPlayer, so a controller can drive either engine;
 * events return through the PlayerController given to setListener.
 */
package com.draralio.sdk.player.media;

import android.view.Surface;

import com.draralio.sdk.player.controller.PlayerController;

public interface MediaPlayer {

    void start();

    void pause();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long seek);

    boolean isPlaying();

    void setDataSource(String path);

    void prepare();

    void release();

    void setVolume(float left, float right);

    void setSurface(Surface surface);

    void setListener(PlayerController listener);
}
