/*
 * Callbacks for the four actions on a single comment, each passing the comment and its position in
 * the list. CommentPanel implements them.
 */
package comment.ui;

import app.data.request.Playlist;

public interface CommentActionListener {

    void onDeleteClick(Playlist playlist, int position);
    void onReplyClick(Playlist playlist, int position);
    void onLikeClick(Playlist playlist, int position);
    void onDetailClick(Playlist playlist, int position);
}
