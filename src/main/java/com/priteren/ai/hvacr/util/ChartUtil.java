/*
 * Styles MPAndroidChart line charts for several record types and provides small helpers for their
 * data. Each set...ChartView method does three things: it installs a marker built over the
 * caller's record list, sets up the frame, legend and axes, and gives the x axis a formatter that
 * reads each label from that same list. So the x value of every entry is expected to be the index
 * of its record in the list. Data is attached afterwards through setUpChartData. Line styling
 * comes from setUpLineDataSet or setupLineDataSet, which read the entry count and so belong after
 * the entries are added. setLowLimit and setUpLimit add dashed lines to the left axis, and
 * getLineData builds random sample data in the same index-based x layout.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.priteren.ai.hvacr.widget.MyMarkerViewDMG;
import com.priteren.ai.hvacr.widget.MyMarkerViewEMG;
import com.priteren.ai.hvacr.widget.MyMarkerViewICT;
import com.priteren.ai.hvacr.widget.MyMarkerViewIPT;
import com.priteren.ai.hvacr.widget.MyMarkerViewMiniILD;
import com.priteren.ai.hvacr.widget.MyMarkerViewMiniPGW;
import com.priteren.ai.hvacr.widget.MyMarkerViewMiniSVG;
import com.priteren.ai.hvacr.widget.MyMarkerViewMiniSVP;
import com.priteren.ai.hvacr.widget.MyMarkerViewMiniVGW;
import com.priteren.ai.hvacr.widget.MyMarkerViewSMG;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Holds no chart state of its own; every method works only on the chart, data set or list passed
 * in. Calling a second setup method on the same chart overwrites the shared settings but keeps any
 * limit lines already added. It also keeps an axis minimum of 0 set by the ILD, SVP or VGW setup,
 * because the other setups only reset the maximum.
 */
public class ChartUtil {
    private static final String TAG = ChartUtil.class.getSimpleName();

    /**
     * Styles lineChart for DMG records and ties its marker and x-axis labels to dataList. The
     * anonymous formatter keeps the list by reference, not a copy, so labels are read from
     * whatever the list holds when the axis is drawn. An entry whose x falls outside 0 to size - 1
     * gets an empty label.
     */
    public static void setDmgChartView(Context context,
                                       LineChart lineChart,
                                       final List<DMGRecordDataModel> dataList){
        // The marker is built from the same list the axis formatter reads. setChartView binds it
        // to this chart before it is installed as the chart's marker.
        MyMarkerViewDMG markerViewDMG = new MyMarkerViewDMG(context, R.layout.layout_custom_marker_view, dataList);
        markerViewDMG.setChartView(lineChart);
        lineChart.setMarkerView(markerViewDMG);

        // Loads the font from the app assets on every call. If the asset is missing,
        // createFromAsset throws, and the method stops after the marker has already been installed
        // but before any other styling.
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        // The plot area behind the data is filled with an opaque ARGB colour (alpha byte FF),
        // framed by the light-grey border enabled just above.
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        // While the text stays empty this colour never shows. Passing a new Description to the
        // chart is what replaces the library's default description label.
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        // Accessibility text for the View itself, separate from the chart's Description object.
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        // Shown only while no data has been set on the chart, for example before setUpChartData
        // has attached a LineData.
        lineChart.setNoDataText("No data");
        // invalidate only requests a redraw. When called on the UI thread, the settings made below
        // are still in place by the time that frame is drawn.
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // Dragging and scaling are allowed. With pinch zoom off, the x and y axes are scaled
        // separately by the gesture rather than together.
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        // The legend sits above the plot at the right. Each data-set label is preceded by a circle
        // of size 6, and the text is drawn in red with the regular font.
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);

        // Reserves 15 dp more room below the plot area than the axis labels alone would take.
        lineChart.setExtraBottomOffset(15f);

        // The renderer converts x values to pixels through the left axis's transformer. Building a
        // fresh XAxisRenderer replaces whatever x renderer the chart had with the library's
        // standard one.
        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        // The XAxis configured below is the same object handed to this renderer, so the settings
        // made on it afterwards are seen when it draws.
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        // Asks for about five labels. The false flag lets the library choose the exact count and
        // spacing instead of forcing exactly five.
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // A minimum step of 1 keeps labels on whole x values. Without it, zooming in could place
        // labels at 2.0 and 2.5, which both truncate to index 2 and would repeat the same time.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero. A value of 2.9 gives index 2, and -0.5 gives
                // index 0, so a position just left of the first entry still shows the first
                // record's time.
                final int curXIndex = (int) value;

                String result = "";

                // An index below 0, or at or past the list size (such as 5 on a five-record list),
                // leaves the label empty instead of throwing.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    // A time string longer than five characters loses its first five, so
                    // "0123456789" becomes "56789". A string of five characters or fewer is
                    // returned whole. A null time fails the isEmpty test and is returned as null.
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        // The right axis stays enabled and placed outside the chart, but with no line, no grid and
        // transparent text it draws nothing visible. Its labels still take up width on that side
        // of the plot.
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        // Asks for about eight value labels on the left axis; the count is not forced.
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        // Clears any fixed maximum so the top of the axis is computed from the data again. The
        // minimum is left alone, so a minimum set earlier on this chart stays in force.
        leftAxis.resetAxisMaximum();

        // Black labels and axis lines for the two visible axes. The right axis keeps its
        // transparent text.
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Same setup as setDmgChartView with an EMG marker and EMG records. The two methods differ
     * only in those types, so a styling change made to one usually has to be repeated here and in
     * the other setups.
     */
    public static void setEmgChartView(Context context,
                                       LineChart lineChart,
                                       final List<EMGRecordDataModel> dataList){
        MyMarkerViewEMG markerViewEMG = new MyMarkerViewEMG(context, R.layout.layout_custom_marker_view, dataList);
        markerViewEMG.setChartView(lineChart);
        lineChart.setMarkerView(markerViewEMG);

        // As in every setup, the font is loaded per call and a missing asset throws after the
        // marker is installed.
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);

        lineChart.setExtraBottomOffset(15f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        // Replaces the chart's x renderer with a standard one tied to the left-axis transformer,
        // exactly as in the DMG setup.
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // Step of 1 so zoomed-in labels do not land between two indexes and repeat a time.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // Same index rule as the other setups: x truncated to an int selects the record,
                // and anything outside the list gives an empty label.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        // Drops the first five characters of the record time; times of five
                        // characters or fewer are kept whole.
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        // Enabled right axis with invisible text, no line and no grid; it only takes up room on
        // the right.
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        // Only the maximum is reset, so the axis top follows the data.
        leftAxis.resetAxisMaximum();

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Styles the chart for ICT records. Unlike DMG and EMG, the legend sits below the chart on the
     * right, and legend.setWordWrapEnabled(true) is also called.
     */
    public static void setIctChartView(Context context,
                                       LineChart lineChart,
                                       final List<ICTRecordDataModel> dataList) {
        // The ICT marker is given the same list that the x-axis formatter reads.
        MyMarkerViewICT markerViewICT = new MyMarkerViewICT(context, R.layout.layout_custom_marker_view, dataList);
        markerViewICT.setChartView(lineChart);
        lineChart.setMarkerView(markerViewICT);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // Pinch zoom is off, so horizontal and vertical scaling stay independent.
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);
        legend.setWordWrapEnabled(true);
        // Same 15 dp of extra bottom room as the other setups. It is set after the legend so that
        // the legend, which now sits below the plot, and the x labels share that space.
        lineChart.setExtraBottomOffset(15.0f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
            lineChart.getViewPortHandler(),
            lineChart.getXAxis(),
            trans
        );
        // Installs the standard x renderer bound to the left-axis transformer before the x axis is
        // fetched and styled.
        lineChart.setXAxisRenderer(xAxisRenderer);
        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // With a step of 1, labels stay on whole indexes.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // Index check shared with every setup: out-of-range positions produce an empty
                // label.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        // The hidden right axis still reserves label width outside the chart.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.resetAxisMaximum();
        // Unlike the DMG setup, the left axis also gets a label step of at least 0.1. For data
        // spanning 0.3 split over eight labels, the raw step near 0.04 is raised to 0.1, giving
        // about four labels.
        leftAxis.setGranularity(0.1f);

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);

    }

    /**
     * Styles the chart for ILD records. It is the shared setup plus leftAxis.setAxisMinimum(0f) before
     * leftAxis.resetAxisMaximum().
     */
    public static void setIldChartView(Context context,
                                       LineChart lineChart,
                                       final List<ILDRecordDataModel> dataList) {
        // The ILD marker, built from the same record list that the x-axis labels read.
        MyMarkerViewMiniILD markerViewMiniILD = new MyMarkerViewMiniILD(context, R.layout.layout_custom_marker_view, dataList);
        markerViewMiniILD.setChartView(lineChart);
        lineChart.setMarkerView(markerViewMiniILD);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        // Requests a redraw; the settings below are still applied before that frame when this runs
        // on the UI thread.
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        // Legend above the chart at the right, as in the DMG setup.
        legend.setEnabled(true);

        lineChart.setExtraBottomOffset(15f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps labels on whole record indexes.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // Positions outside the list give an empty label and never reach get.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        // Keeps the time from its sixth character onward.
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        // The transparent right axis keeps the plot's right margin without drawing labels.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        // Called only in the ILD, SVP and VGW setups, and always before leftAxis.resetAxisMaximum().
        leftAxis.setAxisMinimum(0f);
        // Because only the maximum is cleared, the minimum of 0 set just above stays. A value such
        // as -2 then lies below the visible range and is not shown.
        leftAxis.resetAxisMaximum();

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Styles the chart for IPT records. timeFormat is passed on to the marker, the right axis is a
     * visible labelled axis rather than a hidden spacer, and both y axes use a label step of at
     * least 0.1. Which data sets plot against the right axis depends on each data set's axis
     * dependency, which is not set here.
     */
    public static void setIptChartView(Context context,
                                       LineChart lineChart,
                                       final List<IPTRecordDataModel> dataList,
                                       int timeFormat) {
        // timeFormat is used only by the marker; the x-axis labels below ignore it and always cut
        // the first five characters of the time.
        MyMarkerViewIPT markerViewIPT = new MyMarkerViewIPT(context, R.layout.layout_custom_marker_view, dataList, timeFormat);
        markerViewIPT.setChartView(lineChart);
        lineChart.setMarkerView(markerViewIPT);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        // Like ICT, the legend goes below the chart on the right, with legend.setWordWrapEnabled(true).
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);
        legend.setWordWrapEnabled(true);
        // Word-wrapped legend below the chart, with the same 15 dp of extra bottom room as the
        // other setups.
        lineChart.setExtraBottomOffset(15.0f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        // Standard x renderer mapped through the left-axis transformer, as in the other setups.
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps x labels on whole indexes.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        // The x-axis colours were set just above instead of at the end; they are independent of
        // the formatter.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // Same bounds rule: an index outside the list yields an empty label.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        // setEnabled is not called here, so the right axis shows only if it is still enabled, as
        // the library has it by default. When shown it has black labels and line but no grid
        // lines, so only the left axis draws the grid.
        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTypeface(fontRegular);
        rightAxis.setLabelCount(8, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(true);
        // The right axis computes its own top from the data sets that depend on it, independently
        // of the left axis.
        rightAxis.resetAxisMaximum();
        // Label step of at least 0.1 on the right axis, matching the left.
        rightAxis.setGranularity(0.1f);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setAxisLineColor(Color.BLACK);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.resetAxisMaximum();
        // A left-axis step of at least 0.1, so both y axes label in the same smallest step.
        leftAxis.setGranularity(0.1f);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Adds a blue dashed horizontal line at y = limit on the left axis, with its label below the
     * line at the right end. Each call adds another line and this code removes none, so calling it
     * twice with the same limit draws two overlapping lines.
     */
    public static void setLowLimit(float limit, String label, LineChart lineChart) {
        YAxis yAxis = lineChart.getAxisLeft();
        LimitLine limitLine = new LimitLine(limit, label);
        limitLine.setLineWidth(2f);
        // Dashes 20 long with gaps of 15, starting at phase 0.
        limitLine.enableDashedLine(20f, 15f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        limitLine.setLineColor(Color.BLUE);
        // A small label text size of 6 for the limit's label.
        limitLine.setTextSize(6f);
        yAxis.addLimitLine(limitLine);
    }

    /**
     * Same as the DMG setup except for the scaling switch: here vertical scaling is turned off,
     * instead of scaling being enabled on both axes.
     */
    public static void setMiniSvgChartView(Context context,
                                           LineChart lineChart,
                                           final List<MiniSVGRecordDataModel> dataList) {
        // The marker for this setup reads the MiniSVG record list.
        MyMarkerViewMiniSVG markerViewMiniSVG = new MyMarkerViewMiniSVG(context, R.layout.layout_custom_marker_view, dataList);
        markerViewMiniSVG.setChartView(lineChart);
        lineChart.setMarkerView(markerViewMiniSVG);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Turns off y scaling only. x scaling is not set here and keeps its current state, which
        // is on by default in the library.
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);

        lineChart.setExtraBottomOffset(15f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 stops zoomed-in labels from falling between record indexes.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // Positions outside the list map to an empty label.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        // The top follows the data and no minimum is set, so a value below 0 can pull the axis
        // below 0.
        leftAxis.resetAxisMaximum();

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Same setup as DMG, but with the MyMarkerViewMiniPGW marker. It sets no minimum on the left
     * axis, unlike the ILD, SVP and VGW setups.
     */
    public static void setPgwChartView(Context context,
                                       LineChart lineChart,
                                       final List<PGWRecordDataModel> dataList) {
        MyMarkerViewMiniPGW markerViewMiniPGW = new MyMarkerViewMiniPGW(context, R.layout.layout_custom_marker_view, dataList);
        markerViewMiniPGW.setChartView(lineChart);
        lineChart.setMarkerView(markerViewMiniPGW);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Scaling on both axes, with pinch zoom off so each axis scales on its own.
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);

        lineChart.setExtraBottomOffset(15f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        // Replaces the x renderer with a standard one bound to the left-axis transformer.
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // An index outside 0 to size - 1 gives an empty label.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        // Cuts the first five characters only when the time is longer than five.
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        // Invisible right axis that still occupies its label width outside the chart.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.resetAxisMaximum();

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Same as the DMG setup, with the SMG marker and SMG records.
     */
    public static void setSmgChartView(Context context,
                                       LineChart lineChart,
                                       final List<SMGRecordDataModel> dataList) {
        MyMarkerViewSMG markerViewSMG = new MyMarkerViewSMG(context, R.layout.layout_custom_marker_view, dataList);
        markerViewSMG.setChartView(lineChart);
        lineChart.setMarkerView(markerViewSMG);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        // Placeholder text, shown only until data is set.
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);

        lineChart.setExtraBottomOffset(15f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        // Standard x renderer on the left-axis transformer, replacing any custom one set before.
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // Keeps x labels on whole indexes when zoomed in.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // The truncated index must fall inside the list to produce a label.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        // Only the maximum is reset here; any minimum set earlier on the chart remains.
        leftAxis.resetAxisMaximum();

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Styles the chart for SVP records. It is the shared setup plus leftAxis.setAxisMinimum(0f) on the left
     * axis.
     */
    public static void setSvpChartView(Context context,
                                       LineChart lineChart,
                                       final List<SVPRecordDataModel> dataList) {
        // The SVP marker is given the same list the labels read from.
        MyMarkerViewMiniSVP markerViewMiniSVP = new MyMarkerViewMiniSVP(context, R.layout.layout_custom_marker_view, dataList);
        markerViewMiniSVP.setChartView(lineChart);
        lineChart.setMarkerView(markerViewMiniSVP);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);

        // 15 dp of extra room under the plot, shared by the bottom x labels.
        lineChart.setExtraBottomOffset(15f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // A step of 1 so each label names exactly one record.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // Positions before the first or past the last record give an empty label.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisMinimum(0f);
        // The top of the axis still follows the data; only the bottom is pinned to 0.
        leftAxis.resetAxisMaximum();

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
    }

    /**
     * Attaches data to a chart already styled by one of the setup methods. A null data leaves any
     * data already on the chart in place and only sets the empty-chart text.
     */
    public static void setUpChartData(LineChart chart, LineData data) {
        if (data == null) {
            chart.setNoDataText("No data");
        } else {
            chart.setData(data);
            // Makes the chart recompute its axis ranges and offsets from the new data before the
            // redraw requested next.
            chart.notifyDataSetChanged();
            chart.invalidate();
            // Animates the lines being drawn from left to right over 750 ms.
            chart.animateX(750);
        }
    }

    /**
     * Counterpart of setLowLimit, drawing a red line with its label above it at the right. It also
     * only adds, so limit lines from both methods pile up on the left axis; this code never
     * removes them.
     */
    public static void setUpLimit(float limit, String label, LineChart lineChart) {
        YAxis yAxis = lineChart.getAxisLeft();
        LimitLine limitLine = new LimitLine(limit, label);
        limitLine.setLineWidth(2f);
        // Same dash pattern as the low limit: 20 on, 15 off.
        limitLine.enableDashedLine(20f, 15f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setLineColor(Color.RED);
        limitLine.setTextSize(6f);
        yAxis.addLimitLine(limitLine);
    }

    /**
     * Styles one data set in the given colour as straight segments without value labels. Call it
     * after the entries are in place, because the circle choice is made from the entry count at
     * call time and is not revisited when entries are added later.
     */
    public static void setUpLineDataSet(LineDataSet lineDataSet, int color) {
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setHighlightEnabled(true);
        // A dash of 10 with a gap of 0 leaves no space between dashes, so both the line and the
        // highlight line draw solid.
        lineDataSet.enableDashedLine(10f, 0f, 0f);
        lineDataSet.enableDashedHighlightLine(10f, 0f, 0f);
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawValues(false);
        // Value text size and colour are set but not shown while setDrawValues is false.
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setValueTextColor(color);
        // Circles are drawn only for 0 or 1 entries. A single point draws no segment, so without
        // its circle it would be invisible; with two or more entries the line carries the data and
        // circles are hidden.
        if (lineDataSet.getEntryCount() > 1) {
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawCircleHole(false);
        } else {
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawCircleHole(true);
        }
        lineDataSet.setCircleRadius(3f);
        // Cubic intensity applies only in a cubic mode. With LINEAR set above it has no effect
        // unless the mode is changed later.
        lineDataSet.setCubicIntensity(0.2f);
    }

    /**
     * Styles the chart for VGW records. It is the shared setup plus leftAxis.setAxisMinimum(0f) on the left
     * axis.
     */
    public static void setVgwChartView(Context context,
                                       LineChart lineChart,
                                       final List<VGWRecordDataModel> dataList) {
        // The VGW marker is built over the same list as the axis labels.
        MyMarkerViewMiniVGW markerViewMiniVGW = new MyMarkerViewMiniVGW(context, R.layout.layout_custom_marker_view, dataList);
        markerViewMiniVGW.setChartView(lineChart);
        lineChart.setMarkerView(markerViewMiniVGW);

        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.LTGRAY);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0xFFFFEEEE);
        // no description text
        Description description = new Description();
        description.setTextColor(0xFFEAEAEA);
        description.setText("");
        lineChart.setContentDescription("Chart Data Content");
        lineChart.setDescription(description);
        lineChart.setNoDataText("No data");
        lineChart.invalidate();

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Scaling is enabled on both axes, while pinch zoom stays off.
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        lineChart.setEnabled(false);

        // highlight values when dragging or tapping the chart
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);

        final Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.RED);
        legend.setTypeface(fontRegular);
        legend.setEnabled(true);

        lineChart.setExtraBottomOffset(15f);

        final Transformer trans = lineChart.getTransformer(YAxis.AxisDependency.LEFT);
        final XAxisRenderer xAxisRenderer = new XAxisRenderer(
                lineChart.getViewPortHandler(),
                lineChart.getXAxis(),
                trans
        );
        // Standard x renderer bound to the left-axis transformer.
        lineChart.setXAxisRenderer(xAxisRenderer);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(fontRegular);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(5f);
        xAxis.setLabelCount(5, false);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps labels on whole record indexes.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final int curXIndex = (int) value;

                String result = "";

                // Only an index inside the list reads a time; anything else leaves the label
                // empty.
                if (curXIndex >= 0 && curXIndex < dataList.size()) {
                    result = dataList.get(curXIndex).getRecordTime();
                    if (!TextUtils.isEmpty(result) && result.length() > 5) {
                        result = result.substring(5);
                    }
                }
                return result;
            }
        });

        final YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        final YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(fontRegular);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisMinimum(0f);
        // With the minimum pinned at 0, only the top is recomputed from the data.
        leftAxis.resetAxisMaximum();

        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);

    }

    /**
     * Same styling as setUpLineDataSet, but with a fixed colour 0xFFFA8072 for the line and
     * values. It omits the dashed-line calls, so the line and highlight keep whatever dash
     * settings the data set already has.
     */
    public static void setupLineDataSet(LineDataSet lineDataSet) {
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setColor(0xFFFA8072);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setValueTextColor(0xFFFA8072);
        // Same rule as setUpLineDataSet: circles only when there are fewer than two entries,
        // judged at call time.
        if (lineDataSet.getEntryCount() > 1) {
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawCircleHole(false);
        } else {
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawCircleHole(true);
        }
        lineDataSet.setCircleRadius(3f);
        // Stored, but ignored while the mode is LINEAR.
        lineDataSet.setCubicIntensity(0.2f);
    }

    /**
     * Builds sample LineData from random values: one data set named "DataSet 1" with count entries
     * at x = 0 to count - 1, so its x values fit the index-based labels of the setups. Unlike the
     * other methods it is not static and needs a ChartUtil instance. A count of 0 or less gives a
     * data set with no entries.
     */
    public LineData getLineData(int count, float range) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // The outer loop runs exactly once (z = 0), so the result always holds one data set.
        for (int z = 0; z < 1; z++) {
            ArrayList<Entry> values = new ArrayList<Entry>();

            for (int i = 0; i < count; i++) {
                // Math.random() is in [0, 1), so values fall in [3, range + 3). For example, range
                // 10 gives values from 3 up to just below 13.
                double val = (Math.random() * range) + 3;
                // x is the loop index, the same index the axis formatters use to look up a record.
                values.add(new Entry(i, (float) val));
            }

            // The label is built from z, giving "DataSet 1"; raising the loop bound would add
            // "DataSet 2" and so on.
            LineDataSet d = new LineDataSet(values, "DataSet " + (z + 1));
            // Line width and circle radius are set directly here; no colour is set, so the
            // library's default data-set colour applies.
            d.setLineWidth(2.5f);
            d.setCircleRadius(4f);

            dataSets.add(d);
        }
        // Wraps the list of data sets, ready to be passed to setUpChartData.
        return new LineData(dataSets);
    }
}
