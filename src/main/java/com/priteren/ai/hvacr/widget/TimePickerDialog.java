/*
 * Dialog fragment that lets the user pick a date and a 24-hour time and reports the result through
 * a listener. onCreateDialog first builds the styled, full-width, centred dialog and then binds
 * its pickers and buttons, presetting them from a date given with setSelectedDateTime. The sure
 * button assembles a Date from the picker fields and passes it to onAcceptClick; the cancel button
 * calls onCancelClick.
 */
package com.priteren.ai.hvacr.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.priteren.ai.hvacr.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {


    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private TextView mTvCancel, mTvSure;

    private OnTimePickerClickListener mOnTimePickerClickListener;
    /**
     * Read only while the dialog is created, so setSelectedDateTime must be called before the
     * fragment is shown; when null the pickers are left as inflated.
     */
    private Date selectedDateTime;

    /**
     * 初始化Dialog
     */
    @NonNull
    private Dialog getConfiguredDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomTimePickerDialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.CustomDialog_style;
        dialog.setContentView(R.layout.layout_custom_time_picker_dialog);
        // Outside touches cancel the dialog without going through onClick, so the listener's
        // onCancelClick is not called in that case.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 初始化数据和View
     */
    private void initDataAndView(Dialog dialog) {
        mDatePicker = dialog.findViewById(R.id.dp_choose_date);
        mTimePicker = dialog.findViewById(R.id.dp_choose_time);
        mTimePicker.setIs24HourView(true);
        mTvCancel = dialog.findViewById(R.id.tv_cancel);
        mTvSure = dialog.findViewById(R.id.tv_sure);

        // Blocking descendant focus keeps the pickers' inner text fields from taking focus.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        if (selectedDateTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDateTime);
            // Calendar and DatePicker both count months from 0, so the month passes through
            // unchanged, e.g. March is 2.
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        mTvCancel.setOnClickListener(this);
        mTvSure.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing; onClick never dismisses the dialog itself.
        if (mOnTimePickerClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            mOnTimePickerClickListener.onCancelClick();
        } else if (id == R.id.tv_sure) {
            int year = mDatePicker.getYear();
            int month = mDatePicker.getMonth();
            int day = mDatePicker.getDayOfMonth();
            int hour = mTimePicker.getCurrentHour();
            int minute = mTimePicker.getCurrentMinute();
            Calendar accrualCalendar = Calendar.getInstance();
            // Seconds are set to 0; milliseconds are not cleared by set and keep the value from
            // getInstance().
            accrualCalendar.set(year, month, day, hour, minute, 0);
            mOnTimePickerClickListener.onAcceptClick(accrualCalendar.getTime());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = getConfiguredDialog();
        initDataAndView(dialog);
        return dialog;
    }

    public interface OnTimePickerClickListener {
        void onCancelClick();

        void onAcceptClick(Date data);
    }

    /**
     * Null until onCreateDialog has run.
     */
    public TextView getmTvSure() {
        return mTvSure;
    }

    public void setOnTimePickerClickListener(OnTimePickerClickListener timePickerClickListener) {
        mOnTimePickerClickListener = timePickerClickListener;
    }

    public void setSelectedDateTime(Date dateTime) {
        selectedDateTime = dateTime;
    }

}
