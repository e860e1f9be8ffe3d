/*
 * Opens five new-protocol device screens with the extras ScanActivity passes. Each screen is fed
 * one data frame through the same broadcast action the Bluetooth service uses, and its views are
 * checked. Two builders lay out the headers the screens parse: a55 for AA 55 frames, with a 16-bit
 * type at bytes 4 and 5, and f55 for FF 55 frames, with the type at bytes 3 and 4. Each test then
 * writes big-endian readings at fixed offsets. Every screen goes through open(), so the app's
 * Bluetooth service is hosted before the activity is created.
 */
package com.priteren.ai.hvacr.home;

import com.priteren.ai.hvacr.stubs.AppStart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.priteren.ai.hvacr.home.ict.ICTMainActivityNew;
import com.priteren.ai.hvacr.home.ild.ILDMainActivity;
import com.priteren.ai.hvacr.home.ipt.IPTMainActivity;
import com.priteren.ai.hvacr.home.lmc.newProtocol.LMCMainActivityNew;
import com.priteren.ai.hvacr.home.svg.SVGMainActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The device screens of part 2, started with ScanActivity's extras for a new-type device; each
 * gets one live frame as the Bluetooth service broadcasts it and shows the reading.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    private static final String MAC = "C0:FF:EE:00:00:21";

    /**
     * The service is hosted before buildActivity, so it exists when the screen starts; setup()
     * takes the screen through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, int deviceType) {
        Application app = RuntimeEnvironment.getApplication();
        SmartBluetoothService service = AppStart.hostBluetoothService(app);
        Intent intent = new Intent().putExtra("mac", MAC).putExtra("deviceName", "GAUGE")
                .putExtra("deviceInfo", "GAUGE").putExtra("deviceType", deviceType);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void deliver(Activity activity, byte[] frame) {
        // setPackage keeps the broadcast inside the app, and the address matches the MAC the
        // screen was opened with. Idling the main looper lets the receiver handle the frame before
        // the caller asserts.
        activity.sendBroadcast(new Intent("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE")
                .setPackage(activity.getPackageName()).putExtra("address", MAC).putExtra("receiveData", frame));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** AA55 frame of the given length: type at [4..5], command [8]. */
    private static byte[] a55(int length, int type, int cmd) {
        // Bytes that are not set stay zero. For example, a55(40, 0x0400, 4) gives AA 55 00 28 04
        // 00 00 00 04 followed by zeros. The length byte is a plain cast, so a length above 255
        // would wrap.
        byte[] f = new byte[length];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[3] = (byte) length;
        f[4] = (byte) (type >> 8);
        f[5] = (byte) type;
        f[8] = (byte) cmd;
        return f;
    }

    /** FF55 frame of the given length: type at [3..4], command [5]. */
    private static byte[] f55(int length, int type, int cmd) {
        // Byte 2 holds the length minus 7, so f55(16, 0x500, 3) yields FF 55 09 05 00 03 followed
        // by zeros.
        byte[] f = new byte[length];
        f[0] = (byte) 0xFF;
        f[1] = 0x55;
        f[2] = (byte) (length - 7);
        f[3] = (byte) (type >> 8);
        f[4] = (byte) type;
        f[5] = (byte) cmd;
        return f;
    }

    @Test
    public void thermometerShowsBothProbes() {
        ICTMainActivityNew ict = open(ICTMainActivityNew.class, 1024);
        // The extra's type, 1024, is the frame's type 0x0400. Each probe is a big-endian short in
        // tenths: 0x00EB is 235, read as 23.5, and 0x012C is 300, read as 30.0.
        byte[] f = a55(40, 0x0400, 4);
        f[19] = 0x00;
        f[20] = (byte) 0xEB; // T1 23.5 ℃
        f[27] = 0x01;
        f[28] = (byte) 0x2C; // T2 30.0 ℃
        deliver(ict, f);
        assertEquals("23.5", ict.tv_temp1.getText().toString());
        assertEquals("30.0", ict.tv_temp2.getText().toString());
    }

    @Test
    public void humidityProbeShowsAmbientTemperatureInItsOwnView() {
        IPTMainActivity ipt = open(IPTMainActivity.class, 1124);
        // Here the type 1124 is given in decimal, in both the extras and the frame header.
        byte[] f = a55(36, 1124, 4);
        f[9] = 0x00;
        f[10] = (byte) 0xEB; // T1 23.5 ℃
        f[21] = 0x7F;
        // This value is not shown as a number; the view shows HH instead.
        f[22] = (byte) 0xF6; // probe over range
        deliver(ipt, f);
        assertEquals("23.5", ipt.tv_temp1.getText().toString());
        assertEquals("HH", ipt.tv_temp2.getText().toString());
    }

    @Test
    public void leakDetectorShowsPpmAndQualitativeMode() {
        ILDMainActivity ild = open(ILDMainActivity.class, 0x500);
        // Bytes 7 and 8 hold the ppm as a big-endian short, so 0x012C is 300. Byte 9 picks the
        // mode: 1 shows the number and 2 shows the qualitative text.
        byte[] f = f55(16, 0x500, 3);
        f[7] = 0x01;
        f[8] = 0x2C; // 300 ppm
        f[9] = 0x01;
        deliver(ild, f);
        assertEquals("300", ild.tv_value.getText().toString());
        // The same frame is sent again with only the mode byte changed.
        f[9] = 0x02;
        deliver(ild, f);
        assertEquals(ild.getString(com.priteren.ai.hvacr.R.string.model_qualitative), ild.tv_value.getText().toString());
    }

    @Test
    public void scaleShowsKilogramsAndGrams() {
        LMCMainActivityNew lmc = open(LMCMainActivityNew.class, 0x202);
        byte[] f = f55(30, 0x202, 3);
        f[6] = 2;
        f[7] = 3;
        f[11] = 1;
        f[14] = 0x05;
        // 0x05DC is 1500 g, shown as whole kilograms and the rest in grams: 1500 / 1000 gives "1"
        // and 1500 % 1000 gives "500".
        f[15] = (byte) 0xDC; // 1500 g
        deliver(lmc, f);
        assertEquals("1", lmc.tv_value_1.getText().toString());
        assertEquals("500", lmc.tv_value_2.getText().toString());

        // recovering (7) shows the weight taken out so far, [24..27]
        f[11] = 7;
        // Bytes 24 to 26 are still zero, so the four bytes read 200.
        f[27] = (byte) 0xC8; // 200 g
        deliver(lmc, f);
        assertEquals("Recovering 0 Kg 200 g", lmc.tv_status.getText().toString());

        // a 27-byte frame, too short for the valve and the weight moved, still shows the weight
        deliver(lmc, Arrays.copyOf(f, 27));
        assertEquals("500", lmc.tv_value_2.getText().toString());
    }

    @Test
    public void vacuumGaugeShowsMicrons() {
        SVGMainActivity svg = open(SVGMainActivity.class, 2);
        byte[] f = f55(24, 2, 3);
        f[8] = 0x0B;
        // 0x0BB8 is 3000.
        f[9] = (byte) 0xB8; // 3000 micron, above the evacuation target
        f[14] = 0x11;       // micron, ℃
        deliver(svg, f);
        assertEquals("3000", svg.tv_vacuum.getText().toString());
    }
}
