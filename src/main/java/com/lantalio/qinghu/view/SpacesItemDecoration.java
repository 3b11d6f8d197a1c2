/*
 * Item decoration that adds spacing along one axis between RecyclerView children and no space on
 * the other axis.
 */
package com.lantalio.qinghu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration  extends RecyclerView.ItemDecoration {
    private int spacing;
    private int  orientation;
    /**
     * orientation is compared only with RecyclerView.VERTICAL, so any other value gets horizontal
     * spacing.
     */
    public SpacesItemDecoration(int getSpacing,int orientation) {
        this.spacing = getSpacing;
        this.orientation =  orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (orientation == RecyclerView.VERTICAL) {
            outRect.left = 0;
            outRect.right = 0;
            // The first child gets spacing only after it. Middle children get spacing on both
            // sides, so two neighbors end up 2 × spacing apart; 8 px spacing gives 16 px gaps.
            if (parent.getChildPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = spacing;
            } else if (parent.getChildPosition(view) == parent.getChildCount()) {
                outRect.top = spacing;
                outRect.bottom = 0;
            } else {
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        } else {
            outRect.top = 0;
            outRect.bottom = 0;
            if (parent.getChildPosition(view) == 0) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (parent.getChildPosition(view) == parent.getChildCount()) {
                outRect.left = spacing;
                outRect.right = 0;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }

    }
}
