/*
 * Shows the chosen services and their total price, then builds the payment page's address from the
 * device id, the fee and the service codes. onCreate reads the three extras into fields and fills
 * the screen; onClick reuses the same list and fee.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.network.model.BleServiceListResponse;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order summary of the services picked in BleServiceListActivity (extras selectServiceList,
 * orderFee in hundredths, deviceId). Paying opens the cloud's payment page in RechargeWebActivity;
 * the page reports its result through MyJavascriptInterface.
 */
public class BleRechargeServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the intent; onCreate and onClick both iterate over it, so the extra has to be
     * present.
     */
    private List<BleServiceListResponse.DataBean.ServiceListBean> selectServiceList;
    /**
     * Defaults to 0 when the extra is missing; kept in hundredths and sent to the page unchanged.
     */
    private int orderFee;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private long deviceId;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_recharge_service);
        selectServiceList = (List<BleServiceListResponse.DataBean.ServiceListBean>) getIntent().getSerializableExtra("selectServiceList");
        orderFee = getIntent().getIntExtra("orderFee", 0);
        deviceId = getIntent().getLongExtra("deviceId", 0);
        setToolBarAndTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.recharge_service), true,
                (TextView) findViewById(R.id.tv_title));
        // Each name is followed by a newline; trim then removes the last one, so services A and B
        // give "A\nB".
        StringBuilder names = new StringBuilder();
        for (BleServiceListResponse.DataBean.ServiceListBean bean : selectServiceList) {
            names.append(bean.getServiceTypeName()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_service_names)).setText(names.toString().trim());
        // Dividing by 100.0 and rounding to two places half up gives 1999 as "19.99" and 0 as
        // "0.00"; the suffix is " 元" in simplified Chinese and " USD" otherwise.
        String price = BigDecimal.valueOf(orderFee / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        ((TextView) findViewById(R.id.tv_total_fee)).setText(price + (HvacrApplication.isSimplifiedChinese() ? " 元" : " USD"));
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Codes are joined with commas and no leading comma: codes X and Y give "X,Y".
        StringBuilder codes = new StringBuilder();
        for (BleServiceListResponse.DataBean.ServiceListBean bean : selectServiceList) {
            codes.append(codes.length() > 0 ? "," : "").append(bean.getServiceTypeCode());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", getString(R.string.recharge_service));
        // For example deviceId 5, orderFee 1999 and codes X,Y give host +
        // "pay/page?deviceId=5&orderFee=1999&serviceTypeCodes=X,Y".
        map.put("url", APIAction.getHostUrl() + "pay/page?deviceId=" + deviceId + "&orderFee=" + orderFee
                + "&serviceTypeCodes=" + codes);
        // Passes the title and url in the map along with RechargeWebActivity to IntentUtil.
        IntentUtil.startActivityAndFinish(mContext, RechargeWebActivity.class, map);
    }

    /**
     * Ignores every message.
     */
    @Override
    public void handleCallBack(Message msg) {
    }
}
