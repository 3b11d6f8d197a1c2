/*
 * Feeds a ListView with goods rows. getView inflates item_goods_layout only when there is no row
 * to recycle, caches its six views in a GoodsViewHolder stored as the view's tag, and then fills
 * the title, shop, 30-day sales, price, description and image from the GoodsItem at that position.
 * Tapping a row wraps the item's URL in a CouponItem of platform TB and passes it to
 * GoodsLinkHelper.openGoodsLink.
 */
package com.lantalio.qinghu.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.util.GoodsLinkHelper;

import app.dto.CouponItem;
import app.dto.GoodsItem;
import app.dto.Platform;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsItem> goodsList;

    public GoodsListAdapter(Context context, List<GoodsItem> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with their items once the list is
        // reordered or items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        final GoodsItem item = goodsList.get(position);
        // convertView is null only when the ListView has no row to recycle; otherwise the holder
        // cached in its tag saves repeating the six findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_layout, null);
            holder = new GoodsViewHolder();
            holder.originalPriceView = convertView.findViewById(R.id.iv_goods_original_price);

            holder.commentView = convertView.findViewById(R.id.tv_goods_comment_content);
            holder.titleView = convertView.findViewById(R.id.iv_goods_title);
            holder.shopNameView = convertView.findViewById(R.id.tv_shop_name);
            holder.sellCountView = convertView.findViewById(R.id.tv_goods_sell_count);
            holder.imageView = convertView.findViewById(R.id.iv_goods_image);

            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        holder.sellCountView.setText("近30天销量："+item.getSellCount());
        holder.originalPriceView.setText(""+item.getPrice());
        holder.shopNameView.setText(item.getShopName());
        // A missing main image reaches Glide as a null model instead of going through Uri.parse,
        // which needs a non-null string.
        Glide.with(convertView).load(item.getMainImage() != null ? Uri.parse(item.getMainImage()) : null).into(holder.imageView);
        holder.titleView.setText(item.getTitle());
        // The listener is replaced on every bind, so a recycled row opens the item it now shows
        // and not the one it held before; item is final so the anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponItem ci=new CouponItem();
                ci.setType(Platform.TB);
                ci.setClickUrl(item.getUrl());
                GoodsLinkHelper.openGoodsLink(ci, context,false);
            }
        });

        holder.commentView.setText(item.getDescription());
        //设置原价的中间线
        holder.originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG+Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }

    class GoodsViewHolder {
        ImageView imageView;           //商品图片
        TextView titleView;
        TextView originalPriceView;           //原价
        TextView shopNameView;           //商城名称
        TextView sellCountView;              //30天销量
        TextView commentView;         //商品评论内容
    }
}
