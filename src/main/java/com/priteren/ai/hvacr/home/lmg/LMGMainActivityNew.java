/*
 * Runs a live screen for one Bluetooth LE pressure and temperature gauge, chosen by the "mac"
 * intent extra. It sends command frames built by ComProtocolUtil and receives the gauge's
 * notification frames through onCharacteristicChanged. Connection and data events are routed
 * through mHandler into handleCallBack, where parseFromBytes updates the dials, min/avg/max,
 * saturation temperatures, superheat, subcooling and alarms. One shared scheduled executor runs
 * two periodic jobs: one feeds the two line charts, the other collects samples into an in-memory
 * recording that a background thread later saves through the DAOs. Reply frames also drive setting
 * dialogs, a paged download of the gauge's stored history with hold-pressure report extraction,
 * and a firmware update sent chunk by chunk when the gauge asks for each one.
 */
package com.priteren.ai.hvacr.home.lmg;

import android.annotation.SuppressLint;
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
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.HoldPressReportModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.RefrigerantSyncActivity;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.home.dmg.DMGMainActivity;
import com.priteren.ai.hvacr.home.dmg.HoldPressSettingActivity;
import com.priteren.ai.hvacr.home.smg.AlarmSettingActivityNew;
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
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice;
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
 * Serves as the click listener and as every Bluetooth listener the manager calls back. Only
 * connection-state, services-discovered and characteristic-changed events lead to work; the three
 * scan callbacks are empty. Readings of 32757 and above act as "no value" markers throughout the
 * class, and 32767f is the value used to reset a field.
 */
public class LMGMainActivityNew extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Message codes posted to mHandler and dispatched in handleCallBack. Connection callbacks, the
     * incoming-data path and the two scheduled timers use the 2xx codes; the save threads use the
     * 4xx codes; the firmware download thread uses the 3xx codes.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;

    private static final int SET_ALARM_PRESSURE_REQUEST_CODE = 10;
    /**
     * Request code for HoldPressSettingActivity. onActivityResult matches it to write the returned
     * hold-pressure parameters back to the gauge.
     */
    private static final int SET_HOLD_PRESSURE_REQUEST_CODE = 100;

    /**
     * Bundle key under which onCharacteristicChanged stores the raw frame; the DEVICE_RECEIVE_DATA
     * case reads the frame back under the same key.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;

    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;

    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.tv_low_press_title)
    public TextView tv_low_press_title;
    @BindView(R.id.tv_low_press_title_2)
    public TextView tv_low_press_title_2;
    @BindView(R.id.tv_low_sat_title)
    public TextView tv_low_sat_title;
    @BindView(R.id.tv_low_sat_title_1)
    public TextView tv_low_sat_title_1;
    @BindView(R.id.tv_low_temp_title)
    public TextView tv_low_temp_title;
    @BindView(R.id.tv_low_temp_title_2)
    public TextView tv_low_temp_title_2;
    @BindView(R.id.tv_low_calc_title)
    public TextView tv_low_calc_title;
    @BindView(R.id.tv_low_calc_title_2)
    public TextView tv_low_calc_title_2;
    @BindView(R.id.iv_low_temp_jia)
    public ImageView iv_low_temp_jia;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;
    @BindView(R.id.iv_set_low_target)
    public ImageView iv_set_low_target;
    @BindView(R.id.tv_low_target)
    public TextView tv_low_target;

    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.tv_high_press_title)
    public TextView tv_high_press_title;
    @BindView(R.id.tv_high_press_title_2)
    public TextView tv_high_press_title_2;
    @BindView(R.id.tv_high_sat_title)
    public TextView tv_high_sat_title;
    @BindView(R.id.tv_high_sat_title_1)
    public TextView tv_high_sat_title_1;
    @BindView(R.id.tv_high_temp_title)
    public TextView tv_high_temp_title;
    @BindView(R.id.tv_high_temp_title_2)
    public TextView tv_high_temp_title_2;
    @BindView(R.id.tv_high_calc_title)
    public TextView tv_high_calc_title;
    @BindView(R.id.tv_high_calc_title_2)
    public TextView tv_high_calc_title_2;
    @BindView(R.id.iv_high_temp_jia)
    public ImageView iv_high_temp_jia;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.iv_set_high_target)
    public ImageView iv_set_high_target;
    @BindView(R.id.tv_high_target)
    public TextView tv_high_target;

    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.lc_press)
    public LineChart lc_press;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;

    private String mac;
    private String deviceName;
    private String deviceInfo;
    private int deviceType;
    private Dialog deviceDetailDialog;
    private TextView tv_device_sn;
    /**
     * Two-byte type code placed in every outgoing frame. onCreate fills it from the "deviceType"
     * extra. parseFromBytes then overwrites it in place with bytes 4-5 of every frame it receives,
     * so later commands carry the type the gauge last reported.
     */
    private byte[] deviceTypeByte = new byte[2];
    /**
     * Serial text taken from 20 bytes of the reply to a read of register 0x03. It stays null until
     * that reply arrives, and the detail row asks for it again while it is empty or contains
     * twenty zero characters.
     */
    private String guid = null;

    private String pressUnit;
    private String temperUnit;
    /**
     * Latest readings, starting at 32767f to mean "nothing received yet". The *Psi copies keep the
     * pressure in psi for refrigerant-table lookups, while currentLowPress and currentHighPress
     * hold the value in the unit shown on screen.
     */
    private float currentLowPressPsi = 32767f;
    private float currentLowPress = 32767f;
    private float currentLowTemper = 32767f;
    /**
     * Running total and sample count behind the low-side average, kept in the display unit.
     * iv_refresh resets both. updatePressureByUnit converts the total when the unit changes and
     * keeps the count, so the average carries on in the new unit.
     */
    private float sumLowPress = 0f;
    private int sumLowPressCount = 0;
    private float currentHighPressPsi = 32767f;
    private float currentHighPress = 32767f;
    private float currentHighTemper = 32767f;
    /**
     * Low-side saturation (vsat), superheat (sh), high-side saturation (lsat) and subcooling (sc),
     * in the display temperature unit, or 32767f when they cannot be computed. DEVICE_RECORD_DATA
     * copies all four into each recorded sample.
     */
    private float vsat = 32767f;
    private float sh = 32767f;
    private float lsat = 32767f;
    private float sc = 32767f;
    private float sumHighPress = 0f;
    private int sumHighPressCount = 0;

    /**
     * Seconds between chart points, parsed from a preference string that defaults to "1". It is
     * used as the fixed-rate period of checkerHandle.
     */
    private long trendPeriod;
    /**
     * A pool of ten threads shared by the chart timer (checkerHandle) and the recording timer
     * (checkerHandle2). initView creates it; onDestroy shuts it down and sets it to null, which is
     * why every cancel path checks it for null first.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;

    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    /**
     * Refrigerant name used for saturation lookups. It is read from preferences in onCreate and
     * onResume, and setRefrigerant replaces it when a status frame reports a different name.
     */
    private String lastPreferenceFluid;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<DMGRecordDataModel, Integer> dmgRecordDataDao;
    /**
     * True from the moment recording starts until the user confirms stop. It gates
     * DEVICE_RECORD_DATA and makes a back press ask for confirmation.
     */
    private boolean recordFlag = false;
    private long recordPeriod;
    /**
     * Every chart sample, appended on each DEVICE_CHART_DATA tick whether or not recording is on.
     * The recording list below only receives samples while recordFlag is set.
     */
    private List<DMGRecordDataModel> dmgRecordDataListAll = new ArrayList<>();
    /**
     * Samples of the current recording. SaveRecordDataThread copies the list when it is created
     * and, after a successful save, removes exactly those entries on the handler thread.
     */
    private List<DMGRecordDataModel> dmgRecordDataList = new ArrayList<>();
    private ScheduledFuture<?> checkerHandle2;
    /**
     * Refrigerant name last reported in a status frame. parseFromBytes compares each new name
     * against it and calls setRefrigerant only on the first name or on a change.
     */
    private String refrigerantTypeName;
    /**
     * Selects the bubble column instead of the dew column in queryCalcTemperatureDatas when a
     * bubble value is requested. setRefrigerant sets it from the refrigerant row, and onResume
     * reloads it from preferences.
     */
    private boolean hasBubble = false;
    /**
     * Views inside the settings bottom sheet. They stay null until showDeviceSetting first builds
     * that sheet, and parseFromBytes refreshes them only when they are non-null.
     */
    private ImageView iv_record_status;
    private TextView tv_record_status;
    private ProgressDialog waitDialog;
    /**
     * Recording state of the gauge itself, from byte 30 of each status frame: 0 recording, 1
     * stopped, 2 full; any other value shows "---". The settings sheet uses it to choose the
     * record command and to block clearing.
     */
    private int deviceRecordState = 0;
    private int deviceRecordInterval = 0;
    /**
     * Makes the "record full" tip appear only once per activity, even though every status frame in
     * state 2 would otherwise trigger it.
     */
    private boolean showFullFlag = false;

    /**
     * Hold-pressure parameters. The reply to a read of register 0x41a fills them, they are handed
     * to HoldPressSettingActivity, and onActivityResult overwrites them with what that screen
     * returns.
     */
    private boolean temperCompensation;
    private int decayRatio;
    private int holdPressTime;
    private int targetValue;

    /**
     * Byte stride between stored records inside a history packet. The static default of 23 matches
     * the record fields parsed (offsets 0 to 22), and bytes 20-21 of every history reply replace
     * it.
     */
    private static int oneDataLength = 23;
    /**
     * Total record count and page offset from the latest history reply. The firmware chunk-request
     * branch of parseFromBytes also assigns offsetCount, so the two flows share this field.
     */
    private int recordCount = 0;
    private int offsetCount = 0;
    private MaterialDialog readingDataDialog;
    /**
     * True while the history progress dialog is open. Cancelling or dismissing the dialog clears
     * it, which stops both record parsing and the request for the next page.
     */
    private boolean readingHistoryData = false;

    /**
     * Records parsed from the gauge's history pages. SaveDeviceRecordDataThread saves them; the
     * list is cleared on a successful save or when the user cancels reading.
     */
    private List<DMGRecordDataModel> deviceRecordDataList = new ArrayList<>();

    /**
     * Alarm switches and limits for this gauge. onResume loads them from preferences keyed by mac.
     * The limits are stored in the unit alarmPressureUnit and converted to the display unit before
     * each comparison.
     */
    private boolean setLowPressureDown;
    private boolean setLowPressureUp;
    private boolean setHighPressureDown;
    private boolean setHighPressureUp;
    private MaterialDialog alarmDialog;
    private int alarmPressureUnit;
    private float lowPressureDown;
    private float lowPressureUp;
    private float highPressureDown;
    private float highPressureUp;

    /**
     * isRing and isVirating stop the sound or vibration from being started a second time.
     * showAlarmDialog marks an alarm as open. lastShowAlarm records when the dialog was last
     * closed, which starts a 10-second quiet period in makeNotifications.
     */
    private boolean isRing = false;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    private int notificationId = 0;
    private MediaPlayer mMediaPlayer;
    private long lastShowAlarm = 0;

    /**
     * Starts true, so only the first DEVICE_RECEIVE_DATA frame of this activity runs the type and
     * time synchronisation; that case then sets it to false.
     */
    private boolean haveData = true;
    /**
     * Firmware bytes loaded after a successful download. Chunk requests from the gauge are ignored
     * while it is null or empty.
     */
    private byte[] updatePackage = null;
    public static final int DOWNLOAD_SUCCESS = 300; // 下载更新包成功
    public static final int DOWNLOAD_PROGRESS = 301; // 下載更新包进度
    public static final int DOWNLOAD_ERROR = 302; // 下僅更新包失败
    private ProgressDialog mProgressDialog;
    /**
     * Type code sent to the update server and used in the downloaded file name. The version reply
     * overwrites the default with bytes 10-11 of the frame.
     */
    private int deviceTypeCode = 0xf019;
    private int versionCode = 0;
    /**
     * True when the update was started from the settings row, so DOWNLOAD_SUCCESS asks once more
     * before starting. The checkVersion prompt sets it to false because the user has already
     * confirmed there.
     */
    private boolean updateFromSet = false;
    private String setGuid;

    /**
     * Filled on the save thread by SaveDeviceRecordDataThread. SAVE_DATA_SUCCESS reads it on the
     * handler thread and clears it, and it is also cleared before each history save starts.
     */
    private Map<Integer, List<DMGRecordDataModel>> holdPressMap = new HashMap<>(); // 保压数据按工作子模式分组
    private List<HoldPressReportModel> holdPressReportList = new ArrayList<>(); // 保压数据模型集合

    /**
     * Posted by both save threads to close the wait dialog and report the result.
     */
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;

    /**
     * 闹钟提醒
     *
     * @param hasKongzhen
     * @param hasRing
     * @param str
     */
    private void alarm(boolean hasKongzhen, boolean hasRing, String str) {
        // Only the first alarm opens the dialog and starts vibration or sound. While the dialog is
        // open, parseFromBytes updates its text directly. The dialog's positive button, built in
        // onCreate, and the automatic close in parseFromBytes reset these flags.
        if (!showAlarmDialog) {
            alarmDialog.setContent(str);
            alarmDialog.show();
            showAlarmDialog = true;
            // isVirating keeps a running vibration from being restarted. It is reset wherever the
            // alarm is closed, together with a call to VirateUtil.virateCancle.
            if (hasKongzhen && !isVirating) {
                long[] pattern = {1000, 1000, 1000, 1000}; // 停止 开启 停止 开启
                VirateUtil.vibrate(this, pattern, 2);
                isVirating = true;
            }
            if (hasRing && !isRing) {
                playRing();
            }
        }
    }

    /**
     * 发送数据
     *
     * @param address
     * @param sendbytes
     */
    private boolean bleSendData(String address, byte[] sendbytes) {
        // Writes one chunk and returns true on the first success. After each failed write it
        // pauses 1 ms and tries again, giving up with false after 50 failures. An interrupted
        // pause is printed and the loop repeats without counting that attempt.
        int i = 50;
        while (i > 0) {
            try {
                boolean successful = SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), sendbytes);
                if (successful) {
                    "bleSendData success -> ".concat(TransUtil.byteArray2String(sendbytes));
                    return true;
                } else {
                    "bleSendData fail -> ".concat(TransUtil.byteArray2String(sendbytes));
                    Thread.sleep(1);
                    i--;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        // paramsMap is a shared field, so it is cleared first to keep entries from earlier
        // requests out of this one. Any 200 response is treated as a new version and opens a
        // prompt; failures and errors are silent.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));

        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() { }

            @Override
            public void onFailure(Request request, Exception e) { }

            @Override
            public void onError(Response response, int code, Exception e) { }

            @Override
            public void onSuccess(Response response, String res) {
                if (response.code() == 200) {
                    new Builder(mInstance)
                            .title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // Confirming here starts the download with updateFromSet
                                    // false, so the DOWNLOAD_SUCCESS case starts the update
                                    // without asking a second time.
                                    updateFromSet = false;
                                    getUpdatePackageInfo();
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .cancelable(false)
                            .show();
                }
            }
        });
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 导出保压数据
     */
    private void exportHoldPressReport() {
        // Shows how many hold-pressure reports were found and, on confirm, hands the list to the
        // export screen.
        new Builder(mInstance)
                .title(R.string.dialog_tip)
                .content(String.format(getString(R.string.current_data_has_hold_press_data), holdPressReportList.size()))
                .positiveText(R.string.label_sure)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The report list goes to the next screen through the "hold_press_data"
                        // preference as JSON, not through intent extras. SAVE_DATA_SUCCESS blanks
                        // that preference before building a new list.
                        String json = new Gson().toJson(holdPressReportList);
                        PreferenceUtils.setPrefString(mContext, "hold_press_data", json);
                        IntentUtil.startActivity(mInstance, ExportHoldPressReportAutoActivity.class);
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
    }

    /**
     * 下载新的升级文件
     */
    private void getUpdatePackageInfo() {
        // Calls the same endpoint with the same parameters as checkVersion, but streams the
        // response body into a file and reports through DOWNLOAD_* messages.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));

        // The file name joins the type code and version. For example, the default code 0xf019
        // (61465) with version 105 gives Update/61465_105.bin under the app's external files
        // directory. The directory is created if it is missing.
        String saveDir = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File saveFile = new File(saveDir);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        File file = new File(saveDir, fileName);

        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() { }

            @Override
            public void onFailure(Request request, Exception e) {
                Message msg = new Message();
                msg.what = DOWNLOAD_ERROR;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A server error only shows a toast. Unlike onFailure it posts no DOWNLOAD_ERROR,
                // so the progress dialog is not touched.
                ToastUtil.showToast(mInstance, getString(R.string.toast_failed_access_server));
            }

            @Override
            public void onSuccess(Response response, final String res) {
                if (response.code() == 200) {
                    mProgressDialog.show();
                    // The body is copied on a new thread in 2 KB reads. Each read posts a
                    // DOWNLOAD_PROGRESS message, so the handler thread updates the dialog.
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
                                long sum = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    // Progress is the share of contentLength written so far. For
                                    // example, 1024 of 4096 bytes gives (int)(0.25 × 100) = 25.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    // 下载中
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_PROGRESS;
                                    msg.obj = progress;
                                    mHandler.sendMessage(msg);
                                }
                                fos.flush();
                                // 下载完成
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
                    ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                }
            }
        });
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        // The order of names and colors fixes the series indexes: index 0 is low (blue) and index
        // 1 is high (red) on both charts. DEVICE_CHART_DATA must add values in that same order.
        List<String> names1 = new ArrayList<>();
        List<String> names2 = new ArrayList<>();

        List<Integer> colors = new ArrayList<>();
        int color1 = Color.BLUE;
        int color2 = Color.RED;
        colors.add(color1);
        colors.add(color2);

        names1.add(getString(R.string.low_pressure));
        names1.add(getString(R.string.high_pressure));

        names2.add(getString(R.string.low_temperature));
        names2.add(getString(R.string.high_temperature));

        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, names1, colors);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, names2, colors);
    }

    /**
     * 初始化View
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

        iv_mode.setVisibility(View.INVISIBLE);

        // The record button sets the base from System.currentTimeMillis, so the elapsed time is
        // computed here from the same clock and formatted in UTC to avoid a time-zone offset. For
        // example, a difference of 3,725,000 ms shows as 01:02:05.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long t = System.currentTimeMillis() - chronometer.getBase();  // 毫秒
                Date date = new Date(t);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String time = formatter.format(date);
                c_duration.setText(time);
            }
        });
        // Both periodic jobs run on this pool. It must exist before the first DEVICE_CONNECTED
        // message or record click, which holds because onCreate calls initView first.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
    }

    /**
     * 根据压力值对比当前刷新模式支持的压力范围，判断是否超出范围
     *
     * @param value         传感器返回的psi单位的压力值
     * @param lastFluidName 当前刷新模式 —— 是一种冷媒的缩写
     */
    private boolean isOutRange(float value, String lastFluidName) {
        // Returns true (out of range) for an empty name, a missing table, a table with no rows, or
        // a number that will not parse. An SQLException also leaves the result at true.
        if (TextUtils.isEmpty(lastFluidName)) return true;
        boolean outRange = true;
        try {
            if (!refsDao.isTableExists()) {
                return true;
            }
            // The refrigerant name becomes a quoted SQL identifier, with any double quote inside
            // it doubled. For example, ab"c becomes "ab""c", so the whole name is read as one
            // table name.
            String table = "\"" + lastFluidName.replace("\"", "\"\"") + "\"";
            // The supported range runs from the first to the last psi value among rows with psi >=
            // -10, sorted ascending. If those rows span -10 to 600, a reading of 650 is out of
            // range and 0 is inside it.
            String sql = "SELECT psi, dew,bubble from " + table + " where psi >= -10 order by psi";
            List<String[]> results = refsDao.queryRaw(sql).getResults();
            if (results.size() <= 0) return true;
            float minPsi = Float.parseFloat(results.get(0)[0]); // 最小支持的压力
            float maxPsi = Float.parseFloat(results.get(results.size() - 1)[0]); // 最大支持的压力
            if (minPsi <= value && value <= maxPsi) { // 压力在支持的范围内
                outRange = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }
        return outRange;
    }

    @SuppressLint("NewApi")
    private void makeNotifications(String content) {
        final boolean hasVirate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean hasSound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        if (System.currentTimeMillis() - lastShowAlarm > 10000) {
            alarm(hasVirate, hasSound, content);
        }
    }

    private void playRing() {
        try {
            // Plays the bundled alarm sound on the ring stream, looping until stopRing. Any
            // failure is printed, and isRing then stays false.
            Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_sounds);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, alarmSound);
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
     * 查询当前压力在校准表中的露点温度和泡点温度，通过插值法计算出要显示的露点温度
     *
     * @param value    传感器返回的psi压力值
     * @param fluidStr 当前冷媒名
     * @param hasBubbleValue
     * @param isForBubble
     */
    private float queryCalcTemperatureDatas(float value, String fluidStr, boolean hasBubbleValue, boolean isForBubble) {
        // Looks up the saturation temperature for a psi value by linear interpolation between two
        // table rows. The table values are treated as °C: callers convert the result with
        // TempUnitUtil from the °C string.
        float backValue = 0f;
        try {
            if (!refsDao.isTableExists()) {
                return backValue;
            }
            String table = "\"" + fluidStr.replace("\"", "\"\"") + "\"";
            // Takes the two rows nearest to value by absolute distance. Both rows can lie on the
            // same side of value, in which case the formula below extrapolates from them.
            String sql = "SELECT psi, dew, bubble from " + table + " where psi >= -10 order by abs(psi - " + value + ") asc limit 2 ";
            List<String[]> results = refsDao.queryRaw(sql).getResults();
            if (results.size() <= 0) return backValue;

            // 1 查询当前值对应的数据区间
            List<RefsValueModel> refsValueList = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                String[] splitStrArr = results.get(i);
                if (splitStrArr.length < 3) {
                    // A row with fewer than three columns is replaced by a default RefsValueModel,
                    // so the two-row interpolation below still gets two entries.
                    refsValueList.add(new RefsValueModel()); // 若查询结果值的个数小于3，则使用空对象填充
                    continue;
                }

                String psiStr = splitStrArr[0]; // 表中的压力值：单位psi
                String dewStr = splitStrArr[1]; // 对应的露点温度
                String bubbleStr = splitStrArr[2]; // 对应的泡点温度

                // psi is parsed as an integer, so a decimal psi text throws NumberFormatException;
                // the catch below then leaves the result at 0.0. An empty dew or bubble text is
                // read as 0.0.
                int psi = Integer.parseInt(psiStr);
                if (TextUtils.isEmpty(dewStr)) dewStr = "0.0";
                float dew = Float.parseFloat(dewStr);
                if (TextUtils.isEmpty(bubbleStr)) bubbleStr = "0.0";
                float bubble = Float.parseFloat(bubbleStr);

                RefsValueModel model = new RefsValueModel(psi, dew, bubble);
                refsValueList.add(model);
            }

            // 2 区间两端点的配置结果
            if (refsValueList.size() >= 2) {
                RefsValueModel model1 = refsValueList.get(0);
                RefsValueModel model2 = refsValueList.get(1);
                if (model1 == null || model2 == null) return backValue;

                int psi1 = model1.getPsi();
                float temp1 = model1.getDew();
                int psi2 = model2.getPsi();
                float temp2 = model2.getDew();
                // The bubble column is used only when the refrigerant is marked as having one
                // (hasBubbleValue) and the caller asks for it; otherwise the dew column is used.
                if (hasBubbleValue && isForBubble) {
                    temp1 = model1.getBubble();
                    temp2 = model2.getBubble();
                }

                // Both end points are rounded to two decimals before interpolating.
                temp1 = BigDecimal.valueOf(temp1).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                temp2 = BigDecimal.valueOf(temp2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                // 3 计算最终需要的露点温度（插值法）
                if (value == psi1) {
                    backValue = temp1;
                } else if (value == psi2) {
                    backValue = temp2;
                } else {
                    // Two rows with the same psi would mean dividing by zero, so 0 is returned
                    // instead.
                    if (psi1 == psi2) {
                        backValue = 0;
                    } else {
                        backValue = temp1 + (temp2 - temp1) / (psi2 - psi1) * (value - psi1);
                    }
                }
            }
        } catch (SQLException e) {
            e.getLocalizedMessage();
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }

        // The result is rounded half up to one decimal. A missing table returns 0 before this
        // point, and no rows or a parse or SQL error also end with 0.0.
        BigDecimal bigDecimal = new BigDecimal(backValue).setScale(1, BigDecimal.ROUND_HALF_UP);
        backValue = bigDecimal.floatValue();
        return backValue;
    }

    /**
     * 发送数据
     *
     * @param address
     * @param data
     */
    private boolean sendData(String address, byte[] data) {
        "send data -> ".concat(TransUtil.byteArray2String(data));
        // Frames longer than 160 bytes are split into 160-byte chunks, each sent through the
        // retrying bleSendData. The result is true only if every chunk succeeds. For example, 350
        // bytes gives (350 + 159) / 160 = 3 chunks of 160, 160 and 30 bytes.
        boolean isSuccess = false;
        if (data.length > 160) {
            isSuccess = true;
            int packetNum = (data.length + 160 - 1) / 160;
            for (int i = 0; i < packetNum; i++) {
                byte[] sendData;
                if ((i + 1) != packetNum) {
                    sendData = new byte[160];
                } else {
                    sendData = new byte[data.length - i * 160];
                }
                for (int j = 0; j < sendData.length; j++) {
                    sendData[j] = data[i * 160 + j];
                }
                isSuccess &= bleSendData(address, sendData);
            }
        } else {
            // Frames of 160 bytes or fewer are written once, without retry.
            isSuccess = SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
        }

        return isSuccess;
    }

    /**
     * 显示当前高压表对应的百分比位置
     *
     * @param i
     */
    private void setHighDashboardPercent(int i) {
        // Each divisor is one tick step of the high dial from setPressureRange (five steps make
        // full scale), so value × 20 / step is a percentage. For example, case 4 uses the psi step
        // 160, and 400 psi gives 400 × 20 / 160 = 50.
        int percent = 0;
        switch (i) {

            case 1: {
                percent = (int) (currentHighPress * 20 / 1104);
                break;
            }

            case 2: {
                percent = (int) (currentHighPress * 20 / 1.2);
                break;
            }

            case 3: {
                percent = (int) (currentHighPress * 20 / 12);
                break;
            }

            case 4: {
                percent = (int) (currentHighPress * 20 / 160);
                break;
            }

            case 5: {
                percent = (int) (currentHighPress * 20 / 12);
                break;
            }

            case 6: {
                percent = (int) (currentHighPress * 20 / 326);
                break;
            }

            case 7: {
                percent = (int) (currentHighPress * 20 / 840);
                break;
            }

            default:
                break;
        }

        // Anything above 100 percent pins the needle at 105.
        if (percent <= 100) {
            dbv_high.setPercent(percent);
        } else {
            dbv_high.setPercent(105);
        }
    }

    /**
     * 显示当前低压表对应的百分比位置
     *
     * @param i
     */
    private void setLowDashboardPercent(int i) {
        // Same scheme as the high dial, using the low dial's tick steps (for example 100 for psi).
        // So 250 psi gives 250 × 20 / 100 = 50 percent, and the result is capped at 105 the same
        // way.
        int percent = 0;
        switch (i) {

            case 1: {
                percent = (int) (currentLowPress * 20 / 690);
                break;
            }

            case 2: {
                percent = (int) (currentLowPress * 20 / 0.8);
                break;
            }

            case 3: {
                percent = (int) (currentLowPress * 20 / 8);
                break;
            }

            case 4: {
                percent = (int) (currentLowPress * 20 / 100);
                break;
            }

            case 5: {
                percent = (int) (currentLowPress * 20 / 8);
                break;
            }

            case 6: {
                percent = (int) (currentLowPress * 20 / 204);
                break;
            }

            case 7: {
                percent = (int) (currentLowPress * 20 / 520);
                break;
            }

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
     * 设置当前压力范围
     */
    private void setPressureRange() {
        // Sets the full scale and the six tick labels of both dials for the display unit; bar and
        // kg/cm² share one scale. An unknown unit string leaves the previous scale in place.
        switch (pressUnit) {
            case "bar": {
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            }

            case "kPa": {
                dbv_low.setMaxNum(3450);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});
                dbv_high.setMaxNum(5520);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                break;
            }

            case "psi": {
                dbv_low.setMaxNum(500);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});
                dbv_high.setMaxNum(800);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                break;
            }

            case "inHg": {
                dbv_low.setMaxNum(1020);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});
                dbv_high.setMaxNum(1630);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                break;
            }

            case "cmHg": {
                dbv_low.setMaxNum(2600);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});
                dbv_high.setMaxNum(4200);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                break;
            }

            case "MPa": {
                dbv_low.setMaxNum(4);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});
                dbv_high.setMaxNum(6);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                break;
            }

            case "kg/cm²": {
                dbv_low.setMaxNum(40);
                dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});
                dbv_high.setMaxNum(60);
                dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                break;
            }
            default:
                break;
        }
    }

    /**
     * hasBubble becomes true when the first matching refrigerant row reports getBubble() == 0. If
     * no row matches, the previous value is kept.
     */
    private void setRefrigerant() {
        try {
            List<RefrigerantModel> query = refsDao.query("name", refrigerantTypeName);
            if (query != null && query.size() > 0) {
                if (query.get(0).getBubble() == 0) {
                    hasBubble = true;
                } else {
                    hasBubble = false;
                }
            }
        } catch (SQLException e) {
            // A database error is rethrown unchecked, so it propagates out of parseFromBytes.
            throw new RuntimeException(e);
        }
        tv_right.setText(refrigerantTypeName);
        // The name is saved and lastPreferenceFluid is updated at once. Because of this, the
        // status frame that reported the new name already uses it for the saturation lookups later
        // in parseFromBytes.
        PreferenceUtils.setPrefString(this, "preference_last_preferred_fluid", refrigerantTypeName);
        lastPreferenceFluid = refrigerantTypeName;
    }

    /**
     * Builds a full-width bottom dialog with the type, serial, MAC address and name, and lets the
     * user rename the gauge over Bluetooth.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_new, null);

        ImageView iv_device_logo = (ImageView) dialogView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);

        TextView tv_device_type = (TextView) dialogView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);

        dialogView.findViewById(R.id.tv_device_sn_title).setVisibility(View.VISIBLE);
        tv_device_sn = (TextView) dialogView.findViewById(R.id.tv_device_sn);
        tv_device_sn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(guid))
            tv_device_sn.setText(guid);
        else tv_device_sn.setText("---");

        TextView tv_device_mac = (TextView) dialogView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);

        final TextView tv_device_name = (TextView) dialogView.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        final EditText et_device_name = (EditText) dialogView.findViewById(R.id.et_device_name);

        TextView tv_save = (TextView) dialogView.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new name must be non-empty and free of emoji. An unchanged name just closes
                // the dialog, and a changed one must measure no more than 30 by
                // BLEDataParse.getTextLength.
                String newName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newName)) {
                    if (!ContainsEmojiEditText.containsEmoji(newName)) {
                        if (!deviceName.equals(newName)) {
                            int textLength = BLEDataParse.getTextLength(newName.trim());
                            if (textLength > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                deviceName = newName;

                                // deviceName takes the new value before the write. If sendData
                                // returns false, the dialog stays open and no message is shown.
                                byte[] data = BLEDataParse.getSendName(deviceName);
                                boolean isSuccess = sendData(mac, data);
                                if (isSuccess) {
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    tv_device_name.setText(deviceName);

                                    // The rename is also saved in preferences together with this
                                    // gauge's MAC address.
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

        // The width is set after setContentView, once the view has layout params, so the dialog
        // spans the screen width at the bottom.
        deviceDetailDialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * 设置对话框
     */
    private void showDeviceSetting() {

        // Builds the settings bottom sheet. Each row closes the sheet (except the clear row when
        // clearing is blocked) and either sends a command frame or opens another screen. Replies
        // to those frames come back through parseFromBytes.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_emg, null);

        LinearLayout ll_temperature_unit = (LinearLayout) dialogView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // The list is preselected at tempUnitCode - 1, since the list indexes start one
                // below the code.
                int tempUnitCode = TemperatureUnitUtil.getTempUnitCode(temperUnit);

                new Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items_2)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(tempUnitCode - 1, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    String logTag = LOG_TAG;

                                    // Every tap writes the chosen index as a two-byte value to
                                    // register 0xca at once, because the callback is always
                                    // called. Returning false leaves the radio selection
                                    // unchanged; the shown unit changes when a later status frame
                                    // reports it.
                                    byte[] temp_change = new byte[]{0x00, (byte) which};
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0xca, temp_change);
                                    boolean isSuccess = sendData(mac, data);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_alarm_setting = (LinearLayout) dialogView.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // Opens the alarm settings for this gauge in the current pressure unit, with hold
                // pressure switched off for that screen.
                Map<String, Object> map = new HashMap<>();
                map.put("mac", mac);
                map.put("hasHoldPressure", false);
                map.put("pressUnit", pressUnit);
                IntentUtil.startActivity(mInstance, AlarmSettingActivityNew.class, map);
            }
        });

        final LinearLayout ll_record_function = (LinearLayout) dialogView.findViewById(R.id.ll_record_function);
        final ImageView iv_record_function = (ImageView) dialogView.findViewById(R.id.iv_record_function);
        final LinearLayout ll_record_function_detail = (LinearLayout) dialogView.findViewById(R.id.ll_record_function_detail);
        ll_record_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the detail rows and turns the arrow to 180 or 0 degrees to match.
                if (ll_record_function_detail.getVisibility() == View.VISIBLE) {
                    ll_record_function_detail.setVisibility(View.GONE);
                    iv_record_function.animate().rotation(0);
                } else {
                    ll_record_function_detail.setVisibility(View.VISIBLE);
                    iv_record_function.animate().rotation(180);
                }
            }
        });

        LinearLayout ll_record_status = (LinearLayout) dialogView.findViewById(R.id.ll_record_status);
        iv_record_status = (ImageView) dialogView.findViewById(R.id.iv_record_status);
        tv_record_status = (TextView) dialogView.findViewById(R.id.tv_record_status);
        // 0-记录中 1-已停止 2-记录满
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

                // In state 2 only a toast appears. In state 1 a confirmation writes 0x0000 to
                // register 0x7b; in state 0 a confirmation writes 0x0001. Any other state does
                // nothing.
                if (deviceRecordState == 2) { // 记录满
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else {
                    if (deviceRecordState == 1) { // 已停止
                        new Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_stop_record)
                                .positiveText(R.string.label_sure)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();

                                        String logTag = LOG_TAG;

                                        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7b, new byte[]{0x00, 0x00});
                                        boolean isSuccess = sendData(mac, data);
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
                    } else if (deviceRecordState == 0) { // 记录中
                        new Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_start_record)
                                .positiveText(R.string.label_sure)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();

                                        String logTag = LOG_TAG;

                                        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7b, new byte[]{0x00, 0x01});
                                        boolean isSuccess = sendData(mac, data);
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
                    }
                }
            }
        });

        LinearLayout ll_interval_setting = (LinearLayout) dialogView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                String logTag = LOG_TAG;

                // Reads one register at 0x7a. The reply is handled in the 0x02 branch of
                // parseFromBytes, which opens the interval picker with the current value selected.
                byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x7a, 0x01);
                boolean isSuccess = sendData(mac, data);

            }
        });

        LinearLayout ll_read_device_data = (LinearLayout) dialogView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                new Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Sends a history read request carrying the tapped list index.
                                // Replies arrive as 0x06 frames, which page through the stored
                                // records.
                                byte[] requestBytes = new byte[]{0x00, (byte) which};
                                byte[] data = ComProtocolUtil.readHistoryData(deviceTypeByte, 1, requestBytes);
                                boolean isSuccess = sendData(mac, data);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_clear_device_data = (LinearLayout) dialogView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is refused in state 1, and that check runs before the sheet is
                // dismissed, so the sheet stays open with the toast.
                if (deviceRecordState == 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                    return;
                }
                bottomDialog.dismiss();
                new Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .items(R.array.select_read_type_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                String logTag = LOG_TAG;

                                // The chosen list index is written to register 0x7c as a two-byte
                                // value.
                                byte[] clear_data = new byte[]{0x00, (byte) which};
                                byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7c, clear_data);
                                boolean isSuccess = sendData(mac, data);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_hold_press_function = (LinearLayout) dialogView.findViewById(R.id.ll_hold_press_function);
        ll_hold_press_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                String logTag = LOG_TAG;

                // Reads five registers at 0x41a. The reply opens HoldPressSettingActivity for a
                // result under SET_HOLD_PRESSURE_REQUEST_CODE.
                byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x41a, 0x05);
                boolean isSuccess = sendData(mac, data);
            }
        });

        LinearLayout ll_device_update = (LinearLayout) dialogView.findViewById(R.id.ll_update);
        ll_device_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The download needs a network connection. updateFromSet set to true makes
                // DOWNLOAD_SUCCESS ask before starting the update.
                if (HvacrApplication.getInstance().isNetworkState()) { // 网络正常
                    updateFromSet = true;
                    getUpdatePackageInfo();
                } else { // 网络异常
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                }
            }
        });

        LinearLayout ll_device_type = (LinearLayout) dialogView.findViewById(R.id.ll_device_type);
        // The row is hidden, so its handler only runs if the row is made visible.
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                String[] deviceTypes = new String[]{"EMG-20V", "EMG-20VW", "EMG-40V", "EMG-40VW",
                        "MS-2000", "MS-2000S", "MS-4000", "MS-4000S"};

                new Builder(mInstance)
                        .title("选择设备类型")
                        .items(deviceTypes)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(-1, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, "请选择设备类型！");
                                } else {
                                    // Each pair of list entries maps to one type code. For
                                    // example, which = 3 gives 0x0131 + 1 = 0x0132, written to
                                    // register 0x01.
                                    int deviceType = 0x0131 + which / 2;
                                    String logTag = LOG_TAG;

                                    byte[] temp_change = TransUtil.intToByteArray2New(deviceType);
                                    byte[] devType = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x01, temp_change);
                                    boolean isSuccess = sendData(mac, devType);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_detail = (LinearLayout) dialogView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // The serial is asked for only when none is known. The detail dialog opens right
                // away with the current guid or "---".
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    String logTag = LOG_TAG;
                    byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x03, 0x10);
                    boolean isSuccess = sendData(mac, data);
                }
                showDeviceDetail();
            }
        });

        bottomDialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 显示记录满提示
     */
    private void showFullTip() {
        // Both buttons only close the tip.
        new Builder(mInstance)
                .title(R.string.dialog_tip)
                .content(R.string.record_full)
                .positiveText(R.string.label_sure)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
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
    }

    /**
     * isPlaying can throw IllegalStateException in some player states, so that case counts as not
     * playing. The player is then released and set to null, and isRing is cleared so playRing can
     * start a new one.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying = false;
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
     * Converts the shown min/avg/max texts and both running totals from the old unit to the new
     * one, then clears and rebuilds the pressure chart, because its points are in the old unit.
     * Texts still showing "---" are skipped.
     */
    private void updatePressureByUnit(String oldPressUnit, String newPressUnit) {

        if (!tv_low_min.getText().toString().equals("---")) {
            String strShowPressure = tv_low_min.getText().toString();
            tv_low_min.setText(PressureChangeUnitUtil.getSMGPressureStr(PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(strShowPressure), oldPressUnit, newPressUnit), newPressUnit));
        }

        if (!tv_low_max.getText().toString().equals("---")) {
            String strShowPressure = tv_low_max.getText().toString();
            tv_low_max.setText(PressureChangeUnitUtil.getSMGPressureStr(PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(strShowPressure), oldPressUnit, newPressUnit), newPressUnit));
        }

        if (!tv_low_avg.getText().toString().equals("---")) {
            String strShowPressure = tv_low_avg.getText().toString();
            tv_low_avg.setText(PressureChangeUnitUtil.getSMGPressureStr(PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(strShowPressure), oldPressUnit, newPressUnit), newPressUnit));
        }

        // Only the total is converted; sumLowPressCount is kept, so the next average is total /
        // count in the new unit.
        sumLowPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumLowPress, oldPressUnit, newPressUnit);

        if (!tv_high_min.getText().toString().equals("---")) {
            String strShowPressure = tv_high_min.getText().toString();
            tv_high_min.setText(PressureChangeUnitUtil.getSMGPressureStr(PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(strShowPressure), oldPressUnit, newPressUnit), newPressUnit));
        }

        if (!tv_high_max.getText().toString().equals("---")) {
            String strShowPressure = tv_high_max.getText().toString();
            tv_high_max.setText(PressureChangeUnitUtil.getSMGPressureStr(PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(strShowPressure), oldPressUnit, newPressUnit), newPressUnit));
        }

        if (!tv_high_avg.getText().toString().equals("---")) {
            String strShowPressure = tv_high_avg.getText().toString();
            tv_high_avg.setText(PressureChangeUnitUtil.getSMGPressureStr(PressureChangeUnitUtil.getPressureByChangeUnit(Float.parseFloat(strShowPressure), oldPressUnit, newPressUnit), newPressUnit));
        }

        sumHighPress = PressureChangeUnitUtil.getPressureByChangeUnit(sumHighPress, oldPressUnit, newPressUnit);

        lc_press.clear();
        List<String> names1 = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int color1 = Color.BLUE;
        int color2 = Color.RED;
        colors.add(color1);
        colors.add(color2);
        names1.add(getString(R.string.low_pressure));
        names1.add(getString(R.string.high_pressure));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, names1, colors);
    }

    /**
     * 改变温度单位
     */
    private void updateTemperByUnit() {
        // Clears the temperature chart and makes a new manager, since the existing points were
        // plotted in the previous unit.
        lc_temp.clear();
        List<String> names2 = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int color1 = Color.BLUE;
        int color2 = Color.RED;
        colors.add(color1);
        colors.add(color2);
        names2.add(getString(R.string.low_temperature));
        names2.add(getString(R.string.high_temperature));
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, names2, colors);
    }

    @Override
    public void handleCallBack(Message msg) {
        // Handles every message code this class sends through mHandler, so view changes and frame
        // parsing stay on the thread that runs this method.
        switch (msg.what) {

            case DEVICE_CONNECTED: { // 设备已连接
                String address = null;
                if (msg.obj != null) {
                    address = (String) msg.obj;
                    if (address.equals(mac)) {
                        if (executorService != null) {
                            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                checkerHandle.cancel(true);
                            }
                            // Any earlier chart timer is cancelled first, so a repeated connect
                            // does not double the rate. Every trendPeriod seconds a tick posts
                            // DEVICE_CHART_DATA with a 2-second delay, so the first point appears
                            // about 2 s after connecting.
                            checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    String logTag = LOG_TAG;
                                    mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 2000);
                                }
                            }, 0, trendPeriod, TimeUnit.SECONDS);
                        }
                    }
                }
                break;
            }

            case DEVICE_DISCONNECTED: { // 设备已断开连接
                // With Bluetooth off, both timers stop and the screen closes whatever address is
                // reported. With Bluetooth on, only a disconnect from this gauge's address closes
                // it.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);

                    if (executorService != null) {
                        if (checkerHandle != null && !checkerHandle.isCancelled()) { // 取消定时任务
                            checkerHandle.cancel(true);
                        }
                    }
                    if (executorService != null) {
                        if (checkerHandle2 != null && !checkerHandle2.isCancelled()) { // 取消定时任务
                            checkerHandle2.cancel(true);
                        }
                    }
                    finish();
                } else {
                    String address = null;
                    if (msg.obj != null) {
                        address = (String) msg.obj;
                        if (address.equals(mac)) {
                            if (executorService != null) {
                                if (checkerHandle != null && !checkerHandle.isCancelled()) { // 取消定时任务
                                    checkerHandle.cancel(true);
                                }
                            }
                            if (executorService != null) {
                                if (checkerHandle2 != null && !checkerHandle2.isCancelled()) { // 取消定时任务
                                    checkerHandle2.cancel(true);
                                }
                            }
                            finish();
                        }
                    }
                }
                break;
            }

            case DEVICE_RECEIVE_DATA: { // 收到推送数据

                //  判断数据是否是当前设备推送的数据
                if (msg.obj == null || !((String) msg.obj).equals(mac)) {
                    return;
                }

                Bundle data = msg.getData();
                if (data == null) return;

                // 解析从蓝牙获取到的数据
                byte[] receiveData = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                // Parsing comes first, so deviceTypeByte already holds the type from this frame
                // when the sync frames below are built.
                parseFromBytes(receiveData);

                if (haveData) { // 收到数据
                    haveData = false;

                    // A stored type for this MAC address, defaulting to the intent's type, decides
                    // whether the type register must be rewritten before syncing.
                    int newType = PreferenceUtils.getPrefInt(mInstance, "device_type_" + mac, deviceType);    // 已升级过的
                    boolean isUpdatedEmgType = PreferenceUtils.getPrefBoolean(mInstance, "emg_update_type_" + mac, false);    // 是否是已升级过的emg设备

                    // When no rewrite is needed, the time is written to three registers at 0x15,
                    // and 200 ms later an OTA frame with sub-command 0x01 and no payload is sent.
                    // The sleeps block the thread that runs handleCallBack.
                    if (newType == deviceType || isUpdatedEmgType) { // 同步时间戳
                        byte[] time_sync = SendDataUtil.getTimeByte();
                        byte[] data1 = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0x15, 0x03, time_sync);
                        boolean isSuccess = sendData(mac, data1);

                        try {
                            Thread.sleep(200);
                            byte[] data2 = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x01, new byte[]{});
                            boolean isSuccess2 = sendData(mac, data2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } else { // 设置设备型号后同步时间戳
                        // Otherwise the stored type is first written to register 0x01. The success
                        // reply for address 1 sets the emg_update_type_ preference, so later
                        // sessions take the shorter branch above.
                        byte[] typeBytes = TransUtil.intToByteArray2New(newType);
                        byte[] typeData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x01, typeBytes);
                        boolean isSuccess = sendData(mac, typeData);

                        try {
                            Thread.sleep(200);
                            byte[] time_sync = SendDataUtil.getTimeByte();
                            byte[] data1 = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0x15, 0x03, time_sync);
                            boolean isSuccess1 = sendData(mac, data1);

                            Thread.sleep(200);
                            byte[] data2 = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x01, new byte[]{});
                            boolean isSuccess2 = sendData(mac, data2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            }

            case DEVICE_CHART_DATA: { // 拉取传感器图表数据

                // A point is added only while this MAC address is still connected and the chart
                // managers exist.
                List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
                if (connectedAddresses != null && connectedAddresses.contains(mac)) {
                    if (dynamicLineChartManager1 == null) return;

                    // Every tick also stores a full sample in dmgRecordDataListAll, independent of
                    // recording.
                    DMGRecordDataModel model = new DMGRecordDataModel();
                    model.setRecordTime(DateUtils.getTodayDate());
                    model.setLowPressure(currentLowPress);
                    model.setHighPressure(currentHighPress);
                    model.setPressureUnit(pressUnit);
                    model.setLowTemp(currentLowTemper);
                    model.setHighTemp(currentHighTemper);
                    model.setTemperUnit(temperUnit);
                    dmgRecordDataListAll.add(model);

                    List<Float> value1 = new ArrayList<>();
                    List<Float> value2 = new ArrayList<>();
                    // Negative pressures are mapped through DMGMainActivity.getMinChartPressure.
                    // Marker values of 32757 and above are plotted at the converted value of 8000,
                    // which keeps the line continuous.
                    if (currentLowPress < 32757f) {
                        if (currentLowPress < 0) {
                            float v = DMGMainActivity.getMinChartPressure(pressUnit, currentLowPress);
                            value1.add(v);
                        } else {
                            value1.add(currentLowPress);
                        }
                    } else {
                        float v = PressureUnitUtil.getPressureValueEMGNew(8000f, pressUnit);
                        value1.add(v);
                    }
                    if (currentHighPress < 32757f) {
                        if (currentHighPress < 0) {
                            float v = DMGMainActivity.getMinChartPressure(pressUnit, currentHighPress);
                            value1.add(v);
                        } else {
                            value1.add(currentHighPress);
                        }
                    } else {
                        float v = PressureUnitUtil.getPressureValueEMGNew(8000f, pressUnit);
                        value1.add(v);
                    }
                    // Temperatures below -40 are plotted at -40. Marker values are plotted at 302,
                    // 150 or 424, chosen by whether the unit is ℉, ℃ or anything else.
                    if (currentLowTemper < 32757f) {
                        if (currentLowTemper < -40 || currentLowTemper == 32767f) {
                            float v = -40f;
                            value2.add(v);
                        } else {
                            value2.add(currentLowTemper);
                        }
                    } else {
                        if (temperUnit.equals("℉")) {
                            float v = 302f;
                            value2.add(v);
                        } else if (temperUnit.equals("℃")) {
                            float v = 150f;
                            value2.add(v);
                        } else {
                            float v = 424f;
                            value2.add(v);
                        }
                    }
                    if (currentHighTemper < 32757f) {
                        if (currentHighTemper < -40 || currentHighTemper == 32767f) {
                            float v = -40f;
                            value2.add(v);
                        } else {
                            value2.add(currentHighTemper);
                        }
                    } else {
                        if (temperUnit.equals("℉")) {
                            float v = 302f;
                            value2.add(v);
                        } else if (temperUnit.equals("℃")) {
                            float v = 150f;
                            value2.add(v);
                        } else {
                            float v = 424f;
                            value2.add(v);
                        }
                    }
                    // value1 and value2 hold low then high, matching the series order set in
                    // initChart.
                    dynamicLineChartManager1.addEntry(value1);
                    dynamicLineChartManager2.addEntry(value2);
                }

                break;
            }

            case DEVICE_RECORD_DATA: { // 记录图表数据
                // Each recording tick stores the current readings, the saturation and derived
                // values, the units and the refrigerant in use.
                if (recordFlag) {

                    DMGRecordDataModel model = new DMGRecordDataModel();
                    model.setRecordTime(DateUtils.getTodayDate());
                    model.setLowPressure(currentLowPress);
                    model.setHighPressure(currentHighPress);
                    model.setLowTemp(currentLowTemper);
                    model.setHighTemp(currentHighTemper);
                    model.setVsat(vsat);
                    model.setSh(sh);
                    model.setLsat(lsat);
                    model.setSc(sc);
                    model.setPressureUnit(pressUnit);
                    model.setTemperUnit(temperUnit);
                    model.setRefrigerant(lastPreferenceFluid);

                    dmgRecordDataList.add(model);
                }
                break;
            }

            case DEVICE_CHANGE_MODE_DATA: { // 设置设备型号
                // Only closes the wait dialog, so waitDialog must already have been created when
                // this message arrives.
                waitDialog.dismiss();
                break;
            }

            case SAVE_DATA_SUCCESS: { // 数据存储成功
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                // 检查保压数据
                if (!holdPressMap.isEmpty()) {
                    holdPressReportList.clear();
                    // The previous report JSON is blanked before any new reports are built.
                    PreferenceUtils.setPrefString(mContext, "hold_press_data", "");

                    Set<Integer> keySet = holdPressMap.keySet();
                    for (Integer pressTime : keySet) { // 循环遍历各组保压数据结果集
                        List<DMGRecordDataModel> list = holdPressMap.get(pressTime);
                        // A work sub-mode with fewer than two samples has no start and end, so it
                        // is skipped.
                        if (list == null || list.size() < 2) continue;

                        try {
                            DMGRecordDataModel firstModel = list.get(0); // 获取开始保压的数据
                            DMGRecordDataModel lastModel = list.get(list.size() - 1); // 保压结束数据
                            String startRecordTime = firstModel.getRecordTime();
                            String endRecordTime = lastModel.getRecordTime();
                            // Both times are parsed with minute precision ("yyyy-MM-dd HH:mm"). A
                            // group counts as a report when end minus start reaches 300 in the
                            // value stringToLong returns.
                            long startTimeMillis = DateUtils.stringToLong(startRecordTime, "yyyy-MM-dd HH:mm");
                            long endTimeMillis = DateUtils.stringToLong(endRecordTime, "yyyy-MM-dd HH:mm");
                            long holdDuration = endTimeMillis - startTimeMillis;
                            long minHoldTimeMillis = 300;

                            if (holdDuration >= minHoldTimeMillis) {
                                HoldPressReportModel holdPressReportModel = new HoldPressReportModel();
                                holdPressReportModel.setMac(mac);
                                holdPressReportModel.setDeviceName(deviceName);
                                holdPressReportModel.setDeviceInfo(deviceInfo);

                                holdPressReportModel.setStartTime(startRecordTime);
                                // Start and end pressures come from the high-pressure channel of
                                // the first and last samples of the group.
                                holdPressReportModel.setStartPress(firstModel.getHighPressure());
                                holdPressReportModel.setEndTime(endRecordTime);
                                holdPressReportModel.setEndPress(lastModel.getHighPressure());
                                holdPressReportModel.setDecayRatio(lastModel.getDecayRatio()); // 取保压结束的那一刻的衰减率

                                holdPressReportModel.setHoldDuration(holdDuration);
                                holdPressReportModel.setPressUnit(lastModel.getPressureUnit()); // 取保压结束的那一刻的单位

                                holdPressReportList.add(holdPressReportModel);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (holdPressReportList.size() > 0) { // 发现保压报告
                        exportHoldPressReport();
                    }
                    // The groups are cleared after this pass, whether or not any report was found.
                    holdPressMap.clear();
                }

                break;
            }

            case SAVE_DATA_FAILED: {
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            }

            case DOWNLOAD_SUCCESS: { // 下載更新包成功
                // The file's bytes are read back; a null result shows a toast and starts nothing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File obj = (File) msg.obj;
                String filePath = obj.getPath();
                updatePackage = TransUtil.readFileBytes(filePath);

                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {

                    if (updateFromSet) { // 来自点击设置对话框-更新，需要询问用户是否执行更新
                        new Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_update_tip)
                                .positiveText(R.string.label_sure)
                                .onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();

                                        // The start frame, sub-command 0x03, carries the package
                                        // length in four bytes. Chunk requests then arrive as
                                        // 0x07/0x04 frames and are answered from updatePackage in
                                        // parseFromBytes.
                                        byte[] updataBytes = TransUtil.intToFourBytes(updatePackage.length);
                                        byte[] data = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x03, updataBytes); // 0x0303，蓝牙模块固件更新启动
                                        boolean isSuccess = sendData(mac, data);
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
                        byte[] updataBytes = TransUtil.intToFourBytes(updatePackage.length);
                        byte[] data = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x03, updataBytes); // 0x0303，蓝牙模块固件更新启动
                        boolean isSuccess = sendData(mac, data);
                    }

                }
                break;
            }

            case DOWNLOAD_PROGRESS: { // 下載更新包进度
                // The download thread boxes the progress as an Integer, which is unboxed here.
                int progress = (int) msg.obj;
                mProgressDialog.setProgress(progress);
                break;
            }

            case DOWNLOAD_ERROR: { // 下僅更新包失败
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the hold-pressure request code is handled, and only on RESULT_OK, so data is
        // assumed to be non-null there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SET_HOLD_PRESSURE_REQUEST_CODE: { // 保持压力
                    decayRatio = data.getIntExtra("decayRatio", 0);
                    temperCompensation = data.getBooleanExtra("setTemperCompensation", false);
                    holdPressTime = data.getIntExtra("holdPressTime", 0);
                    targetValue = data.getIntExtra("targetValue", 0);

                    byte[] temperByte = TransUtil.intToByteArray2New(temperCompensation ? 1 : 0);
                    byte[] decayRatioByte = TransUtil.intToByteArray2New(decayRatio);
                    byte[] holdtime = TransUtil.intToFourBytes(holdPressTime);
                    byte[] targetValueByte = TransUtil.intToByteArray2New(targetValue);
                    // Ten bytes for five registers starting at 0x41a: a 2-byte compensation flag
                    // (1 or 0), a 2-byte decay ratio, a 4-byte hold time and a 2-byte target
                    // value. This is the same layout the 0x41a reply is parsed from.
                    byte[] requestBytes = new byte[]{temperByte[0], temperByte[1], decayRatioByte[0], decayRatioByte[1],
                            holdtime[0], holdtime[1], holdtime[2], holdtime[3], targetValueByte[0], targetValueByte[1]};
                    byte[] data1 = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0x41a, 0x05, requestBytes);
                    boolean isSuccess = sendData(mac, data1);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first switches from the chart view to the dashboard. While recording it asks before
        // closing; otherwise it closes.
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);
        } else {
            if (recordFlag) { // 正在记录图表数据，提示是否继续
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
    public void onCharacteristicChanged(String address, byte[] value) {
        // 接收到仪表的数据并回调
        if (address.equals(mac)) { // 数据来自当前连接的设备
            // Frames from other devices are ignored. The raw bytes go to mHandler in a Bundle, so
            // parsing and view updates happen in handleCallBack.
            String string = "receive data -> ".concat(TransUtil.byteArray2String(value));
            Message msg = new Message();
            msg.what = DEVICE_RECEIVE_DATA;
            msg.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, value);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the toolbar title, refrigerant, unit, refresh, record, view switching,
        // screenshot, settings and report controls.
        switch (view.getId()) {
            case R.id.tv_title: {
                break;
            }
            case R.id.tv_right: {
                Map<String, Object> map = new HashMap<>();
                map.put("mac", mac);
                map.put("deviceTypeByte", deviceTypeByte);
                IntentUtil.startActivity(mContext, RefrigerantSyncActivity.class, map);
                break;
            }
            case R.id.tv_low_unit:
            case R.id.tv_high_unit: {
                int unitCode = 0;
                String unitCStr = tv_low_unit.getText().toString();
                // Both unit labels open the same picker, preselected from the low label's unit
                // code.
                unitCode = PressureUnitUtil.getPresUnitCodeEMGNew(unitCStr);

                new Builder(mInstance)
                        .title(R.string.change_press_unit)
                        .items(R.array.select_presUnit_items_2)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(unitCode, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                } else {
                                    // The chosen index is written to register 0xc8. The screen
                                    // does not change here; parseFromBytes switches units when a
                                    // status frame reports the new unit byte.
                                    byte[] temp_change = new byte[]{0x00, (byte) which};
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0xc8, temp_change);
                                    boolean isSuccess = sendData(mac, data);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
            }
            case R.id.iv_refresh: {
                // Resets the min/avg/max texts and both running totals, so the next reading starts
                // new statistics.
                tv_low_min.setText("---");
                tv_low_avg.setText("---");
                tv_low_max.setText("---");

                tv_high_min.setText("---");
                tv_high_avg.setText("---");
                tv_high_max.setText("---");

                sumLowPressCount = 0;
                sumLowPress = 0f;
                sumHighPressCount = 0;
                sumHighPress = 0f;

                break;
            }
            case R.id.iv_record:
            case R.id.tv_record: {
                if (!recordFlag) {
                    recordFlag = true;
                    // Recording starts right away. The chronometer base uses wall-clock time to
                    // match its tick listener, and a tick every recordPeriod seconds posts
                    // DEVICE_RECORD_DATA.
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
                    // Stopping needs confirmation. On confirm the recording timer is cancelled
                    // and, if any samples were taken, the user chooses between saving them and
                    // discarding them.
                    new Builder(mInstance)
                            .title(R.string.dialog_tip)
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

                                    if (executorService != null) {
                                        if (checkerHandle2 != null && !checkerHandle2.isCancelled()) { // 取消定时任务
                                            checkerHandle2.cancel(true);
                                        }
                                    }
                                    if (dmgRecordDataList.size() > 0) {
                                        new Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();

                                                        // The wait dialog must exist before the thread
                                                        // starts, because SAVE_DATA_SUCCESS and
                                                        // SAVE_DATA_FAILED dismiss it.
                                                        waitDialog = new ProgressDialog(mInstance);
                                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                                        waitDialog.show();
                                                        new SaveRecordDataThread().start();
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // Cancelling discards the unsaved samples.
                                                        dmgRecordDataList.clear();
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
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
                }

                break;
            }
            case R.id.tv_chart: {
                tv_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.chart);
                break;
            }
            case R.id.tv_dashboard: {
                tv_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.dashboard);
                break;
            }
            case R.id.tv_screen_shot: {
                // The current screen image is captured as bytes and passed to the save screen as
                // the "bitmap" extra.
                byte[] bytes = ScreenShotUitl.getSaveCurrentImage(LMGMainActivityNew.this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bytes);
                startActivity(intent);
                break;
            }
            case R.id.tv_setting: {
                showDeviceSetting();
                break;
            }
            case R.id.tv_report: {
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设备连接状态变化回调
     *
     * @param state
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
        // Disconnected and connected states are each posted with the device address after one
        // second; the connecting state is ignored.
        if (state == BluetoothGatt.STATE_DISCONNECTED) {
            Message msg3 = new Message();
            msg3.what = DEVICE_DISCONNECTED;
            msg3.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg3, 1000);
        } else if (state == BluetoothGatt.STATE_CONNECTING) {

        } else if (state == BluetoothGatt.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and ButterKnife bound before any field view is used below.
        setContentView(R.layout.activity_smg_main);

        ButterKnife.bind(this);

        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        refsDao = new RefsBaseDaoImpl<>(this, RefrigerantModel.class);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        dmgRecordDataDao = new BaseDaoImpl<>(this, DMGRecordDataModel.class);

        // Both intervals are seconds read from preference strings that default to "1"; they become
        // the periods of the two fixed-rate timers.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));

        YAxis lc_temp_left = lc_temp.getAxisLeft();
        lc_temp_left.setGranularity(0.1f);

        // The alarm dialog is built once and reused. Closing it records the time for the 10-second
        // quiet period and stops vibration and sound.
        alarmDialog = new Builder(this)
                .title(R.string.alarm)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(LMGMainActivityNew.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                })
                .positiveText(R.string.dialog_closed)
                .cancelable(false)
                .build();

        this.mac = getIntent().getStringExtra("mac");
        this.deviceName = getIntent().getStringExtra("deviceName");
        this.deviceInfo = getIntent().getStringExtra("deviceInfo");
        this.deviceType = getIntent().getIntExtra("deviceType", 0);
        // The device type from the intent gives the initial frame header. It must be set before
        // the first sendData below.
        this.deviceTypeByte = TransUtil.intToByteArray2New(deviceType);

        initView();
        initChart();

        // Writes 0x0005 to register 0x79 right away. The success reply for address 0x79 is
        // deliberately not shown as a toast.
        byte[] typeBytes = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x79, new byte[]{0x00, 0x05});
        boolean isSuccess = sendData(mac, typeBytes);

        // One progress dialog, 0 to 100 and not cancellable, is shared by the package download and
        // the chunked firmware transfer.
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
        if (executorService != null) {
            // Both timers are cancelled, then shutdownNow interrupts any running task and the
            // executor is set to null, so later null checks skip scheduling.
            if (checkerHandle != null && !checkerHandle.isCancelled()) { // 取消定时任务
                checkerHandle.cancel(true);
            }
        }

        if (executorService != null) {
            if (checkerHandle2 != null && !checkerHandle2.isCancelled()) { // 取消定时任务
                checkerHandle2.cancel(true);
            }
            executorService.shutdownNow();
            executorService = null;
        }

        // Any alarm vibration or sound still running is stopped when the screen closes.
        VirateUtil.virateCancle(this);
        isVirating = false;
        stopRing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refrigerant, its bubble flag and the alarm settings are reloaded on every resume, so
        // changes made in other screens apply on return.
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        hasBubble = PreferenceUtils.getPrefBoolean(this, "preference_last_preferred_fluid_has_bubble", false);
        tv_right.setText(lastPreferenceFluid);

        // The alarm keys are prefixed with this gauge's MAC address; the limits default to 0 and
        // the unit code to 1.
        setLowPressureDown = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_low", false);
        setLowPressureUp = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_high", false);
        setHighPressureDown = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_low", false);
        setHighPressureUp = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_high", false);
        alarmPressureUnit = PreferenceUtils.getPrefInt(this, mac + "_alarm_pressure_unit", 1);
        lowPressureDown = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_low", 0f);
        lowPressureUp = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_high", 0f);
        highPressureDown = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_low", 0f);
        highPressureUp = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_high", 0f);

        // Stale text is cleared only while no alarm is open.
        if (!showAlarmDialog && alarmDialog.getContentView() != null) {
            alarmDialog.setContent("");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // 服务发现成功 —— 开始通知
        String sname = MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString();
        String nname = MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString();
        SmartBluetoothManager.startNotify(device.getAddress(), sname, nname);
        String fnStr = "connected and start notify device:" + device.getAddress();

        Message msg = new Message();
        msg.what = DEVICE_SERVICES_DISCOVERED;
        msg.obj = device;
        mHandler.sendMessageDelayed(msg, 200);
    }

    public void parseFromBytes(byte[] command) {
        // Frames shorter than 9 bytes are ignored because command[8] holds the frame kind. Each
        // branch then checks its own minimum length before reading fields.
        if (command == null || command.length < 9) return;
        deviceTypeByte[0] = command[4];
        deviceTypeByte[1] = command[5];
        int deviceType = TransUtil.bytesToInt(deviceTypeByte);

        // Only type codes 0x100 to 0x1FF are parsed; frames from other types are ignored after
        // deviceTypeByte has been updated.
        if (deviceType >= 0x100 && deviceType <= 0x1FF) {         // emg型设备
            // Status frame layout used below: 9-10 low pressure, 11-12 low temperature, 13-14 high
            // pressure, 15-16 high temperature, 17-24 refrigerant name, 26 pressure unit, 28
            // temperature unit, 30 record state.
            if (command[8] == 0x04 && command.length > 32) {          //标准状态读出应答
                byte presUnitByte = command[26];
                byte tempUnitByte = command[28];
                deviceRecordState = TransUtil.byteToInt(command[30]);    // 0-记录中 1-已停止 2-记录满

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

                // The full tip appears on the first status frame in state 2 only.
                if (deviceRecordState == 2) { // 记录已满
                    if (!showFullFlag) {
                        showFullTip();
                    }
                    showFullFlag = true;
                }

                boolean showResetPresUnit = false;
                // The first unit is taken as is. A later change converts the shown statistics
                // before pressUnit is replaced, and the dial scale is rebuilt only when the unit
                // changed.
                String newPresUnit = PressureUnitUtil.getPrefPresUnitEMGNew(presUnitByte, mInstance);
                if (TextUtils.isEmpty(pressUnit) || !pressUnit.equals(newPresUnit)) { // 设置了新压力单位
                    if (!TextUtils.isEmpty(pressUnit)) {
                        updatePressureByUnit(pressUnit, newPresUnit);
                    }

                    pressUnit = newPresUnit;
                    showResetPresUnit = true;
                }
                if (showResetPresUnit) {
                    setPressureRange(); // 重新设置压力范围及百分比
                }
                tv_low_unit.setText(pressUnit);
                tv_high_unit.setText(pressUnit);

                // The temperature chart is reset on the first unit and on any change.
                String newTempUnit = TemperatureUnitUtil.getTempUnitNew(tempUnitByte, mInstance);
                if (TextUtils.isEmpty(temperUnit)) {
                    temperUnit = newTempUnit;
                    updateTemperByUnit();
                } else {
                    if (!temperUnit.equals(newTempUnit)) {
                        temperUnit = newTempUnit;
                        updateTemperByUnit();
                    }
                }

                // Collects alarm texts. Low-side checks overwrite the text, high-side checks
                // append on a new line, so at most one low and one high line appear.
                String alarmStr = "";

                byte[] sourcePresLow = new byte[2];
                sourcePresLow[0] = command[9];
                sourcePresLow[1] = command[10];
                // Raw values below 32757 are real readings, converted both to psi (for table
                // lookups) and to the display unit.
                float realPresLow = TransUtil.bytesToShort(sourcePresLow);
                if (realPresLow < 32757f) {
                    float realDisPresLowPsi = PressureUnitUtil.getPressureValueEMGNew(realPresLow, "psi");
                    currentLowPressPsi = realDisPresLowPsi;
                    float realDisPresLow = PressureUnitUtil.getPressureValueEMGNew(realPresLow, pressUnit);
                    currentLowPress = realDisPresLow;
                    // The dial is set before negative values are remapped. presUnitByte + 1
                    // selects the case in setLowDashboardPercent.
                    setLowDashboardPercent(presUnitByte + 1);

                    if (currentLowPressPsi < 0) {
                        currentLowPressPsi = DMGMainActivity.getMinChartPressure("psi", currentLowPressPsi);
                        realDisPresLow = DMGMainActivity.getMinChartPressure(pressUnit, realDisPresLow);
                        currentLowPress = realDisPresLow;
                    }
                    String realDisPresLowStr = PressureChangeUnitUtil.getEMGPressureStr(realDisPresLow, pressUnit);
                    tv_low_press.setText(realDisPresLowStr);
                    tv_low_press_2.setText(realDisPresLowStr + pressUnit);

                    // Min and max are kept as on-screen text and compared after parsing it back.
                    // For example, with "52.3" shown, a reading of 50.1 replaces the min.
                    if (tv_low_min.getText().toString().equals("---")) {
                        tv_low_min.setText(realDisPresLowStr);
                    } else {
                        String minPressureStr = tv_low_min.getText().toString();
                        if (realDisPresLow < Float.parseFloat(minPressureStr)) {
                            tv_low_min.setText(realDisPresLowStr);
                        }
                    }

                    // Example: readings 100, 110 and 120 give a total of 330 over 3 samples, so
                    // the average shows 110.
                    sumLowPress = sumLowPress + realDisPresLow;
                    sumLowPressCount = sumLowPressCount + 1;
                    float avgPressure = sumLowPress / sumLowPressCount;
                    String avgPressureStr = PressureChangeUnitUtil.getEMGPressureStr(avgPressure, pressUnit);
                    tv_low_avg.setText(avgPressureStr);

                    if (tv_low_max.getText().toString().equals("---")) {
                        tv_low_max.setText(realDisPresLowStr);
                    } else {
                        String maxPressureStr = tv_low_max.getText().toString();
                        if (realDisPresLow > Float.parseFloat(maxPressureStr)) {
                            tv_low_max.setText(realDisPresLowStr);
                        }
                    }

                    // Each limit is converted from the alarm unit to the display unit before
                    // comparing. Either crossing adds the same low-pressure alarm text.
                    if (setLowPressureDown) {
                        float change = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureDown, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (realDisPresLow < change) {
                            alarmStr = getString(R.string.alarm_low_press);
                        }
                    }
                    if (setLowPressureUp) {
                        float change = PressureChangeUnitUtil.getPressureByChangeUnit(lowPressureUp, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (realDisPresLow > change) {
                            alarmStr = getString(R.string.alarm_low_press);
                        }
                    }
                } else {
                    tv_low_press.setText("---");
                    tv_low_press_2.setText("---");

                    // 32759 shows E02, and 32760 and 32761 show -OL-; other marker values keep
                    // "---".
                    switch ((int) realPresLow) {
                        case 32759:
                            tv_low_press.setText("E02");
                            tv_low_press_2.setText("E02");
                            break;
                        case 32760:
                            tv_low_press.setText("-OL-");
                            tv_low_press_2.setText("-OL-");
                            break;
                        case 32761:
                            tv_low_press.setText("-OL-");
                            tv_low_press_2.setText("-OL-");
                            break;
                        default:
                            break;
                    }
                    // The dial drops to zero and both current fields take the raw marker, so later
                    // checks against 32757 treat the side as having no reading.
                    dbv_low.setPercent(0);
                    currentLowPress = realPresLow;
                    currentLowPressPsi = realPresLow;
                }

                byte[] sourceTempLow = new byte[2];
                sourceTempLow[0] = command[11];
                sourceTempLow[1] = command[12];
                float realTempLow = TransUtil.bytesToShort(sourceTempLow);
                // A temperature marker resets the low temperature and superheat to 32767f and
                // blanks the superheat text.
                if (realTempLow >= 32757) {
                    tv_low_temp.setText("---");
                    tv_low_temp_2.setText("---");
                    currentLowTemper = 32767f;

                    tv_low_calc.setText("---");
                    tv_low_calc_2.setText("---");

                    sh = 32767f;
                } else {
                    float realDisTempLow = TemperatureUnitUtil.getFOrKTemperature(realTempLow, temperUnit);
                    currentLowTemper = realDisTempLow;
                    tv_low_temp.setText(realDisTempLow + temperUnit);
                    tv_low_temp_2.setText(realDisTempLow + temperUnit);
                }

                byte[] sourcePresHigh = new byte[2];
                sourcePresHigh[0] = command[13];
                sourcePresHigh[1] = command[14];
                float realPresHigh = TransUtil.bytesToShort(sourcePresHigh);
                if (realPresHigh < 32757) {
                    float realDisPresHighPsi = PressureUnitUtil.getPressureValueEMGNew(realPresHigh, "psi");
                    currentHighPressPsi = realDisPresHighPsi;
                    float realDisPresHigh = PressureUnitUtil.getPressureValueEMGNew(realPresHigh, pressUnit);
                    currentHighPress = realDisPresHigh;
                    setHighDashboardPercent(presUnitByte + 1);

                    if (currentHighPressPsi < 0) {
                        currentHighPressPsi = DMGMainActivity.getMinChartPressure("psi", currentHighPressPsi);
                        realDisPresHigh = DMGMainActivity.getMinChartPressure(pressUnit, realDisPresHigh);
                        currentHighPress = realDisPresHigh;
                    }
                    String realDisPresHighStr = PressureChangeUnitUtil.getEMGPressureStr(realDisPresHigh, pressUnit);
                    tv_high_press.setText(realDisPresHighStr);
                    tv_high_press_2.setText(realDisPresHighStr + pressUnit);

                    if (tv_high_min.getText().toString().equals("---")) {
                        tv_high_min.setText(realDisPresHighStr);
                    } else {
                        String minPressureStr = tv_high_min.getText().toString();
                        if (realDisPresHigh < Float.parseFloat(minPressureStr)) {
                            tv_high_min.setText(realDisPresHighStr);
                        }
                    }

                    sumHighPress = sumHighPress + realDisPresHigh;
                    sumHighPressCount = sumHighPressCount + 1;
                    float avgPressure = sumHighPress / sumHighPressCount;
                    String avgPressureStr = PressureChangeUnitUtil.getEMGPressureStr(avgPressure, pressUnit);
                    tv_high_avg.setText(avgPressureStr);

                    if (tv_high_max.getText().toString().equals("---")) {
                        tv_high_max.setText(realDisPresHighStr);
                    } else {
                        String maxPressureStr = tv_high_max.getText().toString();
                        if (realDisPresHigh > Float.parseFloat(maxPressureStr)) {
                            tv_high_max.setText(realDisPresHighStr);
                        }
                    }

                    // High-side crossings add the high-pressure alarm text, on a new line if a
                    // low-side alarm is already present.
                    if (setHighPressureDown) {
                        float change = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureDown, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (realDisPresHigh < change) {
                            if (TextUtils.isEmpty(alarmStr)) {
                                alarmStr = getString(R.string.alarm_high_press);
                            } else {
                                alarmStr += "\n" + getString(R.string.alarm_high_press);
                            }
                        }
                    }
                    if (setHighPressureUp) {
                        float change = PressureChangeUnitUtil.getPressureByChangeUnit(highPressureUp, PressureUnitUtil.getPrefPresUnit(alarmPressureUnit, mInstance), pressUnit);
                        if (realDisPresHigh > change) {
                            if (TextUtils.isEmpty(alarmStr)) {
                                alarmStr = getString(R.string.alarm_high_press);
                            } else {
                                alarmStr += "\n" + getString(R.string.alarm_high_press);
                            }
                        }
                    }
                } else {
                    tv_high_press.setText("---");
                    tv_high_press_2.setText("---");
                    switch ((int) realPresHigh) {
                        case 32759:
                            tv_high_press.setText("E02");
                            tv_high_press_2.setText("E02");
                            break;
                        case 32760:
                            tv_high_press.setText("-OL-");
                            tv_high_press_2.setText("-OL-");
                            break;
                        case 32761:
                            tv_high_press.setText("-OL-");
                            tv_high_press_2.setText("-OL-");
                            break;
                        default:
                            break;
                    }
                    dbv_high.setPercent(0);
                    currentHighPress = realPresHigh;
                    currentHighPressPsi = realPresHigh;
                }

                // A new alarm text either goes through makeNotifications (throttled) or updates
                // the open dialog. With no alarm, an open dialog closes itself, stamping
                // lastShowAlarm and stopping vibration and sound.
                if (!TextUtils.isEmpty(alarmStr)) {
                    if (alarmDialog != null && !alarmDialog.isShowing()) {
                        makeNotifications(alarmStr);
                    } else {
                        alarmDialog.setContent(alarmStr);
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

                byte[] sourceTempHigh = new byte[2];
                sourceTempHigh[0] = command[15];
                sourceTempHigh[1] = command[16];
                float realTempHigh = TransUtil.bytesToShort(sourceTempHigh);
                // A high-temperature marker resets the high temperature and subcooling to 32767f.
                if (realTempHigh >= 32757) {
                    tv_high_temp.setText("---");
                    tv_high_temp_2.setText("---");
                    currentHighTemper = 32767f;

                    tv_high_calc.setText("---");
                    tv_high_calc_2.setText("---");

                    sc = 32767f;
                } else {
                    float realDisTempHigh = TemperatureUnitUtil.getFOrKTemperature(realTempHigh, temperUnit);
                    currentHighTemper = realDisTempHigh;
                    tv_high_temp.setText(realDisTempHigh + temperUnit);
                    tv_high_temp_2.setText(realDisTempHigh + temperUnit);
                }

                // Eight bytes hold the refrigerant name as text, trimmed. An empty name leaves the
                // current refrigerant unchanged.
                byte[] sourceRef = new byte[8];
                sourceRef[0] = command[17];
                sourceRef[1] = command[18];
                sourceRef[2] = command[19];
                sourceRef[3] = command[20];
                sourceRef[4] = command[21];
                sourceRef[5] = command[22];
                sourceRef[6] = command[23];
                sourceRef[7] = command[24];
                String refrigerantStr = TransUtil.bytesToString(sourceRef).trim();
                if (!TextUtils.isEmpty(refrigerantStr)) {
                    boolean changedFluid = false;
                    if (TextUtils.isEmpty(refrigerantTypeName)) { // 第一次连接设备
                        refrigerantTypeName = refrigerantStr;
                        changedFluid = true;
                    } else {
                        if (!refrigerantStr.equals(refrigerantTypeName)) {
                            refrigerantTypeName = refrigerantStr;
                            changedFluid = true;
                        }
                    }

                    if (changedFluid) {
                        setRefrigerant();
                    }
                }

                // Saturation lookups use the psi value. If the pressure is outside the refrigerant
                // table, the saturation and derived values are reset to 32767f and blanked.
                if (currentLowPressPsi >= 32757) {
                    tv_low_dew_temp.setText("---");
                    tv_low_dew_temp_2.setText("---");
                } else {
                    boolean isOutRange = isOutRange(currentLowPressPsi, lastPreferenceFluid);
                    if (isOutRange) {
                        tv_low_dew_temp.setText("---");
                        tv_low_dew_temp_2.setText("---");
                        tv_low_calc.setText("---");
                        tv_low_calc_2.setText("---");

                        vsat = 32767f;
                        sh = 32767f;
                    } else {
                        // Both columns are looked up, but only the dew value, converted from °C to
                        // the display unit, becomes vsat on the low side.
                        float dew = queryCalcTemperatureDatas(currentLowPressPsi, lastPreferenceFluid, hasBubble, false);
                        float bubble = queryCalcTemperatureDatas(currentLowPressPsi, lastPreferenceFluid, hasBubble, true);

                        String cStr = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                        float dewValue = TempUnitUtil.getTempValue(mInstance, dew, cStr, temperUnit);
                        float bubbleValue = TempUnitUtil.getTempValue(mInstance, bubble, cStr, temperUnit);

                        vsat = dewValue;
                        tv_low_dew_temp.setText(String.format(Locale.CHINA, "%.1f", vsat) + temperUnit);
                        tv_low_dew_temp_2.setText(String.format(Locale.CHINA, "%.1f", vsat) + temperUnit);

                        if (currentLowTemper >= 32767f) {
                            tv_low_calc.setText("---");
                            tv_low_calc_2.setText("---");
                        } else {
                            // Superheat is the low temperature minus vsat, rounded half up to one
                            // decimal. For example, 12.3 − 5.1 gives sh = 7.2.
                            float calcValue = currentLowTemper - vsat;
                            BigDecimal bd = new BigDecimal(calcValue).setScale(1, BigDecimal.ROUND_HALF_UP);
                            sh = bd.floatValue();
                            tv_low_calc.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnit);
                            tv_low_calc_2.setText(String.format(Locale.CHINA, "%.1f", sh) + temperUnit);
                        }
                    }
                }

                if (currentHighPressPsi >= 32757) {
                    tv_high_bubble_temp.setText("---");
                    tv_high_bubble_temp_2.setText("---");
                } else {
                    boolean isOutRange = isOutRange(currentHighPressPsi, lastPreferenceFluid);
                    if (isOutRange) {
                        tv_high_bubble_temp.setText("---");
                        tv_high_bubble_temp_2.setText("---");
                        tv_high_calc.setText("---");
                        tv_high_calc_2.setText("---");

                        lsat = 32767f;
                        sc = 32767f;
                    } else {
                        // On the high side the bubble value becomes lsat.
                        float dew = queryCalcTemperatureDatas(currentHighPressPsi, lastPreferenceFluid, hasBubble, false);
                        float bubble = queryCalcTemperatureDatas(currentHighPressPsi, lastPreferenceFluid, hasBubble, true);

                        String cStr = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                        float dewValue = TempUnitUtil.getTempValue(mInstance, dew, cStr, temperUnit);
                        float bubbleValue = TempUnitUtil.getTempValue(mInstance, bubble, cStr, temperUnit);

                        lsat = bubbleValue;
                        tv_high_bubble_temp.setText(String.format(Locale.CHINA, "%.1f", lsat) + temperUnit);
                        tv_high_bubble_temp_2.setText(String.format(Locale.CHINA, "%.1f", lsat) + temperUnit);

                        if (currentHighTemper >= 32767f) {
                            tv_high_calc.setText("---");
                            tv_high_calc_2.setText("---");
                        } else {
                            // Subcooling is lsat minus the high temperature. For example, 40.0 −
                            // 35.5 gives sc = 4.5.
                            float calcValue = lsat - currentHighTemper;
                            BigDecimal bd = new BigDecimal(calcValue).setScale(1, BigDecimal.ROUND_HALF_UP);
                            sc = bd.floatValue();
                            tv_high_calc.setText(String.format(Locale.CHINA, "%.1f", sc) + temperUnit);
                            tv_high_calc_2.setText(String.format(Locale.CHINA, "%.1f", sc) + temperUnit);
                        }
                    }
                }
            } else if (command[8] == 1 || command[8] == 3) { // 设置应答
                if (command.length < 11) return;
                // command[3] equal to 0x11 marks success. Writes to 0x79 and 0x15 are silent, a
                // write to 0x01 marks this gauge's type as updated, and any other address shows a
                // success toast.
                if (command[3] == 0x11) { // 设置成功
                    int address = TransUtil.bytesToInt(new byte[]{command[9], command[10]});
                    if (address == 0x79 || address == 0x15) { // 跳过读取时间戳和读取版本号

                    } else if (address == 1) {
                        PreferenceUtils.setPrefBoolean(mInstance, "emg_update_type_" + mac, true);
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
            } else if (command[8] == 0x02) {     // 扩展状态读出应答
                if (command.length < 11) return;
                // Replies to read commands, chosen by register address.
                int address = TransUtil.bytesToInt(new byte[]{command[9], command[10]});
                if (address == 0x7A) { // 记录间隔
                    if (command.length < 15) return;
                    // The current interval in bytes 13-14 is turned into the preselected list
                    // index.
                    int sourceInterval = TransUtil.bytesToInt(new byte[]{command[13], command[14]});
                    deviceRecordInterval = sourceInterval;
                    int recordTimeWhich = IntervalTimeUtil.getIntervalTimeEMGWhichNew(sourceInterval);
                    new Builder(mInstance)
                            .title(R.string.recording_interval_setting)
                            .items(R.array.select_interval_emg)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(recordTimeWhich, new ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    if (which < 0) {
                                        ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                    } else {
                                        // The chosen index is turned back into an interval value
                                        // and written to register 0x7a as two bytes.
                                        int record_interval = IntervalTimeUtil.getIntervalTimeEMGDataNew(which);
                                        String logTag = LOG_TAG;

                                        byte[] requestBytes = TransUtil.intToByteArray2New(record_interval);
                                        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7a, new byte[]{requestBytes[0], requestBytes[1]});
                                        boolean isSuccess = sendData(mac, data);
                                    }
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();
                } else if (address == 0x03) {
                    // Twenty bytes starting at offset 13 give the serial text.
                    if (command.length < 33) return;
                    byte[] sndbytSrc = new byte[20];
                    System.arraycopy(command, 13, sndbytSrc, 0, 20);
                    String guidStr = TransUtil.bytesToString(sndbytSrc).trim();
                    guid = guidStr;
                    String fnStr = "guid -> ".concat(guid);
                } else if (address == 0x41a) { // 读取设备当前存储的温度补偿和衰减率
                    // The compensation flag and the decay ratio are the low bytes of their
                    // two-byte fields (offsets 14 and 16). The hold time is 4 bytes at 17-20 and
                    // the target is 2 bytes at 21-22.
                    if (command.length < 23) return;
                    int temperCompensationFlag = TransUtil.byteToInt(command[14]);
                    if (temperCompensationFlag == 1) {
                        temperCompensation = true;
                    } else {
                        temperCompensation = false;
                    }
                    decayRatio = TransUtil.byteToInt(command[16]);
                    holdPressTime = TransUtil.bytesToInt(new byte[]{command[17], command[18], command[19], command[20]});
                    targetValue = TransUtil.bytesToShort(new byte[]{command[21], command[22]});

                    // The settings screen is opened for a result with the current high pressure in
                    // psi; onActivityResult writes back whatever it returns.
                    Map<String, Object> map = new HashMap<>();
                    map.put("pressUnit", pressUnit);
                    map.put("hasHoldPressure", true);
                    map.put("decayRatio", decayRatio);
                    map.put("setTemperCompensation", temperCompensation);
                    map.put("holdPressTime", holdPressTime);
                    map.put("targetValue", targetValue);
                    map.put("currentHighPressPsi", currentHighPressPsi);
                    map.put("showTargetValue", false);
                    IntentUtil.startActivity(mInstance, HoldPressSettingActivity.class, map, true, SET_HOLD_PRESSURE_REQUEST_CODE);
                }
            } else if (command[8] == 0x06 && command.length >= 26 && command[9] == 0x02) { // 读取设备记录的数据应答
                byte[] recordCountByte = new byte[]{command[10], command[11], command[12], command[13]}; // 需要接收的总条数
                byte[] offsetCountByte = new byte[]{command[14], command[15], command[16], command[17]}; // 需要偏移的条数
                byte[] respCountByte = new byte[]{command[18], command[19]}; // 本数据包读取的条数

                recordCount = TransUtil.bytesToInt(recordCountByte);
                String topicStr = "需要接收的总条数：" + recordCount;

                offsetCount = TransUtil.bytesToInt(offsetCountByte);
                String offsetStr = "偏移条数：" + offsetCount;

                int respCount = TransUtil.bytesToInt(respCountByte);
                String respStr = "本包读取条数：" + respCount;

                oneDataLength = TransUtil.bytesToInt(new byte[]{command[20], command[21]});

                // An empty history shows a toast and sends the same 0x79 write as onCreate;
                // nothing else happens.
                if (recordCount <= 0) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x79, new byte[]{0x00, 0x05});
                    boolean isSuccess = sendData(mac, data);
                    return;
                }

                // The first page (offset 0) opens the progress dialog with the total as its
                // maximum, unless the dialog is already open.
                if (offsetCount == 0) {
                    if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                        this.readingHistoryData = true;
                        readingDataDialog = new Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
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

                // Pages are parsed and the next page requested only while reading is active, so a
                // cancelled read stops here.
                if (readingHistoryData) {
                    readingDataDialog.setProgress(offsetCount + respCount);
                    byte[] recordDatas = Arrays.copyOfRange(command, 22, command.length - 4);

                    int index = 0;
                    // A record is read only while its last field (offset 22) exists. A stride of
                    // zero or less stops parsing, which prevents an endless loop.
                    while (oneDataLength > 0 && index + 22 < recordDatas.length) {
                        // 解析记录时间点
                        byte[] recordTimeByte = new byte[]{recordDatas[index], recordDatas[index + 1], recordDatas[index + 2], recordDatas[index + 3]};
                        // Each record starts with a 4-byte time, then the work mode and sub-mode
                        // bytes.
                        long recordTime = TransUtil.bytesToLong(recordTimeByte);
                        String recordTimeStr = DateUtils.formatDate(recordTime, "yyyy-MM-dd HH:mm:ss");

                        byte workMode = recordDatas[index + 4]; // 工作模式
                        byte workSubMode = recordDatas[index + 5]; // 工作子模式

                        byte[] lowPressRecordByte = new byte[]{recordDatas[index + 6], recordDatas[index + 7]};
                        // Pressures below 32757 are converted to the display unit and to psi;
                        // marker values are stored unchanged.
                        float lowPressRecord = TransUtil.bytesToShort(lowPressRecordByte);
                        float lowPsiPressRecord = lowPressRecord;
                        if (lowPressRecord < 32757) {
                            lowPressRecord = PressureUnitUtil.getPressureValueEMGNew(lowPressRecord, pressUnit);
                            lowPsiPressRecord = PressureUnitUtil.getPressureValueEMGNew(lowPsiPressRecord, "psi");
                        }

                        byte[] lowTempRecordByte = new byte[]{recordDatas[index + 8], recordDatas[index + 9]};
                        float lowTempRecord = TransUtil.bytesToShort(lowTempRecordByte);
                        // Temperature markers become 32767f; other values are converted to the
                        // display temperature unit.
                        if (lowTempRecord >= 32757) {
                            lowTempRecord = 32767f;
                        } else {
                            lowTempRecord = TemperatureUnitUtil.getFOrKTemperature(lowTempRecord, temperUnit);
                        }

                        byte[] highPressRecordByte = new byte[]{recordDatas[index + 10], recordDatas[index + 11]};
                        float highPressRecord = TransUtil.bytesToShort(highPressRecordByte);
                        float highPsiPressRecord = highPressRecord;
                        if (highPressRecord < 32757) {
                            highPressRecord = PressureUnitUtil.getPressureValueEMGNew(highPressRecord, pressUnit);
                            highPsiPressRecord = PressureUnitUtil.getPressureValueEMGNew(highPsiPressRecord, "psi");
                        }

                        byte[] highTempRecordByte = new byte[]{recordDatas[index + 12], recordDatas[index + 13]};
                        float highTempRecord = TransUtil.bytesToShort(highTempRecordByte);
                        if (highTempRecord >= 32757) {
                            highTempRecord = 32767f;
                        } else {
                            highTempRecord = TemperatureUnitUtil.getFOrKTemperature(highTempRecord, temperUnit);
                        }

                        byte[] refRecordByte = new byte[]{recordDatas[index + 14], recordDatas[index + 15], recordDatas[index + 16], recordDatas[index + 17],
                                recordDatas[index + 18], recordDatas[index + 19], recordDatas[index + 20], recordDatas[index + 21]};
                        String refNameRecordStr = TransUtil.bytesToString(refRecordByte).trim();

                        // The decay byte is stored in tenths. For example, 35 becomes 3.5.
                        float decayRatioRecord = (float) TransUtil.byteToInt(recordDatas[index + 22]) / 10;

                        float showLsat = 32767f;
                        float showVsat = 32767f;
                        float showSh = 32767f;
                        float showSc = 32767f;
                        // Saturation and superheat are computed only for valid pressure and
                        // temperature readings within the table range of the record's own
                        // refrigerant; otherwise they stay 32767f.
                        if (lowPressRecord >= 32757 || lowTempRecord >= 32757 || isOutRange(lowPsiPressRecord, refNameRecordStr)) {

                        } else {
                            try {
                                List<RefrigerantModel> query = refsDao.query("name", refNameRecordStr);
                                if (query != null && query.size() > 0) {
                                    // This local hasBubble comes from the record's refrigerant row
                                    // and hides the field of the same name.
                                    boolean hasBubble = query.get(0).getBubble() == 0;
                                    float dew = queryCalcTemperatureDatas(lowPsiPressRecord, refNameRecordStr, hasBubble, false);
                                    float bubble = queryCalcTemperatureDatas(lowPsiPressRecord, refNameRecordStr, hasBubble, true);

                                    String cStr = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                                    float dewValue = TempUnitUtil.getTempValue(mInstance, dew, cStr, temperUnit);
                                    float bubbleValue = TempUnitUtil.getTempValue(mInstance, bubble, cStr, temperUnit);

                                    float shRecordValue = lowTempRecord - dewValue;
                                    BigDecimal bd = new BigDecimal(shRecordValue).setScale(1, BigDecimal.ROUND_HALF_UP);
                                    shRecordValue = bd.floatValue();

                                    showVsat = dewValue;
                                    showSh = shRecordValue;
                                }
                            } catch (SQLException e) {
                                // A database error is rethrown unchecked and ends parsing of this
                                // page.
                                throw new RuntimeException(e);
                            }
                        }

                        if (highPressRecord >= 32757 || highTempRecord >= 32757 || isOutRange(highPsiPressRecord, refNameRecordStr)) {

                        } else {
                            try {
                                List<RefrigerantModel> query = refsDao.query("name", refNameRecordStr);
                                if (query != null && query.size() > 0) {
                                    boolean hasBubble = query.get(0).getBubble() == 0;
                                    float dew = queryCalcTemperatureDatas(highPsiPressRecord, refNameRecordStr, hasBubble, false);
                                    float bubble = queryCalcTemperatureDatas(highPsiPressRecord, refNameRecordStr, hasBubble, true);

                                    String cStr = ResourceUtil.getString(mInstance, R.string.temperature_unit_c);
                                    float dewValue = TempUnitUtil.getTempValue(mInstance, dew, cStr, temperUnit);
                                    float bubbleValue = TempUnitUtil.getTempValue(mInstance, bubble, cStr, temperUnit);

                                    // Subcooling for a stored record is the high-side bubble value
                                    // minus the record's high temperature, rounded half up to one
                                    // decimal.
                                    float scRecordValue = bubbleValue - highTempRecord;
                                    BigDecimal bd = new BigDecimal(scRecordValue).setScale(1, BigDecimal.ROUND_HALF_UP);
                                    scRecordValue = bd.floatValue();

                                    showLsat = bubbleValue;
                                    showSc = scRecordValue;
                                }
                            } catch (SQLException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        DMGRecordDataModel deviceRecordDataModel = new DMGRecordDataModel();
                        deviceRecordDataModel.setRecordTime(recordTimeStr);
                        deviceRecordDataModel.setLowPressure(lowPressRecord);
                        deviceRecordDataModel.setHighPressure(highPressRecord);
                        deviceRecordDataModel.setLowTemp(lowTempRecord);
                        deviceRecordDataModel.setHighTemp(highTempRecord);
                        deviceRecordDataModel.setVsat(showVsat);
                        deviceRecordDataModel.setSh(showSh);
                        deviceRecordDataModel.setLsat(showLsat);
                        deviceRecordDataModel.setSc(showSc);

                        deviceRecordDataModel.setPressureUnit(pressUnit);
                        deviceRecordDataModel.setTemperUnit(temperUnit);
                        // A record without a refrigerant name is saved as "----".
                        if (TextUtils.isEmpty(refNameRecordStr)) {
                            refNameRecordStr = "----";
                        }
                        deviceRecordDataModel.setRefrigerant(refNameRecordStr);

                        deviceRecordDataModel.setWorkMode(workMode);
                        deviceRecordDataModel.setWorkSubMode(workSubMode);
                        deviceRecordDataModel.setDecayRatio(decayRatioRecord);

                        deviceRecordDataList.add(deviceRecordDataModel);
                        // Moves to the next record by the stride taken from this page's header.
                        index += oneDataLength;
                    }

                    // 请求下一包数据
                    byte[] requstDataBytes = new byte[]{recordCountByte[0], recordCountByte[1], recordCountByte[2], recordCountByte[3],
                            offsetCountByte[0], offsetCountByte[1], offsetCountByte[2], offsetCountByte[3],
                            respCountByte[0], respCountByte[1]};
                    // The next page is requested with sub-command 3, echoing the three counts
                    // received in this page.
                    byte[] data = ComProtocolUtil.readHistoryData(deviceTypeByte, 3, requstDataBytes);
                    boolean isSuccess = sendData(mac, data);
                }

                // Reading is done when offset plus this page's count reaches the total. For
                // example, total 50, offset 40 and 10 records finish the read.
                if (recordCount <= offsetCount + respCount) { // 数据已经读完
                    if (readingHistoryData) {
                        readingHistoryData = false;
                        readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                        readingDataDialog.dismiss();

                        waitDialog = new ProgressDialog(mInstance);
                        waitDialog.setMessage(getString(R.string.pd_save_data));
                        waitDialog.show();

                        // The groups are cleared before the save thread refills them from the new
                        // records.
                        holdPressMap.clear(); // 清空保压结果集分组数据
                        new SaveDeviceRecordDataThread().start();
                    }
                }
            } else if (command[8] == 0x07) { // 检查版本更新
                // Firmware frames: command[9] tells a version reply (0x02), a chunk request (0x04)
                // or the transfer result (0x06) apart.
                if (command.length < 11) return;
                if (command[9] == 0x02) { // 设备返回版本号作为检查更新
                    if (command.length < 16) return;
                    deviceTypeCode = TransUtil.bytesToInt(new byte[]{command[10], command[11]});
                    byte[] subBytes = Arrays.copyOfRange(command, 12, command.length - 4);
                    String result = TransUtil.bytesToString(subBytes);
                    "参数 —> ".concat(result);

                    // The third '#' field, minus its first three characters and without dots,
                    // becomes the version. For example, "abc1.0.5" becomes 105. Text that does not
                    // parse stops the check.
                    if (result.contains("#")) {
                        String[] strings = result.split("#");
                        if (strings.length < 3 || strings[2].length() < 3) return;
                        String versionStr = strings[2].substring(3);
                        "versionStr —> ".concat(versionStr);
                        versionStr = versionStr.replaceAll("\\.", "");
                        try {
                            versionCode = Integer.parseInt(versionStr.trim());
                        } catch (NumberFormatException e) {
                            return;
                        }

                        // The server is asked about updates only when the network is available.
                        if (HvacrApplication.getInstance().isNetworkState()) { // 网络正常
                            checkVersion();
                        }
                    }
                } else if (command[9] == 0x04) { // 设备请求返回updata包指定数据
                    // Requests are ignored while no package is loaded. An offset beyond the
                    // package length is also ignored.
                    if (command.length < 16 || updatePackage == null || updatePackage.length == 0) return;
                    byte[] start = new byte[]{command[10], command[11], command[12], command[13]};
                    offsetCount = TransUtil.bytesToInt(start);
                    byte[] length = new byte[]{command[14], command[15]};
                    int packageLength = TransUtil.bytesToInt(length);
                    if (offsetCount < 0 || offsetCount > updatePackage.length) return;

                    // The first chunk (offset 0) resets and shows the progress dialog.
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
                    // The chunk ends at the package end. For example, a 1000-byte package with
                    // offset 960 and length 128 sends 40 bytes, and progress shows 1000 × 100 /
                    // 1000 = 100.
                    int endIndex = offsetCount + packageLength > updatePackage.length ? updatePackage.length : offsetCount + packageLength;
                    byte[] source = Arrays.copyOfRange(updatePackage, offsetCount, endIndex);
                    mProgressDialog.setProgress(endIndex * 100 / updatePackage.length);

                    // The reply repeats the requested 4-byte offset and 2-byte length, followed by
                    // the chunk bytes, and goes out as OTA sub-command 0x05.
                    byte[] sendBytes = new byte[6 + source.length];
                    for (int i = 0; i < start.length; i++) {
                        sendBytes[i] = start[i];
                    }
                    for (int i = 0; i < length.length; i++) {
                        sendBytes[i + 4] = length[i];
                    }
                    for (int i = 0; i < source.length; i++) {
                        sendBytes[i + 6] = source[i];
                    }
                    byte[] data = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x05, sendBytes);
                    boolean isSuccess = sendData(mac, data);
                } else if (command[9] == 0x06) { // 设备返回updata包全部数据接收完成
                    mProgressDialog.dismiss();
                    // command[10] equal to 0x01 means the gauge accepted the package; any other
                    // value shows the data-error toast.
                    if (command[10] == 0x01) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.ota_data_error));
                    }
                }
            }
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

    @Override
    public void retrieveConnectedDevices() {
        // If this gauge is connected, DEVICE_CONNECTED is posted after one second to start the
        // chart timer. If nothing is connected, a connection is started. If only other devices are
        // connected, nothing happens.
        List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) return;
        if (connectedAddresses != null
                && connectedAddresses.size() > 0) { // 当前有设备连接
            if (connectedAddresses.contains(mac)) {
                Message msg = new Message();
                msg.what = DEVICE_CONNECTED;
                msg.obj = mac;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        } else { // 当前没有设备连接
            SmartBluetoothManager.connect(mac);
        }
    }

    /**
     * Saves the downloaded history as one record header plus its samples, and groups the samples
     * by work sub-mode for hold-pressure reports. The list must be non-empty, since its first and
     * last entries give the start and end times.
     */
    public class SaveDeviceRecordDataThread extends Thread {
        @Override
        public void run() {
            String recordInfoCreateTime = DateUtils.getTodayDate(); // 记录创建时间点

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(12);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(recordInfoCreateTime);
            recordInfoModel.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());

            try {
                // The saved header is looked up again by MAC address and creation time to get its
                // id. If several headers share both, the first match's id is used.
                recordInfoDao.save(recordInfoModel);

                Map<String, Object> map = new HashMap<>();
                map.put("mac", mac);
                map.put("createTime", recordInfoCreateTime);
                List<RecordInfoModel> query = recordInfoDao.query(map);
                if (query != null && query.size() > 0) {
                    recordInfoModel = query.get(0);
                }

                for (DMGRecordDataModel deviceRecordDataModel : deviceRecordDataList) { // 循环为每条记录设置有效的外键
                    deviceRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                // Duplicates, as decided by the model's equals and hashCode, are dropped, and only
                // new records are grouped by non-zero sub-mode and saved.
                Set<DMGRecordDataModel> sets = new HashSet<>();
                List<DMGRecordDataModel> newList = new ArrayList<>();
                for (DMGRecordDataModel deviceRecordDataModel : deviceRecordDataList) {
                    boolean isSuccess = sets.add(deviceRecordDataModel); // 利用HashSet的唯一特性，如果设置元素成功，则内部没有重复的元素，反之有重复的元素
                    if (isSuccess) {
                        newList.add(deviceRecordDataModel);
                        int subModel = deviceRecordDataModel.getWorkSubMode();
                        if (subModel != 0) {
                            if (holdPressMap.containsKey(subModel)) {
                                holdPressMap.get(subModel).add(deviceRecordDataModel);
                            } else {
                                List<DMGRecordDataModel> childList = new ArrayList<>();
                                childList.add(deviceRecordDataModel);
                                holdPressMap.put(subModel, childList);
                            }
                        }
                    }
                }

                // Any positive count from the save counts as success, which clears the parsed list
                // before reporting.
                int result = dmgRecordDataDao.save(newList); // 使用无重复数据的newList保存
                if (result > 0) {
                    deviceRecordDataList.clear();
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS);
                } else mHandler.sendEmptyMessage(SAVE_DATA_FAILED);

            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }
        }
    }

    public class SaveRecordDataThread extends Thread {
        /**
         * The copy is made when the thread object is created on the handler thread, so samples
         * added during the save are left for later and not lost.
         */
        private final List<DMGRecordDataModel> records = new ArrayList<>(dmgRecordDataList);

        @Override
        public void run() {
            String recordInfoCreateTime = DateUtils.getTodayDate(); // 记录创建时间点

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(12);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(recordInfoCreateTime);
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());

            try {
                recordInfoDao.save(recordInfoModel);

                Map<String, Object> map = new HashMap<>();
                map.put("mac", mac);
                map.put("createTime", recordInfoCreateTime);
                List<RecordInfoModel> query = recordInfoDao.query(map);
                if (query != null && query.size() > 0) {
                    recordInfoModel = query.get(0);
                }

                for (DMGRecordDataModel recordDataModel : records) { // 循环为每条记录设置有效的外键
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());

                    // 保存为当前压力和温度单位的值
                    String pressureUnitStr1 = recordDataModel.getPressureUnit();
                    // Samples recorded before a unit change are converted to the current pressure
                    // unit and rounded to the gauge's precision. Marker values of 32757 and above
                    // are kept as they are.
                    if (!pressureUnitStr1.equals(pressUnit)) { // 单位不一致则需要进行单位转换
                        float value; // 可能为低压，也可能为高压
                        float resultValue;

                        value = recordDataModel.getHighPressure();

                        resultValue = value; // 异常数据值保持原样
                        float compareValue = 32757f;
                        if (value < compareValue) { // 合理值需要进行单位转换
                            resultValue = PressureChangeUnitUtil.getPressureByChangeUnit(value, pressureUnitStr1, pressUnit);
                            // 再转换为仪表规则规定的精度值
                            resultValue = PressureChangeUnitUtil.getDMGPressureFloat(resultValue, pressUnit);
                        }
                        recordDataModel.setHighPressure(resultValue);

                        value = recordDataModel.getLowPressure();

                        resultValue = value; // 异常数据值保持原样
                        compareValue = 32757f;
                        if (value < compareValue) { // 合理值需要进行单位转换
                            resultValue = PressureChangeUnitUtil.getPressureByChangeUnit(value, pressureUnitStr1, pressUnit);
                            // 再转换为仪表规则规定的精度值
                            resultValue = PressureChangeUnitUtil.getDMGPressureFloat(resultValue, pressUnit);
                        }
                        recordDataModel.setLowPressure(resultValue);

                        recordDataModel.setPressureUnit(pressUnit);
                    }

                    String temperUnitStr = recordDataModel.getTemperUnit();
                    // When the temperature unit differs, vsat, lsat, sh and sc are converted to
                    // the current unit, leaving 32767f markers unchanged.
                    if (!temperUnitStr.equals(temperUnit)) { // 单位不一致
                        float value;
                        float resultValue;

                        value = recordDataModel.getVsat();
                        resultValue = value; // 异常数据值保持原样
                        if (value < 32767f) { // 合理值需要进行单位转换
                            resultValue = TempUnitUtil.getTempValue(mInstance, value, temperUnitStr, temperUnit);
                        }
                        recordDataModel.setVsat(resultValue);

                        value = recordDataModel.getLsat();
                        resultValue = value; // 异常数据值保持原样
                        if (value < 32767f) { // 合理值需要进行单位转换
                            resultValue = TempUnitUtil.getTempValue(mInstance, value, temperUnitStr, temperUnit);
                        }
                        recordDataModel.setLsat(resultValue);

                        value = recordDataModel.getSh();
                        resultValue = value; // 异常数据值保持原样
                        if (value < 32767f) { // 合理值需要进行单位转换
                            resultValue = TempUnitUtil.getTempValue(mInstance, value, temperUnitStr, temperUnit);
                        }
                        recordDataModel.setSh(resultValue);

                        value = recordDataModel.getSc();
                        resultValue = value; // 异常数据值保持原样
                        if (value < 32767f) { // 合理值需要进行单位转换
                            resultValue = TempUnitUtil.getTempValue(mInstance, value, temperUnitStr, temperUnit);
                        }
                        recordDataModel.setSc(resultValue);

                        recordDataModel.setTemperUnit(temperUnit);
                    }
                }

                int result = dmgRecordDataDao.save(records);
                if (result > 0) {
                    // Only the saved snapshot is removed from the live list, on the handler
                    // thread, so the removal does not race with the recording tick.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dmgRecordDataList.removeAll(records);
                        }
                    });
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS);
                } else mHandler.sendEmptyMessage(SAVE_DATA_FAILED);

            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }
        }
    }
}
