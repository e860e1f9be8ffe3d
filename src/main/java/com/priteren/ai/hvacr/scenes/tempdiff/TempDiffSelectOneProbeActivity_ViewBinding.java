/*
 * Connects the probe-selection activity's toolbar, title and probe list fields to views in its
 * content layout, and clears them on unbind.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class TempDiffSelectOneProbeActivity_ViewBinding implements Unbinder {
  private TempDiffSelectOneProbeActivity target;

  @UiThread
  public TempDiffSelectOneProbeActivity_ViewBinding(TempDiffSelectOneProbeActivity target) {
    // When no root view is given, it searches the window's decor view, which contains the layout
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TempDiffSelectOneProbeActivity_ViewBinding(TempDiffSelectOneProbeActivity target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, before initToolBar uses the fields.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lv_probe = Utils.findRequiredViewAsType(source, R.id.lv_probe, "field 'lv_probe'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempDiffSelectOneProbeActivity target = this.target;
    // Guards against a second unbind: the first call clears target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.lv_probe = null;
  }
}
