/*
 * Shows a tabbed screen: six fixed titles become TabPara entries, each tab gets a
 * MediaListFragment, and a ViewPager with a TabLayout pages between them. onCreate must find the
 * views before initTabs and initViewPager run, and initTabs must run first because initViewPager
 * reads tabs. The release area and the menu icon have click listeners with empty bodies.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.CommonFragmentPagerAdapter;
import com.lantalio.qinghu.bean.TabPara;
import com.lantalio.qinghu.fragment.MediaListFragment;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaActivity extends BaseActivity
{
    private ImageView menuIcon;
    private EditText searchEdit;
    private LinearLayout releaseLayout;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<MediaListFragment> fragments;
    public List<TabPara> tabs;
    /**
     * The order here fixes each tab's position and its type id.
     */
    public List<String> titles = Arrays.asList("关注", "推荐", "抗疫", "视频", "小视频", "热点");

    private void initTabs()
    {
        tabs = new ArrayList<>();
        for(int i=0;i<titles.size();i++)
        {
            TabPara tab = new TabPara();
            // The type id is the index as a string, so "关注" gets "0" and "热点" gets "5".
            tab.setTypeid(""+i);
            tab.setType(titles.get(i));
            tabs.add(tab);
        }
    }

    private void initViewPager()
    {
        /*
         * 创建fragment
         */
        fragments = new ArrayList<>();
        for(int i=0;i<tabs.size();i++)
        {
            // Each fragment is created with its tab's id and title, so fragment i pairs with tab
            // i.
            MediaListFragment fragment = MediaListFragment.newInstance(tabs.get(i).getTypeid(), tabs.get(i).getType());
            fragments.add(fragment);
        }

        /*
         * 创建对应的adapter
         */
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs);

        // The adapter is set before setupWithViewPager so the TabLayout can build its tabs from
        // it; an offscreen limit equal to the fragment count (six) keeps every page alive while
        // swiping.
        viewPager.setAdapter(pagerAdapter);
        // 设置缓存的页面数量
        viewPager.setOffscreenPageLimit(fragments.size());
        // 设置tabLayout和viewPager关联
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        releaseLayout = findViewById(R.id.ll_media_release);
        releaseLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        menuIcon = (ImageView)findViewById(R.id.iv_tab_menu);
        menuIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        searchEdit = findViewById(R.id.et_search_content);
        tabLayout = findViewById(R.id.tb_media);
        viewPager = findViewById(R.id.view_pager_menu);
        // The tabs list must exist before initViewPager reads it.
        initTabs();
        initViewPager();
    }
}
