/*
 * Holds one saved goods entry of a user: price, coupon and rebate amounts as nullable Doubles,
 * several link strings, a creation date and a validity flag. Equality and hashing use only id. Two
 * items are equal only when both ids are non-null and equal, so unsaved items with null ids never
 * equal each other, and hashCode agrees by hashing the id alone. toString lists each field except
 * shopname.
 */
package app.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * 用户商品收藏
 */
public class GoodsCollectionItem implements Serializable {
    /**
     * id is the identity used by equals and hashCode; keep it unchanged while the object sits in a
     * HashSet or serves as a HashMap key, or lookups miss it.
     */
    private Long id;

    private Long userId;

    /**
     * 来源平台
     */
    private String platform;

    /**
     * 平台商品编号
     */
    private String itemId;

    /**
     * 标题
     */
    private String title;

    /**
     * 现价
     */
    private Double price;

    /**
     * 优惠券
     */
    private Double couponAmount;

    /**
     * 返利
     */
    private Double refundAmount;

    /**
     * 商品链接
     */
    private String link;

    /**
     * 淘口令
     */
    private String koulin;

    /**
     * 分享链接
     */
    private String shareLink;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 图片地址
     */
    private String pctUrl;

    /**
     * 是否有效
     */
    private Boolean valid;

    /**
     * The shopname accessors come before the field declaration below; Java allows members in any
     * order.
     */
    public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	/**
     * 店铺名称
     */
    private String shopname;


    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(Double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public Double getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(Double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getKoulin() {
		return koulin;
	}

	public void setKoulin(String koulin) {
		this.koulin = koulin;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getPctUrl() {
		return pctUrl;
	}

	public void setPctUrl(String pctUrl) {
		this.pctUrl = pctUrl;
	}

	/**
	 * Returns the boxed Boolean, so the value can be null; unboxing it into a boolean without a
	 * null check throws NullPointerException.
	 */
	public Boolean isValid() {
        return valid;
    }

	public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match, rather than instanceof, keeps equals symmetric if subclasses
        // exist.
        if (o == null || GoodsCollectionItem.class != o.getClass()) {
            return false;
        }

        GoodsCollectionItem entity = (GoodsCollectionItem) o;
        // Without an id on both sides, objects are equal only if they are the same instance, which
        // the first check handles. Example: two new items with null id and the same itemId compare
        // unequal.
        if (entity.getId() == null || this.getId() == null) {
            return false;
        }
        return Objects.equals(this.getId(), entity.getId());
    }

    @Override
    public int hashCode() {
        // Objects.hashCode returns 0 for a null id, so all unsaved items share one hash value;
        // this still agrees with equals.
        return Objects.hashCode(getId());
    }

    @Override
    public String toString() {
        // Dates print through Date.toString, and null fields print as the text null.
        return "UserGoodsCollectionDTO{" +
        "id=" + getId() +
        ", userId=" + getUserId() +
        ", platform='" + getPlatform() + '\'' +
        ", itemId='" + getItemId() + '\'' +
        ", title='" + getTitle() + '\'' +
        ", price=" + getPrice() +
        ", couponAmount=" + getCouponAmount() +
        ", refundAmount=" + getRefundAmount() +
        ", link='" + getLink() + '\'' +
        ", koulin='" + getKoulin() + '\'' +
	        ", shareLink='" + getShareLink() + '\'' +
        ", createDate='" + getCreateDate() + '\'' +
        ", pctUrl='" + getPctUrl() + '\'' +
        ", valid='" + isValid() + '\'' +
        "}";
    }
}
