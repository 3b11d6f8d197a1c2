package com.draralio.sdk.ui.comment.list;

import com.draralio.sdk.uibase.ui.widget.LoadingView;

import app.data.request.Playlist;

/**
 * The comment list screen, as the list presenter CommentListPresenter tells it what changed.
 */
public interface CommentListView {

    /** size comments were appended at index. */
    void onCommentsAppended(int index, int size);

    /** The comment at position was deleted. */
    void onCommentDeleted(int position, Playlist removed);

    /** added was posted, as a reply to target or, with a null target, as a new comment. */
    void onCommentAdded(int count, Playlist target, Playlist added);

    /** A load ended with nothing to show: the state to show instead. */
    void onLoadEnded(LoadingView.State state);

    /** The comment at position changed (liked). */
    void onCommentChanged(int position);
}
