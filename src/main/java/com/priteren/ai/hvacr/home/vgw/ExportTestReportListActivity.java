/*
 * Shows the test reports handed in through the launching intent, collects customer, job,
 * purchase-order and address details, and exports all the reports into one PDF. onCreate reads the
 * intent and builds the list, so testReportList is the same object the adapter shows and that
 * export later stamps with the entered details before handing it to ExportPDFUtil on a worker
 * thread. The worker reports back only a message code through mHandler, and handleCallBack closes
 * the progress dialog and, on success, opens ReportsActivity. The address field can be filled by
 * reverse-geocoding either the last known location or the first fix delivered to locationListener.
 */
package com.priteren.ai.hvacr.home.vgw;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.tools.CustomerListActivity;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.common_module.adapter.common.CommonRecycleAdapter;
import com.priteren.common_module.adapter.common.ViewHolderRecycle;
import com.priteren.common_module.widget.SimpleDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priteren.common_module.utils.DateUtils;

//导出列表
public class ExportTestReportListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on each export and dismissed by handleCallBack whichever of the two codes the worker
     * sends.
     */
    private ProgressDialog waitDialog;
    private CommonRecycleAdapter<TestReportModel> commonRecycleAdapter;

    /**
     * Replaced in getDataFromIntent by the 'testReportList' extra before the adapter is built; the
     * adapter, the export loop and the worker thread all use that one list.
     */
    private List<TestReportModel> testReportList = new ArrayList<>();
    /**
     * Read from the 'deviceName' extra and used as the prefix of the exported PDF's file name.
     */
    private String deviceName;

    /**
     * Message codes the export worker sends through mHandler; handleCallBack switches on them.
     */
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;
    /**
     * Request code for the customer picker; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CODE_TO_SELECT_CUSTOMER = 201;


    /**
     * Each bound view is assigned directly by ExportTestReportListActivity_ViewBinding during
     * ButterKnife.bind, so these fields must stay non-private and are usable only after onCreate
     * has bound them.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.rcv_data)
    public RecyclerView rcv_data;

    /**
     * Holds the chosen customer's name; export copies whatever text it shows into every report.
     */
    @BindView(R.id.tv_customer)
    public TextView tv_customer;

    @BindView(R.id.et_job_info)
    public EditText et_job_info;

    @BindView(R.id.et_purchase_order)
    public EditText et_purchase_order;

    @BindView(R.id.iv_location)
    public ImageView iv_location;

    /**
     * Filled by reverse geocoding or by typing; its text at export time is what each report
     * receives.
     */
    @BindView(R.id.et_address)
    public EditText et_address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the binding searches the window's decor
        // view for the views.
        setContentView(R.layout.activity_export_test_report_list);
        ButterKnife.bind(this);
        // The list must be read before initToolBar, since the adapter keeps the list reference it
        // is given.
        getDataFromIntent();
        initToolBar();
        // Assigned here so startLocation and the listener can use it; location work begins only
        // when iv_location is tapped.
        m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is nulled once removed here, so this guard keeps removeUpdates from
        // running with a null listener.
        if (locationListener != null) {
            // Stops any update request left by startLocation so no fix is delivered after the
            // activity is gone.
            m_locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export, menu);
        // Returning true makes the export item appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_export) {
            // Consumed here so the base class does not also handle the export item.
            export();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks and other request codes are ignored, leaving tv_customer unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TO_SELECT_CUSTOMER) {
            Bundle bundle = data.getExtras();
            // The picker must return a CustomerInfoModel under the 'customer' key; only its name
            // is kept on screen.
            if (bundle != null && bundle.containsKey("customer")) {
                CustomerInfoModel customer = (CustomerInfoModel) bundle.getSerializable("customer");
                tv_customer.setText(customer.getName());
            }
        }
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("deviceName");
        // The cast is unchecked, so the extra must be a serialized List of TestReportModel.
        testReportList = (List<TestReportModel>) intent.getSerializableExtra("testReportList");
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.title_test_report), true, tv_title);
        tv_customer.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        rcv_data.addItemDecoration(new SimpleDividerItemDecoration(mContext, getResources().getDrawable(R.drawable.line_divider), 1));
        // One item_test_data row per report; convert fills a row from its model each time the row
        // is bound.
        CommonRecycleAdapter adapter = commonRecycleAdapter = new CommonRecycleAdapter<TestReportModel>(mInstance, R.layout.item_test_data, testReportList) {
            @Override
            public void convert(ViewHolderRecycle holder, TestReportModel testReportModel) {
                holder.setText(R.id.tv_start_time, testReportModel.getTestStartTime());
                // Value and unit are joined with no separator, so a target of 500 with unit
                // "micron" shows as 500micron; the decay target uses the same unit.
                holder.setText(R.id.tv_evacuation_target, testReportModel.getEvacuationTarget() + testReportModel.getVacuumUnit());
                holder.setText(R.id.tv_decay_target, testReportModel.getDecayTarget() + testReportModel.getVacuumUnit());
                // The duration is followed by the localized minute string, e.g. 15 and a "min"
                // string give 15min.
                holder.setText(R.id.tv_test_duration, testReportModel.getTestDuration() + ExportTestReportListActivity.this.getString(R.string.time_minute));
                // The boolean result alone picks the pass or fail string.
                if (testReportModel.isResult()) {
                    holder.setText(R.id.tv_test_result, ExportTestReportListActivity.this.getString(R.string.test_pass));
                } else {
                    holder.setText(R.id.tv_test_result, ExportTestReportListActivity.this.getString(R.string.test_fail));
                }
            }
        };
        rcv_data.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer:
                Map<String, Object> params = new HashMap<>();
                // The "select" flag goes to CustomerListActivity, and the chosen customer comes
                // back to onActivityResult under REQUEST_CODE_TO_SELECT_CUSTOMER.
                params.put("select", true);
                IntentUtil.startActivity(mInstance, CustomerListActivity.class, params, true, REQUEST_CODE_TO_SELECT_CUSTOMER);
                break;
            case R.id.iv_location:
                // Fills et_address asynchronously; nothing happens if neither the GPS nor the
                // network provider is enabled.
                startLocation();
                break;
        }
    }

    private void export() {
        // getExternalFilesDir can return null when shared storage is unavailable; export then does
        // nothing, with no dialog and no message.
        File boxFile = mInstance.getExternalFilesDir(null);
        if (boxFile != null) {
            String sdCard = boxFile.getPath();
            String pdfDir = sdCard + "/SavedReports/Certificate";
            File pathDirectory = new File(pdfDir);
            if (!pathDirectory.exists()) {
                pathDirectory.mkdirs();
            }
            // The dialog is shown before the worker starts, so it is on screen when either result
            // message arrives.
            waitDialog = new ProgressDialog(mInstance);
            waitDialog.setMessage(getString(R.string.dialog_export_file));
            waitDialog.show();

            // Every report receives the same customer, job info, purchase order and address; the
            // setters change the shared model objects in place before the worker reads them.
            for (int i = 0; i < testReportList.size(); i++) {
                TestReportModel testReportModel = testReportList.get(i);
                String customerName = tv_customer.getText().toString();
                String order = et_purchase_order.getText().toString();
                String address = et_address.getText().toString();
                testReportModel.setJobInfo(et_job_info.getText().toString());
                testReportModel.setCustomerName(customerName);
                testReportModel.setPurchaseOrder(order);
                testReportModel.setAddress(address);
            }

            // The file name is deviceName, an underscore and this 14-digit timestamp, e.g. a
            // device named VG gives VG_ plus 14 digits plus .pdf; two exports within the same
            // second produce the same name.
            String pdfTime = DateUtils.getTodayDate("yyyyMMddHHmmss");
            final String pdfName = deviceName + "_" + pdfTime + ".pdf";
            final File file = new File(pathDirectory, pdfName);
            // PDF creation runs off the main thread, and the worker touches no views; it only
            // sends one of the two message codes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, testReportList);
                    // The boolean from createTestReportList alone decides which code is sent; no
                    // path or error detail is passed back.
                    if (exportPDFUtil.createTestReportList()) {
                        mHandler.sendEmptyMessage(EXPORT_PDF_OK);
                    } else {
                        mHandler.sendEmptyMessage(EXPORT_FAIL);
                    }
                }
            }).start();
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        // Both branches close the dialog only if it is still showing; any other message code is
        // ignored here.
        switch (msg.what) {
            case EXPORT_PDF_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> params = new HashMap<>();
                // Fixed indices 1 and 2 are handed to ReportsActivity for it to read when it
                // opens.
                params.put("selectTopIndex", 1);
                params.put("selectContentIndex", 2);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, params);
                break;
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;

        }
    }


    //位置更改监听
    private LocationManager m_locationManager;

    /**
     * Removes itself after the first fix; it is also removed in onDestroy, or in startLocation once
     * a last known location is available.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A null fix is ignored and updates keep arriving.
            if (location != null) {
                // Updates stop at the first non-null fix, so the geocoder runs once per request.
                m_locationManager.removeUpdates(this);
                final String locationText = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                // Geocoder.getFromLocation blocks, so the lookup runs on its own thread and only
                // setText is posted back with runOnUiThread, since views may be changed only on
                // the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String address = getAddress(location);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(address);
                            }
                        });
                    }
                }).start();

            }
        }

        // Required by LocationListener; status and provider changes are ignored.
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };


    /**
     * 得到地址
     */
    private String getAddress(Location location) {
        // Starts empty, so every failure path returns an empty string rather than null.
        String add = "";
        Geocoder geoCoder = null;
        List<Address> addresses = new ArrayList<>();
        try {
            if (location != null) {
                geoCoder = new Geocoder(this);
                // Asks for at most one result at these coordinates; if the lookup throws, the
                // outer catch returns the empty string.
                addresses = geoCoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses.size() > 0) {
                    try {
                        // Joins the first two address lines; getAddressLine returns null for an
                        // index past the last line, and string concatenation turns that into the
                        // text "null".
                        add = addresses.get(0).getAddressLine(0)
                                + addresses.get(0).getAddressLine(1);
                    } catch (Exception e) {
                        // Falls back to the first line alone if reading the second one throws.
                        add = addresses.get(0).getAddressLine(0);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return add;
        }
        try {
            // Strips the "null" text left by a missing second line, e.g. "12 Main St" and null
            // give "12 Main Stnull", which becomes "12 Main St".
            add = add.replace("null", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return add;

    }


    /**
     * 开始定位，注意在启用之后要及时关闭定位
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        // 获取所有可用的位置提供器
        List<String> providers = m_locationManager.getProviders(true);
        // Stays null when neither GPS nor network is enabled, and the method then returns without
        // doing anything.
        String locationProvider = null;
        // getProviders(true) lists only enabled providers; network is used whenever it is enabled,
        // and GPS only otherwise.
        if (providers.contains(LocationManager.GPS_PROVIDER) ||
                providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是GPS或网络定位
            locationProvider = providers.contains(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        }
        if (locationProvider != null) {
            // The lint check is suppressed, so the caller must already hold location permission or
            // this call throws a SecurityException.
            Location location = m_locationManager.getLastKnownLocation(locationProvider);
            // A cached fix is used at once and geocoded on a worker thread in the same way as in
            // locationListener.
            if (location != null) {
                // 有位置提供器并且可以获取上次的定位信息
                final String locationText = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                final Location finalLocation = location;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String address = getAddress(finalLocation);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(address);
                            }
                        });
                    }
                }).start();
                //不要留监听
                if (locationListener != null) {
                    // The field is kept so a later tap can request updates again.
                    m_locationManager.removeUpdates(locationListener);
                }

            } else {
                //3秒更新一次，或最小位移变化超过1米更新一次；
                m_locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        }

    }

}
