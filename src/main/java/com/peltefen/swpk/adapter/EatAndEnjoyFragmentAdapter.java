/*
 * Serves the fragments of a caller-supplied list as pager pages, page i being list item i,
 * returning the same instances each time.
 */
package com.peltefen.swpk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器：按顺序显示列表中的各个Fragment
 */
public class EatAndEnjoyFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public EatAndEnjoyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return fragments == null ? 0 : fragments.size();
	}
}
