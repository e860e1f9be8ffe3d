/*
 * Connects ExportTestReportListActivity's bound view fields to the views in its layout and later
 * disconnects them. A constructor looks up each required view by id under a root view and writes
 * it straight into the activity's field. unbind nulls those same fields and the stored target, and
 * it may be called only once.
 */
package com.priteren.ai.hvacr.home.vgw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class ExportTestReportListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private ExportTestReportListActivity target;

  @UiThread
  public ExportTestReportListActivity_ViewBinding(ExportTestReportListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportTestReportListActivity_ViewBinding(ExportTestReportListActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not of
    // the stated type, so the layout must contain every listed id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rcv_data = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcv_data'", RecyclerView.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.et_job_info = Utils.findRequiredViewAsType(source, R.id.et_job_info, "field 'et_job_info'", EditText.class);
    target.et_purchase_order = Utils.findRequiredViewAsType(source, R.id.et_purchase_order, "field 'et_purchase_order'", EditText.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportTestReportListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.rcv_data = null;
    target.tv_customer = null;
    target.et_job_info = null;
    target.et_purchase_order = null;
    target.iv_location = null;
    target.et_address = null;
  }
}
