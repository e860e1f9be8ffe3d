/*
 * Chart marker that shows a highlighted point's value over a timestamp looked up in a list of PGW
 * records. refreshContent uses the entry's x value to pick a record, formats its record time,
 * writes value and time into the one TextView, then calls the base class; the offset getters place
 * the marker above the point.
 */
package com.priteren.ai.hvacr.widget;

import android.content.Context;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.util.MarkerViewNew;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerViewMiniPGW extends MarkerViewNew {

    private TextView tvContent;
    private Context context;

    private MPPointF mOffset;

    private List<PGWRecordDataModel> recordDataModels = new ArrayList<>();

    public MyMarkerViewMiniPGW(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once and cached, so later size changes are ignored; a 200x80 marker gives
        // (-100, -80), centred above the point.
        if(mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // x is truncated and wrapped by the list size, e.g. x = 7.9 with 5 records reads index 2;
        // the list must not be empty.
        String time = recordDataModels.get((int)entry.getX() % recordDataModels.size()).getRecordTime();
        time = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            tvContent.setText(ce.getHigh() + "\n" + context.getString(R.string.time) + ":" + time);
        } else {
            tvContent.setText(entry.getY() + "\n" + context.getString(R.string.time) + ":" + time);
        }
        super.refreshContent(entry, highlight);
    }

    public MyMarkerViewMiniPGW(Context context, int layoutResource, List<PGWRecordDataModel> recordDataModels) {
        super(context, layoutResource);

        this.context = context;
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.recordDataModels = recordDataModels;
    }

    @Override
    public MPPointF getOffsetRight() {
        // Not cached: puts the marker's bottom-right corner on the point, e.g. (-200, -80) for a
        // 200x80 marker.
        return new MPPointF(-getWidth(), -getHeight());
    }
}
