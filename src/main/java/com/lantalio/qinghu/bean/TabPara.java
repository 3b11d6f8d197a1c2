/*
 * Holds two text values, type and typeid, through plain getters and setters; both start null, and
 * nothing links one to the other.
 */
package com.lantalio.qinghu.bean;

public class TabPara {
    private String type;
    private String typeid;

    public String getType() {
        return type;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
