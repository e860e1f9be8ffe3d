/*
 * Looks up the temperature-difference screen's views by resource id under a root view and writes
 * them into the activity's public fields. These are the toolbar, title, tab strip, non-swiping
 * pager, screenshot label, recording chronometer, recording icon and recording label. The
 * constructor binds all eight at once, and unbind nulls the same eight so the activity no longer
 * references them after teardown.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.widget.NoScrollViewPager;

public class TempDiffActivity_ViewBinding implements Unbinder {
    private TempDiffActivity target;

    @UiThread
    public TempDiffActivity_ViewBinding(TempDiffActivity target) {
        // This overload searches the whole window decor view, so it is only valid after the
        // activity's layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TempDiffActivity_ViewBinding(TempDiffActivity target, View view) {
        this.target = target;

        // Each required lookup raises an exception naming the quoted field if the id is missing
        // from the layout or the view has a different class, so layout and field types must stay
        // in step.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabs'", XTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
        target.tv_screen_shot = Utils.findRequiredViewAsType(view, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
        // The Chronometer is bound like any other view; the activity drives its start and stop.
        target.c_duration = Utils.findRequiredViewAsType(view, R.id.c_duration, "field 'c_duration'", Chronometer.class);
        target.iv_record = Utils.findRequiredViewAsType(view, R.id.iv_record, "field 'iv_record'", ImageView.class);
        target.tv_record = Utils.findRequiredViewAsType(view, R.id.tv_record, "field 'tv_record'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TempDiffActivity target = this.target;
        // Guards against a double unbind: the first call clears target, so a repeat throws rather
        // than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here; adding a bound view means adding it
        // in both places.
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
