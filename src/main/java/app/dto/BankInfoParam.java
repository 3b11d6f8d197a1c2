/*
 * Holds one BankInfo record in the field para, on top of BaseResponse2.
 */
package app.dto;

import com.lantalio.qinghu.bean.BankInfo;

//获取用户银行信息
public class BankInfoParam extends BaseResponse2 {
	BankInfo para;

	public BankInfo getPara() {
		return para;
	}

	public void setPara(BankInfo para) {
		this.para = para;
	}
	
}
