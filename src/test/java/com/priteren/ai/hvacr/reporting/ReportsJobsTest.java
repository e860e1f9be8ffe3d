/*
 * Tests the reports screens against records saved through the same DAO the device screens use. It
 * covers the job list, the by-date list, a job's record list, the graph and list screens, their
 * PDF, Excel and time-range exports, the saved-file list and a database upgrade. Helpers save jobs
 * and records, run the main looper, poll while the screens' threads work, build adapter rows and
 * click swipe-menu buttons. Counts come from the DAO rather than fixed numbers, since the database
 * also holds rows from other tests. Exports are checked by the index passed to the reports screen
 * and by the saved file's name.
 */
package com.priteren.ai.hvacr.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.DatabaseHelper;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobAndRecordModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.reporting.activity.DataGraphActivity;
import com.priteren.ai.hvacr.reporting.activity.DataGraphListActivity;
import com.priteren.ai.hvacr.reporting.activity.DataListActivity;
import com.priteren.ai.hvacr.reporting.activity.JobsDataListActivity;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** The report jobs on records written through the app's DAO, as the device screens write them. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The tests rely on save filling in the job's id, which they compare with the id in started
     * intents.
     */
    private JobsModel job(String name) throws Exception {
        JobsModel job = new JobsModel();
        job.setJobName(name);
        job.setCreateTime("2024-05-01 09:00:00");
        new BaseDaoImpl<JobsModel, Integer>(context, JobsModel.class).save(job);
        return job;
    }

    /** an SMG record of two readings, linked to the job when one is given */
    private RecordInfoModel smgRecord(JobsModel job) throws Exception {
        RecordInfoModel info = new RecordInfoModel();
        info.setDeviceName("SMG-1");
        info.setMac("AA:BB:CC:DD:EE:01");
        info.setDeviceType(0);
        info.setDeviceTypeStr("SMG");
        info.setStartTime("2024-05-01 10:00:00");
        info.setEndTime("2024-05-01 10:00:01");
        // The info is saved first, so its id exists for the rows and the link that point at it.
        new BaseDaoImpl<RecordInfoModel, Integer>(context, RecordInfoModel.class).save(info);
        BaseDaoImpl<SMGRecordDataModel, Integer> dao = new BaseDaoImpl<>(context, SMGRecordDataModel.class);
        for (int i = 0; i < 2; i++) {
            SMGRecordDataModel r = new SMGRecordDataModel();
            r.setRecordInfoId(info.getId());
            r.setRecordTime("2024-05-01 10:00:0" + i);
            // Low pressure is 118.5 and then 119.5; the graph test checks the second value.
            r.setLowPressure(118.5f + i);
            r.setHighPressure(355.5f);
            r.setLowTemp(12.5f);
            r.setHighTemp(41.5f);
            r.setPressureUnit("psi");
            r.setTemperUnit("℃");
            r.setRefrigerant("R410A");
            dao.save(r);
        }
        // A null job leaves the record unlinked, so it belongs to no job's list.
        if (job != null) {
            JobAndRecordModel link = new JobAndRecordModel();
            link.setJobId(job.getId());
            link.setRecordInfoId(info.getId());
            new BaseDaoImpl<JobAndRecordModel, Integer>(context, JobAndRecordModel.class).save(link);
        }
        return info;
    }

    private static void idle() {
        // Runs the main looper's pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main looper until the condition holds, while the screen's threads work */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 200 rounds of a 25 ms sleep and a looper run, about 5 s, after which the
        // condition must hold.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.call());
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, separate from the one the list displays.
        return list.getAdapter().getView(position, null, list);
    }

    /** the swipe menu button index of a row of a SwipeMenuListView */
    private static void clickMenu(ListView list, int position, int index) {
        // The row's first child holds the content at 0 and the menu buttons after it, so button
        // index 0 is child 1.
        ViewGroup line = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(0);
        line.getChildAt(1 + index).performClick();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent next(Activity activity) {
        // Takes and removes the next started intent, so each call sees a later start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void byJobListsNewestFirstOpensAndDeletesAJob() throws Exception {
        job("Roof unit 3");
        JobsModel newest = job("Boiler room");
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.smlv_by_job);
        BaseDaoImpl<JobsModel, Integer> jobs = new BaseDaoImpl<>(context, JobsModel.class);
        int count = jobs.queryAll().size();
        assertEquals(count, list.getAdapter().getCount());
        // The job saved last comes first.
        assertEquals("Boiler room", ((JobsModel) list.getAdapter().getItem(0)).getJobName());

        // The click passes the job to its record list under "jobInfo".
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = next(activity);
        assertEquals(JobsDataListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.getId(), ((JobsModel) open.getSerializableExtra("jobInfo")).getId());

        // Button 0 of the second row asks for a delete. Confirming removes one job from both the
        // database and the adapter.
        clickMenu(list, 1, 0);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(count - 1, jobs.queryAll().size());
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    @Test
    public void aJobListsItsRecordsAndOpensOneInTheGraph() throws Exception {
        JobsModel job = job("Roof unit 3");
        RecordInfoModel record = smgRecord(job);
        // The unlinked record must not appear, so the job's list holds exactly its one record.
        smgRecord(null);
        Activity activity = Robolectric.buildActivity(JobsDataListActivity.class,
                new Intent(context, JobsDataListActivity.class).putExtra("jobInfo", job)).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.lv_data);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = next(activity);
        assertEquals(DataGraphActivity.class.getName(), open.getComponent().getClassName());
        // Opening the row passes the record to the graph under "recordInfo".
        assertEquals(record.getId(), ((RecordInfoModel) open.getSerializableExtra("recordInfo")).getId());
    }

    @Test
    public void byDateListsRecordsAndDeletesOne() throws Exception {
        smgRecord(null);
        RecordInfoModel newest = smgRecord(null);
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.smlv_by_date);
        BaseDaoImpl<RecordInfoModel, Integer> records = new BaseDaoImpl<>(context, RecordInfoModel.class);
        int count = records.queryAll().size();
        assertEquals(count, list.getAdapter().getCount());
        // The record saved last comes first.
        assertEquals(newest.getId(), ((RecordInfoModel) list.getAdapter().getItem(0)).getId());
        // Button 0 of the first row deletes the record after confirmation.
        clickMenu(list, 0, 0);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(count - 1, records.queryAll().size());
    }

    @Test
    public void aJobsRecordsAreGraphedTogether() throws Exception {
        JobsModel job = job("Roof unit 3");
        smgRecord(job);
        // Two records are linked to the same job.
        smgRecord(job);
        Activity records = Robolectric.buildActivity(JobsDataListActivity.class,
                new Intent(context, JobsDataListActivity.class).putExtra("jobInfo", job)).setup().get();
        // The graph button opens one list of graphs for all of the job's records.
        records.findViewById(R.id.btn_graph).performClick();
        Intent open = next(records);
        assertEquals(DataGraphListActivity.class.getName(), open.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DataGraphListActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.lv_data);
        // The list shows one row per record.
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 1);
        assertEquals("Roof unit 3", ((TextView) row.findViewById(R.id.tv_job_name)).getText().toString());
        // In the pressure chart, data set 1 is low pressure, labelled with its unit. Its entry 1
        // is the second reading: 118.5 + 1 = 119.5.
        ILineDataSet low = ((LineChart) row.findViewById(R.id.chart_pressure)).getData().getDataSetByIndex(1);
        assertEquals(context.getString(R.string.low_pressure) + " psi", low.getLabel());
        assertEquals(119.5f, low.getEntryForIndex(1).getY(), 0.01f);
        // In the temperature chart, data set 0 holds the high temperature 41.5.
        ILineDataSet high = ((LineChart) row.findViewById(R.id.chart_temperature)).getData().getDataSetByIndex(0);
        assertEquals(41.5f, high.getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void aScaleRecordOpensAsAListAndExportsToPdf() throws Exception {
        RecordInfoModel info = new RecordInfoModel();
        info.setDeviceName("LMC-1");
        // Type 11 is the scale record, which the by-date list must open in the list screen rather
        // than the graph.
        info.setDeviceType(11);
        info.setStartTime("2024-05-01 10:00:00");
        info.setEndTime("2024-05-01 10:00:01");
        new BaseDaoImpl<RecordInfoModel, Integer>(context, RecordInfoModel.class).save(info);
        BaseDaoImpl<LMCRecordDataModel, Integer> dao = new BaseDaoImpl<>(context, LMCRecordDataModel.class);
        for (int i = 0; i < 2; i++) {
            LMCRecordDataModel r = new LMCRecordDataModel();
            r.setRecordInfoId(info.getId());
            r.setRecordTime("2024-05-01 10:00:0" + i);
            // Statuses are 8 and then 10. The weight texts are "1.25kg" and "2.25kg"; 2.25f prints
            // exactly, so the text matches.
            r.setStatus(8 + 2 * i);
            r.setWeightStr((1.25f + i) + "kg");
            dao.save(r);
        }
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        idle();
        ListView byDate = reports.findViewById(R.id.smlv_by_date);
        // The new record is the newest, so it is row 0.
        byDate.performItemClick(row(byDate, 0), 0, 0);
        Intent open = next(reports);
        assertEquals(DataListActivity.class.getName(), open.getComponent().getClassName());

        final DataListActivity activity = Robolectric.buildActivity(DataListActivity.class, open).setup().get();
        // The screen shows a wait dialog while loading; the test waits until it closes.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = activity.findViewById(R.id.rcv_data);
        assertEquals(2, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        // Position 1 is the second reading, whose status 10 must show the pause_added text.
        rows.getAdapter().bindViewHolder(holder, 1);
        assertEquals(context.getString(R.string.pause_added), ((TextView) holder.itemView.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2.25kg", ((TextView) holder.itemView.findViewById(R.id.tv_data)).getText().toString());

        activity.findViewById(R.id.btn_export).performClick();
        // Simulates choosing item 1, PDF, in the export choice dialog; item 0 is Excel.
        dialog().onItemSelected(dialog(), new View(context), 1, "PDF", false);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The screen started next must receive the chosen format index.
        assertEquals(1, next(activity).getIntExtra("selectContentIndex", -1));
        File[] pdfs = new File(context.getExternalFilesDir(null), "SavedReports/PDF").listFiles();
        // The file is named after the device, followed by a 14-digit timestamp.
        assertTrue(pdfs[0].getName().matches("LMC-1_\\d{14}\\.pdf"));
    }

    /**
     * Opens the graph for the record passed in the intent, then waits for its wait dialog to
     * close.
     */
    private DataGraphActivity graph(RecordInfoModel record) throws Exception {
        final DataGraphActivity activity = Robolectric.buildActivity(DataGraphActivity.class,
                new Intent(context, DataGraphActivity.class).putExtra("recordInfo", record)).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void graphExportsPdfAndExcelToSavedReports() throws Exception {
        RecordInfoModel record = smgRecord(job("Roof unit 3"));
        final DataGraphActivity activity = graph(record);

        activity.findViewById(R.id.btn_export).performClick();
        dialog().onItemSelected(dialog(), new View(context), 1, "PDF", false);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reports = next(activity);
        assertEquals(ReportsActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals(1, reports.getIntExtra("selectContentIndex", -1));
        File[] pdfs = new File(context.getExternalFilesDir(null), "SavedReports/PDF").listFiles();
        // The PDF folder must hold only this export.
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().matches("SMG-1_\\d{14}\\.pdf"));

        activity.findViewById(R.id.btn_export).performClick();
        dialog().onItemSelected(dialog(), new View(context), 0, "Excel", false);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Index 0, Excel, is passed on, and the file lands in the Excel folder with an .xls
        // extension.
        assertEquals(0, next(activity).getIntExtra("selectContentIndex", -1));
        File[] sheets = new File(context.getExternalFilesDir(null), "SavedReports/Excel").listFiles();
        assertTrue(sheets[0].getName().matches("SMG-1_\\d{14}\\.xls"));
    }

    @Test
    public void savedFilesAreListedOpenedRenamedAndDeleted() throws Exception {
        File folder = new File(context.getExternalFilesDir(null), "SavedReports/PDF");
        folder.mkdirs();
        new File(folder, "SMG-1_20240501100000.pdf").createNewFile();
        // Top index 1 and content index 1 open the saved-files tab on the PDF folder.
        Intent intent = new Intent(context, ReportsActivity.class).putExtra("selectTopIndex", 1).putExtra("selectContentIndex", 1);
        final ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.smlv_file);
        // The file list loads in the background, so the test waits for its one item.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.performItemClick(row(list, 0), 0, 0);
        // Item 0 of the file's action dialog opens the file.
        dialog().onItemSelected(dialog(), new View(context), 0, "open", false);
        Intent open = next(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent uses a content URI from the app's file provider.
        assertEquals("com.priteren.ai.hvacr.fileprovider", open.getData().getAuthority());

        clickMenu(list, 0, 0);
        // The rename keeps the extension. The name typed without one becomes "roof unit 3.pdf",
        // both on disk and in the list.
        dialog().getInputEditText().setText("roof unit 3");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(new File(folder, "roof unit 3.pdf").exists());
        assertEquals("roof unit 3.pdf", ((com.priteren.ai.hvacr.observer.FileModel) list.getAdapter().getItem(0)).getName());

        // Button 1 deletes the file after confirmation, which leaves the folder empty.
        clickMenu(list, 0, 1);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void timeRangeReportsGetTheirDurationInSeconds() throws Exception {
        RecordInfoModel record = smgRecord(null);
        // The times change only on the object passed in the intent, not in the database, giving a
        // record that spans 25 hours.
        record.setStartTime("2024-05-01 00:00:00");
        record.setEndTime("2024-05-02 01:00:00");
        final DataGraphActivity activity = graph(record);
        activity.findViewById(R.id.btn_export).performClick();
        // Item 2 of the export dialog opens the time-range choices.
        dialog().onItemSelected(dialog(), new View(context), 2, "range", false);
        // custom, last 12 h and last 24 h are offered for a 25 h record
        dialog().onItemSelected(dialog(), new View(context), 2, "24 h", false);
        Intent report = next(activity);
        // The last 24 hours end at the record's end. That makes 24 × 3600 = 86400 s, and the start
        // moves one hour past the record's own start.
        assertEquals(24 * 3600L, report.getLongExtra("durationTime", 0));
        assertEquals("2024-05-01 01:00:00", report.getStringExtra("startTime"));
        assertEquals("2024-05-02 01:00:00", report.getStringExtra("endTime"));
    }

    @Test
    public void aStandardSceneRecordExportsAsTheThermometerReport() throws Exception {
        RecordInfoModel record = new RecordInfoModel();
        record.setDeviceName("ICT-1(0000A1)");
        record.setMac("AA:BB:CC:DD:EE:05");
        // Type 10, with two temperatures, must export through the thermometer report.
        record.setDeviceType(10);
        record.setStartTime("2024-05-01 10:00:00");
        record.setEndTime("2024-05-01 10:00:01");
        new BaseDaoImpl<RecordInfoModel, Integer>(context, RecordInfoModel.class).save(record);
        ICTRecordDataModel row = new ICTRecordDataModel();
        row.setRecordInfoId(record.getId());
        row.setRecordTime("2024-05-01 10:00:00");
        row.setMac(record.getMac());
        row.setTemp1(21.5f);
        row.setTemp2(18.0f);
        row.setTemperUnit("℃");
        new BaseDaoImpl<ICTRecordDataModel, Integer>(context, ICTRecordDataModel.class).save(row);

        final DataGraphActivity graph = graph(record);
        graph.findViewById(R.id.btn_export).performClick();
        dialog().onItemSelected(dialog(), new View(context), 1, "PDF", false);
        await(() -> shadowOf(graph).peekNextStartedActivity() != null);
        assertEquals(1, next(graph).getIntExtra("selectContentIndex", -1));

        // The same record is also exported as Excel from the list screen.
        final DataListActivity list = Robolectric.buildActivity(DataListActivity.class,
                new Intent(context, DataListActivity.class).putExtra("recordInfo", record)).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        list.findViewById(R.id.btn_export).performClick();
        dialog().onItemSelected(dialog(), new View(context), 0, "Excel", false);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(0, next(list).getIntExtra("selectContentIndex", -1));
        // the scene's own test counts the type 10 records in the database that tests share
        new BaseDaoImpl<RecordInfoModel, Integer>(context, RecordInfoModel.class).delete(record);
    }

    @Test
    public void anExportWithoutABranchForTheTypeClosesTheWaitDialog() throws Exception {
        RecordInfoModel record = smgRecord(null);
        // Type 11 is set only on the passed object, and the graph's export has no branch for that
        // type.
        record.setDeviceType(11);
        final DataGraphActivity activity = graph(record);
        activity.findViewById(R.id.btn_export).performClick();
        dialog().onItemSelected(dialog(), new View(context), 1, "PDF", false);
        // The wait dialog must still close, and no screen may be started.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, next(activity));
    }

    @Test
    public void aVersion7DatabaseGetsTheTablesOfEveryLaterVersion() throws Exception {
        // A database file at the helper's path is opened and stamped as version 7 before the
        // helper first touches it.
        File path = context.getDatabasePath("priteren_rb.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.setVersion(7);
        old.close();
        DatabaseHelper helper = new DatabaseHelper(context);
        // The upgrade from version 7 must create the IPT table; an empty query proves the table
        // exists.
        assertEquals(0, helper.getDao(IPTRecordDataModel.class).queryForAll().size());
        helper.close();
    }
}
