package app.data.model.request;

/**
 * Activity goods list body: page number, page size and an optional keyword.
 */
public class SearchRequest {
    /**
     * These are primitives, unlike SearchParams, so an unset page number or size is 0, never null.
     */
    private long pageNum;
    private int pageSize;
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
