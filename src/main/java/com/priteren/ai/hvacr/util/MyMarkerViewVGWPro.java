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
 * Chart marker that shows the time and value of the highlighted point. It uses the entry's x as an
 * index into timeList, valueList and unitList, which are parallel lists.
 */
public class MyMarkerViewVGWPro extends MarkerViewNew {

    private TextView tvContent;
    private MPPointF mOffset;
    private List<String> timeList = new ArrayList<>();
    private List<Float> valueList = new ArrayList<>();

    private List<String> unitList = new ArrayList<>();

    private Context context;

    public MyMarkerViewVGWPro(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;

        // this markerview only displays a textview
        tvContent = findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is truncated to an int index. When the index is outside timeList, the text is left as
        // it was and only the base refresh runs.
        int i = (int) e.getX();
        if (i >= 0 && i < timeList.size()){
            String s = timeList.get(i);
            String unit = "";
            // An empty unitList means no unit suffix. A non-empty one must be at least as long as
            // timeList or the get throws.
            if (unitList != null && unitList.size() > 0) {
                unit = unitList.get(i);
            }
            String time = DateUtils.getNewFormatTime(context,s,"MM/dd/yyy HH:mm:ss");
            String str = context.getString(R.string.time) + ":" + time +"\n";
            str += (i < valueList.size() ? valueList.get(i) : Float.valueOf(e.getY())) + " " + unit;
            tvContent.setText(str);
        }
        // Always reached, even when the index is out of range, so the base class still runs its
        // refresh.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Computed once and then cached, so it keeps the width and height measured on the first
        // call.
        if(mOffset == null) {
            // center the marker horizontally and place it above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }

    @Override
    public MPPointF getOffsetRight() {
        // Right-edge placement puts the whole marker left of the point. It is recomputed on every
        // call.
        return new MPPointF(-(getWidth()), -getHeight());
    }

    public MyMarkerViewVGWPro(Context context, int layoutResource, List<String> timeList) {
        super(context, layoutResource);
        this.context = context;
        // this markerview only displays a textview
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
    }

    public MyMarkerViewVGWPro(Context context, int layoutResource, List<String> timeList, List<Float> valueList, List<String> unitList) {
        super(context, layoutResource);
        this.context = context;
        tvContent = findViewById(R.id.tvContent);
        this.timeList = timeList;
        this.valueList = valueList ;
        this.unitList = unitList;
    }

    /**
     * When a constructor was given a list, this appends to that same list object, so the caller
     * sees the new time too.
     */
    public void addTime(String time) {
        this.timeList.add(time);
    }
}
