/*
 * Runs the live screen for one Bluetooth manifold gauge. parseFromBytes decodes each frame by the
 * command byte at index 5 and fills two dials, text panels and line charts, along with a running
 * min, average and max. When the device sends refrigerant code 0xFF it also works out saturation,
 * superheat and subcooling from refrigerant tables, and it raises alarms at most once every ten
 * seconds. Bluetooth callbacks and worker threads post Message objects to mHandler with the what
 * codes below, and handleCallBack dispatches them. Two fixed-rate tasks sample the current*
 * fields, one for the charts and one for recorded rows that SaveRecordDataThread stores. Firmware
 * update runs as download, split, handshake, then packets the device requests, each built by
 * getPackageData.
 */
package com.priteren.ai.hvacr.home.smg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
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
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ListView;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.widget.AdapterView;
import android.widget.Button;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.widget.ClearableEditText;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivity;
import com.priteren.ai.hvacr.util.SendDataUtil;
import java.util.concurrent.TimeUnit;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import butterknife.ButterKnife;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import java.math.RoundingMode;
import java.util.UUID;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.FileUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.ResourceUtil;

/**
 * Intelligent Manifold Gauge
 * 无线智能歧管仪表主界面
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * 设备连接成功
     */
    private static final int DEVICE_CONNECTED = 201;
    /**
     * 设备断开
     */
    private static final int DEVICE_DISCONNECTED = 202;
    /**
     * 发现服务
     */
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    /**
     * 收到数据
     */
    private static final int DEVICE_RECEIVE_DATA = 204;
    /**
     * 趋势图数据就绪
     */
    private static final int DEVICE_CHART_DATA = 205;
    /**
     * 记录数据就绪
     */
    private static final int DEVICE_RECORD_DATA = 206;
    /**
     * 设备模式改变
     */
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    /**
     * Posted two seconds after the device answers command 0x08 with 0x79 while the downloaded
     * first package is newer than the device's. handleCallBack answers it by sending command 8
     * with parameter 0x01.
     */
    private static final int UPDATE_APP = 208;
    /**
     * Posted by the same 0x08/0x79 branch when only the second package's version differs from the
     * device's. handleCallBack answers it by sending command 24 (0x18) with 0x00, which opens the
     * 0x18 packet exchange in parseFromBytes.
     */
    private static final int UPDATE_SRC = 209;
    /**
     * 下载固件包成功
     */
    public static final int DOWNLOAD_SUCCESS = 300;
    /**
     * 下载固件包进度
     */
    public static final int DOWNLOAD_PROGRESS = 301;
    /**
     * 下载固件包失败
     */
    public static final int DOWNLOAD_ERROR = 302;
    /**
     * 保存数据成功
     */
    private static final int SAVE_DATA_SUCCESS = 401;
    /**
     * 保存数据失败
     */
    private static final int SAVE_DATA_FAILED = 402;
    /**
     * 收到数据 Bundle Key
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_low_target)
    public TextView tv_low_target;
    /**
     * Low-channel pressure number. For the sentinel words 32764, 32766 and 32765 it reads E01, E02
     * or -OL- instead. tv_low_press_2 shows the same value with the unit appended.
     */
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_press_title)
    public TextView tv_low_press_title;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_temp_title)
    public TextView tv_low_temp_title;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    /**
     * Hidden only when the high temperature word is 32767, which also shows "---". Every other
     * decoded value, including the E01, E02 and -OL- codes, makes it visible.
     */
    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;
    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_high_target)
    public TextView tv_high_target;
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_press_title)
    public TextView tv_high_press_title;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_temp_title)
    public TextView tv_high_temp_title;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    /**
     * The *_2 views hold a second copy of each reading. Pressure copies carry the unit suffix and
     * temperature copies match the first set, so every update must write both.
     */
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_high_press_title_2)
    public TextView tv_high_press_title_2;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_high_temp_title_2)
    public TextView tv_high_temp_title_2;
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_low_press_title_2)
    public TextView tv_low_press_title_2;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_low_temp_title_2)
    public TextView tv_low_temp_title_2;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    /**
     * Tapping tv_low_unit or tv_high_unit opens the same pressure unit dialog. That dialog reads
     * the current unit from tv_low_unit's text, so parseFromBytes keeps both labels equal to
     * pressUnit.
     */
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    /**
     * Saturation and calculation titles are swapped between the vapour and liquid wording by
     * setModeImage and setAutoModeRange whenever the mode or pressure difference decides which
     * channel is which.
     */
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    /**
     * Recording timer. Its base is set from System.currentTimeMillis, not elapsed realtime, so the
     * tick listener in initView computes and formats the elapsed time itself.
     */
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    /**
     * Clears the running min, average and max for both channels. The "---" text it writes is what
     * parseFromBytes treats as no value yet.
     */
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;
    @BindView(R.id.lc_press)
    public LineChart lc_press;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.iv_set_low_target)
    public ImageView iv_set_low_target;
    @BindView(R.id.iv_set_high_target)
    public ImageView iv_set_high_target;
    /**
     * Dial percent runs from 0 to 100 of the current full scale. 105 is written for the -OL- code
     * or any computed percent above 100, and 0 for the E01 and E02 codes.
     */
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;

    /**
     * Recreated each time showUpdateTipDialog opens. The button handlers dismiss it through this
     * field.
     */
    private Dialog updateTipDialog;
    /**
     * Kept in a field so that the GUID reply branch of parseFromBytes can tell whether the detail
     * dialog is still showing before updating tv_device_guid.
     */
    private Dialog deviceDetailDialog;
    /**
     * Bound when the detail dialog is built. It stays null until showDeviceDetail first runs,
     * which is why the GUID branch checks for null.
     */
    private TextView tv_device_guid;
    /**
     * mProgressDialog is built once in onCreate and reused for download and first-package
     * progress. It is replaced by a new spinner dialog when the device requests package 1 of the
     * second package. waitDialog is created per mode change and per save.
     */
    private ProgressDialog mProgressDialog, waitDialog;
    /**
     * Set only when a refrigerant is confirmed: true for bubble code 0, false for 1, unchanged for
     * any other code. It is passed as isLow to queryCalcTemperatureDatas, so the bubble column is
     * read only while it is true.
     */
    private boolean hasBubble = false;
    /**
     * Refrigerant list filter. While true, queryData adds favorite = 1 to the query and the search
     * box is hidden. The tab handlers reload only when this flag actually flips.
     */
    private boolean favorite = true;
    /**
     * mac is the only device address this screen accepts; handlers drop messages whose address
     * differs. deviceName can be changed by the rename dialog, and deviceInfo is shown in the
     * detail dialog and stored with saved records.
     */
    private String deviceName, deviceInfo, mac;
    /**
     * 设备类型
     */
    private int deviceType;

    /**
     * Two type bytes embedded in every command built by SMGDeviceUtil.generateBleData. onCreate
     * fills them from the intent type, and parseFromBytes overwrites them with bytes 3 and 4 of
     * every frame it receives.
     */
    private byte[] deviceTypeByte = new byte[2];
    /**
     * 低压压力值
     */
    private float currentLowPress = 32767.0F;
    /**
     * 低压温度值
     */
    private float currentLowTemper = 32767.0F;

    /**
     * 低压压力累加值及累加次数
     */
    private float sumLowPress = 0;
    /**
     * Sample count behind the low-pressure average. On a unit change sumLowPress is converted
     * while this count is kept, so sum/count stays the average in the new unit. The refresh button
     * zeroes both.
     */
    private int sumLowPressCount = 0;
    /**
     * 高压压力值
     */
    private float currentHighPress = 32767.0F;
    /**
     * 高压温度值
     */
    private float currentHighTemper = 32767.0F;
    /**
     * 饱和温度值
     */
    private float vsat = 32767.0F;
    /**
     * 过热值
     */
    private float sh = 32767.0F;
    /**
     * 饱和温度值
     */
    private float lsat = 32767.0F;
    /**
     * 过冷值
     */
    private float sc = 32767.0F;
    /**
     * 高压压力累加值及累加次数
     */
    private float sumHighPress = 0;
    /**
     * Same role as sumLowPressCount for the high channel. It is incremented only in the numeric
     * default branch, so error and overload frames do not dilute the average.
     */
    private int sumHighPressCount = 0;
    /**
     * 趋势图显示周期
     */
    private long trendPeriod;
    /**
     * 记录开始
     */
    private boolean recordFlag = false;
    /**
     * 记录周期
     */
    private long recordPeriod;
    /**
     * 数据库工具类
     */
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    /**
     * Serves the refrigerant list queries and the raw SQL in isOutRange and
     * queryCalcTemperatureDatas, where the refrigerant name is used as the table name.
     */
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    /**
     * Writes the recorded samples in bulk from SaveRecordDataThread after each sample has been
     * given the id of the RecordInfoModel row saved just before.
     */
    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;
    /**
     * 记录数据列表
     */
    private List<SMGRecordDataModel> smgRecordDataList = new ArrayList<>();
    /**
     * 压力单位
     */
    private String pressUnit;
    /**
     * 温度单位
     */
    private String temperUnit;
    /**
     * 制冷剂列表
     */
    private List<RefrigerantModel> refList;
    /**
     * Rebuilt every time the refrigerant dialog opens, always over the shared refList. queryData
     * and updateFavoriteData refresh it after changing that list.
     */
    private CommonAdapter<RefrigerantModel> commonAdapter;
    /**
     * Reset to null each time the dialog opens. A row tap only previews the choice, and nothing is
     * saved or sent unless Finish is pressed while this is non-null.
     */
    private RefrigerantModel selectRefrigerantModel;
    /**
     * 制冷剂种类
     */
    private int refrigerantType = -1;
    /**
     * Name of the chosen refrigerant. It labels tv_right, doubles as the table name for the
     * saturation lookups and is copied into each recorded sample. onCreate and onResume reload it
     * from preferences, with "R12" as the default.
     */
    private String lastPreferenceFluid;
    /**
     * 高低压模式
     */
    private int mode = -1;
    /**
     * 当前设备的唯一标识
     */
    private String guid = null;
    /**
     * 低压压力上限
     */
    private float lowPressureHigh;
    /**
     * 低压压力下限
     */
    private float lowPressureLow;
    /**
     * 高压压力上限
     */
    private float highPressureHigh;
    /**
     * 高压压力下限
     */
    private float highPressureLow;
    /**
     * Code of the unit the alarm limits were saved in. Each check converts the limit from
     * PressureUnitUtil.getPrefPresUnit of this code into pressUnit before comparing, so limits
     * keep working after the display unit changes.
     */
    private int alarmPressureUnit;
    /**
     * Set by playRing only after the player starts, and cleared by stopRing only after a playing
     * player is stopped. It keeps alarm from starting a second looping player.
     */
    private boolean isRing = false;
    /**
     * Set when alarm starts vibration. It is cleared when the alarm dialog closes or the readings
     * come back in range, so the next alarm can vibrate again.
     */
    private boolean isVirating = false;

    /**
     * Manager for the pressure chart, taking low and high series in blue and red.
     * updatePressureByUnit replaces it after clearing lc_press because the old points were in the
     * previous unit.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    /**
     * Manager for the temperature chart, replaced by updateTemperByUnit for the same reason when
     * the temperature unit changes.
     */
    private DynamicLineChartManager dynamicLineChartManager2;

    /**
     * Built once in onCreate with a single close button and cancelable(false), then reused. Its
     * content is replaced on each alarm, so only the latest message text is shown.
     */
    private MaterialDialog alarmDialog;
    /**
     * True from the moment alarm shows the dialog until the close button or an in-range frame
     * cancels it. While it is true, alarm returns at once.
     */
    private boolean showAlarmDialog = false;
    /**
     * Created fresh by each playRing call and released by stopRing. After release it is set to
     * null so onDestroy can call stopRing without effect.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * 报警通知
     */
    private int notificationId = 0;

    /**
     * 上一次报警的时间戳
     */
    private long lastShowAlarm = 0;

    /**
     * The four flags enable each alarm limit separately. onResume reloads them under keys prefixed
     * with mac, defaulting to false, so a limit with its flag off is never compared.
     */
    private boolean setLowPressureHigh;
    private boolean setLowPressureLow;
    private boolean setHighPressureHigh;
    private boolean setHighPressureLow;

    /**
     * 定时器
     */
    private ScheduledExecutorService executorService;
    /**
     * Handle of the chart task scheduled on DEVICE_CONNECTED. Disconnect and onDestroy cancel it.
     */
    private ScheduledFuture<?> checkerHandle;
    /**
     * Handle of the recording task, scheduled when recording starts and cancelled when it stops,
     * on disconnect and in onDestroy.
     */
    private ScheduledFuture<?> checkerHandle2;
    /**
     * 工作中波形图有数据
     */
    private boolean haveData = true;

    /**
     * 软件版本号
     */
    private int softVersion = 0;
    /**
     * 固件一个包的长度
     */
    private int onePackageLength;
    /**
     * 是否有新固件版本
     */
    private boolean softVersionChange = false;

    /**
     * First package of the downloaded file, of length field + 640 bytes. It is the package that
     * getPackageData slices when the device sends 0x08/0xCE requests.
     */
    private byte[] updateSoftPackage = null;
    /**
     * Remaining bytes of the downloaded file after the first package. It is sliced for 0x18/0xCE
     * requests and must be at least 72 bytes so its version text at offset 8 can be read.
     */
    private byte[] updateSrcPackage = null;
    /**
     * Sent to the server as deviceTypeCode and used as the folder name for stored packages. 61465
     * equals 0xF019, the value the 0x1A reply branch assigns again.
     */
    private int deviceTypeCode = 61465;
    /**
     * Device's current first-package version, parsed from the 0x1A reply. It stays -1 until then,
     * and the update menu treats any negative value as no update support.
     */
    private int swvCodeCurrent = -1;
    /**
     * Device's current second-package version from the same 0x1A reply. Update decisions compare
     * it with srvCodeUpdate for inequality, not for order.
     */
    private int srvCodeCurrent = -1;
    /**
     * Versions read from the downloaded package by getUpdatePackageVersion. The first package is
     * offered when its version is greater than swvCodeCurrent, the second when its version simply
     * differs from srvCodeCurrent.
     */
    private int swvCodeUpdate = -1;
    private int srvCodeUpdate = -1;
    /**
     * Hex colour string of the preferred refrigerant, read from preferences with "#FFFFFF" as the
     * default. Color.parseColor in showRefrigerant requires it to be a valid colour string.
     */
    private String color;
    /**
     * 制冷还是热泵
     */
    private int autoModeCoolOrHeat = 2;
    /**
     * 本地已下载升级包的版本号
     */
    private int swvCodeLocal = -1;
    /**
     * Package file found on disk at start or just downloaded. useLocalUpdatePackage and the update
     * menu replay it through DOWNLOAD_SUCCESS without downloading again.
     */
    private File localUpdatePackage = null;

    /**
     * Shows the alarm dialog with the message and starts vibration and the looping ring when the
     * flags allow. A second call while the dialog is up returns at once, so vibration and sound
     * only ever start together with the dialog.
     */
    private void alarm(boolean virate, boolean ring, String message) {
        if (!showAlarmDialog) {
            alarmDialog.setContent(message);
            alarmDialog.show();
            showAlarmDialog = true;
        } else {
            return;
        }
        // isVirating blocks a second vibration pattern. It is cleared by the dialog's close button
        // and by the in-range branch of parseFromBytes, not by anything here.
        if (virate && !isVirating) {
            VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
            isVirating = true;
        }

        if (ring && !isRing) {
            playRing();
        }
    }

    /**
     * Tries sendData up to 50 times, sleeping 1 ms after each failed write, then returns whether
     * or not a write succeeded. The first argument is the device address handed on to sendData. An
     * interrupt during the sleep is caught and the retry loop resumes with the remaining count.
     */
    private void bleSendData(String action, byte[] data) {
        int numReTries = 50;
        while (true) {
            try {
                while (numReTries > 0 && !sendData(action, data)) {
                    Thread.sleep(1);
                    numReTries -= 1;
                }
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 校验App/SRC版本
     */
    private void checkVersion() {
        // paramsMap is shared, so it is cleared to drop keys left from an earlier request. The
        // local version is sent so that the server answers with a package only for a newer one. A
        // status other than 200, a failure or an error all fall back to the stored package.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(swvCodeLocal));
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request ec, Exception e) {
                useLocalUpdatePackage();
            }

            @Override
            public void onSuccess(final Response response, String s) {
                if (response.code() == 200) {
                    try {
                        // The file name is everything after "filename=" (9 characters),
                        // URL-decoded. For a header "attachment; filename=25.bin" the name is
                        // "25.bin". getLocalUpdateVersion later reads the number before the first
                        // dot of such names as the package version.
                        String sContentDisposition = response.header("Content-Disposition");
                        String sFileName = sContentDisposition.substring(sContentDisposition.indexOf("filename=") + 9);
                        sFileName = URLDecoder.decode(sFileName, "UTF-8");
                        // Same folder that getLocalUpdateVersion scans at start, so a package
                        // downloaded now is found again on the next launch.
                        String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/" + deviceTypeCode;
                        final File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        final File updateFile = new File(file, sFileName);
                        // The body is copied on a separate thread so the callback does not block.
                        // The outcome goes back as DOWNLOAD_SUCCESS with the file or
                        // DOWNLOAD_ERROR.
                        new Thread() {
                            public void run() {
                                byte[] buf = new byte[2048];
                                int len;
                                InputStream inputStream = null;
                                FileOutputStream fileOutputStream = null;
                                try {
                                    // If the decoded name holds a path element such as "../x", the
                                    // file's canonical parent differs from the folder. It is then
                                    // rejected through the catch block, which posts DOWNLOAD_ERROR
                                    // without writing anything.
                                    if (!file.getCanonicalFile().equals(updateFile.getCanonicalFile().getParentFile())) {
                                        throw new IOException("Invalid update file name: " + updateFile.getName());
                                    }
                                    inputStream = response.body().byteStream();
                                    response.body().contentLength();
                                    fileOutputStream = new FileOutputStream(updateFile);
                                    while ((len = inputStream.read(buf)) != -1) {
                                        fileOutputStream.write(buf, 0, len);
                                    }
                                    fileOutputStream.flush();
                                    // Stored before the message is posted, so later taps on the
                                    // update menu and server failures can reuse this file.
                                    localUpdatePackage = updateFile;
                                    Message message = new Message();
                                    message.obj = updateFile;
                                    message.what = DOWNLOAD_SUCCESS;
                                    mHandler.sendMessage(message);
                                } catch (Exception e) {
                                    // 下载失败时删除不完整的文件并提示
                                    if (fileOutputStream != null) {
                                        // Only a file whose output stream was opened is deleted,
                                        // so a name rejected before opening leaves the disk
                                        // unchanged.
                                        updateFile.delete();
                                    }
                                    mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                                } finally {
                                    try {
                                        if (inputStream != null) {
                                            inputStream.close();
                                        }
                                    } catch (IOException e) {
                                    }
                                    try {
                                        if (fileOutputStream != null) {
                                            fileOutputStream.close();
                                        }
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }.start();
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so
                        // URLDecoder.decode is not expected to raise this exception here.
                        throw new RuntimeException(e);
                    }
                } else {
                    useLocalUpdatePackage();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                useLocalUpdatePackage();
            }
        });
    }

    /**
     * The package downloaded earlier is used only when the server has no newer one or can't be
     * reached.
     */
    private void useLocalUpdatePackage() {
        // With no stored package nothing is posted, so a failed check ends silently. Otherwise the
        // stored file goes down the same DOWNLOAD_SUCCESS path as a fresh download.
        if (localUpdatePackage != null) {
            Message message = new Message();
            message.obj = localUpdatePackage;
            message.what = DOWNLOAD_SUCCESS;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        // Hides the keyboard using the decor view's window token. Called after a successful
        // rename, just before the detail dialog is dismissed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Finds the stored package with the highest version. Every file in the folder must be named
     * with a decimal number before the first dot, which Integer.parseInt reads. With 18.bin and
     * 21.bin present, swvCodeLocal becomes 21 and localUpdatePackage is 21.bin. A missing or empty
     * folder gives 0 and leaves the package null.
     */
    private void getLocalUpdateVersion() {
        String path = mInstance.getExternalFilesDir(null).getPath() + "/Update/" + deviceTypeCode;
        File file = new File(path);
        if (!file.exists()) {
            swvCodeLocal = 0;
        } else {
            List<File> files = FileUtil.listFiles(file, false);
            if (files != null && files.size() > 0) {
                // The first listed file seeds the maximum, so the loop below only has to replace
                // it with larger versions. Listing order therefore does not matter.
                swvCodeLocal = Integer.parseInt(files.get(0).getName().split("\\.")[0]);
                localUpdatePackage = files.get(0);
                for (File file1 : files) {
                    int swv = Integer.parseInt(file1.getName().split("\\.")[0]);
                    if (swv > swvCodeLocal) {
                        swvCodeLocal = swv;
                        localUpdatePackage = file1;
                    }
                }
            } else {
                swvCodeLocal = 0;
            }
        }
    }

    private boolean hasUpdateVersion = false;

    /**
     * 拆包：取出一个包的数据并加上包头（0xAC + 包序列号）
     *
     * @param packageIndex      当前包序列号（从1开始）
     * @param packageLength     本包数据的长度，不足部分以0xFF补齐
     * @param updateSoftPackage 待升级软件数据
     * @return 带包头的包数据
     */
    private byte[] getPackageData(int packageIndex, int packageLength, byte[] updateSoftPackage) {
        // For onePackageLength 128 and a 300-byte package, index 2 copies bytes 128..255 and sets
        // progress to 256*100/300 = 85. Index 3 copies bytes 256..299, pads 84 bytes with 0xFF and
        // sets progress to 100. The 131-byte result is 0xAC, two index bytes, then the data.
        byte[] buffIndex;
        byte[] softData = new byte[packageLength];
        int total = softData.length;
        // The start offset uses onePackageLength, recorded when the device requested index 1,
        // while the length comes from the current request. That field must therefore be set before
        // any later index is built.
        int begin = (packageIndex - 1) * onePackageLength;
        int end = begin + packageLength;
        if (end > updateSoftPackage.length) {
            for (int i = 0; i < packageLength; i++) {
                int index = begin + i;
                if (index < updateSoftPackage.length) {
                    softData[i] = updateSoftPackage[index];
                } else {
                    softData[i] = (byte) 0xFF;
                }
            }
            mProgressDialog.setProgress(100);
        } else {
            softData = Arrays.copyOfRange(updateSoftPackage, begin, end);
            mProgressDialog.setProgress(end * 100 / updateSoftPackage.length);
        }
        // TransUtil.intToByteArray2New packs the package index into the two header bytes, in the
        // same form used for the device type bytes.
        buffIndex = TransUtil.intToByteArray2New(packageIndex);
        total += 3;
        byte[] data = new byte[total];
        data[0] = TransUtil.intToByte(0xAC);
        data[1] = buffIndex[0];
        data[2] = buffIndex[1];
        for (int i = 3; i < data.length; i++) {
            data[i] = softData[i - 3];
        }
        return data;
    }

    /**
     * 解析制冷剂
     */
    private void getRefrigerant() {
        // Looks up the refrigerant whose typeCode matches the code the device reported and uses
        // the first row. It updates the toolbar label, the stored preference and
        // lastPreferenceFluid. An empty result or an SQL error leaves all three unchanged.
        if (refsDao == null) {
            return;
        }

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("typeCode", refrigerantType);
            List<RefrigerantModel> list = refsDao.query(map);
            if (list != null && list.size() > 0) {
                String name = list.get(0).getName();
                tv_right.setText(name);
                PreferenceUtils.setPrefString(this, "preference_last_preferred_fluid", name);
                lastPreferenceFluid = name;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取App和SRC的版本
     */
    private void getUpdatePackageVersion() {
        // Reads 64 bytes at offset 4 of the first package and offset 8 of the second, decodes them
        // with the platform charset, and takes the third '#' field with "SWV" and dots removed.
        // For "A#B#SWV1.2.5" the version is 125. With fewer than three fields "0.0" becomes "00",
        // giving 0.
        byte[] nameBuff = new byte[64];
        for (int i = 0; i < nameBuff.length; i++) {
            nameBuff[i] = updateSoftPackage[4 + i];
        }
        String softNameVersion = new String(nameBuff);
        String[] soft = softNameVersion.split("#");
        String swv = soft.length >= 3 ? soft[2] : "0.0";
        swv = swv.replace("SWV", "");
        swv = swv.replaceAll("\\.", "");
        swvCodeUpdate = Integer.parseInt(swv);

        for (int i = 0; i < nameBuff.length; i++) {
            // DOWNLOAD_SUCCESS checks that the second package has at least 72 bytes, so indices
            // 8..71 read here are inside it.
            nameBuff[i] = updateSrcPackage[8 + i];
        }
        softNameVersion = new String(nameBuff);
        soft = softNameVersion.split("#");
        String srv = soft.length >= 3 ? soft[2] : "0.0";
        srv = srv.replace("SWV", "");
        srv = srv.replaceAll("\\.", "");
        srvCodeUpdate = Integer.parseInt(srv);
    }

    /**
     * Wires every toolbar and panel control to this activity's onClick. It creates the ten-thread
     * scheduler used by the chart and recording tasks, and builds both chart managers with the low
     * series blue and the high series red.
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

        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed milliseconds since recording began, formatted as a clock time in UTC so
                // the value shows as a duration. For example 3725000 ms shows 01:02:05. The
                // display wraps back to 00:00:00 after 24 hours.
                long time = System.currentTimeMillis() - chronometer.getBase();

                Date d = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(sdf.format(d));
            }
        });

        // Scheduled by DEVICE_CONNECTED and by starting a recording. onDestroy shuts it down and
        // sets it to null, which is why several handlers check it for null.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());

        List<String> pressList = new ArrayList<>();
        List<String> temperList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.BLUE);
        colorList.add(Color.RED);
        pressList.add(getString(R.string.low_pressure));
        pressList.add(getString(R.string.high_pressure));

        temperList.add(getString(R.string.low_temperature));
        temperList.add(getString(R.string.high_temperature));

        dynamicLineChartManager1 = new DynamicLineChartManager(SMGMainActivity.this, lc_press, pressList, colorList);
        dynamicLineChartManager2 = new DynamicLineChartManager(SMGMainActivity.this, lc_temp, temperList, colorList);
        // Lets the temperature chart's left axis step in tenths, matching the one-decimal values
        // the device sends.
        lc_temp.getAxisLeft().setGranularity(0.1f);
    }

    /**
     * 检查是否越界
     *
     * @param value 值
     * @param chooseUnit 选择的单位
     * @param tableName 表格名字
     * @return 如果返回true表示越界，false表示没有越界
     */
    private boolean isOutRange (float value, String chooseUnit, String tableName) {
        // True means the saturation temperature must not be calculated. That covers an empty table
        // name, a missing table, a query error, a table with no rows at or above -10 psi, and a
        // pressure outside the first and last psi of those rows. For a table spanning -10 to 600
        // psi, a reading converted to 700 psi is out of range.
        boolean flag = true;
        if (TextUtils.isEmpty(tableName)) {
            return true;
        }
        try {

            //如果数据库表格不存在，则返回true
            if (!refsDao.isTableExists()) {
                return true;
            }

            //转换为psi单位
            float brarValue = PressureChangeUnitUtil.getPressureByChangeUnit(value, chooseUnit, "psi");

            // The refrigerant name is the table name. Only the first and last psi of the ordered
            // rows are read; dew and bubble are selected but not used here.
            String sql = "SELECT psi, dew,bubble" + " from " + tableName + " where psi >= -10 order by psi";
            List<String[]> rs = refsDao.queryRaw(sql).getResults();
            if (rs.size() > 0) {
                String[] rows = rs.get(0);

                float firstValue = Float.parseFloat(rows[0]);

                String[] lastRows = rs.get(rs.size() - 1);

                float endValue = Float.parseFloat(lastRows[0]);

                if (firstValue <= brarValue && brarValue <= endValue) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        }catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        return flag;
    }

    /**
     * 警报通知
     *
     * @param message 需要显示的信息提示内容
     */
    private void makeNotifications (String message) {
        //震动报警音
        boolean isVibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        //声音报警音
        boolean isSound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);

        // A new alarm is suppressed for 10 seconds after lastShowAlarm, which is set when the user
        // closes the dialog or readings return in range. Closed at t = 0, a limit breach at 8 s is
        // ignored and one at 11 s shows the dialog. Both vibration and sound default to on.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowAlarm > 10000) {
            alarm(isVibrate, isSound, message);
        }
    }

    /**
     * Start playing ring
     */
    private void playRing () {
        // Loads the raw ring resource through an android.resource URI and loops it on the ring
        // stream until stopRing. Any failure is printed and leaves isRing false, so the next alarm
        // tries again.
        try {
            Uri soundUri = Uri.parse(
                    "android.resource://" + getPackageName() + "/" + R.raw.ring);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, soundUri);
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
     * calculate temperature(dew/bubble) use pressure data.
     * @param pressValue pressure data.
     * @param tableName The model currently operated.
     * @param isLow together with isSaturated, selects bubble instead of dew temperature.
     * @param isSaturated together with isLow, selects bubble instead of dew temperature.
     * @return Calculated Temperature Data.
     */
    private float queryCalcTemperatureDatas (float pressValue, String tableName, boolean isLow, boolean isSaturated) {
        // Converts the pressure to psi and interpolates a temperature between the two table rows
        // whose psi is nearest. Callers convert the result from °C. The bubble column is read only
        // when isLow and isSaturated are both true; otherwise the dew column is used. Fewer than
        // two rows, a missing table or a parse error give 0.
        float value = 0f;
        try {

            //如果数据库表格不存在，则返回0
            if (!refsDao.isTableExists()) {
                return value;
            }

            //转换为psi单位
            float brarValue = PressureChangeUnitUtil.getPressureByChangeUnit(pressValue, pressUnit, "psi");

            // Ordering by the distance to the reading picks the two nearest rows on either side or
            // on the same side. The formula below works for both, as an extrapolation in the
            // second case.
            String sql = "SELECT psi, dew, bubble" + " from " + tableName + " where psi >= -10"
                    + " order by abs(psi - " + brarValue + ") asc limit 2 ";
            List<String[]> rs = refsDao.queryRaw(sql).getResults();
            if (rs.size() > 0) {
                List<RefsValueModel> models = new ArrayList<>();

                for (int i = 0; i < rs.size(); i++) {
                    String[] rows = rs.get(i);
                    // psi is parsed as an integer, so a table holding decimal psi values throws
                    // NumberFormatException and the method returns 0. Rows with fewer than three
                    // columns or empty temperature cells become default or zero values.
                    models.add((rows.length < 3) ? new RefsValueModel()
                            : new RefsValueModel(Integer.parseInt(rows[0]),
                            TextUtils.isEmpty(rows[1]) ? 0 : Float.parseFloat(rows[1]), //dew
                            TextUtils.isEmpty(rows[2]) ? 0 : Float.parseFloat(rows[2]))); //bubble
                }

                if (models.size() >= 2) {
                    RefsValueModel nearestA = models.get(0);
                    RefsValueModel nearestB = models.get(1);
                    if (nearestA != null && nearestB != null) {
                        int psi1 = nearestA.getPsi();
                        float dewA = nearestA.getDew();

                        int psi2 = nearestB.getPsi();
                        float dewB = nearestB.getDew();

                        if (isLow && isSaturated) {
                            dewA = nearestA.getBubble();
                            dewB = nearestB.getBubble();
                        }

                        // Each table temperature is rounded to two decimals before the
                        // interpolation.
                        float temperature1 = BigDecimal.valueOf(dewA).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        float temperature2 = BigDecimal.valueOf(dewB).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        // For 105 psi between rows (100 psi, 10.0) and (110 psi, 14.0), the result
                        // is 10.0 + (14.0 - 10.0) / 10 * 5 = 12.0. An exact psi match returns that
                        // row's value. Two rows with the same psi and no match leave 0.
                        if (brarValue != psi1) {
                            if (brarValue == psi2) {
                                value = temperature2;
                            } else {
                                if (psi1 != psi2) {
                                    value = temperature1 +
                                            (temperature2 - temperature1) / (psi2 - psi1) * (brarValue - psi1);
                                }
                            }
                        } else {
                            value = temperature1;
                        }

                    }
                }
            }
        } catch (SQLException e) {
            e.getLocalizedMessage();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        // The result is rounded half-up to one decimal, so an interpolated 12.04 returns 12.0.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * query data based on input keyword and update data
     *
     * @param keyword input keyword
     */
    private void queryData (ListView view, String keyword) {
        // Reloads refList from the rows with isshow "0", restricted to favorites while favorite is
        // true, sorted by name and filtered by keyword. It then refreshes the adapter and scrolls
        // to the last chosen refrigerant. A null or empty keyword keeps every row.
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("isshow", "0");
            if (favorite) {
                params.put("favorite", "1");
            }
            List<RefrigerantModel> result = refsDao.query(params);
            refList.clear();
            if (result != null && result.size() > 0) {
                Collections.sort(result, new Comparator<RefrigerantModel>() {
                    @Override
                    public int compare(RefrigerantModel o1, RefrigerantModel o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });

                // The keyword is trimmed, so "  r4 " becomes "R4" and matches names such as
                // "R404A" or "r410a" after uppercasing.
                if (!TextUtils.isEmpty(keyword)) {
                    for (RefrigerantModel refrigerantModel : result) {
                        // The keyword is uppercased and trimmed, and matched against the
                        // uppercased name.
                        if (refrigerantModel.getName().toUpperCase().contains(keyword.toUpperCase().trim())) {
                            refList.add(refrigerantModel);
                        }
                    }
                } else {
                    refList.addAll(result);
                }
            }
            // The adapter is refreshed before setSelection so the position found below refers to
            // the rows now shown. When the name is not in the list, the position stays -1.
            commonAdapter.notifyDataSetChanged();
            //设置默认滚动到选择的制冷剂位置
            if (!TextUtils.isEmpty(lastPreferenceFluid) && !lastPreferenceFluid.equals(getString(R.string.refrigerant_select))) {
                int position = -1;
                for (int i = 0; i < refList.size(); i ++) {
                    RefrigerantModel model = refList.get(i);
                    if (model.getName().equals(lastPreferenceFluid)) {
                        position = i;
                        break;
                    }
                }

                view.setSelection(position);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bytes to the write characteristic of the primary service and returns the
     * manager's result. Most callers ignore it; the rename handler and bleSendData use it to
     * confirm the write.
     */
    private boolean sendData (String address, byte[] bytes) {
        return SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), bytes);
    }

    /**
     * Only for firmware 14 or later, and called for mode 3 on every numeric high reading.
     * autoRange is 14.5 psi in the current unit. From state 2, a high-minus-low difference at or
     * above it switches to state 1 and the cooling layout; otherwise the heat layout is applied
     * again. From state 1, only low minus high at or above it returns to state 2, so a 5 psi
     * difference keeps state 1.
     */
    private void setAutoModeRange() {
        //自动范围就是当前软件中默认调制为14.5psi.固定的值
        float autoRange = PressureChangeUnitUtil.getPressureByChangeUnit(14.5f, "psi", pressUnit);
        //如果版本号小于14.则不改变颜色
        if (softVersion >= 14) {
            //如果当前处于初始状态
            if (autoModeCoolOrHeat == 2) {
                //如果高压-低压值大于等于自动范围，则切换状态
                if (currentHighPress - currentLowPress >= autoRange) {
                    //修改状态
                    autoModeCoolOrHeat = 1;

                    //需要切换颜色
                    dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                    // Cooling layout: the low dial and title take the low colours and icons, and
                    // the low channel is labelled with vapour saturation and superheat. Elsewhere,
                    // branches that compare tv_high_press_title with "LP" follow the title text
                    // set here.
                    dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_low));
                    dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_low));

                    //需要切换颜色
                    dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                    dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_high));
                    dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_high));

                    //需要修改文字和颜色
                    tv_low_press_title.setText(R.string.lp_2);
                    tv_low_press_title.setTextColor(getResources().getColor(R.color.low_color));

                    //需要修改文字和颜色
                    tv_high_press_title.setText(R.string.hp_2);
                    tv_high_press_title.setTextColor(getResources().getColor(R.color.high_color));

                    //低压的图标也需要进行修改
                    tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_device), null, null, null);
                    //高压的图标也需要进行修改
                    tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_device), null, null, null);

                    tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);
                    tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);

                    tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);
                    tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);


                    tv_low_press_title_2.setText(R.string.lp);
                    tv_high_press_title_2.setText(R.string.hp);

                    tv_low_temp_title.setText(R.string.low_temp);
                    tv_low_temp_title_2.setText(R.string.low_temp_1);

                    tv_high_temp_title.setText(R.string.high_temp);
                    tv_high_temp_title_2.setText(R.string.high_temp_1);

                    tv_low_sat_title.setText(R.string.v_sat);
                    tv_low_sat_title_1.setText(R.string.v_sat_1);

                    tv_high_sat_title.setText(R.string.l_sat);
                    tv_high_sat_title_1.setText(R.string.l_sat_1);

                    tv_low_calc_title.setText(R.string.superheat);
                    tv_low_calc_title_2.setText(R.string.superheat_1);

                    tv_high_calc_title.setText(R.string.subcooling);
                    tv_high_calc_title_2.setText(R.string.subcooling_1);
                } else {
                    //否则，需要在切换回去
                    //需要切换颜色
                    dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                    // While still in state 2 the heat layout is written on every reading: the low
                    // dial shows high colours, the low channel carries the liquid saturation and
                    // subcooling titles, and the high channel carries the vapour ones.
                    dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_high));
                    dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_high));

                    //需要切换颜色
                    dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                    dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_low));
                    dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_low));

                    //需要修改文字和颜色
                    tv_low_press_title.setText(R.string.hp_2);
                    tv_low_press_title.setTextColor(getResources().getColor(R.color.high_color));

                    //需要修改文字和颜色
                    tv_high_press_title.setText(R.string.lp_2);
                    tv_high_press_title.setTextColor(getResources().getColor(R.color.low_color));

                    //低压的图标也需要进行修改
                    tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_device), null, null, null);
                    //高压的图标也需要进行修改
                    tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_device), null, null, null);

                    tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);
                    tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);

                    tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);
                    tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);

                    tv_low_press_title_2.setText(R.string.hp);
                    tv_high_press_title_2.setText(R.string.lp);

                    tv_low_temp_title.setText(R.string.high_temp);
                    tv_low_temp_title_2.setText(R.string.high_temp_1);

                    tv_high_temp_title.setText(R.string.low_temp);
                    tv_high_temp_title_2.setText(R.string.low_temp_1);

                    tv_low_sat_title.setText(R.string.l_sat);
                    tv_low_sat_title_1.setText(R.string.l_sat_1);

                    tv_high_sat_title.setText(R.string.v_sat);
                    tv_high_sat_title_1.setText(R.string.v_sat_1);

                    tv_low_calc_title.setText(R.string.subcooling);
                    tv_low_calc_title_2.setText(R.string.subcooling_1);

                    tv_high_calc_title.setText(R.string.superheat);
                    tv_high_calc_title_2.setText(R.string.superheat_1);
                }


            } else {
                //如果低压-高压值大于等于自动范围，则切换初始状态
                if (currentLowPress - currentHighPress >= autoRange) {
                    //修改状态
                    autoModeCoolOrHeat = 2;

                    //需要切换颜色
                    dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                    // Low minus high at or above autoRange returns from state 1 to state 2 and
                    // restores the same heat layout as the branch above. A smaller difference in
                    // either direction leaves state 1 and its layout untouched.
                    dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_high));
                    dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_high));

                    //需要切换颜色
                    dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                    dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_low));
                    dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_low));

                    //需要修改文字和颜色
                    tv_low_press_title.setText(R.string.hp_2);
                    tv_low_press_title.setTextColor(getResources().getColor(R.color.high_color));

                    //需要修改文字和颜色
                    tv_high_press_title.setText(R.string.lp_2);
                    tv_high_press_title.setTextColor(getResources().getColor(R.color.low_color));

                    //低压的图标也需要进行修改
                    tv_low_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_device), null, null, null);
                    //高压的图标也需要进行修改
                    tv_high_press_title.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_device), null, null, null);

                    tv_low_dew_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);
                    tv_low_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_high_temp), null, null, null);

                    tv_high_bubble_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);
                    tv_high_temp.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.ic_low_temp), null, null, null);

                    tv_low_press_title_2.setText(R.string.hp);
                    tv_high_press_title_2.setText(R.string.lp);

                    tv_low_temp_title.setText(R.string.high_temp);
                    tv_low_temp_title_2.setText(R.string.high_temp_1);

                    tv_high_temp_title.setText(R.string.low_temp);
                    tv_high_temp_title_2.setText(R.string.low_temp_1);

                    tv_low_sat_title.setText(R.string.l_sat);
                    tv_low_sat_title_1.setText(R.string.l_sat_1);

                    tv_high_sat_title.setText(R.string.v_sat);
                    tv_high_sat_title_1.setText(R.string.v_sat_1);

                    tv_low_calc_title.setText(R.string.subcooling);
                    tv_low_calc_title_2.setText(R.string.subcooling_1);

                    tv_high_calc_title.setText(R.string.superheat);
                    tv_high_calc_title_2.setText(R.string.superheat_1);

                }

            }
        }
    }

    /**
     * Sets the high dial to pressure*20/step, where each step is one tick of a range in
     * setPressureRange; 160 is the step of the 800 psi scale. For example 400 / 160 * 20 = 50
     * percent, and 900 gives 112, shown as 105. unit is the raw unit byte from the frame. In mode
     * 3 with firmware below 14, percent stays 0.
     */
    private void setHighDashboardPercent(int unit) {
        //当前单位
        int percent = 0;

        // Mode 1 uses the larger scale for the high channel and mode 2 the smaller one, matching
        // the dial maxima that setPressureRange sets for those modes.
        if (mode == 1) {
            switch (unit) {
                case 1:
                    percent = (int) (currentHighPress * 20 / 160);
                    break;
                case 3:
                    percent = (int) (currentHighPress * 20 / 840);
                    break;
                case 2:
                    percent = (int) (currentHighPress * 20 / 12);
                    break;
                case 7:
                    percent = (int) (currentHighPress * 20 / 1.2);
                    break;
                case 4:
                    percent = (int) (currentHighPress * 20 / 326);
                    break;
                case 5:
                    percent = (int) (currentHighPress * 20 / 12);
                    break;
                case 6:
                    percent = (int) (currentHighPress * 20 / 1104);
                    break;

            }
        } else if (mode == 2) {
            switch (unit) {
                case 1:
                    percent = (int) (currentHighPress * 20 / 100);
                    break;
                case 3:
                    percent = (int) (currentHighPress * 20 / 520);
                    break;
                case 2:
                    percent = (int) (currentHighPress * 20 / 8);
                    break;
                case 7:
                    percent = (int) (currentHighPress * 20 / 0.8);
                    break;
                case 4:
                    percent = (int) (currentHighPress * 20 / 204);
                    break;
                case 5:
                    percent = (int) (currentHighPress * 20 / 8);
                    break;
                case 6:
                    percent = (int) (currentHighPress * 20 / 690);
                    break;

            }
        } else {
            // In auto mode with firmware 14 or later, the scale follows the title: when the high
            // title reads "LP" the high channel uses the smaller scale. An unknown unit code
            // leaves percent at 0.
            if (softVersion >= 14) {
                if (tv_high_press_title.getText().equals("LP")) {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentHighPress * 20 / 100);
                            break;
                        case 3:
                            percent = (int) (currentHighPress * 20 / 520);
                            break;
                        case 2:
                            percent = (int) (currentHighPress * 20 / 8);
                            break;
                        case 7:
                            percent = (int) (currentHighPress * 20 / 0.8);
                            break;
                        case 4:
                            percent = (int) (currentHighPress * 20 / 204);
                            break;
                        case 5:
                            percent = (int) (currentHighPress * 20 / 8);
                            break;
                        case 6:
                            percent = (int) (currentHighPress * 20 / 690);
                            break;

                    }
                } else {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentHighPress * 20 / 160);
                            break;
                        case 3:
                            percent = (int) (currentHighPress * 20 / 840);
                            break;
                        case 2:
                            percent = (int) (currentHighPress * 20 / 12);
                            break;
                        case 7:
                            percent = (int) (currentHighPress * 20 / 1.2);
                            break;
                        case 4:
                            percent = (int) (currentHighPress * 20 / 326);
                            break;
                        case 5:
                            percent = (int) (currentHighPress * 20 / 12);
                            break;
                        case 6:
                            percent = (int) (currentHighPress * 20 / 1104);
                            break;

                    }
                }
            }
        }
        // Anything above 100 percent is pinned to 105, the same value the -OL- code writes, so the
        // needle sits past full scale.
        if (percent <= 100) {
            dbv_high.setPercent(percent);
        } else {
            dbv_high.setPercent(105);
        }
    }

    /**
     * EXP:100为当前压力，后面为各个单位100的换算。
     */
    private void setLowDashboardPercent(int unit) {
        //当前单位
        int percent = 0;

        // Mirror of setHighDashboardPercent for the low channel. Mode 1 uses the smaller scale: 50
        // psi at a step of 100 gives 10 percent. Mode 2 uses the larger scale, and auto mode picks
        // by the "LP" title when firmware is 14 or later.
        if (mode == 1) {
            switch (unit) {
                case 1:
                    percent = (int) (currentLowPress * 20 / 100);
                    break;
                case 3:
                    percent = (int) (currentLowPress * 20 / 520);
                    break;
                case 2:
                    percent = (int) (currentLowPress * 20 / 8);
                    break;
                case 7:
                    percent = (int) (currentLowPress * 20 / 0.8);
                    break;
                case 4:
                    percent = (int) (currentLowPress * 20 / 204);
                    break;
                case 5:
                    percent = (int) (currentLowPress * 20 / 8);
                    break;
                case 6:
                    percent = (int) (currentLowPress * 20 / 690);
                    break;

            }
        } else if (mode == 2) {
            switch (unit) {
                case 1:
                    percent = (int) (currentLowPress * 20 / 160);
                    break;
                case 3:
                    percent = (int) (currentLowPress * 20 / 840);
                    break;
                case 2:
                    percent = (int) (currentLowPress * 20 / 12);
                    break;
                case 7:
                    percent = (int) (currentLowPress * 20 / 1.2);
                    break;
                case 4:
                    percent = (int) (currentLowPress * 20 / 326);
                    break;
                case 5:
                    percent = (int) (currentLowPress * 20 / 12);
                    break;
                case 6:
                    percent = (int) (currentLowPress * 20 / 1104);
                    break;

            }
        } else {
            if (softVersion >= 14) {
                if (tv_high_press_title.getText().equals("LP")) {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentLowPress * 20 / 160);
                            break;
                        case 3:
                            percent = (int) (currentLowPress * 20 / 840);
                            break;
                        case 2:
                            percent = (int) (currentLowPress * 20 / 12);
                            break;
                        case 7:
                            percent = (int) (currentLowPress * 20 / 1.2);
                            break;
                        case 4:
                            percent = (int) (currentLowPress * 20 / 326);
                            break;
                        case 5:
                            percent = (int) (currentLowPress * 20 / 12);
                            break;
                        case 6:
                            percent = (int) (currentLowPress * 20 / 1104);
                            break;
                    }
                } else {
                    switch (unit) {
                        case 1:
                            percent = (int) (currentLowPress * 20 / 100);
                            break;
                        case 3:
                            percent = (int) (currentLowPress * 20 / 520);
                            break;
                        case 2:
                            percent = (int) (currentLowPress * 20 / 8);
                            break;
                        case 7:
                            percent = (int) (currentLowPress * 20 / 0.8);
                            break;
                        case 4:
                            percent = (int) (currentLowPress * 20 / 204);
                            break;
                        case 5:
                            percent = (int) (currentLowPress * 20 / 8);
                            break;
                        case 6:
                            percent = (int) (currentLowPress * 20 / 690);
                            break;

                    }
                }
            }
        }
        // Same pinning as the high dial: values above 100 become 105.
        if (percent <= 100) {
            new StringBuilder().append("currentLowPress -> ").append(currentLowPress);
            new StringBuilder().append("dbv_low_percent -> ").append(percent);
            dbv_low.setPercent(percent);
        } else {
            dbv_low.setPercent(105);
        }
    }

    /**
     * Runs when the device mode changes or after a version reply of 14 or later sets
     * softVersionChange. On firmware 14 or later, modes 1 and 2 recolour the dials and swap every
     * title and icon, while mode 3 only changes the mode icon and leaves the rest to
     * setAutoModeRange. Older firmware only swaps the saturation and calculation titles.
     */
    private void setModeImage() {
        if (softVersion >= 14) {

            if (mode == 1) {//制冷模式
                iv_mode.setImageResource(R.mipmap.ic_cooling);
                dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_low));
                dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_low));
                dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_high));
                dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_high));
                //制冷不变颜色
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

                tv_low_sat_title.setText(R.string.v_sat);
                tv_low_sat_title_1.setText(R.string.v_sat_1);
                tv_high_sat_title.setText(R.string.l_sat);
                tv_high_sat_title_1.setText(R.string.l_sat_1);

                tv_low_calc_title.setText(R.string.superheat);
                tv_low_calc_title_2.setText(R.string.superheat_1);
                tv_high_calc_title.setText(R.string.subcooling);
                tv_high_calc_title_2.setText(R.string.subcooling_1);

            } else if (mode == 2) {//制热模式
                iv_mode.setImageResource(R.mipmap.ic_flam_3);
                dbv_low.setCircleColor(getResources().getColor(R.color.dbv_end_high));
                dbv_low.setStartColor(getResources().getColor(R.color.dbv_start_high));
                dbv_low.setEndColor(getResources().getColor(R.color.dbv_end_high));
                dbv_high.setCircleColor(getResources().getColor(R.color.dbv_end_low));
                dbv_high.setStartColor(getResources().getColor(R.color.dbv_start_low));
                dbv_high.setEndColor(getResources().getColor(R.color.dbv_end_low));
                //制热模式改变颜色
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

                tv_low_sat_title.setText(R.string.l_sat);
                tv_low_sat_title_1.setText(R.string.l_sat_1);
                tv_high_sat_title.setText(R.string.v_sat);
                tv_high_sat_title_1.setText(R.string.v_sat_1);

                tv_low_calc_title.setText(R.string.subcooling);
                tv_low_calc_title_2.setText(R.string.subcooling_1);
                tv_high_calc_title.setText(R.string.superheat);
                tv_high_calc_title_2.setText(R.string.superheat_1);

                // Resets the auto-mode state to its initial value, so a later switch to mode 3
                // starts from the heat layout and waits for the high-minus-low threshold.
                autoModeCoolOrHeat = 2;

            } else {
                iv_mode.setImageResource(R.mipmap.ic_cooling_fire);
            }

        } else {
            if (mode == 1) {//制冷模式
                iv_mode.setImageResource(R.mipmap.ic_cooling);
                tv_low_sat_title.setText(R.string.v_sat);
                tv_low_sat_title_1.setText(R.string.v_sat_1);
                tv_high_sat_title.setText(R.string.l_sat);
                tv_high_sat_title_1.setText(R.string.l_sat_1);

                tv_low_calc_title.setText(R.string.superheat);
                tv_low_calc_title_2.setText(R.string.superheat_1);
                tv_high_calc_title.setText(R.string.subcooling);
                tv_high_calc_title_2.setText(R.string.subcooling_1);

            } else if (mode == 2) {//制热模式
                iv_mode.setImageResource(R.mipmap.ic_flam_3);
                tv_low_sat_title.setText(R.string.l_sat);
                tv_low_sat_title_1.setText(R.string.l_sat_1);
                tv_high_sat_title.setText(R.string.v_sat);
                tv_high_sat_title_1.setText(R.string.v_sat_1);

                tv_low_calc_title.setText(R.string.subcooling);
                tv_low_calc_title_2.setText(R.string.subcooling_1);
                tv_high_calc_title.setText(R.string.superheat);
                tv_high_calc_title_2.setText(R.string.superheat_1);
            } else {

                iv_mode.setImageResource(R.mipmap.ic_cooling_fire);
                // Older firmware in auto mode picks the titles from the pressure difference, using
                // 14.5 psi in the current unit. Before the first unit is known, pressUnit is empty
                // and the titles are left as they are.
                if (!TextUtils.isEmpty(pressUnit)) {
                    float f;
                    f = PressureChangeUnitUtil.getPressureByChangeUnit(14.50f, "psi", pressUnit);
                    if (currentLowPress - currentHighPress >= f) {
                        tv_low_sat_title.setText(R.string.l_sat);
                        tv_low_sat_title_1.setText(R.string.l_sat_1);
                        tv_high_sat_title.setText(R.string.v_sat);
                        tv_high_sat_title_1.setText(R.string.v_sat_1);

                        tv_low_calc_title.setText(R.string.subcooling);
                        tv_low_calc_title_2.setText(R.string.subcooling_1);
                        tv_high_calc_title.setText(R.string.superheat);
                        tv_high_calc_title_2.setText(R.string.superheat_1);
                    } else {
                        tv_low_sat_title.setText(R.string.v_sat);
                        tv_low_sat_title_1.setText(R.string.v_sat_1);
                        tv_high_sat_title.setText(R.string.l_sat);
                        tv_high_sat_title_1.setText(R.string.l_sat_1);

                        tv_low_calc_title.setText(R.string.superheat);
                        tv_low_calc_title_2.setText(R.string.superheat_1);
                        tv_high_calc_title.setText(R.string.subcooling);
                        tv_high_calc_title_2.setText(R.string.subcooling_1);
                    }
                }
            }
        }
    }

    /**
     * 设置仪表盘量程
     */
    private void setPressureRange() {
        // Sets each dial's full scale and six tick labels for the current unit. Mode 1 gives the
        // low dial 500 psi and the high dial 800 psi (bar 40/60, MPa 4/6, inHg 1020/1630, cmHg
        // 2600/4200, kPa 3450/5520); mode 2 swaps them. pressUnit must be non-null here, and an
        // unlisted unit leaves both dials unchanged.
        if (mode == 1) {
            switch (pressUnit) {
                case "psi":

                    dbv_low.setMaxNum(500);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                    dbv_high.setMaxNum(800);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                    break;
                // kg/cm² and bar share the 40 and 60 scales, and the percent methods use the same
                // divisors 8 and 12 for unit codes 2 and 5.
                case "kg/cm²":
                case "bar":

                    dbv_low.setMaxNum(40);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                    dbv_high.setMaxNum(60);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                    break;
                case "MPa":

                    dbv_low.setMaxNum((float) 4);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                    dbv_high.setMaxNum((float) 6);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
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
                case "kPa":

                    dbv_low.setMaxNum(3450);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                    dbv_high.setMaxNum(5520);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                    break;
                default:
                    break;
            }
        } else if (mode == 2) {
            switch (pressUnit) {
                case "psi":

                    dbv_high.setMaxNum(500);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                    dbv_low.setMaxNum(800);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                    break;
                case "kg/cm²":
                case "bar":

                    dbv_high.setMaxNum(40);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                    dbv_low.setMaxNum(60);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                    break;
                case "MPa":

                    dbv_high.setMaxNum((float) 4);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                    dbv_low.setMaxNum((float) 6);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                    break;
                case "inHg":

                    dbv_high.setMaxNum(1020);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});

                    dbv_low.setMaxNum(1630);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                    break;
                case "cmHg":

                    dbv_high.setMaxNum(2600);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});


                    dbv_low.setMaxNum(4200);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                    break;
                case "kPa":

                    dbv_high.setMaxNum(3450);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                    dbv_low.setMaxNum(5520);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                    break;
                default:
                    break;
            }
        } else {
            // In auto mode the swap follows the high title rather than the mode. When it reads
            // "LP" the high dial gets the smaller scale and the low dial the larger, matching the
            // percent methods.
            if (tv_high_press_title.getText().equals("LP")) {
                //单表上下转换的时候
                switch (pressUnit) {
                    case "psi":

                        dbv_high.setMaxNum(500);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                        dbv_low.setMaxNum(800);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                        break;
                    case "kg/cm²":
                    case "bar":

                        dbv_high.setMaxNum(40);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                        dbv_low.setMaxNum(60);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                        break;
                    case "MPa":

                        dbv_high.setMaxNum((float) 4);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                        dbv_low.setMaxNum((float) 6);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                        break;
                    case "inHg":

                        dbv_high.setMaxNum(1020);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});

                        dbv_low.setMaxNum(1630);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                        break;
                    case "cmHg":
                        dbv_high.setMaxNum(2600);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});


                        dbv_low.setMaxNum(4200);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                        break;
                    case "kPa":

                        dbv_high.setMaxNum(3450);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                        dbv_low.setMaxNum(5520);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                        break;
                    default:
                        break;
                }
            } else {
                switch (pressUnit) {
                    case "psi":

                        dbv_low.setMaxNum(500);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                        dbv_high.setMaxNum(800);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                        break;
                    case "kg/cm²":
                    case "bar":

                        dbv_low.setMaxNum(40);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                        dbv_high.setMaxNum(60);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                        break;
                    case "MPa":

                        dbv_low.setMaxNum((float) 4);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                        dbv_high.setMaxNum((float) 6);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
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
                    case "kPa":

                        dbv_low.setMaxNum(3450);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                        dbv_high.setMaxNum(5520);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Builds the bottom detail sheet with logo, type, MAC, GUID and name. Rename rejects empty
     * text, emoji and names whose BLEDataParse length exceeds 30, and closes without sending when
     * the name is unchanged. Otherwise it writes the name to the device and, only when the write
     * succeeds, saves the new-name preferences.
     */
    private void showDeviceDetail() {
        //创建对话框
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        //获取对话框布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_new, null);
        //获取控件
        ImageView ivLogo = view.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, ivLogo);
        TextView tv_device_type = view.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        //添加GUID内容
        tv_device_guid = view.findViewById(R.id.tv_device_guid);
        // guid is null until the device's 0x06 reply arrives. The GUID view stays blank then, and
        // parseFromBytes fills it later if this dialog is still showing.
        if (!TextUtils.isEmpty(guid)) {
            tv_device_guid.setText(guid);
        }
        TextView tvMac = view.findViewById(R.id.tv_device_mac);
        tvMac.setText(mac);
        final TextView tv_device_name = view.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        final EditText et_device_name = view.findViewById(R.id.et_device_name);
        TextView tv_save = view.findViewById(R.id.tv_save);
        //添加点击事件
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取点击修改后的name
                String rename = et_device_name.getText().toString().trim();
                if (TextUtils.isEmpty(rename)) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    return;
                }
                Boolean containsEmoji = ContainsEmojiEditText.containsEmoji(rename);
                if (containsEmoji) {
                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断修改的名字与原来设备的是否一样
                if (deviceName.equals(rename)) {
                    // Same name as now: nothing is sent, and the dialog simply closes.
                    deviceDetailDialog.dismiss();//取消对话框
                    return;
                }
                int length = BLEDataParse.getTextLength(rename.trim());
                if (length > 30) {
                    Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                    return;
                }

                //发送name到BLE
                deviceName = rename;
                // deviceName is assigned on the line above, before this write, so it holds the new
                // name even when sendData returns false and the dialog stays open.
                byte[] bytes = BLEDataParse.getSendName(deviceName);
                if (sendData(mac, bytes)) {
                    //修改成功
                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                    tv_device_name.setText(deviceName);
                    // These three preferences record which MAC was renamed and its new name, for
                    // other screens to read.
                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                    closeKeyboard();
                    deviceDetailDialog.dismiss();//取消对话框
                }
            }
        });

        deviceDetailDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The sheet is widened to the full screen width after setContentView, which is when the
        // inflated view has layout params to change.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }
       // 弹框

    // 设备设置
    private void showDeviceSetting() {
        // Bottom settings sheet. Every row dismisses the sheet first, then opens its own dialog or
        // action: temperature unit, alarm limits, firmware update, a hidden device-type row, and
        // device details.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_smg, null);

        // 温度单位
        LinearLayout ll_temperature_unit = contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Unit codes start at 1 while list positions start at 0, so the current code minus
                // 1 preselects the current unit.
                int index = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    byte presUnitCode = (byte) PressureUnitUtil.getPresUnitCode(pressUnit);
                                    // Command 0x02 always carries both units as [pressure code, 0,
                                    // temperature code, 0]. Here the current pressure unit is
                                    // resent with the new temperature choice, and the screen
                                    // changes only when the device echoes the new unit in its next
                                    // data frame.
                                    byte[] param = new byte[]{presUnitCode, 0, (byte) (position + 1), 0};
                                    byte[] sendData = SMGDeviceUtil.generateBleData(0x02, deviceTypeByte, param);
                                    sendData(mac, sendData);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        // 报警设置
        LinearLayout ll_alarm_setting = contentView.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The limits are edited elsewhere and saved under keys prefixed with this mac.
                // onResume reloads them when this screen comes back.
                Map<String, Object> params = new HashMap<>();
                params.put("mac", mac);
                params.put("hasHoldPressure", Boolean.FALSE);
                params.put("pressUnit", pressUnit);
                IntentUtil.startActivity(mInstance, AlarmSettingActivity.class, params);
            }
        });

        // 软件升级
        LinearLayout ll_update = contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // A negative current version means the 0x1A reply never supplied one, so the
                // update is refused.
                if (swvCodeCurrent < 0) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_unsupport_ota));
                    return;
                }
                bottomDialog.dismiss();
                boolean networkState = HvacrApplication.getInstance().isNetworkState();
                if (!networkState) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                    return;
                }
                // Devices below version 17 are told they already run the latest version. At 17 or
                // above, a package already judged newer is replayed through DOWNLOAD_SUCCESS;
                // otherwise the server is asked.
                final int min = 17;
                if (swvCodeCurrent >= min) {
                    if (hasUpdateVersion && localUpdatePackage != null) {
                        Message message = new Message();
                        message.obj = localUpdatePackage;
                        message.what = DOWNLOAD_SUCCESS;
                        mHandler.sendMessage(message);
                    } else {
                        checkVersion();
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                }
            }
        });

        // 设备类型
        LinearLayout ll_device_type = contentView.findViewById(R.id.ll_device_type);
        // 隐藏
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The list order fixes the codes sent: position 0 sends 1 and the eighth entry
                // sends 8, packed by TransUtil.intToByteArray2New.
                final String data[] = {
                        "EMG-20V", "EMG-20VW", "EMG-40V", "EMG-40VW",
                        "MS-2000", "MS-2000S", "MS-4000", "MS-4000S"
                };
                new MaterialDialog.Builder(mInstance).title("选择设备类型").items(data).widgetColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position < 0) {
                            ToastUtil.showToast(mInstance, "请选择设备类型！");
                        } else {
                            // 计算数据
                            int i = position + 1;
                            // 发送数据
                            byte[] param = TransUtil.intToByteArray2New(i);
                            // Command 0x42 carries the chosen index plus 1 as two bytes, so the
                            // first list entry sends 1.
                            byte[] sendData = SMGDeviceUtil.generateBleData(0x42, deviceTypeByte, param);
                            sendData(mac, sendData);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });

        // 设备详情
        LinearLayout ll_detail = contentView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // An empty or all-zero GUID triggers command 0x06 with 0x01 to fetch it. The
                // detail sheet opens at once either way, and the reply fills its GUID view later.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] param = new byte[]{0x01};
                    byte[] sendData = SMGDeviceUtil.generateBleData(0x06, deviceTypeByte, param);
                    sendData(mac, sendData);
                }
                showDeviceDetail();
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    // 制冷剂列表
    private void showRefrigerant() {
        // Opens the refrigerant picker over 90 percent of the screen. Row taps preview a choice.
        // Finish saves the name, colour and bubble flag to preferences and sends command 0x40 with
        // the type code, or 0xFF when the model has none. 0xFF is also the device code for which
        // parseFromBytes computes saturation in the app.
        selectRefrigerantModel = null;
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_refrigerant_list, null);

        ImageView iv_tip = contentView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyHelpDialog.showDialog(mInstance);
            }
        });

        final TextView tv_finish = contentView.findViewById(R.id.tv_finish);
        final TextView tv_favorite = contentView.findViewById(R.id.tv_favorite);
        final View tv_favorite_select = contentView.findViewById(R.id.tv_favorite_select);
        final TextView tv_all = contentView.findViewById(R.id.tv_all);
        final View tv_all_select = contentView.findViewById(R.id.tv_all_select);
        final TextView tv_ref_color = contentView.findViewById(R.id.tv_ref_color);
        final TextView tv_preferred_refrigerant = contentView.findViewById(R.id.tv_preferred_refrigerant);
        final ListView lv_refrigerant = contentView.findViewById(R.id.lv_refrigerant);
        final LinearLayout ll_search = contentView.findViewById(R.id.ll_search);
        final ClearableEditText cet_search = contentView.findViewById(R.id.cet_search);
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-queries the database. In favourite mode the search box is hidden,
                // so this runs only in the all view.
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
                // Only an actual switch of tab reloads the list; tapping the tab already active
                // just repaints the tab colours.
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

        if (favorite) {
            ll_search.setVisibility(View.GONE);
            tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
            tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
            tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
            tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            ll_search.setVisibility(View.VISIBLE);
            tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
            tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
            tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
            tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // With no stored name, the header shows the "select" prompt text. queryData skips
        // scrolling when it sees that text.
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            lastPreferenceFluid = getString(R.string.refrigerant_select);
        }
        tv_preferred_refrigerant.setText(lastPreferenceFluid);
        // color comes from preferences and is updated only when Finish confirms a choice, so the
        // header swatch starts from the last confirmed refrigerant.
        tv_ref_color.setBackgroundColor(Color.parseColor(color));

        commonAdapter = new CommonAdapter<RefrigerantModel>(SMGMainActivity.this, R.layout.item_pt_ref_libs, refList) {
            @Override
            public void convert(ViewHolder holder, final RefrigerantModel refModel) {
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
                    // Toxicity strings starting with "L" get the low-toxicity icon. The
                    // flammability icon is chosen by whether the string contains "1", then "2",
                    // else the third icon.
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
                        // The favourite flag is flipped on the model and written to the database
                        // at once, independent of Finish.
                        refModel.setFavorite(refModel.getFavorite() == 0 ? 1 : 0);
                        updateFavoriteData(refModel, holder.getPosition());
                    }
                });

                // The checkmark follows the header text, which row taps change before Finish. So
                // the preview selection is what gets marked.
                boolean isTrue = refModel.getName().equals(tv_preferred_refrigerant.getText().toString());
                int selectVisi = isTrue ? View.VISIBLE : View.INVISIBLE;
                holder.getView(R.id.iv_checked).setVisibility(selectVisi);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are accepted only within refList, which queryData may have shortened since
                // the row was drawn.
                if (position < refList.size()) {
                    selectRefrigerantModel = refList.get(position);
                    String textName = selectRefrigerantModel.getName();
                    String rgb = selectRefrigerantModel.getColor();
                    tv_preferred_refrigerant.setText(textName);
                    tv_ref_color.setBackgroundColor(Color.parseColor(rgb));
                    SMGMainActivity.this.commonAdapter.notifyDataSetChanged();
                }
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectRefrigerantModel != null) {
                    String textName = selectRefrigerantModel.getName();
                    String selectColor = selectRefrigerantModel.getColor();
                    int selectBubble = selectRefrigerantModel.getBubble();
                    // Bubble code 0 sets hasBubble true and 1 sets it false. Any other code keeps
                    // the previous flag, which is then saved as well.
                    if (selectBubble == 0) {
                        hasBubble = true;
                    } else if (1 == selectBubble) {
                        hasBubble = false;
                    }
                    lastPreferenceFluid = textName;
                    tv_right.setText(textName);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", textName);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", selectColor);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);

                    // 向设备发送制冷剂类型
                    Integer typeCode = selectRefrigerantModel.getTypeCode();
                    // The type code is sent as its low byte. A model without one sends 0xFF.
                    byte[] param;
                    if (typeCode != null) {
                        param = new byte[]{typeCode.byteValue()};
                        byte[] sendData = SMGDeviceUtil.generateBleData(0x40, deviceTypeByte, param);
                        sendData(mac, sendData);
                    } else {
                        param = new byte[]{(byte) 0xFF};
                        byte[] sendData = SMGDeviceUtil.generateBleData(0x40, deviceTypeByte, param);
                        sendData(mac, sendData);
                    }

                }
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        // The list is loaded only after the dialog is shown, with the search text applied only in
        // the all view.
        if (favorite) {
            queryData(lv_refrigerant, null);
        } else {
            queryData(lv_refrigerant, cet_search.getText().toString());
        }
    }

    // 升级提示
    private void showUpdateTipDialog() {
        // Confirmation shown before a first-package update when the device version is below 20.
        // Device types 260 and 262 get a different description. Confirming sends command 0x08 with
        // 0, and the device's 0x08 reply drives the rest in parseFromBytes.
        updateTipDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_ota_update, null);
        TextView tv_ota_update_tip;  // 提示框
        Button btn_cancel;           // 取消按钮
        Button btn_ok;               // 升级按钮

        tv_ota_update_tip = contentView.findViewById(R.id.tv_ota_update_tip);
        if (deviceType == 260 || deviceType == 262) {
            tv_ota_update_tip.setText(R.string.ota_update_desc_emg_2000);
        }

        tv_ota_update_tip.setMovementMethod(LinkMovementMethod.getInstance());
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTipDialog.dismiss();
            }
        });
        btn_ok = contentView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTipDialog.dismiss();
                // The same 0x08/0 command is sent whichever package needs updating. Which package
                // actually goes is decided later, when the device answers 0x79.
                if (swvCodeUpdate > swvCodeCurrent) {
                    byte[] param = new byte[]{0};
                    byte[] sendData = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, param);
                    sendData(mac, sendData);
                } else if (srvCodeUpdate != srvCodeCurrent) {
                    byte[] param = new byte[]{0};
                    byte[] sendData = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, param);
                    sendData(mac, sendData);
                }
            }
        });

        updateTipDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        updateTipDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        updateTipDialog.show();
    }

    /**
     * Stops and releases the player only when it is playing. An IllegalStateException from
     * isPlaying replaces it with a fresh player that is not playing, so nothing is stopped and
     * isRing keeps its value.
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
                isRing = false;
            }
        }
    }

    /**
     * 同步更新本地数据
     */
    private void updateFavoriteData(RefrigerantModel item, int position) {
        try {
            // A database update that changed no row leaves the list untouched. In the favourite
            // view an unfavourited row is removed at its adapter position, so the shown list stays
            // favourites only.
            if (refsDao.update(item) <= 0) return;
            if (favorite && item.getFavorite() == 0) {
                refList.remove(position);
            }
            commonAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据压力单位更新UI
     */
    private void updatePressureByUnit(String oldUnit, String newUnit) {
        // The shown min, max and average are parsed and converted in place. They only ever hold
        // numbers from getSMGPressureStr, which parseFromBytes also parses, or "---".
        if (!tv_low_min.getText().toString().equals("---")) {
            String text = tv_low_min.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_low_min.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_low_max.getText().toString().equals("---")) {
            String text = tv_low_max.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_low_max.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_low_avg.getText().toString().equals("---")) {
            String text = tv_low_avg.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_low_avg.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        // The sum is converted with the same function and the count is kept, so sum/count stays
        // the average in the new unit and later readings add to it correctly.
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, oldUnit, newUnit);

        if (!tv_high_min.getText().toString().equals("---")) {
            String text = tv_high_min.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_high_min.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_high_max.getText().toString().equals("---")) {
            String text = tv_high_max.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_high_max.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        if (!tv_high_avg.getText().toString().equals("---")) {
            String text = tv_high_avg.getText().toString();
            float value = PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(text), oldUnit, newUnit);
            tv_high_avg.setText(PressureChangeUnitUtil.getSMGPressureStr(value, newUnit));
        }

        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, oldUnit, newUnit);

        // The pressure chart is cleared and its manager rebuilt, since the earlier points were
        // drawn in the old unit.
        lc_press.clear();//从头绘制图表
        List<String> pressureNameArray = new ArrayList<>();
        List<Integer> pressureColorArray = new ArrayList<>();
        pressureColorArray.add(Color.BLUE);
        pressureColorArray.add(Color.RED);
        pressureNameArray.add(getString(R.string.low_pressure));
        pressureNameArray.add(getString(R.string.high_pressure));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, pressureNameArray, pressureColorArray);

    }

    /**
     * 更新温度
     */
    private void updateTemperByUnit() {
        // Temperature has no running statistics, so a unit change only restarts the temperature
        // chart.
        lc_temp.clear();//从头绘制图表
        List<String> tempNameArray = new ArrayList<>();
        List<Integer> tempColorArray = new ArrayList<>();
        tempColorArray.add(Color.BLUE);
        tempColorArray.add(Color.RED);
        tempNameArray.add(getString(R.string.low_temperature));
        tempNameArray.add(getString(R.string.high_temperature));
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, tempNameArray, tempColorArray);
    }

    @Override
    public void handleCallBack(Message msg) {

        // Runs for every message posted to mHandler. Handlers that compare msg.obj with mac drop
        // events for other addresses.
        switch (msg.what) {
            case DEVICE_CONNECTED:
                if (null == msg.obj || !((String) msg.obj).equals(mac)) return;
                if (null != executorService) {
                    // Charts sample every trendPeriod seconds, starting at once. Each run posts
                    // DEVICE_CHART_DATA 2 seconds later, so chart points trail the readings by
                    // that delay.
                    checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 2000);
                        }
                    }, 0, trendPeriod, TimeUnit.SECONDS);
                }
                break;
            case UPDATE_APP:
                // Command 8 with 0x01, the next step of the first-package update after the
                // device's 0x79.
                byte[] getTimeBytes = SMGDeviceUtil.generateBleData(8,
                        deviceTypeByte, new byte[]{0x01});
                sendData(mac, getTimeBytes);
                break;
            case DEVICE_RECEIVE_DATA:
                if (null == msg.obj || !((String) msg.obj).equals(mac)) return;
                Bundle data = msg.getData();
                // The key "receiveData" must match the one onCharacteristicChanged uses when it
                // builds the bundle.
                if (null == data) return;
                parseFromBytes(data.getByteArray("receiveData"));
                // While haveData is true every data frame is followed by command 9 carrying the
                // current time. The device's 0x09 reply with 0x79 clears the flag, and every 0x09
                // reply sends the 0x43 version query that leads to 0x1A and checkVersion.
                if (haveData) {
                    byte[] setTimeBytes = SMGDeviceUtil.generateBleData(9,
                            deviceTypeByte, SendDataUtil.setTime());
                    sendData(mac, setTimeBytes);
                }
                break;
            case DEVICE_DISCONNECTED:
                // With Bluetooth off, the screen closes for any address. A lost link closes it
                // only for this mac. Both paths cancel the chart and recording tasks first.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {//手机蓝牙关闭
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (null != executorService) {
                        if (null != checkerHandle && !checkerHandle.isCancelled())
                            checkerHandle.cancel(true);
                    }
                    if (null != executorService) {
                        if (null != checkerHandle2 && !checkerHandle2.isCancelled())
                            checkerHandle2.cancel(true);
                    }
                    finish();
                } else {//连接丢失
                    if (null == msg.obj || !((String) msg.obj).equals(mac)) return;
                    if (null != executorService) {
                        if (null != checkerHandle && !checkerHandle.isCancelled())
                            checkerHandle.cancel(true);
                    }
                    if (null != executorService) {
                        if (null != checkerHandle2 && !checkerHandle2.isCancelled())
                            checkerHandle2.cancel(true);
                    }
                    finish();
                }
                break;
            case DEVICE_CHART_DATA:
                // No point is added once the device is no longer connected. -OL- (32765) plots as
                // the chart's maximum pressure, and negative pressures go through
                // LMGMainActivity.getMinChartPressure.
                List<String> connectAddress = SmartBluetoothManager.getConnectAddresses();
                if (null == connectAddress || !connectAddress.contains(mac)) return;
                List<Float> pressureArray = new ArrayList<>();
                if (currentLowPress == 32765.0F) {
                    pressureArray.add(LMGMainActivity.getMaxChartPressure(pressUnit));
                } else
                    pressureArray.add(currentLowPress < 0 ? LMGMainActivity.getMinChartPressure(pressUnit, currentLowPress) : currentLowPress);
                if (currentHighPress == 32765.0F) {
                    pressureArray.add(LMGMainActivity.getMaxChartPressure(pressUnit));
                } else
                    pressureArray.add(currentHighPress < 0 ? LMGMainActivity.getMinChartPressure(pressUnit, currentHighPress) : currentHighPress);


                List<Float> tempArray = new ArrayList<>();
                // -OL- temperatures plot as 302 in ℉, 150 in ℃, or 424 otherwise. Readings below
                // -40 and the "---" code 32767 plot as -40.
                if (currentLowTemper == 32765.0F) {
                    if (temperUnit.equals("℉"))
                        tempArray.add(Float.valueOf(302));
                    else if (temperUnit.equals("℃"))
                        tempArray.add(Float.valueOf(150));
                    else tempArray.add(Float.valueOf(424));
                } else
                    tempArray.add(Float.valueOf(currentLowTemper < (float) -40 || currentLowTemper == 32767.0F ? -40 : currentLowTemper));
                if (currentHighTemper == 32765.0F) {
                    if (temperUnit.equals("℉"))
                        tempArray.add(Float.valueOf(302));
                    else if (temperUnit.equals("℃"))
                        tempArray.add(Float.valueOf(150));
                    else tempArray.add(Float.valueOf(424));
                } else
                    tempArray.add(Float.valueOf(currentHighTemper < (float) -40 || currentHighTemper == 32767.0F ? -40 : currentHighTemper));

                dynamicLineChartManager1.addEntry(pressureArray);
                dynamicLineChartManager2.addEntry(tempArray);
                break;
            case DEVICE_RECORD_DATA:
                // Outside a recording nothing is stored. Each sample copies the current fields as
                // they are, including the 32767 codes for values not available.
                if (!recordFlag) return;
                SMGRecordDataModel smgRecordDataModel = new SMGRecordDataModel();
                smgRecordDataModel.setRecordTime(DateUtils.getTodayDate());
                smgRecordDataModel.setLowPressure(currentLowPress);
                smgRecordDataModel.setHighPressure(currentHighPress);
                smgRecordDataModel.setPressureUnit(pressUnit);
                smgRecordDataModel.setLowTemp(currentLowTemper);
                smgRecordDataModel.setHighTemp(currentHighTemper);
                smgRecordDataModel.setTemperUnit(temperUnit);
                smgRecordDataModel.setVsat(vsat);
                smgRecordDataModel.setSh(sh);
                smgRecordDataModel.setLsat(lsat);
                smgRecordDataModel.setSc(sc);
                smgRecordDataModel.setRefrigerant(lastPreferenceFluid);
                smgRecordDataModel.setMode(mode);
                smgRecordDataList.add(smgRecordDataModel);
                break;
            case DEVICE_CHANGE_MODE_DATA:
                // Dismissed 500 ms after the mode command was sent, whether or not the device
                // answered. The new mode appears when a data frame reports it.
                waitDialog.dismiss();
                break;
            case SAVE_DATA_SUCCESS:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            case UPDATE_SRC:
                // Command 24 with 0x00 starts the second-package exchange. The device answers
                // 0x18/0x79, then requests packets with 0x18/0xCE.
                byte[] cacheFinishedBytes = SMGDeviceUtil.generateBleData(24,
                        deviceTypeByte, new byte[]{0x00});
                sendData(mac, cacheFinishedBytes);
                break;
            case DOWNLOAD_SUCCESS:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File tmpFile = (File) msg.obj;
                byte[] fileBytes = TransUtil.readFileBytes(tmpFile.getPath());
                // Files shorter than 72 bytes are rejected before the length field at bytes 68..71
                // is read.
                if (null == fileBytes || fileBytes.length < 72) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }
                byte[] bytesStart = new byte[]{fileBytes[68], fileBytes[69], fileBytes[70], fileBytes[71]};
                // The first package is the stored length plus 128 plus 512 bytes. For a field of
                // 10000, bytes 0 to 10639 form updateSoftPackage and the remainder forms
                // updateSrcPackage. A negative result, whether from the field or from int
                // overflow, is rejected, and so is a remainder of fewer than the 72 bytes that
                // hold its name and version.
                int srcLength = TransUtil.bytesToInt(bytesStart)
                        + 128
                        + 512;
                if (srcLength < 0 || srcLength > fileBytes.length - 72) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }
                int srcPackageLength = fileBytes.length - srcLength;
                updateSoftPackage = new byte[srcLength];
                for (int i = 0; i < srcLength; i++) {
                    updateSoftPackage[i] = fileBytes[i];
                }
                updateSrcPackage = new byte[srcPackageLength];
                for (int j = 0, k = srcLength; j < srcPackageLength; j++, k++) {
                    updateSrcPackage[j] = fileBytes[k];
                }

                // The package is split before the versions are read, because
                // getUpdatePackageVersion reads them from the two split arrays.
                getUpdatePackageVersion();

                // When neither package is newer or different, hasUpdateVersion turns false and the
                // case ends with no message.
                if (swvCodeUpdate > swvCodeCurrent
                        || srvCodeUpdate != srvCodeCurrent) {
                    hasUpdateVersion = true;
                } else {
                    hasUpdateVersion = false;
                    break;
                }

                // Devices at version 20 or above get a plain confirm dialog. Below 20, a newer
                // first package goes through showUpdateTipDialog, and a differing second package
                // alone gets the confirm dialog. Every path sends command 8 with 0x00.
                if (swvCodeCurrent >= 20) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    if (swvCodeUpdate > swvCodeCurrent) {
                                        byte[] softUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, softUpdateBytes);
                                    } else if (srvCodeUpdate != srvCodeCurrent) {
                                        byte[] hardwareUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, hardwareUpdateBytes);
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
                            .cancelable(false)
                            .show();
                } else if (swvCodeUpdate > swvCodeCurrent) {
                    showUpdateTipDialog();
                } else {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    if (swvCodeUpdate > swvCodeCurrent) {
                                        byte[] softUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, softUpdateBytes);
                                    } else if (srvCodeUpdate != srvCodeCurrent) {
                                        byte[] hardwareUpdateBytes = SMGDeviceUtil.generateBleData(8,
                                                deviceTypeByte, new byte[]{0x00});
                                        sendData(mac, hardwareUpdateBytes);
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
                            .cancelable(false)
                            .show();
                }
                break;
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case DOWNLOAD_PROGRESS:
                // msg.obj must be an Integer percent for this cast.
                int progressing = (int) msg.obj;
                mProgressDialog.setProgress(progressing);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the chart view returns to the dashboard view. While recording it asks before
        // closing, and closing then finishes without saving the collected samples.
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
                                }).negativeText(R.string.label_cancel)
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
    public void onCharacteristicChanged(String mac, byte[] bytes) {
        // Frames from other addresses are dropped here. The bytes travel in a Bundle under
        // "receiveData" to be parsed in handleCallBack.
        if (mac.equals(this.mac)) {
            Message msg = new Message();
            msg.what = DEVICE_RECEIVE_DATA;
            msg.obj = mac;
            Bundle bundle = new Bundle();
            bundle.putByteArray("receiveData", bytes);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.iv_refresh:
                // Zeroing the sums and counts together with the "---" text makes the next numeric
                // reading the new min, max and average.
                sumLowPress = 0f;
                sumLowPressCount = 0;
                tv_low_min.setText("---");
                tv_low_avg.setText("---");
                tv_low_max.setText("---");
                sumHighPress = 0f;
                sumHighPressCount = 0;
                tv_high_min.setText("---");
                tv_high_avg.setText("---");
                tv_high_max.setText("---");
                break;
            case R.id.tv_right:
                showRefrigerant();
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.tv_low_unit:
            case R.id.tv_high_unit:
                // The current unit is read back from the label. Its code minus 1 is the
                // preselected list position.
                String presUnit = tv_low_unit.getText().toString();
                int index = PressureUnitUtil.getPresUnitCode(presUnit);
                new MaterialDialog.Builder(mInstance)
                                .title(R.string.change_press_unit)
                                .items(R.array.select_presUnit_items)
                                .itemsColorRes(R.color.colorPrimary)
                                .alwaysCallSingleChoiceCallback()
                                .itemsCallbackSingleChoice(index - 1,

                                        new MaterialDialog.ListCallbackSingleChoice() {

                                            @Override
                                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                if (position < 0) {
                                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                                } else {
                                                    // Sends the chosen pressure unit as position + 1
                                                    // together with the current temperature code. The
                                                    // screen converts only when the device's next data
                                                    // frame reports the new unit.
                                                    byte[] data = new byte[]{(byte) (position + 1), (byte) 0x00, (byte) TemperatureUnitUtil.getTempUnitCode(temperUnit), (byte) 0x00};
                                                    byte[] senddata = SMGDeviceUtil.generateBleData(0x02, deviceTypeByte, data);
                                                    sendData(mac, senddata);
                                                }
                                                return false;
                                            }
                                        })
                                .positiveText(R.string.label_sure)
                                .show();
                break;
            case R.id.tv_screen_shot:
                // The captured screenshot bytes go to the save screen as the "bitmap" extra.
                byte[] bitmapArray = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bitmapArray);
                startActivity(intent);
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
            case R.id.iv_mode:
                waitDialog = new ProgressDialog(mInstance);
                waitDialog.setMessage(getString(R.string.dialog_msg_change_mode));
                waitDialog.show();
                // Cycles 1 → 2 → 3 → 1. A mode of 3, or the initial -1, sends 1. The command is 65
                // (0x41).
                int newMode = 1;
                if (mode > 0 && mode < 3) {
                    newMode = mode + 1;
                }
                byte[] sendByte = SMGDeviceUtil.generateBleData(65, deviceTypeByte, new byte[]{(byte) newMode});
                sendData(mac, sendByte);
                mHandler.sendEmptyMessageDelayed(DEVICE_CHANGE_MODE_DATA, 500);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                if (recordFlag) {
                    new MaterialDialog.Builder(mInstance)
                                    .title(R.string.dialog_tip)
                                    .content(R.string.dialog_content_stop_record)
                                    .positiveText(R.string.label_sure)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            // recordFlag is cleared first, so a DEVICE_RECORD_DATA
                                            // already queued stores nothing.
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
                                            if (smgRecordDataList.size() > 0) {
                                                new MaterialDialog.Builder(SMGMainActivity.this.mInstance)
                                                                .title(R.string.dialog_tip)
                                                                .content(R.string.dialog_content_save_data)
                                                                .positiveText(R.string.label_sure)
                                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        dialog.dismiss();
                                                                        // The thread copies the current list reference when
                                                                        // it is constructed. The field is then given a fresh
                                                                        // list, so samples already queued for saving are not
                                                                        // mixed with new ones.
                                                                        SMGMainActivity.this.waitDialog = new ProgressDialog(SMGMainActivity.this.mInstance);
                                                                        SMGMainActivity.this.waitDialog.setMessage(SMGMainActivity.this.getString(R.string.pd_save_data));
                                                                        SMGMainActivity.this.waitDialog.setCancelable(false);
                                                                        SMGMainActivity.this.waitDialog.show();
                                                                        new SaveRecordDataThread().start();
                                                                        smgRecordDataList = new ArrayList<>();
                                                                    }
                                                                }).negativeText(R.string.label_cancel)
                                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        // Declining the save discards the samples collected.
                                                                        smgRecordDataList.clear();
                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                                .show();
                                            }
                                        }
                                    }).negativeText(R.string.label_cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                } else {
                    recordFlag = true;
                    // Base is wall-clock time, matching the tick listener's
                    // System.currentTimeMillis arithmetic.
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();

                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                    // Samples every recordPeriod seconds starting at once, each as a
                    // DEVICE_RECORD_DATA message handled on mHandler.
                    checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                        }
                    }, 0, recordPeriod, TimeUnit.SECONDS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
        // Both connect and disconnect events reach handleCallBack after one second. Other states
        // are ignored.
        if (state == BluetoothGatt.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_DISCONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smg_main);
        // Binding comes first because initView and the dialogs below dereference the bound views.
        ButterKnife.bind(this);

        // The last refrigerant and its colour are restored before any dialog is built. "R12" and
        // "#FFFFFF" are the defaults.
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        color = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid_color", "#FFFFFF");
        refsDao = new RefsBaseDaoImpl<>(SMGMainActivity.this, RefrigerantModel.class);
        refList = new ArrayList<>();
        recordInfoDao = new BaseDaoImpl<>(SMGMainActivity.this, RecordInfoModel.class);
        smgRecordDataDao = new BaseDaoImpl<>(SMGMainActivity.this, SMGRecordDataModel.class);

        // Runs before any update check, so swvCodeLocal is ready when checkVersion sends it.
        getLocalUpdateVersion();
        // Both intervals are stored as strings and parsed as seconds for scheduleAtFixedRate. The
        // default is 1.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));

        // The close button records the close time, which starts the 10 s quiet window in
        // makeNotifications. It also stops vibration and sound and clears showAlarmDialog so the
        // next alarm can show.
        alarmDialog = new MaterialDialog.Builder(this)
                .title(R.string.alarm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SMGMainActivity.this.lastShowAlarm = System.currentTimeMillis();
                        SMGMainActivity.this.isVirating = false;
                        VirateUtil.virateCancle(SMGMainActivity.this);
                        SMGMainActivity.this.stopRing();
                        SMGMainActivity.this.showAlarmDialog = false;
                        SMGMainActivity.this.alarmDialog.cancel();
                    }
                })
                .positiveText(R.string.dialog_closed)
                .cancelable(false)
                .build();

        initView();

        // The device identity comes only from the launching intent. deviceTypeByte is filled here
        // so the first command carries it before any frame has been received.
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);

        // Map the connected device type to the stored device model code
        int dt = 305;
        // Types 0x0102 and 0x0103 store 306, 0x0104 and 0x0105 store 307, and 0x0106, 0x0107 and
        // 0x0110 store 308. Every other type keeps 305.
        switch (deviceType) {
            case 0x0102:
            case 0x0103:
                dt = 306;
                break;
            case 0x0104:
            case 0x0105:
                dt = 307;
                break;
            case 0x0106:
            case 0x0107:
                dt = 308;
                break;
            case 0x0110:
                dt = 308;
                break;
        }
        PreferenceUtils.setPrefInt(mInstance, "device_type_" + mac, dt);

        // Command 3 with 0x02 is sent right away, before the progress dialog is set up.
        byte[] sendByte = SMGDeviceUtil.generateBleData(3, deviceTypeByte, new byte[]{(byte) 0x02});
        sendData(mac, sendByte);

        // Built here so that the download and update handlers can assume it exists.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both tasks are cancelled before the executor is shut down, so no chart or record message
        // is scheduled after this.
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
        stopRing();
    }

    @Override
    public void onResume() {
        // Re-reads the refrigerant and every alarm limit, so changes made on the alarm settings
        // screen apply on return. Limits default to 0 with their flags off, and the unit defaults
        // to code 1.
        super.onResume();
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        tv_right.setText(lastPreferenceFluid);
        setLowPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_low", false);
        setLowPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_high", false);
        setHighPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_low", false);
        setHighPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_high", false);
        alarmPressureUnit = PreferenceUtils.getPrefInt(this, mac + "_alarm_pressure_unit", 1);
        lowPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_low", 0f);
        lowPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_high", 0f);
        highPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_low", 0f);
        highPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_high", 0f);
        // An old message is cleared only when no alarm is currently on screen.
        if (!showAlarmDialog && alarmDialog.getContentView() != null) {
            alarmDialog.setContent("");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Turns on notifications from the notify characteristic, which is what makes
        // onCharacteristicChanged receive frames. A services-discovered message follows after 200
        // ms.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("connected and start notify device:").append(device.getAddress());
        Message msg = new Message();
        msg.what = DEVICE_SERVICES_DISCOVERED;
        msg.obj = device;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Frames are read as: bytes 3..4 device type, byte 5 command, payload from byte 6. Frames
     * shorter than 6 bytes, or with a type outside 0x0100..0x01FF, are ignored.
     */
    public void parseFromBytes(byte[] data) {
        if (data == null || data.length < 6) {
            return;
        }
        // Every frame overwrites the shared type bytes, so later commands carry the type the
        // device last reported.
        deviceTypeByte[0] = data[3];
        deviceTypeByte[1] = data[4];
        int deviceType = TransUtil.bytesToInt(deviceTypeByte);
        if (deviceType >= 0x0100 && deviceType <= 0x01FF) { // 判断设备是不是SMG仪表
            String alarmMessage = "";

            // A data frame needs at least 26 bytes. 6 and 7 hold the units, 8..23 eight signed
            // 16-bit values, 24 the refrigerant code and 25 the mode.
            if (data[5] == 0x03 && data.length > 25) { // 发送的压力、温度等数据
                boolean modeChange = false; // 标识当前设备模式是否变化
                int deviceMode = TransUtil.byteToInt(data[25]);

                // A pending softVersionChange forces one redraw even when the mode is the same.
                // modeChange then makes setPressureRange run on this frame's numeric high reading.
                if (deviceMode != mode || softVersionChange) { // 设备模式发生变化
                    if (softVersionChange) {
                        softVersionChange = false;
                    }
                    mode = deviceMode;

                    modeChange = true;

                    setModeImage();
                }

                byte preferencePressureUnit = data[6];
                byte preferenceTemperatureUnit = data[7];

                String pressUnitNew = PressureUnitUtil.getPrefPresUnit(preferencePressureUnit, mInstance);
                if (TextUtils.isEmpty(pressUnit) || !pressUnit.equals(pressUnitNew)) {
                    // The first frame only records the unit. On a later change the statistics and
                    // dial ranges are converted and the rest of the frame is skipped, so the
                    // readings refresh from the next frame, with the labels then showing the new
                    // unit.
                    if (!TextUtils.isEmpty(pressUnit)) {
                        updatePressureByUnit(pressUnit, pressUnitNew);
                        pressUnit = pressUnitNew;
                        setPressureRange();
                        return;
                    }
                    pressUnit = pressUnitNew;
                }
                tv_low_unit.setText(pressUnit);
                tv_high_unit.setText(pressUnit);
                String temperatureUnitNew = TemperatureUnitUtil.getPrefTempUnit(preferenceTemperatureUnit, mInstance);
                if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(temperatureUnitNew)) { // 当前温度单位与上一次的不同
                    // A temperature unit change resets the temperature chart and also skips the
                    // rest of this frame.
                    if (!TextUtils.isEmpty(temperUnit)) {
                        updateTemperByUnit();
                        temperUnit = temperatureUnitNew;
                        return;
                    }
                    temperUnit = temperatureUnitNew;
                }

                int lowPress = TransUtil.bytesToShort(Arrays.copyOfRange(data, 8, 10)); // 低压值，有符号数
                // Values at or below -32764 change nothing for this channel. 32764, 32766 and
                // 32765 show E01, E02 and -OL-, and are stored raw in currentLowPress.
                if (lowPress > -32764) {
                    switch (lowPress) {
                        case 32764:
                            tv_low_press.setText("E01");
                            tv_low_press_2.setText("E01");
                            dbv_low.setPercent(0);
                            currentLowPress = lowPress;
                            break;
                        case 32766:
                            tv_low_press.setText("E02");
                            tv_low_press_2.setText("E02");
                            dbv_low.setPercent(0);
                            currentLowPress = lowPress;
                            break;
                        case 32765:
                            tv_low_press.setText("-OL-");
                            tv_low_press_2.setText("-OL-");
                            dbv_low.setPercent(105);
                            currentLowPress = lowPress;
                            break;
                        default:
                            // getSMGPressureFloat turns the raw word into the current unit, and
                            // the rounded string from getSMGPressureStr is what gets shown and
                            // compared.
                            float lowPressFloatValue = PressureChangeUnitUtil.getSMGPressureFloat(lowPress, pressUnit);
                            String lowPressStringValue = PressureChangeUnitUtil.getSMGPressureStr(lowPressFloatValue, pressUnit);
                            tv_low_press.setText(lowPressStringValue);
                            tv_low_press_2.setText(lowPressStringValue + pressUnit);
                            currentLowPress = lowPressFloatValue;
                            setLowDashboardPercent(preferencePressureUnit);

                            // 低压压力最小值
                            if (tv_low_min.getText().toString().equals("---")) {
                                tv_low_min.setText(lowPressStringValue);
                            } else {
                                // The minimum is kept as displayed text and parsed back for each
                                // comparison, so rounding applies to what is compared.
                                if (lowPressFloatValue < Float.parseFloat(tv_low_min.getText().toString())) {
                                    tv_low_min.setText(lowPressStringValue);
                                }
                            }

                            // 低压压力均值
                            sumLowPress += lowPressFloatValue;
                            // Readings 100 then 110 give sum 210 over 2, shown as 105.
                            sumLowPressCount++;
                            float avg = sumLowPress / sumLowPressCount;
                            String avgLowPressStringValue = PressureChangeUnitUtil.getSMGPressureStr(avg, pressUnit);
                            tv_low_avg.setText(avgLowPressStringValue);

                            // 低压压力最大值
                            if (tv_low_max.getText().toString().equals("---")) {
                                tv_low_max.setText(lowPressStringValue);
                            } else {
                                if (lowPressFloatValue > Float.parseFloat(tv_low_max.getText().toString())) {
                                    tv_low_max.setText(lowPressStringValue);
                                }
                            }

                            // When the high title reads "LP" the channels are swapped, so the low
                            // channel's value is checked against the high-side limits and reported
                            // as a high-pressure alarm. Both checks assign the message, and the
                            // high channel's checks later append to it.
                            if (tv_high_press_title.getText().equals("LP")) { // 高压显示低压，低压显示高压
                                if (setHighPressureLow) { // 设置了高压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (lowPressFloatValue < dbvValue) {
                                        alarmMessage = getString(R.string.alarm_high_press);
                                    }
                                }
                                if (setHighPressureHigh) { // 设置了高压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (lowPressFloatValue > dbvValue) {
                                        alarmMessage = getString(R.string.alarm_high_press);
                                    }
                                }
                            } else { // 低压、高压正常显示情况
                                if (setLowPressureLow) { // 设置了低压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (lowPressFloatValue < dbvValue) {
                                        alarmMessage = getString(R.string.alarm_low_press);
                                    }
                                }
                                if (setLowPressureHigh) { // 设置了低压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (lowPressFloatValue > dbvValue) {
                                        alarmMessage = getString(R.string.alarm_low_press);
                                    }
                                }
                            }
                            break;
                    }
                }

                // Temperatures are sent in tenths, so raw 253 shows 25.3 followed by the unit.
                // 32767 shows "---" and hides the icon.
                int lowTemper = TransUtil.bytesToShort(Arrays.copyOfRange(data, 10, 12));
                if (lowTemper > -32764) {
                    switch (lowTemper) {
                        case 32764:
                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText("E01");
                            tv_low_temp_2.setText("E01");
                            currentLowTemper = lowTemper;
                            break;
                        case 32766:
                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText("E02");
                            tv_low_temp_2.setText("E02");
                            currentLowTemper = lowTemper;
                            break;
                        case 32765:
                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText("-OL-");
                            tv_low_temp_2.setText("-OL-");
                            currentLowTemper = lowTemper;
                            break;
                        case 32767:
                            iv_low_temp_jia.setVisibility(View.GONE);
                            tv_low_temp.setText("---");
                            tv_low_temp_2.setText("---");
                            currentLowTemper = lowTemper;
                            break;
                        default:
                            float lowTemperStringValue = lowTemper / 10.0F;
                            currentLowTemper = lowTemperStringValue;

                            iv_low_temp_jia.setVisibility(View.VISIBLE);
                            tv_low_temp.setText(lowTemperStringValue + temperUnit);
                            tv_low_temp_2.setText(lowTemperStringValue + temperUnit);
                            break;
                    }
                }

                // Vapour saturation from the device, in tenths. A value outside ±32764 shows "---"
                // and is stored raw, so recorded samples carry the code.
                int dewTemp = TransUtil.bytesToShort(Arrays.copyOfRange(data, 12, 14));
                if (dewTemp < 32764 && dewTemp > -32764) {
                    float dewTempFloatValue = dewTemp / 10.0F;
                    tv_low_dew_temp.setText(dewTempFloatValue + temperUnit);
                    tv_low_dew_temp_2.setText(dewTempFloatValue + temperUnit);
                    vsat = dewTempFloatValue;
                } else {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                    vsat = dewTemp;
                }

                // Superheat from bytes 14..15, handled the same way, with raw codes kept in sh.
                int calcTemp = TransUtil.bytesToShort(Arrays.copyOfRange(data, 14, 16));
                if (calcTemp < 32764 && calcTemp > -32764) {
                    float calcTempFloatValue = calcTemp / 10.0F;
                    tv_low_calc.setText(calcTempFloatValue + temperUnit);
                    tv_low_calc_2.setText(calcTempFloatValue + temperUnit);
                    sh = calcTempFloatValue;
                } else {
                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");
                    sh = calcTemp;
                }

                // High pressure follows the same codes as the low channel, and -OL- pins the high
                // dial at 105.
                int highPress = TransUtil.bytesToShort(new byte[]{data[16], data[17]});
                if (highPress > -32764) {
                    switch (highPress) {
                        case 32764:
                            tv_high_press.setText("E01");
                            tv_high_press_2.setText("E01");
                            dbv_high.setPercent(0);
                            currentHighPress = highPress;
                            break;
                        case 32766:
                            tv_high_press.setText("E02");
                            tv_high_press_2.setText("E02");
                            dbv_high.setPercent(0);
                            currentHighPress = highPress;
                            break;
                        case 32765:
                            tv_high_press.setText("-OL-");
                            tv_high_press_2.setText("-OL-");
                            dbv_high.setPercent(105);
                            currentHighPress = highPress;
                            break;
                        default:
                            float highPressFloatValue = PressureChangeUnitUtil.getSMGPressureFloat(highPress, pressUnit);
                            String highPressStringValue = PressureChangeUnitUtil.getSMGPressureStr(highPressFloatValue, pressUnit);
                            tv_high_press.setText(highPressStringValue);
                            tv_high_press_2.setText(highPressStringValue + pressUnit);
                            currentHighPress = highPressFloatValue;
                            setHighDashboardPercent(preferencePressureUnit);

                            // 自适应模式
                            if (mode == 3) {
                                // Auto mode re-evaluates the cooling or heat layout on each
                                // numeric high reading. The dial ranges are redrawn in auto mode
                                // or right after a mode change.
                                setAutoModeRange();
                            }
                            if (mode == 3 || modeChange) {
                                setPressureRange();
                            }

                            // 高压压力最小值
                            if (tv_high_min.getText().toString().equals("---")) {
                                tv_high_min.setText(highPressStringValue);
                            } else {
                                if (highPressFloatValue < Float.parseFloat(tv_high_min.getText().toString())) {
                                    tv_high_min.setText(highPressStringValue);
                                }
                            }

                            // 高压压力均值
                            sumHighPress += highPressFloatValue;
                            sumHighPressCount++;
                            String avgHighPressStringValue = PressureChangeUnitUtil.getSMGPressureStr((sumHighPress / sumHighPressCount), pressUnit);
                            tv_high_avg.setText(avgHighPressStringValue);

                            // 高压压力最大值
                            if (tv_high_max.getText().toString().equals("---")) {
                                tv_high_max.setText(highPressStringValue);
                            } else {
                                if (highPressFloatValue > Float.parseFloat(tv_high_max.getText().toString())) {
                                    tv_high_max.setText(highPressStringValue);
                                }
                            }

                            if (tv_high_press_title.getText().equals("LP")) { // 高压显示低压，低压显示高压
                                if (setLowPressureLow) { // 设置了低压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue < dbvValue) {
                                        // High-channel alarms append on a new line, so a low-side
                                        // and a high-side breach in the same frame appear
                                        // together.
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_low_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_low_press);
                                        }
                                    }
                                }
                                if (setLowPressureHigh) { // 设置了低压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue > dbvValue) {
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_low_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_low_press);
                                        }
                                    }
                                }
                            } else { // 低压、高压正常显示情况
                                if (setHighPressureLow) { // 设置了高压低压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue < dbvValue) {
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_high_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_high_press);
                                        }
                                    }
                                }
                                if (setHighPressureHigh) { // 设置了高压高压值
                                    float dbvValue = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                                    if (highPressFloatValue > dbvValue) {
                                        if (TextUtils.isEmpty(alarmMessage)) {
                                            alarmMessage = getString(R.string.alarm_high_press);
                                        } else {
                                            alarmMessage += '\n' + getString(R.string.alarm_high_press);
                                        }
                                    }
                                }
                            }

                            break;
                    }
                }

                // A breach with no dialog showing goes through makeNotifications and its 10 s
                // quiet window. With the dialog showing, only its text is replaced.
                if (!TextUtils.isEmpty(alarmMessage)) {
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(alarmMessage);
                    } else {
                        alarmDialog.setContent(alarmMessage);
                    }
                } else {
                    if (alarmDialog.isShowing()) {
                        // Back in range while the dialog is showing: it closes itself and stops
                        // vibration and sound. The time is recorded, so the 10 s quiet window
                        // starts now as well.
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(mActivity);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                }

                int highTemper = TransUtil.bytesToShort(new byte[]{data[18], data[19]});
                if (highTemper > -32764) {
                    switch (highTemper) {
                        case 32764:
                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText("E01");
                            tv_high_temp_2.setText("E01");
                            currentHighTemper = highTemper;
                            break;
                        case 32766:
                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText("E02");
                            tv_high_temp_2.setText("E02");
                            currentHighTemper = highTemper;
                            break;
                        case 32765:
                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText("-OL-");
                            tv_high_temp_2.setText("-OL-");
                            currentHighTemper = highTemper;
                            break;
                        case 32767:
                            iv_high_temp_jia.setVisibility(View.GONE);
                            tv_high_temp.setText("---");
                            tv_high_temp_2.setText("---");
                            currentHighTemper = highTemper;
                            break;
                        default:
                            float highTemperStringValue = highTemper / 10.0F;
                            currentHighTemper = highTemperStringValue;

                            iv_high_temp_jia.setVisibility(View.VISIBLE);
                            tv_high_temp.setText(highTemperStringValue + temperUnit);
                            tv_high_temp_2.setText(highTemperStringValue + temperUnit);
                            break;
                    }
                }


                // Subcooling is in bytes 22..23 and liquid saturation in 20..21, so these are read
                // out of byte order.
                int calcHighTemper = TransUtil.bytesToShort(new byte[]{data[22], data[23]});
                if (calcHighTemper < 32764 && calcHighTemper > -32764) {
                    float calcHighTemperValue = calcHighTemper / 10.0F;
                    tv_high_calc.setText(calcHighTemperValue + temperUnit);
                    tv_high_calc_2.setText(calcHighTemperValue + temperUnit);
                    sc = calcHighTemperValue;
                } else {
                    tv_high_calc.setText("---");
                    tv_high_calc_2.setText("---");
                    sc = calcHighTemper;
                }

                int bubbleHighTemper = TransUtil.bytesToShort(new byte[]{data[20], data[21]});
                if (bubbleHighTemper < 32764 && bubbleHighTemper > -32764) {
                    float bubbleHighTemperValue = bubbleHighTemper / 10.0F;
                    tv_high_bubble_temp.setText(bubbleHighTemperValue + temperUnit);
                    tv_high_bubble_temp_2.setText(bubbleHighTemperValue + temperUnit);
                    lsat = bubbleHighTemperValue;
                } else {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                    lsat = bubbleHighTemper;
                }

                int refrigerantCode = TransUtil.byteToInt(data[24]);
                // Any refrigerant code except 0xFF keeps the device's saturation values and
                // reloads the name only when the code changed. 0xFF makes the app recompute them
                // below, overwriting what was decoded above.
                if (refrigerantCode != 0xFF) {
                    if (refrigerantCode != refrigerantType) { // 制冷剂与之前的不同
                        refrigerantType = refrigerantCode;
                        getRefrigerant();
                    }
                } else { // 由App根据压力计算饱和温度
                    // A raw low word of 32764 or above (an error or overload code) has no
                    // saturation. The same test on the high word guards the high channel below.
                    if (lowPress >= 32764) {
                        tv_low_dew_temp.setText("---");
                        tv_low_dew_temp_2.setText("---");
                    } else {
                        // Out of the table's range, the values this channel would supply are set
                        // to 32767. In auto mode the choice follows the same pressure-difference
                        // rule as the calculation below.
                        if (isOutRange(currentLowPress, pressUnit, lastPreferenceFluid)) {
                            tv_low_dew_temp.setText("---");
                            tv_low_dew_temp_2.setText("---");

                            if (mode == 1) {
                                vsat = 32767;
                                sh = 32767;
                            } else if (mode == 2) {
                                lsat = 32767;
                                sc = 32767;
                            } else {
                                // 自适应模式下按高低压差值判断
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        lsat = 32767;
                                        sc = 32767;
                                    } else {
                                        vsat = 32767;
                                        sh = 32767;
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        lsat = 32767;
                                        sc = 32767;
                                    } else {
                                        vsat = 32767;
                                        sh = 32767;
                                    }
                                }
                            }
                            tv_low_calc.setText("---");
                            tv_low_calc_2.setText("---");
                        } else {
                            // Both dew and bubble are computed, then converted from °C to the
                            // display unit. The bubble call still returns dew unless hasBubble is
                            // true.
                            float dewPointCEntry = queryCalcTemperatureDatas(currentLowPress, lastPreferenceFluid, hasBubble, false);
                            float bubblePointCEntry = queryCalcTemperatureDatas(currentLowPress, lastPreferenceFluid, hasBubble, true);
                            String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                            float dewPointEntry = TempUnitUtil.getTempValue(mInstance, dewPointCEntry, unitC, temperUnit);
                            float bubblePointEntry = TempUnitUtil.getTempValue(mInstance, bubblePointCEntry, unitC, temperUnit);
                            float dewPointCalc;
                            // Mode 1 treats the low channel as vapour: vsat is the dew point and
                            // sh = temperature - dew, e.g. 12.3 - 5.0 = 7.3. Mode 2 treats it as
                            // liquid: lsat is the bubble point and sc = bubble - temperature.
                            if (mode == 1) {
                                tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                dewPointCalc = currentLowTemper - dewPointEntry;
                                vsat = dewPointEntry;
                                sh = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else if (mode == 2) {
                                tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                dewPointCalc = bubblePointEntry - currentLowTemper;
                                lsat = bubblePointEntry;
                                sc = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else {
                                // 自适应模式下按高低压差值判断
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                // Firmware 14 or later with high minus low at least 14.5 psi in
                                // the current unit gives the low channel bubble point and
                                // subcooling; otherwise dew point and superheat. Older firmware
                                // applies the same rule to low minus high.
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        dewPointCalc = bubblePointEntry - currentLowTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        dewPointCalc = currentLowTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        dewPointCalc = bubblePointEntry - currentLowTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                        dewPointCalc = currentLowTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(dewPointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                }
                            }
                            // The saturation stays visible, but the difference shows "---" when
                            // the channel temperature is an error, overload or missing code.
                            if (lowTemper >= 32764) {
                                tv_low_calc.setText("---");
                                tv_low_calc_2.setText("---");
                            } else {
                                tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", dewPointCalc) + temperUnit);
                                tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", dewPointCalc) + temperUnit);
                            }
                        }
                    }

                    if (highPress >= 32764) {
                        tv_high_bubble_temp.setText("---");
                        tv_high_bubble_temp_2.setText("---");
                    } else {
                        // The high channel mirrors the low one: mode 1 treats it as liquid with
                        // bubble point and subcooling, mode 2 as vapour with dew point and
                        // superheat. For example bubble 40.0 and temperature 35.5 give sc 4.5.
                        if (isOutRange(currentHighPress, pressUnit, lastPreferenceFluid)) {
                            tv_high_bubble_temp.setText("---");
                            tv_high_bubble_temp_2.setText("---");

                            if (mode == 1) {
                                lsat = 32767;
                                sc = 32767;
                            } else if (mode == 2) {
                                vsat = 32767;
                                sh = 32767;
                            } else {
                                // 自适应模式下按高低压差值判断
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        vsat = 32767;
                                        sh = 32767;
                                    } else {
                                        lsat = 32767;
                                        sc = 32767;
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        vsat = 32767;
                                        sh = 32767;
                                    } else {
                                        lsat = 32767;
                                        sc = 32767;
                                    }
                                }
                            }
                            tv_high_calc.setText("---");
                            tv_high_calc_2.setText("---");

                        } else {
                            float dewPointCEntry = queryCalcTemperatureDatas(currentHighPress, lastPreferenceFluid, hasBubble, false);
                            float bubblePointCEntry = queryCalcTemperatureDatas(currentHighPress, lastPreferenceFluid, hasBubble, true);
                            String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                            float dewPointEntry = TempUnitUtil.getTempValue(mInstance, dewPointCEntry, unitC, temperUnit);
                            float bubblePointEntry = TempUnitUtil.getTempValue(mInstance, bubblePointCEntry, unitC, temperUnit);

                            float bubblePointCalc;
                            if (mode == 1) {
                                tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                bubblePointCalc = bubblePointEntry - currentHighTemper;
                                lsat = bubblePointEntry;
                                sc = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else if (mode == 2) {
                                tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                bubblePointCalc = currentHighTemper - dewPointEntry;
                                vsat = dewPointEntry;
                                sh = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                            } else { // 当前为自适应模式
                                float valueTemp = PressureChangeUnitUtil.getPressureByChangeUnit(14.5F,
                                        "psi", pressUnit);
                                // Auto mode uses the same firmware-dependent difference test as
                                // the low channel but assigns the opposite role, so the two
                                // channels never both supply superheat.
                                if (softVersion >= 14) {
                                    if ((currentHighPress - currentLowPress) >= valueTemp) {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                        bubblePointCalc = currentHighTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        bubblePointCalc = bubblePointEntry - currentHighTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                } else {
                                    if ((currentLowPress - currentHighPress) >= valueTemp) {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", dewPointEntry) + temperUnit);

                                        bubblePointCalc = currentHighTemper - dewPointEntry;
                                        vsat = dewPointEntry;
                                        sh = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    } else {
                                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);
                                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointEntry) + temperUnit);

                                        bubblePointCalc = bubblePointEntry - currentHighTemper;
                                        lsat = bubblePointEntry;
                                        sc = BigDecimal.valueOf(bubblePointCalc).setScale(1, RoundingMode.HALF_UP).floatValue();
                                    }
                                }
                            }
                            if (highTemper >= 32764) {
                                tv_high_calc.setText("---");
                                tv_high_calc_2.setText("---");
                            } else {
                                tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", bubblePointCalc) + temperUnit);
                                tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", bubblePointCalc) + temperUnit);
                            }
                        }
                    }
                }
            } else if (data[5] == 0x06) { // 设备发送GUID响应
                // The GUID reply must exceed 28 bytes. Its 10 bytes from offset 6 are turned into
                // text by TransUtil.byteArray2String.
                if (data.length > 28) {
                    byte[] guidBytes = new byte[10];
                    System.arraycopy(data, 6, guidBytes, 0, guidBytes.length);
                    guid = TransUtil.byteArray2String(guidBytes);
                    // An empty or all-zero GUID is replaced: the first 20 hex characters of a
                    // random UUID are converted to bytes and sent after a 0x02 marker with command
                    // 0x06. Buffer positions not filled stay zero.
                    if (TextUtils.isEmpty(guid.trim()) || guid.contains("00000000000000000000")) { // GUID为空、全为0.随机生成
                        byte[] generGuidBytes = new byte[21];
                        generGuidBytes[0] = 0x02;

                        String ganGuid = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                        byte[] ganGuidBytes = TransUtil.hexStringToBytes(ganGuid);
                        int guidByteIndex = 1;
                        for (byte currentByte : ganGuidBytes) {
                            generGuidBytes[guidByteIndex++] = currentByte;
                        }

                        byte[] bleData = SMGDeviceUtil.generateBleData(0x06, deviceTypeByte, generGuidBytes);
                        sendData(mac, bleData);
                    } else { // 设备已经存在GUID
                        // With an existing GUID, an open detail dialog is updated at once.
                        // Otherwise guid is kept for the next time it opens.
                        if (deviceDetailDialog != null && deviceDetailDialog.isShowing()) {
                            if (tv_device_guid != null) {
                                tv_device_guid.setText(guid); // 更新仪表Guid
                            }
                        }
                    }
                }
            } else if (data[5] == 0x09 && data.length > 6) {
                // 0x79 stops the time sync sent after each data frame. Every 0x09 reply then asks
                // for the firmware version with command 0x43.
                if (data[6] == 0x79) {
                    haveData = false;
                }

                byte[] bleData = SMGDeviceUtil.generateBleData(0x43, deviceTypeByte, new byte[]{0x01});
                sendData(mac, bleData);
            } else if (data[5] == 0x43 && data.length > 6) { // 查询当前固件版本返回数据
                // Version 14 or later sets softVersionChange, so the next data frame redraws the
                // mode layout with the newer behaviour. Command 0x1A with 0xCE then asks for the
                // version text.
                softVersion = TransUtil.byteToInt(data[6]);
                if (softVersion >= 14) {
                    softVersionChange = true;
                }

                byte[] bleData = SMGDeviceUtil.generateBleData(0x1A, deviceTypeByte, new byte[]{TransUtil.intToByte(0xCE)});
                sendData(mac, bleData);

            } else if (data[5] == 0x1A && data.length >= 12) { // 查询设备参数返回数据
                deviceTypeCode = 0xF019;

                // The text runs from byte 8 to 4 bytes before the end. The last two '#' fields are
                // the two versions, each with its first three characters dropped and its dots
                // removed, so "SWV1.7" becomes 17.
                byte[] deviceInfoArray = Arrays.copyOfRange(data, 8, data.length - 4);
                String deviceInfo = TransUtil.bytesToString(deviceInfoArray);
                if (deviceInfo.contains("#")) {
                    String[] datasArray = deviceInfo.split("#");
                    if (datasArray.length < 2) {
                        return;
                    }

                    String swv = datasArray[datasArray.length - 2];
                    String srv = datasArray[datasArray.length - 1];
                    if (swv.length() < 3 || srv.length() < 3) {
                        return;
                    }
                    try {
                        swvCodeCurrent = Integer.parseInt(swv.substring(3).replaceAll("\\.", "")); // 获取当前设备固件版本代码

                        srvCodeCurrent = Integer.parseInt(srv.substring(3).replaceAll("\\.", "")); // 获取当前设备的源文件版本代码
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Only versions 17 or later check the server automatically, and only while the
                    // network is available.
                    if (swvCodeCurrent >= 17) {
                        if (HvacrApplication.getInstance().isNetworkState()) { // 若当前网络不可用，则不进行检查
                            checkVersion();
                        }
                    }
                }
            } else if (data[5] == 0x08 && data.length > 6) {

                // 0x79 shows the progress dialog at 0. After 2 s it posts UPDATE_APP when the
                // first package is newer, or UPDATE_SRC when only the second differs.
                if (data[6] == 0x79) {
                    mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgress(0);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }

                    if (swvCodeUpdate > swvCodeCurrent) { // 若当前固件版本小于更新的固件版本
                        mHandler.sendEmptyMessageDelayed(UPDATE_APP, 2 * 1000);
                    } else if (srvCodeUpdate != srvCodeCurrent) { // 若当前的源文件版本与更新的版本不一致，则更新源文件
                        mHandler.sendEmptyMessageDelayed(UPDATE_SRC, 2 * 1000);
                    }

                } else if (TransUtil.byteToInt(data[6]) == 0xCE && data.length > 10) { // 设备请求固件数据
                    // 0xCE requests packets starting at the index in bytes 7..8 with the length in
                    // bytes 9..10. Index 1 fixes onePackageLength. The thread sends that packet
                    // and the next three, so index 5 at 128 bytes sends packages 5..8, covering
                    // bytes 512..1023.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte dstLow = data[7];
                            byte dstHigh = data[8];
                            byte[] count = new byte[]{dstLow, dstHigh};
                            int dstCount = TransUtil.bytesToInt(count);

                            if (dstCount == 1) {
                                byte onePackageLengthLow = data[9]; // 一个固件包的长度
                                byte onePackageLengthHigh = data[10];
                                byte[] packageLength = new byte[]{onePackageLengthLow, onePackageLengthHigh};
                                onePackageLength = TransUtil.bytesToInt(packageLength);
                            }

                            byte lengthLow = data[9]; // 一个固件包的长度
                            byte lengthHigh = data[10];
                            byte[] lengthBytes = new byte[]{lengthLow, lengthHigh};
                            int packageLength = TransUtil.bytesToInt(lengthBytes);

                            // 第1次更新
                            int packageIndex = dstCount;
                            byte[] onePackageData = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData);
                            bleSendData(mac, sendPackageData);

                            // 第2次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData1 = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData1 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData1);
                            bleSendData(mac, sendPackageData1);

                            // 第3次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData2 = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData2 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData2);
                            bleSendData(mac, sendPackageData2);

                            // 第4次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData3 = getPackageData(packageIndex, packageLength, updateSoftPackage);
                            byte[] sendPackageData3 = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, onePackageData3);
                            bleSendData(mac, sendPackageData3);
                        }
                    }).start();
                } else if (TransUtil.byteToInt(data[6]) == 0xFA) {
                    // 0xFA ends the first-package update. The screen closes after a toast that
                    // asks for a device restart.
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_success_restart_device));
                    finish();
                }
            } else if (data[5] == 0x18 && data.length > 6) {

                if (data[6] == 0x79) {

                    // The second package's 0x79 is answered with command 0x18 and 0x01, after
                    // which the device requests packets with 0xCE.
                    byte[] responseArray = new byte[]{0x01};
                    byte[] bleData = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, responseArray);
                    sendData(mac, bleData);

                } else if (TransUtil.byteToInt(data[6]) == 0xCE && data.length > 10) {
                    byte indexLow = data[7];
                    byte indexHigh = data[8];
                    byte[] index = new byte[]{indexLow, indexHigh};
                    int packageIndex = TransUtil.bytesToInt(index);

                    if (packageIndex == 1) {

                        byte onePackageLengthLow = data[9]; // 一个固件包的长度
                        byte onePackageLengthHigh = data[10];
                        byte[] packageLength = new byte[]{onePackageLengthLow, onePackageLengthHigh};
                        onePackageLength = TransUtil.bytesToInt(packageLength);

                        // On package 1 a new spinner dialog replaces mProgressDialog, so the
                        // percentages that getPackageData sets are not shown as a bar for this
                        // package.
                        mProgressDialog = new ProgressDialog(mInstance);
                        mProgressDialog.setMessage(getString(R.string.dialog_msg_update_src));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte dstLow = data[7];
                            byte dstHigh = data[8];
                            byte[] count = new byte[]{dstLow, dstHigh};
                            int dstCount = TransUtil.bytesToInt(count);

                            if (dstCount == 1) {
                                byte onePackageLengthLow = data[9]; // 一个固件包的长度
                                byte onePackageLengthHigh = data[10];
                                byte[] packageLength = new byte[]{onePackageLengthLow, onePackageLengthHigh};
                                onePackageLength = TransUtil.bytesToInt(packageLength);
                            }

                            byte lengthLow = data[9]; // 一个固件包的长度
                            byte lengthHigh = data[10];
                            byte[] lengthBytes = new byte[]{lengthLow, lengthHigh};
                            int packageLength = TransUtil.bytesToInt(lengthBytes);

                            // 第1次更新
                            int packageIndex = dstCount;
                            // Same four-packet batch as the first package, sliced from
                            // updateSrcPackage and sent with command 0x18.
                            byte[] onePackageData = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData);
                            bleSendData(mac, sendPackageData);

                            // 第2次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData1 = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData1 = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData1);
                            bleSendData(mac, sendPackageData1);

                            // 第3次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData2 = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData2 = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData2);
                            bleSendData(mac, sendPackageData2);

                            // 第4次更新
                            packageIndex = packageIndex + 1;
                            byte[] onePackageData3 = getPackageData(packageIndex, packageLength, updateSrcPackage);
                            byte[] sendPackageData3 = SMGDeviceUtil.generateBleData(0x18, deviceTypeByte, onePackageData3);
                            bleSendData(mac, sendPackageData3);
                        }
                    }).start();
                } else if (TransUtil.byteToInt(data[6]) == 0xFA) {
                    // 0xFA for the second package only closes the dialog and shows a toast. The
                    // screen stays open.
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                }
            }
        }
    }

    /**
     * Scan events are not used here. The device is reached by address in retrieveConnectedDevices.
     */
    @Override
    public void onLeScanStarted() {
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStoped() {
    }

    /**
     * 获取已连接设备
     */
    @Override
    public void retrieveConnectedDevices() {
        // Nothing happens without a mac. With no connection at all it connects. If this mac is
        // already connected it posts DEVICE_CONNECTED after one second so the chart task starts.
        // Connected only to other devices, nothing is done.
        List<String> addresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac))
            return;
        if (addresses == null || addresses.size() <= 0) {
            SmartBluetoothManager.connect(mac);
        } else if (addresses.contains(mac)) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = mac;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Saves one RecordInfoModel and then every collected sample linked to it. The caller starts it
     * only with a non-empty list, since the first and last samples give the start and end times.
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * The list reference is taken when the thread is constructed, so replacing the activity's
         * list after start does not change what is saved.
         */
        private final List<SMGRecordDataModel> smgRecordDataList = SMGMainActivity.this.smgRecordDataList;

        @Override
        public void run() {
            Map<String, Object> fieldValues;
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(0);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(smgRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(smgRecordDataList.get(smgRecordDataList.size() - 1).getRecordTime());
            try {
                // After saving, the row is read back by mac and createTime to get its generated
                // id. If several rows match, the first returned supplies the id.
                recordInfoDao.save(recordInfoModel);
                fieldValues = new HashMap<>();
                fieldValues.put("mac", mac);
                fieldValues.put("createTime", createTime);
                List<RecordInfoModel> list = recordInfoDao.query(fieldValues);
                if(list != null && list.size() > 0){
                    recordInfoModel = list.get(0);
                }
                for (SMGRecordDataModel smgRecordDataModel : smgRecordDataList) {
                    smgRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                // Success needs at least one saved row. The list is then cleared, and
                // SAVE_DATA_SUCCESS or SAVE_DATA_FAILED dismisses the wait dialog in
                // handleCallBack.
                int count = smgRecordDataDao.save(smgRecordDataList);
                if(count > 0){
                    smgRecordDataList.clear();
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS);
                }else {
                    mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }

        }
    }
}
