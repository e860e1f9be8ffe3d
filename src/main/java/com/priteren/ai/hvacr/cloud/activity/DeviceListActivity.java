/*
 * Shows the signed-in user's devices as a paged list that can be refreshed, extended, opened and
 * deleted. initToolBar wires the toolbar buttons, the pull layout, swipe-to-delete and the
 * adapter, then loads the first page. getDeviceList and the pull layout share the page counter and
 * the enabled pull edges: each response decides whether bottom-edge loading stays on. Deletion
 * goes through a confirmation dialog and then a server call, and the row is removed only when the
 * server answers with code 0. EventBus messages and a successful add-device result reload from
 * page 1; a successful account-info result closes this screen.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.home.MipcaActivityCapture;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.DeviceListResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.priteren.common_module.utils.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bumptech.glide.Glide;
import com.priteren.common_module.utils.JsonUtil;
import com.priteren.ai.hvacr.common.model.MessageEvent;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import org.greenrobot.eventbus.Subscribe;

public class DeviceListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult matches against; REQUEST_CODE_ACCOUNT_INFO is passed
     * when the account info screen is started from onClick.
     */
    private static final int REQUEST_CODE_ADD_DEVICE = 201;
    private static final int REQUEST_CODE_ACCOUNT_INFO = 202;
    private Adapter mAdapter;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_account_info)
    public ImageView iv_account_info;
    @BindView(R.id.iv_add_device)
    public ImageView iv_add_device;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.pull_layout)
    public QMUIPullLayout pull_layout;
    @BindView(R.id.nullTip)
    public TextView nullTip;

    /**
     * Next page number sent as "start". A refresh resets it to 1, and it only moves forward after
     * a successful response that is not the last page.
     */
    private int page = 1;

    /**
     * Asks for confirmation, then deletes the device at this adapter position on the server. The
     * same position is used to read the id when the user confirms and again to remove the row when
     * the response arrives.
     */
    private void deleteDevice(int position) {
        new MaterialDialog.Builder(mContext)
                .title(R.string.dialog_tip_title)
                .content(R.string.content_delete_device)
                .positiveText(R.string.label_sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        List<Long> deviceIds = new ArrayList<>();
                        // A one-element list is sent as its toString form, so a device id of 42
                        // goes out as "[42]".
                        deviceIds.add(mAdapter.mData.get(position).getId());
                        APIAction.deleteDevice(mContext, mOkHttpHelper, deviceIds.toString(), new BaseCallback<String>() {
                            @Override
                            public void onRequestBefore() {
                                addLoad();
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                removeLoad();
                            }

                            @Override
                            public void onSuccess(Response response, String result) {
                                removeLoad();
                                BaseResponse resp = JsonUtil.fromJson(result, BaseResponse.class);
                                // The server message is shown whether or not the delete succeeded;
                                // only code 0 changes the list.
                                Toast.makeText(mContext, resp.getMessage(), Toast.LENGTH_SHORT).show();
                                if (resp.getCode() == 0) {
                                    mAdapter.remove(position);
                                    // Removing the last row brings up the empty-list tip.
                                    showNull(mAdapter.mData.size() == 0);
                                }
                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {
                                removeLoad();
                                // A 401 status sends the user through reLogin; other errors only
                                // stop the loading indicator.
                                if (response.code() == 401) {
                                    reLogin();
                                }
                            }
                        });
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
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.my_device), true, tv_title);
        iv_account_info.setOnClickListener(this);
        iv_add_device.setOnClickListener(this);

        // Pulling from the top edge reloads page 1 and replaces the rows. Pulling from the bottom
        // edge fetches the next page and appends it. The action is handed on so that the request
        // can finish it.
        pull_layout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(@NonNull QMUIPullLayout.PullAction action) {
                // 2: pulled from the top edge (refresh), 8: pulled from the bottom edge (load more)
                if (action.getPullEdge() == 2) {
                    getDeviceList(true, action);
                } else if (action.getPullEdge() == 8) {
                    getDeviceList(false, action);
                }
            }
        });

        // Tapping the revealed delete action and swiping an item fully both lead to the same
        // confirmation dialog. Each uses the holder's current adapter position.
        QMUIRVItemSwipeAction swipeAction = new QMUIRVItemSwipeAction(false, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public int getSwipeDirection(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                return 1;
            }

            @Override
            public void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
                super.onClickAction(swipeAction, selected, action);
                deleteDevice(selected.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                deleteDevice(viewHolder.getAdapterPosition());
            }
        });
        swipeAction.attachToRecyclerView(recyclerView);

        // Child views that arrive without layout params get full width and wrapped height.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        mAdapter = new Adapter(mContext);
        recyclerView.setAdapter(mAdapter);
        // The first load passes no pull action because no pull indicator is running yet.
        getDeviceList(true, null);
    }

    /**
     * Shows a bottom sheet with two ways to add a device: manual entry through CheckGuidActivity,
     * or a scan through MipcaActivityCapture. Each option dismisses the sheet before it starts the
     * next screen.
     */
    private void showAddDevice() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_type, null);
        TextView tv_manual = contentView.findViewById(R.id.tv_manual);
        TextView tv_scan = contentView.findViewById(R.id.tv_scan);
        tv_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                IntentUtil.startActivity(mContext, CheckGuidActivity.class);
            }
        });
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                IntentUtil.startActivity(mContext, MipcaActivityCapture.class);
            }
        });
        bottomDialog.setContentView(contentView);
        // The layout params exist only after setContentView. Setting their width to the screen
        // width makes the sheet span the full width instead of wrapping its content.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 获取设备管理列表
     */
    public void getDeviceList(boolean isRefresh, QMUIPullLayout.PullAction pullAction) {
        // paramsObjectMap is a shared field, so it is cleared first; otherwise keys from an
        // earlier request would be sent again. Example: a refresh sends start=1 and pageSize=10.
        // If that is not the last page, page becomes 2, and the next bottom pull sends start=2 and
        // appends the results.
        paramsObjectMap.clear();
        if (isRefresh) {
            page = 1;
        }
        paramsObjectMap.put("start", page);
        paramsObjectMap.put("pageSize", 10);
        paramsObjectMap.put("typeScenes", 8);
        APIAction.getDeviceList(mContext, mOkHttpHelper, paramsObjectMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every outcome finishes the pull action when there is one, so the refresh or
                // load-more indicator never stays spinning.
                if (pullAction != null) {
                    pull_layout.finishActionRun(pullAction);
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                if (pullAction != null) {
                    pull_layout.finishActionRun(pullAction);
                }
                BaseResponse resp = JsonUtil.fromJson(result, BaseResponse.class);
                // A non-zero code shows the server message and leaves both the list and page
                // unchanged.
                if (resp.getCode() != 0) {
                    Toast.makeText(mContext, resp.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The same JSON is parsed a second time as the typed list response to reach
                    // the rows and the last-page flag.
                    DeviceListResponse deviceListResponse = JsonUtil.fromJson(result, DeviceListResponse.class);
                    if (deviceListResponse != null) {
                        if (isRefresh) {
                            mAdapter.setData(deviceListResponse.getData().getList());
                        } else {
                            mAdapter.append(deviceListResponse.getData().getList());
                        }
                        // The empty tip follows the row count after either a replace or an append.
                        showNull(mAdapter.mData.size() == 0);
                        // On the last page only edge 2, the top, stays enabled, so load-more
                        // stops. Otherwise 15 is set, which includes the bottom bit 8, so
                        // load-more works again.
                        if (deviceListResponse.getData().isIsLastPage()) {
                            pull_layout.setEnabledEdges(2);
                        } else {
                            page++;
                            pull_layout.setEnabledEdges(15);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (pullAction != null) {
                    pull_layout.finishActionRun(pullAction);
                }
                if (response.code() == 401) {
                    reLogin();
                }
            }
        });
    }

    /**
     * Holds the device rows. The activity reads mData directly to get the id for deletion and to
     * check whether the list is empty.
     */
    public class Adapter extends RecyclerView.Adapter<QMUISwipeViewHolder> {
        private List<DeviceListResponse.DataBeanX.ListBean> mData = new ArrayList<>();
        /**
         * One delete action, built once with fixed text, colours and padding, is attached to every
         * view holder.
         */
        private final QMUISwipeAction mDeleteAction;

        public Adapter(Context context) {
            mDeleteAction = new QMUISwipeAction.ActionBuilder()
                    .textSize(DensityUtil.sp2px(context, 14))
                    .textColor(Color.WHITE)
                    .paddingStartEnd(DensityUtil.dp2px(mContext, 14))
                    .text(getString(R.string.file_delete))
                    .backgroundColor(Color.RED)
                    .build();
        }

        public void add(int position, DeviceListResponse.DataBeanX.ListBean item) {
            mData.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * Appends the next page and redraws the whole list.
         */
        public void append(@NonNull List<DeviceListResponse.DataBeanX.ListBean> items) {
            mData.addAll(items);
            notifyDataSetChanged();
        }

        public void prepend(@NonNull List<DeviceListResponse.DataBeanX.ListBean> items) {
            mData.addAll(0, items);
            notifyDataSetChanged();
        }

        public void remove(int position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Replaces all rows; a null list just leaves the adapter empty.
         */
        public void setData(@Nullable List<DeviceListResponse.DataBeanX.ListBean> mData) {
            this.mData.clear();
            if (mData != null) {
                this.mData.addAll(mData);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull QMUISwipeViewHolder holder, int position) {
            DeviceListResponse.DataBeanX.ListBean bean = mData.get(position);
            TextView tv_device_name = holder.itemView.findViewById(R.id.tv_device_name);
            tv_device_name.setText(bean.getDeviceName());
            TextView tv_device_type = holder.itemView.findViewById(R.id.tv_device_type);
            tv_device_type.setText(bean.getDeviceTypeName());
            TextView tv_device_guid = holder.itemView.findViewById(R.id.tv_device_guid);
            tv_device_guid.setText(bean.getDeviceGuid());

            ImageView iv_service_state = holder.itemView.findViewById(R.id.iv_service_state);
            LinearLayout ll_service_state = holder.itemView.findViewById(R.id.ll_service_state);
            TextView tv_service_state = holder.itemView.findViewById(R.id.tv_service_state);
            // The service badge appears only when the device carries a value-added service. Paid
            // status shows green bought text and icon, unpaid shows red not-purchased ones.
            DeviceListResponse.DataBeanX.ListBean.ValueAddedServiceBean valueAddedService = bean.getValueAddedService();
            if (valueAddedService != null) {
                ll_service_state.setVisibility(View.VISIBLE);
                iv_service_state.setVisibility(View.VISIBLE);
                if (valueAddedService.isPayStatus()) {
                    tv_service_state.setText(R.string.service_bought);
                    tv_service_state.setTextColor(getResources().getColor(R.color.green));
                    iv_service_state.setImageResource(R.mipmap.ic_service_green);
                } else {
                    tv_service_state.setText(R.string.not_purchased);
                    tv_service_state.setTextColor(getResources().getColor(R.color.red));
                    iv_service_state.setImageResource(R.mipmap.ic_service_red);
                }
            } else {
                ll_service_state.setVisibility(View.GONE);
                // The icon becomes INVISIBLE so it keeps its space, while the text row becomes
                // GONE and takes none.
                iv_service_state.setVisibility(View.INVISIBLE);
            }
            String deviceImg = bean.getDeviceImg();
            // Relative image paths are prefixed with the API host, so "/img/a.png" becomes the
            // host followed by "/img/a.png". Empty values and values that already start with
            // "http" are left as they are, and Glide shows the launcher icon as a placeholder
            // while loading.
            if (!TextUtils.isEmpty(deviceImg) && !deviceImg.startsWith("http")) {
                deviceImg = APIAction.getHostUrl() + deviceImg;
            }
            ImageView iv_device_logo = holder.itemView.findViewById(R.id.iv_device_logo);
            Glide.with(mContext).load(deviceImg).centerCrop().dontAnimate().placeholder(R.mipmap.ic_launcher).into(iv_device_logo);
        }

        @Override
        @NonNull
        public QMUISwipeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the item its layout params
            // from the RecyclerView.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_contain_service, parent, false);
            QMUISwipeViewHolder vh = new QMUISwipeViewHolder(view);
            vh.addSwipeAction(mDeleteAction);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it stays
                    // correct after rows are removed. NO_POSITION, seen during a pending removal,
                    // is ignored.
                    int position = vh.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DeviceListResponse.DataBeanX.ListBean bean = mData.get(position);
                    // The row's guid, name, id and type name are passed to BleServiceListActivity
                    // as its launch parameters.
                    Map<String, Object> params = new HashMap<>();
                    params.put("guid", bean.getDeviceGuid());
                    params.put("deviceName", bean.getDeviceName());
                    params.put("deviceId", bean.getId());
                    params.put("deviceInfo", bean.getDeviceTypeName());
                    IntentUtil.startActivity(mContext, BleServiceListActivity.class, params);
                }
            });
            return vh;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_list);
        // Views must be bound before initToolBar, which uses every bound field.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onGetMessage only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        initToolBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    /**
     * Runs on the main thread, so it can touch views. Only the add-device and recharge-service
     * messages reload the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event) {
        if (event.message.equals("event_bus_add_device") || event.message.equals("event_bus_recharge_service")) {
            getDeviceList(true, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. An OK result from account info closes this
        // list, and an OK result from adding a device reloads it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_DEVICE:
                    getDeviceList(true, null);
                    break;
                case REQUEST_CODE_ACCOUNT_INFO:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_info:
                // Started for a result with REQUEST_CODE_ACCOUNT_INFO so that onActivityResult can
                // react when the screen returns.
                IntentUtil.startActivity(mContext, AccountInfoActivity.class, true, REQUEST_CODE_ACCOUNT_INFO);
                break;
            case R.id.iv_add_device:
                showAddDevice();
                break;
        }
    }

    /**
     * Shows the empty-list tip when true and removes it from the layout when false.
     */
    public void showNull(boolean show) {
        if (show) {
            nullTip.setVisibility(View.VISIBLE);
        } else {
            nullTip.setVisibility(View.GONE);
        }
    }
}
