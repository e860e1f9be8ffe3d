/*
 * Walks the IPT firmware update: the screen gets the device and a 400-byte package as extras. The
 * device then drives the update with command 7 frames: ext 4 asks for a block, and ext 6 reports
 * the result.
 */
package com.priteren.ai.hvacr.home.ipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The IPT firmware update screen, opened by IPTMainActivity with the connected device and the package. */
@RunWith(RobolectricTestRunner.class)
public class OTAActivityTest {

    /**
     * Builds a 20-byte command 7 frame with the sub-command at byte 9 and the payload from byte
     * 10.
     */
    private static byte[] ota(int ext, int... payload) {
        byte[] f = DeviceScreenRun.frame(20, 0xAA, 0x55, 0, 20, 0x04, 0x64, 0, 0, 7, ext);
        for (int i = 0; i < payload.length; i++) {
            f[10 + i] = (byte) payload[i];
        }
        return f;
    }

    @Test
    public void lengthAnnouncedProgressAndResultFromTheDevice() {
        String mac = "C0:FF:EE:00:04:64";
        Bundle extras = new Bundle();
        extras.putParcelable("otaDevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        // The package size, 400, is what the progress percentages are computed against.
        extras.putByteArray("data", new byte[400]);
        DeviceScreenRun<OTAActivity> run = new DeviceScreenRun<>(OTAActivity.class, mac, "IPT", "IPT", 1124, extras);
        SmartBluetoothManager.connect(mac);
        DeviceScreenRun.settle(1000);
        // Notifications are turned on explicitly so the frames sent below reach the screen.
        SmartBluetoothManager.startNotify(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        DeviceScreenRun.settle(300);

        // the device asks for 100 bytes from offset 0: the screen first announces the package length (ext 3)
        run.send(ota(4, 0, 0, 0, 0, 0, 100));
        List<byte[]> w = run.gauge.writes();
        byte[] length = w.get(w.size() - 1);
        assertEquals(7, length[8]);
        assertEquals(3, length[9]);
        // The announced length is big-endian at bytes 12–13.
        assertEquals(400, ((length[12] & 0xFF) << 8) | (length[13] & 0xFF));
        assertEquals("25%", run.text(R.id.textviewProgress));

        // Offset 0x012C = 300 plus length 100 reaches 400 of 400, so 100%.
        run.send(ota(4, 0, 0, 1, 0x2C, 0, 100));
        assertEquals("100%", run.text(R.id.textviewProgress));

        // result: 01 = done
        run.send(ota(6, 1));
        assertEquals(run.activity.getString(R.string.toast_update_complete), ShadowToast.getTextOfLatestToast());
        // Success both toasts and closes the screen.
        assertTrue(run.activity.isFinishing());
    }
}
