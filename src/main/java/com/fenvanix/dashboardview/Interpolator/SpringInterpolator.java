/*
 * Eases animation progress with a decaying sine that overshoots and settles near 1; at t=0 it
 * gives 2^0·sin(-π/2)+1 = 0 for any nonzero tension.
 */
package com.fenvanix.dashboardview.Interpolator;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private final float mTension;

    public SpringInterpolator() {
        mTension = 0.4f;
    }

    public SpringInterpolator(float tension) {

        mTension = tension;
    }


    @Override
    public float getInterpolation(float t) {
        return (float) (Math.pow(2d, -10f * t) * Math.sin((t - mTension / 4f) * (2d * Math.PI) / mTension) + 1d);
    }
}
