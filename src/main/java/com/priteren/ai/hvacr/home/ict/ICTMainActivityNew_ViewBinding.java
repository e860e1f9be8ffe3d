/*
 * Finds the newer main measurement screen's views in a view tree and assigns them to the
 * activity's fields. These cover the toolbar header with title, right text, hold text and battery
 * icon, and a dashboard panel with two temperature readings and their units. They also cover
 * max/min/avg per channel, refresh icons and a temperature difference, plus a chart panel with a
 * LineChart and second readings, and bottom controls for chart, dashboard, screenshot, record
 * timer, report and settings. Binding happens once at construction, and every found view is kept
 * until unbind nulls all thirty-one fields, after which the binding cannot be used again.
 */
package com.priteren.ai.hvacr.home.ict;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class ICTMainActivityNew_ViewBinding implements Unbinder {
  private ICTMainActivityNew target;

  @UiThread
  public ICTMainActivityNew_ViewBinding(ICTMainActivityNew target) {
    // Searching from the decor view requires the activity's content view to be set already;
    // otherwise the first lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ICTMainActivityNew_ViewBinding(ICTMainActivityNew target, View source) {
    // The target is kept so unbind can later reach the same activity's fields without being passed
    // it again.
    this.target = target;

    // Each lookup checks both presence and type: an id that is missing, or one bound to a
    // different view class, throws IllegalStateException. The quoted field name appears in that
    // message, so a layout edit that renames or removes an id breaks at this point, when the
    // screen opens.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_hold = Utils.findRequiredViewAsType(source, R.id.tv_hold, "field 'tv_hold'", TextView.class);
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    // ll_dashboard and ll_chart are kept as plain LinearLayouts, so the activity can work with the
    // two whole panels as well as the individual views inside them.
    target.ll_dashboard = Utils.findRequiredViewAsType(source, R.id.ll_dashboard, "field 'll_dashboard'", LinearLayout.class);
    target.tv_temp1 = Utils.findRequiredViewAsType(source, R.id.tv_temp1, "field 'tv_temp1'", TextView.class);
    target.tv_temp2 = Utils.findRequiredViewAsType(source, R.id.tv_temp2, "field 'tv_temp2'", TextView.class);
    target.tv_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tv_unit1'", TextView.class);
    target.tv_unit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tv_unit2'", TextView.class);
    target.tv_temp1_max = Utils.findRequiredViewAsType(source, R.id.tv_temp1_max, "field 'tv_temp1_max'", TextView.class);
    target.tv_temp1_min = Utils.findRequiredViewAsType(source, R.id.tv_temp1_min, "field 'tv_temp1_min'", TextView.class);
    target.tv_temp1_avg = Utils.findRequiredViewAsType(source, R.id.tv_temp1_avg, "field 'tv_temp1_avg'", TextView.class);
    target.tv_temp2_max = Utils.findRequiredViewAsType(source, R.id.tv_temp2_max, "field 'tv_temp2_max'", TextView.class);
    target.tv_temp2_min = Utils.findRequiredViewAsType(source, R.id.tv_temp2_min, "field 'tv_temp2_min'", TextView.class);
    target.tv_temp2_avg = Utils.findRequiredViewAsType(source, R.id.tv_temp2_avg, "field 'tv_temp2_avg'", TextView.class);
    target.iv_refresh1 = Utils.findRequiredViewAsType(source, R.id.iv_refresh1, "field 'iv_refresh1'", ImageView.class);
    target.iv_refresh2 = Utils.findRequiredViewAsType(source, R.id.iv_refresh2, "field 'iv_refresh2'", ImageView.class);
    target.tv_temp_diff = Utils.findRequiredViewAsType(source, R.id.tv_temp_diff, "field 'tv_temp_diff'", TextView.class);
    target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
    // lc_temp must be the charting library's LineChart in the layout; a plain View with this id
    // fails the type check.
    target.lc_temp = Utils.findRequiredViewAsType(source, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
    // tv_temp1_2 and tv_temp2_2 are separate from tv_temp1 and tv_temp2, so the chart panel has
    // its own pair of reading labels, and each pair needs its own id in the layout.
    target.tv_temp1_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp1_2, "field 'tv_temp1_2'", TextView.class);
    target.tv_temp2_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp2_2, "field 'tv_temp2_2'", TextView.class);
    target.tv_chart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tv_chart'", TextView.class);
    target.tv_dashboard = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
    target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
    // c_duration is bound as a Chronometer, so the layout element with this id must be one, or
    // binding throws.
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ICTMainActivityNew target = this.target;
    // A null target means unbind already ran; throwing here keeps a double unbind from passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields makes this binding inert from now on.
    this.target = null;

    // Every field assigned in the constructor is cleared here; a view added there also needs a
    // matching null here, or the activity keeps holding it after unbind.
    target.toolbar = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tv_hold = null;
    target.iv_battery = null;
    target.ll_dashboard = null;
    target.tv_temp1 = null;
    target.tv_temp2 = null;
    target.tv_unit1 = null;
    target.tv_unit2 = null;
    target.tv_temp1_max = null;
    target.tv_temp1_min = null;
    target.tv_temp1_avg = null;
    target.tv_temp2_max = null;
    target.tv_temp2_min = null;
    target.tv_temp2_avg = null;
    target.iv_refresh1 = null;
    target.iv_refresh2 = null;
    target.tv_temp_diff = null;
    target.ll_chart = null;
    target.lc_temp = null;
    target.tv_temp1_2 = null;
    target.tv_temp2_2 = null;
    target.tv_chart = null;
    target.tv_dashboard = null;
    target.tv_screen_shot = null;
    target.c_duration = null;
    target.iv_record = null;
    target.tv_record = null;
    target.tv_report = null;
    target.tv_setting = null;
  }
}
