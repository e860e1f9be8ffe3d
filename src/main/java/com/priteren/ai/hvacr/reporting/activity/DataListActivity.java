/*
 * Shows the stored readings of one recording session and exports them to Excel or PDF, choosing
 * the record table, unit handling and report builder by the session's device type code. onCreate
 * reads the session, an optional job and a data type from the intent. initToolBar then builds a
 * DAO and an empty list for each record model, binds the list view to the LMC list, and calls
 * initData, which fills the header and starts GetRecordDataListThread. That thread loads the
 * matching table into its list field and sends GET_DATA_OK to mHandler. From export(),
 * ExportExcelThread or ExportPdfThread reads the same list fields and posts a success or failure
 * code, and a success opens ReportsActivity. For device type 0 a third export choice opens
 * ExportHoldPressReportActivity for a chosen time window instead.
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.priteren.ai.hvacr.home.lmg.ExportHoldPressReportActivity;
import com.priteren.ai.hvacr.util.ExportExcelUtil;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PickerUtils;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.common_module.adapter.common.CommonRecycleAdapter;
import com.priteren.common_module.adapter.common.ViewHolderRecycle;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;

/**
 * The activity and its three worker threads share state only through fields. recordInfo and
 * dataType select the branch in every method, the list fields carry rows from the loader to the
 * exporters, and file carries the export target from the dialog callbacks to an export thread.
 * Threads report back only by message codes on mHandler, and handleCallBack does the UI work for
 * each code.
 */
public class DataListActivity extends BaseActivity {

    /**
     * Only the LMC adapter is ever set on this view, so rows appear in the list only for device
     * type 11.
     */
    @BindView(R.id.rcv_data)
    public RecyclerView rcv_data;
    /**
     * Opens the export choice dialog built in export(); its listener is set in initData.
     */
    @BindView(R.id.btn_export)
    public Button btn_export;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * Row holding the job name, hidden by initData when no jobInfo extra was passed.
     */
    @BindView(R.id.ll_job_name)
    public LinearLayout ll_job_name;
    @BindView(R.id.tv_job_name)
    public TextView tv_job_name;
    /**
     * Start and end labels, filled by initData from recordInfo's time strings after reformatting.
     */
    @BindView(R.id.tv_start_time)
    public TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;

    /**
     * Null unless the intent carries a jobInfo extra. It is passed to both export utilities even
     * when null, but put into the hold report maps only when not null.
     */
    private JobsModel jobInfo = null;
    /**
     * Session whose id keys every DAO query and whose device type code picks the branch in
     * loading, handleCallBack, export() and both export threads. Unlike the other two extras, it
     * is read without a containsKey check.
     */
    private RecordInfoModel recordInfo;
    /**
     * Chooses which EMG report both export threads build for device type 8: 0, 1 or 2 pick a
     * specific builder and any other value picks the full report. Stays 0 when the intent has no
     * dataType extra.
     */
    private int dataType;

    /**
     * One row list per record model. The loader fills only the list for the session's device type,
     * and for all but the LMC list it replaces the field with the query result. The export threads
     * read the field again when they run.
     */
    private List<SMGRecordDataModel> smgRecordDataList;
    private List<MiniSVGRecordDataModel> miniSvgRecordDataList;
    private List<SVPRecordDataModel> svpRecordDataList;
    private List<VGWRecordDataModel> vgwRecordDataList;
    private List<PGWRecordDataModel> pgwRecordDataList;
    private List<ICTRecordDataModel> ictRecordDataList;
    private List<ILDRecordDataModel> ildRecordDataList;
    private List<DMGRecordDataModel> dmgRecordDataList;
    private List<EMGRecordDataModel> emgRecordDataList;
    private List<LMCRecordDataModel> lmcRecordDataList;

    /**
     * Created over lmcRecordDataList. The loader refills that list in place with clear and addAll
     * while the other lists are replaced, and notifyDataSetChanged after GET_DATA_OK is its only
     * refresh.
     */
    private  CommonRecycleAdapter<LMCRecordDataModel> lmcCommonRecycleAdapter;

    /**
     * One DAO per record table, all built in initToolBar with this activity and queried by the
     * recordInfoId column with the session id.
     */
    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;
    private BaseDao<MiniSVGRecordDataModel, Integer> miniSvgRecordDataDao;
    private BaseDao<SVPRecordDataModel, Integer> svpRecordDataDao;
    private BaseDao<VGWRecordDataModel, Integer> vgwRecordDataDao;
    private BaseDao<PGWRecordDataModel, Integer> pgwRecordDataDao;
    private BaseDao<ICTRecordDataModel, Integer> ictRecordDataDao;
    private BaseDao<ILDRecordDataModel, Integer> ildRecordDataDao;
    private BaseDao<DMGRecordDataModel, Integer> dmgRecordDataDao;
    private BaseDao<EMGRecordDataModel, Integer> emgRecordDataDao;
    private BaseDao<LMCRecordDataModel, Integer> lmcRecordDataDao;

    /**
     * Shown while loading and while exporting, and dismissed by handleCallBack for every message
     * code. The Excel choices replace it with a new instance before showing it, while the PDF
     * choices reuse the current one and only change its message.
     */
    private ProgressDialog waitDialog;

    /**
     * Export target, assigned in the dialog callback just before an export thread starts; both
     * export threads hand it to their util, so it must be set first.
     */
    private File file;

    /**
     * Message codes the worker threads send through mHandler and handleCallBack switches on. The
     * four values are distinct, so each code reaches exactly one case.
     */
    private static final int GET_DATA_OK = 0x67;
    private static final int EXPORT_PDF_OK = 0x66;
    private static final int EXPORT_EXCEL_OK = 0x64;
    private static final int EXPORT_FAIL = 0x65;


    /**
     * Reads the extras before initToolBar, because initToolBar ends in initData, which
     * dereferences recordInfo and checks jobInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        // The @BindView fields stay null until this runs, and initToolBar uses rcv_data, toolbar
        // and the header views.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        recordInfo = (RecordInfoModel) intent.getSerializableExtra("recordInfo");
        // When the key is absent jobInfo stays null, and initData then hides the job row.
        if(intent.getExtras().containsKey("jobInfo")) {
            jobInfo = (JobsModel) intent.getSerializableExtra("jobInfo");
        }
        if(intent.getExtras().containsKey("dataType")) {
            // A missing key leaves dataType at 0, which both export threads map to the first EMG
            // builder.
            dataType = intent.getIntExtra("dataType", 0);
        }

        initToolBar();
    }

    /**
     * Does the UI side of each worker result. GET_DATA_OK dismisses the dialog without a null or
     * showing check; this holds because initToolBar creates the dialog before loading starts. The
     * export codes close the dialog only if it is showing, then show a toast, and on success open
     * ReportsActivity.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case GET_DATA_OK:
                waitDialog.dismiss();
                // Only device type 11 has work here, because the list view is bound to the LMC
                // adapter; the other types' rows are used only by the export threads.
                if (recordInfo.getDeviceType() == 0) {

                } else if (recordInfo.getDeviceType() == 1) {

                } else if (recordInfo.getDeviceType() == 2) {

                } else if (recordInfo.getDeviceType() == 5 || recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96
                        || recordInfo.getDeviceType() == 4 || recordInfo.getDeviceType() == 9 || recordInfo.getDeviceType() == 6
                        || recordInfo.getDeviceType() == 7 || recordInfo.getDeviceType() == 8 || recordInfo.getDeviceType() == 10) {

                } else if (recordInfo.getDeviceType() == 11) {
                    // The loader refilled lmcRecordDataList in place, so telling the bound adapter
                    // its data changed is enough to show the new rows.
                    lmcCommonRecycleAdapter.notifyDataSetChanged();
                }
                break;
            case EXPORT_PDF_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                // Both success cases open ReportsActivity with selectTopIndex 1; PDF passes
                // selectContentIndex 1, and the Excel case below passes 0.
                Map<String, Object> maps = new HashMap<>();
                maps.put("selectTopIndex", 1);
                maps.put("selectContentIndex", 1);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, maps);
                break;

            // Sent when a builder returns false, or when the device type has no branch in the
            // export thread.
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;

            case EXPORT_EXCEL_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> maps1 = new HashMap<>();
                maps1.put("selectTopIndex", 1);
                maps1.put("selectContentIndex", 0);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, maps1);
                break;
        }
    }

    /**
     * Despite the name, this also sets up the state the loader needs: the wait dialog, every DAO
     * with an empty list, the divider and the LMC adapter. It must run before initData, which
     * shows waitDialog and starts the thread that uses the DAOs and lists.
     */
    public void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.device_data), true, tv_title);
        // Created here so initData can show it and GET_DATA_OK can dismiss it without a null
        // check.
        waitDialog = new ProgressDialog(mInstance);

        // Each list starts empty, so a list the loader does not fill for this device type is empty
        // rather than null when an export thread reads it.
        smgRecordDataDao = new BaseDaoImpl<>(this, SMGRecordDataModel.class);
        smgRecordDataList = new ArrayList<>();
        miniSvgRecordDataDao = new BaseDaoImpl<>(this, MiniSVGRecordDataModel.class);
        miniSvgRecordDataList = new ArrayList<>();
        svpRecordDataDao = new BaseDaoImpl<>(this, SVPRecordDataModel.class);
        svpRecordDataList = new ArrayList<>();

        vgwRecordDataDao = new BaseDaoImpl<>(this, VGWRecordDataModel.class);
        vgwRecordDataList = new ArrayList<>();
        pgwRecordDataDao = new BaseDaoImpl<>(this, PGWRecordDataModel.class);
        pgwRecordDataList = new ArrayList<>();
        ictRecordDataDao = new BaseDaoImpl<>(this, ICTRecordDataModel.class);
        ictRecordDataList = new ArrayList<>();
        ildRecordDataDao = new BaseDaoImpl<>(this, ILDRecordDataModel.class);
        ildRecordDataList = new ArrayList<>();

        dmgRecordDataDao = new BaseDaoImpl<>(this, DMGRecordDataModel.class);
        dmgRecordDataList = new ArrayList<>();
        emgRecordDataDao = new BaseDaoImpl<>(this, EMGRecordDataModel.class);
        emgRecordDataList = new ArrayList<>();

        lmcRecordDataDao = new BaseDaoImpl<>(this, LMCRecordDataModel.class);
        lmcRecordDataList = new ArrayList<>();


        // Adds a vertical divider between rows.
        rcv_data.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Each row shows an LMC reading's record time, status text and weight string, taken from
        // the model's own formatting methods; the status text needs a context.
        lmcCommonRecycleAdapter = new CommonRecycleAdapter<LMCRecordDataModel>(mContext, R.layout.item_data_lmc, lmcRecordDataList) {

            @Override
            public void convert(ViewHolderRecycle helper, LMCRecordDataModel item) {
                helper.setText(R.id.tv_time, item.getRecordTime());
                helper.setText(R.id.tv_status, item.getStatusStr(mContext));
                helper.setText(R.id.tv_data, item.getWeightStr());
            }
        };
        // Set once here; the bound list stays empty until loading for type 11 completes.
        rcv_data.setAdapter(lmcCommonRecycleAdapter);

        // Called last because it starts the loader, which needs the DAOs, lists and dialog created
        // above.
        initData();
    }

    /**
     * Fills the header from the extras, wires the export button and starts loading. The wait
     * dialog is shown before the thread starts and is dismissed on GET_DATA_OK. If a query throws
     * SQLException the loader sends no message, so nothing dismisses the dialog.
     */
    private void initData() {
        if (jobInfo == null) {
            ll_job_name.setVisibility(View.GONE);
        } else {
            tv_job_name.setText(jobInfo.getJobName());
            ll_job_name.setVisibility(View.VISIBLE);
        }
        String startTimeStr = recordInfo.getStartTime();
        // Reformats each stored time string into the given month-first pattern for display only;
        // the raw strings stay on recordInfo for the export paths.
        startTimeStr = DateUtils.getNewFormatTime(mInstance, startTimeStr, "MM/dd/yyy HH:mm:ss");
        tv_start_time.setText(startTimeStr);
        String endTimeStr = recordInfo.getEndTime();
        endTimeStr = DateUtils.getNewFormatTime(mInstance, endTimeStr, "MM/dd/yyy HH:mm:ss");
        tv_end_time.setText(endTimeStr);

        // export() reads recordInfo, which onCreate has set before this listener can fire.
        btn_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //导出Excel/PDF
                export();
            }
        });

        waitDialog.setMessage(getString(R.string.dialog_msg_load_data));
        waitDialog.show();
        // Loading runs on a background thread because DAO queries hit the database; the result
        // comes back as GET_DATA_OK.
        new GetRecordDataListThread().start();
    }

    /**
     * Builds the first export dialog. In both lists position 0 writes Excel and position 1 writes
     * PDF. The switch maps positions only, so each array's item order must match its cases.
     */
    private void export() {
        if (recordInfo.getDeviceType() == 0) {
            // Device type 0 gets the four-item list R.array.select_export_type2: position 2 opens
            // the time-window chooser and position 3 dismisses.
            new Builder(mInstance).title(R.string.export)
                    .titleGravity(GravityEnum.CENTER).items(R.array.select_export_type2).itemsGravity(GravityEnum.CENTER).itemsColorRes(R.color.colorPrimary)
                    .itemsCallback(new ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                // Excel reports go under SavedReports/Excel in the app's external
                                // files directory. getExternalFilesDir can return null when that
                                // storage is unavailable, and then no dialog is shown and nothing
                                // is exported.
                                case 0:
                                    //导出excel
                                    File externalFilesDir = mInstance.getExternalFilesDir(null);
                                    if (externalFilesDir != null) {
                                        String exportSavePath = externalFilesDir.getPath() + "/SavedReports/Excel";
                                        File mFile = new File(exportSavePath);
                                        // Creates the folder and any missing parents on the first
                                        // export.
                                        if (!mFile.exists()) {
                                            mFile.mkdirs();
                                        }
                                        // Name is the device name, an underscore, a 14-digit
                                        // timestamp from the yyyyMMddHHmmss pattern and .xls, so
                                        // two exports of one device within the same second get the
                                        // same name.
                                        String excelName = recordInfo.getDeviceName() + "_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".xls";
                                        waitDialog = new ProgressDialog(mInstance);
                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();
                                        // file must be assigned before the thread starts, since
                                        // ExportExcelThread reads it in run.
                                        file = new File(mFile, excelName);
                                        new ExportExcelThread().start();
                                    }
                                    break;

                                // Same steps as the Excel case, under SavedReports/PDF and with a
                                // .pdf name, handled by ExportPdfThread.
                                case 1:
                                    File externalFilesDir2 = mInstance.getExternalFilesDir(null);
                                    if (externalFilesDir2 != null) {
                                        String exportSavePath = externalFilesDir2.getPath() + "/SavedReports/PDF";
                                        File mFile = new File(exportSavePath);
                                        if (!mFile.exists()) {
                                            mFile.mkdirs();
                                        }
                                        String pdfName = recordInfo.getDeviceName() + "_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";
                                        // Reuses the dialog from initToolBar, or the one the last
                                        // Excel export created, and only changes its message.
                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();
                                        file = new File(mFile, pdfName);
                                        new ExportPdfThread().start();
                                    }
                                    break;

                                case 2:
                                    // Offers a custom window, followed by each preset window that
                                    // fits inside the session length.
                                    List<String> dataList = new ArrayList<>();
                                    dataList.add(getString(R.string.custom_time));
                                    final String startTimeLong = recordInfo.getStartTime();
                                    final String endTimeLong = recordInfo.getEndTime();
                                    try {
                                        // Both stored strings are parsed with a pattern that
                                        // includes seconds. If either parse fails, no chooser is
                                        // shown and only the trace is printed.
                                        long startLong = DateUtils.stringToLong(startTimeLong, "yyyy-MM-dd HH:mm:ss");
                                        final long endLong = DateUtils.stringToLong(endTimeLong, "yyyy-MM-dd HH:mm:ss");

                                        // The thresholds 43200, 86400 and 172800 are in whatever
                                        // unit stringToLong returns, and the same amounts are
                                        // later subtracted from endLong. Because they rise,
                                        // dataList is always a prefix of custom, 12, 24, 48, which
                                        // keeps inner positions 1 to 3 matching the cases below.
                                        // Example: a difference of 90000 gives custom, 12 and 24,
                                        // but not 48.
                                        long durationLong = endLong - startLong;
                                        if (durationLong >= 24 * 60 * 60 / 2) {
                                            dataList.add(getString(R.string.last_12_hour));
                                        }
                                        if (durationLong >= 24 * 60 * 60) {
                                            dataList.add(getString(R.string.last_24_hour));
                                        }
                                        if (durationLong >= 48 * 60 * 60) {
                                            dataList.add(getString(R.string.last_48_hour));
                                        }

                                        // Second dialog; its items are dataList, so the positions
                                        // handled below follow the order in which entries were
                                        // added.
                                        new Builder(mInstance).title(R.string.select_time)
                                                .titleGravity(GravityEnum.CENTER).items(dataList).itemsGravity(GravityEnum.CENTER).itemsColorRes(R.color.colorPrimary)
                                                .itemsCallback(new ListCallback() {
                                                    @Override
                                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                        switch (position) {
                                                            case 0:
                                                                //自定义时间
                                                                View inflate = LayoutInflater.from(mInstance).inflate(R.layout.dialog_select_time, null);
                                                                // These local tv_start_time and tv_end_time are the
                                                                // dialog's own views and shadow the activity's
                                                                // header fields, which this path leaves unchanged.
                                                                final TextView tv_start_time = inflate.findViewById(R.id.tv_start_time);
                                                                tv_start_time.setText(startTimeLong);
                                                                tv_start_time.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Passes the session's start and end strings to the
                                                                        // picker along with this text view; the end view
                                                                        // below gets the same bounds.
                                                                        PickerUtils.onDateTimePicker(mActivity, tv_start_time, startTimeLong, endTimeLong);
                                                                    }
                                                                });
                                                                final TextView tv_end_time = inflate.findViewById(R.id.tv_end_time);
                                                                tv_end_time.setText(endTimeLong);
                                                                tv_end_time.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        PickerUtils.onDateTimePicker(mActivity, tv_end_time, startTimeLong, endTimeLong);
                                                                    }
                                                                });
                                                                // The custom view is added without scrolling;
                                                                // confirming reads both views, cancelling only
                                                                // dismisses.
                                                                new Builder(mInstance).customView(inflate, false).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        // Reads whatever the two views hold when confirmed
                                                                        // and parses it without seconds. A ParseException
                                                                        // only prints the trace and opens nothing.
                                                                        String startTime = tv_start_time.getText().toString();
                                                                        String endTime = tv_end_time.getText().toString();
                                                                        try {
                                                                            long startLong = DateUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm");
                                                                            long endLong = DateUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm");
                                                                            // durationTime is the difference of those two
                                                                            // parses, stored as a long.
                                                                            long durationLong = endLong - startLong;

                                                                            // ExportHoldPressReportActivity receives the window
                                                                            // as two strings plus the duration, together with
                                                                            // the session and, when present, the job.
                                                                            HashMap<String, Object> maps = new HashMap<>();
                                                                            maps.put("startTime", startTime);
                                                                            maps.put("endTime", endTime);
                                                                            maps.put("durationTime", durationLong);
                                                                            maps.put("recordInfo", recordInfo);
                                                                            if (jobInfo != null) {
                                                                                maps.put("jobInfo", jobInfo);
                                                                            }
                                                                            IntentUtil.startActivity(mInstance, ExportHoldPressReportActivity.class, maps);
                                                                        } catch (ParseException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).show();
                                                                break;

                                                            case 1: //最近12小时
                                                                // The window end stays the session's end string, and
                                                                // the start is 43200 before endLong, formatted back
                                                                // with seconds. 12 * 60 * 60 is computed as an int
                                                                // and widened in the subtraction.
                                                                long startLong12 = endLong - 12 * 60 * 60;
                                                                String startTime12 = DateUtils.formatDate(startLong12, "yyyy-MM-dd HH:mm:ss");
                                                                HashMap<String, Object> maps1 = new HashMap<>();
                                                                maps1.put("startTime", startTime12);
                                                                maps1.put("endTime", endTimeLong);
                                                                // durationTime is a long, as in the custom-time path.
                                                                maps1.put("durationTime", 12 * 60 * 60L);
                                                                maps1.put("recordInfo", recordInfo);
                                                                if (jobInfo != null) {
                                                                    maps1.put("jobInfo", jobInfo);
                                                                }
                                                                IntentUtil.startActivity(mInstance, ExportHoldPressReportActivity.class, maps1);
                                                                break;

                                                            case 2: //最近24小时
                                                                // Same as the 12-hour case, with 86400 taken from
                                                                // endLong and passed as the duration.
                                                                long startLong24 = endLong - 24 * 60 * 60;
                                                                String startTime24 = DateUtils.formatDate(startLong24, "yyyy-MM-dd HH:mm:ss");
                                                                HashMap<String, Object> maps2 = new HashMap<>();
                                                                maps2.put("startTime", startTime24);
                                                                maps2.put("endTime", endTimeLong);
                                                                maps2.put("durationTime", 24 * 60 * 60L);
                                                                maps2.put("recordInfo", recordInfo);
                                                                if (jobInfo != null) {
                                                                    maps2.put("jobInfo", jobInfo);
                                                                }
                                                                IntentUtil.startActivity(mInstance, ExportHoldPressReportActivity.class, maps2);
                                                                break;

                                                            case 3: //最近48小时
                                                                // Same as the 12-hour case, with 172800 taken from
                                                                // endLong and passed as the duration.
                                                                long startLong48 = endLong - 48 * 60 * 60;
                                                                String startTime48 = DateUtils.formatDate(startLong48, "yyyy-MM-dd HH:mm:ss");
                                                                HashMap<String, Object> maps3 = new HashMap<>();
                                                                maps3.put("startTime", startTime48);
                                                                maps3.put("endTime", endTimeLong);
                                                                maps3.put("durationTime", 48 * 60 * 60L);
                                                                maps3.put("recordInfo", recordInfo);
                                                                if (jobInfo != null) {
                                                                    maps3.put("jobInfo", jobInfo);
                                                                }
                                                                IntentUtil.startActivity(mInstance, ExportHoldPressReportActivity.class, maps3);
                                                                break;
                                                        }
                                                    }
                                                }).show();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                // The last item closes the dialog without exporting.
                                case 3:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show();
        } else {
            // Every other device type gets R.array.select_export_type, with the same Excel and PDF
            // steps but no time-window entry, so position 2 dismisses.
            new Builder(mInstance).title(R.string.export)
                    .titleGravity(GravityEnum.CENTER).items(R.array.select_export_type).itemsGravity(GravityEnum.CENTER).itemsColorRes(R.color.colorPrimary)
                    .itemsCallback(new ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                // Identical to the type 0 Excel path: a new wait dialog, a
                                // timestamped .xls name, and file set before ExportExcelThread
                                // starts.
                                case 0: //导出excel
                                    File externalFilesDir = mInstance.getExternalFilesDir(null);
                                    if (externalFilesDir != null) {
                                        String exportSavePath = externalFilesDir.getPath() + "/SavedReports/Excel";
                                        File mFile = new File(exportSavePath);
                                        if (!mFile.exists()) {
                                            mFile.mkdirs();
                                        }
                                        String excelName = recordInfo.getDeviceName() + "_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".xls";
                                        waitDialog = new ProgressDialog(mInstance);
                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();
                                        file = new File(mFile, excelName);
                                        new ExportExcelThread().start();
                                    }
                                    break;

                                // Identical to the type 0 PDF path, reusing the current wait
                                // dialog.
                                case 1:
                                    File externalFilesDir2 = mInstance.getExternalFilesDir(null);
                                    if (externalFilesDir2 != null) {
                                        String exportSavePath = externalFilesDir2.getPath() + "/SavedReports/PDF";
                                        File mFile = new File(exportSavePath);
                                        if (!mFile.exists()) {
                                            mFile.mkdirs();
                                        }
                                        String pdfName = recordInfo.getDeviceName() + "_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";
                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();
                                        file = new File(mFile, pdfName);
                                        new ExportPdfThread().start();
                                    }
                                    break;

                                case 2:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Loads every row of the session from the table for its device type. For types 0 to 4 and 96
     * it also converts every row to the units of the last row, so each column has one unit. Every
     * completed path ends by sending GET_DATA_OK, even when the device type matches no branch; a
     * SQLException from a query prints its trace and sends nothing.
     */
    public class GetRecordDataListThread extends Thread {
        @Override
        public void run() {
            try {
                if (recordInfo.getDeviceType() == 0) {
                    // clear empties the old list object, then the field is replaced by the query
                    // result.
                    smgRecordDataList.clear();
                    smgRecordDataList = smgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    // Conversion runs only with at least two rows; a single row is already in its
                    // own units, and an empty list skips this block.
                    if (smgRecordDataList.size() > 1) {
                        // The last row's units are the target for all rows. Example: if the last
                        // row uses unit B and an earlier row uses unit A, that row's pressures and
                        // temperatures are converted from A to B and its unit fields set to B.
                        String pressureUnit = smgRecordDataList.get(smgRecordDataList.size() - 1).getPressureUnit();
                        String temperUnit = smgRecordDataList.get(smgRecordDataList.size() - 1).getTemperUnit();
                        for (SMGRecordDataModel item : smgRecordDataList) {
                            float lowPressure = item.getLowPressure();
                            // Pressures at or above 32764 are left as stored; only lower values
                            // are converted, with no lower bound.
                            if (lowPressure < 32764.0F) {
                                lowPressure = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressure, item.getPressureUnit(), pressureUnit);
                                item.setLowPressure(lowPressure);
                            }
                            float highPressure = item.getHighPressure();
                            if (highPressure < 32764.0F) {
                                highPressure = PressureChangeUnitUtil.getPressureByChangeUnit(highPressure, item.getPressureUnit(), pressureUnit);
                                item.setHighPressure(highPressure);
                            }
                            // The unit field is set to the target even when a value was left as
                            // stored.
                            item.setPressureUnit(pressureUnit);

                            float lowTemp = item.getLowTemp();
                            // Temperature-type fields are converted only when strictly between
                            // -32764 and 32764; values outside that range keep their stored
                            // number.
                            if (lowTemp < 32764.0F && lowTemp > -32764.0F) {
                                lowTemp = TempUnitUtil.getTempValue(mInstance, lowTemp, item.getTemperUnit(), temperUnit);
                                item.setLowTemp(lowTemp);
                            }
                            float highTemp = item.getHighTemp();
                            if (highTemp < 32764.0F && highTemp > -32764.0F) {
                                highTemp = TempUnitUtil.getTempValue(mInstance, highTemp, item.getTemperUnit(), temperUnit);
                                item.setHighTemp(highTemp);
                            }

                            float vsat = item.getVsat();
                            if (vsat < 32764.0F && vsat > -32764.0F) {
                                vsat = TempUnitUtil.getTempValue(mInstance, vsat, item.getTemperUnit(), temperUnit);
                                item.setVsat(vsat);
                            }
                            float lsat = item.getLsat();
                            if (lsat < 32764.0F && lsat > -32764.0F) {
                                lsat = TempUnitUtil.getTempValue(mInstance, lsat, item.getTemperUnit(), temperUnit);
                                item.setLsat(lsat);
                            }
                            // sh and sc go through the same temperature converter as the absolute
                            // temperatures, with the same bounds.
                            float sh = item.getSh();
                            if (sh < 32764.0F && sh > -32764.0F) {
                                sh = TempUnitUtil.getTempValue(mInstance, sh, item.getTemperUnit(), temperUnit);
                                item.setSh(sh);
                            }
                            float sc = item.getSc();
                            if (sc < 32764.0F && sc > -32764.0F) {
                                sc = TempUnitUtil.getTempValue(mInstance, sc, item.getTemperUnit(), temperUnit);
                                item.setSc(sc);
                            }
                            item.setTemperUnit(temperUnit);
                        }
                    }
                } else if (recordInfo.getDeviceType() == 1) {
                    miniSvgRecordDataList.clear();
                    miniSvgRecordDataList = miniSvgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (miniSvgRecordDataList.size() > 1) {
                        // MiniSVG rows use their own thresholds: vacuum below 4.2949673E09 is
                        // converted with getVacuumByChangeUnit2, and each temperature below 999.9
                        // is converted.
                        String vacuumUnit = miniSvgRecordDataList.get(miniSvgRecordDataList.size() - 1).getVacuumUnit();
                        String temperUnit = miniSvgRecordDataList.get(miniSvgRecordDataList.size() - 1).getTemperUnit();
                        for (MiniSVGRecordDataModel item : miniSvgRecordDataList) {
                            float vacuum = item.getVacuum();
                            if (vacuum < 4.2949673E09F) {
                                vacuum = PressureChangeUnitUtil.getVacuumByChangeUnit2(vacuum, item.getVacuumUnit(), vacuumUnit);
                                item.setVacuum(vacuum);
                            }
                            item.setVacuumUnit(vacuumUnit);

                            float tamb = item.getTamb();
                            // Only an upper bound applies here, so any lower value, however
                            // negative, is converted.
                            if (tamb < 999.9) {
                                tamb = TempUnitUtil.getTempValue(mInstance, tamb, item.getTemperUnit(), temperUnit);
                                item.setTamb(tamb);
                            }

                            float th2o = item.getTh2o();
                            if (th2o < 999.9) {
                                th2o = TempUnitUtil.getTempValue(mInstance, th2o, item.getTemperUnit(), temperUnit);
                                item.setTh2o(th2o);
                            }
                            item.setTemperUnit(temperUnit);
                        }
                    }
                } else if (recordInfo.getDeviceType() == 2) {
                    svpRecordDataList.clear();
                    svpRecordDataList = svpRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (svpRecordDataList.size() > 1) {
                        String vacuumUnit = svpRecordDataList.get(svpRecordDataList.size() - 1).getVacuumUnit();
                        for (SVPRecordDataModel item : svpRecordDataList) {
                            float vacuum = item.getVacuum();
                            // SVP vacuum below 65535 is converted with getVacuumByChangeUnit, not
                            // the variant 2 used for MiniSVG.
                            if (vacuum < 65535.0F) {
                                vacuum = PressureChangeUnitUtil.getVacuumByChangeUnit(vacuum, item.getVacuumUnit(), vacuumUnit);
                                item.setVacuum(vacuum);
                            }
                            item.setVacuumUnit(vacuumUnit);
                        }
                    }
                } else if (recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96) {
                    vgwRecordDataList.clear();
                    vgwRecordDataList = vgwRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (vgwRecordDataList.size() > 1) {
                        String vacuumUnit = vgwRecordDataList.get(vgwRecordDataList.size() - 1).getVacuumUnit();
                        for (VGWRecordDataModel item : vgwRecordDataList) {
                            float vacuum = item.getVacuum();
                            if (vacuum < 65535.0F) {
                                // Type 96 shares the VGW table and threshold but converts with
                                // getVacuumByChangeUnit2, while type 3 uses getVacuumByChangeUnit.
                                vacuum = recordInfo.getDeviceType() == 96 ?
                                        PressureChangeUnitUtil.getVacuumByChangeUnit2(vacuum, item.getVacuumUnit(), vacuumUnit) :
                                        PressureChangeUnitUtil.getVacuumByChangeUnit(vacuum, item.getVacuumUnit(), vacuumUnit);
                                item.setVacuum(vacuum);
                            }
                            item.setVacuumUnit(vacuumUnit);
                        }
                    }
                } else if (recordInfo.getDeviceType() == 4) {
                    pgwRecordDataList.clear();
                    pgwRecordDataList = pgwRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (pgwRecordDataList.size() > 1) {
                        String pressureUnit = pgwRecordDataList.get(pgwRecordDataList.size() - 1).getPressureUnit();
                        String temperUnit = pgwRecordDataList.get(pgwRecordDataList.size() - 1).getTemperUnit();
                        for (PGWRecordDataModel item : pgwRecordDataList) {
                            float pressure = item.getPressure();
                            if (pressure < 65535.0F) {
                                // Two steps: convert to the target unit, then pass that result and
                                // the target unit through getPGWPressureFloat before storing it.
                                pressure = PressureChangeUnitUtil.getPressureByChangeUnit(pressure, item.getPressureUnit(), pressureUnit);
                                pressure = PressureChangeUnitUtil.getPGWPressureFloat(pressure, pressureUnit);
                                item.setPressure(pressure);
                            }
                            item.setPressureUnit(pressureUnit);

                            float temperature = item.getTemperature();
                            // PGW temperature is converted only when strictly between -9999 and
                            // 9999.
                            if (temperature < 9999.0F && temperature > -9999.0F) {
                                temperature = TempUnitUtil.getTempValue(mInstance, temperature, item.getTemperUnit(), temperUnit);
                                item.setTemperature(temperature);
                            }
                            item.setTemperUnit(temperUnit);
                        }
                    }
                } else if (recordInfo.getDeviceType() == 9 || recordInfo.getDeviceType() == 5 || recordInfo.getDeviceType() == 10) {
                    // Types 9, 5 and 10 all read from the ICT table. The export threads then build
                    // the ICT report for 5 and 10 and the temperature-difference report for 9.
                    ictRecordDataList.clear();
                    ictRecordDataList = ictRecordDataDao.query("recordInfoId", recordInfo.getId());
                } else if (recordInfo.getDeviceType() == 6) {
                    ildRecordDataList.clear();
                    // ILD, DMG and EMG rows are loaded as stored, with no unit conversion.
                    ildRecordDataList = ildRecordDataDao.query("recordInfoId", recordInfo.getId());
                } else if (recordInfo.getDeviceType() == 7) {
                    dmgRecordDataList.clear();
                    dmgRecordDataList = dmgRecordDataDao.query("recordInfoId", recordInfo.getId());
                } else if (recordInfo.getDeviceType() == 8) {
                    emgRecordDataList.clear();
                    emgRecordDataList = emgRecordDataDao.query("recordInfoId", recordInfo.getId());
                } else if (recordInfo.getDeviceType() == 11) {
                    lmcRecordDataList.clear();
                    // Refilled in place rather than reassigned, unlike the other lists, so the
                    // list object handed to lmcCommonRecycleAdapter holds the rows when
                    // GET_DATA_OK triggers notifyDataSetChanged.
                    lmcRecordDataList.addAll(lmcRecordDataDao.query("recordInfoId", recordInfo.getId()));
                }

                // Reached after any branch, including when none matched, so the wait dialog closes
                // even when nothing was loaded.
                mHandler.sendEmptyMessage(GET_DATA_OK);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the loaded list for the session's device type to a new ExportPDFUtil built over the
     * chosen file, the job and the session. It then runs the matching builder and posts
     * EXPORT_PDF_OK when the builder returns true, otherwise EXPORT_FAIL. For type 8 the builder
     * is chosen by dataType.
     */
    public class ExportPdfThread extends Thread {
        @Override
        public void run() {
            if (recordInfo.getDeviceType() == 0) {
                // The util gets file as the dialog callback set it, and jobInfo even when that is
                // null.
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setSmgRecordDataModelList(smgRecordDataList);
                boolean result = exportPDFUtil.createPDFSMG();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 1) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setMiniSVGRecordDataModelList(miniSvgRecordDataList);
                boolean result = exportPDFUtil.createPDFMiniSvg();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 2) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setSvpRecordDataModelList(svpRecordDataList);
                boolean result = exportPDFUtil.createPDFSvp();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setVgwRecordDataModelList(vgwRecordDataList);
                boolean result = exportPDFUtil.createPDFVgw();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 4) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setPgwRecordDataModelList(pgwRecordDataList);
                boolean result = exportPDFUtil.createPDFPgw();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 5 || recordInfo.getDeviceType() == 10) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setIctRecordDataModelList(ictRecordDataList);
                boolean result = exportPDFUtil.createPDFICT();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 9) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setIctRecordDataModelList(ictRecordDataList);
                boolean result = exportPDFUtil.createPDFTempDiff();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 6) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setIldRecordDataModelList(ildRecordDataList);
                boolean result = exportPDFUtil.createPDFIld();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 7) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setDmgRecordDataModelList(dmgRecordDataList);
                boolean result = exportPDFUtil.createPDFDMG();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 8) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setEmgRecordDataModelList(emgRecordDataList);

                boolean result;
                // dataType 0, 1 and 2 pick createPDFEMGPT, createPDFEMGVacuum and
                // createPDFEMGPTAndWeight; any other value, negative included, builds
                // createPDFEMGAll.
                if (dataType == 0) {
                    result = exportPDFUtil.createPDFEMGPT();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 1) {
                    result = exportPDFUtil.createPDFEMGVacuum();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 2) {
                    result = exportPDFUtil.createPDFEMGPTAndWeight();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else {
                    result = exportPDFUtil.createPDFEMGAll();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                }
            } else if (recordInfo.getDeviceType() == 11) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, jobInfo, recordInfo);
                exportPDFUtil.setLmcRecordDataModelList(lmcRecordDataList);
                boolean result = exportPDFUtil.createPDFLMC();
                if (result) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else {
                // Any other device type code posts EXPORT_FAIL without creating a util or writing
                // a file.
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }
    }

    /**
     * Mirrors ExportPdfThread with ExportExcelUtil and EXPORT_EXCEL_OK, using the same device type
     * branches and the same dataType choice for type 8. The one extra split is type 0, where the
     * session's device type string chooses between two builders.
     */
    public class ExportExcelThread extends Thread {
        @Override
        public void run() {
            if (recordInfo.getDeviceType() == 0) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setSmgRecordDataModelList(smgRecordDataList);
                String deviceTypeStr = recordInfo.getDeviceTypeStr();
                // Either of these two device type strings gets createExcelLMG, and any other type
                // 0 string gets createExcelSMG. The PDF thread has no such split and uses
                // createPDFSMG for every type 0 session.
                if (deviceTypeStr.equals("LMG-10W") || deviceTypeStr.equals("MS-1000S")) {
                    if (exportExcelUtil.createExcelLMG()) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else {
                    if (exportExcelUtil.createExcelSMG()) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                }
            } else if (recordInfo.getDeviceType() == 1) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setMiniSvgRecordDataModelList(miniSvgRecordDataList);
                if (exportExcelUtil.createExcelMiniSvg()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 2) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setSvpRecordDataModelList(svpRecordDataList);
                if (exportExcelUtil.createExcelSvp()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setVgwRecordDataModelList(vgwRecordDataList);
                if (exportExcelUtil.createExcelVgw()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 4) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setPgwRecordDataModelList(pgwRecordDataList);
                if (exportExcelUtil.createExcelPgw()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 5 || recordInfo.getDeviceType() == 10) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                // Types 5 and 10 pass the ICT rows to createExcelIct, and type 9 below passes the
                // same list to createExcelTempDiff.
                exportExcelUtil.setIctRecordDataList(ictRecordDataList);
                if (exportExcelUtil.createExcelIct()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 9) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setIctRecordDataList(ictRecordDataList);
                if (exportExcelUtil.createExcelTempDiff()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 6) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setIldRecordDataModelList(ildRecordDataList);
                if (exportExcelUtil.createExcelIld()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 7) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setDmgRecordDataModelList(dmgRecordDataList);
                if (exportExcelUtil.createExcelDMG()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 8) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setEmgRecordDataModelList(emgRecordDataList);

                boolean result;
                // Same mapping as the PDF thread: 0, 1 and 2 pick a specific EMG builder, and any
                // other value builds createExcelEMGAll.
                if (dataType == 0) {
                    result = exportExcelUtil.createExcelEMGPT();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 1) {
                    result = exportExcelUtil.createExcelEMGVacuum();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 2) {
                    result = exportExcelUtil.createExcelEMGPTAndWeight();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else {
                    result = exportExcelUtil.createExcelEMGAll();
                    if (result) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                }
            } else if (recordInfo.getDeviceType() == 11) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file, jobInfo, recordInfo);
                exportExcelUtil.setLmcRecordDataModelList(lmcRecordDataList);
                if (exportExcelUtil.createExcelLMC()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else {
                // Unmatched device type codes post EXPORT_FAIL without writing a file.
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }
    }

}
