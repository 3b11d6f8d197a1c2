// Stand-in (not served by any registry) for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer),
// a native player. It decodes nothing: it reads the media's duration and size from its metadata
// on prepare, keeps the play state and position over prepare/start/pause/seek/reset, and fires the
// listeners as the player does (prepared, rendering start, seek complete, completion when the
// duration has been played, error for a source it cannot open). An unknown duration never completes.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final int IDLE = 0, INITIALIZED = 1, PREPARED = 2, STARTED = 3, PAUSED = 4,
            COMPLETED = 5, ERROR = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private int state = IDLE;
    private String path;
    private Map<String, String> headers;
    private long duration;
    /** Position when playback last started, paused or seeked; startedAt is the clock then. */
    private long position;
    private long startedAt;
    private boolean renderingStarted;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** The native libraries are not needed by the stand-in. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /**
     * Does nothing here, while ijkplayer sets its native log level.
     */
    public static void native_setLogLevel(int level) {
    }

    /** Options tune the native demuxer and decoder; none apply to the stand-in. */
    public void setOption(int category, String name, long value) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Ignored here, while ijkplayer renders video onto the given surface.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * Ignored here, while ijkplayer sets the output volume.
     */
    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setDataSource(String path, Map<String, String> headers) {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.path = path;
        this.headers = headers;
        state = INITIALIZED;
    }

    /** Reads the media's metadata now; the listeners hear of the outcome from the main looper. */
    public void prepareAsync() {
        if (state != INITIALIZED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        Uri uri = path == null ? null : Uri.parse(path);
        boolean local = uri != null && (uri.getScheme() == null || "file".equals(uri.getScheme()));
        if (uri == null || path.isEmpty() || (local && !new File(uri.getPath()).isFile())) {
            fail();
            return;
        }
        final int width;
        final int height;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (local) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(path, headers == null ? new HashMap<String, String>() : headers);
            }
            duration = toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            fail();
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        state = PREPARED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (width > 0 && height > 0 && onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void fail() {
        state = ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
            }
        });
    }

    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        if (state == COMPLETED) {
            position = 0;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(complete);
        }
    }

    public void seekTo(long msec) {
        if (state < PREPARED || state == ERROR) {
            return;
        }
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        if (state == STARTED) {
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        if (duration > 0) {
            handler.postDelayed(complete, duration - position);
        }
    }

    public long getCurrentPosition() {
        if (state != STARTED) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    /** Back to the idle state, ready for a new data source. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        path = null;
        headers = null;
        duration = 0;
        position = 0;
        renderingStarted = false;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }
}
