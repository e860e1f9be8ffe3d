package com.priteren.ai.hvacr.cloud.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.priteren.ai.hvacr.network.model.DictListResponse;
import com.priteren.ai.hvacr.network.model.UserInfoResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.JsonUtil;
import unnamed.PreferenceUtil;

/**
 * Shows account details and links to the order list, password change, account deletion and logout.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_user_name)
    public TextView tv_user_name;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_email)
    public TextView tv_email;
    @BindView(R.id.tv_industry)
    public TextView tv_industry;
    @BindView(R.id.ll_phone)
    public LinearLayout ll_phone;
    @BindView(R.id.ll_email)
    public LinearLayout ll_email;
    @BindView(R.id.tv_order)
    public TextView tv_order;
    @BindView(R.id.tv_modify_pwd)
    public TextView tv_modify_pwd;
    @BindView(R.id.tv_delete_account)
    public TextView tv_delete_account;
    @BindView(R.id.btn_logout)
    public Button btn_logout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        // The layout must be set before this, and initToolBar below reads the bound views, so this
        // order must stay.
        ButterKnife.bind(this);

        initToolBar();
        getUserInfo();
    }

    /**
     * Which row stays visible must match getUserInfo. It fills only the phone for Simplified
     * Chinese and only the email otherwise.
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.user_info), true, tv_title);
        // 简体中文隐藏邮箱，否则隐藏手机号
        if (HvacrApplication.isSimplifiedChinese()) {
            ll_email.setVisibility(View.GONE);
        } else {
            ll_phone.setVisibility(View.GONE);
        }

        tv_order.setOnClickListener(this);
        tv_modify_pwd.setOnClickListener(this);
        tv_delete_account.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order:
                IntentUtil.startActivity(mContext, OrderListActivity.class);
                break;
            case R.id.tv_modify_pwd:
                IntentUtil.startActivity(mContext, ModifyPwdActivity.class);
                break;
            case R.id.tv_delete_account:
                // Deletion runs only after the user confirms; the cancel button just closes the
                // dialog.
                new android.app.AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.delete_account))
                        .setMessage(getResources().getString(R.string.dialog_content_account_delete))
                        .setPositiveButton(getResources().getString(R.string.label_sure), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                APIAction.deleteAccount(mContext, mOkHttpHelper, new BaseCallback<String>() {
                                    @Override
                                    public void onSuccess(HttpResponse httpResponse, String result) {
                                        removeLoad();
                                        BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                                        Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                        // The server message is shown for any code, but only code
                                        // 0 sends the user to login.
                                        if (baseResponse.getCode() == 0) {
                                            reLogin();
                                        }
                                    }

                                    @Override
                                    public void onRequestBefore() {
                                        addLoad();
                                    }

                                    @Override
                                    public void onError(HttpResponse httpResponse, int code, Exception e) {
                                        removeLoad();
                                        // A 401 goes to reLogin; any other error only clears the
                                        // loading indicator.
                                        if (httpResponse.code() == 401) {
                                            reLogin();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpRequest httpRequest, Exception e) {
                                        removeLoad();
                                    }
                                });

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.label_cancel), null)
                        .show();
                break;
            case R.id.btn_logout:
                // If a push token is stored, it is reported to the server before the local logout.
                // Without one, the logout happens at once.
                new android.app.AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.quit))
                        .setMessage(getResources().getString(R.string.logout))
                        .setPositiveButton(getResources().getString(R.string.label_sure), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String fcmToken;
                                // An empty value and a failed read both count as no token, so a
                                // bad preference never blocks logout.
                                try {
                                    fcmToken = PreferenceUtil.get(mContext, "fcmToken", "");
                                    if (TextUtils.isEmpty(fcmToken)) {
                                        fcmToken = "";
                                    }
                                } catch (final Exception e) {
                                    fcmToken = "";
                                }
                                // Here the local logout happens only in onSuccess. On error or
                                // failure this screen stays open with the token kept, apart from
                                // reLogin on a 401.
                                if (!TextUtils.isEmpty(fcmToken)) {
                                    Map<String, Object> paramsRegistId = new HashMap<>();
                                    paramsRegistId.put("appDepartment", 1);
                                    paramsRegistId.put("channelId", fcmToken);
                                    paramsRegistId.put("appType", "3");
                                    paramsRegistId.put("switchState", false);
                                    APIAction.reportAppChannel(mContext, mOkHttpHelper, paramsRegistId, new BaseCallback<String>() {
                                        @Override
                                        public void onError(HttpResponse httpResponse, int code, Exception e) {
                                            if (httpResponse.code() == 401) {
                                                reLogin();
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpRequest httpRequest, Exception e) {
                                        }

                                        @Override
                                        public void onRequestBefore() {

                                        }

                                        @Override
                                        public void onSuccess(HttpResponse httpResponse, String result) {
                                            BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                                            Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            PreferenceUtil.put(mContext, "token", "");//清空token
                                            // The result is set before finish so the launching
                                            // screen receives RESULT_OK.
                                            setResult(Activity.RESULT_OK);
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            startActivity(intent);
                                            AccountInfoActivity.this.finish();
                                        }
                                    });
                                } else {
                                    PreferenceUtil.put(mContext, "token", "");//清空token
                                    setResult(Activity.RESULT_OK);
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);
                                    AccountInfoActivity.this.finish();

                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.label_cancel), null)
                        .show();
                break;

        }
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    /**
     * Resolves the industry id to a label from the INSTRUMENT_INDUSTRY dictionary. paramsMap is a
     * shared field, so it is cleared first to keep earlier keys out of this request.
     */
    public void queryDictByType(final int industryId) {
        paramsMap.clear();
        paramsMap.put("dataType", "INSTRUMENT_INDUSTRY");
        APIAction.queryDictByType(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse httpResponse, String result) {
                // The code is read from the base shape first; the list is parsed only when the
                // code is 0.
                BaseResponse dictListResponse = JsonUtil.fromJson(result, BaseResponse.class);
                if (dictListResponse.getCode() != 0) {
                    Toast.makeText(mContext, dictListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    DictListResponse response = JsonUtil.fromJson(result, DictListResponse.class);
                    List<DictListResponse.DataBean> industryDictList = response.getData();
                    if (industryDictList != null && industryDictList.size() > 0) {
                        for (DictListResponse.DataBean dataBean : industryDictList) {
                            // The first entry whose dataValue equals industryId wins. With no
                            // match, or an empty list, tv_industry keeps its text. Errors and
                            // failures are silently ignored.
                            if (dataBean.getDataValue() == industryId) {
                                tv_industry.setText(dataBean.getLabel());
                                break;
                            }
                        }

                    }
                }
            }

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onError(HttpResponse httpResponse, int code, Exception e) {
            }

            @Override
            public void onFailure(HttpRequest httpRequest, Exception e) {
            }
        });

    }

    /**
     * Loads the account, fills the name and the phone or email for the current locale, then chains
     * the industry lookup.
     */
    private void getUserInfo() {
        APIAction.getAccountInfo(mContext, mOkHttpHelper, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(HttpResponse httpResponse, String result) {
                removeLoad();

                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    UserInfoResponse response = JsonUtil.fromJson(result, UserInfoResponse.class);
                    UserInfoResponse.DataBean.BaseAccountBean baseAccount = response.getData().getBaseAccount();
                    tv_user_name.setText(baseAccount.getUserName());
                    if (HvacrApplication.isSimplifiedChinese()) {
                        tv_phone.setText(baseAccount.getPhone());
                    } else {
                        tv_email.setText(baseAccount.getEmail());
                    }
                    // The industry lookup can start only here, because it needs the id from this
                    // response.
                    int industryId = response.getData().getUserProfile().getIndustry();
                    queryDictByType(industryId);
                } else {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(HttpResponse httpResponse, int code, Exception e) {
                removeLoad();
                if (httpResponse.code() == 401) {
                    reLogin();
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, Exception e) {
                removeLoad();
            }

        });
    }
}
