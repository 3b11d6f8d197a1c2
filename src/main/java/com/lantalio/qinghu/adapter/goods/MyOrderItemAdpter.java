/*
 * Binds a user's orders into a RecyclerView. onCreateViewHolder inflates the layout id chosen by
 * the caller, OrderItemViewHolder looks up ten views once, and onBindViewHolder fills the picture,
 * title, prices, times, status badge, platform icon, order number and channel icon from the
 * UserOrder at each position. Status text and background come from UserOrder's static helpers and
 * the platform icon from PlatformIcons. The adapter keeps the list it was given and changes it in
 * place through addItems and clearItems.
 */
package com.lantalio.qinghu.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.PlatformIcons;

import app.dto.UserOrder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyOrderItemAdpter extends  RecyclerView.Adapter<MyOrderItemAdpter.OrderItemViewHolder> {

    public interface OrderItemAction {
    }
    private Context context;
    /**
     * Row layout chosen by the caller; whatever layout is used must contain every id that
     * OrderItemViewHolder looks up.
     */
    private int layoutId;
    public MyOrderItemAdpter(Context context, List<UserOrder> items, int layoutId) {
        this.context=context;
        this.items=items;
        this.layoutId = layoutId;
    }

    public void setItemAction(OrderItemAction action) {
    }




    /**
     * This is the caller's own list, and addItems and clearItems change it directly.
     */
    private List<UserOrder> items;


    @Override
    public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {
        // Both the update time and the creation time are formatted with this pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final UserOrder userOrder = items.get(position);
        Glide.with(context).load(userOrder.getItemPict()).into(holder.pictureView);
        // 0.0# keeps one or two decimals: 12.5 gives ¥12.5, 3 gives ¥3.0 and 2.346 gives ¥2.35; a
        // null commission or total is shown as ¥0.0.
        DecimalFormat decimalFormat2=new DecimalFormat("0.0#");
        String coName = "¥"+decimalFormat2.format(userOrder.getCommission()==null? BigDecimal.ZERO :userOrder.getCommission());
        holder.commissionView.setText(coName);
        holder.titleView.setText(userOrder.getTitle());
        String pa = "¥"+decimalFormat2.format(userOrder.getTotalPrice()==null? BigDecimal.ZERO :userOrder.getTotalPrice());
        holder.payView.setText(pa);
        holder.updateTimeView.setText("更新时间:"+simpleDateFormat.format(userOrder.getUpdateDate()));

        holder.statusView.setText(UserOrder.getStatusName(userOrder.getOrderStatus()));
        // Text and background are both set from the same status value, so a recycled row's badge
        // label and background stay matched.
        holder.statusView.setBackground(UserOrder.getStatusBg(context,userOrder.getOrderStatus()));
        holder.platformIconView.setImageDrawable(PlatformIcons.getPlatformIcon(context,userOrder.getPlatform()));
        holder.orderNoView.setText("订单号:"+userOrder.getInnerOrderNo());
        holder.makeTimeView.setText("创建时间:"+simpleDateFormat.format(userOrder.getMakeTime()));
        // The channel icon is shown for channel orders and hidden for all others, so a recycled
        // row does not keep it.
        if(userOrder.isChannelOrder()!=null && userOrder.isChannelOrder()==true) {
            holder.channelIconView.setVisibility(View.VISIBLE);
        } else {
            holder.channelIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Neither method notifies the RecyclerView, so the caller has to call a notify method
     * afterwards for the change to show.
     */
    public void addItems(List<UserOrder> addList) {
        items.addAll(addList);
    }
    public void clearItems() {
        items.clear();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View inflate = LayoutInflater.from(context)
                .inflate(layoutId,viewGroup,false);

        return new OrderItemViewHolder(inflate);
    }

    class OrderItemViewHolder extends RecyclerView.ViewHolder {

        ImageView channelIconView;
        ImageView platformIconView;
        ImageView pictureView;
        TextView orderNoView;
        TextView titleView;
        TextView statusView;
        TextView commissionView;
        TextView payView;
        TextView makeTimeView;
        TextView updateTimeView;

        public OrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.pictureView = itemView.findViewById(R.id.iv_goods_img);
            this.titleView = itemView.findViewById(R.id.tv_goods_title_content);
            this.payView = itemView.findViewById(R.id.tv_pay_money);
            this.commissionView = itemView.findViewById(R.id.tv_commission);
            this.statusView = itemView.findViewById(R.id.tv_order_status);
            this.updateTimeView = itemView.findViewById(R.id.tv_update_time);
            this.platformIconView = itemView.findViewById(R.id.iv_platform_icon);
            this.channelIconView = itemView.findViewById(R.id.iv_channel_icon);
            this.orderNoView = itemView.findViewById(R.id.tv_order_no);
            this.makeTimeView = itemView.findViewById((R.id.tv_order_make_time));
        }
    }
}
