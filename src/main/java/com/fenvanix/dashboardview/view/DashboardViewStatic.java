package com.fenvanix.dashboardview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gauge of DashboardViewNumNone (arc, tick bands, limit markers) without the animation: a new
 * percent is shown at once.
 */
public class DashboardViewStatic extends DashboardViewNumNone {

    public DashboardViewStatic(Context context) {
        this(context, null);
    }

    public DashboardViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * percent is on a 0–100 scale, as in DashboardViewNumNone; values above 100 draw the full sweep.
     */
    @Override
    public void setPercent(int percent) {
        lastProgress = percent;
        animatedProgress = percent;
        invalidate();
    }
}
