package com.priteren.ai.hvacr.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.cloud.CloudTestBase;
import com.priteren.ai.hvacr.stubs.CloudStandIn;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Devices, services and orders of a logged-in account against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivitiesTest extends CloudTestBase {

    static final String GUID = "DMG00000000000000042";

    private boolean called(String path) {
        for (CloudStandIn.Call c : cloud.calls()) {
            if (c.path.equals(path)) return true;
        }
        return false;
    }

    @Test
    public void checkGuidNeedsTwentyCharactersThenOpensAddDevice() throws Exception {
        loggedIn("erik", "secret12");
        accounts.addKnownDevice(GUID, "DMG-300");
        CheckGuidActivity check = open(CheckGuidActivity.class, new Intent());
        check.et_guid.setText(GUID.substring(1));
        check.btn_check.performClick();
        settle();
        assertFalse(called("api/device/guid/check"));

        check.et_guid.setText(GUID);
        check.btn_check.performClick();
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GUID, next.getStringExtra("guid"));
    }

    @Test
    public void addDeviceNeedsANameThenAddsItToTheAccount() throws Exception {
        loggedIn("erik", "secret12");
        accounts.addKnownDevice(GUID, "DMG-300");
        AddDeviceActivity add = open(AddDeviceActivity.class, new Intent().putExtra("guid", GUID));
        await(() -> add.tv_device_timezone.getText().length() > 0);
        add.btn_add.performClick();
        settle();
        assertFalse(called("api/device/add"));

        add.et_device_name.setText("Workshop gauge");
        add.btn_add.performClick();
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        DeviceListActivity list = open(DeviceListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aStaleTokenSendsTheDeviceListToLogin() throws Exception {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "stale");
        DeviceListActivity list = open(DeviceListActivity.class, new Intent());
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "token", ""));
    }

    @Test
    public void unpaidServicesCanBeTriedOrOrderedButNotBought() throws Exception {
        loggedIn("erik", "secret12");
        addDevice(GUID, "DMG-300", "Workshop gauge");
        Intent intent = new Intent().putExtra("guid", GUID).putExtra("deviceId", 1L)
                .putExtra("deviceName", "Workshop gauge").putExtra("deviceInfo", "DMG-300");
        BleServiceListActivity services = open(BleServiceListActivity.class, intent);
        await(() -> services.lv_service.getAdapter() != null && services.lv_service.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, services.tv_try.getVisibility());
        assertFalse(services.tv_charge.isEnabled());

        // pick two services: the package price of two (90 %) applies
        services.lv_service.getAdapter().getView(0, null, services.lv_service).findViewById(R.id.ll_service).performClick();
        services.lv_service.getAdapter().getView(2, null, services.lv_service).findViewById(R.id.ll_service).performClick();
        assertEquals("26.98", services.tv_total_fee.getText().toString());
        services.tv_charge.performClick();
        Intent pay = shadowOf(services).getNextStartedActivity();
        assertEquals(BleRechargeServiceActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2698, pay.getIntExtra("orderFee", 0));

        // the payment page never completes a payment: no order, nothing bought
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        RecyclerView orderRows = orders.findViewById(R.id.recyclerView);
        await(() -> called("api/order/list"));
        settle();
        assertEquals(0, orderRows.getAdapter().getItemCount());

        // the trial
        services.tv_try.performClick();
        Button confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_try);
        confirm.performClick();
        await(() -> services.ll_try.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, services.ll_try.getVisibility());
        assertNotNull(services.tv_expire.getText());
    }

    @Test
    public void aPaidServiceShowsInTheOrders() throws Exception {
        loggedIn("erik", "secret12");
        addDevice(GUID, "DMG-300", "Workshop gauge");
        accounts.setPaid(GUID, "BYJC");
        OrderListActivity orders = open(OrderListActivity.class, new Intent());
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(called("api/order/list"));
    }
}
