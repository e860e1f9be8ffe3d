/*
 * Lets the user mark exactly two probes from a list passed in by the caller and returns the whole
 * list with its selection flags. onCreate reads "probeList" from the launching intent and then
 * calls initToolBar, which builds the adapter over that list. Tapping a row's icon toggles its
 * flag, with a limit of two. onBackPressed returns the list with RESULT_OK only when at least two
 * probes are selected. Otherwise it keeps the screen open and shows a toast.
 */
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

import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

/**
 * 温差型添加设备后候选的可测试温度探头列表
 */
public class TempDiffSelectOneProbeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    public List<TempDiffProbeBean> probeList=new ArrayList<>();//所有探头信息

    @BindView(R.id.lv_probe)
    public ListView lv_probe;
    public CommonAdapter<TempDiffProbeBean> commonAdapter;

    /**
     * No messages are handled on this screen.
     */
    @Override
    public void handleCallBack(Message msg) {

    }

    public void initToolBar() {
        setToolBarAndTitle(toolbar, "选择探头", true, tv_title);
        // Must run after probeList is read from the intent, because the adapter is bound to
        // whichever list object the field holds at this point.
        commonAdapter=new CommonAdapter<TempDiffProbeBean>(mInstance,R.layout.item_temp_dif_probe,probeList) {

            @Override
            public void convert(ViewHolder holder, TempDiffProbeBean dataBackInfoWithIndoorOutdoorNum) {
                holder.setText(R.id.tv_deviceType,dataBackInfoWithIndoorOutdoorNum.getDeviceInfo());
                String uuid =dataBackInfoWithIndoorOutdoorNum.getGuid();
                if(!TextUtils.isEmpty(uuid)&&uuid.length()>6){
                    uuid=uuid.substring(uuid.length()-6);
                }
                holder.setText(R.id.tv_deviceGuid,uuid);
                holder.setText(R.id.tv_deviceName,dataBackInfoWithIndoorOutdoorNum.getName());
                holder.setText(R.id.tv_probeName,dataBackInfoWithIndoorOutdoorNum.getProbeName());
                if(dataBackInfoWithIndoorOutdoorNum.isSelected()){
                    holder.setImageResource(R.id.iv_select, R.mipmap.ic_selected_green_white);
                }else{
                    holder.setImageResource(R.id.iv_select, R.mipmap.ic_unselected_gray_stroke);
                }
                holder.getView(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a selected probe always deselects it. The icon is changed
                        // directly on the holder, so the list is not redrawn.
                        if(dataBackInfoWithIndoorOutdoorNum.isSelected()){//点取消
                            dataBackInfoWithIndoorOutdoorNum.setSelected(false);
                            holder.setImageResource(R.id.iv_select, R.mipmap.ic_unselected_gray_stroke);
                        }else{//点选择
                            int selectedCount=0;
                            for(TempDiffProbeBean bean:probeList){
                                if(bean.isSelected()){
                                    selectedCount++;
                                }
                            }
                            // Counts the current selections before accepting a new one. With two
                            // already selected, the tap is refused with a toast, so the count
                            // never goes above two.
                            if(selectedCount>=2){
                                ToastUtil.showToast(mContext,"最多只能选择两个探头！");
                                return;
                            }else{
                                dataBackInfoWithIndoorOutdoorNum.setSelected(true);
                                holder.setImageResource(R.id.iv_select, R.mipmap.ic_selected_green_white);
                            }
                        }
                    }
                });
            }
        };
        lv_probe.setAdapter(commonAdapter);
    }

    @Override
    public void onBackPressed() {
        int count=0;
        for(TempDiffProbeBean bean:probeList){
            if(bean.isSelected()){
                count++;
            }
        }
        // Since taps cap the count at two, this check passes only when exactly two probes are
        // selected. The list is returned as a Serializable under the same "probeList" key it
        // arrived with.
        if(count>=2){
            Intent intent=new Intent();
            intent.putExtra("probeList",(Serializable) probeList);
            setResult(RESULT_OK,intent);
            super.onBackPressed();
        }else{
            ToastUtil.showToast(mContext,"请至少选择两个探头！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_temp_diff_select_probe);
        ButterKnife.bind(this);
        // Replaces the empty default list with the caller's list. The caller must supply this
        // extra, because initToolBar and onBackPressed iterate the list.
        probeList= (List<TempDiffProbeBean>) getIntent().getSerializableExtra("probeList");
        initToolBar();
    }
}
