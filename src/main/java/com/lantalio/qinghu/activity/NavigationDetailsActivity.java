/*
 * Shows a titled grid of menu items under four tab buttons, where the clicked tab becomes disabled
 * to mark it as selected. start() packs the title and typeId into the Intent that onCreate reads
 * back. The grid is filled with ten default MenuIconItem objects, and the adapter is created once
 * and refilled on later loads.
 */
package com.lantalio.qinghu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.ItemGridAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

import app.dto.MenuIconItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * selectedTab is the tab marked last; currentTab is the tab handled by the latest click.
     */
    TextView titleView, tab1, tab2, tab3, tab4, selectedTab, currentTab;
    ImageView closeButton;
    GridView gridView;
    ItemGridAdapter adapter;
    private String title;

    private List<MenuIconItem> items;
    private String typeId;

    /**
     * Callers must launch through this so the "title" and "typeId" extras are present; a missing
     * title leaves the title view empty.
     */
    public static void start(Context context, String title, String typeId) {
        Intent intent = new Intent(context, NavigationDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("typeId",typeId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_navigation_details);
        title = this.getIntent().getStringExtra("title");
        typeId = this.getIntent().getStringExtra("typeId");
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDetailsActivity.this.finish();
            }
        });

        titleView = findViewById(R.id.tv_top_title);
        titleView.setText(title);

        tab1 = findViewById(R.id.tv1);
        tab1.setOnClickListener(this);
        tab2 = findViewById(R.id.tv2);
        tab2.setOnClickListener(this);
        tab3 = findViewById(R.id.tv3);
        tab3.setOnClickListener(this);
        tab4 = findViewById(R.id.tv4);
        tab4.setOnClickListener(this);

        // Both references start at tab1, so the first click re-enables tab1 before disabling the
        // clicked tab.
        currentTab = selectedTab = tab1;

        gridView = findViewById(R.id.grid_view);

        loadItems();
    }

    /**
     * Builds ten default MenuIconItem objects; the first call creates the adapter and attaches it
     * to the grid, and later calls pass the new list to setItems on the same adapter.
     */
    private void loadItems(){
        items = new ArrayList<>();
        for(int i = 0; i < 10; i++){
            MenuIconItem item = new MenuIconItem();
            items.add(item);
        }
        if(adapter==null) {
            adapter = new ItemGridAdapter(this, items);
            gridView.setAdapter(adapter);
        }else{
            adapter.setItems(items);
        }
    }

    /**
     * Handles clicks from the four tabs registered in onCreate.
     */
    @Override
    public void onClick(View view) {
        // Re-enables the previous selection first so that exactly one tab is disabled afterwards.
        selectedTab.setEnabled(true);
        // An id outside the four tabs leaves currentTab unchanged, so the previous tab is disabled
        // again.
        switch (view.getId()) {
            case R.id.tv1:
                currentTab = tab1;
                break;
            case R.id.tv2:
                currentTab = tab2;
                break;
            case R.id.tv3:
                currentTab = tab3;
                break;
            case R.id.tv4:
                currentTab = tab4;
                break;
        }
        // A disabled view does not fire its click listener, so the selected tab cannot be clicked
        // again until another tab is chosen.
        currentTab.setEnabled(false);
        selectedTab = currentTab;
    }
}
