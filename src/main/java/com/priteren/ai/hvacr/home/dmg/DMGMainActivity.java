/*
 * Runs the live screen for one Bluetooth pressure device, identified by the mac passed in the
 * intent. Commands go out through sendData. Frames from that address are posted by
 * onCharacteristicChanged to the main-thread handler and decoded by parseFromBytes, which branches
 * on the frame-kind byte at index 8. Live frames update both dials, the min/avg/max texts, the
 * saturation, superheat and subcooling fields, and the pressure alarm. Reply frames drive a
 * startup chain of reads (time sync, firmware version, alarm limits, unique id, service bits) and
 * the server calls getServiceList and checkVersion. Two scheduled tasks post chart and recording
 * ticks, and two save threads write recorded or device history to the database and report back by
 * handler message. Shared fields such as pressUnit, deviceTypeByte, the current pressures and the
 * service flags link these paths, and 32767 marks a value with no reading.
 */
package com.priteren.ai.hvacr.home.dmg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.cloud.activity.AddDeviceActivity;
import com.priteren.ai.hvacr.cloud.activity.BleServiceListActivity;
import com.priteren.ai.hvacr.cloud.activity.LoginActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.HoldPressReportModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.RefrigerantSyncActivity;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.home.lmg.ExportHoldPressReportAutoActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.BleServiceListResponse;
import com.priteren.ai.hvacr.network.model.DeviceResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.LMGDeviceUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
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

import org.greenrobot.eventbus.ThreadMode;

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
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import org.greenrobot.eventbus.EventBus;
import com.priteren.ai.hvacr.common.model.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.NumberUtil;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.ToastUtil;

/**
 * 功能：DMG设备管理界面
 */
public class DMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Handler message codes handled in handleCallBack. The connection and data callbacks post 201
     * to 204, and the two scheduled tasks post 205 and 206, so every view change made for them
     * happens on the handler's thread.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;

    /**
     * Request codes for startActivityForResult. onActivityResult turns each returned result into a
     * multi-value write: parameter 1050 for hold pressure and 1011 for alarm limits.
     */
    private static final int SET_HOLD_PRESSURE_REQUEST_CODE = 100;
    private static final int SET_ALARM_PRESSURE_REQUEST_CODE = 10;

    /**
     * Results posted back by SaveRecordDataThread and SaveDeviceRecordDataThread.
     * SET_BUTTON_ENABLE only re-enables tv_setting when it is received.
     */
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    private static final int SET_BUTTON_ENABLE = 403;


    /**
     * Identity of the connected device, taken from the launching intent. deviceName changes when
     * the device is renamed in the detail dialog, and mac filters every incoming Bluetooth
     * callback.
     */
    private String deviceName, mac, deviceInfo;
    private int deviceType;
    /**
     * Two device-type bytes placed in every outgoing frame. onCreate fills them from deviceType,
     * and parseFromBytes then overwrites them with bytes 4 and 5 of each received frame, so
     * commands carry the type last heard from the device.
     */
    private byte[] deviceTypeByte = new byte[2];

    /**
     * Units come from live frames. An empty pressUnit means no live frame has arrived yet, which
     * blocks recording and chart entries. refrigerantTypeName holds the name the device reports.
     */
    private String temperUnit, pressUnit, refrigerantTypeName;

    /**
     * Refrigerant used for local table lookups when the device reports no name. It is reloaded
     * from preferences in onCreate and onResume and replaced by setRefrigerant.
     */
    private String lastPreferenceFluid;
    private boolean hasBubble = false;


    private ProgressDialog mProgressDialog;//进度弹窗
    private MaterialDialog alarmDialog, readingDataDialog;//警报弹窗，读取历史数据弹窗
    private Dialog deviceDetailDialog;//设备详情弹窗

    /**
     * 立即存数据
     */
    private float currentLowPressPsi = 32767f;
    /**
     * Latest low-side pressure in the display unit, with its psi counterpart declared just above.
     * The value 32767 means no reading, and the chart and recorder test against it.
     * currentLowTemper is only set by the user through inputTemper.
     */
    private float currentLowPress = 32767f;
    private float currentLowTemper = 32767f;

    /**
     * Running sum and count behind the low-side average. The refresh button clears them, and
     * updatePressureByUnit rescales the sum when the pressure unit changes so later readings add
     * up in the same unit.
     */
    private float sumLowPress = 0;//压力总值
    private int sumLowPressCount = 0;//压力累加次数


    /**
     * High-side counterparts of the low-side values, using the same 32767 marker for no reading.
     */
    private float currentHighPressPsi = 32767f;
    private float currentHighPress = 32767f;
    private float currentHighTemper = 32767f;

    /**
     * Computed values shared with the recorder: vsat and sh from the low side, lsat and sc from
     * the high side. Each is set to 32767 whenever its input has no reading.
     */
    private float vsat = 32767f;//饱和温度
    private float sh = 32767f;//过热度
    private float lsat = 32767f;//饱和温度
    private float sc = 32767f;//过冷度

    private float sumHighPress = 0;//压力总值
    private int sumHighPressCount = 0;//压力累加次数

    /**
     * Database access objects created in onCreate and used from the save threads.
     */
    private BaseDao<DMGRecordDataModel, Integer> dmgRecordDataDao;//数据表
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;//数据表

    //点击停止保存数据
    private boolean recordFlag = false;
    /**
     * Snapshots collected by DEVICE_RECORD_DATA ticks while recordFlag is set.
     * SaveRecordDataThread writes them, and the list is cleared after a successful save or when
     * the user declines to save.
     */
    private List<DMGRecordDataModel> dmgRecordDataList = new ArrayList<>();

    //图表
    private DynamicLineChartManager dynamicLineChartManager1;
    /**
     * Chart helpers for lc_press and lc_temp. Each has a low series first and a high series
     * second, coloured blue and red in that order.
     */
    private DynamicLineChartManager dynamicLineChartManager2;


    /**
     * Tick intervals in seconds, read from preferences. trendPeriod paces chart entries and
     * recordPeriod paces recording snapshots. checkerHandle and checkerHandle2 are the matching
     * scheduled tasks on executorService.
     */
    private long recordPeriod, trendPeriod;
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle, checkerHandle2;

    /**
     * Unique id read from the device through parameter 3. It is null until read, and it is sent to
     * the server for service checks and included, as a CRC, in the 20000 write.
     */
    private String guid = null;

    //判断报警
    private boolean isRing = false;
    /**
     * isRing and isVirating stop sound and vibration from being started twice. showAlarmDialog
     * guards alarm(). lastShowAlarm records when the alarm was last closed, for the 10-second
     * quiet period in makeNotifications.
     */
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    private int notificationId = 0;
    private long lastShowAlarm = 0;

    /**
     * 标记是否已经收到数据
     */
    private boolean haveData = true, readingHistoryData = false;


    /**
     * Records decoded from history pages and accumulated until the last page starts
     * SaveDeviceRecordDataThread. The list is cleared when the read is cancelled or after a
     * successful save.
     */
    private List<DMGRecordDataModel> deviceRecordDataList = new ArrayList<>();


    /**
     * Alarm limits as raw device values. A per-side flag is true only when the master switch is on
     * and its limit is below 0x7FF5, and parseFromBytes compares each live pressure only against
     * the enabled limits.
     */
    private boolean setPressureAlarm;
    private boolean setLowPressureUp, setLowPressureDown, setHighPressureUp, setHighPressureDown;
    private int lowPressureDown, lowPressureUp, highPressureDown, highPressureUp;


    /**
     * Hold-pressure settings mirrored from parameter 1050, passed to HoldPressSettingActivity and
     * written back from its result.
     */
    private int holdPressTime;//保压时间
    private int decayRatio;//衰减比
    private boolean temperCompensation;//温度补偿
    private int targetValue;//目标压力值


    /**
     * Set after the first frame whose record state is 2, so showFullTip appears only once for this
     * screen.
     */
    private boolean showFullFlag = false;
    /**
     * 设备存数状态
     * 在录入
     * 已关闭
     * 已经满了
     */
    private int deviceRecordState = 0;
    /**
     * Logging interval last read from parameter 122. It is used to preselect an item in the
     * interval picker.
     */
    private int deviceRecordInterval = 0;

    /**
     * Paging state. recordCount is the total number of history records the device reports.
     * offsetCount holds either the history page offset or, during a firmware transfer, the byte
     * offset the device asked for.
     */
    private int recordCount = 0;
    private int offsetCount = 0;

    /**
     * Firmware image read back from the downloaded file. Its length is announced to the device,
     * and slices of it are sent on request.
     */
    private byte[] updatePackage = null;//更新包

    /**
     * versionCode is parsed from the device's version reply, and deviceTypeCode is replaced from
     * the same reply; both are sent to the update server. updateFromSet decides whether a finished
     * download asks for confirmation before the transfer starts.
     */
    private int versionCode = 0;
    private int deviceTypeCode = 0xF008;
    private boolean updateFromSet = false;
    /**
     * Posted by the download thread to report progress as a percent, completion with the File, or
     * failure.
     */
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;

    //服务
    private boolean availableRecord = false, availableHoldPress = false, availableVacuum = false,
            paidHoldPress = false, paidRecord = false, paidVacuum = false,
            tryHoldPress = false, tryRecord = false, tryVacuum = false;
    /**
     * Bundle key for received bytes. In the service flags above, available* mirror the bit mask
     * the device reports, while paid* and try* come from the server list; a mismatch between paid*
     * and available* makes getServiceList write a new mask to the device.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Length of one history record as stated in each page header. Records are parsed only when
     * this length is at least MIN_RECORD_LENGTH, the number of bytes the parsed fields of one
     * record span.
     */
    private static int oneDataLength = 23;
    private static final int MIN_RECORD_LENGTH = 23;

    /**
     * History records grouped by non-zero work sub-mode, filled by SaveDeviceRecordDataThread. On
     * SAVE_DATA_SUCCESS, each group of two or more records becomes a HoldPressReportModel in
     * holdPressReportList.
     */
    private Map<Integer, List<DMGRecordDataModel>> holdPressMap = new HashMap<>();
    private List<HoldPressReportModel> holdPressReportList = new ArrayList<>();

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.tv_right)
    public TextView tv_right;

    /**
     * Low-side read-outs. Every view with a _2 suffix is always given the same text as its
     * counterpart, so the two copies stay equal.
     */
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;

    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;

    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;

    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;


    /**
     * Dial gauges. Their scale and tick labels come from setPressureRange, and their needle
     * position from setLowDashboardPercent and setHighDashboardPercent.
     */
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;

    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;


    /**
     * Live pressure and temperature charts, driven through the two DynamicLineChartManager fields.
     */
    @BindView(R.id.lc_press)
    public LineChart lc_press;

    @BindView(R.id.lc_temp)
    public LineChart lc_temp;

    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;

    @BindView(R.id.iv_mode)
    public ImageView iv_mode;

    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;

    @BindView(R.id.tv_low_target)
    public TextView tv_low_target;
    @BindView(R.id.tv_high_target)
    public TextView tv_high_target;
    @BindView(R.id.iv_set_low_target)
    public ImageView iv_set_low_target;

    @BindView(R.id.iv_set_high_target)
    public ImageView iv_set_high_target;

    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;

    @BindView(R.id.iv_low_temp_modify)
    public ImageView iv_low_temp_modify;

    @BindView(R.id.iv_low_temp_modify_2)
    public ImageView iv_low_temp_modify_2;

    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;

    @BindView(R.id.iv_high_temp_modify)
    public ImageView iv_high_temp_modify;

    @BindView(R.id.iv_high_temp_modify_2)
    public ImageView iv_high_temp_modify_2;

    /**
     * These views are looked up inside the settings sheet rather than bound. parseFromBytes
     * updates them only after showDeviceSetting has assigned them.
     */
    private ImageView iv_record_status;
    private TextView tv_record_status, tv_device_sn;

    /**
     * Export results handled in handleCallBack. Both dismiss waitDialog, and success also opens
     * the reports screen on its report tab indices.
     */
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;

    /**
     * Access to the refrigerant tables used by isOutRange, queryCalcTemperatureDatas and
     * setRefrigerant.
     */
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;

    /**
     * Wait dialog shared by the save paths. The code creates a new one each time before a save
     * thread starts.
     */
    private ProgressDialog waitDialog;//等待弹窗

    /**
     * The order of steps matters here. Views are bound before initView wires them, the alarm
     * dialog exists before any frame can arrive, and the intent extras (above all mac and
     * deviceType) are read before the first command is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmg_main);
        ButterKnife.bind(this);

        // Registered so onGetMessage can refresh services after a recharge. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        hasBubble = PreferenceUtils.getPrefBoolean(this, "preference_last_preferred_fluid_has_bubble", false);

        refsDao = new RefsBaseDaoImpl<>(this, RefrigerantModel.class);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        dmgRecordDataDao = new BaseDaoImpl<>(this, DMGRecordDataModel.class);

        // Interval preferences are stored as strings. A non-numeric value would make
        // Long.parseLong throw here.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));


        // The alarm dialog is built once and reused. Its close button writes 0 to parameter 1015.
        // Only when that write is accepted does it clear the master switch and all four side
        // flags, so later frames stop raising alarms.
        alarmDialog = new Builder(this).title(R.string.alarm)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 1015, new byte[]{0, 0});
                        if (sendData(mac, data)) {
                            setPressureAlarm = false;
                            setLowPressureUp = false;
                            setLowPressureDown = false;
                            setHighPressureUp = false;
                            setHighPressureDown = false;
                        }
                        // The close time is stamped even when the write failed. This starts the
                        // 10-second quiet period that makeNotifications checks.
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(DMGMainActivity.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                }).positiveText(R.string.dialog_closed).canceledOnTouchOutside(false).build();

        initView();

        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);

        // Default type bytes, used until the first received frame replaces them in parseFromBytes.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);


        //读取一次参数
        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{0, 5});
        // First command: parameter 121 with {0,5}. Its acknowledgement raises no toast in
        // parseFromBytes. The same write is sent again when a history read finds no records.
        sendData(mac, data);

        // One progress dialog serves both the download (percent of bytes received) and the device
        // transfer (percent of image sent). It cannot be cancelled, so only success, error or the
        // transfer-end frame close it.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

    }

    /**
     * 检测新版本
     */
    private void checkVersion() {
        // Asks the server whether a package exists for deviceTypeCode and versionCode. An HTTP 200
        // reply is taken as a newer version and the user is offered the update; failures and
        // errors are ignored. Accepting calls getUpdatePackageInfo, which requests the package a
        // second time to download it.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        // paramsMap is a shared field, so every request clears and refills it just before sending.
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response resp, String jsonResp) {
                if (resp.code() == 200) {
                    new Builder(mInstance).title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // false means the finished download starts the transfer
                                    // without asking again, because the user has already agreed in
                                    // this dialog.
                                    updateFromSet = false;
                                    getUpdatePackageInfo();
                                }
                            }).negativeText(R.string.label_cancel)
                            .onNegative(new SingleButtonCallback() {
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

            @Override
            public void onRequestBefore() {
            }
        });

    }


    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        // Hides the keyboard using the decor view's window token, so it works whichever field had
        // focus.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),
                    0);
        }
    }

    /**
     * The report list travels as JSON in the hold_press_data preference, not as an intent extra.
     * ExportHoldPressReportAutoActivity opens only after that write. Cancel leaves both the list
     * and the preference as they are.
     */
    private void exportHoldPressReport() {
        new Builder(mInstance).title(R.string.dialog_tip)
                .content(String.format(getString(R.string.current_data_has_hold_press_data), holdPressReportList.size()))
                .positiveText(R.string.label_sure)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String holdPressDataJson = new Gson().toJson(holdPressReportList);
                        PreferenceUtils.setPrefString(mContext, "hold_press_data", holdPressDataJson);
                        IntentUtil.startActivity(mInstance, ExportHoldPressReportAutoActivity.class);
                    }
                })
                .negativeText(R.string.label_cancel)
                .onNegative(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * 检查固件更新包
     */
    private byte[] getUpdatePackage() {
        // Returns the bytes of a fixed file name in the app's external Update folder, or null when
        // that file does not exist.
        String filePath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/xxx.bin";
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        return TransUtil.readFileBytes(filePath);
    }

    /**
     * 获取更新包信息
     * 写入文件
     */
    private void getUpdatePackageInfo() {
        // Downloads the package to Update/<deviceTypeCode>_<versionCode>.bin under the external
        // files folder. The file name is fixed before the request starts, so a later version reply
        // does not move a download in progress.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        String rootPath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File rootFile = new File(rootPath);
        // If the folder cannot be created, opening the output stream fails in the thread below and
        // the catch posts DOWNLOAD_ERROR.
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        File file = new File(rootFile, fileName);
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response resp, String jsonResp) {
                if (resp.code() == 200) {
                    mProgressDialog.show();
                    // The body is streamed on a separate thread because network reads may not run
                    // on the main thread. Only handler messages touch the dialog.
                    new Thread() {
                        public void run() {
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                is = resp.body().byteStream();
                                long total = resp.body().contentLength();
                                fos = new FileOutputStream(file);
                                long sum = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_PROGRESS;
                                    // Percent of contentLength received so far. For example, 512
                                    // of 2048 bytes gives 25.
                                    msg.obj = (int) ((sum * 1.0f / total) * 100);
                                    mHandler.sendMessage(msg);
                                }
                                // Success is posted only after the whole body has been written and
                                // flushed. The message carries the File so DOWNLOAD_SUCCESS can
                                // read it back.
                                fos.flush();
                                Message msg = new Message();
                                msg.obj = file;
                                msg.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(msg);
                            } catch (Exception e) {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_ERROR;
                                mHandler.sendMessage(msg);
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
                    // A reply other than 200 on this second request is reported as already being
                    // the latest version.
                    ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure is reported the same way as a failed download, which also
                // closes the progress dialog.
                Message msg = new Message();
                msg.what = DOWNLOAD_ERROR;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_failed_access_server));
            }
        });
    }

    /**
     * 前往充值服务
     */
    private void goToPayService() {
        // With no saved token, the user is sent to login carrying the device extras. Otherwise
        // checkGuidAdded chooses between the service list and the add-device screen.
        String token = PreferenceUtils.getPrefString(mContext, "token", "");
        if (TextUtils.isEmpty(token)) {
            Map<String, Object> map = new HashMap<>();
            map.put("guid", guid);
            map.put("deviceName", deviceName);
            map.put("payService", true);
            map.put("deviceInfo", deviceInfo);
            IntentUtil.startActivity(mContext, LoginActivity.class, map);
        } else {
            checkGuidAdded();
        }

    }


    /**
     * Wires every clickable view to onClick. It also sets up the chronometer formatter, the
     * ten-thread scheduler used for chart and record ticks, and both chart managers with matching
     * label and colour lists.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_low_unit.setOnClickListener(this);
        tv_high_unit.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_set_low_target.setOnClickListener(this);
        iv_set_high_target.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        iv_mode.setOnClickListener(this);
        // The mode button gets a listener but is hidden.
        iv_mode.setVisibility(View.GONE);

        tv_low_temp.setOnClickListener(this);
        tv_high_temp.setOnClickListener(this);
        tv_low_temp_2.setOnClickListener(this);
        tv_high_temp_2.setOnClickListener(this);

        iv_low_temp_modify.setOnClickListener(this);
        iv_low_temp_modify_2.setOnClickListener(this);
        iv_high_temp_modify.setOnClickListener(this);
        iv_high_temp_modify_2.setOnClickListener(this);

        // Elapsed time is formatted as a UTC clock, so the millisecond difference reads as a
        // duration. For example, 3725000 ms shows 01:02:05. After 24 hours the hour field wraps
        // back to 00. The base is set with System.currentTimeMillis when recording starts, which
        // matches this subtraction.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date d = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(String.valueOf(sdf.format(d)));
            }
        });

        // One scheduler holds both the chart task and the record task. onDestroy shuts it down.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());

        // Label and colour lists are paired by index with the series order, low first and high
        // second, that handleCallBack uses when adding chart entries.
        final List<String> labelList = new ArrayList<>();
        List<String> labelList2 = new ArrayList<>();
        List<Integer> colourList = new ArrayList<>();
        colourList.add(Color.BLUE);
        colourList.add(Color.RED);
        labelList.add(getString(R.string.low_pressure));
        labelList.add(getString(R.string.high_pressure));
        labelList2.add(getString(R.string.low_temperature));
        labelList2.add(getString(R.string.high_temperature));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, labelList, colourList);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, labelList2, colourList);
    }

    /**
     * @param tv 需要输入的温度控件
     */
    private void inputTemper(String tip1, String tip2, TextView tv) {
        // Prefills the dialog with the current text minus its unit symbol, or with 0 when the
        // field shows ---. The tv argument only selects which side to update. Both the main and _2
        // views then get the new value followed by the current temperUnit.
        String temp = tv.getText().toString();
        if (temp.equals("---")) {
            temp = "0";
        } else {
            if (temp.contains("℃")) {
                temp = temp.replaceAll("℃", "");
            } else if (temp.contains("℉")) {
                temp = temp.replaceAll("℉", "");
            }
        }
        new Builder(mInstance).title(tip1)
                .content(tip2)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .inputRange(1, 5)
                .input(temp, null, new InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String inputStr = input.toString().trim();
                        // Empty input changes nothing. Text that fails NumberUtil.isNumeric shows
                        // a toast and returns before the explicit dismiss.
                        if (!TextUtils.isEmpty(inputStr)) {
                            if (!NumberUtil.isNumeric(inputStr)) {
                                ToastUtil.showToast(mInstance, getString(R.string.toast_input_error));
                                return;
                            } else {
                                if (tv.equals(tv_low_temp)) {
                                    // The typed value is taken to be in the current temperUnit and
                                    // is used as-is in the superheat or subcooling calculation on
                                    // the next live frame.
                                    currentLowTemper = Float.parseFloat(inputStr);
                                    tv_low_temp.setText(currentLowTemper + temperUnit);
                                    tv_low_temp_2.setText(currentLowTemper + temperUnit);
                                } else if (tv.equals(tv_high_temp)) {
                                    currentHighTemper = Float.parseFloat(inputStr);
                                    tv_high_temp.setText(currentHighTemper + temperUnit);
                                    tv_high_temp_2.setText(currentHighTemper + temperUnit);
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                }).positiveText(R.string.label_sure).negativeText(R.string.label_cancel)
                .onNegative(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                }).cancelable(false).show();
    }

    /**
     * 判断是否超过表格范围
     *
     * @return false没超过，true超范围
     */
    private boolean isOutRange(float pressure, String presureTableName) {
        // Reads every row with psi >= -10, ordered by psi, and treats the first and last rows as
        // the table's range. For example, rows from -10 to 500 put 520 out of range. Every failure
        // path (empty table name, no table, no rows, SQL error, bad number) returns true, so
        // callers show --- instead of a looked-up value.
        if (TextUtils.isEmpty(presureTableName)) {
            return true;
        }
        try {
            if (!refsDao.isTableExists()) {
                return true;
            }
            // The refrigerant name passed in is used directly as the table name, so each
            // refrigerant is looked up in its own table.
            String sql = "SELECT psi, dew,bubble from " + presureTableName + " where psi >= -10 order by psi";
            List<String[]> results = refsDao.queryRaw(sql).getResults();
            if (results.size() <= 0) {
                return true;
            }
            String lowestPsiStr = results.get(0)[0];
            String highestPsiStr = results.get(results.size() - 1)[0];
            float lowestPsi = Float.parseFloat(lowestPsiStr);
            float highestPsi = Float.parseFloat(highestPsiStr);
            return !(lowestPsi <= pressure && pressure <= highestPsi);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        return true;
    }


    /**
     * Reads the vibration and sound preferences, both on by default. The alarm is raised only if
     * more than 10 seconds have passed since it was last closed, so closing it does not bring it
     * straight back on the next frame.
     */
    private void makeNotifications(String alarmContent) {
        boolean vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean sound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        if (System.currentTimeMillis() - lastShowAlarm > 10 * 1000) {
            alarm(vibrate, sound, alarmContent);
        }
    }

    /**
     * 显示警报弹窗，按设置振动和响铃
     */
    private void alarm(boolean vibrate, boolean sound, String alarmContent) {
        // showAlarmDialog stops repeated frames from showing the dialog again. Vibration and the
        // ring each start only if not already running.
        if (!showAlarmDialog) {
            alarmDialog.setContent(alarmContent);
            alarmDialog.show();
            showAlarmDialog = true;
            if (vibrate && !isVirating) {
                VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
                isVirating = true;
            }
            if (sound && !isRing) {
                playRing();
            }
        }
    }

    /**
     * 播放警报声音
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Loops the raw alarm sound on the ring stream until stopRing. Any setup error is logged and
     * isRing stays false, so the next alarm tries again.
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
            isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止警报声音
     */
    private void stopRing() {
        // isPlaying throws IllegalStateException when the player is in an error or released state;
        // that path releases it and clears isRing. A player that exists but is not playing is left
        // in place.
        if (mMediaPlayer != null) {
            boolean playing;
            try {
                playing = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                playing = false;
                isRing = false;
            }
            if (playing) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                isRing = false;
            }
        }
    }


    /**
     * Fetches the two table rows nearest to psi, ordered by distance, and interpolates linearly
     * between them. It uses dew values, or bubble values when the refrigerant has bubble data and
     * a bubble temperature is asked for. Example: psi 100 with rows (98, 30.0) and (102, 34.0)
     * gives 30.0 + (100 - 98) * 4.0 / 4 = 32.0. The result is rounded to one decimal. It is 0 when
     * the table does not exist, fewer than two rows return, or a value fails to parse.
     */
    private float queryCalcTemperatureDatas(float psi, String presureTableName, boolean hasBubble, boolean isbubblePointTemperature) {
        float tempValueInSelectedTempUnit = 0;
        try {
            if (!refsDao.isTableExists()) {
                return 0;
            }
            String sql = "SELECT psi, dew, bubble from " + presureTableName + " " +
                    "where psi >= -10 order by abs(psi - " + psi + ") asc limit 2 ";
            List<String[]> results = refsDao.queryRaw(sql).getResults();
            if (results.size() <= 0) {
                return 0;
            }

            List<RefsValueModel> dataList = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                String[] cursor = results.get(i);
                // A short row becomes an empty model so the count can still reach two. Its zero
                // fields then feed the interpolation.
                if (cursor.length < 3) {
                    dataList.add(new RefsValueModel());
                    continue;
                }
                String psiStr = cursor[0];
                String dewStr = cursor[1];
                String bubbleStr = cursor[2];
                // The psi column is parsed as an integer. A decimal value throws
                // NumberFormatException, and the method then returns 0.
                int psi1 = Integer.parseInt(psiStr);
                float dew1 = Float.parseFloat(TextUtils.isEmpty(dewStr) ? "0.0" : dewStr);
                float bubble1 = Float.parseFloat(TextUtils.isEmpty(bubbleStr) ? "0.0" : bubbleStr);
                RefsValueModel refsValueModel = new RefsValueModel(psi1, dew1, bubble1);
                dataList.add(refsValueModel);
            }
            if (dataList.size() < 2) {
                return 0;
            }
            RefsValueModel cursor1 = dataList.get(0);
            RefsValueModel cursor2 = dataList.get(1);
            if (cursor1 != null && cursor2 != null) {
                int psi1 = cursor1.getPsi();
                float dew1 = cursor1.getDew();
                int psi2 = cursor2.getPsi();
                float dew2 = cursor2.getDew();
                if (hasBubble && isbubblePointTemperature) {
                    dew1 = cursor1.getBubble();
                    dew2 = cursor2.getBubble();
                }
                // Table temperatures are rounded to two decimals before they are used.
                BigDecimal bigDew1 = BigDecimal.valueOf(dew1).setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal bigDew2 = BigDecimal.valueOf(dew2).setScale(2, BigDecimal.ROUND_HALF_UP);
                dew1 = bigDew1.floatValue();
                dew2 = bigDew2.floatValue();
                // An exact match returns that row's temperature. Equal psi in both rows returns 0,
                // so the slope below never divides by zero.
                if (psi == psi1) {
                    tempValueInSelectedTempUnit = dew1;
                } else if (psi == psi2) {
                    tempValueInSelectedTempUnit = dew2;
                } else if (psi1 == psi2) {
                    tempValueInSelectedTempUnit = 0;
                } else {
                    // The two nearest rows may both lie on one side of psi. In that case the same
                    // formula extrapolates along their slope.
                    float tempValueInSApr = psi;
                    tempValueInSApr -= psi1;
                    float tempUnitDiff = dew2;
                    tempUnitDiff -= dew1;
                    float pressDiff = psi2;
                    pressDiff -= psi1;
                    tempUnitDiff = tempUnitDiff / pressDiff;
                    tempUnitDiff *= tempValueInSApr;
                    tempValueInSelectedTempUnit = dew1 + tempUnitDiff;
                }
            }
        } catch (SQLException e) {
            e.getLocalizedMessage();
        } catch (NumberFormatException nfe) {
            nfe.getLocalizedMessage();
        }
        // Final HALF_UP rounding to one decimal, so for example 32.04 becomes 32.0.
        BigDecimal decimal = new BigDecimal(tempValueInSelectedTempUnit);
        tempValueInSelectedTempUnit = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return tempValueInSelectedTempUnit;
    }


    /**
     * 设置高压仪表盘百分比
     *
     * @param type 压力单位代码 + 1
     */
    private void setHighDashboardPercent(int type) {
        // Needle percent is pressure * 20 / maxNum, and each maxNum is one fifth of a high-dial
        // top set in setPressureRange (160 against 800, 1104 against 5520). The result is
        // therefore the pressure as a share of the dial top. Example: type 4 at 400 gives 400 * 20
        // / 160 = 50. Values above 100 are pinned to 105, and an unlisted type gives 0.
        float maxNum;
        float baseNum;
        switch (type) {
            case 1:
                maxNum = 1104f;
                baseNum = currentHighPress * 20;
                break;
            case 2:
                maxNum = 1.2f;
                baseNum = currentHighPress * 20;
                break;
            case 3:
            case 5:
                maxNum = 12f;
                baseNum = currentHighPress * 20;
                break;
            case 4:
                maxNum = 160f;
                baseNum = currentHighPress * 20;
                break;
            case 6:
                maxNum = 326f;
                baseNum = currentHighPress * 20;
                break;
            default:
                maxNum = 1f;
                baseNum = 0;
        }
        // The int cast truncates, so 49.9 shows as 49.
        int percent = (int) (baseNum / maxNum);
        if (percent <= 100) {
            dbv_high.setPercent(percent);
        } else {
            dbv_high.setPercent(105);
        }
    }

    /**
     * 设置低压仪表盘百分比
     *
     * @param type 压力单位代码 + 1
     */
    private void setLowDashboardPercent(int type) {
        // Same scheme as the high dial, with maxNum equal to one fifth of each low-dial top (100
        // against 500, 690 against 3450). Example: type 4 at 75 gives 75 * 20 / 100 = 15. An
        // unlisted type has a base of 0 and shows 0.
        float maxNum;
        float baseNum;
        switch (type) {
            case 1:
                maxNum = 690f;
                baseNum = currentLowPress * 20;
                break;
            case 2:
                maxNum = 0.8f;
                baseNum = currentLowPress * 20;
                break;
            case 3:
            case 5:
                maxNum = 8f;
                baseNum = currentLowPress * 20;
                break;
            case 4:
                maxNum = 100f;
                baseNum = currentLowPress * 20;
                break;
            case 6:
                maxNum = 204f;
                baseNum = currentLowPress * 20;
                break;
            default:
                maxNum = 690f;
                baseNum = 0;
        }
        int percent = (int) (baseNum / maxNum);
        if (percent <= 100) {
            dbv_low.setPercent(percent);
        } else {
            dbv_low.setPercent(105);
        }
    }


    /**
     * Sets both dial maxima and six evenly spaced tick labels for the current unit, in steps of
     * one fifth of the top. A unit string that matches no case leaves the previous scale in place.
     */
    private void setPressureRange() {
        switch (pressUnit) {
            case "psi":
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "MPa":
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                break;
            case "kg/cm²":
            case "bar":
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "inHg":
                dbv_low.setMaxNum(1020);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});
                dbv_high.setMaxNum(1630);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                break;
            case "cmHg":
                dbv_low.setMaxNum(2600);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});
                dbv_high.setMaxNum(4200);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                break;
        }
    }

    /**
     * Writes the frame to the write characteristic of the primary service on the given device and
     * returns the manager's result. The alarm close button and the rename change local state only
     * when this returns true.
     */
    private boolean sendData(String deviceAddress, byte[] data) {
        return SmartBluetoothManager.write(deviceAddress, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), 1, data);
    }

    /**
     * 修改制冷剂
     */
    private void setRefrigerant() {
        // Looks up the device-reported name in the refrigerant table and sets hasBubble when the
        // stored bubble field is 0. It then shows the name and saves it as the preferred fluid. A
        // query error is rethrown unchecked, and an unknown name leaves hasBubble unchanged.
        try {
            List<RefrigerantModel> queryList = refsDao.query("name", refrigerantTypeName);
            if (queryList != null && queryList.size() > 0) {
                RefrigerantModel findRefs = queryList.get(0);
                // 检查有气泡温度
                int BubblePointTempNum = findRefs.getBubble();
                if (BubblePointTempNum == 0) {
                    hasBubble = true;
                } else {
                    hasBubble = false;
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        tv_right.setText(refrigerantTypeName);
        // 更新preferredFluid
        PreferenceUtils.setPrefString(this, "preference_last_preferred_fluid", refrigerantTypeName);
        // 设置查找压力对应温度的相关数据
        lastPreferenceFluid = refrigerantTypeName;

    }

    /**
     * 展示设备详情弹窗
     */
    private void showDeviceDetail() {
        // Builds a new dialog each time, showing the type, the unique id (when already read), the
        // mac and the name. tv_device_sn is kept in a field so a reply to the id read can fill it
        // in while the dialog is open.
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_dmg, null);
        TextView tv_save = contentView.findViewById(R.id.tv_save);
        ImageView iv_device_logo = contentView.findViewById(R.id.iv_device_logo);
        // The logo is chosen from the numeric deviceType by ScanActivity.setDeviceLogo.
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type = contentView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        TextView tv_device_sn_title = contentView.findViewById(R.id.tv_device_sn_title);
        tv_device_sn = contentView.findViewById(R.id.tv_device_sn);
        tv_device_sn_title.setVisibility(View.VISIBLE);
        tv_device_sn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(guid)) {
            tv_device_sn.setText(guid);
        }
        TextView tv_device_mac = contentView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);
        TextView tv_device_name = contentView.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        EditText et_device_name = contentView.findViewById(R.id.et_device_name);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename rules: the name must be non-empty, contain no emoji, differ from the
                // current name, and be at most 30 by BLEDataParse.getTextLength. An unchanged name
                // produces no message and no write.
                String newName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newName)) {
                    if (!ContainsEmojiEditText.containsEmoji(newName)) {
                        if (!deviceName.equals(newName)) {
                            if (BLEDataParse.getTextLength(newName.trim()) > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                deviceName = newName;
                                byte[] sendName = BLEDataParse.getSendName(deviceName);
                                // deviceName is assigned before this write, so it holds the new
                                // name whatever the result. The name view, the modify_name
                                // preferences, the keyboard and the dialog change only when the
                                // write is accepted.
                                if (sendData(mac, sendName)) {
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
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
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceDetailDialog.dismiss();
            }
        });
        deviceDetailDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The dialog is 90% of the screen width and centred.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }


    /**
     * 展示设置弹窗
     */
    private void showDeviceSetting() {
        // Builds a bottom sheet whose rows either send a command at once, open a follow-up choice
        // dialog, or lead to payment. Badges and labels reflect service availability, trial state
        // and the device record state at the moment the sheet opens. Most rows dismiss the sheet
        // first; the exceptions are noted at each row.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_dmg, null);

        LinearLayout ll_temperature = contentView.findViewById(R.id.ll_temperature_unit);
        //设置温度单位
        ll_temperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The code from TemperatureUnitUtil is decremented by one to give the preselected
                // list position. The chosen position is written to parameter 202, and the new unit
                // appears when the next live frame reports it.
                int tempUnitCode = TemperatureUnitUtil.getTempUnitCode(temperUnit);
                tempUnitCode--;
                new Builder(mInstance).title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items_svg)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(tempUnitCode, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                // A negative position means nothing is selected, so only a toast
                                // is shown.
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 202, new byte[]{0, (byte) position});
                                    sendData(mac, data);
                                }

                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_alarm_setting = contentView.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The current limits and unit go to AlarmSettingActivityNew. Its result returns
                // through onActivityResult under SET_ALARM_PRESSURE_REQUEST_CODE.
                Map<String, Object> map = new HashMap<>();
                map.put("setPressureAlarm", setPressureAlarm);
                map.put("pressUnit", pressUnit);
                map.put("lowPressureDown", lowPressureDown);
                map.put("lowPressureUp", lowPressureUp);
                map.put("highPressureDown", highPressureDown);
                map.put("highPressureUp", highPressureUp);
                IntentUtil.startActivity(mInstance, AlarmSettingActivityNew.class, map, true, SET_ALARM_PRESSURE_REQUEST_CODE);
            }
        });

        LinearLayout ll_record_function = contentView.findViewById(R.id.ll_record_function);
        TextView tv_record_paid = contentView.findViewById(R.id.tv_record_paid);
        ImageView iv_record_function = contentView.findViewById(R.id.iv_record_function);
        // Badge: trial when the server marked the service as a trial, bought otherwise, and
        // buy-now when the device reports the service bit off.
        if (availableRecord) {
            if (tryRecord) {
                tv_record_paid.setText(R.string.on_trial);
            } else {
                tv_record_paid.setText(R.string.bought);
            }
            tv_record_paid.setBackgroundResource(R.drawable.shape_round_gray_small);
            iv_record_function.setVisibility(View.VISIBLE);
        } else {
            tv_record_paid.setText(R.string.buy_now);
            tv_record_paid.setBackgroundResource(R.drawable.shape_round_small_theme);
            iv_record_function.setVisibility(View.INVISIBLE);
        }
        LinearLayout ll_record_function_detail = contentView.findViewById(R.id.ll_record_function_detail);
        // With the service on, the row only expands or collapses its detail and rotates the arrow,
        // keeping the sheet open. Without it, the row closes the sheet and leads to payment.
        ll_record_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (availableRecord) {
                    if (ll_record_function_detail.getVisibility() == View.VISIBLE) {
                        ll_record_function_detail.setVisibility(View.GONE);
                        iv_record_function.animate().rotation(0);
                    } else {
                        ll_record_function_detail.setVisibility(View.VISIBLE);
                        iv_record_function.animate().rotation(180);
                    }
                } else {
                    bottomDialog.dismiss();
                    goToPayService();
                }
            }
        });

        LinearLayout ll_record_status = contentView.findViewById(R.id.ll_record_status);
        iv_record_status = contentView.findViewById(R.id.iv_record_status);
        tv_record_status = contentView.findViewById(R.id.tv_record_status);
        // Record states 0, 1 and 2 choose the icon and label, and any other value shows ---.
        // parseFromBytes repeats the same mapping while the sheet is open.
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
                // The tap offers the action that fits the current state. State 2 only shows the
                // full message. State 1 confirms and writes 0 to parameter 123. State 0 confirms
                // and writes 1.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else if (deviceRecordState == 1) {
                    new Builder(mInstance).title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{0, 0});
                                    sendData(mac, data);
                                }
                            }).negativeText(R.string.label_cancel)
                            .onNegative(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else if (deviceRecordState == 0) {
                    new Builder(mInstance).title(R.string.dialog_tip)
                            .content(R.string.dialog_content_start_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{0, 1});
                                    sendData(mac, data);
                                }
                            }).negativeText(R.string.label_cancel)
                            .onNegative(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });


        //读取存数间隔
        LinearLayout ll_interval_setting = contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Reads one value at parameter 122. The reply, frame kind 0x02, opens the interval
                // picker in parseFromBytes.
                byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 122, 1);
                sendData(mac, data);
            }
        });

        //读取设备数据
        LinearLayout ll_read_device_data = contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The chosen position is sent in the history-read request. Pages then arrive as
                // frame kind 0x06 and are collected in parseFromBytes.
                new Builder(mInstance).title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type_svg)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                byte[] data = ComProtocolUtil.readHistoryData(deviceTypeByte, 1, new byte[]{0, (byte) position});
                                sendData(mac, data);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        //清除设备数据
        LinearLayout ll_clear_device_data = contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is refused while the record state is 1, and the sheet stays open in
                // that case. Otherwise the chosen position is written to parameter 124.
                if (deviceRecordState == 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                } else {
                    bottomDialog.dismiss();
                    Builder dialogBuilder = new Builder(mInstance).title(R.string.action_remote_clean_all)
                            .items(R.array.select_read_type_svg)
                            .itemsColor(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(0, new ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 124, new byte[]{0, (byte) position});
                                    sendData(mac, data);
                                    return false;
                                }
                            }).positiveText(R.string.label_sure);
                    dialogBuilder.show();
                }
            }
        });


        LinearLayout ll_hold_press_function = contentView.findViewById(R.id.ll_hold_press_function);
        TextView tv_hold_press_paid = contentView.findViewById(R.id.tv_hold_press_paid);
        // Same badge rules as the recording row, applied to the hold-pressure flags.
        if (availableHoldPress) {
            if (tryHoldPress) {
                tv_hold_press_paid.setText(R.string.on_trial);
            } else {
                tv_hold_press_paid.setText(R.string.bought);
            }
            tv_hold_press_paid.setBackgroundResource(R.drawable.shape_round_gray_small);
        } else {
            tv_hold_press_paid.setText(R.string.buy_now);
            tv_hold_press_paid.setBackgroundResource(R.drawable.shape_round_small_theme);
        }
        ll_hold_press_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // With the service on, this reads the five values at 1050. The reply opens
                // HoldPressSettingActivity.
                if (availableHoldPress) {
                    byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 1050, 5);
                    sendData(mac, data);
                } else {
                    goToPayService();
                }
            }
        });

        LinearLayout ll_vacuum_function = contentView.findViewById(R.id.ll_vacuum_function);
        TextView tv_vacuum_paid = contentView.findViewById(R.id.tv_vacuum_paid);
        if (availableVacuum) {
            if (tryVacuum) {
                tv_vacuum_paid.setText(R.string.on_trial);
            } else {
                tv_vacuum_paid.setText(R.string.bought);
            }
            tv_vacuum_paid.setBackgroundResource(R.drawable.shape_round_gray_small);
        } else {
            tv_vacuum_paid.setText(R.string.buy_now);
            tv_vacuum_paid.setBackgroundResource(R.drawable.shape_round_small_theme);
        }
        ll_vacuum_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the service is on, the row only shows a toast and the sheet stays open.
                if (availableVacuum) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_operating_equipment));
                } else {
                    bottomDialog.dismiss();
                    goToPayService();
                }
            }
        });

        LinearLayout ll_update = contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // A manual update sets updateFromSet to true, so the finished download asks for
                // confirmation before the transfer starts.
                if (HvacrApplication.getInstance().isNetworkState()) {
                    updateFromSet = true;
                    getUpdatePackageInfo();
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                }
            }
        });

        LinearLayout ll_detail = contentView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The unique id is read again when it is empty or contains a run of twenty zeros.
                // This happens before the dialog opens, so the reply can fill in the serial field.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    //读取唯一ID
                    byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 3, 16);
                    sendData(mac, data);
                }
                showDeviceDetail();
            }
        });

        LinearLayout ll_device_type = contentView.findViewById(R.id.ll_device_type);
        // Hidden row. Its handler writes command 66 through LMGDeviceUtil with the chosen position
        // plus one.
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                String[] deviceTypeStr = {"LMG-10W", "MS-1000S"};
                new Builder(mInstance).title("选择设备类型").items(deviceTypeStr)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(-1, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, "请选择设备类型！");
                                } else {
                                    byte[] data = LMGDeviceUtil.generateBleData(66, deviceTypeByte, new byte[]{(byte) (position + 1)});
                                    sendData(mac, data);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_close_all_service = contentView.findViewById(R.id.ll_close_all_service);
        // Hidden row. It writes parameter 20000 with the guid CRC and a zero service mask, the
        // same frame getServiceList sends when the server lists no services.
        ll_close_all_service.setVisibility(View.GONE);
        ll_close_all_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                //设置guid
                byte[] nameBytes = new byte[32];
                byte[] guidBytes = guid.getBytes();
                System.arraycopy(guidBytes, 0, nameBytes, 0, guidBytes.length);
                byte[] firstBytes = BLEDataParse.getCRC(nameBytes);
                byte[] secondBytes = TransUtil.intToByteArray2New(0);
                byte[] data = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 20000, 2, new byte[]{firstBytes[0], firstBytes[1], secondBytes[0], secondBytes[1]});
                sendData(mac, data);
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The sheet spans the full screen width and sits at the bottom.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }


    /**
     * Runs on the Bluetooth callback thread, so it only posts the device address. handleCallBack
     * acts on it one second later.
     */
    @Override
    public void onConnectionStateChange(final BluetoothDevice device, int state) {
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_DISCONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            Message msg = new Message();
            msg.obj = device.getAddress();
            msg.what = DEVICE_CONNECTED;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Main-thread dispatcher for every message this screen posts. Bluetooth callbacks, the
     * scheduled tasks, the download thread and the save threads all reach the views only through
     * here.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                // On connect, any earlier chart task is cancelled and a new one starts. Every
                // trendPeriod seconds it posts DEVICE_CHART_DATA with a further 2-second delay, so
                // a reconnect never leaves two chart tasks running.
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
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
                break;
            case DEVICE_DISCONNECTED:
                // When the phone's Bluetooth is off, the screen closes whatever address was
                // reported. Otherwise only a disconnect of this device closes it. Both tasks are
                // cancelled first so they stop posting to a finishing activity.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                        checkerHandle.cancel(true);
                    }
                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                        checkerHandle2.cancel(true);
                    }
                    DMGMainActivity.this.finish();
                } else {
                    if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                        ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                        if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                            checkerHandle.cancel(true);
                        }
                        if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                            checkerHandle2.cancel(true);
                        }
                        DMGMainActivity.this.finish();
                    }
                }
                break;
            case DEVICE_SERVICES_DISCOVERED:
                break;
            case DEVICE_RECEIVE_DATA:
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    Bundle data = msg.getData();
                    if (data == null) {
                        break;
                    }
                    // Frames from this device are decoded first. The time-sync step then runs
                    // once, on the first frame after start, because haveData starts true and is
                    // cleared here.
                    parseFromBytes(data.getByteArray(MSG_EXTRA_RECEIVE_DATA));
                    if (haveData) {
                        haveData = false;
                        //自动同步时钟
                        byte[] timeByte = SendDataUtil.getTimeByte();
                        // Writes the phone's time as three values at parameter 21; its
                        // acknowledgement raises no toast. After 200 ms it sends OTA command 1
                        // with an empty body. The reply (frame 0x07, sub-kind 0x02) carries the
                        // firmware version and continues the startup reads.
                        byte[] ysdata = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 21, 3, timeByte);
                        sendData(mac, ysdata);
                        try {
                            Thread.sleep(200);
                            byte[] firstData = ComProtocolUtil.writeOTAData(deviceTypeByte, 1, new byte[]{});
                            sendData(mac, firstData);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case DEVICE_CHART_DATA:
                // Chart entries are added only while this device is connected and a unit is known.
                // The low value goes first and the high second, matching the label order from
                // initView.
                List<String> deviceAddresses = SmartBluetoothManager.getConnectAddresses();
                if (deviceAddresses != null && deviceAddresses.contains(mac) && !TextUtils.isEmpty(pressUnit)) {
                    List<Float> yVals = new ArrayList<>();
                    if (currentLowPress != 32767) {
                        float lowPressure = currentLowPress;
                        // Negative readings are floored by getMinChartPressure. For example, -20
                        // psi is plotted as -14.5.
                        if (lowPressure < 0f) {
                            lowPressure = getMinChartPressure(pressUnit, lowPressure);
                            yVals.add(lowPressure);
                        } else {
                            yVals.add(lowPressure);
                        }
                    } else {
                        // With no reading, the series gets getPressureValueNew(8000, pressUnit)
                        // for this tick.
                        yVals.add(PressureUnitUtil.getPressureValueNew(8000, pressUnit));
                    }

                    if (currentHighPress != 32767) {
                        float highPressure = currentHighPress;
                        if (highPressure < 0f) {
                            highPressure = getMinChartPressure(pressUnit, highPressure);
                            yVals.add(highPressure);
                        } else {
                            yVals.add(highPressure);
                        }
                    } else {
                        yVals.add(PressureUnitUtil.getPressureValueNew(8000, pressUnit));
                    }
                    dynamicLineChartManager1.addEntry(yVals);
                }
                break;
            case DEVICE_RECORD_DATA:
                // Each tick copies the current values into a new record stamped with today's date
                // and time. Values holding 32767 are recorded unchanged.
                if (recordFlag) {
                    DMGRecordDataModel recordDataModel = new DMGRecordDataModel();
                    recordDataModel.setRecordTime(DateUtils.getTodayDate());
                    recordDataModel.setLowPressure(currentLowPress);
                    recordDataModel.setHighPressure(currentHighPress);
                    recordDataModel.setPressureUnit(pressUnit);
                    recordDataModel.setLowTemp(currentLowTemper);
                    recordDataModel.setHighTemp(currentHighTemper);
                    recordDataModel.setTemperUnit(temperUnit);
                    recordDataModel.setVsat(vsat);
                    recordDataModel.setSh(sh);
                    recordDataModel.setLsat(lsat);
                    recordDataModel.setSc(sc);
                    recordDataModel.setRefrigerant(lastPreferenceFluid);
                    dmgRecordDataList.add(recordDataModel);
                }
                break;
            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            case DOWNLOAD_SUCCESS:
                // The download is read back from its file. An empty or unreadable file shows a
                // toast, and no transfer starts.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File updateFile = (File) msg.obj;
                updatePackage = TransUtil.readFileBytes(updateFile.getPath());
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {
                    if (updateFromSet) {
                        new Builder(mInstance).title(R.string.dialog_tip)
                                .content(R.string.dialog_content_update_tip)
                                .positiveText(R.string.label_sure)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        //启动ota
                                        byte[] contentLengthByte = TransUtil.intToFourBytes(updatePackage.length);
                                        byte[] ysdata = ComProtocolUtil.writeOTAData(deviceTypeByte, 3, contentLengthByte);
                                        sendData(mac, ysdata);
                                    }
                                }).negativeText(R.string.label_cancel)
                                .onNegative(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        //启动ota
                        byte[] contentLengthByte = TransUtil.intToFourBytes(updatePackage.length);
                        byte[] ysdata = ComProtocolUtil.writeOTAData(deviceTypeByte, 3, contentLengthByte);
                        sendData(mac, ysdata);
                    }
                }
                break;
            case DOWNLOAD_PROGRESS:
                // Percent already computed by the download thread.
                int process = (int) msg.obj;
                mProgressDialog.setProgress(process);
                break;
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_PDF_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> map = new HashMap<>();
                map.put("selectTopIndex", 1);
                map.put("selectContentIndex", 2);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, map);
                break;
            case SAVE_DATA_SUCCESS:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                // After a history save, each sub-mode group with at least two records becomes a
                // report spanning its first and last record. A report uses the high-side
                // pressures, the last record's decay ratio and the last record's unit. Groups
                // shorter than 5 * 60 by DateUtils.stringToLong are skipped. The stored JSON is
                // cleared first and the map emptied afterwards, so reports are built once per
                // save.
                if (!holdPressMap.isEmpty()) {
                    holdPressReportList.clear();
                    PreferenceUtils.setPrefString(mContext, "hold_press_data", "");
                    for (Integer key : holdPressMap.keySet()) {
                        List<DMGRecordDataModel> value = holdPressMap.get(key);
                        if (value == null || value.size() < 2) {
                            continue;
                        }
                        DMGRecordDataModel firstModel = value.get(0);
                        DMGRecordDataModel lastModel = value.get(value.size() - 1);
                        String startTime = firstModel.getRecordTime();
                        String endTime = lastModel.getRecordTime();
                        try {
                            long startTimeMillis = DateUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm");
                            long endTimeMillis = DateUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm");
                            long duration = endTimeMillis - startTimeMillis;
                            if (duration >= 5 * 60) {
                                HoldPressReportModel model = new HoldPressReportModel();
                                model.setMac(mac);
                                model.setDeviceName(deviceName);
                                model.setDeviceInfo(deviceInfo);
                                model.setStartTime(startTime);
                                model.setStartPress(firstModel.getHighPressure());
                                model.setEndTime(endTime);
                                model.setEndPress(lastModel.getHighPressure());
                                model.setDecayRatio(lastModel.getDecayRatio());
                                model.setHoldDuration(duration);
                                model.setPressUnit(lastModel.getPressureUnit());
                                holdPressReportList.add(model);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // The export dialog is offered only when at least one group qualified.
                    if (holdPressReportList.size() > 0) {
                        exportHoldPressReport();
                    }
                    holdPressMap.clear();
                }
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            case SET_BUTTON_ENABLE:
                tv_setting.setEnabled(true);
                break;
        }
    }

    /**
     * Single click dispatcher for the views wired in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                //切换制冷剂
                Map<String, Object> map = new HashMap<>();
                // RefrigerantSyncActivity receives the device mac and the current type bytes.
                map.put("mac", mac);
                map.put("deviceTypeByte", deviceTypeByte);
                IntentUtil.startActivity(mContext, RefrigerantSyncActivity.class, map);
                break;
            case R.id.tv_low_unit:
            case R.id.tv_high_unit:
                // Both unit labels open the same picker, preselected from the low label's code.
                // The choice is written to parameter 200 and takes effect when a live frame
                // reports the new unit; updatePressureByUnit then converts the statistics.
                int code = PressureUnitUtil.getPresUnitCodeNew(tv_low_unit.getText().toString());
                new Builder(mInstance).title(R.string.change_press_unit)
                        .items(R.array.select_presUnit_items_new)
                        .itemsColor(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(code, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                } else {
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 200, new byte[]{0, (byte) position});
                                    sendData(mac, data);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
                break;
            case R.id.iv_refresh:
                // Reset clears the min, average and max texts and the sums. Min and max are
                // tracked through the view text, so --- restarts them from the next reading.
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
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.tv_screen_shot:
                // The captured screen is passed as a byte array extra to ScreenshotSaveActivity.
                byte[] saveCurrentImage = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", saveCurrentImage);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.tv_chart:
                tv_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.chart);
                break;
            case R.id.tv_dashboard:
                tv_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.dashboard);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Starting requires a known pressure unit. It resets the chronometer base to now
                // and schedules DEVICE_RECORD_DATA every recordPeriod seconds, with the first tick
                // immediately.
                if (!recordFlag) {
                    if (TextUtils.isEmpty(pressUnit)) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_real_time_data_empty));
                    } else {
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
                    }
                } else {
                    // Stopping asks for confirmation, then halts the timer and the record task. If
                    // snapshots exist, it offers to save them on SaveRecordDataThread behind a
                    // wait dialog, or clears them on cancel.
                    new Builder(mInstance).title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    recordFlag = false;
                                    c_duration.stop();
                                    c_duration.setText("00:00:00");
                                    iv_record.setImageResource(R.mipmap.ic_record_start);
                                    tv_record.setText(R.string.start);

                                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                        checkerHandle2.cancel(true);
                                    }
                                    if (dmgRecordDataList.size() > 0) {
                                        new Builder(mInstance).title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        waitDialog = new ProgressDialog(mInstance);
                                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                                        waitDialog.setCancelable(false);
                                                        waitDialog.show();
                                                        new SaveRecordDataThread().start();
                                                    }
                                                }).negativeText(R.string.label_cancel)
                                                .onNegative(new SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dmgRecordDataList.clear();
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            }).negativeText(R.string.label_cancel)
                            .onNegative(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            // All four low-side temperature views open the same input dialog for tv_low_temp. The
            // high-side group below does the same for tv_high_temp.
            case R.id.tv_low_temp:
            case R.id.tv_low_temp_2:
            case R.id.iv_low_temp_modify:
            case R.id.iv_low_temp_modify_2:
                inputTemper(getString(R.string.low_temp), getString(R.string.toast_please_input_low_pressure), tv_low_temp);
                break;
            case R.id.tv_high_temp:
            case R.id.tv_high_temp_2:
            case R.id.iv_high_temp_modify:
            case R.id.iv_high_temp_modify_2:
                inputTemper(getString(R.string.high_temp), getString(R.string.toast_please_input_high_pressure), tv_high_temp);
                break;
        }
    }

    /**
     * Only RESULT_OK results are used. Each stores the returned settings and writes them back to
     * the device in the same field order the device uses when they are read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SET_HOLD_PRESSURE_REQUEST_CODE) {
                decayRatio = data.getIntExtra("decayRatio", 0);
                temperCompensation = data.getBooleanExtra("setTemperCompensation", false);
                holdPressTime = data.getIntExtra("holdPressTime", 0);
                targetValue = data.getIntExtra("targetValue", 0);

                // Ten bytes for five values at 1050: compensation flag (2), decay ratio (2), hold
                // time (4) and target (2).
                byte[] temperCompensationByte = TransUtil.intToByteArray2New(temperCompensation ? 1 : 0);
                byte[] decayRatioByte = TransUtil.intToByteArray2New(decayRatio);
                byte[] holdPressTimeByte = TransUtil.intToFourBytes(holdPressTime);
                byte[] targetValueByte = TransUtil.intToByteArray2New(targetValue);

                byte[] bytes = {temperCompensationByte[0], temperCompensationByte[1], decayRatioByte[0], decayRatioByte[1],
                        holdPressTimeByte[0], holdPressTimeByte[1], holdPressTimeByte[2], holdPressTimeByte[3],
                        targetValueByte[0], targetValueByte[1]};

                byte[] writeData = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 1050, 5, bytes);
                sendData(mac, writeData);

            } else if (requestCode == SET_ALARM_PRESSURE_REQUEST_CODE) {
                setPressureAlarm = data.getBooleanExtra("setPressureAlarm", false);
                lowPressureDown = data.getIntExtra("lowPressureDown", 0);
                lowPressureUp = data.getIntExtra("lowPressureUp", 0);
                highPressureDown = data.getIntExtra("highPressureDown", 0);
                highPressureUp = data.getIntExtra("highPressureUp", 0);

                // Ten bytes for five values at 1011, in the order low up, low down, high up, high
                // down, alarm switch. The acknowledgement triggers a re-read of 1011, which
                // refreshes the four side flags.
                int alarmSwitch = setPressureAlarm ? 1 : 0;
                byte[] lowPressureUpByte = TransUtil.intToByteArray2New(lowPressureUp);
                byte[] lowPressureDownByte = TransUtil.intToByteArray2New(lowPressureDown);
                byte[] highPressureUpByte = TransUtil.intToByteArray2New(highPressureUp);
                byte[] highPressureDownByte = TransUtil.intToByteArray2New(highPressureDown);
                byte[] alarmSwitchByte = TransUtil.intToByteArray2New(alarmSwitch);
                byte[] bytes = {lowPressureUpByte[0], lowPressureUpByte[1], lowPressureDownByte[0], lowPressureDownByte[1], highPressureUpByte[0],
                        highPressureUpByte[1], highPressureDownByte[0], highPressureDownByte[1], alarmSwitchByte[0], alarmSwitchByte[1]};
                byte[] writeData = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 1011, 5, bytes);
                sendData(mac, writeData);
            }
        }
    }

    /**
     * Back first leaves the chart view. From the dashboard, an active recording needs
     * confirmation, and its unsaved snapshots are not saved when the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);

        } else {
            if (recordFlag) {
                new Builder(mInstance).title(R.string.dialog_tip)
                        .content(R.string.dialog_content_back)
                        .positiveText(R.string.label_sure)
                        .onPositive(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                DMGMainActivity.this.finish();
                            }
                        }).negativeText(R.string.label_cancel)
                        .onNegative(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                DMGMainActivity.this.finish();
            }
        }
    }

    /**
     * Called off the main thread. Frames from other addresses are ignored, and the bytes go to the
     * handler in a Bundle so parsing and view updates run in handleCallBack.
     */
    @Override
    public void onCharacteristicChanged(String deviceAddress, byte[] data) {
        if (deviceAddress.equals(mac)) {
            Message msg = new Message();
            msg.what = DEVICE_RECEIVE_DATA;
            msg.obj = deviceAddress;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, data);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Cancels both tick tasks and shuts the scheduler down so nothing is posted after destruction,
     * then stops vibration and sound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        VirateUtil.virateCancle(this);
        stopRing();
    }

    /**
     * A recharge elsewhere in the app refreshes the service list, so the device's service mask can
     * be brought in line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent message) {
        if (message.message.equals("event_bus_recharge_service")) {
            getServiceList();
        }
    }

    @Override
    public void onResume() {
        super.onResume(); // 必须要调用此行代码来实现重写的方法
        //从设置界面获取制冷剂
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        hasBubble = PreferenceUtils.getPrefBoolean(this, "preference_last_preferred_fluid_has_bubble", false);
        tv_right.setText(lastPreferenceFluid);

        // Clears old alarm text when no alarm is showing.
        if (!showAlarmDialog && alarmDialog.getContentView() != null) {
            alarmDialog.setContent("");
        }
    }

    /**
     * Notifications have to be enabled on the notify characteristic before frames can reach
     * onCharacteristicChanged. The posted message needs no action in handleCallBack.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message msg = new Message();
        msg.what = DEVICE_SERVICES_DISCOVERED;
        msg.obj = device;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Decodes one frame. Bytes 4-5 give the device type, and only 0x100 to 0x1FF is handled. Byte
     * 8 gives the frame kind: 0x04 live readings, 0x01 or 0x03 write acknowledgements, 0x02 read
     * replies, 0x06 history pages, 0x07 firmware exchange. Frames under 10 bytes are dropped, and
     * each kind checks its own minimum length before reading fixed offsets.
     */
    public void parseFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 10) {
            return;
        }
        // The type bytes are copied into the shared deviceTypeByte before the range check, so even
        // a frame that is not handled changes the type sent in later commands.
        deviceTypeByte[0] = bytes[4];
        deviceTypeByte[1] = bytes[5];
        int sourceType = TransUtil.bytesToInt(deviceTypeByte);
        //判断设备类型
        if (sourceType >= 0x100 && sourceType <= 0x1FF) {
            //判断帧类型(数据帧，参数帧，结果帧)
            if (bytes[8] == 0x04 && bytes.length > 30) {
                // Live frame layout used below: 9-10 low pressure, 11-12 high pressure, 13-20
                // refrigerant name, 21-22 and 23-24 low and high saturation temperatures in
                // tenths, 26 pressure unit code, 28 temperature unit code, 30 record state.
                byte pressUnitCode = bytes[26];
                byte temperUnitCode = bytes[28];
                int deviceRecordStateInt = TransUtil.byteToInt(bytes[30]);
                deviceRecordState = deviceRecordStateInt;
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
                // The full tip appears only once, because showFullFlag is never set back to false
                // in this class.
                if (deviceRecordState == 2) {
                    if (!showFullFlag) {
                        showFullTip();
                    }
                    showFullFlag = true;
                }


                // This local pressUnit shadows the field. On a unit change the shown statistics
                // are converted before this.pressUnit is replaced, and the first frame only sets
                // the unit and the dial scale.
                String pressUnit = PressureUnitUtil.getPrefPresUnitNew(pressUnitCode, mInstance);
                if (TextUtils.isEmpty(this.pressUnit) || !this.pressUnit.equals(pressUnit)) {
                    if (!TextUtils.isEmpty(this.pressUnit)) {
                        updatePressureByUnit(this.pressUnit, pressUnit);
                    }
                    this.pressUnit = pressUnit;
                    setPressureRange();
                }
                this.tv_low_unit.setText(this.pressUnit);
                this.tv_high_unit.setText(this.pressUnit);

                temperUnit = TemperatureUnitUtil.getTempUnitNew(temperUnitCode, mInstance);
                // When the shown text lacks the current unit symbol, the stored number is shown
                // again with the new symbol. The number itself is not changed.
                String lowTemp = tv_low_temp.getText().toString();
                if (!lowTemp.contains("---") && !lowTemp.contains(temperUnit)) {
                    tv_low_temp.setText(currentLowTemper + temperUnit);
                    tv_low_temp_2.setText(currentLowTemper + temperUnit);
                }
                String highTemp = tv_high_temp.getText().toString();
                if (!highTemp.contains("---") && !highTemp.contains(temperUnit)) {
                    tv_high_temp.setText(currentHighTemper + temperUnit);
                    tv_high_temp_2.setText(currentHighTemper + temperUnit);
                }


                String alarmContent = "";
                //低压
                currentLowPressPsi = TransUtil.bytesToShort(new byte[]{bytes[9], bytes[10]});
                // Raw values of 0x7FF5 or more mean no reading and go to the else branch.
                // Otherwise the value is converted to the display unit and to psi, and the dial
                // percent is set from the display value.
                if (currentLowPressPsi < 0x7FF5) {
                    currentLowPress = PressureUnitUtil.getPressureValueNew(currentLowPressPsi, pressUnit);
                    currentLowPressPsi = PressureUnitUtil.getPressureValueNew(currentLowPressPsi, "psi");
                    setLowDashboardPercent(pressUnitCode + 1);
                    // Negative readings are floored per unit, so for example -16 psi becomes
                    // -14.5.
                    if (currentLowPressPsi < 0) {
                        currentLowPressPsi = getMinChartPressure("psi", currentLowPressPsi);
                        currentLowPress = getMinChartPressure(pressUnit, currentLowPress);
                    }
                    String s_currentLowPress = PressureChangeUnitUtil.getDMGPressureStr(currentLowPress, pressUnit);
                    tv_low_press.setText(s_currentLowPress);
                    tv_low_press_2.setText(s_currentLowPress + pressUnit);
                    // Min and max exist only as view text and are parsed back on each frame. The
                    // average is sum / count, so readings of 100, 110 and 120 give 110.
                    String min_text = tv_low_min.getText().toString();
                    if (min_text.equals("---")) {
                        tv_low_min.setText(s_currentLowPress);
                    } else {
                        float min_value = Float.parseFloat(min_text);
                        if (currentLowPress < min_value) {
                            tv_low_min.setText(s_currentLowPress);
                        }
                    }
                    sumLowPress += currentLowPress;
                    sumLowPressCount++;
                    tv_low_avg.setText(PressureChangeUnitUtil.getDMGPressureStr(sumLowPress / sumLowPressCount, pressUnit));
                    String max_text = tv_low_max.getText().toString();
                    if (max_text.equals("---")) {
                        tv_low_max.setText(s_currentLowPress);
                    } else {
                        float max_value = Float.parseFloat(max_text);
                        if (currentLowPress > max_value) {
                            tv_low_max.setText(s_currentLowPress);
                        }
                    }
                    // Each enabled limit is converted from its device value into the display unit
                    // before the comparison. Either low-side breach sets the same low-pressure
                    // message.
                    if (setLowPressureDown) {
                        float alarmLowPressure = PressureUnitUtil.getPressureValueNew(lowPressureDown, pressUnit);
                        if (currentLowPress < alarmLowPressure) {
                            alarmContent = getString(R.string.alarm_low_press);
                        }
                    }
                    if (setLowPressureUp) {
                        float alarmLowPressure = PressureUnitUtil.getPressureValueNew(lowPressureUp, pressUnit);
                        if (currentLowPress > alarmLowPressure) {
                            alarmContent = getString(R.string.alarm_low_press);
                        }
                    }
                } else {
                    tv_low_press.setText("---");
                    tv_low_press_2.setText("---");
                    dbv_low.setPercent(0);
                    // Both values fall back to 32767, so the chart and the recorder see no
                    // reading.
                    currentLowPress = 32767;
                    currentLowPressPsi = 32767;
                }


                // Saturation temperatures arrive in tenths, so raw 123 gives 12.3. When the unit
                // is ℉, the raw value goes through TemperatureUnitUtil.getFTemperature instead.
                // Superheat is the entered temperature minus this value, rounded to one decimal:
                // 20.0 - 12.3 = 7.7. It stays 32767 until a temperature is entered.
                float lowSaturationTemper = TransUtil.bytesToShort(new byte[]{bytes[21], bytes[22]});
                if (lowSaturationTemper >= 0x7FF5) {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                    vsat = 32767;
                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");
                    sh = 32767;
                } else {
                    vsat = lowSaturationTemper / 10f;

                    if (temperUnit.equals("℉")) {
                        vsat = TemperatureUnitUtil.getFTemperature(lowSaturationTemper);
                    }
                    tv_low_dew_temp.setText(vsat + temperUnit);
                    tv_low_dew_temp_2.setText(vsat + temperUnit);
                    if (currentLowTemper < 32767) {
                        sh = currentLowTemper - vsat;
                        BigDecimal bigDecimal = new BigDecimal(sh);
                        sh = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        tv_low_calc.setText(sh + temperUnit);
                        tv_low_calc_2.setText(sh + temperUnit);
                    } else {
                        tv_low_calc.setText("---");
                        tv_low_calc_2.setText("---");
                        sh = 32767;
                    }


                }


                //高压
                currentHighPressPsi = TransUtil.bytesToShort(new byte[]{bytes[11], bytes[12]});
                // The high side follows the same steps as the low side. High-side messages are
                // added on a new line after any low-side message.
                if (currentHighPressPsi < 0x7FF5) {
                    currentHighPress = PressureUnitUtil.getPressureValueNew(currentHighPressPsi, pressUnit);
                    currentHighPressPsi = PressureUnitUtil.getPressureValueNew(currentHighPressPsi, "psi");
                    setHighDashboardPercent(pressUnitCode + 1);
                    if (currentHighPressPsi < 0) {
                        currentHighPressPsi = getMinChartPressure("psi", currentHighPressPsi);
                        currentHighPress = getMinChartPressure(pressUnit, currentHighPress);
                    }
                    String s_currentHighPress = PressureChangeUnitUtil.getDMGPressureStr(currentHighPress, pressUnit);
                    tv_high_press.setText(s_currentHighPress);
                    tv_high_press_2.setText(s_currentHighPress + pressUnit);
                    String min_text = tv_high_min.getText().toString();
                    if (min_text.equals("---")) {
                        tv_high_min.setText(s_currentHighPress);
                    } else {
                        float min_value = Float.parseFloat(min_text);
                        if (currentHighPress < min_value) {
                            tv_high_min.setText(s_currentHighPress);
                        }
                    }
                    sumHighPress += currentHighPress;
                    sumHighPressCount++;
                    tv_high_avg.setText(PressureChangeUnitUtil.getDMGPressureStr(sumHighPress / sumHighPressCount, pressUnit));
                    String max_text = tv_high_max.getText().toString();
                    if (max_text.equals("---")) {
                        tv_high_max.setText(s_currentHighPress);
                    } else {
                        float max_value = Float.parseFloat(max_text);
                        if (currentHighPress > max_value) {
                            tv_high_max.setText(s_currentHighPress);
                        }
                    }
                    if (setHighPressureDown) {
                        float alarmLowPressure = PressureUnitUtil.getPressureValueNew(highPressureDown, pressUnit);
                        if (currentHighPress < alarmLowPressure) {
                            if (TextUtils.isEmpty(alarmContent)) {
                                alarmContent = getString(R.string.alarm_high_press);
                            } else {
                                alarmContent = alarmContent + "\n" + getString(R.string.alarm_high_press);
                            }
                        }
                    }
                    if (setHighPressureUp) {
                        float alarmLowPressure = PressureUnitUtil.getPressureValueNew(highPressureUp, pressUnit);
                        if (currentHighPress > alarmLowPressure) {
                            if (TextUtils.isEmpty(alarmContent)) {
                                alarmContent = getString(R.string.alarm_high_press);
                            } else {
                                alarmContent = alarmContent + "\n" + getString(R.string.alarm_high_press);
                            }
                        }
                    }
                } else {
                    tv_high_press.setText("---");
                    tv_high_press_2.setText("---");
                    dbv_high.setPercent(0);
                    currentHighPress = 32767;
                    currentHighPressPsi = 32767;
                }

                // Any breach either raises the alarm (subject to the 10-second quiet period) or
                // updates the text of an alarm already open. A frame with no breach closes an open
                // alarm and stamps lastShowAlarm like the close button does, but writes nothing to
                // the device.
                if (!TextUtils.isEmpty(alarmContent)) {
                    //显示警报弹窗
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(alarmContent);
                    } else {
                        alarmDialog.setContent(alarmContent);
                    }
                } else {
                    //取消警报弹窗
                    if (alarmDialog.isShowing()) {
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(mActivity);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }

                }


                // Subcooling is this saturation value minus the entered temperature, rounded to
                // one decimal. For example, 40.0 - 35.5 = 4.5.
                float highSaturationTemper = TransUtil.bytesToShort(new byte[]{bytes[23], bytes[24]});
                if (highSaturationTemper >= 0x7FF5) {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                    lsat = 32767;
                    tv_high_calc.setText("---");
                    tv_high_calc_2.setText("---");
                    sc = 32767;
                } else {
                    lsat = highSaturationTemper / 10f;
                    if (temperUnit.equals("℉")) {
                        lsat = TemperatureUnitUtil.getFTemperature(highSaturationTemper);
                    }
                    tv_high_bubble_temp.setText(lsat + temperUnit);
                    tv_high_bubble_temp_2.setText(lsat + temperUnit);
                    if (currentHighTemper < 32767) {
                        sc = lsat - currentHighTemper;
                        BigDecimal bigDecimal = new BigDecimal(sc);
                        sc = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        tv_high_calc.setText(sc + temperUnit);
                        tv_high_calc_2.setText(sc + temperUnit);
                    } else {
                        tv_high_calc.setText("---");
                        tv_high_calc_2.setText("---");
                        sc = 32767;
                    }
                }


                // A non-empty name from the device goes through setRefrigerant, but only when it
                // differs from the last name seen. An empty name switches to local lookup in the
                // table named by lastPreferenceFluid. The low side then uses dew values and the
                // high side bubble values where the fluid has them, converted from ℃ into
                // temperUnit, and these replace what the device sent.
                String refrigerant = TransUtil.bytesToString(new byte[]{bytes[13], bytes[14], bytes[15], bytes[16], bytes[17], bytes[18], bytes[19], bytes[20]}).trim();
                if (!TextUtils.isEmpty(refrigerant)) {
                    if (TextUtils.isEmpty(refrigerantTypeName)) {
                        refrigerantTypeName = refrigerant;
                        setRefrigerant();
                    } else if (!refrigerant.equals(refrigerantTypeName)) {
                        refrigerantTypeName = refrigerant;
                        setRefrigerant();
                    }
                } else {
                    // A side with no reading still holds 32767, which is above 0x7FF5, so its
                    // saturation field is hidden.
                    if (currentLowPressPsi >= 0x7FF5) {
                        tv_low_dew_temp.setText("---");
                        tv_low_dew_temp_2.setText("---");
                    } else {
                        // Lookups are done in psi, the column the refrigerant tables are keyed and
                        // ordered by.
                        if (isOutRange(currentLowPressPsi, lastPreferenceFluid)) {
                            tv_low_dew_temp.setText("---");
                            tv_low_dew_temp_2.setText("---");
                            tv_low_calc.setText("---");
                            tv_low_calc_2.setText("---");
                            vsat = 32767;
                            sh = 32767;
                        } else {

                            final float tempValueInSApr = queryCalcTemperatureDatas(currentLowPressPsi, lastPreferenceFluid, hasBubble, false);
                            final float tempValueInSApr2 = queryCalcTemperatureDatas(currentLowPressPsi, lastPreferenceFluid, hasBubble, true);

                            String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                            final float value = TempUnitUtil.getTempValue(mInstance, tempValueInSApr, unitC, temperUnit);
                            TempUnitUtil.getTempValue(mInstance, tempValueInSApr2, unitC, temperUnit);
                            tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", value) + temperUnit);
                            tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", value) + temperUnit);
                            // Superheat is the entered temperature minus the looked-up dew value,
                            // rounded to one decimal. It is shown only once a temperature has been
                            // entered.
                            float avg_Low_Sh = currentLowTemper - value;
                            BigDecimal bigDecimal = new BigDecimal(avg_Low_Sh);
                            avg_Low_Sh = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            vsat = value;
                            sh = avg_Low_Sh;
                            if (currentLowTemper >= 32767) {
                                tv_low_calc.setText("---");
                                tv_low_calc_2.setText("---");
                            } else {
                                tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", avg_Low_Sh) + temperUnit);
                                tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", avg_Low_Sh) + temperUnit);
                            }
                        }
                    }
                    if (currentHighPressPsi >= 0x7FF5) {
                        tv_high_bubble_temp.setText("---");
                        tv_high_bubble_temp_2.setText("---");
                    } else {
                        if (isOutRange(currentHighPressPsi, lastPreferenceFluid)) {
                            tv_high_bubble_temp.setText("---");
                            tv_high_bubble_temp_2.setText("---");
                            tv_high_calc.setText("---");
                            tv_high_calc_2.setText("---");
                            lsat = 32767;
                            sc = 32767;
                        } else {
                            // The high side displays the bubble-based value2, and subcooling is
                            // value2 minus the entered temperature.
                            final float tempValueInSApr = queryCalcTemperatureDatas(currentHighPressPsi, lastPreferenceFluid, hasBubble, false);
                            final float tempValueInSApr2 = queryCalcTemperatureDatas(currentHighPressPsi, lastPreferenceFluid, hasBubble, true);
                            String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                            final float value = TempUnitUtil.getTempValue(mInstance, tempValueInSApr, unitC, temperUnit);
                            final float value2 = TempUnitUtil.getTempValue(mInstance, tempValueInSApr2, unitC, temperUnit);
                            tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", value2) + temperUnit);
                            tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", value2) + temperUnit);
                            float avg_High_Sc = value2 - currentHighTemper;
                            BigDecimal bigDecimal = new BigDecimal(avg_High_Sc);
                            avg_High_Sc = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            lsat = value2;
                            sc = avg_High_Sc;
                            if (currentHighTemper >= 32767) {
                                tv_high_calc.setText("---");
                                tv_high_calc_2.setText("---");
                            } else {
                                tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", avg_High_Sc) + temperUnit);
                                tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", avg_High_Sc) + temperUnit);
                            }

                        }
                    }
                }

            } else if ((bytes[8] == 0x01 || bytes[8] == 0x03) && bytes.length > 10) {
                //正确帧
                if (bytes[3] == 0x11) {
                    // An acknowledgement with byte 3 equal to 0x11 counts as success, anything
                    // else as failure. Bytes 9-10 name the parameter written. 121 and 21 raise no
                    // toast. After 20000 the service mask (20001) is read again, and after 1011
                    // the alarm limits are read again.
                    int paramType = TransUtil.bytesToInt(new byte[]{bytes[9], bytes[10]});
                    if (paramType != 121) {
                        if (paramType != 21) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                        }
                        if (paramType == 20000) {
                            byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 20001, 1);
                            sendData(mac, data);
                        } else if (paramType == 1011) {
                            byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 1011, 5);
                            sendData(mac, data);
                        }
                    }

                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
            } else if (bytes[8] == 0x02 && bytes.length > 10) {
                // Read reply: bytes 9-10 name the parameter, and its values start at byte 13.
                int paramType = TransUtil.bytesToInt(new byte[]{bytes[9], bytes[10]});
                if (paramType == 122 && bytes.length > 14) {
                    // The picker is preselected from the device's interval and writes the chosen
                    // interval back to 122 as two bytes.
                    deviceRecordInterval = TransUtil.bytesToInt(new byte[]{bytes[13], bytes[14]});
                    int selectItem = IntervalTimeUtil.getIntervalTimeWhichNew(deviceRecordInterval);
                    new Builder(mInstance).title(R.string.recording_interval_setting)
                            .items(R.array.select_interval_dmg)
                            .itemsColor(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(selectItem, new ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                    if (position < 0) {
                                        ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                    } else {
                                        int timeS = IntervalTimeUtil.getIntervalTimeDataNew(position);
                                        byte[] times = TransUtil.intToByteArray2New(timeS);
                                        byte[] ysdata = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 122, new byte[]{times[0], times[1]});
                                        sendData(mac, ysdata);
                                    }
                                    return false;
                                }
                            }).positiveText(R.string.label_sure).show();
                } else if (paramType == 1050 && bytes.length > 22) {
                    // Layout matches the write in onActivityResult: 13-14 compensation, 15-16
                    // decay ratio (only byte 16 is read), 17-20 hold time, 21-22 target.
                    // currentHighPressPsi is passed along as well.
                    int temperCompensationInt = TransUtil.byteToInt(bytes[14]);
                    if (temperCompensationInt == 1) {
                        temperCompensation = true;
                    } else {
                        temperCompensation = false;
                    }

                    decayRatio = TransUtil.byteToInt(bytes[16]);
                    holdPressTime = TransUtil.bytesToInt(new byte[]{bytes[17], bytes[18], bytes[19], bytes[20]});
                    targetValue = TransUtil.bytesToShort(new byte[]{bytes[21], bytes[22]});
                    Map<String, Object> map = new HashMap<>();
                    map.put("pressUnit", pressUnit);
                    map.put("hasHoldPressure", true);
                    map.put("decayRatio", decayRatio);
                    map.put("setTemperCompensation", temperCompensation);
                    map.put("holdPressTime", holdPressTime);
                    map.put("targetValue", targetValue);
                    map.put("currentHighPressPsi", currentHighPressPsi);
                    IntentUtil.startActivity(mInstance, HoldPressSettingActivity.class, map, true, SET_HOLD_PRESSURE_REQUEST_CODE);
                } else if (paramType == 1011 && bytes.length > 22) {
                    // Limits arrive in the same order they are written. A limit at or above 0x7FF5
                    // stays disabled, and with the switch off all four are disabled.
                    lowPressureUp = TransUtil.bytesToShort(new byte[]{bytes[13], bytes[14]});
                    lowPressureDown = TransUtil.bytesToShort(new byte[]{bytes[15], bytes[16]});
                    highPressureUp = TransUtil.bytesToShort(new byte[]{bytes[17], bytes[18]});
                    highPressureDown = TransUtil.bytesToShort(new byte[]{bytes[19], bytes[20]});
                    int pressAlarm = TransUtil.byteToInt(bytes[22]);
                    if (pressAlarm == 0) {
                        setPressureAlarm = false;
                    } else {
                        setPressureAlarm = true;
                    }
                    if (setPressureAlarm) {
                        if (lowPressureUp >= 0x7FF5) {
                            setLowPressureUp = false;
                        } else {
                            setLowPressureUp = true;
                        }
                        if (lowPressureDown >= 0x7FF5) {
                            setLowPressureDown = false;
                        } else {
                            setLowPressureDown = true;
                        }
                        if (highPressureUp >= 0x7FF5) {
                            setHighPressureUp = false;
                        } else {
                            setHighPressureUp = true;
                        }
                        if (highPressureDown >= 0x7FF5) {
                            setHighPressureDown = false;
                        } else {
                            setHighPressureDown = true;
                        }
                    } else {
                        setLowPressureUp = false;
                        setLowPressureDown = false;
                        setHighPressureUp = false;
                        setHighPressureDown = false;
                    }

                    // Next startup step: read the unique id if it is empty or contains twenty
                    // zeros.
                    if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                        //读取唯一ID
                        byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 3, 16);
                        sendData(mac, data);
                    }
                } else if (paramType == 3 && bytes.length >= 33) {
                    // Twenty id bytes from offset 13, trimmed. The id then drives a read of the
                    // service mask at 20001.
                    byte[] guidByte = new byte[20];
                    System.arraycopy(bytes, 13, guidByte, 0, 20);
                    guid = TransUtil.bytesToString(guidByte).trim();
                    if (tv_device_sn != null) {
                        tv_device_sn.setText(guid);
                    }
                    byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 20001, 1);
                    sendData(mac, data);
                } else if (paramType == 20001 && bytes.length > 14) {
                    // Service bits in byte 14: 0x01 hold pressure, 0x02 vacuum, 0x04 recording.
                    // For example, 0x05 turns on hold pressure and recording. With a network, the
                    // server list is then fetched for comparison.
                    byte b = bytes[14];
                    if ((b & 0x01) == 1) {
                        availableHoldPress = true;
                    } else {
                        availableHoldPress = false;
                    }
                    if ((b & 0x02) == 2) {
                        availableVacuum = true;
                    } else {
                        availableVacuum = false;
                    }
                    if ((b & 0x04) == 4) {
                        availableRecord = true;
                    } else {
                        availableRecord = false;
                    }
                    if (HvacrApplication.getInstance().isNetworkState()) {
                        getServiceList();
                    }

                }
            } else {
                switch (bytes[8]) {
                    case 0x06:
                        // History page header: 10-13 total records, 14-17 offset, 18-19 records in
                        // this page, 20-21 record length. Records start at byte 22, and the last
                        // four bytes are left out.
                        if (bytes[9] == 0x02 && bytes.length >= 26) {
                            byte[] reCount = {bytes[10], bytes[11], bytes[12], bytes[13]};
                            recordCount = TransUtil.bytesToInt(reCount);
                            byte[] offC = {bytes[14], bytes[15], bytes[16], bytes[17]};//偏移条数
                            offsetCount = TransUtil.bytesToInt(offC);
                            byte[] strNums = {bytes[18], bytes[19]};//本包读取条数
                            int num = TransUtil.bytesToInt(strNums);
                            oneDataLength = TransUtil.bytesToInt(new byte[]{bytes[20], bytes[21]});
                            if (recordCount > 0) {
                                if (offsetCount == 0) {
                                    // The progress dialog opens on the page at offset 0.
                                    // Cancelling or dismissing it clears readingHistoryData, which
                                    // stops later pages from being parsed or acknowledged.
                                    if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                                        readingHistoryData = true;
                                        readingDataDialog = new Builder(mInstance).title(R.string.dialog_reading_data_title)
                                                .content(R.string.dialog_reading_data_content)
                                                .progress(false, recordCount, true)
                                                .canceledOnTouchOutside(false)
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        readingHistoryData = false;
                                                        readingDataDialog.dismiss();
                                                        deviceRecordDataList.clear();
                                                    }
                                                }).dismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        readingHistoryData = false;
                                                    }
                                                })
                                                .show();
                                    }
                                }
                                if (readingHistoryData) {
                                    readingDataDialog.setProgress(offsetCount + num);
                                    //解析数据并保存数据
                                    byte[] bytes1 = Arrays.copyOfRange(bytes, 22, bytes.length - 4);
                                    // Walks fixed-size records and stops when fewer than 23 bytes
                                    // remain or the stated length is below 23. For example, 46
                                    // bytes with a length of 23 give two records. Per record: 0-3
                                    // time, 4 mode, 5 sub-mode, 6-7 low and 8-9 high pressure,
                                    // 10-17 refrigerant, 18-19 and 20-21 saturation temperatures,
                                    // 22 decay ratio.
                                    for (int i = 0; oneDataLength >= MIN_RECORD_LENGTH && i + MIN_RECORD_LENGTH <= bytes1.length; i = i + oneDataLength) {
                                        String time = DateUtils.formatDate(TransUtil.bytesToLong(new byte[]{bytes1[i], bytes1[i + 1], bytes1[i + 2], bytes1[i + 3]}), "yyyy-MM-dd HH:mm:ss");
                                        byte lowWorkMode = bytes1[i + 4];
                                        byte lowWorkSubMode = bytes1[i + 5];
                                        float lowPressure = TransUtil.bytesToShort(new byte[]{bytes1[i + 6], bytes1[i + 7]});
                                        // Values of 0x7FF5 and up become 32767; all others are
                                        // tenths, so 1234 gives 123.4. Pressures are stored as psi
                                        // and temperatures as ℃, and SaveDeviceRecordDataThread
                                        // converts them to the display units.
                                        if (lowPressure >= 0x7FF5) {
                                            lowPressure = 32767;
                                        } else {
                                            lowPressure /= 10f;
                                        }
                                        float highPressure = TransUtil.bytesToShort(new byte[]{bytes1[i + 8], bytes1[i + 9]});
                                        if (highPressure >= 0x7FF5) {
                                            highPressure = 32767;
                                        } else {
                                            highPressure /= 10f;
                                        }
                                        String refrigerant = TransUtil.bytesToString(new byte[]{bytes1[i + 10], bytes1[i + 11], bytes1[i + 12], bytes1[i + 13], bytes1[i + 14], bytes1[i + 15], bytes1[i + 16], bytes1[i + 17]}).trim();
                                        float vsateTemperature = TransUtil.bytesToShort(new byte[]{bytes1[i + 18], bytes1[i + 19]});
                                        if (vsateTemperature >= 0x7FF5) {
                                            vsateTemperature = 32767;
                                        } else {
                                            vsateTemperature /= 10f;
                                        }
                                        float lsateTemperature = TransUtil.bytesToShort(new byte[]{bytes1[i + 20], bytes1[i + 21]});
                                        if (lsateTemperature >= 0x7FF5) {
                                            lsateTemperature = 32767;
                                        } else {
                                            lsateTemperature /= 10f;
                                        }
                                        float decayRatioD = TransUtil.byteToInt(bytes1[i + 22]) / 10f;
                                        DMGRecordDataModel recordDataModel = new DMGRecordDataModel();
                                        recordDataModel.setRecordTime(time);
                                        recordDataModel.setLowPressure(lowPressure);
                                        recordDataModel.setHighPressure(highPressure);
                                        recordDataModel.setPressureUnit("psi");
                                        recordDataModel.setTemperUnit("℃");
                                        recordDataModel.setWorkMode(lowWorkMode);
                                        recordDataModel.setWorkSubMode(lowWorkSubMode);
                                        recordDataModel.setVsat(vsateTemperature);
                                        recordDataModel.setLsat(lsateTemperature);
                                        recordDataModel.setRefrigerant(refrigerant);
                                        recordDataModel.setDecayRatio(decayRatioD);
                                        deviceRecordDataList.add(recordDataModel);
                                    }
                                    // The acknowledgement repeats the header's count, offset and
                                    // page size (4 + 4 + 2 bytes) with history command 3, which
                                    // lets the device send the next page.
                                    byte[] recordCountByte = new byte[10];
                                    for (int i = 0; i < reCount.length; i++) {
                                        recordCountByte[i] = reCount[i];
                                    }
                                    for (int i = 0; i < offC.length; i++) {
                                        recordCountByte[i + reCount.length] = offC[i];
                                    }
                                    for (int i = 0; i < strNums.length; i++) {
                                        recordCountByte[i + reCount.length + offC.length] = strNums[i];
                                    }

                                    byte[] data = ComProtocolUtil.readHistoryData(deviceTypeByte, 3, recordCountByte);
                                    sendData(mac, data);
                                }
                                // When offset plus page size reaches the total, reading ends and
                                // the collected records are saved on SaveDeviceRecordDataThread.
                                // holdPressMap is cleared first so it holds only groups from this
                                // read.
                                if (recordCount <= offsetCount + num && readingHistoryData) {

                                    readingHistoryData = false;
                                    readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                                    readingDataDialog.dismiss();
                                    waitDialog = new ProgressDialog(mInstance);
                                    waitDialog.setMessage(getString(R.string.pd_save_data));
                                    waitDialog.show();
                                    holdPressMap.clear();
                                    new SaveDeviceRecordDataThread().start();
                                }
                            } else {
                                // An empty history writes parameter 121 with {0,5} again, the same
                                // write onCreate sends.
                                ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                                byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{0, 5});
                                sendData(mac, data);

                            }
                        }
                        break;
                    case 0x07:
                        if (bytes[9] == 0x02 && bytes.length >= 16) {
                            // Version reply: bytes 10-11 replace deviceTypeCode, and the rest
                            // (minus four trailing bytes) is text split on #. The third part,
                            // minus its first three characters and its dots, becomes versionCode;
                            // for example, abc1.2.3 gives 123. Text that fails these checks stops
                            // here, and the alarm limits are not read.
                            deviceTypeCode = TransUtil.bytesToInt(new byte[]{bytes[10], bytes[11]});
                            byte[] versionByte = Arrays.copyOfRange(bytes, 12, bytes.length - 4);
                            String versionStr = TransUtil.bytesToString(versionByte);
                            if (versionStr.contains("#")) {
                                String[] split = versionStr.split("#");
                                if (split.length < 3 || split[2].length() < 3) {
                                    break;
                                }
                                String outVersionStr = split[2].substring(3);
                                try {
                                    versionCode = Integer.parseInt(outVersionStr.replaceAll("\\.", "").trim());
                                } catch (NumberFormatException e) {
                                    break;
                                }
                                if (HvacrApplication.getInstance().isNetworkState()) {
                                    checkVersion();
                                }
                                // Continues the startup chain by reading the alarm limits.
                                byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 1011, 5);
                                sendData(mac, data);

                            }
                        } else if (bytes[9] == 0x04 && bytes.length >= 16) {
                            // Chunk request: 10-13 byte offset, 14-15 length. The reply repeats
                            // both fields and appends the slice, clamped to the image end. For
                            // example, a 1000-byte image with offset 960 and length 128 sends 40
                            // bytes and shows 100%.
                            byte[] addressByte = {bytes[10], bytes[11], bytes[12], bytes[13]};
                            offsetCount = TransUtil.bytesToInt(addressByte);
                            byte[] lengthByte = {bytes[14], bytes[15]};
                            int singleLength = TransUtil.bytesToInt(lengthByte);
                            // Requests that arrive with no image loaded, or with an offset outside
                            // the image, are ignored.
                            if (updatePackage == null || updatePackage.length == 0
                                    || offsetCount < 0 || offsetCount > updatePackage.length) {
                                break;
                            }
                            // Offset 0 begins a transfer, so the progress dialog is reset and
                            // shown at that point.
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
                            int endCount = (offsetCount + singleLength) > updatePackage.length ? updatePackage.length : (offsetCount + singleLength);
                            byte[] ysSend = Arrays.copyOfRange(updatePackage, offsetCount, endCount);
                            mProgressDialog.setProgress(endCount * 100 / updatePackage.length);
                            byte[] sendData = new byte[ysSend.length + 6];
                            for (int i = 0; i < addressByte.length; i++) {
                                sendData[i] = addressByte[i];
                            }
                            for (int i = 0; i < lengthByte.length; i++) {
                                sendData[i + 4] = lengthByte[i];
                            }
                            for (int i = 0; i < ysSend.length; i++) {
                                sendData[i + 6] = ysSend[i];
                            }
                            byte[] data = ComProtocolUtil.writeOTAData(deviceTypeByte, 5, sendData);
                            sendData(mac, data);
                        } else if (bytes[9] == 0x06) {
                            // End frame: byte 10 equal to 1 means success, and any other value
                            // reports a data error.
                            mProgressDialog.dismiss();
                            if (bytes[10] == 0x01) {
                                ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                            } else {
                                ToastUtil.showToast(mInstance, getString(R.string.ota_data_error));
                            }
                        }

                        break;
                }
            }
        }
    }


    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    /**
     * When the device is already connected, it is handled like a fresh connect. When nothing is
     * connected, it connects to mac. If other devices are connected but not this one, nothing is
     * started.
     */
    @Override
    public void retrieveConnectedDevices() {
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectAddresses != null && connectAddresses.size() > 0) {
            if (connectAddresses.contains(mac)) {
                //获取到已链接的设备
                Message msg = new Message();
                msg.what = DEVICE_CONNECTED;
                msg.obj = mac;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        } else {
            SmartBluetoothManager.connect(mac);
        }
    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScanStoped() {

    }


    /**
     * 根据单位返回最小值
     */
    public static float getMinChartPressure(String pressureUnit, float pressure) {
        // Clamps a pressure to a per-unit lower bound. For example, -20 psi becomes -14.5, and
        // -0.5 bar stays -0.5. An unlisted unit returns 0 whatever the input. It is used both for
        // displayed values and for chart entries.
        switch (pressureUnit) {
            case "bar":
                if (pressure <= -1) {
                    pressure = -1;
                }
                break;
            case "MPa":
                if (pressure <= -0.1) {
                    pressure = -0.1f;
                }
                break;
            case "kPa":
                if (pressure <= -100) {
                    pressure = -100;
                }
                break;
            case "psi":
                if (pressure <= -14.5) {
                    pressure = -14.5f;
                }
                break;
            case "kg/cm²":
                if (pressure <= -1.02) {
                    pressure = -1.02f;
                }
                break;
            case "cmHg":
                if (pressure <= -75f) {
                    pressure = -75f;
                }
                break;
            case "inHg":
                if (pressure <= -30f) {
                    pressure = -30f;
                }
                break;
            default:
                pressure = 0;
                break;
        }
        return pressure;
    }

    /**
     * 换单位
     *
     * @param lastUnit 之前的单位
     * @param unit     之后的单位
     */
    private void updatePressureByUnit(String lastUnit, String unit) {
        // Converts the shown min, max and average, and both running sums, from lastUnit to unit,
        // so statistics carry on across a unit change. Fields showing --- are skipped.
        String lowMin = tv_low_min.getText().toString();
        if (!lowMin.equals("---")) {
            lowMin = tv_low_min.getText().toString();
            float pressValue = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(lowMin), lastUnit, unit);
            tv_low_min.setText(PressureChangeUnitUtil.getDMGPressureStr(pressValue, unit));
        }
        String LowMax = tv_low_max.getText().toString();
        if (!LowMax.equals("---")) {
            LowMax = tv_low_max.getText().toString();
            float pressValue = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(LowMax), lastUnit, unit);
            tv_low_max.setText(PressureChangeUnitUtil.getDMGPressureStr(pressValue, unit));
        }
        String LowAvg = tv_low_avg.getText().toString();
        if (!LowAvg.equals("---")) {
            LowAvg = tv_low_avg.getText().toString();
            float pressValue = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(LowAvg), lastUnit, unit);
            tv_low_avg.setText(PressureChangeUnitUtil.getDMGPressureStr(pressValue, unit));
        }
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, lastUnit, unit);

        String HighMin = tv_high_min.getText().toString();
        if (!HighMin.equals("---")) {
            HighMin = tv_high_min.getText().toString();
            float pressValue = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(HighMin), lastUnit, unit);
            tv_high_min.setText(PressureChangeUnitUtil.getDMGPressureStr(pressValue, unit));
        }

        String HighMax = tv_high_max.getText().toString();
        if (!HighMax.equals("---")) {
            HighMax = tv_high_max.getText().toString();
            float pressValue = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(HighMax), lastUnit, unit);
            tv_high_max.setText(PressureChangeUnitUtil.getDMGPressureStr(pressValue, unit));
        }

        String HighAvg = tv_high_avg.getText().toString();
        if (!HighAvg.equals("---")) {
            HighAvg = tv_high_avg.getText().toString();
            float pressValue = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(HighAvg), lastUnit, unit);
            tv_high_avg.setText(PressureChangeUnitUtil.getDMGPressureStr(pressValue, unit));
        }
        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, lastUnit, unit);
    }


    /**
     * 获得服务
     */
    public void getServiceList() {
        // Fetches the device's services by guid. A service counts as paid when payStatus is 1, its
        // fee is 0, or it is a trial (payStatus -1) with days left; trials also set the try flags.
        // Codes BYJC, LXSJJL and ZKJC map to hold pressure, recording and vacuum.
        paramsMap.clear();
        paramsMap.put("deviceGuid", guid);
        APIAction.getBleServiceList(null, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response resp, String jsonResp) {
                BaseResponse response = JsonUtil.fromJson(jsonResp, BaseResponse.class);
                if (response.getCode() == 0) {
                    BleServiceListResponse bleServiceListResponse = JsonUtil.fromJson(jsonResp, BleServiceListResponse.class);
                    BleServiceListResponse.DataBean data = bleServiceListResponse.getData();
                    List<BleServiceListResponse.DataBean.ServiceListBean> list = data.getServiceList();
                    if (list != null && list.size() > 0) {
                        paidHoldPress = false;
                        paidRecord = false;
                        paidVacuum = false;

                        tryHoldPress = false;
                        tryRecord = false;
                        tryVacuum = false;
                        // Any expired trial sets notify. The expiry dialog then shows once, until
                        // a trial with days left resets the service_experience_expire preference.
                        boolean notify = false;
                        for (BleServiceListResponse.DataBean.ServiceListBean currentService : list) {
                            if (currentService.getPayStatus() == 1 || currentService.getServiceFee() == 0 || (currentService.getPayStatus() == -1 && currentService.getExpiredDays() > 0)) {
                                //已付款
                                String serviceTypeCode = currentService.getServiceTypeCode();
                                if (serviceTypeCode.equals("BYJC")) {
                                    paidHoldPress = true;
                                    if (currentService.getPayStatus() == -1 && currentService.getExpiredDays() > 0) {
                                        tryHoldPress = true;
                                    }
                                }
                                if (serviceTypeCode.equals("LXSJJL")) {
                                    paidRecord = true;
                                    if (currentService.getPayStatus() == -1 && currentService.getExpiredDays() > 0) {
                                        tryRecord = true;
                                    }
                                }
                                if (serviceTypeCode.equals("ZKJC")) {
                                    paidVacuum = true;
                                    if (currentService.getPayStatus() == -1 && currentService.getExpiredDays() > 0) {
                                        tryVacuum = true;
                                    }
                                }
                            }
                            if (currentService.getPayStatus() == -1) {
                                if (currentService.getExpiredDays() < 1) {
                                    notify = true;
                                } else {
                                    PreferenceUtils.setPrefBoolean(mContext, "service_experience_expire", false);
                                }
                            }
                        }
                        if (notify) {
                            if (!PreferenceUtils.getPrefBoolean(mContext, "service_experience_expire", false)) {
                                showExperienceExpireDialog();
                            }
                        }
                        // The device is written only when the server's paid set differs from the
                        // bits it reported. The mask adds 1, 2 and 4, so hold pressure plus
                        // recording gives 5. The frame holds the first two bytes of a CRC over the
                        // guid zero-padded to 32 bytes, followed by the two mask bytes.
                        if (paidHoldPress != availableHoldPress || paidRecord != availableRecord || paidVacuum != availableVacuum) {
                            int result = 0;
                            if (paidHoldPress) {
                                result = result + 0x0001;
                            }
                            if (paidVacuum) {
                                result = result + 0x0002;
                            }
                            if (paidRecord) {
                                result = result + 0x0004;
                            }
                            //设置guid
                            byte[] nameBytes = new byte[32];
                            byte[] guidBytes = guid.getBytes();
                            System.arraycopy(guidBytes, 0, nameBytes, 0, guidBytes.length);
                            byte[] firstBytes = BLEDataParse.getCRC(nameBytes);

                            byte[] resultBytes = TransUtil.intToByteArray2New(result);
                            //同步三个服务
                            byte[] data1 = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 20000, 2, new byte[]{firstBytes[0], firstBytes[1], resultBytes[0], resultBytes[1]});
                            sendData(mac, data1);
                        }

                    } else {
                        // An empty server list turns every service off on the device, but only if
                        // any bit was on.
                        if (availableRecord || availableHoldPress || availableVacuum) {
                            //设置guid
                            byte[] nameBytes = new byte[32];
                            byte[] guidBytes = guid.getBytes();
                            System.arraycopy(guidBytes, 0, nameBytes, 0, guidBytes.length);
                            byte[] firstBytes = BLEDataParse.getCRC(nameBytes);
                            byte[] resultBytes = TransUtil.intToByteArray2New(0);
                            //关闭服务
                            byte[] data1 = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 20000, 2, new byte[]{firstBytes[0], firstBytes[1], resultBytes[0], resultBytes[1]});
                            sendData(mac, data1);
                        }
                    }
                } else {
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A 401 clears the stored token, so the next payment visit goes through login.
                if (code == 401) {
                    PreferenceUtils.setPrefString(mInstance, "token", "");
                }
            }
        });
    }

    /**
     * 检测是否被用户添加
     */
    public void checkGuidAdded() {
        // Asks the server whether the guid is bound to the logged-in account. A bound device opens
        // its service list with the server's device id, an unbound one opens add-device, and a 401
        // leads to login. The loading indicator is removed on every outcome.
        paramsMap.clear();
        paramsMap.put("deviceGuid", guid);
        paramsMap.put("subUid", String.valueOf(0));
        paramsMap.put("deviceType", String.valueOf(0));
        APIAction.checkGuidAdded(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onSuccess(Response resp, String jsonResp) {
                removeLoad();
                BaseResponse baseResponse = JsonUtil.fromJson(jsonResp, BaseResponse.class);
                if (baseResponse.getCode() == 0 && baseResponse.getData() != null) {
                    DeviceResponse deviceResponse = JsonUtil.fromJson(jsonResp, DeviceResponse.class);
                    DeviceResponse.DataBean deviceBean = deviceResponse.getData();
                    //绑定了设备，跳转设备服务界面
                    Map<String, Object> map = new HashMap<>();
                    map.put("guid", guid);
                    map.put("deviceId", deviceBean.getId());
                    map.put("deviceName", deviceName);
                    map.put("payService", true);
                    map.put("deviceInfo", deviceInfo);
                    IntentUtil.startActivity(mContext, BleServiceListActivity.class, map);
                } else {
                    //没有绑定设备
                    Map<String, Object> map = new HashMap<>();
                    map.put("guid", guid);
                    map.put("deviceName", deviceName);
                    map.put("payService", true);
                    IntentUtil.startActivity(mContext, AddDeviceActivity.class, map);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                if (code == 401) {
                    //登录失效，跳转登录界面
                    Map<String, Object> map = new HashMap<>();
                    map.put("guid", guid);
                    map.put("deviceName", deviceName);
                    map.put("payService", true);
                    map.put("deviceInfo", deviceInfo);
                    IntentUtil.startActivity(mContext, LoginActivity.class, map);
                }
            }
        });
    }

    /**
     * The flag is set before the dialog shows, so it appears only once per expiry.
     */
    private void showExperienceExpireDialog() {
        PreferenceUtils.setPrefBoolean(mContext, "service_experience_expire", true);
        new Builder(mContext).title(R.string.dialog_tip)
                .content(R.string.service_experience_expire_tip)
                .positiveText(R.string.label_sure)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Both buttons only close the tip.
     */
    private void showFullTip() {
        new Builder(mInstance).title(R.string.dialog_tip)
                .content(R.string.record_full)
                .positiveText(R.string.label_sure)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).negativeText(R.string.label_cancel)
                .onNegative(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * 保存数据
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Background save of a manual recording. It inserts a RecordInfoModel, reads it back by
         * mac and creation time to get its id, links every snapshot to it, converts snapshots
         * whose units differ from the current ones, and saves all of them in one call. The list
         * must hold at least one snapshot, which the stop dialog checks, because the start and end
         * times come from the first and last entries.
         */
        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(7);
            recordInfoModel.setDeviceTypeStr(deviceInfo);

            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(dmgRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(dmgRecordDataList.get(dmgRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<>();
                map.put("mac", mac);
                map.put("createTime", createTime);
                // The saved row is queried again to obtain its generated id, and the first match
                // is used.
                List<RecordInfoModel> list = recordInfoDao.query(map);
                if (list != null && list.size() > 0) {
                    recordInfoModel = list.get(0);
                }
                for (DMGRecordDataModel recordDataModel : dmgRecordDataList) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    String dataPressUnit = recordDataModel.getPressureUnit();
                    // Snapshots taken before a unit change are converted to the unit now shown.
                    // Values at or above 0x7FFF, the 32767 marker, are kept as they are.
                    if (!dataPressUnit.equals(pressUnit)) {
                        float hp = recordDataModel.getHighPressure();
                        if (hp < 0x7FFF) {
                            hp = PressureChangeUnitUtil.getPressureByChangeUnit(hp, dataPressUnit, pressUnit);
                            hp = PressureChangeUnitUtil.getDMGPressureFloat(hp, pressUnit);
                        }
                        recordDataModel.setHighPressure(hp);
                        float lp = recordDataModel.getLowPressure();
                        if (lp < 0x7FFF) {
                            lp = PressureChangeUnitUtil.getPressureByChangeUnit(lp, dataPressUnit, pressUnit);
                            lp = PressureChangeUnitUtil.getDMGPressureFloat(lp, pressUnit);
                        }
                        recordDataModel.setLowPressure(lp);
                        recordDataModel.setPressureUnit(pressUnit);
                    }
                    String dataTemperUnit = recordDataModel.getTemperUnit();

                    if (!dataTemperUnit.equals(temperUnit)) {
                        float vsat = recordDataModel.getVsat();
                        if (vsat < 0x7FFF) {
                            vsat = TempUnitUtil.getTempValue(mInstance, vsat, dataTemperUnit, temperUnit);
                        }
                        recordDataModel.setVsat(vsat);

                        float lsat = recordDataModel.getLsat();
                        if (lsat < 0x7FFF) {
                            lsat = TempUnitUtil.getTempValue(mInstance, lsat, dataTemperUnit, temperUnit);
                        }
                        recordDataModel.setLsat(lsat);
                        recordDataModel.setTemperUnit(temperUnit);
                    }
                }
                // The list is cleared only on success, so a failed save keeps the snapshots.
                int count = dmgRecordDataDao.save(dmgRecordDataList);
                if (count > 0) {
                    dmgRecordDataList.clear();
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
     * 保存设备存储数据
     */
    public class SaveDeviceRecordDataThread extends Thread {
        /**
         * Background save of history read from the device, with the same header handling as
         * SaveRecordDataThread. Every record is converted from psi and ℃ to the current units.
         * Duplicates are dropped by the model's equals and hashCode, and records with a non-zero
         * sub-mode are grouped into holdPressMap for the report step in SAVE_DATA_SUCCESS.
         */
        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(7);
            recordInfoModel.setDeviceTypeStr(deviceInfo);

            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<>();
                map.put("mac", mac);
                map.put("createTime", createTime);
                List<RecordInfoModel> list = recordInfoDao.query(map);
                if (list != null && list.size() > 0) {
                    recordInfoModel = list.get(0);
                }
                for (DMGRecordDataModel recordDataModel : deviceRecordDataList) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    // Units are stamped before conversion, because device records always arrive in
                    // psi and ℃.
                    recordDataModel.setPressureUnit(pressUnit);
                    recordDataModel.setTemperUnit(temperUnit);
                    float hp = recordDataModel.getHighPressure();
                    if (hp < 0x7FFF) {
                        hp = PressureChangeUnitUtil.getPressureByChangeUnit(hp, "psi", pressUnit);
                        hp = PressureChangeUnitUtil.getDMGPressureFloat(hp, pressUnit);
                    }
                    recordDataModel.setHighPressure(hp);
                    float lp = recordDataModel.getLowPressure();
                    if (lp < 0x7FFF) {
                        lp = PressureChangeUnitUtil.getPressureByChangeUnit(lp, "psi", pressUnit);
                        lp = PressureChangeUnitUtil.getDMGPressureFloat(lp, pressUnit);
                    }
                    recordDataModel.setLowPressure(lp);
                    float vsat = recordDataModel.getVsat();
                    if (vsat < 0x7FFF) {
                        vsat = TempUnitUtil.getTempValue(mInstance, vsat, "℃", temperUnit);
                    }
                    recordDataModel.setVsat(vsat);

                    float lsat = recordDataModel.getLsat();
                    if (lsat < 0x7FFF) {
                        lsat = TempUnitUtil.getTempValue(mInstance, lsat, "℃", temperUnit);
                    }
                    recordDataModel.setLsat(lsat);
                }
                List<DMGRecordDataModel> noRepeatData = new ArrayList<>();
                // HashSet.add returns false for a record equal to one already kept, so only the
                // first copy is saved and grouped.
                Set<DMGRecordDataModel> models = new HashSet<>();
                for (DMGRecordDataModel recordDataModel : deviceRecordDataList) {
                    if (models.add(recordDataModel)) {//记录是否有重复项
                        noRepeatData.add(recordDataModel);
                        int workSubMode = recordDataModel.getWorkSubMode();
                        if (workSubMode != 0) {
                            if (holdPressMap.containsKey(workSubMode)) {
                                List<DMGRecordDataModel> dataList = holdPressMap.get(workSubMode);
                                dataList.add(recordDataModel);
                            } else {
                                List<DMGRecordDataModel> dataList = new ArrayList<>();
                                dataList.add(recordDataModel);
                                holdPressMap.put(workSubMode, dataList);
                            }
                        }
                    }
                }
                // Only the deduplicated records are saved. The collected list is cleared on
                // success so the next read starts empty.
                int count = dmgRecordDataDao.save(noRepeatData);
                if (count > 0) {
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
