/*
 * Serves a ViewPager with fragments from a list that setFragments replaces as a whole. The count
 * and each page come straight from that list.
 */
package com.mitano.app.bbsandroid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	public FragmentListAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	/**
	 * Keeps the given list itself rather than a copy and tells the pager to refresh.
	 */
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		this.notifyDataSetChanged();
	}
}
