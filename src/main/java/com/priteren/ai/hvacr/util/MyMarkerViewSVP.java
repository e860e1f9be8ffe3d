package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker of the SVP record chart: the highlighted point's value. The chart's x labels and the
 * list under it give the record's time.
 */
public class MyMarkerViewSVP extends MarkerViewNew {

    private TextView tvContent;
    private MPPointF mOffset;

    public MyMarkerViewSVP(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getY();
        tvContent.setText(String.valueOf(value));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }

    @Override
    public MPPointF getOffsetRight() {
        return new MPPointF(-(getWidth()), -getHeight());
    }
}
