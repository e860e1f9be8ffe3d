/*
 * Builds the URL of each cloud API endpoint from a host looked up at call time and hands it, with
 * the parameters and the callback, to an OkHttpHelper get, post, delete or getResource; no request
 * handling happens here. The host is read from preferences on every call, so a host changed in
 * settings applies from the next request on. Map<String, Object> parameters are turned into a JSON
 * string with the shared Gson before the call, while Map<String, String> parameters go to the
 * helper unchanged.
 */
package com.priteren.ai.hvacr.app;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.priteren.ai.hvacr.network.okhttp.OkHttpHelper;

import java.util.Map;

/**
 * Every call of the cloud API. The host is the setting "pref_api_host_url" (default preferences),
 * or else the string resource api_host_url, which points at this machine. Calls that take a
 * Context send the user's token; Map&lt;String, Object&gt; parameters go out as JSON.
 */
public class APIAction {

    /**
     * Preference key of the host; a missing or empty value falls back to the string resource.
     */
    public static final String PREF_HOST_URL = "pref_api_host_url";

    /**
     * A single Gson serves every call; Gson instances can be shared between threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * 服务器地址, ending with "/"
     */
    public static String getHostUrl() {
        // Depends on HvacrApplication.onCreate having set the instance; a call before that throws
        // a NullPointerException in getAppContext.
        Context context = HvacrApplication.getAppContext();
        // The default "" makes an unset key behave like an empty one, so both reach the resource
        // fallback.
        String host = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_HOST_URL, "");
        if (host.isEmpty()) {
            host = context.getString(R.string.api_host_url);
        }
        // Appends "/" only when it is missing, so "host" becomes "host/" and "host/" stays as it
        // is, never gaining a double slash.
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * GET parameters are appended as "&amp;k=v", so each GET url ends with "?".
     */
    private static String url(String path) {
        // Paths must not start with "/", or the joined URL would hold "//" after the host.
        return getHostUrl() + path;
    }

    // ---------- app ----------

    public static void checkUpdate(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.get(url("api/app/version/check?"), params, callback);
    }

    public static void getNoticeInfo(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.get(url("api/app/notice/list?"), params, callback);
    }

    public static void getUpdatePackageInfo(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.get(url("api/firmware/info?"), params, callback);
    }

    /**
     * HTTP 200 carries a newer firmware file (the body is left unread for the caller); any other
     * success code means the device is up to date.
     */
    public static void getUpdatePackage(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.getResource(url("api/firmware/package?"), params, callback);
    }

    // ---------- account ----------

    public static void userActionLogin(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.post(url("api/user/login"), params, callback);
    }

    public static void userActionRegister(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.post(url("api/user/register"), params, callback);
    }

    public static void getCodeByEmail(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.post(url("api/user/code/email"), params, callback);
    }

    public static void getCodeByPhone(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.post(url("api/user/code/phone"), params, callback);
    }

    public static void userActionFindPassword(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.post(url("api/user/password/find"), params, callback);
    }

    public static void queryDictByType(OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        // Same endpoint as queryTimezoneList; the only difference is that this call takes no
        // Context.
        helper.get(url("api/dict/list?"), params, callback);
    }

    public static void queryTimezoneList(Context context, OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.get(context, url("api/dict/list?"), params, callback);
    }

    public static void getAccountInfo(Context context, OkHttpHelper helper, BaseCallback callback) {
        // The cast fixes which get overload the null parameter map binds to.
        helper.get(context, url("api/user/info?"), (Map<String, String>) null, callback);
    }

    public static void deleteAccount(Context context, OkHttpHelper helper, BaseCallback callback) {
        // Sends an empty string as the body; nothing in the call names the account except the
        // Context passed along.
        helper.delete(context, url("api/user/account"), "", callback);
    }

    public static void reportAppChannel(Context context, OkHttpHelper helper, Map<String, Object> params, BaseCallback callback) {
        // Gson's toJson writes a null map as the text "null", which then goes out as the body.
        helper.post(context, url("api/user/channel"), GSON.toJson(params), callback);
    }

    public static void modifyEmailAndPassword(Context context, OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.post(context, url("api/user/modify/email"), params, callback);
    }

    public static void modifyPhoneAndPassword(Context context, OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.post(context, url("api/user/modify/phone"), params, callback);
    }

    // ---------- devices and services ----------

    public static void getDeviceList(Context context, OkHttpHelper helper, Map<String, Object> params, BaseCallback callback) {
        helper.post(context, url("api/device/list"), GSON.toJson(params), callback);
    }

    /**
     * @param ids the ids as a JSON array, e.g. "[3, 5]"
     */
    public static void deleteDevice(Context context, OkHttpHelper helper, String ids, BaseCallback callback) {
        // The ids string is sent as the body exactly as given, with no check that it is valid
        // JSON.
        helper.delete(context, url("api/device/delete"), ids, callback);
    }

    public static void checkGuid(Context context, OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.get(context, url("api/device/guid/check?"), params, callback);
    }

    public static void checkGuidAdded(Context context, OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.get(context, url("api/device/guid/added?"), params, callback);
    }

    public static void addDevice(Context context, OkHttpHelper helper, Map<String, Object> params, BaseCallback callback) {
        helper.post(context, url("api/device/add"), GSON.toJson(params), callback);
    }

    /**
     * context may be null: the call then goes without the user's token.
     */
    public static void getBleServiceList(Context context, OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        helper.get(context, url("api/service/list?"), params, callback);
    }

    public static void createTrial(Context context, OkHttpHelper helper, Map<String, String> params, BaseCallback callback) {
        // Unlike the device and order calls, these parameters go out as a String map, not as JSON.
        helper.post(context, url("api/service/trial"), params, callback);
    }

    public static void selectMyOrderList(Context context, OkHttpHelper helper, Map<String, Object> params, BaseCallback callback) {
        helper.post(context, url("api/order/list"), GSON.toJson(params), callback);
    }
}
