/*
 * Binds the activity's view fields to views found by id under a root view, and clears them again
 * on unbind. The one-argument constructor passes the window's decor view as that root. unbind
 * nulls every field and the target reference, so a second call throws.
 */
package com.priteren.ai.hvacr.jobs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;


/**
 * Created once per bind. It keeps the target only so that unbind can reach its fields.
 */
public class AddJobsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. null afterwards marks the bindings as cleared.
     */
    private AddJobsActivity target;

    @UiThread
    public AddJobsActivity_ViewBinding(AddJobsActivity target) {
        // The decor view holds the whole window's hierarchy, so the content layout's ids are
        // found, provided setContentView has already run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddJobsActivity_ViewBinding(AddJobsActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or has the wrong type, and the quoted field
        // name appears in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

        target.et_job_name = Utils.findRequiredViewAsType(source, R.id.et_job_name, "field 'et_job_name'", EditText.class);
        target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
        target.et_dispatch = Utils.findRequiredViewAsType(source, R.id.et_dispatch, "field 'et_dispatch'", EditText.class);
        target.et_purchase_order = Utils.findRequiredViewAsType(source, R.id.et_purchase_order, "field 'et_purchase_order'", EditText.class);
        target.et_notes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'et_notes'", EditText.class);

        target.tv_job_info = Utils.findRequiredViewAsType(source, R.id.tv_job_info, "field 'tv_job_info'", TextView.class);
        // The selection bars are declared as plain View, so findRequiredView needs no type check.
        target.v_job_info_select = Utils.findRequiredView(source, R.id.v_job_info_select, "field 'v_job_info_select'");
        target.tv_job_sessions = Utils.findRequiredViewAsType(source, R.id.tv_job_sessions, "field 'tv_job_sessions'", TextView.class);
        target.v_job_sessions_select = Utils.findRequiredView(source, R.id.v_job_sessions_select, "field 'v_job_sessions_select'");

        target.ll_job_info_content = Utils.findRequiredViewAsType(source, R.id.ll_job_info_content, "field 'll_job_info_content'", LinearLayout.class);
        target.ll_job_sessions_content = Utils.findRequiredViewAsType(source, R.id.ll_job_sessions_content, "field 'll_job_sessions_content'", LinearLayout.class);
        target.lv_current_sessions = Utils.findRequiredViewAsType(source, R.id.lv_current_sessions, "field 'lv_current_sessions'", ListView.class);
        target.lv_available_sessions = Utils.findRequiredViewAsType(source, R.id.lv_available_sessions, "field 'lv_available_sessions'", ListView.class);
        target.tv_current_delete = Utils.findRequiredViewAsType(source, R.id.tv_current_delete, "field 'tv_current_delete'", TextView.class);
        target.tv_available_add = Utils.findRequiredViewAsType(source, R.id.tv_available_add, "field 'tv_available_add'", TextView.class);

        target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
        target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);


    }

    @CallSuper
    @Override
    public void unbind() {
        // Working from a local copy lets the field be cleared first, so a repeat call hits the
        // guard.
        AddJobsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.toolbar = null;
        target.tv_title = null;

        target.et_job_name = null;
        target.tv_customer = null;
        target.et_dispatch = null;
        target.et_purchase_order = null;
        target.et_notes = null;

        target.tv_job_info = null;
        target.v_job_info_select = null;
        target.tv_job_sessions = null;
        target.v_job_sessions_select = null;

        target.ll_job_info_content = null;
        target.ll_job_sessions_content = null;
        target.lv_current_sessions = null;
        target.lv_available_sessions = null;
        target.tv_current_delete = null;
        target.tv_available_add = null;

        target.iv_location = null;
        target.et_address = null;
    }
}
