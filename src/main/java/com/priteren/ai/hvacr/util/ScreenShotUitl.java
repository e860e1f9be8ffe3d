/*
 * Draws the activity's decor view into a bitmap and encodes it as PNG bytes. takeScreenshot writes
 * those same bytes to a file.
 */
package com.priteren.ai.hvacr.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures the activity's window content as PNG bytes, for ScreenshotSaveActivity's "bitmap" extra.
 */
public class ScreenShotUitl {

    public static byte[] getSaveCurrentImage(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap rejects a zero size, as a view that is not
        // yet laid out has. That case yields a blank 1×1 image.
        int width = Math.max(decorView.getWidth(), 1);
        int height = Math.max(decorView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The encoded bytes already sit in the stream, so the bitmap's pixel memory can be freed
        // before returning.
        bitmap.recycle();
        return baos.toByteArray();
    }

    /** The same capture written to file (VGWMainProActivity hands its path on). */
    public static void takeScreenshot(Activity activity, File file) {
        // The try-with-resources closes the stream on both paths. On an IOException the partial
        // file is deleted and the error is only printed, so the caller learns of the failure only
        // by checking the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(getSaveCurrentImage(activity));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
