/*
 * Carries a list of BannerPara items in the field para of a BaseResponse2 subclass.
 */
package app.dto;

import com.lantalio.qinghu.bean.BannerPara;

import java.util.List;

public class BannerParam extends BaseResponse2{
	private List<BannerPara> para;

	public List<BannerPara> getPara() {
		return para;
	}

	public void setPara(List<BannerPara> para) {
		this.para = para;
	}
	
 
}
