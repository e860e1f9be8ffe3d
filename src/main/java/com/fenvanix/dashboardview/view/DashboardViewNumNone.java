/*
 * Draws a gauge as a 240-degree open arc whose colored part follows an animated percentage, with
 * up to four short colored segments at the arc's far end and up to two marker lines placed by
 * value. Settings come from a DashboardAttrs built in the three-argument constructor;
 * loadAttributes copies them into fields, and initPaints then builds the Paint objects from those
 * fields. onSizeChanged records the size and rebuilds arcBounds and the gradient. onDraw moves the
 * origin to the view's center, so every arc, rotation and shader works in center-based
 * coordinates. setPercent starts a ValueAnimator that writes animatedProgress and invalidates the
 * view on each frame.
 */
package com.fenvanix.dashboardview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.fenvanix.dashboardview.R;

import android.view.animation.AccelerateDecelerateInterpolator;
import com.priteren.common_module.utils.DensityUtil;

public class DashboardViewNumNone extends View {

    /**
     * The order sets the stacking: the background and progress arcs go down first, then the tick
     * segments and the markers paint over them.
     */
    public final void drawDashboard(Canvas canvas) {
        drawProgressArc(canvas);
        drawTicks(canvas);
        drawPointers(canvas);
    }

    /**
     * Android arc angles run clockwise from the 3 o'clock direction, so 370 to 390 equal 10 to 30
     * degrees. That is the last 20 degrees of the arc, which ends at startAngle + sweepAngle = 150
     * + 240 = 390. Each level from 2 to 5 adds one more 5-degree segment toward the arc's start,
     * working back from tickArcPaint4 to tickArcPaint1. Any other level draws nothing.
     */
    public final void drawTicks(Canvas canvas) {
        switch (limitLevel) {
            case 5:
                canvas.drawArc(arcBounds, 370f, 5, false, tickArcPaint1);
                canvas.drawArc(arcBounds, 375f, 5, false, tickArcPaint2);
                canvas.drawArc(arcBounds, 380f, 5, false, tickArcPaint3);
                canvas.drawArc(arcBounds, 385f, 5, false, tickArcPaint4);
                break;
            case 4:
                canvas.drawArc(arcBounds, 375f, 5, false, tickArcPaint2);
                canvas.drawArc(arcBounds, 380f, 5, false, tickArcPaint3);
                canvas.drawArc(arcBounds, 385f, 5, false, tickArcPaint4);
                break;
            case 3:
                canvas.drawArc(arcBounds, 380f, 5, false, tickArcPaint3);
                canvas.drawArc(arcBounds, 385f, 5, false, tickArcPaint4);
                break;
            case 2:
                canvas.drawArc(arcBounds, 385, 5, false, tickArcPaint4);
                break;
        }
    }

    public final void drawPointers(Canvas canvas) {
        canvas.save();
        // Rotates by -(180 - 150 + 90) = -120 degrees, so a line drawn straight up from the
        // origin, at 270 degrees, lands at 150, the arc start. A later rotate by angle then moves
        // it clockwise along the arc by that many degrees.
        canvas.rotate(-(180 - startAngle + 90), 0, 0);
        // Degrees per unit of value. With maxNum 1000, a limit of 250 gives 0.24 * 250 = 60
        // degrees.
        float irregularAngle = (float) sweepAngle / maxNum;
        int padding = progressStrokeWidth / 2;
        // Top of the marker line: the outer edge of the arc stroke, worked out from arcPadding and
        // half the stroke width. The line crosses the stroke and runs 18 pixels past its inner
        // edge.
        int y = -viewHeight / 2 + arcPadding - padding;
        if (limit1 < 0) {
            // negative limit: fixed marker angle chosen by level and offset value
            float angle = 225;
            switch (limitLevel) {
                case 3:
                    if (limit1 + 2000 <= 500) {
                        angle = 235;
                    } else {
                        angle = 230;
                    }
                    break;
                case 4:
                    if (limit1 + 10000 <= 500) {
                        angle = 235;
                    } else if (limit1 + 10000 <= 2000) {
                        angle = 230;
                    }
                    break;
                case 5:
                    if (limit1 + 76000 <= 500) {
                        angle = 235;
                    } else if (limit1 + 76000 <= 2000) {
                        angle = 230;
                    } else if (limit1 + 76000 <= 10000) {
                        angle = 225;
                    } else {
                        angle = 220;
                    }
                    break;
                default:
                    angle = 235;
                    break;
            }
            canvas.save();
            canvas.rotate(angle, 0, 0);
            canvas.drawLine(0, y, 0, progressStrokeWidth + y + 18, limitLine1Paint);
            canvas.restore();
        } else if (limit1 < maxNum) {
            canvas.save();
            float angle = irregularAngle * limit1;
            // Clamps to the full sweep so the marker never passes the arc's end.
            if (angle >= 240) {
                angle = 240;
            }
            canvas.rotate(angle, 0, 0);
            canvas.drawLine(0, y, 0, progressStrokeWidth + y + 18, limitLine1Paint);
            canvas.restore();
        }
        // limit2 has no negative branch: a negative value, or one at or above maxNum, draws no
        // second marker.
        if (!(limit2 < 0) && limit2 < maxNum) {
            canvas.save();
            float angle = irregularAngle * limit2;
            if (angle >= 240) {
                angle = 240;
            }
            canvas.rotate(angle, 0, 0);
            // This second marker runs 20 pixels past the stroke, 2 more than the first.
            canvas.drawLine(0, y, 0, y + progressStrokeWidth + 20, limitLine2Paint);
            canvas.restore();
        }
        // Undoes the -120 rotation, returning the canvas to the center-origin state set in onDraw.
        canvas.restore();

    }

    public final void drawProgressArc(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundArcPaint);
        // The background arc always covers the full sweep. The progress arc is then limited to at
        // most the full sweep, and nothing is drawn at zero or below.
        // animatedProgress is in percent; every redraw reads it afresh.
        float progress = Math.min(animatedProgress / 100, 1);
        if (progress <= 0) {
            return;
        }
        // With animatedProgress 50, progress is 0.5 and the arc covers 120 of the 240 degrees; at
        // 130 it is held at 1, the full sweep.
        canvas.drawArc(arcBounds, startAngle, sweepAngle * progress, false, progressArcPaint);
    }

    public Context context;
    public String label = "";
    public String unitText = "";

    public int precision = 0;

    public String text = "";

    /**
     * Replaced by 10 in loadAttributes, which uses it to work out tickCount.
     */
    public int tickInterval = 3;

    /**
     * Picks how many segments drawTicks draws and which branch drawPointers takes for a negative
     * limit1; the default 5 draws all four.
     */
    public int limitLevel = 5;

    public int endColor;

    public int progressColor;

    public int tickColor1, tickColor2, tickColor3, tickColor4;

    public int secondaryArcColor;

    public int progressStrokeWidth;

    public int textSize;

    public int textColor;

    public Paint progressArcPaint;

    public Paint shadowPaint;
    public Paint backgroundPaint;//背景圈

    public Paint secondaryArcPaint;//第二道弧形背景

    public Paint tickArcPaint1, tickArcPaint2, tickArcPaint3, tickArcPaint4;//四道刻度弧

    public Paint scalePaint;//刻度圈外层

    public Paint scaleTickPaint;//刻度


    public Paint centerDotPaint;

    public Paint leftPaint;//左画笔

    public Paint rightPaint;//右画笔

    public Paint leftFillPaint;//填充色

    public Paint limitLine1Paint;
    public Paint limitLine2Paint;
    public Paint backgroundArcPaint;
    public Paint textPaint;

    public int startColor;
    public int centerColor;

    public int viewWidth;
    public int viewHeight;

    public RectF arcBounds;

    public int tickCount;

    public CharSequence[] tickLabels = null; //刻度label列表

    public int arcPadding = 30; //弧形内边距

    /**
     * Together with sweepAngle, the arc runs clockwise from 150 to 390 degrees, which is 30
     * degrees. This leaves a 120-degree gap centered at the bottom.
     */
    public int startAngle = 150;

    public int sweepAngle = 240;

    /**
     * Set for each animation to 20 ms per percentage point of change.
     */
    public long animationDuration;
    /**
     * Target of the last animation that reached its end; each new animation starts from this
     * value.
     */
    public float lastProgress = 0;
    public ValueAnimator animator;
    /**
     * Current percentage read by drawProgressArc, written on each animation frame.
     */
    public float animatedProgress;

    public Paint fillPaint;

    /**
     * Markers are drawn only when the value is below maxNum (or, for limit1, negative), so with
     * this default they show only when maxNum exceeds 760000.
     */
    public float limit1 = 760000;

    public float limit2 = 760000;

    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public int scaleStrokeWidth;

    public int scaleColor;

    public float startNum;

    public float maxNum;

    public Paint tickTextPaint;

    /**
     * Source of every configured value. It is built in the three-argument constructor before
     * initialize reads it.
     */
    public DashboardAttrs config;

    /**
     * A running animation is cancelled first. ValueAnimator.cancel also fires onAnimationEnd,
     * which sets lastProgress to that animation's target, so the new run starts from that target.
     */
    private void setAnimator(final float progress) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The cast applies to Math.abs before the multiply, so the difference is truncated first.
        // Going from 0 to 75 gives 75 * 20 = 1500 ms, and equal values give 0.
        animationDuration = (long) Math.abs(progress - lastProgress) * 20;
        animator = ValueAnimator.ofFloat(lastProgress, progress).setDuration(animationDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedProgress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                lastProgress = progress;
                // Keeps animatedProgress within 0 to 100 after the run ends. lastProgress still
                // keeps the unclamped target, so the next animation starts from it.
                if (animatedProgress < 0) {
                    animatedProgress = 0;
                    invalidate();
                }
                if (animatedProgress > 100) {
                    animatedProgress = 100;
                    invalidate();
                }
            }
        });
        animator.start();

    }

    /**
     * loadAttributes must run before initPaints, because the paints take their widths and colors
     * from the fields it fills.
     */
    public final void initialize(Context context) {
        this.context = context;
        loadAttributes();
        initPaints();
    }

    public final void loadAttributes() {
        // viewWidth is still 0 during construction, so this yields 0 there; onSizeChanged does not
        // recompute it.
        scaleStrokeWidth = viewWidth / 15;
        tickLabels = config.getTickLabels();
        tickInterval = 10;
        // With no labels there are 36 ticks. With labels there are 10 per gap plus one, so 5
        // labels give 10 * 4 + 1 = 41.
        if (tickLabels == null || tickLabels.length == 0) {
            tickLabels = new String[0];
            tickCount = 36;
        } else {
            tickCount = tickInterval * (tickLabels.length - 1) + 1;
        }

        textSize = config.getTextSize();
        textColor = config.getTextColor();
        text = config.getText();

        progressStrokeWidth = config.getProgressStroke();

        unitText = config.getUnit();
        precision = config.getPrecision();

        startColor = config.getStartColor();
        centerColor = config.getCenterColor();
        endColor = config.getEndColor();

        startNum = config.getStartNum();
        maxNum = config.getMaxNum();

        progressColor = config.getProgressColor();
        secondaryArcColor = config.getSecondaryArcColor();
        tickColor1 = config.getTickColor1();
        tickColor2 = config.getTickColor2();
        tickColor3 = config.getTickColor3();
        tickColor4 = config.getTickColor4();

        scaleColor = config.getScaleColor();
        // A configured padding of 0 means it is derived instead: stroke width plus 10, so a
        // 20-pixel stroke gives 30.
        if (config.getArcPadding() == 0) {
            arcPadding = progressStrokeWidth + 10;
        } else {
            arcPadding = config.getArcPadding();
        }

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public final void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(2);
        shadowPaint.setColor(getResources().getColor(R.color.shadow));
        shadowPaint.setDither(true);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setDither(true);

        backgroundArcPaint = new Paint();
        backgroundArcPaint.setAntiAlias(true);
        // The background and progress arcs share the stroke width and round caps, so the progress
        // arc lies exactly over the background track.
        backgroundArcPaint.setStrokeWidth(progressStrokeWidth);
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundArcPaint.setColor(getResources().getColor(R.color.shadow));
        backgroundArcPaint.setDither(true);

        progressArcPaint = new Paint();
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStrokeWidth(progressStrokeWidth);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setColor(progressColor);
        progressArcPaint.setDither(true);

        secondaryArcPaint = new Paint();
        secondaryArcPaint.setAntiAlias(true);
        secondaryArcPaint.setStrokeWidth(progressStrokeWidth);
        secondaryArcPaint.setStyle(Paint.Style.STROKE);
        secondaryArcPaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryArcPaint.setColor(secondaryArcColor);
        secondaryArcPaint.setDither(true);

        tickArcPaint1 = new Paint();
        tickArcPaint1.setAntiAlias(true);
        tickArcPaint1.setStrokeWidth(progressStrokeWidth);
        tickArcPaint1.setStyle(Paint.Style.STROKE);
        tickArcPaint1.setStrokeCap(Paint.Cap.ROUND);
        tickArcPaint1.setColor(tickColor1);
        tickArcPaint1.setDither(true);

        tickArcPaint2 = new Paint();
        tickArcPaint2.setAntiAlias(true);
        tickArcPaint2.setStrokeWidth(progressStrokeWidth);
        tickArcPaint2.setStyle(Paint.Style.STROKE);
        tickArcPaint2.setStrokeCap(Paint.Cap.ROUND);
        tickArcPaint2.setColor(tickColor2);
        tickArcPaint2.setDither(true);

        tickArcPaint3 = new Paint();
        tickArcPaint3.setAntiAlias(true);
        tickArcPaint3.setStrokeWidth(progressStrokeWidth);
        tickArcPaint3.setStyle(Paint.Style.STROKE);
        tickArcPaint3.setStrokeCap(Paint.Cap.ROUND);
        tickArcPaint3.setColor(tickColor3);
        tickArcPaint3.setDither(true);

        tickArcPaint4 = new Paint();
        tickArcPaint4.setAntiAlias(true);
        tickArcPaint4.setStrokeWidth(progressStrokeWidth);
        tickArcPaint4.setStyle(Paint.Style.STROKE);
        tickArcPaint4.setStrokeCap(Paint.Cap.ROUND);
        tickArcPaint4.setColor(tickColor4);
        tickArcPaint4.setDither(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setDither(true);

        scaleTickPaint = new Paint();
        scaleTickPaint.setAntiAlias(true);
        scaleTickPaint.setColor(scaleColor);
        scaleTickPaint.setStrokeWidth(scaleStrokeWidth);
        scaleTickPaint.setStyle(Paint.Style.STROKE);
        scaleTickPaint.setDither(true);

        centerDotPaint = new Paint();
        centerDotPaint.setAntiAlias(true);
        centerDotPaint.setColor(textColor);
        centerDotPaint.setStrokeWidth(1);
        centerDotPaint.setStyle(Paint.Style.FILL);
        centerDotPaint.setDither(true);

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(getResources().getColor(R.color.scale));
        scalePaint.setStrokeWidth(2);
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setDither(true);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(getResources().getColor(R.color.rightRight));
        rightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        rightPaint.setDither(true);
        // This later setColor replaces the resource color set above; leftPaint does the same.
        rightPaint.setColor(config.getScaleColor());

        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setColor(getResources().getColor(R.color.leftRight));
        leftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        leftPaint.setDither(true);
        leftPaint.setColor(config.getScaleColor());

        leftFillPaint = new Paint();
        leftFillPaint.setAntiAlias(true);
        leftFillPaint.setStyle(Paint.Style.FILL);
        leftFillPaint.setDither(true);
        leftFillPaint.setColor(getResources().getColor(R.color.leftRight));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(config.getTickTextColor());
        textPaint.setTextSize(config.getTickTextSize());

        // Both marker paints use an 18-pixel stroke, and drawPointers draws them as straight
        // lines.
        limitLine1Paint = new Paint();
        limitLine1Paint.setAntiAlias(true);
        limitLine1Paint.setColor(getResources().getColor(R.color.GREEN_LIGHT));
        limitLine1Paint.setStrokeWidth(18);
        limitLine1Paint.setStyle(Paint.Style.FILL);
        limitLine1Paint.setDither(true);

        limitLine2Paint = new Paint();
        limitLine2Paint.setAntiAlias(true);
        limitLine2Paint.setColor(getResources().getColor(R.color.RED_DARK));
        limitLine2Paint.setStrokeWidth(18);
        limitLine2Paint.setStyle(Paint.Style.FILL);
        limitLine2Paint.setDither(true);
    }


    /**
     * Arc bounds are refreshed before the color check, so the color setters also rebuild
     * arcBounds. If any color is 0, the shader is left as it was, so the paint keeps its previous
     * shader or its plain progressColor.
     */
    public final void updateGradient() {
        updateArcBounds();
        if (startColor == 0 || centerColor == 0 || endColor == 0) {
            return;
        }
        //三色渐变
        SweepGradient sweepGradient = new SweepGradient(0, 0, new int[]{startColor, centerColor, endColor}, null);
        Matrix matrix = new Matrix();
        // Turning the gradient 90 degrees clockwise puts its seam, where endColor meets
        // startColor, at the bottom. That seam falls inside the gap between 30 and 150 degrees, so
        // the visible arc shows no jump.
        matrix.preRotate(90, 0, 0);
        sweepGradient.setLocalMatrix(matrix);
        progressArcPaint.setShader(sweepGradient);
    }

    /**
     * Only an exact size is honored. For AT_MOST or UNSPECIFIED the view asks for 200 dp, even
     * when that is more than the parent's limit.
     */
    public final int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            return DensityUtil.dp2px(context, 200);
        }
    }

    public CharSequence[] getTikeStrArray() {
        return tickLabels;
    }

    public float getMaxNum() {
        return maxNum;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Changes made here, as in setLimit1, setLimit2, setLimitLevel and setStartNum, show at the
     * next redraw, since these setters do not call invalidate.
     */
    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void setStartNum(float StartNum) {
        this.startNum = StartNum;
    }

    public void setUnit(String unit) {
        this.unitText = unit;
    }

    /**
     * The value is in dp and is converted to pixels. Only the background and progress arc paints
     * get the new width, and arcPadding keeps its earlier value.
     */
    public void setProgressStroke(int progressStroke) {
        progressStrokeWidth = DensityUtil.dp2px(context, progressStroke);
        progressArcPaint.setStrokeWidth(progressStrokeWidth);
        backgroundArcPaint.setStrokeWidth(progressStrokeWidth);
        invalidate();
    }

    public int getLimitLevel() {
        return limitLevel;
    }

    public void setLimitLevel(int limitLevel) {
        this.limitLevel = limitLevel;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        updateGradient();
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        updateGradient();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        updateGradient();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Animates from lastProgress to the given percentage through setAnimator.
     */
    public void setPercent(int percent) {
        setAnimator(percent);
    }

    public void setLimit1(float limit1) {
        this.limit1 = limit1;
    }


    public void setLimit2(float limit2) {
        this.limit2 = limit2;
    }

    public void setTikeStrArray(CharSequence[] strArray) {
        this.tickLabels = strArray;
    }

    public DashboardViewNumNone(Context context) {
        this(context, null);
        initialize(context);
    }

    public DashboardViewNumNone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initialize(context);
    }

    /**
     * Builds config before initialize, which reads it; the other two constructors reach this one
     * through this(...).
     */
    public DashboardViewNumNone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new DashboardAttrs(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the center, so arcBounds, the gradient center and the pointer
        // rotations all share the same coordinates.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        drawDashboard(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureSize(widthMeasureSpec);
        int measuredHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc bounds and the gradient depend on the size, so they are rebuilt here.
        viewWidth = getWidth();
        viewHeight = getHeight();
        updateGradient();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Jumps the shown percentage to the last finished target without asking for a redraw.
        this.animatedProgress = lastProgress;
    }

    /**
     * Bounds are in center-origin coordinates. A 400 by 400 view with arcPadding 30 and no padding
     * gives -170 to 170 on both axes. Arc strokes are centered on this rectangle.
     */
    public final void updateArcBounds() {
        int left = -viewWidth / 2 + arcPadding + getPaddingLeft();
        int top = -viewHeight / 2 + arcPadding + getPaddingTop();
        int right = viewWidth / 2 - arcPadding - getPaddingRight();
        int bottom = viewHeight / 2 - arcPadding - getPaddingBottom();
        arcBounds = new RectF(
                left,
                top,
                right,
                bottom
        );
    }
}
