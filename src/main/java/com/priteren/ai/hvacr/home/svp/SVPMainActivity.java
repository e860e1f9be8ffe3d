/*
 * Runs the detail screen for one Bluetooth device chosen by MAC address. It shows live pressure,
 * motor, logging, leakage and temperature status, plots a pressure trend and raises alarms. It
 * also reads stored records off the device into the database and uploads firmware. Bluetooth
 * callbacks parse each frame and post it as a Message to handleCallBack, which updates the views
 * and writes follow-up commands through sendData; a scheduled executor posts periodic chart ticks
 * through the same handler. The first status frame triggers a time sync, a device-info request and
 * a device-row insert, and the device-info reply can start the update check, download and
 * packet-by-packet upload.
 */
package com.priteren.ai.hvacr.home.svp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.common_module.widget.LoadingDialog;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.github.mikephil.charting.components.AxisBase;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.MDDialogUtil;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.utils.PreferenceUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.ToastUtil;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * The scan callbacks below are empty, so connection changes, service discovery and received
 * notifications are what drive this screen. Everything that touches views is funnelled into
 * handleCallBack through mHandler, except a few steps of the firmware upload handled in
 * onCharacteristicChanged.
 */
public class SVPMainActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Handler message codes. 4 is the periodic chart tick, 5 and 7 are connection changes, and 6
     * is a parsed status or interval frame. 8 and 9 are the first and the later record chunks,
     * 401/402 report the outcome of SaveRecordDataThread, and 300–302 report the firmware download
     * state; handleCallBack dispatches on each.
     */
    private final static int MESSAGE_RECORD_PRESSURE = 4;
    public static final int MESSAGE_WHAT_CONNECTE_CONNECTED = 5;
    public static final int MESSAGE_WHAT_RECEIVE_DATA = 6;
    public static final int MESSAGE_WHAT_CONNECTE_DISCONNECTED = 7;
    private static final int MESSAGE_SHOW_DIALOG = 8;
    private static final int MESSAGE_GET_DEVICE_DATA = 9;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;

    /**
     * Bundle keys that carry the address whose connection changed; handleCallBack compares that
     * address with mSelectedDevice, so events for other devices are ignored.
     */
    public static final String MSG_EXTRA_CONNECTED_DEVICE = "connectedDevice";
    public static final String MSG_EXTRA_DISCONNECTED_DEVICE = "disconnectedDevice";
    /**
     * Delay in milliseconds before connect and disconnect messages reach handleCallBack, both from
     * onConnectionStateChange and from retrieveConnectedDevices.
     */
    public static final long DEFAULT_DELAYED_MILLIS = 1000L;

    /**
     * Views are injected by ButterKnife.bind in onCreate and must not be touched before it;
     * initToolBar relies on them already being bound.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.ll_device_name)
    public LinearLayout ll_device_name;
    @BindView(R.id.tv_device_name)
    public TextView tv_device_name;
    @BindView(R.id.tv_current_value)
    public TextView tv_current_value;
    @BindView(R.id.tv_vacuum_unit)
    public TextView tv_vacuum_unit;
    @BindView(R.id.iv_motor_status)
    public ImageView iv_motor_status;
    @BindView(R.id.iv_extraction_status)
    public ImageView iv_extraction_status;
    @BindView(R.id.tv_extraction_status)
    public TextView tv_extraction_status;
    @BindView(R.id.tv_leakage_level)
    public TextView tv_leakage_level;
    @BindView(R.id.tv_oil_temper_status)
    public TextView tv_oil_temper_status;
    @BindView(R.id.tv_shell_status)
    public TextView tv_shell_status;
    @BindView(R.id.tv_finish_time)
    public TextView tv_finish_time;
    @BindView(R.id.chart_trend)
    public LineChart chart_trend;
    @BindView(R.id.ll_press_unit)
    public LinearLayout ll_press_unit;
    @BindView(R.id.tv_press_unit)
    public TextView tv_press_unit;
    @BindView(R.id.sc_log_status)
    public SwitchCompat sc_log_status;
    @BindView(R.id.ll_logger_interval)
    public LinearLayout ll_logger_interval;
    @BindView(R.id.tv_logger_interval)
    public TextView tv_logger_interval;
    @BindView(R.id.tv_read_data)
    public TextView tv_read_data;
    @BindView(R.id.tv_set)
    public TextView tv_set;


    /**
     * MAC address taken from the launching intent. It is the key for every DAO lookup in this
     * class, the target of every write and the filter applied to incoming frames and connection
     * events.
     */
    private String mSelectedDevice;
    private String deviceName;
    /**
     * Starts as the intent extra and is replaced from the device type in each status frame; it is
     * stored in the device row by saveDevice and in the record header by SaveRecordDataThread.
     */
    private String deviceInfo;

    /**
     * The three DAOs are created in initToolBar; onResume and the rename, save-device and
     * save-record paths all assume they exist.
     */
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<SVPRecordDataModel, Integer> recordDataDao;
    /**
     * Holds the repeating chart tick. onDestroy shuts it down and sets it to null, and the
     * connected handler checks for null, so no tick is scheduled after the screen is torn down.
     */
    private ScheduledExecutorService executorService;
    /**
     * Handle of the repeating chart tick; it is cancelled on disconnect and in onDestroy. A later
     * connected message replaces it with a new schedule.
     */
    private ScheduledFuture<?> checkerHandle;
    /**
     * Replaced with a fresh manager whenever the device reports a different pressure unit, so old
     * points in another unit are not mixed into the trend.
     */
    private DynamicLineChartManager dynamicLineChartManager;
    private Typeface mTf;
    /**
     * Progress dialog for a record read. It is built when the first chunk arrives and used
     * afterwards by the later-chunk handler and by its own cancel button.
     */
    private MaterialDialog readingDataDialog;
    private Dialog progressDialog;
    /**
     * A single reusable alarm dialog. Its current content text is also compared against each new
     * alarm text, so an alarm whose text is already in the dialog is not raised again.
     */
    private MaterialDialog alarmDialog;
    private MediaPlayer mMediaPlayer;
    /**
     * Last status frame accepted in handleCallBack. The unit comparison, the motor toggle, the
     * chart tick and the unit and interval dialogs all read it; interval frames update only its
     * interval field.
     */
    private BlueToothDataModel blueToothDataModel;

    /**
     * Pressure unit code from the latest status frame. It chooses the Y-axis label precision and
     * is passed to the settings screen; the starting value 54 gives integer labels until the first
     * frame arrives.
     */
    private int pressUnit = 54;
    /**
     * Display label for pressUnit. It is used for chart entries, the two unit views, and as the
     * target unit when SaveRecordDataThread converts stored records.
     */
    private String vacuumUnit = "";
    /**
     * Temperature unit label set from each status frame; it stays null until the first one, and it
     * is passed on to SVPSettingActivity as it is.
     */
    private String tempUnit;
    /**
     * Records accumulated across the chunks of one read. Whether it is empty decides which handler
     * message a chunk becomes, so it is cleared before each read and on cancel.
     */
    private List<BleRecordDataModelDto> recordDataList = new ArrayList<>();
    /**
     * Set to true when the user cancels a read; while it is true, incoming record chunks get a
     * message code the handler ignores. Starting a read resets it to false.
     */
    private boolean readingData = false;
    /**
     * isRing, isVirating and showAlarmDialog keep an alarm from restarting sound, vibration or the
     * dialog while one is active; the alarm dialog's close button clears them.
     */
    private boolean isRing = false;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    /**
     * True until the first status frame is handled, which makes the time sync, the device-info
     * request and saveDevice run once per screen instance.
     */
    private boolean haveData = true;
    private int notificationId = 0;
    private int deviceType;
    /**
     * Time in milliseconds when the user last closed the alarm dialog; makeNotifications
     * suppresses alarms for 10 s after it.
     */
    private long lastShowAlarm = 0;
    /**
     * Chart tick period in seconds, read from preferences in initToolBar.
     */
    private long trendPeriod;

    /**
     * 升级码
     */
    private ProgressDialog mProgressDialog;
    /**
     * Whole firmware file loaded in DOWNLOAD_SUCCESS. The type-57 acknowledgements slice
     * successive packets out of it, so it must be set before those replies arrive.
     */
    private byte[] updatePackage = null;
    /**
     * Bytes of firmware per packet. Packet offsets in onCharacteristicChanged are computed as
     * (number − 1) × this value.
     */
    private int onePackageLength = 128;
    /**
     * Device type code sent to the update server; it is overwritten by bytes 10–11 of the
     * device-info reply.
     */
    private int deviceTypeCode = 0xF011;
    /**
     * Firmware version parsed from the device-info reply and sent with the update check; it also
     * names the downloaded file.
     */
    private int versionCode = 0;
    /**
     * When true, DOWNLOAD_SUCCESS asks for confirmation before sending the first packet.
     * checkVersion sets it to false because the user has already confirmed in that path.
     */
    private boolean updateFromSet = false; // 是否是从设置界面检查升级固件

    /**
     * Layout, view binding and initToolBar must run in that order, since initToolBar reads the
     * bound views and the intent extras. The upgrade progress dialog is prepared afterwards for
     * later use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svp_main);
        ButterKnife.bind(this);
        initToolBar();

        //升级的进度dialog
        mProgressDialog = new ProgressDialog(mInstance);
        // This dialog is reused for the download percentage and then for the upload percentage;
        // DOWNLOAD_SUCCESS resets its message and progress before the first packet goes out.
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//样式为水平进度条
        mProgressDialog.setMax(100);
    }

    /**
     * When the "rename" preference flag is set, reloads the shown name from the device table on
     * each resume, so a name stored elsewhere appears here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtils.getPrefBoolean(mInstance, "rename", false)) {
            try {
                // Takes the first row for this MAC; if there is no row, the current name stays.
                // SQL errors are only printed.
                List<BlueToothModel> blueToothModels = deviceDao.query("mac", mSelectedDevice);
                if (blueToothModels != null && blueToothModels.size() > 0) {
                    BlueToothModel blueToothModel = blueToothModels.get(0);
                    deviceName = blueToothModel.getName();
                    tv_device_name.setText(deviceName);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the looping alarm sound and the vibration, then cancels the chart tick and shuts the
     * executor down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRing();
        VirateUtil.virateCancle(this);
        if (executorService != null) {
            if (checkerHandle != null) {
                if (!checkerHandle.isCancelled()) {
                    checkerHandle.cancel(true);
                }
            }
            // shutdownNow interrupts the pool. Setting the field to null makes later connected
            // messages skip scheduling and disconnect messages skip cancelling.
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        // Besides the title bar, this reads the intent extras and builds the alarm dialog,
        // executor, DAOs, loading dialog and chart axes, then installs the click listeners last.
        // onCreate calls it once, right after binding.
        setToolBarAndTitle(toolbar, getString(R.string.device_detail), true, tv_title);
        Intent intent = getIntent();
        // The "mac", "deviceName" and "deviceInfo" extras come from whoever opened this screen; an
        // empty mac makes retrieveConnectedDevices return early.
        mSelectedDevice = intent.getStringExtra("mac");
        deviceName = intent.getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        tv_device_name.setText(deviceName);

        // Back presses and outside taps do not close this dialog; only its button does. That
        // button records lastShowAlarm, which opens the 10 s quiet window, and stops vibration and
        // sound. It also clears showAlarmDialog so the next alarm can show.
        alarmDialog = new MaterialDialog.Builder(mInstance)
                .title(R.string.alarm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(SVPMainActivity.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                })
                .positiveText(R.string.dialog_closed)
                .cancelable(false)
                .build();
        // The preference is stored as a string with a default of "1". It must parse as a long, and
        // scheduleAtFixedRate later needs it to be greater than zero.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));

        // Typeface for both axes; the font file has to exist in the app's assets.
        mTf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // A ScheduledThreadPoolExecutor with 10 core threads for scheduling pooling tasks
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());

        // Placeholder model, so the click listeners and the first unit comparison have an object
        // to read before any frame arrives.
        blueToothDataModel = new BlueToothDataModel();
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        recordDataDao = new BaseDaoImpl<>(this, SVPRecordDataModel.class);
        deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);

        // Shown while SaveRecordDataThread writes to the database; it is dismissed on either save
        // outcome.
        progressDialog = LoadingDialog.create(this, getString(R.string.progress_dialog_content));
        progressDialog.setCancelable(true);

        // Trend series named "Vacuum" in opaque red; the left axis text uses the same colour so
        // the labels match the line.
        dynamicLineChartManager = new DynamicLineChartManager(this, chart_trend, "Vacuum", 0xffff0000);

        XAxis xAxis = chart_trend.getXAxis();
        xAxis.setTypeface(mTf);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);

        YAxis leftAxis = chart_trend.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(0xffff0000);

        // Pressure is plotted from zero upward; readings of 65535 or more are never added as
        // entries.
        leftAxis.setAxisMinimum(0f);
        // Label precision follows pressUnit. Codes above 51 other than 55 give integers, except
        // 53, which gives one decimal; 55 and codes up to 51 give three decimals. For a value of
        // 12.3456: unit 53 gives round(123.456)/10 = 12.3, unit 54 gives 12, and unit 55 gives
        // round(12345.6)/1000 = 12.346.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                float result;
                if (pressUnit > 51 && pressUnit != 55) {
                    if (pressUnit == 53) {
                        result = (Math.round(value * 10) / 10f);
                    } else {
                        result = (int) value;
                    }
                } else {
                    result = (Math.round(value * 1000) / 1000f);
                }

                return result + "";
            }
        });
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // The right axis is disabled, so only the left axis carries values.
        YAxis rightAxis = chart_trend.getAxisRight();
        rightAxis.setEnabled(false);

        // Listeners are attached last, after the dialogs, DAOs and chart they use have been
        // created.
        setListener();
    }

    /**
     * 触发提醒
     *
     * @param trigger
     */
    private void makeNotifications(String trigger) {
        // Vibration and sound both default to on. The alarm is raised only if more than 10 000 ms
        // have passed since the user last closed the dialog: closed at time t, an alarm at t + 8 s
        // is dropped and one at t + 11 s is shown.
        boolean alarm_vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean alarm_sound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        if ((System.currentTimeMillis() - lastShowAlarm) > 10 * 1000) {
            alarm(alarm_vibrate, alarm_sound, trigger);
        }
    }

    /**
     * 设警报响铃，震动，或对话框
     *
     * @param vibrate
     * @param sound
     * @param trigger
     */
    private void alarm(boolean vibrate, boolean sound, String trigger) {
        // While a dialog is up, later alarms neither replace its text nor restart vibration or
        // sound; showAlarmDialog is cleared only by the dialog's close button.
        if (!showAlarmDialog) {
            alarmDialog.setContent(trigger);
            alarmDialog.show();
            showAlarmDialog = true;

            if (vibrate && !isVirating) {
                // The pattern and the index 2 are handed to VirateUtil. isVirating keeps a running
                // vibration from being started a second time.
                long[] pattern = {1000, 1000, 1000, 1000};
                VirateUtil.vibrate(this, pattern, 2);
                isVirating = true;
            }

            // isRing is set only when playRing actually starts playback, so a failed start lets
            // the next alarm try again.
            if (sound && !isRing) {
                playRing();
            }
        }
    }

    private void sendData(byte[] value) {
        // Writes one frame to the write characteristic of the primary service, but only if
        // mSelectedDevice is among the manager's connected addresses; otherwise it shows a toast
        // and sends nothing. A null frame is dropped silently after that check.
        List<String> connectedDevices = new ArrayList<>();
        connectedDevices = SmartBluetoothManager.getConnectAddresses();
        boolean hasConnect = connectedDevices != null && connectedDevices.contains(mSelectedDevice);
        if (!hasConnect) {
            ToastUtil.showToast(mInstance, getString(R.string.connect_failed));
            return;
        }

        if (value == null) {
            return;
        }

        boolean success = SmartBluetoothManager.write(mSelectedDevice, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), value);

        // On a failed write, the record-read progress dialog is closed as well: the failed write
        // may have been a chunk request, after which no reply would arrive to advance the dialog.
        if (!success) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
            if (null != readingDataDialog && readingDataDialog.isShowing()) {
                readingDataDialog.dismiss();
            }
            new StringBuilder().append("mac ->").append(mSelectedDevice).append("\nvalue -> ").append(FormatUtil.getFormatString(value));
        }
    }

    private void setListener() {
        // Toggles the motor according to the last reported status. Status 1 shows the off prompt
        // and then sends control byte 0x31 under command 10; any other status shows the on prompt
        // and sends 0x30. The icon is not changed here; it follows the next status frame.
        iv_motor_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mMotorStatus = blueToothDataModel.getmMotorStatus();
                // The one-byte array is captured by both dialog callbacks and filled only when the
                // user confirms.
                byte [] ctrlData = new byte[1];
                if (mMotorStatus == 1) {  // 停止
                    MDDialogUtil.showConfirmDialog(mInstance, R.string.dialog_tip_title, getString(R.string.dialog_content_motor_off), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ctrlData[0] = 0x31;
                            byte[] data = BLEDataParse.generateBleData(10, ctrlData);
                            sendData(data);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                } else { // 启动
                    MDDialogUtil.showConfirmDialog(mInstance, R.string.dialog_tip_title, getString(R.string.dialog_content_motor_on), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ctrlData[0] = 0x30;
                            byte[] data = BLEDataParse.generateBleData(10, ctrlData);
                            sendData(data);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Prompts for a new name, prefilled with the current one. autoDismiss(false) keeps the
        // dialog open when a name is rejected, so each accepting path dismisses it explicitly.
        ll_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contend = getString(R.string.dialog_rename_message);
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.file_rename)
                        .content(contend)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .inputRange(1, 10)
                        .input(deviceName, deviceName, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // The input is trimmed and then checked in order. Emoji gives a
                                // toast and the dialog stays open; an unchanged name closes
                                // without a database write; an empty name gives a toast. Over 30
                                // characters gives a toast; otherwise the view and the database
                                // are updated.
                                String newName = input.toString().trim();
                                if (ContainsEmojiEditText.containsEmoji(newName)) {
                                    Toast.makeText(mInstance, R.string.toast_no_support_emoji,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (!deviceName.equals(newName)) {
                                        if (!TextUtils.isEmpty(newName)) {
                                            if (newName.trim().length() > 30) {
                                                Toast.makeText(mInstance, R.string.toast_rename_too_long,
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                dialog.dismiss();
                                                deviceName = newName;
                                                tv_device_name.setText(deviceName);
                                                upDateDeviceName();
                                            }
                                        } else {
                                            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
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

        // Lists the vacuum units with the device's current unit preselected through
        // PressureUnitUtil. Because alwaysCallSingleChoiceCallback fires on every tap, each tap
        // sends command 5 with SendDataUtil's payload for that position at once. The unit labels
        // change only when the next status frame reports the new unit.
        ll_press_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int unitWhich = PressureUnitUtil.getSvpPresUnitWhich(blueToothDataModel.getmPressureUnit());
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.vacuum_unit)
                        .items(R.array.select_svpUnit_items)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()   // 默认情况下，MaterialDialog的ListCallbackSingleChoice（单选按钮）回调函数并不是实时触发的，我们可以通过此方法使触发；
                        .itemsCallbackSingleChoice(unitWhich, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // A negative position means no item is chosen, so only a hint
                                // toast is shown and nothing is sent.
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                } else {
                                    byte[] data = BLEDataParse.generateBleData(5, SendDataUtil.changeSvpUnit(position));
                                    sendData(data);
                                }
                                // Returning false does not accept the tapped item as checked in
                                // the dialog; the device's reply, not the dialog, decides the unit
                                // shown.
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        // By the time the click arrives the switch has already flipped, so isChecked is the
        // requested state: on sends control byte 0x32 and off sends 0x33, both under command 10.
        // Each status frame later sets the switch to what the device reports.
        sc_log_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] ctrlData = new byte[1];
                if (sc_log_status.isChecked()) {
                    ctrlData[0] = 0x32;
                    byte[] data = BLEDataParse.generateBleData(10, ctrlData);
                    sendData(data);
                }else{
                    ctrlData[0] = 0x33;
                    byte[] data = BLEDataParse.generateBleData(10, ctrlData);
                    sendData(data);
                }
            }
        });

        // Same pattern as the unit dialog: the current interval is preselected and each tap sends
        // command 4 with SendDataUtil's payload. tv_logger_interval changes only when a type-52
        // frame comes back.
        ll_logger_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int intervalTimeInt = IntervalTimeUtil.getIntervalTimeInt(blueToothDataModel.getmIntervalTime());
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.recording_interval_setting)
                        .items(R.array.select_intervalTime_items_svp)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()   // 默认情况下，MaterialDialog的ListCallbackSingleChoice（单选按钮）回调函数并不是实时触发的，我们可以通过此方法使触发；
                        .itemsCallbackSingleChoice(intervalTimeInt, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                } else {
                                    byte[] data = BLEDataParse.generateBleData(4, SendDataUtil.changeIntervalTime(position));
                                    sendData(data);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        // Reading is refused while the device is logging; in that case the dialog only explains
        // that logging must be turned off first. Otherwise, after confirmation, command 3 with
        // 0x30 starts the transfer.
        tv_read_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sc_log_status.isChecked()) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.turn_off_recording_state)
                            .content(R.string.toast_svp_read_data)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_reading_data)
                            .content(R.string.dialog_reading_data_content_action)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // 读取数据结果对象清零
                                    if (recordDataList != null && recordDataList.size() > 0) {
                                        recordDataList.clear();
                                    }

                                    byte[] data = BLEDataParse.generateBleData(3, new byte[]{0x30});
                                    sendData(data);
                                    // Resetting the flag after a previous cancel lets the new
                                    // chunks be routed to the read handlers again.
                                    readingData = false;
                                }
                            })
                            .show();
                }
            }
        });

        // Opens SVPSettingActivity with the MAC, name and current pressure and temperature units;
        // tempUnit is still null if no status frame has been received yet.
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> billing = new HashMap<>();
                billing.put("mac", mSelectedDevice);
                billing.put("deviceName", deviceName);
                billing.put("pressUnit", pressUnit);
                billing.put("tempUnit", tempUnit);
                IntentUtil.startActivity(mInstance, SVPSettingActivity.class, billing);
            }
        });
    }

    /**
     * Handles the messages posted to mHandler. The Bluetooth callbacks, the chart timer, the save
     * thread and the download thread reach the views through here. For a record read,
     * MESSAGE_SHOW_DIALOG has to come before MESSAGE_GET_DEVICE_DATA, since the latter uses the
     * dialog the former builds.
     */
    @Override
    public void handleCallBack(android.os.Message msg) {
        switch (msg.what) {
            // Chart tick: a point is added only while the selected device is still connected,
            // using the pressure from the last accepted status frame.
            case MESSAGE_RECORD_PRESSURE: {
                List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                if (!TextUtils.isEmpty(mSelectedDevice) && connectAddresses.contains(mSelectedDevice)) {
                    float pressure = blueToothDataModel.getPressure();
                    // A pressure of 65535 or more is treated as no reading, matching the "---"
                    // shown in the value view.
                    if (pressure < 65535) {
                        dynamicLineChartManager.addEntry(pressure, vacuumUnit);
                    }
                }
                break;
            }
            // Only a connect event for our own device starts the tick: first at once, then every
            // trendPeriod seconds, for as long as the executor is alive.
            case MESSAGE_WHAT_CONNECTE_CONNECTED: {
                Bundle data = msg.getData();
                if (data != null) {
                    String connect = data.getString(MSG_EXTRA_CONNECTED_DEVICE);
                    if (!TextUtils.isEmpty(connect) && connect.equals(mSelectedDevice)) {
                        if (executorService != null) {
                            checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(MESSAGE_RECORD_PRESSURE);
                                }
                            }, 0, trendPeriod, TimeUnit.SECONDS);
                        }
                    }
                }
                break;
            }
            case MESSAGE_WHAT_RECEIVE_DATA:
                if (msg.getData() != null) {
                    // obj is the model parsed in onCharacteristicChanged. Type 54 is also routed
                    // here but matches no case below, so it has no effect.
                    BlueToothDataModel model = (BlueToothDataModel) msg.obj;

                    switch (model.getmAtType()) {
                        // Status frame: it updates device info, units, alarms and every status
                        // view, then replaces blueToothDataModel.
                        case 51:
                            deviceType = model.getmDevinfo();
                            deviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);
                            tempUnit = TemperatureUnitUtil.getTemperatureUnit(model.getmTemperUnit(), mInstance);

                            // The status frame does not set the interval here, so the stored one
                            // is copied over; without this, replacing the model below would lose
                            // the value that the type-52 frames set.
                            model.setmIntervalTime(blueToothDataModel.getmIntervalTime());
                            // An alarm value above 0 raises the job-finished alarm, unless the
                            // dialog is showing or already holds that exact text. The same text is
                            // not repeated until another alarm text replaces it.
                            if (model.getmSvpAlarm() > 0) {
                                if (alarmDialog != null && !alarmDialog.isShowing()) {
                                    if (alarmDialog.getContentView() != null && !alarmDialog.getContentView().getText().toString().equals(getString(R.string.dialog_content_job_finished)))
                                    makeNotifications(getString(R.string.dialog_content_job_finished));
                                }
                            }

                            // The comparison runs against the previous model before it is
                            // replaced. A unit change recomputes the label and clears the chart
                            // and its manager, so the trend restarts in the new unit.
                            if (blueToothDataModel.getmPressureUnit() != model.getmPressureUnit()) {
                                pressUnit = model.getmPressureUnit();
                                vacuumUnit = PressureUnitUtil.getPresUnit(model.getmDevinfo(), pressUnit, mInstance);
                                chart_trend.clear();
                                dynamicLineChartManager = new DynamicLineChartManager(this, chart_trend, "Vacuum", 0xffff0000);
                            }

                            // From here on, blueToothDataModel is the new frame, and every later
                            // read in this case uses it.
                            blueToothDataModel = model;

                            float pressure = model.getPressure();
                            // With a symbol value of 0 the reading is truncated to an integer, so
                            // 123.7 shows as "123"; any other value shows the float as is, for
                            // example "0.125".
                            if (pressure >= 65535) {
                                tv_current_value.setText("---");
                            } else {
                                if (blueToothDataModel.getmPreSymbol() == 0) {
                                    tv_current_value.setText(String.valueOf((int)pressure));
                                } else {
                                    tv_current_value.setText(String.valueOf(pressure));
                                }
                            }
                            tv_vacuum_unit.setText(vacuumUnit);
                            tv_press_unit.setText(vacuumUnit);

                            // Status 1 shows the stop icon, which is also the state in which
                            // tapping the icon asks to turn the motor off.
                            if (blueToothDataModel.getmMotorStatus() == 1) {
                                iv_motor_status.setImageResource(R.mipmap.ic_stop);
                            } else {
                                iv_motor_status.setImageResource(R.mipmap.ic_start);
                            }

                            // setChecked does not fire the switch's OnClickListener, so syncing
                            // from the device sends no command back.
                            if (blueToothDataModel.getmLogStatus() == 0) {
                                sc_log_status.setChecked(false);
                            } else {
                                sc_log_status.setChecked(true);
                            }

                            // Values 1, 2 and 3 each show an icon and hide the text. Any other
                            // value hides the icon and shows the text view instead.
                            if (blueToothDataModel.getmExtractionStatus() == 1) {
                                iv_extraction_status.setVisibility(View.VISIBLE);
                                iv_extraction_status.setImageResource(R.mipmap.ic_down_black);
                                tv_extraction_status.setVisibility(View.GONE);
                            } else if (blueToothDataModel.getmExtractionStatus() == 2) {
                                iv_extraction_status.setVisibility(View.VISIBLE);
                                iv_extraction_status.setImageResource(R.mipmap.ic_normal);
                                tv_extraction_status.setVisibility(View.GONE);
                            } else if (blueToothDataModel.getmExtractionStatus() == 3) {
                                iv_extraction_status.setVisibility(View.VISIBLE);
                                iv_extraction_status.setImageResource(R.mipmap.ic_up);
                                tv_extraction_status.setVisibility(View.GONE);
                            } else {
                                iv_extraction_status.setVisibility(View.GONE);
                                tv_extraction_status.setVisibility(View.VISIBLE);
                            }

                            // Leakage level: 0 shows "---" in black, 128 shows "0" in green, and
                            // any other value shows as a red percentage, so 15 becomes "15%".
                            if (blueToothDataModel.getmLeakageLevel() == 0) {
                                tv_leakage_level.setText("---");
                                tv_leakage_level.setTextColor(getResources().getColor(R.color.black));
                            } else if (blueToothDataModel.getmLeakageLevel() == 128) {
                                tv_leakage_level.setText("0");
                                tv_leakage_level.setTextColor(getResources().getColor(R.color.green));
                            } else {
                                tv_leakage_level.setText(blueToothDataModel.getmLeakageLevel() + "%");
                                tv_leakage_level.setTextColor(getResources().getColor(R.color.red));
                            }

                            String tempStatus;
                            // 0x30 is normal and 0x31 raises the lower-limit alarm; any other
                            // value is shown as the upper-limit state and raises that alarm. Each
                            // alarm text is deduplicated the same way as the job-finished alarm.
                            if (blueToothDataModel.getmOilTemper() == 0x30) {
                                tempStatus = getString(R.string.alarm_normal);
                                tv_oil_temper_status.setTextColor(getResources().getColor(R.color.green));
                            } else if (blueToothDataModel.getmOilTemper() == 0x31) {
                                tempStatus = getString(R.string.alarm_low);
                                tv_oil_temper_status.setTextColor(getResources().getColor(R.color.red));

                                if (alarmDialog != null && !alarmDialog.isShowing()) {
                                    if (alarmDialog.getContentView() != null && !alarmDialog.getContentView().getText().toString().equals(getString(R.string.alarm_oil_lower_limit)))
                                        makeNotifications(getString(R.string.alarm_oil_lower_limit));
                                }
                            } else {
                                tempStatus = getString(R.string.alarm_up);
                                tv_oil_temper_status.setTextColor(getResources().getColor(R.color.red));

                                if (alarmDialog != null && !alarmDialog.isShowing()) {
                                    if (alarmDialog.getContentView() != null && !alarmDialog.getContentView().getText().toString().equals(getString(R.string.alarm_oil_upper_limit)))
                                        makeNotifications(getString(R.string.alarm_oil_upper_limit));
                                }
                            }
                            tv_oil_temper_status.setText(tempStatus);

                            String shellStatus;
                            // The shell temperature uses the same three-way mapping and alarm
                            // deduplication as the oil temperature above.
                            if (blueToothDataModel.getmShellTemper() == 0x30) {
                                shellStatus = getString(R.string.alarm_normal);
                                tv_shell_status.setTextColor(getResources().getColor(R.color.green));
                            } else if (blueToothDataModel.getmShellTemper() == 0x31) {
                                shellStatus = getString(R.string.alarm_low);
                                tv_shell_status.setTextColor(getResources().getColor(R.color.red));

                                if (alarmDialog != null && !alarmDialog.isShowing()) {
                                    if (alarmDialog.getContentView() != null && !alarmDialog.getContentView().getText().toString().equals(getString(R.string.alarm_shell_lower_limit)))
                                        makeNotifications(getString(R.string.alarm_shell_lower_limit));
                                }
                            } else {
                                shellStatus = getString(R.string.alarm_up);
                                tv_shell_status.setTextColor(getResources().getColor(R.color.red));

                                if (alarmDialog != null && !alarmDialog.isShowing()) {
                                    if (alarmDialog.getContentView() != null && !alarmDialog.getContentView().getText().toString().equals(getString(R.string.alarm_shell_upper_limit)))
                                        makeNotifications(getString(R.string.alarm_shell_upper_limit));
                                }
                            }
                            tv_shell_status.setText(shellStatus);

                            // -1 means no estimate, shown as "--" followed by the minutes label;
                            // other values show as that number of minutes.
                            if (blueToothDataModel.getmEstimatedFinishTime() == -1) {
                                tv_finish_time.setText("-- " + getString(R.string.time_minute));
                            } else {
                                tv_finish_time.setText((blueToothDataModel.getmEstimatedFinishTime() + " " + getString(R.string.time_minute)));
                            }

                            // Runs once, after the first status frame: the device clock is synced
                            // with command 6, then the device row is stored if it is missing.
                            if (haveData) {
                                haveData = false;
                                // 同步时间
                                byte[] data = BLEDataParse.generateBleData(6, SendDataUtil.setTimeOld());
                                sendData(data);
                                // The device-info request (command 12, payload 0x1A) is written
                                // 1000 ms after the time sync rather than straight after it. Its
                                // reply, a type-56 frame, is what leads to the firmware version
                                // check.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 获取设备信息
                                        byte[] data2 = BLEDataParse.generateBleData(12, new byte[]{0x1A});
                                        sendData(data2);
                                    }
                                }, 1000);
                                saveDevice();
                            }
                            break;
                        // Interval frame: only the interval field of the stored model and its
                        // label are updated.
                        case 52:
                            blueToothDataModel.setmIntervalTime(model.getmIntervalTime());
                            String intervalTime = IntervalTimeUtil.getIntervalTimeSvp(blueToothDataModel.getmIntervalTime());
                            tv_logger_interval.setText(intervalTime);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Disconnect: if the phone's Bluetooth is off, the screen closes no matter which
            // address was reported; otherwise it closes only when the reported address is the
            // selected device. In both cases the chart tick is cancelled first.
            case MESSAGE_WHAT_CONNECTE_DISCONNECTED:
                boolean bleIsOpen = BleUtil.isBluetoothEnabled(mInstance);
                if (!bleIsOpen) {
                    ToastUtil.showToast(mInstance, getString(R.string.phone_ble_closed));
                    if (executorService != null) {
                        if (checkerHandle != null && !checkerHandle.isCancelled()) {
                            checkerHandle.cancel(true);
                        }
                    }
                    finish();
                } else {
                    Bundle disconnected = msg.getData();
                    if (disconnected != null) {
                        String disconnect = disconnected.getString(MSG_EXTRA_DISCONNECTED_DEVICE);
                        if (!TextUtils.isEmpty(disconnect) && disconnect.equals(mSelectedDevice)) {
                            Toast.makeText(mInstance, getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                            if (executorService != null) {
                                if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                    checkerHandle.cancel(true);
                                }
                            }
                            finish();
                        }
                    }
                }
                break;
            // First chunk of a read, meaning the list was empty when the frame arrived. It builds
            // the progress dialog and then continues exactly like the later-chunk case.
            case MESSAGE_SHOW_DIALOG:
                if (msg.getData() != null) {
                    BlueToothDataModel readData = (BlueToothDataModel) msg.obj;
                    new StringBuilder().append("readData value-> ").append(readData.getRecordCount());

                    List<BleRecordDataModelDto> bleRecordDataModelDtos = readData.getBleRecordDataModelDtos();
                    // The chunk is added before the count is compared, so the comparison includes
                    // the records just received.
                    recordDataList.addAll(bleRecordDataModelDtos);

                    int recordCount = readData.getRecordCount();
                    if (recordCount > 0) {
                        // The dialog's maximum is the total record count reported by the device.
                        // It cannot be dismissed except through its cancel button.
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true)
                                .cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    // Cancel sends command 3 with 0x31 and sets readingData, so
                                    // later chunks get no handled message code; the records
                                    // collected so far are discarded.
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        byte[] data = BLEDataParse.generateBleData(3, new byte[]{0x31});
                                        sendData(data);
                                        readingData = true;
                                        readingDataDialog.cancel();
                                        recordDataList.clear();
                                    }
                                })
                                .show();

                        // While fewer records than reported have arrived, the handler pauses 40
                        // ms, advances the progress bar by this chunk, and requests the next chunk
                        // with command 1 and payload 0x30. For example, with 250 records in chunks
                        // of 100, the first two chunks each request another, and the third reaches
                        // 250 and saves.
                        if (recordCount > recordDataList.size()) {
                            try {
                                Thread.sleep(40);
                            } catch (InterruptedException e) {
                                return;
                            }
                            readingDataDialog.incrementProgress(bleRecordDataModelDtos.size());
                            if (!readingDataDialog.isCancelled()) {
                                byte[] data = BLEDataParse.generateBleData(1, new byte[] {0x30});
                                sendData(data);
                            } else {
                                recordDataList.clear();
                            }
                        } else {
                            // All records have arrived: the dialog is closed, the loading dialog
                            // is shown and SaveRecordDataThread writes the list to the database.
                            readingDataDialog.incrementProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();

                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                            new SaveRecordDataThread().start();
                        }
                    } else {
                        // A count of 0 means the device has nothing stored, so only a toast is
                        // shown and no dialog is built.
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                }
                break;
            case MESSAGE_GET_DEVICE_DATA:
                if (msg.getData() != null) {
                    BlueToothDataModel readData = (BlueToothDataModel) msg.obj;
                    new StringBuilder().append("readData value-> ").append(readData.getRecordCount());
                    // After a cancel, chunks already in flight are discarded instead of being
                    // appended to the list.
                    if (readingDataDialog.isCancelled()) {
                        recordDataList.clear();
                        return;
                    }

                    List<BleRecordDataModelDto> bleRecordDataModelDtos = readData.getBleRecordDataModelDtos();
                    recordDataList.addAll(bleRecordDataModelDtos);

                    int recordCount = readData.getRecordCount();
                    if (recordCount > 0) {
                        // The same continue-or-finish logic as the first chunk, reusing the dialog
                        // built there.
                        if (recordCount > recordDataList.size()) {
                            try {
                                Thread.sleep(40);
                            } catch (InterruptedException e) {
                                return;
                            }
                            readingDataDialog.incrementProgress(bleRecordDataModelDtos.size());

                            if (!readingDataDialog.isCancelled()) {
                                byte[] data = BLEDataParse.generateBleData(1, new byte[] {0x30});
                                sendData(data);
                            } else {
                                recordDataList.clear();
                            }

                        } else {
                            readingDataDialog.incrementProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();

                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                            new SaveRecordDataThread().start();
                        }
                    } else {
                        // A later chunk that reports a count of 0 ends the read with the
                        // "complete" text.
                        ToastUtil.showToast(mInstance, R.string.dialog_reading_data_content_complete);
                    }
                }
                break;
            // After a successful save the user may clear the device memory. Both buttons store the
            // serialized list under the "record_data" preference and open SVPDataChartActivity
            // with the device name; the positive button first sends command 8.
            case SAVE_DATA_SUCCESS:
                progressDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .content(R.string.dialog_clean_all_content)
                        .positiveText(R.string.label_sure)
                        .negativeText(R.string.label_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                byte[] data = BLEDataParse.generateBleData(8, null);
                                sendData(data);
                                // By now SaveRecordDataThread has converted each record to the
                                // current unit, so the JSON holds pressures in vacuumUnit.
                                String result = new Gson().toJson(recordDataList);
                                PreferenceUtils.setPrefString(mInstance, "record_data", result);

                                Map<String, Object> bundle = new HashMap<>();
                                bundle.put("name", deviceName);
                                IntentUtil.startActivity(mInstance, SVPDataChartActivity.class, bundle);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String result = new Gson().toJson(recordDataList);
                                PreferenceUtils.setPrefString(mInstance, "record_data", result);

                                Map<String, Object> bundle = new HashMap<>();
                                bundle.put("name", deviceName);
                                IntentUtil.startActivity(mInstance, SVPDataChartActivity.class, bundle);
                            }
                        })
                        .show();
                break;
            // A failed save leaves the records in memory; the loading dialog is closed and a toast
            // is shown.
            case SAVE_DATA_FAILED:
                progressDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            /**
             * 升级
             */
            case DOWNLOAD_SUCCESS:
                // Loads the whole downloaded file into updatePackage and sends nothing if it
                // cannot be read. The first packet is then sent either after a confirmation, when
                // updateFromSet is true, or at once.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File apkFile = (File) msg.obj;
                String updateFilePath = apkFile.getPath();
                updatePackage = TransUtil.readFileBytes(updateFilePath);
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }

                if (updateFromSet) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_update_tip)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // The packet size is reset to 128 before the first packet,
                                    // because the offsets in the type-57 replies are computed from
                                    // it.
                                    onePackageLength = 128;
                                    mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//样式为水平进度条
                                    mProgressDialog.setMax(100);
                                    mProgressDialog.setProgress(0);
                                    if (!mProgressDialog.isShowing()) {
                                        mProgressDialog.show();
                                    }

                                    // Packet 1 carries file bytes 0–127; if the file is shorter
                                    // than 128 bytes, copyOfRange pads the rest with zeros.
                                    byte[] onePackage = Arrays.copyOfRange(updatePackage, 0, onePackageLength);
                                    byte[] buffer = new byte[onePackage.length + 5];

                                    // The 5-byte header is marker byte 206, packet number 1 in
                                    // bytes 1–2, a 0x00 byte, and the length 128. The device's
                                    // replies are checked for 0xCE, which is the same value as
                                    // 206.
                                    buffer[0] = TransUtil.intToByte(206);
                                    buffer[1] = 0x00;
                                    buffer[2] = 0x01;
                                    buffer[3] = 0x00;
                                    buffer[4] = TransUtil.intToByte(128);

                                    // 从第5个字节开始拷贝本包数据
                                    int length = 5;
                                    for (int i = 0; i < onePackage.length; ++i, ++length) {
                                        buffer[length] = onePackage[i];
                                    }
                                    // The header plus data are wrapped as a command 13 frame.
                                    // After that, the device's type-57 acknowledgements drive the
                                    // remaining packets.
                                    byte[] realBuffer = BLEDataParse.generateBleData(13, buffer);
                                    sendData(realBuffer);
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
                    // Same first-packet send as the confirmed path, without asking, used when
                    // updateFromSet is false.
                    onePackageLength = 128;
                    mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//样式为水平进度条
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgress(0);
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }

                    byte[] onePackage = Arrays.copyOfRange(updatePackage, 0, onePackageLength);
                    byte[] buffer = new byte[onePackage.length + 5];

                    buffer[0] = TransUtil.intToByte(206);
                    buffer[1] = 0x00;
                    buffer[2] = 0x01;
                    buffer[3] = 0x00;
                    buffer[4] = TransUtil.intToByte(128);

                    // 从第5个字节开始拷贝本包数据
                    int length = 5;
                    for (int i = 0; i < onePackage.length; ++i, ++length) {
                        buffer[length] = onePackage[i];
                    }
                    byte[] realBuffer = BLEDataParse.generateBleData(13, buffer);
                    sendData(realBuffer);
                }

                break;
            // Network or file failure during download: the progress dialog closes and nothing is
            // sent to the device.
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            // obj is the integer percentage computed by the download thread.
            case DOWNLOAD_PROGRESS:
                int current = (int) msg.obj;
                mProgressDialog.setProgress(current);
                break;
            default:
                break;
        }
    }

    /**
     * 更改设备名保存数据库结果
     */
    private void upDateDeviceNameResult(int updateRows) {
        // Only the device-row update count decides the toast; the record-header updates do not
        // affect it.
        if (updateRows > 0) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_success));
        } else {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_failed));
        }
    }

    /**
     * 更改设备名保存数据库
     */
    private void upDateDeviceName() {
        // Writes the new name to the device row for this MAC and to every stored record header
        // with that MAC. If the device has no row yet, nothing is written and no toast appears; an
        // SQL error reports failure.
        try {
            List<BlueToothModel> blueToothModels = deviceDao.query("mac", mSelectedDevice);
            if (blueToothModels != null && blueToothModels.size() > 0) {
                BlueToothModel blueToothModel = blueToothModels.get(0);
                blueToothModel.setName(deviceName);

                int updateRows = deviceDao.update(blueToothModel);
                new StringBuilder().append("updateRows").append(updateRows);

                List<RecordInfoModel> recordInfoModels = recordInfoDao.query("mac", mSelectedDevice);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    for (RecordInfoModel recordInfoModel : recordInfoModels) {
                        recordInfoModel.setDeviceName(deviceName);

                        int updateRecordInfo = recordInfoDao.update(recordInfoModel);
                        new StringBuilder().append("updateRecordInfo: ").append(updateRecordInfo);
                    }
                }
                upDateDeviceNameResult(updateRows);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
            upDateDeviceNameResult(0);
        }
    }

    /**
     * Stops and releases the player only if it reports playing, and clears isRing on that path. If
     * isPlaying throws IllegalStateException, the field is replaced with a new idle player and
     * nothing is stopped.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying = true;
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                isPlaying = false;
            }
            if (isPlaying) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                isRing = false;
            }
        }
    }

    /**
     * Plays the bundled alarm sound from an android.resource URI on the ring stream, looping until
     * stopRing. Any exception is printed and isRing stays false.
     */
    private void playRing() {
        try {
            Uri shake = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_beep_oil_temperature_over_upperlimit);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, shake);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts characters with a code above 255 as 3 and all others as 1, so "ab" followed by one
     * such character gives 1 + 1 + 3 = 5.
     */
    private double getTextLength(String text) {
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            if ((int) text.charAt(i) > 255) {
                length += 3;
            } else {
                length += 1;
            }
        }
        return length;
    }

    /**
     * Inserts a row with MAC, name and device info only when none exists for this MAC. Existing
     * rows are left alone here; name changes go through upDateDeviceName.
     */
    private void saveDevice() {
        //BlueToothModel将要新建或者更新到数据库的对象
        BlueToothModel blueToothModel = new BlueToothModel();

        try {
            List<BlueToothModel> blueToothModels = deviceDao.query("mac", mSelectedDevice);
            if (blueToothModels == null || blueToothModels.size() == 0) {
                blueToothModel.setMac(mSelectedDevice);
                blueToothModel.setName(deviceName);
                blueToothModel.setDeviceInfo(deviceInfo);
                int saveRows = deviceDao.save(blueToothModel);
                new StringBuilder().append("saveRows count:").append(saveRows);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
    }

    /**
     * Saves a finished read on its own thread. It writes a RecordInfoModel header spanning the
     * first to last record time, then one SVPRecordDataModel per record linked to it, and reports
     * the result through SAVE_DATA_SUCCESS or SAVE_DATA_FAILED. It expects a non-empty
     * recordDataList that is not modified while it runs.
     */
    public class SaveRecordDataThread extends Thread {
        @Override
        public void run() {
            String currentTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mSelectedDevice);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(2);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(currentTime);
            recordInfoModel.setStartTime(recordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(recordDataList.get(recordDataList.size() - 1).getRecordTime());

            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("mac", mSelectedDevice);
                map.put("createTime", currentTime);

                // The header is looked up again by MAC and creation time to obtain its stored id,
                // taking the first match; the records are linked to that id.
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(map);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }

                List<SVPRecordDataModel> dbDataList = new ArrayList<SVPRecordDataModel>();
                for (BleRecordDataModelDto record : recordDataList) {
                    SVPRecordDataModel recordDataModel = new SVPRecordDataModel();
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    recordDataModel.setRecordTime(record.getRecordTime());
                    // Each record's own unit code is turned into a label for this device type, and
                    // the pressure is converted from it into vacuumUnit. The DTO is rewritten too,
                    // so the list later serialized for the chart screen uses the same unit as the
                    // database.
                    String unit = PressureUnitUtil.getPresUnit(deviceType, record.getPressureUnit(), mInstance);

                    float recordVacuum = PressureChangeUnitUtil.getVacuumByChangeUnit2(record.getPressure(), unit, vacuumUnit);
                    recordDataModel.setVacuum(recordVacuum);
                    recordDataModel.setVacuumUnit(vacuumUnit);
                    dbDataList.add(recordDataModel);

                    record.setPressure(recordVacuum);
                    record.setPressureUnit(pressUnit);
                }
                // Any saved row counts as success; zero rows or an SQLException is reported as a
                // failure.
                int saveRows = recordDataDao.save(dbDataList);
                if (saveRows > 0) {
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
     * 检测固件是否需要更新
     */
    private void checkVersion() {
        // Asks the server, using the shared paramsMap, whether firmware newer than versionCode
        // exists for deviceTypeCode. An HTTP 200 answer offers the update; failures and errors are
        // ignored. It is called from onCharacteristicChanged once the device-info frame yields a
        // version and the network is up.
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
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String updatePackageUrl) {
                if (response.code() == 200) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // The user confirms here, so the download skips the second
                                    // confirmation in DOWNLOAD_SUCCESS.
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
        });
    }

    /**
     * 获取固件更新包
     */
    private void getUpdatePackageInfo() {
        // Repeats the update request and, on an HTTP 200 answer, streams the response body to a
        // file under the app's external files directory on a new thread. Progress, success and
        // failure come back to handleCallBack as DOWNLOAD_* messages.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File dir = new File(path);
        // 如果目录不中存在，创建这个目录
        if (!dir.exists())
            dir.mkdirs();
        // The file is named after the decimal type code and version, so code 0xF011 (61457) with
        // version 105 gives "61457_105.bin".
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        final File file = new File(dir, fileName);
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Message mesage = new Message();
                mesage.what = DOWNLOAD_ERROR;
                mHandler.sendMessage(mesage);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Unlike onFailure, this only shows a toast; the progress dialog is not touched.
                ToastUtil.showToast(mInstance, getString(R.string.toast_failed_access_server));
            }

            @Override
            public void onSuccess(Response response, String updatePackageUrl) {
                if (response.code() == 200) {
                    mProgressDialog.show();
                    new Thread() {
                        public void run() {
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                long total = response.body().contentLength();
                                fos = new FileOutputStream(file);
                                long current = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    current += len;
                                    Message mesage = new Message();
                                    mesage.what = DOWNLOAD_PROGRESS;
                                    // The percentage is bytes written over content length: 51200
                                    // of 204800 bytes gives 25.
                                    mesage.obj = (int) (current * 1.0f / total * 100);
                                    mHandler.sendMessage(mesage);
                                }
                                fos.flush();
                                // The file is sent only after the loop ends and the stream is
                                // flushed, so DOWNLOAD_SUCCESS always sees the complete file.
                                Message mesage = new Message();
                                mesage.obj = file;
                                mesage.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(mesage);
                            } catch (Exception e) {
                                Message mesage = new Message();
                                mesage.what = DOWNLOAD_ERROR;
                                mHandler.sendMessage(mesage);
                            } finally {
                                try {
                                    if (is != null)
                                        is.close();
                                } catch (IOException e) {
                                }
                                try {
                                    if (fos != null)
                                        fos.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }.start();
                } else {
                    // A non-200 answer is taken to mean the device already has the latest
                    // firmware.
                    ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                }
            }
        });
    }

    /**
     * Scanning is not used by this screen; the device is reached through its stored MAC instead.
     */
    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void onLeScanStarted() {

    }

    /**
     * Restores the link to mSelectedDevice. With no connected devices it starts a connection; if
     * the device is already connected it posts a delayed connected message and enables
     * notifications. If only other devices are connected, it does nothing.
     */
    @Override
    public void retrieveConnectedDevices() {
        if (TextUtils.isEmpty(mSelectedDevice)) {
            return;
        }
        List<String> connectedDevices = new ArrayList<>();
        connectedDevices = SmartBluetoothManager.getConnectAddresses();

        // 发送一个设备已连接的消息
        if (connectedDevices == null || connectedDevices.size() <= 0) {
            SmartBluetoothManager.connect(mSelectedDevice);
        } else if (connectedDevices.contains(mSelectedDevice)) {
            Message connect = new Message();
            connect.what = MESSAGE_WHAT_CONNECTE_CONNECTED;
            Bundle bundle = new Bundle();
            bundle.putString(MSG_EXTRA_CONNECTED_DEVICE, mSelectedDevice);
            connect.setData(bundle);
            mHandler.sendMessageDelayed(connect, DEFAULT_DELAYED_MILLIS);

            // Sets the property that will be receiving notifications
            if (MyBluetoothUuid.PRIMARY_SERVICE.getUuid() != null && MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid() != null) {
                SmartBluetoothManager.startNotify(mSelectedDevice, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
                new StringBuilder().append("connected and start notify device:").append(mSelectedDevice);
            }
        }
    }

    /**
     * Entry point for notifications. Frames are handled only while this activity is in the
     * foreground and only when they come from mSelectedDevice. Once BLEDataParse returns a model,
     * status and interval frames go to the handler and record chunks are routed by read state;
     * device-info and firmware acknowledgements are handled here.
     */
    @Override
    public void onCharacteristicChanged(final String address, final byte[] receiveData) {
            new StringBuilder().append("onCharacteristicChanged called ,address:").append(address).append(",receiveData:").append(TransUtil.byteArray2String(receiveData));
            if (ActivityUtil.isForeground(this) && address.equals(mSelectedDevice)) {
                BlueToothDataModel blueToothDataModel = BLEDataParse.parseFromBytes(mInstance, receiveData, address);

                if(blueToothDataModel != null){
                    switch (blueToothDataModel.getmAtType()) {
                        case 51:
                        case 52:
                        case 54:
                            Message messageDeviceInfo = new Message();
                            messageDeviceInfo.what = MESSAGE_WHAT_RECEIVE_DATA;
                            messageDeviceInfo.obj = blueToothDataModel;
                            mHandler.sendMessage(messageDeviceInfo);
                            break;
                        case 53:

                            Message messageReadData = new Message();
                            // While a read is active, an empty list makes the chunk the first one
                            // (MESSAGE_SHOW_DIALOG) and a non-empty list makes it a later one.
                            // After a cancel, what stays 0, which handleCallBack does not match,
                            // so the chunk is dropped.
                            if (!readingData) {
                                if (recordDataList.size() > 0) {
                                    messageReadData.what = MESSAGE_GET_DEVICE_DATA;
                                } else {
                                    messageReadData.what = MESSAGE_SHOW_DIALOG;
                                }
                            }
                            messageReadData.obj = blueToothDataModel;
                            new StringBuilder().append("readData value-> ").append(blueToothDataModel.getRecordCount());
                            mHandler.sendMessage(messageReadData);
                            break;
                        case 56:
                            // Device-info frames longer than 15 bytes carry the type code in bytes
                            // 10–11 and a parameter string from byte 12 up to the last three
                            // bytes.
                            if (receiveData.length > 15) {
                                byte[] deviceCodeArray = {receiveData[10], receiveData[11]};
                                deviceTypeCode = TransUtil.bytesToInt(deviceCodeArray);
                                byte[] paramArray = Arrays.copyOfRange(receiveData, 12, receiveData.length - 3);
                                String parameter = TransUtil.bytesToString(paramArray);
                                new StringBuilder().append("参数 —> ").append(parameter);
                                if (parameter.contains("SWV")) {
                                    try {
                                        // The text after "SWV" loses its first character and its
                                        // dots and is parsed as an integer, so "SWV=1.0.5" gives
                                        // "=1.0.5", then "105". A parse failure is swallowed, and
                                        // versionCode and the check are then skipped.
                                        String versionStr = parameter.split("SWV")[1];
                                        new StringBuilder().append("versionStr —> ").append(versionStr);
                                        String newP = versionStr.substring(1).replaceAll("\\.", "").trim();
                                        versionCode = Integer.parseInt(newP);
                                        if (HvacrApplication.getInstance().isNetworkState()) {
                                            checkVersion();
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                            break;
                        case 57:
                            // Firmware acknowledgement: byte 10 must match the 0xCE marker, and
                            // bytes 11–12 give the number of the packet the device asks for next.
                            if (TransUtil.byteToInt(receiveData[10]) == 0xCE) {
                                int currentByte = TransUtil.bytesToInt(new byte[]{receiveData[11], receiveData[12]});
                                // Packet n starts at offset (n − 1) × 128. For a 300-byte file,
                                // reply 2 sends bytes 128–255 (progress 256 × 100 / 300 = 85),
                                // reply 3 sends bytes 256–299 with length 44 (progress 100), and
                                // reply 4 finds offset 384 past the end and finishes.
                                int downLoadLen = (currentByte - 1) * onePackageLength;
                                byte[] bytes;
                                if (downLoadLen < updatePackage.length) {
                                    // 更新进度为已发送数据的百分比
                                    int var = downLoadLen + onePackageLength;
                                    if (var > updatePackage.length) {
                                        var = updatePackage.length;
                                    }
                                    bytes = Arrays.copyOfRange(updatePackage, downLoadLen, var);
                                    mProgressDialog.setProgress(var * 100 / updatePackage.length);

                                    // The requested packet number is echoed in header bytes 1–2,
                                    // and the actual data length, at most 128, goes in byte 4.
                                    byte[] targetData = TransUtil.intToByteArray2New(currentByte);
                                    byte[] buffer = new byte[bytes.length + 5];
                                    buffer[0] = TransUtil.intToByte(206);
                                    buffer[1] = targetData[0];
                                    buffer[2] = targetData[1];
                                    buffer[3] = 0x00;
                                    buffer[4] = TransUtil.intToByte(var - downLoadLen);

                                    // 从第5个字节开始拷贝本包数据
                                    int length = 5;
                                    for (int i = 0; i < bytes.length; ++i, ++length) {
                                        buffer[length] = bytes[i];
                                    }
                                    byte[] realBuffer = BLEDataParse.generateBleData(13, buffer);
                                    sendData(realBuffer);
                                } else {
                                    // All data has been sent: the dialog closes, the user is told,
                                    // and command 13 is sent with the single byte 250.
                                    mProgressDialog.dismiss();
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                                    byte[] protocolData = BLEDataParse.generateBleData(13, new byte[]{TransUtil.intToByte(250)});
                                    sendData(protocolData);
                                    return;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
    }

    /**
     * States 0 and 2 are the standard disconnected and connected values; both are posted after
     * DEFAULT_DELAYED_MILLIS with the reporting device's address. State 13 is posted at once as a
     * disconnect of mSelectedDevice, and either branch of that handler closes the screen.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        new StringBuilder().append("onConnectionStateChange called -> ").append(newState);
        switch (newState) {
            case 0:
                Message disconnect = new Message();
                disconnect.what = MESSAGE_WHAT_CONNECTE_DISCONNECTED;
                Bundle bundle = new Bundle();
                bundle.putString(MSG_EXTRA_DISCONNECTED_DEVICE, device.getAddress());
                disconnect.setData(bundle);
                mHandler.sendMessageDelayed(disconnect, DEFAULT_DELAYED_MILLIS);
                break;
            case 2:
                Message connect = new Message();
                connect.what = MESSAGE_WHAT_CONNECTE_CONNECTED;
                Bundle data = new Bundle();
                data.putString(MSG_EXTRA_CONNECTED_DEVICE, device.getAddress());
                connect.setData(data);
                mHandler.sendMessageDelayed(connect, DEFAULT_DELAYED_MILLIS);
                break;
            case 13:
                Message message = new Message();
                message.what = MESSAGE_WHAT_CONNECTE_DISCONNECTED;
                Bundle bundle2 = new Bundle();
                bundle2.putString(MSG_EXTRA_DISCONNECTED_DEVICE, mSelectedDevice);
                message.setData(bundle2);
                mHandler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    /**
     * Once services are known, notifications are enabled on the primary service's notify
     * characteristic, so frames start arriving in onCharacteristicChanged.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        if (MyBluetoothUuid.PRIMARY_SERVICE.getUuid() != null && MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid() != null) {
            SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
            new StringBuilder().append("connected and start notify device:").append(device.getAddress());
        }
    }
}
