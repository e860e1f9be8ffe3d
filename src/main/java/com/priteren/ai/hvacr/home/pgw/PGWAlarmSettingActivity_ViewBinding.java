/*
 * Fills each view field of the activity by looking up its id under a root view and casting the
 * result to the field's type. unbind sets all of them back to null. ButterKnife's
 * findRequiredViewAsType fails with an exception naming the field when the view is absent or of
 * another type, so the layout must contain every id listed. The target reference doubles as a
 * guard, so unbind can succeed only once per binding.
 */
package com.priteren.ai.hvacr.home.pgw;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class PGWAlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as cleared.
   */
  private PGWAlarmSettingActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, as onCreate does before binding.
   */
  @UiThread
  public PGWAlarmSettingActivity_ViewBinding(PGWAlarmSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PGWAlarmSettingActivity_ViewBinding(PGWAlarmSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_low_pressure_setting = Utils.findRequiredViewAsType(source, R.id.ll_low_pressure_setting, "field 'll_low_pressure_setting'", LinearLayout.class);
    target.et_low_press_low = Utils.findRequiredViewAsType(source, R.id.et_low_press_low, "field 'et_low_press_low'", EditText.class);
    target.tv_low_press_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_press_low_unit, "field 'tv_low_press_low_unit'", TextView.class);
    target.sc_low_press_low = Utils.findRequiredViewAsType(source, R.id.sc_low_press_low, "field 'sc_low_press_low'", SwitchCompat.class);
    target.et_low_press_high = Utils.findRequiredViewAsType(source, R.id.et_low_press_high, "field 'et_low_press_high'", EditText.class);
    target.tv_low_press_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_press_high_unit, "field 'tv_low_press_high_unit'", TextView.class);
    target.sc_low_press_high = Utils.findRequiredViewAsType(source, R.id.sc_low_press_high, "field 'sc_low_press_high'", SwitchCompat.class);
    target.ll_high_pressure_setting = Utils.findRequiredViewAsType(source, R.id.ll_high_pressure_setting, "field 'll_high_pressure_setting'", LinearLayout.class);
    target.et_high_press_low = Utils.findRequiredViewAsType(source, R.id.et_high_press_low, "field 'et_high_press_low'", EditText.class);
    target.tv_high_press_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_press_low_unit, "field 'tv_high_press_low_unit'", TextView.class);
    target.sc_high_press_low = Utils.findRequiredViewAsType(source, R.id.sc_high_press_low, "field 'sc_high_press_low'", SwitchCompat.class);
    target.et_high_press_high = Utils.findRequiredViewAsType(source, R.id.et_high_press_high, "field 'et_high_press_high'", EditText.class);
    target.tv_high_press_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_press_high_unit, "field 'tv_high_press_high_unit'", TextView.class);
    target.sc_high_press_high = Utils.findRequiredViewAsType(source, R.id.sc_high_press_high, "field 'sc_high_press_high'", SwitchCompat.class);
    target.ll_holding_pressure_alarm_setting = Utils.findRequiredViewAsType(source, R.id.ll_holding_pressure_alarm_setting, "field 'll_holding_pressure_alarm_setting'", LinearLayout.class);
  }

  /**
   * Drops the activity's references to its views. After this, any code that touches those fields
   * will hit null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PGWAlarmSettingActivity target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.ll_low_pressure_setting = null;
    target.et_low_press_low = null;
    target.tv_low_press_low_unit = null;
    target.sc_low_press_low = null;
    target.et_low_press_high = null;
    target.tv_low_press_high_unit = null;
    target.sc_low_press_high = null;
    target.ll_high_pressure_setting = null;
    target.et_high_press_low = null;
    target.tv_high_press_low_unit = null;
    target.sc_high_press_low = null;
    target.et_high_press_high = null;
    target.tv_high_press_high_unit = null;
    target.sc_high_press_high = null;
    target.ll_holding_pressure_alarm_setting = null;
  }
}
