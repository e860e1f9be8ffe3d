/*
 * Binds OrderListActivity's toolbar, title, pull layout, list and empty-list text to its layout,
 * and nulls them on unbind. Each view is required and cast to its field's type; unbind works once
 * per binding object.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Looks up views under the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The layout must supply a QMUIPullLayout for pull_layout and a RecyclerView for recyclerView,
    // or construction throws.
    target.pull_layout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pull_layout'", QMUIPullLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nullTip = Utils.findRequiredViewAsType(source, R.id.nullTip, "field 'nullTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.pull_layout = null;
    target.recyclerView = null;
    target.nullTip = null;
  }
}
