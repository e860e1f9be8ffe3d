/*
 * Lets the user edit hold-pressure settings and returns them to the caller as an activity result:
 * target value, decay ratio, hold time and the temperature-compensation switch. onCreate copies
 * the incoming extras into fields. initView wires the listeners and picks the input type for the
 * unit, then initData fills the widgets from those fields. The seek bar and the hold-time dialog
 * write straight back into decayRatio and holdPressTime. saveAndBack checks the typed target,
 * converts it with PressureUnitUtil and finishes with RESULT_OK. pressUnit drives every display
 * and conversion step, so it is read before initView runs.
 */
package com.priteren.ai.hvacr.home.dmg;

import android.app.Activity;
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
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.utils.ToastUtil;

public class HoldPressSettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * title
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;


    /**
     * Row holding the target input; it is hidden whenever the launching intent carries a
     * showTargetValue extra, whatever that extra's value is.
     */
    @BindView(R.id.ll_target_value)
    public LinearLayout ll_target_value;

    /**
     * 目标值
     */
    @BindView(R.id.et_target_value)
    public EditText et_target_value;
    /**
     * 压力单位
     */
    private String pressUnit;

    /**
     * 预警值
     */
    @BindView(R.id.tv_warning_value)
    public TextView tv_warning_value;

    /**
     * 当前高压压力值 psi
     */
    private float currentHighPressPsi;


    /**
     * 压降速率
     */
    @BindView(R.id.sb_decay_ratio)
    public SeekBar sb_decay_ratio;
    @BindView(R.id.tv_decay_ratio)
    public TextView tv_decay_ratio;

    /**
     * Seek-bar progress in tenths of a percent, so progress 25 is shown as 2.5%; it is returned in
     * the same scale it arrived in.
     */
    private int decayRatio;


    /**
     * 是否启用温度补偿
     */

    @BindView(R.id.sc_temper_compensation)
    public SwitchCompat sc_temper_compensation;
    private boolean setTemperCompensation;

    /**
     * 保压时间
     */
    @BindView(R.id.tv_hold_pressure_time)
    public TextView tv_hold_pressure_time;
    /**
     * Kept in the form IntervalTimeUtil maps to and from dialog indexes; only a dialog selection
     * changes it, and it is returned as is.
     */
    private int holdPressTime;

    /**
     * Holds the int extra widened to float, then the unit-converted display value after initData,
     * then the parsed input in saveAndBack.
     */
    private float targetValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hold_press_setting);
        // Must follow setContentView so the bound IDs exist, and must precede any use of the view
        // fields.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // pressUnit must be non-null: initView and initData call equals on it without a null
        // check.
        pressUnit = intent.getStringExtra("pressUnit");

        setTemperCompensation = intent.getBooleanExtra("setTemperCompensation", false);
        decayRatio = intent.getIntExtra("decayRatio", 0);
        holdPressTime = intent.getIntExtra("holdPressTime", 0);
        String holdPressTimeStr = IntervalTimeUtil.getHoldPressTimeStr(holdPressTime);
        tv_hold_pressure_time.setText(holdPressTimeStr);

        // Read as an int extra, so the caller must send it as an int; saveAndBack also returns an
        // int under the same key.
        targetValue = intent.getIntExtra("targetValue", 0);
        currentHighPressPsi = intent.getFloatExtra("currentHighPressPsi", 0f);
        // Only the presence of the key matters; its value is never read.
        if (intent.getExtras().containsKey("showTargetValue")) {
            ll_target_value.setVisibility(View.GONE);
        }

        // initView runs first so the seek-bar listener and input type are in place before initData
        // writes into the views.
        initView();
        initData();
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Converted with getPressureValueNew, the same function saveAndBack applies to the 500 and
        // 8000 bounds when it shows the allowed range.
        targetValue = PressureUnitUtil.getPressureValueNew(targetValue, pressUnit);
        // For kPa, inHg and psi the cast truncates toward zero, e.g. 12.9 shows as 12; other units
        // show the full float.
        if (pressUnit.equals("kPa") || pressUnit.equals("inHg") || pressUnit.equals("psi")) {
            et_target_value.setText(String.valueOf((int) targetValue));
        } else {
            et_target_value.setText(String.valueOf(targetValue));
        }
        // setProgress fires the listener only when the value differs from the bar's current
        // progress, so the percentage and warning text are also written here directly.
        sb_decay_ratio.setProgress(decayRatio);
        float percent = decayRatio / 10f;
        tv_decay_ratio.setText(percent + "%");
        sc_temper_compensation.setChecked(setTemperCompensation);
        // Worked example: currentHighPressPsi 300 and progress 25 give percent 2.5 and 300 × 10 ×
        // 2.5 / 100 = 75, which is then converted into pressUnit.
        float warningValue = PressureUnitUtil.getPressureValueNew(currentHighPressPsi * 10 * percent / 100, pressUnit);
        if (pressUnit.equals("kPa") || pressUnit.equals("inHg") || pressUnit.equals("psi")) {
            tv_warning_value.setText((int) warningValue + pressUnit);
        } else {
            tv_warning_value.setText(warningValue + pressUnit);
        }
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // 设置toolbar
        setToolBarAndTitle(toolbar, getString(R.string.title_hold_press_setting), true, tv_title);

        // Tapping the hold-time text opens the selection dialog in onClick.
        tv_hold_pressure_time.setOnClickListener(this);

        // Whole-number units accept digits only; other units also accept a decimal point and minus
        // sign, which is why saveAndBack has to handle a lone "-" or ".".
        if (pressUnit.equals("kPa") || pressUnit.equals("inHg") || pressUnit.equals("psi")) {
            et_target_value.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et_target_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        sb_decay_ratio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recomputes the same percentage and warning value as initData on every change,
                // whether it comes from the user or from setProgress.
                decayRatio = progress;
                float percent = decayRatio / 10f;
                tv_decay_ratio.setText(percent + "%");
                float warningValue = PressureUnitUtil.getPressureValueNew(currentHighPressPsi * 10 * percent / 100, pressUnit);
                if (pressUnit.equals("kPa") || pressUnit.equals("inHg") || pressUnit.equals("psi")) {
                    tv_warning_value.setText((int) warningValue + pressUnit);
                } else {
                    tv_warning_value.setText(warningValue + pressUnit);
                }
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item is handled here; every other item goes to the superclass.
        if (id == R.id.menu_save) {
            saveAndBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * 存储并返回
     */
    private void saveAndBack() {
        String targetValueStr = et_target_value.getText().toString();
        // Empty input shows a toast and leaves the activity open without setting a result.
        if (TextUtils.isEmpty(targetValueStr)) {
            ToastUtil.showToast(mInstance, R.string.dialog_content_evacuation_target_input);
            return;
        }
        // 当只输入 -  时  parseFloat 会报错
        if (targetValueStr.equals("-") || targetValueStr.equals(".") || targetValueStr.equals("-.")) {
            // Zero converts to below the 500 psi minimum, so a lone "-", "." or "-." always ends
            // in the range tip.
            targetValueStr = "0";
        }
        targetValue = Float.parseFloat(targetValueStr);
        // The check runs on the converted value: in psi, typing 450 falls below 500, and the toast
        // shows both bounds converted into the current unit.
        int targetValuePsi = PressureUnitUtil.getPressureValuePsi(targetValue, pressUnit);
        if (targetValuePsi < 500 || targetValuePsi > 8000) {
            float minValue = PressureUnitUtil.getPressureValueNew(500f, pressUnit);
            float maxValue = PressureUnitUtil.getPressureValueNew(8000f, pressUnit);
            String tip = "冲压预警设置超出范围，范围(" + minValue + "~" + maxValue + ")";
            ToastUtil.showToast(mInstance, tip);
            return;
        }

        // decayRatio and holdPressTime come from fields the listeners keep current. Compensation
        // is read from the switch because setTemperCompensation is never updated on toggle.
        // targetValue carries the converted int, not the typed number.
        Intent intent = new Intent();
        intent.putExtra("decayRatio", decayRatio);
        intent.putExtra("holdPressTime", holdPressTime);
        intent.putExtra("setTemperCompensation", sc_temper_compensation.isChecked());
        intent.putExtra("targetValue", targetValuePsi);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hold_pressure_time:

                // Preselects the dialog row that matches the current hold time.
                int defIndex = IntervalTimeUtil.getHoldPressTimeWhich(holdPressTime);

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.hold_press_time)
                        .items(R.array.select_hold_press_time)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(defIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // alwaysCallSingleChoiceCallback makes this run on each tap, so
                                // the label and holdPressTime change at once. A negative index
                                // means nothing is selected, and the old value is kept.
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.please_select_hold_press_time));
                                } else {
                                    tv_hold_pressure_time.setText(text);
                                    holdPressTime = IntervalTimeUtil.getHoldPressTimeData(which);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
        }
    }

}
