package com.draralio.sdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.data.model.PlayListResponse;
import app.data.model.VideoItem;

import com.draralio.sdk.player.controller.DefaultPlayerController;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.player.media.MediaPlayer;
import com.draralio.sdk.player.media.MediaPlayerFactory;
import com.draralio.sdk.player.media.PlayerCallback;
import com.draralio.sdk.player.media.PlayerLoader;
import com.draralio.sdk.player.stats.DefaultReporter;
import com.draralio.sdk.player.views.ControlPanel;
import com.draralio.sdk.player.views.FullControlPanel;
import com.draralio.sdk.player.views.SimpleControlPanel;
import com.draralio.sdk.player.views.StandardControlPanel;
import com.draralio.sdk.player.views.ViewManager;

/**
 * The player widget: a video surface under a control panel, driven by a DefaultPlayerController
 * that reports play time with a DefaultReporter. Each play builds a new engine (ijkplayer, or the
 * system player when ijkplayer is missing).
 */
public class PlayerView extends FrameLayout {

    public static final String TAG = "YLPlayer";

    /** Hears the panels switch between the prompt layout (true) and the playing layout (false). */
    public interface OrientationListener {
        void onOrientationChanged(boolean prompt);
    }

    private final FrameLayout controls;
    private final DefaultPlayerController controller;
    private ControlPanel panel;
    private MediaPlayer player;
    private Surface surface;
    /**
     * Bumped by destroy(); a play-info answer that was asked for under an older value is dropped.
     */
    private int playGeneration;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controls = new FrameLayout(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new DefaultPlayerController(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface and the engine can arrive in either order. Whichever comes second
                // connects them.
                surface = holder.getSurface();
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (player != null) {
                    // The engine is detached before the surface goes away, so it never renders
                    // into a destroyed surface.
                    player.setSurface(null);
                }
            }
        });
        // A new view starts with the default panel set, so panel is never null after construction.
        setControllerStyle(0);
    }

    /**
     * 3: standard panel (feed style), 5: loading only (ads), 6: full panel with the play-done
     * share button; any other value the default panel set.
     */
    public void setControllerStyle(int style) {
        switch (style) {
            case 3:
                panel = new StandardControlPanel();
                break;
            case 5:
                panel = new SimpleControlPanel();
                break;
            case 6:
                panel = new FullControlPanel();
                break;
            default:
                panel = new ViewManager();
                break;
        }
        panel.attach(controls);
        controller.setView(panel);
    }

    public void setPlayerListener(PlayerEventListener listener) {
        controller.addListener(listener);
    }

    /** Shows the share button on the play-done layer of the full panel. */
    public void setShareShow(boolean show) {
        if (panel instanceof FullControlPanel) {
            ((FullControlPanel) panel).setPlayDoneVisible(show);
        }
    }

    public void setRelateListener(PlaylistHolder holder) {
        panel.setPlaylist(holder);
    }

    /** Asks the play sources of the video, then plays it; without sources the error path runs. */
    public void play(VideoItem video) {
        final MediaItem item = new MediaItem(video.getVideoId());
        item.setTitle(video.getTitle());
        item.setCover(video.getCoverUrl());
        item.setVersion(video.getVersion());
        // The generation is taken before the request. If destroy() runs while the request is
        // pending, the answer is ignored.
        final int generation = playGeneration;
        PlayerLoader.getInstance().requestPlayInfo(video.getVideoId(), new PlayerCallback() {
            @Override
            public void onPlayInfo(PlayListResponse response) {
                if (generation != playGeneration) {
                    return;
                }
                // A null response leaves the item without play sources, so it is not playable and
                // prepare takes the error path.
                if (response != null) {
                    item.setPlayInfos(response.getPlays());
                }
                playWhenReady(item);
            }
        });
    }

    /** Plays an item whose play sources are set, starting as soon as it is prepared. */
    public void playWhenReady(MediaItem item) {
        if (player != null) {
            // The previous engine is released through the controller before a new one is built.
            // Every play gets its own engine.
            controller.release();
        }
        player = MediaPlayerFactory.create(2);
        // Listener and surface are set before prepare so no early callback or frame is missed.
        player.setListener(controller);
        if (surface != null) {
            player.setSurface(surface);
        }
        controller.setPlayer(player);
        // A fresh reporter per play keeps the timing of one item apart from the next.
        controller.setReporter(new DefaultReporter());
        controller.init();
        // The panel is pointed at the dispatcher again on every play, after init.
        panel.setEventListener(controller.getDispatcher());
        controller.setMediaItem(item);
        controller.prepare();
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
    }

    /** Releases the engine; true once nothing plays any more. */
    public boolean destroy() {
        // Bumped even when nothing plays, so a play() still waiting for its sources will not
        // start.
        playGeneration++;
        if (player != null) {
            controller.release();
            player = null;
        }
        return true;
    }

    /** Prepared, and neither failed nor finished. */
    public boolean isReady() {
        int status = controller.getPlayStatus();
        // 0 preparing, 6 completed, 8 error and every code from 400 on count as not ready.
        // Buffering (4) or paused (3) still count as ready.
        return player != null && status != 0 && status != 6 && status != 8 && status < 400;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isBuffering() {
        // 4 is buffering start; status 5 (buffering end) reads as not buffering.
        return player != null && controller.getPlayStatus() == 4;
    }
}
