/*
 * Builds the bottom dialog of the wheel pickers anew on each show. It holds a top bar of cancel,
 * title and submit, a 1px line, and a row that the subclass fills in makeWheels through addWheel.
 * The setters mostly store values that the next show reads; setTitleText also updates a title
 * already built. Cancel only dismisses, while submit dismisses and then calls onSubmit so the
 * subclass reports its selection.
 */
package com.priteren.common_module.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The bottom dialog shared by the wheel pickers (SingleOptionPicker, widget.DateTimePicker and
 * widget.TimePicker): a top bar with cancel, title and submit, and a row of NumberPicker wheels
 * that each picker fills. Submit hands the choice to the picker's listener.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    /**
     * When true, wheels stop at both ends instead of wrapping; applied in setWheelValues.
     */
    protected boolean cycleDisable = true;
    protected boolean resetWhileWheel = true;
    private Dialog dialog;
    /**
     * Set only by show, so before the first show setTitleText just stores the text.
     */
    private TextView titleView;
    private CharSequence titleText = "";
    private CharSequence cancelText;
    private CharSequence submitText;
    /**
     * In sp: converted to pixels for the wheels and passed as sp to the labels.
     */
    private int textSize = 16;
    private int textColor = Color.BLACK;
    private int labelTextColor = Color.BLACK;
    private int titleTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private boolean dividerVisible = true;
    private int topLineColor = Color.LTGRAY;
    private int topBackgroundColor = Color.WHITE;
    private int backgroundColor = Color.WHITE;
    private boolean showTitle = true;
    private boolean useWeight = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Both paddings are dp values, converted in show.
     */
    private int paddingHorizontal;
    private int paddingVertical;

    /**
     * Cancel and submit default to the platform's cancel and OK texts.
     */
    protected WheelPicker(Activity activity) {
        this.activity = activity;
        cancelText = activity.getString(android.R.string.cancel);
        submitText = activity.getString(android.R.string.ok);
    }

    /** Adds the wheels to the row. */
    protected abstract void makeWheels(LinearLayout row);

    /** Hands the selection to the listener. */
    protected abstract void onSubmit();

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelText(int textRes) {
        cancelText = activity.getString(textRes);
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitText(int textRes) {
        submitText = activity.getString(textRes);
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /** Padding of the wheel row, in dp. */
    public void setContentPadding(int leftRight, int topBottom) {
        paddingHorizontal = leftRight;
        paddingVertical = topBottom;
    }

    private int dp(int value) {
        // Truncates: 10dp at density 2.75 gives 27.5, kept as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * A wheel over the given texts at the given index, followed by its label when there is one;
     * wheels of one row are parted by a divider line.
     */
    protected NumberPicker addWheel(LinearLayout row, String[] values, int index, String label) {
        // A 1px divider goes before each wheel once the row has a child, when dividers are
        // visible. With labels, it lands between a label and the next wheel.
        if (dividerVisible && row.getChildCount() > 0) {
            View divider = new View(activity);
            divider.setBackgroundColor(dividerColor);
            row.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        NumberPicker wheel = new NumberPicker(activity);
        // Keeps the wheel's text field from taking focus, so values are picked by scrolling rather
        // than typing.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextColor(textColor);
        // The wheel's setTextSize takes pixels, hence the sp conversion here.
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
        setWheelValues(wheel, values, index);
        // With useWeight, wheels share the row width equally; without it, each is as wide as its
        // content.
        row.addView(wheel, useWeight ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (label != null && label.length() > 0) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            labelView.setTextColor(labelTextColor);
            // The label sets its size in sp directly, so it matches the wheel text.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.addView(labelView);
        }
        return wheel;
    }

    /** Puts new texts on a wheel and selects the index (kept inside them). */
    protected void setWheelValues(NumberPicker wheel, String[] values, int index) {
        // Clearing the old texts before changing the range keeps setMaxValue from indexing an
        // older, shorter array with the new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // values must not be empty: a max of -1 makes NumberPicker throw.
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // Clamps the index into range: with five values, 9 selects 4 and -2 selects 0.
        wheel.setValue(Math.max(0, Math.min(values.length - 1, index)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = topText(cancelText, cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = topText(titleText, titleTextColor);
        // INVISIBLE rather than GONE, so the title still takes its weighted space and cancel and
        // submit stay at the edges.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
        TextView submit = topText(submitText, submitTextColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog even if the listener opens another screen or
                // throws.
                dismiss();
                onSubmit();
            }
        });
        top.addView(cancel);
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top);

        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        // The height of 1 is in pixels, not dp.
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        // The stored dp paddings become pixels only here, so setContentPadding must be called
        // before show.
        row.setPadding(dp(paddingHorizontal), dp(paddingVertical), dp(paddingHorizontal), dp(paddingVertical));
        // The subclass adds its wheels now, when the cycle, size, colour and weight settings are
        // final for this show.
        makeWheels(row);
        root.addView(row);

        // A new dialog is made on each show; dismiss acts only on the latest one.
        dialog = new Dialog(activity);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width at the bottom of the screen, as tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView topText(CharSequence text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), dp(10), dp(12), dp(10));
        return view;
    }

    public void dismiss() {
        // Does nothing before the first show, when there is no dialog yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
