/*
 * Keeps one MPAndroidChart LineChart fed with live readings, one sample per call, plotted against
 * the sample's index, with an HH:mm:ss stamp for each sample appended to timeList. Each
 * constructor runs one chart-styling routine and then one data-set routine; the data-set routines
 * build LineDataSet objects but attach an empty LineData, and the first add call attaches the
 * sets. The add methods append to the shared lists timeList, unitList, valueList and valueStrList,
 * and these same list objects are given to the marker views and read by the X axis label
 * formatter. Most add, axis and limit-line methods read leftAxis, which the two-argument
 * constructor leaves unset.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/**
 * Each instance owns one chart; the add method must match the constructor, because single-set
 * methods use the lineDataSet field while multi-set methods index into lineDataSets.
 */
public class DynamicLineChartManager {

    private Context context;
    private LineChart lineChart;
    private LineData lineData;
    private YAxis leftAxis;//左侧Y轴
    private YAxis rightAxis;//右侧Y轴
    private XAxis xAxis;
    private LineDataSet lineDataSet;//一条折线

    /**
     * Filled by initLineDataSet(List, List) and initLineDataSetTH, one set per label; index i here
     * matches index i of floatsList in the list-based add methods.
     */
    private List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();

    /**
     * One formatted wall-clock string is produced per sample and appended to timeList.
     */
    private SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
    /**
     * Holds one entry per sample, plotted or not. Several add methods use its size as the next X
     * value, so it also acts as the sample counter.
     */
    private List<String> timeList = new ArrayList<>();
    private List<String> unitList = new ArrayList<>();
    /**
     * Holds the value of every sample, including ones not plotted. addEntryNew compares the new
     * value with the second-last entry here to detect a switch into or out of the 32757 value.
     */
    private List<Float> valueList = new ArrayList<>();
    /**
     * Each inner list holds one formatted value-plus-unit string per line for one sample; it is
     * filled only by addEntryTH.
     */
    private List<List<String>> valueStrList = new ArrayList<>();

    /**
     * Set only by the constructors that assign it; addEntryNew uses it as the label of the first
     * segment it creates.
     */
    private String name;
    private int color;

    /**
     * Single-line chart with the default marker. Name and color are stored so that addEntryNew can
     * create further segments in the same style.
     */
    public DynamicLineChartManager(Context context, LineChart mLineChart, String name, int color) {
        this.context = context;
        this.lineChart = mLineChart;
        this.name = name;
        this.color = color;
        // The axis fields must be set before initLineChart, which styles leftAxis and rightAxis
        // through these fields.
        leftAxis = mLineChart.getAxisLeft();
        rightAxis = mLineChart.getAxisRight();
        xAxis = mLineChart.getXAxis();
        timeList.clear();
        unitList.clear();
        initLineChart();
        initLineDataSet(name, color);
    }



    /**
     * Display-only chart with no interaction, legend or axes. The axis fields stay null, so
     * setYAxis, the limit-line methods and any add method that reads leftAxis need one of the
     * other constructors.
     */
    public DynamicLineChartManager(Context context, LineChart mLineChart) {
        this.context = context;
        this.lineChart = mLineChart;
        timeList.clear();
        unitList.clear();
        initLineChartHome();
        initLineDataSetHome();
    }

    /**
     * Multi-line chart; one data set per label goes into lineDataSets and is shown once
     * addEntryList or addEntry(List) is first called.
     */
    public DynamicLineChartManager(Context context, LineChart mLineChart, List<String> labels, List<Integer> colors) {
        this.context = context;
        this.lineChart = mLineChart;
        leftAxis = mLineChart.getAxisLeft();
        rightAxis = mLineChart.getAxisRight();
        xAxis = mLineChart.getXAxis();
        timeList.clear();
        unitList.clear();
        initLineChart();
        initLineDataSet(labels, colors);
    }

    /**
     * The boolean only selects this overload and is not read. The marker gets valueStrList, so
     * points show the strings built by addEntryTH.
     */
    public DynamicLineChartManager(Context context, LineChart mLineChart, List<String> labels, List<Integer> colors,
            boolean ipt) {
        this.context = context;
        this.lineChart = mLineChart;
        leftAxis = mLineChart.getAxisLeft();
        rightAxis = mLineChart.getAxisRight();
        xAxis = mLineChart.getXAxis();
        timeList.clear();
        valueStrList.clear();
        initLineChartIPT();
        // 右侧Y轴用于第二条折线
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setTextColor(Color.GRAY);
        rightAxis.setGridColor(Color.GRAY);
        rightAxis.setAxisLineWidth(1.2f);
        rightAxis.setAxisLineColor(Color.LTGRAY);
        rightAxis.setSpaceTop(10f);
        // This has to run after initLineChartIPT, which ends by disabling the right axis; in the
        // other order the axis used by the second data set would stay hidden.
        rightAxis.setEnabled(true);
        initLineDataSetTH(labels, colors);
    }

    /**
     * All touch, drag, scale and zoom input is turned off and every axis and the legend is hidden,
     * so only the line itself is drawn.
     */
    private void initLineChartHome(){
        lineChart.setDrawGridBackground(false);
        //设置描述
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);

        lineChart.getLegend().setEnabled(false); //不显示图例
        lineChart.getXAxis().setEnabled(false); //不显示X轴
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
    }
    /**
     * 初始化LineChart
     */

    private void initLineChart() {
        // The marker receives the same timeList and unitList objects that the add methods append
        // to, so it can look up each point's time and unit by index.
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view, timeList, unitList);
        lineChart.setMarkerView(mv);
        //显示边界
        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(false);  // 是否显示表格颜色
        // The top byte of this color int is zero, so its alpha is zero; grid background drawing is
        // also off.
        lineChart.setGridBackgroundColor(0xFFEEEE);
        // 表格的的颜色，在这里是是给颜色设置一个透明度

        Description description = new Description();
        description.setTextColor(Color.rgb(234, 234, 234));
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.setNoDataTextColor(Color.BLACK);
        // Redraws with the empty state, so "No data" shows until the first point arrives.
        lineChart.invalidate();

        //触摸
        lineChart.setTouchEnabled(true);
        //拖拽
        lineChart.setDragEnabled(true);
        //缩放
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false); //设置X轴和Y轴能否同时缩放。默认是否
        lineChart.setEnabled(false);

        //是否可以拖拽
        lineChart.setHighlightPerDragEnabled(true);
        //是否可以点击
        lineChart.setHighlightPerTapEnabled(true);


        // Legend entries are drawn as short lines below the chart, one per data set that has a
        // label.
        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.BLACK);
        l.setEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        //X轴显示位置 可选参数：  TOP，BOTTOM，BOTH_SIDED，TOP_INSIDE，BOTTOM_INSIDE，
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);  // 表格线:flase 不显示
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1.2f);
        xAxis.setAxisLineColor(Color.LTGRAY);

        xAxis.setTextColor(Color.GRAY);
        //是否绘制数字
        xAxis.setDrawLabels(true);

        // A granularity of 1 keeps axis positions on whole sample indices, so the formatter's
        // integer cast maps to a single sample.
        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(true);

        // Pins the X axis at the first sample instead of letting the chart pad to the left.
        xAxis.setAxisMinimum(0);

        // Only positions that are multiples of 60 get a label. The index wraps with a modulo: at
        // value 120 with 150 samples it reads timeList.get(120); with 100 samples it reads
        // get(20). An empty list gives "".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast applies before the modulo, so the float is truncated first and then
                // reduced by the list size.
                return value % 60 == 0 && timeList.size() > 0 ? timeList.get((int) value % timeList.size()) : "";
            }
        });

        leftAxis.setDrawGridLines(true);  // 表格线 flase 不显示
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setGridColor(Color.GRAY);
        leftAxis.setAxisLineWidth(1.2f);
        leftAxis.setAxisLineColor(Color.LTGRAY);
        // Leaves 10 percent of the axis range as headroom above the highest value.
        leftAxis.setSpaceTop(10f);

        // Single-axis layout: every data set built for it depends on the left axis.
        rightAxis.setEnabled(false);
    }

    /**
     * Same styling as initLineChart, but the marker gets the per-sample string lists in
     * valueStrList instead of unitList.
     */
    private void initLineChartIPT() {
        MyMarkerViewIPT mv = new MyMarkerViewIPT(context, R.layout.custom_marker_view, timeList, valueStrList);
        lineChart.setMarkerView(mv);
        //显示边界
        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(false);  // 是否显示表格颜色
        lineChart.setGridBackgroundColor(0xFFEEEE);
        // 表格的的颜色，在这里是是给颜色设置一个透明度

        Description description = new Description();
        description.setTextColor(Color.rgb(234, 234, 234));
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.setNoDataTextColor(Color.BLACK);
        lineChart.invalidate();

        //触摸
        lineChart.setTouchEnabled(true);
        //拖拽
        lineChart.setDragEnabled(true);
        //缩放
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false); //设置X轴和Y轴能否同时缩放。默认是否
        lineChart.setEnabled(false);

        //是否可以拖拽
        lineChart.setHighlightPerDragEnabled(true);
        //是否可以点击
        lineChart.setHighlightPerTapEnabled(true);


        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.BLACK);
        l.setEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        //X轴显示位置 可选参数：  TOP，BOTTOM，BOTH_SIDED，TOP_INSIDE，BOTTOM_INSIDE，
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);  // 表格线:flase 不显示
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1.2f);
        xAxis.setAxisLineColor(Color.LTGRAY);

        xAxis.setTextColor(Color.GRAY);
        //是否绘制数字
        xAxis.setDrawLabels(true);

        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setAxisMinimum(0);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value % 60 == 0 && timeList.size() > 0 ? timeList.get((int) value % timeList.size()) : "";
            }
        });

        leftAxis.setDrawGridLines(true);  // 表格线 flase 不显示
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setGridColor(Color.GRAY);
        leftAxis.setAxisLineWidth(1.2f);
        leftAxis.setAxisLineColor(Color.LTGRAY);
        leftAxis.setSpaceTop(10f);

        rightAxis.setEnabled(false);
    }

    private void initLineChartIPTOut() {
        // Same styling as initLineChart with a different marker class; it is used by the
        // constructor that takes an int flag.
        MyMarkerViewIPTOut mv = new MyMarkerViewIPTOut(context, R.layout.custom_marker_view, timeList, unitList);
        lineChart.setMarkerView(mv);
        //显示边界
        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(false);  // 是否显示表格颜色
        lineChart.setGridBackgroundColor(0xFFEEEE);
        // 表格的的颜色，在这里是是给颜色设置一个透明度

        Description description = new Description();
        description.setTextColor(Color.rgb(234, 234, 234));
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.setNoDataTextColor(Color.BLACK);
        lineChart.invalidate();

        //触摸
        lineChart.setTouchEnabled(true);
        //拖拽
        lineChart.setDragEnabled(true);
        //缩放
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false); //设置X轴和Y轴能否同时缩放。默认是否
        lineChart.setEnabled(false);

        //是否可以拖拽
        lineChart.setHighlightPerDragEnabled(true);
        //是否可以点击
        lineChart.setHighlightPerTapEnabled(true);


        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.BLACK);
        l.setEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        //X轴显示位置 可选参数：  TOP，BOTTOM，BOTH_SIDED，TOP_INSIDE，BOTTOM_INSIDE，
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);  // 表格线:flase 不显示
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1.2f);
        xAxis.setAxisLineColor(Color.LTGRAY);

        xAxis.setTextColor(Color.GRAY);
        //是否绘制数字
        xAxis.setDrawLabels(true);

        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setAxisMinimum(0);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value % 60 == 0 && timeList.size() > 0 ? timeList.get((int) value % timeList.size()) : "";
            }
        });

        leftAxis.setDrawGridLines(true);  // 表格线 flase 不显示
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setGridColor(Color.GRAY);
        leftAxis.setAxisLineWidth(1.2f);
        leftAxis.setAxisLineColor(Color.LTGRAY);
        leftAxis.setSpaceTop(10f);

        rightAxis.setEnabled(false);
    }

    /**
     * Same as initLineChart except that Y scaling is turned off, so pinch and scale act on X only,
     * and no X axis minimum is set.
     */
    private void initLineChartSVG() {
        MyMarkerViewSVG mv = new MyMarkerViewSVG(context, R.layout.custom_marker_view, timeList, unitList);
        lineChart.setMarkerView(mv);
        //显示边界
        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(false);  // 是否显示表格颜色
        lineChart.setGridBackgroundColor(0xFFEEEE);
        // 表格的的颜色，在这里是是给颜色设置一个透明度

        Description description = new Description();
        description.setTextColor(Color.rgb(234, 234, 234));
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.setNoDataTextColor(Color.BLACK);
        lineChart.invalidate();

        //触摸
        lineChart.setTouchEnabled(true);
        //拖拽
        lineChart.setDragEnabled(true);
        //缩放
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false); //设置X轴和Y轴能否同时缩放。默认是否
        lineChart.setEnabled(false);

        //是否可以拖拽
        lineChart.setHighlightPerDragEnabled(true);
        //是否可以点击
        lineChart.setHighlightPerTapEnabled(true);


        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.BLACK);
        l.setEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        //X轴显示位置 可选参数：  TOP，BOTTOM，BOTH_SIDED，TOP_INSIDE，BOTTOM_INSIDE，
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);  // 表格线:flase 不显示
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1.2f);
        xAxis.setAxisLineColor(Color.LTGRAY);

        xAxis.setTextColor(Color.GRAY);
        //是否绘制数字
        xAxis.setDrawLabels(true);

        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(true);

        // With no X axis minimum set before this formatter, the X range here follows the data.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value % 60 == 0 && timeList.size() > 0 ? timeList.get((int) value % timeList.size()) : "";
            }
        });

        leftAxis.setDrawGridLines(true);  // 表格线 flase 不显示
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setGridColor(Color.GRAY);
        leftAxis.setAxisLineWidth(1.2f);
        leftAxis.setAxisLineColor(Color.LTGRAY);
        leftAxis.setSpaceTop(10f);

        rightAxis.setEnabled(false);
    }

    /**
     * A white-on-dark variant: text, axis lines and the "No data" message are white, the legend is
     * hidden, and the marker also gets valueList so it can show the display values.
     */
    private void initLineChartVGWPro() {
        MyMarkerViewVGWPro mv = new MyMarkerViewVGWPro(context, R.layout.custom_marker_view, timeList, valueList, unitList);
        lineChart.setMarkerView(mv);
        //显示边界
        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(false);  // 是否显示表格颜色
        // As in the other styles, the top byte is zero, so this background color is fully
        // transparent.
        lineChart.setGridBackgroundColor(0xFFFFFF);
        // 表格的的颜色，在这里是是给颜色设置一个透明度

        Description description = new Description();
        description.setTextColor(Color.rgb(234, 234, 234));
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.setNoDataTextColor(Color.WHITE);
        lineChart.invalidate();

        //触摸
        lineChart.setTouchEnabled(true);
        //拖拽
        lineChart.setDragEnabled(true);
        //缩放
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false); //设置X轴和Y轴能否同时缩放。默认是否
        lineChart.setEnabled(false);

        //是否可以拖拽
        lineChart.setHighlightPerDragEnabled(true);
        //是否可以点击
        lineChart.setHighlightPerTapEnabled(true);


        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);
        // Legend is off, so the data set label from the constructor is not shown.
        l.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        //X轴显示位置 可选参数：  TOP，BOTTOM，BOTH_SIDED，TOP_INSIDE，BOTTOM_INSIDE，
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);  // 表格线:flase 不显示
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(0.8f);
        xAxis.setAxisLineColor(Color.WHITE);

        xAxis.setTextColor(Color.WHITE);
        //是否绘制数字
        xAxis.setDrawLabels(true);

        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setAxisMinimum(0);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value % 60 == 0 && timeList.size() > 0 ? timeList.get((int) value % timeList.size()) : "";
            }
        });

        leftAxis.setDrawGridLines(true);  // 表格线 flase 不显示
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setGridColor(Color.LTGRAY);
        leftAxis.setAxisLineWidth(0.8f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setSpaceTop(10f);

        rightAxis.setEnabled(false);
    }

    /**
     * 初始化线条的一些设置，多条折线调这方法
     *
     * @param labels 折线的名称
     * @param colors 颜色值
     */
    public void initLineDataSet(List<String> labels, List<Integer> colors) {
        // Clearing timeList restarts X positions and labels at 0. lineDataSets is not cleared, so
        // a second call appends further sets after the existing ones.
        timeList.clear();
        for (int i = 0; i < labels.size(); i++) {
            // After the loop the lineDataSet field points at the last set created. colors must
            // have at least as many items as labels, or colors.get(i) throws.
            lineDataSet = new LineDataSet(null, labels.get(i));
            lineDataSet.setLineWidth(1.5f);

            lineDataSet.setColor(colors.get(i));

            lineDataSet.setCircleColor(colors.get(i));
            lineDataSet.setCircleRadius(2.5F);
            lineDataSet.setCircleHoleColor(colors.get(i));
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setValueTextSize(10f);
            lineDataSets.add(lineDataSet);
        }

        // The LineData starts with no sets; addEntryList or addEntry(List) wraps lineDataSets into
        // it on first use.
        lineData = new LineData();

        // 在曲线图中显示数据
        lineChart.setData(lineData);
        lineChart.invalidate();

    }

    /**
     * 动态添加一个点
     *
     * @param y    数值，不小于32757时不绘制
     * @param unit 单位
     */
    public void addEntry(float y, String unit) {
        // Unit, time and value are recorded before the threshold check, so a value that is not
        // plotted still takes an X slot. With values 5, 40000, 6, the points land at x=0 and x=2
        // and a gap is left at x=1.
        if (TextUtils.isEmpty(unit)) unit = "";
        unitList.add(unit);
        timeList.add(df.format(System.currentTimeMillis()));

        valueList.add(y);
        // Values of 32757 or more are kept in the lists for the marker but never become chart
        // entries.
        if (y < 32757) {

            // An empty set means this is the first point, or the first since clear(), so the set
            // is attached to the current LineData here. Without this, addEntry would find no data
            // set at index 0.
            if (lineDataSet.getEntryCount() == 0) {
                lineData.addDataSet(lineDataSet);
                lineChart.setData(lineData);
            }

            // The X value is timeList.size() - 1 because the time was already appended above; the
            // first call plots at x=0.
            Entry entry = new Entry(timeList.size() - 1, y);

            lineData.addEntry(entry, 0);

            // When a point lies above the current top, resetAxisMaximum drops any fixed maximum,
            // for example one from setYAxis, and lets the axis fit the data again.
            if (y > leftAxis.getAxisMaximum()) {
                leftAxis.resetAxisMaximum();
            }
            lineData.notifyDataChanged();
            // 通知表更新

            lineChart.notifyDataSetChanged();
            // Stops zooming in below 120 X units, which is 120 samples here.
            lineChart.setVisibleXRangeMinimum(120f);
            lineChart.invalidate();
        }
    }

    /**
     * Plots log10(plotvalue) while valueList keeps displayvalue for the marker, so the line is
     * drawn on a log scale but points show the reading as given.
     */
    public void addEntry(float plotvalue, float displayvalue, String unit) {
        if (lineDataSet.getEntryCount() == 0) {
            lineData.addDataSet(lineDataSet);
            lineChart.setData(lineData);
        }
        if (TextUtils.isEmpty(unit)) unit = "";
        // For inHg the offset is added before the log is taken: -29.9 becomes about 0.0212, which
        // plots at about -1.67.
        if (unit.equals("inHg")){
            plotvalue = plotvalue + 29.9212f;
        }
        // 对数坐标下 0 无法显示，替换为各单位的最小值
        if (plotvalue == 0) {
            switch (unit){
                case "inHg":
                case "mbar":
                case "Torr":
                    plotvalue = 0.001f;
                    break;
                case "kPa":
                case "psia":
                    plotvalue = 0.0001f;
                    break;
                case "Pa":
                    plotvalue = 0.1f;
                    break;

                case "micron":
                case "mTorr":
                    plotvalue = 1f;
                    break;

            }
        }
        // Unlike addEntry(float, String), the entry is built before timeList grows, so
        // timeList.size() already equals the index that this sample's time will get.
        Entry entry = new Entry(timeList.size(), (float) Math.log10(plotvalue));

        lineData.addEntry(entry, 0);
        unitList.add(unit);
        timeList.add(df.format(System.currentTimeMillis()));
        valueList.add(displayvalue);
        lineData.notifyDataChanged();
        // 通知表更新

        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMinimum(120f);
        lineChart.invalidate();

    }


    /**
     * Each set uses its own entry count as X, so the sets advance independently. floatsList must
     * not be longer than lineDataSets, because entry i goes to set i.
     */
    public void addEntryList(List<Float> floatsList) {
        // If the first set has no entries, the LineData is rebuilt around every set in
        // lineDataSets, which attaches them all at once.
        if (lineDataSets.get(0).getEntryCount() == 0) {
            lineData = new LineData(lineDataSets);
            lineChart.setData(lineData);
        }

        for (int i = 0; i < floatsList.size(); i++) {
            Entry entry = new Entry(lineDataSets.get(i).getEntryCount(), floatsList.get(i));
            lineData.addEntry(entry, i);
            lineData.notifyDataChanged();
        }

        // One time label is added per call, no matter how many values the call plots.
        timeList.add(df.format(System.currentTimeMillis()));


        // 通知表更新
        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMinimum(120f);
        lineChart.invalidate();
    }

    /**
     * Needs at least two sets in lineDataSets, because set 1 is checked by index.
     */
    public void addEntry(List<Float> floatsList) {
        if (lineDataSets.get(0).getEntryCount() == 0) {
            lineData = new LineData(lineDataSets);
            lineChart.setData(lineData);
        }
        // NaN values are skipped below, so set 1 can stay empty while set 0 fills. The LineData is
        // then rebuilt from lineDataSets on each call; the sets keep their entries, so no points
        // are lost.
        if (lineDataSets.get(1).getEntryCount() == 0) {
            lineData = new LineData(lineDataSets);
            lineChart.setData(lineData);
        }

        for (int i = 0; i < floatsList.size(); i++) {
            // A NaN value adds no point to that line, but the shared X index still moves on, so
            // the line shows a gap at that sample.
            if (!floatsList.get(i).isNaN()) {
                Entry entry = new Entry(timeList.size(), floatsList.get(i));
                lineData.addEntry(entry, i);
                lineData.notifyDataChanged();
            }
        }

        timeList.add(df.format(System.currentTimeMillis()));


        // 通知表更新
        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMinimum(120f);
        lineChart.invalidate();
    }

    /**
     * Splits the line into separate data sets wherever the value moves onto or off the 32757
     * value, so those samples show as breaks. With 5, 6, 32757, 7, the values 5 and 6 go in the
     * named set at x=0 and x=1, a new unnamed set gets NaN at x=2, and another new set starts at
     * x=3.
     */
    public void addEntryNew(float plotvalue, float displayvalue, String unit) {

        if (TextUtils.isEmpty(unit)) unit = "";
        unitList.add(unit);
        timeList.add(df.format(System.currentTimeMillis()));
        valueList.add(displayvalue);
        Entry entry;
        boolean change = false;
        // The comparison needs a previous sample, so the first call never counts as a switch.
        if (valueList.size() > 1) {
            // && binds tighter than ||, so this reads as (now plotted and previous was 32757) or
            // (now 32757 and previous was not). The new plotvalue is compared with the previous
            // displayvalue, because valueList stores display values.
            if (plotvalue != 32757f
                    && valueList.get(valueList.size() - 2) == 32757f
                    || plotvalue == 32757f
                    && valueList.get(valueList.size() - 2) != 32757f) {
                change = true;
            }
        }
        if (change) {

            if (plotvalue != 32757) {
                // This calls the lineDataSet(String, int) factory, not the field. A null name
                // gives the new segment no legend entry.
                lineData.addDataSet(lineDataSet(null, color));
                lineChart.setData(lineData);

                entry = new Entry(timeList.size() - 1, plotvalue);
                lineData.getDataSetByIndex(lineData.getDataSetCount() - 1).addEntry(entry);
                if (plotvalue > leftAxis.getAxisMaximum()) {
                    leftAxis.resetAxisMaximum();
                }
            } else {
                lineData.addDataSet(lineDataSet(null, color));
                lineChart.setData(lineData);

                // The 32757 sample is stored as a NaN entry in its own set, which keeps its X slot
                // without drawing a value.
                entry = new Entry(timeList.size() - 1, Float.NaN);
                lineData.getDataSetByIndex(lineData.getDataSetCount() - 1).addEntry(entry);
            }
        } else {
            if (plotvalue != 32757) {
                // With no sets yet, as on the first call or after clear(), the first segment is
                // created with the stored name so it shows in the legend.
                if (lineData.getDataSetCount() == 0) {
                    lineData.addDataSet(lineDataSet(name, color));
                    lineChart.setData(lineData);
                }

                entry = new Entry(timeList.size() - 1, plotvalue);
                // Points always go into the newest set, which is the current segment.
                lineData.getDataSetByIndex(lineData.getDataSetCount() - 1).addEntry(entry);


                if (plotvalue > leftAxis.getAxisMaximum()) {
                    leftAxis.resetAxisMaximum();
                }
            } else {
                if (lineData.getDataSetCount() == 0) {
                    lineData.addDataSet(lineDataSet(name, color));
                    lineChart.setData(lineData);
                }

                entry = new Entry(timeList.size() - 1, Float.NaN);
                lineData.getDataSetByIndex(lineData.getDataSetCount() - 1).addEntry(entry);
            }
        }


        lineData.notifyDataChanged();
        // 通知表更新

        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMinimum(120f);
        lineChart.invalidate();


    }

    /**
     * The parameters valueList and unitList hide the fields of the same name; this.valueStrList is
     * the field. Entry i goes to set i; initLineDataSetTH puts set 0 on the left axis and later
     * sets on the right.
     */
    public void addEntryTH(List<Float> floatsList, List<Float> valueList, List<String> unitList) {
        if (lineDataSets.get(0).getEntryCount() == 0) {
            lineData = new LineData(lineDataSets);
            lineChart.setData(lineData);
        }
        if (lineDataSets.get(1).getEntryCount() == 0) {
            lineData = new LineData(lineDataSets);
            lineChart.setData(lineData);
        }

        List<String> valueStrList = new ArrayList<>();
        for (int i = 0; i < floatsList.size(); i++) {
            Entry entry = new Entry(timeList.size(), floatsList.get(i));
            lineData.addEntry(entry, i);
            lineData.notifyDataChanged();
            // Float-to-string concatenation builds the marker text, so 23.5f with unit "°C"
            // becomes "23.5°C".
            valueStrList.add(valueList.get(i) + unitList.get(i));
        }
        // One inner list is added per call, so valueStrList stays in step with timeList and a
        // marker can find a sample's strings by its X index.
        this.valueStrList.add(valueStrList);
        timeList.add(df.format(System.currentTimeMillis()));


        // 通知表更新
        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMinimum(120f);
        lineChart.invalidate();
    }

    /**
     * 动态添加一个点 for VGW760s
     *
     * @param y    数值
     * @param unit 单位
     */
    public void addEntryVGW760Pro(float y, String unit) {
        // Same path as addEntry(float, String) but with no 32757 filter, so every value is
        // plotted.
        if (TextUtils.isEmpty(unit)) unit = "";
        unitList.add(unit);
        timeList.add(df.format(System.currentTimeMillis()));

        valueList.add(y);

        if (lineDataSet.getEntryCount() == 0) {
            lineData.addDataSet(lineDataSet);
            lineChart.setData(lineData);
        }

        Entry entry = new Entry(timeList.size() - 1, y);

        lineData.addEntry(entry, 0);

        if (y > leftAxis.getAxisMaximum()) {
            leftAxis.resetAxisMaximum();
        }
        lineData.notifyDataChanged();
        // 通知表更新

        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMinimum(120f);
        lineChart.invalidate();
    }

    /**
     * 设置Y轴值
     */
    public void setYAxis(float max, float min, int labelCount) {
        // Returns without any change when max < min; equal bounds are accepted. Both axes get the
        // same range, so a dependent right-axis line shares the left scale.
        if (max < min) {
            return;
        }
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        // Passing false lets the chart place about labelCount labels at rounded steps instead of
        // forcing exactly that many.
        leftAxis.setLabelCount(labelCount, false);

        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(labelCount, false);

        lineChart.invalidate();
    }

    /**
     * 设置高限制线
     */
    public void setHighLimitLine(float high, String name, int color) {
        if (name == null) {
            name = "";
        }
        // The limit line sits on the left axis, so it is drawn at y = high in the data units.
        LimitLine hightLimit = new LimitLine(high, name);
        hightLimit.setLineWidth(1.5F);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);

        leftAxis.addLimitLine(hightLimit);

        // Resetting to an automatic maximum makes the axis grow so that a line above the current
        // top is still visible.
        if (high > leftAxis.getAxisMaximum()) {
            leftAxis.resetAxisMaximum();
        }

        lineChart.invalidate();
    }

    /**
     * For charts plotted as log10 values: the threshold is moved into log space before it is
     * drawn, so high = 1000 draws at 3. A zero becomes 1, which draws at 0. The boolean only
     * selects this overload.
     */
    public void setHighLimitLine(float high, String name, int color, boolean ipt160) {
        if (high == 0) {
            high = 1;
        }
        high = (float) Math.log10(high);
        if (name == null) {
            name = "";
        }
        LimitLine hightLimit = new LimitLine(high, name);
        hightLimit.setLineWidth(1.5F);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);

        leftAxis.addLimitLine(hightLimit);

        if (high > leftAxis.getAxisMaximum()) {
            leftAxis.resetAxisMaximum();
        }

        lineChart.invalidate();
    }

    /**
     * 设置低限制线
     */
    public void setLowLimitLine(float low, String name, int color) {
        if (name == null) {
            name = "";
        }
        // Unlike the high line, this line is thicker, its label is always white, and it does not
        // change the axis maximum.
        LimitLine lowLimit = new LimitLine(low, name);
        lowLimit.setLineWidth(2.5f);
        lowLimit.setTextSize(10f);
        lowLimit.setLineColor(color);
        lowLimit.setTextColor(Color.WHITE);

        leftAxis.addLimitLine(lowLimit);
        lineChart.invalidate();
    }

    /**
     * Log-space version of setLowLimitLine: zero becomes 1, which draws at 0, and other values go
     * through Math.log10 before the line is placed.
     */
    public void setLowLimitLine(float low, String name, int color, boolean ipt160) {
        if (low == 0) {
            low = 1;
        }
        low = (float) Math.log10(low);
        if (name == null) {
            name = "";
        }
        LimitLine lowLimit = new LimitLine(low, name);
        lowLimit.setLineWidth(2.5f);
        lowLimit.setTextSize(10f);
        lowLimit.setLineColor(color);
        lowLimit.setTextColor(Color.WHITE);

        leftAxis.addLimitLine(lowLimit);
        lineChart.invalidate();
    }

    /**
     * 初始化单条折线(Entry)的样式
     * <p/>
     * LineDataSet是管理多个Entry对象的容器
     */
    private void initLineDataSet(String name, int color) {
        // No mode is set here, so the line is drawn in the data set's default mode, unlike the
        // bezier sets made by the other setups.
        lineDataSet = new LineDataSet(null, name);
        lineDataSet.setLineWidth(1.5f);

        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(2.5F);
        lineDataSet.setCircleHoleColor(color);
        lineDataSet.setDrawValues(false);

        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);

        // The set is not attached; addEntry and addEntryVGW760Pro attach it when they add the
        // first point.
        lineData = new LineData();
        // 在曲线图中显示数据
        lineChart.setData(lineData);

        lineChart.invalidate();
    }

    /**
     * 初始化单条折线(Entry)的样式，可指定线宽，使用贝塞尔曲线
     */
    private void initLineDataSet(String name, int color, float lineWidth) {
        // Used by the white-on-dark constructor, which passes a width of 2.5.
        lineDataSet = new LineDataSet(null, name);
        lineDataSet.setLineWidth(lineWidth);

        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(2.5F);
        lineDataSet.setCircleHoleColor(color);
        lineDataSet.setDrawValues(false);

        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        lineData = new LineData();
        // 在曲线图中显示数据
        lineChart.setData(lineData);

        lineChart.invalidate();
    }

    /**
     * 初始化单条折线(Entry)的样式
     * <p/>
     * LineDataSet是管理多个Entry对象的容器
     */
    private void initLineDataSetHome() {
        // Unlike the other single-line setups, this one draws value labels, point circles and a
        // filled area, all in red.
        lineDataSet = new LineDataSet(null, "");
        lineDataSet.setLineWidth(1.5f);

        lineDataSet.setColor(Color.RED);

        lineDataSet.setCircleColor(Color.RED);
        lineDataSet.setCircleRadius(2.5F);
        lineDataSet.setCircleHoleColor(Color.RED);
        lineDataSet.setDrawValues(true);

        lineDataSet.setDrawCircles(true);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);

        lineData = new LineData();
        // 在曲线图中显示数据
        lineChart.setData(lineData);

        lineChart.invalidate();
    }

    /**
     * Builds a new set without touching the fields. TextUtils.isEmpty is also true for null, so
     * unnamed segments from addEntryNew get no legend entry.
     */
    private LineDataSet lineDataSet(String name, int color) {

        LineDataSet lineDataSet = new LineDataSet(null, name);
        lineDataSet.setLineWidth(1.5f);

        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(2.5F);
        lineDataSet.setCircleHoleColor(color);
        lineDataSet.setDrawValues(false);

        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        if (TextUtils.isEmpty(name)) {
            lineDataSet.setForm(Legend.LegendForm.NONE);
        }
        return lineDataSet;
    }

    /**
     * Same styling as the lineDataSet factory, but the legend form is kept even when the name is
     * empty.
     */
    private LineDataSet nullLineDataSet(String name, int color) {

        LineDataSet lineDataSet = new LineDataSet(null, name);
        lineDataSet.setLineWidth(1.5f);

        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(2.5F);
        lineDataSet.setCircleHoleColor(color);
        lineDataSet.setDrawValues(false);

        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        return lineDataSet;
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Empties every set attached to the current LineData. lineDataSets holds the same set
        // objects once they are attached, so list-based add methods then see an empty set 0 and
        // rebuild the LineData.
        for (ILineDataSet set : lineData.getDataSets()) {
            set.clear();
        }
        // The single-line set may not have been attached yet, so it is cleared on its own as well.
        // It is then empty, and the next addEntry attaches it again.
        if (lineDataSet != null) {
            lineDataSet.clear();
        }
        // timeList, unitList, valueList and valueStrList are not reset, so X positions keep
        // counting from the previous sample count.
        lineData = new LineData();
        lineChart.setData(lineData);
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
    }

    /**
     * 改变折线的颜色
     *
     * @param colors    前两条折线的颜色
     * @param labelName 前两条折线的名称
     */
    public void changeLineColor(List<Integer> colors, List<String> labelName) {
        // Needs at least two sets in the current LineData. Nothing is invalidated here, so the new
        // colors and labels show at the chart's next redraw.
        LineDataSet lineData1 = (LineDataSet) this.lineData.getDataSets().get(0);
        lineData1.setColor(colors.get(0));
        lineData1.setLabel(labelName.get(0));

        LineDataSet lineData2 = (LineDataSet) this.lineData.getDataSets().get(1);
        lineData2.setColor(colors.get(1));
        lineData2.setLabel(labelName.get(1));
    }

    public void setDescription(String description) {
        // A new Description keeps the library's default text style in place of the grey styling
        // set up by the chart init routines.
        Description describe = new Description();

        describe.setText(description);

        this.lineChart.setDescription(describe);
        lineChart.invalidate();
    }

    /**
     * Replaces the single-line set and starts an empty LineData, and restarts timeList so X
     * positions begin at 0. unitList and valueList keep their old entries.
     */
    public void updateLineDataSet(String name, int color) {
        timeList.clear();
        lineDataSet = new LineDataSet(null, name);
        lineDataSet.setLineWidth(1.5f);

        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(2.5F);
        lineDataSet.setCircleHoleColor(color);
        lineDataSet.setDrawValues(false);

        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);

        lineData = new LineData();

        // 在曲线图中显示数据
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    public void initLineDataSetTH(List<String> labels, List<Integer> colors) {
        // As in initLineDataSet(List, List), lineDataSets is not cleared, so a repeat call adds
        // more sets.
        timeList.clear();
        for (int i = 0; i < labels.size(); i++) {
            lineDataSet = new LineDataSet(null, labels.get(i));
            lineDataSet.setLineWidth(1.5f);

            lineDataSet.setColor(colors.get(i));

            lineDataSet.setCircleColor(colors.get(i));
            lineDataSet.setCircleRadius(2.5F);
            lineDataSet.setCircleHoleColor(colors.get(i));
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // The first line is scaled on the left axis and every later line on the right axis,
            // which the ipt constructor enables.
            if (i == 0) {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            } else {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            lineDataSet.setValueTextSize(10f);
            lineDataSets.add(lineDataSet);
        }

        lineData = new LineData();

        // 在曲线图中显示数据
        lineChart.setData(lineData);
        lineChart.invalidate();

    }

    /**
     * SVG-style chart with one line; this constructor does not store name or color, so the fields
     * stay unset. The boolean only selects this overload.
     */
    public DynamicLineChartManager(Context context, LineChart mLineChart, String name, int color, boolean hum) {
        this.context = context;
        this.lineChart = mLineChart;
        leftAxis = mLineChart.getAxisLeft();
        rightAxis = mLineChart.getAxisRight();
        xAxis = mLineChart.getXAxis();
        timeList.clear();
        unitList.clear();
        initLineChartSVG();
        initLineDataSet(name, color);
    }

    /**
     * Builds no data set, so the lineDataSet field stays null. addEntryNew builds its segments
     * from the stored name and color and does not need it.
     */
    public DynamicLineChartManager(Context context, LineChart mLineChart, String name, int color, int callWorkIPT160) {
        this.context = context;
        this.lineChart = mLineChart;
        this.name = name;
        this.color = color;
        leftAxis = mLineChart.getAxisLeft();
        rightAxis = mLineChart.getAxisRight();
        xAxis = mLineChart.getXAxis();
        timeList.clear();
        unitList.clear();
        initLineChartIPTOut();
        lineChart.setData(lineData = new LineData());
        lineChart.invalidate();
    }

    /**
     * White-on-dark style with a single 2.5-wide bezier line; name and color are not stored in the
     * fields. The booleans only select this overload.
     */
    public DynamicLineChartManager(Context context, LineChart mLineChart, String name, int color, boolean hum, boolean vgwPro) {
        this.context = context;
        this.lineChart = mLineChart;

        leftAxis = mLineChart.getAxisLeft();
        rightAxis = mLineChart.getAxisRight();
        xAxis = mLineChart.getXAxis();
        timeList.clear();
        unitList.clear();
        initLineChartVGWPro();
        initLineDataSet(name, color, 2.5F);
    }

}
