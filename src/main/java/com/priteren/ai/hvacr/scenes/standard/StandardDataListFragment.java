/*
 * Records and shows a per-second history of temperature readings for up to four channels.
 * onCreateView binds the views, builds an adapter over dataList and starts a timer that posts a
 * message to mHandler every second. On each message, if the first channel in deviceList has a
 * record, the handler copies deviceList into a new timestamped row, puts it at the top and
 * refreshes the list. Binding a row fills two probe readings per channel through setListView, and
 * the top row also renames the header labels. deviceList comes from outside through setDeviceList
 * or by changing the returned list, and onDestroyView stops the timer.
 */
package com.priteren.ai.hvacr.scenes.standard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

/**
 * 标准模式的数据列表，支持4路通道
 */
public class StandardDataListFragment extends Fragment {

    /**
     * Header labels above the list, one per channel. They are set from the newest row when that
     * row is bound, not from every row.
     */
    @BindView(R.id.tv_device1)
    public TextView tv_device1;
    @BindView(R.id.tv_device2)
    public TextView tv_device2;
    @BindView(R.id.tv_device3)
    public TextView tv_device3;
    @BindView(R.id.tv_device4)
    public TextView tv_device4;
    @BindView(R.id.lv_data)
    public ListView lv_data;

    /**
     * History rows with the newest at index 0. The adapter is given this list, and the handler
     * inserts into it before calling notifyDataSetChanged.
     */
    public List<TempDiffDeviceDataModel> dataList = new ArrayList<>();

    public CommonAdapter<TempDiffDeviceDataModel> commonAdapter;

    /**
     * 设备通道信息  1--4  最大4路
     */
    public List<BlueToothAndDataModel> deviceList = new ArrayList<>();

    public List<BlueToothAndDataModel> getDeviceList() {
        return deviceList;
    }

    /**
     * Replaces the list reference. Each timer message reads whichever list is current at that
     * moment, so later in-place changes to the passed list are also recorded.
     */
    public void setDeviceList(List<BlueToothAndDataModel> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Created in onCreateView and stopped in onDestroyView, so each view lifetime gets its own
     * timer.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;

    public StandardDataListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_probe_data_list, container,false);
        // Must run before the adapter is built, because convert writes to the bound header labels.
        ButterKnife.bind(this, view);

        commonAdapter = new CommonAdapter<TempDiffDeviceDataModel>(getActivity(), R.layout.item_device_standard_probe_data_log, dataList) {
            @Override
            public void convert(ViewHolder holder, TempDiffDeviceDataModel data) {
                holder.setText(R.id.tv_time, data.getTime());
                List<BlueToothAndDataModel> deviceAndDataList = data.getDeviceAndDataList();
                // The branch is chosen by channel count. With more than four channels, only the
                // first four are shown. Every branch sets all four visibilities because ListView
                // reuses row views, and a reused row from a wider sample would otherwise keep its
                // extra columns.
                if(deviceAndDataList.size() >= 4 ){
                    holder.setVisibility(R.id.ll_device4, View.VISIBLE);
                    holder.setVisibility(R.id.ll_device3, View.VISIBLE);
                    holder.setVisibility(R.id.ll_device2, View.VISIBLE);
                    holder.setVisibility(R.id.ll_device1, View.VISIBLE);

                    // tv_device1 to tv_device4 are fragment-level header labels, not row views.
                    // Only binding the newest row rewrites the header with that row's device names.
                    if (data == dataList.get(0)) {
                    String deviceUUID0   = deviceAndDataList.get(0).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID0)){
                        tv_device1.setText(deviceAndDataList.get(0).getName());
                    }else {
                        // A non-empty UUID is shown by its last six characters, so ABCDEF123456
                        // becomes 123456. It must be at least six characters long, or substring
                        // throws.
                        deviceUUID0   = deviceUUID0.substring(deviceUUID0.length() - 6);
                        tv_device1.setText(deviceUUID0);
                    }

                    String deviceUUID1   = deviceAndDataList.get(1).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID1)){
                        tv_device2.setText(deviceAndDataList.get(1).getName());
                    }else {
                        deviceUUID1   = deviceUUID1.substring(deviceUUID1.length() - 6);
                        tv_device2.setText(deviceUUID1);
                    }


                    String deviceUUID2   = deviceAndDataList.get(2).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID2)){
                        tv_device3.setText(deviceAndDataList.get(2).getName());
                    }else {
                        deviceUUID2   = deviceUUID2.substring(deviceUUID2.length() - 6);
                        tv_device3.setText(deviceUUID2);
                    }

                    String deviceUUID3   = deviceAndDataList.get(3).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID3)){
                        tv_device4.setText(deviceAndDataList.get(3).getName());
                    }else {
                        deviceUUID3   = deviceUUID3.substring(deviceUUID3.length() - 6);
                        tv_device4.setText(deviceUUID3);
                    }
                    }

                    // Probe readings are filled for every row, unlike the header labels.
                    ICTRecordDataModel device1IctRecordData = deviceAndDataList.get(0).getIctRecordData();
                    setListView( device1IctRecordData , (TextView) holder.getView(R.id.tv_device1_probe1),(TextView) holder.getView(R.id.tv_device1_probe2));

                    ICTRecordDataModel device2IctRecordData = deviceAndDataList.get(1).getIctRecordData();
                    setListView( device2IctRecordData , (TextView) holder.getView(R.id.tv_device2_probe1),(TextView) holder.getView(R.id.tv_device2_probe2));

                    ICTRecordDataModel device3IctRecordData = deviceAndDataList.get(2).getIctRecordData();
                    setListView( device3IctRecordData , (TextView) holder.getView(R.id.tv_device3_probe1),(TextView) holder.getView(R.id.tv_device3_probe2));

                    ICTRecordDataModel device4IctRecordData = deviceAndDataList.get(3).getIctRecordData();
                    setListView( device4IctRecordData , (TextView) holder.getView(R.id.tv_device4_probe1),(TextView) holder.getView(R.id.tv_device4_probe2));

                }else if(deviceAndDataList.size() == 3 ){

                    // INVISIBLE rather than GONE keeps the hidden channel's space in the row
                    // layout.
                    holder.setVisibility(R.id.ll_device4, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device3, View.VISIBLE);
                    holder.setVisibility(R.id.ll_device2, View.VISIBLE);
                    holder.setVisibility(R.id.ll_device1, View.VISIBLE);

                    if (data == dataList.get(0)) {
                    String deviceUUID0   = deviceAndDataList.get(0).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID0)){
                        tv_device1.setText(deviceAndDataList.get(0).getName());
                    }else {
                        deviceUUID0   = deviceUUID0.substring(deviceUUID0.length() - 6);
                        tv_device1.setText(deviceUUID0);
                    }

                    String deviceUUID1   = deviceAndDataList.get(1).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID1)){
                        tv_device2.setText(deviceAndDataList.get(1).getName());
                    }else {
                        deviceUUID1   = deviceUUID1.substring(deviceUUID1.length() - 6);
                        tv_device2.setText(deviceUUID1);
                    }


                    String deviceUUID2   = deviceAndDataList.get(2).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID2)){
                        tv_device3.setText(deviceAndDataList.get(2).getName());
                    }else {
                        deviceUUID2   = deviceUUID2.substring(deviceUUID2.length() - 6);
                        tv_device3.setText(deviceUUID2);
                    }
                    }

                    ICTRecordDataModel device1IctRecordData = deviceAndDataList.get(0).getIctRecordData();
                    setListView( device1IctRecordData , (TextView) holder.getView(R.id.tv_device1_probe1),(TextView) holder.getView(R.id.tv_device1_probe2));

                    ICTRecordDataModel device2IctRecordData = deviceAndDataList.get(1).getIctRecordData();
                    setListView( device2IctRecordData , (TextView) holder.getView(R.id.tv_device2_probe1),(TextView) holder.getView(R.id.tv_device2_probe2));

                    ICTRecordDataModel device3IctRecordData = deviceAndDataList.get(2).getIctRecordData();
                    setListView( device3IctRecordData , (TextView) holder.getView(R.id.tv_device3_probe1),(TextView) holder.getView(R.id.tv_device3_probe2));

                }else if(deviceAndDataList.size() == 2 ){

                    holder.setVisibility(R.id.ll_device4, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device3, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device2, View.VISIBLE);
                    holder.setVisibility(R.id.ll_device1, View.VISIBLE);

                    if (data == dataList.get(0)) {
                    String deviceUUID0   = deviceAndDataList.get(0).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID0)){
                        tv_device1.setText(deviceAndDataList.get(0).getName());
                    }else {
                        deviceUUID0   = deviceUUID0.substring(deviceUUID0.length() - 6);
                        tv_device1.setText(deviceUUID0);
                    }

                    String deviceUUID1   = deviceAndDataList.get(1).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID1)){
                        tv_device2.setText(deviceAndDataList.get(1).getName());
                    }else {
                        deviceUUID1   = deviceUUID1.substring(deviceUUID1.length() - 6);
                        tv_device2.setText(deviceUUID1);
                    }
                    }


                    ICTRecordDataModel device1IctRecordData = deviceAndDataList.get(0).getIctRecordData();
                    setListView( device1IctRecordData , (TextView) holder.getView(R.id.tv_device1_probe1),(TextView) holder.getView(R.id.tv_device1_probe2));

                    ICTRecordDataModel device2IctRecordData = deviceAndDataList.get(1).getIctRecordData();
                    setListView( device2IctRecordData , (TextView) holder.getView(R.id.tv_device2_probe1),(TextView) holder.getView(R.id.tv_device2_probe2));

                }else if(deviceAndDataList.size() == 1 ){

                    holder.setVisibility(R.id.ll_device4, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device3, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device2, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device1, View.VISIBLE);

                    if (data == dataList.get(0)) {
                    String deviceUUID0   = deviceAndDataList.get(0).getDeviceUUID();
                    if(TextUtils.isEmpty(deviceUUID0)){
                        tv_device1.setText(deviceAndDataList.get(0).getName());
                    }else {
                        deviceUUID0   = deviceUUID0.substring(deviceUUID0.length() - 6);
                        tv_device1.setText(deviceUUID0);
                    }
                    }

                    ICTRecordDataModel device1IctRecordData = deviceAndDataList.get(0).getIctRecordData();
                    setListView( device1IctRecordData , (TextView) holder.getView(R.id.tv_device1_probe1),(TextView) holder.getView(R.id.tv_device1_probe2));

                }else {
                    // An empty channel list hides all four columns, but the row still shows its
                    // time.
                    holder.setVisibility(R.id.ll_device4, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device3, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device2, View.INVISIBLE);
                    holder.setVisibility(R.id.ll_device1, View.INVISIBLE);
                }
            }
        };
        lv_data.setAdapter(commonAdapter);


        // A new pool is made for each view, and onDestroyView shuts it down with shutdownNow, so
        // it cannot be reused after that.
        executorService = new ScheduledThreadPoolExecutor(10 , Executors.defaultThreadFactory());
        //每隔1秒开始
        checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // This runs on a pool thread and only posts to mHandler, so all view work happens
                // on the handler's looper. Because of the one-second delay, each row is recorded
                // about a second after its tick.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }, 0, 1, TimeUnit.SECONDS);
        return view;
    }


    /**
     *  显示一路CT设备数据
     * @param ictRecordData
     */
    private void setListView( ICTRecordDataModel ictRecordData, TextView textView1 ,TextView textView2 ) {
        // A null record shows "--" in both text views.
        if (ictRecordData == null) {
            textView1.setText("--");
            textView2.setText("--");
        } else {
            String unit = ictRecordData.getTemperUnit();
            float temp1 = ictRecordData.getTemp1();

            // A reading at or above Short.MAX_VALUE (32767) is shown as "--", the same as a
            // missing record. Otherwise the float is joined with the unit, so 25.5 with "℃" gives
            // "25.5℃".
            if (temp1 >= Short.MAX_VALUE) {
                textView1.setText("--");
            } else {
                textView1.setText(temp1 + unit );
            }

            // The second probe follows the same rule on its own, so one probe can show "--" while
            // the other shows a value.
            float temp2 = ictRecordData.getTemp2();
            if (temp2 >= Short.MAX_VALUE) {
                textView2.setText("--");
            } else {
                textView2.setText(temp2 + unit );
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) may interrupt a tick that is running. shutdownNow then stops the pool, so
        // it posts no further messages.
        if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
            checkerHandle.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }



    /**
     * Used only to deep-copy deviceList for each new row.
     */
    private Gson gson = new Gson();

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. what 0 is the only message it acts on.
     */
    private Handler mHandler  = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Nothing is recorded until at least one channel exists and the first channel
                    // has a record. Later channels may still have null records, which setListView
                    // shows as "--".
                    if (deviceList.size()  >= 1) {

                        BlueToothAndDataModel blueToothAndDataModel = deviceList.get(0);
                        if (blueToothAndDataModel.getIctRecordData() != null) {

                            // tv_device1 is never hidden here. Labels 2 to 4 follow the channel
                            // count in the same way as the row columns.
                            if(deviceList.size() >= 4){
                                tv_device2.setVisibility(View.VISIBLE);
                                tv_device3.setVisibility(View.VISIBLE);
                                tv_device4.setVisibility(View.VISIBLE);
                            }else if(deviceList.size() == 3){
                                tv_device2.setVisibility(View.VISIBLE);
                                tv_device3.setVisibility(View.VISIBLE);
                                tv_device4.setVisibility(View.INVISIBLE);

                            }else if(deviceList.size() == 2){
                                tv_device2.setVisibility(View.VISIBLE);
                                tv_device3.setVisibility(View.INVISIBLE);
                                tv_device4.setVisibility(View.INVISIBLE);

                            }else {
                                tv_device2.setVisibility(View.INVISIBLE);
                                tv_device3.setVisibility(View.INVISIBLE);
                                tv_device4.setVisibility(View.INVISIBLE);
                            }

                            final TempDiffDeviceDataModel data = new TempDiffDeviceDataModel();

                            // 值传递
                            List<BlueToothAndDataModel> list =   gson.fromJson(gson.toJson(deviceList), new TypeToken<List<BlueToothAndDataModel>>(){}.getType());
                            // The JSON round trip gives each row its own copies of the channel
                            // models, so later changes to deviceList do not rewrite earlier rows.
                            data.setDeviceAndDataList(list);
                            // The time is taken when the message is handled, not when the tick
                            // fired.
                            data.setTime(DateUtils.getTodayDate());
                            // Inserting at 0 keeps the newest row first and makes it the row that
                            // sets the header labels.
                            dataList.add(0,data);

                            // Rebinds the visible rows, which also refreshes the header labels
                            // from the newest row when it is bound.
                            commonAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }
        }

    };
}
