/*
 * Response holding a list of PlayInfo sources. The list can be set or read and may be null.
 */
package app.data.model;

import app.dto.BaseResponse;

import java.util.List;

public class PlayListResponse extends BaseResponse {

    private List<PlayInfo> plays;

    public void setPlays(List<PlayInfo> plays) {
        this.plays = plays;
    }

    public List<PlayInfo> getPlays() {
        return plays;
    }
}
