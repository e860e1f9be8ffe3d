/*
 * Hosts four FileListFragment pages, labelled Excel, PDF, Certificate and Screenshot, in a
 * NoScrollViewPager tied to an XTabLayout. Each page lists its own directory under
 * "/SavedReports". getInstance stores the starting tab index. onCreateView reads that index, and
 * initView builds the pages and moves the pager to it. selected lets other code switch tabs.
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

public class ReportFileFragment extends Fragment {
    private XTabLayout tabs_file;
    private NoScrollViewPager viewpager_file;

    private List<String> fragmentTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabFragmentPagerAdapter mAdapter;
    private int selectContentIndex = 0;

    /**
     * Stores the starting tab index under the key that onCreateView reads.
     */
    public static ReportFileFragment getInstance(int selectContentIndex) {
        ReportFileFragment sf = new ReportFileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectContentIndex", selectContentIndex);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Clears both lists first, so rebuilding the view does not add duplicate pages. The adapter
     * pairs pages and titles by index, so both lists must be added to in the same order.
     */
    private void initView() {
        fragments.clear();
        fragmentTitles.clear();

        fragments.add(FileListFragment.getInstance("/SavedReports/Excel"));
        fragmentTitles.add("Excel");

        fragments.add(FileListFragment.getInstance("/SavedReports/PDF"));
        fragmentTitles.add("PDF");

        fragments.add(FileListFragment.getInstance("/SavedReports/Certificate"));
        fragmentTitles.add(getString(R.string.tab_certificate));

        fragments.add(FileListFragment.getInstance("/SavedReports/Screenshot"));
        fragmentTitles.add(getString(R.string.menu_screenshot));


        mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, fragmentTitles);
        viewpager_file.setOffscreenPageLimit(0);
        viewpager_file.setAdapter(mAdapter);
        // Builds the tabs from the adapter's pages and titles.
        tabs_file.setupWithViewPager(viewpager_file);
        tabs_file.setTabMode(XTabLayout.MODE_FIXED);

        viewpager_file.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Routes page changes through selected, which sets the pager's current item.
                selected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the requested tab; for example, an index of 1 shows the PDF page.
        viewpager_file.setCurrentItem(selectContentIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_files, container, false);

        tabs_file = (XTabLayout) view.findViewById(R.id.tabs_file);
        // Four tabs are shown at once, matching the four pages added in initView.
        tabs_file.setxTabDisplayNum(4);
        viewpager_file = (NoScrollViewPager) view.findViewById(R.id.viewpager_file);

        // Read before initView, which uses the index for the first page shown.
        selectContentIndex = getArguments().getInt("selectContentIndex");
        initView();
        return view;
    }

    public TabFragmentPagerAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Switches the pager to the given page index, from 0 (Excel) to 3 (Screenshot).
     */
    public void selected(int index) {
        viewpager_file.setCurrentItem(index);
    }
}
