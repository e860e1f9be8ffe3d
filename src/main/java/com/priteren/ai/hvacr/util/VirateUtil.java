package com.priteren.ai.hvacr.util;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动: the alarm vibration of the device screens.
 */
public class VirateUtil {

    /**
     * pattern: off/on times in ms; repeat: index in pattern to repeat from, -1 plays it once.
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void virateCancle(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
