/*
 * View holder that inflates vh_main_adv_item through BaseViewHolder and exposes its
 * SimpleDraweeView as a public field for the adapter to bind.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

public class MainAdvkItemViewHolder extends BaseViewHolder {
    public SimpleDraweeView imageView;
    public MainAdvkItemViewHolder(Context context, ViewGroup parent){
        super(context, parent, R.layout.vh_main_adv_item);
        imageView = (SimpleDraweeView)itemView.findViewById(R.id.sdv_image);
    }

}
