/*
 * Shows QMUITipDialog messages built with icon type 4. Without a View, the dialog stays open until
 * the user touches outside it; with a View, that View's postDelayed dismisses it 1500 ms later.
 * The overloads taking a resource id resolve it with ResourceUtil.getString and delegate to the
 * matching String overload.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.priteren.common_module.utils.ResourceUtil;

public class QMUIDialogUtil {

    public static void showTipDialog(Context context, String msg) {
        final QMUITipDialog loginSuccessDialog = new QMUITipDialog.Builder(context)
                .setIconType(4)
                .setTipWord(msg)
                .create();
        loginSuccessDialog.setCanceledOnTouchOutside(true);
        loginSuccessDialog.show();
    }

    public static void showTipDialog(Context context, String msg, View delayView) {
        final QMUITipDialog loginSuccessDialog = new QMUITipDialog.Builder(context)
                .setIconType(4)
                .setTipWord(msg)
                .create();
        // This variant does not set cancel-on-outside-touch, so closing relies on the posted
        // dismiss below.
        loginSuccessDialog.show();
        delayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginSuccessDialog.dismiss();
            }
        }, 1500);
    }

    public static void showTipDialog(Context context, int msgId) {
        showTipDialog(context, ResourceUtil.getString(context, msgId));
    }

    public static void showTipDialog(Context context, int msgId, View delayView) {
        showTipDialog(context, ResourceUtil.getString(context, msgId), delayView);
    }

}
