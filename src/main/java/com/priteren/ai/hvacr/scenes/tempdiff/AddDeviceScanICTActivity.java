/*
 * Lets the user pick a nearby BLE device and returns it to the caller as a BlueToothModel in the
 * activity result. Scanning goes through a Bluetooth-enable request, the fine-location permission
 * and, on Android 6.0+, the location-services setting before SmartBluetoothManager.startScan runs,
 * and it restarts two seconds after each scan stops while the screen is in the foreground. Scan,
 * connection and service callbacks update the shared deviceList, connectedList and unConnectedList
 * that the list adapter renders; connection and service events are first posted with a delay and
 * handled in handleCallBack. Once a device is chosen and connected, it writes the temperature unit
 * if one was passed in, then reads the device UUID if none is stored, saves it, and finishes; each
 * device reply arrives through onCharacteristicChanged.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.ComProtocolUtil;
import com.priteren.ai.hvacr.util.ScanRecordUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.afollestad.materialdialogs.DialogAction;
import com.smart.ble.listener.OnLeScanListener;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.smart.ble.model.bluetooth.ScanRecord;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Acts as its own listener for scan events, connection state, service discovery, characteristic
 * notifications and pull-to-refresh, so all of these callbacks share the fields below.
 */
public class AddDeviceScanICTActivity extends BaseBluetoothActivity implements EasyPermissions.PermissionCallbacks, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes that let onActivityResult and EasyPermissions tell the Bluetooth-enable
     * screen, the location-settings screen and the permission request apart.
     */
    public static final int REQUEST_ENABLE_BT = 20;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 30;
    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 10;//权限请求码
    /**
     * The row the user last tapped; it is what saveDevice stores and what the result intent
     * carries. It stays null until the first tap, and the handler and notification paths that read
     * it first compare against selectMac, which is also null until then, so they do nothing before
     * a tap.
     */
    private BlueToothModel selectBlueToothModel;
    private ProgressDialog connectDialog;
    /**
     * Built over deviceList itself, so every change to that list must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private CommonAdapter<BlueToothModel> commonAdapter;
    private BaseDao<BlueToothModel, Integer> deviceDao;//设备dao
    /**
     * Rows shown on screen; connected entries are kept at the front, which the adapter relies on
     * to place the "connected" header on position 0.
     */
    private List<BlueToothModel> deviceList = new ArrayList<>();//设备列表
    /**
     * Read by the adapter only to find which row gets the "unconnected" header, namely the one
     * whose MAC matches this list's first entry.
     */
    private List<BlueToothModel> unConnectedList = new ArrayList<>();//未连接设备列表
    /**
     * Its MACs decide whether a disconnect event moves a row back into the available section.
     */
    private List<BlueToothModel> connectedList = new ArrayList<>();//已连接设备列表
    private List<String> scanMacList = new ArrayList<>();//扫描设备列表
    private String selectMac;
    /**
     * Replaced in onCreate by the caller's "addedMacList" extra; the caller must supply it,
     * because onCreate and onLeScan call contains() on it without a null check.
     */
    private List<String> addedMacList = new ArrayList<>();//已添加设备Mac列表
    /**
     * When non-empty, selecting a device first writes this unit to it before the UUID step.
     */
    private String tempUnit;
    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Message codes posted to mHandler; handleCallBack switches on the ones it acts on.
     */
    private static final int DEVICE_CONNECTED = 201;//设备已连接
    private static final int DEVICE_DISCONNECTED = 202;//设备已断开
    private static final int DEVICE_SERVICES_DISCOVERED = 203;//设备已发现service
    private static final int DEVICE_RECEIVE_DATA = 204;//接收到数据
    private static final int DEVICE_RESCAN = 205;//重新扫描
    private static final int SELECT_DEVICE_SUCCESS = 206;//选择设备成功

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lv_list)
    public ListView lv_list;
    @BindView(R.id.srl_rescan)
    public SwipeRefreshLayout srl_rescan;
    @BindView(R.id.toolbar)
    public androidx.appcompat.widget.Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_device);
        ButterKnife.bind(this);
        setToolBarAndTitle(toolbar, getString(R.string.title_select_device), true, tv_title);
        // Unchecked cast of the serializable extra; MACs in this list are never offered for adding
        // again.
        addedMacList = (List<String>) getIntent().getSerializableExtra("addedMacList");
        tempUnit = getIntent().getStringExtra("tempUnit");
        connectDialog = new ProgressDialog(mInstance);
        connectDialog.setMessage(getString(R.string.pd_connecting));
        connectDialog.setCanceledOnTouchOutside(false);
        deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);
        srl_rescan.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);
        srl_rescan.setOnRefreshListener(this);
        // Starts the enable/permission/location chain; the scan itself begins only once every step
        // passes.
        startScan();//扫描
        commonAdapter = new CommonAdapter<BlueToothModel>(mInstance, R.layout.item_device, deviceList) {
            @Override
            public void convert(ViewHolder viewHolder, final BlueToothModel blueToothModel) {
                viewHolder.setText(R.id.tv_device_name, TextUtils.isEmpty(blueToothModel.getName()) ? "" : blueToothModel.getName());
                viewHolder.setText(R.id.tv_device_address, blueToothModel.getMac());
                final ImageView iv_load = (ImageView) viewHolder.getView(R.id.iv_load);
                // The "connected" header appears only above row 0 and only if that row is
                // connected, so it depends on connected devices staying at the front of
                // deviceList.
                if (viewHolder.getPosition() == 0 && blueToothModel.getConnectState() == 1) {
                    viewHolder.setText(R.id.tv_state_title, getString(R.string.connected_device));
                    viewHolder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else if (blueToothModel.getConnectState() == 0 && unConnectedList.size() > 0 && unConnectedList.get(0).getMac().equals(blueToothModel.getMac())) {
                    viewHolder.setText(R.id.tv_state_title, getString(R.string.unconnected_device));
                    viewHolder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else
                    viewHolder.setVisibility(R.id.tv_state_title, View.GONE);

                if (HvacrApplication.isSimplifiedChinese())//中文
                    viewHolder.setImageResource(R.id.iv_device_logo, R.mipmap.ic_ict_zh);
                else
                    viewHolder.setImageResource(R.id.iv_device_logo, R.mipmap.ic_ict_en);

                // State 1 is shown as connected and state 0 as available; any other value leaves
                // the text as the recycled row had it.
                if (blueToothModel.getConnectState() == 1) {
                    viewHolder.setText(R.id.tv_connect_state, getString(R.string.connected));
                    viewHolder.setTextColor(R.id.tv_connect_state, getResources().getColor(R.color.priteren_theme_blue1));
                } else if (blueToothModel.getConnectState() == 0) {
                    viewHolder.setText(R.id.tv_connect_state, getString(R.string.available));
                    viewHolder.setTextColor(R.id.tv_connect_state, getResources().getColor(R.color.limegreen));
                }
                // Rows are recycled, so any loading state left from an earlier binding is cleared
                // each time.
                iv_load.clearAnimation();
                iv_load.setVisibility(View.INVISIBLE);
                //连接或者断开设备
                viewHolder.getView(R.id.tv_connect_state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the state label connects an available device directly, or asks
                        // for confirmation before disconnecting a connected one.
                        if (blueToothModel.getConnectState() == 0) {
                            connectDialog.show();
                            iv_load.setVisibility(View.INVISIBLE);
                            AnimationUtils.loadAnimation(mContext, R.anim.dialog_load_animation);
                            SmartBluetoothManager.connect(blueToothModel.getMac());
                        } else {
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.dialog_tip)
                                    .content(R.string.dialog_content_disconnected)
                                    .positiveText(R.string.label_sure)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            SmartBluetoothManager.disConnect(blueToothModel.getMac());
                                        }
                                    })
                                    .negativeText(R.string.label_cancel)
                                    .show();

                        }
                    }
                });
            }
        };
        lv_list.setAdapter(commonAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a click index beyond the current list, since the list can shrink
                // on refresh or disconnect.
                if (i < deviceList.size()) {
                    selectBlueToothModel = deviceList.get(i);

                    selectMac = selectBlueToothModel.getMac();

                    try {
                        // Copies a UUID saved earlier for this MAC so that the UUID read can be
                        // skipped later.
                        List<BlueToothModel> deviceModels = deviceDao.query("mac", selectMac);
                        if (deviceModels != null && deviceModels.size() > 0) {
                            selectBlueToothModel.setDeviceUUID(deviceModels.get(0).getDeviceUUID());
                        }
                    } catch (SQLException e) {
                        // A database error on click is rethrown unchecked here, whereas saveDevice
                        // only prints it.
                        throw new RuntimeException(e);
                    }

                    List<String> connectedDeviceAddressList = SmartBluetoothManager.getConnectAddresses();
                    // An already connected device skips connecting and runs the same unit, UUID
                    // and finish sequence that handleCallBack runs after service discovery, minus
                    // the parameter-121 write.
                    if (connectedDeviceAddressList != null && connectedDeviceAddressList.size() > 0 && connectedDeviceAddressList.contains(selectMac)) {//已连接
                        if (!TextUtils.isEmpty(tempUnit)) {//设置单位
                            byte[] typeResult = TransUtil.intToByteArray2New(selectBlueToothModel.getType());
                            //写单参数 通信协议（0x00CA）
                            byte[] queryBytes = ComProtocolUtil.writeSingleParamData(typeResult, 202, new byte[]{0x00, (byte) (TemperatureUnitUtil.getTempUnitCode(tempUnit) - 1)});
                            sendData(selectMac, queryBytes);
                        } else if (TextUtils.isEmpty(selectBlueToothModel.getDeviceUUID())) {//查询uuid
                            byte[] typeResult = TransUtil.intToByteArray2New(selectBlueToothModel.getType());
                            // 读多参数 通信协议
                            byte[] queryBytes = ComProtocolUtil.readMultiParamData(typeResult, 3, 16);
                            sendData(selectMac, queryBytes);
                        } else {
                            // Short delay before handleCallBack returns the selection and closes
                            // the screen.
                            mHandler.sendEmptyMessageDelayed(SELECT_DEVICE_SUCCESS, 200);
                        }
                    } else {
                        // Not connected yet: shows the progress dialog and connects; the flow
                        // resumes in onServicesDiscovered and then handleCallBack.
                        connectDialog.show();
                        final ImageView iv_load = view.findViewById(R.id.iv_load);
                        iv_load.setVisibility(View.INVISIBLE);
                        AnimationUtils.loadAnimation(mInstance, R.anim.dialog_load_animation);
                        SmartBluetoothManager.connect(selectMac);//连接
                    }

                }
            }
        });
        // Pre-fills the list with devices that are already connected, but only those not yet
        // added, already in the database, and stored with type 1024; other connected devices
        // appear only when a scan finds them.
        List<BluetoothDevice> connectedDeviceList = SmartBluetoothManager.getConnectDevices();
        if (connectedDeviceList != null && connectedDeviceList.size() > 0) {//把已连接设备添加到设备列表中
            for (BluetoothDevice device : connectedDeviceList) {
                String mac = device.getAddress();
                if (!addedMacList.contains(mac)) {
                    try {
                        List<BlueToothModel> deviceModels = deviceDao.query("mac", mac);
                        if (deviceModels != null && deviceModels.size() > 0) {
                            BlueToothModel deviceModel = deviceModels.get(0);
                            int type = deviceModel.getType();
                            if (type == 1024) {
                                deviceModel.setConnectState(1);
                                connectedList.add(deviceModel);
                                deviceList.add(deviceModel);
                                commonAdapter.notifyDataSetChanged();
                                if (deviceList.size() > 0)
                                    lv_list.setVisibility(View.VISIBLE);
                                else
                                    lv_list.setVisibility(View.GONE);
                            }
                        }
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }


    /**
     * Inserts the selected model if no row exists for selectMac; otherwise only the stored row's
     * UUID is replaced, leaving its other columns unchanged. Database errors are printed and
     * otherwise ignored, so selection still completes.
     */
    private void saveDevice() {
        int saveRows = 0;
        try {
            List<BlueToothModel> deviceList = deviceDao.query("mac", selectMac);
            if (deviceList == null || deviceList.size() == 0) {
                saveRows = deviceDao.save(selectBlueToothModel);
            } else {
                BlueToothModel bluetoothModel = deviceList.get(0);
                bluetoothModel.setDeviceUUID(selectBlueToothModel.getDeviceUUID());
                saveRows = deviceDao.update(bluetoothModel);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 无权限点击“拒绝”的回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        List<String> deniedList = new ArrayList<>();
        deniedList.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 请求权限后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs methods annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 有权限点击的“允许”的回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Starts scanning straight away on a grant, without the location-services check that
        // checkCustomPermissions performs.
        SmartBluetoothManager.startScan();
    }


    /**
     * The annotation makes EasyPermissions run this method again once the location permission is
     * granted for this request code.
     */
    @AfterPermissionGranted(ACCESS_FINE_LOCATION_REQUEST_CODE)
    private void checkCustomPermissions() {
        String[] perms;
        String perm = Manifest.permission.ACCESS_FINE_LOCATION;
        perms = new String[]{perm};
        if (EasyPermissions.hasPermissions(this, perms)) { //已经获取权限
            // From Android 6.0, scanning waits until location services are on; otherwise the
            // settings screen opens and onActivityResult resumes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0及以上版本手动打开定位配置
                if (!BleUtil.isLocationEnable(this)) {
                    //定位未开启
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);//定位设置页
                } else {
                    SmartBluetoothManager.startScan();
                }
            } else
                SmartBluetoothManager.startScan();
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location), ACCESS_FINE_LOCATION_REQUEST_CODE, perms);
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // First step of the chain: Bluetooth must be on before permissions are checked; if not,
        // the system enable dialog opens and onActivityResult continues.
        if (!BleUtil.isBluetoothEnabled(this)) {//蓝牙未开启
            //蓝牙设置页
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        } else
            checkCustomPermissions();
    }

    /**
     * Activity回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user refuses to enable Bluetooth nothing further happens; scanning resumes only
        // on a later refresh or rescan.
        switch (requestCode) {
            case REQUEST_ENABLE_BT://请求打开蓝牙服务回调
                if (resultCode == RESULT_OK)//打开成功
                    checkCustomPermissions();//检查权限和定位后扫描
                break;
            case REQUEST_CODE_LOCATION_SETTINGS://打开定位设置
                // The settings screen gives no useful result code, so the location setting is read
                // again instead.
                if (BleUtil.isLocationEnable(this))//定位已开启
                    SmartBluetoothManager.startScan();//扫描
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only if the advertised service UUID list contains one of the two filter UUIDs;
     * a record with no service UUIDs is rejected.
     */
    private boolean filterDevices(byte[] scanRecord) {
        ScanRecord scanRecordParser = ScanRecord.parseFromBytes(scanRecord);
        ParcelUuid serviceUUID1 = new ParcelUuid(MyBluetoothUuid.deviceFilter.getUuid());
        ParcelUuid serviceUUID2 = new ParcelUuid(MyBluetoothUuid.deviceFilter2.getUuid());
        List<ParcelUuid> serviceUuids = scanRecordParser.getServiceUuids();
        if (serviceUuids != null && serviceUuids.size() > 0) {
            return serviceUuids.contains(serviceUUID1) || serviceUuids.contains(serviceUUID2);
        }
        return false;
    }

    @Override
    public void onLeScanStarted() {
        // Resets the per-scan MAC record at the start of every scan.
        scanMacList.clear();
    }

    /**
     * 扫描到设备
     */
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Ignores results while another screen is in front.
        if (!ActivityUtil.isForeground(this))
            return;

        if (addedMacList.contains(device.getAddress()))//设备已添加直接退出
            return;
        String name = device.getName();
        String scanRecordStr = TransUtil.byteArray2String(scanRecord);
        // Drops unnamed devices, devices without a matching service UUID, and records whose hex
        // dump does not contain the substring 020106 anywhere.
        if (TextUtils.isEmpty(name) || !filterDevices(scanRecord) || !scanRecordStr.contains("020106")) {
            return;
        }

        if (!scanMacList.contains(device.getAddress()))
            scanMacList.add(device.getAddress());
        List<String> deviceAddressList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            deviceAddressList.add(deviceList.get(i).getMac());
        }
        // Only the first manufacturer-specific entry (keyAt(0)) is examined; records without one
        // add nothing.
        SparseArray<byte[]> mSparseArray = ScanRecord.parseFromBytes(scanRecord).getManufacturerSpecificData();
        int manufacturerSpecificDataSize = mSparseArray.size();
        if (manufacturerSpecificDataSize > 0) {//包含厂家数据
            byte[] manufacturerData = mSparseArray.get(mSparseArray.keyAt(0));
            String manufacturerDataStr = TransUtil.byteArray2String(manufacturerData);

            if (!TextUtils.isEmpty(manufacturerDataStr) && manufacturerDataStr.length() >= 4) {
                // The first four hex characters give the device type; for example data starting
                // with 0400 parses to 1024.
                final int type = TransUtil.oneStringToInt(manufacturerDataStr.substring(0, 4), 16);
                // Adds each MAC only once per list and accepts types from 1024 up to 1278, so 04FF
                // (1279) is rejected here.
                if (!deviceAddressList.contains(device.getAddress()) && type >= 1024 && type < 1279) {
                    BlueToothModel deviceModel = new BlueToothModel(device);
                    deviceModel.setType(type);
                    List<String> connectedDeviceAddressList = SmartBluetoothManager.getConnectAddresses();
                    // Devices that SmartBluetoothManager already holds a connection to are shown
                    // as connected; all others also go into unConnectedList for the header.
                    if (connectedDeviceAddressList != null && connectedDeviceAddressList.size() > 0 && connectedDeviceAddressList.contains(deviceModel.getMac()))
                        deviceModel.setConnectState(1);//已连接
                    else {
                        deviceModel.setConnectState(0);//未连接
                        unConnectedList.add(deviceModel);
                    }
                    deviceList.add(deviceModel);//设备添加到列表

                    commonAdapter.notifyDataSetChanged();//刷新列表
                    if (deviceList.size() > 0)
                        lv_list.setVisibility(View.VISIBLE);
                    else
                        lv_list.setVisibility(View.GONE);
                }
                // Ends the pull-to-refresh spinner once any record with usable manufacturer data
                // arrives, even if that device was filtered out.
                if (srl_rescan.isRefreshing())
                    srl_rescan.setRefreshing(false);
            }
        }
    }

    /**
     * 扫描停止
     */
    @Override
    public void onLeScanStoped() {
        // Schedules the next scan two seconds later, which keeps scanning in a loop while this
        // screen is in front.
        if (ActivityUtil.isForeground(this))
            mHandler.sendEmptyMessageDelayed(DEVICE_RESCAN, 2000);
    }

    @Override
    public void retrieveConnectedDevices() {
        // Shows the refresh spinner and starts a scan directly, without the enable, permission and
        // location checks.
        srl_rescan.setRefreshing(true);
        SmartBluetoothManager.startScan();
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int state) {
        // State changes are posted with a one-second delay so handleCallBack runs on the handler
        // rather than in the Bluetooth callback.
        if (state == BluetoothGatt.STATE_CONNECTED) {//连接成功
            Message message = new Message();
            message.what = DEVICE_CONNECTED;
            message.obj = device;
            mHandler.sendMessageDelayed(message, 1000);

        } else if (state == BluetoothGatt.STATE_CONNECTING) {//连接中
        } else if (state == BluetoothGatt.STATE_DISCONNECTED) {//断开连接
            Message message = new Message();
            message.what = DEVICE_DISCONNECTED;
            message.obj = device;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        if (!ActivityUtil.isForeground(this))
            return;
        // Notifications are enabled on the primary service before anything is written, so replies
        // to later writes reach onCharacteristicChanged.
        SmartBluetoothManager.startNotify(device.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
        Message message = new Message();
        message.what = DEVICE_SERVICES_DISCOVERED;
        message.obj = device;
        mHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] value) {
        if (!ActivityUtil.isForeground(this))
            return;
        // Frames shorter than 11 bytes are dropped because indices up to 10 are read below.
        if (value == null || value.length < 11)
            return;
        if (address.equals(selectMac)) {
            // Bytes 4 and 5 carry the device type; here 1024 through 1279 inclusive are accepted.
            int receivePid = TransUtil.bytesToInt(new byte[]{value[4], value[5]});
            if (receivePid >= 1024 && receivePid <= 1279) {
                // Byte 8 selects the reply kind: 2 is a read reply, while 1 or 3 with index 202 is
                // the answer to the unit write.
                if (value[8] == 2) {
                    int receiveIndex = TransUtil.bytesToInt(new byte[]{value[9], value[10]});
                    // The UUID reply must be at least 33 bytes, since 20 bytes are copied starting
                    // at offset 13, that is bytes 13 to 32.
                    if (receiveIndex == 3 && value.length >= 13 + 20) {//Read Uuid return
                        byte[] uuidBytes = new byte[20];
                        System.arraycopy(value, 13, uuidBytes, 0, uuidBytes.length);
                        // Trimmed so that padding around the text is not stored as part of the
                        // UUID.
                        String receiveUuid = TransUtil.bytesToString(uuidBytes).trim();
                        selectBlueToothModel.setDeviceUUID(receiveUuid);
                        saveDevice();
                        mHandler.sendEmptyMessageDelayed(SELECT_DEVICE_SUCCESS, 200);
                    }
                } else if (value[8] == 1 || value[8] == 3) {
                    int receiveIndex = TransUtil.bytesToInt(new byte[]{value[9], value[10]});
                    // After the unit step, reads the UUID if none is known; otherwise selection
                    // finishes.
                    if (receiveIndex == 202) {//Temperature Unit Query
                        if (TextUtils.isEmpty(selectBlueToothModel.getDeviceUUID())) {//查询uuid
                            byte[] typeResult = TransUtil.intToByteArray2New(selectBlueToothModel.getType());
                            // 读多参数 通信协议
                            byte[] queryBytes = ComProtocolUtil.readMultiParamData(typeResult, 3, 16);
                            sendData(selectMac, queryBytes);
                        } else
                            mHandler.sendEmptyMessageDelayed(SELECT_DEVICE_SUCCESS, 200);
                    }
                }
            }
        }
    }

    /**
     * Writes to the primary write characteristic; a failed write only shows a toast, with no
     * retry, so a selection can stall until the user taps again.
     */
    private void sendData(String address, byte[] data) {
        boolean status = SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
        if (!status) {//发送失败
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh keeps only connected rows, rebuilds connectedList from them and empties
        // unConnectedList; available devices reappear only if the new scan finds them again.
        if (deviceList.size() > 0) {//处理已连接设备

            List<BlueToothModel> blueToothModels = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                BlueToothModel blueToothModel = deviceList.get(i);
                if (blueToothModel.getConnectState() == 1) {
                    blueToothModels.add(blueToothModel);
                }
            }
            deviceList.clear();
            deviceList.addAll(blueToothModels);
            connectedList.clear();
            connectedList.addAll(deviceList);
            unConnectedList.clear();
            commonAdapter.notifyDataSetChanged();
            if (deviceList.size() > 0)
                lv_list.setVisibility(View.VISIBLE);
            else
                lv_list.setVisibility(View.GONE);
        }
        startScan();//重新扫描
    }

    @Override
    public void handleCallBack(Message msg) {
        // Runs the delayed work posted by the callbacks above.
        switch (msg.what) {
            case SELECT_DEVICE_SUCCESS://选择设备成功
                Intent intent = new Intent();
                intent.putExtra("device", selectBlueToothModel);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // A disconnect of a listed connected device marks it available and moves it to the end
            // of deviceList so connected rows stay in front.
            case DEVICE_DISCONNECTED://设备连接失败
                BluetoothDevice disConnectedDevice = (BluetoothDevice) msg.obj;
                List<String> connectedAddList = new ArrayList<>();
                for (int i = 0; i < connectedList.size(); i++) {
                    connectedAddList.add(connectedList.get(i).getMac());
                }

                if (connectedAddList.size() > 0 && connectedAddList.contains(disConnectedDevice.getAddress())) {
                    for (int j = 0; j < deviceList.size(); j++) {
                        BlueToothModel blueToothModel = deviceList.get(j);
                        if (disConnectedDevice.getAddress().equals(blueToothModel.getMac())) {
                            deviceList.remove(j);
                            blueToothModel.setConnectState(0);
                            deviceList.add(deviceList.size(), blueToothModel);

                            unConnectedList.add(blueToothModel);
                            break;
                        }
                    }
                    commonAdapter.notifyDataSetChanged();

                    if (deviceList.size() > 0)
                        lv_list.setVisibility(View.VISIBLE);
                    else
                        lv_list.setVisibility(View.GONE);
                }
                if (connectDialog != null && connectDialog.isShowing())
                    connectDialog.dismiss();
                // The failure toast and dialog dismissal happen for every disconnect, including
                // one the user asked for.
                Toast.makeText(mInstance, R.string.connect_failed, Toast.LENGTH_SHORT).show();

                break;
            case DEVICE_SERVICES_DISCOVERED:
                BluetoothDevice connectedDevice = (BluetoothDevice) msg.obj;
                // Only the device the user selected is processed; services found on any other
                // device change nothing here.
                if (connectedDevice.getAddress().equals(selectMac)) {
                    byte[] typeResult = TransUtil.intToByteArray2New(selectBlueToothModel.getType());
                    // 写单参数 通信协议
                    byte[] paramBytes = new byte[2];
                    paramBytes[0] = 0x00;
                    paramBytes[1] = 0x05;
                    // Writes parameter 121 with the two-byte value 0x0005 as the first step after
                    // discovery.
                    byte[] queryBytes = ComProtocolUtil.writeSingleParamData(typeResult, 121, paramBytes);
                    sendData(selectMac, queryBytes);

                    //stop dialog
                    if (connectDialog != null && connectDialog.isShowing())
                        connectDialog.dismiss();
                    for (int j = 0; j < deviceList.size(); j++) {
                        BlueToothModel blueToothModel = deviceList.get(j);
                        if (connectedDevice.getAddress().equals(blueToothModel.getMac())) {
                            deviceList.remove(j);
                            blueToothModel.setConnectState(1);
                            // Moving the row to index 0 keeps connected devices in front, where
                            // the adapter draws the "connected" header.
                            deviceList.add(0, blueToothModel);//移到首位
                            connectedList.add(blueToothModel);
                            break;
                        }
                    }
                    for (int k = 0; k < unConnectedList.size(); k++) {
                        BlueToothModel blueToothModel = unConnectedList.get(k);
                        if (connectedDevice.getAddress().equals(blueToothModel.getMac())) {
                            unConnectedList.remove(k);
                            break;
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                    if (deviceList.size() > 0)
                        lv_list.setVisibility(View.VISIBLE);
                    else
                        lv_list.setVisibility(View.GONE);
                    // Continues with the same order as an already connected tap: unit write if
                    // tempUnit was given, else UUID read if missing, else finish.
                    if (!TextUtils.isEmpty(tempUnit)) {
                        //设置当前单位
                        //写单参数 通信协议（0x00CA）
                        byte[] queryBytes2 = ComProtocolUtil.writeSingleParamData(typeResult, 202, new byte[]{0x00, (byte) (TemperatureUnitUtil.getTempUnitCode(tempUnit) - 1)});
                        sendData(selectMac, queryBytes2);
                    } else if (TextUtils.isEmpty(selectBlueToothModel.getDeviceUUID())) {//查询uuid
                        // 读多参数 通信协议
                        byte[] queryBytes2 = ComProtocolUtil.readMultiParamData(typeResult, 3, 16);
                        sendData(selectMac, queryBytes2);
                    } else {
                        mHandler.sendEmptyMessageDelayed(SELECT_DEVICE_SUCCESS, 200);
                    }
                }
                break;
            case DEVICE_RESCAN:
                // Clears a spinner left by a refresh before restarting the full enable, permission
                // and location chain.
                if (srl_rescan.isRefreshing())
                    srl_rescan.setRefreshing(false);
                startScan();
                break;

        }
    }
}
