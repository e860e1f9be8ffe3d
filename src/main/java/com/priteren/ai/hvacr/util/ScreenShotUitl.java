package com.priteren.ai.hvacr.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Captures the activity's window content as PNG bytes, for ScreenshotSaveActivity's "bitmap" extra.
 */
public class ScreenShotUitl {

    public static byte[] getSaveCurrentImage(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int width = Math.max(decorView.getWidth(), 1);
        int height = Math.max(decorView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bitmap.recycle();
        return baos.toByteArray();
    }
}
