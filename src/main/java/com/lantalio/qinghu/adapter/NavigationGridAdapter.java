/*
 * Adapts NavigationListItemBean entries into grid cells for an AdapterView, with count, item and
 * id taken from the held list. setItems replaces that list wholesale and notifies observers so the
 * grid redraws. getView inflates a navigation cell only when no recycled view is given, caches its
 * icon ImageView and title TextView in a holder stored as the view's tag, and on recycled views
 * reads that holder back instead of searching the layout again.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.bean.NavigationListItemBean;

import java.util.List;

public class NavigationGridAdapter extends BaseAdapter {
    private Context context;
    private List<NavigationListItemBean> items;

    public NavigationGridAdapter(Context context, List<NavigationListItemBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference rather than copying it, and notifyDataSetChanged makes the grid
     * query getCount and getView afresh.
     */
    public void setItems(List<NavigationListItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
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
        // Ids are plain positions, so an id refers to a given item only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NavigationListItemBean navigationItem = items.get(position);
        NavigationViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_navigation_grid_view, null);

            viewHolder = new NavigationViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.item_navigation_iamge);
            viewHolder.title = (TextView) view.findViewById(R.id.item_navigation_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (NavigationViewHolder) view.getTag();
        }
        return view;
    }

    /**
     * The holder's views are looked up only when a cell is first inflated; recycled cells depend
     * on their tag still pointing to this holder.
     */
    class NavigationViewHolder {
        ImageView icon;
        TextView title;
    }
}
