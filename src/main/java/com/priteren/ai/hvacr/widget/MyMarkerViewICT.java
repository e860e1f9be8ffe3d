/*
 * Chart marker for ICT records that shows the highlighted value followed by the record's
 * temperature unit, then the formatted record time. refreshContent picks a record by the integer x
 * modulo the list size and reads both the time and the unit from that same record. getOffset
 * centres the marker above the point, and getOffsetRight places it up and to the left.
 */
package com.priteren.ai.hvacr.widget;

import android.content.Context;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.util.MarkerViewNew;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerViewICT extends MarkerViewNew {
    private Context context;
    private TextView tvContent;
    private MPPointF mOffset;
    private List<ICTRecordDataModel> recordDataModels = new ArrayList<>();

    public MyMarkerViewICT(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffset() {
        // Cached after the first call, so later changes in size do not move the marker.
        if (mOffset == null) {
            // center the marker horizontally
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // For example, x 3.4 with 3 records gives 3 % 3 = 0, the first record. An empty list makes
        // the modulo throw.
        int xInt = (int) e.getX() % (recordDataModels.size());
        ICTRecordDataModel dataModel = recordDataModels.get(xInt);
        String time = dataModel.getRecordTime();
        time = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");

        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // A candle entry shows its high value, and the unit string is appended directly after
            // the number.
            tvContent.setText(ce.getHigh() + dataModel.getTemperUnit() + "\n" + context.getString(R.string.time) + ":" + time);
        } else {
            tvContent.setText(e.getY() + dataModel.getTemperUnit() + "\n" + context.getString(R.string.time) + ":" + time);
        }
        super.refreshContent(e, highlight);
    }

    /**
     * Only this constructor supplies the context and the records used by refreshContent.
     */
    public MyMarkerViewICT(Context context, int layoutResource, List<ICTRecordDataModel> recordDataModels) {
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
