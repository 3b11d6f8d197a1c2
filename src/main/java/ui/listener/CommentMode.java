/*
 * Three modes, each carrying an int from getValue: ALL 2, LIST 1, DISMISS 0.
 */
package ui.listener;

public enum CommentMode {
    SHOW_COMMENT_ALL(2),
    SHOW_COMMENT_LIST(1),
    DISMISS_COMMENT(0);
    int value;

    CommentMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
