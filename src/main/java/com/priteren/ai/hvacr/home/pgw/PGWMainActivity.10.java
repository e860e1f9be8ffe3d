package com.priteren.ai.hvacr.home.pgw;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDao;
import com.priteren.ai.hvacr.refs.db.dao.RefsBaseDaoImpl;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;

public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener
        , OnServicesDiscoveredListener, OnConnectStateChangeListener, OnDataReceivedListener {

    @BindView(R.id.iv_add_high)
    public ImageView iv_add_high;
    @BindView(R.id.iv_add_low)
    public ImageView iv_add_low;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    private String temperUnitLow;
    private String temperUnitHigh;

    private String pressUnitLow;
    private String pressUnitHigh;
    private boolean isVirating = false;
    private MaterialDialog alarmDialog;
    private boolean showAlarmDialog = false;
    private long lastShowAlarm = 0L;
    private String alarmPressureUnit;
    private int deviceType;
    private boolean setLowPressureLow;
    private boolean setLowPressureHigh;
    private boolean setHighPressureLow;
    private boolean setHighPressureHigh;
    private String highDeviceInfo;
    private String lowDeviceInfo;
    private float lowPressureLow;
    private float lowPressureHigh;
    private float highPressureLow;
    private float highPressureHigh;
    private String lowMac;
    private String highMac;
    private String lowDeviceName;
    private String highDeviceName;
    private String deviceName;
    private String mac;
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private RefsBaseDao<RefrigerantModel, Integer> refsDao;
    private List<RefrigerantModel> refList;
    private ProgressDialog waitDialog;
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<PGWRecordDataModel, Integer> pgwRecordDataDao;
    private List<PGWRecordDataModel> pgwRecordDataListLow = new ArrayList<>();
    private List<PGWRecordDataModel> pgwRecordDataListHigh = new ArrayList<>();
    private String color;
    private String lastPreferenceFluid;
    private long recordPeriod;
    private long trendPeriod;
    private int temperUnitIntLow;
    private int temperUnitIntHigh;
    private List<BleRecordDataModelDto> recordDataListLow = new ArrayList<BleRecordDataModelDto>();
    private List<BleRecordDataModelDto> recordDataListHigh = new ArrayList<BleRecordDataModelDto>();

    /**
     * Upper chart bound per pressure unit. Each value is about 800 psi expressed in that unit, for
     * example 800 psi ≈ 55.15 bar ≈ 5.515 MPa ≈ 5515 kPa. Unit strings must match exactly,
     * including the "Mpa" spelling; any other unit gives 0, and a null unit throws
     * NullPointerException.
     */
    public static float getMaxChartPressure(String unit) {
        float max = 0;
        switch (unit) {
            case "psi":
                max = 800f;
                break;
            case "bar":
                max = 55.15f;
                break;
            case "kg/cm²":
                max = 56.24f;
                break;
            case "Mpa":
                max = 5.515f;
                break;
            case "kPa":
                max = 5515.0f;
                break;
            case "inHg":
                max = 1628f;
                break;
            case "cmHg":
                max = 4135f;

                break;
        }

        return max;
    }

    // Clamps the chart's lower bound to the unit's limit; unknown units give 0
    public static float getMinChartPressure(String unit, float min) {
        float newMin = 0f;
        switch (unit) {
            // The floor is about -5 psi in each unit, for example -0.35 bar or -35 kPa. With psi,
            // a min of -8 becomes -5, while -2 stays -2.
            case "psi":
                if (min <= -5) {
                    newMin = -5f;
                } else {
                    newMin = min;
                }
                break;
            case "bar":
                if (min <= -0.35) {
                    newMin = -0.35f;
                } else {
                    newMin = min;
                }

                break;
            case "kg/cm²":
                if (min <= -0.36) {
                    newMin = -0.36f;
                } else {
                    newMin = min;
                }
                break;
            case "Mpa":
                if (min <= -0.035) {
                    newMin = -0.035f;
                } else {
                    newMin = min;
                }
                break;
            case "kPa":
                if (min <= -35) {
                    newMin = -35f;
                } else {
                    newMin = min;
                }
                break;
            case "inHg":
                if (min <= -9) {
                    newMin = -9f;
                } else {
                    newMin = min;
                }
                break;
            case "cmHg":
                if (min <= -25) {
                    newMin = -25f;
                } else {
                    newMin = min;
                }
                break;
        }

        return newMin;
    }


    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status) {
        // Status 2 posts message 201 and status 0 posts 202, each with the address and a
        // one-second delay; status 1 is ignored.
        if (status == 2) {
            Message m = new Message();
            m.what = 201;
            m.obj = device.getAddress();
            mHandler.sendMessageDelayed(m, 1 * 1000);
        } else if (status == 1) {
        } else if (status == 0) {
            Message m = new Message();
            m.what = 202;
            m.obj = device.getAddress();
            mHandler.sendMessageDelayed(m, 1 * 1000);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Notification is started before message 203 is posted. Unlike 201 and 202, this message
        // carries the BluetoothDevice itself, not its address.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("connected");
        stringBuilder.append(" and ");
        stringBuilder.append("start notify device:");
        stringBuilder.append(device.getAddress());

        Message m = new Message();
        m.what = 203;
        m.obj = device;
        mHandler.sendMessageDelayed(m, 200);
    }

    @Override
    public void retrieveConnectedDevices() {

        List<String> addresses = SmartBluetoothManager.getConnectAddresses();
        // With no mac from the intent there is nothing to reconnect.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (addresses != null && addresses.size() > 0) {
            // A connect is only issued when no device is connected at all. If others are connected
            // and mac is not among them, nothing happens.
            if (addresses.contains(mac)) {
                Message m = new Message();
                m.what = 201;
                m.obj = mac;
                mHandler.sendMessageDelayed(m, 1 * 1000);
            }
        } else {

            SmartBluetoothManager.connect(mac);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgw_main);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        deviceName = intent.getStringExtra("deviceName");
        refsDao = new RefsBaseDaoImpl<RefrigerantModel, Integer>(this, RefrigerantModel.class);
        refList = new ArrayList<>();
        recordInfoDao = new BaseDaoImpl<RecordInfoModel, Integer>(this, RecordInfoModel.class);
        pgwRecordDataDao = new BaseDaoImpl<PGWRecordDataModel, Integer>(this, PGWRecordDataModel.class);
        deviceDao = new BaseDaoImpl<BlueToothModel, Integer>(this, BlueToothModel.class);
        waitDialog = new ProgressDialog(mInstance);
        waitDialog.setMessage(getString(R.string.pd_save_data));
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        color = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid_color", "#FFFFFF");
        // Long.parseLong throws NumberFormatException if either stored interval is not a plain
        // integer.
        trendPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_live_trend_interval", "1"));
        recordPeriod = Long.parseLong(PreferenceUtils.getPrefString(this, "pref_default_data_logging_interval", "1"));
        // Both sides read the same key, so low and high always start with the same temperature
        // unit.
        this.temperUnitLow = PreferenceUtils.getPrefString(this, "pref_last_temp_unit", "℃");
        this.temperUnitHigh = PreferenceUtils.getPrefString(this, "pref_last_temp_unit", "℃");
        temperUnitIntLow = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow);
        temperUnitIntHigh = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh);
        alarmDialog = new Builder(this).title(R.string.alarm).onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Records when the alarm was dismissed, then stops vibration and the ring tone
                // before hiding the dialog. Cancelable is false, so this button is the only way to
                // close it.
                lastShowAlarm = System.currentTimeMillis();
                isVirating = false;
                VirateUtil.virateCancle(PGWMainActivity.this);
                stopRing();
                showAlarmDialog = false;
                alarmDialog.cancel();
            }
        }).positiveText(R.string.dialog_closed).cancelable(false).build();
        // A lock type of "low" fills the low side; any other non-empty value is treated as high.
        // The views are bound above, so this must stay after ButterKnife.bind.
        String lockMacType = PreferenceUtils.getPrefString(mInstance, mac + "_lock_mac_type", "");
        if (!TextUtils.isEmpty(lockMacType)) {
            if (lockMacType.equals("low")) {
                iv_add_low.setVisibility(View.GONE);
                lowMac = mac;
                this.getLowLockView();
            } else {
                iv_add_high.setVisibility(View.GONE);
                highMac = mac;
                this.getHighLockView();
            }
        }
        this.initView();


        // The command goes to mac only after the views are initialised.
        byte[] sendData = BLEDataParse.generateBleData(6, SendDataUtil.setTimeOld());
        sendData(mac, sendData);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending tasks are cancelled with interruption, and only when the executor exists.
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
        // Re-read on every resume so that fluid and alarm settings changed on another screen take
        // effect here.
        lastPreferenceFluid = PreferenceUtils.getPrefString(this, "preference_last_preferred_fluid", "R12");
        tv_right.setText(lastPreferenceFluid);
        // Alarm keys are prefixed with mac; a null mac turns the prefix into "null". Missing
        // settings fall back to false, 0.0, and unit index 1.
        setLowPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_low", false);
        setLowPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_low_pressure_high", false);
        setHighPressureLow = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_low", false);
        setHighPressureHigh = PreferenceUtils.getPrefBoolean(this, mac + "_set_high_pressure_high", false);
        this.alarmPressureUnit = PressureUnitUtil.getPrefPresUnit(PreferenceUtils.getPrefInt(this, mac + "_alarm_pressure_unit", 1), mInstance);
        lowPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_low", 0.0f);
        lowPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_low_pressure_high", 0.0f);
        highPressureLow = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_low", 0.0f);
        highPressureHigh = PreferenceUtils.getPrefFloat(this, mac + "_high_pressure_high", 0.0f);
        // Stale alarm text is cleared only while no alarm is being shown.
        if (showAlarmDialog == false) {
            if (alarmDialog.getContentView() != null) {
                alarmDialog.setContent("");

            }
        }
    }

    /**
     * Saves the buffered low-side samples under a new record header and reports 401 on success or
     * 402 on failure through mHandler.
     */
    public class SaveRecordDataThreadLow extends Thread {
        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(lowMac);
            recordInfoModel.setDeviceName(lowDeviceName);
            // The device type is saved as 4 for every PGW record header.
            recordInfoModel.setDeviceType(4);

            recordInfoModel.setDeviceTypeStr(lowDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            // Both indexes throw IndexOutOfBoundsException on an empty list, outside the try, so
            // this thread must only start with at least one buffered sample.
            recordInfoModel.setStartTime(pgwRecordDataListLow.get(0).getRecordTime());
            recordInfoModel.setEndTime(pgwRecordDataListLow.get(pgwRecordDataListLow.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", lowMac);
                paramMap.put("createTime", nowTime);
                // The id assigned by save is not read back here; the row is found again by mac
                // plus createTime. Two saves for the same mac within one time tick would match
                // more than one row, and the first is taken.
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                // If the query finds nothing, the samples get the id of the unsaved model instead
                // of the stored row's id.
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                // The list is iterated here and cleared below on this worker thread, so nothing
                // else should add to it while the save runs.
                for (PGWRecordDataModel recordDataModel : pgwRecordDataListLow) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                int j = pgwRecordDataDao.save(pgwRecordDataListLow);
                if (j > 0) {
                    // Cleared only on success, so a failed save keeps the samples in memory.
                    pgwRecordDataListLow.clear();
                    mHandler.sendEmptyMessage(401);
                } else {
                    mHandler.sendEmptyMessage(402);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(402);
            }
        }
    }

    /**
     * Same steps for the high side, reporting 403 or 404.
     */
    public class SaveRecordDataThreadHigh extends Thread {
        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(highMac);
            recordInfoModel.setDeviceName(highDeviceName);
            recordInfoModel.setDeviceType(4);

            recordInfoModel.setDeviceTypeStr(highDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            recordInfoModel.setStartTime(pgwRecordDataListHigh.get(0).getRecordTime());
            recordInfoModel.setEndTime(pgwRecordDataListHigh.get(pgwRecordDataListHigh.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", highMac);
                paramMap.put("createTime", nowTime);
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                for (PGWRecordDataModel recordDataModel : pgwRecordDataListHigh) {
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                }

                int j = pgwRecordDataDao.save(pgwRecordDataListHigh);
                if (j > 0) {
                    pgwRecordDataListHigh.clear();
                    mHandler.sendEmptyMessage(403);
                } else {
                    mHandler.sendEmptyMessage(404);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(404);
            }
        }
    }

    /**
     * Builds PGW records from device-stored samples for the low side, converting their units, and
     * reports 405 or 406.
     */
    public class SaveDeviceRecordDataThreadLow extends Thread {
        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(lowMac);
            recordInfoModel.setDeviceName(lowDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(lowDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            // The same non-empty precondition applies to recordDataListLow. Unlike the live-record
            // threads, this list is never cleared here, even on success.
            recordInfoModel.setStartTime(recordDataListLow.get(0).getRecordTime());
            recordInfoModel.setEndTime(recordDataListLow.get(recordDataListLow.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", lowMac);
                paramMap.put("createTime", nowTime);
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                List<PGWRecordDataModel> saveListTemp = new ArrayList<PGWRecordDataModel>();
                for (BleRecordDataModelDto recordData : recordDataListLow) {

                    PGWRecordDataModel recordDataModel = new PGWRecordDataModel();
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    recordDataModel.setRecordTime(recordData.getRecordTime());
                    // The device's own unit code and deviceType choose the source unit; the value
                    // is then converted into this side's chosen pressure unit.
                    String presUnit = PressureUnitUtil.getPresUnit(deviceType, recordData.getPressureUnit(), mInstance);
                    recordDataModel.setPressure(PressureChangeUnitUtil.getPressureByChangeUnit(recordData.getPressure(), presUnit, pressUnitLow));
                    recordDataModel.setPressureUnit(pressUnitLow);
                    float temp = recordData.getTemperature();
                    // Out-of-range readings are stored as 150
                    if (temp > 150 || temp < -150) {
                        temp = 150;
                    }
                    // Readings arrive in ℃ and are converted once, at save time, to this side's
                    // temperature unit.
                    recordDataModel.setTemperature(TempUnitUtil.getTempValue(mInstance, temp, "℃", temperUnitLow));
                    recordDataModel.setTemperUnit(temperUnitLow);
                    saveListTemp.add(recordDataModel);
                }

                int j = pgwRecordDataDao.save(saveListTemp);
                if (j > 0) {
                    mHandler.sendEmptyMessage(405);
                } else {
                    mHandler.sendEmptyMessage(406);
                }
            } catch (SQLException e) {
                mHandler.sendEmptyMessage(406);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps for the high side, reporting 407 or 408.
     */
    public class SaveDeviceRecordDataThreadHigh extends Thread {
        @Override
        public void run() {
            String nowTime = DateUtils.getTodayDate();

            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(highMac);
            recordInfoModel.setDeviceName(highDeviceName);
            recordInfoModel.setDeviceType(4);
            recordInfoModel.setDeviceTypeStr(highDeviceInfo);
            recordInfoModel.setCreateTime(nowTime);
            recordInfoModel.setStartTime(recordDataListHigh.get(0).getRecordTime());
            recordInfoModel.setEndTime(recordDataListHigh.get(recordDataListHigh.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("mac", highMac);
                paramMap.put("createTime", nowTime);
                List<RecordInfoModel> queryList = recordInfoDao.query(paramMap);
                if (queryList != null && queryList.size() > 0) {
                    recordInfoModel = queryList.get(0);
                }
                List<PGWRecordDataModel> saveListTemp = new ArrayList<PGWRecordDataModel>();
                for (BleRecordDataModelDto recordData : recordDataListHigh) {
                    PGWRecordDataModel recordDataModel = new PGWRecordDataModel();
                    recordDataModel.setRecordInfoId(recordInfoModel.getId());
                    recordDataModel.setRecordTime(recordData.getRecordTime());
                    // The device's own unit code and deviceType choose the source unit; the value
                    // is then converted into this side's chosen pressure unit.
                    String presUnit = PressureUnitUtil.getPresUnit(deviceType, recordData.getPressureUnit(), mInstance);
                    recordDataModel.setPressure(PressureChangeUnitUtil.getPressureByChangeUnit(recordData.getPressure(), presUnit, pressUnitHigh));
                    recordDataModel.setPressureUnit(pressUnitHigh);
                    float temp = recordData.getTemperature();
                    // Out-of-range readings are stored as 150
                    if (temp > 150 || temp < -150) {
                        temp = 150;
                    }
                    recordDataModel.setTemperature(TempUnitUtil.getTempValue(mInstance, temp, "℃", temperUnitHigh));
                    recordDataModel.setTemperUnit(temperUnitHigh);
                    saveListTemp.add(recordDataModel);
                }

                int j = pgwRecordDataDao.save(saveListTemp);
                if (j > 0) {
                    mHandler.sendEmptyMessage(407);
                } else {
                    mHandler.sendEmptyMessage(408);
                }
            } catch (SQLException e) {
                mHandler.sendEmptyMessage(408);
                e.printStackTrace();
            }
        }
    }

}
