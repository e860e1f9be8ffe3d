/*
 * Connects the activity's public view fields to views in its layout and clears them again. The
 * one-argument constructor searches from the window's decor view; the two-argument one accepts any
 * root. Each field is filled through Utils.findRequiredViewAsType, which fails with the quoted
 * field name when a view is missing or has the wrong type. unbind nulls every field it set and
 * drops its reference to the activity.
 */
package com.priteren.ai.hvacr.home.dmg;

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

public class HoldPressSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private HoldPressSettingActivity target;

  @UiThread
  public HoldPressSettingActivity_ViewBinding(HoldPressSettingActivity target) {
    // The decor view must already contain the content view, so this only finds the fields after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HoldPressSettingActivity_ViewBinding(HoldPressSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_target_value = Utils.findRequiredViewAsType(source, R.id.ll_target_value, "field 'll_target_value'", LinearLayout.class);
    target.et_target_value = Utils.findRequiredViewAsType(source, R.id.et_target_value, "field 'et_target_value'", EditText.class);
    target.tv_warning_value = Utils.findRequiredViewAsType(source, R.id.tv_warning_value, "field 'tv_warning_value'", TextView.class);
    target.sb_decay_ratio = Utils.findRequiredViewAsType(source, R.id.sb_decay_ratio, "field 'sb_decay_ratio'", SeekBar.class);
    target.tv_decay_ratio = Utils.findRequiredViewAsType(source, R.id.tv_decay_ratio, "field 'tv_decay_ratio'", TextView.class);
    target.sc_temper_compensation = Utils.findRequiredViewAsType(source, R.id.sc_temper_compensation, "field 'sc_temper_compensation'", SwitchCompat.class);
    target.tv_hold_pressure_time = Utils.findRequiredViewAsType(source, R.id.tv_hold_pressure_time, "field 'tv_hold_pressure_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldPressSettingActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so views are not reachable through the
    // activity after unbinding.
    target.toolbar = null;
    target.tv_title = null;
    target.ll_target_value = null;
    target.et_target_value = null;
    target.tv_warning_value = null;
    target.sb_decay_ratio = null;
    target.tv_decay_ratio = null;
    target.sc_temper_compensation = null;
    target.tv_hold_pressure_time = null;
  }
}
