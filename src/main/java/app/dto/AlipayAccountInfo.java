/*
 * Carries a server response that adds an account string, a real name and a drawable amount to the
 * status and message fields it inherits from BaseResponse.
 */
package app.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class AlipayAccountInfo extends BaseResponse implements Serializable {
	
	private String alipayAccount;
	private String realName;
	/**
	 * BigDecimal keeps the amount exact; it is null until set.
	 */
	private BigDecimal canDraw;
	public String getAlipayAccount() {
		return alipayAccount;
	}
	public BigDecimal getCanDraw() {
		return canDraw;
	}
	public String getRealName() {
		return realName;
	}
	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}
	public void setCanDraw(BigDecimal canDraw) {
		this.canDraw = canDraw;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	
	
}
