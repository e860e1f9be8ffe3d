package com.priteren.common_module.log;

import android.util.Log;

/**
 * Static log facade of the module; messages are String.format patterns.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void e(Throwable throwable, String message, Object... args) {
        Log.e(TAG, message == null ? "" : (args.length == 0 ? message : String.format(message, args)), throwable);
    }
}
