/*
 * Runs the live screen for one Bluetooth LE vacuum gauge, identified by the "mac" intent extra. It
 * requests the device status, decodes each notification packet into vacuum, ambient and
 * water-temperature readings, and shows them on a dial and on two rolling charts. Bluetooth
 * callbacks, timer tasks and worker threads post Message codes to mHandler, and handleCallBack
 * switches on those codes, with parseFromBytes doing the packet decoding; fields such as
 * currentVacuum, vacuumUnit and temperUnit are written from packets and read by the chart, record
 * and leak-test timers. Three ScheduledFuture handles drive the chart refresh, local recording and
 * the timed leak test, and all three are cancelled on disconnect and in onDestroy. Settings
 * dialogs send command frames built with the current deviceTypeByte, and the device's replies come
 * back through the same parser, which also runs the record download and the firmware-update
 * handshake.
 */
package com.priteren.ai.hvacr.home.svg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvanix.dashboardview.view.DashboardViewStatic;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.LMGDeviceUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.SVGDeviceUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VacuumUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.widget.TimePickerDialog;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.priteren.common_module.widget.MyChronometer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

public class SVGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener,
        OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Message codes posted to mHandler and switched on in handleCallBack; DEVICE_CONNECTED starts
     * the chart timer and DEVICE_DISCONNECTED cancels all timers and closes the screen.
     */
    private static final int DEVICE_CONNECTED = 0xC9; //设备连接成功
    private static final int DEVICE_DISCONNECTED = 0xCA;//设备连接失败或断开
    private static final int DEVICE_SERVICES_DISCOVERED = 0xCB;//连接服务已发现
    /**
     * DEVICE_RECEIVE_DATA carries the sender address in obj and the raw packet in a Bundle under
     * MSG_EXTRA_RECEIVE_DATA.
     */
    private static final int DEVICE_RECEIVE_DATA = 0xCC;//接收数据
    /**
     * Posted by the trend timer; each one appends one point to each of the two charts.
     */
    private static final int DEVICE_CHART_DATA = 0xCD;//图表数据
    /**
     * DEVICE_RECORD_DATA and TEST_RECORD_DATA each snapshot the current readings into a sample
     * list, the first only while recordFlag is set.
     */
    private static final int DEVICE_RECORD_DATA = 0xCE;//记录数据
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    private static final int DEVICE_CHANGE_MODE_DATA = 0xCF;//设备更改采样模式
    private static final int TEST_RECORD_DATA = 0xD0;//测试数据
    /**
     * Posted by the firmware download thread: DOWNLOAD_PROGRESS carries an int percent in obj and
     * DOWNLOAD_SUCCESS carries the written File.
     */
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;
    /**
     * Posted by the two save threads once the DAO save ends, so handleCallBack can dismiss the
     * wait dialog and show the outcome.
     */
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    /**
     * Bytes per stored record in a 0x05 data reply, sliced in parseFromBytes as four bytes of
     * time, four of vacuum, two of water temperature and two of ambient temperature.
     */
    private static int oneDataLength = 12;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.tv_vacuum_unit)
    public TextView tv_vacuum_unit;
    @BindView(R.id.tv_vacuum_unit_2)
    public TextView tv_vacuum_unit_2;
    @BindView(R.id.tv_chart_type)
    public TextView tv_chart_type;
    /**
     * Dial whose percent is the current vacuum as a share of the maximum set by setVacuumRange;
     * limit1 and limit2 mark the evacuation and decay targets.
     */
    @BindView(R.id.dbv_vacuum)
    public DashboardViewStatic dbv_vacuum;
    /**
     * tv_vacuum and tv_vacuum_2 always receive the same text, as do the two unit labels, which
     * both open the unit picker.
     */
    @BindView(R.id.tv_vacuum)
    public TextView tv_vacuum;
    @BindView(R.id.tv_vacuum_2)
    public TextView tv_vacuum_2;
    @BindView(R.id.tv_atm_title)
    public TextView tv_atm_title;
    @BindView(R.id.tv_rate)
    public TextView tv_rate;
    @BindView(R.id.ll_evacuation_target)
    public LinearLayout ll_evacuation_target;
    @BindView(R.id.tv_evacuation_target)
    public TextView tv_evacuation_target;
    @BindView(R.id.ll_decay_target)
    public LinearLayout ll_decay_target;
    @BindView(R.id.tv_decay_target)
    public TextView tv_decay_target;
    /**
     * Visible only while a timed leak test runs; many handlers check this visibility, rather than
     * a separate flag, to block actions during a test.
     */
    @BindView(R.id.ll_test)
    public LinearLayout ll_test;
    /**
     * Pattern used for the duration chosen in the time picker and for parsing its preset "00:00".
     */
    private final String DEFAULT_SHOWN_TIME_PATTERN = "HH:mm";
    /**
     * One-shot flag: the first packet received triggers the clock sync and the type and version
     * query, then it is cleared.
     */
    private boolean haveData = true;
    /**
     * Two-byte device type, copied from bytes 3 and 4 of every received packet and embedded in
     * every outgoing command frame; onCreate seeds it from the deviceType extra.
     */
    private byte[] deviceTypeByte = new byte[2];
    /**
     * Status fields unpacked from bytes 15 and 16 of each 0x03 packet; record state values 1, 2
     * and 4 choose the icon and text in the settings sheet.
     */
    private int deviceRecordState = 0;//设备记录状态
    private int deviceRecordInterval = 0;//设备记录间隔
    private int displayMode = 0;//设备显示模式
    private int battery = 0;//设备电池信息
    /**
     * True while the app records samples locally; it gates DEVICE_RECORD_DATA and makes back
     * navigation ask for confirmation.
     */
    private boolean recordFlag = false;//记录按钮状态
    /**
     * Pool shared by the three scheduled tasks; onDestroy shuts it down and sets it to null, which
     * is why each cancel first checks it for null.
     */
    private ScheduledExecutorService executorService;
    /**
     * Handle of the chart timer started on DEVICE_CONNECTED.
     */
    private ScheduledFuture<?> checkerHandle;
    /**
     * 4294967295f is the value parseFromBytes stores when the raw vacuum is out of range, and
     * every reader of currentVacuum treats it as no reading; currentTamb and currentTh2o use 999.9
     * the same way.
     */
    private float currentVacuum = 4294967295f;
    private float currentTamb = 999.9f;
    private float currentTh2o = 999.9f;
    /**
     * Targets are held in the unit named by lastVacuumUnit; the input dialogs keep the evacuation
     * target below the decay target.
     */
    private float evacuationTarget = 0;
    private float decayTarget = 0;
    /**
     * Samples from the local record timer; a new list is assigned on each start, so a save thread
     * still running keeps its own batch.
     */
    private List<MiniSVGRecordDataModel> svgRecordDataList = new ArrayList<>();
    /**
     * Samples taken during a leak test; cleared when a test starts or is stopped by hand, and
     * serialised into the report on export.
     */
    private List<MiniSVGRecordDataModel> svgRecordDataTestList = new ArrayList<>();
    private String vacuumUnit;
    /**
     * Unit the stored targets are expressed in, persisted as "preference_last_vacuum_unit"; when
     * the device reports a different unit, the targets are converted from this one.
     */
    private String lastVacuumUnit;
    private String temperUnit;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    public TimePickerDialog mTimePickerDialog;
    /**
     * Leak-test length in milliseconds: the countdown base is now plus this value, and the report
     * divides it by 60000 to give minutes.
     */
    private long testDuration;
    private String testStartTime;
    /**
     * Handle of the leak-test sampling timer.
     */
    private ScheduledFuture<?> checkerHandle3;
    @BindView(R.id.c_duration)
    public MyChronometer c_duration;
    @BindView(R.id.c_duration_leak)
    public MyChronometer c_duration_leak;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.fl_dashboard)
    public FrameLayout fl_dashboard;
    @BindView(R.id.iv_state)
    public ImageView iv_state;
    @BindView(R.id.tv_dif)
    public TextView tv_dif;
    @BindView(R.id.tv_tamb)
    public TextView tv_tamb;
    @BindView(R.id.tv_th2o)
    public TextView tv_th2o;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    /**
     * Wrap lc_vacuum and lc_temp; parseFromBytes clears both charts and builds new managers
     * whenever the vacuum or temperature unit changes.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;
    @BindView(R.id.lc_vacuum)
    public LineChart lc_vacuum;
    @BindView(R.id.iv_pass)
    public ImageView iv_pass;
    @BindView(R.id.iv_test)
    public ImageView iv_test;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    private Dialog deviceDetailDialog;
    private Dialog calibrationDialog;
    /**
     * Views inside the device-detail and settings sheets, kept so later packets can refresh them
     * while a sheet is open; they stay null until a sheet is first built.
     */
    private TextView tv_device_guid;
    private ImageView iv_record_status;
    private TextView tv_record_status;
    private String deviceName;
    private String deviceInfo;
    private String deviceSN;
    private String mac;
    /**
     * Seconds between samples of the record and test timers, and between chart refreshes, read
     * from preferences in onCreate.
     */
    private long recordPeriod;
    private long trendPeriod;
    private ProgressDialog waitDialog;
    /**
     * Alarm switches from preferences: vibrate and ring when the evacuation target is reached or a
     * leak test ends.
     */
    private boolean alarmVibrator;
    private boolean alarmMediaPlayer;
    private MediaPlayer mMediaPlayer;
    private Dialog checkDialog;
    private String testEndTime;
    /**
     * Handle of the local record timer.
     */
    private ScheduledFuture<?> checkerHandle2;
    /**
     * Progress dialog of the device record download; whether it exists and is showing decides
     * whether 0x05 data replies are parsed.
     */
    private MaterialDialog readingDataDialog;
    /**
     * Record count reported by the device in a 0x05 or 0x1D reply.
     */
    private int recordCount = 0;
    /**
     * Makes the record-full tip show once per screen instance.
     */
    private boolean showFullFlag = false;
    /**
     * Firmware image read back after the download; the 0x08 handshake slices it into packets.
     */
    private byte[] updatePackage = null;
    private ProgressDialog mProgressDialog;
    private MaterialDialog tipDialog;
    /**
     * Packet size taken from the device's first 0x08 request; later packet offsets are computed
     * from it.
     */
    private int onePackageLength;
    private int deviceType;
    /**
     * Type code sent to the update server; replaced by the value in the device's 0x1A reply.
     */
    private int deviceTypeCode = 61441;//设备编号
    /**
     * Firmware version parsed from the 0x1A reply; -1 until then, and the update row refuses to
     * start while it is negative.
     */
    private int versionCode = -1;
    /**
     * DAO for sample rows; each saved sample carries the id of the RecordInfoModel row of its
     * batch.
     */
    private BaseDao<MiniSVGRecordDataModel, Integer> svgRecordDataDao;
    /**
     * Records read from the device memory, filled by 0x05 replies and emptied after a successful
     * save or a cancel.
     */
    private List<MiniSVGRecordDataModel> deviceRecordDataList = new ArrayList<>();
    /**
     * True when the update was started from the settings sheet, which adds a confirmation before
     * the firmware length is sent.
     */
    private boolean updateFromSet = false;
    /**
     * Cleared once the user confirms the evacuation-complete dialog, so that dialog is not shown
     * again on this screen.
     */
    private boolean showDialogFlag = true;
    /**
     * Set when an out-of-range vacuum is read and cleared when the units change.
     */
    private boolean upLimit = false;
    private TextView tv_temper;
    private TextView tv_ad;
    private TextView tv_calibration;
    private TextView tv_next;
    /**
     * Calibration step: 1 to 5 while calibrating, then 0x79 after the last step is confirmed.
     */
    private int calibrationIndex = 1;

    /**
     * Asks the update server whether a package exists for deviceTypeCode and versionCode; an HTTP
     * 200 is treated as a new version, and the user must confirm before getUpdatePackageInfo
     * downloads it. Failures and errors are ignored without a message.
     */
    private void checkVersion() {
        // paramsMap is shared with getUpdatePackageInfo, so it is cleared before being refilled.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap,
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onSuccess(Response response, String responseObj) {
                        if (response.code() == 200) {
                            new MaterialDialog.Builder(mInstance).title(R.string.ota_update).content(R.string.check_new_version).positiveText(R.string.label_sure)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            // Marks the update as started from this prompt, so a
                                            // successful download sends the firmware length at
                                            // once, with no second confirmation.
                                            updateFromSet = false;
                                            getUpdatePackageInfo();
                                        }
                                    }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).cancelable(false).show();
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }

    /**
     * Hides the soft keyboard using the window's decor view token; the manager may be null.
     */
    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Parses with a fresh SimpleDateFormat and returns null if parsing fails; ("00:00", "HH:mm")
     * gives midnight of the epoch day in the default time zone.
     */
    private Date getDateByPattern(String date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.parse(date);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return null;
    }

    /**
     * Formats with a fresh SimpleDateFormat and returns null if formatting throws, for instance on
     * a null date.
     */
    private String getDateStrByPattern(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return null;
    }

    /**
     * Reads a fixed-name image from the app's external files "Update" folder, or returns null when
     * that file does not exist.
     */
    private byte[] getUpdatePackage() {
        String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/xxx.bin";
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return TransUtil.readFileBytes(path);
    }

    /**
     * Downloads the firmware for deviceTypeCode and versionCode into "<external
     * files>/Update/<type>_<version>.bin"; type 5 and version 12 give "5_12.bin". The body is
     * streamed on a new thread, and progress, success or failure is posted as a DOWNLOAD_*
     * message.
     */
    private void getUpdatePackageInfo() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File parentFile = new File(path);
        // Creates the folder on first use so FileOutputStream can open the file inside it.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        File file = new File(parentFile, fileName);
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap,
                new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onSuccess(Response response, String responseObj) {
                        if (response.code() == 200) {
                            // Dismissed again by the DOWNLOAD_SUCCESS or DOWNLOAD_ERROR branch of
                            // handleCallBack.
                            mProgressDialog.show();
                            // Streams the body on its own thread in 2048-byte chunks, posting a
                            // progress message after each chunk.
                            new Thread() {
                                @Override
                                public void run() {
                                    InputStream is = null;
                                    byte[] buf = new byte[2048];
                                    int len = 0;
                                    FileOutputStream fos = null;
                                    try {
                                        is = response.body().byteStream();
                                        long total = 0;
                                        long sumL = response.body().contentLength();
                                        fos = new FileOutputStream(file);
                                        while ((len = is.read(buf)) != -1) {
                                            fos.write(buf, 0, len);
                                            total += len;
                                            Message message = new Message();
                                            message.what = DOWNLOAD_PROGRESS;
                                            // Percent of bytes written so far: 1024 of 4096 bytes
                                            // gives (int)(0.25 × 100) = 25.
                                            message.obj = (int) ((total * 1.0f / sumL) * 100);
                                            mHandler.sendMessage(message);
                                        }
                                        fos.flush();
                                        // The success message carries the file so the handler can
                                        // read it back into updatePackage.
                                        Message message = new Message();
                                        message.obj = file;
                                        message.what = DOWNLOAD_SUCCESS;
                                        mHandler.sendMessage(message);
                                    } catch (Exception e) {
                                        Message message = new Message();
                                        message.what = DOWNLOAD_ERROR;
                                        mHandler.sendMessage(message);
                                    } finally {
                                        try {
                                            if (is != null) is.close();
                                        } catch (IOException e) {
                                        }
                                        try {
                                            if (fos != null) fos.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                            }.start();
                        } else {
                            // Any answer other than 200 is treated as already having the latest
                            // version.
                            ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                        }
                    }

                    // A network failure reuses DOWNLOAD_ERROR, whose branch dismisses the progress
                    // dialog only if it is showing.
                    @Override
                    public void onFailure(Request request, Exception e) {
                        Message message = new Message();
                        message.what = DOWNLOAD_ERROR;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_failed_access_server));
                    }
                });
    }

    /**
     * Wires the click listeners, reads initial targets from the layout labels, sets up both
     * chronometer formatters, the timer pool and the two chart managers. It must run after
     * ButterKnife.bind because it uses the bound views; onCreate later overrides the targets with
     * stored values.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_vacuum_unit.setOnClickListener(this);
        tv_vacuum_unit_2.setOnClickListener(this);
        ll_evacuation_target.setOnClickListener(this);
        ll_decay_target.setOnClickListener(this);
        iv_test.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        // Parses the label text, so the layout must hold a number there or parseFloat throws.
        evacuationTarget = Float.parseFloat(tv_evacuation_target.getText().toString());
        decayTarget = Float.parseFloat(tv_decay_target.getText().toString());
        // Countdown: remaining = base - now, formatted as HH:mm:ss in UTC, so 90000 ms reads
        // 00:01:30. At zero the clock stops, and the pass dialog appears only if vacuum is still
        // below the decay target; a failure during the countdown is raised from parseFromBytes.
        c_duration_leak.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(MyChronometer chronometer) {
                long time = chronometer.getBase() - System.currentTimeMillis();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String hms = formatter.format(date);
                c_duration_leak.setText(hms);
                if (hms.equals("00:00:00")) {
                    c_duration_leak.stop();
                    if (currentVacuum < decayTarget) {
                        iv_pass.setVisibility(View.VISIBLE);
                        showDialog(true, getString(R.string.msg_check_pass));
                    }
                }
            }
        });
        // Elapsed time since recording started, formatted the same way: 3723000 ms shows 01:02:03.
        c_duration.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(MyChronometer chronometer) {
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String hms = formatter.format(date);
                c_duration.setText(hms);
            }
        });
        // Pool for the chart, record and test timers; each scheduled task only posts a message.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_vacuum, "Vacuum", Color.argb(255, 255, 102, 0), true);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, "Temper", Color.argb(255, 0, 121, 255));
        lc_vacuum.getLegend().setEnabled(false);
        // Vacuum axis starts at zero; temperature axis labels step by at least 0.1.
        lc_vacuum.getAxisLeft().setAxisMinimum(0f);
        lc_temp.getLegend().setEnabled(false);
        lc_temp.getAxisLeft().setGranularity(0.1f);
    }

    /**
     * Plays the bundled alarm sound on the ring stream, looping until stopRing; a setup error is
     * printed and no sound plays.
     */
    private void playRing() {
        try {
            String appUri = "android.resource://" + this.getPackageName() + "/" + R.raw.alarm_sounds;
            Uri notificationUri = Uri.parse(appUri);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, notificationUri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a frame to the write characteristic of the primary service for the given address and
     * returns the result of SmartBluetoothManager.write; the rename path uses it to decide
     * success.
     */
    private boolean sendData(String mac, byte[] data) {
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }

    /**
     * Sets the dial maximum for the current unit so the percent computed in parseFromBytes scales
     * against it; "Torr" sets 19, so 9.5 Torr draws 50%. An unlisted unit keeps the previous
     * maximum.
     */
    private void setVacuumRange() {
        switch (vacuumUnit) {
            case "micron":
            case "mTorr":
                dbv_vacuum.setMaxNum(19000f);
                break;
            case "mbar":
                dbv_vacuum.setMaxNum(25.33125f);
                break;
            case "Pa":
                dbv_vacuum.setMaxNum(2533.125f);
                break;
            case "Torr":
                dbv_vacuum.setMaxNum(19f);
                break;
            case "psia":
                dbv_vacuum.setMaxNum(0.36739874f);
                break;
            case "kPa":
                dbv_vacuum.setMaxNum(2.533125f);
                break;
            case "inHg":
                dbv_vacuum.setMaxNum(0.7480315f);
                break;
        }
    }

    /**
     * Builds the centred calibration dialog; its button advances calibrationIndex from 1 to 5 and
     * then sends 0x79, each time as command 0x41. The device's 0x41 replies update the labels and
     * the button in parseFromBytes, and the caller sends the first step after this returns.
     */
    private void showCalibration() {
        calibrationDialog = new Dialog(this, R.style.BottomDialog);
        View calibrationView = LayoutInflater.from(this).inflate(R.layout.dialog_device_calibration, null);
        tv_calibration = calibrationView.findViewById(R.id.tv_calibration);
        tv_ad = calibrationView.findViewById(R.id.tv_ad);
        tv_temper = calibrationView.findViewById(R.id.tv_temper);
        tv_next = calibrationView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calibrationIndex != 5) {
                    calibrationIndex++;
                    byte[] data = new byte[]{TransUtil.intToByte(calibrationIndex)};
                    byte[] sendData = SVGDeviceUtil.generateBleData(0x41, deviceTypeByte, data);
                    sendData(mac, sendData);
                } else {
                    calibrationIndex = 0x79;
                    byte[] data = new byte[]{TransUtil.intToByte(calibrationIndex)};
                    byte[] sendData = SVGDeviceUtil.generateBleData(0x41, deviceTypeByte, data);
                    sendData(mac, sendData);
                }
            }
        });
        calibrationDialog.setContentView(calibrationView);
        ViewGroup.LayoutParams layoutParams = calibrationView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        calibrationView.setLayoutParams(layoutParams);
        Window deviceDetailDialogWindow = calibrationDialog.getWindow();
        deviceDetailDialogWindow.setGravity(Gravity.CENTER);
        deviceDetailDialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        calibrationDialog.show();
    }

    /**
     * Bottom sheet with type, serial, address and name plus a rename box; the serial label is kept
     * in tv_device_guid so a later 0x06 reply can fill it in.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View deviceDetailView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_new, null);
        ImageView iv_device_logo = deviceDetailView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type = deviceDetailView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        tv_device_guid = deviceDetailView.findViewById(R.id.tv_device_guid);
        if (!TextUtils.isEmpty(deviceSN)) {
            tv_device_guid.setText(deviceSN);
        }
        TextView tv_device_mac = deviceDetailView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);
        TextView tv_device_name = deviceDetailView.findViewById(R.id.tv_device_name);
        // One advertised name is shown under a fixed display label instead of the raw name.
        if (deviceName.equals("VGW-mini")) {
            tv_device_name.setText("be cool V1 smart");
        } else {
            tv_device_name.setText(deviceName);
        }
        final EditText et_device_name = deviceDetailView.findViewById(R.id.et_device_name);
        TextView tv_save = deviceDetailView.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename rules: the trimmed text must be non-empty, free of emoji and at most 30
                // by BLEDataParse.getTextLength; an unchanged name just closes the sheet.
                String strName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(strName)) {
                    if (!ContainsEmojiEditText.containsEmoji(strName)) {
                        if (!deviceName.equals(strName)) {
                            if (BLEDataParse.getTextLength(strName.trim()) > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                // deviceName is updated before sending; only a successful write
                                // updates the label, stores the preferences, hides the keyboard
                                // and closes the sheet.
                                deviceName = strName;
                                byte[] cmd = BLEDataParse.getSendName(deviceName);
                                boolean success = sendData(mac, cmd);
                                if (success) {
                                    Toast.makeText(mInstance, R.string.toast_edit_success, Toast.LENGTH_SHORT).show();
                                    tv_device_name.setText(deviceName);
                                    // Stores a rename flag together with the device address and
                                    // the new name in preferences.
                                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                                    closeKeyboard();
                                    deviceDetailDialog.dismiss();
                                }
                            }
                        } else {
                            deviceDetailDialog.dismiss();

                        }
                    } else {
                        Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                }
            }
        });
        deviceDetailDialog.setContentView(deviceDetailView);
        ViewGroup.LayoutParams layoutParams = deviceDetailView.getLayoutParams();
        // Sheet spans the full screen width and is anchored to the bottom.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        deviceDetailView.setLayoutParams(layoutParams);
        Window deviceDetailDialogWindow = deviceDetailDialog.getWindow();
        deviceDetailDialogWindow.setGravity(Gravity.BOTTOM);
        deviceDetailDialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * Builds the settings bottom sheet; each row closes the sheet and opens a picker or
     * confirmation that sends one command frame. Replies are handled in parseFromBytes: 0x0A and
     * 0x1E show a success or failure toast, 0x1D reports a remaining duration, and 0x05 drives the
     * record download.
     */
    private void showDeviceSetting() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_svg, null);
        //温度单位
        LinearLayout ll_temperature_unit = bottomView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The unit code minus 1 preselects the list; the chosen index plus 16 is sent with
                // command 0x02, so the second item goes out as 17, while vacuum units use the same
                // command with index plus 1.
                int tempUnitCode = TemperatureUnitUtil.getTempUnitCode(temperUnit);
                new MaterialDialog.Builder(mInstance).title(R.string.change_temperature_unit).items(R.array.select_tempUnit_items_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(tempUnitCode - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which < 0) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                        } else {
                            byte[] data = new byte[]{(byte) (which + 16)};
                            byte[] sendData = SVGDeviceUtil.generateBleData(0x02, deviceTypeByte, data);
                            sendData(mac, sendData);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });
        //记录设置
        LinearLayout ll_record_status = bottomView.findViewById(R.id.ll_record_status);
        iv_record_status = bottomView.findViewById(R.id.iv_record_status);
        tv_record_status = bottomView.findViewById(R.id.tv_record_status);
        // Icon and text for the record state from the last 0x03 packet; any state other than 1, 2
        // or 4 shows "---".
        if (deviceRecordState == 1) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_start);
            tv_record_status.setText(R.string.recording);
        } else if (deviceRecordState == 2) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_stop);
            tv_record_status.setText(R.string.record_off);
        } else if (deviceRecordState == 4) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_full);
            tv_record_status.setText(R.string.record_full);
        } else {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_full);
            tv_record_status.setText("---");
        }
        ll_record_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // State 4 blocks the command; state 2 asks to confirm and sends payload 0x02, any
                // other state asks to confirm and sends 0x01, both as command 0x1D.
                if (deviceRecordState == 4) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else {
                    if (deviceRecordState == 2) {
                        new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_stop_record)
                                .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                byte[] data = new byte[]{0x02};
                                byte[] sendData = SVGDeviceUtil.generateBleData(0x1D, deviceTypeByte, data);
                                sendData(mac, sendData);
                            }
                        }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_start_record)
                                .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                byte[] data = new byte[]{0x01};
                                byte[] sendData = SVGDeviceUtil.generateBleData(0x1D, deviceTypeByte, data);
                                sendData(mac, sendData);
                            }
                        }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
        //记录间隔
        LinearLayout ll_interval_setting = bottomView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The current interval code minus 1 preselects the list; the chosen index plus 1
                // is sent as command 0x0A, so the first item is code 1.
                new MaterialDialog.Builder(mInstance).title(R.string.recording_interval_setting).items(R.array.select_interval_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(deviceRecordInterval - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which < 0) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                        } else {
                            byte[] data = new byte[]{(byte) (which + 1)};
                            byte[] sendData = SVGDeviceUtil.generateBleData(0x0A, deviceTypeByte, data);
                            sendData(mac, sendData);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });
        //显示模式
        LinearLayout ll_display_setting = bottomView.findViewById(R.id.ll_display_setting);
        ll_display_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Same scheme for the display mode, sent as command 0x1C.
                new MaterialDialog.Builder(mInstance).title(R.string.display_mode).items(R.array.select_display_mode)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(displayMode - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which < 0) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_display_mode));
                        } else {
                            byte[] data = new byte[]{(byte) (which + 1)};
                            byte[] sendData = SVGDeviceUtil.generateBleData(0x1C, deviceTypeByte, data);
                            sendData(mac, sendData);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });
        //读取设备数据
        LinearLayout ll_read_device_data = bottomView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The first item is preselected; the chosen index plus 1 is sent as command 0x05,
                // and the device answers with a record count that starts the download in
                // parseFromBytes.
                new MaterialDialog.Builder(mInstance).title(R.string.dialog_reading_data_title).items(R.array.select_read_type_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        byte[] data = new byte[]{TransUtil.intToByte((which + 1))};
                        byte[] sendData = SVGDeviceUtil.generateBleData(0x05, deviceTypeByte, data);
                        sendData(mac, sendData);
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });
        //清除设备数据
        LinearLayout ll_clear_device_data = bottomView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is refused in record state 2; otherwise the chosen index plus 1 is sent
                // as command 0x1E.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                } else {
                    bottomDialog.dismiss();
                    new MaterialDialog.Builder(mInstance).title(R.string.action_remote_clean_all).items(R.array.select_read_type_svg)
                            .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            byte[] data = new byte[]{TransUtil.intToByte((which + 1))};
                            byte[] sendData = SVGDeviceUtil.generateBleData(0x1E, deviceTypeByte, data);
                            sendData(mac, sendData);
                            return false;
                        }
                    }).positiveText(R.string.label_sure).show();
                }
            }
        });
        //更新
        LinearLayout ll_update = bottomView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An update is refused during a leak test, before the 0x1A reply has set
                // versionCode, or without a network connection.
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                } else {
                    if (versionCode >= 0) {
                        bottomDialog.dismiss();
                        if (HvacrApplication.getInstance().isNetworkState()) {
                            updateFromSet = true;
                            getUpdatePackageInfo();
                        } else {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_unsupport_ota));
                    }
                }
            }
        });
        //设备类型
        LinearLayout ll_device_type = bottomView.findViewById(R.id.ll_device_type);
        // Hidden row; when shown it lists eight fixed type labels and sends the chosen index plus
        // 1 as two bytes with command 0x42.
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                String[] types = {"EMG-20", "EMG-20V", "EMG-40", "EMG-40V",
                        "MS_2000", "MS_2000s", "MS_4000", "MS_4000s"};
                new MaterialDialog.Builder(mInstance).title("选择设备类型").items(types)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which < 0) {
                            ToastUtil.showToast(mInstance, "请选择设备类型！");
                        } else {
                            byte[] data = TransUtil.intToByteArray2New(which + 1);
                            byte[] sendData = SVGDeviceUtil.generateBleData(0x42, deviceTypeByte, data);
                            sendData(mac, sendData);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });
        //增加校准选项
        LinearLayout ll_device_calibration = bottomView.findViewById(R.id.ll_device_calibration);
        // Hidden row; it opens the calibration dialog, resets the step to 1 and sends that step as
        // command 0x41.
        ll_device_calibration.setVisibility(View.GONE);
        ll_device_calibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                showCalibration();
                calibrationIndex = 1;
                byte[] data = new byte[]{TransUtil.intToByte(calibrationIndex)};
                byte[] sendData = SVGDeviceUtil.generateBleData(0x41, deviceTypeByte, data);
                sendData(mac, sendData);
            }
        });
        //设备详情
        LinearLayout ll_detail = bottomView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                showDeviceDetail();
            }
        });
        // Sheet spans the full screen width and is anchored to the bottom.
        bottomDialog.setContentView(bottomView);
        ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        bottomView.setLayoutParams(layoutParams);
        Window deviceSettingDialogWindow = bottomDialog.getWindow();
        deviceSettingDialogWindow.setGravity(Gravity.BOTTOM);
        deviceSettingDialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Ends a leak test and shows the result: it appends one last sample, stops the test timer and
     * countdown, stamps testEndTime, then shows a non-cancelable dialog coloured by pass. Both
     * buttons stop the alarms; OK builds a TestReportModel from the targets, times and last
     * sample, stores the sample list as JSON under "preference_test_report_data" and opens
     * ExportTestReportActivity.
     */
    private void showDialog(boolean pass, String content) {
        MiniSVGRecordDataModel svgRecordData = new MiniSVGRecordDataModel();
        svgRecordData.setRecordTime(DateUtils.getTodayDate());
        svgRecordData.setVacuum(currentVacuum);
        svgRecordData.setTamb(currentTamb);
        svgRecordData.setTh2o(currentTh2o);
        svgRecordData.setVacuumUnit(vacuumUnit);
        svgRecordData.setTemperUnit(temperUnit);
        // Appending here guarantees the list is non-empty when OK reads its last entry.
        svgRecordDataTestList.add(svgRecordData);

        // The sampling timer is cancelled before the dialog appears, so no sample follows the
        // final one.
        if (executorService != null && checkerHandle3 != null && !checkerHandle3.isCancelled()) {
            checkerHandle3.cancel(true);
        }
        testEndTime = DateUtils.getTodayDate("HH:mm");
        ll_test.setVisibility(View.GONE);
        iv_test.setImageResource(R.mipmap.ic_test);
        c_duration_leak.stop();
        c_duration_leak.setText("");

        checkDialog = new Dialog(mInstance, R.style.BottomDialog);
        View checkView = LayoutInflater.from(mInstance).inflate(R.layout.dialog_check_result, null);

        TextView tv_content = checkView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_content.append("\n"+getString(R.string.content_export_test_report));
        if (pass) {
            tv_content.setTextColor(getResources().getColor(R.color.limegreen));
        } else {
            tv_content.setTextColor(getResources().getColor(R.color.crimson));
        }

        TextView tv_cancel = checkView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                VirateUtil.virateCancle(SVGMainActivity.this);
                stopRing();
            }
        });
        TextView tv_ok = checkView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                VirateUtil.virateCancle(SVGMainActivity.this);
                stopRing();
                TestReportModel report = new TestReportModel();
                report.setDeviceName(deviceName);
                report.setCurrentVacuum(svgRecordDataTestList.get(svgRecordDataTestList.size() - 1).getVacuum());
                report.setVacuumUnit(vacuumUnit);
                report.setDecayTarget(decayTarget);
                report.setDeviceInfo(deviceInfo);
                report.setEvacuationTarget(evacuationTarget);
                report.setMac(mac);
                report.setResult(pass);
                // Milliseconds to whole minutes: 900000 gives 15.
                report.setTestDuration(testDuration / 60 / 1000);
                report.setTestStartTime(testStartTime);
                report.setTestEndTime(testEndTime);
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("testReportModel", report);
                PreferenceUtils.setPrefString(mInstance, "preference_test_report_data", new Gson().toJson(svgRecordDataTestList));
                IntentUtil.startActivity(mInstance, ExportTestReportActivity.class, paramsMap);
            }
        });
        checkDialog.setContentView(checkView);
        ViewGroup.LayoutParams layoutParams = checkView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        checkView.setLayoutParams(layoutParams);
        Window deviceDetailDialogWindow = checkDialog.getWindow();
        deviceDetailDialogWindow.setGravity(Gravity.CENTER);
        deviceDetailDialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        checkDialog.setCancelable(false);
        checkDialog.show();

        // Alarms start after the dialog is shown, so its buttons can stop them.
        if (alarmVibrator)
            VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
        if (alarmMediaPlayer)
            playRing();
    }

    /**
     * Record-full notice; both buttons only dismiss it.
     */
    private void showFullTip() {
        new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.record_full)
                .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Stops and releases the alarm player only when it is playing; if isPlaying throws
     * IllegalStateException, the field is replaced with a new, unprepared player.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying = false;
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            if (isPlaying) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Switches on the message codes this class posts. Download codes drive the progress dialog
     * and, on success, send the firmware length to start the update handshake; DEVICE_CHART_DATA
     * plots one point per chart; DEVICE_RECEIVE_DATA hands packets to parseFromBytes; the record
     * codes snapshot readings; and connect and disconnect codes start or stop the timers.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                // Percent from the download thread; the dialog maximum was set to 100 in onCreate.
                int progress = (int) msg.obj;
                mProgressDialog.setProgress(progress);
                break;
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case DOWNLOAD_SUCCESS:
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                //下载完成
                File file = (File) msg.obj;
                // The downloaded file is read back whole; a null result stops the update with a
                // toast.
                updatePackage = TransUtil.readFileBytes(file.getPath());
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {
                    // When started from the settings row, the user confirms once more before the
                    // device is told the image size.
                    if (updateFromSet) {
                        new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_update_tip)
                                .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // First update frame: payload 0x00 followed by the four length
                                // bytes, so any image gives a five-byte payload, sent as command
                                // 0x08; the device then asks for packets in 0x08 replies handled
                                // in parseFromBytes.
                                byte[] updatePackageLengthBytes = TransUtil.intToFourBytes(updatePackage.length);
                                byte[] data = new byte[updatePackageLengthBytes.length + 1];
                                data[0] = 0x00;
                                for (int i = 1; i < data.length; i++) {
                                    data[i] = updatePackageLengthBytes[i - 1];
                                }
                                byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data);
                                sendData(mac, sendData);
                            }
                        }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).cancelable(false).show();
                    } else {
                        // Same frame, sent at once when the update came from the prompt in
                        // checkVersion.
                        byte[] updatePackageLengthBytes = TransUtil.intToFourBytes(updatePackage.length);
                        byte[] data = new byte[updatePackageLengthBytes.length + 1];
                        data[0] = 0x00;
                        for (int i = 1; i < data.length; i++) {
                            data[i] = updatePackageLengthBytes[i - 1];
                        }
                        byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data);
                        sendData(mac, sendData);
                    }
                }
                break;
            case DEVICE_CHART_DATA:
                List<String> paddressesData = SmartBluetoothManager.getConnectAddresses();
                // Plots only while the device is still in the connected list and at least one
                // packet has reported a vacuum unit.
                if (paddressesData != null && paddressesData.contains(mac) && !TextUtils.isEmpty(vacuumUnit)) {
                    if (upLimit && lc_vacuum.getVisibility() == View.VISIBLE) {
                        tv_atm_title.setVisibility(View.GONE);
                    } else {
                        tv_atm_title.setVisibility(View.GONE);
                    }
                    if (currentVacuum < 4294967295L) {
                        dynamicLineChartManager1.addEntry(currentVacuum, vacuumUnit);
                    } else {
                        // Out-of-range reading: plots a fixed ceiling just under the axis maximum,
                        // so micron plots 20000 with a maximum of 20100, where the axis formatter
                        // labels values above its threshold as "ATM"; an unlisted unit keeps the
                        // value from VacuumUnitUtil.getSVGVacuumLimit.
                        float yAxisLimit = VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit);
                        switch (vacuumUnit) {
                            case "micron":
                                yAxisLimit = 20000;
                                lc_vacuum.getAxisLeft().setAxisMaximum(20100);
                                break;
                            case "inHg":
                                yAxisLimit = 0.7874f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(0.7924f);
                                break;
                            case "Torr":
                                yAxisLimit = 20;
                                lc_vacuum.getAxisLeft().setAxisMaximum(20.1f);
                                break;
                            case "mTorr":
                                yAxisLimit = 20000;
                                lc_vacuum.getAxisLeft().setAxisMaximum(20100);
                                break;
                            case "Pa":
                                yAxisLimit = 2666.5f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(2666.51f);
                                break;
                            case "mbar":
                                yAxisLimit = 26.665f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(26.6651f);
                                break;
                            case "kPa":
                                yAxisLimit = 2.6665f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(2.66651f);
                                break;
                            case "psia":
                                yAxisLimit = 0.3868f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(0.3888f);
                                break;
                        }
                        lc_vacuum.getAxisLeft().setLabelCount(6, true);
                        dynamicLineChartManager1.addEntry(yAxisLimit, vacuumUnit);
                    }
                    if (currentTh2o < 999.9) {
                        dynamicLineChartManager2.addEntry(currentTh2o, temperUnit);
                    } else {
                        // No water-temperature reading: plots 100 for ℃ or 212 otherwise, one
                        // under the axis maximum.
                        float yAxisLimit = temperUnit.equals("℃") ? 100 : 212;
                        lc_temp.getAxisLeft().setAxisMaximum(yAxisLimit + 1);
                        lc_temp.getAxisLeft().setLabelCount(6, true);
                        dynamicLineChartManager2.addEntry(yAxisLimit, temperUnit);
                    }
                }
                break;
            case DEVICE_RECEIVE_DATA:
                Object macData = msg.obj;
                // Packets whose address differs from this.mac are ignored.
                if (macData != null && ((String) macData).equals(mac)) {
                    Bundle receiveDataBundle = msg.getData();
                    if (receiveDataBundle == null) {
                        return;
                    }
                    byte[] receiveData = receiveDataBundle.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    parseFromBytes(receiveData);
                    // On the first packet, besides the clock sync, command 0x1A is sent 200 ms
                    // later; its reply sets deviceTypeCode and versionCode and may call
                    // checkVersion. The sleep blocks the thread that handles this message.
                    if (haveData) { //设置设备时间为当前世界标准时间 东0区
                        haveData = false;
                        byte[] timeData = SendDataUtil.setTime("GMT+00:00");
                        byte[] sendTimeData = SVGDeviceUtil.generateBleData(0x09, deviceTypeByte, timeData);
                        sendData(mac, sendTimeData);
                        try {
                            Thread.sleep(200);
                            byte[] data = new byte[]{TransUtil.intToByte(0xCE)};
                            byte[] sendData = LMGDeviceUtil.generateBleData(0x1A, deviceTypeByte, data);
                            sendData(mac, sendData);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case DEVICE_RECORD_DATA:
                // Record timer tick; ticks arriving after recording stopped add nothing.
                if (recordFlag) {
                    MiniSVGRecordDataModel svgRecordData = new MiniSVGRecordDataModel();
                    svgRecordData.setRecordTime(DateUtils.getTodayDate());
                    svgRecordData.setVacuum(currentVacuum);
                    svgRecordData.setTamb(currentTamb);
                    svgRecordData.setTh2o(currentTh2o);
                    svgRecordData.setVacuumUnit(vacuumUnit);
                    svgRecordData.setTemperUnit(temperUnit);
                    svgRecordDataList.add(svgRecordData);
                }
                break;
            case TEST_RECORD_DATA:
                // Leak-test timer tick; it always appends a sample.
                MiniSVGRecordDataModel svgRecordData1 = new MiniSVGRecordDataModel();
                svgRecordData1.setRecordTime(DateUtils.getTodayDate());
                svgRecordData1.setVacuum(currentVacuum);
                svgRecordData1.setTamb(currentTamb);
                svgRecordData1.setTh2o(currentTh2o);
                svgRecordData1.setVacuumUnit(vacuumUnit);
                svgRecordData1.setTemperUnit(temperUnit);
                svgRecordDataTestList.add(svgRecordData1);
                break;
            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            case DEVICE_CONNECTED:
                // Starts the chart timer for this device: every trendPeriod seconds, starting at
                // once, it posts DEVICE_CHART_DATA with a 2000 ms delay.
                Object paddresses = msg.obj;
                if (paddresses != null && ((String) paddresses).equals(mac)) {
                    if (executorService != null) {
                        checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 2000);
                            }
                        }, 0, trendPeriod, TimeUnit.SECONDS);
                    }
                }
                break;
            case DEVICE_DISCONNECTED:
                // With Bluetooth off, any disconnect closes the screen; with it on, only a
                // disconnect of this device does. Both paths cancel the three timers first.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null && (checkerHandle != null && !checkerHandle.isCancelled())) {
                        checkerHandle.cancel(true);
                    }
                    if (executorService != null && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
                        checkerHandle2.cancel(true);
                    }
                    if (executorService != null && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
                        checkerHandle3.cancel(true);
                    }
                    finish();
                } else {
                    Object pAddress = msg.obj;
                    if (pAddress != null && ((String) pAddress).equals(mac)) {
                        ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                        if (executorService != null && (checkerHandle != null && !checkerHandle.isCancelled())) {
                            checkerHandle.cancel(true);
                        }
                        if (executorService != null && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
                            checkerHandle2.cancel(true);
                        }
                        if (executorService != null && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
                            checkerHandle3.cancel(true);
                        }
                        finish();
                    }
                }
                break;
            // Both save outcomes dismiss waitDialog, which the code that started the save thread
            // created and showed.
            case SAVE_DATA_SUCCESS:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
        }
    }

    /**
     * Dismisses the time picker if it exists and is not hidden; does nothing if it was never
     * created.
     */
    public void hideTimePickerDialog() {
        if (mTimePickerDialog == null) {
            return;
        }
        if (!mTimePickerDialog.isHidden()) {
            mTimePickerDialog.dismiss();
        }
    }

    /**
     * Asks before leaving only while local recording runs; leaving then drops the samples not yet
     * saved.
     */
    @Override
    public void onBackPressed() {
        if (recordFlag) {
            new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_back)
                    .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    finish();
                }
            }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            finish();
        }
    }

    /**
     * Notification callback: forwards only packets from this.mac, copying the bytes into a Bundle
     * for the DEVICE_RECEIVE_DATA branch to parse.
     */
    @Override
    public void onCharacteristicChanged(String mac, byte[] value) {
        if (mac.equals(this.mac)) {
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = mac;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, value);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Click dispatch for the toolbar, tab, record, unit, target and leak-test controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_screen_shot:
                // Screenshot and closing via the title are blocked during a leak test.
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                } else {
                    // Captures the current screen as bytes and passes them to the save screen as
                    // the "bitmap" extra.
                    byte[] screenShotImage = ScreenShotUitl.getSaveCurrentImage(SVGMainActivity.this);
                    Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                    intent.putExtra("bitmap", screenShotImage);
                    startActivity(intent);
                }
                break;
            case R.id.tv_title:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                } else {
                    finish();
                }
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.tv_dashboard:
                // The dashboard and chart tabs swap the dial and chart containers; the chart tab
                // always opens on the vacuum chart.
                tv_title.setText(R.string.dashboard);
                tv_dashboard.setVisibility(View.GONE);
                tv_chart.setVisibility(View.VISIBLE);
                fl_dashboard.setVisibility(View.VISIBLE);
                ll_chart.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                break;
            case R.id.tv_chart:
                tv_title.setText(R.string.chart);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.GONE);
                fl_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);
                lc_temp.setVisibility(View.GONE);
                lc_vacuum.setVisibility(View.VISIBLE);
                tv_right.setText(R.string.switch_temper);
                break;
            case R.id.tv_right:
                // Toggles between the vacuum and water-temperature charts, updating the button
                // text and the chart type label.
                if (lc_vacuum.getVisibility() == View.VISIBLE) {
                    lc_vacuum.setVisibility(View.GONE);
                    lc_temp.setVisibility(View.VISIBLE);
                    tv_right.setText(R.string.switch_vacuum);
                    tv_chart_type.setText("TH2O");
                } else {
                    lc_vacuum.setVisibility(View.VISIBLE);
                    lc_temp.setVisibility(View.GONE);
                    tv_right.setText(R.string.switch_temper);
                    tv_chart_type.setText("VAC");
                }
                break;
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Recording needs a reported unit, meaning at least one 0x03 packet has been
                // parsed.
                if (!recordFlag) {
                    if (TextUtils.isEmpty(vacuumUnit)) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_real_time_data_empty));
                    } else {
                        recordFlag = true;
                        c_duration.setBase(System.currentTimeMillis());
                        c_duration.start();
                        iv_record.setImageResource(R.mipmap.ic_record_stop);
                        tv_record.setText(R.string.stop);
                        // A new list rather than clear(), so a save thread still holding the
                        // previous list is unaffected.
                        svgRecordDataList = new ArrayList<>();
                        // Snapshots every recordPeriod seconds, the first one immediately.
                        checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                            }
                        }, 0, recordPeriod, TimeUnit.SECONDS);
                    }
                } else {
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            recordFlag = false;
                            c_duration.stop();
                            c_duration.setText("00:00:00");
                            iv_record.setImageResource(R.mipmap.ic_record_start);
                            tv_record.setText(R.string.start);
                            if (executorService != null && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
                                checkerHandle2.cancel(true);
                            }
                            // Stopping offers a save only when samples exist; SaveRecordDataThread
                            // reads the first and last sample for the time range.
                            if (svgRecordDataList.size() > 0) {
                                new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_save_data)
                                        .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        waitDialog = new ProgressDialog(mInstance);
                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                        waitDialog.show();
                                        new SaveRecordDataThread().start();
                                    }
                                }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Declining discards the samples.
                                        svgRecordDataList.clear();
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        }
                    }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            case R.id.tv_vacuum_unit:
            case R.id.tv_vacuum_unit_2:
                // The current unit code minus 1 preselects the list; the chosen index plus 1 is
                // sent as command 0x02. The displayed unit changes only when the next 0x03 packet
                // reports it, which also converts the targets.
                int vacuumUnitCode = VacuumUnitUtil.getVacuumUnitCode(tv_vacuum_unit.getText().toString());
                new MaterialDialog.Builder(mInstance).title(R.string.switch_vacuum_unit).items(R.array.select_vacuumUnit_items)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(vacuumUnitCode - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which < 0) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                        } else {
                            byte[] data = new byte[]{(byte) (which + 1)};
                            byte[] changeUnitData = SVGDeviceUtil.generateBleData(0x02, deviceTypeByte, data);
                            sendData(mac, changeUnitData);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
                break;
            case R.id.ll_evacuation_target:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                } else {
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_title_evacuation_target).content(R.string.dialog_content_evacuation_target_input)
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .inputRange(1, 6).input(String.valueOf(evacuationTarget), null, new MaterialDialog.InputCallback() {

                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // The value must parse as a float, be free of emoji, be below
                            // decayTarget and convert to at most 19000 micron; only then is it
                            // shown, drawn on the dial and persisted. Unparsable input returns
                            // with nothing changed.
                            String evacuationTargetStr = input.toString().trim();
                            if (!ContainsEmojiEditText.containsEmoji(evacuationTargetStr)) {
                                float evacuationTargetInput;
                                try {
                                    evacuationTargetInput = Float.parseFloat(evacuationTargetStr);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                if (evacuationTargetInput >= decayTarget) {
                                    Toast.makeText(mInstance, R.string.toast_evacuation_target_error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // With micron as the unit, 2000 converts to 2000 and is
                                    // accepted; any value converting above 19000 micron is
                                    // refused.
                                    float changeVacuum = PressureChangeUnitUtil.getVacuumByChangeUnit2(evacuationTargetInput, vacuumUnit, "micron");
                                    if (changeVacuum > 19000f) {
                                        Toast.makeText(mInstance, R.string.toast_vacuum_value_too_large, Toast.LENGTH_SHORT).show();
                                    } else {
                                        evacuationTarget = evacuationTargetInput;
                                        tv_evacuation_target.setText("" + evacuationTarget);
                                        dbv_vacuum.setLimit1(evacuationTarget);
                                        PreferenceUtils.setPrefFloat(mInstance, "preference_last_evacuation_target", evacuationTarget);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).positiveText(R.string.label_sure).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                        }
                    }).cancelable(false).show();
                }
                break;
            case R.id.ll_decay_target:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                } else {
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_title_decay_target).content(R.string.dialog_content_decay_target_input)
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .inputRange(1, 6).input(String.valueOf(decayTarget), null, new MaterialDialog.InputCallback() {

                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // Mirror of the evacuation input: the decay target must exceed
                            // evacuationTarget and convert to at most 19000 micron.
                            String decayTargetStr = input.toString().trim();
                            if (!ContainsEmojiEditText.containsEmoji(decayTargetStr)) {
                                float decayTargetInput;
                                try {
                                    decayTargetInput = Float.parseFloat(decayTargetStr);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                if (decayTargetInput <= evacuationTarget) {
                                    Toast.makeText(mInstance, R.string.toast_decay_target_error, Toast.LENGTH_SHORT).show();
                                } else {
                                    float changeVacuum = PressureChangeUnitUtil.getVacuumByChangeUnit2(decayTargetInput, vacuumUnit, "micron");
                                    if (changeVacuum > 19000f) {
                                        Toast.makeText(mInstance, R.string.toast_vacuum_value_too_large, Toast.LENGTH_SHORT).show();
                                    } else {
                                        decayTarget = decayTargetInput;
                                        tv_decay_target.setText("" + decayTarget);
                                        dbv_vacuum.setLimit2(decayTarget);
                                        PreferenceUtils.setPrefFloat(mInstance, "preference_last_decay_target", decayTarget);
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).positiveText(R.string.label_sure).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                        }
                    }).cancelable(false).show();
                }
                break;
            case R.id.iv_test:
                // Starting a test needs evacuationTarget below decayTarget and a non-zero duration
                // from a picker preset to 00:00.
                if (ll_test.getVisibility() == View.GONE) {
                    if (evacuationTarget >= decayTarget) {
                        Toast.makeText(mInstance, R.string.toast_decay_target_error, Toast.LENGTH_SHORT).show();
                    } else {
                        this.showTimePickerDialog(new TimePickerDialog.OnTimePickerClickListener() {
                            @Override
                            public void onAcceptClick(Date selectDate) {
                                String time = getDateStrByPattern(selectDate, DEFAULT_SHOWN_TIME_PATTERN);
                                hideTimePickerDialog();
                                if (time.equals("00:00")) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_check_time));
                                } else {
                                    // Converts the "HH:mm" choice to milliseconds for the
                                    // countdown base, so "00:15" runs 15 minutes.
                                    testDuration = DateUtils.convertStrTimeToLong(time);
                                    testStartTime = DateUtils.getTodayDate("HH:mm");
                                    iv_pass.setVisibility(View.GONE);
                                    ll_test.setVisibility(View.VISIBLE);
                                    c_duration_leak.setBase(System.currentTimeMillis() + testDuration);
                                    c_duration_leak.start();
                                    iv_test.setImageResource(R.mipmap.ic_test_stop);
                                    // Each test starts with an empty sample list and a sampling
                                    // timer every recordPeriod seconds, the first sample
                                    // immediately.
                                    svgRecordDataTestList.clear();
                                    checkerHandle3 = executorService.scheduleAtFixedRate(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessage(TEST_RECORD_DATA);
                                        }
                                    }, 0, recordPeriod, TimeUnit.SECONDS);
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                hideTimePickerDialog();
                            }
                        }, getDateByPattern("00:00", DEFAULT_SHOWN_TIME_PATTERN));
                    }

                } else {
                    // Stopping by hand discards the samples and shows no result dialog.
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_stop_check).positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    ll_test.setVisibility(View.GONE);
                                    iv_test.setImageResource(R.mipmap.ic_test);
                                    c_duration_leak.stop();
                                    c_duration_leak.setText("");
                                    svgRecordDataTestList.clear();
                                    if (executorService != null && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
                                        checkerHandle3.cancel(true);
                                    }
                                }
                            }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Connection states are forwarded after 1000 ms as DEVICE_CONNECTED or DEVICE_DISCONNECTED
     * carrying the device address; the connecting state is ignored.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Message disconnectedMessage = new Message();
            disconnectedMessage.what = DEVICE_CONNECTED;
            disconnectedMessage.obj = device.getAddress();
            mHandler.sendMessageDelayed(disconnectedMessage, 1000);
        } else if (newState == BluetoothProfile.STATE_CONNECTING) {
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Message disconnectedMessage = new Message();
            disconnectedMessage.what = DEVICE_DISCONNECTED;
            disconnectedMessage.obj = device.getAddress();
            mHandler.sendMessageDelayed(disconnectedMessage, 1000);
        }
    }

    /**
     * Reads timer intervals, alarm switches, the device identity from the intent and the saved
     * targets and unit. It then sends a status request and prepares the update progress dialog and
     * the evacuation-complete dialog. initView runs before the targets are read from preferences,
     * so the stored values replace the layout defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svg_main);
        ButterKnife.bind(this);
        // Intervals are stored as strings in seconds; the default "1" gives one second.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));
        alarmVibrator = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        alarmMediaPlayer = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        initView();
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // Initial type bytes from the intent; each received packet replaces them.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);

        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        svgRecordDataDao = new BaseDaoImpl<>(this, MiniSVGRecordDataModel.class);

        // Defaults 2000 and 5000 apply on first run, both in the unit saved as lastVacuumUnit,
        // "micron" by default.
        evacuationTarget = PreferenceUtils.getPrefFloat(this, "preference_last_evacuation_target", 2000f);
        tv_evacuation_target.setText(evacuationTarget + "");
        decayTarget = PreferenceUtils.getPrefFloat(this, "preference_last_decay_target", 5000f);
        tv_decay_target.setText(decayTarget + "");
        lastVacuumUnit = PreferenceUtils.getPrefString(this, "preference_last_vacuum_unit", "micron");
        dbv_vacuum.setLimit1(evacuationTarget);
        dbv_vacuum.setLimit2(decayTarget);

        // Command 0x03 with payload 0x02; the same frame is sent again after a record read finds
        // no data.
        byte[] data = new byte[]{0x02};
        byte[] sendStateData = SVGDeviceUtil.generateBleData(0x03, deviceTypeByte, data);
        sendData(mac, sendStateData);

        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        // Shown when vacuum first drops below evacuationTarget; confirming stops the alarms and
        // clears showDialogFlag for the rest of this screen's life.
        tipDialog = new MaterialDialog.Builder(mInstance).title(R.string.dialog_title_evacuation_completed).content(R.string.dialog_content_evacuation_completed).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showDialogFlag = false;
                        VirateUtil.virateCancle(SVGMainActivity.this);
                        stopRing();
                        dialog.cancel();
                    }
                }).positiveText(R.string.label_sure).build();
        tipDialog.setCancelable(false);
    }

    /**
     * Cancels all three timers, shuts the pool down and nulls it, then stops the ringing and
     * vibration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null && (checkerHandle != null && !checkerHandle.isCancelled())) {
            checkerHandle.cancel(true);
        }
        if (executorService != null && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
            checkerHandle2.cancel(true);
        }
        if (executorService != null && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
            checkerHandle3.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        stopRing();
        VirateUtil.virateCancle(this);
    }

    /**
     * Scan callbacks do nothing on this screen.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScanStoped() {

    }

    /**
     * The toolbar home button is blocked during a leak test and otherwise behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                } else {
                    onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enables notifications on the primary service so onCharacteristicChanged starts receiving
     * packets, then posts DEVICE_SERVICES_DISCOVERED after 200 ms.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        //开启通知
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = device;
        mHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Decodes one device packet: bytes 3 and 4 hold the type, byte 5 the command, and the payload
     * starts at byte 6. Command 0x03 is the live reading and updates every view and target; the
     * other commands answer settings, serial, calibration, record download, type and version, and
     * firmware requests. Only type codes from 0 to 255 are handled, and the 0x03 branch reads up
     * to byte 16.
     */
    public void parseFromBytes(byte[] incomingData) {
        System.arraycopy(incomingData, 3, deviceTypeByte, 0, 2);
        int deviceTypeCode = TransUtil.bytesToInt(deviceTypeByte);
        if (deviceTypeCode >= 0 && deviceTypeCode <= 255) {
            switch (incomingData[5]) {
                case 0x03://连续数据
                    // Raw ambient and water temperatures in tenths of a degree; water below
                    // ambient selects the steam icon, otherwise the water icon.
                    int unitAndSymbol = TransUtil.bytesToInt(new byte[]{incomingData[10], incomingData[11]});
                    int temperBefore = TransUtil.bytesToInt(new byte[]{incomingData[12], incomingData[13]});
                    if (temperBefore < unitAndSymbol) {
                        iv_state.setImageResource(R.mipmap.ic_steam);
                    } else {
                        iv_state.setImageResource(R.mipmap.ic_h2o);
                    }
                    // The high nibble of byte 14 is the vacuum unit code and the low nibble the
                    // temperature unit code.
                    int vacuumUnitCode = TransUtil.highNibbleValue(incomingData[14]);
                    String vacuumUnitBefore = VacuumUnitUtil.getVacuumUnit(vacuumUnitCode, mInstance);
                    boolean hasDataChanged = false;
                    // On the first packet or a unit change, both targets are converted from
                    // lastVacuumUnit when it differs, persisted with the new unit, redrawn on the
                    // dial, and the dial range is reset.
                    if (TextUtils.isEmpty(this.vacuumUnit) || !this.vacuumUnit.equals(vacuumUnitBefore)) {
                        this.vacuumUnit = vacuumUnitBefore;
                        hasDataChanged = true;
                        if (!lastVacuumUnit.equals(this.vacuumUnit)) {
                            evacuationTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(evacuationTarget, lastVacuumUnit, this.vacuumUnit);
                            tv_evacuation_target.setText(evacuationTarget + "");
                            decayTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(decayTarget, lastVacuumUnit, this.vacuumUnit);
                            tv_decay_target.setText(decayTarget + "");
                            lastVacuumUnit = this.vacuumUnit;
                            PreferenceUtils.setPrefFloat(mInstance, "preference_last_evacuation_target", evacuationTarget);
                            PreferenceUtils.setPrefFloat(mInstance, "preference_last_decay_target", decayTarget);
                            PreferenceUtils.setPrefString(mInstance, "preference_last_vacuum_unit", lastVacuumUnit);
                            dbv_vacuum.setLimit1(evacuationTarget);
                            dbv_vacuum.setLimit2(decayTarget);
                        }
                        setVacuumRange();
                    }
                    tv_vacuum_unit.setText(this.vacuumUnit);
                    tv_vacuum_unit_2.setText(this.vacuumUnit);
                    // Four raw bytes; a value below the 32-bit all-ones maximum is a reading,
                    // anything else is shown as "---".
                    float vacuumBefore = TransUtil.bytesToLong(new byte[]{incomingData[6], incomingData[7], incomingData[8], incomingData[9]});
                    if (vacuumBefore < 4294967295f) {
                        currentVacuum = VacuumUnitUtil.getSVGVacuum(vacuumBefore, vacuumUnit);
                        // micron and mTorr are shown as whole numbers, other units as full float
                        // text.
                        if (vacuumUnit.equals("micron") || vacuumUnit.equals("mTorr")) {
                            tv_vacuum.setText((int) currentVacuum + "");
                            tv_vacuum_2.setText((int) currentVacuum + "");
                        } else {
                            tv_vacuum.setText(currentVacuum + "");
                            tv_vacuum_2.setText(currentVacuum + "");
                        }
                        // Dial percent: 9500 micron against a maximum of 19000 gives 50; anything
                        // above the maximum is capped at 100.
                        int safe_position = (int) (currentVacuum * 100f / dbv_vacuum.getMaxNum());
                        if (safe_position <= 100) {
                            dbv_vacuum.setPercent(safe_position);
                        } else {
                            dbv_vacuum.setPercent(100);
                        }
                        // Reaching the evacuation target raises the completion dialog and alarms
                        // when that dialog is not already showing, until the user confirms it
                        // once.
                        if (showDialogFlag && currentVacuum < evacuationTarget && !tipDialog.isShowing()) {
                            tipDialog.show();
                            if (alarmVibrator)
                                VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
                            if (alarmMediaPlayer)
                                playRing();
                        }
                    } else {
                        // Out-of-range vacuum: the sentinel is stored and the dial is pinned full.
                        upLimit = true;
                        currentVacuum = 4294967295f;
                        tv_vacuum.setText("---");
                        tv_vacuum_2.setText("---");
                        dbv_vacuum.setPercent(100);
                    }
                    String temperUnitBefore = TemperatureUnitUtil.getPrefTempUnit(TransUtil.lowNibbleValue(incomingData[14]), mInstance);
                    if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(temperUnitBefore)) {
                        temperUnit = temperUnitBefore;
                        hasDataChanged = true;
                    }
                    // After a unit change both charts are cleared and rebuilt, and the vacuum axis
                    // gets a formatter keyed by this packet's unit code: values above a per-code
                    // threshold read "ATM", others use a per-code decimal pattern, so code 1
                    // formats 350.4 as "350". Unknown codes give empty labels.
                    if (hasDataChanged) {
                        upLimit = false;
                        lc_vacuum.clear();
                        lc_temp.clear();
                        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_vacuum, "Vacuum", Color.argb(255, 255, 102, 0), true);
                        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, "Temper", Color.argb(255, 0, 121, 255));
                        lc_vacuum.getLegend().setEnabled(false);
                        AxisBase leftAxis1 = lc_vacuum.getAxisLeft();
                        leftAxis1.setAxisMinimum(0f);
                        leftAxis1.resetAxisMinimum();
                        leftAxis1.setValueFormatter(new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                String result = "ATM";
                                switch (vacuumUnitCode) {
                                    case 1:
                                    case 2:
                                        if (value > 19999) {
                                            result = "ATM";
                                        } else {
                                            result = new DecimalFormat("0").format(value);
                                        }
                                        break;
                                    case 5:
                                        if (value > 19.999) {
                                            result = "ATM";
                                        } else {
                                            result = new DecimalFormat("0.000").format(value);
                                        }
                                        break;
                                    case 6:
                                        if (value > 2.6664) {
                                            result = "ATM";
                                        } else {
                                            result = new DecimalFormat("0.0000").format(value);
                                        }
                                        break;
                                    case 7:
                                        if (value > 26.664) {
                                            result = "ATM";
                                        } else {
                                            result = new DecimalFormat("0.000").format(value);
                                        }
                                        break;
                                    case 3:
                                        if (value > 0.78739f) {
                                            result = "ATM";
                                        } else {
                                            result = new DecimalFormat("0.00000").format(value);
                                        }
                                        break;
                                    case 4:
                                        if (value > 2666.4) {
                                            result = "ATM";
                                        } else {
                                            result = new DecimalFormat("0.0").format(value);
                                        }
                                        break;
                                    case 8:
                                        if (value > 0.3867f) {
                                            result = "ATM";
                                        } else {
                                            result = new DecimalFormat("0.0000").format(value);
                                        }
                                        break;
                                    default:
                                        result = "";
                                        break;
                                }
                                return result;
                            }
                        });

                        lc_temp.getLegend().setEnabled(false);
                    }
                    // Ambient temperature: raw 253 gives 25.3; the label and the chart's Tamb
                    // limit line change only when the value differs from the previous one.
                    float tambBefore = unitAndSymbol / 10f;
                    if (currentTamb != tambBefore) {
                        currentTamb = tambBefore;
                        tv_tamb.setText(currentTamb + temperUnit);
                        lc_temp.getAxisLeft().resetAxisMaximum();
                        dynamicLineChartManager2.setHighLimitLine(currentTamb, "Tamb", Color.argb(255, 178, 34, 34));
                    }
                    // Water temperature of 999.9 or more means no reading; otherwise ambient minus
                    // water is shown with one decimal, so 25.3 and 12.1 give "13.2".
                    currentTh2o = temperBefore / 10f;
                    if (currentTh2o >= 999.9) {
                        tv_th2o.setText("---");
                        tv_dif.setText("---");
                    } else {
                        tv_th2o.setText(currentTh2o + temperUnit);
                        float dif = currentTamb - currentTh2o;
                        tv_dif.setText(String.format(Locale.ENGLISH, "%.1f", dif) + temperUnit);
                    }
                    // Record state and interval come from byte 15, display mode and battery from
                    // byte 16; the sheet labels are refreshed only once the settings sheet has
                    // been built.
                    deviceRecordState = TransUtil.highNibbleValue(incomingData[15]);
                    if (iv_record_status != null && tv_record_status != null) {
                        if (deviceRecordState == 1) {
                            iv_record_status.setImageResource(R.mipmap.ic_device_record_start);
                            tv_record_status.setText(R.string.recording);
                        } else if (deviceRecordState == 2) {
                            iv_record_status.setImageResource(R.mipmap.ic_device_record_stop);
                            tv_record_status.setText(R.string.record_off);
                        } else if (deviceRecordState == 4) {
                            iv_record_status.setImageResource(R.mipmap.ic_device_record_full);
                            tv_record_status.setText(R.string.record_full);
                        } else {
                            iv_record_status.setImageResource(R.mipmap.ic_device_record_full);
                            tv_record_status.setText("---");
                        }
                    }
                    // Record state 4 shows its tip once per screen.
                    if (deviceRecordState == 4) {
                        if (!showFullFlag)
                            showFullTip();
                        showFullFlag = true;
                    }
                    deviceRecordInterval = TransUtil.lowNibbleValue(incomingData[15]);
                    displayMode = TransUtil.highNibbleValue(incomingData[16]);
                    battery = TransUtil.lowNibbleValue(incomingData[16]);
                    // With a valid reading: during a test, vacuum above decayTarget before the
                    // countdown ends fails the test at once; outside a test the start button is
                    // enabled only while vacuum is below evacuationTarget.
                    if (currentVacuum != 4294967295f) {
                        if (ll_test.getVisibility() == View.VISIBLE) {
                            iv_test.setEnabled(true);
                            if (!c_duration_leak.getText().equals("00:00:00")) {
                                iv_test.setImageResource(R.mipmap.ic_test_stop);
                                if (currentVacuum > decayTarget)
                                    showDialog(false, getString(R.string.msg_check_unpass));
                            } else {
                                iv_test.setImageResource(R.mipmap.ic_test);
                            }
                        } else {
                            if (currentVacuum < evacuationTarget) {
                                iv_test.setEnabled(true);
                                iv_test.setImageResource(R.mipmap.ic_test);
                            } else {
                                iv_test.setEnabled(false);
                                iv_test.setImageResource(R.mipmap.ic_test_un);
                            }
                        }
                    } else {
                        // Losing the reading while the countdown runs fails the test; otherwise
                        // the test panel is reset and the start button disabled.
                        if (ll_test.getVisibility() == View.VISIBLE &&
                                !c_duration_leak.getText().equals("00:00:00")) {
                            showDialog(false, getString(R.string.msg_check_unpass));
                        } else {
                            ll_test.setVisibility(View.GONE);
                            c_duration_leak.stop();
                            c_duration_leak.setText("");
                            iv_test.setEnabled(false);
                            iv_test.setImageResource(R.mipmap.ic_test_un);
                        }
                    }
                    break;
                case 0x0A://设备修改成功后之后的返回数据
                case 0x1E://清除数据
                    // Byte 6 equal to 0x79 means the device accepted the request.
                    if (incomingData[6] == 0x79) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                    }
                    break;
                case 0x1D:
                    //VAC设备已记录数据条数
                    recordCount = TransUtil.bytesToInt(new byte[]{incomingData[6], incomingData[7]});
                    // Remaining time = (5460 - recordCount) × interval seconds; 460 records at
                    // interval code 3 give 5000 × 60 = 300000 s.
                    long duration = 5460 - recordCount;
                    duration = duration * getDeviceRecordIntervalSecond();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_device_record_duration) + " "
                            + DateUtils.getConfigDurationTimeDifference(mInstance, duration));
                    break;
                case 0x06:
                    //设备SN
                    if (incomingData.length > 28) {
                        // The serial is ten bytes from byte 6, read only from packets longer than
                        // 28 bytes, and pushed into the detail sheet if it is open.
                        byte[] snBytes = new byte[10];
                        System.arraycopy(incomingData, 6, snBytes, 0, snBytes.length);
                        deviceSN = TransUtil.bytesToString(snBytes);
                        if (deviceDetailDialog != null && deviceDetailDialog.isShowing() &&
                                tv_device_guid != null) {
                            tv_device_guid.setText(deviceSN);
                        }
                    }
                    break;
                case 0x41:
                    if (calibrationDialog != null && calibrationDialog.isShowing()) {
                        // Steps 1 to 4 label the button with the current step and step 5 with the
                        // save label; the button works only when byte 6 is 0x02. After the final
                        // 0x79 step, the next reply finds the index above 5 and closes the dialog.
                        if (calibrationIndex <= 5) {
                            if (calibrationIndex == 5) {
                                tv_next.setText("保存");
                            } else {
                                tv_next.setText("标定下一点 P" + calibrationIndex);
                            }
                            boolean enable = incomingData[6] == 0x02 ? true : false;
                            if (enable) {
                                tv_next.setClickable(true);
                                // Installs the same stepping logic as the listener set in
                                // showCalibration.
                                tv_next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (calibrationIndex != 5) {
                                            calibrationIndex++;
                                            byte[] data = new byte[]{TransUtil.intToByte(calibrationIndex)};
                                            byte[] sendData = SVGDeviceUtil.generateBleData(0x41, deviceTypeByte, data);
                                            sendData(mac, sendData);
                                        } else {
                                            calibrationIndex = 0x79;
                                            byte[] data = new byte[]{TransUtil.intToByte(calibrationIndex)};
                                            byte[] sendData = SVGDeviceUtil.generateBleData(0x41, deviceTypeByte, data);
                                            sendData(mac, sendData);
                                        }
                                    }
                                });
                            } else {
                                tv_next.setClickable(false);
                            }
                            // Shows the calibration value (bytes 7 to 10), AD value (11 to 14) and
                            // temperature (15 and 16) as raw integers.
                            long calibration = TransUtil.bytesToLong(new byte[]{incomingData[7], incomingData[8], incomingData[9], incomingData[10]});
                            tv_calibration.setText("真空标定值: " + calibration);
                            long ad = TransUtil.bytesToLong(new byte[]{incomingData[11], incomingData[12], incomingData[13], incomingData[14]});
                            tv_ad.setText("AD值: " + ad);
                            int temper = TransUtil.bytesToInt(new byte[]{incomingData[15], incomingData[16]});
                            tv_temper.setText("温度值: " + temper);
                        } else {
                            calibrationDialog.dismiss();
                        }
                    }
                    break;
                case 0x05:
                    // A 12-byte 0x05 reply carries the record count: a positive count opens a
                    // progress dialog and requests data with payload 0x06, while zero re-sends the
                    // status request and reports that there is no data.
                    if (incomingData.length == 12) {//VAC设备记录条数
                        recordCount = TransUtil.bytesToInt(new byte[]{incomingData[6], incomingData[7]});
                        if (recordCount > 0) {
                            readingDataDialog = new MaterialDialog.Builder(mInstance).title(R.string.dialog_reading_data_title)
                                    .content(R.string.dialog_reading_data_content)
                                    .progress(false, recordCount, true)
                                    .autoDismiss(false)
                                    .negativeText(R.string.label_cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Cancelling tells the device to stop with 0x3F and
                                            // drops what was collected.
                                            byte[] data = new byte[]{0x3F};
                                            byte[] sendData = SVGDeviceUtil.generateBleData(0x05, deviceTypeByte, data);
                                            sendData(mac, sendData);
                                            readingDataDialog.cancel();
                                            deviceRecordDataList.clear();
                                        }
                                    })
                                    .show();
                            byte[] data = new byte[]{0x06};
                            byte[] sendData = SVGDeviceUtil.generateBleData(0x05, deviceTypeByte, data);
                            sendData(mac, sendData);
                        } else {
                            byte[] data = new byte[]{0x02};
                            byte[] sendData = SVGDeviceUtil.generateBleData(0x03, deviceTypeByte, data);
                            sendData(mac, sendData);
                            ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                        }
                    } else {
                        // Later 0x05 replies are parsed only while the progress dialog is showing;
                        // an 11-byte reply whose byte 6 is 0x3F ends the transfer and starts the
                        // save.
                        if (readingDataDialog != null && readingDataDialog.isShowing()) {
                            if (incomingData.length == 11 && incomingData[6] == 0x3F) {
                                readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                                readingDataDialog.cancel();
                                waitDialog = new ProgressDialog(mInstance);
                                waitDialog.setMessage(getString(R.string.pd_save_data));
                                waitDialog.show();
                                new SaveDeviceRecordDataThread().start();
                            } else {
                                // The payload between byte 6 and the last four bytes holds whole
                                // 12-byte records, so a 46-byte packet gives 36 bytes, that is 3
                                // records; progress is advanced before they are parsed.
                                byte[] dataArray = Arrays.copyOfRange(incomingData, 6, incomingData.length - 4);
                                int count = dataArray.length / oneDataLength;
                                readingDataDialog.setProgress(deviceRecordDataList.size() + count);
                                for (int i = 0; i < dataArray.length; i += oneDataLength) {
                                    long timestamp = TransUtil.bytesToLong(new byte[]{dataArray[i], dataArray[i + 1], dataArray[i + 2], dataArray[i + 3]});
                                    String recordTime = DateUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");
                                    long vacuum = TransUtil.bytesToLong(new byte[]{dataArray[4 + i], dataArray[5 + i], dataArray[6 + i], dataArray[7 + i]});
                                    int temper = TransUtil.bytesToInt(new byte[]{dataArray[8 + i], dataArray[9 + i]});
                                    int temper2 = TransUtil.bytesToInt(new byte[]{dataArray[10 + i], dataArray[11 + i]});
                                    MiniSVGRecordDataModel recordData = new MiniSVGRecordDataModel();
                                    recordData.setRecordTime(recordTime);
                                    recordData.setVacuum(vacuum);
                                    recordData.setTamb(temper2 / 10f);
                                    recordData.setTh2o(temper / 10f);
                                    recordData.setVacuumUnit("micron");
                                    recordData.setTemperUnit("℃");
                                    deviceRecordDataList.add(recordData);
                                }
                                // Asks for more with 0x79 until the collected count reaches
                                // recordCount, then sends 0x3F, closes the dialog and saves on a
                                // worker thread.
                                if (recordCount > deviceRecordDataList.size()) {
                                    byte[] data1 = new byte[]{0x79};
                                    byte[] sendData1 = SVGDeviceUtil.generateBleData(0x05, deviceTypeByte, data1);
                                    sendData(mac, sendData1);
                                } else {
                                    byte[] data1 = new byte[]{0x3F};
                                    byte[] sendData1 = SVGDeviceUtil.generateBleData(0x05, deviceTypeByte, data1);
                                    sendData(mac, sendData1);
                                    readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                                    readingDataDialog.cancel();
                                    waitDialog = new ProgressDialog(mInstance);
                                    waitDialog.setMessage(getString(R.string.pd_save_data));
                                    waitDialog.show();
                                    new SaveDeviceRecordDataThread().start();
                                }
                            }
                        }
                    }
                    break;
                case 0x1A:
                    // Sets the field rather than the local of the same name above. The bytes from
                    // 8 up to the last four form text whose third "#"-separated part is the
                    // version, so a part "V1.2.3" becomes 123; a parse failure leaves versionCode
                    // unchanged.
                    this.deviceTypeCode = TransUtil.bytesToInt(new byte[]{incomingData[6], incomingData[7]});
                    String typeString = TransUtil.bytesToString(Arrays.copyOfRange(incomingData, 8, incomingData.length - 4));
                    if (typeString.contains("#")) {
                        try {
                            String versionStr = typeString.split("#")[2];
                            versionCode = Integer.parseInt(versionStr.substring(1).replaceAll("\\.", "").trim());
                            if (HvacrApplication.getInstance().isNetworkState())
                                checkVersion();
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 0x08:
                    // Firmware handshake replies: byte 6 of 206 requests the packet numbered in
                    // bytes 7 and 8 with the length in bytes 9 and 10, 250 reports completion, and
                    // 0x79 is ignored. Packet 1 fixes onePackageLength and opens the progress
                    // dialog.
                    if (incomingData[6] != 0x79) {
                        if (TransUtil.byteToInt(incomingData[6]) == 206) {
                            int number = TransUtil.bytesToInt(new byte[]{incomingData[7], incomingData[8]});
                            if (number == 1) {
                                onePackageLength = TransUtil.bytesToInt(new byte[]{incomingData[9], incomingData[10]});
                                mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mProgressDialog.setMax(100);
                                mProgressDialog.setProgress(0);
                                mProgressDialog.setCanceledOnTouchOutside(false);
                                mProgressDialog.setCancelable(false);
                                if (!mProgressDialog.isShowing())
                                    mProgressDialog.show();
                            }
                            int ackLength = TransUtil.bytesToInt(new byte[]{incomingData[9], incomingData[10]});
                            // Offset = (number - 1) × onePackageLength, so with 128-byte packets
                            // packet 3 starts at 256; a request past the end is answered with
                            // onePackageLength bytes of 0xFF.
                            int position = (number - 1) * onePackageLength;
                            if (position >= updatePackage.length) {
                                byte[] numberBytes = TransUtil.intToByteArray2New(number);
                                byte[] data = new byte[3 + onePackageLength];
                                data[0] = TransUtil.intToByte(0xAC);
                                data[1] = numberBytes[0];
                                data[2] = numberBytes[1];
                                for (int i = 3; i < data.length; i++) {
                                    data[i] = (byte) 0xFF;
                                }
                                byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data);
                                sendData(mac, sendData);
                            } else {
                                // Otherwise up to ackLength bytes are sent, clipped to the image
                                // end: offset 256, ackLength 128 and a 300-byte image send 44
                                // bytes and show 100%.
                                int endPosition = (position + ackLength) > updatePackage.length ? updatePackage.length : (position + ackLength);
                                byte[] packageBytes = Arrays.copyOfRange(updatePackage, position, endPosition);
                                mProgressDialog.setProgress(endPosition * 100 / updatePackage.length);

                                byte[] numberBytes = TransUtil.intToByteArray2New(number);
                                byte[] data = new byte[3 + packageBytes.length];
                                // Frame payload: 0xAC, the two packet-number bytes, then the data,
                                // sent as command 0x08.
                                data[0] = TransUtil.intToByte(0xAC);
                                data[1] = numberBytes[0];
                                data[2] = numberBytes[1];
                                for (int i = 3; i < data.length; i++) {
                                    data[i] = packageBytes[i - 3];
                                }
                                byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data);
                                sendData(mac, sendData);
                            }
                        } else if (TransUtil.byteToInt(incomingData[6]) == 250) {
                            mProgressDialog.dismiss();
                            ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Maps the device interval code to seconds: 2 gives 10, 3 gives 60, up to 8, which gives 3600;
     * 1 and unknown codes give 1.
     */
    private long getDeviceRecordIntervalSecond() {
        long result = 1;
        switch (deviceRecordInterval) {
            case 2:
                result = 10;
                break;
            case 3:
                result = 60;
                break;
            case 4:
                result = 300;
                break;
            case 5:
                result = 600;
                break;
            case 6:
                result = 900;
                break;
            case 7:
                result = 1800;
                break;
            case 8:
                result = 3600;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 查询已连接设备
     */
    @Override
    public void retrieveConnectedDevices() {
        // If this device is already connected, posts DEVICE_CONNECTED after 1000 ms so the chart
        // timer starts as it does for a fresh connection; without an address nothing happens.
        List<String> connectedDevices = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectedDevices != null && connectedDevices.size() > 0 && connectedDevices.contains(mac)) {
            Message connectedMessage = new Message();
            connectedMessage.what = DEVICE_CONNECTED;
            connectedMessage.obj = mac;
            mHandler.sendMessageDelayed(connectedMessage, 1000);
        }
    }

    /**
     * Creates the picker once and reuses it, presets the time when one is given, replaces the
     * listener, and shows the picker only when it is neither visible nor already added.
     */
    public void showTimePickerDialog(TimePickerDialog.OnTimePickerClickListener callback, Date selectedDateTime) {
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new TimePickerDialog();
        }
        if (selectedDateTime != null) {
            mTimePickerDialog.setSelectedDateTime(selectedDateTime);
        }
        mTimePickerDialog.setOnTimePickerClickListener(callback);
        if (!mTimePickerDialog.isVisible()) {
            boolean flag = getFragmentManager().executePendingTransactions();
            if (!mTimePickerDialog.isAdded()) {
                mTimePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");
            }
        }
    }

    /**
     * Saves a local recording: inserts a RecordInfoModel spanning the first to last sample times,
     * reads it back by mac and createTime to get its id, stamps every sample with that id and
     * saves them in one batch. Success clears the batch, and either outcome posts a SAVE_DATA_*
     * message.
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Captured when the thread object is built, so a recording started meanwhile writes to a
         * different list; at least one sample is required.
         */
        private final List<MiniSVGRecordDataModel> dataList = svgRecordDataList;

        @Override
        public void run() {
            String now = DateUtils.getTodayDate();
            RecordInfoModel recordInfo = new RecordInfoModel();
            recordInfo.setMac(mac);
            recordInfo.setDeviceName(deviceName);
            // The device type is stored as the fixed value 1, with the info text from the intent.
            recordInfo.setDeviceType(1);
            recordInfo.setDeviceTypeStr(deviceInfo);
            recordInfo.setCreateTime(now);
            recordInfo.setStartTime(dataList.get(0).getRecordTime());
            recordInfo.setEndTime(dataList.get(dataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfo);
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("mac", mac);
                paramsMap.put("createTime", now);

                // The query result replaces the local object only when it finds a row; otherwise
                // the id of the unsaved object is used.
                List<RecordInfoModel> result = recordInfoDao.query(paramsMap);
                if (result != null && result.size() > 0) {
                    recordInfo = result.get(0);
                }

                for (MiniSVGRecordDataModel svgRecordData : dataList) {
                    svgRecordData.setRecordInfoId(recordInfo.getId());
                }
                // A saved count of zero is treated as failure and the samples are kept.
                int resultSize = svgRecordDataDao.save(dataList);
                if (resultSize > 0) {
                    dataList.clear();
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }
        }
    }

    /**
     * Same save sequence for records read from the device memory, using deviceRecordDataList
     * directly; before saving, each value is converted into the screen's current units.
     */
    public class SaveDeviceRecordDataThread extends Thread {
        @Override
        public void run() {
            String now = DateUtils.getTodayDate();
            RecordInfoModel recordInfo = new RecordInfoModel();
            recordInfo.setMac(mac);
            recordInfo.setDeviceName(deviceName);
            recordInfo.setDeviceType(1);
            recordInfo.setDeviceTypeStr(deviceInfo);
            recordInfo.setCreateTime(now);
            recordInfo.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfo.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfo);
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("mac", mac);
                paramsMap.put("createTime", now);
                List<RecordInfoModel> result = recordInfoDao.query(paramsMap);
                if (result != null && result.size() > 0) {
                    recordInfo = result.get(0);
                }
                for (MiniSVGRecordDataModel svgRecordData : deviceRecordDataList) {
                    svgRecordData.setRecordInfoId(recordInfo.getId());
                    //设备中的真空值为美微
                    float vacuum = svgRecordData.getVacuum();
                    // Values at the sentinel are kept as they are, readings are converted from
                    // micron to vacuumUnit, and the unit label is set either way.
                    if (vacuum < 4294967295f) {
                        svgRecordData.setVacuum(PressureChangeUnitUtil.getVacuumByChangeUnit2(vacuum,
                                "micron", vacuumUnit));
                    }

                    svgRecordData.setVacuumUnit(vacuumUnit);
                    //设备中的温度值为摄氏度
                    float tamb = svgRecordData.getTamb();
                    // Temperatures of 999.9 or more are left unconverted; the others are converted
                    // from ℃ to temperUnit.
                    if (tamb < 999.9) {
                        svgRecordData.setTamb(TempUnitUtil.getTempValue(mInstance, tamb, "℃", temperUnit));
                    }
                    float th2o = svgRecordData.getTh2o();
                    if (th2o < 999.9) {
                        svgRecordData.setTh2o(TempUnitUtil.getTempValue(mInstance, th2o, "℃", temperUnit));
                    }
                    svgRecordData.setTemperUnit(temperUnit);
                }
                int resultSize = svgRecordDataDao.save(deviceRecordDataList);
                if (resultSize > 0) {
                    deviceRecordDataList.clear();
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }
        }
    }
}
