/*
 * Drives a reset-password screen that works in one of two modes chosen by
 * HvacrApplication.isSimplifiedChinese(): phone when true, email otherwise. The same flag decides
 * which input row is shown and which request each button fires. The send-code button validates the
 * address and asks the server for a verification code; on a result code of 0 it starts a 60-second
 * countdown that keeps the button disabled and rewrites its label each second. The check button
 * validates the address, the code and both password entries in order, stopping at the first
 * problem with a message in tv_tip, then submits the reset. On success it saves the account name
 * and the typed password to the "sp_user" preferences, returns RESULT_OK and closes; both request
 * kinds reuse the inherited paramsMap, so it is cleared before each fill.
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
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.Md5Util;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

import java.util.Locale;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.priteren.common_module.utils.RegexUtil;
import com.priteren.common_module.utils.ToastUtil;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, so the send-code button stays locked
     * for 60 seconds after a code is sent.
     */
    private static final int SEND_CHECK_CODE_INTERVAL = 60 * 1000;
    /**
     * Tick period of 1000 ms, so onTick fires about once per second and each tick's remaining
     * milliseconds divided by 1000 give the seconds shown.
     */
    private static final int SEND_CHECK_CODE_TICK = 1000;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_phone)
    public ContainsEmojiEditTextNew et_phone;
    @BindView(R.id.et_email)
    public ContainsEmojiEditTextNew et_email;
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
    public LinearLayout ll_phone;
    @BindView(R.id.ll_email)
    public LinearLayout ll_email;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;
    @BindView(R.id.btn_send_code)
    public Button btn_send_code;
    @BindView(R.id.btn_check)
    public Button btn_check;

    /**
     * Created once in initToolBar and started from the send-code success callbacks; onDestroy
     * cancels it.
     */
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * Preferences file "sp_user", written only after a successful reset.
     */
    private SharedPreferences sp;
    private Locale loc;

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls from touching btn_send_code after the
        // activity is destroyed.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Binding must follow setContentView, because the bound fields are looked up in the
        // inflated layout, and initToolBar below already uses them.
        ButterKnife.bind(this);

        loc = Locale.getDefault();
        sp = getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        initToolBar();
    }

    /**
     * Besides the toolbar, this sets up the mode: it shows only the phone row or only the email
     * row, wires all four clickable views to onClick and builds the countdown timer. The
     * visibility choice matches the one onClick makes, since both read isSimplifiedChinese().
     */
    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.title_retrieve_password), true, tv_title);
        if (HvacrApplication.isSimplifiedChinese()) {
            ll_phone.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.GONE);
        } else {
            ll_phone.setVisibility(View.GONE);
            ll_email.setVisibility(View.VISIBLE);
        }
        btn_send_code.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        iv_password_eye.setOnClickListener(this);
        iv_password_eye2.setOnClickListener(this);
        // Built here but started only after the server confirms that a code was sent.
        mMyCountDownTimer = new MyCountDownTimer(SEND_CHECK_CODE_INTERVAL, SEND_CHECK_CODE_TICK);
    }

    /**
     * Validates the email field, then requests a code; empty or malformed input only writes a
     * message to tv_tip and leaves the button enabled.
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
        // Disabled before the request so repeated taps cannot send several codes while one is in
        // flight; each outcome callback below either re-enables it or leaves it to the countdown.
        btn_send_code.setEnabled(false);
        tv_tip.setText("");
        // paramsMap is shared with the reset request, so leftover keys such as verCode must be
        // removed first.
        paramsMap.clear();
        paramsMap.put("type", "2");// 2:邮箱
        paramsMap.put("email", email);
        APIAction.getCodeByEmail(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                // Code 0 means the code was sent: the countdown starts and the button stays off
                // until onFinish, 60 seconds later. Any other code re-enables it at once, and the
                // server message is toasted in both cases.
                if (baseResponse.getCode() == 0) {
                    mMyCountDownTimer.start();
                    btn_send_code.setEnabled(false);
                }else {
                    btn_send_code.setEnabled(true);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                // Resets the label and re-enables the button so the user can try again.
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onRequestBefore() {

            }
        });
    }

    /**
     * Same flow as doSendCodeByEmail, applied to the phone field, with type "3" and a "phone" key
     * instead of "email".
     */
    private void doSendCodeByPhone() {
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
        paramsMap.put("type", "3");// 3:手机
        paramsMap.put("phone", phone);
        APIAction.getCodeByPhone(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    mMyCountDownTimer.start();
                    btn_send_code.setEnabled(false);
                }else {
                    btn_send_code.setEnabled(true);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onRequestBefore() {

            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure wins: email empty, email format, code
     * empty, password empty, password rules, confirmation empty, confirmation mismatch. Example: a
     * 5-character password with a matching confirmation stops at the rules check with
     * register_pwd_illegal.
     */
    private void findPasswordByEmail() {
        final String email = et_email.getText().toString();
        final String pwd = et_password.getText().toString();
        String passwordConfirm = et_confirm_password.getText().toString();
        final String code = et_code.getText().toString();
        if (TextUtils.isEmpty(email)) {
            tv_tip.setText(R.string.toast_register_empty_account);
            return;
        }

        if (!RegexUtil.isEmail(email)) {
            tv_tip.setText(R.string.user_email_error);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            tv_tip.setText(R.string.toast_register_empty_code);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            tv_tip.setText(R.string.toast_register_empty_pwd);
            return;
        }

        // Length is measured after trimming and must be 6 to 20, while the pattern is matched
        // against the untrimmed text. Example: "  abc12  " trims to 5 characters and is rejected.
        if (!TextUtils.isEmpty(pwd) && (pwd.trim().length() < 6 || pwd.trim().length() > 20
                || !RegexUtil.matches(RegexUtil.passwordPattern, pwd))) {
            tv_tip.setText(R.string.register_pwd_illegal);
            return;
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_confirm);
            return;
        }

        // Exact, case-sensitive comparison of the untrimmed strings.
        if (!pwd.equals(passwordConfirm)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_not_fit);
            return;
        }

        tv_tip.setText("");
        paramsMap.clear();
        // The email serves as the user name, and type "2" tells the server which kind of name it
        // is.
        paramsMap.put("userName", email);
        paramsMap.put("verCode", code);
        // The server receives the value Md5Util.md5Decode32 returns for the password, not the
        // typed text.
        paramsMap.put("accountPassword", Md5Util.md5Decode32(pwd));
        paramsMap.put("type", "2");// 2:邮箱
        // onRequestBefore shows the loading indicator, and each of onSuccess, onError and
        // onFailure removes it first, so it is dropped whatever the outcome.
        APIAction.userActionFindPassword(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                ToastUtil.showToast(mInstance, baseResponse.getMessage());
                // A non-zero code keeps the screen open and shows the server message in tv_tip as
                // well as in the toast.
                if (baseResponse.getCode() != 0) {
                    tv_tip.setText(baseResponse.getMessage());
                    return;
                }
                // Saves the account under "username" and the typed password under "password";
                // apply writes in the background.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("username", email);
                editor.putString("password", pwd);
                editor.apply();
                // RESULT_OK tells the calling activity that the reset succeeded before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();

            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestBefore() {
                addLoad();
            }
        });
    }

    /**
     * Phone version of findPasswordByEmail: the same checks in the same order with the phone
     * rules, the phone as user name and type "1", while the code request for a phone uses "3".
     */
    private void findPasswordByPhone() {
        final String phone = et_phone.getText().toString();
        final String pwd = et_password.getText().toString();
        String passwordConfirm = et_confirm_password.getText().toString();
        final String code = et_code.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            tv_tip.setText(R.string.phone_empty);
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            tv_tip.setText(R.string.phone_wrong);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            tv_tip.setText(R.string.toast_register_empty_code);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            tv_tip.setText(R.string.toast_register_empty_pwd);
            return;
        }

        if (!TextUtils.isEmpty(pwd) && (pwd.trim().length() < 6 || pwd.trim().length() > 20
                || !RegexUtil.matches(RegexUtil.passwordPattern, pwd))) {
            tv_tip.setText(R.string.register_pwd_illegal);
            return;
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_confirm);
            return;
        }

        if (!pwd.equals(passwordConfirm)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_not_fit);
            return;
        }

        tv_tip.setText("");
        paramsMap.clear();
        paramsMap.put("userName", phone);
        paramsMap.put("verCode", code);
        paramsMap.put("accountPassword", Md5Util.md5Decode32(pwd));
        paramsMap.put("type", "1");// 1：手机号
        APIAction.userActionFindPassword(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                ToastUtil.showToast(mInstance, baseResponse.getMessage());
                if (baseResponse.getCode() != 0) {
                    tv_tip.setText(baseResponse.getMessage());
                    return;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("username", phone);
                editor.putString("password", pwd);
                editor.apply();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestBefore() {
                addLoad();
            }
        });
    }

    /**
     * Routes the four views wired in initToolBar. Send and check choose phone or email with the
     * same isSimplifiedChinese() test that picked the visible row, so each request reads the field
     * the user can see.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                if (HvacrApplication.isSimplifiedChinese()) {
                    doSendCodeByPhone();
                } else {
                    doSendCodeByEmail();
                }
                break;
            case R.id.btn_check:
                if (HvacrApplication.isSimplifiedChinese()) {
                    findPasswordByPhone();
                } else {
                    findPasswordByEmail();
                }
                break;
            case R.id.iv_password_eye:
                // The selected state tracks visibility: unselected means masked, so a tap shows
                // plain text and marks the icon selected, and the next tap masks the text again.
                if (!iv_password_eye.isSelected()) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                iv_password_eye.setSelected(!iv_password_eye.isSelected());
                String password = et_password.getText().toString();
                // Puts the cursor back at the end of any text after the display switch.
                if (!TextUtils.isEmpty(password)) {
                    et_password.setSelection(password.length());
                }
                break;
            // Same toggle for the confirmation field with its own icon, so the two fields can be
            // shown or hidden independently.
            case R.id.iv_password_eye2:
                if (!iv_password_eye2.isSelected()) {
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                iv_password_eye2.setSelected(!iv_password_eye2.isSelected());
                String confirmPassword = et_confirm_password.getText().toString();
                if (!TextUtils.isEmpty(confirmPassword)) {
                    et_confirm_password.setSelection(confirmPassword.length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证码倒计时
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // label_count_seconds is a format string filled with the whole seconds left; integer
            // division rounds down, so 59999 ms shows 59.
            String strLabel = getString(R.string.label_count_seconds);
            btn_send_code.setText(String.format(strLabel, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the send label and re-enables the button so a new code can be requested.
            btn_send_code.setText(getString(R.string.label_send_code));
            btn_send_code.setEnabled(true);
        }
    }

}
