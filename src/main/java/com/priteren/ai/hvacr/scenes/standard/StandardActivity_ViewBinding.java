/*
 * Connects a StandardActivity's views to its fields, and clears them again later. The one-argument
 * constructor searches from the activity's window decor view. The two-argument one takes any root
 * view, fills eight fields by ID and type, and keeps the activity so that unbind can null the same
 * fields.
 */
package com.priteren.ai.hvacr.scenes.standard;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.widget.NoScrollViewPager;

import butterknife.internal.Utils;

public class StandardActivity_ViewBinding implements Unbinder {
  private StandardActivity target;

  @UiThread
  public StandardActivity_ViewBinding(StandardActivity target) {
    // Searching from the decor view only works once the activity's content view has been set.
    // Before that, the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StandardActivity_ViewBinding(StandardActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the ID is missing under source or the
    // view has another type. A failure leaves the fields already assigned above it set.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
    target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.tabs = null;
    target.viewpager = null;
    target.tv_screen_shot = null;
    target.c_duration = null;
    target.iv_record = null;
    target.tv_record = null;
  }
}
