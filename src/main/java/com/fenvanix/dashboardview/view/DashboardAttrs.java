/*
 * Reads every attribute of the DashboardView styleable into fields in the constructor, using a
 * default for each one the layout and theme leave unset, and hands them out through getters; no
 * setter exists, so the values stay as first read. Dimension defaults grow with the screen
 * density, and the text and unit getters turn a missing string into an empty one.
 */
package com.fenvanix.dashboardview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.fenvanix.dashboardview.R;

/**
 * The styled attributes of the dashboard views (styleable DashboardView), read once when a view is
 * built. Sizes are in pixels.
 */
public class DashboardAttrs {

    /**
     * Stays null when dv_tickLabels is not set, and getTickLabels returns it unchanged, so callers
     * must handle null.
     */
    private CharSequence[] tickLabels;
    private int textSize;
    private int textColor;
    private String text;
    private String unit;
    private int precision;
    private int progressStroke;
    private int arcPadding;
    private float startNum;
    private float maxNum;
    /**
     * Start, centre and end colours default to 0, which as an ARGB colour int is fully
     * transparent.
     */
    private int startColor;
    private int centerColor;
    private int endColor;
    private int progressColor;
    private int secondaryArcColor;
    private int tickColor1, tickColor2, tickColor3, tickColor4;
    private int scaleColor;
    private int tickTextColor;
    private int tickTextSize;
    private int circleColor;

    /**
     * defStyleAttr names a theme attribute that supplies values the layout omits; the default
     * style resource is 0, so no style resource fills in beyond that.
     */
    public DashboardAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Scales the dimension defaults: with density 2.0 the text size default 24 becomes 48 px,
        // the stroke 12 becomes 24 px and the tick text 11 becomes 22 px; the int cast truncates,
        // so 11 at density 1.5 gives 16, not 17.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardView, defStyleAttr, 0);
        tickLabels = a.getTextArray(R.styleable.DashboardView_dv_tickLabels);
        // getDimensionPixelSize converts a dimension from XML to whole pixels, so dp or sp values
        // arrive here already in pixels.
        textSize = a.getDimensionPixelSize(R.styleable.DashboardView_dv_textSize, (int) (24 * density));
        textColor = a.getColor(R.styleable.DashboardView_dv_textColor, Color.BLACK);
        text = a.getString(R.styleable.DashboardView_dv_text);
        unit = a.getString(R.styleable.DashboardView_dv_unit);
        // Read as an int with default 0; the value is passed on as read, with no range check.
        precision = a.getInt(R.styleable.DashboardView_dv_precision, 0);
        progressStroke = a.getDimensionPixelSize(R.styleable.DashboardView_dv_progressStroke, (int) (12 * density));
        arcPadding = a.getDimensionPixelSize(R.styleable.DashboardView_dv_arcPadding, 0);
        // Floats with defaults 0 and 100, so an unstyled gauge runs from 0 to 100.
        startNum = a.getFloat(R.styleable.DashboardView_dv_startNum, 0f);
        maxNum = a.getFloat(R.styleable.DashboardView_dv_maxNum, 100f);
        startColor = a.getColor(R.styleable.DashboardView_dv_startColor, 0);
        centerColor = a.getColor(R.styleable.DashboardView_dv_centerColor, 0);
        endColor = a.getColor(R.styleable.DashboardView_dv_endColor, 0);
        progressColor = a.getColor(R.styleable.DashboardView_dv_progressColor, Color.rgb(33, 150, 243));
        secondaryArcColor = a.getColor(R.styleable.DashboardView_dv_secondaryArcColor, Color.LTGRAY);
        tickColor1 = a.getColor(R.styleable.DashboardView_dv_tickColor1, Color.rgb(255, 235, 59));
        tickColor2 = a.getColor(R.styleable.DashboardView_dv_tickColor2, Color.rgb(255, 152, 0));
        tickColor3 = a.getColor(R.styleable.DashboardView_dv_tickColor3, Color.rgb(244, 67, 54));
        tickColor4 = a.getColor(R.styleable.DashboardView_dv_tickColor4, Color.rgb(183, 28, 28));
        scaleColor = a.getColor(R.styleable.DashboardView_dv_scaleColor, Color.GRAY);
        tickTextColor = a.getColor(R.styleable.DashboardView_dv_tickTextColor, Color.DKGRAY);
        tickTextSize = a.getDimensionPixelSize(R.styleable.DashboardView_dv_tickTextSize, (int) (11 * density));
        circleColor = a.getColor(R.styleable.DashboardView_dv_circleColor, Color.rgb(33, 150, 243));
        // Returns the TypedArray to the system pool; every read must come before this line, since
        // the array must not be used after it is recycled.
        a.recycle();
    }

    public CharSequence[] getTickLabels() {
        return tickLabels;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Maps a missing dv_text to "", so callers can measure or concatenate it without a null check;
     * getUnit does the same for dv_unit.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public int getPrecision() {
        return precision;
    }

    public int getProgressStroke() {
        return progressStroke;
    }

    public int getArcPadding() {
        return arcPadding;
    }

    public float getStartNum() {
        return startNum;
    }

    public float getMaxNum() {
        return maxNum;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getCenterColor() {
        return centerColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getSecondaryArcColor() {
        return secondaryArcColor;
    }

    public int getTickColor1() {
        return tickColor1;
    }

    public int getTickColor2() {
        return tickColor2;
    }

    public int getTickColor3() {
        return tickColor3;
    }

    public int getTickColor4() {
        return tickColor4;
    }

    public int getScaleColor() {
        return scaleColor;
    }

    public int getTickTextColor() {
        return tickTextColor;
    }

    public int getTickTextSize() {
        return tickTextSize;
    }

    public int getCircleColor() {
        return circleColor;
    }
}
