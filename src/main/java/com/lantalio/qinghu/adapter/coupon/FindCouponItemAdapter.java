/*
 * Binds CouponItem records to find_coupon_item rows, each with a Fresco image, a coupon block, a
 * rebate from PriceCalculator and price labels that differ by platform. A tap opens
 * CouponDetailActivity with the item. A long press toggles the item in the favorites table through
 * favoriteDao, keyed on the title and the share URL. Items arrive through addItems, which skips
 * ones already held, and clearItems empties the list; neither notifies the adapter.
 */
package com.lantalio.qinghu.adapter.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.CouponDetailActivity;
import com.lantalio.qinghu.adapter.PlatformIcons;
import com.lantalio.qinghu.db.dao.FavoriteRecordDao;
import com.lantalio.qinghu.db.dao.NavigateRecordDao;
import com.lantalio.qinghu.db.table.FavoriteRecordTable;
import com.lantalio.qinghu.util.PriceCalculator;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

import app.dto.CouponItem;
import app.dto.Platform;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FindCouponItemAdapter extends RecyclerView.Adapter<FindCouponItemAdapter.MasonryView> {
    public Context context;
    private List<CouponItem> itemList = new ArrayList<CouponItem>();
    /**
     * Shared by every row's long-press listener to check, add and delete favorite records.
     */
    private FavoriteRecordDao favoriteDao;

    public FindCouponItemAdapter(Context context) {
        super();
        new NavigateRecordDao();
        this.favoriteDao = new FavoriteRecordDao();
        this.context = context;
    }

    @Override
    @NonNull
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MasonryView holder;
        // Both branches inflate the same layout, so the view type does not change how a row looks.
        if (viewType == 4) {
            holder = new MasonryView(LayoutInflater.from(context).inflate(R.layout.find_coupon_item, parent, false));

        } else {//暂时没有用
            holder = new MasonryView(LayoutInflater.from(context).inflate(R.layout.find_coupon_item, parent, false));
        }
        return holder;
    }

    /**
     * Row views are looked up once per inflation; platformIcon is private but stays reachable from
     * the enclosing adapter because this is an inner class.
     */
    public class MasonryView extends RecyclerView.ViewHolder {
        public View itemView;
        public SimpleDraweeView image;
        public TextView juanText;
        public TextView pingfenText;
        public TextView titleText;
        public TextView xianjiaText;
        public TextView xiaoliangText;
        public TextView yuanjiaText;
        public TextView returnText;
        public TextView recommendText;
        public LinearLayout reducePriceLayout;
        private ImageView platformIcon;
        public TextView shopNameText;
        public TextView volumeText;


        public MasonryView(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image_item);
            juanText = (TextView) itemView.findViewById(R.id.sp_juan);
            pingfenText = (TextView) itemView.findViewById(R.id.sp_pingfen);
            titleText = (TextView) itemView.findViewById(R.id.sp_title);
            xianjiaText = (TextView) itemView.findViewById(R.id.sp_xianjia);
            juanText = (TextView) itemView.findViewById(R.id.sp_juan);
            xiaoliangText = (TextView) itemView.findViewById(R.id.sp_xiaoliang);
            yuanjiaText = (TextView) itemView.findViewById(R.id.sp_yuanjia);
            // setFlags replaces the paint's flag set with strike-through alone, which crosses out
            // the original price.
            yuanjiaText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


            returnText = (TextView) itemView.findViewById(R.id.sp_return);
            recommendText = (TextView) itemView.findViewById(R.id.sp_recommd);
            reducePriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_reduce_price);
            shopNameText = (TextView) itemView.findViewById(R.id.sp_shopname);
            volumeText = (TextView) itemView.findViewById(R.id.sp_volume);
            platformIcon = (ImageView) itemView.findViewById(R.id.iv_platform_icon);

            this.itemView = itemView;
        }
    }


    /**
     * Always 4, so onBindViewHolder always runs its single branch.
     */
    @Override
    public int getItemViewType(int position) {
        // 所有条目都使用优惠券布局
        return 4;

    }

    @Override
    public void onBindViewHolder(MasonryView masonryView, int position) {
        int viewType = getItemViewType(position);
        // 设置bean绑定
        final CouponItem item = itemList.get(position);
        if (viewType == 4) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

            masonryView.titleText.setText(item.getTitle());
            String imageUrl = item.getPictUrl();
            if (imageUrl != null && imageUrl.startsWith("//")) {//处理图片缺少http协议
                imageUrl = "http:" + imageUrl;
            }

            // Base selling price for every platform except Pinduoduo: the discounted price, 0 when
            // it is absent, minus any coupon. Example: 29.9 with a 5 coupon gives 24.9, printed
            // "24.90". Unlike the display check below, a zero or negative coupon is still
            // subtracted here.
            double finalPrice = 0;
            if (item.getZkFinalPrice() != null) {
                finalPrice = item.getZkFinalPrice();
            }
            if (item.getCouponAmount() != null) {
                finalPrice = finalPrice - item.getCouponAmount();
            }

            // The load is skipped for a null URL; otherwise a new controller is built that
            // auto-plays animated images.
            if (imageUrl != null) {
                Uri imageUri = Uri.parse(imageUrl);
                AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setUri(imageUri);
                controller.setAutoPlayAnimations(true);
                // The cast holds because Fresco.newDraweeControllerBuilder returns a
                // PipelineDraweeControllerBuilder.
                AbstractDraweeController draweeController = ((PipelineDraweeControllerBuilder) controller).build();
                masonryView.image.setController(draweeController);
            }

            // A coupon of zero or less hides the coupon block.
            if (item.getCouponAmount() != null && item.getCouponAmount() > 0) {
                masonryView.reducePriceLayout.setVisibility(View.VISIBLE);
                masonryView.juanText.setText(item.getCouponAmount() + "元券");
            } else {
                masonryView.reducePriceLayout.setVisibility(View.GONE);
            }
            double[] f = PriceCalculator.calculateRebate(item);
            // Only a strictly positive rebate is shown, so a zero rebate hides the text.
            if (f[0] > 0) {
                masonryView.returnText.setVisibility(View.VISIBLE);
                masonryView.returnText.setText("可返现￥" + decimalFormat.format(f[0]));
            } else {
                masonryView.returnText.setVisibility(View.GONE);
            }


            masonryView.recommendText.setText(item.getItemDescription());

            // Labels depend on the platform. Suning and the default case show the shop and the
            // sales volume; Suning uses getPrice as the original price and the default uses the
            // discounted price, both showing "---" when null. VIP shows the brand, leaves the
            // volume text untouched and prints nothing after the currency sign when the price is
            // null.
            if (item.getType() == Platform.SUNING) {
                String shopName = item.getShopTitle();
                if (shopName != null && (!"null".equals(shopName))) {
                    masonryView.shopNameText.setText("店铺:" + shopName);
                }
                masonryView.volumeText.setText("销量:" + item.getVolume());
                masonryView.xianjiaText.setText(decimalFormat.format(finalPrice));
                masonryView.yuanjiaText.setText("原价：￥" + (item.getPrice() == null ? "---" : decimalFormat.format(item.getPrice())));

            } else if (item.getType() == Platform.VIP) {
                masonryView.yuanjiaText.setText("原价：￥" + (item.getPrice() == null ? "" : decimalFormat.format(item.getPrice())));
                masonryView.xianjiaText.setText(decimalFormat.format(finalPrice));
                String shopName = item.getShopTitle();
                if (shopName != null && (!"null".equals(shopName))) {
                    masonryView.shopNameText.setText("品牌:" + shopName);
                }

            } else if (item.getType() == Platform.PDD) {
                // Pinduoduo sells at the group-buy price, less the coupon only when the coupon is
                // positive, and the discounted price becomes the buy-alone label. Example: a
                // group-buy price of 12.0 with a 2 coupon prints "10.00".
                double pinduoduoCouponPrice = item.getPintuanPrice();
                if (item.getCouponAmount() != null && item.getCouponAmount() > 0) {
                    pinduoduoCouponPrice = pinduoduoCouponPrice - item.getCouponAmount();
                }

                String shopName = item.getShopTitle();
                if (shopName != null && (!"null".equals(shopName))) {
                    masonryView.shopNameText.setText("店铺:" + shopName);
                }
                masonryView.volumeText.setText("销量:" + item.getVolume());
                masonryView.xianjiaText.setText(decimalFormat.format(pinduoduoCouponPrice));
                masonryView.yuanjiaText.setText("单买价：￥" + (item.getZkFinalPrice() == null ? "---" : decimalFormat.format(item.getZkFinalPrice())));

            } else {
                String shopName = item.getShopTitle();
                if (shopName != null && (!"null".equals(shopName))) {
                    masonryView.shopNameText.setText("店铺:" + shopName);
                }
                masonryView.volumeText.setText("销量:" + item.getVolume());

                masonryView.xianjiaText.setText(decimalFormat.format(finalPrice));
                masonryView.yuanjiaText.setText("原价：￥" + (item.getZkFinalPrice() == null ? "---" : decimalFormat.format(item.getZkFinalPrice())));

            }


            // Set inside the branch, so the icon follows the same view-type check as the other
            // fields.
            masonryView.platformIcon.setImageDrawable(PlatformIcons.getPlatformIcon(this.context, item));

        }

        // Each bind replaces the listener, which captures the item at this position and passes it
        // as the "data" extra; putExtra accepts it only because CouponItem is Serializable or
        // Parcelable.
        masonryView.itemView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent2 = new Intent(context, CouponDetailActivity.class);
                                                        intent2.putExtra("data", item);
                                                        context.startActivity(intent2);
                                                    }
                                                }

        );
        masonryView.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String originUrl = item.getCouponShareUrl();
                String imageUrl = "http:" + item.getPictUrl();
                String shareUrl = "http:" + originUrl;

                String title = item.getTitle();
                if (!favoriteDao.queryisExist(title, shareUrl)) {
                    favoriteDao.add(shareUrl, FavoriteRecordTable.TYPE_GOODS, imageUrl, title);
                    Toast.makeText(view.getContext(), "已收藏", Toast.LENGTH_SHORT).show();
                } else {
                    favoriteDao.delete(title, shareUrl);
                    Toast.makeText(view.getContext(), "已移除收藏", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                return true;
            }
        });
    }

    /**
     * Adds the items not already held, judged by equals, at the head or the tail, and returns the
     * count for the caller's notify call. Duplicates inside mData are not filtered: adding [B, C,
     * C] to [A, B] inserts C twice and returns 2.
     */
    public int addItems(List<CouponItem> mData, boolean insertHead) {
        List<CouponItem> newDatas = new ArrayList<>();
        for (CouponItem item : mData) {
            if (!itemList.contains(item)) {
                newDatas.add(item);
            }
        }
        if (insertHead) {
            itemList.addAll(0, newDatas);
        } else {
            itemList.addAll(newDatas);
        }
        // Logs the list size after the merge under the tag "dataListSize".
        Log.d("dataListSize", "dataListSize" + itemList.size());
        int insertCount = newDatas.size();
        newDatas.clear();
        return insertCount;

    }


    /**
     * Empties the list without notifying the adapter; the caller has to signal the change.
     */
    public void clearItems() {
        itemList.clear();
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }
}
