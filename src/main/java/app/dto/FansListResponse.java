/*
 * Carries a list of MemberInfo records and three integer fan counts alongside the BaseResponse
 * status fields; the counts are stored apart from the list and do not follow its size.
 */
package app.dto;

import java.util.List;

/**
 * 粉丝列表响应
 */
public class FansListResponse extends BaseResponse {  
	private List<MemberInfo> fansInfos; 
	/**
	 * Primitive ints default to 0 when absent, so a real 0 cannot be told apart from a missing
	 * count.
	 */
	private int totalAllFans;
	private int totalFans;
	private int validFans;
	
	public List<MemberInfo> getFansInfos() {
		return fansInfos;
	}
	public int getTotalAllFans() {
		return totalAllFans;
	}
	public int getTotalFans() {
		return totalFans;
	}
	public int getValidFans() {
		return validFans;
	}
	public void setFansInfos(List<MemberInfo> fansInfos) {
		this.fansInfos = fansInfos;
	}
	public void setTotalAllFans(int totalAllFans) {
		this.totalAllFans = totalAllFans;
	}
	public void setTotalFans(int totalFans) {
		this.totalFans = totalFans;
	}
	public void setValidFans(int validFans) {
		this.validFans = validFans;
	}
	
	
	
	
	
}
