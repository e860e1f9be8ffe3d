/*
 * Shows live readings from one or more two-probe Bluetooth thermometers as a list and a line
 * chart, records them on demand, reads stored records off the device and runs a firmware update.
 * Bluetooth callbacks turn each event into a Message on mHandler, and handleCallBack acts on it.
 * Incoming frames go to parseFromBytes, which dispatches on the byte at index 5 and keeps
 * currentDataList, deviceTypeByte, the record counters and the update state current. Two scheduled
 * tasks on executorService post chart and record ticks at the trendPeriod and recordPeriod
 * intervals read from preferences, and worker threads write the collected records to the database
 * and report back through SAVE_DATA_SUCCESS or SAVE_DATA_FAILED. The update runs in order: a 0x1A
 * reply sets versionCode, checkVersion asks the server, getUpdatePackageInfo downloads the file,
 * DOWNLOAD_SUCCESS announces its length, and 0x08 requests from the device are answered slice by
 * slice.
 */
package com.priteren.ai.hvacr.home.ict;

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
import android.widget.ListView;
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
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.scenes.tempdiff.AddDeviceScanICTActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.ICTDeviceUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.LMGDeviceUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.widget.TimePickerDialog;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.io.Serializable;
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
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.github.mikephil.charting.components.Legend;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

public class ICTMainActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener, View.OnClickListener {
    /**
     * Bundle key under which onCharacteristicChanged stores the raw frame and handleCallBack reads
     * it back for DEVICE_RECEIVE_DATA.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Codes for mHandler messages, all dispatched in handleCallBack. The 20x group comes from
     * Bluetooth callbacks and the scheduled tasks, the 40x group from the two save threads, and
     * the 30x group from the download thread in getUpdatePackageInfo.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    public final static int DOWNLOAD_SUCCESS = 300;
    public final static int DOWNLOAD_PROGRESS = 301;
    public final static int DOWNLOAD_ERROR = 302;
    /**
     * Single reused picker; showTimePickerDialog creates it on first use and hideTimePickerDialog
     * tolerates it being null.
     */
    public TimePickerDialog mTimePickerDialog;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.lv_temp)
    public ListView lv_temp;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.tv_detail)
    public TextView tv_detail;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    /**
     * Adapter over currentDataList, so after parseFromBytes changes that list it has to call
     * notifyDataSetChanged for the rows to refresh.
     */
    private CommonAdapter<ICTRecordDataModel> commonAdapter;
    // 表示是否有数据
    private boolean haveData = true;
    /**
     * Kept as a field so the rename handler can dismiss it and parseFromBytes can tell whether it
     * is showing when a serial-number reply arrives.
     */
    private Dialog deviceDetailDialog;
    private String mac;
    private String deviceName;
    private String deviceInfo;
    private int deviceType;
    /**
     * Two-byte type header placed in every outgoing command. onCreate fills it from the deviceType
     * extra, then parseFromBytes overwrites it with bytes 3 and 4 of each received frame, so later
     * commands carry the type the device itself reported.
     */
    private byte[] deviceTypeByte = new byte[2];
    private String deviceSN;
    private TextView tv_device_guid;


    /**
     * Recording-state code read by showDeviceSetting: 1 and 2 pick which record command the status
     * row sends, 4 blocks that row with a toast, 2 also blocks clearing, and any other value shows
     * "---".
     */
    private int deviceRecordState = 0;
    /**
     * Interval code from 1 to 8; getDeviceRecordIntervalSecond maps it to seconds, and
     * showDeviceSetting subtracts one from it to preselect the interval list.
     */
    private int deviceRecordInterval = 0;
    private int battery = 0;

    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<ICTRecordDataModel, Integer> svgRecordDataDao;
    /**
     * True between starting and confirming the stop of app-side recording; it gates
     * DEVICE_RECORD_DATA and makes the back button ask for confirmation.
     */
    private boolean recordFlag = false;
    /**
     * App-side recording keyed by MAC, each list holding one snapshot per record tick. It is
     * cleared on start, when the user declines to save, after a successful save and when a device
     * is added.
     */
    private Map<String, List<ICTRecordDataModel>> ictRecordDataListMap = new HashMap<>();
    /**
     * Records read from the device's memory in chunks; SaveDeviceRecordDataThread stores and then
     * clears it, and cancelling the read dialog clears it too.
     */
    private List<ICTRecordDataModel> deviceRecordDataList = new ArrayList<>();
    /**
     * Number of records the device reports, set by 0x1D and 0x05 replies; the chunked read keeps
     * asking for more until deviceRecordDataList holds at least this many.
     */
    private int recordCount = 0;
    /**
     * Blocking progress shown during database saves and closed by the SAVE_DATA and
     * DEVICE_CHANGE_MODE_DATA messages; a new instance is built each time it is shown.
     */
    private ProgressDialog waitDialog;


    // 存储数据的周期
    private long recordPeriod;
    // 实时检测的周期
    private long trendPeriod;
    /**
     * Created in initView with ten threads. checkerHandle drives chart ticks and checkerHandle2
     * record ticks; each is cancelled before being replaced or when the screen closes, and
     * onDestroy shuts the executor down.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    /**
     * Unit name taken from byte 14 of each live-temperature frame; SaveDeviceRecordDataThread
     * converts stored Celsius values into it.
     */
    private String temperUnit;
    // 蜂鸣器
    private MediaPlayer mMediaPlayer;
    /**
     * Progress dialog of the chunked device read; parseFromBytes treats 0x05 data frames as
     * records only while it is showing.
     */
    private MaterialDialog readingDataDialog;

    /**
     * Shared by the package download and the device update. onCreate sets it up as a 0–100
     * horizontal bar, and the first 0xCE request resets its message and progress.
     */
    private ProgressDialog mProgressDialog;
    private ImageView iv_record_status;
    private TextView tv_record_status;

    /**
     * Whole update file read into memory at DOWNLOAD_SUCCESS; the 0xCE handler slices it and
     * ignores requests while it is null.
     */
    private byte[] updatePackage = null;
    /**
     * Type code sent to the server together with versionCode. It starts at 0xF012, which goes out
     * as the decimal string 61458, and a 0x1A reply replaces it.
     */
    private int deviceTypeCode = 0xF012;

    /**
     * Firmware version of the connected device, parsed from a 0x1A reply. It stays -1 until then,
     * and the settings update row refuses to start while it is negative.
     */
    private int versionCode = -1;
    /**
     * Slice size fixed by the device's first package request and reused to compute the offset of
     * every later request.
     */
    private int onePackageLength;
    /**
     * True when the update was started from settings, which makes DOWNLOAD_SUCCESS ask before
     * announcing the length; false when it came from the checkVersion prompt, which announces at
     * once.
     */
    private boolean updateFromSet = false;
    private DynamicLineChartManager dynamicLineChartManager1;
    /**
     * Scratch list rebuilt on every chart tick with two values per device, temp1 then temp2.
     */
    private List<Float> tempList = new ArrayList<>();
    /**
     * Latest reading per device, one entry per MAC, updated in place by parseFromBytes; it backs
     * the list view, the chart ticks and the record ticks.
     */
    private List<ICTRecordDataModel> currentDataList = new ArrayList<>();

    /**
     * Size of one stored record in a 0x05 data frame: 4 bytes of time, 4 more bytes, then two
     * 2-byte temperatures.
     */
    private static int oneDataLength = 12;

    /**
     * MACs shown on this screen, the intent's device first. Frames, connection events and
     * disconnections from other addresses are ignored, and onActivityResult appends to it.
     */
    private List<String> selectMacList = new ArrayList<>();
    private static final int ADD_DEVICE_REQUEST_CODE = 100;

    /**
     * Sends the current type code and version to the server. Only a 200 answer does anything: it
     * offers an update that re-requests and downloads through getUpdatePackageInfo. Failures and
     * other codes are silent here. parseFromBytes calls this after a 0x1A reply when the network
     * is up.
     */
    private void checkVersion() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", deviceTypeCode + "");
        paramsMap.put("version", versionCode + "");
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String data) {
                if (response.code() == 200) {
                    // Not cancellable, so the user must answer; accepting sets updateFromSet
                    // false, so DOWNLOAD_SUCCESS then announces the length without a second
                    // prompt.
                    MaterialDialog dialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.ota_update)
                            .content(R.string.check_new_version)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    updateFromSet = false;//不是来自设置的升级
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
        });
    }

    /**
     * Hides the soft keyboard using the decor view's window token; the rename handler calls it
     * before closing its dialog so the keyboard does not stay over the screen.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 把字符串的时间转化成指定的时间
     */
    private Date getDateByPattern(String time, String pattern) {
        // Parses in the default locale and returns null when the text does not match the pattern,
        // so callers must check for null.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return date;
    }

    /**
     * 把时间转换成字符串
     */
    private String getDateStrByPattern(Date date, String pattern) {
        // Returns null if formatting throws, for example on a null date.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String time = null;
        try {
            time = sdf.format(date);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return time;
    }

    /**
     * Requests the update package for deviceTypeCode and versionCode and, on a 200 answer, streams
     * the body into the Update folder under the app's external files directory. The file name
     * joins both numbers in decimal, so type 61458 with version 12 gives 61458_12.bin, and a later
     * download for the same pair overwrites it. Progress, success and errors travel to
     * handleCallBack as DOWNLOAD messages.
     */
    private void getUpdatePackageInfo() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", deviceTypeCode + "");
        paramsMap.put("version", versionCode + "");
        String fileFolderPath = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update";
        File fileTmp = new File(fileFolderPath);
        if (!fileTmp.exists()) {
            fileTmp.mkdirs();
        }
        String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        File updateFile = new File(fileTmp, fileName);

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
            public void onSuccess(Response response, String data) {
                // The copy runs on its own thread, and every change it makes to the progress
                // dialog goes through mHandler instead of touching views directly.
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
                                fos = new FileOutputStream(updateFile);
                                long sum = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    // Percentage of the declared length: after 3072 of 10240
                                    // bytes, 3072/10240*100 gives 30. A new message is posted for
                                    // every 2 KB read.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    //将进度值传输到Handler中去
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    message.obj = progress;
                                    mHandler.sendMessage(message);
                                }
                                fos.flush();
                                // The File travels in the message so DOWNLOAD_SUCCESS can read the
                                // bytes back from the same path.
                                Message message = new Message();
                                message.obj = updateFile;
                                message.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                // Any read or write failure ends as DOWNLOAD_ERROR, which closes
                                // the progress dialog and shows a toast.
                                Message message = new Message();
                                message.what = DOWNLOAD_ERROR;
                                mHandler.sendMessage(message);
                            } finally {
                                // The streams are closed in separate try blocks so a failure
                                // closing one still lets the other close.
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
                    // Any success answer other than 200 is taken to mean no newer package exists.
                    ToastUtil.showToast(mInstance,getString(R.string.toast_latest_version));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.showToast(mInstance,getString(R.string.toast_failed_access_server));
            }
        });
    }

    /**
     * 给空间赋初始值，找到空间
     */
    private void initView() {
        // Binds click handlers, the recording timer display, the executor, the chart for the
        // intent's device and the list adapter. onCreate calls it only after reading mac, because
        // the legend labels use it.
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        tv_title.setText(R.string.dashboard);
        tv_title.setOnClickListener(this);
        tv_chart.setOnClickListener(this);
        tv_dashboard.setOnClickListener(this);
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_setting.setOnClickListener(this);


        // The base is set from System.currentTimeMillis in onClick, so the text is recomputed from
        // wall-clock time on each tick. Formatting the elapsed milliseconds in UTC keeps the local
        // offset out: 3725000 ms shows 01:02:05. The display wraps back to zero after 24 hours.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeStr = simpleDateFormat.format(date);
                c_duration.setText(timeStr);
            }
        });
        //使用线程池（可定时执行）
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        // Two series per device, temp1 in red and temp2 in blue, each labelled with the MAC;
        // onActivityResult rebuilds the same layout for every added device.
        List<String> legendList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        //圆点颜色
        colorList.add(Color.RED);
        colorList.add(Color.BLUE);
        //图例名
        legendList.add(mac + " temp1");
        legendList.add(mac + " temp2");
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_temp, legendList, colorList);

        Legend legend = lc_temp.getLegend();
        //是否显示图例，默认显示
        legend.setEnabled(true);
        //图例位置，默认显示在image右边
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        //实现图例换行，与WRAP_CONTENT同时使用才有效
        legend.setWordWrapEnabled(true);
        // Fixes the bottom of the left axis at -10 so readings down to that value stay inside the
        // chart.
        lc_temp.getAxisLeft().setAxisMinimum(-10f);

        // Rows always show a ℃ suffix; the live values are not converted to temperUnit here.
        commonAdapter = new CommonAdapter<ICTRecordDataModel>(mInstance,
                R.layout.item_ict_data, currentDataList) {
            @Override
            public void convert(ViewHolder holder, ICTRecordDataModel item) {
                holder.setText(R.id.tv_temp1, item.getTemp1() + "℃");
                holder.setText(R.id.tv_temp2, item.getTemp2() + "℃");
            }
        };

        lv_temp.setAdapter(commonAdapter);
    }


    /**
     * 播放报警声音
     */
    private void playRing() {
        // Loads the notice sound from the app's raw resources and loops it on the ring stream
        // until stopRing is called; any failure is only logged.
        try {
            String path = "android.resource://" + this.getPackageName() + "/" + R.raw.notice;
            Uri uri = Uri.parse(path);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(this.mInstance, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向设备发送数据
     */
    private boolean sendData(String bleMac, byte[] data) {
        // Writes to the primary service's write characteristic of the given MAC and returns the
        // manager's result; of the callers, only the rename path checks it.
        boolean result = SmartBluetoothManager.write(bleMac,
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
        return result;
    }

    /**
     * Centered dialog at 90% of screen width showing the logo, type text, serial, MAC and name,
     * with a rename field. The serial view is kept in tv_device_guid so a 0x06 reply that arrives
     * while the dialog is open can fill it in.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail, null);
        TextView tv_save = (TextView) contentView.findViewById(R.id.tv_save);
        ImageView iv_device_logo = (ImageView) contentView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type = (TextView) contentView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        tv_device_guid = (TextView) contentView.findViewById(R.id.tv_device_guid);
        if (!TextUtils.isEmpty(deviceSN)) {
            tv_device_guid.setText(deviceSN);
        }
        TextView tv_device_mac = (TextView) contentView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);
        TextView tv_device_name = (TextView) contentView.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        EditText et_device_name = (EditText) contentView.findViewById(R.id.et_device_name);

        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, emoji, unchanged, then length; an unchanged name
                // just closes the dialog. Only when sendData reports a successful write is the new
                // name shown, stored in preferences together with the device's MAC, and the dialog
                // closed.
                String newName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newName)) {
                    if (!ContainsEmojiEditText.containsEmoji(newName)) {
                        if (!deviceName.equals(newName)) {
                            // The limit of 30 is measured by BLEDataParse.getTextLength, not by
                            // String.length.
                            if (BLEDataParse.getTextLength(newName.trim()) <= 30) {
                                deviceName = newName;
                                byte[] sendData = BLEDataParse.getSendName(deviceName);
                                if (sendData(mac, sendData)) {
                                    Toast.makeText(mInstance, R.string.toast_edit_success, Toast.LENGTH_SHORT).show();
                                    tv_device_name.setText(deviceName);
                                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                                    closeKeyboard();
                                    deviceDetailDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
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
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceDetailDialog.dismiss();
            }
        });
        deviceDetailDialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Only the width is set; the height stays as inflated.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * Bottom sheet of device settings. Each row closes the sheet (the clear row only when clearing
     * is allowed) and opens a choice dialog or sends a command built with
     * ICTDeviceUtil.generateBleData and the current deviceTypeByte; the replies are handled in
     * parseFromBytes.
     */
    private void showDeviceSetting() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_svg, null);

        LinearLayout ll_temperature_unit = (LinearLayout) contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

                // The unit code of temperUnit minus one preselects the list. The chosen index plus
                // 0x10 is sent with command 0x02, so the second item, index 1, goes out as 0x11.
                int currentTempUnit = TemperatureUnitUtil.getTempUnitCode(temperUnit);
                MaterialDialog.Builder temperatureUnitSetDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items_svg)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(currentTempUnit - 1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // which is negative when nothing is selected, so a toast asks for
                                // a choice instead of sending.
                                if (which < 0) {
                                    String tip = getString(R.string.toast_select_temperature_unit);
                                    ToastUtil.showToast(mInstance, tip);
                                } else {
                                    byte[] payload = new byte[1];
                                    byte tempType = (byte) (which + 0x10);
                                    payload[0] = tempType;
                                    byte[] sendData = ICTDeviceUtil.generateBleData(0x02, deviceTypeByte, payload);
                                    sendData(mac, sendData);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure);
                temperatureUnitSetDialog.show();
            }
        });

        LinearLayout ll_record_status = (LinearLayout) contentView.findViewById(R.id.ll_record_status);
        iv_record_status = (ImageView) contentView.findViewById(R.id.iv_record_status);
        tv_record_status = (TextView) contentView.findViewById(R.id.tv_record_status);
        // Icon and text mirror deviceRecordState; codes other than 1, 2 and 4 show "---" with the
        // full icon.
        if (deviceRecordState == 1) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_start);
            tv_record_status.setText(R.string.recording);
        } else if (deviceRecordState == 2) {
            iv_record_status.setImageResource(R.mipmap.ic_device_record_stop);
            tv_record_status.setText(R.string.record_off);
        } else if (deviceRecordState == 4) {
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
                // After confirmation, state 2 sends payload 0x02 and state 1 payload 0x01 with
                // command 0x1D; in any other state the row only closes the sheet. The 0x1D reply
                // carries the stored record count.
                if (deviceRecordState == 4) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_record_full));
                } else if (deviceRecordState == 2) {
                    MaterialDialog.Builder recordFunctionDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] payload = new byte[1];
                                    payload[0] = 0x02;
                                    byte[] sendData = ICTDeviceUtil.generateBleData(0x1D, deviceTypeByte, payload);

                                    sendData(mac, sendData);
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                    recordFunctionDialog.show();
                } else if (deviceRecordState == 1) {
                    MaterialDialog.Builder recordFunctionDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_start_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] payload = new byte[1];
                                    payload[0] = 0x01;
                                    byte[] sendData = ICTDeviceUtil.generateBleData(0x1D, deviceTypeByte, payload);

                                    sendData(mac, sendData);
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                    recordFunctionDialog.show();
                }
            }
        });

        LinearLayout ll_interval_setting = (LinearLayout) contentView.findViewById(R.id.ll_interval_setting);

        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Codes start at 1 and list indices at 0, so code 3 preselects the third item;
                // sending adds the one back, so index 2 goes out as 3 with command 0x0A.
                int currentLogInt = deviceRecordInterval - 1;
                MaterialDialog.Builder loggingIntervalDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.recording_interval_setting)
                        .items(R.array.select_interval_svg)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(currentLogInt, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    String tip = getString(R.string.toast_please_select_record_interval);
                                    ToastUtil.showToast(mInstance, tip);
                                } else {
                                    byte[] payload = new byte[1];
                                    payload[0] = (byte) (which + 1);
                                    byte[] sendData = ICTDeviceUtil.generateBleData(0x0A, deviceTypeByte, payload);
                                    sendData(mac, sendData);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure);
                loggingIntervalDialog.show();
            }
        });

        LinearLayout ll_read_device_data = (LinearLayout) contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                MaterialDialog.Builder readDeviceDataDialog = new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                // The index plus one is sent with command 0x05; a 12-byte 0x05
                                // reply then starts the chunked read in parseFromBytes.
                                byte[] payload = new byte[1];
                                payload[0] = TransUtil.intToByte(which + 1);
                                byte[] sendData = ICTDeviceUtil.generateBleData(0x05, deviceTypeByte, payload);
                                sendData(mac, sendData);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure);
                readDeviceDataDialog.show();
            }
        });

        LinearLayout ll_clear_device_data = (LinearLayout) contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is refused while the state code is 2; otherwise the chosen index plus
                // one goes out with command 0x1E, whose reply shows a success or failure toast.
                if (deviceRecordState == 2) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                } else {
                    bottomDialog.dismiss();
                    MaterialDialog.Builder clearDeviceDataDialog = new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_remote_clean_all)
                            .items(R.array.select_read_type)
                            .itemsColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    byte[] payload = new byte[1];
                                    payload[0] = TransUtil.intToByte(which + 1);
                                    byte[] sendData = ICTDeviceUtil.generateBleData(0x1E, deviceTypeByte, payload);
                                    sendData(mac, sendData);
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure);
                    clearDeviceDataDialog.show();
                }
            }
        });


        LinearLayout ll_update = (LinearLayout) contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative versionCode means no 0x1A reply has set a version yet. With network
                // access the download starts with updateFromSet true, so DOWNLOAD_SUCCESS asks
                // before sending anything to the device.
                if (versionCode < 0) {
                    ToastUtil.showToast(mInstance,getString(R.string.toast_unsupport_ota));
                } else {
                    bottomDialog.dismiss();
                    if(HvacrApplication.getInstance().isNetworkState()) {
                        updateFromSet = true;//来自设置的升级
                        getUpdatePackageInfo();
                    }else{
                        ToastUtil.showToast(mInstance,getString(R.string.toast_network_failed));
                    }
                }
            }
        });

        LinearLayout ll_device_type = (LinearLayout)contentView.findViewById(R.id.ll_device_type);
        // The row is hidden, so its handler only runs if the visibility changes; it sends the
        // chosen index plus one as two bytes with command 0x42.
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                final String[] imgItems = {"EMG-20","EMG-20V","EMG-40","EMG-40V","MS_2000","MS_2000s","MS_4000","MS_4000s"};
                MaterialDialog.Builder selectDeviceDialog = new MaterialDialog.Builder(mInstance)
                        .title("选择设备类型")
                        .items(imgItems)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which < 0) {
                                    String tip = "请选择设备类型！";
                                    ToastUtil.showToast(mInstance, tip);

                                } else {
                                    //发送到设备
                                    byte[] intBytes = TransUtil.intToByteArray2New(which+1);
                                    byte[] sendData = ICTDeviceUtil.generateBleData(0x42, deviceTypeByte,intBytes);
                                    sendData(mac, sendData);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure);
                selectDeviceDialog.show();
            }
        });
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Full screen width, anchored to the bottom with the BottomDialog animation.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 停止播放报警声音
     */
    private void stopRing() {
        // isPlaying throws IllegalStateException on a player that is not initialized or already
        // released; the catch swaps in a fresh player, which is not playing, so nothing is stopped
        // in that case. A playing player is stopped and released, and the field keeps the released
        // instance.
        if (mMediaPlayer != null) {
            boolean isPlay = false;
            try {
                isPlay = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            if (isPlay) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        }
    }

    /**
     * Receives every Message posted to mHandler: Bluetooth events, scheduled ticks, save results
     * and download progress. Received frames are decoded by parseFromBytes from here.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {

            // Acts only on a tracked address. Any previous chart task is cancelled before a new
            // one is scheduled, so reconnects do not stack timers. The task runs at once and then
            // every trendPeriod seconds, and each run posts DEVICE_CHART_DATA after a further 500
            // ms.
            case DEVICE_CONNECTED:

                Object connectObj = msg.obj;
                if (connectObj != null) {
                    String connectAddress = (String) connectObj;
                    if (selectMacList.contains(connectAddress)) {//已添加设备
                        if (executorService != null) {
                            if (checkerHandle != null && !checkerHandle.isCancelled())
                                checkerHandle.cancel(true);
                            checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessageDelayed(DEVICE_CHART_DATA, 500);
                                        }
                                    }
                                    , 0, trendPeriod, TimeUnit.SECONDS);
                        }
                    }
                }
                break;
            // If the phone's Bluetooth is off, both timers stop and the screen closes. Otherwise
            // only the disconnection of a tracked device does the same, so losing any one of
            // several added devices ends the screen.
            case DEVICE_DISCONNECTED:
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null) {
                        if (checkerHandle != null) {
                            if (!checkerHandle.isCancelled())
                                checkerHandle.cancel(true);
                        }
                    }
                    if (executorService != null) {
                        if (checkerHandle2 != null) {
                            if (!checkerHandle2.isCancelled())
                                checkerHandle2.cancel(true);
                        }
                    }
                    finish();
                } else {
                    Object disconnectObj = msg.obj;
                    if (disconnectObj != null) {
                        String disconnectAddress = (String) disconnectObj;
                        if (selectMacList.contains(disconnectAddress)) {
                            ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                            if (executorService != null) {
                                if (checkerHandle != null) {
                                    if (!checkerHandle.isCancelled())
                                        checkerHandle.cancel(true);
                                }
                            }
                            if (executorService != null) {
                                if (checkerHandle2 != null) {
                                    if (!checkerHandle2.isCancelled())
                                        checkerHandle2.cancel(true);
                                }
                            }
                            finish();
                        }
                    }
                }
                break;
            case DEVICE_SERVICES_DISCOVERED:
                break;
            // Passes the frame stored under MSG_EXTRA_RECEIVE_DATA to parseFromBytes together with
            // its sender's address; a message without a Bundle returns early.
            case DEVICE_RECEIVE_DATA:
                Object obj = msg.obj;
                if (obj != null) {
                    String address = (String) obj;
                    if (selectMacList.contains(address)) {
                        Bundle bundle = msg.getData();
                        if (bundle == null) return;
                        byte[] receiveData = bundle.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                        parseFromBytes(address, receiveData);
                        if (haveData)
                            haveData = false;

                    }
                }
                break;

            // Plots only while the intent's own device is in the manager's connected list and a
            // reading exists. Values are flattened in currentDataList order, two per device, so
            // readings A(20.1, 21.0) and B(19.5, 18.2) reach the chart as [20.1, 21.0, 19.5,
            // 18.2].
            case DEVICE_CHART_DATA:
                List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                if (connectAddresses != null && connectAddresses.contains(mac)) {
                    if (currentDataList.size() > 0) {
                        tempList.clear();
                        for (ICTRecordDataModel dataModel : currentDataList) {
                            tempList.add(dataModel.getTemp1());
                            tempList.add(dataModel.getTemp2());
                        }
                        dynamicLineChartManager1.addEntryList(tempList);
                    }
                }
                break;
            // While recording, each tick copies every device's latest reading with today's
            // timestamp and a ℃ unit and appends it to that MAC's list, creating the list on first
            // use. Copies are made so the in-place updates of currentDataList do not change rows
            // already recorded.
            case DEVICE_RECORD_DATA:
                if (recordFlag) {
                    for (ICTRecordDataModel dataModel : currentDataList) {
                        ICTRecordDataModel ictRecordDataModel = new ICTRecordDataModel();
                        ictRecordDataModel.setRecordTime(DateUtils.getTodayDate());
                        ictRecordDataModel.setTemperUnit("℃");
                        ictRecordDataModel.setTemp1(dataModel.getTemp1());
                        ictRecordDataModel.setTemp2(dataModel.getTemp2());
                        ictRecordDataModel.setMac(dataModel.getMac());
                        List<ICTRecordDataModel> arrayList;
                        if (ictRecordDataListMap
                                .containsKey(dataModel.getMac())) {
                            arrayList = ictRecordDataListMap.get(dataModel.getMac());
                        } else {
                            arrayList = new ArrayList<>();
                        }
                        arrayList.add(ictRecordDataModel);
                        ictRecordDataListMap.put(dataModel.getMac(), arrayList);
                    }
                }
                break;
            // Each of these closes waitDialog, which has to exist before the message arrives.
            case DEVICE_CHANGE_MODE_DATA:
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

            // Shared by request failures and copy errors from the download thread.
            case DOWNLOAD_ERROR: {
                //完成进度条关闭
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
            }
            case DOWNLOAD_PROGRESS:
                // The download thread sends the percentage boxed as an Integer in obj.
                int progressValue = (int) msg.obj;
                mProgressDialog.setProgress(progressValue);
                break;
            // Reads the downloaded file back into updatePackage; if readFileBytes returns an
            // array, the announce frame is sent: 0x00 followed by the four length bytes from
            // intToFourBytes, five bytes in all, with command 0x08. The device then asks for the
            // file slice by slice through 0xCE frames handled in parseFromBytes.
            case DOWNLOAD_SUCCESS:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File file = (File) msg.obj;
                String updateFilePath = file.getPath();

                updatePackage = TransUtil.readFileBytes(updateFilePath);
                if (updatePackage == null) {//升级包为空，提示升级失败
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {
                    if (updateFromSet) {//来自设置的升级，手动触发升级流程
                        MaterialDialog.Builder updateDeviceDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_update_tip)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();


                                        // Same frame as the branch below; here it is only sent
                                        // after the user confirms.
                                        byte[] updateLength = TransUtil.intToFourBytes(updatePackage.length);
                                        byte[] payload = new byte[updateLength.length+1];
                                        int k = 0;
                                        payload[k] = 0x00;
                                        k += 1;
                                        for (int m = 0; m < updateLength.length; m++) {
                                            payload[k] = updateLength[m];
                                            k += 1;
                                        }
                                        byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, payload);
                                        sendData(mac, sendData);
                                    }
                                })
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                });
                        updateDeviceDialog.show();
                    }else{
                        byte[] updateLength = TransUtil.intToFourBytes(updatePackage.length);
                        byte[] payload = new byte[updateLength.length+1];
                        int k = 0;
                        payload[k] = 0x00;
                        k += 1;
                        for (int m = 0; m < updateLength.length; m++) {
                            payload[k] = updateLength[m];
                            k += 1;
                        }
                        byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, payload);
                        sendData(mac, sendData);
                    }
                }
                break;
        }
    }

    /**
     * Closes the picker if it exists and is not hidden; calling it before showTimePickerDialog
     * does nothing.
     */
    public void hideTimePickerDialog() {
        if (mTimePickerDialog == null) {
            return;
        }

        if (!mTimePickerDialog.isHidden()) {
            mTimePickerDialog.dismiss();
        }
    }

    /**
     * Only an OK result for ADD_DEVICE_REQUEST_CODE is handled: the returned MAC is appended, the
     * chart is cleared and rebuilt with two series per MAC, and app-side recording collected so
     * far is dropped. data is read without a null check, so the adding screen has to return the
     * device extra with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case ADD_DEVICE_REQUEST_CODE:
                        // A MAC already in the list would be appended again and get its own pair
                        // of series.
                        String macStr = ((BlueToothModel) data.getSerializableExtra("device")).getMac();
                        selectMacList.add(macStr);
                        lc_temp.clear();
                        List<String> legendList = new ArrayList<>();
                        List<Integer> colorList = new ArrayList<>();
                        for (int i = 0; i < selectMacList.size(); i++) {
                            //图例名
                            legendList.add(selectMacList.get(i) + " temp1");
                            legendList.add(selectMacList.get(i) + " temp2");
                            //圆点颜色
                            colorList.add(Color.RED);
                            colorList.add(Color.BLUE);
                        }
                        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_temp, legendList, colorList);
                        Legend legend = lc_temp.getLegend();
                        //是否显示图例，默认显示
                        legend.setEnabled(true);
                        //图例位置，默认显示在image右边
                        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
                        //实现图例换行，与WRAP_CONTENT同时使用才有效
                        legend.setWordWrapEnabled(true);
                        ictRecordDataListMap.clear();

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * While app-side recording is on, leaving needs confirmation; otherwise the screen closes at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (recordFlag) {
            MaterialDialog.Builder clearDeviceDataDialog = new MaterialDialog.Builder(mInstance)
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
                    });
            clearDeviceDataDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Notification entry point: frames from tracked MACs are wrapped with their address and posted
     * to mHandler, so decoding and view updates happen in handleCallBack rather than in this
     * callback.
     */
    @Override
    public void onCharacteristicChanged(String address, byte[] receiveData) {
        if (selectMacList.contains(address)) {
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, receiveData);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Starting clears earlier recordings, restarts the timer display and schedules
                // DEVICE_RECORD_DATA at once and then every recordPeriod seconds. Stopping asks
                // twice: first whether to stop, which cancels the task, then, if anything was
                // recorded, whether to save; saving runs SaveRecordDataThread behind a
                // non-cancellable waitDialog, and declining discards the data.
                if (!recordFlag) {
                    recordFlag = true;
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                    ictRecordDataListMap.clear();
                    // 保存数据
                    checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                                }
                            }
                            , 0, recordPeriod, TimeUnit.SECONDS);
                } else {
                    MaterialDialog.Builder saveDataDialog = new MaterialDialog.Builder(mInstance)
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
                                    if (executorService != null) {
                                        if (checkerHandle2 != null) {
                                            if (!checkerHandle2.isCancelled())
                                                checkerHandle2.cancel(true);
                                        }
                                    }
                                    if (ictRecordDataListMap.size() > 0) {
                                        MaterialDialog.Builder deleteDialog = new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        // A new non-cancellable dialog is made for each
                                                        // save; SAVE_DATA_SUCCESS or SAVE_DATA_FAILED closes
                                                        // it.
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
                                                        ictRecordDataListMap.clear();
                                                        dialog.dismiss();
                                                    }
                                                });
                                        deleteDialog.show();
                                    }
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                    saveDataDialog.show();
                }
                break;
            // The chart tab hides the chart and the dashboard tab shows it; each swaps the title
            // and which tab label is visible.
            case R.id.tv_chart:
                tv_title.setText(R.string.chart);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.GONE);
                lc_temp.setVisibility(View.GONE);
                break;
            case R.id.tv_dashboard:
                tv_title.setText(R.string.dashboard);
                tv_dashboard.setVisibility(View.GONE);
                tv_chart.setVisibility(View.VISIBLE);
                lc_temp.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_screen_shot:
                // The current screen is captured as bytes and handed to the save screen as the
                // "bitmap" extra.
                byte[] bitmapByteArray = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", bitmapByteArray);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                // The current MAC list goes to the scan screen, which answers through
                // onActivityResult with ADD_DEVICE_REQUEST_CODE.
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("addedMacList", (Serializable) selectMacList);
                IntentUtil.startActivity(mInstance, AddDeviceScanICTActivity.class, bundle, true, ADD_DEVICE_REQUEST_CODE);
                break;
            case R.id.tv_detail:
                showDeviceDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Connected and disconnected events are posted with a one-second delay, carrying the device
     * address; connecting and any other state are ignored.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status) {//连接状态变化
        switch (status) {
            case BluetoothProfile.STATE_CONNECTED:
                Message deviceConnectedMessage = new Message();
                deviceConnectedMessage.what = DEVICE_CONNECTED;
                deviceConnectedMessage.obj = device.getAddress();
                mHandler.sendMessageDelayed(deviceConnectedMessage, 1000);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                Message message = new Message();
                message.what = DEVICE_DISCONNECTED;
                message.obj = device.getAddress();
                mHandler.sendMessageDelayed(message, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * The intent extras are read before initView, whose legend uses mac, and deviceTypeByte is set
     * before the first command goes out. Both periods are parsed as whole seconds from preference
     * strings, defaulting to 1, and a non-numeric value throws. On open, command 0x04 with payload
     * 0x02 is sent, the same frame sent after an empty device read; mProgressDialog is prepared
     * last for the download and update callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ict_main);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        selectMacList.add(mac);
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        svgRecordDataDao = new BaseDaoImpl<>(this, ICTRecordDataModel.class);
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));
        initView();
        byte[] payload = new byte[1];
        payload[0] = 0x02;
        byte[] sendData = ICTDeviceUtil.generateBleData(0x04, deviceTypeByte, payload);
        sendData(mac, sendData);
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Cancels both scheduled tasks, shuts the executor down and clears the field, then stops any
     * alarm sound and vibration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            if (checkerHandle != null) {
                if (!checkerHandle.isCancelled())
                    checkerHandle.cancel(true);
            }
        }
        if (executorService != null) {
            if (checkerHandle2 != null) {
                if (!checkerHandle2.isCancelled())
                    checkerHandle2.cancel(true);
            }
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        stopRing();
        VirateUtil.virateCancle(this);
    }

    /**
     * 这个是在Connectivity发现Services时主动触发，不能直接调用
     *
     * @param device ble连接实例
     * @param status ble设备状态
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Subscribes to the primary notify characteristic so frames reach onCharacteristicChanged,
        // then posts DEVICE_SERVICES_DISCOVERED, which handleCallBack ignores.
        SmartBluetoothManager.startNotify(device.getAddress(),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message deviceServicesDiscovered = new Message();
        deviceServicesDiscovered.what = DEVICE_SERVICES_DISCOVERED;
        deviceServicesDiscovered.obj = device;
        mHandler.sendMessageDelayed(deviceServicesDiscovered, 200);
    }


    /**
     * Decodes one frame: bytes 3 and 4 give the device type and byte 5 the command. Only types
     * 0x0400 to 0x04FF are handled, and each branch checks its own minimum length before indexing.
     * The type bytes are written into deviceTypeByte before the type check, so they change even
     * for frames that are then ignored.
     */
    public void parseFromBytes(String address, byte[] receive) {
        if (receive == null || receive.length < 6) return;
        deviceTypeByte[0] = receive[3];
        deviceTypeByte[1] = receive[4];
        int responseDeviceType = TransUtil.bytesToInt(deviceTypeByte);

        if (responseDeviceType >= 0x0400 && responseDeviceType <= 0x04ff) {
            // Live reading: bytes 15–18 and 19–22 are read as integers in tenths, so 235 becomes
            // 23.5. The entry for this address is updated in place, or a new one is added, which
            // keeps one entry per MAC; the list view is then refreshed, and byte 14 supplies the
            // unit code for temperUnit.
            if (receive[5] == 0x04) {//实时温度
                if (receive.length < 23) return;
                float temperature1Value = TransUtil.bytesToInt(new byte[]{
                        receive[15],
                        receive[16],
                        receive[17],
                        receive[18]}) / 10f;
                float temperature2Value = TransUtil.bytesToInt(new byte[]{
                        receive[19],
                        receive[20],
                        receive[21],
                        receive[22]}) / 10f;

                if (currentDataList.size() > 0) {
                    boolean isExist = false;
                    for (ICTRecordDataModel dataModel : currentDataList) {
                        if (dataModel.getMac().equals(address)) {
                            isExist = true;
                            dataModel.setTemp1(temperature1Value);
                            dataModel.setTemp2(temperature2Value);
                            break;
                        }
                    }
                    if (!isExist) {//没有该设备的实时数据
                        ICTRecordDataModel dataModel = new ICTRecordDataModel();
                        dataModel.setTemp1(temperature1Value);
                        dataModel.setTemp2(temperature2Value);
                        dataModel.setMac(address);//设置mac地址
                        currentDataList.add(dataModel);
                    }

                } else {
                    ICTRecordDataModel dataModel = new ICTRecordDataModel();
                    dataModel.setTemp1(temperature1Value);
                    dataModel.setTemp2(temperature2Value);
                    dataModel.setMac(address);//设置mac地址
                    currentDataList.add(dataModel);
                }
                commonAdapter.notifyDataSetChanged();

                int temperature1Unit = TransUtil.byteToInt(receive[14]);
                String t1 = TemperatureUnitUtil.getPrefTempUnit(temperature1Unit, mInstance);

                if (TextUtils.isEmpty(temperUnit) || !temperUnit.equals(t1))
                    temperUnit = t1;
            } else if (receive[5] == 0x0A || receive[5] == 0x1E) {
                // Reply to an interval or clear command; byte 6 equal to 0x79 shows the success
                // toast, anything else or a missing byte shows the failure toast.
                if (receive.length > 6 && receive[6] == 0x79) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
            } else if (receive[5] == 0x1D) { // 启停/获取已记录条数
                // Bytes 6–7 give the stored count, and the remaining time is (5460 − count) times
                // the interval in seconds. With 460 records and interval code 2 (10 s) that is
                // 5000 × 10 = 50000 seconds, formatted by DateUtils.
                if (receive.length < 8) return;
                recordCount = TransUtil.bytesToInt(new byte[]{
                        receive[6],
                        receive[7]
                });
                long v = (5460 - recordCount) * getDeviceRecordIntervalSecond();
                ToastUtil.showToast(mInstance, getString(R.string.toast_device_record_duration) + " " + DateUtils.getConfigDurationTimeDifference(mInstance, v));

            } else if (receive[5] == 0x06) {
                // Frames longer than 28 bytes carry the serial in bytes 6–15, ten bytes decoded by
                // TransUtil.bytesToString; the detail dialog's serial view is updated if that
                // dialog is open.
                if (receive.length > 28) {
                    byte[] deviceSNBytes = new byte[10];
                    int m = 0;
                    for (int k = 6; k < 16; k++) {
                        deviceSNBytes[m] = receive[k];
                        m += 1;
                    }
                    deviceSN = TransUtil.bytesToString(deviceSNBytes);
                    if (deviceDetailDialog != null && deviceDetailDialog.isShowing()) {
                        if (tv_device_guid != null) {
                            tv_device_guid.setText(deviceSN);
                        }
                    }
                }
            } else if (receive[5] == 0x05) {
                // A 12-byte frame is the header of a read, with the record count in bytes 6–7.
                // With records, a progress dialog sized to the count opens and 0x06 is sent to
                // request data; its cancel button sends 0x3F, closes the dialog and drops what was
                // read. With none, live readings are requested again with 0x04 and a toast reports
                // no data.
                if (receive.length == 12) {
                    recordCount = TransUtil.bytesToInt(new byte[]{
                            receive[6],
                            receive[7]
                    });
                    if (recordCount > 0) {
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true)
                                .autoDismiss(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        byte[] payload = new byte[1];
                                        payload[0] = (byte) 0x3F;
                                        byte[] sendData = ICTDeviceUtil.generateBleData(0x05, deviceTypeByte, payload);
                                        sendData(mac, sendData);
                                        readingDataDialog.cancel();
                                        deviceRecordDataList.clear();
                                    }
                                })
                                .show();
                        byte[] payload = new byte[1];
                        payload[0] = 0x06;
                        byte[] sendData = ICTDeviceUtil.generateBleData(0x05, deviceTypeByte, payload);
                        sendData(mac, sendData);
                    } else {//无数据
                        byte[] payload = new byte[1];
                        payload[0] = 0x02;
                        byte[] sendData = ICTDeviceUtil.generateBleData(0x04, deviceTypeByte, payload);
                        sendData(mac, sendData);
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                } else {
                    // Other 0x05 frames count only while the read dialog is up. An 11-byte frame
                    // with 0x3F in byte 6 ends the read and starts SaveDeviceRecordDataThread; any
                    // other frame of 10 or more bytes is a data chunk.
                    if (readingDataDialog != null && readingDataDialog.isShowing()) {
                        if (receive.length == 11 && receive[6] == 0x3F) {
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog = new ProgressDialog(mInstance);
                            waitDialog.setMessage(getString(R.string.pd_save_data));
                            waitDialog.show();
                            new SaveDeviceRecordDataThread().start();
                        } else {
                            if (receive.length < 10) return;
                            // Drops the 6 header bytes and the last 4 bytes, so a 46-byte frame
                            // leaves 36 bytes, three 12-byte records. Bytes short of a whole
                            // record are skipped by the loop condition, and the dialog's maximum
                            // is set to the record count of this chunk.
                            byte[] dataBytes = Arrays.copyOfRange(receive, 6, receive.length - 4);
                            int totalDataCount = dataBytes.length / oneDataLength;
                            readingDataDialog.setMaxProgress(totalDataCount);
                            for (int i = 0; i + oneDataLength <= dataBytes.length; i += oneDataLength) {
                                // Bytes 0–3 are Unix seconds formatted in UTC; bytes 8–9 and 10–11
                                // are signed shorts in tenths, so a short of −52 becomes −5.2.
                                // Records are stored in ℃ under the intent's mac.
                                long unixTimeLong = TransUtil.bytesToLong(new byte[]{
                                        dataBytes[i],
                                        dataBytes[i + 1],
                                        dataBytes[i + 2],
                                        dataBytes[i + 3]
                                });
                                String recordTimeStr = DateUtils.formatDateByTimezone(unixTimeLong, "yyyy-MM-dd HH:mm:ss", "GMT+00:00");
                                long timeUnit = TransUtil.bytesToLong(new byte[]{
                                        dataBytes[i + 4],
                                        dataBytes[i + 5],
                                        dataBytes[i + 6],
                                        dataBytes[i + 7]
                                });
                                short temp1 = TransUtil.bytesToShort(new byte[]{dataBytes[i + 8], dataBytes[i + 9]});
                                short temp2 = TransUtil.bytesToShort(new byte[]{dataBytes[i + 10], dataBytes[i + 11]});
                                ICTRecordDataModel dataModel = new ICTRecordDataModel();
                                dataModel.setRecordTime(recordTimeStr);
                                dataModel.setTemperUnit("℃");
                                dataModel.setTemp1(temp1 / 10f);
                                dataModel.setTemp2(temp2 / 10f);
                                dataModel.setMac(mac);

                                deviceRecordDataList.add(dataModel);
                            }
                            // While fewer records have arrived than the header announced, 0x79
                            // asks for the next chunk; once the count is reached, 0x3F ends the
                            // transfer and the data is saved.
                            if (recordCount > deviceRecordDataList.size()) {
                                byte[] payload = new byte[1];
                                payload[0] = (byte) 0x79;
                                byte[] sendData = ICTDeviceUtil.generateBleData(0x05, deviceTypeByte, payload);
                                sendData(mac, sendData);
                            } else {//读取完成
                                byte[] payload = new byte[1];
                                payload[0] = (byte) 0x3F;
                                byte[] sendData = ICTDeviceUtil.generateBleData(0x05, deviceTypeByte, payload);
                                sendData(mac, sendData);

                                readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                                readingDataDialog.cancel();
                                waitDialog = new ProgressDialog(mInstance);
                                waitDialog.setMessage(getString(R.string.pd_save_data));
                                waitDialog.show();
                                new SaveDeviceRecordDataThread().start();
                            }
                        }
                    }
                }
            } else if (receive[5] == 0x1A) {
                // Bytes 6–7 become deviceTypeCode; bytes 8 up to the last four form a
                // '#'-separated string whose second-to-last section, minus its first character and
                // any dots, is the version. "X#V1.2.3#Y" gives "123" and versionCode 123, which
                // checkVersion sends to the server when the network is up; an unparseable version
                // leaves versionCode unchanged.
                if (receive.length < 12) return;
                int fromTypeCode = TransUtil.bytesToInt(new byte[]{receive[6], receive[7]});
                deviceTypeCode = fromTypeCode;
                byte[] paramBytes = Arrays.copyOfRange(receive, 8, receive.length - 4);
                String paramString = TransUtil.bytesToString(paramBytes);
                if(paramString.contains("#")) {
                    String[] paramSection = paramString.split("#");
                    if (paramSection.length < 2) return;
                    String versionCodeString = paramSection[paramSection.length-2];
                    if (versionCodeString.length() < 2) return;
                    int versionCodeNum;
                    try {
                        versionCodeNum = Integer.parseInt(versionCodeString.substring(1).replaceAll("\\.", "").trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    versionCode = versionCodeNum;
                    if(HvacrApplication.getInstance().isNetworkState())
                        checkVersion();
                }
            } else if (receive[5] == 0x08 && receive.length > 6 && receive[6] != 0x79) {
                // Requests from the device after the announce frame: byte 6 equal to 0xCE carries
                // the 1-based package number in bytes 7–8 and a length in bytes 9–10, while 0xFA
                // ends the update. Frames whose byte 6 is 0x79 never reach this branch.
                if (TransUtil.byteToInt(receive[6]) == 0xCE) {
                    if (receive.length < 11 || updatePackage == null) return;
                    int updatedPackageNum = TransUtil.bytesToInt(new byte[]{
                                            receive[7],
                                            receive[8]});
                    int updatefPackageLength = 0;
                    // The first request fixes onePackageLength and resets and shows the update
                    // dialog; later requests reuse that size for their offsets.
                    if (updatedPackageNum == 1) {
                        onePackageLength = TransUtil.bytesToInt(new byte[]{
                                receive[9],
                                receive[10]});
                        mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgress(0);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }
                    updatefPackageLength = TransUtil.bytesToInt(new byte[]{
                            receive[9],
                            receive[10]});
                    // A package number below 1 or a negative length ends handling without a reply.
                    if (updatedPackageNum < 1 || onePackageLength < 0 || updatefPackageLength < 0) return;

                    // 第n包数据的起始位置
                    int currentPos = (updatedPackageNum - 1) * onePackageLength;

                    // The offset is (n − 1) × onePackageLength, so with 128-byte packages request
                    // 3 starts at 256. An offset at or past the end of the file gets a packet of
                    // 0xAC, the number and 0xFF filler instead of data.
                    if (currentPos < 0 || currentPos >= updatePackage.length) {//终止升级
                        byte[] updatedPackageNumBytes = TransUtil.intToByteArray2New(updatedPackageNum);
                        byte[] packageBytes = new byte[onePackageLength + 3];
                        byte offset = 0x00;
                        packageBytes[offset] = TransUtil.intToByte(0xAC);//172
                        packageBytes[offset + 1] = updatedPackageNumBytes[0];
                        packageBytes[offset + 2] = updatedPackageNumBytes[1];
                        for (int k = 3; k < onePackageLength; k++) {
                            packageBytes[k] = (byte) 0xFF;
                        }
                        byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, packageBytes);

                        sendData(mac, sendData);
                    } else {
                        byte[] onePackageBytes = null;
                        // The slice ends at the offset plus the requested length, clipped to the
                        // file end, so in a 300-byte file request 3 carries bytes 256–299.
                        // Progress is the end offset as a percentage: 256 of 1024 shows 25.
                        int endCurrentPos = currentPos + updatefPackageLength;
                        if(endCurrentPos < currentPos || endCurrentPos > updatePackage.length){//超出之后取前面剩余的字节
                            endCurrentPos = updatePackage.length;
                        }
                        onePackageBytes = Arrays.copyOfRange(updatePackage,
                                currentPos,
                                endCurrentPos);
                        // 升级进度回显
                        mProgressDialog.setProgress(endCurrentPos * 100 / updatePackage.length);

                        // Reply layout: 0xAC, the two-byte package number as received, then the
                        // slice, sent with command 0x08.
                        byte[] updatedPackageNumBytes = TransUtil.intToByteArray2New(updatedPackageNum);
                        byte[] packageBytes = new byte[onePackageBytes.length + 3];
                        byte offset = 0x00;
                        packageBytes[offset] = TransUtil.intToByte(0xAC);
                        packageBytes[offset + 1] = updatedPackageNumBytes[0];
                        packageBytes[offset + 2] = updatedPackageNumBytes[1];
                        for (int k = 3; k < packageBytes.length; k++) {
                            packageBytes[k] = onePackageBytes[k - 3];
                        }
                        byte[] sendData = LMGDeviceUtil.generateBleData(0x08, deviceTypeByte, packageBytes);

                        sendData(mac, sendData);
                    }
                } else if (TransUtil.byteToInt(receive[6]) == 0xFA) {// 分包升级完成
                    // Completion from the device: the update dialog closes and a toast confirms.
                    mProgressDialog.dismiss();
                    ToastUtil.showToast(mInstance,getString(R.string.toast_update_complete));
                }
            }
        }
    }

    /**
     * 处理连接过的或者正在连接的设备
     */
    @Override
    public void retrieveConnectedDevices() {
        // Handles devices already connected before this screen opened: if the intent's MAC is
        // among them, DEVICE_CONNECTED is posted after one second so the chart task starts without
        // a new connection event. An empty mac returns at once.
        List<String> addresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) return;
        if (addresses != null && addresses.size() > 0 && addresses.contains(mac)) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = mac;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Reuses one picker, preselecting the given date if there is one. Pending fragment
     * transactions run first so isAdded reflects a show still in progress, which keeps the same
     * fragment from being added twice.
     */
    public void showTimePickerDialog(TimePickerDialog.OnTimePickerClickListener listener,
                                     Date selectedDate) {
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new TimePickerDialog();
        }
        if (selectedDate != null) {
            mTimePickerDialog.setSelectedDateTime(selectedDate);
        }
        mTimePickerDialog.setOnTimePickerClickListener(listener);
        if (!mTimePickerDialog.isVisible()) {
            final boolean flag = getFragmentManager().executePendingTransactions();
            if (!mTimePickerDialog.isAdded())
                mTimePickerDialog.show(
                        getSupportFragmentManager(), "TimePickerDialog");
        }
    }

    /**
     * Maps interval codes 1 to 8 to 1 s, 10 s, 1 min, 5, 10, 15 and 30 min and 1 h, in seconds;
     * any other code counts as 1 second. Code 4 gives 300.
     */
    private long getDeviceRecordIntervalSecond() {
        long result = 1;
        switch (deviceRecordInterval) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 10;
                break;
            case 3:
                result = 60;
                break;
            case 4:
                result = 5 * 60;
                break;
            case 5:
                result = 10 * 60;
                break;
            case 6:
                result = 15 * 60;
                break;
            case 7:
                result = 30 * 60;
                break;
            case 8:
                result = 60 * 60;
                break;
        }
        return result;
    }

    /**
     * Scanning is not used on this screen, so the scan callbacks do nothing.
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
     * Saves a device read as one RecordInfoModel header holding the first and last record times,
     * then every record linked to it. The header is queried back by mac and creation time to get
     * its stored id. Readings below 999.9 are converted from ℃ to temperUnit before saving, larger
     * values are stored unchanged, and deviceRecordDataList must not be empty because get(0) is
     * read first.
     */
    public class SaveDeviceRecordDataThread extends Thread {

        @Override
        public void run() {
            String now = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(5);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(now);
            recordInfoModel.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> queryMap = new HashMap<>();
                queryMap.put("mac", mac);
                queryMap.put("createTime", now);
                List<RecordInfoModel> infoModelList = recordInfoDao.query(queryMap);
                if (infoModelList != null && infoModelList.size() > 0) {
                    recordInfoModel = infoModelList.get(0);
                }
                for (ICTRecordDataModel dataModel : deviceRecordDataList) {
                    dataModel.setRecordInfoId(recordInfoModel.getId());
                    float temp1 = dataModel.getTemp1();
                    if (temp1 < 999.9) {
                        dataModel.setTemp1(TempUnitUtil.getTempValue(mInstance, temp1, "℃", temperUnit));
                    }
                    float temp2 = dataModel.getTemp2();
                    if (temp2 < 999.9) {
                        dataModel.setTemp2(TempUnitUtil.getTempValue(mInstance, temp2, "℃", temperUnit));
                    }
                    dataModel.setTemperUnit(temperUnit);

                }


                int result = svgRecordDataDao.save(deviceRecordDataList);
                // A positive save count clears the list and reports success; any other count, or a
                // SQLException, reports failure through mHandler.
                if (result > 0) {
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
     * Saves app-side recording. The header's MAC field joins every selected MAC with ';', so two
     * devices give "A;B". The loop variable hides the field only inside the loop, so the start and
     * end times and the id query use the intent's own device, whose list must exist. Each device's
     * list is then linked to the header and saved, and result keeps the count of the last list
     * saved.
     */
    public class SaveRecordDataThread extends Thread {

        @Override
        public void run() {
            String now = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            StringBuilder stringBuilder = new StringBuilder();
            for (String mac : selectMacList) {
                stringBuilder.append(mac).append(";");
            }
            String macStr = stringBuilder.toString();
            int macLength = macStr.length();
            // Drops the trailing ';'; selectMacList always holds the intent's MAC from onCreate,
            // so the string is never empty here.
            macStr = macStr.substring(0, macLength - 1);
            recordInfoModel.setMac(macStr);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(5);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(now);
            recordInfoModel.setStartTime(ictRecordDataListMap.get(mac).get(0).getRecordTime());
            recordInfoModel.setEndTime(ictRecordDataListMap.get(mac).get(ictRecordDataListMap.get(mac).size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> queryMap = new HashMap<>();
                queryMap.put("mac", mac);
                queryMap.put("createTime", now);
                List<RecordInfoModel> infoModelList = recordInfoDao.query(queryMap);
                if (infoModelList != null && infoModelList.size() > 0) {
                    recordInfoModel = infoModelList.get(0);
                }

                int result = 0;


                for (String addr : selectMacList) {
                    List<ICTRecordDataModel> ictRecordDataList = ictRecordDataListMap.get(addr);
                    // MACs that have no recorded list are skipped.
                    if (ictRecordDataList == null) continue;
                    for (ICTRecordDataModel dataModel : ictRecordDataList) {
                        dataModel.setRecordInfoId(recordInfoModel.getId());
                    }
                    result = svgRecordDataDao.save(ictRecordDataList);
                }

                // Success clears the map and reports through mHandler, which closes waitDialog.
                if (result > 0) {
                    ictRecordDataListMap.clear();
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
