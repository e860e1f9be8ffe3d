/*
 * Drives the live screen for one Bluetooth LE vacuum gauge, chosen by the MAC address passed in
 * the intent. Each notification frame is posted to mHandler, and handleCallBack passes it to
 * parseFromBytesNew. That method updates shared fields such as currentVacuum, currentTamb,
 * vacuumUnit and deviceRecordState, and refreshes the dashboard, charts and leak-test controls.
 * Scheduled tasks on executorService read those fields to plot chart points, sample local
 * recordings and sample leak tests, and the two save threads write the samples to the database.
 * Paged history and test-report reads, and firmware updates sent chunk by chunk, are request–reply
 * exchanges: each reply frame is parsed here, and the code answers the device to get the next
 * packet. Views are bound and initView has run before any message schedules a task, and most
 * features wait until the first real-time frame has set vacuumUnit.
 */
package com.priteren.ai.hvacr.home.vgw;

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
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvanix.dashboardview.view.DashboardViewNumNone;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.home.svg.ExportTestReportActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.OTAUpdateDataDTO;
import com.priteren.ai.hvacr.network.model.OTAUpdateResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.FloatWindowsService;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.PickerUtils;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VacuumUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.widget.TimePickerDialog;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.priteren.common_module.widget.MyChronometer;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.DecimalFormat;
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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.github.mikephil.charting.components.AxisBase;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.NumberUtil;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.common_module.utils.ToastUtil;

/**
 * All BLE listener callbacks are implemented here. Each one only turns its event into a Message
 * for mHandler, so connection changes, incoming frames, timer ticks and download results are all
 * handled in handleCallBack in the order they were posted.
 */
public class VGWMainProActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * update package download progress
     */
    public static final int DOWNLOAD_PROGRESS = 301;

    /**
     * update package download success
     */
    public static final int DOWNLOAD_SUCCESS = 300;

    /**
     * update package download error
     */
    public static final int DOWNLOAD_ERROR = 302;

    /**
     * Request codes checked in onActivityResult. The overlay-permission result comes first, and
     * when the permission is granted it leads to the screen-capture consent request, whose granted
     * Intent is passed to FloatWindowsService.
     */
    public static final int REQUEST_OVERLAY_PERMISSION = 16;

    public static final int REQUEST_MEDIA_PROJECTION = 18;

    // 预抽目标和保压目标的上下限（微米）
    public static final int LEAKAGE_TEST_LOW_LIMIT = 500;
    /**
     * Both limits are in microns. Every range check first converts them to the current unit with
     * getVGWProVacuum760Pro, so user input typed in Pa, inHg or any other unit is compared on the
     * same scale.
     */
    public static final int LEAKAGE_TEST_HIGH_LIMIT = 20000;

    /**
     * Upper bounds, in microns, of the five dashboard bands. updateProgressColor uses the first
     * band that holds the reading and rescales the gauge to that band's width; for example, the
     * 500–2000 band gives the gauge a maximum of 1500.
     */
    public static final int DASHBOARD_MAX_500 = 500;
    public static final int DASHBOARD_MAX_2000 = 2000;
    public static final int DASHBOARD_MAX_10000 = 10000;
    public static final int DASHBOARD_MAX_76000 = 76000;
    public static final int DASHBOARD_MAX_760000 = 760000;

    /**
     * Byte length of one record in paged history and test-report packets. Each response header
     * overwrites it, and it is the step of the loop that cuts records out of the packet; a value
     * of 0 stops that loop at once.
     */
    private static int oneDataLength = 12;

    /**
     * Pattern used both for the leak-test duration picker and for the test start and end times put
     * into the report.
     */
    private final String DEFAULT_SHOWN_TIME_PATTERN = "HH:mm";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_setting)
    public TextView tv_setting;

    @BindView(R.id.iv_light)
    public ImageView iv_light;

    @BindView(R.id.tv_right)
    public TextView tv_right;

    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;

    @BindView(R.id.tv_chart)
    public TextView tv_chart;

    @BindView(R.id.dbv_vacuum)
    public DashboardViewNumNone dbv_vacuum;

    @BindView(R.id.fl_dashboard)
    public FrameLayout fl_dashboard;

    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;

    @BindView(R.id.tv_vacuum)
    public TextView tv_vacuum;

    @BindView(R.id.tv_vacuum_2)
    public TextView tv_vacuum_2;

    @BindView(R.id.tv_vacuum_unit)
    public TextView tv_vacuum_unit;

    @BindView(R.id.tv_vacuum_unit_2)
    public TextView tv_vacuum_unit_2;

    @BindView(R.id.tv_tamb)
    public TextView tv_tamb;

    @BindView(R.id.tv_th2o)
    public TextView tv_th2o;

    @BindView(R.id.tv_dif)
    public TextView tv_dif;

    @BindView(R.id.iv_record)
    public ImageView iv_record;

    @BindView(R.id.iv_state)
    public ImageView iv_state;

    @BindView(R.id.iv_pass)
    public ImageView iv_pass;

    @BindView(R.id.tv_report)
    public TextView tv_report;

    @BindView(R.id.lc_vacuum_line)
    public LineChart lc_vacuum_line;

    @BindView(R.id.lc_vacuum_log)
    public LineChart lc_vacuum_log;

    @BindView(R.id.ll_evacuation_target)
    public LinearLayout ll_evacuation_target;

    @BindView(R.id.tv_evacuation_target)
    public TextView tv_evacuation_target;

    @BindView(R.id.ll_decay_target)
    public LinearLayout ll_decay_target;

    @BindView(R.id.tv_decay_target)
    public TextView tv_decay_target;

    @BindView(R.id.ll_test)
    public LinearLayout ll_test;

    @BindView(R.id.iv_test)
    public ImageView iv_test;

    @BindView(R.id.c_duration_leak)
    public MyChronometer c_duration_leak;

    @BindView(R.id.c_duration)
    public MyChronometer c_duration;

    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;

    @BindView(R.id.tv_record)
    public TextView tv_record;

    @BindView(R.id.iv_rate)
    public ImageView iv_rate;

    @BindView(R.id.tv_rate)
    public TextView tv_rate;

    // 上一次选择的真空单位
    private String lastVacuumUnit;
    /**
     * Unit labels taken from each real-time frame. vacuumUnit stays null until the first such
     * frame, and recording, chart sampling, time sync and the target dialogs all wait for it.
     */
    private String vacuumUnit;
    private String temperUnit;

    /**
     * Created in onCreate and used only by the two save threads. Each save writes one
     * RecordInfoModel header and then its MiniSVGRecordDataModel rows, linked by the header's id.
     */
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<MiniSVGRecordDataModel, Integer> svgRecordDataDao;

    /**
     * Auto power-off and backlight-off times as the device reported them for parameters 101 and
     * 102. They only choose the preselected item of the matching choice dialog.
     */
    private int autoOffTime, autoOffLightTime;

    private MaterialDialog tipDialog;

    /**
     * Read from preferences in onCreate, both defaulting to true. When showDialog gives a
     * leak-test result it vibrates if alarmVibrator is set and plays a looping ring if
     * alarmMediaPlayer is set.
     */
    private boolean alarmMediaPlayer, alarmVibrator;
    private MediaPlayer mMediaPlayer;

    /**
     * Created in initView and shut down and set to null in onDestroy, which is why every cancel is
     * guarded by an executorService null check.
     */
    private ScheduledExecutorService executorService;
    // 刷新真空的数据任务和记录数据任务
    private ScheduledFuture<?> checkerHandle, checkerHandle2;
    // 刷新测试数据任务
    private ScheduledFuture<?> checkerHandle3;
    /**
     * Shared by the package download, which reports the percent of bytes fetched, and the OTA
     * transfer, which reports the percent of the image sent. Both use a 0–100 scale.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Seconds between chart points and between record samples. They are read from preferences as
     * strings, so the stored values must be integer text or Long.parseLong throws during onCreate.
     */
    private long trendPeriod, recordPeriod;

    /**
     * Manager 1 feeds the linear chart and manager 2 the logarithmic chart. Both are rebuilt
     * whenever the vacuum unit changes, so points in the old unit never mix with new ones.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;

    private String deviceName, deviceInfo;

    /**
     * One-shot flag. The first real-time frame that arrives with a known unit clears it and
     * triggers the clock sync and the OTA info request.
     */
    private boolean haveData = true;

    private int deviceType;
    /**
     * Two-byte device type put into every outgoing command. It starts from the deviceType intent
     * extra, and parseFromBytesNew overwrites it in place from bytes 4–5 of every received frame.
     */
    private byte[] deviceTypeByte = new byte[2];

    private String mac;
    // 仪表上的记录状态
    private int deviceRecordState = 0;
    // 仪表上的记录间隔
    private int deviceRecordInterval = 0;

    /**
     * Battery level from byte 28 of each real-time frame. It is only stored.
     */
    private int battery = 0;
    // 模式
    private int mode = 0;
    // 背光模式:0-关闭;1-打开;
    private int lightMode = 0;
    // 运行状态
    private int workStatus;
    // 记录状态
    private boolean recordFlag = false;
    // 当前真空--微米单位
    private float currentVacuumMicron = 4294967295f;
    /**
     * Latest vacuum in the current unit. 4294967295f marks "no valid reading", and the chart,
     * dashboard and leak-test code all compare against this exact value.
     */
    private float currentVacuum = 4294967295f;
    /**
     * 999.9 stands for "no temperature". tv_th2o shows --- at or above it, and the device-record
     * save thread leaves such values unconverted.
     */
    private float currentTamb = 999.9f;
    private float currentTh2o = 999.9f;
    // 语言
    private int language;

    // dialog tip
    public TimePickerDialog mTimePickerDialog;
    /**
     * Progress dialog shared by paged history reads and test-report reads. Checking its showing
     * state stops a second dialog from opening when a packet with offset 0 arrives again.
     */
    private MaterialDialog readingDataDialog;
    private Dialog checkDialog;
    /**
     * Created fresh for each save and dismissed by the SAVE_DATA_SUCCESS or SAVE_DATA_FAILED
     * message.
     */
    private ProgressDialog waitDialog;

    /**
     * Views inside the settings sheet, kept so that real-time frames can refresh the device record
     * status while the sheet is open. They stay null until the sheet has been opened once.
     */
    private ImageView iv_record_status;
    private TextView tv_record_status;

    /**
     * Device serial read from parameter 3. When it is empty or contains twenty zeros in a row,
     * opening the details or receiving the OTA info reply asks the device for it again.
     */
    private String guid = null;
    private TextView tv_device_sn;
    private Dialog deviceDetailDialog;

    // 测试开始时间&测试结束时间
    private String testStartTime, testEndTime;

    // 测试时长ms
    private long testDuration;
    private long testRemainingTime;

    // 设备参数
    private long devEvacuationTargetMicron = 0, devDecayTargetMicron = 0;

    /**
     * The device's own leak-test settings as read from parameter 1102. showLeakageTestSetting
     * edits them and writes them back in the same 10-byte layout.
     */
    private int devTestDurationMinute = 0;

    // 设备仪表上的泄漏率
    private long leakageRate;

    // 预抽目标--当前单位下的值
    private float evacuationTarget = 0;
    // 保压目标--当前单位下的值
    private float decayTarget = 0;
    // 预抽目标--微米单位
    private long evacuationTargetMicron;
    // 保压目标--微米单位
    private long decayTargetMicron;

    /**
     * Rows sampled while local recording runs. Starting a recording assigns a new list; stopping
     * either saves it with SaveRecordDataThread or clears it if the user declines.
     */
    private List<MiniSVGRecordDataModel> svgRecordDataList = new ArrayList<>();
    /**
     * Rows sampled during a leak test. They are cleared when a test starts or is stopped by hand,
     * and written to preferences as JSON when the user exports the report.
     */
    private List<MiniSVGRecordDataModel> svgRecordDataTestList = new ArrayList<>();

    /**
     * True while a paged history or test-report read is running. Completion, the cancel button or
     * dismissing the dialog clears it, and from then on further packets are neither stored nor
     * acknowledged.
     */
    private boolean readingHistoryData = false;
    // 设备上的历史记录数据
    private List<MiniSVGRecordDataModel> deviceRecordDataList = new ArrayList<>();
    // 设备上的历史--测试报告
    private List<TestReportModel> testReportList = new ArrayList<>();

    /**
     * Total and offset of the latest paged reply. History, test-report and OTA packets all write
     * these same two fields.
     */
    private int recordCount = 0;
    private int offsetCount = 0;
    // 是否已显示记录满的提示
    private boolean showFullFlag = false;

    /**
     * Firmware image loaded after the download. Its length is sent to the device first, and the
     * device then asks for slices of it by offset and count.
     */
    private byte[] updatePackage = null;
    /**
     * Device type code and firmware version from the OTA info reply. versionCode stays -1 until
     * that reply arrives, and while it is -1 the update menu item refuses to start an OTA.
     */
    private int deviceTypeCode = 0xF024;
    private int versionCode = -1;

    /**
     * Bundle key under which onCharacteristicChanged stores the raw notification bytes for
     * DEVICE_RECEIVE_DATA.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";

    /**
     * Private what-codes for mHandler. They must stay distinct from the public DOWNLOAD_* codes
     * 300–302, because all of them are dispatched by the same switch.
     */
    private static final int DEVICE_CONNECTED = 0x0C9;
    private static final int DEVICE_DISCONNECTED = 0x0CA;
    private static final int DEVICE_SERVICES_DISCOVERED = 0x0CB;
    private static final int DEVICE_RECEIVE_DATA = 0x0CC;
    private static final int DEVICE_CHART_DATA = 0x0CD;
    private static final int DEVICE_RECORD_DATA = 0x0CE;
    private static final int DEVICE_CHANGE_MODE_DATA = 0x0CF;
    private static final int TEST_RECORD_DATA = 0x0D0;
    private static final int SAVE_DATA_SUCCESS = 0x191;
    private static final int SAVE_DATA_FAILED = 0x192;

    /**
     * 发送蓝牙指令
     */
    private void bleSendData(String mac, byte[] data) {
        // 等待连接发送数据
        int tryTimes = 50;
        // Tries the write up to 50 times with a 1 ms pause after each failure, and stops at the
        // first success. After 50 failures the frame is dropped without notice; the paged-read
        // acknowledgements go through this method.
        while (true) {
            try {
                if (!(tryTimes > 0)) break;

                boolean sendResult = sendData(mac, data);
                if (sendResult) {
                    break;
                }
                tryTimes--;
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测是否有最新版本
     */
    private void checkVersion(boolean isAuto) {
        // Asks the server for the newest package for deviceTypeCode. The shared paramsMap is
        // cleared first so that only this request's key is sent. When the server's version number
        // is greater than versionCode the user is offered the download; otherwise only a manual
        // check (isAuto false) says the firmware is current.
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
                // The reply can arrive after the screen has started finishing, and showing a
                // dialog then is skipped.
                if (isFinishing()) return;

                // The body is parsed twice: first as BaseResponse to read the code, and, only when
                // the code is 0, again as OTAUpdateResponse to get the package data.
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    OTAUpdateResponse otaUpdateResponse = JsonUtil.fromJson(result, OTAUpdateResponse.class);
                    OTAUpdateDataDTO outDatas = otaUpdateResponse.getData();
                    // Example: a server version of 105 against a versionCode of 104 shows the
                    // offer. With 104 on both sides, a manual check only shows the up-to-date
                    // toast.
                    if (outDatas != null && outDatas.getLatestVersionValue() > versionCode) {
                        String desc = outDatas.getVersionDescrip();
                        if (TextUtils.isEmpty(desc)) {
                            desc = "";
                        }
                        MaterialDialog otaTipDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.ota_update)
                                .content(getString(R.string.check_new_version) + "\n" + desc)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        // Confirming starts the download; the OTA transfer itself
                                        // begins in DOWNLOAD_SUCCESS once the file is complete.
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
                    } else {
                        if (!isAuto) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                        }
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

    private void closeKeyboard() {
        // Hides the soft keyboard using the decor view's window token, so it works whichever view
        // currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0
            );
        }
    }

    private Date getDateByPattern(String dateTimeStr, String pattern) {
        // Parses dateTimeStr with the pattern and returns null on any error, so callers must allow
        // a null result.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateTimeStr);
        } catch (Exception e) {
            String str = e.getLocalizedMessage();
        }
        return date;
    }

    private String getDateStrByPattern(Date date, String pattern) {
        // Formats the date with the pattern and returns null on any error.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String str = null;
        try {
            str = simpleDateFormat.format(date);
        } catch (Exception e) {
            String str1 = e.getLocalizedMessage();
        }
        return str;
    }

    /**
     * 下载更新包
     */
    private void getUpdatePackageInfo() {
        // Downloads the package for the current version into app-specific external storage under
        // Update. The file is named deviceTypeCode_versionCode.bin, so a code of 61476 and a
        // version of 104 give 61476_104.bin, and a new download for the same version overwrites
        // it.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));

        String storagePath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File storageDir = new File(storagePath);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        String filename = deviceTypeCode + "_" + versionCode + ".bin";
        final File file = new File(storageDir, filename);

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
            public void onSuccess(Response response, String result) {
                // Only HTTP 200 starts the copy. Any other success code is reported to the user as
                // "already the latest version".
                if (response.code() == 200) {
                    mProgressDialog.show();

                    // The body is copied on its own thread. Progress, success and failure are
                    // posted to mHandler as DOWNLOAD_* messages, so the dialog and the OTA start
                    // are handled in handleCallBack.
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
                                    // Percent of bytes received so far; for example, 1024 of 4096
                                    // bytes gives (int)(0.25 * 100) = 25.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    // 下载中
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    message.obj = progress;
                                    mHandler.sendMessage(message);
                                }
                                // The stream is flushed before success is posted, so the file is
                                // complete when handleCallBack reads it back.
                                fos.flush();
                                // 下载完成
                                Message message = new Message();
                                // The File travels in obj, and DOWNLOAD_SUCCESS reads it back into
                                // updatePackage.
                                message.obj = file;
                                message.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                Message message = new Message();
                                message.what = DOWNLOAD_ERROR;
                                mHandler.sendMessage(message);
                            } finally {
                                // Both streams are closed whatever happened, and errors from close
                                // are ignored.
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
        });
    }

    private void initView() {
        // Registers this activity as click listener for every header and control, installs the two
        // chronometer tick listeners, and creates the executor and the chart managers. It must run
        // before any DEVICE_CONNECTED message schedules the chart task.
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_light.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_vacuum_unit.setOnClickListener(this);
        tv_vacuum_unit_2.setOnClickListener(this);
        ll_evacuation_target.setOnClickListener(this);
        ll_decay_target.setOnClickListener(this);
        iv_test.setOnClickListener(this);

        // The linear/log toggle only applies to the chart view, so it starts hidden and the chart
        // tab shows it.
        tv_right.setVisibility(View.GONE);
        c_duration_leak.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(MyChronometer chronometerTampil) {
                // Countdown: the base was set to start time plus the test duration, so base minus
                // now is the time left. Formatting that difference as a UTC date prints it as a
                // plain duration; one second into a 30 minute test it shows 00:29:59.
                long mGsTime = chronometerTampil.getBase() - System.currentTimeMillis();
                Date mDate = new Date(mGsTime);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String retTime = sdf.format(mDate);
                c_duration_leak.setText(retTime);
                // The test ends on the tick that prints 00:00:00. A pass is shown only when the
                // vacuum is still below decayTarget; failures are raised earlier by
                // parseFromBytesNew.
                if (retTime.equals("00:00:00")) {
                    c_duration_leak.stop();
                    if (currentVacuum < decayTarget) {
                        iv_pass.setVisibility(View.VISIBLE);
                        showDialog(true, getString(R.string.msg_check_pass));
                    }
                }
            }
        });

        c_duration.setOnChronometerTickListener(new MyChronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(MyChronometer chronometerTampil) {
                // Elapsed time since recording started, formatted the same way as the countdown.
                long mGsTime = System.currentTimeMillis() - chronometerTampil.getBase();
                Date mDate = new Date(mGsTime);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String retTime = sdf.format(mDate);
                c_duration.setText(retTime);
            }
        });

        // Pool with ten core threads for the chart, record and leak-test timers.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());

        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_vacuum_line, "Vacuum", Color.WHITE, false, true);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_vacuum_log, "Vacuum", Color.WHITE, false, true);
    }

    /**
     * Plays a bundled raw sound on the ring stream, looping until stopRing is called. Any error is
     * only printed, so the result dialog still shows without sound.
     */
    private void playRing() {
        try {
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.overtemperature);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, notification);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void screenShot() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + mContext.getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
            } else {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                Intent intent = manager.createScreenCaptureIntent();
                startActivityForResult(intent, REQUEST_MEDIA_PROJECTION);
            }
        } else {
            //版本在23以下，不用动态添加权限
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent intent = manager.createScreenCaptureIntent();
            startActivityForResult(intent, REQUEST_MEDIA_PROJECTION);
        }
    }

    /**
     * 向设备发送指令
     */
    private boolean sendData(String mac, byte[] data) {
        // Writes one frame to the primary write characteristic of the device with this MAC and
        // returns the write's boolean result without retrying; bleSendData is the variant that
        // retries.
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }

    /**
     * 设备详情
     */
    private void showDeviceDetail() {
        // Builds the details dialog with device type, serial, MAC and name, and lets the user
        // rename the device. tv_device_sn is kept in a field so that a parameter 3 reply arriving
        // later can fill it in.
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        LayoutInflater inflater1 = LayoutInflater.from(this);
        View layoutDialog1 = inflater1.inflate(R.layout.dialog_device_detail_dmg, null);

        TextView tv_save = layoutDialog1.findViewById(R.id.tv_save);
        ImageView iv_device_logo = layoutDialog1.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);

        TextView tv_device_type = layoutDialog1.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);

        TextView tv_device_sn_title = layoutDialog1.findViewById(R.id.tv_device_sn_title);
        tv_device_sn = layoutDialog1.findViewById(R.id.tv_device_sn);
        tv_device_sn_title.setVisibility(View.VISIBLE);
        tv_device_sn.setVisibility(View.VISIBLE);
        // The serial is shown only when it is already known; otherwise the layout's default stays
        // until the reply arrives.
        if (!TextUtils.isEmpty(guid)) {
            tv_device_sn.setText(guid);
        }

        TextView tv_device_mac = layoutDialog1.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);

        TextView tv_device_name = layoutDialog1.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);

        EditText et_device_name = layoutDialog1.findViewById(R.id.et_device_name);
        TextView tv_sure = layoutDialog1.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rename checks run in this order: empty, emoji, unchanged, then longer than 30 as
                // counted by getTextLength. Only a name that passes all four is sent.
                String newName = et_device_name.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    return;
                }

                if (ContainsEmojiEditText.containsEmoji(newName)) {
                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    return;
                }

                // An unchanged name sends nothing and leaves the dialog open.
                if (deviceName.equals(newName)) {
                    return;
                }

                if (BLEDataParse.getTextLength(newName.trim()) > 30) {
                    Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                } else {
                    // deviceName takes the new value before the write result is known; the success
                    // toast, the preference flags and closing the dialog happen only when the
                    // write succeeds.
                    deviceName = newName;
                    byte[] byteData = BLEDataParse.getSendName(deviceName);

                    boolean sendResult = sendData(mac, byteData);
                    if (sendResult) {
                        ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                        tv_device_name.setText(deviceName);
                        // The flag, MAC and new name are stored in preferences so that the rename
                        // is kept together with the device it belongs to.
                        PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                        PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                        PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                        closeKeyboard();
                        deviceDetailDialog.dismiss();
                    }
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deviceDetailDialog.dismiss();
            }
        });

        deviceDetailDialog.setContentView(layoutDialog1);
        ViewGroup.LayoutParams layoutParams1 = layoutDialog1.getLayoutParams();
        DisplayMetrics dm1 = getResources().getDisplayMetrics();
        // The dialog is 90% of the screen width.
        layoutParams1.width = (int) (dm1.widthPixels * 0.9);
        layoutDialog1.setLayoutParams(layoutParams1);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * 设备设置
     */
    private void showDeviceSetting() {
        // Builds the bottom settings sheet. Each row either expands a section, sends a write, or
        // sends a read; for parameters 101, 102, 25 and 1102, parseFromBytesNew opens the matching
        // dialog when the reply arrives.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_vgw_pro, null);

        LinearLayout ll_record_function = contentView.findViewById(R.id.ll_record_function);
        ImageView iv_record_function = contentView.findViewById(R.id.iv_record_function);
        LinearLayout ll_record_function_detail = contentView.findViewById(R.id.ll_record_function_detail);
        ll_record_function.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Expands or collapses the record section and turns the arrow to match.
                if (ll_record_function_detail.getVisibility() == View.VISIBLE) {
                    ll_record_function_detail.setVisibility(View.GONE);
                    iv_record_function.animate().rotation(0);
                } else {
                    ll_record_function_detail.setVisibility(View.VISIBLE);
                    iv_record_function.animate().rotation(180);
                }
            }
        });

        LinearLayout ll_record_status = contentView.findViewById(R.id.ll_record_status);
        iv_record_status = contentView.findViewById(R.id.iv_record_status);
        tv_record_status = contentView.findViewById(R.id.tv_record_status);

        // Record status 0, 1 and 2 select the recording, off and full icon and text, and any other
        // value shows ---. parseFromBytesNew repeats this mapping to refresh the sheet while it is
        // open.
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

                // While status is 2 nothing can be changed. Status 1 offers to write 0x0000 to
                // parameter 123 and status 0 offers to write 0x0001; any other status does
                // nothing.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                    return;
                }

                if (deviceRecordState == 1) {
                    MaterialDialog recordStatusTipDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{0x00, 0x00});
                                    sendData(mac, byteData);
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
                    MaterialDialog recordStatusTipDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_start_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{0x00, 0x01});
                                    sendData(mac, byteData);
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
                bottomDialog.dismiss();
                // The current device interval is mapped to its list index for preselection. The
                // chosen index is mapped back to an interval value and written as two bytes to
                // parameter 122.
                int intervalWhich = IntervalTimeUtil.getIntervalTimeEMGWhichNew(deviceRecordInterval);
                MaterialDialog intervalDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.recording_interval_setting)
                        .items(R.array.select_interval_emg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(intervalWhich, new MaterialDialog.ListCallbackSingleChoice() {

                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // A negative index means no item is chosen, so nothing is sent.
                                if (which < 0)
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                else {
                                    int intervalData = IntervalTimeUtil.getIntervalTimeEMGDataNew(which);
                                    byte[] intervalDataByte = TransUtil.intToByteArray2New(intervalData);

                                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 122,
                                            new byte[]{intervalDataByte[0], intervalDataByte[1]});
                                    sendData(mac, byteData);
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
                MaterialDialog intervalDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {

                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Sub-code 0x01 starts a paged history read. The chosen list index
                                // goes into the last parameter byte, and the replies arrive as
                                // function 0x06 frames.
                                byte[] byteData = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x01, new byte[]{0x00, (byte) which});
                                bleSendData(mac, byteData);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_export_test_report = contentView.findViewById(R.id.ll_export_test_report);
        ll_export_test_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Each reply packet appends to testReportList, so it is emptied before a new read
                // starts.
                testReportList.clear();
                byte[] byteData = ComProtocolUtil.readTestReportData(deviceTypeByte, 0x01, new byte[]{0x01});
                bleSendData(mac, byteData);
            }
        });

        LinearLayout ll_clear_device_data = contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing is refused while the device reports record status 1. Otherwise the
                // chosen list index is written to parameter 124.
                if (deviceRecordState == 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                    return;
                }

                bottomDialog.dismiss();
                MaterialDialog intervalDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .items(R.array.select_clear_data_type_vgw)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {

                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 124, new byte[]{0x00, (byte) which});
                                sendData(mac, byteData);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        final LinearLayout ll_device_setting = contentView.findViewById(R.id.ll_device_setting);
        final ImageView iv_device_setting = contentView.findViewById(R.id.iv_device_setting);
        final LinearLayout ll_device_setting_detail = contentView.findViewById(R.id.ll_device_setting_detail);
        ll_device_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ll_device_setting_detail.getVisibility() == View.VISIBLE) {
                    ll_device_setting_detail.setVisibility(View.GONE);
                    iv_device_setting.animate().rotation(0);
                } else {
                    ll_device_setting_detail.setVisibility(View.VISIBLE);
                    iv_device_setting.animate().rotation(180);
                }
            }
        });

        LinearLayout ll_temperature_unit = contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // getTempUnitCode is 1-based, so 1 is subtracted to get the list index. The chosen
                // index is written to parameter 202, and the display changes once frames report
                // the new unit at byte 20.
                int temperUnitWhich = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                MaterialDialog intervalDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(temperUnitWhich, new MaterialDialog.ListCallbackSingleChoice() {

                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 202, new byte[]{0x00, (byte) which});
                                    sendData(mac, byteData);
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
                // These three rows only read the current value (parameters 101, 102 and 25). The
                // reply handler in parseFromBytesNew then opens the choice dialog with that value
                // preselected.
                byte[] byteData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 101, 0x01);
                sendData(mac, byteData);
            }
        });

        LinearLayout ll_auto_off_light_time = contentView.findViewById(R.id.ll_auto_off_light_time);
        ll_auto_off_light_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                byte[] byteData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 102, 0x01);
                sendData(mac, byteData);
            }
        });

        LinearLayout ll_language = contentView.findViewById(R.id.ll_language);
        ll_language.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                byte[] byteData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 25, 0x01);
                sendData(mac, byteData);
            }
        });

        LinearLayout ll_leakage_test = contentView.findViewById(R.id.ll_leakage_test);
        ll_leakage_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Reads parameter 1102 with count 0x05. The reply carries the two targets and the
                // duration, and the handler opens showLeakageTestSetting with them.
                byte[] byteData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 1102, 0x05);
                sendData(mac, byteData);
            }
        });

        LinearLayout ll_update = contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OTA is refused while a leak test runs, and while no version has been read from
                // the device (versionCode still -1). Without a network connection only a toast is
                // shown.
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }

                if (versionCode < 0) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_unsupport_ota));
                } else {
                    bottomDialog.dismiss();
                    if (HvacrApplication.getInstance().isNetworkState()) {
                        checkVersion(false);
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                    }
                }
            }
        });

        LinearLayout ll_detail = contentView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Asks again for the serial (parameter 3, count 0x10) when it is empty or contains
                // twenty zeros in a row, then opens the details dialog at once. The reply fills
                // tv_device_sn if it arrives while the dialog is shown.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] byteData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 3, 0x10);
                    sendData(mac, byteData);
                }
                showDeviceDetail();
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The sheet is full screen width and sits at the bottom.
        layoutParams.width = dm.widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    private void showDialog(boolean result, String contentStr) {
        // Ends the leak test: records the end time, hides the test row, stops the countdown and
        // cancels the sampling task, so the exported samples stop at the verdict. It then shows
        // the pass or fail dialog; its OK button exports a report built from the current fields.
        testEndTime = DateUtils.getTodayDate(DEFAULT_SHOWN_TIME_PATTERN);

        ll_test.setVisibility(View.GONE);
        iv_test.setImageResource(R.mipmap.ic_test);
        c_duration_leak.stop();
        c_duration_leak.setText("");
        if ((executorService != null) && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
            checkerHandle3.cancel(true);
        }

        checkDialog = new Dialog(mInstance, R.style.BottomDialog);
        LayoutInflater inflater1 = LayoutInflater.from(mInstance);
        View layoutDialog1 = inflater1.inflate(R.layout.dialog_check_result, null);

        TextView tv_content = layoutDialog1.findViewById(R.id.tv_content);
        tv_content.setText(contentStr);
        tv_content.append("\n" + getString(R.string.content_export_test_report));
        // The result text is green for a pass and red for a fail.
        if (result) {
            tv_content.setTextColor(getResources().getColor(R.color.limegreen));
        } else {
            tv_content.setTextColor(getResources().getColor(R.color.crimson));
        }

        TextView tv_cancel = layoutDialog1.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                VirateUtil.virateCancle(VGWMainProActivity.this);
                stopRing();
            }
        });

        TextView tv_ok = layoutDialog1.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                VirateUtil.virateCancle(VGWMainProActivity.this);
                stopRing();

                TestReportModel testReportModel = new TestReportModel();
                testReportModel.setDeviceName(deviceName);
                testReportModel.setCurrentVacuum(currentVacuum);
                testReportModel.setVacuumUnit(vacuumUnit);
                testReportModel.setDecayTarget(decayTarget);
                testReportModel.setDeviceInfo(deviceInfo);
                testReportModel.setEvacuationTarget(evacuationTarget);
                testReportModel.setMac(mac);
                testReportModel.setResult(result);
                // testDuration is in milliseconds, so dividing by 60000 stores whole minutes;
                // 1800000 ms becomes 30.
                testReportModel.setTestDuration(testDuration / 60000);
                testReportModel.setTestStartTime(testStartTime);
                testReportModel.setTestEndTime(testEndTime);

                Map<String, Object> params = new HashMap<>();
                params.put("testReportModel", testReportModel);
                // The sample list goes through preferences as JSON under
                // preference_test_report_data, while the model itself goes in the intent
                // parameters.
                String serializable = new Gson().toJson(svgRecordDataTestList);
                PreferenceUtils.setPrefString(mInstance, "preference_test_report_data", serializable);
                IntentUtil.startActivity(mInstance, ExportTestReportActivity.class, params);
            }
        });

        checkDialog.setContentView(layoutDialog1);

        ViewGroup.LayoutParams layoutParams1 = layoutDialog1.getLayoutParams();
        DisplayMetrics dm1 = getResources().getDisplayMetrics();
        layoutParams1.width = (int) (dm1.widthPixels * 0.8);
        layoutDialog1.setLayoutParams(layoutParams1);
        checkDialog.getWindow().setGravity(Gravity.CENTER);
        checkDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // The dialog cannot be cancelled, so the user must press one of its buttons, and both
        // buttons stop the vibration and the ring.
        checkDialog.setCancelable(false);
        checkDialog.show();

        if (alarmVibrator) {
            // The pattern is passed to VirateUtil.vibrate together with the value 2; the dialog
            // buttons and onDestroy cancel the vibration.
            long[] pattern = {1000, 1000, 1000, 1000}; // 停止 开启 停止 开启
            VirateUtil.vibrate(this, pattern, 2);
        }

        if (alarmMediaPlayer) {
            playRing();
        }
    }

    private void showFullTip() {
        // Both buttons only dismiss. The caller's showFullFlag makes sure this tip appears at most
        // once for each screen instance.
        new MaterialDialog.Builder(mInstance)
                .title(R.string.dialog_tip)
                .content(R.string.record_full)
                .positiveText(R.string.label_sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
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

    /**
     * 泄漏测试设置
     */
    private void showLeakageTestSetting() {
        // Edits the device's own leak-test settings read from parameter 1102. The targets are
        // shown in the current unit, checked against the 500–20000 micron range converted to that
        // unit, and written back as two 4-byte micron values followed by a 2-byte minute count.
        final int inputType;
        // inHg readings are negative gauge values, so the sign flag is allowed only for that unit.
        if (vacuumUnit.equals("inHg")) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        } else {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }

        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_leakage_test_setting, null);
        final MaterialDialog leakageTestDialog = new MaterialDialog.Builder(mInstance)
                .customView(customView, true)
                .show();
        final EditText et_evacuation_target = customView.findViewById(R.id.et_evacuation_target);
        et_evacuation_target.setInputType(inputType);

        final EditText et_decay_target = customView.findViewById(R.id.et_decay_target);
        et_decay_target.setInputType(inputType);

        float evacuationTarget = VacuumUnitUtil.getVGWProVacuum760Pro(devEvacuationTargetMicron, vacuumUnit);
        et_evacuation_target.setText(evacuationTarget + "");

        float decayTarget = VacuumUnitUtil.getVGWProVacuum760Pro(devDecayTargetMicron, vacuumUnit);
        et_decay_target.setText(decayTarget + "");

        final TextView tv_test_duration = customView.findViewById(R.id.tv_test_duration);
        tv_test_duration.setText(DateUtils.formatMinutes(devTestDurationMinute));

        Button btn_ok = customView.findViewById(R.id.btn_ok);
        Button btn_cancel = customView.findViewById(R.id.btn_cancel);
        tv_test_duration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Splits the minutes into hours and minutes for the picker; 95 becomes 1 and 35.
                int initVal1 = devTestDurationMinute / 60;
                int initVal2 = devTestDurationMinute - initVal1 * 60;
                PickerUtils.onTimePicker(mActivity, initVal1, initVal2, new PickerUtils.MyPickClickListener() {

                    @Override
                    public void onPickClick(String str) {
                        tv_test_duration.setText(str);
                    }
                });
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content1 = et_evacuation_target.getText().toString();
                if (!NumberUtil.isNumeric(content1)) {
                    ToastUtil.showToast(mInstance, getString(R.string.dialog_content_evacuation_target_input));
                    return;
                }

                float evacuationTarget = Float.parseFloat(content1);
                devEvacuationTargetMicron = VacuumUnitUtil.getVacuumValueMicron760Pro(evacuationTarget, vacuumUnit);
                // In micron the allowed range is 500 to 20000. For other units both ends are
                // converted first, and the toast shows the converted range.
                if (evacuationTarget > VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) ||
                        evacuationTarget < VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit)) {
                    ToastUtil.showToast(mInstance, getString(R.string.evacuation_value_over_range) + "(" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit) + "~" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) + ")");
                    return;
                }

                String content2 = et_decay_target.getText().toString();
                if (!NumberUtil.isNumeric(content2)) {
                    ToastUtil.showToast(mInstance, getString(R.string.dialog_content_decay_target_input));
                    return;
                }

                float decayTarget = Float.parseFloat(content2);
                devDecayTargetMicron = VacuumUnitUtil.getVacuumValueMicron760Pro(decayTarget, vacuumUnit);
                if (decayTarget > VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) ||
                        decayTarget < VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit)) {
                    ToastUtil.showToast(mInstance, getString(R.string.decay_value_over_range) + "(" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit) + "~" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) + ")");
                    return;
                }

                // The evacuation target must be strictly lower than the decay target.
                if (evacuationTarget >= decayTarget) {
                    Toast.makeText(mInstance, R.string.toast_decay_target_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The duration is read back from the label, which either holds the formatted
                // device value or the text from the picker, and must be at least one minute.
                int minute = DateUtils.parseMinutes(tv_test_duration.getText().toString());
                if (minute < 1) {
                    Toast.makeText(mInstance, "测试时长至少1分钟！", Toast.LENGTH_SHORT).show();
                    return;
                }

                byte[] evacuationTargetByte = TransUtil.intToFourBytes((int) devEvacuationTargetMicron);
                byte[] decayTargetByte = TransUtil.intToFourBytes((int) devDecayTargetMicron);
                byte[] personInCountByte = TransUtil.intToByteArray2New(minute);

                // Frame data is 10 bytes: evacuation target at 0–3, decay target at 4–7 and
                // minutes at 8–9. This is the same layout the parameter 1102 reply is parsed from
                // at offsets 13–22.
                byte[] dataBytes = new byte[10];
                for (int i = 0; i < evacuationTargetByte.length; i++) {
                    dataBytes[i + 0] = evacuationTargetByte[i];
                }
                for (int i = 0; i < decayTargetByte.length; i++) {
                    dataBytes[i + 4] = decayTargetByte[i];
                }
                for (int i = 0; i < personInCountByte.length; i++) {
                    dataBytes[i + 8] = personInCountByte[i];
                }

                byte[] byteData = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 1102, 0x05, dataBytes);
                boolean sendResult = sendData(mac, byteData);
                // The dialog stays open when the write fails, so the user can press OK again.
                if (sendResult) {
                    leakageTestDialog.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leakageTestDialog.dismiss();
            }
        });
    }

    private void stopRing() {
        // If isPlaying throws IllegalStateException, the player is replaced by a new one that has
        // not been started and isPlaying stays false, so nothing is stopped. A player that is
        // playing is stopped, released and dropped.
        if (mMediaPlayer != null) {
            boolean isPlaying = false;
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException ex) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }

            if (isPlaying) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * 更新进度颜色
     */
    private void updateProgressColor() {
        // Picks one of five bands from currentVacuumMicron and rescales the gauge to it: color,
        // band width, both target marks shifted by the band's lower bound, and the percent within
        // the band. Example: 1250 microns lies in 500–2000, so the maximum is 1500, percent is
        // (1250-500)*100/1500 = 50, and a 2000 micron evacuation target is marked at 1500.
        float toVPLeft, toVPRight, percent;
        int index;

        if (currentVacuumMicron <= DASHBOARD_MAX_500) {
            dbv_vacuum.setStartColor(getResources().getColor(R.color.dashboard_l));
            dbv_vacuum.setEndColor(getResources().getColor(R.color.dashboard_l));
            dbv_vacuum.setCenterColor(getResources().getColor(R.color.dashboard_l));

            dbv_vacuum.setMaxNum(DASHBOARD_MAX_500);
            toVPLeft = evacuationTargetMicron;
            toVPRight = decayTargetMicron;
            percent = currentVacuumMicron * 100 / DASHBOARD_MAX_500;
            index = 1;
        } else if (currentVacuumMicron <= DASHBOARD_MAX_2000) {
            dbv_vacuum.setStartColor(getResources().getColor(R.color.dashboard_2));
            dbv_vacuum.setEndColor(getResources().getColor(R.color.dashboard_2));
            dbv_vacuum.setCenterColor(getResources().getColor(R.color.dashboard_2));

            dbv_vacuum.setMaxNum(1500);
            toVPLeft = evacuationTargetMicron - DASHBOARD_MAX_500;
            toVPRight = decayTargetMicron - DASHBOARD_MAX_500;
            percent = (currentVacuumMicron - DASHBOARD_MAX_500) * 100 / 1500;
            index = 2;
        } else if (currentVacuumMicron <= DASHBOARD_MAX_10000) {
            dbv_vacuum.setStartColor(getResources().getColor(R.color.dashboard_3));
            dbv_vacuum.setEndColor(getResources().getColor(R.color.dashboard_3));
            dbv_vacuum.setCenterColor(getResources().getColor(R.color.dashboard_3));

            dbv_vacuum.setMaxNum(8000);
            toVPLeft = evacuationTargetMicron - DASHBOARD_MAX_2000;
            toVPRight = decayTargetMicron - DASHBOARD_MAX_2000;
            percent = (currentVacuumMicron - DASHBOARD_MAX_2000) * 100 / 8000;
            index = 3;
        } else if (currentVacuumMicron <= DASHBOARD_MAX_76000) {
            dbv_vacuum.setStartColor(getResources().getColor(R.color.dashboard_4));
            dbv_vacuum.setEndColor(getResources().getColor(R.color.dashboard_4));
            dbv_vacuum.setCenterColor(getResources().getColor(R.color.dashboard_4));

            dbv_vacuum.setMaxNum(66000);
            toVPLeft = evacuationTargetMicron - DASHBOARD_MAX_10000;
            toVPRight = decayTargetMicron - DASHBOARD_MAX_10000;
            percent = (currentVacuumMicron - DASHBOARD_MAX_10000) * 100 / 66000;
            index = 4;
        } else {
            dbv_vacuum.setStartColor(getResources().getColor(R.color.dashboard_5));
            dbv_vacuum.setEndColor(getResources().getColor(R.color.dashboard_5));
            dbv_vacuum.setCenterColor(getResources().getColor(R.color.dashboard_5));

            // The last band runs from 76000 to 760000, a width of 684000. A reading above 760000
            // gives more than 100 percent, which the min below limits to 100.
            dbv_vacuum.setMaxNum(DASHBOARD_MAX_760000 - DASHBOARD_MAX_76000);
            toVPLeft = evacuationTargetMicron - DASHBOARD_MAX_76000;
            toVPRight = decayTargetMicron - DASHBOARD_MAX_76000;
            percent = (currentVacuumMicron - DASHBOARD_MAX_76000) * 100 / (DASHBOARD_MAX_760000 - DASHBOARD_MAX_76000);
            index = 5;
        }

        // The band index, the target marks and the percent are set after the branch, because every
        // branch above fills them.
        dbv_vacuum.setLimitLevel(index);
        dbv_vacuum.setLimit1(toVPLeft);
        dbv_vacuum.setLimit2(toVPRight);
        dbv_vacuum.setPercent(Math.min((int) percent, 100));
    }

    @Override
    public void handleCallBack(Message msg) {
        // Single dispatcher for all posted work. Messages that carry a MAC in obj are dropped when
        // the MAC is not this screen's device; the timer, save and download messages carry no MAC.
        switch (msg.what) {
            case DEVICE_CONNECTED:
                // Only this device's connection starts the chart task. It posts DEVICE_CHART_DATA
                // every trendPeriod seconds, each time with a further 2 s delay.
                if (msg.obj == null || !((String) msg.obj).equals(mac)) return;

                if (executorService != null) {
                    checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 2000);
                        }
                    }, 0, trendPeriod, TimeUnit.SECONDS);
                }
                break;
            case DEVICE_DISCONNECTED:
                // With the phone's Bluetooth off, the screen cancels all timers and closes
                // whichever device dropped. With Bluetooth on, only a drop of this MAC does so.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if ((executorService != null) && (checkerHandle != null && !checkerHandle.isCancelled())) {
                        checkerHandle.cancel(true);
                    }
                    if ((executorService != null) && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
                        checkerHandle2.cancel(true);
                    }
                    if ((executorService != null) && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
                        checkerHandle3.cancel(true);
                    }
                    finish();
                    return;
                }

                if (msg.obj == null || !((String) msg.obj).equals(mac)) return;
                ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                if ((executorService != null) && (checkerHandle != null && !checkerHandle.isCancelled())) {
                    checkerHandle.cancel(true);
                }
                if ((executorService != null) && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
                    checkerHandle2.cancel(true);
                }
                if ((executorService != null) && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
                    checkerHandle3.cancel(true);
                }
                finish();
                break;
            case DEVICE_SERVICES_DISCOVERED:
                break;
            case DEVICE_RECEIVE_DATA: {
                if (msg.obj == null || !((String) msg.obj).equals(mac)) return;

                Bundle data = msg.getData();
                if (data == null) return;

                byte[] receiveData = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                parseFromBytesNew(receiveData);

                // After the frame is parsed, the first frame that arrives with a known unit starts
                // the one-time setup: the phone's clock is written to parameter 21, and 200 ms
                // later OTA info is requested with sub-code 0x01. That reply sets deviceTypeCode
                // and versionCode and may start an automatic version check.
                if (!haveData || TextUtils.isEmpty(vacuumUnit)) return;

                haveData = false;
                // 同步时间
                byte[] timeByte = SendDataUtil.getTimeByte();
                byte[] byteData = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 21, 0x03, timeByte);
                sendData(mac, byteData);

                try {
                    // The pause spaces the two writes apart. It runs inside the handler, so that
                    // thread is blocked for those 200 ms.
                    Thread.sleep(200);
                    byteData = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x01, new byte[0]);
                    sendData(mac, byteData);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
            case DEVICE_CHART_DATA: {
                List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                // Skipped when the device is no longer in the connected list or when no unit is
                // known yet.
                if (connectAddresses == null || !connectAddresses.contains(mac) || TextUtils.isEmpty(vacuumUnit)) return;

                // When there is no valid reading, the point is plotted at the unit's upper limit
                // from getVGWProVacuumLimit so the curve keeps moving, and both left axes are
                // forced to six labels.
                if (currentVacuum < 4294967295L) {
                    // 更新曲线
                    dynamicLineChartManager1.addEntryVGW760Pro(currentVacuum, vacuumUnit);
                    dynamicLineChartManager2.addEntry(currentVacuum, currentVacuum, vacuumUnit);
                } else {
                    lc_vacuum_line.getAxisLeft().setLabelCount(6, true);
                    lc_vacuum_log.getAxisLeft().setLabelCount(6, true);

                    dynamicLineChartManager1.addEntryVGW760Pro(VacuumUnitUtil.getVGWProVacuumLimit(vacuumUnit), vacuumUnit);
                    dynamicLineChartManager2.addEntry(VacuumUnitUtil.getVGWProVacuumLimit(vacuumUnit), VacuumUnitUtil.getVGWProVacuumLimit(vacuumUnit), vacuumUnit);
                }
                break;
            }
            case DEVICE_RECORD_DATA: {
                // Samples the latest parsed values every recordPeriod seconds, but only while
                // local recording is on. Each row stores its unit labels, because the device can
                // switch units mid-recording.
                if (!recordFlag) return;

                MiniSVGRecordDataModel recordDataModel = new MiniSVGRecordDataModel();
                recordDataModel.setRecordTime(DateUtils.getTodayDate());
                recordDataModel.setVacuum(currentVacuum);
                recordDataModel.setTamb(currentTamb);
                recordDataModel.setTh2o(currentTh2o);
                recordDataModel.setVacuumUnit(vacuumUnit);
                recordDataModel.setTemperUnit(temperUnit);
                svgRecordDataList.add(recordDataModel);
                break;
            }
            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            case TEST_RECORD_DATA: {
                // Leak-test samples are taken without any further check, because checkerHandle3
                // runs only while a test is active.
                MiniSVGRecordDataModel recordDataModel2 = new MiniSVGRecordDataModel();
                recordDataModel2.setRecordTime(DateUtils.getTodayDate());
                recordDataModel2.setVacuum(currentVacuum);
                recordDataModel2.setTamb(currentTamb);
                recordDataModel2.setTh2o(currentTh2o);
                recordDataModel2.setVacuumUnit(vacuumUnit);
                recordDataModel2.setTemperUnit(temperUnit);
                svgRecordDataTestList.add(recordDataModel2);
                break;
            }
            case SAVE_DATA_SUCCESS:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            case DOWNLOAD_SUCCESS: {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // The file is read fully into memory. Its length is sent as 4 bytes with OTA
                // sub-code 0x03, after which the device asks for chunks with sub-code 0x04.
                File file = (File) msg.obj;
                // 发送升级包长度

                updatePackage = TransUtil.readFileBytes(file.getPath());
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {
                    byte[] lenByte = TransUtil.intToFourBytes(updatePackage.length);
                    byte[] byteData = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x03, lenByte);
                    sendData(mac, byteData);
                }
                break;
            }
            case DOWNLOAD_PROGRESS: {
                // The download thread puts the percent in obj as an Integer.
                int progress = (Integer) msg.obj;
                mProgressDialog.setProgress(progress);
                break;
            }
            case DOWNLOAD_ERROR:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public void hideTimePickerDialog() {
        // Dismisses the shared picker only when it exists and is not hidden.
        if (mTimePickerDialog == null) return;

        if (!mTimePickerDialog.isHidden()) {
            mTimePickerDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the overlay-permission screen returns, capture consent is requested only if the
        // permission is now granted. A granted capture Intent is stored with FloatWindowsService,
        // which is then started.
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            if (Settings.canDrawOverlays(mContext)) {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                Intent intent2 = manager.createScreenCaptureIntent();
                startActivityForResult(intent2, REQUEST_MEDIA_PROJECTION);
            }
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    FloatWindowsService.setResultData(data);
                    startService(new Intent(this.getApplicationContext(), FloatWindowsService.class));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While local recording is on, leaving needs confirmation, and confirming finishes the
        // screen without saving the rows. Otherwise the screen simply finishes.
        if (recordFlag) {
            MaterialDialog backDialog = new MaterialDialog.Builder(mInstance)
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
            return;
        }
        finish();
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] value) {
        // Only frames from this screen's device are posted. The bytes travel in a Bundle and are
        // parsed later in handleCallBack, not inside this callback.
        if (address.equals(mac)) {
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, value);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        // inputType is worked out before the switch for the two target dialogs below; inHg allows
        // a minus sign because its values are negative.
        int inputType;
        if (!TextUtils.isEmpty(vacuumUnit) && vacuumUnit.equals("inHg")) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        } else {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }

        switch (view.getId()) {
            case R.id.tv_title:
                // A tap on the title closes the screen, except while a leak test runs.
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }
                finish();
                break;
            case R.id.iv_light:
                // Toggles the backlight by writing the opposite of the last mode read from frame
                // byte 38 to parameter 103. The icon changes only when a later frame reports the
                // new mode.
                if (lightMode == 0) {
                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 103, new byte[]{0x00, 0x01});
                    sendData(mac, byteData);
                } else {
                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 103, new byte[]{0x00, 0x00});
                    sendData(mac, byteData);
                }
                break;
            case R.id.tv_right:
                // Switches between the linear and logarithmic charts and updates the toggle's
                // label.
                if (lc_vacuum_line.getVisibility() == View.VISIBLE) {
                    lc_vacuum_line.setVisibility(View.GONE);
                    lc_vacuum_log.setVisibility(View.VISIBLE);
                    tv_right.setText("log");
                } else {
                    lc_vacuum_line.setVisibility(View.VISIBLE);
                    lc_vacuum_log.setVisibility(View.GONE);
                    tv_right.setText("线性");
                }
                break;
            case R.id.tv_dashboard:
                tv_title.setText(R.string.dashboard);
                tv_dashboard.setVisibility(View.GONE);
                tv_chart.setVisibility(View.VISIBLE);
                fl_dashboard.setVisibility(View.VISIBLE);
                ll_chart.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                break;
            case R.id.tv_chart:
                tv_title.setText(R.string.chart);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.GONE);
                fl_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Stopping asks for confirmation, then resets the elapsed timer and cancels
                // sampling. If any rows were taken, the user either saves them on a background
                // thread or discards them.
                if (recordFlag) {
                    MaterialDialog recordTipDialog = new MaterialDialog.Builder(mInstance)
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

                                    if ((executorService != null) && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
                                        checkerHandle2.cancel(true);
                                    }

                                    if (svgRecordDataList.size() > 0) {
                                        MaterialDialog saveRecordDataDialog = new MaterialDialog.Builder(mInstance)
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
                                                        svgRecordDataList.clear();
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
                    return;
                }

                // Recording needs a unit, and only a real-time frame provides one.
                if (TextUtils.isEmpty(vacuumUnit)) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_real_time_data_empty));
                    return;
                }

                recordFlag = true;
                c_duration.setBase(System.currentTimeMillis());
                c_duration.start();
                iv_record.setImageResource(R.mipmap.ic_record_stop);
                tv_record.setText(R.string.stop);

                // A new list, so a SaveRecordDataThread still holding the previous list keeps its
                // own rows.
                svgRecordDataList = new ArrayList<>();
                // The first sample is taken at once (delay 0), then one every recordPeriod
                // seconds.
                checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                    }
                }, 0, recordPeriod, TimeUnit.SECONDS);
                break;
            case R.id.tv_report:
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.tv_vacuum_unit:
            case R.id.tv_vacuum_unit_2:
                String unit = tv_vacuum_unit.getText().toString();
                // getVacuumUnitCode is 1-based, so 1 is subtracted for the list index. The chosen
                // index is written to parameter 201, and the display changes only when frames
                // report the new unit at byte 18.
                int which = VacuumUnitUtil.getVacuumUnitCode(unit) - 1;
                MaterialDialog vacuumUnitDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.switch_vacuum_unit)
                        .items(R.array.select_vacuumUnit_items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(which, new MaterialDialog.ListCallbackSingleChoice() {

                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0)
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                else {
                                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte,
                                            201, new byte[]{0x00, (byte) which});
                                    sendData(mac, byteData);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.tv_screen_shot:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }
                // Refused during a leak test. The capture is saved in the app's Pictures folder
                // under a millisecond timestamp name and opened in the save screen.
                String filename = "screenshot_" + System.currentTimeMillis() + ".png";
                File snapFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
                ScreenShotUitl.takeScreenshot(mActivity, snapFile);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("path", snapFile.getAbsolutePath());
                startActivity(intent);
                break;
            case R.id.iv_test:
                if (ll_test.getVisibility() == View.GONE) {
                    // A test can start only when evacuationTarget is below decayTarget. The picker
                    // starts at 00:00, and picking 00:00 is rejected.
                    if (evacuationTarget >= decayTarget) {
                        Toast.makeText(mInstance, R.string.toast_decay_target_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    showTimePickerDialog(new TimePickerDialog.OnTimePickerClickListener() {

                        @Override
                        public void onAcceptClick(Date date) {
                            String dateTimeStr = getDateStrByPattern(date, DEFAULT_SHOWN_TIME_PATTERN);
                            hideTimePickerDialog();
                            if (dateTimeStr.equals("00:00")) {
                                ToastUtil.showToast(mInstance, getString(R.string.toast_set_check_time));
                                return;
                            }

                            // The countdown base is now plus the duration. The test samples are
                            // cleared and taken again every recordPeriod seconds until the result
                            // or a manual stop.
                            testDuration = DateUtils.convertStrTimeToLong(dateTimeStr);
                            testStartTime = DateUtils.getTodayDate(DEFAULT_SHOWN_TIME_PATTERN);
                            iv_pass.setVisibility(View.GONE);
                            ll_test.setVisibility(View.VISIBLE);
                            c_duration_leak.setBase(System.currentTimeMillis() + testDuration);
                            c_duration_leak.start();
                            iv_test.setImageResource(R.mipmap.ic_test_stop);

                            svgRecordDataTestList.clear();
                            checkerHandle3 = executorService.scheduleAtFixedRate(new Runnable() {

                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(TEST_RECORD_DATA);
                                }
                            }, 0, recordPeriod, TimeUnit.SECONDS);
                        }

                        @Override
                        public void onCancelClick() {
                            hideTimePickerDialog();
                        }
                    }, getDateByPattern("00:00", DEFAULT_SHOWN_TIME_PATTERN));
                } else {
                    // A manual stop asks first, then hides the test row and clears the samples; no
                    // result dialog is shown.
                    MaterialDialog stopCheckDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_check)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    ll_test.setVisibility(View.GONE);
                                    iv_test.setImageResource(R.mipmap.ic_test);
                                    c_duration_leak.stop();
                                    c_duration_leak.setText("");

                                    svgRecordDataTestList.clear();
                                    if ((executorService != null) && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
                                        checkerHandle3.cancel(true);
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
            case R.id.ll_evacuation_target:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }

                // The target is edited in the current unit, with 1 to 6 characters. It must be
                // below decayTarget and inside the converted 500–20000 micron range; the field,
                // its micron copy, the preference and the chart limit lines are then all updated
                // together.
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_title_evacuation_target)
                        .content(R.string.dialog_content_evacuation_target_input)
                        .inputType(inputType)
                        .inputRange(1, 6)
                        .input(String.valueOf(evacuationTarget), null, new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                String content = input.toString().trim();
                                if (ContainsEmojiEditText.containsEmoji(content)) {
                                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                float evacuationTarget;
                                try {
                                    evacuationTarget = Float.parseFloat(content);
                                } catch (NumberFormatException e) {
                                    // Input that cannot be parsed changes nothing and shows no
                                    // message.
                                    return;
                                }
                                if (evacuationTarget >= decayTarget) {
                                    Toast.makeText(mInstance, R.string.toast_evacuation_target_error, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (evacuationTarget > VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) ||
                                        evacuationTarget < VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit)) {
                                    ToastUtil.showToast(mInstance, getString(R.string.evacuation_value_over_range) + "(" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit) + "~" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) + ")");
                                    return;
                                }

                                VGWMainProActivity.this.evacuationTarget = evacuationTarget;
                                evacuationTargetMicron = VacuumUnitUtil.getVacuumValueMicron760Pro(VGWMainProActivity.this.evacuationTarget, vacuumUnit);
                                tv_evacuation_target.setText(VGWMainProActivity.this.evacuationTarget + "");
                                PreferenceUtils.setPrefFloat(mInstance, "preference_last_evacuation_target", VGWMainProActivity.this.evacuationTarget);

                                // Both charts lose their limit lines and get them redrawn: the
                                // decay target as the red upper line and the evacuation target as
                                // the green lower line, with the log manager's variant called with
                                // true.
                                lc_vacuum_line.getAxisLeft().removeAllLimitLines();
                                lc_vacuum_log.getAxisLeft().removeAllLimitLines();
                                dynamicLineChartManager1.setHighLimitLine(decayTarget, "", Color.RED);
                                dynamicLineChartManager1.setLowLimitLine(evacuationTarget, "泄漏测试范围", Color.GREEN);
                                dynamicLineChartManager2.setHighLimitLine(decayTarget, "", Color.RED, true);
                                dynamicLineChartManager2.setLowLimitLine(evacuationTarget, "泄漏测试范围", Color.GREEN, true);

                                dialog.dismiss();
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
                        .cancelable(false)
                        .show();
                break;
            case R.id.ll_decay_target:
                if (ll_test.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                    return;
                }

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_title_decay_target)
                        .content(R.string.dialog_content_decay_target_input)
                        .inputType(inputType)
                        .inputRange(1, 6)
                        .input(String.valueOf(decayTarget), null, new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                String content = input.toString().trim();
                                if (ContainsEmojiEditText.containsEmoji(content)) {
                                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                float decayTarget;
                                try {
                                    decayTarget = Float.parseFloat(content);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // The decay target must be strictly greater than the evacuation
                                // target; everything else mirrors the evacuation dialog.
                                if (decayTarget <= evacuationTarget) {
                                    Toast.makeText(mInstance, R.string.toast_decay_target_error, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (decayTarget > VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) ||
                                        decayTarget < VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit)) {
                                    ToastUtil.showToast(mInstance, getString(R.string.decay_value_over_range) + "(" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_LOW_LIMIT, vacuumUnit) + "~" + VacuumUnitUtil.getVGWProVacuum760Pro(LEAKAGE_TEST_HIGH_LIMIT, vacuumUnit) + ")");
                                    return;
                                }

                                VGWMainProActivity.this.decayTarget = decayTarget;
                                decayTargetMicron = VacuumUnitUtil.getVacuumValueMicron760Pro(VGWMainProActivity.this.decayTarget, vacuumUnit);
                                tv_decay_target.setText(VGWMainProActivity.this.decayTarget + "");
                                PreferenceUtils.setPrefFloat(mInstance, "preference_last_decay_target", VGWMainProActivity.this.decayTarget);

                                lc_vacuum_line.getAxisLeft().removeAllLimitLines();
                                lc_vacuum_log.getAxisLeft().removeAllLimitLines();
                                dynamicLineChartManager1.setHighLimitLine(VGWMainProActivity.this.decayTarget, "", Color.RED);
                                dynamicLineChartManager1.setLowLimitLine(evacuationTarget, "泄漏测试范围", Color.GREEN);
                                dynamicLineChartManager2.setHighLimitLine(VGWMainProActivity.this.decayTarget, "", Color.RED, true);
                                dynamicLineChartManager2.setLowLimitLine(evacuationTarget, "泄漏测试范围", Color.GREEN, true);

                                dialog.dismiss();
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
                        .cancelable(false)
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        // Both state changes are posted with a 1 s delay and the device's MAC in obj;
        // handleCallBack drops those for other devices.
        if (BluetoothProfile.STATE_DISCONNECTED == newState) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device.getAddress();
            // 延时1s
            mHandler.sendMessageDelayed(message, 1000);
        } else if (BluetoothProfile.STATE_CONNECTED == newState) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = device.getAddress();
            // 延时1s
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView, and the intent extras are read before the first
        // command, because sendData needs mac and deviceTypeByte.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vgw_pro_main);
        ButterKnife.bind(this);

        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));
        alarmVibrator = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        alarmMediaPlayer = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);

        initView();
        fl_dashboard.setVisibility(View.VISIBLE);

        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // The intent's device type gives the command prefix until the first received frame
        // overwrites it.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        svgRecordDataDao = new BaseDaoImpl<>(this, MiniSVGRecordDataModel.class);

        // The targets are restored in the unit they were saved in (lastVacuumUnit, default micron,
        // with target defaults 2000 and 5000). parseFromBytesNew converts them if the device
        // reports a different unit.
        lastVacuumUnit = PreferenceUtils.getPrefString(this, "preference_last_vacuum_unit", "micron");
        evacuationTarget = PreferenceUtils.getPrefFloat(this, "preference_last_evacuation_target", 2000f);
        evacuationTargetMicron = VacuumUnitUtil.getVacuumValueMicron760Pro(evacuationTarget, lastVacuumUnit);
        tv_evacuation_target.setText(evacuationTarget + "");

        decayTarget = PreferenceUtils.getPrefFloat(this, "preference_last_decay_target", 5000f);
        decayTargetMicron = VacuumUnitUtil.getVacuumValueMicron760Pro(decayTarget, lastVacuumUnit);
        tv_decay_target.setText(decayTarget + "");

        // Startup write of 0x0005 to parameter 121; the reply handler suppresses the success toast
        // for this parameter.
        byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{0x00, 0x05});
        sendData(mac, byteData);

        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        // This dialog is reused for the download and the OTA transfer; it cannot be cancelled, so
        // it closes only when the code dismisses it.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条的形式为横向
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        tipDialog = new MaterialDialog.Builder(mInstance)
                .title(R.string.dialog_title_evacuation_completed)
                .content(R.string.dialog_content_evacuation_completed)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        VirateUtil.virateCancle(VGWMainProActivity.this);
                        stopRing();
                        dialog.cancel();
                    }
                })
                .positiveText(R.string.label_sure)
                .build();
        tipDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        // Cancels all three timers, stops the pool and any alarm sound or vibration. After this
        // executorService is null.
        super.onDestroy();

        if ((executorService != null) && (checkerHandle != null && !checkerHandle.isCancelled())) {
            checkerHandle.cancel(true);
        }
        if ((executorService != null) && (checkerHandle2 != null && !checkerHandle2.isCancelled())) {
            checkerHandle2.cancel(true);
        }
        if ((executorService != null) && (checkerHandle3 != null && !checkerHandle3.isCancelled())) {
            checkerHandle3.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }

        stopRing();
        VirateUtil.virateCancle(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button is blocked during a leak test; otherwise it follows the
        // back-button rules.
        if (item.getItemId() == android.R.id.home) {
            if (ll_test.getVisibility() == View.VISIBLE) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_vacuum_leak_testing));
                return true;
            }
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Turns on notifications on the primary notify characteristic so that frames reach
        // onCharacteristicChanged. The message posted afterwards has no handling in
        // handleCallBack.
        SmartBluetoothManager.startNotify(device.getAddress(),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = device;
        mHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Decodes one frame. Bytes 4–5 hold the device type and byte 8 the function code: 0x04
     * real-time data, 0x01/0x03 set replies, 0x02 read replies, 0x06 paged history, 0x11 paged
     * test reports and 0x07 OTA each have their own branch. The method updates the shared fields
     * the timers read, and for paged reads and OTA it answers the device itself.
     */
    public void parseFromBytesNew(byte[] data) {
        // Frames shorter than 9 bytes are ignored, and each branch checks its own minimum length
        // before reading higher offsets.
        if (data == null || data.length < 9) return;

        deviceTypeByte[0] = data[4];
        deviceTypeByte[1] = data[5];
        // Only types 0–255 are handled; a frame with any other type is skipped.
        int deviceTypeInt = TransUtil.bytesToInt(deviceTypeByte);

        // 判断当前连接上的设备是否为仪表
        if (deviceTypeInt < 0x00 || deviceTypeInt > 0xFF) {
            // 无效判断
        } else {
            byte receiveFunCode = data[8];
            // 实时数据应答
            if (receiveFunCode == (byte) 0x04 && data.length > 38) {
                // Real-time layout: vacuum at bytes 9–12, two temperatures as shorts at 13–14 and
                // 15–16, unit index at 18, temperature unit at 20, record status at 22, interval
                // at 23–24, battery at 28, leak rate at 29–32 and backlight at 38.
                byte[] byteValue4 = new byte[]{data[13], data[14]};
                int int_Tamb = TransUtil.bytesToShort(byteValue4);
                byte[] byteValue5 = new byte[]{data[15], data[16]};
                int int_Th2o = TransUtil.bytesToShort(byteValue5);
                int nowVacuumIndex = TransUtil.byteToInt(data[18]);
                String newMeasureUnit = VacuumUnitUtil.getVacuumUnitNew(nowVacuumIndex, mInstance);
                boolean unitChanged = false;
                // On the first frame, or when the unit changes, targets saved in lastVacuumUnit
                // are converted to the new unit and saved with it, the limit lines are redrawn,
                // and unitChanged makes the charts rebuild further down.
                if (TextUtils.isEmpty(vacuumUnit) || !vacuumUnit.equals(newMeasureUnit)) {
                    // 切换真空压力单位
                    vacuumUnit = newMeasureUnit;
                    // 切换了单位
                    if (!lastVacuumUnit.equals(vacuumUnit)) {
                        evacuationTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(evacuationTarget, lastVacuumUnit, vacuumUnit);
                        tv_evacuation_target.setText(evacuationTarget + "");

                        decayTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(decayTarget, lastVacuumUnit, vacuumUnit);
                        tv_decay_target.setText(decayTarget + "");

                        lastVacuumUnit = vacuumUnit;
                        PreferenceUtils.setPrefFloat(mInstance, "preference_last_evacuation_target", evacuationTarget);
                        PreferenceUtils.setPrefFloat(mInstance, "preference_last_decay_target", decayTarget);
                        PreferenceUtils.setPrefString(mInstance, "preference_last_vacuum_unit", lastVacuumUnit);
                    }
                    lc_vacuum_line.getAxisLeft().removeAllLimitLines();
                    lc_vacuum_log.getAxisLeft().removeAllLimitLines();
                    dynamicLineChartManager1.setHighLimitLine(decayTarget, "", Color.RED);
                    dynamicLineChartManager1.setLowLimitLine(evacuationTarget, "泄漏测试范围", Color.GREEN);
                    dynamicLineChartManager2.setHighLimitLine(decayTarget, "", Color.RED, true);
                    dynamicLineChartManager2.setLowLimitLine(evacuationTarget, "泄漏测试范围", Color.GREEN, true);
                    unitChanged = true;
                }
                tv_vacuum_unit.setText(vacuumUnit);
                tv_vacuum_unit_2.setText(vacuumUnit);

                // 真空压力值
                byte[] byteValue8 = new byte[]{data[9], data[10], data[11], data[12]};
                currentVacuumMicron = TransUtil.bytesToLong(byteValue8);
                // Values at or above 1.3421772E8 count as no reading: the display shows ---,
                // currentVacuum gets the 4294967295f marker, and the gauge is filled in the last
                // band.
                if (currentVacuumMicron < 1.3421772E8f) {
                    updateProgressColor();

                    currentVacuum = VacuumUnitUtil.getVGWProVacuum760Pro(currentVacuumMicron, vacuumUnit);
                    // micron and mTorr are shown as whole numbers; the other units keep their
                    // decimals.
                    if (vacuumUnit.equals("micron") || vacuumUnit.equals("mTorr")) {
                        tv_vacuum.setText((int) currentVacuum + "");
                        tv_vacuum_2.setText((int) currentVacuum + "");
                    } else {
                        tv_vacuum.setText(currentVacuum + "");
                        tv_vacuum_2.setText(currentVacuum + "");
                    }
                } else {
                    currentVacuum = 4294967295f;
                    tv_vacuum.setText("---");
                    tv_vacuum_2.setText("---");

                    dbv_vacuum.setStartColor(getResources().getColor(R.color.dashboard_5));
                    dbv_vacuum.setEndColor(getResources().getColor(R.color.dashboard_5));
                    dbv_vacuum.setCenterColor(getResources().getColor(R.color.dashboard_5));

                    dbv_vacuum.setMaxNum(DASHBOARD_MAX_760000 - DASHBOARD_MAX_76000);
                    dbv_vacuum.setPercent(100);
                }

                // 温度单位
                int int_temperUnit = TransUtil.byteToInt(data[20]);
                // The frame's temperature unit index is 0-based, while getPrefTempUnit takes a
                // 1-based code.
                temperUnit = TemperatureUnitUtil.getPrefTempUnit(int_temperUnit + 1, mInstance);

                // On a unit change both charts are cleared and their managers rebuilt, then each
                // axis gets a step and a label format suited to the unit.
                if (unitChanged) {
                    lc_vacuum_line.clear();
                    lc_vacuum_log.clear();
                    dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_vacuum_line, "Vacuum", Color.WHITE, false, true);
                    dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_vacuum_log, "Vacuum", Color.WHITE, false, true);

                    AxisBase leftAxis = lc_vacuum_line.getAxisLeft();
                    if (vacuumUnit.equals("inHg")) {
                        // inHg is a gauge scale whose vacuum values are negative, so its axis
                        // starts at -29.921 instead of 0.
                        leftAxis.setAxisMinimum(-29.921f);
                    } else {
                        leftAxis.setAxisMinimum(0f);
                    }
                    switch (vacuumUnit) {
                        case "micron":
                        case "mTorr":
                            leftAxis.setGranularity(1f);
                            break;
                        case "mbar":
                            leftAxis.setGranularity(1e-3f);
                            break;
                        case "Pa":
                            leftAxis.setGranularity(1e-1f);
                            break;
                        case "Torr":
                            leftAxis.setGranularity(1e-3f);
                            break;
                        case "kPa":
                            leftAxis.setGranularity(1e-4f);
                            break;
                        case "inHg":
                            leftAxis.setGranularity(1e-3f);
                            break;
                        case "psia":
                            leftAxis.setGranularity(1e-4f);
                            break;
                        default:
                            break;
                    }
                    // Linear axis labels use a decimal count chosen by unit, and any label above
                    // the unit's limit is left blank.
                    leftAxis.setValueFormatter(new IAxisValueFormatter() {

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            String vacuum = "";
                            switch (vacuumUnit) {
                                case "micron":
                                case "mTorr":
                                    vacuum = (new DecimalFormat("0")).format(value);
                                    break;
                                case "mbar":
                                    vacuum = (new DecimalFormat("0.000")).format(value);
                                    break;
                                case "Pa":
                                    vacuum = (new DecimalFormat("0.0")).format(value);
                                    break;
                                case "Torr":
                                    vacuum = (new DecimalFormat("0.000")).format(value);
                                    break;
                                case "kPa":
                                    vacuum = (new DecimalFormat("0.0000")).format(value);
                                    break;
                                case "inHg":
                                    vacuum = (new DecimalFormat("0.000")).format(value);
                                    break;
                                case "psia":
                                    vacuum = (new DecimalFormat("0.0000")).format(value);
                                    break;
                                default:
                                    break;
                            }

                            if (Float.parseFloat(vacuum) > VacuumUnitUtil.getVGWProVacuumLimit(vacuumUnit)) {
                                vacuum = "";
                            }
                            return vacuum;
                        }
                    });

                    AxisBase leftAxisLog = lc_vacuum_log.getAxisLeft();
                    float granularity = 1e-4f;
                    switch (vacuumUnit) {
                        case "micron":
                        case "mTorr":
                            granularity = 1f;
                            break;
                        case "mbar":
                            granularity = 1e-3f;
                            break;
                        case "Pa":
                            granularity = 1e-1f;
                            break;
                        case "Torr":
                            granularity = 1e-3f;
                            break;
                        case "kPa":
                            granularity = 1e-4f;
                            break;
                        case "inHg":
                            granularity = 1e-3f;
                            break;
                        case "psia":
                            granularity = 1e-4f;
                            break;
                        default:
                            break;
                    }
                    // The log axis runs from log10(granularity) to log10(limit) plus granularity.
                    // For micron the step is 1, so the bottom is log10(1) = 0.
                    leftAxisLog.setAxisMaximum(granularity + (float) Math.log10(VacuumUnitUtil.getVGWProVacuumLimit(vacuumUnit)));
                    leftAxisLog.setAxisMinimum((float) Math.log10(granularity));
                    switch (vacuumUnit) {
                        case "micron":
                        case "mTorr":
                            leftAxisLog.setGranularity(1f);
                            break;
                        case "mbar":
                            leftAxisLog.setGranularity(1e-3f);
                            break;
                        case "Pa":
                            leftAxisLog.setGranularity(1e-1f);
                            break;
                        case "Torr":
                            leftAxisLog.setGranularity(1e-3f);
                            break;
                        case "kPa":
                            leftAxisLog.setGranularity(1e-4f);
                            break;
                        case "inHg":
                            leftAxisLog.setGranularity(1e-3f);
                            break;
                        case "psia":
                            leftAxisLog.setGranularity(1e-4f);
                            break;
                        default:
                            break;
                    }
                    // Log labels turn an axis value back into a reading with 10^value. Values at
                    // or below the unit's smallest step print 0, and inHg subtracts 29.9212 to
                    // return to gauge readings.
                    leftAxisLog.setValueFormatter(new IAxisValueFormatter() {

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            String vacuum = "0";
                            switch (vacuumUnit) {
                                case "micron":
                                case "mTorr":
                                    if (Math.pow(10, value) > 1) {
                                        vacuum = (new DecimalFormat("0")).format(Math.pow(10, value));
                                    }
                                    break;
                                case "mbar":
                                    if (Math.pow(10, value) > 1e-3f) {
                                        vacuum = (new DecimalFormat("0.000")).format(Math.pow(10, value));
                                    }
                                    break;
                                case "Pa":
                                    if (Math.pow(10, value) > 1e-1f) {
                                        vacuum = (new DecimalFormat("0.0")).format(Math.pow(10, value));
                                    }
                                    break;
                                case "Torr":
                                    if (Math.pow(10, value) > 1e-3f) {
                                        vacuum = (new DecimalFormat("0.000")).format(Math.pow(10, value));
                                    }
                                    break;
                                case "kPa":
                                    if (Math.pow(10, value) > 1e-4f) {
                                        vacuum = (new DecimalFormat("0.0000")).format(Math.pow(10, value));
                                    }
                                    break;
                                case "inHg":
                                    if (Math.pow(10, value) > 1e-3f) {
                                        vacuum = (new DecimalFormat("0.000")).format(Math.pow(10, value) - 29.9212f);
                                    } else {
                                        vacuum = "-29.921f";
                                    }
                                    break;
                                case "psia":
                                    if (Math.pow(10, value) > 1e-4f) {
                                        vacuum = (new DecimalFormat("0.0000")).format(Math.pow(10, value));
                                    }
                                    break;
                                default:
                                    vacuum = "";
                                    break;
                            }
                            // Labels that are not numeric, or that lie above the unit's limit, are
                            // left blank.
                            if (!NumberUtil.isNumeric(vacuum) || Float.parseFloat(vacuum) > VacuumUnitUtil.getVGWProVacuumLimit(vacuumUnit)) {
                                vacuum = "";
                            }
                            return vacuum;
                        }
                    });
                }

                // Temperatures arrive in tenths of a degree; raw 253 shows as 25.3 in ℃, while ℉
                // is converted from the raw value by getFTemperature.
                float float_Tamb = int_Tamb;
                float float_Th2o = int_Th2o;
                if (temperUnit.equals("℉")) {
                    float_Tamb = TemperatureUnitUtil.getFTemperature(float_Tamb);
                    float_Th2o = TemperatureUnitUtil.getFTemperature(float_Th2o);
                } else {
                    float_Tamb = float_Tamb / 10f;
                    float_Th2o = float_Th2o / 10f;
                }
                // The ambient label is rewritten only when the value changes.
                if (currentTamb != float_Tamb) {
                    currentTamb = float_Tamb;
                    tv_tamb.setText(currentTamb + temperUnit);
                }

                currentTh2o = float_Th2o;
                // 999.9 or more means no second temperature, so both that value and the difference
                // show ---.
                if (currentTh2o >= 999.9) {
                    tv_th2o.setText("---");
                    tv_dif.setText("---");
                } else {
                    tv_th2o.setText(currentTh2o + temperUnit);

                    float dif = currentTamb - currentTh2o;
                    tv_dif.setText(String.format(Locale.ENGLISH, "%.1f", dif) + temperUnit);
                }

                if (currentTh2o < currentTamb) {
                    iv_state.setImageResource(R.mipmap.ic_h2o_state_1);
                } else {
                    iv_state.setImageResource(R.mipmap.ic_h2o_state_3);
                }

                deviceRecordState = TransUtil.byteToInt(data[22]);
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

                // The full tip is shown once: showFullFlag is set the first time status 2 arrives
                // and is never reset.
                if (deviceRecordState == 2) {
                    if (!showFullFlag) {
                        showFullTip();
                    }
                    showFullFlag = true;
                }

                byte[] byteValue3 = new byte[]{data[23], data[24]};
                deviceRecordInterval = TransUtil.bytesToInt(byteValue3);

                battery = TransUtil.byteToInt(data[28]);

                byte[] byteValue6 = new byte[]{data[29], data[30], data[31], data[32]};
                // The leak rate is shown per minute exactly as received; a rate of 0 hides the
                // arrow.
                leakageRate = TransUtil.bytesToInt(byteValue6);
                tv_rate.setText(leakageRate + "/min");
                if (leakageRate > 0) {
                    iv_rate.setImageResource(R.mipmap.ic_leak_up);
                    iv_rate.setVisibility(View.VISIBLE);
                } else if (leakageRate < 0) {
                    iv_rate.setImageResource(R.mipmap.ic_leak_up);
                    iv_rate.setVisibility(View.VISIBLE);
                } else {
                    iv_rate.setVisibility(View.GONE);
                }

                // The backlight byte is stored for the toggle in onClick and picks the icon.
                lightMode = data[38];
                if (lightMode == 0) {
                    iv_light.setImageResource(R.mipmap.ic_back_light_off);
                } else {
                    iv_light.setImageResource(R.mipmap.ic_back_light_on);
                }

                // The leak test is checked on every frame. With no valid reading, a running test
                // fails and an idle one resets its controls. With a reading, a running test fails
                // as soon as vacuum rises above decayTarget, and when idle the start button is
                // enabled only below evacuationTarget.
                if (currentVacuum == 4294967295f) {
                    if (ll_test.getVisibility() == View.VISIBLE && !c_duration_leak.getText().equals("00:00:00")) {
                        showDialog(false, getString(R.string.msg_check_unpass));
                    } else {
                        ll_test.setVisibility(View.GONE);
                        c_duration_leak.stop();
                        c_duration_leak.setText("");
                        iv_test.setImageResource(R.mipmap.ic_test_un);
                    }
                } else {
                    if (ll_test.getVisibility() == View.VISIBLE) {
                        iv_test.setEnabled(true);
                        if (!c_duration_leak.getText().equals("00:00:00")) {
                            iv_test.setImageResource(R.mipmap.ic_test_stop);
                            if (currentVacuum > decayTarget) {
                                showDialog(false, getString(R.string.msg_check_unpass));
                            }
                        } else {
                            iv_test.setImageResource(R.mipmap.ic_test);
                        }
                    } else {
                        if (currentVacuum < evacuationTarget) {
                            iv_test.setEnabled(true);
                            iv_test.setImageResource(R.mipmap.ic_test);
                        } else {
                            iv_test.setImageResource(R.mipmap.ic_test_un);
                        }
                    }
                }
            }
            // 设置应答或者无效应答或者无效参数请求应答
            else if (receiveFunCode == (byte) 0x01 || receiveFunCode == (byte) 0x03) {
                // Byte 3 equal to 0x11 is taken as success. The parameter ID at 9–10 keeps the
                // writes of 121 and 21 quiet, and every other successful write shows a toast.
                if (data[3] == (byte) 0x11) {
                    if (data.length < 11) return;
                    byte[] byte_paramId = new byte[]{data[9], data[10]};
                    int paramId = TransUtil.bytesToInt(byte_paramId);
                    if (paramId == 121 || paramId == 21) {

                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
            }

            // 读取设置应答
            else if (receiveFunCode == (byte) 0x02 && data.length > 10) {
                // The parameter ID at bytes 9–10 chooses the dialog, and each case checks the
                // frame length it needs.
                byte[] byte_paramId = new byte[]{data[9], data[10]};
                int paramId = TransUtil.bytesToInt(byte_paramId);
                // The serial is 20 bytes from offset 13, trimmed, and it fills the details dialog
                // if that dialog is open.
                if (paramId == 3 && data.length >= 33) {
                    byte[] byteValue2 = new byte[20];
                    System.arraycopy(data, 13, byteValue2, 0, 20);
                    guid = TransUtil.bytesToString(byteValue2).trim();
                    if (tv_device_sn != null) {
                        tv_device_sn.setText(guid);
                    }
                } else if (paramId == 101 && data.length > 14) {
                    // Two-byte values at 13–14. Each reply opens a single-choice dialog
                    // preselected from the value, and the choice is written back to the same
                    // parameter.
                    autoOffTime = TransUtil.bytesToInt(new byte[]{data[13], data[14]});
                    int autoPowerOffWhich = IntervalTimeUtil.getPowerOffWhich(autoOffTime);
                    MaterialDialog intervalDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.auto_turn_off)
                            .items(R.array.select_auto_power_off_time)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(autoPowerOffWhich, new MaterialDialog.ListCallbackSingleChoice() {

                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    if (which < 0) {
                                        ToastUtil.showToast(mInstance, getString(R.string.please_select_off_time));
                                    } else {
                                        int autoPowerOffSeconds = IntervalTimeUtil.getPowerOffData(which);
                                        byte[] byte_autoPowerOffSeconds = TransUtil.intToByteArray2New(autoPowerOffSeconds);

                                        byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 101,
                                                new byte[]{byte_autoPowerOffSeconds[0], byte_autoPowerOffSeconds[1]});
                                        sendData(mac, byteData);
                                    }
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();
                } else if (paramId == 102 && data.length > 14) {
                    autoOffLightTime = TransUtil.bytesToInt(new byte[]{data[13], data[14]});
                    int autoBackLightTimeWhich = IntervalTimeUtil.getBackLightWhich(autoOffLightTime);
                    MaterialDialog intervalDialog = new MaterialDialog.Builder(mInstance)
                            .title("背光时间")
                            .items(R.array.select_back_light_time)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(autoBackLightTimeWhich, new MaterialDialog.ListCallbackSingleChoice() {

                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    if (which < 0)
                                        ToastUtil.showToast(mInstance, getString(R.string.please_select_off_time));
                                    else {
                                        int autoBackLightTimeSeconds = IntervalTimeUtil.getBackLightData(which);
                                        byte[] byte_autoBackLightTimeSeconds = TransUtil.intToByteArray2New(autoBackLightTimeSeconds);

                                        byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 102, new byte[]{byte_autoBackLightTimeSeconds[0], byte_autoBackLightTimeSeconds[1]});
                                        sendData(mac, byteData);
                                    }
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();
                } else if (paramId == 25 && data.length > 14) {
                    // The language value is used directly as the list index, and the chosen index
                    // is written back to parameter 25.
                    language = TransUtil.bytesToInt(new byte[]{data[13], data[14]});
                    MaterialDialog intervalDialog = new MaterialDialog.Builder(mInstance)
                            .title("选择语言")
                            .items(R.array.select_language)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(language, new MaterialDialog.ListCallbackSingleChoice() {

                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    byte[] bytes = TransUtil.intToByteArray2New(which);
                                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 25, new byte[]{bytes[0], bytes[1]});
                                    sendData(mac, byteData);
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();
                } else if (paramId == 1102 && data.length > 22) {
                    // Parameter 1102 layout: evacuation target at 13–16, decay target at 17–20
                    // (both in microns) and duration in minutes at 21–22.
                    devEvacuationTargetMicron = TransUtil.bytesToLong(new byte[]{data[13], data[14], data[15], data[16]});
                    devDecayTargetMicron = TransUtil.bytesToLong(new byte[]{data[17], data[18], data[19], data[20]});
                    devTestDurationMinute = TransUtil.bytesToInt(new byte[]{data[21], data[22]});

                    showLeakageTestSetting();
                }
            }
            // 读取历史数据或日志数据应答
            else if (receiveFunCode == (byte) 0x06 && data.length >= 26 && data[9] == (byte) 0x02) {
                // History header: total records at bytes 10–13, offset at 14–17, records in this
                // packet at 18–19 and record length at 20–21.
                byte[] timeByte = new byte[]{data[10], data[11], data[12], data[13]};
                recordCount = TransUtil.bytesToInt(timeByte);

                byte[] minuteByte = new byte[]{data[14], data[15], data[16], data[17]};
                offsetCount = TransUtil.bytesToInt(minuteByte);

                byte[] personInCountByte = new byte[]{data[18], data[19]};
                int personInCount = TransUtil.bytesToInt(personInCountByte);

                oneDataLength = TransUtil.bytesToInt(new byte[]{data[20], data[21]});

                if (recordCount > 0) {
                    // Offset 0 marks the first packet; the progress dialog opens then, unless one
                    // is already showing.
                    if (offsetCount == 0) {
                        // 避免多次弹框
                        if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                            readingHistoryData = true;
                            readingDataDialog = new MaterialDialog.Builder(mInstance)
                                    .title(R.string.dialog_reading_data_title)
                                    .content(R.string.dialog_reading_data_content)
                                    .progress(false, recordCount, true)
                                    .canceledOnTouchOutside(false)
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
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            readingHistoryData = false;
                                        }
                                    })
                                    .show();
                        }
                    }

                    if (readingHistoryData) {
                        // Progress counts records received so far; offset 40 plus 20 in this
                        // packet gives 60 of recordCount.
                        readingDataDialog.setProgress(offsetCount + personInCount);
                        // Records start at byte 22, and the last 4 bytes are excluded. Records are
                        // cut every oneDataLength bytes while at least 12 bytes remain, so 60
                        // bytes of 12-byte records give five rows.
                        byte[] dataPackage = Arrays.copyOfRange(data, 22, data.length - 4);
                        for (int i = 0; oneDataLength > 0 && i + 12 <= dataPackage.length; i += oneDataLength) {
                            long time1 = TransUtil.bytesToLong(new byte[]{dataPackage[i], dataPackage[i + 1], dataPackage[i + 2], dataPackage[i + 3]});
                            String time = DateUtils.formatDate(time1, "yyyy-MM-dd HH:mm:ss");

                            long vacuum = TransUtil.bytesToLong(new byte[]{dataPackage[i + 4], dataPackage[i + 5], dataPackage[i + 6], dataPackage[i + 7]});
                            // Readings at or above the threshold are stored as the 4294967295
                            // marker, which the save thread leaves unconverted.
                            if (vacuum >= 1.3421772E8f) {
                                vacuum = 4294967295L;
                            }

                            float tamb = TransUtil.bytesToShort(new byte[]{dataPackage[i + 8], dataPackage[i + 9]}) / 10f;

                            float th2o = TransUtil.bytesToShort(new byte[]{dataPackage[i + 10], dataPackage[i + 11]}) / 10f;

                            MiniSVGRecordDataModel recordDataModel = new MiniSVGRecordDataModel();
                            recordDataModel.setRecordTime(time);
                            recordDataModel.setVacuum(vacuum);
                            recordDataModel.setTamb(th2o);
                            recordDataModel.setTh2o(tamb);
                            // Rows are kept in micron and ℃ here; SaveDeviceRecordDataThread
                            // converts them to the current units before storing.
                            recordDataModel.setVacuumUnit("micron");
                            recordDataModel.setTemperUnit("℃");
                            deviceRecordDataList.add(recordDataModel);
                        }

                        // Each packet is acknowledged by echoing its total, offset and count in a
                        // 10-byte parameter with sub-code 0x03, and the next packet then arrives.
                        byte[] byteData;
                        byte[] haveGetLength = timeByte;    // 总记录条数
                        byte[] packageOffset = minuteByte;  // 偏移条数
                        byte[] packageCount = personInCountByte;    // 本包读取条数
                        byte[] param = new byte[10];
                        for (int i = 0; i < haveGetLength.length; i++) {
                            param[i + 0] = haveGetLength[i];
                        }
                        for (int i = 0; i < packageOffset.length; i++) {
                            param[i + 4] = packageOffset[i];
                        }
                        for (int i = 0; i < packageCount.length; i++) {
                            param[i + 8] = packageCount[i];
                        }
                        byteData = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x03, param);
                        bleSendData(mac, byteData);
                    }

                    // The read is done when offset plus count reaches the total, as with total
                    // 100, offset 80 and count 20. The rows are then saved on a background thread.
                    if (recordCount <= (offsetCount + personInCount)) {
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
                    // When there are no records, 0x0002 is written to parameter 121 and the user
                    // is told that there is no data.
                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{0x00, 0x02});
                    sendData(mac, byteData);
                    ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                }
            }
            // 读取测试报告数据应答
            else if (receiveFunCode == (byte) 0x11 && data.length >= 17 && data[9] == (byte) 0x01) {
                // Test-report header: single bytes for total at 10, offset at 11 and record length
                // at 12.
                recordCount = TransUtil.byteToInt(data[10]);

                offsetCount = TransUtil.byteToInt(data[11]);

                oneDataLength = TransUtil.byteToInt(data[12]);

                if (recordCount > 0) {
                    if (offsetCount == 0) {
                        // 避免多次弹框
                        if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                            readingHistoryData = true;
                            readingDataDialog = new MaterialDialog.Builder(mInstance)
                                    .title("读取泄漏测试报告")
                                    .content(R.string.dialog_reading_data_content)
                                    .progress(false, recordCount, true)
                                    .canceledOnTouchOutside(false)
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
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            readingHistoryData = false;
                                        }
                                    })
                                    .show();
                        }
                    }

                    if (readingHistoryData) {
                        // Each packet counts as one report for both progress and completion.
                        readingDataDialog.setProgress(offsetCount + 1);
                        // Reports start at byte 13, and each needs 24 bytes: start time,
                        // evacuation target, start vacuum, decay target, final vacuum and
                        // duration, each 4 bytes.
                        byte[] dataPackage = Arrays.copyOfRange(data, 13, data.length - 4);
                        for (int i = 0; oneDataLength > 0 && i + 24 <= dataPackage.length; i += oneDataLength) {
                            TestReportModel testReportModel = new TestReportModel();

                            long start = TransUtil.bytesToLong(new byte[]{dataPackage[i], dataPackage[i + 1], dataPackage[i + 2], dataPackage[i + 3]});
                            String testStartTime = DateUtils.formatDate(start, "yyyy-MM-dd HH:mm:ss");

                            float evacuationTarget = TransUtil.bytesToLong(new byte[]{dataPackage[i + 4], dataPackage[i + 5], dataPackage[i + 6], dataPackage[i + 7]});
                            if (evacuationTarget >= 1.3421772E8f) {
                                testReportModel.setEvacuationTarget(4294967295L);
                            } else {
                                testReportModel.setEvacuationTarget(VacuumUnitUtil.getVGWProVacuum760Pro(evacuationTarget, vacuumUnit));
                            }

                            float startVacuum = TransUtil.bytesToLong(new byte[]{dataPackage[i + 8], dataPackage[i + 9], dataPackage[i + 10], dataPackage[i + 11]});
                            if (startVacuum >= 1.3421772E8f) {
                                testReportModel.setStartVacuum(4294967295L);
                            } else {
                                testReportModel.setStartVacuum(VacuumUnitUtil.getVGWProVacuum760Pro(startVacuum, vacuumUnit));
                            }

                            float decayTarget = TransUtil.bytesToLong(new byte[]{dataPackage[i + 12], dataPackage[i + 13], dataPackage[i + 14], dataPackage[i + 15]});
                            if (decayTarget >= 1.3421772E8f) {
                                testReportModel.setDecayTarget(4294967295L);
                            } else {
                                testReportModel.setDecayTarget(VacuumUnitUtil.getVGWProVacuum760Pro(decayTarget, vacuumUnit));
                            }

                            float currentVacuum = TransUtil.bytesToLong(new byte[]{dataPackage[i + 16], dataPackage[i + 17], dataPackage[i + 18], dataPackage[i + 19]});
                            boolean result = false;
                            if (currentVacuum >= 1.3421772E8f) {
                                testReportModel.setCurrentVacuum(4294967295L);
                            } else {
                                testReportModel.setCurrentVacuum(VacuumUnitUtil.getVGWProVacuum760Pro(currentVacuum, vacuumUnit));
                                // A test passes when the final vacuum, converted to the current
                                // unit, is below the decay target. An invalid final reading counts
                                // as a fail.
                                if (testReportModel.getCurrentVacuum() < testReportModel.getDecayTarget()) {
                                    result = true;
                                }
                            }

                            long dur = TransUtil.bytesToLong(new byte[]{dataPackage[i + 20], dataPackage[i + 21], dataPackage[i + 22], dataPackage[i + 23]});
                            // The end time is start plus duration in the same units, and the
                            // duration stored in the report is that value divided by 60.
                            String testEndTime = DateUtils.formatDate(start + dur, "yyyy-MM-dd HH:mm:ss");

                            testReportModel.setDeviceName(deviceName);
                            testReportModel.setVacuumUnit(vacuumUnit);
                            testReportModel.setDeviceInfo(deviceInfo);
                            testReportModel.setMac(mac);
                            testReportModel.setResult(result);
                            testReportModel.setTestDuration(dur / 60);
                            testReportModel.setTestStartTime(testStartTime);
                            testReportModel.setTestEndTime(testEndTime);
                            testReportList.add(testReportModel);
                        }

                        byte[] byteData;
                        // Acknowledged with single-byte total and offset, since this header uses
                        // one byte for each.
                        byte[] haveGetLength = new byte[]{TransUtil.intToByte(recordCount)};    // 总记录条数
                        byte[] packageOffset = new byte[]{TransUtil.intToByte(offsetCount)};  // 偏移条数
                        byteData = ComProtocolUtil.readTestReportData(deviceTypeByte, 0x03, new byte[]{haveGetLength[0], packageOffset[0]});
                        bleSendData(mac, byteData);
                    }

                    // The read is done when offset plus one reaches the total, and the list is
                    // opened in ExportTestReportListActivity.
                    if (recordCount <= (offsetCount + 1)) {
                        if (readingHistoryData) {
                            readingHistoryData = false;
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.dismiss();

                            Map<String, Object> params = new HashMap<>();
                            params.put("testReportList", testReportList);
                            params.put("deviceName", deviceName);
                            IntentUtil.startActivity(mInstance, ExportTestReportListActivity.class, params);
                        }
                    }
                } else {
                    byte[] byteData = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 121, new byte[]{0x00, 0x02});
                    sendData(mac, byteData);
                    ToastUtil.showToast(mInstance, "暂无泄漏测试报告！");
                }
            }
            //OTA数据应答
            else if (receiveFunCode == (byte) 0x07 && data.length > 10) {
                // OTA info: device type code at 10–11 and text from byte 12 up to the last 4
                // bytes. The version is the third '#' field without its first 3 characters and
                // with dots removed, so "abc1.0.5" gives 105. An automatic check follows when a
                // network is available.
                if (data[9] == (byte) 0x02 && data.length >= 16) {
                    deviceTypeCode = TransUtil.bytesToInt(new byte[]{data[10], data[11]});
                    byte[] value3 = Arrays.copyOfRange(data, 12, data.length - 4);
                    String str = TransUtil.bytesToString(value3);
                    if (str.contains("#")) {
                        String[] strings = str.split("#");
                        if (strings.length > 2 && strings[2].length() > 3) {
                            String versionStr = strings[2].substring(3);
                            versionCode = Integer.parseInt(versionStr.replaceAll("\\.", "").trim());
                            if (HvacrApplication.getInstance().isNetworkState()) {
                                checkVersion(true);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                        byte[] byteData = ComProtocolUtil.readMultiParamData(deviceTypeByte, 3, 0x10);
                        sendData(mac, byteData);
                    }
                } else if (data[9] == (byte) 0x04) {//数据包
                    // Chunk request: offset at 10–13 and count at 14–15. It is ignored when no
                    // image is loaded.
                    if (data.length < 16 || updatePackage == null || updatePackage.length == 0) return;
                    byte[] byteOffset = new byte[]{data[10], data[11], data[12], data[13]};
                    offsetCount = TransUtil.bytesToInt(byteOffset);
                    //offsetCount:本包偏移值(int型)
                    //packageCount:本次包的数据量(int型)
                    byte[] bytePackageCount = new byte[]{data[14], data[15]};
                    final int packageCount = TransUtil.bytesToInt(bytePackageCount);
                    // A negative count, or an offset outside the image, is ignored.
                    if (offsetCount < 0 || offsetCount > updatePackage.length || packageCount < 0) return;

                    // The first chunk resets the dialog for the transfer and shows it if it is
                    // hidden.
                    if (offsetCount == 0) {
                        mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条的形式为横向
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgress(0);//设置当前进度为0%
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    // The last chunk is cut to the image's end. With an image of 1000 bytes,
                    // offset 960 and count 128, the end becomes 1000 and the slice 40 bytes, so
                    // progress reaches 100.
                    int totalLength = offsetCount + packageCount;   // 本包结束位置
                    int realPackageCount = packageCount;    // 真实包数据包长
                    // 处理最后一包数据
                    if (totalLength > updatePackage.length) {
                        realPackageCount = updatePackage.length - offsetCount;
                        totalLength = offsetCount + realPackageCount;
                    }
                    // 发送升级包
                    byte[] dataPackage = Arrays.copyOfRange(updatePackage, offsetCount, totalLength);
                    // Progress is the percent of the image sent up to the end of this chunk.
                    int progress = totalLength * 100 / updatePackage.length;
                    mProgressDialog.setProgress(progress);

                    byte[] intRecord = bytePackageCount;
                    // The reply echoes the offset (4 bytes) and the requested count (2 bytes)
                    // followed by the slice, and is sent with sub-code 0x05.
                    byte[] param = new byte[realPackageCount + 6];
                    for (int i = 0; i < byteOffset.length; i++) {
                        param[i + 0] = byteOffset[i];
                    }
                    for (int i = 0; i < intRecord.length; i++) {
                        param[i + 4] = intRecord[i];
                    }
                    for (int i = 0; i < dataPackage.length; i++) {
                        param[i + 6] = dataPackage[i];
                    }
                    byte[] byteData = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x05, param);
                    sendData(mac, byteData);
                } else if (data[9] == (byte) 0x06) {
                    // Sub-code 0x06 closes the transfer; byte 10 equal to 0x01 means success.
                    mProgressDialog.dismiss();
                    if (data[10] == (byte) 0x01) {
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
        // If this device is already connected, DEVICE_CONNECTED is posted as for a new connection,
        // so the chart task starts.
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) return;

        if (connectAddresses != null && connectAddresses.size() > 0 && connectAddresses.contains(mac)) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = mac;
            // 延时1s
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    public void showTimePickerDialog(TimePickerDialog.OnTimePickerClickListener listener, Date selectedDateTime) {
        // Reuses one picker. The pending-transaction flush and the isAdded check keep the same
        // fragment from being shown twice.
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new TimePickerDialog();
        }
        if (selectedDateTime != null) {
            mTimePickerDialog.setSelectedDateTime(selectedDateTime);
        }
        mTimePickerDialog.setOnTimePickerClickListener(listener);
        if (!mTimePickerDialog.isVisible()) {
            getFragmentManager().executePendingTransactions();
            if (!mTimePickerDialog.isAdded()) {
                mTimePickerDialog.show(getSupportFragmentManager(), "TimePickerDialog");
            }
        }
    }

    /**
     * 保存设备历史记录数据线程
     */
    public class SaveDeviceRecordDataThread extends Thread {

        @Override
        public void run() {
            // Writes the header with the first and last record times, then looks it up again by
            // MAC and create time to get its id. Each record gets that id, is converted to the
            // current units, and the list is deduplicated by MiniSVGRecordDataModel equality and
            // saved in one batch. The list must not be empty.
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(13);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> param = new HashMap<>();
                param.put("mac", mac);
                param.put("createTime", createTime);
                List<RecordInfoModel> recordInfoModelList = recordInfoDao.query(param);
                if (recordInfoModelList != null && recordInfoModelList.size() > 0) {
                    recordInfoModel = recordInfoModelList.get(0);
                }

                for (MiniSVGRecordDataModel item : deviceRecordDataList) {
                    item.setRecordInfoId(recordInfoModel.getId());

                    float vacuum = item.getVacuum();
                    // Only valid vacuum values, below the 0xFFFFFFFF marker, are converted from
                    // microns.
                    if (vacuum < 0xFFFFFFFFL) {
                        float vacuumChanged = VacuumUnitUtil.getVGWProVacuum760Pro(vacuum, vacuumUnit);
                        item.setVacuum(vacuumChanged);
                    }
                    item.setVacuumUnit(vacuumUnit);

                    float tamb = item.getTamb();
                    // Temperatures below 999.9 are converted from ℃ to the current temperature
                    // unit.
                    if (tamb < 999.9) {
                        float tambChanged = TempUnitUtil.getTempValue(mInstance, tamb, "℃", temperUnit);
                        item.setTamb(tambChanged);
                    }

                    float th2o = item.getTh2o();
                    if (th2o < 999.9) {
                        float th2oChanged = TempUnitUtil.getTempValue(mInstance, th2o, "℃", temperUnit);
                        item.setTh2o(th2oChanged);
                    }
                    item.setTemperUnit(temperUnit);
                }

                // 去重复数据
                Set<MiniSVGRecordDataModel> set = new HashSet<>();
                List<MiniSVGRecordDataModel> newList = new ArrayList<>();
                for (MiniSVGRecordDataModel item : deviceRecordDataList) {
                    if (set.add(item)) {
                        newList.add(item);
                    }
                }
                // A positive saved count means success, and the list is cleared only then.
                if (svgRecordDataDao.save(newList) > 0) {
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
     * 保存记录数据线程
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Holds the list that exists when the thread is created, so a new recording, which assigns
         * a fresh list, cannot mix its rows into this save.
         */
        private final List<MiniSVGRecordDataModel> svgRecordDataList = VGWMainProActivity.this.svgRecordDataList;

        @Override
        public void run() {
            // Same header-then-rows save as the device-record thread, but without conversion,
            // since these rows already carry the units they were sampled in.
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(13);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(svgRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(svgRecordDataList.get(svgRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> param = new HashMap<>();
                param.put("mac", mac);
                param.put("createTime", createTime);
                List<RecordInfoModel> recordInfoModelList = recordInfoDao.query(param);
                if (recordInfoModelList != null && recordInfoModelList.size() > 0) {
                    recordInfoModel = recordInfoModelList.get(0);
                }

                for (MiniSVGRecordDataModel item : svgRecordDataList) {
                    item.setRecordInfoId(recordInfoModel.getId());
                }
                if (svgRecordDataDao.save(svgRecordDataList) > 0) {
                    svgRecordDataList.clear();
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
