/*
 * Drives the firmware update of a Bluetooth device through the app's screens under Robolectric. A
 * GaugeStandIn answers on a fixed MAC with the OTA service and its notify and write
 * characteristics. Each test first enables the shadow adapter and grants the scan, connect and
 * location permissions, then runs the main looper in 100 ms steps so that scans, connections and
 * writes get delivered. dfuAddress reads which device DfuService was started for. One test taps a
 * device already advertising as a bootloader and expects the DFU at once; the other expects one
 * switch frame, a confirmation notification, then the DFU on the address one higher.
 */
package com.priteren.ai.hvacr.bleOTA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.priteren.ai.hvacr.cloud.CloudTestBase;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.priteren.ai.hvacr.util.ConvertData;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuBaseService;

/** Firmware update of an OTA-type device, from the home screen's route (types 65281 / 16904). */
@RunWith(RobolectricTestRunner.class)
public class BleOTAActivityTest extends CloudTestBase {

    static final String MAC = "01:02:03:04:05:06";

    /**
     * Advances in whole 100 ms steps, ms / 100 of them. For example, 500 gives five steps, and any
     * remainder under 100 ms is dropped.
     */
    private static void run(int ms) {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static BluetoothAdapter bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return adapter;
    }

    /**
     * Only the name and scan record differ between the tests, and they decide how the app
     * classifies the device; the service and characteristic layout stays the same.
     */
    private static GaugeStandIn gauge(BluetoothAdapter adapter, String name, byte[] scanRecord) {
        return new GaugeStandIn(adapter, MAC, name, scanRecord, MyBluetoothUuid.OTA_SERVICE.getUuid(),
                MyBluetoothUuid.OTA_CHARAS_NOTIFY.getUuid(), MyBluetoothUuid.OTA_CHARAS_WRITE.getUuid());
    }

    /** The address the DFU service was started for. */
    private static String dfuAddress() {
        Application app = RuntimeEnvironment.getApplication();
        Intent dfu = shadowOf(app).getNextStartedService();
        // Started services are taken off the queue in order, so any service started before the DFU
        // is consumed and skipped. A second call would only find a later DFU start.
        while (dfu != null && !dfu.getComponent().getClassName().equals(DfuService.class.getName())) {
            dfu = shadowOf(app).getNextStartedService();
        }
        assertNotNull(dfu);
        return dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS);
    }

    @Test
    public void aDeviceInItsBootloaderIsListedAndItsTapStartsTheDfuAtOnce() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        // flags, DFU service FE59, maker data 4208 (16904), the app's service filter AF00, name
        GaugeStandIn gauge = gauge(adapter, "HJ OTA",
                ConvertData.hexStringToBytes("020106030259FE03FF42080303" + "00AF" + "0709484A204F5441"));
        ScanActivity home = home();
        gauge.advertise(adapter);
        run(500);
        // The listed row must carry the type from the record's maker data, which is what routes
        // the tap to BleOTAActivity.
        assertEquals(16904, ((BlueToothModel) home.lv_list.getAdapter().getItem(0)).getType());
        home.lv_list.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        assertEquals(BleOTAActivity.class.getName(), next.getComponent().getClassName());

        // The screen is built from the very intent the home screen produced, so it sees the extras
        // that screen put there.
        Robolectric.buildActivity(BleOTAActivity.class, next).setup();
        run(1000);
        // Nothing was written: a device already in its bootloader gets no switch command before
        // the DFU.
        assertEquals(0, gauge.writes().size());
        assertEquals(MAC, dfuAddress());
    }

    @Test
    public void theBootloaderSwitchIsConfirmedThenTheDfuStartsOnTheNextAddress() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        GaugeStandIn gauge = gauge(adapter, "SVG-100", GaugeStandIn.scanRecord("SVG-100", 65281, null, new byte[0]));
        home(); // binds the app's BLE service, as before this screen opens

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleOTAActivity.class)
                .putExtra("blueToothModel", new BlueToothModel(MAC, "SVG-100"));
        Robolectric.buildActivity(BleOTAActivity.class, intent).setup();
        run(3000);
        // The device is only named and advertised with type 65281, so the screen must first ask it
        // to switch. That means exactly one write within three seconds of looper time.
        assertEquals(1, gauge.writes().size());
        // fixed frame, 01 02 03, then the check bytes of 01:02:03:04:05:06
        assertArrayEquals(ConvertData.hexStringToBytes("3C3C3C3C3C586901010203506D583E3E3E3E3E"), gauge.writes().get(0));

        // Answering on the notify characteristic with the confirmation text lets the screen go on
        // to the DFU.
        gauge.notifyFrame("<CONFIRMED>".getBytes(StandardCharsets.UTF_8));
        run(3000);
        // The DFU targets the written-to address with its last byte raised by one, so 04:05:06
        // becomes 04:05:07.
        assertEquals("01:02:03:04:05:07", dfuAddress());
    }
}
