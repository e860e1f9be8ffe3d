package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Base of the chart markers. A marker is drawn at its usual offset (getOffset, centred above the
 * point); where that would pass the chart's right edge it is drawn at getOffsetRight instead, so
 * it stays whole beside the last points of a line.
 */
public abstract class MarkerViewNew extends MarkerView {

    public MarkerViewNew(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /**
     * Offset used near the right edge of the chart.
     */
    public abstract MPPointF getOffsetRight();

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        Chart chart = getChartView();
        MPPointF offset = getOffset();
        if (chart != null && posX + offset.x + getWidth() > chart.getWidth()) {
            MPPointF right = getOffsetRight();
            float x = posX + right.x < 0 ? -posX : Math.min(right.x, chart.getWidth() - posX - getWidth());
            float y = posY + right.y < 0 ? -posY : Math.min(right.y, chart.getHeight() - posY - getHeight());
            return new MPPointF(x, y);
        }
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }
}
