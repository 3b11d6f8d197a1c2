package com.draralio.sdk.ui.comment.list;

import android.content.Context;

import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import app.data.request.Playlist;
import app.data.request.PlaylistResponse;
import app.net.JsonCallback;

/**
 * The comment list presenter: loads a content's comments page by page into one list that the
 * adapter shares (getComments()), deletes and likes comments and tells the view (CommentListView) what changed.
 */
public class CommentListPresenter {

    private final Context context;
    private final CommentListView view;
    /**
     * One list shared with the adapter through getComments(); it is only changed in place, never
     * replaced.
     */
    private final List<Playlist> comments = new ArrayList<>();
    private int page;
    private boolean hasMore = true;
    private boolean loading;

    public CommentListPresenter(Context context, CommentListView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Starts over from page 1. The shared list is emptied in place, so the adapter keeps a valid
     * reference.
     */
    public void onCreate() {
        comments.clear();
        page = 0;
        hasMore = true;
    }

    public List<Playlist> getComments() {
        return comments;
    }

    /** Whether another page may follow. */
    public boolean hasMore() {
        return hasMore;
    }

    /** Loads the next page; a page with no comments ends the list. */
    public void loadNextPage(String contentId) {
        // One request at a time: a call made while one is in flight is dropped.
        if (loading) {
            return;
        }
        loading = true;
        // Pages count from 1. page moves on only after a page with comments, so a failed or empty
        // load asks for the same page next time.
        CommentApi.getInstance().list(contentId, page + 1, new JsonCallback<PlaylistResponse>() {
            @Override
            public void onParsed(PlaylistResponse response) {
                loading = false;
                List<Playlist> items = response.getData() == null ? null : response.getData().getPlaylists();
                if (items == null || items.isEmpty()) {
                    hasMore = false;
                    // null means comments are already on screen and stay there; EMPTY is used only
                    // when the list has none.
                    view.onLoadEnded(comments.isEmpty() ? LoadingView.State.EMPTY : null);
                    return;
                }
                page++;
                // The offset is taken before appending: with 20 comments and 10 more, the view
                // hears index 20, size 10.
                int index = comments.size();
                comments.addAll(items);
                view.onCommentsAppended(index, items.size());
            }

            @Override
            public void onError(Throwable t) {
                loading = false;
                view.onLoadEnded(LoadingView.State.NONET);
            }
        });
    }

    public void deleteComment(final Playlist comment, final int position) {
        CommentApi.getInstance().delete(comment.getId(), new JsonCallback<String>() {
            @Override
            public void onParsed(String data) {
                // Removed as an object rather than at position. On failure nothing changes.
                comments.remove(comment);
                view.onCommentDeleted(position, comment);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    public void likeComment(final Playlist comment, final int position) {
        CommentApi.getInstance().like(comment.getId(), new JsonCallback<String>() {
            @Override
            public void onParsed(String data) {
                // The count goes up by one locally; the server's count is not read back.
                comment.setLikeCount(comment.getLikeCount() + 1);
                view.onCommentChanged(position);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }
}
