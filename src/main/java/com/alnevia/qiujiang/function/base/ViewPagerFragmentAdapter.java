/*
 * Pager adapter that hands out a fixed list of fragments, one per page, with titles taken from a
 * parallel list.
 */
package com.alnevia.qiujiang.function.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarevio.lottery.adapter.CacheFragmentStatePagerAdapterImpl;

import java.util.List;

public class ViewPagerFragmentAdapter extends CacheFragmentStatePagerAdapterImpl<Fragment> {

	private FragmentManager fragmentManager;
	private List<String> titles;

	public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> frgs, List<String> titles) {
		super(fm, frgs);
		this.fragmentManager = fm;
		this.titles = titles;
	}

	@Override
	protected Fragment createItem(int position) {
		return items.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null or empty title list, or a position past its end, gives an empty title.
		return titles != null && titles.size() > 0 && titles.size() > position ? titles.get(position) : "";
	}
}
