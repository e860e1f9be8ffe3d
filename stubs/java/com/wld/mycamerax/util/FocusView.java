// Stand-in for the focus mark of the mycamerax library (not served by any registry): a square
// drawn where the camera focused, green when focus succeeded and red when it failed; it hides
// itself after a second.
package com.wld.mycamerax.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        setVisibility(INVISIBLE);
    }

    /** Focus succeeded at (x, y) of the preview: the mark is centred there, green. */
    public void f(int x, int y) {
        setX(x - getWidth() / 2f);
        setY(y - getHeight() / 2f);
        show(Color.GREEN);
    }

    /** Focus failed: the mark shows red where it stands. */
    public void b() {
        show(Color.RED);
    }

    private void show(int color) {
        paint.setColor(color);
        setVisibility(VISIBLE);
        invalidate();
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(2f, 2f, getWidth() - 2f, getHeight() - 2f, paint);
    }
}
