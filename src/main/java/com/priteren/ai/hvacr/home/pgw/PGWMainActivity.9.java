package com.priteren.ai.hvacr.home.pgw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.home.AddDeviceScanActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.github.mikephil.charting.charts.LineChart;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AppDialog;
import unnamed.BleCharacteristicCallback;
import unnamed.BleConnectionCallback;
import unnamed.BleDataListener;
import unnamed.BleDataUtil;
import unnamed.DialogAction;
import unnamed.LeScanListener;
import unnamed.PreferenceUtil;
import unnamed.ToastUtil;

/**
 * Gauge screen for a low-side and a high-side pressure probe over BLE. It pairs each side, keeps
 * their units in step, routes incoming packets to the handler by side, and records samples on a
 * fixed period.
 */
public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener, LeScanListener,
        BleConnectionCallback, BleDataListener, BleCharacteristicCallback {

    private String mac, lowMac, highMac, lowDeviceName, highDeviceName, lowDeviceInfo, highDeviceInfo;
    /**
     * Running totals and sample counts per side, used to average pressure. Refresh resets them.
     */
    private float sumLowPress = 0, sumHighPress = 0;
    private int sumLowPressCount = 0, sumHighPressCount = 0, temperUnitIntLow, temperUnitIntHigh, pressUnitIntLow, pressUnitIntHigh;
    private boolean recordFlag = false;
    /**
     * Sampling period in seconds, passed to the recording scheduler with TimeUnit.SECONDS.
     */
    private long recordPeriod; // 每隔一段时间截取一次数据
    private String pressUnitLow, pressUnitHigh;
    private ProgressDialog waitDialog;
    private List<PGWRecordDataModel> pgwRecordDataListLow = new ArrayList<>();
    private List<PGWRecordDataModel> pgwRecordDataListHigh = new ArrayList<>();
    private List<BleRecordDataModelDto> recordDataListLow = new ArrayList<>();
    private List<BleRecordDataModelDto> recordDataListHigh = new ArrayList<>();
    private boolean readingData = false;
    private DynamicLineChartManager dynamicLineChartManager1, dynamicLineChartManager2;
    private List<String> names1 = new ArrayList<>();
    private List<String> names2 = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    /**
     * Mirrors whether the low/high pairing is currently saved as locked in preferences.
     */
    private boolean lock = false;
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle2;
    private String color;

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.fl_dashboard_high)
    public FrameLayout fl_dashboard_high;
    @BindView(R.id.fl_dashboard_low)
    public FrameLayout fl_dashboard_low;
    @BindView(R.id.iv_full_half)
    public ImageView iv_full_half;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.lc_temp)
    public LineChart lc_temp;
    @BindView(R.id.lc_press)
    public LineChart lc_press;
    @BindView(R.id.ll_chart_high)
    public LinearLayout ll_chart_high;
    @BindView(R.id.ll_min_max_avg_high)
    public LinearLayout ll_min_max_avg_high;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.iv_high_temp_modify)
    public ImageView iv_high_temp_modify;
    @BindView(R.id.iv_high_temp_modify_2)
    public ImageView iv_high_temp_modify_2;
    @BindView(R.id.ll_temper_detail_high)
    public LinearLayout ll_temper_detail_high;
    @BindView(R.id.ll_chart_low)
    public LinearLayout ll_chart_low;
    @BindView(R.id.ll_min_max_avg_low)
    public LinearLayout ll_min_max_avg_low;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.iv_low_temp_modify)
    public ImageView iv_low_temp_modify;
    @BindView(R.id.iv_low_temp_modify_2)
    public ImageView iv_low_temp_modify_2;
    @BindView(R.id.ll_temper_detail_low)
    public LinearLayout ll_temper_detail_low;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_detail)
    public TextView tv_detail;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;
    @BindView(R.id.iv_refresh_single)
    public ImageView iv_refresh_single;
    @BindView(R.id.iv_lock)
    public ImageView iv_lock;
    @BindView(R.id.iv_add_low)
    public ImageView iv_add_low;
    @BindView(R.id.iv_add_high)
    public ImageView iv_add_high;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            // Request 100 is the low side and 101 the high side, matching the codes used when
            // opening the scan screen.
            if (requestCode == 100) {
                lowMac = data.getStringExtra("mac");
                lowDeviceName = data.getStringExtra("deviceName");
                lowDeviceInfo = data.getStringExtra("deviceInfo");
                iv_full_half.setVisibility(View.GONE);
                // A new low-side probe gets the high side's pressure unit code (0x05), so both
                // probes report in the same unit. Request 101 mirrors this with the low side's
                // codes.
                byte[] sendData = BLEDataParse.generateBleData(0x05,
                        new byte[]{BleDataUtil.toByte(pressUnitIntHigh)});
                sendData(lowMac, sendData);
                // 仅对PT-500、PT-800设置温度单位
                if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                    byte[] sendData2 = BLEDataParse.generateBleData(0x09, new byte[]{(BleDataUtil.toByte(temperUnitIntHigh))});
                    try {
                        // The 100 ms pause separates the pressure-unit write from the
                        // temperature-unit write to the same probe. It blocks the calling thread
                        // for that time.
                        Thread.sleep(100);
                        sendData(lowMac, sendData2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                updateLockView(lowMac);

                // The temperature chart is hidden only when both sides are PGW devices. This check
                // reads both device-info strings, so it depends on the other side having been
                // paired.
                if (lowDeviceInfo.contains("PGW") && highDeviceInfo.contains("PGW")) {
                    lc_temp.setVisibility(View.GONE);
                } else {
                    lc_temp.setVisibility(View.VISIBLE);
                }

            } else if (requestCode == 101) {
                highMac = data.getStringExtra("mac");
                highDeviceName = data.getStringExtra("deviceName");
                highDeviceInfo = data.getStringExtra("deviceInfo");
                iv_full_half.setVisibility(View.GONE);

                byte[] sendData = BLEDataParse.generateBleData(0x05,
                        new byte[]{BleDataUtil.toByte(pressUnitIntLow)});
                sendData(highMac, sendData);
                // 仅对PT-500、PT-800设置温度单位
                if (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500")) {
                    byte[] sendData2 = BLEDataParse.generateBleData(0x09, new byte[]{(BleDataUtil.toByte(temperUnitIntLow))});
                    try {
                        Thread.sleep(100);
                        sendData(highMac, sendData2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                updateLockView(highMac);

                if (lowDeviceInfo.contains("PGW") && highDeviceInfo.contains("PGW")) {
                    lc_temp.setVisibility(View.GONE);
                } else {
                    lc_temp.setVisibility(View.VISIBLE);
                }
            }

            // After every successful pairing, both chart managers are rebuilt over the same charts
            // and the shared names and colors lists.
            lc_press.clear();
            lc_temp.clear();
            dynamicLineChartManager1 = new DynamicLineChartManager(PGWMainActivity.this, lc_press, names1, colors);
            dynamicLineChartManager2 = new DynamicLineChartManager(PGWMainActivity.this, lc_temp, names2, colors);
        }
    }

    @Override
    public void onBackPressed() {
        // From the chart view, back returns to the dashboard instead of closing. While recording,
        // leaving needs confirmation.
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);
        } else {
            if (recordFlag) {
                new AppDialog.AppDialogBuilder(mInstance)
                        .title(R.string.dialog_tip)
                        .content(R.string.dialog_content_back)
                        .positiveText(R.string.label_sure)
                        .onPositive(new AppDialog.AppDialogClickListener() {
                            @Override
                            public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .negativeText(R.string.label_cancel)
                        .onNegative(new AppDialog.AppDialogClickListener() {
                            @Override
                            public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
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
    public void onCharacteristicChanged(String mac, byte[] receiveData) {
        // Data is handled only while this screen is in the foreground and only from the main, low
        // or high mac. The mac parameter shadows the field, so the main mac is read as this.mac.
        if (ActivityUtil.isForeground(this) && (mac.equals(this.mac) || mac.equals(highMac) || mac.equals(lowMac))) {
            // 根据BLE协议解析发送过来的数据，返回解析结果
            // 蓝牙数据集合
            BlueToothDataModel model = BLEDataParse.parseFromBytes(mInstance, receiveData,mac);
            if (model != null) {
                model.setMac(mac);
                // Packet types 51, 52 and 54 share one routing path. Type 53 takes its own path
                // below, and any other type is dropped.
                switch (model.getmAtType()) {
                    case 51:
                    case 52:
                    case 54:
                        // 根据mac地址区分低压、高压设备的数据
                        Message msg = new Message();
                        // With no low or high probe paired, data from the main mac goes out as
                        // 204. Otherwise the sending mac picks 2041 (low) or 2042 (high). A packet
                        // from the main mac while either side is paired keeps what at 0.
                        if (TextUtils.isEmpty(lowMac) && TextUtils.isEmpty(highMac)) {
                            msg.what = 204;
                        } else if (mac.equals(lowMac)) {
                            msg.what = 2041;
                        } else if (mac.equals(highMac)) {
                            msg.what = 2042;
                        }
                        msg.obj = model;
                        mHandler.sendMessage(msg);
                        break;
                    case 53:
                        if (mac.equals(lowMac)) {
                            msg = new Message();
                            // While readingData is true, what stays 0. Otherwise 209 or 211 is
                            // sent when that side's record list already holds items, and 208 or
                            // 210 when it is empty.
                            if (!readingData) {
                                if (recordDataListLow.size() > 0) {
                                    msg.what = 209;
                                } else {
                                    msg.what = 208;
                                }
                            }
                            msg.obj = model;
                            mHandler.sendMessage(msg);
                        } else if (mac.equals(highMac)) {
                            msg = new Message();
                            if (!readingData) {
                                if (recordDataListHigh.size() > 0) {
                                    msg.what = 211;
                                } else {
                                    msg.what = 210;
                                }
                            }
                            msg.obj = model;
                            mHandler.sendMessage(msg);
                        }

                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params;
        switch (v.getId()) {
            case R.id.iv_add_low:
                params = new HashMap<>();
                // Type 1 scans for the low side and type 2 for the high side. The main mac is
                // passed along.
                params.put("type", 1);
                params.put("mac", mac);
                IntentUtil.startActivity(mInstance, AddDeviceScanActivity.class, params, true, 100);
                break;
            case R.id.iv_add_high:
                params = new HashMap<>();
                params.put("type", 2);
                params.put("mac", mac);
                IntentUtil.startActivity(mInstance, AddDeviceScanActivity.class, params, true, 101);
                break;
            case R.id.tv_right:
               showRefrigerant();
                break;
            case R.id.iv_full_half:
                // For each side, a hidden panel is shown again. A shown panel is hidden only when
                // its add button is visible, meaning no probe is paired there. Hiding also swaps
                // the icon to small and the shared refresh for the single one.
                if (fl_dashboard_low.getVisibility() == View.GONE) {
                    fl_dashboard_low.setVisibility(View.VISIBLE);
                    ll_chart_low.setVisibility(View.VISIBLE);
                    ll_min_max_avg_low.setVisibility(View.VISIBLE);
                    ll_temper_detail_low.setVisibility(View.VISIBLE);
                } else {
                    if (iv_add_low.getVisibility() == View.VISIBLE) {
                        fl_dashboard_low.setVisibility(View.GONE);
                        ll_chart_low.setVisibility(View.GONE);
                        ll_min_max_avg_low.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        ll_temper_detail_low.setVisibility(View.GONE);
                        iv_full_half.setImageResource(R.mipmap.ic_small);
                        iv_refresh_single.setVisibility(View.VISIBLE);

                    } else {
                        fl_dashboard_low.setVisibility(View.VISIBLE);
                        ll_chart_low.setVisibility(View.VISIBLE);
                        ll_min_max_avg_low.setVisibility(View.VISIBLE);
                        ll_temper_detail_low.setVisibility(View.VISIBLE);
                    }

                }

                if (fl_dashboard_high.getVisibility() == View.GONE) {
                    fl_dashboard_high.setVisibility(View.VISIBLE);
                    ll_chart_high.setVisibility(View.VISIBLE);
                    ll_min_max_avg_high.setVisibility(View.VISIBLE);
                    ll_temper_detail_high.setVisibility(View.VISIBLE);
                } else {
                    if (iv_add_high.getVisibility() == View.VISIBLE) {
                        fl_dashboard_high.setVisibility(View.GONE);
                        ll_chart_high.setVisibility(View.GONE);
                        ll_min_max_avg_high.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        ll_temper_detail_high.setVisibility(View.GONE);
                        iv_full_half.setImageResource(R.mipmap.ic_small);
                        iv_refresh_single.setVisibility(View.VISIBLE);
                    } else {
                        fl_dashboard_high.setVisibility(View.VISIBLE);
                        ll_chart_high.setVisibility(View.VISIBLE);
                        ll_min_max_avg_high.setVisibility(View.VISIBLE);
                        ll_temper_detail_high.setVisibility(View.VISIBLE);
                    }

                }


                // Once both panels are visible again and at least one side is still unpaired, the
                // big icon and the shared refresh button are restored.
                if ((TextUtils.isEmpty(lowMac) || TextUtils.isEmpty(highMac)) && (fl_dashboard_low.getVisibility() == View.VISIBLE && fl_dashboard_high.getVisibility() == View.VISIBLE)) {
                    iv_full_half.setImageResource(R.mipmap.ic_big);
                    iv_refresh_single.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_dashboard:
                //切换为仪表盘
                tv_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.VISIBLE);
                tv_chart.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.dashboard);
                break;
            case R.id.tv_chart:
                //切换为图表
                tv_chart.setVisibility(View.GONE);
                ll_dashboard.setVisibility(View.GONE);
                ll_chart.setVisibility(View.VISIBLE);
                tv_dashboard.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.chart);
                break;
            case R.id.iv_low_temp_modify:
            case R.id.iv_low_temp_modify_2:
            case R.id.tv_low_temp:
            case R.id.tv_low_temp_2:
                // Manual temperature entry is allowed only for PGW-500 and PGW-800 devices. All
                // four views of a side share this handler.
                if (!TextUtils.isEmpty(lowDeviceInfo) && (lowDeviceInfo.equals("PGW-500") || lowDeviceInfo.equals("PGW-800"))) {
                    inputTemper(getString(R.string.low_temp), getString(R.string.toast_please_input_low_pressure), tv_low_temp);
                }
                break;
            case R.id.iv_high_temp_modify:
            case R.id.iv_high_temp_modify_2:
            case R.id.tv_high_temp:
            case R.id.tv_high_temp_2:
                if (!TextUtils.isEmpty(highDeviceInfo) && (highDeviceInfo.equals("PGW-500") || highDeviceInfo.equals("PGW-800"))) {
                    inputTemper(getString(R.string.high_temp), getString(R.string.toast_please_input_high_pressure), tv_high_temp);
                }
                break;
            case R.id.tv_high_unit:
            case R.id.tv_low_unit:
                int index = 0;
                // Preselects the current unit. Unit codes start at 1 and list items at 0, so code
                // 3 selects item 2. The high side's unit wins when both are set. With neither set,
                // item 0 is used.
                if (!TextUtils.isEmpty(pressUnitHigh)) {
                    int i = PressureUnitUtil.getPresUnitCode(pressUnitHigh);
                    index = i - 1;
                } else if (!TextUtils.isEmpty(pressUnitLow)) {
                    int i = PressureUnitUtil.getPresUnitCode(pressUnitLow);
                    index = i - 1;
                }

                new AppDialog.AppDialogBuilder(mInstance)
                        .title(R.string.change_press_unit)
                        .items(R.array.select_presUnit_items)
                        .widgetColor(R.color.colorPrimary)
                        .alwaysCallSingleChoice()
                        .itemsCallbackSingleChoice(index, new AppDialog.ListCallback() {
                            @Override
                            public boolean onSelection(AppDialog dialog, View view, int which, CharSequence text) {
                                // A negative index means nothing is selected, so no write happens.
                                if (which < 0) {
                                    ToastUtil.show(mInstance, getString(R.string.toast_select_press_unit));
                                } else {
                                    // The same unit command goes to every paired probe, keeping
                                    // both sides on one unit.
                                    byte[] sendData = BLEDataParse.generateBleData(0x05,
                                            SendDataUtil.changeUnit(which));

                                    if (!TextUtils.isEmpty(lowMac)) {
                                        sendData(lowMac, sendData);
                                    }
                                    if (!TextUtils.isEmpty(highMac)) {
                                        sendData(highMac, sendData);
                                    }
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
            case R.id.iv_refresh:
            case R.id.iv_refresh_single:
                // Clearing the running sums and counts restarts the min/avg/max readout from the
                // next sample, so earlier data does not weigh into the new average.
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
            case R.id.iv_record:
            case R.id.tv_record:
                if (!recordFlag) {
                    recordFlag = true;
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                    // The first tick fires at once, then one every recordPeriod seconds.
                    // recordPeriod must be above zero, or scheduleAtFixedRate throws
                    // IllegalArgumentException. Each tick only posts 206, so sampling runs on the
                    // handler's thread.
                    checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(206);
                        }
                    }, 0, recordPeriod, TimeUnit.SECONDS);
                } else {
                    new AppDialog.AppDialogBuilder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new AppDialog.AppDialogClickListener() {
                                @Override
                                public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    recordFlag = false;
                                    c_duration.stop();
                                    c_duration.setText("00:00:00");
                                    iv_record.setImageResource(R.mipmap.ic_record_start);
                                    tv_record.setText(R.string.start);

                                    // The future is cancelled only if recording actually scheduled
                                    // one. The interrupt flag is set in case a tick is running.
                                    if (executorService != null && checkerHandle2 != null) {
                                        if (!checkerHandle2.isCancelled()) {
                                            checkerHandle2.cancel(true);
                                        }
                                    }
                                    // The save prompt appears only when either side has collected
                                    // records. Stopping with nothing recorded just resets the
                                    // controls.
                                    if (pgwRecordDataListLow.size() > 0 || pgwRecordDataListHigh.size() > 0) {
                                        new AppDialog.AppDialogBuilder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new AppDialog.AppDialogClickListener() {
                                                    @Override
                                                    public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        waitDialog.show();
                                                        // Only one save thread starts here: the low one when
                                                        // a low probe is paired, otherwise the high one.
                                                        if (!TextUtils.isEmpty(lowMac)) {
                                                            new SaveRecordDataThreadLow().start();
                                                        } else {
                                                            if (!TextUtils.isEmpty(highMac)) {
                                                                new SaveRecordDataThreadHigh().start();
                                                            }
                                                        }
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new AppDialog.AppDialogClickListener() {
                                                    @Override
                                                    public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                                        pgwRecordDataListHigh.clear();
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new AppDialog.AppDialogClickListener() {
                                @Override
                                public void onClick(@NonNull AppDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.tv_screen_shot:
                // The screenshot travels as a byte array extra to the save screen.
                byte[] data = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                // 启动另一个界面的同时并传入截屏数据
                intent.putExtra("bitmap", data);
                startActivity(intent);
                break;
            case R.id.tv_detail:
                showDeviceDetail();
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.iv_lock:
                if (lock) {
                    iv_lock.setImageResource(R.mipmap.ic_lock_open);
                    PreferenceUtil.put(mInstance, lowMac + "_lock_mac", "");
                    PreferenceUtil.put(mInstance, lowMac + "_lock_mac_type", "");
                    PreferenceUtil.put(mInstance, highMac + "_lock_mac", "");
                    PreferenceUtil.put(mInstance, highMac + "_lock_mac_type", "");
                    lock = false;
                } else {
                    iv_lock.setImageResource(R.mipmap.ic_lock_close);
                    // Locking stores each probe's partner mac and its role under keys built from
                    // its own mac. Unlocking blanks the same four keys. A null mac yields keys
                    // starting with "null", because string concatenation turns null into "null".
                    PreferenceUtil.put(mInstance, lowMac + "_lock_mac", highMac);
                    PreferenceUtil.put(mInstance, lowMac + "_lock_mac_type", "low");
                    PreferenceUtil.put(mInstance, highMac + "_lock_mac", lowMac);
                    PreferenceUtil.put(mInstance, highMac + "_lock_mac_type", "high");
                    lock = true;
                }
                break;

            default:
                break;
        }
    }
}
