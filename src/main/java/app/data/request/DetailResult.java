/*
 * ApiResult carrying one Playlist, so its success follows the code-200 rule.
 */
package app.data.request;

import app.data.model.ApiResult;

public class DetailResult extends ApiResult {

    private Playlist playlist;

    public Playlist getPlaylist() {
        return playlist;
    }
}
