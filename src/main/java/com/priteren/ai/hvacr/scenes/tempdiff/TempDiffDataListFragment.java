/*
 * Keeps a growing log of paired probe readings, newest first, in a ListView. A repeating
 * background task posts a message to a main-thread Handler about once a second. The Handler then
 * takes the first two selected probes from probeList and prepends a snapshot row. Callers feed
 * data by replacing or mutating probeList through the accessors, and the log only grows while the
 * hosting TempDiffActivity has hasDiff set. onDestroyView stops the timer.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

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
import com.priteren.ai.hvacr.common.model.TempDiffDataModel;
import com.priteren.ai.hvacr.common.model.TempDiffProbeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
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
 * 实时数据
 */
public class TempDiffDataListFragment extends Fragment {

  @BindView(R.id.tv_device1) public TextView tv_device1;
  @BindView(R.id.tv_device2) public TextView tv_device2;
  @BindView(R.id.lv_data) public ListView lv_data;

  private CommonAdapter<TempDiffDataModel> commonAdapter;

  /**
   * Backing list for the adapter; the Handler inserts at index 0 so the latest reading shows at
   * the top.
   */
  private List<TempDiffDataModel> dataList = new ArrayList<>();

  /**
   * Probe source shared with the caller through getProbeList and setProbeList; only entries marked
   * selected are logged.
   */
  private List<TempDiffProbeBean> probeList = new ArrayList<>();

  private Gson gson = new Gson();

  private ScheduledExecutorService executorService;
  /**
   * Kept so onDestroyView can cancel the repeating tick.
   */
  private ScheduledFuture<?> checkerHandle;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_temp_diff_data_list, container, false);
    ButterKnife.bind(this, rootView);

    // Each row shows the time plus two probe values and their difference. The Handler only ever
    // builds rows holding exactly two probes, so the get(0) and get(1) calls below have data.
    commonAdapter = new CommonAdapter<TempDiffDataModel>(getActivity(),
        R.layout.item_device_temp_diff_real_time_data_log, dataList) {
      @Override
      public void convert(ViewHolder viewHolder, TempDiffDataModel item) {
        viewHolder.setText(R.id.tv_time, item.getTime());

        List<TempDiffProbeBean> probeDataList = item.getProbeDataList();
        TempDiffProbeBean bean1 = probeDataList.get(0);
        TempDiffProbeBean bean2 = probeDataList.get(1);

        viewHolder.setText(R.id.tv_probeName1, bean1.getProbeName());
        viewHolder.setText(R.id.tv_probeName2, bean2.getProbeName());

        float temp1 = bean1.getValue();
        // Any value at or above this cutoff is shown as a dash instead of a number.
        if(temp1 >= 32767.0F){//空白
          viewHolder.setText(R.id.tv_probeValue1, "--");
        }else {
          viewHolder.setText(R.id.tv_probeValue1, String.valueOf(temp1) + bean1.getUnit());
        }

        float temp2 = bean2.getValue();
        if(temp2 >= 32767.0F){//空白
          viewHolder.setText(R.id.tv_probeValue2, "--");
        }else {
          viewHolder.setText(R.id.tv_probeValue2, String.valueOf(temp2) + bean2.getUnit());
        }

        // The difference is only computed when both readings are real; one blank probe blanks the
        // difference.
        if(temp1 >= 32767.0F || temp2 >= 32767.0F){//空白
          viewHolder.setText(R.id.tv_diffValue, "--");
        }else {
          // Rounded to one decimal, half up: 25.5 minus 20.25 gives 5.25, shown as 5.3. The second
          // probe's unit is used for the result.
          float diff = BigDecimal.valueOf(temp1 - temp2).setScale(1, BigDecimal.ROUND_HALF_UP)
              .floatValue();
          viewHolder.setText(R.id.tv_diffValue, String.valueOf(diff) + bean2.getUnit());
        }
      }
    };
    lv_data.setAdapter(commonAdapter);

    // 实时探针数据
    executorService = new ScheduledThreadPoolExecutor(10, Executors.defaultThreadFactory());
    // The task runs once a second from time zero; each run queues message 0 with a further
    // one-second delay, so the first row appears after about one second on the main thread.
    checkerHandle = executorService.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        mHandler.sendEmptyMessageDelayed(0, 1000);
      }
    }, 0, 1,
        TimeUnit.SECONDS);

    return rootView;
  }

  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0) {
        // Rows are only added while the host activity reports hasDiff; the cast assumes this
        // fragment is hosted by TempDiffActivity.
        if (getActivity() != null && ((TempDiffActivity) getActivity()).hasDiff) {
          // With fewer than two probes, or fewer than two marked selected, no row is added on this
          // tick. A third selected probe is ignored because only counts 1 and 2 are handled.
          if (probeList.size() >= 2) {
            int count = 0;
            List<TempDiffProbeBean> probeDataList = new ArrayList<>();
            for (TempDiffProbeBean bean : probeList) {
              if (bean.isSelected()) {
                count++;
                if (count == 1) {
                  String guid = bean.getGuid();
                  if (TextUtils.isEmpty(guid)) {
                    tv_device1.setText(bean.getName());
                  } else {
                    // The header shows only the last six characters of the guid, for example
                    // "ABCDEF123456" becomes "123456"; the probe name is used when the guid is
                    // empty.
                    guid = guid.substring(guid.length() - 6);
                    tv_device1.setText(guid);
                  }
                  probeDataList.add(bean);
                } else if (count == 2) {
                  String guid = bean.getGuid();
                  if (TextUtils.isEmpty(guid)) {
                    tv_device2.setText(bean.getName());
                  } else {
                    guid = guid.substring(guid.length() - 6);
                    tv_device2.setText(guid);
                  }

                  probeDataList.add(bean);
                  TempDiffDataModel diffDataModel = new TempDiffDataModel();
                  // A JSON round trip makes a deep copy, so later changes to the live probe beans
                  // do not rewrite rows already logged.
                  List<TempDiffProbeBean> copyDataList = gson.fromJson(gson.toJson(probeDataList),
                      new TypeToken<List<TempDiffProbeBean>>() {
                      }.getType());
                  diffDataModel.setProbeDataList(copyDataList);
                  diffDataModel.setTime(DateUtils.getTodayDate());

                  dataList.add(0, diffDataModel);
                  commonAdapter.notifyDataSetChanged();
                }
              }
            }
          }
        }
      }
    }
  };

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Cancelling with interrupt and shutting down stops new ticks; messages already queued on the
    // Handler may still arrive.
    if (executorService != null) {
      if (checkerHandle != null && !checkerHandle.isCancelled()) {
        checkerHandle.cancel(true);
      }
      executorService.shutdown();
    }
  }

  public List<TempDiffProbeBean> getProbeList() {
    return probeList;
  }

  /**
   * Replaces the list reference, so the next tick reads the new list; later changes the caller
   * makes to that list are also seen.
   */
  public void setProbeList(List<TempDiffProbeBean> probeList) {
    this.probeList = probeList;
  }
}
