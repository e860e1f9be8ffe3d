/*
 * Lets the user edit low-side and high-side pressure alarm limits and an on/off switch, then hands
 * them back to the launching screen as an activity result. onCreate binds the views, sets up the
 * toolbar, and reads the four limits, the unit label and the switch state from the intent.
 * initData then converts the limits for display in that unit. The save menu item runs saveAndBack,
 * which checks the four fields, converts them back with PressureUnitUtil and finishes with
 * RESULT_OK; leaving without saving never reaches setResult here.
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
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.util.PressureUnitUtil;

import com.priteren.common_module.utils.ToastUtil;

public class AlarmSettingActivityNew extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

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

    @BindView(R.id.sc_enable)
    public SwitchCompat sc_enable;


    /**
     * Limits as read from the intent. initData overwrites them in place with the converted display
     * values, and saveAndBack reads the edit fields rather than these.
     */
    private float lowPressureDown;
    private float lowPressureUp;
    private float highPressureDown;
    private float highPressureUp;
    /**
     * Unit label from the intent. It must be non-null, since initData calls equals on it and shows
     * it beside every field.
     */
    private String pressUnit;
    /**
     * Initial switch state from the intent, replaced by the switch's state when saving.
     */
    private boolean setPressureAlarm;

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting_new);
        // Binding must come before initView, which uses the bound toolbar and title; before
        // binding those fields are null.
        ButterKnife.bind(this);
        initView();

        Intent intent = getIntent();
        pressUnit = intent.getStringExtra("pressUnit");
        // The limits travel as int extras and widen to float here. A missing extra, or one stored
        // under another type, reads as 0.
        lowPressureDown = intent.getIntExtra("lowPressureDown", 0);
        lowPressureUp = intent.getIntExtra("lowPressureUp", 0);
        highPressureDown = intent.getIntExtra("highPressureDown", 0);
        highPressureUp = intent.getIntExtra("highPressureUp", 0);
        setPressureAlarm = intent.getBooleanExtra("setPressureAlarm", false);

        // initData runs only after the extras are read, because it converts and shows those
        // values.
        initData();
    }

    @Override
    public void onClick(View v) {

    }


    private void initData() {
        // Each received limit is converted for pressUnit before display; saveAndBack reverses this
        // with getPressureValuePsi on the edited values.
        lowPressureDown = PressureUnitUtil.getPressureValueNew(lowPressureDown, pressUnit);
        lowPressureUp = PressureUnitUtil.getPressureValueNew(lowPressureUp, pressUnit);
        highPressureDown = PressureUnitUtil.getPressureValueNew(highPressureDown, pressUnit);
        highPressureUp = PressureUnitUtil.getPressureValueNew(highPressureUp, pressUnit);

        tv_low_press_low_unit.setText(pressUnit);
        tv_low_press_high_unit.setText(pressUnit);
        tv_high_press_low_unit.setText(pressUnit);
        tv_high_press_high_unit.setText(pressUnit);

        // These three units get whole-number display. The cast truncates toward zero, so 12.7
        // shows as 12 and -3.9 as -3. The keyboard then allows digits only, with no sign or
        // decimal point. Any other unit shows the full float and accepts signed decimals.
        if (pressUnit.equals("kPa") || pressUnit.equals("inHg") || pressUnit.equals("psi")) {
            et_low_press_low.setText(String.valueOf((int) lowPressureDown));
            et_low_press_high.setText(String.valueOf((int) lowPressureUp));
            et_high_press_low.setText(String.valueOf((int) highPressureDown));
            et_high_press_high.setText(String.valueOf((int) highPressureUp));

            et_low_press_low.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_low_press_high.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_high_press_low.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_high_press_high.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et_low_press_low.setText(String.valueOf(lowPressureDown));
            et_low_press_high.setText(String.valueOf(lowPressureUp));
            et_high_press_low.setText(String.valueOf(highPressureDown));
            et_high_press_high.setText(String.valueOf(highPressureUp));

            et_low_press_low.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_low_press_high.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_high_press_low.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_high_press_high.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        sc_enable.setChecked(setPressureAlarm);
    }

    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.alarm_setting), true, tv_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //获得菜单
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Returning true lets the inflated save item be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Only the save item is handled here; every other item goes to the superclass.
            case R.id.menu_save:
                saveAndBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void saveAndBack() {

        // Fields are checked in a fixed order. The first empty one shows its own toast and
        // returns, so nothing is saved and the screen stays open.
        String lowPressLow = et_low_press_low.getText().toString();
        String lowPressHigh = et_low_press_high.getText().toString();
        String highPressLow = et_high_press_low.getText().toString();
        String highPressHigh = et_high_press_high.getText().toString();

        if (TextUtils.isEmpty(lowPressLow)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_low_limit));
            return;
        }
        // A lone minus sign or decimal point, which the signed decimal keyboard allows, would not
        // parse as a float, so it counts as 0.
        if (lowPressLow.equals("-") || lowPressLow.equals(".") || lowPressLow.equals("-.")) {
            lowPressLow = "0";
        }
        if (TextUtils.isEmpty(lowPressHigh)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_low_press_up_limit));
            return;
        }
        if (lowPressHigh.equals("-") || lowPressHigh.equals(".") || lowPressHigh.equals("-.")) {
            lowPressHigh = "0";
        }
        if (TextUtils.isEmpty(highPressLow)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_low_limit));
            return;
        }
        if (highPressLow.equals("-") || highPressLow.equals(".") || highPressLow.equals("-.")) {
            highPressLow = "0";
        }

        if (TextUtils.isEmpty(highPressHigh)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_please_input_high_press_up_limit));
            return;
        }
        if (highPressHigh.equals("-") || highPressHigh.equals(".") || highPressHigh.equals("-.")) {
            highPressHigh = "0";
        }

        // Parsing happens only after all four fields pass the checks above, so a blank field never
        // reaches the comparisons below.
        float lowPressLowValue = Float.parseFloat(lowPressLow);
        float lowPressHighValue = Float.parseFloat(lowPressHigh);
        float highPressLowValue = Float.parseFloat(highPressLow);
        float highPressHighValue = Float.parseFloat(highPressHigh);

        // Each lower limit must be strictly below its upper limit, compared in the display unit
        // before conversion. Equal values such as 5 and 5 are rejected, and the low side is
        // checked before the high side.
        if (lowPressLowValue >= lowPressHighValue) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_low_press_up_bigger_low));
            return;
        }

        if (highPressLowValue >= highPressHighValue) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_high_press_up_bigger_low));
            return;
        }


        // The result reuses the extra keys read in onCreate, carrying the switch state and the
        // four limits converted back from pressUnit. It is returned under RESULT_OK before finish
        // closes the screen.
        setPressureAlarm = sc_enable.isChecked();
        Intent intent = new Intent();
        intent.putExtra("setPressureAlarm", setPressureAlarm);
        intent.putExtra("lowPressureDown", PressureUnitUtil.getPressureValuePsi(lowPressLowValue, pressUnit));
        intent.putExtra("lowPressureUp", PressureUnitUtil.getPressureValuePsi(lowPressHighValue, pressUnit));
        intent.putExtra("highPressureDown", PressureUnitUtil.getPressureValuePsi(highPressLowValue, pressUnit));
        intent.putExtra("highPressureUp", PressureUnitUtil.getPressureValuePsi(highPressHighValue, pressUnit));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
