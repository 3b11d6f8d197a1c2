package app.net.paging;

/**
 * What a page load was, told to the listener with the page: 0 a further page, 1 a first load,
 * 2 a refresh, -1 too frequent. The value is null until set.
 */
public class PageParams {
    /**
     * An Integer, so "not set" (null) stays distinct from 0.
     */
    private Integer value;

    public Integer getValue() {
        return value;
    }

    /**
     * Takes an int, so once set the value cannot go back to null.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
