/*
 * Presents recorded sessions as checkable rows showing formatted start and end times, device name
 * and MAC, with ticks kept in a map keyed by position. The constructor's call to initDate seeds
 * that map with false for each entry in beans. getView sets each row's checkbox from the map and
 * toggles the entry on a row tap, then refreshes through notifyDataSetChanged. getIsSelected
 * exposes the map so callers can see which sessions were chosen.
 */
package com.priteren.ai.hvacr.jobs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;

import java.util.HashMap;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;

public class JobRecordCurrentAdapter extends BaseAdapter {

    private List<RecordInfoModel> beans;
    private Context context;
    /**
     * Ticked state per row index. initDate swaps in a new map, so the constructor argument is not
     * the map that is read or updated.
     */
    private HashMap<Integer, Boolean> isSelected;

    public JobRecordCurrentAdapter(Context context, List<RecordInfoModel> beans, HashMap<Integer, Boolean> isSelected) {
        this.beans = beans;
        this.context = context;
        this.isSelected = isSelected;
        initDate();
    }

    // 初始化isSelected的数据
    public void initDate() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < beans.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public int getCount() {
        return beans.size();
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public Object getItem(int position) {
        return beans.get(position);
    }

    /**
     * Ids are the positions themselves and are not stable across changes to beans.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final JobRecordCurrentAdapter.ViewHolder holder;
        final RecordInfoModel bean = beans.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);

        // No recycled view is available, so a row is inflated and its children are stored in the
        // tag for later reuse.
        if (convertView == null) {
            JobRecordCurrentAdapter.ViewHolder mViewHolder = new JobRecordCurrentAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_content_job_sessions, null);

            mViewHolder.cb_session = (CheckBox) convertView.findViewById(R.id.cb_session);
            mViewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            mViewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            mViewHolder.tv_devices_mac = (TextView) convertView.findViewById(R.id.tv_devices_mac);
            mViewHolder.tv_devices_name = (TextView) convertView.findViewById(R.id.tv_devices_name);
            mViewHolder.ll_session = (LinearLayout) convertView.findViewById(R.id.ll_session);

            // 为view设置标签
            convertView.setTag(mViewHolder);
            holder = mViewHolder;
        } else {
            holder = (JobRecordCurrentAdapter.ViewHolder) convertView.getTag();
        }

        // The start and end times use one DateUtils pattern, so both columns read the same way.
        String startTimeStringSecond = bean.getStartTime();
        String startTimeString = DateUtils.getNewFormatTime(context, startTimeStringSecond, "MM/dd/yyy HH:mm:ss");
        holder.tv_start_time.setText(startTimeString);

        String endTimeStringSecond = bean.getEndTime();
        String endTimeString = DateUtils.getNewFormatTime(context, endTimeStringSecond, "MM/dd/yyy HH:mm:ss");
        holder.tv_end_time.setText(endTimeString);

        holder.tv_devices_name.setText(bean.getDeviceName());
        holder.tv_devices_mac.setText(bean.getMac());

        System.out.println(isSelected.toString());
        /**
         *当条目被点击的时候，需要改变数据源
         */
        holder.ll_session.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("点击：" + position);
                // Tapping a row inverts its entry, and the full refresh redraws the checkboxes
                // from the updated map.
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                } else {
                    isSelected.put(position, true);
                }

                setIsSelected(isSelected);
                notifyDataSetChanged();
            }
        });

        // Reapplied on every bind so a reused view does not carry over a tick from another row.
        holder.cb_session.setChecked(getIsSelected().get(position));

        return convertView;
    }

    /**
     * Replaces the map that getView reads. The new map needs an entry for every position.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public class ViewHolder {
        public TextView tv_devices_name;
        public TextView tv_devices_mac;
        public TextView tv_start_time;
        public TextView tv_end_time;
        public CheckBox cb_session;
        public LinearLayout ll_session;
    }
}
