/*
 * Inflates the fragment_list layout once and caches it, then connects a SmartRefreshLayout's
 * pull-to-refresh and load-more gestures to a shared page counter and to loadData. Pull-to-refresh
 * sets page back to 1, and load-more advances it by one. Both listeners close their indicator
 * before calling loadData, which has an empty body here. onDestroy calls releaseViews.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.media.NewsItemAdapter;
import com.lantalio.qinghu.view.TipView;

public class AdFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page counter shared by both listeners. It is public, so outside code can read or
     * set it.
     */
    public int page = 1;
    private NewsItemAdapter newsAdapter;
    private RelativeLayout containerLayout;
    private TipView tipView;

    private void initViews(View rootView) {
        tipView = rootView.findViewById(R.id.tip_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
    }

    private void releaseViews() {
        // containerLayout is never assigned in this class
        if (containerLayout != null) {
            recyclerView.removeView(containerLayout);
            containerLayout.removeAllViews();
        }
    }


    private void setupList() {
        newsAdapter = new NewsItemAdapter(getActivity());
        recyclerView.setAdapter(newsAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout RefreshLayout) {
                // The indicator is closed before the load starts, so it never waits on loadData.
                // resetNoMoreData lets load-more fire again after a refresh.
                RefreshLayout.finishRefresh();
                RefreshLayout.resetNoMoreData();
                page = 1;
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout RefreshLayout) {
                RefreshLayout.finishLoadMore();
                // The return value is discarded; only the increment matters. For example, page 1
                // becomes 2 before loadData runs.
                nextPage();
                loadData();
            }
        });
    }

    private int nextPage() {
        // Post-increment returns the value from before the step, so a caller reading the result
        // gets the old page.
        return page++;
    }

    /**
     * 数据加载与处理
     */
    public void loadData() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflation and listener setup happen only on the first call; later calls return the same
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, null);

            // A fragment created without arguments throws NullPointerException here. A missing
            // "CpuChannel" key yields 0.
            int mChannel = getArguments().getInt("CpuChannel");
            initViews(rootView);
            setupList();
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and only detaches containerLayout if it is non-null.
        releaseViews();
    }
}
