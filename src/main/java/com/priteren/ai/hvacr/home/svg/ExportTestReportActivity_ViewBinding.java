/*
 * Looks up eight views of ExportTestReportActivity, among them the lc_vacuum LineChart, and stores
 * them in its fields; unbind sets each field back to null. The one-argument constructor searches
 * the window's decor view, so the layout must be set before binding. A missing id or a view of
 * another type makes the lookup throw. unbind clears the held target before the fields, so calling
 * it twice throws rather than unbinding again.
 */
package com.priteren.ai.hvacr.home.svg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class ExportTestReportActivity_ViewBinding implements Unbinder {
  private ExportTestReportActivity target;

  @UiThread
  public ExportTestReportActivity_ViewBinding(ExportTestReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportTestReportActivity_ViewBinding(ExportTestReportActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lc_vacuum = Utils.findRequiredViewAsType(source, R.id.lc_vacuum, "field 'lc_vacuum'", LineChart.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.et_purchase_order = Utils.findRequiredViewAsType(source, R.id.et_purchase_order, "field 'et_purchase_order'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.et_job_info = Utils.findRequiredViewAsType(source, R.id.et_job_info, "field 'et_job_info'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportTestReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first stops the binding from keeping the activity reachable, and the
    // nulled fields below let its views be released.
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.lc_vacuum = null;
    target.tv_customer = null;
    target.et_purchase_order = null;
    target.et_address = null;
    target.iv_location = null;
    target.et_job_info = null;
  }
}
