/*
 * Binds the alarm threshold settings screen. It fetches the toolbar and title, low/high entry
 * fields for two temperatures and one humidity, the temperature captions, and three buttons, then
 * assigns each one into the activity. unbind nulls every one of these fields in the same order and
 * releases the activity. The binder is built once per view tree and unbound once.
 */
package com.priteren.ai.hvacr.home.ipt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class IPTAlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private IPTAlarmSettingActivity target;

  @UiThread
  public IPTAlarmSettingActivity_ViewBinding(IPTAlarmSettingActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IPTAlarmSettingActivity_ViewBinding(IPTAlarmSettingActivity target, View source) {
    // Stored before the lookups run. If any lookup throws, the constructor does not complete and
    // no binder exists to unbind.
    this.target = target;

    // A missing id, or a view of another class, throws IllegalStateException that mentions the
    // quoted field name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Entry fields come in low/high pairs. Each temperature pair has caption TextViews bound next
    // to it, but the humidity pair has none here.
    target.et_temp1_low = Utils.findRequiredViewAsType(source, R.id.et_temp1_low, "field 'et_temp1_low'", EditText.class);
    target.tv_temp1_low_title = Utils.findRequiredViewAsType(source, R.id.tv_temp1_low_title, "field 'tv_temp1_low_title'", TextView.class);
    target.et_temp1_high = Utils.findRequiredViewAsType(source, R.id.et_temp1_high, "field 'et_temp1_high'", EditText.class);
    target.tv_temp1_high_title = Utils.findRequiredViewAsType(source, R.id.tv_temp1_high_title, "field 'tv_temp1_high_title'", TextView.class);
    target.et_humidity1_low = Utils.findRequiredViewAsType(source, R.id.et_humidity1_low, "field 'et_humidity1_low'", EditText.class);
    target.et_humidity1_high = Utils.findRequiredViewAsType(source, R.id.et_humidity1_high, "field 'et_humidity1_high'", EditText.class);
    target.et_temp2_low = Utils.findRequiredViewAsType(source, R.id.et_temp2_low, "field 'et_temp2_low'", EditText.class);
    target.tv_temp2_low_title = Utils.findRequiredViewAsType(source, R.id.tv_temp2_low_title, "field 'tv_temp2_low_title'", TextView.class);
    target.et_temp2_high = Utils.findRequiredViewAsType(source, R.id.et_temp2_high, "field 'et_temp2_high'", EditText.class);
    target.tv_temp2_high_title = Utils.findRequiredViewAsType(source, R.id.tv_temp2_high_title, "field 'tv_temp2_high_title'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.btn_use = Utils.findRequiredViewAsType(source, R.id.btn_use, "field 'btn_use'", Button.class);
    target.btn_bulk_config = Utils.findRequiredViewAsType(source, R.id.btn_bulk_config, "field 'btn_bulk_config'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IPTAlarmSettingActivity target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // activity once released.
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.et_temp1_low = null;
    target.tv_temp1_low_title = null;
    target.et_temp1_high = null;
    target.tv_temp1_high_title = null;
    target.et_humidity1_low = null;
    target.et_humidity1_high = null;
    target.et_temp2_low = null;
    target.tv_temp2_low_title = null;
    target.et_temp2_high = null;
    target.tv_temp2_high_title = null;
    target.btn_save = null;
    target.btn_use = null;
    target.btn_bulk_config = null;
  }
}
