/*
 * Feeds a grid of images to an AdapterView, handing each list element to Glide unchanged, so an
 * element may be any model Glide's load accepts. getView inflates a cell only when no recycled
 * view is offered and keeps the ImageView lookup in a holder tag. For every position, new or
 * recycled, it then starts a Glide load into that ImageView.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;

import java.util.List;

/**
 * 栅格图适配器
 */
public class MediaGridAdapter extends BaseAdapter {
    private Context context;
    private List<Object> items;

    public MediaGridAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object object = items.get(position);
        ImageGridHolder viewHolder;
        if (view == null) {
            // 新绑定的填充器
            view = LayoutInflater.from(context).inflate(R.layout.item_media_image_grid, null);

            viewHolder = new ImageGridHolder();
            viewHolder.imageView = (ImageView)view.findViewById(R.id.iv_media_grid_item);

            // 为 convertView 设置 tag
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageGridHolder)view.getTag();
        }

        // 为渲染布局设置适配器数据
        Glide.with(context)
                .load(object)
                .into(viewHolder.imageView);
        return view;
    }

    class ImageGridHolder {
        ImageView imageView;
    }
}
