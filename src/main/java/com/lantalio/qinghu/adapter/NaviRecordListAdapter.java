/*
 * Binds navigation record rows by setting each record's title and loading its image with Glide
 * into iv_video_image. The data list and row layout id are passed to the base adapter.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.db.table.NavigateRecordDO;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

import java.util.List;

/**
 * 导航记录列表适配器
 */
public class NaviRecordListAdapter extends BaseAdapter<NavigateRecordDO> {

    public NaviRecordListAdapter(Context mContext, List<NavigateRecordDO> datas, int layoutId) {
        super(mContext, datas, layoutId);
    }

    @Override
    public void convert(Context context, BaseViewHolder holder, NavigateRecordDO item) {
        holder.setText(R.id.tv_title, item.getTitle());
        // Glide loads the image asynchronously and ties the request to the given context's
        // lifecycle.
        Glide.with(context).load(item.getImg()).into((ImageView) holder.getView(R.id.iv_video_image));
    }
}
