/*
 * Holds one user's coin balance figures as nullable Long values, plus a validity flag and a user
 * link, with identity decided by id alone. equals and hashCode both read only getId. Two instances
 * of the exact class with the same id therefore match even if every amount differs, and an
 * instance without an id equals nothing but itself.
 */
package app.dto;

import java.io.Serializable;
import java.util.Objects;

public class GoldInfo2 implements Serializable {
    /**
     * The only field used by equals and hashCode. Leave it unchanged while an instance sits in a
     * HashSet or serves as a HashMap key, or lookups will miss it.
     */
    private Long id;
    /**
     * 累计收入
     */
    private Long totalAmount;
    /**
     * 最近进账
     */
    private Long recentEnroll;
    /**
     * 最近出账
     */
    private Long recentOutroll;
    /**
     * 不可提现
     */
    private Long uncheckAmount;
    /**
     * 可提现金
     */
    private Long leftAmount;
    /**
     * 今日进账
     */
    private Long todayAmount;
    /**
     * 昨日收入
     */
    private Long yesterdayAmount;
    /**
     * 是否有效
     */
    private Boolean valid;

    /**
     * 关联用户
     */
    private Long userId;

    /**
     * 用户名
     */
    private String userName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a GoldInfo2 even when
        // the ids are the same.
        if (o == null || GoldInfo2.class != o.getClass()) {
            return false;
        }
        GoldInfo2 goldInfo = (GoldInfo2) o;
        // If either id is null the result is false. For example, two new instances with no id set
        // are unequal, although hashCode gives both of them 0.
        if(goldInfo.getId() == null || getId() == null) {
            return false;
        }
        return Objects.equals(getId(), goldInfo.getId());
    }


    public Long getId() {
        return id;
    }

    public Long getLeftAmount() {
        return leftAmount;
    }

    public Long getRecentEnroll() {
        return recentEnroll;
    }

    public Long getRecentOutroll() {
        return recentOutroll;
    }

    public Long getTodayAmount() {
        return todayAmount;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public Long getUncheckAmount() {
        return uncheckAmount;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Long getYesterdayAmount() {
        return yesterdayAmount;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which is consistent with equals: equal objects share an id and
        // therefore share a hash.
        return Objects.hashCode(getId());
    }

    /**
     * Returns the boxed Boolean, which may be null; unboxing it in an if statement without a null
     * check throws NullPointerException.
     */
    public Boolean isValid() {
        return valid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLeftAmount(Long leftAmount) {
        this.leftAmount = leftAmount;
    }

    public void setRecentEnroll(Long recentEnroll) {
        this.recentEnroll = recentEnroll;
    }

    public void setRecentOutroll(Long recentOutroll) {
        this.recentOutroll = recentOutroll;
    }

    public void setTodayAmount(Long todayAmount) {
        this.todayAmount = todayAmount;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUncheckAmount(Long uncheckAmount) {
        this.uncheckAmount = uncheckAmount;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public void setYesterdayAmount(Long yesterdayAmount) {
        this.yesterdayAmount = yesterdayAmount;
    }

    @Override
    public String toString() {
        // Builds the text from the getters, so null fields print as the word null. valid and
        // userName are wrapped in single quotes, while the amounts are not.
        return "GoldInfoDTO{" +
                "id=" + getId() +
                ", totalAmount=" + getTotalAmount() +
                ", recentEnroll=" + getRecentEnroll() +
                ", recentOutroll=" + getRecentOutroll() +
                ", uncheckAmount=" + getUncheckAmount() +
                ", leftAmount=" + getLeftAmount() +
                ", todayAmount=" + getTodayAmount() +
                ", yesterdayAmount=" + getYesterdayAmount() +
                ", valid='" + isValid() + '\'' +
                ", userId=" + getUserId() +
                ", userName='" + getUserName() + '\'' +
                '}';
    }
}
