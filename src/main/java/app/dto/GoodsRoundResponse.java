/*
 * Adds a round string and a list of CouponItem goods to the BaseResponse fields, set and read
 * through plain accessors.
 */
package app.dto;

import java.util.List;

public class GoodsRoundResponse extends BaseResponse {
    private String round;

    private List<CouponItem> goods;

    public List<CouponItem> getGoods() {
        return goods;
    }

    public String getRound() {
        return round;
    }

    public void setGoods(List<CouponItem> goods) {
        this.goods = goods;
    }

    public void setRound(String round) {
        this.round = round;
    }
}
