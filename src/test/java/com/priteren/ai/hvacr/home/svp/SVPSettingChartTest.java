/*
 * Tests two pump screens. The settings screen is opened with extras for the current units, and the
 * unit command it writes is read from the newest write. The chart screen loads records stored as
 * JSON in preferences and shows them both in a line chart and in a list.
 */
package com.priteren.ai.hvacr.home.svp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.common_module.utils.PreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The pump's settings screen writes AT+ commands to the pump; its data screen charts the records read from it. */
@RunWith(RobolectricTestRunner.class)
public class SVPSettingChartTest {

    @Test
    public void pressureUnitWrittenToPump() {
        Bundle extras = new Bundle();
        extras.putInt("pressUnit", 0x36);
        extras.putString("tempUnit", "\u2103");
        DeviceScreenRun<SVPSettingActivity> run = new DeviceScreenRun<>(SVPSettingActivity.class, "C0:FF:EE:00:03:FE", "SVP", "", 1023, extras);
        // Tapping the unit field opens the picker that pick(1) answers.
        run.activity.tv_press_unit.performClick();
        DeviceScreenRun.pick(1); // inHg → UNIT '0'
        List<byte[]> w = run.gauge.writes();
        byte[] f = w.get(w.size() - 1);
        // The command text starts at byte 2, as in the AT+PRES frames, so the value byte follows
        // its eight characters at byte 10.
        assertEquals("AT+UNIT=", new String(f, 2, 8, StandardCharsets.US_ASCII));
        assertEquals('0', f[10]);
    }

    @Test
    public void chartHoldsRecords() {
        List<BleRecordDataModelDto> records = new ArrayList<>();
        // Three records with pressures 500, 400 and 300, one minute apart.
        for (int i = 0; i < 3; i++) {
            BleRecordDataModelDto r = new BleRecordDataModelDto();
            r.setRecordTime("2026-12-17 07:0" + i);
            r.setPressure(500 - 100 * i);
            r.setPressureUnit(54);
            records.add(r);
        }
        // The chart screen reads its records from this preference key as JSON, so they must be
        // saved before the screen is built.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "record_data", new Gson().toJson(records));
        SVPDataChartActivity chart = Robolectric.buildActivity(SVPDataChartActivity.class,
                new Intent().putExtra("name", "SVP")).setup().get();
        assertEquals(3, chart.chart.getData().getEntryCount());
        // Entry 2 carries the third record's pressure: 500 − 100 × 2 = 300.
        assertEquals(300f, chart.chart.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0f);
        assertEquals(3, chart.lv_data.getAdapter().getCount());
        android.view.View row = chart.lv_data.getAdapter().getView(2, null, chart.lv_data);
        // The list row formats the float 300 as "300.0" and appends the micron label the test
        // expects for unit code 54.
        assertEquals("300.0" + chart.getString(R.string.vac_pressure_unit_Micron),
                ((android.widget.TextView) row.findViewById(R.id.tv_data)).getText().toString());
    }
}
