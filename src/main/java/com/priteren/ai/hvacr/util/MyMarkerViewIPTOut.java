/*
 * Chart marker like MyMarkerView: it shows the sample time and value for a highlighted point,
 * looked up by the entry's x index. Values from 32757 up are replaced by marker text with no unit.
 * 32758 shows HH, 32759 shows LL, and every other value in that range shows --.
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

public class MyMarkerViewIPTOut extends MarkerViewNew {

    private Context context;
    private TextView tvContent;
    private MPPointF mOffset;
    private List<String> timeList = new ArrayList<>();
    /**
     * Indexed in step with timeList when non-empty; a shorter list makes get throw for a valid
     * time index.
     */
    private List<String> unitList = new ArrayList<>();

    public MyMarkerViewIPTOut(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
    }

    public MyMarkerViewIPTOut(Context context, int layoutResource, List<String> timeList) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
    }

    public MyMarkerViewIPTOut(Context context, int layoutResource, List<String> timeList, List<String> unitList) {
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
        // x is truncated to pick the row; an out-of-range row leaves the text unchanged.
        int index = (int) e.getX();
        if (index >= 0 && index < timeList.size()) {
            String unit = "";
            String time = timeList.get(index);
            if (unitList != null && unitList.size() > 0) {
                unit = unitList.get(index);
            }
            String formatTime = DateUtils.getNewFormatTime(context, time,"MM/dd/yyy HH:mm:ss");
            String content = context.getString(R.string.time) + ":" + formatTime + "\n";

            // Candle entries are judged by their high, other entries by getY.
            float value;
            if (e instanceof CandleEntry) {
                value = ((CandleEntry) e).getHigh();
            } else {
                value = e.getY();
            }
            // The threshold test must come first so ordinary readings keep their unit. 32757 and
            // 32760 both give --, while 32756.5 prints with its unit. Exact float equality is
            // reliable here because these integers are exactly representable as float.
            if (value >= 32757) {
                if (value == 32758) {
                    content += "HH";
                } else if (value == 32759) {
                    content += "LL";
                }  else {
                    content += "--";
                }
            } else {
                content += value + " " + unit;
            }


            tvContent.setText(content);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Built once from the view size at the first call, then reused.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }

    /**
     * Unlike getOffset, this makes a new point on each call, so it follows the current width.
     */
    @Override
    public MPPointF getOffsetRight() {
        // right edge of the marker at the point, above it
        return new MPPointF(-(getWidth()), -getHeight());
    }
}
