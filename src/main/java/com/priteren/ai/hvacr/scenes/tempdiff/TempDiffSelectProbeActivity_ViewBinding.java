/*
 * Finds the activity's toolbar, title text and probe list views by id in a root view, which is the
 * window's decor view by default, and assigns them to the activity's fields. The lookup fails if
 * any view is missing or has the wrong type. unbind clears those fields and may run only once.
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

public class TempDiffSelectProbeActivity_ViewBinding implements Unbinder {
  private TempDiffSelectProbeActivity target;

  @UiThread
  public TempDiffSelectProbeActivity_ViewBinding(TempDiffSelectProbeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TempDiffSelectProbeActivity_ViewBinding(TempDiffSelectProbeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lv_probe = Utils.findRequiredViewAsType(source, R.id.lv_probe, "field 'lv_probe'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempDiffSelectProbeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.lv_probe = null;
  }
}
