/*
 * Two wheels of two-digit text, hours 00-23 and minutes 00-59, whose indexes equal their values.
 * The value-change listeners store the selection, and onSubmit hands both values on as padded
 * text.
 */
package com.priteren.ai.hvacr.widget;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.priteren.common_module.widget.WheelPicker;

import java.util.Locale;

/**
 * Two wheels, hour (0-23) and minute (0-59); submit hands both on as two-digit text.
 */
public class TimePicker extends WheelPicker {

    /** 24-hour wheels, the mode the app asks for. */
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    /**
     * Starts at 0, so the wheels open at 00:00 unless setSelectedItem is called before makeWheels.
     */
    private int selectedHour;
    private int selectedMinute;
    private String hourLabel = "";
    private String minuteLabel = "";
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int timeMode) {
        super(activity);
    }

    /**
     * Takes effect on the wheels only when called before makeWheels; a call afterwards changes
     * what submit sends without moving the wheels.
     */
    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setLabel(String hour, String minute) {
        hourLabel = hour;
        minuteLabel = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    /**
     * Entry i is i with two digits, so the wheel index is the number itself.
     */
    private static String[] numbers(int count) {
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = String.format(Locale.ENGLISH, "%02d", i);
        }
        return texts;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        NumberPicker hourWheel = addWheel(row, numbers(24), selectedHour, hourLabel);
        // Read back from the wheel so the stored hour matches what the wheel actually shows.
        selectedHour = hourWheel.getValue();
        hourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The new index is the hour itself, because the entries start at 00.
                selectedHour = newVal;
            }
        });
        NumberPicker minuteWheel = addWheel(row, numbers(60), selectedMinute, minuteLabel);
        selectedMinute = minuteWheel.getValue();
        minuteWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMinute = newVal;
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            // Pads both values again, e.g. 7 and 5 become "07" and "05".
            onTimePickListener.onTimePicked(String.format(Locale.ENGLISH, "%02d", selectedHour),
                    String.format(Locale.ENGLISH, "%02d", selectedMinute));
        }
    }
}
