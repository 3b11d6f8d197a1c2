package app.dto;

import java.io.Serializable;

/**
 * One scrolling tip line of a mine-page block.
 */
public class TipItem implements Serializable {
    private String title;

    /**
     * Only the title is kept; it is null when absent.
     */
    public String getTitle() {
        return title;
    }
}
