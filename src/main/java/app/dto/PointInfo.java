/*
 * Holds one stored-amount record for a user: an id, the remaining, total, recently added, recently
 * removed and withdrawn amounts, a validity flag and the owning user id. Every field is a wrapper
 * type, so each one may be null. Identity rests on id alone, since equals and hashCode read
 * nothing else, while toString prints every field.
 */
package app.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * 会员储蓄表.
 * 
 */
public class PointInfo implements Serializable {

	private Long id; // 主键
	/**
	 * Amounts are Double, so sums carry binary rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private Double leftAmount; // 储蓄余额
	private Double totalAmount; // 总储蓄金额
	private Double recentEnroll; // 最近聚集
	private Double recentOutroll; // 最近排出
	private Double totalDraw; // 总计提现
	private Boolean valid; // 是否有效
	private Long userId; // 用户主键

	public Long getId() {
		return id;
	}

	public Double getLeftAmount() {
		return leftAmount;
	}

	public Double getRecentEnroll() {
		return recentEnroll;
	}

	public Double getRecentOutroll() {
		return recentOutroll;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public Double getTotalDraw() {
		return totalDraw;
	}

	public Long getUserId() {
		return userId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLeftAmount(Double leftAmount) {
		this.leftAmount = leftAmount;
	}

	public void setRecentEnroll(Double recentEnroll) {
		this.recentEnroll = recentEnroll;
	}

	public void setRecentOutroll(Double recentOutroll) {
		this.recentOutroll = recentOutroll;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalDraw(Double totalDraw) {
		this.totalDraw = totalDraw;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * Returns the Boolean wrapper, which may be null, and unboxing a null result in a condition
	 * throws NullPointerException.
	 */
	public Boolean isValid() {
		return valid;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	@Override
	public String toString() {
		// Prints valid inside quotes, and a null field prints as null.
		return "PointInfoDTO{" +
				"id=" + getId() +
				", leftAmount=" + getLeftAmount() +
				", totalAmount=" + getTotalAmount() +
				", recentEnroll=" + getRecentEnroll() +
				", recentOutroll=" + getRecentOutroll() +
				", totalDraw=" + getTotalDraw() +
				", valid='" + isValid() + '\'' +
				", userId=" + getUserId() +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Matches the exact class, so an instance of a subclass never equals a PointInfo.
		if (o == null || PointInfo.class != o.getClass()) return false;
		PointInfo pointInfo = (PointInfo) o;
		// Two distinct records with no id are never equal, even when all other fields match; the
		// same instance still is, through the identity check above.
		if (pointInfo.getId() == null || this.getId() == null) return false;

		return Objects.equals(this.getId(), pointInfo.getId());
	}

	@Override
	public int hashCode() {
		// Stays consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
		// Because id is mutable, changing it after the record is placed in a HashSet or used as a
		// HashMap key leaves the record in the wrong bucket.
		return Objects.hashCode(this.getId());
	}
}
