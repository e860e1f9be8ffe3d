/*
 * Shows a screen offering two scenes, a standard view and a temperature difference view. onCreate
 * inflates the layout, binds the views, then sets up the toolbar title and back button and
 * registers this activity as the click listener for both rows. onClick picks the target screen by
 * the clicked view's id, sets the result to OK, and opens that screen.
 */
package com.priteren.ai.hvacr.scenes;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.scenes.standard.StandardActivity;
import com.priteren.ai.hvacr.scenes.tempdiff.TempDiffActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

public class ScenesActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.ll_standard_view) public LinearLayout ll_standard_view; //标准视图
    @BindView(R.id.ll_temp_diff) public LinearLayout ll_temp_diff; //温度差

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes);
        // Must run after setContentView, because the binding looks up each required view in the
        // window and fails if one is missing.
        ButterKnife.bind(this);

        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.select_scenes), true, tv_title);

        ll_standard_view.setOnClickListener(this);
        ll_temp_diff.setOnClickListener(this);
    }

    /**
     * No messages are acted on here.
     */
    @Override
    public void handleCallBack(Message message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_standard_view: //标准视图
                // The OK result is set before the next screen opens, so whoever started this
                // screen receives OK once it closes.
                setResult(RESULT_OK);
                IntentUtil.startActivity(mInstance, StandardActivity.class);
                break;
            case R.id.ll_temp_diff: //温度差
                setResult(RESULT_OK);
                IntentUtil.startActivity(mInstance, TempDiffActivity.class);
                break;
        }
    }
}
