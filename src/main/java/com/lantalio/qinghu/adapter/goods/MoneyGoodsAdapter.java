/*
 * Fills a ListView of coupon goods from CouponItem records. Each row shows the title, a picture
 * loaded through Fresco, an optional coupon badge, a member rebate taken from
 * PriceCalculator.calculate, the struck-through listed price and the price after the coupon. Rows
 * are recycled with a MoneyGoodsHolder kept in the view's tag, and all six views are rewritten on
 * each bind, so nothing carries over from a row's previous item.
 */
package com.lantalio.qinghu.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.util.PriceCalculator;

import app.dto.CouponItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.text.DecimalFormat;
import java.util.List;

public class MoneyGoodsAdapter extends BaseAdapter {
    public List<CouponItem> items;
    private Context context;

    public MoneyGoodsAdapter(Context context,List<CouponItem> items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CouponItem item=this.items.get(i);
        MoneyGoodsHolder holder;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_money_goods,null);
            holder=new MoneyGoodsHolder();
            holder.imageView=view.findViewById(R.id.image_item_goods);
            holder.goodsPromptView=view.findViewById(R.id.tv_goods_prompt);
            holder.couponView=view.findViewById(R.id.tv_coupon);
            holder.vipView=view.findViewById(R.id.tv_vip);
            holder.priceView=view.findViewById(R.id.tv_xianjia);
            holder.originalPriceView=view.findViewById(R.id.tv_yuanjia);
            view.setTag(holder);
        }else {
            holder= (MoneyGoodsHolder) view.getTag();
        }
        // The 0.0 pattern keeps one decimal place, so 12.34 shows as 12.3 and 20 shows as 20.0.
        DecimalFormat df=new DecimalFormat("0.0");
        holder.goodsPromptView.setText(item.getTitle());
        String URI= item.getPictUrl();
        if(URI!=null) {
            // A picture URL that starts with two slashes has no scheme, so http: is put in front
            // of it before it becomes a Uri; a null URL stays null and gives Fresco a null Uri.
            if(URI.startsWith("//")){
                URI="http:"+URI;
            }
        }
        // Only the first value of the returned array is used here, as the member rebate shown in
        // vipView.
        double []results= PriceCalculator.calculate(item);
        // price after the coupon is taken off
        double taobaoBackVipMoney=item.getZkFinalPrice()==null?0:item.getZkFinalPrice();
        // A null listed price counts as 0 and a null coupon as no discount; a listed price of 25.0
        // with a coupon of 5 leaves 20.0.
        if(item.getCouponAmount()!=null){
            taobaoBackVipMoney-=item.getCouponAmount();
        }
        item.getPictUrl();
        Uri uri = URI==null?null:Uri.parse(URI);

        // The builder is cast to PipelineDraweeControllerBuilder to build a controller with
        // animation autoplay on, and setting that controller on the SimpleDraweeView starts the
        // load.
        com.facebook.drawee.controller.AbstractDraweeControllerBuilder of = Fresco.newDraweeControllerBuilder().setUri(uri);
        of.setAutoPlayAnimations(true);
        com.facebook.drawee.controller.AbstractDraweeController build = ((PipelineDraweeControllerBuilder) of).build();
        holder.imageView.setController(build);
        //存在优惠券
        if(item.getCouponAmount()!=null){
            holder.couponView.setVisibility(View.VISIBLE);
            holder.couponView.setText("券"+item.getCouponAmount());
        }else{
            // The badge is hidden when there is no coupon, so a recycled row never shows an
            // earlier item's coupon.
            holder.couponView.setVisibility(View.GONE);
        }
        holder.vipView.setText("会员返￥"+df.format(results[0]));
        // With no listed price, both price fields are blank even when a coupon badge is shown.
        holder.originalPriceView.setText(item.getZkFinalPrice()==null?"":df.format(item.getZkFinalPrice()));
        // setFlags replaces all of the paint's flags, leaving only strike-through on the listed
        // price.
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.priceView.setText(item.getZkFinalPrice()==null?"":df.format(taobaoBackVipMoney));


        return view;
    }

    class MoneyGoodsHolder{
        SimpleDraweeView imageView;
        TextView goodsPromptView;
        TextView couponView;
        TextView vipView;
        TextView priceView;
        TextView originalPriceView;
    }
}
