/*
 * Binds the ad image, open button, skip row and seconds label of SplashActivityNew's layout to its
 * fields, and clears them in unbind. Binding must follow setContentView, and a second unbind call
 * throws.
 */
package com.priteren.ai.hvacr.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class SplashActivityNew_ViewBinding implements Unbinder {
  private SplashActivityNew target;

  @UiThread
  public SplashActivityNew_ViewBinding(SplashActivityNew target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivityNew_ViewBinding(SplashActivityNew target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, with the quoted field name in the message.
    target.iv_advertising = Utils.findRequiredViewAsType(source, R.id.iv_advertising, "field 'iv_advertising'", ImageView.class);
    target.btn_open = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btn_open'", Button.class);
    target.ll_skip = Utils.findRequiredViewAsType(source, R.id.ll_skip, "field 'll_skip'", LinearLayout.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw above.
    this.target = null;

    target.iv_advertising = null;
    target.btn_open = null;
    target.ll_skip = null;
    target.tv_second = null;
  }
}
