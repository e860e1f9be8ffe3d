/*
 * Wires the views of a VGWMainProActivity layout into that activity's fields, and later clears
 * them again. Construction looks up each view by resource id under a root view, checks and casts
 * it to the field's type, and stores it directly in the activity. unbind() then nulls the same
 * fields so the activity no longer holds the view tree. The binding keeps the activity in its own
 * target field, which also marks whether it is still bound, so unbind() works only once and must
 * follow construction. Both constructors and unbind are meant to run on the UI thread.
 */
package com.priteren.ai.hvacr.home.vgw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.fenvanix.dashboardview.view.DashboardViewNumNone;
import com.priteren.ai.hvacr.R;
import com.priteren.common_module.widget.MyChronometer;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class VGWMainProActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written. It is set once by the constructor and nulled by unbind,
   * so a null here means the bindings were already cleared.
   */
  private VGWMainProActivity target;

  /**
   * Binds against the window's decor view, which holds the whole content layout, so each id is
   * searched across the full activity window. The window must already have its content set, or the
   * required lookups will throw.
   */
  @UiThread
  public VGWMainProActivity_ViewBinding(VGWMainProActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each id under source. findRequiredViewAsType throws IllegalStateException naming the
   * quoted field if the id is absent or the view is not of the expected class. A layout lacking
   * any of these ids, or using another widget type, therefore fails here at bind time rather than
   * later as a null or cast error. Assigning straight into target requires these fields to be
   * non-private in the activity.
   */
  @UiThread
  public VGWMainProActivity_ViewBinding(VGWMainProActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.fl_dashboard = Utils.findRequiredViewAsType(source, R.id.fl_dashboard, "field 'fl_dashboard'", FrameLayout.class);
    // The view declared in the layout must be this dashboard class or a subclass of it for the
    // type check to pass.
    target.dbv_vacuum = Utils.findRequiredViewAsType(source, R.id.dbv_vacuum, "field 'dbv_vacuum'", DashboardViewNumNone.class);
    target.tv_vacuum = Utils.findRequiredViewAsType(source, R.id.tv_vacuum, "field 'tv_vacuum'", TextView.class);
    target.tv_vacuum_2 = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_2, "field 'tv_vacuum_2'", TextView.class);
    target.tv_vacuum_unit = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_unit, "field 'tv_vacuum_unit'", TextView.class);
    target.tv_vacuum_unit_2 = Utils.findRequiredViewAsType(source, R.id.tv_vacuum_unit_2, "field 'tv_vacuum_unit_2'", TextView.class);
    target.tv_tamb = Utils.findRequiredViewAsType(source, R.id.tv_tamb, "field 'tv_tamb'", TextView.class);
    target.tv_th2o = Utils.findRequiredViewAsType(source, R.id.tv_th2o, "field 'tv_th2o'", TextView.class);
    target.tv_dif = Utils.findRequiredViewAsType(source, R.id.tv_dif, "field 'tv_dif'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
    // Both charts share the LineChart class, so the type check cannot tell them apart. If their
    // ids were swapped in the layout, binding would still succeed and only the id would differ.
    target.lc_vacuum_line = Utils.findRequiredViewAsType(source, R.id.lc_vacuum_line, "field 'lc_vacuum_line'", LineChart.class);
    target.lc_vacuum_log = Utils.findRequiredViewAsType(source, R.id.lc_vacuum_log, "field 'lc_vacuum_log'", LineChart.class);
    target.ll_test = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'll_test'", LinearLayout.class);
    // c_duration_leak and c_duration below are both MyChronometer, so the same rule holds: only
    // the id decides which field each chronometer lands in.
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
    target.iv_rate = Utils.findRequiredViewAsType(source, R.id.iv_rate, "field 'iv_rate'", ImageView.class);
    target.iv_light = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'iv_light'", ImageView.class);
    target.iv_pass = Utils.findRequiredViewAsType(source, R.id.iv_pass, "field 'iv_pass'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so this.target can be nulled at once, while the local still reaches
    // the activity's fields below.
    VGWMainProActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on. Any
    // activity code that reads these fields after unbind will see null.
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
    target.lc_vacuum_line = null;
    target.lc_vacuum_log = null;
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
    target.iv_rate = null;
    target.iv_light = null;
    target.iv_pass = null;
  }
}
