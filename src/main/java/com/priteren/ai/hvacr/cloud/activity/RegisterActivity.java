/*
 * Runs the account sign-up screen. On create it binds the views, opens the "sp_user" preferences,
 * shows the phone row or the email row depending on whether the app runs in simplified Chinese,
 * and asks the server for the industry list that fills a single-choice picker. The send-code
 * button checks the phone or email, requests a verification code and, when the server answers with
 * code 0, starts a 60-second countdown that keeps the button locked. The register button checks
 * every field in a fixed order, shows the first failure in tv_tip, and posts the form with an MD5
 * digest of the password. On success the username and password are written to the preferences and
 * the activity finishes with RESULT_OK, while paramsMap is shared by all requests and cleared
 * before each one is built.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.Md5Util;
import com.priteren.ai.hvacr.util.PickerUtils;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

import java.util.ArrayList;
import java.util.List;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.priteren.common_module.utils.RegexUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, so after a code is accepted the send
     * button stays locked for one minute.
     */
    private static final int SEND_CHECK_CODE_INTERVAL = 60 * 1000;
    /**
     * Tick period of one second, which lets onTick show whole seconds by dividing the remaining
     * milliseconds by 1000.
     */
    private static final int SEND_CHECK_CODE_TICK = 1000;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_account)
    public ContainsEmojiEditTextNew et_account;//用户名
    @BindView(R.id.et_phone)
    public ContainsEmojiEditTextNew et_phone;//手机号
    @BindView(R.id.et_email)
    public ContainsEmojiEditTextNew et_email;//邮箱
    @BindView(R.id.et_code)
    public EditText et_code;
    @BindView(R.id.et_password)
    public ContainsEmojiEditTextNew et_password;
    @BindView(R.id.et_confirm_password)
    public ContainsEmojiEditTextNew et_confirm_password;

    @BindView(R.id.iv_password_eye)
    public ImageView iv_password_eye;
    @BindView(R.id.iv_password_eye2)
    public ImageView iv_password_eye2;
    @BindView(R.id.ll_phone)
    public LinearLayout ll_phone;//手机
    @BindView(R.id.ll_email)
    public LinearLayout ll_email;//邮箱
    @BindView(R.id.tv_tip)
    public TextView tv_tip;
    @BindView(R.id.btn_send_code)
    public Button btn_send_code;
    @BindView(R.id.btn_check)
    public Button btn_check;//register
    @BindView(R.id.tv_industry)
    public TextView tv_industry;

    /**
     * Created once in initToolBar and reused for every accepted code request; it is cancelled in
     * onDestroy.
     */
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * Preferences file "sp_user", written only after a successful registration.
     */
    private SharedPreferences sp;//存储用户名密码

    /**
     * Industry entries in server order; index i here matches index i of industryList, which is how
     * a picker position is mapped back to its entry.
     */
    private List<DictListResponse.DataBean> industryBeanList = new ArrayList<>();
    private List<String> industryList = new ArrayList<>();
    /**
     * -1 means no industry is chosen, and registration then leaves out the "industry" parameter; a
     * successful list load replaces it with the first entry's value.
     */
    private int industryId = -1;//行业id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so the layout's views exist, because initToolBar uses
        // the bound fields right after.
        ButterKnife.bind(this);
        sp = getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        initToolBar();
        // The request is sent from onCreate, and the industry picker does nothing until its
        // response fills industryList.
        queryDictByType();//获取行业列表
    }

    /**
     * This screen handles results inside the request callbacks, so no messages are processed here.
     */
    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls from writing to btn_send_code after
        // the screen is destroyed.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.register), true, tv_title);
        // The language decides the channel: the phone row for simplified Chinese, the email row
        // otherwise. onClick repeats the same check to pick the send and register methods, so the
        // field that is read is always the one on screen.
        if (HvacrApplication.isSimplifiedChinese()) {
            ll_phone.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.GONE);
        } else {
            ll_email.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.GONE);
        }
        btn_send_code.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        iv_password_eye.setOnClickListener(this);
        iv_password_eye2.setOnClickListener(this);
        tv_industry.setOnClickListener(this);
        // The timer is built here but started only when the server accepts a code request.
        mMyCountDownTimer = new MyCountDownTimer(SEND_CHECK_CODE_INTERVAL, SEND_CHECK_CODE_TICK);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                if (HvacrApplication.isSimplifiedChinese()) {
                    doSendCodeByPhone();
                } else {
                    doSendCodeByEmail();
                }
                break;
            case R.id.btn_check:
                if (HvacrApplication.isSimplifiedChinese()) {
                    registerByPhone();
                } else {
                    registerByEmail();
                }
                break;
            // The eye icon's selected state tracks plain-text mode for the password field.
            case R.id.iv_password_eye:
                //明文或者密文
                if (!iv_password_eye.isSelected()) {
                    //选中，明文
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //未选中回复密文
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The flip comes after the transformation is chosen, so the check above reads the
                // old state: an unselected icon switches the field to plain text and then becomes
                // selected.
                iv_password_eye.setSelected(!iv_password_eye.isSelected());
                //把光标设置到当前EditText 文本的末尾位置
                String pwd = et_password.getText().toString();
                // Moves the cursor to the end of the text after the display swap; an empty field
                // is skipped.
                if (!TextUtils.isEmpty(pwd)) {
                    et_password.setSelection(pwd.length());
                }
                break;
            // Same toggle for the confirm field, with its own icon state.
            case R.id.iv_password_eye2:
                if (!iv_password_eye2.isSelected()) {
                    //选中，明文
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //未选中回复密文
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                iv_password_eye2.setSelected(!iv_password_eye2.isSelected());
                String pwd2 = et_confirm_password.getText().toString();
                if (!TextUtils.isEmpty(pwd2)) {
                    et_confirm_password.setSelection(pwd2.length());
                }
                break;
            case R.id.tv_industry:
                // The picker opens only once the industry list has loaded with at least one entry;
                // taps before that do nothing.
                if (industryList.size() > 0) {
                    PickerUtils.onSinglePicker(mActivity, tv_industry, industryList, false, new PickerUtils.MyPickClickListener2() {
                        @Override
                        public void onPickClick(int position, String item) {
                            // The position indexes industryBeanList directly, which relies on both
                            // lists being built in the same order.
                            DictListResponse.DataBean dataBean = industryBeanList.get(position);
                            tv_industry.setText(dataBean.getLabel());
                            industryId = dataBean.getDataValue();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 邮箱注册
     */
    private void registerByEmail() {
        // Every field is read up front; the lambda-like callback below later uses userName and pwd
        // from these locals.
        String userName = et_account.getText().toString();
        String email = et_email.getText().toString();
        String pwd = et_password.getText().toString();
        String pwd_confirm = et_confirm_password.getText().toString();
        String codeEmail = et_code.getText().toString();

        // Checks run in a fixed order and return at the first failure, so tv_tip always holds at
        // most one message.
        if (TextUtils.isEmpty(userName)) {//昵称为空
            tv_tip.setText(R.string.hint_input_user_name);
            return;
        }
        // Length must be 6 to 50 characters inclusive before the pattern is tried: a 5-character
        // name fails here whatever it contains.
        if (userName.length() < 6 || userName.length() > 50 || !RegexUtil.matches(RegexUtil.userNamePattern, userName)) {
            tv_tip.setText(getString(R.string.toast_username_length_error));
            return;
        }

        if (TextUtils.isEmpty(email)) {//邮箱为空
            tv_tip.setText(R.string.toast_register_empty_account);
            return;
        }
        if (!RegexUtil.isEmail(email)) {
            tv_tip.setText(R.string.user_email_error);
            return;
        }

        if (TextUtils.isEmpty(codeEmail)) {//验证码为空
            tv_tip.setText(R.string.toast_register_empty_code);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {//密码为空
            tv_tip.setText(R.string.toast_register_empty_pwd);
            return;
        }
        // Length is measured after trimming but the pattern is checked on the raw text: "  abcde "
        // has raw length 8 but trimmed length 5, so it is rejected.
        if (!TextUtils.isEmpty(pwd) && ((pwd.trim().length() < 6 || pwd.trim().length() > 20) || !RegexUtil.matches(RegexUtil.passwordPattern, pwd))) {
            tv_tip.setText(R.string.register_pwd_illegal);
            return;
        }
        if (TextUtils.isEmpty(pwd_confirm)) {//确认密码为空
            tv_tip.setText(R.string.toast_register_empty_pwd_confirm);
            return;
        }
        // The raw strings are compared, so "secret1" and "secret1 " count as different.
        if (!pwd.equals(pwd_confirm)) {//两次密码不相同
            tv_tip.setText(R.string.toast_register_empty_pwd_not_fit);
            return;
        }
        // All checks passed, so any earlier message is cleared.
        tv_tip.setText("");

        // paramsMap is also used by the code and industry requests, so clearing it keeps keys such
        // as "email" or "dataType" out of this form.
        paramsMap.clear();
        paramsMap.put("userName", userName);
        paramsMap.put("phoneOrEmail", email);
        paramsMap.put("verCode", codeEmail);
        // Only the MD5 digest of the password is put in the request.
        paramsMap.put("accountPassword", Md5Util.md5Decode32(pwd));
        paramsMap.put("type", "1");
        // With the -1 sentinel still in place, the industry key is left out entirely.
        if (industryId != -1) {
            paramsMap.put("industry", String.valueOf(industryId));
        }
        // addLoad before the request is paired with removeLoad in each of the three outcome
        // callbacks.
        APIAction.userActionRegister(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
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
                // The server's message is shown for both success and failure codes.
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                // Code 0 means success; any other code leaves the form untouched so the user can
                // correct it and try again.
                if (baseResponse.getCode() != 0) {
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("username", userName);
                    // The password typed by the user, not its digest, is stored here next to the
                    // username.
                    editor.putString("password", pwd);
                    editor.apply();
                    // RESULT_OK tells the calling screen that an account was created.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
            }
        });
    }

    /**
     * 手机号注册
     */
    private void registerByPhone() {
        // Same flow as registerByEmail, but it reads the phone field, uses phone checks and
        // messages, and sends the phone under the same "phoneOrEmail" key.
        String userName = et_account.getText().toString();
        String phone = et_phone.getText().toString();
        String pwd = et_password.getText().toString();
        String pwd_confirm = et_confirm_password.getText().toString();
        String codePhone = et_code.getText().toString();

        if (TextUtils.isEmpty(userName)) {//昵称为空
            tv_tip.setText(R.string.hint_input_user_name);
            return;
        }
        if (userName.length() < 6 || userName.length() > 50 || !RegexUtil.matches(RegexUtil.userNamePattern, userName)) {
            tv_tip.setText(getString(R.string.toast_username_length_error));
            return;
        }

        // The empty check comes first so an empty field gets its own message rather than the
        // format error.
        if (TextUtils.isEmpty(phone)) {//手机号码为空
            tv_tip.setText(R.string.phone_empty);
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            tv_tip.setText(R.string.phone_wrong);
            return;
        }
        if (TextUtils.isEmpty(codePhone)) {//验证码为空
            tv_tip.setText(R.string.toast_register_empty_code);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {//密码为空
            tv_tip.setText(R.string.toast_register_empty_pwd);
            return;
        }
        if (!TextUtils.isEmpty(pwd) && ((pwd.trim().length() < 6 || pwd.trim().length() > 20) || !RegexUtil.matches(RegexUtil.passwordPattern, pwd))) {
            tv_tip.setText(R.string.register_pwd_illegal);
            return;
        }
        if (TextUtils.isEmpty(pwd_confirm)) {//确认密码为空
            tv_tip.setText(R.string.toast_register_empty_pwd_confirm);
            return;
        }
        if (!pwd.equals(pwd_confirm)) {//两次密码不相同
            tv_tip.setText(R.string.toast_register_empty_pwd_not_fit);
            return;
        }
        tv_tip.setText("");
        paramsMap.clear();
        paramsMap.put("userName", userName);
        // Phone and email registrations share the "phoneOrEmail" parameter; only the value
        // differs.
        paramsMap.put("phoneOrEmail", phone);
        paramsMap.put("verCode", codePhone);
        paramsMap.put("accountPassword", Md5Util.md5Decode32(pwd));
        paramsMap.put("type", "1");
        if (industryId != -1) {
            paramsMap.put("industry", String.valueOf(industryId));
        }
        APIAction.userActionRegister(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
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
                if (baseResponse.getCode() != 0) {
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("username", userName);
                    editor.putString("password", pwd);
                    editor.apply();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
            }
        });
    }

    /**
     * 获取验证码1
     */
    private void doSendCodeByEmail() {
        String email = et_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            tv_tip.setText(R.string.toast_register_empty_account);
            return;
        }
        if (!RegexUtil.isEmail(email)) {
            tv_tip.setText(R.string.user_email_error);
            return;
        }
        // The button is disabled before the request so a double tap cannot send twice. Failure,
        // error or a non-zero code turns it back on, while success leaves it off until the timer's
        // onFinish.
        btn_send_code.setEnabled(false);
        tv_tip.setText("");
        paramsMap.clear();
        // The email path sends type "1" with an "email" key, while the phone path sends type "2"
        // with a "phone" key.
        paramsMap.put("type", "1");
        paramsMap.put("email", email);
        APIAction.getCodeByEmail(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                // After a network failure the default label is restored and the button is enabled
                // again.
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();

                // The server refused the request, so the button is enabled again for another try
                // without starting the countdown.
                if (baseResponse.getCode() != 0) {
                    btn_send_code.setEnabled(true);
                } else {
                    // Starting the countdown hands the button's label and its later re-enabling to
                    // MyCountDownTimer.
                    mMyCountDownTimer.start();
                    btn_send_code.setEnabled(false);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }
        });
    }

    /**
     * 获取验证码2
     */
    private void doSendCodeByPhone() {
        // Mirrors doSendCodeByEmail for the phone field; the two differ only in the checks, the
        // parameter keys and the API call.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            tv_tip.setText(R.string.phone_empty);
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            tv_tip.setText(R.string.phone_wrong);
            return;
        }
        btn_send_code.setEnabled(false);
        tv_tip.setText("");
        paramsMap.clear();
        // Type "2" with a "phone" key distinguishes this request from the email one.
        paramsMap.put("type", "2");
        paramsMap.put("phone", phone);
        APIAction.getCodeByPhone(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The same recovery as the email path: the label is reset and the button is
                // enabled again.
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() != 0) {
                    btn_send_code.setEnabled(true);
                } else {
                    mMyCountDownTimer.start();
                    btn_send_code.setEnabled(false);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }
        });
    }

    /**
     * 获取行业列表
     */
    public void queryDictByType() {
        // Called from onCreate; it clears the shared paramsMap before building its own single
        // parameter.
        paramsMap.clear();
        paramsMap.put("dataType", "INSTRUMENT_INDUSTRY");
        APIAction.queryDictByType(mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            // Network failures are ignored, leaving the lists empty so the industry picker never
            // opens.
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                // A non-zero code only shows the server message, and the lists keep their previous
                // contents.
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The same JSON is parsed a second time as DictListResponse to reach its data
                    // array.
                    DictListResponse dictListResponse = JsonUtil.fromJson(result, DictListResponse.class);
                    // Both lists are cleared together so they stay index-aligned if this runs
                    // again.
                    industryBeanList.clear();
                    industryList.clear();
                    if (dictListResponse.getData() != null && dictListResponse.getData().size() > 0) {
                        industryBeanList.addAll(dictListResponse.getData());
                        for (DictListResponse.DataBean bean : industryBeanList) {
                            String label = bean.getLabel();
                            // A null or empty label becomes "" so every entry still gets one
                            // picker row, keeping positions aligned.
                            if (TextUtils.isEmpty(label))
                                label = "";
                            industryList.add(label);
                        }
                        // The first entry is preselected: if the server returns entries A with
                        // value 3 and B with value 7, tv_industry shows A and industryId becomes
                        // 3.
                        DictListResponse.DataBean dataBean = industryBeanList.get(0);
                        tv_industry.setText(dataBean.getLabel());
                        industryId = dataBean.getDataValue();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * An inner class, so its callbacks can reach btn_send_code and getString on the enclosing
     * activity.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the default label is restored and the button is enabled for
            // a new request.
            btn_send_code.setText(getString(R.string.label_send_code));
            btn_send_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // label_count_seconds is formatted with the whole seconds left, truncated: 45800 ms
            // shows as 45.
            String string = getString(R.string.label_count_seconds);
            btn_send_code.setText(String.format(string, millisUntilFinished / 1000));
        }
    }
}
