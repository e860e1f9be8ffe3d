// Stand-in for MPAndroidChart 3.0.x (not served by any registry): maps chart values to pixels of the
// content rectangle and back (a plain linear mapping, no zoom or pan matrix).
package com.github.mikephil.charting.utils;

public class Transformer {

    protected ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mDeltaX = 1f;
    private float mYMin = 0f;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    /** Turns value pairs (x, y, x, y, ...) into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) / mDeltaX * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) / mDeltaY * mViewPortHandler.contentHeight();
        }
    }

    /** Turns pixel pairs (x, y, x, y, ...) into value pairs in place. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            float w = mViewPortHandler.contentWidth();
            float h = mViewPortHandler.contentHeight();
            pixels[i] = mXMin + (w == 0f ? 0f : (pixels[i] - mViewPortHandler.contentLeft()) / w * mDeltaX);
            pixels[i + 1] = mYMin + (h == 0f ? 0f : (mViewPortHandler.contentBottom() - pixels[i + 1]) / h * mDeltaY);
        }
    }
}
