/*
 * Adapts the platform android.media.MediaPlayer to the SDK's MediaPlayer interface in the same way
 * as IjkPlayer. The constructor creates one platform player and registers this object for all its
 * events, which are forwarded to the PlayerController given to setListener. Query methods swallow
 * exceptions and return 0 or false, and most control methods print failures instead of throwing.
 * release detaches the player, frees it on a background thread and nulls the field, so later
 * null-checked calls do nothing.
 */
package com.draralio.sdk.player.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import app.core.AppApplication2;
import app.util.NetworkUtils;
import app.util.ThreadHelper;

import com.draralio.sdk.player.controller.PlayerController;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * SystemMediaPlayerWrapper
 */

public class SystemPlayer implements com.draralio.sdk.player.media.MediaPlayer,MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener{

    /**
     * Set to null by release; this wrapper owns the platform player it holds.
     */
    public MediaPlayer mediaPlayer;
    private PlayerController listener;

    public SystemPlayer() {
        initPlayer();
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void setListener(PlayerController listener) {
        this.listener = listener;
    }

    public void openSource(String url, Map headers) {
        try {
            mediaPlayer.reset();
            // The two-argument setDataSource(String, Map) is found by reflection and invoked. Any
            // failure, including a wrapped exception from the call, is only printed and not
            // reported to the controller.
            Method declaredMethod = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
            declaredMethod.invoke(mediaPlayer, url, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurrentPosition(){
        // Stays 0 when the player is null or the call throws in a state where the position is
        // unavailable.
        long position = 0;
        try {
            if (mediaPlayer != null) {
                position = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
        }
        return position;
    }

    @Override
    public long getDuration(){
        long duration = 0;
        try {
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
        }
        return duration;
    }

    @Override
    public boolean isPlaying(){
        boolean playing = false;
        try {
            if (mediaPlayer != null) {
                playing = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return playing;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.setBufferPercent(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An error with what -38 and extra 0 is absorbed here and never reaches the controller.
        if (-38 == what && extra == 0) {
            return true;
        }
        if (listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Routes events the same way as IjkPlayer.onInfo: an info event whose extra equals
        // MEDIA_ERROR_IO is forwarded as an error.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                if (listener != null) {
                    listener.onError(what, extra);
                }
                break;
            default:
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare(){
        try {
            if (!NetworkUtils.isNetworkAvailable(AppApplication2.getAppContext())) {
                // With no network, error 201/201 is reported and prepareAsync is skipped.
                onError(mediaPlayer, 201, 201);
            } else {
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike IjkPlayer, an exception from prepareAsync also reaches the controller, as
            // error 202/202.
            onError(mediaPlayer, 202, 202);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // isPlaying swallows state exceptions, so this check cannot throw; stop runs only
            // while playback is active.
            if(isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            // The captured reference lets the background task free this player after the field is
            // nulled, which keeps the native release off the calling thread.
            final MediaPlayer player = mediaPlayer;
            ThreadHelper.background.execute(new Runnable() {
                @Override
                public void run() {
                    player.release();
                }
            });
            // After this, null-checked calls do nothing, and isPlaying reports false.
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(long seek){
        try {
            // The platform seekTo takes an int, so a position above Integer.MAX_VALUE milliseconds
            // would wrap in the cast; only IllegalStateException is caught.
            mediaPlayer.seekTo((int) seek);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String path) {
        // Opens the path with null headers through the reflective setDataSource.
        openSource(path, null);
    }

    @Override
    public void setSurface(Surface surface){
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public void start(){
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
