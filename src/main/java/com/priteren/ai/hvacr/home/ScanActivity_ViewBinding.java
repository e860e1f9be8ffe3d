/*
 * Looks up fifteen views by resource id under a root view, the decor view unless one is passed,
 * and assigns each to the ScanActivity field of the same name. unbind() sets the same fifteen
 * fields back to null and clears its target, so it can run only once.
 */
package com.priteren.ai.hvacr.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.navigation.NavigationView;
import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

/**
 * Binds the home screen's views (toolbar, drawer, scan list, notice bar, ad banner) to the fields
 * of ScanActivity and clears them again in unbind().
 */
public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // The one-argument form searches the full window, so it suits an activity whose content view
    // is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is missing or the
    // view has another class, so a layout that drops one of these views fails at bind time rather
    // than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.nav_view = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'nav_view'", NavigationView.class);
    target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
    target.tv_get_permission = Utils.findRequiredViewAsType(source, R.id.tv_get_permission, "field 'tv_get_permission'", TextView.class);
    // Bound as a SwitchCompat, so the layout must declare that class or a subclass of it.
    target.sc_scan = Utils.findRequiredViewAsType(source, R.id.sc_scan, "field 'sc_scan'", SwitchCompat.class);
    target.srl_rescan = Utils.findRequiredViewAsType(source, R.id.srl_rescan, "field 'srl_rescan'", SwipeRefreshLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    target.ll_marqueeView = Utils.findRequiredViewAsType(source, R.id.ll_marqueeView, "field 'll_marqueeView'", LinearLayout.class);
    target.iv_close_notification = Utils.findRequiredViewAsType(source, R.id.iv_close_notification, "field 'iv_close_notification'", ImageView.class);
    target.tv_marquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tv_marquee'", TextView.class);
    // The advert container, its image and its close view are three separate lookups, and each must
    // exist in the layout.
    target.fl_adv = Utils.findRequiredViewAsType(source, R.id.fl_adv, "field 'fl_adv'", FrameLayout.class);
    target.iv_adv = Utils.findRequiredViewAsType(source, R.id.iv_adv, "field 'iv_adv'", ImageView.class);
    target.iv_close_adv = Utils.findRequiredViewAsType(source, R.id.iv_close_adv, "field 'iv_close_adv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // Reusing a binding after unbind() fails here instead of writing into a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so adding a binding above needs a matching
    // line here.
    target.toolbar = null;
    target.tv_title = null;
    target.drawer_layout = null;
    target.nav_view = null;
    target.ll_tip = null;
    target.tv_get_permission = null;
    target.sc_scan = null;
    target.srl_rescan = null;
    target.lv_list = null;
    target.ll_marqueeView = null;
    target.iv_close_notification = null;
    target.tv_marquee = null;
    target.fl_adv = null;
    target.iv_adv = null;
    target.iv_close_adv = null;
  }
}
