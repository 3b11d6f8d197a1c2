/*
 * Carries four text values for one banner entry through unchecked getters and setters; every value
 * starts null and is returned exactly as it was stored.
 */
package com.lantalio.qinghu.bean;

public class BannerPara {
    private String detail;
    private String herf;
    private String pic_url;
    private String text;

    public String getDetail() {
        return detail;
    }

    public String getHerf() {
        return herf;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getText() {
        return text;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHerf(String herf) {
        this.herf = herf;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setText(String text) {
        this.text = text;
    }
}
