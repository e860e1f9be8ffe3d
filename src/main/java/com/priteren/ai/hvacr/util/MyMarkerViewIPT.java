package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Chart marker listing several value strings per point, one per line, under the time.
 */
public class MyMarkerViewIPT extends MarkerViewNew {

    private Context context;
    private TextView tvContent;
    private MPPointF mOffset;
    private List<String> timeList = new ArrayList<>();
    private List<List<String>> valueStrList = new ArrayList<>();

    public MyMarkerViewIPT(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
    }

    public MyMarkerViewIPT(Context context, int layoutResource, List<String> timeList) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
    }

    public MyMarkerViewIPT(Context context, int layoutResource, List<String> timeList, List<List<String>> valueStrList) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
        this.valueStrList = valueStrList;
    }

    public void addTime(String time) {
        timeList.add(time);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x selects the row; a row without a list in valueStrList shows only the time.
        int index = (int) e.getX();
        if (index >= 0 && index < timeList.size()) {
            String time = timeList.get(index);
            String formatTime = DateUtils.getNewFormatTime(context, time,"MM/dd/yyy HH:mm:ss");

            String content = context.getString(R.string.time) + ":" + formatTime + "\n";

            List<String> strings = index < valueStrList.size() ? valueStrList.get(index) : new ArrayList<String>();
            // The checks run in this order: "32758" -> HH, "32759" -> LL, any other value from
            // 32757 up (32757.0 to 32767.0 before the unit) -> "--". The last test has to stay
            // last or it would catch the first two.
            for (String hhll : strings) {
                if (hhll.contains("32758")) {
                    content += "HH" + "\n";
                } else if (hhll.contains("32759")) {
                    content += "LL" + "\n";
                } else if (hhll.matches("327(5[7-9]|6[0-7])\\..*")) {
                    content += "--" + "\n";
                } else {
                    content += hhll + "\n";
                }
            }
            // Removes the trailing newline. If the list is empty, this removes the newline after
            // the time instead.
            content = content.substring(0, content.length() - 1);

            tvContent.setText(content);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // The offset is cached on the first call; getOffsetRight recomputes it every time.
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
