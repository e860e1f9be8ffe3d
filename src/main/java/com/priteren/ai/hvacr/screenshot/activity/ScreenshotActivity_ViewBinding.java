/*
 * Binds ScreenshotActivity's toolbar, title and swipe-menu file list by id under a root view, and
 * unbind returns those three fields to null.
 */
package com.priteren.ai.hvacr.screenshot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;

/**
 * Binds the views of ScreenshotActivity and clears them again on unbind.
 */
public class ScreenshotActivity_ViewBinding implements Unbinder {
  private ScreenshotActivity target;

  @UiThread
  public ScreenshotActivity_ViewBinding(ScreenshotActivity target) {
    // Looks under the decor view, so the activity's content view must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenshotActivity_ViewBinding(ScreenshotActivity target, View source) {
    this.target = target;

    // Any missing or mistyped view throws and names its field, so a layout change that drops one
    // of these ids fails here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.smlv_file = Utils.findRequiredViewAsType(source, R.id.smlv_file, "field 'smlv_file'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.smlv_file = null;
  }
}
