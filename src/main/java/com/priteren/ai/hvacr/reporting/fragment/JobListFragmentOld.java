/*
 * Lists every job in an expandable list, each with the records linked to it, in the reverse of the
 * order queryAll returns. onCreateView finds the list view, creates the DAOs and binds the adapter
 * to a list the fragment owns. Each onResume reloads from the database: all jobs, then for each
 * job its link rows by jobId, then each linked record by id, collected into beans. The result
 * replaces the shared list's contents in place, the adapter is notified and every group is
 * expanded. An SQLException is logged and leaves the list as it was.
 */
package com.priteren.ai.hvacr.reporting.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.JobAndRecordBean;
import com.priteren.ai.hvacr.common.model.JobAndRecordModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.reporting.adapter.ReportByJobAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobListFragmentOld extends Fragment {

    private ExpandableListView elv_by_job;
    private ReportByJobAdapter reportByJobAdapter;
    private BaseDao<JobsModel, Integer> jobsDao;//jobs data
    private BaseDao<JobAndRecordModel, Integer> jobAndRecordModelDao;//associated
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;//record data
    private List<JobAndRecordBean> jobAndRecordBeanList;
    private static String LOG_TAG = "JobListFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_job_list,
                container, false);

        elv_by_job = rootView.findViewById(R.id.elv_by_job);
        elv_by_job.setGroupIndicator(getResources().getDrawable(R.drawable.expandablelistviewselector));
        // Runs after elv_by_job is looked up, because initData sets the adapter on that view.
        initView();
        return rootView;
    }

    private void initView() {

        jobsDao = new BaseDaoImpl<>(getActivity(), JobsModel.class);
        jobAndRecordModelDao = new BaseDaoImpl<>(getActivity(), JobAndRecordModel.class);
        recordInfoDao = new BaseDaoImpl<>(getActivity(), RecordInfoModel.class);
        // Created once and handed to the adapter; reloads change its contents rather than
        // replacing it, so the adapter keeps the same reference.
        jobAndRecordBeanList = new ArrayList<>();
        initData();
    }


    void initData() {
        reportByJobAdapter = new ReportByJobAdapter(getActivity(), jobAndRecordBeanList);
        elv_by_job.setAdapter(reportByJobAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in AddJobsActivity appear when the user
        // comes back.
        getJobFromDB();
    }

    void getJobFromDB() {
        List<JobsModel> dataSetJobsAll = null;
        try {
            dataSetJobsAll = jobsDao.queryAll();
            if (dataSetJobsAll != null && dataSetJobsAll.size() > 0) {
                // Reverses the list in place; a null or empty result is left as it is.
                Collections.reverse(dataSetJobsAll);
            }

            // With no jobs the list is reloaded empty, so groups loaded earlier are cleared.
            if (dataSetJobsAll != null) {
                getRecordDataByJobFromDB(dataSetJobsAll);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    void getRecordDataByJobFromDB(List<JobsModel> jobsModelList) {
        try {
            List<JobAndRecordBean> tempList = new ArrayList<>();
            JobAndRecordBean jobAndRecordBean;
            JobsModel jobsModel;
            // All queries run on the calling main thread, one per job plus one per link row: for 3
            // jobs with 2 links each that is 9 queries after queryAll.
            for (int i = 0; i < jobsModelList.size(); i++) {
                jobAndRecordBean = new JobAndRecordBean();
                jobsModel = jobsModelList.get(i);
                jobAndRecordBean.setJobsModel(jobsModel);
                int jobId = jobsModel.getId();
                List<JobAndRecordModel> jobAndRecordModelList;//associated
                // Always a non-null list, even with no links, so the adapter can index it without
                // a null check.
                List<RecordInfoModel> recordInfoModelList = new ArrayList<>();
                jobAndRecordModelList = jobAndRecordModelDao.query("jobId", Integer.valueOf(jobId));

                if (jobAndRecordModelList != null && jobAndRecordModelList.size() > 0) {

                    List<RecordInfoModel> tempRecordInfoModelList;
                    for (int j = 0; j < jobAndRecordModelList.size(); j++) {
                        JobAndRecordModel jobAndRecardModel = jobAndRecordModelList.get(j);
                        // Every record matching the id is appended; a link whose record no longer
                        // exists adds nothing.
                        tempRecordInfoModelList = recordInfoDao.query("id", Integer.valueOf(jobAndRecardModel.getRecordInfoId()));
                        recordInfoModelList.addAll(tempRecordInfoModelList);
                    }
                }
                jobAndRecordBean.setRecordInfoModels(recordInfoModelList);
                tempList.add(jobAndRecordBean);
            }
            // Reached only when every query succeeds; an SQLException in any of them skips this,
            // so the list keeps its previous contents.
            getRecordDataByJobResult(tempList);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
    }

    void getRecordDataByJobResult(List<JobAndRecordBean> tempList) {

        // An empty result clears the previous list.
        if (tempList != null) {
            jobAndRecordBeanList.clear();
            jobAndRecordBeanList.addAll(tempList);
            reportByJobAdapter.notifyDataSetChanged();
        }
        // Read after the refresh so every group present, including newly added jobs, is expanded.
        int groupCount = reportByJobAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            elv_by_job.expandGroup(i);
        }
    }

}
