/*
 * Binds favourite records to rows of a layout chosen by the caller, through the shared
 * BaseAdapter. Each row gets only a title and an image that Glide loads from the record's image
 * address, so the layout must contain views with the ids tv_title and iv_video_image.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.db.table.FavoriteRecordDO;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

import java.util.List;

/**
 * 收藏记录列表适配器
 */

public class FavoriteRecordListAdapter extends BaseAdapter<FavoriteRecordDO> {
    public FavoriteRecordListAdapter(Context ctx, List<FavoriteRecordDO> items, int layoutId) {
        super(ctx, items, layoutId);
    }

    @Override
    public void bindItem(Context ctx, BaseViewHolder holder, FavoriteRecordDO item) {
        holder.setText(R.id.tv_title, item.getTitle());
        com.bumptech.glide.Glide.with(ctx).load(item.getImg()).into((ImageView) holder.getView(R.id.iv_video_image));
    }
}
