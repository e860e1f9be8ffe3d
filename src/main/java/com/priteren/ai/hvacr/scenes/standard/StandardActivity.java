/*
 * Shows live readings for the devices in blueToothAndDataList on three tabs (live values, graph
 * and table), records timed snapshots of those readings, and saves a finished recording as a PDF
 * and as database rows. Incoming BLE packets arrive in onCharacteristicChanged. parseData decodes
 * each one into the matching device's ICTRecordDataModel, and then the pages are refreshed. While
 * recording, a one-second scheduled task posts DEVICE_RECORD_DATA, and handleCallBack appends a
 * deep copy of the device list to recordDataList. Confirming a save starts ExportPdfThread, which
 * writes the PDF and then runs SaveRecordDataThread's body on the same thread; both report through
 * mHandler messages that close the wait dialog and show toasts.
 */
package com.priteren.ai.hvacr.scenes.standard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothAndDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.TempDiffDeviceDataModel;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.reporting.adapter.TabFragmentPagerAdapter;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.widget.NoScrollViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.priteren.common_module.utils.DateUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.ToastUtil;

/**
 * DESC:    标准视图
 */
public class StandardActivity extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    //保存数据成功
    private static final int SAVE_DATA_SUCCESS = 401;
    //保存数据失败
    private static final int SAVE_DATA_FAILED = 402;
    //导出Excel成功
    private static final int EXPORT_EXCEL_OK = 100;
    //导出失败
    private static final int EXPORT_FAIL = 101;
    //导出PDF成功
    private static final int EXPORT_PDF_OK = 102;
    //记录设备数据
    private static final int DEVICE_RECORD_DATA = 200;

    /**
     * ButterKnife fills these view fields in onCreate, and they stay null until ButterKnife.bind
     * has run, so no code may touch them before that call.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tabs)
    public XTabLayout tabs;
    @BindView(R.id.viewpager)
    public NoScrollViewPager viewpager;
    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.iv_record)
    public ImageView iv_record;

    /**
     * These are parallel lists: the fragment at each index is shown under the title at the same
     * index, so both lists must be appended together, as initToolBar does.
     */
    private List<String> fragmentTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabFragmentPagerAdapter mAdapter;
    /**
     * The three page fragments are created with the activity, so callbacks can reach them before
     * their views exist; the Bluetooth data and state callbacks check commonAdapter for null
     * before refreshing.
     */
    private StandardRealTimeFragment standardRealTimeFragment = new StandardRealTimeFragment();
    private StandardGraphFragment standardGraphFragment = new StandardGraphFragment();
    private StandardDataListFragment standardDataListFragment = new StandardDataListFragment();

    //设备列表
    private List<BlueToothAndDataModel> blueToothAndDataList = new ArrayList<>();
    //单位
    private String temperUnit;
    //是否记录数据
    private boolean recordFlag = false;
    /**
     * Holds the snapshots taken once per second while recording. It is cleared when a new
     * recording starts or when saving is declined, and ExportPdfThread copies it when an export
     * begins.
     */
    public List<TempDiffDeviceDataModel> recordDataList = new ArrayList<>();
    //线程池
    private ScheduledExecutorService executorService;
    //定期器
    private ScheduledFuture<?> checkerHandle;
    //设备
    private BaseDao<BlueToothModel, Integer> deviceDao;
    //记录实体信息
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    //记录数据
    private BaseDao<ICTRecordDataModel, Integer> ictRecordDataDao;
    //等待Dialog
    private ProgressDialog waitDialog;
    //文件
    private File file;
    //json
    private Gson gson = new Gson();

    /**
     * The order matters: views are bound, the scheduler and DAOs are created, and
     * blueToothAndDataList is seeded from the connected addresses before initToolBar hands that
     * list to the fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_temp_diff);
        ButterKnife.bind(this);
        // The recording task is the only work this class schedules on this pool, and onDestroy
        // shuts the pool down.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        ictRecordDataDao = new BaseDaoImpl<>(this, ICTRecordDataModel.class);
        //获取已经连接的设备mac
        List<String> connectDeviceMacList = SmartBluetoothManager.getConnectAddresses();
        // With no connected addresses the list stays empty, and the pages start with no device.
        if (connectDeviceMacList != null && connectDeviceMacList.size() > 0) {
            try {
                for (String devMac : connectDeviceMacList) {
                    // Looks up the stored record for each connected MAC. The first one whose type
                    // is 1024 is marked connected (state 1) and added, and then the loop stops, so
                    // this seeds at most one device.
                    List<BlueToothModel> gatewayList = deviceDao.query("mac", devMac);
                    if (gatewayList != null && gatewayList.size() > 0) {
                        BlueToothModel device = gatewayList.get(0);
                        if (device.getType() == 1024) {
                            device.setConnectState(1);
                            blueToothAndDataList.add(new BlueToothAndDataModel(device));
                            //标准视图也只有连接一个温度探针
                            break;
                        }
                    }
                }
            } catch (SQLException sql) {
                // A database failure here aborts creation instead of showing an empty device list.
                throw new RuntimeException(sql);
            }
        }

        initToolBar();
    }

    /**
     * Builds the three tabs over the same device list and wires up the record, screenshot and
     * timer views.
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.standard_view), true, tv_title);
        //实时
        standardRealTimeFragment.setDeviceList(blueToothAndDataList);
        fragments.add(standardRealTimeFragment);
        fragmentTitles.add(getString(R.string.live));
        //图
        standardGraphFragment.setDeviceList(blueToothAndDataList);
        fragments.add(standardGraphFragment);
        fragmentTitles.add(getString(R.string.graphic));
        //列表
        standardDataListFragment.setDeviceList(blueToothAndDataList);
        fragments.add(standardDataListFragment);
        fragmentTitles.add(getString(R.string.table));
        // The adapter pairs fragments with fragmentTitles by index, and tabs takes its labels from
        // it through setupWithViewPager.
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);
        // A limit of 4 is more than the two neighbours that any of the three pages can have, so
        // each page is kept alive and can be refreshed while it is off screen.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(mAdapter);
        tabs.setupWithViewPager(viewpager);
        /**
         * 页面滑动监听
         */
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the new page index to selected, which sets the pager to that same item.
                selected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed milliseconds since c_duration's base. onClick sets that base from
                // System.currentTimeMillis, so both sides of the subtraction use the same clock.
                long time = System.currentTimeMillis() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                // Formatting the elapsed span as a UTC time keeps any zone offset out of it:
                // 3,725,000 ms gives 01:02:05. HH shows elapsed hours modulo 24.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                c_duration.setText(formatter.format(date));
            }
        });
    }

    /**
     * 根据viewpager页面滑动，切换tab
     */
    public void selected(int index) {
        viewpager.setCurrentItem(index);
    }

    /**
     * 解析蓝牙接收的数据
     *
     * @param bleModel 蓝牙设备封装类
     * @param data     数据
     */
    private void parseData(BlueToothAndDataModel bleModel, byte[] data) {
        //探针数据
        if (data.length > 30 && data[8] == 0x04) {
            // Only packets longer than 30 bytes with 0x04 at index 8 reach this point, which keeps
            // indexes 10, 19, 20, 27 and 28 in bounds. Any other packet leaves the device's last
            // reading unchanged.
            ICTRecordDataModel ictRecordData = new ICTRecordDataModel();
            byte unitByte = data[10];
            // Byte 10 is converted only while temperUnit is empty; once it is set, the unit stays
            // fixed for all later packets.
            if (TextUtils.isEmpty(temperUnit)) {
                temperUnit = TemperatureUnitUtil.getTempUnitNew(unitByte, mInstance);
            }
            ictRecordData.setTemperUnit(temperUnit);
            byte[] temps = new byte[2];
            //第一路温度值
            temps[0] = data[19];
            temps[1] = data[20];
            // TransUtil combines the two bytes into a signed short, which is widened to float, so
            // the raw range is -32768 to 32767.
            float temp1 = TransUtil.bytesToShort(temps);
            // Raw values from 32757 upward are stored as 32767, the same value
            // onConnectionStateChange writes on disconnect, and they skip unit conversion.
            if (temp1 >= 32757) {
                ictRecordData.setTemp1(32767);
            } else {
                // For Fahrenheit the raw value goes through getFTemperature. Otherwise it counts
                // tenths of a degree, so a raw 235 becomes 23.5.
                if (temperUnit.equals("℉")) {
                    temp1 = TemperatureUnitUtil.getFTemperature(temp1);
                } else {
                    temp1 /= 10;
                }
                // Readings of 100 or more are rounded half-up to whole degrees, so 123.5 becomes
                // 124.0 while 99.5 stays 99.5. Only the first channel goes through this rounding.
                if (temp1 >= 100) {
                    BigDecimal bigDecimal = BigDecimal.valueOf(temp1);
                    float temperValue = bigDecimal.setScale(0, RoundingMode.HALF_UP).floatValue();
                    ictRecordData.setTemp1(temperValue);
                } else {
                    ictRecordData.setTemp1(temp1);
                }
            }
            //第二路温度值
            temps = new byte[2];
            temps[0] = data[27];
            temps[1] = data[28];
            // The second channel reads bytes 27 and 28 and follows the same sentinel and unit
            // rules as the first, but without the rounding step.
            float temp2 = TransUtil.bytesToShort(temps);
            if (temp2 >= 32757) {
                ictRecordData.setTemp2(32767);
            } else {
                if (temperUnit.equals("℉")) {
                    temp2 = TemperatureUnitUtil.getFTemperature(temp2);
                } else {
                    temp2 /= 10;
                }
                ictRecordData.setTemp2(temp2);
            }
            // Each packet installs a fresh reading object instead of mutating the previous one.
            bleModel.setIctRecordData(ictRecordData);
        }
    }

    /**
     * Receives the codes sent through mHandler by the recording task, ExportPdfThread and
     * SaveRecordDataThread.
     */
    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            // After an export, this message arrives after the PDF result because the save runs
            // after the PDF on the same thread. Calling dismiss on a dialog that is already
            // dismissed does nothing.
            case SAVE_DATA_SUCCESS: {
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            }
            case SAVE_DATA_FAILED: {
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
            }
            case DEVICE_RECORD_DATA: {
                // This check drops messages that were queued before recording stopped, so no
                // sample is added once the stop is confirmed.
                if (recordFlag) {
                    TempDiffDeviceDataModel newRecordItem = new TempDiffDeviceDataModel();
                    // Serializing the list with Gson and parsing it back produces new model
                    // objects, so later packets that replace readings in blueToothAndDataList do
                    // not change this sample.
                    newRecordItem.setDeviceAndDataList(gson.fromJson(gson.toJson(blueToothAndDataList), new TypeToken<List<BlueToothAndDataModel>>() {
                    }.getType()));
                    // The first and last of these timestamps become the record's start and end
                    // times when the recording is saved.
                    newRecordItem.setTime(DateUtils.getTodayDate());
                    recordDataList.add(newRecordItem);
                }
                break;
            }
            // Both export-success cases open ReportsActivity with selectTopIndex 1;
            // selectContentIndex is 0 here and 1 in the PDF case.
            case EXPORT_EXCEL_OK:
                if (waitDialog != null) {
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> result = new HashMap<>();
                result.put("selectTopIndex", 1);
                result.put("selectContentIndex", 0);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, result);
                break;
            case EXPORT_FAIL:
                if (waitDialog != null) {
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
                Toast.makeText(mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_PDF_OK:
                if (waitDialog != null) {
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
                Toast.makeText(mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                result = new HashMap<>();
                result.put("selectTopIndex", 1);
                result.put("selectContentIndex", 1);
                IntentUtil.startActivity(mInstance, ReportsActivity.class, result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Request 101 returns a chosen device in the "device" extra. It is appended to
                    // the shared list, and only the live page is refreshed.
                    case 101:
                        //添加设备回传
                        BlueToothModel selectData = (BlueToothModel) data.getSerializableExtra("device");
                        blueToothAndDataList.add(new BlueToothAndDataModel(selectData));
                        standardRealTimeFragment.commonAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCharacteristicChanged(String mac, byte[] data) {
        //接收数据返回
        for (BlueToothAndDataModel dev : blueToothAndDataList) {
            // Packets from addresses that are not in blueToothAndDataList are ignored. Receiving
            // data marks the matching device connected (state 1) even if no connect callback
            // arrived.
            if (dev.getMac().equals(mac)) {
                dev.setConnectState(1);
                parseData(dev, data);
                // The views are refreshed only once the live page's adapter exists. The decoded
                // value is kept either way and appears on the next refresh.
                if (standardRealTimeFragment.commonAdapter != null && standardGraphFragment != null) {
                    standardRealTimeFragment.commonAdapter.notifyDataSetChanged();
                    standardGraphFragment.updateGraphView();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and the label share one toggle: the first press starts recording, and the
            // next press asks to stop.
            case R.id.iv_record:
            case R.id.tv_record: {
                if (!recordFlag) {
                    recordFlag = true;
                    // A new recording starts empty, so its PDF and rows hold no earlier run.
                    recordDataList.clear();
                    //开始记录数据
                    c_duration.setBase(System.currentTimeMillis());
                    c_duration.start();
                    iv_record.setImageResource(R.mipmap.ic_record_stop);
                    tv_record.setText(R.string.stop);
                    //开启数据记录
                    checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                } else {
                    // Stopping needs confirmation, and cancelling this dialog leaves recording
                    // running.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(mInstance);
                    builder.title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    //停止记录数据
                                    recordFlag = false;
                                    c_duration.stop();
                                    c_duration.setText("00:00:00");
                                    iv_record.setImageResource(R.mipmap.ic_record_start);
                                    tv_record.setText(R.string.start);
                                    if (executorService != null) {
                                        //停止定期任务
                                        if (checkerHandle != null && !checkerHandle.isCancelled()) {
                                            // cancel(true) stops future runs. A message that was
                                            // already posted is filtered out by the recordFlag
                                            // check in handleCallBack.
                                            checkerHandle.cancel(true);
                                        }
                                    }
                                    // The save prompt appears only when samples exist.
                                    // ExportPdfThread and SaveRecordDataThread rely on this when
                                    // they read the first and last samples.
                                    if (recordDataList.size() > 0) {
                                        MaterialDialog.Builder builder = new MaterialDialog.Builder(mInstance);
                                        builder.title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        // 存放到外部私有目录
                                                        File downloadDir = mInstance.getExternalFilesDir(null);
                                                        if (downloadDir != null) {
                                                            StringBuilder path = new StringBuilder();
                                                            path.append(downloadDir.getPath());
                                                            path.append("/");
                                                            path.append("SavedReports");
                                                            path.append("/");
                                                            path.append("PDF");
                                                            File pathFile = new File(path.toString());
                                                            if (!pathFile.exists()) {
                                                                pathFile.mkdirs();
                                                            }
                                                            // The file name is "Standard_" followed by the
                                                            // current time in yyyyMMddHHmmss form, which has
                                                            // one-second precision.
                                                            String fileName = "Standard_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";
                                                            waitDialog = new ProgressDialog(mInstance);
                                                            waitDialog.setMessage(getString(R.string.dialog_export_file));
                                                            // The wait dialog stays up until a handler message
                                                            // from the export thread closes it. file must be
                                                            // assigned before the thread starts, because
                                                            // ExportPdfThread reads that field.
                                                            waitDialog.show();
                                                            //生成文件
                                                            file = new File(pathFile, fileName);
                                                            //导出到文件
                                                            new ExportPdfThread().start();
                                                        }
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // Declining to save discards the samples; recording
                                                        // has already been stopped by this point.
                                                        recordDataList.clear();
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            }
            case R.id.tv_screen_shot: {
                // Captures the current screen as bytes and passes them to ScreenshotSaveActivity
                // in the "bitmap" extra.
                byte[] currentImage = ScreenShotUitl.getSaveCurrentImage(this);
                Intent screenIntent = new Intent(mInstance, ScreenshotSaveActivity.class);
                screenIntent.putExtra("bitmap", currentImage);
                startActivity(screenIntent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The scan, retrieval and service-discovery callbacks exist to satisfy the implemented
     * listener interfaces but do nothing on this screen.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScanStoped() {

    }

    @Override
    public void retrieveConnectedDevices() {

    }

    @Override
    public void onConnectionStateChange(final BluetoothDevice device, final int connectState) {
        // Only the connected and disconnected states change anything; connecting and disconnecting
        // are ignored. Devices are matched by MAC against blueToothAndDataList.
        switch (connectState) {
            case BluetoothGatt.STATE_CONNECTING:
                break;
            case BluetoothGatt.STATE_CONNECTED:
                //连接成功
                if (blueToothAndDataList.size() > 0) {
                    for (BlueToothAndDataModel dev : blueToothAndDataList) {
                        if (dev.getMac().equals(device.getAddress())) {
                            dev.setConnectState(1);
                            if (standardRealTimeFragment.commonAdapter != null) {
                                standardRealTimeFragment.commonAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            case BluetoothGatt.STATE_DISCONNECTING:
                break;
            case BluetoothGatt.STATE_DISCONNECTED:
                //连接失败、断开连接
                if (blueToothAndDataList.size() > 0) {
                    for (BlueToothAndDataModel dev : blueToothAndDataList) {
                        if (dev.getMac().equals(device.getAddress())) {
                            // On disconnect the state is set to 0 and both channels are
                            // overwritten with 32767, the same value parseData stores for readings
                            // at or above 32757.
                            dev.setConnectState(0);
                            if (dev.getIctRecordData() != null) {
                                dev.getIctRecordData().setTemp1(32767);
                                dev.getIctRecordData().setTemp2(32767);
                            }
                            if (standardRealTimeFragment.commonAdapter != null) {
                                standardRealTimeFragment.commonAdapter.notifyDataSetChanged();
                                standardGraphFragment.updateGraphView();
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the recording task and interrupts the pool. An export that is already running is
        // a plain Thread, so this does not affect it.
        if (executorService != null) {
            //停止定期任务
            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                checkerHandle.cancel(true);
            }
            executorService.shutdownNow();
        }
    }

    /**
     * Gives other code access to the pager adapter built in initToolBar; it is null until onCreate
     * has run.
     */
    public TabFragmentPagerAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * DESC 存放到数据库
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Defaults to the activity's live list. ExportPdfThread replaces it with its own copy
         * before calling run, so that copy is what gets saved and cleared.
         */
        private List<TempDiffDeviceDataModel> recordDataList = StandardActivity.this.recordDataList;

        @Override
        public void run() {
            // Joins the distinct MACs, names and device-info strings with commas. An entry is
            // skipped when its text already occurs anywhere in the joined string.
            StringBuilder macBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder deviceTypeBuilder = new StringBuilder();
            for (BlueToothAndDataModel dev : blueToothAndDataList) {
                //mac
                if (!macBuilder.toString().contains(dev.getMac())) {
                    macBuilder.append(dev.getMac());
                    macBuilder.append(",");
                }
                //名字
                if (!nameBuilder.toString().contains(dev.getName())) {
                    nameBuilder.append(dev.getName());
                    nameBuilder.append(",");
                }
                //设备类型
                if (!deviceTypeBuilder.toString().contains(dev.getDeviceInfo())) {
                    deviceTypeBuilder.append(dev.getDeviceInfo());
                    deviceTypeBuilder.append(",");
                }
            }
            //mac
            String macList = macBuilder.toString();
            // Drops the trailing comma, so "A1,B2," becomes "A1,B2"; an empty builder stays empty.
            if (macList.contains(",")) {
                macList = macList.substring(0, macList.length() - 1);
            }
            //名字
            String nameList = nameBuilder.toString();
            if (nameList.contains(",")) {
                nameList = nameList.substring(0, nameList.length() - 1);
            }
            //设备类型
            String deviceTypeList = deviceTypeBuilder.toString();
            if (deviceTypeList.contains(",")) {
                deviceTypeList = deviceTypeList.substring(0, deviceTypeList.length() - 1);
            }
            //创建时间
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(macList);
            recordInfoModel.setDeviceName(nameList);
            // The record is tagged with device type 10 here and in ExportPdfThread, and the lookup
            // below uses the same value.
            recordInfoModel.setDeviceType(10);
            recordInfoModel.setDeviceTypeStr(deviceTypeList);
            recordInfoModel.setCreateTime(createTime);
            //开始时间和结束时间
            recordInfoModel.setStartTime(recordDataList.get(0).getTime());
            recordInfoModel.setEndTime(recordDataList.get(recordDataList.size() - 1).getTime());
            // The saved record is read back by deviceType and createTime to obtain its id, which
            // links every sample row. If the query finds nothing, the id of the unqueried model is
            // used.
            try {
                //保存记录实体
                recordInfoDao.save(recordInfoModel);
                //查找刚刚保存进去的数据
                Map<String, Object> map = new HashMap<>();
                map.put("deviceType", 10);
                map.put("createTime", createTime);
                List<RecordInfoModel> query = recordInfoDao.query(map);
                if (query != null && query.size() > 0) {
                    recordInfoModel = query.get(0);
                }
                //保存数据
                int num = 0;
                // Each sample's readings get the record id, the sample's time and the device MAC
                // before they are stored. Devices that have no reading yet are skipped.
                for (TempDiffDeviceDataModel actualDataBean : recordDataList) {
                    List<BlueToothAndDataModel> deviceAndDataList = actualDataBean.getDeviceAndDataList();
                    String recordTime = actualDataBean.getTime();
                    for (BlueToothAndDataModel dev : deviceAndDataList) {
                        ICTRecordDataModel ictRecordData = dev.getIctRecordData();
                        if (ictRecordData != null) {
                            ictRecordData.setRecordInfoId(recordInfoModel.getId());
                            ictRecordData.setRecordTime(recordTime);
                            ictRecordData.setMac(dev.getMac());
                            num = ictRecordDataDao.save(ictRecordData);
                        }
                    }
                }
                // num holds only the last save's return value, so success depends on that final
                // row. If no sample had a reading, num stays 0 and a failure is reported.
                if (num > 0) {
                    // On success this clears the list this thread holds.
                    recordDataList.clear();
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
                }
            } catch (SQLException ex) {
                // Any database error ends the save with a failure message; this code does not
                // remove rows that were saved before the error.
                ex.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }
        }
    }

    /**
     * DESC 导出为Pdf
     */
    public class ExportPdfThread extends Thread {
        /**
         * The copy is made in the constructor, on the thread that creates this object, so later
         * changes to the activity's list do not reach the export. It is a shallow copy, so the
         * sample objects themselves are shared.
         */
        private final List<TempDiffDeviceDataModel> recordDataList = new ArrayList<>(StandardActivity.this.recordDataList);

        @Override
        public void run() {
            // Builds the same comma-joined lists as SaveRecordDataThread, except that each name
            // carries a serial in parentheses.
            StringBuilder macBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder deviceTypeBuilder = new StringBuilder();
            for (BlueToothAndDataModel dev : blueToothAndDataList) {
                //mac
                if (!macBuilder.toString().contains(dev.getMac())) {
                    macBuilder.append(dev.getMac());
                    macBuilder.append(",");
                }
                //名字
                String name = dev.getName();
                String deviceUUID = dev.getDeviceUUID();
                String serialNumber = dev.getMac();
                // The serial is the last six characters of the device UUID, or the MAC when the
                // UUID is empty: a UUID ending in 9F00A1 gives "Name(9F00A1)". A non-empty UUID
                // must have at least six characters.
                if (!TextUtils.isEmpty(deviceUUID)) {
                    serialNumber = deviceUUID.substring(deviceUUID.length() - 6);
                }
                String nameStr = name + "(" + serialNumber + ")";
                if (!nameBuilder.toString().contains(nameStr)) {
                    nameBuilder.append(nameStr);
                    nameBuilder.append(",");
                }
                //设备类型
                if (!deviceTypeBuilder.toString().contains(dev.getDeviceInfo())) {
                    deviceTypeBuilder.append(dev.getDeviceInfo());
                    deviceTypeBuilder.append(",");
                }
            }
            //mac
            String macList = macBuilder.toString();
            if (macList.contains(",")) {
                macList = macList.substring(0, macList.length() - 1);
            }
            //名字
            String nameList = nameBuilder.toString();
            if (nameList.contains(",")) {
                nameList = nameList.substring(0, nameList.length() - 1);
            }
            //设备类型
            String deviceTypeList = deviceTypeBuilder.toString();
            if (deviceTypeList.contains(",")) {
                deviceTypeList = deviceTypeList.substring(0, deviceTypeList.length() - 1);
            }
            //创建时间
            String createTime = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(macList);
            recordInfoModel.setDeviceName(nameList);
            recordInfoModel.setDeviceType(10);
            recordInfoModel.setDeviceTypeStr(deviceTypeList);
            recordInfoModel.setCreateTime(createTime);
            //开始时间和结束时间
            recordInfoModel.setStartTime(recordDataList.get(0).getTime());
            recordInfoModel.setEndTime(recordDataList.get(recordDataList.size() - 1).getTime());
            for (TempDiffDeviceDataModel tempDiffDeviceDataModel : recordDataList) {
                List<BlueToothAndDataModel> deviceAndDataList = tempDiffDeviceDataModel.getDeviceAndDataList();
                Iterator<BlueToothAndDataModel> iterator = deviceAndDataList.iterator();
                while (iterator.hasNext()) {
                    BlueToothAndDataModel deviceAndData = iterator.next();
                    // Removes from each sample any device whose MAC does not occur in macList,
                    // which holds the MACs now in blueToothAndDataList. Because the copy is
                    // shallow, this also edits the samples held in the activity's list.
                    if (!macList.contains(deviceAndData.getMac())) {
                        iterator.remove();
                    }
                }
            }

            // Writes to the file chosen in the save dialog, with recordInfoModel supplying the
            // header fields built above.
            ExportPDFUtil exportPDFUtil = new ExportPDFUtil(mInstance, file, null, recordInfoModel);
            //设置数据源
            exportPDFUtil.setStandardDataList(recordDataList);
            //生成PDF
            if (exportPDFUtil.createPDFStandard()) {
                // The PDF result is sent first, and the database save below reports separately, so
                // after an export both an export toast and a save toast appear.
                mHandler.sendEmptyMessage(EXPORT_PDF_OK);
            } else {
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
            // 存放到数据库: after the PDF, on this thread, so both read the same samples
            SaveRecordDataThread saveThread = new SaveRecordDataThread();
            // Hands this thread's filtered copy to the save in place of the activity's list, then
            // calls run directly so the save finishes before this thread ends.
            saveThread.recordDataList = recordDataList;
            saveThread.run();
        }
    }

}
