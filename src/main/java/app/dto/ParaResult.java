/*
 * Wraps a list of CouponItem under the field para on top of BaseResponse2; null until set.
 */
package app.dto;

import java.util.List;

public class ParaResult extends BaseResponse2 {


    private List<CouponItem> para;

    public List<CouponItem> getPara() {
        return para;
    }

    public void setPara(List<CouponItem> para) {
        this.para = para;
    }
}
