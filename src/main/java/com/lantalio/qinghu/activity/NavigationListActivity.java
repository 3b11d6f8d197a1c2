/*
 * Shows a titled grid of navigation entries built from ten default NavigationListItemBean objects.
 * Any grid item opens NavigationDetailsActivity with a fixed title and an empty typeId, whichever
 * position was tapped. start() passes the title as an extra that onCreate reads back for the
 * header.
 */
package com.lantalio.qinghu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.NavigationGridAdapter;
import com.lantalio.qinghu.bean.NavigationListItemBean;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NavigationListActivity extends BaseActivity implements View.OnClickListener {
    TextView titleView;
    ImageView closeButton;
    GridView gridView;
    NavigationGridAdapter adapter;
    private String title;

    private List<NavigationListItemBean> items;

    /**
     * Puts the screen title in the "title" extra read in onCreate.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, NavigationListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_navigation_grid);
        title = this.getIntent().getStringExtra("title");
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationListActivity.this.finish();
            }
        });

        titleView = findViewById(R.id.tv_top_title);
        titleView.setText(title);

        gridView = findViewById(R.id.grid_view_navigation);
        // position and id are not used; every cell opens the same details screen.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // typeId is passed as an empty string.
                NavigationDetailsActivity.start(NavigationListActivity.this, "长衣", "");
            }
        });

        loadItems();
    }

    /**
     * The first call creates the adapter and attaches it to the grid; later calls give the new
     * list to the existing adapter through setItems.
     */
    private void loadItems() {
        items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            NavigationListItemBean item = new NavigationListItemBean();
            items.add(item);
        }
        if (adapter == null) {
            adapter = new NavigationGridAdapter(this, items);
            gridView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
