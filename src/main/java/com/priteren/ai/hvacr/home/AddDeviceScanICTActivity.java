/*
 * Scans for nearby BLE devices, lists the ones that pass the filters, connects to the one the user
 * taps, and returns its address and name to the caller as the activity result. The BLE callbacks
 * do not touch the list themselves: they post delayed messages to mHandler, and handleCallBack
 * reorders deviceList (connected rows on top, disconnected rows moved to the bottom) and keeps
 * connectedList and unConnectedList in step with it. The adapter reads both side lists to place
 * its section headers. Scanning starts from onCreate through startScan, which first asks for
 * Bluetooth to be enabled, then for location permission and location settings. Each time a scan
 * stops, a rescan is queued 2 seconds later. The address passed in as the "mac" extra is kept out
 * of every listing.
 */
package com.priteren.ai.hvacr.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.ScanRecordUtil;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.priteren.common_module.utils.FormatUtil;
import com.priteren.common_module.utils.ToastUtil;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.model.bluetooth.ScanRecord;
import com.smart.ble.util.BleUtil;
import com.smart.ble.util.TransUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫描设备
 */

public class AddDeviceScanICTActivity extends BaseBluetoothActivity implements EasyPermissions.PermissionCallbacks,OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String MSG_EXTRA_RECEIVE_DATA = "receiveData";
    /**
     * Message codes posted to mHandler by the BLE callbacks and dispatched in handleCallBack; they
     * only need to be distinct from each other.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_RESCAN = 205;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: 30 returns from
     * the location settings screen and 20 from the Bluetooth enable prompt.
     */
    public final static int REQUEST_CODE_LOCATION_SETTINGS = 30;
    public static final int REQUEST_ENABLE_BT = 20;
    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 10;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_list)
    ListView lv_list; //设备列表
    @BindView(R.id.srl_rescan)
    SwipeRefreshLayout srl_rescan;

    private ProgressDialog connectDialog; //连接设备过程中，显示加载的对话框

    /**
     * Backing list of the adapter, so every change must be followed by notifyDataSetChanged.
     * Connected models are put at index 0, and disconnected ones are appended at the end.
     */
    private List<BlueToothModel> deviceList = new ArrayList<>();
    /**
     * Models shown as available, in the order they were added; its first element decides which row
     * draws the "unconnected" section header.
     */
    private List<BlueToothModel> unConnectedList = new ArrayList<>();
    /**
     * Models this screen has shown as connected; DEVICE_DISCONNECTED reorders the list only for
     * addresses found here.
     */
    private List<BlueToothModel> connectedList = new ArrayList<>();
    /**
     * Address of the last tapped row; sent back as the "mac" result extra, and also used by
     * onCharacteristicChanged to pick which device's data is logged.
     */
    private String selectMac;
    private String selectDeviceName;
    private String selectDeviceInfo;
    /**
     * Address from the launching intent's "mac" extra; a device with this address is skipped both
     * in scan results and in the already-connected listing.
     */
    private String addedMac;

    /**
     * Addresses accepted during the current scan round; cleared in onLeScanStarted, so it only
     * holds one round at a time.
     */
    private List<String> scanMacList = new ArrayList<>();
    private CommonAdapter<BlueToothModel> commonAdapter;

    private BaseDao<BlueToothModel, Integer> deviceDao;

    /**
     * Maps a model string to a logo: "PT-800" and "PGW-800" get the p800 drawable and any other
     * value gets the p500 one. Because this is a switch on a String, a null deviceInfo throws
     * NullPointerException.
     */
    public static void setDeviceLogo(String deviceInfo, ImageView iv) {
        switch (deviceInfo) {
            case "PT-800":
            case "PGW-800":
                iv.setImageResource(R.drawable.ic_device_logo_p800);
                break;
            default:
                iv.setImageResource(R.drawable.ic_device_logo_p500);
                break;
        }
    }

    @Override
    public void handleCallBack(Message msg) {
        switch (msg.what) {
            // No list work happens on connect; a row moves to the connected section only once
            // DEVICE_SERVICES_DISCOVERED arrives.
            case DEVICE_CONNECTED:
                break;
            case DEVICE_DISCONNECTED:
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // Collects the connected addresses so that only a disconnect of a device this
                // screen lists as connected reorders the rows.
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < connectedList.size(); i++) {
                    stringList.add(connectedList.get(i).getMac());
                }
                if (stringList.size() > 0 && stringList.contains(device.getAddress())) {
                    Log.e(LOG_TAG, "DEVICE_DISCONNECTED ->" + device.getAddress());
                    for (int i = 0; i < deviceList.size(); i++) {
                        BlueToothModel model = deviceList.get(i);
                        if (device.getAddress().equals(model.getMac())) {
                            // Removing and then appending moves the model to the end. Breaking
                            // after the first match means the shifted indices are never read.
                            // Example: [A(1), B(0), C(0)] with A disconnecting becomes [B, C, A],
                            // A gets state 0, and A is appended to unConnectedList.
                            deviceList.remove(i);
                            //把连接过的设备，加入到列表底部
                            model.setConnectState(0);
                            deviceList.add(deviceList.size(), model);
                            //未连接过的设备列表增加当前 model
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
                // The dialog dismissal and the connect_failed toast run for every disconnect
                // message, whether or not the address was in connectedList.
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                Toast.makeText(mInstance, R.string.connect_failed, Toast.LENGTH_SHORT).show();
                break;
            case DEVICE_RECEIVE_DATA:
                break;
            case DEVICE_SERVICES_DISCOVERED:
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }

                //连接设备成功后，扫描出来的列表删除当前连接设备，把此连接设备放到列表第一行
                BluetoothDevice device1 = (BluetoothDevice) msg.obj;
                // Moves the discovered device to row 0 with state 1. Example: [B, C, A] with A
                // discovered becomes [A, B, C], so A's row draws the connected header.
                for (int i = 0; i < deviceList.size(); i++) {
                    BlueToothModel model = deviceList.get(i);
                    if (device1.getAddress().equals(model.getMac())) {
                        deviceList.remove(i);
                        model.setConnectState(1);
                        deviceList.add(0, model);
                        connectedList.add(model);
                        break;
                    }
                }

                //在未连接过的 List 中 删除该model
                for (int i = 0; i < unConnectedList.size(); i++) {
                    BlueToothModel model = unConnectedList.get(i);
                    if (device1.getAddress().equals(model.getMac())) {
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

                // The extras come from the fields set when a row was tapped, not from msg.obj.
                // finish() then closes the screen, so a successful service discovery always ends
                // this activity.
                Intent intent = new Intent();
                intent.putExtra("mac", selectMac);
                intent.putExtra("deviceName", selectDeviceName);
                intent.putExtra("deviceInfo", selectDeviceInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case DEVICE_RESCAN:
                // Stops the pull-to-refresh spinner, then runs the full Bluetooth and permission
                // check chain again rather than calling the manager's scan directly.
                if (srl_rescan.isRefreshing()) {
                    srl_rescan.setRefreshing(false);
                }
                startScan();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before the toolbar and views are used. connectDialog is built
        // before the adapter because the row click handlers show it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_device);
        ButterKnife.bind(this);
        setToolBarAndTitle(toolbar, getString(R.string.nav_home), true, tv_title);
        addedMac = getIntent().getStringExtra("mac");
        connectDialog = new ProgressDialog(mInstance);
        connectDialog.setMessage(getString(R.string.pd_connecting));
        connectDialog.setCanceledOnTouchOutside(false);
        deviceDao = new BaseDaoImpl<>(AddDeviceScanICTActivity.this, BlueToothModel.class);
        srl_rescan.setColorSchemeResources(R.color.blue,
                R.color.green, R.color.orange);
        srl_rescan.setOnRefreshListener(this);
        startScan();

        // Binds each row from a model. Rows are recycled, so every view state is set or reset here
        // on each call.
        commonAdapter = new CommonAdapter<BlueToothModel>(mInstance, R.layout.item_device, deviceList) {
            @Override
            public void convert(ViewHolder holder, final BlueToothModel blueToothModel) {
                holder.setText(R.id.tv_device_name, TextUtils.isEmpty(blueToothModel.getName()) ? "" : blueToothModel.getName());
                holder.setText(R.id.tv_device_address, blueToothModel.getMac());
                final ImageView iv_load = (ImageView) holder.getView(R.id.iv_load);

                // The connected header appears only on row 0 when that model is connected. The
                // unconnected header appears on the row whose address matches unConnectedList's
                // first element. Example: [A(1), B(0), C(0)] with unConnectedList [B, C] gives a
                // header on A and on B, and none on C.
                if (holder.getPosition() == 0 &&
                        blueToothModel.getConnectState() == 1) {
                    holder.setText(R.id.tv_state_title, getString(R.string.connected_device));
                    holder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else if (blueToothModel.getConnectState() ==
                        0 && unConnectedList.size() > 0 &&
                        unConnectedList.get(0).getMac().equals(blueToothModel.getMac())) {
                    holder.setText(R.id.tv_state_title, getString(R.string.unconnected_device));
                    holder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_state_title, View.GONE);
                }
                holder.setImageResource(R.id.iv_device_logo, R.mipmap.ic_launcher);

                //根据连接状态来设置文本颜色、显示内容
                if (blueToothModel.getConnectState() == 1) {
                    holder.setText(R.id.tv_connect_state, getString(R.string.connected));
                    holder.setTextColor(R.id.tv_connect_state, getResources().getColor(R.color.priteren_theme_blue1));
                } else if (blueToothModel.getConnectState() == 0) {
                    holder.setText(R.id.tv_connect_state, getString(R.string.available));
                    holder.setTextColor(R.id.tv_connect_state, getResources().getColor(R.color.limegreen));
                }

                // Clears any animation and hides the spinner image left over from a recycled row.
                iv_load.clearAnimation();
                iv_load.setVisibility(View.INVISIBLE);

                holder.getView(R.id.tv_connect_state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the state label of an available device starts an asynchronous
                        // connect, whose outcome comes back through onConnectionStateChange and
                        // onServicesDiscovered. Tapping a connected device asks for confirmation
                        // before disconnecting.
                        if (blueToothModel.getConnectState() == 0) {
                            connectDialog.show();
                            iv_load.setVisibility(View.INVISIBLE) ;
                            AnimationUtils.loadAnimation(context, R.anim.dialog_load_animation);
                            selectMac = blueToothModel.getMac();
                            selectDeviceName = blueToothModel.getName();
                            SmartBluetoothManager.connect(blueToothModel.getMac());
                        } else {
                            new MaterialDialog.Builder(mInstance)
                                    .title(R.string.dialog_tip)
                                    .content(R.string.dialog_content_disconnected)
                                    .positiveText(R.string.label_sure)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // The disconnect comes back as DEVICE_DISCONNECTED,
                                            // which moves the row to the bottom.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions past the data, such as header or footer rows.
                if (position < deviceList.size()) {
                    BlueToothModel model = deviceList.get(position);
                    selectMac = model.getMac();
                    selectDeviceName = model.getName();
                    List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                    // If the manager already reports this address as connected, the result is
                    // returned at once without reconnecting; otherwise a connect starts and the
                    // result waits for service discovery.
                    if (connectAddresses != null && connectAddresses.size() > 0 &&
                            connectAddresses.contains(selectMac)) {

                        Intent intent = new Intent();
                        intent.putExtra("mac", selectMac);
                        intent.putExtra("deviceName", selectDeviceName);
                        intent.putExtra("deviceInfo", selectDeviceInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        connectDialog.show();
                        final ImageView iv_load = view.findViewById(R.id.iv_load);
                        iv_load.setVisibility(View.INVISIBLE) ;
                        AnimationUtils.loadAnimation(mInstance, R.anim.dialog_load_animation);
                        SmartBluetoothManager.connect(selectMac);
                    }

                }
            }
        });

        //若当前已经连接设备，需要把连接设备展示供用户返回使用
        List<BluetoothDevice> connectDevices = SmartBluetoothManager.getConnectDevices();
        // With no connected devices there is nothing to prefill, so the rest of onCreate is
        // skipped.
        if (connectDevices == null || connectDevices.size() <= 0) {
            return;
        }

        for (BluetoothDevice device : connectDevices) {
            String name = device.getName();
            // Only devices whose name contains "ICT" and whose address is not addedMac are listed.
            // They get type 1024 and state 1, so the adapter shows them as connected.
            if (!device.getAddress().equals(addedMac) && name != null && name.contains("ICT")) {
                BlueToothModel model = new BlueToothModel(device);
                model.setType(1024);
                model.setConnectState(1);
                connectedList.add(model);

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

    /**
     * 显示刷新状态并重新开始扫描
     */
    @Override
    public void retrieveConnectedDevices() {
        // Shows the spinner and asks the manager to scan directly, without the Bluetooth and
        // permission checks that startScan performs.
        srl_rescan.setRefreshing(true);
        SmartBluetoothManager.startScan();
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] receiveData) {

        // Data is only logged, and only while this screen is in the foreground and the sender is
        // the selected device; nothing is stored.
        if (ActivityUtil.isForeground(this)) {
            if (address.equals(selectMac)) {

                Log.i(LOG_TAG, "onCharacteristicChanged called ,address:" + address + ",receiveData:"
                        + TransUtil.bytes2FormatedString(receiveData));
            }
        }
    }

    /**
     * 已连接或已断开连接到 GATT 服务器
     */
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        Log.i(LOG_TAG, "onConnectionStateChange called");
        // Connect and disconnect events are posted with a 1000 ms delay and handled in
        // handleCallBack; connecting and disconnecting events are only logged.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i(LOG_TAG, "Disconnected from GATT server.");
            Message disconnectMsg = new Message();
            disconnectMsg.what = DEVICE_DISCONNECTED;
            disconnectMsg.obj = device;
            mHandler.sendMessageDelayed(disconnectMsg, 1000);
        } else if (newState == BluetoothProfile.STATE_CONNECTING) {
            Log.i(LOG_TAG, "Connecting to GATT server.");
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.i(LOG_TAG, "Connected to GATT server.");
            Message connectMsg = new Message();
            connectMsg.what = DEVICE_CONNECTED;
            connectMsg.obj = device;
            mHandler.sendMessageDelayed(connectMsg, 1000);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
            Log.i(LOG_TAG, "Disconnecting from GATT server.");
        }

    }

    /**
     * 服务被发现
     */
    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        // Runs only in the foreground. It enables notifications on the primary service's notify
        // characteristic, then posts DEVICE_SERVICES_DISCOVERED after 1 s, which reorders the list
        // and finishes the activity with the result.
        if (ActivityUtil.isForeground(this)) {
            Log.i(LOG_TAG, "onServicesDiscovered called,and then you can communicate with this device");

            //启用主服务 PRIMARY_SERVICE 主特征 PRIMARY_CHARAS_NOTIFY 的通知
            SmartBluetoothManager.startNotify(device.getAddress(),
                    MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                    MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString());
            Log.i(LOG_TAG, "connected and start notify device:"
                    + device.getAddress());
            Message discoveredMsg = new Message();
            discoveredMsg.what = DEVICE_SERVICES_DISCOVERED;
            discoveredMsg.obj = device;
            mHandler.sendMessageDelayed(discoveredMsg, 1000);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A device is accepted only when all of these hold: the screen is in the foreground, the
        // address is not addedMac, the name is not empty, a filter service UUID is present, and
        // the record's string form contains "020106".
        if (ActivityUtil.isForeground(this)) {
            if (device.getAddress().equals(addedMac)) {
                return;
            }
            String name = device.getName();
            String scanRecordStr = TransUtil.byteArray2String(scanRecord);
            if (!addedMac.equals(device.getAddress())
                    && !TextUtils.isEmpty(name)
                    && filterDevices(scanRecord)
                    && scanRecordStr.contains("020106")) {
                Log.e(LOG_TAG, "mac -> " + device.getAddress());
                if (!scanMacList.contains(device.getAddress())) {
                    scanMacList.add(device.getAddress());
                }

                // Snapshot of the listed addresses, used so a device heard again in later
                // advertisements does not get a second row.
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < deviceList.size(); i++) {
                    stringList.add(deviceList.get(i).getMac());
                }
                SparseArray<byte[]> manufacturerSpecificData = ScanRecord.parseFromBytes(scanRecord).getManufacturerSpecificData();
                // Records without manufacturer data are ignored. When a record has several
                // entries, only the first is read.
                if (manufacturerSpecificData.size() > 0) {
                    byte[] bytes = manufacturerSpecificData.get(manufacturerSpecificData.keyAt(0));
                    String manufacturerDataStr = TransUtil.byteArray2String(bytes);
                    Log.e(LOG_TAG, "manufacturerDataStr -> " + manufacturerDataStr);
                    //厂商数据的前两个字节为设备类型
                    String typeStr = manufacturerDataStr.substring(0, 4);
                    Log.e(LOG_TAG, "typeStr -> " + typeStr);
                    int type = TransUtil.oneStringToInt(typeStr, 16);
                    if (!stringList.contains(device.getAddress())) {
                        Log.e(LOG_TAG, "deviceList -> " + deviceList.size());
                        // Accepts types 1024 through 1278; 1279 and above are rejected, as is
                        // anything below 1024.
                        if (type >= 1024 && type < 1279) {
                            BlueToothModel model = new BlueToothModel(device);
                            model.setType(type);
                            List<String> connectAddresses = SmartBluetoothManager.getConnectAddresses();
                            // A device the manager already reports as connected is listed with
                            // state 1 and kept out of unConnectedList; any other device becomes an
                            // available row.
                            if (connectAddresses != null && connectAddresses.size() > 0 &&
                                    connectAddresses.contains(model.getMac())) {
                                model.setConnectState(1);
                            } else {
                                model.setConnectState(0);
                                unConnectedList.add(model);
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

                    // The spinner stops once a filtered record with manufacturer data arrives,
                    // even if that device was already listed.
                    if (srl_rescan.isRefreshing()) {
                        srl_rescan.setRefreshing(false);
                    }
                }
            }
        }
    }

    /**
     * Parses the record and returns true only when its service UUID list contains one of the two
     * filter UUIDs; a missing or empty list returns false.
     */
    private boolean filterDevices(byte[] scanRecord) {
        ScanRecord se = ScanRecord.parseFromBytes(scanRecord);
        ParcelUuid deviceFilterUuid = new ParcelUuid(MyBluetoothUuid.deviceFilter.getUuid());
        ParcelUuid deviceFilter2Uuid = new ParcelUuid(MyBluetoothUuid.deviceFilter2.getUuid());
        List<ParcelUuid> uuids = se.getServiceUuids();
        if (uuids == null || uuids.size() <= 0) {
            Log.d(LOG_TAG, "uuids does not match");
            return false;
        } else {
            return uuids.contains(deviceFilterUuid) || uuids.contains(deviceFilter2Uuid);
        }
    }

    @Override
    public void onLeScanStarted() {
        Log.d(LOG_TAG, "onLeScanStarted");
        // Starts a new round, so addresses from the previous scan are forgotten.
        scanMacList.clear();
    }

    @Override
    public void onLeScanStoped() {
        // Queues DEVICE_RESCAN after 2000 ms, so each stopped scan is followed by a new one.
        mHandler.sendEmptyMessageDelayed(DEVICE_RESCAN, 2000);

    }

    /**
     * EasyPermissions calls this method again once request code 10 is granted. On API 23 and above
     * with location services off, it opens the location settings, and scanning resumes in
     * onActivityResult.
     */
    @AfterPermissionGranted(ACCESS_FINE_LOCATION_REQUEST_CODE)
    private void checkCustomPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Log.d(LOG_TAG, "already have permission");
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!BleUtil.isLocationEnable(this))) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
            } else {
                SmartBluetoothManager.startScan();
            }
        } else {
            Log.e(LOG_TAG, "don't have permission");
            EasyPermissions.requestPermissions(this, getString(R.string.permission_location), ACCESS_FINE_LOCATION_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts scanning straight away, without checking whether location services are on.
        SmartBluetoothManager.startScan();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        List<String> li = new ArrayList<>();
        li.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * If Bluetooth is off, the system prompt is shown and the flow continues in onActivityResult
     * under REQUEST_ENABLE_BT; otherwise it goes straight to the permission check.
     */
    private void startScan() {
        //判断是否打开了蓝牙
        if (!BleUtil.isBluetoothEnabled(this)) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return;
        } else {
            checkCustomPermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After Bluetooth is enabled, the permission check runs. Returning from the location
        // settings starts a scan only if location is now on. A declined Bluetooth prompt starts
        // nothing.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == RESULT_OK) {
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
        // Keeps only the connected rows, rebuilds connectedList from them and empties
        // unConnectedList, then rescans. Example: [A(1), B(0), C(0)] becomes [A], with
        // connectedList [A] and unConnectedList []. An empty list just rescans.
        if (deviceList.size() > 0) {
            List<BlueToothModel> tmpList = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                BlueToothModel model = deviceList.get(i);
                if (model.getConnectState() == 1) {
                    tmpList.add(model);
                }
            }

            deviceList.clear();

            deviceList.addAll(tmpList);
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


    private void sendData(String mSelectedDevice, byte[] value) {
        // Writes to the primary service's write characteristic. A false return shows a toast and
        // logs the address with the formatted bytes.
        boolean state = SmartBluetoothManager.write(mSelectedDevice,
                MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), value);
        if (!state) {
            ToastUtil.showToast(mInstance, getString(R.string.toast_send_failed));
            Log.i("send_failed", "mac ->" + mSelectedDevice + "\n" + "value -> " + FormatUtil.getFormatString(value));
        }
    }

}
