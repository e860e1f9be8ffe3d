/*
 * Connects the main monitoring screen's views to its activity. These include the readings, units
 * and min/max labels for two temperature channels and one humidity channel, refresh and alarm
 * icons, two line charts with their container, a duration chronometer, and the toolbar and action
 * labels. The constructor fills every field from one view tree. unbind nulls them all and drops
 * the activity reference, so the binder stops pointing at them once the screen is done. Construct
 * the binder once per bound view tree and unbind it once.
 */
package com.priteren.ai.hvacr.home.ipt;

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

public class IPTMainActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; cleared to null by unbind and checked there to reject a second call.
   */
  private IPTMainActivity target;

  @UiThread
  public IPTMainActivity_ViewBinding(IPTMainActivity target) {
    // Delegates with the window's decor view, which holds the views only after the content layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the search root explicitly. Every id below must exist under it with the listed class, or
   * construction stops at the first failing lookup.
   */
  @UiThread
  public IPTMainActivity_ViewBinding(IPTMainActivity target, View source) {
    this.target = target;

    // The lookup throws IllegalStateException quoting the field name when the id is absent or has
    // the wrong view class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_scenes = Utils.findRequiredViewAsType(source, R.id.tv_scenes, "field 'tv_scenes'", TextView.class);
    target.ll_dashboard = Utils.findRequiredViewAsType(source, R.id.ll_dashboard, "field 'll_dashboard'", LinearLayout.class);
    target.tv_temp1 = Utils.findRequiredViewAsType(source, R.id.tv_temp1, "field 'tv_temp1'", TextView.class);
    target.tv_temp2 = Utils.findRequiredViewAsType(source, R.id.tv_temp2, "field 'tv_temp2'", TextView.class);
    target.tv_temp1_unit = Utils.findRequiredViewAsType(source, R.id.tv_temp1_unit, "field 'tv_temp1_unit'", TextView.class);
    target.tv_temp2_unit = Utils.findRequiredViewAsType(source, R.id.tv_temp2_unit, "field 'tv_temp2_unit'", TextView.class);
    target.tv_temp1_max = Utils.findRequiredViewAsType(source, R.id.tv_temp1_max, "field 'tv_temp1_max'", TextView.class);
    target.tv_temp1_min = Utils.findRequiredViewAsType(source, R.id.tv_temp1_min, "field 'tv_temp1_min'", TextView.class);
    target.tv_temp2_max = Utils.findRequiredViewAsType(source, R.id.tv_temp2_max, "field 'tv_temp2_max'", TextView.class);
    target.tv_temp2_min = Utils.findRequiredViewAsType(source, R.id.tv_temp2_min, "field 'tv_temp2_min'", TextView.class);
    target.tv_humidity1 = Utils.findRequiredViewAsType(source, R.id.tv_humidity1, "field 'tv_humidity1'", TextView.class);
    target.tv_humidity1_max = Utils.findRequiredViewAsType(source, R.id.tv_humidity1_max, "field 'tv_humidity1_max'", TextView.class);
    target.tv_humidity1_min = Utils.findRequiredViewAsType(source, R.id.tv_humidity1_min, "field 'tv_humidity1_min'", TextView.class);
    target.iv_refresh1 = Utils.findRequiredViewAsType(source, R.id.iv_refresh1, "field 'iv_refresh1'", ImageView.class);
    target.iv_refresh2 = Utils.findRequiredViewAsType(source, R.id.iv_refresh2, "field 'iv_refresh2'", ImageView.class);
    target.iv_alarm_temp1 = Utils.findRequiredViewAsType(source, R.id.iv_alarm_temp1, "field 'iv_alarm_temp1'", ImageView.class);
    target.iv_alarm_humidity1 = Utils.findRequiredViewAsType(source, R.id.iv_alarm_humidity1, "field 'iv_alarm_humidity1'", ImageView.class);
    target.iv_alarm_temp2 = Utils.findRequiredViewAsType(source, R.id.iv_alarm_temp2, "field 'iv_alarm_temp2'", ImageView.class);
    target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
    // LineChart comes from the MPAndroidChart library. The layout element for these ids must be
    // that chart class, or the typed lookup fails.
    target.lc_temp1 = Utils.findRequiredViewAsType(source, R.id.lc_temp1, "field 'lc_temp1'", LineChart.class);
    target.lc_temp2 = Utils.findRequiredViewAsType(source, R.id.lc_temp2, "field 'lc_temp2'", LineChart.class);
    // The _2 views have their own ids and are separate from tv_temp1, tv_humidity1 and tv_temp2
    // bound above.
    target.tv_temp1_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp1_2, "field 'tv_temp1_2'", TextView.class);
    target.tv_humidity1_2 = Utils.findRequiredViewAsType(source, R.id.tv_humidity1_2, "field 'tv_humidity1_2'", TextView.class);
    target.tv_temp2_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp2_2, "field 'tv_temp2_2'", TextView.class);
    target.tv_chart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tv_chart'", TextView.class);
    target.tv_dashboard = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
    target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
    // The chronometer is only bound here; nothing in this class starts or stops it.
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IPTMainActivity target = this.target;
    // Unbinding twice throws rather than being ignored, so callers must make sure unbind runs
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before the fields are nulled.
    this.target = null;

    // After this list runs, every view field bound above is null. Any code that touches them after
    // unbind, for example a late callback, gets null.
    target.toolbar = null;
    target.tv_title = null;
    target.tv_scenes = null;
    target.ll_dashboard = null;
    target.tv_temp1 = null;
    target.tv_temp2 = null;
    target.tv_temp1_unit = null;
    target.tv_temp2_unit = null;
    target.tv_temp1_max = null;
    target.tv_temp1_min = null;
    target.tv_temp2_max = null;
    target.tv_temp2_min = null;
    target.tv_humidity1 = null;
    target.tv_humidity1_max = null;
    target.tv_humidity1_min = null;
    target.iv_refresh1 = null;
    target.iv_refresh2 = null;
    target.iv_alarm_temp1 = null;
    target.iv_alarm_humidity1 = null;
    target.iv_alarm_temp2 = null;
    target.ll_chart = null;
    target.lc_temp1 = null;
    target.lc_temp2 = null;
    target.tv_temp1_2 = null;
    target.tv_humidity1_2 = null;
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
