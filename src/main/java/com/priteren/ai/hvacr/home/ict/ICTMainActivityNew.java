/*
 * Runs the live screen for a two-channel temperature instrument connected over Bluetooth LE. BLE
 * callbacks post incoming notification frames to mHandler, and parseFromBytes decodes them into
 * the dashboard, the chart, alarm checks and optional app-side recording samples. Every request to
 * the device is built by ComProtocolUtil and goes through sendData, prefixed with deviceTypeByte;
 * that value comes first from the launch intent and then from bytes 4–5 of each received frame.
 * Settings, paid-service sync with the server, firmware download and chunked upload, and history
 * download all run as request–reply chains: a row or button sends a read or write, and the
 * matching reply branch in parseFromBytes opens the next dialog or sends the next request. Two
 * repeating tasks on one shared executor feed the chart and the recording. Background threads
 * download firmware and save recordings to the local database, and they report back only through
 * handler messages.
 */
package com.priteren.ai.hvacr.home.ict;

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
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.cloud.activity.AddDeviceActivity;
import com.priteren.ai.hvacr.cloud.activity.BleServiceListActivity;
import com.priteren.ai.hvacr.cloud.activity.LoginActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.BleServiceListResponse;
import com.priteren.ai.hvacr.network.model.DeviceResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.NumberUtil;
import com.priteren.common_module.utils.ToastUtil;

public class ICTMainActivityNew extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Handler message kinds for the firmware download thread in getUpdatePackageInfo.
     * DOWNLOAD_PROGRESS carries an Integer percent in obj and DOWNLOAD_SUCCESS carries the saved
     * File, and handleCallBack casts each back to that type.
     */
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_hold)
    public TextView tv_hold;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.iv_battery)
    public ImageView iv_battery;
    @BindView(R.id.iv_refresh1)
    public ImageView iv_refresh1;
    @BindView(R.id.tv_temp1)
    public TextView tv_temp1;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.tv_temp_diff)
    public TextView tv_temp_diff;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.tv_unit1)
    public TextView tv_unit1;
    @BindView(R.id.tv_unit2)
    public TextView tv_unit2;
    @BindView(R.id.tv_temp1_2)
    public TextView tv_temp1_2;
    @BindView(R.id.iv_refresh2)
    public ImageView iv_refresh2;
    @BindView(R.id.tv_temp2)
    public TextView tv_temp2;
    @BindView(R.id.tv_temp2_2)
    public TextView tv_temp2_2;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    @BindView(R.id.tv_temp1_max)
    public TextView tv_temp1_max;
    @BindView(R.id.tv_temp1_min)
    public TextView tv_temp1_min;
    @BindView(R.id.tv_temp1_avg)
    public TextView tv_temp1_avg;
    @BindView(R.id.tv_temp2_max)
    public TextView tv_temp2_max;
    @BindView(R.id.tv_temp2_min)
    public TextView tv_temp2_min;
    @BindView(R.id.tv_temp2_avg)
    public TextView tv_temp2_avg;
    /**
     * Bluetooth address of the instrument, read from the launch intent in onCreate. Every request
     * is sent to it, and the callbacks and handler cases drop events that name any other address.
     */
    private String mac;
    private String deviceName;
    private int deviceType;
    /**
     * Two device-type bytes that ComProtocolUtil puts into every request. onCreate fills them from
     * the intent's deviceType, then parseFromBytes overwrites them with bytes 4 and 5 of each
     * received frame, so later requests reuse the type the device itself reports.
     */
    private byte[] deviceTypeByte = new byte[2];
    private String deviceInfo;
    /**
     * Byte length of one stored record in a history chunk, overwritten by bytes 20–21 of each
     * history frame. Being static, the last value persists across instances of this screen; the
     * record loop only runs while it is at least 10.
     */
    private static int oneDataLength = 10;
    private int onePackageLength;
    /**
     * Latest channel readings in the display unit, used by the chart and the difference field. The
     * start value 32767 is above the status threshold 32757, so until the first live frame they
     * count as no reading and the chart plots them at -60.
     */
    private float currentTemp1 = 32767;
    private float currentTemp2 = 32767;
    /**
     * Channel readings as decoded from the frame, raw tenths divided by 10 regardless of display
     * unit, or the raw status code. Alarm checks compare these against the limits, and recording
     * samples store them with the ℃ label.
     */
    private float currentTemp1C = 32767;
    private float currentTemp2C = 32767;
    /**
     * Max, min and average per channel in the display unit, or the raw status code. They only feed
     * the matching text views; unlike the current values, they are not replaced by the rounded
     * figure at 100 and above.
     */
    private float currentMaxTemp1 = 32767;
    private float currentMinTemp1 = 32767;
    private float currentAvgTemp1 = 32767;
    private float currentMaxTemp2 = 32767;
    private float currentMinTemp2 = 32767;
    private float currentAvgTemp2 = 32767;
    private float currentDiffTemp = 32767;
    /**
     * Probe NTC temperature from bytes 15–16 of a live frame, converted to the display unit. The
     * compensation dialog shows E04 while it is still at or above 32757, as it is before the first
     * frame.
     */
    private float currentNtcTemp = 32767;
    /**
     * Battery level from byte 14 of a live frame. setBatteryImg maps 0 to 4 onto five icons and
     * leaves the icon unchanged for any other value.
     */
    private int battery = 0;
    private int hold = 0;
    /**
     * True while the app-side recording runs. It gates sampling in DEVICE_RECORD_DATA and makes
     * back navigation ask for confirmation before leaving.
     */
    private boolean recordFlag = false;
    private static final int SET_ALARM_TEMP_REQUEST_CODE = 10;
    /**
     * 温度单位
     */
    private String temperUnit;
    /**
     * Chart helper holding the two series. updateTemperByUnit replaces it whenever the device
     * reports a different unit.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    /**
     * Shared scheduler for the chart and recording ticks. initView creates it and onDestroy shuts
     * it down and sets it to null, which is why the cancel paths check it for null first.
     */
    private ScheduledExecutorService executorService;
    /**
     * Repeating chart task. Each DEVICE_CONNECTED for this address cancels the previous one and
     * starts a new one.
     */
    private ScheduledFuture<?> checkerHandle;
    /**
     * Repeating sampling task. The record button starts it; stopping the recording, a disconnect
     * or onDestroy cancels it.
     */
    private ScheduledFuture<?> checkerHandle2;
    /**
     * Handler message kinds posted by the BLE callbacks, the scheduled ticks and the save threads,
     * and read in handleCallBack.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    /**
     * Samples taken by the app-side recording. Only the handler appends to it, and
     * SaveRecordDataThread reads it only after the sampling task is cancelled and recordFlag is
     * false. The thread clears it on a successful save; declining to save clears it too.
     */
    private List<ICTRecordDataModel> ictRecordDataList = new ArrayList<>();
    /**
     * Chart and recording tick periods in seconds, parsed from string preferences in onCreate with
     * "1" as default. A non-numeric preference makes parseLong throw, and scheduleAtFixedRate
     * rejects a period of 0 or less.
     */
    private long trendPeriod;
    private long recordPeriod;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<ICTRecordDataModel, Integer> ictRecordDataDao;
    private BaseDao<BlueToothModel, Integer> deviceDao;
    /**
     * Device identifier read from register 0x3, null until that reply arrives. The purchase flow
     * sends it to the server, and the service sync copies its bytes into a 32-byte buffer for a
     * CRC, so it must be set before either runs.
     */
    private String guid = null;
    private MediaPlayer mMediaPlayer;
    private boolean isRing = false;
    private boolean isVirating = false;
    private MaterialDialog alarmDialog;
    /**
     * True while alarm() has the alarm dialog up. It blocks a second show and is cleared when the
     * dialog closes, either by its button or because readings returned within limits.
     */
    private boolean showAlarmDialog = false;
    private int notificationId = 0;
    /**
     * Alarm limits and their on/off flag, filled from the 0xfa0 reply or from
     * AlarmTempSettingActivity's result. Limits are compared with the Celsius reading times 100,
     * so a reading of 23.5 is checked as 2350 against each bound.
     */
    private boolean setTemperAlarm;
    private int temper1Up;
    private int temper1Down;
    private int temper2Up;
    private int temper2Down;
    /**
     * Time the alarm dialog last closed. makeNotifications raises a new alarm only once more than
     * 10 000 ms have passed since then.
     */
    private long lastShowAlarm = 0L;
    private ProgressDialog waitDialog;
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * True until the first data frame is handled. That frame triggers the one-time clock write and
     * the OTA command 0x1 request in DEVICE_RECEIVE_DATA, and the flag then stays false for the
     * life of the screen.
     */
    private boolean haveData = true;
    private ProgressDialog mProgressDialog;
    /**
     * True while a history download is running with its progress dialog up. Chunks that arrive
     * while it is false are neither stored nor acknowledged.
     */
    private boolean readingHistoryData = false;
    private MaterialDialog readingDataDialog;
    /**
     * Records gathered from the device's history download. SaveDeviceRecordDataThread saves them
     * and clears the list on success; cancelling the progress dialog also clears it.
     */
    private List<ICTRecordDataModel> deviceRecordDataList = new ArrayList<>();
    /**
     * Compensation value as last read from register 0xfa9, in hundredths. It is sent back
     * unchanged when the dialog is saved with compensation switched on.
     */
    private int compTempInt;
    private boolean temperCompensation;
    private Dialog deviceDetailDialog;
    private static final int SET_BUTTON_ENABLE = 403;
    /**
     * Set once logging state 2 has been seen, so showFullTip appears only for the first such frame
     * during this screen's life.
     */
    private boolean showFullFlag = false;
    private TextView tv_record_status;
    /**
     * Device-side logging state from byte 12 of each live frame. Values 0, 1 and 2 choose the icon
     * and label in the settings sheet and which record-status action is offered; any other value
     * shows ---.
     */
    private int deviceRecordState = 0;
    private int deviceRecordInterval = 0;
    private int recordCount = 0;
    /**
     * Offset from the last history chunk or firmware chunk request; both flows write this field.
     */
    private int offsetCount = 0;
    /**
     * Firmware image read back from the downloaded file in DOWNLOAD_SUCCESS. Chunk requests from
     * the device are ignored while it is null or empty.
     */
    private byte[] updatePackage = null;
    /**
     * Device type code sent with update queries. It starts at 0xf008 and is replaced by bytes
     * 10–11 of the device-info reply.
     */
    private int deviceTypeCode = 0xf008;
    /**
     * Firmware version parsed from the device-info reply; 0 until then, and sent with update
     * queries.
     */
    private int versionCode = 0;
    /**
     * Compensation value converted for display, or the raw status code when the reply's value is
     * at or above 32757.
     */
    private float compTemp = 32767;
    /**
     * Decides whether a finished download asks before starting the upload. It is true when the
     * update came from the settings sheet, and false after the user has already accepted the
     * checkVersion prompt.
     */
    private boolean updateFromSet = false;
    private ImageView iv_record_status;
    /**
     * 已经购买记录
     */
    private boolean availableRecord = false;
    /**
     * Service state computed from the server list in getServiceList and compared with the device's
     * availableRecord and availableAlarm bits. The try flags mark services that are active only
     * through a trial with days left.
     */
    private boolean paidRecord = false;
    private boolean tryRecord = false;
    /**
     * 已经购买提醒
     */
    private boolean availableAlarm = false;
    private boolean paidAlarm = false;
    private boolean tryAlarm = false;

    /**
     * Raises the alarm dialog with the given text unless one is already up. Vibration and ringing
     * start only when requested and not already running, so repeated calls while the dialog stays
     * open change nothing. The dialog's close button and the all-clear path in parseFromBytes undo
     * all three.
     */
    private void alarm(boolean isVibrate, boolean isRing, String message) {
        if (!showAlarmDialog) {
            alarmDialog.setContent(message);
            alarmDialog.show();
            showAlarmDialog = true;
            if (isVibrate && !this.isVirating) {
                VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
                this.isVirating = true;
            }

            if (isRing && !this.isRing) {
                playRing();
            }

        }
    }

    /**
     * 检测升级包版本
     */
    private void checkVersion() {
        // paramsMap is shared by every server request in this class, so it is cleared before
        // filling.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        // Any HTTP 200 from the update endpoint is taken to mean a newer package exists for this
        // type and version. Failures stay silent because this check starts by itself after the
        // device-info reply, not from a user action.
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
            public void onSuccess(Response response, String responseObj) {
                if (response.code() == 200) {
                    new Builder(mInstance).title(R.string.ota_update).content(R.string.check_new_version).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // The user has just agreed, so the finished download starts the upload
                            // without a second confirmation.
                            updateFromSet = false;
                            getUpdatePackageInfo();
                        }
                    }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).autoDismiss(false).show();
                }
            }
        });
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // Hides the soft keyboard using the decor view's window token. The rename flow calls it
        // before closing the detail dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 加载已下载的升级包
     */
    private byte[] getUpdatePackage() {
        String dirPath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/xxx.bin";
        File file = new File(dirPath);
        if (!file.exists()) {
            return null;
        }
        byte[] updatePackage = TransUtil.readFileBytes(dirPath);
        return updatePackage;
    }

    /**
     * 获取升级包
     */
    private void getUpdatePackageInfo() {
        // Requests the package for deviceTypeCode and versionCode. On HTTP 200 it streams the
        // response body to Update/<type>_<version>.bin under the app's external files folder on a
        // new thread; any other code means the device already has the latest version.
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        //升级包下载目录
        String dirPath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File dir = new File(dirPath);
        // If the folder cannot be created, opening the output stream fails in the writer thread,
        // which then posts DOWNLOAD_ERROR.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //升级包名称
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
            public void onError(Response response, int code, Exception e) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_failed_access_server));
            }

            @Override
            public void onSuccess(Response response, String responseObj) {
                if (response.code() == 200) {
                    // Shown before the worker starts, so the first progress message already has a
                    // visible dialog to update.
                    mProgressDialog.show();
                    //异步处理文件下载
                    new Thread() {
                        @Override
                        public void run() {
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len;
                            FileOutputStream fos = null;
                            try {
                                //获取下载到的数据
                                is = response.body().byteStream();
                                //文件的总长度
                                final long total = response.body().contentLength();

                                //将文件写入本地
                                long sum = 0;
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    // Percent of contentLength written so far: 6144 of 20480 bytes
                                    // gives 30. One progress message is posted per read of up to
                                    // 2048 bytes.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    //回到主线程
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    message.obj = progress;
                                    mHandler.sendMessage(message);
                                }
                                // Flushed before DOWNLOAD_SUCCESS so the handler reads back the
                                // complete file.
                                fos.flush();
                                //下载完成，并返回保存的文件路径
                                Message message = new Message();
                                message.obj = file;
                                message.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                Message message = new Message();
                                message.what = DOWNLOAD_ERROR;
                                mHandler.sendMessage(message);
                            } finally {
                                // Each stream is closed in its own try, so a failure closing one
                                // still closes the other.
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
        });
    }

    /**
     * 去购买服务
     */
    private void goToPayService() {
        // Without a stored token the user must log in first, and the extras carry the guid, name
        // and info for the purchase flow. With a token, checkGuidAdded decides between the service
        // list and adding the device.
        String token = PreferenceUtils.getPrefString(mContext, "token", "");
        if (TextUtils.isEmpty(token)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("guid", guid);
            params.put("deviceName", deviceName);
            params.put("payService", true);
            params.put("deviceInfo", deviceInfo);
            IntentUtil.startActivity(mContext, LoginActivity.class, params);
        } else {
            checkGuidAdded();
        }
    }

    /**
     * Wires the click handlers, the duration display, the shared executor and the chart. onCreate
     * calls it before the intent extras are read, so nothing here may depend on mac or deviceType.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_unit1.setOnClickListener(this);
        tv_unit2.setOnClickListener(this);
        iv_refresh1.setOnClickListener(this);
        iv_refresh2.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        // Formats elapsed recording time itself. The base is set from System.currentTimeMillis
        // when recording starts, so elapsed time is measured on that same clock. Formatting in UTC
        // keeps the local zone offset out: 3 725 000 ms shows 01:02:05.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(simpleDateFormat.format(date));
            }
        });
        // Pool of 10 threads shared by the chart and recording ticks. Each tick only posts a
        // handler message, so all view work stays in handleCallBack.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        List<String> yValues1 = new ArrayList<>();
        List<Integer> colors1 = new ArrayList<>();
        colors1.add(Color.BLUE);
        colors1.add(Color.RED);
        yValues1.add(getString(R.string.ict_temp_1));
        yValues1.add(getString(R.string.ict_temp_2));
        // Two series, channel 1 in blue and channel 2 in red, in the order DEVICE_CHART_DATA adds
        // the values.
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_temp, yValues1, colors1);
        // Axis steps of 0.1 match the one-decimal readings.
        lc_temp.getAxisLeft().setGranularity(0.1f);
    }

    /**
     * Vibration and sound both default to on when their preferences were never set. Nothing
     * happens within 10 000 ms of the last close, and every live frame calls this while a reading
     * is out of range, so a dismissed alarm comes back after ten seconds if the reading stays out
     * of range.
     */
    @SuppressLint("NewApi")
    private void makeNotifications(String message) {
        boolean isVibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean isRing = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        if (System.currentTimeMillis() - this.lastShowAlarm > 10000) {
            alarm(isVibrate, isRing, message);
        }
    }

    /**
     * Loops the bundled alarm sound on the ring stream until stopRing. isRing is set only after
     * start succeeds, so a failure is just logged and the next alarm tries again.
     */
    private void playRing() {
        try {
            Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.alarm_sounds);
            this.mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(this.mInstance, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            this.isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新设备信息
     */
    private void saveDevice() {
        // Inserts or updates the device row keyed by mac. An existing row gets the current name,
        // type, info and, when known, the guid; a new row is saved without a guid. The row count
        // is not used and a database error is only logged, so callers continue either way.
        BlueToothModel deviceModel = null;
        try {
            int rows = 0;
            List<BlueToothModel> deviceList = this.deviceDao.query("mac", this.mac);
            if (deviceList != null && deviceList.size() != 0) {
                deviceModel = deviceList.get(0);
                deviceModel.setName(this.deviceName);
                deviceModel.setType(this.deviceType);
                deviceModel.setDeviceInfo(this.deviceInfo);
                if (!TextUtils.isEmpty(guid))
                    deviceModel.setDeviceUUID(guid);
                rows = this.deviceDao.update(deviceModel);
            } else {
                deviceModel = new BlueToothModel();
                deviceModel.setMac(this.mac);
                deviceModel.setName(this.deviceName);
                deviceModel.setType(this.deviceType);
                deviceModel.setDeviceInfo(this.deviceInfo);
                rows = this.deviceDao.save(deviceModel);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
        }
    }

    /**
     * 发送数据
     */
    private boolean sendData(String mac, byte[] value) {
        // Writes a framed request to the write characteristic of the primary service on the given
        // device and returns the manager's result. Most callers ignore it; the rename and
        // alarm-close paths act only when it is true.
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), 1, value);
    }

    /**
     * Levels 0 to 4 select five icons; any other value keeps the current icon.
     */
    private void setBatteryImg() {
        switch (battery) {
            case 0:
                iv_battery.setImageResource(R.mipmap.ic_battery_1);
                break;
            case 1:
                iv_battery.setImageResource(R.mipmap.ic_battery_2);
                break;
            case 2:
                iv_battery.setImageResource(R.mipmap.ic_battery_3);
                break;
            case 3:
                iv_battery.setImageResource(R.mipmap.ic_battery_4);
                break;
            case 4:
                iv_battery.setImageResource(R.mipmap.ic_battery_5);
                break;
        }
    }

    /**
     * 显示补偿系数设置
     */
    private void showCompTemp() {
        // Opened by the 0xfa9 reply, after compTemp, compTempInt, currentNtcTemp and
        // temperCompensation are set. With compensation off the user edits the value; with it on,
        // the field is replaced by the NTC reading and cannot be changed.
        final Dialog compTempDialog = new Dialog(this, R.style.BottomDialog);
        View contentView1 = LayoutInflater.from(this).inflate(R.layout.dialog_ict_comp, null);
        TextView tv_comp_state_des = contentView1.findViewById(R.id.tv_comp_state_des);
        SwitchCompat sc_comp = contentView1.findViewById(R.id.sc_comp);
        LinearLayout ll_comp = contentView1.findViewById(R.id.ll_comp);
        LinearLayout ll_ntc = contentView1.findViewById(R.id.ll_ntc);
        TextView tv_ntc = contentView1.findViewById(R.id.tv_ntc);
        TextView tv_temp_unit_ntc = contentView1.findViewById(R.id.tv_temp_unit_ntc);
        EditText et_comp = contentView1.findViewById(R.id.et_comp);
        TextView tv_temp_unit = contentView1.findViewById(R.id.tv_temp_unit);
        tv_temp_unit.setText(temperUnit);
        tv_temp_unit_ntc.setText(temperUnit);
        // Values at or above 32757 are status codes, not temperatures, so the field shows E04
        // instead of a number.
        if (compTemp >= 32767 - 10) {
            et_comp.setText("E04");
        } else {
            et_comp.setText("" + compTemp);
        }

        if (currentNtcTemp >= 32767 - 10) {
            tv_ntc.setText("E04");
        } else {
            tv_ntc.setText("" + currentNtcTemp);
        }
        // The listener is attached before setChecked so a change of state updates the panes. The
        // explicit visibility block below covers the case where setChecked leaves the state
        // unchanged and the listener is not called.
        sc_comp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_ntc.setVisibility(View.VISIBLE);
                    ll_comp.setVisibility(View.GONE);
                    tv_comp_state_des.setText(R.string.on_state_cannot_be_set);
                } else {
                    ll_ntc.setVisibility(View.GONE);
                    ll_comp.setVisibility(View.VISIBLE);
                    tv_comp_state_des.setText(R.string.debuggable_settings);
                }
            }
        });
        sc_comp.setChecked(temperCompensation);
        if (temperCompensation) {
            ll_ntc.setVisibility(View.VISIBLE);
            ll_comp.setVisibility(View.GONE);
            tv_comp_state_des.setText(R.string.on_state_cannot_be_set);
        } else {
            ll_ntc.setVisibility(View.GONE);
            ll_comp.setVisibility(View.VISIBLE);
            tv_comp_state_des.setText(R.string.debuggable_settings);
        }
        Button btn_save = (Button) contentView1.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off: validates and range-checks the typed value, then sends state 0 with it. On:
                // sends state 1 together with the value last read from the device.
                if (!sc_comp.isChecked()) {
                    String temp = et_comp.getText().toString();
                    if (!NumberUtil.isNumeric(temp)) {
                        ToastUtil.showToast(mInstance, getString(R.string.please_input_comp_temp));
                        return;
                    }
                    float temp1 = Float.parseFloat(temp);
                    // The value is converted to an integer in hundredths of Celsius. The accepted
                    // range of -4000 to 5000 matches the -40 to 50 ℃ shown in the toast, which the
                    // other toast gives as -40 to 122 ℉.
                    int temperTemp = TemperatureUnitUtil.getCTemperature(temp1, temperUnit, 100);
                    //判断数值是否在范围内
                    if (temperTemp < -4000 || temperTemp > 5000) {
                        if (temperUnit.equals("\u2103")) {
                            ToastUtil.showToast(mInstance, getString(R.string.temp_out_of_range) + "(-40~50\u2103)");
                        } else {
                            ToastUtil.showToast(mInstance, getString(R.string.temp_out_of_range) + "(-40~122\u2109)");

                        }
                        return;
                    }
                    // The payload is two 2-byte words, state and then value, written as 2
                    // registers at 0xfa9. In the calls in this class whose payload size is
                    // visible, the register count is the payload length in 2-byte units.
                    byte[] temperByte = TransUtil.intToByteArray2New(temperTemp);
                    byte[] state = TransUtil.intToByteArray2New(0);
                    byte[] payload = new byte[4];
                    payload[0] = state[0];
                    payload[1] = state[1];
                    payload[2] = temperByte[0];
                    payload[3] = temperByte[1];
                    byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0xfa9, 2, payload);
                    sendData(mac, request);
                    compTempDialog.dismiss();
                } else {
                    byte[] temperByte = TransUtil.intToByteArray2New(compTempInt);
                    byte[] state = TransUtil.intToByteArray2New(1);
                    byte[] payload = new byte[4];
                    payload[0] = state[0];
                    payload[1] = state[1];
                    payload[2] = temperByte[0];
                    payload[3] = temperByte[1];
                    byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0xfa9, 2, payload);
                    sendData(mac, request);
                    compTempDialog.dismiss();
                }
            }
        });
        compTempDialog.setContentView(contentView1);
        ViewGroup.LayoutParams layoutParams = contentView1.getLayoutParams();
        // The dialog is 90% of screen width and centred.
        layoutParams.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView1.setLayoutParams(layoutParams);
        compTempDialog.getWindow().setGravity(Gravity.CENTER);
        compTempDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        compTempDialog.show();
    }

    /**
     * 显示设备信息
     */
    private void showDeviceDetail() {
        // Kept in a field so the rename handler can close it. A new name is sent only if it is
        // non-empty, has no emoji, differs from the current name and has a
        // BLEDataParse.getTextLength of at most 30. After a successful write it is stored in
        // preferences with the mac it belongs to and in the device table.
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View contentView1 = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_ict, null);
        final TextView tv_save = (TextView) contentView1.findViewById(R.id.tv_save);
        final ImageView iv_device_logo = (ImageView) contentView1.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        final TextView tv_device_type = (TextView) contentView1.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        final TextView tv_device_guid = (TextView) contentView1.findViewById(R.id.tv_device_guid);
        tv_device_guid.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(guid)) {
            tv_device_guid.setText(guid);
        }
        final TextView tv_device_mac = (TextView) contentView1.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);
        final TextView tv_device_name = (TextView) contentView1.findViewById(R.id.tv_device_name);
        tv_device_name.setText(this.deviceName);
        final EditText et_device_name = (EditText) contentView1.findViewById(R.id.et_device_name);
        TextView tv_sure = (TextView) contentView1.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_device_name.getText().toString().trim();

                if (!TextUtils.isEmpty(name)) {
                    if (!ContainsEmojiEditText.containsEmoji(name)) {
                        // An unchanged name does nothing and leaves the dialog open.
                        if (!deviceName.equals(name)) {
                            int textLength = BLEDataParse.getTextLength(name.trim());
                            if (textLength > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                deviceName = name;
                                // BLEDataParse.getSendName builds the device's rename request from
                                // the new name.
                                byte[] data = BLEDataParse.getSendName(deviceName);
                                boolean isSucess = sendData(mac, data);
                                if (isSucess) {
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    tv_device_name.setText(deviceName);
                                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                                    closeKeyboard();
                                    deviceDetailDialog.dismiss();
                                    saveDevice();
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
        deviceDetailDialog.setContentView(contentView1);
        ViewGroup.LayoutParams layoutParams = contentView1.getLayoutParams();
        layoutParams.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView1.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * 设备设置
     */
    private void showDeviceSetting() {
        // Builds the bottom settings sheet. Most rows close the sheet and send only a read
        // request; the matching reply in parseFromBytes opens the dialog or screen for that
        // setting, so nothing appears if the device does not answer. Paid rows show their state
        // from the device's bits, with the trial label from the last server check.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_ict, null);
        LinearLayout ll_temperature_unit = (LinearLayout) contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Unit codes start at 1 and list positions at 0, so unit code 1 preselects the
                // first item.
                int selectionTemper = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                new Builder(mInstance).title(R.string.change_temperature_unit).items(R.array.select_tempUnit_items_svg).itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(selectionTemper, new ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which < 0) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                        } else {
                            // The chosen position goes to the device as {0, which} at 0xca.
                            // temperUnit changes only when a later live frame reports the new unit
                            // in byte 10.
                            byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0xca, new byte[]{0, (byte) which});
                            sendData(mac, request);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });

        LinearLayout ll_temperature_comp = (LinearLayout) contentView.findViewById(R.id.ll_temperature_comp);
        // Reads the 2 compensation registers; the reply opens showCompTemp.
        ll_temperature_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] request = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0xfa9, 2);
                sendData(mac, request);
            }
        });

        LinearLayout ll_alarm_setting = (LinearLayout) contentView.findViewById(R.id.ll_alarm_setting);
        final TextView tv_alarm_paid = (TextView) contentView.findViewById(R.id.tv_alarm_paid);
        // availableAlarm comes from the device's 0xfac bits and tryAlarm from the server list, so
        // the trial label needs both to agree.
        if (availableAlarm) {
            if (tryAlarm) {
                tv_alarm_paid.setText(R.string.on_trial);
            } else {
                tv_alarm_paid.setText(R.string.bought);
            }
            tv_alarm_paid.setBackgroundResource(R.drawable.shape_round_gray_small);
        } else {
            tv_alarm_paid.setText(R.string.buy_now);
            tv_alarm_paid.setBackgroundResource(R.drawable.shape_round_small_theme);
        }
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                if (availableAlarm) {
                    // Reads 9 registers from 0xfa0: four 4-byte limits and a 2-byte flag. The
                    // reply opens AlarmTempSettingActivity, and its result is written back in
                    // onActivityResult.
                    byte[] request = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0xfa0, 9);
                    sendData(mac, request);
                } else {
                    goToPayService();
                }
            }
        });
        LinearLayout ll_record_function = (LinearLayout) contentView.findViewById(R.id.ll_record_function);
        final TextView tv_record_paid = contentView.findViewById(R.id.tv_record_paid);
        final ImageView iv_record_function = contentView.findViewById(R.id.iv_record_function);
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
        final LinearLayout ll_record_function_detail = contentView.findViewById(R.id.ll_record_function_detail);
        // Unpaid: go to purchase. Paid: toggle the record detail rows and turn the arrow to match.
        ll_record_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!availableRecord) {
                    bottomDialog.dismiss();
                    goToPayService();
                } else {
                    if (ll_record_function_detail.getVisibility() == View.VISIBLE) {
                        ll_record_function_detail.setVisibility(View.GONE);
                        iv_record_function.animate().rotation(0f);
                    } else {
                        ll_record_function_detail.setVisibility(View.VISIBLE);
                        iv_record_function.animate().rotation(180f);
                    }
                }
            }
        });
        LinearLayout ll_record_status = (LinearLayout) contentView.findViewById(R.id.ll_record_status);
        // Kept in fields so parseFromBytes can refresh them from later live frames while the sheet
        // is open.
        iv_record_status = (ImageView) contentView.findViewById(R.id.iv_record_status);
        tv_record_status = (TextView) contentView.findViewById(R.id.tv_record_status);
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
            public void onClick(View view) {
                bottomDialog.dismiss();
                // State 2 cannot be changed here. In state 1, a confirmed stop writes {0,0} to
                // 0x7b; in state 0, a confirmed start writes {0,1}; other states do nothing.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else {
                    if (deviceRecordState == 1) {
                        new Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_stop_record).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7b, new byte[]{0, 0});
                                sendData(mac, request);
                            }
                        }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();

                    } else if (deviceRecordState == 0) {

                        new Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_start_record).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7b, new byte[]{0, 1});
                                sendData(mac, request);
                            }
                        }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
        LinearLayout ll_interval_setting = contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Reads register 0x7a; the reply opens the interval chooser.
                byte[] request = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x7a, 1);
                sendData(mac, request);
            }
        });
        LinearLayout ll_read_device_data = (LinearLayout) contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                new Builder(mInstance).title(R.string.dialog_reading_data_title).items(R.array.select_read_type_svg).itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Requests history of the chosen kind with command 1 and {0, which}. The
                        // device answers with chunks that the history branch of parseFromBytes
                        // handles.
                        byte[] request = ComProtocolUtil.readHistoryData(deviceTypeByte, 1, new byte[]{0, (byte) which});
                        sendData(mac, request);
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });
        LinearLayout ll_clear_device_data = (LinearLayout) contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing is refused in state 1, and the sheet stays open.
                if (deviceRecordState == 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                    return;
                }
                bottomDialog.dismiss();
                new Builder(mInstance).title(R.string.action_remote_clean_all).items(R.array.select_read_type_svg).itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Clears data of the chosen kind by writing {0, which} to 0x7c.
                        byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7c, new byte[]{0, (byte) which});
                        sendData(mac, request);
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();

            }
        });
        LinearLayout ll_update = (LinearLayout) contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Needs a network connection. Setting updateFromSet makes the finished download
                // ask before uploading.
                boolean networkState = HvacrApplication.getInstance().isNetworkState();
                if (networkState) {
                    updateFromSet = true;
                    getUpdatePackageInfo();
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                }
            }
        });
        LinearLayout ll_detail = (LinearLayout) contentView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // A missing guid, or one containing twenty zeros in a row, is requested again (16
                // registers at 0x3) before the dialog opens. The dialog reads guid only when it is
                // built, so a value that arrives later shows only after it is reopened.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] request = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x3, 16);
                    sendData(mac, request);
                }
                showDeviceDetail();
            }
        });
        LinearLayout ll_close_all_service = contentView.findViewById(R.id.ll_close_all_service);
        ll_close_all_service.setVisibility(View.GONE);
        ll_close_all_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                byte[] data2 = new byte[32];
                byte[] guid2 = guid.getBytes();
                System.arraycopy(guid2, 0, data2, 0, guid2.length);
                byte[] crc = BLEDataParse.getCRC(data2);
                byte[] state = TransUtil.intToByteArray2New(0);
                byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0xfab, 2, new byte[]{crc[0], crc[1], state[0], state[1]});
                sendData(mac, request);
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Full-width sheet anchored at the bottom.
        layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 平台服务体验期过了提醒
     */
    private void showExperienceExpireDialog() {
        // Marks the expiry notice as shown, so getServiceList does not repeat it until a later
        // list resets the flag.
        PreferenceUtils.setPrefBoolean(mContext, "service_experience_expire", true);
        new Builder(mContext).title(R.string.dialog_tip).content(R.string.service_experience_expire_tip).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 记录仪存储满提示
     */
    private void showFullTip() {
        // Both buttons only close the notice. parseFromBytes calls it once per screen, guarded by
        // showFullFlag.
        new Builder(mInstance).title(R.string.dialog_tip).content(R.string.record_full).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Stops and frees the looping alarm sound. isPlaying can throw IllegalStateException in some
     * player states, so that case counts as not playing. Whenever a player exists it is released
     * and set to null, so the next playRing builds a new one.
     */
    private void stopRing() {
        if (this.mMediaPlayer != null) {
            boolean isPlaying = false;

            try {
                isPlaying = this.mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                isPlaying = false;
            }

            if (isPlaying) {
                this.mMediaPlayer.stop();
            }
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.isRing = false;
        }

    }

    /**
     * Called when the reported unit changes. It clears the chart and builds a new manager with the
     * same two series, so points in the old unit are not mixed with points in the new one.
     */
    private void updateTemperByUnit() {
        lc_temp.clear();
        List<String> yValues1 = new ArrayList<>();
        List<Integer> colors1 = new ArrayList<>();
        colors1.add(Color.BLUE);
        colors1.add(Color.RED);
        yValues1.add(getString(R.string.ict_temp_1));
        yValues1.add(getString(R.string.ict_temp_2));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_temp, yValues1, colors1);
        lc_temp.getAxisLeft().setGranularity(0.1f);
    }

    /**
     * Asks the server whether this guid is bound to the signed-in account, sending subUid and
     * deviceType as 0. Code 0 with data opens the service list with the server's device id; any
     * other body opens AddDeviceActivity; HTTP 401 sends the user to log in. The loading indicator
     * added before the request is removed on every outcome.
     */
    public void checkGuidAdded() {
        paramsMap.clear();
        paramsMap.put("deviceGuid", guid);
        paramsMap.put("subUid", "0");
        paramsMap.put("deviceType", "0");
        APIAction.checkGuidAdded(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                if (code == 401) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("guid", guid);
                    params.put("deviceName", deviceName);
                    params.put("payService", true);
                    params.put("deviceInfo", deviceInfo);
                    IntentUtil.startActivity(mContext, LoginActivity.class, params);
                }

            }

            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onSuccess(Response response, String responseObj) {
                removeLoad();
                BaseResponse baseResponse = JsonUtil.fromJson(responseObj, BaseResponse.class);
                if (baseResponse.getCode() == 0 && baseResponse.getData() != null) {
                    DeviceResponse deviceResponse = JsonUtil.fromJson(responseObj, DeviceResponse.class);
                    DeviceResponse.DataBean data = deviceResponse.getData();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("guid", guid);
                    params.put("deviceId", data.getId());
                    params.put("deviceName", deviceName);
                    params.put("payService", true);
                    params.put("deviceInfo", deviceInfo);
                    IntentUtil.startActivity(mContext, BleServiceListActivity.class, params);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("guid", guid);
                    params.put("deviceName", deviceName);
                    params.put("payService", true);
                    IntentUtil.startActivity(mContext, AddDeviceActivity.class, params);
                }
            }
        });
    }

    /**
     * Fetches the paid services for this guid and syncs them to the device. A service counts as
     * active when payStatus is 1, or -1 with days left, and the latter marks it as a trial. When
     * the active set differs from the device bits, the new bit state is written to 0xfab; the
     * write's acknowledgment re-reads 0xfac, so availableAlarm and availableRecord follow the
     * device.
     */
    public void getServiceList() {
        paramsMap.clear();
        paramsMap.put("deviceGuid", guid);
        APIAction.getBleServiceList(null, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (code == 401) {
                    // A 401 drops the stored token, so goToPayService asks for a login next time.
                    PreferenceUtils.setPrefString(mInstance, "token", "");
                }

            }

            @Override
            public void onSuccess(Response response, String responseObj) {
                BaseResponse baseResponse = JsonUtil.fromJson(responseObj, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    BleServiceListResponse serviceListResponse = JsonUtil.fromJson(responseObj, BleServiceListResponse.class);
                    List<BleServiceListResponse.DataBean.ServiceListBean> serviceListBeans = serviceListResponse.getData().getServiceList();
                    if (serviceListBeans != null && serviceListBeans.size() > 0) {
                        boolean needDialog = false;
                        // Flags are recomputed from scratch for each response.
                        paidRecord = false;
                        tryRecord = false;
                        paidAlarm = false;
                        tryAlarm = false;
                        //根据接口数据设置paidRecord和paidAlarm
                        for (BleServiceListResponse.DataBean.ServiceListBean serviceListBean : serviceListBeans) {
                            // Only the two service codes below set flags; entries with other codes
                            // can still trigger the expiry notice.
                            if (serviceListBean.getPayStatus() == 1 || (serviceListBean.getPayStatus() == -1 && serviceListBean.getExpiredDays() > 0)) {
                                String serviceTypeCode = serviceListBean.getServiceTypeCode();
                                if (serviceTypeCode.equals("LXSJJL")) {
                                    paidRecord = true;
                                    if (serviceListBean.getPayStatus() == -1 && serviceListBean.getExpiredDays() > 0) {
                                        tryRecord = true;
                                    }
                                }
                                if (serviceTypeCode.equals("BJ")) {
                                    paidAlarm = true;
                                    if (serviceListBean.getPayStatus() == -1 && serviceListBean.getExpiredDays() > 0) {
                                        tryAlarm = true;
                                    }
                                }
                            }
                            // Each trial entry with at least one day left resets the notice flag,
                            // so the notice can show again when a later trial runs out. The notice
                            // shows only if the flag is still false after the loop.
                            if (serviceListBean.getPayStatus() == -1) {
                                if (serviceListBean.getExpiredDays() < 1) {
                                    needDialog = true;
                                    continue;
                                }
                                PreferenceUtils.setPrefBoolean(mContext, "service_experience_expire", false);
                            }

                        }
                        if (needDialog) {
                            boolean show_service_expire = PreferenceUtils.getPrefBoolean(mContext, "service_experience_expire", false);
                            if (!show_service_expire) {
                                showExperienceExpireDialog();
                            }
                        }
                        if (paidRecord != availableRecord || paidAlarm != availableAlarm) {
                            // Bit 0 is alarm and bit 1 is record, matching the 0xfac reply: alarm
                            // only gives 1, both give 3.
                            int state = 0;
                            if (paidAlarm) {
                                state += 1;
                            }
                            if (paidRecord) {
                                state += 2;
                            }
                            // Precondition: guid is set and at most 32 bytes long, because it is
                            // copied into a zero-filled 32-byte buffer before the CRC is taken.
                            byte[] data2 = new byte[32];
                            byte[] guid2 = guid.getBytes();
                            System.arraycopy(guid2, 0, data2, 0, guid2.length);
                            byte[] crc = BLEDataParse.getCRC(data2);
                            byte[] temblightByte = TransUtil.intToByteArray2New(state);
                            // Two registers: the two CRC bytes, then the state word.
                            byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0xfab, 2, new byte[]{crc[0], crc[1], temblightByte[0], temblightByte[1]});
                            sendData(mac, request);
                        }
                    } else {
                        // Empty list: if the device still reports any service, it is told state 0.
                        if (availableRecord || availableAlarm) {
                            byte[] data2 = new byte[32];
                            byte[] guid2 = guid.getBytes();
                            System.arraycopy(guid2, 0, data2, 0, guid2.length);
                            byte[] crc = BLEDataParse.getCRC(data2);
                            byte[] temblightByte = TransUtil.intToByteArray2New(0);
                            byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0xfab, 2, new byte[]{crc[0], crc[1], temblightByte[0], temblightByte[1]});
                            sendData(mac, request);
                        }
                    }
                } else {
                    // A non-zero server code only shows the server's message; the device flags are
                    // left as they are.
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles the message kinds this class posts to mHandler from BLE callbacks, scheduled ticks
     * and worker threads, so their view and dialog updates are handled here in one place.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                // Percent from the download thread; the dialog's maximum was set to 100 in
                // onCreate.
                int progress = (int) msg.obj;
                mProgressDialog.setProgress(progress);
                break;
            case DOWNLOAD_ERROR:
                // Closes the progress dialog if it was opened, then reports the failure.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            case DOWNLOAD_SUCCESS:
                //下载完成
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                File file = (File) msg.obj;
                //尝试读取升级包
                updatePackage = TransUtil.readFileBytes(file.getPath());
                // If readFileBytes gives null, the flow stops with a toast and no upload starts.
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {
                    // From the settings sheet the user confirms once more; after the checkVersion
                    // prompt the upload starts straight away.
                    if (updateFromSet) {
                        new Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_update_tip).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Starts the upload by sending the image length as four bytes
                                // under OTA command 0x3. Chunk requests from the device are
                                // answered in the byte-8 = 7, byte-9 = 4 branch of parseFromBytes.
                                byte[] data = TransUtil.intToFourBytes(updatePackage.length);
                                byte[] request = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x3, data);
                                sendData(mac, request);
                            }
                        }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        byte[] data = TransUtil.intToFourBytes(updatePackage.length);
                        byte[] request = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x3, data);
                        sendData(mac, request);
                    }
                }
                break;
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, 0).show();
                break;
            case EXPORT_PDF_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }

                Toast.makeText(mInstance, R.string.export_success, 0).show();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("selectTopIndex", 1);
                params.put("selectContentIndex", 2);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, params);
                break;
            case DEVICE_CONNECTED:
                String macTemp = (String) msg.obj;
                // Other devices are ignored. Any earlier chart task is cancelled first, so
                // reconnects do not stack tasks. The new task ticks at once and then every
                // trendPeriod seconds, and each tick posts one chart point 2000 ms later.
                if (macTemp != null && macTemp.equals(mac)) {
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
                // With Bluetooth off the screen closes whatever address is given; otherwise only a
                // disconnect of this device closes it. Both timers are cancelled before finishing.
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
                    String macTemp2 = (String) msg.obj;
                    if (macTemp2 != null && macTemp2.equals(mac)) {
                        ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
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
            case DEVICE_RECEIVE_DATA:
                String macTemp4 = (String) msg.obj;
                // Every frame from this device is parsed. The first one also writes the phone's
                // time to 0x15 (3 registers) and, 200 ms later, sends OTA command 0x1 with no
                // data.
                if (macTemp4 != null && macTemp4.equals(mac)) {
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    byte[] receiveData = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    parseFromBytes(receiveData);
                    if (haveData) {
                        haveData = false;
                        byte[] time = SendDataUtil.getTimeByte();
                        byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0x15, 3, time);
                        sendData(mac, request);
                        try {
                            Thread.sleep(200);
                            request = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x1, new byte[]{});
                            sendData(mac, request);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case DEVICE_CHART_DATA:
                // A point is added only while this device is connected and a unit is known. Status
                // values are drawn at fixed levels: 32760 (shown as OH) at 932 in ℉ or 500
                // otherwise, and every other status at -60, so the initial 32767 plots at -60.
                List<String> connects = SmartBluetoothManager.getConnectAddresses();
                if (connects != null && connects.contains(mac) && !TextUtils.isEmpty(temperUnit)) {
                    List<Float> yValues1 = new ArrayList<>();
                    if (currentTemp1 >= 32767 - 10) {
                        if (currentTemp1 == 32767 - 7) {
                            if (temperUnit.equals("\u2109")) {
                                yValues1.add(932f);
                            } else {
                                yValues1.add(500f);
                            }
                        } else {
                            yValues1.add(-60f);
                        }
                    } else {
                        yValues1.add(currentTemp1);
                    }
                    if (currentTemp2 >= 32767 - 10) {
                        if (currentTemp2 == 32767 - 7) {
                            if (temperUnit.equals("\u2109")) {
                                yValues1.add(932f);
                            } else {
                                yValues1.add(500f);
                            }
                        } else {
                            yValues1.add(-60f);
                        }
                    } else {
                        yValues1.add(currentTemp2);
                    }
                    dynamicLineChartManager1.addEntry(yValues1);
                }
                break;
            case DEVICE_RECORD_DATA:
                // Each tick stores the latest Celsius-based values with the current time and the ℃
                // label. Status codes are stored raw, so the save thread can recognise and skip
                // them when converting.
                if (recordFlag) {
                    ICTRecordDataModel ictRecordDataModel = new ICTRecordDataModel();
                    ictRecordDataModel.setRecordTime(DateUtils.getTodayDate());
                    ictRecordDataModel.setTemp1(currentTemp1C);
                    ictRecordDataModel.setTemp2(currentTemp2C);
                    ictRecordDataModel.setNtc(currentNtcTemp);
                    ictRecordDataModel.setTemperUnit("\u2103");
                    ictRecordDataList.add(ictRecordDataModel);
                }
                break;
            case DEVICE_CHANGE_MODE_DATA:
                waitDialog.dismiss();
                break;
            // Closes the wait dialog opened before a save thread started; SAVE_DATA_FAILED below
            // does the same.
            case SAVE_DATA_SUCCESS:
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
        }
    }

    /**
     * Only a successful return from AlarmTempSettingActivity is written. The payload is four
     * 4-byte limits (T1 high, T1 low, T2 high, T2 low) plus a 2-byte on flag: 18 bytes as 9
     * registers at 4000, which is 0xfa0, the register the settings sheet reads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SET_ALARM_TEMP_REQUEST_CODE) {
                setTemperAlarm = data.getBooleanExtra("setTemperAlarm", false);
                temper1Down = data.getIntExtra("temper1Down", 0);
                temper1Up = data.getIntExtra("temper1Up", 0);
                temper2Down = data.getIntExtra("temper2Down", 0);
                temper2Up = data.getIntExtra("temper2Up", 0);
                int temblight = 0;
                if (setTemperAlarm) {
                    temblight = 1;
                }
                byte[] temper1UpByte = TransUtil.intToFourBytes(temper1Up);
                byte[] temper1DownByte = TransUtil.intToFourBytes(temper1Down);
                byte[] temper2UpByte = TransUtil.intToFourBytes(temper2Up);
                byte[] temper2DownByte = TransUtil.intToFourBytes(temper2Down);
                byte[] temblightByte = TransUtil.intToByteArray2New(temblight);
                byte[] payload = new byte[]{temper1UpByte[0], temper1UpByte[1], temper1UpByte[2], temper1UpByte[3], temper1DownByte[0], temper1DownByte[1],
                        temper1DownByte[2], temper1DownByte[3], temper2UpByte[0], temper2UpByte[1], temper2UpByte[2], temper2UpByte[3],
                        temper2DownByte[0], temper2DownByte[1], temper2DownByte[2], temper2DownByte[3], temblightByte[0], temblightByte[1]};
                byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 4000, 9, payload);
                sendData(mac, request);
            }
        }
    }

    /**
     * Back first leaves the chart view. During a recording it asks before leaving, and on that
     * path the collected samples are not saved.
     */
    @Override
    public void onBackPressed() {
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);
        } else if (recordFlag) {
            new Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_back).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                    dialog.dismiss();
                    finish();
                }
            }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            finish();
        }
    }

    /**
     * Arrives from the BLE layer. The bytes travel in a Bundle message so parsing and UI updates
     * happen in handleCallBack, and frames from other devices are dropped here.
     */
    @Override
    public void onCharacteristicChanged(String mac, byte[] data) {
        if (mac.equals(this.mac)) {
            Message msg = new Message();
            msg.what = DEVICE_RECEIVE_DATA;
            msg.obj = mac;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, data);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
            case R.id.iv_record:
                // Starting needs at least one decoded live frame, which is what sets temperUnit.
                // Sampling begins at once and repeats every recordPeriod seconds.
                if (!recordFlag) {
                    if (TextUtils.isEmpty(temperUnit)) {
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
                    // Stopping is confirmed first. Then the timer stops, the sampling task is
                    // cancelled and, if there are samples, the user either saves them on
                    // SaveRecordDataThread or discards them.
                    new Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_stop_record).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                            recordFlag = false;
                            c_duration.stop();
                            c_duration.setText("00:00:00");
                            iv_record.setImageResource(R.mipmap.ic_record_start);
                            tv_record.setText(R.string.start);
                            if (executorService != null && checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                checkerHandle2.cancel(true);
                            }
                            if (ictRecordDataList.size() > 0) {
                                new Builder(mInstance).title(R.string.dialog_tip).content(R.string.dialog_content_save_data).positiveText(R.string.label_sure).onPositive(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        waitDialog = new ProgressDialog(mInstance);
                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                        // Not cancelable, so it stays up until SAVE_DATA_SUCCESS
                                        // or SAVE_DATA_FAILED closes it.
                                        waitDialog.setCancelable(false);
                                        waitDialog.show();
                                        new SaveRecordDataThread().start();
                                    }
                                }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        ictRecordDataList.clear();
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        }
                    }).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            case R.id.iv_refresh1:
                // Writes {0,0} to 0xfad for the first channel button; 0xfae below does the same
                // for the second.
                byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0xfad, new byte[]{0, 0});
                sendData(mac, request);
                break;
            case R.id.iv_refresh2:
                request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0xfae, new byte[]{0, 0});
                sendData(mac, request);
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
            case R.id.tv_report:
                // 打开报告界面
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
                break;
            case R.id.tv_screen_shot:
                // 截屏
                byte[] bitmapByteArray = ScreenShotUitl.getSaveCurrentImage(this);
                // The captured screen travels as a byte array extra to ScreenshotSaveActivity.
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bitmapByteArray);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.tv_unit1:
            case R.id.tv_unit2:
                // Same unit change as in the settings sheet, but built from the
                // select_tempUnit_items_2 list.
                int selectionTemper = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                new Builder(mInstance).title(R.string.change_temperature_unit).items(R.array.select_tempUnit_items_2).itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(selectionTemper, new ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which < 0) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                        } else {
                            byte[] request2 = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0xca, new byte[]{0, (byte) which});
                            sendData(mac, request2);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
                break;
        }
    }

    /**
     * Connect and disconnect are posted with a 1000 ms delay; the connecting state needs no
     * action.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice bluetoothDevice, int state) {
        if (state == BluetoothGatt.STATE_DISCONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_DISCONNECTED;
            msg.obj = bluetoothDevice.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        } else if (state == BluetoothGatt.STATE_CONNECTING) {

        } else if (state == BluetoothGatt.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = bluetoothDevice.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Order matters. Views are bound before initView uses them, the executor exists before a
     * DEVICE_CONNECTED can schedule on it, and mac and deviceTypeByte are set before the first
     * request. The 0x79 write of {0,5} is sent again when a history read finds no records.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ict_main_new);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; onGetMessage receives events on the main
        // thread.
        EventBus.getDefault().register(this);
        this.recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        this.ictRecordDataDao = new BaseDaoImpl<>(this, ICTRecordDataModel.class);
        this.deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));
        // Built once and reused. Its only button writes {0,0} to 0xfa8 and, if the write succeeds,
        // turns local alarm checks off until limits are read or set again. It then stops vibration
        // and sound, and the close time starts the 10 s quiet period.
        this.alarmDialog = new Builder(this)
                .title(R.string.alarm)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0xfa8, new byte[]{0, 0});
                        if(sendData(mac, request))
                        {
                            setTemperAlarm = false;
                        }
                        lastShowAlarm = System.currentTimeMillis();
                        isVirating = false;
                        VirateUtil.virateCancle(ICTMainActivityNew.this);
                        stopRing();
                        showAlarmDialog = false;
                        alarmDialog.cancel();
                    }
                }).positiveText(R.string.dialog_closed).cancelable(false)
                .build();
        this.initView();
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        saveDevice();
        // Two-byte type from the intent, used until a received frame supplies bytes 4 and 5.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x79, new byte[]{0, 5});
        sendData(mac, request);
        // The same dialog shows download progress and, from the first chunk request on, upload
        // progress.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为长形
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Cancels both ticks, then stops the executor so no more messages are posted; shutdownNow also
     * interrupts running ticks. Vibration and sound are stopped in case an alarm is up.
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
        isVirating = false;
        VirateUtil.virateCancle(this);
        stopRing();
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event) {
        // Only the recharge event is handled, and it fetches the service list again.
        if (event.message.equals("event_bus_recharge_service")) {
            getServiceList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears old alarm text when no alarm is active.
        if (!showAlarmDialog && alarmDialog.getView() != null) {
            alarmDialog.setContent("");
        }
    }

    /**
     * Turns on notifications from the notify characteristic of the primary service, so frames
     * begin arriving in onCharacteristicChanged.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice, int status) {
        SmartBluetoothManager.startNotify(bluetoothDevice.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message msg = new Message();
        msg.what = DEVICE_SERVICES_DISCOVERED;
        msg.obj = bluetoothDevice;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Decodes one notification frame; frames under 10 bytes are dropped. Bytes 4–5 are always
     * taken as the device type, and only codes 0x0400–0x04FF are handled. Byte 8 picks the kind: 4
     * is a live reading, 2 a register read reply, 6 with byte 9 = 2 a history chunk, and 7 an OTA
     * exchange. Kinds 1 and 3 are write acknowledgments, where byte 3 = 0x11 means success. Other
     * kinds, and live frames of 34 bytes or fewer, are ignored.
     */
    public void parseFromBytes(byte[] bytes) {
        if (bytes.length < 10) return;
        deviceTypeByte[0] = bytes[4];
        deviceTypeByte[1] = bytes[5];
        int code = TransUtil.bytesToShort(deviceTypeByte);
        if (code >= 0x0400 && code <= 0x04FF) {
            if (bytes[8] == 4 && bytes.length > 34) {
                // Live frame layout: unit code at 10, logging state at 12, battery at 14, NTC at
                // 15–16 and hold at 18. Then come 2-byte values for T1 current, max, min and
                // average at 19–26, and the same for T2 at 27–34.
                byte temperUnitInt = bytes[10];
                deviceRecordState = TransUtil.byteToInt(bytes[12]);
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
                String unit = TemperatureUnitUtil.getTempUnitNew(temperUnitInt, mInstance);
                // A unit change rebuilds the chart before any value in the new unit is added.
                if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(unit)) {
                    temperUnit = unit;
                    updateTemperByUnit();
                }
                tv_unit1.setText(temperUnit);
                tv_unit2.setText(temperUnit);
                battery = bytes[14];
                setBatteryImg();
                byte[] ntcByte = new byte[]{bytes[15], bytes[16]};
                // Raw NTC is in tenths, so in Celsius 235 becomes 23.5. In ℉ the raw value goes to
                // TemperatureUnitUtil instead.
                float ntcByteFloat = TransUtil.bytesToShort(ntcByte);
                if (temperUnit.equals("\u2109")) {
                    currentNtcTemp = TemperatureUnitUtil.getFTemperature(ntcByteFloat);
                } else {
                    currentNtcTemp = ntcByteFloat / 10;
                }
                hold = bytes[18];
                // A hold flag of 1 shows the hold badge.
                if (hold == 1) {
                    tv_hold.setVisibility(View.VISIBLE);
                } else {
                    tv_hold.setVisibility(View.GONE);
                }
                // Collects alarm text for both channels; if it is still empty at the end, every
                // checked reading is within its limits.
                String alarm1 = "";

                /**
                 * 当前值1 TEMP1
                 */
                byte[] tempByte = new byte[]{bytes[19], bytes[20]};
                // Status codes are 32757 and above: 32760 shows OH, 32761 OL, 32763 E04 and the
                // rest ---. The raw code goes into both current fields, so the chart, the
                // difference and the recording can recognise it.
                float temper1 = TransUtil.bytesToShort(tempByte);
                if (temper1 >= 32767 - 10) {
                    if (temper1 == 32767 - 7) {
                        tv_temp1.setText("OH");
                        tv_temp1_2.setText("OH");
                    } else if (temper1 == 32767 - 6) {
                        tv_temp1.setText("OL");
                        tv_temp1_2.setText("OL");
                    } else if (temper1 == 32767 - 4) {
                        tv_temp1.setText("E04");
                        tv_temp1_2.setText("E04");
                    } else {
                        tv_temp1.setText("---");
                        tv_temp1_2.setText("---");
                    }
                    currentTemp1 = temper1;
                    currentTemp1C = temper1;
                } else {
                    // Raw tenths, so 235 gives 23.5 ℃. In ℉ the display value is converted from
                    // the raw value rather than from the Celsius figure.
                    currentTemp1C = temper1 / 10;
                    if (temperUnit.equals("\u2109")) {
                        currentTemp1 = TemperatureUnitUtil.getFTemperature(temper1);
                    } else {
                        currentTemp1 = currentTemp1C;
                    }
                    // Values of 100 or more are rounded half-up to whole numbers, both for the
                    // display and for the stored value the chart uses: 100.5 becomes 101.
                    if (currentTemp1 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentTemp1).setScale(0, BigDecimal.ROUND_HALF_UP);
                        currentTemp1 = bigDecimalNumber.floatValue();
                        tv_temp1.setText(String.valueOf((int) currentTemp1));
                        tv_temp1_2.setText((int) currentTemp1 + temperUnit);
                    } else {
                        tv_temp1.setText(String.valueOf(currentTemp1));
                        tv_temp1_2.setText(currentTemp1 + temperUnit);
                    }
                    // Limits are in hundredths of Celsius, so 23.5 compares as 2350. A status
                    // reading skips this check because it takes the other branch.
                    if (setTemperAlarm) {
                        if (currentTemp1C * 100 < temper1Down) {
                            alarm1 = getString(R.string.alarm_t1_over_limit);
                        }
                        if (currentTemp1C * 100 > temper1Up) {
                            alarm1 = getString(R.string.alarm_t1_over_limit);
                        }
                    }
                }

                /**
                 * 当前最大值TEMP1 MAX
                 */
                tempByte = new byte[]{bytes[21], bytes[22]};
                // Max, min and average follow the same status rule. Their values only fill text
                // views, and at 100 or more only the text is rounded, not the stored field.
                float temper1Max = TransUtil.bytesToShort(tempByte);
                if (temper1Max >= 32767 - 10) {
                    if (temper1Max == 32767 - 7) {
                        tv_temp1_max.setText("OH");
                    } else if (temper1Max == 32767 - 6) {
                        tv_temp1_max.setText("OL");
                    } else if (temper1Max == 32767 - 4) {
                        tv_temp1_max.setText("E04");
                    } else {
                        tv_temp1_max.setText("---");
                    }
                    currentMaxTemp1 = temper1Max;
                } else {
                    if (temperUnit.equals("\u2109")) {
                        currentMaxTemp1 = TemperatureUnitUtil.getFTemperature(temper1Max);
                    } else {
                        currentMaxTemp1 = temper1Max / 10;
                    }
                    if (currentMaxTemp1 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentMaxTemp1).setScale(0, BigDecimal.ROUND_HALF_UP);
                        tv_temp1_max.setText(bigDecimalNumber.toString());
                    } else {
                        tv_temp1_max.setText(String.valueOf(currentMaxTemp1));
                    }
                }
                /**
                 * 当前最小值TEMP1 MIN
                 */
                tempByte = new byte[]{bytes[23], bytes[24]};
                float temper1Min = TransUtil.bytesToShort(tempByte);
                if (temper1Min >= 32767 - 10) {
                    if (temper1Min == 32767 - 7) {
                        tv_temp1_min.setText("OH");
                    } else if (temper1Min == 32767 - 6) {
                        tv_temp1_min.setText("OL");
                    } else if (temper1Min == 32767 - 4) {
                        tv_temp1_min.setText("E04");
                    } else {
                        tv_temp1_min.setText("---");
                    }
                    currentMinTemp1 = temper1Min;
                } else {
                    if (temperUnit.equals("\u2109")) {
                        currentMinTemp1 = TemperatureUnitUtil.getFTemperature(temper1Min);
                    } else {
                        currentMinTemp1 = temper1Min / 10;
                    }
                    if (currentMinTemp1 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentMinTemp1).setScale(0, BigDecimal.ROUND_HALF_UP);
                        tv_temp1_min.setText(bigDecimalNumber.toString());
                    } else {
                        tv_temp1_min.setText(String.valueOf(currentMinTemp1));
                    }
                }
                /**
                 * 当前平均值TEMP1AVG
                 */
                tempByte = new byte[]{bytes[25], bytes[26]};
                float temper1Avg = TransUtil.bytesToShort(tempByte);
                if (temper1Avg >= 32767 - 10) {
                    if (temper1Avg == 32767 - 7) {
                        tv_temp1_avg.setText("OH");
                    } else if (temper1Avg == 32767 - 6) {
                        tv_temp1_avg.setText("OL");
                    } else if (temper1Avg == 32767 - 4) {
                        tv_temp1_avg.setText("E04");
                    } else {
                        tv_temp1_avg.setText("---");
                    }
                    currentAvgTemp1 = temper1Avg;
                } else {
                    if (temperUnit.equals("\u2109")) {
                        currentAvgTemp1 = TemperatureUnitUtil.getFTemperature(temper1Avg);
                    } else {
                        currentAvgTemp1 = temper1Avg / 10;
                    }
                    if (currentAvgTemp1 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentAvgTemp1).setScale(0, BigDecimal.ROUND_HALF_UP);
                        tv_temp1_avg.setText(bigDecimalNumber.toString());
                    } else {
                        tv_temp1_avg.setText(String.valueOf(currentAvgTemp1));
                    }
                }
                /**
                 * 当前值2 TEMP2
                 */
                tempByte = new byte[]{bytes[27], bytes[28]};
                float temper2 = TransUtil.bytesToShort(tempByte);
                if (temper2 >= 32767 - 10) {
                    if (temper2 == 32767 - 7) {
                        tv_temp2.setText("OH");
                        tv_temp2_2.setText("OH");
                    } else if (temper2 == 32767 - 6) {
                        tv_temp2.setText("OL");
                        tv_temp2_2.setText("OL");
                    } else if (temper2 == 32767 - 4) {
                        tv_temp2.setText("E04");
                        tv_temp2_2.setText("E04");
                    } else {
                        tv_temp2.setText("---");
                        tv_temp2_2.setText("---");
                    }
                    currentTemp2 = temper2;
                    currentTemp2C = temper2;
                } else {
                    currentTemp2C = temper2 / 10;
                    if (temperUnit.equals("\u2109")) {
                        currentTemp2 = TemperatureUnitUtil.getFTemperature(temper2);
                    } else {
                        currentTemp2 = currentTemp2C;
                    }
                    if (currentTemp2 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentTemp2).setScale(0, BigDecimal.ROUND_HALF_UP);
                        currentTemp2 = bigDecimalNumber.floatValue();
                        tv_temp2.setText(String.valueOf((int) currentTemp2));
                        tv_temp2_2.setText((int) currentTemp2 + temperUnit);
                    } else {
                        tv_temp2.setText(String.valueOf(currentTemp2));
                        tv_temp2_2.setText(currentTemp2 + temperUnit);
                    }
                    // A T2 message is appended on a new line after any T1 message.
                    if (setTemperAlarm) {
                        if (currentTemp2C * 100 < temper2Down) {
                            if (TextUtils.isEmpty(alarm1)) {
                                alarm1 = getString(R.string.alarm_t2_over_limit);
                            } else {
                                alarm1 += ("\n" + getString(R.string.alarm_t2_over_limit));
                            }
                        }
                        if (currentTemp2C * 100 > temper2Up) {
                            if (TextUtils.isEmpty(alarm1)) {
                                alarm1 = getString(R.string.alarm_t2_over_limit);
                            } else {
                                alarm1 += ("\n" + getString(R.string.alarm_t2_over_limit));
                            }
                        }
                    }
                }
                // A dialog already on screen only gets new text; otherwise makeNotifications
                // applies the 10 s quiet period. With no alarm text, a showing dialog is closed
                // the same way its button does, except that nothing is written to the device.
                if (!TextUtils.isEmpty(alarm1)) {
                    if (this.alarmDialog == null || this.alarmDialog.isShowing()) {
                        this.alarmDialog.setContent(alarm1);
                    } else {
                        this.makeNotifications(alarm1);
                    }
                } else if (this.alarmDialog.isShowing()) {
                    this.lastShowAlarm = System.currentTimeMillis();
                    this.isVirating = false;
                    VirateUtil.virateCancle(mActivity);
                    this.stopRing();
                    this.showAlarmDialog = false;
                    this.alarmDialog.cancel();
                }
                /**
                 * 当前最大值TEMP2 MAX
                 */
                tempByte = new byte[]{bytes[29], bytes[30]};
                float temper2Max = TransUtil.bytesToShort(tempByte);
                if (temper2Max >= 32767 - 10) {
                    if (temper2Max == 32767 - 7) {
                        tv_temp2_max.setText("OH");
                    } else if (temper2Max == 32767 - 6) {
                        tv_temp2_max.setText("OL");
                    } else if (temper2Max == 32767 - 4) {
                        tv_temp2_max.setText("E04");
                    } else {
                        tv_temp2_max.setText("---");
                    }
                    currentMaxTemp2 = temper2Max;
                } else {
                    if (temperUnit.equals("\u2109")) {
                        currentMaxTemp2 = TemperatureUnitUtil.getFTemperature(temper2Max);
                    } else {
                        currentMaxTemp2 = temper2Max / 10;
                    }
                    if (currentMaxTemp2 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentMaxTemp2).setScale(0, BigDecimal.ROUND_HALF_UP);
                        tv_temp2_max.setText(bigDecimalNumber.toString());
                    } else {
                        tv_temp2_max.setText(String.valueOf(currentMaxTemp2));
                    }
                }
                /**
                 * 当前最小值TEMP2 MIN
                 */
                tempByte = new byte[]{bytes[31], bytes[32]};
                float temper2Min = TransUtil.bytesToShort(tempByte);
                if (temper2Min >= 32767 - 10) {
                    if (temper2Min == 32767 - 7) {
                        tv_temp2_min.setText("OH");
                    } else if (temper2Min == 32767 - 6) {
                        tv_temp2_min.setText("OL");
                    } else if (temper2Min == 32767 - 4) {
                        tv_temp2_min.setText("E04");
                    } else {
                        tv_temp2_min.setText("---");
                    }
                    currentMinTemp2 = temper2Min;
                } else {
                    if (temperUnit.equals("\u2109")) {
                        currentMinTemp2 = TemperatureUnitUtil.getFTemperature(temper2Min);
                    } else {
                        currentMinTemp2 = temper2Min / 10;
                    }
                    if (currentMinTemp2 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentMinTemp2).setScale(0, BigDecimal.ROUND_HALF_UP);
                        tv_temp2_min.setText(bigDecimalNumber.toString());
                    } else {
                        tv_temp2_min.setText(String.valueOf(currentMinTemp2));
                    }
                }
                /**
                 * 当前平均值TEMP2AVG
                 */
                tempByte = new byte[]{bytes[33], bytes[34]};
                float temper2Avg = TransUtil.bytesToShort(tempByte);
                if (temper2Avg >= 32767 - 10) {
                    if (temper2Avg == 32767 - 7) {
                        tv_temp2_avg.setText("OH");
                    } else if (temper2Avg == 32767 - 6) {
                        tv_temp2_avg.setText("OL");
                    } else if (temper2Avg == 32767 - 4) {
                        tv_temp2_avg.setText("E04");
                    } else {
                        tv_temp2_avg.setText("---");
                    }
                    currentAvgTemp2 = temper2Avg;
                } else {
                    if (temperUnit.equals("\u2109")) {
                        currentAvgTemp2 = TemperatureUnitUtil.getFTemperature(temper2Avg);
                    } else {
                        currentAvgTemp2 = temper2Avg / 10;
                    }
                    if (currentAvgTemp2 >= 100.0f) {
                        BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentAvgTemp2).setScale(0, BigDecimal.ROUND_HALF_UP);
                        tv_temp2_avg.setText(bigDecimalNumber.toString());
                    } else {
                        tv_temp2_avg.setText(String.valueOf(currentAvgTemp2));
                    }
                }

                /**
                 * 计算温度差值
                 */
                if (currentTemp1 >= 32767 - 10 || currentTemp2 >= 32767 - 10) {
                    // If either channel holds a status code, there is no difference; the field
                    // shows --- and the 32767 marker is kept.
                    tv_temp_diff.setText("---");
                    currentDiffTemp = 32767;
                } else {
                    // The difference of the display-unit values is rounded half-up to one decimal
                    // through BigDecimal, so 3.46 shows as 3.5.
                    BigDecimal bigDecimalNumber = BigDecimal.valueOf(currentTemp1 - currentTemp2).setScale(1, BigDecimal.ROUND_HALF_UP);
                    currentDiffTemp = bigDecimalNumber.floatValue();
                    tv_temp_diff.setText(String.valueOf(currentDiffTemp));
                }
            } else if (bytes[8] != 1 && bytes[8] != 3) {
                if (bytes[8] == 2) {
                    // Register read reply: bytes 9–10 name the register and its data starts at
                    // byte 13, two bytes per register.
                    byte[] tempByte = new byte[]{bytes[9], bytes[10]};
                    int currentCode = TransUtil.bytesToShort(tempByte);
                    if (currentCode == 0x7a) {
                        // The interval is the register's 2-byte value. IntervalTimeUtil maps it to
                        // a list position, and maps the chosen position back to the value written
                        // to 0x7a.
                        deviceRecordInterval = TransUtil.bytesToShort(new byte[]{bytes[13], bytes[14]});
                        int position = IntervalTimeUtil.getIntervalTimeWhichNew(deviceRecordInterval);
                        new Builder(mInstance).title(R.string.recording_interval_setting).items(R.array.select_interval_dmg).itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(position, new ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                } else {
                                    int intervalTime = IntervalTimeUtil.getIntervalTimeDataNew(which);
                                    byte[] tempinterval = TransUtil.intToByteArray2New(intervalTime);
                                    byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x7a, new byte[]{tempinterval[0], tempinterval[1]});
                                    sendData(mac, request);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
                    } else if (currentCode == 0xfa9) {
                        // The low byte of the state word, at 14, is 1 when compensation is on. The
                        // value at 15–16 is in hundredths: in Celsius 2345 becomes 23.45 and then
                        // 23.5 after half-up rounding.
                        int temblightInt = TransUtil.byteToInt(bytes[14]);
                        if (temblightInt == 1) {
                            temperCompensation = true;
                        } else {
                            temperCompensation = false;
                        }
                        tempByte = new byte[]{bytes[15], bytes[16]};
                        compTempInt = TransUtil.bytesToShort(tempByte);
                        if (compTempInt < 32767 - 10) {
                            if (temperUnit.equals("\u2109")) {
                                compTemp = TemperatureUnitUtil.getFTemperature(compTempInt, 100);
                            } else {
                                BigDecimal bigDecimalNumber = BigDecimal.valueOf(compTempInt / 100.0).setScale(1, BigDecimal.ROUND_HALF_UP);
                                compTemp = bigDecimalNumber.floatValue();
                            }

                        } else {
                            compTemp = compTempInt;
                        }


                        showCompTemp();
                    } else if (currentCode == 0xfa0) {
                        // Four 4-byte limits in the order onActivityResult writes them, then the
                        // flag's low byte at 30. They go to AlarmTempSettingActivity together with
                        // the unit, and its result comes back under SET_ALARM_TEMP_REQUEST_CODE.
                        temper1Up = TransUtil.bytesToInt(new byte[]{bytes[13], bytes[14], bytes[15], bytes[16],});
                        temper1Down = TransUtil.bytesToInt(new byte[]{bytes[17], bytes[18], bytes[19], bytes[20]});
                        temper2Up = TransUtil.bytesToInt(new byte[]{bytes[21], bytes[22], bytes[23], bytes[24]});
                        temper2Down = TransUtil.bytesToInt(new byte[]{bytes[25], bytes[26], bytes[27], bytes[28]});
                        int temblight = TransUtil.byteToInt(bytes[30]);
                        if (temblight == 0) {
                            setTemperAlarm = false;
                        } else {
                            setTemperAlarm = true;
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("setTemperAlarm", setTemperAlarm);
                        params.put("temperUnit", temperUnit);
                        params.put("temper1Down", temper1Down);
                        params.put("temper1Up", temper1Up);
                        params.put("temper2Down", temper2Down);
                        params.put("temper2Up", temper2Up);
                        IntentUtil.startActivity(mInstance, AlarmTempSettingActivity.class, params, true, SET_ALARM_TEMP_REQUEST_CODE);
                    } else if (currentCode == 0x3) {
                        // The identifier is the 20 bytes from byte 13, trimmed. If that is empty,
                        // a fixed 20-character value is written into 16 registers, zero-padded to
                        // 32 bytes. Otherwise the identifier is stored through saveDevice and the
                        // service bits at 0xfac are read next.
                        byte[] guidByte = new byte[20];
                        System.arraycopy(bytes, 13, guidByte, 0, 20);
                        guid = TransUtil.bytesToString(guidByte).trim();
                        if (TextUtils.isEmpty(guid)) {
                            byte[] data2 = "90668294869300801004".getBytes();
                            byte[] guid2 = new byte[32];
                            for (int i = 0; i < data2.length; i++) {
                                guid2[i] = data2[i];
                            }
                            byte[] request = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 0x3, 16, guid2);
                            sendData(mac, request);
                        } else {
                            saveDevice();
                            byte[] request2 = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0xfac, 1);
                            sendData(mac, request2);
                        }
                    } else if (currentCode == 0xfac) {
                        // Bit 0 enables alarm and bit 1 recording: 3 enables both, 2 only
                        // recording. With a network connection, the server list is fetched to
                        // compare against these bits.
                        int serviceState = bytes[14];
                        if ((serviceState & 1) == 1) {
                            availableAlarm = true;
                        } else {
                            availableAlarm = false;
                        }
                        if ((serviceState & 2) == 2) {
                            availableRecord = true;
                        } else {
                            availableRecord = false;
                        }
                        boolean networkState = HvacrApplication.getInstance().isNetworkState();
                        if (networkState) {
                            getServiceList();
                        }
                    }
                } else if (bytes[8] == 6 && bytes[9] == 2) {
                    // History chunk layout: total records at 10–13, offset at 14–17, records in
                    // this chunk at 18–19, record length at 20–21, and records from byte 22 up to
                    // the last 4 bytes. A frame shorter than 26 bytes, 22 header bytes plus the 4
                    // trailing bytes, is ignored.
                    if (bytes.length < 26) {
                        return;
                    }
                    byte[] recordCountByte = new byte[]{bytes[10], bytes[11], bytes[12], bytes[13]};
                    recordCount = TransUtil.bytesToInt(recordCountByte);
                    byte[] offsetByte = new byte[]{bytes[14], bytes[15], bytes[16], bytes[17]};
                    offsetCount = TransUtil.bytesToInt(offsetByte);
                    byte[] countByte = new byte[]{bytes[18], bytes[19]};
                    int currentCount = TransUtil.bytesToShort(countByte);
                    byte[] tempByte = new byte[]{bytes[20], bytes[21]};
                    oneDataLength = TransUtil.bytesToShort(tempByte);
                    if (recordCount > 0) {
                        if (offsetCount == 0) {
                            // The chunk at offset 0 opens the progress dialog unless one is
                            // already showing. Cancelling it stops storing and acknowledging
                            // chunks and drops what was gathered.
                            if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                                readingHistoryData = true;
                                readingDataDialog = new Builder(mInstance).title(R.string.dialog_reading_data_title).content(R.string.dialog_reading_data_content).progress(false, recordCount, true).cancelable(false).negativeText(R.string.label_cancel).onNegative(new SingleButtonCallback() {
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
                                }).show();
                            }
                        }
                        if (readingHistoryData) {
                            readingDataDialog.setProgress(offsetCount + currentCount);
                            byte[] dataBytes = Arrays.copyOfRange(bytes, 22, bytes.length - 4);
                            // Steps by the record length, which must be at least 10 so the loop
                            // advances and each record holds time, T1, T2 and NTC; a trailing
                            // partial record is skipped. For example, 45 data bytes with length 10
                            // give records at offsets 0, 10, 20 and 30.
                            for (int i = 0; oneDataLength >= 10 && i + 10 <= dataBytes.length; i += oneDataLength) {
                                tempByte = new byte[]{dataBytes[i], dataBytes[i + 1], dataBytes[i + 2], dataBytes[i + 3]};
                                // The 4-byte time goes through TransUtil.bytesToLong and is
                                // formatted as yyyy-MM-dd HH:mm:ss.
                                String recordTime = DateUtils.formatDate(TransUtil.bytesToLong(tempByte), "yyyy-MM-dd HH:mm:ss");
                                tempByte = new byte[]{dataBytes[i + 4], dataBytes[i + 5]};
                                float temp1 = TransUtil.bytesToShort(tempByte);
                                // Non-status values are tenths of a degree; status codes are kept
                                // raw.
                                if (temp1 < 32767 - 10) {
                                    temp1 = temp1 / 10;
                                }
                                tempByte = new byte[]{dataBytes[i + 6], dataBytes[i + 7]};
                                float temp2 = TransUtil.bytesToShort(tempByte);
                                if (temp2 < 32767 - 10) {
                                    temp2 = temp2 / 10;
                                }
                                tempByte = new byte[]{dataBytes[i + 8], dataBytes[i + 9]};
                                float ntc = TransUtil.bytesToShort(tempByte);
                                if (ntc < 32767 - 10) {
                                    ntc = ntc / 10;
                                }
                                ICTRecordDataModel recordDataModel = new ICTRecordDataModel();
                                recordDataModel.setRecordTime(recordTime);
                                recordDataModel.setTemp1(temp1);
                                recordDataModel.setTemp2(temp2);
                                recordDataModel.setNtc(ntc);
                                recordDataModel.setTemperUnit("\u2103");
                                deviceRecordDataList.add(recordDataModel);
                            }
                            // Acknowledges the chunk by sending back the same total, offset and
                            // count bytes, 10 bytes under history command 3.
                            byte[] data2 = new byte[10];
                            for (int i = 0; i < 4; i++) {
                                data2[i] = recordCountByte[i];
                            }
                            for (int i = 0; i < 4; i++) {
                                data2[i + 4] = offsetByte[i];
                            }
                            for (int i = 0; i < 2; i++) {
                                data2[i + 8] = countByte[i];
                            }
                            byte[] request = ComProtocolUtil.readHistoryData(deviceTypeByte, 3, data2);
                            sendData(mac, request);
                        }
                        // Finished once offset plus count reaches the total, for example total
                        // 120, offset 100 and 20 in this chunk. The dialog then closes and
                        // SaveDeviceRecordDataThread stores the list.
                        if (recordCount <= offsetCount + currentCount) {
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
                        // No records: a toast, and the 0x79 write from onCreate is sent again.
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                        byte[] request = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x79, new byte[]{0, 5});
                        sendData(mac, request);
                    }
                } else if (bytes[8] == 7) {
                    if (bytes[9] == 0x2) {
                        if (bytes.length < 16) {
                            return;
                        }
                        // Device info: type code at 10–11, then '#'-separated text up to the last
                        // 4 bytes. The third field, minus its first 3 characters and with dots
                        // removed, is the version, so a field Xyz1.2.3 gives 123. A field that is
                        // not numeric after that makes parseInt throw.
                        deviceTypeCode = TransUtil.bytesToShort(new byte[]{bytes[10], bytes[11]});
                        byte[] dataBytes = Arrays.copyOfRange(bytes, 12, bytes.length - 4);
                        String deviceTypeStr = TransUtil.bytesToString(dataBytes);
                        String[] deviceTypeParts = deviceTypeStr.split("#");
                        if (deviceTypeStr.contains("#") && deviceTypeParts.length > 2 && deviceTypeParts[2].length() >= 3) {
                            String versionStr = deviceTypeParts[2].substring(3);
                            versionCode = Integer.parseInt(versionStr.replaceAll("\\.", "").trim());
                            boolean networkState = HvacrApplication.getInstance().isNetworkState();
                            if (networkState) {
                                checkVersion();
                            }
                        }
                        // Also asks for the identifier when it is missing or contains twenty
                        // zeros.
                        if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                            byte[] request2 = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0x3, 16);
                            sendData(mac, request2);
                        }
                    } else if (bytes[9] == 0x4) {
                        // Chunk request: the device asks for count bytes starting at offset. It is
                        // ignored when no image is loaded or when the offset or count is out of
                        // range.
                        if (bytes.length < 16 || updatePackage == null || updatePackage.length == 0) {
                            return;
                        }
                        byte[] offsetByte = new byte[]{bytes[10], bytes[11], bytes[12], bytes[13]};
                        offsetCount = TransUtil.bytesToInt(offsetByte);
                        byte[] countByte = new byte[]{bytes[14], bytes[15]};
                        int countDate = TransUtil.bytesToShort(countByte);
                        if (offsetCount < 0 || offsetCount > updatePackage.length || countDate < 0) {
                            return;
                        }
                        // The request at offset 0 switches the progress dialog from download to
                        // upload.
                        if (offsetCount == 0) {
                            mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为长形
                            mProgressDialog.setMax(100);
                            mProgressDialog.setProgress(0);
                            mProgressDialog.setCanceledOnTouchOutside(false);
                            mProgressDialog.setCancelable(false);
                            if (!mProgressDialog.isShowing()) {
                                mProgressDialog.show();
                            }
                        }
                        // The slice is clipped at the end of the image. With a 20 000-byte image,
                        // offset 19 500 and count 1 024, 500 bytes are sent and progress shows
                        // 100.
                        int end = offsetCount + countDate;
                        if (end > updatePackage.length) {
                            end = updatePackage.length;
                        }
                        byte[] data = Arrays.copyOfRange(updatePackage, offsetCount, end);
                        int progress = end * 100 / updatePackage.length;
                        mProgressDialog.setProgress(progress);
                        // The reply is the 4 offset bytes and 2 count bytes exactly as received,
                        // followed by the slice, sent under OTA command 0x5.
                        byte[] sendData = new byte[data.length + 6];
                        for (int i = 0; i < 4; i++) {
                            sendData[i] = offsetByte[i];
                        }
                        for (int i = 0; i < 2; i++) {
                            sendData[i + 4] = countByte[i];
                        }
                        for (int i = 0; i < data.length; i++) {
                            sendData[i + 6] = data[i];
                        }
                        byte[] request = ComProtocolUtil.writeOTAData(deviceTypeByte, 0x5, sendData);
                        sendData(mac, request);

                    } else if (bytes[9] == 0x6) {
                        // The upload result is byte 10: 1 means success, and any other value shows
                        // an error.
                        mProgressDialog.dismiss();
                        int otaResult = bytes[10];
                        if (otaResult == 1) {
                            ToastUtil.showLongToast(mInstance, getString(R.string.toast_update_complete));
                        } else {
                            ToastUtil.showLongToast(mInstance, getString(R.string.ota_data_error));
                        }
                    }
                }
            } else if (bytes[3] == (byte) 0x11) {
                // Write acknowledgment with byte 3 = 0x11; bytes 9–10 name the register. The
                // startup write 0x79 and the clock write 0x15 stay silent. Other writes show a
                // success toast, and a 0xFAB write also re-reads the service bits so the local
                // flags follow the device.
                byte[] tempByte = new byte[]{bytes[9], bytes[10]};
                int currentCode = TransUtil.bytesToShort(tempByte);
                if (currentCode != 0x79) {
                    if (currentCode != 0x15) {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    }
                    if (currentCode == 0xFAB) {
                        byte[] request2 = ComProtocolUtil.readMultiParamData(deviceTypeByte, 0xfac, 1);
                        sendData(mac, request2);
                    }
                }
            } else {
                // Any other acknowledgment is reported as a failed setting.
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
            }
        }
    }

    /**
     * If this device is already connected, a DEVICE_CONNECTED message starts the chart as if it
     * had just connected. If nothing at all is connected, a connection is started. If other
     * devices are connected but not this one, nothing is done.
     */
    @Override
    public void retrieveConnectedDevices() {
        List<String> connects = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(this.mac)) {
            return;
        }
        if (connects != null && connects.size() > 0) {
            if (connects.contains(this.mac)) {
                Message msg = new Message();
                msg.what = DEVICE_CONNECTED;
                msg.obj = this.mac;
                this.mHandler.sendMessageDelayed(msg, 1000);
            }
        } else {
            SmartBluetoothManager.connect(this.mac);
        }
    }

    /**
     * 记录保存线程
     */
    public class SaveRecordDataThread extends Thread {

        /**
         * Runs off the main thread after sampling has stopped, so the list no longer changes; it
         * needs at least one sample for the start and end times. The outcome is reported as
         * SAVE_DATA_SUCCESS or SAVE_DATA_FAILED.
         */
        @Override
        public void run() {
            // createTime is also the lookup key: after saving, the row is found again by mac plus
            // createTime, and the first match supplies the id for every sample.
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            // Device type 5 is stored for every recording saved from this screen.
            recordInfoModel.setDeviceType(5);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(createTime);
            recordInfoModel.setStartTime(ictRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(ictRecordDataList.get(ictRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mac", mac);
                params.put("createTime", createTime);
                List<RecordInfoModel> recordList = recordInfoDao.query(params);
                if (recordList != null && recordList.size() > 0) {
                    recordInfoModel = recordList.get(0);
                }

                for (ICTRecordDataModel recordDataModel : ictRecordDataList) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    // Samples are held in ℃. When the screen shows ℉, each non-status value is
                    // converted from the sample's own unit and the unit label is replaced, so the
                    // saved data matches the display unit.
                    if (ICTMainActivityNew.this.temperUnit.equals("\u2109")) {
                        String temperUnit = recordDataModel.getTemperUnit();
                        float temp1 = recordDataModel.getTemp1();
                        if (temp1 < 32767 - 10) {
                            temp1 = TempUnitUtil.getTempValue(mInstance, temp1, temperUnit, ICTMainActivityNew.this.temperUnit);
                        }
                        recordDataModel.setTemp1(temp1);
                        float temp2 = recordDataModel.getTemp2();
                        if (temp2 < 32767 - 10) {
                            temp2 = TempUnitUtil.getTempValue(mInstance, temp2, temperUnit, ICTMainActivityNew.this.temperUnit);
                        }
                        recordDataModel.setTemp2(temp2);

                        float ntc = recordDataModel.getNtc();
                        if (ntc < 32767 - 10) {
                            ntc = TempUnitUtil.getTempValue(mInstance, ntc, temperUnit, ICTMainActivityNew.this.temperUnit);
                        }
                        recordDataModel.setNtc(ntc);
                        recordDataModel.setTemperUnit(ICTMainActivityNew.this.temperUnit);
                    }
                }

                // The list is cleared only when the save reports rows written. On failure it stays
                // in memory, and the handler closes the wait dialog in both cases.
                int recordSuccess = ictRecordDataDao.save(ictRecordDataList);
                if (recordSuccess > 0) {
                    ictRecordDataList.clear();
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
     * 设备记录保存线程
     */
    public class SaveDeviceRecordDataThread extends Thread {

        /**
         * Same save steps as SaveRecordDataThread, for the history downloaded from the device; it
         * needs at least one record for the start and end times.
         */
        @Override
        public void run() {
            String nowString = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(5);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(nowString);
            String startTime = deviceRecordDataList.get(0).getRecordTime();
            String endTime = deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime();
            recordInfoModel.setStartTime(startTime);
            recordInfoModel.setEndTime(endTime);
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mac", mac);
                params.put("createTime", nowString);
                List<RecordInfoModel> recordList = recordInfoDao.query(params);
                if (recordList != null && recordList.size() > 0) {
                    recordInfoModel = recordList.get(0);
                }

                for (ICTRecordDataModel recordDataModel : deviceRecordDataList) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    // Same unit conversion as the live recording: raw status codes are skipped and
                    // the ℃ label is replaced by ℉.
                    if (ICTMainActivityNew.this.temperUnit.equals("\u2109")) {
                        String temperUnit = recordDataModel.getTemperUnit();
                        float temp1 = recordDataModel.getTemp1();
                        if (temp1 < 32767 - 10) {
                            temp1 = TempUnitUtil.getTempValue(mInstance, temp1, temperUnit, ICTMainActivityNew.this.temperUnit);
                        }
                        recordDataModel.setTemp1(temp1);
                        float temp2 = recordDataModel.getTemp2();
                        if (temp2 < 32767 - 10) {
                            temp2 = TempUnitUtil.getTempValue(mInstance, temp2, temperUnit, ICTMainActivityNew.this.temperUnit);
                        }
                        recordDataModel.setTemp2(temp2);
                        recordDataModel.setTemperUnit(ICTMainActivityNew.this.temperUnit);

                        float ntc = recordDataModel.getNtc();
                        if (ntc < 32767 - 10) {
                            ntc = TempUnitUtil.getTempValue(mInstance, ntc, temperUnit, ICTMainActivityNew.this.temperUnit);
                        }
                        recordDataModel.setNtc(ntc);
                        recordDataModel.setTemperUnit(ICTMainActivityNew.this.temperUnit);
                    }
                }
                int recordSuccess = ictRecordDataDao.save(deviceRecordDataList);
                if (recordSuccess > 0) {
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
     * Upper chart limit for a pressure unit. An unknown unit gives 0, and a null unit throws
     * because a switch on a String dereferences it.
     */
    public static float getMaxChartPressure(String unit) {
        float maxChartPressure = 0.0f;
        switch (unit) {
            case "bar":
                maxChartPressure = 55f;
                break;
            case "MPa":
                maxChartPressure = 5.5f;
                break;
            case "psi":
                maxChartPressure = 800f;
                break;
            case "kPa":
                maxChartPressure = 5520f;
                break;
            case "cmHg":
                maxChartPressure = 4100f;
                break;
            case "inHg":
                maxChartPressure = 1600f;
                break;
            case "kg/cm\u00b2":
                maxChartPressure = 56f;
                break;
        }
        return maxChartPressure;
    }

    /**
     * Clamps a chart minimum to a floor for each unit: psi with -20 gives -14.5, while psi with -3
     * gives -3. An unknown unit gives 0 whatever min is.
     */
    public static float getMinChartPressure(String unit, float min) {
        float minChartPressure = 0.0f;
        switch (unit) {
            case "bar":
                minChartPressure = min;
                if (min <= -0.99) {
                    minChartPressure = -0.99f;
                }
                break;
            case "MPa":
                minChartPressure = min;
                if (min <= -0.099) {
                    minChartPressure = -0.099f;
                }
                break;
            case "psi":
                minChartPressure = min;
                if (min <= -14.5) {
                    minChartPressure = -14.5f;
                }
                break;
            case "kPa":
                minChartPressure = min;
                if (min <= -99f) {
                    minChartPressure = -99f;
                }
                break;
            case "cmHg":
                minChartPressure = min;
                if (min <= -75f) {
                    minChartPressure = -75f;
                }
                break;
            case "inHg":
                minChartPressure = min;
                if (min <= -29.5) {
                    minChartPressure = -29.5f;
                }
                break;
            case "kg/cm\u00b2":
                minChartPressure = min;
                if (min <= -1.01) {
                    minChartPressure = -1.01f;
                }
                break;
        }
        return minChartPressure;
    }
}
