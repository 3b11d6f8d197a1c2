package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that logs the inconsistency errors RecyclerView throws during layout
 * (list changed without a matching notify) instead of crashing.
 */
public class TryCatchLinearLayoutManager extends LinearLayoutManager {

    public TryCatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The layout pass that throws is dropped and logged, so rows may stay stale until the
            // next layout; other exceptions still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("TryCatchLayoutManager", e);
        }
    }
}
