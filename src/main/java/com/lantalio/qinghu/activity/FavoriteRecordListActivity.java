/*
 * Lists the favorite records read from FavoriteRecordDao in a vertical RecyclerView, and opens
 * NewDetailActivity with a record's url when its row is tapped. The list is read once,
 * synchronously, from initViews during onCreate. When there are no records, a no-record label is
 * shown instead.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.FavoriteRecordListAdapter;
import com.lantalio.qinghu.db.dao.FavoriteRecordDao;
import com.lantalio.qinghu.db.table.FavoriteRecordDO;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;

import java.util.List;

public class FavoriteRecordListActivity extends BaseActivity {
    private FavoriteRecordDao favoriteRecordDao = new FavoriteRecordDao();

    private Toolbar toolbar;

    public RecyclerView recyclerView;

    private TextView toolbarTitleTextView;
    private TextView noRecordTextView;


    private void loadFavoriteRecords() {
        // The list is final so the click listener can index it by adapter position. The same list
        // backs the adapter, so the positions line up.
        final List<FavoriteRecordDO> records = this.favoriteRecordDao.queryAll();

        // With zero records the placeholder shows. With any record it is set to GONE, so it takes
        // no space.
        noRecordTextView.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);

        BaseAdapter adapter = new FavoriteRecordListAdapter(this, records, R.layout.item_favorite_record);
        adapter.onItemClickListener = new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FavoriteRecordDO frdo = records.get(position);
                Intent intent = new Intent(getBaseContext(), NewDetailActivity.class);
                intent.putExtra("url", frdo.getUrl());
                startActivity(intent);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        toolbarTitleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noRecordTextView = (TextView) findViewById(R.id.tv_no_record);
        toolbarTitleTextView.setText("我的收藏");
        // Runs after the recycler view has its layout manager, which it needs to lay out rows.
        loadFavoriteRecords();
        toolbar = (Toolbar) findViewById(R.id.toolbarBusiness);
        // The toolbar's navigation button closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_list);
        initViews();
    }
}
