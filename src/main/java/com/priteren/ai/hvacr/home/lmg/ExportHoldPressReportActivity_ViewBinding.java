/*
 * Binds the activity's eleven annotated view fields to their views by id and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root, and the
 * two-argument one looks each view up and casts it to its field type. After unbind, target is
 * null, so a second unbind throws.
 */
package com.priteren.ai.hvacr.home.lmg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

public class ExportHoldPressReportActivity_ViewBinding implements Unbinder {
  private ExportHoldPressReportActivity target;

  @UiThread
  public ExportHoldPressReportActivity_ViewBinding(ExportHoldPressReportActivity target) {
    // Searching from the decor view covers the whole activity layout set in setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportHoldPressReportActivity_ViewBinding(ExportHoldPressReportActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType fails when a view id is missing from the layout or has another type,
    // so a layout change breaks binding at startup.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lc_vacuum = Utils.findRequiredViewAsType(source, R.id.lc_vacuum, "field 'lc_vacuum'", LineChart.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.et_job_info = Utils.findRequiredViewAsType(source, R.id.et_job_info, "field 'et_job_info'", EditText.class);
    target.et_purchase_order = Utils.findRequiredViewAsType(source, R.id.et_purchase_order, "field 'et_purchase_order'", EditText.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.sb_decay_ratio = Utils.findRequiredViewAsType(source, R.id.sb_decay_ratio, "field 'sb_decay_ratio'", SeekBar.class);
    target.tv_decay_ratio = Utils.findRequiredViewAsType(source, R.id.tv_decay_ratio, "field 'tv_decay_ratio'", TextView.class);
    target.sc_temper_compensation = Utils.findRequiredViewAsType(source, R.id.sc_temper_compensation, "field 'sc_temper_compensation'", SwitchCompat.class);
  }

  /**
   * Releases every view reference so that the activity can be collected after it is destroyed.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExportHoldPressReportActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a repeated unbind is caught by the null check above.
    this.target = null;
    target.toolbar = null;
    target.tv_title = null;
    target.lc_vacuum = null;
    target.tv_customer = null;
    target.et_job_info = null;
    target.et_purchase_order = null;
    target.iv_location = null;
    target.et_address = null;
    target.sb_decay_ratio = null;
    target.tv_decay_ratio = null;
    target.sc_temper_compensation = null;
  }
}
