/*
 * Response whose data holds a list of playlists. Neither getData nor getPlaylists supplies an
 * empty value, so both can return null.
 */
package app.data.request;

import app.dto.BaseResponse;

import java.util.List;

public class PlaylistResponse extends BaseResponse {

    private PlaylistData data;

    public PlaylistData getData() {
        return data;
    }

    public class PlaylistData {
        private List<Playlist> playlists;

        public List<Playlist> getPlaylists() {
            return playlists;
        }
    }
}
