package app.dto;

import java.util.List;

/**
 * The hot search words, in display order.
 */
public class HotWordsResponse extends BaseResponse {
    private List<String> hotWords;

    public List<String> getHotWords() {
        // Returns the list itself, not a copy; it may be null.
        return hotWords;
    }
}
