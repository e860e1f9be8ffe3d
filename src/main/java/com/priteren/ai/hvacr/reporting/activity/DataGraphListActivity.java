/*
 * Shows one list row per recording passed in, each with a pressure chart and a temperature chart
 * built from its SMG samples. onCreate reads the record list and the optional job from the intent.
 * initToolBar then creates the sample Dao and calls initData, which builds the adapter and loads
 * the samples. That order matters because getRecordDataList needs both the Dao and the adapter.
 * Each row's charts are rebuilt in convert from the samples stored in its RecordDetailBean.
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordDetailBean;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.util.ChartUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.github.mikephil.charting.data.LineDataSet;
import com.priteren.common_module.adapter.common.ViewHolder;

/**
 * 数据图表界面
 */

public class DataGraphListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.btn_graph)
    public Button btn_graph;

    @BindView(R.id.lv_data)
    public ListView lv_data;

    /**
     * Adapter over recordDetailList; getRecordDataList refills that list in place and then
     * notifies this adapter.
     */
    private CommonAdapter<RecordDetailBean> commonAdapter;
    /**
     * Replaced in onCreate by the "recordInfoList" intent extra; the empty list is only the
     * initial value.
     */
    private List<RecordInfoModel> recordInfoModelList = new ArrayList<>();
    /**
     * Rows shown in the list, one per recording, rebuilt by getRecordDataList.
     */
    private List<RecordDetailBean> recordDetailList = new ArrayList<>();
    /**
     * Null when the intent has no "jobInfo" extra, which hides the job name in every row.
     */
    private JobsModel jobInfo;
    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;


    /**
     * 获取表格数据
     */
    private LineData generateSMGPressAllDataLine(List<SMGRecordDataModel> recordTimeList) {
        // Builds the high and low pressure series, both on the left axis so they share one scale.
        // X is the sample index (0, 1, 2...), not a time. A null or empty list gives LineData
        // with no series.
        List<ILineDataSet> lineSeries = new ArrayList<>();

        if (recordTimeList != null && recordTimeList.size() > 0) {
            List<Entry> yVals1 = new ArrayList<>();
            List<Entry> yVals2 = new ArrayList<>();
            for (int i = 0; i < recordTimeList.size(); i++) {
                SMGRecordDataModel smgRecordDataModel = recordTimeList.get(i);
                float value1 = smgRecordDataModel.getHighPressure();
                yVals1.add(new Entry(i, value1));
                float value2 = smgRecordDataModel.getLowPressure();
                yVals2.add(new Entry(i, value2));
            }
            // The legend unit is read from the last sample only, so a list whose units differ is
            // labelled with the final one.
            LineDataSet lineSeries1 = new LineDataSet(yVals1,
                    getString(R.string.high_pressure) + " " + recordTimeList.get(recordTimeList.size() - 1).getPressureUnit());
            lineSeries1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(lineSeries1, getResources().getColor(R.color.linechart_legend1));
            lineSeries.add(lineSeries1);

            LineDataSet lineSeries2 = new LineDataSet(yVals2,
                    getString(R.string.low_pressure) + " " + recordTimeList.get(recordTimeList.size() - 1).getPressureUnit());
            lineSeries2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(lineSeries2, getResources().getColor(R.color.linechart_legend2));
            lineSeries.add(lineSeries2);
        }
        // A LineData is returned even with no series, so convert can always pass the result to
        // setUpChartData.
        return new LineData(lineSeries);
    }

    /**
     * 获取表格数据
     */
    private LineData generateSMGTemperAllDataLine(List<SMGRecordDataModel> recordTimeList) {
        // Mirrors generateSMGPressAllDataLine for high and low temperature with the third and
        // fourth legend colours, so the same empty-list and sample-index rules apply.
        List<ILineDataSet> lineSeries = new ArrayList<>();

        if (recordTimeList != null && recordTimeList.size() > 0) {
            List<Entry> yVals1 = new ArrayList<>();
            List<Entry> yVals2 = new ArrayList<>();
            for (int i = 0; i < recordTimeList.size(); i++) {
                SMGRecordDataModel smgRecordDataModel = recordTimeList.get(i);
                float value1 = smgRecordDataModel.getHighTemp();
                yVals1.add(new Entry(i, value1));
                float value2 = smgRecordDataModel.getLowTemp();
                yVals2.add(new Entry(i, value2));
            }
            LineDataSet lineSeries1 = new LineDataSet(yVals1,
                    getString(R.string.high_temperature) + " " + recordTimeList.get(recordTimeList.size() - 1).getTemperUnit());
            lineSeries1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(lineSeries1, getResources().getColor(R.color.linechart_legend3));
            lineSeries.add(lineSeries1);

            LineDataSet lineSeries2 = new LineDataSet(yVals2,
                    getString(R.string.low_temperature) + " " + recordTimeList.get(recordTimeList.size() - 1).getTemperUnit());
            lineSeries2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(lineSeries2, getResources().getColor(R.color.linechart_legend4));
            lineSeries.add(lineSeries2);
        }
        return new LineData(lineSeries);
    }


    /**
     * 获取记录数据
     */
    private void getRecordDataList() {
        // Cleared first so a repeat call rebuilds the rows instead of appending to them.
        recordDetailList.clear();
        try {
            // Builds one RecordDetailBean per record, in the order of recordInfoModelList, so list
            // rows follow the order of the intent extra.
            for (int i = 0; i < recordInfoModelList.size(); i++) {
                RecordDetailBean recordDetailBean = new RecordDetailBean();
                RecordInfoModel recordInfoModel = recordInfoModelList.get(i);
                recordDetailBean.setRecordInfoModel(recordInfoModel);
                // Samples are loaded only for device type 0; other records leave the bean's SMG
                // list unset, and their charts are drawn from that.
                if (recordInfoModel.getDeviceType() == 0) {//SMG
                    // Selects the samples whose recordInfoId column equals this record's id.
                    List<SMGRecordDataModel> smgRecordDataModelList = smgRecordDataDao.query(
                            "recordInfoId", recordInfoModel.getId());
                    recordDetailBean.setSmgRecordDataList(smgRecordDataModelList);
                }
                recordDetailList.add(recordDetailBean);
            }
            // Notifies once after the loop, so the list redraws a single time with all rows.
            commonAdapter.notifyDataSetChanged();

        } catch (SQLException e) {
            // If a query throws, the loop stops with a partial list; the adapter is still
            // notified and the error is shown.
            e.printStackTrace();
            commonAdapter.notifyDataSetChanged();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void initData() {
        // Each row uses item_export_linechart; convert runs for every row it draws and rebuilds
        // both charts each time.
        commonAdapter = new CommonAdapter<RecordDetailBean>(this,
                R.layout.item_export_linechart, recordDetailList) {
            @Override
            public void convert(ViewHolder holder, RecordDetailBean item) {
                RecordInfoModel recordInfoModel = item.getRecordInfoModel();
                // The same job name is shown on every row, or hidden when no job was passed.
                if (jobInfo == null) {
                    holder.setVisibility(R.id.tv_job_name, View.GONE);
                } else {
                    holder.setText(R.id.tv_job_name, jobInfo.getJobName());
                    holder.setVisibility(R.id.tv_job_name, View.VISIBLE);
                }
                holder.setText(R.id.tv_start_time, recordInfoModel.getStartTime());
                holder.setText(R.id.tv_end_time, recordInfoModel.getEndTime());
                LineChart chart_pressure = (LineChart) holder.getView(R.id.chart_pressure);
                // Both charts get the same sample list: the pressure chart plots the two pressures
                // and the temperature chart the two temperatures.
                ChartUtil.setSmgChartView(mInstance, chart_pressure, item.getSmgRecordDataList());
                ChartUtil.setUpChartData(chart_pressure, generateSMGPressAllDataLine(item.getSmgRecordDataList()));

                LineChart chart_temperature = (LineChart) holder.getView(R.id.chart_temperature);
                ChartUtil.setSmgChartView(mInstance, chart_temperature, item.getSmgRecordDataList());
                ChartUtil.setUpChartData(chart_temperature, generateSMGTemperAllDataLine(item.getSmgRecordDataList()));
            }
        };
        lv_data.setAdapter(commonAdapter);

        // View.setOnClickListener replaces the listener set in initToolBar, so this one is the
        // button's final handler.
        btn_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Runs after the adapter is created because getRecordDataList notifies commonAdapter,
        // which is null before then.
        getRecordDataList();
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_data_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Precondition: the "recordInfoList" extra must be present, because getRecordDataList
        // calls size() on this list and a missing extra leaves it null.
        recordInfoModelList = (List<RecordInfoModel>) intent.getSerializableExtra("recordInfoList");
        // getExtras() must be non-null here; without a "jobInfo" key the field stays null.
        if (getIntent().getExtras().containsKey("jobInfo")) {
            jobInfo = (JobsModel) getIntent().getSerializableExtra("jobInfo");
        }
        // Called after ButterKnife.bind, since initToolBar and initData use the bound views.
        initToolBar();
    }

    public void initToolBar() {
        setToolBarAndTitle(toolbar, "Graph", true, tv_title);
        btn_graph.setText("导出");
        btn_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Created before initData, which needs it to query samples.
        smgRecordDataDao = new BaseDaoImpl<>(this, SMGRecordDataModel.class);

        initData();
    }
}
