/*
 * Supplies grid cells for a list of MenuIconItem entries through Android's BaseAdapter contract,
 * with count, item and id read straight from the held list. getView inflates a cell once per new
 * view and keeps a holder object in its tag, and setItems swaps the list and asks the attached
 * grid to redraw.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalio.qinghu.R;

import app.dto.MenuIconItem;

import java.util.List;

public class ItemGridAdapter extends BaseAdapter {
    private Context context;
    private List<MenuIconItem> items;

    public ItemGridAdapter(Context context, List<MenuIconItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Stores the caller's list reference rather than a copy, then notifyDataSetChanged makes the
     * grid query getCount and getView again.
     */
    public void setItems(List<MenuIconItem> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MenuIconItem contentColumn = items.get(position);
        GridItemHolder viewHolder;
        // A null view means no recycled cell is offered, so a new one is inflated and its holder
        // set as the tag; a recycled cell gives the same holder back through getTag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_view, null);

            viewHolder = new GridItemHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (GridItemHolder)view.getTag();
        }

        return view;
    }

    class GridItemHolder {
    }
}
