/*
 * Binds the five view fields of SRLLogDataActivity by id and clears them again; the constructors
 * must run after the layout is inflated, and unbind may run only once.
 */
package com.priteren.ai.hvacr.home.srl;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class SRLLogDataActivity_ViewBinding implements Unbinder {
  private SRLLogDataActivity target;

  @UiThread
  public SRLLogDataActivity_ViewBinding(SRLLogDataActivity target) {
    // Looks ids up under the window's decor view, so setContentView must already have run; a
    // missing id or a wrong view type throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SRLLogDataActivity_ViewBinding(SRLLogDataActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_current_value = Utils.findRequiredViewAsType(source, R.id.tv_current_value, "field 'tv_current_value'", TextView.class);
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
    target.tv_export = Utils.findRequiredViewAsType(source, R.id.tv_export, "field 'tv_export'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SRLLogDataActivity target = this.target;
    // A second unbind finds target null and throws; the fields are nulled afterwards, so the
    // activity keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.tv_current_value = null;
    target.lv_data = null;
    target.tv_export = null;
  }
}
