/*
 * Serializable bean of a user's expand data, holding two codes, a share link, a timestamp and a
 * user count tied to userId; identity is the id field alone.
 */
package app.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class UserExpandInfo implements Serializable {
    private Long id;
    private String expandCode;
    private String expandMeCode;
    private String myShareLink;
    /**
     * The field and its accessors both use the spelling expandedTIme, so any mapping by name must
     * use it exactly. The setter stores the Date reference itself, so later changes the caller
     * makes to that Date show up here.
     */
    private Date expandedTIme;
    /**
     * Integer, so it can be null when never set; unboxing it to int without a check would throw.
     */
    private Integer expandUserCount;
    private Long userId;

    /**
     * Requires the exact class and equal non-null ids; codes, link and counts are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != UserExpandInfo.class) return false;
        final UserExpandInfo other = (UserExpandInfo) o;
        if (other.getId() == null || getId() == null) return false;
        return Objects.equals(getId(), other.getId());
    }

    public String getExpandCode() {
        return expandCode;
    }

    public String getExpandMeCode() {
        return expandMeCode;
    }

    public Integer getExpandUserCount() {
        return expandUserCount;
    }

    public Date getExpandedTIme() {
        return expandedTIme;
    }

    public Long getId() {
        return id;
    }

    public String getMyShareLink() {
        return myShareLink;
    }

    public Long getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    public void setExpandCode(String expandCode) {
        this.expandCode = expandCode;
    }

    public void setExpandMeCode(String expandMeCode) {
        this.expandMeCode = expandMeCode;
    }

    public void setExpandUserCount(Integer expandUserCount) {
        this.expandUserCount = expandUserCount;
    }

    public void setExpandedTIme(Date expandedTIme) {
        this.expandedTIme = expandedTIme;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMyShareLink(String myShareLink) {
        this.myShareLink = myShareLink;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Prints all fields; expandedTIme goes through Date.toString, so its text follows the default
     * time zone.
     */
    @Override
    public String toString() {
        return "UserExpandInfoDTO{" +
                "id=" + getId() +
                ", expandCode='" + getExpandCode() + '\'' +
                ", expandMeCode='" + getExpandMeCode() + '\'' +
                ", myShareLink='" + getMyShareLink() + '\'' +
                ", expandedTIme='" + getExpandedTIme() + '\'' +
                ", expandUserCount=" + getExpandUserCount() +
                ", userId=" + getUserId() +
                '}';
    }
}
