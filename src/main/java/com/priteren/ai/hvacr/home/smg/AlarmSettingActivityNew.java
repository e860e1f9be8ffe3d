/*
 * Lets the user edit four pressure alarm limits for one device, each with an on/off switch, plus
 * hold-pressure settings when the launching Intent asks for them. onCreate reads the device key
 * and display unit from the Intent. initView then wires the switches, and initData loads the
 * stored limits from preferences keyed by the device key, brings them into the display unit and
 * fills the form. Switch clicks update the set* flags, and checkSwitchCompat restyles the fields
 * to match. The save menu item runs saveAndBack, which validates, writes preferences, may return
 * hold-pressure values as the activity result, and finishes.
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

import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

public class AlarmSettingActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these view fields through
     * AlarmSettingActivityNew_ViewBinding, which is why they are public; they stay null until bind
     * runs.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_low_press_low)
    public EditText et_low_press_low;
    @BindView(R.id.tv_low_press_low_unit)
    public TextView tv_low_press_low_unit;
    @BindView(R.id.sc_low_press_low)
    public SwitchCompat sc_low_press_low;
    @BindView(R.id.et_low_press_high)
    public EditText et_low_press_high;
    @BindView(R.id.tv_low_press_high_unit)
    public TextView tv_low_press_high_unit;
    @BindView(R.id.sc_low_press_high)
    public SwitchCompat sc_low_press_high;
    @BindView(R.id.et_high_press_low)
    public EditText et_high_press_low;
    @BindView(R.id.tv_high_press_low_unit)
    public TextView tv_high_press_low_unit;
    @BindView(R.id.sc_high_press_low)
    public SwitchCompat sc_high_press_low;
    @BindView(R.id.et_high_press_high)
    public EditText et_high_press_high;
    @BindView(R.id.tv_high_press_high_unit)
    public TextView tv_high_press_high_unit;
    @BindView(R.id.sc_high_press_high)
    public SwitchCompat sc_high_press_high;

    @BindView(R.id.ll_holding_pressure_alarm_setting)
    public LinearLayout ll_holding_pressure_alarm_setting;
    @BindView(R.id.sb_decay_ratio)
    public SeekBar sb_decay_ratio;
    @BindView(R.id.tv_decay_ratio)
    public TextView tv_decay_ratio;
    @BindView(R.id.sb_hold_pressure_time)
    public SeekBar sb_hold_pressure_time;
    @BindView(R.id.tv_hold_pressure_time)
    public TextView tv_hold_pressure_time;
    @BindView(R.id.sc_temper_compensation)
    public SwitchCompat sc_temper_compensation;

    /**
     * Limits as shown in the form, in pressUnit once initData has converted them; saveAndBack
     * parses the text fields rather than reading these.
     */
    private float lowPressureLow;
    private float lowPressureHigh;
    /**
     * Switch states for the four limits. onClick copies them from the switches, checkSwitchCompat
     * pushes them back to the views, and saveAndBack stores them and uses them to decide which
     * order checks apply.
     */
    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;
    private boolean setHighPressureLow;
    private boolean setHighPressureHigh;

    /**
     * Prefix of every preference key, so each device keeps its own limits; a missing extra yields
     * keys starting with "null_".
     */
    private String mac;
    /**
     * Unit label shown beside each field and used to choose input types; initData calls equals on
     * it, so the launching Intent must supply it.
     */
    private String pressUnit;
    private int alarmPressureUnit;
    /**
     * This and the next three fields come from the Intent only when it carries the hasHoldPressure
     * key; they drive the hold-pressure block and are sent back in the result on save.
     */
    private boolean hasHoldPressure = false;
    private int decayRatio;
    private int holdPressureTime;
    private boolean setTemperCompensation;

    /**
     * Applies the four flags to the views. An enabled limit gets its switch checked, a focusable
     * field and black text; a disabled one becomes unfocusable and grey. Each enabled field calls
     * requestFocus in turn, so the last enabled one in this order keeps focus.
     */
    private void checkSwitchCompat() {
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
     * Must run after onCreate has read mac, pressUnit and the hold-pressure extras. Missing
     * preferences give limits of 0, all switches off and unit code 1.
     */
    private void initData() {
        lowPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_low", 0f);
        lowPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_high", 0f);
        highPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_low", 0f);
        highPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_high", 0f);
        alarmPressureUnit = PreferenceUtils.getPrefInt(this, mac + "_alarm_pressure_unit", 1);
        setLowPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_low", false);
        setLowPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_high", false);
        setHighPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_low", false);
        setHighPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_high", false);
        // The stored unit code becomes a unit string through one of two PressureUnitUtil methods,
        // chosen by hasHoldPressure. saveAndBack encodes with the matching getPresUnitCode2 or
        // getPresUnitCode, so each pair must stay matched.
        String unitSelect;
        if (hasHoldPressure) {
            unitSelect = PressureUnitUtil.getPrefPresUnit2(alarmPressureUnit, this);
        } else {
            unitSelect = PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, this);
        }
        // Each stored limit is passed with that stored unit string and pressUnit, so values saved
        // under one unit are shown in the unit now in use.
        lowPressureLow = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, unitSelect, pressUnit);
        lowPressureHigh = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, unitSelect, pressUnit);
        highPressureLow = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, unitSelect, pressUnit);
        highPressureHigh = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, unitSelect, pressUnit);

        tv_low_press_low_unit.setText(pressUnit);
        tv_low_press_high_unit.setText(pressUnit);
        tv_high_press_low_unit.setText(pressUnit);
        tv_high_press_high_unit.setText(pressUnit);

        // If the user leaves a field unedited, saveAndBack parses this formatted text with
        // Float.parseFloat.
        et_low_press_low.setText(PressureChangeUnitUtil.getEMGPressureStr(lowPressureLow, pressUnit));
        et_low_press_high.setText(PressureChangeUnitUtil.getEMGPressureStr(lowPressureHigh, pressUnit));
        et_high_press_low.setText(PressureChangeUnitUtil.getEMGPressureStr(highPressureLow, pressUnit));
        et_high_press_high.setText(PressureChangeUnitUtil.getEMGPressureStr(highPressureHigh, pressUnit));
        // kPa, inHg and cmHg take plain numbers; other units also allow sign and decimals
        if (pressUnit.equals("kPa") || pressUnit.equals("inHg") || pressUnit.equals("cmHg")) {
            et_low_press_low.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_low_press_high.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_high_press_low.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_high_press_high.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et_low_press_low.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_low_press_high.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_high_press_low.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_high_press_high.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        checkSwitchCompat();

        // The seek bars get their progress before the listeners below are attached, so setProgress
        // triggers no callback here; that is why the labels are filled by hand.
        if (hasHoldPressure) {
            ll_holding_pressure_alarm_setting.setVisibility(View.VISIBLE);
            sb_decay_ratio.setProgress(decayRatio);
            // Progress is shown divided by 10 with a percent sign, for example progress 25 gives
            // 2.5f and "2.5%".
            float show = (float) decayRatio / 10;
            tv_decay_ratio.setText(show + "%");
            sb_hold_pressure_time.setProgress(holdPressureTime);
            tv_hold_pressure_time.setText(DateUtils.formatDate(holdPressureTime));
            sc_temper_compensation.setChecked(setTemperCompensation);
        } else {
            ll_holding_pressure_alarm_setting.setVisibility(View.GONE);
        }
        // Keeps decayRatio in step with the bar so saveAndBack sends the latest value. fromUser is
        // ignored, so programmatic changes update the field too.
        sb_decay_ratio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                decayRatio = value;
                float show = (float) decayRatio / 10;
                tv_decay_ratio.setText(show + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Same pattern for the hold time: the field follows the bar, and the label text comes from
        // DateUtils.formatDate.
        sb_hold_pressure_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                holdPressureTime = value;
                String str = DateUtils.formatDate(holdPressureTime);
                tv_hold_pressure_time.setText(str);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * An empty field shows its own toast and returns before anything is saved. A field holding
     * only "-", "." or "-." is read as 0, because Float.parseFloat would reject those strings.
     */
    private void saveAndBack() {
        String etLowPressLow = et_low_press_low.getText().toString();
        String etLowPressUp = et_low_press_high.getText().toString();
        String etHighPressLow = et_high_press_low.getText().toString();
        String etHighPressUp = et_high_press_high.getText().toString();
        if (TextUtils.isEmpty(etLowPressLow)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_low_limit));
            return;
        } else if (etLowPressLow.equals("-") || etLowPressLow.equals(".") || etLowPressLow.equals("-.")) {
            etLowPressLow = "0";
        }
        if (TextUtils.isEmpty(etLowPressUp)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_up_limit));
            return;
        } else if (etLowPressUp.equals("-") || etLowPressUp.equals(".") || etLowPressUp.equals("-.")) {
            etLowPressUp = "0";
        }
        if (TextUtils.isEmpty(etHighPressLow)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_low_limit));
            return;
        } else if (etHighPressLow.equals("-") || etHighPressLow.equals(".") || etHighPressLow.equals("-.")) {
            etHighPressLow = "0";
        }
        if (TextUtils.isEmpty(etHighPressUp)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_up_limit));
            return;
        } else if (etHighPressUp.equals("-") || etHighPressUp.equals(".") || etHighPressUp.equals("-.")) {
            etHighPressUp = "0";
        }

        float lowPressLow = Float.parseFloat(etLowPressLow);
        float lowPressUp = Float.parseFloat(etLowPressUp);
        float highPressLow = Float.parseFloat(etHighPressLow);
        float highPressUp = Float.parseFloat(etHighPressUp);
        // Low must be strictly below high only when both switches of a pair are on. For example,
        // low 2 and high 1 with both on shows the toast and returns before any write; if either
        // switch is off, the pair is saved as typed.
        if (setLowPressureLow && setLowPressureHigh && lowPressLow >= lowPressUp) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_low_press_up_bigger_low));
            return;
        }
        if (setHighPressureLow && setHighPressureHigh && highPressLow >= highPressUp) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_high_press_up_bigger_low));
            return;
        }
        // All four values are written whether or not their switch is on, in the unit now shown,
        // and the device's _has_alarm flag is cleared.
        PreferenceUtils.setPrefFloat(this, mac + "_low_pressure_low", lowPressLow);
        PreferenceUtils.setPrefFloat(this, mac + "_low_pressure_high", lowPressUp);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_low_pressure_low", setLowPressureLow);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_low_pressure_high", setLowPressureHigh);
        PreferenceUtils.setPrefFloat(this, mac + "_high_pressure_low", highPressLow);
        PreferenceUtils.setPrefFloat(this, mac + "_high_pressure_high", highPressUp);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_high_pressure_low", setHighPressureLow);
        PreferenceUtils.setPrefBoolean(this, mac + "_set_high_pressure_high", setHighPressureHigh);
        PreferenceUtils.setPrefBoolean(this, mac + "_has_alarm", false);
        // The unit code saved with the limits is derived from the unit label, which holds
        // pressUnit, so the next initData converts from that unit.
        int alarmUnitCode;
        String unitStr = tv_low_press_low_unit.getText().toString();
        // Only in hold-pressure mode is a result Intent set. It carries the bar values and the
        // compensation switch as read directly from the view; otherwise no setResult call is made
        // here.
        if (hasHoldPressure) {
            alarmUnitCode = PressureUnitUtil.getPresUnitCode2(unitStr);
            PreferenceUtils.setPrefInt(mInstance, mac + "_alarm_pressure_unit", alarmUnitCode);
            Intent intent = new Intent();
            intent.putExtra("decayRatio", decayRatio);
            intent.putExtra("holdPressureTime", holdPressureTime);
            intent.putExtra("setTemperCompensation", sc_temper_compensation.isChecked());
            setResult(RESULT_OK, intent);
        } else {
            alarmUnitCode = PressureUnitUtil.getPresUnitCode(unitStr);
            PreferenceUtils.setPrefInt(mInstance, mac + "_alarm_pressure_unit", alarmUnitCode);
        }
        ToastUtil.showToast(mInstance, getString(R.string.toast_alarm_set_success));
        finish();

    }

    /**
     * Views must already be bound. The switch listeners are attached before initData fills the
     * form.
     */
    public void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.alarm_setting), true, tv_title);
        sc_low_press_low.setOnClickListener(this);
        sc_low_press_high.setOnClickListener(this);
        sc_high_press_low.setOnClickListener(this);
        sc_high_press_high.setOnClickListener(this);

        initData();
    }

    @Override
    public void handleCallBack(Message message) {
    }

    /**
     * A SwitchCompat has already flipped its checked state when onClick runs, so each flag simply
     * copies isChecked. Turning a limit off fills an empty field with "0.0", so saveAndBack's
     * empty-field check does not block saving a disabled limit. checkSwitchCompat then restyles
     * all four fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sc_low_press_low:
                if (sc_low_press_low.isChecked()) {
                    setLowPressureLow = true;
                } else {
                    setLowPressureLow = false;
                    if (TextUtils.isEmpty(et_low_press_low.getText().toString())) {
                        et_low_press_low.setText("0.0");
                    }
                }
                break;
            case R.id.sc_low_press_high:
                if (sc_low_press_high.isChecked()) {
                    setLowPressureHigh = true;
                } else {
                    setLowPressureHigh = false;
                    if (TextUtils.isEmpty(et_low_press_high.getText().toString())) {
                        et_low_press_high.setText("0.0");
                    }
                }
                break;
            case R.id.sc_high_press_low:
                if (sc_high_press_low.isChecked()) {
                    setHighPressureLow = true;
                } else {
                    setHighPressureLow = false;
                    if (TextUtils.isEmpty(et_high_press_low.getText().toString())) {
                        et_high_press_low.setText("0.0");
                    }
                }
                break;
            case R.id.sc_high_press_high:
                if (sc_high_press_high.isChecked()) {
                    setHighPressureHigh = true;
                } else {
                    setHighPressureHigh = false;
                    if (TextUtils.isEmpty(et_high_press_high.getText().toString())) {
                        et_high_press_high.setText("0.0");
                    }
                }
                break;
        }
        checkSwitchCompat();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting_pressure_new);
        // Binding must precede initView, which uses the view fields at once.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        pressUnit = intent.getStringExtra("pressUnit");
        // getExtras is checked for null before containsKey. Without the hasHoldPressure key, the
        // four hold-pressure fields keep their defaults of false and 0.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("hasHoldPressure")) {
                hasHoldPressure = intent.getBooleanExtra("hasHoldPressure", false);
                setTemperCompensation = intent.getBooleanExtra("setTemperCompensation", false);
                decayRatio = intent.getIntExtra("decayRatio", 0);
                holdPressureTime = intent.getIntExtra("holdPressureTime", 0);
            }
        }

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The save item consumes the event whether or not validation passes; other items fall
            // through to the superclass.
            case R.id.menu_save:
                saveAndBack();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
