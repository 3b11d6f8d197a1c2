/*
 * Request for a comment with title, content, userId, replyToId and itemId strings, in addition to
 * the BaseRequest fields; itemId has a setter but no getter.
 */
package app.request;

public class CommentRequest2 extends BaseRequest {
    private String title;
    private String userId;
    private String content;
    /**
     * Null until setReplyToId is called; nothing here checks it against itemId or userId.
     */
    private String replyToId;
    private String itemId;

    public String getContent() {
        return content;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
