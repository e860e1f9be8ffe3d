/*
 * Sends a firmware image to one BLE device, identified by the mac intent extra, and shows each
 * frame sent or received in a timestamped log list. onCreate binds the views, reads the mac and
 * the image bytes from the intent, and initView announces the image length in a command-8 frame.
 * Notifications from that address are logged and posted to mHandler, and in handleCallBack they
 * are passed to parseFromBytes. That method answers each chunk request with the matching slice of
 * the image and moves a progress dialog until a completion reply arrives. Connection state 0
 * finishes the activity one second later.
 */
package com.priteren.ai.hvacr.home.lmg;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.LMGDeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

/**
 * The scan callbacks and retrieveConnectedDevices do nothing here. Only the connection-state,
 * service-discovery and notification callbacks affect this screen.
 */
public class LMGOTATestActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    /**
     * These are the what codes for mHandler messages. handleCallBack tests the literals 201 and
     * 202, so these values and those literals must change together.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    /**
     * Bundle key under which onCharacteristicChanged stores the notified bytes and handleCallBack
     * reads them back.
     */
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    private CommonAdapter<String> commonAdapter;
    private String mac;
    /**
     * Chunk size in bytes. It is taken from bytes 9-10 of the index-1 chunk request and reused to
     * compute the offset of every later index. It stays 0 until that request arrives.
     */
    private int onePackageLength;
    @BindView(R.id.lv_log)
    public ListView lv_log;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    private ProgressDialog mProgressDialog = null;
    /**
     * Firmware image from the updatePackage intent extra; parseFromBytes slices chunks from it by
     * offset.
     */
    private byte[] updatePackage = null;
    /**
     * Backing list of the log adapter. Each added line must be followed by notifyDataSetChanged,
     * as sendData and onCharacteristicChanged do.
     */
    private List<String> logList = new ArrayList<>();
    /**
     * Device-type bytes placed in every outgoing frame. parseFromBytes overwrites them in place
     * with bytes 3-4 of each reply of at least 7 bytes, so later frames carry the type the device
     * reported.
     */
    private byte[] deviceTypeByte = {1, 18};

    private byte[] getUpdatePackage() {
        String path = mInstance.getApplicationContext().getExternalFilesDir(null).getPath() + "/Update/xxx.bin";
        if (!new File(path).exists()) {
            return null;
        }
        return TransUtil.readFileBytes(path);
    }

    private void initView() {
        setToolBarAndTitle(this.toolbar, "OTA Log", true, this.tv_title);
        ProgressDialog progressDialog = new ProgressDialog(mInstance);
        this.mProgressDialog = progressDialog;
        progressDialog.dismiss();
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(mInstance, R.layout.item_log, this.logList) {
            @Override // CommonAdapter
            public void convert(ViewHolder viewHolder, String item) {
                viewHolder.setText(R.id.tv_log, item);
            }
        };
        this.commonAdapter = commonAdapter;
        this.lv_log.setAdapter(commonAdapter);
        // Reads updatePackage.length, so the updatePackage extra must be present: a null image
        // throws here before any frame is sent.
        byte[] lengthBytes = TransUtil.intToFourBytes(this.updatePackage.length);
        // The payload is a zero byte followed by the four length bytes. For example, a 1024-byte
        // image gives five bytes: 0, then the output of intToFourBytes(1024).
        byte[] payload = new byte[lengthBytes.length + 1];
        payload[0] = 0;
        for (int i = 1; i < payload.length; i++) {
            payload[i] = lengthBytes[i - 1];
        }
        // Command 8 is also the value parseFromBytes requires in byte 5 of a reply.
        sendData(this.mac, LMGDeviceUtil.generateBleData(8, this.deviceTypeByte, payload));
    }

    /**
     * Logs the frame before writing, so the list shows each attempt even when the write fails.
     * Returns the result of SmartBluetoothManager.write, which the callers here ignore.
     */
    private boolean sendData(String address, byte[] data) {
        this.logList.add(DateUtils.getTodayDate("HH:mm:ss:SSS") + "：send data -> " + TransUtil.byteArray2String(data));
        this.commonAdapter.notifyDataSetChanged();
        return SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }

    @Override
    public void handleCallBack(Message message) {
        Bundle data;
        // Code 202 closes the screen. Code 204 parses the bytes, but only when the message's
        // address equals mac and a bundle is attached. Any other code not handled below returns
        // without effect.
        int i = message.what;
        if (i == 201) {
            Object obj = message.obj;
            if (obj == null) {
                return;
            }
            String address = (String) obj;
            return;
        } else if (i == 202) {
            finish();
            return;
        } else if (i != DEVICE_RECEIVE_DATA) {
            return;
        } else {
            Object obj = message.obj;
            if (obj == null || !((String) obj).equals(this.mac) || (data = message.getData()) == null) {
                return;
            }
            parseFromBytes(data.getByteArray(MSG_EXTRA_RECEIVE_DATA));
        }
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] data) {
        // Notifications from other addresses are dropped before logging.
        if (address.equals(this.mac)) {
            this.logList.add(DateUtils.getTodayDate("HH:mm:ss:SSS") + "：receive data -> " + TransUtil.byteArray2String(data));
            this.commonAdapter.notifyDataSetChanged();
            // Parsing is deferred to the handler. The address goes in obj and the bytes in the
            // bundle, which is the shape the DEVICE_RECEIVE_DATA branch of handleCallBack reads.
            Message message = new Message();
            message.what = DEVICE_RECEIVE_DATA;
            message.obj = address;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, data);
            message.setData(bundle);
            this.mHandler.sendMessage(message);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice bluetoothDevice, int i) {
        // State 0 posts DEVICE_DISCONNECTED and state 2 posts DEVICE_CONNECTED, each after a
        // one-second delay. State 1 and any other value post nothing.
        if (i == 0) {
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = bluetoothDevice.getAddress();
            this.mHandler.sendMessageDelayed(message, 1000L);
        } else if (i == 1) {
        } else {
            if (i == 2) {
                Message message2 = new Message();
                message2.what = DEVICE_CONNECTED;
                message2.obj = bluetoothDevice.getAddress();
                this.mHandler.sendMessageDelayed(message2, 1000L);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ota_test);
        ButterKnife.bind(this);
        this.mac = getIntent().getStringExtra("mac");
        this.updatePackage = getIntent().getByteArrayExtra("updatePackage");
        initView();
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] scanRecord) {
    }

    @Override
    public void onLeScanStarted() {
    }

    @Override
    public void onLeScanStoped() {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice, int i) {
        // Notifications must be enabled on the notify characteristic before any reply can reach
        // onCharacteristicChanged.
        SmartBluetoothManager.startNotify(bluetoothDevice.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        StringBuilder sb = new StringBuilder();
        sb.append("connected and start notify device:");
        sb.append(bluetoothDevice.getAddress());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = bluetoothDevice;
        this.mHandler.sendMessageDelayed(message, 200L);
    }

    @Override
    public void retrieveConnectedDevices() {
    }

    /**
     * Reads replies as follows: bytes 3-4 are the device type, byte 5 the command, byte 6 the
     * reply code, and for code 206, bytes 7-8 the chunk index and 9-10 the chunk length. Frames
     * shorter than 7 bytes are ignored.
     */
    public void parseFromBytes(byte[] data) {
        if (data == null || data.length < 7) {
            return;
        }
        byte[] deviceType = this.deviceTypeByte;
        deviceType[0] = data[3];
        deviceType[1] = data[4];
        // Goes on only for a device type from 256 through 511 (as converted by
        // TransUtil.bytesToInt), command 8, and a reply code other than 121.
        if (TransUtil.bytesToInt(deviceType) >= 256 && TransUtil.bytesToInt(this.deviceTypeByte) <= 511 && data[5] == 8 && data[6] != 121) {
            if (TransUtil.byteToInt(data[6]) == 206 && this.updatePackage != null) {
                // A chunk request needs bytes 7-10, hence the minimum of 11 bytes.
                if (data.length < 11) {
                    return;
                }
                int packageIndex = TransUtil.bytesToInt(new byte[]{data[7], data[8]});
                // Index 1 fixes the chunk size and opens the dialog, so the device must ask for
                // index 1 before any other index.
                if (packageIndex == 1) {
                    this.onePackageLength = TransUtil.bytesToInt(new byte[]{data[9], data[10]});
                    this.mProgressDialog.setMessage("正在升级，请稍后...");
                    this.mProgressDialog.setProgressStyle(1);
                    this.mProgressDialog.setMax(100);
                    this.mProgressDialog.setProgress(0);
                    this.mProgressDialog.setCanceledOnTouchOutside(false);
                    this.mProgressDialog.show();
                }
                int packageLength = TransUtil.bytesToInt(new byte[]{data[9], data[10]});
                // Example: with a chunk size of 128, index 3 gives an offset of (3-1)*128 = 256.
                int offset = (packageIndex - 1) * this.onePackageLength;
                byte[] updatePackage = this.updatePackage;
                // Requests are ignored without a reply when the index is below 1, the length is
                // negative, the offset lies beyond the image, or the image is empty.
                if (packageIndex < 1 || packageLength < 0 || offset < 0 || offset > updatePackage.length || updatePackage.length == 0) {
                    return;
                }
                // copyOfRange pads with zero bytes when the range runs past the end of the image,
                // so the chunk always has packageLength bytes.
                byte[] chunk = Arrays.copyOfRange(updatePackage, offset, packageLength + offset);
                // Example: with offset 256, length 128 and a 1024-byte image, progress is
                // (384*100)/1024 = 37, using integer division.
                this.mProgressDialog.setProgress(((offset + packageLength) * 100) / updatePackage.length);
                byte[] packageIndexBytes = TransUtil.intToByteArray2New(packageIndex);
                // The outgoing data is 172, then the two index bytes from intToByteArray2New, then
                // the chunk. It is three bytes longer than the chunk, so a 128-byte chunk gives
                // 131 bytes.
                byte[] packet = new byte[chunk.length + 3];
                packet[0] = TransUtil.intToByte(172);
                packet[1] = packageIndexBytes[0];
                packet[2] = packageIndexBytes[1];
                for (int i = 3; i < packet.length; i++) {
                    packet[i] = chunk[i - 3];
                }
                sendData(this.mac, LMGDeviceUtil.generateBleData(8, this.deviceTypeByte, packet));
            } else if (TransUtil.byteToInt(data[6]) == 250) {
                this.mProgressDialog.dismiss();
                ToastUtil.showToast(mInstance, "升级完成！");
            }
        }
    }
}
