/*
 * Provides the shared base for the app's screens. onCreate sets up the user preferences, the HTTP
 * helper and the two parameter maps, then calls initAll, which builds a main-thread Handler whose
 * messages go to the subclass's handleCallBack. Subclasses use the helpers for the toolbar, window
 * flags, toasts and a single reused loading dialog. addLoad, removeLoad and isLoading share the
 * progressDialog field, and onDestroy cancels the dialog. onResume reapplies the keep-screen-on
 * preference every time the screen comes back, and reLogin clears the stored token before opening
 * the login screen.
 */
package com.priteren.ai.hvacr.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.cloud.activity.LoginActivity;
import com.priteren.ai.hvacr.network.okhttp.OkHttpHelper;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.priteren.common_module.widget.LoadingDialog;
import com.priteren.common_module.utils.PreferenceUtils;

public abstract class BaseActivity extends AppCompatActivity {
    public final String TAG = this.getClass().getSimpleName();
    public final String LOG_TAG = this.getClass().getSimpleName();
    /**
     * Both maps are recreated empty in each onCreate, so nothing carries over between instances of
     * a screen.
     */
    public Map<String, String> paramsMap;
    public Map<String, Object> paramsObjectMap;
    public OkHttpHelper mOkHttpHelper;
    public SharedPreferences mSharedPreferences;
    public Activity mActivity;
    public Context mInstance;
    public Context mContext;
    public boolean screen_on;
    public Handler mHandler;
    /**
     * Stays null until the first addLoad creates it and is reused afterwards; isLoading and
     * removeLoad both check for null.
     */
    public LoadingDialog progressDialog = null;
    public String mCurLang;

    /**
     * Shows the loading dialog with an empty message.
     */
    public void addLoad() {
        addLoad("");
    }

    /**
     * Falls back to English only when the JVM default locale is null.
     */
    public Locale getSysLocale() {
        Locale defaultLocale = Locale.getDefault();
        if (defaultLocale == null) {
            return Locale.ENGLISH;
        }
        return defaultLocale;
    }

    /**
     * Points all three context fields at this activity and builds a Handler on the main looper, so
     * a message sent from any thread runs handleCallBack on the UI thread.
     */
    public void initAll() {
        mActivity = this;
        mInstance = this;
        mContext = this;
        mHandler = new Handler(mInstance.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleCallBack(msg);
            }
        };
    }

    /**
     * Receives every Message sent to mHandler, after the base Handler has handled it.
     */
    public abstract void handleCallBack(Message msg);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String createMessage = "creating " + getClass() + " at " + System.currentTimeMillis();
        // Forces the light theme whatever the system night mode is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        mSharedPreferences = getSharedPreferences("sp_user", MODE_PRIVATE);
        mOkHttpHelper = OkHttpHelper.getInstance(this);
        paramsMap = new HashMap<>();
        paramsObjectMap = new HashMap<>();

        // Runs last, so a subclass that calls super.onCreate first can use mHandler and the
        // context fields right afterwards.
        initAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing when the screen goes away.
        removeLoad();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing, and the back key is routed to onBackPressed
        // and reported as handled; every other key takes the default path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a change to the setting applies when the user returns; an unset
        // preference counts as false.
        screen_on = PreferenceUtils.getPrefBoolean(this, "pref_keep_screen_on", false);
        if(screen_on)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Sets the saved token to an empty string and starts the login screen on top; this activity is
     * not finished.
     */
    public void reLogin() {
        Toast.makeText(mInstance, R.string.token_expired, Toast.LENGTH_SHORT).show();
        PreferenceUtils.setPrefString(mInstance, "token", "");
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
    }

    public void removeLoad() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Must run before any content is set, because Android rejects a window feature request once
     * the content view exists.
     */
    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * @param toolbar 自定义toolbar控件
     * @param title 标题
     * @param isShowBack 是否显示返回按钮
     * @param titleView toolbar上的标题控件
     */
    public void setToolBarAndTitle(Toolbar toolbar, String title, boolean isShowBack, TextView titleView) {
        // A null toolbar throws a NullPointerException; the toolbar's own title is blanked before
        // it becomes the action bar.
        Objects.requireNonNull(toolbar).setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (isShowBack) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.selector_leftback_white);
        }
        // Example: with a custom titleView the text goes there and the action bar title stays
        // empty; with null, the action bar shows the title.
        if (titleView != null) {
            titleView.setText(title);
        } else{
            actionBar.setTitle(title);
        }
        // Removes the action bar shadow.
        actionBar.setElevation(0);
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes and every other window flag keeps its value;
        // e.g. flags 0 with on=true become just that bit, and on=false afterwards returns them to
        // 0.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Formats the string resource with formatArgs and shows it as a long toast; posting through
     * runOnUiThread lets background threads call it.
     */
    public void showToast(final int resource_id, final Object... formatArgs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources resources = getResources();
                if (resources != null) {
                    String content = resources.getString(resource_id, formatArgs);
                    Toast.makeText(mInstance, content, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void addLoad(String msg){
        // One dialog is kept per activity. Each call updates the message even when the dialog is
        // already showing, and show is skipped in that case.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this);
        }
        progressDialog.setMessage(msg);
        // Touches outside the dialog do not dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showToast(final String text, final Object... formatArgs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources resources = getResources();
                if (resources != null) {
                    // Uses the default locale; a text that is not a valid format for the given
                    // args is shown as is.
                    String content;
                    try {
                        // For example "50%" with no args throws and is shown unchanged, while
                        // "%d%%" with 50 gives "50%".
                        content = String.format(text, formatArgs);
                    } catch (IllegalFormatException e) {
                        content = text;
                    }
                    Toast.makeText(mInstance, content, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean isLoading() {
        // False both before the first addLoad and after the dialog has been cancelled.
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes the enclosing activity on any broadcast it receives, whatever the action.
     */
    public class ExitReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
