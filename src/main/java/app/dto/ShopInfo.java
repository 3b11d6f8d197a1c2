/*
 * Maps one shop's JSON object to fields through Gson annotations. Each field carries @Expose, so
 * it still takes part when Gson is set to skip unmarked fields, and @SerializedName fixes the JSON
 * key used for it.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    /**
     * The JSON key dsr differs from the Java name dsrInfo. Gson matches on the annotation value,
     * so it is the key string, not the field name, that must match the incoming data.
     */
    @Expose
    @SerializedName("dsr")
    private ThemeImages dsrInfo; //动态评分

    @Expose
    @SerializedName("sellerId")
    private String   sellerId;
    @Expose
    @SerializedName("shopName")
    private String shopName;
    @Expose
    @SerializedName("shopRankImage")
    private String shopRankImage;
    @Expose
    @SerializedName("totalDsr")
    private String totalDsr; //综合评分

    public ThemeImages getDsrInfo() {
        return dsrInfo;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopRankImage() {
        return shopRankImage;
    }

    public String getTotalDsr() {
        return totalDsr;
    }

    public void setDsrInfo(ThemeImages dsrInfo) {
        this.dsrInfo = dsrInfo;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopRankImage(String shopRankImage) {
        this.shopRankImage = shopRankImage;
    }

    public void setTotalDsr(String totalDsr) {
        this.totalDsr = totalDsr;
    }
}
