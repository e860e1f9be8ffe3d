/*
 * Stores the title, toolbar, chart and data list views of SVPDataChartActivity in its fields by
 * resource id and clears them in unbind. The one-argument form searches the window's decor view,
 * and each lookup throws on a missing id or a wrong type.
 */
package com.priteren.ai.hvacr.home.svp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.github.mikephil.charting.charts.LineChart;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class SVPDataChartActivity_ViewBinding implements Unbinder {
  private SVPDataChartActivity target;

  @UiThread
  public SVPDataChartActivity_ViewBinding(SVPDataChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SVPDataChartActivity_ViewBinding(SVPDataChartActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SVPDataChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind throws instead of running again.
    this.target = null;

    target.tv_title = null;
    target.toolbar = null;
    target.chart = null;
    target.lv_data = null;
  }
}
