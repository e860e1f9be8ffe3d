/*
 * Finds the alarm-temperature screen's views in a view tree and stores them in the activity's
 * fields: the toolbar, the title, low and high edit fields with unit labels for temp1 and temp2,
 * and an enable switch. The one-argument constructor searches from the activity window's decor
 * view, so it must run after the activity has set its layout. unbind later clears every one of
 * those fields, and it can be called only once.
 */
package com.priteren.ai.hvacr.home.ict;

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

public class AlarmTempSettingActivity_ViewBinding implements Unbinder {
  private AlarmTempSettingActivity target;

  @UiThread
  public AlarmTempSettingActivity_ViewBinding(AlarmTempSettingActivity target) {
    // Using the decor view as the root means each id is looked up across the whole window content,
    // not inside one sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmTempSettingActivity_ViewBinding(AlarmTempSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view is not the requested type, so a layout that lacks any of these eleven
    // views fails here instead of later with a null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_temp1_low = Utils.findRequiredViewAsType(source, R.id.et_temp1_low, "field 'et_temp1_low'", EditText.class);
    target.tv_temp1_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_temp1_low_unit, "field 'tv_temp1_low_unit'", TextView.class);
    target.et_temp1_high = Utils.findRequiredViewAsType(source, R.id.et_temp1_high, "field 'et_temp1_high'", EditText.class);
    target.tv_temp1_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_temp1_high_unit, "field 'tv_temp1_high_unit'", TextView.class);
    target.et_temp2_low = Utils.findRequiredViewAsType(source, R.id.et_temp2_low, "field 'et_temp2_low'", EditText.class);
    target.tv_temp2_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_temp2_low_unit, "field 'tv_temp2_low_unit'", TextView.class);
    target.et_temp2_high = Utils.findRequiredViewAsType(source, R.id.et_temp2_high, "field 'et_temp2_high'", EditText.class);
    target.tv_temp2_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_temp2_high_unit, "field 'tv_temp2_high_unit'", TextView.class);
    target.sc_enable = Utils.findRequiredViewAsType(source, R.id.sc_enable, "field 'sc_enable'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmTempSettingActivity target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind call hit the check above.
    this.target = null;

    // Nulling each field lets the views be released while the activity object still exists.
    // @CallSuper requires any subclass that overrides unbind to call this, so these fields still
    // get cleared.
    target.toolbar = null;
    target.tv_title = null;
    target.et_temp1_low = null;
    target.tv_temp1_low_unit = null;
    target.et_temp1_high = null;
    target.tv_temp1_high_unit = null;
    target.et_temp2_low = null;
    target.tv_temp2_low_unit = null;
    target.et_temp2_high = null;
    target.tv_temp2_high_unit = null;
    target.sc_enable = null;
  }
}
