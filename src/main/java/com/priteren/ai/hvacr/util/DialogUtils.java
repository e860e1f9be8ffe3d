package com.priteren.ai.hvacr.util;

import android.app.Dialog;
import android.content.Context;

import com.priteren.common_module.widget.LoadingDialog;

/**
 * 加载对话框
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String message) {
        LoadingDialog dialog = LoadingDialog.create(context);
        dialog.setMessage(message);
        return dialog;
    }
}
