package com.priteren.common_module.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A chronometer on the wall clock: the base is a System.currentTimeMillis() value (a start time
 * to count up from, or an end time to count down to). While started it calls its listener once a
 * second, and the listener writes the text.
 */
public class MyChronometer extends AppCompatTextView {

    public interface OnChronometerTickListener {
        void onChronometerTick(MyChronometer chronometer);
    }

    private long mBase;
    private boolean mRunning;
    private OnChronometerTickListener mOnChronometerTickListener;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                dispatchChronometerTick();
                postDelayed(this, 1000);
            }
        }
    };

    public MyChronometer(Context context) {
        super(context);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBase(long base) {
        mBase = base;
        dispatchChronometerTick();
    }

    public long getBase() {
        return mBase;
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mOnChronometerTickListener = listener;
    }

    public void start() {
        removeCallbacks(mTickRunnable);
        mRunning = true;
        post(mTickRunnable);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void dispatchChronometerTick() {
        if (mOnChronometerTickListener != null) {
            mOnChronometerTickListener.onChronometerTick(this);
        }
    }
}
