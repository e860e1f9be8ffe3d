/*
 * Connects SVPSettingActivity's view fields to views found by id and clears them again, in the
 * same way as the main screen's binding. The one-argument constructor searches the window's decor
 * view. Each field is then filled through Utils.findRequiredViewAsType, which throws, naming the
 * field, if a view is absent or of another type. unbind nulls the target and every bound field,
 * and throws if it is called again.
 */
package com.priteren.ai.hvacr.home.svp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class SVPSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is what the guard in unbind checks.
   */
  private SVPSettingActivity target;

  @UiThread
  public SVPSettingActivity_ViewBinding(SVPSettingActivity target) {
    // The decor view is the root, so ids anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SVPSettingActivity_ViewBinding(SVPSettingActivity target, View source) {
    this.target = target;

    // The first missing or mistyped view throws and leaves the later fields unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_alarm_value = Utils.findRequiredViewAsType(source, R.id.tv_alarm_value, "field 'tv_alarm_value'", TextView.class);
    target.tv_oil_temper_low = Utils.findRequiredViewAsType(source, R.id.tv_oil_temper_low, "field 'tv_oil_temper_low'", TextView.class);
    target.tv_oil_temper_up = Utils.findRequiredViewAsType(source, R.id.tv_oil_temper_up, "field 'tv_oil_temper_up'", TextView.class);
    target.tv_shell_temper_low = Utils.findRequiredViewAsType(source, R.id.tv_shell_temper_low, "field 'tv_shell_temper_low'", TextView.class);
    target.tv_shell_temper_up = Utils.findRequiredViewAsType(source, R.id.tv_shell_temper_up, "field 'tv_shell_temper_up'", TextView.class);
    target.tv_press_unit = Utils.findRequiredViewAsType(source, R.id.tv_press_unit, "field 'tv_press_unit'", TextView.class);
    target.tv_temper_unit = Utils.findRequiredViewAsType(source, R.id.tv_temper_unit, "field 'tv_temper_unit'", TextView.class);
    target.tv_hold_time = Utils.findRequiredViewAsType(source, R.id.tv_hold_time, "field 'tv_hold_time'", TextView.class);
    target.tv_logger_interval = Utils.findRequiredViewAsType(source, R.id.tv_logger_interval, "field 'tv_logger_interval'", TextView.class);
    target.sc_log_status = Utils.findRequiredViewAsType(source, R.id.sc_log_status, "field 'sc_log_status'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SVPSettingActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.tv_title = null;
    target.tv_device_name = null;
    target.tv_alarm_value = null;
    target.tv_oil_temper_low = null;
    target.tv_oil_temper_up = null;
    target.tv_shell_temper_low = null;
    target.tv_shell_temper_up = null;
    target.tv_press_unit = null;
    target.tv_temper_unit = null;
    target.tv_hold_time = null;
    target.tv_logger_interval = null;
    target.sc_log_status = null;
  }
}
