/*
 * Describes one menu entry read from JSON with Gson. Each mapped field has @SerializedName and
 * @Expose, while image is a local-only value with neither annotation. Several JSON keys differ
 * from the field names.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//菜单项目实体类 
public class MenuItem implements Serializable{  
	
	@SerializedName("icon") 
    @Expose
	private String icon;			
	/**
	 * The requirement flags are ints rather than booleans, so the JSON must carry numbers; an
	 * absent key leaves 0.
	 */
	@SerializedName("isLogin") 
    @Expose
	private int isLogin;			//是否要求登录 
	@SerializedName("isUpgrade") 
    @Expose
	private int isUpgrade;			//是否要求升级 
	@SerializedName("isOauth") 
    @Expose
	private int isOauth;			//是否要求授权 
	@SerializedName("isJumpAli") 
    @Expose
	private int isJumpAli;			//是否跳转到支付宝 
	@SerializedName("link") 
    @Expose
	private String link;			//链接 
    /**
     * JSON key title maps to field text, and subtitle and subtitleClr map to remark and
     * remarkColor; renaming the fields keeps these key names.
     */
    @SerializedName("title") 
    @Expose
	private String text;			//标题 
    @SerializedName("subtitle") 
    @Expose
	private String remark;			//提示 
    @SerializedName("subtitleClr") 
    @Expose
	private String remarkColor;		//提示颜色
    
    /**
     * Not annotated, so a Gson built with excludeFieldsWithoutExposeAnnotation skips it; without
     * that setting Gson maps it under the key image.
     */
    private int image;				//ICON图片（本地）
    /**
     * The message count is a String, so callers must parse it before any numeric check; it is null
     * when the key is absent.
     */
    @SerializedName("newMsgNum") 
    @Expose
    String newMsgNum;				//新消息数量
    
	public String getIcon() {
		return icon;
	}
	public int getImage() {
		return image;
	}
	public int getIsJumpAli() {
		return isJumpAli;
	}
	public int getIsLogin() {
		return isLogin;
	}
	public int getIsOauth() {
		return isOauth;
	}
	public int getIsUpgrade() {
		return isUpgrade;
	}
	public String getLink() {
		return link;
	}
	public String getNewMsgNum() {
		return newMsgNum;
	}
	public String getRemark() {
		return remark;
	}
	public String getRemarkColor() {
		return remarkColor;
	}
	public String getText() {
		return text;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public void setIsJumpAli(int isJumpAli) {
		this.isJumpAli = isJumpAli;
	}
	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}
	public void setIsOauth(int isOauth) {
		this.isOauth = isOauth;
	}
	public void setIsUpgrade(int isUpgrade) {
		this.isUpgrade = isUpgrade;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setNewMsgNum(String newMsgNum) {
		this.newMsgNum = newMsgNum;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRemarkColor(String remarkColor) {
		this.remarkColor = remarkColor;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	
  
}
