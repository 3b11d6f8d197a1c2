/*
 * Extends BaseResponse2 with a list of TabPara entries under para, stored by reference and null
 * until set.
 */
package app.dto;

import com.lantalio.qinghu.bean.TabPara;

import java.util.List;

public class TabParaResponse extends BaseResponse2{
    private List<TabPara> para ;

    public List<TabPara> getPara() {
        return para;
    }

    public void setPara(List<TabPara> para) {
        this.para = para;
    }
}
