/*
 * Binds the view fields of SMGMainActivity to views found by id in its layout, and releases them
 * again. Each constructor resolves every id under a root view and assigns the cast result straight
 * into the activity's fields. The layout must therefore already be inflated when binding runs.
 * unbind later sets the same fields to null and may be called only once; a null target is what
 * marks the binding as spent. Adding or renaming a bound field means editing both the constructor
 * and unbind so the two lists stay matched.
 */
package com.priteren.ai.hvacr.home.smg;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class SMGMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound. It is non-null from construction until unbind and null
   * afterwards, which unbind uses to reject a second call.
   */
  private SMGMainActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view has to be set
   * before this runs or every required lookup fails.
   */
  @UiThread
  public SMGMainActivity_ViewBinding(SMGMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source may be any view that contains all the ids below; it is not stored, only searched during
   * construction.
   */
  @UiThread
  public SMGMainActivity_ViewBinding(SMGMainActivity target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class. A missing view,
    // or one of another type, makes ButterKnife throw, and the quoted string names the field in
    // that message. Fields assigned before a failing lookup stay set, since nothing is rolled
    // back.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_dashboard = Utils.findRequiredViewAsType(source, R.id.ll_dashboard, "field 'll_dashboard'", LinearLayout.class);
    // The two gauges are DashboardView instances, so the layout must declare that class or a
    // subclass under these ids, or the type check fails.
    target.dbv_low = Utils.findRequiredViewAsType(source, R.id.dbv_low, "field 'dbv_low'", DashboardView.class);
    target.dbv_high = Utils.findRequiredViewAsType(source, R.id.dbv_high, "field 'dbv_high'", DashboardView.class);
    target.tv_low_press = Utils.findRequiredViewAsType(source, R.id.tv_low_press, "field 'tv_low_press'", TextView.class);
    target.tv_high_press = Utils.findRequiredViewAsType(source, R.id.tv_high_press, "field 'tv_high_press'", TextView.class);
    target.tv_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_unit, "field 'tv_low_unit'", TextView.class);
    target.tv_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_unit, "field 'tv_high_unit'", TextView.class);
    // The low and high sides each have separate min, average and max readouts; every id is
    // required, so removing one from the layout breaks binding.
    target.tv_low_min = Utils.findRequiredViewAsType(source, R.id.tv_low_min, "field 'tv_low_min'", TextView.class);
    target.tv_low_avg = Utils.findRequiredViewAsType(source, R.id.tv_low_avg, "field 'tv_low_avg'", TextView.class);
    target.tv_low_max = Utils.findRequiredViewAsType(source, R.id.tv_low_max, "field 'tv_low_max'", TextView.class);
    target.tv_high_min = Utils.findRequiredViewAsType(source, R.id.tv_high_min, "field 'tv_high_min'", TextView.class);
    target.tv_high_avg = Utils.findRequiredViewAsType(source, R.id.tv_high_avg, "field 'tv_high_avg'", TextView.class);
    target.tv_high_max = Utils.findRequiredViewAsType(source, R.id.tv_high_max, "field 'tv_high_max'", TextView.class);
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    target.tv_low_dew_temp = Utils.findRequiredViewAsType(source, R.id.tv_low_dew_temp, "field 'tv_low_dew_temp'", TextView.class);
    target.tv_high_bubble_temp = Utils.findRequiredViewAsType(source, R.id.tv_high_bubble_temp, "field 'tv_high_bubble_temp'", TextView.class);
    target.tv_low_temp = Utils.findRequiredViewAsType(source, R.id.tv_low_temp, "field 'tv_low_temp'", TextView.class);
    target.tv_high_temp = Utils.findRequiredViewAsType(source, R.id.tv_high_temp, "field 'tv_high_temp'", TextView.class);
    target.tv_low_calc = Utils.findRequiredViewAsType(source, R.id.tv_low_calc, "field 'tv_low_calc'", TextView.class);
    target.tv_high_calc = Utils.findRequiredViewAsType(source, R.id.tv_high_calc, "field 'tv_high_calc'", TextView.class);
    target.tv_low_target = Utils.findRequiredViewAsType(source, R.id.tv_low_target, "field 'tv_low_target'", TextView.class);
    target.tv_high_target = Utils.findRequiredViewAsType(source, R.id.tv_high_target, "field 'tv_high_target'", TextView.class);
    target.iv_set_low_target = Utils.findRequiredViewAsType(source, R.id.iv_set_low_target, "field 'iv_set_low_target'", ImageView.class);
    target.iv_set_high_target = Utils.findRequiredViewAsType(source, R.id.iv_set_high_target, "field 'iv_set_high_target'", ImageView.class);
    target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
    // Both charts are MPAndroidChart LineChart views. Lookup is by id under source, so where they
    // sit in the view tree does not matter to binding.
    target.lc_press = Utils.findRequiredViewAsType(source, R.id.lc_press, "field 'lc_press'", LineChart.class);
    target.lc_temp = Utils.findRequiredViewAsType(source, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
    // Fields with a _2 suffix are distinct views with their own ids, not aliases of the unsuffixed
    // ones; both copies must be present in the layout.
    target.tv_low_press_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_press_2, "field 'tv_low_press_2'", TextView.class);
    target.tv_low_dew_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_dew_temp_2, "field 'tv_low_dew_temp_2'", TextView.class);
    target.tv_low_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_temp_2, "field 'tv_low_temp_2'", TextView.class);
    target.tv_low_calc_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_2, "field 'tv_low_calc_2'", TextView.class);
    target.tv_high_press_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_press_2, "field 'tv_high_press_2'", TextView.class);
    target.tv_high_bubble_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_bubble_temp_2, "field 'tv_high_bubble_temp_2'", TextView.class);
    target.tv_high_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_temp_2, "field 'tv_high_temp_2'", TextView.class);
    target.tv_high_calc_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_2, "field 'tv_high_calc_2'", TextView.class);
    target.tv_chart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tv_chart'", TextView.class);
    target.tv_dashboard = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
    target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
    // c_duration must be a Chronometer or a subclass in the layout.
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.iv_low_temp_jia = Utils.findRequiredViewAsType(source, R.id.iv_low_temp_jia, "field 'iv_low_temp_jia'", ImageView.class);
    target.iv_high_temp_jia = Utils.findRequiredViewAsType(source, R.id.iv_high_temp_jia, "field 'iv_high_temp_jia'", ImageView.class);
    target.iv_mode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'iv_mode'", ImageView.class);
    // Title labels from here on are bound like the value views; the _1 and _2 variants are again
    // separate required ids.
    target.tv_low_sat_title = Utils.findRequiredViewAsType(source, R.id.tv_low_sat_title, "field 'tv_low_sat_title'", TextView.class);
    target.tv_low_sat_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_low_sat_title_1, "field 'tv_low_sat_title_1'", TextView.class);
    target.tv_high_sat_title = Utils.findRequiredViewAsType(source, R.id.tv_high_sat_title, "field 'tv_high_sat_title'", TextView.class);
    target.tv_high_sat_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_high_sat_title_1, "field 'tv_high_sat_title_1'", TextView.class);
    target.tv_low_calc_title = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_title, "field 'tv_low_calc_title'", TextView.class);
    target.tv_high_calc_title = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_title, "field 'tv_high_calc_title'", TextView.class);
    target.tv_low_calc_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_title_2, "field 'tv_low_calc_title_2'", TextView.class);
    target.tv_high_calc_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_title_2, "field 'tv_high_calc_title_2'", TextView.class);
    target.tv_low_press_title = Utils.findRequiredViewAsType(source, R.id.tv_low_press_title, "field 'tv_low_press_title'", TextView.class);
    target.tv_high_press_title = Utils.findRequiredViewAsType(source, R.id.tv_high_press_title, "field 'tv_high_press_title'", TextView.class);
    target.tv_low_press_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_press_title_2, "field 'tv_low_press_title_2'", TextView.class);
    target.tv_high_press_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_press_title_2, "field 'tv_high_press_title_2'", TextView.class);
    target.tv_low_temp_title = Utils.findRequiredViewAsType(source, R.id.tv_low_temp_title, "field 'tv_low_temp_title'", TextView.class);
    target.tv_low_temp_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_temp_title_2, "field 'tv_low_temp_title_2'", TextView.class);
    target.tv_high_temp_title = Utils.findRequiredViewAsType(source, R.id.tv_high_temp_title, "field 'tv_high_temp_title'", TextView.class);
    target.tv_high_temp_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_temp_title_2, "field 'tv_high_temp_title_2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets this.target be cleared at once while the fields stay reachable
    // for nulling.
    SMGMainActivity target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree, so after unbind these
    // fields read as null rather than as stale views.
    target.toolbar = null;
    target.tv_title = null;
    target.tv_right = null;
    target.ll_dashboard = null;
    target.dbv_low = null;
    target.dbv_high = null;
    target.tv_low_press = null;
    target.tv_high_press = null;
    target.tv_low_unit = null;
    target.tv_high_unit = null;
    target.tv_low_min = null;
    target.tv_low_avg = null;
    target.tv_low_max = null;
    target.tv_high_min = null;
    target.tv_high_avg = null;
    target.tv_high_max = null;
    target.iv_refresh = null;
    target.tv_low_dew_temp = null;
    target.tv_high_bubble_temp = null;
    target.tv_low_temp = null;
    target.tv_high_temp = null;
    target.tv_low_calc = null;
    target.tv_high_calc = null;
    target.tv_low_target = null;
    target.tv_high_target = null;
    target.iv_set_low_target = null;
    target.iv_set_high_target = null;
    target.ll_chart = null;
    target.lc_press = null;
    target.lc_temp = null;
    target.tv_low_press_2 = null;
    target.tv_low_dew_temp_2 = null;
    target.tv_low_temp_2 = null;
    target.tv_low_calc_2 = null;
    target.tv_high_press_2 = null;
    target.tv_high_bubble_temp_2 = null;
    target.tv_high_temp_2 = null;
    target.tv_high_calc_2 = null;
    target.tv_chart = null;
    target.tv_dashboard = null;
    target.tv_screen_shot = null;
    target.c_duration = null;
    target.iv_record = null;
    target.tv_record = null;
    target.tv_report = null;
    target.tv_setting = null;
    target.iv_low_temp_jia = null;
    target.iv_high_temp_jia = null;
    target.iv_mode = null;
    target.tv_low_sat_title = null;
    target.tv_low_sat_title_1 = null;
    target.tv_high_sat_title = null;
    target.tv_high_sat_title_1 = null;
    target.tv_low_calc_title = null;
    target.tv_high_calc_title = null;
    target.tv_low_calc_title_2 = null;
    target.tv_high_calc_title_2 = null;
    target.tv_low_press_title = null;
    target.tv_high_press_title = null;
    target.tv_low_press_title_2 = null;
    target.tv_high_press_title_2 = null;
    target.tv_low_temp_title = null;
    target.tv_low_temp_title_2 = null;
    target.tv_high_temp_title = null;
    target.tv_high_temp_title_2 = null;
  }
}
