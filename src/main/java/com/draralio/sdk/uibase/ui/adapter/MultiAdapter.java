package com.draralio.sdk.uibase.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one shared item list whose rows are made by registered delegates:
 * a feed delegate (setFeedAdapter) is asked first, then the others in the order they were
 * registered. An ItemViewDelegate takes a row when its getType is not -99, an AdapterViewHolder
 * when the item is of its class.
 */
public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of AdapterViewHolder delegates are this plus their index. */
    private static final int HOLDER_TYPE_BASE = 10000;

    /**
     * Holds both delegate kinds in registration order; an AdapterViewHolder's index here is its
     * view type minus 10000.
     */
    private final List<Object> delegates = new ArrayList<>();
    /**
     * Filled as getItemViewType runs; onCreateViewHolder finds an ItemViewDelegate only for a type
     * returned there before. When two delegates return the same type, the last one asked owns it.
     */
    private final SparseArray<ItemViewDelegate> typeOwners = new SparseArray<>();
    private ItemViewDelegate feedAdapter;
    private List data = new ArrayList();
    private OnItemClickListener onItemClickListener;
    private OnViewAttachListener onViewAttachListener;
    private ViewAttachListener viewAttachListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public interface OnViewAttachListener {
        void onViewAttachedToWindow(RecyclerView.ViewHolder holder);

        void onViewDetachedFromWindow(RecyclerView.ViewHolder holder);
    }

    public interface ViewAttachListener {
        void onViewAttached(RecyclerView.ViewHolder holder);

        void onViewDetached(RecyclerView.ViewHolder holder);
    }

    public void register(AdapterViewHolder delegate) {
        delegates.add(delegate);
    }

    public void register(ItemViewDelegate delegate) {
        delegates.add(delegate);
    }

    public void setFeedAdapter(ItemViewDelegate feedAdapter) {
        this.feedAdapter = feedAdapter;
    }

    /** The list is kept, not copied: later changes to it show after a notify call. */
    public void setData(List data) {
        this.data = data;
    }

    public void setDataList(List data) {
        setData(data);
    }

    public List getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnViewAttachListener(OnViewAttachListener listener) {
        this.onViewAttachListener = listener;
    }

    public void setViewAttachListener(ViewAttachListener listener) {
        this.viewAttachListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The feed delegate is asked before any registered one, so it takes every position it
        // answers for.
        if (feedAdapter != null) {
            int type = feedAdapter.getType(position);
            if (type != -99) {
                typeOwners.put(type, feedAdapter);
                return type;
            }
        }
        Object item = data.get(position);
        // First match wins; ItemViewDelegates judge by position, AdapterViewHolders by the item.
        for (int i = 0; i < delegates.size(); i++) {
            Object delegate = delegates.get(i);
            if (delegate instanceof ItemViewDelegate) {
                int type = ((ItemViewDelegate) delegate).getType(position);
                if (type != -99) {
                    typeOwners.put(type, (ItemViewDelegate) delegate);
                    return type;
                }
            } else if (((AdapterViewHolder) delegate).accepts(item)) {
                return HOLDER_TYPE_BASE + i;
            }
        }
        // No delegate takes the row; it becomes an empty view and is never bound.
        return -99;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The delegate at index 2 gives type 10002 and is found again at index 2; ItemViewDelegate
        // types of 10000 or more would be read as such an index.
        if (viewType >= HOLDER_TYPE_BASE) {
            AdapterViewHolder delegate = (AdapterViewHolder) delegates.get(viewType - HOLDER_TYPE_BASE);
            holder = delegate.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        } else if (typeOwners.get(viewType) != null) {
            holder = typeOwners.get(viewType).onCreateViewHolder(parent, viewType);
        } else {
            // No delegate takes the item: it gets an empty row.
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        final RecyclerView.ViewHolder created = holder;
        // A click listener the delegate set on the row stays; only rows without one report to
        // onItemClickListener.
        if (onItemClickListener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, so it follows moves; it can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    onItemClickListener.onItemClick(v, created, created.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        Object item = data.get(position);
        if (viewType >= HOLDER_TYPE_BASE) {
            ((AdapterViewHolder) delegates.get(viewType - HOLDER_TYPE_BASE)).onBindViewHolder(holder, position, item);
        } else if (typeOwners.get(viewType) != null) {
            // The delegate's true or false answer is not used here.
            typeOwners.get(viewType).onBindViewHolder(position, holder, item);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The holder's own callback runs before both listeners; detach keeps the same order.
        if (holder instanceof ViewHolderCallback) {
            ((ViewHolderCallback) holder).onAttached();
        }
        if (onViewAttachListener != null) {
            onViewAttachListener.onViewAttachedToWindow(holder);
        }
        if (viewAttachListener != null) {
            viewAttachListener.onViewAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolderCallback) {
            ((ViewHolderCallback) holder).onDetached();
        }
        if (onViewAttachListener != null) {
            onViewAttachListener.onViewDetachedFromWindow(holder);
        }
        if (viewAttachListener != null) {
            viewAttachListener.onViewDetached(holder);
        }
    }
}
