/*
 * Shows the paid services for one device, lets the user select several, and totals their price
 * with a package discount before handing the selection to the recharge screen. onCreate reads the
 * device extras, and initToolBar builds the list adapter over dataList and calls getServiceList.
 * getServiceList fetches the services and discount configs, sorts them into untried and tried
 * lists, and calls showPrice. Each selection toggle in a row re-runs showPrice, which rebuilds
 * selectServiceList and orderFee for onClick to pass on. A successful trial request posts an
 * EventBus message that this same activity receives, so it reloads the list.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.BleServiceListResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.priteren.common_module.adapter.common.CommonAdapter;
import com.priteren.common_module.adapter.common.ViewHolder;
import org.greenrobot.eventbus.EventBus;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.priteren.ai.hvacr.common.model.MessageEvent;
import com.priteren.common_module.utils.PreferenceUtils;
import org.greenrobot.eventbus.Subscribe;

public class BleServiceListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lv_service)
    public ListView lv_service;
    @BindView(R.id.tv_no_data)
    public TextView nullTip;
    @BindView(R.id.tv_service_count)
    public TextView tv_service_count;
    @BindView(R.id.tv_total_fee)
    public TextView tv_total_fee;
    @BindView(R.id.tv_save_fee)
    public TextView tv_save_fee;
    @BindView(R.id.tv_charge)
    public TextView tv_charge;
    @BindView(R.id.tv_try)
    public TextView tv_try;
    @BindView(R.id.ll_unTry)
    public LinearLayout ll_unTry;
    @BindView(R.id.ll_try)
    public LinearLayout ll_try;
    @BindView(R.id.tv_expire)
    public TextView tv_expire;
    @BindView(R.id.tv_money_type)
    public TextView tv_money_type;
    @BindView(R.id.tv_money_type_2)
    public TextView tv_money_type_2;

    private CommonAdapter<BleServiceListResponse.DataBean.ServiceListBean> commonAdapter;
    /**
     * Backing list of the adapter created in initToolBar; it must be changed in place with clear
     * and addAll, not reassigned, or the adapter would keep showing the old list.
     */
    private List<BleServiceListResponse.DataBean.ServiceListBean> dataList = new ArrayList<>();
    /**
     * Rebuilt by showPrice from the selected rows of dataList and handed to the recharge screen
     * together with orderFee.
     */
    private List<BleServiceListResponse.DataBean.ServiceListBean> selectServiceList = new ArrayList<>();
    /**
     * Package discount rules from the server; showPrice uses the entry whose package count equals
     * the number of selected services.
     */
    private List<BleServiceListResponse.DataBean.ConfigBean> serviceConfigList = new ArrayList<>();
    /**
     * Services with pay status 0, listed in the trial dialog; when it is empty and nothing is
     * selected, showPrice hides the trial button.
     */
    private List<BleServiceListResponse.DataBean.ServiceListBean> unTryServiceList = new ArrayList<>();
    /**
     * Services with pay status -1; showPrice reads the expiry days of its first entry only.
     */
    private List<BleServiceListResponse.DataBean.ServiceListBean> tryServiceList = new ArrayList<>();
    private String guid;
    /**
     * Amount to pay, in hundredths, as last computed by showPrice; onClick passes it unchanged to
     * the recharge screen.
     */
    private int orderFee;
    private long deviceId;
    private String deviceName;
    private String deviceInfo;

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_service_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onGetMessage can reload the list while
        // this screen exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // A missing deviceId falls back to 0, and deviceInfo stays null when absent, which the
        // trial dialog treats as having no device-specific text.
        deviceId = intent.getLongExtra("deviceId", 0);
        guid = intent.getStringExtra("guid");
        deviceName = intent.getStringExtra("deviceName");
        if (intent.getExtras().containsKey("deviceInfo")) {
            deviceInfo = intent.getStringExtra("deviceInfo");
        }
        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, deviceName, true, tv_title);
        TextView tv_expire_title = findViewById(R.id.tv_expire_title);
        tv_expire_title.setText(getString(R.string.service_experience) + "...");
        // Currency symbol and unit follow the app language; convert repeats the same choice for
        // each list row.
        if (HvacrApplication.isSimplifiedChinese()) {
            tv_money_type.setText("¥");
            tv_money_type_2.setText("元");
        } else {
            tv_money_type.setText("$");
            tv_money_type_2.setText("USD");
        }
        tv_charge.setOnClickListener(this);
        tv_try.setOnClickListener(this);
        // The adapter holds a reference to dataList, so later notifyDataSetChanged calls show
        // whatever getServiceList put into it.
        commonAdapter = new CommonAdapter<BleServiceListResponse.DataBean.ServiceListBean>(mContext, R.layout.item_ble_service, dataList) {
            @Override
            public void convert(ViewHolder holder, final BleServiceListResponse.DataBean.ServiceListBean dataBean) {
                holder.setText(R.id.tv_service_name, dataBean.getServiceTypeName());
                int serviceFee = dataBean.getServiceFee();
                // Fees arrive as integer hundredths, and ROUND_DOWN to two decimals shows, for
                // example, 1234 as 12.34.
                String price = BigDecimal.valueOf(serviceFee / 100.0).setScale(2, BigDecimal.ROUND_DOWN).toString();
                holder.setText(R.id.tv_service_fee, price);
                List<BleServiceListResponse.DataBean.ServiceListBean.ItemListBean> itemList = dataBean.getItemList();
                LinearLayout ll_service = (LinearLayout) holder.getView(R.id.ll_service);
                final LinearLayout ll_service_title = (LinearLayout) holder.getView(R.id.ll_service_title);

                // A row counts as owned when its pay status is 1 or it costs nothing. It is dimmed
                // to 30% opacity and marked bought, and this branch gives it no selection marker
                // and no click handler.
                if (dataBean.getPayStatus() == 1 || serviceFee == 0) {
                    holder.setVisibility(R.id.iv_bought, View.VISIBLE);
                    ll_service.setAlpha((float) 0.3);
                    ll_service_title.setBackgroundResource(R.drawable.shape_round_top_gray);
                    holder.setVisibility(R.id.iv_select, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_bought, View.GONE);
                    ll_service.setAlpha((float) 1);
                    ll_service_title.setBackgroundResource(R.drawable.shape_round_top_theme);
                    holder.setVisibility(R.id.iv_select, View.VISIBLE);
                    holder.getView(R.id.ll_service).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Selection is stored on the bean itself, so after a toggle the list
                            // is redrawn and showPrice recomputes the totals from dataList.
                            dataBean.setSelected(!dataBean.isSelected());
                            commonAdapter.notifyDataSetChanged();
                            showPrice();
                        }
                    });
                }
                if (HvacrApplication.isChinese()) {
                    holder.setImageResource(R.id.iv_bought, R.mipmap.ic_bought_zh);
                } else {
                    holder.setImageResource(R.id.iv_bought, R.mipmap.ic_bought_en);
                }
                if (dataBean.isSelected()) {
                    holder.setImageResource(R.id.iv_select, R.mipmap.ic_selected_green_white);
                } else {
                    holder.setImageResource(R.id.iv_select, R.mipmap.ic_unselected);
                }
                LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
                // The list reuses row views, so the old item lines are removed before one line is
                // inflated per item of this service.
                ll_content.removeAllViews();
                for (BleServiceListResponse.DataBean.ServiceListBean.ItemListBean itemListBean : itemList) {
                    View view= LayoutInflater.from(mContext).inflate(R.layout.item_service_content,null);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText(itemListBean.getItemName());
                    ll_content.addView(view);
                }
                if (HvacrApplication.isSimplifiedChinese()) {
                    holder.setText(R.id.tv_money_type, "¥");
                    holder.setText(R.id.tv_money_type_2, "元");
                } else {
                    holder.setText(R.id.tv_money_type, "$");
                    holder.setText(R.id.tv_money_type_2, "USD");
                }
            }
        };
        lv_service.setAdapter(commonAdapter);
        getServiceList();
    }

    /**
     * Recomputes the selected set, the count, the price and the trial area from the beans'
     * selection flags and the lists filled by getServiceList; with nothing selected, the pay
     * button is disabled and the total shows 0.
     */
    private void showPrice() {

        selectServiceList.clear();

        int totalServiceFee = 0;
        for (BleServiceListResponse.DataBean.ServiceListBean serviceListBean : this.dataList) {
            if (serviceListBean.isSelected()) {
                selectServiceList.add(serviceListBean);
                totalServiceFee += serviceListBean.getServiceFee();
            }
        }
        tv_service_count.setText(String.valueOf(selectServiceList.size()));
        if (selectServiceList.size() < 1) {
            tv_charge.setEnabled(false);
            tv_charge.setBackgroundResource(R.drawable.shape_round_gray_small);
            tv_total_fee.setText("0");
            tv_save_fee.setText("");
        } else {
            tv_charge.setEnabled(true);
            tv_charge.setBackgroundResource(R.drawable.shape_round_black_small);

            int count = selectServiceList.size();
            // The discount is a percentage; 100 means full price, and it stays 100 when no config
            // entry matches the count.
            int discount = 100;
            // Only two or more selected services can get a package price; a single selection takes
            // the plain total below.
            if (count > 1 && serviceConfigList.size() > 0) {
                for (BleServiceListResponse.DataBean.ConfigBean configBean : serviceConfigList) {
                    if (configBean.getPackageCount() == count) {
                        discount = configBean.getPackageDiscount();
                        break;
                    }
                }
                // Integer math in hundredths truncates: a total of 3000 at discount 90 gives 2700,
                // shown as 27.00 with 3.00 saved, while 1999 at 85 gives 1699.
                orderFee = totalServiceFee * discount / 100;
                String price = BigDecimal.valueOf(orderFee / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                tv_total_fee.setText(price);
                // When no config entry matched, this still shows the saving text, with 0.00.
                String savePrice = BigDecimal.valueOf((totalServiceFee - orderFee) / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                tv_save_fee.setText(getString(R.string.save_money) + savePrice);
            } else {
                orderFee = totalServiceFee;
                String price = BigDecimal.valueOf(totalServiceFee / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                tv_total_fee.setText(price);
                tv_save_fee.setText("");
            }
        }

        // All trial views are shown first and then hidden case by case below.
        ll_try.setVisibility(View.VISIBLE);
        ll_unTry.setVisibility(View.VISIBLE);
        tv_try.setVisibility(View.VISIBLE);
        if (selectServiceList.size() < 1) {//没选中服务
            if (unTryServiceList.size() < 1) {//已经都试用
                tv_try.setVisibility(View.GONE);
            }
            if (tryServiceList.size() < 1) {//都没试用
                ll_try.setVisibility(View.GONE);
            } else {
                // Only the first tried service decides: a positive day count shows the expiry text
                // and hides the untried area, while zero or less hides the whole trial area.
                int expiredDays = tryServiceList.get(0).getExpiredDays();
                if (expiredDays > 0) {
                    ll_unTry.setVisibility(View.GONE);
                    tv_expire.setText(String.format(getString(R.string.service_experience_day), expiredDays));
                    // While days remain, false is written under the preference key
                    // service_experience_expire.
                    PreferenceUtils.setPrefBoolean(mContext, "service_experience_expire", false);
                } else {
                    ll_try.setVisibility(View.GONE);
                    tv_try.setVisibility(View.GONE);
                }
            }
        } else {//选中服务
            // Once any service is picked, both trial entries are hidden and only the pay path
            // remains.
            tv_try.setVisibility(View.GONE);
            ll_try.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map;
        switch (v.getId()) {
            case R.id.tv_charge://去充值
                map = new HashMap<>();
                // The selection and orderFee are those from the last showPrice run.
                map.put("selectServiceList", selectServiceList);
                map.put("orderFee", orderFee);
                map.put("deviceId", deviceId);
                IntentUtil.startActivity(mContext, BleRechargeServiceActivity.class, map);
                break;
            case R.id.tv_try://试用
                showTryDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a centred dialog that lists the untried paid services and, on confirm, asks the
     * server to start a trial for this device's guid.
     */
    private void showTryDialog() {
        final Dialog tryDialog = new Dialog(this, R.style.BottomDialog);
        View tryDialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_service_try, null);
        TextView tv_try_title = tryDialogContentView.findViewById(R.id.tv_try_title);
        TextView tv_try_content = tryDialogContentView.findViewById(R.id.tv_try_content);
        if (!TextUtils.isEmpty(deviceInfo)) {
            // Title and text depend on the deviceInfo prefix, compared case-insensitively; any
            // other prefix keeps the layout's default text.
            if (deviceInfo.toUpperCase().startsWith("DMG") || deviceInfo.toUpperCase().startsWith("MS")) {
                tv_try_title.setText(R.string.dmg_trial);
                tv_try_content.setText(R.string.dmg_trial_content);
            } else if (deviceInfo.toUpperCase().startsWith("ICT")) {
                tv_try_title.setText(R.string.ict_trial);
                tv_try_content.setText(R.string.ict_trial_content);
            }
        }

        LinearLayout ll_content = (LinearLayout) tryDialogContentView.findViewById(R.id.ll_content);
        ll_content.removeAllViews();
        for (BleServiceListResponse.DataBean.ServiceListBean bean : unTryServiceList) {//当没试用
            // Free services are left out of the dialog list.
            if (bean.getServiceFee() > 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_try, null);

                TextView tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);
                tv_service_name.setText(bean.getServiceTypeName());
                ll_content.addView(view);
            }
        }
        //确定
        Button tv_login = (Button) tryDialogContentView.findViewById(R.id.btn_try);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // paramsMap is shared by the activity's requests, so it is cleared before this one
                // is filled.
                paramsMap.clear();
                paramsMap.put("guid", guid);
                APIAction.createTrial(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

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
                        BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                        Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        if (baseResponse.getCode() == 0) {
                            tryDialog.dismiss();
                            // This activity receives its own event in onGetMessage and reloads, so
                            // the trial state is read back from the server.
                            EventBus.getDefault().post(MessageEvent.create("event_bus_recharge_service"));
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        removeLoad();
                        // A 401 status sends the user back to log in.
                        if (response.code() == 401) {
                            reLogin();
                        }
                    }
                });
            }
        });

        tryDialog.setContentView(tryDialogContentView);
        // The layout params are read only after setContentView has attached the view. The width is
        // then set to 80% of the screen, for example 864 px on a 1080 px screen.
        ViewGroup.LayoutParams layoutParams = tryDialogContentView.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = (int) (screenWidth * 0.8);
        tryDialogContentView.setLayoutParams(layoutParams);

        Window dialogWindow = tryDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        tryDialog.show();
    }

    /**
     * 获取服务列表
     */
    public void getServiceList() {
        // Clearing first keeps values from an earlier request, such as guid from the trial call,
        // out of this one.
        paramsMap.clear();
        paramsMap.put("deviceGuid", guid);
        APIAction.getBleServiceList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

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
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                // A nonzero code shows the server message and leaves the current list untouched.
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    BleServiceListResponse serviceListResponse = JsonUtil.fromJson(result, BleServiceListResponse.class);
                    List<BleServiceListResponse.DataBean.ServiceListBean> serviceList = serviceListResponse.getData().getServiceList();
                    // A null service list keeps the previous lists and totals, but the empty hint
                    // below still follows dataList.
                    if (serviceList != null) {
                        unTryServiceList.clear();
                        tryServiceList.clear();
                        dataList.clear();
                        dataList.addAll(serviceListResponse.getData().getServiceList());
                        if (dataList.size() > 0) {
                            for (BleServiceListResponse.DataBean.ServiceListBean bean : dataList) {
                                // Pay status 0 goes to the untried list, -1 to the tried list, and
                                // any other status, such as 1, to neither.
                                if (bean.getPayStatus() == 0) {//没购买过
                                    unTryServiceList.add(bean);
                                    continue;
                                }
                                if (bean.getPayStatus() == -1) {//试用过
                                    tryServiceList.add(bean);
                                }
                            }
                        }
                        // The config and the lists must both be set before showPrice, which reads
                        // them.
                        serviceConfigList = serviceListResponse.getData().getConfig();
                        commonAdapter.notifyDataSetChanged();
                        showPrice();
                    }
                    showNull(dataList.size() == 0);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                removeLoad();
                if (response.code() == 401) {
                    reLogin();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收各页面发来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent messageEvent) {
        // Only this message triggers a reload; the trial dialog in this class posts it.
        if (messageEvent.message.equals("event_bus_recharge_service")) {
            getServiceList();
        }
    }

    /**
     * 显示空提示
     */
    public void showNull(boolean ifShow) {
        if (ifShow) {
            nullTip.setVisibility(View.VISIBLE);
        } else {
            nullTip.setVisibility(View.GONE);
        }
    }

}
