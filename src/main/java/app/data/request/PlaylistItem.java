package app.data.request;

import java.io.Serializable;

/**
 * One entry of a comment list, with the number of replies to it.
 */
public class PlaylistItem implements Serializable {
    /**
     * Only the two counts have setters, so a shown item can be updated in place. Id, text and
     * author are read-only.
     */
    private int replyCount;
    /** The comment's id, text, author and likes, as the SDK's comment list shows them. */
    private String id;
    private String content;
    private String nickName;
    private int likeCount;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
