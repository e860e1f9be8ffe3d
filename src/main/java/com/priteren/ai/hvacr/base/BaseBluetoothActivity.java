/*
 * Extends the base screen with Bluetooth LE plumbing. onCreate binds to the Bluetooth service,
 * takes the activity itself as its scan, connection, service-discovery and data listener, and
 * registers a receiver for the app's scan and GATT broadcast actions. Once the binding completes,
 * onServiceConnected stores the service instance in the static SmartBluetoothManager.mService and
 * calls the subclass's retrieveConnectedDevices; onServiceDisconnected clears that field.
 * onDestroy unbinds and unregisters. The nested BluetoothOpts receiver checks the extras of each
 * broadcast and turns its action into the matching listener call.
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

import androidx.core.content.ContextCompat;

import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.service.SmartBluetoothService;

import java.lang.ref.WeakReference;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.BleUtil;
import com.smart.ble.listener.OnLeScanListener;

public abstract class BaseBluetoothActivity extends BaseActivity implements ServiceConnection {
    public final String TAG = this.getClass().getSimpleName();
    public final String LOG_TAG = this.getClass().getSimpleName();
    /**
     * Held from bindToService until onDestroy unbinds it, then set to null so the unbind happens
     * at most once.
     */
    private SmartBluetoothManager.ServiceToken mToken;

    /**
     * Each of the four listener fields is set in onCreate to this activity itself.
     */
    private OnLeScanListener mLeScanListener;
    private OnConnectStateChangeListener mConnectStateChangeListener;
    private OnServicesDiscoveredListener mOnServicesDiscoveredListener;
    private OnDataReceivedListener mOnDataReceivedListener;
    private BluetoothOptsReceiver bluetoothOptsReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定Ble服务
        mToken = SmartBluetoothManager.bindToService(this, this);
        // 实例化回调接口
        mLeScanListener = (OnLeScanListener) this;
        // These casts, like the one just above, throw ClassCastException unless the concrete
        // subclass implements all four listener interfaces, so every subclass must implement them.
        mConnectStateChangeListener = (OnConnectStateChangeListener) this;
        mOnServicesDiscoveredListener = (OnServicesDiscoveredListener) this;
        mOnDataReceivedListener = (OnDataReceivedListener) this;
        // 实例化Broadcast接收者
        bluetoothOptsReceiver = new BluetoothOptsReceiver(this, mLeScanListener, mConnectStateChangeListener,
                mOnServicesDiscoveredListener, mOnDataReceivedListener);
        // An unsupported device only gets a short toast; setup continues and the receiver is still
        // registered.
        if (!BleUtil.isBleSupported(this)) {
            Toast.makeText(this, "Your Phone don't support ble!", Toast.LENGTH_SHORT).show();
        }

        // Lists the nine actions the receiver is registered for; a broadcast with any other action
        // is not delivered to it.
        final IntentFilter bluetoothOptsIntent = new IntentFilter();
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_SCAN_STARTED");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_SCAN_FIND_DEVICE");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_SCAN_FINISHED");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_GATT_CONNECTED");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTED");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_GATT_CONNECTING");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTING");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_GATT_SERVICES_DISCOVERED");
        bluetoothOptsIntent.addAction("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE");
        // The priority only matters for ordered broadcasts, where receivers with higher priority
        // run first.
        bluetoothOptsIntent.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, bluetoothOptsReceiver, bluetoothOptsIntent,
                ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // guaranteed cleanup
        if (mToken != null) {
            SmartBluetoothManager.unbindFromService(mToken);
            mToken = null;
        }
        try {
            // the receiver may not have been registered
            if (bluetoothOptsReceiver != null) {
                // Any error from unregistering is caught and discarded, so destruction still
                // completes.
                unregisterReceiver(bluetoothOptsReceiver);
            }
        } catch (Throwable e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder obj) {
        String connectMessage = "onServiceConnected called,connected to " + name.getShortClassName();
        // The cast fails for a binder that is not the service's LocalBinder. The field is static,
        // so one instance is visible across the process and the activity that connected last
        // overwrites it.
        SmartBluetoothManager.mService = ((SmartBluetoothService.LocalBinder) obj).getServiceInstance();

        // BLE服务连接成功回调
        retrieveConnectedDevices();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the shared instance when the service connection is lost, so later reads of the
        // static field get null.
        SmartBluetoothManager.mService = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only delegates, so the keep-screen-on handling in the base onResume still runs.
        super.onResume();
    }

    /**
     * Ble服务连接成功后在这里实现下一步
     */
    public abstract void retrieveConnectedDevices();

    /**
     * Inner receiver that forwards scan and GATT broadcasts to the listener fields of the
     * enclosing activity, one callback per action.
     */
    public final class BluetoothOpts extends BroadcastReceiver {
        // 弱引用防止内存泄漏
        private final WeakReference<BaseBluetoothActivity> mReference;

        public BluetoothOpts(BaseBluetoothActivity reference) {
            mReference = new WeakReference<>(reference);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final BaseBluetoothActivity mBaseActivity = mReference.get();

            // The weak reference is used only for this check: dispatch stops once the referenced
            // activity has been collected.
            if (null == mBaseActivity) {
                return;
            }

            // 开始搜索
            if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_STARTED")) {
                if (mLeScanListener != null) {
                    mLeScanListener.onLeScanStarted();
                }
            }
            // 搜索结果通知
            else if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_FIND_DEVICE")) {
                if (mLeScanListener != null) {
                    final Bundle mExtras = intent.getExtras();
                    // All three extras must be present, or the broadcast is dropped without a
                    // callback.
                    if (mExtras != null && mExtras.containsKey("device")
                            && mExtras.containsKey("rssi")
                            && mExtras.containsKey("scanRecord")) {
                        final BluetoothDevice mDevice = mExtras.getParcelable("device");
                        int mRssi = mExtras.getInt("rssi");
                        final byte[] mScanResult = mExtras.getByteArray("scanRecord");

                        mLeScanListener.onLeScan(mDevice, mRssi, mScanResult);
                    }
                }
            }
            // 搜索结束通知
            else if (action.equals("com.priteren.ai.hvacr.ACTION_SCAN_FINISHED")) {
                if (mLeScanListener != null) {
                    mLeScanListener.onLeScanStoped();
                }
            }
            // 连接状态改变通知
            else if (action.equals("com.priteren.ai.hvacr.ACTION_GATT_CONNECTED") || action.equals("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTED")
                    || action.equals("com.priteren.ai.hvacr.ACTION_GATT_CONNECTING") || action.equals("com.priteren.ai.hvacr.ACTION_GATT_DISCONNECTING")) {
                // The four connection actions share one callback, and the action itself is not
                // passed on, so the listener can tell them apart only by the status extra.
                if (null != mConnectStateChangeListener) {
                    final Bundle mExtras = intent.getExtras();
                    if (mExtras != null && mExtras.containsKey("device")
                            && mExtras.containsKey("status")) {
                        final BluetoothDevice mDevice = mExtras.getParcelable("device");
                        final int mState = mExtras.getInt("status");

                        mConnectStateChangeListener.onConnectionStateChange(mDevice, mState);
                    }
                }
            }
            // 发现设备服务通知
            else if (action.equals("com.priteren.ai.hvacr.ACTION_GATT_SERVICES_DISCOVERED")) {
                // Both the device and status extras are required, as for the connection actions.
                if (null != mOnServicesDiscoveredListener) {
                    final Bundle mExtras = intent.getExtras();
                    if (mExtras != null && mExtras.containsKey("device")
                            && mExtras.containsKey("status")) {
                        final BluetoothDevice mDevice = mExtras.getParcelable("device");
                        final int status = mExtras.getInt("status");

                        mOnServicesDiscoveredListener.onServicesDiscovered(mDevice, status);
                    }
                }
            }
            // 数据通知
            else if (action.equals("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE")) {
                if (null != mOnDataReceivedListener) {
                    final Bundle mExtras = intent.getExtras();
                    // Data arrives keyed by the device address string rather than a
                    // BluetoothDevice, and both the address and the bytes must be present or the
                    // broadcast is ignored.
                    if (mExtras != null && mExtras.containsKey("address")
                            && mExtras.containsKey("receiveData")) {
                        final String address = mExtras.getString("address");
                        final byte[] data = mExtras.getByteArray("receiveData");

                        mOnDataReceivedListener.onCharacteristicChanged(address, data);
                    }
                }
            }
        }
    }
}
