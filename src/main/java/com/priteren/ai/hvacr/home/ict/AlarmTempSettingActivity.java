/*
 * Lets the user edit low and high alarm temperatures for two channels, plus an on/off switch, and
 * returns them as an activity result. Limits arrive as int extras that initData treats as
 * hundredths of a degree Celsius. initData converts them to the display unit, sets the valid range
 * for that unit, and shows any value outside it as "--". saveAndBack checks each field against
 * that one range and stores DEFAULT_VALUE for empty fields when the alarm is off. It also requires
 * each channel's low to stay below its high, then converts the values back before finishing.
 * setEditTextAccuracy limits every field to one decimal while typing.
 */
package com.priteren.ai.hvacr.home.ict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.util.QMUIDialogUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;

import java.math.BigDecimal;

import com.priteren.common_module.utils.StringUtil;

public class AlarmTempSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 默认的报警上下限设置值
     */
    public static final long DEFAULT_VALUE = 2147483637;

    /**
     * 摄氏度下的温度上下限
     */
    public static final float MAX_TEMP = 500.0F;
    /**
     * Celsius bounds used directly for ℃; for ℉ initData uses the matching -58 and 932 instead.
     */
    public static final float MIN_TEMP = -50.0F;
    /**
     * Bounds for the current unit, set once in initData and shared by all four checks in
     * saveAndBack.
     */
    private float lowerLimit;
    private float upperLimit;
    /**
     * Unit-specific range text inserted into the over_range message.
     */
    private String range;

    /**
     * title
     */
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * 是否启用温度预警
     */
    @BindView(R.id.sc_enable)
    public SwitchCompat sc_enable;
    private boolean setTemperAlarm;

    /**
     * 通道一温度上下限
     */
    @BindView(R.id.et_temp1_low)
    public EditText et_temp1_low;
    @BindView(R.id.tv_temp1_low_unit)
    public TextView tv_temp1_low_unit;

    @BindView(R.id.et_temp1_high)
    public EditText et_temp1_high;
    @BindView(R.id.tv_temp1_high_unit)
    public TextView tv_temp1_high_unit;

    /**
     * Hold the raw int extra first, then the value in the display unit after initData.
     */
    private float temper1Down;
    private float temper1Up;


    /**
     * 通道二温度上下限
     */
    @BindView(R.id.et_temp2_low)
    public EditText et_temp2_low;
    @BindView(R.id.tv_temp2_low_unit)
    public TextView tv_temp2_low_unit;

    @BindView(R.id.et_temp2_high)
    public EditText et_temp2_high;
    @BindView(R.id.tv_temp2_high_unit)
    public TextView tv_temp2_high_unit;

    private float temper2Down;
    private float temper2Up;


    /**
     * 温度单位
     */
    private String temperUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_setting_temp);
        ButterKnife.bind(this);
        // initView runs before the extras are read because it only touches the views, not the unit
        // or limits.
        initView();


        Intent intent = getIntent();
        // ℃ ℉
        temperUnit = intent.getStringExtra("temperUnit");

        // Each limit is an int read into a float; a missing extra gives 0, which shows as 0.0 ℃.
        temper1Down = intent.getIntExtra("temper1Down", 0);
        temper1Up = intent.getIntExtra("temper1Up", 0);
        temper2Down = intent.getIntExtra("temper2Down", 0);
        temper2Up = intent.getIntExtra("temper2Up", 0);

        setTemperAlarm = intent.getBooleanExtra("setTemperAlarm", false);

        initData();
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Any unit other than ℉ takes the Celsius branch; temperUnit must be non-null because
        // equals is called on it.
        if (temperUnit.equals("℉")) {

            temper1Down = TemperatureUnitUtil.getFTemperature(temper1Down, 100);
            temper1Up = TemperatureUnitUtil.getFTemperature(temper1Up, 100);

            temper2Down = TemperatureUnitUtil.getFTemperature(temper2Down, 100);
            temper2Up = TemperatureUnitUtil.getFTemperature(temper2Up, 100);

            // These match the Celsius bounds: -50 × 1.8 + 32 = -58 and 500 × 1.8 + 32 = 932.
            lowerLimit = -58;
            upperLimit = 932;

            range = "(-58~932)" + temperUnit;
        } else {

            // Divides by 100 and rounds half up to one decimal, e.g. 1234 becomes 12.34 and then
            // 12.3.
            temper1Down = BigDecimal.valueOf(temper1Down / 100f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            temper1Up = BigDecimal.valueOf(temper1Up / 100f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            temper2Down = BigDecimal.valueOf(temper2Down / 100f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            temper2Up = BigDecimal.valueOf(temper2Up / 100f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            lowerLimit = MIN_TEMP;
            upperLimit = MAX_TEMP;

            range = "(-50~500)" + temperUnit;
        }

        // Bounds are inclusive. In the Celsius branch DEFAULT_VALUE becomes over 21 million
        // degrees, far above any upper limit, so an unset limit shows as "--".
        if (lowerLimit <= temper1Down && temper1Down <= upperLimit) {
            et_temp1_low.setText(String.valueOf(temper1Down));
        } else {
            et_temp1_low.setText("--");
        }

        if (lowerLimit <= temper1Up && temper1Up <= upperLimit) {
            et_temp1_high.setText(String.valueOf(temper1Up));
        } else {
            et_temp1_high.setText("--");
        }

        if (lowerLimit <= temper2Down && temper2Down <= upperLimit) {
            et_temp2_low.setText(String.valueOf(temper2Down));
        } else {
            et_temp2_low.setText("--");
        }

        if (lowerLimit <= temper2Up && temper2Up <= upperLimit) {
            et_temp2_high.setText(String.valueOf(temper2Up));
        } else {
            et_temp2_high.setText("--");
        }

        tv_temp1_low_unit.setText(temperUnit);
        tv_temp1_high_unit.setText(temperUnit);
        tv_temp2_low_unit.setText(temperUnit);
        tv_temp2_high_unit.setText(temperUnit);

        sc_enable.setChecked(setTemperAlarm);
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // 设置toolbar
        setToolBarAndTitle(toolbar, getString(R.string.alarm_setting), true, tv_title);


        // Each of the four fields is limited to one digit after the decimal point.
        setEditTextAccuracy(et_temp1_low, 1);
        setEditTextAccuracy(et_temp1_high, 1);
        setEditTextAccuracy(et_temp2_low, 1);
        setEditTextAccuracy(et_temp2_high, 1);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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


        // Read from the switch at save time, so the returned flag matches what is on screen.
        setTemperAlarm = sc_enable.isChecked();

        // Removing "--" turns an untouched placeholder into an empty string, so it takes the
        // empty-field path below.
        String temp1Low = et_temp1_low.getText().toString().replace("--", "");
        String temp1Up = et_temp1_high.getText().toString().replace("--", "");
        String temp2Low = et_temp2_low.getText().toString().replace("--", "");
        String temp2Up = et_temp2_high.getText().toString().replace("--", "");


        // 温度上下限校验，各通道使用同一测量范围
        if (StringUtil.isNotEmpty(temp1Low)) {
            // Non-numeric text parses to infinity and fails the range test, so the later
            // Float.parseFloat calls only ever see numbers or the marker.
            float temp = parseInput(temp1Low);
            if (lowerLimit > temp || temp > upperLimit) {
                // over_range is a format string filled with the field's label and the unit's range
                // text.
                String tip = String.format(getString(R.string.over_range), getString(R.string.t1_low_limit), range);
                QMUIDialogUtil.showTipDialog(mInstance, tip, tv_title);
                return;
            }
        } else {
            // 未输入值
            if (setTemperAlarm) {
                // 启用温度预警
                QMUIDialogUtil.showTipDialog(mInstance, getString(R.string.please_input_t1_lower_limit), tv_title);
                return;
            } else {
                // 未启用温度预警
                temp1Low = String.valueOf(DEFAULT_VALUE);
            }
        }


        // Same rules as the T1 lower limit: an empty field blocks saving only while the alarm is
        // enabled; otherwise the marker is stored.
        if (StringUtil.isNotEmpty(temp1Up)) {
            float temp = parseInput(temp1Up);
            if (lowerLimit > temp || temp > upperLimit) {
                String tip = String.format(getString(R.string.over_range), getString(R.string.t1_upper_limit), range);
                QMUIDialogUtil.showTipDialog(mInstance, tip, tv_title);
                return;
            }
        } else {
            // 未输入值
            if (setTemperAlarm) {
                // 启用温度预警
                QMUIDialogUtil.showTipDialog(mInstance, getString(R.string.please_input_t1_upper_limit), tv_title);
                return;
            } else {
                // 未启用温度预警
                temp1Up = String.valueOf(DEFAULT_VALUE);
            }
        }


        // Channel two is checked against the same lowerLimit and upperLimit as channel one.
        if (StringUtil.isNotEmpty(temp2Low)) {
            float temp = parseInput(temp2Low);
            if (lowerLimit > temp || temp > upperLimit) {
                String tip = String.format(getString(R.string.over_range), getString(R.string.t2_low_limit), range);
                QMUIDialogUtil.showTipDialog(mInstance, tip, tv_title);
                return;
            }
        } else {
            // 未输入值
            if (setTemperAlarm) {
                // 启用温度预警
                QMUIDialogUtil.showTipDialog(mInstance, getString(R.string.please_input_t2_lower_limit), tv_title);
                return;
            } else {
                // 未启用温度预警
                temp2Low = String.valueOf(DEFAULT_VALUE);
            }
        }


        if (StringUtil.isNotEmpty(temp2Up)) {
            float temp = parseInput(temp2Up);
            if (lowerLimit > temp || temp > upperLimit) {
                String tip = String.format(getString(R.string.over_range), getString(R.string.t2_upper_limit), range);
                QMUIDialogUtil.showTipDialog(mInstance, tip, tv_title);
                return;
            }
        } else {
            // 未输入值
            if (setTemperAlarm) {
                // 启用温度预警
                QMUIDialogUtil.showTipDialog(mInstance, getString(R.string.please_input_t2_upper_limit), tv_title);
                return;
            } else {
                // 未启用温度预警
                temp2Up = String.valueOf(DEFAULT_VALUE);
            }
        }


        // Float.parseFloat("2147483637") and DEFAULT_VALUE widened to float both round to
        // 2147483648, so the marker compares equal to DEFAULT_VALUE, never below it, in the tests
        // that follow.
        float temp1LowValue = Float.parseFloat(temp1Low);
        float temp1UpValue = Float.parseFloat(temp1Up);
        float temp2LowValue = Float.parseFloat(temp2Low);
        float temp2UpValue = Float.parseFloat(temp2Up);


        // Equal values also fail, e.g. low 25 and high 25. The check is skipped when either side
        // holds the marker, so one limit may stay unset.
        if (temp1LowValue >= temp1UpValue && temp1LowValue < DEFAULT_VALUE && temp1UpValue < DEFAULT_VALUE) {
            QMUIDialogUtil.showTipDialog(mInstance, getString(R.string.t1_upper_limit_must_greater_lower_limit), tv_title);
            return;
        }

        if (temp2LowValue >= temp2UpValue && temp2LowValue < DEFAULT_VALUE && temp2UpValue < DEFAULT_VALUE) {
            QMUIDialogUtil.showTipDialog(mInstance, getString(R.string.t2_upper_limit_must_greater_lower_limit), tv_title);
            return;
        }

        // Each limit is either converted back with getCTemperature or sent as the int form of
        // DEFAULT_VALUE, 2147483637, which still fits in an int.
        Intent intent = new Intent();
        // 是否启用温度预警
        intent.putExtra("setTemperAlarm", setTemperAlarm);


        // 通道一温度上下限
        intent.putExtra("temper1Down", temp1LowValue < DEFAULT_VALUE ? TemperatureUnitUtil.getCTemperature(temp1LowValue, temperUnit, 100) : (int) DEFAULT_VALUE);
        // Converted back to hundredths of Celsius. A DEFAULT_VALUE marker goes back unconverted.
        intent.putExtra("temper1Up", temp1UpValue < DEFAULT_VALUE ? TemperatureUnitUtil.getCTemperature(temp1UpValue, temperUnit, 100) : (int) DEFAULT_VALUE);

        // 通道二温度上下限
        intent.putExtra("temper2Down", temp2LowValue < DEFAULT_VALUE ? TemperatureUnitUtil.getCTemperature(temp2LowValue, temperUnit, 100) : (int) DEFAULT_VALUE);
        intent.putExtra("temper2Up", temp2UpValue < DEFAULT_VALUE ? TemperatureUnitUtil.getCTemperature(temp2UpValue, temperUnit, 100) : (int) DEFAULT_VALUE);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Parses an input field. Text that is not a number is returned as out of range.
     */
    private static float parseInput(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            // Infinity exceeds both upperLimit values, so callers reject the text through their
            // normal range error.
            return Float.POSITIVE_INFINITY;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 对一个输入框做小数位数的限制
     */
    public static void setEditTextAccuracy(EditText editText, int length) {
        // Every setText call inside this watcher runs it again on the new text, so rewritten text
        // passes through the same checks.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后最多只能输入 length 位
                if (s.toString().contains(".")) {
                    // Example with length 1: "12.34" has 5 − 1 − 2 = 2 digits after the dot, so it
                    // is cut to "12.3" and the cursor moves to the end.
                    if ((s.length() - 1 - s.toString().indexOf(".")) > length) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + length + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //只输入小数点时，前面补 0
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0.", with the cursor placed after the dot at index 2.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                //如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything other than a dot is cut back to "0",
                    // e.g. "05" becomes "0" while "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
