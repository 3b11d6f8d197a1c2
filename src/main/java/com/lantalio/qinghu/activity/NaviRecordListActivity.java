/*
 * Shows the browsing records stored through NavigateRecordDao as a vertical list, with an
 * empty-state label when none exist. Tapping a row opens NewDetailActivity with that record's URL
 * in the "url" extra, where it is loaded into a WebView.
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
import com.lantalio.qinghu.adapter.NaviRecordListAdapter;
import com.lantalio.qinghu.db.dao.NavigateRecordDao;
import com.lantalio.qinghu.db.table.NavigateRecordDO;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;

import java.util.List;

public class NaviRecordListActivity extends BaseActivity {
    public RecyclerView rv;
    private TextView tvTitle;
    private Toolbar toolbarBusiness;
    /**
     * Created in the constructor, so it is ready before onCreate runs bindRecordList.
     */
    private NavigateRecordDao recordDao;
    private TextView tvNoRecord;

    public NaviRecordListActivity() {
        this.recordDao = new NavigateRecordDao();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_navi_list);
        this.initViews();
    }

    /**
     * Binds the toolbar title, list and empty-state label, then fills the list before wiring the
     * toolbar's back navigation to finish().
     */
    private void initViews() {
        this.tvTitle = (TextView) this.findViewById(R.id.tv_toolbar_title);
        this.rv = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.rv.setLayoutManager(new LinearLayoutManager(this));
        // Sets a fixed toolbar title.
        this.tvTitle.setText((CharSequence) "\u6d4f\u89c8\u8bb0\u5f55");
        this.tvNoRecord = (TextView) this.findViewById(R.id.tv_no_record);
        this.bindRecordList();
        this.toolbarBusiness = (Toolbar) this.findViewById(R.id.toolbarBusiness);
        this.toolbarBusiness.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviRecordListActivity.this.finish();
            }
        });
    }

    /**
     * Loads every record once per onCreate and hands the same list to the adapter and to the click
     * handler, so a click position indexes the row that was drawn.
     */
    private void bindRecordList() {
        final List<NavigateRecordDO> list = this.recordDao.queryAll();
        // An empty result shows tv_no_record; one or more records hide it with GONE so it takes no
        // space. queryAll must not return null, or size() throws.
        this.tvNoRecord.setVisibility((list.size() > 0) ? View.GONE : View.VISIBLE);
        final BaseAdapter adapter = new NaviRecordListAdapter(this, list, R.layout.item_navi_record);
        adapter.listener = new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos comes from the adapter and indexes the list captured above; the list is not
                // reloaded, so rows added later appear only after the activity is recreated.
                final NavigateRecordDO nrdo = list.get(pos);
                final Intent intent = new Intent(NaviRecordListActivity.this.getBaseContext(), NewDetailActivity.class);
                // NewDetailActivity loads this "url" extra directly instead of building an HTML
                // page from article fields.
                intent.putExtra("url",nrdo.getUrl());
                startActivity(intent);
            }
        };
        this.rv.setAdapter(adapter);
    }
}
