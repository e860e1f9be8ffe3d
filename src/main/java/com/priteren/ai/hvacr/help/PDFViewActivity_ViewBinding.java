/*
 * Connects PDFViewActivity's toolbar, title text and PDF image view to their ids in a source view,
 * and sets all three to null on unbind. The one-argument constructor uses the activity's decor
 * view as that source. A second call to unbind throws IllegalStateException.
 */
package com.priteren.ai.hvacr.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class PDFViewActivity_ViewBinding implements Unbinder {
  private PDFViewActivity target;

  @UiThread
  public PDFViewActivity_ViewBinding(PDFViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFViewActivity_ViewBinding(PDFViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view has another type. The quoted field name
    // appears in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_pdf = Utils.findRequiredViewAsType(source, R.id.iv_pdf, "field 'iv_pdf'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFViewActivity target = this.target;
    // Reading and clearing target first makes unbind a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled only after the target check passes, so a failed second call leaves nothing
    // half cleared.
    target.toolbar = null;
    target.tv_title = null;
    target.iv_pdf = null;
  }
}
