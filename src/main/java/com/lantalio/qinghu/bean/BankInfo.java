/*
 * Holds six text fields about a bank card and its holder, each read and written through a plain
 * getter and setter pair with no checks, conversion or defaults, so every field is null until it
 * is set.
 */
package com.lantalio.qinghu.bean;

public class BankInfo {
    /**
     * The six fields are independent of each other, and nothing here ties userid to the other
     * values, so callers must keep them consistent.
     */
    private String uname;
    private String cardnum;
    private String remark;
    private String personid;
    private String mobile;
    private String userid;

    public String getCardnum() {
        return cardnum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPersonid() {
        return personid;
    }

    public String getRemark() {
        return remark;
    }

    public String getUname() {
        return uname;
    }

    public String getUserid() {
        return userid;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
