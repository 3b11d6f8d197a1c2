package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A delegate of MultiAdapter that picks rows by position: getType returns -99 for a row it does
 * not take.
 */
public interface ItemViewDelegate {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /** Returns false when this delegate did not bind the holder. */
    boolean onBindViewHolder(int position, RecyclerView.ViewHolder holder, Object item);

    /**
     * Any value but -99 is a view type; in MultiAdapter it must stay below 10000.
     */
    int getType(int position);
}
