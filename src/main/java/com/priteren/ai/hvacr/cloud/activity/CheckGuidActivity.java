/*
 * Lets the user confirm or edit a device guid, checks it with the server, and opens
 * AddDeviceActivity once the server accepts it. onCreate prefills the input from the guid extra,
 * and the check button runs checkGuid. When AddDeviceActivity returns RESULT_OK for
 * REQUEST_CODE_TO_ADD, this screen finishes too, so the user does not come back to it.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

import java.util.HashMap;
import java.util.Map;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;

public class CheckGuidActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for AddDeviceActivity; onActivityResult finishes this screen only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_TO_ADD = 1;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_guid)
    public ContainsEmojiEditTextNew et_guid;
    @BindView(R.id.btn_check)
    public Button btn_check;

    /**
     * Used only to prefill the input; checkGuid reads the edited text instead.
     */
    private String guid;

    @Override
    public void handleCallBack(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_guid);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        guid = intent.getStringExtra("guid");
        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.add_device), true, tv_title);
        et_guid.setText(guid);
        btn_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_check) {
            checkGuid();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TO_ADD:
                    finish();
                    break;
            }
        }
    }

    private void checkGuid() {
        // The trimmed text must be exactly 20 characters; any other length shows a toast and sends
        // no request.
        final String guid = et_guid.getText().toString().trim();
        if (guid.length() != 20) {
            Toast.makeText(mContext, R.string.toast_guid_length, Toast.LENGTH_SHORT).show();
            return;
        }
        // paramsMap is shared with other requests, so it is cleared before the guid and addType 1
        // are added.
        paramsMap.clear();
        paramsMap.put("deviceGuid", guid);
        paramsMap.put("addType", "1");
        APIAction.checkGuid(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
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
                // The server message is shown for both success and failure codes; only code 0
                // moves on.
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    Map<String,Object> map = new HashMap<>();
                    map.put("guid",guid);
                    // Passes the checked guid along with REQUEST_CODE_TO_ADD, so onActivityResult
                    // can finish this screen when the add screen succeeds.
                    IntentUtil.startActivity(mContext,AddDeviceActivity.class,map,true,REQUEST_CODE_TO_ADD);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Errors only remove the loading indicator, and no message is shown.
                removeLoad();
            }
        });
    }
}
