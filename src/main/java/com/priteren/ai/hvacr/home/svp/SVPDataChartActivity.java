/*
 * Shows stored vacuum-pressure records as a line chart and as a scrolling list. onCreate sets the
 * layout, binds the views and calls initToolBar. That method reads the records as JSON from
 * preferences, works out the pressure unit, fills the list adapter and then calls initData.
 * initData sets up the chart and gets its line from generateDataLine. The record list and the unit
 * string are shared state: the list rows, the chart line, the legend and the x-axis labels all
 * read them, so both must be set before initData runs.
 */
package com.priteren.ai.hvacr.home.svp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.util.MarkerViewNew;
import com.priteren.ai.hvacr.util.MyMarkerViewSVP;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.AxisBase;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class SVPDataChartActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.chart)
    public LineChart chart;
    @BindView(R.id.lv_data)
    public ListView lv_data;

    private String deviceName;
    /**
     * Replaced in initToolBar by the parsed records. A record's index in this list is its chart x
     * value, and the x-axis formatter maps an index back to the record.
     */
    private List<BleRecordDataModelDto> deviceRecordDataList = new ArrayList<BleRecordDataModelDto>();
    private CommonAdapter<BleRecordDataModelDto> adapter;//适配器
    /**
     * Appended to each list row and to the chart legend; it is empty when there are no records.
     */
    private String strPressureUnit;

    /**
     * Makes one entry per record with x as the record's index and y as its pressure, so three
     * records give (0,p0), (1,p1) and (2,p2). Circles and value labels are turned off, so only the
     * line and its highlight are drawn.
     */
    private LineData generateDataLine() {
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < deviceRecordDataList.size(); i++) {
            float pressure = deviceRecordDataList.get(i).getPressure();
            Entry entry = new Entry(i, pressure);
            values1.add(entry);
        }
        // Legend text is the vacuum-value string followed by the unit in parentheses; with no
        // records the parentheses are empty.
        String lineName = getString(R.string.vacuum_value) + "(" + strPressureUnit + ")";
        LineDataSet d1 = new LineDataSet(values1, lineName);
        d1.setLineWidth(2.f);
        d1.setCircleRadius(2.5f);
        d1.setDrawCircles(false);
        d1.setDrawCircleHole(false);
        d1.setDrawValues(false);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setColor(mInstance.getResources().getColor(R.color.colorPrimary));

        ArrayList<ILineDataSet> dsAll = new ArrayList<>();
        dsAll.add(d1);
        LineData cd = new LineData(dsAll);
        // Turns a value into text with String.valueOf, so 1.5f becomes "1.5".
        cd.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf(value);
            }
        });
        return cd;
    }

    /**
     * Must run after deviceRecordDataList and strPressureUnit are set, because generateDataLine
     * and the x-axis formatter read both.
     */
    private void initData() {
        Typeface tfR = Typeface.createFromAsset(mInstance.getAssets(), "OpenSans-Regular.ttf");
        MarkerViewNew mv = new MyMarkerViewSVP(this, R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);//显示数据对话框
        chart.getDescription().setEnabled(false);//设置图表描述文字 不显示
        chart.setDrawGridBackground(false);//设置背景网格不显示
        chart.setNoDataText("You need to provide data for the chart.");
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(true);
        chart.setDrawBorders(true);

        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(tfR);
        xl.setEnabled(true);
        xl.setDrawAxisLine(true);
        xl.setDrawLabels(true);
        // Asks for about two labels without forcing the count. Granularity 1 keeps labels on whole
        // indexes, so each label maps onto a single record.
        xl.setLabelCount(2, false);
        xl.setGranularity(1f);
        xl.setGranularityEnabled(true);
        xl.setAvoidFirstLastClipping(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfR);
        leftAxis.setLabelCount(5, false);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        LineData data = generateDataLine();
        // Truncates the axis value to an int index; an index outside the list gives an empty
        // label. A time longer than five characters loses its first five, so a nine-character
        // string keeps its last four. An empty or null time is returned as it is.
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int position = (int) value;
                if (position >= 0 && position < deviceRecordDataList.size()) {
                    BleRecordDataModelDto bleRecordDataModelDto = deviceRecordDataList.get(position);
                    if (bleRecordDataModelDto != null) {
                        String recordTime = bleRecordDataModelDto.getRecordTime();
                        if (!TextUtils.isEmpty(recordTime) && recordTime.length() > 5) {
                            return recordTime.substring(5, recordTime.length());
                        }
                        return recordTime;
                    }
                }
                return "";
            }
        });
        // Data is set only after the axes and formatter are configured; animateX then draws the
        // line from left to right over 500 ms.
        chart.setData(data);
        chart.animateX(500);
    }

    /**
     * Besides setting the toolbar, this loads the records, builds the list and ends by building
     * the chart.
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.device_data), true, tv_title);
        deviceName = getIntent().getStringExtra("name");
        // When nothing is stored the default is an empty string, and Gson returns null for that.
        // The null check below turns this into an empty list. Malformed JSON throws here, because
        // nothing catches it.
        String jsonData = PreferenceUtils.getPrefString(this, "record_data", "");
        deviceRecordDataList = new Gson().fromJson(jsonData, new TypeToken<List<BleRecordDataModelDto>>() {
        }.getType());
        if (deviceRecordDataList == null) {
            deviceRecordDataList = new ArrayList<BleRecordDataModelDto>();
        }
        // With no stored records the unit is left empty. Otherwise the first record's unit is used
        // for every row and for the chart legend.
        strPressureUnit = deviceRecordDataList.isEmpty() ? ""
                : PressureUnitUtil.getPresUnit(53, deviceRecordDataList.get(0).getPressureUnit(), mInstance);
        // Each row shows the record time, then the pressure with the unit appended and no space
        // between them.
        adapter = new CommonAdapter<BleRecordDataModelDto>(mInstance, R.layout.item_data, deviceRecordDataList) {
            @Override
            public void convert(ViewHolder holder, BleRecordDataModelDto bleRecordDataModelDto) {
                holder.setText(R.id.tv_time, bleRecordDataModelDto.getRecordTime());
                holder.setText(R.id.tv_data, bleRecordDataModelDto.getPressure() + strPressureUnit);
            }
        };
        lv_data.setAdapter(adapter);
        // Called last because it reads the list and unit that were just set.
        initData();
    }

    /**
     * setContentView must come before bind, and bind before initToolBar, because the views are
     * looked up in the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_chart_svp);
        ButterKnife.bind(this);
        initToolBar();
    }

    @Override
    public void handleCallBack(Message msg) {

    }
}
