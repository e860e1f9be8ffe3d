package com.priteren.ai.hvacr.help;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;

import unnamed.DensityUtil;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays the video at the "url" extra with a controller that has no fullscreen button.
 */
public class MediaPlayerActivity extends BaseActivity {
    @BindView(R.id.player)
    public VideoView mVideoView;


    private String url;

    private StandardVideoController mController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_media_player);
        ButterKnife.bind(this);
        // Null when the caller passes no "url" extra; it goes to the player as is.
        url = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        mController = new StandardVideoController(this);
        mController.addControlComponent(new CompleteView(this));
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new PrepareView(this));
        VodControlView vodControlView = new VodControlView(this);
        vodControlView.findViewById(R.id.fullscreen).setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams();
        // The dp value is scaled by screen density, e.g. 16dp becomes 48px on a 3x screen.
        layoutParam.rightMargin = DensityUtil.dp2px(this, 16.0F);
        mController.addControlComponent(vodControlView);
        mController.addControlComponent(new GestureView(this));

        mVideoView.setVideoController(mController); //设置控制器
        mVideoView.setUrl(url); //设置视频地址
        mVideoView.setScreenScaleType(3);
        mVideoView.start(); //开始播放，不调用则不自动播放
    }

    /**
     * The player follows the activity lifecycle: it pauses and resumes with it and is released in
     * onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // While the controller is locked, Back does nothing. super.onBackPressed is never called,
        // so leaving always goes through finish().
        if (!mController.isLocked()) {
            finish();
        }
    }

    private void adaptCutoutAboveAndroidP() {
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void handleCallBack(Message message) {

    }
}
