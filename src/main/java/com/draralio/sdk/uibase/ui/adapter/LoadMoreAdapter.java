package com.draralio.sdk.uibase.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter, adds a footer row after its rows and asks its listener for the next page when
 * a row within the preload count of the end is bound. The listener hears the footer state:
 * 1 loading, 2 no more data, 3 nothing to show (the list is empty).
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type the wrapped adapter returns, or its rows would be made as
     * footers.
     */
    private static final int FOOTER_TYPE = -200000;

    private final RecyclerView.Adapter inner;
    private final FooterAdapter footer;
    private OnLoadMoreListener listener;
    private int preloadCount = 1;

    /**
     * Told when to load the next page. Each screen overrides the questions it can answer; by
     * default there is more, the list is not empty and nothing is loading.
     */
    public abstract static class OnLoadMoreListener {
        public boolean hasMore() {
            return true;
        }

        public boolean isEmpty() {
            return false;
        }

        public boolean isLoading() {
            return false;
        }

        public abstract void onLoadMore();

        public abstract void onStateChanged(int state);
    }

    public abstract static class LoadMoreListener extends OnLoadMoreListener {
    }

    public LoadMoreAdapter(RecyclerView.Adapter inner, FooterAdapter footer) {
        this.inner = inner;
        this.footer = footer;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    /** Loading starts when a row at most this many rows before the end is bound. */
    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setLoadThreshold(int threshold) {
        setPreloadCount(threshold);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty wrapped list still shows one row.
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == inner.getItemCount()) {
            return FOOTER_TYPE;
        }
        return inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            // A view has one parent at a time; the shared footer view is taken off its old parent
            // before a new holder wraps it, else adding it again throws.
            if (footer.getView().getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getView().getParent()).removeView(footer.getView());
            }
            return new RecyclerView.ViewHolder(footer.getView()) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row binds nothing itself.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
        // With 10 wrapped rows and preloadCount 1, binding row 9 or the footer (10) checks; with 0
        // rows the footer at 0 always checks.
        if (position >= inner.getItemCount() - preloadCount) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        // The listener should report loading as soon as onLoadMore starts; otherwise every bind
        // near the end asks for the same page again.
        if (listener == null || listener.isLoading()) {
            return;
        }
        // Empty wins over no-more, so an empty list shows state 3 whatever hasMore says.
        if (listener.isEmpty()) {
            listener.onStateChanged(3);
        } else if (!listener.hasMore()) {
            listener.onStateChanged(2);
        } else {
            // State 1 goes out before the request so the footer shows loading first.
            listener.onStateChanged(1);
            listener.onLoadMore();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The footer holder was not made by the wrapped adapter, so that adapter never hears its
        // attach or detach.
        if (holder.getItemViewType() != FOOTER_TYPE) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != FOOTER_TYPE) {
            inner.onViewDetachedFromWindow(holder);
        }
    }
}
