/*
 * Tests the legacy gauge screen by feeding AT+PRES frames built by pres. One test checks that a
 * reading is shown with its unit, and that a recording started and stopped around one frame is
 * saved through the DAO. The other checks that the state icon follows the frame's unit. Record
 * rows are saved on the screen's own thread, so the test polls the database for them.
 */
package com.priteren.ai.hvacr.home.vgw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The legacy vacuum gauge (ScanActivity's old path, type 255): AT+PRES frames shown and recorded. */
@RunWith(RobolectricTestRunner.class)
public class VGWMainActivityTest {

    /** FF len AT+PRES= mac[10..15] model[16] sign[17] pressure[18..19] unit[20] ... sum 55 AA (BlueToothDataModel's layout). */
    private static byte[] pres(int model, int unit, int pressure) {
        // The frame is 27 bytes in all, and the length byte holds that same 27.
        byte[] f = new byte[27];
        f[0] = (byte) 0xFF;
        f[1] = (byte) f.length;
        byte[] head = "AT+PRES=".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, f, 2, head.length);
        f[16] = (byte) model;
        f[17] = '+';
        DeviceScreenRun.putShort(f, 18, pressure);
        f[20] = (byte) unit;
        // The checksum adds the first 24 bytes as signed Java bytes, so 0xFF counts as −1. Only
        // the low 8 bits are kept, which equals the unsigned byte sum modulo 256.
        int sum = 0;
        for (int i = 0; i < f.length - 3; i++) {
            sum += f[i];
        }
        f[24] = (byte) sum;
        f[25] = 0x55;
        f[26] = (byte) 0xAA;
        return f;
    }

    @Test
    public void vacuumShownAndRecordedAsVgwRecords() throws Exception {
        DeviceScreenRun<VGWMainActivity> run = new DeviceScreenRun<>(VGWMainActivity.class, "C0:FF:EE:00:00:FF", "VGW", "", 255);
        // Unit '6' is expected to show as microns, and the pressure 300 to appear as "300.0".
        run.send(pres('4', '6', 300));
        String shown = run.text(R.id.tv_vacuum);
        assertEquals("300.0", shown);
        assertEquals(run.activity.getString(R.string.vac_pressure_unit_Micron), run.text(R.id.tv_vacuum_unit));

        // The first tap starts recording, the frame sent between the taps is the one to be stored,
        // and the second tap stops recording.
        run.activity.findViewById(R.id.tv_record).performClick();
        run.send(pres('4', '6', 300));
        run.activity.findViewById(R.id.tv_record).performClick();
        BaseDaoImpl<RecordInfoModel, Integer> infos = new BaseDaoImpl<>(run.activity, RecordInfoModel.class);
        List<VGWRecordDataModel> rows = null;
        // Polls up to 50 times, 20 ms apart: first for the record info by the gauge address, then
        // for its rows by record id.
        for (int i = 0; i < 50 && (rows == null || rows.isEmpty()); i++) {
            Thread.sleep(20); // saved on the screen's own thread
            List<RecordInfoModel> found = infos.query("mac", run.gauge.address());
            rows = found.isEmpty() ? null : new BaseDaoImpl<>(run.activity, VGWRecordDataModel.class).query("recordInfoId", found.get(0).getId());
        }
        // The saved record info must carry device type 3, although the screen was opened with type
        // 255.
        assertEquals(3, infos.query("mac", run.gauge.address()).get(0).getDeviceType());
        // Only the frame sent while recording becomes a row, so there is exactly one.
        assertEquals(1, rows.size());
        assertEquals(shown, String.valueOf(rows.get(0).getVacuum()));
    }

    @Test
    public void targetsFollowTheGaugeUnit() {
        DeviceScreenRun<VGWMainActivity> run = new DeviceScreenRun<>(VGWMainActivity.class, "C0:FF:EE:00:00:FF", "VGW", "", 255);
        run.send(pres('4', '0', 300)); // 0.300 inHg, some 7600 micron: above the 2000 micron evacuation target
        ImageView state = run.activity.findViewById(R.id.iv_state);
        // The up icon is the one expected while the reading lies above the evacuation target.
        assertEquals(R.mipmap.ic_up, shadowOf(state.getDrawable()).getCreatedFromResId());
    }
}
