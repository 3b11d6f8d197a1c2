package app.dto;

import java.util.List;

/**
 * One page of video feed items.
 */
public class VideoListResponse extends BaseResponse {
    private List<FeedItem> dataList;

    public List<FeedItem> getDataList() {
        // Returns the list itself, not a copy; it may be null.
        return dataList;
    }
}
