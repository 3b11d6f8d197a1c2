/*
 * Holds a user's profile fields and two flags stored as nullable Booleans. It keeps a record id
 * and a separate userId. equals and hashCode use only id, so two objects with null id are never
 * equal unless they are the same instance, and hashing the id alone keeps hashCode consistent with
 * equals.
 */
package app.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    private Long id;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 生日
     */
    private Date birthday;

    /**
     * 电子邮件
     */
    private String email;

    /**
     * 性别
     */
    private String gender;

    /**
     * 地址
     */
    private String address;

    /**
     * 头像
     */
    private String pct;

    /**
     * nodraw and valid are boxed Booleans, and their accessors return the boxed value, so null is
     * possible and unboxing it throws.
     */
    private Boolean nodraw;

    /**
     * 是否有效
     */
    private Boolean valid;

    /**
     * id is the only field used by equals and hashCode below; changing it while the object is
     * stored in a hash set breaks lookup.
     */
    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

    /**
     * 登录用户id
     */
    private Long userId;

    /**
     * introductBy, like userId, plays no part in equals or hashCode; only id does.
     */
    private Long introductBy;
    
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPct() {
		return pct;
	}

	public void setPct(String pct) {
		this.pct = pct;
	}

	public Boolean isNodraw() {
        return nodraw;
    }

	public void setNodraw(Boolean nodraw) {
        this.nodraw = nodraw;
    }

	public Boolean isValid() {
        return valid;
    }

	public void setValid(Boolean valid) {
        this.valid = valid;
    }

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	
	public Long getIntroductBy() {
		return introductBy;
	}

	public void setIntroductBy(Long introductBy) {
		this.introductBy = introductBy;
	}
	
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || UserInfo.class != o.getClass()) {
            return false;
        }

        UserInfo entity = (UserInfo) o;
        // Example: two fresh objects with id null and the same nickName compare unequal; set both
        // ids to 7 and they compare equal.
        if (entity.getId() == null || this.getId() == null) {
            return false;
        }
        return Objects.equals(this.getId(), entity.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    @Override
    public String toString() {
        // Prints all eleven fields, with birthday formatted by Date.toString; null fields print as
        // null.
        return "UserInfoDTO{" +
        "id=" + getId() +
        ", nickName='" + getNickName() + '\'' +
        ", birthday='" + getBirthday() + '\'' +
        ", email='" + getEmail() + '\'' +
        ", gender='" + getGender() + '\'' +
        ", address='" + getAddress() + '\'' +
        ", pct='" + getPct() + '\'' +
        ", nodraw='" + isNodraw() + '\'' +
        ", valid='" + isValid() + '\'' +
        ", userId=" + getUserId() +
        ", introductBy=" + getIntroductBy() +
        "}";
    }
}
