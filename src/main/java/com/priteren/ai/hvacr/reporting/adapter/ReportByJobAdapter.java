/*
 * Shows jobs as expandable groups, each listing its recording sessions as children, backed by the
 * list handed to the constructor. Each group's more icon opens an options dialog that either opens
 * the job editor with that job or starts an export. Export asks for Excel or PDF, builds a
 * timestamped file under the app's external files directory, shows a progress dialog and runs the
 * writer on a background thread. That thread reports back through myHandler with EXPORT_OK or
 * EXPORT_FAIL, which closes the dialog and shows a toast. The job, file and dialog for the current
 * export sit in fields shared by the dialog callbacks, the thread and the handler.
 */
package com.priteren.ai.hvacr.reporting.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.JobAndRecordBean;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.jobs.activity.AddJobsActivity;
import com.priteren.ai.hvacr.util.ExportExcelUtil;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.common_module.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportByJobAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied: the fragment clears and refills this same list and then calls
     * notifyDataSetChanged, so a new list object here would stop the adapter seeing its reloads.
     */
    private List<JobAndRecordBean> jobAndRecordBeanList;
    private Context context;
    private ProgressDialog waitDialog;
    /**
     * Set from the tapped group just before export() runs, then read by the export dialog callback
     * and by the worker thread; a second export started before the first finishes overwrites it.
     */
    private JobsModel jobsModelExport;
    /**
     * Assigned in the export dialog callback before the worker thread starts; the thread reads it
     * only at run time.
     */
    private File file;
    /**
     * Message codes for myHandler; any other value is ignored there.
     */
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_OK = 100;

    public ReportByJobAdapter(Context context, List<JobAndRecordBean> jobAndRecordBeanList) {
        this.context = context;
        this.jobAndRecordBeanList = jobAndRecordBeanList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // When the group's record list is null this returns an empty RecordInfoModel rather than
        // null; when the list exists, childPosition must still be within its size.
        RecordInfoModel model = new RecordInfoModel();
        List<RecordInfoModel> list = new ArrayList<>();
        list = jobAndRecordBeanList.get(groupPosition).getRecordInfoModels();
        if (list != null) {
            model = list.get(childPosition);
        }
        return model;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change when the list is reloaded, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose record list is null reports zero children, so it cannot be expanded into
        // rows.
        int count = 0;
        List<RecordInfoModel> list = new ArrayList<>();
        list = jobAndRecordBeanList.get(groupPosition).getRecordInfoModels();
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {

        JobAndRecordBean bean = jobAndRecordBeanList.get(groupPosition);
        return bean;
    }

    @Override
    public int getGroupCount() {
        return jobAndRecordBeanList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final JobAndRecordBean group = (JobAndRecordBean) getGroup(groupPosition);
        // Recycled rows skip inflation; every field and listener below is set again on each bind
        // because the row may have shown another job before.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_report_parent_layout, null);
        }
        // Captured as final so the click listener set on this bind acts on this group's job, not
        // on whichever job the recycled row showed before.
        final JobsModel jobsModel = group.getJobsModel();
        TextView tv_name_text = convertView
                .findViewById(R.id.tv_job_name);
        tv_name_text.setText(jobsModel.getJobName());
        ImageView iv_more = convertView.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(context)
                        .title(R.string.dialog_job_options_title)
                        .titleGravity(GravityEnum.CENTER)
                        .items(R.array.select_report_by_job)
                        .itemsGravity(GravityEnum.CENTER)
                        .itemsColorRes(R.color.colorPrimary)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                                // Positions follow the order of the select_report_by_job array
                                // resource, so reordering that array changes which action each
                                // entry runs.
                                switch (position) {
                                    case 0://edit
                                        Intent intent = new Intent(context, AddJobsActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Passed as a Serializable extra under the key "job" for
                                        // AddJobsActivity to read.
                                        bundle.putSerializable("job", jobsModel);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                        break;
                                    case 1://export
                                        // Must be assigned before export() is called, since
                                        // export's selection callback and the worker threads read
                                        // this field rather than a parameter.
                                        jobsModelExport = jobsModel;
                                        export();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Unlike getChild this does not check for null; the fragment always supplies a non-null
        // list, possibly empty, so only an index past its end would fail here.
        List<RecordInfoModel> recordInfoModels = jobAndRecordBeanList.get(groupPosition).getRecordInfoModels();
        RecordInfoModel infoModel = recordInfoModels.get(childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_content_job_sessions, null);
        }

        CheckBox cb_session = convertView.findViewById(R.id.cb_session);
        TextView tv_start_time = convertView.findViewById(R.id.tv_start_time);
        TextView tv_end_time = convertView.findViewById(R.id.tv_end_time);
        TextView tv_devices_name = convertView.findViewById(R.id.tv_devices_name);
        TextView tv_devices_mac = convertView.findViewById(R.id.tv_devices_mac);
        LinearLayout ll_session = convertView.findViewById(R.id.ll_session);

        String start_time = infoModel.getStartTime();
        // Start and end times are stored as strings and reformatted for display through DateUtils
        // with the given pattern.
        String start_time_show = DateUtils.getNewFormatTime(context, start_time, "MM/dd/yyy HH:mm:ss");
        tv_start_time.setText(start_time_show);
        String endTime = infoModel.getEndTime();
        String end_time_show = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
        tv_end_time.setText(end_time_show);
        tv_devices_name.setText(infoModel.getDeviceName());
        tv_devices_mac.setText(infoModel.getMac());

        //the checkbox is not used in this list
        cb_session.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //handle export operation
    private void export() {
        // Selection indices follow the select_export_type array resource: 0 writes Excel, 1 writes
        // PDF, anything else does nothing.
        new MaterialDialog.Builder(context)
                .title("Export")
                .titleGravity(GravityEnum.CENTER)
                .items(R.array.select_export_type)
                .itemsGravity(GravityEnum.CENTER)
                .itemsColorRes(R.color.colorPrimary)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                        switch (which) {
                            case 0://save excel file
                                // getExternalFilesDir returns null when shared storage is not
                                // available; in that case the choice does nothing, with no dialog
                                // or toast.
                                File file_excel = context.getExternalFilesDir(null);
                                if (file_excel != null) {
                                    String path_excel = file_excel.getPath() + "/SavedReports/Excel";
                                    File file_dir_excel = new File(path_excel);

                                    // mkdirs creates SavedReports and its Excel subfolder in one
                                    // call when either is missing.
                                    if (!file_dir_excel.exists()) {
                                        file_dir_excel.mkdirs();
                                    }

                                    // The name is the job name, an underscore, a 14-digit
                                    // timestamp from yyyyMMddHHmmss, and the extension; for a job
                                    // named Roof it becomes Roof_ plus those digits plus .xls, so
                                    // repeated exports in different seconds do not collide.
                                    String file_name = jobsModelExport.getJobName() + "_" +
                                            DateUtils.getTodayDate("yyyyMMddHHmmss") + ".xls";

                                    // A fresh dialog each time, stored in the field so myHandler
                                    // can dismiss it when the thread reports back.
                                    waitDialog = new ProgressDialog(context);
                                    waitDialog.setMessage("正在导出文件，请稍后...");
                                    waitDialog.show();
                                    // The file field has to be set before start(); Thread.start
                                    // guarantees the new thread sees this write.
                                    file = new File(file_dir_excel, file_name);
                                    new ExportExcelThread().start();

                                }
                                break;

                            case 1://pdf
                                File file_pdf = context.getExternalFilesDir(null);
                                if (file_pdf != null) {
                                    // Same steps as the Excel branch, but files go under
                                    // SavedReports/PDF with a .pdf extension.
                                    String path_pdf = file_pdf.getPath() + "/SavedReports/PDF";
                                    File file_dir_pdf = new File(path_pdf);

                                    if (!file_dir_pdf.exists()) {
                                        file_dir_pdf.mkdirs();
                                    }

                                    String file_name = jobsModelExport.getJobName() + "_" +
                                            DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";
                                    waitDialog = new ProgressDialog(context);
                                    waitDialog.setMessage("正在导出文件，请稍后...");
                                    waitDialog.show();
                                    file = new File(file_dir_pdf, file_name);
                                    new ExportPdfThread().start();
                                }
                                break;

                            default:
                                break;

                        }
                    }

                })
                .show();
    }

    /**
     * Created without a Looper, so it binds to the looper of the thread that builds the adapter;
     * the fragment builds it during onCreateView, so handleMessage runs on the main thread, where
     * dialogs and toasts may be touched.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case EXPORT_OK:
                    // The isShowing check avoids dismissing a dialog that has already closed; both
                    // outcomes close it before the toast.
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    Toast.makeText(context, "导出成功！", Toast.LENGTH_SHORT).show();
                    break;
                case EXPORT_FAIL:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    Toast.makeText(context, "导出失败！", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public class ExportPdfThread extends Thread {
        @Override
        public void run() {
            // The PDF writer gets the context, the target file, the job and null for its fourth
            // argument; a true return from createPDFSMG counts as success, and false sends
            // EXPORT_FAIL.
            if (new ExportPDFUtil(context, file, jobsModelExport, null).createPDFSMG()) {
                myHandler.sendEmptyMessage(EXPORT_OK);
            } else {
                myHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }
    }

    public class ExportExcelThread extends Thread {
        @Override
        public void run() {
            // The Excel writer takes the same context, file and job; its boolean result alone
            // picks the message sent back to the main thread.
            if (new ExportExcelUtil(context, file, jobsModelExport).createExcelSMG()) {
                myHandler.sendEmptyMessage(EXPORT_OK);
            } else {
                myHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }
    }

}
