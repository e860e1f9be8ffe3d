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
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.priteren.ai.hvacr.home.lmg.ExportHoldPressReportActivity;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivity;
import com.priteren.ai.hvacr.util.ChartUtil;
import com.priteren.ai.hvacr.util.ExportExcelUtil;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PickerUtils;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.VacuumUnitUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priteren.common_module.utils.DateUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.afollestad.materialdialogs.DialogAction;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class DataGraphActivity extends BaseActivity {

    /**
     * ButterKnife cannot inject private fields, so every bound view here is public. Each one is
     * null until ButterKnife.bind runs in onCreate, and onCreate makes that call before anything
     * else touches a view.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_job_name)
    public TextView tv_job_name;

    /**
     * Row that holds the job name. initData hides it when no JobsModel came with the Intent and
     * shows it, with the job name filled in, otherwise.
     */
    @BindView(R.id.ll_job_name)
    public LinearLayout ll_job_name;


    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * Header labels that receive recordInfo's start and end times, reformatted by
     * DateUtils.getNewFormatTime in initData. The time-range dialog built in export() uses its own
     * local views with these same names, not these fields.
     */
    @BindView(R.id.tv_start_time)
    public TextView tv_start_time;

    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;

    /**
     * A tap calls export(). initData attaches the listener and then starts the loading thread.
     */
    @BindView(R.id.btn_export)
    public Button btn_export;

    /**
     * Main chart for every device type. Depending on the type it receives pressure, vacuum, the
     * two ICT probe temperatures, leakage, or IPT ambient temperature and humidity. The MiniSVG
     * and VGW vacuum builders also write its left-axis bounds, label count and value formatter
     * directly.
     */
    @BindView(R.id.chart_pressure)
    public LineChart chart_pressure;

    /**
     * Second chart, used for temperature series. handleCallBack hides it for single-series device
     * types, and initToolBar sets its left-axis granularity to 0.1.
     */
    @BindView(R.id.chart_temperature)
    public LineChart chart_temperature;

    /**
     * Only device type 8 fills this chart, and its builder sets the left axis here. handleCallBack
     * shows it when dataType is 1 or any value other than 0, 1 and 2, and hides it for 0 and 2.
     */
    @BindView(R.id.chart_vacuum)
    public LineChart chart_vacuum;

    /**
     * Also filled only for device type 8. It is visible when dataType is 2 or outside 0 to 2, and
     * hidden for 0 and 1.
     */
    @BindView(R.id.chart_weight)
    public LineChart chart_weight;

    /**
     * Stays null unless the Intent carries a jobInfo extra. It goes to every export utility as is,
     * but enters the report map only when non-null, so for a record without a job the report
     * screen gets no jobInfo key at all.
     */
    private JobsModel jobInfo = null;
    /**
     * Read from the recordInfo extra in onCreate and required from then on. getDeviceType chooses
     * the branch in loading, display and both exports. getId is the query key for the rows, and
     * getMac decides whether a type 10 record is loaded at all.
     */
    private RecordInfoModel recordInfo;

    /**
     * Stays 0 unless the Intent has a dataType extra, and only device type 8 reads it. 0 selects
     * pressure and temperature, 1 vacuum, 2 pressure, temperature and weight, and any other value
     * all four. Both export threads pick their builder with the same split, so the file matches
     * the charts.
     */
    private int dataType;

    /**
     * Each list starts empty in initToolBar and is replaced on the loading thread by the query
     * result. The export threads read these fields later; for a device type the loader never
     * touched, the field is still the initial empty list.
     */
    private List<SMGRecordDataModel> smgRecordDataList;
    /**
     * One DAO per record model. Each is built in initToolBar with this activity and its model
     * class, and only GetRecordDataListThread queries them.
     */
    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;

    /**
     * MiniSVG rows serve both device type 1 and device type 13, in the charts and in both exports.
     */
    private List<MiniSVGRecordDataModel> miniSvgRecordDataList;
    private BaseDao<MiniSVGRecordDataModel, Integer> miniSvgRecordDataDao;

    private List<SVPRecordDataModel> svpRecordDataList;
    private BaseDao<SVPRecordDataModel, Integer> svpRecordDataDao;

    private List<VGWRecordDataModel> vgwRecordDataList;
    private BaseDao<VGWRecordDataModel, Integer> vgwRecordDataDao;

    private List<PGWRecordDataModel> pgwRecordDataList;
    private BaseDao<PGWRecordDataModel, Integer> pgwRecordDataDao;

    /**
     * ICT rows are shared by device types 5 and 9, and by type 10 when the MAC string has no
     * comma.
     */
    private List<ICTRecordDataModel> ictRecordDataList;
    private BaseDao<ICTRecordDataModel, Integer> ictRecordDataDao;

    private List<ILDRecordDataModel> ildRecordDataList;
    private BaseDao<ILDRecordDataModel, Integer> ildRecordDataDao;

    /**
     * DMG rows serve device type 7 and device type 12. The two types use the same chart builders
     * but different export builders.
     */
    private List<DMGRecordDataModel> dmgRecordDataList;
    private BaseDao<DMGRecordDataModel, Integer> dmgRecordDataDao;

    private List<EMGRecordDataModel> emgRecordDataList;
    private BaseDao<EMGRecordDataModel, Integer> emgRecordDataDao;

    private List<IPTRecordDataModel> iptRecordDataList;
    private BaseDao<IPTRecordDataModel, Integer> iptRecordDataDao;


    /**
     * Built on the loading thread and given to chart_pressure by handleCallBack. It stays null for
     * a type 10 record whose MAC contains a comma, because that load builds nothing.
     */
    private LineData allLinePressData;

    /**
     * Temperature data for chart_temperature. It stays null for device types whose loader branch
     * builds no temperature series, such as 2, 3, 5, 6 and 7, and for type 4 unless the device
     * type string matches.
     */
    private LineData allLineTemperData;

    /**
     * Vacuum and weight data exist only after a type 8 load. That load builds both every time,
     * whatever dataType is; handleCallBack decides whether to show them.
     */
    private LineData allLineVacuumData;

    private LineData allLineWeightData;

    /**
     * Destination of the current export. export() assigns it on the UI thread just before starting
     * a worker, and the worker passes it to the export utility's constructor when run begins.
     */
    private File file;


    /**
     * Message codes that the worker threads post to mHandler and that handleCallBack matches. The
     * four values 100 to 103 must stay distinct; a shared value would send one result into another
     * case.
     */
    private static final int EXPORT_EXCEL_OK = 100;
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;
    private static final int GET_DATA_OK = 103;

    /**
     * Created once in initToolBar and shown while records load. The .xls choices in export()
     * replace it with a fresh dialog, while the PDF choices reuse whatever instance the field
     * holds. handleCallBack dismisses the instance the field refers to when a result arrives.
     */
    private ProgressDialog waitDialog;

    /**
     * Builds the export menu for the loaded record. Device type 0 gets a four-entry list from
     * select_export_type2, where index 2 opens a time-window picker leading to
     * ExportHoldPressReportActivity and index 3 closes the menu. Every other type gets three
     * entries, with index 2 closing it. In both lists positions 0 and 1 start the .xls and PDF
     * workers.
     */
    private void export() {

        if (recordInfo.getDeviceType() == 0) {
            new MaterialDialog.Builder(mInstance)
                    .title(R.string.export)
                    .titleGravity(GravityEnum.CENTER)
                    .items(R.array.select_export_type2)
                    .itemsGravity(GravityEnum.CENTER)
                    .itemsColorRes(R.color.colorPrimary)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            switch (which) {
                                case 0: {
                                    // getExternalFilesDir(null) returns null when the app's
                                    // external storage is not available. In that case this choice
                                    // does nothing: no dialog, no file and no worker.
                                    File appFileDir = mInstance.getExternalFilesDir(null);
                                    if (appFileDir != null) {
                                        // Reports go under SavedReports/Excel in the app's
                                        // external files directory. mkdirs also creates
                                        // SavedReports if it is absent, and its boolean result is
                                        // not checked.
                                        String folderSaveRate = appFileDir.getPath() + "/SavedReports/Excel";
                                        File folderSave = new File(folderSaveRate);
                                        if (!folderSave.exists()) {
                                            folderSave.mkdirs();
                                        }
                                        // The name is the device name, an underscore, and the
                                        // current time to the second in yyyyMMddHHmmss form, then
                                        // .xls. Two exports of the same device within one second
                                        // therefore get the same name.
                                        String fileNameSave = recordInfo.getDeviceName() + "_"
                                                + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".xls";

                                        // A new ProgressDialog replaces the field here. When the
                                        // result message arrives, handleCallBack dismisses
                                        // whatever the field then holds.
                                        waitDialog = new ProgressDialog(mInstance);
                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();

                                        file = new File(folderSave, fileNameSave);

                                        // The worker reports back only with EXPORT_EXCEL_OK or
                                        // EXPORT_FAIL. This callback returns at once and does not
                                        // wait for it.
                                        new ExportExcelThread().start();
                                    }
                                }
                                break;

                                case 1: {
                                    File appFileDir = mInstance.getExternalFilesDir(null);
                                    if (appFileDir != null) {
                                        // Same steps as the .xls choice, except the folder is
                                        // SavedReports/PDF and the name ends in .pdf.
                                        String folderSaveRate = appFileDir.getPath() + "/SavedReports/PDF";
                                        File folderSave = new File(folderSaveRate);
                                        if (!folderSave.exists()) {
                                            folderSave.mkdirs();
                                        }
                                        String fileNameSave = recordInfo.getDeviceName() + "_"
                                                + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";

                                        // Unlike the .xls choice, no new dialog is made here. The
                                        // instance from initToolBar, or the one a previous .xls
                                        // export left in the field, gets the export message and is
                                        // shown again.
                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();

                                        file = new File(folderSave, fileNameSave);

                                        // The PDF worker answers with EXPORT_PDF_OK or EXPORT_FAIL
                                        // through mHandler.
                                        new ExportPdfThread().start();
                                    }
                                }
                                break;

                                case 2: {
                                    // The dialog's which index is the position in this list. The
                                    // custom-range entry is always first, so index 0 always opens
                                    // the manual picker.
                                    List<String> selectTime = new ArrayList<>();
                                    selectTime.add(getString(R.string.custom_time));
                                    // Both strings are final so the nested callbacks can capture
                                    // them. They are parsed with seconds in the pattern, while the
                                    // custom picker texts below are parsed without seconds.
                                    final String startTime = recordInfo.getStartTime();
                                    final String endTime = recordInfo.getEndTime();
                                    try {
                                        // If either time fails to parse, the catch at the end
                                        // prints the trace and no time dialog appears.
                                        final long startAt = DateUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm:ss");

                                        final long endAt = DateUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm:ss");

                                        // The span is compared with 12 * 3600 = 43200, 24 * 3600 =
                                        // 86400 and 48 * 3600 = 172800, in whatever unit
                                        // stringToLong returns. The thresholds rise, so the added
                                        // entries always form a prefix. A span of 30 * 3600 =
                                        // 108000 gives custom, last 12 and last 24, and indices 1,
                                        // 2 and 3 always mean 12, 24 and 48 hours.
                                        long duration = endAt - startAt;

                                        if (duration >= 12 * 3600) {
                                            selectTime.add(getString(R.string.last_12_hour));
                                        }

                                        if (duration >= 24 * 3600) {
                                            selectTime.add(getString(R.string.last_24_hour));
                                        }

                                        if (duration >= 48 * 3600) {
                                            selectTime.add(getString(R.string.last_48_hour));
                                        }

                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.select_time)
                                                .titleGravity(GravityEnum.CENTER)
                                                .items(selectTime)
                                                .itemsGravity(GravityEnum.CENTER)
                                                .itemsColorRes(R.color.colorPrimary)
                                                .itemsCallback(new MaterialDialog.ListCallback() {
                                                    @Override
                                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                        // which is the position in selectTime, so case 3 can
                                                        // only be chosen when the 48-hour entry was added,
                                                        // and likewise for cases 1 and 2.
                                                        switch (which) {
                                                            case 0: {
                                                                // The time-range layout is inflated without a parent
                                                                // and becomes the custom view of a new
                                                                // MaterialDialog.
                                                                View viewDialog = LayoutInflater.from(mInstance).inflate(R.layout.dialog_select_time,
                                                                        null);
                                                                // This local view belongs to the dialog and hides
                                                                // the activity field of the same name, so changing
                                                                // it does not touch the header's start label. It
                                                                // starts with the record's full start string.
                                                                final TextView tv_start_time = viewDialog.findViewById(R.id.tv_start_time);
                                                                tv_start_time.setText(startTime);
                                                                tv_start_time.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // The picker receives the target view plus the
                                                                        // record's start and end strings. Whatever text the
                                                                        // view holds when the positive button is pressed
                                                                        // becomes the window start.
                                                                        PickerUtils.onDateTimePicker(mActivity, tv_start_time, startTime, endTime);
                                                                    }
                                                                });

                                                                // The end view works the same way, starting from the
                                                                // record's end string and using its own picker call.
                                                                final TextView tv_end_time = viewDialog.findViewById(R.id.tv_end_time);
                                                                tv_end_time.setText(endTime);
                                                                tv_end_time.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        PickerUtils.onDateTimePicker(mActivity, tv_end_time, startTime, endTime);
                                                                    }
                                                                });

                                                                new MaterialDialog.Builder(mInstance)
                                                                        .customView(viewDialog, false)
                                                                        .positiveText(R.string.label_sure)
                                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                            @Override
                                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                                // Both texts are parsed with the minute pattern
                                                                                // yyyy-MM-dd HH:mm. The raw texts, not reformatted
                                                                                // values, go into the map as startTime and endTime.
                                                                                String start = tv_start_time.getText().toString();
                                                                                String end = tv_end_time.getText().toString();
                                                                                try {
                                                                                    long startAt2 = DateUtils.stringToLong(start, "yyyy-MM-dd HH:mm");
                                                                                    long endAt2 = DateUtils.stringToLong(end, "yyyy-MM-dd HH:mm");

                                                                                    // The difference of the two parsed values becomes
                                                                                    // durationTime as a long, the same type the
                                                                                    // fixed-window cases below pass.
                                                                                    long duration = endAt2 - startAt2;
                                                                                    Map<String, Object> map = new HashMap<>();

                                                                                    map.put("startTime", start);
                                                                                    map.put("endTime", end);
                                                                                    map.put("durationTime", duration);
                                                                                    map.put("recordInfo", recordInfo);
                                                                                    if (jobInfo != null) {
                                                                                        map.put("jobInfo", jobInfo);
                                                                                    }
                                                                                    // IntentUtil.startActivity carries the map entries
                                                                                    // to the report screen. The keys startTime, endTime,
                                                                                    // durationTime, recordInfo and the optional jobInfo
                                                                                    // are the same in every branch that opens this
                                                                                    // screen.
                                                                                    IntentUtil.startActivity(mInstance,
                                                                                            ExportHoldPressReportActivity.class, map);
                                                                                } catch (ParseException e) {
                                                                                    // On a parse failure the trace is printed and the
                                                                                    // report screen is not opened.
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        })
                                                                        .negativeText(R.string.label_cancel)
                                                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                            @Override
                                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        }).show();
                                                            }
                                                            break;

                                                            case 1: {
                                                                Map<String, Object> map = new HashMap<>();
                                                                // The window start is endAt minus 43200, formatted
                                                                // back with the seconds pattern, so endAt = 200000
                                                                // gives formatDate(156800). The end stays the
                                                                // record's original end string, unchanged.
                                                                String startAtCal = DateUtils.formatDate(endAt - 12 * 3600,
                                                                        "yyyy-MM-dd HH:mm:ss");

                                                                map.put("startTime", startAtCal);
                                                                map.put("endTime", endTime);
                                                                // durationTime is a Long, as in the custom range,
                                                                // because the report screen reads it with getLongExtra.
                                                                map.put("durationTime", 12 * 3600L);
                                                                map.put("recordInfo", recordInfo);
                                                                if (jobInfo != null) {
                                                                    map.put("jobInfo", jobInfo);
                                                                }
                                                                IntentUtil.startActivity(mInstance, ExportHoldPressReportActivity.class,
                                                                        map);
                                                            }
                                                            break;
                                                            case 2: {
                                                                Map<String, Object> map = new HashMap<>();
                                                                // Same as the 12-hour case, except 24 * 3600 = 86400
                                                                // is subtracted from endAt and passed as
                                                                // durationTime.
                                                                String startAtCal = DateUtils.formatDate(endAt - 24 * 3600,
                                                                        "yyyy-MM-dd HH:mm:ss");

                                                                map.put("startTime", startAtCal);
                                                                map.put("endTime", endTime);
                                                                map.put("durationTime", 24 * 3600L);
                                                                map.put("recordInfo", recordInfo);
                                                                if (jobInfo != null) {
                                                                    map.put("jobInfo", jobInfo);
                                                                }
                                                                IntentUtil.startActivity(mInstance, ExportHoldPressReportActivity.class,
                                                                        map);

                                                            }
                                                            break;
                                                            case 3: {
                                                                Map<String, Object> map = new HashMap<>();
                                                                // 48-hour window: 172800 is subtracted from endAt.
                                                                // This case is reachable only when the record span
                                                                // was at least that long.
                                                                String startAtCal = DateUtils.formatDate(endAt - 48 * 3600,
                                                                        "yyyy-MM-dd HH:mm:ss");

                                                                map.put("startTime", startAtCal);
                                                                map.put("endTime", endTime);
                                                                map.put("durationTime", 48 * 3600L);
                                                                map.put("recordInfo", recordInfo);
                                                                if (jobInfo != null) {
                                                                    map.put("jobInfo", jobInfo);
                                                                }
                                                                IntentUtil.startActivity(mInstance, ExportHoldPressReportActivity.class,
                                                                        map);
                                                            }
                                                            break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                }).show();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                                break;
                                // The last entry of the four-item menu closes it without exporting
                                // anything.
                                case 3:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show();

        } else {
            // Every device type except 0 gets the three-entry list. Its first two entries run the
            // same .xls and PDF steps as the type 0 menu.
            new MaterialDialog.Builder(mInstance)
                    .title(R.string.export)
                    .titleGravity(GravityEnum.CENTER)
                    .items(R.array.select_export_type)
                    .itemsGravity(GravityEnum.CENTER)
                    .itemsColorRes(R.color.colorPrimary)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            switch (which) {
                                case 0: {
                                    // Identical to the type 0 .xls path: storage check, folder
                                    // creation, timestamped name, fresh wait dialog, then
                                    // ExportExcelThread.
                                    File appFileDir = mInstance.getExternalFilesDir(null);
                                    if (appFileDir != null) {
                                        String folderSaveRate = appFileDir.getPath() + "/SavedReports/Excel";
                                        File folderSave = new File(folderSaveRate);
                                        if (!folderSave.exists()) {
                                            folderSave.mkdirs();
                                        }
                                        String fileNameSave = recordInfo.getDeviceName() + "_"
                                                + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".xls";

                                        waitDialog = new ProgressDialog(mInstance);
                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();

                                        file = new File(folderSave, fileNameSave);

                                        new ExportExcelThread().start();
                                    }
                                }
                                break;

                                case 1: {
                                    // Identical to the type 0 PDF path, including reuse of the
                                    // existing wait dialog rather than a new one.
                                    File appFileDir = mInstance.getExternalFilesDir(null);
                                    if (appFileDir != null) {
                                        String folderSaveRate = appFileDir.getPath() + "/SavedReports/PDF";
                                        File folderSave = new File(folderSaveRate);
                                        if (!folderSave.exists()) {
                                            folderSave.mkdirs();
                                        }
                                        String fileNameSave = recordInfo.getDeviceName() + "_"
                                                + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";

                                        waitDialog.setMessage(getString(R.string.dialog_export_file));
                                        waitDialog.show();

                                        file = new File(folderSave, fileNameSave);

                                        new ExportPdfThread().start();
                                    }
                                }
                                break;
                                // The third entry only closes the menu.
                                case 2:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show();
        }

    }


    /**
     * Builds the low and high pressure series, with x as the record index. The low series is added
     * first. A null or empty list gives a LineData with no data sets.
     */
    private LineData generateSMGPressAllDataLine(List<SMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                SMGRecordDataModel model = list.get(i);

                // Both pressures follow one rule. Exactly 32765 is drawn at
                // LMGMainActivity.getMaxChartPressure for the record's unit, a negative value is
                // replaced by getMinChartPressure(unit, value), and anything else is plotted as
                // read. For example 12.5 stays 12.5, while 32765 is lifted to the chart maximum.
                float hValue = model.getHighPressure();
                float LValue = model.getLowPressure();

                if (hValue != 32765) {
                    if (hValue < 0) {
                        values1.add(new Entry(i,
                                LMGMainActivity.getMinChartPressure(model.getPressureUnit(),
                                        hValue)));
                    } else {
                        values1.add(new Entry(i, hValue));
                    }

                } else {
                    values1.add(new Entry(i, LMGMainActivity.getMaxChartPressure(model.getPressureUnit())));
                }

                if (LValue != 32765) {
                    if (LValue < 0) {
                        values2.add(new Entry(i, LMGMainActivity.getMinChartPressure(model.getPressureUnit(),
                                LValue)));
                    } else {
                        values2.add(new Entry(i, LValue));
                    }

                } else {
                    values2.add(new Entry(i, LMGMainActivity.getMaxChartPressure(model.getPressureUnit())));
                }
            }


            // The legend uses the unit of the last record. With two or more records,
            // GetRecordDataListThread has already rewritten every record's pressure unit to that
            // one, so the label matches every point.
            String nameLowPressure = getString(R.string.low_pressure) + "(" + list.get(list.size()
                    - 1).getPressureUnit() + ")";
            // Each series gets its own legend colour through ChartUtil.setUpLineDataSet, low with
            // linechart_legend2 and high with linechart_legend1, and both sit on the left axis.
            LineDataSet d1 = new LineDataSet(values2, nameLowPressure);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend2));
            lineDataSets.add(d1);

            String nameHighPressure = getString(R.string.high_pressure) + "(" + list.get(list.size()
                    - 1).getPressureUnit() + ")";
            LineDataSet d2 = new LineDataSet(values1, nameHighPressure);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * Writes the Excel file on a worker thread and reports only through mHandler, with
     * EXPORT_EXCEL_OK or EXPORT_FAIL. A device type with no branch here, such as 10 with several
     * MACs, sends EXPORT_FAIL.
     */
    public class ExportExcelThread extends Thread {

        @Override
        public void run() {
            // Type 0 picks between two sheet builders by the device type string. The two listed
            // strings use createExcelLMG, and any other string uses createExcelSMG; both receive
            // the SMG rows.
            if (recordInfo.getDeviceType() == 0) {
                // The constructor reads file, jobInfo and recordInfo at this point on the worker
                // thread, so export() must have set file before calling start.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);

                exportExcelUtil.setSmgRecordDataModelList(smgRecordDataList);

                String deviceTypeStr = recordInfo.getDeviceTypeStr();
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


            } else if (recordInfo.getDeviceType() == 1 || recordInfo.getDeviceType() == 13) {
                // Types 1 and 13 share the MiniSVG rows and sheet builder, even though their
                // charts use different vacuum builders.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);

                exportExcelUtil.setMiniSvgRecordDataModelList(miniSvgRecordDataList);
                if (exportExcelUtil.createExcelMiniSvg()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 2) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setSvpRecordDataModelList(svpRecordDataList);
                if (exportExcelUtil.createExcelSvp()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96) {
                // Types 3 and 96 share the VGW rows and createExcelVgw, just as they share one
                // chart builder.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setVgwRecordDataModelList(vgwRecordDataList);
                if (exportExcelUtil.createExcelVgw()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 4) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setPgwRecordDataModelList(pgwRecordDataList);
                if (exportExcelUtil.createExcelPgw()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }


            } else if (recordInfo.getDeviceType() == 5 || (recordInfo.getDeviceType() == 10 && !recordInfo.getMac().contains(","))) {
                // Type 5, and type 10 when the MAC string has no comma, export the ICT rows the
                // loader filled for them.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setIctRecordDataList(ictRecordDataList);

                if (exportExcelUtil.createExcelIct()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }


            } else if (recordInfo.getDeviceType() == 6) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setIldRecordDataModelList(ildRecordDataList);

                if (exportExcelUtil.createExcelIld()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }


            } else if (recordInfo.getDeviceType() == 7) {
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setDmgRecordDataModelList(dmgRecordDataList);

                if (exportExcelUtil.createExcelDMG()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }


            } else if (recordInfo.getDeviceType() == 8) {
                // Type 8 hands over the EMG rows and lets dataType pick the builder, with the same
                // 0, 1, 2 and other split handleCallBack uses for the charts, so the sheet covers
                // what is on screen.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setEmgRecordDataModelList(emgRecordDataList);

                if (dataType == 0) {
                    if (exportExcelUtil.createExcelEMGPT()) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 1) {
                    if (exportExcelUtil.createExcelEMGVacuum()) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 2) {
                    if (exportExcelUtil.createExcelEMGPTAndWeight()) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else {
                    if (exportExcelUtil.createExcelEMGAll()) {
                        mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                }


            } else if (recordInfo.getDeviceType() == 9) {
                // Type 9 also exports ICT rows, but through createExcelTempDiff instead of the ICT
                // builder type 5 uses.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setIctRecordDataList(ictRecordDataList);

                if (exportExcelUtil.createExcelTempDiff()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }


            } else if (recordInfo.getDeviceType() == 14) {
                // Type 14 exports the IPT rows through createExcelIpt.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance, file,
                        jobInfo, recordInfo);
                exportExcelUtil.setIptRecordDataList(iptRecordDataList);

                if (exportExcelUtil.createExcelIpt()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 12) {
                // Type 12 exports the DMG rows through createExcelLMGPT rather than the DMG
                // builder type 7 uses.
                ExportExcelUtil exportExcelUtil = new ExportExcelUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportExcelUtil.setDmgRecordDataModelList(dmgRecordDataList);

                if (exportExcelUtil.createExcelLMGPT()) {
                    mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }


            } else {
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }


    }

    /**
     * Writes the PDF on a worker thread and reports through mHandler with EXPORT_PDF_OK or
     * EXPORT_FAIL. Device types without a branch send EXPORT_FAIL.
     */
    public class ExportPdfThread extends Thread {

        @Override
        public void run() {
            // Unlike the .xls export, type 0 has a single PDF builder, createPDFSMG, with no split
            // by device type string.
            if (recordInfo.getDeviceType() == 0) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file,
                        jobInfo, recordInfo);

                exportPDFUtil.setSmgRecordDataModelList(smgRecordDataList);

                if (exportPDFUtil.createPDFSMG()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 1 || recordInfo.getDeviceType() == 13) {
                // MiniSVG rows serve type 1 and type 13 here, as in the .xls export.
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file,
                        jobInfo, recordInfo);

                exportPDFUtil.setMiniSVGRecordDataModelList(miniSvgRecordDataList);
                if (exportPDFUtil.createPDFMiniSvg()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 2) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportPDFUtil.setSvpRecordDataModelList(svpRecordDataList);
                if (exportPDFUtil.createPDFSvp()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportPDFUtil.setVgwRecordDataModelList(vgwRecordDataList);
                if (exportPDFUtil.createPDFVgw()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 4) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportPDFUtil.setPgwRecordDataModelList(pgwRecordDataList);
                if (exportPDFUtil.createPDFPgw()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 5 || (recordInfo.getDeviceType() == 10 && !recordInfo.getMac().contains(","))) {
                // ICT rows for type 5 and single-MAC type 10 go to createPDFICT.
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportPDFUtil.setIctRecordDataModelList(ictRecordDataList);

                if (exportPDFUtil.createPDFICT()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 6) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportPDFUtil.setIldRecordDataModelList(ildRecordDataList);

                if (exportPDFUtil.createPDFIld()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 7) {
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportPDFUtil.setDmgRecordDataModelList(dmgRecordDataList);

                if (exportPDFUtil.createPDFDMG()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 8) {
                // Type 8 sets the EMG rows once, then dataType chooses one of four page builders,
                // mirroring ExportExcelThread.
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance,
                        file, jobInfo, recordInfo);
                exportPDFUtil.setEmgRecordDataModelList(emgRecordDataList);
                if (dataType == 0) {
                    if (exportPDFUtil.createPDFEMGPT()) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 1) {
                    if (exportPDFUtil.createPDFEMGVacuum()) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else if (dataType == 2) {
                    if (exportPDFUtil.createPDFEMGPTAndWeight()) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                } else {
                    if (exportPDFUtil.createPDFEMGAll()) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                }


            } else if (recordInfo.getDeviceType() == 9) {
                // Type 9 shares the ICT rows with type 5 but uses createPDFTempDiff.
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file,
                        jobInfo, recordInfo);

                exportPDFUtil.setIctRecordDataModelList(ictRecordDataList);

                if (exportPDFUtil.createPDFTempDiff()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }

            } else if (recordInfo.getDeviceType() == 14) {
                // Type 14 renders the IPT rows through createPDFIPT.
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file,
                        jobInfo, recordInfo);

                exportPDFUtil.setIptRecordDataModelList(iptRecordDataList);

                if (exportPDFUtil.createPDFIPT()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else if (recordInfo.getDeviceType() == 12) {
                // Type 12 uses the DMG rows through createPDFLMGPT.
                ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file,
                        jobInfo, recordInfo);

                exportPDFUtil.setDmgRecordDataModelList(dmgRecordDataList);

                if (exportPDFUtil.createPDFLMGPT()) {
                    mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                } else {
                    mHandler.sendEmptyMessage(EXPORT_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }


        }


    }


    /**
     * Builds the low and high temperature series for SMG rows, low first. Exactly 32765 becomes a
     * top value of 302 for ℉, 150 for ℃ and 424 for any other unit string. Below -40, or exactly
     * 32767, becomes -40, and anything else is plotted as read. For example -52 and 32767 both
     * plot at -40, while 21.5 plots as 21.5. A null or empty list gives LineData with no sets.
     */
    private LineData generateSMGTemperAllDataLine(List<SMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                SMGRecordDataModel model = list.get(i);

                float hValue = model.getHighTemp();
                float lValue = model.getLowTemp();

                if (lValue != 32765) {
                    // The test is written as !(x < -40), so a NaN reading is not clamped. NaN <
                    // -40 is false and NaN is not 32767, so NaN is added unchanged.
                    if (!(lValue < -40) && lValue != 32767) {
                        values2.add(new Entry(i, lValue));
                    } else {
                        values2.add(new Entry(i, -40.0f));
                    }


                } else {
                    // The top value depends on each record's own unit string. With two or more
                    // rows, the loader has already set every row's unit to the last row's.
                    if (model.getTemperUnit().equals("℉")) {
                        values2.add(new Entry(i, 302.0f));
                    } else if (model.getTemperUnit().equals("℃")) {
                        values2.add(new Entry(i, 150f));
                    } else {
                        values2.add(new Entry(i, 424f));
                    }
                }

                if (hValue != 32765) {
                    if (!(hValue < -40) && hValue != 32767) {
                        values1.add(new Entry(i, hValue));
                    } else {
                        values1.add(new Entry(i, -40.0f));
                    }


                } else {
                    if (model.getTemperUnit().equals("℉")) {
                        values1.add(new Entry(i, 302.0f));
                    } else if (model.getTemperUnit().equals("℃")) {
                        values1.add(new Entry(i, 150f));
                    } else {
                        values1.add(new Entry(i, 424f));
                    }
                }
            }


            // Legend labels use the last record's temperature unit. Low uses linechart_legend4 and
            // high linechart_legend3.
            String nameLowTemperature = getString(R.string.low_temperature) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d1 = new LineDataSet(values2, nameLowTemperature);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend4));
            lineDataSets.add(d1);
            String nameHighTemperature = getString(R.string.high_temperature) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d2 = new LineDataSet(values1, nameHighTemperature);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.linechart_legend3));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * Builds one vacuum series for the MiniSVG. The x value is the list index, not the time. A
     * null or empty list returns a LineData with no data sets. When a limit reading is present,
     * chart_pressure's left axis is also changed.
     */
    private LineData generateMiniSvgVacuumDataLine(List<MiniSVGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            // The last row's unit drives the label, the substitute limit, the axis margins and the
            // label formatter. With two or more rows, the loader has already given every row this
            // unit.
            String vacuumUnit = list.get(list.size() - 1).getVacuumUnit();

            ArrayList<Entry> values1 = new ArrayList<>();
            boolean isVacuumLimited = false;
            for (int i = 0; i < list.size(); i++) {
                MiniSVGRecordDataModel model = list.get(i);
                float pressure1Value = model.getVacuum();

                // Readings at or above 4294967295.0f are plotted at
                // VacuumUnitUtil.getSVGVacuumLimit(unit) and set isVacuumLimited. The axis changes
                // below run only if at least one reading was replaced.
                if (pressure1Value < 4294967295.0f) {
                    values1.add(new Entry(i, pressure1Value));
                } else {
                    isVacuumLimited = true;
                    values1.add(new Entry(i, VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit)));
                }
            }
            String nameVacuum = mInstance.getString(R.string.export_vacuum) + "(" + vacuumUnit + ")";
            LineDataSet d1 = new LineDataSet(values1, nameVacuum);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d1);

            //是否有[Vac Limited]
            if (isVacuumLimited) {
                // Each unit pads the axis by its own margin: inHg 0.005, psia 0.002, kPa 0.00001,
                // mbar 0.0001, Pa 0.01, Torr 0.1, micron and mTorr 100. The top is the limit plus
                // the margin. The bottom is the smallest plotted value minus the margin when that
                // stays above 0, otherwise the smallest value itself. With micron, a minimum of
                // 350 gives a bottom of 250, but a minimum of 60 gives 60.
                switch (vacuumUnit) {
                    case "inHg":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.005f);
                        if (d1.getYMin() - 0.005f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.005f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }

                        break;
                    case "psia":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.002f);
                        if (d1.getYMin() - 0.002f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.002f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;

                    case "kPa":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.00001f);
                        if (d1.getYMin() - 0.00001f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.00001f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "mbar":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.0001f);
                        if (d1.getYMin() - 0.0001f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.0001f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "Pa":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.01f);
                        if (d1.getYMin() - 0.01f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.01f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "Torr":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.1f);
                        // This test subtracts the double 0.1 rather than 0.1f, so it is evaluated
                        // in double precision; the minimum actually set uses the float.
                        if (d1.getYMin() - 0.1 > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.1f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "micron":
                    case "mTorr":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 100.0f);
                        if (d1.getYMin() - 100.0f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 100.0f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    // A unit not listed leaves the axis bounds unchanged by this method, but the
                    // label count and formatter below still apply.
                    default:
                        break;
                }

                //绘制刻度线
                AxisBase leftAxis = chart_pressure.getAxisLeft();
                // A flat series, where YMax equals YMin, gets one forced label and a bottom of 0,
                // which replaces the bottom chosen above. Otherwise eight evenly spaced labels are
                // forced.
                if ((d1.getYMax() - d1.getYMin()) > 0) {
                    leftAxis.setLabelCount(8, true);
                } else {
                    leftAxis.setLabelCount(1, true);
                    chart_pressure.getAxisLeft().setAxisMinimum(0);
                }

                // The formatter shows ATM for any value above a per-unit threshold and the number
                // otherwise. Decimals are fixed by unit: inHg five, psia and kPa four, mbar and
                // Torr three, Pa one, micron and mTorr none. A unit outside the list gives an
                // empty label. new DecimalFormat uses the default locale, so the decimal separator
                // follows the device settings.
                leftAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String result = "";
                        switch (vacuumUnit) {
                            case "inHg":
                                DecimalFormat decimalFormatInHg = new DecimalFormat("0.00000");
                                // Example for inHg: 0.8 is above 0.78739 and shows ATM, 0.12345
                                // shows 0.12345, and 0.5 shows 0.50000.
                                if (value > 0.78739f) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatInHg.format(value);
                                }

                                break;
                            case "psia":
                                DecimalFormat decimalFormatPsia = new DecimalFormat("0.0000");
                                if (value > 0.3867f) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatPsia.format(value);
                                }
                                break;

                            case "kPa":
                                DecimalFormat decimalFormatKPa = new DecimalFormat("0.0000");
                                if (value > 2.6664) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatKPa.format(value);
                                }

                                break;
                            case "mbar":
                                DecimalFormat decimalFormatMbar = new DecimalFormat("0.000");
                                if (value > 26.664) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatMbar.format(value);
                                }

                                break;
                            case "Pa":
                                DecimalFormat decimalFormatPa = new DecimalFormat("0.0");
                                if (value > 2666.4) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatPa.format(value);
                                }
                                break;
                            case "Torr":
                                DecimalFormat decimalFormatTorr = new DecimalFormat("0.000");
                                if (value > 19.999) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatTorr.format(value);
                                }
                                break;
                            case "micron":
                            case "mTorr":
                                DecimalFormat decimalFormatmTorr = new DecimalFormat("0");
                                // For micron or mTorr, 20000 shows ATM, and 1499.6 shows 1500
                                // after DecimalFormat's default HALF_EVEN rounding.
                                if (value > 19999) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatmTorr.format(value);
                                }
                                break;
                            default:
                                break;
                        }


                        return result;
                    }
                });
            }

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }


    /**
     * Plots only the Th2o value of each MiniSVG row. Values below 999.9 are drawn as read;
     * anything else is drawn at 212 when the row's unit is ℉ and at 100 for any other unit, so
     * 1000 in ℃ plots at 100. The legend carries the last row's temperature unit.
     */
    private LineData generateMiniSvgTemperDataLine(List<MiniSVGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                MiniSVGRecordDataModel model = list.get(i);
                float pressure1Value = model.getTh2o();

                if (pressure1Value < 999.9) {
                    values1.add(new Entry(i, pressure1Value));
                } else {
                    if (model.getTemperUnit().equals("℉")) {
                        values1.add(new Entry(i, 212));
                    } else {
                        values1.add(new Entry(i, 100));
                    }

                }
            }


            String nameTemperature = mInstance.getString(R.string.th20) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d1 = new LineDataSet(values1, nameTemperature);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend3));
            lineDataSets.add(d1);


        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * Plots SVP vacuum values exactly as stored, with no substitution for large readings. The
     * loader converts only values below 65535, so anything at or above that reaches the chart
     * unchanged.
     */
    private LineData generateSVPVacuumDataLine(List<SVPRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                SVPRecordDataModel model = list.get(i);
                values1.add(new Entry(i, model.getVacuum()));
            }
            String nameVacuum = mInstance.getString(R.string.export_vacuum) + "(" + list.get(list.size()
                    - 1).getVacuumUnit() + ")";
            LineDataSet d1 = new LineDataSet(values1, nameVacuum);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d1);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * VGW vacuum builder for types 3 and 96. It uses the same limit substitution, axis margins and
     * ATM formatter on chart_pressure as the MiniSVG builder, but the cut-off is 65535.0f, not
     * 4294967295.0f, so a reading of 70000 is replaced by the limit here.
     */
    private LineData generateVGWVacuumDataLine(List<VGWRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            String vacuumUnit = list.get(list.size() - 1).getVacuumUnit();

            ArrayList<Entry> values1 = new ArrayList<>();

            boolean isVacuumLimited = false;
            for (int i = 0; i < list.size(); i++) {
                VGWRecordDataModel model = list.get(i);
                float pressure1Value = model.getVacuum();
                if (pressure1Value < 65535.0f) {
                    values1.add(new Entry(i, pressure1Value));
                } else {
                    isVacuumLimited = true;
                    values1.add(new Entry(i, VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit)));
                }
            }
            String nameVacuum = mInstance.getString(R.string.export_vacuum) + "(" + vacuumUnit + ")";
            LineDataSet d1 = new LineDataSet(values1, nameVacuum);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d1);

            //是否有[Vac Limited]
            if (isVacuumLimited) {
                // The margin table is the same one used for the MiniSVG and EMG vacuum charts. A
                // change to one copy has to be made in all three to keep the vacuum charts alike.
                switch (vacuumUnit) {
                    case "inHg":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.005f);
                        if (d1.getYMin() - 0.005f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.005f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }

                        break;
                    case "psia":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.002f);
                        if (d1.getYMin() - 0.002f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.002f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;

                    case "kPa":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.00001f);
                        if (d1.getYMin() - 0.00001f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.00001f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "mbar":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.0001f);
                        if (d1.getYMin() - 0.0001f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.0001f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "Pa":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.01f);
                        if (d1.getYMin() - 0.01f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.01f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "Torr":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.1f);
                        if (d1.getYMin() - 0.1 > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.1f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "micron":
                    case "mTorr":
                        chart_pressure.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 100.0f);
                        if (d1.getYMin() - 100.0f > 0) {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin() - 100.0f);
                        } else {
                            chart_pressure.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    default:
                        break;
                }

                //绘制刻度线
                AxisBase leftAxis = chart_pressure.getAxisLeft();
                // Again a flat series gets one label and a zero bottom, and any other series eight
                // labels.
                if ((d1.getYMax() - d1.getYMin()) > 0) {
                    leftAxis.setLabelCount(8, true);
                } else {
                    leftAxis.setLabelCount(1, true);
                    chart_pressure.getAxisLeft().setAxisMinimum(0);
                }

                // The formatter captures vacuumUnit, the last row's unit, so every label uses that
                // unit's threshold. For example, Pa values above 2666.4 read ATM.
                leftAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String result = "";
                        switch (vacuumUnit) {
                            case "inHg":
                                DecimalFormat decimalFormatInHg = new DecimalFormat("0.00000");
                                if (value > 0.78739f) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatInHg.format(value);
                                }

                                break;
                            case "psia":
                                DecimalFormat decimalFormatPsia = new DecimalFormat("0.0000");
                                if (value > 0.3867f) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatPsia.format(value);
                                }
                                break;

                            case "kPa":
                                DecimalFormat decimalFormatKPa = new DecimalFormat("0.0000");
                                if (value > 2.6664) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatKPa.format(value);
                                }

                                break;
                            case "mbar":
                                DecimalFormat decimalFormatMbar = new DecimalFormat("0.000");
                                if (value > 26.664) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatMbar.format(value);
                                }

                                break;
                            case "Pa":
                                DecimalFormat decimalFormatPa = new DecimalFormat("0.0");
                                if (value > 2666.4) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatPa.format(value);
                                }
                                break;
                            case "Torr":
                                DecimalFormat decimalFormatTorr = new DecimalFormat("0.000");
                                if (value > 19.999) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatTorr.format(value);
                                }
                                break;
                            case "micron":
                            case "mTorr":
                                DecimalFormat decimalFormatmTorr = new DecimalFormat("0");
                                if (value > 19999) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatmTorr.format(value);
                                }
                                break;
                            default:
                                break;
                        }


                        return result;
                    }
                });
            }
        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * Vacuum builder for type 13. Readings at or above 4294967295.0f are replaced with
     * VacuumUnitUtil.getVGWProVacuumLimit for the last row's unit, not getSVGVacuumLimit. Unlike
     * the other limit-aware builders, it leaves chart_pressure's axis and formatter untouched.
     */
    private LineData generateVGWProVacuumDataLine(List<MiniSVGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            String vacuumUnit = list.get(list.size() - 1).getVacuumUnit();

            ArrayList<Entry> values1 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                MiniSVGRecordDataModel model = list.get(i);
                float pressure1Value = model.getVacuum();
                if (pressure1Value < 4294967295.0f) {
                    values1.add(new Entry(i, pressure1Value));
                } else {
                    values1.add(new Entry(i, VacuumUnitUtil.getVGWProVacuumLimit(vacuumUnit)));
                }
            }
            String nameVacuum = mInstance.getString(R.string.export_vacuum) + "(" + vacuumUnit + ")";
            LineDataSet d1 = new LineDataSet(values1, nameVacuum);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d1);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }


    /**
     * Plots PGW pressure as stored. With two or more rows loaded, these values are already in the
     * last row's unit and have been passed through getPGWPressureFloat.
     */
    private LineData generatePGWPressureDataLine(List<PGWRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                PGWRecordDataModel model = list.get(i);
                float pressure1Value = model.getPressure();
                values1.add(new Entry(i, pressure1Value));
            }


            String namePressure = mInstance.getString(R.string.pt_pressure) + "(" + list.get(list.size()
                    - 1).getPressureUnit() + ")";
            LineDataSet d1 = new LineDataSet(values1, namePressure);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d1);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * PGW temperature, built only for the two device type strings the loader checks. Readings from
     * -999.9 to 999.9 inclusive are plotted; anything outside is drawn at 140 for ℉ and 60
     * otherwise, so -1200 in ℃ plots at 60.
     */
    private LineData generatePGWTemperDataLine(List<PGWRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                PGWRecordDataModel model = list.get(i);
                float Value = model.getTemperature();
                if (Value <= 999.9 && Value >= -999.9) {
                    values1.add(new Entry(i, Value));
                } else {
                    if (model.getTemperUnit().equals("℉")) {
                        values1.add(new Entry(i, 140));
                    } else {
                        values1.add(new Entry(i, 60));
                    }

                }

            }


            String nameTemperature = mInstance.getString(R.string.pt_temperature) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d1 = new LineDataSet(values1, nameTemperature);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d1);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * Two probe series for ICT rows, used by types 5, 9 and single-MAC 10. A reading of 32757 or
     * more is replaced: exactly 32760 becomes 932 in ℉ or 500 otherwise, and every other such
     * value becomes -50. So 32760 in ℃ plots at 500, while 32758 plots at -50. Probe 1 uses
     * high_color and probe 2 low_color, and neither legend shows a unit.
     */
    private LineData generateICTTemperDataLine(List<ICTRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ICTRecordDataModel model = list.get(i);
                float tempValue1 = model.getTemp1();
                float tempValue2 = model.getTemp2();
                if (tempValue1 >= 32757) {
                    if (tempValue1 == 32760) {
                        if (model.getTemperUnit().equals("℉")) {
                            tempValue1 = 932;
                        } else {
                            tempValue1 = 500;
                        }

                    } else {
                        tempValue1 = -50;
                    }
                }

                if (tempValue2 >= 32757) {
                    if (tempValue2 == 32760) {
                        if (model.getTemperUnit().equals("℉")) {
                            tempValue2 = 932;
                        } else {
                            tempValue2 = 500;
                        }

                    } else {
                        tempValue2 = -50;
                    }
                }
                values1.add(new Entry(i, tempValue1));
                values2.add(new Entry(i, tempValue2));
            }

            LineDataSet d1 = new LineDataSet(values1, getString(R.string.ict_temp_1));
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.high_color));
            lineDataSets.add(d1);

            LineDataSet d2 = new LineDataSet(values2, getString(R.string.ict_temp_2));
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.low_color));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }


    /**
     * Leakage series for ILD rows. A reading of exactly 43605 is drawn as 0, and all other values
     * as read. The legend unit is the fixed text ppm, not a field of the row.
     */
    private LineData generateILDLeakageDataLine(List<ILDRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                ILDRecordDataModel model = list.get(i);
                float pressure1Value = model.getLeakage();
                if (pressure1Value == 43605) {
                    values1.add(new Entry(i, 0));
                } else {
                    values1.add(new Entry(i, pressure1Value));
                }
            }
            String nameLeakage = getString(R.string.leakage_value) + "(ppm)";
            LineDataSet d1 = new LineDataSet(values1, nameLeakage);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d1);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * Probe temperature from getTemp2 of IPT rows. For readings of 32757 or more, 32758 maps to
     * 158 in ℉ or 70 otherwise, 32759 maps to -4 or -20, and any other such value becomes
     * Float.NaN, so 32757 becomes NaN.
     */
    private LineData generateIPTTemperDataLine(List<IPTRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                IPTRecordDataModel model = list.get(i);
                float tempValue = model.getTemp2();

                if (tempValue >= 32757) {
                    if (tempValue == 32758) {
                        if (model.getTemperUnit().equals("℉")) {
                            tempValue = 158;
                        } else {
                            tempValue = 70;
                        }

                    } else if (tempValue == 32759) {
                        if (model.getTemperUnit().equals("℉")) {
                            tempValue = -4;
                        } else {
                            tempValue = -20;
                        }
                    } else {
                        tempValue = Float.NaN;
                    }
                }
                values1.add(new Entry(i, tempValue));
            }


            // The legend here is a literal string, not a string resource, so it does not follow
            // the app's locale.
            LineDataSet d1 = new LineDataSet(values1, "探头温度");
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.low_color));
            lineDataSets.add(d1);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }


    /**
     * Ambient temperature from getTemp1 and humidity from getHumidity1 for type 14, shown together
     * on chart_pressure. For temperature, 32758 becomes 122 in ℉ or 50, 32759 becomes 14 in ℉ or
     * -10, and other values of 32757 or more become NaN. For humidity, 32758 becomes 100, 32759
     * becomes 0, and other such values become NaN. Values below 32757 are plotted as read.
     */
    private LineData generateIPTTHDataLine(List<IPTRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                IPTRecordDataModel model = list.get(i);
                float tempValue = model.getTemp1();
                float thValue = model.getHumidity1();

                if (tempValue >= 32757) {
                    if (tempValue == 32758) {
                        if (model.getTemperUnit().equals("℉")) {
                            tempValue = 122;
                        } else {
                            tempValue = 50;
                        }

                    } else if (tempValue == 32759) {
                        if (model.getTemperUnit().equals("℉")) {
                            tempValue = 14;
                        } else {
                            tempValue = -10;
                        }
                    } else {
                        tempValue = Float.NaN;
                    }
                }

                if (thValue >= 32757) {
                    if (thValue == 32758) {
                        thValue = 100;
                    } else if (thValue == 32759) {
                        thValue = 0;
                    } else {
                        thValue = Float.NaN;
                    }
                }
                values1.add(new Entry(i, tempValue));
                values2.add(new Entry(i, thValue));

            }

            // Both legends of this builder are literal strings rather than string resources.
            String nameTemperature = "环境温度";
            LineDataSet d1 = new LineDataSet(values1, nameTemperature);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.low_color));
            lineDataSets.add(d1);

            LineDataSet d2 = new LineDataSet(values2, "环境湿度");
            // This is the only series placed with YAxis.AxisDependency.RIGHT. handleCallBack applies this data to
            // chart_pressure.
            d2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.high_color));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }


    /**
     * High and low pressure for DMG rows, used by types 7 and 12. The cut-off is a strict
     * less-than against 32767: 32766 is plotted as read, while 32767 and above become
     * PressureUnitUtil.getPressureValueNew(8000, unit). Negative values go through
     * LMGMainActivity.getMinChartPressure, as in the SMG builder, and the low series is added
     * first.
     */
    private LineData generateDMGPressAllDataLine(List<DMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                DMGRecordDataModel model = list.get(i);

                float hPressure = model.getHighPressure();
                float lPressure = model.getLowPressure();
                if (lPressure < 32767) {
                    if (lPressure < 0) {
                        values2.add(new Entry(i, LMGMainActivity.getMinChartPressure(model.getPressureUnit(), lPressure)));
                    } else {
                        values2.add(new Entry(i, lPressure));
                    }
                } else {
                    values2.add(new Entry(i, PressureUnitUtil.getPressureValueNew(8000, model.getPressureUnit())));
                }
                if (hPressure < 32767) {
                    if (hPressure < 0) {
                        values1.add(new Entry(i, LMGMainActivity.getMinChartPressure(model.getPressureUnit(), hPressure)));
                    } else {
                        values1.add(new Entry(i, hPressure));
                    }
                } else {
                    values1.add(new Entry(i, PressureUnitUtil.getPressureValueNew(8000, model.getPressureUnit())));
                }
            }

            // The loader does not align DMG units, so the legend shows the last row's pressure
            // unit even if earlier rows were stored in another.
            String nameLowPressure = getString(R.string.low_pressure) + "(" + list.get(list.size() - 1).getPressureUnit() + ")";
            LineDataSet d1 = new LineDataSet(values2, nameLowPressure);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_legend2));
            lineDataSets.add(d1);

            String nameHighPressure = getString(R.string.high_pressure) + "(" + list.get(list.size()
                    - 1).getPressureUnit() + ")";
            LineDataSet d2 = new LineDataSet(values1, nameHighPressure);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;
    }

    /**
     * DMG temperature follows the SMG rules: 32765 gives 302, 150 or 424 by unit, and below -40 or
     * exactly 32767 gives -40. The high branch is written with the conditions the other way round,
     * and NaN still passes through unchanged, because both of its comparisons are false for NaN.
     */
    private LineData generateDMGTemperAllDataLine(List<DMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DMGRecordDataModel model = list.get(i);
                float tHigh = model.getHighTemp();
                float tLow = model.getLowTemp();
                if (tLow != 32765) {
                    if (!(tLow < -40) && tLow != 32767) {
                        values2.add(new Entry(i, tLow));
                    } else {
                        values2.add(new Entry(i, -40.0f));
                    }
                } else {
                    if (model.getTemperUnit().equals("℉")) {
                        values2.add(new Entry(i, 302.0f));
                    } else if (model.getTemperUnit().equals("℃")) {
                        values2.add(new Entry(i, 150f));
                    } else {
                        values2.add(new Entry(i, 424f));
                    }
                }
                if (tHigh != 32765) {
                    if (tHigh < -40 || tHigh == 32767) {
                        values1.add(new Entry(i, (float) -40));
                    } else {
                        values1.add(new Entry(i, tHigh));
                    }
                } else {
                    if (model.getTemperUnit().equals("℉")) {
                        values1.add(new Entry(i, 302.0f));
                    } else if (model.getTemperUnit().equals("℃")) {
                        values1.add(new Entry(i, 150f));
                    } else {
                        values1.add(new Entry(i, 424f));
                    }
                }
            }

            // The low-temperature legend uses linechart_tl and the high one linechart_th, and both
            // use the last row's temperature unit.
            String nameLightPressure = getString(R.string.low_temperature) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d1 = new LineDataSet(values2, nameLightPressure);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_tl));
            lineDataSets.add(d1);


            String nameHighPressure = getString(R.string.high_temperature) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d2 = new LineDataSet(values1, nameHighPressure);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.linechart_th));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * EMG pressure uses a lower cut-off than DMG: values of 32757 and above become
     * PressureUnitUtil.getPressureValueEMGNew(8000, unit). So 32760 is replaced here but would be
     * plotted raw by the DMG builder. Negative values use getMinChartPressure.
     */
    private LineData generateEMGPressAllDataLine(List<EMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                EMGRecordDataModel model = list.get(i);

                float hPressure = model.getHighPressure();
                float lPressure = model.getLowPressure();
                if (lPressure < 32757) {
                    if (lPressure < 0) {
                        values2.add(new Entry(i, LMGMainActivity.getMinChartPressure(model.getPressureUnit(), lPressure)));
                    } else {
                        values2.add(new Entry(i, lPressure));
                    }
                } else {
                    values2.add(new Entry(i, PressureUnitUtil.getPressureValueEMGNew(8000, model.getPressureUnit())));
                }
                if (hPressure < 32757) {
                    if (hPressure < 0) {
                        values1.add(new Entry(i, LMGMainActivity.getMinChartPressure(model.getPressureUnit(), hPressure)));
                    } else {
                        values1.add(new Entry(i, hPressure));
                    }
                } else {
                    values1.add(new Entry(i, PressureUnitUtil.getPressureValueEMGNew(8000, model.getPressureUnit())));
                }
            }

            String nameLowPressure = getString(R.string.low_pressure) + "(" + list.get(list.size() - 1).getPressureUnit() + ")";
            LineDataSet d1 = new LineDataSet(values2, nameLowPressure);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_pl));
            lineDataSets.add(d1);

            String nameHighPressure = getString(R.string.high_pressure) + "(" + list.get(list.size()
                    - 1).getPressureUnit() + ")";
            LineDataSet d2 = new LineDataSet(values1, nameHighPressure);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.linechart_ph));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * The same temperature substitutions as the DMG builder, applied to EMG rows, with the same
     * legend colours and low added first.
     */
    private LineData generateEMGTemperAllDataLine(List<EMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                EMGRecordDataModel model = list.get(i);
                float tHigh = model.getHighTemp();
                float tLow = model.getLowTemp();

                if (tLow != 32765) {
                    if (!(tLow < -40) && tLow != 32767) {
                        values2.add(new Entry(i, tLow));
                    } else {
                        values2.add(new Entry(i, -40.0f));
                    }
                } else {
                    if (model.getTemperUnit().equals("℉")) {
                        values2.add(new Entry(i, 302.0f));
                    } else if (model.getTemperUnit().equals("℃")) {
                        values2.add(new Entry(i, 150f));
                    } else {
                        values2.add(new Entry(i, 424f));
                    }
                }
                if (tHigh != 32765) {
                    if (tHigh < -40 || tHigh == 32767) {
                        values1.add(new Entry(i, (float) -40));
                    } else {
                        values1.add(new Entry(i, tHigh));
                    }
                } else {
                    if (model.getTemperUnit().equals("℉")) {
                        values1.add(new Entry(i, 302.0f));
                    } else if (model.getTemperUnit().equals("℃")) {
                        values1.add(new Entry(i, 150f));
                    } else {
                        values1.add(new Entry(i, 424f));
                    }
                }
            }

            String nameLightPressure = getString(R.string.low_temperature) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d1 = new LineDataSet(values2, nameLightPressure);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_tl));
            lineDataSets.add(d1);


            String nameHighPressure = getString(R.string.high_temperature) + "(" + list.get(list.size()
                    - 1).getTemperUnit() + ")";
            LineDataSet d2 = new LineDataSet(values1, nameHighPressure);
            d2.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d2, getResources().getColor(R.color.linechart_th));
            lineDataSets.add(d2);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * EMG vacuum builder. It reads getVacuumValue and writes its axis settings to chart_vacuum
     * rather than chart_pressure. Like the MiniSVG builder, it cuts off at 4294967295.0f and takes
     * the substitute from getSVGVacuumLimit.
     */
    private LineData generateEMGVacuumDataLine(List<EMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            String vacuumUnit = list.get(list.size() - 1).getVacuumUnit();

            ArrayList<Entry> values1 = new ArrayList<>();
            boolean isVacuumLimited = false;
            for (int i = 0; i < list.size(); i++) {
                EMGRecordDataModel model = list.get(i);
                float pressure1Value = model.getVacuumValue();
                if (pressure1Value < 4294967295.0f) {
                    values1.add(new Entry(i, pressure1Value));
                } else {
                    isVacuumLimited = true;
                    values1.add(new Entry(i, VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit)));
                }

            }
            String nameVacuum = mInstance.getString(R.string.export_vacuum) + "(" + vacuumUnit + ")";
            LineDataSet d1 = new LineDataSet(values1, nameVacuum);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_vacuum));
            lineDataSets.add(d1);


            //是否有[Vac Limited]
            if (isVacuumLimited) {
                // The per-unit margins match the other vacuum charts. For example, kPa puts the
                // top 0.00001 above the limit.
                switch (vacuumUnit) {
                    case "inHg":
                        chart_vacuum.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.005f);
                        if (d1.getYMin() - 0.005f > 0) {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.005f);
                        } else {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }

                        break;
                    case "psia":
                        chart_vacuum.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.002f);
                        if (d1.getYMin() - 0.002f > 0) {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.002f);
                        } else {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;

                    case "kPa":
                        chart_vacuum.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.00001f);
                        if (d1.getYMin() - 0.00001f > 0) {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.00001f);
                        } else {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "mbar":
                        chart_vacuum.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.0001f);
                        if (d1.getYMin() - 0.0001f > 0) {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.0001f);
                        } else {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "Pa":
                        chart_vacuum.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.01f);
                        if (d1.getYMin() - 0.01f > 0) {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.01f);
                        } else {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "Torr":
                        chart_vacuum.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 0.1f);
                        if (d1.getYMin() - 0.1 > 0) {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin() - 0.1f);
                        } else {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    case "micron":
                    case "mTorr":
                        chart_vacuum.getAxisLeft().setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit) + 100.0f);
                        if (d1.getYMin() - 100.0f > 0) {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin() - 100.0f);
                        } else {
                            chart_vacuum.getAxisLeft().setAxisMinimum(d1.getYMin());
                        }
                        break;
                    default:
                        break;
                }

                //绘制刻度线
                AxisBase leftAxis = chart_vacuum.getAxisLeft();
                if ((d1.getYMax() - d1.getYMin()) > 0) {
                    leftAxis.setLabelCount(8, true);
                } else {
                    leftAxis.setLabelCount(1, true);
                    chart_vacuum.getAxisLeft().setAxisMinimum(0);
                }

                // Torr values above 19.999 read ATM here, and 5.1234 shows as 5.123.
                leftAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String result = "";
                        switch (vacuumUnit) {
                            case "inHg":
                                DecimalFormat decimalFormatInHg = new DecimalFormat("0.00000");
                                if (value > 0.78739f) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatInHg.format(value);
                                }

                                break;
                            case "psia":
                                DecimalFormat decimalFormatPsia = new DecimalFormat("0.0000");
                                if (value > 0.3867f) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatPsia.format(value);
                                }
                                break;

                            case "kPa":
                                DecimalFormat decimalFormatKPa = new DecimalFormat("0.0000");
                                if (value > 2.6664) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatKPa.format(value);
                                }

                                break;
                            case "mbar":
                                DecimalFormat decimalFormatMbar = new DecimalFormat("0.000");
                                if (value > 26.664) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatMbar.format(value);
                                }

                                break;
                            case "Pa":
                                DecimalFormat decimalFormatPa = new DecimalFormat("0.0");
                                if (value > 2666.4) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatPa.format(value);
                                }
                                break;
                            case "Torr":
                                DecimalFormat decimalFormatTorr = new DecimalFormat("0.000");
                                if (value > 19.999) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatTorr.format(value);
                                }
                                break;
                            case "micron":
                            case "mTorr":
                                DecimalFormat decimalFormatmTorr = new DecimalFormat("0");
                                if (value > 19999) {
                                    result = "ATM";
                                } else {
                                    result = decimalFormatmTorr.format(value);
                                }
                                break;
                            default:
                                break;

                        }
                        return result;
                    }
                });
            }
        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }

    /**
     * Weight for each EMG row. Readings at or above 4294967295.0f are drawn at 0, others as read.
     * The legend takes the last row's weight unit and the linechart_weight colour.
     */
    private LineData generateEMGWeightDataLine(List<EMGRecordDataModel> list) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        if (list != null && list.size() > 0) {
            ArrayList<Entry> values1 = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                EMGRecordDataModel model = list.get(i);
                float pressure1Value = model.getWeightValue();

                if (pressure1Value >= 4294967295.0f) {
                    values1.add(new Entry(i, 0));
                } else {
                    values1.add(new Entry(i, pressure1Value));
                }
            }

            String nameWeight = getString(R.string.weight) + "(" + list.get(list.size()
                    - 1).getWeightUnit() + ")";
            LineDataSet d1 = new LineDataSet(values1, nameWeight);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(d1, getResources().getColor(R.color.linechart_weight));
            lineDataSets.add(d1);

        }
        LineData lineData = new LineData(lineDataSets);
        return lineData;

    }


    /**
     * Loads the records of recordInfo for its device type, aligns their units, and builds the LineData
     * data for each chart. The data is installed later, when handleCallBack receives GET_DATA_OK.
     */
    public class GetRecordDataListThread extends Thread {

        /**
         * Runs the branch for the device type, then posts GET_DATA_OK whether or not any branch
         * matched, so a type with no branch only gets its wait dialog dismissed. Each chart's
         * ChartUtil setup is called before its builder, so the vacuum builders' axis changes come
         * after that setup.
         */
        @Override
        public void run() {
            try {
                if (recordInfo.getDeviceType() == 0) {
                    // The old list is emptied, then the field is replaced by the DAO result for
                    // recordInfoId and this record's id. Afterwards the field holds only this
                    // record's rows.
                    smgRecordDataList.clear();
                    smgRecordDataList = smgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    // Unit alignment needs at least two rows. With zero or one row, the values
                    // stay in their stored units.
                    if (smgRecordDataList.size() > 1) {
                        // The target units are those of the last row. Every row is converted to
                        // them in place, so the chart builders and the exports see one pressure
                        // unit and one temperature unit throughout.
                        String unit = smgRecordDataList.get(smgRecordDataList.size() - 1).getPressureUnit();
                        String unit2 = smgRecordDataList.get(smgRecordDataList.size() - 1).getTemperUnit();
                        for (SMGRecordDataModel smgRecordDataModel : smgRecordDataList) {
                            float pv1 = smgRecordDataModel.getLowPressure();
                            // Pressures of 32764 and above are left unconverted, so values such as
                            // 32765 reach the chart builder unchanged. The unit is still rewritten
                            // below for every row.
                            if (pv1 < 32764) {
                                float newPv1 = PressureChangeUnitUtil.getPressureByChangeUnit(pv1, smgRecordDataModel.getPressureUnit(), unit);
                                smgRecordDataModel.setLowPressure(newPv1);
                            }

                            float pv2 = smgRecordDataModel.getHighPressure();
                            if (pv2 < 32764) {
                                float newPv2 = PressureChangeUnitUtil.getPressureByChangeUnit(pv2, smgRecordDataModel.getPressureUnit(), unit);
                                smgRecordDataModel.setHighPressure(newPv2);
                            }
                            // The unit is set even for a row whose values were skipped, so after
                            // the loop no row still carries its stored pressure unit.
                            smgRecordDataModel.setPressureUnit(unit);

                            float tv1 = smgRecordDataModel.getLowTemp();
                            // Temperatures are converted only strictly between -32764 and 32764,
                            // which keeps 32765 and 32767 intact for the builder's checks. Vsat,
                            // Lsat, Sh and Sc are converted the same way, so every temperature in
                            // the list given to the export utilities shares unit2.
                            if ((tv1 < 32764) && (tv1 > -32764)) {
                                float newTv1 = TempUnitUtil.getTempValue(mInstance, tv1, smgRecordDataModel.
                                        getTemperUnit(), unit2);
                                smgRecordDataModel.setLowTemp(newTv1);
                            }

                            float tv2 = smgRecordDataModel.getHighTemp();
                            if ((tv2 < 32764) && (tv2 > -32764)) {
                                float newTv2 = TempUnitUtil.getTempValue(mInstance, tv2,
                                        smgRecordDataModel.getTemperUnit(), unit2);
                                smgRecordDataModel.setHighTemp(newTv2);
                            }
                            float tv3 = smgRecordDataModel.getVsat();
                            if ((tv3 < 32764) && (tv3 > -32764)) {
                                float newTv3 = TempUnitUtil.getTempValue(mInstance, tv3,
                                        smgRecordDataModel.getTemperUnit(), unit2);
                                smgRecordDataModel.setVsat(newTv3);
                            }
                            float tv4 = smgRecordDataModel.getLsat();
                            if ((tv4 < 32764) && (tv4 > -32764)) {
                                float newTv4 = TempUnitUtil.getTempValue(mInstance, tv4,
                                        smgRecordDataModel.getTemperUnit(), unit2);
                                smgRecordDataModel.setLsat(newTv4);
                            }
                            float tv5 = smgRecordDataModel.getSh();
                            if ((tv5 < 32764) && (tv5 > -32764)) {
                                float newTv5 = TempUnitUtil.getTempValue(mInstance, tv5,
                                        smgRecordDataModel.getTemperUnit(), unit2);
                                smgRecordDataModel.setSh(newTv5);
                            }
                            float tv6 = smgRecordDataModel.getSc();
                            if ((tv6 < 32764) && (tv6 > -32764)) {
                                float newTv6 = TempUnitUtil.getTempValue(mInstance, tv6,
                                        smgRecordDataModel.getTemperUnit(), unit2);
                                smgRecordDataModel.setSc(newTv6);
                            }
                            smgRecordDataModel.setTemperUnit(unit2);
                        }
                    }

                    // chart_pressure is set up first, then its series is built from the aligned
                    // rows. chart_temperature is prepared from the same list.
                    ChartUtil.setSmgChartView(mInstance, chart_pressure, smgRecordDataList);

                    allLinePressData = generateSMGPressAllDataLine(smgRecordDataList);


                    ChartUtil.setSmgChartView(mInstance, chart_temperature, smgRecordDataList);
                    allLineTemperData = generateSMGTemperAllDataLine(smgRecordDataList);

                } else if (recordInfo.getDeviceType() == 1) {
                    miniSvgRecordDataList.clear();
                    miniSvgRecordDataList = miniSvgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (miniSvgRecordDataList.size() > 1) {
                        String unit = miniSvgRecordDataList.get(miniSvgRecordDataList.size() - 1).getVacuumUnit();
                        String unit2 = miniSvgRecordDataList.get(miniSvgRecordDataList.size() - 1).getTemperUnit();
                        for (MiniSVGRecordDataModel miniSVGRecordDataModel : miniSvgRecordDataList) {
                            float vac = miniSVGRecordDataModel.getVacuum();
                            // MiniSVG vacuum uses getVacuumByChangeUnit2 and skips readings at or
                            // above 4294967295.0f, the same cut-off the vacuum builder uses for
                            // limit substitution.
                            if (vac < 4294967295.0f) {
                                float newVac = PressureChangeUnitUtil.getVacuumByChangeUnit2(vac, miniSVGRecordDataModel.getVacuumUnit(), unit);
                                miniSVGRecordDataModel.setVacuum(newVac);
                            }

                            miniSVGRecordDataModel.setVacuumUnit(unit);


                            float tv1 = miniSVGRecordDataModel.getTamb();

                            // Tamb and Th2o are each converted only below 999.9. A Th2o of 999.9
                            // or more keeps its stored value, which the temperature builder then
                            // draws at 212 or 100.
                            if (tv1 < 999.9) {
                                float newTv1 = TempUnitUtil.getTempValue(mInstance, tv1, miniSVGRecordDataModel.
                                        getTemperUnit(), unit2);
                                miniSVGRecordDataModel.setTamb(newTv1);
                            }

                            float tv2 = miniSVGRecordDataModel.getTh2o();
                            if (tv2 < 999.9) {
                                float newTv2 = TempUnitUtil.getTempValue(mInstance, tv2,
                                        miniSVGRecordDataModel.getTemperUnit(), unit2);
                                miniSVGRecordDataModel.setTh2o(newTv2);
                            }
                            miniSVGRecordDataModel.setTemperUnit(unit2);
                        }
                    }

                    ChartUtil.setMiniSvgChartView(mInstance, chart_pressure, miniSvgRecordDataList);

                    allLinePressData = generateMiniSvgVacuumDataLine(miniSvgRecordDataList);

                    ChartUtil.setMiniSvgChartView(mInstance, chart_temperature, miniSvgRecordDataList);
                    allLineTemperData = generateMiniSvgTemperDataLine(miniSvgRecordDataList);

                } else if (recordInfo.getDeviceType() == 13) {
                    // Type 13 aligns units exactly like type 1, but it charts vacuum through
                    // generateVGWProVacuumDataLine, which leaves the axis untouched.
                    miniSvgRecordDataList.clear();
                    miniSvgRecordDataList = miniSvgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (miniSvgRecordDataList.size() > 1) {
                        String unit = miniSvgRecordDataList.get(miniSvgRecordDataList.size() - 1).getVacuumUnit();
                        String unit2 = miniSvgRecordDataList.get(miniSvgRecordDataList.size() - 1).getTemperUnit();
                        for (MiniSVGRecordDataModel miniSVGRecordDataModel : miniSvgRecordDataList) {
                            float vac = miniSVGRecordDataModel.getVacuum();
                            if (vac < 4294967295.0f) {
                                float newVac = PressureChangeUnitUtil.getVacuumByChangeUnit2(vac, miniSVGRecordDataModel.getVacuumUnit(), unit);
                                miniSVGRecordDataModel.setVacuum(newVac);
                            }

                            miniSVGRecordDataModel.setVacuumUnit(unit);


                            float tv1 = miniSVGRecordDataModel.getTamb();

                            if (tv1 < 999.9) {
                                float newTv1 = TempUnitUtil.getTempValue(mInstance, tv1, miniSVGRecordDataModel.
                                        getTemperUnit(), unit2);
                                miniSVGRecordDataModel.setTamb(newTv1);
                            }

                            float tv2 = miniSVGRecordDataModel.getTh2o();
                            if (tv2 < 999.9) {
                                float newTv2 = TempUnitUtil.getTempValue(mInstance, tv2,
                                        miniSVGRecordDataModel.getTemperUnit(), unit2);
                                miniSVGRecordDataModel.setTh2o(newTv2);
                            }
                            miniSVGRecordDataModel.setTemperUnit(unit2);
                        }
                    }

                    ChartUtil.setMiniSvgChartView(mInstance, chart_pressure, miniSvgRecordDataList);

                    allLinePressData = generateVGWProVacuumDataLine(miniSvgRecordDataList);

                    ChartUtil.setMiniSvgChartView(mInstance, chart_temperature, miniSvgRecordDataList);
                    allLineTemperData = generateMiniSvgTemperDataLine(miniSvgRecordDataList);

                } else if (recordInfo.getDeviceType() == 2) {
                    svpRecordDataList.clear();
                    // SVP vacuum uses getVacuumByChangeUnit and converts only values below 65535.
                    // Only the pressure chart is built, and handleCallBack hides the temperature
                    // chart.
                    svpRecordDataList = svpRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (svpRecordDataList.size() > 1) {
                        String unit = svpRecordDataList.get(svpRecordDataList.size() - 1).getVacuumUnit();
                        for (SVPRecordDataModel svpRecordDataModel : svpRecordDataList) {
                            float vac = svpRecordDataModel.getVacuum();
                            if (vac < 65535) {
                                float newVac = PressureChangeUnitUtil.getVacuumByChangeUnit(vac, svpRecordDataModel.getVacuumUnit(), unit);
                                svpRecordDataModel.setVacuum(newVac);
                            }

                            svpRecordDataModel.setVacuumUnit(unit);
                        }
                    }

                    ChartUtil.setSvpChartView(mInstance, chart_pressure, svpRecordDataList);

                    allLinePressData = generateSVPVacuumDataLine(svpRecordDataList);

                } else if (recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96) {
                    vgwRecordDataList.clear();
                    vgwRecordDataList = vgwRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (vgwRecordDataList.size() > 1) {
                        String unit = vgwRecordDataList.get(vgwRecordDataList.size() - 1).getVacuumUnit();
                        for (VGWRecordDataModel vgwRecordDataModel : vgwRecordDataList) {
                            float vac = vgwRecordDataModel.getVacuum();
                            if (vac < 65535) {
                                float newVac;
                                // Type 96 converts with getVacuumByChangeUnit2 and type 3 with
                                // getVacuumByChangeUnit. Both then share the VGW builder.
                                if (recordInfo.getDeviceType() == 96) {
                                    newVac = PressureChangeUnitUtil.getVacuumByChangeUnit2(vac, vgwRecordDataModel.getVacuumUnit(), unit);
                                } else {
                                    newVac = PressureChangeUnitUtil.getVacuumByChangeUnit(vac, vgwRecordDataModel.getVacuumUnit(), unit);
                                }
                                vgwRecordDataModel.setVacuum(newVac);
                            }

                            vgwRecordDataModel.setVacuumUnit(unit);

                        }
                    }

                    ChartUtil.setVgwChartView(mInstance, chart_pressure, vgwRecordDataList);
                    allLinePressData = generateVGWVacuumDataLine(vgwRecordDataList);

                } else if (recordInfo.getDeviceType() == 4) {
                    pgwRecordDataList.clear();
                    pgwRecordDataList = pgwRecordDataDao.query("recordInfoId", recordInfo.getId());
                    if (pgwRecordDataList.size() > 1) {
                        String unit = pgwRecordDataList.get(pgwRecordDataList.size() - 1).getPressureUnit();
                        String unit2 = pgwRecordDataList.get(pgwRecordDataList.size() - 1).getTemperUnit();
                        for (PGWRecordDataModel pgwRecordDataModel : pgwRecordDataList) {
                            float tv1 = pgwRecordDataModel.getPressure();
                            if (tv1 < 65535) {
                                float newTv1;

                                // Pressure is first converted to the target unit. The result, with
                                // that unit, is passed through getPGWPressureFloat before being
                                // stored; values of 65535 and above are skipped.
                                newTv1 = PressureChangeUnitUtil.getPGWPressureFloat(PressureChangeUnitUtil.getPressureByChangeUnit(tv1,
                                        pgwRecordDataModel.
                                                getPressureUnit(), unit), unit);

                                pgwRecordDataModel.setPressure(newTv1);
                            }

                            pgwRecordDataModel.setPressureUnit(unit);

                            float tv2 = pgwRecordDataModel.getTemperature();
                            // Temperatures strictly between -9999 and 9999 are converted. Values
                            // outside keep their stored value, and the builder draws anything
                            // beyond ±999.9 at 140 or 60.
                            if (tv2 < 9999 && tv2 > -9999) {
                                float newTv2;
                                newTv2 = TempUnitUtil.getTempValue(mInstance, tv2, pgwRecordDataModel.
                                        getTemperUnit(), unit2);
                                pgwRecordDataModel.setTemperature(newTv2);
                            }

                            pgwRecordDataModel.setTemperUnit(unit2);
                        }
                    }

                    ChartUtil.setPgwChartView(mInstance, chart_pressure, pgwRecordDataList);
                    allLinePressData = generatePGWPressureDataLine(pgwRecordDataList);

                    // The temperature chart is built only for the two listed device type strings.
                    // handleCallBack repeats the same test to decide whether to show it.
                    if (recordInfo.getDeviceTypeStr().equals("PT-500") || recordInfo.getDeviceTypeStr().equals("PT-800")) {
                        ChartUtil.setPgwChartView(mInstance, chart_temperature, pgwRecordDataList);
                        allLineTemperData = generatePGWTemperDataLine(pgwRecordDataList);
                    }


                } else if (recordInfo.getDeviceType() == 5) {
                    // ICT rows for type 5 are charted with no unit alignment, and both probes go
                    // to chart_pressure.
                    ictRecordDataList.clear();
                    ictRecordDataList = ictRecordDataDao.query("recordInfoId", recordInfo.getId());
                    ChartUtil.setIctChartView(mInstance, chart_pressure, ictRecordDataList);
                    allLinePressData = generateICTTemperDataLine(ictRecordDataList);

                } else if (recordInfo.getDeviceType() == 9) {
                    // Type 9 loads and charts ICT rows exactly as type 5 does; only the export
                    // builders differ.
                    ictRecordDataList.clear();
                    ictRecordDataList = ictRecordDataDao.query("recordInfoId", recordInfo.getId());
                    ChartUtil.setIctChartView(mInstance, chart_pressure, ictRecordDataList);
                    allLinePressData = generateICTTemperDataLine(ictRecordDataList);

                } else if (recordInfo.getDeviceType() == 6) {
                    // ILD rows are charted as loaded, with no unit alignment and only
                    // chart_pressure filled.
                    ildRecordDataList.clear();
                    ildRecordDataList = ildRecordDataDao.query("recordInfoId", recordInfo.getId());
                    ChartUtil.setIldChartView(mInstance, chart_pressure, ildRecordDataList);
                    allLinePressData = generateILDLeakageDataLine(ildRecordDataList);

                } else if (recordInfo.getDeviceType() == 7) {
                    // DMG rows for type 7 fill only chart_pressure, and handleCallBack hides the
                    // temperature chart.
                    dmgRecordDataList.clear();
                    dmgRecordDataList = dmgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    ChartUtil.setDmgChartView(mInstance, chart_pressure, dmgRecordDataList);
                    allLinePressData = generateDMGPressAllDataLine(dmgRecordDataList);

                } else if (recordInfo.getDeviceType() == 8) {
                    // All four EMG series are built on every load. handleCallBack chooses which to
                    // show from dataType.
                    emgRecordDataList.clear();
                    emgRecordDataList = emgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    ChartUtil.setEmgChartView(mInstance, chart_pressure, emgRecordDataList);
                    allLinePressData = generateEMGPressAllDataLine(emgRecordDataList);

                    ChartUtil.setEmgChartView(mInstance, chart_temperature, emgRecordDataList);
                    allLineTemperData = generateEMGTemperAllDataLine(emgRecordDataList);

                    ChartUtil.setEmgChartView(mInstance, chart_vacuum, emgRecordDataList);
                    allLineVacuumData = generateEMGVacuumDataLine(emgRecordDataList);

                    ChartUtil.setEmgChartView(mInstance, chart_weight, emgRecordDataList);
                    allLineWeightData = generateEMGWeightDataLine(emgRecordDataList);

                } else if (recordInfo.getDeviceType() == 10) {
                    // For type 10 the ICT list is always emptied. Rows are queried only when the
                    // MAC string has no comma; otherwise allLinePressData keeps its earlier value.
                    ictRecordDataList.clear();
                    if (!recordInfo.getMac().contains(",")) {
                        ictRecordDataList = ictRecordDataDao.query("recordInfoId", recordInfo.getId());
                        ChartUtil.setIctChartView(mInstance, chart_pressure, ictRecordDataList);
                        allLinePressData = generateICTTemperDataLine(ictRecordDataList);
                    }
                } else if (recordInfo.getDeviceType() == 12) {
                    // Type 12 builds DMG pressure and temperature, and handleCallBack treats it
                    // like type 0 by showing both charts.
                    dmgRecordDataList.clear();
                    dmgRecordDataList = dmgRecordDataDao.query("recordInfoId", recordInfo.getId());
                    ChartUtil.setDmgChartView(mInstance, chart_pressure, dmgRecordDataList);
                    allLinePressData = generateDMGPressAllDataLine(dmgRecordDataList);

                    ChartUtil.setDmgChartView(mInstance, chart_temperature, dmgRecordDataList);
                    allLineTemperData = generateDMGTemperAllDataLine(dmgRecordDataList);

                } else if (recordInfo.getDeviceType() == 14) {
                    iptRecordDataList.clear();
                    iptRecordDataList = iptRecordDataDao.query("recordInfoId", recordInfo.getId());
                    // The last argument to setIptChartView differs between the charts: 1 for the
                    // temperature-and-humidity chart and 2 for the probe chart.
                    ChartUtil.setIptChartView(mInstance, chart_pressure, iptRecordDataList, 1);
                    allLinePressData = generateIPTTHDataLine(iptRecordDataList);

                    ChartUtil.setIptChartView(mInstance, chart_temperature, iptRecordDataList, 2);
                    // The probe chart has no series on the right axis, so that axis is turned off.
                    // chart_pressure keeps its right axis for the humidity series.
                    chart_temperature.getAxisRight().setEnabled(false);
                    allLineTemperData = generateIPTTemperDataLine(iptRecordDataList);
                }

                mHandler.sendEmptyMessage(GET_DATA_OK);

            } catch (SQLException e) {
                // A query failure prints the trace and skips GET_DATA_OK, so handleCallBack never
                // dismisses the loading dialog for this load.
                e.printStackTrace();
            }
        }


    }


    /**
     * Must run after ButterKnife.bind and after recordInfo is read. It sets the toolbar, creates
     * the shared wait dialog and every DAO and empty list, and only then calls initData, whose
     * loader calls clear() on those lists and relies on the dialog.
     */
    public void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.chart), true, tv_title);
        // A granularity of 0.1 keeps the temperature axis from labelling steps finer than a tenth
        // of a unit.
        chart_temperature.getAxisLeft().setGranularity(0.1f);
        waitDialog = new ProgressDialog(mInstance);
        // Each BaseDaoImpl is built with this activity and the model class it reads.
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

        iptRecordDataDao = new BaseDaoImpl<>(this, IPTRecordDataModel.class);
        iptRecordDataList = new ArrayList<>();

        initData();
    }


    /**
     * Receives the four what codes posted by the worker threads. Any other code falls through the
     * switch without effect.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case EXPORT_EXCEL_OK: {
                // isShowing is checked first, so a dialog that is already closed is not dismissed
                // again.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();

                Map<String, Object> map = new HashMap<>();
                // Success opens ReportsActivity with selectTopIndex 1, and selectContentIndex 0
                // for the .xls result or 1 for the PDF result.
                map.put("selectTopIndex", 1);
                map.put("selectContentIndex", 0);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, map);


            }
            break;
            // Failure closes the dialog and shows a toast without navigating, so the user stays on
            // the charts.
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_PDF_OK: {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();

                Map<String, Object> map = new HashMap<>();
                map.put("selectTopIndex", 1);
                map.put("selectContentIndex", 1);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, map);


            }
            break;

            case GET_DATA_OK:
                // No null check is made here: initToolBar creates waitDialog before the loader is
                // started.
                waitDialog.dismiss();
                // Each branch must show exactly the charts GetRecordDataListThread filled for that
                // type. A chart without built data keeps a null LineData.
                if (recordInfo.getDeviceType() == 0 || recordInfo.getDeviceType() == 12) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    ChartUtil.setUpChartData(chart_temperature, allLineTemperData);
                } else if (recordInfo.getDeviceType() == 1) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    ChartUtil.setUpChartData(chart_temperature, allLineTemperData);
                } else if (recordInfo.getDeviceType() == 13) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    ChartUtil.setUpChartData(chart_temperature, allLineTemperData);
                } else if (recordInfo.getDeviceType() == 2) {
                    // Single-series types hide chart_temperature, whose data field was never built
                    // for them.
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    chart_temperature.setVisibility(View.GONE);
                } else if (recordInfo.getDeviceType() == 3 || recordInfo.getDeviceType() == 96) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    chart_temperature.setVisibility(View.GONE);
                } else if (recordInfo.getDeviceType() == 4) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    if (recordInfo.getDeviceTypeStr().equals("PT-500") || recordInfo.getDeviceTypeStr().equals("PT-800")) {
                        chart_temperature.setVisibility(View.VISIBLE);
                        ChartUtil.setUpChartData(chart_temperature, allLineTemperData);
                    } else {
                        chart_temperature.setVisibility(View.GONE);
                    }

                } else if (recordInfo.getDeviceType() == 5 || recordInfo.getDeviceType() == 9) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    chart_temperature.setVisibility(View.GONE);
                } else if (recordInfo.getDeviceType() == 6) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    chart_temperature.setVisibility(View.GONE);
                } else if (recordInfo.getDeviceType() == 7) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    chart_temperature.setVisibility(View.GONE);
                } else if (recordInfo.getDeviceType() == 8) {
                    // dataType 0 shows pressure and temperature, 1 only vacuum, 2 pressure,
                    // temperature and weight, and any other value, for example 5, all four. Vacuum
                    // and weight are made visible explicitly wherever they are used.
                    if (dataType == 0) {
                        ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                        ChartUtil.setUpChartData(chart_temperature, allLineTemperData);
                        chart_vacuum.setVisibility(View.GONE);
                        chart_weight.setVisibility(View.GONE);
                    } else if (dataType == 1) {
                        chart_vacuum.setVisibility(View.VISIBLE);
                        ChartUtil.setUpChartData(chart_vacuum, allLineVacuumData);
                        chart_pressure.setVisibility(View.GONE);
                        chart_temperature.setVisibility(View.GONE);
                        chart_weight.setVisibility(View.GONE);
                    } else if (dataType == 2) {
                        chart_weight.setVisibility(View.VISIBLE);
                        ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                        ChartUtil.setUpChartData(chart_temperature, allLineTemperData);
                        ChartUtil.setUpChartData(chart_weight, allLineWeightData);
                        chart_vacuum.setVisibility(View.GONE);
                    } else {
                        chart_vacuum.setVisibility(View.VISIBLE);
                        chart_weight.setVisibility(View.VISIBLE);
                        ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                        ChartUtil.setUpChartData(chart_temperature, allLineTemperData);
                        ChartUtil.setUpChartData(chart_vacuum, allLineVacuumData);
                        ChartUtil.setUpChartData(chart_weight, allLineWeightData);
                    }
                } else if (recordInfo.getDeviceType() == 10) {
                    // A type 10 record with a comma in its MAC gets no chart data here; only the
                    // dialog is closed.
                    if (!recordInfo.getMac().contains(",")) {
                        ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                        chart_temperature.setVisibility(View.GONE);
                    }
                } else if (recordInfo.getDeviceType() == 14) {
                    ChartUtil.setUpChartData(chart_pressure, allLinePressData);
                    ChartUtil.setUpChartData(chart_temperature, allLineTemperData);

                }

                break;
        }
    }

    /**
     * The layout is set and the views bound before the Intent is read, so initToolBar, called
     * last, finds every view bound and recordInfo set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_graph);
        ButterKnife.bind(this);


        Intent intent = getIntent();

        // recordInfo is required: every later stage calls methods on it directly.
        recordInfo = (RecordInfoModel) intent.getSerializableExtra("recordInfo");
        // getExtras() is used directly, so the Intent must carry extras, and recordInfo is one of
        // them.
        if (intent.getExtras().containsKey("jobInfo")) {
            jobInfo = (JobsModel) intent.getSerializableExtra("jobInfo");
        }
        // Without the extra, dataType keeps its field default of 0.
        if (intent.getExtras().containsKey("dataType")) {
            dataType = intent.getIntExtra("dataType", 0);
        }
        initToolBar();
    }


    /**
     * Fills the header from jobInfo and recordInfo and attaches the export listener, then shows
     * the loading dialog and starts GetRecordDataListThread. The dialog is shown before the thread
     * starts, so the GET_DATA_OK dismissal always has a shown dialog to close.
     */
    private void initData() {
        if (jobInfo == null) {
            ll_job_name.setVisibility(View.GONE);

        } else {
            tv_job_name.setText(jobInfo.getJobName());

            ll_job_name.setVisibility(View.VISIBLE);
        }

        // The start and end strings from recordInfo are reformatted by DateUtils.getNewFormatTime
        // with the given pattern, using mInstance as context.
        String startDateStr = recordInfo.getStartTime();
        String formatStartDate = DateUtils.getNewFormatTime(mInstance, startDateStr,
                "MM/dd/yyy HH:mm:ss");
        tv_start_time.setText(formatStartDate);


        String endDateStr = recordInfo.getEndTime();
        String formatEndDate = DateUtils.getNewFormatTime(mInstance, endDateStr,
                "MM/dd/yyy HH:mm:ss");
        tv_end_time.setText(formatEndDate);


        btn_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        });

        // The shared dialog gets the loading message here; a PDF export in export() later
        // overwrites it with the export message.
        waitDialog.setMessage(getString(R.string.dialog_msg_load_data));
        waitDialog.show();
        new GetRecordDataListThread().start();

    }

}
