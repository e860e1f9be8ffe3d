/*
 * Binds the activity's views to its fields. The constructor finds each required view in the source
 * view by id and stores it in the matching field of the target; unbind clears those fields. A
 * missing view, or one of the wrong type, makes binding throw. Unbind may run only once.
 */
package com.priteren.ai.hvacr.refs.activity;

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

public class RefrigerantSyncActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null from binding until unbind; null afterwards marks the bindings as cleared.
   */
  private RefrigerantSyncActivityNew target;

  @UiThread
  public RefrigerantSyncActivityNew_ViewBinding(RefrigerantSyncActivityNew target) {
    // With no explicit root, the window's decor view is searched, so the content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefrigerantSyncActivityNew_ViewBinding(RefrigerantSyncActivityNew target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message if the id is not found or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_sync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'iv_sync'", ImageView.class);
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'iv_tip'", ImageView.class);
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    target.tv_favorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tv_favorite'", TextView.class);
    // The lookup has no type check, so any View is accepted here, as for tv_all_select.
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
    RefrigerantSyncActivityNew target = this.target;
    // A second call fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference keeps the activity from holding its views after unbind.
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
