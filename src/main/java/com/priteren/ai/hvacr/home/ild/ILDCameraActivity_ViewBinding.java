/*
 * Binds the toolbar, title, address and leakage text views of ILDCameraActivity by id, from the
 * window's decor view or a given root; unbind() nulls those four fields and clears the target so a
 * second call throws.
 */
package com.priteren.ai.hvacr.home.ild;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

/**
 * Implements Unbinder, so the activity can release its views through that interface alone.
 */
public class ILDCameraActivity_ViewBinding implements Unbinder {
  private ILDCameraActivity target;

  @UiThread
  public ILDCameraActivity_ViewBinding(ILDCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ILDCameraActivity_ViewBinding(ILDCameraActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw before the screen is used.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_leakage = Utils.findRequiredViewAsType(source, R.id.tv_leakage, "field 'tv_leakage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ILDCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.tv_address = null;
    target.tv_leakage = null;
  }
}
