/*
 * Builds the about screen, which shows the installed version name and opens the terms-of-service
 * or privacy-policy page on a tap. onCreate inflates the layout and binds the views, then
 * initToolBar sets the title, fills in the version and registers this activity as click listener
 * for both labels. onClick picks a page address by whether HvacrApplication.isChinese() is true.
 * It passes that address and a localized title in a map to IntentUtil.startActivity, which opens
 * WebActivity. ButterKnife.bind must run before initToolBar, because initToolBar uses the bound
 * fields.
 */
package com.priteren.ai.hvacr.help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_policy)
    public TextView tv_policy;
    @BindView(R.id.tv_service)
    public TextView tv_service;
    @BindView(R.id.tv_app_version_name)
    public TextView tv_app_version_name;
    @BindView(R.id.ll_about)
    public LinearLayout ll_about;

    /**
     * This screen uses no handler messages, so every message is ignored.
     */
    @Override
    public void handleCallBack(Message message) {
    }

    /**
     * Asks PackageManager for the app's own package with no flags and returns its versionName.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // PackageInfo(包含在 AndroidManifest.xml 的 XML 中找到的所有信息)
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
            // The null test comes before length() so a missing versionName returns an empty string
            // instead of throwing.
            if(versionName == null || versionName.length() <= 0){
                return "";
            }
        } catch (Exception e) {
            // If the lookup fails, the trace is printed and the initial empty string is returned,
            // so the caller never gets null.
            e.printStackTrace();
        }

        return versionName;
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.about), true, tv_title);
        // mInstance serves as the Context here for the package lookup.
        tv_app_version_name.setText(getAppVersionName(mInstance));
        tv_service.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One map serves both branches, and WebActivity reads its "title" and "url" keys through
        // IntentUtil.
        int id = view.getId();
        Map<String, Object> map = new HashMap<>();
        String url;
        // A click from any other view id matches no case and does nothing.
        switch (id) {
                case R.id.tv_service:
                    // The service page has one address for Chinese and another for every other
                    // language.
                    if (HvacrApplication.isChinese()) {
                        url = "http://www.vendor.example/upload/html/user_service.html";
                    } else {
                        url = "http://vendor.example/upload/html/agreement_service.html";
                    }
                    map.put("title", getString(R.string.terms_of_service));
                    map.put("url", url);
                    IntentUtil.startActivity(mInstance, WebActivity.class, map);
                    break;
                case R.id.tv_policy:
                    if (HvacrApplication.isChinese()) {
                        url = "http://vendor.example/upload/html/appright_tools_zh.html";
                    } else {
                        url = "http://vendor.example/upload/html/privacy_policy_tools.html";
                    }
                    map.put("title", getString(R.string.privacy_policy));
                    map.put("url", url);
                    IntentUtil.startActivity(mInstance, WebActivity.class, map);
                    break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initToolBar();
    }
}
