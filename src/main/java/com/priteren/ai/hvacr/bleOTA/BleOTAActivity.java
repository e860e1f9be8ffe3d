/*
 * Runs a firmware update on the BLE device passed in the intent, in two phases. For a device not
 * yet in update mode, it connects and enables notifications on the OTA service. It then writes a
 * command whose last bytes are derived from the device MAC, waits for the reply "<CONFIRMED>", and
 * disconnects; that disconnect starts the upload. A device named "HJ OTA" skips straight to the
 * upload. The upload is handed to the Nordic DFU library with a bundled zip, and its progress
 * listener drives the bar and status texts. Bluetooth callbacks post delayed messages to mHandler,
 * and startUpdate stops both a second upload start and the rescan loop.
 */
package com.priteren.ai.hvacr.bleOTA;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.ConvertData;
import com.priteren.ai.hvacr.util.OtaConfigInfo;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import pub.devrel.easypermissions.EasyPermissions;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.listener.OnLeScanListener;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Acts as the listener for scan, connection state, service discovery and incoming notifications,
 * and as the EasyPermissions callback for the location permission.
 */
public class BleOTAActivity extends BaseBluetoothActivity implements
        EasyPermissions.PermissionCallbacks , OnLeScanListener,
        OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {


    /**
     * Request codes that tell apart the permission request, the Bluetooth-enable prompt and the
     * location-settings screen when their results come back; they only need to differ from each
     * other.
     */
    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 10;
    public static final int REQUEST_ENABLE_BT = 20;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 30;
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Message codes that the Bluetooth callbacks post to mHandler and that handleCallBack
     * dispatches.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;

    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_RESCAN = 205;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.textviewProgress)
    public TextView mTextPercentage;
    @BindView(R.id.textviewUploading)
    public TextView mTextUploading;
    @BindView(R.id.progressbar_file)
    public ProgressBar mProgressBar;

    /**
     * Device chosen by the caller, read from the "blueToothModel" extra in onCreate. Its MAC
     * filters the callbacks, and its name decides between a direct upload and the command
     * handshake.
     */
    private BlueToothModel mSelectedDevice;
    /**
     * Set once startUpload has been called. It blocks a second start from a later disconnect and
     * stops onLeScanStoped from scheduling more rescans.
     */
    private boolean startUpdate = false;//正在升级


    /**
     * True only between onResume and onPause. While it is false, a DFU completion or error is
     * parked in mDfuCompleted or mDfuError and reported by the next onResume.
     */
    private boolean mResumed;
    private boolean mDfuCompleted;
    private String mDfuError;



    /**
     * Receives DFU service events, registered in onCreate. Each setup phase shows an indeterminate
     * bar with a status text, and onProgressChanged switches the bar to a determinate percentage.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_connecting);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_disconnecting);
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            mTextPercentage.setText(R.string.dfu_status_completed);

            // When paused, the flag ends up true so that onResume shows the completion dialog
            // instead; when resumed, it stays false and the dialog is shown right here.
            mDfuCompleted = !mResumed;
            mProgressBar.setVisibility(View.INVISIBLE);

            if (mResumed) {
                showToast("Upload successful!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog cannot be cancelled, so its button is the way out: it returns
                        // RESULT_OK to the caller and finishes the activity.
                        new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_tip_title)
                                .content(R.string.toast_update_complete)
                                .positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback(){

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                        dialog.dismiss();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })
                                .cancelable(false)
                                .show();
                    }
                });

            } else {
                mDfuCompleted = true;
            }
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_starting);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_switching_to_dfu);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // While paused, only the latest message is kept; a later error overwrites an earlier
            // one until onResume shows it.
            if (mResumed) {
                showToast("Upload failed: " + message);
            } else {
                // save error to display it when the activity will become visible
                mDfuError = message;
            }
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_validating);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {

                mProgressBar.setIndeterminate(false);
                mProgressBar.setProgress(percent);
                mTextPercentage.setText(percent + "%");
                // For a multi-part zip, for example part 1 of 2, the text carries both numbers; a
                // single part shows the plain uploading text.
                if (partsTotal > 1)
                    mTextUploading.setText(getString(R.string.dfu_status_uploading_part, currentPart, partsTotal));
                else
                    mTextUploading.setText(R.string.dfu_status_uploading);


        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            mTextPercentage.setText(R.string.dfu_status_aborted);
        }
    };

    @Override
    public void retrieveConnectedDevices() {

    }

    @Override
    public void onLeScanStarted() {

    }

    /**
     * Each time a scan stops, a new scan is started two seconds later through DEVICE_RESCAN and
     * startScan, until startUpdate is set.
     */
    @Override
    public void onLeScanStoped() {
        if (!startUpdate)
            mHandler .sendEmptyMessageDelayed(DEVICE_RESCAN, 2000);
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

        if (ActivityUtil.isForeground(this)) {
            final String mac = device.getAddress();
            // debug messages, built but not output
            new StringBuilder().append("mac -> ").append(mac);
            new StringBuilder().append("getSelectDeviceMac -> ").append(getSelectDeviceMac());
        }

    }

    /**
     * Connection changes reach handleCallBack after a one-second delay. DEVICE_CONNECTED triggers
     * nothing there, because the command waits for service discovery instead.
     */
    @Override
    public void onConnectionStateChange(final BluetoothDevice device, int status) {
        switch (status) {
            case BluetoothProfile.STATE_CONNECTED:
              Message msg = new Message();
                msg.what = DEVICE_CONNECTED;
                msg.obj = device;
                mHandler.sendMessageDelayed(msg,1000);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:

              msg = new Message();
                msg.what = DEVICE_DISCONNECTED;
                msg.obj = device;
                mHandler.sendMessageDelayed(msg,1000);
                break;
            case BluetoothProfile.STATE_CONNECTING:

                break;
        }
    }

    @Override
    public void onCharacteristicChanged(final String address, final byte[] value) {
        // Notifications are acted on only while this activity is in the foreground and only when
        // they come from the selected device.
        if (ActivityUtil.isForeground(this)) {
            if (address.equals(mSelectedDevice.getMac())) {
                // debug message, built but not output
                new StringBuilder().append("onCharacteristicChanged called ,address:").append(address)
                        .append(",receiveData:").append(TransUtil.byteArray2String(value));
                final String receiveData = ConvertData.bytesToUtf8(value);
                // An exact UTF-8 reply of "<CONFIRMED>" means the device accepted the command. Its
                // name and MAC are saved in OtaConfigInfo, and the disconnect that follows leads
                // handleCallBack to start the upload.
                if (receiveData.equals("<CONFIRMED>")) {
                    mTextUploading.setText(R.string.start_prepare_dfu);
                    OtaConfigInfo.getInstance().setSelectDeviceName(mSelectedDevice.getName());
                    OtaConfigInfo.getInstance().setSelectDeviceMac(mSelectedDevice.getMac());
                    // 启动ota
                    SmartBluetoothManager.disConnect(address);
                }
            }
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothDevice device, int status) {
        if (ActivityUtil.isForeground(this)) {
            // Notifications on the OTA notify characteristic are enabled before the command is
            // written one second later, so the "<CONFIRMED>" reply can arrive.
            SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.OTA_SERVICE.getUuid().toString(), MyBluetoothUuid.OTA_CHARAS_NOTIFY.getUuid().toString());
            // debug message, built but not output
            new StringBuilder().append("connected and start notify device:").append(device.getAddress());
            final Message msg = new Message();
            msg.what = DEVICE_SERVICES_DISCOVERED;
            msg.obj = device;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void handleCallBack(final Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                break;
            case DEVICE_DISCONNECTED:
                //开始升级
                final BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                // A disconnect from another device, or any disconnect once startUpdate is set, is
                // ignored, so the upload starts at most once from here.
                if (bluetoothDevice.getAddress().equals(mSelectedDevice.getMac()) && !startUpdate) {
                    mTextUploading.setText(R.string.start_dfu_ota);
                    startUpdate = true;
                    startUpload();
                }
                break;
            case DEVICE_SERVICES_DISCOVERED:
                //开始发送OTA指令0x01 0x02 0x03,进入bootloader
                final BluetoothDevice device = (BluetoothDevice) msg.obj;
                if (device.getAddress().equals(mSelectedDevice.getMac())) {
                    mTextUploading.setText(R.string.start_ble_ota);
                    // The command is built from this device's own address, so its check bytes
                    // match the MAC it is written to.
                    final byte[] sends = getChangeOtaCommod(device);
                    ConvertData.bytesToHexString(sends, false);
                    sendData(mSelectedDevice.getMac(), sends);
                }
                break;
            case DEVICE_RESCAN:
                startScan();
                break;
        }
    }

    /**
     * EasyPermissions reruns this after the location permission is granted. On Android 6 and later
     * with location turned off, it first opens location settings, and onActivityResult scans when
     * the user comes back; otherwise it scans at once.
     */
    @AfterPermissionGranted(ACCESS_FINE_LOCATION_REQUEST_CODE)
    private void checkCustomPermissions() {
        String perms[] = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !BleUtil
                    .isLocationEnable(this)) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        REQUEST_CODE_LOCATION_SETTINGS);
            } else {
                SmartBluetoothManager.startScan();

            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location),
                    ACCESS_FINE_LOCATION_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_ota);
        ButterKnife.bind(this);

        // The intent must carry a BlueToothModel under "blueToothModel"; without one, the getName
        // call below throws.
        mSelectedDevice = (BlueToothModel) this.getIntent().getSerializableExtra("blueToothModel");
        setToolBarAndTitle(toolbar, this.getString(R.string.ble_ota), true, tv_title);
        // Registered before any upload can start and removed in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);
        // A device already named "HJ OTA" uploads at once. Any other name is first connected, so
        // that the update-mode command can be sent after service discovery.
        if (mSelectedDevice.getName().equals("HJ OTA")) {
            mTextUploading.setText(R.string.start_dfu_ota);
            startUpdate = true;
            startUpload();
        } else {
            mTextUploading.setText(R.string.pd_connecting);
            SmartBluetoothManager.connect(mSelectedDevice.getMac());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only the location permission is requested, so any grant restarts scanning.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        SmartBluetoothManager.startScan();

    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        List<String> permRequestList = new ArrayList<>();
        permRequestList.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 发送数据
     */
    private void sendData(String mac, byte[] value) {

        // Writes to the OTA write characteristic of the OTA service. A false return is reported
        // with a toast and is not retried.
        final boolean send = SmartBluetoothManager.write(mac, MyBluetoothUuid.OTA_SERVICE.getUuid().toString(),
                MyBluetoothUuid.OTA_CHARAS_WRITE.getUuid().toString(), value);
        if (!send) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
            // debug message, built but not output
            new StringBuilder().append("mac ->").append(mac).append("\nvalue -> ").append(FormatUtil.getFormatString(value));
        }
    }

    /**
     * Builds the update-mode command from a fixed byte template. Bytes 8 to 10 are set to 0x01,
     * 0x02 and 0x03, and bytes 11 to 13 to check bytes computed from the six MAC bytes.
     */
    private byte[] getChangeOtaCommod(final BluetoothDevice device) {
        // Colons are stripped so the address becomes a plain hex string; the reads of indexes 0 to
        // 5 below need it to yield six bytes.
        String deviceMac = device.getAddress().replaceAll(":", "");
        final byte[] macBytes = ConvertData.hexStringToBytes(deviceMac);
        final byte[] changOtaCommond = ConvertData.hexStringToBytes("3C3C3C3C3C5869010000000000003E3E3E3E3E");
        final byte mac5 = 0x01, mac6 = 0x02, mac7 = 0x03;

        changOtaCommond[8] = mac5;
        changOtaCommond[9] = mac6;
        changOtaCommond[10] = mac7;

        // check bytes derived from the device MAC
        // deviceMac[5]+3 ^  deviceMac[0]+88

        final byte check1 = (byte) (((macBytes[5] + 3) ^ (macBytes[0] & 0xff) + 88) & 0xff);

        // deviceMac[4]+105 ^ deviceMac[1]+1
        final byte check2 = (byte) (((macBytes[4] & 0xff) + 105) ^ ((macBytes[1] + 1)) & 0xff);

        // deviceMac[2]+2 ^ deviceMac[3]+89

        final byte check3 = (byte) (((macBytes[2] + 2) ^ (macBytes[3] & 0xff) + 89) & 0xff);


        // Each check byte mixes one outer and one inner MAC byte. For example, macBytes[5]=0x20
        // and macBytes[0]=0x10 give check1 = (0x20+3) ^ (0x10+88) = 35 ^ 104 = 75 = 0x4B. Only the
        // low eight bits survive the byte cast, so reading the MAC bytes as signed or unsigned
        // gives the same result.
        changOtaCommond[11] = check1;
        changOtaCommond[12] = check2;
        changOtaCommond[13] = check3;



        return changOtaCommond;
    }


    private String getSelectDeviceMac() {
       // A selected device whose name ends in "OTA" is addressed by its own MAC; otherwise the
       // upload targets whatever OtaConfigInfo.getSelectDeviceOtaMac returns.
       return mSelectedDevice != null && mSelectedDevice.getName().endsWith("OTA") ? mSelectedDevice.getMac() :
               OtaConfigInfo.getInstance().getSelectDeviceOtaMac();
    }

    private String getSelectDeviceName() {
        // Uses the selected device's name when one is set, else the name stored in OtaConfigInfo.
        return mSelectedDevice != null ? mSelectedDevice.getName() : OtaConfigInfo
                .getInstance().getSelectDeviceName();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reports a DFU outcome that arrived while paused, then clears both flags so that each
        // outcome is shown only once.
        mResumed = true;
        if (mDfuCompleted) {
            showToast("Upload successful!");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip_title)
                            .content(R.string.toast_update_complete)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                    dialog.dismiss();
                                    setResult(RESULT_OK);
                                    BleOTAActivity.this.finish();
                                }
                            })
                            .cancelable(false)
                            .show();
                }
            });

        }
        if (mDfuError != null) {
            showToast("Upload failed: " + mDfuError);
        }
        if (mDfuCompleted || mDfuError != null) {
            mDfuCompleted = false;
            mDfuError = null;
        }

    }


    @Override
    public void onPause() {
        super.onPause();

        mResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so DFU events no longer reach this activity's
        // views after it is destroyed.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    /**
     * Clears the percentage text so that the DFU listener's first status replaces an empty label.
     */
    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextPercentage.setVisibility(View.VISIBLE);
        mTextPercentage.setText(null);
    }

    private void startScan() {
        // If Bluetooth is off, the user is asked to turn it on, and onActivityResult scans once it
        // is on; otherwise the permission check decides.
        if (!BleUtil.isBluetoothEnabled(this)) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            checkCustomPermissions();
        }
    }

    private void startUpload() {
        showProgressBar();

        // The target MAC and name come from getSelectDeviceMac and getSelectDeviceName. The bond
        // is not kept, and the buttonless Secure DFU service is allowed.
        final DfuServiceInitiator starter = new DfuServiceInitiator(getSelectDeviceMac())
                .setDeviceName(getSelectDeviceName())
                .setKeepBond(false)
                .setForceDfu(false)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);


        // From Android 8 (API 26), the DFU notification channel must exist before the service
        // posts its foreground notification.
        if (Build.VERSION.SDK_INT >= 26)
            DfuServiceInitiator.createDfuNotificationChannel(mInstance);

        // The package is the zip bundled as a raw resource, so every run uploads that same
        // firmware.
        final int fileResId = R.raw.v29_ble_ota;
        starter.setZip(fileResId);

        starter.start(this, DfuService.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanning resumes only if the user turned Bluetooth on or location is now enabled; any
        // other result leaves scanning stopped.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                SmartBluetoothManager.startScan();
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            if (BleUtil.isLocationEnable(this)) {
                SmartBluetoothManager.startScan();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
