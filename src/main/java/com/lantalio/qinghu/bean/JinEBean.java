/*
 * Holds three text values, je, je_txt and lbid, each stored and returned unchanged through its
 * getter and setter, and each null until set.
 */
package com.lantalio.qinghu.bean;

public class JinEBean {
    private String je;
    private String je_txt;
    private String lbid;

    public String getJe() {
        return je;
    }

    public String getJe_txt() {
        return je_txt;
    }

    public String getLbid() {
        return lbid;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public void setJe_txt(String je_txt) {
        this.je_txt = je_txt;
    }

    public void setLbid(String lbid) {
        this.lbid = lbid;
    }
}
