/*
 * Exercises the device, service and order screens of a logged-in account against the test cloud,
 * checking both the screens and which cloud paths were called. called and calls count the recorded
 * requests by exact path, which lets a test prove that invalid input never reached the cloud.
 * State is built through loggedIn, addDevice and the accounts helpers before a screen opens.
 * Swipe-to-delete is driven with synthesised MotionEvents, and the scanner is fed camera frames
 * built from a QR code. Waiting follows CloudTestBase: settle where nothing should happen, and
 * await where the cloud must answer.
 */
package com.priteren.ai.hvacr.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.cloud.MyJavascriptInterface;
import com.priteren.ai.hvacr.cloud.CloudTestBase;
import com.priteren.ai.hvacr.home.MipcaActivityCapture;
import com.priteren.ai.hvacr.stubs.CloudStandIn;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

/** Devices, services and orders of a logged-in account against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivitiesTest extends CloudTestBase {

    /**
     * Exactly twenty characters, the length the check screen needs. Dropping the first character
     * leaves nineteen, which the screen refuses.
     */
    static final String GUID = "DMG00000000000000042";

    private boolean called(String path) {
        return calls(path) > 0;
    }

    /**
     * Counts every recorded request whose path equals the given one exactly, with no prefix match.
     * Returns 0 when no such request was made.
     */
    private int calls(String path) {
        int n = 0;
        for (CloudStandIn.Call c : cloud.calls()) {
            if (c.path.equals(path)) n++;
        }
        return n;
    }

    @Test
    public void checkGuidNeedsTwentyCharactersThenOpensAddDevice() throws Exception {
        loggedIn("erik", "secret12");
        accounts.addKnownDevice(GUID, "DMG-300");
        CheckGuidActivity check = open(CheckGuidActivity.class, new Intent());
        check.et_guid.setText(GUID.substring(1));
        check.btn_check.performClick();
        settle();
        // A nineteen-character GUID is refused on the screen itself, so no check request is made
        // at all.
        assertFalse(called("api/device/guid/check"));

        check.et_guid.setText(GUID);
        check.btn_check.performClick();
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The GUID passes on to the add screen as the "guid" extra.
        assertEquals(GUID, next.getStringExtra("guid"));
    }

    @Test
    public void addDeviceNeedsANameThenAddsItToTheAccount() throws Exception {
        loggedIn("erik", "secret12");
        accounts.addKnownDevice(GUID, "DMG-300");
        AddDeviceActivity add = open(AddDeviceActivity.class, new Intent().putExtra("guid", GUID));
        // The time zone field is filled once the screen has loaded, so the clicks below act on a
        // ready screen.
        await(() -> add.tv_device_timezone.getText().length() > 0);
        add.btn_add.performClick();
        settle();
        // Without a name, the add request is never sent.
        assertFalse(called("api/device/add"));

        add.et_device_name.setText("Workshop gauge");
        add.btn_add.performClick();
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        DeviceListActivity list = open(DeviceListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A fresh device list reads the account from the cloud, which proves the add was stored
        // there.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aStaleTokenSendsTheDeviceListToLogin() throws Exception {
        // A token the cloud never issued.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "stale");
        DeviceListActivity list = open(DeviceListActivity.class, new Intent());
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The list clears the stored token as well as opening login.
        assertEquals("", PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "token", ""));
    }

    @Test
    public void unpaidServicesCanBeTriedOrOrderedButNotBought() throws Exception {
        loggedIn("erik", "secret12");
        addDevice(GUID, "DMG-300", "Workshop gauge");
        Intent intent = new Intent().putExtra("guid", GUID).putExtra("deviceId", 1L)
                .putExtra("deviceName", "Workshop gauge").putExtra("deviceInfo", "DMG-300");
        BleServiceListActivity services = open(BleServiceListActivity.class, intent);
        // Three services are offered for this device. The trial is available, and charging stays
        // disabled while none is picked.
        await(() -> services.lv_service.getAdapter() != null && services.lv_service.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, services.tv_try.getVisibility());
        assertFalse(services.tv_charge.isEnabled());

        // pick two services: the package price of two (90 %) applies
        services.lv_service.getAdapter().getView(0, null, services.lv_service).findViewById(R.id.ll_service).performClick();
        services.lv_service.getAdapter().getView(2, null, services.lv_service).findViewById(R.id.ll_service).performClick();
        // The two picks list at 29.98 together. The package price takes 90 percent: 29.98 * 0.9 =
        // 26.982, shown as 26.98, and the saving of 2.998 shows as 3.00.
        assertEquals("26.98", services.tv_total_fee.getText().toString());
        assertEquals("Save 3.00", services.tv_save_fee.getText().toString());
        services.tv_charge.performClick();
        Intent pay = shadowOf(services).getNextStartedActivity();
        assertEquals(BleRechargeServiceActivity.class.getName(), pay.getComponent().getClassName());
        // The fee is passed on in cents, so 26.98 becomes 2698.
        assertEquals(2698, pay.getIntExtra("orderFee", 0));

        // the order goes to the cloud's payment page, which answers through the page's bridge
        BleRechargeServiceActivity recharge = open(BleRechargeServiceActivity.class, pay);
        recharge.findViewById(R.id.btn_pay).performClick();
        RechargeWebActivity web = open(RechargeWebActivity.class, shadowOf(recharge).getNextStartedActivity());
        WebView page = web.findViewById(R.id.webView_request);
        // The payment page is loaded from the test cloud, with the device id and fee in its query.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(cloud.url() + "pay/page?deviceId=1&orderFee=2698"));
        MyJavascriptInterface bridge = (MyJavascriptInterface) shadowOf(page).getJavascriptInterface("injectedObject");
        // Counted before the bridge calls, so a reload shows up as a rise in this count.
        int loads = calls("api/service/list");
        // The page does not act on "100": nothing is reloaded and the page stays open.
        bridge.startFunction("100");
        settle();
        assertFalse(web.isFinishing());
        assertEquals(loads, calls("api/service/list"));
        // "1" reloads the service list and keeps the page open.
        bridge.startFunction("1");
        await(() -> calls("api/service/list") > loads);
        assertFalse(web.isFinishing());
        // "-1" closes the page at once, with no looper time needed.
        bridge.startFunction("-1");
        assertTrue(web.isFinishing());

        // the payment page never completes a payment: no order, nothing bought
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        RecyclerView orderRows = orders.findViewById(R.id.recyclerView);
        await(() -> called("api/order/list"));
        // The await only proves that the list was requested; settling lets the answer be shown
        // before zero rows are counted.
        settle();
        assertEquals(0, orderRows.getAdapter().getItemCount());

        // the trial
        services.tv_try.performClick();
        // The trial's confirm button is in the dialog that the tap just showed.
        Button confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_try);
        confirm.performClick();
        // The trial block appears, with an expiry, once the cloud answers.
        await(() -> services.ll_try.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, services.ll_try.getVisibility());
        assertNotNull(services.tv_expire.getText());
    }

    @Test
    public void aPaidServiceShowsInTheOrders() throws Exception {
        loggedIn("erik", "secret12");
        addDevice(GUID, "DMG-300", "Workshop gauge");
        // setPaid marks service BYJC as paid for the device, which the order list must show as one
        // row.
        accounts.setPaid(GUID, "BYJC");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(called("api/order/list"));
    }

    /**
     * Each event carries the gesture's down time and the current time, so the events of one swipe
     * form a single gesture. Each event is recycled after dispatch.
     */
    private static void touch(RecyclerView rows, int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rows.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes the first row to the left, as a finger does, taps the delete action it shows: the confirmation. */
    private static MaterialDialog swipeAndTapDelete(RecyclerView rows) throws InterruptedException {
        View row = rows.getChildAt(0);
        // The finger starts 20 px inside the row's right edge, at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        touch(rows, MotionEvent.ACTION_DOWN, x, y, down);
        // Twenty moves of 15 px, each 16 ms of looper time apart, carry the finger 300 px left;
        // the up event lands at that same 300.
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            touch(rows, MotionEvent.ACTION_MOVE, x - i * 15, y, down);
        }
        touch(rows, MotionEvent.ACTION_UP, x - 300, y, down);
        settle();
        // the action is placed where it is drawn
        rows.draw(new Canvas(Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888)));
        // A new down time starts a separate tap, 10 px from the right edge where the delete action
        // shows.
        down = SystemClock.uptimeMillis();
        touch(rows, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, down);
        touch(rows, MotionEvent.ACTION_UP, row.getWidth() - 10, y, down);
        // The confirmation is taken as whatever dialog showed last; the next assertion fails if
        // the tap did not open it.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        return confirm;
    }

    @Test
    public void aDeviceIsDeletedOnlyWhenConfirmed() throws Exception {
        loggedIn("erik", "secret12");
        addDevice(GUID, "DMG-300", "Workshop gauge");
        DeviceListActivity list = open(DeviceListActivity.class, new Intent());
        await(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        swipeAndTapDelete(list.recyclerView).getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        // Cancelling sends no delete request.
        assertFalse(called("api/device/delete"));

        swipeAndTapDelete(list.recyclerView).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> list.recyclerView.getAdapter().getItemCount() == 0);
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());
        // A freshly opened list reads from the cloud, so its empty state proves the cloud deleted
        // the device, not just the adapter.
        DeviceListActivity again = open(DeviceListActivity.class, new Intent());
        settle();
        assertEquals(0, again.recyclerView.getAdapter().getItemCount());
    }

    /** A camera preview frame (NV21: luminance first) showing text as a QR code, or nothing. */
    private static byte[] frame(String text, int size) throws Exception {
        // NV21 holds size * size luminance bytes followed by half as many chroma bytes; for 240
        // that is 57,600 + 28,800 = 86,400 bytes.
        byte[] nv21 = new byte[size * size * 3 / 2];
        // Every byte starts white, and only the dark QR modules set luminance to 0, so null text
        // gives a blank frame.
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Luminance is stored row by row, so pixel (x, y) sits at y * size + x.
                    if (code.get(x, y)) nv21[y * size + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void theQrCodeOfADeviceGivesItsGuidToTheCheck() throws Exception {
        loggedIn("erik", "secret12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceListActivity list = open(DeviceListActivity.class, new Intent());
        // The add icon shows a dialog whose scan entry opens the capture screen.
        list.iv_add_device.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan).performClick();
        MipcaActivityCapture capture = open(MipcaActivityCapture.class, shadowOf(list).getNextStartedActivity());

        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to match the 240 by 240 frames fed in below.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        capture.onPreviewFrame(frame(null, 240), camera);
        // A blank frame decodes nothing and leaves the screen open.
        assertFalse(capture.isFinishing());
        // The text is a series of '#'-separated fields whose first field is the GUID. The screen
        // finishes and passes that GUID on to the check screen.
        capture.onPreviewFrame(frame("#" + GUID + "#20240101#DMG#0#site#wifi#", 240), camera);
        assertTrue(capture.isFinishing());
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(CheckGuidActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GUID, next.getStringExtra("guid"));
    }
}
