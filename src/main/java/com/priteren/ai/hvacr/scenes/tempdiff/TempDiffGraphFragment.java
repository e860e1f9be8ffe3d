/*
 * Shows two selected probes' live readings as labels and plots them on two live line charts: one
 * draws both probe temperatures, the other their difference. Callers first set probeList, then
 * call initView to fill names and guids. After that they call updateGraphView whenever new
 * readings arrive, which copies values into temp1, temp2 and diff. Separately, a one-second tick
 * posts to a main-thread Handler that samples those fields into the charts while the host
 * activity's hasDiff is set. The last pushed values are thus plotted every tick, even if no new
 * update came in.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.TempDiffProbeBean;
import com.priteren.ai.hvacr.util.DynamicLineChartManager;
import com.github.mikephil.charting.charts.LineChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 探针温度差
 */
public class TempDiffGraphFragment extends Fragment {

  public static final int REQUEST_SELECT_PROBE_CODE = 100;
  public static final int REQUEST_ADD_DEVICE_CODE = 101;

  @BindView(R.id.ll_probe1) public LinearLayout ll_probe1;
  @BindView(R.id.tv_probeName1) public TextView tv_probeName1;
  @BindView(R.id.tv_guid1) public TextView tv_guid1;
  @BindView(R.id.tv_value1) public TextView tv_value1;
  @BindView(R.id.ll_probe2) public LinearLayout ll_probe2;
  @BindView(R.id.tv_probeName2) public TextView tv_probeName2;
  @BindView(R.id.tv_guid2) public TextView tv_guid2;
  @BindView(R.id.tv_value2) public TextView tv_value2;

  @BindView(R.id.lc_diff) public LineChart lc_diff;
  @BindView(R.id.lc_probe) public LineChart lc_probe;

  private DynamicLineChartManager dynamicLineChartManager1;//探针温度差节点管理对象
  private DynamicLineChartManager dynamicLineChartManager2;//双探针折线图管理对象

  private ScheduledExecutorService executorService;
  private ScheduledFuture<?> checkerHandle;

  //实时探针数据
  public float temp1 = 32767.0F;
  public String tempUnit1;
  /**
   * 32767 marks "no reading" for temp1 and temp2; the Handler plots such values at the bottom of
   * the chart.
   */
  public float temp2 = 32767.0F;
  public String tempUnit2;

  /**
   * Stays 32767 until both probes hold real values, and any tick while it holds that value adds no
   * difference point.
   */
  public float diff = 32767.0F;

  /**
   * Shared with the caller; the first two entries marked selected become probe 1 and probe 2.
   */
  public List<TempDiffProbeBean> probeList = new ArrayList<>();

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (executorService != null) {
      if (checkerHandle != null && !checkerHandle.isCancelled()) {
        checkerHandle.cancel(true);
      }
      // shutdownNow also interrupts a run in progress and drops pending ticks; already-posted
      // Handler messages may still arrive.
      executorService.shutdownNow();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_temp_diff_graph, container, false);
    ButterKnife.bind(this, rootView);

    // The difference chart has one unnamed series in the primary colour; its legend is hidden
    // since there is only one line.
    dynamicLineChartManager1 =
        new DynamicLineChartManager(getActivity(), lc_diff, "", getResources().getColor(R.color.colorPrimary));
    lc_diff.getLegend().setEnabled(false);

    // Two unnamed series, black for probe 1 and green for probe 2, in the order values are added
    // to each point list in the Handler.
    List<String> names = new ArrayList<>();
    List<Integer> colours = new ArrayList<>();
    colours.add(getResources().getColor(R.color.probe_black));
    colours.add(getResources().getColor(R.color.probe_green));
    names.add("");
    names.add("");
    dynamicLineChartManager2 = new DynamicLineChartManager(getActivity(), lc_probe, names, colours);
    lc_probe.getLegend().setEnabled(false);

    // Left-axis steps of 0.1 match the one-decimal rounding of the difference.
    lc_diff.getAxisLeft().setGranularity(0.1f);
    lc_probe.getAxisLeft().setGranularity(0.1f);

    // 实时探针数据
    executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
    // Fires every second from time zero; each run posts message 0 with an extra one-second delay,
    // so chart updates run on the main thread.
    checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        mHandler.sendEmptyMessageDelayed(0, 1000);
      }
    }, 0, 1,
        TimeUnit.SECONDS);

    ll_probe1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
    ll_probe2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });

    // Fills labels from whatever probeList holds now; it must run after the views are bound above.
    initView();

    return rootView;
  }

  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0) {
        if (getActivity() != null && ((TempDiffActivity) getActivity()).hasDiff) {
          // Until updateGraphView has set a unit for probe 1, nothing is plotted.
          if(TextUtils.isEmpty(tempUnit1)){
            return;
          }
          List<Float> numbers = new ArrayList<>();

          if (temp1 == 32765.0F) {//特殊值，按量程上限绘制
            if(tempUnit1.equals("\u2109")){//华氏度
              numbers.add(302f);
            }else {//摄氏度
              numbers.add(150f);
            }
          }else if(temp1 < -40 || temp1 == 32767.0F){//空白
            // Readings below -40 and blanks are both pinned to -40 so the probe chart keeps a
            // point for every tick.
            numbers.add(-40f);
          }else {
            numbers.add(temp1);
          }

          if (temp2 == 32765.0F) {//特殊值，按量程上限绘制
            if(tempUnit2.equals("\u2109")){//华氏度
              numbers.add(302f);
            }else {//摄氏度
              numbers.add(150f);
            }
          }else if(temp2 < -40 || temp2 == 32767.0F){//空白
            numbers.add(-40f);
          }else {
            numbers.add(temp2);
          }

          // One point pair is added per tick, probe 1 then probe 2, matching the series order
          // built in onCreateView.
          dynamicLineChartManager2.addEntry(numbers);

          // The difference chart gets a point only when diff is real; the first probe's unit is
          // passed along with it.
          if (diff != 32767.0F) {
            dynamicLineChartManager1.addEntry(diff, tempUnit1);
          }
        }
      }
    }
  };

  /**
   * Sets names, guids trimmed to their last six characters and dash placeholders for the first two
   * selected probes. With fewer than two probes in the list, all labels are cleared.
   */
  public void initView() {
    if (probeList.size() >= 2) {
      int count = 0;
      for (TempDiffProbeBean bean : probeList) {
        if (bean.isSelected()) {
          count++;
          if (count == 1) {
            tv_probeName1.setText(bean.getProbeName());
            String guid = bean.getGuid();
            // Guids of six characters or fewer are shown whole; for example "ABCDEF123456" is
            // shown as "123456".
            if(!TextUtils.isEmpty(guid) && guid.length() > 6){
              guid = guid.substring(guid.length()-6);
            }
            tv_guid1.setText(guid);
            tv_value1.setText("--");
          } else if (count == 2) {
            tv_probeName2.setText(bean.getProbeName());
            String guid = bean.getGuid();
            if(!TextUtils.isEmpty(guid) && guid.length() > 6){
              guid = guid.substring(guid.length()-6);
            }
            tv_guid2.setText(guid);
            tv_value2.setText("--");
          }
        }
      }
    } else {
      tv_probeName1.setText("");
      tv_guid1.setText("");
      tv_value1.setText("--");
      tv_probeName2.setText("");
      tv_guid2.setText("");
      tv_value2.setText("--");
    }
  }

  /**
   * Copies the first two selected probes' current value and unit into the sampling fields and
   * value labels, then recomputes diff.
   */
  public void updateGraphView() {
    if (probeList.size() >= 2) {
      int count = 0;
      for (TempDiffProbeBean bean : probeList) {
        if (bean.isSelected()) {
          count++;
          if (count == 1) {
            temp1 = bean.getValue();
            tempUnit1 = bean.getUnit();
            // A value at or above the cutoff shows a dash, but it is still stored in temp1 so the
            // Handler can pin it to the chart floor.
            if(temp1 >= 32767.0F){//探针空白
              tv_value1.setText("--");
            }else {
              float temp = temp1;
              tv_value1.setText(String.valueOf(temp) + tempUnit1);
            }
          } else if (count == 2) {
            tempUnit2 = bean.getUnit();
            temp2 = bean.getValue();
            if(temp2 >= 32767.0F){//探针空白
              tv_value2.setText("--");
            }else {
              float temp = temp2;
              tv_value2.setText(String.valueOf(temp) + tempUnit2);
            }

            // Blanks and the special upper-range value both suppress the difference, so only two
            // real readings produce a point.
            if(temp1 >= 32767.0F || temp2 >= 32767.0F || temp1 == 32765.0F || temp2 == 32765.0F){//探针空白
              diff = 32767.0F;
            }else {
              // Rounded half up to one decimal: 25.5 minus 20.25 gives 5.25, stored as 5.3.
              diff = BigDecimal.valueOf(temp1 - temp2).setScale(1, BigDecimal.ROUND_HALF_UP)
                  .floatValue();
            }
          }
        }
      }
    } else {
      tv_probeName1.setText("");
      tv_guid1.setText("");
      tv_value1.setText("--");
      tv_probeName2.setText("");
      tv_guid2.setText("");
      tv_value2.setText("--");
    }
  }

  public List<TempDiffProbeBean> getProbeList() {
    return probeList;
  }

  public void setProbeList(List<TempDiffProbeBean> probeList) {
    // Replacing the list does not refresh labels; call initView or updateGraphView afterwards.
    this.probeList = probeList;
  }
}
