/*
 * Base adapter that hands item counting, holder creation and binding to subclasses and takes each
 * position's view type from the viewTypes map. When the footer is enabled and there is data,
 * getItemCount adds one position after the data and registers type 0x00010001 for it. Positions
 * never put into the map read as type 0.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter {

    public Context context;
    private String footerText = "";
    private boolean footerEnabled = false;
    protected SparseIntArray viewTypes = new SparseIntArray();

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getDataCount();

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public boolean isFooterEnabled() {
        return this.footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    @Override
    public final int getItemCount() {
        int dataCount = this.getDataCount();
        if (dataCount > 0 && this.isFooterEnabled()) {
            // Example: with 5 data items, position 5 gets the footer type and the count reported
            // is 6.
            this.viewTypes.put(dataCount, 0x00010001);
            ++dataCount;
        }
        // A negative data count is reported as 0.
        return dataCount >= 0 ? dataCount : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // SparseIntArray.get returns 0 for a key that was never put.
        return this.viewTypes.get(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position also arrives here, so a subclass's bind must handle it.
        this.bindItemViewHolder(holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }
}
