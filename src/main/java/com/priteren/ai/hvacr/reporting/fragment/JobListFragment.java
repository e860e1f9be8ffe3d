/*
 * Lists the jobs held in the database, through a BaseDaoImpl for JobsModel, in the reverse of the
 * order queryAll returns. Each row can be deleted from its swipe menu or tapped to open
 * JobsDataListActivity for that job. onCreateView binds the views and calls initView, which
 * creates the DAO and then, through initData, the adapter and listeners. onResume calls
 * getJobFromDB, and a successful delete calls it again. Both calls need the DAO and adapter that
 * onCreateView has already set up.
 */
package com.priteren.ai.hvacr.reporting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.reporting.activity.JobsDataListActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.DensityUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

public class JobListFragment extends Fragment {
    private static String LOG_TAG = "JobListFragmentNew";
    /**
     * Backing list shared with the adapter, refilled in place by getJobFromDB. Row positions from
     * the list callbacks index into it.
     */
    private List<JobsModel> jobsModelList = new ArrayList<JobsModel>();
    private CommonAdapter<JobsModel> commonAdapter;
    private BaseDaoImpl jobsDao;

    private SwipeMenuListView smlv_by_job;
    private TextView tv_no_data;

    /**
     * Creates the DAO before initData. getJobFromDB, which runs from onResume, needs both the DAO
     * and the adapter to exist.
     */
    private void initView() {
        jobsDao = new BaseDaoImpl(getActivity(), JobsModel.class);

        initData();
    }

    /**
     * Reloads every job from the database, reversing the query order so [A, B, C] is shown as C,
     * B, A. It then refreshes the adapter and toggles the empty-data text. If the query throws
     * SQLException, the list has already been cleared and the stack trace is printed; the adapter
     * refresh and the empty-text toggle are skipped.
     */
    public void getJobFromDB() {
        try {
            jobsModelList.clear();
            List<JobsModel> list = jobsDao.queryAll();
            // A null or empty result skips the reverse and leaves the list empty.
            if (list != null && list.size() > 0) {
                Collections.reverse(list);
                jobsModelList.addAll(list);
            }

            commonAdapter.notifyDataSetChanged();
            // 显示暂无数据...
            if (jobsModelList.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
    }

    public void initData() {
        // Each row shows the job name and its stored creation time string, converted to the
        // display pattern.
        commonAdapter = new CommonAdapter<JobsModel>(getActivity(), R.layout.item_report_jobs, jobsModelList) {
            @Override
            public void convert(ViewHolder holder, JobsModel jobsModel) {
                holder.setText(R.id.tv_job_name, jobsModel.getJobName());
                String createTime = jobsModel.getCreateTime();
                String showCreateTime = DateUtils.getNewFormatTime(context, createTime, "MM/dd/yyy HH:mm:ss");
                holder.setText(R.id.tv_job_create_time, showCreateTime);
            }
        };
        smlv_by_job.setAdapter(commonAdapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Only one menu item is added, so onMenuItemClick only ever receives index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(getActivity(), 90));
                // set item title
                deleteItem.setTitle(getString(R.string.file_delete));
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        smlv_by_job.setMenuCreator(creator);

        // step 2. listener item click event
        smlv_by_job.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_delete_job)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                        dialog.dismiss();
                                        try {
                                            // Deletes the model at the swiped position and returns
                                            // the number of rows removed. Any count above zero
                                            // counts as success and triggers a full reload, so the
                                            // list and its positions match the database again.
                                            int deleteRow = jobsDao.delete(jobsModelList.get(position));
                                            if (deleteRow > 0) {
                                                ToastUtil.showToast(getActivity(), R.string.toast_delete_success);
                                                getJobFromDB();
                                            } else {
                                                ToastUtil.showToast(getActivity(), R.string.toast_delete_failed);
                                            }
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                            // The exception's message is appended to the failure
                                            // text in the toast.
                                            ToastUtil.showToast(getActivity(), getString(R.string.toast_delete_failed) + e.getMessage());
                                        }
                                    }
                                })
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                        // 点击取消按钮, 取消对话框显示
                                        dialog.dismiss();
                                    }
                                })
                                .cancelable(false).show();
                }
                return false;
            }
        });


        smlv_by_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Passes the tapped job under the "jobInfo" key when starting JobsDataListActivity
                // through IntentUtil.
                Map<String, Object> map = new HashMap<>();
                map.put("jobInfo", jobsModelList.get(position));
                IntentUtil.startActivity(getActivity(), JobsDataListActivity.class, map);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_list, container, false);
        smlv_by_job = (SwipeMenuListView) view.findViewById(R.id.smlv_by_job);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the fragment resumes, so the list reflects jobs
        // added or deleted elsewhere.
        getJobFromDB();
    }
}
