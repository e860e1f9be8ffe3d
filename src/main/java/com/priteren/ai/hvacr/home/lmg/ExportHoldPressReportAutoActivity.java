/*
 * Lets the user fill in customer, purchase order, job info and address for a list of hold-pressure
 * reports read as JSON from preferences, then writes one PDF per report. onCreate binds the views,
 * loads the list in initToolBar and gets the location manager; the export menu item calls export,
 * which copies the form text onto every model and starts one thread per PDF. Worker threads report
 * back through mHandler codes that handleCallBack turns into a toast and, when all succeed, a jump
 * to ReportsActivity. The location icon fills the address by reverse geocoding the last known fix,
 * or the next reported one, on a background thread.
 */
package com.priteren.ai.hvacr.home.lmg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.HoldPressReportModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.tools.CustomerListActivity;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;

/**
 * Views are injected by ButterKnife.bind in onCreate, so they are null before that call and
 * everything that touches them must run after it.
 */
public class ExportHoldPressReportAutoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.et_address)
    public EditText et_address;

    @BindView(R.id.tv_customer)
    public TextView tv_customer;

    @BindView(R.id.et_purchase_order)
    public EditText et_purchase_order;

    @BindView(R.id.et_job_info)
    public EditText et_job_info;

    @BindView(R.id.iv_location)
    public ImageView iv_location;

    /**
     * Created anew on each export and dismissed by handleCallBack on either result code.
     */
    private ProgressDialog waitDialog;

    /**
     * Replaced in initToolBar by the list parsed from the "hold_press_data" preference; export
     * writes the form values into these same model objects in place.
     */
    private List<HoldPressReportModel> holdPressReportList = new ArrayList<>();

    /**
     * Request code for CustomerListActivity; onActivityResult reads the chosen customer only when
     * the result carries this code.
     */
    private static final int REQUEST_CODE_TO_SELECT_CUSTOMER = 201;

    /**
     * Message codes sent by export's worker threads and switched on in handleCallBack.
     */
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;

    /**
     * Obtained in onCreate; startLocation queries providers on it and onDestroy unregisters the
     * listener from it.
     */
    private LocationManager m_locationManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_hold_press_report_auto);
        // Binding must come before initToolBar, which uses toolbar, tv_title, tv_customer and
        // iv_location.
        ButterKnife.bind(this);
        initToolBar();
        //创建位置管理器
        m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending update request from startLocation so the listener no longer fires once
        // the activity is gone; nulling it keeps a repeated call from unregistering again.
        if (locationListener != null) {
            m_locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_export, menu);
        return true;
    }

    /**
     * Writes each report into SavedReports/Certificate under the app's external files directory,
     * creating the folder when missing. When getExternalFilesDir returns null, nothing is exported
     * and no dialog is shown.
     */
    private void export() {
        File file = mInstance.getExternalFilesDir(null);
        if (file != null) {
            String filepath = file.getPath() + "/SavedReports/Certificate";
            File fFolder = new File(filepath);
            if (!fFolder.exists()) {
                fFolder.mkdirs();
            }
            waitDialog = new ProgressDialog(mInstance);
            waitDialog.setMessage(getString(R.string.dialog_export_file));
            waitDialog.show();
            // Counts successful PDFs across all worker threads; the atomic increment lets exactly
            // one thread see the count reach the list size.
            final AtomicInteger finished = new AtomicInteger();

            for (int i = 0; i < holdPressReportList.size(); i++) {
                final HoldPressReportModel HoldPressReportModel = holdPressReportList.get(i);

                // The form fields are read on the UI thread inside the loop, so every model
                // receives the same four values before its thread starts.
                String customerName = tv_customer.getText().toString();
                String purchaseOrder = et_purchase_order.getText().toString();
                String jobInfo = et_job_info.getText().toString();
                String address = et_address.getText().toString();

                HoldPressReportModel.setJobInfo(jobInfo);
                HoldPressReportModel.setCustomerName(customerName);
                HoldPressReportModel.setPurchaseOrder(purchaseOrder);
                HoldPressReportModel.setAddress(address);

                // Reformats the report end time from the dashed, colon-separated pattern into a
                // digits-only stamp so it can sit inside a file name.
                String endTime = DateUtils.getNewFormatTime(HoldPressReportModel.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");

                // The name is device name, underscore, compact end time and ".pdf"; two reports
                // with the same device and end time map to the same file.
                String fileName = HoldPressReportModel.getDeviceName() + "_" + endTime + ".pdf";
                final File pdfFile = new File(fFolder, fileName);
                int count = i + 1;
                // One thread per report; the threads run concurrently and may finish in any order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ExportPDFUtil pdfUtil = new ExportPDFUtil(mInstance, pdfFile, HoldPressReportModel, null);
                        boolean isOk = pdfUtil.createHoldPressReportAuto();
                        if (!isOk) {
                            // Each failing thread sends its own EXPORT_FAIL, so several failures
                            // give several failure toasts, and no success message can follow
                            // because the counter never reaches the list size.
                            mHandler.sendEmptyMessage(EXPORT_FAIL);
                        } else {
                            // Only the thread that completes the last successful PDF sends the
                            // success message, once every report has been written.
                            if (finished.incrementAndGet() == holdPressReportList.size()) {
                                mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                            }
                        }
                    }
                }).start();
            }
        }
    }

    private void initToolBar() {
        super.setToolBarAndTitle(toolbar, getString(R.string.title_hold_press_report), true, tv_title);

        String devInfoJson = PreferenceUtils.getPrefString(mContext, "hold_press_data", "");
        // TypeToken carries the generic List type so Gson builds HoldPressReportModel objects
        // rather than generic maps.
        holdPressReportList = new Gson().fromJson(devInfoJson, new TypeToken<List<HoldPressReportModel>>() {
        }.getType());

        // Both clicks are routed to this activity's onClick.
        tv_customer.setOnClickListener(this);
        iv_location.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the export item is handled here; every other item goes to the superclass.
        if (itemId == R.id.menu_export) {
            export();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            // On success the dialog is closed, and ReportsActivity is opened with selectTopIndex 1
            // and selectContentIndex 2 while this screen finishes.
            case EXPORT_PDF_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                // 打开报表界面并选中对应的页签
                Map<String, Object> map = new HashMap<>();
                map.put("selectTopIndex", 1);
                map.put("selectContentIndex", 2);
                IntentUtil.startActivityAndFinish(mInstance, ReportsActivity.class, map);
                break;
            // Failure only closes the dialog and shows a toast; the screen stays open so the user
            // can export again.
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            // Opens the customer list with "select" set to true and waits for a result under
            // REQUEST_CODE_TO_SELECT_CUSTOMER.
            case R.id.tv_customer:
                Map<String, Object> map = new HashMap<>();
                map.put("select", true);
                IntentUtil.startActivity(mInstance, CustomerListActivity.class, map, true, REQUEST_CODE_TO_SELECT_CUSTOMER);
                break;
            case R.id.iv_location:
                startLocation();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes; the picked CustomerInfoModel arrives as
        // a Serializable under "customer", and only its name is shown.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TO_SELECT_CUSTOMER) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("customer")) {
                CustomerInfoModel customerInfo = (CustomerInfoModel) bundle.getSerializable("customer");
                tv_customer.setText(customerInfo.getName());
            }
        }
    }

    /**
     * The missing-permission lint is suppressed, and this method performs no permission check of
     * its own.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        String locationProvider = null;
        List<String> providers = m_locationManager.getProviders(true);
        // GPS is preferred over network when both are enabled; when neither is enabled, the method
        // does nothing.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }

        if (locationProvider != null) {
            //获得当前位置
            Location location = m_locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                //不为空,在后台线程解析地址
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String string = getAddress(location);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(string);
                            }
                        });
                    }
                }).start();
                //关闭监听
                if (null != locationListener) {
                    // A cached fix is enough, so any update request left by an earlier tap is
                    // cancelled.
                    m_locationManager.removeUpdates(locationListener);
                }
            } else {
                //设置为最小更新距离：1m
                m_locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        }
    }

    /**
     * Only onLocationChanged does any work; the other callbacks are empty.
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

        //当位置发生改变时，重新显示
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Unregisters on the first non-null fix, so each update request leads to a single
                // address lookup.
                m_locationManager.removeUpdates(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String string = getAddress(location);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(string);
                            }
                        });
                    }
                }).start();
            }
        }
    };

    private String getAddress(Location location) {
        String aString = "";
        List<Address> addList = new ArrayList<>();
        if (location != null) {
            // 通过Geocoder反地理编码获取当前位置所在国家或地区信息
            try {
                Geocoder mGeocoder = new Geocoder(this);
                addList = mGeocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addList.size() > 0) {
                    try {
                        aString = addList.get(0).getAddressLine(0) + addList.get(0).getAddressLine(1);
                    } catch (Exception e) {
                        aString = addList.get(0).getAddressLine(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // 去掉地址中拼接出的 "null"
            aString = aString.replace("null", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aString;
    }
}
