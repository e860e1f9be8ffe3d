/*
 * Lets the user edit pressure alarm thresholds for up to two gauges, named by the intent extras
 * "lowMac" and "highMac". It loads each gauge's values from preferences under keys prefixed by
 * that identifier, shows them, and writes them back when the user saves. onCreate binds the views,
 * then initView wires the click listeners and calls initData, which fills the fields and calls
 * checkSwitchCompat. The four boolean flags are the state shared across the class: onClick changes
 * them, checkSwitchCompat mirrors them into the switches and the editability of the fields, and
 * saveAndBack validates the entered values against them and persists everything before finishing.
 */
package com.priteren.ai.hvacr.home.pgw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.util.PressureUnitUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.GravityEnum;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

public class PGWAlarmSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prefix for the low-side preference keys. When it is null or empty, the low section is hidden
     * and saveAndBack writes nothing for it.
     */
    private String lowMac;
    private String highMac;
    @BindView(R.id.et_low_press_low)
    public EditText et_low_press_low;
    @BindView(R.id.et_low_press_high)
    public EditText et_low_press_high;
    @BindView(R.id.et_high_press_low)
    public EditText et_high_press_low;
    @BindView(R.id.et_high_press_high)
    public EditText et_high_press_high;
    @BindView(R.id.tv_low_press_low_unit)
    public TextView tv_low_press_low_unit;
    @BindView(R.id.tv_low_press_high_unit)
    public TextView tv_low_press_high_unit;
    @BindView(R.id.tv_high_press_low_unit)
    public TextView tv_high_press_low_unit;
    @BindView(R.id.tv_high_press_high_unit)
    public TextView tv_high_press_high_unit;
    @BindView(R.id.sc_low_press_low)
    public SwitchCompat sc_low_press_low;
    @BindView(R.id.sc_low_press_high)
    public SwitchCompat sc_low_press_high;
    @BindView(R.id.sc_high_press_low)
    public SwitchCompat sc_high_press_low;
    @BindView(R.id.sc_high_press_high)
    public SwitchCompat sc_high_press_high;
    /**
     * Unit code read from preferences, defaulting to 1. When both identifiers are present,
     * initData reads the high side's code second, so that value overwrites the low side's.
     */
    private int alarmPressureUnit;
    /**
     * Thresholds loaded in initData, defaulting to 0. They only prefill the text fields;
     * saveAndBack parses the text fields again rather than reading these floats.
     */
    private float lowPressureLow;
    private float lowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;
    /**
     * Alarm-enable flags for the high side. onClick sets them, checkSwitchCompat renders them, and
     * saveAndBack both validates with them and stores them.
     */
    private boolean setHighPressureLow;
    private boolean setHighPressureHigh;
    @BindView(R.id.ll_low_pressure_setting)
    public LinearLayout ll_low_pressure_setting;
    @BindView(R.id.ll_high_pressure_setting)
    public LinearLayout ll_high_pressure_setting;
    @BindView(R.id.ll_holding_pressure_alarm_setting)
    public LinearLayout ll_holding_pressure_alarm_setting;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    /**
     * Alarm-enable flags for the low side, with the same roles as the high-side pair.
     */
    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;

    /**
     * Left empty, so any Message delivered here is ignored.
     */
    @Override
    public void handleCallBack(Message msg) {
    }

    /**
     * Renders the four flags into the UI. An enabled alarm gets a checked switch, an editable
     * field and black text. A disabled one gets an unchecked switch, a field that can't take focus
     * and gray text, with its value still shown. Each enabled field calls requestFocus in turn, so
     * the last enabled one in this order ends up holding focus.
     */
    private void checkSwitchCompat() {
        if (setLowPressureLow) {//设置了低值报警
            sc_low_press_low.setChecked(true);
            et_low_press_low.setFocusable(true);
            et_low_press_low.setFocusableInTouchMode(true);
            et_low_press_low.requestFocus();
            et_low_press_low.setTextColor(getResources().getColor(R.color.black));
        } else {
            sc_low_press_low.setChecked(false);
            // Turning off both focus flags stops the field from being edited by touch, while its
            // text stays in place and is still read by saveAndBack.
            et_low_press_low.setFocusable(false);
            et_low_press_low.setFocusableInTouchMode(false);
            et_low_press_low.setTextColor(getResources().getColor(R.color.gray_cc));
        }

        if (setLowPressureHigh) {//设置了高值报警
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

        if (setHighPressureLow) {//设置了低值报警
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

        if (setHighPressureHigh) {//设置了高值报警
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
     * Reads the identifiers from the intent extras and loads each side's stored settings. It then
     * fills the unit labels and value fields and syncs the switches. A side whose identifier is
     * missing keeps its float defaults of 0 and its flags of false.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("lowMac")) {
                this.lowMac = intent.getStringExtra("lowMac");
            }
            if (intent.getExtras().containsKey("highMac")) {
                this.highMac = intent.getStringExtra("highMac");
            }
        }
        // TextUtils.isEmpty is true for null too, so an absent extra and an empty one both hide
        // this section.
        if (!TextUtils.isEmpty(lowMac)) {
            ll_low_pressure_setting.setVisibility(View.VISIBLE);
            // Keys are the identifier plus a fixed suffix; for an identifier "X" this reads
            // "X_low_pressure_low".
            lowPressureLow = PreferenceUtils.getPrefFloat(this, lowMac + "_low_pressure_low", 0f);
            lowPressureHigh = PreferenceUtils.getPrefFloat(this, lowMac + "_low_pressure_high", 0f);
            setLowPressureLow = PreferenceUtils.getPrefBoolean(this, lowMac + "_set_low_pressure_low", false);//默认不设置报警
            setLowPressureHigh = PreferenceUtils.getPrefBoolean(this, lowMac + "_set_low_pressure_high", false);//默认不设置报警
            alarmPressureUnit = PreferenceUtils.getPrefInt(this, lowMac + "_alarm_pressure_unit", 1);
        } else {
            ll_low_pressure_setting.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(highMac)) {
            ll_high_pressure_setting.setVisibility(View.VISIBLE);
            highPressureLow = PreferenceUtils.getPrefFloat(this, highMac + "_high_pressure_low", 0f);
            highPressureHigh = PreferenceUtils.getPrefFloat(this, highMac + "_high_pressure_high", 0f);
            setHighPressureLow = PreferenceUtils.getPrefBoolean(this, highMac + "_set_high_pressure_low", false);//默认不设置报警
            setHighPressureHigh = PreferenceUtils.getPrefBoolean(this, highMac + "_set_high_pressure_high", false);//默认不设置报警
            alarmPressureUnit = PreferenceUtils.getPrefInt(this, highMac + "_alarm_pressure_unit", 1);
        } else {
            ll_high_pressure_setting.setVisibility(View.GONE);
        }

        // One unit string is used for all four labels, because only a single unit code is kept at
        // a time.
        String presStr = PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, this);
        tv_low_press_low_unit.setText(presStr);
        tv_low_press_high_unit.setText(presStr);
        tv_high_press_low_unit.setText(presStr);
        tv_high_press_high_unit.setText(presStr);

        // String.valueOf of a float always contains a point, so a stored 0 shows as "0.0". Hidden
        // sections get "0.0" too, and that lets saveAndBack's empty checks pass for them.
        et_low_press_low.setText(String.valueOf(lowPressureLow));
        et_low_press_high.setText(String.valueOf(lowPressureHigh));
        et_high_press_low.setText(String.valueOf(highPressureLow));
        et_high_press_high.setText(String.valueOf(highPressureHigh));
        // This must run after the flags are loaded, or every switch would render as off.
        checkSwitchCompat();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        // Binding must come before initView, which dereferences the bound view fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets up the toolbar and registers this activity as the click listener for each unit label
     * and switch. It hides the holding-pressure section unconditionally and then loads the data.
     */
    public void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.alarm_setting), true, tv_title);
        tv_low_press_low_unit.setOnClickListener(this);
        sc_low_press_low.setOnClickListener(this);
        tv_low_press_high_unit.setOnClickListener(this);
        sc_low_press_high.setOnClickListener(this);
        tv_high_press_low_unit.setOnClickListener(this);
        sc_high_press_low.setOnClickListener(this);
        tv_high_press_high_unit.setOnClickListener(this);
        sc_high_press_high.setOnClickListener(this);
        ll_holding_pressure_alarm_setting.setVisibility(View.GONE);
        initData();
    }


    /**
     * SwitchCompat toggles itself before its click listener runs, so isChecked() here already
     * reflects the new state the user chose.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_low_press_low_unit:
            case R.id.tv_low_press_high_unit:
            case R.id.tv_high_press_low_unit:
            case R.id.tv_high_press_high_unit:
                // The unit picker is shared by all four labels. Picking an item writes its text
                // into every label, and saveAndBack turns the first label's text back into a unit
                // code.
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_pick_unit_title)
                        .titleGravity(GravityEnum.CENTER)
                        .items(R.array.select_presUnit_items)
                        .itemsColor(R.color.colorPrimary)
                        .contentGravity(GravityEnum.CENTER)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                String ss = text.toString();
                                tv_low_press_low_unit.setText(ss);
                                tv_low_press_high_unit.setText(ss);
                                tv_high_press_low_unit.setText(ss);
                                tv_high_press_high_unit.setText(ss);
                            }
                        }).show();
                break;
            case R.id.sc_low_press_low:
                // Switching an alarm off keeps the entered value for next time. Only an empty
                // field is filled with "0.0", so the later empty-field check in saveAndBack does
                // not block saving.
                if (!sc_low_press_low.isChecked()) {
                    setLowPressureLow = false;
                    String low = et_low_press_low.getText().toString();
                    if (TextUtils.isEmpty(low)) {
                        et_low_press_low.setText("0.0");
                    }//否则保存上次的值
                } else {
                    setLowPressureLow = true;
                }
                break;
            case R.id.sc_low_press_high:
                if (!sc_low_press_high.isChecked()) {
                    setLowPressureHigh = false;
                    String high = et_low_press_high.getText().toString();
                    if (TextUtils.isEmpty(high)) {
                        et_low_press_high.setText("0.0");
                    }//否则保存上次的值
                } else {
                    setLowPressureHigh = true;
                }
                break;
            case R.id.sc_high_press_low:
                if (!sc_high_press_low.isChecked()) {
                    setHighPressureLow = false;
                    String low = et_high_press_low.getText().toString();
                    if (TextUtils.isEmpty(low)) {
                        et_high_press_low.setText("0.0");
                    }//否则保存上次的值
                } else {
                    setHighPressureLow = true;
                }
                break;
            case R.id.sc_high_press_high:
                if (!sc_high_press_high.isChecked()) {
                    setHighPressureHigh = false;
                    String high = et_high_press_high.getText().toString();
                    if (TextUtils.isEmpty(high)) {
                        et_high_press_high.setText("0.0");
                    }//否则保存上次的值
                } else {
                    setHighPressureHigh = true;
                }
                break;
            default:
                break;
        }
        // Runs after every click, including unit-label clicks, so the editability and color of the
        // fields always match the flags.
        checkSwitchCompat();
    }

    /**
     * Triggered by the save menu item. It checks each field in order; the first failure shows a
     * toast and returns without writing anything. Empty checks cover all four fields, even those
     * in a hidden section. Low/high ordering is enforced only for a pair whose alarms are both
     * enabled. It then persists the values, flags and unit code under each present identifier,
     * resets the alarm state, and closes the screen.
     */
    private void saveAndBack() {
        //获取用户设置的值
        String i_low_press_low = et_low_press_low.getText().toString();
        String i_low_press_high = et_low_press_high.getText().toString();
        String i_high_press_low = et_high_press_low.getText().toString();
        String i_high_press_high = et_high_press_high.getText().toString();
        if (TextUtils.isEmpty(i_low_press_low)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_low_limit));
            return;
        } else {
            // A lone minus sign or point is treated as 0, because Float.parseFloat("-") or "."
            // would throw NumberFormatException.
            if (i_low_press_low.equals("-") || i_low_press_low.equals(".") || i_low_press_low.equals("-.")) {
                // For example, "-." becomes "0", which then parses to 0.0.
                i_low_press_low = "0";
            }
        }

        if (TextUtils.isEmpty(i_low_press_high)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_up_limit));
            return;
        } else {
            if (i_low_press_high.equals("-") || i_low_press_high.equals(".") || i_low_press_high.equals("-.")) {
                i_low_press_high = "0";
            }
        }

        if (TextUtils.isEmpty(i_high_press_low)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_low_limit));
            return;
        } else {
            if (i_high_press_low.equals("-") || i_high_press_low.equals(".") || i_high_press_low.equals("-.")) {
                i_high_press_low = "0";
            }
        }

        if (TextUtils.isEmpty(i_high_press_high)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_up_limit));
            return;
        } else {
            if (i_high_press_high.equals("-") || i_high_press_high.equals(".") || i_high_press_high.equals("-.")) {
                i_high_press_high = "0";
            }
        }
        float i_newLowPressureLow = Float.parseFloat(i_low_press_low);
        float i_newLowPressureHigh = Float.parseFloat(i_low_press_high);
        float i_newHighPressureLow = Float.parseFloat(i_high_press_low);
        float i_newHighPressureHigh = Float.parseFloat(i_high_press_high);
        // The comparison is >=, so equal limits are rejected; with low 5.0 and high 5.0 the toast
        // is shown. If either alarm in the pair is off, any values are accepted.
        if (setLowPressureLow && setLowPressureHigh) {
            if (i_newLowPressureLow >= i_newLowPressureHigh) {
                //低压低值必须小于低压高值
                ToastUtil.showToast(mInstance, getString(R.string.toast_low_press_up_bigger_low));
                return;
            }
        }
        if (setHighPressureLow && setHighPressureHigh) {
            if (i_newHighPressureLow >= i_newHighPressureHigh) {
                //高压低值必须小于高压高值
                ToastUtil.showToast(mInstance, getString(R.string.toast_high_press_up_bigger_low));
                return;
            }
        }
        // Only the first label is read; onClick keeps all four labels holding the same text.
        int unitCode = PressureUnitUtil.getPresUnitCode(tv_low_press_low_unit.getText().toString());
        if (!TextUtils.isEmpty(lowMac)) {
            PreferenceUtils.setPrefFloat(this, lowMac + "_low_pressure_low", i_newLowPressureLow);
            PreferenceUtils.setPrefFloat(this, lowMac + "_low_pressure_high", i_newLowPressureHigh);
            PreferenceUtils.setPrefBoolean(this, lowMac + "_set_low_pressure_low", setLowPressureLow);
            PreferenceUtils.setPrefBoolean(this, lowMac + "_set_low_pressure_high", setLowPressureHigh);
            // Each save clears this identifier's stored alarm-triggered flag.
            PreferenceUtils.setPrefBoolean(this, lowMac + "_has_alarm", false);//重置是否当前报警状态
            // The same unit code is written under both identifiers, so the two gauges stay in one
            // unit.
            PreferenceUtils.setPrefInt(mInstance, lowMac + "_alarm_pressure_unit", unitCode);
        }
        if (!TextUtils.isEmpty(highMac)) {
            PreferenceUtils.setPrefFloat(this, highMac + "_high_pressure_low", i_newHighPressureLow);
            PreferenceUtils.setPrefFloat(this, highMac + "_high_pressure_high", i_newHighPressureHigh);
            PreferenceUtils.setPrefBoolean(this, highMac + "_set_high_pressure_low", setHighPressureLow);
            PreferenceUtils.setPrefBoolean(this, highMac + "_set_high_pressure_high", setHighPressureHigh);
            PreferenceUtils.setPrefBoolean(this, highMac + "_has_alarm", false);//重置是否当前报警状态
            PreferenceUtils.setPrefInt(mInstance, highMac + "_alarm_pressure_unit", unitCode);
        }
        ToastUtil.showToast(mInstance, getString(R.string.toast_alarm_set_success));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item is handled here; every other item, such as toolbar navigation, goes
        // to the superclass.
        if (id == R.id.menu_save) {
            saveAndBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
