package app.dto;

import java.util.Date;

/**
 * One message of the user: its type label, text and creation date.
 */
public class MessageItem {
    /**
     * No setters; every field may be null when the response leaves it out.
     */
    private String type;
    private String message;
    private Date createDate;

    public Date getCreateDate() {
        return createDate;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
