/*
 * Shows live readings from one Bluetooth LE scale, picked by the MAC address in the launching
 * intent, and sends it commands. Notification frames arrive in onCharacteristicChanged, are parsed
 * by BLEProtecol in dealWithGeneratedBLEData and stored in fields, and updateUI then redraws every
 * view from those fields. Taps and dialog confirmations become numeric command types that
 * sendCmdData packs and sendData writes through SmartBluetoothManager. Connection changes are
 * posted to mHandler after a delay and handled in handleCallBack, which closes the screen when the
 * chosen device drops. Weights are held in grams and shown as Kg and g or as Lb and oz, following
 * a saved unit preference.
 */
package com.priteren.ai.hvacr.home.lmc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.AppConstants;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.UUIDUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.widget.CircleButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.MDDialogUtil;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Screen for one scale that also serves as its own scan, connection, service-discovery and data
 * listener. All device state lives in the fields below, and every UI refresh reads from them
 * rather than from the frame just received.
 */
public class LMCMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Message codes posted to mHandler. handleCallBack acts on the connected and disconnected
     * codes; the services-discovered code has no branch there and falls to default.
     */
    private static final int DEVICE_CONNECTED = 201;

    private static final int DEVICE_DISCONNECTED = 202;

    private static final int DEVICE_SERVICES_DISCOVERED = 203;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.iv_battery)
    public AppCompatImageView iv_battery;

    @BindView(R.id.tv_status)
    public TextView tv_status;

    @BindView(R.id.tv_target)
    public TextView tv_target;

    @BindView(R.id.tv_value_1)
    public TextView tv_value_1;

    @BindView(R.id.tv_value_1_unit)
    public TextView tv_value_1_unit;

    @BindView(R.id.tv_value_2)
    public TextView tv_value_2;

    @BindView(R.id.tv_value_2_unit)
    public TextView tv_value_2_unit;

    @BindView(R.id.ll_unit)
    public LinearLayout ll_unit;

    @BindView(R.id.iv_clear)
    public ImageView iv_clear;

    // charge content

    @BindView(R.id.ll_charge_content)
    public LinearLayout ll_charge_content;

    @BindView(R.id.iv_charge)
    public ImageView iv_charge;

    @BindView(R.id.tv_charge)
    public TextView tv_charge;

    // recover content
    @BindView(R.id.ll_recover_content)
    public LinearLayout ll_recover_content;

    @BindView(R.id.iv_recover)
    public ImageView iv_recover;

    @BindView(R.id.tv_recover)
    public TextView tv_recover;

    // switch content
    @BindView(R.id.rl_switch_content)
    public RelativeLayout rl_switch_content;

    @BindView(R.id.cb_switch)
    public CircleButton mCbSwitch;

    @BindView(R.id.fab_switch)
    public FloatingActionButton fab_switch;

    /**
     * Local store of known scales, looked up by the "mac" column in saveDevice and
     * upDateDeviceName.
     */
    private BaseDao<BlueToothModel, Integer> deviceDao;

    private String deviceName;

    private String deviceInfo;

    /**
     * MAC address from the intent; incoming frames, disconnect messages and every write are
     * matched against it.
     */
    private String mSelectedDevice;

    /**
     * Either "Kg" or "Lb"; every check upper-cases it and compares with "KG", so any other value
     * is treated as pounds.
     */
    private String mCurrentWeightUnit;

    private String mCurrentPressureUnit;

    /**
     * Live weight in grams, since every view divides it by 1000 before formatting it as kilograms.
     */
    private float mCurrentWeight;

    /**
     * Six-byte identifier taken from weight frames and checked by setDevUuid.
     */
    private byte[] mDeviceUuid;

    /**
     * Status byte from weight frames, 0x30 to 0x35, which picks the status text, the button icons
     * and whether charge or recover opens the target dialog.
     */
    private int mDeviceStatus;

    /**
     * Target weight in grams, kept between 40 and the model's limit by the dialog and saved under
     * "preference_last_set_value".
     */
    private float mCurSetValue = 0;

    private String mCurRfType;

    private String mCurRfDeviceName;

    private String mCurRfDeviceType;

    /**
     * Grams added or removed, read only when the frame comes from an M310-type device.
     */
    private float mAddOrDecWeight;

    /**
     * Defaults used until the first status frame replaces them.
     */
    private int mCurBattery = 0x35;
    /**
     * Starts at 10, the value that re-arms the remaining-time warning in displayLeftTime.
     */
    private int mLeftTime = 10;
    private int mDevType = 0x30;
    /**
     * True when the device reports switch status byte 0x30; command 6 sends this state back.
     */
    private boolean mIsKeyOpen = false;
    private int mADStatus;
    private int mSwitchOptStatus;
    private boolean isRing = false;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    /**
     * Time of the last alarm confirmation; makeNotifications stays silent for 10 seconds after it.
     */
    private long lastShowAlarm = 0;
    private MediaPlayer mMediaPlayer;
    private MaterialDialog alarmDialog;

    /**
     * Lets saveDevice run only on the first UI refresh of this activity instance.
     */
    private boolean haveData = true;
    /**
     * These two pairs drive the remaining-time dialog (first pair) and the low-battery dialog
     * (second pair).
     */
    private boolean isShowDialog = true; //是否需要弹窗显示并管理弹窗
    private boolean isResetCount = true; //是否开始监听
    private boolean isShowDialog2 = true; //是否需要弹窗显示并管理弹窗
    private boolean isResetCount2 = true; //是否开始监听

    /**
     * Reads the target device and saved preferences after the views are bound. The unit defaults
     * to "Kg" and the target defaults to 0 grams when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_main);
        // Binding has to come before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);
        initView();

        Intent it = getIntent();
        mSelectedDevice = it.getStringExtra("mac");
        deviceName = it.getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceDao = new BaseDaoImpl<BlueToothModel, Integer>(this, BlueToothModel.class);
        mCurrentWeightUnit = PreferenceUtils.getPrefString(mInstance, "preference_last_weight_unit", "Kg");
        mCurSetValue = PreferenceUtils.getPrefFloat(mInstance,
                "preference_last_set_value",
                0f);

    }

    /**
     * Sets up the toolbar and click listeners and hides the charge and recover panels until
     * setDevTypeAndUI knows the device type.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);

        ll_charge_content.setVisibility(View.GONE);
        ll_recover_content.setVisibility(View.GONE);

        ll_unit.setOnClickListener(this);
        iv_charge.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_recover.setOnClickListener(this);

        mCbSwitch.setOnClickListener(this);
        fab_switch.setOnClickListener(this);
    }

    /**
     * If the chosen device is already among the manager's connected addresses, posts
     * DEVICE_CONNECTED after one second. Nothing is posted when the device is not connected or the
     * MAC is empty.
     */
    @Override
    public void retrieveConnectedDevices() {
        final List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mSelectedDevice)) {
            return;
        }

        if (connectAddresses != null && connectAddresses.size() > 0 && connectAddresses.contains(mSelectedDevice)) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = mSelectedDevice;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        // Runs the handler messages posted by the Bluetooth callbacks.
        switch (msg.what) {
            case DEVICE_CONNECTED:
                Object obj = msg.obj;
                if (obj != null) {
                    String mac = (String) obj;
                }
                break;
            case DEVICE_DISCONNECTED:
                // With Bluetooth off, the screen closes whatever device the message names.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    finish();
                    return;
                }
                Object o = msg.obj;
                if (o != null) {
                    String s = (String) o;
                    // Only a disconnect of the chosen device closes the screen; drops of other
                    // devices are ignored.
                    if (s.equals(mSelectedDevice)) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStoped() {

    }

    /**
     * Turns connect and disconnect events into handler messages delayed by 1000 ms that carry the
     * device address. Connecting and disconnecting states produce nothing.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
        Message msg;
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED:
                msg = new Message();
                msg.what = DEVICE_DISCONNECTED;
                msg.obj = device.getAddress();
                mHandler.sendMessageDelayed(msg, 1000);
                break;
            case BluetoothGatt.STATE_CONNECTING:
                break;
            case BluetoothAdapter.STATE_CONNECTED:
                msg = new Message();
                msg.what = DEVICE_CONNECTED;
                msg.obj = device.getAddress();
                mHandler.sendMessageDelayed(msg, 1000);
                break;
            case BluetoothAdapter.STATE_DISCONNECTING:
                break;
            default:
                break;
        }
    }

    /**
     * Frames are dropped while the activity is not in the foreground, so the fields keep their
     * last values until it returns; frames from other addresses are ignored.
     */
    @Override
    public void onCharacteristicChanged(String mac, byte[] receiveData) {
        if (!ActivityUtil.isForeground(this)) {
            return;
        }
        if (mac.equals(mSelectedDevice)) {
            dealWithGeneratedBLEData(receiveData);
        }

    }

    /**
     * Enables notifications on the primary service's notify characteristic, which is what makes
     * onCharacteristicChanged start receiving frames.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message msg = new Message();
        msg.what = DEVICE_SERVICES_DISCOVERED;
        msg.obj = device;
        mHandler.sendMessageDelayed(msg, 200);
    }

    @Override
    public void onClick(View view) {

        // Each case either returns, sets a command type, or sets -1 (nothing to send). When the
        // status is not 0x30, the charge and recover cases keep this 11, so tapping them while
        // they show Stop sends command 11 with no payload.
        int atType = 11;

        boolean isM310 = LMCHelper.isM310(mDevType);
        switch (view.getId()) {
            case R.id.ll_unit:
                // Flips between Kg and Lb, redraws the weight and target text, and saves the
                // choice; nothing is sent to the device.
                if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                    mCurrentWeightUnit = "Lb";
                } else {
                    mCurrentWeightUnit = "Kg";
                }
                updateWeightView();

                PreferenceUtils.setPrefString(mInstance, "preference_last_weight_unit", mCurrentWeightUnit);
                atType = -1;
                break;
            case R.id.iv_clear:
                // Clear command; sendCmdData sends type 3 with no payload.
                atType = 3;
                break;
            case R.id.cb_switch:
                // The switch buttons only work on M310-type devices; on other types the tap does
                // nothing.
                if (!isM310) {
                    return;
                }
                atType = 6;
                break;
            case R.id.fab_switch:
                if (!isM310) {
                    return;
                }
                atType = 6;
                break;
            case R.id.iv_charge:
                if (!isM310) {
                    return;
                }
                // 取消弹窗
                showAlarmDialog = false;
                // Only from status 0x30 does charge open the target dialog. For example, an M310A
                // in Kg allows 149995 g in total and 150 in the whole-unit field, or 330 in Lb.
                // Other M310 models allow 99995 g and 100 Kg or 220 Lb.
                if (mDeviceStatus == 0x30) {
                    boolean isM310A = LMCHelper.isM310A(mDevType);
                    // limit in grams and limit of the whole-unit input field
                    int limitMax = 149995;
                    int limitInput = 330;
                    if (isM310A) {
                        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                            limitInput = 150;
                        }
                    } else {
                        limitMax = 99995;
                        limitInput = 220;
                        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                            limitInput = 100;
                        }
                    }
                    // Type 1 is sent later, from the dialog's confirm button, so atType becomes -1
                    // to send nothing now.
                    changeSetValue(limitMax, limitInput, 1);
                    atType = -1;
                }
                break;
            case R.id.iv_recover:
                if (!isM310) {
                    return;
                }
                // 取消弹窗
                showAlarmDialog = false;
                // Same limits as charge; type 2 is sent after the dialog is confirmed.
                if (mDeviceStatus == 0x30) {
                    boolean isM310A = LMCHelper.isM310A(mDevType);
                    // limit in grams and limit of the whole-unit input field
                    int limitMax = 149995;
                    int limitInput = 330;
                    if (isM310A) {
                        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                            limitInput = 150;
                        }
                    } else {
                        limitMax = 99995;
                        limitInput = 220;
                        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                            limitInput = 100;
                        }
                    }
                    changeSetValue(limitMax, limitInput, 2);
                    atType = -1;
                }
                break;
            default:
                atType = -1;
                break;
        }
        sendCmdData(atType);
    }

    /**
     * Renames the first stored row with this MAC to deviceName and reports the result in a toast.
     * With no matching row nothing happens, and database errors are only logged.
     */
    private void upDateDeviceName() {
        try {
            List<BlueToothModel> query = deviceDao.query("mac", mSelectedDevice);
            if (query != null && query.size() > 0) {
                BlueToothModel model = query.get(0);
                model.setName(deviceName);
                int update = deviceDao.update(model);
                if (update > 0) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_success));
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_device_failed));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the target-weight dialog. max_set_value is the gram limit, max_set_value1 the limit
     * for the whole-unit field, and type the command sent on confirm. There are two fields, whole
     * units and sub-units (g for Kg, oz for Lb), both prefilled from mCurSetValue.
     */
    private void changeSetValue(int max_set_value, int max_set_value1, int type) {

        // Stored grams to kilograms, the form the formatters below take.
        float curSetValue = mCurSetValue / 1000f;

        View layout = LayoutInflater.from(mInstance).inflate(R.layout.layout_custom_input, null);

        TextView tv_unit_1 = layout.findViewById(R.id.tv_unit_1);
        TextView tv_unit_2 = layout.findViewById(R.id.tv_unit_2);

        final TextInputLayout inputWrapper = layout.findViewById(R.id.inputWrapper);
        final EditText input = (EditText) layout.findViewById(R.id.ace_input_1);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        final TextInputLayout inputWrapper_2 = (TextInputLayout) layout.findViewById(R.id.inputWrapper_2);
        final EditText ace_input_2 = (EditText) layout.findViewById(R.id.ace_input_2);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // In Kg mode the second field holds whole grams, up to three digits (0 to 999).
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            tv_unit_1.setText("Kg");
            tv_unit_2.setText("g");

            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            ace_input_2.setInputType(InputType.TYPE_CLASS_NUMBER);

            // The formatted kilograms are split at the point and the fraction is parsed as an int
            // to drop leading zeros; a string such as "12.050" fills the fields with 12 and 50.
            String formatWeightValue = WeightUnitUtil.formatWeight(curSetValue, mCurrentWeightUnit);
            String[] split = formatWeightValue.split("\\.");
            input.setText(split[0]);
            ace_input_2.setText(String.valueOf(Integer.parseInt(split[1])));
        } else {
            tv_unit_1.setText("Lb");
            tv_unit_2.setText("Oz");

            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            ace_input_2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);


            // Kilograms become pounds with four decimals, and the fraction digits over 10000 times
            // 16 give ounces. For 1 kg: "2.2046", so 2 Lb and 2046 / 10000 * 16 = 3.27 oz, which
            // carryOunces receives along with the split parts.
            String formatWeightValue = FormatUtil.getFormatString(curSetValue * 2.2046225f, "#0.0000");
            String[] split = formatWeightValue.split("\\.");
            String oz = WeightUnitUtil.carryOunces(split, FormatUtil.getFormatString(Float.parseFloat(split[1]) / 10000f * 16, "#0.00"));
            String lb = split[0];
            input.setText(lb);
            ace_input_2.setText(oz);
        }

        // Checks the whole-unit field after each edit. A leading zero followed by more digits
        // loses the new digit, so typing "05" goes back to "0". A value above max_set_value1 only
        // shows an error; the gram check on confirm is what rejects it.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String value = s == null ? null : s.toString();
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                int length = value.length();

                if (value.startsWith("0")) {
                    if (value.length() > 1) {
                        s.delete(length - 1, length);
                    }
                } else {
                    float v = Float.parseFloat(value);

                    if (v > max_set_value1) {
                        String string = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                        inputWrapper.setErrorEnabled(true);
                        inputWrapper.setError(String.format(string, max_set_value1, mCurrentWeightUnit));
                    } else {
                        inputWrapper.setErrorEnabled(false);
                        inputWrapper.setError(null);
                    }

                }
            }
        });
        // Checks the sub-unit field after each edit. A leading "." becomes "0.", and a leading
        // zero without a point cannot be followed by more digits. Values starting with another
        // digit are compared with 999 g or 15.9 oz.
        ace_input_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String value = s == null ? null : s.toString();
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                int length = value.length();

                if (value.startsWith(".")) {
                    s.insert(0, "0");
                } else if (value.startsWith("0")) {
                    if (!value.contains(".")) {
                        if (value.length() >= 2) {
                            s.delete(length - 1, length);
                        }
                    }
                } else {
                    float v = Float.parseFloat(value);
                    if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                        if (v > 999) {
                            String string = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper_2.setErrorEnabled(true);
                            inputWrapper_2.setError(String.format(string, 999, mCurrentWeightUnit));
                        } else {
                            inputWrapper_2.setErrorEnabled(false);
                            inputWrapper_2.setError(null);
                        }
                    } else {
                        if (v > 15.9) {
                            String string = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper_2.setErrorEnabled(true);
                            inputWrapper_2.setError(String.format(string, 15.9, mCurrentWeightUnit));
                        } else {
                            inputWrapper_2.setErrorEnabled(false);
                            inputWrapper_2.setError(null);
                        }

                        // In Lb mode, values that do not start with 0 keep at most two decimals;
                        // for example "3.275" is trimmed back to "3.27".
                        if (value.contains(".")) {
                            String substring = value.substring(value.indexOf("."));
                            if (!TextUtils.isEmpty(substring)) {
                                if (substring.length() > 3) {
                                    s.delete(length - 1, length);
                                }
                            }
                        }
                    }
                }
            }
        });


        // The dialog body shows the unit the entries are read in.
        String string = ResourceUtil.getString(mInstance, R.string.label_cur_weight_unit);
        ((TextView) layout.findViewById(R.id.act_content)).setText(string + " " + mCurrentWeightUnit);
        String title = ResourceUtil.getString(mInstance, R.string.label_title_charge);
        MDDialogUtil.showCustomInputDialog(mInstance, title, layout, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                String s = input.getText().toString();
                String s2 = ace_input_2.getText().toString();

                // When both fields are empty, the method shows a toast and returns without
                // sending.
                if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s2)) {
                    ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                    return;
                }

                float i = TextUtils.isEmpty(s) ? 0f : Float.parseFloat(s);
                // The sub-unit divisor: 1000 g per kg or 16 oz per lb.
                float dui = 1000f;
                if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                    dui = 1000f;
                } else {
                    dui = 16f;
                }
                float v = TextUtils.isEmpty(s2) ? 0f : Float.parseFloat(s2);

                // For example, 12 and 500 in Kg give 12.5, and 3 and 8 in Lb give 3 + 8/16 = 3.5,
                // before toGrams converts the result.
                float weightValue = i + v / dui;
                try {

                    // A total of zero or less gets the same empty-input toast.
                    if (weightValue <= 0) {
                        ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                        return;
                    }
                    float weight = WeightUnitUtil.toGrams(weightValue, mCurrentWeightUnit);
                    // Targets under 40 g or above the model limit are refused, and the previous
                    // target stays unchanged.
                    if (weight < 40 || weight > max_set_value) {
                        ToastUtil.showToast(mInstance, R.string.toast_input_out_of_range);
                        return;
                    } else {
                        mCurSetValue = weight;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // mCurSetValue has to be set before sendCmdData, which reads it for types 1 and 2.
                // The target text and the saved preference are refreshed first.
                setWeightValueAndUnit();
                PreferenceUtils.setPrefFloat(mInstance,
                        "preference_last_set_value",
                        mCurSetValue);
                int int_mCurSetValue = Integer.parseInt(FormatUtil.getFormatString(mCurSetValue, "#0"));

                sendCmdData(type);

                dialog.dismiss();
            }
        });
    }

    /**
     * Copies the extras that are present into the current selection fields. A missing weight
     * string counts as "0", and a weight that cannot be parsed keeps the previous target.
     */
    private void getReturnData(Intent data) {
        Bundle ext = data.getExtras();
        if (ext != null) {
            if (ext.containsKey("mSelectedDevName")) {
                mCurRfDeviceName = ext.getString("mSelectedDevName");
            }
            if (ext.containsKey("mSelectedDevType")) {
                mCurRfDeviceType = ext.getString("mSelectedDevType");
            }
            if (ext.containsKey("mSelectedRfType")) {
                mCurRfType = ext.getString("mSelectedRfType");
            }
            if (ext.containsKey("mSelectedRfWeight")) {
                String mSelectedRfWeight = ext.getString("mSelectedRfWeight");
                try {
                    mCurSetValue = Float.parseFloat(mSelectedRfWeight == null ? "0" : mSelectedRfWeight);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a row for this MAC only when none exists, so repeated visits do not create duplicates.
     * Database errors are only logged.
     */
    private void saveDevice() {
        BlueToothModel blueToothModel = new BlueToothModel();
        try {
            List<BlueToothModel> query = deviceDao.query("mac", mSelectedDevice);
            if (query == null || query.size() == 0) {
                blueToothModel.setMac(mSelectedDevice);
                blueToothModel.setName(deviceName);
                blueToothModel.setDeviceInfo(deviceInfo);
                int i = deviceDao.save(blueToothModel);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the payload for a command type and hands it to BLEProtecol for framing; -1 sends
     * nothing. Types 1 and 2 round the target grams with "#0", so 12500.4 becomes 12500, which is
     * packed into 6 bytes. Type 6 sends the current switch state, type 10 a date-based id, and
     * every other type, such as 3, 4 and 11, goes out with no payload.
     */
    private void sendCmdData(int cmdType) {
        if (-1 == cmdType) {
            return;
        }
        byte[] realData = null;
        switch (cmdType) {
            case 1:
            case 2:
                int int_mCurSetValue = Integer.parseInt(FormatUtil.getFormatString(mCurSetValue, "#0"));
                try {
                    // If packing the value fails, nothing is sent.
                    realData = TransUtil.intToBytes(int_mCurSetValue, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 3:
                break;
            case 6:
                realData = new byte[1];
                // 0x31 when mIsKeyOpen is true, otherwise 0x30; the toast shows the same state.
                realData[0] = mIsKeyOpen ? (byte) 0x31 : (byte) 0x30;
                ToastUtil.showToast(mInstance, mIsKeyOpen ? R.string.label_switch_open : R.string.label_switch_close);
                break;
            case 10:
                byte[] byte_uuid = UUIDUtil.generateUUIDByDate(LMCHelper.getUUIDType(mDevType));
                realData = byte_uuid;
                break;
            default:
                break;
        }
        byte[] data = BLEProtecol.generateBleData(cmdType, realData);
        sendData(data);
    }

    /**
     * Writes a framed command to the write characteristic of the primary service. The connection
     * check comes first, so a disconnected device gets the connect-failed toast even when data is
     * null.
     */
    private void sendData(byte[] data) {
        List<String> targetMacList = new ArrayList<>();
        List<String> connectedDevices = SmartBluetoothManager.getConnectAddresses();
        boolean connected = connectedDevices != null && connectedDevices.contains(mSelectedDevice);
        if (!connected) {
            ToastUtil.showToast(mInstance, getString(R.string.connect_failed));
            return;
        }

        if (data == null) {
            return;
        }
        boolean write = SmartBluetoothManager.write(mSelectedDevice, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
        if (!write) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
        }
    }

    /**
     * Parses one notification frame, copies its fields into the activity state and redraws. Null
     * input or an unparseable frame returns before any UI refresh.
     */
    private void dealWithGeneratedBLEData(byte[] generateData) {

        if (null == generateData) {
            return;
        }
        BLEProtecol bleProtecol = BLEProtecol.parseFromBytes(generateData);
        if (null == bleProtecol) return;
        switch (bleProtecol.getmAtType()) {
            // mark
            case 53:
                // Status frame: device type, battery, switch, AD and switch-operation status, and
                // remaining time.
                mDevType = bleProtecol.getmDevinfo();
                mCurBattery = bleProtecol.getmBattery();
                // A switch status byte of 0x30 means on.
                mIsKeyOpen = (bleProtecol.getmSwitchStatus() == 0x30 ? true : false);
                mADStatus = bleProtecol.getmDeviceADStatus();
                mSwitchOptStatus = bleProtecol.getmSwitchOptStatus();
                // Subtracting 0x30 turns a character code from '0' upward into its number; for
                // example 0x39 gives 9.
                mLeftTime = bleProtecol.getmSDLeftTime() - 0x30;

                break;
            // small weight currentWeight
            case 51:
                // Weight frame: identifier, live weight, status and device type.
                mDeviceUuid = bleProtecol.getmUuid();
                byte[] normalWeightBytes = bleProtecol.getmNormalWeight();
                mCurrentWeight = TransUtil.parseWeight(normalWeightBytes);

                mDeviceStatus = bleProtecol.getmDeviceStatus();
                mDevType = bleProtecol.getmDevinfo();
                // The added or removed weight is read only for M310 types; other types keep the
                // last value.
                if (LMCHelper.isM310(mDevType)) {
                    byte[] addOrDecWeight = bleProtecol.getmAddOrDecWeight();
                    mAddOrDecWeight = TransUtil.parseWeight(addOrDecWeight);
                }
                byte[] mSetWeight = bleProtecol.getmSetWeight();
                break;
            // pressure
            case 52:
                break;
            default:
                break;
        }
        // Runs for every parsed frame, including type 52 and unknown types, which change no
        // fields.
        updateUI();
    }

    /**
     * Redraws everything from the current fields. The status text step can raise alarms, and the
     * identifier step can send command 10, so both run on every parsed frame.
     */
    private void updateUI() {
        updateWeightView();
        displayBattery();
        updateDeviceState(getDeviceStatusRes());
        setDevTypeAndUI();
        setSwitchOn();
        setDevUuid();
        displayLeftTime();
        setOptButtonAndProgressDegree();

    }

    /**
     * Updates deviceInfo from the device type before the first saveDevice, so the stored row gets
     * the scale type. It then shows or hides the M310 controls; INVISIBLE on the switch area keeps
     * its space in the layout.
     */
    private void setDevTypeAndUI() {
        boolean isM310 = LMCHelper.isM310(mDevType);
        deviceInfo = LMCHelper.getScaleType(mDevType);
        if (haveData) {
            haveData = false;
            saveDevice();
        }
        if (isM310) {
            ll_charge_content.setVisibility(View.VISIBLE);
            ll_recover_content.setVisibility(View.VISIBLE);

            rl_switch_content.setVisibility(View.VISIBLE);
        } else {
            ll_charge_content.setVisibility(View.GONE);
            ll_recover_content.setVisibility(View.GONE);

            rl_switch_content.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sets the action buttons for the status. 0x30 shows both start icons and enables clear. 0x32
     * and 0x33 turn charge into Stop, and 0x34 and 0x35 turn recover into Stop; both disable clear
     * and show the target. Any other status only hides the target and leaves the buttons as they
     * were.
     */
    private void setOptButtonAndProgressDegree() {

        switch (mDeviceStatus) {
            case 0x30:
                iv_charge.setImageResource(R.mipmap.ic_charge);
                tv_charge.setText(R.string.label_charge);

                iv_recover.setImageResource(R.mipmap.ic_recover);
                tv_recover.setText(R.string.label_recover);

                iv_clear.setEnabled(true);
                tv_target.setVisibility(View.INVISIBLE);
                break;
            case 0x32:
            case 0x33:
                iv_charge.setImageResource(R.mipmap.ic_stop_white);
                tv_charge.setText(R.string.label_stop);

                iv_clear.setEnabled(false);

                iv_recover.setImageResource(R.mipmap.ic_recover);
                tv_recover.setText(R.string.label_recover);
                tv_target.setVisibility(View.VISIBLE);
                break;
            case 0x34:
            case 0x35:
                iv_charge.setImageResource(R.mipmap.ic_charge);
                tv_charge.setText(R.string.label_charge);

                iv_recover.setImageResource(R.mipmap.ic_stop_white);
                tv_recover.setText(R.string.label_stop);

                iv_clear.setEnabled(false);
                tv_target.setVisibility(View.VISIBLE);
                break;
            default:
                tv_target.setVisibility(View.INVISIBLE);

                break;
        }

    }

    /**
     * Changes the button's selected state only when it differs from the device, and labels the
     * switch on or off.
     */
    private void setSwitchOn() {
        if (fab_switch.isSelected() != mIsKeyOpen) {
            fab_switch.setSelected(mIsKeyOpen);
        }
        mCbSwitch.setText(mIsKeyOpen ? R.string.label_key_on : R.string.label_key_off);

    }


    /**
     * Runs only for six-byte identifiers. Bytes 1 to 5 are copied into a six-slot array (the last
     * slot stays 0) and sorted, because binarySearch needs sorted input to look for 0xaa. When the
     * identifier is six 0x30 bytes, or any of those five bytes is 0xaa, command 10 sends a new
     * date-based identifier; this repeats on each frame until the device reports a different one.
     */
    private void setDevUuid() {
        if (mDeviceUuid != null && mDeviceUuid.length == 6) {
            byte[] byte_arr = new byte[mDeviceUuid.length];
            System.arraycopy(mDeviceUuid, 1, byte_arr, 0, mDeviceUuid.length - 1);
            Arrays.sort(byte_arr);
            boolean replayAttack = false;
            int indexRAPK = Arrays.binarySearch(byte_arr, (byte) 0xaa);
            if (Arrays.equals(mDeviceUuid, new byte[]{0x30, 0x30, 0x30, 0x30, 0x30, 0x30}) || indexRAPK >= 0) {
                replayAttack = true;
            }
            if (replayAttack) {
                sendCmdData(10);
            }
        }
    }


    /**
     * Sets the battery icon on the UI thread, for example grade 3 loads "ic_battery_3". At grade 1
     * the low-battery dialog opens once. Closing it stops it from returning until the grade rises
     * above 1, which re-arms it, and isShowDialog2 keeps a second dialog from opening while one is
     * up.
     */
    private void displayBattery() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int battery_grade = BatteryUtil.generateBatteryLevel(mCurBattery);
                iv_battery.setImageResource(ResourceUtil.getDrawableId(mInstance, "ic_battery_" + battery_grade));
                if (battery_grade == 1 && isResetCount2) {

                    if (isShowDialog2) {
                        isShowDialog2 = false;
                        String format = ResourceUtil.getString(mInstance, R.string.label_low_battery);
                        MDDialogUtil.showConfirmDialog(mInstance, format, new MaterialDialog.ButtonCallback() {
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
                } else if (battery_grade > 1) {
                    isResetCount2 = true;
                }
            }
        });
    }

    /**
     * At one remaining unit the remaining-time dialog opens once. Only its positive button resets
     * the flags, and only a value of 10 re-arms the warning.
     */
    private void displayLeftTime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLeftTime == 1 && isResetCount) {

                    if (isShowDialog) {
                        isShowDialog = false;
                        String format = ResourceUtil.getString(mInstance, R.string.label_left_time);
                        MDDialogUtil.showConfirmDialog(mInstance, getString(R.string.label_tips),
                                String.format(format, mLeftTime), new MaterialDialog.ButtonCallback() {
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
        });
    }


    /**
     * Posts the status text to the UI thread, since frames can arrive from Bluetooth callbacks.
     */
    private void updateDeviceState(final String resourceString) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv_status.setText(resourceString);
            }
        });

    }

    /**
     * Maps the status byte to text, with a no-data label as the default. Statuses 0x31, 0x33 and
     * 0x35 also call makeNotifications, so every call, including the one in powerDown, can raise
     * an alarm. For M310 charging or recovering, the label is used as a format template for the
     * added or removed weight.
     */
    private String getDeviceStatusRes() {
        String statusMessage_for_out = getString(R.string.label_status_dat_null);
        switch (mDeviceStatus) {
            case 0x30:
                statusMessage_for_out = getString(R.string.label_status_normal_weighting);
                break;
            case 0x31:
                statusMessage_for_out = getString(R.string.label_status_full_loading);
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_2);
                break;
            case 0x32:
                statusMessage_for_out = getString(R.string.label_status_charging);
                break;
            case 0x33:
                statusMessage_for_out = getString(R.string.label_status_charge_warn);
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_CHARGE);
                break;
            case 0x34:
                statusMessage_for_out = getString(R.string.label_status_recovering);
                break;
            case 0x35:
                statusMessage_for_out = getString(R.string.label_status_recover_warning);
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_RECOVER);
                break;
            default:
                break;
        }

        // 如果是m310设备，则转为实际称重状态
        if (LMCHelper.isM310(mDevType)) {
            if (mDeviceStatus == 0x32 || mDeviceStatus == 0x33 || mDeviceStatus == 0x34 || mDeviceStatus == 0x35) {
                float addOrDecWeightValue = mAddOrDecWeight / 1000f;

                String v = "";
                if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                    // For example, 2500 g in Kg gives "2 Kg 500 g" when the formatter returns
                    // "2.500".
                    String formatWeightValue = WeightUnitUtil.formatWeight(addOrDecWeightValue, mCurrentWeightUnit);
                    String[] split = formatWeightValue.split("\\.");
                    v = split[0] + " Kg " + Integer.parseInt(split[1]) + " g";
                } else {
                    // For example, 2500 g in Lb: 2.5 * 2.2046225 gives "5.5116" and 0.5116 * 16
                    // gives "8.19", passed through carryOunces into "5 Lb … oz".
                    String formatWeightValue = FormatUtil.getFormatString(addOrDecWeightValue * 2.2046225f, "#0.0000");
                    String[] split = formatWeightValue.split("\\.");
                    String oz = WeightUnitUtil.carryOunces(split, FormatUtil.getFormatString(Float.parseFloat(split[1]) / 10000f * 16, "#0.00"));
                    v = split[0] + " Lb " + oz + " oz";
                }

                statusMessage_for_out = String.format(statusMessage_for_out, v);
            }

        }
        return statusMessage_for_out;
    }


    /**
     * Writes the target weight into tv_target using the same Kg/g or Lb/oz split as the live
     * weight.
     */
    private void setWeightValueAndUnit() {
        float curSetValue = mCurSetValue / 1000f;
        String v = "";
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            String formatWeightValue = WeightUnitUtil.formatWeight(curSetValue, mCurrentWeightUnit);
            String[] split = formatWeightValue.split("\\.");
            v = split[0] + " Kg " + Integer.parseInt(split[1]) + " g";
        } else {
            String formatWeightValue = FormatUtil.getFormatString(curSetValue * 2.2046225f, "#0.0000");
            String[] split = formatWeightValue.split("\\.");
            String oz = WeightUnitUtil.carryOunces(split, FormatUtil.getFormatString(Float.parseFloat(split[1]) / 10000f * 16, "#0.00"));
            v = split[0] + " Lb " + oz + " oz";
        }
        tv_target.setText(getString(R.string.label_title_charge) + ": " + v);
    }

    /**
     * Shows the live weight as a whole-unit part and a sub-unit part, then refreshes the target
     * text so a unit change updates both views.
     */
    private void updateWeightView() {

        float curWeight = mCurrentWeight / 1000f;

        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            String formatWeightValue = WeightUnitUtil.formatWeight(curWeight, mCurrentWeightUnit);
            String[] split = formatWeightValue.split("\\.");
            tv_value_1.setText(split[0]);
            tv_value_1_unit.setText("Kg");
            tv_value_2.setText(String.valueOf(Integer.parseInt(split[1])));
            tv_value_2_unit.setText("g");
        } else {
            String formatWeightValue = FormatUtil.getFormatString(curWeight * 2.2046225f, "#0.0000");
            String[] split = formatWeightValue.split("\\.");
            String oz = WeightUnitUtil.carryOunces(split, FormatUtil.getFormatString(Float.parseFloat(split[1]) / 10000f * 16, "#0.00"));
            tv_value_1.setText(split[0]);
            tv_value_2.setText(oz);
            tv_value_1_unit.setText("Lb");
            tv_value_2_unit.setText("oz");
        }
        setWeightValueAndUnit();
    }


    /**
     * Does nothing while an alarm dialog is open. Otherwise it starts vibration and the looping
     * ring if they are enabled and not already running, then shows a dialog that can only be
     * closed with its button. That button records the time, stops both outputs and clears the flag
     * so a later alarm can open again.
     */
    private void alarm(boolean isVirate, boolean isRingSelected, AppConstants.ALERT_TYPE alert_type, String title, String cotent) {
        if (!showAlarmDialog) {
            if (isVirate) {
                if (!isVirating) {
                    // Four 1000 ms entries alternating wait and vibrate.
                    long[] pattern = new long[]{1000, 1000, 1000, 1000};
                    VirateUtil.vibrate(this, pattern, 0);
                    isVirating = true;
                }
            }
            if (isRingSelected) {
                if (!isRing) {
                    playRing(alert_type);
                }
            }
            showAlarmDialog = true;
            alarmDialog = new MaterialDialog.Builder(mInstance)
                    .title(title)
                    .content(cotent)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            lastShowAlarm = System.currentTimeMillis();
                            if (isVirating) {
                                isVirating = false;
                                VirateUtil.virateCancle(LMCMainActivity.this);
                            }
                            stopRing();
                            showAlarmDialog = false;
                            alarmDialog.cancel();
                        }
                    }).positiveText(R.string.label_sure)
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * Reads the vibrate and sound preferences, with resource defaults, and picks the alarm text
     * for the alert type; other types keep the placeholder strings. For example, after a
     * confirmation at time t, an alarm raised at t+5 s is skipped and one at t+11 s is shown.
     */
    public void makeNotifications(AppConstants.ALERT_TYPE alert_type) {
        boolean pref_vibrate = PreferenceUtils.getPrefBoolean(mInstance,
                "pref_vibrate",
                ResourceUtil.getBoolean(this,
                        R.bool.default_set_vibrate));
        boolean isRingSelected = PreferenceUtils.getPrefBoolean(mInstance,
                "pref_sound",
                ResourceUtil.getBoolean(this,
                        R.bool.default_set_rings));

        String title = "title";
        String cotent = "content";
        switch (alert_type) {

            case TYPE_2:

                title = ResourceUtil.getString(this, R.string.label_status_full_loading);
                cotent = ResourceUtil.getString(this, R.string.label_status_full_loading);
                break;
            case TYPE_CHARGE:

                title = ResourceUtil.getString(this, R.string.tip_warning_charge);
                cotent = ResourceUtil.getString(this, R.string.tip_warning_charge_complete);
                break;
            case TYPE_RECOVER:

                title = ResourceUtil.getString(this, R.string.tip_warning_recover);
                cotent = ResourceUtil.getString(this, R.string.tip_warning_recover_complete);
                break;
        }
        if (System.currentTimeMillis() - lastShowAlarm > 10000) {
            alarm(pref_vibrate, isRingSelected, alert_type, title, cotent);
        }
    }

    /**
     * Plays the raw ring resource on the ring stream in a loop. isRing becomes true only after
     * start succeeds, so after a failure the next alarm tries again.
     */
    private void playRing(AppConstants.ALERT_TYPE alert_type) {
        Uri uri;

        try {
            uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.dulu);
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
     * Stops and releases the player only while it is playing. If isPlaying throws
     * IllegalStateException, the player is replaced with a new one and nothing is stopped.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlay;
            try {
                isPlay = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                isPlay = false;
            }
            if (isPlay) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                isRing = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops vibration and sound before the activity goes away.
        if (isVirating) {
            isVirating = false;
            VirateUtil.virateCancle(this);
        }
        stopRing();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_power_off, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The power-off item opens a confirmation dialog; other items go to the default handling.
        if (item.getItemId() == R.id.menu_power_off) {
            powerDown();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation, with the current status in front of the question. On confirm it sends
     * command 4, pauses 200 ms on the callback's thread between the write and the disconnect, and
     * then closes the screen. If the sleep is interrupted, it neither disconnects nor closes.
     */
    private void powerDown() {
        String confirm_pwn = ResourceUtil.getString(mInstance, R.string.label_confirm_pwn);
        String s = getDeviceStatusRes() + ",";
        MDDialogUtil.showConfirmDialog(mInstance, s + confirm_pwn, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                sendCmdData(4);
                try {
                    Thread.sleep(200);
                    SmartBluetoothManager.disConnect(mSelectedDevice);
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

}
