/*
 * Holds ten text fields for one list entry, named for an avatar, nickname, phone, registration
 * time and day and month figures, each passed through unchanged by plain getters and setters with
 * no checks.
 */
package com.lantalio.qinghu.bean;

public class LeaderIncomeListBean {

    private String avatar;
    /**
     * dayMoney, dayNumber, monthMoney and monthNumber are all Strings, so summing or comparing
     * them needs parsing by the caller, and plain string comparison would order "10" before "9".
     */
    private String dayMoney;
    private String dayNumber;
    private String id;
    private String monthMoney;
    private String monthNumber;
    private String nickName;
    private String phone;
    /**
     * progress is also text, and nothing here bounds it to a range, so any value a setter receives
     * is kept.
     */
    private String progress;
    /**
     * registerTime is kept as raw text with no date parsing, so its format is whatever was set.
     */
    private String registerTime;

    public String getAvatar() {
        return avatar;
    }

    public String getDayMoney() {
        return dayMoney;
    }

    public String getDayNumber() {
        return dayNumber;
    }

    public String getId() {
        return id;
    }

    public String getMonthMoney() {
        return monthMoney;
    }

    public String getMonthNumber() {
        return monthNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProgress() {
        return progress;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDayMoney(String dayMoney) {
        this.dayMoney = dayMoney;
    }

    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMonthMoney(String monthMoney) {
        this.monthMoney = monthMoney;
    }

    public void setMonthNumber(String monthNumber) {
        this.monthNumber = monthNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}
