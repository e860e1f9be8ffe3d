/*
 * Drives SmartBluetoothService against two GaugeStandIn peripherals that share one Robolectric
 * adapter: it connects both, enables notifications on each, pushes one frame from each, aims one
 * write at the second gauge, and then disconnects the first. Frames are observed through a
 * BluetoothOptsReceiver registered for ACTION_DATA_AVAILABLE. Its data callback records each frame
 * as the sender's address joined to the first payload byte, so one list comparison checks sender
 * and order together. Every check on connection state, frames or writes comes after idle(), so
 * work queued on the main looper has run first.
 */
package com.priteren.ai.hvacr.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.priteren.ai.hvacr.base.BluetoothOptsReceiver;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two gauges at once: each connection is kept under its MAC, frames reach the app tagged with the
 * sender's address, and a write goes to the gauge it names.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBluetoothServiceTest {

    private static final String A = "C0:FF:EE:00:00:0A";
    private static final String B = "C0:FF:EE:00:00:0B";
    private static final String SERVICE = MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString();
    private static final String NOTIFY = MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString();
    private static final String WRITE = MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString();

    private static GaugeStandIn gauge(BluetoothAdapter adapter, String mac) {
        return new GaugeStandIn(adapter, mac, "PT-800",
                GaugeStandIn.scanRecord("PT-800", 0x160, MyBluetoothUuid.deviceFilter.getUuid(), new byte[]{0x01}),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
    }

    /**
     * Drains every task queued on the main looper before the caller's next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoGaugesAreKeptApartByTheirAddresses() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        SmartBluetoothService service = Robolectric.buildService(SmartBluetoothService.class).create().get();
        GaugeStandIn a = gauge(adapter, A);
        GaugeStandIn b = gauge(adapter, B);
        List<String> frames = new ArrayList<>();
        // Only the last constructor argument is supplied; it receives each frame's address and
        // payload, and data[0] is enough because every frame pushed here is a single byte.
        ContextCompat.registerReceiver(app, new BluetoothOptsReceiver(null, null, null, null,
                        (address, data) -> frames.add(address + "=" + data[0])),
                new IntentFilter(SmartBluetoothService.ACTION_DATA_AVAILABLE), ContextCompat.RECEIVER_NOT_EXPORTED);

        assertTrue(service.connect(A));
        assertTrue(service.connect(B));
        idle();
        assertTrue(a.connected() && b.connected());
        // The expected list follows connect order, so the service has to report addresses in the
        // order they were connected.
        assertEquals(Arrays.asList(A, B), service.getConnectAddresses());
        assertTrue(service.setCharacteristicNotification(A, SERVICE, NOTIFY, true));
        assertTrue(service.setCharacteristicNotification(B, SERVICE, NOTIFY, true));
        idle();

        a.notifyFrame(new byte[]{1});
        b.notifyFrame(new byte[]{2});
        idle();
        assertEquals(Arrays.asList(A + "=1", B + "=2"), frames);

        // The write names B only; a.writes() staying empty shows the bytes were not sent to every
        // open connection.
        assertTrue(service.writeCharacteristic(B, SERVICE, WRITE, new byte[]{9}));
        idle();
        assertEquals(0, a.writes().size());
        assertArrayEquals(new byte[]{9}, b.writes().get(0));

        // Disconnecting A must drop only A from the address list and leave B's link up.
        service.disconnect(A);
        idle();
        assertEquals(Arrays.asList(B), service.getConnectAddresses());
        assertTrue(b.connected());
    }
}
