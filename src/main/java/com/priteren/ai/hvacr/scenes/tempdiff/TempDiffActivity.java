/*
 * Runs a two-probe temperature-difference screen over Bluetooth. onCreate builds one device entry
 * and two probe entries (indices 0 and 1) from the first stored connected device of type 1024, and
 * the same list instances are handed to the live, graph and table fragments. Incoming frames
 * arrive through onCharacteristicChanged and are decoded by parseData into the device's latest
 * record and its probe values, after which the fragments are refreshed; connection changes reset
 * or restore those same entries. Recording needs at least two selected probes (hasDiff); while it
 * runs, a once-per-second task sends DEVICE_RECORD_DATA, and handleCallBack appends a sample read
 * from the graph fragment. On stop the user is asked to save, and ExportPdfThread writes a PDF and
 * then runs SaveRecordDataThread's body to store a header row and the samples, reporting each
 * outcome through mHandler.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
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
import com.priteren.ai.hvacr.common.model.TempDiffProbeBean;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.reporting.adapter.TabFragmentPagerAdapter;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ExportPDFUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.widget.NoScrollViewPager;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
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

public class TempDiffActivity extends BaseBluetoothActivity implements View.OnClickListener, OnLeScanListener, OnConnectStateChangeListener,  OnServicesDiscoveredListener, OnDataReceivedListener {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tabs)
    public XTabLayout tabs;
    @BindView(R.id.viewpager)
    public NoScrollViewPager viewpager;
    private TabFragmentPagerAdapter mAdapter;
    private List<String> fragmentTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TempDiffRealTimeFragment tempDiffRealTimeFragment = new TempDiffRealTimeFragment();
    private TempDiffGraphFragment tempDiffGraphFragment = new TempDiffGraphFragment();
    private TempDiffProbeDataListFragment tempDiffProbeDataListFragment = new TempDiffProbeDataListFragment();
    private TempDiffDataListFragment tempDiffDataListFragment = new TempDiffDataListFragment();

    /**
     * One entry per connected device. The live fragment receives this same list instance, so
     * entries are changed in place and the adapter is notified rather than the list being
     * replaced.
     */
    private List<BlueToothAndDataModel> blueToothAndDataList = new ArrayList<>();

    /**
     * Two entries per device, probe index 0 for temp 1 and index 1 for temp 2, always matched by
     * mac plus index. The selected flags decide hasDiff and which devices are named in the saved
     * record.
     */
    public List<TempDiffProbeBean> probeList = new ArrayList<>();

    /**
     * Becomes true only when the probe selection screen returns two or more selected probes;
     * recording cannot start while it is false.
     */
    public boolean hasDiff = false;

    /**
     * Message codes dispatched in handleCallBack: 100–102 report export outcomes, 200 is the
     * one-second sampling tick, and 401/402 report the database save.
     */
    private static final int EXPORT_EXCEL_OK = 100;
    private static final int EXPORT_FAIL = 101;
    private static final int EXPORT_PDF_OK = 102;
    private static final int DEVICE_RECORD_DATA = 200;
    private static final int SAVE_DATA_SUCCESS = 401;
    private static final int SAVE_DATA_FAILED = 402;

    @BindView(R.id.tv_screen_shot)
    public TextView tv_screen_shot;
    @BindView(R.id.iv_record)
    public ImageView iv_record;
    @BindView(R.id.tv_record)
    public TextView tv_record;
    @BindView(R.id.c_duration)
    public Chronometer c_duration;

    /**
     * Pool for the sampling task; checkerHandle holds the single repeating task, which is
     * cancelled on stop and again in onDestroy.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;

    private BaseDao<BlueToothModel, Integer> deviceDao;
    /**
     * True while a run is active; the sampling tick adds a sample only while this is set, so a
     * tick that is already queued at stop adds nothing.
     */
    private boolean recordFlag = false;
    private BaseDao<RecordInfoModel, Integer> recordInfoDao;
    private BaseDao<ICTRecordDataModel, Integer> ictRecordDataDao;
    /**
     * Samples of the current run. The export and save threads keep the instance that exists when
     * they are constructed, so a later start, which assigns a fresh list, does not touch the
     * samples being written.
     */
    private List<ICTRecordDataModel> ictRecordDataList = new ArrayList<>();
    /**
     * Set from the first accepted frame and never re-read after that. The save step converts
     * stored samples to this unit when it is ℉.
     */
    private String temperUnit;
    /**
     * The progress dialog and target file are both assigned just before ExportPdfThread starts;
     * the thread writes to file, and the result messages dismiss the dialog.
     */
    private ProgressDialog waitDialog;
    private File file;

    /**
     * Uses bound views, so it must run after ButterKnife.bind. The fragments are given the same
     * device and probe list instances the activity mutates later, which is how they see new
     * readings.
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.scenes_temp_diff),
                true, tv_title);

        tempDiffRealTimeFragment.setDeviceList(blueToothAndDataList);
        tempDiffRealTimeFragment.setProbeList(probeList);
        fragments.add(tempDiffRealTimeFragment);
        fragmentTitles.add(getString(R.string.live));

        tempDiffGraphFragment.setProbeList(probeList);
        fragments.add(tempDiffGraphFragment);
        fragmentTitles.add(getString(R.string.graphic));

        tempDiffProbeDataListFragment.setDeviceList(blueToothAndDataList);
        tempDiffDataListFragment.setProbeList(probeList);
        fragments.add(tempDiffDataListFragment);
        fragmentTitles.add(getString(R.string.table));
        // Three pages are registered in order: live, graph and table; the tab layout takes its
        // titles from this adapter.
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(mAdapter);
        tabs.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tv_screen_shot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        tv_record.setOnClickListener(this);

        // Replaces the chronometer's own text with the time elapsed since its base. The base is
        // set from System.currentTimeMillis when recording starts, so the difference uses the same
        // clock; formatting it as a UTC date makes the epoch read as zero, e.g. 3,725,000 ms shows
        // 01:02:05.
        c_duration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long curStamp= System.currentTimeMillis(); //期间累计时间跟当前时间差
                long differStamp = curStamp - chronometer.getBase();
                // 设定指定格式
                Date date = new Date(differStamp);
                //定义使用ENGLISH语言转换格式
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                // use UTC time
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                //转换显示格式
                c_duration.setText(format.format(date));
            }
        });
    }


    public void selected(int postion) {
        viewpager.setCurrentItem(postion);
    }

    public TabFragmentPagerAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_temp_diff);
        ButterKnife.bind(this);
        // One pool shared by the sampling task for the whole activity lifetime; onDestroy shuts it
        // down.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);
        recordInfoDao = new BaseDaoImpl<>(this, RecordInfoModel.class);
        ictRecordDataDao = new BaseDaoImpl<>(this, ICTRecordDataModel.class);

        // Walks the addresses reported as connected and looks each one up in the stored devices by
        // mac; addresses without a stored row are skipped.
        List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
        if (connectAddresses != null && connectAddresses.size() > 0) {
            try {
                for (String connectAddress : connectAddresses) {
                    List<BlueToothModel> deviceList = deviceDao.query("mac", connectAddress);
                    if (deviceList != null && deviceList.size() > 0) {
                        BlueToothModel device = deviceList.get(0);
                        // Only a stored device of type 1024 is taken, and the break stops after
                        // the first match, so onCreate adds at most one device and two probes.
                        if (device.getType() == 1024) {
                            device.setConnectState(1);
                            blueToothAndDataList.add(new BlueToothAndDataModel(device));
                            probeList.add(new TempDiffProbeBean(device.getMac(), device.getName(), device.getDeviceUUID(),device.getDeviceInfo(), getString(R.string.ict_temp_1), 0));
                            probeList.add(new TempDiffProbeBean(device.getMac(), device.getName(), device.getDeviceUUID(), device.getDeviceInfo(),getString(R.string.ict_temp_2), 1));
                            break;
                        }
                    }
                }
            } catch (SQLException e) {
                // A database failure here is rethrown unchecked, so the activity does not open
                // with half-built lists.
                throw new RuntimeException(e);
            }
        }
        initToolBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_screen_shot:
                // The current screen is captured as bytes and passed as the "bitmap" extra to the
                // screenshot save screen.
                byte[] saveCurrentImage = ScreenShotUitl.getSaveCurrentImage(this);
                Intent intent = new Intent(mInstance, ScreenshotSaveActivity.class);
                intent.putExtra("bitmap", saveCurrentImage);
                startActivity(intent);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                // Start path: no device gives a toast; fewer than two selected probes opens the
                // selection screen; otherwise a new run starts.
                if (!recordFlag) {
                    if (blueToothAndDataList.size() > 0) {
                        if(!hasDiff){
                            ToastUtil.showToast(mInstance, getString(R.string.please_select_probe));
                            Map<String, Object> map = new HashMap<>();
                            map.put("probeList", probeList);
                            // Request code 100 is handled in onActivityResult, which copies the
                            // selection back and recomputes hasDiff; the user must tap record
                            // again afterwards.
                            IntentUtil.startActivity(mInstance, TempDiffSelectProbeActivity.class, map, true, 100);
                        }else {
                            recordFlag = true;
                            // A new recording starts empty, so its PDF and rows hold no earlier run.
                            ictRecordDataList = new ArrayList<>();
                            c_duration.setBase(System.currentTimeMillis());
                            c_duration.start();
                            iv_record.setImageResource(R.mipmap.ic_record_stop);
                            tv_record.setText(R.string.stop);

                            // Runs at once (delay 0) and then every second. The task only sends
                            // DEVICE_RECORD_DATA; the sample itself is built in handleCallBack
                            // from the graph fragment's current values.
                            checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(DEVICE_RECORD_DATA);
                                }
                            }, 0, 1, TimeUnit.SECONDS);
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_add_device_please));
                    }
                } else {
                    // Stop path: nothing changes until the user confirms, so cancelling the dialog
                    // leaves the run and its timer going.
                    new MaterialDialog.Builder(mInstance)
                            .title(R.string.dialog_tip)
                            .content(R.string.dialog_content_stop_record)
                            .positiveText(R.string.label_sure)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    recordFlag = false;
                                    c_duration.stop();
                                    c_duration.setText("00:00:00");
                                    iv_record.setImageResource(R.mipmap.ic_record_start);
                                    tv_record.setText(R.string.start);

                                    // Stopping the repeating task ends sampling; recordFlag is
                                    // already false, so any tick still queued is ignored.
                                    if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
                                        checkerHandle.cancel(true);
                                    }

                                    // The save prompt appears only when at least one sample
                                    // exists, and ExportPdfThread relies on this when it reads the
                                    // first and last sample.
                                    if (ictRecordDataList.size() > 0) {
                                        new MaterialDialog.Builder(mInstance)
                                                .title(R.string.dialog_tip)
                                                .content(R.string.dialog_content_save_data)
                                                .positiveText(R.string.label_sure)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                        // If the app's external files directory is
                                                        // unavailable, nothing is exported and no dialog is
                                                        // shown; the samples stay in the list.
                                                        File pdfFile = mInstance.getExternalFilesDir(null);
                                                        if (pdfFile != null) {
                                                            String filePath = pdfFile.getPath() + "/SavedReports/PDF";
                                                            File filePdfDir = new File(filePath);
                                                            if (!filePdfDir.exists()) {
                                                                filePdfDir.mkdirs();
                                                            }
                                                            // The file name carries a timestamp down to the
                                                            // second under SavedReports/PDF, e.g. Temp_Diff_
                                                            // followed by the yyyyMMddHHmmss value and .pdf.
                                                            String pdfFileName = "Temp_Diff_" + DateUtils.getTodayDate("yyyyMMddHHmmss") + ".pdf";
                                                            waitDialog = new ProgressDialog(mInstance);
                                                            waitDialog.setMessage(getString(R.string.dialog_export_file));
                                                            waitDialog.show();
                                                            file = new File(filePdfDir, pdfFileName);
                                                            // The field file must be assigned before the thread
                                                            // starts, because ExportPdfThread reads it when
                                                            // creating the PDF.
                                                            new ExportPdfThread().start();
                                                        }
                                                    }
                                                })
                                                .negativeText(R.string.label_cancel)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // Declining the save drops the samples; a later
                                                        // start replaces the list in any case.
                                                        ictRecordDataList.clear();
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            })
                            .negativeText(R.string.label_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        // Central dispatch for messages sent to mHandler by the sampling task and by the export
        // and save threads.
        int what = msg.what;
        switch (what) {
            case EXPORT_EXCEL_OK:
                if (this.waitDialog != null && this.waitDialog.isShowing()) {
                    this.waitDialog.dismiss();
                }
                Toast.makeText(this.mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> map = new HashMap<>();
                // Opens the reports screen with selectContentIndex 0, where the PDF case below
                // passes 1.
                map.put("selectTopIndex", 1);
                map.put("selectContentIndex", 0);
                IntentUtil.startActivity(this.mInstance, ReportsActivity.class, map);
                break;
            case EXPORT_FAIL:
                if (this.waitDialog != null && this.waitDialog.isShowing()) {
                    this.waitDialog.dismiss();
                }
                Toast.makeText(this.mInstance, R.string.export_failed, Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_PDF_OK:
                if (this.waitDialog != null && this.waitDialog.isShowing()) {
                    this.waitDialog.dismiss();
                }
                Toast.makeText(this.mInstance, R.string.export_success, Toast.LENGTH_SHORT).show();
                Map<String, Object> pdfMap = new HashMap<>();
                pdfMap.put("selectTopIndex", 1);
                pdfMap.put("selectContentIndex", 1);
                IntentUtil.startActivity(this.mInstance, ReportsActivity.class, pdfMap);
                break;
            // Builds one sample per tick from the graph fragment's temp1, temp2 and tempUnit1,
            // stamped with the current date text. Its unit may differ from temperUnit, which the
            // save step handles.
            case DEVICE_RECORD_DATA:
                if (recordFlag) {
                    ICTRecordDataModel model = new ICTRecordDataModel();
                    model.setRecordTime(DateUtils.getTodayDate());
                    model.setTemp1(tempDiffGraphFragment.temp1);
                    model.setTemp2(tempDiffGraphFragment.temp2);
                    model.setTemperUnit(tempDiffGraphFragment.tempUnit1);
                    ictRecordDataList.add(model);
                }
                break;
            case SAVE_DATA_SUCCESS:
                // Only ExportPdfThread leads to these codes, and it starts after waitDialog is
                // assigned, so the dialog exists here; it may already be dismissed by the PDF
                // result.
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_success));
                break;
            case SAVE_DATA_FAILED:
                waitDialog.dismiss();
                ToastUtil.showToast(mInstance, getString(R.string.toast_data_save_failed));
                break;
        }
    }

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
    public void onConnectionStateChange(BluetoothDevice device, int status) {
        // Status 0 marks the device's probes and last record with 32767 and its state as 0, status
        // 2 sets the state back to 1, and status 1 changes nothing.
        switch (status) {
            case 0:
                if (blueToothAndDataList.size() > 0) {
                    // Both probes of the device get the same marker value 32767 that parseData
                    // writes for out-of-range readings.
                    for (TempDiffProbeBean probeBean : probeList) {
                        if (probeBean.getMac().equals(device.getAddress())) {
                            if (probeBean.getProbeIndex() == 0) {
                                probeBean.setValue(32767f);
                            } else if (probeBean.getProbeIndex() == 1){
                                probeBean.setValue(32767f);
                            }
                        }
                    }
                    for (BlueToothAndDataModel dataModel : blueToothAndDataList) {
                        if (dataModel.getMac().equals(device.getAddress())) {
                            dataModel.setConnectState(0);
                            // The record is null until the first frame is parsed, so it is checked
                            // before its temperatures are overwritten.
                            if (dataModel.getIctRecordData() != null) {
                                dataModel.getIctRecordData().setTemp1(32767f);
                                dataModel.getIctRecordData().setTemp2(32767f);
                            }
                            // The adapter exists only once the live fragment has built its view,
                            // so refreshes are skipped before that.
                            if (tempDiffRealTimeFragment.commonAdapter != null) {
                                tempDiffRealTimeFragment.commonAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            case 1:
                break;
            case 2:
                if (blueToothAndDataList.size() > 0) {
                    for (BlueToothAndDataModel dataModel : blueToothAndDataList) {
                        if (dataModel.getMac().equals(device.getAddress())) {
                            dataModel.setConnectState(1);
                            if (tempDiffRealTimeFragment.commonAdapter != null) {
                                tempDiffRealTimeFragment.commonAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {

    }

    @Override
    public void onCharacteristicChanged(String mac, byte[] value) {
        // Frames from a mac with no device entry are ignored; the first matching entry is marked
        // connected, decoded and then the live list and graph are redrawn.
        for (BlueToothAndDataModel model : blueToothAndDataList) {
            if (model.getMac().equals(mac)) {
                model.setConnectState(1);
                parseData(model, value);
                if (tempDiffRealTimeFragment.commonAdapter != null && tempDiffDataListFragment != null) {
                    tempDiffRealTimeFragment.commonAdapter.notifyDataSetChanged();
                    tempDiffGraphFragment.updateGraphView();
                }
                break;
            }
        }
    }

    /**
     * Frames are handled only when the frame is longer than 30 bytes and byte 8 equals 4. The
     * length is checked first, so a short frame such as an acknowledgement is ignored.
     */
    private void parseData(BlueToothAndDataModel model, byte[] value) {
        if (value.length > 30) {
            if (value[8] == 4) {
                ICTRecordDataModel ictRecordDataModel = new ICTRecordDataModel();
                // Byte 10 selects the unit only for the first accepted frame; later frames reuse
                // temperUnit even if their byte 10 differs.
                byte type = value[10];
                if (TextUtils.isEmpty(temperUnit)) {
                    temperUnit = TemperatureUnitUtil.getTempUnitNew(type, mInstance);
                }
                ictRecordDataModel.setTemperUnit(temperUnit);
                // Temp 1 comes from bytes 19–20 and temp 2 from bytes 27–28, each read by
                // TransUtil.bytesToShort.
                float temp1 = TransUtil.bytesToShort(Arrays.copyOfRange(value, 19, 21));
                // Raw values of 32757 or more are stored as 32767 rather than scaled, the same
                // marker the disconnect path writes.
                if (temp1 >= 32757) {
                    ictRecordDataModel.setTemp1(32767f);
                } else {
                    if (temperUnit.equals("℉")) {
                        temp1 = TemperatureUnitUtil.getFTemperature(temp1);
                    } else {
                        // In the other unit the raw value is in tenths of a degree, e.g. raw 235
                        // becomes 23.5.
                        temp1 = temp1 / 10f;
                    }
                    // Temp 1 values of 100 or more are rounded half-up to whole degrees, e.g.
                    // 123.46 gives 123 and 100.5 gives 101; smaller values keep their decimal.
                    if (temp1 >= 100) {
                        BigDecimal b = BigDecimal.valueOf(temp1);
                        temp1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                    ictRecordDataModel.setTemp1(temp1);
                }
                // Temp 2 goes through the same marker check and scaling but without the
                // whole-degree rounding.
                float temp2 = TransUtil.bytesToShort(Arrays.copyOfRange(value, 27, 29));
                if (temp2 >= 32757) {
                    ictRecordDataModel.setTemp2(32767f);
                } else {
                    if (temperUnit.equals("℉")) {
                        temp2 = TemperatureUnitUtil.getFTemperature(temp2);
                    } else {
                        temp2 = temp2 / 10f;
                    }
                    ictRecordDataModel.setTemp2(temp2);
                }

                // The device keeps only the latest decoded frame; earlier frames are not retained
                // here.
                model.setIctRecordData(ictRecordDataModel);

                // Each of the device's probes takes the reading for its index together with the
                // frame's unit, which the live, graph and table views read.
                for (TempDiffProbeBean probeBean : probeList) {
                    if (probeBean.getMac().equals(model.getMac())) {
                        if (probeBean.getProbeIndex() == 0) {
                            probeBean.setValue(ictRecordDataModel.getTemp1());
                            probeBean.setUnit(ictRecordDataModel.getTemperUnit());
                        } else if (probeBean.getProbeIndex() == 1){
                            probeBean.setValue(ictRecordDataModel.getTemp2());
                            probeBean.setUnit(ictRecordDataModel.getTemperUnit());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void retrieveConnectedDevices() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Selection flags are copied by mac plus probe index onto the existing probe objects,
            // so the fragments keep the same list and objects; probes absent from the result keep
            // their old flag.
            if (requestCode == 100) {
                List<TempDiffProbeBean> newProbeList = (List<TempDiffProbeBean>) data.getSerializableExtra("probeList");
                int count = 0;
                for (TempDiffProbeBean newProbeBean : newProbeList) {
                    for (TempDiffProbeBean probeBean : probeList) {
                        if (probeBean.getMac().equals(newProbeBean.getMac()) && probeBean.getProbeIndex() == newProbeBean.getProbeIndex()) {
                            probeBean.setSelected(newProbeBean.isSelected());
                        }
                    }
                }
                for (TempDiffProbeBean probeBean : probeList) {
                    if (probeBean.isSelected()) {
                        count++;
                    }
                }
                // Two or more selected probes are needed to enable recording. A smaller selection
                // disables it again.
                hasDiff = count >= 2;
                tempDiffGraphFragment.initView();
            } else if (requestCode == 101) {
                // Request code 101 returns one device, which is appended with its two probes and
                // shown in the live list at once.
                BlueToothModel device = (BlueToothModel) data.getSerializableExtra("device");
                BlueToothAndDataModel bleModel = new BlueToothAndDataModel(device);
                blueToothAndDataList.add(bleModel);
                probeList.add(new TempDiffProbeBean(device.getMac(), device.getName(), device.getDeviceUUID(), device.getDeviceInfo(), getString(R.string.ict_temp_1), 0));
                probeList.add(new TempDiffProbeBean(device.getMac(), device.getName(), device.getDeviceUUID(), device.getDeviceInfo(),getString(R.string.ict_temp_2), 1));
                tempDiffRealTimeFragment.commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the sampling task and stops the pool so that no tick reaches the handler after
        // the activity is destroyed.
        if (executorService != null) {
            if (checkerHandle != null && !checkerHandle.isCancelled()) {
                checkerHandle.cancel(true);
            }
            executorService.shutdownNow();
        }
    }

    /**
     * Stores one header row plus all samples of a run. ExportPdfThread calls its run method
     * directly after the PDF, so the database work happens on the export thread.
     */
    public class SaveRecordDataThread extends Thread {
        /**
         * Captured when ExportPdfThread constructs this object, so it is the same list instance
         * the PDF is written from.
         */
        private final List<ICTRecordDataModel> records = ictRecordDataList;

        @Override
        public void run() {
            StringBuilder macBuilder = new StringBuilder();
            StringBuilder deviceNameBuilder = new StringBuilder();
            StringBuilder deviceTypeBuilder = new StringBuilder();
            // Joins the distinct mac, name and device info of the selected probes with commas;
            // duplicates are found with contains on the text built so far. For example, both
            // probes of device X plus one of device Y give "X,Y".
            for (TempDiffProbeBean probeBean : probeList) {
                if (probeBean.isSelected()) {
                    if (!macBuilder.toString().contains(probeBean.getMac())) {
                        macBuilder.append(probeBean.getMac());
                        macBuilder.append(",");
                    }
                    if (!deviceNameBuilder.toString().contains(probeBean.getName())) {
                        deviceNameBuilder.append(probeBean.getName());
                        deviceNameBuilder.append(",");
                    }
                    if (!deviceTypeBuilder.toString().contains(probeBean.getDeviceInfo())) {
                        deviceTypeBuilder.append(probeBean.getDeviceInfo());
                        deviceTypeBuilder.append(",");
                    }
                }
            }
            String mac = macBuilder.toString();
            // Removes the trailing comma; with no selected probe the text stays empty and is
            // stored as is.
            if (mac.contains(",")) {
                mac = mac.substring(0, mac.length() - 1);
            }
            String deviceNames = deviceNameBuilder.toString();
            if (deviceNames.contains(",")) {
                deviceNames = deviceNames.substring(0, deviceNames.length() - 1);
            }
            String deviceTypes = deviceTypeBuilder.toString();
            if (deviceTypes.contains(",")) {
                deviceTypes = deviceTypes.substring(0, deviceTypes.length() - 1);
            }
            String time = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceNames);
            // The same type value 9 is used below to find the saved row again.
            recordInfoModel.setDeviceType(9);
            recordInfoModel.setDeviceTypeStr(deviceTypes);
            recordInfoModel.setCreateTime(time);
            // The first and last sample give the start and end times; the list is non-empty
            // because the save prompt appears only when samples exist.
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());
            try {
                recordInfoDao.save(recordInfoModel);
                // The header is read back by type and createTime and the first match is taken, to
                // obtain its id; if nothing matches, the in-memory model's id is used.
                Map<String, Object> recordInfoWhereMap = new HashMap<>();
                recordInfoWhereMap.put("deviceType", 9);
                recordInfoWhereMap.put("createTime", time);
                List<RecordInfoModel> list = recordInfoDao.query(recordInfoWhereMap);
                if (list != null && list.size() > 0) {
                    recordInfoModel = list.get(0);
                }
                // Each sample is linked to the header by its id before any sample is saved.
                for (ICTRecordDataModel model : records) {
                    model.setRecordInfoId(recordInfoModel.getId());
                }
                // Only when the device unit is ℉ are samples converted from their own unit to it.
                // Values of 32767 or more are left unchanged, so the marker survives the
                // conversion.
                if ("℉".equals(temperUnit)) {
                    for (ICTRecordDataModel model : records) {
                        String itemUnit = model.getTemperUnit();
                        float temp1 = model.getTemp1();
                        if (temp1 < 32767f) {
                            temp1 = TempUnitUtil.getTempValue(mInstance, temp1, itemUnit, temperUnit);
                        }
                        model.setTemp1(temp1);
                        float temp2 = model.getTemp2();
                        if (temp2 < 32767f) {
                            temp2 = TempUnitUtil.getTempValue(mInstance, temp2, itemUnit, temperUnit);
                        }
                        model.setTemp2(temp2);
                        float ntc = model.getNtc();
                        if (ntc < 32767f) {
                            ntc = TempUnitUtil.getTempValue(mInstance, ntc, itemUnit, temperUnit);
                        }
                        model.setNtc(ntc);
                        model.setTemperUnit(temperUnit);
                    }
                }
                // After a successful save the samples are cleared from the shared list, which also
                // empties the current ictRecordDataList if no new run has replaced it.
                if (ictRecordDataDao.save(records) > 0) {
                    records.clear();
                    mHandler.sendEmptyMessage(SAVE_DATA_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
                }
            } catch (SQLException e) {
                // A database error is logged and reported as a failed save; the samples stay in
                // the list.
                e.printStackTrace();
                mHandler.sendEmptyMessage(SAVE_DATA_FAILED);
            }
        }
    }

    /**
     * Writes the run to the PDF file chosen in onClick, posts the export result, and then performs
     * the database save on the same thread.
     */
    public class ExportPdfThread extends Thread {
        private final List<ICTRecordDataModel> records = ictRecordDataList;
        /**
         * Created together with this thread, so its records field holds the same list instance as
         * this one.
         */
        private final SaveRecordDataThread saveThread = new SaveRecordDataThread();

        @Override
        public void run() {
            StringBuilder macBuilder = new StringBuilder();
            StringBuilder deviceNameBuilder = new StringBuilder();
            StringBuilder deviceTypeBuilder = new StringBuilder();
            for (TempDiffProbeBean probeBean : probeList) {
                if (probeBean.isSelected()) {
                    if (!macBuilder.toString().contains(probeBean.getMac())) {
                        macBuilder.append(probeBean.getMac());
                        macBuilder.append(",");
                    }
                    if (!deviceNameBuilder.toString().contains(probeBean.getName())) {
                        deviceNameBuilder.append(probeBean.getName());
                        deviceNameBuilder.append(",");
                    }
                    if (!deviceTypeBuilder.toString().contains(probeBean.getDeviceInfo())) {
                        deviceTypeBuilder.append(probeBean.getDeviceInfo());
                        deviceTypeBuilder.append(",");
                    }
                }
            }
            String mac = macBuilder.toString();
            if (mac.contains(",")) {
                mac = mac.substring(0, mac.length() - 1);
            }
            String deviceNames = deviceNameBuilder.toString();
            if (deviceNames.contains(",")) {
                deviceNames = deviceNames.substring(0, deviceNames.length() - 1);
            }
            String deviceTypes = deviceTypeBuilder.toString();
            if (deviceTypes.contains(",")) {
                deviceTypes = deviceTypes.substring(0, deviceTypes.length() - 1);
            }
            String time = DateUtils.getTodayDate();
            RecordInfoModel recordInfoModel = new RecordInfoModel();
            recordInfoModel.setMac(mac);
            recordInfoModel.setDeviceName(deviceNames);
            recordInfoModel.setDeviceType(9);
            recordInfoModel.setDeviceTypeStr(deviceTypes);
            recordInfoModel.setCreateTime(time);
            // Reading the first and last sample relies on the non-empty check made before the save
            // prompt.
            recordInfoModel.setStartTime(records.get(0).getRecordTime());
            recordInfoModel.setEndTime(records.get(records.size() - 1).getRecordTime());
            // The PDF header uses the same device summary and time range that the save step
            // builds; the samples themselves are passed separately.
            ExportPDFUtil exportPDF = new ExportPDFUtil(mInstance, file, null, recordInfoModel);
            exportPDF.setIctRecordDataModelList(records);
            // The result message is sent before the save runs, so the reports screen can open
            // while samples are still being written.
            boolean result = exportPDF.createPDFTempDiff();
            if (result) {
                mHandler.sendEmptyMessage(EXPORT_PDF_OK);
            } else {
                mHandler.sendEmptyMessage(EXPORT_FAIL);
            }
            // 存放到数据库: after the PDF, on this thread, so both read the same samples
            saveThread.run();
        }
    }
}
