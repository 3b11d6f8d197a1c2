/*
 * View holder for one item in a block grid. It inflates vh_new_mine_item through BaseViewHolder
 * and looks up six child views, which it exposes as public fields. It does no binding itself; the
 * adapter fills those fields.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

public class MineBlockItemViewHolder  extends BaseViewHolder {
    public SimpleDraweeView imageView;
    public ImageView iconView;
    public TextView textView;
    public TextView remarkView;
    public TextView waitPayNumberView;
    public LinearLayout mainLayout;
    public MineBlockItemViewHolder(Context context, ViewGroup parent){
        super(context, parent, R.layout.vh_new_mine_item);
        // Each cast requires the layout to declare exactly that widget type. A mismatch throws
        // ClassCastException when the holder is constructed.
        imageView = (SimpleDraweeView)itemView.findViewById(R.id.sdv_image);
        iconView = (ImageView)itemView.findViewById(R.id.iv_image);
        textView = (TextView)itemView.findViewById(R.id.tv_text);
        remarkView = (TextView)itemView.findViewById(R.id.tv_remark);
        waitPayNumberView = (TextView)itemView.findViewById(R.id.tv_wait_pay_number);
        mainLayout = (LinearLayout)itemView.findViewById(R.id.ll_main);
    }
}
