/*
 * Connects SVGMainActivity's fields to the views of its inflated layout, then disconnects them on
 * request. Construction resolves 35 ids under a root view and assigns each result to the
 * activity's matching field. It fails as soon as any id is missing or has the wrong view class. A
 * later unbind drops the target and nulls the same fields, and a second unbind is rejected.
 */
package com.priteren.ai.hvacr.home.svg;

import android.view.View;
import android.widget.FrameLayout;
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

/**
 * Same contract as the binder for the New activity, with an identical field set, ids and view
 * classes, bound to SVGMainActivity instead.
 */
public class SVGMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the views were already released.
   */
  private SVGMainActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the content view must be set
   * before this constructor is called.
   */
  @UiThread
  public SVGMainActivity_ViewBinding(SVGMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view under source can be the root, as long as it contains every id below; each lookup
   * fails loudly, with the quoted field name, rather than leaving a field null.
   */
  @UiThread
  public SVGMainActivity_ViewBinding(SVGMainActivity target, View source) {
    // Stored first, so a lookup that throws partway leaves earlier fields assigned.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.fl_dashboard = Utils.findRequiredViewAsType(source, R.id.fl_dashboard, "field 'fl_dashboard'", FrameLayout.class);
    // Dashboard and line chart fields come from external view libraries; the ids must point at
    // those exact classes or their subclasses.
    target.dbv_vacuum = Utils.findRequiredViewAsType(source, R.id.dbv_vacuum, "field 'dbv_vacuum'", DashboardViewStatic.class);
    target.tv_vacuum = Utils.findRequiredViewAsType(source, R.id.tv_vacuum, "field 'tv_vacuum'", TextView.class);
    target.tv_vacuum_2 = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_2, "field 'tv_vacuum_2'", TextView.class);
    target.tv_vacuum_unit = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_unit, "field 'tv_vacuum_unit'", TextView.class);
    target.tv_vacuum_unit_2 = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_unit_2, "field 'tv_vacuum_unit_2'", TextView.class);
    target.tv_tamb = Utils.findRequiredViewAsType(source, R.id.tv_tamb, "field 'tv_tamb'", TextView.class);
    target.tv_th2o = Utils.findRequiredViewAsType(source, R.id.tv_th2o, "field 'tv_th2o'", TextView.class);
    target.tv_dif = Utils.findRequiredViewAsType(source, R.id.tv_dif, "field 'tv_dif'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
    target.lc_vacuum = Utils.findRequiredViewAsType(source, R.id.lc_vacuum, "field 'lc_vacuum'", LineChart.class);
    target.lc_temp = Utils.findRequiredViewAsType(source, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
    target.ll_test = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'll_test'", LinearLayout.class);
    // The leak duration and main duration fields both require the module's MyChronometer type.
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
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.iv_pass = Utils.findRequiredViewAsType(source, R.id.iv_pass, "field 'iv_pass'", ImageView.class);
    target.tv_chart_type = Utils.findRequiredViewAsType(source, R.id.tv_chart_type, "field 'tv_chart_type'", TextView.class);
    target.tv_atm_title = Utils.findRequiredViewAsType(source, R.id.tv_atm_title, "field 'tv_atm_title'", TextView.class);
  }

  /**
   * CallSuper obliges subclasses that override unbind to invoke this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    SVGMainActivity target = this.target;
    // Guards against a double unbind by throwing rather than repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before the fields are cleared, so this guard trips on every later call.
    this.target = null;

    // Nulls each field the constructor set, in the same order, releasing the activity's hold on
    // its views; they read as null afterwards.
    target.toolbar = null;
    target.tv_title = null;
    target.tv_right = null;
    target.fl_dashboard = null;
    target.dbv_vacuum = null;
    target.tv_vacuum = null;
    target.tv_vacuum_2 = null;
    target.tv_vacuum_unit = null;
    target.tv_vacuum_unit_2 = null;
    target.tv_tamb = null;
    target.tv_th2o = null;
    target.tv_dif = null;
    target.tv_rate = null;
    target.ll_chart = null;
    target.lc_vacuum = null;
    target.lc_temp = null;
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
    target.tv_report = null;
    target.tv_setting = null;
    target.iv_state = null;
    target.iv_pass = null;
    target.tv_chart_type = null;
    // Final field; keep this list in step with the constructor when adding or removing bindings.
    target.tv_atm_title = null;
  }
}
