/*
 * Tests the home screen's scan list and its login renewal. setUp stores a local cloud server's URL
 * as the host and turns on the shadow Bluetooth adapter with BLE support and the scan, connect and
 * location permissions. It also hosts the app's Bluetooth service and builds a simulated gauge.
 * open() builds ScanActivity and only then lets the gauge advertise, so the scan result reaches a
 * list that already exists. settle polls for results that take more than one pass of the looper,
 * such as the connection and the cloud's login reply.
 */
package com.priteren.ai.hvacr.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.home.pgw.PGWMainActivityNew;
import com.priteren.ai.hvacr.stubs.AppStart;
import com.priteren.ai.hvacr.stubs.CloudStandIn;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The home screen: a simulated gauge advertising type 0x160 is listed with its model, a tap
 * connects to it and opens the screen of its type; a stored login is renewed with the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private static final String MAC = "C0:FF:EE:00:01:60";

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private final CloudStandIn cloud = new CloudStandIn();
    private ScanActivity home;
    private GaugeStandIn gauge;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host must be stored before ScanActivity is built, so that its cloud calls go to this
        // server.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(APIAction.PREF_HOST_URL, cloud.start().url()).commit();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AppStart.hostBluetoothService(app);
        // The scan record advertises type 0x160 with one extra byte, 0x01.
        gauge = new GaugeStandIn(adapter, MAC, "PT-800",
                GaugeStandIn.scanRecord("PT-800", 0x160, MyBluetoothUuid.deviceFilter.getUuid(), new byte[]{0x01}),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void open() {
        home = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The first idle lets the new screen finish its queued start-up work before the gauge
        // advertises; the second idle delivers the result into the list.
        shadowOf(Looper.getMainLooper()).idle();
        gauge.advertise(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 100 ms of looper time, 10 s in all. The real 10 ms sleep
        // gives other threads time to post their results. On timeout it returns quietly, and the
        // assertions after it fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void theGaugeIsListedWithTheModelOfItsType() {
        open();
        ListView list = home.findViewById(R.id.lv_list);
        // Item 0 is the model built from the advertisement: its MAC, its advertised type and its
        // name as device info.
        BlueToothModel row = (BlueToothModel) list.getAdapter().getItem(0);
        assertEquals(MAC, row.getMac());
        assertEquals(0x160, row.getType());
        assertEquals("PT-800", row.getDeviceInfo());

        // a gauge in update mode (type 0xFF01) is listed as BLE-OTA
        new GaugeStandIn(adapter, "C0:FF:EE:00:FF:01", "PT-800",
                GaugeStandIn.scanRecord("PT-800", 0xFF01, MyBluetoothUuid.deviceFilter.getUuid(), new byte[0]),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid()).advertise(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // The list's adapter also counts the footer views, so they are subtracted to count the
        // gauge rows.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The row's view is built anew through the adapter so its displayed name can be read.
        assertEquals("BLE-OTA", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void tappingTheGaugeConnectsAndOpensTheScreenOfItsType() throws Exception {
        open();
        ListView list = home.findViewById(R.id.lv_list);
        // Clicking position 0 with a freshly built row view is enough to trigger the list's item
        // listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // peek leaves the intent queued, so getNextStartedActivity below still returns it; by the
        // time the start is queued, the gauge must report a connection.
        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(gauge.connected());
        Intent next = shadowOf(home).getNextStartedActivity();
        // Type 0x160 routes to PGWMainActivityNew, which receives the MAC and the type as extras.
        assertEquals(PGWMainActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("mac"));
        assertEquals(0x160, next.getIntExtra("deviceType", 0));
    }

    @Test
    public void aStoredLoginIsRenewedSilently() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud.addAccount("ann", "secret");
        // The stale token is kept in default preferences, and the saved username and password in
        // the sp_user file; the screen must log in again with these.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", "expired").commit();
        app.getSharedPreferences("sp_user", Context.MODE_PRIVATE).edit()
                .putString("username", "ann").putString("password", "secret").commit();
        open();

        // Waits until the stored token is no longer the stale one; the cloud's tokens map must
        // then map the new token to the saved username.
        settle(() -> !"expired".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("token", "")));
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("token", "");
        assertEquals("ann", cloud.tokens.get(token));
    }
}
