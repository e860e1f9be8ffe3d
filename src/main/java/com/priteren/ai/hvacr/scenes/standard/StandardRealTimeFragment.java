/*
 * Shows the connected devices in a list and lets the user remove one by long-pressing it or open a
 * scan screen to add more. initView builds a CommonAdapter over deviceList whose convert fills
 * each row with the name, a short id and, for type 1024 devices, the two temperatures. A long
 * press asks for confirmation before removing the row from deviceList and refreshing the adapter.
 * The add button collects the MAC of every listed device and passes them with
 * REQUEST_ADD_DEVICE_CODE to AddDeviceScanICTActivity.
 */
package com.priteren.ai.hvacr.scenes.standard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.BlueToothAndDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.scenes.tempdiff.AddDeviceScanICTActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.adapter.common.ViewHolder;

public class StandardRealTimeFragment extends Fragment {

    @BindView(R.id.lv_device)
    public ListView lv_device;
    @BindView(R.id.tv_add_device)
    public TextView tv_add_device;

    public CommonAdapter<BlueToothAndDataModel> commonAdapter;

    /**
     * Removals by long press act on this list in place, with no copy made.
     */
    public List<BlueToothAndDataModel> deviceList = new ArrayList<>();

    /**
     * Code passed along when AddDeviceScanICTActivity is launched from the add button.
     */
    public static final int REQUEST_ADD_DEVICE_CODE = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_real_time, container, false);
        // Views must be bound before initView, which uses lv_device and tv_add_device.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        commonAdapter = new CommonAdapter<BlueToothAndDataModel>(getActivity(), R.layout.item_device_real_time_data, deviceList) {
            @Override
            public void convert(ViewHolder helper, BlueToothAndDataModel item) {
                helper.setText(R.id.tv_type, item.getName());
                String uuid = item.getDeviceUUID();
                // UUIDs that are empty or six characters or fewer are shown unchanged; longer ones
                // keep the last six, e.g. "A1B2C3D4E5" becomes "C3D4E5".
                String guid = (TextUtils.isEmpty(uuid) || uuid.length() <= 6) ? uuid : uuid.substring(uuid.length() - 6);
                helper.setText(R.id.tv_guid, guid);
                // Only type 1024 fills the temperature fields. Other types leave tv_temp1 and
                // tv_temp2 empty.
                helper.setText(R.id.tv_temp1, "");
                helper.setText(R.id.tv_temp2, "");
                if (item.getType() == 1024) {
                    ICTRecordDataModel dataModel = item.getIctRecordData();
                    if (dataModel != null) {
                        float temp1 = dataModel.getTemp1();
                        // Readings at or above 32767 show "--"; any lower value, 32765 included,
                        // is shown as number plus unit, e.g. 21.5 with "℃" gives "21.5℃".
                        if (temp1 >= 32767) {
                            helper.setText(R.id.tv_temp1, "--");
                        } else {
                            helper.setText(R.id.tv_temp1, temp1 + dataModel.getTemperUnit());
                        }
                        float temp2 = dataModel.getTemp2();
                        if (temp2 >= 32767) {
                            helper.setText(R.id.tv_temp2, "--");
                        } else {
                            helper.setText(R.id.tv_temp2, temp2 + dataModel.getTemperUnit());
                        }
                    }
                }
            }
        };
        lv_device.setAdapter(commonAdapter);
        lv_device.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_tip_title).content(R.string.content_delete_device)
                        .positiveText(R.string.label_sure).onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // notifyDataSetChanged right after the removal keeps the list view
                                // in step with deviceList. Returning true below consumes the long
                                // press so no item click follows.
                                deviceList.remove(position);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                ).negativeText(R.string.label_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
                return true;
            }
        });
        tv_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MACs are collected in deviceList order and passed under the key
                // addedMacList.
                List<String> addedMacList = new ArrayList<>();
                for (BlueToothAndDataModel device : deviceList) {
                    addedMacList.add(device.getMac());
                }
                Map<String, Object> params = new HashMap<>();
                params.put("addedMacList", addedMacList);
                IntentUtil.startActivity(getActivity(), AddDeviceScanICTActivity.class, params, true, REQUEST_ADD_DEVICE_CODE);
            }
        });
    }

    public List<BlueToothAndDataModel> getDeviceList() {
        return deviceList;
    }

    /**
     * Replaces the reference that the long-press and add-button handlers read.
     */
    public void setDeviceList(List<BlueToothAndDataModel> deviceList) {
        this.deviceList = deviceList;
    }
}
