/*
 * Shows a centred dialog with the safety help layout, 90 percent of the screen width wide, which
 * closes when its tv_close view is tapped.
 */
package com.priteren.ai.hvacr.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;

/**
 * 安全帮助对话框
 *
 */
public class SafetyHelpDialog {

    public static void showDialog(Context context) {
        // Declared final so the close listener can dismiss this same dialog.
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_safety_help, null);
        TextView close = contentView.findViewById(R.id.tv_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // The view has layout params only after setContentView attaches it, so this must follow
        // that call; on a 1080-pixel-wide screen the width becomes 972 pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);  //可设置dialog的位置
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);//添加动画

        dialog.show();
    }

}
