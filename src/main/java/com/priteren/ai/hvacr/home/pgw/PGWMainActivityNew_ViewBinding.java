/*
 * Binds the views of one PGWMainActivityNew screen to that activity's fields and later releases
 * them, following the Butter Knife Unbinder contract. The constructor walks a root view, looks up
 * each layout id in a fixed order and stores the typed view straight into the matching field of
 * the target. unbind() then sets the same fields back to null and forgets the target, so bind and
 * unbind must be called as a pair. The only state is the target reference, which records whether
 * the bindings are still live.
 */
package com.priteren.ai.hvacr.home.pgw;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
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

/**
 * Implements Unbinder so the activity can keep this object and release its views later with a
 * single unbind() call.
 */
public class PGWMainActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(). unbind() uses a null value here to detect
   * that the bindings were already cleared.
   */
  private PGWMainActivityNew target;

  /**
   * Uses the window's decor view as the search root, so every id anywhere in the window's
   * hierarchy can be found. The activity's layout must already be in its window; otherwise the
   * first required lookup throws.
   */
  @UiThread
  public PGWMainActivityNew_ViewBinding(PGWMainActivityNew target) {
    // Delegates so both entry points share one lookup sequence.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view whose subtree holds all the ids below, for example an inflated
   * layout that has not yet been attached to a window.
   */
  @UiThread
  public PGWMainActivityNew_ViewBinding(PGWMainActivityNew target, View source) {
    // The target is stored before any lookup. If a later lookup throws, the constructor fails and
    // the fields assigned before that point stay set on the activity.
    this.target = target;

    // findRequiredViewAsType searches source by id and casts the result to the given class. If the
    // id is missing, or the view has a different type, it throws IllegalStateException, and the
    // quoted text names the field in the message. Each line below follows the same rule.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // Each id here must resolve to exactly the declared class or a subclass. A layout that changes
    // this container to another ViewGroup type makes binding fail at startup rather than later.
    target.ll_dashboard = Utils.findRequiredViewAsType(source, R.id.ll_dashboard, "field 'll_dashboard'", LinearLayout.class);
    // DashboardView comes from an external library, so the layout element must use that exact
    // class for the cast to succeed.
    target.dbv_low = Utils.findRequiredViewAsType(source, R.id.dbv_low, "field 'dbv_low'", DashboardView.class);
    target.dbv_high = Utils.findRequiredViewAsType(source, R.id.dbv_high, "field 'dbv_high'", DashboardView.class);
    target.tv_low_press = Utils.findRequiredViewAsType(source, R.id.tv_low_press, "field 'tv_low_press'", TextView.class);
    target.tv_high_press = Utils.findRequiredViewAsType(source, R.id.tv_high_press, "field 'tv_high_press'", TextView.class);
    target.tv_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_unit, "field 'tv_low_unit'", TextView.class);
    target.tv_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_unit, "field 'tv_high_unit'", TextView.class);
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
    // Both charts are plain LineChart instances. Only the references are bound here; no data, axes
    // or listeners are set.
    target.lc_press = Utils.findRequiredViewAsType(source, R.id.lc_press, "field 'lc_press'", LineChart.class);
    target.lc_temp = Utils.findRequiredViewAsType(source, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
    // The _2 fields use ids of their own, distinct from the unsuffixed ones. The layout therefore
    // has to contain both copies, or binding fails on the first one that is missing.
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
    // The Chronometer is only looked up here and is not started or reset. Timing starts whenever
    // other code calls it.
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    // The fields are used under their odd names as declared. The field name, the id and the quoted
    // description must stay in step, because the description only feeds error messages.
    target.iv_low_temp_jia = Utils.findRequiredViewAsType(source, R.id.iv_low_temp_jia, "field 'iv_low_temp_jia'", ImageView.class);
    target.iv_high_temp_jia = Utils.findRequiredViewAsType(source, R.id.iv_high_temp_jia, "field 'iv_high_temp_jia'", ImageView.class);
    target.iv_mode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'iv_mode'", ImageView.class);
    target.tv_low_sat_title = Utils.findRequiredViewAsType(source, R.id.tv_low_sat_title, "field 'tv_low_sat_title'", TextView.class);
    target.tv_low_sat_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_low_sat_title_1, "field 'tv_low_sat_title_1'", TextView.class);
    target.tv_high_sat_title = Utils.findRequiredViewAsType(source, R.id.tv_high_sat_title, "field 'tv_high_sat_title'", TextView.class);
    target.tv_high_sat_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_high_sat_title_1, "field 'tv_high_sat_title_1'", TextView.class);
    target.tv_low_calc_title = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_title, "field 'tv_low_calc_title'", TextView.class);
    target.tv_high_calc_title = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_title, "field 'tv_high_calc_title'", TextView.class);
    target.tv_low_calc_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_title_2, "field 'tv_low_calc_title_2'", TextView.class);
    target.tv_high_calc_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_title_2, "field 'tv_high_calc_title_2'", TextView.class);
    target.iv_full_half = Utils.findRequiredViewAsType(source, R.id.iv_full_half, "field 'iv_full_half'", ImageView.class);
    // The FrameLayout and LinearLayout containers are bound alongside their child views. Code can
    // then show or hide a whole group without reaching each child.
    target.fl_dashboard_low = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_low, "field 'fl_dashboard_low'", FrameLayout.class);
    target.ll_min_max_avg_low = Utils.findRequiredViewAsType(source, R.id.ll_min_max_avg_low, "field 'll_min_max_avg_low'", LinearLayout.class);
    target.ll_temper_detail_low = Utils.findRequiredViewAsType(source, R.id.ll_temper_detail_low, "field 'll_temper_detail_low'", LinearLayout.class);
    target.fl_dashboard_high = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_high, "field 'fl_dashboard_high'", FrameLayout.class);
    target.ll_min_max_avg_high = Utils.findRequiredViewAsType(source, R.id.ll_min_max_avg_high, "field 'll_min_max_avg_high'", LinearLayout.class);
    target.ll_temper_detail_high = Utils.findRequiredViewAsType(source, R.id.ll_temper_detail_high, "field 'll_temper_detail_high'", LinearLayout.class);
    target.ll_chart_low = Utils.findRequiredViewAsType(source, R.id.ll_chart_low, "field 'll_chart_low'", LinearLayout.class);
    target.ll_chart_high = Utils.findRequiredViewAsType(source, R.id.ll_chart_high, "field 'll_chart_high'", LinearLayout.class);
    target.iv_add_low = Utils.findRequiredViewAsType(source, R.id.iv_add_low, "field 'iv_add_low'", ImageView.class);
    target.iv_add_high = Utils.findRequiredViewAsType(source, R.id.iv_add_high, "field 'iv_add_high'", ImageView.class);
    target.ll_min_max_avg_value = Utils.findRequiredViewAsType(source, R.id.ll_min_max_avg_value, "field 'll_min_max_avg_value'", LinearLayout.class);
    target.iv_refresh_single = Utils.findRequiredViewAsType(source, R.id.iv_refresh_single, "field 'iv_refresh_single'", ImageView.class);
    target.iv_low_temp_modify = Utils.findRequiredViewAsType(source, R.id.iv_low_temp_modify, "field 'iv_low_temp_modify'", ImageView.class);
    target.iv_low_temp_modify_2 = Utils.findRequiredViewAsType(source, R.id.iv_low_temp_modify_2, "field 'iv_low_temp_modify_2'", ImageView.class);
    target.iv_high_temp_modify = Utils.findRequiredViewAsType(source, R.id.iv_high_temp_modify, "field 'iv_high_temp_modify'", ImageView.class);
    target.iv_high_temp_modify_2 = Utils.findRequiredViewAsType(source, R.id.iv_high_temp_modify_2, "field 'iv_high_temp_modify_2'", ImageView.class);
    // Last lookup: once the constructor returns, every field listed above refers to a view, and
    // none is null.
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is cleared two steps later while the fields are still
    // being nulled through this reference.
    PGWMainActivityNew target = this.target;
    // A second call, or a call after a failed clear, finds null here and throws. Double release
    // therefore shows up as an error and is not silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled. This way even an exception partway through still
    // leaves this binder marked as released.
    this.target = null;

    // Nulling each field drops the activity's references to its views. Any activity code that
    // touches these fields after unbind() will meet null, so unbind has to come after the last
    // view access.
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
    // The chart references are dropped like the others. Any data or listeners that other code
    // attached to the charts are not touched here.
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
    // Only the field is cleared. A Chronometer that is still running is not stopped by unbind().
    target.c_duration = null;
    target.iv_record = null;
    target.tv_record = null;
    target.tv_detail = null;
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
    target.iv_full_half = null;
    target.fl_dashboard_low = null;
    target.ll_min_max_avg_low = null;
    target.ll_temper_detail_low = null;
    target.fl_dashboard_high = null;
    target.ll_min_max_avg_high = null;
    target.ll_temper_detail_high = null;
    target.ll_chart_low = null;
    target.ll_chart_high = null;
    target.iv_add_low = null;
    target.iv_add_high = null;
    target.ll_min_max_avg_value = null;
    target.iv_refresh_single = null;
    target.iv_low_temp_modify = null;
    target.iv_low_temp_modify_2 = null;
    target.iv_high_temp_modify = null;
    target.iv_high_temp_modify_2 = null;
    // This list must mirror the constructor one for one. A field added to the constructor but not
    // here keeps its view reachable after unbind().
    target.iv_lock = null;
  }
}
