/*
 * Lists nearby and already-connected BLE devices whose type value is 1124, lets the user move them
 * between a selected and an unselected list, and writes one set of alarm parameters, built from
 * the launching intent, to each selected device in turn. Scan callbacks fill allList and
 * unselectedList and post MESSAGE_UPDATE_UI. The config button copies selectedList into configList
 * and walks it with configIndex. For each device, connecting if needed, then onServicesDiscovered,
 * two delayed handler messages and configDevice lead to a write; the reply in
 * onCharacteristicChanged, or a disconnect, calls configNext, which records the result and starts
 * the next device. A modal dialog shows the total, success and failure counts, and the abort flag
 * stops later callbacks from moving the batch forward.
 */
package com.priteren.ai.hvacr.home.ipt;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.ScanRecordUtil;
import com.priteren.common_module.adapter.common.CommonRecycleAdapter;
import com.priteren.common_module.adapter.common.ViewHolderRecycle;
import com.priteren.common_module.widget.SimpleDividerItemDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.smart.ble.model.bluetooth.ScanRecord;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;

/**
 * 批量配置
 */

public class BatchConfigurationActivity extends BaseBluetoothActivity implements OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {
    public final String LOG_TAG = getClass().getSimpleName();

    /**
     * Handler message codes for list refresh and rescanning; they are only consumed in
     * handleCallBack.
     */
    private static final int MESSAGE_UPDATE_UI = 200;
    private static final int MESSAGE_RESCAN = 201;
    /**
     * Connection-stage message codes: each carries the BluetoothDevice in msg.obj so the handler
     * can compare its address with configDevice before acting.
     */
    private static final int DEVICE_CONNECTED = 101;
    private static final int DEVICE_START_NOTIFY = 102;
    private static final int DEVICE_SERVICES_DISCOVERED = 103;
    private static final int DEVICE_DISCONNECTED = 104;


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_right)
    public ImageView iv_right;
    @BindView(R.id.srl_device)
    public SwipeRefreshLayout srl_device;
    @BindView(R.id.tv_select_all)
    public TextView tv_select_all;
    @BindView(R.id.rv_selected)
    public RecyclerView rv_selected;
    @BindView(R.id.rv_unselected)
    public RecyclerView rv_unselected;
    @BindView(R.id.btn_config)
    public Button btn_config;
    @BindView(R.id.tv_empty)
    public TextView tv_empty;

    /**
     * The two adapters wrap selectedList and unselectedList directly, so every change to those
     * lists must be followed by notifyDataSetChanged on the matching adapter.
     */
    private CommonRecycleAdapter<BlueToothModel> selectedDeviceAdapter;
    private CommonRecycleAdapter<BlueToothModel> unselectedDeviceAdapter;
    /**
     * Used by startScan to look up stored models by MAC for devices that are already connected.
     */
    private BaseDao<BlueToothModel, Integer> deviceDao;
    /**
     * The dialog views from iv_loading to tv_close are only assigned in showConfigDialog and stay
     * null until the first batch starts, which is why the code checks configDialog before touching
     * them.
     */
    private ImageView iv_loading;
    private Animation rotateAnimation;
    private Dialog configDialog;
    private TextView tv_title2;
    private TextView tv_desc;
    private TextView tv_success;
    private TextView tv_fail;
    private TextView tv_abort;
    private TextView tv_close;

    /**
     * Every device listed since the last startScan, in either list; onLeScan checks it to avoid
     * adding the same MAC twice.
     */
    private List<BlueToothModel> allList = new ArrayList<>();
    /**
     * Snapshot of selectedList taken when configuration starts, so selecting or deselecting during
     * a batch does not change the order or length walked by configIndex.
     */
    private List<BlueToothModel> configList = new ArrayList<>();
    private List<BlueToothModel> selectedList = new ArrayList<>();
    private List<BlueToothModel> unselectedList = new ArrayList<>();
    /**
     * MACs that reported success; never cleared, so these devices stay hidden from scans and from
     * the connected-device seeding for the life of the activity.
     */
    private List<String> configSuccessList = new ArrayList<>();
    /**
     * Position of configDevice within configList; a value equal to configList.size() means the
     * batch has finished.
     */
    private int configIndex;
    private BlueToothModel configDevice;
    /**
     * MAC passed in the intent extra "mac"; after a successful write, configNext skips the
     * disconnect for the device with this address.
     */
    private String mac;
    /**
     * Two bytes from TransUtil.intToByteArray2New(1124), built once in initConfigData and sent
     * with every write.
     */
    private byte[] deviceTypeByte;
    /**
     * Fourteen-byte payload of seven two-byte values built in initConfigData; the same array is
     * written to every device.
     */
    private byte[] alarmTemperData;
    private int successCount;
    private int failedCount;
    private int reConnect = 0;
    /**
     * Set by the abort confirmation and cleared when a new batch starts; while true, disconnect,
     * service and data callbacks stop advancing the batch.
     */
    private boolean abort = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the animation and DAO must exist before initView, because initView calls
        // startScan, which reads deviceDao, and the payload must be built before any write.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_configuration);
        ButterKnife.bind(this);
        // 1.初始化旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_circle_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);

        // 2.初始化数据库
        deviceDao = new BaseDaoImpl<BlueToothModel, Integer>(this, BlueToothModel.class);

        // 3.初始化配置数据
        initConfigData();

        // 4.初始化视图及数据
        initView();
    }

    @Override
    public void retrieveConnectedDevices() {

    }

    @Override
    public void onLeScanStarted() {

    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Scan results arriving while another screen is in front are dropped, so the lists only
        // grow while this activity is visible.
        if (!ActivityUtil.isForeground(this)) return;

        String macAddress = device.getAddress();
        // Devices already configured in this activity are ignored even if they keep advertising.
        if (configSuccessList.contains(macAddress)) {
            return;
        }
        String deviceName = device.getName();
        String dataHexStr = TransUtil.byteArray2String(scanRecord);
        //过滤工程设备
        if (!TextUtils.isEmpty(deviceName)
                && filterDevices(scanRecord)
                && dataHexStr.contains("020106")) {

            // Duplicate check by MAC against everything already listed, including devices seeded
            // from the connected list in startScan.
            List<String> macList = new ArrayList<>();
            for (int i = 0; i < allList.size(); i++) {
                macList.add(allList.get(i).getMac());
            }
            if (macList.contains(macAddress)) {
                return;
            }
            new StringBuilder().append("mac -> ").append(macAddress);

            //从广播包中解析出设备类型
            SparseArray<byte[]> manufacturerData = ScanRecord.parseFromBytes(scanRecord).getManufacturerSpecificData();
            if (manufacturerData.size() > 0) {
                String manufacturerDataStr = TransUtil.byteArray2String(manufacturerData.get(manufacturerData.keyAt(0)));
                new StringBuilder().append("manufacturerDataStr -> ").append(manufacturerDataStr);
                //根据厂商数据的前四个字符判断扫描到的是什么设备
                if (!TextUtils.isEmpty(manufacturerDataStr) && manufacturerDataStr.length() >= 4) {
                    // The first four hex characters are read with radix 16, so for example a
                    // prefix "0464" gives 1124 and the device is listed, while any other prefix is
                    // ignored.
                    String typeStr = manufacturerDataStr.substring(0, 4);
                    new StringBuilder().append("typeStr -> ").append(typeStr);
                    int type = TransUtil.oneStringToInt(typeStr, 16);
                    //如果扫描到的是IPT设备，则添加到列表
                    if (type == 1124) {
                        // New devices always go to the unselected list; the message makes
                        // handleCallBack refresh the adapter on the handler rather than inside
                        // this callback.
                        BlueToothModel blueToothModel = new BlueToothModel(device);
                        blueToothModel.setType(type);
                        allList.add(blueToothModel);
                        unselectedList.add(blueToothModel);
                        mHandler.sendEmptyMessage(MESSAGE_UPDATE_UI);
                    }
                }
            }
        }
    }

    @Override
    public void onLeScanStoped() {
        if (!ActivityUtil.isForeground(this)) return;

    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status) {
        if (!ActivityUtil.isForeground(this)) return;
        // Only the connected and disconnected states post work; the connecting and disconnecting
        // states are ignored.
        switch (status) {
            case BluetoothProfile.STATE_CONNECTED:
                //连接成功
                Message message = new Message();
                message.what = DEVICE_CONNECTED;
                message.obj = device;
                // The connected message is posted one second later but handleCallBack does nothing
                // with it, so the write is actually triggered by the service discovery path.
                mHandler.sendMessageDelayed(message, 1000);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                //连接中
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                //断开
                if (abort) return;
                Message message2 = new Message();
                message2.what = DEVICE_DISCONNECTED;
                message2.obj = device;
                mHandler.sendMessage(message2);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                //断开中
                break;

        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        if (!ActivityUtil.isForeground(this)) return;

        // Without both the primary service UUID and the notify characteristic UUID, notification
        // cannot be started, so the device gets no write from this path.
        if (MyBluetoothUuid.PRIMARY_SERVICE.getUuid() == null || MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid() == null) {
            return;
        }
        if (abort) return;

        Message message = new Message();
        message.what = DEVICE_START_NOTIFY;
        message.obj = device;
        // Notification is started 200 ms later on the handler, and the write follows another 200
        // ms after that in DEVICE_SERVICES_DISCOVERED.
        mHandler.sendMessageDelayed(message, 200);
    }

    @Override
    public void onCharacteristicChanged(String macAddress, byte[] receiveData) {
        new StringBuilder().append("onCharacteristicChanged called ,address:").append(macAddress).append(",receiveData:")
                .append(TransUtil.byteArray2String(receiveData));
        if (!ActivityUtil.isForeground(this)) return;
        if (abort) return;
        // Replies are accepted only while a batch is in progress and only from the device
        // currently being configured; late replies from an earlier device are ignored.
        if (configIndex >= configList.size() || configDevice == null || !configDevice.getMac().equals(macAddress)) return;

        // Only replies whose ninth byte is 0x01 or 0x03 settle the device; any other reply is
        // ignored and the batch waits for another reply or a disconnect.
        if (receiveData[8] == 0x01 || receiveData[8] == 0x03) {
            //第4字节为0x11表示配置成功
            if (receiveData[3] == 17) {
                //配置完成
                configNext(true);
            } else {
                configNext(false);
            }

        }
    }
    /**
     * Binds one row for either list; the flag is true for rows of the selected adapter and false
     * for rows of the unselected adapter, and it both sets the checkbox and decides which way a
     * tap moves the row.
     */
    private void setItemDataView(ViewHolderRecycle holder, BlueToothModel blueToothModel, boolean isUnselected) {
        // Those two type values, and the name "HJ OTA", are all shown as "BLE-OTA"; any other row
        // shows the model name, or an empty string when it has none.
        if (blueToothModel.getType() == 0xFF01 || blueToothModel.getType() == 16904) {
            holder.setText(R.id.tv_device_name, "BLE-OTA");
        } else {
            String name = blueToothModel.getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            if (name.equals("HJ OTA")) {
                name = "BLE-OTA";
            }
            holder.setText(R.id.tv_device_name, name);
        }
        holder.setText(R.id.tv_device_address, blueToothModel.getMac());
        holder.setImageResource(R.id.iv_device_logo, R.mipmap.ic_ipt);
        holder.setChecked(R.id.listview_select_cb, isUnselected);
        // A tap on a checked row (true flag) moves the model back to unselectedList, and a tap on
        // an unchecked row moves it to selectedList; the move is posted so the lists change after
        // the click handling, not while the adapter is binding.
        holder.getView(R.id.ll_device_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnselected) {
                    holder.getView(R.id.listview_select_cb).post(new Runnable() {
                        @Override
                        public void run() {
                            selectedList.remove(blueToothModel);
                            selectedDeviceAdapter.notifyDataSetChanged();
                            unselectedList.add(blueToothModel);
                            unselectedDeviceAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.getView(R.id.listview_select_cb).post(new Runnable() {
                        @Override
                        public void run() {
                            unselectedList.remove(blueToothModel);
                            unselectedDeviceAdapter.notifyDataSetChanged();
                            selectedList.add(blueToothModel);
                            selectedDeviceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case MESSAGE_UPDATE_UI:
                if (srl_device.isRefreshing()) {
                    srl_device.setRefreshing(false);
                }

                // Only the unselected adapter is refreshed because scan results are only ever
                // added to unselectedList.
                unselectedDeviceAdapter.notifyDataSetChanged();

                // The empty label is hidden once either list has rows; it is shown again only by
                // startScan when no connected device was seeded.
                if (selectedDeviceAdapter.getItemCount() > 0 || unselectedDeviceAdapter.getItemCount() > 0) {
                    tv_empty.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_RESCAN:
                SmartBluetoothManager.startScan();
                break;
            case DEVICE_DISCONNECTED:
                //连接断开
                BluetoothDevice device2 = (BluetoothDevice) msg.obj;
                // A disconnect settles the current device as failed only while the dialog is open
                // and not yet titled "完成": with two devices, after the second succeeds configIndex
                // becomes 2, configDevice stays the second device, and its disconnect from
                // configNext must not add a failure.
                if (configDevice != null && device2.getAddress().equals(configDevice.getMac())) {
                    if (configDialog != null && configDialog.isShowing()) {
                        String s = tv_title2.getText().toString();
                        if (!s.equals("完成")) {
                            configNext(false);
                        }
                    }
                }
                break;
            case DEVICE_CONNECTED:
                break;
            case DEVICE_START_NOTIFY:
                //服务发现成功
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // The address check drops messages for a device that is no longer the current one,
                // for example after a failure moved the batch on during the 200 ms delay.
                if (device.getAddress().equals(configDevice.getMac())) {
                    // 开启监听
                    SmartBluetoothManager.startNotify(device.getAddress(),
                            MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                            MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
                    new StringBuilder().append("connected and start notify device:").append(device.getAddress());

                    Message message = new Message();
                    message.what = DEVICE_SERVICES_DISCOVERED;
                    message.obj = device;
                    mHandler.sendMessageDelayed(message, 200);
                }
                break;
            case DEVICE_SERVICES_DISCOVERED:
                //开启通知后发送配置命令
                BluetoothDevice device3 = (BluetoothDevice) msg.obj;
                // The write is sent only if the device is still the current one after the second
                // delay.
                if (device3.getAddress().equals(configDevice.getMac())) {
                    configDevice();
                }
            default:
                break;
        }
    }

    /**
     * 配置下一个
     *
     * @param result 当前设备是否配置成功
     */
    private void configNext(boolean result) {
        // A success is counted only when the device is still in selectedList, where it is removed,
        // added to configSuccessList and disconnected unless it matches the intent MAC; otherwise
        // neither counter changes but the batch still moves on.
        if (result) {
            if (selectedList.contains(configDevice)) {
                configSuccessList.add(configDevice.getMac());
                selectedList.remove(configDevice);
                selectedDeviceAdapter.notifyDataSetChanged();
                successCount++;
                if (configDialog != null && configDialog.isShowing()) {
                    tv_success.setText(successCount + "");
                }
                if (!configDevice.getMac().equals(mac)) {
                    SmartBluetoothManager.disConnect(configDevice.getMac());
                }
            }
        } else {
            // A failure leaves the device in selectedList, so it can be configured again in a
            // later batch.
            failedCount++;
            if (configDialog != null && configDialog.isShowing()) {
                tv_fail.setText(failedCount + "");
            }
        }
        configIndex++;
        // Devices already connected are written to at once; others are connected and wait for the
        // service discovery path to trigger the write.
        if (configIndex < configList.size()) {
            //配置下一个
            configDevice = configList.get(configIndex);
            boolean isConnect = false;
            List<String> connectedDevice = new ArrayList<>();
            List<String> list = SmartBluetoothManager.getConnectAddresses();
            if (list != null && list.contains(configDevice.getMac())) {
                isConnect = true;
            }
            if (isConnect) {
                configDevice();
            } else {
                reConnect = 0;
                SmartBluetoothManager.connect(configDevice.getMac());
            }

        } else {
            //配置结束
            if (configDialog != null && configDialog.isShowing()) {
                iv_loading.clearAnimation();
                iv_loading.setVisibility(View.GONE);
                tv_close.setVisibility(View.VISIBLE);
                tv_title2.setText("完成");
                tv_desc.setVisibility(View.GONE);
                tv_abort.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设备配置
     */
    private void configDevice() {
        //写入报警参数
        byte[] sendData = ComProtocolUtil.writeMultiParamData(deviceTypeByte, 5009, 7, alarmTemperData);
        boolean suc = sendData(configDevice.getMac(), sendData);
        //如果发送失败，则直接配置下一个
        if (!suc) {
            configNext(false);
        }
    }

    /**
     * Writes to the primary service's write characteristic and returns whatever
     * SmartBluetoothManager.write reports.
     */
    private boolean sendData(String macAddress, byte[] sendData) {
        new StringBuilder().append("send data -> ").append(TransUtil.byteArray2String(sendData));
        return SmartBluetoothManager.write(macAddress,
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(),
                1, sendData);
    }

    /**
     * 过滤工程设备
     */
    private boolean filterDevices(byte[] scanRecord) {
        // Returns true only when the advertised service UUID list is non-empty and contains either
        // filter UUID; a record without service UUIDs is rejected.
        ScanRecord data = ScanRecord.parseFromBytes(scanRecord);//解析原始广播数据包
        ParcelUuid AUuid = new ParcelUuid(MyBluetoothUuid.deviceFilter.getUuid());
        ParcelUuid BUuid = new ParcelUuid(MyBluetoothUuid.deviceFilter2.getUuid());
        List<ParcelUuid> receive_UUID_List = data.getServiceUuids();//得到包中携带的uuid
        if ((receive_UUID_List != null && receive_UUID_List.size() > 0)
                && (receive_UUID_List.contains(AUuid) || receive_UUID_List.contains(BUuid))) {
            return true;
        }
        return false;
    }

    /**
     * 初始化视图及事件
     */
    private void initView() {
        // The refresh icon restarts the whole scan, which clears both lists and the current
        // selection.
        setToolBarAndTitle(toolbar, "批量配置", true, tv_title);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        srl_device.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);

        // Select-all moves every unselected row to the end of selectedList; with nothing
        // unselected it does nothing.
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unselectedList.size() > 0) {
                    selectedList.addAll(unselectedList);
                    unselectedList.clear();
                    unselectedDeviceAdapter.notifyDataSetChanged();
                    selectedDeviceAdapter.notifyDataSetChanged();
                }
            }
        });

        btn_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a batch resets the counters and abort flag, copies the selection into
                // configList and shows the dialog before the first device is handled, since
                // configNext updates the dialog's views.
                if (selectedList.size() > 0) {
                    tv_title.setText("批量配置");
                    abort = false;
                    configList.clear();
                    configList.addAll(selectedList);
                    showConfigDialog();
                    configIndex = 0;
                    successCount = 0;
                    failedCount = 0;
                    configDevice = configList.get(configIndex);
                    //检查设备是否处于连接状态
                    boolean isConnect = false;
                    List<String> list = SmartBluetoothManager.getConnectAddresses();
                    if (list != null) {
                        if (list.contains(configDevice.getMac())) {
                            isConnect = true;
                        }
                    }

                    if (isConnect) {
                        configDevice();
                    } else {
                        reConnect = 0;
                        SmartBluetoothManager.connect(configDevice.getMac());
                    }

                } else {
                    Toast.makeText(mContext, "请先选择您要配置的设备！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 显示已选择设备的列表
        selectedDeviceAdapter = new CommonRecycleAdapter<BlueToothModel>(mContext, R.layout.item_batch_configuration_device, selectedList) {
            @Override
            public void convert(ViewHolderRecycle holder, BlueToothModel blueToothModel) {
                setItemDataView(holder, blueToothModel, true);
            }
        };
        // Both lists use the same row layout and a 30-unit transparent divider; the adapters must
        // exist before startScan runs because it notifies them.
        rv_selected.addItemDecoration(new SimpleDividerItemDecoration(mContext, getResources().getDrawable(R.drawable.transparent), 30));
        rv_selected.setAdapter(selectedDeviceAdapter);

        // 显示未选择设备的列表
        unselectedDeviceAdapter = new CommonRecycleAdapter<BlueToothModel>(mContext, R.layout.item_batch_configuration_device, unselectedList) {
            @Override
            public void convert(ViewHolderRecycle holder, BlueToothModel blueToothModel) {
                setItemDataView(holder, blueToothModel, false);
            }
        };
        rv_unselected.addItemDecoration(new SimpleDividerItemDecoration(mContext, getResources().getDrawable(R.drawable.transparent), 30));
        rv_unselected.setAdapter(unselectedDeviceAdapter);

        // The first scan starts as soon as the views are ready.
        startScan();

    }

    /**
     * 加载配置数据
     */
    private void initConfigData() {
        // Each missing intent extra defaults to 0, and every value is reduced to the first two
        // bytes returned by TransUtil.intToByteArray2New.
        deviceTypeByte = TransUtil.intToByteArray2New(1124);

        Intent intent = getIntent();

        mac = intent.getStringExtra("mac");

        int temper1Down = intent.getIntExtra("temper1Down", 0);
        int temper1Up = intent.getIntExtra("temper1Up", 0);
        int humidity1Down = intent.getIntExtra("humidity1Down", 0);
        int humidity1Up = intent.getIntExtra("humidity1Up", 0);
        int temper2Down = intent.getIntExtra("temper2Down", 0);
        int temper2Up = intent.getIntExtra("temper2Up", 0);
        int scenesMode = intent.getIntExtra("scenesMode", 0);

        byte[] temper1UpBytes = TransUtil.intToByteArray2New(temper1Up);
        byte[] temper1DownBytes = TransUtil.intToByteArray2New(temper1Down);
        byte[] humidity1UpBytes = TransUtil.intToByteArray2New(humidity1Up);
        byte[] humidity1DownBytes = TransUtil.intToByteArray2New(humidity1Down);
        byte[] temper2UpBytes = TransUtil.intToByteArray2New(temper2Up);
        byte[] temper2DownBytes = TransUtil.intToByteArray2New(temper2Down);
        byte[] scenesModeBytes = TransUtil.intToByteArray2New(scenesMode);

        // Payload order is temperature 1 upper then lower, humidity 1 upper then lower,
        // temperature 2 upper then lower, and scenes mode, two bytes each for fourteen bytes.
        alarmTemperData = new byte[]{temper1UpBytes[0], temper1UpBytes[1], temper1DownBytes[0], temper1DownBytes[1],
                humidity1UpBytes[0], humidity1UpBytes[1], humidity1DownBytes[0], humidity1DownBytes[1],
                temper2UpBytes[0], temper2UpBytes[1], temper2DownBytes[0], temper2DownBytes[1],
                scenesModeBytes[0], scenesModeBytes[1]};
    }

    /**
     * A new dialog and fresh view references are created for every batch, so configNext and the
     * abort handler always update the dialog of the current batch.
     */
    private void showConfigDialog() {
        // 1.创建Dialog
        configDialog = new Dialog(this);
        // 2.设置自定义布局样式
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_batch_config, null);
        iv_loading = view.findViewById(R.id.iv_loading);
        iv_loading.startAnimation(rotateAnimation);
        tv_title2 = view.findViewById(R.id.tv_title);
        tv_title2.setText("配置");
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_desc.setVisibility(View.VISIBLE);
        TextView tv_total = view.findViewById(R.id.tv_total);
        tv_total.setText(configList.size() + "");
        tv_success = view.findViewById(R.id.tv_success);
        tv_fail = view.findViewById(R.id.tv_fail);
        tv_abort = view.findViewById(R.id.tv_abort);
        tv_abort.setVisibility(View.VISIBLE);
        tv_close = view.findViewById(R.id.tv_close);
        tv_close.setVisibility(View.GONE);

        tv_abort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abort asks for confirmation, then sets abort and shows the finished state;
                // configIndex is not changed, so a reply arriving later is dropped by the abort
                // check in onCharacteristicChanged.
                new MaterialDialog.Builder(mContext)
                        .title("停止配置")
                        .content("确定要停止配置吗？")
                        .positiveText(R.string.label_sure)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                abort = true;
                                dialog.dismiss();
                                if (configDialog != null && configDialog.isShowing()) {
                                    tv_abort.setVisibility(View.GONE);
                                    tv_close.setVisibility(View.VISIBLE);

                                    iv_loading.clearAnimation();
                                    iv_loading.setVisibility(View.GONE);
                                    tv_close.setVisibility(View.VISIBLE);
                                    tv_title2.setText("完成");
                                    tv_desc.setVisibility(View.GONE);
                                }
                            }
                        }).negativeText(R.string.label_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();

            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only way out of the dialog because it is made non-cancelable
                // below.
                configDialog.cancel();
            }
        });

        // 3.设置Dialog样式
        configDialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // 宽度为屏幕宽度的80%
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        view.setLayoutParams(params);
        Window window = configDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        configDialog.setCancelable(false);
        // 4.显示Dialog
        configDialog.show();
    }

    private void startScan() {
        // Clears every list before seeding, so a rescan drops the current selection;
        // configSuccessList is kept.
        srl_device.setRefreshing(true);
        unselectedList.clear();
        selectedList.clear();
        selectedDeviceAdapter.notifyDataSetChanged();
        allList.clear();

        // Already-connected devices may not advertise, so they are listed from the database by
        // MAC, only if the stored model's type is 1124, and are marked with connect state 1.
        List<BluetoothDevice> connectedDevices = SmartBluetoothManager.getConnectDevices();
        if (connectedDevices != null && connectedDevices.size() > 0) {
            for (BluetoothDevice device : connectedDevices) {
                String mac = device.getAddress();
                if (configSuccessList.contains(mac)) {
                    continue;
                }
                try {
                    List<BlueToothModel> list = deviceDao.query("mac", mac);
                    if (list != null && list.size() > 0) {
                        BlueToothModel blueToothModel = list.get(0);
                        if (blueToothModel.getType() == 1124) {
                            blueToothModel.setConnectState(1);
                            allList.add(blueToothModel);
                            unselectedList.add(blueToothModel);
                        }
                    }
                } catch (SQLException e) {
                    // A database error is rethrown unchecked and is not handled on this screen.
                    throw new RuntimeException(e);
                }
            }
        }

        // With seeded devices the refresh goes through the handler, which also stops the refresh
        // spinner; otherwise the list is refreshed here and the empty label shown, while the
        // spinner keeps running until a scan result arrives.
        if (allList.size() > 0) {
            tv_empty.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_UI);
        } else {
            unselectedDeviceAdapter.notifyDataSetChanged();
            tv_empty.setVisibility(View.VISIBLE);
        }

        // Scanning starts after seeding, and onLeScan skips any MAC already added to allList here.
        SmartBluetoothManager.startScan();
    }

}
