/*
 * Answers the device's first valid notification with the package length, then turns the chunk
 * requests it reports into a percentage bar until a result frame closes the screen. Values from
 * the target address are posted to mHandler in onCharacteristicChanged and parsed in
 * handleCallBack. The started flag is the only state kept between frames, and it makes the length
 * announcement a single write.
 */
package com.priteren.ai.hvacr.home.ipt;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.common_module.utils.ToastUtil;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.TransUtil;

/**
 * 固件升级页 (IPT): started by IPTMainActivity after the package download with extras
 * otaDevice (BluetoothDevice) and data (the package). On the device's first frame it takes the
 * device type from [4..5] and announces the package length (OTA ext 3); the chunks the device then
 * asks for (ext 4) are served by IPTMainActivity, which holds the same package; this screen shows
 * their progress and the result (ext 6).
 */
public class OTAActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener,
        OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * onCharacteristicChanged tags its messages with this value, and handleCallBack parses only
     * messages that carry it.
     */
    private static final int DEVICE_RECEIVE_DATA = 301;

    private BluetoothDevice otaDevice;
    private byte[] updatePackage;
    /**
     * Set on the first valid frame and never cleared, so the length is written at most once per
     * screen instance.
     */
    private boolean started = false;
    private TextView textviewUploading;
    private TextView textviewProgress;
    private ProgressBar progressbar_file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_ota);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ota_update);
        textviewUploading = findViewById(R.id.textviewUploading);
        textviewProgress = findViewById(R.id.textviewProgress);
        progressbar_file = findViewById(R.id.progressbar_file);
        otaDevice = getIntent().getParcelableExtra("otaDevice");
        updatePackage = getIntent().getByteArrayExtra("data");
        // Without the device or with an empty package, the screen shows an error toast and closes
        // before any frame can be handled.
        if (otaDevice == null || updatePackage == null || updatePackage.length == 0) {
            ToastUtil.showToast(this, getString(R.string.ota_data_error));
            finish();
            return;
        }
        textviewUploading.setText(R.string.dialog_content_update_ing);
    }

    @Override
    public void handleCallBack(Message msg) {
        if (msg.what == DEVICE_RECEIVE_DATA) {
            parseFromBytes((byte[]) msg.obj);
        }
    }

    private void parseFromBytes(byte[] data) {
        // Frames shorter than 11 bytes, or not starting with 0xAA 0x55, are dropped; the length
        // check keeps every index up to 10 in range.
        if (data.length < 11 || (data[0] & 0xff) != 0xAA || data[1] != 0x55) {
            return;
        }
        if (!started) {
            started = true;
            // Bytes 4 and 5 of the device's own frame are sent back as the device type of the
            // request.
            byte[] deviceTypeByte = new byte[]{data[4], data[5]};
            byte[] request = ComProtocolUtil.writeOTAData(deviceTypeByte, 3, TransUtil.intToFourBytes(updatePackage.length));
            SmartBluetoothManager.write(otaDevice.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                    MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), 1, request);
        }
        // The announcement above happens whatever this byte is; only frames with 7 at byte 8 go on
        // to the progress and result checks.
        if (data[8] != 7) {
            return;
        }
        // A chunk report needs bytes 10 to 15, four of offset and two of length, which is why at
        // least 16 bytes are required.
        if (data[9] == 4 && data.length >= 16) {
            // End of the reported chunk, capped at the package length so the bar stops at 100:
            // offset 1000 plus length 256 in a 2000-byte package gives 1256, which is 62 % after
            // integer division.
            int end = Math.min(TransUtil.bytesToInt(new byte[]{data[10], data[11], data[12], data[13]})
                    + TransUtil.bytesToInt(new byte[]{data[14], data[15]}), updatePackage.length);
            int progress = end * 100 / updatePackage.length;
            progressbar_file.setProgress(progress);
            textviewProgress.setText(progress + "%");
        } else if (data[9] == 6) {
            // Only 1 at byte 10 counts as success; either way the screen closes.
            if (data[10] == 0x01) {
                ToastUtil.showToast(this, getString(R.string.toast_update_complete));
            } else {
                ToastUtil.showToast(this, getString(R.string.ota_data_error));
            }
            finish();
        }
    }

    @Override
    public void retrieveConnectedDevices() {
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] value) {
        // Frames from other devices are ignored.
        if (otaDevice != null && address.equals(otaDevice.getAddress())) {
            mHandler.obtainMessage(DEVICE_RECEIVE_DATA, value).sendToTarget();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
    }

    @Override
    public void onLeScanStarted() {
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    @Override
    public void onLeScanStoped() {
    }
}
