/*
 * View holder that inflates vh_simple_image through BaseViewHolder and exposes its img_collect
 * image view as a public field for the adapter.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

public class SimpleImageViewHolder extends BaseViewHolder {
    public ImageView imageView;
    public SimpleImageViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.vh_simple_image);
        imageView = itemView.findViewById(R.id.img_collect);
    }
}
