/*
 * RecyclerView subclass whose only addition is a randomRange value, 1000 by default, set through a
 * clamping setter.
 */
package com.draralio.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class YLAdRecycleView extends RecyclerView {
    public YLAdRecycleView(@NonNull Context context) {
        super(context);
    }

    public YLAdRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YLAdRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int randomRange = 1000;

    /**
     * Values from 0 to 100 are kept, values above 100 become 1000 and negatives become 0: 50 stays
     * 50, 150 becomes 1000, -5 becomes 0.
     */
    public void setRandomRange(int randomRange) {
        this.randomRange = randomRange;
        if (this.randomRange > 100) this.randomRange = 1000;
        if (this.randomRange < 0) this.randomRange = 0;
    }
}
