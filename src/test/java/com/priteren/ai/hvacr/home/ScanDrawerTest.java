/*
 * Drives the home screen (ScanActivity) under Robolectric with Bluetooth switched on and
 * permitted, checking where each navigation drawer item leads and what the list footer opens.
 * setUp prepares the shadowed Bluetooth adapter, the permissions and the AppStart service before
 * it builds the activity, and both tests then work on that one home instance. Menu actions are
 * fired with performIdentifierAction, and the intents the home screen starts are read back from
 * its shadow. Each target screen is then built from that intent, so its own start-up runs as well.
 */
package com.priteren.ai.hvacr.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.help.HelpActivity;
import com.priteren.ai.hvacr.jobs.activity.JobsListActivity;
import com.priteren.ai.hvacr.scenes.ScenesActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotActivity;
import com.priteren.ai.hvacr.settings.SettingActivity;
import com.priteren.ai.hvacr.stubs.AppStart;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.priteren.ai.hvacr.tools.ToolsActivity;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home screen's drawer opens the scenes, tools, jobs, settings, help and screenshot screens,
 * and its footer opens the introduction of a product family.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanDrawerTest {

    /**
     * Built fresh in setUp for every test; open and both tests act on it.
     */
    private ScanActivity home;
    /**
     * Kept so the scenes test can advertise a GaugeStandIn through the same adapter the home
     * screen scans with.
     */
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is switched on, BLE is reported as a feature, and the scan, connect and
        // location permissions are granted before the activity exists, so the home screen starts
        // with Bluetooth ready.
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Runs before buildActivity so the Bluetooth service is in place when ScanActivity is
        // created.
        AppStart.hostBluetoothService(app);
        home = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Idling the main looper runs whatever the home screen posted during setup before any test
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires a drawer item as if it were tapped and returns the intent it started.
     * getNextStartedActivity also removes that intent, so each call sees only the latest start, or
     * null if the item started nothing.
     */
    private Intent open(int navItem) {
        home.nav_view.getMenu().performIdentifierAction(navItem, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerOpensEachScreenAndScenesReportBack() {
        // Each row pairs a drawer item id with the activity class it must start; scenes is checked
        // separately because it starts for a result.
        Object[][] items = {{R.id.nav_job, JobsListActivity.class}, {R.id.nav_tools, ToolsActivity.class},
                {R.id.nav_settings, SettingActivity.class}, {R.id.nav_help, HelpActivity.class},
                {R.id.nav_screenshot, ScreenshotActivity.class}};
        for (Object[] item : items) {
            Intent intent = open((Integer) item[0]);
            // Comparing the component's class name catches an item wired to the wrong screen.
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) item[1];
            // Building the started screen from the same intent checks that it also comes up with
            // what the drawer gave it.
            Robolectric.buildActivity(type, intent).setup();
        }

        // a scene chosen answers RESULT_OK, and the home screen then lists its devices anew
        home.nav_view.getMenu().performIdentifierAction(R.id.nav_scenes, 0);
        // Scenes must be started for a result with REQUEST_TO_SCENES, or the home screen would
        // never get the answer handled below.
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.REQUEST_TO_SCENES, forResult.requestCode);
        ScenesActivity scenes = Robolectric.buildActivity(ScenesActivity.class, forResult.intent).setup().get();
        scenes.ll_standard_view.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scenes).getResultCode());

        // The scan record carries the deviceFilter UUID, so the scanning home screen adds this
        // gauge to lv_list.
        GaugeStandIn gauge = new GaugeStandIn(adapter, "C0:FF:EE:00:01:60", "PT-800",
                GaugeStandIn.scanRecord("PT-800", 0x160, MyBluetoothUuid.deviceFilter.getUuid(), new byte[]{0x01}),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
        gauge.advertise(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_list);
        // This is the row count with the advertised gauge listed; after the RESULT_OK from scenes,
        // the list is rebuilt and must hold exactly one row fewer.
        int listed = list.getAdapter().getCount();
        // receiveResult hands RESULT_OK for the scenes request back to onActivityResult, as if the
        // scenes screen had finished.
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertEquals(listed - 1, list.getAdapter().getCount());
    }

    @Test
    public void footerOpensTheIntroductionWithTheLogoOfItsTitle() {
        ListView list = home.findViewById(R.id.lv_list);
        // The footer is the adapter's last row; getView with a null convertView inflates it fresh
        // so its click listener can be used directly.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.tv_smg).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The title extra carries the product family's name into the introduction screen.
        assertEquals(home.getString(R.string.wireless_intelligent_manifold), intent.getStringExtra("title"));

        DeviceIntroductionActivity intro = Robolectric.buildActivity(DeviceIntroductionActivity.class, intent).setup().get();
        assertEquals(home.getString(R.string.smg_introduction), intro.tv_device_content.getText().toString());
        // getCreatedFromResId names the resource the logo drawable was loaded from, so this checks
        // that the family's own logo was picked, not just that some image is set.
        assertEquals(R.mipmap.ic_smg_40, shadowOf(intro.iv_device_logo.getDrawable()).getCreatedFromResId());
    }
}
