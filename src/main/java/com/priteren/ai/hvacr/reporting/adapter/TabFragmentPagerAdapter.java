/*
 * Pager adapter that serves fragments and tab titles by position from lists the caller supplies.
 * It holds those lists themselves rather than copies, so later changes to them show up in the
 * pager.
 */
package com.priteren.ai.hvacr.reporting.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> mFragmentTitleList = new ArrayList<>();


    public TabFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public TabFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments,List<String> mFragmentTitleList){
        super(fm);
        this.fragments=fragments;
        this.mFragmentTitleList=mFragmentTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null instead of throwing when there are no fragments.
        return (fragments == null || fragments.size() == 0) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title at the same index as the page; with the two-argument constructor the
        // title list is empty, so pages that need titles require the three-argument constructor.
        return mFragmentTitleList.get(position);
    }

    /**
     * Out-of-range indexes are ignored, e.g. index 2 when there are two titles; otherwise the
     * title is replaced and the pager is told to refresh.
     */
    public void setPageTitle(int index, String title) {
        if (index < 0 || index >= mFragmentTitleList.size()) {
            return;
        }
        mFragmentTitleList.set(index, title);
        notifyDataSetChanged();
    }

}
