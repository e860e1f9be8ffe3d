/*
 * Looks up the scan screen's toolbar, title text, swipe-to-refresh container and list by resource
 * id under a root view, and stores them in the activity's public fields. Binding happens once, in
 * the constructor, and unbind clears those same fields so the activity stops holding the views.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;

public class AddDeviceScanICTActivity_ViewBinding implements Unbinder {
    private AddDeviceScanICTActivity target;

    @UiThread
    public AddDeviceScanICTActivity_ViewBinding(AddDeviceScanICTActivity target) {
        // With no root given, the window's decor view is searched, so the activity's content view
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDeviceScanICTActivity_ViewBinding(AddDeviceScanICTActivity target, View view) {
        this.target = target;

        // The lookup fails with an exception if the id is absent or the view is not of the stated
        // class; the quoted field name is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.srl_rescan = Utils.findRequiredViewAsType(view, R.id.srl_rescan, "field 'srl_rescan'", SwipeRefreshLayout.class);
        target.lv_list = Utils.findRequiredViewAsType(view, R.id.lv_list, "field 'lv_list'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceScanICTActivity target = this.target;
        // target is nulled before the fields, so a second unbind call fails here instead of
        // silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tv_title = null;
        target.srl_rescan = null;
        target.lv_list = null;
    }
}
