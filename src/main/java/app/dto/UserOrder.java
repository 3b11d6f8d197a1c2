/*
 * Models one purchase order with its item, prices, commissions, channel flags and timestamps. It
 * also carries two static helpers that turn an orderStatus string into a coloured background
 * drawable and into a display name. Each helper first maps the string to a private index and then
 * chooses its result by that index. The two helpers number their indices differently, so each
 * one's pair of switches must be edited together. Equality and hashing depend on id alone.
 */
package app.dto;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lantalio.qinghu.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * 订单.
 * 
 */
public class UserOrder implements Serializable {

    /**
     * Returns a background for a status string. "0", "1" and "2" give green; "4", "-1", "6" and
     * "8" give gray; "5" and "7" give red. Any other string, such as "3", falls through to the
     * green default. A null status throws NullPointerException at hashCode().
     */
    public static Drawable getStatusBg(Context context, String status) {
        // map the status code to a background group
        byte statusIndex = -1;
        // Each case label is String.hashCode() of the literal tested inside it: "0" is char 48,
        // and "-1" is 31*45+49 = 1444. The equals check rejects other strings that share the hash,
        // and those leave the index at -1.
        switch(status.hashCode()) {
            case 48:
                if(status.equals("0")) {
                    statusIndex = 0;
                }
                break;
            case 49:
                if(status.equals("1")) {
                    statusIndex = 1;
                }
                break;
            case 50:
                if(status.equals("2")) {
                    statusIndex = 2;
                }
                break;
            case 52:
                if(status.equals("4")) {
                    statusIndex = 3;
                }
                break;
            case 53:
                if(status.equals("5")) {
                    // "5" takes index 7, not 5, so it lands in the red group below; these indices
                    // are colour slots, not status values.
                    statusIndex = 7;
                }
                break;
            case 54:
                if(status.equals("6")) {
                    statusIndex = 5;
                }
                break;
            case 55:
                if(status.equals("7")) {
                    // "7" also goes to red (8), while "8" goes to gray (6).
                    statusIndex = 8;
                }
                break;
            case 56:
                if(status.equals("8")) {
                    statusIndex = 6;
                }
                break;
            case 1444:
                if(status.equals("-1")) {
                    statusIndex = 4;
                }
        }

        Drawable background;
        // Indices 0 to 2 select green, 3 to 6 gray and 7 to 8 red, and -1 from an unmatched string
        // reaches default.
        switch(statusIndex) {
            case 0:
            case 1:
            case 2:
                // Context.getDrawable resolves the resource against the context's current theme.
                background = context.getDrawable(R.drawable.order_status_bg_green);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                background = context.getDrawable(R.drawable.order_status_bg_gray);
                break;
            case 7:
            case 8:
                background = context.getDrawable(R.drawable.order_status_bg_red);
                break;
            default:
                // An unmatched status gets the same green drawable as "0".
                background = context.getDrawable(R.drawable.order_status_bg_green);
        }

        return background;
    }

    /**
     * Returns the display name for a status string using the same hash-then-equals dispatch. For
     * example, "0" gives 已付款, "-1" gives 未付款 and "7" gives 已退款, while anything unmatched,
     * including "3", gives 未知状态. A null status throws NullPointerException.
     */
    public static String getStatusName(String status) {
        // map the status code to its display name
        byte statusIndex = -1;
        switch(status.hashCode()) {
            case 48:
                if(status.equals("0")) {
                    statusIndex = 0;
                }
                break;
            case 49:
                if(status.equals("1")) {
                    // The numbering here is independent of getStatusBg: "1" is index 2 here but 1
                    // there, so an index from one method means nothing in the other.
                    statusIndex = 2;
                }
                break;
            case 50:
                if(status.equals("2")) {
                    statusIndex = 3;
                }
                break;
            case 52:
                if(status.equals("4")) {
                    statusIndex = 4;
                }
                break;
            case 53:
                if(status.equals("5")) {
                    statusIndex = 5;
                }
                break;
            case 54:
                if(status.equals("6")) {
                    statusIndex = 6;
                }
                break;
            case 55:
                if(status.equals("7")) {
                    // "7" maps to 8 (已退款) and "8" maps to 7 (已取消), the reverse of their digit
                    // order.
                    statusIndex = 8;
                }
                break;
            case 56:
                if(status.equals("8")) {
                    statusIndex = 7;
                }
                break;
            case 1444:
                if(status.equals("-1")) {
                    statusIndex = 1;
                }
        }

        // Reuses the status parameter to hold the result; the caller's variable is unaffected,
        // because Java passes the reference by value.
        switch(statusIndex) {
            case 0:
                status = "已付款";
                break;
            case 1:
                status = "未付款";
                break;
            case 2:
                status = "已成团";
                break;
            case 3:
                status = "已收货";
                break;
            case 4:
                status = "审核失败";
                break;
            case 5:
                status = "已完成";
                break;
            case 6:
                status = "订单无效";
                break;
            case 7:
                status = "已取消";
                break;
            case 8:
                status = "已退款";
                break;
            default:
                status = "未知状态";
        }

        return status;
    }

	/**
	 * The only field read by equals and hashCode; it may be null when no id has been assigned.
	 */
	private Long id; // 唯一标识
    private String innerOrderNo; // 内部订单号
	private String platform;
	private String orderNo; // 订单号
	/**
	 * Held as a string code; passing it to getStatusBg or getStatusName gives its colour and
	 * label, and a null value makes both throw.
	 */
	private String orderStatus; // 订单状态
	/**
	 * Integer wrapper, like count below, so it may be null and throws if unboxed while null.
	 */
	private Integer weiquan; // 维权状态
	/**
	 * The Date fields are mutable and stored by reference, and their getters return the stored
	 * instance.
	 */
	private Date makeTime; // 下单时间
	private Date payTime; // 支付时间
	private Date checkReciveTime; // 确认收货时间
	private Date finishTime; // 完成时间
	private String address; // 收货地址
	/**
	 * Money fields are BigDecimal for exact decimal sums; compare them with compareTo, since
	 * equals treats 1.0 and 1.00 as different.
	 */
	private BigDecimal totalPrice; // 实际支付
	private BigDecimal totalCommission; // 实际佣金金额
	private String title; // 商品标题
	private String itemId; // 商品Id
	private String itemUrl; // 商品URL
	private String itemPict; // 商品图片
	private String channel; // 渠道
	/**
	 * Boolean wrappers, so isChannelOrder and isInnerOrder can return null.
	 */
	private Boolean channelOrder; // 是否经过渠道而来
	private Integer count; // 商品数量
	private Boolean innerOrder; // 是否通过app内生成的订单
	private Long userId; // 用户主键
	private Date updateDate; // 最后更新时间
	private Date createDate; // 创建时间
	private String remark; // 备注
	/**
	 * Kept apart from totalCommission, and toString does not print it.
	 */
	private BigDecimal commission; // 佣金

	public String getAddress() {
		return address;
	}

	public String getChannel() {
		return channel;
	}

	public Date getCheckReciveTime() {
		return checkReciveTime;
	}

	public BigDecimal getCommission() {
		return commission;
	}

	public Integer getCount() {
		return count;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public Long getId() {
		return id;
	}

	public String getInnerOrderNo() {
		return innerOrderNo;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemPict() {
		return itemPict;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public Date getMakeTime() {
		return makeTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public Date getPayTime() {
		return payTime;
	}

	public String getPlatform() {
		return platform;
	}

	public String getRemark() {
		return remark;
	}

	public String getTitle() {
		return title;
	}

	public BigDecimal getTotalCommission() {
		return totalCommission;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public Long getUserId() {
		return userId;
	}

	public Integer getWeiquan() {
		return weiquan;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCheckReciveTime(Date checkReciveTime) {
		this.checkReciveTime = checkReciveTime;
	}

	public void setCommission(BigDecimal commission) {
		this.commission = commission;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInnerOrderNo(String innerOrderNo) {
		this.innerOrderNo = innerOrderNo;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemPict(String itemPict) {
		this.itemPict = itemPict;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public void setMakeTime(Date makeTime) {
		this.makeTime = makeTime;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalCommission(BigDecimal totalCommission) {
		this.totalCommission = totalCommission;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setWeiquan(Integer weiquan) {
		this.weiquan = weiquan;
	}

    public Boolean isChannelOrder() {
        return channelOrder;
    }

    public void setChannelOrder(Boolean channelOrder) {
        this.channelOrder = channelOrder;
    }

    public Boolean isInnerOrder() {
        return innerOrder;
    }

    public void setInnerOrder(Boolean innerOrder) {
        this.innerOrder = innerOrder;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order, quoting strings, dates and the two Boolean flags;
        // nulls print as null, and commission is left out.
        return "UserOrderDTO{" +
                "id=" + getId() +
                ", platform='" + getPlatform() + '\'' +
                ", orderNo='" + getOrderNo() + '\'' +
                ", innerOrderNo='" + getInnerOrderNo() + '\'' +
                ", orderStatus='" + getOrderStatus() + '\'' +
                ", weiquan=" + getWeiquan() +
                ", makeTime='" + getMakeTime() + '\'' +
                ", payTime='" + getPayTime() + '\'' +
                ", checkReciveTime='" + getCheckReciveTime() + '\'' +
                ", finishTime='" + getFinishTime() + '\'' +
                ", address='" + getAddress() + '\'' +
                ", totalPrice=" + getTotalPrice() +
                ", totalCommission=" + getTotalCommission() +
                ", title='" + getTitle() + '\'' +
                ", itemId='" + getItemId() + '\'' +
                ", itemUrl='" + getItemUrl() + '\'' +
                ", itemPict='" + getItemPict() + '\'' +
                ", channel='" + getChannel() + '\'' +
                ", channelOrder='" + isChannelOrder() + '\'' +
                ", count=" + getCount() +
                ", innerOrder='" + isInnerOrder() + '\'' +
                ", userId=" + getUserId() +
                ", updateDate='" + getUpdateDate() + '\'' +
                ", createDate='" + getCreateDate() + '\'' +
                ", remark='" + getRemark() + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matches the exact class, so subclass instances never equal a UserOrder.
        if (o == null || UserOrder.class != o.getClass()) return false;
        UserOrder userOrderDTO = (UserOrder) o;
        // Two different orders without ids are unequal; for example, two new UserOrder() instances
        // never match, while a single instance still equals itself through the identity check.
        if (userOrderDTO.getId() == null || this.getId() == null) return false;

        return Objects.equals(this.getId(), userOrderDTO.getId());
    }

    @Override
    public int hashCode() {
        // Agrees with equals on id, and a null id hashes to 0; changing id after the order is
        // stored in a hash-based collection leaves its entry unreachable by lookup.
        return Objects.hashCode(this.getId());
    }
}
