/*
 * Connects AlarmSettingActivityNew's eleven bound view fields to the views with matching ids, and
 * clears them again on unbind.
 */
package com.priteren.ai.hvacr.home.dmg;

import android.view.View;
import android.widget.EditText;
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
   * Activity whose fields are filled. unbind sets it to null, which marks the binding as cleared.
   */
  private AlarmSettingActivityNew target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set;
   * AlarmSettingActivityNew calls setContentView before ButterKnife.bind.
   */
  @UiThread
  public AlarmSettingActivityNew_ViewBinding(AlarmSettingActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingActivityNew_ViewBinding(AlarmSettingActivityNew target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's findRequiredViewAsType, which throws an IllegalStateException
    // naming the field when the id is missing or the view has another type. The activity's fields
    // must be non-private for these direct assignments.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_low_press_low = Utils.findRequiredViewAsType(source, R.id.et_low_press_low, "field 'et_low_press_low'", EditText.class);
    target.tv_low_press_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_press_low_unit, "field 'tv_low_press_low_unit'", TextView.class);
    target.et_low_press_high = Utils.findRequiredViewAsType(source, R.id.et_low_press_high, "field 'et_low_press_high'", EditText.class);
    target.tv_low_press_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_press_high_unit, "field 'tv_low_press_high_unit'", TextView.class);
    target.et_high_press_low = Utils.findRequiredViewAsType(source, R.id.et_high_press_low, "field 'et_high_press_low'", EditText.class);
    target.tv_high_press_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_press_low_unit, "field 'tv_high_press_low_unit'", TextView.class);
    target.et_high_press_high = Utils.findRequiredViewAsType(source, R.id.et_high_press_high, "field 'et_high_press_high'", EditText.class);
    target.tv_high_press_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_press_high_unit, "field 'tv_high_press_high_unit'", TextView.class);
    target.sc_enable = Utils.findRequiredViewAsType(source, R.id.sc_enable, "field 'sc_enable'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivityNew target = this.target;
    // A second unbind call throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast. Each of the eleven
    // fields set in the constructor is then nulled, so the activity holds no stale views.
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.et_low_press_low = null;
    target.tv_low_press_low_unit = null;
    target.et_low_press_high = null;
    target.tv_low_press_high_unit = null;
    target.et_high_press_low = null;
    target.tv_high_press_low_unit = null;
    target.et_high_press_high = null;
    target.tv_high_press_high_unit = null;
    target.sc_enable = null;
  }
}
