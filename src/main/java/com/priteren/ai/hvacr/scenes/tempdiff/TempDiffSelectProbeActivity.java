package com.priteren.ai.hvacr.scenes.tempdiff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.common.model.TempDiffProbeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonAdapter;
import unnamed.ToastUtil;
import unnamed.ViewHolder;

/**
 * Lets the user pick the probes for a temperature-difference scene. It edits the beans in place
 * and returns the same list under "probeList".
 */
public class TempDiffSelectProbeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lv_probe)
    public ListView lv_probe;

    public List<TempDiffProbeBean> probeList = new ArrayList<>();
    public CommonAdapter<TempDiffProbeBean> commonAdapter;

    @Override
    public void handleCallBack(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_temp_diff_select_probe);
        ButterKnife.bind(this);

        Serializable probeSerializable = getIntent().getSerializableExtra("probeList");
        // The caller must put a serializable List of TempDiffProbeBean under "probeList". The back
        // check and the adapter both read this list without a null check.
        probeList = (List<TempDiffProbeBean>) probeSerializable;

        initToolBar();
    }

    @Override
    public void onBackPressed() {
        // Back is refused while fewer than two probes are selected. The click handler refuses a
        // third, so the returned list holds two selected probes unless more arrived already
        // selected.
        int count = 0;
        for (TempDiffProbeBean bean : probeList) {
            if (bean.isSelected()) {
                count++;
            }
        }
        if (count < 2) {
            ToastUtil.showToast(mContext, getString(R.string.please_select_probe));
            return;
        }
        Intent intent = new Intent();
        // This is the list the row clicks changed in place, so the selection flags travel back
        // with it.
        intent.putExtra("probeList", (Serializable) probeList);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    //初始化Toobar
    public void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.select_probe), true, tv_title);

        //初始化adapter
        commonAdapter = new CommonAdapter<TempDiffProbeBean>(mInstance, R.layout.item_temp_dif_probe, probeList) {
            @Override
            public void convert(final ViewHolder holder, final TempDiffProbeBean tempDiffProbeBean) {
                holder.setText(R.id.tv_deviceType, tempDiffProbeBean.getDeviceInfo());
                String deviceGuid = tempDiffProbeBean.getGuid();
                // Only the last six characters of the GUID are shown. For example, "0011AABBCCDD"
                // shows "BBCCDD". Null, empty or short GUIDs are shown unchanged.
                String simpleGuid = !TextUtils.isEmpty(deviceGuid) && deviceGuid.length() > 6 ? deviceGuid.substring(deviceGuid.length() - 6) : deviceGuid;
                holder.setText(R.id.tv_deviceGuid, simpleGuid);
                holder.setText(R.id.tv_deviceName, tempDiffProbeBean.getName());
                holder.setText(R.id.tv_probeName, tempDiffProbeBean.getProbeName());
                if (tempDiffProbeBean.isSelected()) {
                    holder.setImageResource(R.id.iv_select, R.mipmap.ic_selected_green_white);
                } else {
                    holder.setImageResource(R.id.iv_select, R.mipmap.ic_unselected_gray_stroke);
                }

                // The listener is set on every bind, so it always toggles the bean currently bound
                // to this row.
                holder.getView(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tempDiffProbeBean.isSelected()) {
                            tempDiffProbeBean.setSelected(false);
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_unselected_gray_stroke);
                        } else {
                            // The whole list is counted, not just the visible rows. At two
                            // selected, the pick is rejected and the icon keeps its unselected
                            // state.
                            int count = 0;
                            for (TempDiffProbeBean bean : TempDiffSelectProbeActivity.this.probeList) {
                                if (bean.isSelected()) {
                                    count++;
                                }
                            }
                            if (count >= 2) {
                                ToastUtil.showToast(TempDiffSelectProbeActivity.this.mContext, getString(R.string.toast_max_select_2_probe));
                                return;
                            }
                            tempDiffProbeBean.setSelected(true);
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_selected_green_white);
                        }
                    }
                });
            }
        };
        lv_probe.setAdapter(commonAdapter);
    }

}
