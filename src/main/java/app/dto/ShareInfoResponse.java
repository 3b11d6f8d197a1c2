/*
 * Share data response: an invite code, background images as BannerPara items, a text template and
 * the user id, plus the BaseResponse status fields.
 */
package app.dto;

import com.lantalio.qinghu.bean.BannerPara;

import java.util.List;

public class ShareInfoResponse extends BaseResponse{
	private String inviteCode;
	/**
	 * Reuses BannerPara, the same item type that BannerParam lists.
	 */
	private List<BannerPara> shareBackgrounds;
	private String shareTextTemplate;
	/**
	 * Boxed Long, so a missing user id stays null rather than becoming 0.
	 */
	private Long userId;
	
	public String getInviteCode() {
		return inviteCode;
	}
	public List<BannerPara> getShareBackgrounds() {
		return shareBackgrounds;
	}
	public String getShareTextTemplate() {
		return shareTextTemplate;
	}
	public Long getUserId() {
		return userId;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public void setShareBackgrounds(List<BannerPara> shareBackgrounds) {
		this.shareBackgrounds = shareBackgrounds;
	}
	public void setShareTextTemplate(String shareTextTemplate) {
		this.shareTextTemplate = shareTextTemplate;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	
}
