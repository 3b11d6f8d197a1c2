/*
 * Hosts one video player in place of a list by swapping which of two containers is visible. play
 * hides the list, shows the player container, builds a new PlayerView with the given listener,
 * adds it and starts the media, then records the media id for isSameMedia. pause, resume and
 * setPlayerListener pass through to the current view and do nothing before the first play.
 * removePlayer undoes the swap only when the view's destroy call returns true.
 */
package com.draralio.sdk.ui.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerEventListener;
import com.draralio.sdk.player.PlayerView;

import app.data.model.VideoItem;

public class FeedPlayerContainer {

    private final Context context;
    private final ViewGroup playerContainer;
    private final ViewGroup listContainer;
    private String mediaId;
    private VideoItem mediaItem;
    private com.draralio.sdk.player.PlayerView playerView;

    /**
     * The context comes from the player container, so a null one is rejected at once;
     * listContainer must be non-null before play or removePlayer, which both call setVisibility on
     * it.
     */
    public FeedPlayerContainer(ViewGroup playerContainer, ViewGroup listContainer) {
        if (playerContainer == null) {
            throw new RuntimeException("player must have a container");
        }
        this.playerContainer = playerContainer;
        this.listContainer = listContainer;
        this.context = playerContainer.getContext();
    }


    public void pause(){
        if(playerView != null){
            playerView.pause();
        }
    }

    public void setPlayerListener(PlayerEventListener listener){
        if(playerView != null){
            playerView.setPlayerListener(listener);
        }
    }

    public void play(VideoItem media, PlayerEventListener listener) {
        // A null item returns before any visibility change, so whatever was showing stays as it
        // is.
        if (media == null) return;


        this.listContainer.setVisibility(View.GONE);
        this.playerContainer.setVisibility(View.VISIBLE);

        this.mediaItem = media;
        playerView = new PlayerView(context);
        playerView.setPlayerListener(listener);
        playerView.setControllerStyle(4);
        playerContainer.addView(playerView);
        playerView.play(media);
        // The id is recorded only after play has been started on the view.
        mediaId = media.getMediaId();
    }

    public boolean isSameMedia(String id){
        // TextUtils.equals counts two nulls as equal, so before any play isSameMedia(null) returns
        // true.
        return TextUtils.equals(mediaId,id);
    }


    public void removePlayer(){
        // If destroy returns false, the containers keep their state; playerView is not cleared
        // either way, so pause and resume still reach it.
        if(playerView == null || !playerView.destroy()) return;
        this.listContainer.setVisibility(View.VISIBLE);
        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.GONE);
    }

    public void resume() {
        if(playerView != null){
            playerView.resume();
        }
    }
}
