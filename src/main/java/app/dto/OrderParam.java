/*
 * Holds a list of Order records in the field para, extending BaseResponse2.
 */
package app.dto;

import com.lantalio.qinghu.bean.Order;

import java.util.List;

/** 订单 */
public class OrderParam extends BaseResponse2{
	List<Order> para;

	public List<Order> getPara() {
		return para;
	}

	public void setPara(List<Order> para) {
		this.para = para;
	}
	
	

	
	
}
