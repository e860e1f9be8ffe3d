/*
 * Shows live readings from up to two temperature-difference devices and the difference between two
 * chosen probes. initView wires four pieces of UI. One is a popup that sends probeList to the
 * probe-selection screen. Another is an add-device action that opens the scan screen with the MACs
 * already added. The others are a long-press delete that removes a device together with its
 * probes, and a row adapter over deviceList. updateDiffView reads the selected entries in
 * probeList and writes the rounded difference into tv_temp_diff. Rows call it when rendered, and
 * the delete path also calls it. Both lists are public and also reachable through getters and
 * setters.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.BlueToothAndDataModel;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.TempDiffProbeBean;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DensityUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.ai.hvacr.widget.SpinnerPopWindow;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

public class TempDiffRealTimeFragment extends Fragment {

    @BindView(R.id.lv_device)
    public ListView lv_device;

    @BindView(R.id.tv_temp_diff)
    public TextView tv_temp_diff;

    @BindView(R.id.iv_more)
    public ImageView iv_more;

    @BindView(R.id.tv_add_device)
    public TextView tv_add_device;

    /**
     * Single-item menu anchored to iv_more. Item 0 opens probe selection.
     */
    private SpinnerPopWindow popup;
    public CommonAdapter<BlueToothAndDataModel> commonAdapter;
    public List<BlueToothAndDataModel> deviceList=new ArrayList<>();
    /**
     * Probe entries with selection flags. updateDiffView uses only the first two entries marked
     * selected. The delete path removes entries by device MAC.
     */
    public List<TempDiffProbeBean> probeList=new ArrayList<>();

    /**
     * Request codes passed with the selection and add-device launches, so the two results can be
     * told apart.
     */
    public static final int REQUEST_SELECT_PROBE_CODE = 100;
    public static final int REQUEST_ADD_DEVICE_CODE = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp_diff_real_time, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        //弹窗数据
        String[] managerItems = {getString(R.string.select_probe)};
        List<String> dataList = new ArrayList<>();
        Collections.addAll(dataList, managerItems);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item_pop_waybill, dataList);
        // The popup is 150 dp wide and 400 dp tall, converted to pixels for the current screen
        // density.
        popup = SpinnerPopWindow.create(getActivity(), DensityUtil.dp2px(getActivity(), 150), DensityUtil.dp2px(getActivity(), 400), mAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//去选择探头
                    popup.dismiss();
                    Map<String,Object> extraData=new HashMap<>();
                    // The whole probe list is passed under the key "probeList", which is the same
                    // key the selection activity reads and returns.
                    extraData.put("probeList",probeList);
                    IntentUtil.startActivity(getActivity(), TempDiffSelectProbeActivity.class, extraData, true,REQUEST_SELECT_PROBE_CODE);
                }
            }
        });
        popup.setAnimStyle(3);
        popup.setMode(1);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only when at least two probes exist, because a difference needs
                // two probes. Otherwise a toast asks the user to add a device.
                if(probeList.size()>=2){
                    popup.showAsDropDown(iv_more);
                }else{
                    ToastUtil.showToast(getActivity(),getString(R.string.toast_add_device_please));
                }
            }
        });

        commonAdapter=new CommonAdapter<BlueToothAndDataModel>(getActivity(), R.layout.item_device_real_time_data,deviceList) {
            @Override
            public void convert(ViewHolder holder, BlueToothAndDataModel model) {
                //模拟灰显效果
                LinearLayout ll_device=(LinearLayout) holder.getView(R.id.ll_device);
                // Only connectState 1 is drawn fully opaque. Every other state is drawn at half
                // alpha to look greyed out.
                if(model.getConnectState()== 1){//已连接
                    ll_device.setAlpha(1.0f);
                }else{
                    ll_device.setAlpha(0.5f);
                }
                holder.setText(R.id.tv_type,model.getName());
                String uuid=model.getDeviceUUID();
                // Long identifiers are cut to their last six characters, so "0011AABBCCDD" shows
                // as "BBCCDD". Null, empty or short values are shown as they are.
                if(!TextUtils.isEmpty(uuid)&&uuid.length()>6){
                    uuid=uuid.substring(uuid.length()-6);
                }
                holder.setText(R.id.tv_guid,uuid);
                // Both temperature fields are cleared first. Recycled rows therefore show nothing
                // when the model's type is not 1024 or the model has no record data.
                holder.setText(R.id.tv_temp1,"");
                holder.setText(R.id.tv_temp2,"");
                if(model.getType()==1024){//显示温差型设备数据
                    ICTRecordDataModel ictRecordData=model.getIctRecordData();
                    if(ictRecordData!=null){
                        float temp1=ictRecordData.getTemp1();
                        if(temp1>= 32767.0F){//无效值
                            holder.setText(R.id.tv_temp1,"--");
                        }else{//有效值
                            holder.setText(R.id.tv_temp1,temp1+ictRecordData.getTemperUnit());
                        }
                        float temp2=ictRecordData.getTemp2();
                        if(temp2>= 32767.0F){//无效值
                            holder.setText(R.id.tv_temp2,"--");
                        }else{//有效值
                            holder.setText(R.id.tv_temp2,temp2+ictRecordData.getTemperUnit());
                        }
                        // The shared difference label is recomputed every time a row with record
                        // data is bound. It therefore follows the latest readings in probeList
                        // whenever the list is redrawn.
                        updateDiffView();//计算温差显示
                    }
                }
            }
        };
        //长按删除
        lv_device.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_tip_title)
                        .content(R.string.content_delete_device)
                        .positiveText(R.string.label_sure)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Uses the position captured when the long press happened. The
                                // device is read before anything is removed so its MAC can be
                                // matched against the probes.
                                BlueToothModel model=deviceList.get(position);
                                //移除探头
                                Iterator iterator=probeList.iterator();
                                while(iterator.hasNext()){
                                    TempDiffProbeBean bean= (TempDiffProbeBean) iterator.next();
                                    if(bean.getMac().equals(model.getMac())){
                                        iterator.remove();
                                    }
                                }
                                //移除设备
                                deviceList.remove(position);
                                commonAdapter.notifyDataSetChanged();
                                // Resets the label first, because updateDiffView only writes when
                                // it finds a second selected probe or when fewer than two probes
                                // remain.
                                tv_temp_diff.setText("--");
                                updateDiffView();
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
                return true;
            }
        });
        lv_device.setAdapter(commonAdapter);
        //添加设备
        tv_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the screen at two devices. The scan activity is not opened once two are
                // present.
                if(deviceList.size()>=2){
                    ToastUtil.showToast(getActivity(),getString(R.string.toast_max_add_2_device));
                    return;
                }
                List<String> addedMacList=new ArrayList<>();
                // Ends up holding the unit of the last device that has record data, or "" when
                // none does. It is passed on together with the MACs already added.
                String tempUnit="";
                for(BlueToothAndDataModel model:deviceList){
                    addedMacList.add(model.getMac());
                    ICTRecordDataModel ictRecordData=model.getIctRecordData();
                    if(ictRecordData!=null){
                        tempUnit=ictRecordData.getTemperUnit();
                    }
                }
                Map<String,Object> extraData=new HashMap<>();
                extraData.put("addedMacList",addedMacList);
                extraData.put("tempUnit",tempUnit);
                IntentUtil.startActivity(getActivity(), AddDeviceScanICTActivity.class, extraData, true,REQUEST_ADD_DEVICE_CODE);

            }
        });
    }

    /**
     * 更新温差视图
     */
    public void updateDiffView(){
        // Works on selection flags rather than on devices, because both selected probes may belong
        // to the same device.
        if(probeList.size()>=2){//有可能两个探头都属于同一台设备
            int selectedCount=0;
            float firstTemp=0.0f;
            for(TempDiffProbeBean bean:probeList){
                if(bean.isSelected()){
                    selectedCount++;
                    // The first selected entry supplies the minuend and the second supplies the
                    // subtrahend and the unit. Selected entries after the second are ignored. If
                    // fewer than two are selected, the label keeps its previous text.
                    if(selectedCount==1){//第一个探头
                        firstTemp=bean.getValue();
                    }else if(selectedCount==2){//第二个探头
                        float temp2=bean.getValue();
                        // If either reading is at or above the invalid threshold of 32767, the
                        // label shows "--" instead of a number.
                        if(firstTemp>= 32767.0F||temp2>= 32767.0F){//有一个无效值，则显示--
                            tv_temp_diff.setText("--");
                        }else{
                            //有效值，显示计算之后的值
                            float temp=BigDecimal.valueOf(firstTemp-temp2).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
                            String text=temp+bean.getUnit();
                            tv_temp_diff.setText(text);
                        }
                    }
                }
            }
        }else{
            tv_temp_diff.setText("--");
        }
    }

    public List<BlueToothAndDataModel> getDeviceList() {
        return deviceList;
    }

    public List<TempDiffProbeBean> getProbeList() {
        return probeList;
    }

    /**
     * Replaces the field only, and the list object given to commonAdapter in initView is not
     * replaced.
     */
    public void setDeviceList(List<BlueToothAndDataModel> deviceList) {
        this.deviceList = deviceList;
    }

    public void setProbeList(List<TempDiffProbeBean> probeList) {
        this.probeList = probeList;
    }
}
