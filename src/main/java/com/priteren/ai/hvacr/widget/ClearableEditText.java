/*
 * An edit field that puts a clear mark in its end compound-drawable slot whenever it holds text. A
 * text watcher toggles the mark on each change, and onTouchEvent turns a release over the mark
 * into emptying the field.
 */
package com.priteren.ai.hvacr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that shows a clear mark at its end while it holds text; a tap on the mark empties it.
 */
public class ClearableEditText extends AppCompatEditText {

    private final Drawable mClearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A platform drawable, so the mark needs no resource of the app.
        mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The bounds are half the intrinsic size. setCompoundDrawables uses these bounds as they
        // are, and onTouchEvent sizes its hit area from the same width.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth() / 2, mClearDrawable.getIntrinsicHeight() / 2);
        // Run once here so text already set from XML attributes shows the mark at once.
        updateClearMark();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText, so the mark appears with the first
                // character and goes with the last.
                updateClearMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearMark() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the end slot changes; the other three slots are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger release counts, only while the mark is shown, and only at x at or right of
        // the mark's left edge. For example, with width 400, right padding 20 and mark width 24,
        // any x ≥ 356 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // Emptying the text fires the watcher, which removes the mark; the event is consumed
            // so the field does not also act on the tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
