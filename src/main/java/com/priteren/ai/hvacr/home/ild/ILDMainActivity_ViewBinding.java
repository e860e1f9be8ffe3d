/*
 * Assigns fourteen views of ILDMainActivity by resource id: the toolbar, the title and eight other
 * text views, a LineChart, a record image, a Chronometer and a LinearLayout. unbind() nulls the
 * same fourteen fields and clears the target, so it can run only once.
 */
package com.priteren.ai.hvacr.home.ild;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.github.mikephil.charting.charts.LineChart;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

/**
 * Unbinder is the handle the activity keeps so it can release these views when it is done.
 */
public class ILDMainActivity_ViewBinding implements Unbinder {
  private ILDMainActivity target;

  @UiThread
  public ILDMainActivity_ViewBinding(ILDMainActivity target) {
    // Searches the whole window, so setContentView must have run before.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ILDMainActivity_ViewBinding(ILDMainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_chart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tv_chart'", TextView.class);
    target.tv_dashboard = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
    target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
    // Looked up as an MPAndroidChart LineChart, so the layout must declare that class at this id.
    target.lc_value = Utils.findRequiredViewAsType(source, R.id.lc_value, "field 'lc_value'", LineChart.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    // Bound as android.widget.Chronometer; a view of another class at this id fails the cast
    // check.
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.ll_current_value = Utils.findRequiredViewAsType(source, R.id.ll_current_value, "field 'll_current_value'", LinearLayout.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ILDMainActivity target = this.target;
    // target was nulled by an earlier unbind(), so this call throws instead of clearing the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.tv_chart = null;
    target.tv_dashboard = null;
    target.tv_screen_shot = null;
    target.lc_value = null;
    target.tv_value = null;
    target.iv_record = null;
    target.tv_record = null;
    target.c_duration = null;
    target.tv_detail = null;
    target.tv_setting = null;
    target.ll_current_value = null;
    target.tv_unit = null;
  }
}
