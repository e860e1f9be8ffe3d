package com.priteren.ai.hvacr.cloud;

import com.priteren.ai.hvacr.stubs.AppStart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothService;
import com.priteren.ai.hvacr.stubs.CloudAccounts;
import com.priteren.ai.hvacr.stubs.CloudStandIn;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The cloud stand-in with its account routes, reached through the app's host setting. */
public abstract class CloudTestBase {

    protected CloudStandIn cloud;
    protected CloudAccounts accounts;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudStandIn().start();
        accounts = CloudAccounts.install(cloud);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(APIAction.PREF_HOST_URL, cloud.url()).commit();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** An account that is logged in: its token is stored as the app stores it. */
    protected void loggedIn(String user, String password) {
        cloud.addAccount(user, password);
        String token = "t-" + user;
        cloud.tokens.put(token, user);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
    }

    /** An account made as the register screen makes it: code to the e-mail address, then register. */
    protected void register(String user, String email, String password) throws Exception {
        post("api/user/code/email", "type=1&email=" + email);
        post("api/user/register", "userName=" + user + "&industry=2&phoneOrEmail=" + email + "&verCode="
                + accounts.lastCode(email) + "&accountPassword=" + CloudStandIn.md5(password) + "&type=1");
    }

    /** A device of the factory, added to the logged-in account as the add screen adds it. */
    protected void addDevice(String guid, String typeName, String name) throws Exception {
        accounts.addKnownDevice(guid, typeName);
        post("api/device/add", "{\"deviceGuid\":\"" + guid + "\",\"deviceName\":\"" + name + "\",\"timeZone\":\"UTC\"}");
    }

    private void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", "bearer " + PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "token", ""));
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home screen, with the app's BLE service bound as the framework would bind it. */
    protected static ScanActivity home() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SmartBluetoothService service = AppStart.hostBluetoothService(app);
        ScanActivity home = open(ScanActivity.class, new Intent());
        settle();
        return home;
    }

    /** Runs the main looper until the condition holds (the cloud answers on other threads). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the cloud answer and the main looper deliver it. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(15);
        }
    }

    protected static void type(EditText field, String text) {
        field.setText(text);
    }
}
