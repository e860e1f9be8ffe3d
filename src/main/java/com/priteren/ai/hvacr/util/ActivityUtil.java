package com.priteren.ai.hvacr.util;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Whether a screen is the one the user sees: BLE callbacks are only handled by the resumed screen.
 */
public class ActivityUtil {

    public static boolean isForeground(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }
        return !activity.isFinishing();
    }
}
