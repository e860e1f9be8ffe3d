/*
 * A scrollable ruler view draws a row or column of ticks with text labels, and the tick under its
 * fixed center marker is the selected item. Touch input goes to a GestureDetector: its onScroll
 * moves the view's scroll offset, and its onFling starts an OverScroller. computeScroll follows
 * the scroller and, once it stops, snapToLine aligns the nearest tick to the center. Every onDraw
 * first recomputes currentLineIndex from the scroll offset, so the listener hears about changes
 * during drags, and then paints ticks, highlight and marker in content coordinates. Drawing,
 * measuring, snapping and fling limits all share the same tick-position formulas built from
 * scaleSpace, scaleSize and the paddings, so those formulas must change together.
 */
package com.smart.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.widget.OverScroller;

import com.priteren.ai.hvacr.R;

/**
 * Tick i sits i * scaleSpace from paddingLeft when horizontal, or i * scaleSpace above height
 * minus paddingBottom when vertical. The scroll offset is chosen so that one tick lands at the
 * view's center, and currentLineIndex is that tick's index in 0..scaleSize.
 */
public class ScaleView extends View {
    public static final String TAG = ScaleView.class.getSimpleName();
    /**
     * Receives this view and the new center index whenever snapToLine sees the index change, which
     * includes changes during drags because onDraw calls snapToLine.
     */
    public interface OnItemChangedListener {
        void onItemChanged(View v, int index);
    }

    /**
     * Orientation codes matched against the orientation attribute; the drawing, snapping and fling
     * switches have no case for any other value.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#03B7EE");
    public static final int DEFAULT_HIGHLIGHT_COLOR = Color.parseColor("#1E7D9E");

    public OnItemChangedListener onItemChangedListener;

    /**
     * Refers to this view so the anonymous gesture listener, inside which this means the listener,
     * can post invalidations; it is also the view handed to the item listener.
     */
    public View host;

    /**
     * Index of the last tick, so scaleSize + 1 ticks are drawn; when items are supplied it becomes
     * their count minus one.
     */
    public int scaleSize;
    public float shortLineLength;
    public float middleLineLength;
    public float longLineLength;
    /**
     * Used only when initScaleItems generates labels: label i is startLineValue + stepValue * i.
     */
    public int stepValue;
    public int startLineValue = 0;
    /**
     * Pixel gap between neighbouring ticks; snapToLine divides by it, so it must not be zero.
     */
    public int scaleSpace;
    /**
     * Divisor applied to fling velocity; 2 halves the speed handed to the OverScroller.
     */
    public float ratio;

    public float lineWidth;
    public int orientation;
    /**
     * Tick period: indexes divisible by it get long, labelled ticks, and a remainder of 5 gives a
     * middle tick, so with 10 the ticks 0, 10, 20 are long and 5, 15 are middle.
     */
    public int outSideLine;
    public int backgroundColor;
    public int lineColor;
    public int textColor;
    public float textSize;
    public int markerColor;
    public int markerWidth;
    public int markerSpace;
    public int highLightColor;
    public float highlightWidth;
    public boolean markerEnabled;

    public List<CharSequence> scaleItems;

    /**
     * Index of the centered tick, kept in 0..scaleSize by snapToLine's clamp.
     */
    public int currentLineIndex;

    public Paint linePaint;
    public Paint textPaint;
    public Paint highlightPaint;
    public Paint markerPaint;

    public Path path;

    /**
     * Flat x0, y0, x1, y1 buffer for Canvas.drawLines, four floats per tick; resetPoints sizes it
     * and the tick methods refill it each frame.
     */
    public float[] linePoints;

    public OverScroller scroller;

    public GestureDetector gestureDetector;

    /**
     * True while computeScroll sees the scroller running, so that exactly one snapToLine runs
     * after the scroller stops instead of one on every idle pass.
     */
    public boolean scrolling = false;

    /**
     * No attributes are read here, so colors, widths and text size are still zero when initPaints
     * builds the paints; scaleSize also stays 0, which generates the single label "0".
     */
    public ScaleView(Context context) {
        super(context);
        host = this;
        outSideLine = 10;
        ratio = 2;
        linePoints = new float[4];
        initPaints();
    }

    /**
     * While the OverScroller reports progress, the view follows its position on the active axis
     * and requests another frame; on the first pass after it finishes, the view snaps to the
     * nearest tick.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrolling = true;
            switch (orientation) {
                case VERTICAL:
                    scrollTo(0, scroller.getCurrY());
                    break;
                case HORIZONTAL:
                    scrollTo(scroller.getCurrX(), 0);
                    break;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (scrolling) {
                scrolling = false;
                // The snap may start a zero-length scroll, which lands on the next pass and makes
                // this branch run once more; that second run finds the tick already aligned.
                snapToLine(true);
            }
        }
    }

    /**
     * Turns the scroll offset into the index of the tick at the view center and clamps it to
     * 0..scaleSize. With appScrollAnimation true it also moves the scroll so that tick is exactly
     * centered; onDraw passes false and so only updates the index.
     */
    public void snapToLine(boolean appScrollAnimation) {
        int oldCurrent = currentLineIndex;
        switch (orientation) {
            case VERTICAL:
                int moveCount;
                int desiredY;
                // Tick i is drawn at height - paddingBottom - i * scaleSpace, and the
                // content-space center is height / 2 + scrollY, so tick i is centered when scrollY
                // equals range - i * scaleSpace.
                int range = (getHeight() >> 1) - getPaddingBottom();

                // Example: height 600, no padding and scaleSpace 14 give range 300. Then scrollY
                // -400 makes moveCount 700 and index 50, and scrollY 300 gives index 0. Integer
                // division truncates, so a partial gap counts toward the lower index.
                moveCount = -(getScrollY() - range);
                currentLineIndex = moveCount / scaleSpace;
                if (currentLineIndex > scaleSize) {
                    currentLineIndex = scaleSize;
                } else if (currentLineIndex < 0) {
                    currentLineIndex = 0;
                }

                desiredY = -currentLineIndex * scaleSpace + range;
                if (appScrollAnimation) {
                    if (getScrollY() != desiredY) {
                        // With duration 0 the OverScroller reaches the target on its next
                        // computeScrollOffset, so the correction is a one-step jump applied by
                        // computeScroll rather than an eased animation.
                        scroller.startScroll(0, getScrollY(), 0,
                                (desiredY - getScrollY()), 0);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                break;
            case HORIZONTAL:
                // len is the scrollX at which tick 0 is centered; tick i is centered at scrollX =
                // i * scaleSpace + len.
                int len = -((getWidth() >> 1) - getPaddingLeft());

                desiredY = getScrollX();
                // Example: width 400, paddingLeft 20 and scaleSpace 14 give len -180. At scrollX 0
                // the index is (0 + 180) / 14 = 12, the target is 12 * 14 - 180 = -12, and the
                // scroll moves by -12.
                currentLineIndex = -(len - desiredY) / scaleSpace;
                if (currentLineIndex > scaleSize) {
                    currentLineIndex = scaleSize;
                } else if (currentLineIndex < 0) {
                    currentLineIndex = 0;
                }

                moveCount = currentLineIndex * scaleSpace + len;
                if (appScrollAnimation) {
                    if (desiredY != moveCount) {
                        scroller.startScroll(getScrollX(), 0,
                                (moveCount - desiredY), 0, 0);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
        }

        // Compared against the index on entry, so the listener fires once per change rather than
        // on every frame.
        if (oldCurrent != currentLineIndex) notifyItemChanged();
    }

    /**
     * Draws labels at text baseline y and fills linePoints with upward ticks, tick i at x = i *
     * scaleSpace + baseLine; the caller then draws them with a single drawLines call.
     */
    public final void drawTicksHorizontal(Canvas canvas, int y, int baseLine) {
        resetPoints();
        float size;
        for (int i = 0; i <= scaleSize; i++) {
            switch (i % outSideLine) {
                case 0:
                    size = longLineLength;
                    // Labels appear only on long ticks whose index exists in scaleItems; textPaint
                    // is center-aligned, so each label sits centered under its tick.
                    if (scaleItems != null && scaleItems.size() > i)
                        canvas.drawText(scaleItems.get(i).toString()
                                , (i * scaleSpace + baseLine), y, textPaint);
                    break;
                case 5:
                    size = middleLineLength;
                    break;
                default:
                    size = shortLineLength;
                    break;
            }
            // Each tick starts textSize above the label baseline, so it clears the text, and rises
            // a further size pixels.
            linePoints[4 * i] = (i * scaleSpace + baseLine);
            linePoints[4 * i + 1] = (y - textPaint.getTextSize());
            linePoints[4 * i + 2] = (i * scaleSpace + baseLine);
            linePoints[4 * i + 3] = (y - (textPaint.getTextSize() + size));
        }
    }

    /**
     * The same scheme turned upright: tick i is at y - i * scaleSpace, and labels fill a column
     * maxItemWidth wide that starts at baseLine, which drawVertical passes as paddingLeft.
     */
    public final void drawTicksVertical(Canvas canvas, int y, int baseLine, float maxItemWidth) {
        resetPoints();
        float size;
        for (int i = 0; i <= scaleSize; i++) {
            switch (i % outSideLine) {
                case 0:
                    size = longLineLength;
                    if (scaleItems != null && scaleItems.size() > i) {
                        String txt = scaleItems.get(i).toString();
                        float x = baseLine + maxItemWidth / 2;
                        // Shifting the text baseline down by a third of the text size roughly
                        // centers the glyphs on the tick.
                        float ygap = textPaint.getTextSize() / 3;
                        canvas.drawText(txt, x, y - i * scaleSpace + ygap, textPaint);
                    }
                    break;
                case 5:
                    size = middleLineLength;
                    break;
                default:
                    size = shortLineLength;
                    break;
            }
            // Each tick runs rightward by size from the label column's right edge, at a constant
            // y.
            linePoints[i * 4] = (baseLine + maxItemWidth);
            linePoints[i * 4 + 1] = (y - i * scaleSpace);
            linePoints[i * 4 + 2] = (baseLine + maxItemWidth + size);
            linePoints[i * 4 + 3] = (y - i * scaleSpace);
        }
    }

    /**
     * The canvas is already offset by the scroll, so adding getScrollX to the center keeps the
     * marker fixed on screen while the ticks move beneath it.
     */
    public void drawHorizontal(Canvas canvas) {
        int baseLine = getHeight() - getPaddingBottom();
        int startX = getPaddingLeft();
        if (markerEnabled) {
            // draw marker
            int centerX = (getWidth() >> 1) + getScrollX();
            // oy lies markerSpace above the tops of the long ticks. The path is a five-point
            // pointer, markerWidth wide and markerWidth tall, whose tip at oy points down at the
            // ticks.
            float oy = getHeight() - getPaddingBottom() - textPaint.getTextSize()
                    - longLineLength - markerSpace;
            path.reset();
            path.moveTo(centerX, oy);
            path.lineTo(centerX - markerWidth / 2, oy - markerWidth / 2);
            path.lineTo(centerX - markerWidth / 2, oy - markerWidth);
            path.lineTo(centerX + markerWidth / 2, oy - markerWidth);
            path.lineTo(centerX + markerWidth / 2, oy - markerWidth / 2);
            path.close();
            canvas.drawPath(path, markerPaint);
        }

        // linePoints must be filled before drawLines reads it.
        drawTicksHorizontal(canvas, baseLine, startX);
        canvas.drawLines(linePoints, linePaint);
        // highlight current item
        float length = currentLineIndex % outSideLine == 0 ? longLineLength
                : currentLineIndex % outSideLine == 5 ? middleLineLength
                : shortLineLength;
        // The current tick is drawn again over the regular one with highlightPaint, using the same
        // length rule as the tick loop.
        canvas.drawLine(currentLineIndex * scaleSpace + startX,
                (baseLine - textPaint.getTextSize()),
                currentLineIndex * scaleSpace + startX,
                (baseLine - textPaint.getTextSize() - length),
                highlightPaint);

        // The base line runs from tick 0 to the last tick, extended by half the stroke width at
        // both ends so it covers the outer ticks' full stroke.
        canvas.drawLine(startX - lineWidth / 2, baseLine - textPaint.getTextSize(),
                startX + scaleSize * scaleSpace + lineWidth / 2, baseLine - textPaint.getTextSize(),
                linePaint);
    }

    /**
     * Label width is measured from the first item only, and that width sets where the tick column
     * starts; scaleItems must hold at least one item here.
     */
    public void drawVertical(Canvas canvas) {
        int baseLine = getHeight() - getPaddingBottom();
        int startX = getPaddingLeft();

        String txt = scaleItems.get(0).toString();
        float maxItemWidth = textPaint.measureText(txt);
        if (markerEnabled) {
            // The pointer sits to the right of the long ticks, with its tip at the view's vertical
            // center in content coordinates, pointing left toward the ticks.
            float ox = startX + maxItemWidth + longLineLength + markerSpace;
            float oy = (getHeight() >> 1) + getScrollY();
            path.reset();
            path.moveTo(ox, oy);
            path.lineTo(ox + markerWidth / 2, oy - markerWidth / 2);
            path.lineTo(ox + markerWidth, oy - markerWidth / 2);
            path.lineTo(ox + markerWidth, oy + markerWidth / 2);
            path.lineTo(ox + markerWidth / 2, oy + markerWidth / 2);
            path.close();
            canvas.drawPath(path, markerPaint);
        }
        drawTicksVertical(canvas, baseLine, startX, maxItemWidth);
        canvas.drawLines(linePoints, linePaint);
        // highlight current item
        float length = currentLineIndex % outSideLine == 0 ? longLineLength
                : currentLineIndex % outSideLine == 5 ? middleLineLength
                : shortLineLength;
        canvas.drawLine(startX + maxItemWidth,
                baseLine - currentLineIndex * scaleSpace,
                startX + maxItemWidth + length,
                baseLine - currentLineIndex * scaleSpace,
                highlightPaint);

        // Vertical spine from the top tick down to baseLine, lengthened by half the stroke width
        // at both ends.
        canvas.drawLine(startX + maxItemWidth, baseLine - scaleSize * scaleSpace - lineWidth / 2,
                startX + maxItemWidth, baseLine + lineWidth / 2,
                linePaint);
    }

    /**
     * Converts a value in the given unit to pixels using this view's display metrics.
     */
    public final float applyDimension(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /**
     * Must run after the fields it reads are set, because each Paint copies its color, width and
     * text size at creation; later changes go through setters that update the paints directly. It
     * also creates the scroller and gesture detector and ends by building the labels.
     */
    public final void initPaints() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The 7 dp gap is truncated to whole pixels, so density 2.625 gives 18.375 and then 18;
        // the tick lengths stay floats.
        scaleSpace = (int) (dm.density * 7);
        shortLineLength = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f);
        middleLineLength = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f);
        longLineLength = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f);

        path = new Path();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(highLightColor);
        highlightPaint.setStrokeWidth(highlightWidth);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(markerColor);

        scroller = new OverScroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Flings only between the offsets at which tick 0 and the last tick are centered,
            // reusing snapToLine's formulas. For example, scaleSize 100, scaleSpace 14 and range
            // 300 give vertical limits of -1100 and 300.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int xMin = 0;
                int xMax = 0;
                int yMin = 0;
                int yMax = 0;

                int startX = 0;
                int startY = 0;

                int velocityXCompat = 0;
                int velocityYCompat = 0;

                switch (orientation) {
                    case VERTICAL:
                        yMin = -(scaleSize * scaleSpace - (getHeight() >> 1) + getPaddingBottom());
                        yMax = (getHeight() >> 1) - getPaddingBottom();

                        // Negated because the scroll offset moves opposite to the finger, then
                        // divided by ratio; a 3000 px/s swipe with ratio 2 becomes -1500.
                        velocityYCompat = (int) (-velocityY / ratio);

                        startX = 0;
                        startY = getScrollY();
                        // The last two arguments allow an overshoot of up to 100 pixels on the
                        // active axis; snapToLine's clamp later returns any overshoot to the end
                        // tick.
                        scroller.fling(startX, startY
                                , velocityXCompat, velocityYCompat
                                , xMin, xMax
                                , yMin, yMax
                                , 0, 100);
                        break;
                    case HORIZONTAL:
                        xMin = -((getWidth() >> 1) - getPaddingLeft());
                        xMax = scaleSize * scaleSpace - (getWidth() >> 1) + getPaddingLeft();

                        velocityXCompat = (int) (-velocityX / ratio);

                        startX = getScrollX();
                        startY = 0;
                        scroller.fling(startX, startY
                                , velocityXCompat, velocityYCompat
                                , xMin, xMax
                                , yMin, yMax
                                , 100, 0);
                        break;
                }
                ViewCompat.postInvalidateOnAnimation(host);
                return true;
            }

            // GestureDetector reports distance as previous minus current position, so a positive
            // value means the finger moved left or up and the offset grows. Each branch clamps the
            // move at the offset where the end tick in that direction reaches the center.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                switch (orientation) {
                    case VERTICAL:
                        if (distanceY > 0) {
                            // A growing scrollY moves toward tick 0, which is centered at range.
                            int mScrollY = (getHeight() >> 1) - getPaddingBottom();
                            if (getScrollY() + distanceY > mScrollY) {
                                scrollTo(0, mScrollY);
                                ViewCompat.postInvalidateOnAnimation(host);
                            } else if (getScrollY() + distanceY < mScrollY) {
                                // The (int) cast drops fractional pixels on each event.
                                scrollBy(0, (int) distanceY);
                                ViewCompat.postInvalidateOnAnimation(host);
                            }

                        } else if (distanceY < 0) {
                            // A shrinking scrollY moves toward the last tick, which is centered at
                            // -(scaleSize * scaleSpace - range).
                            int mScrollY = scaleSize * scaleSpace - (getHeight() >> 1) + getPaddingBottom();
                            if (getScrollY() + distanceY < -mScrollY) {
                                scrollTo(0, -mScrollY);
                                ViewCompat.postInvalidateOnAnimation(host);
                            } else if (getScrollY() + distanceY >= -mScrollY) {
                                scrollBy(0, (int) distanceY);
                                ViewCompat.postInvalidateOnAnimation(host);
                            }
                        }
                        break;
                    case HORIZONTAL:
                        if (distanceX > 0) {
                            int mScrollX = scaleSize * scaleSpace - (getWidth() >> 1) + getPaddingLeft();
                            if (getScrollX() + distanceX > mScrollX) {
                                scrollTo(mScrollX, 0);
                            } else if (getScrollX() + distanceX <= mScrollX) {
                                scrollBy((int) distanceX, 0);
                            }
                            ViewCompat.postInvalidateOnAnimation(host);
                        } else if (distanceX < 0) {
                            int mScrollX = -((getWidth() >> 1) - getPaddingLeft());
                            if (getScrollX() + distanceX < mScrollX) {
                                scrollTo(mScrollX, 0);
                            } else if (getScrollX() + distanceX >= mScrollX) {
                                scrollBy((int) distanceX, 0);
                            }
                            ViewCompat.postInvalidateOnAnimation(host);
                        }
                }
                return true;
            }
        });

        initScaleItems();
    }

    /**
     * An EXACTLY size is returned as given. Otherwise a horizontal ruler asks for the label, a
     * long tick, one and a half marker widths, markerSpace and vertical padding, and a vertical
     * ruler asks for its full tick span.
     */
    public int measureHeight(int measureSpec) {
        int specModel = MeasureSpec.getMode(measureSpec);
        if (specModel != MeasureSpec.AT_MOST && specModel != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.getSize(measureSpec);
        } else {
            // markerWidth * 3 / 2 uses integer division, so 55 gives 82.
            return orientation == HORIZONTAL ?
                    (int) (textPaint.getTextSize() + longLineLength + markerWidth * 3 / 2 + markerSpace + getPaddingTop() + getPaddingBottom())
                    : scaleSize * scaleSpace;
        }
    }

    /**
     * Mirror of measureHeight: a vertical ruler's width adds 10 pixels to the first label's width,
     * and a horizontal ruler asks for its tick span alone.
     */
    public int measureWidth(int measureSpec) {
        int specModel = MeasureSpec.getMode(measureSpec);
        if (specModel != MeasureSpec.AT_MOST && specModel != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.getSize(measureSpec);
        } else {
            return orientation != HORIZONTAL ?
                    (int)(textPaint.measureText(scaleItems.get(0).toString()) + 10 + longLineLength+ markerWidth * 3 / 2 + markerSpace + getPaddingLeft() + getPaddingRight())
                    : scaleSize * scaleSpace;
        }
    }

    /**
     * Recomputing the index from the scroll offset before drawing lets the highlight and listener
     * track the center during drags and flings without starting any scroll.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        snapToLine(false);
        // Fills with the stored backgroundColor, which the overridden setBackgroundColor sets
        // instead of a View background.
        canvas.drawColor(backgroundColor);
        switch (orientation) {
            case VERTICAL:
                drawVertical(canvas);
                break;
            case HORIZONTAL:
                drawHorizontal(canvas);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setMeasuredDimension afterwards replaces whatever super.onMeasure recorded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec)
                , measureHeight(heightMeasureSpec));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores through scrolling, so the restored tick ends up centered rather than just
        // stored.
        setCustomState(savedState.currentLineIndex);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the selected index is saved; the scroll position is rebuilt from it.
        ss.currentLineIndex = currentLineIndex;
        return ss;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resting offsets depend on half the width or height, so after a size change the view is
        // moved so the current line rests at the new center.
        setCurrentLineIndex(currentLineIndex);
    }

    /**
     * On ACTION_UP the snap runs before the detector sees the event. If the detector then reports
     * a fling, scroller.fling replaces the zero-length snap scroll, and computeScroll snaps again
     * when the fling ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToLine(true);
                break;
            case MotionEvent.ACTION_DOWN:
                // Aborting a running fling on touch-down leaves scrolling true, so the next
                // computeScroll snaps to a tick once.
                if (!scroller.isFinished()) scroller.abortAnimation();
                break;
        }

        // Returning true for every event keeps the whole gesture, including moves and the final
        // up, coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void notifyItemChanged() {
        // Index scaleSize passes snapToLine's clamp and is included here, so the listener sees
        // 0..scaleSize.
        if (currentLineIndex >= 0 && currentLineIndex <= scaleSize && onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(host, currentLineIndex);
        }
    }

    /**
     * Supplied items fix scaleSize at their count minus one. With no items, labels startLineValue
     * + stepValue * i are generated for i = 0..scaleSize, so the defaults 0, 1 and 100 give "0"
     * through "100", 101 labels in all. Generated labels stay as built; a later change to
     * stepValue or startLineValue alone does not rebuild them.
     */
    public final void initScaleItems() {
        if (scaleItems != null && scaleItems.size() > 0) {
            scaleSize = scaleItems.size() < 1 ? 0 : scaleItems.size() - 1;
        } else {
            scaleItems = new ArrayList<>();
            for (int i = 0; i <= scaleSize; i++) {
                String scaleText = String.valueOf(startLineValue + stepValue * i);
                scaleItems.add(scaleText);
            }
        }
    }

    /**
     * Grows linePoints to four floats for each of the scaleSize + 1 ticks, or otherwise zeroes the
     * existing array; a larger array is kept rather than shrunk.
     */
    public final void resetPoints() {
        if (linePoints.length < 4 * (scaleSize + 1)) {
            linePoints = new float[4 * (scaleSize + 1)];
        } else {
            Arrays.fill(linePoints, 0);
        }
    }

    /**
     * Keeps the color in a field for onDraw to paint, without calling the View implementation.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    /**
     * Stops any fling and sets the scroll offset with snapToLine's centering formulas; index 30
     * with scaleSpace 14, width 400 and paddingLeft 20 gives scrollX 420 - 180 = 240. snapToLine
     * then clamps an out-of-range index and notifies if the index changed.
     */
    public void setCurrentLineIndex(final int currentLineIndex) {
        final int currentLineScrollOffset = currentLineIndex * scaleSpace;
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        switch (orientation) {
            case VERTICAL:
                int range = (getHeight() >> 1) - getPaddingBottom();
                scrollTo(getScrollX(), -currentLineScrollOffset + range);
                break;
            case HORIZONTAL:
                scrollTo(currentLineScrollOffset - ((getWidth() >> 1) - getPaddingLeft()), getScrollY());
                break;
        }
        snapToLine(true);
        postInvalidate();
    }

    /**
     * Because the field is written first, snapToLine sees no change for an in-range index, so
     * restoring state does not fire the listener.
     */
    public void setCustomState(int currentLineIndex) {
        this.currentLineIndex = currentLineIndex;
        setCurrentLineIndex(currentLineIndex);
        requestLayout();
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
        highlightPaint.setColor(highLightColor);
        invalidate();
    }

    public void setHighlightWidth(float highlightWidth) {
        this.highlightWidth = highlightWidth;
        highlightPaint.setStrokeWidth(highlightWidth);
        requestLayout();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        linePaint.setStrokeWidth(lineWidth);
        requestLayout();
    }

    public void setLongLineLength(float longLineLength) {
        this.longLineLength = longLineLength;
        invalidate();
    }

    public void setMarkerColor(int markerColor) {
        this.markerColor = markerColor;
        markerPaint.setColor(markerColor);
        invalidate();
    }

    public void setMarkerSpace(int markerSpace) {
        this.markerSpace = markerSpace;
        requestLayout();
    }

    public void setMarkerWidth(int markerWidth) {
        this.markerWidth = markerWidth;
        requestLayout();
    }

    /**
     * requestLayout re-measures because measureWidth and measureHeight choose their formulas by
     * orientation.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setOutSideLine(int outSideLine) {
        this.outSideLine = outSideLine;
        invalidate();
    }

    /**
     * Recomputes scaleSize from the new list, or regenerates numeric labels when it is null or
     * empty, before redrawing.
     */
    public void setScaleItems(List<CharSequence> scaleItems) {
        this.scaleItems = scaleItems;
        initScaleItems();
        invalidate();
    }

    /**
     * Changes the tick count without touching scaleItems; ticks past the list's size are drawn
     * without labels.
     */
    public void setScaleSize(int scaleSize) {
        this.scaleSize = scaleSize;
        requestLayout();
    }

    public void setScaleSpace(int mScaleSpace) {
        this.scaleSpace = mScaleSpace;
        requestLayout();
    }

    public void setShortLineLength(float shortLineLength) {
        this.shortLineLength = shortLineLength;
        invalidate();
    }

    public void setStartLineValue(int startLineValue) {
        this.startLineValue = startLineValue;
        requestLayout();
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        requestLayout();
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every styled attribute into the fields before initPaints, since the paints copy those
     * values when created. The defaults are converted to pixels first: 1.5 dp highlight, 12 sp
     * text, 1 dp lines, and 20 dp marker size and spacing.
     */
    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        host = this;
        // A null attribute set is rejected; code without XML uses the one-argument constructor.
        if (attrs == null) {
            throw new RuntimeException("attrs is null");
        }
        float defHighlightWidth = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f);
        float defTextSize = applyDimension(TypedValue.COMPLEX_UNIT_SP, 12);
        float defLineWidth = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1);
        float defMarkerSize = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20);
        float defMarkerSpace = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScaleView, defStyleAttr, 0);
        orientation = ta.getInt(R.styleable.ScaleView_orientation, HORIZONTAL);
        backgroundColor = ta.getColor(R.styleable.ScaleView_backgroundColor, DEFAULT_BACKGROUND_COLOR);
        textColor = ta.getColor(R.styleable.ScaleView_textColor, Color.WHITE);
        textSize = ta.getDimension(R.styleable.ScaleView_textSize, defTextSize);
        highLightColor = ta.getColor(R.styleable.ScaleView_highlightColor, DEFAULT_HIGHLIGHT_COLOR);
        highlightWidth = ta.getDimension(R.styleable.ScaleView_highlightLineWidth, defHighlightWidth);

        markerColor = ta.getColor(R.styleable.ScaleView_markerColor, Color.WHITE);
        markerSpace = ta.getDimensionPixelOffset(R.styleable.ScaleView_markerSpace, (int) defMarkerSpace);
        markerWidth = ta.getDimensionPixelOffset(R.styleable.ScaleView_markerSize, (int) defMarkerSize);
        markerEnabled = ta.getBoolean(R.styleable.ScaleView_markerEnabled, true);

        lineColor = ta.getColor(R.styleable.ScaleView_lineColor, Color.WHITE);
        lineWidth = ta.getDimension(R.styleable.ScaleView_lineWidth, defLineWidth);

        // lines sets scaleSize, the last tick index rather than the tick count, so 100 gives 101
        // ticks.
        scaleSize = ta.getInt(R.styleable.ScaleView_lines, 100);
        stepValue = ta.getInt(R.styleable.ScaleView_step, 1);
        outSideLine = ta.getInt(R.styleable.ScaleView_outSideLine, 10);
        startLineValue = ta.getInt(R.styleable.ScaleView_startLineValue, startLineValue);

        // Entries, when present, replace the generated labels, and initScaleItems derives
        // scaleSize from them, overriding lines. Arrays.asList gives a fixed-size list backed by
        // the array.
        CharSequence[] scales = ta.getTextArray(R.styleable.ScaleView_entries);
        if (scales != null) {
            scaleItems = Arrays.asList(scales);
        }

        ratio = ta.getFloat(R.styleable.ScaleView_ratio, 2);
        ta.recycle();

        // A four-float start; resetPoints enlarges it on the first draw.
        linePoints = new float[4];
        initPaints();
    }

    /**
     * Parcel form of the selected index; writeToParcel writes the superclass state before the int,
     * and the Parcel constructor reads them in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public int currentLineIndex;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.currentLineIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.currentLineIndex);
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCurrentLineIndex() {
        return currentLineIndex;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public float getHighlightWidth() {
        return highlightWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getLongLineLength() {
        return longLineLength;
    }

    public int getMarkerColor() {
        return markerColor;
    }

    public int getMarkerSpace() {
        return markerSpace;
    }

    public int getMarkerWidth() {
        return markerWidth;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getOutSideLine() {
        return outSideLine;
    }

    public float getRatio() {
        return ratio;
    }

    public List<CharSequence> getScaleItems() {
        return scaleItems;
    }

    public int getScaleSize() {
        return scaleSize;
    }

    public int getScaleSpace() {
        return scaleSpace;
    }

    public float getShortLineLength() {
        return shortLineLength;
    }

    public int getStartLineValue() {
        return startLineValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Only one listener is held; a new one replaces the previous, and null stops notifications.
     */
    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    /**
     * Takes effect on the next fling only, so nothing is redrawn.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
