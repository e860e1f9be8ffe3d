/*
 * Shows and logs weight readings from one BLE device, named by the "mac" intent extra, and exports
 * the log to an .xls file. onCreate sends a read command and then builds the list and an hourly
 * timer. Incoming notifications pass through onCharacteristicChanged to parseFromBytes, which
 * shows each decoded value and appends a row when it differs from the last. The timer task and the
 * export thread only post codes to mHandler, and handleCallBack does the resulting work. dataList
 * is shared with the export thread, so each append and the export copy are synchronized on the
 * list itself.
 */
package com.priteren.ai.hvacr.home.srl;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ExportExcelUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.priteren.common_module.utils.DateUtils;
import com.smart.ble.listener.OnLeScanListener;

public class SRLLogDataActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    /**
     * Message codes for mHandler: the export thread posts 100 or 101, the hourly task posts 200,
     * and handleCallBack switches on them.
     */
    private static final int EXPORT_EXCEL_OK = 100;
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;
    private static final int DEVICE_RECORD_DATA = 200;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_current_value)
    public TextView tv_current_value;

    @BindView(R.id.lv_data)
    public ListView lv_data;

    @BindView(R.id.tv_export)
    public TextView tv_export;

    /**
     * Rows shown by the list and written by export. They are appended by parseFromBytes and
     * handleCallBack and copied by ExportExcelThread, with each of those steps guarded by
     * synchronized(dataList).
     */
    private List<WeightDataRecordBean> dataList = new ArrayList<>();
    private CommonAdapter<WeightDataRecordBean> commonAdapter;
    /**
     * Created in onCreate and shut down in onDestroy. checkerHandle is the hourly recording task,
     * kept so it can be cancelled.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private String mac;
    /**
     * Last rounded reading in kg, 0 until a valid frame arrives. The hourly task records it, and
     * parseFromBytes compares against it to skip repeats.
     */
    private float currentValue = 0;
    /**
     * Target of the current export; onClick sets it just before starting the export thread, which
     * reads it.
     */
    private File file;
    private ProgressDialog waitDialog;

    /**
     * Needs executorService already created, since it schedules the hourly task on it; onCreate
     * orders the calls accordingly.
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, "记录数据", true, tv_title);
        tv_export.setOnClickListener(this);
        // Each row shows the record's time and its value with a " Kg" suffix, so a value of 1.5
        // appears as "1.5 Kg".
        commonAdapter = new CommonAdapter<WeightDataRecordBean>(mInstance, R.layout.item_data, dataList) {

            @Override
            public void convert(ViewHolder holder, WeightDataRecordBean weightDataRecordModel) {
                holder.setText(R.id.tv_time, weightDataRecordModel.getTime());
                holder.setText(R.id.tv_data, weightDataRecordModel.getValue() + " Kg");
            }
        };

        lv_data.setAdapter(commonAdapter);

        // An initial delay of 0 adds a row with the current value as soon as the screen opens,
        // then one more every hour. The task posts a message instead of editing the list, so the
        // adapter is notified from handleCallBack.
        checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
            }
        }, 0, 1, TimeUnit.HOURS);
    }


    private boolean sendData(String macc, byte[] value) {
        // The write goes to the MyBluetoothUuid.PRIMARY_SERVICE / MyBluetoothUuid.PRIMARY_CHARAS_WRITE service and characteristic, and the result
        // of the write is returned.
        boolean ret = SmartBluetoothManager.write(macc, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), value);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_log_data);
        ButterKnife.bind(this);
        // mac must be present in the intent, because onCharacteristicChanged calls mac.equals on
        // it.
        mac = getIntent().getStringExtra("mac");
        // The pool has ten core threads, though this class schedules only the single hourly task
        // on it.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        byte[] readCmd = new byte[]{(byte) 0x03};
        // Frames a read request with SMGDeviceUtil.generateBleData and writes it before the UI is
        // set up. The boolean from sendData is not checked here, and replies arrive later through
        // onCharacteristicChanged.
        byte[] sentBytes = SMGDeviceUtil.generateBleData((byte) 0x03, new byte[]{(byte) 0x02, (byte) 0x01}, readCmd);
        sendData(mac, sentBytes);
        initToolBar();
    }

    /**
     * Builds the workbook off the UI thread. It copies dataList under the list's lock, then writes
     * the copy without holding the lock, so new readings can still be appended while the file is
     * written. The outcome is posted as EXPORT_EXCEL_OK or EXPORT_FAIL.
     */
    public class ExportExcelThread extends Thread {

        @Override
        public void run() {
            ExportExcelUtil exportTool = new ExportExcelUtil(mInstance, file, null);
            List<WeightDataRecordBean> snapshot;
            synchronized (dataList) {
                snapshot = new ArrayList<>(dataList);
            }
            exportTool.setWeightRecordDataModelList(snapshot);
            boolean isSuccess = exportTool.createExcelWeight();
            if (isSuccess) {
                mHandler.sendEmptyMessage(EXPORT_EXCEL_OK);
            } else {
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
        }
    }

    /**
     * Scan, connection and service callbacks are empty; this screen reacts only to data
     * notifications.
     */
    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void retrieveConnectedDevices() {

    }

    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            // Appends the current value whether or not it changed, so a steady reading still gets
            // one row per hourly tick.
            case DEVICE_RECORD_DATA:
                WeightDataRecordBean weightDataRecordModel = new WeightDataRecordBean();
                weightDataRecordModel.setValue(currentValue);
                weightDataRecordModel.setTime(DateUtils.getTodayDate());
                synchronized (dataList) {
                    dataList.add(weightDataRecordModel);
                }
                commonAdapter.notifyDataSetChanged();
                break;

            // Closes the progress dialog if it is still up, then opens ReportsActivity with
            // selectTopIndex 1 and selectContentIndex 0.
            case EXPORT_EXCEL_OK:
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> param_excel = new HashMap<>();
                param_excel.put("selectTopIndex", 1);
                param_excel.put("selectContentIndex", 0);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, param_excel);
                break;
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
                Map<String, Object> param_pdf = new HashMap<>();
                param_pdf.put("selectTopIndex", 1);
                param_pdf.put("selectContentIndex", 1);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, param_pdf);
                break;
        }
    }


    @Override
    public void onConnectionStateChange(BluetoothDevice bluetoothDevice, int i) {

    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice, int i) {

    }

    @Override
    public void onCharacteristicChanged(String macc, byte[] bytes) {
        // Notifications from other devices are ignored; only frames from the bound mac are
        // decoded.
        if (mac.equals(macc)) {
            parseFromBytes(bytes);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_export:
                // Reports go under the app's external files dir in SavedReports/Excel, with a name
                // ending in a yyyyMMddHHmmss stamp and .xls. If that dir is null, the click does
                // nothing and no dialog appears.
                File dir = mInstance.getExternalFilesDir(null);
                if (dir != null) {
                    String path = dir.getPath() + File.separator + "SavedReports" + File.separator
                            + "Excel";
                    File parent = new File(path);
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    String fileName = "化霜重量数据_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".xls";
                    // The dialog is shown before the thread starts and is dismissed in
                    // handleCallBack on either outcome.
                    waitDialog = new ProgressDialog(mInstance);
                    waitDialog.setMessage(getString(R.string.dialog_export_file));
                    waitDialog.show();
                    file = new File(parent, fileName);
                    new ExportExcelThread().start();
                }
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the hourly task first; shutdownNow then interrupts any running worker and drops
        // queued ones.
        if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
            checkerHandle.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    /**
     * Decodes one notification frame. The address in bytes 3–4 must be in 512–767 inclusive, byte
     * 5 must equal 3, and the frame must be at least 28 bytes long. Any other frame is ignored
     * without feedback, and the frame needs at least six bytes to reach the length test.
     */
    public void parseFromBytes(byte[] passBytes) {
        int addr = TransUtil.bytesToInt(new byte[]{passBytes[3], passBytes[4]});
        if (addr >= 512 && addr <= 767) {
            int len = passBytes[5];
            if (len == 3) {
                if (passBytes.length > 27) {
                    byte[] pressArr = new byte[]{passBytes[12], passBytes[13], passBytes[14], passBytes[15]};
                    // Bytes 12–15 are joined by TransUtil.bytesToInt, reinterpreted as float bits,
                    // and divided by 1000. For example, a raw float of 1234.5678 gives 1.2345678,
                    // which rounds half-up to 1.235.
                    float v = Float.intBitsToFloat(TransUtil.bytesToInt(pressArr));
                    float value = v / 1000;
                    BigDecimal bg = BigDecimal.valueOf(value);
                    // 获取保留的3位数
                    float finalFloatValue = bg.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                    tv_current_value.setText(finalFloatValue + " Kg");
                    // Only a changed rounded value adds a row: 1.235 followed by 1.235 keeps one
                    // row, while a later 1.236 adds another. The label above updates on every
                    // valid frame regardless.
                    if (finalFloatValue != currentValue) {
                        currentValue = finalFloatValue;
                        WeightDataRecordBean weightDataRecordModel = new WeightDataRecordBean();
                        weightDataRecordModel.setValue(currentValue);
                        weightDataRecordModel.setTime(DateUtils.getTodayDate());
                        synchronized (dataList) {
                            dataList.add(weightDataRecordModel);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
