/*
 * Binds DeviceListActivity's seven view fields, including its list, pull layout and empty-list
 * text, to the views of its layout, and clears them again on unbind. Lookups start from a root
 * view and each cast must match the field's type; unbind runs once per binding object.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // The root is the decor view, so the layout must be inflated into the window before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_account_info = Utils.findRequiredViewAsType(source, R.id.iv_account_info, "field 'iv_account_info'", ImageView.class);
    target.iv_add_device = Utils.findRequiredViewAsType(source, R.id.iv_add_device, "field 'iv_add_device'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // pull_layout must be a QMUIPullLayout in the layout; a view of any other class fails the cast
    // with an exception naming the field.
    target.pull_layout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pull_layout'", QMUIPullLayout.class);
    // nullTip is bound like the other fields; a missing id throws here instead of leaving the
    // field null.
    target.nullTip = Utils.findRequiredViewAsType(source, R.id.nullTip, "field 'nullTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListActivity target = this.target;
    // A repeated unbind throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_account_info = null;
    target.iv_add_device = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.pull_layout = null;
    target.nullTip = null;
  }
}
