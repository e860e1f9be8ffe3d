/*
 * Service class the activity passes to DfuServiceInitiator.start, so the Nordic base service does
 * the actual transfer; this subclass only sets the notification's target activity and reports
 * isDebug as false.
 */
package com.priteren.ai.hvacr.bleOTA;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    public DfuService()
    {

    }

    @Override
    public Class<? extends Activity> getNotificationTarget() {
        // the DFU notification opens NotificationActivity
        return NotificationActivity.class;
    }

    @Override
    public void updateForegroundNotification(@NonNull final NotificationCompat.Builder builder) {
        // the foreground notification is left unchanged
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
