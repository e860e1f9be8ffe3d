/*
 * Shows a hold-pressure recording as a line chart and exports it as a PDF report. onCreate reads
 * the record, time window and duration from the launching intent. initToolBar then loads the
 * samples between startTime and endTime, converts them to one pressure unit, draws the chart and
 * schedules a PNG snapshot whose path is kept in the chart_path preference. The export menu item
 * copies the form into the shared holdPressReportModel, and ExportPdfThread builds the PDF with
 * ExportPDFUtil and posts a success or failure code to handleCallBack. The location icon fills the
 * address field from a geocoded device fix.
 */
package com.priteren.ai.hvacr.home.lmg;

import android.annotation.SuppressLint;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.HoldPressReportModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.tools.CustomerListActivity;
import com.priteren.ai.hvacr.util.ChartUtil;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PressureChangeUnitUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;

/**
 * Acts as the click listener for the customer field and the location icon; both are registered in
 * initToolBar.
 */
public class ExportHoldPressReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled in handleCallBack; they only need to be distinct from each other.
     */
    private static final int EXPORT_FAIL = 0x65;
    private static final int EXPORT_PDF_OK = 0x66;
    private static final int SAVE_GRAPH_IMAGE = 0x67;
    /**
     * Request code that matches the customer picker's result in onActivityResult to the launch
     * made in onClick.
     */
    private static final int REQUEST_CODE_TO_SELECT_CUSTOMER = 0xc9;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lc_vacuum)
    public LineChart lc_vacuum;
    @BindView(R.id.tv_customer)
    public TextView tv_customer;
    @BindView(R.id.et_job_info)
    public EditText et_job_info;
    @BindView(R.id.et_purchase_order)
    public EditText et_purchase_order;
    @BindView(R.id.iv_location)
    public ImageView iv_location;
    @BindView(R.id.et_address)
    public EditText et_address;
    @BindView(R.id.sb_decay_ratio)
    public SeekBar sb_decay_ratio;
    @BindView(R.id.tv_decay_ratio)
    public TextView tv_decay_ratio;
    @BindView(R.id.sc_temper_compensation)
    public SwitchCompat sc_temper_compensation;
    /**
     * Set only when the intent carries a jobInfo extra; it only prefills the job field, and the
     * export reads the field's text instead.
     */
    private JobsModel jobInfo = null;
    private RecordInfoModel recordInfo;
    /**
     * The samples for the chart; after initToolBar they all carry one pressure unit when there are
     * at least two.
     */
    private List<SMGRecordDataModel> smgRecordDataList;
    private BaseDao<SMGRecordDataModel, Integer> smgRecordDataDao;
    private String startTime;
    private String endTime;
    /**
     * Hold duration taken from the intent; 0 when the extra is missing or is not a number.
     */
    private long durationTime;
    private ProgressDialog waitDialog;
    /**
     * Target PDF file, set by export() before ExportPdfThread starts and read by that thread.
     */
    private File file;
    /**
     * Filled in two stages: initToolBar sets the pressure unit and start and end pressures, and
     * the export menu item sets the remaining fields.
     */
    private HoldPressReportModel holdPressReportModel = new HoldPressReportModel();
    /**
     * Decay ratio in percent, one tenth of the seek bar progress; it stays 0 until the bar is
     * moved.
     */
    private float decayRatioFloat;
    private LocationManager m_locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_hold_press_report);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // recordInfo is dereferenced in initToolBar and at export, so callers must always supply
        // this extra.
        recordInfo = (RecordInfoModel) intent.getSerializableExtra("recordInfo");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Object duration = intent.getSerializableExtra("durationTime"); // callers put an Integer or a Long
        // Accepts any Number so that both an Integer and a Long extra give the same long; for
        // example Integer 300 becomes 300L.
        durationTime = duration instanceof Number ? ((Number) duration).longValue() : 0;
        Bundle bundle = intent.getExtras();
        // The job name is copied into an editable field, so a user edit replaces it in the report.
        if (bundle.containsKey("jobInfo")) {
            jobInfo = (JobsModel) intent.getSerializableExtra("jobInfo");
            et_job_info.setText(jobInfo.getJobName());
        }
        // Must run after the extras are read, because initToolBar queries the samples by
        // recordInfo's id and the start and end times.
        initToolBar();
        m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener field is non-null from construction until here, so updates are removed on
        // every destroy whether or not a request was ever made.
        if (this.locationListener != null) {
            m_locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Every report field is gathered at the moment of export, so later edits to the form are
        // not seen by the running export thread.
        if (id == R.id.menu_export) {
            String customerName = tv_customer.getText().toString();
            String purchaseOrder = et_purchase_order.getText().toString();
            String address = et_address.getText().toString();
            // This local shadows the jobInfo field; the report takes the text currently in the job
            // field.
            String jobInfo = et_job_info.getText().toString();
            holdPressReportModel.setJobInfo(jobInfo);
            holdPressReportModel.setCustomerName(customerName);
            holdPressReportModel.setPurchaseOrder(purchaseOrder);
            holdPressReportModel.setAddress(address);
            holdPressReportModel.setDeviceName(recordInfo.getDeviceName());
            holdPressReportModel.setMac(recordInfo.getMac());
            String deviceType = recordInfo.getDeviceTypeStr();
            holdPressReportModel.setDeviceInfo(deviceType);
            holdPressReportModel.setStartTime(startTime);
            holdPressReportModel.setEndTime(endTime);
            holdPressReportModel.setDecayRatio(decayRatioFloat);
            holdPressReportModel.setTemperCompensation(sc_temper_compensation.isChecked());
            holdPressReportModel.setHoldDuration(durationTime);

            export();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * When external storage is unavailable the method returns without showing a dialog or starting
     * a thread, so the export silently does nothing.
     */
    private void export() {
        File externalFilesDir = mInstance.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            String path = externalFilesDir.getPath() + "/SavedReports/Certificate";
            File directory = new File(path);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Name is the device name, an underscore and a 14-digit yyyyMMddHHmmss timestamp, so a
            // device named A gives A_ followed by that timestamp and .pdf.
            String fileName = holdPressReportModel.getDeviceName() + "_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";
            waitDialog = new ProgressDialog(mInstance);
            waitDialog.setMessage(getString(R.string.dialog_export_file));
            // The dialog stays up until handleCallBack gets EXPORT_PDF_OK or EXPORT_FAIL.
            waitDialog.show();
            file = new File(directory, fileName);
            new ExportPdfThread().start();
        }
    }

    /**
     * Runs the PDF build off the calling thread and reports only a success flag, never an
     * exception, back as a message code.
     */
    public class ExportPdfThread extends Thread {
        @Override
        public void run() {
            // An empty "chart_path" means no snapshot of this chart exists yet or the last attempt
            // failed, so the PDF is built without a chart image.
            String chartPath = PreferenceUtils.getPrefString(mInstance, "chart_path", "");
            File image = null;
            if (!TextUtils.isEmpty(chartPath)) {
                image = new File(chartPath);
            }
            ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, holdPressReportModel, image);
            // Reads holdPressReportModel as it was when the menu item ran, including the start and
            // end pressures set in generateHoldPressDataLine.
            boolean result = exportPDFUtil.createHoldPressReport();
            if (result) {
                mHandler.sendEmptyMessage(EXPORT_PDF_OK);
            } else {
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.title_hold_press_report), true, tv_title);
        // Progress is divided by 10, so a progress of 25 shows and stores 2.5%; the bar's range
        // sets the possible ratios.
        sb_decay_ratio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                decayRatioFloat = (float) i;
                decayRatioFloat = decayRatioFloat / 10f;
                tv_decay_ratio.setText(decayRatioFloat + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both views route to this activity's onClick.
        tv_customer.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        smgRecordDataDao = new BaseDaoImpl<>(this, SMGRecordDataModel.class);
        smgRecordDataList = new ArrayList<>();
        try {
            // Samples are restricted to this record's id and to recordTime between startTime and
            // endTime; if the query throws SQLException, the chart is left unset and only the
            // stack trace is printed.
            smgRecordDataList = smgRecordDataDao.queryBetween("recordInfoId", String.valueOf(recordInfo.getId()), "recordTime", startTime, endTime);
            int count = smgRecordDataList.size();
            // Conversion needs at least two samples; with exactly one, it keeps its own unit and
            // no pressure unit is set on the report.
            if (count > 1) {
                // The last sample's unit becomes the target unit for every sample and for the
                // report.
                String pressureUnit = smgRecordDataList.get(smgRecordDataList.size() - 1).getPressureUnit();
                holdPressReportModel.setPressUnit(pressureUnit);
                // 设置图标时需要给数据进行转压力单位
                for (SMGRecordDataModel smgRecordData : smgRecordDataList) {
                    float oldPress = smgRecordData.getHighPressure();
                    // Readings at or above 32764 keep their stored value unconverted, while their
                    // unit label is still rewritten below.
                    if (oldPress < 32764.0F) {
                        float computeData = PressureChangeUnitUtil.getPressureByChangeUnit(oldPress, smgRecordData.getPressureUnit(), pressureUnit);
                        smgRecordData.setHighPressure(computeData);
                    }
                    smgRecordData.setPressureUnit(pressureUnit);
                }
            }
            ChartUtil.setSmgChartView(mInstance, lc_vacuum, smgRecordDataList); // 线性图标设置
            // Besides building the line, this call stores the first and last pressures into
            // holdPressReportModel.
            LineData holdPressDataLine = generateHoldPressDataLine(smgRecordDataList);
            ChartUtil.setUpChartData(lc_vacuum, holdPressDataLine);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Cleared before the snapshot is taken, so an export started before the snapshot completes
        // builds the PDF with no chart image and never with an older one.
        PreferenceUtils.setPrefString(mInstance, "chart_path", "");
        new SaveGraphImageThread().start();
    }

    /**
     * The thread only posts SAVE_GRAPH_IMAGE with a 1000 ms delay and then ends; the bitmap is
     * saved where that message is handled.
     */
    public class SaveGraphImageThread extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessageDelayed(SAVE_GRAPH_IMAGE, 1000);
        }
    }

    /**
     * Both export outcomes close the wait dialog if it is still showing; only success leaves this
     * screen.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case EXPORT_FAIL:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_PDF_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();

                Map<String, Object> resultMap = new HashMap<>();
                // Passes the two index entries to IntentUtil.startActivityAndFinish together with
                // ReportsActivity.
                resultMap.put("selectTopIndex", 1);
                resultMap.put("selectContentIndex", 2);
                IntentUtil.startActivityAndFinish(mInstance, ReportsActivity.class, resultMap);
                break;
            case SAVE_GRAPH_IMAGE:
                String fileName = "chart_image";
                // A chart with zero width when the delayed message arrives is not saved, and
                // chart_path stays empty.
                if (lc_vacuum != null && lc_vacuum.getWidth() > 0 && saveToPath(fileName, "/Chart")) {
                    String absolutePath = getExternalFilesDir(null).getAbsolutePath();
                    // Must match the directory and file name that saveToPath wrote, since
                    // ExportPdfThread opens the image by this path.
                    String strChartPath = absolutePath + "/Chart/" + fileName + ".png";
                    PreferenceUtils.setPrefString(mInstance, "chart_path", strChartPath);
                } else {
                    PreferenceUtils.setPrefString(mInstance, "chart_path", "");
                }
                break;
        }
    }

    /**
     * Writes the chart bitmap as a PNG under the external files directory plus the given path,
     * creating directories as needed. Returns true only when the stream was written; it returns
     * false when there is no external directory or any exception occurs.
     */
    public boolean saveToPath(String fileName, String path) {
        Bitmap regularBmp = lc_vacuum.getChartBitmap();
        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir != null) {
            String directoryPath = externalFilesDir.getPath() + path;
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // 创建文件流
            try (FileOutputStream fos = new FileOutputStream(directory.getAbsolutePath() + "/" + fileName + ".png")) {
                // PNG is lossless, so the quality argument of 40 has no effect on the output.
                regularBmp.compress(Bitmap.CompressFormat.PNG, 40, fos);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the customer picker's successful result is handled; a cancelled pick leaves the
        // current customer text.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TO_SELECT_CUSTOMER) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("customer")) {
                    // Only the customer's name is used, as the text that export later reads.
                    CustomerInfoModel customer = (CustomerInfoModel) bundle.getSerializable("customer");
                    tv_customer.setText(customer.getName());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_customer:
                Map<String, Object> map = new HashMap<>();
                // The select flag is passed to CustomerListActivity, and the result comes back to
                // onActivityResult.
                map.put("select", true);
                IntentUtil.startActivity(mInstance, CustomerListActivity.class, map, true, REQUEST_CODE_TO_SELECT_CUSTOMER);
                break;
            case R.id.iv_location:
                startLocation();
                break;
        }
    }

    /**
     * Plots each sample's high pressure against its list index, so x runs 0, 1, 2 and so on rather
     * than recording time. It also records the first and last values as the report's start and end
     * pressures; with one sample both are the same value. An empty or null list gives LineData
     * with no data sets and leaves those pressures unset.
     */
    private LineData generateHoldPressDataLine(List<SMGRecordDataModel> dataList) {
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            List<Entry> highPressData = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                float highPressure = dataList.get(i).getHighPressure();
                highPressData.add(new Entry(i, highPressure));
                if (i == 0) {
                    holdPressReportModel.setStartPress(highPressure);
                }
                if (i == dataList.size() - 1) {
                    holdPressReportModel.setEndPress(highPressure);
                }
            }
            // The legend label takes the last sample's unit, which after conversion in initToolBar
            // is the unit of every sample.
            String pressureUnit = dataList.get(dataList.size() - 1).getPressureUnit();
            String firstTitle = getString(R.string.pt_pressure);
            String detectionDataStr = firstTitle + "(" + pressureUnit + ")";
            LineDataSet detectionDataLine = new LineDataSet(highPressData, detectionDataStr);
            detectionDataLine.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(detectionDataLine, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(detectionDataLine);
        }
        return new LineData(lineDataSets);
    }

    private LineData generateHoldPressDataLine2(List<SMGRecordDataModel> dataList) {
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            List<Entry> highPressData = new ArrayList<>();
            float maxPress = dataList.get(0).getHighPressure();
            float minPress = dataList.get(0).getHighPressure();
            for (int i = 0; i < dataList.size(); i++) {
                float highPressure = dataList.get(i).getHighPressure();
                highPressData.add(new Entry(i, highPressure));
                if (highPressure > maxPress) {
                    maxPress = highPressure;
                }
                if (highPressure < minPress) {
                    minPress = highPressure;
                }
                if (i == 0) {
                    holdPressReportModel.setStartPress(highPressure);
                }
                if (i == dataList.size() - 1) {
                    holdPressReportModel.setEndPress(highPressure);
                }
            }
            holdPressReportModel.setMaxPress(maxPress);
            holdPressReportModel.setMinPress(minPress);
            String pressureUnit = dataList.get(dataList.size() - 1).getPressureUnit();
            String firstTitle = getString(R.string.pt_pressure);
            String detectionDataStr = firstTitle + "(" + pressureUnit + ")";
            LineDataSet detectionDataLine = new LineDataSet(highPressData, detectionDataStr);
            detectionDataLine.setAxisDependency(YAxis.AxisDependency.LEFT);
            ChartUtil.setUpLineDataSet(detectionDataLine, getResources().getColor(R.color.linechart_legend1));
            lineDataSets.add(detectionDataLine);
        }
        return new LineData(lineDataSets);
    }

    // 通过经纬度获取地址
    private String getAddress(Location Location) {
        // Geocodes one result for the fix and joins its first two address lines; any exception
        // leaves the value built so far, empty at the start.
        List<Address> result = new ArrayList<Address>();
        String address = "";
        try {
            if (Location != null) {
                Geocoder gc = new Geocoder(this);
                // 返回一个
                // Address对象的列表。
                result = gc.getFromLocation(Location.getLatitude(),
                        Location.getLongitude(), 1);

            }
            if (result.size() > 0) {
                try {
                    // A missing address line joins as the text null, which is stripped below; if
                    // reading the second line throws, only the first line is used.
                    address = result.get(0).getAddressLine(0) + result.get(0).getAddressLine(1);
                } catch (Exception e) {
                    address = result.get(0).getAddressLine(0);
                }

            } else {
                address = "";

            }
            address = address.replace("null", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Each fix is geocoded on a worker thread and the address is written back on the UI thread.
     * Once registered, the listener removes itself after the first fix, so later fixes keep the
     * address the user typed.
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

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Removing updates before the geocode starts keeps further fixes from starting
                // more lookups.
                m_locationManager.removeUpdates(this);
                //定位成功
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The geocoder runs off the UI thread, and only the setText call is sent
                        // back to it.
                        final String address = getAddress(location);
                        ExportHoldPressReportActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(address);
                            }
                        });
                    }
                }).start();
            }
        }

    };

    /**
     * Prefers GPS over the network provider among enabled providers. If neither is enabled, the
     * method does nothing, with no message to the user.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        // 获取所有可用的位置提供器
        List<String> providers = m_locationManager.getProviders(true);
        String locationProvider;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            locationProvider = null;
        }

        // A cached fix is used at once and live updates are not needed, so the listener is
        // unregistered. Without a cached fix, updates are requested at most every 3000
        // ms or every 1 m of movement.
        if (locationProvider != null) {
            // 获取位置
            Location location = m_locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same background geocode and UI-thread write as in the listener's
                        // onLocationChanged.
                        final String address = getAddress(location);
                        ExportHoldPressReportActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(address);
                            }
                        });
                    }
                }).start();

                // The listener is never null here, so this always runs and cancels any request
                // left from an earlier tap that had no cached fix.
                if (ExportHoldPressReportActivity.this.locationListener != null) {
                    m_locationManager.removeUpdates(locationListener);
                }
            } else {
                m_locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        }
    }
}
