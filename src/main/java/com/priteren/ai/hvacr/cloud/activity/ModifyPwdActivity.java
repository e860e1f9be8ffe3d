/*
 * Lets a user change their password after proving control of a phone number or an email address
 * with a one-time code. HvacrApplication.isSimplifiedChinese() picks the phone or the email path,
 * and it is checked separately for the visible input row, the send-code button and the confirm
 * button. onCreate binds the views, opens the "sp_user" preferences and calls initToolBar, which
 * wires both buttons to onClick and builds the countdown timer. The send-code methods start
 * MyCountDownTimer when the server accepts, and the timer then controls btn_send_code's label and
 * enabled state until it finishes. The modify methods validate every field, post the change and
 * store the new password locally on success.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.et_old_pwd)
    public ContainsEmojiEditTextNew et_old_pwd;
    @BindView(R.id.et_new_pwd)
    public ContainsEmojiEditTextNew et_new_pwd;
    @BindView(R.id.et_confirm_pwd)
    public ContainsEmojiEditTextNew et_confirm_pwd;

    @BindView(R.id.et_email)
    public ContainsEmojiEditTextNew et_email;
    @BindView(R.id.et_phone)
    public ContainsEmojiEditTextNew et_phone;
    @BindView(R.id.et_code)
    public EditText et_code;

    @BindView(R.id.ll_phone)
    public LinearLayout ll_phone;
    @BindView(R.id.ll_email)
    public LinearLayout ll_email;

    @BindView(R.id.btn_send_code)
    public Button btn_send_code;
    @BindView(R.id.btn_check)
    public Button btn_check;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;

    private Locale loc;
    /**
     * Opened in onCreate on "sp_user"; the modify callbacks overwrite its "password" entry after a
     * successful change.
     */
    private SharedPreferences sp;

    private static final int SEND_CHECK_CODE_TICK = 1000;
    /**
     * Sixty seconds of lockout at one tick per second, so the send-code button counts down from
     * about 59 to 0.
     */
    private static final int SEND_CHECK_CODE_INTERVAL = 60000;
    /**
     * Created in initToolBar and cancelled in onDestroy; the send-code callbacks only start it.
     */
    private MyCountDownTimer mMyCountDownTimer;

    @Override
    public void handleCallBack(Message message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        loc = Locale.getDefault();
        sp = getSharedPreferences("sp_user", MODE_PRIVATE);
        initToolBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick/onFinish calls from writing to btn_send_code after the
        // screen is gone. The timer is non-null here because onCreate always runs initToolBar.
        mMyCountDownTimer.cancel();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.title_modify_pwd), true, tv_title);
        // The same test in onClick decides which request is sent, so the visible row always
        // matches the field that gets validated.
        if (HvacrApplication.isSimplifiedChinese()) {
            ll_phone.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.GONE);
        } else {
            ll_email.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.GONE);
        }

        btn_send_code.setOnClickListener(this);
        btn_check.setOnClickListener(this);

        mMyCountDownTimer = new MyCountDownTimer(SEND_CHECK_CODE_INTERVAL, SEND_CHECK_CODE_TICK);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initToolBar reach this switch; any other id falls
        // through without effect.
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
                    doModifyByPhone();
                } else {
                    doModifyByEmail();
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, writing that one message
     * into tv_tip. The order is: old password, new password, new password rules, confirmation
     * present, confirmation equal, new differs from old, email, code.
     */
    private void doModifyByEmail() {
        //e-mail modify pwd - 邮箱修改密码
        String oldPwd = et_old_pwd.getText().toString();//原密码
        String newpwd = et_new_pwd.getText().toString();
        String confirmPwd = et_confirm_pwd.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            tv_tip.setText(R.string.toast_modify_oldpwd_empty_pwd);
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            tv_tip.setText(R.string.toast_modify_newpwd_empty_pwd);
            return;
        }
        if(!TextUtils.isEmpty(newpwd))
        {
            // Length is measured after trim while the pattern runs on the raw text: "  abcd  "
            // counts as 4 and is rejected. A password must pass both the 6 to 20 range and
            // RegexUtil.passwordPattern.
            if(newpwd.trim().length()<6 || newpwd.trim().length()>20 || !RegexUtil.matches(RegexUtil.passwordPattern, newpwd))
            {
                //密码长度已限制
                tv_tip.setText(R.string.register_pwd_illegal);
                return;
            }
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_confirm);
            return;
        }
        if (!newpwd.equals(confirmPwd)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_not_fit);
            return;
        }
        // Rejects a change that would keep the same password, after the confirmation has already
        // been matched.
        if (newpwd.equals(oldPwd)) {
            tv_tip.setText(R.string.toast_new_old_password_same);
            return;
        }
        String email = et_email.getText().toString();//邮箱
        if (TextUtils.isEmpty(email)) {
            tv_tip.setText(R.string.toast_register_empty_account);
            return;
        }
        if (!RegexUtil.isEmail(email)) {
            //邮箱输入法或格式不正确
            tv_tip.setText(R.string.toast_logger_email_invalid);
            return;
        }
        String code = et_code.getText().toString();//验证码
        if (TextUtils.isEmpty(code)) {
            tv_tip.setText(R.string.toast_register_empty_code);
            return;
        }
        // Clears any earlier error so a stale message does not stay visible during the request.
        tv_tip.setText("");

        // paramsMap is shared by every request on this screen. Clearing it keeps the "type" key
        // from an earlier send-code call out of this request.
        paramsMap.clear();
        // Both passwords go through Md5Util.md5Decode32 before sending; the copy saved locally on
        // success is the plain newpwd.
        paramsMap.put("accountPassword", Md5Util.md5Decode32(oldPwd));
        paramsMap.put("newAccountPassword", Md5Util.md5Decode32(newpwd));
        paramsMap.put("email", email);
        paramsMap.put("emailCode", code);

        // addLoad runs before the call, and removeLoad runs in each of the three outcomes, so the
        // loading indicator is cleared whatever happens.
        APIAction.modifyEmailAndPassword(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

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
                BaseResponse rsp = JsonUtil.fromJson(result, BaseResponse.class);
                // A code of 0 means success; any other code shows the server's message and leaves
                // the stored password unchanged.
                if (rsp.getCode() != 0) {
                    tv_tip.setText(rsp.getMessage());
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_modifypwd_success), Toast.LENGTH_SHORT).show();
                    // commit() writes synchronously, replacing the "password" value in "sp_user"
                    // with the new one.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("password", newpwd);//保存新密码到本地
                    editor.commit();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                // Only a 401 triggers reLogin; other HTTP errors just drop the loading indicator
                // without a message.
                if (response.code() == 401) {
                    reLogin();
                }
            }
        });
    }

    /**
     * Follows the same steps as doModifyByEmail, but validates the number with RegexUtil.isPhone
     * and sends "phone" and "phoneCode" to modifyPhoneAndPassword.
     */
    private void doModifyByPhone() {
        //手机修改密码
        String oldPwd = et_old_pwd.getText().toString();//原密码
        String newpwd = et_new_pwd.getText().toString();
        String confirmPwd = et_confirm_pwd.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            tv_tip.setText(R.string.toast_modify_oldpwd_empty_pwd);
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            tv_tip.setText(R.string.toast_modify_newpwd_empty_pwd);
            return;
        }
        if(!TextUtils.isEmpty(newpwd))
        {
            // Same rule as the email path: trimmed length 6 to 20 plus the password pattern.
            if(newpwd.trim().length()<6 || newpwd.trim().length()>20 || !RegexUtil.matches(RegexUtil.passwordPattern, newpwd))
            {
                //密码长度已限制
                tv_tip.setText(R.string.register_pwd_illegal);
                return;
            }
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_confirm);
            return;
        }
        if (!newpwd.equals(confirmPwd)) {
            tv_tip.setText(R.string.toast_register_empty_pwd_not_fit);
            return;
        }
        if (newpwd.equals(oldPwd)) {
            tv_tip.setText(R.string.toast_new_old_password_same);
            return;
        }
        String phone = et_phone.getText().toString();//手机号
        if (TextUtils.isEmpty(phone)) {
            tv_tip.setText(R.string.phone_empty);
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            //电话格式不正确
            tv_tip.setText(R.string.phone_wrong);
            return;
        }
        String code = et_code.getText().toString();//验证码
        if (TextUtils.isEmpty(code)) {
            tv_tip.setText(R.string.toast_register_empty_code);
            return;
        }
        tv_tip.setText("");

        // Cleared so that the "type" and "phone" keys from the send-code request are replaced by
        // exactly these four keys.
        paramsMap.clear();
        paramsMap.put("accountPassword", Md5Util.md5Decode32(oldPwd));
        paramsMap.put("newAccountPassword", Md5Util.md5Decode32(newpwd));
        paramsMap.put("phone", phone);
        paramsMap.put("phoneCode", code);

        APIAction.modifyPhoneAndPassword(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {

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
                BaseResponse rsp = JsonUtil.fromJson(result, BaseResponse.class);
                // Non-zero code: show the server's reason; zero: confirm and save the new password
                // locally.
                if (rsp.getCode() != 0) {
                    tv_tip.setText(rsp.getMessage());
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_modifypwd_success), Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("password", newpwd);//保存新密码到本地
                    editor.commit();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                // A 401 means the session is no longer accepted, so the user is sent to log in
                // again.
                if (response.code() == 401) {
                    reLogin();
                }
            }
        });
    }

    /**
     * Validates the email address, then disables the button at once so repeated taps cannot start
     * parallel requests while this one is pending.
     */
    private void doSendCodeByEmail() {
        //e-mail 验证码
        String email = et_email.getText().toString();//邮箱
        if (TextUtils.isEmpty(email)) {
            tv_tip.setText(R.string.toast_register_empty_account);
            return;
        }
        if (!RegexUtil.isEmail(email)) {//邮箱格式不正确
            tv_tip.setText(R.string.user_email_error);
            return;
        }

        btn_send_code.setEnabled(false);//发送验证码时按钮不可点击
        tv_tip.setText("");

        // The request carries only "type" and "email"; the value "2" is passed through unchanged.
        paramsMap.clear();
        paramsMap.put("type", "2");
        paramsMap.put("email", email);

        APIAction.getCodeByEmail(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            // Puts back the normal label and re-enables the button so the user can retry; unlike
            // onError, this branch shows no toast.
            @Override
            public void onFailure(Request request, Exception e) {
                //请求失败，验证码重置
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse rsp = JsonUtil.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, rsp.getMessage(), Toast.LENGTH_SHORT).show();
                // The server's message is toasted whatever the code. Only code 0 starts the
                // countdown, which keeps the button disabled until onFinish.
                if (rsp.getCode() == 0) {
                    mMyCountDownTimer.start();
                    btn_send_code.setEnabled(false);
                } else {
                    btn_send_code.setEnabled(true);
                }
            }

            // An HTTP error also resets the label, so a partly counted-down label is replaced.
            @Override
            public void onError(Response response, int code, Exception e) {
                //请求失败，验证码重置
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }
        });

    }

    /**
     * Phone counterpart of doSendCodeByEmail: validates the number, locks the button and requests
     * a code through getCodeByPhone.
     */
    private void doSendCodeByPhone() {
        //手机验证码
        String phone = et_phone.getText().toString();//手机号
        if (TextUtils.isEmpty(phone)) {
            tv_tip.setText(R.string.phone_empty);
            return;
        }
        if (!RegexUtil.isPhone(phone)) {
            //电话格式不正确
            tv_tip.setText(R.string.phone_wrong);
            return;
        }

        btn_send_code.setEnabled(false);//发送验证码时按钮不可点击
        tv_tip.setText("");

        paramsMap.clear();
        paramsMap.put("type", "3");// 3: password code by phone, as in FindPasswordActivity
        paramsMap.put("phone", phone);

        APIAction.getCodeByPhone(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                //请求失败，验证码重置
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse rsp = JsonUtil.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, rsp.getMessage(), Toast.LENGTH_SHORT).show();
                // On success the 60-second countdown begins; any other code re-enables the button
                // straight away for another try.
                if (rsp.getCode() == 0) {
                    mMyCountDownTimer.start();
                    btn_send_code.setEnabled(false);
                } else {
                    btn_send_code.setEnabled(true);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                //请求失败，验证码重置
                Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                btn_send_code.setText(getString(R.string.label_send_code));
                btn_send_code.setEnabled(true);
            }
        });

    }

    /**
     * An inner class, so it can write to the activity's btn_send_code on every tick and when it
     * finishes.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, found by integer division: 42750 ms remaining gives 42 in
            // the label_count_seconds format.
            String format = getString(R.string.label_count_seconds);
            btn_send_code.setText(String.format(format, (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            btn_send_code.setText(getString(R.string.label_send_code));
            btn_send_code.setEnabled(true);
        }
    }
}
