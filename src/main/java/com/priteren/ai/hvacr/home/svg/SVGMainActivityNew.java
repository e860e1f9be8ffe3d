/*
 * Runs a live screen for the one Bluetooth vacuum gauge named by the "mac" extra. Bluetooth
 * callbacks post Messages to mHandler, and handleCallBack passes each notification to
 * parseFromBytesNew, which updates the gauge, both charts, the unit labels and the shared current*
 * fields. The scheduled tasks (trend chart, user recording, leak-test sampling) only post
 * messages, so each sample reads the latest current* values on the handler. Worker threads save
 * recorded and device-stored data and report back through mHandler. Firmware update and history
 * reads are request/reply loops in which each device reply triggers the next command.
 */
package com.priteren.ai.hvacr.home.svg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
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
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.afollestad.materialdialogs.DialogAction;

/**
 * 功能描述：SVG仪表实时数据页面
 */
public class SVGMainActivityNew extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    /**
     * Message codes posted to mHandler by the Bluetooth callbacks and by the scheduled tasks;
     * handleCallBack switches on them, and several carry the device address in msg.obj so the
     * handler can drop messages for other devices.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;    //定时记录实时数据
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    private static final int TEST_RECORD_DATA = 208;

    /**
     * Bundle key under which onCharacteristicChanged stores the raw notification bytes and
     * handleCallBack reads them back.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Posted by the two save threads when the DAO write returns a positive count or fails; the
     * handler then dismisses waitDialog and shows the matching toast.
     */
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;

    /**
     * Posted by the download thread in getUpdatePackageInfo: the progress message carries an int
     * percent in msg.obj, and the success message carries the written File.
     */
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;

    /**
     * Pattern used by the leak-test time picker and for the start and end times stored in the test
     * report; a picked "00:00" is refused as no duration.
     */
    private final String DEFAULT_SHOWN_TIME_PATTERN = "HH:mm";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_chart_type)
    public TextView tv_chart_type;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.iv_pass)
    public ImageView iv_pass;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    @BindView(R.id.c_duration)
    public MyChronometer c_duration;

    /**
     * 基础数字仪表盘
     */
    @BindView(R.id.fl_dashboard)
    public FrameLayout fl_dashboard;
    @BindView(R.id.dbv_vacuum)
    public DashboardViewStatic dbv_vacuum;
    @BindView(R.id.tv_vacuum)
    public TextView tv_vacuum;
    @BindView(R.id.tv_vacuum_2)
    public TextView tv_vacuum_2;
    @BindView(R.id.tv_rate)
    public TextView tv_rate;
    @BindView(R.id.tv_vacuum_unit)
    public TextView tv_vacuum_unit;
    @BindView(R.id.tv_vacuum_unit_2)
    public TextView tv_vacuum_unit_2;
    @BindView(R.id.iv_state)
    public ImageView iv_state;
    @BindView(R.id.tv_tamb)
    public TextView tv_tamb;
    @BindView(R.id.tv_th2o)
    public TextView tv_th2o;
    @BindView(R.id.tv_dif)
    public TextView tv_dif;
    @BindView(R.id.tv_atm_title)
    public TextView tv_atm_title;

    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.ll_test)
    public LinearLayout ll_test;
    @BindView(R.id.c_duration_leak)
    public MyChronometer c_duration_leak;
    @BindView(R.id.tv_evacuation_target)
    public TextView tv_evacuation_target;
    @BindView(R.id.ll_evacuation_target)
    public LinearLayout ll_evacuation_target;
    @BindView(R.id.tv_decay_target)
    public TextView tv_decay_target;
    @BindView(R.id.ll_decay_target)
    public LinearLayout ll_decay_target;
    @BindView(R.id.iv_test)
    public ImageView iv_test;
    @BindView(R.id.lc_vacuum)
    public LineChart lc_vacuum;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;

    /**
     * Recreated before each save and when a history read completes; SAVE_DATA_SUCCESS,
     * SAVE_DATA_FAILED and DEVICE_CHANGE_MODE_DATA dismiss it.
     */
    private ProgressDialog waitDialog;
    /**
     * Built once in onCreate; parseFromBytesNew shows it when vacuum first drops below
     * evacuationTarget while showDialogFlag is set.
     */
    private MaterialDialog tipDialog;
    private DynamicLineChartManager dynamicLineChartManager1;   //一线图管理
    private DynamicLineChartManager dynamicLineChartManager2;   //二线图管理

    /**
     * Pool for the periodic tasks; onDestroy sets it to null, which is why every scheduling and
     * cancel site checks it first.
     */
    private ScheduledExecutorService executorService;
    /**
     * checkerHandle drives the chart trend, checkerHandle2 the user recording and checkerHandle3
     * the leak-test sampling; each is cancelled when its mode ends, on disconnect and in
     * onDestroy.
     */
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    private ScheduledFuture<?> checkerHandle3;

    private String mac;
    private String deviceName;
    private String deviceSN;
    private String deviceInfo;
    private int deviceType;     //设备类型
    /**
     * Two-byte device type placed in the header of every outgoing command; seeded from the
     * deviceType extra and then overwritten in place from bytes 4 and 5 of each incoming packet.
     */
    private byte[] deviceTypeByte = new byte[2];

    /**
     * Latest record state, record interval code, display mode and battery from the real-time
     * packet; the settings sheet uses the first three to preselect choices and to decide which
     * command a row sends.
     */
    private int deviceRecordState = 0;
    private int deviceRecordInterval = 0;
    private int displayMode = 0;
    private int battery = 0;

    private int onePackageLength;   //单次读取条数

    public TimePickerDialog mTimePickerDialog;

    /**
     * True while the user recording started from iv_record runs; DEVICE_RECORD_DATA ticks add
     * nothing otherwise, and onBackPressed asks for confirmation only while it is set.
     */
    private boolean recordFlag = false;
    /**
     * Both stay null until the first real-time packet is parsed; an empty vacuumUnit blocks
     * recording and chart points until then.
     */
    private String temperUnit;
    private String vacuumUnit;

    /**
     * Latest readings. 4.2949673E09F for vacuum and 999.9 for temperatures act as no-reading
     * markers: the vacuum and water-temperature views show "---" for them, and the charts plot a
     * fixed top value instead.
     */
    private float currentVacuum = 4.2949673E09F;
    private float currentTamb = 999.9F;
    private float currentTh2o = 999.9F;

    /**
     * Targets in the current vacuum unit. The input dialogs and the test button keep
     * evacuationTarget below decayTarget, and both are converted whenever the device reports a
     * different unit.
     */
    private float evacuationTarget = 0;
    private float decayTarget = 0;

    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<MiniSVGRecordDataModel, Integer> svgRecordDataDao;
    /**
     * svgRecordDataList collects the samples of one user recording and is replaced by a new list
     * each time recording starts; svgRecordDataTestList collects leak-test samples that are
     * serialized into the report.
     */
    private List<MiniSVGRecordDataModel> svgRecordDataList = new ArrayList<>();
    private List<MiniSVGRecordDataModel> svgRecordDataTestList = new ArrayList<>();

    /**
     * Starts at 1 and is advanced by the next button in showCalibration.
     */
    private int calibrationIndex = 1;  //仪表校准，记录校准指令
    private long testDuration;      //检测的时间长度，ms
    private String testStartTime;
    private String testEndTime;

    /**
     * Unit in which the persisted targets are stored; when a real-time packet reports another
     * unit, both targets are converted from this unit and this field is replaced.
     */
    private String lastVacuumUnit;
    /**
     * Seconds between chart points and between recorded samples, read as preference strings with
     * "1" as the default and parsed with Long.parseLong.
     */
    private long trendPeriod;
    private long recordPeriod;
    /**
     * Whether the evacuation-complete and test-result alerts vibrate and play the looping ring.
     */
    private boolean alarmVibrator;
    private boolean alarmMediaPlayer;
    /**
     * Set when a packet carries an over-range vacuum; cleared when the charts are rebuilt after a
     * unit change.
     */
    private boolean upLimit;

    /**
     * True until the first data packet arrives, which triggers the one-time clock sync and the
     * device-info request.
     */
    private boolean haveData = true;
    private MediaPlayer mMediaPlayer;

    private Dialog deviceDetailDialog;
    private Dialog calibrationDialog;
    private Dialog checkDialog;
    private TextView tv_calibration;
    private TextView tv_ad;
    private TextView tv_temper;
    private TextView tv_next;
    private TextView tv_device_guid;

    private ImageView iv_record_status;
    private TextView tv_record_status;

    private boolean readingHistoryData;     //正在读历史数据
    /**
     * Records parsed from the device's history packets, held until SaveDeviceRecordDataThread
     * stores them; the cancel button on the reading dialog clears them.
     */
    private List<MiniSVGRecordDataModel> deviceRecordDataList = new ArrayList<>();
    private int recordCount = 0;
    private int offsetCount = 0;
    /**
     * Makes the storage-full tip appear only once per activity, even though every real-time packet
     * repeats state 2.
     */
    private boolean showFullFlag = false;

    /**
     * Firmware bytes read from the downloaded file; the device's chunk requests are served from
     * this array.
     */
    private byte[] updatePackage = null;       //升级包

    /**
     * deviceTypeCode and versionCode come from the device-info reply and are sent to the update
     * server; versionCode stays -1 until a version is parsed, and the update row treats that as no
     * update support.
     */
    private int deviceTypeCode = 61441;
    private int versionCode = -1;
    /**
     * True when the update was started from the settings sheet, so the downloaded package waits
     * for a confirmation before its size is sent; false when it came from the automatic version
     * prompt.
     */
    private boolean updateFromSet = false;
    private ProgressDialog mProgressDialog;
    private MaterialDialog readingDataDialog;
    /**
     * Cleared when the user acknowledges tipDialog, so the evacuation-complete alert is not shown
     * again for this activity.
     */
    private boolean showDialogFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svg_main);
        ButterKnife.bind(this);

        // Preferences are read before initView because the chart tasks and alarms started later
        // use these periods and flags.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));

        alarmVibrator = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        alarmMediaPlayer = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);

        initView();

        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // Seeds the command header from the extra; parseFromBytesNew later overwrites these two
        // bytes with what the device reports.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);

        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        svgRecordDataDao = new BaseDaoImpl<>(this, MiniSVGRecordDataModel.class);

        // Replaces the value initView parsed from the layout with the stored target, defaulting to
        // 2000 and 5000 on first run; both are expressed in lastVacuumUnit until a packet reports
        // another unit.
        evacuationTarget = PreferenceUtils.getPrefFloat(this, "preference_last_evacuation_target", 2000.0f);
        tv_evacuation_target.setText(evacuationTarget + "");

        decayTarget = PreferenceUtils.getPrefFloat(this, "preference_last_decay_target", 5000.0f);
        tv_decay_target.setText(decayTarget + "");

        lastVacuumUnit = PreferenceUtils.getPrefString(this, "preference_last_vacuum_unit", "micron");
        dbv_vacuum.setLimit1(evacuationTarget);
        dbv_vacuum.setLimit2(decayTarget);
        //请求获取设备实时信息
        byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{(byte) 0, (byte) (2)});
        // Sent once the unit state and views exist; the same param 121 write with value 2 goes out
        // again when a history read finds no records.
        sendData(mac, bytes);

        // One progress dialog serves both the firmware download and the chunked flashing. The user
        // cannot cancel it, so it closes only on download success or error or on the device's
        // update-complete reply.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        // The positive button clears showDialogFlag and silences vibration and ring; the dialog is
        // not cancelable, so acknowledging it is the only way to close it.
        tipDialog = new MaterialDialog.Builder(mInstance).title(R.string.dialog_title_evacuation_completed).content(R.string.dialog_content_evacuation_completed)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showDialogFlag = false;
                        VirateUtil.virateCancle(SVGMainActivityNew.this);
                        stopRing();
                        dialog.cancel();
                    }
                }).positiveText(R.string.label_sure).build();
        tipDialog.setCancelable(false);

    }

    /**
     * If the device is already connected when the screen opens, posts the same delayed
     * DEVICE_CONNECTED a fresh connection would, so the chart timer starts either way; does
     * nothing without a mac.
     */
    @Override
    public void retrieveConnectedDevices() {
        //检查配对的设备中是否有当前连接的设备
        List<String> connectedDevices = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectedDevices != null && connectedDevices.size() > 0 && connectedDevices.contains(mac)) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = mac;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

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
     * Maps GATT state changes to delayed DEVICE_CONNECTED or DEVICE_DISCONNECTED messages that
     * carry the address; other states are ignored, and the handler decides whether the address is
     * this screen's device.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, final int status) {
        if (status == BluetoothGatt.STATE_CONNECTED) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        } else if (status == BluetoothGatt.STATE_DISCONNECTED) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Enables notifications on the primary service so that real-time packets start arriving
     * through onCharacteristicChanged.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int count) {
        //设备连接成功后开启通知
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = device;
        mHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Drops packets from other devices and copies the bytes into a Bundle, so parsing and view
     * updates run in handleCallBack instead of inside the Bluetooth callback.
     */
    @Override
    public void onCharacteristicChanged(String address, byte[] value) {
        if (address.equals(mac)) {
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, value);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Runs each message posted to mHandler. All parsing and view updates happen here; the
     * scheduled tasks, the download thread and the save threads only post codes.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    // The trend task repeats every trendPeriod seconds and each run posts
                    // DEVICE_CHART_DATA with a further 2 s delay; no chart work is done on the
                    // pool thread.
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
                // With phone Bluetooth off, any disconnect closes the screen; otherwise only a
                // disconnect of this screen's address does. Both paths cancel all three periodic
                // tasks before finishing.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {  //当前手机蓝牙已关闭
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null) {
                        if (checkerHandle != null && !checkerHandle.isCancelled()) {
                            checkerHandle.cancel(true);
                        }
                    }
                    if (executorService != null) {
                        if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                            checkerHandle2.cancel(true);
                        }
                    }
                    if (executorService != null) {
                        if (checkerHandle3 != null && !checkerHandle3.isCancelled()) {
                            checkerHandle3.cancel(true);
                        }
                    }
                    finish();
                } else {
                    if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                        ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                        if (executorService != null) {
                            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                checkerHandle.cancel(true);
                            }
                        }
                        if (executorService != null) {
                            if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                checkerHandle2.cancel(true);
                            }
                        }
                        if (executorService != null) {
                            if (checkerHandle3 != null && !checkerHandle3.isCancelled()) {
                                checkerHandle3.cancel(true);
                            }
                        }
                        finish();
                    }
                }
                break;
            case DEVICE_RECEIVE_DATA:
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    byte[] dataBytes = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    // Each packet is parsed before the one-time sync below, so deviceTypeByte
                    // already holds the header bytes the device reported.
                    parseFromBytesNew(dataBytes);
                    // The first packet triggers a clock sync (param 21 with three values) and,
                    // after a 200 ms pause of the handler thread, the device-info request whose
                    // reply, command 7 sub 2, carries the firmware version.
                    if (haveData) {
                        haveData = false;
                        //设备连接成功后同步时间
                        byte[] timeBytes = SendDataUtil.getTimeByte();
                        byte[] newBytes = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 21, 3, timeBytes);
                        sendData(mac, newBytes);
                        try {
                            Thread.sleep(200);
                            byte[] gmtBytes = ComProtocolUtil.writeOTAData(deviceTypeByte, 1, new byte[]{});
                            sendData(mac, gmtBytes);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            // Adds one point to each chart while the device is connected and a unit is known;
            // no-reading values are plotted at a fixed top value per unit, with the axis maximum
            // set just above so the point sits at the top edge.
            case DEVICE_CHART_DATA:
                List<String> connectedDevices = SmartBluetoothManager.getConnectAddresses();
                if (connectedDevices != null && connectedDevices.contains(mac) && !TextUtils.isEmpty(vacuumUnit)) {
                    if (upLimit && lc_vacuum.getVisibility() == View.VISIBLE) {
                        tv_atm_title.setVisibility(View.GONE);
                    } else {
                        tv_atm_title.setVisibility(View.GONE);
                    }
                    if (currentVacuum < 4.2949673E09F) {
                        dynamicLineChartManager1.addEntry(currentVacuum, vacuumUnit);
                    } else {
                        // For example, in micron the marker is plotted at 20000 on an axis ending
                        // at 20100, and the y-axis formatter installed on a unit change labels
                        // values above 19999 as "ATM".
                        float entry = VacuumUnitUtil.getSVGVacuumLimit(vacuumUnit);
                        switch (vacuumUnit) {
                            case "inHg":
                                entry = 0.7874f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(0.7924f);
                                break;
                            case "Pa":
                                entry = 2666.5f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(2666.51f);
                                break;
                            case "kPa":
                                entry = 2.6665f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(2.66651f);
                                break;
                            case "psia":
                                entry = 0.3868f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(0.3888f);
                                break;
                            case "mbar":
                                entry = 26.665f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(26.6651f);
                                break;
                            case "micron":
                                entry = 20000.0f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(20100.0f);
                                break;
                            case "Torr":
                                entry = 20.0f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(20.1f);
                                break;
                            case "mTorr":
                                entry = 20000.0f;
                                lc_vacuum.getAxisLeft().setAxisMaximum(20100.0f);
                                break;
                        }
                        lc_vacuum.getAxisLeft().setLabelCount(6, true);
                        dynamicLineChartManager1.addEntry(entry, vacuumUnit);
                    }
                    // A missing water temperature is plotted at 100 in ℃ and at 212 in any other
                    // unit, with the axis maximum one above it.
                    if (currentTh2o < 999.9) {
                        dynamicLineChartManager2.addEntry(currentTh2o, temperUnit);
                    } else {
                        float entry = 100;
                        if (temperUnit.equals("℃")) {
                            entry = 100;
                        } else {
                            entry = 212;
                        }
                        lc_temp.getAxisLeft().setAxisMaximum(entry + 1);
                        lc_temp.getAxisLeft().setLabelCount(6, true);
                        dynamicLineChartManager2.addEntry(entry, temperUnit);
                    }
                }
                break;
            // Appends a sample of the latest readings with the current time only while recordFlag
            // is set, so a tick that arrives after stopping adds nothing.
            case DEVICE_RECORD_DATA:
                if (recordFlag) {
                    MiniSVGRecordDataModel model = new MiniSVGRecordDataModel();
                    model.setRecordTime(DateUtils.getTodayDate());

                    model.setVacuum(currentVacuum);
                    model.setTamb(currentTamb);
                    model.setTh2o(currentTh2o);
                    model.setVacuumUnit(vacuumUnit);
                    model.setTemperUnit(temperUnit);

                    svgRecordDataList.add(model);
                }
                break;
            // Leak-test samples are taken whatever recordFlag is; the list is cleared when a test
            // starts and when the user stops one.
            case TEST_RECORD_DATA:
                MiniSVGRecordDataModel model = new MiniSVGRecordDataModel();
                model.setRecordTime(DateUtils.getTodayDate());

                model.setVacuum(currentVacuum);
                model.setTamb(currentTamb);
                model.setTh2o(currentTh2o);
                model.setVacuumUnit(vacuumUnit);
                model.setTemperUnit(temperUnit);

                //保存测试数据到本地临时用于检测报告
                svgRecordDataTestList.add(model);
                break;
            case SAVE_DATA_SUCCESS:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            // Reads the downloaded file into updatePackage and announces its size to the device as
            // OTA sub 0x03 with four bytes; the device then requests chunks, which
            // parseFromBytesNew serves.
            case DOWNLOAD_SUCCESS:    // 下载成功
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File file = (File) msg.obj;
                updatePackage = TransUtil.readFileBytes(file.getPath());
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }
                // Updates started from settings ask for confirmation first; after the automatic
                // version prompt the size goes out at once.
                if (updateFromSet) {
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_update_tip).positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    int size = updatePackage.length;
                                    byte[] sizeBytes = TransUtil.intToFourBytes(size);
                                    byte[] bytes = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x03, sizeBytes);
                                    sendData(mac, bytes);
                                }
                            }).negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).autoDismiss(false).show();
                } else {
                    int size = updatePackage.length;
                    byte[] sizeBytes = TransUtil.intToFourBytes(size);
                    byte[] bytes = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x03, sizeBytes);
                    sendData(mac, bytes);
                }

                break;
            case DOWNLOAD_PROGRESS:
                // 更改下载进度
                int progress = (int) msg.obj;
                mProgressDialog.setProgress(progress);
                break;
            // Posted on a request failure or on any exception while streaming the file.
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * One listener for all toolbar and panel controls, switching on the view id; several actions
     * are refused with a toast while the leak-test panel ll_test is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }
                finish();
                break;
            case R.id.tv_right:
                // Toggles between the vacuum and water-temperature charts and relabels the button
                // and the chart type with the other choice.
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
            // Dashboard and chart modes are mutually exclusive; the switch to chart mode always
            // opens on the vacuum chart.
            case R.id.tv_dashboard:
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
            case R.id.tv_screen_shot:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }
                // Captures the current screen as bytes and hands them to ScreenshotSaveActivity in
                // the intent.
                byte[] bmps = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bmps);
                startActivity(intent);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Recording needs a known vacuum unit, which means at least one real-time packet
                // has been parsed.
                if (!recordFlag) {
                    if (TextUtils.isEmpty(vacuumUnit)) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_real_time_data_empty));
                        return;
                    }
                    recordFlag = true;
                    // The base is wall-clock time, matching the tick listener in initView, which
                    // shows now minus base.
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);

                    // A new list rather than clear(), so a SaveRecordDataThread still holding the
                    // previous list keeps its samples.
                    svgRecordDataList = new ArrayList<>();
                    // Takes the first sample at once and then one every recordPeriod seconds.
                    checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                        }
                    }, 0, recordPeriod, TimeUnit.SECONDS);
                } else {
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_stop_record).positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // Stopping resets the chronometer and icon and cancels the
                                    // sampling task, then offers to save only if samples exist;
                                    // declining clears them.
                                    recordFlag = false;
                                    c_duration.stop();
                                    c_duration.setText("00:00:00");
                                    iv_record.setImageResource(R.mipmap.ic_record_start);
                                    tv_record.setText(R.string.start);

                                    if (executorService != null) {
                                        if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                            checkerHandle2.cancel(true);
                                        }
                                    }
                                    if (svgRecordDataList.size() > 0) {
                                        new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data).positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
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
            case R.id.iv_test:  //开启检测
                if (ll_test.getVisibility() == View.GONE) {
                    // A test needs evacuationTarget below decayTarget; the picker opens at 00:00,
                    // and a zero duration is refused after picking.
                    if (evacuationTarget >= decayTarget) {
                        Toast.makeText(mInstance, R.string.toast_decay_target_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showTimePickerDialog(new TimePickerDialog.OnTimePickerClickListener() {
                        @Override
                        public void onAcceptClick(Date date) {
                            String timeStr = getDateStrByPattern(date, DEFAULT_SHOWN_TIME_PATTERN);
                            hideTimePickerDialog();
                            if (timeStr.equals("00:00")) {
                                ToastUtil.showToast(mInstance, getString(R.string.toast_set_check_time));
                                return;
                            }
                            testDuration = DateUtils.convertStrTimeToLong(timeStr);
                            testStartTime = DateUtils.getTodayDate(DEFAULT_SHOWN_TIME_PATTERN);

                            iv_pass.setVisibility(View.GONE);
                            ll_test.setVisibility(View.VISIBLE);

                            // The base is set testDuration ahead of now so the tick listener
                            // counts down to 00:00:00; with testDuration 1800000 ms the display
                            // starts at 00:30:00.
                            c_duration_leak.setBase(System.currentTimeMillis() + testDuration);
                            c_duration_leak.start();
                            iv_test.setImageResource(R.mipmap.ic_test_stop);

                            // Drops earlier samples and starts sampling at once and then every
                            // recordPeriod seconds for the report.
                            svgRecordDataTestList.clear();
                            checkerHandle3 = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(TEST_RECORD_DATA);
                                }
                            }, 0, recordPeriod, TimeUnit.SECONDS);
                        }

                        @Override
                        public void onCancelClick() {
                            hideTimePickerDialog();
                        }
                    }, getDateByPattern("00:00", DEFAULT_SHOWN_TIME_PATTERN));
                } else {    //关闭检测
                    // A test stopped by the user hides the panel and discards its samples, so no
                    // report is produced.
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
                                    if (executorService != null) {
                                        if (checkerHandle3 != null && !checkerHandle3.isCancelled()) {
                                            checkerHandle3.cancel(true);
                                        }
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
                //切换真空单位
                int vacuum_unit_which = VacuumUnitUtil.getVacuumUnitCode(tv_vacuum_unit.getText().toString()) - 1;
                new MaterialDialog.Builder(mInstance).title(R.string.switch_vacuum_unit).items(R.array.select_vacuumUnit_items)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(vacuum_unit_which, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                    return false;
                                }
                                byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 201, new byte[]{(byte) 0, (byte) (position)});
                                sendData(mac, bytes);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();

                break;
            case R.id.tv_setting:
                showDeviceSetting();

                break;
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.ll_evacuation_target:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }

                // autoDismiss(false) keeps the dialog open after a rejected value; only an
                // accepted value dismisses it.
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_title_evacuation_target).content(R.string.dialog_content_evacuation_target_input)
                        .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).inputRange(1, 6)
                        .input(evacuationTarget + "", null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                String targetStr = input.toString().trim();
                                boolean containsEmoji = ContainsEmojiEditText.containsEmoji(targetStr);
                                if (!containsEmoji) {
                                    float value;
                                    try {
                                        value = Float.parseFloat(targetStr);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    // Input is refused without change if it contains emoji, is not
                                    // a number, is not below decayTarget, or exceeds 19000 once
                                    // converted to micron; for example, with decayTarget 5000
                                    // micron an input of 6000 is refused.
                                    if (value >= decayTarget) {
                                        Toast.makeText(mInstance, R.string.toast_evacuation_target_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The 19000-micron ceiling matches the gauge full scale that
                                    // setVacuumRange sets for micron.
                                    float maxVacuum = PressureChangeUnitUtil.getVacuumByChangeUnit2(value, vacuumUnit, "micron");
                                    if (maxVacuum > 19000) {
                                        Toast.makeText(mInstance, R.string.toast_vacuum_value_too_large, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // An accepted value updates the label, the gauge limit and the
                                    // stored preference together, so all three stay in the same
                                    // unit.
                                    evacuationTarget = value;
                                    tv_evacuation_target.setText(evacuationTarget + "");

                                    dbv_vacuum.setLimit1(evacuationTarget);

                                    PreferenceUtils.setPrefFloat(mInstance, "preference_last_evacuation_target", evacuationTarget);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).positiveText(R.string.label_sure).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                }).autoDismiss(false).show();

                break;
            // Same flow as the evacuation dialog with the opposite bound.
            case R.id.ll_decay_target:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_title_decay_target).content(R.string.dialog_content_decay_target_input)
                        .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).inputRange(1, 6)
                        .input(decayTarget + "", null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                String targetStr = input.toString().trim();
                                boolean containsEmoji = ContainsEmojiEditText.containsEmoji(targetStr);
                                if (!containsEmoji) {
                                    float value;
                                    try {
                                        value = Float.parseFloat(targetStr);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    // The value must be above evacuationTarget; for example, with
                                    // evacuationTarget 2000, an input of 1500 is refused and the
                                    // dialog stays open.
                                    if (value <= evacuationTarget) {
                                        Toast.makeText(mInstance, R.string.toast_decay_target_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    float maxVacuum = PressureChangeUnitUtil.getVacuumByChangeUnit2(value, vacuumUnit, "micron");
                                    if (maxVacuum > 19000) {
                                        Toast.makeText(mInstance, R.string.toast_vacuum_value_too_large, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    decayTarget = value;
                                    tv_decay_target.setText(decayTarget + "");

                                    dbv_vacuum.setLimit2(decayTarget);

                                    PreferenceUtils.setPrefFloat(mInstance, "preference_last_decay_target", decayTarget);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).positiveText(R.string.label_sure).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                }).autoDismiss(false).show();

                break;
        }
    }

    /**
     * Wires the listeners, the two chronometer formatters, the executor and the chart managers; it
     * runs after ButterKnife.bind and before any message reaches handleCallBack, which uses all of
     * these.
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

        // Parses the layout's default target text; onCreate overwrites both with the stored
        // preferences right after.
        evacuationTarget = Float.parseFloat(tv_evacuation_target.getText().toString());
        decayTarget = Float.parseFloat(tv_decay_target.getText().toString());

        c_duration_leak.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(MyChronometer chronometer) {
                // Remaining time is base minus now, formatted in UTC, so a 90-second remainder
                // shows 00:01:30 in any time zone. At zero the countdown stops, and the test
                // passes only if vacuum is then below decayTarget.
                long time = chronometer.getBase() - System.currentTimeMillis();
                Date date = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String result = sdf.format(date);
                c_duration_leak.setText(result);
                if (result.equals("00:00:00")) {
                    c_duration_leak.stop();
                    if (currentVacuum < decayTarget) {
                        iv_pass.setVisibility(View.VISIBLE);
                        showDialog(true, getString(R.string.msg_check_pass));
                    }
                }
            }
        });

        c_duration.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(MyChronometer chronometer) {
                // Elapsed time since the base set when recording started; for example, 3723000 ms
                // shows 01:02:03.
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String result = sdf.format(date);
                c_duration.setText(result);
            }
        });

        // Ten-thread pool for the periodic tasks.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        // parseFromBytesNew repeats this construction when a unit changes, so chart settings made
        // here have to be kept in step there.
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_vacuum, "Vacuum", Color.rgb(255, 102, 0), true);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, "Temper", Color.rgb(0, 121, 255));

        lc_vacuum.getLegend().setEnabled(false);
        AxisBase yAxis1 = lc_vacuum.getAxisLeft();
        // The vacuum axis starts at zero; the temperature axis gets a 0.1 step instead.
        yAxis1.setAxisMinimum(0);

        lc_temp.getLegend().setEnabled(false);
        AxisBase yAxis2 = lc_temp.getAxisLeft();
        yAxis2.setGranularity(0.1f);
    }

    /**
     * A single write to the primary write characteristic; returns the manager's result without
     * retrying.
     */
    private boolean sendData(String mac, byte[] bytes) {
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), bytes);
    }

    /**
     * Retries a write up to 50 times with 1 ms pauses, returning on the first success and giving
     * up without notice after that. An interrupted sleep skips the decrement, so that attempt is
     * not counted. History-read commands go through here.
     */
    private void bleSendData(String mac, byte[] bytes) {
        int resendCounter = 50;
        while (resendCounter > 0) {
            if (sendData(mac, bytes)) {
                return;
            }
            try {
                Thread.sleep(1);
                resendCounter--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Length of one history record in bytes; each history packet header overwrites it, and the
     * record loop uses it as its step.
     */
    private static int oneDataLength = 12;

    /**
     * Decodes one notification: bytes 4-5 hold the device type, byte 8 the command and byte 9 the
     * subcommand. Command 4 is the real-time reading, 1 and 3 report whether a setting took, 6/2
     * carries history records, and 7 covers device info, firmware chunk requests and update
     * completion. Packets shorter than 10 bytes, or with a device type outside 0 to 255, are
     * dropped.
     */
    public void parseFromBytesNew(byte[] value) {
        if (value == null || value.length < 10) {
            return;
        }
        // Every later command reuses these two bytes as its header.
        deviceTypeByte[0] = value[4];
        deviceTypeByte[1] = value[5];
        int deviceVersion = TransUtil.bytesToInt(deviceTypeByte);
        if (deviceVersion < 0 || deviceVersion > 255) {
            return;
        }
        byte cmdByte1 = value[8];
        byte cmdByte2 = value[9];
        // A real-time packet must be longer than 28 bytes because the battery is read at index 28.
        // Temperatures are signed 16-bit raw values at 13-14 (ambient) and 15-16 (water).
        if (cmdByte1 == 4 && value.length > 28) {
            byte[] tambBytes = {value[13], value[14]};
            int tambData = TransUtil.bytesToShort(tambBytes);

            byte[] th2oBytes = {value[15], value[16]};
            int th2oData = TransUtil.bytesToShort(th2oBytes);
            // Shows the steam icon when the water temperature is below ambient, otherwise the
            // water icon.
            if (th2oData < tambData) {
                iv_state.setImageResource(R.mipmap.ic_steam);
            } else {
                iv_state.setImageResource(R.mipmap.ic_h2o);
            }
            int vacuumCode = TransUtil.byteToInt(value[18]);
            String tempVacuumUnit = VacuumUnitUtil.getVacuumUnitNew(vacuumCode, mInstance);

            boolean changedUnit = false;
            // On the first packet or a new unit code: adopt the unit, convert the stored targets
            // if they are kept in another unit, reset the gauge range, and mark the charts for
            // rebuilding.
            if (TextUtils.isEmpty(vacuumUnit) || !vacuumUnit.equals(tempVacuumUnit)) {
                changedUnit = true;

                vacuumUnit = tempVacuumUnit;

                if (!lastVacuumUnit.equals(tempVacuumUnit)) {
                    // Both targets convert from lastVacuumUnit to the new unit and are saved
                    // together with it, so the preferences always hold values and unit as a
                    // matching set.
                    evacuationTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(evacuationTarget, lastVacuumUnit, vacuumUnit);
                    tv_evacuation_target.setText(evacuationTarget + "");

                    decayTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(decayTarget, lastVacuumUnit, vacuumUnit);
                    tv_decay_target.setText(decayTarget + "");

                    lastVacuumUnit = vacuumUnit;

                    PreferenceUtils.setPrefFloat(mInstance, "preference_last_evacuation_target", evacuationTarget);
                    PreferenceUtils.setPrefFloat(mInstance, "preference_last_decay_target", decayTarget);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_vacuum_unit", lastVacuumUnit);
                    dbv_vacuum.setLimit1(evacuationTarget);
                    dbv_vacuum.setLimit2(decayTarget);
                }
                setVacuumRange();
            }

            tv_vacuum_unit.setText(vacuumUnit);
            tv_vacuum_unit_2.setText(vacuumUnit);

            // The raw vacuum is four bytes starting at index 9, overlapping the subcommand byte;
            // values from 1.3421772E08F upward count as over range and switch to the no-reading
            // marker.
            byte[] vacuumBytes = {value[9], value[10], value[11], value[12]};
            float vacuumData = TransUtil.bytesToLong(vacuumBytes);
            if (vacuumData < 1.3421772E08F) {
                currentVacuum = VacuumUnitUtil.getSVGVacuumNew(vacuumData, vacuumUnit);
                // micron and mTorr are shown as whole numbers; other units show the float's own
                // digits.
                if (vacuumUnit.equals("micron") || vacuumUnit.equals("mTorr")) {
                    tv_vacuum.setText((int) currentVacuum + "");
                    tv_vacuum_2.setText((int) currentVacuum + "");
                } else {
                    tv_vacuum.setText(currentVacuum + "");
                    tv_vacuum_2.setText(currentVacuum + "");
                }
                // Gauge fill is vacuum as a percentage of full scale, capped at 100; for example,
                // 9500 micron on the 19000 scale gives 50.
                int progress = (int) (currentVacuum * 100 / dbv_vacuum.getMaxNum());
                if (progress <= 100) {
                    dbv_vacuum.setPercent(progress);
                } else {
                    dbv_vacuum.setPercent(100);
                }
                // The alarm fires once: tipDialog is shown only if it is not already showing, and
                // acknowledging it clears showDialogFlag.
                if (showDialogFlag && currentVacuum < evacuationTarget) {
                    if (!tipDialog.isShowing()) {
                        tipDialog.show();
                        if (alarmVibrator) {
                            VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
                        }
                        if (alarmMediaPlayer) {
                            playRing();
                        }
                    }
                }
            } else {
                upLimit = true;
                currentVacuum = 4.2949673E09F;
                tv_vacuum.setText("---");
                tv_vacuum_2.setText("---");
                dbv_vacuum.setPercent(100);
            }

            // The temperature unit byte is zero-based, while TemperatureUnitUtil takes one-based
            // codes.
            int tempUnitCode = TransUtil.byteToInt(value[20]) + 1;
            String unit = TemperatureUnitUtil.getPrefTempUnit(tempUnitCode, mInstance);
            if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(unit)) {
                changedUnit = true;

                temperUnit = unit;
            }
            // A unit change discards both charts and their managers, because the stored points are
            // in the old unit; the y-axis formatter is recreated with the new vacuumCode.
            if (changedUnit) {
                upLimit = false;
                lc_vacuum.clear();
                lc_temp.clear();

                dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_vacuum, "Vacuum", Color.rgb(255, 102, 0), true);
                dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, "Temper", Color.rgb(0, 121, 255));

                lc_vacuum.getLegend().setEnabled(false);
                AxisBase yAxis1 = lc_vacuum.getAxisLeft();
                yAxis1.setAxisMinimum(0);
                // Setting and then resetting the minimum leaves the rebuilt vacuum axis with an
                // automatic minimum.
                yAxis1.resetAxisMinimum();
                yAxis1.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        DecimalFormat df = null;
                        String res = "";
                        // Labels are formatted per unit code, and values above each unit's
                        // threshold read "ATM"; for example, in micron the over-range point
                        // plotted at 20000 is labelled ATM because it exceeds 19999.
                        switch (vacuumCode + 1) {
                            case 1:        // micron, mTorr
                            case 2:
                                df = new DecimalFormat("0");
                                res = value > 19999 ? "ATM" : df.format(value);
                                break;
                            case 3:        // inHg
                                df = new DecimalFormat("0.00000");
                                res = value > 0.78739f ? "ATM" : df.format(value);
                                break;
                            case 4:        // Pa
                                df = new DecimalFormat("0.0");
                                res = value > 2666.4 ? "ATM" : df.format(value);
                                break;
                            case 5:        // Torr
                                df = new DecimalFormat("0.000");
                                res = value > 19.999 ? "ATM" : df.format(value);
                                break;
                            case 6:        // kPa
                                df = new DecimalFormat("0.0000");
                                res = value > 2.6664 ? "ATM" : df.format(value);
                                break;
                            case 7:         // mbar
                                df = new DecimalFormat("0.000");
                                res = value > 26.664 ? "ATM" : df.format(value);
                                break;
                            case 8:        // psia
                                df = new DecimalFormat("0.0000");
                                res = value > 0.3867f ? "ATM" : df.format(value);
                                break;
                        }
                        return res;
                    }
                });

                lc_temp.getLegend().setEnabled(false);
            }

            float tamb = tambData;
            float th2o = th2oData;

            // In ℉ the raw value goes to getFTemperature as it is; otherwise it is divided by 10,
            // so a raw 253 becomes 25.3.
            if (temperUnit.equals("℉")) {
                tamb = TemperatureUnitUtil.getFTemperature(tamb);
                th2o = TemperatureUnitUtil.getFTemperature(th2o);
            } else {
                tamb = tamb / 10.0f;
                th2o = th2o / 10.0f;
            }

            // The ambient readout and its limit line update only when the value has changed and
            // the temperature chart already holds a data set; until then currentTamb keeps its
            // previous value.
            if (currentTamb != tamb && lc_temp.getLineData().getDataSetCount() > 0) {
                currentTamb = tamb;
                tv_tamb.setText(currentTamb + temperUnit);

                AxisBase yAxis2 = lc_temp.getAxisLeft();
                yAxis2.resetAxisMaximum();

                dynamicLineChartManager2.setHighLimitLine(currentTamb, "Tamb", Color.rgb(178, 34, 34));
            }

            currentTh2o = th2o;
            // A water value at or above 999.9 counts as absent; otherwise ambient minus water is
            // shown to one decimal, so 25.3 and 21.1 give 4.2.
            if (currentTh2o >= 999.9) {
                tv_th2o.setText("---");
                tv_dif.setText("---");
            } else {
                tv_th2o.setText(currentTh2o + temperUnit);

                float dif = currentTamb - currentTh2o;
                tv_dif.setText(String.format(Locale.ENGLISH, "%.1f", dif) + temperUnit);
            }

            deviceRecordState = TransUtil.byteToInt(value[22]);
            // The status views exist only after showDeviceSetting has inflated the settings sheet,
            // hence the null checks; the sheet then stays current while it is open.
            if (iv_record_status != null && tv_record_status != null) {
                if (deviceRecordState == 0) {
                    iv_record_status.setImageResource(R.mipmap.ic_device_record_start);
                    tv_record_status.setText(R.string.recording);
                } else if (deviceRecordState == 1) {
                    iv_record_status.setImageResource(R.mipmap.ic_device_record_stop);
                    tv_record_status.setText(R.string.record_off);
                } else if (deviceRecordState == 2) {
                    iv_record_status.setImageResource(R.mipmap.ic_device_record_full);
                    tv_record_status.setText(R.string.record_full);
                } else {
                    iv_record_status.setImageResource(R.mipmap.ic_device_record_full);
                    tv_record_status.setText("---");
                }
            }

            // State 2 shows the storage-full tip only for the first such packet.
            if (deviceRecordState == 2) {
                if (!showFullFlag) {
                    showFullTip();
                }
                showFullFlag = true;
            }
            // The interval code at 23-24 and the display mode at 26 preselect the settings
            // dialogs.
            byte[] serviceInfoBytes = {value[23], value[24]};
            deviceRecordInterval = TransUtil.bytesToInt(serviceInfoBytes);
            displayMode = TransUtil.byteToInt(value[26]);
            battery = TransUtil.byteToInt(value[28]);

            // With a valid reading, while the countdown is running, a vacuum above decayTarget
            // fails the test at once; with no test running, the test button is enabled only below
            // evacuationTarget.
            if (currentVacuum != 4.2949673E09F) {
                if (ll_test.getVisibility() == View.VISIBLE) {
                    iv_test.setEnabled(true);
                    if (!c_duration_leak.getText().equals("00:00:00")) {
                        iv_test.setImageResource(R.mipmap.ic_test_stop);
                        if (currentVacuum > decayTarget) {
                            showDialog(false, getString(R.string.msg_check_unpass));
                        }
                    } else {
                        iv_test.setImageResource(R.mipmap.ic_test);
                    }
                } else if (currentVacuum < evacuationTarget) {
                    iv_test.setEnabled(true);
                    iv_test.setImageResource(R.mipmap.ic_test);
                } else {
                    iv_test.setEnabled(false);
                    iv_test.setImageResource(R.mipmap.ic_test_un);
                }
            } else {
                // Without a valid reading, a running test fails; otherwise the test panel is reset
                // and the button disabled.
                if (ll_test.getVisibility() == View.VISIBLE && !c_duration_leak.getText().equals("00:00:00")) {
                    showDialog(false, getString(R.string.msg_check_unpass));
                } else {
                    ll_test.setVisibility(View.GONE);
                    c_duration_leak.stop();
                    c_duration_leak.setText("");
                    iv_test.setEnabled(false);
                    iv_test.setImageResource(R.mipmap.ic_test_un);
                }
            }
        } else if (cmdByte1 == 0x01 || cmdByte1 == 0x03) {
            // value[3] equal to 0x11 means the setting was accepted; acknowledgements for params
            // 121 and 21, which this screen sends on its own, show no toast.
            if (value[3] == 0x11) {
                if (value.length > 10) {
                    int realCode = TransUtil.bytesToInt(new byte[]{value[9], value[10]});
                    if (realCode != 121 && realCode != 21) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    }
                }
            } else {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
            }
        } else if (cmdByte1 == 0x06 && cmdByte2 == 0x02 && value.length >= 26) {     //设备返回StartLog命令
            //总条数
            byte[] totalBytes = {value[10], value[11], value[12], value[13]};
            recordCount = TransUtil.bytesToInt(totalBytes);
            //偏移条数
            byte[] offsetBytes = {value[14], value[15], value[16], value[17]};
            this.offsetCount = TransUtil.bytesToInt(offsetBytes);
            //本包读取条数
            byte[] onePackageBytes = {value[18], value[19]};
            int packageMaxCount = TransUtil.bytesToInt(onePackageBytes);
            //一条数据的长度：byte
            byte[] oneDataLengthBytes = {value[20], value[21]};
            oneDataLength = TransUtil.bytesToInt(oneDataLengthBytes);

            // The package at offset 0 opens the progress dialog and starts a read. Later packages
            // are handled only while readingHistoryData is still set, so after a cancel the rest
            // are ignored.
            if (recordCount > 0) {
                if (this.offsetCount == 0) {
                    if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                        readingHistoryData = true;
                        readingDataDialog = new MaterialDialog.Builder(mInstance).title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true).cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        readingHistoryData = false;
                                        readingDataDialog.dismiss();
                                        deviceRecordDataList.clear();
                                    }
                                })
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        readingHistoryData = false;
                                    }
                                }).show();
                    }
                }
                // Progress is shown as the offset plus this package's count.
                if (readingHistoryData) {
                    readingDataDialog.setProgress(this.offsetCount + packageMaxCount);
                    // Records lie between index 22 and the last four bytes of the packet.
                    byte[] dataBytes = Arrays.copyOfRange(value, 22, value.length - 4);
                    // Each record is read as 12 bytes, and the loop advances by oneDataLength, so
                    // longer records skip their trailing bytes and lengths under 12 stop the loop;
                    // with length 12 and 36 data bytes, records are read at 0, 12 and 24.
                    for (int i = 0; oneDataLength >= 12 && i + 12 <= dataBytes.length; i += oneDataLength) {
                        //时间
                        byte[] timeBytes = {dataBytes[i], dataBytes[i + 1], dataBytes[i + 2], dataBytes[i + 3]};
                        String recordTime = DateUtils.formatDate(TransUtil.bytesToLong(timeBytes), "yyyy-MM-dd HH:mm:ss");

                        byte[] vacuumBytes = {dataBytes[i + 4], dataBytes[i + 5], dataBytes[i + 6], dataBytes[i + 7]};
                        long vacuum = TransUtil.bytesToLong(vacuumBytes);
                        // An over-range vacuum is stored as 0xFFFFFFFFL, which as a float equals
                        // the no-reading marker, so the save thread leaves it unconverted.
                        if (vacuum >= 1.3421772E08F) {
                            vacuum = 0xFFFFFFFFL;
                        }
                        byte[] th2oBytes = {dataBytes[i + 8], dataBytes[i + 9]};
                        float th2o = TransUtil.bytesToShort(th2oBytes) / 10.0f;

                        byte[] tambBytes = {dataBytes[i + 10], dataBytes[i + 11]};
                        float tamb = TransUtil.bytesToShort(tambBytes) / 10.0f;

                        //保存历史数据
                        MiniSVGRecordDataModel model = new MiniSVGRecordDataModel();
                        model.setRecordTime(recordTime);

                        model.setVacuum(vacuum);
                        model.setTamb(tamb);
                        model.setTh2o(th2o);
                        // History records arrive in micron and ℃; SaveDeviceRecordDataThread
                        // converts them to the current units before storing.
                        model.setVacuumUnit("micron");
                        model.setTemperUnit("℃");

                        deviceRecordDataList.add(model);
                    }

                    // The request for the next package sends back total, offset and package count
                    // as a 10-byte payload with read subcommand 0x03.
                    byte[] newBytes = new byte[10];
                    for (int i = 0; i < 4; i++) {
                        newBytes[i] = totalBytes[i];
                    }
                    for (int i = 0; i < 4; i++) {
                        newBytes[i + 4] = offsetBytes[i];
                    }
                    for (int i = 0; i < 2; i++) {
                        newBytes[i + 8] = onePackageBytes[i];
                    }
                    byte[] bytes = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x03, newBytes);
                    bleSendData(mac, bytes);
                }
                // The read is done once this package reaches the total; for example, total 50,
                // offset 40 and package 20 give 60, which is at least 50, so the dialog closes and
                // saving starts.
                if (recordCount <= this.offsetCount + packageMaxCount && readingHistoryData) {
                    readingHistoryData = false;
                    readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                    readingDataDialog.dismiss();

                    waitDialog = new ProgressDialog(mInstance);
                    waitDialog.setMessage(getString(R.string.pd_save_data));
                    waitDialog.show();
                    new SaveDeviceRecordDataThread().start();
                }
            } else {
                //发送关闭历史数据指令
                byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{(byte) 0, (byte) (2)});
                // With no records, the read is closed with the same param 121 write that onCreate
                // sends.
                sendData(mac, bytes);
                ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
            }
        } else if (cmdByte1 == 0x07 && value.length >= 16) {
            if (cmdByte2 == 0x02) {
                // Device info holds the type code at 10-11 and '#'-separated text from 12 up to
                // the last four bytes. The third field, minus its first three characters and its
                // dots, becomes versionCode, so "xyz1.2.3" gives 123; fewer than three fields or a
                // short third field is ignored.
                byte[] deviceTypeCodeBytes = {value[10], value[11]};
                deviceTypeCode = TransUtil.bytesToInt(deviceTypeCodeBytes);
                byte[] infoBytes = Arrays.copyOfRange(value, 12, value.length - 4);
                String infoStr = TransUtil.bytesToString(infoBytes);
                if (infoStr.contains("#")) {
                    String[] infos = infoStr.split("#");
                    if (infos.length < 3 || infos[2].length() < 3) {
                        return;
                    }
                    String versionStr = infos[2];
                    String realVersionStr = versionStr.substring(3);
                    realVersionStr = realVersionStr.replaceAll("\\.", "");
                    versionCode = Integer.parseInt(realVersionStr.trim());
                    // The version check runs only when the network is available.
                    if (HvacrApplication.getInstance().isNetworkState()) {
                        checkVersion();
                    }
                }
            } else if (cmdByte2 == 0x04) {
                //偏移条数
                byte[] offsetBytes = {value[10], value[11], value[12], value[13]};
                this.offsetCount = TransUtil.bytesToInt(offsetBytes);
                //本包读取长度
                byte[] onePackageBytes = {value[14], value[15]};
                int packageMaxCount = TransUtil.bytesToInt(onePackageBytes);
                // Chunk requests outside the package, or before a package was loaded, are ignored.
                if (updatePackage == null || updatePackage.length == 0
                        || offsetCount < 0 || offsetCount > updatePackage.length || packageMaxCount < 0) {
                    return;
                }
                // Offset 0 marks the start of flashing, so the shared progress dialog is reset to
                // 0 and shown.
                if (offsetCount == 0) {
                    mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgress(0);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }
                // The last chunk is clamped to the package end; for example, a 1000-byte package
                // with offset 900 and length 200 sends 100 bytes and reports 100 percent.
                int end = packageMaxCount + offsetCount;
                if (end > updatePackage.length) {
                    end = updatePackage.length;
                }
                byte[] realBytes = Arrays.copyOfRange(updatePackage, offsetCount, end);
                int progress = end * 100 / updatePackage.length;
                mProgressDialog.setProgress(progress);

                // The reply payload is the offset and length from the request followed by the
                // chunk bytes, sent as OTA sub 5.
                byte[] newBytes = new byte[realBytes.length + 6];
                for (int i = 0; i < 4; i++) {
                    newBytes[i] = offsetBytes[i];
                }
                for (int i = 0; i < 2; i++) {
                    newBytes[i + 4] = onePackageBytes[i];
                }
                for (int i = 0; i < realBytes.length; i++) {
                    newBytes[i + 6] = realBytes[i];
                }
                byte[] bytes = ComProtocolUtil.writeOTAData(deviceTypeByte, 5, newBytes);
                sendData(mac, bytes);
            } else if (cmdByte2 == 0x06) {  //升级完成
                mProgressDialog.dismiss();
                // Byte 10 equal to 1 reports a successful update.
                if (value[10] == 0x01) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.ota_data_error));
                }
            }
        }
    }

    /**
     * 记录设备自带记录数据并保存到本地
     */
    public class SaveDeviceRecordDataThread extends Thread {
        /**
         * Creates one RecordInfoModel for the read and finds it again by mac and createTime to get
         * its generated id, then links, converts and saves the records.
         */
        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel infoModel = new RecordInfoModel();
            infoModel.setMac(mac);
            infoModel.setDeviceName(deviceName);
            infoModel.setDeviceType(1);
            infoModel.setDeviceTypeStr(deviceInfo);
            infoModel.setCreateTime(createTime);

            // Start and end times come from the first and last records in list order.
            String tempStartTime = deviceRecordDataList.get(0).getRecordTime();
            infoModel.setStartTime(tempStartTime);
            String tempEndTime = deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime();
            infoModel.setEndTime(tempEndTime);
            try {
                recordInfoDao.save(infoModel);
                Map<String, Object> updWhereMap = new HashMap<>();
                updWhereMap.put("mac", mac);
                updWhereMap.put("createTime", createTime);
                List<RecordInfoModel> recordModelList = recordInfoDao.query(updWhereMap);
                if (recordModelList != null && recordModelList.size() > 0) {
                    infoModel = recordModelList.get(0);
                }
                //循环整理数据
                for (MiniSVGRecordDataModel dataModel : deviceRecordDataList) {
                    // Vacuum converts from micron to the current unit unless it is the no-reading
                    // marker; temperatures convert from ℃ unless they are at the 999.9 marker.
                    dataModel.setRecordInfoId(infoModel.getId());

                    float tempVacuum = dataModel.getVacuum();
                    if (tempVacuum < 4.2949673E09F) {
                        tempVacuum = PressureChangeUnitUtil.getVacuumByChangeUnit2(tempVacuum, "micron", vacuumUnit);
                        dataModel.setVacuum(tempVacuum);
                    }
                    dataModel.setVacuumUnit(vacuumUnit);

                    float tempTamb = dataModel.getTamb();
                    if (tempTamb < 999.9) {
                        tempTamb = TempUnitUtil.getTempValue(mInstance, tempTamb, "℃", temperUnit);
                        dataModel.setTamb(tempTamb);
                    }
                    float tempTh2o = dataModel.getTh2o();
                    if (tempTh2o < 999.9) {
                        tempTh2o = TempUnitUtil.getTempValue(mInstance, tempTh2o, "℃", temperUnit);
                        dataModel.setTh2o(tempTh2o);
                    }
                    dataModel.setTemperUnit(temperUnit);
                }

                //保存数据表记录
                Set<MiniSVGRecordDataModel> set = new HashSet<>();
                // Duplicates are dropped using the model's equals and hashCode, keeping first
                // occurrences in order.
                List<MiniSVGRecordDataModel> newList = new ArrayList<>();
                for (MiniSVGRecordDataModel cd : deviceRecordDataList) {
                    if (set.add(cd)) {
                        newList.add(cd);
                    }
                }
                // A positive save count clears the read buffer; a zero count or an SQLException
                // reports failure and leaves the records in the list.
                int result = svgRecordDataDao.save(newList);
                if (result > 0) {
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

    /**
     * 开启子线程记录实时记录数据到本地
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Captures the outer list at construction; a new recording replaces the outer field, so
         * this thread keeps saving the samples it was given.
         */
        private final List<MiniSVGRecordDataModel> svgRecordDataList = SVGMainActivityNew.this.svgRecordDataList;

        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel infoModel = new RecordInfoModel();
            infoModel.setMac(mac);
            infoModel.setDeviceName(deviceName);
            infoModel.setDeviceType(1);
            infoModel.setDeviceTypeStr(deviceInfo);
            infoModel.setCreateTime(createTime);

            // The only caller starts this after checking that the list is non-empty, so the first
            // and last samples exist.
            String tempStartTime = svgRecordDataList.get(0).getRecordTime();
            infoModel.setStartTime(tempStartTime);
            String tempEndTime = svgRecordDataList.get(svgRecordDataList.size() - 1).getRecordTime();
            infoModel.setEndTime(tempEndTime);

            try {
                recordInfoDao.save(infoModel);
                Map<String, Object> updWhereMap = new HashMap<>();
                updWhereMap.put("mac", mac);
                updWhereMap.put("createTime", createTime);
                List<RecordInfoModel> recordModelList = recordInfoDao.query(updWhereMap);
                if (recordModelList != null && recordModelList.size() > 0) {
                    infoModel = recordModelList.get(0);
                }
                //循环整理数据
                for (MiniSVGRecordDataModel dataModel : svgRecordDataList) {
                    // Samples are already in the units that were current when they were taken, so
                    // only the record id is set.
                    dataModel.setRecordInfoId(infoModel.getId());
                }

                //保存数据表记录
                int result = svgRecordDataDao.save(svgRecordDataList);
                if (result > 0) {
                    svgRecordDataList.clear();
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
     * Sets the gauge full scale for the current unit: micron and mTorr use 19000, Torr 19, and the
     * other units their own fixed values; an unknown unit leaves the previous scale.
     */
    private void setVacuumRange() {
        switch (vacuumUnit) {
            case "inHg":
                dbv_vacuum.setMaxNum(0.7480315f);
                break;
            case "Pa":
                dbv_vacuum.setMaxNum(2533.125f);
                break;
            case "kPa":
                dbv_vacuum.setMaxNum(2.533125f);
                break;
            case "psia":
                dbv_vacuum.setMaxNum(0.36739874f);
                break;
            case "mbar":
                dbv_vacuum.setMaxNum(25.33125f);
                break;
            case "micron":
                dbv_vacuum.setMaxNum(19000);
                break;
            case "Torr":
                dbv_vacuum.setMaxNum(19);
                break;
            case "mTorr":
                dbv_vacuum.setMaxNum(19000);
                break;
        }
    }

    /**
     * Asks for confirmation only while a user recording runs; confirming finishes without saving
     * the samples.
     */
    @Override
    public void onBackPressed() {
        if (recordFlag) {
            new MaterialDialog.Builder(mInstance)
                    .title(R.string.dialog_tip).content(R.string.dialog_content_back).positiveText(R.string.label_sure)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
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
     * The toolbar back arrow is refused during a leak test; that path still returns true to
     * consume the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    break;
                }
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Cancels all periodic tasks, shuts the pool down and nulls it so later handler messages skip
     * scheduling, then silences any alarm.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (executorService != null) {
            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                checkerHandle.cancel(true);
            }
        }
        if (executorService != null) {
            if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                checkerHandle2.cancel(true);
            }
        }
        if (executorService != null) {
            if (checkerHandle3 != null && !checkerHandle3.isCancelled()) {
                checkerHandle3.cancel(true);
            }
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        stopRing();
        VirateUtil.virateCancle(this);
    }

    /**
     * Parses with the default locale; any failure returns null, which showTimePickerDialog treats
     * as no preset time.
     */
    private Date getDateByPattern(String str, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date time = sdf.parse(str);
            return time;
        } catch (Exception e) {
            e.getLocalizedMessage();
            return null;
        }
    }

    /**
     * Formats with the default locale; a null date ends in the catch and returns null.
     */
    private String getDateStrByPattern(Date date, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String timeStr = sdf.format(date);
            return timeStr;
        } catch (Exception e) {
            e.getLocalizedMessage();
            return null;
        }
    }

    /**
     * 显示时分秒时间选择dialog
     *
     * @param onTimePickerClickListener 点击事件接口
     * @param defaultDate               默认选中时间
     */
    public void showTimePickerDialog(TimePickerDialog.OnTimePickerClickListener onTimePickerClickListener, Date defaultDate) {
        // One picker instance is reused, and its listener is replaced on each call; it is shown
        // only when it is neither visible nor added, so repeated taps do not add it twice.
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new TimePickerDialog();
        }
        if (defaultDate != null) {
            mTimePickerDialog.setSelectedDateTime(defaultDate);
        }
        mTimePickerDialog.setOnTimePickerClickListener(onTimePickerClickListener);
        if (!mTimePickerDialog.isVisible()) {
            getFragmentManager().executePendingTransactions();
            if (!mTimePickerDialog.isAdded()) {
                mTimePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");
            }
        }
    }

    /**
     * Does nothing if the picker was never created.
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
     * Converts the device interval code to seconds; codes not listed, including 0 and 1, give 1.
     */
    private long getDeviceRecordIntervalSecond() {
        long periodSecond = 1;
        switch (deviceRecordInterval) {
            case 0x02:  //10s
                periodSecond = 10;
                break;
            case 0x03:  //1min
                periodSecond = 60;
                break;
            case 0x04:  //5min
                periodSecond = 300;
                break;
            case 0x05:  //10min
                periodSecond = 600;
                break;
            case 0x06:  //15min
                periodSecond = 900;
                break;
            case 0x07:  //30min
                periodSecond = 1800;
                break;
            case 0x08:  //60min
                periodSecond = 3600;
                break;
        }
        return periodSecond;
    }

    /**
     * Bottom sheet with type, serial, MAC and name plus a rename field; the new name is written to
     * the device, and the name and MAC are stored in preferences only when sendData reports
     * success.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_new, null);
        ImageView iv_device_logo = (ImageView) contentView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type = (TextView) contentView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        tv_device_guid = (TextView) contentView.findViewById(R.id.tv_device_guid);
        if (!TextUtils.isEmpty(deviceSN)) {
            tv_device_guid.setText(deviceSN);
        }
        TextView tv_device_mac = (TextView) contentView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);
        TextView tv_device_name = (TextView) contentView.findViewById(R.id.tv_device_name);
        if (deviceName.equals("VGW-mini")) tv_device_name.setText("be cool V1 smart");
        else tv_device_name.setText(deviceName);
        EditText et_device_name = (EditText) contentView.findViewById(R.id.et_device_name);
        TextView tv_save = (TextView) contentView.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newName)) {
                    boolean containsEmoji = ContainsEmojiEditText.containsEmoji(newName);
                    if (!containsEmoji) {
                        if (!deviceName.equals(newName)) {
                            // Length is measured by BLEDataParse.getTextLength and must be at most
                            // 30.
                            int length = BLEDataParse.getTextLength(newName.trim());
                            if (length > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                deviceName = newName;
                                byte[] bytes = BLEDataParse.getSendName(deviceName);
                                if (sendData(mac, bytes)) {
                                    Toast.makeText(mInstance, R.string.toast_edit_success, Toast.LENGTH_SHORT).show();
                                    tv_device_name.setText(deviceName);
                                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);

                                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                                    closeKeyboard();
                                    deviceDetailDialog.dismiss();
                                }

                            }
                        }
                    } else {
                        Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                }
            }
        });
        deviceDetailDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * Hides the soft keyboard using the window's decor view token.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 显示设备设置弹出框
     */
    private void showDeviceSetting() {
        // Builds the settings sheet; each row closes it first and then opens a chooser that sends
        // one parameter write, whose result comes back as an acknowledgement in parseFromBytesNew.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_svg, null);

        LinearLayout ll_temperature_unit = (LinearLayout) contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // The current unit is preselected by its one-based code minus one; the choice goes
                // out as param 202 with the zero-based index.
                int temperature_unit = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                new MaterialDialog.Builder(mInstance).title(R.string.change_temperature_unit).items(R.array.select_tempUnit_items_svg).itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(temperature_unit, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                    return false;
                                }
                                byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 202, new byte[]{(byte) 0, (byte) (position)});
                                sendData(mac, bytes);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_record_status = (LinearLayout) contentView.findViewById(R.id.ll_record_status);
        // Kept in fields so parseFromBytesNew can refresh the record status while the sheet is
        // open.
        iv_record_status = (ImageView) contentView.findViewById(R.id.iv_record_status);
        tv_record_status = (TextView) contentView.findViewById(R.id.tv_record_status);
        if (deviceRecordState == 0) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_start);
            tv_record_status.setText(R.string.recording);
        } else if (deviceRecordState == 1) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_stop);
            tv_record_status.setText(R.string.record_off);
        } else if (deviceRecordState == 2) {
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
                // State 2 only shows a toast; after confirmation, state 1 sends param 123 with 0
                // and state 0 sends it with 1.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else if (deviceRecordState == 1) {
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_stop_record).positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    //关闭设备记录
                                    byte[] bytes2 = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{(byte) 0, (byte) (0)});
                                    sendData(mac, bytes2);
                                }
                            }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (deviceRecordState == 0) {
                    new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_start_record).positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    //开始设备记录
                                    byte[] bytes2 = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{(byte) 0, (byte) (1)});
                                    sendData(mac, bytes2);
                                }
                            }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });

        LinearLayout ll_interval_setting = (LinearLayout) contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // IntervalTimeUtil maps between the device interval code and the list position in
                // both directions; the code is sent as two bytes with param 122.
                int which = IntervalTimeUtil.getIntervalTimeWhich(deviceRecordInterval);
                new MaterialDialog.Builder(mInstance).title(R.string.recording_interval_setting).items(R.array.select_interval_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(which, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                    return false;
                                }
                                int value = IntervalTimeUtil.getIntervalTimeData(which);
                                byte[] newBytes = TransUtil.intToByteArray2New(value);
                                byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 122, new byte[]{newBytes[0], newBytes[1]});
                                sendData(mac, bytes);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_display_setting = (LinearLayout) contentView.findViewById(R.id.ll_display_setting);
        ll_display_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // Display mode is preselected directly by its code, and the choice goes out as
                // param 1110.
                int which = displayMode;
                new MaterialDialog.Builder(mInstance).title(R.string.display_mode).items(R.array.select_display_mode)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(which, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_display_mode));
                                    return false;
                                }
                                byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 1110, new byte[]{(byte) 0, (byte) (which)});
                                sendData(mac, bytes);

                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_read_device_data = (LinearLayout) contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // Starts a history read with sub 0x01 and the chosen index; the replies arrive as
                // command 6/2 packets.
                int which = 0;
                new MaterialDialog.Builder(mInstance).title(R.string.dialog_reading_data_title).items(R.array.select_read_type_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(which, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                byte[] bytes2 = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x01, new byte[]{(byte) 0x00, (byte) (which)});
                                bleSendData(mac, bytes2);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_clear_device_data = (LinearLayout) contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is refused while the record state is 1; the chosen index goes out as
                // param 124.
                if (deviceRecordState == 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                    return;
                }
                bottomDialog.dismiss();

                int which = 0;
                new MaterialDialog.Builder(mInstance).title(R.string.action_remote_clean_all).items(R.array.select_read_type_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(which, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 124, new byte[]{(byte) 0, (byte) (which)});
                                sendData(mac, bytes);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_update = (LinearLayout) contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An update needs a parsed firmware version and a network connection; it sets
                // updateFromSet so the downloaded package waits for confirmation.
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }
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
        });

        //刷机按钮
        LinearLayout ll_device_type = (LinearLayout) contentView.findViewById(R.id.ll_device_type);
        // Hidden row; its chooser sends the chosen position plus one through generateBleData with
        // 0x42.
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                String[] deviceTypes = new String[]{"EMG-20", "EMG-20V", "EMG-40", "EMG-40V", "MS_2000", "MS_2000s", "MS_4000", "MS_4000s"};
                new MaterialDialog.Builder(mInstance).title("选择设备类型").items(deviceTypes)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, "请选择设备类型！");
                                    return false;
                                }
                                byte[] bytes = TransUtil.intToByteArray2New(which + 1);
                                byte[] bytes2 = SVGDeviceUtil.generateBleData(0x42, deviceTypeByte, bytes);
                                sendData(mac, bytes2);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_device_calibration = (LinearLayout) contentView.findViewById(R.id.ll_device_calibration);
        // Also hidden; it sends param 0x4E24 with a zero value.
        ll_device_calibration.setVisibility(View.GONE);
        ll_device_calibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                //enter calibration status
                byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x4E24, new byte[]{(byte) (0x00), (byte) (0x00)});
                sendData(mac, bytes);
            }
        });

        LinearLayout ll_device_detail = (LinearLayout) contentView.findViewById(R.id.ll_detail);
        ll_device_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                showDeviceDetail();
            }
        });

        // Full-width sheet anchored to the bottom of the screen.
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Each tap on next sends the following step through generateBleData with 0x41; from the
     * initial 1, four taps send 2 through 5, and the tap after that sends 0x79 instead.
     */
    private void showCalibration() {
        calibrationDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_calibration, null);
        tv_calibration = (TextView) contentView.findViewById(R.id.tv_calibration);
        tv_ad = (TextView) contentView.findViewById(R.id.tv_ad);
        tv_temper = (TextView) contentView.findViewById(R.id.tv_temper);

        tv_next = (TextView) contentView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calibrationIndex != 5) {
                    calibrationIndex++;
                    byte[] bytes = new byte[]{TransUtil.intToByte(calibrationIndex)};
                    byte[] newBytes = SVGDeviceUtil.generateBleData(0x41, deviceTypeByte, bytes);
                    sendData(mac, newBytes);
                } else {
                    calibrationIndex = 0x79;
                    byte[] bytes = new byte[]{TransUtil.intToByte(calibrationIndex)};
                    byte[] newBytes = SVGDeviceUtil.generateBleData(0x41, deviceTypeByte, bytes);
                    sendData(mac, newBytes);
                }
            }
        });
        calibrationDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        contentView.setLayoutParams(layoutParams);
        calibrationDialog.getWindow().setGravity(Gravity.CENTER);
        calibrationDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        calibrationDialog.show();
    }

    /**
     * Plays the bundled ring resource in a loop on the ring stream; errors are printed and
     * otherwise ignored.
     */
    private void playRing() {
        try {
            Uri alert = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ring);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, alert);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            //最后，调用MediaPlayer.prepare()方法和MediaPlayer.start()方法；
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops and releases the player only while it is playing; if isPlaying throws
     * IllegalStateException, the reference is replaced by a new idle player.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean flag = false;
            try {
                flag = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            if (flag) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Ends the leak test by recording the end time, hiding the panel, stopping the countdown and
     * cancelling sampling, then shows a result dialog colored for pass or fail and starts the
     * alarm. Both buttons silence the alarm, and OK opens the report export.
     */
    private void showDialog(boolean result, String content) {
        testEndTime = DateUtils.getTodayDate(DEFAULT_SHOWN_TIME_PATTERN);

        ll_test.setVisibility(View.GONE);
        iv_test.setImageResource(R.mipmap.ic_test);
        c_duration_leak.stop();
        c_duration_leak.setText("");
        if (executorService != null) {
            if (checkerHandle3 != null && !checkerHandle3.isCancelled()) {
                checkerHandle3.cancel(true);
            }
        }

        checkDialog = new Dialog(mInstance, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mInstance).inflate(R.layout.dialog_check_result, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_content.append("\n" + getString(R.string.content_export_test_report));
        if (result) {
            tv_content.setTextColor(getResources().getColor(R.color.limegreen));
        } else {
            tv_content.setTextColor(getResources().getColor(R.color.crimson));
        }

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                VirateUtil.virateCancle(SVGMainActivityNew.this);
                stopRing();
            }
        });
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                VirateUtil.virateCancle(SVGMainActivityNew.this);
                stopRing();
                TestReportModel testReportModel = new TestReportModel();
                testReportModel.setDeviceName(deviceName);
                testReportModel.setCurrentVacuum(currentVacuum);
                testReportModel.setVacuumUnit(vacuumUnit);

                testReportModel.setDecayTarget(decayTarget);
                testReportModel.setDeviceInfo(deviceInfo);
                testReportModel.setEvacuationTarget(evacuationTarget);
                testReportModel.setMac(mac);
                testReportModel.setResult(result);
                // Duration is stored in whole minutes; for example, 5400000 ms becomes 90.
                testReportModel.setTestDuration(testDuration / (1000 * 60));
                testReportModel.setTestStartTime(testStartTime);
                testReportModel.setTestEndTime(testEndTime);

                Map<String, Object> bundle = new HashMap<>();
                bundle.put("testReportModel", testReportModel);

                // The samples are passed through preferences as JSON, while the report model goes
                // in the intent bundle.
                PreferenceUtils.setPrefString(mInstance, "preference_test_report_data", new Gson().toJson(svgRecordDataTestList));
                IntentUtil.startActivity(mInstance, ExportTestReportActivity.class, bundle);
            }
        });
        checkDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        contentView.setLayoutParams(layoutParams);
        checkDialog.getWindow().setGravity(Gravity.CENTER);
        checkDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        checkDialog.setCancelable(false);
        checkDialog.show();

        if (alarmVibrator) {
            VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
        }
        if (alarmMediaPlayer) {
            playRing();
        }
    }

    /**
     * Plain tip with two buttons that both just close it.
     */
    private void showFullTip() {
        new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip).content(R.string.record_full).positiveText(R.string.label_sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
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
     * Reads a fixed file in the Update folder of the app's external files directory, returning
     * null if it is absent.
     */
    private byte[] getUpdatePackage() {
        String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/xxx.bin";
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = TransUtil.readFileBytes(path);
        return bytes;
    }


    /**
     * Sends the device type code and version to the update endpoint; an HTTP 200 reply is treated
     * as a newer package and offered to the user, and other outcomes are ignored. Accepting skips
     * the second confirmation.
     */
    private void checkVersion() {
        //升级
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String object) {
                if (response.code() == 200) {
                    new MaterialDialog.Builder(mInstance).title(R.string.ota_update).content(R.string.check_new_version)
                            .positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            updateFromSet = false;
                            getUpdatePackageInfo();
                        }
                    }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                            .autoDismiss(false).show();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
    /**
     * Requests the package again and, on HTTP 200, streams the body on a new thread to
     * "<type>_<version>.bin" in the Update folder, posting progress and the finished File to
     * mHandler; any other code shows the latest-version toast.
     */
    private void getUpdatePackageInfo() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));

        String localPath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File dirFile = new File(localPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        final File file = new File(dirFile, fileName);
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Message message = new Message();
                message.what = DOWNLOAD_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(Response response, String object) {
                if (response.code() == 200) {
                    mProgressDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                long total = response.body().contentLength();
                                fos = new FileOutputStream(file);
                                long sum = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    // Percent of the bytes received so far; for example, 512 of
                                    // 2048 bytes gives 25.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    message.obj = progress;
                                    mHandler.sendMessage(message);
                                }
                                // Success is posted only after the flush, so the handler reads the
                                // complete file.
                                fos.flush();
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
                                    if (is != null) {
                                        is.close();
                                    }
                                } catch (IOException e) {
                                }
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                        }
                    }.start();
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_failed_access_server));
            }
        });
    }
}
