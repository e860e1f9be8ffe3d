/*
 * Lets the user edit four pressure alarm limits (a low and a high bound for the low-pressure side
 * and for the high-pressure side) for the device identified by the "mac" intent extra, and stores
 * them in preferences under keys prefixed with that value. onCreate reads the extras, initView
 * wires the click listeners, and initData loads the stored limits, flags and unit code and fills
 * the screen. checkSwitchCompat then makes each limit editable or greyed out according to its
 * enable flag. onClick keeps those flags in step with the switches and lets the user relabel the
 * unit. The save menu item runs saveAndBack, which validates, persists and finishes, returning the
 * hold-pressure values to the caller only when hold-pressure mode is on.
 */
package com.priteren.ai.hvacr.home.smg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.GravityEnum;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.utils.DateUtils;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.sc_low_press_low)
    public SwitchCompat sc_low_press_low;

    @BindView(R.id.et_low_press_low)
    public EditText et_low_press_low;

    @BindView(R.id.tv_low_press_low_unit)
    public TextView tv_low_press_low_unit;

    @BindView(R.id.sc_low_press_high)
    public SwitchCompat sc_low_press_high;

    @BindView(R.id.et_low_press_high)
    public EditText et_low_press_high;

    @BindView(R.id.tv_low_press_high_unit)
    public TextView tv_low_press_high_unit;

    @BindView(R.id.sc_high_press_low)
    public SwitchCompat sc_high_press_low;

    @BindView(R.id.et_high_press_low)
    public EditText et_high_press_low;

    @BindView(R.id.tv_high_press_low_unit)
    public TextView tv_high_press_low_unit;

    @BindView(R.id.sc_high_press_high)
    public SwitchCompat sc_high_press_high;

    @BindView(R.id.et_high_press_high)
    public EditText et_high_press_high;

    @BindView(R.id.tv_high_press_high_unit)
    public TextView tv_high_press_high_unit;

    @BindView(R.id.ll_holding_pressure_alarm_setting)
    public LinearLayout ll_holding_pressure_alarm_setting;

    @BindView(R.id.sc_temper_compensation)
    public SwitchCompat sc_temper_compensation;

    @BindView(R.id.sb_decay_ratio)
    public SeekBar sb_decay_ratio;

    @BindView(R.id.tv_decay_ratio)
    public TextView tv_decay_ratio;

    @BindView(R.id.sb_hold_pressure_time)
    public SeekBar sb_hold_pressure_time;

    @BindView(R.id.tv_hold_pressure_time)
    public TextView tv_hold_pressure_time;

    /**
     * Device key; every preference key read or written here is this value plus a suffix, so each
     * device keeps its own limits.
     */
    private String mac;
    /**
     * Unit the limits are shown in on entry; initData calls equals on it, so the caller must
     * always supply the "pressUnit" extra.
     */
    private String pressUnit;
    /**
     * Stored unit code (default 1), mapped to a unit string by PressureUnitUtil with the mapping
     * chosen by hasHoldPressure.
     */
    private int alarmPressureUnit;

    /**
     * Limits as loaded and re-expressed in pressUnit; saveAndBack reads the edit texts instead, so
     * these only seed the fields.
     */
    private float lowPressureLow;
    private float lowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;

    /**
     * Enable flags for the four limits, mirrored by the switches and saved with the values.
     */
    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;
    private boolean setHighPressureLow;
    private boolean setHighPressureHigh;

    /**
     * Selects the hold-pressure variant: the alternate unit list and code mapping, the extra
     * settings panel, and a result Intent on save.
     */
    private boolean hasHoldPressure = false;
    private boolean setTemperCompensation;
    /**
     * Stored in tenths of a percent; the label shows it divided by 10.
     */
    private int decayRatio;
    private int holdPressureTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The hold-pressure extras are read only when the "hasHoldPressure" key is present;
        // otherwise the fields keep false and 0 and the hold-pressure panel stays hidden.
        mac = intent.getStringExtra("mac");
        pressUnit = intent.getStringExtra("pressUnit");
        if (intent.getExtras() != null && intent.getExtras().containsKey("hasHoldPressure")) {
            hasHoldPressure = intent.getBooleanExtra("hasHoldPressure", false);
            setTemperCompensation = intent.getBooleanExtra("setTemperCompensation", false);
            decayRatio = intent.getIntExtra("decayRatio", 0);
            holdPressureTime = intent.getIntExtra("holdPressureTime", 0);
        }
        initView();

    }

    @Override
    public void handleCallBack(Message msg) {
    }

    public void initView() {
        // initData runs last because it fills views that must already be bound and have their
        // listeners set.
        setToolBarAndTitle(toolbar, getString(R.string.alarm_setting), true, tv_title);

        // Each unit label and each switch routes to onClick; the four unit labels share one
        // handler and stay in sync.
        tv_low_press_low_unit.setOnClickListener(this);
        sc_low_press_low.setOnClickListener(this);

        tv_low_press_high_unit.setOnClickListener(this);
        sc_low_press_high.setOnClickListener(this);

        tv_high_press_low_unit.setOnClickListener(this);
        sc_high_press_low.setOnClickListener(this);

        tv_high_press_high_unit.setOnClickListener(this);
        sc_high_press_high.setOnClickListener(this);

        initData();

    }

    /**
     * 检查所选项是否可编辑
     */
    private void checkSwitchCompat() {
        // Each enabled limit requests focus in turn, so the last enabled one in this order
        // (high-pressure high bound last) ends up focused. A disabled limit is made unfocusable
        // and grey, but its text is kept and still gets saved.
        if (setLowPressureLow) {
            sc_low_press_low.setChecked(true);
            et_low_press_low.setFocusable(true);
            et_low_press_low.setFocusableInTouchMode(true);
            et_low_press_low.requestFocus();
            et_low_press_low.setTextColor(getResources().getColor(R.color.black));
        } else {
            sc_low_press_low.setChecked(false);
            et_low_press_low.setFocusable(false);
            et_low_press_low.setFocusableInTouchMode(false);
            et_low_press_low.setTextColor(getResources().getColor(R.color.gray_cc));
        }
        if (setLowPressureHigh) {
            sc_low_press_high.setChecked(true);
            et_low_press_high.setFocusable(true);
            et_low_press_high.setFocusableInTouchMode(true);
            et_low_press_high.requestFocus();
            et_low_press_high.setTextColor(getResources().getColor(R.color.black));

        } else {
            sc_low_press_high.setChecked(false);
            et_low_press_high.setFocusable(false);
            et_low_press_high.setFocusableInTouchMode(false);
            et_low_press_high.setTextColor(getResources().getColor(R.color.gray_cc));

        }
        if (setHighPressureLow) {
            sc_high_press_low.setChecked(true);
            et_high_press_low.setFocusable(true);
            et_high_press_low.setFocusableInTouchMode(true);
            et_high_press_low.requestFocus();
            et_high_press_low.setTextColor(getResources().getColor(R.color.black));

        } else {
            sc_high_press_low.setChecked(false);
            et_high_press_low.setFocusable(false);
            et_high_press_low.setFocusableInTouchMode(false);
            et_high_press_low.setTextColor(getResources().getColor(R.color.gray_cc));

        }
        if (setHighPressureHigh) {
            sc_high_press_high.setChecked(true);
            et_high_press_high.setFocusable(true);
            et_high_press_high.setFocusableInTouchMode(true);
            et_high_press_high.requestFocus();
            et_high_press_high.setTextColor(getResources().getColor(R.color.black));

        } else {
            sc_high_press_high.setChecked(false);
            et_high_press_high.setFocusable(false);
            et_high_press_high.setFocusableInTouchMode(false);
            et_high_press_high.setTextColor(getResources().getColor(R.color.gray_cc));

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing values default to 0.0 and missing flags to false, so a device with no saved
        // settings opens with all limits at 0 and switched off.
        lowPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_low", 0.0f);
        lowPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_high", 0.0f);
        highPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_low", 0.0f);
        highPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_high", 0.0f);
        alarmPressureUnit = PreferenceUtils.getPrefInt(this, mac + "_alarm_pressure_unit", 1);
        setLowPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_low", false);
        setLowPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_high", false);
        setHighPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_low", false);
        setHighPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_high", false);

        String curPressUnit;
        // The stored code must be decoded with the same mapping that saveAndBack used to encode
        // it, which depends on the same hasHoldPressure flag.
        if (hasHoldPressure)
            curPressUnit = PressureUnitUtil.getPrefPresUnit2(alarmPressureUnit, this);
        else
            curPressUnit = PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, this);
        // Each limit is passed to getPressureByChangeUnit with the stored unit string and the
        // entry unit pressUnit, so the fields open in pressUnit whatever unit was stored.
        lowPressureLow = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, curPressUnit, pressUnit);
        lowPressureHigh = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, curPressUnit, pressUnit);
        highPressureLow = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, curPressUnit, pressUnit);
        highPressureHigh = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, curPressUnit, pressUnit);
        tv_low_press_low_unit.setText(pressUnit);
        tv_low_press_high_unit.setText(pressUnit);
        tv_high_press_low_unit.setText(pressUnit);
        tv_high_press_high_unit.setText(pressUnit);
        // For kPa, inHg and cmHg the values are cast to int, which drops the fraction (12.7 shows
        // as "12", -3.9 as "-3"), and the fields accept unsigned digits only. Other units keep the
        // float text and accept a sign and a decimal point.
        if (pressUnit.equals("kPa") || pressUnit.equals("inHg") || pressUnit.equals("cmHg")) {
            et_low_press_low.setText(String.valueOf((int) lowPressureLow));
            et_low_press_high.setText(String.valueOf((int) lowPressureHigh));
            et_high_press_low.setText(String.valueOf((int) highPressureLow));
            et_high_press_high.setText(String.valueOf((int) highPressureHigh));
            et_low_press_low.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_low_press_high.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_high_press_low.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_high_press_high.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et_low_press_low.setText(String.valueOf(lowPressureLow));
            et_low_press_high.setText(String.valueOf(lowPressureHigh));
            et_high_press_low.setText(String.valueOf(highPressureLow));
            et_high_press_high.setText(String.valueOf(highPressureHigh));
            et_low_press_low.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_low_press_high.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_high_press_low.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_high_press_high.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        }
        // Runs after the text is set so that the focus and colour state matches the loaded flags.
        checkSwitchCompat();

        if (hasHoldPressure) {
            ll_holding_pressure_alarm_setting.setVisibility(View.VISIBLE);
            // Progress is the tenths value itself; for example 25 gives a label of 2.5%.
            sb_decay_ratio.setProgress(decayRatio);
            float ratio = decayRatio / 10f;
            tv_decay_ratio.setText(ratio + "%");
            sc_temper_compensation.setChecked(setTemperCompensation);
            sb_hold_pressure_time.setProgress(holdPressureTime);
            tv_hold_pressure_time.setText(DateUtils.getTimeDifference(holdPressureTime));
        } else {
            ll_holding_pressure_alarm_setting.setVisibility(View.GONE);
        }

        // The listeners are attached after the initial setProgress calls above, so those calls
        // don't reach them and the labels are set by hand instead. From here on every change
        // updates the field and its label.
        sb_decay_ratio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                decayRatio = progress;
                float ratio = decayRatio / 10f;
                tv_decay_ratio.setText(ratio + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sb_hold_pressure_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // holdPressureTime holds the raw progress; DateUtils.getTimeDifference only
                // formats it for display.
                holdPressureTime = progress;
                String time = DateUtils.getTimeDifference(holdPressureTime);
                tv_hold_pressure_time.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the save item is handled here; any other item, the toolbar navigation included,
        // falls through to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.menu_save:
                saveAndBack();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * 保存设置并关闭页面
     */
    private void saveAndBack() {
        // All four fields are checked even when a limit is switched off. onClick fills a
        // switched-off empty field with "0.0" to avoid a block, but a field cleared while its
        // switch is on still stops the save with a toast.
        String etLowPressLowStr = et_low_press_low.getText().toString();
        String etLowPressHighStr = et_low_press_high.getText().toString();
        String etHighPressLowStr = et_high_press_low.getText().toString();
        String etHighPressHighStr = et_high_press_high.getText().toString();

        if (TextUtils.isEmpty(etLowPressLowStr)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_low_limit));
            return;
        }
        // Signed decimal input allows a lone minus sign or decimal point, which parseFloat would
        // reject, so it is saved as 0.
        if (etLowPressLowStr.equals("-") || etLowPressLowStr.equals(".") || etLowPressLowStr.equals("-.")) {
            etLowPressLowStr = "0";
        }
        if (TextUtils.isEmpty(etLowPressHighStr)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_up_limit));
            return;
        }
        if (etLowPressHighStr.equals("-") || etLowPressHighStr.equals(".") || etLowPressHighStr.equals("-.")) {
            etLowPressHighStr = "0";
        }
        if (TextUtils.isEmpty(etHighPressLowStr)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_low_limit));
            return;
        }
        if (etHighPressLowStr.equals("-") || etHighPressLowStr.equals(".") || etHighPressLowStr.equals("-.")) {
            etHighPressLowStr = "0";
        }
        if (TextUtils.isEmpty(etHighPressHighStr)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_up_limit));
            return;
        }
        if (etHighPressHighStr.equals("-") || etHighPressHighStr.equals(".") || etHighPressHighStr.equals("-.")) {
            etHighPressHighStr = "0";
        }

        // The numbers are saved exactly as typed, read as being in the unit now on the labels.
        // Picking another unit in the dialog changes only the labels, so 100 typed as kPa and
        // relabelled to bar is stored as 100 with the bar code.
        float lowPressLow = Float.parseFloat(etLowPressLowStr);
        float lowPressHigh = Float.parseFloat(etLowPressHighStr);
        float highPressLow = Float.parseFloat(etHighPressLowStr);
        float highPressHigh = Float.parseFloat(etHighPressHighStr);

        // Bounds are compared only when both sides of a pair are enabled, and equal values are
        // rejected too (5 and 5 fail). With only one bound on, any value passes.
        if (setLowPressureLow && setLowPressureHigh && lowPressLow >= lowPressHigh) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_low_press_up_bigger_low));
            return;
        }
        if (setHighPressureLow && setHighPressureHigh && highPressLow >= highPressHigh) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_high_press_up_bigger_low));
            return;
        }

        // Values and flags are written before the unit code; a validation failure above returns
        // before any write, so a rejected save leaves the stored settings untouched.
        PreferenceUtils.setPrefFloat(this, mac + "_low_pressure_low", lowPressLow);
        PreferenceUtils.setPrefFloat(this, mac + "_low_pressure_high", lowPressHigh);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_low_pressure_low", setLowPressureLow);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_low_pressure_high", setLowPressureHigh);

        PreferenceUtils.setPrefFloat(this, mac + "_high_pressure_low", highPressLow);
        PreferenceUtils.setPrefFloat(this, mac + "_high_pressure_high", highPressHigh);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_high_pressure_low", setHighPressureLow);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_high_pressure_high", setHighPressureHigh);

        //修改后原告警状态取消
        PreferenceUtils.setPrefBoolean(this, mac + "_has_alarm", false);


        // All four labels always carry the same unit, so the first one stands for the unit of
        // every value.
        String presUnit = tv_low_press_low_unit.getText().toString();

        // The unit code uses the same hold-pressure-dependent mapping that initData decodes with.
        // Only in this mode are the decay ratio, hold time and compensation switch returned as a
        // RESULT_OK Intent; these are not written to preferences here, so the caller must store
        // them.
        if (hasHoldPressure) {
            int presUnitCode2 = PressureUnitUtil.getPresUnitCode2(presUnit);
            PreferenceUtils.setPrefInt(mInstance, mac + "_alarm_pressure_unit", presUnitCode2);
            Intent intent = new Intent();
            intent.putExtra("decayRatio", decayRatio);
            intent.putExtra("holdPressureTime", holdPressureTime);
            intent.putExtra("setTemperCompensation", sc_temper_compensation.isChecked());
            setResult(RESULT_OK, intent);
        } else {
            // setResult is not called in this branch.
            int presUnitCode = PressureUnitUtil.getPresUnitCode(presUnit);
            PreferenceUtils.setPrefInt(mInstance, mac + "_alarm_pressure_unit", presUnitCode);

        }


        ToastUtil.showToast(mInstance, getString(R.string.toast_alarm_set_success));
        finish();
    }

    @Override
    public void onClick(View v) {

        // Each switch click copies the switch state into its flag, and checkSwitchCompat at the
        // end then applies the editable or grey state.
        switch (v.getId()) {
            case R.id.sc_low_press_low:
                if (sc_low_press_low.isChecked()) {
                    setLowPressureLow = true;

                } else {
                    // A switched-off limit whose field is empty gets "0.0", so saveAndBack's empty
                    // check won't block a save on a limit the user has turned off.
                    setLowPressureLow = false;
                    String lowPressLowStr = et_low_press_low.getText().toString();
                    if (TextUtils.isEmpty(lowPressLowStr))
                        et_low_press_low.setText("0.0");
                }

                break;
            case R.id.sc_low_press_high:
                if (sc_low_press_high.isChecked()) {

                    setLowPressureHigh = true;

                } else {
                    setLowPressureHigh = false;
                    String lowPressHighStr = et_low_press_high.getText().toString();
                    if (TextUtils.isEmpty(lowPressHighStr))
                        et_low_press_high.setText("0.0");
                }

                break;
            case R.id.sc_high_press_low:
                if (sc_high_press_low.isChecked()) {

                    setHighPressureLow = true;
                } else {
                    setHighPressureLow = false;
                    String highPressLowStr = et_high_press_low.getText().toString();
                    if (TextUtils.isEmpty(highPressLowStr))
                        et_high_press_low.setText("0.0");
                }

                break;
            case R.id.sc_high_press_high:
                if (sc_high_press_high.isChecked()) {

                    setHighPressureHigh = true;
                } else {
                    setHighPressureHigh = false;
                    String highPressHighStr = et_high_press_high.getText().toString();
                    if (TextUtils.isEmpty(highPressHighStr))
                        et_high_press_high.setText("0.0");

                }

                break;
            // Tapping any of the four unit labels opens the same picker, and the chosen unit is
            // written to all four labels.
            case R.id.tv_low_press_low_unit:
            case R.id.tv_low_press_high_unit:
            case R.id.tv_high_press_low_unit:
            case R.id.tv_high_press_high_unit:
                // The hold-pressure variant offers the alternate item list, matching the code
                // mapping used on save.
                if (hasHoldPressure)
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_pick_unit_title)
                            .titleGravity(GravityEnum.CENTER)
                            .items(R.array.select_presUnit_items_2)
                            .itemsColorRes(R.color.colorPrimary)
                            .itemsGravity(GravityEnum.CENTER)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    String unit = text.toString();
                                    tv_low_press_low_unit.setText(unit);
                                    tv_low_press_high_unit.setText(unit);
                                    tv_high_press_low_unit.setText(unit);
                                    tv_high_press_high_unit.setText(unit);
                                }
                            })
                            .show();

                else
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_pick_unit_title)
                            .titleGravity(GravityEnum.CENTER)
                            .items(R.array.select_presUnit_items)
                            .itemsColorRes(R.color.colorPrimary)
                            .itemsGravity(GravityEnum.CENTER)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    String unit = text.toString();
                                    tv_low_press_low_unit.setText(unit);
                                    tv_low_press_high_unit.setText(unit);
                                    tv_high_press_low_unit.setText(unit);
                                    tv_high_press_high_unit.setText(unit);
                                }
                            })
                            .show();

                break;

        }
        // Also runs after a unit-label tap; the flags are unchanged then, so it only reapplies the
        // current state, including the focus request.
        checkSwitchCompat();
    }
}
