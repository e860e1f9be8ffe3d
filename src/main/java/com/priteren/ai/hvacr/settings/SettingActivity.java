package com.priteren.ai.hvacr.settings;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.common_module.utils.PreferenceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 设置：写入其他页面读取的偏好（屏幕常亮、报警声音与振动、语言、记录与趋势间隔、默认温度、压力与温度单位）
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolBarAndTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.nav_settings), true, (TextView) findViewById(R.id.tv_title));

        bindSwitch(R.id.sc_keep_screen_on, "pref_keep_screen_on", false);
        bindSwitch(R.id.sc_sound, "pref_sound", true);
        bindSwitch(R.id.sc_vibrate, "pref_vibrate", true);
        // 语言: "-1" follows the system, "0" Chinese, "1" English
        bindSpinner(R.id.sp_language, "pref_change_language", R.array.pref_language_values, "-1");
        bindSpinner(R.id.sp_data_logging_interval, "pref_default_data_logging_interval", R.array.pref_interval_values, "1");
        bindSpinner(R.id.sp_live_trend_interval, "pref_default_live_trend_interval", R.array.pref_interval_values, "1");
        bindSpinner(R.id.sp_pressure_unit, "pref_last_pressure_unit", R.array.select_presUnit_items, "psi");
        bindSpinner(R.id.sp_temp_unit, "pref_last_temp_unit", R.array.select_tempUnit_items, "℃");

        // 默认温度 (℃), read by the PT table when it opens
        EditText et_default_temperature = findViewById(R.id.et_default_temperature);
        et_default_temperature.setText(String.format(Locale.ENGLISH, "%s",
                PreferenceUtils.getPrefFloat(this, "default_temperature", 0f)));
        et_default_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    PreferenceUtils.setPrefFloat(mInstance, "default_temperature", Float.parseFloat(s.toString()));
                } catch (NumberFormatException e) {
                    // an unfinished number ("", "-") is not stored
                }
            }
        });
    }

    private void bindSwitch(int id, final String key, boolean defaultValue) {
        SwitchCompat switchView = findViewById(id);
        switchView.setChecked(PreferenceUtils.getPrefBoolean(this, key, defaultValue));
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.setPrefBoolean(mInstance, key, isChecked);
            }
        });
    }

    /**
     * The spinner shows the entries given in the layout; the value stored is the one at the same
     * position of valuesRes.
     */
    private void bindSpinner(int id, final String key, int valuesRes, String defaultValue) {
        Spinner spinner = findViewById(id);
        final List<String> values = Arrays.asList(getResources().getStringArray(valuesRes));
        int index = values.indexOf(PreferenceUtils.getPrefString(this, key, defaultValue));
        spinner.setSelection(Math.max(index, 0));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                PreferenceUtils.setPrefString(mInstance, key, values.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void handleCallBack(Message msg) {

    }
}
