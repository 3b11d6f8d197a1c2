/*
 * Response holding a list of tags, each with a status and a count. getData creates an empty
 * TagData on demand, so it never returns null.
 */
package app.data.model;

import app.dto.BaseResponse;

import java.util.ArrayList;

public class TagListResponse extends BaseResponse {

    private TagData data;

    public class TagData {

        public ArrayList<Tag> tags = new ArrayList<>();
    }

    public class Tag {
        /** The user's like status of the video. */
        public int status;
        public int count;
    }

    public TagData getData() {
        if (data == null) {
            data = new TagData();
        }
        return data;
    }

}
