/*
 * Response carrying a list of VideoItem entries. getItems returns the field unchanged, so it may
 * be null.
 */
package app.data.model;

import app.dto.BaseResponse;

import java.util.List;

public class MediaListResponse extends BaseResponse {

    private List<VideoItem> items;

    public List<VideoItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "MediaList{" +
                "data=" + items +
                '}';
    }
}
