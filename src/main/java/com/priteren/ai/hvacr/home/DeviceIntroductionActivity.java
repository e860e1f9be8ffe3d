/*
 * Shows one device type's introduction: the title and body text come from the launching Intent,
 * and the logo is chosen by comparing the title with localized string resources.
 */
package com.priteren.ai.hvacr.home;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;

public class DeviceIntroductionActivity extends BaseActivity {
    private String title;
    private String content;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_device_type_info)
    public TextView tv_device_type_info;
    @BindView(R.id.tv_device_content)
    public TextView tv_device_content;
    @BindView(R.id.iv_device_logo)
    public ImageView iv_device_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_introduction);
        ButterKnife.bind(this);
        // Both extras are read as given; title must not be null, because initToolBar calls
        // title.equals.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, title, true, tv_title);
        tv_device_type_info.setText(this.title);
        tv_device_content.setText(this.content);
        // Titles are compared with resource strings in the current locale, so the caller must pass
        // those same strings. A title that matches none leaves the layout's own image.
        if (title.equals(getString(R.string.wireless_charging_scale))) {
            iv_device_logo.setImageResource(R.mipmap.ic_lmc);
        } else if (title.equals(getString(R.string.wireless_pressure_temperature_gauge))) {
            iv_device_logo.setImageResource(R.mipmap.ic_pgw_800);
        } else if (title.equals(getString(R.string.wireless_vacuum_gauge))) {
            iv_device_logo.setImageResource(R.mipmap.ic_vgw_760);
        } else if (title.equals(getString(R.string.wireless_vacuum_pump))) {
            iv_device_logo.setImageResource(R.mipmap.ic_svp);
        } else if (title.equals(getString(R.string.wireless_intelligent_manifold))) {
            iv_device_logo.setImageResource(R.mipmap.ic_smg_40);
        } else if (title.equals(getString(R.string.wireless_digital_manifold))) {
            iv_device_logo.setImageResource(R.mipmap.ic_lmg_10);
        } else if (title.equals(getString(R.string.vgw_mini_portable_vacuum_gauge))) {
            iv_device_logo.setImageResource(R.mipmap.ic_vgw_mini);
        } else if (title.equals(getString(R.string.refrigerant_leak_detector))) {
            iv_device_logo.setImageResource(R.mipmap.ic_ild);
        }
    }

    @Override
    public void handleCallBack(Message message) {

    }
}
