/*
 * Shows a two-tab report screen: a back button closes it, and a pager holds a data page and a
 * saved-files page whose tabs come from a shared adapter. onCreate inflates the layout, binds the
 * views, reads the optional starting indexes from the intent, then calls initToolBar. initToolBar
 * builds the pages, wires the tab strip to the pager and moves to the starting tab. Swiping to a
 * page calls selected, which sets the pager to that same position.
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.reporting.adapter.TabFragmentPagerAdapter;
import com.priteren.ai.hvacr.reporting.fragment.DataFragment;
import com.priteren.ai.hvacr.reporting.fragment.ReportFileFragment;
import com.priteren.ai.hvacr.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/***
 * 数据页面
 */
public class ReportsActivity extends BaseActivity {


    /**
     * Titles and pages are kept in matching order, so index 0 is the data page and index 1 the
     * saved-files page; the adapter reads both lists by position.
     */
    private List<String> fragmentTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Starting tab, plus the index handed to ReportFileFragment.getInstance; both stay 0 unless
     * the intent carries a selectTopIndex extra.
     */
    private int selectTopIndex = 0;
    private int selectContentIndex = 0;

    @BindView(R.id.viewpager)
    public NoScrollViewPager viewpager;
    @BindView(R.id.tabs)
    public XTabLayout tabs;
    @BindView(R.id.iv_back)
    public ImageView iv_back;

    public void initToolBar() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragments.add(new DataFragment());
        fragmentTitles.add(getString(R.string.report_data));
        fragments.add(ReportFileFragment.getInstance(selectContentIndex));
        fragmentTitles.add(getString(R.string.report_save_file));

        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);
        viewpager.setOffscreenPageLimit(0);
        viewpager.setAdapter(mAdapter);
        tabs.setupWithViewPager(viewpager);
        tabs.setTabMode(XTabLayout.MODE_FIXED);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, so the index refers to a page that exists; for example
        // selectTopIndex 1 opens on the saved-files tab.
        viewpager.setCurrentItem(selectTopIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        // Binding must happen before initToolBar, which uses iv_back, viewpager and tabs.
        ButterKnife.bind(ReportsActivity.this);
        // selectContentIndex is read only when the selectTopIndex key is present; otherwise both
        // indexes keep 0.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("selectTopIndex")) {
            selectTopIndex = getIntent().getIntExtra("selectTopIndex", 0);
            selectContentIndex = getIntent().getIntExtra("selectContentIndex", 0);
        }
        initToolBar();
    }


    @Override
    public void handleCallBack(Message msg) {

    }

    public TabFragmentPagerAdapter getmAdapter() {
        return mAdapter;
    }


    public void selected(int selected) {
        viewpager.setCurrentItem(selected);
    }
}
