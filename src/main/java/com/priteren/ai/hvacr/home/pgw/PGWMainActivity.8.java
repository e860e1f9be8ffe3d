package com.priteren.ai.hvacr.home.pgw;

import android.app.ProgressDialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.model.BleRecordDataModelDto;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Two-probe gauge screen with a low side and a high side, each with its own dashboard and text
 * panel, plus shared trend charts. Connection, data and timer events all arrive through
 * handleCallBack.
 */
public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.iv_add_low)
    public ImageView iv_add_low;
    @BindView(R.id.tv_low_press)
    public TextView tv_low_press;
    @BindView(R.id.tv_low_press_2)
    public TextView tv_low_press_2;
    @BindView(R.id.tv_low_dew_temp)
    public TextView tv_low_dew_temp;
    @BindView(R.id.tv_low_dew_temp_2)
    public TextView tv_low_dew_temp_2;
    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;
    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;
    @BindView(R.id.tv_low_calc)
    public TextView tv_low_calc;
    @BindView(R.id.tv_low_calc_2)
    public TextView tv_low_calc_2;
    @BindView(R.id.tv_low_min)
    public TextView tv_low_min;
    @BindView(R.id.tv_low_avg)
    public TextView tv_low_avg;
    @BindView(R.id.tv_low_max)
    public TextView tv_low_max;

    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.iv_add_high)
    public ImageView iv_add_high;
    @BindView(R.id.tv_high_press)
    public TextView tv_high_press;
    @BindView(R.id.tv_high_press_2)
    public TextView tv_high_press_2;
    @BindView(R.id.tv_high_bubble_temp)
    public TextView tv_high_bubble_temp;
    @BindView(R.id.tv_high_bubble_temp_2)
    public TextView tv_high_bubble_temp_2;
    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;
    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;
    @BindView(R.id.tv_high_calc)
    public TextView tv_high_calc;
    @BindView(R.id.tv_high_calc_2)
    public TextView tv_high_calc_2;
    @BindView(R.id.tv_high_min)
    public TextView tv_high_min;
    @BindView(R.id.tv_high_avg)
    public TextView tv_high_avg;
    @BindView(R.id.tv_high_max)
    public TextView tv_high_max;

    @BindView(R.id.iv_lock)
    public ImageView iv_lock;

    /**
     * A connect event for this address starts the trend timer. An empty or null lowMac or highMac
     * means that side has no device.
     */
    private String mac;
    private String lowMac;
    private String highMac;

    private String lowDeviceInfo;
    private String highDeviceInfo;

    private String pressUnitLow;
    private String temperUnitLow;

    private String pressUnitHigh;
    private String temperUnitHigh;

    private ProgressDialog waitDialog;

    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;
    private ScheduledFuture<?> checkerHandle2;
    /**
     * Period in seconds, as passed to scheduleAtFixedRate.
     */
    private long trendPeriod;

    /**
     * 0xFFFF (65535) and 9999 mark "no reading yet". Case 205 plots a pressure marker at the chart
     * maximum and a temperature marker as NaN. Case 206 stores both markers as they are.
     */
    private float currentLowPress = 0xFFFF;
    private float currentLowTemper = 9999;
    private float currentHighPress = 0xFFFF;
    private float currentHighTemper = 9999;

    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;

    private boolean recordFlag = false;
    private List<PGWRecordDataModel> pgwRecordDataListLow = new ArrayList<>();
    private List<PGWRecordDataModel> pgwRecordDataListHigh = new ArrayList<>();


    /**
     * Batches of one record download pile up here until recordCount is reached or the download is
     * cancelled.
     */
    private List<BleRecordDataModelDto> recordDataListLow = new ArrayList<>();
    private List<BleRecordDataModelDto> recordDataListHigh = new ArrayList<>();
    private MaterialDialog readingDataDialog;
    private boolean readingData = false;

    /**
     * Codes in the 200s cover connection, device, download and timer events; codes in the 400s
     * report results from the save threads.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case 201: {
                if (msg.obj != null) {
                    String address = (String) msg.obj;
                    if (address.equals(mac)) {

                        if (executorService != null) {
                            // Starts trend sampling only when the device at mac connects. The
                            // first run is immediate, then one run every trendPeriod seconds, and
                            // each run posts 205 two seconds later.
                            checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessageDelayed(205, 2000);
                                }
                            }, 0, trendPeriod, TimeUnit.SECONDS);
                        }

                    }

                }
            }
            break;
            case 202: {// 连接断开
                // With the phone's Bluetooth off, the screen stops its timers and closes no matter
                // which address dropped.
                if (!BleUtil.isBluetoothEnabled(mInstance)) {
                    ToastUtil.showToast(mInstance, R.string.phone_ble_closed);
                    if (executorService != null) {
                        if (checkerHandle != null && !checkerHandle.isCancelled()) {
                            checkerHandle.cancel(true);
                        }
                    }
                    if (executorService != null) {
                        if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                            checkerHandle2.cancel(true);
                        }
                    }
                    finish();

                } else {
                    if (msg.obj != null) {
                        String address = (String) msg.obj;

                        // Setting lowMac to "" marks the low side as empty. The empty checks in
                        // this case, in 205 and in 206 all rely on that.
                        if (address.equals(lowMac)) {
                            lowMac = "";

                            ToastUtil.showToast(mInstance, getString(R.string.toast_low_device_disconnected));
                            iv_add_low.setVisibility(View.VISIBLE);
                            // The lock icon is hidden as soon as either side drops.
                            iv_lock.setVisibility(View.GONE);

                            // With neither side connected, both timers are cancelled and the
                            // screen closes. Otherwise only the low panel resets to "---" and the
                            // gauge to zero.
                            if (TextUtils.isEmpty(highMac)) {
                                if (executorService != null) {
                                    if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                        checkerHandle.cancel(true);
                                    }
                                }
                                if (executorService != null) {
                                    if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                        checkerHandle2.cancel(true);
                                    }
                                }
                                finish();
                            } else {
                                dbv_low.setPercent(0);
                                tv_low_press.setText("---");
                                tv_low_press_2.setText("---");
                                tv_low_min.setText("---");
                                tv_low_avg.setText("---");
                                tv_low_max.setText("---");
                                tv_low_dew_temp.setText("---");
                                tv_low_temp.setText("---");
                                tv_low_calc.setText("---");
                                tv_low_dew_temp_2.setText("---");
                                tv_low_temp_2.setText("---");
                                tv_low_calc_2.setText("---");
                            }

                        } else if (address.equals(highMac)) {
                            // Setting highMac to "" marks the high side as empty for the later
                            // checks.
                            highMac = "";

                            ToastUtil.showToast(mInstance, getString(R.string.toast_high_device_disconnected));
                            iv_add_high.setVisibility(View.VISIBLE);
                            iv_lock.setVisibility(View.GONE);

                            // Mirror of the low-side rule: the screen closes only when the low
                            // side is also empty.
                            if (TextUtils.isEmpty(lowMac)) {
                                if (executorService != null) {
                                    if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                        checkerHandle.cancel(true);
                                    }
                                }
                                if (executorService != null) {
                                    if (checkerHandle2 != null && !checkerHandle2.isCancelled()) {
                                        checkerHandle2.cancel(true);
                                    }
                                }
                                finish();
                            } else {
                                dbv_high.setPercent(0);
                                tv_high_press.setText("---");
                                tv_high_press_2.setText("---");
                                tv_high_min.setText("---");
                                tv_high_avg.setText("---");
                                tv_high_max.setText("---");
                                tv_high_bubble_temp.setText("---");
                                tv_high_temp.setText("---");
                                tv_high_calc.setText("---");
                                tv_high_bubble_temp_2.setText("---");
                                tv_high_temp_2.setText("---");
                                tv_high_calc_2.setText("---");
                            }
                        }

                    }
                }
            }
            break;
            // 2041 fills the low slot, 2042 the high slot, and 204 passes a device that fits
            // neither slot to setUnknownDevice.
            case 2041: {
                if (msg.getData() != null) {
                    setLowDevice((BlueToothDataModel) msg.obj);
                }
            }
            break;
            case 2042: {
                if (msg.getData() != null) {
                    setHighDevice((BlueToothDataModel) msg.obj);
                }
            }
            break;
            case 204: {
                if (msg.getData() != null) {
                    setUnknownDevice((BlueToothDataModel) msg.obj);
                }
            }
            break;
            // This is the first batch of a low-side record download. recordCount is the total the
            // device will send, and it sets the progress bar maximum.
            case 208: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListLow.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true)
                                .cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Cancel sends the stop command to the low device and
                                        // discards every record buffered so far, so a partial
                                        // download is never saved.
                                        byte[] stopSend = BLEDataParse.generateBleData(0x03, new byte[]{0x31});
                                        sendData(lowMac, stopSend);
                                        readingData = true;
                                        readingDataDialog.cancel();
                                        recordDataListLow.clear();
                                    }
                                })
                                .build();
                        // The download goes on while the device reports more records than have
                        // been collected so far. With recordCount 250 and batches of 100, the
                        // first two batches each ask for more (100 < 250, 200 < 250), and the
                        // third (250 of 250) closes the dialog and starts the save.
                        if (recordCount > recordDataListLow.size()) {
                            try {
                                // Pauses this thread for 40 ms before the next batch is requested.
                                Thread.sleep(40);
                                // Passes only this batch's size, not the running total in
                                // recordDataListLow.
                                readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(lowMac, nextSend);
                                } else {
                                    recordDataListLow.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            // The wait dialog stays up until a save result code dismisses it.
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadLow().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                }
            }
            break;
            case 209: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    // This assumes case 208 has already built readingDataDialog. After Cancel,
                    // late batches are dropped and no further batch is requested.
                    if (readingDataDialog.isCancelled()) {
                        recordDataListLow.clear();
                        return;
                    }
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListLow.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        if (recordCount > recordDataListLow.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(lowMac, nextSend);
                                } else {
                                    recordDataListLow.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadLow().start();
                        }
                    } else {
                        // A later batch that reports zero records shows the completion text. A
                        // first batch with zero records shows the empty-data toast instead.
                        ToastUtil.showToast(mInstance, R.string.dialog_reading_data_content_complete);
                    }
                }
            }
            break;
            // Cases 210 and 211 repeat 208 and 209 for the high side, using highMac and
            // recordDataListHigh.
            case 210: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListHigh.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        readingDataDialog = new MaterialDialog.Builder(mInstance)
                                .title(R.string.dialog_reading_data_title)
                                .content(R.string.dialog_reading_data_content)
                                .progress(false, recordCount, true)
                                .cancelable(false)
                                .negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        byte[] stopSend = BLEDataParse.generateBleData(0x03, new byte[]{0x31});
                                        sendData(highMac, stopSend);
                                        readingData = true;
                                        readingDataDialog.cancel();
                                        recordDataListHigh.clear();
                                    }
                                })
                                .build();
                        if (recordCount > recordDataListHigh.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(highMac, nextSend);
                                } else {
                                    recordDataListHigh.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadHigh().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_reading_data_empty));
                    }
                }
            }
            break;
            case 211: {
                if (msg.getData() != null) {
                    BlueToothDataModel blueToothDataModel = (BlueToothDataModel) msg.obj;
                    if (readingDataDialog.isCancelled()) {
                        recordDataListHigh.clear();
                        return;
                    }
                    List<BleRecordDataModelDto> bleRecordDataModelDtos = blueToothDataModel.getBleRecordDataModelDtos();
                    recordDataListHigh.addAll(bleRecordDataModelDtos);
                    int recordCount = blueToothDataModel.getRecordCount();
                    if (recordCount > 0) {
                        if (recordCount > recordDataListHigh.size()) {
                            try {
                                Thread.sleep(40);
                                readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                                if (!readingDataDialog.isCancelled()) {
                                    byte[] nextSend = BLEDataParse.generateBleData(0x01, new byte[]{0x30});
                                    sendData(highMac, nextSend);
                                } else {
                                    recordDataListHigh.clear();
                                }
                            } catch (InterruptedException e) {
                                // interrupted: skip requesting the next batch
                            }
                        } else {
                            readingDataDialog.setProgress(bleRecordDataModelDtos.size());
                            readingDataDialog.setContent(R.string.dialog_reading_data_content_complete);
                            readingDataDialog.cancel();
                            waitDialog.show();
                            new SaveDeviceRecordDataThreadHigh().start();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, R.string.dialog_reading_data_content_complete);
                    }
                }
            }
            break;
            case 205: {
                List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                // Samples only while mac is still in the connected list; otherwise this tick adds
                // nothing to either chart.
                if (connectAddresses != null && connectAddresses.contains(mac)) {
                    List<Float> lineChartVerticalData = new ArrayList<>();
                    List<Float> lineChartVerticalData2 = new ArrayList<>();
                    // Each sample holds exactly two values per chart, low side first and high side
                    // second. NaN fills a side with no device or no pressure unit, so both series
                    // keep their positions.
                    if (TextUtils.isEmpty(lowMac) || TextUtils.isEmpty(pressUnitLow)) {
                        lineChartVerticalData.add(Float.NaN);
                        lineChartVerticalData2.add(Float.NaN);
                    } else {
                        if (currentLowPress < 0xFFFF) {
                            lineChartVerticalData.add(currentLowPress);
                        } else {
                            // A pressure still at the 0xFFFF marker is drawn at the unit's chart
                            // maximum, not at 65535.
                            lineChartVerticalData.add(getMaxChartPressure(pressUnitLow));
                        }
                        // Only PT-500 and PT-800 supply temperature; other models plot NaN.
                        // lowDeviceInfo must be set whenever lowMac and pressUnitLow are, or this
                        // line throws.
                        if (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800")) {
                            if (currentLowTemper < 9999) {
                                lineChartVerticalData2.add(currentLowTemper);
                            } else {
                                lineChartVerticalData2.add(Float.NaN);
                            }
                        } else {
                            lineChartVerticalData2.add(Float.NaN);
                        }
                    }

                    if (TextUtils.isEmpty(highMac) || TextUtils.isEmpty(pressUnitHigh)) {
                        lineChartVerticalData.add(Float.NaN);
                        lineChartVerticalData2.add(Float.NaN);
                    } else {
                        if (currentHighPress < 0xFFFF) {
                            lineChartVerticalData.add(currentHighPress);
                        } else {
                            lineChartVerticalData.add(getMaxChartPressure(pressUnitHigh));
                        }

                        if (highDeviceInfo.equals("PT-500") || highDeviceInfo.equals("PT-800")) {
                            if (currentHighTemper < 9999) {
                                lineChartVerticalData2.add(currentHighTemper);
                            } else {
                                lineChartVerticalData2.add(Float.NaN);
                            }
                        } else {
                            lineChartVerticalData2.add(Float.NaN);
                        }
                    }
                    // The first chart receives pressures and the second receives temperatures,
                    // each as a low and high pair.
                    dynamicLineChartManager1.addEntry(lineChartVerticalData);
                    dynamicLineChartManager2.addEntry(lineChartVerticalData2);

                }
            }
            break;
            case 206: {
                if (recordFlag) {

                    // Each connected side gets its own snapshot per tick from the latest values
                    // and units, so a snapshot can hold the no-reading markers.
                    if (!TextUtils.isEmpty(lowMac)) {
                        PGWRecordDataModel pgwRecordDataModel = new PGWRecordDataModel();
                        pgwRecordDataModel.setRecordTime(DateUtils.getTodayDate());
                        pgwRecordDataModel.setPressure(currentLowPress);
                        pgwRecordDataModel.setTemperature(currentLowTemper);
                        pgwRecordDataModel.setPressureUnit(pressUnitLow);
                        pgwRecordDataModel.setTemperUnit(temperUnitLow);
                        pgwRecordDataListLow.add(pgwRecordDataModel);
                    }
                    if (!TextUtils.isEmpty(highMac)) {
                        PGWRecordDataModel pgwRecordDataModel = new PGWRecordDataModel();
                        pgwRecordDataModel.setRecordTime(DateUtils.getTodayDate());
                        pgwRecordDataModel.setPressure(currentHighPress);
                        pgwRecordDataModel.setTemperature(currentHighTemper);
                        pgwRecordDataModel.setPressureUnit(pressUnitHigh);
                        pgwRecordDataModel.setTemperUnit(temperUnitHigh);
                        pgwRecordDataListHigh.add(pgwRecordDataModel);
                    }

                }
            }
            break;
            case 207: {
                waitDialog.dismiss();
            }
            break;
            // Low-side records are saved first. When a high device is connected, this result
            // starts the high-side save, so one wait dialog covers both.
            case 401: {
                if (TextUtils.isEmpty(highMac)) {
                    waitDialog.dismiss();
                    ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                } else {
                    new SaveRecordDataThreadHigh().start();
                }
            }
            break;
            // These codes end a save with the failure toast and close the wait dialog.
            case 402:
            case 404:
            case 406:
            case 408: {
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
            }
            break;
            // These codes end a save with the success toast and close the wait dialog.
            case 403:
            case 405:
            case 407: {
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
            }
            break;
            default:
                break;
        }
    }


}
