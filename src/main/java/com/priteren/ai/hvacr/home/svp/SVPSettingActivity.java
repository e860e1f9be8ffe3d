/*
 * Settings screen for one Bluetooth LE device, chosen by the "mac" intent extra, that shows the
 * values the device reports and writes changed settings back to it. Connection, service and
 * characteristic callbacks from SmartBluetoothManager are turned into Message objects posted on
 * mHandler, and handleCallBack fills the labels from the parsed frames, keeping the latest type-51
 * frame in blueToothDataModel. Each label's click handler opens a dialog or picker, builds a
 * payload with SendDataUtil or by hand, frames it with BLEDataParse.generateBleData and passes it
 * to sendData. sendData records the outcome in lastSendOk, which some handlers read right after
 * the call. Renaming stays on the phone and updates the device and record tables through the two
 * DAOs.
 */
package com.priteren.ai.hvacr.home.svp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.IntervalTimeUtil;
import com.priteren.ai.hvacr.util.PickerUtils;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Implements the scan, connection, service and data listeners of the BLE library; only connection
 * changes, service discovery and characteristic changes do any work, and frame handling and
 * disconnect handling are limited to the device in mSelectedDevice.
 */
public class SVPSettingActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Delay in milliseconds before connection-state messages reach the handler; received-data
     * messages are posted without it.
     */
    public static final long DEFAULT_DELAYED_MILLIS = 1000;

    /**
     * Bundle keys under which the connection messages carry the device address; handleCallBack
     * reads them back with the same keys.
     */
    public static final String MSG_EXTRA_CONNECTED_DEVICE = "connectedDevice";
    public static final String MSG_EXTRA_DISCONNECTED_DEVICE = "disconnectedDevice";
    /**
     * Message.what codes, each with a matching case in handleCallBack, so a new code needs a new
     * case there.
     */
    public static final int MESSAGE_WHAT_CONNECTE_CONNECTED = 5;
    public static final int MESSAGE_WHAT_RECEIVE_DATA = 6;
    public static final int MESSAGE_WHAT_CONNECTE_DISCONNECTED = 7;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_device_name)
    public TextView tv_device_name;
    @BindView(R.id.tv_press_unit)
    public TextView tv_press_unit;
    @BindView(R.id.tv_temper_unit)
    public TextView tv_temper_unit;
    @BindView(R.id.tv_hold_time)
    public TextView tv_hold_time;
    @BindView(R.id.tv_alarm_value)
    public TextView tv_alarm_value;
    @BindView(R.id.sc_log_status)
    public SwitchCompat sc_log_status;
    @BindView(R.id.tv_logger_interval)
    public TextView tv_logger_interval;
    @BindView(R.id.tv_oil_temper_up)
    public TextView tv_oil_temper_up;
    @BindView(R.id.tv_oil_temper_low)
    public TextView tv_oil_temper_low;
    @BindView(R.id.tv_shell_temper_up)
    public TextView tv_shell_temper_up;
    @BindView(R.id.tv_shell_temper_low)
    public TextView tv_shell_temper_low;
    /**
     * DAOs for the stored devices and their records, created in initToolBar; upDateDeviceName
     * queries both by the "mac" column.
     */
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    /**
     * Latest type-51 frame from the device, with the interval copied in from type-52 frames; it
     * starts as a freshly constructed model, so the pressure-unit and interval dialogs can read it
     * before any frame arrives.
     */
    private BlueToothDataModel blueToothDataModel;
    /**
     * deviceName feeds the name label and the rename dialog; tempUnit is the temperature unit
     * text, first from the "tempUnit" extra and then from each type-51 frame, and every
     * temperature picker compares it with the Celsius sign.
     */
    private String deviceName;
    private String tempUnit;

    /**
     * tempList is shared by the four temperature pickers and rebuilt on each click; holdTimeList
     * is filled once in initToolBar; alarmValueList is rebuilt from the pressure unit each time
     * its picker opens.
     */
    private List<String> tempList = new ArrayList<>();
    private List<String> holdTimeList = new ArrayList<>();
    private List<String> alarmValueList = new ArrayList<>();
    /**
     * MAC address of the device this screen controls; received frames, writes and disconnect
     * handling are all matched against it.
     */
    private String mSelectedDevice;
    /**
     * Outcome of the latest sendData call; false after a missing connection, a null payload or a
     * failed write. The hold-time and log-switch handlers read it straight after calling sendData.
     */
    private boolean lastSendOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svp_setting);
        // Views must be bound before initToolBar, which writes to the bound labels at once.
        ButterKnife.bind(this);
        initToolBar();
    }

    /**
     * Scan events belong to OnLeScanListener, but this screen does nothing with them.
     */
    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        // State changes are not handled here but posted with a one-second delay; the address goes
        // into the bundle so handleCallBack can tell which device changed, and a connecting state
        // posts nothing.
        if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            Message msg = new Message();
            msg.what = MESSAGE_WHAT_CONNECTE_DISCONNECTED;
            Bundle bundle = new Bundle();
            bundle.putString(MSG_EXTRA_DISCONNECTED_DEVICE, device.getAddress());
            msg.setData(bundle);
            mHandler.sendMessageDelayed(msg, DEFAULT_DELAYED_MILLIS);

        } else if (newState == BluetoothGatt.STATE_CONNECTING) {

        } else if (newState == BluetoothGatt.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = MESSAGE_WHAT_CONNECTE_CONNECTED;
            Bundle bundle = new Bundle();
            bundle.putString(MSG_EXTRA_CONNECTED_DEVICE, device.getAddress());
            msg.setData(bundle);
            mHandler.sendMessageDelayed(msg, DEFAULT_DELAYED_MILLIS);
        }
    }

    @Override
    public void retrieveConnectedDevices() {
        // Three outcomes: with no selected device it returns at once; if the connected list holds
        // the device it reposts the connected message and enables notifications again; if the list
        // is null or empty it starts a connection. A non-empty list without the device leaves
        // things as they are.
        List<String> addresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mSelectedDevice)) return;
        if (addresses != null && addresses.size() > 0) {
            if (addresses.contains(mSelectedDevice)) {

                Message msg = new Message();
                msg.what = MESSAGE_WHAT_CONNECTE_CONNECTED;
                Bundle bundle = new Bundle();
                bundle.putString(MSG_EXTRA_CONNECTED_DEVICE, mSelectedDevice);
                msg.setData(bundle);
                mHandler.sendMessageDelayed(msg, DEFAULT_DELAYED_MILLIS);

                // Notifications use the primary service and its notify characteristic, the same
                // pair as onServicesDiscovered, so frames reach onCharacteristicChanged.
                ParcelUuid uuid = MyBluetoothUuid.PRIMARY_SERVICE;
                ParcelUuid ncUuid = MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY;
                if (uuid.getUuid() != null && ncUuid.getUuid() != null) {
                    SmartBluetoothManager.startNotify(mSelectedDevice, uuid.getUuid().toString(), ncUuid.getUuid().toString());
                    String log = "connected and start notify device:" + mSelectedDevice;
                }
            }
        } else {
            // A connection is only started when no device at all is connected; notifications for
            // it are then enabled when onServicesDiscovered runs.
            SmartBluetoothManager.connect(mSelectedDevice);
        }
    }

    @Override
    public void onCharacteristicChanged(String deviceAddress, byte[] value) {
        // Frames are dropped while the screen is not in the foreground or when they come from
        // another connected device.
        if (!ActivityUtil.isForeground(this)) return;
        if (!deviceAddress.equals(mSelectedDevice)) return;
        String receiveData = TransUtil.byteArray2String(value);
        String log = "onCharacteristicChanged called ,address:" + deviceAddress + ",receiveData:" + receiveData;
        // Parsing can yield null for a frame it cannot read; such frames are ignored.
        BlueToothDataModel model = BLEDataParse.parseFromBytes(mInstance, value, deviceAddress);
        if (model == null) return;
        int mAtType = model.getmAtType();
        // Only frame types 51, 52 and 54 are passed on; the parsed model travels in msg.obj and is
        // posted without delay.
        if (mAtType == 51 || mAtType == 52 || mAtType == 54) {
            Message msg = new Message();
            msg.what = MESSAGE_WHAT_RECEIVE_DATA;
            msg.obj = model;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Runs for whichever device reports its services, not only mSelectedDevice, and enables
        // notifications on that device.
        ParcelUuid uuid = MyBluetoothUuid.PRIMARY_SERVICE;
        ParcelUuid ncUuid = MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY;
        if (uuid.getUuid() != null && ncUuid.getUuid() != null) {
            SmartBluetoothManager.startNotify(device.getAddress(), uuid.getUuid().toString(), ncUuid.getUuid().toString());
            String log = "connected and start notify device:" + device.getAddress();
        }
    }

    /**
     * Beyond the toolbar this sets up the whole screen: it reads the extras, creates the model and
     * DAOs, fills the hold-time list and attaches every click listener. With no intent,
     * mSelectedDevice, deviceName and tempUnit stay null.
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.setting), true, tv_title);
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedDevice = intent.getStringExtra("mac");
            deviceName = intent.getStringExtra("deviceName");
            // The pressure unit code defaults to 0x30 when the extra is absent; it only sets the
            // first label text, which the next type-51 frame replaces.
            int pressUnit = intent.getIntExtra("pressUnit", 0x30);
            tv_device_name.setText(deviceName);
            tv_press_unit.setText(PressureUnitUtil.getPresUnit(0x34, pressUnit, mInstance));
            tempUnit = intent.getStringExtra("tempUnit");
        }
        blueToothDataModel = new BlueToothDataModel();

        deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);

        // Hold-time choices in minutes, finer at the low end: 0 to 19 in ones, 20 to 55 in fives,
        // 60 to 90 in tens and 100 to 200 in twenties, 38 entries in all.
        for (int i = 0; i < 20; i++) {
            holdTimeList.add(String.valueOf(i));
        }
        for (int i = 20; i < 60; i = i + 5) {
            holdTimeList.add(String.valueOf(i));
        }
        for (int i = 60; i < 100; i = i + 10) {
            holdTimeList.add(String.valueOf(i));
        }
        for (int i = 100; i <= 200; i = i + 20) {
            holdTimeList.add(String.valueOf(i));
        }

        setListener();
    }

    /**
     * Writes one framed command to the selected device. lastSendOk is cleared first, so each early
     * return leaves it false: no connection shows a toast, while a null payload returns silently.
     * A false result from write shows the send-failed toast.
     */
    private void sendData(byte[] value) {
        List<String> deveiceAddresss = new ArrayList<>();
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        lastSendOk = false;
        boolean contains = (connectAddresses != null) && connectAddresses.contains(mSelectedDevice);
        if (!contains) {
            ToastUtil.showToast(mInstance, getString(R.string.connect_failed));
            return;
        }

        if (value == null) return;

        // The write goes to the primary service's write characteristic, which is separate from the
        // notify characteristic used for incoming frames.
        lastSendOk = SmartBluetoothManager.write(mSelectedDevice, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), value);
        if (!lastSendOk) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
            String log = "mac ->" +
                    mSelectedDevice +
                    "\nvalue -> " +
                    FormatUtil.getFormatString(value);
        }
    }

    private void setListener() {
        // Rename dialog: input is limited to 1 to 30 characters and autoDismiss is off, so the
        // dialog stays open after a toast for an emoji, empty or too-long name and closes only on
        // success, on an unchanged name or on cancel.
        tv_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = getString(R.string.dialog_rename_message);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mInstance);
                builder.title(R.string.file_rename).content(message).inputType(1).inputRange(1, 30)
                        .input(deviceName, deviceName, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence inputText) {
                                // The name is trimmed before every check, so a name of spaces only
                                // counts as empty and trailing spaces never reach the database.
                                String newName = inputText.toString().trim();
                                // 是否包含emoji表情
                                boolean containsEmoji = ContainsEmojiEditText.containsEmoji(newName);
                                if (!containsEmoji) {
                                    // 与之前名字是否一致
                                    if (!deviceName.equals(newName)) {
                                        // 名称字符串不能为空
                                        if (!TextUtils.isEmpty(newName)) {
                                            // 名称不得超过30个英文字符
                                            if (newName.trim().length() > 30) {
                                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                                            } else {
                                                dialog.dismiss();
                                                deviceName = newName;
                                                tv_device_name.setText(deviceName);

                                                // The "rename" preference is set before the database
                                                // update runs, so it is set even when that update
                                                // then fails.
                                                PreferenceUtils.setPrefBoolean(mInstance, "rename", true);

                                                upDateDeviceName();
                                            }
                                        } else {
                                            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }
                                } else {
                                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).positiveText(R.string.label_sure).negativeText(R.string.label_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.cancel();
                            }
                        }).autoDismiss(false).show();
            }
        });

        tv_press_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preselected item comes from the stored type-51 model, not from the label;
                // before any frame it is whatever the freshly constructed model holds.
                int currentSelectIndex = PressureUnitUtil.getSvpPresUnitWhich(blueToothDataModel.getmPressureUnit());
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mInstance);
                builder.title(R.string.vacuum_unit)
                        .items(R.array.select_svpUnit_items)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(currentSelectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which is negative when nothing is selected. The label is not
                                // changed here; it changes only when the device sends its next
                                // type-51 frame. Returning false leaves the dialog's marked item
                                // where it was.
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_press_unit));
                                } else {
                                    byte[] tempValue = SendDataUtil.changeSvpUnit(which);
                                    byte[] value = BLEDataParse.generateBleData(5, tempValue);
                                    sendData(value);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        tv_temper_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the pressure dialog, the current choice is taken from the label text,
                // turned into a unit code and then into a list index.
                int tempUnit = TemperatureUnitUtil.getTemperatureUnitInt(tv_temper_unit.getText().toString());
                int currentSelectIndex = TemperatureUnitUtil.getTempUnitWhich(tempUnit);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mInstance);
                builder.title(R.string.temperature_unit)
                        .items(R.array.select_tempUnit_items_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(currentSelectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    byte[] tempValue = SendDataUtil.changeTemperUnit(which);
                                    byte[] value = BLEDataParse.generateBleData(9, tempValue);
                                    sendData(value);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        tv_hold_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked minutes go out as a single byte, and values up to 200 fit in its 8
                // bits; the label changes only when the write succeeded, so picking 45 shows "45"
                // and the minute word.
                PickerUtils.onSinglePicker(SVPSettingActivity.this, tv_hold_time, holdTimeList, new PickerUtils.MyPickClickListener() {
                    @Override
                    public void onPickClick(String value) {
                        byte[] temHoldValue = new byte[1];
                        temHoldValue[0] = TransUtil.intToByte(Integer.parseInt(value));
                        byte[] value1 = BLEDataParse.generateBleData(11, temHoldValue);
                        sendData(value1);
                        if (lastSendOk) {
                            tv_hold_time.setText(value + " " + getString(R.string.time_minute));
                        }
                    }
                });
            }
        });

        tv_alarm_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alarm choices depend on the pressure unit on its label, so the list is rebuilt
                // on each click; the same label text is passed to getSvpAlarm to turn the picked
                // value into the integer sent to the device.
                alarmValueList.clear();
                String tempPresUnit = tv_press_unit.getText().toString();
                float[] floats = PressureUnitUtil.getSvpAlarmList(tempPresUnit);
                for (float f : floats) {
                    alarmValueList.add(String.valueOf(f));
                }
                PickerUtils.onSinglePicker(SVPSettingActivity.this, tv_alarm_value, alarmValueList, new PickerUtils.MyPickClickListener2() {
                    @Override
                    public void onPickClick(int position, String s) {
                        String presAlarmValue = alarmValueList.get(position);
                        int presAlarm = PressureUnitUtil.getSvpAlarm(presAlarmValue, tempPresUnit);
                        byte[] tempPreValue = TransUtil.intToByteArray2New(presAlarm);
                        // Four-byte payload: 0x30, the two bytes from intToByteArray2New for the
                        // converted alarm, then the picker position cast to a byte. The label is
                        // set whatever value lastSendOk ends up with.
                        byte tempBoolean = 0x30;
                        byte[] temByte = new byte[4];
                        temByte[0] = tempBoolean;
                        temByte[1] = tempPreValue[0];
                        temByte[2] = tempPreValue[1];
                        temByte[3] = (byte) position;
                        byte[] value = BLEDataParse.generateBleData(55, temByte);
                        sendData(value);
                        tv_alarm_value.setText(s + " " + tempPresUnit);
                    }
                });
            }
        });

        tv_oil_temper_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Celsius choices run from -50 to 120, 171 entries; the Fahrenheit choices -58 to
                // 248 cover the same span, since -58 °F and 248 °F are -50 °C and 120 °C.
                int minTemper = -50;
                int maxTemper = 120;
                if (tempUnit.equals("\u2103")) {
                    tempList.clear();
                    for (int i = minTemper; i <= maxTemper; i++) {
                        tempList.add(String.valueOf(i));
                    }
                } else {
                    tempList.clear();
                    for (int i = -58; i <= 248; i++) {
                        tempList.add(String.valueOf(i));
                    }
                }

                PickerUtils.onSinglePicker(SVPSettingActivity.this, tv_oil_temper_low, tempList, new PickerUtils.MyPickClickListener() {
                    @Override
                    public void onPickClick(String value) {
                        int temLowUnit = Integer.parseInt(value);
                        // The other limit is read back from its label by dropping the last two
                        // characters, the space and the unit sign, so "35 ℃" gives 35. That label
                        // must already hold a number in this form, set by a type-52 frame or an
                        // earlier pick, or parseInt throws NumberFormatException.
                        String temUpper = tv_oil_temper_up.getText().toString();
                        int temUpperUnit = Integer.parseInt(temUpper.substring(0, temUpper.length() - 2));
                        // Both limits are compared in the display unit before any conversion, and
                        // equal limits are refused as well.
                        if (temLowUnit >= temUpperUnit) {
                            ToastUtil.showToast(mInstance, getString(R.string.low_limit_more_up_limit));
                        } else {

                            // The value sent is in Celsius, so a Fahrenheit pick is converted
                            // first: 100 °F gives 68 / 1.8 = 37.78, rounded half up to 38.
                            if (!tempUnit.equals("\u2103")) {
                                temLowUnit -= 32;
                                BigDecimal bd = new BigDecimal((double) temLowUnit / 1.8);
                                //保留整数位数并作四舍五入
                                bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
                                temLowUnit = bd.intValue();
                            }

                            // Three-byte payload: sub-code 0x31 for this limit, then the Celsius
                            // value times ten in two bytes, so 38 °C goes out as 380. The other
                            // three limits use 0x32, 0x33 and 0x34 under the same command 55.
                            byte[] temByte = new byte[3];
                            temByte[0] = 0x31;
                            byte[] temData = TransUtil.intToByteArray2New(temLowUnit * 10);
                            temByte[1] = temData[0];
                            temByte[2] = temData[1];
                            byte[] sendValue = BLEDataParse.generateBleData(55, temByte);
                            sendData(sendValue);
                            // The label keeps the picked value in the display unit, not the
                            // converted Celsius value.
                            tv_oil_temper_low.setText(value + " " + tempUnit);
                        }
                    }
                });
            }
        });

        tv_oil_temper_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ranges as the lower oil limit; here the list is cleared once before either
                // branch fills it.
                int minTemper = -50;
                int maxTemper = 120;

                tempList.clear();
                if (tempUnit.equals("\u2103")) {
                    for (int i = minTemper; i <= maxTemper; i++) {
                        tempList.add(String.valueOf(i));
                    }
                } else {
                    for (int i = -58; i <= 248; i++) {
                        tempList.add(String.valueOf(i));
                    }
                }

                PickerUtils.onSinglePicker(SVPSettingActivity.this, tv_oil_temper_up, tempList, new PickerUtils.MyPickClickListener() {
                    @Override
                    public void onPickClick(String value) {
                        int temUpperUnit = Integer.parseInt(value);
                        String temLower = tv_oil_temper_low.getText().toString();
                        int temLowUnit = Integer.parseInt(temLower.substring(0, temLower.length() - 2));
                        // The upper limit must exceed the value on the lower label; equal values
                        // get the same toast.
                        if (temLowUnit >= temUpperUnit) {
                            ToastUtil.showToast(mInstance, getString(R.string.up_limit_less_low_limit));
                        } else {

                            // Same conversion as the lower limit: -58 °F becomes -90 / 1.8 = -50,
                            // sent as -500.
                            if (!tempUnit.equals("\u2103")) {
                                temUpperUnit -= 32;
                                BigDecimal bd = new BigDecimal((double) temUpperUnit / 1.8);
                                //保留整数位数并作四舍五入
                                bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
                                temUpperUnit = bd.intValue();
                            }

                            // Sub-code 0x32 marks the upper oil limit.
                            byte[] temByte = new byte[3];
                            temByte[0] = 0x32;
                            byte[] temData = TransUtil.intToByteArray2New(temUpperUnit * 10);
                            temByte[1] = temData[0];
                            temByte[2] = temData[1];
                            byte[] sendValue = BLEDataParse.generateBleData(55, temByte);
                            sendData(sendValue);
                            tv_oil_temper_up.setText(value + " " + tempUnit);
                        }
                    }
                });
            }
        });

        tv_shell_temper_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shell limits stop lower than the oil limits: -50 to 85 °C, or -58 to 185 °F,
                // where 185 °F is 85 °C.
                int minTemper = -50;
                int maxTemper = 85;
                tempList.clear();
                if (tempUnit.equals("\u2103")) {
                    for (int i = minTemper; i <= maxTemper; i++) {
                        tempList.add(String.valueOf(i));
                    }
                } else {
                    for (int i = -58; i <= 185; i++) {
                        tempList.add(String.valueOf(i));
                    }
                }
                PickerUtils.onSinglePicker(SVPSettingActivity.this, tv_shell_temper_low, tempList, new PickerUtils.MyPickClickListener() {
                    @Override
                    public void onPickClick(String value) {
                        int temLowUnit = Integer.parseInt(value);
                        String temUpper = tv_shell_temper_up.getText().toString();
                        int temUpperUnit = Integer.parseInt(temUpper.substring(0, temUpper.length() - 2));
                        if (temLowUnit >= temUpperUnit) {
                            ToastUtil.showToast(mInstance, getString(R.string.low_limit_more_up_limit));
                        } else {

                            // The conversion matches the oil pickers, so 185 °F becomes 153 / 1.8
                            // = 85.
                            if (!tempUnit.equals("\u2103")) {
                                temLowUnit -= 32;
                                BigDecimal bd = new BigDecimal((double) temLowUnit / 1.8);
                                //保留整数位数并作四舍五入
                                bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
                                temLowUnit = bd.intValue();
                            }

                            // Sub-code 0x33 with the value times ten, so 85 °C goes out as 850.
                            byte[] temByte = new byte[3];
                            temByte[0] = 0x33;
                            byte[] temData = TransUtil.intToByteArray2New(temLowUnit * 10);
                            temByte[1] = temData[0];
                            temByte[2] = temData[1];
                            byte[] sendValue = BLEDataParse.generateBleData(55, temByte);
                            sendData(sendValue);
                            tv_shell_temper_low.setText(value + " " + tempUnit);
                        }
                    }
                });
            }
        });

        tv_shell_temper_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int minTemper = -50;
                int maxTemper = 85;
                tempList.clear();
                if (tempUnit.equals("\u2103")) {
                    for (int i = minTemper; i <= maxTemper; i++) {
                        tempList.add(String.valueOf(i));
                    }
                } else {
                    for (int i = -58; i <= 185; i++) {
                        tempList.add(String.valueOf(i));
                    }
                }

                PickerUtils.onSinglePicker(SVPSettingActivity.this, tv_shell_temper_up, tempList, new PickerUtils.MyPickClickListener() {
                    @Override
                    public void onPickClick(String value) {
                        // The checks and the conversion mirror the lower shell limit, with the
                        // roles of the two labels swapped.
                        int temUpperUnit = Integer.parseInt(value);
                        String temLower = tv_shell_temper_low.getText().toString();
                        int temLowUnit = Integer.parseInt(temLower.substring(0, temLower.length() - 2));
                        if (temLowUnit >= temUpperUnit) {
                            ToastUtil.showToast(mInstance, getString(R.string.up_limit_less_low_limit));
                        } else {

                            if (!tempUnit.equals("\u2103")) {
                                temUpperUnit -= 32;
                                BigDecimal bd = new BigDecimal((double) temUpperUnit / 1.8);
                                //保留整数位数并作四舍五入
                                bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
                                temUpperUnit = bd.intValue();
                            }

                            byte[] temByte = new byte[3];
                            // Sub-code 0x34 marks the upper shell limit.
                            temByte[0] = 0x34;
                            byte[] temData = TransUtil.intToByteArray2New(temUpperUnit * 10);
                            temByte[1] = temData[0];
                            temByte[2] = temData[1];
                            byte[] sendValue = BLEDataParse.generateBleData(55, temByte);
                            sendData(sendValue);
                            tv_shell_temper_up.setText(value + " " + tempUnit);
                        }
                    }
                });
            }
        });

        sc_log_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch has already toggled when this runs, so isChecked is the new state: on
                // sends 0x32 and off sends 0x33 under command 10. If the send did not succeed the
                // toggle is undone, so the switch keeps the last state that was written.
                byte[] tempStatus = new byte[1];
                if (sc_log_status.isChecked()) {
                    tempStatus[0] = 0x32;
                    byte[] value = BLEDataParse.generateBleData(10, tempStatus);
                    sendData(value);
                } else {
                    tempStatus[0] = 0x33;
                    byte[] value = BLEDataParse.generateBleData(10, tempStatus);
                    sendData(value);
                }
                if (!lastSendOk) {
                    sc_log_status.setChecked(!sc_log_status.isChecked());
                }
            }
        });

        tv_logger_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preselected item comes from the interval held in blueToothDataModel, which
                // type-52 frames update; the label itself changes only when the next type-52 frame
                // arrives.
                int interval = IntervalTimeUtil.getIntervalTimeInt(blueToothDataModel.getmIntervalTime());
                int currentSelectIndex = interval;
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mInstance);
                builder.title(R.string.recording_interval_setting)
                        .items(R.array.select_intervalTime_items_svp)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(currentSelectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                } else {
                                    byte[] tempValue = SendDataUtil.changeIntervalTime(which);
                                    byte[] value = BLEDataParse.generateBleData(4, tempValue);
                                    sendData(value);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

    }


    private void upDateDeviceName() {
        try {
            // Looks the device up by the "mac" column and renames only the first matching row,
            // then gives every record row with that address the new name as well.
            List<BlueToothModel> temDevices = deviceDao.query("mac", mSelectedDevice);
            if (temDevices != null && temDevices.size() > 0) {
                BlueToothModel model = temDevices.get(0);
                model.setName(deviceName);
                int updateRows = deviceDao.update(model);
                String log = "updateRows" + updateRows;
                List<RecordInfoModel> recordInfos = recordInfoDao.query("mac", mSelectedDevice);
                if (recordInfos != null && recordInfos.size() > 0) {
                    for (RecordInfoModel info : recordInfos) {
                        info.setDeviceName(deviceName);
                        int updateRecordRows = recordInfoDao.update(info);
                        String log2 = "updateRecordRows" + updateRecordRows;
                    }
                }
                // Success depends only on the device row's update count, not on the record
                // updates. If no device row matches, no toast is shown at all.
                upDateDeviceNameResult(updateRows);
            }
        } catch (SQLException e) {
            // Any SQL failure, including one during the record updates after the device row has
            // changed, ends in the failure toast.
            e.printStackTrace();
            String ermsg = e.getLocalizedMessage();
            upDateDeviceNameResult(0);
        }
    }

    private void upDateDeviceNameResult(int result) {
        // A positive row count means success; zero, from the catch path or from an update that
        // touched no row, means failure.
        if (result > 0) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_success));
        } else {
            ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_failed));
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        // Handles the messages posted by the listener callbacks; each case has its own block, so
        // the bundle variables can share a name.
        switch (msg.what) {
            // A connected message is read but changes nothing on screen.
            case MESSAGE_WHAT_CONNECTE_CONNECTED: {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String connectedAddress = bundle.getString(MSG_EXTRA_CONNECTED_DEVICE);

                }

            }
            break;
            case MESSAGE_WHAT_RECEIVE_DATA: {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    BlueToothDataModel temBlueToothDataModel = (BlueToothDataModel) msg.obj;
                    int tempTYpe = temBlueToothDataModel.getmAtType();
                    // Type 51 replaces the stored model, after copying over the interval that
                    // would otherwise be lost, and refreshes the units, the hold time and the log
                    // switch. tempUnit is reassigned here, so later temperature picks and labels
                    // use the unit the device reports.
                    if (tempTYpe == 51) {
                        temBlueToothDataModel.setmIntervalTime(blueToothDataModel.getmIntervalTime());
                        blueToothDataModel = temBlueToothDataModel;
                        String press = PressureUnitUtil.getPresUnit(temBlueToothDataModel.getmDevinfo(), blueToothDataModel.getmPressureUnit(), mInstance);
                        tv_press_unit.setText(press);
                        tempUnit = TemperatureUnitUtil.getTemperatureUnit(blueToothDataModel.getmTemperUnit(), mInstance);
                        tv_temper_unit.setText(tempUnit);
                        tv_hold_time.setText(blueToothDataModel.getmHoldTime() + " " + getString(R.string.time_minute));
                        // A log status of 0x00 turns the switch off; any other value turns it on.
                        if (blueToothDataModel.getmLogStatus() == 0x00) {
                            sc_log_status.setChecked(false);
                        } else {
                            sc_log_status.setChecked(true);
                        }
                    } else if (tempTYpe == 52) {
                        // Type 52 only updates the interval in the stored model; its alarm and
                        // limit values go straight to the labels.
                        blueToothDataModel.setmIntervalTime(temBlueToothDataModel.getmIntervalTime());

                        String interval = IntervalTimeUtil.getIntervalTimeSvp(blueToothDataModel.getmIntervalTime());
                        tv_logger_interval.setText(interval);

                        byte[] presAlarmByte = temBlueToothDataModel.getmAlarmPressure();
                        if (presAlarmByte != null && presAlarmByte.length > 1) {
                            // The alarm pressure is two bytes, high byte first: 0x01 and 0x2C give
                            // 256 + 44 = 300, which getSvpAlarm then scales for the pressure unit
                            // on the label.
                            double presAlarm = TransUtil.byteToInt(presAlarmByte[0]) * 256 + TransUtil.byteToInt(presAlarmByte[1]);
                            // This local shadows the tempUnit field only inside this block and
                            // holds the pressure unit text; after the block, tempUnit is the
                            // temperature unit again.
                            String tempUnit = tv_press_unit.getText().toString();
                            double presAlarmCorrent = PressureUnitUtil.getSvpAlarm(presAlarm, tempUnit);
                            tv_alarm_value.setText(presAlarmCorrent + " " + tempUnit);
                        }

                        byte[] oilHahaValueByte = temBlueToothDataModel.getmAlarmOilTemperHigh();
                        if (oilHahaValueByte != null && oilHahaValueByte.length > 1) {
                            // Raw limits are tenths of a degree Celsius, and integer division
                            // drops the fraction, so 215 and 219 both give 21.
                            int oilHightValue = TransUtil.bytesToInt(new byte[]{oilHahaValueByte[0], oilHahaValueByte[1]}) / 10;
                            int mOilHightValue = oilHightValue;
                            if (!tempUnit.equals("\u2103")) {
                                // The Fahrenheit value is rounded half up. For
                                // example, 21 °C gives 69.8, shown as 70.
                                float temHight = oilHightValue * 1.8f + 32;
                                mOilHightValue = new BigDecimal(temHight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                            }
                            tv_oil_temper_up.setText(mOilHightValue + " " + tempUnit);
                        }

                        byte[] oilLowValueByte = temBlueToothDataModel.getmAlarmOilTemperLow();
                        if (oilLowValueByte != null && oilLowValueByte.length > 1) {
                            // Decoded like the upper oil limit: raw -500 gives -50, shown as -58
                            // in Fahrenheit.
                            int oilLowValue = TransUtil.bytesToInt(new byte[]{oilLowValueByte[0], oilLowValueByte[1]}) / 10;
                            int mOilLowValue = oilLowValue;
                            if (!tempUnit.equals("\u2103")) {
                                // Here the Fahrenheit value is rounded half up as well. For
                                // example, 21 °C gives 69.8, shown as 70.
                                float temLow = oilLowValue * 1.8f + 32;
                                BigDecimal bd = new BigDecimal(temLow);
                                //（0.0）表示保留整数位数并作四舍五入
                                bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
                                mOilLowValue = bd.intValue();
                            }
                            tv_oil_temper_low.setText(mOilLowValue + " " + tempUnit);
                        }

                        byte[] shellHighValueByte = temBlueToothDataModel.getmAlarmShellTemperHigh();
                        if (shellHighValueByte != null && shellHighValueByte.length > 1) {
                            // Shell limits are decoded the same way: raw 850 gives 85, shown as
                            // 185 in Fahrenheit.
                            int shellHighValue = TransUtil.bytesToInt(new byte[]{shellHighValueByte[0], shellHighValueByte[1]}) / 10;
                            int mShellHigh = shellHighValue;
                            if (!tempUnit.equals("\u2103")) {
                                float temHight = shellHighValue * 1.8f + 32;
                                mShellHigh = new BigDecimal(temHight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                            }
                            tv_shell_temper_up.setText(mShellHigh + " " + tempUnit);
                        }

                        byte[] shellLowValueByte = temBlueToothDataModel.getmAlarmShellTemperLow();
                        if (shellLowValueByte != null && shellLowValueByte.length > 1) {
                            // Raw 0 gives 0 °C, which converts to exactly 32 in Fahrenheit.
                            int shellLowValue = TransUtil.bytesToInt(new byte[]{shellLowValueByte[0], shellLowValueByte[1]}) / 10;
                            int mShellLow = shellLowValue;
                            if (!tempUnit.equals("\u2103")) {
                                float temHight = shellLowValue * 1.8f + 32;
                                mShellLow = new BigDecimal(temHight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                            }
                            tv_shell_temper_low.setText(mShellLow + " " + tempUnit);
                        }
                    }
                }
            }
            break;
            case MESSAGE_WHAT_CONNECTE_DISCONNECTED: {
                Bundle bundle = msg.getData();
                // Only a disconnect of the selected device closes the screen; other devices
                // dropping their connections are ignored.
                if (bundle != null) {
                    String disconnectedAddress = bundle.getString(MSG_EXTRA_DISCONNECTED_DEVICE);
                    if (!TextUtils.isEmpty(disconnectedAddress)) {
                        if (disconnectedAddress.equals(mSelectedDevice)) {
                            finish();
                        }
                    }
                }
            }
            break;
        }
    }

    // Characters beyond Latin-1 count as three, all others as one.
    private double getTextLength(String value) {
        // For example "A1" followed by one CJK character gives 1 + 1 + 3 = 5.0, and an empty
        // string gives 0.
        double valueLength = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > '\u00ff') {
                valueLength += 3;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    @Override
    public void onDestroy() {
        // Only the base class teardown runs; this screen adds nothing of its own.
        super.onDestroy();
    }
}
