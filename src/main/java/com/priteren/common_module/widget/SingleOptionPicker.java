/*
 * Shows a list as one wheel in the WheelPicker dialog. The wheel shows each option's
 * String.valueOf text, each value change updates selectedIndex, and submit reports that index with
 * its option.
 */
package com.priteren.common_module.widget;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A one-wheel picker over a list of options; submit hands the selected index and option to the
 * listener.
 */
public class SingleOptionPicker<T> extends WheelPicker {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> options;
    /**
     * An index into options, equal to the wheel's value since wheels start at 0.
     */
    private int selectedIndex;
    private NumberPicker wheel;
    private OnItemPickListener<T> onItemPickListener;

    public SingleOptionPicker(Activity activity, List<T> options) {
        super(activity);
        this.options = options;
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored; a valid one only moves the wheel if it is set before
        // show.
        if (index >= 0 && index < options.size()) {
            selectedIndex = index;
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        // An empty list gets no wheel, and onSubmit then reports nothing.
        if (options.isEmpty()) {
            return;
        }
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(options.get(i));
        }
        wheel = addWheel(row, texts, selectedIndex, null);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedIndex = newVal;
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && !options.isEmpty()) {
            // The option is read from the list at submit time, after the dialog has been
            // dismissed.
            onItemPickListener.onItemPicked(selectedIndex, options.get(selectedIndex));
        }
    }
}
