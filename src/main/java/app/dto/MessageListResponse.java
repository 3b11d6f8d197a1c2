/*
 * Extends BaseResponse with a list of MessageItem entries and an unreadCount int. The two are set
 * independently, so nothing keeps the count in line with the list.
 */
package app.dto;

import java.util.List;

public class MessageListResponse extends BaseResponse {
    private int          unreadCount;
    private List<MessageItem> messages;

    public List<MessageItem> getMessages() {
        return messages;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
