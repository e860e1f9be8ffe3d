/*
 * Connects the history fragment's two @BindView fields to views in its inflated layout and clears
 * them again on unbind. ButterKnife.bind(this, view) in the fragment builds this object.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class TempDiffProbeDataListFragment_ViewBinding implements Unbinder {
  private TempDiffProbeDataListFragment target;

  @UiThread
  public TempDiffProbeDataListFragment_ViewBinding(TempDiffProbeDataListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the layout lacks the id or the view has a different
    // type, so a layout mismatch shows up at bind time.
    target.tv_device2 = Utils.findRequiredViewAsType(source, R.id.tv_device2, "field 'tv_device2'", TextView.class);
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempDiffProbeDataListFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing. Clearing target first marks
    // the binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device2 = null;
    target.lv_data = null;
  }
}
