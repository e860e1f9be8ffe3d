/*
 * Fills the toolbar, title, device list and pull-to-rescan fields of AddDeviceScanActivity from
 * the decor view or a given root, and unbind() nulls those four fields and clears the target.
 */
package com.priteren.ai.hvacr.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;

/**
 * Binds the annotated views of AddDeviceScanActivity by resource id, as the other *_ViewBinding classes do.
 */
public class AddDeviceScanActivity_ViewBinding implements Unbinder {
  private AddDeviceScanActivity target;

  @UiThread
  public AddDeviceScanActivity_ViewBinding(AddDeviceScanActivity target) {
    // Searching the decor view covers the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceScanActivity_ViewBinding(AddDeviceScanActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The field lv_list is bound from the id lv_device_list; renaming either side must keep this
    // pairing.
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_device_list, "field 'lv_list'", ListView.class);
    target.srl_rescan = Utils.findRequiredViewAsType(source, R.id.srl_rescan, "field 'srl_rescan'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceScanActivity target = this.target;
    // A second unbind() fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.lv_list = null;
    target.srl_rescan = null;
  }
}
