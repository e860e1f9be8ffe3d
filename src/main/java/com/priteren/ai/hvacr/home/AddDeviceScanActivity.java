/*
 * Scans for Bluetooth LE devices that advertise one of two filter service UUIDs and lists them,
 * connected ones first and available ones after. When a device the user picked sends its
 * device-info reply, the activity writes a data packet to it and returns its mac, name and info to
 * the caller via setResult. The adapter, scan callbacks and handler cases share deviceList, the
 * adapter's backing list, along with connectedList and unConnectedList, which decide the section
 * headers and which disconnects matter. Scanning starts only after Bluetooth is enabled, location
 * permission is granted and, from Android M, location services are on. Connection callbacks are
 * posted as delayed messages, and each finished scan schedules the next one two seconds later.
 */
package com.priteren.ai.hvacr.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;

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
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.FormatUtil;
import com.smart.ble.listener.OnLeScanListener;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.smart.ble.model.bluetooth.ScanRecord;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

public class AddDeviceScanActivity extends BaseBluetoothActivity implements EasyPermissions.PermissionCallbacks
        , OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener, SwipeRefreshLayout.OnRefreshListener {

    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 10;
    public static final int REQUEST_ENABLE_BT = 20;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 30;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lv_device_list)
    public ListView lv_list;
    @BindView(R.id.srl_rescan)
    public SwipeRefreshLayout srl_rescan;
    /**
     * Shown when a connection starts; dismissed when services are discovered, on a disconnect
     * message, or when the selected device's info reply is accepted.
     */
    private ProgressDialog connectDialog;

    /**
     * Queried by the "mac" column to restore the stored name and device info of a device seen
     * again.
     */
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private CommonAdapter<BlueToothModel> commonAdapter;
    /**
     * The adapter holds this same list, so it is always changed in place: connected rows are
     * inserted at index 0 and disconnected rows are moved to the end.
     */
    private List<BlueToothModel> deviceList = new ArrayList<>();
    /**
     * The first element here decides which row carries the "unconnected" header.
     */
    private List<BlueToothModel> unConnectedList = new ArrayList<>();
    /**
     * Checked on disconnect to decide whether the list must change; entries are added on connect,
     * and the list is only rebuilt in onRefresh.
     */
    private List<BlueToothModel> connectedList = new ArrayList<>();

    private int type;
    /**
     * Set by a row click; only notifications from this address are parsed in
     * onCharacteristicChanged.
     */
    private String selectMac;
    private String selectDeviceName;
    private String selectDeviceInfo;
    /**
     * Address passed in by the caller; it is skipped both when seeding connected devices and when
     * handling scan results.
     */
    private String addedMac;
    /**
     * Cleared at each scan start and filled with each matching address seen during that scan, each
     * address only once.
     */
    private List<String> scanMacList = new ArrayList<>();

    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";

    /**
     * Message codes posted to mHandler and switched on in handleCallBack.
     */
    private static final int DEVICE_CONNECTED = 0xc9;
    private static final int DEVICE_DISCONNECTED = 0xca;
    private static final int DEVICE_SERVICES_DISCOVERED = 0xcb;
    private static final int DEVICE_RECEIVE_DATA = 0xcc;
    private static final int DEVICE_RESCAN = 0xcd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_device);
        ButterKnife.bind(this);
        setToolBarAndTitle(toolbar, getString(R.string.nav_home), true, tv_title);

        // Both extras come from the launching Intent; "type" falls back to 0 when absent.
        type = getIntent().getIntExtra("type", 0);
        addedMac = getIntent().getStringExtra("mac");

        connectDialog = new ProgressDialog(mInstance);
        connectDialog.setMessage(getString(R.string.pd_connecting));
        connectDialog.setCanceledOnTouchOutside(false);

        deviceDao = new BaseDaoImpl<BlueToothModel, Integer>(this, BlueToothModel.class);

        srl_rescan.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);
        srl_rescan.setOnRefreshListener(this);
        // Begins the chain: enable Bluetooth, then location permission, then location services,
        // then the scan itself.
        startScan();

        commonAdapter = new CommonAdapter<BlueToothModel>(mInstance, R.layout.item_device, deviceList) {
            @Override
            public void convert(ViewHolder holder, final BlueToothModel t) {
                holder.setText(R.id.tv_device_name, TextUtils.isEmpty(t.getName()) ? "" : t.getName());
                holder.setText(R.id.tv_device_address, t.getMac());
                final ImageView iv_load = (ImageView) holder.getView(R.id.iv_load);
                // Connected devices are kept at the top of the list, so the "connected" header
                // goes on row 0 only. Example: rows [A connected, B available, C available] with
                // unConnectedList [B, C] give A the connected header, B the unconnected header and
                // C none.
                if (holder.getPosition() == 0 && t.getConnectState() == 1) {
                    holder.setText(R.id.tv_state_title, AddDeviceScanActivity.this.getString(R.string.connected_device));
                    holder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else if (t.getConnectState() == 0 && unConnectedList.size() > 0 && unConnectedList.get(0).getMac().equals(t.getMac())) {
                    holder.setText(R.id.tv_state_title, AddDeviceScanActivity.this.getString(R.string.unconnected_device));
                    holder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_state_title, View.GONE);
                }

                // Stored device info picks the logo; with no info, the default logo is used.
                if (!TextUtils.isEmpty(t.getDeviceInfoOld())) {
                    AddDeviceScanActivity.setDeviceLogo(t.getDeviceInfoOld(), (ImageView) holder.getView(R.id.iv_device_logo));
                } else {
                    holder.setImageResource(R.id.iv_device_logo, R.drawable.ic_device_logo_p500);
                }

                if (t.getConnectState() == 1) {
                    holder.setText(R.id.tv_connect_state, AddDeviceScanActivity.this.getString(R.string.connected));
                    holder.setTextColor(R.id.tv_connect_state, AddDeviceScanActivity.this.getResources().getColor(R.color.priteren_theme_blue1));
                } else if (t.getConnectState() == 0) {
                    holder.setText(R.id.tv_connect_state, AddDeviceScanActivity.this.getString(R.string.available));
                    holder.setTextColor(R.id.tv_connect_state, AddDeviceScanActivity.this.getResources().getColor(R.color.limegreen));
                }
                // The loading image is hidden each time a row is bound.
                iv_load.clearAnimation();
                iv_load.setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_connect_state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Available devices connect at once; connected devices ask for
                        // confirmation before disconnecting. Unlike a row click, this path leaves
                        // selectMac unchanged, so the info reply of a device connected here does
                        // not finish the activity.
                        if (t.getConnectState() == 0) {
                            connectDialog.show();
                            iv_load.setVisibility(View.INVISIBLE);
                            AnimationUtils.loadAnimation(mContext, R.anim.dialog_load_animation);
                            SmartBluetoothManager.connect(t.getMac());
                        } else {
                            new MaterialDialog.Builder(AddDeviceScanActivity.this.mInstance)
                                    .title(R.string.dialog_tip)
                                    .content(R.string.dialog_content_disconnected)
                                    .positiveText(R.string.label_sure)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            SmartBluetoothManager.disConnect(t.getMac());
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Guards against positions beyond the backing list.
                if (position < deviceList.size()) {
                    BlueToothModel model = deviceList.get(position);
                    // Set before the connection check, so clicking an already connected row still
                    // makes its later info reply finish the activity.
                    selectMac = model.getMac();
                    selectDeviceName = model.getName();

                    List<String> connectList = SmartBluetoothManager.getConnectAddresses();
                    // A connection is started only when the manager does not already list this
                    // address as connected.
                    if (connectList == null || connectList.size() <= 0 || !connectList.contains(selectMac)) {
                        connectDialog.show();
                        ImageView iv_load = (ImageView) view.findViewById(R.id.iv_load);
                        iv_load.setVisibility(View.INVISIBLE);
                        AnimationUtils.loadAnimation(mInstance, R.anim.dialog_load_animation);
                        SmartBluetoothManager.connect(selectMac);
                    }
                }
            }
        });

        // Seeds the list with devices the manager already has connected. This local name hides the
        // field, so the field is reached below as this.connectedList.
        List<BluetoothDevice> connectedList = SmartBluetoothManager.getConnectDevices();
        if (connectedList != null && connectedList.size() > 0) {
            for (BluetoothDevice item : connectedList) {
                String name = item.getName();
                //filter already added device
                if (item.getAddress().equals(addedMac)) continue;
                // Only the two accepted advertised names are listed.
                if ("DPGW".equals(name) || "DPGW-S1".equals(name)) {
                    BlueToothModel model = new BlueToothModel(item);
                    try {
                        // This deviceList exists only inside the try block; after it, the name
                        // refers to the field again.
                        List<BlueToothModel> deviceList = deviceDao.query("mac", item.getAddress());
                        if (deviceList != null && deviceList.size() > 0) {
                            BlueToothModel m = deviceList.get(0);
                            model.setName(m.getName());
                            model.setDeviceInfo(m.getDeviceInfoOld());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        e.getLocalizedMessage();
                    }

                    // A device is skipped only when it has stored info that is none of the four
                    // accepted model strings; a device with no stored info is kept.
                    String deviceInfo = model.getDeviceInfoOld();
                    if (!TextUtils.isEmpty(deviceInfo) && !deviceInfo.equals("PGW-500")
                            && !deviceInfo.equals("PT-500") && !deviceInfo.equals("PGW-800")
                            && !deviceInfo.equals("PT-800"))
                        continue;
                    // Type 511 and connect state 1 match what the scan path sets, and state 1
                    // makes the adapter show the connected label.
                    model.setType(511);
                    model.setConnectState(1);
                    this.connectedList.add(model);
                    deviceList.add(model);
                    commonAdapter.notifyDataSetChanged();
                    if (deviceList.size() > 0) {
                        lv_list.setVisibility(View.VISIBLE);
                    } else {
                        lv_list.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Scans directly, without the location-services check made in checkCustomPermissions.
        SmartBluetoothManager.startScan();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        List<String> deniedPermissionList = new ArrayList<>();
        deniedPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @AfterPermissionGranted(ACCESS_FINE_LOCATION_REQUEST_CODE)
    private void checkCustomPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location), ACCESS_FINE_LOCATION_REQUEST_CODE, perms);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !BleUtil.isLocationEnable(this)) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
            } else {
                SmartBluetoothManager.startScan();
            }
        }
    }

    @Override
    public void retrieveConnectedDevices() {
        // Shows the refresh spinner so that onLeScan or DEVICE_RESCAN can clear it.
        srl_rescan.setRefreshing(true);
        SmartBluetoothManager.startScan();
    }

    @Override
    public void onLeScanStarted() {
        // Resets the set of addresses seen, so it covers only the current scan.
        scanMacList.clear();
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // Results that arrive while the activity is not in the foreground are dropped.
        if (!ActivityUtil.isForeground(this)) return;
        if(bluetoothDevice.getAddress().equals(addedMac)) return;

        String name = bluetoothDevice.getName();
        // The raw advertisement is turned into text so it can be searched for the fixed byte
        // marker below.
        String scanRecordStr = TransUtil.byteArray2String(scanRecord);

        if (!addedMac.equals(bluetoothDevice.getAddress()) && !TextUtils.isEmpty(name)) {
            if (filterDevices(scanRecord)) {
                // Only advertisements whose record text contains this fixed sequence go further;
                // the spinner check below also sits inside this branch.
                if(scanRecordStr.contains("020106030200180319C003")) {
                    name = name.toUpperCase().trim();
                    new StringBuilder().append("mac -> ").append(bluetoothDevice.getAddress());
                    if (!scanMacList.contains(bluetoothDevice.getAddress())) {
                        scanMacList.add(bluetoothDevice.getAddress());
                    }

                    // Addresses already in the list are collected so a repeated advertisement does
                    // not add a second row.
                    List<String> macList = new ArrayList<>();
                    for (int i = 0; i < deviceList.size(); i++) {
                        macList.add(deviceList.get(i).getMac());
                    }
                    if (!macList.contains(bluetoothDevice.getAddress())) {
                        if (name.equals("DPGW") || name.equals("DPGW-S1")) {
                            new StringBuilder().append("deviceList -> ").append(deviceList.size());
                            BlueToothModel model = new BlueToothModel(bluetoothDevice);
                            try {
                                List<BlueToothModel> deviceList = deviceDao.query("mac", bluetoothDevice.getAddress());
                                if (deviceList != null && deviceList.size() > 0) {
                                    BlueToothModel m = deviceList.get(0);
                                    model.setName(m.getName());
                                    model.setDeviceInfo(m.getDeviceInfoOld());
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                e.getLocalizedMessage();
                            }
                            // The same model rule as the seeding path, written the other way
                            // round: empty info or one of the four accepted strings is kept.
                            String deviceInfo = model.getDeviceInfoOld();
                            if (TextUtils.isEmpty(deviceInfo) || deviceInfo.equals("PGW-500")
                                    || deviceInfo.equals("PT-500") || deviceInfo.equals("PGW-800")
                                    || deviceInfo.equals("PT-800")) {
                                model.setType(511);

                                // The connect state comes from the manager. Available devices also
                                // go into unConnectedList so the adapter can place the unconnected
                                // header.
                                List<String> connectList = SmartBluetoothManager.getConnectAddresses();
                                if (connectList != null && connectList.size() > 0 && connectList.contains(model.getMac())) {
                                    model.setConnectState(1);
                                } else {
                                    model.setConnectState(0);
                                    this.unConnectedList.add(model);
                                }

                                deviceList.add(model);
                                commonAdapter.notifyDataSetChanged();

                                if (deviceList.size() > 0) {
                                    lv_list.setVisibility(View.VISIBLE);
                                } else {
                                    lv_list.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The spinner stops at the first advertisement that passes the marker check.
                    if (srl_rescan.isRefreshing()) {
                        srl_rescan.setRefreshing(false);
                    }

                }
            }
        }
    }

    @Override
    public void onLeScanStoped() {
        // Each finished scan posts DEVICE_RESCAN after 2000 ms, which calls startScan again, so
        // scanning repeats while the activity runs.
        mHandler.sendEmptyMessageDelayed(DEVICE_RESCAN, 2000);
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice bluetoothDevice, int newState) {
        // Disconnects and connects are posted one second later; STATE_CONNECTING is ignored, and
        // DEVICE_CONNECTED does nothing, so rows move only once services are found.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_DISCONNECTED;
            msg.obj = bluetoothDevice;
            mHandler.sendMessageDelayed(msg, 1000L);
        } else if (newState == BluetoothProfile.STATE_CONNECTING) {

        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = DEVICE_CONNECTED;
            msg.obj = bluetoothDevice;
            mHandler.sendMessageDelayed(msg, 1000L);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice, int status) {
        // Turns on notifications for the primary notify characteristic, then posts
        // DEVICE_SERVICES_DISCOVERED so the row moves to the connected section.
        if (ActivityUtil.isForeground(this)) {
            SmartBluetoothManager.startNotify(bluetoothDevice.getAddress(), MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
            new StringBuilder().append("connected and start notify device:").append(bluetoothDevice.getAddress());
            Message msg = new Message();
            msg.what = DEVICE_SERVICES_DISCOVERED;
            msg.obj = bluetoothDevice;
            mHandler.sendMessageDelayed(msg, 1000L);
        }
    }

    @Override
    public void onCharacteristicChanged(String devAddress, byte[] bytes) {
        if (!ActivityUtil.isForeground(this)) return;
        // Only the device chosen by a row click is parsed; a null parse result is ignored.
        if (devAddress.equals(selectMac)) {
            new StringBuilder().append("onCharacteristicChanged called ,address:").append(devAddress).append(",receiveData:")
                    .append(TransUtil.bytes2FormatedString(bytes));
            BlueToothDataModel model = BLEDataParse.parseFromBytes(mInstance, bytes, devAddress);

            if (model != null) {
                // For a parsed type of 51, the device-info field is mapped to a model string. Only
                // the four accepted strings lead to the write, the dialog close and the result.
                if (model.getmAtType() == 51) {
                    selectDeviceInfo = DeviceInfoUtil.getDeviceInfo(model.getmDevinfo());
                    if (!TextUtils.isEmpty(selectDeviceInfo)) {
                        if (selectDeviceInfo.equals("PGW-500") || selectDeviceInfo.equals("PT-500") || selectDeviceInfo.equals("PGW-800") || selectDeviceInfo.equals("PT-800")) {
                            // The packet is built with code 6 from SendDataUtil.setTimeOld() and
                            // written before finish. A failed write only shows a toast, and the
                            // activity still returns its result.
                            byte[] arr = BLEDataParse.generateBleData(6, SendDataUtil.setTimeOld());
                            sendData(selectMac, arr);

                            if (connectDialog != null && connectDialog.isShowing()) {
                                connectDialog.dismiss();
                            }

                            Intent intent = new Intent();
                            intent.putExtra("mac", selectMac);
                            intent.putExtra("deviceName", selectDeviceName);
                            intent.putExtra("deviceInfo", selectDeviceInfo);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refused Bluetooth request starts nothing. After the location settings screen,
        // resultCode is ignored, and the scan starts only if location is now on.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    checkCustomPermissions();
                }
                break;
            case REQUEST_CODE_LOCATION_SETTINGS:
                if (BleUtil.isLocationEnable(this)) {
                    SmartBluetoothManager.startScan();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Keeps only connected rows and drops available ones, then rescans to find them again.
        // Example: [A state 1, B state 0, C state 0] becomes [A], connectedList becomes [A] and
        // unConnectedList empties. With an empty list nothing is rebuilt.
        if (deviceList.size() > 0) {
            List<BlueToothModel> list = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                BlueToothModel device = deviceList.get(i);
                if (device.getConnectState() == 1) {
                    list.add(device);
                }
            }
            deviceList.clear();
            deviceList.addAll(list);
            connectedList.clear();
            connectedList.addAll(deviceList);
            unConnectedList.clear();
            commonAdapter.notifyDataSetChanged();
            if (deviceList.size() > 0) {
                lv_list.setVisibility(View.VISIBLE);
            } else {
                lv_list.setVisibility(View.GONE);
            }
        }
        startScan();
    }

    private void startScan() {
        // Asks the user to enable Bluetooth when it is off; otherwise goes on to the permission
        // and location checks.
        if (!BleUtil.isBluetoothEnabled(this)) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            checkCustomPermissions();
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            case DEVICE_CONNECTED:
                break;
            case DEVICE_SERVICES_DISCOVERED:
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }

                // The first row with this address is moved to index 0 with state 1 and added to
                // connectedList; the address is then removed from unConnectedList. Example: [B 0,
                // C 0] with C discovered becomes [C 1, B 0].
                BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                for (int i = 0; i < deviceList.size(); i++) {
                    BlueToothModel model = deviceList.get(i);
                    if (bluetoothDevice.getAddress().equals(model.getMac())) {
                        deviceList.remove(i);
                        model.setConnectState(1);
                        deviceList.add(0, model);
                        connectedList.add(model);
                        break;
                    }
                }
                for (int i = 0; i < unConnectedList.size(); i++) {
                    BlueToothModel model = unConnectedList.get(i);
                    if (bluetoothDevice.getAddress().equals(model.getMac())) {
                        unConnectedList.remove(i);
                        break;
                    }
                }
                commonAdapter.notifyDataSetChanged();
                if (deviceList.size() > 0) {
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    lv_list.setVisibility(View.GONE);
                }
                break;
            case DEVICE_DISCONNECTED:
                bluetoothDevice = (BluetoothDevice) msg.obj;

                List<String> macs = new ArrayList<>();
                for (int i = 0; i < connectedList.size(); i++) {
                    macs.add(connectedList.get(i).getMac());
                }
                // A disconnect changes the list only for an address recorded in connectedList; the
                // row is moved to the end with state 0 and added to unConnectedList.
                if (macs.size() > 0 && macs.contains(bluetoothDevice.getAddress())) {
                    new StringBuilder().append("DEVICE_DISCONNECTED ->").append(bluetoothDevice.getAddress());
                    for (int i = 0; i < deviceList.size(); i++) {
                        BlueToothModel model = deviceList.get(i);
                        if (bluetoothDevice.getAddress().equals(model.getMac())) {
                            deviceList.remove(i);
                            model.setConnectState(0);
                            deviceList.add(deviceList.size(), model);
                            unConnectedList.add(model);
                            break;
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                    if (deviceList.size() > 0) {
                        lv_list.setVisibility(View.VISIBLE);
                    } else {
                        lv_list.setVisibility(View.GONE);
                    }
                }
                // The dialog closes and the failure toast shows for each disconnect message,
                // including one the user confirmed.
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.connect_failed, Toast.LENGTH_SHORT).show();
                break;
            case DEVICE_RESCAN:
                if(srl_rescan.isRefreshing()) {
                    srl_rescan.setRefreshing(false);
                }
                // Runs the Bluetooth and permission checks again before scanning, so a rescan
                // still waits on them.
                startScan();
                break;
        }
    }

    /**
     * Returns false when the record lists no service UUIDs; otherwise true when either filter UUID
     * is among them.
     */
    private boolean filterDevices(byte[] scanRecord){
        ScanRecord scan_record = ScanRecord.parseFromBytes(scanRecord);
        ParcelUuid P500 = new ParcelUuid(MyBluetoothUuid.deviceFilter.getUuid());
        ParcelUuid P800 = new ParcelUuid(MyBluetoothUuid.deviceFilter2.getUuid());
        List<ParcelUuid> serviceUuids = scan_record.getServiceUuids();
        return serviceUuids != null && serviceUuids.size() > 0 &&  (serviceUuids.contains(P500) || serviceUuids.contains(P800));
    }

    private void sendData(final String address, final byte[] bytes) {
        // Writes to the primary service's write characteristic; the boolean result only controls
        // the failure toast.
        boolean isWriteSuccess = SmartBluetoothManager.write(address, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString()
                , MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), bytes);
        if (!isWriteSuccess) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
            new StringBuilder().append("mac ->").append(address).append("\nvalue -> ").append(FormatUtil.getFormatString(bytes));
        }
    }

    /**
     * Static so the list adapter can use it. The two 800 strings select the second logo; the two
     * 500 strings and any other value get the default logo. A null deviceInfo makes the String
     * switch throw NullPointerException, so callers check isEmpty first.
     */
    public static void setDeviceLogo(String deviceInfo, ImageView iv_logo) {
        switch (deviceInfo) {
            case "PGW-500":
            case "PT-500":
                iv_logo.setImageResource(R.drawable.ic_device_logo_p500);
                break;
            case "PGW-800":
            case "PT-800":
                iv_logo.setImageResource(R.drawable.ic_device_logo_p800);
                break;
            default:
                iv_logo.setImageResource(R.drawable.ic_device_logo_p500);
        }
    }
}
