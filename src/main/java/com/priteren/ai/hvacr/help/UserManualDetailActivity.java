/*
 * Shows one user-manual entry with a document choice and a media choice. onCreate binds the views
 * and reads the "title", "webUrl" and "mediaUrl" extras into fields. initToolBar shows the title
 * and registers this activity as click listener for both rows. onClick picks where each address
 * goes by checking its text for a file extension.
 */
package com.priteren.ai.hvacr.help;

import android.content.Intent;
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
import com.priteren.ai.hvacr.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;

public class UserManualDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    @BindView(R.id.ll_media)
    public LinearLayout ll_media;

    /**
     * All three are set once in onCreate. onClick calls contains on the two addresses, so both
     * extras must be present when a row is tapped.
     */
    private String title;
    private String webUrl;
    private String mediaUrl;

    @Override
    public void handleCallBack(Message message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        webUrl = intent.getStringExtra("webUrl");
        mediaUrl = intent.getStringExtra("mediaUrl");
        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, title, true, tv_title);
        ll_web.setOnClickListener(this);
        ll_media.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The map is built inside each branch because the WebActivity branches need a title but
        // the player does not.
        Map<String, Object> map;
        int id = view.getId();
        switch (id) {
            case R.id.ll_media:
                // Any address containing ".mp4" anywhere, including before a query string, goes to
                // MediaPlayerActivity. Every other address opens in WebActivity under the video
                // title.
                if (mediaUrl.contains(".mp4")) {
                    map = new HashMap<>();
                    map.put("url", mediaUrl);
                    IntentUtil.startActivity(mInstance, MediaPlayerActivity.class, map);
                } else {
                    map = new HashMap<>();
                    map.put("title", getString(R.string.video_action));
                    map.put("url", mediaUrl);
                    IntentUtil.startActivity(mInstance, WebActivity.class, map);
                }
                break;
            case R.id.ll_web:
                // An address containing ".pdf" is passed to IntentUtil.toBrowserActivity. Any
                // other address opens in WebActivity under the user-manual title.
                if(webUrl.contains(".pdf")){
                    IntentUtil.toBrowserActivity(mInstance,webUrl);
                }else {
                    map = new HashMap<>();
                    map.put("title", getString(R.string.user_manual));
                    map.put("url", webUrl);
                    IntentUtil.startActivity(mInstance, WebActivity.class, map);
                }
                break;

        }
    }
}
