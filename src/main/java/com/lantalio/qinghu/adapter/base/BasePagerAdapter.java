/*
 * Feeds a ViewPager from two parallel lists: fragmentList supplies the pages, and tabParaList
 * supplies the page count and the tab titles. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager drop every page and ask getItem for it again.
 */
package com.lantalio.qinghu.adapter.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantalio.qinghu.bean.TabPara;

import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;
    private List<TabPara> tabParaList;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<TabPara> tabParaList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabParaList = tabParaList;
    }

    /**
     * The count comes from tabParaList, so fragmentList needs at least that many entries for
     * getItem to succeed.
     */
    @Override
    public int getCount() {
        //这里有几个tab就创建几个,
        return tabParaList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 重置容器
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //这里是tab的名字
        return tabParaList.get(position).getType();
    }

}
