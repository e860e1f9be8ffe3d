/*
 * Records a timed history of readings from up to two temperature-difference devices and shows it
 * as a list. onCreateView builds the row adapter over dataList and starts a scheduler whose tasks
 * post message 0 to mHandler. On each message, mHandler checks deviceList, takes a deep copy of it
 * and appends a timestamped record, which the adapter renders as up to four probe values.
 * deviceList is supplied from outside through setDeviceList, and onDestroyView stops the
 * scheduler.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.BlueToothAndDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.TempDiffDeviceDataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.adapter.common.ViewHolder;

public class TempDiffProbeDataListFragment extends Fragment {

    @BindView(R.id.tv_device2)
    public TextView tv_device2;

    @BindView(R.id.lv_data)
    public ListView lv_data;

    /**
     * Grows by one snapshot each time the handler accepts a tick. Nothing in this class removes
     * entries, so the history covers the whole time the view exists.
     */
    private List<TempDiffDeviceDataModel> dataList=new ArrayList<>();//温差探头历史数据
    private CommonAdapter<TempDiffDeviceDataModel> commonAdapter;

    /**
     * Read fresh on every tick, so a list passed to setDeviceList later is picked up on the next
     * tick. Index 0 is treated as the first device and index 1 as the optional second.
     */
    private List<BlueToothAndDataModel> deviceList=new ArrayList<>();//当前展示设备列表
    private ScheduledExecutorService executorService;
    /**
     * Kept so onDestroyView can cancel the repeating task before it shuts down the executor.
     */
    private ScheduledFuture<?> checkerHandle;
    /**
     * Used only to deep-copy deviceList by serializing it to JSON and parsing it back, so each
     * stored record is independent of later changes to the live models.
     */
    private Gson gson = new Gson();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_temp_diff_probe_data_list, container, false);
        ButterKnife.bind(this, view);
        // Each row assumes the record's device list has at least one entry with non-null record
        // data at index 0. The handler only saves a snapshot when that holds, which is why convert
        // can call get(0) without checks.
        commonAdapter=new CommonAdapter<TempDiffDeviceDataModel>(getActivity(),R.layout.item_device_temp_diff_real_time_probe_data_log,dataList) {
            @Override
            public void convert(ViewHolder holder, TempDiffDeviceDataModel model) {
                holder.setText(R.id.tv_time,model.getTime());
                List<BlueToothAndDataModel> datas=model.getDeviceAndDataList();
                String unit=datas.get(0).getIctRecordData().getTemperUnit();
                float temp1=datas.get(0).getIctRecordData().getTemp1();
                // A reading of 32767 or more is shown as "--" instead of a number. Valid readings
                // are shown as the float followed by the unit string, for example 23.5 and "°C"
                // give "23.5°C".
                if(temp1>= 32767.0F){//无效值
                    holder.setText(R.id.tv_probe1,"--");
                }else{//有效值
                    holder.setText(R.id.tv_probe1,temp1+unit);
                }
                float temp2=datas.get(0).getIctRecordData().getTemp2();
                if(temp2>= 32767.0F){//未知，显示短横--
                    holder.setText(R.id.tv_probe2,"--");
                }else{//其他显示温度
                    holder.setText(R.id.tv_probe2,temp2+unit);
                }
                // The second device's columns are shown only when a second entry exists and has
                // record data. Otherwise the block is made INVISIBLE, so it keeps its space and
                // the row layout stays aligned, and probes 3 and 4 are set to "--".
                if(datas.size()>1){//第二台设备数据
                    ICTRecordDataModel ictRecordData=datas.get(1).getIctRecordData();
                    if(ictRecordData!=null){
                        String unit2=ictRecordData.getTemperUnit();
                        holder.setVisibility(R.id.ll_device2_data,View.VISIBLE);
                        float temp3=ictRecordData.getTemp1();
                        if(temp3>= 32767.0F){//无效值
                            holder.setText(R.id.tv_probe3,"--");
                        }else{//有效值
                            holder.setText(R.id.tv_probe3,temp3+unit2);
                        }
                        float temp4=datas.get(1).getIctRecordData().getTemp2();
                        if(temp4>= 32767.0F){//未知，显示短横--
                            holder.setText(R.id.tv_probe4,"--");
                        }else{//其他显示温度
                            holder.setText(R.id.tv_probe4,temp4+unit2);
                        }
                    }else{//未连接
                        holder.setVisibility(R.id.ll_device2_data,View.INVISIBLE);
                        holder.setText(R.id.tv_probe3,"--");
                        holder.setText(R.id.tv_probe4,"--");
                    }
                }else{//未添加第二台设备
                    holder.setVisibility(R.id.ll_device2_data,View.INVISIBLE);
                    holder.setText(R.id.tv_probe3,"--");
                    holder.setText(R.id.tv_probe4,"--");
                }
            }
        };
        lv_data.setAdapter(commonAdapter);
        //开启定时任务
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        // Runs every second starting at once, but each run posts message 0 with a 1000 ms delay.
        // The first record therefore appears about one second after the view is created, and later
        // records follow about once per second.
        checkerHandle=executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }, 0, 1, TimeUnit.SECONDS);
        return view;
    }


    /**
     * 处理响应
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A record is added only when device 0 exists and has record data. While no
                    // device has data, ticks are ignored and the history does not grow.
                    if(deviceList.size()>=1){
                        if(deviceList.get(0).getIctRecordData()!=null){//至少有一台设备连接
                            if(deviceList.size()>=2){
                                if(deviceList.get(1).getIctRecordData()!=null){//第二台设备已连接
                                    tv_device2.setVisibility(View.VISIBLE);
                                }else{
                                    tv_device2.setVisibility(View.INVISIBLE);
                                }
                            }else{
                                tv_device2.setVisibility(View.INVISIBLE);
                            }
                            TempDiffDeviceDataModel model=new TempDiffDeviceDataModel();
                            // The serialize-and-parse round trip produces new
                            // BlueToothAndDataModel objects. Later updates to the live device
                            // models therefore do not change readings already shown in the
                            // history.
                            model.setDeviceAndDataList(gson.fromJson(gson.toJson(deviceList),new TypeToken<List<BlueToothAndDataModel>>(){}.getType()));
                            String time= DateUtils.getTodayDate();
                            model.setTime(time);
                            dataList.add(model);
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels with interruption first and then calls shutdownNow. Both steps are guarded so
        // that calling onDestroyView without onCreateView does not dereference null.
        if(executorService!=null&&checkerHandle!=null&&!checkerHandle.isCancelled()){
            checkerHandle.cancel(true);
        }
        if(executorService!=null) executorService.shutdownNow();
    }

    public List<BlueToothAndDataModel> getDeviceList() {
        return deviceList;
    }

    /**
     * Replaces the reference only. The next handler tick reads the new list.
     */
    public void setDeviceList(List<BlueToothAndDataModel> deviceList) {
        this.deviceList = deviceList;
    }
}
