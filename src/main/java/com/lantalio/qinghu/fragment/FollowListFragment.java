/*
 * Shows the paginated list of authors the current user follows, with pull-to-refresh, load-more
 * and a follow toggle on each row. Building the view starts a refresh, and onRefresh or onLoadMore
 * set the shared page counter before loadFollowList sends a GET request with that page, a page
 * size of 10 and the user id. The success callback reads page again when the response arrives:
 * page 1 replaces authorList, later pages append to it, and setupAdapter creates or updates the
 * adapter. A row's follow button calls follow or cancelFollow depending on its current text, and
 * their callbacks restyle that button in place.
 */
package com.lantalio.qinghu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.AuthorURIActivity;
import com.lantalio.qinghu.adapter.FollowListItemAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.dto.AuthorFavour;
import app.dto.AuthorFavourResponse;
import app.dto.AuthorFavourResponse2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListFragment extends BaseFrgment implements OnRefreshLoadMoreListener{
	private String typeId, typeName;
    private View rootView;
    /**
     * One-based number of the page most recently requested; the response callbacks read it to
     * choose between replacing or appending rows and between finishRefresh and finishLoadMore.
     */
    int page = 1;

	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private FollowListItemAdapter adapter;
	/**
	 * Rows from every page loaded so far. The same list is handed to the adapter, and click
	 * positions index into it.
	 */
	private List<AuthorFavour> authorList;

	/**
	 * Stores both values under the "typeid" and "typename" keys that onCreateView reads back, so
	 * the fragment must be created here for getArguments() to be non-null.
	 */
	public static FollowListFragment newInstance(String parameter1, String parameter2){
		FollowListFragment fragment = new FollowListFragment();
		Bundle args = new Bundle();
		args.putString("typeid", parameter1);
		args.putString("typename", parameter2);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        typeId = getArguments().getString("typeid");
        typeName = getArguments().getString("typename");
        // The inflated view is cached across view re-creation, but initView still runs every time,
        // so each new view starts another autoRefresh and page 1 is loaded again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_media, null);
        }
        initView();
        return rootView;
    }

	private void initView(){
		refreshLayout = rootView.findViewById(R.id.media_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // This call starts a refresh as the view is built, and its handler onRefresh() loads page
        // 1.
        refreshLayout.autoRefresh();
		recyclerView = rootView.findViewById(R.id.recycler_media_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

		//recyclerView添加分隔线
		SpacesItemDecoration decoration = new SpacesItemDecoration(2, 1);
		recyclerView.addItemDecoration(decoration);
	}
	
	//分页加载我关注的作者列表
    private void loadFollowList() {
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("pageSize", "10");
		// When the app has no user id (null or empty) the request falls back to the id "1"; follow
		// and cancelFollow use the same rule.
		String userId = TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId();
		params.put("userId", userId);
		RequestBuilder requestBuilder = RequestFactory.getRequest();
		requestBuilder.setUrl("https://gate.service.example/services/content/api/myAuthorFavourData");
		((GetRequest)requestBuilder).setParams(params);
		((GetRequest)requestBuilder).execute().enqueue(new JsonCallback<AuthorFavourResponse2>(new ResponseParser()) {
			@Override
			public void onSuccess(AuthorFavourResponse2 resultResult, int code) {
				// A missing or empty list leaves authorList and the adapter untouched, so an empty
				// first page after a refresh keeps the rows already shown.
				if(resultResult.getAuthorFavourList() != null && resultResult.getAuthorFavourList().size()>0){
					// Page 1 starts a fresh list, and the null check covers a first response that
					// arrives for a later page. Example: a refresh returns 10 authors, then
					// load-more returns 10 for page 2, and the adapter receives a list of 20.
					if(page == 1 || authorList == null){
						authorList = new ArrayList<>();
					}
					authorList.addAll(resultResult.getAuthorFavourList());
					setupAdapter();
				}

				// The indicator is finished as successful even when the status is not "200"; that
				// case is reported only by the toast below.
				if (page == 1) {
					refreshLayout.finishRefresh(true);//传入false表示刷新失败
				} else {
					refreshLayout.finishLoadMore(true);//传入false表示加载失败
				}
				// Comparing against the literal means a null status also counts as an error and
				// shows the message.
				if(!"200".equals(resultResult.getStatus())){
					showToast("错误:" + resultResult.getMsg());
				}
			}

			@Override
			public void onError(okhttp3.Call call, Exception e, int code, int retCode) {
				Log.i("我的关注", "onError: " + e.getMessage());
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
	 * The first call builds the adapter on authorList, wires the row listeners and attaches it;
	 * later calls hand over the current list through setData, which is needed because a refresh
	 * replaces the list object.
	 */
	private void setupAdapter() {
		if (adapter == null) {
			adapter = new FollowListItemAdapter(getContext(), authorList, R.layout.item_follow);
			adapter.setListener(new FollowListItemAdapter.OnFollowItemListener(){
				@Override
				public void onItemClick(int pos) {
					AuthorURIActivity.start(getContext(), "示例作者", authorList.get(pos).getAuthorId());
				}

				@Override
				public void onFollowClick(TextView view, int pos) {
					// Rows without an author id ignore taps on the follow button.
					if(!TextUtils.isEmpty(authorList.get(pos).getAuthorId())) {
						// Follow state is read from the button text alone: follow() sets this
						// label on success and cancelFollow() sets the other one, so the text is
						// the only record of the state in this fragment.
						if(view.getText().toString().equals("已关注")){
							cancelFollow(view, authorList.get(pos).getAuthorId());
						}else {
							follow(view, authorList.get(pos).getAuthorId());
						}
					}
				}
			});
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setData(authorList);
		}
	}

	/**
	 * Sends a form request with the author and user ids; the button is captured so the callback
	 * can restyle that same view.
	 */
	private void follow(final TextView view, String authorId){
		Map<String, String> params = new HashMap<>();
		params.put("authorId", authorId);
		String userId = TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId();
		params.put("userId", userId);

		RequestBuilder requestBuilder = RequestFactory.formRequest();
		requestBuilder.setUrl("https://gate.service.example/services/content/api/saveAuthorFavourData");
		((FormHttpRequest)requestBuilder).setParams(params);
		((FormHttpRequest)requestBuilder).execute().enqueue(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
			@Override
			public void onSuccess(AuthorFavourResponse resultResult, int code) {
				// A response without the DTO leaves the button unchanged, so tapping it again
				// sends the same request.
				if(resultResult.getAuthorFavourDataDTO() != null){
					Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.gray_line_radius);
					int color = view.getContext().getResources().getColor(R.color.s99);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					view.setBackground(drawable);
					view.setTextColor(color);
					view.setText("已关注");
				}
			}

			@Override
			public void onError(okhttp3.Call call, Exception e, int code, int retCode) {
				Log.i("关注", "onError: " + e.getMessage());
				if (page == 1) {
					refreshLayout.finishRefresh(false);//传入false表示刷新失败
				} else {
					refreshLayout.finishLoadMore(false);//传入false表示加载失败
				}
			}
		});
	}

	/**
	 * Mirror of follow(): on success the button gets the red background, white text and the
	 * unfollowed label; errors are only logged, and the button keeps its followed label.
	 */
	private void cancelFollow(final TextView view, String authorId){
		Map<String, String> params = new HashMap<>();
		params.put("authorId", authorId);
		String userId = TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId();
		params.put("userId", userId);

		RequestBuilder requestBuilder = RequestFactory.formRequest();
		requestBuilder.setUrl("https://gate.service.example/services/content/api/cancelAuthorFavourData");
		((FormHttpRequest)requestBuilder).setParams(params);
		((FormHttpRequest)requestBuilder).execute().enqueue(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
			@Override
			public void onSuccess(AuthorFavourResponse resultResult, int code) {
				if(resultResult.getAuthorFavourDataDTO() != null){
					Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.red_round_bg2);
					int color = view.getContext().getResources().getColor(R.color.white);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					view.setBackground(drawable);
					view.setTextColor(color);
					view.setText("关注");
				}
			}

			@Override
			public void onError(okhttp3.Call call, Exception e, int code, int retCode) {
				Log.i("取消关注", "onError: " + e.getMessage());
			}
		});
	}
    
	@Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more increments the page before the request runs, and a failed load rolls it
        // back.
        page++;
        loadFollowList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the callback discard the old rows and call finishRefresh rather
        // than finishLoadMore.
        page = 1;
        loadFollowList();
    }
}
