/*
 * Models a response that extends BaseResponse2 with api_name, api_version, code, total and a list
 * of TaokeItem entries, each item holding many text fields for one goods listing. Every value,
 * including those named for prices, amounts and times, is kept as a String with no parsing, so
 * callers must convert and null-check them. TaokeItem defines equality by goods_id only, which
 * lets list operations match items by that id.
 */
package com.lantalio.qinghu.bean;

import androidx.annotation.Nullable;

import app.dto.BaseResponse2;

import java.util.List;

public class TaokeResponse extends BaseResponse2 {

    /**
     * The class is static nested, so an item can be created without an enclosing TaokeResponse.
     * Its fields start null, and its accessors store and return them unchanged.
     */
    public static class TaokeItem {

        /**
         * Both fields are Strings whatever their comments say, so a flag test on is_tmall must
         * compare text, and commission_rate must be parsed before numeric use.
         */
        private String commission_rate;  //分享返佣收益比
        private String is_tmall; // 是否天猫商品
        /**
         * buy_price, goods_price, coupon_amount and coupon_apply_amount are text, so numeric use
         * needs parsing: Double.parseDouble("9.9") gives 9.9, while null throws
         * NullPointerException and "" throws NumberFormatException.
         */
        private String buy_price;
        private String chaoshi;
        private String coupon_amount;
        private String coupon_apply_amount;
        /**
         * coupon_start_time and coupon_end_time are raw text with no parsing, so their format, and
         * whether the start comes before the end, are not checked here.
         */
        private String coupon_end_time;
        private String coupon_id;
        private String coupon_start_time;
        private String dsr;
        private String goods_Stringro;
        private String goods_cate_id;
        /**
         * goods_id is the only field that equals consults.
         */
        private String goods_id;
        private String goods_long_pic;
        private String goods_pic;
        private String goods_price;
        /**
         * goods_sale_num is text too, so sorting items by it as strings would put "100" before
         * "20".
         */
        private String goods_sale_num;
        private String goods_short_title;
        private String goods_title;
        private String haitao;
        private String jinpai;
        private String jiyoujia;
        private String juhuasuan;
        private String paixiajian;
        private String seller_id;
        private String taoqianggou;
        private String yunfeixian;


        /**
         * Returns true only when o is a TaokeItem whose goods_id is non-null and equal to this
         * item's. A null o, another type, or a null goods_id on either side gives false, so an
         * item without a goods_id is not equal even to itself. For example, items with goods_id
         * "42" and different prices are equal, so List.contains or remove matches them by goods_id
         * alone.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            boolean ret = false;

            // instanceof is false for null, which covers a null argument without a separate check.
            if (o instanceof TaokeItem) {
                TaokeItem item = (TaokeItem) o;
                // The argument's goods_id is checked for null before equals is called on it;
                // this.goods_id may still be null, and String.equals(null) returns false.
                if (item.getGoods_id()!=null) {
                    ret = item.getGoods_id().equals(this.goods_id);
                }
            }
            return ret;
        }

        public String getBuy_price() {
            return buy_price;
        }

        public String getChaoshi() {
            return chaoshi;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getCoupon_apply_amount() {
            return coupon_apply_amount;
        }

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_start_time() {
            return coupon_start_time;
        }

        public String getDsr() {
            return dsr;
        }

        public String getGoods_Stringro() {
            return goods_Stringro;
        }

        public String getGoods_cate_id() {
            return goods_cate_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_long_pic() {
            return goods_long_pic;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_sale_num() {
            return goods_sale_num;
        }

        public String getGoods_short_title() {
            return goods_short_title;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getHaitao() {
            return haitao;
        }

        public String getIs_tmall() {
            return is_tmall;
        }

        public String getJinpai() {
            return jinpai;
        }

        public String getJiyoujia() {
            return jiyoujia;
        }

        public String getJuhuasuan() {
            return juhuasuan;
        }

        public String getPaixiajian() {
            return paixiajian;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getTaoqianggou() {
            return taoqianggou;
        }

        public String getYunfeixian() {
            return yunfeixian;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public void setChaoshi(String chaoshi) {
            this.chaoshi = chaoshi;
        }

        public void setCommission_rate(String commission_rate) {
            this.commission_rate = commission_rate;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public void setCoupon_apply_amount(String coupon_apply_amount) {
            this.coupon_apply_amount = coupon_apply_amount;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setCoupon_start_time(String coupon_start_time) {
            this.coupon_start_time = coupon_start_time;
        }

        public void setDsr(String dsr) {
            this.dsr = dsr;
        }

        public void setGoods_Stringro(String goods_Stringro) {
            this.goods_Stringro = goods_Stringro;
        }

        public void setGoods_cate_id(String goods_cate_id) {
            this.goods_cate_id = goods_cate_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_long_pic(String goods_long_pic) {
            this.goods_long_pic = goods_long_pic;
        }

        public void setGoods_pic(String goods_pic) {
            this.goods_pic = goods_pic;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_sale_num(String goods_sale_num) {
            this.goods_sale_num = goods_sale_num;
        }

        public void setGoods_short_title(String goods_short_title) {
            this.goods_short_title = goods_short_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public void setHaitao(String haitao) {
            this.haitao = haitao;
        }

        public void setIs_tmall(String is_tmall) {
            this.is_tmall = is_tmall;
        }

        public void setJinpai(String jinpai) {
            this.jinpai = jinpai;
        }

        public void setJiyoujia(String jiyoujia) {
            this.jiyoujia = jiyoujia;
        }

        public void setJuhuasuan(String juhuasuan) {
            this.juhuasuan = juhuasuan;
        }

        public void setPaixiajian(String paixiajian) {
            this.paixiajian = paixiajian;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public void setTaoqianggou(String taoqianggou) {
            this.taoqianggou = taoqianggou;
        }

        public void setYunfeixian(String yunfeixian) {
            this.yunfeixian = yunfeixian;
        }


    }

    /**
     * All of these response fields are text except data; code and total are not parsed, so callers
     * comparing code or counting with total must convert them.
     */
    private String api_name;
    private String api_version;
    private String code;
    private String total;
    /**
     * data is null until setData runs. getData returns the stored list itself, so changes made
     * through it show up in this response.
     */
    private List<TaokeItem> data;

    public String getApi_name() {
        return api_name;
    }

    public String getApi_version() {
        return api_version;
    }

    public String getCode() {
        return code;
    }

    public String getTotal() {
        return total;
    }

    public List<TaokeItem> getData() {
        return data;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list are
     * visible here.
     */
    public void setData(List<TaokeItem> data) {
        this.data = data;
    }
}
