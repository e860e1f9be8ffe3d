/*
 * Broadcast receiver that turns the app's Bluetooth broadcasts into calls on listener objects
 * supplied when it is built. onReceive matches the intent action against nine known actions. It
 * then reads the extras that action needs: device, status, RSSI, scan record, or address and data.
 * It calls the matching listener only when that listener is set and every required extra is
 * present. Unlike the fragment's inner receiver, it does not check a referenced object before
 * dispatch, so callbacks reach the listeners for as long as the receiver is registered.
 */
package com.priteren.ai.hvacr.base;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.listener.OnLeScanListener;

/**
 * Bluetooth operator
 */
public class BluetoothOptsReceiver extends BroadcastReceiver {

    private static final String TAG = "BluetoothOptsReceiver";

    private WeakReference<BaseBluetoothActivity> mReference;
    /**
     * {@link OnLeScanListener}
     */
    private OnLeScanListener mLeScanListener;

    private OnServicesDiscoveredListener mOnServicesDiscoveredListener;
    /**
     * 接收特征数据
     */
    private OnDataReceivedListener mOnDataReceivedListener;
    /**
     * 连接到设备，断开连接
     */
    private OnConnectStateChangeListener mConnectStateChangeListener;

    /**
     * The no-argument form leaves every listener null, so each branch of onReceive then does
     * nothing.
     */
    public BluetoothOptsReceiver() {
    }

    /**
     * constructor
     *
     * @param activity {@link BaseBluetoothActivity}
     */
    public BluetoothOptsReceiver(BaseBluetoothActivity activity,
                                 OnLeScanListener leScanListener,
                                 OnConnectStateChangeListener connectStateChangeListener,
                                 OnServicesDiscoveredListener onServicesDiscoveredListener,
                                 OnDataReceivedListener onDataReceivedListener) {

        mReference = new WeakReference<>(activity);

        // Any listener may be null, and the actions routed to it are then ignored. Listeners are
        // held strongly for the receiver's lifetime, unlike the weakly held activity.
        mLeScanListener = leScanListener;
        mConnectStateChangeListener = connectStateChangeListener;
        mOnServicesDiscoveredListener = onServicesDiscoveredListener;
        mOnDataReceivedListener = onDataReceivedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // intent.getAction() must be non-null here, which holds when the receiver is registered
        // with a filter that lists these actions.
        if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_STARTED")) {//扫描开始
            if (mLeScanListener != null) {
                mLeScanListener.onLeScanStarted();
            }

        } else if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_FIND_DEVICE")) {//扫描到设备
            if (mLeScanListener != null) {
                Bundle bundle = intent.getExtras();
                // All three extras must be present; if one is missing, the scan result is dropped
                // without any callback.
                if (bundle != null
                        && bundle.containsKey("device")
                        && bundle.containsKey("rssi")
                        && bundle.containsKey("scanRecord")) {

                    BluetoothDevice device = bundle.getParcelable("device");
                    int rssi = bundle.getInt("rssi");
                    byte[] scanRecord = bundle.getByteArray("scanRecord");

                    mLeScanListener.onLeScan(device, rssi, scanRecord);
                }
            }
        } else if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_FINISHED")) {//扫描结束
            if (mLeScanListener != null) {
                mLeScanListener.onLeScanStoped();
            }

        } else if (action.equals("com.priteren.ai.hvacr.ACTION_GATT_CONNECTED")) {//连接上设备
            // Connected, disconnected, connecting and disconnecting all end in the same
            // onConnectionStateChange call with device and status, so the listener cannot see
            // which action arrived.
            if (mConnectStateChangeListener != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null
                        && bundle.containsKey("device")
                        && bundle.containsKey("status")) {

                    BluetoothDevice device = bundle.getParcelable("device");

                    int status = bundle.getInt("status");

                    mConnectStateChangeListener.onConnectionStateChange(device, status);
                }
            }

        } else if (action.equals("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTED")) {//断开连接
            if (mConnectStateChangeListener != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null
                        && bundle.containsKey("device")
                        && bundle.containsKey("status")) {

                    BluetoothDevice device = bundle.getParcelable("device");

                    int status = bundle.getInt("status");

                    mConnectStateChangeListener.onConnectionStateChange(device, status);
                }
            }


        } else if (action.equals("com.priteren.ai.hvacr.ACTION_GATT_CONNECTING")) {//正在连接
            if (mConnectStateChangeListener != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null
                        && bundle.containsKey("device")
                        && bundle.containsKey("status")) {

                    BluetoothDevice device = bundle.getParcelable("device");

                    int status = bundle.getInt("status");

                    mConnectStateChangeListener.onConnectionStateChange(device, status);
                }
            }


        } else if (action.equals("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTING")) {//正在断开连接
            if (mConnectStateChangeListener != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null
                        && bundle.containsKey("device")
                        && bundle.containsKey("status")) {

                    BluetoothDevice device = bundle.getParcelable("device");

                    int status = bundle.getInt("status");

                    mConnectStateChangeListener.onConnectionStateChange(device, status);
                }
            }


        } else if (action.equals("com.priteren.ai.hvacr.ACTION_GATT_SERVICES_DISCOVERED")) {//发现设备的服务和特征
            // Only the device and the status reach the listener for service discovery; the
            // services themselves are not in the intent.
            if (mOnServicesDiscoveredListener != null) {
                Bundle bundle = intent.getExtras();

                if (bundle != null
                        && bundle.containsKey("device")
                        && bundle.containsKey("status")) {

                    BluetoothDevice dev = bundle.getParcelable("device");

                    int status = bundle.getInt("status");

                    mOnServicesDiscoveredListener.onServicesDiscovered(dev, status);
                }
            }

        } else if (action.equals("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE")) {//数据传输
            if (mOnDataReceivedListener != null) {
                Bundle bundle = intent.getExtras();
                // Received data is passed on only with both the address string and the byte array;
                // if either is missing, the broadcast is discarded.
                if (bundle != null
                        && bundle.containsKey("address")
                        && bundle.containsKey("receiveData")) {

                    String address = bundle.getString("address");
                    byte[] data = bundle.getByteArray("receiveData");

                    mOnDataReceivedListener.onCharacteristicChanged(address, data);
                }
            }

        }
    }
}
