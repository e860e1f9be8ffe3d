/*
 * Runs the detail screen for one Bluetooth scale, picked by the "mac" intent extra. It shows
 * weight, battery, status and valve state, and sends clear, charge, recover, valve, shutdown and
 * settings commands. onCreate sends a basic-info request. Each notification from the device goes
 * through onCharacteristicChanged to mHandler, and parseFromBytes decodes it into fields and
 * redraws the views. Commands are framed around deviceTypeByte and written with sendData. Status
 * codes 2, 4 and 8 start a vibration, a looping ring and a blocking dialog, limited by
 * showAlarmDialog and lastShowAlarm. Weights are handled in grams and shown as Kg/g or Lb/oz
 * according to the persisted mCurrentWeightUnit.
 */
package com.priteren.ai.hvacr.home.lmc.newProtocol;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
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
import android.util.Log;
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
import com.priteren.ai.hvacr.app.AppConstants.ALERT_TYPE;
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
import com.priteren.ai.hvacr.home.lmc.WeightUnitUtil;

/**
 * The scan callbacks of OnLeScanListener are empty here. The connection, service and data
 * callbacks only post messages to the inherited mHandler, and handleCallBack acts on them.
 */
public class LMCMainActivityNew extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * ButterKnife fills these views in onCreate, after setContentView. Any code that touches them
     * earlier sees null.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_status)
    public TextView tv_status;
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
    @BindView(R.id.ll_unit)
    public LinearLayout ll_unit;
    @BindView(R.id.iv_battery)
    public AppCompatImageView iv_battery;
    @BindView(R.id.iv_charge)
    public ImageView iv_charge;
    @BindView(R.id.iv_clear)
    public ImageView iv_clear;
    @BindView(R.id.iv_recover)
    public ImageView iv_recover;
    @BindView(R.id.tv_charge)
    public TextView tv_charge;
    @BindView(R.id.tv_recover)
    public TextView tv_recover;

    @BindView(R.id.ll_charge_content)
    public LinearLayout ll_charge_content;
    @BindView(R.id.ll_recover_content)
    public LinearLayout ll_recover_content;

    @BindView(R.id.rl_switch_content)
    public RelativeLayout rl_switch_content;
    @BindView(R.id.fab_switch)
    public FloatingActionButton fab_switch;
    @BindView(R.id.cb_switch)
    public CircleButton mCbSwitch;
    /**
     * Target weight in grams for a charge or recover command. onCreate loads it from the
     * "preference_last_set_value" preference, and it changes only when the input dialog accepts a
     * value. setWeightValueAndUnit shows it in tv_target.
     */
    private float mCurSetValue = 0;
    /**
     * Holds "Kg" or "Lb". Every formatter compares its upper-case form with "KG" and treats any
     * other value as pounds. It must be non-null before the first frame is parsed or a unit is
     * toggled, because toUpperCase is called on it.
     */
    private String mCurrentWeightUnit;
    /**
     * Weight from bytes 12-15 of a status frame. The display code divides it by 1000 to get
     * kilograms, so it is handled as grams.
     */
    private float mCurrentWeight;
    /**
     * Battery level from byte 7. It forms the drawable name "ic_battery_" + level, and a value of
     * 1 raises the low-battery dialog.
     */
    private int mCurBattery = 5;
    /**
     * Status code from byte 11. Code 1 means idle weighing and is the only state in which charge
     * or recover opens the target dialog. Codes 3/4 are charging and 7/8 are recovering.
     */
    private int mDeviceStatus;
    /**
     * Value from byte 9. A value of 1 raises the left-time dialog, and only a value of exactly 10
     * re-arms it.
     */
    private int mLeftTime = 10;

    private byte[] mDeviceUuid;
    /**
     * Subtype from byte 6 of a status frame. Types 1 and 3 hide the charge and recover panels and
     * ignore valve taps. Types 4, 6 and 8 get the higher input limits in onClick.
     */
    private int currentDeviceType;
    /**
     * Weight from bytes 24-27, present only in status frames longer than 27 bytes. While charging
     * or recovering it is formatted into the status text.
     */
    private float mAddOrDecWeight;
    private int mSwitchOptStatus;
    private int mADStatus;
    /**
     * Valve state from byte 23, where 1 means open. It drives fab_switch and mCbSwitch, and
     * chooses the payload the next toggle sends.
     */
    private boolean mIsKeyOpen = false;
    /**
     * Set once playRing has started the player, so a repeated alarm does not restart the sound.
     * stopRing clears it.
     */
    private boolean isRing = false;
    /**
     * Keeps a second alarm from restarting the vibration pattern. The dialog button and onDestroy
     * clear it and cancel the vibration.
     */
    private boolean isVirating = false;
    private MediaPlayer mMediaPlayer;
    /**
     * True while the alarm dialog is open. alarm returns at once while it is set, so alarms do not
     * stack. Tapping charge or recover also clears it.
     */
    private boolean showAlarmDialog = false;
    private MaterialDialog alarmDialog;
    /**
     * Time of the last alarm acknowledgement. It starts at 0, so the first alarm always passes the
     * 10-second check in makeNotifications.
     */
    private long lastShowAlarm = 0;
    /**
     * Starts true and handleCallBack turns it false after the first frame from this device has
     * been parsed.
     */
    private boolean haveData = true;
    private static final int DEVICE_CHANGE_MODE_DATA = 207;
    /**
     * One-based recording interval index. The interval dialog preselects deviceRecordInterval - 1,
     * so the starting value 0 passes -1 as the selected index.
     */
    private int deviceRecordInterval = 0;

    /**
     * Reads the vibrate and sound preferences, falling back to the resource defaults, and picks a
     * title and message for the alert type. It then calls alarm only if more than 10 s have passed
     * since the last acknowledgement. getDeviceStatusRes calls it for statuses 2, 4 and 8 on every
     * decoded status frame.
     */
    public void makeNotifications(ALERT_TYPE code) {
        boolean vibrate = PreferenceUtils.getPrefBoolean(mInstance, "pref_vibrate", ResourceUtil.getBoolean(this, R.bool.default_set_vibrate));
        boolean sound = PreferenceUtils.getPrefBoolean(mInstance, "pref_sound", ResourceUtil.getBoolean(this, R.bool.default_set_rings));
        String title = "title";
        String content = "content";
        // Types not listed here keep the literal "title" and "content" strings. TYPE_2 uses the
        // full-loading label as both title and message.
        switch (code) {
            case TYPE_CHARGE:
                title = ResourceUtil.getString(this, R.string.tip_warning_charge);
                content = ResourceUtil.getString(this, R.string.tip_warning_charge_complete);
                break;
            case TYPE_RECOVER:
                title = ResourceUtil.getString(this, R.string.tip_warning_recover);
                content = ResourceUtil.getString(this, R.string.tip_warning_recover_complete);
                break;
            case TYPE_2:
                title = ResourceUtil.getString(this, R.string.label_status_full_loading);
                content = ResourceUtil.getString(this, R.string.label_status_full_loading);
                break;
        }
        // Example: if the dialog was acknowledged at t, a repeat at t+5000 ms is dropped and one
        // at t+10001 ms goes through. A device that keeps reporting status 4 therefore re-alarms
        // about every 10 s after each acknowledgement.
        if (System.currentTimeMillis() - lastShowAlarm > 10000L) {
            alarm(vibrate, sound, code, title, content);
        }
    }

    /**
     * Starts vibration and sound only if they are not already running, then opens a dialog that
     * cannot be cancelled. Only its positive button resets the alarm state, so sound and vibration
     * keep going until the user confirms.
     */
    private void alarm(boolean vibrate, boolean sounds, ALERT_TYPE alert_type, String title, String content) {
        if (showAlarmDialog) {
            return;
        }
        // Passes a pattern of four 1000 ms steps with index 0 to VirateUtil. isVirating is set so
        // later alarms skip this call until the dialog button cancels the vibration.
        if (vibrate && !isVirating) {
            VirateUtil.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 0);
            isVirating = true;
        }
        if (sounds && !isRing) {
            playRing(alert_type);
        }
        // The flag is set before the dialog is shown, so any makeNotifications call that arrives
        // while it is open returns at the top of alarm.
        showAlarmDialog = true;
        alarmDialog = new MaterialDialog.Builder(mInstance)
                .title(title)
                .content(content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Recording the acknowledgement time here starts the 10-second quiet
                        // period checked in makeNotifications.
                        lastShowAlarm = System.currentTimeMillis();
                        if (isVirating) {
                            isVirating = false;
                            VirateUtil.virateCancle(LMCMainActivityNew.this);
                        }
                        stopRing();
                        showAlarmDialog = false;
                        // The dialog is built with cancelable(false), so this callback is the only
                        // place that clears showAlarmDialog apart from the charge and recover
                        // taps.
                        alarmDialog.cancel();
                    }
                }).positiveText(R.string.label_sure).cancelable(false).show();
    }

    /**
     * If isPlaying throws IllegalStateException, the player is released and dropped and isRing is
     * reset. Otherwise isRing is reset only when a playing player was actually stopped.
     */
    private void stopRing() {
        if (mMediaPlayer != null) {
            boolean isPlaying = false;
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                isRing = false;
                return;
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
     * Plays the bundled alarm_sounds raw resource in a loop on the ring stream. The alert type
     * does not change the sound.
     */
    private void playRing(ALERT_TYPE alert_type) {
        try {
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + getPackageName() + "/" + R.raw.alarm_sounds);
            // Releases any earlier player before replacing it, so only one native player is held
            // at a time.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(LMCMainActivityNew.this, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // Looping keeps the ring going until stopRing stops and releases the player.
            mMediaPlayer.setLooping(true);
            // prepare is synchronous, so start can follow directly. Any failure here lands in the
            // catch block below.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isRing = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }


    /**
     * Switches the charge and recover buttons between start and stop images according to
     * mDeviceStatus. Clear stays enabled only while idle (status 1), and tv_target shows only
     * during charging (3, 4) or recovering (7, 8).
     */
    private void updateStatusView() {
        switch (mDeviceStatus) {
            case 1:
                tv_target.setVisibility(View.INVISIBLE);
                iv_charge.setImageResource(R.mipmap.ic_charge);
                tv_charge.setText(R.string.label_charge);
                iv_clear.setEnabled(true);
                iv_recover.setImageResource(R.mipmap.ic_recover);
                tv_recover.setText(R.string.label_recover);
                break;
            // While charging, the charge button turns into stop. onClick then sends 0x44 instead
            // of opening the dialog, because the status is no longer 1.
            case 3:
            case 4:
                iv_charge.setImageResource(R.mipmap.ic_stop_white);
                tv_charge.setText(R.string.label_stop);
                iv_clear.setEnabled(false);
                iv_recover.setImageResource(R.mipmap.ic_recover);
                tv_recover.setText(R.string.label_recover);
                tv_target.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder("mAddOrDecWeight->").append(mAddOrDecWeight).append(",mCurSetValue->").append(mCurSetValue);
                break;
            // While recovering, the recover button turns into stop, and tapping it sends the same
            // 0x44 command as stopping a charge.
            case 7:
            case 8:
                iv_charge.setImageResource(R.mipmap.ic_charge);
                tv_charge.setText(R.string.label_charge);
                iv_recover.setImageResource(R.mipmap.ic_stop_white);
                tv_recover.setText(R.string.label_stop);
                iv_clear.setEnabled(false);
                tv_target.setVisibility(View.VISIBLE);
                builder = new StringBuilder("mAddOrDecWeight->").append(mAddOrDecWeight).append(",mCurSetValue->").append(mCurSetValue);
                break;
            // For 2, 9 or any unknown code only the target line is hidden. The button images and
            // the clear state stay as the last matching case left them.
            default:
                tv_target.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Maps mDeviceStatus to a label. For 2, 4 and 8 it also calls makeNotifications, so every call
     * can raise an alarm, including the one in powerDown. For 3, 4, 7 and 8 it formats
     * mAddOrDecWeight into the label.
     */
    private String getDeviceStatusRes() {
        // Status 0, 9 and any unlisted code keep this default label.
        int resId = R.string.label_status_dat_null;
        Log.d(LOG_TAG, "mDeviceStatus:" + mDeviceStatus);
        switch (mDeviceStatus) {
            case 1:
                resId = R.string.label_status_normal_weighting;
                break;
            case 2:
                resId = R.string.label_status_full_loading;
                makeNotifications(ALERT_TYPE.TYPE_2);
                break;
            case 3:
                resId = R.string.label_status_charging;
                break;
            case 4:
                resId = R.string.label_status_charge_warn;
                makeNotifications(ALERT_TYPE.TYPE_CHARGE);
                break;
            case 7:
                resId = R.string.label_status_recovering;
                break;
            case 8:
                resId = R.string.label_status_recover_warning;
                makeNotifications(ALERT_TYPE.TYPE_RECOVER);
                break;
            case 9:
                break;
        }
        String text = ResourceUtil.getString(mInstance, resId);
        // For these statuses the label string is used as a format pattern, with the weight text as
        // its one argument.
        if (mDeviceStatus == 3 ||
                mDeviceStatus == 4
                || mDeviceStatus == 7
                || mDeviceStatus == 8) {
            String str = "";
            float currentValueKg = 0.0f;
            // Example: mAddOrDecWeight 1500 becomes 1.5 kg before unit formatting.
            currentValueKg = mAddOrDecWeight / 1000;
            String strRet;
            // Relies on formatWeight returning a dot followed by digits. Integer.parseInt then
            // drops any leading zeros of the fraction, so a fraction written "050" shows as 50 g.
            if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                String[] blocks = WeightUnitUtil.formatWeight(currentValueKg, mCurrentWeightUnit).split("\\.");
                str = "";
                str += blocks[0];
                str += " Kg ";
                int temp_int_mCurrentWeight2 = Integer.parseInt(blocks[1]);
                str += temp_int_mCurrentWeight2;
                str += " g";
                strRet = str;
            } else {
                // Converts kg to pounds and splits at the dot. Example: 1.5 kg × 2.2046225 =
                // 3.3069 lb, giving blocks "3" and "3069". 3069 / 10000 × 16 = 4.91, and that
                // string goes to carryOunces together with the blocks.
                String[] blocks1 = FormatUtil.getFormatString(currentValueKg * 2.2046225f, "#0.0000").split("\\.");
                String oz = WeightUnitUtil.carryOunces(blocks1, FormatUtil.getFormatString(Float.parseFloat(blocks1[1]) / 10000f * 16, "#0.00"));
                str = "";
                str += blocks1[0];
                str += " Lb ";
                str += oz;
                str += " oz";
                strRet = str;
            }
            String strOpt = String.format(text, strRet);
            return strOpt;
        }
        return text;
    }

    /**
     * Rewrites the two large value fields from mCurrentWeight in the current unit. The integer
     * part goes to tv_value_1, and grams or ounces go to tv_value_2.
     */
    private void updateWeightView() {

        float currentValueKg = 0.0f;
        currentValueKg = mCurrentWeight / 1000;
        String str = "";
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            // Example in Kg: if formatWeight yields "2.350", the views show 2 Kg and 350 g. The
            // parseInt step shows a fraction "005" as 5.
            String[] blocks = WeightUnitUtil.formatWeight(currentValueKg, mCurrentWeightUnit).split("\\.");
            tv_value_1.setText(blocks[0]);//整数
            tv_value_1_unit.setText("Kg");
            int temp_int_mCurrentWeight = Integer.parseInt(blocks[1]);
            tv_value_2.setText(String.valueOf(temp_int_mCurrentWeight));
            tv_value_2_unit.setText("g");
        } else {
            // Example in Lb: 1000 g is 1 kg × 2.2046225 = 2.2046 lb, so tv_value_1 shows 2.
            // tv_value_2 shows what carryOunces returns for the ounce string 0.0462 × 16 = "0.74".
            String[] blocks = FormatUtil.getFormatString(currentValueKg * 2.2046225f, "#0.0000").split("\\.");
            String oz = WeightUnitUtil.carryOunces(blocks, FormatUtil.getFormatString(Float.parseFloat(blocks[1]) / 10000f * 16, "#0.00"));
            tv_value_1.setText(blocks[0]);
            tv_value_2.setText(oz);
            tv_value_1_unit.setText("Lb");
            tv_value_2_unit.setText("oz");
        }
        // Also refreshes the target line, so a unit toggle redraws both the live weight and the
        // target.
        setWeightValueAndUnit();
    }

    public static int REQUEST_CODE_CHARGE_VALUE = 8000;
    public static int REQUEST_CODE_RECOVER_VALUE = 8001;
    private int deviceType;
    private String mac;
    private byte[] deviceTypeByte = new byte[2];

    /**
     * Logs the frame in hex and writes it to the write characteristic of the primary service. It
     * returns the manager's boolean, which only showDeviceDetail checks.
     */
    private boolean sendData(String address, byte[] data) {
        Log.d(LOG_TAG, "send data -> " + TransUtil.byteArray2String(data));
        return SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }


    /**
     * Formats mCurSetValue with the same Kg/g or Lb/oz rules as the live weight and writes it
     * after the charge label into tv_target.
     */
    private void setWeightValueAndUnit() {
        float currentValueKg = 0.0f;
        currentValueKg = mCurSetValue / 1000;
        Log.d(LOG_TAG, "mCurSetValue -> " + mCurSetValue + ",mCurrentWeightUnit -> " + mCurrentWeightUnit);
        String str = "";
        String strRet;
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            String[] blocks = WeightUnitUtil.formatWeight(currentValueKg, mCurrentWeightUnit).split("\\.");
            str = "";
            str += blocks[0];
            str += " Kg ";
            int temp_int_mCurrentWeight2 = Integer.parseInt(blocks[1]);
            str += temp_int_mCurrentWeight2;
            str += " g";
            strRet = str;
        } else {
            String[] blocks1 = FormatUtil.getFormatString(currentValueKg * 2.2046225f, "#0.0000").split("\\.");
            String oz = WeightUnitUtil.carryOunces(blocks1, FormatUtil.getFormatString(Float.parseFloat(blocks1[1]) / 10000f * 16, "#0.00"));
            str = "";
            str += blocks1[0];
            str += " Lb ";
            str += oz;
            str += " oz";
            strRet = str;
        }
        // The text is rebuilt on every call, so it follows unit toggles and new target values.
        tv_target.setText(getString(R.string.label_title_charge) + ": " + strRet);
    }

    /**
     * Sets the toolbar title. The activity itself is the click listener for the unit row, the
     * clear, charge and recover icons and both valve controls, and onClick tells them apart by
     * view id.
     */
    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.detail), true, tv_title);
        ll_unit.setOnClickListener(this);
        iv_charge.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_recover.setOnClickListener(this);
        mCbSwitch.setOnClickListener(this);
        fab_switch.setOnClickListener(this);
    }

    /**
     * Hides the soft keyboard using the decor view's window token. It is called after a successful
     * rename.
     */
    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Shows the battery drawable for mCurBattery. At level 1 it shows the low-battery dialog once.
     * Acknowledging clears isResetCount2, so the dialog does not reappear until a reading above 1
     * re-arms it.
     */
    private void displayBattery() {
        iv_battery.setImageResource(ResourceUtil.getDrawableId(mInstance, "ic_battery_" + mCurBattery));
        Log.d(LOG_TAG, "battery ->" + mCurBattery);
        if (mCurBattery == 1 && isResetCount2) {
            // isShowDialog2 stays false while the dialog is open, so frames arriving meanwhile do
            // not open a second one.
            if (isShowDialog2) {
                isShowDialog2 = false;
                String tips = ResourceUtil.getString(mInstance, R.string.label_low_battery);
                MDDialogUtil.showConfirmDialog(mInstance, tips, new MaterialDialog.ButtonCallback() {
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
        } else if (mCurBattery > 1) {
            isResetCount2 = true;
        }
    }

    /**
     * Guards for the left-time dialog. isShowDialog blocks a second copy while one is open, and
     * isResetCount allows one warning per drop to 1.
     */
    private boolean isShowDialog = true;
    private boolean isResetCount = true;

    /**
     * Shows a tips dialog, formatted with the value, when byte 9 reads 1 and the warning is armed.
     * Acknowledging disarms it, and only a later reading of exactly 10 arms it again.
     */
    private void displayLeftTime() {
        Log.d(LOG_TAG, "left time：" + mLeftTime);
        if (mLeftTime == 1 && isResetCount) {
            if (isShowDialog) {
                isShowDialog = false;
                String tips = ResourceUtil.getString(mInstance, R.string.label_left_time);
                MDDialogUtil.showConfirmDialog(mInstance, getString(R.string.label_tips), String.format(tips, mLeftTime), new MaterialDialog.ButtonCallback() {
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
     * Low-battery counterparts of isShowDialog and isResetCount, used by displayBattery.
     */
    private boolean isShowDialog2 = true;
    private boolean isResetCount2 = true;
    /**
     * Bundle key under which onCharacteristicChanged stores the raw frame for handleCallBack.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    private static final int DEVICE_RECORD_DATA = 206;

    /**
     * Decodes one frame. Bytes 3-4 are the device type and byte 5 is the command, and data must
     * hold at least six bytes. Command 0x03 is a status report, 0x0A and 0x1E are setting replies,
     * 0x06 carries a serial, and 0x45 answers the shutdown request.
     */
    public void parseFromBytes(byte[] data) {
        int deviceTypeInt = TransUtil.bytesToInt(new byte[]{data[3], data[4]});
        // Frames whose type is outside 0x200-0x2FF are ignored completely. deviceTypeByte is not
        // updated from them.
        if (deviceTypeInt < 0x200 || deviceTypeInt > 0x2FF) return;
        // Later commands reuse the type bytes from the last accepted frame, replacing the value
        // derived from the intent in onCreate.
        deviceTypeByte[0] = data[3];
        deviceTypeByte[1] = data[4];
        // Status frames need at least 17 bytes so that the weight in bytes 12-15 can be read.
        if (data[5] == 0x03 && data.length > 16) {
            currentDeviceType = data[6];
            // Types 1 and 3 hide both action panels. Other types show the valve panel, which is
            // never hidden again here.
            if (currentDeviceType == 1 || currentDeviceType == 3) {
                ll_charge_content.setVisibility(View.GONE);
                ll_recover_content.setVisibility(View.GONE);
            } else {
                rl_switch_content.setVisibility(View.VISIBLE);
            }
            mCurBattery = data[7];
            displayBattery();
            mLeftTime = data[9];
            displayLeftTime();
            mDeviceStatus = data[11];
            mCurrentWeight = TransUtil.bytesToInt(new byte[]{data[12], data[13], data[14], data[15]});
            // Only frames of 28 bytes or more carry the valve state and the added or removed
            // weight. Shorter frames keep the previous values of mIsKeyOpen and mAddOrDecWeight.
            if (data.length > 27) {
                if (data[23] == 1) {
                    mIsKeyOpen = true;
                } else {
                    mIsKeyOpen = false;

                }
                Log.d(LOG_TAG, "电磁阀开关状态—> " + mIsKeyOpen);
                mAddOrDecWeight = TransUtil.bytesToInt(new byte[]{data[24], data[25], data[26], data[27]});
            }
            // The weight view must be updated first: it refreshes the target line. Then the status
            // text is set, which may raise an alarm, and then the buttons are updated.
            updateWeightView();
            tv_status.setText(getDeviceStatusRes());
            updateStatusView();
            // The selected state changes only when it differs from the valve state. The tap in
            // onClick itself does not change it, so the control reflects the device's next report.
            if (fab_switch.isSelected() != mIsKeyOpen) {
                fab_switch.setSelected(mIsKeyOpen);
            }
            mCbSwitch.setText(mIsKeyOpen ? R.string.label_key_on : R.string.label_key_off);
        } else if (data[5] == 0x0A || data[5] == 0x1E) {
            if (data[6] == 0x79) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_success));
            } else {
                ToastUtil.showToast(mInstance, getString(R.string.toast_set_failed));
            }
        } else if (data[5] == 0x06) {
            // Ten bytes from index 6 are copied out as the serial number, only when the frame is
            // longer than 28 bytes.
            if (data.length > 28) {
                byte[] sn = new byte[10];
                System.arraycopy(data, 6, sn, 0, sn.length);
                TransUtil.bytesToString(sn);
            }
        } else if (data[5] == 0x45) {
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
        }
    }

    /**
     * Opens the target-weight dialog and, on confirm, sends the value in grams with the given
     * command (0x42 charge or 0x43 recover). The first argument is the gram ceiling checked on
     * confirm. The second is the display-unit limit used for the integer field's error message.
     */
    private void changeSetValue(int modify_min_value, int modify_max_value, int action) {
        // Holds the first argument, which onClick passes as modify_max_weight (99995 or 149995 g),
        // despite its name.
        final int max_set_value = modify_min_value;
        // Display-unit limit (100/150 in Kg, 220/330 in Lb), used only for the integer field's
        // warning.
        final int max_set_value1 = modify_max_value;
        final int actionType = action;
        final float value_kg = mCurSetValue / 1000;
        LayoutInflater inflater = LayoutInflater.from(mInstance);
        View contentView = inflater.inflate(R.layout.layout_custom_input, null);
        final TextView tv_unit_1 = (TextView) contentView.findViewById(R.id.tv_unit_1);
        final TextView tv_unit_2 = (TextView) contentView.findViewById(R.id.tv_unit_2);
        final TextInputLayout inputWrapper = (TextInputLayout) contentView.findViewById(R.id.inputWrapper);
        final EditText input = (EditText) contentView.findViewById(R.id.ace_input_1);
        // Limits the integer field to three characters, so at most 999 whole kilograms or pounds
        // can be typed.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        final TextInputLayout inputWrapper_2 = (TextInputLayout) contentView.findViewById(R.id.inputWrapper_2);
        final EditText ace_input_2 = (EditText) contentView.findViewById(R.id.ace_input_2);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // In Kg the second field takes whole grams up to three digits. It is prefilled from the
        // current target split at the dot, so a fraction "050" appears as 50.
        if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
            tv_unit_1.setText("Kg");
            tv_unit_2.setText("g");
            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            ace_input_2.setInputType(InputType.TYPE_CLASS_NUMBER);
            String[] strArr = WeightUnitUtil.formatWeight(value_kg, mCurrentWeightUnit).split("\\.");
            input.setText(strArr[0]);
            ace_input_2.setText(String.valueOf(Integer.parseInt(strArr[1])));
        } else {
            tv_unit_1.setText("Lb");
            tv_unit_2.setText("Oz");
            ace_input_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            ace_input_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            String[] strArr = FormatUtil.getFormatString(value_kg * 2.2046225f, "#0.0000").split("\\.");
            ace_input_2.setText(WeightUnitUtil.carryOunces(strArr, FormatUtil.getFormatString(Float.parseFloat(strArr[1]) / 10000f * 16, "#0.00")));
            input.setText(strArr[0]);
        }

        // Validates the whole-unit field as the user types. It shows an error above the display
        // limit but does not block confirming.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editable_str = editable == null ? null : editable.toString();
                if (TextUtils.isEmpty(editable_str)) {
                    return;
                }
                int len = editable_str.length();
                // A leading zero can't be followed by more digits. Typing "0" then "5" gives "05",
                // the last character is deleted, and the field returns to "0".
                if (editable_str.startsWith("0")) {
                    if (editable_str.length() > 1) {
                        editable.delete(len - 1, len);
                    }
                } else {
                    float current_value = Float.parseFloat(editable_str);
                    // Example in Kg with the default limit 100: typing 120 shows the out-of-range
                    // error, and 99 clears it.
                    if (current_value > max_set_value1) {
                        String tmp_tip = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                        inputWrapper.setErrorEnabled(true);
                        inputWrapper.setError(String.format(tmp_tip, max_set_value1, mCurrentWeightUnit));
                    } else {
                        inputWrapper.setErrorEnabled(false);
                        inputWrapper.setError(null);
                    }
                }
            }
        });

        // Validates the grams or ounces field. It normalises a leading dot, blocks digits after a
        // lone leading zero, warns above 999 g or 15.9 oz, and keeps at most two ounce decimals.
        ace_input_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editable_str1 = editable == null ? null : editable.toString();
                if (TextUtils.isEmpty(editable_str1)) {
                    return;
                }
                int len = editable_str1.length();
                // ".5" becomes "0.5". The insert triggers this watcher again with the new text.
                if (editable_str1.startsWith(".")) {
                    editable.insert(0, "0");
                } else if (editable_str1.startsWith("0")) {
                    if (!editable_str1.contains(".") && editable_str1.length() >= 2) {
                        editable.delete(len - 1, len);
                    }
                } else {
                    float current_value = Float.parseFloat(editable_str1);
                    if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                        if (current_value > 999) {
                            String tmp_tip = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper_2.setErrorEnabled(true);
                            inputWrapper_2.setError(String.format(tmp_tip, 999, mCurrentWeightUnit));
                        } else {
                            inputWrapper_2.setErrorEnabled(false);
                            inputWrapper_2.setError(null);
                        }
                    } else {
                        // 16 ounces make a pound, so values above 15.9 get a warning.
                        if (current_value > 15.9) {
                            String tmp_tip = ResourceUtil.getString(mInstance, R.string.label_outof_range);
                            inputWrapper_2.setErrorEnabled(true);
                            inputWrapper_2.setError(String.format(tmp_tip, 15.9, mCurrentWeightUnit));
                        } else {
                            inputWrapper_2.setErrorEnabled(false);
                            inputWrapper_2.setError(null);
                        }
                        // Example: "3.456" gives the tail ".456" of length 4, so the last
                        // character is removed to leave "3.45". Text starting with 0 never reaches
                        // this check.
                        if (editable_str1.contains(".")) {
                            String temp = editable_str1.substring(editable_str1.indexOf("."));
                            if (!TextUtils.isEmpty(temp) && temp.length() > 3) {
                                editable.delete(len - 1, len);
                            }
                        }
                    }
                }
            }
        });
        String text = ResourceUtil.getString(mInstance, R.string.label_cur_weight_unit);
        TextView actContent = (TextView) contentView.findViewById(R.id.act_content);
        actContent.setText(text + " " + mCurrentWeightUnit);
        // Only the positive button builds and sends a command. Cancelling just dismisses the
        // dialog and leaves mCurSetValue unchanged.
        MDDialogUtil.showCustomInputDialog(mInstance, ResourceUtil.getString(mInstance, R.string.label_title_charge), contentView, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                String value1 = input.getText().toString();
                String value2 = ace_input_2.getText().toString();
                // A single empty field counts as zero. Only when both are empty is the input
                // rejected.
                if (TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2)) {
                    ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                    return;
                }
                float value1_f = 0;
                float value2_f = 0;
                if (!TextUtils.isEmpty(value1)) {
                    value1_f = Float.parseFloat(value1);
                }
                if (!TextUtils.isEmpty(value2)) {
                    value2_f = Float.parseFloat(value2);
                }

                // Combines both fields in the display's major unit. Example: Kg "2" and "500"
                // gives 2 + 500/1000 = 2.5, and Lb "3" and "8" gives 3 + 8/16 = 3.5.
                float value2_f2 = mCurrentWeightUnit.toUpperCase().equals("KG") ? value2_f / 1000 : value2_f / 16;
                float currentWeightKg = value1_f + value2_f2;
                try {
                    // Zero or negative totals are rejected before conversion.
                    if (currentWeightKg <= 0) {
                        ToastUtil.showToast(mInstance, R.string.toast_input_empty);
                        return;
                    }
                    // Converts the combined value to grams for the current unit. Results below 40
                    // g or above the ceiling are rejected with a toast, and nothing is sent.
                    float currentWeightShowValue = WeightUnitUtil.toGrams(currentWeightKg, mCurrentWeightUnit);
                    if (currentWeightShowValue < 40 || currentWeightShowValue > max_set_value) {
                        ToastUtil.showToast(mInstance, R.string.toast_input_out_of_range);
                        return;
                    } else {
                        mCurSetValue = currentWeightShowValue;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.i(LOG_TAG, String.valueOf(e.getMessage()));
                }
                setWeightValueAndUnit();
                // The accepted target is saved, so onCreate restores it the next time the screen
                // opens.
                PreferenceUtils.setPrefFloat(mInstance, "preference_last_set_value", mCurSetValue);
                // Formats the gram value with the pattern "#0" and parses the result, giving a
                // whole number of grams. That integer is then packed into four bytes as the
                // payload.
                int int_mCurSetValue = Integer.parseInt(FormatUtil.getFormatString(mCurSetValue, "#0"));
                Log.d(LOG_TAG, "int_mCurSetValue -> " + int_mCurSetValue);
                byte[] value = TransUtil.intToFourBytes(int_mCurSetValue);
                // The command byte is 0x42 or 0x43 as passed by onClick. The type bytes come from
                // the last accepted frame.
                byte[] data = SRLDeviceUtil.generateBleData(actionType, deviceTypeByte, value);
                sendData(mac, data);
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds views, reads the intent extras and restores the unit (default "Kg") and the last
     * target. It then sends command 0x03 with payload 2, whose reply parseFromBytes handles as a
     * status frame.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_main);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceInfo = getIntent().getStringExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // This first value of deviceTypeByte comes from the intent. It lets the opening request be
        // framed before any frame from the device has been accepted.
        deviceTypeByte = TransUtil.intToByteArray2New(deviceType);
        initView();
        // The unit must be set here, before any frame can arrive, because the weight formatters
        // call toUpperCase on it.
        mCurrentWeightUnit = PreferenceUtils.getPrefString(mInstance, "preference_last_weight_unit", "Kg");
        mCurSetValue = PreferenceUtils.getPrefFloat(mInstance, "preference_last_set_value", 0);
        byte[] data = SMGDeviceUtil.generateBleData(0x03, deviceTypeByte, new byte[]{(byte) 2});//请求设备基础信息
        sendData(mac, data);
    }


    /**
     * Computes input limits from the unit and device subtype, then handles each control by view
     * id. Valve toggles only send a command, and the views change when the next status frame
     * reports the new state.
     */
    @Override
    public void onClick(View v) {
        // Subtypes 4, 6 and 8 get the larger limits below. currentDeviceType stays 0 until the
        // first status frame arrives.
        boolean need_choose_product = currentDeviceType == 4 || currentDeviceType == 6 || currentDeviceType == 8;
        // upper limit in the display unit for the input field
        int modify_max_value = 100;
        if (!mCurrentWeightUnit.toUpperCase().equals("KG")) {
            modify_max_value = 220;
        }
        // upper limit in grams for the value sent to the device
        int modify_max_weight;
        // Gram ceilings for the confirm check. Example: a type 4 device in Lb accepts up to 149995
        // g, and its integer field warns above 330.
        if (need_choose_product) {
            modify_max_weight = 149995;
            modify_max_value = 150;
            if (!mCurrentWeightUnit.toUpperCase().equals("KG")) {
                modify_max_value = 330;
            }
        } else {
            modify_max_weight = 99995;
        }

        byte[] data;
        switch (v.getId()) {
            // Toggles between "Kg" and "Lb", redraws the weight and target, and saves the choice
            // as "preference_last_weight_unit".
            case R.id.ll_unit:
            case R.id.tv_set_unit:
                if (mCurrentWeightUnit.toUpperCase().equals("KG")) {
                    mCurrentWeightUnit = "Lb";
                } else {
                    mCurrentWeightUnit = "Kg";
                }
                updateWeightView();
                PreferenceUtils.setPrefString(mInstance, "preference_last_weight_unit", mCurrentWeightUnit);
                break;
            // Sends command 0x01 with payload 1. updateStatusView disables this icon outside idle
            // status.
            case R.id.iv_clear:
                data = SRLDeviceUtil.generateBleData(0x01, deviceTypeByte, new byte[]{(byte) 1});
                sendData(mac, data);
                break;
            // Clearing showAlarmDialog lets the next alarm open a new dialog. In idle status the
            // tap opens the target dialog, and in any other status it sends 0x44 with payload 1.
            case R.id.iv_charge:
                showAlarmDialog = false;
                if (mDeviceStatus == 0x01) {
                    changeSetValue(modify_max_weight, modify_max_value, 0x42);
                } else {
                    data = SRLDeviceUtil.generateBleData(0x44, deviceTypeByte, new byte[]{(byte) 1});
                    sendData(mac, data);
                }
                break;
            // Same logic as charge, but the dialog sends 0x43. The stop path sends the same 0x44
            // frame.
            case R.id.iv_recover:
                showAlarmDialog = false;
                if (mDeviceStatus == 0x01) {
                    changeSetValue(modify_max_weight, modify_max_value, 0x43);
                } else {
                    data = SRLDeviceUtil.generateBleData(0x44, deviceTypeByte, new byte[]{(byte) 1});
                    sendData(mac, data);
                }
                break;
            case R.id.fab_switch:
            case R.id.cb_switch:
                // Subtypes 1 and 3 have no valve, so the tap is ignored.
                if (currentDeviceType == 1 || currentDeviceType == 3) {
                    return;
                }
                // Requests the opposite of the reported state: 0x02 when open, 0x01 when closed.
                byte[] value = mIsKeyOpen ? new byte[]{0x02} : new byte[]{0x01};
                data = SRLDeviceUtil.generateBleData(0x41, deviceTypeByte, value);
                sendData(mac, data);
                break;
        }
    }

    /**
     * Message codes for mHandler. 201-203 come from the connection and service callbacks, 204 from
     * incoming data, and 401/402 only show toasts in handleCallBack.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_CHART_DATA = 205;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;

    /**
     * Stops any running vibration and ring, and releases the player before the activity is
     * destroyed.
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

    /**
     * Posts DEVICE_CONNECTED after 1 s if this screen's address is among the manager's connected
     * addresses. With no address it returns at once.
     */
    @Override
    public void retrieveConnectedDevices() {
        List<String> connectedDevices = SmartBluetoothManager.getConnectAddresses();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (connectedDevices != null && connectedDevices.size() > 0 && connectedDevices.contains(mac)) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = mac;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }


    /**
     * Acts on the messages posted by the Bluetooth callbacks. A disconnect or Bluetooth being off
     * finishes the screen, and data from this device is decoded by parseFromBytes.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                Object obj = msg.obj;
                if (null != obj) {
                    String macAddress = (String) obj;
                }
                break;
            case DEVICE_DISCONNECTED:
                // With the phone's Bluetooth off, the screen shows a toast and finishes whatever
                // address the message carries.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    finish();
                    return;
                }
                Object obj1 = msg.obj;
                if (null != obj1) {
                    String tmpMac = (String) obj1;
                    // Disconnects of other devices are ignored. Only this screen's address closes
                    // it.
                    if (tmpMac.equals(mac)) {
                        finish();
                    }
                }
                break;
            case DEVICE_SERVICES_DISCOVERED:
                break;
            case DEVICE_RECEIVE_DATA:
                Object objData = msg.obj;
                // Data is decoded only when the message carries this screen's address and a data
                // bundle.
                if (null != objData && ((String) objData).equals(mac)) {
                    Bundle data = msg.getData();
                    if (null == data) return;
                    byte[] value = data.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                    parseFromBytes(value);
                    if (haveData) {
                        haveData = false;
                    }

                }
                break;
            case DEVICE_RECORD_DATA:
                break;
            case DEVICE_CHART_DATA:
                break;
            case DEVICE_CHANGE_MODE_DATA:
                break;
            case SAVE_DATA_SUCCESS:
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            default:
                break;
        }
    }

    /**
     * Ignores other devices. The raw bytes are wrapped in a Bundle under MSG_EXTRA_RECEIVE_DATA
     * and posted to mHandler, so parsing and view updates happen in handleCallBack.
     */
    @Override
    public void onCharacteristicChanged(String address, byte[] value) {
        if (address.equals(mac)) {
            Log.d(LOG_TAG, "receive data -> " + TransUtil.byteArray2String(value));
            Message msg = new Message();
            msg.what = DEVICE_RECEIVE_DATA;
            msg.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, value);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Scan results are not used on this screen.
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
     * Simply finishes the activity and leaves the connection as it is. Only powerDown and the
     * shutdown reply disconnect.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Disconnect and connect are both reported to mHandler after a 1 s delay. The connecting state
     * is ignored.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_DISCONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        } else if (newState == BluetoothProfile.STATE_CONNECTING) {
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Turns on notifications from the primary notify characteristic without checking status, so
     * device frames reach onCharacteristicChanged. It then posts DEVICE_SERVICES_DISCOVERED after
     * 200 ms.
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Log.d(LOG_TAG, "connected and start notify device:" + device.getAddress());
        Message msg = new Message();
        msg.what = DEVICE_SERVICES_DISCOVERED;
        msg.obj = device;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Holds the rename dialog, so its button handlers can dismiss it.
     */
    private Dialog deviceDetailDialog;
    /**
     * Display name from the "deviceName" extra. A successful rename replaces it, and it is
     * compared with the edited text to detect a change.
     */
    private String deviceName;

    /**
     * Text from the "deviceInfo" extra, shown as the device type in the detail dialog.
     */
    private String deviceInfo;

    /**
     * Builds a centred dialog with the device logo, type text, MAC and name, plus a rename field.
     * The name change is sent to the device, and it is saved to preferences only if the write
     * returns true.
     */
    private void showDeviceDetail() {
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
            public void onClick(View v) {
                String deviceName_ = et_device_name.getText().toString().trim();
                // Empty or whitespace-only input shows a toast. Input containing emoji is refused.
                if (!TextUtils.isEmpty(deviceName_)) {
                    boolean containsEmoji = ContainsEmojiEditText.containsEmoji(deviceName_);
                    if (containsEmoji) {
                        Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!deviceName.equals(deviceName_)) {
                        // Names longer than 30 by BLEDataParse.getTextLength are refused.
                        int length = BLEDataParse.getTextLength(deviceName_.trim());
                        if (length > 30) {
                            Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                        } else {
                            deviceName = deviceName_;
                            byte[] sendName = BLEDataParse.getSendName(deviceName);
                            boolean isSuccess = sendData(mac, sendName);
                            // The label and the preferences "modify_name", "device_new_name_mac"
                            // and "device_new_name" are updated only when the write was accepted.
                            // On a false result the dialog stays open.
                            if (isSuccess) {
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
        // The content view has layout params only after setContentView, so the width is set after
        // it. Example: on a 1080 px wide screen the dialog is 972 px wide.
        deviceDetailDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * Adds the power-off menu entry, which onOptionsItemSelected routes to powerDown.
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
     * Asks for confirmation, showing the current status text before the question. On confirm it
     * sends 0x45 with payload 1, waits 200 ms, disconnects and finishes.
     */
    private void powerDown() {
        String temp = ResourceUtil.getString(mInstance, R.string.label_confirm_pwn);
        // getDeviceStatusRes can also raise an alarm if the status is 2, 4 or 8.
        String status = getDeviceStatusRes();
        MDDialogUtil.showConfirmDialog(mInstance, status + "," + temp, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                byte[] shutdown = new byte[]{0x01};
                byte[] shutdownBytes = SRLDeviceUtil.generateBleData(
                        0x45, deviceTypeByte, shutdown);
                sendData(mac, shutdownBytes);
                // The 200 ms pause separates the shutdown write from the disconnect. If the sleep
                // is interrupted, the disconnect and finish are skipped.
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
     * Opens a full-width bottom sheet with three actions, each of which sends a one-byte,
     * one-based choice. The actions are recording interval (0x0A), read stored data (0x05) and
     * clear stored data (0x1E).
     */
    private void showDeviceSetting() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_svg, null);
        contentView.findViewById(R.id.ll_interval_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The interval list preselects the stored one-based interval minus one.
                int checedItem = deviceRecordInterval - 1;
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.recording_interval_setting)
                        .items(R.array.select_interval_svg)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(checedItem, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // A negative index means nothing is chosen, so only a toast is
                                // shown.
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_please_select_record_interval));
                                } else {
                                    // List index 0 is sent as 1, index 1 as 2, and so on. The
                                    // reply comes back as command 0x0A and shows a success or
                                    // failure toast.
                                    byte[] data2 = new byte[]{(byte) (which + 1)};
                                    byte[] data = SRLDeviceUtil.generateBleData(0x0A, deviceTypeByte, data2);
                                    sendData(mac, data);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });
        contentView.findViewById(R.id.ll_read_device_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.dialog_reading_data_title)
                        .items(R.array.select_read_type)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Sends the chosen read type, one-based, with command 0x05.
                                byte[] devicePos = new byte[]{TransUtil.intToByte(which + 1)};
                                byte[] data = SRLDeviceUtil.generateBleData(0x05, deviceTypeByte, devicePos);
                                sendData(mac, data);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });
        contentView.findViewById(R.id.ll_clear_device_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.action_remote_clean_all)
                        .items(R.array.select_read_type)
                        .itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                byte[] devicePos = new byte[]{TransUtil.intToByte(which + 1)};
                                // Sends the chosen type with command 0x1E. parseFromBytes reports
                                // the reply as a success or failure toast.
                                byte[] data = SRLDeviceUtil.generateBleData(0x1E, deviceTypeByte, devicePos);
                                sendData(mac, data);
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });
        // The sheet takes the full screen width and sits at the bottom, using the BottomDialog
        // animation.
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }


}
