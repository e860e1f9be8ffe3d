/*
 * Lists stored recording sessions from the database and lets the user delete one or open it.
 * onCreateView finds the list and empty-state views, then initView creates the DAO and the backing
 * list. initData attaches the row adapter, a swipe menu with one delete action and a row click
 * handler. onResume reloads all records, so the list refreshes each time the fragment comes back
 * to the foreground. Deleting goes through a confirmation dialog, then the DAO, then a full
 * reload.
 */
package com.priteren.ai.hvacr.reporting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDao;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.reporting.activity.DataGraphActivity;
import com.priteren.ai.hvacr.reporting.activity.DataListActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.DensityUtil;
import com.afollestad.materialdialogs.DialogAction;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.adapter.common.ViewHolder;

/**
 * 数据列表
 */
public class DataListFragment extends Fragment {

    private static  String LOG_TAG="DataListFragment";
    private CommonAdapter<RecordInfoModel> recordDataAdapter;
    private BaseDao<RecordInfoModel,Integer> recordInfoDao;
    private List<RecordInfoModel> recordInfoList;
    private SwipeMenuListView smlv_by_date;
    private TextView tv_no_data;

    /**
     * Deletes the record at a list position, which matches the row position because the adapter
     * shows recordInfoList. A positive row count from delete shows a success toast and reloads. A
     * count of 0 shows nothing and leaves the list as is, and an SQLException shows a failure
     * toast.
     */
    private void  deleteData(int position) {
        try {
            RecordInfoModel recordInfoModelKS=recordInfoList.get(position);
            int code=recordInfoDao.delete(recordInfoModelKS);
            if(code>0){
                ToastUtil.showToast(getActivity(),R.string.toast_delete_success);
                getRecordDataByDateFromDB();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getLocalizedMessage();
            ToastUtil.showToast(getActivity(),R.string.toast_delete_failed);
        }
    }
    /**
     * Reloads the whole list from queryAll. The list is cleared first, so if the query throws, the
     * screen ends up empty and the no-data text shows with a long toast of the error message.
     * String.valueOf turns a null message into the text null rather than failing.
     */
    private void getRecordDataByDateFromDB() {
        try {
            recordInfoList.clear();
            List<RecordInfoModel> modeList = new ArrayList<>();
            modeList= this.recordInfoDao.queryAll();
            if(modeList!=null&&modeList.size()>0){
                // Reverses the query order for display, e.g. records returned as A, B, C are shown
                // C, B, A.
                Collections.reverse(modeList);
                recordInfoList.addAll(modeList);
            }
            // The adapter must be notified after the in-place change to the shared list, or rows
            // would keep showing the old data.
            recordDataAdapter.notifyDataSetChanged();
            // No-data text is visible exactly when the list is empty, which includes queryAll
            // returning null or no rows.
            if(recordInfoList.size()>0){
                tv_no_data.setVisibility(View.GONE);
            }else{
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            recordDataAdapter.notifyDataSetChanged();
            tv_no_data.setVisibility(recordInfoList.size() > 0 ? View.GONE : View.VISIBLE);
            ToastUtil.showLongToast(getActivity(), String.valueOf(e.getLocalizedMessage()));
        }


    }

    private void initView() {
        // DAO and list are created before initData, because the adapter is built over this same
        // list object, which later reloads change in place.
        this.recordInfoDao = new BaseDaoImpl(getActivity(), RecordInfoModel.class);
        recordInfoList = new ArrayList<>();
        initData();
    }

    public void initData() {

        // Each row formats the stored start and end time strings through DateUtils with the
        // pattern as written, then shows the device name and the getMac value.
        recordDataAdapter=new CommonAdapter<RecordInfoModel>(getActivity(),R.layout.item_job_data,recordInfoList) {
            @Override
            public void convert(ViewHolder holder, RecordInfoModel recordInfo) {
                String startTime=recordInfo.getStartTime();
                holder.setText(R.id.tv_start_time, DateUtils.getNewFormatTime(context,startTime,"MM/dd/yyy HH:mm:ss"));
                String endTime=recordInfo.getEndTime();
                holder.setText(R.id.tv_end_time,DateUtils.getNewFormatTime(context,endTime,"MM/dd/yyy HH:mm:ss"));
                holder.setText(R.id.tv_devices_name,recordInfo.getDeviceName());
                holder.setText(R.id.tv_devices_mac,recordInfo.getMac());
            }
        };
        smlv_by_date.setAdapter(recordDataAdapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Every row gets the same single red delete item, 90 dp wide, which is why menu index
            // 0 below means delete.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(getActivity(),
                        90));
                // set item title
                deleteItem.setTitle( getString(R.string.file_delete));
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        smlv_by_date.setMenuCreator(creator);

        // step 2. listener item click event
        smlv_by_date.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only index 0 has an action; any other index falls through and just returns
                // false.
                switch (index) {

                    case 0:
                        // The dialog cannot be dismissed by the back key or an outside tap, so the
                        // user must choose sure or cancel. Only sure deletes, using the row
                        // position captured when the menu was tapped.
                        new MaterialDialog.Builder(getActivity()).title(R.string.dialog_title_delete_data)
                                .content(R.string.dialog_content_delete_data).positiveText(R.string.label_sure)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        deleteData(position);
                                    }
                                }).negativeText(R.string.label_cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).cancelable(false).show();
                        break;
                }
                return false;
            }
        });
        smlv_by_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The screen that opens depends on the record's device type: type 8 first asks for
                // an export data type, type 11 opens DataListActivity, and any other type opens
                // DataGraphActivity directly.
                final RecordInfoModel recordInfo = recordInfoList.get(position);
                // 特殊导出
                if (recordInfo.getDeviceType() == 8) {
                    // Item 0 is preselected, and the choice callback fires on each tap rather than
                    // only on the positive button.
                    new MaterialDialog.Builder(getActivity()).title(R.string.export_data_type)
                            .items(R.array.select_emg_export_data_type).itemsColorRes(R.color.colorPrimary).alwaysCallSingleChoiceCallback()
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, final int selectIndex, CharSequence text) {
                                    // A negative index means no item is chosen, so a toast asks
                                    // for one instead of opening the graph; otherwise the record
                                    // and the chosen index go in the map passed to
                                    // IntentUtil.startActivity.
                                    if(selectIndex < 0) {
                                        ToastUtil.showToast(getActivity(), getString(R.string.export_data_type_select));
                                    }else {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("recordInfo", recordInfo);
                                        map.put("dataType", selectIndex);
                                        //跳转到曲线绘制那
                                        IntentUtil.startActivity(getActivity(), DataGraphActivity.class, map);
                                    }
                                    return false;
                                }
                            }).positiveText(R.string.label_sure).show();
                } else if (recordInfo.getDeviceType() == 11) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("recordInfo", recordInfo);
                    IntentUtil.startActivity(getActivity(), DataListActivity.class, map);
                }else{
                    Map<String, Object> map = new HashMap<>();
                    map.put("recordInfo", recordInfo);
                    IntentUtil.startActivity(getActivity(), DataGraphActivity.class, map);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_data_list,container,false);
        smlv_by_date=root.findViewById(R.id.smlv_by_date);
        tv_no_data=root.findViewById(R.id.tv_no_data);
        // initView needs smlv_by_date and tv_no_data found first, since initData sets the adapter
        // and listeners on them; the records themselves are loaded later, in onResume.
        initView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView means that coming back from the graph or list
        // screen reloads the records.
        getRecordDataByDateFromDB();
    }
}
