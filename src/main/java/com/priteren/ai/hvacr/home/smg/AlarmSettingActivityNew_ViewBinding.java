/*
 * Assigns every view field of AlarmSettingActivityNew from a view tree and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. Each lookup uses ButterKnife's
 * Utils.findRequiredViewAsType, which throws an exception naming the field if the id is absent or
 * the view has another type. Each id and type here must match the activity's @BindView annotations
 * and its layout.
 */
package com.priteren.ai.hvacr.home.smg;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class AlarmSettingActivityNew_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null and uses that to detect a
     * second call.
     */
    private AlarmSettingActivityNew target;

    /**
     * Searching the decor view finds ids anywhere in the activity's content, so this must run
     * after setContentView or the lookups fail.
     */
    @UiThread
    public AlarmSettingActivityNew_ViewBinding(AlarmSettingActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmSettingActivityNew_ViewBinding(AlarmSettingActivityNew target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_low_press_low = Utils.findRequiredViewAsType(source, R.id.et_low_press_low, "field 'et_low_press_low'", EditText.class);
        target.tv_low_press_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_press_low_unit, "field 'tv_low_press_low_unit'", TextView.class);
        target.sc_low_press_low = Utils.findRequiredViewAsType(source, R.id.sc_low_press_low, "field 'sc_low_press_low'", SwitchCompat.class);
        target.et_low_press_high = Utils.findRequiredViewAsType(source, R.id.et_low_press_high, "field 'et_low_press_high'", EditText.class);
        target.tv_low_press_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_press_high_unit, "field 'tv_low_press_high_unit'", TextView.class);
        target.sc_low_press_high = Utils.findRequiredViewAsType(source, R.id.sc_low_press_high, "field 'sc_low_press_high'", SwitchCompat.class);
        target.et_high_press_low = Utils.findRequiredViewAsType(source, R.id.et_high_press_low, "field 'et_high_press_low'", EditText.class);
        target.tv_high_press_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_press_low_unit, "field 'tv_high_press_low_unit'", TextView.class);
        target.sc_high_press_low = Utils.findRequiredViewAsType(source, R.id.sc_high_press_low, "field 'sc_high_press_low'", SwitchCompat.class);
        target.et_high_press_high = Utils.findRequiredViewAsType(source, R.id.et_high_press_high, "field 'et_high_press_high'", EditText.class);
        target.tv_high_press_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_press_high_unit, "field 'tv_high_press_high_unit'", TextView.class);
        target.sc_high_press_high = Utils.findRequiredViewAsType(source, R.id.sc_high_press_high, "field 'sc_high_press_high'", SwitchCompat.class);
        target.ll_holding_pressure_alarm_setting = Utils.findRequiredViewAsType(source, R.id.ll_holding_pressure_alarm_setting, "field 'll_holding_pressure_alarm_setting'", LinearLayout.class);
        target.sb_decay_ratio = Utils.findRequiredViewAsType(source, R.id.sb_decay_ratio, "field 'sb_decay_ratio'", SeekBar.class);
        target.tv_decay_ratio = Utils.findRequiredViewAsType(source, R.id.tv_decay_ratio, "field 'tv_decay_ratio'", TextView.class);
        target.sb_hold_pressure_time = Utils.findRequiredViewAsType(source, R.id.sb_hold_pressure_time, "field 'sb_hold_pressure_time'", SeekBar.class);
        target.tv_hold_pressure_time = Utils.findRequiredViewAsType(source, R.id.tv_hold_pressure_time, "field 'tv_hold_pressure_time'", TextView.class);
        target.sc_temper_compensation = Utils.findRequiredViewAsType(source, R.id.sc_temper_compensation, "field 'sc_temper_compensation'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmSettingActivityNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call is caught by the check above.
        this.target = null;

        target.toolbar = null;
        target.tv_title = null;
        target.et_low_press_low = null;
        target.tv_low_press_low_unit = null;
        target.sc_low_press_low = null;
        target.et_low_press_high = null;
        target.tv_low_press_high_unit = null;
        target.sc_low_press_high = null;
        target.et_high_press_low = null;
        target.tv_high_press_low_unit = null;
        target.sc_high_press_low = null;
        target.et_high_press_high = null;
        target.tv_high_press_high_unit = null;
        target.sc_high_press_high = null;
        target.ll_holding_pressure_alarm_setting = null;
        target.sb_decay_ratio = null;
        target.tv_decay_ratio = null;
        target.sb_hold_pressure_time = null;
        target.tv_hold_pressure_time = null;
        target.sc_temper_compensation = null;
    }
}
