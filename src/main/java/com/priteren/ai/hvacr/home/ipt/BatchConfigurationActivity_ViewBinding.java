/*
 * Looks up the batch configuration screen's views by resource id and writes them into the
 * activity's fields. unbind later nulls those fields again. The stored target is the only state
 * the binder keeps, and it also shows whether the binding is still live. Create the binder once
 * the layout is in place, and call unbind exactly once.
 */
package com.priteren.ai.hvacr.home.ipt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class BatchConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null to mark the binding as released.
   */
  private BatchConfigurationActivity target;

  @UiThread
  public BatchConfigurationActivity_ViewBinding(BatchConfigurationActivity target) {
    // Searches the window's decor view, so the content layout must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatchConfigurationActivity_ViewBinding(BatchConfigurationActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing under
    // source or the view is not of the given class. Fields are assigned directly on the activity,
    // so they cannot be private.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.srl_device = Utils.findRequiredViewAsType(source, R.id.srl_device, "field 'srl_device'", SwipeRefreshLayout.class);
    target.rv_selected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rv_selected'", RecyclerView.class);
    target.rv_unselected = Utils.findRequiredViewAsType(source, R.id.rv_unselected, "field 'rv_unselected'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
    target.btn_config = Utils.findRequiredViewAsType(source, R.id.btn_config, "field 'btn_config'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchConfigurationActivity target = this.target;
    // A second call to unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.iv_right = null;
    target.srl_device = null;
    target.rv_selected = null;
    target.rv_unselected = null;
    target.tv_empty = null;
    target.tv_select_all = null;
    target.btn_config = null;
  }
}
