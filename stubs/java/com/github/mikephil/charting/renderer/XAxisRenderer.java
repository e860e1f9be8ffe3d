// Stand-in for MPAndroidChart 3.0.x (not served by any registry): draws the x axis (line, grid lines,
// labels) through a Transformer; plain drawing, no label rotation.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        this.mViewPortHandler = viewPortHandler;
        this.mXAxis = xAxis;
        this.mTrans = trans;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The library's computeAxis also takes an inverted flag and maps min and max to the zoomed
     * visible range; this one only calls calculate.
     */
    public void computeAxis(float min, float max) {
        mXAxis.calculate(min, max);
    }

    private boolean onTop() {
        return mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
    }

    private float positionOf(float value) {
        float[] pts = new float[]{value, 0f};
        mTrans.pointValuesToPixel(pts);
        return pts[0];
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) return;
        mLinePaint.setPathEffect(null);
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth() * mDensity);
        // BOTH_SIDED gets only the bottom line here, while the library draws both lines.
        float y = onTop() ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mLinePaint.setColor(mXAxis.getGridColor());
        mLinePaint.setStrokeWidth(mXAxis.getGridLineWidth() * mDensity);
        mLinePaint.setPathEffect(mXAxis.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{10f, 10f}, 0f) : null);
        for (float value : mXAxis.mEntries) {
            float x = positionOf(value);
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        // Here the inside positions put labels outside the content, and BOTH_SIDED puts them only
        // below; the library draws inside labels within the content and labels on both sides for
        // BOTH_SIDED.
        float y = onTop() ? mViewPortHandler.contentTop() - mXAxis.getYOffset() * mDensity
                : mViewPortHandler.contentBottom() + mXAxis.getYOffset() * mDensity + mAxisLabelPaint.getTextSize();
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            String label = mXAxis.getFormattedLabel(i);
            if (label == null || label.isEmpty()) continue;
            float x = positionOf(mXAxis.mEntries[i]);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mAxisLabelPaint.measureText(label) / 2f;
                x = Math.max(mViewPortHandler.contentLeft() + half, Math.min(mViewPortHandler.contentRight() - half, x));
            }
            c.drawText(label, x, y, mAxisLabelPaint);
        }
    }
}
