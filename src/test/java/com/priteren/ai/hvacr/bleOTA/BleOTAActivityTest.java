package com.priteren.ai.hvacr.bleOTA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.service.SmartBluetoothService;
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

/** Firmware update of an OTA-type device (ScanActivity's route for 65281 / 16904). */
@RunWith(RobolectricTestRunner.class)
public class BleOTAActivityTest {

    static final String MAC = "01:02:03:04:05:06";

    private static void run(int ms) {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theBootloaderSwitchIsConfirmedThenTheDfuStartsOnTheNextAddress() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        GaugeStandIn gauge = new GaugeStandIn(adapter, MAC, "SVG-100",
                GaugeStandIn.scanRecord("SVG-100", 65281, null, new byte[0]),
                MyBluetoothUuid.OTA_SERVICE.getUuid(), MyBluetoothUuid.OTA_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.OTA_CHARAS_WRITE.getUuid());

        // the home screen, from which this screen is opened, has the app's BLE service bound already
        SmartBluetoothService service = Robolectric.buildService(SmartBluetoothService.class).create().get();
        SmartBluetoothManager.mService = service;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SmartBluetoothService.class),
                service.onBind(new Intent(app, SmartBluetoothService.class)));

        Intent intent = new Intent(app, BleOTAActivity.class).putExtra("blueToothModel", new BlueToothModel(MAC, "SVG-100"));
        BleOTAActivity ota = Robolectric.buildActivity(BleOTAActivity.class, intent).setup().get();
        run(3000);
        assertEquals(1, gauge.writes().size());
        // fixed frame, 01 02 03, then the check bytes of 01:02:03:04:05:06
        assertArrayEquals(ConvertData.hexStringToBytes("3C3C3C3C3C586901010203506D583E3E3E3E3E"), gauge.writes().get(0));

        gauge.notifyFrame("<CONFIRMED>".getBytes(StandardCharsets.UTF_8));
        run(3000);
        Intent dfu = shadowOf(app).getNextStartedService();
        while (dfu != null && !dfu.getComponent().getClassName().equals(DfuService.class.getName())) {
            dfu = shadowOf(app).getNextStartedService();
        }
        assertNotNull(dfu);
        assertEquals("01:02:03:04:05:07", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
    }
}
