/*
 * A text view that paints a filled circle behind its centred white text and repaints in a darker
 * blue while it is pressed.
 */
package com.priteren.ai.hvacr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round button: a filled circle with its text in the middle, pressed darker.
 */
public class CircleButton extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is chosen on every draw from the current pressed state.
        mPaint.setColor(isPressed() ? 0xFF0D4C8F : 0xFF1E6EC8);
        // The radius is half the smaller side, so the circle stays whole in a view that is not
        // square; for example, a 200×120 view gets radius 60.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        // The circle is painted before super.onDraw, so the text lands on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without invalidate the pressed colour would not show until some other redraw, because
        // onDraw reads isPressed only when it runs.
        invalidate();
    }
}
