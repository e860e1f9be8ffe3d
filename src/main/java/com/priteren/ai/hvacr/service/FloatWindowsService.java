package com.priteren.ai.hvacr.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;

import java.nio.ByteBuffer;

/**
 * Takes one screen capture through the MediaProjection that the user granted (result handed in by
 * setResultData), keeps the bitmap in the application and opens ScreenshotSaveActivity on it.
 */
public class FloatWindowsService extends Service {

    private static Intent mResultData;

    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;

    public static void setResultData(Intent resultData) {
        mResultData = resultData;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mResultData == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mMediaProjection = manager.getMediaProjection(Activity.RESULT_OK, mResultData);
        if (mMediaProjection == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-capture", width, height,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                if (image == null) return;
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
                Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height,
                        Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                image.close();
                HvacrApplication.getInstance().setmScreenCaptureBitmap(Bitmap.createBitmap(bitmap, 0, 0, width, height));
                startActivity(ScreenshotSaveActivity.newIntent(getApplicationContext()));
                stopSelf();
            }
        }, new Handler(Looper.getMainLooper()));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
    }
}
