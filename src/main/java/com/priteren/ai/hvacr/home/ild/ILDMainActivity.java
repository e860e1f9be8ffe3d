/*
 * Drives a live screen for one Bluetooth LE leak detector chosen by its address. It shows the
 * latest reading as a number or on a chart, records readings into a local database, pulls records
 * stored on the device page by page, and pushes firmware downloaded from a server to the device.
 * Bluetooth callbacks post Messages to mHandler; handleCallBack dispatches them by what, and
 * device frames go on to parseFromBytes, which dispatches again on the command byte at index 5.
 * Fields such as currentValue, mode and haveData are written by parsing and read by the scheduled
 * chart and recording ticks. The first incoming frame triggers a clock-set command, whose reply
 * leads to a device-info query, then a version check and, if the user accepts, the update
 * transfer.
 */
package com.priteren.ai.hvacr.home.ild;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.ILDDeviceUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.LMGDeviceUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.widget.TimePickerDialog;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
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

import pub.devrel.easypermissions.EasyPermissions;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.DensityUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.smart.ble.listener.OnLeScanListener;
import com.github.mikephil.charting.components.Legend;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Implements the scan, connection, service-discovery and data listeners itself, so Bluetooth
 * callbacks arrive directly on this activity; the EasyPermissions callbacks belong to the camera
 * permission request made before opening the camera screen.
 */
public class ILDMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener,
        OnServicesDiscoveredListener, OnDataReceivedListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code checked in onActivityResult together with RESULT_OK.
     */
    private static final int ADD_DEVICE_REQUEST_CODE = 100;
    /**
     * Message codes 201 to 207 carry Bluetooth events and timer ticks to handleCallBack.
     * DEVICE_CONNECTED and DEVICE_DISCONNECTED carry the device address in obj;
     * DEVICE_RECEIVE_DATA carries the address in obj and the raw frame in the Bundle under
     * MSG_EXTRA_RECEIVE_DATA.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    /**
     * Codes 401 to 403 report the outcome of the two database save threads and end the one-second
     * lockout of the settings button.
     */
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    private static final int SET_BUTTON_ENABLE = 403;
    /**
     * Bundle key under which onCharacteristicChanged stores the raw notification bytes and
     * handleCallBack reads them back.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until setContentView and bind
     * have run, so initView must come after both.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.lc_value)
    public LineChart lc_value;
    @BindView(R.id.tv_value)
    public TextView tv_value;

    /**
     * Recording controls: the icon and label swap between start and stop, and the chronometer
     * shows elapsed recording time.
     */
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.tv_detail)
    public TextView tv_detail;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.ll_current_value)
    public LinearLayout ll_current_value;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;


    /**
     * Address of the one device this screen serves; connection events and frames are compared
     * against it with mac.equals, so it must be non-null once onCreate has read the intent extras.
     */
    private String mac;
    private String deviceName;
    private String deviceInfo;
    private int deviceType;
    /**
     * Starts true and is cleared when the first frame arrives or when the device answers the
     * clock-set command with 0x79. While it is true, chart and recording ticks add nothing, and
     * each received frame sends the clock-set command.
     */
    private boolean haveData = true;
    /**
     * Two-byte device type placed in every outgoing command; onCreate fills it from the deviceType
     * extra, and parseFromBytes overwrites it with bytes 3 and 4 of each incoming frame.
     */
    private byte[] deviceTypeByte = new byte[2];
    /**
     * Latest reading decoded from a measurement frame as a 24-bit unsigned integer held in a
     * float; read by the display, the chart tick and the recording tick.
     */
    private float currentValue;
    /**
     * Remaining device storage from the settings reply; zero blocks starting a device-side
     * recording.
     */
    private int remainRecordingSpace = 0;
    /**
     * Device-side recording state from the settings reply; 1 means recording, any other value
     * stopped.
     */
    private int deviceRecordState = 0;

    /**
     * Interval code from the settings reply, 1 to 8 as mapped in getDeviceRecordIntervalSecond; 0
     * until a reply arrives.
     */
    private int deviceRecordInterval = 0;
    /**
     * Auto-off list index from the settings reply, used to preselect the choice; it stays -1,
     * meaning nothing preselected, when the reply is 14 bytes or shorter.
     */
    private int autoOffTime = -1;
    private int battery = 0;
    /**
     * True while a phone-side recording session runs; gates the recording tick, the stop dialogs
     * and the exit confirmation in onBackPressed.
     */
    private boolean recordFlag = false;
    /**
     * Scheduled task for chart ticks; it is cancelled before a new one is scheduled, so repeated
     * connect events do not stack timers.
     */
    private ScheduledFuture<?> checkerHandle;
    /**
     * Scheduled task for recording ticks while recordFlag is set.
     */
    private ScheduledFuture<?> checkerHandle2;

    // 趋势图间隔时间
    private long trendPeriod;
    // 记录间隔时间
    private long recordPeriod;

    /**
     * Detail dialog views refreshed when serial number or use-duration replies arrive; the refresh
     * happens only when the reference is set and deviceDetailDialog is showing.
     */
    private TextView tv_device_sn;
    private TextView tv_device_use_duration;
    private Dialog deviceDetailDialog;
    public TimePickerDialog mTimePickerDialog;
    /**
     * Last serial number and use duration from the device, shown as "--" until the matching
     * replies arrive.
     */
    private String deviceSN = "--";
    private String useDuration = "--";

    /**
     * Progress dialog for reading stored device records; data pages of command 5 are accepted only
     * while it is showing.
     */
    private MaterialDialog readingDataDialog;
    private ImageView iv_record_status;
    private TextView tv_record_status;
    private MediaPlayer mMediaPlayer;

    /**
     * Chart helper for lc_value; each chart tick appends one point through addEntry.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    /**
     * Samples from the phone-side recording timer; cleared when a session starts, after a
     * successful save and when the user declines to save.
     */
    private List<ILDRecordDataModel> ildRecordDataList = new ArrayList<>();
    /**
     * Records pulled from device storage during a paged read and saved by
     * SaveDeviceRecordDataThread; cleared when the read is cancelled or after a successful save.
     */
    private List<ILDRecordDataModel> deviceRecordDataList = new ArrayList<>();
    private ProgressDialog waitDialog;
    /**
     * DAOs used by both save threads: one row per session in recordInfoDao, and one row per sample
     * in ildRecordDataDao linked to it by the session id.
     */
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<ILDRecordDataModel, Integer> ildRecordDataDao;

    /**
     * Paged-read state from the command-5 header frame: total record count (the progress maximum),
     * number of pages to request, and bytes per record.
     */
    private int allCount = 0;
    private int allPackageCount = 0;
    private int oneDataLength = 0;
    /**
     * 1-based number of the page last requested during a paged read.
     */
    private int currentPackage = 1;

    /**
     * Progress dialog used by the firmware download and by the transfer to the device; onCreate
     * gives it a 0 to 100 horizontal scale and makes it non-cancellable.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Firmware image read from the downloaded file; packet requests from the device are answered
     * only while it is non-null.
     */
    private byte[] updatePackage = null;
    /**
     * Packet size the device reports with packet 1 of an update; every later packet starts at
     * (packet number - 1) times this value.
     */
    private int onePackageLength;
    /**
     * Message codes posted by the download thread in getUpdatePackageInfo and handled in
     * handleCallBack.
     */
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;
    /**
     * Device type code sent to the update server and used in the downloaded file name; replaced by
     * bytes 6 and 7 of the device-info reply (command 0x1A).
     */
    private int deviceTypeCode = 61445;
    /**
     * Firmware version parsed from the device-info reply; -1 until then. A value of 26 or more
     * selects the scheme that sends four packets per device request from a background thread.
     */
    private int versionCode = -1;
    /**
     * True when the update starts from the settings sheet, which makes DOWNLOAD_SUCCESS ask for
     * confirmation before announcing the image; false when it starts from the version-check
     * prompt, which has already asked.
     */
    private boolean updateFromSet = false;
    /**
     * Display mode: 2 shows a qualitative label instead of the number and hides the unit, any
     * other value shows the number. Set from byte 9 of measurement frames longer than 13 bytes;
     * tapping the value tile asks the device to switch.
     */
    private int mode=1;
    /**
     * Pool running the chart and recording timers; onDestroy shuts it down and sets it to null.
     */
    private ScheduledExecutorService executorService;
    /**
     * Request code for the camera and storage permission request, checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 500;

    /**
     * Permissions required to read and write photos in storage.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Reads the device identity from the intent, opens both DAOs and loads the trend and record
     * periods in seconds from preferences with a default of "1". Both periods go to
     * scheduleAtFixedRate, which rejects a period of zero, and a non-numeric preference makes
     * parseLong throw here. The first command goes out right after initView, and the update
     * progress dialog is prepared last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ild_main);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        deviceName = intent.getStringExtra("deviceName");
        deviceInfo = intent.getStringExtra("deviceInfo");
        deviceType = intent.getIntExtra("deviceType", 0);
        // Splits the int device type into the two bytes placed in every command frame;
        // parseFromBytes later replaces them with the type the device reports.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        ildRecordDataDao = new BaseDaoImpl<>(this, ILDRecordDataModel.class);
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));
        initView();
        // First command to the device: command 3 with argument 0x02; the same frame is sent when a
        // paged read finds no stored records.
        byte[] sendData = {0x02};
        byte[] data = ILDDeviceUtil.generateBleData(0x03, deviceTypeByte, sendData);
        sendData(mac, data);
        // Built once so the download handlers and the packet replies can reuse it; the user cannot
        // dismiss it by touching outside or pressing back.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

    }

    /**
     * Registers the activity as click listener for every control, so onClick dispatches by view
     * id; then sets up the chronometer display, the timer pool and the chart.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        ll_current_value.setOnClickListener(this);
        // The chronometer base is set from System.currentTimeMillis when recording starts, so this
        // tick subtracts from the same clock and formats the difference as HH:mm:ss in UTC, which
        // keeps the local offset out of an elapsed time; 3,725,000 ms gives 01:02:05.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long recordingTime = System.currentTimeMillis() - chronometer.getBase();
                Date d = new Date(recordingTime);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(sdf.format(d));
            }
        });

        // Ten core threads; the timer tasks only post handler messages, so the work they trigger
        // runs when mHandler handles those messages.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        // One red series; the left axis starts at zero because decoded readings are unsigned.
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_value, "Value 1", Color.RED);
        Legend l = lc_value.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setWordWrapEnabled(true);
        lc_value.getAxisLeft().setAxisMinimum(0);
    }

    /**
     * Plays the bundled alarm sound in a loop on the ring stream; any failure during setup or
     * playback is printed and otherwise ignored.
     */
    private void playRing() {
        try {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_sounds);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player only when it reports that it is playing. If isPlaying throws
     * IllegalStateException, the player is replaced by a fresh one and isPlaying stays false, so
     * nothing is stopped.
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
            }
        }
    }

    /**
     * Handles every posted Message; the connection, data and timer branches share currentValue,
     * mode and haveData with parseFromBytes, and the download branches drive mProgressDialog and
     * the update start.
     */
    @Override
    public void handleCallBack(Message msg) {
        if (msg.what == DEVICE_CHANGE_MODE_DATA) {
            waitDialog.dismiss();
        }
        if (msg.what == DEVICE_CONNECTED) {
            if (msg.obj == null) {
                return;
            }
            String devAddress = (String) msg.obj;
            // Events for other addresses are ignored. For this device any earlier chart timer is
            // cancelled, and a new one fires at once and then every trendPeriod seconds, each time
            // posting DEVICE_CHART_DATA half a second later.
            if (mac.equals(devAddress)) {
                if (executorService != null) {
                    if (checkerHandle != null && !checkerHandle.isCancelled()) {
                        checkerHandle.cancel(true);
                    }
                    checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 500);
                        }
                    }, 0, trendPeriod, TimeUnit.SECONDS);
                }
            }
        } else if (msg.what == DEVICE_DISCONNECTED) {
            // 手机蓝牙已关闭
            if (!BleUtil.isBluetoothEnabled(mInstance)) {
                // Phone Bluetooth is off: both timers stop and the screen closes whichever address
                // disconnected.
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
                finish();
                return;
            }
            // With Bluetooth still on, only a disconnect of this device shows the toast, stops
            // both timers and closes the screen.
            if (msg.obj == null) {
                return;
            }
            String macAddress = (String) msg.obj;
            if (mac.equals(macAddress)) {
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
                finish();
            }
        } else if (msg.what == DEVICE_RECEIVE_DATA) {
            if (msg.obj == null) {
                return;
            }
            String devAddress = (String) msg.obj;
            if (mac.equals(devAddress)) {
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                // The frame is parsed before haveData is checked, so the first frame both updates
                // the display and sends the clock-set command 0x09 with the bytes from
                // SendDataUtil.setTime; the device's answer is handled under command 9 in
                // parseFromBytes.
                byte[] receiveData = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                parseFromBytes(receiveData);
                if (haveData) {
                    haveData = false;
                    // 设置时间
                    byte[] sendData = SendDataUtil.setTime();
                    byte[] data1 = ILDDeviceUtil.generateBleData(0x09, deviceTypeByte, sendData);
                    sendData(mac, data1);
                }
            }
        } else if (msg.what == DEVICE_CHART_DATA) {
            // A chart tick plots only while the manager still lists this address as connected and
            // after data has arrived; mode 1 plots currentValue and any other mode plots zero.
            List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
            if (connectAddresses != null && connectAddresses.contains(mac)) {
                if (!haveData) {
                    if (mode==1){
                        dynamicLineChartManager1.addEntry(currentValue, "ppm");
                    }else {
                        dynamicLineChartManager1.addEntry(0, "ppm");
                    }

                }
            }
        } else if (msg.what == DEVICE_RECORD_DATA) {
            // Each recording tick appends one sample stamped with DateUtils.getTodayDate while
            // recording is on and data has arrived; mode 1 stores currentValue, any other mode
            // stores the fixed constant 43605 instead of a reading.
            if (recordFlag) {
                if (!haveData) {
                    ILDRecordDataModel model = new ILDRecordDataModel();
                    String createTime = DateUtils.getTodayDate();
                    model.setRecordTime(createTime);
                    if (mode == 1) {
                        model.setLeakage(currentValue);
                    } else {
                        model.setLeakage(43605);
                    }
                    ildRecordDataList.add(model);
                }
            }

        } else if (msg.what == SAVE_DATA_SUCCESS) {
            // Both save threads end with one of these two codes; waitDialog is created and shown
            // before either thread starts, so it is set here.
            waitDialog.dismiss();
            ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
        } else if (msg.what == SAVE_DATA_FAILED) {
            waitDialog.dismiss();
            ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
        } else if (msg.what == SET_BUTTON_ENABLE) {
            // Ends the one-second lockout that began when the settings request was written.
            tv_setting.setEnabled(true);
        } else if (msg.what == DOWNLOAD_SUCCESS) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The downloaded file is read whole into updatePackage; a null result ends with a
            // toast and nothing is sent to the device.
            File logger = (File) msg.obj;
            updatePackage = TransUtil.readFileBytes(logger.getPath());
            if (updatePackage == null) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
            } else {
                // Starting the transfer sends command 0x08 with a five-byte argument, 0x00
                // followed by the four bytes TransUtil.intToFourBytes makes from the image length.
                // From the settings sheet the user confirms first; from the version-check path it
                // goes out at once because that path already asked.
                if (updateFromSet) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_update_tip)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // The loop copies the four length bytes into data[1] to
                                    // data[4] behind the leading 0x00.
                                    byte[] values = TransUtil.intToFourBytes(updatePackage.length);
                                    byte[] data = new byte[values.length + 1];
                                    data[0] = 0x00;
                                    for (int i = 0; i < data.length - 1; i++) {
                                        data[1 + i] = values[i];
                                    }
                                    byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data);
                                    sendData(mac, sendData);
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    byte[] values = TransUtil.intToFourBytes(updatePackage.length);
                    byte[] data = new byte[values.length + 1];
                    data[0] = 0x00;
                    for (int i = 0; i < data.length - 1; i++) {
                        data[1 + i] = values[i];
                    }
                    byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data);
                    sendData(mac, sendData);
                }
            }
        } else if (msg.what == DOWNLOAD_PROGRESS) {
            // The value is the whole-number percentage computed by the download thread.
            int progress = (Integer) msg.obj;
            mProgressDialog.setProgress(progress);
        } else if (msg.what == DOWNLOAD_ERROR) {
            // A failed request or stream error closes the progress dialog; updatePackage is left
            // as it was and no transfer starts.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_DEVICE_REQUEST_CODE) {
                data.getStringExtra("mac");
            }
        }
    }

    /**
     * Only while a recording session runs does leaving ask for confirmation; confirming finishes
     * the activity directly, since the save prompt belongs to the stop control in onClick.
     */
    @Override
    public void onBackPressed() {
        if (recordFlag) {
            new MaterialDialog.Builder(mInstance)
                    .title(R.string.dialog_tip)
                    .content(R.string.dialog_content_back)
                    .positiveText(R.string.label_sure)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .negativeText(R.string.label_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * 通常情况下可以在这个方法中在主动获取已连接设备的状态，比如蓝牙连接状态，设备序列号等
     */
    @Override
    public void retrieveConnectedDevices() {
        // When the device is already connected, the same DEVICE_CONNECTED message used by
        // connection events is posted after one second, so the chart timer starts without a new
        // connection event. An empty mac or an empty or null connected list does nothing.
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectAddresses != null && connectAddresses.size() > 0) {
            if (connectAddresses.contains(mac)) {
                // 发送已连接消息到Handler
                Message message = new Message();
                message.what = DEVICE_CONNECTED;
                message.obj = mac;
                mHandler.sendMessageDelayed(message, 1000L);


            }
        }
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScanStoped() {

    }

    /**
     * Status 0 is treated as disconnected and 2 as connected, each posted with a one-second delay
     * carrying the device address; 1 and any other value post nothing.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status) {
        if (status == 0) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000L);
        } else if (status == 1) {
            // 连接中
        } else if (status == 2) {
            // 连接成功
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000L);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Enables notifications on the primary service's notify characteristic so the device's
        // frames reach onCharacteristicChanged, then posts DEVICE_SERVICES_DISCOVERED carrying the
        // device after 200 ms.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        new StringBuilder().append("connected and start notify device:").append(device.getAddress());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = device;
        mHandler.sendMessageDelayed(message, 200L);
    }

    @Override
    public void onCharacteristicChanged(String macStr, byte[] value) {
        // Frames from other addresses are dropped; the bytes travel in a Bundle so parsing and
        // view updates happen when mHandler runs the message rather than inside the Bluetooth
        // callback.
        if (mac.equals(macStr)) {
            new StringBuilder().append("receive data -> ").append(TransUtil.byteArray2String(value));
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = macStr;
            Bundle data = new Bundle();
            data.putByteArray(MSG_EXTRA_RECEIVE_DATA, value);
            message.setData(data);
            mHandler.sendMessage(message);
        }
    }


    @Override
    public void onClick(View v) {
        // Chart and dashboard swap which of the chart and the value tile is visible, and each
        // shows the button for the other view.
        switch (v.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.tv_chart:
                tv_title.setText(R.string.chart);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.GONE);
                ll_current_value.setVisibility(View.GONE);
                lc_value.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dashboard:
                tv_title.setText(R.string.dashboard);
                tv_dashboard.setVisibility(View.GONE);
                tv_chart.setVisibility(View.VISIBLE);
                lc_value.setVisibility(View.GONE);
                ll_current_value.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_detail:
                showDeviceDetail();
                break;
            case R.id.tv_record:
            case R.id.iv_record:
                // Starting needs a live reading: while the value view still shows "--" only a
                // toast appears. A start clears old samples, sets the chronometer base to now and
                // schedules a recording tick at once and then every recordPeriod seconds.
                if (!recordFlag) {
                    if (tv_value.getText().toString().equals("--")) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_real_time_data_empty));
                    } else {
                        recordFlag = true;
                        c_duration.setBase(System.currentTimeMillis());
                        c_duration.start();
                        iv_record.setImageResource(R.mipmap.ic_record_stop);
                        tv_record.setText(R.string.stop);
                        ildRecordDataList.clear();
                        checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                            }
                        }, 0, recordPeriod, TimeUnit.SECONDS);
                    }
                } else {
                    // Stopping asks twice: first whether to stop, which halts the chronometer and
                    // the recording timer, and then, only when samples exist, whether to save them
                    // on a background thread; declining the save discards them.
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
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
                                    if (ildRecordDataList.size() > 0) {
                                        // 弹出对话框
                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        waitDialog = new ProgressDialog(mInstance);
                                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                                        waitDialog.setCancelable(false);
                                                        waitDialog.show();
                                                        new SaveRecordDataThread().start();
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        ildRecordDataList.clear();
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.tv_screen_shot:
                // The camera screen opens only when camera and both storage permissions are held;
                // otherwise they are requested and onRequestPermissionsResult opens the screen
                // when every one is granted.
                if (!hasAllPermissionsGranted()) {
                    requestCameraPermissions();
                } else {
                    Map<String, Object> param = new HashMap<>();
                    param.put("mac", mac);
                    IntentUtil.startActivity(mInstance, ILDCameraActivity.class, param);
                }
                break;
            case R.id.tv_setting:
                // 读取设备设置
                byte[] sendData = {0x55};
                // Command 0x15 with argument 0x55 asks the device for its settings, and the reply
                // (command 21) opens showDeviceSetting. After a successful write the button is
                // disabled for one second so repeated taps do not send several requests; a failed
                // write leaves it enabled.
                byte[] data = LMGDeviceUtil.generateBleData(0x15, deviceTypeByte, sendData);
                if (sendData(mac, data)) {
                    tv_setting.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(SET_BUTTON_ENABLE, 1000L);
                } else {
                    tv_setting.setEnabled(true);
                }
                break;
            case R.id.ll_current_value:
                // Tapping the value tile asks the device to switch display mode with command 0x07,
                // argument 0x02 when mode is 1 and 0x01 otherwise; mode itself changes only when a
                // later measurement frame reports it.
                if (mode == 1) {
                    sendData = LMGDeviceUtil.generateBleData(0x07, deviceTypeByte, new byte[]{0x02});
                    sendData(mac, sendData);
                    return;
                } else {
                    sendData = LMGDeviceUtil.generateBleData(0x07, deviceTypeByte, new byte[]{0x01});
                    sendData(mac, sendData);
                }
                break;
        }
    }

    /**
     * Maps the device interval code to seconds: 1 to 1, 2 to 10, 3 to 60, 4 to 300, 5 to 600, 6 to
     * 900, 7 to 1800 and 8 to 3600; 0 or any other code keeps the default of 1. The codes match
     * the interval dialog, where list index i is sent as code i + 1.
     */
    private long getDeviceRecordIntervalSecond() {
        long second = 1;
        switch (deviceRecordInterval) {
            case 0x01:
                // 1 s
                second = 1;
                break;
            case 0x02:
                // 10 s
                second = 10;
                break;
            case 0x03:
                // 60 s
                second = 60;
                break;
            case 0x04:
                // 5 min 5*60
                second = 5 * 60;
                break;
            case 0x05:
                // 10 min 10*60
                second = 10 * 60;
                break;
            case 0x06:
                // 15 min
                second = 15 * 60;
                break;
            case 0x07:
                // 30 min
                second = 30 * 60;
                break;
            case 0x08:
                // 60 min
                second = 60 * 60;
                break;
        }
        return second;
    }


    private void showDeviceDetail() {
        // Opens a centred dialog with the device logo, type text, address and name; the confirm
        // button renames the device and the save button only closes it.
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail, null);
        TextView tv_save = contentView.findViewById(R.id.tv_save);
        ImageView iv_device_logo = contentView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type = contentView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        TextView tv_device_mac = contentView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);
        final TextView tv_device_name = contentView.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        final EditText et_device_name = contentView.findViewById(R.id.et_device_name);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new name must be non-empty after trimming and contain no emoji; when it
                // differs from the current name it must also measure at most 30 by
                // BLEDataParse.getTextLength. An unchanged name just closes the dialog.
                String name = et_device_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    return;
                }
                // 检查字符串内是否含有emoji表情
                boolean containsEmoji = ContainsEmojiEditText.containsEmoji(name);
                if (containsEmoji) {
                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!deviceName.equals(name)) {
                    if (BLEDataParse.getTextLength(name.trim()) > 30) {
                        Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // deviceName takes the new name before the write is attempted; only a
                    // successful write shows the toast, stores the rename flag, address and name
                    // in preferences, hides the keyboard and closes the dialog.
                    deviceName = name;
                    byte[] sendData = BLEDataParse.getSendName(deviceName);
                    boolean success = sendData(mac, sendData);
                    if (success) {
                        Toast.makeText(mInstance, R.string.toast_edit_success, Toast.LENGTH_SHORT).show();
                        tv_device_name.setText(deviceName);
                        PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                        PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                        PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                        closeKeyboard();
                        deviceDetailDialog.dismiss();
                    }
                } else {
                    deviceDetailDialog.dismiss();
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceDetailDialog.dismiss();
            }
        });
        deviceDetailDialog.setContentView(contentView);
        // The width is set after setContentView because a view inflated with a null parent has no
        // layout params until the dialog attaches it; 0.9 of a 1080-pixel screen gives 972 pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    private void closeKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showDeviceSetting() {
        // Builds the full-width bottom settings sheet from the values parsed out of the settings
        // reply and rebuilds it on every reply. Each row closes the sheet first, then opens its
        // own dialog whose choice is sent as a command; the device's answer comes back as a frame
        // handled in parseFromBytes.
        Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_ild, null);
        LinearLayout ll_record_status = contentView.findViewById(R.id.ll_record_status);
        iv_record_status = contentView.findViewById(R.id.iv_record_status);
        tv_record_status = contentView.findViewById(R.id.tv_record_status);
        // 收集数据状态
        if (deviceRecordState == 1) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_start);
            tv_record_status.setText(R.string.recording);
        } else {
            // 已停止记录收集
            iv_record_status.setImageResource(R.mipmap.ic_device_record_stop);
            tv_record_status.setText(R.string.record_off);
        }
        ll_record_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Toggles device-side recording with command 0x1D after confirmation: 0x02 stops,
                // and 0x01 starts only when remainRecordingSpace is non-zero. The device answers
                // with command 29.
                if (deviceRecordState == 1) {
                    // 1停止记录，弹窗询问
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] sendData = {0x02};
                                    byte[] data = LMGDeviceUtil.generateBleData(0x1D, deviceTypeByte, sendData);
                                    sendData(mac, data);
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    if (remainRecordingSpace == 0) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                    } else {
                        // 弹窗询问
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_start_record)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        byte[] sendData = {0x01};
                                        byte[] data = LMGDeviceUtil.generateBleData(0x1D, deviceTypeByte, sendData);
                                        sendData(mac, data);
                                    }
                                })
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        LinearLayout ll_interval_setting = contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Preselects the current interval: code 3 preselects index 2, and code 0 gives -1,
                // meaning nothing preselected. The chosen index goes out as code index + 1 with
                // command 0x0A, so index 3 sends code 4 (300 s); a negative index only shows a
                // toast.
                int currentSelect = deviceRecordInterval - 1;
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.recording_interval_setting)
                        .items(R.array.select_interval_svg)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(currentSelect, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // 将单选列表的选中索引返回
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                } else {
                                    byte[] sendData = new byte[1];
                                    sendData[0] = (byte) (which + 1);
                                    byte[] data = LMGDeviceUtil.generateBleData(0x0A, deviceTypeByte, sendData);
                                    sendData(mac, data);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_auto_off_time = contentView.findViewById(R.id.ll_auto_off_time);
        ll_auto_off_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The chosen index itself is the argument, sent with command 2 through
                // ILDDeviceUtil; autoOffTime preselects it, and -1 leaves nothing selected.
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.auto_turn_off)
                        .items(R.array.select_auto_off_time)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(autoOffTime, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // 将单选列表的选中索引返回
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.please_select_off_time));
                                } else {
                                    byte[] sendData = new byte[1];
                                    sendData[0] = (byte) which;
                                    byte[] data = ILDDeviceUtil.generateBleData(2, deviceTypeByte, sendData);
                                    sendData(mac, data);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_read_device_data = contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // List index i is sent as argument i + 1 with command 0x05 to start a stored-data
                // read; the 20-byte header reply starts the paged transfer in parseFromBytes.
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type_svg)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                byte[] sendData = {TransUtil.intToByte(which + 1)};
                                byte[] data = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, sendData);
                                sendData(mac, data);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_clear_device_data = contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Uses the same list as the read dialog; index i is sent as i + 1 with command
                // 0x1E, and the reply shares the success and failure toasts of the interval
                // setting.
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .items(R.array.select_read_type_svg)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                byte[] sendData = {TransUtil.intToByte(which + 1)};
                                byte[] data = LMGDeviceUtil.generateBleData(0x1E, deviceTypeByte, sendData);
                                sendData(mac, data);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_update = contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a network connection; updateFromSet makes the finished download ask for
                // confirmation before the image is announced to the device.
                bottomDialog.dismiss();
                if (HvacrApplication.getInstance().isNetworkState()) {
                    updateFromSet = true;
                    getUpdatePackageInfo();
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                }
            }
        });
        // The calibration and serial-number rows are hidden, so their handlers run only if the
        // rows are made visible.
        LinearLayout linearLayout_calibration = contentView.findViewById(R.id.ll_device_calibration);
        linearLayout_calibration.setVisibility(View.GONE);

        LinearLayout linearLayout_set = contentView.findViewById(R.id.ll_device_set_sn);
        linearLayout_set.setVisibility(View.GONE);
        linearLayout_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes 8 to 10 digits, converts the number to four bytes and sends them with
                // command 0x17; autoDismiss(false) keeps the dialog open after input, so the
                // negative button cancels it explicitly.
                new MaterialDialog.Builder(mInstance)
                        .title("SN设置")
                        .content("输入SN号")
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .inputRange(8, 10)
                        .input(null, null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                byte[] values = TransUtil.intToFourBytes(Integer.parseInt(input.toString().trim()));
                                byte[] sendData = ILDDeviceUtil.generateBleData(0x17, deviceTypeByte, values);
                                sendData(mac, sendData);
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .negativeText(R.string.label_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.cancel();
                            }
                        })
                        .autoDismiss(false)
                        .show();
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The sheet spans the full screen width and sits at the bottom, unlike the centred 90%
        // detail dialog.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Saves one phone-side session on a background thread. It builds the session row with fixed
     * type 6 and start and end times taken from the first and last samples, saves it, queries it
     * back by address and creation time to learn its id, tags every sample with that id and saves
     * them in bulk. The list must be non-empty; the stop dialog offers a save only when samples
     * exist.
     */
    public class SaveRecordDataThread extends Thread {
        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(6);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            // 开始时间
            String startTime = ildRecordDataList.get(0).getRecordTime();
            recordInfoModel.setStartTime(startTime);
            // 结束时间
            String endTime = ildRecordDataList.get(ildRecordDataList.size() - 1).getRecordTime();
            recordInfoModel.setEndTime(endTime);
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> conditions = new HashMap<>();
                conditions.put("mac", mac);
                conditions.put("createTime", createTime);
                // The first matching row supplies the id; if none matches, the unsaved model's id
                // is used.
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(conditions);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }
                for (ILDRecordDataModel dataModel : ildRecordDataList) {
                    dataModel.setRecordInfoId(recordInfoModel.getId());
                }
                // A saved count above zero counts as success and clears the list; zero or an
                // SQLException reports failure and keeps the samples.
                int i = ildRecordDataDao.save(ildRecordDataList);
                if (i > 0) {
                    ildRecordDataList.clear();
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

    @Override
    public void onDestroy() {
        // Both timers are cancelled before the pool is shut down so no further ticks are posted;
        // the pool is then set to null, a playing alarm is stopped and vibration is cancelled.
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
            executorService.shutdownNow();
            executorService = null;
        }
        stopRing();
        VirateUtil.virateCancle(this);
    }

    /**
     * 解析数据
     *
     * @param value byte[]
     */
    public void parseFromBytes(byte[] value) {
        // Frames are read as: bytes 3 and 4 device type, byte 5 command, arguments from byte 6,
        // and for paged data and device info the last four bytes are left out of the payload. A
        // frame needs at least six bytes, and only device types 0x500 to 0x5FF are handled;
        // anything else is ignored.
        deviceTypeByte[0] = value[3];
        deviceTypeByte[1] = value[4];
        int deviceType = TransUtil.bytesToInt(deviceTypeByte);
        if (deviceType >= 0x500 && deviceType <= 0x5ff) {
            if (value[5] == 0x03 && value.length > 11) {
                // Bytes 6 to 8 form a 24-bit unsigned value, high byte first: 0x00, 0x01, 0x2C
                // gives 0 * 65536 + 1 * 256 + 44 = 300. Measurement frames must be longer than 11
                // bytes.
                currentValue = TransUtil.byteToInt(value[6]) * 256 * 256 + TransUtil.byteToInt(value[7]) * 256 + TransUtil.byteToInt(value[8]);
                // 定量和定性
                if (value.length > 13) {
                    // Frames longer than 13 bytes also carry the mode in byte 9; unit visibility
                    // changes only when the mode changes, while the text and background are
                    // refreshed on every frame.
                    if (mode != value[9]) {
                        mode = value[9];
                        if (mode == 0x02) {
                            tv_unit.setVisibility(View.INVISIBLE);
                        } else {
                            tv_unit.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mode == 0x02) {
                        //定性
                        tv_value.setText(R.string.model_qualitative);
                        // Qualitative mode shows a fixed label in 8 sp on a fixed background;
                        // numeric display uses 20 sp and the level background from
                        // updateValueBackground.
                        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(mInstance, 8));
                        ll_current_value.setBackgroundResource(R.mipmap.ic_ild_value_bg);
                    } else {
                        tv_value.setText(String.valueOf((int) currentValue));
                        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(mInstance, 20));
                        updateValueBackground();
                    }
                } else {
                    tv_value.setText(String.valueOf((int) currentValue));
                    tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(mInstance, 20));
                    updateValueBackground();
                }
            } else if (value[5] == 9) {
                // Reply to the clock-set command: 0x79 marks data as available, and in every case
                // the device-info query 0x1A with argument 0xCE follows; its reply carries the
                // type code and the version.
                if (value[6] == 0x79) {
                    haveData = false;
                }
                // 需读取仪器类型码
                byte[] data = {TransUtil.intToByte(0xCE)};
                byte[] deviceInfo = LMGDeviceUtil.generateBleData(0x1A, this.deviceTypeByte, data);
                sendData(mac, deviceInfo);
            } else if (value[5] == 21) {
                // Settings reply: byte 8 remaining space, 9 interval code, 10 recording state, and
                // byte 11 the auto-off index when the frame is longer than 14 bytes; all are read
                // as signed bytes.
                remainRecordingSpace = value[8];
                deviceRecordInterval = value[9];
                deviceRecordState = value[10];
                if (value.length > 14) {
                    autoOffTime = value[11];
                }
                showDeviceSetting();
            } else if (value[5] == 0x0a || value[5] == 0x1e) {
                // 设置收集间隔
                if (value[6] == 0x79) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
            } else if (value[5] == 29) {
                // Recording-state reply: 0x79 success, 0x01 storage full, 0x02 any other failure;
                // other codes show nothing.
                if (value[6] == 0x79) {
                    // 设置记录状态数据 开始存储
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                } else if (value[6] == 0x01) {
                    // 失败 记录空间不足
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else if (value[6] == 0x02) {
                    // 失败 其他
                    ToastUtil.showToast(mInstance, getString(R.string.other_error_start_recording));
                }
            } else if (value[5] == 0x06) {
                if (value.length > 10) {
                    // Serial number reply: bytes 6 to 9 combined by TransUtil.bytesToInt;
                    // receiving it chains a use-duration request, command 0x18 with argument 0x01.
                    byte[] bytes = new byte[4];
                    System.arraycopy(value, 6, bytes, 0, 4);
                    deviceSN = String.valueOf(TransUtil.bytesToInt(bytes));
                    if (deviceDetailDialog != null && deviceDetailDialog.isShowing()) {
                        if (tv_device_sn != null) {
                            tv_device_sn.setText(deviceSN);
                        }
                    }
                    // 接着获取使用时长
                    byte[] sendData = {0x01};
                    byte[] deviceInfo = LMGDeviceUtil.generateBleData(0x18, deviceTypeByte, sendData);
                    sendData(mac, deviceInfo);
                }
            } else if (value[5] == 0x18) {
                // Use-duration reply, combined the same way from bytes 6 to 9 and shown with a
                // minutes suffix.
                if (value.length > 10) {
                    byte[] bytes = new byte[4];
                    System.arraycopy(value, 6, bytes, 0, 4);
                    useDuration = String.valueOf(TransUtil.bytesToInt(bytes));
                    if (deviceDetailDialog != null && deviceDetailDialog.isShowing()) {
                        if (tv_device_use_duration != null) {
                            tv_device_use_duration.setText(useDuration + "分钟");
                        }
                    }
                }
            } else if (value[5] == 0x05) {
                // A 20-byte command-5 frame is the header of a paged read; frames of any other
                // length are data pages. Header: byte 6 bytes per record, 7 to 10 page count, 11
                // to 14 record count.
                if (value.length == 20) {
                    // 查询存储数据个数
                    oneDataLength = value[6];
                    byte[] bytes = new byte[4];
                    bytes[0] = value[7];
                    bytes[1] = value[8];
                    bytes[2] = value[9];
                    bytes[3] = value[10];
                    allPackageCount = TransUtil.bytesToInt(bytes);
                    new StringBuilder().append("需要接收的帧数：").append(allPackageCount);
                    byte[] bytes2 = new byte[4];
                    bytes2[0] = value[11];
                    bytes2[1] = value[12];
                    bytes2[2] = value[13];
                    bytes2[3] = value[14];
                    allCount = TransUtil.bytesToInt(bytes2);
                    new StringBuilder().append("需要接收的条数：").append(allCount);
                    // With pages to fetch, a non-cancellable dialog sized to the record count
                    // appears and page 1 is requested with 0x06 plus the page number in four
                    // bytes; cancelling sends 0x03 and discards pulled records. With no pages,
                    // command 3 with 0x02 is sent and the user is told storage is empty.
                    if (allPackageCount > 0) {
                        // 有数据
                        // 弹窗显示
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, allCount, true)
                                .cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // 点击取消正在读取
                                        byte[] sendData = {0x03};
                                        byte[] data = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, sendData);
                                        sendData(mac, data);
                                        readingDataDialog.cancel();
                                        deviceRecordDataList.clear();
                                    }
                                })
                                .show();
                        currentPackage = 1;
                        byte[] values = TransUtil.intToFourBytes(currentPackage);
                        byte[] data = new byte[values.length + 1];
                        data[0] = 0x06;
                        for (int i = 0; i < data.length - 1; i++) {
                            data[1 + i] = values[i];
                        }
                        new StringBuilder().append("当前帧 -> ").append(currentPackage);
                        byte[] sendData = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, data);
                        sendData(mac, sendData);
                    } else {
                        // 无数据
                        byte[] sendData = {0x02};
                        byte[] data = LMGDeviceUtil.generateBleData(0x03, deviceTypeByte, sendData);
                        sendData(mac, data);
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                } else {
                    if (readingDataDialog != null && readingDataDialog.isShowing()) {
                        // Pages are accepted only while readingDataDialog is showing; the payload
                        // runs from byte 6 to four bytes before the end. Each record of
                        // oneDataLength bytes holds a four-byte time at offsets 0 to 3 and a
                        // 24-bit reading at 5 to 7; offset 4 is skipped. A 40-byte frame gives 30
                        // payload bytes, so with 10-byte records 3 records are added and progress
                        // rises by 3.
                        byte[] dataByte = value.length > 10 ? Arrays.copyOfRange(value, 6, value.length - 4) : new byte[0];
                        if (oneDataLength >= 8 && dataByte.length >= oneDataLength) {
                            int count = dataByte.length / oneDataLength;
                            readingDataDialog.incrementProgress(count);
                            for (int i = 0; i + oneDataLength <= dataByte.length; i = i + oneDataLength) {
                                byte[] timeBuff = new byte[4];
                                timeBuff[0] = dataByte[i];
                                timeBuff[1] = dataByte[i + 1];
                                timeBuff[2] = dataByte[i + 2];
                                timeBuff[3] = dataByte[i + 3];
                                int time = TransUtil.bytesToInt(timeBuff);
                                String recordTime = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss");
                                byte b1 = dataByte[i + 5];
                                byte b2 = dataByte[i + 6];
                                byte b3 = dataByte[i + 7];
                                float leakage = TransUtil.byteToInt(b1) * 256 * 256 + TransUtil.byteToInt(b2) * 256 + TransUtil.byteToInt(b3);
                                ILDRecordDataModel model = new ILDRecordDataModel();
                                model.setRecordTime(recordTime);
                                model.setLeakage(leakage);
                                deviceRecordDataList.add(model);
                            }
                        }
                        // The next page is requested until currentPackage reaches allPackageCount,
                        // even when a page held no whole record; then 0x04 ends the read on the
                        // device, the dialog closes and SaveDeviceRecordDataThread stores the
                        // records.
                        if (currentPackage < allPackageCount) {
                            currentPackage += 1;
                            byte[] values = TransUtil.intToFourBytes(currentPackage);
                            byte[] data = new byte[values.length + 1];
                            data[0] = 0x06;
                            for (int i = 0; i < data.length - 1; i++) {
                                data[1 + i] = values[i];
                            }
                            new StringBuilder().append("当前帧 -> ").append(currentPackage);
                            byte[] sendData = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, data);
                            sendData(mac, sendData);
                        } else {
                            byte[] sendData = {0x04};
                            byte[] data = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, sendData);
                            sendData(mac, data);
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog = new ProgressDialog(mInstance);
                            waitDialog.setMessage(getString(R.string.pd_save_data));
                            waitDialog.show();
                            new SaveDeviceRecordDataThread().start();
                        }
                    }
                }
            } else if (value[5] == 0x1A) {
                // Device-info reply: bytes 6 and 7 are the type code, and the rest up to four
                // bytes before the end is text whose second-to-last '#'-separated field is the
                // version. A field "V1.2.6" loses its first character and its dots, giving 126.
                // Text without '#' leaves versionCode unchanged and no version check runs.
                deviceTypeCode = TransUtil.bytesToInt(new byte[]{value[6], value[7]});
                byte[] param = Arrays.copyOfRange(value, 8, value.length - 4);
                String paramStr = TransUtil.bytesToString(param);
                new StringBuilder().append("参数 —> ").append(paramStr);
                String versionStr = "";
                if (paramStr.contains("#")) {
                    String[] split = paramStr.split("#");
                    versionStr = split[split.length - 2];
                    new StringBuilder().append("versionStr —> ").append(versionStr);
                    versionCode = Integer.parseInt(versionStr.substring(1).replaceAll("\\.", "").trim());
                    if (HvacrApplication.getInstance().isNetworkState()) {
                        checkVersion();
                    }
                }
            } else if (value[5] == 0x08) {
                // Update replies: 0x79 means the device accepted the size announcement and opens
                // the progress dialog; 0xCE requests a packet, with its number in bytes 7 and 8
                // and its length in 9 and 10; 0xFA ends the update.
                if (value[6] == 0x79) {
                    mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgress(0);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                } else if (TransUtil.byteToInt(value[6]) == 0xce) {
                    if (updatePackage != null && value.length > 10) {
                        // Version 26 or higher gets four consecutive packets per request from a
                        // background thread, each written through bleSendData's retries; lower
                        // versions get one packet per request written directly.
                        if (versionCode >= 26) {
                            // 使用线程进行分包
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The thread reads the captured frame; a request for packet 5
                                    // sends packets 5, 6, 7 and 8, all sized by the length given
                                    // in this request.
                                    int packetNumber = TransUtil.bytesToInt(new byte[]{value[7], value[8]});
                                    if (packetNumber == 1) {
                                        onePackageLength = TransUtil.bytesToInt(new byte[]{value[9], value[10]});
                                    }
                                    int valueLength = TransUtil.bytesToInt(new byte[]{value[9], value[10]});
                                    byte[] data1 = getPackageData(packetNumber, valueLength, updatePackage);
                                    byte[] bytes = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data1);
                                    bleSendData(mac, bytes);
                                    packetNumber++;
                                    byte[] data2 = getPackageData(packetNumber, valueLength, updatePackage);
                                    byte[] bytes2 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data2);
                                    bleSendData(mac, bytes2);
                                    packetNumber++;
                                    byte[] data3 = getPackageData(packetNumber, valueLength, updatePackage);
                                    byte[] bytes3 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data3);
                                    bleSendData(mac, bytes3);
                                    packetNumber++;
                                    byte[] data4 = getPackageData(packetNumber, valueLength, updatePackage);
                                    byte[] bytes4 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data4);
                                    bleSendData(mac, bytes4);
                                }
                            }).start();
                        } else {
                            // 拼包发送
                            int packetNumber = TransUtil.bytesToInt(new byte[]{value[7], value[8]});
                            if (packetNumber == 1) {
                                onePackageLength = TransUtil.bytesToInt(new byte[]{value[9], value[10]});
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
                            int packageLength = TransUtil.bytesToInt(new byte[]{value[9], value[10]});
                            // 起始位超出升级包长度时直接发0xFF
                            byte[] bytes = {};
                            // Example with 128-byte packets and a 1,000-byte image: packet 3
                            // starts at 256, ends at 384 and sets progress to 384 * 100 / 1000 =
                            // 38; packet 8 starts at 896 and is cut to 104 bytes; packet 9 starts
                            // past the end and is answered with 128 bytes of 0xFF. Every payload
                            // is 0xAC, the two-byte packet number, then the data.
                            int start = (packetNumber - 1) * onePackageLength;
                            if (start >= updatePackage.length) {
                                byte[] bytes1 = TransUtil.intToByteArray2New(packetNumber);
                                bytes = new byte[onePackageLength + 3];
                                bytes[0] = TransUtil.intToByte(0xAC);
                                bytes[1] = bytes1[0];
                                bytes[2] = bytes1[1];
                                for (int i = 3; i < bytes.length; i++) {
                                    bytes[i] = (byte) 0xFF;
                                }
                                byte[] bytes2 = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, bytes);
                                sendData(mac, bytes2);
                            } else {
                                // 检查是否为最后一包数据
                                int end = start + packageLength;
                                if (end > updatePackage.length) {
                                    end = updatePackage.length;
                                }
                                // 取数据
                                byte[] bytes2 = Arrays.copyOfRange(updatePackage, start, end);
                                mProgressDialog.setProgress((end * 100) / updatePackage.length);
                                byte[] dataBytes = TransUtil.intToByteArray2New(packetNumber);
                                byte[] data = new byte[bytes2.length + 3];
                                data[0] = TransUtil.intToByte(0xAC);
                                data[1] = dataBytes[0];
                                data[2] = dataBytes[1];
                                for (int i = 0; i < data.length - 3; i++) {
                                    data[3 + i] = bytes2[i];
                                }
                                byte[] data0 = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, data);
                                sendData(mac, data0);
                            }
                        }
                    }
                } else if (TransUtil.byteToInt(value[6]) == 0xFA) {
                    // FA - 执行最终的升级处理
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                }
            }
        }
    }

    /**
     * Dismisses the shared picker only when it exists and is not hidden.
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
     * Reuses one TimePickerDialog, applies the date when one is given and replaces its listener on
     * each call. Pending transactions of getFragmentManager run before the checks, and the picker
     * is shown only when it is neither visible nor added, so the same fragment is not added twice.
     */
    public void showTimePickerDialog(TimePickerDialog.OnTimePickerClickListener timePickerClickListener, Date date) {
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new TimePickerDialog();
        }
        if (date != null) {
            mTimePickerDialog.setSelectedDateTime(date);
        }
        mTimePickerDialog.setOnTimePickerClickListener(timePickerClickListener);
        if (!mTimePickerDialog.isVisible()) {
            boolean flag = getFragmentManager().executePendingTransactions();
            new StringBuilder().append("flag:").append(flag);
            if (!mTimePickerDialog.isAdded()) {
                mTimePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");
            }
        }
    }


    /**
     * Same save sequence as SaveRecordDataThread, but for records pulled from device storage; an
     * empty list posts SAVE_DATA_FAILED before anything is written.
     */
    public class SaveDeviceRecordDataThread extends Thread {
        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(6);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            if (deviceRecordDataList.isEmpty()) {
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
                return;
            }
            // 开始时间
            String startTime = deviceRecordDataList.get(0).getRecordTime();
            recordInfoModel.setStartTime(startTime);
            // 结束时间
            String endTime = deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime();
            recordInfoModel.setEndTime(endTime);
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> conditions = new HashMap<>();
                conditions.put("mac", mac);
                conditions.put("createTime", createTime);
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(conditions);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }
                for (ILDRecordDataModel dataModel : deviceRecordDataList) {
                    dataModel.setRecordInfoId(recordInfoModel.getId());
                }
                int i = ildRecordDataDao.save(deviceRecordDataList);
                if (i > 0) {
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
     * Builds one update packet for the threaded sender: 0xAC, the two-byte packet number, then
     * valueLength bytes from offset (packetNumber - 1) * onePackageLength. Past the end of the
     * image the missing bytes are 0xFF and progress is set to 100; otherwise progress is end * 100
     * / length. With a 1,000-byte image and 128-byte packets, packet 8 holds 104 image bytes and
     * 24 bytes of 0xFF.
     */
    private byte[] getPackageData(int packetNumber, int valueLength, byte[] updatePackage) {
        byte[] data1 = new byte[valueLength];
        int start = (packetNumber - 1) * onePackageLength;
        int end = start + valueLength;
        if (end > updatePackage.length) {
            for (int i = 0; i < valueLength; i++) {
                int pos = start + i;
                if (pos < updatePackage.length) {
                    data1[i] = updatePackage[pos];
                } else {
                    data1[i] = (byte) 0xFF;
                }
            }
            mProgressDialog.setProgress(100);
        } else {
            data1 = Arrays.copyOfRange(updatePackage, start, end);
            mProgressDialog.setProgress((end * 100) / updatePackage.length);
        }
        byte[] bytes1 = TransUtil.intToByteArray2New(packetNumber);
        byte[] data = new byte[data1.length + 3];
        data[0] = TransUtil.intToByte(0xAC);
        data[1] = bytes1[0];
        data[2] = bytes1[1];
        for (int i = 0; i < data.length - 3; i++) {
            data[3 + i] = data1[i];
        }
        return data;
    }

    /**
     * Writes one frame to the primary service's write characteristic of the given address and
     * returns SmartBluetoothManager.write's result, which callers use to decide whether to report
     * success or re-enable controls.
     */
    private boolean sendData(String mac, byte[] data) {
        new StringBuilder().append("send data -> ").append(TransUtil.byteArray2String(data));
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }

    /**
     * Asks the update server, with the type code and parsed version, whether a package exists; an
     * HTTP 200 offers the update, and accepting downloads it with updateFromSet false so the
     * transfer starts right after the download. Failures and errors show nothing.
     */
    private void checkVersion() {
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
            public void onSuccess(Response response, String data) {
                if (response.code() == 200) {
                    // With autoDismiss(false) each button closes the dialog itself.
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    updateFromSet = false;
                                    getUpdatePackageInfo();
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .autoDismiss(false)
                            .show();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Downloads the package into the app's external files directory under Update, named type code,
     * underscore, version and ".bin", so 61445 and 126 give 61445_126.bin. The body is streamed on
     * a new thread and results come back through DOWNLOAD_PROGRESS, DOWNLOAD_SUCCESS and
     * DOWNLOAD_ERROR; a non-200 answer shows the latest-version toast.
     */
    private void getUpdatePackageInfo() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        final String downloadFilePath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File file = new File(downloadFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        final File updateFile = new File(file, fileName);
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
            public void onSuccess(Response response, String data) {
                if (response.code() == 200) {
                    mProgressDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            InputStream inputStream = null;
                            FileOutputStream fs = null;
                            long count = 0;
                            try {
                                inputStream = response.body().byteStream();
                                long length = response.body().contentLength();
                                fs = new FileOutputStream(updateFile);
                                byte[] buffer = new byte[2048];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    fs.write(buffer, 0, len);
                                    count += len;
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    // Percentage is bytes so far divided by contentLength, times
                                    // 100 and truncated: 4,096 of 10,240 bytes gives 40. One
                                    // message is posted per read of up to 2,048 bytes.
                                    message.obj = (int) (count * 1.0f / length * 100);
                                    mHandler.sendMessage(message);
                                }
                                fs.flush();
                                Message message = new Message();
                                message.obj = updateFile;
                                message.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                Message message = new Message();
                                message.what = DOWNLOAD_ERROR;
                                mHandler.sendMessage(message);
                            } finally {
                                // Both streams are closed whether or not the copy succeeded;
                                // errors while closing are ignored.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                                if (fs != null) {
                                    try {
                                        fs.close();
                                    } catch (IOException e) {
                                    }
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

    /**
     * Retries a write up to 50 times with a 1 ms pause after each failure, then returns whether or
     * not it succeeded. An interrupt during a pause re-enters the loop with the attempts still
     * left, so interrupts do not cut the retries short.
     */
    private void bleSendData(String mac, byte[] data) {
        int tryCount = 50;
        // 被中断时继续重试剩余次数
        while (true) {
            try {
                while (tryCount > 0 && !sendData(mac, data)) {
                    Thread.sleep(1);
                    tryCount--;
                }
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses one of six level backgrounds: up to 20, 21 to 50, 51 to 70, 71 to 100, 101 to 300,
     * and 301 or more; a reading of 300 gets level 5. currentValue is built from whole bytes, so
     * no reading falls between 300 and 301.
     */
    private void updateValueBackground() {
        if (currentValue <= 20) {
            ll_current_value.setBackgroundResource(R.mipmap.ic_level_1);
        } else if (currentValue <= 50) {
            ll_current_value.setBackgroundResource(R.mipmap.ic_level_2);
        } else if (currentValue <= 70) {
            ll_current_value.setBackgroundResource(R.mipmap.ic_level_3);
        } else if (currentValue <= 100) {
            ll_current_value.setBackgroundResource(R.mipmap.ic_level_4);
        } else if (currentValue <= 300) {
            ll_current_value.setBackgroundResource(R.mipmap.ic_level_5);
        } else if (currentValue >= 301) {
            ll_current_value.setBackgroundResource(R.mipmap.ic_level_6);
        }
    }

    /**
     * Parses with the default locale and returns null when parsing fails.
     */
    private Date getDateByPattern(String dateStr, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(dateStr);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return null;
    }

    /**
     * Formats with the default locale and returns null when formatting throws, as on a null date.
     */
    private String getDateStrByPattern(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.format(date);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return null;
    }


    /**
     * 判断是使用已授予所有权限
     */
    private boolean hasAllPermissionsGranted() {
        // Returns false at the first permission not granted; all three must be held.
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     */
    private void requestCameraPermissions() {
        // EasyPermissions shows the rationale text when needed and reports back under
        // REQUEST_CAMERA_PERMISSIONS.
        EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission),
                REQUEST_CAMERA_PERMISSIONS, CAMERA_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For the camera request the screen opens only when every result is granted; the first
        // denial shows a toast and ends the check. An empty result array leaves the flag true.
        // Other request codes go to the superclass.
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            boolean mPermissionsGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    mPermissionsGranted = false;
                    Toast.makeText(mInstance, R.string.request_camera_permission, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            if (mPermissionsGranted) {
                Map<String, Object> param = new HashMap<>();
                param.put("mac", mac);
                IntentUtil.startActivity(mInstance, ILDCameraActivity.class, param);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
