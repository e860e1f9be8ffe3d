// Stand-in for MPAndroidChart 3.0.x (not served by any registry): the legend settings; its entries come
// from the data sets' labels and colours when the chart draws.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE,
        LEFT_OF_CHART, LEFT_OF_CHART_CENTER, LEFT_OF_CHART_INSIDE,
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER,
        ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER,
        PIECHART_CENTER
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private boolean mWordWrapEnabled = false;

    /** Sets both alignments from the older position names, as the library does. */
    public void setPosition(LegendPosition newValue) {
        // The library puts the plain and INSIDE forms of LEFT_OF_CHART and RIGHT_OF_CHART at the
        // top, not the centre as here. It also sets orientation and drawing inside, which this
        // stub leaves out.
        String name = newValue.name();
        mVerticalAlignment = name.startsWith("ABOVE") ? LegendVerticalAlignment.TOP
                : name.startsWith("BELOW") ? LegendVerticalAlignment.BOTTOM : LegendVerticalAlignment.CENTER;
        mHorizontalAlignment = name.startsWith("LEFT") || name.endsWith("_LEFT") ? LegendHorizontalAlignment.LEFT
                : name.startsWith("RIGHT") || name.endsWith("_RIGHT") ? LegendHorizontalAlignment.RIGHT
                : LegendHorizontalAlignment.CENTER;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }
}
