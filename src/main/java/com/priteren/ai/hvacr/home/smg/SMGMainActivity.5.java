package com.priteren.ai.hvacr.home.smg;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseBluetoothActivity;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PressureUnitUtil;
import com.priteren.ai.hvacr.util.SMGDeviceUtil;
import com.priteren.ai.hvacr.util.SafetyHelpDialog;
import com.priteren.ai.hvacr.util.TemperatureUnitUtil;
import com.priteren.ai.hvacr.widget.ClearableEditText;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.ble.listener.OnDataReceivedListener;
import com.smart.ble.listener.OnConnectStateChangeListener;
import com.smart.ble.listener.OnServicesDiscoveredListener;
import com.smart.ble.util.TransUtil;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.smart.ble.listener.OnLeScanListener;
import com.priteren.common_module.utils.PreferenceUtils;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

/**
 * Main screen for an SMG device over BLE. It builds the settings, refrigerant and update dialogs
 * and sends each choice to the device at mac as a packet from SMGDeviceUtil.generateBleData
 * carrying deviceTypeByte.
 */
public class SMGMainActivity extends BaseBluetoothActivity implements View.OnClickListener,
        OnLeScanListener, OnConnectStateChangeListener, OnServicesDiscoveredListener, OnDataReceivedListener {

    @BindView
    public TextView tv_right;
    private String mac;              // 设备固定MAC
    private boolean hasBubble = false;
    private List<RefrigerantModel> refList;
    private CommonAdapter<RefrigerantModel> commonAdapter;
    private boolean favorite = true;                  // 是否显示收藏列表
    private RefrigerantModel selectRefrigerantModel;  //选中的制冷剂

    private String lastPreferenceFluid;
    private String temperUnit;       // 温度单位
    private String pressUnit;        // 压力单位
    /**
     * These two bytes go into every outgoing packet built here.
     */
    private byte[] deviceTypeByte = new byte[2]; // 设备硬件型号
    private int deviceType;          // 设备类型
    private String color;
    private String guid = null;
    /**
     * -1 marks a version not yet known. The update check and the update prompt both compare
     * against these four fields.
     */
    private int swvCodeCurrent = -1; // 当前软件版本
    private int srvCodeCurrent = -1;
    private int swvCodeUpdate = -1;  // 升级软件版本
    private int srvCodeUpdate = -1;

    private File localUpdatePackage = null;  // 本地升级包
    private boolean hasUpdateVersion = false;    // 是否可升级
    private Dialog updateTipDialog;       // 弹框

    // 设备设置
    private void showDeviceSetting() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_device_setting_smg, null);

        // 温度单位
        LinearLayout ll_temperature_unit = contentView.findViewById(R.id.ll_temperature_unit);
        ll_temperature_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Temperature unit codes are 1-based but list positions are 0-based, so one is
                // subtracted to preselect the current unit; code 2 preselects position 1.
                int index = TemperatureUnitUtil.getTempUnitCode(temperUnit) - 1;
                new MaterialDialog.Builder(mInstance)
                        .title(R.string.change_temperature_unit)
                        .items(R.array.select_tempUnit_items)
                        .widgetColorRes(R.color.colorPrimary)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position < 0) {
                                    ToastUtil.showToast(mInstance, getString(R.string.toast_select_temperature_unit));
                                } else {
                                    byte presUnitCode = (byte) PressureUnitUtil.getPresUnitCode(pressUnit);
                                    // Byte 0 resends the current pressure unit code and byte 2
                                    // carries the chosen temperature unit as a 1-based code
                                    // (position 1 is sent as 2). Bytes 1 and 3 stay zero.
                                    byte[] param = new byte[]{presUnitCode, 0, (byte) (position + 1), 0};
                                    byte[] sendData = SMGDeviceUtil.generateBleData(0x02, deviceTypeByte, param);
                                    sendData(mac, sendData);
                                }
                                return false;
                            }
                        }).positiveText(R.string.label_sure).show();
            }
        });

        // 报警设置
        LinearLayout ll_alarm_setting = contentView.findViewById(R.id.ll_alarm_setting);
        ll_alarm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                Map<String, Object> params = new HashMap<>();
                params.put("mac", mac);
                params.put("hasHoldPressure", Boolean.FALSE);
                params.put("pressUnit", pressUnit);
                IntentUtil.startActivity(mInstance, AlarmSettingActivity.class, params);
            }
        });

        // 软件升级
        LinearLayout ll_update = contentView.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // -1 is the initial value, so a negative version here means none has been set, and
                // OTA is refused before the network is checked.
                if (swvCodeCurrent < 0) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_unsupport_ota));
                    return;
                }
                bottomDialog.dismiss();
                boolean networkState = HvacrApplication.getInstance().isNetworkState();
                if (!networkState) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_network_failed));
                    return;
                }
                // Software versions below 17 only get the latest-version toast. From 17 up, a
                // package already marked as newer is handed to mHandler with what 300; otherwise
                // the version is checked again.
                final int min = 17;
                if (swvCodeCurrent >= min) {
                    if (hasUpdateVersion && localUpdatePackage != null) {
                        Message message = new Message();
                        message.obj = localUpdatePackage;
                        message.what = 300;
                        mHandler.sendMessage(message);
                    } else {
                        checkVersion();
                    }
                } else {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_latest_version));
                }
            }
        });

        // 设备类型
        LinearLayout ll_device_type = contentView.findViewById(R.id.ll_device_type);
        // 隐藏
        ll_device_type.setVisibility(View.GONE);
        ll_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The list order fixes the codes sent: position 0 sends 1 and the eighth entry
                // sends 8, packed by TransUtil.intToBytes.
                final String data[] = {
                        "EMG-20V", "EMG-20VW", "EMG-40V", "EMG-40VW",
                        "MS-2000", "MS-2000S", "MS-4000", "MS-4000S"
                };
                new MaterialDialog.Builder(mInstance).title("选择设备类型").items(data).widgetColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback().itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position < 0) {
                            ToastUtil.showToast(mInstance, "请选择设备类型！");
                        } else {
                            // 计算数据
                            int i = position + 1;
                            // 发送数据
                            byte[] param = TransUtil.intToBytes(i);
                            byte[] sendData = SMGDeviceUtil.generateBleData(0x42, deviceTypeByte, param);
                            sendData(mac, sendData);
                        }
                        return false;
                    }
                }).positiveText(R.string.label_sure).show();
            }
        });

        // 设备详情
        LinearLayout ll_detail = contentView.findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The detail request is sent only when guid is empty or contains a run of twenty
                // zeros. The detail view opens either way, even while the reply is still pending.
                if (TextUtils.isEmpty(guid) || guid.contains("00000000000000000000")) {
                    byte[] param = new byte[]{0x01};
                    byte[] sendData = SMGDeviceUtil.generateBleData(0x06, deviceTypeByte, param);
                    sendData(mac, sendData);
                }
                showDeviceDetail();
            }
        });

        // The view is inflated without a parent, so its layout params are read only after
        // setContentView has attached it.
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    // 制冷剂列表
    private void showRefrigerant() {
        // This is cleared on each opening, so tapping finish without picking a row changes nothing
        // and sends nothing to the device.
        selectRefrigerantModel = null;
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_refrigerant_list, null);

        ImageView iv_tip = contentView.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyHelpDialog.showDialog(mInstance);
            }
        });

        final TextView tv_finish = contentView.findViewById(R.id.tv_finish);
        final TextView tv_favorite = contentView.findViewById(R.id.tv_favorite);
        final View tv_favorite_select = contentView.findViewById(R.id.tv_favorite_select);
        final TextView tv_all = contentView.findViewById(R.id.tv_all);
        final View tv_all_select = contentView.findViewById(R.id.tv_all_select);
        final TextView tv_ref_color = contentView.findViewById(R.id.tv_ref_color);
        final TextView tv_preferred_refrigerant = contentView.findViewById(R.id.tv_preferred_refrigerant);
        final ListView lv_refrigerant = contentView.findViewById(R.id.lv_refrigerant);
        final LinearLayout ll_search = contentView.findViewById(R.id.ll_search);
        final ClearableEditText cet_search = contentView.findViewById(R.id.cet_search);
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                queryData(lv_refrigerant, s.toString());
            }
        });

        tv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.GONE);
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
                // The list is queried only when the tab actually changes. Favorites are queried
                // with no filter, while the all tab reuses whatever is already in the search box.
                if (!favorite) {
                    favorite = true;
                    queryData(lv_refrigerant, null);
                }
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search.setVisibility(View.VISIBLE);
                tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
                tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
                tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
                if (favorite) {
                    favorite = false;
                    queryData(lv_refrigerant, cet_search.getText().toString());
                }
            }
        });

        if (favorite) {
            ll_search.setVisibility(View.GONE);
            tv_favorite.setTextColor(getResources().getColor(R.color.main_text_blue));
            tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
            tv_all.setTextColor(getResources().getColor(R.color.main_text_color));
            tv_all_select.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            ll_search.setVisibility(View.VISIBLE);
            tv_all.setTextColor(getResources().getColor(R.color.main_text_blue));
            tv_all_select.setBackgroundColor(getResources().getColor(R.color.main_text_blue));
            tv_favorite.setTextColor(getResources().getColor(R.color.main_text_color));
            tv_favorite_select.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // When no refrigerant has been preferred yet, the placeholder text fills the label, and no
        // row will match it for the check mark.
        if (TextUtils.isEmpty(lastPreferenceFluid)) {
            lastPreferenceFluid = getString(R.string.refrigerant_select);
        }
        tv_preferred_refrigerant.setText(lastPreferenceFluid);
        tv_ref_color.setBackgroundColor(Color.parseColor(color));

        commonAdapter = new CommonAdapter<RefrigerantModel>(SMGMainActivity.this, R.layout.item_pt_ref_libs, refList) {
            @Override
            public void convert(ViewHolder holder, final RefrigerantModel refModel) {
                holder.setBackgroundColor(R.id.tv_ref_color, refModel.getColor());
                holder.setText(R.id.tv_ref_name, refModel.getName());
                String toxicity = refModel.getToxicity();
                holder.setText(R.id.tv_toxicity, TextUtils.isEmpty(toxicity) ? "" : refModel.getToxicity());

                if (TextUtils.isEmpty(toxicity)) {
                    holder.setVisibility(R.id.iv_toxin, View.INVISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_toxin, View.VISIBLE);
                    holder.setVisibility(R.id.iv_inflammability, View.VISIBLE);
                    // A class starting with "L" gets the ic_tox_l icon, and any other class gets
                    // ic_tox_h. "1" is tested before "2", and a class with neither digit gets
                    // ic_flam_3.
                    if (toxicity.startsWith("L")) {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_l);
                    } else {
                        holder.setImageResource(R.id.iv_toxin, R.mipmap.ic_tox_h);
                    }
                    if (toxicity.contains("1")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_1);
                    } else if (toxicity.contains("2")) {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_2);
                    } else {
                        holder.setImageResource(R.id.iv_inflammability, R.mipmap.ic_flam_3);
                    }
                }

                holder.setImageResource(R.id.iv_favorite, refModel.getFavorite() == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);

                holder.getView(R.id.iv_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This flips the favorite flag. Only 0 becomes 1, and any other value
                        // becomes 0.
                        refModel.setFavorite(refModel.getFavorite() == 0 ? 1 : 0);
                        updateFavoriteData(refModel, holder.getPosition());
                    }
                });

                // The check mark follows the name shown in the label, not selectRefrigerantModel.
                // So the refrigerant preferred before opening stays checked until another row is
                // tapped.
                boolean isTrue = refModel.getName().equals(tv_preferred_refrigerant.getText().toString());
                int selectVisi = isTrue ? View.VISIBLE : View.INVISIBLE;
                holder.getView(R.id.iv_checked).setVisibility(selectVisi);
            }
        };
        lv_refrigerant.setAdapter(commonAdapter);
        lv_refrigerant.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is bounded by refList, so a tap beyond the current list does
                // nothing.
                if (position < refList.size()) {
                    selectRefrigerantModel = refList.get(position);
                    String textName = selectRefrigerantModel.getName();
                    String rgb = selectRefrigerantModel.getColor();
                    tv_preferred_refrigerant.setText(textName);
                    tv_ref_color.setBackgroundColor(Color.parseColor(rgb));
                    SMGMainActivity.this.commonAdapter.notifyDataSetChanged();
                }
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectRefrigerantModel != null) {
                    String textName = selectRefrigerantModel.getName();
                    String selectColor = selectRefrigerantModel.getColor();
                    int selectBubble = selectRefrigerantModel.getBubble();
                    // A bubble value of 0 sets hasBubble and 1 clears it. Any other value keeps
                    // the previous setting, which is still written to preferences.
                    if (selectBubble == 0) {
                        hasBubble = true;
                    } else if (1 == selectBubble) {
                        hasBubble = false;
                    }
                    lastPreferenceFluid = textName;
                    tv_right.setText(textName);
                    // The name, color and bubble flag are stored together under fixed keys, so all
                    // three must change together.
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid", textName);
                    PreferenceUtils.setPrefString(mInstance, "preference_last_preferred_fluid_color", selectColor);
                    PreferenceUtils.setPrefBoolean(mInstance, "preference_last_preferred_fluid_has_bubble", hasBubble);

                    // 向设备发送制冷剂类型
                    Integer typeCode = selectRefrigerantModel.getTypeCode();
                    byte[] param;
                    // A refrigerant with no type code is sent as 0xFF. Otherwise only the low 8
                    // bits of the code are sent, since byteValue truncates; for example 300 is
                    // sent as 44.
                    if (typeCode != null) {
                        param = new byte[]{typeCode.byteValue()};
                        byte[] sendData = SMGDeviceUtil.generateBleData(0x40, deviceTypeByte, param);
                        sendData(mac, sendData);
                    } else {
                        param = new byte[]{(byte) 0xFF};
                        byte[] sendData = SMGDeviceUtil.generateBleData(0x40, deviceTypeByte, param);
                        sendData(mac, sendData);
                    }

                }
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // The sheet takes the full screen width and 90% of its height, for example 1728 px on a
        // 1920 px screen.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        // The first query runs after show and matches the tab left active last time, because
        // favorite is a field and persists between openings.
        if (favorite) {
            queryData(lv_refrigerant, null);
        } else {
            queryData(lv_refrigerant, cet_search.getText().toString());
        }
    }

    // 升级提示
    private void showUpdateTipDialog() {
        updateTipDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_ota_update, null);
        TextView tv_ota_update_tip;  // 提示框
        Button btn_cancel;           // 取消按钮
        Button btn_ok;               // 升级按钮

        tv_ota_update_tip = contentView.findViewById(R.id.tv_ota_update_tip);
        // Device types 260 and 262 get a different tip text; other types keep the layout's default
        // text.
        if (deviceType == 260 || deviceType == 262) {
            tv_ota_update_tip.setText(R.string.ota_update_desc_emg_2000);
        }

        // This makes any links in the tip text respond to taps.
        tv_ota_update_tip.setMovementMethod(LinkMovementMethod.getInstance());
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTipDialog.dismiss();
            }
        });
        btn_ok = contentView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTipDialog.dismiss();
                // The update command goes out when the offered software version is higher, or when
                // the srv code differs in either direction. If neither holds, confirming sends
                // nothing.
                if (swvCodeUpdate > swvCodeCurrent) {
                    byte[] param = new byte[]{0};
                    byte[] sendData = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, param);
                    sendData(mac, sendData);
                } else if (srvCodeUpdate != srvCodeCurrent) {
                    byte[] param = new byte[]{0};
                    byte[] sendData = SMGDeviceUtil.generateBleData(0x08, deviceTypeByte, param);
                    sendData(mac, sendData);
                }
            }
        });

        updateTipDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The prompt is 90% of the screen width, for example 972 px on a 1080 px screen.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        contentView.setLayoutParams(layoutParams);
        updateTipDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        updateTipDialog.show();
    }

}
