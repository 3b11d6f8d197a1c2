/*
 * Shows the user's saved goods as cards with title, shop name, picture, original and current
 * price, an optional coupon, a cash-back amount and a platform icon. addItems merges new entries
 * at the front or the end and skips any that are already in the list. Tapping the open button, the
 * title or the price builds a CouponItem and passes it to GoodsLinkHelper. Tapping the remove icon
 * asks for confirmation and sends a delete request; a "200" status shows a notice and asks the
 * hosting activity, if one is set, to reload the collection.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.CollectionAndNaviRecordActivity;
import com.lantalio.qinghu.db.dao.FavoriteRecordDao;
import com.lantalio.qinghu.db.dao.NavigateRecordDao;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.GoodsLinkHelper;
import com.lantalio.qinghu.view.StyledDialog;

import app.dto.BaseResponse;
import app.dto.CouponItem;
import app.dto.GoodsCollectionItem;
import app.dto.Platform;

import okhttp3.Call;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectionItemAdapter extends RecyclerView.Adapter<CollectionItemAdapter.MasonryView> {

    /**
     * addItems and clearItems change this list without calling any notify method, so callers must
     * tell RecyclerView about the change themselves.
     */
    private List<GoodsCollectionItem> items = new ArrayList<>();
    public Context context;
    private NavigateRecordDao navigateDao = new NavigateRecordDao();
    private FavoriteRecordDao favoriteRecordDao = new FavoriteRecordDao();
    /**
     * Set by the host; confirmDelete reloads through it after a successful delete and skips the
     * reload while it is null.
     */
    public CollectionAndNaviRecordActivity activity;

    public CollectionItemAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all cards share one holder pool.
        return 4;
    }

    @NonNull
    @Override
    public CollectionItemAdapter.MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MasonryView(LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false));
    }


    /**
     * Returns the number of entries actually added. Existing entries are detected with
     * List.contains, which uses GoodsCollectionItem.equals. Only the current list is checked, so
     * duplicates inside aitems itself are all added. Example: items [A, B] and aitems [B, C] with
     * front set to true gives [C, A, B] and returns 1.
     */
    public int addItems(List<GoodsCollectionItem> aitems, boolean front) {

        //过滤列表中存在的数据
        List<GoodsCollectionItem> copied = new ArrayList<>();
        for (GoodsCollectionItem item : aitems) {
            if (!items.contains(item)) {
                copied.add(item);
            }
        }
        // With front set, the new entries keep their incoming order and go ahead of the existing
        // ones; otherwise they go after them.
        if (front) {
            //加入列表
            items.addAll(0, copied);
        } else {
            //加入列表
            items.addAll(copied);
        }
        // The size is read before copied is cleared; addAll has already put the references into
        // items, so clearing copied leaves items unchanged.
        int addSize = copied.size();
        copied.clear();
        return addSize;
    }

    /**
     * Builds a CouponItem with only the link, the platform (converted from its string form by
     * Platform.parse) and the item id, which is everything this adapter hands to GoodsLinkHelper.
     */
    private void openProduct(GoodsCollectionItem item) {
        CouponItem couponItem = new CouponItem();
        couponItem.setCouponShareUrl(item.getLink());
        couponItem.setType(Platform.parse(item.getPlatform()));
        couponItem.setItemId(item.getItemId());
        GoodsLinkHelper.openGoodsLink(couponItem, context, false);
    }

    /**
     * The request is sent only after the positive button is pressed; cancelling sends nothing. The
     * id goes into the query through String.valueOf, so a null id becomes the text "null".
     */
    private void confirmDelete(final Long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除该项目吗？");

        builder.setPositiveButton("确定", (dialog, which) -> {
            RequestBuilder requestBuilder = RequestFactory.newRequest();
            requestBuilder.url("https://gate.shop-service.example/services/qhuser/api/goods-collection-delete?id=" + String.valueOf(id));
            // Inside this callback, the id parameter is the request id passed to the callback, not
            // the collection id captured by the dialog.
            requestBuilder.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                @Override
                public void onResponse(BaseResponse BaseResponse, int id) {
                    // Only the status "200" counts as success; any other status shows no message,
                    // and request failures are only logged.
                    if ("200".equals(BaseResponse.getStatus())) {
                        StyledDialog.showStyledDialogWithSound(context, "删除提示", "删除成功", "", "", false);
                        if (activity != null) {
                            // The row is not removed from items here, so the card disappears only
                            // if the activity's reload replaces the list.
                            activity.loadCollection(true);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id, int code) {
                    Log.e("删除收藏", "onError: ", e);
                }
            });

        });

        builder.setNegativeButton("取消", (dialog, which) -> {


        });
        builder.show();
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        getItemViewType(position);
        GoodsCollectionItem item = items.get(position);
        // The pattern always prints at least one decimal and at most two; for example, 3 becomes
        // "3.0", 12.5 becomes "12.5" and 9.99 becomes "9.99".
        DecimalFormat decimalFormat = new DecimalFormat("0.0#");
        holder.titleText.setText(item.getTitle());
        // The literal text "null" is treated the same as a missing shop name.
        if (item.getShopname() != null && !"null".equals(item.getShopname())) {
            holder.shopNameText.setText(item.getShopname());
        }

        String url = item.getPctUrl();

        // A URL starting with "//" has no scheme, so "http:" is added in front of it; any other
        // URL, including null, is passed to Glide unchanged.
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }

        // Glide is given the application context, so the load is not tied to an activity's
        // lifecycle.
        com.bumptech.glide.Glide.with(AppApplication.getInstance().getApplicationContext())
                .load(url)
                .into(holder.image);
        holder.originalPriceText.setText("原价￥" + decimalFormat.format(item.getPrice()));

        // The coupon row is hidden when there is no amount and shown again when there is one, so a
        // recycled holder that hid it does not keep it hidden for later items with a coupon.
        if (item.getCouponAmount() != null) {
            holder.reducePriceLayout.setVisibility(View.VISIBLE);
            // The amount is joined as plain text; for example, 5 becomes "5元券".
            holder.couponText.setText(item.getCouponAmount() + "元券");
        } else {
            holder.reducePriceLayout.setVisibility(View.GONE);
        }

        holder.refundText.setText("返现￥" + decimalFormat.format(item.getRefundAmount()));
        holder.priceText.setText(decimalFormat.format(item.getPrice()));


        // One listener is shared by the open button, the title and the price, so all three open
        // the same product.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProduct(item);
            }
        };

        holder.openButton.setOnClickListener(clickListener);
        holder.titleText.setOnClickListener(clickListener);
        holder.priceText.setOnClickListener(clickListener);
        // PlatformIcons picks the icon from the item's platform string.
        holder.platformIcon.setImageDrawable(PlatformIcons.getPlatformIcon(context, item.getPlatform()));


        holder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured during this bind supplies the id, and each bind replaces the
                // listener, so the dialog targets the card that was tapped.
                confirmDelete(item.getId());
            }
        });


    }

    /**
     * 清空
     */

    public void clearItems() {
        items.clear();
    }

    /**
     * 获取数据条目数
     */

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binding does not have to search the view
     * tree again.
     */
    public class MasonryView extends RecyclerView.ViewHolder {
        public TextView priceText;
        public TextView salesText;
        public TextView titleText;
        public ImageView image;
        public LinearLayout reducePriceLayout;
        public TextView couponText;
        public TextView ratingText;
        public TextView recommendText;
        public TextView refundText;
        public TextView originalPriceText;
        public TextView shopNameText;
        public TextView watchCountText;
        public TextView openButton;
        public LottieAnimationView animationView;
        public ImageView removeIcon;
        public RelativeLayout watchCountLayout;
        public ImageView platformIcon;
        public View rootView;

        public MasonryView(View view) {
            super(view);

            image = view.findViewById(R.id.image_item);
            removeIcon = view.findViewById(R.id.iv_remove);
            couponText = view.findViewById(R.id.sp_juan);
            ratingText = view.findViewById(R.id.sp_pingfen);
            titleText = view.findViewById(R.id.sp_title);
            priceText = view.findViewById(R.id.sp_xianjia);
            couponText = view.findViewById(R.id.sp_juan);
            salesText = view.findViewById(R.id.sp_xiaoliang);
            originalPriceText = view.findViewById(R.id.sp_yuanjia);
            openButton = view.findViewById(R.id.tv_open);

            // Set on the holder's own paint, so the strike-through stays on the original price
            // across every later rebind of this holder.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            refundText = view.findViewById(R.id.sp_return);
            watchCountText = view.findViewById(R.id.sp_watch_count);
            recommendText = view.findViewById(R.id.sp_recommd);
            reducePriceLayout = view.findViewById(R.id.ll_reduce_price);
            animationView = view.findViewById(R.id.animate);
            watchCountLayout = view.findViewById(R.id.rl_watch_count);

            platformIcon = view.findViewById(R.id.iv_platform_icon);

            shopNameText = view.findViewById(R.id.sp_shopname);
            rootView = view;
        }
    }
}
