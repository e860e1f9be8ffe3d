package com.priteren.ai.hvacr.home.ild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The leak detector's photo screen: the live reading and the place are put on the photo. The
 * camera itself is a device this host does not have; the screen opens without it.
 */
@RunWith(RobolectricTestRunner.class)
public class ILDCameraActivityTest {

    @Test
    public void opensWithGpsPlaceAndLiveLeakReading() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1);
        fix.setLongitude(11.6);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        DeviceScreenRun<ILDCameraActivity> run = new DeviceScreenRun<>(ILDCameraActivity.class, "C0:FF:EE:00:05:00", "ILD", "ILD", 1280);
        // the cached GPS fix is used: no location updates are left waiting
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // no photo yet: its save and cancel are not shown
        assertFalse(run.activity.findViewById(R.id.img_picture_save).isShown());

        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        // F55 real-time reading (command 3): 00 01 2C = 300 ppm
        run.send(DeviceScreenRun.frame(14, 0xFF, 0x55, 7, 0x05, 0x00, 0x03, 0x00, 0x01, 0x2C, 0x01));
        assertEquals(run.activity.getString(R.string.leakage_value) + ": 300 ppm", run.text(R.id.tv_leakage));
    }
}
