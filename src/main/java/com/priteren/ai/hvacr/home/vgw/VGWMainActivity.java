/*
 * Follows one gauge, given by the mac extra. onCharacteristicChanged parses each frame from that
 * address with BLEDataParse and posts only PRES and MARK results to mHandler, and handleCallBack
 * passes them to showData. showData refreshes the dashboard, texts, chart and icons and samples a
 * row every recordPeriod seconds. Rows sampled while recording are saved by SaveRecordDataThread
 * when recording stops, and the outcome comes back as SAVE_DATA_* messages. Rows sampled while
 * testing feed the report that finishTest opens.
 */
package com.priteren.ai.hvacr.home.vgw;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvanix.dashboardview.view.DashboardViewStatic;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.priteren.ai.hvacr.home.svg.ExportTestReportActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.common_module.widget.MyChronometer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

/**
 * The legacy vacuum gauge (VGW-760, AT+ frames read by BLEDataParse, reached from ScanActivity's old
 * path). Shows the live vacuum and water temperature, records them as VGW records (RecordInfo type
 * 3, or 96 for the '`' model) and runs the same decay test as the other vacuum screens.
 */
public class VGWMainActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener, OnDataReceivedListener, OnServicesDiscoveredListener {

    private static final int MESSAGE_RECEIVE_DATA = 204;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    /**
     * Marks a missing or over-range reading. vacuum starts at this value, so a test cannot start
     * before the first valid frame, and showData shows "---" and skips the gauge, chart and state
     * icon for any reading at or above it.
     */
    private static final float OVER_RANGE = 65535;

    public Toolbar toolbar;
    public TextView tv_title;
    public DashboardViewStatic dbv_vacuum;
    public TextView tv_vacuum;
    public TextView tv_vacuum_2;
    public TextView tv_vacuum_unit;
    public TextView tv_vacuum_unit_2;
    public LinearLayout ll_tamb;
    public TextView tv_tamb;
    public TextView tv_th2o;
    public TextView tv_dif;
    public TextView tv_rate;
    public LinearLayout ll_chart;
    public LineChart lc_vacuum;
    public LinearLayout ll_test;
    public MyChronometer c_duration_leak;
    public LinearLayout ll_evacuation_target;
    public TextView tv_evacuation_target;
    public LinearLayout ll_decay_target;
    public TextView tv_decay_target;
    public ImageView iv_test;
    public TextView tv_chart;
    public TextView tv_dashboard;
    public TextView tv_screen_shot;
    public MyChronometer c_duration;
    public ImageView iv_record;
    public TextView tv_record;
    public TextView tv_detail;
    public TextView tv_setting;
    public ImageView iv_state;
    public ImageView iv_pass;

    private String mac;
    private String deviceName;
    private String deviceInfo;
    private int devInfo;
    private float vacuum = OVER_RANGE;
    private String vacuumUnit = "";
    private float th2o;
    private String temperUnit = "";
    private float evacuationTarget;
    private float decayTarget;
    /**
     * Unit in which both targets are currently expressed. It starts from the stored preference,
     * "micron" by default, and follows the device unit after each conversion in showData.
     */
    private String lastVacuumUnit;
    private boolean recording;
    private boolean testing;
    /**
     * Shared by recording and testing and never reset when a session starts, so a session's first
     * row comes at the first frame arriving at least recordPeriod seconds after the last row of
     * any session.
     */
    private long lastRecordTime;
    private int recordPeriod;
    private String testStartTime;
    private float testStartVacuum;
    private final List<VGWRecordDataModel> recordDataList = new ArrayList<>();
    private final List<VGWRecordDataModel> testDataList = new ArrayList<>();
    private DynamicLineChartManager dynamicLineChartManager;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<VGWRecordDataModel, Integer> recordDataDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgw_main);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        setToolBarAndTitle(toolbar, TextUtils.isEmpty(deviceName) ? mac : deviceName, true, tv_title);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        recordDataDao = new BaseDaoImpl<>(this, VGWRecordDataModel.class);
        // Seconds between sampled rows, stored as a string with default "1"; a non-numeric stored
        // value makes Integer.parseInt throw here.
        recordPeriod = Integer.parseInt(PreferenceUtils.getPrefString(mInstance, "pref_default_data_logging_interval", "1"));
        // Targets are kept by the vacuum screens in the unit they last showed.
        evacuationTarget = PreferenceUtils.getPrefFloat(mInstance, "preference_last_evacuation_target", 2000f);
        decayTarget = PreferenceUtils.getPrefFloat(mInstance, "preference_last_decay_target", 5000f);
        lastVacuumUnit = PreferenceUtils.getPrefString(mInstance, "preference_last_vacuum_unit", "micron");
        tv_evacuation_target.setText(String.valueOf(evacuationTarget));
        tv_decay_target.setText(String.valueOf(decayTarget));
        // showData scales readings against this maximum for setPercent; the two limits mark the
        // targets as they were loaded above.
        dbv_vacuum.setMaxNum(19000f);
        dbv_vacuum.setLimit1(evacuationTarget);
        dbv_vacuum.setLimit2(decayTarget);
        dynamicLineChartManager = new DynamicLineChartManager(this, lc_vacuum, "Vacuum", Color.argb(255, 255, 102, 0));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        // One listener serves all eight views and dispatches on the id in onViewClick, so
        // iv_record and tv_record act as one toggle.
        for (View v : new View[]{iv_record, tv_record, iv_test, tv_screen_shot, tv_detail, tv_setting, tv_chart, tv_dashboard}) {
            v.setOnClickListener(listener);
        }
        // The screen opens on the dashboard; tv_chart and tv_dashboard switch views by showing or
        // hiding this container.
        ll_chart.setVisibility(View.GONE);
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record:
            case R.id.tv_record:
                if (recording) {
                    stopRecord();
                } else {
                    recording = true;
                    // Clearing does not touch the previous session's rows, because stopRecord gave
                    // the save thread its own copy.
                    recordDataList.clear();
                    c_duration.setBase(SystemClock.elapsedRealtime());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                }
                break;
            case R.id.iv_test:
                if (testing) {
                    // A manual stop passes when the current vacuum is below the decay target: with
                    // a target of 5000, a reading of 3200 passes and 5000 fails.
                    finishTest(vacuum < decayTarget);
                } else if (vacuum >= OVER_RANGE) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_real_time_data_empty));
                } else {
                    testing = true;
                    testDataList.clear();
                    testStartVacuum = vacuum;
                    testStartTime = DateUtils.getTodayDate();
                    c_duration_leak.setBase(SystemClock.elapsedRealtime());
                    c_duration_leak.start();
                    iv_test.setImageResource(R.mipmap.ic_test_stop);
                }
                break;
            case R.id.tv_screen_shot:
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                // The screenshot bitmap goes to the save screen as an intent extra.
                intent.putExtra("bitmap", ScreenShotUitl.getSaveCurrentImage(this));
                startActivity(intent);
                break;
            case R.id.tv_detail:
                showDeviceDetail();
                break;
            case R.id.tv_chart:
                ll_chart.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dashboard:
                ll_chart.setVisibility(View.GONE);
                break;
            case R.id.tv_setting:
                // The unit is chosen on the gauge; the app shows what the device reports.
                ToastUtil.showToast(mInstance, getString(R.string.vacuum_unit) + ": " + vacuumUnit);
                break;
            default:
        }
    }

    private void stopRecord() {
        recording = false;
        c_duration.stop();
        iv_record.setImageResource(R.mipmap.ic_record_start);
        tv_record.setText(R.string.start);
        // An empty session writes nothing; the save thread needs at least one row for its start
        // and end times.
        if (recordDataList.size() > 0) {
            // A copy, so a new recording that clears recordDataList cannot change rows that are
            // still being saved.
            new SaveRecordDataThread(new ArrayList<>(recordDataList)).start();
        }
    }

    private void finishTest(boolean pass) {
        // testing is cleared first so that a later sampled frame in showData cannot call
        // finishTest again.
        testing = false;
        c_duration_leak.stop();
        iv_test.setImageResource(R.mipmap.ic_test);
        iv_pass.setImageResource(pass ? R.mipmap.ic_normal : R.mipmap.ic_up);
        TestReportModel report = new TestReportModel();
        report.setDeviceName(deviceName);
        report.setDeviceInfo(deviceInfo);
        report.setMac(mac);
        report.setVacuumUnit(vacuumUnit);
        report.setStartVacuum(testStartVacuum);
        report.setCurrentVacuum(vacuum);
        report.setEvacuationTarget(evacuationTarget);
        report.setDecayTarget(decayTarget);
        report.setResult(pass);
        // Whole minutes since the test chronometer's base, truncated: 150 seconds gives 2.
        report.setTestDuration((SystemClock.elapsedRealtime() - c_duration_leak.getBase()) / 60000);
        report.setTestStartTime(testStartTime);
        report.setTestEndTime(DateUtils.getTodayDate());
        ToastUtil.showToast(mInstance, getString(pass ? R.string.msg_check_pass : R.string.msg_check_unpass));
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("testReportModel", report);
        // The sampled test rows reach the report screen as JSON in a preference, while the report
        // model goes in the intent parameters.
        PreferenceUtils.setPrefString(mInstance, "preference_test_report_data", new Gson().toJson(testDataList));
        IntentUtil.startActivity(mInstance, ExportTestReportActivity.class, paramsMap);
    }

    private void showDeviceDetail() {
        final Dialog deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail, null);
        ((TextView) contentView.findViewById(R.id.tv_device_type)).setText(deviceInfo);
        ((TextView) contentView.findViewById(R.id.tv_device_mac)).setText(mac);
        ((TextView) contentView.findViewById(R.id.tv_device_name)).setText(deviceName);
        final EditText et_device_name = contentView.findViewById(R.id.et_device_name);
        contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_device_name.getText().toString().trim();
                // An empty or blank name is refused with a toast and leaves the dialog open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    return;
                }
                // The local name, title and preferences are updated even if the write fails; in
                // that case sendData only shows a toast.
                sendData(BLEDataParse.getSendName(name));
                deviceName = name;
                tv_title.setText(name);
                // Stores the new name under this device's mac, with the modify_name flag set.
                PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                PreferenceUtils.setPrefString(mInstance, "device_new_name", name);
                deviceDetailDialog.dismiss();
            }
        });
        deviceDetailDialog.setContentView(contentView);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.show();
    }

    private void sendData(byte[] value) {
        // A false return from the write is reported by toast and not retried.
        if (!SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), value)) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
        }
    }

    /**
     * PRES (51) and MARK (52) frames carry the vacuum; '`' models also the water temperature.
     */
    private void showData(BlueToothDataModel model) {
        // Kept for the save thread, which picks record type 96 or 3 from it.
        devInfo = model.getmDevinfo();
        // A device description passed in the intent is kept; it is derived from devInfo only when
        // none was given.
        if (TextUtils.isEmpty(deviceInfo)) deviceInfo = DeviceInfoUtil.getDeviceInfo(devInfo);
        vacuum = model.getPressure();
        vacuumUnit = PressureUnitUtil.getPresUnit(devInfo, model.getmPressureUnit(), mInstance);
        // When the device switches units, both targets are converted from the old unit to the new
        // one and their labels refreshed. Pass and fail comparisons then stay in the reading's
        // unit.
        if (!vacuumUnit.equals(lastVacuumUnit)) {
            evacuationTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(evacuationTarget, lastVacuumUnit, vacuumUnit);
            decayTarget = PressureChangeUnitUtil.getVacuumByChangeUnit2(decayTarget, lastVacuumUnit, vacuumUnit);
            lastVacuumUnit = vacuumUnit;
            tv_evacuation_target.setText(String.valueOf(evacuationTarget));
            tv_decay_target.setText(String.valueOf(decayTarget));
        }
        tv_vacuum_unit.setText(vacuumUnit);
        tv_vacuum_unit_2.setText(vacuumUnit);
        String text = vacuum >= OVER_RANGE ? "---" : String.valueOf(vacuum);
        tv_vacuum.setText(text);
        tv_vacuum_2.setText(text);
        if (vacuum < OVER_RANGE) {
            // Percent of the dashboard maximum, capped at 100: 9500 of 19000 gives 50, and 25000
            // is clamped to 19000 and gives 100.
            dbv_vacuum.setPercent((int) (Math.min(vacuum, dbv_vacuum.getMaxNum()) * 100f / dbv_vacuum.getMaxNum()));
            dynamicLineChartManager.addEntry(vacuum, vacuumUnit);
            // The normal icon shows only while the vacuum is below the evacuation target.
            iv_state.setImageResource(vacuum < evacuationTarget ? R.mipmap.ic_normal : R.mipmap.ic_up);
        }
        // Frames without a temperature leave th2o and temperUnit unchanged, so sampled rows repeat
        // the last known temperature.
        if (model.getmTemperature() != null) {
            th2o = model.getTemperature();
            temperUnit = TemperatureUnitUtil.getTemperatureUnit(model.getmTemperUnit(), mInstance);
            // A temperature of 9999 or more is shown as "---".
            tv_th2o.setText(th2o >= 9999 ? "---" : th2o + temperUnit);
        }
        long now = SystemClock.elapsedRealtime();
        // Limits sampling to one row per recordPeriod seconds at any frame rate: with a 1-second
        // period and frames every 400 ms, rows are taken at 1200 ms, 2400 ms and so on.
        if ((recording || testing) && now - lastRecordTime >= recordPeriod * 1000L) {
            lastRecordTime = now;
            // When recording and testing overlap, the same row object goes into both lists.
            VGWRecordDataModel record = new VGWRecordDataModel();
            record.setRecordTime(DateUtils.getTodayDate());
            record.setVacuum(vacuum);
            record.setVacuumUnit(vacuumUnit);
            record.setTh2o(th2o);
            record.setTemperUnit(temperUnit);
            if (recording) recordDataList.add(record);
            if (testing) {
                testDataList.add(record);
                // Automatic fail: the first sampled reading at or above the decay target ends the
                // test. Readings between samples are not checked, and an over-range reading also
                // counts.
                if (vacuum >= decayTarget) finishTest(false);
            }
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        // Parsed frames and save results both arrive through mHandler, so showData and the toasts
        // run on the handler's thread rather than in the Bluetooth callback or the save thread.
        switch (msg.what) {
            case MESSAGE_RECEIVE_DATA:
                showData((BlueToothDataModel) msg.obj);
                break;
            case SAVE_DATA_SUCCESS:
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            default:
        }
    }

    /**
     * Writes the RecordInfoModel header, then its rows; reporting reads them back by type 3 / 96.
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * The thread's own copy of the session's rows; it is never empty, because stopRecord
         * starts the thread only when there is at least one row.
         */
        private final List<VGWRecordDataModel> rows;

        SaveRecordDataThread(List<VGWRecordDataModel> rows) {
            this.rows = rows;
        }

        @Override
        public void run() {
            // One timestamp serves as the header's createTime and, together with the mac, as the
            // key for reading the saved header back to get its id.
            String currentTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            // Record type 96 for the VGW760_2 model and 3 for any other model; reporting looks
            // records up by these types.
            recordInfoModel.setDeviceType(devInfo == BLEDataParse.VGW760_2 ? 96 : 3);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(currentTime);
            // Start and end times come from the first and last rows, in sampling order.
            recordInfoModel.setStartTime(rows.get(0).getRecordTime());
            recordInfoModel.setEndTime(rows.get(rows.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> map = new HashMap<>();
                map.put("mac", mac);
                map.put("createTime", currentTime);
                // The first header that matches mac and createTime supplies the id; if none is
                // found, the object just saved is used as it is.
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(map);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }
                for (VGWRecordDataModel row : rows) {
                    // Every row is linked to the header before the batch save.
                    row.setRecordInfoId(recordInfoModel.getId());
                }
                // The save counts as a success only when the batch save reports more than zero
                // rows.
                mHandler.sendEmptyMessage(recordDataDao.save(rows) > 0 ? SAVE_DATA_SUCCESS : SAVE_DATA_FAILED);
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] receiveData) {
        if (!address.equals(mac)) return;
        BlueToothDataModel model = BLEDataParse.parseFromBytes(mInstance, receiveData, address);
        // Frames that fail to parse, or that carry another AT type, are dropped before they reach
        // the UI.
        if (model != null && (model.getmAtType() == BLEDataParse.PRES || model.getmAtType() == BLEDataParse.MARK)) {
            Message message = new Message();
            message.what = MESSAGE_RECEIVE_DATA;
            message.obj = model;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Turns on notifications for whichever device finished discovery, without checking it
        // against mac.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
    }

    @Override
    public void retrieveConnectedDevices() {
        List<String> connected = SmartBluetoothManager.getConnectAddresses();
        // An existing connection only needs notifications turned on; otherwise a connection is
        // started.
        if (connected != null && connected.contains(mac)) {
            SmartBluetoothManager.startNotify(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        } else {
            SmartBluetoothManager.connect(mac);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        // A state of 0 for this device only shows a toast; recording and testing keep running.
        if (newState == 0 && device.getAddress().equals(mac)) {
            ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    @Override
    public void onLeScanStoped() {
    }

    @Override
    public void onLeScanStarted() {
    }

    @Override
    public void onDestroy() {
        // A recording that is still running is stopped and saved before the activity goes; a
        // running test is not finished here.
        if (recording) stopRecord();
        super.onDestroy();
    }
}
