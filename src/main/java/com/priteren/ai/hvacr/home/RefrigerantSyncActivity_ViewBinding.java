/*
 * Binds views from RefrigerantSyncActivity's layout to its public fields, and clears them again.
 * The constructor looks up fourteen views by id under a root view and writes each one into the
 * matching field of the target. unbind later sets each of those fields to null and drops the
 * reference to the target. So unbind must come after construction and may run only once.
 */
package com.priteren.ai.hvacr.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.widget.ClearableEditText;

import butterknife.internal.Utils;

public class RefrigerantSyncActivity_ViewBinding implements Unbinder {
  /**
   * Held from binding until unbind; once it is null, the bindings count as cleared.
   */
  private RefrigerantSyncActivity target;

  @UiThread
  public RefrigerantSyncActivity_ViewBinding(RefrigerantSyncActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity window; the window must already have its content set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefrigerantSyncActivity_ViewBinding(RefrigerantSyncActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under the source view, with the quoted field name
    // in the message, and casts the view to the given class. A layout change that breaks a field
    // therefore surfaces here, at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_sync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'iv_sync'", ImageView.class);
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'iv_tip'", ImageView.class);
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    target.tv_favorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tv_favorite'", TextView.class);
    // The two select views are stored as plain View, so no type is checked for them.
    target.tv_favorite_select = Utils.findRequiredView(source, R.id.tv_favorite_select, "field 'tv_favorite_select'");
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_all_select = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tv_all_select'");
    target.lv_refrigerant = Utils.findRequiredViewAsType(source, R.id.lv_refrigerant, "field 'lv_refrigerant'", ListView.class);
    target.tv_ref_color = Utils.findRequiredViewAsType(source, R.id.tv_ref_color, "field 'tv_ref_color'", TextView.class);
    target.tv_preferred_refrigerant = Utils.findRequiredViewAsType(source, R.id.tv_preferred_refrigerant, "field 'tv_preferred_refrigerant'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.cet_search = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'cet_search'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefrigerantSyncActivity target = this.target;
    // A second call to unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the views be collected even while the activity object is
    // still referenced.
    target.toolbar = null;
    target.tv_title = null;
    target.iv_sync = null;
    target.iv_tip = null;
    target.tv_finish = null;
    target.tv_favorite = null;
    target.tv_favorite_select = null;
    target.tv_all = null;
    target.tv_all_select = null;
    target.lv_refrigerant = null;
    target.tv_ref_color = null;
    target.tv_preferred_refrigerant = null;
    target.ll_search = null;
    target.cet_search = null;
  }
}
