/*
 * Describes one fan record: identity (id, login, nickname, picture), whether the fan is direct and
 * when they joined, a score with its upgrade target, and invite counts and rebate amounts for
 * today and for this month. Only getters and setters sit here, with no checks and no derived
 * values, so any total must be filled in by whoever builds the object.
 */
package app.dto;

import java.math.BigDecimal;
import java.util.Date;

public class MemberInfo {

	/**
	 * A Long wrapper, so it can be null when not supplied; compare ids with equals, since == on
	 * boxed Longs outside the cached range compares references.
	 */
	private Long userId;

	private String login;

	private String userNickName;

	private String userPic;

	private boolean directFans; // 是否直属粉丝
	/**
	 * A mutable java.util.Date; the getter returns the stored instance, so changing it afterwards
	 * changes this record too.
	 */
	private Date createDate; // 入粉时间

	/**
	 * The scores and counts are primitive ints that default to 0 when unset, while the rebate
	 * amounts are BigDecimal and stay null, so callers must null-check them before doing
	 * arithmetic.
	 */
	private int commandScore; // 战斗力
	private int commanderTarget; // 队长升级目标

	private int todayInvite; // 今天粉丝邀请
	/**
	 * Compare amounts with compareTo, because BigDecimal.equals also compares scale and treats 1.0
	 * and 1.00 as different.
	 */
	private BigDecimal todayRefound; // 今天粉丝返利

	private int thisMonthInvite; // 本月粉丝邀请
	private BigDecimal thisMonthRefound; // 本月粉丝返利

    public int getCommandScore() {
        return commandScore;
    }

    public int getCommanderTarget() {
        return commanderTarget;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getLogin() {
        return login;
    }

    public int getThisMonthInvite() {
        return thisMonthInvite;
    }

    public BigDecimal getThisMonthRefound() {
        return thisMonthRefound;
    }

    public int getTodayInvite() {
        return todayInvite;
    }

    public BigDecimal getTodayRefound() {
        return todayRefound;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPic() {
        return userPic;
    }

    public boolean isDirectFans() {
        return directFans;
    }

    public void setCommandScore(int commandScore) {
        this.commandScore = commandScore;
    }

    public void setCommanderTarget(int commanderTarget) {
        this.commanderTarget = commanderTarget;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDirectFans(boolean directFans) {
        this.directFans = directFans;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setThisMonthInvite(int thisMonthInvite) {
        this.thisMonthInvite = thisMonthInvite;
    }

    public void setThisMonthRefound(BigDecimal thisMonthRefound) {
        this.thisMonthRefound = thisMonthRefound;
    }

    public void setTodayInvite(int todayInvite) {
        this.todayInvite = todayInvite;
    }

    public void setTodayRefound(BigDecimal todayRefound) {
        this.todayRefound = todayRefound;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
