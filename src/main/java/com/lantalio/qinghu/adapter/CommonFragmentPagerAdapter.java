/*
 * Supplies ViewPager pages from two lists read by the same index: fragments gives the page count
 * and the pages, and tabs gives each page's title through TabPara.getType. The count comes only
 * from fragments, so tabs needs at least as many entries, or getPageTitle fails for the later
 * positions.
 */
package com.lantalio.qinghu.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantalio.qinghu.bean.TabPara;
import com.lantalio.qinghu.fragment.BaseFragment;

import java.util.List;

/**
 * 自定义FragmentPagerAdapter
 */
public class CommonFragmentPagerAdapter<T extends BaseFragment> extends FragmentPagerAdapter {
    private List<T> fragments;

    private List<TabPara> tabs;
    /**
     * @param fm        FragmentManager 参数
     * @param fragments 页面列表
     * @param titles    标题列表
     */
    public CommonFragmentPagerAdapter(FragmentManager fm, List<T> fragments, List<TabPara> titles) {
        super(fm);
        // Both lists are kept as given, not copied, so changes the caller makes to them show up in
        // the pager.
        this.tabs = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getType();
    }
}
