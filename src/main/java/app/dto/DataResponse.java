/*
 * Extends BaseResponse with one DetailInfo list, kept as the very list passed to setData, without
 * a null check.
 */
package app.dto;

import java.io.Serializable;
import java.util.List;

public class DataResponse extends BaseResponse implements Serializable {
    private List<DetailInfo> data;

    public List<DetailInfo> getData() {
        return data;
    }

    public void setData(List<DetailInfo> data) {
        this.data = data;
    }
}
