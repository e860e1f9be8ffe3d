/*
 * Runs the live screen for a Bluetooth LE pressure and temperature gauge: two pressure dials, two
 * trend charts, saturation temperatures with superheat and subcooling, local recording to the
 * database, reading history out of the device and serving firmware updates to it. Notifications
 * arrive in onCharacteristicChanged, are posted to mHandler as DEVICE_RECEIVE_DATA and reach
 * parseFromBytes, which switches on frame byte 8 to choose the live-reading, write-acknowledge,
 * parameter-read, history-page or firmware branch. The live branch fills shared fields such as the
 * current pressures, units and mode, and the chart timer, the record timer and the save threads
 * later read them. Every outgoing command goes through sendData, which splits frames longer than
 * 160 bytes. Order matters: the chart timer starts only after a DEVICE_CONNECTED message, the
 * first data message triggers the type, clock and firmware-version writes, and chunk requests can
 * only be served after a download has filled updatePackage.
 */
package com.priteren.ai.hvacr.home.smg;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.home.dmg.DMGMainActivity;
import com.priteren.ai.hvacr.home.dmg.HoldPressSettingActivity;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.refs.activity.RefrigerantSyncActivityNew;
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
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VacuumUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.util.WeightUnitUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.ToastUtil;

/**
 * 模拟压力计主界面
 */
public class SMGMainActivityNew extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    /**
     * Handler message codes. UPDATE_APP and UPDATE_SRC make handleCallBack send a frame built by
     * SMGDeviceUtil.generateBleData with 8 or 24 and a one-byte payload. The BLE callbacks, the
     * two periodic timers, the save threads and the download thread post the other codes.
     */
    private final static int UPDATE_APP = 208;
    private final static int UPDATE_SRC = 209;
    private final static int DEVICE_CHART_DATA = 205;// 趋势数据更新
    private final static int SET_ALARM_PRESSURE_REQUEST_CODE = 10; // 设置报警阈值界面回传码
    /**
     * Request code passed to IntentUtil.startActivity when a hold-pressure parameter reply opens
     * HoldPressSettingActivity.
     */
    private final static int SET_HOLD_PRESSURE_REQUEST_CODE = 100; // 设置保压功能回传码
    private final static int DEVICE_RECORD_DATA = 206;// 数据记录更新
    private final static int DEVICE_CHANGE_MODE_DATA = 207;// 更改模式
    private final static int DEVICE_SERVICES_DISCOVERED = 203;// 连接设备后服务建立完成
    private final static int DEVICE_DISCONNECTED = 202;// 设备未连接更新UI
    private final static int DEVICE_CONNECTED = 201;// 设备已连接更新UI
    private final static int DEVICE_RECEIVE_DATA = 204;// 设备接收数据更新UI
    private static final int SAVE_DATA_SUCCESS = 401; // 保存数据库成功
    private static final int SAVE_DATA_FAILED = 402; // 保存数据库失败
    /**
     * Public so that code such as the download thread in getUpdatePackageInfo can tag messages for
     * mHandler; DOWNLOAD_PROGRESS carries an Integer percent in msg.obj and DOWNLOAD_SUCCESS
     * carries the written File.
     */
    public static final int DOWNLOAD_SUCCESS = 300; // 升级包下载成功
    public static final int DOWNLOAD_PROGRESS = 301; // 升级包下载进度
    public static final int DOWNLOAD_ERROR = 302; // 升级包下载失败

    /**
     * The views below are bound by ButterKnife.bind in onCreate and are null before that call. The
     * left dial and the views with low in their names show the left port; setModeImage relabels
     * them as the high side when mode is not 0, so low and high in these names mark position on
     * screen, not pressure side.
     */
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;// 左侧压力仪表
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;// 右侧压力仪表
    @BindView(R.id.lc_press)
    public LineChart lc_press;// 压力走势图
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;// 温度走势图
    @BindView(R.id.toolbar)
    public Toolbar toolbar;// 导航栏
    @BindView(R.id.tv_right)
    public TextView tv_right;// 右侧文字（制冷剂）
    @BindView(R.id.tv_title)
    public TextView tv_title;// 标题文字
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;// 右下按钮仪表盘
    @BindView(R.id.tv_chart)
    public TextView tv_chart;// 右下方曲线按钮
    @BindView(R.id.tv_record)
    public TextView tv_record;// 左边记录按钮文字
    @BindView(R.id.iv_record)
    public ImageView iv_record;// 记录按钮
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;// 截屏按钮
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;// 模式按钮
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;// 重置按钮
    @BindView(R.id.c_duration)
    public Chronometer c_duration;// 时间控件
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;// 曲线展示的界面
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;// 仪表盘展示的界面
    @BindView(R.id.tv_report)
    public TextView tv_report;// 右下方报告按钮
    @BindView(R.id.tv_setting)
    public TextView tv_setting;// 左下方设置按钮
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;// 仪表盘左侧压力
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;// 左侧压力
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_low_target)
    public TextView tv_low_target;
    @BindView(R.id.tv_high_target)
    public TextView tv_high_target;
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
    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;
    @BindView(R.id.iv_set_low_target)
    public ImageView iv_set_low_target;
    @BindView(R.id.iv_set_high_target)
    public ImageView iv_set_high_target;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_low_press_title)
    public TextView tv_low_press_title;
    @BindView(R.id.tv_high_press_title)
    public TextView tv_high_press_title;
    @BindView(R.id.tv_low_press_title_2)
    public TextView tv_low_press_title_2;
    @BindView(R.id.tv_high_press_title_2)
    public TextView tv_high_press_title_2;
    @BindView(R.id.tv_low_temp_title)
    public TextView tv_low_temp_title;
    @BindView(R.id.tv_low_temp_title_2)
    public TextView tv_low_temp_title_2;
    @BindView(R.id.tv_high_temp_title)
    public TextView tv_high_temp_title;
    @BindView(R.id.tv_high_temp_title_2)
    public TextView tv_high_temp_title_2;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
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

    private Dialog updateTipDialog; // 版本升级提示对话框
    private ProgressDialog mProgressDialog; // 下载安装包加载框
    /**
     * Recreated for each use: the mode change and both save paths assign a new ProgressDialog
     * here, and the DEVICE_CHANGE_MODE_DATA and SAVE_DATA_* cases dismiss whichever instance is
     * current at that moment.
     */
    private ProgressDialog waitDialog; // 等待加载对话框
    /**
     * Name last decoded from live frame bytes 23–30; each frame compares against it so that
     * setRefrigerant runs only when the device reports a different refrigerant.
     */
    private String refrigerantTypeName; // 当前设置的制冷剂名称
    /**
     * Unit strings decoded from live frame bytes 44, 46, 48 and 50. pressUnit and temperUnit stay
     * null until the first live frame, which is why parseFromBytes treats an empty value as a
     * change.
     */
    private String pressUnit; // 压力单位
    private String temperUnit; // 温度单位
    private String weightUnit; // 重量单位
    private String vacuumUnit; // 真空单位
    private int deviceType; // 设备类型
    /**
     * Filled only from a read reply for parameter 0x0003. While it is empty or contains a run of
     * twenty zero characters, both the firmware version reply and the detail entry of the settings
     * sheet request it again.
     */
    private String guid = null; // 设备ID（SN号）
    private String setGuid;
    private String lastPreferenceFluid; // 上一次选择的制冷剂
    private boolean hasBubble = false; // 制冷剂是否有泡点温度
    private MaterialDialog alarmDialog; // 报警提示框
    private ScheduledExecutorService executorService; // 定时任务线程池
    private ScheduledFuture<?> checkerHandle; // 定时更新趋势曲线的定时器对象
    private ScheduledFuture<?> checkerHandle2; // 开启数据记录的定时器对象（注意此处为数据写入到本地数据库）
    /**
     * mode is the active mode read from live byte 14 and setMode the selected mode from byte 12.
     * Both start at -1, so the first live frame always counts as a change and runs setModeImage
     * and changeModeImage. Mode 0 keeps the left side as low pressure; any other value swaps the
     * roles.
     */
    private int mode = -1; // 设备当前模式
    private int setMode = -1; // 设备设置模式
    /**
     * Two-byte device type placed in every outgoing command. onCreate derives it from the intent's
     * deviceType, and parseFromBytes overwrites it with bytes 4–5 of every received frame,
     * including frames it then rejects.
     */
    private byte[] deviceTypeByte = new byte[2]; // 设备类型 byte[]
    /**
     * 32767 is the starting no-reading value. Throughout the class a pressure or temperature at or
     * above 32757 counts as invalid and is shown as ---. The psi copy is what the refrigerant
     * table lookups use, because their SQL filters and interpolates on the psi column.
     */
    private float currentLowPressPsi = 32767.0F; // 左侧压力(psi)
    private float currentLowPress = 32767.0F; // 左侧压力(当前显示单位)
    private float currentLowTemper = 32767.0F; // 左侧温度
    /**
     * Running total and count behind the average text. iv_refresh zeroes both;
     * updatePressureByUnit converts only the total, which keeps total divided by count correct in
     * the new unit.
     */
    private float sumLowPress = 0; // 左侧压力之和
    private int sumLowPressCount = 0; // 左侧压力累计次数
    private float currentHighPressPsi = 32767.0F; // 右侧压力(psi)
    private float currentHighPress = 32767.0F; // 右侧压力(当前显示单位)
    private float currentHighTemper = 32767.0F; // 右侧温度
    /**
     * Derived saturation temperatures and their differences, in temperUnit. Each falls back to
     * 32767 when its inputs are invalid or the pressure lies outside the refrigerant table, and
     * each record tick copies them into the sample.
     */
    private float vsat = 32767.0F; // 左侧饱和温度
    private float sh = 32767.0F; // 左侧过热度
    private float lsat = 32767.0F; // 右侧饱和温度
    private float sc = 32767.0F; // 右侧过冷度
    /**
     * 4.2949673E09F is the no-value marker for vacuum and weight, stored whenever the raw
     * four-byte reading is at or above 1.3421772E08F.
     */
    private float currentVacuumValue = 4.2949673E09F; // 真空数据
    private float currentWeightValue = 4.2949673E09F; // 重量数据
    private int weightStatus; // 称重状态
    private float sumHighPress = 0; // 右侧压力累计和
    private int sumHighPressCount = 0; // 右侧压力累计次数
    /**
     * Alarm switches and thresholds are re-read per device address in onResume; thresholds are
     * stored in the unit named by alarmPressureUnit and are converted to pressUnit at every
     * comparison.
     */
    private boolean setLowPressureDown; // 是否开启左侧低压报警
    private boolean setLowPressureUp; // 是否开启左侧高压报警
    private boolean setHighPressureDown; // 是否开启右侧低压报警
    private boolean setHighPressureUp; // 是否开启右侧高压报警
    private int alarmPressureUnit; // 报警压力单位
    private float lowPressureDown; // 左侧低压报警阈值
    private float lowPressureUp; // 左侧高压报警阈值
    private float highPressureDown; // 右侧低压报警阈值
    private float highPressureUp; // 右侧高压报警阈值
    /**
     * Seconds between chart ticks and between record ticks. onCreate parses them from preference
     * strings with a default of 1, so a non-numeric stored value throws NumberFormatException
     * there.
     */
    private long trendPeriod; // 曲线更新间隔
    private boolean recordFlag = false; // 数据记录标识
    private long recordPeriod; // 数据记录间隔
    /**
     * Each chart tick appends the sample it plotted here; it is kept apart from emgRecordDataList
     * so charting goes on whether or not recording is on.
     */
    private List<EMGRecordDataModel> emgRecordDataListAll = new ArrayList<>(); // 用于曲线展示的数据记录列表
    /**
     * Filled by record ticks only while recordFlag is true. SaveRecordDataThread keeps the list
     * object that exists when the thread is constructed, and onClick then assigns a fresh list, so
     * the next recording starts empty without touching the samples being saved.
     */
    private List<EMGRecordDataModel> emgRecordDataList = new ArrayList<>(); // 数据记录列表（手机端开启记录功能保存到本地数据库）
    private RefsBaseDao<RefrigerantModel, Integer> refsDao; // 制冷剂数据表
    private BaseDao<RecordInfoModel, Integer> recordInfoDao; // 记录信息表
    private BaseDao<EMGRecordDataModel, Integer> emgRecordDataDao; // 记录数据表
    private DynamicLineChartManager dynamicLineChartManager1; // 压力动态图表
    private DynamicLineChartManager dynamicLineChartManager2; // 温度动态图表
    private boolean isRing = false; // 判断是否在响铃
    private boolean isVirating = false; // 判断是否在震动
    private MediaPlayer mMediaPlayer; // 媒体播放器（报警提示音播放器）
    private boolean showAlarmDialog = false; // 是否显示报警弹窗
    private int notificationId = 0; // 通知栏清除标识
    private long lastShowAlarm = 0; // 上一次显示报警
    private String mac; // 设备mac地址
    /**
     * True until the first data message for this address; that message then sends the device-type,
     * clock and firmware-version requests once per activity instance.
     */
    private boolean haveData = true; // 判断是否已经有数据
    private String deviceName; // 设备名（用于数据保存上传，可修改）
    private String deviceInfo; // 设备信息（不可修改）
    /**
     * The whole firmware file, read after a download. parseFromBytes serves chunk requests from
     * it, and appLen splits it into the two progress phases.
     */
    private byte[] updatePackage = null;//更新package
    /**
     * Sent to the update server as deviceTypeCode. The firmware version reply replaces it with
     * bytes 10–11, or with 0xF017 when the device type is 0x0122.
     */
    private int deviceTypeCode = 0xF019; // 广播的设备厂商预定义码
    private boolean temperCompensation;// 开启温度补偿时开关
    private int decayRatio;// 保压衰减率
    private int holdPressTime;// 保压时长
    private int targetValue;// 保压目标值
    private boolean updateFromSet = false; // 设置更新标识
    /**
     * Gate for history paging. It is set when the page at offset 0 opens the progress dialog, and
     * cleared by cancel, by that dialog's dismiss listener or when the last page arrives. Pages
     * that arrive while it is false are not stored and trigger no further request.
     */
    private boolean readingHistoryData = false; //正在读取历史数据
    private TextView tv_device_sn;// 设备SN（唯一设备ID）
    /**
     * Byte lengths of the two regions of updatePackage: appLen from the package header and srcLen
     * for the rest. They drive only the transfer percentage and the second-phase message.
     */
    private int appLen;//固件长度
    private int srcLen;//资源长度
    private MaterialDialog readingDataDialog; // 读取设备数据弹窗
    /**
     * Records decoded from history pages collect here until the last page starts
     * SaveDeviceRecordDataThread, which saves and clears this same list; cancelling the read also
     * clears it.
     */
    private List<EMGRecordDataModel> deviceRecordDataList = new ArrayList<>(); // 从设备读取出来的数据记录列表
    /**
     * Once set, the record-full dialog is not shown again for this activity instance, even if the
     * device leaves and re-enters the full state.
     */
    private boolean showFullFlag = false; // 处理记录已满提示（只显示一次）

    /**
     * Device-side recording state from live byte 52: 0, 1 and 2 select distinct icons and actions
     * in the settings sheet; any other value shows ---.
     */
    private int deviceRecordState = 0; // 设备记录状态
    private int deviceRecordInterval = 0; // 设备记录间隔

    private ImageView iv_record_status; // 记录状态图标
    private TextView tv_record_status; // 记录状态文字
    /**
     * recordCount is the total carried by each history page and offsetCount that page's start. The
     * firmware chunk requests also write offsetCount, so the two transfers share it.
     */
    private int recordCount = 0; // 需要接收的总条数
    private int offsetCount = 0; // 偏移条数
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData"; // 接收数据标识
    /**
     * Stride between records inside a history page. Bytes 20–21 of each page replace it, and the
     * loop that uses it also needs 32 bytes per record.
     */
    private static int oneDataLength = 23;// 一条数据记录数据长度
    private Dialog deviceDetailDialog; // 设置详情对话框
    /**
     * Firmware version parsed from the version reply. It is sent to the server and compared with
     * 20 to choose between a confirmation dialog and the tip dialog.
     */
    private int versionCode = 0; // 设备固件版本号（检查更新使用）
    private int onePackageLength;

    /**
     * Handles the messages this class posts to mHandler, switching on what. The connect and data
     * cases ignore messages whose obj is not this activity's mac.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    if (executorService != null) {
                        // Starts the chart timer with no initial delay and a period of trendPeriod
                        // seconds. Each tick only posts DEVICE_CHART_DATA two seconds later, so
                        // the chart work runs in this method and not on the executor thread. With
                        // trendPeriod 1, points land about 2 s, 3 s and 4 s after connection.
                        checkerHandle = executorService
                                .scheduleAtFixedRate(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             mHandler.sendEmptyMessageDelayed(
                                                                     DEVICE_CHART_DATA, 2000);
                                                         }
                                                     },
                                        0,
                                        trendPeriod,
                                        TimeUnit.SECONDS);
                    }
                }
                break;
            case DEVICE_RECEIVE_DATA:
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    Bundle bundle = msg.getData();
                    // A data message without a bundle ends handling here.
                    if (bundle == null) {
                        return;
                    }
                    byte[] receiveData = bundle
                            .getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    // Parsing runs before the one-time sync below, so deviceTypeByte already holds
                    // bytes 4–5 of this frame when those commands are built.
                    parseFromBytes(receiveData);
                    // One-time sync after the first data message. If a type stored for this
                    // address differs from the intent's type, and the device has not yet
                    // acknowledged a type write (the emg_update_type flag that parseFromBytes sets
                    // on the 0x0001 acknowledgment), the stored type is written first. Then the
                    // clock from SendDataUtil.getTimeByte goes to 0x0015 as three registers, then
                    // an OTA request with code 1 and no payload. The 200 ms pauses space out
                    // consecutive writes.
                    if (haveData) {
                        haveData = false;
                        int deviceType = PreferenceUtils.getPrefInt(mInstance, "device_type_" + mac, this.deviceType);
                        boolean emgUpdateType = PreferenceUtils.getPrefBoolean(mInstance, "emg_update_type_" + mac, false);
                        if (deviceType != this.deviceType && !emgUpdateType) {
                            byte[] setCommand = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x0001, TransUtil.intToByteArray2New(deviceType));
                            sendData(mac, setCommand);
                            try {
                                Thread.sleep(200);
                                byte[] timeByte = SendDataUtil.getTimeByte();
                                byte[] setTimeCommand = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0x0015, 0x0003, timeByte);
                                sendData(mac, setTimeCommand);
                                Thread.sleep(200);
                                byte[] cmd = ComProtocolUtil.writeOTAData(deviceTypeByte, 1, new byte[]{});
                                sendData(mac, cmd);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            byte[] timeByte = SendDataUtil.getTimeByte();
                            byte[] setTimeCommand = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0x0015, 0x0003, timeByte);
                            sendData(mac, setTimeCommand);
                            try {
                                Thread.sleep(200);
                                byte[] cmd = ComProtocolUtil.writeOTAData(deviceTypeByte, 1, new byte[]{});
                                sendData(mac, cmd);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case DEVICE_DISCONNECTED:
                // If the phone's Bluetooth is off, any disconnect message closes the screen;
                // otherwise only a disconnect for this mac does. Both timers are cancelled first
                // so that no further tick posts into a finishing activity.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                        checkerHandle.cancel(true);
                    }
                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                        checkerHandle2.cancel(true);
                    }
                    finish();
                } else if (msg.obj != null) {
                    if (((String) msg.obj).equals(mac)) {
                        if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                            checkerHandle.cancel(true);
                        }
                        if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                            checkerHandle2.cancel(true);
                        }
                        finish();
                    }
                }
                break;
            case DEVICE_CHART_DATA:
                // A point is added only while the Bluetooth manager still lists this address as
                // connected, and only once the pressure chart manager exists; changeModeChart or
                // updatePressureByUnit creates it on the first live frame.
                List<String> connectedDevices = SmartBluetoothManager
                        .getConnectAddresses();
                if (connectedDevices != null
                        && connectedDevices.contains(mac)) {
                    if (dynamicLineChartManager1 != null) {
                        EMGRecordDataModel model = new EMGRecordDataModel();
                        model.setRecordTime(DateUtils.getTodayDate());
                        model.setLowPressure(currentLowPress);
                        model.setHighPressure(currentHighPress);
                        model.setPressureUnit(pressUnit);
                        model.setLowTemp(currentLowTemper);
                        model.setHighTemp(currentHighTemper);
                        model.setTemperUnit(temperUnit);
                        model.setMode(mode);
                        emgRecordDataListAll.add(model);
                        List<Float> lowHightPresss = new ArrayList<>();
                        List<Float> lowHighTempers = new ArrayList<>();
                        // Pressures are clamped for plotting. An invalid reading (at or above
                        // 32757) is drawn at the raw value 8000 converted to pressUnit, and a
                        // negative reading is replaced by DMGMainActivity.getMinChartPressure for
                        // the current unit.
                        if (currentLowPress < 32757.0F) {
                            if (currentLowPress < 0) {
                                lowHightPresss.add(DMGMainActivity.getMinChartPressure(pressUnit, currentLowPress));
                            } else {
                                lowHightPresss.add(currentLowPress);
                            }
                        } else {
                            lowHightPresss.add(PressureUnitUtil.getPressureValueEMGNew(8000, pressUnit));
                        }
                        if (currentHighPress < 32757.0F) {
                            if (currentHighPress < 0) {
                                lowHightPresss.add(DMGMainActivity.getMinChartPressure(pressUnit, currentHighPress));
                            } else {
                                lowHightPresss.add(currentHighPress);
                            }
                        } else {
                            lowHightPresss.add(PressureUnitUtil.getPressureValueEMGNew(8000, pressUnit));
                        }
                        // Temperatures are clamped to the chart range. Anything below -40 is drawn
                        // at -40, and an invalid reading is drawn at 302 for ℉, at 150 for ℃ and
                        // at 424 for any other unit.
                        if (currentLowTemper < 32757.0F) {
                            if (currentLowTemper < -40 || currentLowTemper == 32767.0F) {
                                lowHighTempers.add(-40f);
                            } else {
                                lowHighTempers.add(currentLowTemper);
                            }
                        } else {
                            if (temperUnit.equals("℉")) {
                                lowHighTempers.add(302f);
                            } else if (temperUnit.equals("℃")) {
                                lowHighTempers.add(150f);
                            } else {
                                lowHighTempers.add(424f);
                            }
                        }
                        if (currentHighTemper < 32757.0F) {
                            if (currentHighTemper < -40 || currentHighTemper == 32767.0F) {
                                lowHighTempers.add(-40f);
                            } else {
                                lowHighTempers.add(currentHighTemper);
                            }
                        } else {
                            if (temperUnit.equals("℉")) {
                                lowHighTempers.add(302f);
                            } else if (temperUnit.equals("℃")) {
                                lowHighTempers.add(150f);
                            } else {
                                lowHighTempers.add(424f);
                            }
                        }
                        // Each manager gets a two-element list in left, right order, matching the
                        // order of the labels and colours set by changeModeChart.
                        dynamicLineChartManager1.addEntry(lowHightPresss);
                        dynamicLineChartManager2.addEntry(lowHighTempers);
                    }
                }
                break;
            case DEVICE_RECORD_DATA:
                // Record ticks are ignored once recordFlag is cleared, which also covers ticks
                // already queued when the timer was cancelled.
                if (recordFlag) {
                    EMGRecordDataModel model = new EMGRecordDataModel();
                    model.setRecordTime(DateUtils.getTodayDate());
                    // Stored fields are swapped by mode. In mode 0 the left values go to the low
                    // fields and the right values to the high fields; in any other mode the two
                    // sides are exchanged together with their saturation and difference values.
                    // For example, in mode 1 the right-hand pressure is saved as lowPressure and
                    // sc is saved as sh.
                    if (mode == 0) {
                        model.setLowPressure(currentLowPress);
                        model.setHighPressure(currentHighPress);
                        model.setLowTemp(currentLowTemper);
                        model.setHighTemp(currentHighTemper);
                        model.setVsat(vsat);
                        model.setSh(sh);
                        model.setLsat(lsat);
                        model.setSc(sc);
                    } else {
                        model.setLowPressure(currentHighPress);
                        model.setHighPressure(currentLowPress);
                        model.setLowTemp(currentHighTemper);
                        model.setHighTemp(currentLowTemper);
                        model.setVsat(lsat);
                        model.setSh(sc);
                        model.setLsat(vsat);
                        model.setSc(sh);
                    }
                    model.setPressureUnit(pressUnit);
                    model.setTemperUnit(temperUnit);
                    model.setRefrigerant(lastPreferenceFluid);
                    model.setMode(mode);
                    model.setVacuumValue(currentVacuumValue);
                    model.setVacuumUnit(vacuumUnit);
                    model.setWeightStatus(weightStatus);
                    model.setWeightValue(currentWeightValue);
                    model.setWeightUnit(weightUnit);
                    emgRecordDataList.add(model);
                }
                break;
            case DEVICE_CHANGE_MODE_DATA:
                // Closes the mode-change wait dialog 500 ms after the command, whatever the device
                // replies; the new mode icon appears only when a later live frame reports it.
                waitDialog.dismiss();
                break;
            case UPDATE_APP:
                byte[] appData = SMGDeviceUtil.generateBleData(8, deviceTypeByte, new byte[]{1});
                sendData(mac, appData);
                break;
            case UPDATE_SRC:
                byte[] srcData = SMGDeviceUtil.generateBleData(24, deviceTypeByte, new byte[]{0});
                sendData(mac, srcData);
                break;
            // Finishes a firmware download: the file is read whole into updatePackage and split
            // into appLen and srcLen. A null read shows a toast and stops, so no transfer starts.
            case DOWNLOAD_SUCCESS:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File file = (File) msg.obj; // 获取下载的安装包
                updatePackage = TransUtil.readFileBytes(file.getPath()); // 将文件转换为byte[]
                if (null == updatePackage) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }
                // appLen is the value of the four header bytes at 0x44–0x47, decoded by
                // TransUtil.bytesToInt, plus 0x80 and 0x200; srcLen is the rest. For example, a
                // header value of 100000 gives appLen 100640, and a 150000-byte package then has
                // srcLen 49360.
                appLen = TransUtil.bytesToInt(new byte[]{updatePackage[0x44], updatePackage[0x45], updatePackage[0x46], updatePackage[0x47]}) + 0x80 + 0x200;
                srcLen = updatePackage.length - appLen;
                // A download started from the settings sheet asks before transferring: a
                // confirmation dialog when versionCode is at least 20, otherwise the tip dialog,
                // whose OK sends the same start command. A download reached through checkVersion
                // was already confirmed there, so the start command goes out at once.
                if (updateFromSet) {
                    if (versionCode >= 20) {
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_update_tip)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        // Starts the device-side transfer with OTA code 0x03 and
                                        // the package length as four bytes; parseFromBytes serves
                                        // the chunk requests from updatePackage.
                                        byte[] dataLen = TransUtil.intToFourBytes(updatePackage.length);
                                        byte[] sendData = ComProtocolUtil.writeOTAData(deviceTypeByte, 0X03, dataLen);
                                        sendData(mac, sendData);
                                    }
                                })
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        showUpdateTipDialog(); ///显示升级提示
                    }
                } else {
                    byte[] dataLen = TransUtil.intToFourBytes(updatePackage.length);
                    byte[] sendData = ComProtocolUtil.writeOTAData(deviceTypeByte, 0X03, dataLen);
                    sendData(mac, sendData);
                }
                break;
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case DOWNLOAD_PROGRESS:
                int progress = (int) msg.obj;
                mProgressDialog.setProgress(progress); // 进度条数据更新
                break;
            // Posted by either save thread; the waitDialog dismissed here is the one shown when
            // that save started.
            case SAVE_DATA_SUCCESS:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            default:
                break;
        }
    }

    /**
     * 保存记录数据线程
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Bound when the thread object is constructed, so the thread saves this list even after
         * the activity field is replaced; clear() after a successful save empties only this
         * captured list.
         */
        private final List<EMGRecordDataModel> emgRecordDataList = SMGMainActivityNew.this.emgRecordDataList; // 本次保存的记录列表
        public void run() {
            // createTime also serves as the lookup key: after saving the header row, the thread
            // queries by mac and createTime and uses the first row's id for the sample rows. If
            // the query returns nothing, recordInfoModel keeps the object that was saved.
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(8);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            // get(0) needs a non-empty list; the only caller starts this thread when the list
            // holds at least one sample.
            recordInfoModel.setStartTime(emgRecordDataList.get(0)
                    .getRecordTime());
            recordInfoModel.setEndTime(emgRecordDataList.get(
                    emgRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> conditionsMap = new HashMap<>();
                conditionsMap.put("mac", mac);
                conditionsMap.put("createTime", createTime);
                List<RecordInfoModel> recordInfoList = recordInfoDao
                        .query(conditionsMap);
                if (recordInfoList != null && recordInfoList.size() > 0) {
                    recordInfoModel = recordInfoList.get(0);
                }
                // Each sample is brought into the current units, because units can change while
                // recording is on and every sample keeps the units it was captured in.
                Iterator<EMGRecordDataModel> it = emgRecordDataList.iterator();
                while (it.hasNext()) {
                    EMGRecordDataModel emgRecordDataModel = it.next();
                    emgRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                    String mPressureUnit = emgRecordDataModel.getPressureUnit();
                    if (!mPressureUnit.equals(pressUnit)) {
                        float highPress = emgRecordDataModel.getHighPressure();
                        // Invalid pressures (at or above 32757) keep their value and only get the
                        // new unit label; valid ones are converted and re-rounded by
                        // getDMGPressureFloat.
                        if (highPress < 32757.0F) {
                            highPress = PressureChangeUnitUtil
                                    .getDMGPressureFloat(PressureChangeUnitUtil
                                            .getPressureByChangeUnit(highPress,
                                                    mPressureUnit, pressUnit), pressUnit);
                        }
                        emgRecordDataModel.setHighPressure(highPress);
                        float lowPress = emgRecordDataModel.getLowPressure();
                        if (lowPress < 32757.0F) {
                            lowPress = PressureChangeUnitUtil
                                    .getDMGPressureFloat(PressureChangeUnitUtil
                                            .getPressureByChangeUnit(lowPress,
                                                    mPressureUnit, pressUnit), pressUnit);
                        }
                        emgRecordDataModel.setLowPressure(lowPress);
                        emgRecordDataModel.setPressureUnit(pressUnit);
                    }
                    String mTemperUnit = emgRecordDataModel.getTemperUnit();
                    if (!mTemperUnit.equals(temperUnit)) {
                        float vsat = emgRecordDataModel.getVsat();
                        // Saturation and difference values use 32767 as their invalid marker, so
                        // they are tested against that; the two measured temperatures are tested
                        // against 32757 like the pressures.
                        if (vsat < 32767.0F) {
                            vsat = TempUnitUtil.getTempValue(mInstance, vsat,
                                    mTemperUnit, temperUnit);
                        }
                        emgRecordDataModel.setVsat(vsat);
                        float lsat = emgRecordDataModel.getLsat();
                        if (lsat < 32767.0F) {
                            lsat = TempUnitUtil.getTempValue(mInstance, lsat,
                                    mTemperUnit, temperUnit);
                        }
                        emgRecordDataModel.setLsat(lsat);
                        float sh = emgRecordDataModel.getSh();
                        if (sh < 32767.0F) {
                            sh = TempUnitUtil.getTempValue(mInstance, sh,
                                    mTemperUnit, temperUnit);
                        }
                        emgRecordDataModel.setSh(sh);
                        float sc = emgRecordDataModel.getSc();
                        if (sc < 32767.0F) {
                            sc = TempUnitUtil.getTempValue(mInstance, sc,
                                    mTemperUnit, temperUnit);
                        }
                        emgRecordDataModel.setSc(sc);
                        float lowTemp = emgRecordDataModel.getLowTemp();
                        if (lowTemp < 32757.0F) {
                            lowTemp = TempUnitUtil.getTempValue(mInstance, lowTemp,
                                    mTemperUnit, temperUnit);
                        }
                        emgRecordDataModel.setLowTemp(lowTemp);
                        float highTemp = emgRecordDataModel.getHighTemp();
                        if (highTemp < 32757.0F) {
                            highTemp = TempUnitUtil.getTempValue(mInstance, highTemp,
                                    mTemperUnit, temperUnit);
                        }
                        emgRecordDataModel.setHighTemp(highTemp);
                        emgRecordDataModel.setTemperUnit(temperUnit);
                    }

                    // Vacuum and weight go through their own converters. Weight uses the
                    // WeightUnitUtil of the lmc package, converting to a standard unit and then to
                    // the target unit, which differs from the WeightUnitUtil imported at the top.
                    String mVacuumUnit = emgRecordDataModel.getVacuumUnit();
                    if (!mVacuumUnit.equals(vacuumUnit)) {
                        emgRecordDataModel.setVacuumValue(PressureChangeUnitUtil.getVacuumByChangeUnit2(emgRecordDataModel.getVacuumValue(), mVacuumUnit, vacuumUnit));
                        emgRecordDataModel.setVacuumUnit(vacuumUnit);
                    }

                    String mWeightUnit = emgRecordDataModel.getWeightUnit();
                    if (!mWeightUnit.equals(weightUnit)) {
                        emgRecordDataModel.setWeightValue(com.priteren.ai.hvacr.home.lmc.WeightUnitUtil.fromStandard(com.priteren.ai.hvacr.home.lmc.WeightUnitUtil.toStandard(emgRecordDataModel.getWeightValue(), mWeightUnit), weightUnit));
                        emgRecordDataModel.setWeightUnit(weightUnit);
                    }
                }
                // save returns the number of rows written. Zero counts as failure and keeps the
                // list; a positive count clears it. A SQLException from any step reports failure
                // in the same way.
                int saveNum = emgRecordDataDao.save(emgRecordDataList);
                if (saveNum > 0) {
                    emgRecordDataList.clear();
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
     * 保存从设备端读取出来的记录数据线程
     */
    public class SaveDeviceRecordDataThread extends Thread {
        /**
         * Same header-then-rows save as SaveRecordDataThread, but it works on the activity's
         * deviceRecordDataList itself and does no unit conversion, because history records were
         * converted to the current units while their pages were parsed.
         */
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(8);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            // Needs at least one decoded record; the header's start and end times come from the
            // first and last records in page order.
            recordInfoModel.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> conditionsMap = new HashMap<>();
                conditionsMap.put("mac", mac);
                conditionsMap.put("createTime", createTime);
                List<RecordInfoModel> recordInfoList = recordInfoDao.query(conditionsMap);
                if (recordInfoList != null && recordInfoList.size() > 0) {
                    recordInfoModel = recordInfoList.get(0);
                }
                Iterator<EMGRecordDataModel> it = deviceRecordDataList.iterator();
                while (it.hasNext()) {
                    EMGRecordDataModel emgRecordDataModel = it.next();
                    emgRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                }
                int saveNum = emgRecordDataDao.save(deviceRecordDataList);
                if (saveNum > 0) {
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
     * Setup order matters. ButterKnife must bind before initView and the chart setting touch
     * views, and deviceTypeByte must be built from the intent before the first command is written.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smg_main);
        ButterKnife.bind(this);
        // The refrigerant name falls back to R12 when none was stored; onResume reads it again.
        lastPreferenceFluid = PreferenceUtils.getPrefString(this,
                "preference_last_preferred_fluid", "R12");
        // 获取数据库连接对象
        refsDao = new RefsBaseDaoImpl<>(this, RefrigerantModel.class);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        emgRecordDataDao = new BaseDaoImpl<>(this, EMGRecordDataModel.class);
        // 数据更新间隔
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this,
                "pref_default_live_trend_interval", "1"));
        // 数据记录间隔
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this,
                "pref_default_data_logging_interval", "1"));
        // Lets the temperature axis step its labels by as little as 0.1.
        lc_temp.getAxisLeft().setGranularity((float) 0.1);
        // 初始报警提示框
        alarmDialog = new MaterialDialog.Builder(this)
                .title(R.string.alarm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The alarm dialog is built once above and reused for every alarm, and it
                        // cannot be dismissed with back. Its button stamps lastShowAlarm, which
                        // makes makeNotifications hold back new alarms for 10 seconds, and it
                        // stops vibration and sound and clears showAlarmDialog.
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(SMGMainActivityNew.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                })
                .positiveText(R.string.dialog_closed)
                .cancelable(false)
                .build();

        initView();
        Intent intent = getIntent();
        // mac filters every BLE callback and handler message and prefixes the per-device alarm
        // keys read in onResume.
        mac = intent.getStringExtra("mac"); // 获取设备mac地址
        deviceName = intent.getStringExtra("deviceName"); // 获取设备名称
        deviceInfo = intent.getStringExtra("deviceInfo"); // 获取设备信息
        deviceType = intent.getIntExtra("deviceType", 0); // 获取设备类型
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType); // 设置设备类型
        // 写入参数0x0079
        byte[] sendDataOpenAppBroadcast = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x0079, new byte[]{
                0x00, 0x05});
        // The same two-byte write to 0x0079 is sent again when a history read reports zero
        // records.
        sendData(mac, sendDataOpenAppBroadcast);

        // One ProgressDialog serves both the download percent and, after parseFromBytes resets its
        // message, the device transfer percent. It cannot be cancelled, so the user cannot dismiss
        // it during either.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式为水平进度条
        mProgressDialog.setMax(100); // 设置进度最大值
        mProgressDialog.setCanceledOnTouchOutside(false);//不能取消下载
        mProgressDialog.setCancelable(false);//不能取消下载
    }

    /**
     * Wires every clickable view to onClick; tv_low_unit and tv_high_unit share one case.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true,
                tv_title); // 设置标题栏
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
        // 设置计时器显示的时间
        c_duration
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                    // The base is set from System.currentTimeMillis, so the tick writes its own
                    // text: the elapsed milliseconds formatted in UTC as HH:mm:ss. For example, 3
                    // 725 000 ms shows 01:02:05; past 24 hours the hour field starts again from
                    // 00.
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        long time = System.currentTimeMillis()
                                - chronometer.getBase();
                        Date date = new Date(time);
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "HH:mm:ss", Locale.ENGLISH);
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String timeStr = formatter.format(date);
                        c_duration.setText(timeStr);
                    }
                });
        // Ten core threads run the chart and record timers. The tasks only post handler messages,
        // so no view or field is changed from these threads. onDestroy shuts the executor down.
        executorService = new ScheduledThreadPoolExecutor(10,
                Executors.defaultThreadFactory());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The refrigerant screen receives the address and the current type bytes so that
                // it can write to the same device.
                Map<String, Object> right_bundle = new HashMap<>();
                right_bundle.put("mac", mac);
                right_bundle.put("deviceTypeByte", deviceTypeByte);
                IntentUtil.startActivity(mContext, RefrigerantSyncActivityNew.class, right_bundle);
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            // Resetting the texts to --- makes parseFromBytes seed the next min and max from the
            // next reading, and zeroing the sums and counts restarts the averages.
            case R.id.iv_refresh:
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
            case R.id.tv_high_unit:
            case R.id.tv_low_unit:
                // Both buttons open the same picker, preselected from the left unit text;
                // parseFromBytes always writes the same unit to both sides.
                int selectPresUnitCode = PressureUnitUtil.getPresUnitCodeEMGNew(tv_low_unit.getText().toString());
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_press_unit)
                        .items(R.array.select_presUnit_items_emg_new)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(selectPresUnitCode, mPresUnitListCallback)
                        .positiveText(R.string.label_sure)
                        .show();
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
            // Cycles the selected mode by writing register 0x03F8: setMode 0 writes 1, setMode 1
            // writes 2, and 2 or above writes 0; while setMode is still -1 the write is 0. The
            // icon changes only when a later live frame reports the new value in byte 12.
            case R.id.iv_mode:
                waitDialog = new ProgressDialog(mInstance);
                waitDialog.setMessage(getString(R.string.dialog_msg_change_mode));
                waitDialog.show();
                byte[] changeMode;
                if (setMode >= 2) {
                    changeMode = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x03F8, new byte[]{0x00, 0x00});
                } else {
                    changeMode = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x03F8, new byte[]{0x00, (byte) (setMode + 1)});
                }
                sendData(mac, changeMode);
                mHandler.sendEmptyMessageDelayed(DEVICE_CHANGE_MODE_DATA, 500);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Starts local recording. The chronometer base is the wall clock, and the record
                // timer fires at once and then every recordPeriod seconds.
                if (!recordFlag) {
                    recordFlag = true;
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                    checkerHandle2 = executorService.scheduleAtFixedRate(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                                }
                            }, 0, recordPeriod, TimeUnit.SECONDS);
                } else {
                    // Stopping needs confirmation. After it, the timer is cancelled and, if
                    // samples exist, a second dialog chooses between saving and discarding them.
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    recordFlag = false;
                                    c_duration.stop();
                                    c_duration.setText("00:00:00");
                                    iv_record.setImageResource(R.mipmap.ic_record_start);
                                    tv_record.setText(R.string.start);
                                    if (executorService != null && checkerHandle2 != null
                                            && !checkerHandle2.isCancelled()) {
                                        checkerHandle2.cancel(true);
                                    }
                                    if (emgRecordDataList.size() > 0) {
                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog,
                                                                        @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        waitDialog = new ProgressDialog(mInstance);
                                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                                        waitDialog.show();
                                                        // The thread captures emgRecordDataList when it is
                                                        // constructed, so replacing the field on the next
                                                        // line gives the next recording an empty list
                                                        // without touching the samples being saved.
                                                        new SaveRecordDataThread().start();
                                                        emgRecordDataList = new ArrayList<>();
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(
                                                            @NonNull MaterialDialog dialog,
                                                            @NonNull DialogAction which) {
                                                        emgRecordDataList.clear();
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
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.tv_screen_shot:
                // The screenshot is handed to the save screen as a byte-array extra named bitmap.
                byte[] bytes = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bytes);
                startActivity(intent);
                break;
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
        }
    }

    // 选择压力单位回调，下发压力单位设置
    private MaterialDialog.ListCallbackSingleChoice mPresUnitListCallback = new MaterialDialog.ListCallbackSingleChoice() {
        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                   CharSequence text) {
            // which is negative when nothing is selected. Otherwise the list index goes to
            // register 0x00c8 as the low byte. The on-screen unit does not change here:
            // parseFromBytes picks up the new unit from live byte 44.
            if (which < 0) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
            } else {
                byte[] sendData = ComProtocolUtil.writeSingleParamData(
                        deviceTypeByte, 0x00c8, new byte[]{0x00, (byte) which});
                sendData(mac, sendData);
            }
            return false;
        }
    };
    // 选择温度单位回调，下发温度单位设置
    private MaterialDialog.ListCallbackSingleChoice mTempUnitListCallback = new MaterialDialog.ListCallbackSingleChoice() {
        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                   CharSequence text) {
            // Same pattern for temperature, writing the index to register 0x00ca. The picker opens
            // at getTempUnitCode(temperUnit) minus one, and the new unit appears when live byte 46
            // reports it.
            if (which < 0) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
            } else {
                byte[] sendData = ComProtocolUtil.writeSingleParamData(
                        deviceTypeByte, 0x00ca, new byte[]{0x00, (byte) which});
                sendData(mac, sendData);
            }
            return false;
        }
    };

    // BLE扫描结果回调接口
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    // BLE服务开始扫描回调接口
    @Override
    public void onLeScanStarted() {
    }

    // BLE服务停止扫描回调接口
    @Override
    public void onLeScanStoped() {
    }

    // BLE数据传输回调接口
    @Override
    public void onCharacteristicChanged(String address, byte[] value) {
        // Frames from other addresses are dropped. Ours are copied into a Bundle under
        // MSG_EXTRA_RECEIVE_DATA and posted, so parsing and view updates run in handleCallBack.
        if (address.equals(mac)) {
            Message notifyDataMsg = new Message();
            notifyDataMsg.what = DEVICE_RECEIVE_DATA;
            notifyDataMsg.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, value);
            notifyDataMsg.setData(bundle);
            mHandler.sendMessage(notifyDataMsg);
        }
    }

    // BLE数据连接回调接口
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status) {
        // Both state changes are posted one second later with the address in obj. handleCallBack
        // ignores other addresses for connects, and for disconnects unless the phone's Bluetooth
        // is off.
        if (status == BluetoothProfile.STATE_CONNECTED) {
            Message bleConnectedMsg = new Message();
            bleConnectedMsg.what = DEVICE_CONNECTED;
            bleConnectedMsg.obj = device.getAddress();
            mHandler.sendMessageDelayed(bleConnectedMsg, 1000);
        } else if (status == BluetoothProfile.STATE_DISCONNECTED) {
            Message bleDisconnectedMsg = new Message();
            bleDisconnectedMsg.what = DEVICE_DISCONNECTED;
            bleDisconnectedMsg.obj = device.getAddress();
            mHandler.sendMessageDelayed(bleDisconnectedMsg, 1000);
        }
    }

    // BLE数据服务回调接口
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Enables notifications on the primary service, since every reading and reply arrives as a
        // notification on that characteristic.
        SmartBluetoothManager.startNotify(device.getAddress(),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message bleServicesMsg = new Message();
        bleServicesMsg.what = DEVICE_SERVICES_DISCOVERED;
        bleServicesMsg.obj = device;
        mHandler.sendMessageDelayed(bleServicesMsg, 200);
    }

    // 已连接设备中包含当前设备则通知已连接，否则发起连接
    @Override
    public void retrieveConnectedDevices() {
        // Posts DEVICE_CONNECTED when this mac is already connected, and connects only when no
        // device at all is connected; if other devices are connected but not this one, nothing
        // happens. An empty mac returns before either.
        List<String> addresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (addresses != null && addresses.size() > 0) {
            if (addresses.contains(mac)) {
                Message bleConnectedMsg = new Message();
                bleConnectedMsg.what = DEVICE_CONNECTED;
                bleConnectedMsg.obj = mac;
                mHandler.sendMessageDelayed(bleConnectedMsg, 1000);
            }
        } else {
            SmartBluetoothManager.connect(mac);
        }
    }

    // 检查设备固件版本，有新版本时显示提示对话框
    private void checkVersion() {
        // paramsMap is cleared first because it is shared. The reply code alone decides: 200
        // offers the update; any other code, a failure or an error is ignored without a message.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        APIAction.getUpdatePackage(mOkHttpHelper,
                paramsMap, new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    @Override
                    public void onSuccess(Response response, String responseString) {
                        if (response.code() == 200) {
                            // Versions from 20 up get a confirmation dialog whose OK downloads
                            // through getUpdatePackageInfo. Lower versions get the tip dialog,
                            // whose OK downloads when updateFromSet is false and starts the
                            // transfer when it is true.
                            if (versionCode >= 20) {
                                new MaterialDialog.Builder(mInstance)
                                        .title(R.string.ota_update)
                                        .content(R.string.check_new_version)
                                        .positiveText(R.string.label_sure)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog,
                                                                @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                getUpdatePackageInfo();
                                            }
                                        })
                                        .negativeText(R.string.label_cancel)
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog,
                                                                @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .autoDismiss(false)
                                        .show();
                            } else {
                                showUpdateTipDialog(); ///显示升级提示
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }

    /**
     * 显示固件升级提示框
     */
    private void showUpdateTipDialog() {
        // Tip dialog sized to 90% of screen width and 60% of height, with clickable links in its
        // text. Its OK either starts the device transfer with an already downloaded package
        // (settings path) or begins the download (version-check path).
        updateTipDialog = new Dialog(this, R.style.BottomDialog);
        View root = LayoutInflater.from(this).inflate(
                R.layout.dialog_ota_update, null);
        TextView tv_ota_update_tip = (TextView) root.findViewById(R.id.tv_ota_update_tip);
        tv_ota_update_tip.setMovementMethod(LinkMovementMethod.getInstance());
        root.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        updateTipDialog.dismiss(); // 关闭弹窗
                    }
                });
        root.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        updateTipDialog.dismiss();
                        if (updateFromSet) {
                            // On the settings path this dialog is opened from DOWNLOAD_SUCCESS,
                            // after updatePackage has been filled.
                            byte[] dataLen = TransUtil.intToFourBytes(updatePackage.length);
                            byte[] sendData = ComProtocolUtil.writeOTAData(deviceTypeByte, 0X03, dataLen);
                            sendData(mac, sendData);
                        } else {
                            getUpdatePackageInfo();
                        }
                    }
                });
        updateTipDialog.setContentView(root);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        root.setLayoutParams(params);
        updateTipDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        updateTipDialog.show();// 对话框显示
    }

    /**
     * 获取更新包信息，获取信息成功后执行更新包下载
     */
    private void getUpdatePackageInfo() {
        // Repeats the version request and, on code 200, streams the response body to the Update
        // folder under the app's external files directory, named deviceTypeCode_versionCode.bin.
        // With the default code 0xF019 (61465) and version 21 the file is 61465_21.bin.
        // Completion, progress and failure reach handleCallBack as DOWNLOAD_* messages.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        File packageFile = new File(file, fileName);
        APIAction.getUpdatePackage(mOkHttpHelper,
                paramsMap, new BaseCallback<String>() {

                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        Message msg = new Message();
                        msg.what = SMGMainActivityNew.DOWNLOAD_ERROR;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(Response response, String responseString) {
                        if (response.code() == 200) {
                            mProgressDialog.show();
                            // The blocking reads run on a new thread, in 2048-byte blocks, and
                            // each block posts a DOWNLOAD_PROGRESS message.
                            new Thread() {
                                public void run() {
                                    InputStream is = null; // 输入流
                                    byte[] buf = new byte[2048]; // 数值缓存区
                                    int len = 0; // 长度
                                    long total = 0; // 总大小
                                    FileOutputStream fos = null; // 文件输出流
                                    try {
                                        is = response.body().byteStream(); // 将文件流赋予输入流对象
                                        long countLength = response.body().contentLength(); // 文件总大小
                                        fos = new FileOutputStream(packageFile); // 创建文件输出流
                                        while ((len = is.read(buf)) != -1) { // 更新总大小和进度
                                            fos.write(buf, 0, len);
                                            total += len;
                                            Message msg = new Message();
                                            msg.what = SMGMainActivityNew.DOWNLOAD_PROGRESS;
                                            // Percent of contentLength written so far; for
                                            // example, 51 200 of 204 800 bytes gives 25.
                                            msg.obj = (int) (total * 1.0f / countLength * 100);
                                            mHandler.sendMessage(msg);
                                        }
                                        fos.flush();
                                        Message msg = new Message();
                                        msg.obj = packageFile;
                                        msg.what = SMGMainActivityNew.DOWNLOAD_SUCCESS;
                                        // Success is posted only after flush, with the File in obj
                                        // so that handleCallBack can read it back.
                                        mHandler.sendMessage(msg);
                                    } catch (Exception e) {
                                        // 下载错误
                                        Message msg = new Message();
                                        msg.what = SMGMainActivityNew.DOWNLOAD_ERROR;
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
                            // Any reply code other than 200 is reported as already having the
                            // latest version.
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
     * 设置详情对话框
     */
    private void showDeviceDetail() {
        // Shows type, SN, address and name. The SN text is set once when the dialog opens, so an
        // SN fetched by the request in the settings sheet appears the next time this dialog is
        // shown.
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View root = LayoutInflater.from(this).inflate(
                R.layout.dialog_device_detail_new, null);
        ImageView iv_device_logo = (ImageView) root
                .findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        ((TextView) root.findViewById(R.id.tv_device_type)).setText(deviceInfo);
        root.findViewById(R.id.tv_device_sn_title).setVisibility(View.VISIBLE);
        tv_device_sn = (TextView) root.findViewById(R.id.tv_device_sn);
        tv_device_sn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(guid)) {
            tv_device_sn.setText(guid);
        } else {
            tv_device_sn.setText("---");
        }
        ((TextView) root.findViewById(R.id.tv_device_mac)).setText(mac);
        final TextView tv_device_name = (TextView) root
                .findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        final EditText et_device_name = (EditText) root.findViewById(R.id.et_device_name);
        ((TextView) root.findViewById(R.id.tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renaming checks, in order: the name is not empty, has no emoji, differs from the
                // current name (an unchanged name just closes the dialog) and measures at most 30
                // by BLEDataParse.getTextLength. Only a successful write updates the label, closes
                // the keyboard and stores the new name with its address in preferences.
                String name = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    if (!ContainsEmojiEditText.containsEmoji(name)) {
                        if (!SMGMainActivityNew.this.deviceName.equals(name)) {
                            if (BLEDataParse.getTextLength(name.trim()) > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                deviceName = name;
                                byte[] sendData = BLEDataParse.getSendName(deviceName);
                                if (sendData(mac, sendData)) {
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    tv_device_name.setText(deviceName);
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
        deviceDetailDialog.setContentView(root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        deviceDetailDialog.getWindow().setWindowAnimations(
                R.style.BottomDialog_Animation);
        deviceDetailDialog.show();// 对话框显示
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    // 发送数据，超过160字节时分包发送
    private boolean sendData(String address, byte[] data) {
        // Frames up to 160 bytes go out as one write with no retry. Longer frames are cut into
        // 160-byte pieces, the remainder last, each sent through bleSendData. The result is true
        // only if every piece succeeded, but later pieces are still sent after a failure. Example:
        // 350 bytes gives (350 + 159) / 160 = 3 pieces of 160, 160 and 30 bytes.
        boolean result = false;
        if (data.length > 160) {
            result = true;
            int packageCount = (data.length + 160 - 1) / 160;
            for (int i = 0; i < packageCount; i++) {
                byte[] packageData;
                if (i + 1 != packageCount) {
                    packageData = new byte[160];
                } else {
                    packageData = new byte[data.length - i * 160];
                }
                for (int j = 0; j < packageData.length; j++) {
                    packageData[j] = data[i * 160 + j];
                }
                result &= bleSendData(address, packageData);
            }
        } else {
            result = SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                    MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
        }
        return result;
    }

    // 分包发送，失败时最多重试50次
    private boolean bleSendData(String address, byte[] data) {
        // Retries a failed write up to 50 times with a 1 ms pause, returning true at the first
        // success and false once all attempts have failed.
        int retryCount = 50;
        while (retryCount > 0) {
            try {
                if (!SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                        MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data)) {
                    Thread.sleep(1);
                    retryCount--;
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 显示设备设置弹窗
     */
    private void showDeviceSetting() {
        // Builds the settings sheet. Each entry closes the sheet before acting, and most entries
        // only send a read or write command whose reply is handled in parseFromBytes.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View root = LayoutInflater.from(this).inflate(
                R.layout.dialog_device_setting_emg, null);
        LinearLayout ll_temperature_unit = (LinearLayout) root.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomDialog.dismiss();
                // Turns the current unit code into a zero-based list position by subtracting one.
                int singleChoiceIndex = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(singleChoiceIndex, mTempUnitListCallback)
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_alarm_setting = (LinearLayout) root.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomDialog.dismiss();
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("mac", mac);
                // Passes the address and the current pressure unit; onResume reloads the
                // per-address alarm preferences when this screen comes back.
                bundle.put("hasHoldPressure", false);
                bundle.put("pressUnit", pressUnit);
                IntentUtil.startActivity(mInstance, AlarmSettingActivityNew.class, bundle);
            }
        });
        final ImageView iv_record_function = (ImageView) root.findViewById(R.id.iv_record_function);
        final LinearLayout ll_record_function = (LinearLayout) root.findViewById(R.id.ll_record_function);
        final LinearLayout ll_record_function_detail = (LinearLayout) root.findViewById(R.id.ll_record_function_detail);
        ll_record_function.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Expands or collapses the record sub-entries, turning the arrow 180 degrees while
                // they are open.
                if (ll_record_function_detail.getVisibility() == View.VISIBLE) {
                    ll_record_function_detail.setVisibility(View.GONE);
                    iv_record_function.animate().rotation(0.0F);
                } else {
                    ll_record_function_detail.setVisibility(View.VISIBLE);
                    iv_record_function.animate().rotation(180.0F);
                }
            }
        });
        LinearLayout ll_hold_press_function = (LinearLayout) root.findViewById(R.id.ll_hold_press_function);
        // Hidden entry. Its handler reads five registers from 0x041a, and the reply opens
        // HoldPressSettingActivity from parseFromBytes.
        ll_hold_press_function.setVisibility(View.GONE);
        ll_hold_press_function.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomDialog.dismiss();
                byte[] sendData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x041a, 0x0005);
                sendData(mac, sendData);
            }
        });
        LinearLayout ll_update = (LinearLayout) root.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomDialog.dismiss();
                if (HvacrApplication.getInstance().isNetworkState()) {
                    // updateFromSet makes the later DOWNLOAD_SUCCESS ask before starting the
                    // device transfer.
                    updateFromSet = true;
                    getUpdatePackageInfo();
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                }
            }
        });
        LinearLayout ll_device_type = (LinearLayout) root.findViewById(R.id.ll_device_type);
        // Hidden entry. Indexes 0–3 write type which + 305 to register 0x0001 (index 2 writes
        // 307). Index 4 writes 320 and first zeroes deviceTypeByte, so that command is addressed
        // with type 00 00, and so is every command until the next received frame restores the
        // bytes.
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomDialog.dismiss();
                final String[] items = new String[]{"EMG-20V", "EMG-40V", "MS-2000", "MS-4000", "LMG-10W"};
                new MaterialDialog.Builder(mInstance)
                        .title("选择设备类型")
                        .items(items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView,
                                                       int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, "请选择设备类型！");
                                } else {
                                    int type = which + 305;
                                    if (which == 4) {
                                        type = 320;
                                        deviceTypeByte = new byte[]{0x00, 0x00};
                                    }
                                    byte[] sendData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x0001, TransUtil.intToByteArray2New(type));
                                    sendData(mac, sendData);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_interval_setting = (LinearLayout) root.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomDialog.dismiss();
                // Reads one register at 0x007a; the reply opens the interval picker from
                // parseFromBytes.
                byte[] recordParamData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x007a, 0x0001);
                sendData(mac, recordParamData);
            }
        });
        LinearLayout ll_record_status = (LinearLayout) root.findViewById(R.id.ll_record_status);
        // Kept in fields so that parseFromBytes can refresh the status while the sheet is open; it
        // checks them for null because they exist only after the sheet has been shown once.
        iv_record_status = (ImageView) root.findViewById(R.id.iv_record_status);
        tv_record_status = (TextView) root.findViewById(R.id.tv_record_status);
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
                // State 2 only shows a warning. State 1 asks, then writes 00 00 to register
                // 0x007b; state 0 asks, then writes 00 01. Any other state does nothing.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else {
                    if (deviceRecordState == 1) {
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_stop_record)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        byte[] sendData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x007b, new byte[]{0x00, 0x00});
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
                    } else if (deviceRecordState == 0) {
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_start_record)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        byte[] sendData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x007b, new byte[]{0x00, 0x01});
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
                    }
                }
            }
        });

        LinearLayout ll_read_device_data = (LinearLayout) root.findViewById(R.id.ll_read_device_data);
        LinearLayout ll_clear_device_data = (LinearLayout) root.findViewById(R.id.ll_clear_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Sends a history read with code 0x0001 and the chosen index;
                                // parseFromBytes handles the pages in its branch for byte 8 equal
                                // to 0x0006.
                                byte[] sendData = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x0001, new byte[]{0x00, (byte) which});
                                sendData(mac, sendData);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is refused while the state is 1; otherwise the chosen index is written
                // to register 0x007c.
                if (deviceRecordState == 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                    return;
                }
                bottomDialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .items(R.array.select_read_type_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                byte[] sendData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x007c, new byte[]{0x00, (byte) which});
                                sendData(mac, sendData);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_detail = (LinearLayout) root.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomDialog.dismiss();
                // The SN is requested when it is missing, but the dialog opens right away with
                // whatever guid holds at this moment.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] sendData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x0003, 0x0010);
                    sendData(mac, sendData);
                }
                // 显示已获取到的设备状态详情
                showDeviceDetail();
            }
        });

        bottomDialog.setContentView(root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();// 对话框显示
    }

    /**
     * Both buttons only dismiss; parseFromBytes calls this at most once per instance through
     * showFullFlag.
     */
    private void showFullTip() {
        new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip)
                .content(R.string.record_full).positiveText(R.string.label_sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).negativeText(R.string.label_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    // 解析接收到设备端数据
    public void parseFromBytes(byte[] data) {
        // Frames carry the device type in bytes 4–5 and their kind in byte 8. The type is copied
        // into deviceTypeByte before it is checked, and a type code outside 256–511 stops parsing.
        // Byte 8 then selects: 0x0004 live reading, 0x0001 or 0x0003 write acknowledgment, 0x0002
        // read reply, 0x0006 history page, 0x0007 firmware transfer.
        deviceTypeByte[0] = data[4];
        deviceTypeByte[1] = data[5];
        int typeCode = TransUtil.bytesToInt(deviceTypeByte);
        if (typeCode < 256 || typeCode > 511) {
            return;
        }
        // 读取趋势数据
        if (data[8] == 0x0004 && data.length > 52) {
            // Live frames must be longer than 52 bytes because byte 52 holds the device record
            // state. Byte 12 is the selected mode shown on iv_mode and byte 14 the active mode;
            // only a change repaints, and isModeChange also forces setPressureRange below.
            int mSetMode = TransUtil.byteToInt(data[12]);
            if (mSetMode != setMode) {
                setMode = mSetMode;
                changeModeImage();
            }
            int mMode = TransUtil.byteToInt(data[14]);
            boolean isModeChange = false;
            if (mMode != mode) {
                isModeChange = true;
                mode = mMode;
                setModeImage();
            }
            // Unit codes sit at offsets 44, 46, 48 and 50; presUnitByte + 1 also selects the dial
            // scale case in the two dashboard percent methods.
            byte presUnitByte = data[44];
            byte tempUnitByte = data[46];
            byte vacuumUnitByte = data[48];
            byte weightUnitByte = data[50];
            deviceRecordState = TransUtil.byteToInt(data[52]);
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
            if (deviceRecordState == 2) {
                if (!showFullFlag) {
                    showFullTip();
                }
                showFullFlag = true;
            }

            String mPressUnit = PressureUnitUtil.getPrefPresUnitEMGNew(presUnitByte, mInstance);
            boolean isPressUnitChange = false;
            // On the first frame pressUnit is empty, so the unit is simply adopted. On a later
            // change the min, max, average and sums are converted from the old unit and the
            // pressure chart is rebuilt before the new unit is stored.
            if (TextUtils.isEmpty(pressUnit) || !pressUnit.equals(mPressUnit)) {
                isPressUnitChange = true;
                if (!TextUtils.isEmpty(pressUnit)) {
                    updatePressureByUnit(pressUnit, mPressUnit);
                }
                pressUnit = mPressUnit;
            }
            if (isModeChange || isPressUnitChange) {
                setPressureRange();
            }
            tv_low_unit.setText(pressUnit);
            tv_high_unit.setText(pressUnit);

            // A temperature unit change only rebuilds the temperature chart; the temperature texts
            // refresh from this same frame further down.
            String mTemperUnit = TemperatureUnitUtil.getTempUnitNew(tempUnitByte, mInstance);
            if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(mTemperUnit)) {
                temperUnit = mTemperUnit;
                updateTemperByUnit();
            }

            vacuumUnit = VacuumUnitUtil.getVacuumUnitNew(vacuumUnitByte, mInstance);

            weightUnit = WeightUnitUtil.getWeightUnit(weightUnitByte, mInstance);

            String show = "";
            // 压力参数读取
            float mLowPress = TransUtil.bytesToShort(new byte[]{ data[15], data[16] });
            // Raw pressure is a signed 16-bit value from bytes 15–16. A valid reading is converted
            // to psi for table lookups and to pressUnit for display; the dial percent is set
            // before a negative value is replaced by getMinChartPressure.
            if (mLowPress < 32757.0F) {
                currentLowPressPsi = PressureUnitUtil.getPressureValueEMGNew(mLowPress, "psi");
                currentLowPress = PressureUnitUtil.getPressureValueEMGNew(mLowPress, pressUnit);
                setLowDashboardPercent(presUnitByte + 1);
                if (currentLowPressPsi < 0) {
                    currentLowPressPsi = DMGMainActivity.getMinChartPressure("psi", currentLowPressPsi);
                    currentLowPress = DMGMainActivity.getMinChartPressure(pressUnit, currentLowPress);
                }

                final String strLowPress = PressureChangeUnitUtil.getEMGPressureStr(currentLowPress, pressUnit);
                tv_low_press.setText(strLowPress);
                tv_low_press_2.setText(strLowPress + pressUnit);

                // Min and max exist only as view text and are parsed back on each frame; --- marks
                // an empty slot, which the refresh button restores. The average divides the
                // running sum by the count: readings 100, 110 and 120 give 330 / 3 = 110.
                if (tv_low_min.getText().toString().equals("---")) {
                    tv_low_min.setText(strLowPress);
                } else {
                    String strLowMin = tv_low_min.getText().toString();
                    float lowPressMin = Float.parseFloat(strLowMin);
                    if (currentLowPress < lowPressMin) {
                        tv_low_min.setText(strLowPress);
                    }
                }
                sumLowPress = sumLowPress + currentLowPress;
                sumLowPressCount = sumLowPressCount + 1;
                String lowAvgPress = PressureChangeUnitUtil.getEMGPressureStr((sumLowPress / sumLowPressCount), pressUnit);
                tv_low_avg.setText(lowAvgPress);

                if (tv_low_max.getText().toString().equals("---")) {
                    tv_low_max.setText(strLowPress);
                } else {
                    String strLowMax = tv_low_max.getText().toString();
                    float lowPressMax = Float.parseFloat(strLowMax);
                    if (currentLowPress > lowPressMax) {
                        tv_low_max.setText(strLowPress);
                    }
                }

                // Left-side alarm check. In mode 1 the left reading is compared with the high-side
                // thresholds, otherwise with the low-side ones; each threshold is first converted
                // from alarmPressureUnit to pressUnit. A message is set only while the alarm
                // dialog is closed.
                if (mode == 1) {
                    if (setHighPressureDown) {
                        float setHighPressureDownTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(highPressureDown,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentLowPress < setHighPressureDownTemp) {
                            if (null != alarmDialog && !alarmDialog.isShowing()) {
                                show = getString(R.string.alarm_high_press);
                            }
                        }
                    }
                    if (setHighPressureUp) {
                        float setHighPressureUpTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(highPressureUp,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentLowPress > setHighPressureUpTemp) {
                            if (null != alarmDialog && !alarmDialog.isShowing()) {
                                show = getString(R.string.alarm_high_press);
                            }
                        }
                    }
                } else {
                    if (setLowPressureDown) {
                        float setLowPressureDownTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(lowPressureDown,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentLowPress < setLowPressureDownTemp) {
                            if (null != alarmDialog && !alarmDialog.isShowing()) {
                                show = getString(R.string.alarm_low_press);
                            }
                        }
                    }
                    if (setLowPressureUp) {
                        float setLowPressureUpTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(lowPressureUp,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentLowPress > setLowPressureUpTemp) {
                            if (null != alarmDialog && !alarmDialog.isShowing()) {
                                show = getString(R.string.alarm_low_press);
                            }
                        }
                    }
                }
            } else {
                // Invalid raw pressure: 0x7FF7 shows E02, 0x7FF8 and 0x7FF9 show -OL-, anything
                // else shows ---. The dial drops to 0 and the raw value is kept in both fields, so
                // the later tests for 32757 and above skip the derived values.
                tv_low_press.setText("---");
                tv_low_press_2.setText("---");
                switch ((int) mLowPress) {
                    case 0x7FF7:
                        tv_low_press.setText("E02");
                        tv_low_press_2.setText("E02");
                        break;
                    case 0x7FF8:
                    case 0x7FF9:
                        tv_low_press.setText("-OL-");
                        tv_low_press_2.setText("-OL-");
                        break;
                    default:
                        break;
                }
                dbv_low.setPercent(0);
                currentLowPressPsi = mLowPress;
                currentLowPress = mLowPress;
            }
            // An invalid left temperature also blanks the difference text and resets sh, since the
            // difference needs the temperature.
            float mLowTemper = TransUtil.bytesToShort(new byte[]{ data[17], data[18] });
            if (mLowTemper < 32757.0F) {
                currentLowTemper = TemperatureUnitUtil.getFOrKTemperature(mLowTemper, temperUnit);
                tv_low_temp.setText(currentLowTemper + temperUnit);
                tv_low_temp_2.setText(currentLowTemper + temperUnit);
            } else {
                tv_low_temp.setText("---");
                tv_low_temp_2.setText("---");
                currentLowTemper = 32767.0F;
                tv_low_calc.setText("---");
                tv_low_calc_2.setText("---");
                sh = 32767.0F;
            }
            // Right pressure from bytes 19–20, handled like the left one. Its alarm check uses the
            // opposite threshold set (low-side thresholds in mode 1, high-side otherwise) and
            // appends to any left-side message on a new line.
            float mHighPress = TransUtil.bytesToShort(new byte[]{ data[19], data[20] });
            if (mHighPress < 32757.0F) {
                currentHighPressPsi = PressureUnitUtil.getPressureValueEMGNew(mHighPress, "psi");
                currentHighPress = PressureUnitUtil.getPressureValueEMGNew(mHighPress, pressUnit);
                setHighDashboardPercent(presUnitByte + 1);
                if (currentHighPressPsi < 0) {
                    currentHighPressPsi = DMGMainActivity.getMinChartPressure("psi", currentHighPressPsi);
                    currentHighPress = DMGMainActivity.getMinChartPressure(pressUnit, currentHighPress);
                }

                final String strHighPress = PressureChangeUnitUtil
                        .getEMGPressureStr(currentHighPress, pressUnit);
                tv_high_press.setText(strHighPress);
                tv_high_press_2.setText(strHighPress + pressUnit);

                if (tv_high_min.getText().toString().equals("---")) {
                    tv_high_min.setText(strHighPress);
                } else {
                    String strHighMin = tv_high_min.getText().toString();
                    float highPressMin = Float.parseFloat(strHighMin);
                    if (currentHighPress < highPressMin) {
                        tv_high_min.setText(strHighPress);
                    }
                }
                sumHighPress = sumHighPress + currentHighPress;
                sumHighPressCount = sumHighPressCount + 1;
                String highAvgPress = PressureChangeUnitUtil
                        .getEMGPressureStr((sumHighPress / sumHighPressCount), pressUnit);
                tv_high_avg.setText(highAvgPress);

                if (tv_high_max.getText().toString().equals("---")) {
                    tv_high_max.setText(strHighPress);
                } else {
                    String strHighMax = tv_high_max.getText().toString();
                    float highPressMax = Float.parseFloat(strHighMax);
                    if (currentHighPress > highPressMax) {
                        tv_high_max.setText(strHighPress);
                    }
                }
                if (mode == 1) {
                    if (setLowPressureDown) {
                        float setLowPressureDownTemp;
                        setLowPressureDownTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(lowPressureDown,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentHighPress < setLowPressureDownTemp) {
                            if (TextUtils.isEmpty(show)) {
                                show = getString(R.string.alarm_low_press);
                            } else {
                                show += "\n" + getString(R.string.alarm_low_press);
                            }
                        }
                    }
                    if (setLowPressureUp) {
                        float setLowPressureUpTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(lowPressureUp,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentHighPress > setLowPressureUpTemp) {
                            if (TextUtils.isEmpty(show)) {
                                show = getString(R.string.alarm_low_press);
                            } else {
                                show += "\n" + getString(R.string.alarm_low_press);
                            }
                        }
                    }
                } else {
                    if (setHighPressureDown) {
                        float setHighPressureDownTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(highPressureDown,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentHighPress < setHighPressureDownTemp) {
                            if (TextUtils.isEmpty(show)) {
                                show = getString(R.string.alarm_high_press);
                            } else {
                                show += "\n" + getString(R.string.alarm_high_press);
                            }
                        }
                    }
                    if (setHighPressureUp) {
                        float setHighPressureUpTemp = PressureChangeUnitUtil
                                .getPressureByChangeUnit(highPressureUp,
                                        PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (currentHighPress > setHighPressureUpTemp) {
                            if (TextUtils.isEmpty(show)) {
                                show = getString(R.string.alarm_high_press);
                            } else {
                                show += "\n" + getString(R.string.alarm_high_press);
                            }
                        }
                    }
                }
            } else {
                tv_high_press.setText("---");
                tv_high_press_2.setText("---");
                switch ((int) mHighPress) {
                    case 0x7FF7:
                        tv_high_press.setText("E02");
                        tv_high_press_2.setText("E02");
                        break;
                    case 0x7FF8:
                    case 0x7FF9:
                        tv_high_press.setText("-OL-");
                        tv_high_press_2.setText("-OL-");
                        break;
                    default:
                        break;
                }
                dbv_high.setPercent(0);
                currentHighPress = mHighPress;
                currentHighPressPsi = mHighPress;
            }

            // 报警的判断，是按照当前读取的设备端压力，与本地设置的报警阈值进行比较的
            if (!TextUtils.isEmpty(show)) {
                // Alarm outcome for this frame. A message with the dialog closed goes through
                // makeNotifications and its 10-second hold-off; a message with the dialog open
                // replaces the dialog text; no message while the dialog is open closes it and
                // stops vibration and sound, stamping lastShowAlarm as the close button does.
                if (null != alarmDialog && !alarmDialog.isShowing()) {
                    makeNotifications(show);
                } else {
                    alarmDialog.setContent(show);
                }
            } else {
                if (alarmDialog.isShowing()) {
                    lastShowAlarm = System.currentTimeMillis();
                    isVirating = false;
                    VirateUtil.virateCancle(mActivity);
                    stopRing();
                    showAlarmDialog = false;
                    alarmDialog.cancel();
                }
            }

            // Right temperature from bytes 21–22; an invalid reading resets sc in the same way.
            float mHighTemper = TransUtil.bytesToShort(new byte[]{ data[21], data[22] });
            if (mHighTemper < 32757.0F) {
                currentHighTemper = TemperatureUnitUtil.getFOrKTemperature(mHighTemper, temperUnit);
                tv_high_temp.setText(currentHighTemper + temperUnit);
                tv_high_temp_2.setText(currentHighTemper + temperUnit);
            } else {
                tv_high_temp.setText("---");
                tv_high_temp_2.setText("---");
                currentHighTemper = 32767.0F;
                tv_high_calc.setText("---");
                tv_high_calc_2.setText("---");
                sc = 32767.0F;
            }
            // 处理制冷剂更新
            byte[] refrigerant = new byte[]{ data[23], data[24], data[25], data[26], data[27], data[28], data[29], data[30] };
            // Refrigerant name in eight bytes, trimmed. An empty name keeps the current
            // refrigerant; a new one goes through setRefrigerant, which also updates
            // lastPreferenceFluid, the table the lookups below use.
            String currentRefrigerantName = TransUtil.bytesToString(refrigerant);
            currentRefrigerantName = currentRefrigerantName.trim();
            if (!TextUtils.isEmpty(currentRefrigerantName)) {
                if (TextUtils.isEmpty(refrigerantTypeName)) {
                    refrigerantTypeName = currentRefrigerantName;
                    setRefrigerant();
                } else {
                    if (!currentRefrigerantName.equals(refrigerantTypeName)) {
                        refrigerantTypeName = currentRefrigerantName;
                        setRefrigerant();
                    }
                }
            }

            // Vacuum from bytes 33–36; at or above 1.3421772E08F it becomes the no-value marker,
            // otherwise it is converted to vacuumUnit.
            float currentVacuumV = TransUtil.bytesToLong(new byte[]{ data[33], data[34], data[35], data[36] });
            if (currentVacuumV >= 1.3421772E08F) {
                currentVacuumValue = 4.2949673E09F;
            } else {
                currentVacuumValue = VacuumUnitUtil.getSVGVacuumNew(currentVacuumV, vacuumUnit);
            }

            // Weight status is byte 38 and the weight reading bytes 39–42, with the same marker
            // rule as vacuum.
            weightStatus = TransUtil.byteToInt(data[38]);// 称重状态
            float currentWeightV = TransUtil.bytesToLong(new byte[]{ data[39], data[40], data[41], data[42] });
            if (currentWeightV >= 1.3421772E08F) {
                currentWeightValue = 4.2949673E09F;
            } else {
                currentWeightValue = WeightUnitUtil.getWeightNew(currentWeightV, weightUnit);
            }

            // Left saturation temperature. The psi reading must fall within the refrigerant
            // table's range; the table's ℃ values are converted to temperUnit; and mode picks the
            // column: dew in mode 0, bubble otherwise. The bubble column is used only when
            // hasBubble is true.
            if (currentLowPressPsi >= 32757.0F) {
                tv_low_dew_temp.setText("---");
                tv_low_dew_temp_2.setText("---");
            } else {
                if (isOutRange(currentLowPressPsi, lastPreferenceFluid)) {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");
                    vsat = 32767.0F;
                    sh = 32767.0F;
                } else {
                    float dewTenperTemp = queryCalcTemperatureDatas(currentLowPressPsi, lastPreferenceFluid,
                            hasBubble, false);

                    float bubbleTenperTemp = queryCalcTemperatureDatas(currentLowPressPsi, lastPreferenceFluid,
                            hasBubble, true);

                    String oldEMGTempUnit = ResourceUtil.getString(mInstance,
                            R.string.temperature_unit_c);

                    dewTenperTemp = TempUnitUtil.getTempValue(mInstance, dewTenperTemp, oldEMGTempUnit, temperUnit);
                    bubbleTenperTemp = TempUnitUtil.getTempValue(mInstance, bubbleTenperTemp, oldEMGTempUnit,
                            temperUnit);
                    if (mode == 0) {
                        vsat = dewTenperTemp;
                    } else {
                        vsat = bubbleTenperTemp;
                    }

                    tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f",
                            vsat) + temperUnit);
                    tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f",
                            vsat) + temperUnit);

                    // The difference is rounded half-up to one decimal through BigDecimal. Example
                    // in mode 0: vsat 5.0 and temperature 12.3 give sh 7.3.
                    if (currentLowTemper >= 32767.0F) {
                        tv_low_calc.setText("---");
                        tv_low_calc_2.setText("---");
                    } else {
                        if (mode == 0) {
                            // 模式0：温度减去饱和温度
                            sh = currentLowTemper - vsat;
                        } else {
                            // 其他模式：饱和温度减去温度
                            sh = vsat - currentLowTemper;
                        }
                        BigDecimal bg = new BigDecimal(sh);
                        sh = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        tv_low_calc.setText(String.format(Locale.CHINA, "%.1f",
                                sh) + temperUnit);
                        tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f",
                                sh) + temperUnit);
                    }
                }
            }
            if (currentHighPressPsi >= 32757.0F) {
                tv_high_bubble_temp.setText("---");
                tv_high_bubble_temp_2.setText("---");
            } else {
                // The right side mirrors this with the columns reversed: bubble in mode 0, dew
                // otherwise. In mode 0, sc = lsat − temperature, so lsat 40.0 and temperature 35.5
                // give 4.5.
                if (isOutRange(currentHighPressPsi, lastPreferenceFluid)) {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                    tv_high_calc.setText("---");
                    tv_high_calc_2.setText("---");
                    lsat = 32767.0F;
                    sc = 32767.0F;
                } else {
                    float dewTenperTemp = queryCalcTemperatureDatas(currentHighPressPsi, lastPreferenceFluid,
                            hasBubble, false);

                    float bubbleTenperTemp = queryCalcTemperatureDatas(currentHighPressPsi, lastPreferenceFluid,
                            hasBubble, true);

                    String oldEMGTempUnit = ResourceUtil.getString(mInstance,
                            R.string.temperature_unit_c);
                    dewTenperTemp = TempUnitUtil.getTempValue(mInstance, dewTenperTemp, oldEMGTempUnit,
                            temperUnit);

                    bubbleTenperTemp = TempUnitUtil.getTempValue(mInstance, bubbleTenperTemp, oldEMGTempUnit,
                            temperUnit);

                    if (mode == 0) {
                        lsat = bubbleTenperTemp;
                    } else {
                        lsat = dewTenperTemp;
                    }

                    tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f",
                            lsat) + temperUnit);
                    tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f",
                            lsat) + temperUnit);
                    if (currentHighTemper >= 32767.0F) {
                        tv_high_calc.setText("---");
                        tv_high_calc_2.setText("---");
                    } else {
                        if (mode == 0) {
                            // 模式0：饱和温度减去温度
                            sc = lsat - currentHighTemper;
                        } else {
                            // 其他模式：温度减去饱和温度
                            sc = currentHighTemper - lsat;
                        }
                        BigDecimal bg = new BigDecimal(sc);
                        sc = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        tv_high_calc.setText(String.format(Locale.CHINA, "%.1f",
                                sc) + temperUnit);
                        tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f",
                                sc) + temperUnit);
                    }
                }
            }
        } else if (data[8] == 0x0001 || data[8] == 0x0003) {
            // Write acknowledgment: byte 3 equal to 0x11 means success. Acknowledgments for 0x0079
            // and 0x0015, the writes sent automatically in onCreate and on the first data message,
            // stay silent. One for 0x0001 marks this address, so the stored type is not written
            // again on later connections. Any other success shows a toast, and any other byte 3
            // value shows the failure toast.
            if (data[3] == 0x0011) {
                int commandCode = TransUtil.bytesToInt(new byte[]{ data[9], data[10] });
                if (commandCode != 0x0079 && commandCode != 0x0015) {
                    if (commandCode == 0x0001) {
                        PreferenceUtils.setPrefBoolean(mInstance, "emg_update_type_" + mac, true);
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    }
                }
            } else {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
            }
        } else if (data[8] == 0x0002) {
            // Read replies are keyed by the register in bytes 9–10.
            int commandCode = TransUtil.bytesToInt(new byte[]{ data[9], data[10] });
            if (commandCode == 0x007a) {
                // The interval value from bytes 13–14 preselects the picker, and mIntervalCallback
                // writes the choice back.
                deviceRecordInterval = TransUtil.bytesToInt(new byte[]{ data[13], data[14] });
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.recording_interval_setting)
                        .items(R.array.select_interval_emg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(IntervalTimeUtil
                                        .getIntervalTimeEMGWhichNew(deviceRecordInterval),
                                mIntervalCallback)
                        .positiveText(R.string.label_sure)
                        .show();
            } else if (commandCode == 0x0003) {
                byte[] guid = new byte[20];
                // The SN is 20 bytes from offset 13, trimmed; showDeviceDetail displays it.
                System.arraycopy(data, 13, guid, 0, 20);
                this.guid = TransUtil.bytesToString(guid).trim();
            } else if (commandCode == 0x041a) {
                // Hold-pressure block: byte 14 equal to 1 switches compensation on, byte 16 is the
                // decay ratio, bytes 17–20 the duration and 21–22 the target. These values,
                // pressUnit and the current right pressure in psi open HoldPressSettingActivity
                // for a result.
                int swith = TransUtil.byteToInt(data[14]);
                if (swith == 0x01) {
                    temperCompensation = true;
                } else {
                    temperCompensation = false;
                }
                decayRatio = TransUtil.byteToInt(data[16]);
                holdPressTime = TransUtil.bytesToInt(new byte[]{ data[17], data[18], data[19], data[20] });
                targetValue = TransUtil.bytesToShort(new byte[]{ data[21], data[22] });
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("pressUnit", pressUnit);
                bundle.put("hasHoldPressure", true);
                bundle.put("decayRatio", decayRatio);
                bundle.put("setTemperCompensation", temperCompensation);
                bundle.put("holdPressTime", holdPressTime);
                bundle.put("targetValue", targetValue);
                bundle.put("currentHighPressPsi", currentHighPressPsi);
                IntentUtil.startActivity(mInstance, HoldPressSettingActivity.class, bundle, true, SET_HOLD_PRESSURE_REQUEST_CODE);
            }
        } else if (data[8] == 0x0006 && data[9] == 0x0002) {
            // History page: bytes 10–13 hold the total record count, 14–17 this page's offset,
            // 18–19 its record count and 20–21 the record size. Frames shorter than 26 bytes are
            // ignored.
            if (data.length < 26) {
                return;
            }
            byte[] z = new byte[]{ data[10], data[11], data[12], data[13] };
            recordCount = TransUtil.bytesToInt(z);

            byte[] offSet = new byte[]{ data[14], data[15], data[16], data[17] };
            offsetCount = TransUtil.bytesToInt(offSet);
            byte[] count = new byte[]{ data[18], data[19] };
            int length = TransUtil.bytesToInt(count);
            byte[] onePackage = new byte[]{ data[20], data[21] };
            oneDataLength = TransUtil.bytesToInt(onePackage);
            if (recordCount > 0) {
                // Only the page at offset 0 opens the progress dialog, and only if none is already
                // showing; cancelling it stops paging and drops the records collected so far.
                if (offsetCount == 0) {
                    if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                        readingHistoryData = true;
                        // 显示读取数据弹窗
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true)
                                .cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        readingHistoryData = false;
                                        readingDataDialog.dismiss();
                                        // 清除设备数据的缓存列表
                                        deviceRecordDataList.clear();
                                    }
                                })
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        readingHistoryData = false;
                                    }
                                })
                                .show();
                    }
                }
                // Progress is set to the end of this page, offset plus its record count, against a
                // maximum of recordCount.
                if (readingHistoryData) {
                    // 更新弹窗进度
                    readingDataDialog.setProgress(offsetCount + length);
                    // Records run from byte 22 to four bytes before the end. Each record needs 32
                    // bytes because its last field ends at offset 31, and records start every
                    // oneDataLength bytes: with a stride of 32 and 96 payload bytes they start at
                    // 0, 32 and 64. A stride of zero skips the loop.
                    byte[] subData = Arrays.copyOfRange(data, 22,
                            data.length - 4);
                    for (int i = 0; oneDataLength > 0 && i + 32 <= subData.length; i = i + oneDataLength) {
                        // Record layout: 0–3 time, 4 mode, 5–6 left pressure, 7–8 left
                        // temperature, 9–10 right pressure, 11–12 right temperature, 13–20
                        // refrigerant name, 21 and 22 hold-pressure fields, 23–26 vacuum, 27
                        // weight status, 28–31 weight.
                        byte[] time1 = new byte[]{ subData[i], subData[i + 1], subData[i + 2], subData[i + 3] };
                        String date = DateUtils.formatDate(TransUtil.bytesToLong(time1), "yyyy-MM-dd HH:mm:ss");
                        byte mModeByte = subData[i + 4];
                        float mSaveLowPress = TransUtil.bytesToShort(new byte[]{ subData[i + 5], subData[i + 6] });
                        float mSaveLowPressPsi;
                        float mSaveHighPress;
                        float mSaveHighPressPsi;
                        // Values are converted to the units in force when the page is read;
                        // invalid pressures keep their raw value and invalid temperatures become
                        // 32767.
                        if (mSaveLowPress < 32757.0F) {
                            mSaveLowPressPsi = mSaveLowPress;
                            mSaveLowPress = PressureUnitUtil.getPressureValueEMGNew(mSaveLowPress, pressUnit);
                            mSaveLowPressPsi = PressureUnitUtil.getPressureValueEMGNew(mSaveLowPressPsi, "psi");
                        } else {
                            mSaveLowPressPsi = mSaveLowPress;
                        }
                        float mSaveLowTemper = TransUtil.bytesToShort(new byte[]{ subData[i + 7], subData[i + 8] });
                        if (mSaveLowTemper >= 32757.0F) {
                            mSaveLowTemper = 32767.0F;
                        } else {
                            mSaveLowTemper = TemperatureUnitUtil.getFOrKTemperature(mSaveLowTemper, temperUnit);
                        }
                        float mSaveHighTemper = TransUtil.bytesToShort(new byte[]{ subData[i + 11], subData[i + 12] });
                        if (mSaveHighTemper >= 32757.0F) {
                            mSaveHighTemper = 32767.0F;
                        } else {
                            mSaveHighTemper = TemperatureUnitUtil.getFOrKTemperature(mSaveHighTemper, temperUnit);
                        }
                        mSaveHighPress = TransUtil.bytesToShort(new byte[]{ subData[i + 9], subData[i + 10] });
                        if (mSaveHighPress < 32757.0F) {
                            mSaveHighPressPsi = mSaveHighPress;
                            mSaveHighPress = PressureUnitUtil.getPressureValueEMGNew(mSaveHighPress, pressUnit);
                            mSaveHighPressPsi = PressureUnitUtil.getPressureValueEMGNew(mSaveHighPressPsi, "psi");
                        } else {
                            mSaveHighPressPsi = mSaveHighPress;
                        }
                        byte[] refrigerant1 = new byte[]{ subData[i + 13], subData[i + 14], subData[i + 15], subData[i + 16],
                                subData[i + 17], subData[i + 18], subData[i + 19], subData[i + 20] };
                        String currentRefrigerantName1 = TransUtil.bytesToString(refrigerant1);
                        currentRefrigerantName1 = currentRefrigerantName1.trim();
                        float sh = 32767.0F;
                        float vsat = 32767.0F;
                        // Derived values use the record's own refrigerant, not the one on screen,
                        // and that refrigerant's row decides whether the bubble column applies
                        // (getBubble() equal to 0). Both pressure and temperature must be valid
                        // and the table range must cover the psi value; otherwise the values stay
                        // 32767.
                        if (mSaveLowPress < 32757.0F && mSaveLowTemper < 32757.0F) {
                            if (isOutRange(mSaveLowPressPsi, currentRefrigerantName1)) {
                                sh = 32767.0F;
                            } else {
                                try {
                                    List<RefrigerantModel> refrigerants = refsDao
                                            .query("name", currentRefrigerantName1);
                                    if (null != refrigerants && refrigerants.size() > 0) {
                                        boolean bHasBubble = false;
                                        if (refrigerants.get(0).getBubble() == 0) {
                                            bHasBubble = true;
                                        }
                                        float dewTenperTempI = queryCalcTemperatureDatas(
                                                mSaveLowPressPsi, currentRefrigerantName1, bHasBubble,
                                                false);
                                        float bubbleTenperTempI = queryCalcTemperatureDatas(
                                                mSaveLowPressPsi, currentRefrigerantName1, bHasBubble,
                                                true);

                                        String oldEMGTempUnitI = ResourceUtil
                                                .getString(mInstance,
                                                        R.string.temperature_unit_c);

                                        dewTenperTempI = TempUnitUtil.getTempValue(mInstance,
                                                dewTenperTempI, oldEMGTempUnitI, temperUnit);
                                        bubbleTenperTempI = TempUnitUtil.getTempValue(mInstance,
                                                bubbleTenperTempI, oldEMGTempUnitI, temperUnit);
                                        if (mModeByte == 0) {
                                            // 模式0：温度减去饱和温度
                                            sh = mSaveLowTemper - dewTenperTempI;
                                            vsat = dewTenperTempI;
                                        } else {
                                            // 其他模式：饱和温度减去温度
                                            sh = bubbleTenperTempI - mSaveLowTemper;
                                            vsat = bubbleTenperTempI;
                                        }
                                        BigDecimal bg = new BigDecimal(sh);
                                        sh = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                                    }
                                } catch (SQLException e) {
                                    // A query failure becomes an unchecked exception that leaves
                                    // parseFromBytes.
                                    throw new RuntimeException(e);
                                }
                            }
                        }

                        float sc = 32767.0F;
                        float lsat = 32767.0F;
                        if (mSaveHighPress < 32757.0F && mSaveHighTemper < 32757.0F) {
                            if (isOutRange(mSaveHighPressPsi, currentRefrigerantName1)) {
                                sc = 32767.0F;
                            } else {
                                try {
                                    List<RefrigerantModel> refrigerants = refsDao
                                            .query("name", currentRefrigerantName1);
                                    if (null != refrigerants && refrigerants.size() > 0) {
                                        boolean bHasBubble = false;
                                        if (refrigerants.get(0).getBubble() == 0) {
                                            bHasBubble = true;
                                        }
                                        float dewTenperTempI = queryCalcTemperatureDatas(
                                                mSaveHighPressPsi, currentRefrigerantName1, bHasBubble,
                                                false);
                                        float bubbleTenperTempI = queryCalcTemperatureDatas(
                                                mSaveHighPressPsi, currentRefrigerantName1, bHasBubble,
                                                true);

                                        String oldEMGTempUnitI = ResourceUtil
                                                .getString(mInstance,
                                                        R.string.temperature_unit_c);
                                        dewTenperTempI = TempUnitUtil.getTempValue(mInstance,
                                                dewTenperTempI, oldEMGTempUnitI, temperUnit);
                                        bubbleTenperTempI = TempUnitUtil.getTempValue(mInstance,
                                                bubbleTenperTempI, oldEMGTempUnitI, temperUnit);
                                        if (mModeByte == 0) {
                                            // 模式0：饱和温度减去温度
                                            sc = bubbleTenperTempI - mSaveHighTemper;
                                            lsat = bubbleTenperTempI;
                                        } else {
                                            // 其他模式：温度减去饱和温度
                                            sc = mSaveHighTemper - dewTenperTempI;
                                            lsat = dewTenperTempI;
                                        }
                                        BigDecimal bg = new BigDecimal(sc);
                                        sc = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                                    }
                                } catch (SQLException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                        byte goUp = subData[i + 21];
                        byte comprotID00 = subData[i + 22];

                        float vacuumVn = TransUtil.bytesToLong(new byte[]{subData[i + 23], subData[i + 24], subData[i + 25], subData[i + 26]});
                        float finalVacuumValuen;
                        if (vacuumVn >= 1.3421772E08F) {
                            finalVacuumValuen = 4.2949673E09F;
                        } else {
                            finalVacuumValuen = VacuumUnitUtil.getSVGVacuumNew(vacuumVn, vacuumUnit);
                        }

                        byte weightStatusn = subData[i + 27];

                        float weightVn = TransUtil.bytesToLong(new byte[]{subData[i + 28], subData[i + 29], subData[i + 30], subData[i + 31]});
                        float finalWeightValuen;
                        if (weightVn >= 1.3421772E08F) {
                            finalWeightValuen = 4.2949673E09F;
                        } else {
                            finalWeightValuen = WeightUnitUtil.getWeightNew(weightVn, weightUnit);
                        }

                        EMGRecordDataModel emgRecordDataModel = new EMGRecordDataModel();
                        emgRecordDataModel.setRecordTime(date);
                        // The same mode-based swap as the live record tick, so history rows and
                        // live rows store the sides alike.
                        if (mModeByte == 0) {
                            emgRecordDataModel.setLowPressure(mSaveLowPress);
                            emgRecordDataModel.setHighPressure(mSaveHighPress);
                            emgRecordDataModel.setLowTemp(mSaveLowTemper);
                            emgRecordDataModel.setHighTemp(mSaveHighTemper);
                            emgRecordDataModel.setVsat(vsat);
                            emgRecordDataModel.setSh(sh);
                            emgRecordDataModel.setLsat(lsat);
                            emgRecordDataModel.setSc(sc);
                        } else {
                            emgRecordDataModel.setLowPressure(mSaveHighPress);
                            emgRecordDataModel.setHighPressure(mSaveLowPress);
                            emgRecordDataModel.setLowTemp(mSaveHighTemper);
                            emgRecordDataModel.setHighTemp(mSaveLowTemper);
                            emgRecordDataModel.setVsat(lsat);
                            emgRecordDataModel.setSh(sc);
                            emgRecordDataModel.setLsat(vsat);
                            emgRecordDataModel.setSc(sh);
                        }
                        emgRecordDataModel.setPressureUnit(pressUnit);
                        emgRecordDataModel.setTemperUnit(temperUnit);
                        emgRecordDataModel.setVacuumUnit(vacuumUnit);
                        emgRecordDataModel.setWeightUnit(weightUnit);
                        // An empty refrigerant name is stored as ----.
                        emgRecordDataModel.setRefrigerant(TextUtils
                                .isEmpty(currentRefrigerantName1) ? "----"
                                : currentRefrigerantName1);
                        emgRecordDataModel.setMode(mModeByte);
                        emgRecordDataModel.setHoldPressStatus(goUp);
                        emgRecordDataModel.setHoldPressId(comprotID00);
                        emgRecordDataModel.setVacuumValue(finalVacuumValuen);
                        emgRecordDataModel.setWeightStatus(weightStatusn);
                        emgRecordDataModel.setWeightValue(finalWeightValuen);
                        deviceRecordDataList.add(emgRecordDataModel);
                    }
                    // 开始循环读取剩下的数据
                    byte[] sendData = new byte[10];
                    // The next request has a 10-byte body echoing the total, offset and count
                    // fields of the page just handled, and is sent as history read code 0x0003.
                    for (int i = 0; i < 4; i++) {
                        sendData[i] = z[i];
                    }
                    for (int i = 0; i < 4; i++) {
                        sendData[i + 4] = offSet[i];
                    }
                    for (int i = 0; i < 2; i++) {
                        sendData[i + 8] = count[i];
                    }
                    byte[] recordData = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x0003, sendData);
                    sendData(mac, recordData);
                }
                // Done when this page reaches the total: with a total of 100, an offset of 80 and
                // 20 records, 100 <= 100. The flag is cleared before the dialog closes, and
                // SaveDeviceRecordDataThread saves everything collected.
                if (recordCount <= offsetCount + length && readingHistoryData) {
                    readingHistoryData = false;
                    // 关闭弹窗并更新进度
                    readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                    readingDataDialog.dismiss();

                    // 保存数据到数据库
                    waitDialog = new ProgressDialog(mInstance);
                    waitDialog.setMessage(getString(R.string.pd_save_data));
                    waitDialog.show();
                    new SaveDeviceRecordDataThread().start();
                }
            } else {
                // A total of zero shows the empty-data toast and repeats the 0x0079 write from
                // onCreate.
                ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                // 写入参数0x0079
                byte[] sendData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x0079, new byte[]{
                        0x00, 0x05});
                sendData(mac, sendData);
            }
        } else if (data[8] == 0x0007) {
            if (data[9] == 0x0002) {
                // Version reply: bytes 10–11 replace deviceTypeCode, unless the device type is
                // 0x0122, which forces 0xF017.
                deviceTypeCode = TransUtil.bytesToInt(new byte[]{data[10], data[11]});
                int deviceType = TransUtil.bytesToInt(deviceTypeByte);
                if (deviceType == 0x0122) {
                    deviceTypeCode = 0xF017;
                }
                // 版本
                byte[] parmBytes = Arrays.copyOfRange(data, 12, data.length - 4);
                // The version text runs from byte 12 to four bytes before the end. Its third
                // #-separated field, with the first three characters and all dots removed, becomes
                // versionCode: for example abc#def#xyz1.0.5 gives 1.0.5 and then 105. Any failure,
                // such as fewer than three fields, only shows a toast with the raw text.
                String parmStr = TransUtil.bytesToString(parmBytes);
                try {
                    String[] allParm = parmStr.split("#");
                    String largeVersion = allParm[2];
                    String verStr = largeVersion.substring(3);
                    versionCode = Integer.parseInt(verStr.replaceAll("\\.", "").trim());
                    if (HvacrApplication.getInstance().isNetworkState()) {
                        checkVersion();
                    }
                } catch (Exception e) {
                    ToastUtil.showLongToast(mInstance, getString(R.string.toast_version_parse_error) + parmStr);
                }
                // The SN is also requested here when it is missing, so it arrives soon after
                // connection.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] sendData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x0003, 0x0010);
                    sendData(mac, sendData);
                }
            } else if (data[9] == 0x0004) {
                // Chunk request: bytes 10–13 give the offset and 14–15 the length. Offset 0 resets
                // and shows the transfer dialog; an offset at or beyond appLen switches its
                // message to the second phase.
                byte[] offsets = new byte[]{data[10], data[11], data[12], data[13]};
                // 字节数组转化为整数
                int intOffset = TransUtil.bytesToInt(offsets);
                offsetCount = intOffset;
                byte[] counts = new byte[]{data[14], data[15]};
                int intCount = TransUtil.bytesToInt(counts);
                if (offsetCount == 0) {
                    mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));//升级中
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式为水平式进度条
                    mProgressDialog.setMax(100); // 设置进度最大值
                    mProgressDialog.setProgress(0);
                    mProgressDialog.setCanceledOnTouchOutside(false);//不能取消下载
                    mProgressDialog.setCancelable(false);//不能取消下载
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                } else if (offsetCount >= appLen) {
                    mProgressDialog.setMessage(getString(R.string.dialog_msg_update_src));
                }
                // 获取数据，确定数组下标
                if (updatePackage == null || offsetCount < 0 || offsetCount > updatePackage.length) {
                    return;
                }
                // Requests are ignored when there is no package or the offset lies outside 0 to
                // the package length. The end index is clamped to the package, so a request past
                // the end yields a short or empty chunk.
                int copyIndex = offsetCount + intCount;
                if (copyIndex > updatePackage.length || copyIndex < 0) {
                    copyIndex = updatePackage.length;
                }
                if (copyIndex < offsetCount) {
                    copyIndex = offsetCount;
                }
                byte[] copyData = Arrays.copyOfRange(updatePackage, offsetCount, copyIndex);
                int progressIndex;
                // Progress is per phase: beyond appLen it is (end − appLen) × 100 / srcLen,
                // otherwise end × 100 / appLen. With appLen 100640, a request at offset 50000 for
                // 128 bytes ends at 50128 and shows 49.
                if (offsetCount > appLen) {
                    progressIndex = (copyIndex - appLen) * 100 / srcLen;
                } else {
                    progressIndex = (copyIndex * 100) / appLen;
                }
                mProgressDialog.setProgress(progressIndex); // 进度条数据更新
                // Reply body: the request's four offset bytes, its two length bytes and then the
                // chunk, sent with OTA code 0x05.
                byte[] sendData = new byte[copyData.length + 6];
                for (int i = 0; i < 4; i++) {
                    sendData[i] = offsets[i];
                }
                for (int i = 0; i < 2; i++) {
                    sendData[i + 4] = counts[i];
                }
                for (int i = 0; i < copyData.length; i++) {
                    sendData[i + 6] = copyData[i];
                }
                byte[] otaData = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x05, sendData);
                sendData(mac, otaData);
            } else if (data[9] == 0x0006) {
                // Transfer end: the two low bits of byte 10 pick the toast, nonzero for complete
                // and zero for a data error.
                mProgressDialog.dismiss();
                int errorCode = data[10] & 0x03;
                if (errorCode != 0) {
                    ToastUtil.showLongToast(mInstance, getString(R.string.toast_update_complete));
                } else {
                    ToastUtil.showLongToast(mInstance, getString(R.string.ota_data_error));
                }
            }
        }
    }

    // 切换单位之后，压力单位如何更改
    private void updatePressureByUnit(String srcPressureUnit,
                                      String desPressureUnit) {
        // Called before pressUnit changes. It converts the min, max and average texts and both
        // sums from the old unit to the new one, keeping the counts, then clears the pressure
        // chart and builds a new manager, since the points already drawn are in the old unit.
        // Labels and colours follow mode as in changeModeChart.
        if (!tv_low_min.getText().toString().equals("---")) {
            String strLowMin = tv_low_min.getText().toString();
            float lowPressMin = Float.parseFloat(strLowMin);
            lowPressMin = PressureChangeUnitUtil.getPressureByChangeUnit(
                    lowPressMin, srcPressureUnit, desPressureUnit);
            strLowMin = PressureChangeUnitUtil.getSMGPressureStr(lowPressMin, desPressureUnit);
            tv_low_min.setText(strLowMin);
        }
        if (!tv_low_max.getText().toString().equals("---")) {
            String strLowMax = tv_low_max.getText().toString();
            float lowPressMax = Float.parseFloat(strLowMax);
            lowPressMax = PressureChangeUnitUtil.getPressureByChangeUnit(
                    lowPressMax, srcPressureUnit, desPressureUnit);
            strLowMax = PressureChangeUnitUtil.getSMGPressureStr(lowPressMax, desPressureUnit);
            tv_low_max.setText(strLowMax);
        }
        if (!tv_low_avg.getText().toString().equals("---")) {
            String strLowAvg = tv_low_avg.getText().toString();
            float lowPressAvg = Float.parseFloat(strLowAvg);
            lowPressAvg = PressureChangeUnitUtil.getPressureByChangeUnit(
                    lowPressAvg, srcPressureUnit, desPressureUnit);
            strLowAvg = PressureChangeUnitUtil.getSMGPressureStr(lowPressAvg, desPressureUnit);
            tv_low_avg.setText(strLowAvg);
        }
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(
                sumLowPress, srcPressureUnit, desPressureUnit);

        if (!tv_high_min.getText().toString().equals("---")) {
            String strHighMin = tv_high_min.getText().toString();
            float highPressMin = Float.parseFloat(strHighMin);
            highPressMin = PressureChangeUnitUtil.getPressureByChangeUnit(
                    highPressMin, srcPressureUnit, desPressureUnit);
            strHighMin = PressureChangeUnitUtil.getSMGPressureStr(highPressMin, desPressureUnit);
            tv_high_min.setText(strHighMin);
        }
        if (!tv_high_max.getText().toString().equals("---")) {
            String strHighMax = tv_high_max.getText().toString();
            float highPressMax = Float.parseFloat(strHighMax);
            highPressMax = PressureChangeUnitUtil.getPressureByChangeUnit(
                    highPressMax, srcPressureUnit, desPressureUnit);
            strHighMax = PressureChangeUnitUtil.getSMGPressureStr(highPressMax, desPressureUnit);
            tv_high_max.setText(strHighMax);
        }
        if (!tv_high_avg.getText().toString().equals("---")) {
            String strHighAvg = tv_high_avg.getText().toString();
            float highPressAvg = Float.parseFloat(strHighAvg);
            highPressAvg = PressureChangeUnitUtil.getPressureByChangeUnit(
                    highPressAvg, srcPressureUnit, desPressureUnit);
            strHighAvg = PressureChangeUnitUtil.getSMGPressureStr(highPressAvg, desPressureUnit);
            tv_high_avg.setText(strHighAvg);
        }
        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(
                sumHighPress, srcPressureUnit, desPressureUnit);
        // -------图表------------
        lc_press.clear();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (mode == 0) {
            colors.add(Color.BLUE);
            colors.add(Color.RED);
            labels.add(getString(R.string.low_pressure));
            labels.add(getString(R.string.high_pressure));
        } else {
            colors.add(Color.RED);
            colors.add(Color.BLUE);
            labels.add(getString(R.string.high_pressure));
            labels.add(getString(R.string.low_pressure));
        }
        dynamicLineChartManager1 = new DynamicLineChartManager(this,
                lc_press, labels, colors);
    }

    // 切换单位之后，温度单位如何更改
    private void updateTemperByUnit() {
        // Clears the temperature chart and builds a new manager with labels and colours ordered by
        // mode, since the points already drawn are in the old unit.
        lc_temp.clear();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (mode == 0) {
            colors.add(Color.BLUE);
            colors.add(Color.RED);
            labels.add(getString(R.string.low_temperature));
            labels.add(getString(R.string.high_temperature));
        } else {
            colors.add(Color.RED);
            colors.add(Color.BLUE);
            labels.add(getString(R.string.high_temperature));
            labels.add(getString(R.string.low_temperature));
        }
        dynamicLineChartManager2 = new DynamicLineChartManager(this,
                lc_temp, labels, colors);
    }

    // 选择记录间隔回调，下发记录间隔设置
    MaterialDialog.ListCallbackSingleChoice mIntervalCallback = new MaterialDialog.ListCallbackSingleChoice() {
        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                   CharSequence text) {
            // A negative position only shows a toast. Otherwise IntervalTimeUtil maps the position
            // to the device's interval value, and its two bytes are written to register 0x007a.
            if (which < 0) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
            } else {
                int sendIn = IntervalTimeUtil.getIntervalTimeEMGDataNew(which);
                byte[] intervalByte = TransUtil.intToByteArray2New(sendIn);
                byte[] data = new byte[]{intervalByte[0], intervalByte[1]};
                byte[] sendData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x007a, data);
                sendData(mac, sendData);
            }
            return false;
        }
    };

    /**
     * Repaints titles, icons and dial colours for the active mode. Mode 0 labels the left dial low
     * pressure with the ev and superheat titles and the right dial high pressure with co and
     * subcooling; any other mode exchanges them. It ends by recolouring the charts.
     */
    private void setModeImage() {
        if (mode == 0) {
            dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_low));
            dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_low));
            dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_low));

            dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_high));
            dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_high));
            dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_high));

            tv_low_press_title.setText(R.string.lp_2);
            tv_low_press_title.setTextColor(getResources().getColor(R.color.low_color));

            tv_high_press_title.setText(R.string.hp_2);
            tv_high_press_title.setTextColor(getResources().getColor(R.color.high_color));

            tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_device), null, null, null);
            tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_device), null, null, null);

            tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
            tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
            tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);
            tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);

            tv_low_press_title_2.setText(R.string.lp);
            tv_high_press_title_2.setText(R.string.hp);

            tv_low_temp_title.setText(R.string.low_temp);
            tv_low_temp_title_2.setText(R.string.low_temp_1);
            tv_high_temp_title.setText(R.string.high_temp);
            tv_high_temp_title_2.setText(R.string.high_temp_1);

            tv_low_sat_title.setText(R.string.ev);
            tv_low_sat_title_1.setText(R.string.ev_1);
            tv_high_sat_title.setText(R.string.co);
            tv_high_sat_title_1.setText(R.string.co_1);

            tv_low_calc_title.setText(R.string.superheat);
            tv_low_calc_title_2.setText(R.string.superheat_1);
            tv_high_calc_title.setText(R.string.subcooling);
            tv_high_calc_title_2.setText(R.string.subcooling_1);
        } else {
            dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_high));
            dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_high));
            dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_high));

            dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_low));
            dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_low));
            dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_low));

            tv_low_press_title.setText(R.string.hp_2);
            tv_low_press_title.setTextColor(getResources().getColor(R.color.high_color));

            tv_high_press_title.setText(R.string.lp_2);
            tv_high_press_title.setTextColor(getResources().getColor(R.color.low_color));

            tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_device), null, null, null);
            tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_device), null, null, null);

            tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);
            tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_high_temp), null, null, null);
            tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
            tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_low_temp), null, null, null);
            tv_low_press_title_2.setText(R.string.hp);
            tv_high_press_title_2.setText(R.string.lp);

            tv_low_temp_title.setText(R.string.high_temp);
            tv_low_temp_title_2.setText(R.string.high_temp_1);
            tv_high_temp_title.setText(R.string.low_temp);
            tv_high_temp_title_2.setText(R.string.low_temp_1);

            tv_low_sat_title.setText(R.string.co);
            tv_low_sat_title_1.setText(R.string.co_1);
            tv_high_sat_title.setText(R.string.ev);
            tv_high_sat_title_1.setText(R.string.ev_1);

            tv_low_calc_title.setText(R.string.subcooling);
            tv_low_calc_title_2.setText(R.string.subcooling_1);
            tv_high_calc_title.setText(R.string.superheat);
            tv_high_calc_title_2.setText(R.string.superheat_1);
        }
        changeModeChart();
    }

    // 根据模式调整曲线颜色和标签
    private void changeModeChart() {
        // Reuses a chart manager that already holds data sets and only recolours and relabels it;
        // otherwise it creates a new one. In mode 0 the first line is blue and labelled low, in
        // other modes red and labelled high.
        List<String> pressLabels = new ArrayList<>();
        List<String> temperLabels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (mode == 0) {
            colors.add(Color.BLUE);
            colors.add(Color.RED);
            pressLabels.add(getString(R.string.low_pressure));
            pressLabels.add(getString(R.string.high_pressure));
            temperLabels.add(getString(R.string.low_temperature));
            temperLabels.add(getString(R.string.high_temperature));
        } else {
            colors.add(Color.RED);
            colors.add(Color.BLUE);
            pressLabels.add(getString(R.string.high_pressure));
            pressLabels.add(getString(R.string.low_pressure));
            temperLabels.add(getString(R.string.high_temperature));
            temperLabels.add(getString(R.string.low_temperature));
        }
        if (dynamicLineChartManager1 != null && lc_press.getLineData().getDataSetCount() > 0) {
            dynamicLineChartManager1.changeLineColor(colors, pressLabels);
        } else {
            dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, pressLabels, colors);
        }
        if (dynamicLineChartManager2 != null && lc_temp.getLineData().getDataSetCount() > 0) {
            dynamicLineChartManager2.changeLineColor(colors, temperLabels);
        } else {
            dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, temperLabels, colors);
        }
    }

    // 改变设置模式
    private void changeModeImage() {
        // Icon for the selected mode: 0 and 1 each have their own image, and anything else,
        // including the starting -1, shares the third.
        if (setMode == 0) {
            iv_mode.setImageResource(R.mipmap.ic_cooling);
        } else if (setMode == 1) {
            iv_mode.setImageResource(R.mipmap.ic_flam_3);
        } else {
            iv_mode.setImageResource(R.mipmap.ic_cooling_fire);
        }
    }

    // 调整仪表盘刻度
    private void setLowDashboardPercent(int presUnit) {
        // Dial percent is reading × 20 / step, where each divisor equals the tick step
        // setPressureRange gives this side and mode for one unit, so the result is reading ÷ full
        // scale × 100. Example: with a full scale of 500 and a step of 100, a reading of 250 gives
        // 50. Above 100 the dial is pinned at 105, and an unknown unit code gives 0.
        int percent;
        if (mode == 0) {
            switch (presUnit) {
                case 1:
                    percent = (int) (currentLowPress * 20 / 690);
                    break;
                case 2:
                    percent = (int) (currentLowPress * 20 / 0.8);
                    break;
                case 3:
                case 5:
                    percent = (int) (currentLowPress * 20 / 8);
                    break;
                case 4:
                    percent = (int) (currentLowPress * 20 / 100);
                    break;
                case 6:
                    percent = (int) (currentLowPress * 20 / 204);
                    break;
                case 7:
                    percent = (int) (currentLowPress * 20 / 520);
                    break;
                default:
                    percent = 0;
                    break;
            }
        } else {
            switch (presUnit) {
                case 1:
                    percent = (int) (currentLowPress * 20 / 1104);
                    break;
                case 2:
                    percent = (int) (currentLowPress * 20 / 1.2);
                    break;
                case 3:
                case 5:
                    percent = (int) (currentLowPress * 20 / 12);
                    break;
                case 4:
                    percent = (int) (currentLowPress * 20 / 160);
                    break;
                case 6:
                    percent = (int) (currentLowPress * 20 / 326);
                    break;
                case 7:
                    percent = (int) (currentLowPress * 20 / 840);
                    break;
                default:
                    percent = 0;
                    break;
            }
        }
        if (percent <= 100) {
            dbv_low.setPercent(percent);
        } else {
            dbv_low.setPercent(105);
        }
    }

    // 调整仪表盘刻度
    private void setHighDashboardPercent(int presUnit) {
        // Same as the left dial with the two scale sets exchanged, since in mode 0 the right side
        // uses the larger scale.
        int percent;
        if (mode == 0) {
            switch (presUnit) {
                case 1:
                    percent = (int) (currentHighPress * 20 / 1104);
                    break;
                case 2:
                    percent = (int) (currentHighPress * 20 / 1.2);
                    break;
                case 3:
                case 5:
                    percent = (int) (currentHighPress * 20 / 12);
                    break;
                case 4:
                    percent = (int) (currentHighPress * 20 / 160);
                    break;
                case 6:
                    percent = (int) (currentHighPress * 20 / 326);
                    break;
                case 7:
                    percent = (int) (currentHighPress * 20 / 840);
                    break;
                default:
                    percent = 0;
                    break;
            }
        } else {
            switch (presUnit) {
                case 1:
                    percent = (int) (currentHighPress * 20 / 690);
                    break;
                case 2:
                    percent = (int) (currentHighPress * 20 / 0.8);
                    break;
                case 3:
                case 5:
                    percent = (int) (currentHighPress * 20 / 8);
                    break;
                case 4:
                    percent = (int) (currentHighPress * 20 / 100);
                    break;
                case 6:
                    percent = (int) (currentHighPress * 20 / 204);
                    break;
                case 7:
                    percent = (int) (currentHighPress * 20 / 520);
                    break;
                default:
                    percent = 0;
                    break;
            }
        }
        if (percent <= 100) {
            dbv_high.setPercent(percent);
        } else {
            dbv_high.setPercent(105);
        }
    }

    // 设置高低压的仪表盘刻度
    private void setPressureRange() {
        // Dial scales for the active mode and unit. In mode 0 the left dial gets the smaller scale
        // (500 psi) and the right dial the larger (800 psi), each with five equal tick steps;
        // other modes exchange them. A unit string not listed leaves the dials unchanged.
        if (mode == 0) {
            switch (pressUnit) {
                case "psi":
                    dbv_low.setMaxNum(500);
                    dbv_low.setTikeStrArray(new String[]{"0", "100", "200", "300", "400", "500"});
                    dbv_high.setMaxNum(800);
                    dbv_high.setTikeStrArray(new String[]{"0", "160", "320", "480", "640", "800"});
                    break;
                case "bar":
                case "kg/cm\u00B2":
                    dbv_low.setMaxNum(40);
                    dbv_low.setTikeStrArray(new String[]{"0", "8", "16", "24", "32", "40"});
                    dbv_high.setMaxNum(60);
                    dbv_high.setTikeStrArray(new String[]{"0", "12", "24", "36", "48", "60"});
                    break;
                case "MPa":
                    dbv_low.setMaxNum(4);
                    dbv_low.setTikeStrArray(new String[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                    dbv_high.setMaxNum(6);
                    dbv_high.setTikeStrArray(new String[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                    break;
                case "kPa":
                    dbv_low.setMaxNum(3450);
                    dbv_low.setTikeStrArray(new String[]{"0", "690", "1380", "2070", "2760", "3450"});
                    dbv_high.setMaxNum(5520);
                    dbv_high.setTikeStrArray(new String[]{"0", "1104", "2208", "3312", "4416", "5520"});
                    break;
                case "inHg":
                    dbv_low.setMaxNum(1020);
                    dbv_low.setTikeStrArray(new String[]{"0", "204", "408", "612", "816", "1020"});
                    dbv_high.setMaxNum(1630);
                    dbv_high.setTikeStrArray(new String[]{"0", "326", "652", "978", "1304", "1630"});
                    break;
                case "cmHg":
                    dbv_low.setMaxNum(2600);
                    dbv_low.setTikeStrArray(new String[]{"0", "520", "1040", "1560", "2080", "2600"});
                    dbv_high.setMaxNum(4200);
                    dbv_high.setTikeStrArray(new String[]{"0", "840", "1680", "2520", "3360", "4200"});
                    break;
            }
        } else {
            switch (pressUnit) {
                case "psi":
                    dbv_high.setMaxNum(500);
                    dbv_high.setTikeStrArray(new String[]{"0", "100", "200", "300", "400", "500"});
                    dbv_low.setMaxNum(800);
                    dbv_low.setTikeStrArray(new String[]{"0", "160", "320", "480", "640", "800"});
                    break;
                case "bar":
                case "kg/cm\u00B2":
                    dbv_high.setMaxNum(40);
                    dbv_high.setTikeStrArray(new String[]{"0", "8", "16", "24", "32", "40"});
                    dbv_low.setMaxNum(60);
                    dbv_low.setTikeStrArray(new String[]{"0", "12", "24", "36", "48", "60"});
                    break;
                case "MPa":
                    dbv_high.setMaxNum(4);
                    dbv_high.setTikeStrArray(new String[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                    dbv_low.setMaxNum(6);
                    dbv_low.setTikeStrArray(new String[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                    break;
                case "kPa":
                    dbv_high.setMaxNum(3450);
                    dbv_high.setTikeStrArray(new String[]{"0", "690", "1380", "2070", "2760", "3450"});
                    dbv_low.setMaxNum(5520);
                    dbv_low.setTikeStrArray(new String[]{"0", "1104", "2208", "3312", "4416", "5520"});
                    break;
                case "inHg":
                    dbv_high.setMaxNum(1020);
                    dbv_high.setTikeStrArray(new String[]{"0", "204", "408", "612", "816", "1020"});
                    dbv_low.setMaxNum(1630);
                    dbv_low.setTikeStrArray(new String[]{"0", "326", "652", "978", "1304", "1630"});
                    break;
                case "cmHg":
                    dbv_high.setMaxNum(2600);
                    dbv_high.setTikeStrArray(new String[]{"0", "520", "1040", "1560", "2080", "2600"});
                    dbv_low.setMaxNum(4200);
                    dbv_low.setTikeStrArray(new String[]{"0", "840", "1680", "2520", "3360", "4200"});
                    break;
            }
        }
    }

    /**
     * Looks up the refrigerant by name. When found, hasBubble is true exactly when its bubble
     * field is 0; when not found, hasBubble keeps its value. The name is then shown, stored in
     * preferences and made the table used by later saturation lookups.
     */
    private void setRefrigerant() {
        try {
            List<RefrigerantModel> refrigerants = refsDao
                    .query("name", refrigerantTypeName);
            if (null != refrigerants && refrigerants.size() > 0) {
                if (refrigerants.get(0).getBubble() == 0) {
                    hasBubble = true;
                } else {
                    hasBubble = false;
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        tv_right.setText(refrigerantTypeName);
        PreferenceUtils.setPrefString(this, "preference_last_preferred_fluid",
                refrigerantTypeName);
        lastPreferenceFluid = refrigerantTypeName;
    }

    /**
     * 播报提示音
     */
    private void playRing() {
        // Loops the alarm sound from the app's raw resource on the ring stream until stopRing. Any
        // failure is only logged and isRing stays false, so a later alarm tries again.
        try {
            Uri notification = Uri.parse(("android.resource://" + getPackageName()) + "/" + R.raw.alarm_sounds);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, notification);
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
     * 停止报警提示音
     */
    private void stopRing() {
        // With no player it only clears isRing; otherwise it stops playback if playing and then
        // releases the player.
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (java.lang.IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isRing = false;
    }

    /**
     * 报警提示
     *
     * @param message
     */
    @SuppressLint("NewApi")
    private void makeNotifications(String message) {
        // Reads the vibrate and sound preferences (both default to on) and raises the alarm only
        // when more than 10 seconds have passed since the dialog was last closed. Closed at t, a
        // new alarm at t + 4 s is skipped and one at t + 11 s is shown.
        boolean isVibrate = PreferenceUtils.getPrefBoolean(mInstance,
                "pref_vibrate", true);
        boolean isSound = PreferenceUtils.getPrefBoolean(mInstance,
                "pref_sound", true);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowAlarm > 10 * 1000) {
            alarm(isVibrate, isSound, message);
        }
    }

    /**
     * showAlarmDialog keeps a repeated call from re-showing the dialog or restarting vibration and
     * sound; isVirating and isRing guard each effect on its own.
     */
    private void alarm(boolean vibrate, boolean sound, String message) {
        if (!showAlarmDialog) {
            alarmDialog.setContent(message);
            alarmDialog.show();
            showAlarmDialog = true;
            if (vibrate) {
                if (!isVirating) {
                    VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
                    isVirating = true;
                }
            }
            if (sound) {
                if (!isRing) {
                    playRing();
                }
            }
        }
    }

    /**
     * Reloaded on every resume so that changes made in the refrigerant and alarm screens apply on
     * return. Alarm keys are prefixed with this device's address; thresholds default to 0 and the
     * alarm unit code to 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        lastPreferenceFluid = PreferenceUtils.getPrefString(this,
                "preference_last_preferred_fluid", "R12");
        hasBubble = PreferenceUtils.getPrefBoolean(this,
                "preference_last_preferred_fluid_has_bubble", false);
        tv_right.setText(lastPreferenceFluid);
        setLowPressureDown = PreferenceUtils.getPrefBoolean(this, mac
                + "_set_low_pressure_low", false);
        setLowPressureUp = PreferenceUtils.getPrefBoolean(this, mac
                + "_set_low_pressure_high", false);
        setHighPressureDown = PreferenceUtils.getPrefBoolean(this, mac
                + "_set_high_pressure_low", false);
        setHighPressureUp = PreferenceUtils.getPrefBoolean(this, mac
                + "_set_high_pressure_high", false);
        alarmPressureUnit = PreferenceUtils.getPrefInt(this, mac
                + "_alarm_pressure_unit", 1);
        lowPressureDown = PreferenceUtils.getPrefFloat(this, mac
                + "_low_pressure_low", 0);
        lowPressureUp = PreferenceUtils.getPrefFloat(this, mac
                + "_low_pressure_high", 0);
        highPressureDown = PreferenceUtils.getPrefFloat(this, mac
                + "_high_pressure_low", 0);
        highPressureUp = PreferenceUtils.getPrefFloat(this, mac
                + "_high_pressure_high", 0);

        // Clears leftover alarm text unless an alarm is currently showing.
        if (!showAlarmDialog) {
            if (alarmDialog.getContentView() != null) {
                alarmDialog.setContent("");
            }
        }
    }

    /**
     * Stops both timers and the executor, then silences sound and vibration, so nothing keeps
     * posting or ringing once the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null && checkerHandle != null
                && !checkerHandle.isCancelled()) {
            checkerHandle.cancel(true);
        }
        if (executorService != null && checkerHandle2 != null
                && !checkerHandle2.isCancelled()) {
            checkerHandle2.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        stopRing();
        VirateUtil.virateCancle(this);
    }

    /**
     * Back first leaves the chart view. While recording it asks before leaving, and leaving this
     * way does not save the collected samples.
     */
    @Override
    public void onBackPressed() {
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);
            return;
        } else if (recordFlag) {
            new MaterialDialog.Builder(mInstance)
                    .title(R.string.dialog_tip)
                    .content(R.string.dialog_content_back)
                    .positiveText(R.string.label_sure)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .negativeText(R.string.label_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        finish();
    }

    // 表名加引号，避免制冷剂名称中的特殊字符改变SQL语句
    private static String quoteTableName(String name) {
        // Wraps the name in double quotes and doubles any quote inside it, so SQLite reads the
        // whole name as one identifier: R12 becomes "R12". A null name becomes "null".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    /**
     * 判断当前压力值是否在找到的制冷剂表格压力数据范围内
     *
     * @param currentPress      当前压力
     * @param currrentFluidName 当前制冷剂
     */
    private boolean isOutRange(float currentPress, String currrentFluidName) {
        // True means outside the table: for an empty name, a missing table, a table with no rows
        // at psi -10 or above, or an SQL or number-parsing error. Otherwise the range is the first
        // and last psi of the sorted rows, inclusive; with rows from -10 to 500, 500 is inside and
        // 501 outside.
        if (TextUtils.isEmpty(currrentFluidName)) {
            return true;
        }
        try {
            if (!refsDao.isTableExists()) {
                return true;
            }
            String sql = "SELECT psi, dew,bubble from " + quoteTableName(currrentFluidName)
                    + " where psi >= -10 order by psi";
            List<String[]> origins = refsDao.queryRaw(sql).getResults();
            if (origins.size() <= 0) {
                return true;
            } else {
                float minPsi = Float.parseFloat(origins.get(0)[0]);
                float maxPsi = Float.parseFloat(origins.get(origins.size() - 1)[0]);
                if (minPsi <= currentPress && currentPress <= maxPsi) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException ne) {
            ne.getLocalizedMessage();
        }
        return true;
    }

    /**
     * 根据当前物质和当前压力获取温度值
     *
     * @param currentPress
     *            压力值
     * @param currrentFluidName
     *            当前物质名称
     */
    private float queryCalcTemperatureDatas(float currentPress,
                                            String currrentFluidName, boolean hasBubble, boolean isQueryBubble) {
        // Takes the two table rows whose psi is closest to the pressure and interpolates linearly
        // between them, using the bubble column only when both hasBubble and isQueryBubble are
        // true and dew otherwise. Row values are rounded to two decimals first and the result to
        // one. Example: rows (50, 10.00) and (60, 14.00) at 53 psi give 10 + 4 / 10 × 3 = 11.2. An
        // exact psi match returns that row's value; errors, a missing table or no rows return 0.
        float temp = 0;
        try {
            if (!refsDao.isTableExists()) {
                return 0;
            }
            String sql = "SELECT psi, dew, bubble from " + quoteTableName(currrentFluidName)
                    + " where psi >= -10" + " order by abs(psi - "
                    + currentPress + ") asc limit 2 ";
            List<String[]> origins = refsDao.queryRaw(sql).getResults();
            if (origins.size() <= 0) {
                return 0;
            } else {
                List<RefsValueModel> dataModels = new ArrayList<>();
                for (int i = 0; i < origins.size(); i++) {
                    String[] lines = origins.get(i);
                    if (lines.length < 3) {
                        RefsValueModel refsValueModel = new RefsValueModel();
                        dataModels.add(refsValueModel);
                    } else {
                        String psi = lines[0];
                        String dew = lines[1];
                        String bubble = lines[2];
                        // psi is parsed as an integer, so a fractional psi string throws
                        // NumberFormatException and the method returns 0.
                        int intPsi = Integer.parseInt(psi);

                        if (TextUtils.isEmpty(dew)) {
                            dew = "0.0";
                        }
                        float floatDew = Float.parseFloat(dew);

                        if (TextUtils.isEmpty(bubble)) {
                            bubble = "0.0";
                        }
                        float floatBubble = Float.parseFloat(bubble);

                        RefsValueModel refsValueModel = new RefsValueModel(intPsi, floatDew, floatBubble);
                        dataModels.add(refsValueModel);
                    }

                }
                if (dataModels.size() >= 2) {
                    RefsValueModel dataModelLeft = dataModels.get(0);
                    RefsValueModel dataModelRight = dataModels.get(1);
                    if (null != dataModelLeft && null != dataModelRight) {
                        int psiLeft = dataModelLeft.getPsi();
                        float dewLeft = dataModelLeft.getDew();
                        int psiRight = dataModelRight.getPsi();
                        float dewRight = dataModelRight.getDew();
                        if (hasBubble && isQueryBubble) {
                            dewLeft = dataModelLeft.getBubble();
                            dewRight = dataModelRight.getBubble();
                        }

                        BigDecimal bd = BigDecimal.valueOf(dewLeft);
                        dewLeft = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .floatValue();
                        BigDecimal bd1 = BigDecimal.valueOf(dewRight);
                        dewRight = bd1.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .floatValue();

                        if (currentPress == psiLeft) {
                            temp = dewLeft;
                        } else if (currentPress == psiRight) {
                            temp = dewRight;
                        } else if (psiLeft != psiRight) {
                            temp = dewLeft + (dewRight - dewLeft)
                                    / (psiRight - psiLeft)
                                    * (currentPress - psiLeft);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.getLocalizedMessage();
        } catch (NumberFormatException ne) {
            ne.getLocalizedMessage();
        }
        BigDecimal bd = new BigDecimal(temp);
        return bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
