/*
 * Chart marker that shows the sample time and value for a highlighted point. The entry's x value
 * is used as an index into timeList and, when present, unitList, so both lists must line up with
 * the chart's x positions. getOffset and getOffsetRight place the text box above the point.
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

public class MyMarkerView extends MarkerViewNew {

    private Context context;
    private TextView tvContent;
    private MPPointF mOffset;
    /**
     * Lists passed to a constructor are held by reference, so addTime appends to the caller's
     * list.
     */
    private List<String> timeList = new ArrayList<>();
    private List<String> unitList = new ArrayList<>();

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
    }

    public MyMarkerView(Context context, int layoutResource, List<String> timeList) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
    }

    public MyMarkerView(Context context, int layoutResource, List<String> timeList, List<String> unitList) {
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
        // x is truncated, so x 3.7 reads index 3; an index outside timeList skips the text update
        // and the previous content stays.
        int index = (int) e.getX();
        if (index >= 0 && index < timeList.size()) {
            String unit = "";
            String time = timeList.get(index);
            if (unitList != null && unitList.size() > 0) {
                // A non-empty unitList must have an entry at every index timeList has, or get
                // throws.
                unit = unitList.get(index);
            }
            String formatTime = DateUtils.getNewFormatTime(context, time,"MM/dd/yyy HH:mm:ss");

            String content = context.getString(R.string.time) + ":" + formatTime + "\n";
            // Candle entries show their high rather than getY.
            if (e instanceof CandleEntry) {
                content += ((CandleEntry) e).getHigh() + " " + unit;
            } else {
                content += e.getY() + " " + unit;
            }

            tvContent.setText(content);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // The offset is built once from the size at the first call and reused afterwards.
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
