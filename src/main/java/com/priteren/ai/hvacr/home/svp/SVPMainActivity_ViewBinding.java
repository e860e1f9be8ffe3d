/*
 * Connects SVPMainActivity's view fields to views found by id under a root view, and later clears
 * them. The one-argument constructor searches the window's decor view, and the two-argument
 * constructor does every lookup. Each lookup goes through Utils.findRequiredViewAsType, which
 * throws if the id is absent or the view has another type; the quoted field text only goes into
 * that error message. unbind nulls the stored target first and then every field it set. A second
 * unbind call therefore finds no target and throws.
 */
package com.priteren.ai.hvacr.home.svp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class SVPMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private SVPMainActivity target;

  @UiThread
  public SVPMainActivity_ViewBinding(SVPMainActivity target) {
    // Uses the decor view as the root, so the whole window is searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SVPMainActivity_ViewBinding(SVPMainActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing or mistyped view stops the constructor.
    // Fields after that one are then left unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.chart_trend = Utils.findRequiredViewAsType(source, R.id.chart_trend, "field 'chart_trend'", LineChart.class);
    target.ll_device_name = Utils.findRequiredViewAsType(source, R.id.ll_device_name, "field 'll_device_name'", LinearLayout.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_finish_time = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tv_finish_time'", TextView.class);
    target.iv_motor_status = Utils.findRequiredViewAsType(source, R.id.iv_motor_status, "field 'iv_motor_status'", ImageView.class);
    target.tv_oil_temper_status = Utils.findRequiredViewAsType(source, R.id.tv_oil_temper_status, "field 'tv_oil_temper_status'", TextView.class);
    target.tv_shell_status = Utils.findRequiredViewAsType(source, R.id.tv_shell_status, "field 'tv_shell_status'", TextView.class);
    target.ll_press_unit = Utils.findRequiredViewAsType(source, R.id.ll_press_unit, "field 'll_press_unit'", LinearLayout.class);
    target.tv_press_unit = Utils.findRequiredViewAsType(source, R.id.tv_press_unit, "field 'tv_press_unit'", TextView.class);
    target.tv_read_data = Utils.findRequiredViewAsType(source, R.id.tv_read_data, "field 'tv_read_data'", TextView.class);
    target.tv_set = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tv_set'", TextView.class);
    target.ll_logger_interval = Utils.findRequiredViewAsType(source, R.id.ll_logger_interval, "field 'll_logger_interval'", LinearLayout.class);
    target.tv_logger_interval = Utils.findRequiredViewAsType(source, R.id.tv_logger_interval, "field 'tv_logger_interval'", TextView.class);
    target.tv_current_value = Utils.findRequiredViewAsType(source, R.id.tv_current_value, "field 'tv_current_value'", TextView.class);
    target.tv_vacuum_unit = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_unit, "field 'tv_vacuum_unit'", TextView.class);
    target.iv_extraction_status = Utils.findRequiredViewAsType(source, R.id.iv_extraction_status, "field 'iv_extraction_status'", ImageView.class);
    target.tv_extraction_status = Utils.findRequiredViewAsType(source, R.id.tv_extraction_status, "field 'tv_extraction_status'", TextView.class);
    target.tv_leakage_level = Utils.findRequiredViewAsType(source, R.id.tv_leakage_level, "field 'tv_leakage_level'", TextView.class);
    target.sc_log_status = Utils.findRequiredViewAsType(source, R.id.sc_log_status, "field 'sc_log_status'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SVPMainActivity target = this.target;
    // Makes unbind a one-shot operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call reaches the guard above.
    this.target = null;

    // Each field is nulled so the activity stops referring to its views once unbound.
    target.toolbar = null;
    target.tv_title = null;
    target.chart_trend = null;
    target.ll_device_name = null;
    target.tv_device_name = null;
    target.tv_finish_time = null;
    target.iv_motor_status = null;
    target.tv_oil_temper_status = null;
    target.tv_shell_status = null;
    target.ll_press_unit = null;
    target.tv_press_unit = null;
    target.tv_read_data = null;
    target.tv_set = null;
    target.ll_logger_interval = null;
    target.tv_logger_interval = null;
    target.tv_current_value = null;
    target.tv_vacuum_unit = null;
    target.iv_extraction_status = null;
    target.tv_extraction_status = null;
    target.tv_leakage_level = null;
    target.sc_log_status = null;
  }
}
