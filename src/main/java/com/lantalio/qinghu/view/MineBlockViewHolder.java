/*
 * View holder for a titled block that contains a nested RecyclerView and a show-detail link. It
 * inflates view_new_block and puts an arrow icon beside the link text.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

public class MineBlockViewHolder  extends BaseViewHolder {
    public TextView titleView;
    public RecyclerView recyclerView;
    public TextView showDetailView;
    public MineBlockViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_new_block);
        titleView = (TextView)itemView.findViewById(R.id.tv_title);
        showDetailView = (TextView)itemView.findViewById(R.id.tv_show_detail);
        recyclerView = (RecyclerView)itemView.findViewById(R.id.recycler_view);
        Drawable drawableRight = context.getDrawable(R.drawable.arrows_dark_right);
        drawableRight.setBounds(0, 0, 12, 12);
        // The arrow goes in the end slot, which follows layout direction. It appears on the right
        // in left-to-right text and on the left in right-to-left text.
        showDetailView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,drawableRight,null);
    }

}
