/*
 * Five wheels, year to minute, share parallel arrays indexed 0 to 4: range bounds, selected
 * values, labels and wheel views. makeWheels builds the wheels, and refresh fills each one with
 * the values that range allows, given the wheels above it. When a wheel moves, its value is
 * stored, the lower wheels are clamped or reset, and the wheel listener is told. onSubmit hands
 * the five values on as text.
 */
package com.priteren.ai.hvacr.widget;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.priteren.common_module.widget.WheelPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Five wheels (year, month, day, hour, minute) kept inside a date range and a time range. A wheel
 * offers only what its upper wheels leave in range, with each month's real day count. The values
 * are handed on as text, the year with four digits and the rest with two.
 */
public class DateTimePicker extends WheelPicker {

    /** 24-hour wheels, the mode the app asks for. */
    public static final int HOUR_24 = 3;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);

        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    /**
     * The range setters only write these arrays; the wheels see new bounds the next time refresh
     * runs, at makeWheels or on a wheel move.
     */
    private final int[] start = {1970, 1, 1, 0, 0};
    private final int[] end = {2100, 12, 31, 23, 59};
    /**
     * Holds real values, not wheel indexes; a wheel's index is its value minus the low end of its
     * current range.
     */
    private final int[] selected = new int[5];
    private final String[] labels = {"", "", "", "", ""};
    /**
     * Each slot stays null until makeWheels runs; refresh skips null wheels and still clamps the
     * values.
     */
    private final NumberPicker[] wheels = new NumberPicker[5];
    private OnYearMonthDayTimePickListener onDateTimePickListener;
    private OnWheelListener onWheelListener;

    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        // Defaults to the current moment; Calendar months are 0-based, hence the +1.
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setDateRangeStart(int year, int month, int day) {
        start[0] = year;
        start[1] = month;
        start[2] = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        end[0] = year;
        end[1] = month;
        end[2] = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        start[3] = hour;
        start[4] = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        end[3] = hour;
        end[4] = minute;
    }

    public void setLabel(String year, String month, String day, String hour, String minute) {
        labels[0] = year;
        labels[1] = month;
        labels[2] = day;
        labels[3] = hour;
        labels[4] = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    /**
     * The lowest and highest value of a wheel, given the values of the wheels above it. The
     * range's start and end bound a wheel only where every upper wheel stands on them.
     */
    private int[] range(int column) {
        boolean atStart = true;
        boolean atEnd = true;
        // Date wheels are bound by the range only when all date wheels above them sit on the
        // bound. The hour wheel ignores the date, so its start and end bounds always apply. The
        // minute wheel is bound only when the hour sits on its bound.
        for (int i = 0; i < column; i++) {
            // the date's bounds do not bind the time wheels
            if (i == 3 || column < 3) {
                atStart &= selected[i] == start[i];
                atEnd &= selected[i] == end[i];
            }
        }
        // Unbounded limits per wheel; the year never uses them because column 0 always takes the
        // range's start and end.
        int[] full = {Integer.MIN_VALUE, 1, 1, 0, 0};
        // The day limit is the real length of the selected month, e.g. 29 for February 2024.
        int[] top = {Integer.MAX_VALUE, 12, daysInMonth(selected[0], selected[1]), 23, 59};
        // Example: with a range start of 2020-03-15, year 2020 and month 3 give a day wheel
        // starting at 15, while month 4 starts at 1.
        int low = column == 0 || atStart ? start[column] : full[column];
        int high = column == 0 || atEnd ? Math.min(end[column], top[column]) : top[column];
        // If the bounds cross, for example an end day below the start day, the wheel still gets
        // exactly one value.
        return new int[]{low, Math.max(low, high)};
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first stops leftover fields such as day 31 from rolling the date into the next
        // month; day 1 plus getActualMaximum gives, e.g., 28 for February 2023.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Brings the wheels from the given one down back into range, resetting them when asked to. */
    private void refresh(int from, boolean reset) {
        // The columns must go top-down, because each range reads the already clamped values of the
        // wheels above it.
        for (int column = from; column < 5; column++) {
            int[] range = range(column);
            // Reset jumps to the lowest allowed value; otherwise the value is clamped, e.g. day 31
            // becomes 28 on a move to February 2023.
            selected[column] = reset ? range[0] : Math.max(range[0], Math.min(range[1], selected[column]));
            if (wheels[column] != null) {
                // Entry i shows the value range[0] + i, so index and value map one to one.
                String[] texts = new String[range[1] - range[0] + 1];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = format(column, range[0] + i);
                }
                setWheelValues(wheels[column], texts, selected[column] - range[0]);
            }
        }
    }

    private static String format(int column, int value) {
        // The year is shown without padding and the other fields with two digits; Locale.ENGLISH
        // keeps the digits ASCII.
        return String.format(Locale.ENGLISH, column == 0 ? "%d" : "%02d", value);
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        for (int column = 0; column < 5; column++) {
            final int wheelColumn = column;
            // The single empty entry is only a placeholder; refresh(0, false) at the end fills the
            // real values.
            wheels[column] = addWheel(row, new String[]{""}, 0, labels[column]);
            wheels[column].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // newVal is an index. The upper wheels have not changed since this wheel was
                    // filled, so range gives the same low end that the index counts from.
                    selected[wheelColumn] = range(wheelColumn)[0] + newVal;
                    // Lower wheels are reset to their lowest value or only clamped, according to
                    // the inherited resetWhileWheel flag.
                    refresh(wheelColumn + 1, resetWhileWheel);
                    onWheeled(wheelColumn, newVal, format(wheelColumn, selected[wheelColumn]));
                }
            });
        }
        // Clamps the starting selection without resetting it, so the current time or a
        // setSelectedItem value shows if it is in range.
        refresh(0, false);
    }

    private void onWheeled(int column, int index, String value) {
        if (onWheelListener == null) {
            return;
        }
        if (column == 0) {
            onWheelListener.onYearWheeled(index, value);
        } else if (column == 1) {
            onWheelListener.onMonthWheeled(index, value);
        } else if (column == 2) {
            onWheelListener.onDayWheeled(index, value);
        } else if (column == 3) {
            onWheelListener.onHourWheeled(index, value);
        } else {
            onWheelListener.onMinuteWheeled(index, value);
        }
    }

    public String getSelectedYear() {
        return format(0, selected[0]);
    }

    public String getSelectedMonth() {
        return format(1, selected[1]);
    }

    public String getSelectedDay() {
        return format(2, selected[2]);
    }

    public String getSelectedHour() {
        return format(3, selected[3]);
    }

    public String getSelectedMinute() {
        return format(4, selected[4]);
    }

    @Override
    protected void onSubmit() {
        // The values are sent as the same padded text the getters return.
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay(),
                    getSelectedHour(), getSelectedMinute());
        }
    }
}
