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

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener,
        OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    /**
     * Request codes for picking the high-side and the low-side device.
     */
    private static final int ADD_HIGH_DEVICE_REQUEST_CODE = 101;
    private static final int ADD_LOW_DEVICE_REQUEST_CODE = 100;
    /**
     * Message codes. Low and high variants of one event use separate values, such as 2041 and 2042
     * for received data, so every value here must stay unique.
     */
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_RECEIVE_DATA_HIGH = 2042;
    private static final int DEVICE_RECEIVE_DATA_LOW = 2041;
    private static final int DEVICE_RECEIVE_DATA_UNKNOWN = 204;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int MESSAGE_GET_DEVICE_DATA_HIGH = 211;
    private static final int MESSAGE_GET_DEVICE_DATA_LOW = 209;
    private static final int MESSAGE_SHOW_DIALOG_HIGH = 210;
    private static final int MESSAGE_SHOW_DIALOG_LOW = 208;
    /**
     * Save results come in low/high pairs: 401/403 and 402/404 for saved data, 405/407 and 406/408
     * for device data.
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
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    // 时间记录器(显示记录时间间隔)
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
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
    private List<RefrigerantModel> refList;
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    private CommonAdapter<RefrigerantModel> commonAdapter;
    private String lastPreferenceFluid;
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
    private BaseDao<PGWRecordDataModel, Integer> pgwRecordDataDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private boolean haveDataLow = true;
    private boolean haveDataHigh = true;
    private List<BleRecordDataModelDto> recordDataListLow = new ArrayList<>();
    private List<BleRecordDataModelDto> recordDataListHigh = new ArrayList<>();
    // 设备是否正在读取记录数据
    private boolean readingData = false;
    // 记录间隔(数字)
    private int deviceRecordIntervalLow = 0;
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
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;
    private List<String> names1 = new ArrayList<>();
    private List<String> names2 = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    // 设备详情弹窗
    private Dialog deviceDetailDialog;
    // 连接上的设备的名称
    private String highDeviceName;
    private String lowDeviceName;
    private String deviceName;
    private String highDeviceInfo;
    private String lowDeviceInfo;
    private String deviceInfo;
    private int deviceType;
    // 连接上设备的mac地址
    private String highMac;
    private String lowMac;
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private MaterialDialog readingDataDialog;
    private MaterialDialog alarmDialog;
    private ProgressDialog waitDialog;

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
    private String mac;
    private float lowPressureLow;
    private float lowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;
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

    private void closeKeyboard() {
        // getSystemService may return null, hence the check before hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果打开的话，则强制关闭
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Dereferences the bound views, so it must run after they are bound.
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
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time is the wall clock minus the chronometer base, treated as a duration
                // in milliseconds.
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                // Formatting in UTC keeps the local zone offset out of the duration. Example:
                // 3,725,000 ms shows as 01:01:05. HH is hour of day, so 24 hours or more wraps
                // back to 00.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String hms = formatter.format(date);
                c_duration.setText(hms);
            }
        });
        executorService = new ScheduledThreadPoolExecutor(10,
                Executors.defaultThreadFactory());

        // The color and name lists are index-aligned for both charts: index 0 is the low side in
        // blue, index 1 the high side in red.
        colors.add(Color.BLUE);
        colors.add(Color.RED);
        names1.add(getString(R.string.low_pressure));
        names1.add(getString(R.string.high_pressure));
        names2.add(getString(R.string.low_temperature));
        names2.add(getString(R.string.high_temperature));
        dynamicLineChartManager1 = new DynamicLineChartManager(this, lc_press, names1, colors);
        dynamicLineChartManager2 = new DynamicLineChartManager(this, lc_temp, names2, colors);
        lc_temp.getAxisLeft().R(0.1f);
    }

    /**
     * Looks up the device locked to the high side, stored under "<highMac>_lock_mac". With highMac
     * null the key becomes "null_lock_mac". Only when that partner is currently connected does it
     * become lowMac, the lock show closed and the full/half toggle hide.
     */
    private void getHighLockView() {
        List<String> address = SmartBluetoothManager.getConnectAddresses();
        String lowLockAddress = PreferenceUtils.getPrefString(mInstance, highMac + "_lock_mac", "");
        if (!TextUtils.isEmpty(lowLockAddress)) {
            if (address != null && address.contains(lowLockAddress)) {
                // 已连接
                lowMac = lowLockAddress;
                iv_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.ic_lock_close);
                iv_full_half.setVisibility(View.GONE);
                try {
                    // A database error leaves lowDeviceName unchanged; only the first matching
                    // record's name is used.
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
     * Mirror of getHighLockView: the partner stored under "<lowMac>_lock_mac" becomes highMac when
     * it is connected.
     */
    private void getLowLockView() {
        List<String> address = SmartBluetoothManager.getConnectAddresses();
        String lowLockAddress = PreferenceUtils.getPrefString(mInstance, lowMac + "_lock_mac", "");
        if (!TextUtils.isEmpty(lowLockAddress)) {
            if (address != null && address.contains(lowLockAddress)) {
                // 已连接
                highMac = lowLockAddress;
                iv_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.ic_lock_close);
                iv_full_half.setVisibility(View.GONE);
                try {
                    // A database error leaves highDeviceName unchanged; only the first matching
                    // record's name is used.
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
     * Opens a numeric dialog prefilled with the label's current value. The "---" placeholder
     * starts as 0, and a ℃ or ℉ sign is stripped so the field holds only a number.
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
                        // Empty input changes nothing and just closes the dialog.
                        if (!TextUtils.isEmpty(value)) {
                            // A lone sign passes the signed-number input type but cannot be parsed
                            // as a float, so the callback returns before dismiss().
                            if (value.equals("+") || value.equals("-")) {
                                ToastUtil.showToast(mInstance, getString(R.string.toast_input_error));
                                return;
                            }
                            // Only tv_low_temp and tv_high_temp are matched; for any other view
                            // the value is dropped. Both labels of a side show the same text, e.g.
                            // input 12 shows as "12.0" followed by the unit.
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
        // An empty table name means no refrigerant table can be looked up, so the pressure counts
        // as out of range without touching the database.
        if (TextUtils.isEmpty(unitTemp)) {
            return true;
        }
        try {
            if (refsDao.isTableExists()) {
                // 当前的压力
                float psi = PressureChangeUnitUtil.getPressureByChangeUnit(sys, unit, "psi");
                // The table name comes straight from unitTemp. Only rows at or above -10 psi are
                // read, sorted ascending, so the first row holds the lowest and the last row the
                // highest usable pressure. The reading was converted to psi so it can be compared
                // with that column whatever unit the gauge shows.
                String sql = "SELECT psi, dew,bubble from " + unitTemp + " where psi >= -10 order by psi";
                List<String[]> results = refsDao.queryRaw(sql).h0();
                if (results.size() > 0) {
                    // Both bounds are inclusive. Example: rows from -10 to 500 psi accept 500.0
                    // but report 500.1 as out of range.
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
        // Reached when the reading lies outside the table, when a query fails, or when a psi value
        // cannot be parsed, so errors also count as out of range.
        return true;
    }

    // 进行弹窗报警
    @SuppressLint("NewApi")
    private void makeNotifications(String msg) {
        // Vibration and sound are both on when the user has never set these preferences.
        boolean vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", true);
        boolean ring = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", true);
        long current = System.currentTimeMillis();
        // The alarm fires only when more than 10,000 ms have passed since lastShowAlarm; exactly
        // 10 s later is still suppressed. This method does not update lastShowAlarm itself.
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
            // While showAlarmDialog is true, later alarms neither change the message nor restart
            // vibration or sound; this flag is the only gate here.
            alarmDialog.setContent(msg);
            alarmDialog.show();
            showAlarmDialog = true;
            // isVirating and isRing keep a running vibration or ring from being started a second
            // time.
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

    private void playRing() {
        try {
            Uri alertSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mInstance, alertSound);
            // Playing on the ring stream ties the volume to the ringer volume, and looping keeps
            // it sounding until the player is stopped.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Set only after start() succeeds, so a failed setup leaves isRing false and the next
            // alarm tries again.
            isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
