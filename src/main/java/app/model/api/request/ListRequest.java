package app.model.api.request;

/**
 * Content list body: the category id and the page, both sent as strings.
 */
public class ListRequest {
    private String typeId;
    private String page;

    /**
     * Sent as a string, so callers pass for example "1", not the number.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
