/*
 * Chart marker that shows the sample time and value for a highlighted point, looked up by the
 * entry's x index into timeList and unitList. A value exactly equal to what
 * VacuumUnitUtil.getSVGVacuumLimit returns for the point's unit is shown as ATM instead of a
 * number.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerViewSVG extends MarkerViewNew {

    private Context context;
    private TextView tvContent;
    private MPPointF mOffset;
    private List<String> timeList = new ArrayList<>();
    /**
     * One entry per time index when non-empty; the chosen unit decides both the printed suffix and
     * the limit used for the ATM test.
     */
    private List<String> unitList = new ArrayList<>();

    public MyMarkerViewSVG(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
    }

    public MyMarkerViewSVG(Context context, int layoutResource, List<String> timeList) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
    }

    public MyMarkerViewSVG(Context context, int layoutResource, List<String> timeList, List<String> unitList) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
        this.unitList = unitList;
    }

    public void addTime(String time) {
        timeList.add(time);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        if (index >= 0 && index < timeList.size()) {
            // Stays empty when no units were given, and the limit lookup then receives the empty
            // string.
            String unit = "";
            String time = timeList.get(index);
            if (unitList != null && unitList.size() > 0) {
                unit = unitList.get(index);
            }
            String formatTime = DateUtils.getNewFormatTime(context, time,"MM/dd/yyy HH:mm:ss");
            String content = context.getString(R.string.time) + ":" + formatTime + "\n";

            // Candle entries are compared by their high, other entries by getY.
            float value;
            if (e instanceof CandleEntry) {
                value = ((CandleEntry) e).getHigh();
            } else {
                value = e.getY();
            }
            // Uses exact float equality: the plotted value must equal the limit for that unit, so
            // a reading a fraction off prints as a number with its unit.
            if (value == VacuumUnitUtil.getSVGVacuumLimit(unit)) {
                content += "ATM";
            } else {
                content += value + " " + unit;
            }


            tvContent.setText(content);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Cached after first use, so later size changes do not move it.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }

    @Override
    public MPPointF getOffsetRight() {
        // right edge of the marker at the point, above it
        return new MPPointF(-(getWidth()), -getHeight());
    }
}
