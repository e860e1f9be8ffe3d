/*
 * Builds and shows wheel-style pickers for a date and time, a single option from a list, a
 * timezone string, and an hour and minute, preselecting from a TextView's current text where one
 * is given. Each method configures a fresh picker with the shared primary colour and the cancel
 * and confirm labels, then calls show; the result arrives later in the picker's pick callback.
 * Some methods write the choice straight back to the TextView, others hand it to one of the
 * listener interfaces declared below and leave updating the view to the caller.
 */
package com.priteren.ai.hvacr.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.widget.DateTimePicker;
import com.priteren.ai.hvacr.widget.TimePicker;
import com.priteren.common_module.widget.SingleOptionPicker;

import java.util.List;

import com.priteren.common_module.utils.DateUtils;

/**
 * Holds only static helpers; each call builds its own picker, so nothing is shared between calls.
 */
public class PickerUtils {

    /**
     * 日期时间选择器，限定在起止范围内，结果写回文本框
     * @param mActivity
     * @param id
     * @param startSelect
     * @param endSelect
     */
    public static void onDateTimePicker(Activity mActivity, TextView id ,String startSelect , String endSelect ) {
        // The text is read by fixed offsets in the shape yyyy-MM-dd HH:mm: characters 0–3 give the
        // year, 5–6 the month, 8–9 the day, 11–12 the hour and 14–15 the minute. Text that is
        // empty or under 16 characters is replaced by the current date and time.
        String nowDate = id.getText().toString();
        if (TextUtils.isEmpty(nowDate) || nowDate.length() < 16) {
            nowDate = DateUtils.getTodayDate("yyyy-MM-dd HH:mm:ss");
        }
        int selectedYear = DateUtils.trimZero(nowDate.substring(0, 4));
        int selectedMonth = DateUtils.trimZero(nowDate.substring(5, 7));
        int selectedDay = DateUtils.trimZero(nowDate.substring(8, 10));
        int selectedHour = DateUtils.trimZero(nowDate.substring(11, 13));
        int selectedMinute = DateUtils.trimZero(nowDate.substring(14, 16));

        // The start bound falls back to now in the same way, so a missing start makes today the
        // earliest selectable day.
        if (TextUtils.isEmpty(startSelect) || startSelect.length() < 16) {
            startSelect = DateUtils.getTodayDate("yyyy-MM-dd HH:mm:ss");
        }
        int startYear = DateUtils.trimZero(startSelect.substring(0, 4));
        int startMonth = DateUtils.trimZero(startSelect.substring(5, 7));
        int startDay = DateUtils.trimZero(startSelect.substring(8, 10));
        int startHour = DateUtils.trimZero(startSelect.substring(11, 13));
        int startMinute = DateUtils.trimZero(startSelect.substring(14, 16));

        // Only the date of the end bound is read; the selectable time of day is fixed at 00:00 to
        // 23:59 below, whatever times the bounds carry.
        if (TextUtils.isEmpty(endSelect) || endSelect.length() < 16) {
            endSelect = DateUtils.getTodayDate("yyyy-MM-dd HH:mm:ss");
        }
        final int endYear = DateUtils.trimZero(endSelect.substring(0, 4));
        final int endMonth = DateUtils.trimZero(endSelect.substring(5, 7));
        final int endDay = DateUtils.trimZero(endSelect.substring(8, 10));

        final DateTimePicker picker = new DateTimePicker(mActivity, 3);
        picker.setDateRangeStart(startYear, startMonth, startDay);
        picker.setDateRangeEnd(endYear, endMonth, endDay);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setLabel("", "", "", "", "");
        // Preselects the value parsed from the field, or now when the field held no full date and
        // time.
        picker.setSelectedItem(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
        picker.setTextSize(16);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setResetWhileWheel(true);
        picker.setContentPadding(15, 15);
        picker.setCancelText(R.string.label_cancel);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setSubmitText(R.string.label_sure);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setDividerColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setCycleDisable(false);
        // On confirm the field gets year-month-day hour:minute, the same layout the offsets above
        // read. Reopening on the same field therefore preselects the last choice, as long as the
        // picker's strings keep month, day, hour and minute at two digits.
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                id.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        // Each wheel handler rebuilds the title from the value just wheeled plus the picker's
        // current selection on the other four wheels, so the title previews the pending date and
        // time before confirmation.
        picker.setOnWheelListener(new DateTimePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onHourWheeled(int index, String hour) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + hour + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + minute);
            }
        });
        picker.show();
    }

    /**
     * Before matching, the last two characters of the field text are dropped, so text "12ab" is
     * matched against the options as "12". The text must therefore be empty or at least two
     * characters long, or substring throws.
     */
    public static void onSinglePicker(Activity mActivity, TextView id ,List<String> options , MyPickClickListener myPickClickListener) {
        SingleOptionPicker<String> picker = new SingleOptionPicker<String>(mActivity, options);
        picker.setDividerVisible(true);
        picker.setCycleDisable(true);

        String mTemp = id.getText().toString();
        if (!TextUtils.isEmpty(mTemp)) {
            mTemp = mTemp.substring(0, mTemp.length() - 2);
        }
        if (!TextUtils.isEmpty(mTemp)) {
            // Only an exact match selects an option; with no match the picker's default selection
            // stands.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).equals(mTemp)) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            // Reached when the field is empty or held exactly two characters, which leaves nothing
            // after the strip.
            picker.setSelectedIndex(0);
        }
        picker.setLabelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextSize(16);
        picker.setContentPadding(15, 10);
        picker.setCancelText(R.string.label_cancel);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setSubmitText(R.string.label_sure);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setDividerVisible(false);
        // The title shows the first and last option as the range, so options must not be empty.
        picker.setTitleText(mActivity.getString(R.string.set_range) + options.get(0) + "~" + options.get(options.size() - 1));
        picker.setTopLineColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTopBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setTitleTextColor(mActivity.getResources().getColor(R.color.black));
        // Only the item string reaches the listener; the TextView is not updated here, and with a
        // null listener the choice is dropped.
        picker.setOnItemPickListener(new SingleOptionPicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (myPickClickListener != null) {
                    myPickClickListener.onPickClick(item);
                }
            }
        });
        picker.show();
    }

    /**
     * Matches by containment rather than equality, and without stripping a suffix. The first
     * option whose text contains the whole field text is selected, so field "AB" selects "xABy" if
     * it comes before any other option containing "AB".
     */
    public static void onSinglePickerTimezone(Activity mActivity, TextView id ,List<String> options) {
        SingleOptionPicker<String> picker = new SingleOptionPicker<String>(mActivity, options);
        picker.setDividerVisible(true);
        picker.setCycleDisable(true);

        String mTemp = id.getText().toString();
        if (!TextUtils.isEmpty(mTemp)) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).contains(mTemp)) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            // An empty field preselects the first option; a non-empty field with no containing
            // option leaves the picker's default.
            picker.setSelectedIndex(0);
        }
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setLabelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextSize(16);
        picker.setContentPadding(15, 10);
        picker.setCancelText(R.string.label_cancel);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setSubmitText(R.string.label_sure);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setDividerColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTopLineColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTopBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setTitleTextColor(mActivity.getResources().getColor(R.color.black));
        // The chosen option is written straight back to the field, so the next call finds it again
        // through the containment match.
        picker.setOnItemPickListener(new SingleOptionPicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                id.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Preselects selectHour and selectMinute directly; no TextView is read or written.
     */
    public static void onTimePicker(Activity mActivity, int selectHour,int selectMinute, MyPickClickListener myPickClickListener) {

        TimePicker picker = new TimePicker(mActivity, 3);
        picker.setSelectedItem(selectHour, selectMinute);
        picker.setTextSize(16);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setResetWhileWheel(true);
        picker.setContentPadding(15, 15);
        picker.setShowTitle(false);
        picker.setLabelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setLabel(mActivity.getString(R.string.hour),mActivity.getString(R.string.minute));
        picker.setCancelText(R.string.label_cancel);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setSubmitText(R.string.label_sure);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setDividerColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setCycleDisable(false);
        picker.setTopLineColor(mActivity.getResources().getColor(R.color.colorPrimary));
        // The listener receives hour and minute joined as "hour:minute" in a single string, in
        // whatever width the picker supplies.
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                if (myPickClickListener != null) {
                    myPickClickListener.onPickClick(hour + ":" + minute);
                }
            }
        });
        picker.show();
    }

    /**
     * 单项选择器，回调选中的下标和内容
     * @param mActivity
     * @param id
     * @param options
     * @param myPickClickListener2
     */
    public static void onSinglePicker(Activity mActivity, TextView id, List<String> options, MyPickClickListener2 myPickClickListener2) {
        // Same preselection as the MyPickClickListener overload: the field's last two characters
        // are stripped and the rest must equal an option exactly.
        SingleOptionPicker<String> picker = new SingleOptionPicker<String>(mActivity, options);
        picker.setDividerVisible(true);
        picker.setCycleDisable(true);

        String mTemp = id.getText().toString();
        if (!TextUtils.isEmpty(mTemp)) {
            mTemp = mTemp.substring(0, mTemp.length() - 2);
        }
        if (!TextUtils.isEmpty(mTemp)) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).equals(mTemp)) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLabelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextSize(16);
        picker.setContentPadding(15, 10);
        picker.setCancelText(R.string.label_cancel);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setSubmitText(R.string.label_sure);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setDividerVisible(false);
        picker.setTitleText(mActivity.getString(R.string.set_range) + options.get(0) + "~" + options.get(options.size() - 1));
        picker.setTopLineColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTopBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setTitleTextColor(mActivity.getResources().getColor(R.color.black));
        // Unlike that overload, the listener also receives the option's index in options, so
        // callers can map the choice back without searching the list.
        picker.setOnItemPickListener(new SingleOptionPicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (myPickClickListener2 != null) {
                    myPickClickListener2.onPickClick(index, item);
                }
            }
        });
        picker.show();
    }

    /**
     * Matches the whole field text against the options with no suffix stripping, so a field that
     * already holds an option verbatim is preselected.
     */
    public static void onSinglePicker(Activity mActivity, TextView id , List<String> options , boolean isShowRang, MyPickClickListener2 myPickClickListener2) {
        SingleOptionPicker<String> picker = new SingleOptionPicker<String>(mActivity, options);
        picker.setDividerVisible(true);
        picker.setCycleDisable(true);

        String mTemp = id.getText().toString();
        if (!TextUtils.isEmpty(mTemp)) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).equals(mTemp)) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLabelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextSize(16);
        picker.setContentPadding(15, 10);
        picker.setCancelText(R.string.label_cancel);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setSubmitText(R.string.label_sure);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setDividerVisible(false);
        // The range title is set only when isShowRang is true; otherwise no title is set here.
        if(isShowRang){
            picker.setTitleText(mActivity.getString(R.string.set_range) + options.get(0) + "~" + options.get(options.size() - 1));
        }

        picker.setTopLineColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setTopBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setBackgroundColor(mActivity.getResources().getColor(R.color.btn_press));
        picker.setTitleTextColor(mActivity.getResources().getColor(R.color.black));
        // As in the other MyPickClickListener2 overload, updating the TextView is left to the
        // caller.
        picker.setOnItemPickListener(new SingleOptionPicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if(myPickClickListener2 != null){
                    myPickClickListener2.onPickClick(index,item);
                }
            }
        });
        picker.show();
    }


    /**
     * Receives the picked option text, or for onTimePicker the joined "hour:minute" string.
     */
    public interface MyPickClickListener{
        void onPickClick(String selectItem);
    }

    /**
     * Receives the picked option's position in the options list along with its text.
     */
    public interface MyPickClickListener2 {
        void onPickClick(int selectIndex, String selectItem);
    }

    /**
     * Receives the five date and time parts unjoined, as strings exactly as DateTimePicker
     * delivers them.
     */
    public interface MyPickClickListener3 {
        void onPickClick(String year, String month, String day, String hour, String minute);
    }

    /**
     * 时间选择器 有回调
     * @param mActivity
     */
    public static void onDateTimePicker(Activity mActivity, TextView id ,MyPickClickListener3 listener) {
        // Parses the field with the same fixed offsets and fallback to now as the bounded
        // overload, but takes no bounds from the caller.
        String nowDate = id.getText().toString();
        if (TextUtils.isEmpty(nowDate) || nowDate.length() < 16) {
            nowDate = DateUtils.getTodayDate("yyyy-MM-dd HH:mm:ss");
        }
        int selectedYear = DateUtils.trimZero(nowDate.substring(0, 4));
        int selectedMonth = DateUtils.trimZero(nowDate.substring(5, 7));
        int selectedDay = DateUtils.trimZero(nowDate.substring(8, 10));
        int selectedHour = DateUtils.trimZero(nowDate.substring(11, 13));
        int selectedMinute = DateUtils.trimZero(nowDate.substring(14, 16));

        final DateTimePicker picker = new DateTimePicker(mActivity, 3);
        // The range is built around the preselected year: a year Y allows January 1 of Y−5 through
        // December 31 of Y+5.
        picker.setDateRangeStart(selectedYear - 5, 1, 1);
        picker.setDateRangeEnd(selectedYear + 5, 12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setLabel("", "", "", "", "");
        picker.setSelectedItem(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
        picker.setTextSize(16);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setResetWhileWheel(true);
        picker.setContentPadding(15, 15);
        picker.setCancelText(R.string.label_cancel);
        picker.setCancelTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setSubmitText(R.string.label_sure);
        picker.setSubmitTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setDividerColor(mActivity.getResources().getColor(R.color.colorPrimary));
        picker.setCycleDisable(false);
        // Confirmed values go only to the listener, unjoined. The TextView is not written, so
        // reopening preselects the field's old text unless the caller updates it.
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                if (listener != null){
                    listener.onPickClick(year, month, day, hour, minute);
                }
            }
        });
        // The title preview works as in the bounded overload, combining the wheeled value with the
        // other current selections.
        picker.setOnWheelListener(new DateTimePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day + " " + picker.getSelectedHour() + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onHourWheeled(int index, String hour) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + hour + ":" + picker.getSelectedMinute());
            }

            @Override
            public void onMinuteWheeled(int index, String minute) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + " " + picker.getSelectedHour() + ":" + minute);
            }
        });
        picker.show();
    }
}
