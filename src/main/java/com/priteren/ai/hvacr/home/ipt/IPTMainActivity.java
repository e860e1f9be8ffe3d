/*
 * Connects to one Bluetooth sensor device, picked by the MAC in the starting intent, and decodes
 * its notification frames in parseFromBytes to show live temperature, humidity and alarm state on
 * a dashboard and two rolling line charts. Bluetooth callbacks, timer ticks and worker-thread
 * results are all turned into Message objects for mHandler, and handleCallBack does the view work
 * for them. A scheduled executor runs two timers: one adds chart points and one samples readings
 * for an in-app recording. Most device settings follow a read-then-write pattern: a read request
 * is sent, and the reply frame opens the matching dialog, whose choice is written back. Recorded
 * samples and history downloaded from the device are saved to the local database on worker
 * threads. A firmware image is fetched over HTTP and handed to OTAActivity, and this screen also
 * answers the device's requests for image chunks.
 */
package com.priteren.ai.hvacr.home.ipt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.IPTScenesBean;
import com.priteren.ai.hvacr.network.model.OTAUpdateDataDTO;
import com.priteren.ai.hvacr.network.model.OTAUpdateResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.QMUIDialogUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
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
import org.greenrobot.eventbus.EventBus;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.ai.hvacr.widget.SpinnerPopWindow;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Implements the scan, connection, service and data listeners of the Bluetooth library; the scan
 * callbacks are empty, so connection state, discovered services and notifications are what drive
 * this screen.
 */
public class IPTMainActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener,
        View.OnClickListener {

    /**
     * Message codes posted to mHandler and dispatched by the single switch in handleCallBack. The
     * download, export and save codes share that switch, so every code must differ from the
     * others, as 201 to 207, 300 to 302, 101, 102 and 401 to 403 currently do.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    /**
     * Request code for IPTAlarmSettingActivity, which is started from the command 5009 reply;
     * onActivityResult acts only when this code comes back with RESULT_OK.
     */
    private static final int SET_ALARM_TEMP_REQUEST_CODE = 10;
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    private static final int SET_BUTTON_ENABLE = 403;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    /**
     * DOWNLOAD_PROGRESS carries an Integer percent in obj, DOWNLOAD_SUCCESS carries the written
     * File, and DOWNLOAD_ERROR carries nothing.
     */
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;

    /**
     * Bundle key under which onCharacteristicChanged stores the raw frame and handleCallBack reads
     * it back.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Byte stride between history records. It is static, so every instance shares it, and each
     * history reply overwrites it. The default of 10 equals the smallest record the parser
     * accepts: a four-byte time plus three two-byte values.
     */
    private static int oneDataLength = 10;//历史数据一条长度


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    //仪表盘
    @BindView(R.id.tv_temp1)
    public TextView tv_temp1;
    @BindView(R.id.tv_temp1_2)
    public TextView tv_temp1_2;
    @BindView(R.id.tv_temp1_unit)
    public TextView tv_temp1_unit;
    @BindView(R.id.tv_temp1_max)
    public TextView tv_temp1_max;
    @BindView(R.id.tv_temp1_min)
    public TextView tv_temp1_min;
    @BindView(R.id.iv_refresh1)
    public ImageView iv_refresh1;

    @BindView(R.id.tv_humidity1)
    public TextView tv_humidity1;
    @BindView(R.id.tv_humidity1_2)
    public TextView tv_humidity1_2;
    @BindView(R.id.tv_humidity1_max)
    public TextView tv_humidity1_max;
    @BindView(R.id.tv_humidity1_min)
    public TextView tv_humidity1_min;

    @BindView(R.id.tv_temp2)
    public TextView tv_temp2;
    @BindView(R.id.tv_temp2_2)
    public TextView tv_temp2_2;
    @BindView(R.id.tv_temp2_unit)
    public TextView tv_temp2_unit;
    @BindView(R.id.tv_temp2_max)
    public TextView tv_temp2_max;
    @BindView(R.id.tv_temp2_min)
    public TextView tv_temp2_min;
    @BindView(R.id.iv_refresh2)
    public ImageView iv_refresh2;

    //图表
    @BindView(R.id.lc_temp1)
    public LineChart lc_temp1;
    @BindView(R.id.lc_temp2)
    public LineChart lc_temp2;

    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;

    @BindView(R.id.iv_alarm_temp1)
    public ImageView iv_alarm_temp1;
    @BindView(R.id.iv_alarm_humidity1)
    public ImageView iv_alarm_humidity1;
    @BindView(R.id.iv_alarm_temp2)
    public ImageView iv_alarm_temp2;
    @BindView(R.id.tv_scenes)
    public TextView tv_scenes;

    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_report)
    public TextView tv_report;


    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;


    /**
     * Database access objects created in onCreate. Devices are upserted by MAC, and each saved
     * session writes one RecordInfoModel row plus one IPTRecordDataModel row per sample.
     */
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<IPTRecordDataModel, Integer> iptRecordDataDao;
    /**
     * Two device-type bytes passed to every ComProtocolUtil frame builder. onCreate fills them
     * from the intent's deviceType. parseFromBytes then overwrites them with bytes 4 and 5 of each
     * received frame, and it does so before checking whether the type is one it handles.
     */
    private byte[] deviceTypeByte = new byte[2];
    private String mac;
    private String deviceName;
    private int deviceType;
    private String deviceInfo;
    /**
     * Chart managers for the ambient chart (temperature plus humidity) and the probe chart.
     * updateTemperByUnit replaces both when the unit changes, so other code should not keep
     * references to them.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;
    /**
     * Executor for the chart and recording timers. checkerHandle drives the chart ticks and
     * checkerHandle2 drives in-app recording; each is cancelled before it is replaced or when the
     * screen closes.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    /**
     * Timer periods in seconds, parsed from string preferences in onCreate. Both are used as
     * scheduleAtFixedRate periods, which must be positive.
     */
    private long trendPeriod;
    private long recordPeriod;
    private Animation loadAnimation;
    /**
     * Latest live readings. The plain fields hold display-unit values, the C fields hold raw/10 as
     * Celsius, and the min/max fields follow the display unit. 0x7FFF (32767) lies above the
     * 0x7FF5 threshold that the chart, parser and save code treat as a non-reading marker, so
     * every field counts as a marker until the first live frame.
     */
    private float currentTemp1 = 0x7FFF;
    private float currentTemp1C = 0x7FFF;
    private float currentHumidity1 = 0x7FFF;
    private float currentTemp2 = 0x7FFF;
    private float currentTemp2C = 0x7FFF;
    private float currentMaxTemp1 = 0x7FFF;
    private float currentMinTemp1 = 0x7FFF;
    private float currentMaxHumidity1 = 0x7FFF;
    private float currentMinHumidity1 = 0x7FFF;
    private float currentMaxTemp2 = 0x7FFF;
    private float currentMinTemp2 = 0x7FFF;
    /**
     * True while in-app recording runs. DEVICE_RECORD_DATA ticks add a sample only while it is
     * set, and onBackPressed asks for confirmation before leaving.
     */
    private boolean recordFlag = false;
    /**
     * Samples of the in-app recording, each labelled ℃ when taken. SaveRecordDataThread converts
     * them to the display unit when that unit is ℉, saves them, and clears the list on success.
     */
    private List<IPTRecordDataModel> iptRecordDataList = new ArrayList<>();
    /**
     * Display-unit text taken from byte 28 of live frames. It stays null until the first such
     * frame, which keeps the chart tick and the record button idle. Other code compares it with
     * "℉" to choose the Fahrenheit branches.
     */
    private String temperUnit;
    /**
     * Device identifier read with command 3. If it is null, empty, or contains twenty consecutive
     * '0' characters, it counts as not yet read, and both the firmware-info reply and the detail
     * row request it again.
     */
    private String guid = null;
    /**
     * Alarm limits in tenths of a unit, as they travel to and from the device. Scene values are
     * multiplied by 10 and rounded half-up before sending, and command 5009 replies are divided by
     * 10 when stored back into a scene.
     */
    private int temper1Up;
    private int temper1Down;
    private int temper2Up;
    private int temper2Down;
    /**
     * Alarm output state. showAlarmDialog blocks a second alarm while the dialog is up, and isRing
     * and isVirating keep sound and vibration from starting twice. The dialog's close button
     * resets all three.
     */
    private MediaPlayer mMediaPlayer;
    private boolean isRing = false;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    private int notificationId = 0;
    /**
     * Time in milliseconds of the last alarm dismissal. makeNotifications ignores alarms for 10
     * seconds after it; the starting value of 0 lets the first alarm through.
     */
    private long lastShowAlarm = 0;
    private int humidity1Up;
    private int humidity1Down;
    /**
     * Progress dialog created by each save flow just before its worker thread starts; the
     * handler's save and export cases dismiss it.
     */
    private ProgressDialog waitDialog;
    private SpinnerPopWindow popWindow;
    /**
     * True until the first frame from this device is handled. That first frame triggers the clock
     * sync and the firmware-info request, once per activity instance.
     */
    private boolean haveData = true;
    /**
     * Value from the command 123 reply. showDeviceSetting uses 0, 1 and 2 to choose the icon, text
     * and tap action of the record-status row; any other value shows ---.
     */
    private int deviceRecordState;
    /**
     * True during a history download. It is set when the offset-0 reply opens the progress dialog.
     * It is cleared by Cancel, by any dismissal of that dialog, or when the last chunk arrives.
     * While it is false, history replies are not parsed and no next chunk is requested.
     */
    private boolean readingHistoryData = false;
    private MaterialDialog readingDataDialog;
    /**
     * History records gathered across all chunk replies, each labelled ℃.
     * SaveDeviceRecordDataThread saves them, and Cancel or a successful save empties the list.
     */
    private List<IPTRecordDataModel> deviceRecordDataList = new ArrayList<>();
    private Dialog deviceDetailDialog;
    private Dialog clearDialog;
    /**
     * Device logging interval as a 1-based option index, taken from the command 122 reply.
     */
    private int deviceRecordInterval = 0;
    /**
     * recordCount is the total history size from each history reply, and offsetCount is that
     * reply's offset. The firmware chunk request also writes its own offset into offsetCount, so
     * the field only has a meaning right after the reply that set it.
     */
    private int recordCount = 0;
    private int offsetCount = 0;
    private int onePackageLength;
    private ProgressDialog mProgressDialog;
    /**
     * Firmware image bytes read from the downloaded file. The field is null until
     * DOWNLOAD_SUCCESS, and chunk requests from the device are ignored while it is null or empty.
     */
    private byte[] updatePackage = null;
    /**
     * Device type code sent to the update server as its decimal string, 61477; it is also part of
     * the download file name.
     */
    private int deviceTypeCode = 0xF025;
    /**
     * Firmware version parsed from the firmware-info reply. It stays 0 until that reply parses,
     * and checkVersion offers an update when the server's latest value is greater.
     */
    private int versionCode = 0;
    /**
     * Raw byte 29 of the latest live frame. The time-mode dialog in showDeviceSetting treats it as
     * a 1-based option index.
     */
    private int timeMode;
    /**
     * 0-based scene index into scenesList and scenesNameList. It is set by the popup, by live
     * frames (byte 30, range-checked), by 5009 replies and by the alarm settings result.
     */
    private int scenesMode;
    /**
     * Scene limits in whole units, persisted as JSON under preference_scenes_list. Entries are
     * matched to scenesNameList by position, so both lists must keep the same order.
     */
    private List<IPTScenesBean> scenesList = new ArrayList<>();
    private List<CharSequence> scenesNameList = new ArrayList<>();
    private MaterialDialog alarmDialog;
    private Gson gson = new Gson();

    /**
     * Runs for every message posted to mHandler: Bluetooth events, timer ticks, and results from
     * the save and download threads. All view updates go through here, so the worker threads never
     * touch views directly. A return inside a case ends the method, which here has the same effect
     * as break.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                // Only this device's connection starts the chart timer. Any running timer is
                // cancelled first, so a reconnect does not leave two timers posting ticks.
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    ScheduledExecutorService executorService = IPTMainActivity.this.executorService;
                    if (executorService != null) {
                        if (checkerHandle != null && !checkerHandle.isCancelled()) {
                            checkerHandle.cancel(true);
                        }
                        // The periodic task does not draw. It posts DEVICE_CHART_DATA with a
                        // 2-second delay, so chart work stays on the handler. With trendPeriod 5,
                        // the first point lands about 2 s after connection and another follows
                        // every 5 s.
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
                // With Bluetooth off, any disconnect closes the screen; with Bluetooth on, only
                // this device's disconnect does. Both paths cancel the two timers first so that no
                // ticks are posted to a finishing activity.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                        ScheduledFuture<?> scheduledFuture = checkerHandle;
                        scheduledFuture.cancel(true);
                    }
                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                        ScheduledFuture<?> scheduledFuture = checkerHandle2;
                        scheduledFuture.cancel(true);
                    }
                    finish();
                } else if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                    if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                        ScheduledFuture<?> scheduledFuture = checkerHandle;
                        scheduledFuture.cancel(true);
                    }
                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                        ScheduledFuture<?> scheduledFuture = checkerHandle2;
                        scheduledFuture.cancel(true);
                    }
                    finish();
                }
                break;
            case DEVICE_CHART_DATA:
                // Each chart tick checks that the device is still in the manager's connected list
                // and that a unit is known; otherwise no point is added.
                List<String> heartList = SmartBluetoothManager.getConnectAddresses();
                if (heartList != null && heartList.contains(mac) && !TextUtils.isEmpty(temperUnit)) {
                    List<Float> values = new ArrayList<>();
                    List<Float> realValues = new ArrayList<>();
                    // Marker values are not plotted raw. For temperature 1, 0x7FF6 plots at 122 ℉
                    // or 50 ℃ (the same temperature), and 0x7FF7 plots at 14 ℉ or -10 ℃ (also
                    // equal); any other marker plots at -20. realValues keeps the marker so the
                    // chart manager can tell it apart from a reading.
                    if (currentTemp1 >= 0x7FF5) {
                        if (currentTemp1 == 0x7FF6) {
                            if (temperUnit.equals("℉")) {
                                values.add(122f);
                            } else {
                                values.add(50f);
                            }
                        } else if (currentTemp1 == 0x7FF7) {
                            if (temperUnit.equals("℉")) {
                                values.add(14f);
                            } else {
                                values.add(-10f);
                            }
                        } else {
                            values.add(-20f);
                        }
                    } else {
                        values.add(currentTemp1);
                    }
                    realValues.add(currentTemp1);
                    // Humidity markers plot at 100 for 0x7FF6 and at 0 for every other marker.
                    if (currentHumidity1 >= 0x7FF5) {
                        if (currentHumidity1 == 0x7FF6) {
                            values.add(100f);
                        } else {
                            values.add(0f);
                        }
                    } else {
                        values.add(currentHumidity1);
                    }
                    realValues.add(currentHumidity1);

                    // One unit label per series, in the same order as values and realValues:
                    // temperature first, then humidity.
                    List<String> labels = new ArrayList<>();
                    labels.add(temperUnit);
                    labels.add("%");
                    dynamicLineChartManager1.addEntryTH(values, realValues, labels);
                    // Probe markers follow the same scheme with a wider range: 0x7FF6 plots at 158
                    // ℉ or 70 ℃, and 0x7FF7 plots at -4 ℉ or -20 ℃. Any other marker, and every
                    // real reading, is passed as both the plotted and the real value.
                    if (currentTemp2 >= 0x7FF5) {
                        if (currentTemp2 == 0x7FF6) {
                            if (temperUnit.equals("℉")) {
                                dynamicLineChartManager2.addEntryNew(158f, currentTemp2, temperUnit);
                            } else {
                                dynamicLineChartManager2.addEntryNew(70f, currentTemp2, temperUnit);
                            }
                        } else if (currentTemp2 == 0x7FF7) {
                            if (temperUnit.equals("℉")) {
                                dynamicLineChartManager2.addEntryNew(-4f, currentTemp2, temperUnit);
                            } else {
                                dynamicLineChartManager2.addEntryNew(-20f, currentTemp2, temperUnit);
                            }
                        } else {
                            dynamicLineChartManager2.addEntryNew(currentTemp2, currentTemp2, temperUnit);
                        }
                    } else {
                        dynamicLineChartManager2.addEntryNew(currentTemp2, currentTemp2, temperUnit);
                    }

                }
                break;
            case DEVICE_RECEIVE_DATA:
                // The frame is checked against this device's address again before parsing; the
                // Bundle holds the raw bytes that onCharacteristicChanged put there.
                if (msg.obj != null && ((String) msg.obj).equals(mac)) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    byte[] receiveData = bundle.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    parseFromBytes(receiveData);
                    //首次收到数据后同步时间并读取固件版本信息
                    if (haveData) {
                        // The flag is cleared before sending so the sync runs only once. Parameter
                        // 21 is 0x0015, the id that parseFromBytes recognises and ignores in write
                        // acknowledgements. The 200 ms sleep blocks the handler thread to space
                        // the two writes apart; an interruption skips the firmware-info request.
                        haveData = false;
                        byte[] timeBytes = SendDataUtil.getTimeByte();
                        byte[] data = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 21, 3, timeBytes);
                        sendData(mac, data);
                        try {
                            Thread.sleep(200);
                            byte[] otaParamData = ComProtocolUtil.writeOTAData(deviceTypeByte, 1, new byte[0]);
                            sendData(mac, otaParamData);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            case DEVICE_SERVICES_DISCOVERED:
                break;
            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            case DEVICE_RECORD_DATA:
                //开始定时保存实时数据
                if (recordFlag) {
                    // Each tick copies the Celsius fields, not the display ones, and labels the
                    // sample ℃, so SaveRecordDataThread converts from one known unit. Marker
                    // values stay raw. Ticks that arrive after recordFlag is cleared add nothing.
                    IPTRecordDataModel recordData = new IPTRecordDataModel();
                    recordData.setRecordTime(DateUtils.getTodayDate());
                    recordData.setTemp1(currentTemp1C);
                    recordData.setTemp2(currentTemp2C);
                    recordData.setHumidity1(currentHumidity1);
                    recordData.setTemperUnit("℃");

                    iptRecordDataList.add(recordData);
                }
                break;
            case SAVE_DATA_SUCCESS:
                // Both save threads report here. The wait dialog was created by the flow that
                // started the thread, so it exists by this point.
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            case SET_BUTTON_ENABLE:
                tv_setting.setEnabled(true);
                break;
            case DOWNLOAD_SUCCESS:
                // The downloaded file is read whole into updatePackage and handed to OTAActivity
                // together with the connected BluetoothDevice. createDevice returns null when this
                // MAC is not in the connected list, and in that case the bundle carries null.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                File file = (File) msg.obj;
                updatePackage = TransUtil.readFileBytes(file.getPath());
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                    return;
                }

                Bundle bundle = new Bundle();
                BluetoothDevice device = createDevice();
                bundle.putParcelable("otaDevice", device);
                bundle.putByteArray("data", updatePackage);
                Intent intent = new Intent(mInstance, OTAActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case DOWNLOAD_PROGRESS:
                // obj is the Integer percent computed by the download thread.
                int currentProgress = (int) msg.obj;
                mProgressDialog.setProgress(currentProgress);
                break;
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_PDF_OK:
                if (null != waitDialog && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> params = new HashMap<>();
                params.put("selectTopIndex", 1);
                params.put("selectContentIndex", 2);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, params);
                break;

        }
    }

    /**
     * Shows the alarm dialog with the given text and starts the chosen outputs. While the dialog
     * is up, further calls do nothing, so a stream of alarm frames cannot stack dialogs or restart
     * the sound. The positive button of alarmDialog undoes all of it.
     */
    private void alarm(boolean vibrate, boolean sound, String tip) {
        if (!showAlarmDialog) {
            alarmDialog.setContent(tip);
            alarmDialog.show();
            showAlarmDialog = true;

            if (vibrate) {
                if (!isVirating) {
                    long[] pattern = {1000, 1000, 1000, 1000};   // 停止 开启 停止 开启
                    // The pattern and the value 2 are passed to VirateUtil. isVirating is set
                    // straight after, so a later alarm does not start a second vibration.
                    VirateUtil.vibrate(IPTMainActivity.this, pattern, 2);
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
     * Reads the vibrate and sound preferences (both default to on) and raises the alarm unless the
     * last one was dismissed less than 10 seconds ago. If it was dismissed at time t, a call at t
     * + 9,999 ms is dropped and a call at t + 10,001 ms goes through.
     */
    @SuppressLint("NewApi")
    private void makeNotifications(String tip) {
        boolean vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean sound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        if (System.currentTimeMillis() - lastShowAlarm > 10 * 1000) {
            alarm(vibrate, sound, tip);
        }
    }

    /**
     * Plays the bundled alarm sound in a loop on the ring stream. isRing becomes true only after
     * start() returns; any exception is printed and leaves isRing false, so the next alarm tries
     * again.
     */
    private void playRing() {
        try {
            String path = "android.resource://" + getPackageName() + "/" + R.raw.alarm_sounds;
            Uri defaultRingtoneUri = Uri.parse(path);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, defaultRingtoneUri);
            // 设置音频流的类型
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);//重复播放
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isRing = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying = false;
            // If isPlaying throws IllegalStateException, a fresh player replaces the old one and
            // nothing is stopped. A player released by an earlier stop is dropped there.
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            // Only a player that reports it is playing is stopped, released and dropped; otherwise
            // the reference and isRing stay as they were.
            if (isPlaying) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                isRing = false;
            }
        }
    }


    /**
     * Sets up the click handlers, the recording timer text, the executor and both chart managers.
     * onCreate calls it before any device traffic, so the executor exists when the first
     * DEVICE_CONNECTED message arrives.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);

        tv_scenes.setOnClickListener(this);
        iv_refresh1.setOnClickListener(this);
        iv_refresh2.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);

        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);

        tv_report.setOnClickListener(this);
        tv_setting.setOnClickListener(this);

        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The recording start sets the base with System.currentTimeMillis, so this
                // listener works out elapsed wall-clock time itself. It formats the time in UTC so
                // the result reads as a duration: 3,725,000 ms shows 01:02:05. HH wraps back to 00
                // after 24 hours.
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String hms = formatter.format(date);
                c_duration.setText(hms);
            }
        });

        // Ten core threads for the two fixed-rate timers; onDestroy shuts them down.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.BLUE);
        colors.add(Color.RED);
        // The first series labels carry no unit. When the first live frame sets the unit,
        // updateTemperByUnit replaces the managers with labels that include it.
        labels.add("环境温度");
        labels.add("环境湿度");
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_temp1, labels, colors, true);

        // A 0.1 step on the left axis matches the one-decimal readings.
        lc_temp1.getAxisLeft().setGranularity(0.1f);

        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp2, "探头温度", Color.BLUE, 2);
        lc_temp2.getAxisLeft().setGranularity(0.1f);

    }

    /**
     * Writes one frame to the write characteristic of the primary service through the shared
     * Bluetooth manager and returns the write's success flag. Callers in this screen do not use
     * the flag.
     */
    private boolean sendData(String address, byte[] data) {
        return SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(),
                1, data);
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
        // State changes are posted with a 1-second delay and the device address in obj so the
        // handler can filter by MAC; the connecting state is ignored.
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            Message disconnectMessage = new Message();
            disconnectMessage.what = DEVICE_DISCONNECTED;
            disconnectMessage.obj = device.getAddress();
            mHandler.sendMessageDelayed(disconnectMessage, 1000);
        } else if (state == BluetoothProfile.STATE_CONNECTING) {

        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            Message connectMessage = new Message();
            connectMessage.what = DEVICE_CONNECTED;
            connectMessage.obj = device.getAddress();
            mHandler.sendMessageDelayed(connectMessage, 1000);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Notifications on the notify characteristic must be on before frames reach
        // onCharacteristicChanged. The follow-up message needs no action in the handler.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());

        Message connectMessage = new Message();
        connectMessage.what = DEVICE_SERVICES_DISCOVERED;
        connectMessage.obj = device;
        mHandler.sendMessageDelayed(connectMessage, 200);
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] value) {
        // Frames from other devices are dropped here. The bytes travel in a Bundle so that parsing
        // and every view update happen in handleCallBack.
        if (address.equals(mac)) {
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
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
            ScheduledFuture<?> scheduledFuture = checkerHandle;
            scheduledFuture.cancel(true);
        }
        if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
            ScheduledFuture<?> scheduledFuture = checkerHandle2;
            scheduledFuture.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        VirateUtil.virateCancle(this);
        stopRing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipt_main);
        ButterKnife.bind(this);

        recordInfoDao = new BaseDaoImpl<>(IPTMainActivity.this, RecordInfoModel.class);
        iptRecordDataDao = new BaseDaoImpl<>(IPTMainActivity.this, IPTRecordDataModel.class);
        deviceDao = new BaseDaoImpl<>(IPTMainActivity.this, BlueToothModel.class);

        // Arrays.asList gives a fixed-size list backed by the resource array. initScenesList reads
        // its first seven names, so the array needs at least seven entries.
        scenesNameList = Arrays.asList(getResources().getTextArray(R.array.select_scenes));
        String scenesListStr = PreferenceUtils.getPrefString(mInstance, "preference_scenes_list", "");
        // Saved scenes, when present, replace the defaults entirely; otherwise the defaults are
        // built and saved.
        if (!TextUtils.isEmpty(scenesListStr)) {
            Type type = new TypeToken<List<IPTScenesBean>>() {
            }.getType();
            scenesList = gson.fromJson(scenesListStr, type);
        } else {
            initScenesList();
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(mInstance, R.layout.simple_spinner_item_pop, scenesNameList);
        popWindow = SpinnerPopWindow.create(mInstance, DensityUtil.dp2px(mInstance, 150), DensityUtil.dp2px(mInstance, 400),
                adapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_scenes.setText(scenesNameList.get(position));
                        popWindow.dismiss();
                        IPTScenesBean scenesBean = scenesList.get(position);
                        // Limits become tenths, rounded half-up: a scene limit of 24.5 sends 245,
                        // and 18 sends 180.
                        temper1Down = BigDecimal.valueOf(scenesBean.getTemper1Down() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                        temper1Up = BigDecimal.valueOf(scenesBean.getTemper1Up() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                        humidity1Down = BigDecimal.valueOf(scenesBean.getHumidity1Down() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                        humidity1Up = BigDecimal.valueOf(scenesBean.getHumidity1Up() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                        temper2Down = BigDecimal.valueOf(scenesBean.getTemper2Down() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                        temper2Up = BigDecimal.valueOf(scenesBean.getTemper2Up() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                        scenesMode = position;

                        byte[] temper1UpBytes = TransUtil.intToByteArray2New(temper1Up);
                        byte[] temper1DownBytes = TransUtil.intToByteArray2New(temper1Down);
                        byte[] humidity1UpBytes = TransUtil.intToByteArray2New(humidity1Up);
                        byte[] humidity1DownBytes = TransUtil.intToByteArray2New(humidity1Down);
                        byte[] temper2UpBytes = TransUtil.intToByteArray2New(temper2Up);
                        byte[] temper2DownBytes = TransUtil.intToByteArray2New(temper2Down);
                        byte[] scenesModeBytes = TransUtil.intToByteArray2New(scenesMode);
                        // Fourteen bytes make seven two-byte words, in this order: temperature 1
                        // up and down, humidity up and down, temperature 2 up and down, then the
                        // scene index. The count of 7 below matches, and parseFromBytes reads a
                        // 5009 reply back in the same order from offset 13.
                        byte[] param = new byte[]{temper1UpBytes[0], temper1UpBytes[1], temper1DownBytes[0], temper1DownBytes[1],
                                humidity1UpBytes[0], humidity1UpBytes[1], humidity1DownBytes[0], humidity1DownBytes[1],
                                temper2UpBytes[0], temper2UpBytes[1], temper2DownBytes[0], temper2DownBytes[1],
                                scenesModeBytes[0], scenesModeBytes[1]};
                        // Command 5009 carries the whole scene; the device's acknowledgement shows
                        // the generic success toast.
                        byte[] data = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 5009, 7, param);
                        sendData(mac, data);
                    }
                });
        popWindow.setAnimStyle(3);
        popWindow.setMode(1);

        loadAnimation = AnimationUtils.loadAnimation(mInstance, R.anim.anim_circle_rotate);

        // Preference text that is not a number makes Long.parseLong throw here; both defaults are
        // 1 second.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(IPTMainActivity.this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(IPTMainActivity.this, "pref_default_data_logging_interval", "1"));

        // Built once and reused. Back presses and outside taps cannot cancel it, so the close
        // button is the only way to clear the alarm flags, stop the outputs and start the
        // 10-second quiet period.
        alarmDialog = new MaterialDialog.Builder(IPTMainActivity.this)
                .title(R.string.alarm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(IPTMainActivity.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                })
                .positiveText(R.string.dialog_closed)
                .cancelable(false)
                .build();

        initView();

        //扫描传递过来的设备信息
        Intent startIntent = getIntent();
        // Intent extras from the scan screen. mac decides which frames, connections and
        // disconnections this screen reacts to.
        mac = startIntent.getStringExtra("mac");
        deviceName = startIntent.getStringExtra("deviceName");
        deviceInfo = startIntent.getStringExtra("deviceInfo");
        deviceType = startIntent.getIntExtra("deviceType", 0);

        //保存设备信息
        saveDevice();

        // The intent's device type supplies the two type bytes until the first received frame
        // overwrites them.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);

        // Command 121 equals 0x0079, an id that parseFromBytes accepts without a toast in write
        // acknowledgements. This frame goes out before the connection is confirmed.
        byte[] checkVersionData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{(byte) 0x00, (byte) 0x01});
        sendData(mac, checkVersionData);

        // One progress dialog serves both the file download and the on-device update. It cannot be
        // cancelled, so it stays until a result case dismisses it.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        //点击dialog之外是否取消
        mProgressDialog.setCanceledOnTouchOutside(false);
        //按返回键是否取消
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears leftover alarm text while no alarm is showing, so a later alarm starts from empty
        // content.
        if (!showAlarmDialog && alarmDialog.getContentView() != null) {
            alarmDialog.setContent("");
        }
    }

    /**
     * Upserts the device row keyed by MAC. A new row gets the name, type and info. An existing row
     * also gets the guid, but only once one has been read. Database errors are printed and the
     * screen carries on.
     */
    private void saveDevice() {
        BlueToothModel device = new BlueToothModel();
        try {
            List<BlueToothModel> bltList = deviceDao.query("mac", mac);
            int rows;
            if (bltList == null || bltList.size() == 0) {
                device.setMac(mac);
                device.setName(deviceName);
                device.setType(deviceType);
                device.setDeviceInfo(deviceInfo);
                rows = deviceDao.save(device);

            } else {
                BlueToothModel blueToothModel = bltList.get(0);
                blueToothModel.setName(deviceName);
                blueToothModel.setType(deviceType);
                blueToothModel.setDeviceInfo(deviceInfo);
                if (!TextUtils.isEmpty(guid))
                    blueToothModel.setDeviceUUID(guid);
                rows = deviceDao.update(blueToothModel);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the device is already connected, posts DEVICE_CONNECTED to start the chart timer, as a
     * fresh connection would. A connect is attempted only when no device at all is connected; if
     * other devices are connected but this MAC is not, nothing happens.
     */
    @Override
    public void retrieveConnectedDevices() {
        List<String> heartList = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        if (heartList != null && heartList.size() > 0) {
            //当前连接列表里有指定ID的设备
            if (heartList.contains(mac)) {
                Message msg = new Message();
                msg.what = DEVICE_CONNECTED;
                msg.obj = mac;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        } else {
            SmartBluetoothManager.connect(mac);
        }
    }

    /**
     * Handles taps on the views registered in initView. Device settings are reached through a read
     * request first, and the reply in parseFromBytes opens the matching dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scenes:
                popWindow.showAsDropDown(view);
                break;
            case R.id.iv_refresh1:
                // The second argument is the sensor byte sent in the reset command: 0x00 for the
                // ambient pair and 0x01 for the probe.
                showClearDialog("环境温湿度", (byte) 0x00);
                break;
            case R.id.iv_refresh2:
                showClearDialog("探头温度", (byte) 0x01);
                break;
            case R.id.tv_chart:
                // Switching views swaps both the content panels and the toggle buttons, so only
                // the button for the other view stays visible.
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
                if (!recordFlag) {


                    // Recording needs at least one live frame, because that frame sets the unit;
                    // before then the button only shows a toast.
                    if (TextUtils.isEmpty(temperUnit)) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_real_time_data_empty));
                        return;
                    }
                    recordFlag = true;
                    // The base is wall-clock time, matching the tick listener set in initView.
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);

                    // Takes the first sample at once, then one every recordPeriod seconds. The
                    // task only posts DEVICE_RECORD_DATA, so the sample is taken on the handler.
                    checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                        }
                    }, 0, recordPeriod, TimeUnit.SECONDS);

                } else {
                    // Stopping asks for confirmation first. Confirming stops the timer text and
                    // the sampling timer, and if any samples exist, a second dialog offers to save
                    // them; declining that dialog discards them.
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

                                    if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                        ScheduledFuture<?> scheduledFuture = checkerHandle2;
                                        scheduledFuture.cancel(true);
                                    }
                                    if (iptRecordDataList.size() > 0) {
                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        // The wait dialog must exist before the thread
                                                        // starts, because the thread's result case dismisses
                                                        // it. The thread only starts when the list holds
                                                        // samples, which it needs for the start and end
                                                        // times.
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
                                                        iptRecordDataList.clear();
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
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.tv_screen_shot:
                // The current screen is captured to bytes and passed in the intent to the save
                // screen.
                byte[] bitmapData = ScreenShotUitl.getSaveCurrentImage(IPTMainActivity.this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bitmapData);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                // Reads command 123, one word of record state. The reply stores deviceRecordState
                // and opens the settings sheet, so the sheet is built from a freshly read state.
                byte[] settingParamData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 123, 1);
                sendData(mac, settingParamData);
                break;
        }
    }

    /**
     * Saves the in-app recording off the UI thread. It needs a non-empty iptRecordDataList,
     * because the first and last samples give the session's start and end times. It reports back
     * through mHandler as SAVE_DATA_SUCCESS or SAVE_DATA_FAILED.
     */
    public class SaveRecordDataThread extends Thread {
        @Override
        public void run() {
            String now = DateUtils.getTodayDate();
            RecordInfoModel info = new RecordInfoModel();
            info.setMac(mac);
            info.setDeviceName(deviceName);
            // The session row's deviceType is set to the fixed value 14, and deviceInfo supplies
            // the readable type text.
            info.setDeviceType(14);
            info.setDeviceTypeStr(deviceInfo);
            info.setCreateTime(now);
            info.setStartTime(iptRecordDataList.get(0).getRecordTime());
            info.setEndTime(iptRecordDataList.get(iptRecordDataList.size() - 1).getRecordTime());

            RecordInfoModel recordInfo = null;
            try {
                // After saving, the row is read back by MAC and creation time to get its generated
                // id. If the query finds nothing, the code falls back to the object passed to
                // save.
                recordInfoDao.save(info);
                Map<String, Object> params = new HashMap<>();
                params.put("mac", mac);
                params.put("createTime", now);
                List<RecordInfoModel> list = recordInfoDao.query(params);
                if (null != list && list.size() > 0) {
                    recordInfo = list.get(0);
                } else {
                    recordInfo = info;
                }

                for (IPTRecordDataModel data : iptRecordDataList) {

                    data.setRecordInfoId(recordInfo.getId());
                    // When the display unit is ℉, each real reading is converted from the sample's
                    // own unit and the sample is relabelled; markers at or above 0x7FF5 are kept.
                    // Humidity is never converted. With ℃, samples are saved as they were taken.
                    if (temperUnit.equals("℉")) {
                        String unit = data.getTemperUnit();
                        float temp1 = data.getTemp1();
                        if (temp1 < 0x7FF5) {
                            temp1 = TempUnitUtil.getTempValue(mInstance, temp1, unit, temperUnit);
                        }
                        data.setTemp1(temp1);

                        float temp2 = data.getTemp2();
                        if (temp2 < 0x7FF5) {
                            temp2 = TempUnitUtil.getTempValue(mInstance, temp2, unit, temperUnit);
                        }
                        data.setTemp2(temp2);

                        data.setTemperUnit(temperUnit);
                    }
                }
                // The list is cleared only when at least one row is written, so a failed save
                // leaves the samples in memory.
                int count = iptRecordDataDao.save(iptRecordDataList);
                if (count > 0) {
                    iptRecordDataList.clear();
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
     * Follows the same steps as SaveRecordDataThread, but for records downloaded from the device's
     * own memory. It starts when the last history chunk arrives and clears deviceRecordDataList on
     * success.
     */
    public class SaveDeviceRecordDataThread extends Thread {
        @Override
        public void run() {
            String now = DateUtils.getTodayDate();
            RecordInfoModel info = new RecordInfoModel();
            info.setMac(mac);
            info.setDeviceName(deviceName);
            info.setDeviceType(14);
            info.setDeviceTypeStr(deviceInfo);
            info.setCreateTime(now);
            info.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            info.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            RecordInfoModel recordInfo = null;
            try {
                recordInfoDao.save(info);
                Map<String, Object> params = new HashMap<>();
                params.put("mac", mac);
                params.put("createTime", now);
                List<RecordInfoModel> list = recordInfoDao.query(params);
                if (null != list && list.size() > 0) {
                    recordInfo = list.get(0);
                } else {
                    recordInfo = info;
                }

                for (IPTRecordDataModel data : deviceRecordDataList) {

                    data.setRecordInfoId(recordInfo.getId());
                    if (temperUnit.equals("℉")) {
                        String unit = data.getTemperUnit();
                        float temp1 = data.getTemp1();
                        if (temp1 < 0x7FF5) {
                            temp1 = TempUnitUtil.getTempValue(mInstance, temp1, unit, temperUnit);
                        }
                        data.setTemp1(temp1);

                        float temp2 = data.getTemp2();
                        if (temp2 < 0x7FF5) {
                            temp2 = TempUnitUtil.getTempValue(mInstance, temp2, unit, temperUnit);
                        }
                        data.setTemp2(temp2);

                        data.setTemperUnit(temperUnit);
                    }
                }
                int count = iptRecordDataDao.save(deviceRecordDataList);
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

    /**
     * Handles the alarm settings result. It reloads the scenes from preferences, picks the scene,
     * recomputes its limits in tenths, lets any returned limits override them, and sends the full
     * command 5009 frame. Nothing is sent when the stored scene JSON is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == SET_ALARM_TEMP_REQUEST_CODE) {

                String scenesListStr = PreferenceUtils.getPrefString(mInstance, "preference_scenes_list", "");
                if (!TextUtils.isEmpty(scenesListStr)) {
                    Type type = new TypeToken<List<IPTScenesBean>>() {
                    }.getType();
                    scenesList = gson.fromJson(scenesListStr, type);
                    // "Use" returns the chosen scene and its limits; "Save" returns no data.
                    if (data != null) scenesMode = data.getIntExtra("scenesMode", scenesMode);
                    // scenesMode must be a valid index into the reloaded list, or get throws.
                    IPTScenesBean scenesBean = scenesList.get(scenesMode);

                    // Limits in tenths from the stored scene, rounded half-up; for example, 2.0
                    // becomes 20.
                    temper1Down = BigDecimal.valueOf(scenesBean.getTemper1Down() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                    temper1Up = BigDecimal.valueOf(scenesBean.getTemper1Up() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                    humidity1Down = BigDecimal.valueOf(scenesBean.getHumidity1Down() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                    humidity1Up = BigDecimal.valueOf(scenesBean.getHumidity1Up() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                    temper2Down = BigDecimal.valueOf(scenesBean.getTemper2Down() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                    temper2Up = BigDecimal.valueOf(scenesBean.getTemper2Up() * 10).setScale(0, RoundingMode.HALF_UP).intValue();
                    if (data != null) {
                        temper1Down = data.getIntExtra("temper1Down", temper1Down);
                        temper1Up = data.getIntExtra("temper1Up", temper1Up);
                        humidity1Down = data.getIntExtra("humidity1Down", humidity1Down);
                        humidity1Up = data.getIntExtra("humidity1Up", humidity1Up);
                        temper2Down = data.getIntExtra("temper2Down", temper2Down);
                        temper2Up = data.getIntExtra("temper2Up", temper2Up);
                    }
                    // Uses the same fourteen-byte, seven-word layout that the scene popup sends.
                    byte[] temper1UpBytes = TransUtil.intToByteArray2New(temper1Up);
                    byte[] temper1DownBytes = TransUtil.intToByteArray2New(temper1Down);
                    byte[] humidity1UpBytes = TransUtil.intToByteArray2New(humidity1Up);
                    byte[] humidity1DownBytes = TransUtil.intToByteArray2New(humidity1Down);
                    byte[] temper2UpBytes = TransUtil.intToByteArray2New(temper2Up);
                    byte[] temper2DownBytes = TransUtil.intToByteArray2New(temper2Down);
                    byte[] scenesModeBytes = TransUtil.intToByteArray2New(scenesMode);
                    byte[] param = new byte[]{temper1UpBytes[0], temper1UpBytes[1], temper1DownBytes[0], temper1DownBytes[1],
                            humidity1UpBytes[0], humidity1UpBytes[1], humidity1DownBytes[0], humidity1DownBytes[1],
                            temper2UpBytes[0], temper2UpBytes[1], temper2DownBytes[0], temper2DownBytes[1],
                            scenesModeBytes[0], scenesModeBytes[1]};
                    byte[] sendBuffer = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 5009, 7, param);
                    sendData(mac, sendBuffer);
                }

            }
        }
    }

    /**
     * Decodes one notification frame. Bytes are read by position: 3 is the status of a write
     * acknowledgement, 4 and 5 are the device type, 8 is the frame kind, and 9 and 10 are the
     * command id or subcommand. Frames shorter than 11 bytes are ignored, and each branch checks
     * the extra length it needs before reading further.
     */
    public void parseFromBytes(byte[] data) {
        if (data == null || data.length < 11) {
            return;
        }
        deviceTypeByte[0] = data[4];
        deviceTypeByte[1] = data[5];

        // Only types 0x0400 to 0x04FF are parsed; frames of other types have still overwritten
        // deviceTypeByte above.
        int type = TransUtil.bytesToInt(deviceTypeByte);
        if (type >= 0x0400 && type <= 0x04FF) {
            int readCount;
            // Kinds 1 and 3 acknowledge a write. Status 0x11 counts as success, and anything else
            // shows the failure toast.
            if (data[8] == 1 || data[8] == 3) {
                //修改参数回复
                if (data[3] == 0x11) {
                    // The acknowledged command id chooses the reaction. 0x0015 (21, the clock
                    // sync) and 0x0079 (121, the version read) stay silent. 0x003A (58, the
                    // rename) finishes the rename flow. Every other write gets the generic success
                    // toast.
                    int lenInt = TransUtil.bytesToInt(new byte[]{data[9], data[10]});
                    switch (lenInt) {
                        case 0x0015://同步时间
                            break;
                        case 0x003A://设置设备名称
                            // deviceName already holds the new name, set when the rename was sent.
                            // Here it is written to preferences and the database, and the detail
                            // dialog closes.
                            ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                            PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                            PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                            PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                            closeKeyboard();
                            deviceDetailDialog.dismiss();
                            saveDevice();
                            break;
                        case 0x0079://读取固件版本信息
                            break;
                        default:
                            ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                            break;
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }

            } else if (data[8] == 2) {
                // Kind 2 answers a read. For these commands the first value word sits at bytes 13
                // and 14, so at least 15 bytes are needed.
                int currentCommandId = TransUtil.bytesToInt(new byte[]{data[9], data[10]});
                if (data.length < 15) {
                    return;
                }
                if (currentCommandId == 122) {//记录间隔
                    // The device's interval is 1-based and the dialog list is 0-based: a stored 3
                    // preselects the third item, and tapping the first item writes 1.
                    // alwaysCallSingleChoiceCallback makes every tap write immediately.
                    deviceRecordInterval = TransUtil.bytesToInt(new byte[]{data[13], data[14]});
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.recording_interval_setting)
                            .items(R.array.select_interval_ipt)
                            .itemsColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(deviceRecordInterval - 1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    if (which < 0) {
                                        ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                    } else {
                                        byte[] intValue = TransUtil.intToByteArray2New(which + 1);
                                        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 122, new byte[]{intValue[0], intValue[1]});
                                        sendData(mac, data);
                                    }
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();

                } else if (currentCommandId == 123) {//记录开启状态
                    // Stores the record state and opens the settings sheet; this reply is the only
                    // path to that sheet.
                    deviceRecordState = TransUtil.bytesToInt(new byte[]{data[13], data[14]});
                    showDeviceSetting();
                } else if (currentCommandId == 5009) {//报警阈值设置
                    // Seven signed words from offset 13 need 27 bytes. A scene index outside
                    // scenesList stops processing before any scene is changed or saved.
                    if (data.length < 27) {
                        return;
                    }
                    temper1Up = TransUtil.bytesToShort(new byte[]{data[13], data[14]});
                    temper1Down = TransUtil.bytesToShort(new byte[]{data[15], data[16]});
                    humidity1Up = TransUtil.bytesToShort(new byte[]{data[17], data[18]});
                    humidity1Down = TransUtil.bytesToShort(new byte[]{data[19], data[20]});
                    temper2Up = TransUtil.bytesToShort(new byte[]{data[21], data[22]});
                    temper2Down = TransUtil.bytesToShort(new byte[]{data[23], data[24]});

                    int mode = TransUtil.bytesToShort(new byte[]{data[25], data[26]});
                    if (mode < 0 || mode >= scenesList.size()) {
                        return;
                    }
                    scenesMode = mode;
                    IPTScenesBean scenesBean = scenesList.get(scenesMode);
                    // Tenths are turned back into one decimal, rounded half-up: 245 becomes 24.5
                    // and -35 becomes -3.5.
                    scenesBean.setTemper1Down(BigDecimal.valueOf(temper1Down / 10f).setScale(1, RoundingMode.HALF_UP).floatValue());
                    scenesBean.setTemper1Up(BigDecimal.valueOf(temper1Up / 10f).setScale(1, RoundingMode.HALF_UP).floatValue());
                    scenesBean.setTemper2Down(BigDecimal.valueOf(temper2Down / 10f).setScale(1, RoundingMode.HALF_UP).floatValue());
                    scenesBean.setTemper2Up(BigDecimal.valueOf(temper2Up / 10f).setScale(1, RoundingMode.HALF_UP).floatValue());
                    scenesBean.setHumidity1Down(BigDecimal.valueOf(humidity1Down / 10f).setScale(1, RoundingMode.HALF_UP).floatValue());
                    scenesBean.setHumidity1Up(BigDecimal.valueOf(humidity1Up / 10f).setScale(1, RoundingMode.HALF_UP).floatValue());
                    //存入sp
                    PreferenceUtils.setPrefString(mInstance, "preference_scenes_list", gson.toJson(scenesList));

                    // The settings screen gets the limits in tenths plus the unit, scene and MAC.
                    // It is started for a result, which onActivityResult handles.
                    Map<String, Object> params = new HashMap<>();
                    params.put("temperUnit", temperUnit);
                    params.put("temper1Down", temper1Down);
                    params.put("temper1Up", temper1Up);
                    params.put("humidity1Down", humidity1Down);
                    params.put("humidity1Up", humidity1Up);
                    params.put("temper2Down", temper2Down);
                    params.put("temper2Up", temper2Up);
                    params.put("scenesMode", scenesMode);
                    params.put("mac", mac);
                    IntentUtil.startActivity(mInstance, IPTAlarmSettingActivity.class, params, true, SET_ALARM_TEMP_REQUEST_CODE);
                } else if (currentCommandId == 5017) {//时间模式切换
                    // Time mode is 1-based on the device, like the interval: the item at value
                    // minus 1 is preselected, and a tap writes the item index plus 1.
                    int selectedTimeMode = TransUtil.bytesToInt(new byte[]{data[13], data[14]});
                    new MaterialDialog.Builder(mInstance)
                            .title("时间模式切换")
                            .items(R.array.select_time_mode)
                            .itemsColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(selectedTimeMode - 1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    if (which < 0) {
                                        ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                    } else {
                                        byte[] intValue = TransUtil.intToByteArray2New(which + 1);
                                        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 5017, new byte[]{intValue[0], intValue[1]});
                                        sendData(mac, data);
                                    }
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();

                } else if (currentCommandId == 5016) {//报警声音开关
                    // The sound switch is 0-based: the value preselects the item directly, and a
                    // tap writes the item index unchanged.
                    int alarmSoundsFunction = TransUtil.bytesToInt(new byte[]{data[13], data[14]});
                    new MaterialDialog.Builder(mInstance)
                            .title("报警声音开关")
                            .items(R.array.select_alarm_sounds_switch)
                            .itemsColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(alarmSoundsFunction, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    if (which < 0) {
                                        ToastUtil.showToast(mInstance, getString(R.string.please_select));
                                    } else {
                                        byte[] intValue = TransUtil.intToByteArray2New(which);
                                        byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 5016, new byte[]{intValue[0], intValue[1]});
                                        sendData(mac, data);
                                    }
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();

                } else if (currentCommandId == 0x0003) {//读取guid
                    // The identifier is 20 bytes from offset 13, so at least 33 bytes are needed;
                    // surrounding whitespace is trimmed.
                    byte[] nameBytes = new byte[20];
                    if (data.length < 13 + nameBytes.length) {
                        return;
                    }
                    System.arraycopy(data, 13, nameBytes, 0, nameBytes.length);
                    guid = TransUtil.bytesToString(nameBytes).trim();
                }

            } else if (data[8] == 4) {//实时数据
                // A live frame must be longer than 32 bytes. Offsets 9, 11 and 13 hold temperature
                // 1 now, max and min. Offsets 15, 17 and 19 hold humidity now, max and min.
                // Offsets 21, 23 and 25 hold temperature 2 now, max and min. Each is a signed word
                // in tenths. Byte 27 holds the alarm flags, 28 the unit, 29 the time mode and 30
                // the scene.
                if (data.length > 32) {
                    //读取一下单位
                    String unit = TemperatureUnitUtil.getTempUnitNew(data[28], mInstance);
                    // A changed unit rebuilds both charts, so points in the old unit never share a
                    // chart with new ones.
                    if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(unit)) {
                        temperUnit = unit;
                        updateTemperByUnit();
                    }
                    tv_temp1_unit.setText(temperUnit);
                    tv_temp2_unit.setText(temperUnit);


                    byte[] bytes;
                    float showTempF;
                    float realTempF;
                    //温度1
                    bytes = new byte[]{data[9], data[10]};
                    // Values at or above 0x7FF5 are markers: 0x7FF6 shows HH, 0x7FF7 shows LL, and
                    // others show ---; the marker is stored raw in both currentTemp1 and
                    // currentTemp1C. A reading is in tenths of Celsius: raw 235 gives
                    // currentTemp1C 23.5 and shows 23.5 under ℃. Under ℉, the display value comes
                    // from getFTemperature applied to the raw value.
                    showTempF = TransUtil.bytesToShort(bytes);

                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_temp1.setText("HH");
                            tv_temp1_2.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_temp1.setText("LL");
                            tv_temp1_2.setText("LL");
                        } else {
                            tv_temp1.setText("---");
                            tv_temp1_2.setText("---");
                        }
                        realTempF = showTempF;
                        currentTemp1C = showTempF;
                        currentTemp1 = realTempF;
                    } else {
                        currentTemp1C = showTempF / 10f;
                        if (temperUnit.equals("℉")) {
                            realTempF = TemperatureUnitUtil.getFTemperature(showTempF);
                        } else {
                            realTempF = currentTemp1C;
                        }

                        tv_temp1.setText(String.valueOf(realTempF));
                        tv_temp1_2.setText(realTempF + temperUnit);
                    }
                    currentTemp1 = realTempF;

                    //最高温度1
                    bytes = new byte[]{data[11], data[12]};
                    // Max and min follow the same rules but keep only the display-unit value.
                    showTempF = TransUtil.bytesToShort(bytes);

                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_temp1_max.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_temp1_max.setText("LL");
                        } else {
                            tv_temp1_max.setText("---");
                        }
                        realTempF = showTempF;
                        currentMaxTemp1 = realTempF;
                    } else {
                        if (temperUnit.equals("℉")) {
                            realTempF = TemperatureUnitUtil.getFTemperature(showTempF);
                        } else {
                            realTempF = showTempF / 10f;
                        }

                        tv_temp1_max.setText(realTempF + temperUnit);
                    }
                    currentMaxTemp1 = realTempF;

                    //最低温度1
                    bytes = new byte[]{data[13], data[14]};
                    showTempF = TransUtil.bytesToShort(bytes);

                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_temp1_min.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_temp1_min.setText("LL");
                        } else {
                            tv_temp1_min.setText("---");
                        }
                        realTempF = showTempF;
                        currentMinTemp1 = realTempF;
                    } else {
                        if (temperUnit.equals("℉")) {
                            realTempF = TemperatureUnitUtil.getFTemperature(showTempF);
                        } else {
                            realTempF = showTempF / 10f;
                        }

                        tv_temp1_min.setText(realTempF + temperUnit);
                    }
                    currentMinTemp1 = realTempF;

                    //湿度1
                    bytes = new byte[]{data[15], data[16]};
                    // Humidity is in tenths of a percent and is never unit-converted: raw 456
                    // shows 45.6%.
                    showTempF = TransUtil.bytesToShort(bytes);
                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_humidity1.setText("HH");
                            tv_humidity1_2.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_humidity1.setText("LL");
                            tv_humidity1_2.setText("LL");
                        } else {
                            tv_humidity1.setText("---");
                            tv_humidity1_2.setText("---");
                        }
                        realTempF = showTempF;
                        currentHumidity1 = realTempF;
                    } else {
                        realTempF = showTempF / 10f;
                        tv_humidity1.setText(String.valueOf(realTempF));
                        tv_humidity1_2.setText(realTempF + "%");
                    }
                    currentHumidity1 = realTempF;

                    //最大湿度1
                    bytes = new byte[]{data[17], data[18]};
                    showTempF = TransUtil.bytesToShort(bytes);
                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_humidity1_max.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_humidity1_max.setText("LL");
                        } else {
                            tv_humidity1_max.setText("---");
                        }
                        realTempF = showTempF;
                        currentMaxHumidity1 = realTempF;
                    } else {
                        realTempF = showTempF / 10f;
                        tv_humidity1_max.setText(realTempF + "%");
                    }
                    currentMaxHumidity1 = realTempF;

                    //最小湿度1
                    bytes = new byte[]{data[19], data[20]};
                    showTempF = TransUtil.bytesToShort(bytes);
                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_humidity1_min.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_humidity1_min.setText("LL");
                        } else {
                            tv_humidity1_min.setText("---");
                        }
                        realTempF = showTempF;
                        currentMinHumidity1 = realTempF;
                    } else {
                        realTempF = showTempF / 10f;
                        tv_humidity1_min.setText(realTempF + "%");
                    }
                    currentMinHumidity1 = realTempF;

                    //温度2
                    bytes = new byte[]{data[21], data[22]};
                    // Temperature 2 works like temperature 1 and fills both currentTemp2 for the
                    // chart and currentTemp2C for recording.
                    showTempF = TransUtil.bytesToShort(bytes);
                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_temp2.setText("HH");
                            tv_temp2_2.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_temp2.setText("LL");
                            tv_temp2_2.setText("LL");
                        } else {
                            tv_temp2.setText("---");
                            tv_temp2_2.setText("---");
                        }
                        realTempF = showTempF;
                        currentTemp2C = showTempF;
                        currentTemp2 = realTempF;
                    } else {
                        currentTemp2C = showTempF / 10f;
                        if (temperUnit.equals("℉")) {
                            realTempF = TemperatureUnitUtil.getFTemperature(showTempF);
                        } else {
                            realTempF = currentTemp2C;
                        }
                        tv_temp2.setText(String.valueOf(realTempF));
                        tv_temp2_2.setText(realTempF + temperUnit);
                    }
                    currentTemp2 = realTempF;

                    //最高温度2
                    bytes = new byte[]{data[23], data[24]};
                    showTempF = TransUtil.bytesToShort(bytes);
                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_temp2_max.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_temp2_max.setText("LL");
                        } else {
                            tv_temp2_max.setText("---");
                        }
                        realTempF = showTempF;
                        currentMaxTemp2 = realTempF;
                    } else {
                        if (temperUnit.equals("℉")) {
                            realTempF = TemperatureUnitUtil.getFTemperature(showTempF);
                        } else {
                            realTempF = showTempF / 10f;
                        }

                        tv_temp2_max.setText(realTempF + temperUnit);
                    }
                    currentMaxTemp2 = realTempF;

                    //最低温度2
                    bytes = new byte[]{data[25], data[26]};
                    showTempF = TransUtil.bytesToShort(bytes);
                    if (showTempF >= 0x7FF5) {
                        if (showTempF == 0x7FF6) {
                            tv_temp2_min.setText("HH");
                        } else if (showTempF == 0x7FF7) {
                            tv_temp2_min.setText("LL");
                        } else {
                            tv_temp2_min.setText("---");
                        }
                        realTempF = showTempF;
                        currentMinTemp2 = realTempF;
                    } else {
                        if (temperUnit.equals("℉")) {
                            realTempF = TemperatureUnitUtil.getFTemperature(showTempF);
                        } else {
                            realTempF = showTempF / 10f;
                        }

                        tv_temp2_min.setText(realTempF + temperUnit);
                    }
                    currentMinTemp2 = realTempF;

                    //报警信息
                    int alarmFlag = TransUtil.byteToInt(data[27]);
                    if (alarmFlag > 0) {
                        if (alarmFlag < 16) {
                            iv_alarm_temp2.setVisibility(View.GONE);
                            if (alarmFlag < 4) {
                                //环温
                                iv_alarm_temp1.setVisibility(View.VISIBLE);
                                iv_alarm_humidity1.setVisibility(View.GONE);
                            } else {
                                if (alarmFlag % 4 == 0) {
                                    //环湿
                                    iv_alarm_temp1.setVisibility(View.GONE);
                                    iv_alarm_humidity1.setVisibility(View.VISIBLE);
                                } else {
                                    iv_alarm_temp1.setVisibility(View.VISIBLE);
                                    iv_alarm_humidity1.setVisibility(View.VISIBLE);
                                }

                            }


                        } else {
                            // Example: 0x25 is 37. 37 / 16 = 2, which shows the probe icon. 37 %
                            // 16 = 5 is neither below 4 nor a multiple of 4, so both the
                            // temperature 1 and humidity icons show.
                            int alarmFlag1 = alarmFlag / 16;
                            if (alarmFlag1 >= 3) {
                                //探头
                                iv_alarm_temp2.setVisibility(View.GONE);
                            } else {
                                //探头
                                iv_alarm_temp2.setVisibility(View.VISIBLE);
                            }

                            int alarmFlag2 = alarmFlag % 16;
                            if (alarmFlag2 == 0) {
                                iv_alarm_temp1.setVisibility(View.GONE);
                                iv_alarm_humidity1.setVisibility(View.GONE);
                            } else if (alarmFlag2 < 4) {
                                //环温
                                iv_alarm_temp1.setVisibility(View.VISIBLE);
                                iv_alarm_humidity1.setVisibility(View.GONE);
                            } else if (alarmFlag2 % 4 == 0) {
                                //环湿
                                iv_alarm_temp1.setVisibility(View.GONE);
                                iv_alarm_humidity1.setVisibility(View.VISIBLE);

                            } else {
                                iv_alarm_temp1.setVisibility(View.VISIBLE);
                                iv_alarm_humidity1.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        iv_alarm_temp1.setVisibility(View.GONE);
                        iv_alarm_humidity1.setVisibility(View.GONE);
                        iv_alarm_temp2.setVisibility(View.GONE);

                    }

                    // The time-mode byte is kept as a signed value. The scene byte is applied only
                    // when it indexes the name list; otherwise the shown scene stays.
                    timeMode = data[29];
                    int mode = data[30];
                    if (mode >= 0 && mode < scenesNameList.size()) {
                        scenesMode = mode;
                        tv_scenes.setText(scenesNameList.get(scenesMode));
                    }
                }
            } else if (data[8] == 0x06 && data[9] == 0x02) {//获取设备存储的历史数据
                // A history chunk reply has at least 26 bytes. Bytes 10 to 13 hold the total
                // count, 14 to 17 the offset, 18 and 19 the count in this chunk, and 20 and 21 the
                // record length. Records start at byte 22, and the last four bytes are excluded
                // from them.
                if (data.length < 26) {
                    return;
                }
                byte[] numBytes = new byte[]{data[10], data[11], data[12], data[13]};
                recordCount = TransUtil.bytesToInt(numBytes);
                byte[] offsetCountBytes = new byte[]{data[14], data[15], data[16], data[17]};
                offsetCount = TransUtil.bytesToInt(offsetCountBytes);

                byte[] countBytes = new byte[]{data[18], data[19]};
                readCount = TransUtil.bytesToInt(countBytes);

                byte[] oneLengthBytes = new byte[]{data[20], data[21]};
                oneDataLength = TransUtil.bytesToInt(oneLengthBytes);
                // A total of zero ends here with a toast and a fresh version read.
                if (recordCount > 0) {

                    // The offset-0 chunk opens the progress dialog, sized to the total, unless one
                    // is already showing; opening it is what sets readingHistoryData.
                    if (offsetCount == 0) {
                        if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                            readingHistoryData = true;
                            readingDataDialog = new MaterialDialog.Builder(mInstance)
                                    .title(R.string.dialog_reading_data_title)
                                    .content(R.string.dialog_reading_data_content)
                                    .progress(false, recordCount, true)
                                    .cancelable(false)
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
                                    })
                                    .show();
                        }
                    }

                    if (readingHistoryData) {
                        // Progress shows offset plus count, so after the chunk at offset 40 with
                        // 20 records the bar reads 60.
                        readingDataDialog.setProgress(offsetCount + readCount);
                        //解析数据
                        byte[] oneDayHistoryDataBytes = Arrays.copyOfRange(data, 22, data.length - 4);
                        // Records are parsed at a stride equal to the reported record length,
                        // which must be at least 10, and only while ten bytes remain: a 30-byte
                        // payload with length 10 gives records at 0, 10 and 20.
                        int dataCount = oneDayHistoryDataBytes.length;
                        for (int i = 0; oneDataLength >= 10 && i + 10 <= dataCount; i = i + oneDataLength) {
                            byte[] timeBytes = new byte[]{oneDayHistoryDataBytes[i], oneDayHistoryDataBytes[i + 1]
                                    , oneDayHistoryDataBytes[i + 2], oneDayHistoryDataBytes[i + 3]};
                            // Bytes 0 to 3 are the record time, formatted as yyyy-MM-dd HH:mm:ss.
                            // Bytes 4 to 9 are temperature 1, humidity and temperature 2 as signed
                            // tenths, divided by 10 unless they are markers, which are stored raw.
                            // Each record is labelled ℃.
                            String dateStr = DateUtils.formatDate(TransUtil.bytesToLong(timeBytes), "yyyy-MM-dd HH:mm:ss");

                            byte[] temp1Bytes = new byte[]{oneDayHistoryDataBytes[i + 4], oneDayHistoryDataBytes[i + 5]};
                            float temp1Org = (TransUtil.bytesToShort(temp1Bytes));
                            float temp1 = 0;
                            if (temp1Org < 0x7FF5)
                                temp1 = temp1Org / 10;
                            else
                                temp1 = temp1Org;

                            byte[] humidity1Bytes = new byte[]{oneDayHistoryDataBytes[i + 6], oneDayHistoryDataBytes[i + 7]};
                            float humidity1Org = (TransUtil.bytesToShort(humidity1Bytes));
                            float humidity1 = 0;
                            if (humidity1Org < 0x7FF5)
                                humidity1 = humidity1Org / 10;
                            else
                                humidity1 = humidity1Org;

                            byte[] temp2Bytes = new byte[]{oneDayHistoryDataBytes[i + 8], oneDayHistoryDataBytes[i + 9]};
                            float temp2Org = (TransUtil.bytesToShort(temp2Bytes));
                            float temp2 = 0;
                            if (temp2Org < 0x7FF5)
                                temp2 = temp2Org / 10;
                            else
                                temp2 = temp2Org;

                            IPTRecordDataModel model = new IPTRecordDataModel();
                            model.setRecordTime(dateStr);
                            model.setTemp1(temp1);
                            model.setHumidity1(humidity1);
                            model.setTemp2(temp2);
                            model.setTemperUnit("℃");
                            deviceRecordDataList.add(model);
                        }

                        // The next request echoes this reply's total, offset and count as a
                        // ten-byte parameter with subcommand 3.
                        byte[] paramStartDate = new byte[10];
                        for (int i = 0; i < 4; i++)
                            paramStartDate[i] = numBytes[i];

                        for (int i = 0; i < 4; i++)
                            paramStartDate[i + 4] = offsetCountBytes[i];

                        for (int i = 0; i < 2; i++)
                            paramStartDate[i + 8] = countBytes[i];
                        byte[] readDataParamData = ComProtocolUtil.readHistoryData(deviceTypeByte, 3, paramStartDate);
                        sendData(mac, readDataParamData);
                    }

                    // The transfer is complete when offset plus count reaches the total: with
                    // total 100, the chunk at offset 90 with count 10 finishes it. The progress
                    // dialog is dismissed, and the wait dialog is shown before
                    // SaveDeviceRecordDataThread starts so the thread's result case can dismiss
                    // it.
                    if (recordCount <= offsetCount + readCount) {
                        if (readingHistoryData) {
                            readingHistoryData = false;
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.dismiss();
                            waitDialog = new ProgressDialog(mInstance);
                            waitDialog.setMessage(getString(R.string.pd_save_data));
                            waitDialog.show();
                            new SaveDeviceRecordDataThread().start();
                        }
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    byte[] checkVersionData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{(byte) 0x00, (byte) 0x01});
                    sendData(mac, checkVersionData);
                }
            } else if (data[8] == 7) {
                // Firmware-info reply, at least 16 bytes. The text runs from byte 12 up to the
                // four trailing bytes and is split on '#'. The third field, with its first three
                // characters and all dots removed, is the version number: a field abc1.0.5 gives
                // 105. Text that does not parse leaves versionCode unchanged. A parsed version
                // triggers a silent update check when the network is up.
                if (data[9] == 2) {
                    if (data.length < 16) {
                        return;
                    }
                    String param = TransUtil.bytesToString(Arrays.copyOfRange(data, 12, data.length - 4));

                    if (param.contains("#")) {
                        String[] paramArr = param.split("#");
                        if (paramArr.length > 2 && paramArr[2].length() >= 3) {
                            String versionStr = paramArr[2];
                            versionStr = versionStr.substring(3);
                            versionStr = versionStr.replaceAll("\\.", "").trim();
                            try {
                                versionCode = Integer.parseInt(versionStr);

                                if (HvacrApplication.getInstance().isNetworkState()) {
                                    checkVersion(true);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // After the version, the identifier is requested with command 3 (16 words) if
                    // it is still unknown.
                    if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                        byte[] buffer1 = ComProtocolUtil.readMultiParamData(deviceTypeByte, 3, 16);
                        sendData(mac, buffer1);
                    }
                } else if (data[9] == 4) {//设备请求下一包升级数据
                    // The device asks for the next update chunk by offset (bytes 10 to 13) and
                    // length (14 and 15). Requests are ignored until a package is loaded, and also
                    // when the offset lies past the package's end.
                    if (data.length < 16 || updatePackage == null || updatePackage.length == 0) {
                        return;
                    }
                    byte[] offsetCountBytes = new byte[]{data[10], data[11], data[12], data[13]};
                    offsetCount = TransUtil.bytesToInt(offsetCountBytes);

                    byte[] packageLengthBytes = new byte[]{data[14], data[15]};
                    int packageLength = TransUtil.bytesToInt(packageLengthBytes);
                    if (offsetCount < 0 || offsetCount > updatePackage.length || packageLength < 0) {
                        return;
                    }

                    // Offset 0 starts the update, so the progress dialog is reset and shown.
                    if (offsetCount == 0) {
                        mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgress(0);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        //按返回键是否取消
                        mProgressDialog.setCancelable(false);
                        if (!mProgressDialog.isShowing()) mProgressDialog.show();
                    }

                    // The last chunk is cut at the package end: with a 1000-byte package, offset
                    // 960 and length 128, 40 bytes go out and progress reads 100.
                    int end = offsetCount + packageLength;
                    if (end > updatePackage.length) {
                        end = updatePackage.length;
                    }
                    byte[] result = Arrays.copyOfRange(updatePackage, offsetCount, end);
                    mProgressDialog.setProgress(end * 100 / updatePackage.length);

                    // The reply starts with the four offset bytes and two length bytes exactly as
                    // received, then the chunk. The length field repeats the requested length even
                    // when the chunk was cut short.
                    byte[] sendBuffer = new byte[6 + result.length];
                    for (int i = 0; i < offsetCountBytes.length; i++) {
                        sendBuffer[i] = offsetCountBytes[i];
                    }

                    for (int i = 0; i < packageLengthBytes.length; i++) {
                        sendBuffer[i + 4] = packageLengthBytes[i];
                    }

                    for (int i = 0; i < result.length; i++) {
                        sendBuffer[i + 6] = result[i];
                    }

                    byte[] otaParamData = ComProtocolUtil.writeOTAData(deviceTypeByte, 5, sendBuffer);
                    sendData(mac, otaParamData);
                } else if (data[9] == 6) {
                    // Final result: byte 10 equal to 0x01 means success, and anything else shows
                    // the error toast.
                    mProgressDialog.dismiss();
                    if (data[10] == 0x01) {//更新成功
                        ToastUtil.showToast(mInstance, getString(R.string.toast_update_complete));
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.ota_data_error));
                    }
                }
            }
        }
    }

    /**
     * Clears both charts and builds new managers whose series labels include the unit. Earlier
     * points are discarded, and the next chart tick starts a fresh series.
     */
    private void updateTemperByUnit() {
        lc_temp1.clear();
        lc_temp2.clear();

        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.BLUE);
        colors.add(Color.RED);
        labels.add("环境温度(" + temperUnit + ")");
        labels.add("环境湿度(%)");
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_temp1, labels, colors, true);

        lc_temp1.getAxisLeft().setGranularity(0.1f);

        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp2, "探头温度(" + temperUnit + ")", Color.BLUE, 2);
        lc_temp2.getAxisLeft().setGranularity(0.1f);

    }


    /**
     * Builds the seven default scenes from the first seven names, with limits in whole units. In
     * each scene both temperatures share one range, and humidity is 30 to 60 throughout. The list
     * is saved so later launches load the JSON instead.
     */
    private void initScenesList() {
        float temper1Down = 20f;
        float temper1Up = 24f;
        float humidity1Down = 30f;
        float humidity1Up = 60f;
        float temper2Down = 20f;
        float temper2Up = 24f;
        IPTScenesBean scenesBean;
        scenesBean = new IPTScenesBean(scenesNameList.get(0).toString(), temper1Down, temper1Up, humidity1Down, humidity1Up, temper2Down, temper2Up);
        scenesList.add(scenesBean);

        temper1Down = 18f;
        temper1Up = 24f;
        humidity1Down = 30f;
        humidity1Up = 60f;
        temper2Down = 18f;
        temper2Up = 24f;
        scenesBean = new IPTScenesBean(scenesNameList.get(1).toString(), temper1Down, temper1Up, humidity1Down, humidity1Up, temper2Down, temper2Up);
        scenesList.add(scenesBean);

        temper1Down = 15f;
        temper1Up = 27f;
        humidity1Down = 30f;
        humidity1Up = 60f;
        temper2Down = 15f;
        temper2Up = 27f;
        scenesBean = new IPTScenesBean(scenesNameList.get(2).toString(), temper1Down, temper1Up, humidity1Down, humidity1Up, temper2Down, temper2Up);
        scenesList.add(scenesBean);

        temper1Down = 2f;
        temper1Up = 8f;
        humidity1Down = 30f;
        humidity1Up = 60f;
        temper2Down = 2f;
        temper2Up = 8f;
        scenesBean = new IPTScenesBean(scenesNameList.get(3).toString(), temper1Down, temper1Up, humidity1Down, humidity1Up, temper2Down, temper2Up);
        scenesList.add(scenesBean);

        temper1Down = 18f;
        temper1Up = 24f;
        humidity1Down = 30f;
        humidity1Up = 60f;
        temper2Down = 18f;
        temper2Up = 24f;
        scenesBean = new IPTScenesBean(scenesNameList.get(4).toString(), temper1Down, temper1Up, humidity1Down, humidity1Up, temper2Down, temper2Up);
        scenesList.add(scenesBean);

        temper1Down = 20f;
        temper1Up = 25f;
        humidity1Down = 30f;
        humidity1Up = 60f;
        temper2Down = 20f;
        temper2Up = 25f;
        scenesBean = new IPTScenesBean(scenesNameList.get(5).toString(), temper1Down, temper1Up, humidity1Down, humidity1Up, temper2Down, temper2Up);
        scenesList.add(scenesBean);

        temper1Down = 20f;
        temper1Up = 24f;
        humidity1Down = 30f;
        humidity1Up = 60f;
        temper2Down = 20f;
        temper2Up = 24f;
        scenesBean = new IPTScenesBean(scenesNameList.get(6).toString(), temper1Down, temper1Up, humidity1Down, humidity1Up, temper2Down, temper2Up);
        scenesList.add(scenesBean);

        PreferenceUtils.setPrefString(mInstance, "preference_scenes_list", gson.toJson(scenesList));
    }

    /**
     * Asks the update server for the latest version of this device type. silent is true for the
     * automatic check after the firmware-info reply, so only a user-started check reports that the
     * firmware is up to date. An update offer appears when the server's value exceeds versionCode;
     * failures and errors show nothing.
     */
    private void checkVersion(boolean silent) {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        APIAction.getUpdatePackageInfo(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                // The response can arrive after the screen has started finishing; in that case no
                // dialog is shown.
                if (isFinishing()) {
                    return;
                }

                BaseResponse baseResponse = (BaseResponse) JsonUtil.fromJson(result, BaseResponse.class);
                // Code 0 means a usable answer; any other code shows the server's message.
                if (baseResponse.getCode() == 0) {
                    OTAUpdateResponse otaUpdateResponse = JsonUtil.fromJson(result, OTAUpdateResponse.class);
                    OTAUpdateDataDTO otaUpdateData = otaUpdateResponse.getData();
                    if (otaUpdateData != null && otaUpdateData.getLatestVersionValue() > versionCode) {
                        //有新版本
                        String versionDescrip = otaUpdateData.getVersionDescrip();
                        if (TextUtils.isEmpty(versionDescrip)) {
                            versionDescrip = "";
                        }
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.ota_update)
                                .content(getString(R.string.check_new_version) + "\n" + versionDescrip)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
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
                                .canceledOnTouchOutside(false)
                                .show();
                    } else {
                        //无新版本
                        if (!silent)
                            ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                    }

                } else {
                    ToastUtil.showToast(mInstance, baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Downloads the package into app-specific external storage as Update/61477_<version>.bin,
     * where version is the device's current one, so 105 gives 61477_105.bin. paramsMap is cleared
     * first so only these two parameters are sent.
     */
    private void getUpdatePackageInfo() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        String dirPath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        final File file = new File(dir, fileName);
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
            public void onSuccess(final Response response, String result) {
                // Only a 200 response is saved. The body is copied on a new thread in 2048-byte
                // reads.
                if (response.code() == 200) {
                    mProgressDialog.show();
                    //下载升级包
                    new Thread() {
                        @Override
                        public void run() {
                            byte[] buf = new byte[2048];
                            InputStream is = null;
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                long total = response.body().contentLength();
                                fos = new FileOutputStream(file);
                                long sum = 0;
                                int len;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    // Percent is bytes read so far over the content length: 1024
                                    // of 4096 gives 25.
                                    message.obj = (int) (sum * 1.0f / total * 100);
                                    mHandler.sendMessage(message);
                                }
                                // Success is posted only after the loop reaches the end of the
                                // stream and the file is flushed; the finally block closes both
                                // streams on every path.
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
                                    if (is != null) is.close();
                                } catch (IOException e) {
                                }
                                try {
                                    if (fos != null) fos.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }.start();
                } else {
                    // A non-200 answer is reported as the firmware already being up to date.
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
     * Hides the soft keyboard left open by the rename field once the device acknowledges the new
     * name.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Shows the device type, serial (the guid, if read), MAC and name, with a rename field. A
     * rename is sent only if the text is non-empty, contains no emoji, differs from the current
     * name and stays within 22 units by BLEDataParse.getTextLength. deviceName is updated when the
     * frame is sent, and the acknowledgement in parseFromBytes finishes the job.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_dmg, null);

        final TextView tv_save = contentView.findViewById(R.id.tv_save);
        final ImageView iv_device_logo = contentView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type = contentView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);

        final TextView tv_device_sn_title = contentView.findViewById(R.id.tv_device_sn_title);
        final TextView tv_device_sn = contentView.findViewById(R.id.tv_device_sn);
        tv_device_sn_title.setVisibility(View.VISIBLE);
        tv_device_sn.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(guid))
            tv_device_sn.setText(guid);

        TextView tv_device_mac = contentView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);

        final TextView tv_device_name = contentView.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);

        final EditText et_device_name = contentView.findViewById(R.id.et_device_name);

        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newName)) {
                    if (!ContainsEmojiEditText.containsEmoji(newName)) {
                        if (!deviceName.equals(newName)) {
                            if (BLEDataParse.getTextLength(newName) > 22) {
                                QMUIDialogUtil.showTipDialog(mInstance, "名称长度超限！\n最大支持22个字符，其中一个汉字占3个字符长度。", tv_device_name);
                            } else {
                                deviceName = newName;

                                byte[] name_byte = BLEDataParse.getSendNameNew(deviceName);

                                // Command 58 (0x003A), sixteen words, carries the encoded name;
                                // parseFromBytes matches the acknowledgement by this id.
                                byte[] data = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 58, 16, name_byte);
                                sendData(mac, data);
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

        // The content view gets layout params only after setContentView, so the width is set
        // afterwards: 90% of the screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();


    }

    /**
     * Confirms a reset for one sensor. OK sends command 125 with the sensor byte, and the
     * acknowledgement shows the generic success toast.
     */
    private void showClearDialog(String senserName, byte sensorType) {
        clearDialog = new Dialog(this);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_max_min_tip, null);

        TextView tv_probe = contentView.findViewById(R.id.tv_probe);
        tv_probe.setText(senserName);

        ImageView iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });

        Button btn_ok = contentView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();

                byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 125, new byte[]{0x00, sensorType});
                sendData(mac, data);
            }
        });

        clearDialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        contentView.setLayoutParams(layoutParams);
        clearDialog.getWindow().setGravity(Gravity.CENTER);
        clearDialog.show();


    }

    /**
     * Builds the settings sheet from scratch each time, using the deviceRecordState just read.
     * Most rows close the sheet and send a read request, and the reply in parseFromBytes opens the
     * dialog that does the actual write.
     */
    private void showDeviceSetting() {

        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_ipt, null);

        LinearLayout ll_temperature_unit = contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The unit dialog preselects the current unit's code minus 1 and writes command
                // 202 with the tapped index. The shown unit changes only when a later live frame
                // reports it in byte 28.
                int select = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                new MaterialDialog.Builder(mInstance).title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items_svg)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(select, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 202, new byte[]{(byte) 0x00, (byte) which});
                                    sendData(mac, data);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });


        LinearLayout ll_scenes_setting = contentView.findViewById(R.id.ll_scenes_setting);
        ll_scenes_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Reads all seven alarm words; the reply opens the alarm settings screen.
                byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 5009, 7);
                sendData(mac, data);
            }
        });

        LinearLayout ll_record_function = contentView.findViewById(R.id.ll_record_function);
        final ImageView iv_record_function = contentView.findViewById(R.id.iv_record_function);
        final LinearLayout ll_record_function_detail = contentView.findViewById(R.id.ll_record_function_detail);
        ll_record_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only expands or collapses the record section and turns the arrow to match.
                if (ll_record_function_detail.getVisibility() == View.VISIBLE) {
                    ll_record_function_detail.setVisibility(View.GONE);
                    iv_record_function.animate().rotation(0f);
                } else {
                    ll_record_function_detail.setVisibility(View.VISIBLE);
                    iv_record_function.animate().rotation(180f);
                }
            }
        });

        LinearLayout ll_record_status = contentView.findViewById(R.id.ll_record_status);
        ImageView iv_record_status = contentView.findViewById(R.id.iv_record_status);
        TextView tv_record_status = contentView.findViewById(R.id.tv_record_status);
        // Icon and text for the state: 0 shows recording, 1 off, 2 full, and anything else ---.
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
                // State 2 only shows a toast. State 1 asks for confirmation, then writes 0. Any
                // other state asks for confirmation, warning that earlier device data is cleared,
                // then writes 1. The new state is known only after the next command 123 read.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else if (deviceRecordState == 1) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{(byte) 0x00, (byte) 0x00});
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
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content("确定要开始记录吗？设备将会清除之前已经记录的数据，如有需要，请先读取历史数据！")
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{(byte) 0x00, (byte) 0x01});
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
        });


        LinearLayout ll_interval_setting = contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interval cannot be changed while the state is 1. Otherwise the sheet closes
                // and command 122 is read, and its reply opens the interval dialog.
                if (deviceRecordState == 1) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content("请先停止记录再进行设置！")
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    bottomDialog.dismiss();
                    byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 122, 1);
                    sendData(mac, data);

                }
            }
        });

        LinearLayout ll_read_device_data = contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Subcommand 1 with a two-byte zero parameter starts the history transfer; the
                // replies drive the chunk loop in parseFromBytes.
                byte[] oritinDate = {(byte) 0x00, (byte) 0x00};
                byte[] param = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x01, oritinDate);
                sendData(mac, param);
            }
        });


        LinearLayout ll_clear_device_data = contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .content(R.string.dialog_clean_all_content_1)
                        .positiveText(R.string.label_sure)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Command 124 with value 0 is sent only after confirmation.
                                byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 124, new byte[]{(byte) 0x00, (byte) 0x00});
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
        });

        LinearLayout ll_alarm_sounds = contentView.findViewById(R.id.ll_alarm_sounds);
        ll_alarm_sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Reads the alarm sound switch; the reply opens its dialog.
                byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 5016, 1);
                sendData(mac, data);
            }
        });

        LinearLayout ll_time_mode = contentView.findViewById(R.id.ll_time_mode);
        ll_time_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this one does not read the value first; it preselects
                // from the timeMode cached from live frames, and a tap writes command 5017 with
                // the item index plus 1.
                bottomDialog.dismiss();
                //时间模式切换
                new MaterialDialog.Builder(mInstance)
                        .title("时间模式切换")
                        .items(R.array.select_time_mode)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(timeMode - 1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.please_select));
                                } else {
                                    byte[] intValue = TransUtil.intToByteArray2New(which + 1);
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 5017, new byte[]{intValue[0], intValue[1]});
                                    sendData(mac, data);
                                }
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
                bottomDialog.dismiss();
                // A user-started check is not silent, so an up-to-date result is shown.
                if (HvacrApplication.getInstance().isNetworkState()) {
                    checkVersion(false);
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
                // The identifier is requested if it is unknown, but the detail dialog opens at
                // once, so a reply that arrives later shows only when the dialog is opened again.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] data = ComProtocolUtil.readMultiParamData(deviceTypeByte, 3, 16);
                    sendData(mac, data);
                }

                showDeviceDetail();
            }
        });
        // The sheet takes the full screen width and is anchored at the bottom.
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

    }

    /**
     * Back first returns from the chart view to the dashboard. Leaving during a recording asks for
     * confirmation, and confirming finishes without running the save flow, so unsaved samples are
     * not written.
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
     * Returns the connected BluetoothDevice whose address equals mac, or null when the list is
     * null or empty or has no match.
     */
    public BluetoothDevice createDevice() {
        List<BluetoothDevice> devices = SmartBluetoothManager.getConnectDevices();
        BluetoothDevice resultDevice = null;
        if (devices != null && devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                String address = device.getAddress();
                if (address.equals(mac)) {
                    resultDevice = device;
                    break;
                }
            }
        }
        return resultDevice;
    }
}
