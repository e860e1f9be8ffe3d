/*
 * Connects the views of ScenesActivity to its annotated fields. The single-argument constructor
 * passes the window's decor view to the two-argument one. That constructor looks up each id in the
 * source view, checks its type, and assigns it to the matching field. unbind nulls those fields
 * and can run only once.
 */
package com.priteren.ai.hvacr.scenes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;

public class ScenesActivity_ViewBinding implements Unbinder {
  private ScenesActivity target;

  @UiThread
  public ScenesActivity_ViewBinding(ScenesActivity target) {
    // The decor view is the root of the whole window, so it contains every view inflated by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScenesActivity_ViewBinding(ScenesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_standard_view = Utils.findRequiredViewAsType(source, R.id.ll_standard_view, "field 'll_standard_view'", LinearLayout.class);
    target.ll_temp_diff = Utils.findRequiredViewAsType(source, R.id.ll_temp_diff, "field 'll_temp_diff'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesActivity target = this.target;
    // Clearing target first means a second unbind call lands here and throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.ll_standard_view = null;
    target.ll_temp_diff = null;
  }
}
