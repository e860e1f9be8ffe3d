/*
 * Looks up the alarm-setting screen's views by id and stores each one in the matching field of an
 * AlarmSettingActivity, then clears those fields again on unbind. A caller builds the binding
 * after the activity's layout is in place and keeps it as an Unbinder. It then calls unbind once,
 * when the views are no longer needed. The target reference is the only state, and it also guards
 * against a second unbind.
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

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AlarmSettingActivity target;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set; before that the first lookup below fails and throws.
   */
  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the field in its message, when the id is
   * absent under source or the view is not of the requested class. Fields assigned before the
   * failing one stay set. A source that is only part of the layout works as long as every id below
   * lies inside it.
   */
  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Each of the four thresholds binds three views in the same order: an EditText, its unit
    // TextView and a SwitchCompat. Reordering is harmless because each lookup is independent of
    // the others.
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
    // The two SeekBars are each paired with a TextView bound right after them; binding only stores
    // the references and attaches no listeners.
    target.sb_decay_ratio = Utils.findRequiredViewAsType(source, R.id.sb_decay_ratio, "field 'sb_decay_ratio'", SeekBar.class);
    target.tv_decay_ratio = Utils.findRequiredViewAsType(source, R.id.tv_decay_ratio, "field 'tv_decay_ratio'", TextView.class);
    target.sb_hold_pressure_time = Utils.findRequiredViewAsType(source, R.id.sb_hold_pressure_time, "field 'sb_hold_pressure_time'", SeekBar.class);
    target.tv_hold_pressure_time = Utils.findRequiredViewAsType(source, R.id.tv_hold_pressure_time, "field 'tv_hold_pressure_time'", TextView.class);
    target.sc_temper_compensation = Utils.findRequiredViewAsType(source, R.id.sc_temper_compensation, "field 'sc_temper_compensation'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call, even though the
    // activity object itself is left alive.
    this.target = null;

    // Nulling each field drops the activity's references to the views; activity code that reads
    // these fields after unbind gets null.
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
