/*
 * Fills a RecyclerView with coupon goods and starts the first-order flow from each row. addItems
 * adds only items not already held. onBindViewHolder writes title, image, prices and shop data
 * into a MasonryView and attaches handlers. A tap calls checkFirstOrderChance, which enqueues the
 * check request with FirstOrderCheckCallback, and a long press toggles a favorite record. Both
 * callbacks fall back to showChanceExpired when the server answers with a status other than "200".
 */
package com.lantalio.qinghu.adapter.coupon;

import android.app.Activity;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.CouponDetailActivity;
import com.lantalio.qinghu.adapter.PlatformIcons;
import com.lantalio.qinghu.db.dao.FavoriteRecordDao;
import com.lantalio.qinghu.db.dao.NavigateRecordDao;
import com.lantalio.qinghu.db.table.FavoriteRecordTable;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.view.StyledDialog;

import app.dto.BaseResponse;
import app.dto.CouponItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class XrmdCouponItemAdapter extends RecyclerView.Adapter<XrmdCouponItemAdapter.MasonryView> {
    /**
     * The callbacks in this package read this field to build dialogs, which need an Activity. The
     * context field is used for toasts, inflating and starting activities.
     */
    Activity activity;
    public Context context;
    private List<CouponItem> items;
    private FavoriteRecordDao favoriteDao;

    public XrmdCouponItemAdapter(Context context, Activity activity) {
        this.items = new ArrayList();
        new NavigateRecordDao();
        this.favoriteDao = new FavoriteRecordDao();
        this.activity = activity;
        this.context = context;
    }


    /**
     * Computes the price the user would pay: the final price minus the coupon amount. A missing
     * final price counts as 0 and a missing coupon subtracts nothing. For example, 19.9 minus a 5
     * coupon gives about 14.9 with a floating-point tail, and rounding to cents below makes it
     * 14.9.
     */
    private void checkFirstOrderChance(final CouponItem item) {
        //检验免单机会
        double price = item.getZkFinalPrice() != null ? item.getZkFinalPrice() : 0;
        if (item.getCouponAmount() != null) {
            price -= item.getCouponAmount();
        }
        price = Math.round(price * 100) / 100.0;
        final double finalPrice = price;
        RequestBuilder requestBuilder = RequestFactory.newBuilder();
        requestBuilder.url("https://gate.api.example/services/user/api/check-first-order-chance");
        // The callback keeps this adapter, item and price so that the dialog and save request can
        // use them once the asynchronous reply arrives.
        JsonCallback<BaseResponse> callback = new FirstOrderCheckCallback(this, new ResponseParser(), item, finalPrice);
        requestBuilder.build().enqueue(callback);
    }


    /**
     * Checks each incoming item with contains against the current list, so only items not already
     * held are added, either at the front in their given order or at the end. Items repeated
     * within the collection itself are not checked against each other. The method returns how many
     * were added; for example, 5 incoming with 2 already present returns 3. It sends no change
     * notification to the RecyclerView.
     */
    public int addItems(List<CouponItem> collection, boolean isPush2Top) {
        List<CouponItem> filterList = new ArrayList<>();
        for (CouponItem data : collection) {
            if (!this.items.contains(data)) {
                filterList.add(data);
            }
        }
        if (isPush2Top) {
            this.items.addAll(0, filterList);
        } else {
            this.items.addAll(filterList);
        }
        Log.d("dataListSize", "dataListSize" + this.items.size());
        int result = filterList.size();
        filterList.clear();
        return result;
    }

    @Override
    public void onBindViewHolder(MasonryView masonryView, int i) {
        // getItemViewType always returns 4, so the binding block below runs for every row.
        int viewtype = getItemViewType(i);
        final CouponItem dataBean = this.items.get(i);
        if (viewtype == 4) {
            double finalPrice;
            DecimalFormat df = new DecimalFormat("0.0");
            // 给文本框赋值
            masonryView.titleText.setText(dataBean.getTitle());
            String img = dataBean.getPictUrl();
            // A protocol-relative URL starting with "//" gets an "http:" scheme so Fresco can load
            // it. A null URL leaves the controller with a null Uri.
            if (img != null && img.startsWith("//")) {
                img = "http:" + img;
            }
            // This uses the same price arithmetic as checkFirstOrderChance but does not round. The
            // "0.0" format then prints it with one decimal as the subsidy, so 14.899… shows as
            // 14.9.
            finalPrice = 0;
            if (dataBean.getZkFinalPrice() != null) {
                finalPrice = dataBean.getZkFinalPrice();
            }
            if (dataBean.getCouponAmount() != null) {
                finalPrice -= dataBean.getCouponAmount();
            }
            dataBean.getPictUrl();
            Uri uri = img != null ? Uri.parse(img) : null;
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            //控制是否自动解析动画
            masonryView.image.setController(controller);
            // A missing final price leaves only the label with no amount. The strike-through set
            // in MasonryView marks this text as the old price.
            String original_price = ("原价：￥" + (dataBean.getZkFinalPrice() == null ? "" : df.format(dataBean.getZkFinalPrice())));
            masonryView.originalPriceText.setText(original_price);
            // Views are recycled, so reducePriceLayout is made visible again for items that have
            // a coupon after being set to GONE for an item without one.
            if (dataBean.getCouponAmount() != null) {
                masonryView.reducePriceLayout.setVisibility(View.VISIBLE);
                masonryView.couponText.setText(dataBean.getCouponAmount() + "元券");
            } else {
                masonryView.reducePriceLayout.setVisibility(View.GONE);
            }
            masonryView.rebateText.setText("平台补贴￥" + df.format(finalPrice));
            masonryView.priceText.setText(df.format(0));

            masonryView.descriptionText.setText(dataBean.getItemDescription());
            masonryView.shopNameText.setText("店铺:" + dataBean.getShopTitle());
            masonryView.volumeText.setText("销量:" + dataBean.getVolume());
            masonryView.platformIcon.setImageDrawable(PlatformIcons.getPlatformIcon(context, dataBean));
        }

        // Listeners are replaced on every bind, so a recycled row always acts on the item
        // currently bound to it.
        masonryView.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkFirstOrderChance(dataBean);
            }
        });


        masonryView.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The favorite is looked up by title plus the prefixed share URL. If it exists it
                // is deleted, otherwise it is added, so each long press toggles it. Returning true
                // consumes the event, so no click follows.
                String url = "http:" + dataBean.getCouponShareUrl();
                if (!favoriteDao.queryisExist(dataBean.getTitle(), url)) {
                    favoriteDao.add(url, FavoriteRecordTable.TYPE_GOODS, "http:" + dataBean.getPictUrl(), dataBean.getTitle());
                    Toast.makeText(v.getContext(), "已收藏", Toast.LENGTH_SHORT).show();
                } else {
                    favoriteDao.delete(dataBean.getTitle(), url);
                    Toast.makeText(v.getContext(), "已移除收藏", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }


    /**
     * The server's message is placed before the fixed notice text. Confirming opens
     * CouponDetailActivity with the item as the "data" extra, so the user can still view and buy
     * the item without the first-order benefit.
     */
    public void showChanceExpired(BaseResponse response, final CouponItem item) {
        StyledDialog.ConfirmListener listener = new StyledDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                intent.putExtra("data", item);
                context.startActivity(intent);
            }
        };
        String message = response.getMsg() + "，您可以继续购买商品，但不会享受免单服务。";
        StyledDialog.showTwoButtonDialog(activity, "新人免单权益失效提示", message, "知道了", listener);
    }


    public void clearItems() {
        this.items.clear();
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int index) {
        return 4;
    }

    @Override
    @NonNull
    public MasonryView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Type 4 inflates the coupon layout. The article layout would serve other types, but
        // getItemViewType never returns one.
        if (i == 4) {
            return new MasonryView(LayoutInflater.from(this.context).inflate(R.layout.xrmd_coupon_item, viewGroup, false));
        }
        return new MasonryView(LayoutInflater.from(this.context).inflate(R.layout.item_news_article_img, viewGroup, false));
    }

    /**
     * Looks up the child views once per inflated row, so binding only sets values.
     */
    public class MasonryView extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        private ImageView platformIcon;
        public TextView priceText;
        public TextView ratingText;
        public TextView titleText;
        public TextView rebateText;
        public TextView originalPriceText;
        public TextView couponText;
        public TextView salesText;
        public TextView descriptionText;
        public TextView shopNameText;
        public TextView volumeText;
        public LinearLayout reducePriceLayout;
        public View root;

        public MasonryView(View view) {
            super(view);
            this.image = view.findViewById(R.id.image_item);
            this.couponText = view.findViewById(R.id.sp_juan);
            this.ratingText = view.findViewById(R.id.sp_pingfen);
            this.titleText = view.findViewById(R.id.sp_title);
            this.priceText = view.findViewById(R.id.sp_xianjia);
            this.couponText = view.findViewById(R.id.sp_juan);
            this.salesText = view.findViewById(R.id.sp_xiaoliang);
            this.originalPriceText = view.findViewById(R.id.sp_yuanjia);
            // Replaces the paint flags with the strike-through flag once per holder, so the effect
            // persists across rebinding.
            this.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.rebateText = view.findViewById(R.id.sp_return);
            this.descriptionText = view.findViewById(R.id.sp_recommd);
            reducePriceLayout = view.findViewById(R.id.ll_reduce_price);
            shopNameText = view.findViewById(R.id.sp_shopname);
            volumeText = view.findViewById(R.id.sp_volume);
            platformIcon = view.findViewById(R.id.iv_platform_icon);
            this.root = view;
        }
    }

}
