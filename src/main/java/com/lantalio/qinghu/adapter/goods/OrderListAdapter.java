package com.lantalio.qinghu.adapter.goods;

import android.content.Context;

import com.lantalio.qinghu.bean.Order;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

/**
 * Order list adapter with an empty bind step; every row is left as inflated.
 */
public class OrderListAdapter extends BaseAdapter<Order> {
    @Override
    public void bindItem(Context context, BaseViewHolder baseViewHolder, Order order) {

    }

    /**
     * Protected constructor, passing null and 0 for all base arguments.
     */
    protected OrderListAdapter() {
        super(null, null, 0);
    }
}
