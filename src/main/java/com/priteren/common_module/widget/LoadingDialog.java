/*
 * Builds a spinner-and-message row in code and shows it through the Dialog it extends. create
 * returns a dialog the caller still has to show, and setMessage can change the text while it
 * shows.
 */
package com.priteren.common_module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Busy indicator: a spinner with a message line.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept so setMessage can change the text after construction.
     */
    private final TextView mMessageView;

    private LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels, truncated: at density 2.0 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        // Left padding only, to part the text from the spinner.
        mMessageView.setPadding(padding, 0, 0, 0);
        layout.addView(mMessageView);
        setContentView(layout);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public static LoadingDialog create(Context context, CharSequence message) {
        LoadingDialog dialog = create(context);
        dialog.setMessage(message);
        return dialog;
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }
}
