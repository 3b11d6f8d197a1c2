package app.data.request;

import java.io.Serializable;

/**
 * One entry of a comment list, with the number of replies to it.
 */
public class PlaylistItem implements Serializable {
    private int replyCount;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
