package com.draralio.sdk.ui.video;

import android.view.ViewGroup;

import com.draralio.sdk.uibase.ui.widget.LoadingView;

import app.data.model.Provider;
import app.data.model.VideoItem;

/**
 * What the video presenters tell their screen. The detail screen (VideoFragment) and the
 * feed-style list (VideoFeedFragment) spell some of these differently; the defaults pass each
 * presenter spelling on to the one the screens override.
 */
public interface VideoListView {

    void notifyDataSetChanged();

    /** The container the banner ad goes into. */
    ViewGroup getBannerView();

    void onVideoUpdated(VideoItem item);

    /**
     * Both spellings end in onVideoUpdated, the one method screens must implement.
     */
    default void updateVideo(VideoItem item) {
        onVideoUpdated(item);
    }

    default void bindVideoInfo(VideoItem item) {
        onVideoUpdated(item);
    }

    default void onVideoEvent(Provider provider) {
    }

    default void showProvider(Provider provider) {
        onVideoEvent(provider);
    }

    /**
     * notifyItemInserted passes through notifyItemInsertedAt to onItemInserted, so a screen may
     * override any step of the chain.
     */
    default void notifyItemInserted(int position) {
        notifyItemInsertedAt(position);
    }

    default void notifyItemInsertedAt(int position) {
        onItemInserted(position);
    }

    /**
     * Empty by default: unless overridden, insert, range, provider, loading-state and like calls
     * are dropped.
     */
    default void onItemInserted(int position) {
    }

    /**
     * Range inserts form a separate chain ending at notifyItemRangeInsertedAt; they never reach
     * onItemInserted.
     */
    default void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInsertedAt(positionStart, itemCount);
    }

    default void notifyItemRangeInsertedAt(int positionStart, int itemCount) {
    }

    default void showLoadingState(LoadingView.State state) {
        onLoadingStateChanged(state);
    }

    default void onLoadingStateChanged(LoadingView.State state) {
    }

    default void updateLikeStatus(VideoItem item) {
    }

    /** The first page of the feed-style list arrived; item is the current video. */
    default void onVideoFirstPage(VideoItem item) {
    }
}
