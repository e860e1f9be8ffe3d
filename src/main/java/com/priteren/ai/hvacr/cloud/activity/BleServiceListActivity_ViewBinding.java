/*
 * Connects BleServiceListActivity's public view fields to the views of its layout, and clears them
 * again. The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches any given root. Each lookup goes through Utils.findRequiredViewAsType, so an id that is
 * absent or of another type fails at bind time, not at first use. unbind nulls every field and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class BleServiceListActivity_ViewBinding implements Unbinder {
  private BleServiceListActivity target;

  @UiThread
  public BleServiceListActivity_ViewBinding(BleServiceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleServiceListActivity_ViewBinding(BleServiceListActivity target, View source) {
    this.target = target;

    // Each assignment must match a @BindView field and id in the activity; the quoted name is used
    // only in the failure message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lv_service = Utils.findRequiredViewAsType(source, R.id.lv_service, "field 'lv_service'", ListView.class);
    target.nullTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'nullTip'", TextView.class);
    target.tv_service_count = Utils.findRequiredViewAsType(source, R.id.tv_service_count, "field 'tv_service_count'", TextView.class);
    target.tv_total_fee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tv_total_fee'", TextView.class);
    target.tv_save_fee = Utils.findRequiredViewAsType(source, R.id.tv_save_fee, "field 'tv_save_fee'", TextView.class);
    target.tv_charge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tv_charge'", TextView.class);
    target.tv_try = Utils.findRequiredViewAsType(source, R.id.tv_try, "field 'tv_try'", TextView.class);
    target.ll_unTry = Utils.findRequiredViewAsType(source, R.id.ll_unTry, "field 'll_unTry'", LinearLayout.class);
    target.ll_try = Utils.findRequiredViewAsType(source, R.id.ll_try, "field 'll_try'", LinearLayout.class);
    target.tv_expire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tv_expire'", TextView.class);
    target.tv_money_type = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tv_money_type'", TextView.class);
    target.tv_money_type_2 = Utils.findRequiredViewAsType(source, R.id.tv_money_type_2, "field 'tv_money_type_2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleServiceListActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.lv_service = null;
    target.nullTip = null;
    target.tv_service_count = null;
    target.tv_total_fee = null;
    target.tv_save_fee = null;
    target.tv_charge = null;
    target.tv_try = null;
    target.ll_unTry = null;
    target.ll_try = null;
    target.tv_expire = null;
    target.tv_money_type = null;
    target.tv_money_type_2 = null;
  }
}
