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

    private PTTableActivity openFromTools() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.findViewById(R.id.tv_pt_table).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        assertEquals(PTTableActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PTTableActivity.class, intent).setup().get();
    }

    private float temperatureFor(PTTableActivity pt, String pressure) {
        pt.et_pressure.setText(pressure);
        ShadowLooper.idleMainLooper();
        return Float.parseFloat(pt.et_temperature.getText().toString());
    }

    @Test
    public void pressureGivesSaturationTemperatureOfTheChosenRefrigerant() {
        PTTableActivity pt = openFromTools();
        // R-410A at 118 psig saturates at 40 °F = 4.4 °C
        assertEquals(4.4f, temperatureFor(pt, "118"), 0.15f);
        // and back: the temperature gives the pressure
        pt.et_temperature.setText("35.6");
        ShadowLooper.idleMainLooper();
        assertEquals(300f, Float.parseFloat(pt.et_pressure.getText().toString()), 1.5f);
    }

    @Test
    public void settingsUnitsAndDefaultTemperatureAreFollowed() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        android.widget.Spinner presUnit = settings.findViewById(R.id.sp_pressure_unit);
        presUnit.setSelection(4); // bar
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) settings.findViewById(R.id.et_default_temperature)).setText("10");

        PTTableActivity pt = openFromTools();
        assertEquals("bar", pt.tv_pressure_unit.getText().toString());
        assertEquals(10f, Float.parseFloat(pt.et_temperature.getText().toString()), 0.01f);
        // 118 psig = 8.14 bar gauge
        assertEquals(4.4f, temperatureFor(pt, "8.14"), 0.2f);
    }

    @Test
    public void refrigerantChoiceAndFavouritesAreStored() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.findViewById(R.id.tv_refrigerant_select).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        RefrigerantSelectActivity select = Robolectric.buildActivity(RefrigerantSelectActivity.class, intent).setup().get();
        // favourites of the shipped database: R22 and R410A
        android.widget.ListView list = select.findViewById(R.id.lv_refrigerant);
        assertEquals(2, list.getAdapter().getCount());
        select.findViewById(R.id.btn_library).performClick();
        assertEquals(6, list.getAdapter().getCount());
    }
}
