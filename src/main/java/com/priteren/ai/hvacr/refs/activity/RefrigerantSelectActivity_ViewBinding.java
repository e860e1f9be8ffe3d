/*
 * Connects each annotated view field of RefrigerantSelectActivity to the view with the matching id
 * under a root view, and clears those fields again. The one-argument constructor uses the activity
 * window's decor view as that root. unbind nulls every field and the target, so calling it a
 * second time throws.
 */
package com.priteren.ai.hvacr.refs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;

public class RefrigerantSelectActivity_ViewBinding implements Unbinder {
  private RefrigerantSelectActivity target;

  /**
   * Searching from the decor view covers the activity's whole content.
   */
  public RefrigerantSelectActivity_ViewBinding(RefrigerantSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefrigerantSelectActivity_ViewBinding(RefrigerantSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type, so each of these nine views must exist in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_favorite = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'btn_favorite'", Button.class);
    target.btn_library = Utils.findRequiredViewAsType(source, R.id.btn_library, "field 'btn_library'", Button.class);
    target.tv_ref_color = Utils.findRequiredViewAsType(source, R.id.tv_ref_color, "field 'tv_ref_color'", TextView.class);
    target.tv_preferred_refrigerant = Utils.findRequiredViewAsType(source, R.id.tv_preferred_refrigerant, "field 'tv_preferred_refrigerant'", TextView.class);
    target.lv_refrigerant = Utils.findRequiredViewAsType(source, R.id.lv_refrigerant, "field 'lv_refrigerant'", ListView.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'iv_tip'", ImageView.class);
  }

  @Override
  public void unbind() {
    RefrigerantSelectActivity target = this.target;
    // The cleared target also marks the binding as used up, which makes a repeated unbind an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.btn_favorite = null;
    target.btn_library = null;
    target.tv_ref_color = null;
    target.tv_preferred_refrigerant = null;
    target.lv_refrigerant = null;
    target.linear_empty = null;
    target.iv_tip = null;
  }
}
