package com.draralio.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import app.data.model.VideoItem;

import com.draralio.sdk.player.media.MediaItem;
import com.draralio.sdk.player.media.PlayerLoader;
import com.google.gson.JsonObject;
import com.lantalio.qinghu.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.SdkHandlers;

/** The player: a video's play info from the stand-in plays, pauses, resumes and completes, and its reports arrive. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {

    @Test
    public void videoPlaysPausesCompletesAndReportsPlayTimeBufferAndPause() {
        int port = AppTestSupport.server().port();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without Wi-Fi the player stops at the mobile data prompt and never plays.
        onWifi(activity);
        // the engine reads the length of the stream it is given: the play source behind the local proxy
        String source = PlayerLoader.getInstance().getProxyUrl("http://127.0.0.1:" + port + "/media/v1.mp4");
        // 5000 ms: 2 s played before the pause, then 4 s after resuming covers the 3 s left, so
        // playback ends.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        List<Integer> codes = new ArrayList<>();
        // Returns once event 2 has been reported; the test then expects the player to be playing.
        PlayerView view = play(activity, "v1", codes, 2);
        assertTrue(view.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.pause();
        assertFalse(view.isPlaying());
        // Pausing must leave 3 as the latest event.
        assertEquals(3, (int) codes.get(codes.size() - 1));

        view.resume();
        assertTrue(view.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Event 6 is reported as playback ends; the player is no longer playing after it.
        assertTrue(codes.contains(6));
        assertFalse(view.isPlaying());
        // Releasing the player is what sends the pause report counted below.
        view.destroy();

        // play time at the pause and at the end, the first buffering, the pause report at release
        waitForReports("videoplaytm", 2);
        waitForReports("videobuffer", 1);
        waitForReports("videopause", 1);
    }

    @Test
    public void aVideoWithoutPlaySourcesShowsTheWrongUrlToastAndEndsInTheErrorState() {
        AppTestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        onWifi(activity);
        // Event 8 is awaited for a video that has no play sources.
        PlayerView view = play(activity, "no-such-video", new ArrayList<Integer>(), 8);
        assertEquals("播放地址错误", ShadowToast.getTextOfLatestToast());
        assertFalse(view.isReady());
    }

    @Test
    public void tapsWhileTheMobileDataPromptWaitsOnlyToggleTheControls() {
        AppTestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No onWifi here: on Robolectric's mobile data network the player stays at the prompt, and
        // event 9 is awaited.
        PlayerView view = play(activity, "v1", new ArrayList<Integer>(), 9);
        View gestures = view.findViewById(R.id.player_gesture_ctrl_layout);
        gestures.performClick();
        // Two taps open and close the controls; neither may start playback.
        gestures.performClick();
        assertFalse(view.isPlaying());
    }

    /** Plays the video of that id in a PlayerView on the activity, until the player reports the event code. */
    private static PlayerView play(Activity activity, String videoId, final List<Integer> codes, final int until) {
        PlayerView view = new PlayerView(activity);
        activity.setContentView(view);
        view.setPlayerListener(new PlayerEventListener() {
            @Override
            public boolean onPlayerEvent(int code, MediaItem item, int playerId) {
                codes.add(code);
                return false;
            }
        });
        VideoItem video = new VideoItem();
        video.setVideoId(videoId);
        view.play(video);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codes.contains(until);
            }
        });
        return view;
    }

    /** Robolectric's default network is mobile data, where the player first asks to go on. */
    private static void onWifi(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void waitForReports(final String event, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int n = 0;
                // Reports are added from the server thread, so the list is read under its lock.
                synchronized (SdkHandlers.REPORTS) {
                    for (JsonObject report : SdkHandlers.REPORTS) {
                        if (event.equals(report.get("eventName").getAsString())) n++;
                    }
                }
                return n >= count;
            }
        });
    }
}
