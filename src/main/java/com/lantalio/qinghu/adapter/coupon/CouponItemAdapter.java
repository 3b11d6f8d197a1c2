/*
 * Binds CouponItem records to RecyclerView rows, and a tap on a row opens CouponDetailActivity
 * with that row's item. Callers fill the list through addItems and empty it through clearItems,
 * and must notify the adapter themselves because neither method does. getItemViewType returns 4
 * for every row, so onCreateViewHolder inflates coupon_item and onBindViewHolder runs its type-4
 * branch. That branch combines PriceCalculator's rebate with the item's prices and loads the
 * picture with Glide.
 */
package com.lantalio.qinghu.adapter.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.CouponDetailActivity;
import com.lantalio.qinghu.adapter.PlatformIcons;
import com.lantalio.qinghu.db.dao.FavoriteRecordDao;
import com.lantalio.qinghu.db.dao.NavigateRecordDao;
import com.lantalio.qinghu.util.PriceCalculator;

import app.dto.CouponItem;
import app.dto.Platform;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponItemAdapter extends RecyclerView.Adapter<CouponItemAdapter.MasonryView> {
    public Context context;
    /**
     * Backing list for all rows; it starts empty and is never replaced, and its order is the
     * display order, so a position indexes it directly.
     */
    private List<CouponItem> itemList = new ArrayList<CouponItem>();

    public CouponItemAdapter(Context context) {
        super();
        new NavigateRecordDao();
        new FavoriteRecordDao();
        this.context = context;
    }

    @Override
    @NonNull
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MasonryView holder;
        // Picks the row layout from the view type: types 0, 2, 3 and 4 have their own layouts, and
        // any other value falls to the image-article layout.
        if (viewType == 0) {
            holder = new MasonryView(LayoutInflater.from(context).inflate(R.layout.item_news_article_text, parent, false));
        } else if (viewType == 2) {
            holder = new MasonryView(LayoutInflater.from(context).inflate(R.layout.item_news_article_video, parent, false));
        } else if (viewType == 3) {
            holder = new MasonryView(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
        } else if (viewType == 4) {
            holder = new MasonryView(LayoutInflater.from(context).inflate(R.layout.coupon_item, parent, false));

        } else {//暂时没有用
            holder = new MasonryView(LayoutInflater.from(context).inflate(R.layout.item_news_article_img, parent, false));
        }
        return holder;
    }

    /**
     * Holds the views of one row, looked up once per inflation so binding does not search the tree
     * again; an id missing from the inflated layout leaves its field null.
     */
    public class MasonryView extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView image;
        public TextView juanText;
        public TextView pingfenText;
        public TextView titleText;
        public TextView xianjiaText;
        public TextView xiaoliangText;
        public TextView yuanjiaText;
        public TextView returnText;
        public TextView watchCountText;
        public TextView recommendText;
        public LinearLayout reducePriceLayout;
        public LottieAnimationView animateView;
        public RelativeLayout watchCountLayout;
        public ImageView platformIcon;
        public TextView shopNameText;


        public MasonryView(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image_item);
            juanText = (TextView) itemView.findViewById(R.id.sp_juan);
            pingfenText = (TextView) itemView.findViewById(R.id.sp_pingfen);
            titleText = (TextView) itemView.findViewById(R.id.sp_title);
            xianjiaText = (TextView) itemView.findViewById(R.id.sp_xianjia);
            juanText = (TextView) itemView.findViewById(R.id.sp_juan);
            xiaoliangText = (TextView) itemView.findViewById(R.id.sp_xiaoliang);
            yuanjiaText = (TextView) itemView.findViewById(R.id.sp_yuanjia);
            // setFlags replaces this view's whole paint flag set with the strike-through flag, so
            // the original price is drawn crossed out.
            yuanjiaText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


            returnText = (TextView) itemView.findViewById(R.id.sp_return);
            watchCountText = (TextView) itemView.findViewById(R.id.sp_watch_count);
            recommendText = (TextView) itemView.findViewById(R.id.sp_recommd);
            reducePriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_reduce_price);
            animateView = itemView.findViewById(R.id.animate);
            watchCountLayout = (RelativeLayout) itemView.findViewById(R.id.rl_watch_count);
            platformIcon = (ImageView) itemView.findViewById(R.id.iv_platform_icon);
            shopNameText = (TextView) itemView.findViewById(R.id.sp_shopname);

            this.itemView = itemView;
        }
    }

    /**
     * Sends the whole item as the "data" extra; putExtra accepts it only because CouponItem is
     * Serializable or Parcelable.
     */
    private void startDetailActivity(CouponItem item) {
        Intent intent2 = new Intent(context, CouponDetailActivity.class);
        intent2.putExtra("data", item);
        context.startActivity(intent2);
    }

    /**
     * One constant for every position means only coupon_item is inflated and only the type-4
     * branch binds rows.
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
        // Text-article branch: original price, the share of coupons left as a percentage, and the
        // price after the coupon.
        if (viewType == 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            masonryView.titleText.setText(item.getTitle());
            String imageUrl = item.getPictUrl();
            if (imageUrl != null && imageUrl.startsWith("//")) {//处理图片缺少http协议
                imageUrl = "http:" + imageUrl;
            }
            masonryView.yuanjiaText.setText("原价：￥"+item.getZkFinalPrice());
            masonryView.xiaoliangText.setText("券剩余"+decimalFormat.format((item.getCouponRemainCount() * 100 / item.getCouponTotalCount()))+"%");
            masonryView.juanText.setText(item.getCouponTotalCount()+"");
            masonryView.xianjiaText.setText("折后价格："+decimalFormat.format(item.getPrice() - item.getCouponAmount()));
        } else if (viewType == 4) {
            // Pattern "0.0#" keeps one to two decimals: 12 prints "12.0" and 9.99 prints "9.99".
            DecimalFormat decimalFormat = new DecimalFormat("0.0#");

            masonryView.titleText.setText(item.getTitle());
            String shopName =item.getShopTitle();
            // The shop name is set only when it is present and is not the literal text "null".
            if(shopName!=null && (!"null".equals(shopName))){
                masonryView.shopNameText.setText(shopName);
            }
            String imageUrl = item.getPictUrl();
            if (imageUrl != null && imageUrl.startsWith("//")) {//处理图片缺少http协议
                imageUrl = "http:" + imageUrl;
            }


            // Only f[0], the rebate amount, is read from the returned array; it decides whether
            // the rebate text is shown.
            double[] f = PriceCalculator.calculateRebate(item);

            // This local context shadows the field, so the Glide request is tied to the
            // application rather than to the hosting screen's lifecycle.
            Context context = AppApplication.getInstance().getApplicationContext();
            Glide.with(context).load(imageUrl).into(masonryView.image);

            // Only the first five rows show a viewer count; it is random, from 0.00 to 29.99 (in
            // units of ten thousand), and changes on every rebind. Hidden views are made visible
            // again for the first five rows, since holders are recycled.
            if (position >= 5) {
                masonryView.animateView.setVisibility(View.GONE);
                masonryView.watchCountLayout.setVisibility(View.GONE);
            } else {
                double watchCount = (int) (Math.random() * 3000) / 100.00;
                masonryView.watchCountText.setText(watchCount + "万人观看");
                masonryView.animateView.setVisibility(View.VISIBLE);
                masonryView.watchCountLayout.setVisibility(View.VISIBLE);
            }
            // Pinduoduo items label the struck-through price as the buy-alone price, because their
            // selling price is the group-buy price used further down.
            if (item.getType() == Platform.PDD) {
                masonryView.yuanjiaText.setText("单买价￥" + decimalFormat.format(item.getZkFinalPrice()));
            } else {
                masonryView.yuanjiaText.setText("￥" + decimalFormat.format(item.getZkFinalPrice()));
            }
            // Visibility is set in both branches so a recycled holder does not keep an earlier
            // row's coupon block.
            if (item.getCouponAmount() != null) {
                masonryView.juanText.setText(item.getCouponAmount() + "元券");
                masonryView.reducePriceLayout.setVisibility(View.VISIBLE);
            } else {
                masonryView.reducePriceLayout.setVisibility(View.GONE);
            }
            // A rebate of exactly zero is still shown, as "返现￥0.0"; only a negative value hides
            // it.
            if (f[0] >= 0) {
                masonryView.returnText.setText("返现￥" + decimalFormat.format(f[0]));
                masonryView.returnText.setVisibility(View.VISIBLE);
            } else {
                masonryView.returnText.setVisibility(View.GONE);
            }


            // The final price is the base price minus any coupon. The base is the discounted
            // price, 0 when it is absent, or the group-buy price for Pinduoduo. Example: a
            // group-buy price of 19.9 with a 3 coupon gives 16.9, shown as "16.9".
            double basePrice = 0;
            if (item.getZkFinalPrice() != null) {
                basePrice = item.getZkFinalPrice();
            }
            if (item.getType() == Platform.PDD) {
                basePrice = item.getPintuanPrice();
            }

            double endPrice = 0;
            if (item.getCouponAmount() != null) {
                endPrice = basePrice - item.getCouponAmount();
            } else {
                endPrice = basePrice;
            }

            masonryView.xianjiaText.setText(decimalFormat.format(endPrice));

            masonryView.recommendText.setText(item.getItemDescription());

        }

        // The listener captures the item bound at this position; each rebind installs a new one,
        // so a recycled row opens its current item.
        masonryView.itemView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        startDetailActivity(item);
                                                    }
                                                }

        );

        // This runs after the branches, so the icon is set whatever the view type.
        masonryView.platformIcon.setImageDrawable(PlatformIcons.getPlatformIcon(this.context, item));
    }

    /**
     * Appends or prepends only the items not already held, judged by CouponItem.equals, and
     * returns how many were added so the caller can notify that range. Prepended items keep their
     * order from mData. Duplicates inside mData are not filtered: with [A, B] held, adding [B, C,
     * C] inserts C twice and returns 2.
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
        int insertCount = newDatas.size();
        newDatas.clear();
        return insertCount;

    }


    /**
     * Empties the list without notifying the adapter, so the caller has to signal the change.
     */
    public void clearItems() {
        itemList.clear();
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }
}
