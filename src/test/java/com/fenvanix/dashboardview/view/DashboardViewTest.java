/*
 * Checks how a gauge view turns a percent into the sweep of its progress arc. A recording Canvas
 * collects the sweep of every drawArc call, and progressSweep passes that canvas to the view and
 * reads the second arc drawn. After setPercent(50) and two seconds of main looper time, the sweep
 * must be 120 degrees, and it must stay 120 on a second draw. On a static gauge, 105 percent must
 * stop at 240 degrees and 0 percent must give no sweep.
 */
package com.fenvanix.dashboardview.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashboardViewTest {

    /** Records the sweep of each arc drawn. */
    private static class ArcCanvas extends Canvas {
        final List<Float> sweeps = new ArrayList<>();

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweeps.add(sweepAngle);
        }
    }

    /**
     * Any view passed here is drawn through drawProgressArc. The method returns 0 when fewer than
     * two arcs were drawn, so a view that draws no progress arc reads as empty.
     */
    private static float progressSweep(DashboardViewNumNone view) {
        ArcCanvas canvas = new ArcCanvas();
        view.drawProgressArc(canvas);
        return canvas.sweeps.size() > 1 ? canvas.sweeps.get(1) : 0f;
    }

    @Test
    public void percentMapsOntoTheSweepAndOverRangeStopsAtItsEnd() {
        DashboardView view = new DashboardView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);

        view.setPercent(50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(50f, view.lastProgress, 0f);
        assertEquals(120f, progressSweep(view), 0.01f);
        // a second redraw shows the same arc
        assertEquals(120f, progressSweep(view), 0.01f);

        DashboardViewStatic gauge = new DashboardViewStatic(RuntimeEnvironment.getApplication());
        gauge.layout(0, 0, 400, 400);
        gauge.setPercent(105);
        // Since 50 percent gives 120 degrees, each percent is worth 2.4 degrees. Uncapped, 105
        // would give 105 * 2.4 = 252; the assertion holds it at the 240 that 100 percent reaches.
        assertEquals(240f, progressSweep(gauge), 0.01f);
        gauge.setPercent(0);
        assertEquals(0f, progressSweep(gauge), 0f);
    }
}
