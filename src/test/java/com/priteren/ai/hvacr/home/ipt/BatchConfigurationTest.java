/*
 * Runs the batch configuration screen against one advertising IPT probe. The scene limits come in
 * as intent extras in tenths of a unit, so 300 is 30.0 and 205 is 20.5. Rescanning and advertising
 * fill the unselected list, and "select all" then "config" sends a multi-register write. The
 * probe's acknowledgement completes the progress dialog and empties the selected list.
 */
package com.priteren.ai.hvacr.home.ipt;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Batch configuration scans for IPT probes itself and writes the scene limits (register 5009 x 7) to each selected one. */
@RunWith(RobolectricTestRunner.class)
public class BatchConfigurationTest {

    @Test
    public void scannedProbeConfigured() {
        // These extras are the ones IPTAlarmSettingActivity hands over for batch configuration:
        // the T1 upper and lower limits and the scene number.
        Bundle extras = new Bundle();
        extras.putInt("temper1Up", 300);
        extras.putInt("temper1Down", 205);
        extras.putInt("scenesMode", 1);
        DeviceScreenRun<BatchConfigurationActivity> run = new DeviceScreenRun<>(BatchConfigurationActivity.class,
                "C0:FF:EE:00:04:65", "IPT", "IPT", 1124, extras);
        BatchConfigurationActivity batch = run.activity;
        batch.iv_right.performClick(); // rescan (here the BLE service was bound only after the first scan was asked for)
        // The probe only advertises after the rescan click, so the scan the screen starts itself
        // is the one that finds it.
        run.gauge.advertise(((BluetoothManager) batch.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter());
        DeviceScreenRun.settle(300);
        // Exactly one probe found, still in the unselected list before anything is selected.
        assertEquals(1, batch.rv_unselected.getAdapter().getItemCount());

        batch.tv_select_all.performClick();
        batch.btn_config.performClick();
        DeviceScreenRun.settle(2000);
        List<byte[]> w = run.gauge.writes();
        // The newest write is the one sent by the config click, since nothing else is written
        // after it.
        byte[] write = w.get(w.size() - 1);
        // Big-endian fields: bytes 9–10 hold the start register, and 13–14 and 15–16 hold the
        // first two of the seven values, e.g. 300 = 0x01 0x2C.
        assertEquals(5009, ((write[9] & 0xFF) << 8) | (write[10] & 0xFF));
        assertEquals(300, ((write[13] & 0xFF) << 8) | (write[14] & 0xFF));
        assertEquals(205, ((write[15] & 0xFF) << 8) | (write[16] & 0xFF));

        // the probe acknowledges the multi-register write (a 17-byte frame, command 3)
        run.send(DeviceScreenRun.frame(17, 0xAA, 0x55, 0, 0x11, 0x04, 0x64, 0, 0, 3));
        Dialog progress = ShadowDialog.getLatestDialog();
        // One success counted from the single acknowledgement.
        assertEquals("1", ((TextView) progress.findViewById(R.id.tv_success)).getText().toString());
        assertEquals("完成", ((TextView) progress.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("批量配置", batch.tv_title.getText().toString());
        // Configured probes leave the selected list, so it is back to zero.
        assertEquals(0, batch.rv_selected.getAdapter().getItemCount());
    }
}
