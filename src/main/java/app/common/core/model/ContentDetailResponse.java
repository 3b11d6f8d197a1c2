package app.common.core.model;

import app.dto.BaseResponse;

/**
 * Detail of one content item; data.content holds the article body as an HTML fragment.
 */
public class ContentDetailResponse extends BaseResponse {
    private ContentData data;

    public ContentData getData() {
        // May be null, so check it before calling getContent.
        return data;
    }

    public static class ContentData {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
