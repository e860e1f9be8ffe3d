package com.priteren.ai.hvacr.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.priteren.ai.hvacr.service.SmartBluetoothService;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Opens a device screen the way ScanActivity's route does (extras mac, deviceName, deviceInfo,
 * deviceType) with a simulated gauge of that type connected, and hands it the gauge's frames.
 */
public final class DeviceScreenRun<T extends Activity> {

    public final GaugeStandIn gauge;
    public final T activity;

    public DeviceScreenRun(Class<T> screen, String mac, String name, String deviceInfo, int deviceType) {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        gauge = new GaugeStandIn(adapter, mac, name,
                GaugeStandIn.scanRecord(name, deviceType, MyBluetoothUuid.deviceFilter.getUuid(), new byte[0]),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
        // the app's BLE service, bound as the framework would bind it
        SmartBluetoothService service = Robolectric.setupService(SmartBluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SmartBluetoothService.class),
                service.onBind(new Intent(app, SmartBluetoothService.class)));
        Intent intent = new Intent(app, screen).putExtra("mac", mac).putExtra("deviceName", name)
                .putExtra("deviceInfo", deviceInfo).putExtra("deviceType", deviceType);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(1500);
    }

    /** The gauge sends one frame; the screen handles it. */
    public DeviceScreenRun<T> send(byte[] frame) {
        gauge.notifyFrame(frame);
        settle(500);
        return this;
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A frame of size bytes with the given header bytes at its start and big-endian shorts put in later. */
    public static byte[] frame(int size, int... header) {
        byte[] f = new byte[size];
        for (int i = 0; i < header.length; i++) {
            f[i] = (byte) header[i];
        }
        return f;
    }

    public static void putShort(byte[] f, int at, int value) {
        f[at] = (byte) (value >> 8);
        f[at + 1] = (byte) value;
    }
}
