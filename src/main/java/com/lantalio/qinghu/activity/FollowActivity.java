/*
 * Shows a back button and a two-page tab pager of FollowListFragment lists, one page per entry in
 * titles. onCreate inflates the layout and calls initViews, which binds the views and builds
 * tabParas from titles. It then builds one fragment per entry and hands both the fragments and
 * tabParas to the pager adapter, and the tabs are generated from that pager. tabParas must exist
 * before initViewPager runs, since each fragment and the adapter are built from it.
 */
package com.lantalio.qinghu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.CommonFragmentPagerAdapter;
import com.lantalio.qinghu.bean.TabPara;
import com.lantalio.qinghu.fragment.FollowListFragment;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public List<String> titles = Arrays.asList("关注","粉丝");
    public List<FollowListFragment> fragments;

    public List<TabPara> tabParas;

    /**
     * Each TabPara takes its list index as a string id and its title as type, so the first tab
     * gets id "0" and the second "1".
     */
    private void initTabParas(){
        tabParas = new ArrayList<>();
        for(int i=0;i<titles.size();i++){
            TabPara item = new TabPara();
            item.setTypeid(""+i);
            item.setType(titles.get(i));
            tabParas.add(item);
        }
    }

    @SuppressLint("WrongViewCast")
    private void initViews(){
        backButton = findViewById(R.id.iv_follow_back);
        backButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tb_follow);
        viewPager = findViewById(R.id.view_pager_follow);

        initTabParas();
        initViewPager();
    }
    private void initViewPager(){
        fragments = new ArrayList<>();
        for(int i=0;i<tabParas.size();i++){
            FollowListFragment followListFragment = FollowListFragment.newInstance(tabParas.get(i).getTypeid(), tabParas.get(i).getType());
            fragments.add(followListFragment);
        }
        final CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabParas);
        viewPager.setAdapter(pagerAdapter);
        // With a limit equal to the page count, every fragment stays alive instead of being
        // destroyed when it is swiped off screen.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow);

        initViews();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_follow_back:{
                finish();
                break;
            }
        }
    }

}
