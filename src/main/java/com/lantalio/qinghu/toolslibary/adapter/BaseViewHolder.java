package com.lantalio.qinghu.toolslibary.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder that inflates the given layout and finds its views by id (cached). */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    /**
     * Cache keyed by view id, so findViewById runs once per id for each row.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view class fails with ClassCastException at
        // the caller.
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        // The id must belong to a TextView or a subclass of it.
        TextView view = getView(id);
        view.setText(text);
    }
}
