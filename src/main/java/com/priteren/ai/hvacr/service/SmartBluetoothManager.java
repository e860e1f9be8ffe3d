/*
 * Static facade over SmartBluetoothService. bindToService starts the service, binds to it through
 * a ServiceBinder and records that binding per wrapped context. Once connected, the shared
 * mService field is set, and the scan, connect, notify, query and write helpers forward to it.
 * Every helper does nothing, returns null or returns false while mService is null, so callers must
 * bind and wait for onServiceConnected first. unbindFromService undoes one binding and clears
 * mService when no bindings remain.
 */
package com.priteren.ai.hvacr.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 使用SmartBluetooth SDK的开发者只需调用 {@link SmartBluetoothManager} 即可
 */
public class SmartBluetoothManager {

    public static final long DEFAULT_DELAYED_MILLIS = 1000;
    public static final long DEFAULT_DELAYED_DISCOVERED_MILLIS = 200;

    private static final String TAG = SmartBluetoothManager.class.getSimpleName();

    /**
     * Keyed by the ContextWrapper created in bindToService; the returned ServiceToken carries that
     * same wrapper object, which is how unbindFromService finds the entry again.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap = new WeakHashMap<Context, ServiceBinder>();
    /**
     * Shared by every binding, and reset to null on disconnect or after the last binding is
     * removed.
     */
    public static SmartBluetoothService mService = null;

    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;
        private final Context mContext;

        public ServiceBinder(ServiceConnection callback, Context context) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            // The IBinder argument is ignored and the instance is read from the service's static
            // singleton, which must already exist when the connection is reported.
            mService = SmartBluetoothService.getInstance();

            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared only after the callback runs, so the callback can still reach the service
            // through these helpers.
            mService = null;
        }
    }

    public static final class ServiceToken {
        public ContextWrapper mWrappedContext;

        public ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        // The context must be an Activity or this cast throws ClassCastException; for an embedded
        // child activity its parent is bound instead.
        Activity realActivity = ((Activity) context).getParent();
        if (null == realActivity) {
            realActivity = (Activity) context;
        }
        ContextWrapper cw = new ContextWrapper(realActivity);
        // The service is started as well as bound, so it keeps running after unbinding; API 26 and
        // later require startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cw.startForegroundService(new Intent(cw, SmartBluetoothService.class));
        } else {
            cw.startService(new Intent(cw, SmartBluetoothService.class));
        }
        ServiceBinder binder = new ServiceBinder(callback, cw.getApplicationContext());
        // Only a successful bind is recorded; on failure null is returned even though the service
        // was already started above.
        if (cw.bindService(new Intent(cw, SmartBluetoothService.class), binder, Context.BIND_AUTO_CREATE)) {
            mConnectionMap.put(cw, binder);
            return new ServiceToken(cw);
        }
        return null;
    }

    public static void connect(String address) {
        if (mService != null) {
            mService.connect(address);
        }
    }

    public static void disConnect(String address) {
        if (mService != null) {
            mService.disconnect(address);
        }
    }

    /**
     * Returns null rather than an empty list when no service is bound, so callers must check for
     * null.
     */
    public static List<BluetoothDevice> getConnectDevices() {
        if (mService != null) {
            return mService.getConnectDevices();
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when no service is bound.
     */
    public static List<String> getConnectAddresses() {
        if (mService != null) {
            return mService.getConnectAddresses();
        }
        return null;
    }

    /**
     * Enables notifications for the given characteristic on the device with the given address.
     *
     * @param mac                the device address.
     * @param serviceUUID        the service that is associated with the characteristic.
     * @param characteristicUUID the characteristic to be notified about.
     */
    public static void startNotify(String mac, String serviceUUID, String characteristicUUID) {
        if (mService != null) {
            mService.setCharacteristicNotification(mac, serviceUUID, characteristicUUID, true);
        }
    }

    public static void startScan() {
        if (mService != null) {
            mService.scanLeDevice(true);
        }
    }

    /**
     * Disables notifications for the given characteristic on the device with the given address.
     *
     * @param mac                the device address.
     * @param serviceUUID        the service that is associated with the characteristic.
     * @param characteristicUUID the characteristic no longer to be notified about.
     */
    public static void stopNotify(String mac, String serviceUUID, String characteristicUUID) {
        if (mService != null) {
            mService.setCharacteristicNotification(mac, serviceUUID, characteristicUUID, false);
        }
    }

    public static void stopScan() {
        if (mService != null) {
            mService.scanLeDevice(false);
        }
    }

    /**
     * Unbinds from the SDK service.  Consumers can call this method to disconnect from the SDK.
     */
    public static void unbindFromService(final ServiceToken token) {
        if (token == null) {
            return;
        }
        final ContextWrapper cw = token.mWrappedContext;
        final ServiceBinder binder = mConnectionMap.remove(cw);
        if (binder == null) {
            return;
        }
        cw.unbindService(binder);
        // Devices are closed only when the bound activity's simple class name is exactly
        // "ScanActivity"; unbinding any other activity leaves its connections open.
        if(mService != null && cw.getBaseContext().getClass().getSimpleName().equals("ScanActivity")){
            mService.closeAll();
        }
        // With no bindings left, later helper calls become no-ops even if the started service is
        // still running.
        if (mConnectionMap.isEmpty()) {
            mService = null;
        }
    }

    public static boolean write(String mac, String serviceUUID, String charactUUID, byte[] bytes) {
        // False means either no bound service or a write the service rejected; callers cannot tell
        // the two apart.
        return mService != null && mService.writeCharacteristic(mac, serviceUUID, charactUUID, bytes);
    }

    /**
     * Same as the other write, but it passes an explicit writeType through to the service.
     */
    public static boolean write(String mac, String serviceUUID, String charactUUID, int writeType, byte[] bytes) {
        return mService != null && mService.writeCharacteristic(mac, serviceUUID, charactUUID, writeType, bytes);
    }
}
