/*
 * Runs the live screen for one Bluetooth LE gauge that reports a low side and a high side. It
 * sends command frames built by LMGDeviceUtil through sendData. Each notification from the device
 * is posted to mHandler, decoded by parseFromBytes and shown on two dials, two live trend charts
 * and min/avg/max tallies. While haveData is set, each handled frame is followed by a clock-sync
 * command; the device's reply to that leads to a configuration query and, when online, a firmware
 * version check, download and page-by-page upload. Timers on one shared executor post chart and
 * recording ticks back to handleCallBack, which samples the current* fields that parseFromBytes
 * keeps up to date. Refrigerant choice, per-device alarm limits from preferences, device-side
 * logging and log download, and local recordings saved through the DAOs on worker threads all read
 * and write this same shared state.
 */
package com.priteren.ai.hvacr.home.lmg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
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
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.home.smg.AlarmSettingActivity;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.refs.model.RefsValueModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.LMGDeviceUtil;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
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
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

@SuppressLint("NonConstantResourceId")
@SuppressWarnings("deprecation")
public class LMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Message codes handled by handleCallBack. The 2xx codes come from Bluetooth callbacks and the
     * two timers, the 3xx codes from the firmware download, 401 and 402 from the two save threads,
     * and 403 from the settings button.
     */
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    public static final int DOWNLOAD_ERROR = 302;
    public static final int DOWNLOAD_PROGRESS = 301;
    /**
     * Bundle key under which onCharacteristicChanged stores the raw notification bytes; the
     * DEVICE_RECEIVE_DATA branch reads them back under the same key.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    private static final int SAVE_DATA_FAILED = 402;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SET_BUTTON_ENABLE = 403;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;

    /**
     * True while alarmDialog is up. alarm() shows nothing new while it is set. The dialog's close
     * button and the no-alarm path at the end of the live-frame decoding both clear it.
     */
    private boolean showAlarmDialog = false;

    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;

    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;

    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;

    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;
    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;

    /**
     * 低压压力
     */
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;

    /**
     * 低压温度
     */
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;

    /**
     * 高压压力
     */
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;

    /**
     * 高压温度
     */
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    /**
     * 高压过冷度
     */
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    /**
     * 高压过冷度 - 2
     */
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    /**
     * 低压蒸发温度
     */
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    /**
     * 低压蒸发温度 - 2
     */
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
    /**
     * 低压过热度
     */
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    /**
     * 低压过热度 - 2
     */
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    /**
     * 高压泡点温度
     */
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    /**
     * 高压泡点温度 - 2
     */
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;

    /**
     * 低压表-数据小计-最小值
     */
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;

    /**
     * 低压表-数据小计-平均值
     */
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;

    /**
     * 低压表-数据小计-最大值
     */
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;

    /**
     * 高压表-数据小计-最小值
     */
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;

    /**
     * 高压表-数据小计-平均值
     */
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;

    /**
     * 高压表-数据小计-最大值
     */
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;

    @BindView(R.id.lc_press)
    public LineChart lc_press;

    @BindView(R.id.lc_temp)
    public LineChart lc_temp;

    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;

    @BindView(R.id.tv_low_target)
    public TextView tv_low_target;
    @BindView(R.id.tv_high_target)
    public TextView tv_high_target;
    @BindView(R.id.iv_set_low_target)
    public ImageView iv_set_low_target;
    @BindView(R.id.iv_set_high_target)
    public ImageView iv_set_high_target;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;


    private MaterialDialog readingDataDialog;

    /**
     * 提示音
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Tracks whether playRing started the looping sound. playRing sets it and stopRing clears it,
     * so alarm() never creates a second player on top of a running one.
     */
    private boolean isRing = false;

    private String mac;
    private int deviceType;
    private String deviceName;
    private String deviceInfo;
    /**
     * Name of the refrigerant now chosen, saved under preference_last_preferred_fluid. When the
     * device reports refrigerant code 0xFF, this name is also the table that isOutRange and
     * queryCalcTemperatureDatas query.
     */
    private String lastPreferenceFluid;
    /**
     * Hex colour string of the chosen refrigerant, defaulting to #FFFFFF. The refrigerant sheet
     * passes it to Color.parseColor for its swatch, so it must stay a parseable colour.
     */
    private String color;
    /**
     * Refrigerant code taken from the last live frame. Its start value of -1 matches no unsigned
     * byte, so the first frame with a code other than 0xFF calls setRefrigerant.
     */
    private int refrigerantType = -1;
    private boolean isVirating = false;
    /**
     * Wall-clock time of the last alarm dismissal. makeNotifications raises nothing until more
     * than 10 seconds have passed since this time.
     */
    private long lastShowAlarm = 0L;
    private RefrigerantModel selectRefrigerantModel;
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;

    private Dialog deviceDetailDialog;
    private TextView tv_device_guid;

    private MaterialDialog alarmDialog;

    /**
     * Device type code sent with update queries. 240 * 256 = 61440 is used until a 0x1A
     * configuration reply replaces it with bytes 6 and 7.
     */
    private int deviceTypeCode = 240 * 256;
    /**
     * Firmware version parsed from the 0x1A reply. It is 0 until that reply arrives, and it goes
     * into both update queries and the download file name.
     */
    private int versionCode = 0;

    /**
     * Firmware image read from the downloaded file. Mode 0x08 page requests slice it by page, so
     * it must be loaded before the device asks for page 1.
     */
    private byte[] updatePackage = null;
    /**
     * Page size in bytes, taken from the device's request for page 1. Each later page starts at
     * (page - 1) times this value.
     */
    private int onePackageLength;

    /**
     * Decimal places the device uses, read from bytes 24 and 25 of a live frame. Raw readings are
     * divided by ten to this power; for example, precision 1 turns 1234 into 123.4.
     */
    private int pressPrecision;
    private int temperPrecision;

    /**
     * Set from the selected refrigerant's bubble flag when the refrigerant sheet is confirmed.
     * When true, bubble-point lookups in queryCalcTemperatureDatas read the bubble column instead
     * of the dew column.
     */
    private boolean hasBubble = false;

    /**
     * Chooses the refrigerant sheet's tab: true lists favourites without a search box, false lists
     * all shown refrigerants with search. The value survives between openings of the sheet.
     */
    private boolean favorite = true;

    /**
     * Two device-type bytes put into every outgoing frame. They come from the launch intent, then
     * bytes 3 and 4 of each incoming frame overwrite them, so commands carry the type the device
     * last reported.
     */
    private byte[] deviceTypeByte = new byte[2];

    /**
     * Backing list of the refrigerant ListView. queryData clears and refills it in place because
     * commonAdapter holds this same list object.
     */
    private List<RefrigerantModel> refList;

    private CommonAdapter<RefrigerantModel> commonAdapter;

    /**
     * One chart manager for pressure and one for temperature, each drawing a blue low line and a
     * red high line. A unit change rebuilds the matching manager so that points in the old unit
     * are dropped.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;

    /**
     * Latest low-side pressure in the current unit, or a raw status value from 32764 to 32766. It
     * holds 32767 until the first reading. Together with the three fields below, the chart and
     * recording ticks sample it.
     */
    private float currentLowPress = 32767;
    private float currentLowTemper = 32767;
    /**
     * Running sum and count behind the low-side average. The refresh button resets both.
     * updatePressureByUnit converts the sum into a new unit but leaves the count, so the average
     * carries on across a unit change.
     */
    private float sumLowPress = 0;
    private int sumLowPressCount = 0;


    private float currentHighPress = 32767;
    private float currentHighTemper = 32767;
    /**
     * Unit labels taken from the last live frame. They are empty until the first 0x03 frame. A
     * later change converts the pressure tallies and resets the matching chart.
     */
    private String pressUnit;
    private String temperUnit;
    /**
     * Values saved with each recorded sample. vsat mirrors tv_low_dew_temp, sh mirrors
     * tv_low_calc, lsat mirrors tv_high_bubble_temp and sc mirrors tv_high_calc. They hold a raw
     * status value or 32767 when nothing valid is shown.
     */
    private float vsat = 32767;
    private float sh = 32767;
    private float lsat = 32767;
    private float sc = 32767;
    private float sumHighPress = 0;
    private int sumHighPressCount = 0;
    /**
     * temperCompensation is the device's flag from byte 27 of a live frame and is handed to the
     * alarm settings screen. setTemperCompensation is that screen's answer; it picks the value
     * sent after the device acknowledges command 0x18.
     */
    private boolean temperCompensation;
    private boolean setTemperCompensation;

    /**
     * Alarm switches and limits for this device, reloaded in onResume. The limits are stored in
     * the unit whose code is alarmPressureUnit and are converted to the live unit before each
     * comparison.
     */
    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;
    private boolean setHighPressureLow;
    private boolean setHighPressureHigh;
    private int alarmPressureUnit;
    private float lowPressureLow;
    private float lowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;


    /**
     * Pool shared by the chart timer (checkerHandle) and the recording timer (checkerHandle2).
     * onDestroy cancels both handles, shuts the pool down and clears this reference.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    /**
     * True while local recording runs. The recording tick stores a sample only while it is set,
     * and leaving the screen asks for confirmation while it is set.
     */
    private boolean recordFlag = false;
    //记录数据集合
    private List<SMGRecordDataModel> smgRecordDataList = new ArrayList<>();
    /**
     * Chart and recording intervals in seconds, read from preferences with a default of 1.
     */
    private long trendPeriod;
    private long recordPeriod;

    /**
     * Device logging status from the last 0x15 reply: free space, interval index and state. Zero
     * free space blocks starting a device log, and state 1 makes the settings sheet offer stopping
     * instead of starting.
     */
    private int remainRecordingSpace = 0;
    private int deviceRecordState = 0;
    private int deviceRecordInterval = 0;
    /**
     * Records decoded during a log download. Mode 0x05 data packets fill it, and
     * SaveDeviceRecordDataThread saves it and clears it after a successful save.
     */
    private List<SMGRecordDataModel> deviceRecordDataList = new ArrayList<>();

    /**
     * Download bookkeeping from the 20-byte 0x05 header: record total (the progress maximum),
     * package total and bytes per record. currentPackage is the package number last requested,
     * counting from 1.
     */
    private int allCount = 0;
    private int allPackageCount = 0;
    private int oneDataLength = 0;
    private int currentPackage = 1;


    /**
     * guid is the identifier the device reported. setGuid holds a newly generated one until the
     * device answers with mode 0x17, when it is copied into guid.
     */
    private String guid = null;
    private String setGuid;

    /**
     * Hold-pressure value. It is read from byte 11 of a 0x15 reply or returned by the alarm
     * settings screen, sent as one byte with command 0x18, and passed back to that screen.
     */
    private int decayRatio;

    private int calibrationIndex = 1;

    /**
     * Progress dialog used both for the firmware download (percent of bytes received) and for the
     * upload (percent of the image handed to the device).
     */
    private ProgressDialog mProgressDialog;

    /**
     * Views inside the settings sheet. They are looked up again each time the sheet opens.
     */
    private ImageView iv_record_status;
    private TextView tv_record_status;

    public static final int DOWNLOAD_SUCCESS = 300;

    /**
     * Spinner shown while records are saved. It is created before each save thread starts and
     * dismissed by SAVE_DATA_SUCCESS or SAVE_DATA_FAILED, so those messages need it to exist.
     */
    private ProgressDialog waitDialog;

    /**
     * Shows the alarm dialog with msg unless one is already up, then starts vibration and the
     * looping sound when each is requested and not already running. All three stay active until
     * the dialog is closed by its button or by an alarm-free live frame.
     */
    private void alarm(boolean isvirate, boolean isRing, String msg) {
        if (!showAlarmDialog) {
            alarmDialog.setContent(msg);
            alarmDialog.show();
            showAlarmDialog = true;
            if (isvirate) {
                if (!isVirating) {
                    VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
                    isVirating = true;
                }
            }
            if (isRing) {
                if (!this.isRing) {
                    playRing();
                }
            }
        }
    }

    /**
     * Validates one frame. The length must equal byte 2 plus 7, byte 0 must be 0xFF, and the frame
     * must end with 0x55 then 0xAA. The two bytes before that end marker must equal the CRC of
     * everything except the last four bytes. For byte 2 = 5 the frame is 12 bytes, the CRC covers
     * bytes 0 to 7 and sits in bytes 8 and 9.
     */
    private boolean checkData(byte[] data) {
        if (data == null) {
            return false;
        }
        int dataLen = data.length;
        if (dataLen != data[2] + 7) {
            return false;
        }
        if (data[0] == (byte) 0xFF && data[dataLen - 1] == (byte) 0xAA && data[dataLen - 2] == (byte) 0x55) {
            byte[] bytes = new byte[data.length - 4];
            System.arraycopy(data, 0, bytes, 0, bytes.length);

            byte[] crc = BLEDataParse.getCRC(bytes);

            if (crc[0] != data[dataLen - 4] || crc[1] != data[dataLen - 3]) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Looks up a refrigerant name by type code in the refrigerant table. If several rows match,
     * the first one wins. It returns null when nothing matches or the query throws.
     */
    private String getRefrigerant(int typeCode) {
        String refrigerantName = null;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("typeCode", typeCode);
            List<RefrigerantModel> refs = refsDao.query(params);
            if (refs != null && refs.size() > 0) {
                refrigerantName = refs.get(0).getName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return refrigerantName;
    }

    /**
     * Shows the name for refrigerantType in the toolbar and stores it as the preferred fluid, so
     * onResume and the refrigerant sheet use it. The lookup result is passed on unchanged,
     * including null.
     */
    private void setRefrigerant() {
        String tvRightValue = getRefrigerant(refrigerantType);
        tv_right.setText(tvRightValue);
        PreferenceUtils.setPrefString(LMGMainActivity.this, "preference_last_preferred_fluid", tvRightValue);
        lastPreferenceFluid = tvRightValue;
    }

    /**
     * Binds views and DAOs, builds the alarm dialog and reads the device identity from the launch
     * intent, then sends command 3 with payload 0x02. Live frames arrive later through
     * onCharacteristicChanged and the handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smg_main);
        ButterKnife.bind(this);
        lastPreferenceFluid = PreferenceUtils.getPrefString(LMGMainActivity.this, "preference_last_preferred_fluid", "R12");
        color = PreferenceUtils.getPrefString(LMGMainActivity.this, "preference_last_preferred_fluid_color", "#FFFFFF");
        refsDao = new RefsBaseDaoImpl<>(this, RefrigerantModel.class);
        refList = new ArrayList<>();
        recordInfoDao = new BaseDaoImpl<>(LMGMainActivity.this, RecordInfoModel.class);
        smgRecordDataDao = new BaseDaoImpl<>(LMGMainActivity.this, SMGRecordDataModel.class);

        // The interval preferences are stored as strings and parsed into whole seconds for
        // scheduleAtFixedRate.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));

        // alarmDialog cannot be dismissed by back or by outside taps. Its button is the manual way
        // out: it stamps lastShowAlarm, stops vibration and sound, and clears showAlarmDialog.
        alarmDialog = new MaterialDialog.Builder(this)
                .title(R.string.alarm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(LMGMainActivity.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                })
                .positiveText(R.string.dialog_closed)
                .cancelable(false)
                .build();

        // initView runs before mac is read from the intent, so nothing in it may depend on the
        // device address.
        initView();
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // The intent's device type fills the two type bytes used in frames until the first
        // incoming frame replaces them.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        byte[] data = LMGDeviceUtil.generateBleData(3, deviceTypeByte, new byte[]{0x02});
        sendData(mac, data);

        // Built once and reused for both download and upload. setMax(100) makes every progress
        // value a percentage.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Writes a prebuilt frame to the primary service's write characteristic at the given address.
     * Callers such as the settings and rename buttons use the boolean result to decide whether to
     * change the UI.
     */
    private boolean sendData(String mac, byte[] data) {
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }

    /**
     * Request code for the alarm settings screen. onActivityResult matches it to read the
     * hold-pressure result.
     */
    private static final int SET_HOLD_PRESSURE_REQUEST_CODE = 100;

    /**
     * 保存设备记录数据线程
     */
    public class SaveDeviceRecordDataThread extends Thread {

        /**
         * Saves a downloaded device log. First it writes one RecordInfoModel header spanning the
         * first and last record times. Then it converts every record from the psi and ℃ that the
         * download decoding stored into the units now shown, links each record to the header's id
         * and writes them as one batch. It needs at least one downloaded record.
         */
        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(0);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);

                // The header's generated id is read back by querying on address and creation time.
                // If that query finds nothing, the records are linked with the id of the model
                // that was saved.
                Map<String, Object> params = new HashMap<>();
                params.put("mac", mac);
                params.put("createTime", createTime);
                List<RecordInfoModel> models = recordInfoDao.query(params);
                if (models != null && models.size() > 0) {
                    recordInfoModel = models.get(0);
                }
                float data;
                for (SMGRecordDataModel recordDataModel : deviceRecordDataList) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    recordDataModel.setPressureUnit(pressUnit);
                    recordDataModel.setTemperUnit(temperUnit);

                    // Pressures of 32764 and above are status codes and are stored raw. Valid
                    // pressures are converted from psi and rounded to pressPrecision places; for
                    // example, 100 psi shown in bar at precision 2 becomes 6.89.
                    data = recordDataModel.getHighPressure();
                    if (data < 32764) {
                        data = PressureChangeUnitUtil.getNewPressureFloatByScale(
                                PressureChangeUnitUtil.getPressureByChangeUnit(data, "psi", pressUnit), pressPrecision);
                    }
                    recordDataModel.setHighPressure(data);

                    data = recordDataModel.getLowPressure();
                    if (data < 32764) {
                        data = PressureChangeUnitUtil.getNewPressureFloatByScale(
                                PressureChangeUnitUtil.getPressureByChangeUnit(data, "psi", pressUnit), pressPrecision);
                    }
                    recordDataModel.setLowPressure(data);

                    // Temperatures are converted only when strictly between CURRENT_VALUE_MIN
                    // (-32764) and 32764, so the status values at both ends keep their raw
                    // numbers.
                    data = recordDataModel.getHighTemp();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, "℃", temperUnit);
                    }
                    recordDataModel.setHighTemp(data);

                    data = recordDataModel.getLowTemp();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, "℃", temperUnit);
                    }
                    recordDataModel.setLowTemp(data);

                    data = recordDataModel.getVsat();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, "℃", temperUnit);
                    }
                    recordDataModel.setVsat(data);

                    data = recordDataModel.getLsat();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, "℃", temperUnit);
                    }
                    recordDataModel.setLsat(data);

                    data = recordDataModel.getSh();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, "℃", temperUnit);
                    }
                    recordDataModel.setSh(data);

                    data = recordDataModel.getSc();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, "℃", temperUnit);
                    }
                    recordDataModel.setSc(data);
                }

                // A positive saved count clears the downloaded list and reports success. Any other
                // result keeps the list and reports failure.
                int save = smgRecordDataDao.save(deviceRecordDataList);

                if (save > 0) {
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
     * Handles the alarm settings screen's result. It stores decayRatio and the compensation
     * choice, then sends command 0x18 with decayRatio as one byte. The compensation choice is sent
     * later, when parseFromBytes sees the device acknowledge 0x18.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SET_HOLD_PRESSURE_REQUEST_CODE) {
                decayRatio = data.getIntExtra("decayRatio", 0);
                setTemperCompensation = data.getBooleanExtra("setTemperCompensation", false);

                byte[] holdPressureBytes = {TransUtil.intToByte(decayRatio)};

                byte[] bleData = LMGDeviceUtil.generateBleData(0x18, deviceTypeByte, holdPressureBytes);
                sendData(mac, bleData);
            }
        }
    }

    /**
     * Back first leaves the chart view and returns to the dashboard. From the dashboard it
     * finishes the screen, asking first while local recording runs; leaving that way does not save
     * the samples collected so far.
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

    /**
     * Routes every clickable view to onClick, hides the mode button, sets how the recording clock
     * is drawn, and creates the timer pool and both chart managers with a blue low line and a red
     * high line.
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

        iv_mode.setVisibility(View.GONE);

        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Recording sets the base from currentTimeMillis, so elapsed time is measured
                // against the same wall clock here. Formatting the difference as a UTC time turns
                // milliseconds into a clock reading; for example, 3 725 000 ms reads 01:02:05.
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date d = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(sdf.format(d));
            }
        });


        // Ten core threads serve the two fixed-rate timers, whose jobs do nothing but post handler
        // messages.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());

        List<String> lableLowPresses = new ArrayList<>();
        List<String> lableLowTemperature = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        //一条线对应的颜色值
        int color1 = Color.BLUE;
        int color2 = Color.RED;
        colors.add(color1);
        colors.add(color2);
        lableLowPresses.add(getString(R.string.low_pressure));
        lableLowPresses.add(getString(R.string.high_pressure));

        lableLowTemperature.add(getString(R.string.low_temperature));
        lableLowTemperature.add(getString(R.string.high_temperature));

        //绘制两条线
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, lableLowPresses, colors);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, lableLowTemperature, colors);
        // Keeps the temperature axis from labelling steps finer than 0.1.
        lc_temp.getAxisLeft().setGranularity(0.1f);
    }

    /**
     * 最小值
     */
    private static final float CURRENT_VALUE_MIN = -32764;

    /**
     * 获取压力封顶值
     */
    public static float getMaxChartPressure(String pressUnit) {
        // Returns the value plotted for a pressure showing -OL- (32765) in each unit, which puts
        // it at the top of the chart. An unrecognised unit label returns 0.
        float result = 0f;
        switch (pressUnit) {
            case "cmHg":
                result = 4100;
                break;
            case "inHg":
                result = 1600f;
                break;
            case "kg/cm²":
                result = 56f;
                break;
            case "bar":
                result = 55f;
                break;
            case "MPa":
                result = 5.5f;
                break;
            case "psi":
                result = 800;
                break;
            case "kPa":
                result = 5520;
                break;
        }

        return result;
    }
    /**
     * 获取压力保底值
     */
    public static float getMinChartPressure(String pressUnit, float data) {
        // Clamps a negative pressure to the lowest value drawn for the unit; for example, -20 psi
        // becomes -14.5 while -3 psi passes through. Non-negative values pass unchanged. An
        // unrecognised unit label returns 0 for any input.
        float result = 0f;
        switch (pressUnit) {
            case "cmHg":
                if (data > -75) {
                    result = data;
                } else {
                    result = -75;
                }
                break;
            case "inHg":
                if (data > -30) {
                    result = data;
                } else {
                    result = -30f;
                }
                break;
            case "kg/cm²":
                if (data > -1.02) {
                    result = data;
                } else {
                    result = -1.02f;
                }
                break;
            case "bar":
                if (data > -1) {
                    result = data;
                } else {
                    result = -1f;
                }
                break;
            case "MPa":
                if (data > -0.1) {
                    result = data;
                } else {
                    result = -0.1f;
                }
                break;
            case "psi":
                if (data > -14.5) {
                    result = data;
                } else {
                    result = -14.5f;
                }
                break;
            case "kPa":
                if (data > -100) {
                    result = data;
                } else {
                    result = -100f;
                }
                break;
        }

        return result;
    }

    @Override
    public void handleCallBack(Message msg) {
        // Every message posted to mHandler lands here, so Bluetooth callbacks, timer jobs and
        // worker threads reach the views only through this switch.
        switch (msg.what) {
            // A connect event for this address restarts the chart timer. The old handle is
            // cancelled first so repeated connect events do not stack timers. The first tick fires
            // at once, and each tick posts the chart message 2 seconds later.
            case DEVICE_CONNECTED:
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
                // With the phone's Bluetooth switched off, any disconnect closes the screen.
                // Otherwise only a disconnect of this device does. Both timers are cancelled
                // before finish so no tick posts afterwards.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null) {
                        if (checkerHandle != null) {
                            if (!checkerHandle.isCancelled()) {
                                checkerHandle.cancel(true);
                            }
                        }
                    }
                    if (executorService != null) {
                        if (checkerHandle2 != null) {
                            if (!checkerHandle2.isCancelled()) {
                                checkerHandle2.cancel(true);
                            }
                        }
                    }
                    finish();
                } else {
                    if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                        ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                        if (executorService != null) {
                            if (checkerHandle != null) {
                                if (!checkerHandle.isCancelled()) {
                                    checkerHandle.cancel(true);
                                }
                            }
                        }
                        if (executorService != null) {
                            if (checkerHandle2 != null) {
                                if (!checkerHandle2.isCancelled()) {
                                    checkerHandle2.cancel(true);
                                }
                            }
                        }
                        finish();
                    }
                }
                break;
            case DEVICE_SERVICES_DISCOVERED:
                break;
            // Frames from other addresses are ignored. While haveData is true, each parsed frame
            // is followed by clock-sync command 9. parseFromBytes clears haveData when the device
            // answers 0x09 with 'y', which happens before this check.
            case DEVICE_RECEIVE_DATA:
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    Bundle data = msg.getData();
                    if (data == null)
                        return;
                    byte[] receiveData = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    parseFromBytes(receiveData);
                    if (haveData) {
                        byte[] valueBytes = SendDataUtil.setTime();
                        byte[] bleData = LMGDeviceUtil.generateBleData(9, deviceTypeByte, valueBytes);
                        sendData(mac, bleData);
                    }
                }
                break;
            // Chart tick: it plots only while the device is still among the connected addresses.
            // The first list holds low then high pressure and the second holds low then high
            // temperature, matching the line order given to each chart manager.
            case DEVICE_CHART_DATA:
                List<String> connectedAddress = SmartBluetoothManager.getConnectAddresses();
                if (connectedAddress != null) {
                    if (connectedAddress.contains(mac)) {
                        List<Float> lowChartData = new ArrayList<>();
                        List<Float> highChartData = new ArrayList<>();
                        //压力
                        if (currentLowPress != 32765) {
                            // Pressure mapping: 32765 plots at the unit's cap, negative values at
                            // the unit's floor, the other codes (32764, 32766, and 32767 before
                            // any reading) at 0, and valid readings as they are.
                            if (currentLowPress < 0) {
                                lowChartData.add(getMinChartPressure(pressUnit, currentLowPress));
                            } else if (currentLowPress >= 32764) {
                                lowChartData.add(0f);
                            } else {
                                lowChartData.add(currentLowPress);
                            }
                        } else {
                            lowChartData.add(getMaxChartPressure(pressUnit));
                        }

                        if (currentHighPress != 32765) {
                            if (currentHighPress < 0) {
                                lowChartData.add(getMinChartPressure(pressUnit, currentHighPress));
                            } else if (currentHighPress >= 32764) {
                                lowChartData.add(0f);
                            } else {
                                lowChartData.add(currentHighPress);
                            }
                        } else {
                            lowChartData.add(getMaxChartPressure(pressUnit));
                        }
                        //温度
                        if (currentLowTemper != 32765) {
                            // Temperature mapping: 32765 plots at 302 when the unit is ℉ and 150
                            // otherwise, 32767 and anything below -40 plot at -40, and other
                            // values plot as they are.
                            if ((currentLowTemper < -40) || (currentLowTemper == 32767)) {
                                highChartData.add(-40f);
                            } else {
                                highChartData.add(currentLowTemper);
                            }
                        } else {
                            if (temperUnit.equals("℉")) {
                                highChartData.add(302f);
                            } else {
                                highChartData.add(150f);
                            }
                        }

                        if (currentHighTemper != 32765) {
                            if ((currentHighTemper < -40) || (currentHighTemper == 32767)) {
                                highChartData.add(-40f);
                            } else {
                                highChartData.add(currentHighTemper);
                            }
                        } else {
                            if (temperUnit.equals("℉")) {
                                highChartData.add(302f);
                            } else {
                                highChartData.add(150f);
                            }
                        }

                        dynamicLineChartManager1.addEntry(lowChartData);
                        dynamicLineChartManager2.addEntry(highChartData);
                    }
                }
                break;
            // Recording tick: it copies the current readings, derived values, units and
            // refrigerant into a new sample. Units are stored with each sample because they can
            // change mid-recording; SaveRecordDataThread converts from them.
            case DEVICE_RECORD_DATA:
                if (recordFlag) {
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

                    smgRecordDataList.add(smgRecordDataModel);
                }
                break;
            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            case DOWNLOAD_PROGRESS:
                // The download thread puts the percent into obj as an Integer.
                int current = (Integer) msg.obj;
                mProgressDialog.setProgress(current);
                break;
            case DOWNLOAD_SUCCESS:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // The downloaded file is read into updatePackage, and the upload starts with
                // command 8 carrying five bytes: 0x00, then the image length from intToFourBytes.
                // From the settings menu the user confirms first; after the version prompt the
                // frame is sent at once.
                File file = (File) msg.obj;
                updatePackage = TransUtil.readFileBytes(file.getPath());
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {
                    if (updateFromSet) {
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_update_tip)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();

                                        byte[] valueBytes = TransUtil.intToFourBytes(updatePackage.length);

                                        // 首字节 0x00，其后为升级包长度
                                        byte[] lengthBytes = new byte[valueBytes.length + 1];
                                        lengthBytes[0] = 0x00;
                                        for (int i = 1; i < lengthBytes.length; i++) {
                                            lengthBytes[i] = valueBytes[i - 1];
                                        }
                                        byte[] bleData = LMGDeviceUtil.generateBleData(8, deviceTypeByte, lengthBytes);
                                        sendData(mac, bleData);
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
                        byte[] valueBytes = TransUtil.intToFourBytes(updatePackage.length);

                        byte[] lengthBytes = new byte[valueBytes.length + 1];
                        lengthBytes[0] = 0x00;
                        for (int i = 1; i < lengthBytes.length; i++) {
                            lengthBytes[i] = valueBytes[i - 1];
                        }
                        byte[] bleData = LMGDeviceUtil.generateBleData(8, deviceTypeByte, lengthBytes);

                        sendData(mac, bleData);
                    }
                }
                break;
            case DOWNLOAD_ERROR:
                // A failed request or stream closes the progress dialog and shows a toast. Any
                // partly written file stays on disk.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case SAVE_DATA_SUCCESS:
                // Save outcome: both branches dismiss waitDialog, so a save thread must not start
                // before waitDialog is created.
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            case SET_BUTTON_ENABLE:
                // Re-enables the settings button one second after its request was written.
                tv_setting.setEnabled(true);
                break;
        }
    }

    @Override
    public void retrieveConnectedDevices() {
        // If this device is among the connected addresses, a connect event is posted after one
        // second so the chart timer starts. If no device is connected, a connection is requested.
        // If other devices are connected but not this one, nothing happens.
        List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectedAddresses != null && connectedAddresses.size() > 0) {
            if (connectedAddresses.contains(mac)) {
                Message message = new Message();
                message.what = DEVICE_CONNECTED;
                message.obj = mac;
                mHandler.sendMessageDelayed(message, 1000);
            }
        } else {
            SmartBluetoothManager.connect(mac);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_screen_shot:
                // The screen capture goes to the save screen as a byte-array extra.
                byte[] bytes = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bytes);
                startActivity(intent);
                break;
            case R.id.tv_right:
                showRefrigerant();
                break;
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.iv_refresh:
                // Refresh empties the min/avg/max tallies. "---" marks an empty tally, and
                // parseFromBytes starts a new minimum and maximum from the next valid reading.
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
                // The dialog preselects the current unit at its code minus 1. Choosing item which
                // sends command 2 with which + 1. Returning false leaves the dialog's check mark
                // unchanged; the unit labels change only when the device reports the new unit in a
                // live frame.
                int presUnitCode = PressureUnitUtil.getPresUnitCode2(tv_low_unit.getText().toString()) - 1;

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_press_unit)
                        .items(R.array.select_presUnit_items_2)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(presUnitCode, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                } else {
                                    byte[] valueBytes = {(byte) (which + 1)};
                                    byte[] bleData = LMGDeviceUtil.generateBleData(2, deviceTypeByte, valueBytes);
                                    sendData(mac, bleData);
                                }

                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
            case R.id.tv_chart:
                // The chart and dashboard buttons swap the two layouts, swap which button is
                // visible and set the title to match.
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
            case R.id.tv_setting:
                // The settings button asks the device for its settings with command 0x15. The
                // settings sheet opens only when the 0x15 reply is parsed. After a successful
                // write the button stays disabled for one second, so repeated taps in that time
                // send nothing.
                byte[] valueBytes = {0x00};
                byte[] bleData = LMGDeviceUtil.generateBleData(0x15, deviceTypeByte, valueBytes);
                boolean sendState = sendData(mac, bleData);
                if (sendState) {
                    tv_setting.setEnabled(false);
                    mHandler.sendEmptyMessageDelayed(SET_BUTTON_ENABLE, 1000);
                } else {
                    tv_setting.setEnabled(true);
                }
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Recording takes its first sample at once (initial delay 0), then one every
                // recordPeriod seconds. The chronometer base uses wall-clock time to match the
                // tick listener set in initView.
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
                    // Stopping asks first. On confirm it stops the clock and the timer, then
                    // offers to save if samples exist; declining that offer clears them.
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
                                    if (smgRecordDataList.size() > 0) {
                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        // waitDialog is created before the thread starts so
                                                        // the thread's result message has a dialog to
                                                        // dismiss.
                                                        waitDialog = new ProgressDialog(mInstance);
                                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                                        waitDialog.show();
                                                        new SaveRecordDataThread().start();
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        smgRecordDataList.clear();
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the preferred refrigerant and this device's alarm settings, so changes made on
        // the alarm settings screen take effect on return. The keys are the device address
        // followed by a fixed suffix. Missing keys leave alarms off, with limits 0 in unit code 1.
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        tv_right.setText(lastPreferenceFluid);
        setLowPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_low", false);
        setLowPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_high", false);
        setHighPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_low", false);
        setHighPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_high", false);
        alarmPressureUnit = PreferenceUtils.getPrefInt(this, mac + "_alarm_pressure_unit", 1);
        lowPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_low", 0);
        lowPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_high", 0);
        highPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_low", 0);
        highPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_high", 0);

        // Clears leftover alarm text while no alarm is showing.
        if (!showAlarmDialog) {
            if ((alarmDialog.getContentView()) != null) {
                alarmDialog.setContent("");
            }
        }
    }

    private void showRefrigerant() {
        // Tapping a row only previews it. Finish commits the preview, saves it to preferences and
        // sends its code with command 0x40. Resetting here makes Finish without a new tap send
        // nothing.
        selectRefrigerantModel = null;
        Dialog dialog = new Dialog(LMGMainActivity.this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(LMGMainActivity.this).inflate(R.layout.dialog_refrigerant_list, null);
        ImageView iv_tip = contentView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyHelpDialog.showDialog(LMGMainActivity.this.mInstance);
            }
        });
        TextView tv_finish = contentView.findViewById(R.id.tv_finish);
        TextView tv_favorite = contentView.findViewById(R.id.tv_favorite);
        View tv_favorite_select = contentView.findViewById(R.id.tv_favorite_select);
        TextView tv_all = contentView.findViewById(R.id.tv_all);
        View tv_all_select = contentView.findViewById(R.id.tv_all_select);
        TextView tv_ref_color = contentView.findViewById(R.id.tv_ref_color);
        TextView tv_preferred_refrigerant = contentView.findViewById(R.id.tv_preferred_refrigerant);
        ListView lv_refrigerant = contentView.findViewById(R.id.lv_refrigerant);
        LinearLayout ll_search = contentView.findViewById(R.id.ll_search);
        ClearableEditText cet_search = contentView.findViewById(R.id.cet_search);
        // Each edit of the search box re-queries the list with the typed text.
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                queryData(lv_refrigerant, s.toString());
            }
        });
        // A tab tap restyles both tabs but re-queries only when the tab actually changes. The
        // favourites tab is queried without the search text.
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
        // The initial tab style follows the favorite value left from the last opening.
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
        // With no stored name, the header shows the placeholder string. queryData treats that
        // placeholder as having no preferred refrigerant.
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            lastPreferenceFluid = getString(R.string.refrigerant_select);
        }
        tv_preferred_refrigerant.setText(lastPreferenceFluid);
        tv_ref_color.setBackgroundColor(Color.parseColor(color));
        // Each row shows its colour, name, toxicity class and favourite star. The check mark
        // appears on the row whose name equals the header text, which follows the previewed
        // selection.
        commonAdapter = new CommonAdapter<RefrigerantModel>(this, R.layout.item_pt_ref_libs, refList) {

            @Override
            public void convert(ViewHolder holder, RefrigerantModel model) {
                holder.setBackgroundColor(R.id.tv_ref_color, Color.parseColor(model.getColor()));
                holder.setText(R.id.tv_ref_name, model.getName());
                // Toxicity string: a leading "L" picks ic_tox_l and anything else ic_tox_h. A "1"
                // anywhere picks ic_flam_1, otherwise a "2" picks ic_flam_2, otherwise ic_flam_3.
                // For "B2" the row shows ic_tox_h and ic_flam_2. An empty string hides both icons.
                String toxicity = model.getToxicity();
                holder.setText(R.id.tv_toxicity, (TextUtils.isEmpty(toxicity)) ? "" : model.getToxicity());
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
                holder.setImageResource(R.id.iv_favorite, (model.getFavorite() == 1) ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);
                holder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A star tap flips the favourite flag between 0 and 1 in memory and then
                        // tries to persist it.
                        model.setFavorite((model.getFavorite() == 0) ? 1 : 0);
                        updateFavoriteData(model, holder.getPosition());
                    }
                });
                boolean checked = model.getName().equals(tv_preferred_refrigerant.getText().toString());
                holder.getView(R.id.iv_checked).setVisibility((checked) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside refList are ignored.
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
                // A bubble flag of 0 sets hasBubble, 1 clears it, and any other value leaves it as
                // it was; the result is also saved to preferences.
                if (selectRefrigerantModel != null) {
                    String name = selectRefrigerantModel.getName();
                    String color = selectRefrigerantModel.getColor();
                    int bubble = selectRefrigerantModel.getBubble();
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
                    // Without a type code, 0xFF is sent. parseFromBytes treats that same code as a
                    // refrigerant computed locally from the table named by lastPreferenceFluid.
                    Integer typeCode = selectRefrigerantModel.getTypeCode();
                    if (typeCode != null) {
                        byte[] valueBytes = {(byte) typeCode.intValue()};
                        byte[] bleData = LMGDeviceUtil.generateBleData(0x40, deviceTypeByte, valueBytes);
                        sendData(mac, bleData);
                    } else {
                        byte[] valueBytes = {(byte) 0xFF};
                        byte[] bleData = LMGDeviceUtil.generateBleData(0x40, deviceTypeByte, valueBytes);
                        sendData(mac, bleData);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        // The sheet spans the full width and 90% of the screen height. Its layout params exist
        // only after setContentView, which is why the call comes first.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // First load after showing, using the current tab and, for all refrigerants, the search
        // text.
        if (favorite) {
            queryData(lv_refrigerant, null);
        } else {
            queryData(lv_refrigerant, cet_search.getText().toString());
        }
    }

    /**
     * Persists the toggled favourite flag. If the update throws or changes no row, the list is
     * left as it is. In the favourites tab, a row just unstarred is removed at its adapter
     * position before the refresh.
     */
    private void updateFavoriteData(RefrigerantModel model, int position) {
        try {
            if (refsDao.update(model) <= 0) {
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        if (favorite && model.getFavorite() == 0) {
            refList.remove(position);
        }
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Fills refList with rows marked isshow "0", limited to favourites in that tab, and sorts them
     * by name. With a key, it keeps names that contain the trimmed key ignoring case; for example,
     * " r4 " keeps R404A and R410A. It then scrolls to the preferred refrigerant.
     */
    private void queryData(ListView lv_refrigerant, String key) {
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

                if (!TextUtils.isEmpty(key)) {
                    for (RefrigerantModel refrigerantModel : result) {
                        if (refrigerantModel.getName().toUpperCase().contains(key.toUpperCase().trim())) {
                            refList.add(refrigerantModel);
                        }
                    }
                } else {
                    refList.addAll(result);
                }
            }
            commonAdapter.notifyDataSetChanged();
            // When the preferred name is not in the list, position stays -1 and is passed to
            // setSelection unchanged.
            if ((!TextUtils.isEmpty(lastPreferenceFluid)) && (!lastPreferenceFluid.equals(getString(R.string.refrigerant_select)))) {
                int position = -1;
                for (int i = 0; i < refList.size(); i++) {
                    if (refList.get(i).getName().equals(lastPreferenceFluid)) {
                        position = i;
                        break;
                    }
                }
                lv_refrigerant.setSelection(position);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both dial maxima and six evenly spaced tick labels for the unit, with the high dial
     * reaching further. For psi the low dial runs 0 to 500 in steps of 100 and the high dial 0 to
     * 800 in steps of 160. kg/cm² shares the bar scale, and an unrecognised label leaves the dials
     * as they were.
     */
    private void setPressureRange() {
        //设置压力表盘范围
        switch (pressUnit) {
            case "psi":
                dbv_low.setMaxNum(500f);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800f);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            case "cmHg":
                dbv_low.setMaxNum(2600f);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});
                dbv_high.setMaxNum(4200f);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                break;
            case "inHg":
                dbv_low.setMaxNum(1020f);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});
                dbv_high.setMaxNum(1630f);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                break;
            case "kg/cm²":
            case "bar":
                dbv_low.setMaxNum(40f);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60f);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            case "MPa":
                dbv_low.setMaxNum(4f);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6f);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            case "kPa":
                dbv_low.setMaxNum(3450f);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520f);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                break;
        }
    }

    /**
     * Converts the low pressure to a dial percent: divide by a per-code step, then multiply by 20,
     * since a dial has five tick steps. The divisors equal low-dial steps from setPressureRange;
     * 690 is the kPa step. Code 1 with 1380 gives 40. Codes outside 1 to 5 give 0, and anything
     * over 100 is drawn at 105.
     */
    private void setLowDashboardPercent(int presUnitCode) {
        int percent = 0;
        switch (presUnitCode) {
            case 1:
                percent = (int) (currentLowPress * 20 / 690);
                break;
            case 2:
                percent = (int) (currentLowPress * 20 / 0.8);
                break;
            case 3:
                percent = (int) (currentLowPress * 20 / 8);
                break;
            case 4:
                percent = (int) (currentLowPress * 20 / 100);
                break;
            case 5:
                percent = (int) (currentLowPress * 20 / 8);
                break;
        }
        if (percent <= 100) {
            dbv_low.setPercent(percent);
        } else {
            dbv_low.setPercent(105);
        }
    }

    /**
     * Same as the low dial but with the high-dial steps. For example, code 4 with 400 gives 400 *
     * 20 / 160 = 50. Negative readings give negative percents, which pass through because they are
     * below 100.
     */
    private void setHighDashboardPercent(int presUnitCode) {
        int percent = 0;
        switch (presUnitCode) {
            case 1:
                percent = (int) (currentHighPress * 20 / 1104);
                break;
            case 2:
                percent = (int) (currentHighPress * 20 / 1.2);
                break;
            case 3:
                percent = (int) (currentHighPress * 20 / 12);
                break;
            case 4:
                percent = (int) (currentHighPress * 20 / 160);
                break;
            case 5:
                percent = (int) (currentHighPress * 20 / 12);
                break;
        }
        if (percent <= 100) {
            dbv_high.setPercent(percent);
        } else {
            dbv_high.setPercent(105);
        }
    }

    /**
     * Scan callbacks are required by OnLeScanListener; this screen does not act on scan results.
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
     * Subscribes to the notify characteristic so device frames start arriving through
     * onCharacteristicChanged. The follow-up message reaches an empty branch in handleCallBack.
     */
    @Override
    public void onServicesDiscovered(final BluetoothDevice device, final int status) {
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = device;
        mHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Forwards frames from this device to the handler while this screen is in the foreground;
     * frames arriving while it is in the background are dropped. The bytes travel in the message's
     * Bundle.
     */
    @Override
    public void onCharacteristicChanged(String address, byte[] data) {
        if (ActivityUtil.isForeground(this)) {
            if (address.equals(mac)) {
                Message message = new Message();
                message.what = DEVICE_RECEIVE_DATA;
                message.obj = address;
                Bundle bundle = new Bundle();
                bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, data);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Turns connect and disconnect callbacks into handler messages delayed by one second. Other
     * states are ignored.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        } else if (newState == BluetoothGatt.STATE_CONNECTED) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Reads a fixed file from the Update folder under the app's external files directory. It
     * returns null when that file does not exist.
     */
    private byte[] getUpdatePackage() {
        String filepath_xml = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/xxx.bin";
        File file_xml = new File(filepath_xml);
        if (file_xml.exists()) {
            return TransUtil.readFileBytes(filepath_xml);
        }else {
            return null;
        }
    }

    /**
     * Opens the settings sheet after a 0x15 reply has filled remainRecordingSpace,
     * deviceRecordInterval, deviceRecordState and decayRatio. Each row dismisses the sheet first,
     * then sends a command, opens a choice dialog that sends one, or starts another screen. The
     * device's answers come back through parseFromBytes.
     */
    @SuppressLint("NonConstantResourceId")
    private void showDeviceSetting() {
        Dialog dialog = new Dialog(LMGMainActivity.this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(LMGMainActivity.this).inflate(R.layout.dialog_device_setting_lmg, null);
        LinearLayout ll_temperature_unit = contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The temperature dialog preselects the unit code minus 1. Item which is sent with
                // command 2 as which + 16; for example, the second item sends 17. Pressure units
                // use the same command 2 with which + 1.
                int tempUnitCode = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items_2)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(tempUnitCode, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    byte[] valueBytes = {(byte) (which + 16)};
                                    byte[] bleData = LMGDeviceUtil.generateBleData(2, deviceTypeByte, valueBytes);
                                    sendData(mac, bleData);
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
                dialog.dismiss();
                // Opens the alarm settings screen with the current values and
                // SET_HOLD_PRESSURE_REQUEST_CODE, which onActivityResult matches. onResume then
                // reloads any alarm preferences that screen changed.
                Map<String, Object> values = new HashMap<>();
                values.put("mac", mac);
                values.put("hasHoldPressure", true);
                values.put("decayRatio", decayRatio);
                values.put("setTemperCompensation", temperCompensation);
                values.put("pressUnit", pressUnit);
                IntentUtil.startActivity(mInstance,
                        AlarmSettingActivity.class, values, true, SET_HOLD_PRESSURE_REQUEST_CODE);
            }
        });
        LinearLayout ll_record_status = contentView.findViewById(R.id.ll_record_status);
        iv_record_status = contentView.findViewById(R.id.iv_record_status);
        tv_record_status = contentView.findViewById(R.id.tv_record_status);
        // The status row reflects the last 0x15 reply: state 1 shows recording, and any other
        // value shows off.
        if (deviceRecordState == 1) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_start);
            tv_record_status.setText(R.string.recording);
        } else {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_stop);
            tv_record_status.setText(R.string.record_off);
        }

        ll_record_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In state 1, confirming sends 0x1D with 0x02. Otherwise it sends 0x1D with 0x01,
                // but only when the last reply reported free space. The device's 0x1D answer
                // produces a success or failure toast.
                if (deviceRecordState == 1) {//关闭记录
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] valueBytes = {0x02};
                                    byte[] bleData = LMGDeviceUtil.generateBleData(0x1D, deviceTypeByte, valueBytes);
                                    sendData(mac, bleData);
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
                } else {//开启记录
                    if (remainRecordingSpace == 0) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                        return;
                    }
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_start_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] valueBytes = {0x01};
                                    byte[] bleData = LMGDeviceUtil.generateBleData(0x1D, deviceTypeByte, valueBytes);
                                    sendData(mac, bleData);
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
        });
        LinearLayout ll_interval_setting = contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Preselects the stored interval index minus 1 and sends the choice with command
                // 0x0A as which + 1. The 0x0A answer produces a toast.
                int recordInterval = deviceRecordInterval - 1;
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.recording_interval_setting)
                        .items(R.array.select_interval_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(recordInterval, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                } else {
                                    byte[] valueBytes = {(byte) (which + 1)};
                                    byte[] bleData = LMGDeviceUtil.generateBleData(0x0A, deviceTypeByte, valueBytes);
                                    sendData(mac, bleData);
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
                dialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Sends 0x05 with 1 + which. The device answers with the 20-byte
                                // header handled in the mode 0x05 branch, which then drives the
                                // package requests.
                                byte[] valueBytes = {TransUtil.intToByte(1 + which)};
                                byte[] bleData = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, valueBytes);
                                sendData(mac, bleData);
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
                dialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .items(R.array.select_read_type)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Sends 0x1E with 1 + which. The 0x1E answer produces a toast.
                                byte[] valueBytes = {TransUtil.intToByte(1 + which)};
                                byte[] bleData = LMGDeviceUtil.generateBleData(0x1E, deviceTypeByte, valueBytes);
                                sendData(mac, bleData);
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
                dialog.dismiss();
                // Update works only with a network. updateFromSet = true makes the downloaded
                // image wait for the user's confirmation before the upload starts.
                if (HvacrApplication.getInstance().isNetworkState()) {
                    updateFromSet = true;
                    getUpdatePackageInfo();
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                    return;
                }
            }
        });
        LinearLayout ll_device_type = contentView.findViewById(R.id.ll_device_type);
        // The device-type row is hidden, so its handler, which sends 0x42 with which + 1, cannot
        // be reached through this sheet.
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String[] items = {"LMG-10W", "MS-1000S"};
                new MaterialDialog.Builder(mInstance)
                        .title("选择设备类型")
                        .items(items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, "请选择设备类型！");
                                } else {
                                    byte[] valueBytes = {(byte) (which + 1)};
                                    byte[] bleData = LMGDeviceUtil.generateBleData(0x42, deviceTypeByte, valueBytes);
                                    sendData(mac, bleData);
                                }

                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_detail = contentView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When the GUID is blank or contains the zero run checked here, command 6 asks the
                // device for it. The detail sheet opens at once and fills in the GUID if the reply
                // arrives while it is showing.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] bleData = LMGDeviceUtil.generateBleData(6, deviceTypeByte, new byte[]{0x01});
                    sendData(mac, bleData);
                }
                showDeviceDetail();
            }
        });
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The settings sheet takes the full screen width and keeps the height its layout gives it.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    @SuppressLint("NewApi")
    private void makeNotifications(String msg) {
        // Vibration and sound default to on when the preferences are missing.
        boolean isVirate = PreferenceUtils.getPrefBoolean(LMGMainActivity.this.mInstance, "pref_vibrate", true);
        boolean isRing = PreferenceUtils.getPrefBoolean(LMGMainActivity.this.mInstance, "pref_sound", true);
        // For example, an alarm closed at t = 0 can reappear only after t = 10 s. Alarms in that
        // window are skipped, not queued.
        if (System.currentTimeMillis() - lastShowAlarm > 10 * 1000) {
            alarm(isVirate, isRing, msg);
        }
    }

    /**
     * Keeps clock-sync command 9 going after each received frame. It is cleared once the device
     * answers 0x09 with 'y'.
     */
    private boolean haveData = true;

    /**
     * Saves a local recording the same way SaveDeviceRecordDataThread saves a device log. The
     * differences: it converts each sample from the units stored with it into the current units,
     * stamps the current units on it afterwards, and on success removes only the saved samples.
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * The copy is taken when the thread is constructed, inside the save dialog's handler.
         * Samples added later are not part of this save and stay in smgRecordDataList.
         */
        private final List<SMGRecordDataModel> records = new ArrayList<>(smgRecordDataList);

        @Override
        public void run() {
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(0);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);

                Map<String, Object> params = new HashMap<>();
                params.put("mac", mac);
                params.put("createTime", createTime);
                List<RecordInfoModel> models = recordInfoDao.query(params);
                if (models != null && models.size() > 0) {
                    recordInfoModel = models.get(0);
                }
                float data;
                for (SMGRecordDataModel recordDataModel : records) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    // Each sample converts from its own recorded unit. For example, a sample taken
                    // in psi while the display now shows bar is converted from psi.
                    String recordPressUnit = recordDataModel.getPressureUnit();
                    data = recordDataModel.getHighPressure();
                    if (data < 32764) {
                        data = PressureChangeUnitUtil.getNewPressureFloatByScale(
                                PressureChangeUnitUtil.getPressureByChangeUnit(data, recordPressUnit, pressUnit), pressPrecision);
                    }
                    recordDataModel.setHighPressure(data);

                    data = recordDataModel.getLowPressure();
                    if (data < 32764) {
                        data = PressureChangeUnitUtil.getNewPressureFloatByScale(
                                PressureChangeUnitUtil.getPressureByChangeUnit(data, recordPressUnit, pressUnit), pressPrecision);
                    }
                    recordDataModel.setLowPressure(data);
                    String recordTemperUnit = recordDataModel.getTemperUnit();
                    data = recordDataModel.getHighTemp();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, recordTemperUnit, temperUnit);
                    }
                    recordDataModel.setHighTemp(data);

                    data = recordDataModel.getLowTemp();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, recordTemperUnit, temperUnit);
                    }
                    recordDataModel.setLowTemp(data);

                    data = recordDataModel.getVsat();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, recordTemperUnit, temperUnit);
                    }
                    recordDataModel.setVsat(data);

                    data = recordDataModel.getLsat();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, recordTemperUnit, temperUnit);
                    }
                    recordDataModel.setLsat(data);

                    data = recordDataModel.getSh();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, recordTemperUnit, temperUnit);
                    }
                    recordDataModel.setSh(data);

                    data = recordDataModel.getSc();
                    if ((data < 32764) && (data > CURRENT_VALUE_MIN)) {
                        data = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, data, recordTemperUnit, temperUnit);
                    }
                    recordDataModel.setSc(data);
                    recordDataModel.setPressureUnit(pressUnit);
                    recordDataModel.setTemperUnit(temperUnit);
                }

                int save = smgRecordDataDao.save(records);

                if (save > 0) {
                    // Removal is posted to mHandler so smgRecordDataList is changed on the
                    // handler's thread, where the recording tick also adds to it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            smgRecordDataList.removeAll(records);
                        }
                    });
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
     * Decodes one frame. Bytes 3 and 4 are the device type, byte 5 is the mode and the payload
     * starts at byte 6. Frames shorter than 7 bytes or with a type outside 256 to 511 are dropped.
     * Replies to earlier commands are matched by mode alone.
     */
    public void parseFromBytes(byte[] data) {
        if (data == null || data.length < 7) {
            return;
        }
        // The type bytes are copied into deviceTypeByte before the range check, so even a dropped
        // frame changes the type sent with later commands.
        deviceTypeByte[0] = data[3];
        deviceTypeByte[1] = data[4];
        int deviceType = TransUtil.bytesToInt(deviceTypeByte);
        if ((deviceType < 256) || (deviceType > 511)) {
            return;
        }
        byte mode = data[5];
        // Mode 0x03 live frame, 28 bytes minimum. Bytes 6 to 7 hold low pressure and 8 to 9 high
        // pressure. Bytes 10 to 17 hold the four derived values. Bytes 18 to 21 hold low and high
        // temperature. Bytes 22 to 25 hold unit codes and precisions, byte 26 the refrigerant code
        // and byte 27 the compensation flag.
        if (mode == 0x03) {
            if (data.length < 28) {
                return;
            }
            //单位
            byte presUint = data[22];
            byte tempUint = data[23];
            pressPrecision = data[24];
            temperPrecision = data[25];
            //压力单位
            String pressUint = PressureUnitUtil.getPrefPresUnit2(presUint, mInstance);
            // A changed pressure unit converts the tallies and resets the pressure chart while
            // pressUnit still holds the old unit, which updatePressureByUnit needs. The dial
            // ranges are then set for the new unit. On the first frame there is nothing to
            // convert.
            if (TextUtils.isEmpty(pressUnit) || (!pressUnit.equals(pressUint))) {
                if (!TextUtils.isEmpty(pressUnit)) {
                    updatePressureByUnit(pressUnit, pressUint);
                }
                pressUnit = pressUint;
                setPressureRange();
            }
            tv_low_unit.setText(pressUnit);
            tv_high_unit.setText(pressUnit);
            //温度单位
            String tempUnit = TemperatureUnitUtil.getTempUnit(tempUint, mInstance);
            // A changed temperature unit resets the temperature chart before temperUnit takes the
            // new value.
            if (TextUtils.isEmpty(temperUnit) || (!temperUnit.equals(tempUnit))) {
                if (!TextUtils.isEmpty(temperUnit)) {
                    updateTemperByUnit(temperUnit, tempUnit);
                }
                temperUnit = tempUnit;
            }
            // Collects alarm texts from both sides. It stays empty when no enabled limit is
            // crossed.
            String msg = "";
            // ---低压---
            // 低侧气压
            byte[] preAll = {data[6], data[7]};
            // Readings are signed 16-bit. Anything at or below -32764 is skipped and the previous
            // display stays. 32764, 32765 and 32766 show E01, -OL- and E02 and are kept raw in
            // currentLowPress, which the chart maps to 0, the cap and 0.
            int preLow = TransUtil.bytesToShort(preAll);
            if (preLow > CURRENT_VALUE_MIN) {
                switch (preLow) {
                    case 32764:
                        tv_low_press.setText("E01");
                        tv_low_press_2.setText("E01");
                        dbv_low.setPercent(0);
                        currentLowPress = preLow;
                        break;
                    case 32765:
                        tv_low_press.setText("-OL-");
                        tv_low_press_2.setText("-OL-");
                        dbv_low.setPercent(105);
                        currentLowPress = preLow;
                        break;
                    case 32766:
                        tv_low_press.setText("E02");
                        tv_low_press_2.setText("E02");
                        dbv_low.setPercent(0);
                        currentLowPress = preLow;
                        break;
                    default:
                        // The raw value is divided by ten to the precision, then rounded half-up;
                        // raw 1234 at precision 1 gives 123.4. The dial percent uses the unit code
                        // from this frame.
                        float lowPressure = (float) (preLow / (Math.pow(10, pressPrecision)));
                        lowPressure = BigDecimal.valueOf(lowPressure).setScale(pressPrecision, BigDecimal.ROUND_HALF_UP).floatValue();
                        currentLowPress = lowPressure;
                        setLowDashboardPercent(presUint);
                        // Negative readings are clamped to the unit's floor for display, tallies
                        // and alarms, while currentLowPress keeps the unclamped value for the
                        // chart and recording.
                        if (lowPressure < 0) {
                            lowPressure = getMinChartPressure(pressUnit, lowPressure);
                        }
                        if (pressPrecision == 0) {
                            tv_low_press.setText((int) lowPressure + "");
                            tv_low_press_2.setText((int) lowPressure + pressUnit);
                        } else {
                            tv_low_press.setText(lowPressure + "");
                            tv_low_press_2.setText(lowPressure + pressUnit);
                        }

                        //数据小计
                        if (tv_low_min.getText().toString().equals("---")) {
                            if (pressPrecision == 0) {
                                tv_low_min.setText(preLow + "");
                            } else {
                                tv_low_min.setText(lowPressure + "");
                            }
                        } else {
                            // The running minimum and maximum live only in the label text and are
                            // parsed back for each comparison. At precision 0 the raw integer
                            // preLow is written instead of the scaled float.
                            float temp = Float.parseFloat(tv_low_min.getText().toString());
                            if (lowPressure < temp) {
                                if (pressPrecision == 0) {
                                    tv_low_min.setText(preLow + "");
                                } else {
                                    tv_low_min.setText(lowPressure + "");
                                }
                            }
                        }

                        // For example, readings 100, 110 and 120 give a sum of 330 over 3
                        // readings, shown as 110 at precision 0.
                        sumLowPress += lowPressure;
                        sumLowPressCount += 1;
                        float result = sumLowPress / sumLowPressCount;
                        tv_low_avg.setText(String.valueOf(BigDecimal.valueOf(result).setScale(pressPrecision, BigDecimal.ROUND_HALF_UP)));

                        if (tv_low_max.getText().toString().equals("---")) {
                            if (pressPrecision == 0) {
                                tv_low_max.setText(preLow + "");
                            } else {
                                tv_low_max.setText(lowPressure + "");
                            }
                        } else {
                            float temp = Float.parseFloat(tv_low_max.getText().toString());
                            if (lowPressure > temp) {
                                if (pressPrecision == 0) {
                                    tv_low_max.setText(preLow + "");
                                } else {
                                    tv_low_max.setText(lowPressure + "");
                                }
                            }
                        }

                        // The limit is converted from the alarm unit to the live unit before the
                        // comparison. Falling below the low limit or rising above the high limit
                        // sets the low-side message.
                        if (setLowPressureLow) {
                            if (lowPressure < PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureLow, PressureUnitUtil.getPrefPresUnit2(alarmPressureUnit, mInstance), pressUnit)) {
                                msg = getString(R.string.alarm_low_press);
                            }
                        }
                        if (setLowPressureHigh) {
                            if ((lowPressure > PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureHigh, PressureUnitUtil.getPrefPresUnit2(alarmPressureUnit, mInstance), pressUnit))) {
                                msg = getString(R.string.alarm_low_press);
                            }
                        }
                        break;
                }
            }
            // 低侧气温
            byte[] tempLowAll = {data[18], data[19]};
            // Temperature codes work like the pressure codes, plus 32767, which shows "---" and
            // hides the marker. Readings below -40 display as -40, while currentLowTemper keeps
            // the real value.
            int tempLow = TransUtil.bytesToShort(tempLowAll);
            if (tempLow > CURRENT_VALUE_MIN) {
                switch (tempLow) {
                    case 32764:
                        iv_low_temp_jia.setVisibility(View.VISIBLE);
                        tv_low_temp.setText("E01");
                        tv_low_temp_2.setText("E01");
                        currentLowTemper = tempLow;
                        break;
                    case 32765:
                        iv_low_temp_jia.setVisibility(View.VISIBLE);
                        tv_low_temp.setText("-OL-");
                        tv_low_temp_2.setText("-OL-");
                        currentLowTemper = tempLow;
                        iv_low_temp_jia.setVisibility(View.VISIBLE);
                        break;
                    case 32766:
                        iv_low_temp_jia.setVisibility(View.VISIBLE);
                        tv_low_temp.setText("E02");
                        tv_low_temp_2.setText("E02");
                        currentLowTemper = tempLow;
                        break;
                    case 32767:
                        iv_low_temp_jia.setVisibility(View.GONE);
                        tv_low_temp.setText("---");
                        tv_low_temp_2.setText("---");
                        currentLowTemper = tempLow;
                        break;
                    default:
                        float lowTemper = (float) (tempLow / (Math.pow(10, temperPrecision)));
                        currentLowTemper = lowTemper;
                        if (lowTemper < -40) {
                            lowTemper = -40;
                        }
                        iv_low_temp_jia.setVisibility(View.VISIBLE);
                        tv_low_temp.setText(lowTemper + temperUnit);
                        tv_low_temp_2.setText(lowTemper + temperUnit);
                        break;
                }
            }

            // 低侧蒸发温度（露点温度）
            byte[] dewAll = {data[10], data[11]};
            // The device's dew value is shown when strictly between -32764 and 32764. Otherwise
            // "---" is shown and the raw code goes into vsat for recording. Code 0xFF below can
            // overwrite both the display and vsat.
            int dew = TransUtil.bytesToShort(dewAll);

            if (dew < 32764 && dew > CURRENT_VALUE_MIN) {
                float localDew = (float) (dew / (Math.pow(10, temperPrecision)));
                vsat = localDew;
                tv_low_dew_temp.setText(localDew + temperUnit);
                tv_low_dew_temp_2.setText(localDew + temperUnit);
            } else {
                tv_low_dew_temp.setText("---");
                tv_low_dew_temp_2.setText("---");
                vsat = dew;
            }
            // 低侧过热度
            byte[] shAll = {data[14], data[15]};
            // The low-side calc value follows the same validity rule, feeding tv_low_calc and sh.
            int shPre = TransUtil.bytesToShort(shAll);

            if (shPre < 32764 && shPre > CURRENT_VALUE_MIN) {
                float Sh = (float) (shPre / (Math.pow(10, temperPrecision)));
                sh = Sh;
                tv_low_calc.setText(Sh + temperUnit);
                tv_low_calc_2.setText(Sh + temperUnit);
            } else {
                tv_low_calc.setText("---");
                tv_low_calc_2.setText("---");
                sh = shPre;
            }

            // 高侧气压
            byte[] highPressureAll = {data[8], data[9]};
            // High pressure goes through the same status codes, scaling, clamping and tallies as
            // the low side; the local variable named lowPressure holds the high reading here.
            int highPressure = TransUtil.bytesToShort(highPressureAll);
            if (highPressure > CURRENT_VALUE_MIN) {
                switch (highPressure) {
                    case 32764:
                        tv_high_press.setText("E01");
                        tv_high_press_2.setText("E01");
                        dbv_high.setPercent(0);
                        currentHighPress = highPressure;
                        break;
                    case 32765:
                        tv_high_press.setText("-OL-");
                        tv_high_press_2.setText("-OL-");
                        dbv_high.setPercent(105);
                        currentHighPress = highPressure;
                        break;
                    case 32766:
                        tv_high_press.setText("E02");
                        tv_high_press_2.setText("E02");
                        dbv_high.setPercent(0);
                        currentHighPress = highPressure;
                        break;
                    default:
                        float lowPressure = (float) (highPressure / (Math.pow(10, pressPrecision)));
                        lowPressure = BigDecimal.valueOf(lowPressure).setScale(pressPrecision, BigDecimal.ROUND_HALF_UP).floatValue();
                        currentHighPress = lowPressure;
                        setHighDashboardPercent(presUint);
                        if (lowPressure < 0) {
                            lowPressure = getMinChartPressure(pressUnit, lowPressure);
                        }
                        if (pressPrecision == 0) {
                            tv_high_press.setText((int) lowPressure + "");
                            tv_high_press_2.setText((int) lowPressure + pressUnit);
                        } else {
                            tv_high_press.setText(lowPressure + "");
                            tv_high_press_2.setText(lowPressure + pressUnit);
                        }

                        //数据小计
                        if (tv_high_min.getText().toString().equals("---")) {
                            // At precision 0 the raw integer highPressure is written, as on the
                            // low side.
                            if (pressPrecision == 0) {
                                tv_high_min.setText(highPressure + "");
                            } else {
                                tv_high_min.setText(lowPressure + "");
                            }
                        } else {
                            float temp = Float.parseFloat(tv_high_min.getText().toString());
                            if (lowPressure < temp) {
                                if (pressPrecision == 0) {
                                    tv_high_min.setText(highPressure + "");
                                } else {
                                    tv_high_min.setText(lowPressure + "");
                                }
                            }
                        }

                        sumHighPress += lowPressure;
                        sumHighPressCount += 1;
                        tv_high_avg.setText(BigDecimal.valueOf(sumHighPress / sumHighPressCount).setScale(pressPrecision, BigDecimal.ROUND_HALF_UP) + "");

                        if (tv_high_max.getText().toString().equals("---")) {
                            if (pressPrecision == 0) {
                                tv_high_max.setText(highPressure + "");
                            } else {
                                tv_high_max.setText(lowPressure + "");
                            }
                        } else {
                            float temp = Float.parseFloat(tv_high_max.getText().toString());
                            if (lowPressure > temp) {
                                if (pressPrecision == 0) {
                                    tv_high_max.setText(highPressure + "");
                                } else {
                                    tv_high_max.setText(lowPressure + "");
                                }
                            }
                        }
                        // High-side alarm text is appended after any low-side text on a new line,
                        // so when both sides are out of range the dialog shows two lines.
                        if (setHighPressureLow) {
                            if (lowPressure < PressureChangeUnitUtil.getPressureByChangeUnit(highPressureLow, PressureUnitUtil.getPrefPresUnit2(alarmPressureUnit, mInstance), pressUnit)) {
                                if (TextUtils.isEmpty(msg)) {
                                    msg = getString(R.string.alarm_high_press);
                                } else {
                                    msg = msg + "\n" + getString(R.string.alarm_high_press);
                                }
                            }
                        }
                        if (setHighPressureHigh) {
                            if (lowPressure > PressureChangeUnitUtil.getPressureByChangeUnit(highPressureHigh, PressureUnitUtil.getPrefPresUnit2(alarmPressureUnit, mInstance), pressUnit)) {
                                if (TextUtils.isEmpty(msg)) {
                                    msg = getString(R.string.alarm_high_press);
                                } else {
                                    msg = msg + "\n" + getString(R.string.alarm_high_press);
                                }
                            }
                        }
                        break;
                }
            }
            // With alarm text and no dialog up, makeNotifications decides whether to raise it.
            // With the dialog already up, only its text is refreshed. With no alarm text, an open
            // dialog is closed just as its button would, including stamping lastShowAlarm.
            if (!TextUtils.isEmpty(msg)) {
                if (alarmDialog != null && !alarmDialog.isShowing()) {
                    makeNotifications(msg);
                } else {
                    alarmDialog.setContent(msg);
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

            // 高侧气温
            byte[] highTempLowAll = {data[20], data[21]};
            // High temperature uses the same codes and the -40 display floor as the low side.
            int highTempLow = TransUtil.bytesToShort(highTempLowAll);
            if (highTempLow > CURRENT_VALUE_MIN) {
                switch (highTempLow) {
                    case 32764:
                        iv_high_temp_jia.setVisibility(View.VISIBLE);
                        tv_high_temp.setText("E01");
                        tv_high_temp_2.setText("E01");
                        currentHighTemper = highTempLow;
                        break;
                    case 32765:
                        iv_high_temp_jia.setVisibility(View.VISIBLE);
                        tv_high_temp.setText("-OL-");
                        tv_high_temp_2.setText("-OL-");
                        currentHighTemper = highTempLow;
                        iv_high_temp_jia.setVisibility(View.VISIBLE);
                        break;
                    case 32766:
                        iv_high_temp_jia.setVisibility(View.VISIBLE);
                        tv_high_temp.setText("E02");
                        tv_high_temp_2.setText("E02");
                        currentHighTemper = highTempLow;
                        break;
                    case 32767:
                        iv_high_temp_jia.setVisibility(View.GONE);
                        tv_high_temp.setText("---");
                        tv_high_temp_2.setText("---");
                        currentHighTemper = highTempLow;
                        break;
                    default:
                        float highLowTemper = (float) (highTempLow / (Math.pow(10, temperPrecision)));
                        currentHighTemper = highLowTemper;
                        if (highLowTemper < -40) {
                            highLowTemper = -40;
                        }
                        iv_high_temp_jia.setVisibility(View.VISIBLE);
                        tv_high_temp.setText(highLowTemper + temperUnit);
                        tv_high_temp_2.setText(highLowTemper + temperUnit);
                        break;
                }
            }

            // 高侧过冷度
            byte[] scAll = {data[16], data[17]};
            // The high-side calc value is shown only between the status bounds, feeding
            // tv_high_calc and sc.
            int scPre = TransUtil.bytesToShort(scAll);
            if (scPre < 32764 && scPre > CURRENT_VALUE_MIN) {
                float localSc = (float) (scPre / (Math.pow(10, temperPrecision)));
                sc = localSc;
                tv_high_calc.setText(localSc + temperUnit);
                tv_high_calc_2.setText(localSc + temperUnit);
            } else {
                tv_high_calc.setText("---");
                tv_high_calc_2.setText("---");
                sc = scPre;
            }

            // 高侧泡点温度
            byte[] lsatAll = {data[12], data[13]};
            // The bubble value follows the same rule, feeding tv_high_bubble_temp and lsat.
            int lowLsat = TransUtil.bytesToShort(lsatAll);
            if (lowLsat < 32764 && lowLsat > CURRENT_VALUE_MIN) {
                float localLsat = (float) (lowLsat / (Math.pow(10, temperPrecision)));
                lsat = localLsat;
                tv_high_bubble_temp.setText(localLsat + temperUnit);
                tv_high_bubble_temp_2.setText(localLsat + temperUnit);
            } else {
                tv_high_bubble_temp.setText("---");
                tv_high_bubble_temp_2.setText("---");
                lsat = lowLsat;
            }

            int typeCode = TransUtil.byteToInt(data[26]);
            // Code 0xFF: the app derives the dew, bubble and calc values itself from the table
            // named by lastPreferenceFluid, overwriting what the device values put on screen
            // above. Any other code is taken as the device's refrigerant, and its name is
            // refreshed when the code changes.
            if (typeCode == 0xFF) {
                // 自定义冷媒：由本地冷媒表计算
                if (preLow >= 32764) {
                    // A low-pressure status code blanks the dew display but leaves the device
                    // values shown in the calc field.
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                } else {
                    // A pressure outside the table's range blanks the dew and calc fields and
                    // stores 32767 in vsat and sh.
                    if (isOutRange(currentLowPress, pressUnit, lastPreferenceFluid)) {
                        tv_low_dew_temp.setText("---");
                        tv_low_dew_temp_2.setText("---");

                        tv_low_calc.setText("---");
                        tv_low_calc_2.setText("---");

                        vsat = 32767;
                        sh = 32767;
                    } else {
                        //计算低压蒸发温度
                        float dewTemperature = queryCalcTemperatureDatas(currentLowPress, lastPreferenceFluid, hasBubble, false);
                        // Table lookups come back in ℃ and are converted to the display unit. The
                        // low calc value is low temperature minus dew; for example, 12.3 - 5.0 =
                        // 7.3 when both are in ℃.
                        float bubbleTemperature = queryCalcTemperatureDatas(currentLowPress, lastPreferenceFluid, hasBubble, true);
                        String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                        float d = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, dewTemperature, unitC, temperUnit);
                        float g = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, bubbleTemperature, unitC, temperUnit);

                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", d) + temperUnit);
                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", d) + temperUnit);

                        float gg = (currentLowTemper - d);

                        vsat = d;
                        sh = gg;
                        // With a status code in the low temperature, the difference is shown as
                        // "---".
                        if (tempLow >= 32764) {
                            tv_low_calc.setText("---");
                            tv_low_calc_2.setText("---");
                        } else {
                            tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", gg) + temperUnit);
                            tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", gg) + temperUnit);
                        }
                    }
                }

                if (highPressure >= 32764) {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                } else {
                    if (isOutRange(currentHighPress, pressUnit, lastPreferenceFluid)) {
                        tv_high_bubble_temp.setText("---");
                        tv_high_bubble_temp_2.setText("---");

                        tv_high_calc.setText("---");
                        tv_high_calc_2.setText("---");

                        lsat = 32767;
                        sc = 32767;
                    } else {
                        // High side: bubble temperature from the table minus the measured high
                        // temperature. For example, 40.0 - 35.5 = 4.5.
                        float dewTemperature = queryCalcTemperatureDatas(currentHighPress, lastPreferenceFluid, hasBubble, false);
                        float bubbleTemperature = queryCalcTemperatureDatas(currentHighPress, lastPreferenceFluid, hasBubble, true);
                        String unitC = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);

                        float i = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, dewTemperature, unitC, temperUnit);
                        float t = TempUnitUtil.getTempValue(LMGMainActivity.this.mInstance, bubbleTemperature, unitC, temperUnit);

                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", t) + temperUnit);
                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", t) + temperUnit);
                        float kk = (t - currentHighTemper);

                        lsat = t;
                        sc = kk;

                        if (highTempLow >= 32764) {
                            tv_high_calc.setText("---");
                            tv_high_calc_2.setText("---");
                        } else {
                            tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", kk) + temperUnit);
                            tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", kk) + temperUnit);
                        }
                    }
                }
            } else {
                if (typeCode != refrigerantType) {
                    refrigerantType = typeCode;
                    setRefrigerant();
                }
            }

            // Byte 27 equal to 1 turns compensation on; any other value turns it off.
            int tempCompensation = TransUtil.byteToInt(data[27]);
            if (tempCompensation == 1) {
                temperCompensation = true;
            } else {
                temperCompensation = false;
            }

        } else if (mode == 0x15) {
            // Mode 0x15 settings reply: bytes 8 to 11 hold free space, interval, state and
            // decayRatio. Its arrival is what opens the settings sheet.
            if (data.length < 12) {
                return;
            }
            remainRecordingSpace = data[8];
            deviceRecordInterval = data[9];
            deviceRecordState = data[10];
            decayRatio = data[11];

            showDeviceSetting();

        } else if (mode == 0x06) {
            // Mode 0x06: the ten bytes from offset 6 are taken as the GUID. A blank value or one
            // containing the zero run gets a replacement: the first ten hex characters of a random
            // UUID with the dashes removed, sent with command 0x17.
            if (data.length > 19) {
                byte[] guidBytes = new byte[10];
                System.arraycopy(data, 6, guidBytes, 0, guidBytes.length);
                guid = TransUtil.bytesToString(guidBytes);
                if (!TextUtils.isEmpty(guid.trim()) && !guid.contains("00000000000000000000")) {
                    if (deviceDetailDialog != null && deviceDetailDialog.isShowing()) {
                        if (tv_device_guid != null) {
                            tv_device_guid.setText(guid);
                        }
                    }
                } else {//下发随机GUID
                    byte[] guidBytes_2 = new byte[10];
                    setGuid = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                    byte[] setBytes = TransUtil.stringToBytes(setGuid);
                    for (int i = 0; i < setBytes.length; i++) {
                        guidBytes_2[i] = setBytes[i];
                    }
                    byte[] bleData = LMGDeviceUtil.generateBleData(0x17, deviceTypeByte, guidBytes_2);
                    sendData(mac, bleData);
                }
            }
        } else if (mode == 0x17) {
            // Mode 0x17: the generated GUID is adopted without the reply body being examined.
            guid = setGuid;
        } else if (mode == 0x09) {
            // Mode 0x09 answers the clock sync. A 'y' stops further syncs. Either way, the
            // configuration request 0x1A with byte 206 follows.
            if (data[6] == 'y') {
                haveData = false;
            }
            byte[] valueBytes = {TransUtil.intToByte(206)};
            byte[] bleData = LMGDeviceUtil.generateBleData(0x1A, deviceTypeByte, valueBytes);
            sendData(mac, bleData);
        } else if (mode == 0x1A) {//获取配置参数
            if (data.length < 12) {
                return;
            }
            // Mode 0x1A: bytes 6 and 7 give the type code, and the text runs from byte 8 up to the
            // last four bytes. The last '#' section loses its first character and its dots, so
            // "#V1.2.3" yields version 123. A failed parse is ignored and skips the version check.
            deviceTypeCode = TransUtil.bytesToInt(new byte[]{data[6], data[7]});
            String ff = TransUtil.bytesToString(Arrays.copyOfRange(data, 8, data.length - 4));
            if (ff.contains("#")) {
                try {
                    String[] ffs = ff.split("#");
                    String versionStr = ffs[ffs.length - 1];
                    versionCode = Integer.parseInt(versionStr.substring(1).replaceAll("\\.", "").trim());
                    if (HvacrApplication.getInstance().isNetworkState())
                        checkVersion();
                } catch (Exception e) {

                }
            }
        } else if ((mode == 0x1D) || (mode == 0x0A) || (mode == 0x1E)) {
            // Acknowledgements for start/stop logging, interval and clear: 'y' in byte 6 means
            // success.
            if (data[6] == 'y') {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
            } else {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
            }
        } else if (mode == 0x05) {//记录数据
            // A 20-byte 0x05 frame is the download header. Byte 6 is the record length, bytes 7 to
            // 10 the package count and bytes 11 to 14 the record count. Longer or shorter frames
            // are treated as data packets.
            if (data.length == 20) {
                oneDataLength = data[6];
                allPackageCount = TransUtil.bytesToInt(new byte[]{data[7], data[8], data[9], data[10]});
                allCount = TransUtil.bytesToInt(new byte[]{data[11], data[12], data[13], data[14]});
                if (allPackageCount > 0) {
                    // The cancel button sends 0x03 with 0x02, closes the dialog and drops what was
                    // collected. Packets arriving after that are ignored because the dialog is no
                    // longer showing.
                    readingDataDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_reading_data_title)
                            .content(R.string.dialog_reading_data_content)
                            .progress(false, allCount, true)
                            .canceledOnTouchOutside(false)
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    byte[] valueBytes = {0x02};
                                    byte[] bleData = LMGDeviceUtil.generateBleData(0x03, deviceTypeByte, valueBytes);
                                    sendData(mac, bleData);
                                    readingDataDialog.cancel();
                                    deviceRecordDataList.clear();
                                }
                            }).show();

                    // Each package request is 0x05 with five bytes: 0x06, then the four-byte
                    // package number, starting at 1.
                    currentPackage = 1;
                    byte[] valueBytes = TransUtil.intToFourBytes(currentPackage);

                    byte[] bytes = new byte[5];
                    bytes[0] = 0x06;
                    for (int i = 0; i < valueBytes.length; i++) {
                        bytes[i + 1] = valueBytes[i];
                    }
                    byte[] bleData = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, bytes);
                    sendData(mac, bleData);

                } else {
                    // An empty log sends 0x03 with 0x02 and reports that there is nothing to read.
                    byte[] valueBytes = {0x02};
                    byte[] bleData = LMGDeviceUtil.generateBleData(0x03, deviceTypeByte, valueBytes);
                    sendData(mac, bleData);
                    ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                }
            } else {
                // Data packets are handled only while the reading dialog is open. The payload is
                // everything from byte 6 up to the last four bytes.
                if ((readingDataDialog != null) && readingDataDialog.isShowing()) {
                    if (data.length < 10) {
                        return;
                    }
                    byte[] recordDatas = Arrays.copyOfRange(data, 6, data.length - 4);
                    // Records are cut at the reported length, 22 bytes minimum; 70 payload bytes
                    // with 22-byte records yield 3 records and leave 4 bytes unread. Progress
                    // advances by the number of records cut.
                    if (oneDataLength >= 22 && recordDatas.length >= oneDataLength) {
                        int packageCount = recordDatas.length / oneDataLength;
                        readingDataDialog.incrementProgress(packageCount);
                        for (int i = 0; i + oneDataLength <= recordDatas.length; i += oneDataLength) {
                            byte[] timeBytes = new byte[4];
                            timeBytes[0] = recordDatas[i];
                            timeBytes[1] = recordDatas[i + 1];
                            timeBytes[2] = recordDatas[i + 2];
                            timeBytes[3] = recordDatas[i + 3];

                            // Bytes 0 to 3 of each record give the time, formatted as a GMT date
                            // string.
                            long timeValueLong = TransUtil.bytesToLong(timeBytes);
                            String recordTime = DateUtils.formatDateByTimezone(timeValueLong, "yyyy-MM-dd HH:mm:ss", "GMT+00:00");
                            int recordFormat = recordDatas[4];

                            // Byte 5 is the refrigerant code, looked up by name. "--" is stored
                            // when no name is found.
                            String refrigerant = getRefrigerant(recordDatas[i + 5]);
                            if (TextUtils.isEmpty(refrigerant)) {
                                refrigerant = "--";
                            }

                            // Bytes 6 to 21 are eight signed 16-bit values. Each is divided by 10
                            // unless it is a status code. They are stored as psi and ℃, which
                            // SaveDeviceRecordDataThread converts from.
                            float lowPressure = TransUtil.bytesToShort(new byte[]{recordDatas[i + 6], recordDatas[i + 7]});
                            if (lowPressure < 32764) {
                                lowPressure = lowPressure / 10f;
                            }
                            float highPressure = TransUtil.bytesToShort(new byte[]{recordDatas[i + 8], recordDatas[i + 9]});
                            if (highPressure < 32764) {
                                highPressure = highPressure / 10f;
                            }
                            float vsat = TransUtil.bytesToShort(new byte[]{recordDatas[i + 10], recordDatas[i + 11]});
                            if ((vsat < 32764) && (vsat > -32764)) {
                                vsat = vsat / 10f;
                            }
                            float lsat = TransUtil.bytesToShort(new byte[]{recordDatas[i + 12], recordDatas[i + 13]});
                            if ((lsat < 32764) && (lsat > -32764)) {
                                lsat = lsat / 10f;
                            }

                            float sh = TransUtil.bytesToShort(new byte[]{recordDatas[i + 14], recordDatas[i + 15]});
                            if ((sh < 32764) && (sh > -32764)) {
                                sh = sh / 10f;
                            }
                            float sc = TransUtil.bytesToShort(new byte[]{recordDatas[i + 16], recordDatas[i + 17]});
                            if ((sc < 32764) && (sc > -32764)) {
                                sc = sc / 10f;
                            }
                            float lowTemperature = TransUtil.bytesToShort(new byte[]{recordDatas[i + 18], recordDatas[i + 19]});
                            if (lowTemperature < 32764) {
                                lowTemperature = lowTemperature / 10f;
                            }
                            float highTemperature = TransUtil.bytesToShort(new byte[]{recordDatas[i + 20], recordDatas[i + 21]});
                            if (highTemperature < 32764) {
                                highTemperature = highTemperature / 10f;
                            }

                            SMGRecordDataModel recordDataModel = new SMGRecordDataModel();
                            recordDataModel.setRecordTime(recordTime);

                            recordDataModel.setLowPressure(lowPressure);
                            recordDataModel.setHighPressure(highPressure);
                            recordDataModel.setPressureUnit("psi");

                            recordDataModel.setLowTemp(lowTemperature);
                            recordDataModel.setHighTemp(highTemperature);
                            recordDataModel.setTemperUnit("℃");

                            recordDataModel.setVsat(vsat);
                            recordDataModel.setSh(sh);
                            recordDataModel.setLsat(lsat);
                            recordDataModel.setSc(sc);

                            recordDataModel.setSc(sc);
                            recordDataModel.setRefrigerant(refrigerant);

                            deviceRecordDataList.add(recordDataModel);
                        }
                    }

                    // The next package is requested until the reported count is reached. Then 0x03
                    // with 0x02 is sent, the dialog closes and the records are saved on a worker
                    // thread behind waitDialog.
                    if (currentPackage < allPackageCount) {
                        currentPackage += 1;
                        byte[] valueBytes = TransUtil.intToFourBytes(currentPackage);

                        byte[] bytes = new byte[5];
                        bytes[0] = 0x06;
                        for (int i = 0; i < valueBytes.length; i++) {
                            bytes[i + 1] = valueBytes[i];
                        }
                        byte[] bleData = LMGDeviceUtil.generateBleData(0x05, deviceTypeByte, bytes);
                        sendData(mac, bleData);
                    } else {
                        byte[] valueBytes = {0x02};
                        byte[] bleData = LMGDeviceUtil.generateBleData(0x03, deviceTypeByte, valueBytes);
                        sendData(mac, bleData);
                        readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                        readingDataDialog.cancel();
                        waitDialog = new ProgressDialog(mInstance);
                        waitDialog.setMessage(getString(R.string.pd_save_data));
                        waitDialog.show();
                        new SaveDeviceRecordDataThread().start();
                    }
                }
            }
        } else if (mode == 0x08) {//设备更新
            // Mode 0x08 drives the firmware upload. A 'y' in byte 6 needs no action; type 206 is a
            // page request and type 250 ends the upload.
            if (data[6] != 'y') {
                int type = TransUtil.byteToInt(data[6]);
                if (type == 206) {
                    if (data.length < 11) {
                        return;
                    }
                    // Bytes 7 and 8 give the requested page, and bytes 9 and 10 its length. Page 1
                    // also fixes onePackageLength and opens the progress dialog.
                    int currentPage = TransUtil.bytesToInt(new byte[]{data[7], data[8]});
                    if (currentPage == 1) {
                        onePackageLength = TransUtil.bytesToInt(new byte[]{data[9], data[10]});
                        mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgress(0);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    int currentLength = TransUtil.bytesToInt(new byte[]{data[9], data[10]});

                    // Without an image or with a page below 1, the request is ignored.
                    if (updatePackage == null || updatePackage.length == 0 || currentPage < 1) {
                        return;
                    }
                    // For example, with 128-byte pages, page 3 starts at 256. A 128-byte request
                    // ends at 384, clamped to 300 for a 300-byte image, and progress becomes 300 *
                    // 100 / 300 = 100.
                    int start = (currentPage - 1) * onePackageLength;
                    if (start < 0 || start > updatePackage.length) {
                        return;
                    }
                    int end = start + currentLength;
                    if (end > updatePackage.length) {
                        end = updatePackage.length;
                    }
                    byte[] currentData = Arrays.copyOfRange(updatePackage, start, end);
                    mProgressDialog.setProgress(end * 100 / updatePackage.length);

                    byte[] currentPages = TransUtil.intToByteArray2New(currentPage);

                    // The reply payload is byte 172, the two page bytes, then the slice, sent with
                    // command 8.
                    byte[] currentBytes = new byte[currentData.length + 3];
                    for (int i = 0; i < currentBytes.length; i++) {
                        if (i == 0) {
                            currentBytes[i] = TransUtil.intToByte(172);
                        } else if (i == 1) {
                            currentBytes[i] = currentPages[0];
                        } else if (i == 2) {
                            currentBytes[i] = currentPages[1];
                        } else {
                            currentBytes[i] = currentData[i - 3];
                        }
                    }

                    byte[] bleData = LMGDeviceUtil.generateBleData(8, deviceTypeByte, currentBytes);
                    sendData(mac, bleData);

                } else if (type == 250) {
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                }
            }
        } else if (mode == 0x18) {
            // Mode 0x18: after the hold-pressure value is accepted, command 2 follows with 176
            // when compensation is off and 177 when it is on. Any other reply shows a failure
            // toast.
            if (data[6] == 'y') {
                byte[] temperCompensationBytes;
                if (!setTemperCompensation) {
                    temperCompensationBytes = new byte[]{TransUtil.intToByte(176)};
                } else {
                    temperCompensationBytes = new byte[]{TransUtil.intToByte(177)};
                }
                byte[] bleData = LMGDeviceUtil.generateBleData(2, deviceTypeByte, temperCompensationBytes);
                sendData(mac, bleData);
            } else {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
            }
        } else if (mode == 0x02) {//设置单位
            // Mode 0x02 acknowledges unit and compensation changes sent with command 2.
            if (data[6] == 'y') {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
            } else {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
            }
        }
    }

    /**
     * Converts the shown min, max and average and both sums from the old unit to the new one,
     * rounding the labels to pressPrecision, which already holds the new frame's value. Then it
     * clears the pressure chart and builds a new manager so no points in the old unit remain.
     */
    private void updatePressureByUnit(String pressUint_old, String pressUint_new) {
        if (!tv_low_min.getText().toString().equals("---")) {
            float lowPressureMin = Float.parseFloat(tv_low_min.getText().toString());
            lowPressureMin = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureMin, pressUint_old, pressUint_new);
            String strLowPressureMin = PressureChangeUnitUtil.getNewPressureStrByScale(lowPressureMin, pressPrecision);
            tv_low_min.setText(strLowPressureMin);
        }
        if (!tv_low_max.getText().toString().equals("---")) {
            float lowPressureMax = Float.parseFloat(tv_low_max.getText().toString());
            lowPressureMax = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureMax, pressUint_old, pressUint_new);
            String strLowPressureMax = PressureChangeUnitUtil.getNewPressureStrByScale(lowPressureMax, pressPrecision);
            tv_low_max.setText(strLowPressureMax);
        }
        if (!tv_low_avg.getText().toString().equals("---")) {
            float averageLowPressure = Float.parseFloat(tv_low_avg.getText().toString());
            averageLowPressure = PressureChangeUnitUtil.getPressureByChangeUnit(averageLowPressure, pressUint_old, pressUint_new);
            String strLowPressureAvg = PressureChangeUnitUtil.getNewPressureStrByScale(averageLowPressure, pressPrecision);
            tv_low_avg.setText(strLowPressureAvg);
        }
        // The counts are left alone, so later averages divide the converted sum by the full number
        // of readings.
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, pressUint_old, pressUint_new);

        if (!tv_high_min.getText().toString().equals("---")) {
            float highPressureMin = Float.parseFloat(tv_high_min.getText().toString());
            highPressureMin = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureMin, pressUint_old, pressUint_new);
            String strHighPressureMin = PressureChangeUnitUtil.getNewPressureStrByScale(highPressureMin, pressPrecision);
            tv_high_min.setText(strHighPressureMin);
        }
        if (!tv_high_max.getText().toString().equals("---")) {
            float highPressureMax = Float.parseFloat(tv_high_max.getText().toString());
            highPressureMax = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureMax, pressUint_old, pressUint_new);
            String strHighPressureMax = PressureChangeUnitUtil.getNewPressureStrByScale(highPressureMax, pressPrecision);
            tv_high_max.setText(strHighPressureMax);
        }
        if (!tv_high_avg.getText().toString().equals("---")) {
            float averageHighPressure = Float.parseFloat(tv_high_avg.getText().toString());
            averageHighPressure = PressureChangeUnitUtil.getPressureByChangeUnit(averageHighPressure, pressUint_old, pressUint_new);
            String strHighPressureAvg = PressureChangeUnitUtil.getNewPressureStrByScale(averageHighPressure, pressPrecision);
            tv_high_avg.setText(strHighPressureAvg);
        }
        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, pressUint_old, pressUint_new);

        lc_press.clear();
        List<String> lableLowPresses = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        //一条线对应的颜色值
        int color1 = Color.BLUE;
        int color2 = Color.RED;
        colors.add(color1);
        colors.add(color2);
        lableLowPresses.add(getString(R.string.low_pressure));
        lableLowPresses.add(getString(R.string.high_pressure));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, lableLowPresses, colors);
    }

    /**
     * Only resets the temperature chart. No temperature tallies are kept, so nothing else needs
     * converting.
     */
    private void updateTemperByUnit(String tempUint_old, String tempUint_new) {
        lc_temp.clear();

        List<String> lableLowTemperature = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        int color1 = Color.BLUE;
        int color2 = Color.RED;
        colors.add(color1);
        colors.add(color2);
        lableLowTemperature.add(getString(R.string.low_temperature));
        lableLowTemperature.add(getString(R.string.high_temperature));

        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, lableLowTemperature, colors);
    }

    /**
     * Returns false only when isTableExists reports true, the refrigerant table has rows at or
     * above -10 psi, and the pressure converted to psi lies within the lowest and highest of them
     * inclusive. For a table spanning -10 to 600 psi, 650 psi is out of range. An empty name, an
     * empty table, a bad number or a query failure count as out of range.
     */
    private boolean isOutRange(float press, String presUnit, String refStr) {
        // 判断输入数据是否有效
        if (TextUtils.isEmpty(refStr)) {
            return true;
        }
        try {
            if (!refsDao.isTableExists()) {
                return true;
            }
            // The pressure arrives in the display unit and is compared in psi, the table's unit.
            float calcPress = PressureChangeUnitUtil.getPressureByChangeUnit(press, presUnit, "psi");

            // 遍历所有温度的数据查得压力最小值和最大值
            String min_max_sql = "SELECT psi, dew,bubble from " + refStr + " where psi >= -10 order by psi";
            List<String[]> items = refsDao.queryRaw(min_max_sql).getResults();
            if (items.size() <= 0) {
                return true;
            }

            // Rows are ordered by psi, so the first row is the minimum and the last is the
            // maximum.
            float min = Float.parseFloat(items.get(0)[0]);
            float max = Float.parseFloat(items.get(items.size() - 1)[0]);
            if ((min <= calcPress) && (calcPress <= max)) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
            return true;
        }
        return true;
    }

    /**
     * Interpolates a dew or bubble temperature for a pressure given in the current display unit
     * from the two table rows closest to it. The result is in the table's unit, rounded to one
     * decimal. It returns 0 when the table is missing, no rows are found, or a value fails to
     * parse.
     */
    private float queryCalcTemperatureDatas(float press, String refStr, boolean hasBubble, boolean isBubble) {
        float outValue = 0.0f;

        try {
            if (!refsDao.isTableExists()) {
                return outValue;
            }
            // The pressure is converted to psi, then clamped into the table's range; for example,
            // 700 psi with a table maximum of 600 becomes 600.
            press = PressureChangeUnitUtil.getPressureByChangeUnit(press, pressUnit, "psi");
            String min_max_sql = "SELECT psi from " + refStr + " where psi >= -10 order by psi";
            List<String[]> items = refsDao.queryRaw(min_max_sql).getResults();
            float min = Float.parseFloat(items.get(0)[0]);
            float max = Float.parseFloat(items.get(items.size() - 1)[0]);
            if (press < min) {
                press = min;
            } else if (press > max) {
                press = max;
            }

            // The two rows nearest the pressure are used, so both can lie on the same side and the
            // formula then extrapolates along their slope.
            String sql = "SELECT psi, dew, bubble from " + refStr + " where psi >= -10 order by abs(psi - " + press + ") asc limit 2 ";

            List<String[]> valueItems = refsDao.queryRaw(sql).getResults();
            if (valueItems.size() <= 0) {
                return outValue;
            }

            List<RefsValueModel> valueModels = new ArrayList<>();
            for (int i = 0; i < valueItems.size(); i++) {
                String[] valuesItem = valueItems.get(i);
                // A short row adds an empty model, which the interpolation step still reads.
                if (valuesItem.length < 3) {
                    valueModels.add(new RefsValueModel());
                    continue;
                }
                String psi = valuesItem[0];
                String dew = valuesItem[1];
                String bubble = valuesItem[2];

                // The psi column must parse as an integer. Otherwise the NumberFormatException is
                // caught and 0 is returned.
                int calcPsi = Integer.parseInt(psi);
                float calcDew = Float.parseFloat((TextUtils.isEmpty(dew)) ? "0.0" : dew);
                float calcBubble = Float.parseFloat((TextUtils.isEmpty(bubble)) ? "0.0" : bubble);
                RefsValueModel valueModel = new RefsValueModel(calcPsi, calcDew, calcBubble);
                valueModels.add(valueModel);
            }


            if (valueModels.size() >= 2) {
                RefsValueModel model1 = valueModels.get(0);
                RefsValueModel model2 = valueModels.get(1);
                if (model1 != null && model2 != null) {
                    int b_psi = model1.getPsi();
                    float b_temperature = model1.getDew();

                    int e_psi = model2.getPsi();
                    float e_temperature = model2.getDew();
                    //判断是否有泡点温度
                    if (hasBubble && isBubble) {
                        // The bubble column is used only when the refrigerant has bubble data and
                        // a bubble temperature was asked for; every other case reads dew.
                        b_temperature = model1.getBubble();
                        e_temperature = model2.getBubble();
                    }
                    // For example, rows (100 psi, 30.0) and (110 psi, 35.0) with a pressure of 104
                    // give 30 + 5 / 10 * 4 = 32.0. An exact psi match returns that row's value
                    // directly.
                    b_temperature = BigDecimal.valueOf(b_temperature).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    e_temperature = BigDecimal.valueOf(e_temperature).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (press == b_psi) {
                        outValue = b_temperature;
                    } else if (press == e_psi) {
                        outValue = e_temperature;
                    } else if (b_psi != e_psi) {
                        outValue = b_temperature + (e_temperature - b_temperature) / (e_psi - b_psi) * (press - b_psi);
                    }
                }
            }
        } catch (SQLException e) {
            e.getLocalizedMessage();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }

        // Rounded half-up to one decimal before it is returned.
        return new BigDecimal(outValue).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Plays the bundled warning sound on the ring stream, looping until stopRing. If any step
     * throws, the error is printed and isRing stays false.
     */
    private void playRing() {
        try {
            Uri alert = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.warning_sound);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(LMGMainActivity.this.mInstance, alert);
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
     * Stops and releases the player and clears isRing. isPlaying can throw in some player states,
     * and that is read as not playing so release still runs.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying;
            try {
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

    /**
     * Cancels both timers, shuts the pool down and stops any sound. Pending handler messages are
     * not removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            if (checkerHandle != null) {
                if (!checkerHandle.isCancelled()) {
                    checkerHandle.cancel(true);
                }
            }
        }
        if (executorService != null) {
            if (checkerHandle2 != null) {
                if (!checkerHandle2.isCancelled()) {
                    checkerHandle2.cancel(true);
                }
            }
            executorService.shutdownNow();
            executorService = null;
        }
        stopRing();
    }

    /**
     * 显示设备详情对话框
     */
    private void showDeviceDetail() {
        // Builds the device detail sheet with the type text, GUID, address and name, plus a rename
        // box. The dialog and GUID view are kept in fields so a GUID reply arriving while it is
        // open can update it.
        deviceDetailDialog = new Dialog(LMGMainActivity.this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(LMGMainActivity.this).inflate(R.layout.dialog_device_detail_new, null);
        ImageView iv_device_logo = contentView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type_str = contentView.findViewById(R.id.tv_device_type);
        tv_device_type_str.setText(deviceInfo);
        tv_device_guid = contentView.findViewById(R.id.tv_device_guid);
        // The GUID is shown only when one is known. A later 0x06 reply fills it in while the sheet
        // is showing.
        if (!TextUtils.isEmpty(guid)) {
            tv_device_guid.setText(guid);
        }
        TextView tv_device_mac = contentView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);
        TextView tv_device_name = contentView.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        EditText et_device_name = contentView.findViewById(R.id.et_device_name);

        TextView tv_save = contentView.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename rules: the trimmed name must not be empty, must contain no emoji, and
                // must have a BLEDataParse text length of at most 30. An unchanged name just
                // closes the sheet.
                String newDeviceName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newDeviceName)) {
                    if (ContainsEmojiEditText.containsEmoji(newDeviceName)) {
                        Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (deviceName.equals(newDeviceName)) {
                        deviceDetailDialog.dismiss();
                    } else {
                        int nameLength = BLEDataParse.getTextLength(newDeviceName.trim());
                        if (nameLength > 30) {
                            Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // deviceName changes before the write result is known. Only a
                            // successful write updates the label, stores the new name with its
                            // address in preferences and closes the sheet.
                            deviceName = newDeviceName;
                            byte[] sendName= BLEDataParse.getSendName(deviceName);
                            boolean sendState = sendData(mac, sendName);
                            if (sendState) {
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
     * 关闭键盘事件
     */
    private void closeKeyboard() {
        // Hides the soft keyboard using the window's decor view token, so it works whichever field
        // had focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Asks the server for a firmware package for this device type and version, saves a 200
     * response body to a file, and reports progress and the result through handler messages.
     */
    private void getUpdatePackageInfo() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));

        // The Update folder is created when missing so the file stream can open.
        String filePath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        final File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // For example, the default type 61440 with version 0 gives 61440_0.bin.
        final String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        final File file = new File(dir, fileName);

        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, String data) {
                // A 200 response starts the background copy with the progress dialog showing. Any
                // other code is read as meaning there is no newer version.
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
                                    // For example, 51 200 of 204 800 bytes gives a progress of 25.
                                    message.obj = (int) (sum * 1.0f / total * 100);
                                    mHandler.sendMessage(message);
                                }
                                // The file is handed on only after the whole body has been written
                                // and flushed. Any exception sends DOWNLOAD_ERROR instead.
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
                    ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_failed_access_server));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Message message = new Message();
                message.what = DOWNLOAD_ERROR;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * True when the update came from the settings sheet, in which case the downloaded image waits
     * for a confirmation dialog. False after the version prompt, which already asked.
     */
    private boolean updateFromSet = false;

    /**
     * Sends the same update query and uses only the status code. A 200 offers the update, and
     * confirming runs getUpdatePackageInfo, which sends the query again to download the body.
     * Errors are ignored silently.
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
            public void onSuccess(Response response, String data) {
                if (response.code() == 200) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // The user already agreed here, so the download sends the
                                    // length frame without asking again.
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
                            .cancelable(false)
                            .show();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        });
    }
}
