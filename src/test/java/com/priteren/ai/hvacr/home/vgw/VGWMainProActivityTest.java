package com.priteren.ai.hvacr.home.vgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The vacuum gauge "pro" (type 6, A55 frames). */
@RunWith(RobolectricTestRunner.class)
public class VGWMainProActivityTest {

    @Test
    public void readingShown() {
        DeviceScreenRun<VGWMainProActivity> run = new DeviceScreenRun<>(VGWMainProActivity.class, "C0:FF:EE:00:00:06", "VGW", "VGW", 6);
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        // real-time frame: vacuum 500 micron [9..12], Tamb 23.5 [13..14], TH2O 12.0 [15..16], unit micron [18],
        // leak rate 3 /min [29..32]
        byte[] f = DeviceScreenRun.frame(40, 0xAA, 0x55, 0, 40, 0, 6, 0, 0, 4);
        DeviceScreenRun.putShort(f, 11, 500);
        DeviceScreenRun.putShort(f, 13, 235);
        DeviceScreenRun.putShort(f, 15, 120);
        f[32] = 3;
        run.send(f);

        assertEquals("500", run.text(R.id.tv_vacuum));
        assertEquals(run.activity.getString(R.string.vacuum_unit_Microns), run.text(R.id.tv_vacuum_unit));
        assertTrue(run.text(R.id.tv_tamb), run.text(R.id.tv_tamb).startsWith("23.5"));
        assertTrue(run.text(R.id.tv_th2o), run.text(R.id.tv_th2o).startsWith("12.0"));
        assertEquals("3/min", run.text(R.id.tv_rate));

        // a fresh screen runs no leak test: the evacuation target may be set
        run.activity.findViewById(R.id.ll_evacuation_target).performClick();
        MaterialDialog target = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(run.activity.getString(R.string.dialog_title_evacuation_target), target.getTitleView().getText().toString());
    }
}
