/*
 * Drives a Bluetooth LE refrigerant scale screen for one device, identified by the mac extra.
 * Notification frames from that device become weight, status, battery and valve views, and taps
 * become command frames written back to it. Frames from the Bluetooth callback are posted to
 * mHandler as DEVICE_RECEIVE_DATA messages, which handleCallBack passes to parseFromBytes. That
 * parser updates shared fields such as mDeviceStatus and the charge/recover weights, then calls
 * updateWeightView and updateStatusView. Status changes also build an on-screen list of charged or
 * recovered amounts and optional recordings. Worker threads save those recordings, and multi-page
 * device history reads, to the local database. A firmware path downloads a package over HTTP, then
 * answers the device's chunk requests from it.
 */
package com.priteren.ai.hvacr.home.srl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.AppConstants;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.util.WeightUnitUtil;
import com.priteren.common_module.adapter.common.CommonRecycleAdapter;
import com.priteren.common_module.adapter.common.ViewHolderRecycle;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.MDDialogUtil;
import com.priteren.common_module.utils.FormatUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.ToastUtil;

/**
 * The activity implements the scan, connection, service-discovery and data listener interfaces
 * itself. Only the connection, discovery and characteristic callbacks do work. Each turns its
 * event into a Message for handleCallBack, so view changes happen in the handler rather than
 * inside the callback.
 */
public class SRLMainActivityNew extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener,
        OnServicesDiscoveredListener, OnDataReceivedListener {
    /**
     * Message codes for mHandler. The 2xx values carry Bluetooth events, 30x the firmware download
     * and 40x the result of a database save. handleCallBack switches on them, so each value must
     * stay distinct.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_RECORD_DATA = 206;
    public static final int DOWNLOAD_SUCCESS = 300;
    public static final int DOWNLOAD_PROGRESS = 301;
    public static final int DOWNLOAD_ERROR = 302;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;
    /**
     * Bundle key under which onCharacteristicChanged stores the raw frame and handleCallBack reads
     * it back.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Address of the one device this screen talks to. Every command is written to it, and frames
     * or disconnects from any other address are ignored.
     */
    private String mac;
    private String deviceName;
    private String deviceInfo;
    private int deviceType;
    /**
     * Two-byte device type placed at the front of each outgoing command. It is first set from the
     * deviceType extra in onCreate. After that, bytes 4 and 5 of every received frame of 11 bytes
     * or more overwrite it.
     */
    private byte[] deviceTypeByte = new byte[2];

    /**
     * Latest scale reading from a status frame, handled as grams by the views: updateWeightView
     * divides it by 1000 to get kilograms.
     */
    private float mCurrentWeight;
    /**
     * Display unit string. The code recognises kg-g, lb-oz and lb without regard to case and
     * treats any other value as ounces. It is restored from and saved to the
     * preference_last_weight_unit_new key.
     */
    private String mCurrentWeightUnit;
    /**
     * Target and progress values for the charge and recover sides, all refreshed from each status
     * frame. setChargeRecoverView and the list-entry arithmetic in updateStatusView read them.
     */
    private float mChargeSetValue;
    private float mChargeWeight;
    private float mRecoverSetValue;
    private float mRecoverWeight;
    /**
     * Status byte from the last status frame. parseFromBytes compares each new byte with it to set
     * changeStatus before overwriting it.
     */
    private int mDeviceStatus;
    /**
     * Set to 1 by status 8 and to 2 by status 13, so that status 18 knows which command to send.
     */
    private int chargeRecoverStatus;

    /**
     * Value being edited in changeSetValue, in the same gram units as the weights. The button that
     * opens the editor preloads it from mChargeSetValue or mRecoverSetValue.
     */
    private float mCurSetValue;
    /**
     * Battery level from the status frame. displayBattery loads the drawable whose name is
     * ic_battery_ followed by this number.
     */
    private int mCurBattery = 5;
    private int mLeftTime = 10;
    /**
     * Auto power-off time in minutes, derived from a seconds field in the status frame.
     */
    private int autoOffTime = 0;
    /**
     * Recording state byte from the status frame. showDeviceSetting treats 0, 1 and 2 as separate
     * states and any other value as unknown.
     */
    private int deviceRecordState;

    /**
     * Alarm sound player. playRing creates it, and stopRing releases it only when it reports
     * playing.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * isRing and isVirating stop a second alarm from starting another sound or vibration.
     * showAlarmDialog blocks a new alarm dialog while one is up. lastShowAlarm holds when the last
     * alarm was acknowledged, which feeds the 10 second quiet period in makeNotifications.
     */
    private boolean isRing = false;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    private long lastShowAlarm = 0;
    /**
     * One-shot flag. The first received frame triggers a time sync and an info request, then this
     * becomes false.
     */
    private boolean haveData = true;
    /**
     * Downloaded firmware bytes. OTA chunk requests are answered from this array and dropped while
     * it is null or empty.
     */
    private byte[] updatePackage = null;
    /**
     * Type code and version sent to the update server. The defaults are used until an info frame
     * (value[8] 7, value[9] 2) replaces them.
     */
    private int deviceTypeCode = 61448;
    private int versionCode = 0;
    /**
     * History read state from the last history page: total record count and that page's offset.
     */
    private int recordCount = 0;
    private int offsetCount = 0;
    /**
     * Byte size of one history record, which sets the step of the record loop in parseFromBytes.
     * It is static, so the last page's value carries over to later instances of the screen.
     */
    private static int oneDataLength = 16;
    /**
     * True when the update was started from the settings sheet, so the downloaded package waits
     * for a confirmation before the transfer begins. False when it was started from checkVersion's
     * prompt.
     */
    private boolean updateFromSet = false;
    /**
     * True while the history reading dialog is active. Pages that arrive while it is false are
     * neither stored nor followed up.
     */
    private boolean readingHistoryData = false;
    /**
     * True only for a status frame whose status byte differs from the previous one. It gates
     * session recording and the reopening of the close-valve dialog.
     */
    private boolean changeStatus;
    /**
     * isShowDialog2 and isShowDialog stop a second copy of the low battery or left time dialog
     * while one is up. isResetCount2 and isResetCount stay false after the user dismisses the
     * dialog until the value recovers, so each warning appears once per drop.
     */
    private boolean isShowDialog2 = true;
    private boolean isResetCount2 = true;
    private boolean isShowDialog = true;
    private boolean isResetCount = true;

    /**
     * Views bound by ButterKnife.bind in onCreate; none of them can be used before that call.
     */
    @BindView (R.id.toolbar)
    public Toolbar toolbar;
    @BindView (R.id.tv_title)
    public TextView tv_title;
    @BindView (R.id.tv_setting)
    public TextView tv_setting;
    @BindView (R.id.iv_battery)
    public AppCompatImageView iv_battery;
    @BindView (R.id.tv_value_1)
    public TextView tv_value_1;
    @BindView (R.id.tv_value_1_unit)
    public TextView tv_value_1_unit;
    @BindView (R.id.tv_value_2)
    public TextView tv_value_2;
    @BindView (R.id.tv_value_2_unit)
    public TextView tv_value_2_unit;
    @BindView (R.id.tv_value_3)
    public TextView tv_value_3;
    @BindView (R.id.tv_value_3_unit)
    public TextView tv_value_3_unit;
    @BindView (R.id.tv_status)
    public TextView tv_status;
    @BindView (R.id.ll_charge_recover)
    public LinearLayout ll_charge_recover;
    @BindView (R.id.tv_target)
    public TextView tv_target;
    @BindView (R.id.pb_percent)
    public ProgressBar pb_percent;
    @BindView (R.id.tv_charge_recover_value)
    public TextView tv_charge_recover_value;
    @BindView (R.id.ll_action)
    public LinearLayout ll_action;
    @BindView (R.id.ll_charge)
    public LinearLayout ll_charge;
    @BindView (R.id.ll_recover)
    public LinearLayout ll_recover;
    @BindView (R.id.ll_unit)
    public LinearLayout ll_unit;
    @BindView (R.id.ll_combined_units)
    public LinearLayout ll_combined_units;
    @BindView (R.id.ll_single_units)
    public LinearLayout ll_single_units;
    @BindView (R.id.ll_clear)
    public LinearLayout ll_clear;
    @BindView (R.id.ll_switch)
    public LinearLayout ll_switch;
    @BindView (R.id.tv_pause)
    public TextView tv_pause;
    @BindView (R.id.tv_quit)
    public TextView tv_quit;
    @BindView (R.id.tv_switch)
    public TextView tv_switch;
    @BindView (R.id.tv_record)
    public TextView tv_record;
    @BindView (R.id.iv_record)
    public ImageView iv_record;
    @BindView (R.id.c_duration)
    public Chronometer c_duration;
    @BindView (R.id.tv_report)
    public TextView tv_report;
    @BindView (R.id.rcv_data)
    public RecyclerView rcv_data;
    @BindView (R.id.iv_switch)
    public ImageView iv_switch;

    /**
     * alarmDialog is the current alert, and closeValveDialog is kept so a showing one is not
     * rebuilt. mProgressDialog serves both the download and the firmware transfer.
     * readingDataDialog tracks history read progress, and waitDialog covers database saves.
     */
    private MaterialDialog alarmDialog;
    private Dialog deviceDetailDialog;
    private Dialog closeValveDialog;
    private ProgressDialog mProgressDialog;
    private MaterialDialog readingDataDialog;
    /**
     * Valve state byte from the status frame. 0 disables the switch, 1 shows it open, and any
     * other value shows it closed but still tappable.
     */
    private int mEcon;
    private ProgressDialog waitDialog;
    /**
     * DAOs for record header rows and their data rows. The save threads write one header, then
     * attach its id to every data row.
     */
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<LMCRecordDataModel, Integer> lmcRecordDataDao;

    /**
     * deviceRecordDataList collects records read from the device's history. lmcRecordDataList
     * collects the current recording session. currentRecordDataList backs the on-screen list, with
     * the newest entry at index 0.
     */
    private List<LMCRecordDataModel> deviceRecordDataList = new ArrayList<>();
    private List<LMCRecordDataModel> lmcRecordDataList = new ArrayList<>();
    private List<LMCRecordDataModel> currentRecordDataList = new ArrayList<>();
    private CommonRecycleAdapter<LMCRecordDataModel> commonRecycleAdapter;
    /**
     * recordFlag is on while a recording session runs. mHasChargeWeight and mHasRecoverWeight sum
     * the amounts already listed, so the next entry holds only the increment. canAddData allows
     * one list entry per active period.
     */
    private boolean recordFlag = false;
    private float mHasRecoverWeight;
    private float mHasChargeWeight;
    private boolean canAddData = false;

    /**
     * Reads the device identity from the intent, prepares the dialog and DAOs, then wires the
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_main_new);
        ButterKnife.bind(this);

        // Intent extras identify the device. deviceType also seeds deviceTypeByte until the first
        // frame supplies the real bytes.
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        // Restores the last chosen display unit, falling back to kg-g.
        mCurrentWeightUnit = PreferenceUtils.getPrefString(mInstance, "preference_last_weight_unit_new", "kg-g");
        // One progress dialog is set up here for the download percentage. The firmware transfer
        // later reconfigures the same dialog with different wording.
        mProgressDialog = new ProgressDialog(mInstance);
        mProgressDialog.setMessage(getString(R.string.dialog_content_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        // DAOs are built once per screen and used from the save threads as well as here.
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        lmcRecordDataDao = new BaseDaoImpl<>(this, LMCRecordDataModel.class);
        // initView needs the bound views, so it must run after ButterKnife.bind.
        initView();
    }

    /**
     * Sets up the toolbar, the period list adapter, the click listeners and the recording timer
     * text.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        // The adapter holds currentRecordDataList itself. updateStatusView and changeSetValue
        // therefore change that list in place and call notifyDataSetChanged rather than replacing
        // it.
        commonRecycleAdapter = new CommonRecycleAdapter<LMCRecordDataModel>(mContext, R.layout.item_data_charge_recover, currentRecordDataList) {
            @Override
            public void convert(ViewHolderRecycle viewHolder, LMCRecordDataModel lmcRecordDataModel) {
                // Rows are numbered from the bottom. With three entries, the top row (position 0)
                // shows 3 and the bottom row shows 1, so the newest entry, inserted at index 0,
                // carries the highest count.
                viewHolder.setText(R.id.tv_time, String.format(getString(R.string.count), (currentRecordDataList.size() - viewHolder.getAdapterPosition())));
                viewHolder.setText(R.id.tv_data, lmcRecordDataModel.getWeightStr());
            }
        };
        rcv_data.setAdapter(commonRecycleAdapter);
        // Every clickable control routes to the activity's onClick, which switches on the view id.
        ll_unit.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_charge.setOnClickListener(this);
        ll_recover.setOnClickListener(this);
        ll_switch.setOnClickListener(this);
        tv_pause.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        // The record button sets the base to System.currentTimeMillis rather than elapsedRealtime.
        // For that reason the tick handler computes its own wall-clock difference instead of using
        // the Chronometer's default text.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Formats the elapsed milliseconds as a time of day in UTC, so 3725000 ms reads
                // 01:02:05. After 24 hours the hours field wraps to 00.
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date d = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(sdf.format(d));
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void updateWeightView() {
        // Kilograms for the converters: 12345 becomes 12.345.
        float tmpWeight = mCurrentWeight / 1000;
        if (mCurrentWeightUnit.toUpperCase().equals("KG-G")) {
            ll_combined_units.setVisibility(View.VISIBLE);
            ll_single_units.setVisibility(View.GONE);
            // Splits the formatted kilogram string at the dot. parseInt on the fraction drops
            // leading zeros, so a fraction of 050 is shown as 50 g.
            String[] weights = com.priteren.ai.hvacr.home.lmc.WeightUnitUtil.formatWeight(tmpWeight, mCurrentWeightUnit).split("\\.");
            tv_value_1.setText(weights[0]);
            tv_value_1_unit.setText("Kg");
            tv_value_2.setText(String.valueOf(Integer.parseInt(weights[1])));
            tv_value_2_unit.setText("g");
        } else if (mCurrentWeightUnit.toUpperCase().equals("LB-OZ")) {
            ll_combined_units.setVisibility(View.VISIBLE);
            ll_single_units.setVisibility(View.GONE);
            // Relies on getWeightStr returning at least three space-separated tokens, with pounds
            // first and ounces third.
            String[] weights = WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit).split(" ");
            tv_value_1.setText(weights[0]);
            tv_value_2.setText(weights[2]);
            tv_value_1_unit.setText("Lb");
            tv_value_2_unit.setText("oz");
        } else if (mCurrentWeightUnit.toUpperCase().equals("LB")) {
            ll_combined_units.setVisibility(View.INVISIBLE);
            ll_single_units.setVisibility(View.VISIBLE);
            // Pounds from kilograms, to two decimals: 1 kg gives 2.20.
            String weight = FormatUtil.getFormatString(tmpWeight * 2.2046225f, "#0.00");
            tv_value_3.setText(weight);
            tv_value_3_unit.setText("lb");
        } else {
            ll_combined_units.setVisibility(View.INVISIBLE);
            ll_single_units.setVisibility(View.VISIBLE);
            // Ounces from kilograms: 1 kg gives 35.27396. The integer part and the first decimal
            // digit go through cutDiv, and the result is formatted to one decimal.
            float oz = tmpWeight * 35.27396f;
            String ozStr = String.valueOf(oz);
            String[] lpos_lengths = ozStr.split("\\.");
            String ozValue = FormatUtil.getFormatString(Integer.parseInt(lpos_lengths[0]) + WeightUnitUtil.cutDiv(oz, Integer.parseInt(lpos_lengths[1].substring(0, 1)), 2) / 10f, "#0.0");
            tv_value_3.setText(ozValue);
            tv_value_3_unit.setText("oz");
        }
    }

    /**
     * Maps the status byte to a label, panel visibility and side effects. Statuses 8 to 12 use the
     * charge pair of fields and 13 to 17 the recover pair. The pause and end statuses (10 to 12,
     * 15 to 17) append the period's amount to the on-screen list. While recording, a status change
     * also adds a snapshot of the current weight.
     */
    private void updateStatusView() {
        String currentStatus;
        switch (mDeviceStatus) {
            // Status 18 sends the same command frame with 0x0002 that the quit button sends,
            // choosing 3010 or 3016 from chargeRecoverStatus. It does so on every frame that
            // reports status 18, not only on the change.
            case 18:
                int command;
                if (chargeRecoverStatus == 1) {
                    currentStatus = getString(R.string.reverse_charge);
                    makeNotifications(AppConstants.ALERT_TYPE.TYPE_CHARGE_REVERSE);
                    command = 3010;
                } else {
                    currentStatus = getString(R.string.reverse_recover);
                    makeNotifications(AppConstants.ALERT_TYPE.TYPE_RECOVER_REVERSE);
                    command = 3016;
                }
                tv_pause.setVisibility(View.GONE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                byte[] data1 = ComProtocolUtil.writeSingleParamData(deviceTypeByte, command, new byte[]{0x00, 0x02});
                sendData(mac, data1);
                break;
            case 6:
                // Statuses 6 and 7 show their label with the normal action panel and hide the
                // target.
                currentStatus = getString(R.string.label_status_normal_weighting);
                ll_charge_recover.setVisibility(View.GONE);
                ll_action.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.GONE);
                break;
            case 9:
                // Status 9 raises an alarm but keeps the charge panel and arms canAddData like
                // status 8, without recording a snapshot.
                currentStatus = getString(R.string.tip_warning_charge);
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_CHARGE);
                tv_pause.setText(R.string.pause_added);
                tv_pause.setVisibility(View.VISIBLE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mChargeSetValue, mChargeWeight);
                canAddData = true;
                break;
            case 8:
                // Remembers the charge side so that a later status 18 picks command 3010.
                chargeRecoverStatus = 1;
                currentStatus = getString(R.string.refrigerant_is_being_added);
                tv_pause.setText(R.string.pause_added);
                tv_pause.setVisibility(View.VISIBLE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mChargeSetValue, mChargeWeight);
                // Arms one list entry for this charge period; the next pause or end status uses it
                // up.
                canAddData = true;

                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            case 7:
                currentStatus = getString(R.string.label_status_full_loading);
                ll_charge_recover.setVisibility(View.GONE);
                ll_action.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.GONE);
                break;
            case 10:
                currentStatus = getString(R.string.added_pause);
                tv_pause.setText(R.string.start_added);
                tv_pause.setVisibility(View.VISIBLE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mChargeSetValue, mChargeWeight);
                // Pause state: the close-valve tip may show, and tv_pause now acts as resume,
                // which onClick maps to parameter 4.
                showCloseValveDialog(currentStatus);
                // The entry is the charge weight minus what earlier entries already hold. For
                // example, a first pause at mChargeWeight 500 adds 500 and sets the sum to 500.
                // Finishing at 1200 then adds 700, and the sum becomes 1200.
                if (canAddData) {
                    canAddData = false;
                    float tmpCurrWeight;
                    if (currentRecordDataList.size() > 0) {
                        tmpCurrWeight = mChargeWeight - mHasChargeWeight;
                    } else {
                        tmpCurrWeight = mChargeWeight;
                    }
                    mHasChargeWeight += tmpCurrWeight;
                    currentRecordDataList.add(0, new LMCRecordDataModel(DateUtils.getTodayDate(), WeightUnitUtil.getWeightStr(tmpCurrWeight, mCurrentWeightUnit)));
                    commonRecycleAdapter.notifyDataSetChanged();
                }
                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            case 11:
                currentStatus = getString(R.string.settings_set_pref2);
                tv_pause.setVisibility(View.GONE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mChargeSetValue, mChargeWeight);
                showCloseValveDialog(currentStatus);
                // The completion notification fires only when the close-valve dialog is not on
                // screen, for example after the user turned that tip off. The two prompts
                // therefore never stack.
                if (closeValveDialog == null || !closeValveDialog.isShowing()) {
                    makeNotifications(AppConstants.ALERT_TYPE.TYPE_CHARGE_COMPLETE);
                }
                if (canAddData) {
                    canAddData = false;
                    float tmpCurrWeight;
                    if (currentRecordDataList.size() > 0) {
                        tmpCurrWeight = mChargeWeight - mHasChargeWeight;
                    } else {
                        tmpCurrWeight = mChargeWeight;
                    }
                    mHasChargeWeight += tmpCurrWeight;
                    currentRecordDataList.add(0, new LMCRecordDataModel(DateUtils.getTodayDate(), WeightUnitUtil.getWeightStr(tmpCurrWeight, mCurrentWeightUnit)));
                    commonRecycleAdapter.notifyDataSetChanged();
                }
                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            case 12:
                // Statuses 12 and 17 behave like the normal ends 11 and 16 but append the
                // abnormal-end text to the label.
                currentStatus = getString(R.string.settings_set_pref2) + getString(R.string.abnormal_end);
                tv_pause.setVisibility(View.GONE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mChargeSetValue, mChargeWeight);
                showCloseValveDialog(currentStatus);
                if (closeValveDialog == null || !closeValveDialog.isShowing()) {
                    makeNotifications(AppConstants.ALERT_TYPE.TYPE_CHARGE_COMPLETE);
                }
                if (canAddData) {
                    canAddData = false;
                    float tmpCurrWeight;
                    if (currentRecordDataList.size() > 0) {
                        tmpCurrWeight = mChargeWeight - mHasChargeWeight;
                    } else {
                        tmpCurrWeight = mChargeWeight;
                    }
                    mHasChargeWeight += tmpCurrWeight;
                    currentRecordDataList.add(0, new LMCRecordDataModel(DateUtils.getTodayDate(), WeightUnitUtil.getWeightStr(tmpCurrWeight, mCurrentWeightUnit)));
                    commonRecycleAdapter.notifyDataSetChanged();
                }
                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            case 13:
                // Remembers the recover side so that a later status 18 picks command 3016.
                chargeRecoverStatus = 2;
                currentStatus = getString(R.string.refrigerant_recovering);
                tv_pause.setText(R.string.pause_recover);
                tv_pause.setVisibility(View.VISIBLE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mRecoverSetValue, mRecoverWeight);
                canAddData = true;
                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            case 14:
                // Status 14 is the recover counterpart of status 9: it raises an alarm and arms
                // canAddData without recording a snapshot.
                currentStatus = getString(R.string.tip_warning_recover);
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_RECOVER);
                tv_pause.setText(R.string.pause_recover);
                tv_pause.setVisibility(View.VISIBLE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mRecoverSetValue, mRecoverWeight);
                canAddData = true;
                break;
            case 15:
                currentStatus = getString(R.string.recover_pause);
                tv_pause.setText(R.string.start_recover);
                tv_pause.setVisibility(View.VISIBLE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mRecoverSetValue, mRecoverWeight);
                showCloseValveDialog(currentStatus);
                // Recover amounts come from the gap between the recover target and mRecoverWeight,
                // less what earlier entries hold. For example, target 2000 and mRecoverWeight 1500
                // at the first pause give 500. An end at mRecoverWeight 800 then gives 2000 - 800
                // - 500 = 700, and the sum becomes 1200.
                if (canAddData) {
                    canAddData = false;
                    float currRecoverWeight;
                    if (currentRecordDataList.size() > 0) {
                        currRecoverWeight = mRecoverSetValue - mRecoverWeight - mHasRecoverWeight;
                    } else {
                        currRecoverWeight = mRecoverSetValue - mRecoverWeight;
                    }
                    mHasRecoverWeight += currRecoverWeight;
                    currentRecordDataList.add(0, new LMCRecordDataModel(DateUtils.getTodayDate(), WeightUnitUtil.getWeightStr(currRecoverWeight, mCurrentWeightUnit)));
                    commonRecycleAdapter.notifyDataSetChanged();
                }
                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            case 16:
                currentStatus = getString(R.string.settings_set_pref1);
                tv_pause.setVisibility(View.GONE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mRecoverSetValue, mRecoverWeight);
                showCloseValveDialog(currentStatus);
                if (closeValveDialog == null || !closeValveDialog.isShowing()) {
                    makeNotifications(AppConstants.ALERT_TYPE.TYPE_RECOVER_COMPLETE);
                }
                if (canAddData) {
                    canAddData = false;
                    float currRecoverWeight;
                    if (currentRecordDataList.size() > 0) {
                        currRecoverWeight = mRecoverSetValue - mRecoverWeight - mHasRecoverWeight;
                    } else {
                        currRecoverWeight = mRecoverSetValue - mRecoverWeight;
                    }
                    mHasRecoverWeight += currRecoverWeight;
                    currentRecordDataList.add(0, new LMCRecordDataModel(DateUtils.getTodayDate(), WeightUnitUtil.getWeightStr(currRecoverWeight, mCurrentWeightUnit)));
                    commonRecycleAdapter.notifyDataSetChanged();
                }
                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            case 17:
                currentStatus = getString(R.string.settings_set_pref1) + getString(R.string.abnormal_end);
                tv_pause.setVisibility(View.GONE);
                ll_action.setVisibility(View.GONE);
                ll_charge_recover.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.VISIBLE);
                setChargeRecoverView(mRecoverSetValue, mRecoverWeight);
                showCloseValveDialog(currentStatus);
                if (closeValveDialog == null || !closeValveDialog.isShowing()) {
                    makeNotifications(AppConstants.ALERT_TYPE.TYPE_RECOVER_COMPLETE);
                }
                if (canAddData) {
                    canAddData = false;
                    float currRecoverWeight;
                    if (currentRecordDataList.size() > 0) {
                        currRecoverWeight = mRecoverSetValue - mRecoverWeight - mHasRecoverWeight;
                    } else {
                        currRecoverWeight = mRecoverSetValue - mRecoverWeight;
                    }
                    mHasRecoverWeight += currRecoverWeight;
                    currentRecordDataList.add(0, new LMCRecordDataModel(DateUtils.getTodayDate(), WeightUnitUtil.getWeightStr(currRecoverWeight, mCurrentWeightUnit)));
                    commonRecycleAdapter.notifyDataSetChanged();
                }
                //数据记录
                if (recordFlag && changeStatus) {
                    String timeStr = DateUtils.getTodayDate();
                    LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel(timeStr, mCurrentWeight, WeightUnitUtil.getWeightStr(mCurrentWeight, mCurrentWeightUnit), mDeviceStatus);
                    lmcRecordDataList.add(lmcRecordDataModel);
                }
                break;
            // Any other status shows the no-data label with the normal action panel.
            default:
                currentStatus = getString(R.string.label_status_dat_null);
                ll_charge_recover.setVisibility(View.GONE);
                ll_action.setVisibility(View.VISIBLE);
                tv_target.setVisibility(View.GONE);
                break;
        }
        tv_status.setText(currentStatus);
    }

    /**
     * Draws the battery icon and shows a low battery dialog once when the level reaches 1. Either
     * button disarms the warning until a frame reports a level above 1.
     */
    private void displayBattery() {
        iv_battery.setImageResource(ResourceUtil.getDrawableId(mInstance, "ic_battery_" + mCurBattery));
        if (mCurBattery == 1 && isResetCount2) {
            if (isShowDialog2) {
                isShowDialog2 = false;
                String content = ResourceUtil.getString(mInstance, R.string.label_low_battery);
                MDDialogUtil.showConfirmDialog(mInstance, content, new ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        isShowDialog2 = true;
                        isResetCount2 = false;
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        isShowDialog2 = true;
                        isResetCount2 = false;
                        dialog.dismiss();
                    }
                });
            }
        } else if (mCurBattery > 1) {
            isResetCount2 = true;
        }
    }

    /**
     * Same one-shot pattern for the left time warning at mLeftTime 1. It is re-armed only when
     * mLeftTime is back at 10, and its dialog has only a positive button.
     */
    private void displayLeftTime() {
        if (mLeftTime == 1 && isResetCount) {
            if (isShowDialog) {
                isShowDialog = false;
                String content = ResourceUtil.getString(mInstance, R.string.label_left_time);
                MDDialogUtil.showConfirmDialog(mInstance, getString(R.string.label_tips), String.format(content, mLeftTime), new ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        isShowDialog = true;
                        isResetCount = false;
                        dialog.dismiss();
                    }
                });
            }
        } else if (mLeftTime == 10) {
            isResetCount = true;
        }
    }

    /**
     * Opens a dialog prefilled with mCurSetValue in the current unit, checks the entry, converts
     * it to grams and writes it with actionType as the command. max_set_value is an upper bound in
     * grams (both callers pass 990000), and the lower bound is 40. An accepted entry also clears
     * the on-screen period list and both running sums.
     */
    private void changeSetValue(final int max_set_value, final int actionType) {
        float tmpSetValue = mCurSetValue / 1000;
        View inputView = LayoutInflater.from(mInstance).inflate(R.layout.layout_custom_input, null);
        LinearLayout linearLayout = inputView.findViewById(R.id.ll_input_1);
        TextView tv_unit_1 = inputView.findViewById(R.id.tv_unit_1);
        TextView tv_unit_2 = inputView.findViewById(R.id.tv_unit_2);
        final TextInputLayout inputWrapper1 = inputView.findViewById(R.id.inputWrapper);
        final EditText ace_input_1 = inputView.findViewById(R.id.ace_input_1);
        ace_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        final TextInputLayout inputWrapper2 = inputView.findViewById(R.id.inputWrapper_2);
        final EditText ace_input_2 = inputView.findViewById(R.id.ace_input_2);
        ace_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        ace_input_1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // kg-g takes whole kilograms in the first box and whole grams, up to three digits, in the
        // second.
        if (mCurrentWeightUnit.toUpperCase().equals("KG-G")) {
            tv_unit_1.setText("kg");
            tv_unit_2.setText("g");
            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            ace_input_2.setInputType(InputType.TYPE_CLASS_NUMBER);
            String[] weights = com.priteren.ai.hvacr.home.lmc.WeightUnitUtil.formatWeight(tmpSetValue, mCurrentWeightUnit).split("\\.");
            ace_input_1.setText(weights[0]);
            ace_input_2.setText(String.valueOf(Integer.parseInt(weights[1])));
        } else if (mCurrentWeightUnit.toUpperCase().equals("LB-OZ")) {
            tv_unit_1.setText("lb");
            tv_unit_2.setText("oz");
            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            ace_input_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            String[] weights = WeightUnitUtil.getWeightStr(mCurSetValue, mCurrentWeightUnit).split(" ");
            ace_input_1.setText(weights[0]);
            ace_input_2.setText(weights[2]);
        } else if (mCurrentWeightUnit.toUpperCase().equals("LB")) {
            // Single units hide the first box and preset it to 0. The positive handler reads only
            // the second box for lb and oz.
            linearLayout.setVisibility(View.GONE);
            ace_input_1.setText("0");
            tv_unit_2.setText("lb");
            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            ace_input_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            String weight = FormatUtil.getFormatString(tmpSetValue * 2.2046225f, "#0.00");
            ace_input_2.setText(weight);
        } else {
            linearLayout.setVisibility(View.GONE);
            ace_input_1.setText("0");
            tv_unit_2.setText("oz");
            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            ace_input_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            float oz = tmpSetValue * 35.27396f;
            String ozStr = String.valueOf(oz);
            String[] lpos_lengths = ozStr.split("\\.");
            String ozValue = FormatUtil.getFormatString(Integer.parseInt(lpos_lengths[0]) + WeightUnitUtil.cutDiv(oz, Integer.parseInt(lpos_lengths[1].substring(0, 1)), 2) / 10f, "#0.0");
            ace_input_2.setText(ozValue);
        }
        if (mCurrentWeightUnit.toUpperCase().equals("KG-G") || mCurrentWeightUnit.toUpperCase().equals("LB-OZ")) {
            // Range check for the first box. It only sets error text and does not block the
            // positive button, which applies its own gram bounds.
            ace_input_1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String number = s == null ? null : s.toString();
                    if (TextUtils.isEmpty(number)) {
                        return;
                    }
                    int arg = number.length();
                    // A leading zero followed by more digits loses the last typed digit, so 05
                    // becomes 0.
                    if (number.startsWith("0")) {
                        if (number.length() > 1) {
                            s.delete(arg - 1, arg);
                        }
                    } else {
                        float weightValue = Float.parseFloat(number);
                        if (mCurrentWeightUnit.toUpperCase().equals("KG-G")) {
                            // 990 kg for kg-g and 2182 lb for lb-oz are the first-box limits.
                            if (weightValue > 990) {
                                String error = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                                inputWrapper1.setErrorEnabled(true);
                                inputWrapper1.setError(String.format(error, 990.0, "kg"));
                            } else {
                                inputWrapper1.setErrorEnabled(false);
                                inputWrapper1.setError(null);
                            }
                        } else {
                            if (weightValue > 2182) {
                                String error = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                                inputWrapper1.setErrorEnabled(true);
                                inputWrapper1.setError(String.format(error, 2182.0, "lb"));
                            } else {
                                inputWrapper1.setErrorEnabled(false);
                                inputWrapper1.setError(null);
                            }
                        }
                    }
                }
            });
        }
        // Second-box watcher: it normalises leading dots and zeros, flags out-of-range values and
        // trims extra decimals for each unit.
        ace_input_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s == null ? null : s.toString();
                if (TextUtils.isEmpty(number)) {
                    return;
                }
                int arg = number.length();
                // A leading dot gets a 0 in front, so .5 turns into 0.5.
                if (number.startsWith(".")) {
                    s.insert(0, "0");
                } else if (number.startsWith("0")) {
                    // A leading zero without a dot cannot take more digits (05 becomes 0), while
                    // 0.5 is kept.
                    if (!number.contains(".") && number.length() >= 2) {
                        s.delete(arg - 1, arg);
                    }
                } else {
                    float weightValue = Float.parseFloat(number);
                    if (mCurrentWeightUnit.toUpperCase().equals("KG-G")) {
                        if (weightValue > 999) {
                            String error = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper2.setErrorEnabled(true);
                            inputWrapper2.setError(String.format(error, 999, "g"));
                        } else {
                            inputWrapper2.setErrorEnabled(false);
                            inputWrapper2.setError(null);
                        }
                    } else if (mCurrentWeightUnit.toUpperCase().equals("LB-OZ")) {
                        if (weightValue > 15.9) {
                            String error = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper2.setErrorEnabled(true);
                            inputWrapper2.setError(String.format(error, 15.9, "oz"));
                        } else {
                            inputWrapper2.setErrorEnabled(false);
                            inputWrapper2.setError(null);
                        }
                        // Ounces in lb-oz allow one decimal place, so typing 3.25 deletes the 5.
                        // Editing s here fires this watcher again on the shorter text.
                        if (number.contains(".")) {
                            String temp = number.substring(number.indexOf("."));
                            if (!TextUtils.isEmpty(temp)) {
                                if (temp.length() > 2) {
                                    s.delete(arg - 1, arg);
                                }
                            }
                        }
                    } else if (mCurrentWeightUnit.toUpperCase().equals("LB")) {
                        if (weightValue > 2182.57) {
                            String error = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper2.setErrorEnabled(true);
                            inputWrapper2.setError(String.format(error, 2182.57, mCurrentWeightUnit));
                        } else {
                            inputWrapper2.setErrorEnabled(false);
                            inputWrapper2.setError(null);
                        }
                        // Pounds allow two decimals, so 2.205 is cut to 2.20.
                        if (number.contains(".")) {
                            String temp = number.substring(number.indexOf("."));
                            if (!TextUtils.isEmpty(temp)) {
                                if (temp.length() > 3) {
                                    s.delete(arg - 1, arg);
                                }
                            }
                        }
                    } else {
                        // Plain ounces allow one decimal and values up to 34921.20.
                        if (weightValue > 34921.20) {
                            String error = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper2.setErrorEnabled(true);
                            inputWrapper2.setError(String.format(error, 34921.20, mCurrentWeightUnit));
                        } else {
                            inputWrapper2.setErrorEnabled(false);
                            inputWrapper2.setError(null);
                        }
                        if (number.contains(".")) {
                            String temp = number.substring(number.indexOf("."));
                            if (!TextUtils.isEmpty(temp)) {
                                if (temp.length() > 2) {
                                    s.delete(arg - 1, arg);
                                }
                            }
                        }
                    }
                }
            }
        });
        // The dialog header states the current unit so the user knows what the boxes mean.
        String cur_unit = ResourceUtil.getString(mInstance, R.string.label_cur_weight_unit);
        TextView act_content = inputView.findViewById(R.id.act_content);
        act_content.setText(cur_unit + " " + mCurrentWeightUnit);
        MDDialogUtil.showCustomInputDialog(mInstance, ResourceUtil.getString(mInstance, R.string.label_title_charge), inputView, new ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                String str_input_1 = ace_input_1.getText().toString();
                String str_input_2 = ace_input_2.getText().toString();
                // If both boxes are empty, a toast is shown and nothing is sent. A single empty
                // box counts as 0.
                if (TextUtils.isEmpty(str_input_1) && TextUtils.isEmpty(str_input_2)) {
                    ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                    return;
                }
                float input_1 = !TextUtils.isEmpty(str_input_1) ? Float.parseFloat(str_input_1) : 0f;
                float input_2 = !TextUtils.isEmpty(str_input_2) ? Float.parseFloat(str_input_2) : 0f;
                // the combined units add the main part; single units only use the second input
                if (mCurrentWeightUnit.toUpperCase().equals("KG-G")) {
                    // Folds the two boxes into one value in the larger unit: 2 kg 500 g gives 2.5
                    // kg, and 3 lb 8 oz gives 3.5 lb.
                    input_2 = input_2 / 1000 + input_1;
                } else if (mCurrentWeightUnit.toUpperCase().equals("LB-OZ")) {
                    input_2 = input_2 / 16 + input_1;
                } else if (mCurrentWeightUnit.toUpperCase().equals("OZ")) {
                    // For oz, the string form is split at the dot and the first decimal digit is
                    // passed to cutDiv, matching the rounding updateWeightView uses for display.
                    String ozStr = String.valueOf(input_2);
                    String[] lpos_lengths = ozStr.split("\\.");
                    input_2 = Integer.parseInt(lpos_lengths[0]) + WeightUnitUtil.cutDiv(input_2, Integer.parseInt(lpos_lengths[1].substring(0, 1)), 2) / 10f;
                }
                try {
                    // Zero or negative totals are rejected with the same empty-input toast.
                    if (input_2 <= 0) {
                        ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                        return;
                    }
                    float value = com.priteren.ai.hvacr.home.lmc.WeightUnitUtil.toGrams(input_2, mCurrentWeightUnit);
                    // Both bounds are in grams after toGrams. A value below 40 or above
                    // max_set_value shows out_of_range, and nothing is sent.
                    if (value < 40 || value > max_set_value) {
                        ToastUtil.showToast(mInstance, getString(R.string.out_of_range));
                        return;
                    }
                    mCurSetValue = value;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The last set value is persisted before sending, so it is stored even when the
                // write fails.
                PreferenceUtils.setPrefFloat(mInstance, "preference_last_set_value", mCurSetValue);
                // Rounds the grams to a whole number through a #0 format, so 2500.4 becomes 2500.
                // It packs that number into four bytes, followed by 0x00 0x01, in a
                // multi-parameter write of 3 under actionType.
                int int_mCurSetValue = Integer.parseInt(FormatUtil.getFormatString(mCurSetValue, "#0"));
                byte[] setValueBytes = TransUtil.intToFourBytes(int_mCurSetValue);
                byte[] data = ComProtocolUtil.writeMultiParamData(deviceTypeByte, actionType, 3, new byte[]{setValueBytes[0], setValueBytes[1], setValueBytes[2], setValueBytes[3], 0x00, 0x01});
                boolean success = sendData(mac, data);
                // A successful write turns the close-valve tip back on, even if the user had
                // ticked the no-tip box. The next pause or end status can then show it again.
                if (success) {
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_tip_close_valve", true);
                }
                // The list and the sums restart for the new target whatever the write result, so
                // entries from the previous target are not mixed in.
                currentRecordDataList.clear();
                commonRecycleAdapter.notifyDataSetChanged();
                mHasRecoverWeight = 0;
                mHasChargeWeight = 0;

                dialog.dismiss();
            }
        });
    }

    /**
     * Picks an alert title and content by type, then raises the alarm unless one was acknowledged
     * less than 10 seconds ago. Vibration and sound follow the pref_vibrate and pref_sound
     * settings, which default to resource values.
     */
    public void makeNotifications(AppConstants.ALERT_TYPE alertType) {
        boolean vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", ResourceUtil.getBoolean(this, R.bool.default_set_vibrate));
        boolean rings = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", ResourceUtil.getBoolean(this, R.bool.default_set_rings));
        String title;
        String content;
        switch (alertType) {
            case TYPE_CHARGE:
                title = ResourceUtil.getString(this, R.string.tip_warning_charge);
                content = ResourceUtil.getString(this, R.string.tip_warning_charge_complete);
                break;
            case TYPE_RECOVER:
                title = ResourceUtil.getString(this, R.string.tip_warning_recover);
                content = ResourceUtil.getString(this, R.string.tip_warning_recover_complete);
                break;
            case TYPE_RECOVER_COMPLETE:
                title = ResourceUtil.getString(this, R.string.dialog_tip);
                content = ResourceUtil.getString(this, R.string.settings_set_pref1);
                break;
            case TYPE_CHARGE_COMPLETE:
                title = ResourceUtil.getString(this, R.string.dialog_tip);
                content = ResourceUtil.getString(this, R.string.settings_set_pref2);
                break;
            case TYPE_FULL:
                title = ResourceUtil.getString(this, R.string.label_status_full_loading);
                content = ResourceUtil.getString(this, R.string.label_status_full_loading);
                break;
            case TYPE_RECOVER_REVERSE:
                title = ResourceUtil.getString(this, R.string.dialog_tip);
                content = getString(R.string.reverse_recover);
                break;
            case TYPE_CHARGE_REVERSE:
                title = ResourceUtil.getString(this, R.string.dialog_tip);
                content = getString(R.string.reverse_charge);
                break;
            default:
                title = "title";
                content = "content";
                break;
        }
        // lastShowAlarm is set only when the user taps OK, so no alarm fires for 10 seconds after
        // that. Before any alarm it is 0, and the check passes.
        if (System.currentTimeMillis() - lastShowAlarm > 10000) {
            alarm(vibrate, rings, alertType, title, content);
        }
    }

    /**
     * Shows one alarm dialog at a time, and vibration and ring start only if they are not already
     * running. Tapping OK stops both, records the time and allows the next alarm.
     */
    private void alarm(boolean vibrate, boolean rings, final AppConstants.ALERT_TYPE alertType, String title, String content) {
        if (!showAlarmDialog) {
            if (vibrate && !isVirating) {
                long[] pattern = {1000, 1000, 1000, 1000};
                VirateUtil.vibrate(this, pattern, 0);
                isVirating = true;
            }
            if (rings && !isRing) {
                playRing(alertType);
            }
            showAlarmDialog = true;
            // The dialog is not cancelable, so OK is the only way to reset showAlarmDialog, stop
            // sound and vibration and start the quiet period.
            alarmDialog = new MaterialDialog.Builder(mInstance).title(title).content(content).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    lastShowAlarm = System.currentTimeMillis();
                    if (isVirating) {
                        isVirating = false;
                        VirateUtil.virateCancle(SRLMainActivityNew.this);
                    }
                    stopRing();
                    showAlarmDialog = false;
                    alarmDialog.cancel();
                }
            }).positiveText(R.string.label_sure).cancelable(false).show();
        }
    }

    /**
     * Loops the bundled bee sound on the ring stream until stopRing. Any failure is logged and
     * leaves isRing false, so a later alarm tries again.
     */
    private void playRing(AppConstants.ALERT_TYPE alertType) {
        try {
            String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.bee;
            Uri uri = Uri.parse(uriPath);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(this, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player only when it reports playing. If isPlaying throws
     * IllegalStateException, a fresh, unstarted player replaces it and is treated as not playing.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean playing;
            try {
                playing = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                playing = false;
            }
            if (playing) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                isRing = false;
            }
        }
    }

    /**
     * The only menu item powers the device off after confirmation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_power_off, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_power_off) {
            powerDown();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After confirmation, writes command 100 with 0x0001, pauses 200 ms on the calling thread,
     * then disconnects and closes the screen. The pause leaves time between the write and the
     * disconnect.
     */
    private void powerDown() {
        String content = ResourceUtil.getString(mInstance, R.string.label_confirm_pwn);
        MDDialogUtil.showConfirmDialog(mInstance, content, new ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 100, new byte[]{0x00, 0x01});
                sendData(mac, data);
                try {
                    Thread.sleep(200);
                    SmartBluetoothManager.disConnect(mac);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Bottom sheet showing the device type, address and name, with a rename box. A new name must
     * be non-empty, free of emoji, different from the current one and no longer than 30 by
     * BLEDataParse.getTextLength.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_new, null);
        ImageView iv_device_logo = view.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        ((TextView) view.findViewById(R.id.tv_device_type)).setText(deviceInfo);
        ((TextView) view.findViewById(R.id.tv_device_mac)).setText(mac);
        final TextView tv_device_name = view.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        final EditText et_device_name = view.findViewById(R.id.et_device_name);
        TextView tv_save = view.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newName)) {
                    if (!ContainsEmojiEditText.containsEmoji(newName)) {
                        // An unchanged name just closes the sheet without writing.
                        if (!deviceName.equals(newName)) {
                            if (BLEDataParse.getTextLength(newName.trim()) > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                deviceName = newName;
                                byte[] data = BLEDataParse.getSendName(deviceName);
                                // Only a successful write updates the label and stores the new
                                // name and its address under the preference keys. A failed write
                                // leaves the sheet open, even though deviceName already holds the
                                // new text.
                                boolean success = sendData(mac, data);
                                if (success) {
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    tv_device_name.setText(deviceName);
                                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                                    closeKeyboard();// 修改名称的时候关闭键盘
                                    deviceDetailDialog.dismiss();
                                }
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
        deviceDetailDialog.setContentView(view);
        // Reads the layout params after setContentView, which attaches the view and gives it
        // params. It then stretches the sheet to the full screen width and pins it to the bottom.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * Hides the soft keyboard using the token of the window's decor view.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Settings bottom sheet with an expandable recording section, recording start/stop, auto-off
     * time, reading and clearing device history, firmware update and device details. Each action
     * except a refused clear closes the sheet before opening its own dialog.
     */
    private void showDeviceSetting() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_srl, null);
        final LinearLayout ll_record_function = view.findViewById(R.id.ll_record_function);
        final ImageView iv_record_function = view.findViewById(R.id.iv_record_function);
        final LinearLayout ll_record_function_detail = view.findViewById(R.id.ll_record_function_detail);
        // The header toggles the detail section and rotates its arrow to match.
        ll_record_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_record_function_detail.getVisibility() == View.VISIBLE) {
                    ll_record_function_detail.setVisibility(View.GONE);
                    iv_record_function.animate().rotation(0);
                } else {
                    ll_record_function_detail.setVisibility(View.VISIBLE);
                    iv_record_function.animate().rotation(180);
                }
            }
        });
        final LinearLayout ll_record_status = view.findViewById(R.id.ll_record_status);
        final ImageView iv_record_status = view.findViewById(R.id.iv_record_status);
        final TextView tv_record_status = view.findViewById(R.id.tv_record_status);
        // Labels follow deviceRecordState as it was when the sheet opened; later frames do not
        // refresh the open sheet.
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
                // State 2 only shows a toast. State 1 asks for confirmation and writes 123 with
                // 0x0000, and state 0 writes 123 with 0x0001. Other states do nothing beyond
                // closing the sheet.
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
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{0x00, 0x00});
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
                } else if (deviceRecordState == 0) {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_start_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 123, new byte[]{0x00, 0x01});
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
        LinearLayout ll_auto_off_time = view.findViewById(R.id.ll_auto_off_time);
        ll_auto_off_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Maps the current minutes to a list index: 10, 30 and 60 select items 1 to 3, and
                // anything else selects item 0.
                int index = 0;
                if (autoOffTime == 10) {
                    index = 1;
                } else if (autoOffTime == 30) {
                    index = 2;
                } else if (autoOffTime == 60) {
                    index = 3;
                }
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.auto_turn_off)
                        .items(R.array.select_auto_off_time)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.please_select_off_time));
                                } else {
                                    // Converts the chosen item back to seconds (item 2 gives 1800)
                                    // and writes it as two bytes with command 101; item 0 sends 0.
                                    // The parser later divides the reported seconds by 60 into
                                    // autoOffTime.
                                    int time = 0;
                                    if (position == 1) {
                                        time = 10 * 60;
                                    } else if (position == 2) {
                                        time = 30 * 60;
                                    } else if (position == 3) {
                                        time = 60 * 60;
                                    }
                                    byte[] timeBytes = TransUtil.intToByteArray2New(time);
                                    byte[] data_handle = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 101, timeBytes);
                                    sendData(mac, data_handle);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure).show();
            }
        });
        LinearLayout ll_read_device_data = view.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type_svg)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // The chosen list index goes in the second byte of the history
                                // read request. Pages then arrive as value[8] 6 frames.
                                byte[] content = new byte[]{0x00, (byte) position};
                                byte[] data = ComProtocolUtil.readHistoryData(deviceTypeByte, 1, content);
                                sendData(mac, data);
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_clear_device_data = view.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing is refused while deviceRecordState is 1. Otherwise the chosen index is
                // written with command 124.
                if (deviceRecordState == 1) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_cant_clear_data));
                } else {
                    bottomDialog.dismiss();
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.action_remote_clean_all)
                            .items(R.array.select_read_type_svg)
                            .widgetColorRes(R.color.colorPrimary)
                            .alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    byte[] content = new byte[]{0x00, (byte) position};
                                    byte[] data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 124, content);
                                    sendData(mac, data);
                                    return false;
                                }
                            })
                            .positiveText(R.string.label_sure)
                            .show();
                }
            }
        });
        LinearLayout ll_update = view.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // A download needs network access. updateFromSet makes the finished download wait
                // for the user's confirmation before the transfer starts.
                if (HvacrApplication.getInstance().isNetworkState()) {
                    updateFromSet = true;
                    getUpdatePackageInfo();// 获取升级包 并升级
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                }
            }
        });
        LinearLayout ll_detail = view.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details sheet replaces this one rather than stacking on it.
                bottomDialog.dismiss();
                showDeviceDetail();
            }
        });
        bottomDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Stops vibration and sound before the activity goes, since both loop until cancelled.
     */
    @Override
    public void onDestroy() {
        if (isVirating) {
            isVirating = false;
            VirateUtil.virateCancle(this);
        }
        stopRing();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        byte[] data;
        int status;
        switch (v.getId()) {
            case R.id.ll_unit:// 单位切换
                // Preselects the current unit in the list: kg-g is 0, lb-oz 1, lb 2, and anything
                // else 3.
                status = 3;
                if (mCurrentWeightUnit.toUpperCase().equals("KG-G")) {
                    status = 0;
                } else if (mCurrentWeightUnit.toUpperCase().equals("LB-OZ")) {
                    status = 1;
                } else if (mCurrentWeightUnit.toUpperCase().equals("LB")) {
                    status = 2;
                }
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_pick_unit_title)
                        .items(R.array.select_weightUnit_items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(status, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.dialog_pick_unit_title));
                                } else {
                                    // The chosen item's text becomes the unit, so the
                                    // select_weightUnit_items strings must match the unit names
                                    // compared elsewhere. An unmatched text is shown as ounces.
                                    mCurrentWeightUnit = text.toString();
                                    updateWeightView();
                                    PreferenceUtils.setPrefString(mInstance, "preference_last_weight_unit_new", mCurrentWeightUnit);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
                break;
            case R.id.ll_charge:// 加注
                // Clears showAlarmDialog so alarms for the new run can show, and preloads the
                // editor with the device's current target. It then passes 990000 g as the upper
                // bound with 3008 as the write command; the recover button does the same with
                // 3014.
                showAlarmDialog = false;
                mCurSetValue = mChargeSetValue;
                changeSetValue(990000, 3008);
                break;
            case R.id.ll_recover:// 回收
                showAlarmDialog = false;
                mCurSetValue = mRecoverSetValue;
                changeSetValue(990000, 3014);
                break;
            case R.id.tv_quit:// 退出
                int command = 3010;
                // Quit writes 3016 while the status is 13 to 17, the statuses that show the
                // recover pair, and 3010 otherwise, always with parameter 2.
                if (mDeviceStatus >= 13 && mDeviceStatus <= 17) {
                    command = 3016;
                }
                status = 2;
                data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, command, new byte[]{0x00, (byte) status});
                sendData(mac, data);
                break;
            case R.id.tv_pause:// 暂停
                command = 3010;
                // Pause picks 3016 only for statuses 13 to 15. In statuses 10 and 15 the button
                // acts as resume and sends 4. Otherwise it sends 3 and arms canAddData, so the
                // resulting pause status adds a list entry.
                if (mDeviceStatus == 13 || mDeviceStatus == 14 || mDeviceStatus == 15) {
                    command = 3016;
                }
                status = 3;
                if (mDeviceStatus == 10 || mDeviceStatus == 15) {
                    status = 4;
                } else {
                    canAddData = true;
                }
                data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, command, new byte[]{0x00, (byte) status});
                sendData(mac, data);
                break;
            case R.id.ll_switch: //开关电磁阀
                // Toggles the valve from its reported state: state 2 writes 0x0001 to command
                // 3006, and any other state writes 0x0002.
                if (mEcon == 2) {
                    data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 3006, new byte[]{0x00, 0x01});
                    sendData(mac, data);
                } else {
                    data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 3006, new byte[]{0x00, 0x02});
                    sendData(mac, data);
                }
                break;
            case R.id.ll_clear:
                // Writes command 125 with 0x0001, without confirmation.
                data = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 125, new byte[]{0x00, 0x01});
                sendData(mac, data);
                break;
            case R.id.tv_setting:
                showDeviceSetting();
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Starting a session assigns a fresh list instead of clearing the old one. A
                // SaveRecordDataThread still holding the previous list is therefore not affected.
                if (!recordFlag) {
                    lmcRecordDataList = new ArrayList<>();
                    recordFlag = true;
                    // Restarts the elapsed-time display from zero using wall-clock time, matching
                    // the tick handler in initView.
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                } else {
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
                                    // Saving is offered only for a non-empty session, which
                                    // ensures SaveRecordDataThread finds a first and last entry.
                                    // Declining clears the list.
                                    if (lmcRecordDataList.size() > 0) {
                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        // waitDialog must exist before the thread starts,
                                                        // because the save result message dismisses it.
                                                        waitDialog = new ProgressDialog(mInstance);
                                                        waitDialog.setMessage(getString(R.string.pd_save_data));
                                                        waitDialog.show();
                                                        new SaveRecordDataThread().start();
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        lmcRecordDataList.clear();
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
        }
    }

    /**
     * Shows the close-valve tip unless it is turned off in preferences. A dialog is built the
     * first time, and later only when the previous one is closed and the status has just changed.
     * Repeated frames with the same status therefore do not reopen it.
     */
    @SuppressLint("InflateParams")
    private void showCloseValveDialog(String content) {
        if (PreferenceUtils.getPrefBoolean(mInstance, "preference_tip_close_valve", true)) {
            if (closeValveDialog == null || (!closeValveDialog.isShowing() && changeStatus)) {
                closeValveDialog = new Dialog(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_lmc_close_valve, null);
                TextView tv_title = view.findViewById(R.id.tv_title);
                tv_title.setText(content);
                final CheckBox cb_no_tip = view.findViewById(R.id.cb_no_tip);
                // Tapping the checkbox closes the dialog at once. The dismiss listener then turns
                // the tip off if the box ended up checked.
                cb_no_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeValveDialog.dismiss();
                    }
                });
                closeValveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (cb_no_tip.isChecked()) {
                            PreferenceUtils.setPrefBoolean(mInstance, "preference_tip_close_valve", false);
                        }
                    }
                });
                closeValveDialog.setContentView(view);

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The dialog is sized to 80 percent of the screen width and centred.
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
                view.setLayoutParams(layoutParams);

                closeValveDialog.getWindow().setGravity(Gravity.CENTER);
                closeValveDialog.show();
            }
        }
    }

    /**
     * Saves the recorded session on a worker thread: one RecordInfoModel header, then every data
     * row tagged with that header's id. Results go back through mHandler as SAVE_DATA_SUCCESS or
     * SAVE_DATA_FAILED.
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Captured at construction, on the UI thread, before run starts. A new session that
         * assigns a new list to the activity leaves this save's list alone.
         */
        private final List<LMCRecordDataModel> lmcRecordDataList = SRLMainActivityNew.this.lmcRecordDataList;

        @Override
        public void run() {
            String timeStr = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            // The header takes type 11, with start and end times from the first and last rows, so
            // the list must hold at least one row.
            recordInfoModel.setDeviceType(11);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(timeStr);
            recordInfoModel.setStartTime(lmcRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(lmcRecordDataList.get(lmcRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> fieldValues = new HashMap<>();
                fieldValues.put("mac", mac);
                fieldValues.put("createTime", timeStr);
                // The header's id is recovered by querying mac plus createTime and using the first
                // match. If nothing matches, the id of the local model is used instead.
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(fieldValues);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }
                for (LMCRecordDataModel lmcRecordDataModel :
                        lmcRecordDataList) {
                    lmcRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                }
                // A positive row count counts as success and clears the saved list. Any
                // SQLException takes the failure path.
                int result = lmcRecordDataDao.save(lmcRecordDataList);
                if (result > 0) {
                    lmcRecordDataList.clear();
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
     * Same save sequence for rows read from the device's history, working on deviceRecordDataList
     * directly. It is started once the last page has arrived.
     */
    public class SaveDeviceRecordDataThread extends Thread {
        @Override
        public void run() {
            String timeStr = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceName);
            recordInfoModel.setDeviceType(11);
            recordInfoModel.setDeviceTypeStr(deviceInfo);
            recordInfoModel.setCreateTime(timeStr);
            recordInfoModel.setStartTime(deviceRecordDataList.get(0).getRecordTime());
            recordInfoModel.setEndTime(deviceRecordDataList.get(deviceRecordDataList.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                Map<String, Object> fieldValues = new HashMap<>();
                fieldValues.put("mac", mac);
                fieldValues.put("createTime", timeStr);
                List<RecordInfoModel> recordInfoModels = recordInfoDao.query(fieldValues);
                if (recordInfoModels != null && recordInfoModels.size() > 0) {
                    recordInfoModel = recordInfoModels.get(0);
                }
                for (LMCRecordDataModel lmcRecordDataModel :
                        deviceRecordDataList) {
                    lmcRecordDataModel.setRecordInfoId(recordInfoModel.getId());
                }
                int result = lmcRecordDataDao.save(deviceRecordDataList);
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
     * Requests an update package for deviceTypeCode and versionCode. On HTTP 200 it streams the
     * body to Update/<type>_<version>.bin under the app's external files folder, for example
     * 61448_0.bin with the defaults, and posts progress, success or error messages. Any other code
     * is taken as no newer version.
     */
    private void getUpdatePackageInfo() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
        final String filePath = mInstance.getApplicationContext().getExternalFilesDir(null)
                .getPath() + "/Update";
        final File dir = new File(filePath);
        // Creates the Update folder on first use; mkdirs also creates any missing parent folders.
        if (!dir.exists()) {//判断文件夹是否存在
            dir.mkdirs();
        }
        final String fileName = deviceTypeCode + "_" + versionCode + ".bin";
        final File file = new File(dir, fileName);
        APIAction.getUpdatePackage(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A request failure reports DOWNLOAD_ERROR, which closes the progress dialog and
                // shows a toast.
                Message message = new Message();
                message.what = DOWNLOAD_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(Response response, String data) {
                // Shows the progress dialog here, then copies on a separate thread so the body is
                // read and written off the callback.
                if (response.code() == 200) {
                    mProgressDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len;
                            long total = 0;
                            float progress;
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                long contentLength = response.body().contentLength();
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    total += len;
                                    // Percent of contentLength: 1024 of 4096 bytes gives 25, sent
                                    // as an int.
                                    progress = total * (1.00f) / contentLength * 100;
                                    Message message = new Message();
                                    message.what = DOWNLOAD_PROGRESS;
                                    message.obj = (int) progress;
                                    mHandler.sendMessage(message);
                                }
                                fos.flush();
                                // The success message carries the File so the handler can read it
                                // back into updatePackage.
                                Message message = new Message();
                                message.obj = file;
                                message.what = DOWNLOAD_SUCCESS;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                Message message = new Message();
                                message.what = DOWNLOAD_ERROR;
                                mHandler.sendMessage(message);
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException ignored) {
                                    }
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

    /**
     * Same request as getUpdatePackageInfo, without downloading. HTTP 200 offers the update, and
     * accepting downloads it with updateFromSet false, so the transfer starts without a second
     * prompt. Failures and errors stay silent.
     */
    private void checkVersion() {
        paramsMap.clear();
        paramsMap.put("deviceTypeCode", String.valueOf(deviceTypeCode));
        paramsMap.put("version", String.valueOf(versionCode));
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
                    new MaterialDialog.Builder(mInstance).title(R.string.ota_update).content(R.string.check_new_version).positiveText(R.string.label_sure).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            updateFromSet = false;
                            getUpdatePackageInfo();
                        }
                    }).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).canceledOnTouchOutside(false).show();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Posts DEVICE_CONNECTED after one second when mac is among the manager's connected addresses.
     * An empty mac returns early.
     */
    @Override
    public void retrieveConnectedDevices() {
        List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectedAddresses != null && connectedAddresses.size() > 0 && connectedAddresses.contains(mac)) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = mac;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Runs the messages posted by the Bluetooth callbacks, the save threads and the download
     * thread.
     */
    @Override
    public void handleCallBack(Message message) {
        switch (message.what) {
            case DEVICE_CONNECTED:
                Object connectedAddress = message.obj;
                if (connectedAddress != null) {
                    String deviceAddress = (String) connectedAddress;
                }
                break;
            case DEVICE_DISCONNECTED:
                // A disconnect while the phone's Bluetooth is off closes the screen whatever the
                // address. Otherwise only a disconnect of mac closes it.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    finish();
                } else {
                    Object disconnectedAddress = message.obj;
                    if (disconnectedAddress != null) {
                        String deviceAddress = (String) disconnectedAddress;
                        if (deviceAddress.equals(mac)) {
                            ToastUtil.showToast(mInstance, getString(R.string.device_disconnected));
                            finish();
                        }
                    }
                }
                break;
            // Nothing is needed here; notifications were already enabled in onServicesDiscovered.
            case DEVICE_SERVICES_DISCOVERED:
                break;
            case DEVICE_RECEIVE_DATA:
                Object receivedAddress = message.obj;
                // Frames from another address, or without a bundle, are dropped.
                if (receivedAddress == null || !((String) receivedAddress).equals(mac)) {
                    break;
                }
                Bundle bundle = message.getData();
                if (bundle == null) {
                    break;
                }
                byte[] data_receive = bundle.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                parseFromBytes(data_receive);
                // On the first frame only, writes the phone time from SendDataUtil as
                // multi-parameter write 21 with 3. It then waits 200 ms on this thread and sends
                // OTA request 1 with no payload.
                if (haveData) {
                    haveData = false;
                    byte[] time_data = SendDataUtil.getTimeByte();
                    byte[] data_handle = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 21, 3, time_data);
                    sendData(mac, data_handle);
                    try {
                        Thread.sleep(200);
                        byte[] data_handle1 = ComProtocolUtil.writeOTAData(deviceTypeByte, 1, new byte[0]);
                        sendData(mac, data_handle1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SAVE_DATA_SUCCESS:
                // waitDialog is created just before each save thread starts, so it exists when
                // these messages arrive.
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            case DOWNLOAD_PROGRESS:
                int progress = (int) message.obj;
                // Progress values come from the download thread as boxed ints.
                mProgressDialog.setProgress(progress);
                break;
            case DOWNLOAD_SUCCESS:
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                File updateFile = (File) message.obj;
                // Reads the downloaded file into updatePackage; null means the read failed, and no
                // transfer starts.
                updatePackage = TransUtil.readFileBytes(updateFile.getPath());
                if (updatePackage == null) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_update_null));
                } else {
                    // A settings-started update asks first, while one from checkVersion's prompt
                    // starts at once. Either way the first OTA write, code 3, carries the package
                    // length in four bytes. Chunk requests are then answered in parseFromBytes.
                    if (updateFromSet) {
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip)
                                .content(R.string.dialog_content_update_tip)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        byte[] dataLenArr;
                                        dataLenArr = TransUtil.intToFourBytes(updatePackage.length);
                                        byte[] data = ComProtocolUtil.writeOTAData(deviceTypeByte, 3, dataLenArr);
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
                        byte[] dataLenArr;
                        dataLenArr = TransUtil.intToFourBytes(updatePackage.length);
                        byte[] data = ComProtocolUtil.writeOTAData(deviceTypeByte, 3, dataLenArr);
                        sendData(mac, data);
                    }
                }
                break;
            case DOWNLOAD_ERROR:
                // A failed download closes the progress dialog if it is showing, then shows an
                // error toast.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mInstance, getString(R.string.logger_file_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Decodes one received frame. Frames shorter than 11 bytes are ignored, bytes 4 and 5 become
     * the new device type, and only types 0x0209 to 0x02FF are handled. Byte 8 picks the frame
     * kind: 4 is a status frame, 1 or 3 a write reply, 6 a history page, and 7 a firmware exchange
     * whose step is in byte 9.
     */
    public void parseFromBytes(byte[] value) {
        if (value == null || value.length < 11) {
            return;
        }
        deviceTypeByte[0] = value[4];
        deviceTypeByte[1] = value[5];
        int typeCode = TransUtil.bytesToInt(deviceTypeByte);
        if (typeCode >= 0x0209 && typeCode <= 0x02FF) {
            // A status frame must be longer than 52 bytes because byte 52 is read last. Four-byte
            // fields sit at fixed offsets: weight at 17, charge target and amount at 25 and 29,
            // recover target and amount at 35 and 39.
            if (value[8] == 4 && value.length > 52) {
                mCurBattery = (int) value[12];
                displayBattery();
                // The two-byte field is in seconds, so 1800 becomes 30 minutes.
                autoOffTime = (TransUtil.bytesToInt(new byte[]{value[13], value[14]})) / 60;
                mCurrentWeight = TransUtil.bytesToInt(new byte[]{value[17], value[18], value[19], value[20]});
                mChargeSetValue = TransUtil.bytesToInt(new byte[]{value[25], value[26], value[27], value[28]});
                mChargeWeight = TransUtil.bytesToInt(new byte[]{value[29], value[30], value[31], value[32]});
                mRecoverSetValue = TransUtil.bytesToInt(new byte[]{value[35], value[36], value[37], value[38]});
                mRecoverWeight = TransUtil.bytesToInt(new byte[]{value[39], value[40], value[41], value[42]});
                // Weights are drawn before the status view, which reads the same fields.
                updateWeightView();
                byte deviceStatus = value[48];
                // The byte is widened to int for the comparison and stored. changeStatus must be
                // set before updateStatusView, which reads it.
                if (mDeviceStatus != deviceStatus) {
                    changeStatus = true;
                    mDeviceStatus = deviceStatus;
                } else {
                    changeStatus = false;
                }
                updateStatusView();
                mEcon = (int) value[50];
                // Valve and recording state are read after updateStatusView, so they change the
                // switch views and the settings sheet, not the status label.
                deviceRecordState = value[52];
                if (mEcon == 0) {
                    ll_switch.setEnabled(false);
                    ll_switch.setBackgroundResource(R.drawable.shape_round_light_gray_small);
                    iv_switch.setImageResource(R.mipmap.ic_switch_off);
                    tv_switch.setText(R.string.solenoid_valve_closed);
                } else {
                    ll_switch.setEnabled(true);
                    if (mEcon == 1) {
                        ll_switch.setBackgroundResource(R.drawable.selector_round_blue_2);
                        iv_switch.setImageResource(R.mipmap.ic_switch_on);
                        tv_switch.setText(R.string.solenoid_valve_open);
                    } else {
                        ll_switch.setBackgroundResource(R.drawable.shape_round_light_gray_small);
                        iv_switch.setImageResource(R.mipmap.ic_switch_off);
                        tv_switch.setText(R.string.solenoid_valve_closed);
                    }
                }
            } else if (value[8] == 1 || value[8] == 3) {
                // Byte 3 equal to 0x11 is read as success. Replies to 0x79 and 0x15 (21) stay
                // silent. Those are the opcodes this screen writes on its own, for the
                // empty-history case and the first-frame time sync, so toasts appear only for the
                // user's own settings.
                if (value[3] == (byte) 0x11) {
                    byte[] byteArr = new byte[]{value[9], value[10]};
                    int opCode = TransUtil.bytesToInt(byteArr);
                    if (opCode == 0x79 || opCode == 0x15) {
                        //不提示
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
            } else if (value[8] == 6 && value[9] == 2 && value.length >= 26) {
                byte[] recordCountArr = new byte[]{value[10], value[11], value[12], value[13]};
                recordCount = TransUtil.bytesToInt(recordCountArr);
                byte[] offsetCountArr = new byte[]{value[14], value[15], value[16], value[17]};
                offsetCount = TransUtil.bytesToInt(offsetCountArr);
                byte[] dataLenArr = new byte[]{value[18], value[19]};
                int dataLen = TransUtil.bytesToInt(dataLenArr);
                byte[] oneDataLengthArr = new byte[]{value[20], value[21]};
                oneDataLength = TransUtil.bytesToInt(oneDataLengthArr);

                if (recordCount > 0) {
                    // The first page (offset 0) opens the progress dialog unless one is already
                    // showing, with the total count as its maximum.
                    if (offsetCount == 0) {
                        //如果已经显示读数dialog，则不再新建dialog
                        if (readingDataDialog == null || !readingDataDialog.isShowing()) {
                            readingHistoryData = true;
                            readingDataDialog =
                                    new MaterialDialog.Builder(mInstance)
                                            .title(R.string.dialog_reading_data_title)
                                            .content(R.string.dialog_reading_data_content)
                                            .progress(false, recordCount, true)
                                            .cancelable(false)
                                            .negativeText(R.string.label_cancel)
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // Cancel stops the read and drops the rows collected
                                                    // so far. Later pages are then ignored because
                                                    // readingHistoryData is false.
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
                        // Progress shows records received so far: offset plus this page's count.
                        readingDataDialog.setProgress(offsetCount + dataLen);
                        int dataLength = value.length;
                        byte[] data = Arrays.copyOfRange(value, 22, dataLength - 4);
                        // Records are sliced oneDataLength bytes apart, and each needs bytes i to
                        // i+9: time at i (4 bytes), status at i+5 and weight at i+6. For example,
                        // 16-byte records in 48 bytes give i = 0, 16 and 32. A record length of 0
                        // stops the loop at once.
                        for (int i = 0; oneDataLength > 0 && i + 9 < data.length; i += oneDataLength) {
                            byte[] timeBytes = new byte[]{data[i], data[i + 1], data[i + 2], data[i + 3]};//时间，4个字节
                            long time = TransUtil.bytesToLong(timeBytes);
                            String timeStr = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss");
                            byte devStatus = data[i + 5];
                            float weight = TransUtil.bytesToInt(new byte[]{data[i + 6], data[i + 7], data[i + 8], data[i + 9]});//重量，4个字节
                            // Weight text uses the unit selected at the time of reading.
                            String weightStr = WeightUnitUtil.getWeightStr(weight, mCurrentWeightUnit);
                            LMCRecordDataModel lmcRecordDataModel = new LMCRecordDataModel();
                            lmcRecordDataModel.setRecordTime(timeStr);
                            lmcRecordDataModel.setStatus(devStatus);
                            lmcRecordDataModel.setWeight(weight);
                            lmcRecordDataModel.setWeightStr(weightStr);
                            deviceRecordDataList.add(lmcRecordDataModel);
                        }
                        // Echoes this page's 10 header bytes (count, offset, records) in a read
                        // request with code 0x03. It is sent for every page, including the last.
                        byte[] go_on = new byte[10];
                        //所有历史记录的条数，4个字节
                        for (int i = 0; i < 4; i++) {
                            go_on[i] = recordCountArr[i];
                        }
                        //偏移条数，4个字节
                        for (int i = 0; i < 4; i++) {
                            go_on[i + 4] = offsetCountArr[i];
                        }
                        //本包读取条数，2个字节
                        for (int i = 0; i < 2; i++) {
                            go_on[i + 8] = dataLenArr[i];
                        }
                        byte[] readData3039 = ComProtocolUtil.readHistoryData(deviceTypeByte, 0x03, go_on);
                        sendData(mac, readData3039);// 继续读取历史数据
                    }
                    // Reading is finished once offset plus page records reach the total. For
                    // example, 100 records with a page at offset 80 holding 20 gives 100 <= 100,
                    // so the dialog closes and SaveDeviceRecordDataThread stores the rows.
                    if (recordCount <= (offsetCount + dataLen)) {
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
                    // With no records, shows a toast and writes 0x79 with 0x0005; the write-reply
                    // branch keeps the reply to that silent.
                    ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    byte[] data_clear = ComProtocolUtil.writeSingleParamData(deviceTypeByte, 0x79,
                            new byte[]{0x00, 0x05});
                    sendData(mac, data_clear);
                }
            } else if (value[8] == 7) {
                // Info reply: bytes 10 and 11 replace deviceTypeCode, and the text from byte 12 up
                // to the last four bytes is split on #. The third field, minus its first three
                // characters and with dots removed, becomes versionCode, so a third field of
                // abc1.0.5 gives 105.
                if (value[9] == 2 && value.length >= 16) {
                    deviceTypeCode = TransUtil.bytesToInt(new byte[]{value[10], value[11]});
                    byte[] data_param = Arrays.copyOfRange(value, 12, value.length - 4);
                    String str_param = TransUtil.bytesToString(data_param);
                    String[] strings = str_param.split("#");
                    if (str_param.contains("#") && strings.length > 2 && strings[2].length() >= 3) {
                        String versionStr = strings[2].substring(3);
                        versionCode = Integer.parseInt(versionStr.replaceAll("\\.", "").trim());
                        // The version check needs network access; without it the new code and
                        // version are kept for a later settings-started update.
                        if (HvacrApplication.getInstance().isNetworkState()) {
                            checkVersion();
                        }
                    }
                } else if (value[9] == 4 && value.length >= 16) {
                    byte[] offset = new byte[]{value[10], value[11], value[12], value[13]};
                    offsetCount = TransUtil.bytesToInt(offset);
                    byte[] dataLengthArr = new byte[]{value[14], value[15]};
                    int dataLength2046 = TransUtil.bytesToInt(dataLengthArr);
                    if (updatePackage == null || updatePackage.length == 0 || offsetCount < 0
                            || offsetCount > updatePackage.length || dataLength2046 < 0) {
                        return;
                    }
                    // The first chunk switches the shared progress dialog from download to
                    // transfer wording and resets it to 0.
                    if (offsetCount == 0) {//第一次传送
                        mProgressDialog.setMessage(getString(R.string.dialog_content_update_ing));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgress(0);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }
                    // Clamps the chunk end to the package size. For example, package 10000, offset
                    // 9800 and length 256 give end 10000, a 200-byte chunk and progress 100.
                    int sumDataLength = offsetCount + dataLength2046;
                    if (sumDataLength > updatePackage.length) {
                        sumDataLength = updatePackage.length;
                    }
                    byte[] realPocket = Arrays.copyOfRange(updatePackage, offsetCount, sumDataLength);
                    int progress = sumDataLength * 100 / updatePackage.length;
                    mProgressDialog.setProgress(progress);
                    // The reply is the echoed four offset bytes and two length bytes followed by
                    // the chunk, sent as OTA code 5.
                    byte[] go_on = new byte[6 + realPocket.length];
                    for (int i = 0; i < 4; i++) {
                        go_on[i] = offset[i];
                    }
                    for (int i = 0; i < 2; i++) {
                        go_on[i + 4] = dataLengthArr[i];
                    }
                    for (int i = 0; i < realPocket.length; i++) {
                        go_on[i + 6] = realPocket[i];
                    }
                    byte[] data_ota = ComProtocolUtil.writeOTAData(deviceTypeByte, 5, go_on);
                    sendData(mac, data_ota);
                } else if (value[9] == 6) {
                    mProgressDialog.dismiss();
                    if (value[10] == 1) {
                        ToastUtil.showLongToast(mInstance, getString(R.string.toast_update_complete));
                        SmartBluetoothManager.disConnect(mac);
                        finish();
                    } else {
                        ToastUtil.showLongToast(mInstance, getString(R.string.ota_data_error));
                    }
                }
            }
        }
    }

    /**
     * The scan callbacks are required by the interface and do nothing here.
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
     * Enables notifications on the primary service's notify characteristic for this device. It
     * then posts a delayed message that handleCallBack accepts without action.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice, int i) {
        SmartBluetoothManager.startNotify(bluetoothDevice.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = bluetoothDevice;
        mHandler.sendMessageDelayed(message, 200);
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] data) {
        if (address.equals(mac)) {
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, data);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
        if (state == BluetoothGatt.STATE_DISCONNECTED) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        } else if (state == BluetoothGatt.STATE_CONNECTING) {

        } else if (state == BluetoothGatt.STATE_CONNECTED) {
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = device.getAddress();
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Writes a frame to the primary service's write characteristic at the given address and
     * returns the manager's result. Callers use that result to decide whether to persist a change.
     */
    private boolean sendData(String address, byte[] data) {
        return SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), 1, data);
    }

    /**
     * Progress is the percentage of setValue reached, so 250 of 1000 gives 25. A setValue of 0
     * makes the float division Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
     * 0.
     */
    private void setChargeRecoverView(float setValue, float nowCharge) {
        pb_percent.setProgress((int) (100 * nowCharge / setValue));
        tv_target.setText(WeightUnitUtil.getWeightStr(setValue, mCurrentWeightUnit));
        tv_charge_recover_value.setText(WeightUnitUtil.getWeightStr(nowCharge, mCurrentWeightUnit));
    }
}
