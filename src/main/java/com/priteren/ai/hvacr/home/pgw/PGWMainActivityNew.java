/*
 * Runs a live dashboard for a pair of Bluetooth pressure probes, one on the low side and one on
 * the high side of a refrigerant circuit. It shows gauges, trend charts, min/avg/max statistics,
 * saturation temperatures looked up in a refrigerant table, and superheat and subcooling.
 * Notifications from the probes arrive in onCharacteristicChanged and are posted to mHandler.
 * handleCallBack sends them through parseFromBytesLow or parseFromBytesHigh and postParsedData,
 * and a second message reaches setLowDevice or setHighDevice on the UI thread. Two scheduled
 * timers post chart and record ticks to the same handler. lowMac and highMac decide which side a
 * packet, command or saved record belongs to, and an empty value means that side has no probe.
 * Recordings and records downloaded from a probe are written to the database by worker threads,
 * which report back through SAVE_* messages.
 */
package com.priteren.ai.hvacr.home.pgw;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.AddDeviceScanActivity;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.jobs.activity.JobsListActivity;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.widget.ClearableEditText;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.MaterialDialog.InputCallback;
import com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

/**
 * Screen for one or two probes. It is opened with the address of one probe in the "mac" extra, and
 * the second side is added through AddDeviceScanActivity. It implements the Bluetooth listener
 * interfaces so that connection, service and notification events arrive here, and it moves each of
 * them onto the UI thread through mHandler before any view is touched.
 */
public class PGWMainActivityNew extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Request codes for the add-device screen. onActivityResult uses them to decide whether the
     * returned probe fills the low side or the high side.
     */
    private static final int ADD_LOW_DEVICE_REQUEST_CODE = 100;
    private static final int ADD_HIGH_DEVICE_REQUEST_CODE = 101;

    /**
     * Message codes handled in handleCallBack. The connection, service and data codes come from
     * Bluetooth callbacks. DEVICE_CHART_DATA and DEVICE_RECORD_DATA come from the two scheduled
     * timers.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;

    /**
     * Closes the wait dialog when handled. No code in this class sends it.
     */
    private static final int DEVICE_CHANGE_MODE_DATA = 207;

    /**
     * Second-stage codes for one parsed packet of live data or interval data. postParsedData picks
     * the code by the side the packet came from.
     */
    private final static int DEVICE_RECEIVE_DATA_LOW = 2041;
    private final static int DEVICE_RECEIVE_DATA_HIGH = 2042;
    //下载存储历史数据
    private final static int MESSAGE_SHOW_DIALOG_LOW = 208;
    /**
     * Codes for downloading stored records. The first batch of a download creates the progress
     * dialog, and each later batch adds to it and asks for the next one.
     */
    private final static int MESSAGE_GET_DEVICE_DATA_LOW = 209;
    private final static int MESSAGE_SHOW_DIALOG_HIGH = 210;
    private static final int MESSAGE_GET_DEVICE_DATA_HIGH = 211;
    //保存结果
    private final static int SAVE_DATA_SUCCESS_LOW = 401;
    /**
     * Results of saving a live recording. A low-side success may start the high-side save before
     * the wait dialog closes.
     */
    private final static int SAVE_DATA_FAILED_LOW = 402;
    private final static int SAVE_DATA_SUCCESS_HIGH = 403;
    private final static int SAVE_DATA_FAILED_HIGH = 404;

    /**
     * Results of saving records downloaded from a probe. Success and failure each close the wait
     * dialog and show a toast.
     */
    private final static int SAVE_DEVICE_DATA_SUCCESS_LOW = 405;
    private final static int SAVE_DEVICE_DATA_FAILED_LOW = 406;
    private final static int SAVE_DEVICE_DATA_SUCCESS_HIGH = 407;
    private final static int SAVE_DEVICE_DATA_FAILED_HIGH = 408;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.iv_set_low_target)
    public ImageView iv_set_low_target;
    @BindView(R.id.tv_low_target)
    public TextView tv_low_target;
    @BindView(R.id.iv_set_high_target)
    public ImageView iv_set_high_target;
    @BindView(R.id.tv_high_target)
    public TextView tv_high_target;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    @BindView(R.id.lc_press)
    public LineChart lc_press;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;
    @BindView(R.id.fl_dashboard_low)
    public FrameLayout fl_dashboard_low;
    @BindView(R.id.fl_dashboard_high)
    public FrameLayout fl_dashboard_high;
    @BindView(R.id.ll_min_max_avg_low)
    public LinearLayout ll_min_max_avg_low;
    @BindView(R.id.ll_min_max_avg_high)
    public LinearLayout ll_min_max_avg_high;
    @BindView(R.id.ll_min_max_avg_value)
    public LinearLayout ll_min_max_avg_value;
    @BindView(R.id.iv_full_half)
    public ImageView iv_full_half;
    @BindView(R.id.iv_add_low)
    public ImageView iv_add_low;
    @BindView(R.id.iv_add_high)
    public ImageView iv_add_high;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.iv_high_temp_modify_2)
    public ImageView iv_high_temp_modify_2;
    @BindView(R.id.iv_low_temp_modify_2)
    public ImageView iv_low_temp_modify_2;
    @BindView(R.id.tv_detail)
    public TextView tv_detail;
    @BindView(R.id.ll_temper_detail_low)
    public LinearLayout ll_temper_detail_low;
    @BindView(R.id.ll_temper_detail_high)
    public LinearLayout ll_temper_detail_high;
    @BindView(R.id.iv_refresh_single)
    public ImageView iv_refresh_single;
    @BindView(R.id.ll_chart_low)
    public LinearLayout ll_chart_low;
    @BindView(R.id.ll_chart_high)
    public LinearLayout ll_chart_high;
    @BindView(R.id.iv_low_temp_modify)
    public ImageView iv_low_temp_modify;
    @BindView(R.id.iv_high_temp_modify)
    public ImageView iv_high_temp_modify;
    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;
    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.iv_lock)
    public ImageView iv_lock;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;

    /**
     * Two-byte form of the device type from the launching intent. It addresses the parameter write
     * sent at the end of onCreate.
     */
    private byte[] deviceTypeByte = new byte[2];
    /**
     * Ten-thread scheduler created in initView that runs the trend timer (checkerHandle) and the
     * record timer (checkerHandle2). onDestroy shuts it down and sets it to null, which is why
     * each cancel checks it first.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    /**
     * Legend names for the pressure chart and the temperature chart. Index 0 is the low side and
     * index 1 the high side, matching the order of values added in DEVICE_CHART_DATA and the blue
     * and red entries in colors.
     */
    private List<String> names1 = new ArrayList<>();
    private List<String> names2 = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    private RefrigerantModel selectRefrigerantModel;
    private List<RefrigerantModel> refList;
    private CommonAdapter<RefrigerantModel> commonAdapter;
    private boolean favorite = true;
    /**
     * Seconds between chart points and between recorded samples. Both are read as strings from
     * preferences in onCreate and passed as the period of scheduleAtFixedRate, so each must parse
     * as a positive number.
     */
    private long trendPeriod;
    private long recordPeriod;
    /**
     * Set when the chosen refrigerant uses bubble temperatures. queryCalcTemperatureDatas reads
     * bubble instead of dew only on the high side when this is true.
     */
    private boolean hasBubble = false;
    private String deviceName;
    private String deviceInfo;
    private int deviceType;
    private ProgressDialog waitDialog;
    private MediaPlayer mMediaPlayer;
    private Dialog deviceDetailDialog;
    private TextView tv_device_guid_low;
    private TextView tv_device_guid_high;
    /**
     * Running sum and count of valid pressure readings per side, used for the average display. The
     * refresh buttons reset them, and a unit change converts the sum into the new unit.
     */
    private float sumLowPress = 0.0F;
    private int sumLowPressCount = 0;
    private float sumHighPress = 0.0F;
    private int sumHighPressCount = 0;
    private String alarmPressureUnit;
    /**
     * Alarm switches and limits per side, loaded in onResume from preferences keyed by the probe
     * address. The limits are stored in alarmPressureUnit and converted into the side's unit at
     * each comparison.
     */
    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;
    private boolean setHighPressureLow;
    private boolean setHighPressureHigh;
    private float lowPressureLow;
    private float lowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;
    /**
     * 65535 marks a pressure outside the measurable range. The display shows "-OL-" for it, the
     * chart plots the unit's maximum, and alarms and saturation lookups skip it.
     */
    private float currentLowPress = 65535.0F;
    private float currentHighPress = 65535.0F;
    /**
     * Saturation temperatures and superheat or subcooling, reset to 32767 when the pressure falls
     * outside the refrigerant table.
     */
    private float vsat = 32767.0F;
    private float sh = 32767.0F;
    private float lsat = 32767.0F;
    private float sc = 32767.0F;
    /**
     * 9999 marks a missing line temperature. The superheat and subcooling texts stay "---" until a
     * probe reports a temperature or the user types one.
     */
    private float currentLowTemper = 9999.0F;

    private String pressUnitLow;
    private String temperUnitLow;
    private int pressUnitIntLow;
    private int temperUnitIntLow;
    private float currentHighTemper = 9999.0F;
    private String pressUnitHigh;
    private String temperUnitHigh;
    private int pressUnitIntHigh;
    private int temperUnitIntHigh;
    /**
     * Samples collected while recording, one list per side. SaveRecordDataThreadLow and
     * SaveRecordDataThreadHigh remove saved samples from these lists, and declining the save
     * clears them.
     */
    private List<PGWRecordDataModel> pgwRecordDataListLow = new ArrayList<>();
    private List<PGWRecordDataModel> pgwRecordDataListHigh = new ArrayList<>();
    /**
     * True between starting and confirming the end of a recording. While it is true, the back key
     * asks before leaving and the record timer adds samples.
     */
    private boolean recordFlag = false;
    private String guid = null;

    private BaseDao<PGWRecordDataModel, Integer> pgwRecordDataDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private String lastPreferenceFluid;
    private String color;
    private boolean isRing = false;
    private boolean isVirating = false;
    private MaterialDialog alarmDialog;
    private boolean showAlarmDialog = false;
    private int notificationId = 0;
    private long lastShowAlarm = 0L;
    private String highDeviceName;
    private String lowDeviceName;
    private String highDeviceInfo;
    private String lowDeviceInfo;
    private String mac;
    /**
     * One-shot flags. haveDataLow and haveDataHigh let the first live packet of a side store the
     * probe in the device table. haveLowData and haveHighData let the first received packet of a
     * side trigger the time-stamp and OTA writes.
     */
    private boolean haveDataLow = true;
    private boolean haveDataHigh = true;
    private boolean haveLowData = true;
    private boolean haveHighData = true;
    /**
     * Addresses of the low-side and high-side probes. An empty or null value means the side is
     * absent, so views are cleared, commands are skipped, and the screen closes once both are
     * empty after a disconnect.
     */
    private String lowMac;
    private String highMac;
    private byte[] lowDeviceTypeByte = new byte[2];
    private byte[] highDeviceTypeByte = new byte[2];

    /**
     * Records downloaded from each probe. They grow batch by batch until their size reaches the
     * count the probe reported, and then SaveDeviceRecordDataThreadLow or
     * SaveDeviceRecordDataThreadHigh converts and stores them.
     */
    private List<BleRecordDataModelDto> recordDataListLow = new ArrayList<>();
    private List<BleRecordDataModelDto> recordDataListHigh = new ArrayList<>();
    private MaterialDialog readingDataDialog;
    /**
     * Set after the user cancels a download. While it is true, postParsedData routes no
     * stored-record packet to the batch handlers. Starting a new download clears it.
     */
    private boolean readingData = false;
    /**
     * Recording interval last reported by each probe in a 52 packet. It preselects the matching
     * entry in the interval dialog.
     */
    private int deviceRecordIntervalLow = 0;
    private int deviceRecordIntervalHigh = 0;
    /**
     * Whether the two probes are stored as a locked pair. Such a pair is reopened together from
     * either address, as onCreate shows.
     */
    private boolean lock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgw_main);
        ButterKnife.bind(this);
        // The launching screen passes the address, name, model string and numeric type of the
        // probe the user picked. mac stays fixed for the life of the screen, while lowMac and
        // highMac can change.
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        refsDao = new RefsBaseDaoImpl<>(PGWMainActivityNew.this, RefrigerantModel.class);
        refList = new ArrayList<>();
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        pgwRecordDataDao = new BaseDaoImpl<>(this, PGWRecordDataModel.class);
        deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);
        // A single progress dialog shared by every save path. Each SAVE_* handler case dismisses
        // it.
        waitDialog = new ProgressDialog(mInstance);
        waitDialog.setMessage(getString(R.string.pd_save_data));
        // Defaults used when nothing is stored: fluid "R12" in white, one-second chart and record
        // periods, and ℃ for both sides.
        lastPreferenceFluid = PreferenceUtils.getPrefString(PGWMainActivityNew.this, "preference_last_preferred_fluid", "R12");
        color = PreferenceUtils.getPrefString(PGWMainActivityNew.this, "preference_last_preferred_fluid_color", "#FFFFFF");
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(PGWMainActivityNew.this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(PGWMainActivityNew.this, "pref_default_data_logging_interval", "1"));
        temperUnitLow = PreferenceUtils.getPrefString(PGWMainActivityNew.this, "pref_last_temp_unit", "℃");
        temperUnitHigh = PreferenceUtils.getPrefString(PGWMainActivityNew.this, "pref_last_temp_unit", "℃");
        temperUnitIntLow = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow);
        temperUnitIntHigh = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh);
        // The alarm dialog is built once and reused. Only its content changes per alarm. Closing
        // it records the time, which makeNotifications uses to hold back new alarms for 10
        // seconds, and it stops vibration and sound.
        alarmDialog=new Builder(this)
                .title(R.string.alarm)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction action) {
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(PGWMainActivityNew.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                })
                .positiveText(R.string.dialog_closed)
                .autoDismiss(false)
                .cancelable(false)
                .build();

        // A stored lock type means this probe was paired with a partner earlier. "low" puts the
        // probe on the low side and tries to restore its partner on the high side; any other value
        // does the reverse.
        String lockMacType = PreferenceUtils.getPrefString(mInstance, mac + "_lock_mac_type", "");
        if (!TextUtils.isEmpty(lockMacType)) {
            if (lockMacType.equals("low")) {
                iv_add_low.setVisibility(View.GONE);
                lowMac = mac;
                getLowLockView();
            } else {
                iv_add_high.setVisibility(View.GONE);
                highMac = mac;
                getHighLockView();
            }
        } else {
            // Without a pairing, device type 352 places the probe on the low side and any other
            // type on the high side. The add button of the side that is taken is hidden.
            if (deviceType == 352) {
                lowMac = mac;
                iv_add_low.setVisibility(View.GONE);
                lowDeviceTypeByte = TransUtil.intToByteArray2New(deviceType);
            } else {
                highMac = mac;
                iv_add_high.setVisibility(View.GONE);
                highDeviceTypeByte = TransUtil.intToByteArray2New(deviceType);
            }
        }

        // initView must run before any Bluetooth data can arrive, because it creates the chart
        // managers and the scheduler used by the handler cases.
        initView();
        // Writes parameter 121 with the two bytes shown to the opening probe, addressed by its own
        // device-type bytes. sendData shows a toast and does nothing if the probe is not connected
        // yet.
        byte[] bytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{0x00, 0x05});
        sendData(mac, bytes);
    }

    /**
     * Restores the low-side partner of a locked high-side probe. The partner stored under
     * "<highMac>_lock_mac" is adopted only if it is among the connected addresses. Its name comes
     * from the device table, the lock icon shows as closed, and the half/full toggle is hidden.
     */
    private void getHighLockView() {
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        String lockMac = PreferenceUtils.getPrefString(mInstance, highMac + "_lock_mac", "");
        if (!TextUtils.isEmpty(lockMac) && connectAddresses != null && connectAddresses.contains(lockMac)) {
            lowMac = lockMac;
            lock = true;
            iv_lock.setVisibility(View.VISIBLE);
            iv_lock.setImageResource(R.mipmap.ic_lock_close);
            iv_full_half.setVisibility(View.GONE);

            try {
                List<BlueToothModel> deviceModels = deviceDao.query("mac", lowMac);
                if (deviceModels != null && deviceModels.size() > 0) {
                    lowDeviceName = deviceModels.get(0).getName();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of getHighLockView for a locked low-side probe. The connected partner becomes
     * highMac, and its stored name fills highDeviceName.
     */
    private void getLowLockView() {
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        String lockMac = PreferenceUtils.getPrefString(mInstance, lowMac + "_lock_mac", "");
        if (!TextUtils.isEmpty(lockMac) && connectAddresses != null && connectAddresses.contains(lockMac)) {
            highMac = lockMac;
            lock = true;
            iv_lock.setVisibility(View.VISIBLE);
            iv_lock.setImageResource(R.mipmap.ic_lock_close);
            iv_full_half.setVisibility(View.GONE);
            try {
                List<BlueToothModel> deviceModels = deviceDao.query("mac", highMac);
                if (deviceModels != null && deviceModels.size() > 0) {
                    highDeviceName = deviceModels.get(0).getName();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        // Wires every tappable view to onClick, sets up the duration clock, creates the scheduler
        // and builds both chart managers.
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_low_unit.setOnClickListener(this);
        tv_high_unit.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_refresh_single.setOnClickListener(this);
        iv_set_low_target.setOnClickListener(this);
        iv_set_high_target.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        iv_mode.setOnClickListener(this);
        iv_full_half.setOnClickListener(this);
        iv_add_low.setOnClickListener(this);
        iv_add_high.setOnClickListener(this);
        tv_low_temp.setOnClickListener(this);
        tv_high_temp.setOnClickListener(this);
        tv_low_temp_2.setOnClickListener(this);
        tv_high_temp_2.setOnClickListener(this);

        iv_low_temp_modify.setOnClickListener(this);
        iv_low_temp_modify_2.setOnClickListener(this);
        iv_high_temp_modify.setOnClickListener(this);
        iv_high_temp_modify_2.setOnClickListener(this);
        iv_lock.setOnClickListener(this);

        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer c_duration) {
                // The base is set from System.currentTimeMillis when recording starts, so the
                // elapsed time is taken from the same clock and formatted in UTC so that no
                // time-zone offset is added. For example, 3,725,000 ms shows as 01:02:05.
                long time = (System.currentTimeMillis() - c_duration.getBase());
                Date date = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                PGWMainActivityNew.this.c_duration.setText(sdf.format(date));
            }
        });

        // Both the trend timer and the record timer run on this pool. Their tasks only post
        // messages, so the work itself happens on the UI thread.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        colors.add(Color.BLUE);
        colors.add(Color.RED);
        names1.add(getString(R.string.low_pressure));
        names1.add(getString(R.string.high_pressure));
        names2.add(getString(R.string.low_temperature));
        names2.add(getString(R.string.high_temperature));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, names1, colors);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, names2, colors);
        // A 0.1 step on the temperature axis keeps the labels in tenths, matching the one-decimal
        // readings.
        lc_temp.getAxisLeft().setGranularity(0.1f);
    }

    private void inputTemper(String title, String content, TextView textView) {
        // The dialog starts with the current temperature as a plain number: "---" becomes "0", and
        // a trailing ℃ or ℉ is removed. For example, "21.5℃" becomes "21.5".
        String temperStr = textView.getText().toString();
        if (temperStr.equals("---")) {
            temperStr = "0";
        } else {
            if (temperStr.contains("℃")) {
                temperStr = temperStr.replaceAll("℃", "");
            } else if (temperStr.contains("℉")) {
                temperStr = temperStr.replaceAll("℉", "");
            }
        }
        // The dialog accepts 1 to 5 characters of signed decimal input. The value is stored in
        // currentLowTemper or currentHighTemper, depending on which label was passed, and both
        // copies of that label are updated. The value is taken to be in the side's current unit.
        new Builder(PGWMainActivityNew.this.mInstance)
                .title(title)
                .content(content)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .inputRange(1, 5)
                .input(temperStr, null, new InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String inputStr = input.toString().trim();
                        if (!TextUtils.isEmpty(inputStr)) {
                            // A lone sign or decimal point passes the numeric input type but is not
                            // a number, so it is rejected before the dialog is dismissed.
                            if (inputStr.equals("+") || inputStr.equals("-") || !inputStr.matches(".*\\d.*")) {
                                ToastUtil.showToast(PGWMainActivityNew.this.mInstance, getString(R.string.toast_input_error));
                                return;
                            } else {
                                // The label passed in selects the side. Only tv_low_temp and
                                // tv_high_temp are passed by onClick, so no other label reaches
                                // here.
                                if (textView.equals(tv_low_temp)) {
                                    currentLowTemper = Float.parseFloat(inputStr);
                                    tv_low_temp.setText(currentLowTemper + temperUnitLow);
                                    tv_low_temp_2.setText(currentLowTemper + temperUnitLow);
                                } else if (textView.equals(tv_high_temp)) {
                                    currentHighTemper = Float.parseFloat(inputStr);
                                    tv_high_temp.setText(currentHighTemper + temperUnitHigh);
                                    tv_high_temp_2.setText(currentHighTemper + temperUnitHigh);
                                }
                            }
                        }
                        // Empty input closes the dialog without a change. Rejected input returns
                        // early and leaves the dialog open for correction.
                        dialog.dismiss();
                    }
                })
                .positiveText(R.string.label_sure)
                .negativeText(R.string.label_cancel)
                .onNegative(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                })
                .cancelable(false)
                .show();
    }

    private void setPressureRangeLow() {
        // Sets the scale of both gauges from the low side's unit. Each scale has five equal steps,
        // for example 0 to 500 psi in steps of 100 on the low gauge and 0 to 800 in steps of 160
        // on the high gauge. An unlisted unit leaves the scales unchanged.
        switch (pressUnitLow) {
            case "psi":
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "bar":
            case "kg/cm²":
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                break;
            case "MPa":
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "cmHg":
                dbv_low.setMaxNum(2600);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});
                dbv_high.setMaxNum(4200);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                break;
            case "inHg":
                dbv_low.setMaxNum(1020);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});
                dbv_high.setMaxNum(1630);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                break;
        }
        // Redraws both gauges with the new scales. When there is no high-side probe, the high unit
        // label follows the low unit, so the empty side does not show an old unit.
        dbv_low.invalidate();
        dbv_high.invalidate();
        if (TextUtils.isEmpty(highMac)) {
            tv_high_unit.setText(pressUnitLow);
        }
    }

    private void setPressureRangeHigh() {
        // Same scales as setPressureRangeLow, chosen from the high side's unit. When there is no
        // low-side probe, the low unit label copies the high unit.
        switch (pressUnitHigh) {
            case "inHg":
                dbv_low.setMaxNum(1020);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});
                dbv_high.setMaxNum(1630);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                break;
            case "psi":
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "bar":
            case "kg/cm²":
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                break;
            case "MPa":
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "cmHg":
                dbv_low.setMaxNum(2600);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});
                dbv_high.setMaxNum(4200);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                break;
        }
        dbv_low.invalidate();
        dbv_high.invalidate();
        if (TextUtils.isEmpty(lowMac)) {
            tv_low_unit.setText(pressUnitHigh);
        }
    }

    /**
     * @param currentPress  传入的压力值
     * @param pressUnitCode 传入的压力单位
     * @param refName       参考物名称
     * @param hasBubble     是显示bubble温度还是dew温度
     * @return 处理的后的温度值
     */
    private float queryCalcTemperatureDatas(float currentPress, int pressUnitCode, String refName, boolean hasBubble, boolean isHighPress) {
        // Looks up the saturation temperature for a pressure in the table named after the
        // refrigerant. It returns 0 when the table is missing, when the lookup finds no rows, or
        // when a row cannot be parsed. The result is rounded to one decimal and is treated as ℃ by
        // the callers.
        float bubbleTempture = 0;
        try {
            boolean tableExists = refsDao.isTableExists();
            if (!tableExists) {
                return bubbleTempture;
            }

            //(1)将传入的压力值转换为psi(参考物数据库存储psi)
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(currentPress, pressUnitCode, 48);
            //(2)确定压力的范围
            String sql = "SELECT psi from " + refName + " where psi >= -10 order by psi";
            // The first and last rows of the table ordered by psi, from -10 up, give its span, and
            // the pressure is clamped into it. For example, with rows from -10 to 500 psi, an
            // input of 620 psi is looked up as 500.
            List<String[]> stringArray = refsDao.queryRaw(sql).getResults();
            float minPress = Float.parseFloat(stringArray.get(0)[0]);
            float maxPress = Float.parseFloat(stringArray.get(stringArray.size() - 1)[0]);
            if (pressureByChangeUnit < minPress) {
                pressureByChangeUnit = minPress;
            } else if (pressureByChangeUnit > maxPress) {
                pressureByChangeUnit = maxPress;
            }
            // Takes the two rows nearest in psi. For 103.4 psi with rows at 102, 103 and 104, the
            // distances are 1.4, 0.4 and 0.6, so rows 103 and 104 are used. The two rows may also
            // lie on the same side of the pressure, which makes the straight line below extend
            // past them.
            String sql2 = "SELECT psi, dew, bubble from " + refName + " where psi >= -10 order by abs(psi - " + pressureByChangeUnit + ") asc limit 2 ";
            List<String[]> stringArray2 = refsDao.queryRaw(sql2).getResults();
            if (stringArray2.size() <= 0) {
                return bubbleTempture;
            } else {
                List<RefsValueModel> refsValuesList = new ArrayList<>();
                for (int i = 0; i < stringArray2.size(); i++) {
                    String[] strings = stringArray2.get(i);
                    // A row with fewer than three columns becomes an empty model, so later rows
                    // keep their positions in the list.
                    if (strings.length < 3) {
                        refsValuesList.add(new RefsValueModel());
                        continue;
                    }
                    String psiStr = strings[0];
                    String dewStr = strings[1];
                    String bubbleStr = strings[2];
                    // psi is parsed as an integer. Text with a decimal part throws
                    // NumberFormatException, which is caught below, so the method returns 0.
                    int psi = Integer.parseInt(psiStr);
                    if (TextUtils.isEmpty(dewStr)) {
                        dewStr = "0.0";
                    }
                    float dew = Float.parseFloat(dewStr);
                    if (TextUtils.isEmpty(bubbleStr)) {
                        bubbleStr = "0.0";
                    }
                    float bubble = Float.parseFloat(bubbleStr);
                    RefsValueModel refsValueModel = new RefsValueModel(psi, dew, bubble);
                    refsValuesList.add(refsValueModel);
                }
                if (refsValuesList.size() >= 2) {
                    RefsValueModel refsValueModel1 = refsValuesList.get(0);
                    RefsValueModel refsValueModel2 = refsValuesList.get(1);
                    if (refsValueModel1 != null && refsValueModel2 != null) {
                        int psi1 = refsValueModel1.getPsi();
                        float temper1 = refsValueModel1.getDew();
                        int psi2 = refsValueModel2.getPsi();
                        float temper2 = refsValueModel2.getDew();
                        //编辑下是否显示Bubble温度
                        if (hasBubble && isHighPress) {
                            temper1 = refsValueModel1.getBubble();
                            temper2 = refsValueModel2.getBubble();
                        }

                        // Each table temperature is rounded to two decimals before interpolation.
                        temper1 = BigDecimal.valueOf(temper1).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        temper2 = BigDecimal.valueOf(temper2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        // An exact match returns that row's temperature. Otherwise the value
                        // follows the line through both rows. For example, 10.0 at 103 psi and
                        // 10.5 at 104 psi give a slope of 0.5 per psi, so 103.4 psi gives 10.0 +
                        // 0.5 × 0.4 = 10.2.
                        if (pressureByChangeUnit == psi1) {
                            bubbleTempture = temper1;
                        } else if (pressureByChangeUnit == psi2) {
                            bubbleTempture = temper2;
                        } else if (psi1 != psi2) {
                            // 两点之间线性插值；psi1与psi2相等时结果保持为0
                            float deltaTemperature = temper2 - temper1;
                            float deltaPress = psi2 - psi1;
                            float ratio = deltaTemperature / deltaPress;
                            bubbleTempture = temper1 + ratio * (pressureByChangeUnit - psi1);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.getLocalizedMessage();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        // new BigDecimal(float) takes the exact binary value of the float, and HALF_UP rounding to
        // one decimal gives the value shown with "%.1f".
        return new BigDecimal(bubbleTempture).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * True when no lookup is possible: no fluid chosen, no table, an empty table, or a pressure
     * (converted to psi) outside the table's first-to-last psi span. For example, a span of -10 to
     * 500 psi makes 30 psi in range, so the result is false. A database or parse error leaves the
     * result true.
     */
    private boolean isOutRange(float press, String pressUnit, String preferenceRef) {
        if (TextUtils.isEmpty(preferenceRef)) {
            return true;
        }

        boolean isOurRange = true;

        try {
            boolean tableExists = refsDao.isTableExists();
            if (!tableExists) {
                return isOurRange;
            }

            float currentPress = PressureChangeUnitUtil.getPressureByChangeUnit(press, pressUnit, "psi");

            String minPressStr = "SELECT psi, dew,bubble from " + preferenceRef + " where psi >= -10 order by psi";
            List<String[]> stringArray1 = refsDao.queryRaw(minPressStr).getResults();
            if (stringArray1.size() <= 0) {
                return true;
            }
            float finalMinPress = Float.parseFloat(stringArray1.get(0)[0]);
            float finalMaxPress = Float.parseFloat(stringArray1.get(stringArray1.size() - 1)[0]);
            if (finalMinPress <= currentPress && currentPress <= finalMaxPress) {
                isOurRange = false;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        return isOurRange;
    }

    /**
     * Reads the vibrate and sound preferences, both on by default, and raises an alarm only when
     * more than 10 seconds have passed since the user last closed the alarm dialog. A probe that
     * stays past a limit therefore alarms again at most every 10 seconds after each dismissal.
     */
    @SuppressLint("NewApi")
    private void makeNotifications(String alarmContent) {
        boolean preference_vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean preference_sound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        if (System.currentTimeMillis() - lastShowAlarm > 10 * 1000) {
            alarm(preference_vibrate, preference_sound, alarmContent);
        }

    }

    private void alarm(boolean preference_vibrate, boolean preference_sound, String alarmContent) {
        // showAlarmDialog guards against a second alarm while one is open. isVirating and isRing
        // keep vibration and sound from starting twice. All three are cleared by the dialog's
        // close button.
        if (!showAlarmDialog) {
            alarmDialog.setContent(alarmContent);
            alarmDialog.show();
            showAlarmDialog = true;
            if (preference_vibrate && !isVirating) {
                long[] pattern1 = {1000, 1000, 1000, 1000};
                VirateUtil.vibrate(PGWMainActivityNew.this, pattern1, 2);
                isVirating = true;
            }
            if (preference_sound && !isRing) {
                playRing();
            }
        }
    }

    /**
     * 开始播放声音
     */
    private void playRing() {
        // Plays the bundled alarm sound in a loop on the ring stream until stopRing runs. If any
        // step throws, isRing stays false, so a later alarm tries again.
        try {
            Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_sounds);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, myUri);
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
     * 将声音停止
     */
    private void stopRing() {
        // The player is stopped while it is playing, then released and dropped, and isRing is
        // cleared.
        if (mMediaPlayer != null) {
            boolean isPlaying = false;
            try {
                // isPlaying throws IllegalStateException when the player is in an error state.
                // Treating that as not playing skips stop and still releases the player.
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                isPlaying = false;
            }
            if (isPlaying) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            isRing = false;

        }
    }

    private void setLowDashboardPercent(int pressUnitIntLow) {
        // scale = pressure × 20 / (full scale / 5), which is the percentage of the low gauge's
        // full scale set in setPressureRangeLow. For example, 250 psi gives 250 × 20 / 100 = 50,
        // and 2 bar gives 2 × 20 / 8 = 5. The divisors use integer arithmetic (1020 / 5 = 204,
        // 3450 / 5 = 690), and MPa uses 5.0.
        int scale = 0;
        switch (pressUnitIntLow) {
            case 48: // psi
                scale = (int) (currentLowPress * 20 / (500 / 5));
                break;
            case 49: // inHg
                scale = (int) (currentLowPress * 20 / (1020 / 5));
                break;
            case 50:
            case 52: // bar / kg/cm²
                scale = (int) (currentLowPress * 20 / (40 / 5));
                break;
            case 51: // cmHg
                scale = (int) (currentLowPress * 20 / (2600 / 5));
                break;
            case 53: // kPa
                scale = (int) (currentLowPress * 20 / (3450 / 5));
                break;
            case 54: // Mpa
                scale = (int) (currentLowPress * 20 / (4 / 5.0));
                break;
        }
        // Readings above full scale, including the 65535 overload marker, set the needle to 105,
        // just past the end. An unknown unit code leaves the scale at 0.
        if (scale <= 100) {
            dbv_low.setPercent(scale);
        } else {
            dbv_low.setPercent(105);
        }
    }

    private void setHighDashboardPercent(int pressUnitIntLow) {
        // Same percentage for the high gauge, using its larger scales. For example, 400 psi gives
        // 400 × 20 / 160 = 50, and 30 bar gives 30 × 20 / 12 = 50.
        int scale = 0;
        switch (pressUnitIntLow) {
            case 48: // psi
                scale = (int) (currentHighPress * 20 / (800 / 5));
                break;
            case 49: // inHg
                scale = (int) (currentHighPress * 20 / (1630 / 5));
                break;
            case 50:
            case 52: // bar / kg/cm²
                scale = (int) (currentHighPress * 20 / (60 / 5));
                break;
            case 51: // cmHg
                scale = (int) (currentHighPress * 20 / (4200 / 5));
                break;
            case 53: // kPa
                scale = (int) (currentHighPress * 20 / (5520 / 5));
                break;
            case 54: // Mpa
                scale = (int) (currentHighPress * 20 / (6 / 5.0));
                break;
        }
        if (scale <= 100) {
            dbv_high.setPercent(scale);
        } else {
            dbv_high.setPercent(105);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add-device screen changes nothing. On success the new probe takes the side
        // it was added for, and the half/full toggle is hidden because both sides are now in use.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_LOW_DEVICE_REQUEST_CODE) {
                lowMac = data.getStringExtra("mac");
                lowDeviceName = data.getStringExtra("deviceName");
                lowDeviceInfo = data.getStringExtra("deviceInfo");
                iv_full_half.setVisibility(View.GONE);
                // The new low-side probe is told to use the high side's pressure unit. For
                // temperature-reporting PT models, it is also told to use the high side's
                // temperature unit, so both sides show the same units. The 100 ms pause on the UI
                // thread spaces the two writes.
                byte[] pressUnitBytes = BLEDataParse.generateBleData(0x05, new byte[]{TransUtil.intToByte(pressUnitIntHigh)});
                sendData(lowMac, pressUnitBytes);
                if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                    byte[] temperUnitBytes = BLEDataParse.generateBleData(0x09, new byte[]{TransUtil.intToByte(temperUnitIntHigh)});
                    try {
                        Thread.sleep(100);
                        sendData(lowMac, temperUnitBytes);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                updateLockView(lowMac);
                // The temperature chart is hidden when both probes are PGW models, which send no
                // temperature. Otherwise it is shown.
                if (lowDeviceInfo != null && highDeviceInfo != null && lowDeviceInfo.contains("PGW") && highDeviceInfo.contains("PGW")) {
                    lc_temp.setVisibility(View.GONE);
                } else {
                    lc_temp.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == ADD_HIGH_DEVICE_REQUEST_CODE) {
                highMac = data.getStringExtra("mac");
                highDeviceName = data.getStringExtra("deviceName");
                highDeviceInfo = data.getStringExtra("deviceInfo");
                iv_full_half.setVisibility(View.GONE);
                // Mirror of the low case: the new high-side probe takes the low side's units.
                byte[] pressUnitBytes = BLEDataParse.generateBleData(0x05, new byte[]{TransUtil.intToByte(pressUnitIntLow)});
                sendData(highMac, pressUnitBytes);
                if (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500")) {
                    byte[] temperUnitBytes = BLEDataParse.generateBleData(0x09, new byte[]{TransUtil.intToByte(temperUnitIntLow)});
                    try {
                        Thread.sleep(100);
                        sendData(highMac, temperUnitBytes);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                updateLockView(highMac);
                if (lowDeviceInfo != null && highDeviceInfo != null && lowDeviceInfo.contains("PGW") && highDeviceInfo.contains("PGW")) {
                    lc_temp.setVisibility(View.GONE);
                } else {
                    lc_temp.setVisibility(View.VISIBLE);
                }
            }

            // Points plotted before the second probe joined may use another unit, so both charts
            // are cleared and their managers rebuilt.
            lc_press.clear();
            lc_temp.clear();
            dynamicLineChartManager1 = new DynamicLineChartManager(PGWMainActivityNew.this, lc_press, names1, colors);
            dynamicLineChartManager2 = new DynamicLineChartManager(PGWMainActivityNew.this, lc_temp, names2, colors);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the chart view for the dashboard. From the dashboard, an active
        // recording needs confirmation because leaving drops the unsaved samples.
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);
        } else {
            if (recordFlag) {
                new Builder(mInstance)
                        .title(R.string.dialog_tip)
                        .content(R.string.dialog_content_back)
                        .positiveText(R.string.label_sure)
                        .onPositive(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .negativeText(R.string.label_cancel)
                        .onNegative(new SingleButtonCallback() {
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
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] receiveData) {
        // Only notifications from this screen's probes are handled, and only while it is in the
        // foreground. The bytes travel in the message bundle and the address in obj, so
        // handleCallBack can pick the side on the UI thread.
        if (ActivityUtil.isForeground(PGWMainActivityNew.this)) {
            if (address.equals(mac) || address.equals(highMac) || address.equals(lowMac)) {
                new StringBuilder().append("receive data -> ").append(TransUtil.byteArray2String(receiveData));
                Message message = new Message();
                message.what = DEVICE_RECEIVE_DATA;
                message.obj = address;
                Bundle bundle = new Bundle();
                bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, receiveData);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Filled only by the two add buttons, which pass the side type and the opening probe's
        // address to the add screen.
        Map<String, Object> paramsMap = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_right:
                showRefrigerant();
                break;
            case R.id.iv_refresh:
            case R.id.iv_refresh_single:
                // Both refresh buttons restart the statistics: the labels go back to "---" and the
                // sums and counts to zero, so the next reading becomes the new minimum, maximum
                // and average.
                tv_low_min.setText("---");
                tv_low_avg.setText("---");
                tv_low_max.setText("---");
                tv_high_min.setText("---");
                tv_high_avg.setText("---");
                tv_high_max.setText("---");
                sumLowPressCount = 0;
                sumLowPress = 0;
                sumHighPressCount = 0;
                sumHighPress = 0;
                break;
            case R.id.iv_full_half:
                // Toggles between showing one side and both. A hidden side is shown again. A side
                // that is shown is hidden only if it has no probe (its add button is visible), and
                // then the small icon and the single refresh button appear.
                if (fl_dashboard_low.getVisibility() == View.GONE) {
                    fl_dashboard_low.setVisibility(View.VISIBLE);
                    ll_chart_low.setVisibility(View.VISIBLE);
                    ll_min_max_avg_low.setVisibility(View.VISIBLE);
                    ll_temper_detail_low.setVisibility(View.VISIBLE);
                } else {
                    if (iv_add_low.getVisibility() == View.VISIBLE) {
                        fl_dashboard_low.setVisibility(View.GONE);
                        ll_chart_low.setVisibility(View.GONE);
                        ll_min_max_avg_low.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        ll_temper_detail_low.setVisibility(View.GONE);
                        iv_full_half.setImageResource(R.mipmap.ic_small);
                        iv_refresh_single.setVisibility(View.VISIBLE);
                    } else {
                        fl_dashboard_low.setVisibility(View.VISIBLE);
                        ll_chart_low.setVisibility(View.VISIBLE);
                        ll_min_max_avg_low.setVisibility(View.VISIBLE);
                        ll_temper_detail_low.setVisibility(View.VISIBLE);
                    }
                }

                if (fl_dashboard_high.getVisibility() == View.GONE) {
                    fl_dashboard_high.setVisibility(View.VISIBLE);
                    ll_chart_high.setVisibility(View.VISIBLE);
                    ll_min_max_avg_high.setVisibility(View.VISIBLE);
                    ll_temper_detail_high.setVisibility(View.VISIBLE);
                } else {
                    if (iv_add_high.getVisibility() == View.VISIBLE) {
                        fl_dashboard_high.setVisibility(View.GONE);
                        ll_chart_high.setVisibility(View.GONE);
                        ll_min_max_avg_high.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        ll_temper_detail_high.setVisibility(View.GONE);
                        iv_full_half.setImageResource(R.mipmap.ic_small);
                        iv_refresh_single.setVisibility(View.VISIBLE);
                    } else {
                        fl_dashboard_high.setVisibility(View.VISIBLE);
                        ll_chart_high.setVisibility(View.VISIBLE);
                        ll_min_max_avg_high.setVisibility(View.VISIBLE);
                        ll_temper_detail_high.setVisibility(View.VISIBLE);
                    }
                }
                // With one side missing and both panels visible again, the toggle returns to the
                // large icon and the shared refresh button. For example, with only a low probe,
                // one tap hides the high panel and a second tap restores it and resets the icon.
                if ((TextUtils.isEmpty(lowMac) || TextUtils.isEmpty(highMac))
                        && fl_dashboard_low.getVisibility() == View.VISIBLE
                        && fl_dashboard_high.getVisibility() == View.VISIBLE) {
                    iv_full_half.setImageResource(R.mipmap.ic_big);
                    iv_refresh_single.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_dashboard:
                tv_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.dashboard);
                break;
            case R.id.tv_chart:
                tv_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.chart);
                break;
            case R.id.tv_screen_shot:
                byte[] bytes = ScreenShotUitl.getSaveCurrentImage(PGWMainActivityNew.this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bytes);
                startActivity(intent);
                break;
            case R.id.tv_record:
            case R.id.iv_record:
                // Starting a recording resets the clock and schedules DEVICE_RECORD_DATA every
                // recordPeriod seconds. The initial delay of 0 records the first sample at once.
                if (!recordFlag) {
                    recordFlag = true;
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                    checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                        }
                    }, 0, recordPeriod, TimeUnit.SECONDS);
                } else {
                    // Stopping is confirmed first. The record timer is then cancelled, and if
                    // samples exist the user chooses to save them or clear them.
                    new Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                    appDialog.dismiss();
                                    recordFlag = false;
                                    c_duration.stop();
                                    c_duration.setText("00:00:00");
                                    iv_record.setImageResource(R.mipmap.ic_record_start);
                                    tv_record.setText(R.string.start);
                                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                        checkerHandle2.cancel(true);
                                    }
                                    if (pgwRecordDataListLow.size() > 0 || pgwRecordDataListHigh.size() > 0) {
                                        new Builder(PGWMainActivityNew.this.mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                                        appDialog.dismiss();
                                                        waitDialog.show();
                                                        // A low side with samples saves first. Its success
                                                        // message starts the high-side save, so the two
                                                        // threads never run at once and waitDialog closes
                                                        // only after the last one.
                                                        if (!TextUtils.isEmpty(lowMac) && pgwRecordDataListLow.size() > 0) {
                                                            new SaveRecordDataThreadLow().start();
                                                        } else if (!TextUtils.isEmpty(highMac) && pgwRecordDataListHigh.size() > 0) {
                                                            new SaveRecordDataThreadHigh().start();
                                                        }
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                                        pgwRecordDataListLow.clear();
                                                        pgwRecordDataListHigh.clear();
                                                        appDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }

                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                    appDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.tv_detail:
                showDeviceDetail();
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.tv_low_temp:
            case R.id.tv_low_temp_2:
            case R.id.iv_low_temp_modify:
            case R.id.iv_low_temp_modify_2:
                // Manual temperature entry is offered only for PGW models, whose packets carry no
                // temperature.
                if (!TextUtils.isEmpty(lowDeviceInfo) && (lowDeviceInfo.equals("PGW-500") || lowDeviceInfo.equals("PGW-800"))) {
                    inputTemper(getString(R.string.low_temp), getString(R.string.toast_please_input_low_pressure), tv_low_temp);
                }
                break;
            case R.id.tv_high_temp:
            case R.id.tv_high_temp_2:
            case R.id.iv_high_temp_modify:
            case R.id.iv_high_temp_modify_2:
                if (!TextUtils.isEmpty(highDeviceInfo) && (highDeviceInfo.equals("PGW-500") || highDeviceInfo.equals("PGW-800"))) {
                    inputTemper(getString(R.string.high_temp), getString(R.string.toast_please_input_high_pressure), tv_high_temp);
                }
                break;
            case R.id.iv_add_low:
                paramsMap.put("type", 1);
                paramsMap.put("mac", mac);
                IntentUtil.startActivity(mInstance, AddDeviceScanActivity.class, paramsMap, true, ADD_LOW_DEVICE_REQUEST_CODE);
                break;
            case R.id.iv_add_high:
                paramsMap.put("type", 2);
                paramsMap.put("mac", mac);
                IntentUtil.startActivity(mInstance, AddDeviceScanActivity.class, paramsMap, true, ADD_HIGH_DEVICE_REQUEST_CODE);
                break;
            case R.id.iv_lock:
                // Locking stores each probe as the other's partner under "<mac>_lock_mac", and its
                // side under "<mac>_lock_mac_type". onCreate reads these keys to reopen the pair
                // from either address. Unlocking writes empty strings to all four keys.
                if (lock) {
                    iv_lock.setImageResource(R.mipmap.ic_lock_open);
                    PreferenceUtils.setPrefString(mInstance, lowMac + "_lock_mac", "");
                    PreferenceUtils.setPrefString(mInstance, lowMac + "_lock_mac_type", "");
                    PreferenceUtils.setPrefString(mInstance, highMac + "_lock_mac", "");
                    PreferenceUtils.setPrefString(mInstance, highMac + "_lock_mac_type", "");
                    lock = false;
                } else {
                    iv_lock.setImageResource(R.mipmap.ic_lock_close);
                    PreferenceUtils.setPrefString(mInstance, lowMac + "_lock_mac", highMac);
                    PreferenceUtils.setPrefString(mInstance, lowMac + "_lock_mac_type", "low");
                    PreferenceUtils.setPrefString(mInstance, highMac + "_lock_mac", lowMac);
                    PreferenceUtils.setPrefString(mInstance, highMac + "_lock_mac_type", "high");
                    lock = true;
                }
                break;
            case R.id.tv_low_unit:
            case R.id.tv_high_unit:
                // The dialog preselects the current unit: the unit's code minus one, taken from
                // the high side first and the low side if the high side has none.
                int selectedIndex = 0;
                if (!TextUtils.isEmpty(pressUnitHigh)) {
                    selectedIndex = PressureUnitUtil.getPresUnitCode(pressUnitHigh) - 1;
                } else if (!TextUtils.isEmpty(pressUnitLow)) {
                    selectedIndex = PressureUnitUtil.getPresUnitCode(pressUnitLow) - 1;
                }
                new Builder(mInstance)
                        .title(R.string.change_press_unit)
                        .items(R.array.select_presUnit_items)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(selectedIndex, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                    return false;
                                } else {
                                    // The same unit command goes to both probes so that they stay
                                    // in one unit. The screen's unit strings change only when the
                                    // next live packet reports the new unit in setLowDevice or
                                    // setHighDevice.
                                    byte[] bytes = SendDataUtil.changeUnit(which);
                                    byte[] sendBytes = BLEDataParse.generateBleData(0x05, bytes);
                                    if (!TextUtils.isEmpty(lowMac)) {
                                        sendData(lowMac, sendBytes);
                                    }
                                    if (!TextUtils.isEmpty(highMac)) {
                                        sendData(highMac, sendBytes);
                                    }
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
        // Connection changes are posted with a one-second delay. Other states are ignored.
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                if (msg.obj == null) {
                    return;
                } else {
                    String address = (String) msg.obj;
                    // Only a connection of the opening probe starts the trend timer. The old timer
                    // is cancelled first so that two never run. Each tick posts DEVICE_CHART_DATA
                    // with a further two-second delay.
                    if (address.equals(mac)) {
                        if (executorService != null) {
                            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                checkerHandle.cancel(true);
                            }
                            checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 2000);
                                }
                            }, 0, trendPeriod, TimeUnit.SECONDS);
                        }
                    }
                }
                break;
            case DEVICE_DISCONNECTED:
                // With Bluetooth switched off, both timers stop and the screen closes, whichever
                // probe the message names.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                        checkerHandle.cancel(true);
                    }
                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                        checkerHandle2.cancel(true);
                    }
                    finish();
                } else {
                    if (msg.obj != null) {
                        String address = (String) msg.obj;
                        //判断是否是低压连接
                        if (address.equals(lowMac)) {
                            //断开此连接，改变低压的视图
                            lowMac = "";
                            ToastUtil.showToast(mInstance, getString(R.string.toast_low_device_disconnected));
                            iv_add_low.setVisibility(View.VISIBLE);
                            iv_lock.setVisibility(View.GONE);
                            //判断是否高压连接
                            if (TextUtils.isEmpty(highMac)) {
                                //关停服务及销毁界面
                                if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                                    checkerHandle.cancel(true);
                                }
                                if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                    checkerHandle2.cancel(true);
                                }
                                finish();
                            } else {
                                //清除低压连接视图上的值
                                dbv_low.setPercent(0);
                                tv_low_press.setText("---");
                                tv_low_press_2.setText("---");
                                tv_low_min.setText("---");
                                tv_low_avg.setText("---");
                                tv_low_max.setText("---");
                                tv_low_dew_temp.setText("---");
                                tv_low_temp.setText("---");
                                tv_low_calc.setText("---");

                                tv_low_dew_temp_2.setText("---");
                                tv_low_temp_2.setText("---");
                                tv_low_calc_2.setText("---");
                            }
                        } else if (address.equals(highMac)) {
                            //清除断开的高压连接
                            highMac = "";
                            ToastUtil.showToast(mInstance, getString(R.string.toast_high_device_disconnected));
                            //更改高压设备视图
                            iv_add_high.setVisibility(View.VISIBLE);
                            iv_lock.setVisibility(View.GONE);
                            //判断是否低压连接
                            if (TextUtils.isEmpty(lowMac)) {
                                //关停服务及销毁界面
                                if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                                    checkerHandle.cancel(true);
                                }
                                if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                    checkerHandle2.cancel(true);
                                }
                                finish();
                            } else {
                                //清除高压连接视图上的值
                                dbv_high.setPercent(0);
                                tv_high_press.setText("---");
                                tv_high_press_2.setText("---");
                                tv_high_min.setText("---");
                                tv_high_avg.setText("---");
                                tv_high_max.setText("---");
                                tv_high_bubble_temp.setText("---");
                                tv_high_temp.setText("---");
                                tv_high_calc.setText("---");

                                tv_high_bubble_temp_2.setText("---");
                                tv_high_temp_2.setText("---");
                                tv_high_calc_2.setText("---");
                            }
                        }
                    }
                }

                break;
            case DEVICE_SERVICES_DISCOVERED:

                // Notifications are started in onServicesDiscovered itself, so this message needs
                // no further work.
                break;
            case DEVICE_RECEIVE_DATA:
                Object obj = msg.obj;
                if (obj == null) {
                    return;
                } else {
                    String address = (String) obj;
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    byte[] receiveData = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    // Packets from lowMac are parsed as low-side data. Any other matching address
                    // is parsed as high-side data, which includes the opening probe when it is not
                    // on the low side.
                    if (address.equals(lowMac)) {
                        parseFromBytesLow(receiveData);
                        //获取到设备序列号时，进行验证，验证通过，服务开启
                        if (haveLowData) {
                            haveLowData = false;
                            byte[] timeStampByte = SendDataUtil.getTimeByte();
                            byte[] sendData = ComProtocolUtil.writeMultiParamData(new byte[]{receiveData[4], receiveData[5]}, 21, 3, timeStampByte);
                            sendData(mac, sendData);
                            //升级广播用使用实际连接的低压设备的DeviceType
                            try {
                                Thread.sleep(200);
                                byte[] otaBytes = ComProtocolUtil.writeOTAData(new byte[]{receiveData[4], receiveData[5]}, 1, new byte[0]);
                                sendData(mac, otaBytes);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        parseFromBytesHigh(receiveData);
                        //获取到设备序列号时，进行验证，验证通过，服务开启
                        if (haveHighData) {
                            haveHighData = false;
                            byte[] timeStampByte = SendDataUtil.getTimeByte();
                            byte[] sendData = ComProtocolUtil.writeMultiParamData(new byte[]{receiveData[4], receiveData[5]}, 21, 3, timeStampByte);
                            sendData(mac, sendData);
                            //升级广播用使用实际连接的高压设备的DeviceType
                            try {
                                Thread.sleep(200);
                                byte[] otaBytes = ComProtocolUtil.writeOTAData(new byte[]{receiveData[4], receiveData[5]}, 1, new byte[0]);
                                sendData(mac, otaBytes);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case DEVICE_RECEIVE_DATA_LOW:
                //解析低压数据
                if (msg.getData() != null) {
                    setLowDevice((BlueToothDataModel) msg.obj);
                }
                break;
            case DEVICE_RECEIVE_DATA_HIGH:
                //解析高压数据
                if (msg.getData() != null) {
                    setHighDevice((BlueToothDataModel) msg.obj);
                }
                break;
            case DEVICE_CHART_DATA:
                //更新折线图
                List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                // Points are added only while the opening probe is connected. Each list holds
                // exactly two values, low first and high second, and NaN marks a side with no
                // probe or no unit yet.
                if (connectAddresses == null || !connectAddresses.contains(mac)) {
                    return;
                }
                List<Float> pressures = new ArrayList<>();
                List<Float> temperatures = new ArrayList<>();
                if (!TextUtils.isEmpty(lowMac) && !TextUtils.isEmpty(pressUnitLow)) {
                    // An overloaded pressure (65535) is plotted at the unit's chart maximum rather
                    // than the raw value. For example, in psi it is drawn at 800.
                    if (currentLowPress < 65535) {
                        pressures.add(currentLowPress);
                    } else {
                        pressures.add(getMaxChartPressure(pressUnitLow));
                    }
                    // Temperature is plotted only for PT models with a valid reading. PGW models
                    // plot NaN even after a manual entry.
                    if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                        if (currentLowTemper < 9999) {
                            temperatures.add(currentLowTemper);
                        } else {
                            temperatures.add(Float.NaN);
                        }
                    } else {
                        temperatures.add(Float.NaN);
                    }

                } else {
                    pressures.add(Float.NaN);
                    temperatures.add(Float.NaN);
                }
                if (!TextUtils.isEmpty(highMac) && !TextUtils.isEmpty(pressUnitHigh)) {
                    if (currentHighPress < 65535) {
                        pressures.add(currentHighPress);
                    } else {
                        pressures.add(getMaxChartPressure(pressUnitHigh));
                    }
                    if (highDeviceInfo.equals("PT-500") || highDeviceInfo.equals("PT-800")) {
                        if (currentHighTemper < 9999) {
                            temperatures.add(currentHighTemper);
                        } else {
                            temperatures.add(Float.NaN);
                        }
                    } else {
                        temperatures.add(Float.NaN);
                    }
                } else {
                    pressures.add(Float.NaN);
                    temperatures.add(Float.NaN);
                }
                dynamicLineChartManager1.addEntry(pressures);
                dynamicLineChartManager2.addEntry(temperatures);
                break;

            case DEVICE_RECORD_DATA:
                // Each tick copies the current values of each connected side, markers included,
                // with the current units and the time. The timer may fire once more after cancel,
                // and the recordFlag check keeps such a tick from adding a sample.
                if (recordFlag) {
                    if (!TextUtils.isEmpty(lowMac)) {
                        PGWRecordDataModel recordDataLow = new PGWRecordDataModel();
                        recordDataLow.setRecordTime(DateUtils.getTodayDate());
                        recordDataLow.setPressure(currentLowPress);
                        recordDataLow.setTemperature(currentLowTemper);
                        recordDataLow.setPressureUnit(pressUnitLow);
                        recordDataLow.setTemperUnit(temperUnitLow);
                        pgwRecordDataListLow.add(recordDataLow);
                    }
                    if (!TextUtils.isEmpty(highMac)) {
                        PGWRecordDataModel recordDataHigh = new PGWRecordDataModel();
                        recordDataHigh.setRecordTime(DateUtils.getTodayDate());
                        recordDataHigh.setPressure(currentHighPress);
                        recordDataHigh.setTemperature(currentHighTemper);
                        recordDataHigh.setPressureUnit(pressUnitHigh);
                        recordDataHigh.setTemperUnit(temperUnitHigh);
                        pgwRecordDataListHigh.add(recordDataHigh);
                    }
                }
                break;
            case SAVE_DATA_SUCCESS_LOW:
                // When there is nothing to save for the high side, the low-side save ends the
                // operation. Otherwise it starts the high-side save, and waitDialog stays up until
                // SAVE_DATA_SUCCESS_HIGH or a failure arrives.
                if (TextUtils.isEmpty(highMac) || pgwRecordDataListHigh.isEmpty()) {
                    waitDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                } else {
                    new SaveRecordDataThreadHigh().start();
                }
                break;
            case SAVE_DATA_SUCCESS_HIGH:
            case SAVE_DEVICE_DATA_SUCCESS_LOW:
            case SAVE_DEVICE_DATA_SUCCESS_HIGH:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED_LOW:
            case SAVE_DATA_FAILED_HIGH:
            case SAVE_DEVICE_DATA_FAILED_LOW:
            case SAVE_DEVICE_DATA_FAILED_HIGH:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;

            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            case MESSAGE_SHOW_DIALOG_LOW:
                if (msg.getData() != null) {
                    // First batch of a download. The progress dialog is sized to the record count
                    // the probe reports, and the records of this batch are already in
                    // recordDataListLow.
                    BlueToothDataModel readData = (BlueToothDataModel) msg.obj;
                    new StringBuilder().append("readData value-> ").append(readData.getRecordCount());
                    List<BleRecordDataModelDto> bleRecordDataModelDtoList = readData.getBleRecordDataModelDtos();
                    recordDataListLow.addAll(bleRecordDataModelDtoList);
                    int dataCount = readData.getRecordCount();
                    if (dataCount > 0) {
                        readingDataDialog = new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, dataCount, true)
                                .autoDismiss(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                        // Cancelling sends the end command, sets readingData so
                                        // later record packets are not routed, and drops what has
                                        // been read so far.
                                        byte[] endCommandBytes = BLEDataParse.generateBleData(3, new byte[]{0x31});
                                        sendData(lowMac, endCommandBytes);
                                        readingData = true;
                                        readingDataDialog.cancel();
                                        recordDataListLow.clear();
                                    }
                                })
                                .show();
                        // While fewer records have arrived than reported, a request for the next
                        // batch goes out 40 ms later. For example, 25 records sent 10 per batch
                        // take three rounds (10, 20, then 25), and the third one starts the save.
                        if (dataCount > recordDataListLow.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] sendBytes = BLEDataParse.generateBleData(1, new byte[]{0x30});
                                    sendData(lowMac, sendBytes);
                                } else {
                                    recordDataListLow.clear();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadLow().start();
                        }
                    } else {
                        // A count of zero means the probe holds no stored records, so no dialog
                        // opens and nothing is saved.
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                }
                break;
            case MESSAGE_SHOW_DIALOG_HIGH:
                if (msg.getData() != null) {
                    // First batch of a high-side download. It follows the same steps as the low
                    // side, using recordDataListHigh and highMac.
                    BlueToothDataModel readData = (BlueToothDataModel) msg.obj;
                    new StringBuilder().append("readData value-> ").append(readData.getRecordCount());
                    List<BleRecordDataModelDto> bleRecordDataModelDtoList = readData.getBleRecordDataModelDtos();
                    recordDataListHigh.addAll(bleRecordDataModelDtoList);
                    int dataCount = readData.getRecordCount();
                    if (dataCount > 0) {
                        readingDataDialog = new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, dataCount, true)
                                .autoDismiss(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                        byte[] endCommandBytes = BLEDataParse.generateBleData(3, new byte[]{0x31});
                                        sendData(highMac, endCommandBytes);
                                        readingData = true;
                                        readingDataDialog.cancel();
                                        recordDataListHigh.clear();
                                    }
                                })
                                .show();
                        if (dataCount > recordDataListHigh.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] sendBytes = BLEDataParse.generateBleData(1, new byte[]{0x30});
                                    sendData(highMac, sendBytes);
                                } else {
                                    recordDataListHigh.clear();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadHigh().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                }
                break;
            case MESSAGE_GET_DEVICE_DATA_LOW:
                if (msg.getData() != null) {
                    // Later batch of a low-side download. readingDataDialog was created by the
                    // first batch. If the user cancelled it meanwhile, the records are dropped and
                    // the download stops without requesting more.
                    BlueToothDataModel readData = (BlueToothDataModel) msg.obj;
                    new StringBuilder().append("readData value-> ").append(readData.getRecordCount());
                    if (readingDataDialog.isCancelled()) {
                        recordDataListLow.clear();
                        return;
                    }
                    List<BleRecordDataModelDto> bleRecordDataModelDtoList = readData.getBleRecordDataModelDtos();
                    recordDataListLow.addAll(bleRecordDataModelDtoList);
                    int dataCount = readData.getRecordCount();
                    if (dataCount > 0) {
                        if (dataCount > recordDataListLow.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] sendBytes = BLEDataParse.generateBleData(1, new byte[]{0x30});
                                    sendData(lowMac, sendBytes);
                                } else {
                                    recordDataListLow.clear();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadLow().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, R.string.dialog_reading_data_content_complete);
                    }
                }
                break;
            case MESSAGE_GET_DEVICE_DATA_HIGH:
                if (msg.getData() != null) {
                    // Later batch of a high-side download, with the same cancel check and
                    // completion rule as the low side.
                    BlueToothDataModel readData = (BlueToothDataModel) msg.obj;
                    new StringBuilder().append("readData value-> ").append(readData.getRecordCount());
                    if (readingDataDialog.isCancelled()) {
                        recordDataListHigh.clear();
                        return;
                    }
                    List<BleRecordDataModelDto> bleRecordDataModelDtoList = readData.getBleRecordDataModelDtos();
                    recordDataListHigh.addAll(bleRecordDataModelDtoList);
                    int dataCount = readData.getRecordCount();
                    if (dataCount > 0) {
                        if (dataCount > recordDataListHigh.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] sendBytes = BLEDataParse.generateBleData(1, new byte[]{0x30});
                                    sendData(highMac, sendBytes);
                                } else {
                                    recordDataListHigh.clear();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            readingDataDialog.incrementProgress(bleRecordDataModelDtoList.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadHigh().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, R.string.dialog_reading_data_content_complete);
                    }
                }
                break;
        }
    }

    /**
     * Sets the lock icon for a newly added probe. The parameter mac is the added probe, while
     * this.mac is the opening one. The icon closes when either probe names the other as its stored
     * partner. Otherwise both are independent and the icon stays open.
     */
    private void updateLockView(String mac) {
        iv_lock.setVisibility(View.VISIBLE);
        String lockMac = PreferenceUtils.getPrefString(mInstance, this.mac + "_lock_mac", "");
        if (TextUtils.isEmpty(lockMac)) {
            iv_lock.setImageResource(R.mipmap.ic_lock_open);
        } else {
            //是，就是加的匹配的全分列
            if (mac.equals(lockMac)) {
                iv_lock.setImageResource(R.mipmap.ic_lock_close);
                lock = true;
            } else {
                //否，是匹配设备别的加的连接
                String lockMac2 = PreferenceUtils.getPrefString(mInstance, mac + "_lock_mac", "");
                if (TextUtils.isEmpty(lockMac2)) {
                    iv_lock.setImageResource(R.mipmap.ic_lock_open);
                } else {
                    //是，就是加的匹配的全分列
                    if (this.mac.equals(lockMac2)) {
                        iv_lock.setImageResource(R.mipmap.ic_lock_close);
                        lock = true;
                    } else {
                        //否，是两个独立连接
                        iv_lock.setImageResource(R.mipmap.ic_lock_open);
                    }
                }
            }
        }
    }

    public class SaveRecordDataThreadLow extends Thread {
        /**
         * The samples are copied when the thread object is built on the UI thread. Samples
         * recorded after that stay in the live list and are neither saved nor removed by this run.
         */
        private final List<PGWRecordDataModel> records = new ArrayList<>(pgwRecordDataListLow);

        @Override
        public void run() {
            // A header row is saved first and read back by address and creation time to get its
            // generated id. Each sample is then tagged with that id before the samples are saved.
            // The list is never empty here, because the caller checks its size, so get(0) is safe
            // to call.
            String recordTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(lowMac);
            recordInfoModel.setDeviceName(lowDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(lowDeviceInfo);
            recordInfoModel.setCreateTime(recordTime);
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());

            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<>();
                map.put("mac", lowMac);
                map.put("createTime", recordTime);
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(map);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }

                for (PGWRecordDataModel recordDataModel : records) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                int saveRows = pgwRecordDataDao.save(records);
                if (saveRows > 0) {
                    // Removal of the saved samples is posted to the UI thread, which is the only
                    // thread that adds samples, so the list is not changed from two threads.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pgwRecordDataListLow.removeAll(records);
                        }
                    });
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS_LOW);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DATA_FAILED_LOW);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED_LOW);
            }
        }
    }

    public class SaveRecordDataThreadHigh extends Thread {
        /**
         * Same save as SaveRecordDataThreadLow for the high side. Its success message ends the
         * chained save started from the record dialog.
         */
        private final List<PGWRecordDataModel> records = new ArrayList<>(pgwRecordDataListHigh);

        @Override
        public void run() {
            String recordTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(highMac);
            recordInfoModel.setDeviceName(highDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(highDeviceInfo);
            recordInfoModel.setCreateTime(recordTime);
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());

            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<>();
                map.put("mac", highMac);
                map.put("createTime", recordTime);
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(map);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }

                for (PGWRecordDataModel recordDataModel : records) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                int saveRows = pgwRecordDataDao.save(records);
                if (saveRows > 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pgwRecordDataListHigh.removeAll(records);
                        }
                    });
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS_HIGH);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DATA_FAILED_HIGH);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED_HIGH);
            }
        }
    }

    /**
     * Saves a completed download from the low-side probe under a new header row. Each record is
     * converted into the side's current units before it is written.
     */
    public class SaveDeviceRecordDataThreadLow extends Thread {
        @Override
        public void run() {
            String recordTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(lowMac);
            recordInfoModel.setDeviceName(lowDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(lowDeviceInfo);
            recordInfoModel.setCreateTime(recordTime);
            recordInfoModel.setStartTime(recordDataListLow.get(0).getRecordTime());
            recordInfoModel.setEndTime(recordDataListLow.get(recordDataListLow.size() - 1).getRecordTime());

            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<>();
                map.put("mac", lowMac);
                map.put("createTime", recordTime);
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(map);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }

                List<PGWRecordDataModel> pgwRecordDataModelList = new ArrayList<>();
                for (BleRecordDataModelDto recordDataModel : recordDataListLow) {
                    PGWRecordDataModel pgwRecordDataModel = new PGWRecordDataModel();
                    pgwRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                    pgwRecordDataModel.setRecordTime(recordDataModel.getRecordTime());
                    // The unit code stored in each record is mapped through the last reported
                    // device type to a unit string. The pressure is then converted into the low
                    // side's current unit.
                    String presUnitStr = PressureUnitUtil.getPresUnit(deviceType, recordDataModel.getPressureUnit(), mInstance);
                    float currentPressureLow = recordDataModel.getPressure();
                    currentPressureLow = PressureChangeUnitUtil.getPressureByChangeUnit(currentPressureLow, presUnitStr, pressUnitLow);
                    pgwRecordDataModel.setPressure(currentPressureLow);
                    pgwRecordDataModel.setPressureUnit(pressUnitLow);

                    float currentTemperatureLow = recordDataModel.getTemperature();
                    // A temperature outside ±150 is stored as 150, then converted from ℃ into the
                    // side's unit. For example, a reading of 200 is saved as 150 in ℃.
                    if (currentTemperatureLow > 150 || currentTemperatureLow < -150) {
                        currentTemperatureLow = 150;
                    }
                    currentTemperatureLow = TempUnitUtil.getTempValue(mInstance, currentTemperatureLow, "℃", temperUnitLow);
                    pgwRecordDataModel.setTemperature(currentTemperatureLow);
                    pgwRecordDataModel.setTemperUnit(temperUnitLow);

                    pgwRecordDataModelList.add(pgwRecordDataModel);
                }

                int saveRows = pgwRecordDataDao.save(pgwRecordDataModelList);
                if (saveRows > 0) {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_SUCCESS_LOW);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_LOW);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_LOW);
            }
        }
    }

    /**
     * High-side counterpart of SaveDeviceRecordDataThreadLow, using recordDataListHigh and the
     * high side's units.
     */
    public class SaveDeviceRecordDataThreadHigh extends Thread {
        @Override
        public void run() {
            String recordTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(highMac);
            recordInfoModel.setDeviceName(highDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(highDeviceInfo);
            recordInfoModel.setCreateTime(recordTime);
            recordInfoModel.setStartTime(recordDataListHigh.get(0).getRecordTime());
            recordInfoModel.setEndTime(recordDataListHigh.get(recordDataListHigh.size() - 1).getRecordTime());

            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<>();
                map.put("mac", highMac);
                map.put("createTime", recordTime);
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(map);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }

                List<PGWRecordDataModel> pgwRecordDataModelList = new ArrayList<>();
                for (BleRecordDataModelDto recordDataModel : recordDataListHigh) {
                    PGWRecordDataModel pgwRecordDataModel = new PGWRecordDataModel();
                    pgwRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                    pgwRecordDataModel.setRecordTime(recordDataModel.getRecordTime());
                    String presUnitStr = PressureUnitUtil.getPresUnit(deviceType, recordDataModel.getPressureUnit(), mInstance);
                    float currentPressureHigh = recordDataModel.getPressure();
                    currentPressureHigh = PressureChangeUnitUtil.getPressureByChangeUnit(currentPressureHigh, presUnitStr, pressUnitHigh);
                    pgwRecordDataModel.setPressure(currentPressureHigh);
                    pgwRecordDataModel.setPressureUnit(pressUnitHigh);

                    float currentTemperatureHigh = recordDataModel.getTemperature();
                    if (currentTemperatureHigh > 150 || currentTemperatureHigh < -150) {
                        currentTemperatureHigh = 150;
                    }
                    currentTemperatureHigh = TempUnitUtil.getTempValue(mInstance, currentTemperatureHigh, "℃", temperUnitHigh);
                    pgwRecordDataModel.setTemperature(currentTemperatureHigh);
                    pgwRecordDataModel.setTemperUnit(temperUnitHigh);

                    pgwRecordDataModelList.add(pgwRecordDataModel);
                }

                int saveRows = pgwRecordDataDao.save(pgwRecordDataModelList);
                if (saveRows > 0) {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_SUCCESS_HIGH);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_HIGH);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_HIGH);
            }
        }
    }

    /**
     * Chart value used for an overloaded reading, per unit: 800 psi and the matching figures in
     * the other units. An unlisted unit returns 0.
     */
    public static float getMaxChartPressure(String pressUnit) {
        float maxPressure = 0;
        switch (pressUnit) {
            case "psi":
                maxPressure = 800.0F;
                break;
            case "kg/cm²":
                maxPressure = 56.24F;
                break;
            case "bar":
                maxPressure = 55.15F;
                break;
            case "kPa":
                maxPressure = 5515.0F;
                break;
            case "MPa":
                maxPressure = 5.515F;
                break;
            case "cmHg":
                maxPressure = 4135.0F;
                break;
            case "inHg":
                maxPressure = 1628.0F;
                break;

        }
        return maxPressure;
    }

    //根据单位获取最低压力
    public static float getMinChartPressure(String pressUnit, float minPressureLow) {
        switch (pressUnit) {
            case "psi":
                if (minPressureLow <= -5.0F) {
                    minPressureLow = -5.0F;
                }
                break;
            case "kg/cm²":
                if (minPressureLow <= -0.36) {
                    minPressureLow = -0.36F;
                }
                break;
            case "bar":
                if (minPressureLow <= -0.35) {
                    minPressureLow = -0.35F;
                }
                break;
            case "kPa":
                if (minPressureLow <= -35.0F) {
                    minPressureLow = -35.0F;
                }
                break;
            case "MPa":
                if (minPressureLow <= -0.035) {
                    minPressureLow = -0.035F;
                }
                break;
            case "cmHg":
                if (minPressureLow <= -25.0F) {
                    minPressureLow = -25.0F;
                }
                break;
            case "inHg":
                if (minPressureLow <= -9.0F) {
                    minPressureLow = -9.0F;
                }
                break;
            default:
                minPressureLow = 0;
                break;
        }
        return minPressureLow;
    }

    /**
     * Routes a raw low-side packet, together with that side's record list and message codes, to
     * postParsedData. parseFromBytesHigh does the same for the high side.
     */
    public void parseFromBytesLow(byte[] readData) {
        postParsedData(readData, lowMac, DEVICE_RECEIVE_DATA_LOW, recordDataListLow, MESSAGE_SHOW_DIALOG_LOW, MESSAGE_GET_DEVICE_DATA_LOW);
    }

    public void parseFromBytesHigh(byte[] readData) {
        postParsedData(readData, highMac, DEVICE_RECEIVE_DATA_HIGH, recordDataListHigh, MESSAGE_SHOW_DIALOG_HIGH, MESSAGE_GET_DEVICE_DATA_HIGH);
    }

    /**
     * Parses one AT packet of a side and posts it to that side's handler case: live values (51),
     * interval (52) and 54 to the side's data case, stored records (53) to the first-batch or
     * next-batch case, as PGWMainActivity routes them. Other packets are dropped.
     */
    private void postParsedData(byte[] readData, String sideMac, int dataWhat, List<BleRecordDataModelDto> recordList, int firstBatchWhat, int nextBatchWhat) {
        // Returns without a message when the packet cannot be parsed. The side's address is
        // stamped onto the model so that later handlers can read it.
        BlueToothDataModel model = BLEDataParse.parseFromBytes(mInstance, readData, sideMac);
        if (model == null) {
            return;
        }
        model.setMac(sideMac);
        Message msg = new Message();
        switch (model.getmAtType()) {
            case 51:
            case 52:
            case 54:
                msg.what = dataWhat;
                break;
            case 53:
                if (!readingData) {
                    // A non-empty list means a download is under way, so the packet is sent as a
                    // later batch. Starting a download clears the list, so the first stored-record
                    // packet goes to the first-batch case.
                    msg.what = recordList.size() > 0 ? nextBatchWhat : firstBatchWhat;
                }
                break;
            default:
                return;
        }
        msg.obj = model;
        mHandler.sendMessage(msg);
    }

    private void setLowDevice(BlueToothDataModel readData) {
        // Applies one packet from the low-side probe. A 51 packet updates the reading, units,
        // gauge, statistics, alarms, temperatures and saturation values. A 52 packet only stores
        // the recording interval.
        int valueType = readData.getmAtType();
        //实时数据
        if (valueType == 51) {
            // Each live packet refreshes the model string from the device type, so model checks
            // below match what the probe reports.
            deviceType = readData.getmDevinfo();
            lowDeviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);
            iv_add_low.setVisibility(View.GONE);
            currentLowPress = readData.getPressure();
            this.pressUnitIntLow = readData.getmPressureUnit();
            String pressureUnitStr = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntLow, mInstance);
            // When the reported unit differs from the last one, the statistics are converted to
            // the new unit, the gauge scale is reset, and the pressure chart restarts because its
            // old points are in the old unit. The first packet only sets the unit.
            if (TextUtils.isEmpty(pressUnitLow) || !pressUnitLow.equals(pressureUnitStr)) {
                if (!TextUtils.isEmpty(pressUnitLow)) {
                    updatePressureByUnitLow(pressUnitLow, pressureUnitStr);
                }
                pressUnitLow = pressureUnitStr;
                setPressureRangeLow();
                lc_press.clear();
                dynamicLineChartManager1 = new DynamicLineChartManager(PGWMainActivityNew.this, lc_press, names1, colors);
            }
            tv_low_unit.setText(pressUnitLow);

            currentLowPress = readData.getPressure();
            if (currentLowPress < 65535) {
                String currentLowPressStr = PressureChangeUnitUtil.getPGWPressureStr(currentLowPress, pressUnitLow);
                tv_low_press.setText(currentLowPressStr);
                tv_low_press_2.setText(currentLowPressStr + pressUnitLow);
                // Min and max are compared with the number shown in the label. An average of
                // readings 100, 110 and 120 is sum 330 divided by count 3, which gives 110.
                if (tv_low_min.getText().toString().equals("---")) {
                    tv_low_min.setText(currentLowPressStr);
                } else {
                    float minPressureLow = Float.parseFloat(tv_low_min.getText().toString());
                    if (currentLowPress < minPressureLow) {
                        tv_low_min.setText(currentLowPressStr);
                    }
                }
                sumLowPress = sumLowPress + currentLowPress;
                sumLowPressCount++;
                String avgLowPressureStr = PressureChangeUnitUtil.getPGWPressureStr(sumLowPress / sumLowPressCount, pressUnitLow);
                tv_low_avg.setText(avgLowPressureStr);
                if (tv_low_max.getText().toString().equals("---")) {
                    tv_low_max.setText(currentLowPressStr);
                } else {
                    float maxPressureLow = Float.parseFloat(tv_low_max.getText().toString());
                    if (currentLowPress > maxPressureLow) {
                        tv_low_max.setText(currentLowPressStr);
                    }
                }
            } else {
                // The overload marker is shown as "-OL-", and min, max and average stay unchanged.
                tv_low_press.setText("-OL-");
                tv_low_press_2.setText("-OL-");
            }
            //判断压力范围
            setLowDashboardPercent(pressUnitIntLow);
            //如果低压压力低于低压下限设定值
            if (setLowPressureLow) {
                //变换压力单位
                float lowPressureLowChange = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, alarmPressureUnit, pressUnitLow);
                // Alarm limits are stored in alarmPressureUnit, so each limit is converted into
                // the low side's unit before the comparison. Both the lower and the upper limit
                // raise the same low-pressure alarm text.
                if (currentLowPress != 65535) {
                    if (currentLowPress < lowPressureLowChange) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_low_press));
                        }
                    }
                }
            }
            //如果低压压力超出低压上限设定值
            if (setLowPressureHigh) {
                //变换压力单位
                float lowPressureHighChange = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, alarmPressureUnit, pressUnitLow);
                if (currentLowPress != 65535) {
                    if (currentLowPress > lowPressureHighChange) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_low_press));
                        }
                    }
                }
            }

            //PT-500和PT-800的温度单位获取
            if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                // PT models report their own temperature and temperature unit. The temperature
                // chart restarts when the unit changes, and the edit icons are hidden because the
                // reading is not typed in.
                temperUnitIntLow = readData.getmTemperUnit();
                String temperUnitStr = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntLow, mInstance);
                if (TextUtils.isEmpty(temperUnitLow) || !temperUnitLow.equals(temperUnitStr)) {
                    temperUnitLow = temperUnitStr;
                    lc_temp.clear();
                    dynamicLineChartManager2 = new DynamicLineChartManager(PGWMainActivityNew.this, lc_temp, names2, colors);
                }
                currentLowTemper = readData.getTemperature();
                if (currentLowTemper > -9999 && currentLowTemper < 9999) {
                    tv_low_temp.setText(currentLowTemper + temperUnitLow);
                    tv_low_temp_2.setText(currentLowTemper + temperUnitLow);
                    iv_low_temp_jia.setVisibility(View.VISIBLE);
                    iv_low_temp_modify.setVisibility(View.GONE);
                    iv_low_temp_modify_2.setVisibility(View.GONE);
                } else {
                    tv_low_temp.setText("---");
                    tv_low_temp_2.setText("---");
                    iv_low_temp_jia.setVisibility(View.GONE);
                }
            } else {
                // Other models show the edit icons so the user can type a line temperature through
                // inputTemper.
                iv_low_temp_jia.setVisibility(View.GONE);
                iv_low_temp_modify.setVisibility(View.VISIBLE);
                iv_low_temp_modify_2.setVisibility(View.VISIBLE);
            }

            //如果是压力为版本号所表示的最大值，dew与target做处理
            if (currentLowPress >= 65535) {
                tv_low_dew_temp.setText("---");
                tv_low_dew_temp_2.setText("---");
            } else {
                if (isOutRange(currentLowPress, pressUnitLow, lastPreferenceFluid)) {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");
                    vsat = 32767;
                    sh = 32767;
                } else {
                    // The dew temperature from the table is in ℃ and is converted into the side's
                    // unit. Superheat is then the line temperature minus the saturation
                    // temperature. For example, a saturation of 5.0 and a line temperature of 12.3
                    // give 7.3.
                    float tEvap = queryCalcTemperatureDatas(currentLowPress, pressUnitIntLow, lastPreferenceFluid, hasBubble, false);
                    tEvap = TempUnitUtil.getTempValue(mInstance, tEvap, ResourceUtil.getString(mInstance, R.string.temperature_unit_c), temperUnitLow);
                    tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", tEvap) + temperUnitLow);
                    tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", tEvap) + temperUnitLow);
                    if (currentLowTemper >= 9999) {
                        tv_low_calc.setText("---");
                        tv_low_calc_2.setText("---");
                    } else {
                        vsat = tEvap;
                        sh = currentLowTemper - tEvap;
                        tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnitLow);
                        tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnitLow);
                    }
                }
            }

            // A low-side probe that opened the screen without a stored name takes the name from
            // the intent. The probe is added to the device table on its first live packet.
            if (TextUtils.isEmpty(lowDeviceName) && mac.equals(lowMac)) {
                lowDeviceName = deviceName;
            }
            if (haveDataLow) {
                haveDataLow = false;
                saveDevice(lowMac, lowDeviceName, lowDeviceInfo);
            }

            // A PT model on this side shows the temperature chart again, in case onActivityResult
            // hid it for a PGW pair.
            if (lowDeviceInfo.contains("PT")) {
                lc_temp.setVisibility(View.VISIBLE);
            }
        } else if (valueType == 52) {
            //记录间隔
            int intervalTime = readData.getmIntervalTime();
            this.deviceRecordIntervalLow = intervalTime;
        }
    }

    private void setHighDevice(BlueToothDataModel readData) {
        // High-side counterpart of setLowDevice. Here highMac is taken from the packet itself. The
        // lower alarm limit is checked only for valid readings, and subcooling is the saturation
        // temperature minus the line temperature.
        int valueType = readData.getmAtType();
        //实时数据
        if (valueType == 51) {
            deviceType = readData.getmDevinfo();
            highDeviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);
            iv_add_high.setVisibility(View.GONE);
            highMac = readData.getMac();
            currentHighPress = readData.getPressure();
            this.pressUnitIntHigh = readData.getmPressureUnit();
            String pressureUnitStr = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntHigh, mInstance);
            if (TextUtils.isEmpty(pressUnitHigh) || !pressUnitHigh.equals(pressureUnitStr)) {
                if (!TextUtils.isEmpty(pressUnitHigh)) {
                    updatePressureByUnitHigh(pressUnitHigh, pressureUnitStr);
                }
                pressUnitHigh = pressureUnitStr;
                setPressureRangeHigh();
                lc_press.clear();
                dynamicLineChartManager1 = new DynamicLineChartManager(PGWMainActivityNew.this, lc_press, names1, colors);
            }
            tv_high_unit.setText(pressUnitHigh);
            currentHighPress = readData.getPressure();
            if (currentHighPress < 65535) {
                String currentHighPressStr = PressureChangeUnitUtil.getPGWPressureStr(currentHighPress, pressUnitHigh);
                tv_high_press.setText(currentHighPressStr);
                tv_high_press_2.setText(currentHighPressStr + pressUnitHigh);
                if (tv_high_min.getText().toString().equals("---")) {
                    tv_high_min.setText(currentHighPressStr);
                } else {
                    float minPressureHigh = Float.parseFloat(tv_high_min.getText().toString());
                    if (currentHighPress < minPressureHigh) {
                        tv_high_min.setText(currentHighPressStr);
                    }
                }
                sumHighPress = sumHighPress + currentHighPress;
                sumHighPressCount++;
                String avgHighPressureStr = PressureChangeUnitUtil.getPGWPressureStr(sumHighPress / sumHighPressCount, pressUnitHigh);
                tv_high_avg.setText(avgHighPressureStr);
                if (tv_high_max.getText().toString().equals("---")) {
                    tv_high_max.setText(currentHighPressStr);
                } else {
                    float maxPressureHigh = Float.parseFloat(tv_high_max.getText().toString());
                    if (currentHighPress > maxPressureHigh) {
                        tv_high_max.setText(currentHighPressStr);
                    }
                }
                //如果高压压力低于高压下限设定值
                if (setHighPressureLow) {
                    //变换压力单位
                    float highPressureLowChange = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, alarmPressureUnit, pressUnitHigh);
                    if (currentHighPress != 65535) {
                        if (currentHighPress < highPressureLowChange) {
                            if (alarmDialog != null && !alarmDialog.isShowing()) {
                                makeNotifications(getString(R.string.alarm_high_press));
                            }
                        }
                    }
                }
            } else {
                tv_high_press.setText("-OL-");
                tv_high_press_2.setText("-OL-");
            }
            //判断压力范围
            setHighDashboardPercent(pressUnitIntHigh);
            //如果高压压力超出高压设定值
            if (setHighPressureHigh) {
                //变换压力单位
                float highPressureHighChange = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, alarmPressureUnit, pressUnitHigh);
                if (currentHighPress != 65535) {
                    if (currentHighPress > highPressureHighChange) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_high_press));
                        }
                    }
                }
            }

            //PT-500和PT-800的温度单位获取
            if (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500")) {
                temperUnitIntHigh = readData.getmTemperUnit();
                temperUnitHigh = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntHigh, mInstance);
                currentHighTemper = readData.getTemperature();
                if (currentHighTemper > -9999 && currentHighTemper < 9999) {
                    tv_high_temp.setText(currentHighTemper + temperUnitHigh);
                    tv_high_temp_2.setText(currentHighTemper + temperUnitHigh);
                    iv_high_temp_jia.setVisibility(View.VISIBLE);
                    iv_high_temp_modify.setVisibility(View.GONE);
                    iv_high_temp_modify_2.setVisibility(View.GONE);
                } else {
                    tv_high_temp.setText("---");
                    tv_high_temp_2.setText("---");
                    iv_high_temp_jia.setVisibility(View.GONE);
                }
            } else {
                iv_high_temp_jia.setVisibility(View.GONE);
                iv_high_temp_modify.setVisibility(View.VISIBLE);
                iv_high_temp_modify_2.setVisibility(View.VISIBLE);
            }

            //如果是压力为版本号所表示的最大值，bubble与target做处理
            if (currentHighPress >= 65535) {
                tv_high_bubble_temp.setText("---");
                tv_high_bubble_temp_2.setText("---");
            } else {
                if (isOutRange(currentHighPress, pressUnitHigh, lastPreferenceFluid)) {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                    tv_high_calc.setText("---");
                    tv_high_calc_2.setText("---");
                    lsat = 32767;
                    sc = 32767;
                } else {
                    // Bubble temperatures replace dew temperatures here when the refrigerant has
                    // them. For example, a saturation of 40.0 and a line temperature of 35.5 give
                    // a subcooling of 4.5.
                    float tCond = queryCalcTemperatureDatas(currentHighPress, pressUnitIntHigh, lastPreferenceFluid, hasBubble, true);
                    tCond = TempUnitUtil.getTempValue(mInstance, tCond, ResourceUtil.getString(mInstance, R.string.temperature_unit_c), temperUnitHigh);
                    tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", tCond) + temperUnitHigh);
                    tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", tCond) + temperUnitHigh);
                    if (currentHighTemper >= 9999) {
                        tv_high_calc.setText("---");
                        tv_high_calc_2.setText("---");
                    } else {
                        lsat = tCond;
                        sc = tCond - currentHighTemper;
                        tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", sc) + temperUnitHigh);
                        tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", sc) + temperUnitHigh);
                    }
                }
            }

            if (TextUtils.isEmpty(highDeviceName) && mac.equals(highMac)) {
                highDeviceName = deviceName;
            }
            if (haveDataHigh) {
                haveDataHigh = false;
                saveDevice(highMac, highDeviceName, highDeviceInfo);
            }
            if (highDeviceInfo.contains("PT")) {
                lc_temp.setVisibility(View.VISIBLE);
            }
        } else if (valueType == 52) {
            //记录间隔
            int intervalTime = readData.getmIntervalTime();
            this.deviceRecordIntervalHigh = intervalTime;
        }
    }

    /**
     * Converts the displayed min, max and average and the running sum into the new unit, while the
     * count stays the same. The next average therefore mixes no units. For example, a sum of 300
     * psi over 3 readings becomes about 20.68 bar, and the average stays about 6.89 bar.
     */
    private void updatePressureByUnitLow(String pressUnitOld, String pressUnitNew) {
        if (!tv_low_min.getText().toString().equals("---")) {
            String s = tv_low_min.getText().toString();
            float v = Float.parseFloat(s);
            v = PressureChangeUnitUtil.getPressureByChangeUnit(v, pressUnitOld, pressUnitNew);
            tv_low_min.setText(PressureChangeUnitUtil.getPGWPressureStr(v, pressUnitNew));
        }
        if (!tv_low_max.getText().toString().equals("---")) {
            String s = tv_low_max.getText().toString();
            float v = Float.parseFloat(s);
            v = PressureChangeUnitUtil.getPressureByChangeUnit(v, pressUnitOld, pressUnitNew);
            tv_low_max.setText(PressureChangeUnitUtil.getPGWPressureStr(v, pressUnitNew));
        }
        if (!tv_low_avg.getText().toString().equals("---")) {
            String s = tv_low_avg.getText().toString();
            float v = Float.parseFloat(s);
            v = PressureChangeUnitUtil.getPressureByChangeUnit(v, pressUnitOld, pressUnitNew);
            tv_low_avg.setText(PressureChangeUnitUtil.getPGWPressureStr(v, pressUnitNew));
        }
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, pressUnitOld, pressUnitNew);
    }

    /**
     * Same conversion for the high side's statistics and sum.
     */
    private void updatePressureByUnitHigh(String pressUnitOld, String pressUnitNew) {
        if (!tv_high_min.getText().toString().equals("---")) {
            String s = tv_high_min.getText().toString();
            float v = Float.parseFloat(s);
            v = PressureChangeUnitUtil.getPressureByChangeUnit(v, pressUnitOld, pressUnitNew);
            tv_high_min.setText(PressureChangeUnitUtil.getPGWPressureStr(v, pressUnitNew));
        }
        if (!tv_high_max.getText().toString().equals("---")) {
            String s = tv_high_max.getText().toString();
            float v = Float.parseFloat(s);
            v = PressureChangeUnitUtil.getPressureByChangeUnit(v, pressUnitOld, pressUnitNew);
            tv_high_max.setText(PressureChangeUnitUtil.getPGWPressureStr(v, pressUnitNew));
        }
        if (!tv_high_avg.getText().toString().equals("---")) {
            String s = tv_high_avg.getText().toString();
            float v = Float.parseFloat(s);
            v = PressureChangeUnitUtil.getPressureByChangeUnit(v, pressUnitOld, pressUnitNew);
            tv_high_avg.setText(PressureChangeUnitUtil.getPGWPressureStr(v, pressUnitNew));
        }
        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, pressUnitOld, pressUnitNew);
    }

    /**
     * Adds the probe to the device table only when no row with its address exists. An existing
     * row, and the name stored in it, is left unchanged.
     */
    private void saveDevice(String guid, String name, String deviceInfo) {
        BlueToothModel deviceModel = new BlueToothModel();
        try {
            List<BlueToothModel> deviceModels = deviceDao.query("mac", guid);
            if (deviceModels == null || deviceModels.size() == 0) {
                deviceModel.setMac(guid);
                deviceModel.setName(name);
                deviceModel.setDeviceInfo(deviceInfo);
                int saveRows = deviceDao.save(deviceModel);
                new StringBuilder().append("saveRows count:").append(saveRows);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
    }

    private void sendData(String address, byte[] bytes) {
        // Writes to the primary write characteristic of a connected probe. An unknown or
        // disconnected address, or null bytes, sends nothing.
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        if (connectAddresses == null || !connectAddresses.contains(address)) {
            ToastUtil.showToast(mInstance, getString(R.string.connect_failed));
            return;
        }
        if (bytes == null) {
            return;
        }
        // A failed write also closes the download dialog, so a download does not wait for a batch
        // that was never requested.
        if (!SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), bytes)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
            if (readingDataDialog != null && readingDataDialog.isShowing()) {
                readingDataDialog.dismiss();
            }
            new StringBuilder().append("mac ->").append(address).append("\nvalue -> ").append(FormatUtil.getFormatString(bytes));
        }
    }

    /**
     * Loads the visible refrigerants (isshow "0"), limited to favorites on the favorites tab, and
     * sorts them by name. A search keeps the names that contain the trimmed text, ignoring case.
     * The list then scrolls to the preferred fluid, and the position stays -1 when that fluid is
     * not in the list.
     */
    private void queryData(ListView listView, String searchText) {
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("isshow", "0");
            if (favorite) {
                params.put("favorite", "1");
            }
            List<RefrigerantModel> queryList = refsDao.query(params);
            refList.clear();
            if (queryList != null && queryList.size() > 0) {
                Collections.sort(queryList, new Comparator<RefrigerantModel>() {
                    @Override
                    public int compare(RefrigerantModel o1, RefrigerantModel o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                if (!TextUtils.isEmpty(searchText)) {
                    for (RefrigerantModel refrigerantModel : queryList) {
                        String name = refrigerantModel.getName();
                        if (name.toUpperCase().contains(searchText.toUpperCase().trim())) {
                            refList.add(refrigerantModel);
                        }
                    }
                } else {
                    refList.addAll(queryList);
                }
                new StringBuilder().append("result size :").append(queryList.size());
            }
            commonAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(lastPreferenceFluid) && !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
                int selectedPosition = -1;
                for (int i = 0; i < refList.size(); i++) {
                    RefrigerantModel refrigerantModel = refList.get(i);
                    if (refrigerantModel.getName().equals(lastPreferenceFluid)) {
                        selectedPosition = i;
                        break;
                    }
                }
                listView.setSelection(selectedPosition);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void showDeviceDetail() {
        // Bottom-style dialog listing each connected probe's model, address and name, with a
        // rename field per side. A side without a probe has its section hidden.
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View detailView = LayoutInflater.from(this).inflate(R.layout.dialog_pgw_device_detail, null);
        TextView tv_save = (TextView) detailView.findViewById(R.id.tv_save);
        ImageView iv_device_type_low = (ImageView) detailView.findViewById(R.id.iv_device_type_low);
        ImageView iv_device_type_high = (ImageView) detailView.findViewById(R.id.iv_device_type_high);
        LinearLayout ll_device_low = (LinearLayout) detailView.findViewById(R.id.ll_device_low);
        if (!TextUtils.isEmpty(lowMac)) {
            TextView tv_device_type_low = (TextView) detailView.findViewById(R.id.tv_device_type_low);
            tv_device_type_low.setText(lowDeviceInfo);
            ScanActivity.setDeviceLogo(511, lowDeviceInfo, iv_device_type_low);
            tv_device_guid_low = (TextView) detailView.findViewById(R.id.tv_device_guid_low);
            TextView tv_device_mac_low = (TextView) detailView.findViewById(R.id.tv_device_mac_low);
            tv_device_mac_low.setText(lowMac);
            TextView tv_device_name_low = (TextView) detailView.findViewById(R.id.tv_device_name_low);
            tv_device_name_low.setText(lowDeviceName);
            EditText et_device_name_low = (EditText) detailView.findViewById(R.id.et_device_name_low);
            TextView tv_sure_low = (TextView) detailView.findViewById(R.id.tv_sure_low);
            tv_sure_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new name must be non-empty, contain no emoji and be at most 30 characters.
                    // Entering the current name shows the success toast without writing anything.
                    // A valid new name is written to the device table and to that probe's record
                    // headers.
                    String deviceNameNew = et_device_name_low.getText().toString().trim();
                    if (!TextUtils.isEmpty(deviceNameNew)) {
                        if (!ContainsEmojiEditText.containsEmoji(deviceNameNew)) {
                            if (!lowDeviceName.equals(deviceNameNew)) {
                                if (deviceNameNew.trim().length() > 30) {
                                    Toast.makeText(PGWMainActivityNew.this.mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                                } else {
                                    lowDeviceName = deviceNameNew;
                                    tv_device_name_low.setText(lowDeviceName);
                                    closeKeyboard();
                                    upDateDeviceName(lowMac, lowDeviceName);
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    deviceDetailDialog.dismiss();
                                }
                            } else {
                                ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                            }
                        } else {
                            Toast.makeText(PGWMainActivityNew.this.mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.showToast(PGWMainActivityNew.this.mInstance, getString(R.string.toast_rename_null));
                    }

                }
            });
        } else {
            ll_device_low.setVisibility(View.GONE);
        }

        LinearLayout ll_device_high = (LinearLayout) detailView.findViewById(R.id.ll_device_high);
        if (!TextUtils.isEmpty(highMac)) {
            TextView tv_device_type_high = (TextView) detailView.findViewById(R.id.tv_device_type_high);
            tv_device_type_high.setText(highDeviceInfo);
            ScanActivity.setDeviceLogo(511, highDeviceInfo, iv_device_type_high);
            tv_device_guid_high = (TextView) detailView.findViewById(R.id.tv_device_guid_high);
            TextView tv_device_mac_high = (TextView) detailView.findViewById(R.id.tv_device_mac_high);
            tv_device_mac_high.setText(highMac);
            TextView tv_device_name_high = (TextView) detailView.findViewById(R.id.tv_device_name_high);
            tv_device_name_high.setText(highDeviceName);
            EditText et_device_name_high = (EditText) detailView.findViewById(R.id.et_device_name_high);
            TextView tv_sure_high = (TextView) detailView.findViewById(R.id.tv_sure_high);
            tv_sure_high.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deviceNameNew = et_device_name_high.getText().toString().trim();
                    if (!TextUtils.isEmpty(deviceNameNew)) {
                        if (!ContainsEmojiEditText.containsEmoji(deviceNameNew)) {
                            if (!highDeviceName.equals(deviceNameNew)) {
                                if (deviceNameNew.trim().length() > 30) {
                                    Toast.makeText(PGWMainActivityNew.this.mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                                } else {
                                    highDeviceName = deviceNameNew;
                                    tv_device_name_high.setText(highDeviceName);
                                    closeKeyboard();
                                    upDateDeviceName(highMac, highDeviceName);
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    deviceDetailDialog.dismiss();
                                }
                            } else {
                                ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                            }
                        } else {
                            Toast.makeText(PGWMainActivityNew.this.mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.showToast(PGWMainActivityNew.this.mInstance, getString(R.string.toast_rename_null));
                    }

                }
            });
        } else {
            ll_device_high.setVisibility(View.GONE);
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceDetailDialog.dismiss();
            }
        });

        deviceDetailDialog.setContentView(detailView);
        ViewGroup.LayoutParams layoutParams = detailView.getLayoutParams();
        // The dialog is 90% of the screen width and centered.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        detailView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(PGWMainActivityNew.this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Renames the probe's device row and every record header saved under its address, so saved
     * records show the new name. The result toast depends only on the device row update.
     */
    private void upDateDeviceName(String mac, String deviceName) {
        try {
            List<BlueToothModel> deviceModels = deviceDao.query("mac", mac);
            if (deviceModels != null && deviceModels.size() > 0) {
                BlueToothModel deviceModel = deviceModels.get(0);
                deviceModel.setName(deviceName);
                int updateRows = deviceDao.update(deviceModel);
                new StringBuilder().append("updateRows").append(updateRows);
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query("mac", mac);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    for (RecordInfoModel recordInfoModel : recordInfoModels) {
                        recordInfoModel.setDeviceName(deviceName);
                        int update = recordInfoDao.update(recordInfoModel);
                        new StringBuilder().append("updateRecordInfo: ").append(update);
                    }
                }
                upDateDeviceNameResult(updateRows);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
    }

    private void upDateDeviceNameResult(int rows) {
        if (rows > 0) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_success));
        } else {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_failed));
        }
    }

    /**
     * Bottom sheet of probe settings. Interval, read and clear actions go through
     * showSelectDeviceDialog with types 1, 2 and 3, so the user can pick a side when both are
     * present.
     */
    private void showDeviceSetting() {
        Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View set_root = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_pgw, null);

        LinearLayout ll_temperature_unit = (LinearLayout) set_root.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                int selectedIndex = 0;
                // The current unit is preselected from the high side first, then the low side.
                if (!TextUtils.isEmpty(temperUnitHigh)) {
                    selectedIndex = TemperatureUnitUtil.getTempUnitWhich(TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh));
                } else if (!TextUtils.isEmpty(temperUnitLow)) {
                    selectedIndex = TemperatureUnitUtil.getTempUnitWhich(TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow));
                }

                final String[] temperUnitArray = ResourceUtil.getStringArray(mInstance, R.array.select_tempUnit_items_svg);

                new Builder(PGWMainActivityNew.this.mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(temperUnitArray)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(selectedIndex, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                    return false;
                                } else {
                                    byte[] bytes = SendDataUtil.changeTemperUnit(which);
                                    byte[] sendBytes = BLEDataParse.generateBleData(0x09, bytes);
                                    // A PT model is sent the unit command and reports the new unit
                                    // in its next packet. Any other side converts its typed
                                    // temperature locally and switches its unit at once. The
                                    // choice is also stored as the default for the next screen.
                                    if (!TextUtils.isEmpty(lowMac) && (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800"))) {
                                        sendData(lowMac, sendBytes);
                                    } else {
                                        if (!(tv_low_temp.getText().toString()).equals("---") && !temperUnitLow.equals(temperUnitArray[which])) {
                                            currentLowTemper = TempUnitUtil.getTempValue(mInstance, currentLowTemper, temperUnitLow, temperUnitArray[which]);
                                            tv_low_temp.setText(currentLowTemper + temperUnitArray[which]);
                                            tv_low_temp_2.setText(currentLowTemper + temperUnitArray[which]);
                                        }
                                        temperUnitLow = temperUnitArray[which];
                                        temperUnitIntLow = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow);
                                    }
                                    if (!TextUtils.isEmpty(highMac) && (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500"))) {
                                        sendData(highMac, sendBytes);
                                    } else {
                                        if (!(tv_high_temp.getText().toString()).equals("---") && !temperUnitHigh.equals(temperUnitArray[which])) {
                                            currentHighTemper = TempUnitUtil.getTempValue(mInstance, currentHighTemper, temperUnitHigh, temperUnitArray[which]);
                                            tv_high_temp.setText(currentHighTemper + temperUnitArray[which]);
                                            tv_high_temp_2.setText(currentHighTemper + temperUnitArray[which]);
                                        }

                                        temperUnitHigh = temperUnitArray[which];
                                        temperUnitIntHigh = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh);
                                    }
                                    PreferenceUtils.setPrefString(mInstance, "pref_last_temp_unit", temperUnitArray[which]);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_alarm_setting = (LinearLayout) set_root.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                Map<String, Object> paramsMap = new HashMap<>();
                // Only the addresses of present sides are passed, so the alarm screen edits limits
                // for connected probes. onResume reloads them on return.
                if (!TextUtils.isEmpty(lowMac)) {
                    paramsMap.put("lowMac", lowMac);
                }
                if (!TextUtils.isEmpty(highMac)) {
                    paramsMap.put("highMac", highMac);
                }
                IntentUtil.startActivity(PGWMainActivityNew.this.mInstance, PGWAlarmSettingActivity.class, paramsMap);
            }
        });

        LinearLayout ll_interval_setting = (LinearLayout) set_root.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDeviceDialog(1, bottomDialog);
            }
        });

        LinearLayout ll_read_device_data = (LinearLayout) set_root.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDeviceDialog(2, bottomDialog);
            }
        });

        LinearLayout ll_clear_device_data = (LinearLayout) set_root.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDeviceDialog(3, bottomDialog);
            }
        });

        LinearLayout ll_job = (LinearLayout) set_root.findViewById(R.id.ll_job);
        ll_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mInstance, JobsListActivity.class);
            }
        });
        LinearLayout ll_report = (LinearLayout) set_root.findViewById(R.id.ll_report);
        ll_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
            }
        });

        bottomDialog.setContentView(set_root);
        ViewGroup.LayoutParams layoutParams = set_root.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        set_root.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    private void showRefrigerant() {
        // The selection starts empty on each opening, so closing the dialog without picking a row
        // keeps the current fluid.
        selectRefrigerantModel = null;
        Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_refrigerant_list, null);
        ImageView iv_tip = (ImageView) bottomView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyHelpDialog.showDialog(PGWMainActivityNew.this.mInstance);
            }
        });
        TextView tv_finish = (TextView) bottomView.findViewById(R.id.tv_finish);
        TextView tv_favorite = (TextView) bottomView.findViewById(R.id.tv_favorite);
        View tv_favorite_select = bottomView.findViewById(R.id.tv_favorite_select);
        TextView tv_all = (TextView) bottomView.findViewById(R.id.tv_all);
        View tv_all_select = bottomView.findViewById(R.id.tv_all_select);
        TextView tv_ref_color = (TextView) bottomView.findViewById(R.id.tv_ref_color);
        TextView tv_preferred_refrigerant = (TextView) bottomView.findViewById(R.id.tv_preferred_refrigerant);
        ListView lv_refrigerant = (ListView) bottomView.findViewById(R.id.lv_refrigerant);
        LinearLayout ll_search = (LinearLayout) bottomView.findViewById(R.id.ll_search);
        ClearableEditText cet_search = (ClearableEditText) bottomView.findViewById(R.id.cet_search);

        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the search against the full list from the database.
                queryData(lv_refrigerant, s.toString());
            }
        });

        // The favorites tab hides the search box and reloads only if the tab was not already
        // active. The all tab does the same in reverse and keeps the current search text.
        tv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.GONE);
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                if (!favorite) {
                    favorite = true;
                    queryData(lv_refrigerant, null);
                }
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.VISIBLE);
                tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
                if (favorite) {
                    favorite = false;
                    queryData(lv_refrigerant, cet_search.getText().toString());
                }
            }
        });
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            lastPreferenceFluid = getString(R.string.refrigerant_select);
        }
        tv_preferred_refrigerant.setText(lastPreferenceFluid);
        tv_ref_color.setBackgroundColor(Color.parseColor(color));
        commonAdapter = new CommonAdapter<RefrigerantModel>(this, R.layout.item_pt_ref_libs, refList) {
            @Override
            public void convert(final ViewHolder holder, final RefrigerantModel refModel) {
                holder.setBackgroundColor(R.id.tv_ref_color, Color.parseColor(refModel.getColor()));
                holder.setText(R.id.tv_ref_name, refModel.getName());
                String toxicity = refModel.getToxicity();
                holder.setText(R.id.tv_toxicity, TextUtils.isEmpty(toxicity) ? "" : refModel.getToxicity());
                if (TextUtils.isEmpty(toxicity)) {
                    holder.setVisibility(R.id.iv_toxin, View.INVISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_toxin, View.VISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.VISIBLE);
                    // The toxicity text picks the icons: a leading "L" shows the low-toxicity icon
                    // and anything else the high one, and a "1" or "2" picks that flammability
                    // icon, with the third icon as the fallback. For example, "A2L" shows the
                    // high-toxicity and class-2 icons.
                    if (toxicity.startsWith("L")) {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_l);
                    } else {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_h);
                    }

                    if (toxicity.contains("1")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_1);
                    } else if (toxicity.contains("2")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_2);
                    } else {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_3);
                    }
                }
                int favoriteInt = refModel.getFavorite();
                holder.setImageResource(R.id.iv_favorite, favoriteInt == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);
                holder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int favorite = refModel.getFavorite();
                        int newValue = favorite == 0 ? 1 : 0;
                        refModel.setFavorite(newValue);
                        updateFavoriteData(refModel, holder.getPosition());
                    }
                });
                // The check mark follows the name in the dialog's preferred label, so tapping a
                // row moves the mark before anything is committed.
                boolean visible = refModel.getName().equals(tv_preferred_refrigerant.getText().toString());
                holder.getView(R.id.iv_checked).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position < refList.size()) {
                    selectRefrigerantModel = refList.get(position);
                    String refName2 = selectRefrigerantModel.getName();
                    String refColor2 = selectRefrigerantModel.getColor();
                    tv_preferred_refrigerant.setText(refName2);
                    tv_ref_color.setBackgroundColor(Color.parseColor(refColor2));
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish commits the picked fluid. A bubble field of 0 sets hasBubble, 1 clears
                // it, and any other value leaves it as it was. Name, color and the bubble flag are
                // stored so the next screen and onResume start with this fluid.
                if (selectRefrigerantModel != null) {
                    String refName2 = selectRefrigerantModel.getName();
                    String refColor2 = selectRefrigerantModel.getColor();
                    int bubble = selectRefrigerantModel.getBubble();
                    if (0 == bubble) {
                        hasBubble = true;
                    } else if (1 == bubble) {
                        hasBubble = false;
                    }
                    lastPreferenceFluid = refName2;
                    tv_right.setText(refName2);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", refName2);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", refColor2);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);
                }
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(bottomView);
        ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        bottomView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        // The list loads after the dialog is shown, on the tab that was active last time.
        if (favorite) {
            queryData(lv_refrigerant, null);
        } else {
            queryData(lv_refrigerant, cet_search.getText().toString());
        }
    }

    /**
     * Saves the favorite change. On the favorites tab, an unfavorited row is removed at its
     * position at once.
     */
    private void updateFavoriteData(RefrigerantModel refrigerantModel, int position) {
        try {
            int update = refsDao.update(refrigerantModel);
            if (update > 0) {
                if (favorite) {
                    int favorite = refrigerantModel.getFavorite();
                    if (favorite == 0) {
                        refList.remove(position);
                    }
                }
                commonAdapter.notifyDataSetChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void showSelectDeviceDialog(int type, Dialog dialog) {
        // With both probes present, a picker lets the user choose the side for the action. With
        // one probe, the action goes straight to that side. Type 1 sets the recording interval,
        // type 2 downloads stored records, and type 3 erases them.
        if (!TextUtils.isEmpty(lowMac) && !TextUtils.isEmpty(highMac)) {
            Dialog selectDeviceDialog = new Dialog(this, R.style.BottomDialog);
            View selectDeviceView = LayoutInflater.from(this).inflate(R.layout.dialog_select_device_setting, null);
            LinearLayout ll_lp = (LinearLayout) selectDeviceView.findViewById(R.id.ll_lp);
            LinearLayout ll_hp = (LinearLayout) selectDeviceView.findViewById(R.id.ll_hp);
            //区分压力设备
            ImageView iv_lp = (ImageView) selectDeviceView.findViewById(R.id.iv_lp);
            if (lowDeviceInfo.equals("PGW-500") || lowDeviceInfo.equals("PT-500")) {
                iv_lp.setImageResource(R.drawable.ic_device_logo_p500);
            } else {
                iv_lp.setImageResource(R.drawable.ic_device_logo_p800);
            }
            ImageView iv_hp = (ImageView) selectDeviceView.findViewById(R.id.iv_hp);
            if (highDeviceInfo.equals("PGW-500") || highDeviceInfo.equals("PT-500")) {
                iv_hp.setImageResource(R.drawable.ic_device_logo_p500);
            } else {
                iv_hp.setImageResource(R.drawable.ic_device_logo_p800);
            }
            ll_lp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDeviceDialog.dismiss();
                    switch (type) {
                        case 1:
                            dialog.dismiss();
                            int intervalTimeInt = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalLow);
                            new Builder(PGWMainActivityNew.this.mInstance)
                                    .title(R.string.recording_interval_setting)
                                    .items(R.array.select_intervalTime_items_vgw)
                                    .itemsColorRes(R.color.colorPrimary)
                                    .alwaysCallSingleChoiceCallback()
                                    .itemsCallbackSingleChoice(intervalTimeInt, new ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            if (which < 0) {
                                                ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                                return false;
                                            } else {
                                                byte[] bytes = SendDataUtil.changeIntervalTime(which);
                                                byte[] sendBytes = BLEDataParse.generateBleData(0x04, bytes);
                                                sendData(lowMac, sendBytes);
                                            }
                                            return false;
                                        }
                                    })
                                    .positiveText(R.string.label_sure)
                                    .show();
                            break;
                        case 2:
                            dialog.dismiss();
                            new Builder(PGWMainActivityNew.this.mInstance)
                                    .title(R.string.action_reading_data)
                                    .content(R.string.dialog_reading_data_content_action)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                            // Starting a download empties the side's list so the
                                            // first stored-record packet counts as a first batch,
                                            // and clears readingData so those packets are routed
                                            // again.
                                            byte[] embryo = BLEDataParse.generateBleData(0x03, new byte[]{0x30});
                                            if (recordDataListLow != null && recordDataListLow.size() > 0) {
                                                recordDataListLow.clear();
                                            }
                                            sendData(lowMac, embryo);
                                            readingData = false;
                                        }
                                    })
                                    .show();
                            break;
                        case 3:
                            dialog.dismiss();
                            new Builder(PGWMainActivityNew.this.mInstance)
                                    .title(R.string.action_remote_clean_all)
                                    .content(R.string.dialog_clean_all_content_1)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                            // Sends the erase command with no payload. The success
                                            // toast appears after the write is attempted, without
                                            // waiting for the probe to answer.
                                            byte[] bytes = BLEDataParse.generateBleData(0x08, null);
                                            sendData(lowMac, bytes);
                                            ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                        }
                                    })
                                    .show();
                            break;
                    }
                }
            });
            ll_hp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDeviceDialog.dismiss();
                    switch (type) {
                        case 1:
                            dialog.dismiss();
                            int intervalTimeInt = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalHigh);
                            new Builder(PGWMainActivityNew.this.mInstance)
                                    .title(R.string.recording_interval_setting)
                                    .items(R.array.select_intervalTime_items_vgw)
                                    .itemsColorRes(R.color.colorPrimary)
                                    .alwaysCallSingleChoiceCallback()
                                    .itemsCallbackSingleChoice(intervalTimeInt, new ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            if (which < 0) {
                                                ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                                return false;
                                            } else {
                                                byte[] bytes = SendDataUtil.changeIntervalTime(which);
                                                byte[] sendBytes = BLEDataParse.generateBleData(0x04, bytes);
                                                sendData(highMac, sendBytes);
                                            }
                                            return false;
                                        }
                                    })
                                    .positiveText(R.string.label_sure)
                                    .show();
                            break;
                        case 2:
                            dialog.dismiss();
                            new Builder(PGWMainActivityNew.this.mInstance)
                                    .title(R.string.action_reading_data)
                                    .content(R.string.dialog_reading_data_content_action)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                            byte[] embryo = BLEDataParse.generateBleData(0x03, new byte[]{0x30});
                                            if (recordDataListHigh != null && recordDataListHigh.size() > 0) {
                                                recordDataListHigh.clear();
                                            }
                                            sendData(highMac, embryo);
                                            readingData = false;
                                        }
                                    })
                                    .show();
                            break;
                        case 3:
                            dialog.dismiss();
                            new Builder(PGWMainActivityNew.this.mInstance)
                                    .title(R.string.action_remote_clean_all)
                                    .content(R.string.dialog_clean_all_content_1)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                            byte[] bytes = BLEDataParse.generateBleData(0x08, null);
                                            sendData(highMac, bytes);
                                            ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                        }
                                    })
                                    .show();
                            break;
                    }
                }
            });
            selectDeviceDialog.setContentView(selectDeviceView);
            ViewGroup.LayoutParams layoutParams = selectDeviceView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            selectDeviceView.setLayoutParams(layoutParams);
            selectDeviceDialog.getWindow().setGravity(Gravity.BOTTOM);
            selectDeviceDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            selectDeviceDialog.show();
        } else {
            if (!TextUtils.isEmpty(lowMac)) {
                switch (type) {
                    case 1:
                        dialog.dismiss();
                        int intervalTimeInt = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalLow);
                        new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.recording_interval_setting)
                                .items(R.array.select_intervalTime_items_vgw)
                                .itemsColorRes(R.color.colorPrimary)
                                .alwaysCallSingleChoiceCallback()
                                .itemsCallbackSingleChoice(intervalTimeInt, new ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        if (which < 0) {
                                            ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                            return false;
                                        } else {
                                            byte[] bytes = SendDataUtil.changeIntervalTime(which);
                                            byte[] sendBytes = BLEDataParse.generateBleData(0x04, bytes);
                                            sendData(lowMac, sendBytes);
                                        }
                                        return false;
                                    }
                                })
                                .positiveText(R.string.label_sure)
                                .show();
                        break;
                    case 2:
                        dialog.dismiss();
                        new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.action_reading_data)
                                .content(R.string.dialog_reading_data_content_action)
                                .positiveText(R.string.label_sure)
                                .negativeText(R.string.label_cancel)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                        byte[] embryo = BLEDataParse.generateBleData(0x03, new byte[]{0x30});
                                        if (recordDataListLow != null && recordDataListLow.size() > 0) {
                                            recordDataListLow.clear();
                                        }
                                        sendData(lowMac, embryo);
                                        readingData = false;
                                    }
                                })
                                .show();
                        break;
                    case 3:
                        dialog.dismiss();
                        new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.action_remote_clean_all)
                                .content(R.string.dialog_clean_all_content_1)
                                .positiveText(R.string.label_sure)
                                .negativeText(R.string.label_cancel)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                        byte[] bytes = BLEDataParse.generateBleData(0x08, null);
                                        sendData(lowMac, bytes);
                                        ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                    }
                                })
                                .show();
                        break;
                }
            } else if (!TextUtils.isEmpty(highMac)) {
                switch (type) {
                    case 1:
                        dialog.dismiss();
                        int intervalTimeInt = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalHigh);
                        new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.recording_interval_setting)
                                .items(R.array.select_intervalTime_items_vgw)
                                .itemsColorRes(R.color.colorPrimary)
                                .alwaysCallSingleChoiceCallback()
                                .itemsCallbackSingleChoice(intervalTimeInt, new ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        if (which < 0) {
                                            ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                            return false;
                                        } else {
                                            byte[] bytes = SendDataUtil.changeIntervalTime(which);
                                            byte[] sendBytes = BLEDataParse.generateBleData(0x04, bytes);
                                            sendData(highMac, sendBytes);
                                        }
                                        return false;
                                    }
                                })
                                .positiveText(R.string.label_sure)
                                .show();
                        break;
                    case 2:
                        dialog.dismiss();
                        new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.action_reading_data)
                                .content(R.string.dialog_reading_data_content_action)
                                .positiveText(R.string.label_sure)
                                .negativeText(R.string.label_cancel)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                        byte[] embryo = BLEDataParse.generateBleData(0x03, new byte[]{0x30});
                                        if (recordDataListHigh != null && recordDataListHigh.size() > 0) {
                                            recordDataListHigh.clear();
                                        }
                                        sendData(highMac, embryo);
                                        readingData = false;
                                    }
                                })
                                .show();
                        break;
                    case 3:
                        dialog.dismiss();
                        new Builder(PGWMainActivityNew.this.mInstance)
                                .title(R.string.action_remote_clean_all)
                                .content(R.string.dialog_clean_all_content_1)
                                .positiveText(R.string.label_sure)
                                .negativeText(R.string.label_cancel)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction which) {
                                        byte[] bytes = BLEDataParse.generateBleData(0x08, null);
                                        sendData(highMac, bytes);
                                        ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                    }
                                })
                                .show();
                        break;
                }
            }
        }
    }

    /**
     * Reloads the fluid and the alarm limits whenever the screen returns, so changes made on the
     * settings screens apply at once. Limits are keyed by the probe of their side and default to
     * off.
     */
    @Override
    public void onResume() {
        super.onResume();
        lastPreferenceFluid = PreferenceUtils.getPrefString(PGWMainActivityNew.this, "preference_last_preferred_fluid", "R12");
        tv_right.setText(lastPreferenceFluid);
        hasBubble = PreferenceUtils.getPrefBoolean(PGWMainActivityNew.this, "preference_last_preferred_fluid_has_bubble", false);
        setLowPressureLow = PreferenceUtils.getPrefBoolean(PGWMainActivityNew.this, lowMac + "_set_low_pressure_low", false);
        setLowPressureHigh = PreferenceUtils.getPrefBoolean(PGWMainActivityNew.this, lowMac + "_set_low_pressure_high", false);
        setHighPressureLow = PreferenceUtils.getPrefBoolean(PGWMainActivityNew.this, highMac + "_set_high_pressure_low", false);
        setHighPressureHigh = PreferenceUtils.getPrefBoolean(PGWMainActivityNew.this, highMac + "_set_high_pressure_high", false);
        // The unit of the alarm limits is read under the low probe's address, or the high probe's
        // when there is no low one. The default code is 1.
        int prefPresUnit = PreferenceUtils.getPrefInt(PGWMainActivityNew.this, (TextUtils.isEmpty(lowMac) ? highMac : lowMac) + "_alarm_pressure_unit", 1);
        alarmPressureUnit = PressureUnitUtil.getPrefPresUnit(prefPresUnit, mInstance);
        lowPressureLow = PreferenceUtils.getPrefFloat(PGWMainActivityNew.this, lowMac + "_low_pressure_low", 0);
        lowPressureHigh = PreferenceUtils.getPrefFloat(PGWMainActivityNew.this, lowMac + "_low_pressure_high", 0);
        highPressureLow = PreferenceUtils.getPrefFloat(PGWMainActivityNew.this, highMac + "_high_pressure_low", 0);
        highPressureHigh = PreferenceUtils.getPrefFloat(PGWMainActivityNew.this, highMac + "_high_pressure_high", 0);
        // Stale alarm text is cleared while no alarm is showing.
        if (!showAlarmDialog) {
            if (alarmDialog.getContentView() != null) {
                alarmDialog.setContent("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both timers and the scheduler so that no task posts to the handler after the
        // screen is gone, and silences any alarm that is still sounding or vibrating.
        if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
            checkerHandle.cancel(true);
        }
        if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
            checkerHandle2.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        stopRing();
        VirateUtil.virateCancle(PGWMainActivityNew.this);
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

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Notifications are enabled as soon as services are found. Without this,
        // onCharacteristicChanged receives no data from the probe.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        new StringBuilder().append("connected and start notify device:").append(device.getAddress());

        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = device;
        mHandler.sendMessageDelayed(message, 200);
    }

    @Override
    public void retrieveConnectedDevices() {
        // If the opening probe is already connected, a delayed DEVICE_CONNECTED starts the trend
        // timer. With no connections at all, a connection to it is requested. If other probes are
        // connected but not this one, nothing happens.
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectAddresses != null && connectAddresses.size() > 0) {
            if (connectAddresses.contains(mac)) {
                Message message = new Message();
                message.what = DEVICE_CONNECTED;
                message.obj = mac;
                mHandler.sendMessageDelayed(message, 1000);
            }
        } else {
            SmartBluetoothManager.connect(mac);
        }
    }
}
