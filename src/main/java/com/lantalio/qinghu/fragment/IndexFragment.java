/*
 * Builds the top tab bar and its pages the first time the view is created. Once the layout is
 * inflated, loadTabs posts a JSON-encoded RegisterRequest, and a response whose status is "0"
 * supplies the tab list. setupViewPager then creates one MediaListFragment per tab, hands both
 * lists to a pager adapter and links the TabLayout to the ViewPager. Because rootView is cached,
 * the tab request runs once per fragment instance.
 */
package com.lantalio.qinghu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.CommonFragmentPagerAdapter;
import com.lantalio.qinghu.bean.TabPara;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

import app.request.RegisterRequest;
import app.dto.TabParaResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexFragment extends BaseFrgment implements View.OnClickListener{

    View rootView;
    private ImageView menuIcon;
    private LinearLayout releaseLayout;
    private EditText searchEdit;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Parallel to tabs: the fragment at index i was built from tabs.get(i), and the adapter
     * receives both lists.
     */
    public List<MediaListFragment> fragments;
    public List<TabPara> tabs;
    public static Activity activity;

    public IndexFragment() {
        Arrays.asList("关注", "推荐", "抗疫", "视频", "小视频", "热点");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds views and requests tabs; a later view re-creation
        // returns the cached view with its pager already set up.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_media, null);
            releaseLayout = rootView.findViewById(R.id.ll_media_release);
            releaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            menuIcon = rootView.findViewById(R.id.iv_tab_menu);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            searchEdit = rootView.findViewById(R.id.et_search_content);
            tabLayout = rootView.findViewById(R.id.tb_media);
            viewPager = rootView.findViewById(R.id.view_pager_menu);

            loadTabs();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    //加载顶部的标签列表
    private void loadTabs(){
        // The body is the JSON encoding of a new RegisterRequest with no fields set here.
        RegisterRequest registerRequest = new RegisterRequest();
        RequestBuilder requestBuilder = RequestFactory.paramsRequest();
        requestBuilder.setUrl("https://gate.service.example/services/content/api/tabs");
        ((ParamsRequest)requestBuilder).setJsonBody(JsonEncoder.encode(registerRequest));
        ((ParamsRequest)requestBuilder).execute().enqueue(new JsonCallback<TabParaResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(TabParaResponse resultResult, int code) {
                // Any status other than "0" is dropped silently, leaving the pager without pages.
                if(resultResult.getStatus().equals("0")){
                    tabs = resultResult.getPara();

                    setupViewPager();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int code, int retCode) {
                Log.w("MediaTab:", "请求新闻失败");
            }
        });
    }

    //设置一个ViewPager
    private void setupViewPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            // Each tab's type id and type name become the arguments the list fragment reads in
            // onCreateView.
            MediaListFragment fragment = MediaListFragment.newInstance(tabs.get(i).getTypeid(), tabs.get(i).getType());
            fragments.add(fragment);
        }
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments, tabs);
        //绑定 adapter viewpager
        viewPager.setAdapter(adapter);
        // With the limit equal to the tab count, every page is kept alive, so each list fragment
        // builds its view and starts its own first load soon after binding; six tabs give six list
        // requests.
        viewPager.setOffscreenPageLimit(fragments.size());
        //绑定 viewpager tablayout
        tabLayout.setupWithViewPager(viewPager);
    }

}
