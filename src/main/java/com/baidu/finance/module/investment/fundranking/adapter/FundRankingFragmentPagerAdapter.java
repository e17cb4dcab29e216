/*
 * Supplies one FundRankingListFragment page per entry of a fund type list, and keeps a
 * position-keyed map of the fragments that are currently live in the pager. setFundTypeList
 * replaces the list and asks the pager to refresh. getCount, getItem and getPageTitle all read
 * that list, so getItem and getPageTitle need a list to have been set. instantiateItem and
 * destroyItem keep the map in step with the pager, and getFragment and getFragments read from it.
 */
package com.baidu.finance.module.investment.fundranking.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.baidu.finance.model.fund.FundRankInit;
import com.baidu.finance.module.investment.fundranking.FundRankingListFragment;

import gpt.ListUtil;

import java.util.List;

public class FundRankingFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragment保存位置，与viewpager中的位置绑定
     * */
    private SparseArray<FundRankingListFragment> fragments = new SparseArray<>();
    private List<FundRankInit.Data.FundTypeList> fundTypeList;
    private String spmKey;

    /**
     * The spm key is kept for the adapter's lifetime and is copied into every page's arguments.
     */
    public FundRankingFragmentPagerAdapter(FragmentManager fm, String spmKey) {
        super(fm);
        this.spmKey = spmKey;
    }

    /***
     * 通过position做了key值索引
     * */
    public FundRankingListFragment getFragment(int position){
        // Reads the map directly, so a live page is found even while others are destroyed.
        return fragments != null ? fragments.get(position) : null;
    }

    /**
     * Returns null unless the map holds exactly one entry per page. For example, 4 pages with only
     * 3 instantiated gives null, so callers get the map only when every page is live.
     */
    public SparseArray<FundRankingListFragment> getFragments() {
        return fragments != null && fragments.size() != getCount() ? null : fragments;
    }

    public void setFundTypeList(List<FundRankInit.Data.FundTypeList> fundTypeList) {
        this.fundTypeList = fundTypeList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page's arguments hold the fund type code, the spm key (left out when null or empty)
        // and a one-based position, so page 0 gets module 1.
        FundRankingListFragment fundRankingListFragment = new FundRankingListFragment();
        Bundle bundle = new Bundle();
        //借用FundType传递类型（fundTypeCode）
        bundle.putString("FRAGMENT_KIND_KEY",fundTypeList.get(position).getFundTypeCode());
        //传递统计值
        if (!TextUtils.isEmpty(spmKey)){
            bundle.putString("FRAGMENT_SPM_KEY",spmKey);
        }
        //借用Module传递模块位置
        bundle.putInt("FRAGMENT_MODULE_KEY",position + 1);
        fundRankingListFragment.setArguments(bundle);
        return fundRankingListFragment;
    }

    @Override
    public int getCount() {
        return ListUtil.isEmpty(fundTypeList) ? 0 : fundTypeList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fundTypeList.get(position).getFundTypeDesc();
    }

    /**
     * 实例化（instantiateItem）中保存fragment
     * */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so the map is filled here rather than in getItem.
        FundRankingListFragment fragment = (FundRankingListFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches it, so getFragment never returns a page that is
        // being destroyed.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
