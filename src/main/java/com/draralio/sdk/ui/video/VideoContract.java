package com.draralio.sdk.ui.video;

import app.data.model.VideoItem;

import java.util.List;

/**
 * The video presenters: FeedVideoPresenter (feed-style list) and NormalVideoPresenter (detail
 * screen). Each overrides one spelling of a member; the default passes the other spelling on to
 * it.
 */
public interface VideoContract {

    void onCreate();

    void onDestroy();

    /**
     * An implementer must override setVideo or setCurrentVideo; with neither, the two defaults
     * call each other until the stack overflows. The same holds for getVideoList/getDataList and
     * loadVideos/refresh.
     */
    default void setVideo(VideoItem item) {
        setCurrentVideo(item);
    }

    default void setCurrentVideo(VideoItem item) {
        setVideo(item);
    }

    default void loadVideo(VideoItem item) {
        setVideo(item);
    }

    /** The shared list of videos and ad entities the screen's adapter shows. */
    default List getVideoList() {
        return getDataList();
    }

    default List getDataList() {
        return getVideoList();
    }

    default void loadVideos(boolean isResumed, boolean isFresh) {
        refresh(isResumed, isFresh);
    }

    /**
     * refresh's two arguments land in loadVideos' isResumed and isFresh, in the same order.
     */
    default void refresh(boolean isForceRefresh, boolean autoPlay) {
        loadVideos(isForceRefresh, autoPlay);
    }

    default boolean hasMore() {
        return canLoadMore();
    }

    /**
     * By default there is no further page and no load in progress.
     */
    default boolean canLoadMore() {
        return false;
    }

    default boolean isLoading() {
        return false;
    }
}
