/*
 * Bundles one user's profile response: a UserInfo record, several nested info objects, a fan
 * count, two nullable Long ids and a boolean flag, on top of the BaseResponse status and message.
 * Nested objects stay null until set.
 */
package app.dto;

import java.io.Serializable;

public class UserProfileResponse extends BaseResponse implements Serializable  {
    private UserDrawInfo drawInfo;

    /**
     * fansCount and wechatBinded are primitives, so an absent value reads as 0 or false rather
     * than null.
     */
    private int fansCount;
    
    private PointInfo pointInfo;          // 积分信息

    private UserGold gold;
    
    /**
     * The field and its accessors are spelled refoundInfo while the type is RefundInfo; a
     * serializer that uses the field or getter name expects refoundInfo.
     */
    private RefundInfo refoundInfo;

    /**
     * Boxed Long, so these ids can be null; unboxing one into a long without a check throws
     * NullPointerException.
     */
    private Long taobaoRelationId;
    
    private Long taobaoSpecialId;

    /**
     * The field, getter and setter all carry the DTO suffix, so the property name is
     * userAccountInfoDTO.
     */
    private UserAccountInfo userAccountInfoDTO;
    
    private UserExpandInfo userExpandInfo;

    private UserInfo userInfo;

    private UserLevel userLevel;
    
    private boolean wechatBinded;

	public UserDrawInfo getDrawInfo() {
		return drawInfo;
	}

	public int getFansCount() {
		return fansCount;
	}

	public UserGold getGold() {
		return gold;
	}

	public PointInfo getPointInfo() {
		return pointInfo;
	}

	public RefundInfo getRefoundInfo() {
		return refoundInfo;
	}

	public Long getTaobaoRelationId() {
		return taobaoRelationId;
	}

	public Long getTaobaoSpecialId() {
		return taobaoSpecialId;
	}

	public UserAccountInfo getUserAccountInfoDTO() {
		return userAccountInfoDTO;
	}

	public UserExpandInfo getUserExpandInfo() {
		return userExpandInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public UserLevel getUserLevel() {
		return userLevel;
	}

	public boolean isWechatBinded() {
		return wechatBinded;
	}

	public void setDrawInfo(UserDrawInfo drawInfo) {
		this.drawInfo = drawInfo;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setGold(UserGold gold) {
		this.gold = gold;
	}

	public void setPointInfo(PointInfo pointInfo) {
		this.pointInfo = pointInfo;
	}

	public void setRefoundInfo(RefundInfo refoundInfo) {
		this.refoundInfo = refoundInfo;
	}

	public void setTaobaoRelationId(Long taobaoRelationId) {
		this.taobaoRelationId = taobaoRelationId;
	}

	public void setTaobaoSpecialId(Long taobaoSpecialId) {
		this.taobaoSpecialId = taobaoSpecialId;
	}

	public void setUserAccountInfoDTO(UserAccountInfo userAccountInfoDTO) {
		this.userAccountInfoDTO = userAccountInfoDTO;
	}

	public void setUserExpandInfo(UserExpandInfo userExpandInfo) {
		this.userExpandInfo = userExpandInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setUserLevel(UserLevel userLevel) {
		this.userLevel = userLevel;
	}

	public void setWechatBinded(boolean wechatBinded) {
		this.wechatBinded = wechatBinded;
	}
    
    
    
}
