// Stand-in (not served by any registry) for the Aliyun player (com.aliyun.player.AliPlayer), a
// native player. It decodes nothing: on prepare it reads the media's duration from its metadata,
// then keeps the state (IPlayer.STATE_*) and position over start/pause/seek/stop and tells the
// listeners: each state change, and completion once the duration has been played (with loop on,
// it starts again instead). A source it cannot open gives the error state; an unknown duration
// never completes.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.util.HashMap;

public class AliPlayer implements IPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCompletionListener onCompletionListener;
    private OnStateChangedListener onStateChangedListener;
    private boolean loop;
    private int state = STATE_IDLE;
    private String uri;
    private long duration;
    /** Position when playback last started, paused or seeked; startedAt is the clock then. */
    private long position;
    private long startedAt;
    /** The source has been prepared (stop keeps it, so start can play again). */
    private boolean prepared;
    /** start() came before the prepared state: play once prepared. */
    private boolean startWhenPrepared;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            if (loop) {
                position = 0;
                play();
                return;
            }
            position = duration;
            setState(STATE_COMPLETION);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    AliPlayer(Context context) {
    }

    /** There are no frames to show, so the display is not used. */
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Does nothing here, since nothing is drawn; the real player redraws the current frame on its
     * surface.
     */
    public void redraw() {
    }

    /**
     * The mode is ignored here; the real player uses it to fit the video to the view.
     */
    public void setScaleMode(ScaleMode scaleMode) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setDataSource(UrlSource source) {
        handler.removeCallbacksAndMessages(null);
        uri = source == null ? null : source.getUri();
        duration = 0;
        position = 0;
        prepared = false;
        startWhenPrepared = false;
        setState(STATE_INITIALIZED);
    }

    /** Reads the media's metadata now; the prepared (or error) state follows from the main looper. */
    public void prepare() {
        final boolean ok = readDuration();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    setState(STATE_ERROR);
                    return;
                }
                prepared = true;
                setState(STATE_PREPARED);
                if (startWhenPrepared) {
                    start();
                }
            }
        });
    }

    /** Sets duration from the source's metadata (0 when unknown); false if the source cannot be read. */
    private boolean readDuration() {
        Uri parsed = uri == null || uri.isEmpty() ? null : Uri.parse(uri);
        boolean local = parsed != null && (parsed.getScheme() == null || "file".equals(parsed.getScheme()));
        if (parsed == null || (local && !new File(parsed.getPath()).isFile())) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (local) {
                retriever.setDataSource(parsed.getPath());
            } else {
                retriever.setDataSource(uri, new HashMap<String, String>());
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = value == null ? 0 : Long.parseLong(value.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (state == STATE_INITIALIZED) {
            startWhenPrepared = true;
            return;
        }
        if (!prepared || state == STATE_STARTED || state == STATE_ERROR) {
            return;
        }
        if (state == STATE_COMPLETION || state == STATE_STOPPED) {
            position = 0;
        }
        play();
        setState(STATE_STARTED);
    }

    private void play() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(complete);
        if (duration > 0) {
            handler.postDelayed(complete, duration - position);
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(complete);
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        if (state == STATE_IDLE || state == STATE_STOPPED) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        startWhenPrepared = false;
        position = 0;
        setState(STATE_STOPPED);
    }

    /** Drops the source, the listeners and any pending event; the player is not used again. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        onCompletionListener = null;
        onStateChangedListener = null;
        uri = null;
        prepared = false;
        state = STATE_IDLE;
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (state == STATE_STARTED) {
            play();
        }
    }

    public long getDuration() {
        return duration;
    }

    private long getCurrentPosition() {
        long now = position + (state == STATE_STARTED ? SystemClock.uptimeMillis() - startedAt : 0);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }
}
