/*
 * Serves a list of MiaoShaMainPageFragment pages to a ViewPager with one tab title per page. The
 * page count comes from titles while the pages come from fragments, so both lists must be the same
 * length and in the same order.
 */
package com.lantalio.qinghu.adapter.goods;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantalio.qinghu.fragment.MiaoShaMainPageFragment;

import java.util.List;

public class MiaoShaBasePagerAdapter extends FragmentStatePagerAdapter {

    private List<MiaoShaMainPageFragment> fragments;
	private List<String> titles;

    public MiaoShaBasePagerAdapter(FragmentManager fm, List<MiaoShaMainPageFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments=fragments;
		this.titles=titles;
    }



    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
        // so all pages are rebuilt from getItem instead of being kept.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return this.fragments.get(arg0);
    }

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}	
}
