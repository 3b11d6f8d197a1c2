/*
 * Holds nine text fields, passed unchanged through plain getters and setters: userid plus two
 * parallel groups of four, gwjf_ and jf_, each with cur, lastday, today and used entries.
 */
package com.lantalio.qinghu.bean;

public class WalletPara {

    /**
     * The gwjf_ values are Strings, so any totals or comparisons need parsing, and nothing here
     * keeps cur, today, lastday and used consistent with each other.
     */
    private String gwjf_cur;
    private String gwjf_lastday;
    private String gwjf_today;
    private String gwjf_used;
    /**
     * The jf_ group mirrors gwjf_ with the same four suffixes and the same lack of checks, so code
     * that handles one group can follow the same pattern for the other.
     */
    private String jf_cur;
    private String jf_lastday;
    private String jf_today;
    private String jf_used;
    private String userid;

    public String getGwjf_cur() {
        return gwjf_cur;
    }

    public String getGwjf_lastday() {
        return gwjf_lastday;
    }

    public String getGwjf_today() {
        return gwjf_today;
    }

    public String getGwjf_used() {
        return gwjf_used;
    }

    public String getJf_cur() {
        return jf_cur;
    }

    public String getJf_lastday() {
        return jf_lastday;
    }

    public String getJf_today() {
        return jf_today;
    }

    public String getJf_used() {
        return jf_used;
    }

    public String getUserid() {
        return userid;
    }

    public void setGwjf_cur(String gwjf_cur) {
        this.gwjf_cur = gwjf_cur;
    }

    public void setGwjf_lastday(String gwjf_lastday) {
        this.gwjf_lastday = gwjf_lastday;
    }

    public void setGwjf_today(String gwjf_today) {
        this.gwjf_today = gwjf_today;
    }

    public void setGwjf_used(String gwjf_used) {
        this.gwjf_used = gwjf_used;
    }

    public void setJf_cur(String jf_cur) {
        this.jf_cur = jf_cur;
    }

    public void setJf_lastday(String jf_lastday) {
        this.jf_lastday = jf_lastday;
    }

    public void setJf_today(String jf_today) {
        this.jf_today = jf_today;
    }

    public void setJf_used(String jf_used) {
        this.jf_used = jf_used;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
