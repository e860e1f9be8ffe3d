/*
 * Shows a vacuum test chart built from recorded samples stored in preferences, lets the user add
 * customer, purchase order, address and job details, and writes a PDF certificate from them.
 * onCreate reads the TestReportModel from the launching intent, and initToolBar then normalises
 * the samples to one unit, draws them with the decay and evacuation limit lines, and schedules a
 * chart snapshot. The snapshot is saved as a PNG by handleCallBack, and its path is kept under the
 * preference key "chart_path". The export menu item copies the form fields into the model and
 * starts ExportPdfThread, which reads "chart_path" and posts success or failure back to
 * handleCallBack. The location icon fills the address field by reverse-geocoding a GPS or network
 * fix on a background thread.
 */
package com.priteren.ai.hvacr.home.svg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.tools.CustomerListActivity;
import com.priteren.ai.hvacr.util.ChartUtil;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.priteren.ai.hvacr.util.VacuumUnitUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class ExportTestReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes handled by handleCallBack; with SAVE_GRAPH_IMAGE they must stay distinct so
     * each background result reaches the right case.
     */
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;
    private ProgressDialog waitDialog;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lc_vacuum)
    public LineChart lc_vacuum;
    @BindView(R.id.tv_customer)
    public TextView tv_customer;
    @BindView(R.id.et_purchase_order)
    public EditText et_purchase_order;
    @BindView(R.id.et_address)
    public EditText et_address;
    @BindView(R.id.iv_location)
    public ImageView iv_location;
    @BindView(R.id.et_job_info)
    public EditText et_job_info;
    private static final int SAVE_GRAPH_IMAGE = 103;
    /**
     * Replaced in onCreate by the intent extra; it collects the form fields before export and is
     * read by ExportPdfThread.
     */
    private TestReportModel testReportModel = new TestReportModel();
    private static final int REQUEST_CODE_TO_SELECT_CUSTOMER = 201;
    /**
     * Target PDF file, set by export() just before ExportPdfThread starts, which reads it from
     * this field.
     */
    private File file;
    private LocationManager m_locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_test_report);
        ButterKnife.bind(this);
        // Must run before initToolBar, which reads the decay target, evacuation target and vacuum
        // unit from this model.
        testReportModel = (TestReportModel) getIntent().getSerializableExtra("testReportModel");
        initToolBar();
        m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered and dropped here, together with the screen.
        if (locationListener != null) {
            m_locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.title_test_report), true, tv_title);

        tv_customer.setOnClickListener(this);
        iv_location.setOnClickListener(this);

        // The stored JSON is a list of recorded samples, and each sample carries its own vacuum
        // unit.
        String s = PreferenceUtils.getPrefString(mInstance, "preference_test_report_data", "");
        List<MiniSVGRecordDataModel> chartList = new Gson().fromJson(s, new TypeToken<List<MiniSVGRecordDataModel>>() {
        }.getType());
        // Normalisation is done only when there are at least two samples; a single sample is left
        // in its own unit.
        if (chartList != null && chartList.size() > 1) {
            // Every sample is converted to the unit of the last sample, so the whole line shares
            // one axis scale.
            String last_unit = chartList.get(chartList.size() - 1).getVacuumUnit();
            for (MiniSVGRecordDataModel model : chartList) {
                // Readings at or above this threshold are not converted, because
                // generateMiniSvgVacuumDataLine later replaces them with the unit's chart limit;
                // they still get the new unit label below.
                if (model.getVacuum() < 4.2949673E09F) {
                    float resultVac = PressureChangeUnitUtil.getVacuumByChangeUnit(model.getVacuum(), model.getVacuumUnit(), last_unit);
                    model.setVacuum(resultVac);
                }
                model.setVacuumUnit(last_unit);
            }
        }

        ChartUtil.setMiniSvgChartView(mInstance, lc_vacuum, chartList);
        LineData minisvgVacuumData = generateMiniSvgVacuumDataLine(chartList);


        // The decay target is drawn as the upper limit line and the evacuation target as the lower
        // one; both also bound the axis range below.
        float upLimit_value = testReportModel.getDecayTarget();
        float loLimit_value = testReportModel.getEvacuationTarget();
        ChartUtil.setUpLimit(upLimit_value, mInstance.getString(R.string.decay_target), lc_vacuum);
        ChartUtil.setLowLimit(loLimit_value, mInstance.getString(R.string.evacuation_target), lc_vacuum);
        AxisBase leftAxis = lc_vacuum.getAxisLeft();
        float maxData = minisvgVacuumData.getYMax();
        float minData = minisvgVacuumData.getYMin();
        // Padding keeps the data and limit lines off the chart edge, sized to each unit's scale;
        // an unlisted unit keeps zero padding.
        float pad = 0.0f;
        String unit = testReportModel.getVacuumUnit();
        switch (unit) {
            case "Pa":
                pad = 0.01f;
                break;
            case "kPa":
                pad = 0.00001f;
                break;
            case "psia":
                pad = 0.002f;
                break;
            case "mbar":
                pad = 0.0001f;
                break;
            case "Torr":
                pad = 0.1f;
                break;
            case "inHg":
                pad = 0.005f;
                break;
            case "micron":
            case "mTorr":
                pad = 100f;
                break;
        }
        // The axis spans whichever is wider, the data or the limit lines, plus padding. For
        // example, in micron with data from 300 to 450 and both targets at 500, the maximum is 500
        // + 100 = 600 and the minimum is 300 - 100 = 200. This runs after
        // generateMiniSvgVacuumDataLine, so these bounds replace any it set.
        if (maxData > upLimit_value) {
            leftAxis.setAxisMaximum(maxData + pad);
        } else {
            leftAxis.setAxisMaximum(upLimit_value + pad);
        }
        if (minData < loLimit_value) {
            leftAxis.setAxisMinimum(minData - pad);
        } else {
            leftAxis.setAxisMinimum(loLimit_value - pad);
        }
        ChartUtil.setUpChartData(lc_vacuum, minisvgVacuumData);
        // Clearing the path first means an export started before the snapshot finishes, or after
        // it fails, uses no image rather than an earlier one.
        PreferenceUtils.setPrefString(mInstance, "chart_path", "");
        // The thread only posts a delayed SAVE_GRAPH_IMAGE message, so the chart has time to lay
        // out before its bitmap is taken.
        new SaveGraphImageThread().start();
    }

    private void export() {
        // If the external files directory is unavailable, nothing happens: no dialog is shown and
        // no thread is started.
        File dir = mInstance.getExternalFilesDir(null);
        if (dir != null) {
            String path = dir.getPath() + "/SavedReports/Certificate";
            File pdfFileDir = new File(path);
            if (!pdfFileDir.exists()) {
                pdfFileDir.mkdirs();
            }
            // The file name is the device name, an underscore, a yyyyMMddHHmmss timestamp and
            // ".pdf", so repeated exports from one device differ by time.
            String filePath = testReportModel.getDeviceName() + "_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";
            waitDialog = new ProgressDialog(mInstance);
            waitDialog.setMessage(getString(R.string.dialog_export_file));
            waitDialog.show();
            // The field must be set before the thread starts, because ExportPdfThread reads it
            // when it builds the PDF.
            file = new File(pdfFileDir, filePath);
            new ExportPdfThread().start();
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case EXPORT_PDF_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> map = new HashMap<>();
                // These indices are passed to ReportsActivity, presumably to select the tab and
                // list that show saved certificates.
                map.put("selectTopIndex", 1);
                map.put("selectContentIndex", 2);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, map);
                break;
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
            case SAVE_GRAPH_IMAGE:
                // A width of zero means the chart is not laid out yet and its bitmap would be
                // empty, so the path is cleared instead.
                if (lc_vacuum != null && lc_vacuum.getWidth() > 0) {
                    boolean isSave = saveToPath("chart_image", "/Chart");
                    if (isSave) {
                        // This path must match where saveToPath writes: the external files
                        // directory plus "/Chart" plus "/chart_image.png".
                        String path = getExternalFilesDir(null).getAbsolutePath() + "/Chart/chart_image.png";
                        PreferenceUtils.setPrefString(mInstance, "chart_path", path);
                    } else {
                        PreferenceUtils.setPrefString(mInstance, "chart_path", "");
                    }
                } else {
                    PreferenceUtils.setPrefString(mInstance, "chart_path", "");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the customer picker is used; the selected customer's name
        // is shown, and it is later copied into the model as text on export.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TO_SELECT_CUSTOMER) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("customer")) {
                CustomerInfoModel selectCustomer = (CustomerInfoModel) bundle.getSerializable("customer");
                tv_customer.setText(selectCustomer.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer:
                Map<String, Object> map = new HashMap<>();
                // The "select" flag is passed to CustomerListActivity, which is started for a
                // result under REQUEST_CODE_TO_SELECT_CUSTOMER.
                map.put("select", true);
                IntentUtil.startActivity(mInstance, CustomerListActivity.class, map, true, REQUEST_CODE_TO_SELECT_CUSTOMER);
                break;
            case R.id.iv_location:
                startLocation();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_export) {
            // The form fields are copied into the model here, right before export, so the PDF
            // holds what is on screen at that moment, including an empty string for any blank
            // field.
            String customer = tv_customer.getText().toString();
            String purchase_order = et_purchase_order.getText().toString();
            String address = et_address.getText().toString();
            String job_info = et_job_info.getText().toString();
            testReportModel.setJobInfo(job_info);
            testReportModel.setCustomerName(customer);
            testReportModel.setPurchaseOrder(purchase_order);
            testReportModel.setAddress(address);
            export();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one left-axis data set whose x value is the sample index. An empty or null list gives
     * LineData with no data sets.
     */
    private LineData generateMiniSvgVacuumDataLine(List<MiniSVGRecordDataModel> chartDataList) {
        List<ILineDataSet> chartDataSets = new ArrayList<>();
        if (chartDataList != null && chartDataList.size() > 0) {
            // The last sample's unit names the data set and picks the axis padding and label
            // format, matching the normalisation in initToolBar.
            String unit = chartDataList.get(chartDataList.size() - 1).getVacuumUnit();
            boolean hasOverLimit = false;
            List<Entry> dataSet = new ArrayList<>();
            for (int i = 0; i < chartDataList.size(); i++) {
                float vac = chartDataList.get(i).getVacuum();
                // A reading at or above the threshold is plotted at the unit's chart limit, and
                // the flag turns on the limit-aware axis settings below.
                if (!(vac < 4.2949673E09F)) {
                    vac = VacuumUnitUtil.getSVGVacuumLimit(unit);
                    hasOverLimit = true;
                }
                Entry entry = new Entry(i, vac);
                dataSet.add(entry);
            }
            String text = mInstance.getString(R.string.export_vacuum) + "(" + unit + ")";
            LineDataSet lineDataSet = new LineDataSet(dataSet, text);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(lineDataSet, getResources().getColor(R.color.linechart_legend1));
            chartDataSets.add(lineDataSet);
            // When the line is clipped, the maximum is set to the limit plus the unit's padding.
            // The minimum is padded only if it stays positive: in Torr with a minimum of 0.05,
            // 0.05 - 0.1 is below zero, so the minimum stays 0.05.
            if (hasOverLimit) {
                AxisBase left = lc_vacuum.getAxisLeft();
                switch (unit) {
                    case "micron":
                    case "mTorr":
                        left.setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(unit) + 100f);
                        if (lineDataSet.getYMin() - 100f > 0) {
                            left.setAxisMinimum(lineDataSet.getYMin() - 100f);
                        } else {
                            left.setAxisMinimum(lineDataSet.getYMin());
                        }
                        break;
                    case "Pa":
                        left.setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(unit) + 0.01f);
                        if (lineDataSet.getYMin() - 0.01f > 0) {
                            left.setAxisMinimum(lineDataSet.getYMin() - 0.01f);
                        } else {
                            left.setAxisMinimum(lineDataSet.getYMin());
                        }

                        break;
                    case "kPa":
                        left.setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(unit) + 0.00001f);
                        if (lineDataSet.getYMin() - 0.00001f > 0) {
                            left.setAxisMinimum(lineDataSet.getYMin() - 0.00001f);
                        } else {
                            left.setAxisMinimum(lineDataSet.getYMin());
                        }
                        break;
                    case "psia":
                        left.setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(unit) + 0.002f);
                        if (lineDataSet.getYMin() - 0.002f > 0) {
                            left.setAxisMinimum(lineDataSet.getYMin() - 0.002f);
                        } else {
                            left.setAxisMinimum(lineDataSet.getYMin());
                        }
                        break;
                    case "mbar":
                        left.setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(unit) + 0.0001f);
                        if (lineDataSet.getYMin() - 0.0001f > 0) {
                            left.setAxisMinimum(lineDataSet.getYMin() - 0.0001f);
                        } else {
                            left.setAxisMinimum(lineDataSet.getYMin());
                        }
                        break;
                    case "Torr":
                        left.setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(unit) + 0.1f);
                        if (lineDataSet.getYMin() - 0.1 > 0) {
                            left.setAxisMinimum(lineDataSet.getYMin() - 0.1f);
                        } else {
                            left.setAxisMinimum(lineDataSet.getYMin());
                        }
                        break;
                    case "inHg":
                        left.setAxisMaximum(VacuumUnitUtil.getSVGVacuumLimit(unit) + 0.005f);
                        if (lineDataSet.getYMin() - 0.005f > 0) {
                            left.setAxisMinimum(lineDataSet.getYMin() - 0.005f);
                        } else {
                            left.setAxisMinimum(lineDataSet.getYMin());
                        }
                        break;
                }
                // A flat line, where max equals min, gets one label with the axis starting at
                // zero; otherwise exactly eight evenly forced labels are drawn.
                if (lineDataSet.getYMax() - lineDataSet.getYMin() > 0) {
                    left.setLabelCount(8, true);
                } else {
                    left.setLabelCount(1, true);
                    left.setAxisMinimum(0f);
                }
                // Axis values above each unit's cutoff show as "ATM", and values below use a
                // precision set by the unit. For example, in micron 20000 shows as "ATM" and 500
                // as "500". An unlisted unit gives blank labels.
                left.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String mFormat = "ATM";
                        switch (unit) {
                            case "mTorr":
                            case "micron":
                                if (value > 19999.0f) {
                                    mFormat = "ATM";
                                } else {
                                    mFormat = new DecimalFormat("0").format(value);
                                }
                                break;
                            case "Pa":
                                if (value > 2666.4) {
                                    mFormat = "ATM";
                                } else {
                                    mFormat = new DecimalFormat("0.0").format(value);
                                }
                                break;
                            case "kPa":
                                if (value > 2.6664) {
                                    mFormat = "ATM";
                                } else {
                                    mFormat = new DecimalFormat("0.0000").format(value);
                                }
                                break;
                            case "psia":
                                if (value > 0.3867f) {
                                    mFormat = "ATM";
                                } else {
                                    mFormat = new DecimalFormat("0.0000").format(value);
                                }
                                break;
                            case "mbar":
                                if (value > 26.664) {
                                    mFormat = "ATM";
                                } else {
                                    mFormat = new DecimalFormat("0.000").format(value);
                                }
                                break;
                            case "Torr":
                                if (value > 19.999) {
                                    mFormat = "ATM";
                                } else {
                                    mFormat = new DecimalFormat("0.000").format(value);
                                }
                                break;
                            case "inHg":
                                if (value > 0.78739f) {
                                    mFormat = "ATM";
                                } else {
                                    mFormat = new DecimalFormat("0.00000").format(value);
                                }
                                break;
                            default:
                                mFormat = "";
                                break;
                        }
                        return mFormat;
                    }
                });
            }
        }
        return new LineData(chartDataSets);
    }

    /**
     * Used only when no last known location exists. It takes the first non-null fix, geocodes it,
     * and fills the address field.
     */
    private LocationListener locationListener = new LocationListener() {
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        public void onLocationChanged(Location location) {
            if (location != null) {
                // Unregistering on the first fix makes this a one-shot request, so later updates
                // do not overwrite an address the user has edited.
                m_locationManager.removeUpdates(this);
                String string = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                // Geocoder lookups can block, so the lookup runs on a separate thread and only the
                // setText call goes back to the UI thread.
                new Thread((Runnable) () -> {
                    String address = getAddress(location);
                    ExportTestReportActivity.this.runOnUiThread(() -> et_address.setText(address));
                }).start();

            }
        }
    };

    @SuppressLint("MissingPermission")
    public void startLocation() {
        // Only enabled providers are listed. GPS is chosen over network, and if neither is enabled
        // the tap does nothing.
        List<String> providers = m_locationManager.getProviders(true);
        String locationProvider = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        if (locationProvider != null) {
            // A cached fix is used at once when present; otherwise updates are requested at no
            // more than every 3000 ms or 1 m of movement.
            Location location = m_locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                String string = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
                new Thread((Runnable) () -> {
                    String address = getAddress(location);
                    ExportTestReportActivity.this.runOnUiThread(() -> et_address.setText(address));
                }).start();
                // A cached fix was enough, so the listener is unregistered.
                if (locationListener != null) {
                    m_locationManager.removeUpdates(locationListener);
                }
            } else {
                m_locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        }
    }

    private String getAddress(Location location) {
        List<Address> result = new ArrayList<>();
        String address = "";
        try {
            if (location != null) {
                Geocoder gc = new Geocoder(this);
                result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (result.size() > 0) {
                    try {
                        address = result.get(0).getAddressLine(0) + result.get(0).getAddressLine(1);
                    } catch (Exception e) {
                        address = result.get(0).getAddressLine(0);
                    }
                }
            }
            return address.replace("null", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /*
     * 将图表保存为PNG文件
     */
    public boolean saveToPath(String bitName, String path) {
        // Reads the chart's current bitmap, so it depends on the chart being laid out, which
        // handleCallBack checks before calling.
        Bitmap bm = lc_vacuum.getChartBitmap();
        File dir = getExternalFilesDir(null);
        if (dir != null) {
            File file = new File(dir.getPath() + path);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file.getAbsolutePath() + "/" + bitName + ".png");
                // PNG is lossless, so the quality argument of 40 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 40, fos);
                fos.close();
                // Returns true only after the stream is written and closed; a missing directory or
                // any I/O error returns false.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public class ExportPdfThread extends Thread {
        @Override
        public void run() {
            // An empty path, meaning no snapshot was saved, passes a null image to ExportPDFUtil.
            String chartPath = PreferenceUtils.getPrefString(mInstance, "chart_path", "");
            File chartImage = null;
            if (!TextUtils.isEmpty(chartPath)) {
                chartImage = new File(chartPath);
            }
            ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, testReportModel, chartImage);
            // The success or failure of createTestReport decides which message closes the dialog
            // in handleCallBack.
            boolean result = exportPDFUtil.createTestReport();
            if (result) {
                mHandler.sendEmptyMessage(EXPORT_PDF_OK);
            } else {
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }
    }

    public class SaveGraphImageThread extends Thread {
        @Override
        public void run() {
            // The 1000 ms delay is the only wait before the chart bitmap is captured; the capture
            // itself runs in handleCallBack, not on this thread.
            mHandler.sendEmptyMessageDelayed(SAVE_GRAPH_IMAGE, 1000);
        }
    }
}
