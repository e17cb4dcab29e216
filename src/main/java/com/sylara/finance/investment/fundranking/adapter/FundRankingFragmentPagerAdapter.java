/*
 * Pages one FundRankingListFragment per fund type in a ViewPager. Each fragment gets its type
 * code, event id, optional spm key and a 1-based module index as arguments. instantiateItem and
 * destroyItem keep a position-keyed cache of the fragments the pager currently holds, and
 * getFragment and getFragments read from it. setFundTypes replaces the page data and notifies the
 * pager.
 */
package com.sylara.finance.investment.fundranking.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.sylara.finance.app.model.fund.FundRankInit;
import com.sylara.finance.investment.fundranking.FundRankingListFragment;

import home.cards.CollectionUtils;

import java.util.List;

public class FundRankingFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<FundRankInit.Data.FundTypeList> fundTypes;
    /**
     * Keyed by page position. An entry is added in instantiateItem and removed in destroyItem, so
     * it holds only the pages the pager currently keeps.
     */
    private SparseArray<FundRankingListFragment> fragments = new SparseArray<>();
    private String spmKey;

    public FundRankingFragmentPagerAdapter(FragmentManager fm, String spmKey) {
        super(fm);
        this.spmKey = spmKey;
    }

    /**
     * 获取指定位置的fragment
     */
    public FundRankingListFragment getFragment(int position) {
        // Returns null for a position that has not been instantiated yet or has already been
        // destroyed.
        if (fragments != null) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    public SparseArray<FundRankingListFragment> getFragments() {
        // Returns null unless every page has a cached fragment, for example before all pages are
        // instantiated or after some are destroyed. getFragment reads the cache directly.
        if (fragments != null && fragments.size() != getCount()) {
            return null;
        } else {
            return fragments;
        }
    }

    /**
     * FragmentPagerAdapter finds existing fragments by item id, which is the position by default.
     * Positions that already have a fragment keep it, and getItem is not called again for them.
     */
    public void setFundTypes(List<FundRankInit.Data.FundTypeList> fundTypes) {
        this.fundTypes = fundTypes;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager has no fragment for this position. The fragment
        // reads its list kind and settings from these arguments.
        FundRankingListFragment fragment = new FundRankingListFragment();
        Bundle argument = new Bundle();
        FundRankInit.Data.FundTypeList fundTypeInfo = fundTypes.get(position);
        // A null entry produces a fragment with no kind or event id argument.
        if (fundTypeInfo != null) {
            argument.putString("FRAGMENT_KIND_KEY", fundTypeInfo.getFundTypeCode());
            argument.putString("FRAGMENT_EVENT_ID", fundTypeInfo.getMtjEventId());
        }
        if (!TextUtils.isEmpty(spmKey)) {
            argument.putString("FRAGMENT_SPM_KEY", spmKey);
        }
        // Module index is 1-based: position 0 becomes 1.
        argument.putInt("FRAGMENT_MODULE_KEY", position + 1);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null or empty type list gives zero pages.
        if (CollectionUtils.isEmpty(fundTypes)) {
            return 0;
        } else {
            return fundTypes.size();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Requires fundTypes to be set and the entry at this position to be non-null.
        return fundTypes.get(position).getFundTypeDesc();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a reattached existing fragment or the one made by getItem.
        // The cast holds because getItem always creates a FundRankingListFragment.
        FundRankingListFragment fragmentFragment = (FundRankingListFragment) super.instantiateItem(container, position);
        fragments.put(position, fragmentFragment);
        return fragmentFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed from the cache before the superclass detaches the fragment.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

}
