/*
 * Adapts an IjkMediaPlayer to the SDK's MediaPlayer interface and forwards its events to a
 * PlayerController. The constructor loads the native libraries, builds one native player, applies
 * player, format and codec options, and registers this object as the player's listener for every
 * event. The interface methods then delegate to that player, mostly behind a null check. Events
 * reach the controller only after setListener has been called. setDataSource and prepare must run
 * before start, because prepare is what issues prepareAsync.
 */
package com.draralio.sdk.player.media;

import android.view.Surface;

import app.core.AppApplication2;
import app.util.NetworkUtils;

import com.draralio.sdk.player.controller.PlayerController;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Basic ijkPlayerWrapper
 */

public class IjkPlayer implements MediaPlayer, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * The native player, created once in the constructor; every control and query method delegates
     * to it.
     */
    private IjkMediaPlayer player;
    /**
     * Receives every forwarded event; while it is null, events are dropped silently.
     */
    private PlayerController listener;

    public IjkPlayer() {
        initPlayer();
    }


    private void initPlayer() {
        // The native libraries must be loaded before the first IjkMediaPlayer is constructed;
        // passing null uses the default loader.
        IjkMediaPlayer.loadLibrariesOnce(null);

        player = new IjkMediaPlayer();
        // log errors only
        IjkMediaPlayer.native_setLogLevel(6);
        // option category 4: player
        player.setOption(4, "mediacodec", 1);
        player.setOption(4, "mediacodec-auto-rotate", 0);
        player.setOption(4, "mediacodec-handle-resolution-change", 1);
        player.setOption(4, "opensles", 0);
        // SDL_FCC_RV32
        player.setOption(4, "overlay-format", 842225234L);
        player.setOption(4, "framedrop", 1);
        player.setOption(4, "resume-on-prepared", 0);

        // option category 1: format
        player.setOption(1, "http-detect-range-support", 0);

        // option category 2: codec
        player.setOption(2, "skip_loop_filter", 48);
        player.setOption(2, "max-buffer-size", 1024);

        // Makes seeks land on the requested position rather than on a nearby keyframe.
        player.setOption(4, "enable-accurate-seek", 1);
        player.setAudioStreamType(3);
        // Registering this object for each event routes every player callback through the methods
        // below, which pass them on to listener.
        player.setOnPreparedListener((IMediaPlayer.OnPreparedListener) this);
        player.setOnCompletionListener((IMediaPlayer.OnCompletionListener) this);
        player.setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) this);
        player.setScreenOnWhilePlaying(true);
        player.setOnSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener) this);
        player.setOnErrorListener((IMediaPlayer.OnErrorListener) this);
        player.setOnInfoListener((IMediaPlayer.OnInfoListener) this);
        player.setOnVideoSizeChangedListener((IMediaPlayer.OnVideoSizeChangedListener) this);
    }

    @Override
    public void setListener(PlayerController listener) {
        // Replaces any earlier controller; events raised before this call are not forwarded to it.
        this.listener = listener;
    }

    /**
     * Exceptions while opening are printed and reported to the listener through onError.
     * header may be null, as setDataSource passes it.
     */
    public void openSource(String url, Map<String, String> header) {
        try {
            if (player != null) {
                // Reset returns a player that already has a source to the idle state, which
                // setDataSource requires.
                player.reset();
            }
            player.setDataSource(url, header);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed open is reported through the same path as a native error, with the
            // what/extra pair shown, so the controller handles both alike.
            onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }


    @Override
    public void onCompletion(IMediaPlayer player) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        if (listener != null) {
            listener.setBufferPercent(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sar_num, int sar_den) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        // Switches on extra, not what: an info event whose extra is -1004 reaches the controller
        // as an error instead of as info.
        switch (extra) {
            case -1004:            //I/O error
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
        // Returning false means the info event is not treated as consumed here.
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer player) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        if (listener != null) {
            listener.onError(what, extra);
        }
        // Returning true marks the error as handled, so the player does not follow it with a
        // completion event.
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Reports 0 rather than throwing when no player exists.
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public void pause() {
        // Any Throwable from the native pause is printed and swallowed, so pause does not throw to
        // the caller.
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            // Without a network connection prepareAsync is not attempted; the controller gets
            // error 201/201 through onError instead.
            if (!NetworkUtils.isNetworkAvailable(AppApplication2.getAppContext())) {
                onError(player, 201, 201);
            } else {
                // Completion arrives later through onPrepared and failure through onError; an
                // exception thrown here is only printed.
                player.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Volume is muted and all listeners are cleared before release() runs, so no further event
        // reaches the controller.
        if (player != null) {
            player.setVolume(0f, 0f);
            player.setOnPreparedListener((IMediaPlayer.OnPreparedListener) null);
            player.setOnCompletionListener((IMediaPlayer.OnCompletionListener) null);
            player.setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) null);
            player.setOnSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener) null);
            player.setOnErrorListener((IMediaPlayer.OnErrorListener) null);
            player.setOnInfoListener((IMediaPlayer.OnInfoListener) null);
            player.setOnVideoSizeChangedListener((IMediaPlayer.OnVideoSizeChangedListener) null);
            // Runs on the calling thread, unlike SystemPlayer, which releases on a background
            // thread.
            player.release();
        }
    }

    @Override
    public void seekTo(long seek) {
        if (player != null) {
            player.seekTo(seek);
        }
    }

    @Override
    public void setDataSource(String path) {
        // Opens the path with no request headers.
        openSource(path, null);
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }
}
