/*
 * Hosts a nested tab pager with two list pages, one by job and one by date, inside a parent page.
 * onCreateView inflates the layout and finds the tab strip and pager. initView then fills the page
 * and title lists and attaches them through a TabFragmentPagerAdapter. Swiping calls selected,
 * which sets the pager to that position.
 */
package com.priteren.ai.hvacr.reporting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.reporting.adapter.TabFragmentPagerAdapter;
import com.priteren.ai.hvacr.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/***
 * 数据列表
 */

public class DataFragment extends Fragment {

    private XTabLayout tabs_file;
    private NoScrollViewPager viewpager_file;
    private TabFragmentPagerAdapter mAdapter;
    private List<String> fragmentTitles=new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private void initView() {
        // The lists are fields that outlive the view, so without clearing, a second onCreateView
        // would append to them and yield four pages instead of two.
        fragments.clear();
        fragmentTitles.clear();
        fragments.add(new JobListFragment());
        fragmentTitles.add(getString(R.string.report_by_job));
        fragments.add(new DataListFragment());
        fragmentTitles.add(getString(R.string.report_by_date));
        // The child fragment manager is used because these pages are nested inside this fragment.
        mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments,fragmentTitles);
        viewpager_file.setOffscreenPageLimit(0);
        viewpager_file.setAdapter(mAdapter);
        tabs_file.setupWithViewPager(viewpager_file);
        tabs_file.setTabMode(XTabLayout.MODE_FIXED);
        viewpager_file.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report_files,container,false);
        tabs_file = root.findViewById(R.id.tabs_file);
        viewpager_file = root.findViewById(R.id.viewpager_file);
        // initView must follow the findViewById calls, since it uses both views.
        initView();
        return root;
    }

    public TabFragmentPagerAdapter getmAdapter() {
        return mAdapter;
    }

    public void selected(int selected){
        viewpager_file.setCurrentItem(selected);
    }
}
