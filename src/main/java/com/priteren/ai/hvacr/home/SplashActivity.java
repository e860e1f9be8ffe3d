/*
 * Opening screen that gates entry to the app behind a Bluetooth LE check, an agreement dialog and
 * an update check. onCreate first finishes a duplicate launcher start. It then either shows a
 * blocking no-BLE dialog or posts a message that makes handleCallBack show the rule dialog through
 * Policy. Policy answers through rule, oneClick and twoClick: agreeing sends the update request,
 * declining finishes, and the two clicks open the service and privacy pages. The update reply
 * either shows an update dialog, whose dismissal leads on, or goes straight to ScanActivity, as do
 * each failure and error of the request.
 */
package com.priteren.ai.hvacr.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.help.WebActivity;
import com.priteren.ai.hvacr.network.model.AppUpdateResponse;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.Policy;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;

public class SplashActivity extends BaseActivity implements Policy.RuleListener {

    @Override
    public void handleCallBack(Message msg) {
        // The only message is the delayed one from onCreate.
        initRule();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not end onCreate, so the BLE check below still runs for a launch that is
        // already finishing.
        initRootCheck();

        boolean isBLESupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!isBLESupported) {
            // Without BLE the user can only confirm and close. No delayed message is posted, so
            // the rule dialog and the update check never happen.
            new Builder(mInstance)
                    .title(R.string.dialog_tip)
                    .content(R.string.ble_no_support)
                    .positiveText(R.string.label_sure)
                    .onPositive(new SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            SplashActivity.this.finish();
                        }
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        } else {
            // Shows the rule dialog two seconds later, while the splash is drawn and answers.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash closed within the two seconds shows no rule dialog.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void checkUpdate(final int versionCode) {
        // paramsMap is shared through the base activity and reused for each request, so it is
        // cleared first to drop keys left by an earlier call.
        paramsMap.clear();
        paramsMap.put("version", String.valueOf(versionCode));
        paramsMap.put("type", "2");

        // The callback reports through onFailure, onError or onSuccess, and each of them ends by
        // leaving the splash, either directly or through the update dialog.
        APIAction.checkUpdate(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A request that fails still lets the user into the app.
                IntentUtil.startActivityAndFinish(SplashActivity.this, ScanActivity.class);
            }

            @Override
            public void onSuccess(Response response, String result) {
                // The reply is parsed once as BaseResponse only to read the code; when the code is
                // 0, the same text is parsed again into the full AppUpdateResponse.
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    AppUpdateResponse appUpdateResponse = JsonUtil.fromJson(result, AppUpdateResponse.class);
                    AppUpdateResponse.DataBean dataBean = appUpdateResponse.getData();
                    // Example: with versionCode 193, a server version of 194 shows the update
                    // dialog. A server version of 193 or lower, or a missing data object, goes
                    // straight to ScanActivity.
                    if (null != dataBean && dataBean.getVersion() > versionCode) {
                        showUpdate(dataBean);
                    } else {
                        IntentUtil.startActivityAndFinish(SplashActivity.this, ScanActivity.class);
                    }
                } else {
                    IntentUtil.startActivityAndFinish(SplashActivity.this, ScanActivity.class);
                }
            }

            @Override
            public void onError(Response response, int httpCode, Exception e) {
                IntentUtil.startActivityAndFinish(SplashActivity.this, ScanActivity.class);
            }

        });
    }

    /**
     * 显示更新
     */
    private void showUpdate(final AppUpdateResponse.DataBean dataBean) {
        // Back never closes this dialog, and an outside tap closes it only when the update is not
        // forced. Any dismissal continues to ScanActivity through the dismiss listener.
        new Builder(mInstance)
                .title(R.string.version_new)
                .titleGravity(GravityEnum.CENTER)
                .content(dataBean.getDescribe())
                .positiveText(R.string.update_now)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens the update path from the reply in a browser activity.
                        IntentUtil.toBrowserActivity(mInstance, dataBean.getUpdate_path());
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(!dataBean.isForce())
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        IntentUtil.startActivityAndFinish(SplashActivity.this, ScanActivity.class);
                    }
                })
                .show();
    }

    /**
     * 如果Activity不是任务栈的根，且是从Launcher启动的，则finish
     */
    private void initRootCheck() {
        // Finishes a launcher start that lands in a task where this activity is not the root, so
        // the task already running is shown instead of a new splash on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    /**
     * 初始化提示对话框中的内容
     */
    private void initRule() {
        // Picks the Chinese or English dialog variant by the app language. Both variants get the
        // same title, text and colour, with this activity as the listener.
        String ruleContent = getString(R.string.rule_content);
        if (HvacrApplication.isChinese()) {
            Policy.getInstance().showRuleDialogZh(this, getString(R.string.rule_policy_title),
                    ruleContent, R.color.priteren_theme_blue1, this);
        } else {
            Policy.getInstance().showRuleDialogEN(this, getString(R.string.rule_policy_title),
                    ruleContent, R.color.priteren_theme_blue1, this);
        }
    }

    @Override
    public void rule(boolean isAgree) {
        if (isAgree) {
            // The same value is sent as the version parameter and is used as the threshold that
            // the server version must exceed.
            checkUpdate(193);
        } else {
            finish();
        }
    }

    @Override
    public void oneClick() {
        // 进入服务条款
        String strLink = "";
        // The terms page depends on the app language. WebActivity receives the page and a
        // localized title through the url and title extras.
        if (HvacrApplication.isChinese()) {
            strLink = "http://www.vendor.example/upload/html/user_service.html";
        } else {
            strLink = "http://vendor.example/upload/html/agreement_service.html";
        }
        Intent intent = new Intent(SplashActivity.this, WebActivity.class);
        intent.putExtra("title", getString(R.string.terms_of_service));
        intent.putExtra("url", strLink);
        startActivity(intent);
    }

    @Override
    public void twoClick() {
        // 进入隐私条款
        String strLink = "";
        // Same pattern as oneClick, using the privacy page and its title.
        if (HvacrApplication.isChinese()) {
            strLink = "http://vendor.example/upload/html/appright_tools_zh.html";
        } else {
            strLink = "http://vendor.example/upload/html/privacy_policy_tools.html";
        }
        Intent intent = new Intent(SplashActivity.this, WebActivity.class);
        intent.putExtra("title", getString(R.string.privacy_policy));
        intent.putExtra("url", strLink);
        startActivity(intent);
    }
}
