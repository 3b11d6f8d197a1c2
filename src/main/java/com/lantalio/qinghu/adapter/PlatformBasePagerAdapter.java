/*
 * Pages through coupon fragments that the caller builds in advance, one per home tab, and takes
 * each page title from its tab.
 */
package com.lantalio.qinghu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantalio.qinghu.fragment.PlatformCouponFragment;

import app.dto.HomeConfig;

import java.util.List;

public class PlatformBasePagerAdapter extends FragmentStatePagerAdapter {

    private List<PlatformCouponFragment> fragments;
    private List<HomeConfig.HomeTab> tabs;

    public PlatformBasePagerAdapter(FragmentManager fm, List<PlatformCouponFragment> fragments, List<HomeConfig.HomeTab> tabs) {
        super(fm);

        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // The count comes from tabs, so fragments must hold at least as many entries, or getItem
        // throws IndexOutOfBoundsException.
        return tabs.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged drop all pages and fetch them again
     * from getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        //刷新整个adapter，return POSITION_NONE
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }


}
