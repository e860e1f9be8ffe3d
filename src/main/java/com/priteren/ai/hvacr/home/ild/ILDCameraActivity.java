/*
 * Takes a camera photo stamped with a gas reading from one Bluetooth LE device and the current
 * street address, and saves it as a JPEG. onCreate reads the target MAC address, computes a
 * temporary image path, starts location lookup, wires the views and binds a CameraX preview and
 * capture use case. Notifications from the matching device pass through mHandler to
 * handleCallBack, which writes the decoded reading into tv_leakage, while geocoded addresses land
 * in tv_address. A capture writes the temporary file and is then watermarked with whatever those
 * two TextViews show at that moment. Saving writes the final file, deletes the temporary one and
 * opens ScreenshotSaveActivity; losing the target device or Bluetooth finishes the activity.
 */
package com.priteren.ai.hvacr.home.ild;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.wld.mycamerax.util.FocusView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.util.BleUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import io.reactivex.disposables.Disposable;
import com.google.common.util.concurrent.ListenableFuture;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.priteren.common_module.utils.ToastUtil;
import com.wld.mycamerax.util.CameraFileUtil;

/**
 * Besides the camera screen, the activity is the listener for scan, connection, service discovery
 * and characteristic data callbacks, and it reacts only to the device whose address arrived in the
 * "mac" extra.
 */
public class ILDCameraActivity extends BaseBluetoothActivity
                implements OnLeScanListener,OnConnectStateChangeListener,OnServicesDiscoveredListener, OnDataReceivedListener {


        @BindView(R.id.toolbar)
        public Toolbar toolbar;
        @BindView(R.id.tv_title)
        public TextView tv_title;

        @BindView(R.id.tv_address)
        public TextView tv_address;

        /**
         * Holds the latest decoded reading; its current text is drawn onto each captured photo.
         */
        @BindView(R.id.tv_leakage)
        public TextView tv_leakage;

        //存在目标mac
        private String mac;

        /**
         * Obtained in onCreate before startLocation runs, and used again in onDestroy to remove
         * the update listener.
         */
        private LocationManager m_locationManager;

        /**
         * Capture target derived from the final picture path; it is deleted after a successful
         * save.
         */
        private String imageTemPath;


        private TextView tv_back;
        private RelativeLayout rl_start;
        private ImageView img_take_photo;


        private PreviewView previewView;
        /** imageCapture截取图片Usecase **/
        private ImageCapture imageCapture;
        private CameraControl mCameraControl;

        /**  控制拍照前置后置 **/
        private boolean front;
        /**
         * Checked for null and disposed by autoFocusCancel before a capture and in onDestroy.
         */
        private Disposable mTimerDisposable;

        /**
         * Set asynchronously once the CameraX provider future completes, so it stays null until
         * then and onDestroy checks for that.
         */
        private ProcessCameraProvider cameraProvider;
        //拍照结果显示
        private LinearLayout ll_picture_parent;
        private ImageView img_picture;
        private FocusView focus_view;
        private RelativeLayout rl_result_picture;
        private ImageView img_picture_cancel;
        private ImageView img_picture_save;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ild_camera);

            ButterKnife.bind(this);

            Intent intent = getIntent();
            // Must be present, because the Bluetooth callbacks call this.mac.equals directly.
            mac = intent.getStringExtra("mac");

            m_locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

            // Computed before initView, because the take-photo click listener captures this path.
            imageTemPath = getPictureTempPath();
            //toolbar
            initToolBar();

            //开始定位
            startLocation();

            // Must run before intCamera, since bindCameraUseCases reads previewView for its
            // display rotation and surface provider.
            initView();

            intCamera();
        }


        private void initToolBar() {
            setToolBarAndTitle(toolbar, getString(R.string.menu_screenshot), true, tv_title);
        }

        private void initView() {

            previewView = findViewById(R.id.previewView);
            ll_picture_parent = findViewById(R.id.ll_picture_parent);
            img_picture = findViewById(R.id.img_picture);
            focus_view = findViewById(R.id.focus_view);
            rl_result_picture = findViewById(R.id.rl_result_picture);
            img_picture_cancel = findViewById(R.id.img_picture_cancel);
            img_picture_save = findViewById(R.id.img_picture_save);
            rl_start = findViewById(R.id.rl_start);
            tv_back = findViewById(R.id.tv_back);
            img_take_photo = findViewById(R.id.img_take_photo);

            // Discards the shown result and switches back from the result panel to the live
            // capture controls.
            img_picture_cancel.setOnClickListener(view -> {
                img_picture.setImageBitmap(null);
                //重新设置拍照界面
                rl_start.setVisibility(View.VISIBLE);
                rl_result_picture.setVisibility(View.GONE);
                ll_picture_parent.setVisibility(View.GONE);

                autoFocusTimer();

            });

            img_picture_save.setOnClickListener(view -> {
                savePicture();
            });

            tv_back.setOnClickListener(view -> finish());


            // Each capture overwrites the same temporary file.
            img_take_photo.setOnClickListener(view -> takePhoto(imageTemPath));
        }

        private void intCamera() {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

            // The provider future completes off the UI flow, so binding is posted to the main
            // executor; any failure, including from binding, is printed and shown as a toast.
            cameraProviderFuture.addListener(() -> {
                try {

                    cameraProvider = cameraProviderFuture.get();

                    bindCameraUseCases();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ILDCameraActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            },ContextCompat.getMainExecutor(this));
        }

        private void bindCameraUseCases() {

            int aspectRatio = CameraFileUtil.getAspectRatio(this);
            // The view may not be attached to a display yet, in which case rotation falls back to
            // 0.
            int rotation = (previewView.getDisplay() == null)?0:previewView.getDisplay().getRotation();

            Preview preview = new Preview.Builder()
                    .setTargetAspectRatio(aspectRatio)
                    .setTargetRotation(rotation)
                    .build();


            imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetAspectRatio(aspectRatio)
                    .setTargetRotation(rotation)
                    .build();


            // Clears earlier bindings first, so binding again, for example after the lens choice
            // changes, does not collide with use cases already bound.
            cameraProvider.unbindAll();
            // The lens is read only here, so changing front has no effect until this method runs
            // again.
            int lens = front?CameraSelector.LENS_FACING_FRONT:CameraSelector.LENS_FACING_BACK;

            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(lens)
                    .build();

            // Binding to the activity lifecycle lets CameraX start and stop the camera with the
            // activity.
            Camera camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageCapture
            );

            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Kept for tap-to-focus; autoFocus does nothing while it is still null.
            mCameraControl = camera.getCameraControl();

            autoFocusTimer();
        }

        private void autoFocusTimer() {
        }


        /**
         * Stops a pending periodic focus subscription, if one was assigned, so it cannot run
         * during a capture or after destruction.
         */
        private void autoFocusCancel() {
            if(mTimerDisposable!=null){
                mTimerDisposable.dispose();
            }
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                autoFocus(x, y,false);
            }
            return super.onTouchEvent(event);
        }

        /**
         * Builds a metering point from the preview view's width and height, asks CameraControl for
         * autofocus only, and reports the outcome on the main thread; a failed future is treated
         * like an unsuccessful focus.
         */
        private void autoFocus(int x,int y,boolean silence){


            if (mCameraControl == null) return;

            SurfaceOrientedMeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(previewView.getWidth(), previewView.getHeight());

            MeteringPoint autoFocusPoint = factory.createPoint(x,y);

            // The focus lock is released automatically after 3 seconds.
            FocusMeteringAction action = new FocusMeteringAction.Builder(autoFocusPoint, FocusMeteringAction.FLAG_AF)
                    .setAutoCancelDuration(3, TimeUnit.SECONDS)
                    .build();

            ListenableFuture<FocusMeteringResult> future = mCameraControl.startFocusAndMetering(action);

            future.addListener(()->{
                try {
                    FocusMeteringResult result = future.get();
                    if(result.isFocusSuccessful()){
                        focus_view.f(x,y);

                    }else {
                        focus_view.b();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    focus_view.b();
                }
            },ContextCompat.getMainExecutor(this));

        }

        /**
         * Returns early if the capture use case is not bound yet; otherwise writes a full image to
         * imagePath and, once the file is saved, shows the result panel with a watermarked copy.
         */
        private void takePhoto(String imagePath) {
            // Get a stable reference of the modifiable image capture use case
            if (imageCapture == null) return;

            autoFocusCancel();

            // Create output options object which contains the file
            ImageCapture.OutputFileOptions outputOptions =
                    new ImageCapture.OutputFileOptions.Builder(new File(imagePath)).build();

            // Setup image capture listener which is triggered after photo has
            // been taken
            imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {

                @Override
                public void onError(@NonNull ImageCaptureException exception) {

                }

                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {

                    rl_start.setVisibility(View.GONE);
                    rl_result_picture.setVisibility(View.VISIBLE);
                    ll_picture_parent.setVisibility(View.VISIBLE);

                    // The saved file is reloaded as a bitmap with orientation applied, and the
                    // front flag is passed as well so front-lens shots can be handled differently.
                    Bitmap bitmap = CameraFileUtil.loadRotatedBitmap(mInstance,imagePath,front);

                    // Reads the reading and address text at the moment the photo finishes saving,
                    // not when the button was pressed.
                    Bitmap bitmap1 = watermarkBitmap(bitmap, null,tv_leakage.getText().toString(),tv_address.getText().toString());
                    //直接显示
                    img_picture.setImageBitmap(bitmap1);

                }
            });
        }

        /**
         * Returns a new ARGB_8888 bitmap the size of src, with src copied in, an optional
         * watermark drawn at 50 alpha in the top-left corner, and red 100-pixel text near the
         * bottom-left. Returns null if src is null. Text is drawn only when tv_leakage is
         * non-null, and tv_address must then be non-null too.
         */
        public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark,String tv_leakage,String tv_address) {
            if(src == null) {
                return null;
            }
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和src长度宽度一样的位图
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
            Paint paint = new Paint();

            if (null != watermark) {
                int ww = watermark.getWidth();
                int wh = watermark.getHeight();
                paint.setAlpha(50);
                cv.drawBitmap(watermark, 0, 0, paint);// 在src的左上角画入水印
            }
            // 加入文字

            if (null != tv_leakage) {
                String familyName = "宋体";
                Typeface font = Typeface.create(familyName, Typeface.NORMAL);
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.RED);
                textPaint.setTypeface(font);
                textPaint.setTextSize(100);

                // Addresses of up to 45 characters give two lines, at h-200 and h-50; longer ones
                // move the reading up to h-350 and split the address after 45 characters. For a
                // 3000-pixel-wide image, text starts at x=100, and the address tail starts at
                // x=150 because it uses width/20.
                if (tv_address.length()<=45){
                    cv.drawText(tv_leakage, newb.getWidth() / 30, newb.getHeight() - 200, textPaint);
                    cv.drawText(tv_address, newb.getWidth() / 30, newb.getHeight() - 50, textPaint);

                }else {
                    // 地址过长时分两行绘制
                    cv.drawText(tv_leakage, newb.getWidth() / 30, newb.getHeight() - 350, textPaint);
                    cv.drawText(tv_address.substring(0,45), newb.getWidth() / 30, newb.getHeight() - 200, textPaint);
                    cv.drawText(tv_address.substring(45), newb.getWidth() / 20, newb.getHeight() - 50, textPaint);

                }

            }
            // Called back to back, these leave the canvas state unchanged, so the returned bitmap
            // holds only what was drawn above.
            cv.save();
            cv.restore();
            return newb;
        }


        /**
         * Saves the watermarked bitmap shown in img_picture, not the raw capture, so the view must
         * be holding a BitmapDrawable when this runs.
         */
        private void savePicture() {
            // Computed again here and separately from the temporary path derived in onCreate.
            String filePath = CameraFileUtil.getPicturePath(mActivity);
            BitmapDrawable bitmapDrawable = (BitmapDrawable)img_picture.getDrawable();
            Bitmap bm = bitmapDrawable.getBitmap();
            boolean success = saveBitmap(bm,filePath);
            if(success){
                //删除临时文件
                CameraFileUtil.deleteFile(imageTemPath);

                // The next screen gets the final file location through the "path" extra.
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("path",filePath);
                startActivity(intent);
            }
        }

        /**
         * Creates missing parent directories, writes a quality-100 JPEG and returns the result of
         * compress; any IOException, including a missing path, gives false.
         */
        private static boolean saveBitmap(Bitmap bitmap, String filePath) {

            try {
                File file = new File(filePath);
                File parent = file.getParentFile();
                if (!parent.exists()){
                    parent.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    return flag;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;

        }


        //摄像头切换
        private void switchOrition() {
            // Flips which lens the next bindCameraUseCases will request.
            if (front) {
                front = false;
            } else {
                front = true;
            }
        }


    /**
     * Receives updates only when startLocation found no cached fix; it stays registered until
     * onDestroy removes it, so each new fix refreshes the address.
     */
    private LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }
        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数
        @Override
        public void onLocationChanged(Location location) {
            // Geocoder lookups can block on the network, so each fix is resolved on a new worker
            // thread and the text is then posted back to the UI thread.
            if (location != null) {
                String string = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String address = getAddress(location);
                        //这里开启一个子线程去获取数据，所以为了UI的展示，需要在主线程运行
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_address.setText(getString(R.string.address) + "：" + address);
                                }
                            });
                    }
                }).start();

            }
        }
    };



        /**
         * Chooses GPS if enabled, otherwise the network provider, otherwise does nothing. A cached
         * last-known fix is geocoded once, and only when none exists does it register
         * locationListener.
         */
        @SuppressLint("MissingPermission")
        public void startLocation() {
            // 获取可用的位置提供器，基于设置和条件
            List<String> providerList = m_locationManager.getProviders(true);

            String locationProvider = null;
            if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;

            } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;

            } else {
                // 没有可用的位置提供器
                locationProvider = null;
            }
            //判断是否有可用的位置提供器
            if (locationProvider != null) {
                //去获取缓存的上次定位之间的位置
                Location  location = m_locationManager.getLastKnownLocation(locationProvider);

                if (location != null) {
                    String string = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String address = getAddress(location);
                            //这里开启一个子线程去获取数据，所以为了UI的展示，需要在主线程运行
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_address.setText(getString(R.string.address) + "：" + address);
                                }
                            });
                        }
                    }).start();
                    // After a cached fix the listener is removed and set to null, so onDestroy
                    // skips its own removal.
                    if (locationListener != null) {
                        m_locationManager.removeUpdates(locationListener);
                        locationListener = null;
                    }
                } else {
                    //没有缓存的位置时，监听位置更新

                    // 绑定监听，有4个参数
                    // 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
                    // 参数2，位置信息更新周期，单位毫秒
                    // 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
                    // 参数4，监听

                    // 3秒更新一次，或最小位移变化超过1米更新一次
                    m_locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                }
            }


        }


        /**
         * Asks Geocoder for at most one match and joins its first two address lines. If reading
         * the second line throws, only the first is kept. A null location, no match or a lookup
         * error gives an empty string.
         */
        private String getAddress(Location location) {

            //解析定位结果
            List<Address> listAddress = new ArrayList<>();
            String result = "";
            if (null != location) {
                try {
                    listAddress = new Geocoder(this).getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);

                    if (listAddress.size() > 0) {
                        try {
                            result = listAddress.get(0).getAddressLine(0) + listAddress.get(0).getAddressLine(1);
                        }catch (Exception e){
                            result = listAddress.get(0).getAddressLine(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // String concatenation turns a null address line into the text "null", so it is
                // stripped; for example "Main St" + null becomes "Main Stnull", then "Main St".
                // Any literal "null" in a real address is removed too.
                result = result.replace("null","");
            }catch (Exception e){
                e.printStackTrace();
            }

            return result;
        }

        //获取临时文件路径
        public String getPictureTempPath(){

            // Inserts "_temp" before the last extension in the same directory, so "IMG_1.jpg"
            // becomes "IMG_1_temp.jpg". A name without a dot is kept unchanged.
            File file = new File(CameraFileUtil.getPicturePath(mActivity));
            String fileName = file.getName();
            String tempFileName = null;
            if(fileName.contains(".")){
                String fileNameWithoutExt = fileName.substring(0,fileName.lastIndexOf("."));
                tempFileName = fileNameWithoutExt+"_temp"+fileName.substring(fileName.lastIndexOf("."));
            }
            if(tempFileName==null){
                tempFileName = fileName;
            }

            return file.getParent()+ File.separator+tempFileName;
        }


// -------------------- Bluetooth ---------------------

    final static private int DEVICE_CONNECTED = 201;
    /**
     * Message codes posted to mHandler so that Bluetooth callbacks are handled in handleCallBack
     * instead of on the callback thread.
     */
    final static private int DEVICE_DISCONNECTED = 202;
    final static private int DEVICE_SERVICES_DISCOVERED = 203;

    final static private int DEVICE_RECEIVE_DATA = 204;
    final static private String MSG_EXTRA_RECEIVE_DATA = "receiveData";


    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
    }

    @Override
    public void onLeScanStarted()
    {
    }

    @Override
    public void onLeScanStoped()
    {
    }

    /**
     * Forwards only disconnected and connected states, each with the device address and a 1000 ms
     * delay; connecting is ignored.
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState)
    {
        if(newState == BluetoothGatt.STATE_DISCONNECTED)
        {
            Message msg = new Message();
            msg.what = DEVICE_DISCONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        }else if(newState == BluetoothGatt.STATE_CONNECTING) {
            //正在连接
        }else if(newState == BluetoothGatt.STATE_CONNECTED)
        {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = device.getAddress();
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status)
    {
        // Enables notifications on the primary service's notify characteristic, which is what
        // makes onCharacteristicChanged deliver data.
        SmartBluetoothManager.startNotify(device.getAddress(),
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());

        Message msg = new Message();
        msg.what = DEVICE_SERVICES_DISCOVERED;
        msg.obj = device;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * 用于接收数据
     */
    @Override
    public void onCharacteristicChanged(String mac,byte[] receivedata)
    {
        // Data from any other device is dropped; the bytes travel in the message bundle under
        // MSG_EXTRA_RECEIVE_DATA.
        if(this.mac.equals(mac))
        {
            Message msg = new Message();
            msg.what = DEVICE_RECEIVE_DATA;
            msg.obj = mac; //MAC地址
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_EXTRA_RECEIVE_DATA, receivedata);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs the posted Bluetooth messages. A matching connect changes nothing, and receive messages
     * are decoded into tv_leakage. A disconnect ends the screen when Bluetooth is off, or when the
     * lost device is the target.
     */
    @Override
    public void handleCallBack(Message msg)
    {
        if(msg.what == DEVICE_CONNECTED)
        {
            String mac = (String)msg.obj;
            if(this.mac.equals(mac))
            {
            }
        }else if(msg.what == DEVICE_DISCONNECTED)
        {
            // With Bluetooth switched off the activity finishes whichever device disconnected,
            // after a toast.
            if(!BleUtil.isBluetoothEnabled(mInstance)){
                ToastUtil.showToast(mInstance,R.string.phone_ble_closed);
                finish();
            }else{
                String mac = (String)msg.obj;
                if(this.mac.equals(mac))
                {
                    finish();
                }
            }
        }else if(msg.what == DEVICE_RECEIVE_DATA)
        {
            String mac = (String)msg.obj;
            if(mac==null){
                return;
            }

            if(this.mac.equals(mac))
            {
                Bundle bundle = msg.getData();
                if(bundle==null)return;

                byte[] data = bundle.getByteArray(MSG_EXTRA_RECEIVE_DATA);
                parseFromBytes(data);
            }
        }
    }

    /**
     * Byte 5 selects the frame type; only 0x03 frames longer than 11 bytes are decoded. Bytes 6, 7
     * and 8 form a big-endian 24-bit value, so 0x01, 0x02, 0x03 give 65536+512+3 = 66051 ppm.
     */
    public void parseFromBytes(byte[] receivedata) {
        if(receivedata[5] == 0x03){
            if(receivedata.length>11){
                int a = TransUtil.byteToInt(receivedata[6]);
                int b = TransUtil.byteToInt(receivedata[7]);
                int c = TransUtil.byteToInt(receivedata[8]);
                int value = a*256*256+b*256+c;

                // Frames longer than 13 bytes with 0x02 in byte 9 show grade 0 in place of the ppm
                // value.
                if(receivedata.length>13 && receivedata[9] == 0x02){
                    tv_leakage.setText(getString(R.string.grade) + "0");
                    return;
                }
                tv_leakage.setText(getString(R.string.leakage_value) + ": " + value + " ppm");
            }
        }
    }

    /**
     * Covers a device that was already connected before this screen opened by posting the same
     * delayed DEVICE_CONNECTED message the connection callback would post; an empty target address
     * skips this.
     */
    @Override
    public void retrieveConnectedDevices()
    {
        List<String> macs = SmartBluetoothManager.getConnectAddresses();

        if(TextUtils.isEmpty(mac)){
            return;
        }

        if(macs!=null && macs.size()>0 && macs.contains(mac))
        {
            Message msg1 = new Message();
            msg1.what = DEVICE_CONNECTED;
            msg1.obj = mac;
            mHandler.sendMessageDelayed(msg1,1000);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(locationListener!=null){
            m_locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        autoFocusCancel();
        if(cameraProvider!=null){
            cameraProvider.unbindAll();
        }
    }
}
