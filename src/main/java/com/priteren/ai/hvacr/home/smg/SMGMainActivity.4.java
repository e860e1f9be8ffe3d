package com.priteren.ai.hvacr.home.smg;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.common_module.widget.ContainsEmojiEditText;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;

/**
 * Bluetooth device screen with two pressure dials, dbv_high and dbv_low, and a bottom dialog for
 * viewing and renaming the device.
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener, OnLeScanListener {

    @BindView(R.id.dbv_high)
    public DashboardView dbv_high;
    @BindView(R.id.dbv_low)
    public DashboardView dbv_low;
    @BindView(R.id.tv_high_press_title)
    public TextView tv_high_press_title;
    private String deviceName;
    private int deviceType;
    /**
     * -1 matches neither mode 1 nor mode 2, so setPressureRange falls back to checking the high
     * dial's title text until a mode is set.
     */
    private int mode = -1;
    private String pressUnit;
    private String mac;
    private String guid = null;
    private Dialog deviceDetailDialog;
    private TextView tv_device_guid;
    private String deviceInfo;

    /**
     * 设置仪表盘量程
     */
    private void setPressureRange() {
        // Sets the maximum and tick labels of both dials from mode and pressUnit. In each unit one
        // dial gets the smaller range and the other the larger, for example psi 500 and 800. Mode
        // 1 puts the smaller range on dbv_low and mode 2 puts it on dbv_high.
        if (mode == 1) {
            // pressUnit must be non-null here, because switching on a null String throws
            // NullPointerException. A unit not listed reaches default and leaves both dials at
            // their previous ranges.
            switch (pressUnit) {
                case "psi":

                    dbv_low.setMaxNum(500);
                    // The six labels split the maximum into five equal steps from 0, for example
                    // 500 / 5 = 100 per step. A changed maximum needs a matching label array,
                    // since the labels are set separately from setMaxNum.
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                    dbv_high.setMaxNum(800);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                    break;
                // kg/cm² uses the same scale as bar: 0 to 40 in steps of 8, and 0 to 60 in steps
                // of 12.
                case "kg/cm²":
                case "bar":

                    dbv_low.setMaxNum(40);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                    dbv_high.setMaxNum(60);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                    break;
                case "Mpa":

                    dbv_low.setMaxNum((float) 4);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                    dbv_high.setMaxNum((float) 6);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                    break;
                case "inHg":

                    dbv_low.setMaxNum(1020);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});

                    dbv_high.setMaxNum(1630);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                    break;
                case "cmHg":

                    dbv_low.setMaxNum(2600);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});


                    dbv_high.setMaxNum(4200);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                    break;
                case "kPa":

                    dbv_low.setMaxNum(3450);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                    dbv_high.setMaxNum(5520);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                    break;
                default:
                    break;
            }
        } else if (mode == 2) {
            switch (pressUnit) {
                case "psi":

                    dbv_high.setMaxNum(500);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                    dbv_low.setMaxNum(800);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                    break;
                case "kg/cm²":
                case "bar":

                    dbv_high.setMaxNum(40);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                    dbv_low.setMaxNum(60);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                    break;
                case "Mpa":

                    dbv_high.setMaxNum((float) 4);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                    dbv_low.setMaxNum((float) 6);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                    break;
                case "inHg":

                    dbv_high.setMaxNum(1020);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});

                    dbv_low.setMaxNum(1630);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                    break;
                case "cmHg":

                    dbv_high.setMaxNum(2600);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});


                    dbv_low.setMaxNum(4200);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                    break;
                case "kPa":

                    dbv_high.setMaxNum(3450);
                    dbv_high.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                    dbv_low.setMaxNum(5520);
                    dbv_low.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                    break;
                default:
                    break;
            }
        } else {
            // When mode is neither 1 nor 2, including the initial -1, the high dial's title
            // decides the layout. "LP" gives the mode 2 arrangement and any other text gives the
            // mode 1 arrangement. The match is exact and case-sensitive.
            if (tv_high_press_title.getText().equals("LP")) {
                //单表上下转换的时候
                switch (pressUnit) {
                    case "psi":

                        dbv_high.setMaxNum(500);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                        dbv_low.setMaxNum(800);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                        break;
                    case "kg/cm²":
                    case "bar":

                        dbv_high.setMaxNum(40);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                        dbv_low.setMaxNum(60);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                        break;
                    case "Mpa":

                        dbv_high.setMaxNum((float) 4);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                        dbv_low.setMaxNum((float) 6);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                        break;
                    case "inHg":

                        dbv_high.setMaxNum(1020);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});

                        dbv_low.setMaxNum(1630);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                        break;
                    case "cmHg":
                        dbv_high.setMaxNum(2600);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});


                        dbv_low.setMaxNum(4200);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                        break;
                    case "kPa":

                        dbv_high.setMaxNum(3450);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                        dbv_low.setMaxNum(5520);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                        break;
                    default:
                        break;
                }
            } else {
                switch (pressUnit) {
                    case "psi":

                        dbv_low.setMaxNum(500);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "100", "200", "300", "400", "500"});

                        dbv_high.setMaxNum(800);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "160", "320", "480", "640", "800"});
                        break;
                    case "kg/cm²":
                    case "bar":

                        dbv_low.setMaxNum(40);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "8", "16", "24", "32", "40"});

                        dbv_high.setMaxNum(60);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "12", "24", "36", "48", "60"});
                        break;
                    case "Mpa":

                        dbv_low.setMaxNum((float) 4);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "0.8", "1.6", "2.4", "3.2", "4"});

                        dbv_high.setMaxNum((float) 6);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "1.2", "2.4", "3.6", "4.8", "6"});
                        break;
                    case "inHg":

                        dbv_low.setMaxNum(1020);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "204", "408", "612", "816", "1020"});

                        dbv_high.setMaxNum(1630);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "326", "652", "978", "1304", "1630"});
                        break;
                    case "cmHg":

                        dbv_low.setMaxNum(2600);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "520", "1040", "1560", "2080", "2600"});


                        dbv_high.setMaxNum(4200);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "840", "1680", "2520", "3360", "4200"});
                        break;
                    case "kPa":

                        dbv_low.setMaxNum(3450);
                        dbv_low.setTikeStrArray(new CharSequence[]{"0", "690", "1380", "2070", "2760", "3450"});

                        dbv_high.setMaxNum(5520);
                        dbv_high.setTikeStrArray(new CharSequence[]{"0", "1104", "2208", "3312", "4416", "5520"});
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Creates a new bottom-docked Dialog on every call and stores it in deviceDetailDialog,
     * replacing the earlier reference.
     */
    private void showDeviceDetail() {
        //创建对话框
        deviceDetailDialog = new Dialog(this, R.style.BottomDialog);
        //获取对话框布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_device_detail_new, null);
        //获取控件
        ImageView ivLogo = view.findViewById(R.id.iv_device_logo);
        ScanActivity.setDeviceLogo(deviceType, ivLogo);
        TextView tv_device_type = view.findViewById(R.id.tv_device_type);
        tv_device_type.setText(deviceInfo);
        //添加GUID内容
        tv_device_guid = view.findViewById(R.id.tv_device_guid);
        // A null or empty guid leaves the text from the layout in place.
        if (!TextUtils.isEmpty(guid)) {
            tv_device_guid.setText(guid);
        }
        TextView tvMac = view.findViewById(R.id.tv_device_mac);
        tvMac.setText(mac);
        final TextView tv_device_name = view.findViewById(R.id.tv_device_name);
        tv_device_name.setText(deviceName);
        final EditText et_device_name = view.findViewById(R.id.et_device_name);
        TextView tv_save = view.findViewById(R.id.tv_save);
        //添加点击事件
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取点击修改后的name
                String rename = et_device_name.getText().toString().trim();
                // Checks run in this order: empty, emoji, unchanged name, then length. Only a name
                // that passes all of them is sent to the device.
                if (TextUtils.isEmpty(rename)) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    return;
                }
                Boolean containsEmoji = ContainsEmojiEditText.containsEmoji(rename);
                if (containsEmoji) {
                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断修改的名字与原来设备的是否一样
                if (deviceName.equals(rename)) {
                    deviceDetailDialog.dismiss();//取消对话框
                    return;
                }
                // Length is measured with BLEDataParse.getTextLength rather than String.length,
                // and the limit of 30 is in its units.
                int length = BLEDataParse.getTextLength(rename.trim());
                if (length > 30) {
                    Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                    return;
                }

                //发送name到BLE
                deviceName = rename;
                byte[] bytes = BLEDataParse.getSendName(deviceName);
                // If sendData returns false, no message is shown, nothing is saved, and the dialog
                // stays open.
                if (sendData(mac, bytes)) {
                    //修改成功
                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                    tv_device_name.setText(deviceName);
                    // The flag, MAC and new name are written together, and only after sendData
                    // returns true.
                    PreferenceUtils.setPrefBoolean(mInstance, "modify_name", true);
                    PreferenceUtils.setPrefString(mInstance, "device_new_name_mac", mac);
                    PreferenceUtils.setPrefString(mInstance, "device_new_name", deviceName);
                    closeKeyboard();
                    deviceDetailDialog.dismiss();//取消对话框
                }
            }
        });

        deviceDetailDialog.setContentView(view);
        // The view was inflated with a null parent, so it has layout params only after
        // setContentView; reading them before that call would give null. The width is then set to
        // the full screen width so the bottom dialog spans the display.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        deviceDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }
}
