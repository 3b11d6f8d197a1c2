/*
 * Bean for a detail view with a title, detail text, a link, a list of MenuItem and a list of
 * TipItem, mapped to JSON by Gson annotations.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DetailInfo implements Serializable {

    private String title;
    /**
     * Gson reads and writes this field under the JSON key link rather than detailLink.
     */
    @SerializedName("link")
    @Expose
    private String detailLink;
    private String detail;
    @SerializedName("list")
    @Expose
    private List<MenuItem> list;

    @SerializedName("tips")
    @Expose
    List<TipItem> tips;

    public DetailInfo(List<MenuItem> list) {
        this.list = list;
    }

    public DetailInfo(List<MenuItem> list, List<TipItem> tips) {
        this.list = list;
        this.tips = tips;
    }

    public DetailInfo() {

    }

    public String getDetail() {
        return detail;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public List<MenuItem> getList() {
        return list;
    }

    public List<TipItem> getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public void setList(List<MenuItem> list) {
        this.list = list;
    }

    public void setTips(List<TipItem> tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
