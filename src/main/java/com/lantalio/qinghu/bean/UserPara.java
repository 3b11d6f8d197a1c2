/*
 * Holds six text fields passed through unchanged by plain getters and setters. None is validated,
 * so a mobile or userheadurl value is kept in whatever form it was set, and every field is null
 * until set.
 */
package com.lantalio.qinghu.bean;

public class UserPara {
    private String imsi;
    private String lgid;
    private String mobile;
    private String userheadurl;
    /**
     * userid is only data here, and nothing in this class checks it against the other fields.
     */
    private String userid;
    private String username;

    public String getImsi() {
        return imsi;
    }

    public String getLgid() {
        return lgid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserheadurl() {
        return userheadurl;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLgid(String lgid) {
        this.lgid = lgid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserheadurl(String userheadurl) {
        this.userheadurl = userheadurl;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
