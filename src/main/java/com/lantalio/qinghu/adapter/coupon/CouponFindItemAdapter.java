/*
 * Serves a fixed list of CouponFindTabFragment pages to a ViewPager through FragmentPagerAdapter,
 * which keeps each created fragment in the FragmentManager.
 */
package com.lantalio.qinghu.adapter.coupon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantalio.qinghu.fragment.CouponFindTabFragment;

import java.util.List;

public class CouponFindItemAdapter extends FragmentPagerAdapter {
    private List<CouponFindTabFragment> fragmentList;

    public CouponFindItemAdapter(List<CouponFindTabFragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.fragmentList = fragmentList;
    }
    @Override
    public int getCount() {
        // A null or empty list reports zero pages, so the pager never asks getItem for one.
        if (fragmentList != null && !fragmentList.isEmpty()) {
            return fragmentList.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
}
