/*
 * Runs a live gauge screen for up to two Bluetooth pressure probes, a low side and a high side:
 * dashboards, min/max/average, trend charts, saturation temperatures from refrigerant tables,
 * superheat, subcooling and threshold alarms. onCharacteristicChanged parses each notification
 * with BLEDataParse and posts a Message to mHandler whose code depends on whether the sender
 * matches lowMac or highMac. handleCallBack passes that message to setLowDevice, setHighDevice or
 * setUnknownDevice, which update the shared current* fields and the views. Scheduled chart and
 * record ticks read those same fields, and worker threads save samples and report back with SAVE_*
 * messages.
 */
package com.priteren.ai.hvacr.home.pgw;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.github.mikephil.charting.charts.LineChart;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import android.widget.ListView;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.jobs.activity.JobsListActivity;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.ai.hvacr.widget.ClearableEditText;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import android.os.Message;
import java.util.concurrent.TimeUnit;
import android.app.Activity;
import android.content.Intent;
import androidx.annotation.Nullable;
import com.priteren.ai.hvacr.home.AddDeviceScanActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import butterknife.ButterKnife;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.utils.DateUtils;
import com.smart.ble.util.TransUtil;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

/**
 * Implements the scan, connection, service-discovery and data listeners. The scan methods are
 * empty. The other three turn each event into a Message for mHandler, so device events reach the
 * views only through handleCallBack.
 */
public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener,
        OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    /**
     * Request codes for the add-device screen. onClick passes the literals 101 and 100 rather than
     * these names, so both places must change together or onActivityResult will no longer
     * recognise the result.
     */
    private static final int ADD_HIGH_DEVICE_REQUEST_CODE = 101;
    private static final int ADD_LOW_DEVICE_REQUEST_CODE = 100;
    /**
     * Message codes handled by handleCallBack. A Message whose what stays at 0, as
     * onCharacteristicChanged can leave it, matches none of them and falls to the default branch,
     * which does nothing.
     */
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_RECEIVE_DATA_HIGH = 2042;
    private static final int DEVICE_RECEIVE_DATA_LOW = 2041;
    /**
     * Chosen when neither lowMac nor highMac is set yet. setUnknownDevice then assigns the side by
     * model, and after that the same probe's readings use the low or high code.
     */
    private static final int DEVICE_RECEIVE_DATA_UNKNOWN = 204;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    /**
     * Log-readout codes. The SHOW_DIALOG ones carry the first batch of a readout and open the
     * progress dialog; the GET_DEVICE_DATA ones carry each later batch. onCharacteristicChanged
     * chooses between them by whether that side's record list is still empty.
     */
    private static final int MESSAGE_GET_DEVICE_DATA_HIGH = 211;
    private static final int MESSAGE_GET_DEVICE_DATA_LOW = 209;
    private static final int MESSAGE_SHOW_DIALOG_HIGH = 210;
    private static final int MESSAGE_SHOW_DIALOG_LOW = 208;
    /**
     * SAVE_DATA_* report saving the samples collected while recording on screen;
     * SAVE_DEVICE_DATA_* report saving records read back from a probe's log. SAVE_DATA_SUCCESS_LOW
     * can start the high-side save instead of finishing; every other result closes waitDialog.
     */
    private static final int SAVE_DATA_FAILED_HIGH = 404;
    private static final int SAVE_DATA_FAILED_LOW = 402;
    private static final int SAVE_DATA_SUCCESS_HIGH = 403;
    private static final int SAVE_DATA_SUCCESS_LOW = 401;
    private static final int SAVE_DEVICE_DATA_FAILED_HIGH = 408;
    private static final int SAVE_DEVICE_DATA_FAILED_LOW = 406;
    private static final int SAVE_DEVICE_DATA_SUCCESS_HIGH = 407;
    private static final int SAVE_DEVICE_DATA_SUCCESS_LOW = 405;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    // 高压侧压力单位
    private String pressUnitHigh;
    // 低压侧压力单位
    private String pressUnitLow;
    // 高压侧压力单位
    private int pressUnitIntHigh;
    // 低压侧压力单位
    private int pressUnitIntLow;
    /**
     * Unit the alarm thresholds are stored in, looked up in onResume from an integer preference.
     * Each reading converts the threshold into its own side's unit before comparing, so a
     * threshold keeps its meaning when the display unit changes.
     */
    private String alarmPressureUnit;
    // 高压侧温度单位
    private String temperUnitHigh;
    // 低压侧温度单位
    private String temperUnitLow;
    // 高压侧温度单位
    private int temperUnitIntHigh;
    // 低压侧温度单位
    private int temperUnitIntLow;
    @BindView(R.id.tv_detail)
    public TextView tv_detail;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    // 时间趋势绘图间隔
    private long trendPeriod;
    /**
     * Seconds between DEVICE_RECORD_DATA ticks while recording, parsed with Long.parseLong in
     * onCreate. A value of 0 or less makes scheduleAtFixedRate throw IllegalArgumentException when
     * recording starts.
     */
    private long recordPeriod;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    /**
     * Ten-thread scheduler created in initView for the chart and record ticks. onDestroy shuts it
     * down and sets it to null, and the null checks elsewhere rely on that.
     */
    private ScheduledExecutorService executorService;
    /**
     * Periodic chart tick, scheduled when the screen's own device connects. Any earlier tick is
     * cancelled first, so repeated connect messages never leave two ticks running.
     */
    private ScheduledFuture<?> checkerHandle;
    /**
     * Periodic record tick. It is scheduled when recording starts and cancelled when recording
     * stops, when the last probe disconnects, or in onDestroy.
     */
    private ScheduledFuture<?> checkerHandle2;
    // 时间记录器(显示记录时间间隔)
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    /**
     * Low-side gauge. setPressureRange* sets its scale labels and setLowDashboardPercent sets its
     * needle position, from 0 up to 105 percent.
     */
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    // 是否有气泡(默认无气泡)
    private boolean hasBubble = false;
    // 是否收藏(默认收藏)
    private boolean favorite = true;
    // 当前低压侧压力值
    private float currentLowPress = 65535.0F;
    // 当前低压侧温度值
    private float currentLowTemper = 9999.0F;
    // 当前低压侧压力值总数
    private float sumLowPress = 0;
    // 当前低压侧压力值总数
    private int sumLowPressCount = 0;
    // 当前高压侧压力值
    private float currentHighPress = 65535.0F;
    // 当前高压侧温度值
    private float currentHighTemper = 9999.0F;
    // 当前的冷媒
    private RefrigerantModel selectRefrigerantModel;
    /**
     * Backing list of commonAdapter. queryData clears and refills this same list object rather
     * than replacing it, which is what lets notifyDataSetChanged show the new rows.
     */
    private List<RefrigerantModel> refList;
    /**
     * DAO for the refrigerant list. It also runs raw SQL against per-refrigerant tables, each
     * named after its refrigerant.
     */
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    /**
     * Created by showRefrigerant. queryData and updateFavoriteData call notifyDataSetChanged on
     * it, so they can only run once that dialog has been opened.
     */
    private CommonAdapter<RefrigerantModel> commonAdapter;
    /**
     * Name of the selected refrigerant, defaulting to R12. isOutRange and
     * queryCalcTemperatureDatas splice it into SQL as a table name. Unless it names a table with
     * rows, isOutRange reports every reading as out of range and no saturation value appears.
     */
    private String lastPreferenceFluid;
    /**
     * Colour string of the selected refrigerant, default #FFFFFF. showRefrigerant passes it to
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
     */
    private String color;
    // 饱和蒸汽
    private float vsat = 32767.0F;
    // 过热度
    private float sh = 32767.0F;
    // 饱和液体温度
    private float lsat = 32767.0F;
    // 过冷度
    private float sc = 32767.0F;
    // 高压侧当前压力值总数
    private float sumHighPress = 0;
    // 高压侧当前压力值总数
    private int sumHighPressCount = 0;
    // 当前是否记录
    private boolean recordFlag = false;
    // 低压侧积分数据列表
    private List<PGWRecordDataModel> pgwRecordDataListLow = new ArrayList<>();
    // 高压侧积分数据列表
    private List<PGWRecordDataModel> pgwRecordDataListHigh = new ArrayList<>();
    @BindView(R.id.fl_dashboard_low)
    public FrameLayout fl_dashboard_low;
    @BindView(R.id.fl_dashboard_high)
    public FrameLayout fl_dashboard_high;
    private String guid = null;
    // 是否发出铃声
    private boolean isRing = false;
    // 是否震动
    private boolean isVirating = false;
    // 是否显示报警弹窗
    private boolean showAlarmDialog = false;
    // 当前的状态栏消息id
    private int notificationId = 0;
    // 当前弹窗的时间
    private long lastShowAlarm = 0;
    /**
     * Stores sample rows. Each sample carries the id of a RecordInfoModel header saved just before
     * it.
     */
    private BaseDao<PGWRecordDataModel, Integer> pgwRecordDataDao;
    /**
     * Stores one header row per save, looked up again by mac and createTime. upDateDeviceName also
     * rewrites the device name in these rows.
     */
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    /**
     * One-shot flags. The first reading from each side saves that probe's row through saveDevice
     * and clears the flag, so later readings skip the database lookup.
     */
    private boolean haveDataLow = true;
    private boolean haveDataHigh = true;
    /**
     * Records read back from the low probe's log, filled batch by batch in handleCallBack.
     * SaveDeviceRecordDataThreadLow reads this list directly. It is cleared before a new readout
     * starts and when a readout is cancelled.
     */
    private List<BleRecordDataModelDto> recordDataListLow = new ArrayList<>();
    private List<BleRecordDataModelDto> recordDataListHigh = new ArrayList<>();
    // 设备是否正在读取记录数据
    private boolean readingData = false;
    // 记录间隔(数字)
    private int deviceRecordIntervalLow = 0;
    /**
     * Interval codes last reported by each probe in reply type 52. IntervalTimeUtil turns them
     * into the preselected row of the interval picker; both start at 0 before any report.
     */
    private int deviceRecordIntervalHigh = 0;

    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;
    @BindView(R.id.iv_refresh_single)
    public ImageView iv_refresh_single;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    // 显示压力趋势图
    @BindView(R.id.lc_press)
    public LineChart lc_press;
    // 显示温度趋势图
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    /**
     * Pressure chart manager. It is replaced with a fresh one after lc_press.clear() whenever a
     * side changes pressure unit or a probe is added, so points in different units are never drawn
     * together.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;
    /**
     * Series labels. Index 0 is the low side and index 1 the high side, the same order in which
     * DEVICE_CHART_DATA adds values and in which colors holds blue then red.
     */
    private List<String> names1 = new ArrayList<>();
    private List<String> names2 = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    // 设备详情弹窗
    private Dialog deviceDetailDialog;
    // 连接上的设备的名称
    private String highDeviceName;
    private String lowDeviceName;
    /**
     * Name that came with the intent for the device at mac. A side adopts it only when its own
     * name is still empty and its address equals mac.
     */
    private String deviceName;
    /**
     * Model strings such as PT-800 or PGW-500, from DeviceInfoUtil or the add-device result. Many
     * branches call equals on them directly to pick PT or PGW behaviour.
     */
    private String highDeviceInfo;
    private String lowDeviceInfo;
    /**
     * Model string of the latest reading handled by setUnknownDevice, before the sender has a
     * side. Its 0x34 reply uses it to decide which side's interval to store.
     */
    private String deviceInfo;
    /**
     * Raw model code of the most recent reading from either side. The device-log save threads pass
     * it to PressureUnitUtil.getPresUnit for every stored record.
     */
    private int deviceType;
    // 连接上设备的mac地址
    private String highMac;
    /**
     * Low probe address; null or empty means there is no low probe. It is set from the lock
     * preferences, by setUnknownDevice or by the add-device result, and set to an empty string
     * when that probe disconnects.
     */
    private String lowMac;
    private BaseDao<BlueToothModel, Integer> deviceDao;
    /**
     * Progress dialog of a log readout, created when the first batch arrives. Later batches check
     * isCancelled on it before adding anything.
     */
    private MaterialDialog readingDataDialog;
    /**
     * Built once in onCreate and reused for every alarm. Its close button starts the ten-second
     * quiet period that makeNotifications checks.
     */
    private MaterialDialog alarmDialog;
    /**
     * Shown while samples or log records are being saved. The matching SAVE_* message, or
     * DEVICE_CHANGE_MODE_DATA, dismisses it.
     */
    private ProgressDialog waitDialog;

    /**
     * Looping alarm sound. playRing creates it, and stopRing releases it and sets it back to null.
     */
    private MediaPlayer mMediaPlayer;
    @BindView(R.id.ll_min_max_avg_value)
    public LinearLayout ll_min_max_avg_value;
    @BindView(R.id.ll_min_max_avg_low)
    public LinearLayout ll_min_max_avg_low;
    @BindView(R.id.ll_min_max_avg_high)
    public LinearLayout ll_min_max_avg_high;
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;
    @BindView(R.id.iv_full_half)
    public ImageView iv_full_half;
    @BindView(R.id.ll_chart_low)
    public LinearLayout ll_chart_low;
    @BindView(R.id.ll_chart_high)
    public LinearLayout ll_chart_high;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.ll_temper_detail_low)
    public LinearLayout ll_temper_detail_low;
    @BindView(R.id.ll_temper_detail_high)
    public LinearLayout ll_temper_detail_high;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    /**
     * Found only when showDeviceDetail builds its dialog, so it refers to the most recently built
     * detail view.
     */
    private TextView tv_device_guid_low;
    private TextView tv_device_guid_high;
    @BindView(R.id.iv_lock)
    public ImageView iv_lock;
    @BindView(R.id.iv_add_low)
    public ImageView iv_add_low;
    @BindView(R.id.iv_add_high)
    public ImageView iv_add_high;
    // 当前是否锁定
    private boolean lock = false;
    /**
     * Address this screen was opened for, taken from the intent. It is the prefix of the lock
     * preference keys, and its connection gates the chart ticks.
     */
    private String mac;
    /**
     * Low-side alarm limits in alarmPressureUnit, loaded in onResume. Each one is used only when
     * its matching set* flag is true.
     */
    private float lowPressureLow;
    private float lowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;
    /**
     * Whether each of the four alarm limits is enabled. All four default to false when the
     * preference is missing.
     */
    private boolean setLowPressureLow;
    private boolean setHighPressureLow;
    private boolean setLowPressureHigh;
    private boolean setHighPressureHigh;
    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;
    @BindView(R.id.iv_low_temp_modify)
    public ImageView iv_low_temp_modify;
    @BindView(R.id.iv_low_temp_modify_2)
    public ImageView iv_low_temp_modify_2;
    @BindView(R.id.iv_high_temp_modify)
    public ImageView iv_high_temp_modify;
    @BindView(R.id.iv_high_temp_modify_2)
    public ImageView iv_high_temp_modify_2;
    @BindView(R.id.iv_set_low_target)
    public ImageView iv_set_low_target;
    @BindView(R.id.iv_set_high_target)
    public ImageView iv_set_high_target;
    @BindView(R.id.tv_low_target)
    public TextView tv_low_target;
    @BindView(R.id.tv_high_target)
    public TextView tv_high_target;

    /**
     * Hides the soft keyboard for the window's decor view. The rename handlers call it before
     * closing the dialog so the keyboard does not stay open.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果打开的话，则强制关闭
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Called from onCreate after ButterKnife.bind, because every line here uses the bound views.
     * It registers this activity as the click handler for each view onClick switches on, starts
     * the scheduler and builds both chart managers.
     */
    private void initView() {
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
        // Replaces the chronometer's own text on each tick with the time elapsed since its base.
        // The record button sets the base from System.currentTimeMillis, so elapsed time here is
        // measured against that same clock.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                // Formatting the elapsed milliseconds as a UTC time shows them as a plain duration
                // with no time-zone offset: 3,725,000 ms becomes 01:02:05. Past 24 hours the HH
                // field wraps back to 00.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String hms = formatter.format(date);
                c_duration.setText(hms);
            }
        });
        // Ten core threads. Only the chart tick and the record tick are scheduled on it here.
        executorService = new ScheduledThreadPoolExecutor(10,
                Executors.defaultThreadFactory());

        // Blue goes with index 0 (low side) and red with index 1 (high side) in both charts.
        colors.add(Color.BLUE);
        colors.add(Color.RED);
        names1.add(getString(R.string.low_pressure));
        names1.add(getString(R.string.high_pressure));
        names2.add(getString(R.string.low_temperature));
        names2.add(getString(R.string.high_temperature));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, names1, colors);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, names2, colors);
        // Keeps temperature axis labels from stepping in less than 0.1.
        lc_temp.getAxisLeft().setGranularity(0.1f);
    }

    /**
     * Used when the lock preference marks this screen's device as the high side. Its saved partner
     * becomes the low side, but only if that partner is connected right now. The lock then shows
     * closed, the half/full toggle is hidden and the partner's stored name is loaded. Otherwise
     * nothing changes and lowMac stays unset.
     */
    private void getHighLockView() {
        List<String> address = SmartBluetoothManager.getConnectAddresses();
        // The key is the address followed by _lock_mac. Its value is the partner address written
        // by the lock button in onClick, or empty after unlocking.
        String lowLockAddress = PreferenceUtils.getPrefString(mInstance, highMac + "_lock_mac", "");
        if (!TextUtils.isEmpty(lowLockAddress)) {
            if (address != null && address.contains(lowLockAddress)) {
                // 已连接
                lowMac = lowLockAddress;
                lock = true;
                iv_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.ic_lock_close);
                iv_full_half.setVisibility(View.GONE);
                try {
                    List<BlueToothModel> devices = deviceDao.query("mac", lowMac);
                    if (devices != null && devices.size() > 0) {
                        lowDeviceName = devices.get(0).getName();
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Mirror of getHighLockView for a device locked as the low side. The connected partner found
     * under lowMac's key becomes the high side and its stored name is loaded.
     */
    private void getLowLockView() {
        List<String> address = SmartBluetoothManager.getConnectAddresses();
        String lowLockAddress = PreferenceUtils.getPrefString(mInstance, lowMac + "_lock_mac", "");
        if (!TextUtils.isEmpty(lowLockAddress)) {
            if (address != null && address.contains(lowLockAddress)) {
                // 已连接
                highMac = lowLockAddress;
                lock = true;
                iv_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.ic_lock_close);
                iv_full_half.setVisibility(View.GONE);
                try {
                    List<BlueToothModel> devices = deviceDao.query("mac", highMac);
                    if (devices != null && devices.size() > 0) {
                        highDeviceName = devices.get(0).getName();
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Lets the user type a line temperature for a PGW probe, which sends no temperature of its
     * own. The prefilled text is the current label with its ℃ or ℉ sign removed, and "---" becomes
     * 0. Any other unit text would stay in the prefill.
     */
    private void inputTemper(String title, String hint, final TextView textView) {
        String value = textView.getText().toString();
        if (value.equals("---")) {
            value = "0";
        } else if (value.contains("℃")) {
            value = value.replaceAll("℃", "");
        } else if (value.contains("℉")) {
            value = value.replaceAll("℉", "");
        }
        new MaterialDialog.Builder(mInstance).title(title)
                .content(hint)
                .inputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .inputRange(1, 5)
                .input(value, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String value = input.toString().trim();
                        if (!TextUtils.isEmpty(value)) {
                            // A lone sign or decimal point passes the signed-number input type but
                            // cannot be parsed as a float, so the callback returns before dismiss().
                            if (value.equals("+") || value.equals("-") || !value.matches(".*\\d.*")) {
                                ToastUtil.showToast(mInstance, getString(R.string.toast_input_error));
                                return;
                            }
                            // The side is chosen by which label was passed in. The typed value is
                            // stored as-is, in that side's current unit, and the next reading from
                            // that side uses it for superheat or subcooling.
                            if (textView.equals(tv_low_temp)) {
                                currentLowTemper = Float.parseFloat(value);
                                tv_low_temp.setText(currentLowTemper + temperUnitLow);
                                tv_low_temp_2.setText(currentLowTemper + temperUnitLow);
                            } else if (textView.equals(tv_high_temp)) {
                                currentHighTemper = Float.parseFloat(value);
                                tv_high_temp.setText(currentHighTemper + temperUnitHigh);
                                tv_high_temp_2.setText(currentHighTemper + temperUnitHigh);
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .positiveText(R.string.label_sure)
                .negativeText(R.string.label_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        dialog.cancel();
                    }
                })
                .cancelable(false)
                .show();
    }

    // 压力是否超出冷媒表的范围(无表或无数据时视为超出)
    private boolean isOutRange(float sys, String unit, String unitTemp) {
        // Returns false only when the refrigerant table exists, has rows with psi of -10 or more,
        // and the reading converted to psi lies between the first and last of those rows
        // inclusive. An empty unitTemp, a missing table, no rows, an SQLException or an unparsable
        // psi value all give true.
        if (TextUtils.isEmpty(unitTemp)) {
            return true;
        }
        try {
            if (refsDao.isTableExists()) {
                // 当前的压力
                float psi = PressureChangeUnitUtil.getPressureByChangeUnit(sys, unit, "psi");
                // Rows are sorted by psi, so the first row holds the smallest value and the last
                // the largest. With rows from -10 to 500 psi, a reading that converts to 120 psi
                // is in range and returns false; one that converts to 600 psi returns true.
                String sql = "SELECT psi, dew,bubble from " + unitTemp + " where psi >= -10 order by psi";
                List<String[]> results = refsDao.queryRaw(sql).getResults();
                if (results.size() > 0) {
                    float low = Float.parseFloat(results.get(0)[0]);
                    float high = Float.parseFloat(results.get(results.size() - 1)[0]);
                    if (low <= psi && psi <= high) {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.getLocalizedMessage();
        }
        return true;
    }

    // 进行弹窗报警
    @SuppressLint("NewApi")
    private void makeNotifications(String msg) {
        // Both preferences default to true when unset. A call within ten seconds of the user
        // closing the last alarm raises nothing.
        boolean vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean ring = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        long current = System.currentTimeMillis();
        // Example: the user closes the alarm at 100,000 ms. A reading at 105,000 ms gives a gap of
        // 5,000, which is not over 10,000, so nothing happens; a reading at 110,001 ms raises the
        // alarm again. Until an alarm has been closed, lastShowAlarm is 0 and the gap check
        // passes.
        boolean isShowAlarm = (current - lastShowAlarm) > (1000 * 10) ? true : false;
        if (isShowAlarm) {
            // 有消息提示
            alarm(vibrate, ring, msg);
        }
    }

    // 铃声和震动的报警
    private void alarm(boolean vibrate, boolean ring, String msg) {
        // 更新标志
        if (!showAlarmDialog) {
            // showAlarmDialog stays true until the close button resets it, so repeated
            // out-of-range readings change nothing while the dialog is up. Vibration and sound are
            // each started at most once per alarm.
            alarmDialog.setContent(msg);
            alarmDialog.show();
            showAlarmDialog = true;
            if (vibrate && !isVirating) {
                long[] pattern = {1000, 1000, 1000, 1000};   // 停止 开启 停止 开启
                VirateUtil.vibrate(this, pattern, 2);
                isVirating = true;
            }
            if (ring && !isRing) {
                playRing();
            }
        }
    }

    /**
     * Loads the app's raw beep resource through an android.resource URI and loops it on the ring
     * stream until stopRing is called. isRing is set only after start succeeds, so if anything
     * throws, the next alarm tries again.
     */
    private void playRing() {
        try {
            Uri alertSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, alertSound);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
// 高压压力高压报警值

	/**
	 * 计算温度
	 */
	private float queryCalcTemperatureDatas(float pressure, int pressUnitInt, String refsName, boolean isHasBubble,
			boolean isHigh) {
		// Returns a saturation temperature for the pressure by linear interpolation between the
		// two table rows whose psi is nearest, after clamping the pressure into the table's psi
		// range. The result is rounded to one decimal. A missing table, no matching rows, or a
		// parse or SQL error leaves it at 0. Callers run isOutRange first, so the table is known
		// to have rows here.
		float tempTemper = 0;
		try {
			if (!refsDao.isTableExists()) {
				return tempTemper;
			}
			// Converts the reading from its unit code into unit code 48 before comparing it with
			// the table's psi column.
			float pressCurrent = PressureChangeUnitUtil.getPressureByChangeUnit(pressure, pressUnitInt, 48);
			// 获取选中制冷剂表的参考psi最小值psiMin
			String sql = "SELECT psi from " + refsName + " where psi >= -10 order by psi";
			List<String[]> refsPsiList = refsDao.queryRaw(sql).getResults();
			float psiMin = Float.parseFloat(refsPsiList.get(0)[0]);
			float psiMax = Float.parseFloat(refsPsiList.get(refsPsiList.size() - 1)[0]);
			float queryPsi;
			// Clamping means a reading below the table's first psi uses the first row and one
			// above the last uses the last row, instead of extrapolating outside the table.
			if (pressCurrent < psiMin) {
				queryPsi = psiMin;
			} else if (pressCurrent > psiMax) {
				queryPsi = psiMax;
			} else {
				queryPsi = pressCurrent;
			}
			float psiBefore = 0.0f;
			float psiAfter = 0.0f;

			float dewBefore = 0.0f;
			float dewAfter = 0.0f;

			// Picks the two rows closest to the query in absolute psi distance. They usually lie
			// on either side of it, but at the table's ends both can lie on one side, and the
			// formula below then extends the straight line through them.
			String sql2 = "SELECT psi, dew, bubble from " + refsName + " where psi >= -10"
					+ " order by abs(psi - " + queryPsi + ") asc limit 2 ";
			List<String[]> refsDatasList = refsDao.queryRaw(sql2).getResults();
			if (refsDatasList.size() <= 0) {
				return tempTemper;
			}

			List<RefsValueModel> result = new ArrayList<>();
			for (int i = 0; i < refsDatasList.size(); i++) {
				String[] refsData = refsDatasList.get(i);
				// A row with fewer than three columns becomes an empty RefsValueModel so the
				// positions of the other rows stay aligned.
				if (refsData.length < 3) {
					result.add(new RefsValueModel());
					continue;
				}

				String psiString = refsData[0];
				String dewString = refsData[1];
				String bubbleString = refsData[2];

				// Psi text must parse as a whole number. Any other text throws
				// NumberFormatException, which is caught at the end and leaves the result at 0.
				int psi = Integer.parseInt(psiString);

				// An empty dew or bubble cell is read as 0.0.
				if (TextUtils.isEmpty(dewString)) {
					dewString = "0.0";
				}
				float temperDew = Float.parseFloat(dewString);

				if (TextUtils.isEmpty(bubbleString)) {
					bubbleString = "0.0";
				}
				float temperBubble = Float.parseFloat(bubbleString);

				result.add(new RefsValueModel(psi, temperDew, temperBubble));
			}

			if (result.size() >= 2) {
				RefsValueModel resultBefore = result.get(0);
				RefsValueModel resultAfter = result.get(1);

				if (resultBefore != null && resultAfter != null) {
					psiBefore = resultBefore.getPsi();
					dewBefore = resultBefore.getDew();

					psiAfter = resultAfter.getPsi();
					dewAfter = resultAfter.getDew();

					// The bubble column is used only for the high side, and only when the selected
					// refrigerant set hasBubble. Every other case uses the dew column.
					if (isHasBubble && isHigh) {// 高压
						dewBefore = resultBefore.getBubble();
						dewAfter = resultAfter.getBubble();
					}

					// Both table temperatures are rounded half-up to two decimals before
					// interpolation.
					BigDecimal bdBefore = BigDecimal.valueOf(dewBefore).setScale(2, BigDecimal.ROUND_HALF_UP);
					dewBefore = bdBefore.floatValue();

					BigDecimal bdAfter = BigDecimal.valueOf(dewAfter).setScale(2, BigDecimal.ROUND_HALF_UP);
					dewAfter = bdAfter.floatValue();

					// An exact psi match returns that row's value. Otherwise, with rows (100 psi,
					// 10.00) and (102 psi, 11.00) and a query of 101, the result is 10 + (1 / 2) ×
					// 1 = 10.5. If both rows have the same psi and neither matches, the result
					// stays 0.
					if (queryPsi == psiBefore) {
						tempTemper = dewBefore;
					} else if (queryPsi == psiAfter) {
						tempTemper = dewAfter;
					} else if (psiBefore != psiAfter) {
						tempTemper = dewBefore + (dewAfter - dewBefore) / (psiAfter - psiBefore) * (queryPsi - psiBefore);
					}
				}
			}

		} catch (SQLException e) {
			e.getLocalizedMessage();
		} catch (NumberFormatException e) {
			e.getLocalizedMessage();
		}
		// new BigDecimal(float) takes the exact binary value, which is then rounded half-up to one
		// decimal, so 10.25 becomes 10.3.
		BigDecimal bd = new BigDecimal(tempTemper);
		return bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 查询制表
	 */
	private void queryData(final ListView listView, String matchStr) {

		// Always filters on isshow = 0, and adds favorite = 1 while the favourites tab is active.
		// Results are sorted by name. If matchStr is not empty, a row is kept only when its name
		// contains matchStr, ignoring case and surrounding spaces.
		Map<String, Object> map = new HashMap<>();

		try {
			map.put("isshow", "0");

			if (favorite) {
				map.put("favorite", "1");
			}

			List<RefrigerantModel> result = refsDao.query(map);
			// refList is cleared before the null check, so a null or empty result leaves the list
			// empty.
			refList.clear();

			if (result != null && result.size() > 0) {
				Collections.sort(result, new Comparator<RefrigerantModel>() {
					@Override
					public int compare(RefrigerantModel o1, RefrigerantModel o2) {
						return o1.getName().compareTo(o2.getName());
					}
				});

				if (!TextUtils.isEmpty(matchStr)) {
					for (RefrigerantModel entity : result) {
						if (entity.getName().toUpperCase().contains(matchStr.toUpperCase().trim())) {
							refList.add(entity);
						}
					}
				} else {
					refList.addAll(result);
				}
				new StringBuilder().append("result size :").append(result.size());
			}

			commonAdapter.notifyDataSetChanged();

			// After refilling, scrolls to the remembered refrigerant unless none has been chosen
			// yet. The position is searched in the filtered list and stays -1 if the name is not
			// there.
			if (!TextUtils.isEmpty(lastPreferenceFluid)
					&& !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
				int position = -1;
				for (int i = 0; i < refList.size(); i++) {
					RefrigerantModel bean = refList.get(i);
					if (bean.getName().equals(lastPreferenceFluid)) {
						position = i;
						break;
					}
				}
				listView.setSelection(position);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存设备
	 */
	private void saveDevice(String mac, String deviceName, String deviceInfo) {
		// Inserts a row for the address only if none exists. An existing row is left untouched, so
		// a changed name or model is never written here; names change only through
		// upDateDeviceName.
		BlueToothModel deviceBean = new BlueToothModel();
		try {
			List<BlueToothModel> entities = deviceDao.query("mac", mac);
			if (entities == null || entities.size() == 0) {
				deviceBean.setMac(mac);
				deviceBean.setName(deviceName);
				deviceBean.setDeviceInfo(deviceInfo);

				int saveRows = deviceDao.save(deviceBean);
				new StringBuilder().append("saveRows count:").append(saveRows);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			e.getLocalizedMessage();
		}
	}

	/**
	 * 发送数据
	 */
	private void sendData(String mac, byte[] value) {
		// Writes the command only when the address is in SmartBluetoothManager's connected list;
		// otherwise it shows a connect-failed toast. A null command to a connected address is
		// silently skipped. On a failed write it also closes the log-readout dialog, because the
		// batch that dialog waits for will not come.
		boolean connected = false;
		List<String> connectedAddresses = new ArrayList<>();
		connectedAddresses = SmartBluetoothManager.getConnectAddresses();
		if (connectedAddresses != null && connectedAddresses.contains(mac)) {
			connected = true;
		}

		if (!connected) {
			ToastUtil.showToast(mInstance, getString(R.string.connect_failed));
		} else {
			if (value == null) {
				return;
			}

			// Every command goes to the primary service's write characteristic. Replies arrive
			// through the notify characteristic enabled in onServicesDiscovered.
			String serviceUUID = MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString();
			String writeCharacteristicUUID = MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString();
			boolean sendResult = SmartBluetoothManager.write(mac, serviceUUID, writeCharacteristicUUID, value);
			if (!sendResult) {
				String warning = getString(R.string.toast_send_failed);
				ToastUtil.showToast(mInstance, warning);

				if (readingDataDialog != null && readingDataDialog.isShowing()) {
					readingDataDialog.dismiss();
				}

				new StringBuilder().append("mac ->").append(mac).append("\n").append("value -> ")
						.append(FormatUtil.getFormatString(value));
			}
		}
	}

	/**
	 * 高压
	 */
	private void setHighDashboardPercent(int finalUnit) {
		// pressure × 20 / divisor is the reading as a percentage of five times the divisor. With
		// divisor 160, the needle reaches 100 at 800, and 480 gives 60. An unknown unit code
		// leaves the percentage at 0.
		int percent = 0;
		// 各压力单位对应的量程
		switch (finalUnit) {
		case 48:
			percent = (int) (((currentHighPress * 20) / 160.0f));
			break;
		case 49:
			percent = (int) (((currentHighPress * 20) / 326.0f));
			break;
		case 50:
		case 52:
			percent = (int) (((currentHighPress * 20) / 12.0f));
			break;
		case 51:
			percent = (int) (((currentHighPress * 20) / 840.0f));
			break;
		case 53:
			percent = (int) (((currentHighPress * 20) / 1104.0f));
			break;
		case 54:
			percent = (int) (((currentHighPress * 20) / 1.2));
			break;
		default:
			break;
		}
		// Anything over 100 is drawn at 105, so the needle sits just past full scale. The
		// over-limit value 65535 lands here too: 65535 × 20 / 160 = 8191, which is shown as 105.
		// Negative readings pass through as negative percentages.
		if (percent <= 100) {
			dbv_high.setPercent(percent);
		} else {
			dbv_high.setPercent(105);
		}
	}

	/**
	 * 处理设备信息
	 */
	private void setHighDevice(BlueToothDataModel dataModel) {

		// Handles readings already known to come from the high probe. Type 51 carries pressure,
		// unit and temperature and drives the whole high column; type 52 carries only the logging
		// interval.
		int atType = dataModel.getmAtType();
		if (atType == 51) {
			deviceType = dataModel.getmDevinfo();
			highDeviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);

			iv_add_high.setVisibility(View.GONE);

			highMac = dataModel.getMac();
			currentHighPress = dataModel.getPressure();

			pressUnitIntHigh = dataModel.getmPressureUnit();
			String unit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntHigh, mInstance);
			// On a unit change, the old min, max, average and running sum are converted into the
			// new unit before it is adopted. The gauge scales are then reset and the pressure
			// chart is cleared, because its points are in the old unit. On the first reading the
			// unit is empty, so nothing is converted.
			if (TextUtils.isEmpty(pressUnitHigh) || !pressUnitHigh.equals(unit)) {
				if (!TextUtils.isEmpty(pressUnitHigh)) {
					updatePressureByUnitHigh(pressUnitHigh, unit);
				}
				pressUnitHigh = unit;

				setPressureRangeHigh();

				lc_press.clear();
				dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, names1, colors);
			}
			tv_high_unit.setText(pressUnitHigh);
			currentHighPress = dataModel.getPressure();
			// A value of 65535 or more marks an over-limit reading. The label shows -OL- and min,
			// max and average skip it.
			if (currentHighPress < 65535.0f) {
				String pGWPressureStr = PressureChangeUnitUtil.getPGWPressureStr(currentHighPress, pressUnitHigh);
				tv_high_press.setText(pGWPressureStr);
				tv_high_press_2.setText(pGWPressureStr + pressUnitHigh);

				// Min and max are kept only as label text and parsed back each time. "---" means
				// unset, as after a refresh or disconnect, so the first valid reading fills it.
				if (tv_high_min.getText().toString().equals("---")) {
					tv_high_min.setText(pGWPressureStr);
				} else {
					String minPre = tv_high_min.getText().toString();
					if (currentHighPress < Float.parseFloat(minPre)) {
						tv_high_min.setText(pGWPressureStr);
					}
				}
				// Running average over every valid reading since the last refresh: readings 100,
				// 110 and 120 give a sum of 330 over 3, which is 110.
				sumHighPress += currentHighPress;
				sumHighPressCount++;
				float avg = sumHighPress / sumHighPressCount;
				String strAvg = PressureChangeUnitUtil.getPGWPressureStr(avg, pressUnitHigh);
				tv_high_avg.setText(strAvg);

				if (tv_high_max.getText().toString().equals("---")) {
					tv_high_max.setText(pGWPressureStr);
				} else {
					String maxPre = tv_high_max.getText().toString();
					if (currentHighPress > Float.parseFloat(maxPre)) {
						tv_high_max.setText(pGWPressureStr);
					}
				}

				// The threshold is converted from alarmPressureUnit into the high side's current
				// unit before comparing. An alarm is requested only while the dialog is not
				// showing, and makeNotifications adds the ten-second quiet period.
				if (setHighPressureLow) {
					float lowPre = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, alarmPressureUnit,
							pressUnitHigh);
					if (currentHighPress != 65535.0f && currentHighPress < lowPre) {
						if (alarmDialog != null && !alarmDialog.isShowing()) {
							String message = getString(R.string.alarm_high_press);
							makeNotifications(message);
						}
					}
				}
			} else {
				tv_high_press.setText("-OL-");
				tv_high_press_2.setText("-OL-");
			}
			setHighDashboardPercent(pressUnitIntHigh);
			// The upper-limit check sits outside the valid-reading branch. Its != 65535 test keeps
			// the over-limit value from raising this alarm.
			if (setHighPressureHigh) {
				float higthPre = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, alarmPressureUnit,
						pressUnitHigh);
				if (currentHighPress != 65535.0f && currentHighPress > higthPre) {
					if (alarmDialog != null && !alarmDialog.isShowing()) {
						String message = getString(R.string.alarm_high_press);
						makeNotifications(message);
					}
				}
			}

			// Only PT models report temperature. For PGW models the edit icons stay visible so the
			// user can enter a line temperature through inputTemper.
			if (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500")) {
				temperUnitIntHigh = dataModel.getmTemperUnit();
				temperUnitHigh = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntHigh, mInstance);
				currentHighTemper = dataModel.getTemperature();
				// Values of 9999 or more, or -9999 or less, mean the probe gave no temperature,
				// and the label shows ---. A value of 9999 or more also suppresses the subcooling
				// figure below.
				if (currentHighTemper > -9999.0F && currentHighTemper < 9999.0F) {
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

			if (currentHighPress >= 65535.0F) {
				tv_high_bubble_temp.setText("---");
				tv_high_bubble_temp_2.setText("---");
			} else {
				if (isOutRange(currentHighPress, pressUnitHigh, lastPreferenceFluid)) {
					tv_high_bubble_temp.setText("---");
					tv_high_bubble_temp_2.setText("---");
					tv_high_calc.setText("---");
					tv_high_calc_2.setText("---");
					lsat = 32767f;
					sc = 32767f;
				} else {
					float tempTemper = queryCalcTemperatureDatas(currentHighPress, pressUnitIntHigh,
							lastPreferenceFluid, hasBubble, true);
					String temperUnitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
					tempTemper = TempUnitUtil.getTempValue(mInstance, tempTemper, temperUnitC, temperUnitHigh);
					tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", tempTemper) + temperUnitHigh);
					tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", tempTemper) + temperUnitHigh);

					if (currentHighTemper >= 9999f) {
						tv_high_calc.setText("---");
						tv_high_calc_2.setText("---");
					} else {
						float scRes = tempTemper - currentHighTemper;
						lsat = tempTemper;
						sc = scRes;
						tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", scRes) + temperUnitHigh);
						tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", scRes) + temperUnitHigh);
					}
				}
			}
			// The intent's name is borrowed only when this probe is the one the screen was opened
			// for and no name has been loaded yet.
			if (TextUtils.isEmpty(highDeviceName) && mac.equals(highMac)) {
				highDeviceName = deviceName;
			}
			if (haveDataHigh) {
				haveDataHigh = false;
				saveDevice(highMac, highDeviceName, highDeviceInfo);
			}
			// Any PT model on this side shows the temperature chart; nothing here hides it.
			if (highDeviceInfo.contains("PT")) {
				lc_temp.setVisibility(View.VISIBLE);
			}
		} else if (atType == 52) {
			deviceRecordIntervalHigh = dataModel.getmIntervalTime();
		}
	}

	/**
	 * 低压
	 */
	private void setLowDashboardPercent(int finalUnit) {
		// Same percentage scheme as the high side, but with the low side's smaller divisors. With
		// divisor 100, the needle reaches 100 at 500, and 250 gives 50.
		int percent = 0;
		// 各压力单位对应的量程
		switch (finalUnit) {
		case 48:
			percent = (int) (((currentLowPress * 20) / 100.0f));
			break;
		case 49:
			percent = (int) (((currentLowPress * 20) / 204.0f));
			break;
		case 50:
		case 52:
			percent = (int) (((currentLowPress * 20) / 8.0f));
			break;
		case 51:
			percent = (int) (((currentLowPress * 20) / 520.0f));
			break;
		case 53:
			percent = (int) (((currentLowPress * 20) / 690.0f));
			break;
		case 54:
			percent = (int) (((currentLowPress * 20) / 0.8));
			break;
		default:
			break;
		}
		if (percent <= 100) {
			dbv_low.setPercent(percent);
		} else {
			dbv_low.setPercent(105);
		}
	}


    /**
     * Low-probe counterpart of setHighDevice; 0x33 and 0x34 are the values 51 and 52 tested there.
     * Unlike the high side, a PT model here also checks its temperature unit. On a change it
     * clears the temperature chart and rebuilds its manager.
     */
    private void setLowDevice(BlueToothDataModel model) {
        int blueDatasType = model.getmAtType();
        if (blueDatasType == 0x33) {//刷新数据



           //设备信息的处理
            this.deviceType = model.getmDevinfo();
            lowDeviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);
            iv_add_low.setVisibility(View.GONE);



            //压力单位
            this.currentLowPress = model.getPressure();
            this.pressUnitIntLow = model.getmPressureUnit();
            String pressUnit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntLow, mInstance);
            if (TextUtils.isEmpty(pressUnitLow) || !pressUnitLow.equals(pressUnit)) {
                if (!TextUtils.isEmpty(pressUnitLow)) {
                    // Rescales the low side's stored min, max, average and sum before switching
                    // unit. This is skipped on the first reading, while pressUnitLow is still
                    // empty.
                    updatePressureByUnitLow(pressUnitLow, pressUnit);
                }
                pressUnitLow = pressUnit;
                setPressureRangeLow();
                lc_press.clear();
                dynamicLineChartManager1 = new DynamicLineChartManager(this,lc_press,names1,colors);
            }
            tv_low_unit.setText(pressUnitLow);


            //压力值
            this.currentLowPress = model.getPressure();
            if (currentLowPress < 65535.0F) {
                String pre = PressureChangeUnitUtil.getPGWPressureStr(currentLowPress, pressUnitLow);
                tv_low_press.setText(pre);
                tv_low_press_2.setText(pre+pressUnitLow);
                if (tv_low_min.getText().toString().equals("---")) {
                    tv_low_min.setText(pre);
                } else {
                    String prese = tv_low_min.getText().toString();
                    if (currentLowPress < Float.parseFloat(prese)) {
                        tv_low_min.setText(pre);
                    }
                }

                // Only valid readings are added. The average is recomputed from sum and count on
                // every reading, in the current unit.
                sumLowPress += currentLowPress;
                sumLowPressCount++;
                String avg = PressureChangeUnitUtil.getPGWPressureStr(sumLowPress / sumLowPressCount, pressUnitLow);
                tv_low_avg.setText(avg);

                if (tv_low_max.getText().toString().equals("---")) {
                    tv_low_max.setText(pre);
                } else {
                    String prese = tv_low_max.getText().toString();
                    if (currentLowPress > Float.parseFloat(prese)) {
                        tv_low_max.setText(pre);
                    }
                }
            } else {
                tv_low_press.setText("-OL-");
                tv_low_press_2.setText("-OL-");
            }
            setLowDashboardPercent(pressUnitIntLow);


            //低压报警
            if (setLowPressureLow) {
                float p = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, alarmPressureUnit, pressUnitLow);
                // 0xffff is 65535, the over-limit marker. Both limit checks skip it, so an
                // overload on its own never raises a low-side alarm.
                if (currentLowPress != 0xffff && currentLowPress < p) {
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(getString(R.string.alarm_low_press));
                    }
                }
            }
            if (setLowPressureHigh) {
                float p = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, alarmPressureUnit, pressUnitLow);
                if (currentLowPress != 0xffff && currentLowPress > p) {
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(getString(R.string.alarm_low_press));
                    }
                }
            }



            //温度折线变更还是修改按钮
            if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                temperUnitIntLow = model.getmTemperUnit();//此处判断是否变单位了
                String temperUnit = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntLow, mInstance);
                // A new temperature unit makes the temperature chart's existing points wrong, so
                // the chart is cleared and a new manager is built.
                if (TextUtils.isEmpty(temperUnitLow) || !temperUnitLow.equals(temperUnit)) {
                    temperUnitLow = temperUnit;
                    lc_temp.clear();
                    dynamicLineChartManager2 = new DynamicLineChartManager(this,lc_temp,names2,colors);
                }

                this.currentLowTemper = model.getTemperature();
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
                iv_low_temp_jia.setVisibility(View.GONE);
                iv_low_temp_modify.setVisibility(View.VISIBLE);
                iv_low_temp_modify_2.setVisibility(View.VISIBLE);
            }


            //计算列表
            if (currentLowPress >= 65535.0F) {//不在范围内
                tv_low_dew_temp.setText("---");
                tv_low_dew_temp_2.setText("---");
            } else if (isOutRange(currentLowPress, pressUnitLow, lastPreferenceFluid)) {
                tv_low_dew_temp.setText("---");
                tv_low_dew_temp_2.setText("---");
                tv_low_calc.setText("---");
                tv_low_calc_2.setText("---");
                vsat = 32767.0F;
                this.sh = 32767.0F;
            } else {
                float vs = queryCalcTemperatureDatas(currentLowPress, pressUnitIntLow, lastPreferenceFluid, hasBubble, false);
                String to = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                vs = TempUnitUtil.getTempValue(mInstance, vs, to, temperUnitLow);
                tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", vs) + temperUnitLow);
                tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", vs) + temperUnitLow);
                if (currentLowTemper >= 9999) {
                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");
                } else {
                    float sh = currentLowTemper - vs;
                    vsat = vs;
                    this.sh = sh;
                    tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnitLow);
                    tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnitLow);
                }
            }


            // Compared with mac, the screen's own device, so only that probe inherits the name
            // passed in the intent.
            if (TextUtils.isEmpty(lowDeviceName) && mac.equals(lowMac)) {//比较初始值
                lowDeviceName = deviceName;
            }

            if (haveDataLow) {
                haveDataLow = false;
                saveDevice(lowMac, lowDeviceName, lowDeviceInfo);
            }

            if (lowDeviceInfo.contains("PT")){
                lc_temp.setVisibility(View.VISIBLE);
            }



        } else if (blueDatasType == 0x34) {//记录间隔
            deviceRecordIntervalLow = model.getmIntervalTime();
        }
    }



    /**
     * Both gauges take their scales from the high side's unit string. Each scale has six labels in
     * five equal steps. When there is no low probe, the low unit label follows this unit. An
     * unknown unit leaves the scales unchanged. A null unit would throw from the switch, so
     * pressUnitHigh is set before every call.
     */
    private void setPressureRangeHigh() {
        switch (pressUnitHigh) {
            case "MPa":
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "bar":
            // kg/cm² shares the bar scale.
            case "kg/cm²":
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "psi":
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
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
            default:
                break;
        }
        // invalidate makes both gauges redraw with the new scale.
        dbv_low.invalidate();
        dbv_high.invalidate();
        if (TextUtils.isEmpty(lowMac)) {
            tv_low_unit.setText(pressUnitHigh);
        }
    }

    /**
     * Same scales as setPressureRangeHigh, chosen by the low side's unit. When there is no high
     * probe, the high unit label follows the low side.
     */
    private void setPressureRangeLow() {
        switch (pressUnitLow) {
            case "MPa":
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "bar":
            case "kg/cm²":
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "psi":
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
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
            default:
                break;
        }
        dbv_low.invalidate();
        dbv_high.invalidate();
        if (TextUtils.isEmpty(highMac)) {
            tv_high_unit.setText(pressUnitLow);
        }
    }

    /**
     * Handles readings that arrive before either side is set, and the model decides the side:
     * PGW-500 and PT-500 become the low probe, PGW-800 and PT-800 the high probe. Setting lowMac
     * or highMac here makes onCharacteristicChanged send this address's later readings to
     * setLowDevice or setHighDevice. A unit change here only resets the gauge scales; stats and
     * charts are not converted.
     */
    private void setUnknownDevice(BlueToothDataModel model) {
        int atType = model.getmAtType();
        if (atType == 0x33) {//pressure and tempetature response
            deviceType = model.getmDevinfo();
            deviceInfo = DeviceInfoUtil.getDeviceInfo(deviceType);
            if (deviceInfo.equals("PGW-500") || deviceInfo.equals("PT-500")) {
                iv_add_low.setVisibility(View.GONE);
                lowDeviceInfo = deviceInfo;
                lowMac = model.getMac();
                currentLowPress = model.getPressure();
                pressUnitIntLow = model.getmPressureUnit();
                String presUnit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntLow, mInstance);
                if (TextUtils.isEmpty(pressUnitLow) || !pressUnitLow.equals(presUnit)) {
                    pressUnitLow = presUnit;
                    setPressureRangeLow();
                }
                tv_low_unit.setText(pressUnitLow);
                currentLowPress = model.getPressure();
                if (currentLowPress < 0xffff) {
                    String outStr = PressureChangeUnitUtil.getPGWPressureStr(currentLowPress, pressUnitLow);
                    tv_low_press.setText(outStr);
                    tv_low_press_2.setText(outStr + pressUnitLow);
                    if (tv_low_min.getText().toString().equals("---")) {
                        tv_low_min.setText(outStr);
                    } else {
                        String minNow = tv_low_min.getText().toString();
                        float minNowFloat = Float.parseFloat(minNow);
                        if (currentLowPress < minNowFloat) {
                            tv_low_min.setText(outStr);
                        }
                    }
                    sumLowPress += currentLowPress;
                    sumLowPressCount += 1;
                    String avgStr = PressureChangeUnitUtil.getPGWPressureStr(sumLowPress / sumLowPressCount, pressUnitLow);
                    tv_low_avg.setText(avgStr);
                    if (tv_low_max.getText().toString().equals("---")) {
                        tv_low_max.setText(outStr);
                    } else {
                        String maxNow = tv_low_max.getText().toString();
                        float maxNowFloat = Float.parseFloat(maxNow);
                        if (currentLowPress > maxNowFloat) {
                            tv_low_max.setText(outStr);
                        }
                    }
                } else {
                    tv_low_press.setText("-OL-");
                    tv_low_press_2.setText("-OL-");
                }
                setLowDashboardPercent(pressUnitIntLow);
                if (setLowPressureLow) {
                    float low = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, alarmPressureUnit, pressUnitLow);
                    if (currentLowPress != 0xffff && currentLowPress < low) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_low_press));
                        }
                    }
                }
                if (setLowPressureHigh) {
                    float high = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, alarmPressureUnit, pressUnitLow);
                    if (currentLowPress != 0xffff && currentLowPress > high) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_low_press));
                        }
                    }
                }
                // On this path only PT-500 supplies a low-side temperature; PT-800 is handled in
                // the high branch below.
                if (lowDeviceInfo.equals("PT-500")) {
                    temperUnitIntLow = model.getmTemperUnit();
                    temperUnitLow = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntLow, mInstance);
                    currentLowTemper = model.getTemperature();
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
                    iv_low_temp_jia.setVisibility(View.GONE);
                    iv_low_temp_modify.setVisibility(View.VISIBLE);
                    iv_low_temp_modify_2.setVisibility(View.VISIBLE);
                }
                if (currentLowPress >= 0xffff) {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                } else {
                    // isWater holds isOutRange's result. When it is true, the dew and superheat
                    // labels are blanked and vsat and sh are reset to 32767.
                    boolean isWater = isOutRange(currentLowPress, pressUnitLow, lastPreferenceFluid);
                    if (isWater) {
                        tv_low_dew_temp.setText("---");
                        tv_low_dew_temp_2.setText("---");
                        tv_low_calc.setText("---");
                        tv_low_calc_2.setText("---");
                        vsat = 32767f;
                        sh = 32767f;
                    } else {
                        float temp = queryCalcTemperatureDatas(currentLowPress, pressUnitIntLow, lastPreferenceFluid, hasBubble, false);
                        String inPut = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                        float outTemp = TempUnitUtil.getTempValue(mInstance, temp, inPut, temperUnitLow);
                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitLow);
                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitLow);
                        if (currentLowTemper >= 9999) {
                            tv_low_calc.setText("---");
                            tv_low_calc_2.setText("---");
                        } else {
                            float superheatValue = currentLowTemper - outTemp;
                            vsat = outTemp;
                            sh = superheatValue;
                            tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", superheatValue) + temperUnitLow);
                            tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", superheatValue) + temperUnitLow);
                        }
                    }
                }
                if (TextUtils.isEmpty(lowDeviceName) && mac.equals(lowMac)) {
                    lowDeviceName = deviceName;
                }
                if (haveDataLow) {
                    haveDataLow = false;
                    saveDevice(lowMac, lowDeviceName, lowDeviceInfo);
                }
            }
            // This is not an else branch, but the two model sets do not overlap, so at most one
            // side is assigned per reading. Any other model assigns neither side.
            if (deviceInfo.equals("PGW-800") || deviceInfo.equals("PT-800")) {
                iv_add_high.setVisibility(View.GONE);
                highDeviceInfo = deviceInfo;
                highMac = model.getMac();
                currentHighPress = model.getPressure();
                pressUnitIntHigh = model.getmPressureUnit();
                String presUnit = PressureUnitUtil.getPresUnit(deviceType, pressUnitIntHigh, mInstance);
                if (TextUtils.isEmpty(pressUnitHigh) || !pressUnitHigh.equals(presUnit)) {
                    pressUnitHigh = presUnit;
                    setPressureRangeHigh();
                }
                tv_high_unit.setText(pressUnitHigh);
                currentHighPress = model.getPressure();
                if (currentHighPress < 0xffff) {
                    String outStr = PressureChangeUnitUtil.getPGWPressureStr(currentHighPress, pressUnitHigh);
                    tv_high_press.setText(outStr);
                    tv_high_press_2.setText(outStr + pressUnitHigh);
                    if (tv_high_min.getText().toString().equals("---")) {
                        tv_high_min.setText(outStr);
                    } else {
                        String minNow = tv_high_min.getText().toString();
                        float minNowFloat = Float.parseFloat(minNow);
                        if (currentHighPress < minNowFloat) {
                            tv_high_min.setText(outStr);
                        }
                    }
                    sumHighPress += currentHighPress;
                    sumHighPressCount += 1;
                    String avgStr = PressureChangeUnitUtil.getPGWPressureStr(sumHighPress / sumHighPressCount, pressUnitHigh);
                    tv_high_avg.setText(avgStr);
                    if (tv_high_max.getText().toString().equals("---")) {
                        tv_high_max.setText(outStr);
                    } else {
                        String maxNow = tv_high_max.getText().toString();
                        float maxNowFloat = Float.parseFloat(maxNow);
                        if (currentHighPress > maxNowFloat) {
                            tv_high_max.setText(outStr);
                        }
                    }
                } else {
                    tv_high_press.setText("-OL-");
                    tv_high_press_2.setText("-OL-");
                }
                setHighDashboardPercent(pressUnitIntHigh);
                if (setHighPressureLow) {
                    float low = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, alarmPressureUnit, pressUnitHigh);
                    if (currentHighPress != 0xffff && currentHighPress < low) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_high_press));
                        }
                    }
                }
                if (setHighPressureHigh) {
                    float high = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, alarmPressureUnit, pressUnitHigh);
                    if (currentHighPress != 0xffff && currentHighPress > high) {
                        if (alarmDialog != null && !alarmDialog.isShowing()) {
                            makeNotifications(getString(R.string.alarm_high_press));
                        }
                    }
                }
                if (highDeviceInfo.equals("PT-800")) {
                    temperUnitIntHigh = model.getmTemperUnit();
                    temperUnitHigh = TemperatureUnitUtil.getTemperatureUnit(temperUnitIntHigh, mInstance);
                    currentHighTemper = model.getTemperature();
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
                if (currentHighPress >= 0xffff) {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                } else {
                    boolean isWater = isOutRange(currentHighPress, pressUnitHigh, lastPreferenceFluid);
                    if (isWater) {
                        tv_high_bubble_temp.setText("---");
                        tv_high_bubble_temp_2.setText("---");
                        tv_high_calc.setText("---");
                        tv_high_calc_2.setText("---");
                        lsat = 32767f;
                        sc = 32767f;
                    } else {
                        float temp = queryCalcTemperatureDatas(currentHighPress, pressUnitIntHigh, lastPreferenceFluid, hasBubble, true);
                        String inPut = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                        float outTemp = TempUnitUtil.getTempValue(mInstance, temp, inPut, temperUnitHigh);
                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitHigh);
                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", outTemp) + temperUnitHigh);
                        if (currentHighTemper >= 9999) {
                            tv_high_calc.setText("---");
                            tv_high_calc_2.setText("---");
                        } else {
                            float subcool = outTemp - currentHighTemper;
                            lsat = outTemp;
                            sc = subcool;
                            tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", subcool) + temperUnitHigh);
                            tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", subcool) + temperUnitHigh);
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
            }
            //折线图
            if (deviceInfo.contains("PT")) {
                lc_temp.setVisibility(View.VISIBLE);
            }

        } else if (atType == 0x34) {//get interval response
            // An interval reply is stored by model. If no 0x33 reading has set deviceInfo yet, the
            // reply is dropped.
            if (!TextUtils.isEmpty(deviceInfo)) {
                if (deviceInfo.equals("PGW-500") || deviceInfo.equals("PT-500")) {
                    deviceRecordIntervalLow = model.getmIntervalTime();
                }
                if (deviceInfo.equals("PGW-800") || deviceInfo.equals("PT-800")) {
                    deviceRecordIntervalHigh = model.getmIntervalTime();
                }
            }
        }
    }





    /**
     * Builds the device detail dialog afresh on each call, with one section per side; a side with
     * no address is hidden. Renaming checks, in order, that the name is not empty, has no emoji,
     * differs from the current name and is at most 30 characters. It then saves the name through
     * upDateDeviceName.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(PGWMainActivity.this, R.style.BottomDialog);
        final View contentView = LayoutInflater.from(PGWMainActivity.this).inflate(R.layout.dialog_pgw_device_detail, null);
        TextView tv_save = contentView.findViewById(R.id.tv_save);
        ImageView iv_device_type_low = contentView.findViewById(R.id.iv_device_type_low);
        ImageView iv_device_type_high = contentView.findViewById(R.id.iv_device_type_high);

        LinearLayout ll_device_low = contentView.findViewById(R.id.ll_device_low);

        if (!TextUtils.isEmpty(lowMac)) {
            TextView tv_device_type_low = contentView.findViewById(R.id.tv_device_type_low);
            tv_device_type_low.setText(lowDeviceInfo);
            ScanActivity.setDeviceLogo(511, lowDeviceInfo, iv_device_type_low);

            tv_device_guid_low = contentView.findViewById(R.id.tv_device_guid_low);
            TextView tv_device_mac_low = contentView.findViewById(R.id.tv_device_mac_low);
            tv_device_mac_low.setText(lowMac);
            final TextView tv_device_name_low = contentView.findViewById(R.id.tv_device_name_low);
            tv_device_name_low.setText(lowDeviceName);
            final EditText et_device_name_low = contentView.findViewById(R.id.et_device_name_low);
            TextView tv_sure_low = contentView.findViewById(R.id.tv_sure_low);
            tv_sure_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newDeviceL = et_device_name_low.getText().toString().trim();
                    if (!TextUtils.isEmpty(newDeviceL)) {
                        boolean containsEmoji = ContainsEmojiEditText.containsEmoji(newDeviceL);
                        if (!containsEmoji) {
                            // Submitting the current name unchanged shows the success toast
                            // without touching the database.
                            if (!newDeviceL.equals(lowDeviceName)) {
                                //保存重命名设备

                                    if (newDeviceL.trim().length() > 30) {
                                        Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    lowDeviceName = newDeviceL;
                                    tv_device_name_low.setText(lowDeviceName);
                                    closeKeyboard();
                                    // Updates the device row and every record header for this
                                    // address; upDateDeviceNameResult shows the result toast.
                                    upDateDeviceName(lowMac, lowDeviceName);
                                    deviceDetailDialog.dismiss();

                            } else {
                                ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                            }
                        } else {
                            Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    }
                }
            });
        } else {
            ll_device_low.setVisibility(View.GONE);
        }



        LinearLayout ll_device_high = contentView.findViewById(R.id.ll_device_high);

        if (!TextUtils.isEmpty(highMac)) {
            TextView tv_device_type_high = contentView.findViewById(R.id.tv_device_type_high);
            tv_device_type_high.setText(highDeviceInfo);
            ScanActivity.setDeviceLogo(511, highDeviceInfo, iv_device_type_high);

            tv_device_guid_high = contentView.findViewById(R.id.tv_device_guid_high);
            TextView tv_device_mac_high = contentView.findViewById(R.id.tv_device_mac_high);
            tv_device_mac_high.setText(highMac);

            final TextView tv_device_name_high = contentView.findViewById(R.id.tv_device_name_high);
            tv_device_name_high.setText(highDeviceName);
            final EditText et_device_name_high = contentView.findViewById(R.id.et_device_name_high);

            TextView tv_sure_high = contentView.findViewById(R.id.tv_sure_high);
            tv_sure_high.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newDeviceL = et_device_name_high.getText().toString().trim();
                    if (!TextUtils.isEmpty(newDeviceL)) {
                        boolean containsEmoji = ContainsEmojiEditText.containsEmoji(newDeviceL);
                        if (!containsEmoji) {
                            if (!newDeviceL.equals(highDeviceName)) {
                                //保存重命名设备

                                    if (newDeviceL.trim().length() > 30) {
                                        Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    highDeviceName = newDeviceL;
                                    tv_device_name_high.setText(highDeviceName);
                                    closeKeyboard();
                                    upDateDeviceName(highMac, highDeviceName);
                                    deviceDetailDialog.dismiss();

                            } else {
                                ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                            }
                        } else {
                            Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    }
                }
            });
        } else {
            ll_device_high.setVisibility(View.GONE);
        }

        // The save button only closes the dialog. Renames are saved by each side's own confirm
        // button.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消

                deviceDetailDialog.dismiss();
            }
        });


        //设置rootLayout
        deviceDetailDialog.setContentView(contentView);

        // The dialog width is set to 90 percent of the screen width; on a display 1080 pixels
        // wide, that is 972 pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        //设置弹窗宽度占屏幕宽度
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        //设置显示位置
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        //设置动画效果
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * Bottom sheet of device actions: temperature unit, alarm settings, logging interval, reading
     * the device log, clearing it, jobs and reports. The interval, read and clear rows pass 1, 2
     * and 3 to showSelectDeviceDialog, which asks for a side when both probes are present.
     */
    private void showDeviceSetting() {
        final Dialog bottomDialog = new Dialog(PGWMainActivity.this, R.style.BottomDialog);
        //设置rootLayout
        View contentView = LayoutInflater.from(PGWMainActivity.this).inflate(R.layout.dialog_device_setting_pgw, null);

        LinearLayout ll_temperature_unit = contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The preselected row follows the high side's temperature unit, or the low side's
                // if the high one is empty. TemperatureUnitUtil maps the unit string to a row
                // index.
                int indexUnit = 0;
                if(!TextUtils.isEmpty(temperUnitHigh)){
                    //转换成SVG文件的坐标
                    indexUnit = TemperatureUnitUtil.getTempUnitWhich(TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh ));
                }else if(!TextUtils.isEmpty(temperUnitLow)){
                    indexUnit = TemperatureUnitUtil.getTempUnitWhich(TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow ));
                }
                final String[] temperUnitArray = ResourceUtil.getStringArray(mInstance, R.array.select_tempUnit_items_svg);

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(temperUnitArray)
                        .titleColorRes(R.color.colorPrimary)
                        .autoDismiss(true)
                        .itemsCallbackSingleChoice(indexUnit, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog w, View v, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    // One command serves both sides. A side with a PT probe gets
                                    // it sent, and that side's unit then follows what its readings
                                    // report. A side without a PT probe is converted locally
                                    // instead, since only entered values exist there. The choice
                                    // is saved in preferences so onCreate starts both sides in it
                                    // next time.
                                    byte[] unitCmd = BLEDataParse.generateBleData(9, SendDataUtil.changeTemperUnit(which));

                                    if (!TextUtils.isEmpty(lowMac) && (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800"))) {
                                        sendData(lowMac, unitCmd);
                                    } else {
                                        // Converts an entered temperature into the new unit so the
                                        // number keeps its meaning. The label is left alone when
                                        // it shows --- or when the unit is unchanged, but the
                                        // side's unit is updated either way.
                                        if (!tv_low_temp.getText().toString().equals("---")&&!temperUnitLow.equals(temperUnitArray[which])){
                                            currentLowTemper = TempUnitUtil.getTempValue(mInstance,currentLowTemper,temperUnitLow,temperUnitArray[which]);
                                            tv_low_temp.setText(currentLowTemper+ temperUnitArray[which]);
                                            tv_low_temp_2.setText(currentLowTemper + temperUnitArray[which]);
                                        }
                                        temperUnitLow = temperUnitArray[which];
                                        temperUnitIntLow = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow);
                                    }
                                    if (!TextUtils.isEmpty(highMac) && (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500"))) {
                                        sendData(highMac, unitCmd);
                                    } else {
                                        if (!tv_high_temp.getText().toString().equals("---")&&!temperUnitHigh.equals(temperUnitArray[which])){
                                            currentHighTemper = TempUnitUtil.getTempValue(mInstance,currentHighTemper,temperUnitHigh,temperUnitArray[which]);
                                            tv_high_temp.setText(currentHighTemper + temperUnitArray[which]);
                                            tv_high_temp_2.setText(currentHighTemper + temperUnitArray[which]);
                                        }
                                        temperUnitHigh = temperUnitArray[which];
                                        temperUnitIntHigh = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh);
                                    }

                                    // 记录最后一次选择的温度单位
                                    PreferenceUtils.setPrefString(mInstance, "pref_last_temp_unit", temperUnitArray[which]);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_alarm_setting = contentView.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                //跳转报警设置页面

                Map<String, Object> maps = new HashMap<>();
                // Only the addresses that are set are passed, matching the lowMac and highMac
                // prefixes onResume uses to read the limits back.
                if (!TextUtils.isEmpty(lowMac)) {
                    maps.put("lowMac", lowMac);
                }
                if (!TextUtils.isEmpty(highMac)) {
                    maps.put("highMac", highMac);
                }
                IntentUtil.startActivity(mInstance, PGWAlarmSettingActivity.class,maps);
            }
        });
        LinearLayout ll_interval_setting = contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转存储间隔

                showSelectDeviceDialog(1, bottomDialog);
            }
        });
        LinearLayout ll_read_device_data = contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转读取数据
                showSelectDeviceDialog(2, bottomDialog);

            }
        });

        LinearLayout ll_clear_device_data = contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转清除设备数据

                showSelectDeviceDialog(3, bottomDialog);

            }
        });


        //job
        LinearLayout ll_job = contentView.findViewById(R.id.ll_job);
        ll_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mInstance, JobsListActivity.class);
            }
        });
        //Report
        LinearLayout ll_report = contentView.findViewById(R.id.ll_report);
        ll_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
            }
        });


        //设置rootLayout
        bottomDialog.setContentView(contentView);
        //设置样式属性（宽度和底部弹出）
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        //设置弹窗宽度占屏幕宽度
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // 设置显示位置
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置动画效果
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

    }

    /**
     * Opens the refrigerant picker. A row tap only marks a pending choice; lastPreferenceFluid and
     * the saved preferences change only when Finish is pressed after a choice. The favourites tab
     * hides the search box and ignores its text, while the all tab shows it and filters by it.
     */
    private void showRefrigerant() {
        // Cleared on each opening, so pressing Finish without tapping a row keeps the old
        // refrigerant.
        selectRefrigerantModel = null;

        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_refrigerant_list, null);

        //弹框
        ImageView iv_tip = (ImageView) contentView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyHelpDialog.showDialog(mInstance);
            }
        });

        TextView tv_finish = (TextView) contentView.findViewById(R.id.tv_finish);
        final TextView tv_favorite = (TextView) contentView.findViewById(R.id.tv_favorite);
        final View tv_favorite_select = contentView.findViewById(R.id.tv_favorite_select);
        final TextView tv_all = (TextView) contentView.findViewById(R.id.tv_all);
        final View tv_all_select = contentView.findViewById(R.id.tv_all_select);
        final TextView tv_ref_color = (TextView) contentView.findViewById(R.id.tv_ref_color);
        final TextView tv_preferred_refrigerant = (TextView) contentView.findViewById(R.id.tv_preferred_refrigerant);
        final ListView lv_refrigerant = (ListView) contentView.findViewById(R.id.lv_refrigerant);

        final LinearLayout ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
        final ClearableEditText cet_search = (ClearableEditText) contentView.findViewById(R.id.cet_search);
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries the database with the new text.
                queryData(lv_refrigerant, s.toString());
            }
        });

        tv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.GONE);
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                // Re-queries only when the tab actually changes.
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
                // Rows show toxicity by pattern. Text starting with L gets the low icon and
                // anything else the high icon. Text containing 1 or 2 gets flammability icon 1 or
                // 2, and anything else icon 3. So L2 gives the low icon and icon 2, and B1 gives
                // the high icon and icon 1. Empty text hides both icons.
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

                holder.setImageResource(R.id.iv_favorite, refModel.getFavorite() == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);
                holder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips favourite between 0 and 1 on the model. updateFavoriteData then
                        // saves it and, in the favourites tab, drops the row when the flag becomes
                        // 0.
                        refModel.setFavorite(refModel.getFavorite() == 0 ? 1 : 0);
                        updateFavoriteData(refModel, holder.getPosition());
                    }
                });

                // The check mark follows the label text, which shows the pending choice rather
                // than lastPreferenceFluid.
                holder.getView(R.id.iv_checked).setVisibility(refModel.getName().equals(tv_preferred_refrigerant.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap whose position is not inside refList.
                if (position < refList.size()) {
                    selectRefrigerantModel = refList.get(position);
                    String name = selectRefrigerantModel.getName();
                    String color = selectRefrigerantModel.getColor();
                    tv_preferred_refrigerant.setText(name);
                    tv_ref_color.setBackgroundColor(Color.parseColor(color));
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectRefrigerantModel != null) {
                    String name = selectRefrigerantModel.getName();
                    String color = selectRefrigerantModel.getColor();
                    int bubble = selectRefrigerantModel.getBubble();
                    // A bubble value of 0 turns the bubble column on for the high side and 1 turns
                    // it off; any other value keeps the previous setting.
                    if (bubble == 0) {
                        hasBubble = true;
                    } else if (1 == bubble) {
                        hasBubble = false;
                    }
                    lastPreferenceFluid = name;
                    tv_right.setText(name);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", name);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", color);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);
                }
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        // Fills the list after the dialog is shown, using the tab state left from the last time
        // the picker was open.
        if (favorite) {
            queryData(lv_refrigerant, null);
        } else {
            queryData(lv_refrigerant, cet_search.getText().toString());
        }
    }

    /**
     * Runs a logging-interval (1), read-log (2) or clear-log (3) action. With both probes present
     * it first asks which side; with one, it acts on that side directly; with neither, nothing
     * happens and the settings sheet stays open. The side picker shows the 500 logo for PGW-500
     * and PT-500 and the 800 logo otherwise.
     */
    private void showSelectDeviceDialog(final int settingType, final Dialog dialog) {
        if (!TextUtils.isEmpty(lowMac) && !TextUtils.isEmpty(highMac)) {
            final Dialog selectDeviceDialog = new Dialog(this, R.style.BottomDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_device_setting, null);
            LinearLayout ll_lp = view.findViewById(R.id.ll_lp);
            LinearLayout ll_hp = view.findViewById(R.id.ll_hp);

            ImageView iv_lp = (ImageView) view.findViewById(R.id.iv_lp);
            if (lowDeviceInfo.equals("PGW-500")
                    || lowDeviceInfo.equals("PT-500")) {
                iv_lp.setImageResource(R.drawable.ic_device_logo_p500);
            } else {
                iv_lp.setImageResource(R.drawable.ic_device_logo_p800);
            }
            ImageView iv_hp = (ImageView) view.findViewById(R.id.iv_hp);
            if (highDeviceInfo.equals("PGW-500")
                    || highDeviceInfo.equals("PT-500")) {
                iv_hp.setImageResource(R.drawable.ic_device_logo_p500);
            } else {
                iv_hp.setImageResource(R.drawable.ic_device_logo_p800);
            }
            ll_lp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDeviceDialog.dismiss();
                    switch (settingType) {
                        case 1:
                            dialog.dismiss();
                            // Preselects the row for the low probe's last reported interval. The
                            // chosen row index goes to SendDataUtil.changeIntervalTime and is sent
                            // as frame type 4.
                            int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalLow);
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.recording_interval_setting)
                                    .items(R.array.select_intervalTime_items_vgw)
                                    .widgetColorRes(R.color.colorPrimary)
                                    .alwaysCallSingleChoiceCallback()
                                    .itemsCallbackSingleChoice(interval,
                                            new MaterialDialog.ListCallbackSingleChoice() {
                                                @Override
                                                public boolean onSelection(MaterialDialog appDialog,
                                                                           View itemView,
                                                                           int position,
                                                                           CharSequence text) {
                                                    if (position < 0) {
                                                        ToastUtil.showToast(mInstance, getString(R.string
                                                                .toast_please_select_record_interval));
                                                    } else {
                                                        byte[] data = SendDataUtil.changeIntervalTime(position);
                                                        byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                                data);
                                                        sendData(lowMac, IntervalCmd);
                                                    }
                                                    return false;
                                                }
                                            })
                                    .positiveText(R.string.label_sure).show();
                            break;
                        case 2:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_reading_data)
                                    .content(R.string.dialog_reading_data_content_action)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //读取数据
                                            byte[] dataBytes = {0x30};
                                            // Frame type 3 with payload 0x30 starts a log readout.
                                            // The old list is cleared first, so the first reply
                                            // counts as a first batch and opens the progress
                                            // dialog.
                                            byte[] readCmd = BLEDataParse.generateBleData(3,
                                                    dataBytes);
                                            if (recordDataListLow != null && recordDataListLow.size() > 0) {
                                                recordDataListLow.clear();
                                            }
                                            sendData(lowMac, readCmd);
                                            // With readingData false, onCharacteristicChanged
                                            // gives the replies batch codes; the cancel button
                                            // sets it back to true.
                                            readingData = false;
                                        }
                                    }).show();
                            break;
                        case 3:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_remote_clean_all)
                                    .content(R.string.dialog_clean_all_content_1)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //数据清除
                                            byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                            // Frame type 8 with no payload clears the log. The
                                            // success toast appears as soon as the write is
                                            // attempted, without waiting for a reply from the
                                            // device.
                                            sendData(lowMac, clearAllCmd);
                                            ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                        }
                                    }).show();

                            break;
                    }

                }
            });

            // Same three actions for the high probe, sent to highMac and using recordDataListHigh.
            ll_hp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDeviceDialog.dismiss();

                    switch (settingType) {
                        case 1:
                            dialog.dismiss();
                            int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalHigh);
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.recording_interval_setting)
                                    .items(R.array.select_intervalTime_items_vgw)
                                    .widgetColorRes(R.color.colorPrimary)
                                    .alwaysCallSingleChoiceCallback()
                                    .itemsCallbackSingleChoice(interval,
                                            new MaterialDialog.ListCallbackSingleChoice() {
                                                @Override
                                                public boolean onSelection(MaterialDialog appDialog,
                                                                           View itemView,
                                                                           int position,
                                                                           CharSequence text) {
                                                    if (position < 0) {
                                                        ToastUtil.showToast(mInstance, getString(R.string
                                                                .toast_please_select_record_interval));
                                                    } else {
                                                        byte[] data = SendDataUtil.changeIntervalTime(position);
                                                        byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                                data);
                                                        sendData(highMac, IntervalCmd);
                                                    }
                                                    return false;
                                                }
                                            })
                                    .positiveText(R.string.label_sure).show();
                            break;
                        case 2:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_reading_data)
                                    .content(R.string.dialog_reading_data_content_action)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //读取数据
                                            byte[] dataBytes = {0x30};
                                            byte[] readCmd = BLEDataParse.generateBleData(3,
                                                    dataBytes);
                                            if (recordDataListHigh != null && recordDataListHigh.size() > 0) {
                                                recordDataListHigh.clear();
                                            }
                                            sendData(highMac, readCmd);
                                            readingData = false;
                                        }
                                    }).show();
                            break;
                        case 3:
                            dialog.dismiss();
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.action_remote_clean_all)
                                    .content(R.string.dialog_clean_all_content_1)
                                    .positiveText(R.string.label_sure)
                                    .negativeText(R.string.label_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //数据清除
                                            byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                            sendData(highMac, clearAllCmd);
                                            ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                        }
                                    }).show();

                            break;
                    }
                }
            });

            selectDeviceDialog.setContentView(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(layoutParams);
            selectDeviceDialog.getWindow().setGravity(Gravity.BOTTOM);
            selectDeviceDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            selectDeviceDialog.show();
        } else if (!TextUtils.isEmpty(lowMac)) {
            // Only a low probe is present, so the action goes straight to it without a side
            // picker.
            switch (settingType) {
                case 1:
                    dialog.dismiss();
                    int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalLow);
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.recording_interval_setting)
                            .items(R.array.select_intervalTime_items_vgw)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(interval,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog appDialog,
                                                                   View itemView,
                                                                   int position,
                                                                   CharSequence text) {
                                            if (position < 0) {
                                                ToastUtil.showToast(mInstance, getString(R.string
                                                        .toast_please_select_record_interval));
                                            } else {
                                                byte[] data = SendDataUtil.changeIntervalTime(position);
                                                byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                        data);
                                                sendData(lowMac, IntervalCmd);
                                            }
                                            return false;
                                        }
                                    })
                            .positiveText(R.string.label_sure).show();
                    break;
                case 2:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_reading_data)
                            .content(R.string.dialog_reading_data_content_action)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //读取数据
                                    byte[] dataBytes = {0x30};
                                    byte[] readCmd = BLEDataParse.generateBleData(3,
                                            dataBytes);
                                    if (recordDataListLow != null && recordDataListLow.size() > 0) {
                                        recordDataListLow.clear();
                                    }
                                    sendData(lowMac, readCmd);
                                    readingData = false;
                                }
                            }).show();
                    break;
                case 3:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_remote_clean_all)
                            .content(R.string.dialog_clean_all_content_1)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //数据清除
                                    byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                    sendData(lowMac, clearAllCmd);
                                    ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                }
                            }).show();

                    break;
            }
        } else if (!TextUtils.isEmpty(highMac)) {
            // Only a high probe is present; same handling, aimed at highMac.
            switch (settingType) {
                case 1:
                    dialog.dismiss();
                    int interval = IntervalTimeUtil.getIntervalTimeInt(deviceRecordIntervalHigh);
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.recording_interval_setting)
                            .items(R.array.select_intervalTime_items_vgw)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(interval,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog appDialog,
                                                                   View itemView,
                                                                   int position,
                                                                   CharSequence text) {
                                            if (position < 0) {
                                                ToastUtil.showToast(mInstance, getString(R.string
                                                        .toast_please_select_record_interval));
                                            } else {
                                                byte[] data = SendDataUtil.changeIntervalTime(position);
                                                byte[] IntervalCmd = BLEDataParse.generateBleData(4,
                                                        data);
                                                sendData(highMac, IntervalCmd);
                                            }
                                            return false;
                                        }
                                    })
                            .positiveText(R.string.label_sure).show();
                    break;
                case 2:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_reading_data)
                            .content(R.string.dialog_reading_data_content_action)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //读取数据
                                    byte[] dataBytes = {0x30};
                                    byte[] readCmd = BLEDataParse.generateBleData(3,
                                            dataBytes);
                                    if (recordDataListHigh != null && recordDataListHigh.size() > 0) {
                                        recordDataListHigh.clear();
                                    }
                                    sendData(highMac, readCmd);
                                    readingData = false;
                                }
                            }).show();
                    break;
                case 3:
                    dialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_remote_clean_all)
                            .content(R.string.dialog_clean_all_content_1)
                            .positiveText(R.string.label_sure)
                            .negativeText(R.string.label_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    //数据清除
                                    byte[] clearAllCmd = BLEDataParse.generateBleData(8, null);
                                    sendData(highMac, clearAllCmd);
                                    ToastUtil.showToast(mInstance, R.string.toast_set_success);
                                }
                            }).show();

                    break;
            }
        }
    }

    /**
     * isPlaying can throw IllegalStateException when the player is in an error state, so that case
     * counts as not playing. Once a player exists it is released and set to null, so the next
     * alarm builds a new one.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean ring = false;
            try {
                ring = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                ring = false;
            }
            if (ring) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            isRing = false;
        }
    }

    /**
     * Renames the device row for the address and every record header stored under it, so saved
     * records show the new name. The toast reflects only the device row's update count.
     */
    private void upDateDeviceName(String deviceAddress, String deviceName) {
        try {
            List<BlueToothModel> listDevice = deviceDao.query("mac", deviceAddress);
            // If no device row matches, nothing is updated and the failure toast is shown. A
            // SQLException also shows the failure toast.
            if (listDevice != null && listDevice.size() > 0) {
                BlueToothModel device = listDevice.get(0);
                device.setName(deviceName);
                int updateRows = deviceDao.update(device);
                new StringBuilder().append("updateRows").append(updateRows);

                List<RecordInfoModel> recordList = recordInfoDao.query("mac", deviceAddress);
                if (recordList != null && recordList.size() > 0) {
                    for (RecordInfoModel recordInfo : recordList) {
                        recordInfo.setDeviceName(deviceName);
                        int recordRows = recordInfoDao.update(recordInfo);
                        new StringBuilder().append("updateRecordInfo: ").append(recordRows);
                    }
                }
                upDateDeviceNameResult(updateRows);
            } else {
                upDateDeviceNameResult(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
            upDateDeviceNameResult(0);
        }
    }

    private void upDateDeviceNameResult(int updateRows) {
        if (updateRows > 0) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_success));
        } else {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_failed));
        }
    }

    /**
     * 更新收藏制冷剂
     */
    private void updateFavoriteData(RefrigerantModel data, int position) {
        // Writes the new favourite flag first; if no row was updated, the list is left as it is.
        // In the favourites tab, a row whose flag became 0 is removed at the adapter position
        // where it was shown.
        try {
            if (refsDao.update(data) <= 0) {
                return;
            }
            if (favorite && data.getFavorite() == 0) {
                refList.remove(position);
            }
            commonAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the lock icon after a second probe is added. The icon is closed when mac's lock key
     * holds addr, or when mac's key holds another address and addr's key holds mac. It is open in
     * every other case, including when mac's key is empty. lock is set to true for a closed icon
     * but is not cleared here.
     */
    private void updateLockView(String addr) {
        iv_lock.setVisibility(View.VISIBLE);
        String lockMac = PreferenceUtils.getPrefString(mInstance, mac + "_lock_mac", "");
        if (TextUtils.isEmpty(lockMac)) {
            iv_lock.setImageResource(R.mipmap.ic_lock_open);
        } else if (addr.equals(lockMac)) {
            iv_lock.setImageResource(R.mipmap.ic_lock_close);
            lock = true;
        } else {
            String lockMac2 = PreferenceUtils.getPrefString(mInstance, addr + "_lock_mac", "");
            if (TextUtils.isEmpty(lockMac2)) {
                iv_lock.setImageResource(R.mipmap.ic_lock_open);
            } else if (mac.equals(lockMac2)) {
                iv_lock.setImageResource(R.mipmap.ic_lock_close);
                lock = true;
            } else {
                iv_lock.setImageResource(R.mipmap.ic_lock_open);
            }
        }
    }

    /**
     * 根据单位转换,显示的值随着单位的变换而变化--------Hp
     */
    private void updatePressureByUnitHigh(String old_unit, String new_unit) {
        // Converts the displayed min, max and average from old_unit to new_unit, and converts the
        // running sum too. The count is kept, so later averages stay correct: a sum of 300 over 3
        // readings, converted by a factor k, becomes 300k over 3, and the next reading r gives
        // (300k + r) / 4.
        if (!tv_high_min.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_high_min.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_high_min.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_high_max.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_high_max.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_high_max.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_high_avg.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_high_avg.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_high_avg.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        //更新变量
        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, old_unit, new_unit);
    }

    /**
     * 根据单位转换,显示的值随着单位的变换而变化--------Lp
     */
    private void updatePressureByUnitLow(String old_unit, String new_unit) {
        // Low-side version of updatePressureByUnitHigh, keeping sumLowPressCount unchanged for the
        // same reason.
        if (!tv_low_min.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_low_min.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_low_min.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_low_max.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_low_max.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_low_max.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        if (!tv_low_avg.getText().toString().equals("---")) {
            float i = Float.parseFloat(tv_low_avg.getText().toString());
            float pressureByChangeUnit = PressureChangeUnitUtil.getPressureByChangeUnit(i, old_unit, new_unit);
            tv_low_avg.setText(PressureChangeUnitUtil.getPGWPressureStr(pressureByChangeUnit, new_unit));
        }
        //更新变量
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, old_unit, new_unit);
    }

    @Override
    public void handleCallBack(Message msg) {
        // Every device event and worker result arrives here as a Message code. The cases update
        // shared state and views, and several chain further work by sending commands or starting
        // threads.
        switch (msg.what) {
            case DEVICE_CONNECTED: {
                if (msg.obj != null) {
                    String address = (String) msg.obj;
                    // Only the connection of the screen's own device starts the chart tick; a
                    // partner probe connecting does not restart it.
                    if (address.equals(mac)) {

                        if (executorService != null) {
                            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                checkerHandle.cancel(true);
                            }
                            // Ticks at once and then every trendPeriod seconds, and each tick
                            // posts DEVICE_CHART_DATA two seconds later. With trendPeriod 5, chart
                            // points come at 2, 7, 12 seconds and so on. A period of 0 or less
                            // makes scheduleAtFixedRate throw IllegalArgumentException.
                            checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 2000);
                                }
                            }, 0, trendPeriod, TimeUnit.SECONDS);
                        }

                    }

                }
            }
            break;
            case DEVICE_DISCONNECTED: {// 连接断开
                // With Bluetooth switched off every probe is gone, so both ticks stop and the
                // screen closes.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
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

                } else {
                    if (msg.obj != null) {
                        String address = (String) msg.obj;

                        if (address.equals(lowMac)) {
                            // Clearing lowMac means later data from this address no longer matches
                            // the low side. If the high side is also empty, both ticks stop and
                            // the screen closes; otherwise the low column is reset to ---.
                            lowMac = "";

                            ToastUtil.showToast(mInstance, getString(R.string.toast_low_device_disconnected));
                            iv_add_low.setVisibility(View.VISIBLE);
                            iv_lock.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(highMac)) {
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
                            } else {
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
                            // Same handling for the high probe: the screen closes if the low side
                            // is already gone, otherwise the high column is reset.
                            highMac = "";

                            ToastUtil.showToast(mInstance, getString(R.string.toast_high_device_disconnected));
                            iv_add_high.setVisibility(View.VISIBLE);
                            iv_lock.setVisibility(View.GONE);

                            if (TextUtils.isEmpty(lowMac)) {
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
                            } else {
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
            }
            break;
            // Routed here by onCharacteristicChanged according to which side the sender's address
            // matched.
            case DEVICE_RECEIVE_DATA_LOW: {
                if (msg.getData() != null) {
                    setLowDevice((BlueToothDataModel) msg.obj);
                }
            }
            break;
            case DEVICE_RECEIVE_DATA_HIGH: {
                if (msg.getData() != null) {
                    setHighDevice((BlueToothDataModel) msg.obj);
                }
            }
            break;
            case DEVICE_RECEIVE_DATA_UNKNOWN: {
                if (msg.getData() != null) {
                    setUnknownDevice((BlueToothDataModel) msg.obj);
                }
            }
            break;
            // First batch of a log readout. Its records are added, then a progress dialog sized to
            // recordCount, the device's total, is opened. If more records remain, the next batch
            // is requested after 40 ms with frame type 0x01 and payload 0x30; otherwise the
            // records are saved. A count of 0 only shows the empty toast.
            case MESSAGE_SHOW_DIALOG_LOW: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListLow.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true)
                                .cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Cancel sends frame type 0x03 with payload 0x31 to stop
                                        // the device sending. It also sets readingData, so
                                        // onCharacteristicChanged leaves later replies without a
                                        // batch code.
                                        byte[] stopSend = BLEDataParse.generateBleData(0x03, new byte[]{0x31});
                                        sendData(lowMac, stopSend);
                                        readingData = true;
                                        readingDataDialog.cancel();
                                        recordDataListLow.clear();
                                    }
                                })
                                .show();
                        // Example: recordCount is 250 and each batch brings 100 records. After the
                        // first batch, 250 > 100, so progress goes to 100 and the next batch is
                        // requested. Later batches bring the total to 200 and then 250; at that
                        // point the list is complete and saving starts.
                        if (recordCount > recordDataListLow.size()) {
                            try {
                                Thread.sleep(40);
                                // Passes the running total in recordDataListLow.
                                readingDataDialog.setProgress(recordDataListLow.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(lowMac, nextSend);
                                } else {
                                    recordDataListLow.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadLow().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                }
            }
            break;
            // Later batches. A cancelled readout drops everything received so far and requests
            // nothing more; otherwise the same request-next-or-save step runs as for the first
            // batch.
            case MESSAGE_GET_DEVICE_DATA_LOW: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    if (readingDataDialog.isCancelled()) {
                        recordDataListLow.clear();
                        return;
                    }
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListLow.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        if (recordCount > recordDataListLow.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.setProgress(recordDataListLow.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(lowMac, nextSend);
                                } else {
                                    recordDataListLow.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadLow().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, R.string.dialog_reading_data_content_complete);
                    }
                }
            }
            break;
            // High-side copy of the first-batch handling, using recordDataListHigh and highMac.
            case MESSAGE_SHOW_DIALOG_HIGH: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListHigh.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true)
                                .cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        byte[] stopSend = BLEDataParse.generateBleData(0x03, new byte[]{0x31});
                                        sendData(highMac, stopSend);
                                        readingData = true;
                                        readingDataDialog.cancel();
                                        recordDataListHigh.clear();
                                    }
                                })
                                .show();
                        if (recordCount > recordDataListHigh.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.setProgress(recordDataListHigh.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(highMac, nextSend);
                                } else {
                                    recordDataListHigh.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadHigh().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                }
            }
            break;
            case MESSAGE_GET_DEVICE_DATA_HIGH: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    if (readingDataDialog.isCancelled()) {
                        recordDataListHigh.clear();
                        return;
                    }
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListHigh.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        if (recordCount > recordDataListHigh.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.setProgress(recordDataListHigh.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(highMac, nextSend);
                                } else {
                                    recordDataListHigh.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadHigh().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, R.string.dialog_reading_data_content_complete);
                    }
                }
            }
            break;
            // Builds one point per series, index 0 low and index 1 high. A missing side adds NaN,
            // which keeps the two series aligned. An over-limit pressure is plotted at
            // getMaxChartPressure for the unit, and temperature is plotted only for PT models with
            // a valid value. Nothing is added while the screen's own device is not connected.
            case DEVICE_CHART_DATA: {
                List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                if (connectAddresses != null && connectAddresses.contains(mac)) {
                    List<Float> lineChartVerticalData = new ArrayList<>();
                    List<Float> lineChartVerticalData2 = new ArrayList<>();
                    if (TextUtils.isEmpty(lowMac) || TextUtils.isEmpty(pressUnitLow)) {
                        lineChartVerticalData.add(Float.NaN);
                        lineChartVerticalData2.add(Float.NaN);
                    } else {
                        if (currentLowPress < 0xFFFF) {
                            lineChartVerticalData.add(currentLowPress);
                        } else {
                            // Example: an over-limit reading in bar is plotted at 55.15 rather
                            // than at 65535.
                            lineChartVerticalData.add(getMaxChartPressure(pressUnitLow));
                        }
                        if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                            if (currentLowTemper < 9999) {
                                lineChartVerticalData2.add(currentLowTemper);
                            } else {
                                lineChartVerticalData2.add(Float.NaN);
                            }
                        } else {
                            lineChartVerticalData2.add(Float.NaN);
                        }
                    }

                    if (TextUtils.isEmpty(highMac) || TextUtils.isEmpty(pressUnitHigh)) {
                        lineChartVerticalData.add(Float.NaN);
                        lineChartVerticalData2.add(Float.NaN);
                    } else {
                        if (currentHighPress < 0xFFFF) {
                            lineChartVerticalData.add(currentHighPress);
                        } else {
                            lineChartVerticalData.add(getMaxChartPressure(pressUnitHigh));
                        }

                        if (highDeviceInfo.equals("PT-500") || highDeviceInfo.equals("PT-800")) {
                            if (currentHighTemper < 9999) {
                                lineChartVerticalData2.add(currentHighTemper);
                            } else {
                                lineChartVerticalData2.add(Float.NaN);
                            }
                        } else {
                            lineChartVerticalData2.add(Float.NaN);
                        }
                    }
                    dynamicLineChartManager1.addEntry(lineChartVerticalData);
                    dynamicLineChartManager2.addEntry(lineChartVerticalData2);

                }
            }
            break;
            // Snapshots each present side's current values, including the 65535 and 9999 markers,
            // together with the current date text. The samples stay in memory until recording
            // stops and the user chooses to save them.
            case DEVICE_RECORD_DATA: {
                if (recordFlag) {

                    if (!TextUtils.isEmpty(lowMac)) {
                        PGWRecordDataModel pgwRecordDataModel = new PGWRecordDataModel();
                        pgwRecordDataModel.setRecordTime(DateUtils.getTodayDate());
                        pgwRecordDataModel.setPressure(currentLowPress);
                        pgwRecordDataModel.setTemperature(currentLowTemper);
                        pgwRecordDataModel.setPressureUnit(pressUnitLow);
                        pgwRecordDataModel.setTemperUnit(temperUnitLow);
                        pgwRecordDataListLow.add(pgwRecordDataModel);
                    }
                    if (!TextUtils.isEmpty(highMac)) {
                        PGWRecordDataModel pgwRecordDataModel = new PGWRecordDataModel();
                        pgwRecordDataModel.setRecordTime(DateUtils.getTodayDate());
                        pgwRecordDataModel.setPressure(currentHighPress);
                        pgwRecordDataModel.setTemperature(currentHighTemper);
                        pgwRecordDataModel.setPressureUnit(pressUnitHigh);
                        pgwRecordDataModel.setTemperUnit(temperUnitHigh);
                        pgwRecordDataListHigh.add(pgwRecordDataModel);
                    }

                }
            }
            break;
            case DEVICE_CHANGE_MODE_DATA: {
                waitDialog.dismiss();
            }
            break;
            // Low-side records are saved first. When a high device is connected and has samples,
            // this result starts the high-side save, so one wait dialog covers both.
            case SAVE_DATA_SUCCESS_LOW: {
                if (TextUtils.isEmpty(highMac) || pgwRecordDataListHigh.isEmpty()) {
                    waitDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                } else {
                    new SaveRecordDataThreadHigh().start();
                }
            }
            break;
            // Any failure closes the wait dialog at once, so after a low-side failure the chained
            // high-side save never starts.
            case SAVE_DATA_FAILED_LOW:
            case SAVE_DATA_FAILED_HIGH:
            case SAVE_DEVICE_DATA_FAILED_LOW:
            case SAVE_DEVICE_DATA_FAILED_HIGH: {
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
            }
            break;
            case SAVE_DATA_SUCCESS_HIGH:
            case SAVE_DEVICE_DATA_SUCCESS_LOW:
            case SAVE_DEVICE_DATA_SUCCESS_HIGH: {
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_LOW_DEVICE_REQUEST_CODE) {
                lowMac = data.getStringExtra("mac");
                lowDeviceName = data.getStringExtra("deviceName");
                lowDeviceInfo = data.getStringExtra("deviceInfo");
                iv_full_half.setVisibility(View.GONE);
                // Uses the high side's pressure unit code so that both probes report in one unit.
                // If no high probe has reported yet, the code is still 0.
                byte[] sendData = BLEDataParse.generateBleData(0x05,
                        new byte[]{TransUtil.intToByte(pressUnitIntHigh)});
                sendData(lowMac, sendData);
                // 仅对PT-500、PT-800设置温度单位
                if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                    byte[] sendData2 = BLEDataParse.generateBleData(0x09, new byte[]{(TransUtil.intToByte(temperUnitIntHigh))});
                    try {
                        Thread.sleep(100);
                        sendData(lowMac, sendData2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                updateLockView(lowMac);

                // The temperature chart is hidden only when both sides are PGW devices. This check
                // reads both device-info strings; a side not paired yet counts as not PGW.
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

                byte[] sendData = BLEDataParse.generateBleData(0x05,
                        new byte[]{TransUtil.intToByte(pressUnitIntLow)});
                sendData(highMac, sendData);
                // 仅对PT-500、PT-800设置温度单位
                if (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500")) {
                    byte[] sendData2 = BLEDataParse.generateBleData(0x09, new byte[]{(TransUtil.intToByte(temperUnitIntLow))});
                    try {
                        Thread.sleep(100);
                        sendData(highMac, sendData2);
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

            // Clearing and rebuilding both charts starts them fresh with the new probe's series.
            lc_press.clear();
            lc_temp.clear();
            dynamicLineChartManager1 = new DynamicLineChartManager(PGWMainActivity.this, lc_press, names1, colors);
            dynamicLineChartManager2 = new DynamicLineChartManager(PGWMainActivity.this, lc_temp, names2, colors);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the chart view for the dashboard. From the dashboard, an active
        // recording asks for confirmation before closing, because samples still in memory are lost
        // when the activity finishes.
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);
        } else {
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
    }


    @Override
    public void onCharacteristicChanged(String mac, byte[] receiveData) {
        // Ignores data while the screen is not in front, and from any address other than mac,
        // lowMac or highMac. Types 51, 52 and 54 are readings routed by side; type 53 is a log
        // batch. The sender's address is set on the model so the handlers can read it.
        if (ActivityUtil.isForeground(this) && (mac.equals(this.mac) || mac.equals(highMac) || mac.equals(lowMac))) {
            // 根据BLE协议解析发送过来的数据，返回解析结果
            // 蓝牙数据集合
            BlueToothDataModel model = BLEDataParse.parseFromBytes(mInstance, receiveData,mac);
            if (model != null) {
                model.setMac(mac);
                switch (model.getmAtType()) {
                    case 51:
                    case 52:
                    case 54:
                        // 根据mac地址区分低压、高压设备的数据
                        Message msg = new Message();
                        // With no side set, readings go to setUnknownDevice. With one side set, an
                        // address matching neither leaves what at 0, and handleCallBack ignores
                        // the message.
                        if (TextUtils.isEmpty(lowMac) && TextUtils.isEmpty(highMac)) {
                            msg.what = DEVICE_RECEIVE_DATA_UNKNOWN;
                        } else if (mac.equals(lowMac)) {
                            msg.what = DEVICE_RECEIVE_DATA_LOW;
                        } else if (mac.equals(highMac)) {
                            msg.what = DEVICE_RECEIVE_DATA_HIGH;
                        }
                        msg.obj = model;
                        mHandler.sendMessage(msg);
                        break;
                    case 53:
                        if (mac.equals(lowMac)) {
                            msg = new Message();
                            // While readingData is true, as after a cancel, what stays 0 and the
                            // batch is ignored. Otherwise an empty list means this is the first
                            // batch.
                            if (!readingData) {
                                if (recordDataListLow.size() > 0) {
                                    msg.what = MESSAGE_GET_DEVICE_DATA_LOW;
                                } else {
                                    msg.what = MESSAGE_SHOW_DIALOG_LOW;
                                }
                            }
                            msg.obj = model;
                            mHandler.sendMessage(msg);
                        } else if (mac.equals(highMac)) {
                            msg = new Message();
                            if (!readingData) {
                                if (recordDataListHigh.size() > 0) {
                                    msg.what = MESSAGE_GET_DEVICE_DATA_HIGH;
                                } else {
                                    msg.what = MESSAGE_SHOW_DIALOG_HIGH;
                                }
                            }
                            msg.obj = model;
                            mHandler.sendMessage(msg);
                        }

                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params;
        switch (v.getId()) {
            // The request codes 100 and 101 must match ADD_LOW_DEVICE_REQUEST_CODE and
            // ADD_HIGH_DEVICE_REQUEST_CODE. Type 1 or 2 tells the scan screen which side is being
            // added.
            case R.id.iv_add_low:
                params = new HashMap<>();
                params.put("type", 1);
                params.put("mac", mac);
                IntentUtil.startActivity(mInstance, AddDeviceScanActivity.class, params, true, 100);
                break;
            case R.id.iv_add_high:
                params = new HashMap<>();
                params.put("type", 2);
                params.put("mac", mac);
                IntentUtil.startActivity(mInstance, AddDeviceScanActivity.class, params, true, 101);
                break;
            case R.id.tv_right:
               showRefrigerant();
                break;
            // Toggles between showing both columns and only the connected one. A hidden column is
            // shown again. A shown column is hidden only if its probe is missing, which shows as
            // its add button being visible.
            case R.id.iv_full_half:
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


                // When a probe is missing but both columns ended up visible, the icon returns to
                // the full-view state and the full refresh button replaces the single one.
                if ((TextUtils.isEmpty(lowMac) || TextUtils.isEmpty(highMac)) && (fl_dashboard_low.getVisibility() == View.VISIBLE && fl_dashboard_high.getVisibility() == View.VISIBLE)) {
                    iv_full_half.setImageResource(R.mipmap.ic_big);
                    iv_refresh_single.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_dashboard:
                //切换为仪表盘
                tv_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.dashboard);
                break;
            case R.id.tv_chart:
                //切换为图表
                tv_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.chart);
                break;
            case R.id.iv_low_temp_modify:
            case R.id.iv_low_temp_modify_2:
            case R.id.tv_low_temp:
            case R.id.tv_low_temp_2:
                // Manual temperature entry is allowed only for PGW models; PT models supply their
                // own temperature.
                if (!TextUtils.isEmpty(lowDeviceInfo) && (lowDeviceInfo.equals("PGW-500") || lowDeviceInfo.equals("PGW-800"))) {
                    inputTemper(getString(R.string.low_temp), getString(R.string.toast_please_input_low_pressure), tv_low_temp);
                }
                break;
            case R.id.iv_high_temp_modify:
            case R.id.iv_high_temp_modify_2:
            case R.id.tv_high_temp:
            case R.id.tv_high_temp_2:
                if (!TextUtils.isEmpty(highDeviceInfo) && (highDeviceInfo.equals("PGW-500") || highDeviceInfo.equals("PGW-800"))) {
                    inputTemper(getString(R.string.high_temp), getString(R.string.toast_please_input_high_pressure), tv_high_temp);
                }
                break;
            case R.id.tv_high_unit:
            case R.id.tv_low_unit:
                // Preselects the row for the current unit, getPresUnitCode minus one, using the
                // high side's unit or else the low side's.
                int index = 0;
                if (!TextUtils.isEmpty(pressUnitHigh)) {
                    int i = PressureUnitUtil.getPresUnitCode(pressUnitHigh);
                    index = i - 1;
                } else if (!TextUtils.isEmpty(pressUnitLow)) {
                    int i = PressureUnitUtil.getPresUnitCode(pressUnitLow);
                    index = i - 1;
                }

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_press_unit)
                        .items(R.array.select_presUnit_items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                } else {
                                    // The same unit command goes to every connected probe. When a
                                    // later reading carries a different unit, setLowDevice or
                                    // setHighDevice rescale their stats and charts.
                                    byte[] sendData = BLEDataParse.generateBleData(0x05,
                                            SendDataUtil.changeUnit(which));

                                    if (!TextUtils.isEmpty(lowMac)) {
                                        sendData(lowMac, sendData);
                                    }
                                    if (!TextUtils.isEmpty(highMac)) {
                                        sendData(highMac, sendData);
                                    }
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
            case R.id.iv_refresh:
            case R.id.iv_refresh_single:
                // Clears the min, max and average labels and both running sums, so the next valid
                // reading starts fresh statistics.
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
            case R.id.iv_record:
            case R.id.tv_record:
                // Starting records a sample at once and then every recordPeriod seconds, and runs
                // the on-screen timer from the current time.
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
                    // Stopping asks for confirmation, then stops the timer and the record tick. If
                    // any samples exist it offers to save them; declining clears both lists.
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

                                    if (executorService != null && checkerHandle2 != null) {
                                        if (!checkerHandle2.isCancelled()) {
                                            checkerHandle2.cancel(true);
                                        }
                                    }
                                    if (pgwRecordDataListLow.size() > 0 || pgwRecordDataListHigh.size() > 0) {
                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        waitDialog.show();
                                                        // Only one save thread starts here: the low one when
                                                        // a low probe is paired with samples, otherwise the high one.
                                                        if (!TextUtils.isEmpty(lowMac) && pgwRecordDataListLow.size() > 0) {
                                                            new SaveRecordDataThreadLow().start();
                                                        } else {
                                                            if (!TextUtils.isEmpty(highMac) && pgwRecordDataListHigh.size() > 0) {
                                                                new SaveRecordDataThreadHigh().start();
                                                            }
                                                        }
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        pgwRecordDataListLow.clear();
                                                        pgwRecordDataListHigh.clear();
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
                // Captures the current screen as bytes and hands them to the save screen in the
                // intent extra bitmap.
                byte[] data = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                // 启动另一个界面的同时并传入截屏数据
                intent.putExtra("bitmap", data);
                startActivity(intent);
                break;
            case R.id.tv_detail:
                showDeviceDetail();
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.iv_lock:
                // Unlocking empties both lock keys for both addresses. Locking writes each probe's
                // partner and its side, low or high; onCreate reads these back to restore the pair
                // the next time either probe is opened.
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

            default:
                break;
        }
    }

    /**
     * Upper chart bound per pressure unit. Each value is about 800 psi expressed in that unit, for
     * example 800 psi ≈ 55.15 bar ≈ 5.515 MPa ≈ 5515 kPa. Unit strings must match exactly,
     * including the "MPa" spelling; any other unit gives 0, and a null unit throws
     * NullPointerException.
     */
    public static float getMaxChartPressure(String unit) {
        float max = 0;
        switch (unit) {
            case "psi":
                max = 800f;
                break;
            case "bar":
                max = 55.15f;
                break;
            case "kg/cm²":
                max = 56.24f;
                break;
            case "MPa":
                max = 5.515f;
                break;
            case "kPa":
                max = 5515.0f;
                break;
            case "inHg":
                max = 1628f;
                break;
            case "cmHg":
                max = 4135f;

                break;
        }

        return max;
    }

    // Clamps the chart's lower bound to the unit's limit; unknown units give 0
    public static float getMinChartPressure(String unit, float min) {
        float newMin = 0f;
        // Example in psi: a requested minimum of -8 becomes -5, while 3 stays 3; in kPa, -50
        // becomes -35. A null unit throws NullPointerException from the switch.
        switch (unit) {
            case "psi":
                if (min <= -5) {
                    newMin = -5f;
                } else {
                    newMin = min;
                }
                break;
            case "bar":
                if (min <= -0.35) {
                    newMin = -0.35f;
                } else {
                    newMin = min;
                }

                break;
            case "kg/cm²":
                if (min <= -0.36) {
                    newMin = -0.36f;
                } else {
                    newMin = min;
                }
                break;
            case "MPa":
                if (min <= -0.035) {
                    newMin = -0.035f;
                } else {
                    newMin = min;
                }
                break;
            case "kPa":
                if (min <= -35) {
                    newMin = -35f;
                } else {
                    newMin = min;
                }
                break;
            case "inHg":
                if (min <= -9) {
                    newMin = -9f;
                } else {
                    newMin = min;
                }
                break;
            case "cmHg":
                if (min <= -25) {
                    newMin = -25f;
                } else {
                    newMin = min;
                }
                break;
        }

        return newMin;
    }


    /**
     * Scan callbacks do nothing here; probes reach this screen by address, from the intent or from
     * the add-device result.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status) {
        // Status 2 posts DEVICE_CONNECTED and status 0 posts DEVICE_DISCONNECTED, each one second
        // later and carrying the device address. Status 1 and any other value are ignored.
        if (status == 2) {
            Message m = new Message();
            m.what = DEVICE_CONNECTED;
            m.obj = device.getAddress();
            mHandler.sendMessageDelayed(m, 1 * 1000);
        } else if (status == 1) {
        } else if (status == 0) {
            Message m = new Message();
            m.what = DEVICE_DISCONNECTED;
            m.obj = device.getAddress();
            mHandler.sendMessageDelayed(m, 1 * 1000);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Turns on notifications from the primary service's notify characteristic, which is how
        // readings reach onCharacteristicChanged.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("connected");
        stringBuilder.append(" and ");
        stringBuilder.append("start notify device:");
        stringBuilder.append(device.getAddress());

        Message m = new Message();
        m.what = DEVICE_SERVICES_DISCOVERED;
        m.obj = device;
        mHandler.sendMessageDelayed(m, 200);
    }

    @Override
    public void retrieveConnectedDevices() {

        // If the screen's device is already connected, posts a DEVICE_CONNECTED message so the
        // chart tick starts. If nothing at all is connected, asks SmartBluetoothManager to connect
        // it. When other devices are connected but not this one, nothing is done.
        List<String> addresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (addresses != null && addresses.size() > 0) {
            if (addresses.contains(mac)) {
                Message m = new Message();
                m.what = DEVICE_CONNECTED;
                m.obj = mac;
                mHandler.sendMessageDelayed(m, 1 * 1000);
            }
        } else {

            SmartBluetoothManager.connect(mac);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are bound before anything touches them, and the DAOs and
        // alarmDialog exist before lock handling or any reading can use them. The lock preferences
        // decide the side of mac before initView runs. Last, a frame of type 6 built from
        // SendDataUtil.setTimeOld is sent to mac.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgw_main);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        deviceName = intent.getStringExtra("deviceName");
        refsDao = new RefsBaseDaoImpl<RefrigerantModel, Integer>(this, RefrigerantModel.class);
        refList = new ArrayList<>();
        recordInfoDao = new BaseDaoImpl<RecordInfoModel, Integer>(this, RecordInfoModel.class);
        pgwRecordDataDao = new BaseDaoImpl<PGWRecordDataModel, Integer>(this, PGWRecordDataModel.class);
        deviceDao = new BaseDaoImpl<BlueToothModel, Integer>(this, BlueToothModel.class);
        waitDialog = new ProgressDialog(mInstance);
        waitDialog.setMessage(getString(R.string.pd_save_data));
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        color = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid_color", "#FFFFFF");
        // Both intervals default to 1 second. A preference that is not a whole number makes
        // Long.parseLong throw NumberFormatException here.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));
        // Both sides start in the last temperature unit chosen in the settings sheet, or ℃ if none
        // was chosen.
        this.temperUnitLow = PreferenceUtils.getPrefString(this, "pref_last_temp_unit", "℃");
        this.temperUnitHigh = PreferenceUtils.getPrefString(this, "pref_last_temp_unit", "℃");
        temperUnitIntLow = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow);
        temperUnitIntHigh = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh);
        // Closing the alarm records the time for the ten-second quiet period, stops vibration and
        // sound, and clears the flag so the next alarm can show.
        alarmDialog = new Builder(this).title(R.string.alarm).onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                lastShowAlarm = System.currentTimeMillis();
                isVirating = false;
                VirateUtil.virateCancle(PGWMainActivity.this);
                stopRing();
                showAlarmDialog = false;
                alarmDialog.cancel();
            }
        }).positiveText(R.string.dialog_closed).cancelable(false).build();
        // Any non-empty lock type other than low is treated as high.
        String lockMacType = PreferenceUtils.getPrefString(mInstance, mac + "_lock_mac_type", "");
        if (!TextUtils.isEmpty(lockMacType)) {
            if (lockMacType.equals("low")) {
                iv_add_low.setVisibility(View.GONE);
                lowMac = mac;
                this.getLowLockView();
            } else {
                iv_add_high.setVisibility(View.GONE);
                highMac = mac;
                this.getHighLockView();
            }
        }
        this.initView();


        byte[] sendData = BLEDataParse.generateBleData(6, SendDataUtil.setTimeOld());
        sendData(mac, sendData);


    }

    @Override
    public void onDestroy() {
        // Cancels both ticks, then shutdownNow interrupts any running task. Setting
        // executorService to null makes later null checks skip it. Vibration is always cancelled;
        // the sound is stopped only if isRing is set.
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
            executorService.shutdownNow();
            executorService = null;
        }
        VirateUtil.virateCancle(this);
        if (isRing) {
            stopRing();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so refrigerant and alarm changes made on other screens take
        // effect when the user comes back.
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        tv_right.setText(lastPreferenceFluid);
        // Low limits are keyed by the low probe, high limits by the high probe. Missing
        // settings fall back to false, 0.0, and unit index 1.
        setLowPressureLow = PreferenceUtils.getPrefBoolean(this, lowMac + "_set_low_pressure_low", false);
        setLowPressureHigh = PreferenceUtils.getPrefBoolean(this, lowMac + "_set_low_pressure_high", false);
        setHighPressureLow = PreferenceUtils.getPrefBoolean(this, highMac + "_set_high_pressure_low", false);
        setHighPressureHigh = PreferenceUtils.getPrefBoolean(this, highMac + "_set_high_pressure_high", false);
        // The alarm unit is stored under the low probe's address, or under the high probe's
        // address when there is no low probe.
        this.alarmPressureUnit = PressureUnitUtil.getPrefPresUnit(PreferenceUtils.getPrefInt(this, (TextUtils.isEmpty(lowMac) ? highMac : lowMac) + "_alarm_pressure_unit", 1), mInstance);
        lowPressureLow = PreferenceUtils.getPrefFloat(this, lowMac + "_low_pressure_low", 0.0f);
        lowPressureHigh = PreferenceUtils.getPrefFloat(this, lowMac + "_low_pressure_high", 0.0f);
        highPressureLow = PreferenceUtils.getPrefFloat(this, highMac + "_high_pressure_low", 0.0f);
        highPressureHigh = PreferenceUtils.getPrefFloat(this, highMac + "_high_pressure_high", 0.0f);
        // Clears leftover alarm text while no alarm is active.
        if (showAlarmDialog == false) {
            if (alarmDialog.getContentView() != null) {
                alarmDialog.setContent("");

            }
        }
    }

    /**
     * Saves the low-side samples collected on screen. The list is copied when the thread object is
     * created, so samples added later are not saved, and only the copied ones are removed from the
     * live list. The copy cannot be empty, since its first and last entries give the start and end
     * times; the record button's save handler checks this before starting the thread.
     */
    public class SaveRecordDataThreadLow extends Thread {
        private final List<PGWRecordDataModel> records = new ArrayList<>(pgwRecordDataListLow);

        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(lowMac);
            recordInfoModel.setDeviceName(lowDeviceName);
            recordInfoModel.setDeviceType(4);

            recordInfoModel.setDeviceTypeStr(lowDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", lowMac);
                paramMap.put("createTime", nowTime);
                // The header's generated id is read back by querying on mac and createTime, and
                // every sample is tagged with it before the batch save.
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                for (PGWRecordDataModel recordDataModel : records) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                int j = pgwRecordDataDao.save(records);
                if (j > 0) {
                    // The removal is posted to mHandler ahead of the success message, so by the
                    // time SAVE_DATA_SUCCESS_LOW is handled the low list no longer holds the saved
                    // samples.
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

    /**
     * High-side counterpart. It runs either alone or after a successful low-side save, and both
     * places that start it first check that the high list is not empty.
     */
    public class SaveRecordDataThreadHigh extends Thread {
        private final List<PGWRecordDataModel> records = new ArrayList<>(pgwRecordDataListHigh);

        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(highMac);
            recordInfoModel.setDeviceName(highDeviceName);
            recordInfoModel.setDeviceType(4);

            recordInfoModel.setDeviceTypeStr(highDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", highMac);
                paramMap.put("createTime", nowTime);
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                for (PGWRecordDataModel recordDataModel : records) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                int j = pgwRecordDataDao.save(records);
                if (j > 0) {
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
     * Saves a low-probe log readout. Each record's pressure is converted from its own unit code
     * into the low side's display unit, and its temperature from ℃ into the low side's temperature
     * unit. It is started only once the list holds at least recordCount records with recordCount
     * above 0, so the list is read in place and is never empty.
     */
    public class SaveDeviceRecordDataThreadLow extends Thread {
        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(lowMac);
            recordInfoModel.setDeviceName(lowDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(lowDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            recordInfoModel.setStartTime(recordDataListLow.get(0).getRecordTime());
            recordInfoModel.setEndTime(recordDataListLow.get(recordDataListLow.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", lowMac);
                paramMap.put("createTime", nowTime);
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                List<PGWRecordDataModel> saveListTemp = new ArrayList<PGWRecordDataModel>();
                for (BleRecordDataModelDto recordData : recordDataListLow) {

                    PGWRecordDataModel recordDataModel = new PGWRecordDataModel();
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    recordDataModel.setRecordTime(recordData.getRecordTime());
                    String presUnit = PressureUnitUtil.getPresUnit(deviceType, recordData.getPressureUnit(), mInstance);
                    recordDataModel.setPressure(PressureChangeUnitUtil.getPressureByChangeUnit(recordData.getPressure(), presUnit, pressUnitLow));
                    recordDataModel.setPressureUnit(pressUnitLow);
                    float temp = recordData.getTemperature();
                    // Out-of-range readings are stored as 150
                    if (temp > 150 || temp < -150) {
                        temp = 150;
                    }
                    recordDataModel.setTemperature(TempUnitUtil.getTempValue(mInstance, temp, "℃", temperUnitLow));
                    recordDataModel.setTemperUnit(temperUnitLow);
                    saveListTemp.add(recordDataModel);
                }

                int j = pgwRecordDataDao.save(saveListTemp);
                if (j > 0) {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_SUCCESS_LOW);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_LOW);
                }
            } catch (SQLException e) {
                mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_LOW);
                e.printStackTrace();
            }
        }
    }

    /**
     * High-side counterpart, using recordDataListHigh and the high side's units.
     */
    public class SaveDeviceRecordDataThreadHigh extends Thread {
        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(highMac);
            recordInfoModel.setDeviceName(highDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(highDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            recordInfoModel.setStartTime(recordDataListHigh.get(0).getRecordTime());
            recordInfoModel.setEndTime(recordDataListHigh.get(recordDataListHigh.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", highMac);
                paramMap.put("createTime", nowTime);
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                List<PGWRecordDataModel> saveListTemp = new ArrayList<PGWRecordDataModel>();
                for (BleRecordDataModelDto recordData : recordDataListHigh) {
                    PGWRecordDataModel recordDataModel = new PGWRecordDataModel();
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    recordDataModel.setRecordTime(recordData.getRecordTime());
                    String presUnit = PressureUnitUtil.getPresUnit(deviceType, recordData.getPressureUnit(), mInstance);
                    recordDataModel.setPressure(PressureChangeUnitUtil.getPressureByChangeUnit(recordData.getPressure(), presUnit, pressUnitHigh));
                    recordDataModel.setPressureUnit(pressUnitHigh);
                    float temp = recordData.getTemperature();
                    // Out-of-range readings are stored as 150
                    if (temp > 150 || temp < -150) {
                        temp = 150;
                    }
                    recordDataModel.setTemperature(TempUnitUtil.getTempValue(mInstance, temp, "℃", temperUnitHigh));
                    recordDataModel.setTemperUnit(temperUnitHigh);
                    saveListTemp.add(recordDataModel);
                }

                int j = pgwRecordDataDao.save(saveListTemp);
                if (j > 0) {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_SUCCESS_HIGH);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_HIGH);
                }
            } catch (SQLException e) {
                mHandler.sendEmptyMessage(SAVE_DEVICE_DATA_FAILED_HIGH);
                e.printStackTrace();
            }
        }
    }
}
