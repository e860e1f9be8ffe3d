/*
 * Login screen that restores saved credentials from the private "sp_user" preferences, enables the
 * login button only while both fields hold text, and posts the trimmed account and a
 * Md5Util-processed password to the login API. On a success code it stores the returned token and
 * routes onward: to DeviceListActivity when the launching intent carried no guid, straight to
 * BleServiceListActivity when it also carried a device id, and otherwise through checkGuidAdded,
 * which picks BleServiceListActivity or AddDeviceActivity from the server's answer. The guid,
 * device id, name, pay flag and info read in onCreate are shared by these steps. The inherited
 * paramsMap is cleared and refilled by each request. Register and find-password screens are opened
 * for a result, and returning with RESULT_OK reloads the stored credentials.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.DeviceResponse;
import com.priteren.ai.hvacr.network.model.LoginResponseModel;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.Md5Util;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

import java.util.HashMap;
import java.util.Map;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.priteren.common_module.utils.PreferenceUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.et_account)
    public ContainsEmojiEditTextNew et_account;
    @BindView(R.id.et_pwd)
    public ContainsEmojiEditTextNew et_pwd;
    @BindView(R.id.tv_forget_pwd)
    public TextView tv_forget_pwd;
    @BindView(R.id.cb_remember_pwd)
    public AppCompatCheckBox cb_remember_pwd;
    @BindView(R.id.btn_login)
    public Button btn_login;
    @BindView(R.id.btn_register)
    public Button btn_register;
    @BindView(R.id.iv_password_eye)
    public ImageView iv_password_eye;

    /**
     * Private "sp_user" preferences holding the remembered "username" and "password" keys, written
     * by checkLogin and read by initUser.
     */
    private SharedPreferences sp;

    /**
     * Request codes passed to IntentUtil.startActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_TO_REGISTER = 1;
    private static final int REQUEST_CODE_TO_FINDPWD = 2;
    /**
     * Device context from the launching intent, filled only when its extras contain "guid";
     * otherwise guid stays null and login goes to the device list.
     */
    private String guid;
    /**
     * -1 means no device id was supplied and makes login call checkGuidAdded. An id read from the
     * intent falls back to 0, not -1, when the key is present but not a long.
     */
    private long deviceId = -1L;
    private String deviceName;
    private boolean payService;
    private String deviceInfo;

    /**
     * No messages are handled on this screen.
     */
    @Override
    public void handleCallBack(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.getExtras() != null && intent.getExtras().containsKey("guid")) {
            guid = intent.getStringExtra("guid");
            deviceName = intent.getStringExtra("deviceName");
            payService = intent.getBooleanExtra("payService", false);
            deviceInfo = intent.getStringExtra("deviceInfo");
            // The id is read only when its key is present, so an intent carrying a guid but no
            // "deviceId" keeps -1.
            if(intent.getExtras().containsKey("deviceId")) {
                deviceId = intent.getLongExtra("deviceId",0);
            }
        }
        // Must be set before initToolBar, which ends in initUser reading from it.
        sp = getSharedPreferences("sp_user", MODE_PRIVATE);
        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, this.getString(R.string.user_login), true, tv_title);
        if (HvacrApplication.isSimplifiedChinese()) {
            et_account.setHint(getString(R.string.phone_account));
        } else {
            et_account.setHint(getString(R.string.email_account));
        }
        // Both watchers keep the button enabled only when both fields are non-empty. Each trims
        // its own text but checks the other field untrimmed; checkLogin repeats the check with
        // trimming before any request.
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        btn_login.setEnabled(false);
                        btn_login.setBackground(getResources().getDrawable(R.drawable.shape_round_gray_small));
                    } else {
                        btn_login.setEnabled(true);
                        btn_login.setBackground(getResources().getDrawable(R.drawable.shape_round_small_theme));
                    }
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.shape_round_gray_small));
                }
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: account "a", password typed as " " trims to empty here, so the button
                // stays disabled and gray.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (TextUtils.isEmpty(et_account.getText().toString())) {
                        btn_login.setEnabled(false);
                        btn_login.setBackground(getResources().getDrawable(R.drawable.shape_round_gray_small));
                    } else {
                        btn_login.setEnabled(true);
                        btn_login.setBackground(getResources().getDrawable(R.drawable.shape_round_small_theme));
                    }
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.shape_round_gray_small));
                }
            }
        });
        // All four views share this activity's onClick, which dispatches on the view id.
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        iv_password_eye.setOnClickListener(this);
        // Runs after the watchers are attached, so setText fires them: the account restore finds
        // the password still empty and disables the button, then the password restore enables it
        // if both saved values are non-empty.
        initUser();
    }

    /**
     * Missing keys yield "", leaving the fields empty and the button disabled.
     */
    private void initUser() {
        String account = sp.getString("username", "");
        String password = sp.getString("password", "");
        et_account.setText(account);
        et_pwd.setText(password);
    }


    /**
     * Fires the request asynchronously; routing happens in the callback once the response arrives.
     */
    private void login(final String userName, final String pwd) {
        // paramsMap is shared with checkGuidAdded, so it is cleared first to drop any keys from an
        // earlier request.
        paramsMap.clear();
        paramsMap.put("loginType", "4");
        paramsMap.put("userName", userName);
        paramsMap.put("accountPassword", Md5Util.md5Decode32(pwd));
        APIAction.userActionLogin(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onFailure(Request httpRequest, Exception e) {
                removeLoad();
            }

            @Override
            public void onSuccess(Response httpResponse, String result) {
                removeLoad();
                BaseResponse resp = JsonUtil.fromJson(result, BaseResponse.class);
                // The server's message is shown for every parsed response, success or not.
                Toast.makeText(mContext, resp.getMessage(), Toast.LENGTH_SHORT).show();
                // Code 0 marks a successful login; any other code only shows the message and
                // leaves the user on this screen.
                if (resp.getCode() == 0) {
                    LoginResponseModel model = JsonUtil.fromJson(result, LoginResponseModel.class);
                    // The token is kept through PreferenceUtils, separate from the "sp_user"
                    // credentials.
                    PreferenceUtils.setPrefString(mContext, "token", model.getData().getToken());
                    if (TextUtils.isEmpty(guid)) {
                        IntentUtil.startActivityAndFinish(mContext, DeviceListActivity.class);
                    } else {
                        // deviceId equals -1 only when the intent had a guid but no "deviceId"
                        // extra.
                        if (deviceId == -1L) {
                            // Device id not passed in: ask the server whether this guid is already added
                            checkGuidAdded();
                        } else {
                            // Every value forwarded here comes from the launching intent
                            // unchanged.
                            Map<String, Object> map = new HashMap<>();
                            map.put("guid", guid);
                            map.put("deviceId", deviceId);
                            map.put("deviceName", deviceName);
                            map.put("payService", payService);
                            map.put("deviceInfo", deviceInfo);
                            IntentUtil.startActivityAndFinish(mContext, BleServiceListActivity.class, map);
                        }

                    }
                }
            }

            // Shows a generic server-error toast, whereas onFailure only hides the loading
            // indicator.
            @Override
            public void onError(Response httpResponse,
                                int responseCode, Exception e) {
                removeLoad();
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Asks the server whether the device with this guid is already added. It is called only after
     * a successful login with a guid and no device id, so the token is already stored. No loading
     * indicator is shown.
     */
    public void checkGuidAdded() {
        paramsMap.clear();
        paramsMap.put("deviceGuid", guid);
        // Sends "0" for both subUid and deviceType with every check.
        paramsMap.put("subUid", "0");
        paramsMap.put("deviceType", "0");
        APIAction.checkGuidAdded(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            // Failure and error callbacks are empty, so the user stays on the login screen with no
            // message.
            @Override
            public void onFailure(Request httpRequest, Exception e) {
            }

            @Override
            public void onSuccess(Response httpResponse, String result) {
                BaseResponse resp = JsonUtil.fromJson(result, BaseResponse.class);
                // Code 0 with non-null data means the device exists; the server's id, name and
                // type name then replace the intent values, while payService still comes from the
                // intent.
                if (resp.getCode() == 0) {
                    DeviceResponse model = JsonUtil.fromJson(result, DeviceResponse.class);
                    DeviceResponse.DataBean deviceBean = model.getData();
                    Map<String, Object> map = new HashMap<>();
                    map.put("guid", guid);
                    if (deviceBean != null) {
                        map.put("deviceId", deviceBean.getId());
                        map.put("deviceName", deviceBean.getDeviceName());
                        map.put("payService", payService);
                        map.put("deviceInfo", deviceBean.getTypeName());
                        IntentUtil.startActivityAndFinish(mContext, BleServiceListActivity.class, map);
                    } else {
                        // Code 0 but no data: the device is not yet added, so AddDeviceActivity
                        // receives the guid with the intent's name and pay flag.
                        map.put("deviceName", deviceName);
                        map.put("payService", payService);
                        IntentUtil.startActivityAndFinish(mContext, AddDeviceActivity.class, map);
                    }
                } else {
                    // A non-zero code is treated like a device that is not yet added.
                    Map<String, Object> map = new HashMap<>();
                    map.put("guid", guid);
                    map.put("deviceName", deviceName);
                    map.put("payService", payService);
                    IntentUtil.startActivityAndFinish(mContext, AddDeviceActivity.class, map);

                }
            }

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onError(Response httpResponse, int statusCode, Exception e) {
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes do the same thing: re-read "sp_user" so the fields show whatever is
        // stored there now.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TO_REGISTER) {
                initUser();
            } else if (requestCode == REQUEST_CODE_TO_FINDPWD) {
                initUser();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_login:
                checkLogin();
                break;
            case R.id.btn_register:
                IntentUtil.startActivity(mContext, RegisterActivity.class, true, REQUEST_CODE_TO_REGISTER);
                break;
            case R.id.iv_password_eye:
                // The selected state tracks whether the password is visible: not selected shows
                // plain text, then the flag flips below.
                if (!iv_password_eye.isSelected()) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                iv_password_eye.setSelected(!iv_password_eye.isSelected());
                // Puts the cursor back at the end of the text after the display change.
                String text = et_pwd.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    et_pwd.setSelection(text.length());
                }
                break;
            case R.id.tv_forget_pwd:
                IntentUtil.startActivity(mContext, FindPasswordActivity.class, true, REQUEST_CODE_TO_FINDPWD);
                break;
        }
    }

    private void checkLogin() {
        String userName = et_account.getText().toString();
        String pwd = et_pwd.getText().toString();
        // The untrimmed and trimmed checks together reject empty or whitespace-only input, e.g. a
        // password of "  ".
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(userName.trim()) && !TextUtils.isEmpty(pwd.trim())) {
            // When checked, the trimmed username and password are saved with apply(), which writes
            // in the background.
            if(cb_remember_pwd.isChecked()) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("username", userName.trim());
                edit.putString("password", pwd.trim());
                edit.apply();
            } else {
                // When unchecked, only the password is removed; the saved username stays and is
                // restored next time.
                SharedPreferences.Editor edit = sp.edit();
                edit.remove("password");
                edit.apply();
            }
            // Sends trimmed values, matching what was saved, so "user " logs in as "user".
            login(userName.trim(), pwd.trim());
        } else {
            // Reached only when either field is empty after trimming; no request is made.
            Toast.makeText(this, getString(R.string.label_tips_username_or_pwd_null), Toast.LENGTH_SHORT).show();
        }
    }

}
