/*
 * Splash screen that, after the agreement dialog, runs an update check, fetches a notice that may
 * carry an advertisement, and shows a countdown before moving on to ScanActivity. When the update
 * check finds no newer version, a first handler message starts a loop: handleCallBack calls
 * countNum and reposts itself every second while continueCount is true. At the third tick countNum
 * shows the cached ad image or starts its download, and at the sixth tick it leaves. Skip,
 * open-link, no-network, no-ad and failed-image paths leave earlier. Each exit taken once the loop
 * runs clears continueCount, which stops the reposting and prevents a second navigation.
 */
package com.priteren.ai.hvacr.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.help.WebActivity;
import com.priteren.ai.hvacr.network.model.AppUpdateResponse;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.NoticeResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.ai.hvacr.util.Policy;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.priteren.common_module.utils.NetworkUtil;

public class SplashActivityNew extends BaseActivity implements Policy.RuleListener {

    /**
     * Counts ticks, one per handler message. The first tick comes right after the update reply,
     * and the rest follow one second apart.
     */
    private int timeCount = 0;
    /**
     * Cleared by each path that leaves the screen during the countdown; while it is true,
     * handleCallBack keeps reposting the tick.
     */
    private boolean continueCount = true;
    /**
     * Set only when the notice list holds an entry of type 2. It is read at the third tick, so a
     * notice reply that arrives after that tick is not used.
     */
    private boolean playAd = false;

    private String imageUrl; // 广告图片地址
    private String imageName; // 图片名称
    private String detailUrl; // 点击广告打开的链接
    /**
     * The chosen advertisement notice; its picture and link fill the three fields above.
     */
    private NoticeResponse.DataBean adv;

    @BindView(R.id.iv_advertising)
    public ImageView iv_advertising;

    @BindView(R.id.btn_open)
    public Button btn_open;

    @BindView(R.id.ll_skip)
    public LinearLayout ll_skip;

    @BindView(R.id.tv_second)
    public TextView tv_second;

    /**
     * Total ticks before leaving. Example: the ad appears at tick 3, the label then reads 3 s, 2 s
     * and 1 s, and it reads 0 s at tick 6, about five seconds after the first tick.
     */
    private int initTimeCount = 6;

    @Override
    public void handleCallBack(Message msg) {
        // countNum runs before the check, so a tick that ends the countdown skips both the label
        // update and the repost.
        countNum();
        if (continueCount) {
            if (iv_advertising.getVisibility() == View.VISIBLE) {
                // Shows the remaining ticks only once the ad is visible; at timeCount 4 the label
                // reads 2 s.
                tv_second.setText((initTimeCount - timeCount) + " s");
            }
            // Uses the same -1 message as the first tick posted from checkUpdate; handleCallBack
            // does not read the message.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(-1), 1000);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // Binding must follow setContentView so the four fields can be found in the ad layout.
        ButterKnife.bind(this);
        initRootCheck();

        // Skip and open stay hidden until setAdImg shows an image; INVISIBLE keeps their space in
        // the layout.
        ll_skip.setVisibility(View.INVISIBLE);
        btn_open.setVisibility(View.INVISIBLE);

        boolean isBLESupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!isBLESupported) {
            new Builder(mInstance)
                    .title(R.string.dialog_tip)
                    .content(R.string.ble_no_support)
                    .positiveText(R.string.label_sure)
                    .onPositive(new SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            SplashActivityNew.this.finish();
                        }
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        } else {
            // The rule dialog is shown at once, and its answer arrives in rule.
            initRule();
        }

        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click without a link does nothing. Otherwise the countdown stops, the link
                // opens in WebActivity marked as coming from the ad, and the splash finishes.
                if (!TextUtils.isEmpty(detailUrl)) {
                    continueCount = false;
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("title", "");
                    hashMap.put("url", detailUrl);
                    hashMap.put("fromAdv", true);
                    IntentUtil.startActivityAndFinish(mContext, WebActivity.class, hashMap);
                }
            }
        });

        ll_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the count first keeps a pending tick from starting ScanActivity a
                // second time.
                continueCount = false;
                IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
            }
        });
    }

    private void checkUpdate(final int versionCode) {
        // paramsMap is shared through the base activity; clearing it drops keys from any earlier
        // request.
        paramsMap.clear();
        paramsMap.put("version", String.valueOf(versionCode));
        paramsMap.put("type", "2");
        APIAction.checkUpdate(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A failed update request skips both the notice and the countdown and moves on at
                // once.
                IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    AppUpdateResponse appUpdateResponse = JsonUtil.fromJson(result, AppUpdateResponse.class);
                    AppUpdateResponse.DataBean dataBean = appUpdateResponse.getData();
                    // Example: a server version of 194 against 193 shows the update dialog, and
                    // the countdown never starts. A version of 193 or less, or no data, starts the
                    // notice request and the first tick together.
                    if (null != dataBean && dataBean.getVersion() > versionCode) {
                        showUpdate(dataBean);
                    } else {
                        // The notice request runs alongside the countdown, so its result must
                        // arrive before the third tick to be used.
                        getNotice();
                        mHandler.sendMessage(mHandler.obtainMessage(-1));
                    }
                } else {
                    getNotice();
                    mHandler.sendMessage(mHandler.obtainMessage(-1));
                }
            }

            @Override
            public void onError(Response response, int httpCode, Exception e) {
                IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
            }

        });
    }

    private void getNotice() {
        paramsMap.clear();
        // Clearing removes the version and type keys of the update request, so only the platform
        // key is sent.
        paramsMap.put("noticePlatform", "3");
        APIAction.getNoticeInfo(mOkHttpHelper, paramsMap, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                playAd = false;
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse responseStatus = JsonUtil.fromJson(result, BaseResponse.class);
                // A non-zero code shows the server message as a toast and leaves no ad to play.
                if (responseStatus.getCode() != 0) {
                    playAd = false;
                    Toast.makeText(mContext, responseStatus.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    NoticeResponse response1 = JsonUtil.fromJson(result, NoticeResponse.class);
                    List<NoticeResponse.DataBean> dataBeans = response1.getData();
                    if (null != dataBeans && dataBeans.size() > 0) {
                        for (NoticeResponse.DataBean dataBean : dataBeans) {
                            // Only the first notice of type 2 is used; the loop stops there.
                            if (dataBean.getNoticeType() == 2) {
                                adv = dataBean;
                                // The notice picture path is appended to the host URL. The file
                                // name is the text after the last slash: a path ending in
                                // pic/ad1.jpg gives ad1.jpg.
                                imageUrl = APIAction.getHostUrl() + adv.getNoticePic();
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                                }
                                detailUrl = adv.getNoticeLink();
                                playAd = true;
                                break;
                            }
                        }
                    } else {
                        playAd = false;
                    }
                }
            }

            @Override
            public void onError(Response response, int httpCode, Exception e) {
                playAd = false;
            }

        });
    }

    /**
     * 如果Activity不是任务栈的根，且是从Launcher启动的，则finish
     */
    private void initRootCheck() {
        // Finishes a launcher start that lands in a task where this activity is not the root, so
        // the task already running is shown instead of a new splash.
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
            // With no network connection, the update check, the notice and the countdown are all
            // skipped.
            if (NetworkUtil.isNetworkConnected(this)) {
                checkUpdate(193);
            } else {
                IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
            }
        } else {
            // Declining the rules closes the splash without going further.
            SplashActivityNew.this.finish();
        }
    }

    @Override
    public void oneClick() {
        // 进入服务条款
        String strLink = "";
        if (HvacrApplication.isChinese()) {
            strLink = "http://www.vendor.example/upload/html/user_service.html";
        } else {
            strLink = "http://vendor.example/upload/html/agreement_service.html";
        }
        Intent intent = new Intent(SplashActivityNew.this, WebActivity.class);
        intent.putExtra("title", getString(R.string.terms_of_service));
        intent.putExtra("url", strLink);
        startActivity(intent);
    }

    @Override
    public void twoClick() {
        // 进入隐私条款
        String strLink = "";
        if (HvacrApplication.isChinese()) {
            strLink = "http://vendor.example/upload/html/appright_tools_zh.html";
        } else {
            strLink = "http://vendor.example/upload/html/privacy_policy_tools.html";
        }
        Intent intent = new Intent(SplashActivityNew.this, WebActivity.class);
        intent.putExtra("title", getString(R.string.privacy_policy));
        intent.putExtra("url", strLink);
        startActivity(intent);
    }

    private void countNum() {
        timeCount++;
        // Tick 3 decides on the ad. No network, no ad or no image name leaves at once; otherwise
        // the image is read from disk or downloaded.
        if (timeCount == 3 && continueCount) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                continueCount = false;
                IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
            } else {
                if (playAd && !TextUtils.isEmpty(imageName)) {
                    getAdPicture();
                } else {
                    continueCount = false;
                    IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
                }
            }
        }
        // Tick 6 ends the countdown if nothing left earlier. Disabling skip keeps a late tap from
        // starting ScanActivity again.
        if (timeCount == initTimeCount && continueCount) {
            continueCount = false;
            ll_skip.setEnabled(false);
            if (iv_advertising.getVisibility() == View.VISIBLE) {
                tv_second.setText("0 s");
            }
            IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
        }
    }

    /**
     * 显示本地广告图片，本地没有则下载
     */
    public void getAdPicture() {
        // Ads are cached in an Ad folder under the app's external files directory, one file per
        // image name.
        String sdCardPath = this.getExternalFilesDir(null).getPath();
        String adPath = sdCardPath + "/Ad";
        final File file = new File(adPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final File path = new File(file, imageName);
        // An existing file is treated as a complete image, because downLoad only puts a file at
        // this name after a full write.
        if (path.exists()) {
            getLocalPicture(path.getAbsolutePath());
        } else {
            // The download runs off the main thread, and its result is not shown in this run. The
            // countdown goes on to tick 6, and a later launch finds the file on disk and shows it.
            new Thread() {
                @Override
                public void run() {
                    downLoad(imageUrl, path.getAbsolutePath());
                }
            }.start();
        }
    }

    /**
     * Returns the saved file, or null on a non-200 status, any exception or a failed rename. Bytes
     * go to a .tmp sibling first and are renamed only after a full copy, so filePath never holds a
     * partial image.
     */
    public static File downLoad(String strUrl, String filePath) {
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting waits at most five seconds.
            connection.setConnectTimeout(5 * 1000);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                connection.getContentLength();
                is = connection.getInputStream();
                File fileMp3 = new File(filePath);
                File tmpFile = new File(filePath + ".tmp");
                fos = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                // Closed before the rename so all bytes are written, and set to null so the
                // finally block does not close it again.
                fos.close();
                fos = null;
                // If the rename fails, the temporary copy is removed and null is returned.
                if (!tmpFile.renameTo(fileMp3)) {
                    tmpFile.delete();
                    return null;
                }
                return fileMp3;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Closes a stream that may be null and ignores a failure to close, so cleanup in finally
     * cannot replace the method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 显示更新
     */
    private void showUpdate(final AppUpdateResponse.DataBean dataBean) {
        // Back never closes this dialog, and an outside tap closes it only for a non-forced
        // update. Any dismissal goes to ScanActivity without starting the countdown.
        new Builder(mInstance)
                .title(R.string.version_new)
                .titleGravity(GravityEnum.CENTER)
                .content(dataBean.getDescribe())
                .positiveText(R.string.update_now)
                .onPositive(new SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        IntentUtil.toBrowserActivity(mInstance, dataBean.getUpdate_path());
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(!dataBean.isForce())
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
                    }
                })
                .show();
    }

    /**
     * 读取本地的广告图片
     */
    private void getLocalPicture(String path) {
        // decodeFile gives null for a file it cannot read. That file is deleted so a later launch
        // downloads it again, and setAdImg then leaves for ScanActivity.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            new File(path).delete();
        }
        setAdImg(bitmap);
    }

    public void setAdImg(final Bitmap bitmap) {
        if (bitmap != null) {
            iv_advertising.setVisibility(View.VISIBLE);
            ll_skip.setVisibility(View.VISIBLE);
            // The open button appears only when there is a link to follow.
            if (!TextUtils.isEmpty(detailUrl)) {
                btn_open.setVisibility(View.VISIBLE);
            }
            iv_advertising.setImageBitmap(bitmap);
        } else {
            // A missing bitmap ends the countdown and moves on without an ad.
            continueCount = false;
            IntentUtil.startActivityAndFinish(SplashActivityNew.this, ScanActivity.class);
        }
    }
}
