/*
 * Chart marker that shows the highlighted entry's value and its record time. refreshContent maps
 * the entry's x to a record in recordDataModels, reformats that record's time and writes the value
 * and the time into tvContent. getOffset places the marker centred above the point, and
 * getOffsetRight places it up and to the left.
 */
package com.priteren.ai.hvacr.widget;

import android.content.Context;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.util.MarkerViewNew;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerViewDMG extends MarkerViewNew {
    private Context context;
    private TextView tvContent;
    private MPPointF mOffset;
    private List<DMGRecordDataModel> recordDataModels = new ArrayList<>();

    public MyMarkerViewDMG(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }



    @Override
    public MPPointF getOffset() {
        // The offset is computed from the marker size at the first call and then reused.
        if (mOffset == null) {
            // center the marker horizontally
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast binds before %, so x 12.7 with 10 records gives 12 % 10 = 2. An empty list
        // makes the modulo throw ArithmeticException.
        int xInt=(int)e.getX()%(recordDataModels.size());
        String time= recordDataModels.get(xInt).getRecordTime();
        time= DateUtils.getNewFormatTime(context,time,"MM/dd/yyy HH:mm:ss");

        // For candle entries, the marker shows the high value instead of y.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(ce.getHigh()+"\n"+context.getString(R.string.time)+":"+time);
        } else {
            tvContent.setText(e.getY()+"\n"+context.getString(R.string.time)+":"+time);
        }
        super.refreshContent(e, highlight);
    }

    /**
     * Only this constructor sets context and the record list that refreshContent reads.
     */
    public MyMarkerViewDMG(Context context, int layoutResource,List<DMGRecordDataModel> recordDataModels) {
        super(context, layoutResource);
        this.context = context;
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.recordDataModels = recordDataModels;
    }

    @Override
    public MPPointF getOffsetRight() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}
