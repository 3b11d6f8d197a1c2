package app.net.paging;

import java.util.List;

/**
 * Base of the paged loaders. A subclass creates {@link #pageInfo}, loads a page in
 * {@link #loadData()}, hands it to {@link #updatePage} and tells the listener with
 * {@link #notifyListener}.
 */
public abstract class PageLoader<T> {

    /**
     * A subclass must set this before loadNextPage, which reads it without a null check.
     */
    protected PageInfo<T> pageInfo;
    private OnPageLoadListener<T> listener;
    private boolean loading;

    /**
     * Loads the next page.
     */
    protected abstract void loadData();

    /**
     * Loads the next page while more may follow.
     */
    public void loadNextPage() {
        // When no more pages may follow, nothing is loaded and the listener is not told.
        if (pageInfo.hasMore()) {
            // Set before loadData, so a loadData that notifies at once still ends with loading
            // false.
            loading = true;
            loadData();
        }
    }

    /**
     * Goes back to the first page, which the next {@link #loadNextPage()} loads again, and tells
     * the listener with no params, which the listeners take as a failed load.
     */
    protected void loadFirstPage() {
        // The state is reset before the listener runs, so it sees an empty page and a load count
        // of 0.
        pageInfo.reset();
        notifyListener(null);
    }

    protected void updatePage(List<T> page, boolean hasMore) {
        pageInfo.update(page, hasMore);
    }

    public void notifyListener(PageParams params) {
        // Cleared before the listener runs, so the listener can start the next load. It is cleared
        // even when no listener is set.
        loading = false;
        if (listener != null) {
            listener.onPageLoaded(pageInfo, params);
        }
    }

    /**
     * True from a page request going out until its page or its failure is handed on.
     */
    public boolean isLoading() {
        return loading;
    }

    public PageInfo<T> getPageInfo() {
        return pageInfo;
    }

    public void setOnPageLoadListener(OnPageLoadListener<T> listener) {
        this.listener = listener;
    }

    public interface OnPageLoadListener<T> {
        void onPageLoaded(PageInfo<T> pageInfo, PageParams params);
    }
}
