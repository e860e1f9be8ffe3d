package com.priteren.ai.hvacr.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list in a popup window, for the scene and probe pickers. A tap outside closes it.
 */
public class SpinnerPopWindow extends PopupWindow {

    /** Drop-down under the anchor's left edge. */
    public static final int MODE_LEFT = 0;
    /** Drop-down centred under the anchor. */
    public static final int MODE_CENTER = 1;
    /** Drop-down under the anchor's right edge. */
    public static final int MODE_RIGHT = 2;

    private int mode = MODE_LEFT;

    private SpinnerPopWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public static SpinnerPopWindow create(Context context, int width, int height, ListAdapter adapter,
                                          AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return new SpinnerPopWindow(listView, width, height);
    }

    /** 0: no animation; any other value: the platform's drop-down animation. */
    public void setAnimStyle(int animStyle) {
        setAnimationStyle(animStyle == 0 ? 0 : android.R.style.Animation_Dialog);
    }

    /** MODE_LEFT, MODE_CENTER or MODE_RIGHT: where the list opens under its anchor. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void showAsDropDown(View anchor) {
        int xoff = 0;
        if (mode == MODE_CENTER) {
            xoff = (anchor.getWidth() - getWidth()) / 2;
        } else if (mode == MODE_RIGHT) {
            xoff = anchor.getWidth() - getWidth();
        }
        super.showAsDropDown(anchor, xoff, 0);
    }
}
