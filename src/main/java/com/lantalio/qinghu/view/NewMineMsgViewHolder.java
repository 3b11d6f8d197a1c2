/*
 * View holder for a rotating message strip. It inflates view_mine_indactor and fills its
 * ViewFlipper with one white 12sp TextView per tip title, cycling them when there is more than
 * one.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

import app.dto.TipItem;

import java.util.List;

public class NewMineMsgViewHolder   extends BaseViewHolder {
    private ViewFlipper viewFlipper;
    public NewMineMsgViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_mine_indactor);
            viewFlipper = itemView.findViewById(R.id.view_flipper);
    }

    /**
     * Each call appends views without removing earlier ones, so calling it again on a reused
     * holder shows the tips twice. A null list throws when iterated.
     */
    public void addMessages(List<TipItem> tipItems) {
        for (TipItem tipItem : tipItems) {
                // context is not declared in this class, so it is the field inherited from
                // BaseViewHolder.
                TextView view = new TextView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                view.setLayoutParams(params);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                view.setText(tipItem.getTitle());
                view.setTextColor(ContextCompat.getColor(context,R.color.white));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                viewFlipper.addView(view);
        }
        // The start/stop choice counts only this call's list, not views already in the flipper.
        // With zero or one tip, flipping stops and the current child stays shown.
        if (tipItems.size() > 1) {
            viewFlipper.startFlipping();
        }else {
            viewFlipper.stopFlipping();
        }
    }
}
