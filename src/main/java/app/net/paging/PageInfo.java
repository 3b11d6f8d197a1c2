package app.net.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state: the last loaded page, how many pages were loaded and whether more may follow.
 */
public class PageInfo<T> {
    /** Items asked for per page. */
    private final int pageSize;
    /**
     * Never null: update and reset both replace it with a list.
     */
    private List<T> currentPage = new ArrayList<>();
    private int loadCount;
    private boolean hasMore = true;

    public PageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The items of the last loaded page; empty before the first page and after a failed load.
     */
    public List<T> getCurrentPage() {
        return currentPage;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Takes a loaded page; a null page marks a failed load and is not counted.
     */
    void update(List<T> page, boolean hasMore) {
        // The given list is stored as it is, not copied. hasMore is taken even from a failed load.
        this.currentPage = page == null ? new ArrayList<T>() : page;
        if (page != null) {
            // Only loads that returned a page are counted, and an empty non-null page still
            // counts.
            loadCount++;
        }
        this.hasMore = hasMore;
    }

    void reset() {
        currentPage = new ArrayList<>();
        loadCount = 0;
        // Set back to true so that the next loadNextPage loads again.
        hasMore = true;
    }
}
