/*
 * Looks up the four views that JobsListActivity uses (toolbar, swipe-menu job list, empty-list
 * text and title) under a root view and writes them into the activity's fields, which unbind later
 * sets back to null. The one-argument constructor must run after the activity's layout is set,
 * because it searches the whole window.
 */
package com.priteren.ai.hvacr.jobs.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;

/**
 * Binds the views of JobsListActivity and clears them again on unbind.
 */
public class JobsListActivity_ViewBinding implements Unbinder {
  private JobsListActivity target;

  @UiThread
  public JobsListActivity_ViewBinding(JobsListActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobsListActivity_ViewBinding(JobsListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.smlv_saved_jobs = Utils.findRequiredViewAsType(source, R.id.smlv_saved_jobs, "field 'smlv_saved_jobs'", SwipeMenuListView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobsListActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.smlv_saved_jobs = null;
    target.tv_no_data = null;
    target.tv_title = null;
  }
}
