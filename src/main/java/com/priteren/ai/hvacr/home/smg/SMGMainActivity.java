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
    private static final int UPDATE_APP = 208;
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
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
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
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;

    private Dialog updateTipDialog;
    private Dialog deviceDetailDialog;
    private TextView tv_device_guid;
    private ProgressDialog mProgressDialog, waitDialog;
    private boolean hasBubble = false;
    private boolean favorite = true;
    private String deviceName, deviceInfo, mac;
    /**
     * 设备类型
     */
    private int deviceType;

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
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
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
    private CommonAdapter<RefrigerantModel> commonAdapter;
    private RefrigerantModel selectRefrigerantModel;
    /**
     * 制冷剂种类
     */
    private int refrigerantType = -1;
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
    private int alarmPressureUnit;
    private boolean isRing = false;
    private boolean isVirating = false;

    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;

    private MaterialDialog alarmDialog;
    private boolean showAlarmDialog = false;
    private MediaPlayer mMediaPlayer;
    /**
     * 报警通知
     */
    private int notificationId = 0;

    /**
     * 上一次报警的时间戳
     */
    private long lastShowAlarm = 0;

    private boolean setLowPressureHigh;
    private boolean setLowPressureLow;
    private boolean setHighPressureHigh;
    private boolean setHighPressureLow;

    /**
     * 定时器
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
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

    private byte[] updateSoftPackage = null;
    private byte[] updateSrcPackage = null;
    private int deviceTypeCode = 61465;
    private int swvCodeCurrent = -1;
    private int srvCodeCurrent = -1;
    private int swvCodeUpdate = -1;
    private int srvCodeUpdate = -1;
    private String color;
    /**
     * 制冷还是热泵
     */
    private int autoModeCoolOrHeat = 2;
    /**
     * 本地已下载升级包的版本号
     */
    private int swvCodeLocal = -1;
    private File localUpdatePackage = null;

    private void alarm(boolean virate, boolean ring, String message) {
        if (!showAlarmDialog) {
            alarmDialog.setContent(message);
            alarmDialog.show();
            showAlarmDialog = true;
        } else {
            return;
        }
        if (virate && !isVirating) {
            VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 2);
            isVirating = true;
        }

        if (ring && !isRing) {
            playRing();
        }
    }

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
        if (localUpdatePackage != null) {
            Message message = new Message();
            message.obj = localUpdatePackage;
            message.what = DOWNLOAD_SUCCESS;
            mHandler.sendMessage(message);
        } else {
            paramsMap.clear();
            paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
            paramsMap.put("version", String.valueOf(swvCodeLocal));
            APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request ec, Exception e) {
                }

                @Override
                public void onSuccess(final Response response, String s) {
                    if (response.getCode() == 200) {
                        try {
                            String sContentDisposition = response.getHeader("Content-Disposition");
                            String sFileName = sContentDisposition.substring(sContentDisposition.indexOf("filename=") + 9);
                            sFileName = URLDecoder.decode(sFileName, "UTF-8");
                            String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/" + deviceTypeCode;
                            final File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            final File updateFile = new File(file, sFileName);
                            new Thread() {
                                public void run() {
                                    byte[] buf = new byte[2048];
                                    int len;
                                    InputStream inputStream = null;
                                    FileOutputStream fileOutputStream = null;
                                    try {
                                        if (!file.getCanonicalFile().equals(updateFile.getCanonicalFile().getParentFile())) {
                                            throw new IOException("Invalid update file name: " + updateFile.getName());
                                        }
                                        inputStream = response.getBody().byteStream();
                                        response.getBody().contentLength();
                                        fileOutputStream = new FileOutputStream(updateFile);
                                        while ((len = inputStream.read(buf)) != -1) {
                                            fileOutputStream.write(buf, 0, len);
                                        }
                                        fileOutputStream.flush();
                                        Message message = new Message();
                                        message.obj = updateFile;
                                        message.what = DOWNLOAD_SUCCESS;
                                        mHandler.sendMessage(message);
                                    } catch (Exception e) {
                                        // 下载失败时只关闭流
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
                            throw new RuntimeException(e);
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                }
            });
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void getLocalUpdateVersion() {
        String path = mInstance.getExternalFilesDir(null).getPath() + "/Update/" + deviceTypeCode;
        File file = new File(path);
        if (!file.exists()) {
            swvCodeLocal = 0;
        } else {
            List<File> files = FileUtil.listFiles(file, false);
            if (files != null && files.size() > 0) {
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
        byte[] buffIndex;
        byte[] softData = new byte[packageLength];
        int total = softData.length;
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
        buffIndex = TransUtil.toBytes(packageIndex);
        total += 3;
        byte[] data = new byte[total];
        data[0] = TransUtil.toByte(0xAC);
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
            nameBuff[i] = updateSrcPackage[8 + i];
        }
        softNameVersion = new String(nameBuff);
        soft = softNameVersion.split("#");
        String srv = soft.length >= 3 ? soft[2] : "0.0";
        srv = srv.replace("SWV", "");
        srv = srv.replaceAll("\\.", "");
        srvCodeUpdate = Integer.parseInt(srv);
    }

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
                long time = System.currentTimeMillis() - chronometer.getBase();

                Date d = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(sdf.format(d));
            }
        });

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
        lc_temp.getAxisLeft().R(0.1f);
    }
}
