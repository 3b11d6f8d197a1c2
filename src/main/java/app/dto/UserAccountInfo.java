/*
 * Serializable bean linking a userId to account handles such as wechat, phone, alipayid and weibo,
 * plus two numeric Long ids; identity comes from id alone.
 */
package app.dto;

import java.io.Serializable;
import java.util.Objects;

public class UserAccountInfo implements Serializable {
    /**
     * Sole identity key: equals and hashCode read only this, so two records with the same id but
     * different phones compare equal.
     */
    private Long id;
    private String wechat;
    private String phone;
    private String alipayid;
    private String weibo;
    private Long alipaySpecialId;
    private Long alipayRelationId;
    /**
     * Separate from id and ignored by equals, so two account records for one userId with different
     * ids are unequal.
     */
    private Long userId;

    /**
     * Requires the exact class and equal non-null ids; a null id never equals another object,
     * though this == o still returns true first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != UserAccountInfo.class) return false;
        final UserAccountInfo other = (UserAccountInfo) o;
        if (other.getId() == null || getId() == null) return false;
        return Objects.equals(getId(), other.getId());
    }

    public Long getAlipayRelationId() {
        return alipayRelationId;
    }

    public Long getAlipaySpecialId() {
        return alipaySpecialId;
    }

    public String getAlipayid() {
        return alipayid;
    }

    public Long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public Long getUserId() {
        return userId;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    /**
     * Hash of id, 0 when id is null.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    public void setAlipayRelationId(Long alipayRelationId) {
        this.alipayRelationId = alipayRelationId;
    }

    public void setAlipaySpecialId(Long alipaySpecialId) {
        this.alipaySpecialId = alipaySpecialId;
    }

    public void setAlipayid(String alipayid) {
        this.alipayid = alipayid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    /**
     * Prints every field, with string fields in single quotes and nulls shown as the text null,
     * e.g. phone='null'.
     */
    @Override
    public String toString() {
        return "UserAccountInfoDTO{" +
                "id=" + getId() +
                ", wechat='" + getWechat() + '\'' +
                ", phone='" + getPhone() + '\'' +
                ", alipayid='" + getAlipayid() + '\'' +
                ", weibo='" + getWeibo() + '\'' +
                ", alipaySpecialId=" + getAlipaySpecialId() +
                ", alipayRelationId=" + getAlipayRelationId() +
                ", userId=" + getUserId() +
                '}';
    }
}
