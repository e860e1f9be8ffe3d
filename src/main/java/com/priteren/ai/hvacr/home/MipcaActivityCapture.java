/*
 * Runs a camera preview on a SurfaceView and tries to decode a QR code from every preview frame;
 * the first success closes the camera and replaces this screen with CheckGuidActivity, passing the
 * GUID under "guid". The camera is opened on surface creation, resume and a granted permission,
 * and closed on surface loss and pause. openCamera needs no open camera, a live surface and the
 * permission, so whichever of those events comes last opens it.
 */
package com.priteren.ai.hvacr.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.cloud.activity.CheckGuidActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.QrCodeBean;

/**
 * Scans the QR code of a device with the camera (zxing decodes the preview frames) and hands its
 * GUID to CheckGuidActivity. The code holds "#guid#date#type#neutral#site#wifi#" (QrCodeBean);
 * any other text is taken as the GUID itself.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 1;
    private SurfaceHolder surfaceHolder;
    /**
     * Non-null only while the camera is held; openCamera and closeCamera both key off it.
     */
    private Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setToolBarAndTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.scan_qr_code), true,
                (TextView) findViewById(R.id.tv_title));
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the camera stays closed until onRequestPermissionsResult
            // grants it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as denied and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, R.string.permission_camera, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void openCamera() {
        if (camera != null || surfaceHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() gives null when there is no back-facing camera; the next call then
            // throws a NullPointerException, which the RuntimeException branch handles like a busy
            // camera.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releases a camera that opened but failed later in setup; if open itself failed,
            // camera is still null and nothing happens.
            closeCamera();
            Toast.makeText(this, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before release so no frame reaches onPreviewFrame after the
            // camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Frames are NV21: the first width*height bytes are the luminance zxing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // The crop covers the whole frame from (0,0), and false means the image is not
            // mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            QrCodeBean bean = QrCodeBean.parse(result.getText());
            Map<String, Object> map = new HashMap<>();
            // When parse gives null the raw text is used after trimming, e.g. " AB12\n" becomes
            // "AB12".
            map.put("guid", bean != null ? bean.getGuid() : result.getText().trim());
            // Closing first stops further frames, so a code seen in several frames opens
            // CheckGuidActivity only once.
            closeCamera();
            IntentUtil.startActivityAndFinish(mContext, CheckGuidActivity.class, map);
        } catch (Exception e) {
            // no code in this frame: wait for the next one
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; onResume reopens it if the surface
        // still exists.
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void handleCallBack(Message msg) {
    }
}
