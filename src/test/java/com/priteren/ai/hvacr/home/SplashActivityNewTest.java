/*
 * Runs the launcher activity from its launcher intent against a CloudStandIn server, whose URL is
 * stored as the app's host before each test. Accepting the terms dialog leads to a version check
 * call and then to the start of ScanActivity. Declining, or an offered newer version, changes that
 * path, and with no active network the check is skipped. The cloud answers on other threads, so
 * tests wait with settle, which idles the main looper in small steps until a condition holds. The
 * last test covers the older SplashActivity, which shows its terms only after the looper moves on.
 */
package com.priteren.ai.hvacr.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.stubs.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The launcher: terms, update check, then the home screen (ScanActivity), against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityNewTest {

    /**
     * Created per test instance; start in setUp and stop in tearDown bracket each test, and calls
     * records what the app sent.
     */
    private final CloudStandIn cloud = new CloudStandIn();
    private SplashActivityNew splash;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // commit writes synchronously, so the host URL is in the preferences before the splash
        // screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(APIAction.PREF_HOST_URL, cloud.start().url()).commit();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private AlertDialog launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splash = Robolectric.buildActivity(SplashActivityNew.class, launcher).setup().get();
        // The terms dialog is the newest dialog right after setup; the cast holds only while it is
        // an android.app.AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds (the cloud answers on OkHttp's threads). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds. Each round moves the looper clock 100 ms and sleeps 10 ms of real
        // time so OkHttp threads can deliver. When time runs out it returns quietly, and the
        // caller's assertions then fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private Intent homeStarted() throws InterruptedException {
        // peekNextStartedActivity leaves the intent in place so the getNextStartedActivity below
        // can still take it.
        settle(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void acceptingTheTermsChecksTheVersionAndOpensTheHomeScreen() throws Exception {
        AlertDialog terms = launch();
        assertTrue(terms.isShowing());

        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = homeStarted();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The first recorded call must be the version check, carrying the app's version as a
        // string parameter.
        CloudStandIn.Call check = cloud.calls().get(0);
        assertEquals("api/app/version/check", check.path);
        assertEquals("193", check.params.get("version"));
    }

    @Test
    public void decliningTheTermsClosesTheApp() throws Exception {
        launch().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper lets any work the negative button posted run before the checks: no
        // activity is started and no cloud call is made.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(cloud.calls().isEmpty());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogFirst() throws Exception {
        // Offers version 200, above the "193" the app reports, with release notes and a download
        // URL.
        cloud.offerVersion(200, "Faster scans", "http://127.0.0.1/app.apk", false);
        launch().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The update comes as a MaterialDialog, so waiting for that type skips past the terms
        // dialog recorded before it.
        settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster scans", update.getContentView().getText().toString());
        // While the update dialog shows, the home screen has not been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Dismissing the update dialog lets the launch go on to ScanActivity.
        update.dismiss();
        assertEquals(ScanActivity.class.getName(), homeStarted().getComponent().getClassName());
    }

    @Test
    public void offlineTheHomeScreenStillOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info the app sees itself offline, so it must skip the version
        // check and still open the home screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        launch().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(ScanActivity.class.getName(), homeStarted().getComponent().getClassName());
        assertTrue(cloud.calls().isEmpty());
    }

    @Test
    public void theOlderSplashShowsTheTermsAfterItsFirstFrame() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Right after setup no dialog exists yet; advancing the looper 2 seconds runs the delayed
        // step that shows the terms.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
