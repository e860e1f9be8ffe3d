package com.priteren.ai.hvacr.tools;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.refs.activity.RefrigerantSelectActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

/**
 * 工具：PT表、制冷剂选择、客户
 */
public class ToolsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        setToolBarAndTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.nav_tools), true, (TextView) findViewById(R.id.tv_title));
        findViewById(R.id.tv_pt_table).setOnClickListener(this);
        findViewById(R.id.tv_refrigerant_select).setOnClickListener(this);
        findViewById(R.id.tv_customer_list).setOnClickListener(this);
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pt_table) {
            IntentUtil.startActivity(mInstance, PTTableActivity.class);
        } else if (id == R.id.tv_refrigerant_select) {
            IntentUtil.startActivity(mInstance, RefrigerantSelectActivity.class);
        } else if (id == R.id.tv_customer_list) {
            IntentUtil.startActivity(mInstance, CustomerListActivity.class);
        }
    }
}
