/*
 * Exercises the customer and job screens end to end against the app database. Customers are saved
 * through AddCustomerActivity's save menu. A job is built in AddJobsActivity by picking a customer
 * from CustomerListActivity and moving a stored record into the job's sessions, and the stored
 * rows are then read back with BaseDaoImpl. Blank and duplicate names are checked through the
 * latest toast and through whether the screen is finishing. The database is shared across tests,
 * so lookups go by name or id, except the final job-list check, which compares against all stored
 * jobs.
 */
package com.priteren.ai.hvacr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.JobAndRecordModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.jobs.activity.AddJobsActivity;
import com.priteren.ai.hvacr.jobs.activity.JobsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomersAndJobsTest {

    // by name: the database helper is one per process, so rows of other tests may be there
    private List<CustomerInfoModel> customers() throws Exception {
        return new BaseDaoImpl<>(RuntimeEnvironment.getApplication(), CustomerInfoModel.class).query("name", "ACME");
    }

    /**
     * Builds a fresh screen from the given intent, fills both fields and triggers save, then
     * returns the activity so callers can check isFinishing or the toast it raised.
     */
    private AddCustomerActivity saveCustomer(Intent intent, String name, String phone) {
        AddCustomerActivity activity = Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
        activity.et_name.setText(name);
        activity.et_phone.setText(phone);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        return activity;
    }

    @Test
    public void customerIsAddedEditedAndItsNameKeptUnique() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class);
        // A successful save finishes the screen, and exactly one row under that name must exist
        // afterwards.
        assertTrue(saveCustomer(add, "ACME", "555-0100").isFinishing());
        assertEquals(1, customers().size());

        // empty and duplicate names are refused and the screen stays open
        AddCustomerActivity empty = saveCustomer(add, "   ", "");
        // A name of spaces alone gets the empty-name toast, so blank text is treated the same as
        // no text.
        assertEquals(empty.getString(R.string.toast_customer_name_empty), ShadowToast.getTextOfLatestToast());
        AddCustomerActivity duplicate = saveCustomer(add, "ACME", "555-0199");
        assertEquals(duplicate.getString(R.string.toast_customer_name_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(!duplicate.isFinishing());

        // editing keeps the same row under the same name
        Intent edit = new Intent(add).putExtra("customer", customers().get(0));
        // Passing the stored model under "customer" makes the screen edit that row: saving under
        // its own name is not a duplicate, the count stays at one and the phone changes in place.
        assertTrue(saveCustomer(edit, "ACME", "555-0111").isFinishing());
        assertEquals(1, customers().size());
        assertEquals("555-0111", customers().get(0).getPhone());
    }

    @Test
    public void jobTakesAPickedCustomerAndKeepsItsNameUnique() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class);
        saveCustomer(add, "Globex", "");
        RecordInfoModel record = new RecordInfoModel();
        record.setDeviceName("SMG-2");
        record.setStartTime("2024-05-01 10:00:00");
        record.setEndTime("2024-05-01 10:00:01");
        // The record is saved directly so the job screen has a session to offer; the later lookups
        // rely on save having filled in record's id.
        new BaseDaoImpl<RecordInfoModel, Integer>(RuntimeEnvironment.getApplication(), RecordInfoModel.class).save(record);

        // the job screen opens the customer list for a choice; the tapped row comes back
        ActivityController<AddJobsActivity> jobController = Robolectric.buildActivity(AddJobsActivity.class).setup();
        AddJobsActivity addJob = jobController.get();
        addJob.tv_customer.performClick();
        // Clicking the customer field starts the list for a result; the same intent builds the
        // list screen and is passed back in receiveResult, so the result matches its request.
        Intent pick = shadowOf(addJob).getNextStartedActivityForResult().intent;
        assertEquals(CustomerListActivity.class.getName(), pick.getComponent().getClassName());
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, pick).setup().get();
        ListView listView = list.smlv_saved_jobs;
        shadowOf(listView).populateItems();
        // Tapping row 0 sets RESULT_OK and a result intent on the list screen, which is then
        // delivered to the job screen by hand through receiveResult.
        shadowOf(listView).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(addJob).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Globex", addJob.tv_customer.getText().toString());

        // a tap on a session's checkbox selects the session's row; add moves it to the job
        addJob.tv_job_sessions.performClick();
        ShadowLooper.idleMainLooper();
        ListView available = addJob.lv_available_sessions;
        // The loop below advances until the adapter item's id matches the saved record, so
        // position ends as that record's adapter index, for example 2 when two other records are
        // listed first.
        int position = 0;
        while (((RecordInfoModel) available.getAdapter().getItem(position)).getId() != record.getId()) position++;
        available.setSelection(position); // other tests' records may come first
        ShadowLooper.idleMainLooper();
        // getChildAt counts only laid-out rows, so the adapter position is shifted by the first
        // visible one: position 7 with row 5 first visible gives child 2.
        View row = available.getChildAt(position - available.getFirstVisiblePosition());
        View box = row.findViewById(R.id.cb_session);
        // The touch point is the checkbox's centre, so both events land on the box inside the row.
        float x = box.getLeft() + box.getWidth() / 2f, y = box.getTop() + box.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down at now and an up 50 ms later form one tap dispatched through the row, so the
        // row's own touch handling runs as it would for a finger, not just a click on the box.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        addJob.tv_available_add.performClick();
        // Add moved exactly the one selected session into the job's current list.
        assertEquals(1, addJob.lv_current_sessions.getAdapter().getCount());

        addJob.et_job_name.setText("Roof unit");
        shadowOf(addJob).clickMenuItem(R.id.menu_save);
        ShadowLooper.idleMainLooper();
        // Looking up by job name rather than queryAll keeps rows left by other tests out of the
        // count.
        List<JobsModel> jobs = new BaseDaoImpl<>(addJob, JobsModel.class).query("jobName", "Roof unit");
        assertEquals(1, jobs.size());
        assertEquals("Globex", jobs.get(0).getCustomerName());
        List<JobAndRecordModel> links = new BaseDaoImpl<>(addJob, JobAndRecordModel.class).query("jobId", jobs.get(0).getId());
        // The link row ties the new job's id to the record's id, which is how the session is
        // stored against the job.
        assertEquals(record.getId(), links.get(0).getRecordInfoId());

        // a second job under the same name is refused
        AddJobsActivity again = Robolectric.buildActivity(AddJobsActivity.class).setup().get();
        again.et_job_name.setText("Roof unit");
        shadowOf(again).clickMenuItem(R.id.menu_save);
        // The name clash is refused with its toast, and the query below shows that nothing new was
        // written.
        assertEquals(again.getString(R.string.job_name_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new BaseDaoImpl<>(addJob, JobsModel.class).query("jobName", "Roof unit").size());

        // the job list shows every stored job
        JobsListActivity jobsList = Robolectric.buildActivity(JobsListActivity.class).setup().get();
        // Compared with queryAll rather than a fixed number, since every test's jobs share the
        // database.
        assertEquals(new BaseDaoImpl<>(addJob, JobsModel.class).queryAll().size(), jobsList.smlv_saved_jobs.getAdapter().getCount());
    }
}
