package app.dto;

import java.util.Date;

/**
 * One comment or reply; replyToId names the comment it answers.
 */
public class CommentItem {
    /**
     * There are no setters, so every field comes from the response and is null or 0 when absent.
     */
    private String id;
    private String content;
    private int starCount;
    private String replyToId;
    private String replyUserNickName;
    private Date createData;
    private int replyCount;

    public String getContent() {
        return content;
    }

    public Date getCreateData() {
        return createData;
    }

    public String getId() {
        return id;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public String getReplyUserNickName() {
        return replyUserNickName;
    }

    public int getStarCount() {
        return starCount;
    }
}
