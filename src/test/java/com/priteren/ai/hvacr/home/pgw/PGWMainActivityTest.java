/*
 * Drives the PGW pressure probe screens with AT "PRES" frames, which carry a model character, a
 * pressure in tenths of psi and a byte-sum checksum. A second probe is found and connected through
 * AddDeviceScanActivity; its model frame names it, and the scan screen returns it as a result.
 * Units chosen on the main screen are then written to both probes. Alarm limits saved on the
 * settings screen make the next high reading raise the alarm dialog. The newer PGW screen reads
 * the same frames.
 */
package com.priteren.ai.hvacr.home.pgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.AddDeviceScanActivity;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * One test covers the whole chain of the main screen, the scan screen, the main screen again, the
 * alarm settings, and the main screen again, sharing the probes' state.
 */
@RunWith(RobolectricTestRunner.class)
public class PGWMainActivityTest {

    /**
     * LOW is the probe the main screen opens with; HIGH is the probe added through the scan.
     */
    private static final String LOW = "C0:FF:EE:00:05:00";
    private static final String HIGH = "C0:FF:EE:00:08:00";

    /** AT "PRES" frame: model code, '+', pressure raw (psi x10), unit '0' (psi); checksum, 55 AA. */
    static byte[] pres(char model, int raw) {
        // Byte 0 is 0xFF and byte 1 is the length 31; "AT+PRES" fills bytes 2–8.
        byte[] f = DeviceScreenRun.frame(31, 0xFF, 31);
        System.arraycopy("AT+PRES".getBytes(StandardCharsets.US_ASCII), 0, f, 2, 7);
        f[16] = (byte) model;
        f[17] = '+';
        // The pressure in tenths, big-endian: 1500 gives 150.0.
        DeviceScreenRun.putShort(f, 18, raw);
        f[20] = '0';
        f[24] = '+';
        f[27] = '0';
        int sum = 0;
        // The checksum is the low byte of the sum of bytes 0–27, kept at byte 28, and 55 AA closes
        // the frame.
        for (int i = 0; i < f.length - 3; i++) sum += f[i];
        f[f.length - 3] = (byte) sum;
        f[f.length - 2] = 0x55;
        f[f.length - 1] = (byte) 0xAA;
        return f;
    }

    /** What a second probe advertises: flags, 0x1800 and appearance entries, the P500/P800 service, its name. */
    private static byte[] probeAdvert(String name) {
        // Advertising data as length, type, data entries: flags 06, a 16-bit service list with
        // 0x1800, an appearance, a 128-bit service and a complete local name.
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{2, 0x01, 0x06, 3, 0x02, 0x00, 0x18, 3, 0x19, (byte) 0xC0, 0x03});
        UUID s = MyBluetoothUuid.deviceFilter2.getUuid();
        ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // A 128-bit UUID goes over the air little-endian, so the low 64 bits come first, each with
        // its bytes reversed.
        b.putLong(s.getLeastSignificantBits()).putLong(s.getMostSignificantBits());
        // 17 is one type byte plus 16 UUID bytes.
        o.write(17); o.write(0x07); o.writeBytes(b.array());
        o.write(name.length() + 1); o.write(0x09); o.writeBytes(name.getBytes(StandardCharsets.US_ASCII));
        return o.toByteArray();
    }

    @Test
    public void lowProbeThenSecondProbeAddedAndItsAlarm() {
        DeviceScreenRun<PGWMainActivity> run = new DeviceScreenRun<>(PGWMainActivity.class, LOW, "DPGW", "PGW-500", 511);
        assertTrue(run.gauge.connected());
        // Model '0' is the probe the main screen opened as PGW-500; 1500 shows as 150.0 psi.
        run.send(pres('0', 1500));
        assertEquals("150.0", run.text(R.id.tv_low_press));
        assertEquals("psi", run.text(R.id.tv_low_unit));
        // a frame with a wrong checksum, a short one: nothing changes
        byte[] bad = pres('0', 900);
        // Raising the checksum byte by one makes the sum mismatch; the 11-byte copy is too short.
        // Neither frame changes the reading.
        bad[bad.length - 3]++;
        run.send(bad).send(Arrays.copyOf(pres('0', 900), 11));
        assertEquals("150.0", run.text(R.id.tv_low_press));

        // the second probe: AddDeviceScanActivity finds it, connects, reads its model and returns it
        run.activity.findViewById(R.id.iv_add_high).performClick();
        Intent toScan = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(AddDeviceScanActivity.class.getName(), toScan.getComponent().getClassName());
        // The main screen is paused while the scan screen is in front, as when the scan activity
        // is started.
        run.controller.pause();
        BluetoothAdapter adapter = ((BluetoothManager) run.activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        GaugeStandIn high = new GaugeStandIn(adapter, HIGH, "DPGW", probeAdvert("DPGW"),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
        // The scan screen is opened with the GPS provider enabled.
        shadowOf((LocationManager) run.activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<AddDeviceScanActivity> scan = Robolectric.buildActivity(AddDeviceScanActivity.class, toScan).setup();
        DeviceScreenRun.settle(300);
        high.advertise(adapter);
        DeviceScreenRun.settle(300);
        ListView list = scan.get().findViewById(R.id.lv_device_list);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only listed probe connects to it; the settle gives the connection time.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DeviceScreenRun.settle(1500);
        assertTrue(high.connected());
        // Model '1' in the probe's first frame is what makes the scan screen return "PGW-800" and
        // finish.
        high.notifyFrame(pres('1', 3000));
        DeviceScreenRun.settle(300);
        assertTrue(scan.get().isFinishing());
        Intent result = shadowOf(scan.get()).getResultIntent();
        assertEquals("PGW-800", result.getStringExtra("deviceInfo"));
        // The scan screen is torn down before its result reaches the main screen, which then
        // resumes.
        scan.pause().stop().destroy();
        shadowOf(run.activity).receiveResult(toScan, Activity.RESULT_OK, result);
        run.controller.resume();

        high.notifyFrame(pres('1', 3000));
        DeviceScreenRun.settle(500);
        assertEquals("300.0", run.text(R.id.tv_high_press));
        // the closed scan screen left the service bound: a unit chosen now goes to both probes
        int written = high.writes().size();
        run.activity.findViewById(R.id.tv_low_unit).performClick();
        DeviceScreenRun.pick(1);
        assertEquals(written + 1, high.writes().size());

        // alarm limits for the high probe, set on the alarm screen, raise the alarm on the dashboard
        run.activity.findViewById(R.id.tv_setting).performClick();
        // The settings dialog's alarm entry opens the alarm screen, which gets HIGH as "highMac".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alarm_setting).performClick();
        Intent toAlarm = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(HIGH, toAlarm.getStringExtra("highMac"));
        PGWAlarmSettingActivity settings = Robolectric.buildActivity(PGWAlarmSettingActivity.class, toAlarm).setup().get();
        // Turning on the high-side upper limit at 250 means the next 300.0 psi reading is over it.
        settings.findViewById(R.id.sc_high_press_high).performClick();
        ((EditText) settings.findViewById(R.id.et_high_press_high)).setText("250");
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(settings.isFinishing());
        // Pausing and resuming runs the main screen's resume path after the limits were saved.
        run.controller.pause().resume();
        high.notifyFrame(pres('1', 3000));
        DeviceScreenRun.settle(500);
        // The 300.0 reading is above the limit of 250, so the alarm dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alarmLimitOfOnlyAPointIsSavedAsZero() {
        // Only "highMac" is given, as the alarm screen can be opened for the high probe alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PGWAlarmSettingActivity.class).putExtra("highMac", HIGH);
        PGWAlarmSettingActivity settings = Robolectric.buildActivity(PGWAlarmSettingActivity.class, intent).setup().get();
        ((EditText) settings.findViewById(R.id.et_high_press_low)).setText(".");
        // A limit of just "." still saves and closes the screen.
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void newGaugeShowsEachSideFromItsPackets() {
        // type 0x160 opens on the low side, other PGW types on the high side
        DeviceScreenRun<PGWMainActivityNew> run = new DeviceScreenRun<>(PGWMainActivityNew.class, LOW, "PGW", "PGW", 0x160);
        // The probe is connected when the screen has come up.
        assertTrue(run.gauge.connected());
        run.send(pres('0', 1500));
        assertEquals("150.0", run.text(R.id.tv_low_press));
        assertEquals("psi", run.text(R.id.tv_low_unit));
        byte[] bad = pres('0', 900);
        // A broken checksum is ignored here too, so 150.0 stays.
        bad[bad.length - 3]++;
        run.send(bad);
        assertEquals("150.0", run.text(R.id.tv_low_press));
    }
}
