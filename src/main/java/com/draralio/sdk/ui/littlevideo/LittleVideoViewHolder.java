package com.draralio.sdk.ui.littlevideo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of the little-video screen.
 */
public class LittleVideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds only the given view; it binds nothing itself.
     */
    public LittleVideoViewHolder(View itemView) {
        super(itemView);
    }
}
