package com.priteren.common_module.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper: the message shows on the application context, so it outlives the calling screen.
 */
public class ToastUtil {

    public static void showToast(Context context, CharSequence message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageResId) {
        showToast(context, context.getString(messageResId));
    }

    public static void showLongToast(Context context, CharSequence message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
