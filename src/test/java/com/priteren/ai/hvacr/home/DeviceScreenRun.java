package com.priteren.ai.hvacr.home;

import com.priteren.ai.hvacr.stubs.AppStart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.service.SmartBluetoothService;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Opens a device screen the way ScanActivity's route does (extras mac, deviceName, deviceInfo,
 * deviceType) with a simulated gauge of that type connected, and hands it the gauge's frames.
 */
public final class DeviceScreenRun<T extends Activity> {

    public final GaugeStandIn gauge;
    public final T activity;
    public final ActivityController<T> controller;

    public DeviceScreenRun(Class<T> screen, String mac, String name, String deviceInfo, int deviceType) {
        this(screen, mac, name, deviceInfo, deviceType, new Bundle());
    }

    /** As above, with the screen's further extras. */
    public DeviceScreenRun(Class<T> screen, String mac, String name, String deviceInfo, int deviceType, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // alarm sounds: the host plays any raw resource as a 1 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        gauge = new GaugeStandIn(adapter, mac, name,
                GaugeStandIn.scanRecord(name, deviceType, MyBluetoothUuid.deviceFilter.getUuid(), new byte[0]),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
        // the app's BLE service, bound as the framework would bind it
        SmartBluetoothService service = AppStart.hostBluetoothService(app);
        Intent intent = new Intent(app, screen).putExtra("mac", mac).putExtra("deviceName", name)
                .putExtra("deviceInfo", deviceInfo).putExtra("deviceType", deviceType).putExtras(extras);
        controller = Robolectric.buildActivity(screen, intent).setup();
        activity = controller.get();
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

    /** Taps item index of the list dialog on top (material-dialogs list). */
    public static void pick(int index) {
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        settle(300);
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
