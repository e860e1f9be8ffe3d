/*
 * Chart marker for IPT records that builds a multi-line text from the record matched to the
 * highlighted entry. The index passed to the constructor chooses which readings appear: 1 shows
 * temp1 and humidity1, and any other value shows temp2. Each reading at or above 0x7FF5 is shown
 * as "HH" for 0x7FF6, "LL" for 0x7FF7 and "--" otherwise, while lower readings are shown as a
 * number with a unit. The formatted record time always closes the text.
 */
package com.priteren.ai.hvacr.widget;

import android.content.Context;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.util.MarkerViewNew;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerViewIPT extends MarkerViewNew {
    private Context context;
    private TextView tvContent;
    /**
     * Set only by the four-argument constructor. With the two-argument constructor it stays 0,
     * which selects the temp2 branch.
     */
    private int index;
    private MPPointF mOffset;
    private List<IPTRecordDataModel> recordDataModels = new ArrayList<>();

    public MyMarkerViewIPT(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }



    @Override
    public MPPointF getOffset() {
        if (mOffset == null) {
            // center the marker horizontally
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast binds before %, so x 9.2 with 4 records gives 9 % 4 = 1. An empty list throws
        // ArithmeticException.
        int xInt=(int)e.getX()%(recordDataModels.size());
        IPTRecordDataModel dataModel = recordDataModels.get(xInt);
        String time= dataModel.getRecordTime();
        time= DateUtils.getNewFormatTime(context,time,"MM/dd/yyy HH:mm:ss");
        StringBuilder sb= new StringBuilder();
        sb.append(context.getString(R.string.pt_temperature)+"：");
        if(index==1) {
            float temp1=dataModel.getTemp1();
            // 0x7FF5 itself and values above it, other than 0x7FF6 and 0x7FF7, all fall into the
            // "--" case.
            if (temp1 >= 0x7FF5) {
                if (temp1 == 0x7FF6) {
                    sb.append("HH");
                    sb.append("\n");
                } else if (temp1 == 0x7FF7) {
                    sb.append("LL");
                    sb.append("\n");
                } else {
                    sb.append("--");
                    sb.append("\n");
                }
            }else {
                // A reading below the threshold, for example 32.5, is printed as a float followed
                // by the record's temperature unit.
                sb.append(temp1);
                sb.append(dataModel.getTemperUnit());
                sb.append("\n");
            }
            // The humidity label is a fixed string, not a string resource, unlike the temperature
            // and time labels.
            sb.append("湿度"+"："); //注意国际化加约束
            float humidity=dataModel.getHumidity1();
            if (humidity >= 0x7FF5) {
                if (humidity == 0x7FF6) {
                    sb.append("HH");
                    sb.append("\n");
                } else if (humidity == 0x7FF7) {
                    sb.append("LL");
                    sb.append("\n");
                } else {
                    sb.append("--");
                    sb.append("\n");
                }
            }else {
                // A humidity reading gets "%" rather than the temperature unit.
                sb.append(humidity);
                sb.append("%");
                sb.append("\n");
            }
        }else {
            // Used for every index other than 1, and no humidity line is added.
            float temp2=dataModel.getTemp2();
            if (temp2 >= 0x7FF5) {
                if (temp2 == 0x7FF6) {
                    sb.append("HH");
                    sb.append("\n");
                } else if (temp2 == 0x7FF7) {
                    sb.append("LL");
                    sb.append("\n");
                } else {
                    sb.append("--");
                    sb.append("\n");
                }
            }else {
                sb.append(temp2);
                sb.append(dataModel.getTemperUnit());
                sb.append("\n");
            }
        }
        // The time line carries no trailing newline, so it is the last line of the marker.
        sb.append(context.getString(R.string.time)+"："+time);

        tvContent.setText(sb.toString());
        super.refreshContent(e, highlight);
    }

    /**
     * This is the only constructor that sets context, the records and index, all of which
     * refreshContent reads.
     */
    public MyMarkerViewIPT(Context context, int layoutResource,List<IPTRecordDataModel> recordDataModels,int index) {
        super(context, layoutResource);
        this.context = context;
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.recordDataModels = recordDataModels;
        this.index=index;
    }

    @Override
    public MPPointF getOffsetRight() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}
