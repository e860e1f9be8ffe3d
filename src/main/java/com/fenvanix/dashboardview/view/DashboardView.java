package com.fenvanix.dashboardview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The gauge of the manifold screens: the arc of DashboardViewNumNone with its scale numbers
 * (setTikeStrArray, from 0 at the arc start to the last label at its end) and a centre circle in
 * the circle colour.
 */
public class DashboardView extends DashboardViewNumNone {

    public int circleColor;

    public Paint circlePaint;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleColor = config.getCircleColor();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        circlePaint.setColor(circleColor);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the canvas is still centred by DashboardViewNumNone.onDraw
        drawTickLabels(canvas);
        canvas.drawCircle(0, 0, progressStrokeWidth, circlePaint);
    }

    /**
     * The labels are spread evenly over the sweep: label i of n sits at startAngle + sweepAngle * i / (n - 1).
     */
    public final void drawTickLabels(Canvas canvas) {
        if (tickLabels == null || tickLabels.length < 2 || arcBounds == null) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        float radius = arcBounds.width() / 2 - progressStrokeWidth - textPaint.getTextSize();
        for (int i = 0; i < tickLabels.length; i++) {
            double angle = Math.toRadians(startAngle + (float) sweepAngle * i / (tickLabels.length - 1));
            float x = (float) (radius * Math.cos(angle));
            float y = (float) (radius * Math.sin(angle)) + textPaint.getTextSize() / 3;
            canvas.drawText(tickLabels[i].toString(), x, y, textPaint);
        }
    }
}
