package com.priteren.ai.hvacr.bleOTA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priteren.ai.hvacr.home.ScanActivity;

/**
 * Opened from the DFU notification. When the app is still running, closing this brings the update
 * screen back to the front; otherwise the app starts from its home screen.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent intent = new Intent(this, ScanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
