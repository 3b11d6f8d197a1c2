/*
 * Runs one inline player inside a single list row. play hides the cover view, shows the container,
 * creates a new PlayerView wired to the given listener and adds it before starting the item.
 * release shows the cover again, destroys the player, and empties and hides the container. The
 * last played video id is kept so callers can ask whether a row holds the current video. Until
 * play has created a player, pause and resume do nothing and isPlaying returns false.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.PlayerEventListener;

import app.data.model.VideoItem;

public class FeedPlayerController {
    private final ViewGroup container;
    private final ViewGroup coverLayout;
    private final Context context;
    private VideoItem video;
    private PlayerView playerView;
    private String videoId;

    public FeedPlayerController(ViewGroup container, ViewGroup coverLayout) {
        // Fails fast here, before getContext would be called on a null container.
        if (container == null) throw new RuntimeException("player must have a container");
        this.container = container;
        this.coverLayout = coverLayout;
        this.context = container.getContext();
    }

    public void play(VideoItem item, PlayerEventListener player) {
        // A null item leaves the cover and container as they were.
        if (item == null) return;
        coverLayout.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        video = item;
        playerView = new PlayerView(context);
        playerView.setPlayerListener(player);
        playerView.setControllerStyle(3);
        container.addView(playerView);
        playerView.play(item);
        videoId = item.getVideoId();
    }

    public boolean isPlaying() {
        // True only once a player exists and reports itself ready.
        return playerView != null && playerView.isReady();
    }

    public boolean isSameVideo(String videoId) {
        return TextUtils.equals(this.videoId, videoId);
    }

    public void pause() {
        if (playerView != null) playerView.pause();
    }

    public void release() {
        coverLayout.setVisibility(View.VISIBLE);
        if (playerView != null) playerView.destroy();
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    public void resume() {
        if (playerView != null) playerView.resume();
    }
}
