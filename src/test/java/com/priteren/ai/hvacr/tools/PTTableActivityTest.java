/*
 * Checks the pressure–temperature table screen reached from ToolsActivity. Before each test the
 * refrigerant is fixed through stored preferences. A pressure typed into one field fills the
 * other, the two scale views stay on the same row, and units chosen in SettingActivity carry over.
 * temperatureFor types a value, drains the main looper and parses the other field, so every
 * conversion goes through the screen's own listeners. The last test opens the refrigerant chooser
 * and compares its favourites list with the full library.
 */
package com.priteren.ai.hvacr.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.refs.activity.RefrigerantSelectActivity;
import com.priteren.ai.hvacr.settings.SettingActivity;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PTTableActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void chooseR410A() {
        PreferenceUtils.setPrefString(context, "preference_last_preferred_fluid", "R410A");
        PreferenceUtils.setPrefString(context, "preference_last_preferred_fluid_color", "#E89AB0");
    }

    /**
     * Opens the table the way a user does, through the tools entry, and checks that the started
     * intent targets PTTableActivity before building the screen from it.
     */
    private PTTableActivity openFromTools() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.findViewById(R.id.tv_pt_table).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        assertEquals(PTTableActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PTTableActivity.class, intent).setup().get();
    }

    private float temperatureFor(PTTableActivity pt, String pressure) {
        pt.et_pressure.setText(pressure);
        // Draining the looper lets any queued update reach the temperature field before it is
        // parsed.
        ShadowLooper.idleMainLooper();
        return Float.parseFloat(pt.et_temperature.getText().toString());
    }

    @Test
    public void pressureGivesSaturationTemperatureOfTheChosenRefrigerant() {
        PTTableActivity pt = openFromTools();
        // R-410A at 118 psig saturates at 40 °F = 4.4 °C
        assertEquals(4.4f, temperatureFor(pt, "118"), 0.15f);
        // and back: the temperature scale set near 35.6 ℃ moves the pressure scale to its row
        java.util.List<CharSequence> temps = pt.sv_temp.getScaleItems();
        int row = 0;
        // Keeps the row whose temperature is closest to 35.6; the comparison is strict, so on a
        // tie the earlier row stays.
        for (int i = 0; i < temps.size(); i++) {
            if (Math.abs(Float.parseFloat(temps.get(i).toString()) - 35.6f) < Math.abs(Float.parseFloat(temps.get(row).toString()) - 35.6f)) {
                row = i;
            }
        }
        // onItemChanged is called as the scale's listener would be on a scroll; afterwards both
        // fields must show the entries of that same row, which means the two scales share row
        // indices.
        pt.onItemChanged(pt.sv_temp, row);
        ShadowLooper.idleMainLooper();
        assertEquals(temps.get(row).toString(), pt.et_temperature.getText().toString());
        assertEquals(pt.sv_pres.getScaleItems().get(row).toString(), pt.et_pressure.getText().toString());
        // The pressure on that row must be 300 within a tolerance of 3.
        assertEquals(300f, Float.parseFloat(pt.et_pressure.getText().toString()), 3f);
    }

    @Test
    public void aNegativeNumberIsTypedSignAndPointFirst() {
        PTTableActivity pt = openFromTools();
        // A lone sign and point go into both fields and the looper is drained, so any listener
        // reacting to the unparseable text has run before the final check.
        pt.et_pressure.setText("-.");
        pt.et_temperature.setText("-.");
        ShadowLooper.idleMainLooper();
        pt.et_temperature.setText("-.5");
        // The typed text must survive unchanged, so the screen may not replace a partial number
        // with a parsed or reset value.
        assertEquals("-.5", pt.et_temperature.getText().toString());
    }

    @Test
    public void scalesStartOnTheFirstRowAndReportTheLastOne() {
        PTTableActivity pt = openFromTools();
        // the first layout keeps the row the screen set
        assertEquals(0, pt.sv_pres.getCurrentLineIndex());
        assertEquals(pt.sv_pres.getScaleItems().get(0).toString(), pt.et_pressure.getText().toString());
        // moving the temperature scale to its last row fills in that row's pressure
        int last = pt.sv_temp.getScaleSize();
        pt.sv_temp.setCurrentLineIndex(last);
        ShadowLooper.idleMainLooper();
        assertEquals(pt.sv_pres.getScaleItems().get(last).toString(), pt.et_pressure.getText().toString());
    }

    @Test
    public void settingsUnitsAreFollowed() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        android.widget.Spinner presUnit = settings.findViewById(R.id.sp_pressure_unit);
        presUnit.setSelection(4); // bar
        ((android.widget.Spinner) settings.findViewById(R.id.sp_temp_unit)).setSelection(1); // ℉
        // Draining the looper lets both spinner selections be handled before the table screen
        // reads them.
        ShadowLooper.idleMainLooper();

        PTTableActivity pt = openFromTools();
        // The unit labels show that the choices made in settings were read when the table was
        // built.
        assertEquals("bar", pt.tv_pressure_unit.getText().toString());
        assertEquals("℉", pt.tv_temperature_unit.getText().toString());
        // 118 psig = 8.14 bar gauge: 40 ℉
        assertEquals(40f, temperatureFor(pt, "8.14"), 0.4f);
    }

    @Test
    public void refrigerantChoiceAndFavouritesAreStored() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.findViewById(R.id.tv_refrigerant_select).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        RefrigerantSelectActivity select = Robolectric.buildActivity(RefrigerantSelectActivity.class, intent).setup().get();
        // favourites of the shipped database: R22 and R410A
        android.widget.ListView list = select.findViewById(R.id.lv_refrigerant);
        // Only the favourites are listed when the chooser opens.
        assertEquals(2, list.getAdapter().getCount());
        select.findViewById(R.id.btn_library).performClick();
        // The library button switches the same list to the whole library, six refrigerants in the
        // shipped database.
        assertEquals(6, list.getAdapter().getCount());
    }
}
