/*
 * Shows every saved job from the local database in a swipeable list and lets the user open, add or
 * delete jobs. onCreate binds the views; initToolBar then creates the DAO and the shared
 * jobsModelList; initData wires a CommonAdapter over that same list, adds the swipe, click and
 * long-click handlers, and does the first load. getJobSettingsFromDB is the one reload path: it
 * refills jobsModelList in place and notifies the adapter. It runs at startup, after a successful
 * delete, and in onRestart when the user returns from AddJobsActivity.
 */
package com.priteren.ai.hvacr.jobs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.priteren.common_module.utils.DensityUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.priteren.common_module.utils.ToastUtil;

/**
 * 描述：Jobs列表
 */
public class JobsListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.smlv_saved_jobs)
    public SwipeMenuListView smlv_saved_jobs;
    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * DAO bound to JobsModel. It is created in initToolBar, so it is null until onCreate has run.
     */
    private BaseDaoImpl jobsDao;
    /**
     * Backing list handed to the adapter by reference. It is cleared and refilled rather than
     * replaced, so the adapter always sees the current rows, and swipe and click positions index
     * into it directly.
     */
    private List<JobsModel> jobsModelList;
    private CommonAdapter<JobsModel> commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_jobs);
        ButterKnife.bind(this);
        initToolBar();
    }

    /**
     * Besides the toolbar, this creates the DAO and the list that initData and
     * getJobSettingsFromDB depend on, so it has to finish that setup before calling initData last.
     */
    public void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.nav_my_jobs), true, tv_title);
        jobsDao = new BaseDaoImpl(this, JobsModel.class);
        jobsModelList = new ArrayList<>();
        initData();
    }

    /**
     * Reloads when the activity returns from being stopped, for example after AddJobsActivity has
     * saved a job, so the list picks up those changes.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        getJobSettingsFromDB();
    }

    /**
     * Left empty: this screen acts on no handler messages.
     */
    @Override
    public void handleCallBack(Message msg) {

    }

    private void initData() {
        // Each row shows the job's name, customer, dispatch and purchase order fields.
        commonAdapter = new CommonAdapter<JobsModel>(this, R.layout.item_saved_jobs, jobsModelList) {
            @Override
            public void convert(ViewHolder helper, JobsModel item) {
                helper.setText(R.id.tv_job_name, item.getJobName());
                helper.setText(R.id.tv_customer, item.getCustomerName());
                helper.setText(R.id.tv_dispatch, item.getDispatch());
                helper.setText(R.id.tv_purchase_order, item.getPurchaseOrder());
            }
        };
        smlv_saved_jobs.setAdapter(commonAdapter);

        // Every row gets a one-item swipe menu, a red 90dp delete button. Because it is the only
        // item, it reaches the click listener as index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mInstance);
                // set item background
                deleteItem.setBackground(R.color.red);
                // 设置宽度
                deleteItem.setWidth(DensityUtil.dp2px(mInstance, 90));
                // 设置item的文字
                deleteItem.setTitle(R.string.file_delete);
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        smlv_saved_jobs.setMenuCreator(creator);
        smlv_saved_jobs.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item. The confirm dialog is not cancelable, so it closes
                // only through the sure or cancel button.
                switch (index) {
                    case 0:
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_delete_job)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        try {
                                            // position is the swiped row's index in jobsModelList.
                                            // delete returns the number of affected rows, and only
                                            // a positive count triggers a reload, so a result of 0
                                            // leaves the list as it was.
                                            int result = jobsDao.delete(jobsModelList.get(position));
                                            if (result > 0) {
                                                ToastUtil.showToast(mInstance, R.string.toast_delete_success);
                                                getJobSettingsFromDB();
                                            } else {
                                                ToastUtil.showToast(mInstance, R.string.toast_delete_failed);
                                            }
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                            ToastUtil.showLongToast(mInstance, getString(R.string.toast_delete_failed) + e.getMessage());
                                        }
                                    }
                                })
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .cancelable(false)
                                .show();
                        break;
                }
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });

//        设置listview点击事件
        smlv_saved_jobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped JobsModel is passed to AddJobsActivity under the key "job", so that
                // screen receives the selected job.
                Map<String, Object> map = new HashMap<>();
                map.put("job", jobsModelList.get(position));
                IntentUtil.startActivity(mInstance, AddJobsActivity.class, map);
            }
        });
        smlv_saved_jobs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true consumes the long press, so it does nothing and no click follows it.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        // The first load comes after the adapter exists, because the reload calls
        // notifyDataSetChanged on commonAdapter.
        getJobSettingsFromDB();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The add action opens AddJobsActivity with no job in the extras, unlike a row tap.
        if (id == R.id.menu_add) {
            IntentUtil.startActivity(this, AddJobsActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds jobsModelList from queryAll in reversed order: rows A, B, C from the query are
     * shown as C, B, A. A null or empty result leaves the list empty and shows tv_no_data.
     */
    private void getJobSettingsFromDB() {
        try {
            // Cleared before the query, so if queryAll throws, the list ends up empty rather than
            // holding old rows.
            jobsModelList.clear();
            List<JobsModel> list = jobsDao.queryAll();
            if (list != null && list.size() > 0) {
                jobsModelList.addAll(list);
                Collections.reverse(jobsModelList);
            }
            commonAdapter.notifyDataSetChanged();
            if (jobsModelList.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            // The list is already empty here, so the adapter is refreshed to match and tv_no_data
            // becomes visible. String.valueOf turns a null error message into the text "null"
            // instead of throwing.
            e.printStackTrace();
            commonAdapter.notifyDataSetChanged();
            tv_no_data.setVisibility(jobsModelList.size() > 0 ? View.GONE : View.VISIBLE);
            ToastUtil.showLongToast(mInstance, String.valueOf(e.getLocalizedMessage()));
        }

    }
}
