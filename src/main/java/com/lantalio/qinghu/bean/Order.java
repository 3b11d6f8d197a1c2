/*
 * Holds four text values, je, jl_time, keywords and txt, each stored and returned unchanged
 * through a getter and setter. None is validated or parsed, so jl_time stays whatever text was
 * set, and every field is null until set.
 */
package com.lantalio.qinghu.bean;

public class Order {
    private String je;
    private String jl_time;
    private String keywords;
    private String txt;

    public String getJe() {
        return je;
    }

    public String getJl_time() {
        return jl_time;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getTxt() {
        return txt;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public void setJl_time(String jl_time) {
        this.jl_time = jl_time;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
