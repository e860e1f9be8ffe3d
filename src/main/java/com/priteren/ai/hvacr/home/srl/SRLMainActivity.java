/*
 * Runs the detail screen for one BLE scale whose address arrives in the launch intent: it shows
 * live weight, battery, remaining time and a status line, and it sends command frames built by
 * SRLDeviceUtil. The BLE listener callbacks wrap connection changes and incoming frames into
 * Messages with the DEVICE_* what codes and post them to mHandler. handleCallBack switches on
 * those codes and passes each frame from this device to parseFromBytes. parseFromBytes fills the
 * shared state fields and then redraws through the display and update methods, which all read
 * mCurrentWeightUnit to show Kg/g or Lb/oz. Statuses that need attention go through
 * makeNotifications and alarm, which share the showAlarmDialog, isRing, isVirating and
 * lastShowAlarm flags to keep one alarm at a time and a gap after each dismissal.
 */
package com.priteren.ai.hvacr.home.srl;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.AppConstants;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.SRLDeviceUtil;
import com.priteren.ai.hvacr.util.VirateUtil;
import com.priteren.ai.hvacr.widget.CircleButton;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.util.BleUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.MDDialogUtil;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.ai.hvacr.home.lmc.WeightUnitUtil;

public class SRLMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    /**
     * Bundle key under which onCharacteristicChanged stores the raw frame and handleCallBack reads
     * it back; both sides must use this same key.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * What codes for Messages posted to mHandler by the BLE callbacks and matched in
     * handleCallBack; they must stay distinct from each other and from SAVE_DATA_SUCCESS and
     * SAVE_DATA_FAILED.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int DEVICE_RECORD_DATA = 206;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;

    /**
     * What codes that handleCallBack answers only with a save success or save failure toast.
     */
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.iv_charge)
    public ImageView iv_charge;
    @BindView(R.id.iv_recover)
    public ImageView iv_recover;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.iv_clear)
    public ImageView iv_clear;
    @BindView(R.id.iv_battery)
    public AppCompatImageView iv_battery;

    @BindView(R.id.ll_unit)
    public LinearLayout ll_unit;
    @BindView(R.id.tv_value_1)
    public TextView tv_value_1;
    @BindView(R.id.tv_value_1_unit)
    public TextView tv_value_1_unit;
    @BindView(R.id.tv_value_2)
    public TextView tv_value_2;
    @BindView(R.id.tv_value_2_unit)
    public TextView tv_value_2_unit;
    @BindView(R.id.tv_target)
    public TextView tv_target;
    @BindView(R.id.tv_firmware_version)
    public TextView tv_firmware_version;

    @BindView(R.id.ll_charge_content)
    public LinearLayout ll_charge_content;
    @BindView(R.id.ll_recover_content)
    public LinearLayout ll_recover_content;

    @BindView(R.id.tv_charge)
    public TextView tv_charge;
    @BindView(R.id.tv_recover)
    public TextView tv_recover;

    @BindView(R.id.tv_status)
    public TextView tv_status;

    @BindView(R.id.rl_switch_content)
    public RelativeLayout rl_switch_content;
    @BindView(R.id.cb_switch)
    public CircleButton mCbSwitch;
    @BindView(R.id.fab_switch)
    public FloatingActionButton fab_switch;


    private String mac, deviceName, deviceInfo;
    private byte[] mDeviceUuid;

    private int deviceType;
    /**
     * Two device-type bytes placed into every outgoing frame. onCreate derives them from the
     * deviceType extra, and parseFromBytes overwrites them from bytes 3 and 4 of every received
     * frame, before its type range check.
     */
    private byte[] deviceTypeByte = new byte[2];

    /**
     * Target weight for charge or recover, in the unit that the display divides by 1000 to get
     * kilograms; onCreate restores it from preferences, and the dialog saves it again after each
     * accepted entry.
     */
    private float mCurSetValue = 0.0f;
    /**
     * Last measured weight and last added-or-removed weight from a status frame, in the same unit
     * as mCurSetValue.
     */
    private float mCurrentWeight;
    private float mAddOrDecWeight;
    private int mCurBattery = 5;
    /**
     * displayLeftTime compares this only with 1, which warns, and 10, which re-arms the warning.
     */
    private int mLeftTime = 10;

    private int mSwitchOptStatus;
    /**
     * Key state read from byte 23 of the last status frame; onClick sends the opposite state and
     * the view changes only when a later status frame reports it.
     */
    private boolean mIsKeyOpen = false;

    /**
     * Holds "Kg" or "Lb" as written in this class. Every test uppercases it first, so the match is
     * case-insensitive, and any value other than kilograms falls into the pound branch.
     */
    private String mCurrentWeightUnit;

    private Dialog deviceDetailDialog;

    /**
     * Byte 11 of the last status frame: 1, 3, 4, 7 and 8 each get their own button layout, and 2,
     * 4 and 8 also raise an alarm from getDeviceStatusRes.
     */
    private int mDeviceStatus;//设备状态
    private int mADStatus;//AD 设备状态
    private MaterialDialog alarmDialog;

    private MediaPlayer mMediaPlayer;
    /**
     * isRing and isVirating keep a second player or vibration from starting while one runs;
     * showAlarmDialog blocks a new alarm dialog while one is open; lastShowAlarm holds the
     * dismissal time that makeNotifications measures its 10 second gap from.
     */
    private boolean isRing = false;
    private boolean isVirating = false;
    private boolean showAlarmDialog = false;
    private long lastShowAlarm = 0;

    private boolean haveData = true;
    private int deviceRecordInterval = 0;
    /**
     * One-shot guards for the low-battery dialog (the names ending in 2) and the remaining-time
     * dialog: isShowDialog is false while the dialog is open, and isResetCount is false after the
     * user answered, until the reported value leaves the warning level.
     */
    private boolean isShowDialog2 = true;
    private boolean isResetCount2 = true;
    private boolean isShowDialog = true;
    private boolean isResetCount = true;

    public static int REQUEST_CODE_CHARGE_VALUE = 8000;
    public static int REQUEST_CODE_RECOVER_VALUE = 8001;

    /**
     * Handles the taps registered in initView. Charge and recover open the target-weight dialog
     * only when the status is 1; in any other status they send command 68 with payload 0x01
     * instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_charge:
                // Clearing showAlarmDialog lets a later status frame open a fresh alarm dialog
                // even if the earlier one was never answered.
                showAlarmDialog = false;
                if (mDeviceStatus == 1) {
                    // 99995 is the upper limit for the dialog's range check, and 66 is the command
                    // code that carries the accepted target.
                    changeSetValue(99995, 66);
                } else {
                    byte[] sendCmd = {0x01};
                    byte[] data = SRLDeviceUtil.generateBleData(68, deviceTypeByte, sendCmd);
                    sendData(mac, data);
                }
                break;

            case R.id.iv_clear:
                // Command 1 with payload 0x01, sent whatever the status; updateStatusView disables
                // this button during statuses 3, 4, 7 and 8.
                byte[] sendDataClear = {0x01};
                byte[] data = SRLDeviceUtil.generateBleData(1, deviceTypeByte, sendDataClear);
                sendData(mac, data);
                break;

            case R.id.iv_recover:
                showAlarmDialog = false;
                if (mDeviceStatus == 1) {
                    // Same dialog and limit as charge, but the accepted value is sent with command
                    // code 67.
                    changeSetValue(99995, 67);
                } else {
                    byte[] sendCmd1 = {0x01};
                    byte[] data1 = SRLDeviceUtil.generateBleData(68, deviceTypeByte, sendCmd1);
                    sendData(mac, data1);
                }
                break;

            case R.id.ll_unit:
            case R.id.tv_set_unit:
                // Switches between "Kg" and "Lb", redraws the live weight and the target line
                // through updateWeightView, and stores the choice so onCreate restores it next
                // time.
                if (mCurrentWeightUnit.toUpperCase().equals("KG"))
                    mCurrentWeightUnit = "Lb";
                else
                    mCurrentWeightUnit = "Kg";
                updateWeightView();
                PreferenceUtils.setPrefString(mInstance, "preference_last_weight_unit", mCurrentWeightUnit);
                break;

            case R.id.fab_switch:
            case R.id.cb_switch:
                // Sends the opposite of the last reported valve state.
                byte[] value = mIsKeyOpen ? new byte[]{0x02} : new byte[]{0x01};
                // Command 0x41 with the one-byte payload chosen above, framed with the current
                // deviceTypeByte.
                sendData(mac, SRLDeviceUtil.generateBleData(0x41, deviceTypeByte, value));
                break;
        }
    }

    /**
     * Raises one alarm: vibration and ringing start only if enabled and not already running, then
     * a non-cancelable dialog is shown. Nothing happens while showAlarmDialog is true, so repeated
     * status frames in an alarm state do not stack dialogs.
     */
    private void alarm(boolean virateable, boolean playable, final AppConstants.ALERT_TYPE type, String title, String content) {
        if (!showAlarmDialog) {
            if (virateable && !isVirating) {
                //震动
                long[] pattern = {1000, 1000, 1000, 1000};   // 1s停止 1s震动~~~~  图形长度
                // The vibration started here is cancelled in this class only by the dialog button
                // or by onDestroy.
                VirateUtil.vibrate(this, pattern, 0);           //震动
                isVirating = true;
            }

            if (playable && !isRing) {
                //铃声
                playRing(type);
            }

            showAlarmDialog = true;
            //弹窗
            alarmDialog = new MaterialDialog.Builder(mInstance)
                    .title(title)
                    .content(content)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                            // The single button clears every alarm flag and records the dismissal
                            // time, which makeNotifications compares with the clock before it
                            // alarms again.
                            lastShowAlarm = System.currentTimeMillis();
                            if (isVirating) {
                                isVirating = false;
                                VirateUtil.virateCancle(SRLMainActivity.this);
                            }
                            stopRing();
                            showAlarmDialog = false;
                            alarmDialog.cancel();
                        }
                    })
                    .positiveText(R.string.label_sure)
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * Opens the target-weight dialog pre-filled from mCurSetValue and, on confirm, sends the
     * accepted value as four bytes with the given command code. The text watchers only show
     * warnings; the check that blocks sending is in onPositive, against 40 and max_set_value.
     */
    private void changeSetValue(final int max_set_value, final int actionType) {

        // mCurSetValue divided by 1000 is the kilogram value that both pre-fill branches start
        // from.
        float tempSetValue = mCurSetValue / 1000.0f;
        View customViw = LayoutInflater.from(mInstance).inflate(R.layout.layout_custom_input, null);
        final TextView tv_unit_1 = (TextView) customViw.findViewById(R.id.tv_unit_1);
        final TextView tv_unit_2 = (TextView) customViw.findViewById(R.id.tv_unit_2);

        final TextInputLayout inputWrapper = (TextInputLayout) customViw.findViewById(R.id.inputWrapper);
        final EditText input = (EditText) customViw.findViewById(R.id.ace_input_1);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        final TextInputLayout inputWrapper_2 = (TextInputLayout) customViw.findViewById(R.id.inputWrapper_2);
        final EditText input_2 = (EditText) customViw.findViewById(R.id.ace_input_2);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Kg branch: the first field holds whole kilograms and the second holds grams as an
        // integer of up to three digits. The formatted value must contain a '.', because
        // strGroup[1] is read; parseInt drops leading zeros, so if formatWeight returns "2.050"
        // the fields show 2 and 50.
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            tv_unit_1.setText("Kg");
            tv_unit_2.setText("g");
            input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            input_2.setInputType(InputType.TYPE_CLASS_NUMBER);
            String valueText = WeightUnitUtil.formatWeight(tempSetValue, mCurrentWeightUnit);
            String[] strGroup = valueText.split("\\.");
            input.setText(strGroup[0]);
            input_2.setText(String.valueOf(Integer.parseInt(strGroup[1])));
        } else {
            // Lb branch: kilograms times 2.2046225 give pounds with four decimals, and the
            // fraction is turned into ounces by dividing by 10000 and multiplying by 16. Example:
            // 1.0 kg gives "2.2046", so 2 Lb, and 2046 / 10000 * 16 = 3.2736, formatted "3.27", is
            // passed with the pound groups to WeightUnitUtil.carryOunces for the second field.
            tv_unit_1.setText("Lb");
            tv_unit_2.setText("Oz");
            input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            input_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            String valueText = FormatUtil.getFormatString(tempSetValue * 2.2046225f, "#0.0000");
            String[] strGroup = valueText.split("\\.");
            valueText = WeightUnitUtil.carryOunces(strGroup, FormatUtil.getFormatString(Float.parseFloat(strGroup[1]) / 10000f * 16f, "#0.00"));
            input.setText(strGroup[0]);
            input_2.setText(valueText);

        }

        // Whole-unit field: a leading 0 followed by more digits loses its last character, so
        // typing "05" leaves "0"; any other value over 100 Kg or 220 Lb shows an error without
        // changing the text.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content;
                if (editable == null) {
                    content = null;
                } else {
                    content = editable.toString();
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int length = content.length();
                if (content.startsWith("0")) {
                    if (content.length() > 1) {
                        editable.delete(length - 1, length);
                    }
                } else {
                    String errStr;
                    float inputValue = Float.parseFloat(content);
                    if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                        if (inputValue > 100) {
                            errStr = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper.setErrorEnabled(true);
                            inputWrapper.setError(String.format(errStr, 100, mCurrentWeightUnit));
                        } else {
                            inputWrapper.setErrorEnabled(false);
                            inputWrapper.setError(null);
                        }
                    } else {
                        if (inputValue > 220) {
                            errStr = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper.setErrorEnabled(true);
                            inputWrapper.setError(String.format(errStr, 220, mCurrentWeightUnit));
                        } else {
                            inputWrapper.setErrorEnabled(false);
                            inputWrapper.setError(null);
                        }
                    }
                }
            }
        });

        // Fraction field: ".5" becomes "0.5", and "05" without a point is cut back to "0"; other
        // values over 999 g or 15.9 oz show an error.
        input_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content;
                if (editable == null) {
                    content = null;
                } else {
                    content = editable.toString();
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int length = content.length();
                if (content.startsWith(".")) {
                    editable.insert(0, "0");
                } else if (content.startsWith("0")) {
                    if (!content.contains(".") && content.length() >= 2) {
                        editable.delete(length - 1, length);
                    }
                } else {
                    String errStr;
                    float inputValue = Float.parseFloat(content);
                    if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                        if (inputValue > 999) {
                            errStr = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper_2.setErrorEnabled(true);
                            inputWrapper_2.setError(String.format(errStr, 999, mCurrentWeightUnit));
                        } else {
                            inputWrapper_2.setErrorEnabled(false);
                            inputWrapper_2.setError(null);
                        }
                    } else {
                        if (inputValue > 15.9) {
                            errStr = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper_2.setErrorEnabled(true);
                            inputWrapper_2.setError(String.format(errStr, 15.9, mCurrentWeightUnit));
                        } else {
                            inputWrapper_2.setErrorEnabled(false);
                            inputWrapper_2.setError(null);
                        }
                        // Keeps at most two ounce decimals: subPoin includes the '.', so a length
                        // above 3 means a third decimal was typed, and "3.275" is cut back to
                        // "3.27".
                        if (content.contains(".")) {
                            String subPoin = content.substring(content.indexOf("."));
                            if (!TextUtils.isEmpty(subPoin)) {
                                if (subPoin.length() > 3) {
                                    editable.delete(length - 1, length);
                                }
                            }
                        }
                    }
                }
            }
        });

        String prehintText = ResourceUtil.getString(mInstance, R.string.label_cur_weight_unit);
        TextView tv_content = (TextView) customViw.findViewById(R.id.act_content);
        // Shows which unit the two fields are read in.
        tv_content.setText(prehintText + " " + mCurrentWeightUnit);

        MDDialogUtil.showCustomInputDialog(mInstance, ResourceUtil.getString(mInstance, R.string.label_title_charge), customViw, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // One field may be left empty; an empty field counts as zero, and only both empty
                // stops with a toast.
                String editTextValue = input.getText().toString();
                String editTextValue_2 = input_2.getText().toString();
                if (TextUtils.isEmpty(editTextValue) && TextUtils.isEmpty(editTextValue_2)) {
                    ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                    return;
                }
                float editTextValueFloat = 0.0f;
                if (!TextUtils.isEmpty(editTextValue)) {
                    editTextValueFloat = Float.parseFloat(editTextValue);
                }
                if (!TextUtils.isEmpty(editTextValue_2)) {
                    // The second field is turned into the whole unit: grams / 1000 for Kg, ounces
                    // / 16 for Lb. Example: 3 Lb and 8 oz give 3 + 8 / 16 = 3.5 Lb.
                    editTextValueFloat += Float.parseFloat(editTextValue_2) / (mCurrentWeightUnit.toUpperCase().equals("KG") ? 1000.0f : 16.0f);
                }
                float inputValue = 0;
                try {
                    // A total of zero, as with "0" in both fields, gets the same toast as empty
                    // input.
                    if (editTextValueFloat <= 0) {
                        ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                        return;
                    }
                    inputValue = WeightUnitUtil.toGrams(editTextValueFloat, mCurrentWeightUnit);
                    // After WeightUnitUtil.toGrams the value must lie from 40 up to max_set_value
                    // inclusive; outside that range the method returns before mCurSetValue changes
                    // or anything is sent.
                    float min_set_value = 40.0f;

                    if (inputValue < min_set_value || inputValue > max_set_value) {
                        ToastUtil.showToast(mInstance, R.string.toast_input_out_of_range);
                        return;
                    } else {
                        mCurSetValue = inputValue;
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                // The target line and the stored preference are updated before the frame is
                // written, so both follow the accepted entry even if the write does not go
                // through.
                setWeightValueAndUnit();

                PreferenceUtils.setPrefFloat(mInstance, "preference_last_set_value", mCurSetValue);

                // Formats the value with the "#0" pattern and parses it back as an int, so only a
                // whole number is packed by TransUtil.intToFourBytes into the four payload bytes.
                int int_mCurSetValue = Integer.parseInt(FormatUtil.getFormatString(mCurSetValue, "#0"));

                byte[] valueByte = TransUtil.intToFourBytes(int_mCurSetValue);
                byte[] sendCmd = valueByte;
                byte[] data = SRLDeviceUtil.generateBleData(actionType, deviceTypeByte, sendCmd);
                sendData(mac, data);

                dialog.dismiss();
            }

        });
    }

    /**
     * 隐藏键盘
     */
    private void closeKeyboard() {
        // Hides the soft keyboard using the decor view's window token; the rename path calls this
        // after a successful write.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Looks up the drawable named "ic_battery_" plus the level, so level 3 selects ic_battery_3.
     * At level 1 the low-battery dialog opens once; either answer disarms it until a level above 1
     * is reported, and isShowDialog2 keeps a second copy from opening while one is shown.
     */
    private void displayBattery() {
        iv_battery.setImageResource(ResourceUtil.getDrawableId(mInstance, "ic_battery_" + mCurBattery));

        if (mCurBattery == 1) {
            if (isResetCount2) {
                if (isShowDialog2) {
                    isShowDialog2 = false;
                    String message = ResourceUtil.getString(mInstance, R.string.label_low_battery);
                    MDDialogUtil.showConfirmDialog(mInstance, message, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            isShowDialog2 = true;
                            isResetCount2 = false;
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            isShowDialog2 = true;
                            isResetCount2 = false;
                            dialog.dismiss();
                        }
                    });
                }
            }
        } else if (mCurBattery > 1) {
            isResetCount2 = true;
        }
    }

    private void displayLeftTime() {
        // Warns once when the remaining time reaches 1, formatting that value into the label text.
        // Only a value of exactly 10 re-arms the warning; values 2 to 9 leave the guard as it was.
        if (mLeftTime == 1 && isResetCount) {
            if (isShowDialog) {
                isShowDialog = false;
                String message = ResourceUtil.getString(mInstance, R.string.label_left_time);
                MDDialogUtil.showConfirmDialog(mInstance, getString(R.string.label_tips), String.format(message, mLeftTime), new MaterialDialog.ButtonCallback() {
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
     * Maps mDeviceStatus to its label; unknown values get label_status_dat_null. As a side effect
     * it calls makeNotifications for statuses 2, 4 and 8, so every caller, including powerDown,
     * may raise an alarm.
     */
    private String getDeviceStatusRes() {

        int resId;
        switch (mDeviceStatus) {
            case 1:
                resId = R.string.label_status_normal_weighting;
                break;
            case 2:
                resId = R.string.label_status_full_loading;
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_2);
                break;
            case 3:
                resId = R.string.label_status_charging;
                break;
            case 4:
                resId = R.string.label_status_charge_warn;
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_CHARGE);
                break;
            case 7:
                resId = R.string.label_status_recovering;
                break;
            case 8:
                resId = R.string.label_status_recover_warning;
                makeNotifications(AppConstants.ALERT_TYPE.TYPE_RECOVER);
                break;
            default:
                resId = R.string.label_status_dat_null;
                break;
        }
        String resString = ResourceUtil.getString(mInstance, resId);

        // For statuses 3, 4, 7 and 8 the label has a placeholder filled with mAddOrDecWeight in
        // the current unit, built the same way as the target line in setWeightValueAndUnit.
        if (mDeviceStatus == 3 || mDeviceStatus == 4 || mDeviceStatus == 7 || mDeviceStatus == 8) {
            String curSetValueText;
            float tempSetValue = mAddOrDecWeight / 1000.0f;
            if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                String valueText = WeightUnitUtil.formatWeight(tempSetValue, mCurrentWeightUnit);
                String[] strGroup = valueText.split("\\.");
                curSetValueText = strGroup[0] + " Kg " + Integer.parseInt(strGroup[1]) + " g";
            } else {
                String valueText = FormatUtil.getFormatString(tempSetValue * 2.2046225f, "#0.0000");
                String[] strGroup = valueText.split("\\.");
                valueText = WeightUnitUtil.carryOunces(strGroup, FormatUtil.getFormatString(Float.parseFloat(strGroup[1]) / 10000f * 16f, "#0.00"));
                curSetValueText = strGroup[0] + " Lb " + valueText + " oz";
            }
            resString = String.format(resString, curSetValueText);
        }

        return resString;
    }

    private void initView() {
        // Registers this activity as the click handler; it needs ButterKnife.bind to have run
        // first, as onCreate does.
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        ll_unit.setOnClickListener(this);

        iv_charge.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_recover.setOnClickListener(this);

        mCbSwitch.setOnClickListener(this);
        fab_switch.setOnClickListener(this);
    }

    /**
     * Plays the raw warn_other sound in a loop on the ring stream until stopRing stops it. On any
     * error the exception is only printed and isRing stays false, so the next alarm tries again.
     */
    private void playRing(AppConstants.ALERT_TYPE type) {
        try {
            Uri alarmSound;
            alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + com.priteren.ai.hvacr.R.raw.warn_other);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(this, alarmSound);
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
     * Asks for confirmation with the current status text in front of the power-off question. On
     * confirm it sends command 69 with payload 0x01, waits 200 ms on the calling thread,
     * disconnects and closes the screen; parseFromBytes handles a 69 reply from the device in the
     * same way.
     */
    private void powerDown() {

        String message = ResourceUtil.getString(mInstance, R.string.label_confirm_pwn);
        message = getDeviceStatusRes() + "," + message;
        MDDialogUtil.showConfirmDialog(mInstance, message, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                byte[] sendCmd = {0x01};
                byte[] data = SRLDeviceUtil.generateBleData(69, deviceTypeByte, sendCmd);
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
     * Writes one frame to the write characteristic of the primary service at the given address and
     * returns SmartBluetoothManager's result; only the rename path acts on that result.
     */
    private boolean sendData(String mac, byte[] data) {
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }

    /**
     * Shows mCurSetValue in tv_target as whole and fractional units. Example in pounds: 2500 gives
     * 2.5 kg, 2.5 * 2.2046225 = "5.5116", and 5116 / 10000 * 16 = 8.19 oz, so the line reads 5 Lb
     * followed by the carryOunces result.
     */
    private void setWeightValueAndUnit() {
        float tempSetValue = mCurSetValue / 1000.0f;
        String curSetValueText;
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            String valueText = WeightUnitUtil.formatWeight(tempSetValue, mCurrentWeightUnit);
            String[] strGroup = valueText.split("\\.");
            curSetValueText = strGroup[0] + " Kg " + Integer.parseInt(strGroup[1]) + " g";
        } else {
            String valueText = FormatUtil.getFormatString(tempSetValue * 2.2046225f, "#0.0000");
            String[] strGroup = valueText.split("\\.");
            valueText = WeightUnitUtil.carryOunces(strGroup, FormatUtil.getFormatString(Float.parseFloat(strGroup[1]) / 10000f * 16f, "#0.00"));
            curSetValueText = strGroup[0] + " Lb " + valueText + " oz";
        }

        tv_target.setText(getString(R.string.label_title_charge) + ": " + curSetValueText);
    }

    private void showDeviceDetail() {
        // Shows type, address and name and lets the user rename. A new name must be non-empty,
        // free of emoji, different from deviceName and no longer than 30 by
        // BLEDataParse.getTextLength; an unchanged name only closes the dialog.
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail, null);
        TextView tv_save = (TextView) contentView.findViewById(R.id.tv_save);
        ImageView iv_device_logo = (ImageView) contentView.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, iv_device_logo);
        TextView tv_device_type = (TextView) contentView.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        TextView tv_device_mac = (TextView) contentView.findViewById(R.id.tv_device_mac);
        tv_device_mac.setText(mac);

        final TextView tv_device_name = (TextView) contentView.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);

        final EditText et_device_name = (EditText) contentView.findViewById(R.id.et_device_name);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDeviceName = et_device_name.getText().toString().trim();
                if (!TextUtils.isEmpty(newDeviceName)) {
                    if (!ContainsEmojiEditText.containsEmoji(newDeviceName)) {
                        if (!deviceName.equals(newDeviceName)) {
                            if (BLEDataParse.getTextLength(newDeviceName.trim()) > 30) {
                                Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                            } else {
                                deviceName = newDeviceName;

                                // send ble name command to device
                                byte[] nameCmd1 = BLEDataParse.getSendName(deviceName);
                                // The new name is shown and written to preferences only when the
                                // write returns true; otherwise the dialog stays open.
                                if (sendData(mac, nameCmd1)) {
                                    tv_device_name.setText(deviceName);
                                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);

                                    closeKeyboard();
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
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

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceDetailDialog.dismiss();
            }
        });

        deviceDetailDialog.setContentView(contentView);
        // contentView gets layout params only once setContentView has added it, hence this order;
        // the width is 90% of the screen, for example 972 px on a 1080 px wide screen.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    // 设备设置弹框
    private void showDeviceSetting() {
        // Bottom sheet offering three actions; each closes the sheet and opens a single-choice
        // list whose pick is sent as one byte equal to the list position plus 1: command 10 for
        // the record interval, 5 to read device data and 30 to clear it.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_svg, null);
        LinearLayout ll_interval_setting = (LinearLayout) contentView.findViewById(R.id.ll_interval_setting);
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Turns the one-based deviceRecordInterval into a list index; its start value 0
                // gives -1, which preselects no item.
                int defFirstPosition = deviceRecordInterval - 1;


                new MaterialDialog.Builder(mInstance).title(R.string.recording_interval_setting)
                        .items(R.array.select_interval_svg)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(defFirstPosition, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // A negative position means no item is picked; otherwise the third item,
                        // position 2, is sent as byte 3.
                        if (position < 0) {
                            ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                        } else {
                            byte[] sendCmd = new byte[]{(byte) (position + 1)};
                            byte[] data = SRLDeviceUtil.generateBleData(10, deviceTypeByte, sendCmd);
                            sendData(mac, data);
                        }
                        return false;
                    }
                })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_read_device_data = (LinearLayout) contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();


                new MaterialDialog.Builder(mInstance).title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // TransUtil.intToByte turns position plus 1 into the single payload byte,
                        // so the first list item sends 1.
                        byte[] readDevCmd = new byte[]{TransUtil.intToByte(position + 1)};
                        byte[] data = SRLDeviceUtil.generateBleData(5, deviceTypeByte, readDevCmd);
                        sendData(mac, data);
                        return false;
                    }
                })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        LinearLayout ll_clear_device_data = (LinearLayout) contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                new MaterialDialog.Builder(mInstance).title(R.string.action_remote_clean_all)
                        .items(R.array.select_read_type)
                        .itemsColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        byte[] clearDevCmd = new byte[]{TransUtil.intToByte(position + 1)};
                        byte[] data = SRLDeviceUtil.generateBleData(30, deviceTypeByte, clearDevCmd);
                        sendData(mac, data);
                        return false;
                    }
                })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The settings sheet spans the full screen width and sits at the bottom, unlike the
        // centred detail dialog.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Stops and releases the player only if it reports playing. If isPlaying throws
     * IllegalStateException, the reference is replaced by a fresh idle MediaPlayer, which then
     * counts as not playing.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying;
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException ise) {
                isPlaying = false;
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            if (isPlaying) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                isRing = false;
            }
        }
    }

    /**
     * Sets the buttons for each status: 1 shows both actions with clear enabled, 3 and 4 turn
     * charge into stop, and 7 and 8 turn recover into stop; the target line is visible only in
     * those four. Any other status only hides the target line and leaves the icons as they were.
     */
    private void updateStatusView() {
        switch (mDeviceStatus) {
            case 1:
                iv_charge.setImageResource(R.mipmap.ic_charge);
                tv_charge.setText(R.string.label_charge);
                iv_recover.setImageResource(R.mipmap.ic_recover);
                tv_recover.setText(R.string.label_recover);
                iv_clear.setEnabled(true);
                tv_target.setVisibility(View.INVISIBLE);
                break;

            case 3:
            case 4:
                iv_charge.setImageResource(R.mipmap.ic_stop_white);
                tv_charge.setText(R.string.label_stop);
                iv_clear.setEnabled(false);
                iv_recover.setImageResource(R.mipmap.ic_recover);
                tv_recover.setText(R.string.label_recover);
                tv_target.setVisibility(View.VISIBLE);
                break;

            case 7:
            case 8:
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
     * Shows mCurrentWeight split into whole and fractional units with the same conversion as the
     * dialog, then refreshes the target line so that both follow a unit change.
     */
    private void updateWeightView() {

        String curValueText1, curValueText2;
        float tempValue = mCurrentWeight / 1000.0f;
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            String valueText = WeightUnitUtil.formatWeight(tempValue, mCurrentWeightUnit);
            String[] strGroup = valueText.split("\\.");
            curValueText1 = strGroup[0];
            tv_value_1.setText(curValueText1);
            tv_value_1_unit.setText("Kg");
            curValueText2 = String.valueOf(Integer.parseInt(strGroup[1]));
            tv_value_2.setText(curValueText2);
            tv_value_2_unit.setText("g");
        } else {
            String valueText = FormatUtil.getFormatString(tempValue * 2.2046225f, "#0.0000");
            String[] strGroup = valueText.split("\\.");
            curValueText2 = WeightUnitUtil.carryOunces(strGroup, FormatUtil.getFormatString(Float.parseFloat(strGroup[1]) / 10000f * 16f, "#0.00"));
            curValueText1 = strGroup[0];
            tv_value_1.setText(curValueText1);
            tv_value_2.setText(curValueText2);
            tv_value_1_unit.setText("Lb");
            tv_value_2_unit.setText("oz");
        }
        setWeightValueAndUnit();
    }

    @Override
    public void handleCallBack(Message msg) {

        // A disconnect closes the screen when Bluetooth is off, or else only when the disconnected
        // address is this device's. A data message is parsed only when it comes from this device
        // and carries a Bundle.
        switch (msg.what) {
            case DEVICE_CONNECTED:
                if (msg.obj != null) {
                    String receiveMac = (String) msg.obj;
                }
                break;

            case DEVICE_DISCONNECTED:
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    finish();
                } else {
                    if (msg.obj != null) {
                        String receiveMac = (String) msg.obj;
                        if (receiveMac.equals(mac)) {
                            finish();
                        }
                    }
                }
                break;

            case DEVICE_RECEIVE_DATA:
                if (msg.obj != null) {
                    String receiveMac = (String) msg.obj;
                    if (receiveMac.equals(mac)) {
                        Bundle bundle = msg.getData();
                        if (bundle == null) return;
                        byte[] receiveData = bundle.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                        parseFromBytes(receiveData);
                        if (haveData) haveData = false;
                    }
                }
                break;

            case SAVE_DATA_SUCCESS:
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
        }
    }

    /**
     * Scan callbacks stay empty; this screen works with an address it already has.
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

    /**
     * Chooses the title and text for the alert type, reads the vibrate and sound preferences with
     * resource defaults, and calls alarm only when more than 10000 ms have passed since the last
     * dismissal. Example: dismissed at time t, a status 8 frame at t + 4000 ms is ignored and one
     * at t + 10001 ms alarms again; lastShowAlarm starts at 0, so the first alarm passes.
     */
    public void makeNotifications(AppConstants.ALERT_TYPE type) {
        String title = "title";
        String content = "content";
        boolean virateable = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", ResourceUtil.getBoolean(this, R.bool.default_set_vibrate));
        boolean playable = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", ResourceUtil.getBoolean(this, R.bool.default_set_rings));
        String charge = ResourceUtil.getString(this, R.string.tip_warning_charge);
        String charge1 = ResourceUtil.getString(this, R.string.tip_warning_charge_complete);
        String recover = ResourceUtil.getString(this, R.string.tip_warning_recover);
        String recover1 = ResourceUtil.getString(this, R.string.tip_warning_recover_complete);

        switch (type) {
            case TYPE_RECOVER:
                title = recover;
                content = recover1;
                break;
            case TYPE_CHARGE:
                title = charge;
                content = charge1;
                break;
            case TYPE_2:

                title = ResourceUtil.getString(this, R.string.label_status_full_loading);
                content = ResourceUtil.getString(this, R.string.label_status_full_loading);
                break;
        }

        long now = System.currentTimeMillis();
        long delta = now - lastShowAlarm;
        if (delta > 10000) {
            alarm(virateable, playable, type, title, content);
        }

    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int type) {


        // Turns connect and disconnect into Messages carrying the address and posts them with a
        // 1000 ms delay; other states are dropped.
        switch (type) {
            case BluetoothProfile.STATE_CONNECTED:
                Message msgDeviceConnected = new Message();
                msgDeviceConnected.what = DEVICE_CONNECTED;
                msgDeviceConnected.obj = device.getAddress();
                mHandler.sendMessageDelayed(msgDeviceConnected, 1000);
                break;

            case BluetoothProfile.STATE_DISCONNECTED:
                Message msgDeviceDisConnected = new Message();
                msgDeviceDisConnected.what = DEVICE_DISCONNECTED;
                msgDeviceDisConnected.obj = device.getAddress();
                mHandler.sendMessageDelayed(msgDeviceDisConnected, 1000);
                break;

            default:
                break;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {


        // Starts notifications on the notify characteristic of the primary service, then posts
        // DEVICE_SERVICES_DISCOVERED with the device after 200 ms.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());

        Message msgDeviceServiceDiscovered = new Message();
        msgDeviceServiceDiscovered.what = DEVICE_SERVICES_DISCOVERED;
        msgDeviceServiceDiscovered.obj = device;
        mHandler.sendMessageDelayed(msgDeviceServiceDiscovered, 200);

    }

    @Override
    public void onCharacteristicChanged(final String mac, byte[] dataBytes) {

        // The mac parameter shadows the field, hence this.mac. Frames from other devices are
        // dropped, and the rest are copied into a Bundle and queued so that parseFromBytes runs
        // from mHandler.
        if (mac.equals(this.mac)) {
            Message msgDeviceReceiveData = new Message();
            msgDeviceReceiveData.what = DEVICE_RECEIVE_DATA;
            msgDeviceReceiveData.obj = mac;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, dataBytes);
            msgDeviceReceiveData.setData(bundle);
            mHandler.sendMessage(msgDeviceReceiveData);
        }
    }

    public void parseFromBytes(byte[] data) {
        // Bytes 3 and 4 are the device type and byte 5 is the command code; indexes up to 5 are
        // read before any length check, so a frame must be at least 6 bytes long.
        deviceTypeByte[0] = data[3];
        deviceTypeByte[1] = data[4];
        int deviceTypeInt = TransUtil.bytesToInt(deviceTypeByte);

        int type_from = 512, type_end = 767;
        // Frames whose type lies outside 512 to 767, which is 0x0200 to 0x02FF, are ignored after
        // deviceTypeByte has already been overwritten.
        if (deviceTypeInt < type_from || deviceTypeInt > type_end) return;
        switch (data[5]) {
            case 3:
                // A status frame must reach index 27, so at least 28 bytes: battery at 7,
                // remaining time at 9, status at 11, weight at 12 to 15 and the moved weight at 24
                // to 27.
                if (data.length > 27) {
                    mCurBattery = data[7];
                    displayBattery();

                    mLeftTime = data[9];
                    displayLeftTime();

                    // mDeviceStatus and mAddOrDecWeight must be set before getDeviceStatusRes,
                    // which picks the status text, fills in the weight moved and may raise an alarm.
                    mDeviceStatus = data[11];
                    float intCurrentWeight = TransUtil.bytesToInt(new byte[]{data[12], data[13], data[14], data[15]});
                    mCurrentWeight = intCurrentWeight;
                    float intAddOrDecWeight = TransUtil.bytesToInt(new byte[]{data[24], data[25], data[26], data[27]});
                    mAddOrDecWeight = intAddOrDecWeight;
                    tv_status.setText(getDeviceStatusRes());
                    // Byte 23 is the valve key state, 1 = open, as on the LMC scales.
                    mIsKeyOpen = data[23] == 1;
                    // The weight and status views are redrawn only after all fields above are set,
                    // because both read them.
                    updateWeightView();
                    updateStatusView();
                    fab_switch.setSelected(mIsKeyOpen);
                    mCbSwitch.setText(mIsKeyOpen ? R.string.label_key_on : R.string.label_key_off);
                }
                break;

            case 71:
                // Version reply: the bytes from index 6 up to length minus 4 (exclusive) are text.
                // If it contains '_', the second piece of the split is shown, so "A_1.2_B" shows
                // "1.2"; then command 71 with payload 0x79 is sent back.
                int length = data.length;
                byte[] temp = Arrays.copyOfRange(data, 6, length - 4);
                String version = TransUtil.bytesToString(temp);
                if (version.contains("_")) {
                    String[] group = version.split("_");
                    version = group[1];
                    tv_firmware_version.setText(version);
                }
                byte[] sendCmd = {0x79};
                byte[] cmd = SRLDeviceUtil.generateBleData(71, deviceTypeByte, sendCmd);
                sendData(mac, cmd);
                break;

            case 10:
            case 30:
                // Replies to the record-interval (10) and clear (30) commands from
                // showDeviceSetting; byte 6 equal to 0x79 selects the success toast.
                if (data[6] == 0x79) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
                break;

            case 6:
                if (data.length > 28) {
                    byte[] curRecordDataGroup = new byte[10];
                    System.arraycopy(data, 6, curRecordDataGroup, 0, curRecordDataGroup.length);
                    TransUtil.bytesToString(curRecordDataGroup);
                }
                break;

            case 69:
                // Reply to power-off command 69: on 0x79 it waits 200 ms, disconnects and
                // finishes, like the confirm path of powerDown.
                if (data[6] == 0x79) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
                    try {
                        Thread.sleep(200);
                        SmartBluetoothManager.disConnect(mac);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
                }
                break;

            default:
        }
    }

    @Override
    public void retrieveConnectedDevices() {

        // If the library already lists this address as connected, posts the same delayed
        // DEVICE_CONNECTED message that onConnectionStateChange would post.
        List<String> connectedDevices = SmartBluetoothManager.getConnectAddresses();

        if (TextUtils.isEmpty(mac)) {
            return;
        }

        // A null or empty list means nothing is posted.
        if (connectedDevices != null && connectedDevices.size() > 0) {
            if (connectedDevices.contains(mac)) {
                Message msgDeviceConnected = new Message();
                msgDeviceConnected.what = DEVICE_CONNECTED;
                msgDeviceConnected.obj = mac;
                mHandler.sendMessageDelayed(msgDeviceConnected, 1000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binds the views before initView uses them, then reads the device extras, the saved unit
        // and the saved target, and sends command 3 with payload 0x02 built by SMGDeviceUtil. mac
        // comes only from the intent, and every write and the frame filter compare against it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_main);
        ButterKnife.bind(this);

        initView();

        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);

        // Start value for the type bytes in outgoing frames, replaced by the bytes of each
        // received frame in parseFromBytes.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);


        // The unit must be set before any frame is parsed, because every weight view reads it;
        // "Kg" is the default.
        mCurrentWeightUnit = PreferenceUtils.getPrefString(mInstance, "preference_last_weight_unit", "Kg");
        mCurSetValue = PreferenceUtils.getPrefFloat(mInstance, "preference_last_set_value", 0f);

        byte[] sendCmd = {0x02};
        byte[] data = SMGDeviceUtil.generateBleData(3, deviceTypeByte, sendCmd);
        sendData(mac, data);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_power_off, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The power-off item goes through the confirmation in powerDown; other items fall back to
        // the superclass.
        if (id == R.id.menu_power_off) {
            powerDown();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly on back.
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the vibration and the looping ring before teardown; otherwise both would go on
        // after the screen is gone.
        if (isVirating) {
            isVirating = false;
            VirateUtil.virateCancle(this);
        }
        stopRing();
        super.onDestroy();
    }
}
