package app.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * One goods item with its coupon, as the coupon lists and the detail screen show it. Prices and
 * amounts are boxed, so a missing value stays null.
 */
public class CouponItem implements Serializable {
    private Platform type;
    private String itemId;
    private String sellerId;
    private String title;
    private String shopTitle;
    private Double shopDsr;
    private Double zkFinalPrice;
    private Double price;
    private Double pintuanPrice;
    private Long volume;
    private Double couponAmount;
    private Date couponStartTime;
    private Date couponEndTime;
    private Integer couponTotalCount;
    private Integer couponRemainCount;
    private String couponShareUrl;
    private String couponClickUrl;
    private String clickUrl;
    private String itemUrl;
    private String pictUrl;
    /**
     * Image URLs in one string, like "[//a.jpg,//b.jpg]".
     */
    private String smallImages;
    private String itemDescription;
    /**
     * Commission rate of the item, for the rebate calculation.
     */
    private Double commissionRate;

    public String getClickUrl() {
        return clickUrl;
    }

    public Double getCommissionRate() {
        return commissionRate;
    }

    public Double getCouponAmount() {
        return couponAmount;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public Date getCouponEndTime() {
        return couponEndTime;
    }

    public Integer getCouponRemainCount() {
        return couponRemainCount;
    }

    public String getCouponShareUrl() {
        return couponShareUrl;
    }

    public Date getCouponStartTime() {
        return couponStartTime;
    }

    public Integer getCouponTotalCount() {
        return couponTotalCount;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public Double getPintuanPrice() {
        return pintuanPrice;
    }

    public Double getPrice() {
        return price;
    }

    public String getSellerId() {
        return sellerId;
    }

    public Double getShopDsr() {
        return shopDsr;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getSmallImages() {
        return smallImages;
    }

    public String getTitle() {
        return title;
    }

    public Platform getType() {
        return type;
    }

    public Long getVolume() {
        return volume;
    }

    public Double getZkFinalPrice() {
        return zkFinalPrice;
    }

    /**
     * Only these five fields can be written after parsing; the rest are read-only.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCouponShareUrl(String couponShareUrl) {
        this.couponShareUrl = couponShareUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setType(Platform type) {
        this.type = type;
    }

    /** Items are the same goods when their item id and platform match; the lists skip such repeats. */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof CouponItem)) {
            return false;
        }
        CouponItem other = (CouponItem) o;
        // Enums compare by identity. Objects.equals treats two null item ids as equal, so the same
        // platform with no id counts as one item. For example, TB "123" and TMALL "123" are
        // different items.
        return type == other.type && Objects.equals(itemId, other.itemId);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. Change both together, or hash sets stop
        // finding repeats.
        return Objects.hash(type, itemId);
    }
}
