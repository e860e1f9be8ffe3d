/*
 * Runs the home screen: it scans for BLE instruments, lists them, connects when one is tapped and
 * opens the screen that matches the device type. It also runs the side-drawer navigation, server
 * notices and auto-login. Scan results reach onLeScan, which filters each advertisement and reads
 * a numeric device type from manufacturer data, from a separator pattern in the raw record or from
 * the device name, then appends a model to deviceList, the list the adapter draws from. Connection
 * callbacks are posted to mHandler as delayed messages; handleCallBack moves the model to the top
 * or bottom of deviceList and starts the activity chosen by type. Scanning needs Bluetooth on, the
 * runtime permissions for the SDK level and, on most paths, location services, so startScan and
 * checkCustomPermissions chain through system dialogs whose results return through
 * onActivityResult and the EasyPermissions callbacks. While scanFlag is set, each finished scan
 * queues another one two seconds later.
 */
package com.priteren.ai.hvacr.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.bleOTA.BleOTAActivity;
import com.priteren.ai.hvacr.cloud.activity.DeviceListActivity;
import com.priteren.ai.hvacr.cloud.activity.LoginActivity;
import com.priteren.ai.hvacr.cloud.activity.NoticeDetailActivity;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.help.HelpActivity;
import com.priteren.ai.hvacr.help.WebActivity;
import com.priteren.ai.hvacr.home.dmg.DMGMainActivity;
import com.priteren.ai.hvacr.home.ict.ICTMainActivityNew;
import com.priteren.ai.hvacr.home.ild.ILDMainActivity;
import com.priteren.ai.hvacr.home.ipt.IPTMainActivity;
import com.priteren.ai.hvacr.home.lmc.LMCMainActivity;
import com.priteren.ai.hvacr.home.lmc.newProtocol.LMCMainActivityNew;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivity;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivityNew;
import com.priteren.ai.hvacr.home.pgw.PGWMainActivity;
import com.priteren.ai.hvacr.home.pgw.PGWMainActivityNew;
import com.priteren.ai.hvacr.home.smg.SMGMainActivity;
import com.priteren.ai.hvacr.home.smg.SMGMainActivityNew;
import com.priteren.ai.hvacr.home.srl.SRLMainActivity;
import com.priteren.ai.hvacr.home.srl.SRLMainActivityNew;
import com.priteren.ai.hvacr.home.svg.SVGMainActivity;
import com.priteren.ai.hvacr.home.svg.SVGMainActivityNew;
import com.priteren.ai.hvacr.home.svp.SVPMainActivity;
import com.priteren.ai.hvacr.home.vgw.VGWMainActivity;
import com.priteren.ai.hvacr.home.vgw.VGWMainProActivity;
import com.priteren.ai.hvacr.jobs.activity.JobsListActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.LoginResponseModel;
import com.priteren.ai.hvacr.network.model.NoticeResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.scenes.ScenesActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotActivity;
import com.priteren.ai.hvacr.screenshot.activity.ScreenshotSaveActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.ai.hvacr.service.SmartBluetoothService;
import com.priteren.ai.hvacr.settings.SettingActivity;
import com.priteren.ai.hvacr.tools.ToolsActivity;
import com.priteren.ai.hvacr.util.ActivityUtil;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.DeviceInfoUtil;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.Md5Util;
import com.priteren.ai.hvacr.util.ScanRecordUtil;
import com.priteren.ai.hvacr.util.ScreenShotUitl;
import com.google.android.material.navigation.NavigationView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;
import com.smart.ble.util.BleUtil;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bumptech.glide.Glide;
import com.priteren.common_module.utils.JsonUtil;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.smart.ble.model.bluetooth.ScanRecord;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;
import com.smart.ble.util.TransUtil;

/**
 * Implements the scan, connection-state, service-discovery and data listeners itself, so every
 * Bluetooth callback arrives on this instance. handleCallBack overrides a base hook that takes a
 * Message, and its cases match the what codes this class posts to mHandler. mInstance, mContext,
 * mActivity, mHandler, paramsMap and mOkHttpHelper are inherited from BaseBluetoothActivity.
 */
public class ScanActivity extends BaseBluetoothActivity implements EasyPermissions.PermissionCallbacks, OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener,
        OnDataReceivedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes for EasyPermissions and startActivityForResult. onPermissionsGranted,
     * onPermissionsDenied and onActivityResult switch on these values, so each must stay distinct
     * within the channel it is used in.
     */
    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 10;
    public static final int ACCESS_BLUETOOTH_REQUEST_CODE = 11;
    public static final int REQUEST_ENABLE_BT = 20;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 30;
    public static final int REQUEST_BLE_OTA = 100;
    public static final int REQUEST_TO_SCENES = 101;

    /**
     * Handler what codes. The connection and discovery callbacks post the first three with a
     * one-second delay. onLeScanStoped posts DEVICE_RESCAN. In this class DEVICE_SCAN_NO_DEVICE is
     * only removed from the queue when a device is added, which drops any queued message with that
     * code.
     */
    private static final int DEVICE_CONNECTED = 201;
    private static final int DEVICE_DISCONNECTED = 202;
    private static final int DEVICE_SERVICES_DISCOVERED = 203;
    private static final int DEVICE_RECEIVE_DATA = 204;
    private static final int DEVICE_RESCAN = 205;
    private static final int DEVICE_SCAN_NO_DEVICE = 206;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer_layout;
    @BindView(R.id.nav_view)
    public NavigationView nav_view;

    @BindView(R.id.ll_tip)
    public LinearLayout ll_tip;
    @BindView(R.id.tv_get_permission)
    public TextView tv_get_permission;
    @BindView(R.id.sc_scan)
    public SwitchCompat sc_scan;
    @BindView(R.id.srl_rescan)
    public SwipeRefreshLayout srl_rescan;
    @BindView(R.id.lv_list)
    public ListView lv_list;

    /**
     * Backing list of the adapter, in display order: a device is moved to index 0 when its
     * services are discovered and to the end when it disconnects. MACs stay unique because every
     * add path first checks a MAC snapshot built from this list.
     */
    private List<BlueToothModel> deviceList = new ArrayList<>();
    /**
     * Disconnected devices in order of arrival. The adapter puts the "unconnected" header above
     * the row whose MAC equals this list's first entry, so the order here decides where that
     * header appears.
     */
    private List<BlueToothModel> unConnectedList = new ArrayList<>();
    /**
     * Devices that reached service discovery. DEVICE_DISCONNECTED reacts only to addresses found
     * here. Entries are appended on discovery, and onRefresh replaces the whole list with the rows
     * that are still connected.
     */
    private List<BlueToothModel> connectedList = new ArrayList<>();
    /**
     * MAC addresses seen since the last scan start, each recorded once. It is cleared in
     * onLeScanStarted.
     */
    private List<String> scanMacList = new ArrayList<>();
    private CommonAdapter<BlueToothModel> commonAdapter;

    /**
     * Mirrors the scan switch: onLeScan ignores every result while it is false, and onLeScanStoped
     * queues the next pass only while it is true.
     */
    private boolean scanFlag = true;
    /**
     * The device being connected or just opened. selectMac is reset to an empty string as soon as
     * its screen is launched, so later notifications from that address no longer trigger
     * navigation in onCharacteristicChanged.
     */
    private String selectDeviceInfo;
    private String selectDeviceName;
    private String selectMac;
    private ProgressDialog connectDialog;
    /**
     * Allows the "confirm Bluetooth is on" toast to appear at most once per activity instance.
     */
    private boolean noDeviceTip = true;
    /**
     * Views inside the footer that initView inflates; the switch shows or hides the product
     * introduction block.
     */
    private LinearLayout ll_equipment_exhibition;
    private SwitchCompat sc_hide_equipment_exhibition;

    /**
     * Stored device records, queried by MAC to restore a name the user gave and the stored
     * old-style device info.
     */
    private BaseDao<BlueToothModel, Integer> deviceDao;
    private SharedPreferences sp;
    @BindView(R.id.ll_marqueeView)
    public LinearLayout ll_marqueeView;
    @BindView(R.id.iv_close_notification)
    public ImageView iv_close_notification;
    @BindView(R.id.tv_marquee)
    public TextView tv_marquee;
    @BindView(R.id.fl_adv)
    public FrameLayout fl_adv;
    @BindView(R.id.iv_adv)
    public ImageView iv_adv;
    @BindView(R.id.iv_close_adv)
    public ImageView iv_close_adv;

    /**
     * Last notice of type 1 (marquee) and of type 2 (advert image) returned by getNotice. The
     * click handlers that read them belong to views that getNotice makes visible only when the
     * matching field is non-null.
     */
    private NoticeResponse.DataBean information;
    private NoticeResponse.DataBean adv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);

        // The saved username and password that login() uses for auto-login come from this
        // preference file; the token itself is kept through PreferenceUtils.
        sp = getSharedPreferences("sp_user", Activity.MODE_PRIVATE);
        deviceDao = new BaseDaoImpl<>(this, BlueToothModel.class);

        // initView adds the footer to lv_list, and it runs before the adapter is attached further
        // down; on older platform versions ListView accepts footers only before setAdapter.
        initView();

        // Pulling down calls onRefresh on this activity, which rebuilds the list and starts a new
        // scan.
        srl_rescan.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);
        srl_rescan.setOnRefreshListener(this);
        // In the simplified-Chinese locale scanning waits for the user: the tip bar with a grant
        // button appears when a needed permission is missing, and the scan starts only when that
        // button is tapped. In every other locale the scan starts at once, and startScan requests
        // whatever is missing.
        if (HvacrApplication.isSimplifiedChinese()) {
            // From Android 12, Bluetooth scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Fine
            // location is checked only once both are granted, so the tip shows when either set is
            // missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String[] mPermissions = {android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};
                if (!EasyPermissions.hasPermissions(mInstance, mPermissions)) {
                    ll_tip.setVisibility(View.VISIBLE);
                } else {
                    // 已经获取蓝牙权限
                    String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                    // 检查一组权限是否已经被授权
                    if (!EasyPermissions.hasPermissions(mInstance, permissions)) {
                        ll_tip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Below Android 12 only fine location is checked.
                String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                // 检查一组权限是否已经被授权
                if (!EasyPermissions.hasPermissions(mInstance, permissions)) {
                    ll_tip.setVisibility(View.VISIBLE);
                }
            }

            // The grant button enters the same permission chain as every other scan start, so it
            // requests only what is still missing.
            tv_get_permission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startScan();
                }
            });
        } else {
            ll_tip.setVisibility(View.GONE);
            startScan();
        }

        // Rows are bound straight from deviceList, so every change to that list must be followed
        // by notifyDataSetChanged on this adapter.
        int itemLayoutResID = R.layout.item_device;
        commonAdapter = new CommonAdapter<BlueToothModel>(mInstance, itemLayoutResID, deviceList) {
            @Override
            public void convert(ViewHolder holder, BlueToothModel blueToothModel) {
                // Types 65281 and 16904 are always labelled BLE-OTA whatever name they advertise;
                // the name "HJ OTA" is shown the same way, and a null or empty name becomes a
                // blank label.
                if (blueToothModel.getType() == 65281 || blueToothModel.getType() == 16904) {
                    holder.setText(R.id.tv_device_name, "BLE-OTA");
                } else {
                    String name = blueToothModel.getName();
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    } else {
                        if (name.equals("HJ OTA")) {
                            name = "BLE-OTA";
                        }
                    }
                    holder.setText(R.id.tv_device_name, name);
                }
                holder.setText(R.id.tv_device_address, blueToothModel.getMac());

                // Spinner view of this row; it is cleared and hidden below on every bind.
                ImageView iv_load = (ImageView) holder.getView(R.id.iv_load);

                // Section headers. "Connected" goes above the first row when that row is
                // connected, because connected devices are moved to index 0. "Unconnected" goes
                // above the row matching unConnectedList's first entry. Example: with rows A
                // (connected), B and C, and unConnectedList [B, C], headers appear on A and B
                // only.
                if (holder.getPosition() == 0 && blueToothModel.getConnectState() == 1) {
                    holder.setText(R.id.tv_state_title, getString(R.string.connected_device));
                    holder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else if (blueToothModel.getConnectState() == BluetoothProfile.STATE_DISCONNECTED && unConnectedList.size() > 0 && unConnectedList.get(0).getMac().equals(blueToothModel.getMac())) {
                    holder.setText(R.id.tv_state_title, getString(R.string.unconnected_device));
                    holder.setVisibility(R.id.tv_state_title, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_state_title, View.GONE);
                }

                // The logo is chosen by device info only for types that come from device names
                // (255, 511, 767, 1023) or for 12545, and only when stored old info exists; every
                // other row picks its logo by type number.
                if (!TextUtils.isEmpty(blueToothModel.getDeviceInfoOld()) && (blueToothModel.getType() == 255 ||
                        blueToothModel.getType() == 511 || blueToothModel.getType() == 767 ||
                        blueToothModel.getType() == 1023 || blueToothModel.getType() == 12545)) {
                    setDeviceLogo(blueToothModel.getType(), blueToothModel.getDeviceInfoOld(), (ImageView) holder.getView(R.id.iv_device_logo));
                } else {
                    setDeviceLogo(blueToothModel.getType(), (ImageView) holder.getView(R.id.iv_device_logo));
                }

                // State 1 is the value this class writes for a connected device, in
                // handleCallBack, onLeScan and onRefresh.
                if (blueToothModel.getConnectState() == 1) {
                    holder.setText(R.id.tv_connect_state, getString(R.string.connected));
                    holder.setTextColor(R.id.tv_connect_state, getResources().getColor(R.color.priteren_theme_blue1));
                } else if (blueToothModel.getConnectState() == BluetoothProfile.STATE_DISCONNECTED) {
                    holder.setText(R.id.tv_connect_state, getString(R.string.available));
                    holder.setTextColor(R.id.tv_connect_state, getResources().getColor(R.color.limegreen));
                }

                // Rows are recycled, so the spinner is always stopped and hidden to clear anything
                // left from the row's previous device.
                iv_load.clearAnimation();
                iv_load.setVisibility(View.INVISIBLE);
                // Tapping the state label connects or offers to disconnect but does not open a
                // screen here; a screen may open later from DEVICE_SERVICES_DISCOVERED once
                // services are found.
                holder.getView(R.id.tv_connect_state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With Bluetooth off the tap only brings up the system enable dialog; the
                        // user has to tap again after turning it on.
                        if (!BleUtil.isBluetoothEnabled(mActivity)) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(enableBtIntent);
                            return;
                        }
                        if (blueToothModel.getConnectState() == BluetoothProfile.STATE_DISCONNECTED) {
                            // The progress dialog stays up until discovery, a disconnect or an
                            // incoming notification dismisses it.
                            connectDialog.show();

                            iv_load.setVisibility(View.INVISIBLE);
                            AnimationUtils.loadAnimation(mContext, R.anim.dialog_load_animation);

                            // selectMac records the target so that notifications from this address
                            // can be routed to a screen in onCharacteristicChanged.
                            selectMac = blueToothModel.getMac();
                            SmartBluetoothManager.connect(selectMac);

                        } else {
                            // Disconnect asks for confirmation first; the STATE_DISCONNECTED
                            // callback that follows moves the row to the end of the list.
                            new MaterialDialog.Builder(mInstance).title(R.string.dialog_tip)
                                    .content(getString(R.string.disconnect) + "?").positiveText(R.string.disconnect)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            SmartBluetoothManager.disConnect(blueToothModel.getMac());
                                        }
                                    }).negativeText(R.string.label_cancel).show();
                        }
                    }
                });
            }
        };

        lv_list.setAdapter(commonAdapter);
        // The position is compared with deviceList's size because the footer row also sends
        // clicks, at a position equal to deviceList.size().
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < deviceList.size()) {
                    BlueToothModel blueToothModel = deviceList.get(position);
                    // OTA entries open the updater for a result, and RESULT_OK rebuilds the list
                    // through onRefresh.
                    if (blueToothModel.getType() == 65281 || blueToothModel.getType() == 16904) {
                        // 进入BLE-OTA
                        Intent intent = new Intent(mInstance, BleOTAActivity.class);
                        intent.putExtra("blueToothModel", blueToothModel);
                        startActivityForResult(intent, REQUEST_BLE_OTA);
                    } else {
                        // Stored for the discovery and notification handlers, which read the
                        // chosen device's name when they open its screen.
                        selectMac = blueToothModel.getMac();
                        selectDeviceName = blueToothModel.getName();
                        List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
                        // A device the manager does not list as connected is connected first; only
                        // a device that is already connected opens its screen from this click.
                        if (!(connectedAddresses != null && connectedAddresses.size() > 0 && connectedAddresses.contains(selectMac))) {
                            if (!BleUtil.isBluetoothEnabled(mActivity)) {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivity(enableBtIntent);
                                return;
                            }
                            connectDialog.show();

                            ImageView iv_load = view.findViewById(R.id.iv_load);
                            iv_load.setVisibility(View.INVISIBLE);
                            AnimationUtils.loadAnimation(mInstance, R.anim.dialog_load_animation);

                            SmartBluetoothManager.connect(selectMac);

                        } else {
                            // Devices with decoded device info are routed by type range; devices
                            // without it are routed by stored old info or by the type taken from
                            // the name.
                            selectDeviceInfo = blueToothModel.getDeviceInfo();
                            Intent intent = new Intent();
                            if (!TextUtils.isEmpty(selectDeviceInfo)) {
                                int type = blueToothModel.getType();

                                // Example: type 305 is below 512 but not below 274 or 288, is at
                                // least 304, is not 336 or 337, and is below 320, so it opens
                                // SMGMainActivityNew. Type 290 lies between 288 and 304 and opens
                                // DMGMainActivity, as do 336 and 337.
                                if (type < 256) {
                                    if (type == 2 || type == 4) {
                                        intent = new Intent(mInstance, SVGMainActivity.class);
                                    } else if (type == 6) {
                                        intent = new Intent(mInstance, VGWMainProActivity.class);
                                    } else {
                                        intent = new Intent(mInstance, SVGMainActivityNew.class);
                                    }
                                } else if (type < 512) {
                                    // Within 256–511 the order of tests matters: values below 274
                                    // take the SMG screen, 274–287 LMG, 304–319 new SMG, 320–335
                                    // new LMG, 338–511 new PGW, and 288–303, 336 and 337 DMG.
                                    if (type < 274) {
                                        intent = new Intent(mInstance, SMGMainActivity.class);
                                    } else if (type < 288) {
                                        intent = new Intent(mInstance, LMGMainActivity.class);
                                    } else if (type >= 304 && type != 336 && type != 337) {
                                        if (type < 320) {
                                            intent = new Intent(mInstance, SMGMainActivityNew.class);
                                        } else if (type < 336) {
                                            intent = new Intent(mInstance, LMGMainActivityNew.class);
                                        } else {
                                            intent = new Intent(mInstance, PGWMainActivityNew.class);
                                        }
                                    } else {
                                        intent = new Intent(mInstance, DMGMainActivity.class);
                                    }
                                } else if (type < 768) {
                                    // Within 512–767 only 513 uses the older SRL screen, 522 and
                                    // 523 use the newer one, and every other value opens the newer
                                    // LMC screen.
                                    if (type == 513) {
                                        intent = new Intent(mInstance, SRLMainActivity.class);
                                    } else if (type == 522 || type == 523) {
                                        intent = new Intent(mInstance, SRLMainActivityNew.class);
                                    } else {
                                        intent = new Intent(mInstance, LMCMainActivityNew.class);
                                    }
                                } else if (type < 1280) {
                                    if (type == 1024) {
                                        intent = new Intent(mInstance, ICTMainActivityNew.class);
                                    } else {
                                        intent = new Intent(mInstance, IPTMainActivity.class);
                                    }
                                } else if (type < 1536) {
                                    // 检漏仪
                                    intent = new Intent(mInstance, ILDMainActivity.class);
                                }
                                // These four extras are what the device screens receive; the
                                // discovery handler sends the same set.
                                intent.putExtra("mac", selectMac);
                                intent.putExtra("deviceName", blueToothModel.getName());
                                intent.putExtra("deviceInfo", selectDeviceInfo);
                                intent.putExtra("deviceType", type);

                                startActivity(intent);
                            } else {
                                // Without decoded info the stored old info picks the screen. An
                                // exact VGW or PGW/PT model name is matched first, then any name
                                // containing "LMC", and anything else opens SVPMainActivity.
                                selectDeviceInfo = blueToothModel.getDeviceInfoOld();
                                if (!TextUtils.isEmpty(selectMac)) {
                                    if (!TextUtils.isEmpty(selectDeviceInfo)) {
                                        // 存有上一次连接到的设备的信息
                                        if (selectDeviceInfo.equals("VGW-760")) {
                                            intent = new Intent(mInstance, VGWMainActivity.class);
                                        } else if (selectDeviceInfo.equals("PGW-500") || selectDeviceInfo.equals("PT-500") || selectDeviceInfo.equals("PGW-800") || selectDeviceInfo.equals("PT-800")) {
                                            intent = new Intent(mInstance, PGWMainActivity.class);
                                        } else if (selectDeviceInfo.contains("LMC")) {
                                            intent = new Intent(mInstance, LMCMainActivity.class);
                                        } else {
                                            intent = new Intent(mInstance, SVPMainActivity.class);
                                        }
                                        // selectMac is cleared before launching so that later
                                        // notifications from this device do not open a second
                                        // screen.
                                        String mac = selectMac;
                                        selectMac = "";
                                        intent.putExtra("mac", mac);
                                    } else {
                                        // When no info was stored, the type assigned from the
                                        // device name decides. Any other type leaves the Intent
                                        // without a component, and the check below then launches
                                        // nothing.
                                        if (blueToothModel.getType() == 1023) {
                                            intent = new Intent(mInstance, SVPMainActivity.class);
                                        } else if (blueToothModel.getType() == 511) {
                                            intent = new Intent(mInstance, PGWMainActivity.class);
                                        } else if (blueToothModel.getType() == 255) {
                                            intent = new Intent(mInstance, VGWMainActivity.class);
                                        } else if (blueToothModel.getType() == 767) {
                                            intent = new Intent(mInstance, LMCMainActivity.class);
                                        }
                                        String mac = selectMac;
                                        selectMac = "";
                                        intent.putExtra("mac", mac);
                                    }
                                    if (intent.getComponent() != null) {
                                        intent.putExtra("deviceName", blueToothModel.getName());
                                        intent.putExtra("deviceInfo", selectDeviceInfo);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Switching on shows the refresh spinner and re-enters the full permission-checked
        // startScan chain. Switching off stops the scan, and scanFlag set to false also keeps
        // onLeScanStoped from queueing another pass.
        sc_scan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (srl_rescan != null && !srl_rescan.isRefreshing()) {
                        srl_rescan.setRefreshing(true);
                    }
                    scanFlag = true;
                    startScan();
                } else {
                    if (srl_rescan != null && srl_rescan.isRefreshing()) {
                        srl_rescan.setRefreshing(false);
                    }
                    scanFlag = false;
                    SmartBluetoothManager.stopScan();
                }
            }
        });

        // One progress dialog shared by every connect path; it is dismissed on service discovery,
        // on disconnect or when a notification routes to a screen.
        connectDialog = new ProgressDialog(mInstance);
        connectDialog.setMessage(getString(R.string.pd_connecting));
        connectDialog.setCanceledOnTouchOutside(false);

        // Notices and auto-login run only when the network is up, and login only when a token was
        // saved earlier.
        String token = PreferenceUtils.getPrefString(mContext, "token", "");
        if (HvacrApplication.getInstance().isNetworkState()) {
            getNotice();
            if (!TextUtils.isEmpty(token)) {
                login();
            }
        }

        // Closing the marquee stores this notice's id, so getNotice keeps it hidden until the
        // server sends a notice with a different id.
        iv_close_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
                PreferenceUtils.setPrefLong(mContext, "preference_notice_tip_id", information.getNoticeId());

                ll_marqueeView.setVisibility(View.GONE);
            }
        });

        tv_marquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole notice object to the detail screen under the "info" key.
                Map map = new HashMap();
                map.put("info", information);
                IntentUtil.startActivity(mContext, NoticeDetailActivity.class, map);
            }
        });

        // The advert opens its link in WebActivity with an empty title.
        iv_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", adv.getNoticeLink());
                startActivity(intent);
            }
        });

        // Closing the advert stores its id, which hides it in getNotice until a different advert
        // id arrives.
        iv_close_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
                PreferenceUtils.setPrefLong(mContext, "preference_notice_adv_id", adv.getNoticeId());

                fl_adv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches notices for platform "3" and shows the marquee and the advert only for ids the user
     * has not dismissed. paramsMap is a shared field that login() also fills, so it is cleared
     * before use. Failures and errors are ignored, which leaves both views as they were.
     */
    private void getNotice() {
        paramsMap.clear();
        paramsMap.put("noticePlatform", "3");

        APIAction.getNoticeInfo(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                // 判断是否出现错误码
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    NoticeResponse infoResponse = JsonUtil.fromJson(result, NoticeResponse.class);

                    List<NoticeResponse.DataBean> dataBeanList = infoResponse.getData();
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        // 取到通知数据
                        for (NoticeResponse.DataBean dataBean : dataBeanList) {
                            if (dataBean.getNoticeType() == 1) {
                                information = dataBean;
                            }
                            if (dataBean.getNoticeType() == 2) {
                                adv = dataBean;
                            }
                        }

                        // The stored id defaults to 0, so a notice is shown unless its id equals
                        // the last one dismissed. Example: dismissed id 12 and a server id of 13
                        // make the marquee visible.
                        long infoId = PreferenceUtils.getPrefLong(mContext, "preference_notice_tip_id", 0);
                        if (information != null && infoId != information.getNoticeId()) {
                            ll_marqueeView.setVisibility(View.VISIBLE);

                            initMarqueeView();
                        } else {
                            ll_marqueeView.setVisibility(View.GONE);
                        }

                        long advId = PreferenceUtils.getPrefLong(mContext, "preference_notice_adv_id", 0);
                        if (adv != null && advId != adv.getNoticeId()) {
                            fl_adv.setVisibility(View.VISIBLE);

                            // The picture path is appended to the API host URL; the default image
                            // is shown while loading and on failure.
                            Glide.with(mContext).load(APIAction.getHostUrl() + adv.getNoticePic()).
                                    placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(iv_adv);
                        } else {
                            fl_adv.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void initMarqueeView() {
        // The title is HTML and is rendered as styled text; setSelected(true) lets a TextView set
        // up for marquee start scrolling.
        tv_marquee.setText(Html.fromHtml(information.getNoticeTitle()));
        tv_marquee.setSelected(true);
        // The full-text dialog is tracked under its own key, apart from the marquee close button,
        // so it is shown once per notice id even when the marquee stays visible.
        long dialogId = PreferenceUtils.getPrefLong(mContext, "preference_notice_dialog_id", 0);
        if (dialogId != information.getNoticeId()) {
            showNotify();
        }
    }

    /*
    * 自动登录
    * */
    private void login() {
        // Logs in again with the saved username and the MD5 of the saved password. Success
        // replaces the stored token; a transport failure or an error response removes the loading
        // indicator and opens LoginActivity.
        String username = sp.getString("username", "");
        String password = sp.getString("password", "");

        // paramsMap is shared with getNotice, so it is cleared before the login fields are added.
        paramsMap.clear();

        paramsMap.put("loginType", "4");
        paramsMap.put("userName", username);
        paramsMap.put("accountPassword", Md5Util.md5Decode32(password));

        APIAction.userActionLogin(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // 隐藏加载进度开关
                removeLoad();
                IntentUtil.startActivity(mInstance, LoginActivity.class);
            }

            @Override
            public void onSuccess(Response response, String result) {
                // 隐藏加载进度开关
                removeLoad();

                // 判断是否出现错误码
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                // A nonzero code keeps the old token and shows nothing to the user.
                if (baseResponse.getCode() == 0) {
                    // 登录成功 保存token
                    LoginResponseModel model = JsonUtil.fromJson(result, LoginResponseModel.class);
                    PreferenceUtils.setPrefString(mContext, "token", model.getData().getToken());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                IntentUtil.startActivity(mInstance, LoginActivity.class);
            }
        });
    }

    private boolean sendData(String mac, byte[] data) {
        // Writes to the write characteristic of the primary service; the result is whatever
        // SmartBluetoothManager.write returns.
        return SmartBluetoothManager.write(mac, MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString(),
                MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid().toString(), data);
    }

    /**
     * Maps a numeric type to a logo. Related types share one image, for example 256, 257 and 305
     * all show ic_smg_20. Types 6 and 1024 change image with the locale. A type that is not listed
     * leaves the view's current image unchanged.
     */
    public static void setDeviceLogo(int type, ImageView view) {
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 5:
                view.setImageResource(R.mipmap.ic_vgw_mini);
                break;
            case 6:
                if (HvacrApplication.isSimplifiedChinese()) {
                    view.setImageResource(R.mipmap.ic_vgw_760_pro_zh);
                } else {
                    view.setImageResource(R.mipmap.ic_vgw_760_pro_en);
                }
                break;
            case 255:
                view.setImageResource(R.mipmap.ic_vgw_760);
                break;
            case 256:
            case 257:
            case 305:
                view.setImageResource(R.mipmap.ic_smg_20);
                break;
            case 258:
            case 259:
            case 306:
                view.setImageResource(R.mipmap.ic_smg_40);
                break;
            case 260:
            case 261:
            case 307:
                view.setImageResource(R.mipmap.ic_ms_2000);
                break;
            case 262:
            case 263:
            case 272:
            case 308:
                view.setImageResource(R.mipmap.ic_ms_4000);
                break;
            case 274:
            case 320:
                view.setImageResource(R.mipmap.ic_lmg_10);
                break;
            case 275:
            case 321:
                view.setImageResource(R.mipmap.ic_lmg_1000s);
                break;
            case 288:
                view.setImageResource(R.mipmap.ic_dmg_4b);
                break;
            case 289:
                view.setImageResource(R.mipmap.ic_ms_100_1);
                break;
            case 290:
                view.setImageResource(R.mipmap.ic_dmg_10x);
                break;
            case 291:
                view.setImageResource(R.mipmap.ic_dmg_4b_41);
                break;
            case 336:
                view.setImageResource(R.mipmap.ic_dmg_5b);
                break;
            case 337:
                view.setImageResource(R.mipmap.ic_ms_200);
                break;
            case 352:
            case 511:
            case 12545:
                view.setImageResource(R.drawable.ic_device_logo_p500);
                break;
            case 353:
                view.setImageResource(R.drawable.ic_device_logo_p800);
                break;
            case 513:
            case 522:
                view.setImageResource(R.mipmap.ic_srl_100);
                break;
            case 514:
            case 515:
            case 516:
            case 517:
            case 523:
            case 767:
                view.setImageResource(R.mipmap.ic_lmc);
                break;
            case 518:
            case 519:
                view.setImageResource(R.mipmap.ic_lmc_ers_821);
                break;
            case 520:
            case 521:
                view.setImageResource(R.mipmap.ic_lmc_src_510);
                break;
            case 1023:
                view.setImageResource(R.drawable.ic_device_logo_svp);
                break;
            case 1024:
                if (HvacrApplication.isSimplifiedChinese()) {
                    view.setImageResource(R.mipmap.ic_ict_zh);
                } else {
                    view.setImageResource(R.mipmap.ic_ict_en);
                }
                break;
            case 1124:
                view.setImageResource(R.mipmap.ic_ipt);
                break;
            case 1298:
                view.setImageResource(R.mipmap.ic_ild);
                break;
            case 16904:
            case 65281:
                view.setImageResource(R.mipmap.ic_update);
                break;
            default:
                break;
        }
    }

    /**
     * Logo lookup by model name for devices whose type came from the name. Any info containing
     * "LMC-" wins, then the exact model strings, then the type, and finally a generic logo.
     * deviceInfo must not be null; the adapter calls this only after checking it is non-empty.
     */
    public static void setDeviceLogo(int type, String deviceInfo, ImageView view) {
        if (deviceInfo.contains("LMC-")) {
            view.setImageResource(R.mipmap.ic_lmc);
        } else {
            switch (deviceInfo) {
                case "PT-500":
                case "PGW-500":
                    view.setImageResource(R.drawable.ic_device_logo_p500);
                    break;
                case "PT-800":
                case "PGW-800":
                    view.setImageResource(R.drawable.ic_device_logo_p800);
                    break;
                case "SVP-12":
                case "SVP-7":
                case "SVP-9":
                    view.setImageResource(R.drawable.ic_device_logo_svp);
                    break;
                case "V700":
                case "V900":
                case "V1200":
                    view.setImageResource(R.drawable.ic_device_logo_svp_black);
                    break;
                case "VGW-760":
                    view.setImageResource(R.drawable.ic_device_logo_vgw);
                    break;
                // An unknown model name falls back to the four types assigned from names, the same
                // values the adapter checks before calling this method.
                default:
                    // 没有匹配的设备信息时按设备类型显示
                    if (type == 255) {
                        view.setImageResource(R.mipmap.ic_vgw_760);
                    } else if (type == 511) {
                        view.setImageResource(R.drawable.ic_device_logo_p500);
                    } else if (type == 767) {
                        view.setImageResource(R.mipmap.ic_lmc);
                    } else if (type == 1023) {
                        view.setImageResource(R.drawable.ic_device_logo_svp);
                    } else {
                        view.setImageResource(R.drawable.ic_device_logo);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 判断修改蓝牙设备名称
        if (PreferenceUtils.getPrefBoolean(mInstance, "modify_name", false)) {
            PreferenceUtils.setPrefBoolean(mInstance, "modify_name", false);
            String newName = PreferenceUtils.getPrefString(mInstance, "device_new_name", "");
            String mac = PreferenceUtils.getPrefString(mInstance, "device_new_name_mac", "");
            for (BlueToothModel bt : deviceList) {
                if (bt.getMac().equals(mac)) {
                    bt.setName(newName);
                    commonAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // The drawer's login entry reads "user info" while a token is stored and "login"
        // otherwise; the drawer click handler tests the token the same way.
        String token = PreferenceUtils.getPrefString(mInstance, "token", "");
        Menu navMenu = nav_view.getMenu();
        if (!TextUtils.isEmpty(token)) {
            navMenu.findItem(R.id.nav_login).setTitle(R.string.user_info);
        } else {
            navMenu.findItem(R.id.nav_login).setTitle(R.string.login);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scanning stops whenever the screen is hidden; onLeScanStoped also skips the rescan while
        // the screen is not in the foreground.
        SmartBluetoothManager.stopScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes every connection through the shared service, when that service exists.
        SmartBluetoothService bleService = SmartBluetoothManager.mService;
        if (bleService != null) {
            bleService.closeAll();
        }
    }

    /**
     * First gate: Bluetooth must be on. With it off, Android 12 and later need the Bluetooth
     * permissions before the enable dialog may be shown; the dialog's result returns to
     * onActivityResult, which calls this method again. With it on, checkCustomPermissions handles
     * permissions and location services.
     */
    private void startScan() {
        if (!BleUtil.isBluetoothEnabled(mActivity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String[] mPermissions = {android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};
                if (!EasyPermissions.hasPermissions(mInstance, mPermissions)) {
                    EasyPermissions.requestPermissions(mActivity,
                            getString(R.string.msg_get_ble_permission),
                            ACCESS_BLUETOOTH_REQUEST_CODE, mPermissions);
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        } else {
            checkCustomPermissions();
        }
    }

    /**
     * Second gate: permissions, then location services, then the scan. Each missing step launches
     * its request and returns, and its callback re-enters the chain. A Bluetooth permission grant
     * comes back through startScan; the location settings screen comes back through
     * onActivityResult. On Android 12 and later the order is Bluetooth permissions, fine location,
     * location services.
     */
    private void checkCustomPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] mPermissions = {android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};
            if (!EasyPermissions.hasPermissions(mInstance, mPermissions)) {
                EasyPermissions.requestPermissions(mActivity,
                        getString(R.string.msg_get_ble_permission),
                        ACCESS_BLUETOOTH_REQUEST_CODE, mPermissions);
            } else {
                // 已经获取蓝牙权限
                String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                // 检查一组权限是否已经被授权
                if (EasyPermissions.hasPermissions(mInstance, permissions)) {
                    // 对于Android 6.0以上的系统要求扫描蓝牙设备必须打开GPS
                    if (!BleUtil.isLocationEnable(mInstance)) {
                        // The settings screen's result is handled under
                        // REQUEST_CODE_LOCATION_SETTINGS, which restarts the chain only if
                        // location was actually turned on.
                        Intent enableLocation = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(enableLocation, REQUEST_CODE_LOCATION_SETTINGS);
                    } else {
                        // 隐藏提示布局
                        ll_tip.setVisibility(View.GONE);
                        // 扫描
                        SmartBluetoothManager.startScan();
                    }
                } else {
                    EasyPermissions.requestPermissions(mActivity,
                            getString(R.string.permission_location),
                            ACCESS_FINE_LOCATION_REQUEST_CODE, permissions);
                }
            }
        } else {
            // 需要授权
            String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};

            // 检查一组权限是否已经被授权
            if (EasyPermissions.hasPermissions(mInstance, permissions)) {
                // 对于Android 6.0以上的系统要求扫描蓝牙设备必须打开GPS
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !BleUtil.isLocationEnable(mInstance)) {
                    Intent enableLocation = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(enableLocation, REQUEST_CODE_LOCATION_SETTINGS);
                } else {
                    // 隐藏提示布局
                    ll_tip.setVisibility(View.GONE);
                    // 扫描
                    SmartBluetoothManager.startScan();
                }
            } else {
                // The permission result comes back through onRequestPermissionsResult to
                // onPermissionsGranted or onPermissionsDenied.
                EasyPermissions.requestPermissions(mActivity,
                        getString(R.string.permission_location),
                        ACCESS_FINE_LOCATION_REQUEST_CODE, permissions);
            }
        }


    }

    // 只保留广播了已知服务UUID的设备
    private boolean filterDevices(byte[] scanRecord) {
        // Parses the raw advertisement and accepts it when its service UUID list contains any of
        // the five filter UUIDs; a record with no service UUIDs is rejected.
        ScanRecord scanRecordParser = ScanRecord.parseFromBytes(scanRecord);
        ParcelUuid uuid1 = new ParcelUuid(MyBluetoothUuid.deviceFilter.getUuid());
        ParcelUuid uuid2 = new ParcelUuid(MyBluetoothUuid.deviceFilter2.getUuid());
        ParcelUuid uuid4 = new ParcelUuid(MyBluetoothUuid.deviceFilter4.getUuid());
        ParcelUuid uuid5 = new ParcelUuid(MyBluetoothUuid.deviceFilter5.getUuid());
        ParcelUuid uuid3 = new ParcelUuid(MyBluetoothUuid.deviceFilter3.getUuid());
        List<ParcelUuid> serviceUuids = scanRecordParser.getServiceUuids();
        return serviceUuids != null && serviceUuids.size() > 0 && (serviceUuids.contains(uuid1) || serviceUuids.contains(uuid2)
                || serviceUuids.contains(uuid4) || serviceUuids.contains(uuid5) || serviceUuids.contains(uuid3));
    }

    @Override
    public void handleCallBack(Message msg) {
        BluetoothDevice device;
        switch (msg.what) {
            // The address must be in connectedList, so a disconnect from a device that never
            // reached discovery only dismisses the dialog and shows the toast. Otherwise the model
            // is moved to the end of deviceList with STATE_DISCONNECTED and appended to
            // unConnectedList.
            case DEVICE_DISCONNECTED:
                // 和设备已断开连接
                device = (BluetoothDevice) msg.obj;
                List<String> macs = new ArrayList<>();
                for (int i = 0; i < connectedList.size(); i++) {
                    BlueToothModel bleModel = connectedList.get(i);
                    macs.add(bleModel.getMac());
                }

                if (macs.size() > 0 && macs.contains(device.getAddress())) {
                    int position = -1;
                    for (int i = 0; i < deviceList.size(); i++) {
                        BlueToothModel d = deviceList.get(i);
                        if (device.getAddress().equals(d.getMac())) {
                            position = i;
                            break;
                        }
                    }

                    // Example: rows [A, B, C] with A disconnecting become [B, C, A]; if A is the
                    // first disconnected entry, the "unconnected" header moves onto it.
                    if (position != -1) {
                        BlueToothModel disConnectDevice = deviceList.get(position);
                        deviceList.remove(position);
                        disConnectDevice.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
                        deviceList.add(deviceList.size(), disConnectDevice);
                        unConnectedList.add(disConnectDevice);
                    }
                    commonAdapter.notifyDataSetChanged();
                }

                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }

                // The toast appears for every disconnect message while this screen is in the
                // foreground.
                if (ActivityUtil.isForeground(this)) {
                    Toast.makeText(mInstance, R.string.connect_failed, Toast.LENGTH_SHORT).show();
                }

                break;
            // Arrives one second after onServicesDiscovered has requested notifications. The model
            // moves to index 0 with state 1, so the adapter's "connected" header lands on it. It
            // is added to connectedList and removed from unConnectedList.
            case DEVICE_SERVICES_DISCOVERED:
                // 发现设备服务成功,通知连接建立成功
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }

                device = (BluetoothDevice) msg.obj;

                int position = -1;
                for (int i = 0; i < deviceList.size(); i++) {
                    BlueToothModel d = deviceList.get(i);
                    if (device.getAddress().equals(d.getMac())) {
                        position = i;
                        break;
                    }
                }

                if (position != -1) {
                    BlueToothModel connectDevice = deviceList.get(position);
                    deviceList.remove(position);
                    connectDevice.setConnectState(1);
                    // Example: rows [A, B, C] with C discovered become [C, A, B].
                    deviceList.add(0, connectDevice);
                    connectedList.add(connectDevice);
                }

                // Only the first matching entry is removed, which is enough because a MAC is added
                // to unConnectedList only together with its row.
                for (int i = 0; i < unConnectedList.size(); i++) {
                    BlueToothModel bleModel = unConnectedList.get(i);
                    if (device.getAddress().equals(bleModel.getMac())) {
                        unConnectedList.remove(i);
                        break;
                    }
                }

                commonAdapter.notifyDataSetChanged();

                // Name, type and info come from the first row with this address. A screen opens
                // here only when that row has decoded device info; otherwise routing is left to
                // the row click or to the notification data in onCharacteristicChanged.
                int deviceType = 256;
                for (BlueToothModel bleModel : deviceList) {
                    if (bleModel.getMac().equals(device.getAddress())) {
                        selectDeviceName = bleModel.getName();
                        deviceType = bleModel.getType();
                        selectDeviceInfo = bleModel.getDeviceInfo();
                        break;
                    }
                }

                // The same type-range routing as the row click handler; the two copies must be
                // kept in step when types are added.
                if (!TextUtils.isEmpty(selectDeviceInfo)) {
                    Intent intent = new Intent();
                    if (deviceType < 256) {
                        if (deviceType == 2 || deviceType == 4) {
                            intent = new Intent(mInstance, SVGMainActivity.class);
                        } else if (deviceType == 6) {
                            intent = new Intent(mInstance, VGWMainProActivity.class);
                        } else {
                            intent = new Intent(mInstance, SVGMainActivityNew.class);
                        }
                    } else if (deviceType < 512) {
                        if (deviceType < 274) {
                            intent = new Intent(mInstance, SMGMainActivity.class);
                        } else if (deviceType < 288) {
                            intent = new Intent(mInstance, LMGMainActivity.class);
                        } else if (deviceType >= 304 && deviceType != 336 && deviceType != 337) {
                            if (deviceType < 320) {
                                intent = new Intent(mInstance, SMGMainActivityNew.class);
                            } else if (deviceType < 336) {
                                intent = new Intent(mInstance, LMGMainActivityNew.class);
                            } else {
                                intent = new Intent(mInstance, PGWMainActivityNew.class);
                            }
                        } else {
                            intent = new Intent(mInstance, DMGMainActivity.class);
                        }
                    } else if (deviceType < 768) {
                        if (deviceType == 513) {
                            intent = new Intent(mInstance, SRLMainActivity.class);
                        } else if (deviceType == 522 || deviceType == 523) {
                            intent = new Intent(mInstance, SRLMainActivityNew.class);
                        } else {
                            intent = new Intent(mInstance, LMCMainActivityNew.class);
                        }
                    } else if (deviceType < 1280) {
                        if (deviceType == 1024) {
                            intent = new Intent(mInstance, ICTMainActivityNew.class);
                        } else {
                            intent = new Intent(mInstance, IPTMainActivity.class);
                        }
                    } else if (deviceType < 1536) {
                        // 检漏仪
                        intent = new Intent(mInstance, ILDMainActivity.class);
                    }
                    // The address comes from the callback's device rather than selectMac, so
                    // devices connected from the state label route correctly too.
                    intent.putExtra("mac", device.getAddress());
                    intent.putExtra("deviceName", selectDeviceName);
                    intent.putExtra("deviceInfo", selectDeviceInfo);
                    intent.putExtra("deviceType", deviceType);

                    startActivity(intent);
                }
                break;
            // Hides the spinner and runs the full startScan chain again, so any change to
            // Bluetooth, permissions or location between passes is caught before the next scan.
            case DEVICE_RESCAN:
                if (srl_rescan.isRefreshing()) {
                    srl_rescan.setRefreshing(false);
                }

                startScan();
                break;
            case DEVICE_SCAN_NO_DEVICE:
                // Shown only while the list is still empty, and only once per activity instance.
                if (deviceList.size() < 1 && noDeviceTip) {
                    noDeviceTip = false;
                    ToastUtil.showToast(mInstance, getString(R.string.toast_confirm_ble_open));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Both the OTA and the scenes return paths rebuild the list through onRefresh on
            // RESULT_OK.
            case REQUEST_BLE_OTA:
                if (resultCode == RESULT_OK) {
                    onRefresh();
                }

                break;
            case REQUEST_TO_SCENES:
                if (resultCode == RESULT_OK) {
                    // 返回工作台后刷新数据
                    onRefresh();
                }

                break;
            case REQUEST_ENABLE_BT:
                // Refusing to enable Bluetooth turns the scan switch off. setChecked(false) also
                // fires the switch listener, which stops scanning and ends the spinner.
                if (resultCode == RESULT_OK) {
                    startScan();
                } else {
                    sc_scan.setChecked(false);
                    scanFlag = false;
                    if (srl_rescan != null && srl_rescan.isRefreshing()) {
                        srl_rescan.setRefreshing(false);
                    }
                }
                break;
            case REQUEST_CODE_LOCATION_SETTINGS:
                // 从系统设置界面返回
                if (BleUtil.isLocationEnable(this)) {
                    startScan();
                }
                break;
        }

        // Called after the local switch, so every result, handled here or not, still reaches the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLeScanStarted() {
        // Each pass starts with an empty set of seen addresses.
        scanMacList.clear();
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String deviceName = device.getName();
        String scanDataHex = TransUtil.byteArray2String(scanRecord);
        // 扫描开关为开启状态 以及 HVACR设备（过滤条件：设备名不为空、服务UUID、020106）
        if (scanFlag && !TextUtils.isEmpty(deviceName) && filterDevices(scanRecord)
                && (scanDataHex.contains("020106") || deviceName.contains("LMC") || deviceName.contains("SRL"))
                && !deviceName.equals("SRL-100L")) {

            // The normalized name drives type refinement and the old-device checks below; models
            // themselves are built from the BluetoothDevice.
            deviceName = deviceName.toUpperCase().trim();
            if (!scanMacList.contains(device.getAddress())) {
                scanMacList.add(device.getAddress());
            }
            // MAC snapshot of deviceList, used to skip devices that are already listed, so
            // repeated advertisements from a listed device add no rows.
            List<String> macs = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                BlueToothModel bleModel = deviceList.get(i);
                macs.add(bleModel.getMac());
            }

            // A record that starts with this prefix and is named "HJ OTA" becomes a type-16904 OTA
            // entry straight away, skips manufacturer parsing and returns early.
            if (scanDataHex.startsWith("020106030259FE03FF4208") && deviceName.equals("HJ OTA") && !macs.contains(device.getAddress())) {
                BlueToothModel t = new BlueToothModel(device);
                t.setType(16904);

                // The initial state comes from the manager's connected addresses; only
                // disconnected entries join unConnectedList, which places the header.
                List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
                if (connectedAddresses != null && connectedAddresses.size() > 0 && connectedAddresses.contains(t.getMac())) {
                    t.setConnectState(1);
                } else {
                    t.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
                    unConnectedList.add(t);
                }

                deviceList.add(t);
                commonAdapter.notifyDataSetChanged();
                mHandler.removeMessages(DEVICE_SCAN_NO_DEVICE);
                return;
            }

            // Selects how the type is read: 1 from the first manufacturer-specific data entry, 2
            // from the hex just before the separator "11223344" in the raw record, 3 from the name
            // alone.
            int splitMark = 0;

            SparseArray<byte[]> manufacturerSpecificData = ScanRecord.parseFromBytes(scanRecord).getManufacturerSpecificData();
            String manufacturerDataStr = null;
            String typeStr = null;
            if (manufacturerSpecificData != null && manufacturerSpecificData.size() > 0) {
                manufacturerDataStr = TransUtil.byteArray2String(manufacturerSpecificData.get(manufacturerSpecificData.keyAt(0)));

                // Manufacturer data shorter than four hex digits is discarded, and that ends the
                // handling of this result. Example: data that begins with the bytes 01 31 gives
                // typeStr "0131", which is parsed below as 305.
                if (TextUtils.isEmpty(manufacturerDataStr) || manufacturerDataStr.length() < 4) {
                    return;
                }

                // 取前4位作为设备类型
                typeStr = manufacturerDataStr.substring(0, 4);

                splitMark = 1;

            } else {
                if (scanDataHex.contains("11223344")) {
                    // 扫描到的内容有分隔符
                    splitMark = 2;
                } else {
                    // 扫描不到厂商信息，按旧设备名称判断
                    splitMark = 3;
                }
            }

            BlueToothModel bleModel;
            int type = 0;
            // A device that is already listed only has its name refreshed, and only for new-style
            // types. A device that is not listed is added when ScanRecordUtil accepts its type as
            // new, or else when its name is a known old-device name.
            if (splitMark == 1) {
                type = TransUtil.oneStringToInt(typeStr, 16);
                if (macs.contains(device.getAddress())) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        bleModel = deviceList.get(i);
                        if (bleModel.getMac().equals(device.getAddress())) {
                            if (ScanRecordUtil.isNewDevice(type)) {
                                bleModel.setName(device.getName());
                                commonAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                } else {
                    bleModel = new BlueToothModel(device);
                    if (ScanRecordUtil.isNewDevice(type)) {
                        // 根据设备名称细分类型
                        if (type == 513) {
                            switch (deviceName) {
                                case "ERS-810":
                                case "ERS-811":
                                case "ERS-821":
                                    type = 518;
                                    break;
                                case "ERS-810A":
                                case "ERS-821A":
                                    type = 519;
                                    break;
                                case "LMC-210":
                                case "LMC-310":
                                case "LMC-210L":
                                    type = 515;
                                    break;
                                case "LMC-210A":
                                case "LMC-310A":
                                    type = 517;
                                    break;
                                case "SRC-410":
                                case "SRC-510":
                                    type = 520;
                                    break;
                                case "SRC-410A":
                                case "SRC-510A":
                                    type = 521;
                                    break;
                            }
                        }

                        // 从数据库获取设备名
                        try {
                            // A stored record for this MAC restores a name the user gave (blank
                            // names are ignored) and copies the stored old info into deviceInfo. A
                            // database failure is logged and the advertised values are kept.
                            List<BlueToothModel> list = deviceDao.query("mac", device.getAddress());
                            if (list != null && list.size() > 0) {
                                BlueToothModel deviceTemp = list.get(0);
                                if (!TextUtils.isEmpty(deviceTemp.getName()) && !TextUtils.isEmpty((deviceTemp.getName().trim()))) {
                                    bleModel.setName(deviceTemp.getName());
                                }
                                bleModel.setDeviceInfo(deviceTemp.getDeviceInfoOld());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.getLocalizedMessage();
                        }
                        // The type is set after the database lookup, so the stored record cannot
                        // change it.
                        bleModel.setType(type);

                        // A device still connected from an earlier session shows as connected;
                        // otherwise it is queued in unConnectedList for the header.
                        List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
                        if (connectedAddresses != null && connectedAddresses.size() > 0 && connectedAddresses.contains(bleModel.getMac())) {
                            bleModel.setConnectState(1);
                        } else {
                            bleModel.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
                            unConnectedList.add(bleModel);
                        }

                        deviceList.add(bleModel);
                        commonAdapter.notifyDataSetChanged();
                        mHandler.removeMessages(DEVICE_SCAN_NO_DEVICE);
                    } else if (ScanRecordUtil.isOldDevice(deviceName)) {
                        // Old devices get a fixed type from their name: JC-BLE_ or JC-180 names
                        // give 1023, DPGW names 511, VGW-760 or VACUUM_1 give 255, any LMC name
                        // gives 767 and keeps the name as info, and everything else gives 513.
                        if (deviceName.contains("JC-BLE_") || deviceName.contains("JC-180_Q") || deviceName.contains("JC-180Q")) {
                            type = 1023;
                        } else if (deviceName.equals("DPGW") || deviceName.equals("DPGW-S1")) {
                            type = 511;
                        } else if (deviceName.equals("VGW-760") || deviceName.equals("VACUUM_1")) {
                            type = 255;
                        } else if (deviceName.contains("LMC")) {
                            type = 767;
                            // A stored database record, read just below, replaces this info with
                            // its stored old info.
                            bleModel.setDeviceInfo(deviceName);
                        } else {
                            type = 513;
                        }

                        // 从数据库获取设备名
                        try {
                            List<BlueToothModel> list = deviceDao.query("mac", device.getAddress());
                            if (list != null && list.size() > 0) {
                                BlueToothModel deviceTemp = list.get(0);
                                if (!TextUtils.isEmpty(deviceTemp.getName()) && !TextUtils.isEmpty((deviceTemp.getName().trim()))) {
                                    bleModel.setName(deviceTemp.getName());
                                }
                                bleModel.setDeviceInfo(deviceTemp.getDeviceInfoOld());
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                            e.getLocalizedMessage();
                        }
                        bleModel.setType(type);

                        List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
                        if (connectedAddresses != null && connectedAddresses.size() > 0 && connectedAddresses.contains(bleModel.getMac())) {
                            bleModel.setConnectState(1);
                        } else {
                            bleModel.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
                            unConnectedList.add(bleModel);
                        }

                        deviceList.add(bleModel);
                        commonAdapter.notifyDataSetChanged();
                        mHandler.removeMessages(DEVICE_SCAN_NO_DEVICE);
                    }
                }
            } else if (splitMark == 2) {
                if (!macs.contains(device.getAddress())) {
                    bleModel = new BlueToothModel(device);
                    // The last four hex digits before the first separator give the type. Example:
                    // a part ending in "0201" yields 0x0201 = 513, which is then refined by the
                    // model name.
                    String[] contentStr = scanDataHex.split("11223344");
                    String temp = contentStr[0];
                    typeStr = temp.substring(temp.length() - 4);

                    type = TransUtil.oneStringToInt(typeStr, 16);

                    // 根据设备名称细分类型
                    if (type == 513) {
                        switch (deviceName) {
                            case "ERS-810":
                            case "ERS-811":
                            case "ERS-821":
                                type = 518;
                                break;
                            case "ERS-810A":
                            case "ERS-821A":
                                type = 519;
                                break;
                            case "LMC-210":
                            case "LMC-310":
                            case "LMC-210L":
                                type = 515;
                                break;
                            case "LMC-210A":
                            case "LMC-310A":
                                type = 517;
                                break;
                            case "SRC-410":
                            case "SRC-510":
                                type = 520;
                                break;
                            case "SRC-410A":
                            case "SRC-510A":
                                type = 521;
                                break;
                        }
                    }

                    // 从数据库获取设备名
                    try {
                        List<BlueToothModel> list = deviceDao.query("mac", device.getAddress());
                        if (list != null && list.size() > 0) {
                            BlueToothModel deviceTemp = list.get(0);
                            if (!TextUtils.isEmpty(deviceTemp.getName()) && !TextUtils.isEmpty((deviceTemp.getName().trim()))) {
                                bleModel.setName(deviceTemp.getName());
                            }
                            bleModel.setDeviceInfo(deviceTemp.getDeviceInfoOld());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        e.getLocalizedMessage();
                    }
                    bleModel.setType(type);

                    List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
                    if (connectedAddresses != null && connectedAddresses.size() > 0 && connectedAddresses.contains(bleModel.getMac())) {
                        bleModel.setConnectState(1);
                    } else {
                        bleModel.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
                        unConnectedList.add(bleModel);
                    }

                    deviceList.add(bleModel);
                    commonAdapter.notifyDataSetChanged();
                    mHandler.removeMessages(DEVICE_SCAN_NO_DEVICE);
                }
            } else if (splitMark == 3) {
                // With no manufacturer data and no separator, only known old-device names are
                // added, using the same name-to-type table as the manufacturer-data path.
                if (!macs.contains(device.getAddress())) {
                    bleModel = new BlueToothModel(device);

                    if (ScanRecordUtil.isOldDevice(deviceName)) {
                        if (deviceName.contains("JC-BLE_") || deviceName.contains("JC-180_Q") || deviceName.contains("JC-180Q")) {
                            type = 1023;
                        } else if (deviceName.equals("DPGW") || deviceName.equals("DPGW-S1")) {
                            type = 511;
                        } else if (deviceName.equals("VGW-760") || deviceName.equals("VACUUM_1")) {
                            type = 255;
                        } else if (deviceName.contains("LMC")) {
                            type = 767;
                            bleModel.setDeviceInfo(deviceName);
                        } else {
                            type = 513;
                        }

                        // 从数据库获取设备名
                        try {
                            List<BlueToothModel> list = deviceDao.query("mac", device.getAddress());
                            if (list != null && list.size() > 0) {
                                BlueToothModel deviceTemp = list.get(0);
                                if (!TextUtils.isEmpty(deviceTemp.getName()) && !TextUtils.isEmpty((deviceTemp.getName().trim()))) {
                                    bleModel.setName(deviceTemp.getName());
                                }
                                bleModel.setDeviceInfo(deviceTemp.getDeviceInfoOld());
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                            e.getLocalizedMessage();
                        }
                        bleModel.setType(type);

                        List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
                        if (connectedAddresses != null && connectedAddresses.size() > 0 && connectedAddresses.contains(bleModel.getMac())) {
                            bleModel.setConnectState(1);
                        } else {
                            bleModel.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
                            unConnectedList.add(bleModel);
                        }

                        deviceList.add(bleModel);
                        commonAdapter.notifyDataSetChanged();
                        mHandler.removeMessages(DEVICE_SCAN_NO_DEVICE);
                    }
                }
            }
            // Any result that passes the filter ends the pull-to-refresh spinner, even one that
            // added no row.
            if (srl_rescan.isRefreshing()) {
                srl_rescan.setRefreshing(false);
            }
        }
    }

    @Override
    public void onLeScanStoped() {
        // Scanning restarts two seconds after each pass while scanFlag is set and the screen is in
        // front; DEVICE_RESCAN goes back through startScan.
        if (ActivityUtil.isForeground(this)) {
            if (scanFlag) {
                mHandler.sendEmptyMessageDelayed(DEVICE_RESCAN, 2000);
            } else if (srl_rescan.isRefreshing()) {
                srl_rescan.setRefreshing(false);
            }
        }
    }

    @Override
    public void retrieveConnectedDevices() {
        // Restarts scanning only when location services, Bluetooth and every needed permission are
        // already in place. Unlike startScan it requests nothing, shows no dialog and does nothing
        // when any of them is missing.
        if (BleUtil.isLocationEnable(this)) {
            if (BleUtil.isBluetoothEnabled(this)) {
                // 需要授权
                String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                // 检查一组权限是否已经被授权
                if (EasyPermissions.hasPermissions(mInstance, permissions)) {
                    // On Android 12 and later both fine location and the two Bluetooth permissions
                    // are required here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        String[] mPermissions = {android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};
                        if (EasyPermissions.hasPermissions(mInstance, mPermissions)) {
                            // 已获取扫描权限，做蓝牙操作
                            if (srl_rescan != null && !srl_rescan.isRefreshing()) {
                                srl_rescan.setRefreshing(true);
                            }

                            ll_tip.setVisibility(View.GONE);
                            SmartBluetoothManager.startScan();
                        }
                    } else {
                        //已获取权限，做GPS操作
                        if (srl_rescan != null && !srl_rescan.isRefreshing()) {
                            srl_rescan.setRefreshing(true);
                        }

                        ll_tip.setVisibility(View.GONE);
                        SmartBluetoothManager.startScan();
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A Bluetooth permission grant goes back through startScan, which then asks for location
        // next.
        if (requestCode == ACCESS_BLUETOOTH_REQUEST_CODE) {
            startScan();
        } else if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            // A location grant starts the scan directly, without the location-services check that
            // checkCustomPermissions performs.
            ll_tip.setVisibility(View.GONE);
            SmartBluetoothManager.startScan();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 用户拒绝授权
        if (requestCode == ACCESS_BLUETOOTH_REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            deniedPermissions.add(android.Manifest.permission.BLUETOOTH_SCAN);
            deniedPermissions.add(android.Manifest.permission.BLUETOOTH_CONNECT);
        } else if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            // Only a location denial shows a toast; either denial stops the spinner.
            Toast.makeText(this, getString(R.string.location_denied), Toast.LENGTH_SHORT).show();
            List<String> deniedPermissions = new ArrayList<>();
            deniedPermissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (srl_rescan.isRefreshing()) {
            srl_rescan.setRefreshing(false);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        if (ActivityUtil.isForeground(this)) {
            String mac = device.getAddress();
            // Nothing happens when the list is empty or the screen is not in front, and in that
            // case notifications are not enabled. Types 513–521 and 767 listen on the secondary
            // service's notify characteristic and all others on the primary one; the first row
            // with this MAC decides. Example: type 515 takes the secondary pair, 522 the primary.
            if (deviceList.size() > 0) {
                String serviceUuid;
                String characterUuid;
                boolean flag = false;
                for (BlueToothModel blueToothModel : deviceList) {
                    if (blueToothModel.getMac().equals(mac) &&
                            (blueToothModel.getType() < 522 && blueToothModel.getType() > 512 || blueToothModel.getType() == 767)) {
                        flag = true;
                        break;
                    }
                }

                if (flag) {
                    serviceUuid = MyBluetoothUuid.SECONDARY_SERVICE.getUuid().toString();
                    characterUuid = MyBluetoothUuid.SECONDARY_CHARAS_NOTIFY.getUuid().toString();
                } else {
                    serviceUuid = MyBluetoothUuid.PRIMARY_SERVICE.getUuid().toString();
                    characterUuid = MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid().toString();
                }

                // 开启通知
                SmartBluetoothManager.startNotify(mac, serviceUuid, characterUuid);
                Message msg = new Message();
                msg.what = DEVICE_SERVICES_DISCOVERED;
                msg.obj = device;
                // The row move and any navigation in handleCallBack run one second after
                // notifications are requested.
                mHandler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int newState) {
        Message msg;
        // Connected and disconnected states go to the handler after one second with the device in
        // msg.obj; connecting and disconnecting are ignored.
        switch (newState) {
            case BluetoothProfile.STATE_DISCONNECTED:
                msg = new Message();
                msg.what = DEVICE_DISCONNECTED;
                msg.obj = device;
                mHandler.sendMessageDelayed(msg, 1000);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                break;
            case BluetoothProfile.STATE_CONNECTED:
                msg = new Message();
                msg.what = DEVICE_CONNECTED;
                msg.obj = device;
                mHandler.sendMessageDelayed(msg, 1000);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                break;
        }
    }

    @Override
    public void onCharacteristicChanged(String address, byte[] data) {
        if (ActivityUtil.isForeground(this)) {
            // Only data from selectMac counts, and selectMac is cleared when a screen is opened,
            // so one connection opens at most one screen.
            if (!TextUtils.isEmpty(selectMac)) {
                if (address.equals(selectMac)) {
                    // 当前activity在前台
                    String receiveData = TransUtil.bytes2FormatedString(data);
                    // Frames containing one of three byte patterns are parsed. At AT type 51 the
                    // info code is turned into a model name, which picks the VGW screen, the PGW
                    // screen or, for any other name, the SVP screen; an empty name does nothing.
                    if (receiveData.contains("FF 1A 41 54 2B") || receiveData.contains("FF 1C 41 54 2B") || receiveData.contains("FF 16 41 54 2B")) {
                        BlueToothDataModel blueToothDataModel = BLEDataParse.parseFromBytes(mInstance, data, address);
                        if (blueToothDataModel != null) {
                            if (blueToothDataModel.getmAtType() == 51) {
                                int deviceInfo = blueToothDataModel.getmDevinfo();
                                selectDeviceInfo = DeviceInfoUtil.getDeviceInfo(deviceInfo);
                                if (!TextUtils.isEmpty(selectDeviceInfo)) {
                                    String mac = selectMac;
                                    selectMac = "";
                                    if (connectDialog != null && connectDialog.isShowing()) {
                                        connectDialog.dismiss();
                                    }
                                    Intent intent;
                                    if (selectDeviceInfo.equals("VGW-760")) {
                                        intent = new Intent(mInstance, VGWMainActivity.class);
                                    } else if (selectDeviceInfo.equals("PGW-500") || selectDeviceInfo.equals("PT-500") || selectDeviceInfo.equals("PGW-800") || selectDeviceInfo.equals("PT-800")) {
                                        intent = new Intent(mInstance, PGWMainActivity.class);
                                    } else {
                                        intent = new Intent(mInstance, SVPMainActivity.class);
                                    }
                                    intent.putExtra("mac", mac);
                                    intent.putExtra("deviceName", selectDeviceName);
                                    intent.putExtra("deviceInfo", selectDeviceInfo);

                                    startActivity(intent);
                                }
                            }
                        }
                    } else if (receiveData.contains("41 54 2B 57 45 49 47 3D")) {
                        String mac = selectMac;
                        selectMac = "";
                        if (connectDialog != null && connectDialog.isShowing()) {
                            connectDialog.dismiss();
                        }
                        Intent intent = new Intent(mInstance, LMCMainActivity.class);
                        intent.putExtra("mac", mac);
                        intent.putExtra("deviceName", selectDeviceName);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 强行将系统拉到桌面
        Intent home = new Intent(Intent.ACTION_MAIN);
        // Back sends the user to the home screen instead of finishing this activity.
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    public void onRefresh() {
        // Rebuilds the list from connected devices only. Rows whose MAC the manager reports as
        // connected keep their order, get state 1 and their stored name, and become the new
        // connectedList. Every other row and unConnectedList are dropped before startScan fills
        // the list again. Example: rows [A (connected), B, C] become [A].
        if (deviceList.size() > 0) {
            List<String> connectedAddresses = SmartBluetoothManager.getConnectAddresses();
            List<BlueToothModel> connectedBlueToothModels = new ArrayList<>();
            if (connectedAddresses != null && connectedAddresses.size() > 0) {
                for (int i = 0; i < deviceList.size(); i++) {
                    BlueToothModel bleModel = deviceList.get(i);
                    if (connectedAddresses.contains(bleModel.getMac())) {
                        bleModel.setConnectState(1);
                        connectedBlueToothModels.add(bleModel);
                    }
                }
            }

            if (connectedBlueToothModels.size() > 0) {
                for (BlueToothModel bleModel : connectedBlueToothModels) {
                    // 从数据库获取设备名
                    try {
                        List<BlueToothModel> list = deviceDao.query("mac", bleModel.getMac());
                        if (list != null && list.size() > 0) {
                            BlueToothModel deviceTemp = list.get(0);
                            // Copies the stored name as it is, blank or not, unlike the scan
                            // paths.
                            bleModel.setName(deviceTemp.getName());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        e.getLocalizedMessage();
                    }
                }
            }

            deviceList.clear();
            deviceList.addAll(connectedBlueToothModels);
            connectedList.clear();
            connectedList.addAll(deviceList);
        } else {
            connectedList.clear();
        }

        unConnectedList.clear();

        commonAdapter.notifyDataSetChanged();

        // Rescans through the full permission chain; the devices that were dropped return as new
        // rows when they advertise again.
        startScan();
    }

    /**
     * @param requestCode  请求码
     * @param permissions  所有权限
     * @param grantResults 权限授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Captures this screen as bytes and passes them in the intent; the item then still goes on
        // to the superclass handler.
        if (id == R.id.menu_screenshot) {
            // 获取当前activity截图
            byte[] bytes = ScreenShotUitl.getSaveCurrentImage(this);
            Intent intent = new Intent(this, ScreenshotSaveActivity.class);
            intent.putExtra("bitmap", bytes);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An intent with no categories restarts this screen as a new instance and discards the
        // current list; a launcher intent carries a category and leaves the screen as it is.
        super.onNewIntent(intent);
        // 判断Intent是否是从启动器启动
        if (intent.getCategories() == null || intent.getCategories().size() <= 0) {
            // 重启页面
            finish();
            Intent newIntent = new Intent(this, ScanActivity.class);
            startActivity(newIntent);
        }
    }

    private void initView() {
        setToolBarAndTitle(toolbar, getString(R.string.nav_home), true, tv_title);

        // The toggle links the toolbar's icon to the drawer, and syncState sets the icon to match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer_layout.addDrawerListener(toggle);
        toggle.syncState();

        Resources resource = getBaseContext().getResources();
        // One colour state list tints both item text and icons, so the checked item is drawn
        // differently from the others.
        ColorStateList csl = resource.getColorStateList(R.color.navigation_menu_item_color);
        nav_view.setItemTextColor(csl);
        nav_view.setItemIconTintList(csl);

        // Group title items are coloured white by wrapping each title in a span that covers its
        // full length.
        MenuItem itemReport = nav_view.getMenu().findItem(R.id.nav_reports);
        // 调整字体颜色
        SpannableString reportString = new SpannableString(itemReport.getTitle());
        reportString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, reportString.length(), 0);
        itemReport.setTitle(reportString);

        MenuItem itemTools = nav_view.getMenu().findItem(R.id.nav_tools_title);
        SpannableString toolString = new SpannableString(itemTools.getTitle());
        toolString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, toolString.length(), 0);
        itemTools.setTitle(toolString);

        MenuItem itemConfiguration = nav_view.getMenu().findItem(R.id.nav_configuration);
        SpannableString confString = new SpannableString(itemConfiguration.getTitle());
        confString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, confString.length(), 0);
        itemConfiguration.setTitle(confString);

        MenuItem itemCloud = nav_view.getMenu().findItem(R.id.nav_cloud);
        SpannableString cloudString = new SpannableString(itemCloud.getTitle());
        cloudString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, cloudString.length(), 0);
        itemCloud.setTitle(cloudString);

        // setNavMenu runs at setup and on every selection, so the workbench entry stays checked
        // after the user navigates away.
        setNavMenu();
        nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@androidx.annotation.NonNull MenuItem item) {
                // Handle navigation view item clicks here.
                setNavMenu();
                switch (item.getItemId()) {
                    case R.id.nav_login:
                        String aToken = PreferenceUtils.getPrefString(mInstance, "token", "");
                        if (!TextUtils.isEmpty(aToken)) {
                            IntentUtil.startActivity(mContext, DeviceListActivity.class);
                        } else {
                            IntentUtil.startActivity(mInstance, LoginActivity.class);
                        }
                        break;
                    case R.id.nav_job:
                        IntentUtil.startActivity(mInstance, JobsListActivity.class);
                        break;
                    case R.id.nav_report:
                        IntentUtil.startActivity(mInstance, ReportsActivity.class);
                        break;
                    case R.id.nav_screenshot:
                        IntentUtil.startActivity(mInstance, ScreenshotActivity.class);
                        break;
                    case R.id.nav_scenes:
                        // Scenes is started with REQUEST_TO_SCENES, and onActivityResult turns its
                        // RESULT_OK into onRefresh.
                        IntentUtil.startActivity(mInstance, ScenesActivity.class, true, REQUEST_TO_SCENES);
                        break;
                    case R.id.nav_tools:
                        IntentUtil.startActivity(mInstance, ToolsActivity.class);
                        break;
                    case R.id.nav_settings:
                        IntentUtil.startActivity(mInstance, SettingActivity.class);
                        break;
                    case R.id.nav_help:
                        IntentUtil.startActivity(mInstance, HelpActivity.class);
                        break;
                }

                // The drawer closes after any selection, including items not handled in the
                // switch.
                drawer_layout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // The footer holds product introductions and is inflated without a parent, so the list
        // supplies its layout parameters.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_home_list_foot, null);
        viewEquipmentExhibition(view);

        // Added before onCreate attaches the adapter, which is why row clicks must check the
        // position against deviceList.
        lv_list.addFooterView(view);

        ll_equipment_exhibition = view.findViewById(R.id.ll_equipment_exhibition);
        sc_hide_equipment_exhibition = view.findViewById(R.id.sc_hide_equipment_exhibition);
        sc_hide_equipment_exhibition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_equipment_exhibition.setVisibility(View.VISIBLE);
                } else {
                    ll_equipment_exhibition.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each product label opens DeviceIntroductionActivity with a title and a content string in the
     * map; the eight handlers differ only in those two resources.
     */
    private void viewEquipmentExhibition(View view) {
        // SMG
        TextView tv_smg = view.findViewById(R.id.tv_smg);
        tv_smg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.wireless_intelligent_manifold));
                map.put("content",getString(R.string.smg_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
        // LMG
        TextView tv_lmg = view.findViewById(R.id.tv_lmg);
        tv_lmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.wireless_digital_manifold));
                map.put("content",getString(R.string.lmg_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
        // svp
        TextView tv_svp = view.findViewById(R.id.tv_svp);
        tv_svp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.wireless_vacuum_pump));
                map.put("content",getString(R.string.svp_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
        // vgw
        TextView tv_vgw = view.findViewById(R.id.tv_vgw);
        tv_vgw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.wireless_vacuum_gauge));
                map.put("content",getString(R.string.vgw_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
        // pgw
        TextView tv_pgw = view.findViewById(R.id.tv_pgw);
        tv_pgw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.wireless_pressure_temperature_gauge));
                map.put("content",getString(R.string.pgw_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
        // lmc
        TextView tv_lmc = view.findViewById(R.id.tv_lmc);
        tv_lmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.wireless_charging_scale));
                map.put("content",getString(R.string.lmc_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
        // VGW-Mini
        TextView tv_mini_svg = view.findViewById(R.id.tv_mini_svg);
        tv_mini_svg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.vgw_mini_portable_vacuum_gauge));
                map.put("content",getString(R.string.vgw_mini_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
        // Refrigerant leak detector
        TextView tv_ild = view.findViewById(R.id.tv_ild);
        tv_ild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title",getString(R.string.refrigerant_leak_detector));
                map.put("content",getString(R.string.refrigerant_leak_detector_introduction));

                IntentUtil.startActivity(mInstance, DeviceIntroductionActivity.class,map);
            }
        });
    }

    //重置导航菜单的选中状态
    private void setNavMenu() {
        // Only the workbench entry is set as checked; the scenes and tools entries are not touched
        // here.
        Menu item = nav_view.getMenu();
        item.findItem(R.id.nav_workBench).setChecked(true);
        item.findItem(R.id.nav_job).setChecked(false);
        item.findItem(R.id.nav_report).setChecked(false);
        item.findItem(R.id.nav_screenshot).setChecked(false);
        item.findItem(R.id.nav_settings).setChecked(false);
        item.findItem(R.id.nav_help).setChecked(false);
        item.findItem(R.id.nav_login).setChecked(false);
    }

    @SuppressWarnings("deprecation")
    private void showNotify() {
        // The notice body is HTML. From Android 7.0 it is rendered in compact mode; older versions
        // turn paragraph ends into line breaks and wrap the text in a single paragraph to get
        // similar spacing.
        String content = information.getNoticeContent();
        Spanned sp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);// 获得处理后的文本。
        } else {
            content = content.replaceAll("<p>", "");
            content = content.replaceAll("</p>", "<br />");
            sp = Html.fromHtml("<p>" + content + "</P>");// 获得处理后的文本。
        }

        // The dialog cannot be cancelled, so it closes only through its button, which stores the
        // notice id and stops initMarqueeView from showing it again.
        new MaterialDialog.Builder(mContext).content(sp)
                .positiveText(R.string.dialog_closed).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which) {
                PreferenceUtils.setPrefLong(mContext, "preference_notice_dialog_id", information.getNoticeId());
                dialog.dismiss();
            }
        }).cancelable(false).show();
    }
}
