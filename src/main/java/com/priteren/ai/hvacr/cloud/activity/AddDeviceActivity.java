/*
 * Registers a device with the server from a form holding the GUID, name and time zone. Optional
 * intent extras prefill the form. queryDictByType loads the time-zone dictionary into two parallel
 * lists and preselects the entry matching the phone's default zone. addDevice validates the form,
 * maps the chosen label back to its code and posts the request. On success it either opens
 * BleServiceListActivity with the new device's details, when payService was passed, or posts an
 * EventBus event and finishes with RESULT_OK.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.network.model.AddDeviceResponse;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.DictListResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.PickerUtils;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import com.priteren.ai.hvacr.common.model.MessageEvent;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_device_guid)
    public ContainsEmojiEditTextNew et_device_guid;
    @BindView(R.id.et_device_name)
    public ContainsEmojiEditTextNew et_device_name;
    @BindView(R.id.tv_device_timezone)
    public TextView tv_device_timezone;
    @BindView(R.id.btn_add)
    public Button btn_add;

    /**
     * Kept in the same order as deviceTimeZoneList, so position i in each list describes the same
     * dictionary entry.
     */
    private List<DictListResponse.DataBean> dataBeanList = new ArrayList<>();
    private List<String> deviceTimeZoneList = new ArrayList<>();
    /**
     * Set in addDevice by matching the chosen label. It is not reset between attempts, so a failed
     * match keeps the previous value, which is null the first time.
     */
    private String newTimezone;
    private String guid;
    private boolean payService;
    private String deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // deviceName and payService are read only when a guid extra is present. Without one, guid
        // and deviceName stay null and payService stays false.
        if (intent.getExtras() != null && intent.getExtras().containsKey("guid")) {
            guid = intent.getStringExtra("guid");
            if (intent.getExtras().containsKey("deviceName")) {
                deviceName = intent.getStringExtra("deviceName");
            }
            if (intent.getExtras().containsKey("payService")) {
                payService = intent.getBooleanExtra("payService", false);
            }
        }

        initToolBar();
        queryDictByType();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.add_device), true, tv_title);
        // guid may be null when no extra was passed, which leaves the field empty.
        et_device_guid.setText(guid);
        if (!TextUtils.isEmpty(deviceName)) {
            et_device_name.setText(deviceName);
        }
        tv_device_timezone.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_device_timezone:
                // The picker opens only after the dictionary has loaded; before that, or after a
                // failed load, the tap does nothing.
                if (deviceTimeZoneList.size() > 0) {
                    PickerUtils.onSinglePickerTimezone(this, tv_device_timezone, deviceTimeZoneList);
                }
                break;
            case R.id.btn_add:
                addDevice();
                break;
        }
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    public void queryDictByType() {
        // paramsMap is shared with other requests, so it is cleared before the TIME_ZONE type is
        // set.
        paramsMap.clear();
        paramsMap.put("dataType", "TIME_ZONE");
        APIAction.queryTimezoneList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response httpResponse, String result) {
                BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
                if (response.getCode() != 0) {
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    DictListResponse dictFileListResponse = JsonUtil.fromJson(result, DictListResponse.class);
                    // Both lists are cleared before refilling, so a repeated load cannot duplicate
                    // entries or break the index pairing.
                    deviceTimeZoneList.clear();
                    dataBeanList.clear();
                    dataBeanList.addAll(dictFileListResponse.getData());
                    for (DictListResponse.DataBean item : dataBeanList) {
                        deviceTimeZoneList.add(item.getLabel());
                    }
                    //获取当前时区id
                    String zoneID = TimeZone.getDefault().getID();
                    // index starts at 0, so if no dictionary code equals the phone's zone ID, the
                    // first label is preselected.
                    int index = 0;
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        // Compares for exact string equality with the default zone's ID, and the
                        // first matching entry wins.
                        if (dataBeanList.get(i).getDataCode().equals(zoneID)) {
                            index = i;
                            break;
                        }
                    }
                    tv_device_timezone.setText(deviceTimeZoneList.get(index));
                }
            }

            @Override
            public void onError(Response httpResponse, int code, Exception e) {
                if (httpResponse.code() == 401) {
                    reLogin();
                }
            }

            @Override
            public void onFailure(Request httpRequest, Exception e) {
            }

            @Override
            public void onRequestBefore() {
            }
        });

    }

    private void addDevice() {

        String guid = et_device_guid.getText().toString().trim();
        // The trimmed GUID must be exactly 20 characters, so 19 or 21 are both rejected. This
        // local guid, not the intent field, is the one sent.
        if (TextUtils.isEmpty(guid) || guid.length() != 20) {
            Toast.makeText(mContext, R.string.toast_guid_length, Toast.LENGTH_SHORT).show();
            return;
        }
        String deviceName = et_device_name.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceName.trim())) {
            Toast.makeText(this, R.string.toast_install_empty_name, Toast.LENGTH_SHORT).show();
            return;
        }
        String dictName = tv_device_timezone.getText().toString();
        // The label is empty only when no time zone was ever set, for example when the dictionary
        // failed to load.
        if (TextUtils.isEmpty(dictName)) {
            Toast.makeText(this, R.string.toast_timezone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // There is no break, so if two entries share a label, the last one's code is used.
        for (DictListResponse.DataBean item : dataBeanList) {
            if (item.getLabel().equals(dictName)) {
                newTimezone = item.getDataCode();
            }
        }

        paramsObjectMap.clear();
        paramsObjectMap.put("deviceGuid", guid);
        paramsObjectMap.put("deviceName", deviceName);
        paramsObjectMap.put("timeZone", newTimezone);
        paramsObjectMap.put("typeScenes", 8);
        paramsObjectMap.put("useFlag", true);
        // onRequestBefore shows the loading indicator, and each completion path removes it.
        APIAction.addDevice(mContext, mOkHttpHelper, paramsObjectMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response httpResponse, String result) {
                removeLoad();
                BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
                // The server message is toasted whether or not the add succeeded. Only code 0
                // continues to the next screen.
                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                if (response.getCode() == 0) {

                    AddDeviceResponse addDeviceResponse = JsonUtil.fromJson(result, AddDeviceResponse.class);
                    if (payService) { //去购买服务页面
                        Map<String, Object> map = new HashMap<>();
                        // guid and deviceName here are the validated local values from the form.
                        map.put("guid", guid);
                        // deviceId and the device type name come from the add response, so this
                        // branch relies on data being present when the code is 0.
                        map.put("deviceId", addDeviceResponse.getData().getDeviceId());
                        map.put("deviceName", deviceName);
                        map.put("payService", true);
                        map.put("deviceInfo", addDeviceResponse.getData().getDeviceTypeName());
                        IntentUtil.startActivityAndFinish(mContext, BleServiceListActivity.class, map);

                    } else {
                        // Posted for any subscribers before RESULT_OK is set and this screen
                        // closes.
                        EventBus.getDefault().post(MessageEvent.create("event_bus_add_device"));
                        setResult(Activity.RESULT_OK);
                        AddDeviceActivity.this.finish();
                    }
                }
            }

            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onError(Response httpResponse, int code, Exception e) {
                // Errors only clear the loading indicator. Unlike the time-zone query, a 401 here
                // does not call reLogin.
                removeLoad();
            }

            @Override
            public void onFailure(Request httpRequest, Exception e) {
                removeLoad();
            }
        });
    }
}
