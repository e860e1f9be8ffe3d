// Stand-in for MPAndroidChart 3.0.x (not served by any registry): a line chart with two y axes, limit
// lines, legend, marker and tap highlight. Plain drawing: straight segments, no zoom, drag or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Draws everything itself in onDraw, recomputing the margins each time, and maps values to pixels
 * through one transformer per y axis; the x axis renderer and tap highlighting use the left one.
 * Unlike the library, margins are fixed sizes rather than measured from labels and legend, and
 * touches only highlight.
 */
public class LineChart extends Chart {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        // set here, not in init(): init() runs from Chart's constructor, before these fields exist
        mGridBackgroundPaint.setColor(0xFFF0F0F0);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFF000000);
    }
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private float mVisibleXRangeMinimum = 0f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    public LineData getLineData() {
        return mData;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    /** Works out the axes' ranges from the data and the custom bounds, then the value-to-pixel mapping. */
    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        boolean empty = mData.getEntryCount() == 0;
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 0f : mData.getXMax());
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(YAxis.AxisDependency.LEFT), empty ? 0f : mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(empty ? 0f : mData.getYMin(YAxis.AxisDependency.RIGHT), empty ? 0f : mData.getYMax(YAxis.AxisDependency.RIGHT));
        calculateOffsets();
    }

    /**
     * Fixed dp margins scaled by density: with the left axis on, no extra offset and density 2,
     * the left margin is 40 × 2 = 80 px whatever the labels' width; a legend at the top adds 20 dp
     * above, one at the bottom 20 dp below.
     */
    protected void calculateOffsets() {
        float d = density();
        float left = (mAxisLeft.isEnabled() ? 40f : 10f) + mExtraLeftOffset;
        float right = (mAxisRight.isEnabled() ? 40f : 10f) + mExtraRightOffset;
        float top = 15f + (mLegend.isEnabled() && mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? 20f : 0f) + mExtraTopOffset;
        float bottom = 25f + (mLegend.isEnabled() && mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? 20f : 0f) + mExtraBottomOffset;
        mViewPortHandler.restrainViewPort(left * d, top * d, right * d, bottom * d);
        float xRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, xRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /**
     * The drag, scale, pinch and double-tap flags are only stored; onTouchEvent never reads them,
     * so the chart neither pans nor zooms whatever they hold.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    /** The smallest x range that zooming may show (kept; this stand-in does not zoom). */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    public float getVisibleXRangeMinimum() {
        return mVisibleXRangeMinimum;
    }

    /** A tap (or a drag, where enabled) highlights the entry nearest to the touched x in the first data set. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getDataSetCount() == 0) return false;
        boolean tap = event.getAction() == MotionEvent.ACTION_UP && mHighLightPerTapEnabled;
        boolean drag = event.getAction() == MotionEvent.ACTION_MOVE && mHighlightPerDragEnabled;
        if (tap || drag) {
            float[] pts = new float[]{event.getX(), event.getY()};
            // Only data set 0 is searched, by x alone and through the left axis's mapping even for
            // a right-axis set; tapping a highlighted point again keeps it highlighted, where the
            // library's touch listener clears it.
            mLeftAxisTransformer.pixelsToValue(pts);
            highlightValue(pts[0], 0);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            drawNoData(canvas);
            return;
        }
        calculateOffsets();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        if (mDrawBorders) canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        mXAxisRenderer.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, false);
        drawLimitLines(canvas);
        for (int i = 0; i < mData.getDataSetCount(); i++) drawDataSet(canvas, mData.getDataSetByIndex(i));
        mXAxisRenderer.renderAxisLabels(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    private float[] toPixel(Transformer trans, float x, float y) {
        float[] pts = new float[]{x, y};
        trans.pointValuesToPixel(pts);
        return pts;
    }

    private void drawYAxis(Canvas c, YAxis axis, Transformer trans, boolean left) {
        if (!axis.isEnabled()) return;
        float d = density();
        float edge = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        mPaint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setPathEffect(null);
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(axis.getAxisLineWidth() * d);
            c.drawLine(edge, mViewPortHandler.contentTop(), edge, mViewPortHandler.contentBottom(), mPaint);
        }
        mPaint.setColor(axis.getGridColor());
        mPaint.setStrokeWidth(axis.getGridLineWidth() * d);
        mPaint.setPathEffect(axis.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{10f, 10f}, 0f) : null);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTypeface(axis.getTypeface());
        text.setTextSize(axis.getTextSize() * d);
        text.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        text.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = edge + (left == outside ? -5f : 5f) * d;
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = toPixel(trans, 0f, axis.mEntries[i])[1];
            if (axis.isDrawGridLinesEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) c.drawText(axis.getFormattedLabel(i), labelX, y + text.getTextSize() / 3f, text);
        }
    }

    private void drawLimitLines(Canvas c) {
        float d = density();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            Transformer trans = getTransformer(axis.getAxisDependency());
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) continue;
                float y = toPixel(trans, 0f, l.getLimit())[1];
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(l.getLineColor());
                mPaint.setStrokeWidth(l.getLineWidth() * d);
                mPaint.setPathEffect(l.isDashedLineEnabled() ? new DashPathEffect(new float[]{20f, 15f}, 0f) : null);
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mPaint);
                if (l.getLabel() == null || l.getLabel().isEmpty()) continue;
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setTypeface(l.getTypeface());
                text.setTextSize(l.getTextSize() * d);
                text.setColor(l.getTextColor());
                LimitLine.LimitLabelPosition pos = l.getLabelPosition();
                boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean top = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.LEFT_TOP;
                text.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = right ? mViewPortHandler.contentRight() - 4f * d : mViewPortHandler.contentLeft() + 4f * d;
                c.drawText(l.getLabel(), x, top ? y - 4f * d : y + text.getTextSize() + 2f * d, text);
            }
        }
    }

    /** Straight segments between the entries in order; a NaN value breaks the line. */
    private void drawDataSet(Canvas c, ILineDataSet set) {
        if (set == null || !set.isVisible() || set.getEntryCount() == 0) return;
        Transformer trans = getTransformer(set.getAxisDependency());
        float d = density();
        Path path = new Path();
        boolean open = false;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getY())) {
                open = false;
                continue;
            }
            float[] p = toPixel(trans, e.getX(), e.getY());
            if (open) path.lineTo(p[0], p[1]);
            else path.moveTo(p[0], p[1]);
            open = true;
        }
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth() * d);
        c.drawPath(path, mPaint);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(set.getValueTextSize() * d);
        text.setColor(set.getValueTextColor());
        int index = mData.getIndexOfDataSet(set);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getY())) continue;
            float[] p = toPixel(trans, e.getX(), e.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor(i));
                c.drawCircle(p[0], p[1], set.getCircleRadius() * d, mPaint);
            }
            // Every entry's value is drawn however many there are, whereas the library stops
            // drawing values once the entry count reaches the chart's maximum visible count, 100
            // by default.
            if (set.isDrawValuesEnabled()) {
                c.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, index, mViewPortHandler), p[0], p[1] - 5f * d, text);
            }
        }
    }

    private void drawLegend(Canvas c) {
        if (!mLegend.isEnabled()) return;
        float d = density();
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTypeface(mLegend.getTypeface());
        text.setTextSize(mLegend.getTextSize() * d);
        text.setColor(mLegend.getTextColor());
        float form = mLegend.getFormSize() * d;
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? mViewPortHandler.contentTop() - 8f * d : getHeight() - 6f * d;
        float x = mViewPortHandler.contentLeft();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            Legend.LegendForm shape = set.getForm() == Legend.LegendForm.DEFAULT ? mLegend.getForm() : set.getForm();
            if (shape == Legend.LegendForm.NONE || set.getLabel() == null) continue;
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            if (shape == Legend.LegendForm.CIRCLE) c.drawCircle(x + form / 2f, y - form / 2f, form / 2f, mPaint);
            else if (shape != Legend.LegendForm.EMPTY) c.drawRect(x, y - form, x + form, y, mPaint);
            x += form + 4f * d;
            c.drawText(set.getLabel(), x, y, text);
            x += text.measureText(set.getLabel()) + 10f * d;
        }
    }

    /**
     * The marker content is refreshed in highlightValue, not here, and only the first highlight is
     * drawn, even outside the content area; the library refreshes the content before each draw,
     * for every highlight in bounds.
     */
    private void drawMarker(Canvas c) {
        if (mMarker == null || !valuesToHighlight()) return;
        Highlight high = mIndicesToHighlight[0];
        ILineDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
        if (set == null) return;
        float[] p = toPixel(getTransformer(set.getAxisDependency()), high.getX(), high.getY());
        high.setDraw(p[0], p[1]);
        mMarker.draw(c, p[0], p[1]);
    }
}
