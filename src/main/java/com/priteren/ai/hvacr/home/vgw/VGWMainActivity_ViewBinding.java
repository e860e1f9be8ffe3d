/*
 * Connects the view fields of VGWMainActivity to the views in its layout and later disconnects
 * them. Construction looks up each of the thirty-one ids under a root view and writes the result
 * straight into the matching field of the activity, including a DashboardViewStatic, a LineChart
 * and two MyChronometer views. unbind clears the stored target first and then nulls every one of
 * those fields. The binding is single-use, so after unbind the same object cannot be unbound
 * again.
 */
package com.priteren.ai.hvacr.home.vgw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.fenvanix.dashboardview.view.DashboardViewStatic;
import com.priteren.ai.hvacr.R;
import com.priteren.common_module.widget.MyChronometer;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class VGWMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; a null value marks the binding as already
   * cleared.
   */
  private VGWMainActivity target;

  @UiThread
  public VGWMainActivity_ViewBinding(VGWMainActivity target) {
    // Searches from the activity window's decor view, so setContentView must already have run;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VGWMainActivity_ViewBinding(VGWMainActivity target, View source) {
    // VGWMainActivity's fields are written directly from here, so they must be accessible from
    // this package and cannot be private.
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws an exception whose
    // message names the field, e.g. "field 'toolbar'", so the layout ids and the field types have
    // to match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The dashboard, chart and chronometer fields have types from other libraries and modules, so
    // the layout must declare these classes or subclasses of them, or the typed lookup fails.
    target.dbv_vacuum = Utils.findRequiredViewAsType(source, R.id.dbv_vacuum, "field 'dbv_vacuum'", DashboardViewStatic.class);
    target.tv_vacuum = Utils.findRequiredViewAsType(source, R.id.tv_vacuum, "field 'tv_vacuum'", TextView.class);
    target.tv_vacuum_2 = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_2, "field 'tv_vacuum_2'", TextView.class);
    target.tv_vacuum_unit = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_unit, "field 'tv_vacuum_unit'", TextView.class);
    target.tv_vacuum_unit_2 = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_unit_2, "field 'tv_vacuum_unit_2'", TextView.class);
    target.ll_tamb = Utils.findRequiredViewAsType(source, R.id.ll_tamb, "field 'll_tamb'", LinearLayout.class);
    target.tv_tamb = Utils.findRequiredViewAsType(source, R.id.tv_tamb, "field 'tv_tamb'", TextView.class);
    target.tv_th2o = Utils.findRequiredViewAsType(source, R.id.tv_th2o, "field 'tv_th2o'", TextView.class);
    target.tv_dif = Utils.findRequiredViewAsType(source, R.id.tv_dif, "field 'tv_dif'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
    target.lc_vacuum = Utils.findRequiredViewAsType(source, R.id.lc_vacuum, "field 'lc_vacuum'", LineChart.class);
    target.ll_test = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'll_test'", LinearLayout.class);
    // Two MyChronometer views are bound, c_duration_leak here and c_duration below, each under its
    // own id.
    target.c_duration_leak = Utils.findRequiredViewAsType(source, R.id.c_duration_leak, "field 'c_duration_leak'", MyChronometer.class);
    target.ll_evacuation_target = Utils.findRequiredViewAsType(source, R.id.ll_evacuation_target, "field 'll_evacuation_target'", LinearLayout.class);
    target.tv_evacuation_target = Utils.findRequiredViewAsType(source, R.id.tv_evacuation_target, "field 'tv_evacuation_target'", TextView.class);
    target.ll_decay_target = Utils.findRequiredViewAsType(source, R.id.ll_decay_target, "field 'll_decay_target'", LinearLayout.class);
    target.tv_decay_target = Utils.findRequiredViewAsType(source, R.id.tv_decay_target, "field 'tv_decay_target'", TextView.class);
    target.iv_test = Utils.findRequiredViewAsType(source, R.id.iv_test, "field 'iv_test'", ImageView.class);
    target.tv_chart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tv_chart'", TextView.class);
    target.tv_dashboard = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
    target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", MyChronometer.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.iv_pass = Utils.findRequiredViewAsType(source, R.id.iv_pass, "field 'iv_pass'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VGWMainActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding counts as used even though the field
    // clearing comes after.
    this.target = null;

    // Nulling each field drops the activity's references to its views; after this, every one of
    // these fields is null and the activity must not use them.
    target.toolbar = null;
    target.tv_title = null;
    target.dbv_vacuum = null;
    target.tv_vacuum = null;
    target.tv_vacuum_2 = null;
    target.tv_vacuum_unit = null;
    target.tv_vacuum_unit_2 = null;
    target.ll_tamb = null;
    target.tv_tamb = null;
    target.tv_th2o = null;
    target.tv_dif = null;
    target.tv_rate = null;
    target.ll_chart = null;
    target.lc_vacuum = null;
    target.ll_test = null;
    target.c_duration_leak = null;
    target.ll_evacuation_target = null;
    target.tv_evacuation_target = null;
    target.ll_decay_target = null;
    target.tv_decay_target = null;
    target.iv_test = null;
    target.tv_chart = null;
    target.tv_dashboard = null;
    target.tv_screen_shot = null;
    target.c_duration = null;
    target.iv_record = null;
    target.tv_record = null;
    target.tv_detail = null;
    target.tv_setting = null;
    target.iv_state = null;
    target.iv_pass = null;
  }
}
