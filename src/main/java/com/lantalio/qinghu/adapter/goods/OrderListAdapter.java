/*
 * Gives the toolkit BaseAdapter the item_order_list layout and a bindItem callback, which writes
 * four Order string fields into views by id through BaseViewHolder.setText.
 */
package com.lantalio.qinghu.adapter.goods;

import android.content.Context;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.bean.Order;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

import java.util.List;

/**
 * Order list adapter: each row (item_order_list) shows the record's amount, time, keywords and text.
 */
public class OrderListAdapter extends BaseAdapter<Order> {
    @Override
    public void bindItem(Context context, BaseViewHolder baseViewHolder, Order order) {
        baseViewHolder.setText(R.id.tv_order_je, order.getJe());
        baseViewHolder.setText(R.id.tv_order_time, order.getJl_time());
        baseViewHolder.setText(R.id.tv_order_keywords, order.getKeywords());
        baseViewHolder.setText(R.id.tv_order_txt, order.getTxt());
    }

    public OrderListAdapter(Context context, List<Order> orders) {
        super(context, orders, R.layout.item_order_list);
    }

    /**
     * This no-argument constructor passes a null context, a null list and layout 0 to the base
     * class, and only subclasses and this package can call it.
     */
    protected OrderListAdapter() {
        super(null, null, 0);
    }
}
