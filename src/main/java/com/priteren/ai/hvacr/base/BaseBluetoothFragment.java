/*
 * Base fragment that binds to the app's Bluetooth service when it is created and passes Bluetooth
 * broadcasts to subclass callbacks while the fragment is started. onCreate binds through
 * SmartBluetoothManager and casts the fragment itself to the four listener interfaces.
 * onServiceConnected stores the service instance in the static SmartBluetoothManager.mService and
 * then asks the subclass to retrieveConnectedDevices. Between onStart and onStop the inner
 * BluetoothOpts receiver is registered for nine actions; its onReceive reads each intent's extras
 * and calls the matching listener on the enclosing fragment. onDestroy releases the service token.
 */
package com.priteren.ai.hvacr.base;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.service.SmartBluetoothService;

import java.lang.ref.WeakReference;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.BleUtil;
import com.smart.ble.listener.OnLeScanListener;

/**
 * {@link Fragment} class using Ble.
 *
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public abstract class BaseBluetoothFragment extends Fragment implements ServiceConnection {

    /**
     * log tag
     */
    private static final String TAG = "BaseBluetoothActivity";

    /**
     * service token
     */
    private SmartBluetoothManager.ServiceToken mToken;


    /**
     * bluetooth operator
     */
    private BluetoothOpts mBluetoothOpts;
    /**
     * {@link OnLeScanListener}
     */
    private OnLeScanListener mLeScanListener;

    /**
     * 接收特征数据
     */
    private OnDataReceivedListener mOnDataReceivedListener;
    /**
     * 发现服务
     */
    private OnServicesDiscoveredListener mOnServicesDiscoveredListener;
    /**
     * 连接到设备，断开连接
     */
    private OnConnectStateChangeListener mConnectStateChangeListener;

    // Every subclass must implement OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener and
    // OnDataReceivedListener. The casts below otherwise throw ClassCastException as soon as the
    // fragment is created.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The returned token is kept so onDestroy can unbind. Binding is asynchronous, so
        // onServiceConnected can arrive any time after onCreate, not necessarily before onStart.
        mToken = SmartBluetoothManager.bindToService(getActivity(), this);
        // The receiver is built here but only registered in onStart. onStop unregisters it.
        mBluetoothOpts = new BluetoothOpts(this);

        // The listener fields are set only here and never cleared, so after onCreate has run the
        // receiver's null checks pass for every callback.
        mLeScanListener = (OnLeScanListener) this;
        mConnectStateChangeListener = (OnConnectStateChangeListener) this;
        mOnServicesDiscoveredListener = (OnServicesDiscoveredListener) this;
        mOnDataReceivedListener = (OnDataReceivedListener) this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the token after unbinding makes a repeated onDestroy call skip the unbind.
        if (mToken != null) {
            SmartBluetoothManager.unbindFromService(mToken);
            mToken = null;
        }
        // onStop has normally unregistered the receiver already, and unregistering a receiver that
        // is not registered throws IllegalArgumentException. Catching Throwable keeps that, or a
        // null activity, from escaping onDestroy.
        try {
            if (mBluetoothOpts != null) {
                getActivity().unregisterReceiver(mBluetoothOpts);
            }
        } catch (Throwable e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
        new StringBuilder().append("onServiceConnected called,connected to ").append(className.getShortClassName());

        // The binder is cast to SmartBluetoothService.LocalBinder, so this works only for an
        // in-process service of that type. The instance goes into a static field shared by every
        // user of SmartBluetoothManager, not into this fragment.
        SmartBluetoothManager.mService = ((SmartBluetoothService.LocalBinder) rawBinder).getServiceInstance();
        // This runs only after the service reference is set, so the subclass can use
        // SmartBluetoothManager.mService inside retrieveConnectedDevices.
        retrieveConnectedDevices();
    }

    // Subclass hook called on each service connection, on the main thread as part of the
    // ServiceConnection callback.
    public abstract void retrieveConnectedDevices();

    @Override
    public void onStart() {
        super.onStart();
        // A phone without BLE support only gets a short toast; the receiver is still registered
        // below.
        if (!BleUtil.isBleSupported(getActivity())) {
            Toast.makeText(getActivity(), "Your Phone don't support ble!", Toast.LENGTH_SHORT).show();
        }

        // Each action added here has a matching branch in BluetoothOpts.onReceive. An action added
        // without a branch is delivered and ignored, and a branch whose action is not added here
        // is never reached.
        IntentFilter f = new IntentFilter();

        f.addAction("com.priteren.ai.hvacr.ACTION_SCAN_STARTED");

        f.addAction("com.priteren.ai.hvacr.ACTION_SCAN_FIND_DEVICE");

        f.addAction("com.priteren.ai.hvacr.ACTION_SCAN_FINISHED");

        f.addAction("com.priteren.ai.hvacr.ACTION_GATT_CONNECTED");

        f.addAction("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTED");

        f.addAction("com.priteren.ai.hvacr.ACTION_GATT_CONNECTING");

        f.addAction("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTING");

        f.addAction("com.priteren.ai.hvacr.ACTION_GATT_SERVICES_DISCOVERED");

        f.addAction("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE");


        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app itself, so the app
        // must send these actions. Registering in onStart and unregistering in onStop keeps one
        // registration for each started period.
        ContextCompat.registerReceiver(getActivity(), mBluetoothOpts, f, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This must stay paired with the registration in onStart. Unregistering twice throws, so
        // any extra unregister elsewhere needs a guard like the one in onDestroy.
        getActivity().unregisterReceiver(mBluetoothOpts);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onServiceDisconnected(ComponentName classname) {
        // Clears the shared static reference, so code that reads SmartBluetoothManager.mService
        // must allow for null after the service connection is lost.
        SmartBluetoothManager.mService = null;
    }

    /**
     * Bluetooth operator
     */
    public final class BluetoothOpts extends BroadcastReceiver {
        /**
         * The fragment is held weakly and only checked for null in onReceive; the listener calls
         * themselves go through the enclosing fragment's fields.
         */
        private final WeakReference<BaseBluetoothFragment> mReference;

        /**
         * constructor
         *
         * @param activity {@link BaseBluetoothFragment}
         */
        public BluetoothOpts(BaseBluetoothFragment activity) {
            mReference = new WeakReference<>(activity);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // If the fragment has been garbage-collected, the broadcast is dropped without any
            // callback.
            BaseBluetoothFragment activity = mReference.get();
            if (activity == null)
                return;

            // The filter built in onStart admits only the nine known actions, so action is
            // non-null here and exactly one branch matches.
            if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_STARTED")) {//扫描开始

                if (mLeScanListener != null) {
                    mLeScanListener.onLeScanStarted();
                }

            } else if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_FIND_DEVICE")) {//扫描到设备
                if (mLeScanListener != null) {
                    Bundle bundle = intent.getExtras();
                    // A scan result is passed on only when all three extras are present; otherwise
                    // it is dropped silently. The rssi is read with getInt as a signed value.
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
                // The four GATT state actions all call onConnectionStateChange with the same
                // device and status. The action name is not passed on, so the listener has to tell
                // them apart from the status value.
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

                if (mOnServicesDiscoveredListener != null) {
                    Bundle bundle = intent.getExtras();

                    if (bundle != null
                            && bundle.containsKey("device")
                            && bundle.containsKey("status")) {

                        // Only the device and status reach the listener; the discovered services
                        // themselves are not carried in the intent.
                        BluetoothDevice dev = bundle.getParcelable("device");

                        int status = bundle.getInt("status");

                        mOnServicesDiscoveredListener.onServicesDiscovered(dev, status);
                    }
                }

            } else if (action.equals("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE")) {//数据传输
                if (mOnDataReceivedListener != null) {

                    Bundle bundle = intent.getExtras();
                    // Data is keyed by an address string rather than a device. Both extras must be
                    // present or the notification is discarded, and the byte array is handed
                    // straight to the listener.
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
}
