/*
 * Covers the home screen's actions other than opening a gauge. The setup matches ScanActivityTest:
 * a local cloud server as host, an enabled BLE adapter with permissions, the hosted Bluetooth
 * service and a gauge advertising type 0x160. The controller is kept so a test can pause and
 * resume the same screen. Notices are queued on the cloud before open(), so the screen finds them
 * when it loads. Type 1 notices run in the marquee with a dialog shown once, and type 2 notices
 * show an ad banner. The dialog and ad dismissals are stored by notice id in preferences, which
 * the tests read back.
 */
package com.priteren.ai.hvacr.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.help.WebActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.stubs.AppStart;
import com.priteren.ai.hvacr.stubs.CloudStandIn;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.priteren.common_module.utils.PreferenceUtils;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the user does on the home screen besides opening a gauge: the cloud's notices (text and
 * ad), the screenshot menu, the product links of the footer, renames made on a device screen,
 * back, and disconnecting a gauge.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityUserActionsTest {

    private static final String MAC = "C0:FF:EE:00:01:60";

    private final CloudStandIn cloud = new CloudStandIn();
    private Application app;
    /**
     * Kept from open() so the rename test can drive pause and resume on the same screen.
     */
    private ActivityController<ScanActivity> controller;
    private ScanActivity home;
    private GaugeStandIn gauge;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(APIAction.PREF_HOST_URL, cloud.start().url()).commit();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AppStart.hostBluetoothService(app);
        gauge = new GaugeStandIn(adapter, MAC, "PT-800",
                GaugeStandIn.scanRecord("PT-800", 0x160, MyBluetoothUuid.deviceFilter.getUuid(), new byte[]{0x01}),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(ScanActivity.class).setup();
        home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        gauge.advertise(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same bounded poll as ScanActivityTest: up to 100 rounds of 100 ms of looper time with a
     * 10 ms real sleep, returning quietly on timeout.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private void notice(long id, int type, String title, String content, String pic, String link) {
        // Uses the cloud's notice field names; pic and link may be null, as they are for a text
        // notice.
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("noticeId", id);
        n.put("noticeType", type);
        n.put("noticeTitle", title);
        n.put("noticeContent", content);
        n.put("noticePic", pic);
        n.put("noticeLink", link);
        cloud.notices.add(n);
    }

    @Test
    public void aTextNoticeShowsItsDialogOnce() throws Exception {
        // the marquee's detail page and its close: cloud.activity.NoticeAndWebTest
        notice(7, 1, "<b>Service day</b>", "<p>Closed on Monday</p>", null, null);
        open();
        settle(() -> home.findViewById(R.id.ll_marqueeView).getVisibility() == View.VISIBLE);
        // The bold tags in the title are stripped from the marquee text.
        assertEquals("Service day", ((TextView) home.findViewById(R.id.tv_marquee)).getText().toString());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getContentView().getText().toString().contains("Closed on Monday"));
        // Confirming the dialog stores the notice id, 7, so the dialog is not shown again.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(7, PreferenceUtils.getPrefLong(app, "preference_notice_dialog_id", 0));

        // the next home screen still runs the notice, without its dialog
        ShadowDialog.reset();
        ScanActivity again = Robolectric.buildActivity(ScanActivity.class).setup().get();
        settle(() -> again.findViewById(R.id.ll_marqueeView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_marqueeView).getVisibility());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when no dialog appeared, or when one exists but is not showing.
        assertTrue(shown == null || !shown.isShowing());
    }

    @Test
    public void anAdShowsItsImageFromTheHostOpensItsLinkAndCloses() throws Exception {
        notice(8, 2, "", "", "upload/ad/spring.png", "http://example.invalid/spring");
        // The image route answers 404 with an empty body; the test only needs the request to reach
        // the host, not a picture.
        cloud.route("upload/ad/spring.png", call -> new CloudStandIn.Reply(404, new byte[0]));
        open();
        View banner = home.findViewById(R.id.fl_adv);
        settle(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Waits for the cloud to log a request for the relative picture path, which shows the path
        // was resolved against the host.
        settle(() -> cloud.calls().stream().anyMatch(c -> c.path.equals("upload/ad/spring.png")));
        assertTrue(cloud.calls().stream().anyMatch(c -> c.path.equals("upload/ad/spring.png")));

        home.findViewById(R.id.iv_adv).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The ad's link is passed unchanged as the WebActivity's url.
        assertEquals("http://example.invalid/spring", web.getStringExtra("url"));

        home.findViewById(R.id.iv_close_adv).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Closing hides the banner at once and records 8, the ad's notice id.
        assertEquals(8, PreferenceUtils.getPrefLong(app, "preference_notice_adv_id", 0));
    }

    @Test
    public void theScreenshotMenuHandsTheCaptureToTheSaveScreen() {
        open();
        shadowOf(home).clickMenuItem(R.id.menu_screenshot);
        Intent save = shadowOf(home).getNextStartedActivity();
        assertEquals(ScreenshotSaveActivity.class.getName(), save.getComponent().getClassName());
        // decodeByteArray returns null for bytes it cannot decode, so the assertion checks that
        // the extra holds a real image.
        byte[] png = save.getByteArrayExtra("bitmap");
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Test
    public void eachFooterLinkOpensTheIntroductionItNames() {
        open();
        ListView list = home.findViewById(R.id.lv_list);
        // The list's adapter counts the footer views, so the last position is the footer.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        int[] links = {R.id.tv_smg, R.id.tv_lmg, R.id.tv_svp, R.id.tv_vgw, R.id.tv_pgw, R.id.tv_lmc, R.id.tv_mini_svg, R.id.tv_ild};
        for (int id : links) {
            TextView link = footer.findViewById(id);
            link.performClick();
            // Each click's intent is consumed here, so the next round of the loop reads its own
            // intent.
            Intent intro = shadowOf(home).getNextStartedActivity();
            assertEquals(DeviceIntroductionActivity.class.getName(), intro.getComponent().getClassName());
            assertEquals(link.getText().toString(), intro.getStringExtra("title"));
            // The title must equal the link's visible text, and the content must not be empty.
            assertFalse(intro.getStringExtra("content").isEmpty());
        }
    }

    @Test
    public void aRenameFromADeviceScreenShowsOnReturn() {
        open();
        // These three preferences are what a device screen leaves after a rename: the flag, the
        // new name and the MAC it belongs to.
        PreferenceUtils.setPrefBoolean(app, "modify_name", true);
        PreferenceUtils.setPrefString(app, "device_new_name", "Roof unit");
        PreferenceUtils.setPrefString(app, "device_new_name_mac", MAC);
        // Pausing and resuming the same screen applies the rename to the row with the matching
        // MAC.
        controller.pause().resume();
        ListView list = home.findViewById(R.id.lv_list);
        assertEquals("Roof unit", ((BlueToothModel) list.getAdapter().getItem(0)).getName());
        // The flag is cleared after use; the default of true makes a missing key fail as well.
        assertFalse(PreferenceUtils.getPrefBoolean(app, "modify_name", true));
    }

    @Test
    public void backGoesToTheLauncherAndKeepsTheHomeScreen() {
        open();
        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        // Back starts the launcher's home intent instead of finishing, so the home screen stays
        // alive.
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    @Test
    public void disconnectingAGaugeAsksFirst() throws Exception {
        open();
        ListView list = home.findViewById(R.id.lv_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Connects first, as in ScanActivityTest, so there is a connection to drop.
        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(gauge.connected());

        ShadowDialog.reset();
        // The connection-state view in the row asks before disconnecting, and the gauge stays
        // connected until the positive button is pressed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_connect_state).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(gauge.connected());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // The disconnect completes asynchronously, so the test waits for the gauge to report it.
        settle(() -> !gauge.connected());
        assertFalse(gauge.connected());
    }
}
