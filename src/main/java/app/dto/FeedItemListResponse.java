/*
 * Extends BaseResponse with one list of FeedItem entries under the field name infoStreamItemDTO,
 * stored by reference and null until set.
 */
package app.dto;

import java.util.List;

public class FeedItemListResponse extends BaseResponse {
    private List<FeedItem> infoStreamItemDTO;

    public List<FeedItem> getInfoStreamItemDTO() {
        return infoStreamItemDTO;
    }

    public void setInfoStreamItemDTO(List<FeedItem> infoStreamItemDTO) {
        this.infoStreamItemDTO = infoStreamItemDTO;
    }
}
