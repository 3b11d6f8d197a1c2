package app.data.model.request;

import java.util.Map;

/**
 * Goods search body: sort field and direction, keyword, extra ids (specialId, relationId) and
 * paging. The page size stays null unless set, so it is then left out of the JSON.
 */
public class SearchParams {
    private String sort;
    private String sortDir;
    private String keyword;
    /**
     * Holds the extra ids, keyed for example as specialId and relationId.
     */
    private Map<String, String> extParam;
    /**
     * Boxed like pageSize, so it is null until set. The setters box a primitive, so a set value is
     * never null.
     */
    private Long pageNum;
    private Long pageSize;

    public Map<String, String> getExtParam() {
        return extParam;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSortDir(String sortDir) {
        this.sortDir = sortDir;
    }
}
