/*
 * Pager adapter over a list of fragments held by reference: page i is fragments.get(i) and the
 * page count is the list size. getItemPosition keeps the superclass answer, so existing pages are
 * reported as unchanged.
 */
package com.baidu.finance.ui.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ProductInfoViewpagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments;
	
	public ProductInfoViewpagerAdapter(FragmentManager fragmentManager,List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
	
}
