/*
 * Stores itself in a static field in onCreate so that static helpers such as getAppContext can
 * reach a Context anywhere in the process, imports the refrigerant database without overwriting an
 * existing copy, and on API 26 and up registers the low-importance notification channel. The
 * locale and network checks are stateless helpers.
 */
package com.priteren.ai.hvacr.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.priteren.ai.hvacr.util.PTDBUtil;

import java.util.Locale;

/**
 * The application: holds the process-wide instance and the screen capture handed from the capture
 * service to the screenshot screen, installs the refrigerant database and the notification channel
 * of the Bluetooth service.
 */
public class HvacrApplication extends Application {

    public static final String NOTIFICATION_CHANNEL_ID = "smart_bluetooth";

    public static HvacrApplication mInstance;

    private Bitmap mScreenCaptureBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything later in onCreate that calls getInstance or getAppContext sees
        // the instance.
        mInstance = this;
        // 拷贝制冷剂数据库(只在不存在时)
        PTDBUtil.importData(false);
        // NotificationChannel exists only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications must use this same id to land in the channel; IMPORTANCE_LOW shows
            // them without sound.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(com.priteren.ai.hvacr.R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static HvacrApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    public static boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        // True for zh_CN and false for zh_TW, which isChinese accepts.
        return locale.getLanguage().startsWith("zh") && "CN".equals(locale.getCountry());
    }

    /**
     * 是否有可用网络
     */
    public boolean isNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public Bitmap getmScreenCaptureBitmap() {
        return mScreenCaptureBitmap;
    }

    public void setmScreenCaptureBitmap(Bitmap bitmap) {
        mScreenCaptureBitmap = bitmap;
    }
}
