package com.priteren.ai.hvacr.home.smg;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.priteren.common_module.utils.ToastUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.PreferenceUtils;

/**
 * Live gauge screen for one device. It switches between dashboard and chart views, sends commands
 * to the device, and samples readings for recording. Bluetooth callbacks only post coded messages
 * to mHandler.
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.iv_mode)
    public ImageView iv_mode;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.iv_refresh)
    public ImageView iv_refresh;
    @BindView(R.id.ll_chart)
    public LinearLayout ll_chart;
    @BindView(R.id.ll_dashboard)
    public LinearLayout ll_dashboard;
    @BindView(R.id.tv_chart)
    public TextView tv_chart;
    @BindView(R.id.tv_dashboard)
    public TextView tv_dashboard;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_high_unit)
    public TextView tv_high_unit;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_unit)
    public TextView tv_low_unit;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.tv_report)
    public TextView tv_report;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.tv_setting)
    public TextView tv_setting;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    private MaterialDialog alarmDialog;
    private int alarmPressureUnit;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    private String color;
    private String deviceInfo;
    private String deviceName;
    private int deviceType;
    private byte[] deviceTypeByte = new byte[2];
    private ScheduledExecutorService executorService;
    private float highPressureHigh;
    private float highPressureLow;
    private String lastPreferenceFluid;
    private float lowPressureHigh;
    private float lowPressureLow;
    private String mac;
    private long recordPeriod;
    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;
    private String temperUnit;
    private long trendPeriod;
    private ProgressDialog waitDialog;
    /**
     * Running totals for each side, kept in step with their counts. Refresh resets both.
     */
    private float sumLowPress = 0f;
    private int sumLowPressCount = 0;
    private float sumHighPress = 0f;
    private int sumHighPressCount = 0;
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    private List<RefrigerantModel> refList;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    /**
     * True from the start of recording until the user confirms stopping. While true,
     * checkerHandle2 posts a sample tick.
     */
    private boolean recordFlag = false;
    private List<SMGRecordDataModel> smgRecordDataList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Stays -1 until a mode is set elsewhere.
     */
    private int mode = -1;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    /**
     * Wall-clock time in milliseconds when the alarm dialog was last closed, or 0 if it never was.
     */
    private long lastShowAlarm = 0l;
    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;
    private boolean setHighPressureLow;
    private boolean setHighPressureHigh;

    @Override
    public void onBackPressed() {
        // Back from the chart view only returns to the dashboard; it takes a second press to
        // leave.
        if (ll_chart.getVisibility() == View.VISIBLE) {
            tv_dashboard.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            ll_dashboard.setVisibility(View.VISIBLE);
            tv_chart.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.dashboard);
        } else {
            // While recording, leaving needs confirmation because finishing drops the samples not
            // yet saved.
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
        // Notifications from any other device are ignored. The raw bytes go to the handler under
        // "receiveData" with code 204.
        if (mac.equals(this.mac)) {
            Message msg = new Message();
            msg.what = 204;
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
                // Each sum is reset together with its count so the next readings start fresh min,
                // avg and max values on both sides.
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
                // Both unit labels open the same dialog, and the current unit is read from the low
                // side label only.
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
                                                // A position below zero means no item is chosen, so
                                                // nothing is sent.
                                                if (position < 0) {
                                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                                } else {
                                                    // Payload is pressure unit code, 0, temperature unit
                                                    // code, 0. Choosing the first item with temperUnit
                                                    // mapping to 2 sends {1, 0, 2, 0} under command
                                                    // 0x02.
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
                // Modes cycle 1, 2, 3 and back to 1: mode 2 sends 3, mode 3 sends 1.
                int newMode = 1;
                if (mode < 3) {
                    newMode = mode + 1;
                }
                byte[] sendByte = SMGDeviceUtil.generateBleData(65, deviceTypeByte, new byte[]{(byte) newMode});
                sendData(mac, sendByte);
                // The handler gets 207 half a second after the mode command, and waitDialog stays
                // on screen until something dismisses it.
                mHandler.sendEmptyMessageDelayed(207, 500);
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
                                            recordFlag = false;

                                            c_duration.stop();
                                            c_duration.setText("00:00:00");

                                            iv_record.setImageResource(R.mipmap.ic_record_start);
                                            tv_record.setText(R.string.start);
                                            // Sampling is cancelled before the save prompt so no
                                            // more samples are added while the user decides.
                                            if (executorService != null) {
                                                if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                                    checkerHandle2.cancel(true);
                                                }
                                            }
                                            // With no samples collected, stopping asks nothing
                                            // more.
                                            if (smgRecordDataList.size() > 0) {
                                                new MaterialDialog.Builder(SMGMainActivity.this.mInstance)
                                                                .title(R.string.dialog_tip)
                                                                .content(R.string.dialog_content_save_data)
                                                                .positiveText(R.string.label_sure)
                                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        dialog.dismiss();
                                                                        SMGMainActivity.this.waitDialog = new ProgressDialog(SMGMainActivity.this.mInstance);
                                                                        SMGMainActivity.this.waitDialog.setMessage(SMGMainActivity.this.getString(R.string.pd_save_data));
                                                                        SMGMainActivity.this.waitDialog.show();
                                                                        // Saving runs off the UI thread and waitDialog stays
                                                                        // shown while it runs.
                                                                        new SaveRecordDataThread().start();
                                                                    }
                                                                }).negativeText(R.string.label_cancel)
                                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        // Declining to save drops the collected samples so
                                                                        // the next recording starts empty.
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
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();

                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                    // Sampling starts with no delay and then repeats every recordPeriod seconds,
                    // each tick posting 206 to the handler. scheduleAtFixedRate throws for a
                    // period of zero or less, and executorService must already be set here.
                    checkerHandle2 = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(206);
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
        // Only the connected and disconnected states are passed on, each after one second, with
        // the device address as the message object.
        if (state == BluetoothGatt.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = 201;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
            Message msg = new Message();
            msg.what = 202;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smg_main);
        ButterKnife.bind(this);

        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        color = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid_color", "#FFFFFF");
        refsDao = new RefsBaseDaoImpl<>(SMGMainActivity.this, RefrigerantModel.class);
        refList = new ArrayList<>();
        recordInfoDao = new BaseDaoImpl<>(SMGMainActivity.this, RecordInfoModel.class);
        smgRecordDataDao = new BaseDaoImpl<>(SMGMainActivity.this, SMGRecordDataModel.class);

        getLocalUpdateVersion();
        // Both intervals are stored as strings in seconds, defaulting to 1. A value that is not a
        // whole number makes parseLong throw.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));

        // The alarm dialog is built once and cannot be cancelled, so its button is the only way to
        // close it. That button also stops vibration and ringing and records when the alarm was
        // closed.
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

        // mac must be present: it is compared against incoming notifications and used as a prefix
        // in preference keys.
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        deviceTypeByte = TransUtil.intToBytes(deviceType);

        // Map the connected device type to the stored device model code
        int dt = 305;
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

        byte[] sendByte = SMGDeviceUtil.generateBleData(3, deviceTypeByte, new byte[]{(byte) 0x02});
        // Sent once on creation with command 3 and a single byte payload of 0x02.
        sendData(mac, sendByte);

        // Configured as a non-cancellable 0 to 100 progress bar here and shown elsewhere.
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

        // Both repeating tasks are cancelled so no more handler messages are posted after the
        // activity is gone.
        if (executorService != null) {
            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                checkerHandle.cancel(true);
            }
        }
        if (executorService != null) {
            if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                checkerHandle2.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Thresholds and their enable flags are reloaded on every resume so changes made on other
        // screens apply on return. Each device address has its own keys. Defaults are disabled
        // with a threshold of 0, and the alarm unit defaults to code 1.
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
        // A dialog that is not currently showing has its old text cleared.
        if (!showAlarmDialog && alarmDialog.getContentView() != null) {
            alarmDialog.setContent("");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Notifications are enabled before 203 is posted, 200 ms later, with the device itself as
        // the message object.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("connected and start notify device:").append(device.getAddress());
        Message msg = new Message();
        msg.what = 203;
        msg.obj = device;
        mHandler.sendMessageDelayed(msg, 200);
    }
}
