/*
 * Builds a real LineChart on the test application and drives it through DynamicLineChartManager,
 * then checks what the manager leaves on the chart. The checks cover entries and their x values,
 * the axis range and zoom limit, x-axis labels, limit lines and their effect on a fixed y range,
 * and the marker text for a tapped point. The single-series, log-scale and two-series constructors
 * each get a test, and every result is read back from the chart object, not from the manager.
 */
package com.priteren.ai.hvacr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priteren.ai.hvacr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicLineChartManagerTest {

    private Context context;
    private LineChart chart;
    private DynamicLineChartManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        chart = new LineChart(context);
        // A new chart and manager for each test, so entries and limit lines never carry over
        // between tests.
        manager = new DynamicLineChartManager(context, chart, "Vacuum", Color.RED);
    }

    @Test
    public void addedPointsKeepTheirSampleIndexAndOverRangeValuesLeaveAGap() {
        // Three samples with 32757 in the middle: it gets no entry but still uses up index 1, so
        // the stored entries sit at x 0 and 2.
        manager.addEntry(10f, "psi");
        manager.addEntry(32757f, "psi");
        manager.addEntry(20f, "psi");

        ILineDataSet set = chart.getLineData().getDataSetByIndex(0);
        assertEquals(2, set.getEntryCount());
        assertEquals(0f, set.getEntryForIndex(0).getX(), 0f);
        assertEquals(2f, set.getEntryForIndex(1).getX(), 0f);
        // the x axis follows the newest sample; zoom may not show fewer than 120 samples
        assertEquals(2f, chart.getXAxis().getAxisMaximum(), 0f);
        assertEquals(120f, chart.getVisibleXRangeMinimum(), 0f);
        // time labels only every 60th sample
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));
        assertFalse(chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()).isEmpty());
    }

    @Test
    public void alarmLimitAboveAFixedMaximumPutsTheAxisBackToAutoScale() {
        // A fixed range of 0 to 50 is set first; the high limit of 80 falls outside it, which
        // clears the custom maximum while the custom minimum of 0 stays.
        manager.setYAxis(50f, 0f, 5);
        manager.setHighLimitLine(80f, "High", Color.RED);
        manager.setLowLimitLine(5f, "Low", Color.BLUE);

        YAxis left = chart.getAxisLeft();
        assertEquals(2, left.getLimitLines().size());
        // Limit lines are kept in the order added, high then low.
        assertEquals(80f, left.getLimitLines().get(0).getLimit(), 0f);
        assertEquals(5f, left.getLimitLines().get(1).getLimit(), 0f);
        assertFalse(left.isAxisMaxCustom());
        assertTrue(left.isAxisMinCustom());
    }

    @Test
    public void logChartLimitsAreDrawnOnTheLogScale() {
        // This five-argument constructor is the one whose limit values the assertions below expect
        // in logarithmic form.
        DynamicLineChartManager ipt = new DynamicLineChartManager(context, chart, "T", Color.RED, 1);
        ipt.setHighLimitLine(1000f, "High", Color.RED, true);
        ipt.setLowLimitLine(0f, "Low", Color.BLUE, true);

        LimitLine high = chart.getAxisLeft().getLimitLines().get(0);
        LimitLine low = chart.getAxisLeft().getLimitLines().get(1);
        // 1000 is stored as 3, its base-10 logarithm, while 0, which has no logarithm, is kept as
        // 0.
        assertEquals(3f, high.getLimit(), 1e-6f);
        assertEquals(0f, low.getLimit(), 0f);
    }

    @Test
    public void tappedPointShowsItsValueAndUnitInTheMarker() {
        manager.addEntry(12.5f, "psi");
        // Highlighting x 0 of data set 0 selects the single entry and fills the marker's text
        // view.
        chart.highlightValue(0f, 0);

        MyMarkerView marker = (MyMarkerView) chart.getMarker();
        String text = ((TextView) marker.findViewById(R.id.tvContent)).getText().toString();
        // The text starts with the localised time label and ends with the value and its unit on a
        // new line.
        assertTrue(text, text.startsWith(context.getString(R.string.time) + ":"));
        assertTrue(text, text.endsWith("\n12.5 psi"));
    }

    @Test
    public void iptMarkerShowsReadingsWith327AndDashesForAnOverRangeCode() {
        DynamicLineChartManager ipt = new DynamicLineChartManager(context, chart,
                Arrays.asList("T", "RH"), Arrays.asList(Color.RED, Color.BLUE), true);
        // The expected tail shows 327 printed as an ordinary reading, 327.0℉, while 32757 in the
        // same sample comes out as dashes rather than a number.
        ipt.addEntryTH(Arrays.asList(327f, 0f), Arrays.asList(327f, 32757f), Arrays.asList("℉", "%"));
        chart.highlightValue(0f, 0);

        MyMarkerViewIPT marker = (MyMarkerViewIPT) chart.getMarker();
        String text = ((TextView) marker.findViewById(R.id.tvContent)).getText().toString();
        assertTrue(text, text.endsWith("\n327.0℉\n--"));
    }
}
