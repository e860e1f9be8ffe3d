// The README's start command: runs the app in Robolectric beside the cloud and gauge stand-ins (see the class comment).
package com.priteren.ai.hvacr.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priteren.ai.hvacr.service.SmartBluetoothService;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the manifest's launcher activity in Robolectric with the cloud
 * stand-in and one simulated gauge running, accepts the terms as a user would, and prints each
 * screen it reaches (activity and visible texts), down to the home list showing the gauge.
 * Kept out of the default test run (pom.xml); run it with
 * mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** a pressure/temperature gauge (type code 0x160, routed to the PGW screen) */
    static final String GAUGE_MAC = "C0:FF:EE:00:01:60";
    static final String GAUGE_NAME = "PGW-500";
    static final int GAUGE_TYPE = 0x160;

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start();
        CloudAccounts.install(cloud);
        try {
            run(cloud);
        } finally {
            cloud.stop();
        }
    }

    private void run(CloudStandIn cloud) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_api_host_url", cloud.url()).commit();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        hostBluetoothService(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GaugeStandIn gauge = new GaugeStandIn(adapter, GAUGE_MAC, GAUGE_NAME,
                GaugeStandIn.scanRecord(GAUGE_NAME, GAUGE_TYPE, MyBluetoothUuid.deviceFilter.getUuid(), new byte[]{0x11, 0x22, 0x33, 0x44}),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());

        // the launcher intent of the manifest
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent intent = new Intent(launch).setClassName(app, found.get(0).activityInfo.name);

        Activity activity = start(intent);
        for (int step = 0; step < 10 && activity != null; step++) {
            settle();
            print(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                // the terms: agree, as a user would
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                settle();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next);
            if (activity.getClass().getSimpleName().equals("ScanActivity")) {
                settle();
                gauge.advertise(adapter);
                settle();
                print(activity);
                break;
            }
        }
    }

    /**
     * Android's part of SmartBluetoothManager.bindToService: Robolectric creates no service on
     * startForegroundService and binds with no component name, so the service is created here and
     * handed to every bindService as Android would. As on Android, an unbind calls no
     * onServiceDisconnected (Robolectric's default does, and the app then drops its service).
     */
    public static SmartBluetoothService hostBluetoothService(Application app) {
        SmartBluetoothService service = Robolectric.buildService(SmartBluetoothService.class).create().get();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SmartBluetoothService.class),
                service.onBind(new Intent(app, SmartBluetoothService.class)));
        return service;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the cloud's answers (other threads) have come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String t : texts) {
            System.out.println("   " + t);
        }
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
