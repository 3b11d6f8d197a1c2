/*
 * Connects a MediaPlayer, a ControlPanel view and a PlayTimeReporter, and turns player callbacks,
 * view events and network changes into integer play status codes. Each status code goes to the
 * view and to every registered PlayerEventListener. View events arrive through the
 * DefaultEventDispatcher created in init and are routed to dispatchMessage, while a NetworkMonitor
 * observer pauses or restarts playback when the connection type changes. Once playback starts, a
 * 250 ms main-thread loop copies position and buffer progress into the MediaItem and feeds
 * play-time intervals to reportPlayTime, which throttles them. setView must come before
 * setMediaItem and init, because both call into the view without a null check.
 */
package com.draralio.sdk.player.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.draralio.sdk.player.MobileStrategy;
import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.media.MediaPlayer;
import com.draralio.sdk.player.media.PlayerLoader;
import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.player.event.DefaultEventDispatcher;
import com.draralio.sdk.player.event.EventDispatcher;
import com.draralio.sdk.player.event.EventListener;
import com.draralio.sdk.player.stats.PlayTimeReporter;
import com.draralio.sdk.player.views.ControlPanel;

import app.core.AppApplication2;
import app.data.model.PlayInfo;
import app.net.request.monitor.NetworkMonitor;
import app.net.request.monitor.NetworkObserver;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PrefItem;
import app.util.PrefsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultPlayerController implements PlayerController{
    private String tag = DefaultPlayerController.class.getSimpleName();
    /**
     * Stays null until the first addListener call; notifyListeners and event 66317 both accept a
     * null list.
     */
    private List<PlayerEventListener> listeners;
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean paused;
    private boolean completed;
    /**
     * Last sampled playback position in ms. A value above 0 counts as existing progress in
     * resumeOrPrepare and event 66316, and onPrepared seeks back to it.
     */
    private long position;
    /**
     * Only the codes 101 and 100 are ever stored here. onBackPressed reads 101 to decide whether
     * the back press is consumed.
     */
    private int state = 101;
    /**
     * Last code passed to setPlayStatus, or 0 after reset, resetPlayback or prepare. Several
     * branches test it for 3, 8 and 9.
     */
    private int playStatus;
    private ControlPanel view;
    private PlayTimeReporter reporter;
    private MediaPlayer player;
    private int bufferPercent;
    private DefaultEventDispatcher dispatcher;
    private NetworkObserver networkListener;
    /**
     * Start in ms of the play-time interval not yet reported; reportPlayTime moves it forward.
     */
    private long reportStartTime;

    /**
     * Both handlers stay null until startProgressUpdates runs. mainHandler drives the position
     * loop and timeoutHandler drives the auto-hide of the view.
     */
    private Handler mainHandler;
    private Handler timeoutHandler;
    private boolean cellularAllowed;

    private boolean buffering;
    private long lastSeekTime;

    /**
     * 自动播放
     */
    public boolean autoStart = true;

    private final Context appContext;

    public DefaultPlayerController(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Handles event codes from the view. The message is read only for 66306 (an Integer seek
     * target) and 66317 (a MediaItem), and unknown codes are ignored.
     */
    private void dispatchMessage(int what, Serializable message) {
        switch (what) {
            case 66301:
                pauseOnInterrupt();
                cancelTimeout();
                break;
            case 66302:
                resumeFromInterrupt();
                scheduleAutoHide();
                break;
            case 66303:
                // toggles between state 101 and state 100
                if (state == 101) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
                break;
            case 66305:
                // Closes the current play-time interval as SEEK and stops the position loop; 66306
                // restarts the loop after the seek.
                long currentPosition = player.getCurrentPosition();
                cancelProgressUpdates();
                cancelTimeout();
                reportPlayTime(reportStartTime, currentPosition, PlayTimeReporter.PlaybackEvent.SEEK);
                break;
            case 66306: {
                // The unboxing cast requires a non-null Integer message.
                int position = (Integer) message;
                lastSeekTime = System.currentTimeMillis();
                // keep the seek target at least 3s before the end
                if(player.getDuration() - position < 3 * 1000){
                    // For example, with a duration of 60000 and a target of 58500 the gap is 1500,
                    // so the seek goes to 55500.
                    position = position - 3 * 1000;
                }
                player.seekTo(position);
                startProgressUpdates();
                view.show();
                scheduleAutoHide();
                break;
            }
            case 66307:
                onBackPressed();
                break;
            case 66308:
                resumeOrPrepare();
                break;
            case 66309:
                cancelTimeout();
                view.show();
                break;
            case 66310:
                view.hide();
                cancelTimeout();
                break;
            case 66311:
                if (view.isShowing()) {
                    view.hide();
                    cancelTimeout();
                } else {
                    view.show();
                    scheduleAutoHide();
                }
                break;
            case 66316:
                // user chose to continue on mobile network
                PrefsManager.getInstance().putLong(PrefItem.clickUserMobileItem, System.currentTimeMillis());
                if (position > 0) {
                    startPlayback();
                } else {
                    notifyPrepareFailed();
                }
                break;
            case 66315:
                notifyPrepareFailed();
                break;
            case 66317:
                // Forwards the MediaItem carried by the event, not the mediaItem field, under code
                // 403.
                if (listeners != null && message != null) {
                    for (PlayerEventListener listener : listeners) {
                        listener.onPlayerEvent(403, (MediaItem) message, this.hashCode());
                    }
                }
                break;
            case 66318:
                notifyListeners(404);
                break;

        }
    }

    /**
     * Sends a buffer-state record flagged as an error to the reporter. Callers pass -1 from
     * onError, 0 from onPrepared, 1 from pause and 2 from onBackPressed.
     */
    private void reportError(int i, String msg) {
        if (mediaItem == null || !mediaItem.isPlayable() || reporter == null)
            return;
        reporter.onBufferState(mediaItem, true, i, msg);
    }

    /**
     * Filters play-time intervals before passing them to the reporter in whole seconds. STARTED
     * and PREPARED pass straight through; the other events move reportStartTime to et and are
     * dropped when the interval is over 20 s or empty.
     */
    private void reportPlayTime(long bt, long et, PlayTimeReporter.PlaybackEvent type) {
        if (mediaItem == null || !mediaItem.isPlayable())
            return;

        if (PlayTimeReporter.PlaybackEvent.SUCCESS.equals(type)) {
            // The SUCCESS gap is measured against the position field. For example, a start of 3000
            // and a position of 9000 give 6000, so nothing is sent; at 15000 the gap is 12000 and
            // the interval 3 to 15 s is reported.
            long tmDif = (position - reportStartTime);
            if (tmDif >= 0 && tmDif < 10 * 1000) {
                return;
            }
            // A negative gap means the position moved behind the interval start, so only the start
            // is moved forward.
            if (tmDif < 0) {
                reportStartTime = et;
                return;
            }
        }

        if (PlayTimeReporter.PlaybackEvent.STARTED.equals(type) || PlayTimeReporter.PlaybackEvent.PREPARED.equals(type)) {
            if (reporter != null) {
                reporter.onPlayerEvent(mediaItem, bt / 1000, et / 1000, type);
            }
            return;
        }

        // The start moves forward before validation, so an interval rejected below is discarded
        // rather than retried.
        reportStartTime = et;

        if (et - bt > 20 * 1000) {
            Logger.error(tag, "report playtm error,exceed 20s");
            return;
        }

        // RELEASE is still reported when bt is not below et.
        if (bt >= et && !PlayTimeReporter.PlaybackEvent.RELEASE.equals(type)) {
            Logger.error(tag, "report playtm error,bt >= et");
            return;
        }

        if (reporter == null || player == null) {
            return;
        }

        reporter.onPlayerEvent(mediaItem, bt / 1000, et / 1000, type);
    }

    /**
     * Any Throwable from a listener is caught and logged, so it never reaches the player callback
     * that raised the code. Listeners later in the list miss that code.
     */
    private void notifyListeners(int state) {
        try {
            if (listeners != null) {
                for (PlayerEventListener listener : listeners) {
                    listener.onPlayerEvent(state, mediaItem, this.hashCode());
                }
            }
        } catch (Throwable t) {
            Logger.error(tag, "player callback cause error! state" + state);
            t.printStackTrace();
        }
    }

    /**
     * 改变播放状态
     */
    private void changeState(int newState) {
        state = newState;
        if (view != null) {
            view.setScreenState(newState);
        }
        notifyListeners(newState);
    }

    /**
     * 设置播放器重要状态
     */
    private void setPlayStatus(int newStatus) {
        playStatus = newStatus;
        view.onEvent(newStatus);
        notifyListeners(newStatus);
    }

    /**
     * 优先使用解析后的播放地址
     */
    private String getPlayUrl() {
        String uri = "";
        try {
            uri = mediaItem.getPlayInfos().get(0).getUri();
            String resolvedUrl = PlayerLoader.getInstance().getProxyUrl(uri);
            if (!TextUtils.isEmpty(resolvedUrl)) {
                uri = resolvedUrl;
            }
        } catch (Throwable e) {
        }
        return uri;
    }

    private void registerNetworkListener() {
        // Removes the previous observer, so calling init again does not stack observers.
        if (networkListener != null) {
            NetworkMonitor.getInstance().removeObserver(networkListener);
        }
        networkListener = new NetworkObserver() {
            @Override
            public void onStateChanged(NetworkState networkObserver) {
                // With no item, a non-zero status is reported as 402 and the checks below still
                // run.
                if (mediaItem == null) {
                    if (playStatus == 0) {
                        return;
                    }
                    notifyPrepareFailed();
                }

                // On a non-Wi-Fi connection, when cellular use is not allowed and playback has not
                // completed, playback pauses and the view gets status 9. On Wi-Fi without a user
                // pause, playback starts again, or goes through a full prepare when status 9 came
                // before any prepare.
                if (!cellularAllowed && !completed && networkObserver.isConnected() && !networkObserver.isWifi() ) {
                    if (player != null && player.isPlaying()) {
                        pause();
                    }
                    setPlayStatus(9);
                } else if (networkObserver.isWifi() && !paused) {
                    if (prepared || playStatus != 9) {
                        startPlayback();
                        setPlayStatus(2);
                    } else {
                        prepare();
                    }
                }
            }
        };
        NetworkMonitor.getInstance().addObserver(networkListener);
    }


    /**
     * 播放地址不为空且已有播放进度时重新准备播放
     */
    private void resumeOrPrepare() {
        // Only the non-empty check uses the proxy-aware URL; applyDataSource always passes the raw
        // URI to the player.
        if (!TextUtils.isEmpty(getPlayUrl()) && position > 0) {
            prepare();
        } else {
            notifyPrepareFailed();
        }
    }

    private void enterFullscreen() {
        if (state == 100)
            return;

        changeState(100);
    }

    /**
     * Setting paused stops the network observer and resume from restarting playback. The position
     * is stored in the item before reporter.onReset, which requires a non-null item whenever both
     * reporter and player are set.
     */
    private void pauseOnInterrupt() {
        paused = true;

        if (reporter != null && player != null) {
            mediaItem.setPosition(player.getCurrentPosition());
            reporter.onReset(mediaItem);
        }
        pause();
    }

    private void resumeFromInterrupt() {
        paused = false;
        startProgressUpdates();
        // Start, audio focus, STARTED report and status 2 happen only when the player exists and
        // is not already playing; the position loop restarts in either case.
        if (player != null && !player.isPlaying()) {
            player.start();
            if (appContext != null) {
                AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                if (am != null)
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }

            reportPlayTime(reportStartTime, position, PlayTimeReporter.PlaybackEvent.STARTED);

            setPlayStatus(2);
        }
    }

    private void notifyPrepareFailed() {
        setPlayStatus(402);
    }

    /**
     * set player state 101
     */
    private void exitFullscreen() {
        if (state == 101)
            return;

        changeState(101);
    }

    private void cancelTimeout() {
        // A null token removes every pending callback and message on that handler.
        if (timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
    }

    private void cancelProgressUpdates() {
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * reset controller
     */
    private void resetPlayback() {
        // Clears only transient fields. mediaItem, position, prepared and completed are kept, so
        // after completion the completed flag still makes startPlayback prepare again.
        paused = false;
        bufferPercent = 0;
        playStatus = 0;
        buffering = false;
        lastSeekTime = 0;
    }

    private void scheduleAutoHide() {
        if (timeoutHandler == null)
            return;
        // Replaces any pending timeout; view.hide runs after 4s.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hide();
            }
        }, 4000);
    }

    private void startProgressUpdates() {
        cancelProgressUpdates();
        // Handlers are recreated here; cancelTimeout and scheduleAutoHide do nothing before this
        // method has run.
        mainHandler = new Handler(Looper.getMainLooper());
        // A Handler built without a Looper binds to the calling thread's Looper, so this method
        // must run on a thread that has one.
        timeoutHandler = new Handler();

        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick samples the position, offers a SUCCESS interval, pushes position and
                // buffer percent to the item and view, and sends status 11. It reschedules itself
                // every 250 ms, four ticks a second, and stops once reset clears mediaItem.
                position = player.getCurrentPosition();
                reportPlayTime(reportStartTime, position, PlayTimeReporter.PlaybackEvent.SUCCESS);

                if (mediaItem != null) {
                    mediaItem.setPosition(position);
                    mediaItem.setBufferPercent(bufferPercent);
                    view.setMediaItem(mediaItem);
                    mediaItem.setErrorCode(0);
                    setPlayStatus(11);

                    // 不停的执行
                    mainHandler.postDelayed(this, 250);
                }


            }
        };
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(progressRunnable);
    }

    /**
     * apply resource to player
     */
    private void applyDataSource() {
        // Any exception is printed and swallowed, so prepare still calls player.prepare
        // afterwards.
        try {
            PlayInfo playInfo = mediaItem.getPlayInfos().get(0);
            player.setDataSource(playInfo.getUri());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks playback with status 9 when cellular use is not allowed, a non-Wi-Fi network is
     * connected, and the confirmation time stored by event 66316 is more than 86,400,000 ms (24 h)
     * old.
     */
    private boolean checkNetworkAllowed() {
        // Downloaded items, or no item at all, skip the network check.
        if(mediaItem == null || mediaItem.isDownloaded()){
            return true;
        }
        long clickTimeMills = PrefsManager.getInstance().getLong(PrefItem.clickUserMobileItem);
        boolean isMoreThanOneDay = System.currentTimeMillis() - clickTimeMills > (24 * 60 * 60 * 1000);
        if (!cellularAllowed && NetworkUtils.isNetworkConnected(appContext) &&
                !NetworkUtils.getNetworkType(appContext).equals(NetworkUtils.NetworkType.WIFI) && isMoreThanOneDay) {
            setPlayStatus(9);
            view.setMediaItem(mediaItem);
            return false;
        }
        return true;
    }

    /**
     * An unprepared or completed player goes through prepare, and onPrepared then starts it
     * because autoStart was just set. Otherwise the player starts at once with transient audio
     * focus, status 2, the position loop and a STARTED report.
     */
    private void startPlayback() {
        if (mediaItem == null)
            return;
        autoStart = true;
        if (!prepared || completed) {
            prepare();
        } else {
            if (player != null) {
                player.start();
            }
            if (appContext != null) {
                AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                if (am != null)
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            setPlayStatus(2);
            startProgressUpdates();
            reportPlayTime(reportStartTime, position, PlayTimeReporter.PlaybackEvent.STARTED);
        }
    }

    @Override
    public void onCompletion() {
        // Sends status 6 and then clears playStatus to 0 without notifying anyone, so resume
        // ignores calls until the next prepare.
        reportPlayTime(reportStartTime, player.getCurrentPosition(), PlayTimeReporter.PlaybackEvent.COMPLETE);
        completed = true;
        setPlayStatus(6);
        cancelProgressUpdates();
        resetPlayback();
    }

    @Override
    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    @Override
    public void onInfo(int infoCode, int extra) {
        switch (infoCode) {
            case 701:
                // buffering started; treated as seek-induced when right after a seek
                buffering = (System.currentTimeMillis() - lastSeekTime < 1000);
                // For example, a seek 800 ms earlier marks the buffering as seek-related and sends
                // status 4; without a recent seek, buffering within the first 500 ms sends
                // nothing.
                if(!buffering && player.getCurrentPosition() <= 500) return;
                setPlayStatus(4);
                break;
            case 702:
                setPlayStatus(5);
                if(!buffering && player.getCurrentPosition() <= 500) return;
                break;
            default:
                mediaItem.setErrorCode(infoCode);
                notifyListeners(11);
                break;
        }
    }

    @Override
    public void setInfoListener(MobileStrategy listener) {

    }

    @Override
    public void addListener(PlayerEventListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        view.setMediaItem(mediaItem);
    }

    @Override
    public void setReporter(PlayTimeReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void setView(ControlPanel view) {
        this.view = view;
    }

    @Override
    public void onError(int requestError, int infoCode) {
        reportError(-1, infoCode + "");
        reportPlayTime(reportStartTime, position, PlayTimeReporter.PlaybackEvent.PAUSE);
        setPlayStatus(8);
        cancelProgressUpdates();
        prepared = false;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getPlayStatus() {
        return playStatus;
    }

    @Override
    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public boolean onBackPressed() {
        if (state == 101) {
            reportError(2, null);
            setPlayStatus(401);
            return false;
        }

        exitFullscreen();
        return true;
    }

    @Override
    public void init() {
        setPlayStatus(0);

        cellularAllowed = PrefsManager.getInstance().getBoolean(PrefItem.userMobileItem);

        dispatcher = new DefaultEventDispatcher();

        dispatcher.register(new EventListener() {
            @Override
            public void onEvent(int what) {
                dispatchMessage(what, null);
            }

            @Override
            public void onEventWithData(int what, Serializable data) {
                dispatchMessage(what, data);
            }
        });

        registerNetworkListener();
    }

    @Override
    public void onPrepared() {
        if (8 == playStatus) {
            Logger.error(tag, "onPrepared not normal");
            return;
        }
        if (mediaItem != null) {
            mediaItem.setDuration(player.getDuration());
            if(mediaItem.isMuted()){
                player.setVolume(0, 0);
            }
        }

        prepared = true;
        // Playback after completion starts again from 0 rather than from the old position.
        if (completed) {
            completed = false;
            position = 0;
        }
        setPlayStatus(1);

        if (position > 0) {
            player.seekTo(position);
        }
        // With autoStart false the player stays prepared at status 1 until startPlayback runs.
        if (autoStart) {
            player.start();
            setPlayStatus(2);
            startProgressUpdates();
        }
        reportError(0, null);
        reportPlayTime(reportStartTime, position, PlayTimeReporter.PlaybackEvent.PREPARED);
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mediaItem.setWidth(width);
        mediaItem.setHeight(height);
        if (playStatus != 8) {
            setPlayStatus(10);
        }
    }

    @Override
    public void pause() {
        if (player == null)
            return;

        reportError(1, null);
        if (getPlayStatus() != 3) {
            reportPlayTime(reportStartTime, player.getCurrentPosition(), PlayTimeReporter.PlaybackEvent.PAUSE);
        }

        cancelProgressUpdates();

        if (player != null && playStatus != 3) {
            player.pause();
            setPlayStatus(3);
        }
    }

    @Override
    public void prepare() {
        if(!checkNetworkAllowed()){
            return;
        }
        setPlayStatus(0);

        if (reporter != null) {
            reporter.onBufferState(mediaItem, false, 0, null);
        }

        if(mediaItem == null || mediaItem.getPlayInfos() == null || mediaItem.getPlayInfos().size() <= 0){
            Toast.makeText(AppApplication2.getAppContext(), R.string.yl_mp_wrong_url, Toast.LENGTH_SHORT).show();
            onError(302, 302);
        }else{
            applyDataSource();
            player.prepare();
        }
    }

    @Override
    public void release() {
        cancelProgressUpdates();

        if (reporter != null && player != null && playStatus != 3) {
            reportPlayTime(reportStartTime, player.getCurrentPosition(), PlayTimeReporter.PlaybackEvent.RELEASE);
            reporter.onRelease(mediaItem);
        }

        if (player != null) {
            player.release();
        }
        if (appContext != null) {
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            if (am != null)
                am.abandonAudioFocus(null);
        }
        if (networkListener != null)
            NetworkMonitor.getInstance().removeObserver(networkListener);
        reset();

    }

    @Override
    public void reset() {
        mediaItem = null;
        prepared = false;
        paused = false;
        completed = false;
        position = 0;
        bufferPercent = 0;
        playStatus = 0;
        buffering = false;
        reportStartTime = 0;
        /**
         * set this zero
         */
        lastSeekTime = 0;

    }

    @Override
    public void resume() {
        if (mediaItem == null || playStatus < 1) {
            return;
        }
        if (!completed && !paused) {
            startPlayback();
            setPlayStatus(12);
        }
    }
}
