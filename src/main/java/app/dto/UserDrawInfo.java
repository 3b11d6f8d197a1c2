/*
 * Serializable bean of per-user amounts kept as BigDecimal: five refound figures and five gold
 * figures alongside id, userId and userName. Identity comes from id alone, and toString prints
 * every field.
 */
package app.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public class UserDrawInfo implements Serializable {
    /**
     * Only field that equals and hashCode read; two records with equal amounts but different ids
     * are unequal.
     */
    private Long id;
    private Long userId;
    /**
     * Plain text, printed in quotes by toString.
     */
    private String userName;
    /**
     * Each BigDecimal amount stays null until set, so callers doing arithmetic on a getter result
     * must handle null first.
     */
    private BigDecimal refoundAvailable;
    private BigDecimal refoundToday;
    private BigDecimal refoundMonth;
    private BigDecimal refoundLastMonth;
    private BigDecimal refoundTotalDraw;
    /**
     * Gold amounts follow the same rules as the refound ones: nullable, with no range check, and
     * any scale is accepted.
     */
    private BigDecimal goldAvailable;
    private BigDecimal goldToday;
    private BigDecimal goldMonth;
    /**
     * Set independently of goldAvailable; no code here relates the two values.
     */
    private BigDecimal goldCanDraw;
    private BigDecimal goldTotalDraw;

    /**
     * Requires the exact UserDrawInfo class and equal non-null ids. Amounts are never compared, so
     * BigDecimal scale has no effect here, even though BigDecimal.equals treats 1.0 and 1.00 as
     * different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != UserDrawInfo.class) return false;
        final UserDrawInfo other = (UserDrawInfo) o;
        if (other.getId() == null || getId() == null) return false;
        return Objects.equals(getId(), other.getId());
    }

    public BigDecimal getGoldAvailable() {
        return goldAvailable;
    }

    public BigDecimal getGoldCanDraw() {
        return goldCanDraw;
    }

    public BigDecimal getGoldMonth() {
        return goldMonth;
    }

    public BigDecimal getGoldToday() {
        return goldToday;
    }

    public BigDecimal getGoldTotalDraw() {
        return goldTotalDraw;
    }

    public Long getId() {
        return id;
    }

    public BigDecimal getRefoundAvailable() {
        return refoundAvailable;
    }

    public BigDecimal getRefoundLastMonth() {
        return refoundLastMonth;
    }

    public BigDecimal getRefoundMonth() {
        return refoundMonth;
    }

    public BigDecimal getRefoundToday() {
        return refoundToday;
    }

    public BigDecimal getRefoundTotalDraw() {
        return refoundTotalDraw;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Hashes id only, 0 when null, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    /**
     * BigDecimal is immutable, so a caller keeping the passed value cannot change this field
     * afterwards.
     */
    public void setGoldAvailable(BigDecimal goldAvailable) {
        this.goldAvailable = goldAvailable;
    }

    public void setGoldCanDraw(BigDecimal goldCanDraw) {
        this.goldCanDraw = goldCanDraw;
    }

    public void setGoldMonth(BigDecimal goldMonth) {
        this.goldMonth = goldMonth;
    }

    public void setGoldToday(BigDecimal goldToday) {
        this.goldToday = goldToday;
    }

    public void setGoldTotalDraw(BigDecimal goldTotalDraw) {
        this.goldTotalDraw = goldTotalDraw;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRefoundAvailable(BigDecimal refoundAvailable) {
        this.refoundAvailable = refoundAvailable;
    }

    public void setRefoundLastMonth(BigDecimal refoundLastMonth) {
        this.refoundLastMonth = refoundLastMonth;
    }

    public void setRefoundMonth(BigDecimal refoundMonth) {
        this.refoundMonth = refoundMonth;
    }

    public void setRefoundToday(BigDecimal refoundToday) {
        this.refoundToday = refoundToday;
    }

    public void setRefoundTotalDraw(BigDecimal refoundTotalDraw) {
        this.refoundTotalDraw = refoundTotalDraw;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Concatenation calls BigDecimal.toString, which may use exponent notation: an amount built as
     * new BigDecimal("1E+3") prints as 1E+3, not 1000. Null amounts print as null.
     */
    @Override
    public String toString() {
        return "UserDrawInfoDTO{" +
                "id=" + getId() +
                ", userId=" + getUserId() +
                ", userName='" + getUserName() + '\'' +
                ", refoundAvailable=" + getRefoundAvailable() +
                ", refoundToday=" + getRefoundToday() +
                ", refoundMonth=" + getRefoundMonth() +
                ", refoundLastMonth=" + getRefoundLastMonth() +
                ", refoundTotalDraw=" + getRefoundTotalDraw() +
                ", goldAvailable=" + getGoldAvailable() +
                ", goldToday=" + getGoldToday() +
                ", goldMonth=" + getGoldMonth() +
                ", goldCanDraw=" + getGoldCanDraw() +
                ", goldTotalDraw=" + getGoldTotalDraw() +
                '}';
    }
}
