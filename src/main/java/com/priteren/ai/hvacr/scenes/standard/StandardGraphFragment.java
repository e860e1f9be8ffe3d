/*
 * Plots live probe temperatures for up to four devices, each on its own line chart with two
 * series, and fills text views with each device's short id, name and readings. A scheduled
 * executor ticks once a second and only posts a message to a Handler on the main thread. That
 * Handler reads deviceList and appends one point per device to the matching chart manager.
 * updateGraphView refreshes the text views only when it is called, because the tick does not call
 * it. deviceList comes in through setDeviceList and is read in place on every tick, so changes to
 * that list show up in the next plotted point.
 */
package com.priteren.ai.hvacr.scenes.standard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.BlueToothAndDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StandardGraphFragment extends Fragment {

    /**
     * One chart manager per LineChart, in device order: manager N plots the device at index N-1 of
     * deviceList.
     */
    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;
    private DynamicLineChartManager dynamicLineChartManager3;
    private DynamicLineChartManager dynamicLineChartManager4;

    /**
     * These view groups are bound in onCreateView; slot N of each group shows the device at index
     * N-1.
     */
    @BindView(R.id.lc_device1)
    public LineChart lc_device1;
    @BindView(R.id.lc_device2)
    public LineChart lc_device2;
    @BindView(R.id.lc_device3)
    public LineChart lc_device3;
    @BindView(R.id.lc_device4)
    public LineChart lc_device4;

    @BindView(R.id.tv_device1_title)
    public TextView tv_device1_title;
    @BindView(R.id.tv_device2_title)
    public TextView tv_device2_title;
    @BindView(R.id.tv_device3_title)
    public TextView tv_device3_title;
    @BindView(R.id.tv_device4_title)
    public TextView tv_device4_title;

    @BindView(R.id.tv_guid1)
    public TextView tv_guid1;
    @BindView(R.id.tv_guid2)
    public TextView tv_guid2;
    @BindView(R.id.tv_guid3)
    public TextView tv_guid3;
    @BindView(R.id.tv_guid4)
    public TextView tv_guid4;

    @BindView(R.id.tv_device1)
    public TextView tv_device1;
    @BindView(R.id.tv_device1_probeValue1)
    public TextView tv_device1_probeValue1;
    @BindView(R.id.tv_device1_probeValue2)
    public TextView tv_device1_probeValue2;

    @BindView(R.id.tv_device2)
    public TextView tv_device2;
    @BindView(R.id.tv_device2_probeValue1)
    public TextView tv_device2_probeValue1;
    @BindView(R.id.tv_device2_probeValue2)
    public TextView tv_device2_probeValue2;

    @BindView(R.id.tv_device3)
    public TextView tv_device3;
    @BindView(R.id.tv_device3_probeValue1)
    public TextView tv_device3_probeValue1;
    @BindView(R.id.tv_device3_probeValue2)
    public TextView tv_device3_probeValue2;

    @BindView(R.id.tv_device4)
    public TextView tv_device4;
    @BindView(R.id.tv_device4_probeValue1)
    public TextView tv_device4_probeValue1;
    @BindView(R.id.tv_device4_probeValue2)
    public TextView tv_device4_probeValue2;

    /**
     * Shared with the caller: setDeviceList replaces this reference, and both the tick handler and
     * updateGraphView read it in place without copying. Only indices 0 to 3 are displayed.
     */
    public List<BlueToothAndDataModel> deviceList = new ArrayList<>();

    /**
     * Created anew in each onCreateView and shut down in onDestroyView; checkerHandle is the
     * periodic task whose cancellation stops the ticks.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> checkerHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_graph, container, false);
        ButterKnife.bind(this, view);
        // names and colores are index-aligned, so series 0 is temp 1 in red and series 1 is temp 2
        // in blue. The same two lists go to all four managers.
        List<String> names = new ArrayList<>();
        List<Integer> colores = new ArrayList<>();

        colores.add(getResources().getColor(R.color.probe_red));
        colores.add(getResources().getColor(R.color.probe_blue));
        names.add(getString(R.string.ict_temp_1));
        names.add(getString(R.string.ict_temp_2));

        dynamicLineChartManager1 = new DynamicLineChartManager(getActivity(), lc_device1, names, colores);
        dynamicLineChartManager2 = new DynamicLineChartManager(getActivity(), lc_device2, names, colores);
        dynamicLineChartManager3 = new DynamicLineChartManager(getActivity(), lc_device3, names, colores);
        dynamicLineChartManager4 = new DynamicLineChartManager(getActivity(), lc_device4, names, colores);

        // A granularity of 0.1 keeps left-axis labels at least 0.1 apart, so zooming in does not
        // yield repeated labels with the same rounded value.
        lc_device1.getAxisLeft().setGranularity(0.1f);
        lc_device2.getAxisLeft().setGranularity(0.1f);
        lc_device3.getAxisLeft().setGranularity(0.1f);
        lc_device4.getAxisLeft().setGranularity(0.1f);

        // The periodic task runs off the main thread and touches no views; it only posts message
        // 0, and the Handler does the plotting. With an initial delay of 0 and a delayed send of
        // 1000 ms, the first point appears about one second after the view is created, then
        // roughly one per second.
        executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
        checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }, 0, 1, TimeUnit.SECONDS);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) interrupts the task if it is running, and shutdown then stops the executor
        // from accepting new work.
        if (executorService != null && checkerHandle != null && !checkerHandle.isCancelled()) {
            checkerHandle.cancel(true);
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Built with the no-argument constructor while the fragment object is created, so it is tied
     * to that thread's Looper, which is where chart updates run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each tick adds one sample per device whose record data is non-null; a device
                // without data gets no point on that tick.
                if (deviceList.size() > 0) {
                    for (int j = 0; j < deviceList.size(); j++) {
                        BlueToothAndDataModel model = deviceList.get(j);
                        ICTRecordDataModel dataModel = model.getIctRecordData();
                        if (dataModel != null) {
                            float temp1 = dataModel.getTemp1();
                            float temp2 = dataModel.getTemp2();
                            String temperUnit = dataModel.getTemperUnit();
                            // mList must be filled with temp1 first and then temp2, to match the
                            // order of names and colores.
                            List<Float> mList = new ArrayList<>();
                            // 32765 is plotted at the top of the scale; below -40 or 32767 at -40
                            //Temp1
                            if (temp1 != 32765) {
                                if (temp1 < -40 || temp1 == 32767) {
                                    mList.add(-40f);
                                } else {
                                    mList.add(temp1);
                                }
                            } else {
                                // 302 ℉ equals 150 ℃, so the top-of-scale value is the same
                                // temperature in either unit; any unit string other than ℉ gets
                                // 150. For example, temp1 = 32765 with ℉ plots 302, while temp1 =
                                // -55 plots -40 in either unit.
                                if (temperUnit.equals("℉")) {
                                    mList.add(302f);
                                } else {
                                    mList.add(150f);
                                }
                            }
                            //Temp2
                            if (temp2 != 32765) {
                                if (temp2 < -40 || temp2 == 32767) {
                                    mList.add(-40f);
                                } else {
                                    mList.add(temp2);
                                }
                            } else {
                                if (temperUnit.equals("℉")) {
                                    mList.add(302f);
                                } else {
                                    mList.add(150f);
                                }
                            }
                            // The index picks the chart; a fifth or later device is read and
                            // clamped, but its list is dropped.
                            if (j == 0) {
                                dynamicLineChartManager1.addEntry(mList);
                            } else if (j == 1) {
                                dynamicLineChartManager2.addEntry(mList);
                            } else if (j == 2) {
                                dynamicLineChartManager3.addEntry(mList);
                            } else if (j == 3) {
                                dynamicLineChartManager4.addEntry(mList);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * For each of the first four devices with non-null record data, this shows the UUID tail in
     * both the guid and title views, the name, and each reading followed by its unit. For example,
     * 23.5 and "℃" give "23.5℃". Raw values are shown here without the clamping used for the plot.
     */
    public void updateGraphView() {
        if (deviceList.size() > 0) {
            for (int j = 0; j < deviceList.size(); j++) {
                BlueToothAndDataModel model = deviceList.get(j);
                ICTRecordDataModel dataModel = model.getIctRecordData();
                if (dataModel != null) {
                    if (j == 0) {
                        String guid = model.getDeviceUUID();
                        // An empty or null UUID shows "--"; otherwise substring keeps the last six
                        // characters, e.g. "0A1B2C3D4E5F" becomes "3D4E5F".
                        if (TextUtils.isEmpty(guid)) {
                            guid = "--";
                        } else {
                            guid = guid.substring(guid.length() - 6);
                        }
                        tv_guid1.setText(guid);
                        tv_device1_title.setText(guid);
                        tv_device1.setText(model.getName());
                        tv_device1_probeValue1.setText(dataModel.getTemp1() + dataModel.getTemperUnit());
                        tv_device1_probeValue2.setText(dataModel.getTemp2() + dataModel.getTemperUnit());
                    } else if (j == 1) {
                        String guid = model.getDeviceUUID();
                        if (TextUtils.isEmpty(guid)) {
                            guid = "--";
                        } else {
                            guid = guid.substring(guid.length() - 6);
                        }
                        tv_guid2.setText(guid);
                        tv_device2_title.setText(guid);
                        tv_device2.setText(model.getName());
                        tv_device2_probeValue1.setText(dataModel.getTemp1() + dataModel.getTemperUnit());
                        tv_device2_probeValue2.setText(dataModel.getTemp2() + dataModel.getTemperUnit());
                    } else if (j == 2) {
                        String guid = model.getDeviceUUID();
                        if (TextUtils.isEmpty(guid)) {
                            guid = "--";
                        } else {
                            guid = guid.substring(guid.length() - 6);
                        }
                        tv_guid3.setText(guid);
                        tv_device3_title.setText(guid);
                        tv_device3.setText(model.getName());
                        tv_device3_probeValue1.setText(dataModel.getTemp1() + dataModel.getTemperUnit());
                        tv_device3_probeValue2.setText(dataModel.getTemp2() + dataModel.getTemperUnit());
                    } else if (j == 3) {
                        String guid = model.getDeviceUUID();
                        if (TextUtils.isEmpty(guid)) {
                            guid = "--";
                        } else {
                            guid = guid.substring(guid.length() - 6);
                        }
                        tv_guid4.setText(guid);
                        tv_device4_title.setText(guid);
                        tv_device4.setText(model.getName());
                        tv_device4_probeValue1.setText(dataModel.getTemp1() + dataModel.getTemperUnit());
                        tv_device4_probeValue2.setText(dataModel.getTemp2() + dataModel.getTemperUnit());
                    }
                }
            }
        } else {
            // With no devices, only the name and probe views are reset to "--"; the guid and title
            // views keep their previous text.
            tv_device1.setText("--");
            tv_device1_probeValue1.setText("--");
            tv_device1_probeValue2.setText("--");
            tv_device2.setText("--");
            tv_device2_probeValue1.setText("--");
            tv_device2_probeValue2.setText("--");
            tv_device3.setText("--");
            tv_device3_probeValue1.setText("--");
            tv_device3_probeValue2.setText("--");
            tv_device4.setText("--");
            tv_device4_probeValue1.setText("--");
            tv_device4_probeValue2.setText("--");
        }
    }

    /**
     * Returns the field itself, not a copy, so edits by the caller affect what the next tick
     * plots.
     */
    public List<BlueToothAndDataModel> getDeviceList() {
        return deviceList;
    }

    /**
     * Swaps in the caller's list; the next tick and the next updateGraphView call read the new
     * one.
     */
    public void setDeviceList(List<BlueToothAndDataModel> deviceList) {
        this.deviceList = deviceList;
    }
}
