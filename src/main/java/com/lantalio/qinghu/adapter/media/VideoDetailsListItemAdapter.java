/*
 * Passes context, list and layout id to the library's base adapter. It then overrides both the
 * convert hook and onBindViewHolder with empty bodies, so neither writes anything to the item
 * views.
 */
package com.lantalio.qinghu.adapter.media;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

import java.util.List;

public class VideoDetailsListItemAdapter extends BaseAdapter {

    public VideoDetailsListItemAdapter(Context context, List list, int layoutId) {
        super(context,list,layoutId);
    }

    @Override
    public void convert(Context ctx, BaseViewHolder holder, Object item) {

    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull BaseViewHolder holder, int position) {

    }
}
