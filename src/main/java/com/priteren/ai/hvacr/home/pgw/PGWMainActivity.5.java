package com.priteren.ai.hvacr.home.pgw;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.jobs.activity.JobsListActivity;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.util.BLEDataParse;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.SendDataUtil;
import com.priteren.ai.hvacr.util.TempUnitUtil;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import java.util.HashMap;
import java.util.Map;

import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnLeScanListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.utils.ResourceUtil;
import com.priteren.common_module.utils.PreferenceUtils;

public class PGWMainActivity extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    @BindView(R.id.tv_high_temp)
    public TextView tv_high_temp;

    @BindView(R.id.tv_high_temp_2)
    public TextView tv_high_temp_2;

    @BindView(R.id.tv_low_temp)
    public TextView tv_low_temp;

    @BindView(R.id.tv_low_temp_2)
    public TextView tv_low_temp_2;

    /**
     * Replaced on every showDeviceDetail call; the rename and close handlers dismiss whatever
     * dialog this field holds when they are clicked.
     */
    private Dialog deviceDetailDialog;
    private TextView tv_device_guid_high;
    private TextView tv_device_guid_low;
    private String temperUnitHigh;
    private String temperUnitLow;

    private String highDeviceName;
    private String lowDeviceName;
    private String lowDeviceInfo;
    private String highDeviceInfo;

    private String lowMac;
    private String highMac;

    private int temperUnitIntHigh;
    private int temperUnitIntLow;


    /**
     * Starting value until a reading replaces it; the unit change converts it only when the low
     * label does not show "---".
     */
    private float currentLowTemper = 9999.f;
    private float currentHighTemper = 9999.f;
    private String color;





    /**
     * Shows the name, type and MAC of each paired probe. A side with no MAC has its section hidden
     * and its rename handler never set.
     */
    private void showDeviceDetail() {
        deviceDetailDialog = new Dialog(PGWMainActivity.this, R.style.BottomDialog);
        final View contentView = LayoutInflater.from(PGWMainActivity.this).inflate(R.layout.dialog_pgw_device_detail, null);
        TextView tv_save = contentView.findViewById(R.id.tv_save);
        ImageView iv_device_type_low = contentView.findViewById(R.id.iv_device_type_low);
        ImageView iv_device_type_high = contentView.findViewById(R.id.iv_device_type_high);

        LinearLayout ll_device_low = contentView.findViewById(R.id.ll_device_low);

        // tv_device_guid_low is assigned only on this path, so it keeps its earlier value when
        // there is no low device.
        if (!TextUtils.isEmpty(lowMac)) {
            TextView tv_device_type_low = contentView.findViewById(R.id.tv_device_type_low);
            tv_device_type_low.setText(lowDeviceInfo);
            ScanActivity.setDeviceLogo(511, lowDeviceInfo, iv_device_type_low);

            tv_device_guid_low = contentView.findViewById(R.id.tv_device_guid_low);
            TextView tv_device_mac_low = contentView.findViewById(R.id.tv_device_mac_low);
            tv_device_mac_low.setText(lowMac);
            final TextView tv_device_name_low = contentView.findViewById(R.id.tv_device_name_low);
            tv_device_name_low.setText(lowDeviceName);
            final EditText et_device_name_low = contentView.findViewById(R.id.et_device_name_low);
            TextView tv_sure_low = contentView.findViewById(R.id.tv_sure_low);
            tv_sure_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed before the empty check, so a name of only spaces is refused like an
                    // empty one.
                    String newDeviceL = et_device_name_low.getText().toString().trim();
                    if (!TextUtils.isEmpty(newDeviceL)) {
                        boolean containsEmoji = ContainsEmojiEditText.containsEmoji(newDeviceL);
                        if (!containsEmoji) {
                            // Renaming to the current name shows the success toast but saves
                            // nothing and leaves the dialog open.
                            if (!lowDeviceName.equals(newDeviceL)) {
                                //保存重命名设备

                                    if (newDeviceL.trim().length() > 30) {
                                        Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Reached only for a 1–30 character name that differs and has
                                    // no emoji. A longer name returns earlier, leaving the field
                                    // and device unchanged.
                                    lowDeviceName = newDeviceL;
                                    tv_device_name_low.setText(lowDeviceName);
                                    closeKeyboard();
                                    // The local name and label change before this call, so they
                                    // show the new name whatever the call does.
                                    upDateDeviceName(lowMac, lowDeviceName);
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    deviceDetailDialog.dismiss();

                            } else {
                                ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                            }
                        } else {
                            Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    }
                }
            });
        } else {
            ll_device_low.setVisibility(View.GONE);
        }



        LinearLayout ll_device_high = contentView.findViewById(R.id.ll_device_high);

        if (!TextUtils.isEmpty(highMac)) {
            TextView tv_device_type_high = contentView.findViewById(R.id.tv_device_type_high);
            tv_device_type_high.setText(highDeviceInfo);
            ScanActivity.setDeviceLogo(511, highDeviceInfo, iv_device_type_high);

            tv_device_guid_high = contentView.findViewById(R.id.tv_device_guid_high);
            TextView tv_device_mac_high = contentView.findViewById(R.id.tv_device_mac_high);
            tv_device_mac_high.setText(highMac);

            final TextView tv_device_name_high = contentView.findViewById(R.id.tv_device_name_high);
            tv_device_name_high.setText(highDeviceName);
            final EditText et_device_name_high = contentView.findViewById(R.id.et_device_name_high);

            TextView tv_sure_high = contentView.findViewById(R.id.tv_sure_high);
            tv_sure_high.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The high side repeats the low side's rules: trimmed, non-empty, no emoji, at
                    // most 30 characters.
                    String newDeviceL = et_device_name_high.getText().toString().trim();
                    if (!TextUtils.isEmpty(newDeviceL)) {
                        boolean containsEmoji = ContainsEmojiEditText.containsEmoji(newDeviceL);
                        if (!containsEmoji) {
                            if (!highDeviceName.equals(newDeviceL)) {
                                //保存重命名设备

                                    if (newDeviceL.trim().length() > 30) {
                                        Toast.makeText(mInstance, R.string.toast_rename_too_long, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    highDeviceName = newDeviceL;
                                    tv_device_name_high.setText(highDeviceName);
                                    closeKeyboard();
                                    upDateDeviceName(highMac, highDeviceName);
                                    ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                                    deviceDetailDialog.dismiss();

                            } else {
                                ToastUtil.showToast(mInstance, R.string.toast_rename_device_success);
                            }
                        } else {
                            Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.showToast(mInstance, getString(R.string.toast_rename_null));
                    }
                }
            });
        } else {
            ll_device_high.setVisibility(View.GONE);
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消

                deviceDetailDialog.dismiss();
            }
        });


        //设置rootLayout
        deviceDetailDialog.setContentView(contentView);

        // This must come after setContentView. The view was inflated without a parent, so it has
        // layout params only once the dialog holds it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        //设置弹窗宽度占屏幕宽度
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        // Width is 90% of the screen, so a 1080 px wide display gives a 972 px dialog.
        contentView.setLayoutParams(layoutParams);
        //设置显示位置
        deviceDetailDialog.getWindow().setGravity(Gravity.CENTER);
        //设置动画效果
        deviceDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        deviceDetailDialog.show();
    }

    /**
     * Bottom sheet of device actions. Every action except the job, report and select-device
     * entries closes the sheet first.
     */
    private void showDeviceSetting() {
        final Dialog bottomDialog = new Dialog(PGWMainActivity.this, R.style.BottomDialog);
        //设置rootLayout
        View contentView = LayoutInflater.from(PGWMainActivity.this).inflate(R.layout.dialog_device_setting_pgw, null);

        LinearLayout ll_temperature_unit = contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the unit chooser opens, so only one dialog is on
                // screen.
                bottomDialog.dismiss();
                // Defaults to the first entry; the high unit wins over the low unit when both are
                // set.
                int indexUnit = 0;
                if(!TextUtils.isEmpty(temperUnitHigh)){
                    //转换成SVG文件的坐标
                    indexUnit = TemperatureUnitUtil.getTempUnitWhich(TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh ));
                }else if(!TextUtils.isEmpty(temperUnitLow)){
                    indexUnit = TemperatureUnitUtil.getTempUnitWhich(TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow ));
                }
                final String[] temperUnitArray = ResourceUtil.getStringArray(mInstance, R.array.select_tempUnit_items_svg);

                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(temperUnitArray)
                        .titleColorRes(R.color.colorPrimary)
                        .autoDismiss()
                        .itemsCallbackSingleChoice(indexUnit, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog w, View v, int which, CharSequence text) {
                                // A negative index means no entry was picked, so nothing is sent,
                                // converted or saved.
                                if (which < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    // One command is built and may go to both probes; the chosen
                                    // label is saved as the last unit whichever path each side
                                    // takes.
                                    byte[] unitCmd = BLEDataParse.generateBleData(9, SendDataUtil.changeTemperUnit(which));

                                    // PT-500 and PT-800 probes get the unit command over
                                    // Bluetooth; any other low side, including no low device at
                                    // all, is converted locally and only temperUnitLow changes.
                                    if (!TextUtils.isEmpty(lowMac) && (lowDeviceInfo.equals("PT-500") || lowDeviceInfo.equals("PT-800"))) {
                                        sendData(lowMac, unitCmd);
                                    } else {
                                        if (!tv_low_temp.getText().toString().equals("---")&&!temperUnitLow.equals(temperUnitArray[which])){
                                            // The conversion must run before temperUnitLow is
                                            // overwritten, because it reads the old unit as the
                                            // source.
                                            currentLowTemper = TempUnitUtil.getTempValue(mInstance,currentLowTemper,temperUnitLow,temperUnitArray[which]);
                                            // The float is joined to the unit text unrounded, so
                                            // both labels show its full string form.
                                            tv_low_temp.setText(currentLowTemper+ temperUnitArray[which]);
                                            tv_low_temp_2.setText(currentLowTemper + temperUnitArray[which]);
                                        }
                                        temperUnitLow = temperUnitArray[which];
                                        temperUnitIntLow = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitLow);
                                    }
                                    // Same rule as the low side, checked on its own, so one probe
                                    // can take the command while the other is converted locally.
                                    if (!TextUtils.isEmpty(highMac) && (highDeviceInfo.equals("PT-800") || highDeviceInfo.equals("PT-500"))) {
                                        sendData(highMac, unitCmd);
                                    } else {
                                        if (!tv_high_temp.getText().toString().equals("---")&&!temperUnitHigh.equals(temperUnitArray[which])){
                                            currentHighTemper = TempUnitUtil.getTempValue(mInstance,currentHighTemper,temperUnitHigh,temperUnitArray[which]);
                                            tv_high_temp.setText(currentHighTemper + temperUnitArray[which]);
                                            tv_high_temp_2.setText(currentHighTemper + temperUnitArray[which]);
                                        }
                                        temperUnitHigh = temperUnitArray[which];
                                        temperUnitIntHigh = TemperatureUnitUtil.getTemperatureUnitInt(temperUnitHigh);
                                    }

                                    // 记录最后一次选择的温度单位
                                    PreferenceUtils.setPrefString(mInstance, "pref_last_temp_unit", temperUnitArray[which]);
                                }
                                return false;
                            }
                        })
                        .positiveText(R.string.label_sure)
                        .show();
            }
        });
        LinearLayout ll_alarm_setting = contentView.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                //跳转报警设置页面

                Map<String, Object> maps = new HashMap<>();
                // Only MACs that are set are passed, so the alarm screen may get one key, both or
                // neither.
                if (!TextUtils.isEmpty(lowMac)) {
                    maps.put("lowMac", lowMac);
                }
                if (!TextUtils.isEmpty(highMac)) {
                    maps.put("highMac", highMac);
                }
                IntentUtil.startActivity(mInstance, PGWAlarmSettingActivity.class,maps);
            }
        });
        LinearLayout ll_interval_setting = contentView.findViewById(R.id.ll_interval_setting);
        // Codes 1, 2 and 3 choose storage interval, read data and clear data in
        // showSelectDeviceDialog. The sheet is handed over, not dismissed here.
        ll_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转存储间隔

                showSelectDeviceDialog(1, bottomDialog);
            }
        });
        LinearLayout ll_read_device_data = contentView.findViewById(R.id.ll_read_device_data);
        ll_read_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转读取数据
                showSelectDeviceDialog(2, bottomDialog);

            }
        });

        LinearLayout ll_clear_device_data = contentView.findViewById(R.id.ll_clear_device_data);
        ll_clear_device_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转清除设备数据

                showSelectDeviceDialog(3, bottomDialog);

            }
        });


        //job
        LinearLayout ll_job = contentView.findViewById(R.id.ll_job);
        ll_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job and report entries leave the sheet open when they start their screens.
                IntentUtil.startActivity(mInstance, JobsListActivity.class);
            }
        });
        //Report
        LinearLayout ll_report = contentView.findViewById(R.id.ll_report);
        ll_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mInstance, ReportsActivity.class);
            }
        });


        //设置rootLayout
        bottomDialog.setContentView(contentView);
        //设置样式属性（宽度和底部弹出）
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        //设置弹窗宽度占屏幕宽度
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Full screen width here, unlike the 90% detail dialog.
        contentView.setLayoutParams(layoutParams);
        // 设置显示位置
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置动画效果
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

    }
}
