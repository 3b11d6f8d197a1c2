package com.lantalio.qinghu.toolslibary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, one layout per row. Subclasses bind a row in bindItem or
 * convert (bindItem hands over to convert unless overridden), or override onBindViewHolder.
 * A row tap is reported to onItemClickListener and listener, whichever are set.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected List<T> items;
    protected int layoutId;
    public OnItemClickListener onItemClickListener;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutId = layoutId;
    }

    /**
     * getData and getItems both return the backing list itself; changes to it show only after a
     * notify call.
     */
    public List<T> getData() {
        return items;
    }

    public List<T> getItems() {
        return items;
    }

    public void setData(List<T> items) {
        // Replaces the list and redraws every row; null clears it.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /**
     * Default hook forwards to convert, which does nothing unless overridden.
     */
    public void bindItem(Context context, BaseViewHolder holder, T item) {
        convert(context, holder, item);
    }

    public void convert(Context context, BaseViewHolder holder, T item) {
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Without a context passed in, rows are inflated with the parent's context.
        Context ctx = context != null ? context : parent.getContext();
        return new BaseViewHolder(ctx, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        bindItem(holder.context, holder, items.get(position));
        // The click listener is set anew on every bind and reports the position of that bind;
        // onItemClickListener is called before listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
