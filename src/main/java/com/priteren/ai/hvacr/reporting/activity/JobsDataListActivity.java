/*
 * Lists the recordings linked to one job and lets the user open one recording's graph or all of
 * them together. onCreate reads the job from the intent, and initToolBar creates the two Daos.
 * initData then sets up the adapter and click handlers before getRecordInfoList fills
 * recordInfoModelList through the job-to-record link table. A row click sends one record to
 * DataGraphActivity, and the graph button sends the whole list to DataGraphListActivity under
 * "recordInfoList".
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.JobAndRecordModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;

public class JobsDataListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.btn_graph)
    public Button btn_graph;
    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;

    @BindView(R.id.lv_data)
    public ListView lv_data;

    private CommonAdapter<RecordInfoModel> commonAdapter;
    /**
     * Backs the adapter and is also read by both click handlers, so a row position indexes
     * straight into it.
     */
    private List<RecordInfoModel> recordInfoModelList = new ArrayList<>();
    private JobsModel jobInfo;
    private BaseDao<JobAndRecordModel, Integer> jobAndRecordDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;



    /**
     * 获取工程记录
     */
    private void getRecordInfoList() {
        try {
            // Looks up in two steps: first the link rows for this job, then one record query per
            // link by id; jobInfo must be non-null here. For example, links to records 4 and 7
            // give two queries and up to two rows, in link order.
            List<JobAndRecordModel> jobAndRecordModels = jobAndRecordDao.query("jobId", jobInfo.getId());
            List<RecordInfoModel> infoModels;
            if (jobAndRecordModels != null && jobAndRecordModels.size() > 0) {
                for (JobAndRecordModel jobAndRecordModel : jobAndRecordModels) {
                    infoModels = recordInfoDao.query("id", jobAndRecordModel.getRecordInfoId());
                    if (infoModels != null && infoModels.size() > 0) {
                        // Appends without clearing; the list starts empty and this method is
                        // called once, from initData during onCreate.
                        recordInfoModelList.addAll(infoModels);
                    }
                }
            }
            commonAdapter.notifyDataSetChanged();
            // The empty-state label is shown only when no linked record was found.
            if (recordInfoModelList.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the rows added so far are shown, but the empty-state label keeps its
            // previous visibility.
            commonAdapter.notifyDataSetChanged();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void initData() {
        commonAdapter = new CommonAdapter<RecordInfoModel>(this,
                R.layout.item_job_data, recordInfoModelList) {
            @Override
            public void convert(ViewHolder holder, RecordInfoModel item) {
                holder.setText(R.id.tv_start_time, item.getStartTime());
                holder.setText(R.id.tv_end_time, item.getEndTime());
                holder.setText(R.id.tv_devices_name, item.getDeviceName());
                holder.setText(R.id.tv_devices_mac, item.getMac());
            }
        };
        lv_data.setAdapter(commonAdapter);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> infoMap = new HashMap<>();
                // position indexes recordInfoModelList, the list given to the adapter.
                infoMap.put("recordInfo", recordInfoModelList.get(position));
                infoMap.put("jobInfo", jobInfo);
                IntentUtil.startActivity(mInstance, DataGraphActivity.class, infoMap);
            }
        });
        btn_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> infoMap = new HashMap<>();
                // These key names must match what DataGraphListActivity reads: "recordInfoList"
                // and "jobInfo".
                infoMap.put("recordInfoList", recordInfoModelList);
                infoMap.put("jobInfo", jobInfo);
                IntentUtil.startActivity(mInstance, DataGraphListActivity.class, infoMap);
            }
        });

        getRecordInfoList();
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_data_list);
        ButterKnife.bind(this);
        // Precondition: the "jobInfo" extra must be present, because getRecordInfoList calls getId
        // on it.
        jobInfo = (JobsModel) getIntent().getSerializableExtra("jobInfo");
        initToolBar();
    }

    public void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.report_data), true, tv_title);

        // Both Daos are created before initData, which runs the queries that use them.
        jobAndRecordDao = new BaseDaoImpl<>(this, JobAndRecordModel.class);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);

        initData();
    }
}
