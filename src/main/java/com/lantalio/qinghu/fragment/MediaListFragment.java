/*
 * Shows a paginated feed for one content type, given by the typeId argument, with pull-to-refresh
 * and load-more. Refresh and load-more set the shared page counter and call loadMediaList, which
 * posts a JSON ListRequest holding the type id and page. A response with status "0" and data
 * replaces the list on page 1 or appends on later pages, and setupAdapter creates or updates the
 * adapter. Tapping an item routes it to the news or video detail screen.
 */
package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.MediaNewsDetailsActivity;
import com.lantalio.qinghu.activity.MediaVideoDetailsActivity;
import com.lantalio.qinghu.adapter.media.MediaListAdpater;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.model.api.request.ListRequest;
import app.dto.FeedItem;
import app.dto.VideoListResponse;

import java.util.ArrayList;
import java.util.List;

public class MediaListFragment extends BaseFrgment implements OnRefreshLoadMoreListener{
	private String typeId, typeName;
    private View rootView;
    private RecyclerView recyclerView;
    private MediaListAdpater adapter;
    /**
     * One-based page most recently requested, read by the callbacks to choose between replace or
     * append and between the two finish calls.
     */
    int page = 1;

    private SmartRefreshLayout refreshLayout;//刷新组件

	/**
	 * Items from all pages loaded so far; the adapter shows this list.
	 */
	private List<FeedItem> mediaList;

	public static MediaListFragment newInstance(String parameter1, String parameter2){
		MediaListFragment fragment = new MediaListFragment();
		Bundle args = new Bundle();
		args.putString("typeid", parameter1);
		args.putString("typename", parameter2);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read each time the view is created, so the fragment must come from
        // newInstance or getArguments() is null here.
        typeId = getArguments().getString("typeid");
        typeName = getArguments().getString("typename");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_media, null);
        }
        initView();
        return rootView;
    }

	private void initView(){
		refreshLayout = rootView.findViewById(R.id.media_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // This starts a refresh on creation, which calls onRefresh() and loads page 1.
        refreshLayout.autoRefresh();
		recyclerView = rootView.findViewById(R.id.recycler_media_list);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

		//recyclerView添加分隔线
		SpacesItemDecoration decoration = new SpacesItemDecoration(10, 1);
		recyclerView.addItemDecoration(decoration);
	}

	//按分类id分页加载内容列表
    public void loadMediaList() {
		// The page is sent as a string; the type id comes from the arguments.
		ListRequest request = new ListRequest();
		request.setTypeId(typeId);
		request.setPage(String.valueOf(page));
		RequestBuilder requestBuilder = RequestFactory.paramsRequest();
		requestBuilder.setUrl("https://gate.service.example/services/content/api/list");
		((ParamsRequest)requestBuilder).setJsonBody(JsonEncoder.encode(request));
		((ParamsRequest)requestBuilder).execute().enqueue(new JsonCallback<VideoListResponse>(new ResponseParser()) {
			@Override
			public void onSuccess(VideoListResponse resultResult, int code) {
				// A non-"0" status skips the data but still finishes the indicator as successful
				// below, so no failure is shown.
				if(resultResult.getStatus().equals("0")){
					if(resultResult.getDataList()!=null && resultResult.getDataList().size()>0){
						// Example: page 1 with 10 items starts a new list, and page 2 with 10 more
						// grows it to 20 before the adapter is updated.
						if(page == 1 || mediaList == null){
							mediaList = new ArrayList<>();
						}
						mediaList.addAll(resultResult.getDataList());

						setupAdapter();
					}
				}
				if (page == 1) {
					refreshLayout.finishRefresh(true);//传入false表示刷新失败
				} else {
					refreshLayout.finishLoadMore(true);//传入false表示加载失败
				}
			}

			@Override
			public void onError(okhttp3.Call call, Exception e, int code, int retCode) {
				Log.i("获取内容", "onError: " + e.getMessage());
				if (page == 1) {
					refreshLayout.finishRefresh(false);//传入false表示刷新失败
				} else {
					page--;
					refreshLayout.finishLoadMore(false);//传入false表示加载失败
				}
			}
		});
    }

	/**
	 * The first call creates the adapter with the activity and the item routes; later calls pass
	 * the current list, which is required after a refresh replaces the list object.
	 */
	private void setupAdapter() {
		if (adapter == null) {
			adapter = new MediaListAdpater(getContext(), mediaList, getActivity());
			adapter.setListener(new MediaListAdpater.MediaItemListener() {
				@Override
				public void onImageItemClick(FeedItem feedItem) {
					// The adapter decides which callback fires for each item; this fragment only
					// forwards the FeedItem to the matching detail screen.
					MediaNewsDetailsActivity.start(getContext(), feedItem);
				}

				@Override
				public void onVideoItemClick(FeedItem feedItem) {
					MediaVideoDetailsActivity.start(getContext(), feedItem);
				}

				@Override
				public void onDeleteClick(FeedItem feedItem) {
					// Deleting shows a toast only; mediaList and the adapter are left unchanged.
					showToast("item删除---");
				}
			});
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setMediaList(mediaList);
		}
	}
    

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request and decremented if it fails, so a retry
        // after an error asks for that page again.
        page++;
        loadMediaList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the next response replace the list and call finishRefresh.
        page = 1;
        loadMediaList();
    }
}
