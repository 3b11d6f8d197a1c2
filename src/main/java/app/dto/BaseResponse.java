/*
 * Base for server responses. The status is a string code. Factory methods build error, token-error
 * and ok responses, and isSuccess compares status against the ok code.
 */
package app.dto;

import java.io.Serializable;

/**
 * 从服务端获取的响应基类
 *
 */
public class BaseResponse implements Serializable {
	private String status;
    private String msg;
    private String session;
    private String extraData;
    
    
    
	/**
	 * Status "-1" marks a generic error, so isSuccess returns false for it.
	 */
	public static BaseResponse error(String msg) {
		BaseResponse r = new BaseResponse();
		r.setMsg(msg);
		r.setStatus("-1");
		return r;
	}
	
	/**
	 * Sets status "403" but leaves msg null, so callers that show msg must handle null.
	 */
	public static BaseResponse errorToken() {
		BaseResponse r = new BaseResponse();
		r.setStatus("403");
		return r;
	}
	
	public static BaseResponse ok() {
		BaseResponse r = new BaseResponse();
		r.setMsg("ok");
		r.setStatus("200");
		return r;
	}

	

	public String getExtraData() {
		return extraData;
	}

	public String getMsg() {
		return msg;
	}

	public String getSession() {
		return session;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Status "200" counts as success, as in {@link #ok()}; subclasses with another rule override it.
	 */
	public boolean isSuccess() {
		// Comparing from the literal side makes a null status return false rather than throw.
		return "200".equals(status);
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setStatus(String status) {
		this.status = status;
	}
    
    
    
}
