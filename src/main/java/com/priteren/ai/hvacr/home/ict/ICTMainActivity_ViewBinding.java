/*
 * Finds the original main screen's views in a view tree and stores them in the activity's fields.
 * These are a toolbar and title, a temperature LineChart, text controls for chart, dashboard,
 * screenshot, detail and settings, a Chronometer with a record icon and label, and a ListView of
 * temperatures. Construction binds all twelve fields at once, and unbind nulls the same twelve and
 * blocks any second unbind.
 */
package com.priteren.ai.hvacr.home.ict;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class ICTMainActivity_ViewBinding implements Unbinder {
  private ICTMainActivity target;

  @UiThread
  public ICTMainActivity_ViewBinding(ICTMainActivity target) {
    // The decor view holds the activity's content, so this constructor only works once the layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ICTMainActivity_ViewBinding(ICTMainActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws IllegalStateException with the quoted field name, so
    // the layout must supply all twelve ids with these exact classes.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lc_temp = Utils.findRequiredViewAsType(source, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
    target.tv_chart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tv_chart'", TextView.class);
    target.tv_dashboard = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
    target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    // lv_temp must be a ListView in the layout; any other widget with this id fails the cast
    // check.
    target.lv_temp = Utils.findRequiredViewAsType(source, R.id.lv_temp, "field 'lv_temp'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ICTMainActivity target = this.target;
    // Calling unbind a second time finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the activity's hold on the views; @CallSuper makes overriding
    // subclasses keep this step.
    target.toolbar = null;
    target.tv_title = null;
    target.lc_temp = null;
    target.tv_chart = null;
    target.tv_dashboard = null;
    target.tv_screen_shot = null;
    target.c_duration = null;
    target.iv_record = null;
    target.tv_record = null;
    target.tv_detail = null;
    target.tv_setting = null;
    target.lv_temp = null;
  }
}
