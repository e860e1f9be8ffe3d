/*
 * Sends GET, POST, PUT and DELETE requests through one shared OkHttp client and delivers each
 * result to a BaseCallback on the main thread. Public overloads build a header map (time zone,
 * locale codes, and sometimes a bearer token read from preferences), then call one of the
 * buildRequest overloads to make a form, JSON or multipart request. That request goes to request
 * or requestResource, which queue the call. The outcome passes through callbackSuccess,
 * callbackError or callbackFailure, and each posts to mHandler, so callback methods run on the
 * main looper. Objects come only from getInstance, and the tag set on each request is what cancel
 * matches.
 */
package com.priteren.ai.hvacr.network.okhttp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.network.okhttp.cookie.PersistentCookieStore;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.priteren.common_module.utils.PreferenceUtils;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Callback;

public class OkHttpHelper {
    private static final String TAG = OkHttpHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance; after the first call, every later call returns this same
     * object and ignores its Context argument.
     */
    private static OkHttpHelper          mOkHttpHelperInstance;
    private        Gson                  mGson;
    private        Handler               mHandler;
    /**
     * Static, so every request shares one connection pool, cookie store and interceptor chain; it
     * is assigned only in the constructor.
     */
    private static OkHttpClient         mClientInstance;
    /**
     * Private, so objects come only from getInstance; the Context given here is the one kept by
     * the persistent cookie store.
     */
    private OkHttpHelper(Context context) {
        mClientInstance = new OkHttpClient();
        mClientInstance.setConnectTimeout(30, TimeUnit.SECONDS);
        mClientInstance.setWriteTimeout(30, TimeUnit.SECONDS);
        mClientInstance.setReadTimeout(30, TimeUnit.SECONDS);

        // Limiting the list to HTTP/1.1 stops the client from negotiating HTTP/2 or SPDY with the
        // server.
        mClientInstance.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        // Cookies set by any response are saved through PersistentCookieStore and sent back on
        // later requests; ACCEPT_ALL takes cookies from every host.
        mClientInstance.setCookieHandler(new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL));
        // Added as an application interceptor, so each request and response can be inspected in
        // the Stetho debugging tools.
        mClientInstance.interceptors().add(new StethoInterceptor());

        mGson = new Gson();
        // Bound to the main looper, so every runnable posted through it runs on the UI thread,
        // where Toast and view updates are allowed.
        mHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Double-checked creation: the unlocked null test avoids locking on later calls, and the
     * second test inside the lock stops two threads that both saw null from building two objects.
     */
    public static OkHttpHelper getInstance(Context context) {
        if (mOkHttpHelperInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mOkHttpHelperInstance == null) {
                    mOkHttpHelperInstance = new OkHttpHelper(context);
                }
            }
        }
        return mOkHttpHelperInstance;
    }
    /**
     * The shorter overloads default the tag to the url and the headers to null, so such requests
     * can be cancelled with cancel(url).
     */
    private Request buildRequest(String url, Map<String, String> params, HttpMethodType httpMethodType) {
        return buildRequest(url,url, params, httpMethodType);
    }
    private Request buildRequest(String url,String tag, Map<String, String> params, HttpMethodType httpMethodType) {
        return buildRequest(url,tag, params,null, httpMethodType);
    }
    /**
     * Form-style builder: GET puts params into the url, while POST, PUT and DELETE send them as a
     * form-encoded body.
     */
    private Request buildRequest(String url,String tag, Map<String, String> params, Map<String, String> headers, HttpMethodType methodType) {
        logUrl("url-> " + url);
        Request.Builder builder = new Request.Builder();

        if (headers != null &&headers.size()>0) {
            buildRequestHeaders(headers,builder);
        }

        if (methodType == HttpMethodType.GET) {
            if(params != null &&params.size()>0) {
                url += buildRequestUrl(params);
            }
            builder.url(url);
            builder.get();
        }else if(methodType == HttpMethodType.DELETE){
            builder.url(url);
            builder.delete(buildRequestBody(params));
        }
        else if (methodType == HttpMethodType.POST) {
            builder.url(url);
            builder.post(buildRequestBody(params));
        } else if (methodType == HttpMethodType.PUT) {
            builder.url(url);
            builder.put(buildRequestBody(params));
        }

        // This tag is the value that cancel(tag) compares against.
        builder.tag(tag);
        return builder.build();
    }

    /**
     * JSON-body builder: contentBody is sent as is, typed application/json; charset=utf-8, and is
     * never parsed or checked here.
     */
    private Request buildRequest(String url, String tag, String contentBody, Map<String, String> headers, HttpMethodType methodType) {
        logUrl("url-> " + url);
        Request.Builder builder = new Request.Builder();

        if (headers != null &&headers.size()>0) {
            buildRequestHeaders(headers,builder);
        }
        logUrl("raw->"+contentBody);

            builder.url(url);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contentBody);
            builder.post(body);


        // Calling post, put or delete again replaces the method set just above, so methodType
        // decides the final verb for POST, PUT and DELETE.
        if (methodType == HttpMethodType.POST) {
            builder.post(body);
        } else if (methodType == HttpMethodType.PUT) {
            builder.put(body);
        } else if (methodType == HttpMethodType.DELETE) {
            builder.delete(body);
        }

        builder.tag(tag);
        return builder.build();
    }
    /**
     * Single-file upload, always sent as POST: the file goes under form field fileKey, with its
     * own name as the filename.
     */
    private Request buildRequest(String url,String tag,String fileKey,File file, Map<String, String> headers) {
        logUrl("url-> " + url);
        Request.Builder builder = new Request.Builder();

        if (headers != null &&headers.size()>0) {
            buildRequestHeaders(headers,builder);
        }

            logUrl("fileName->" + file.getName());

        builder.url(url);
            // file must not be null, since its name is read above; its contents are read from disk
            // when the request body is written.
            builder.post(new MultipartBuilder().type(MediaType.parse("multipart/form-data"))
                    .addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .build());


        builder.tag(tag);
        return builder.build();
    }
    /**
     * Returns an empty string for null or empty params. Otherwise it adds one '&key=value' per
     * entry, in the map's iteration order, with no URL encoding; for example, {a=1, b=x y} gives
     * '&a=1&b=x y'.
     */
    public static String buildRequestUrl(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();

        if (params != null) {
            Set<String> keys = params.keySet();
            Iterator<String> iterator = keys.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                stringBuilder.append("&").append(key + "=" + value);
            }
        }

        String requestUrl = stringBuilder.toString();

        logUrl("params->" + requestUrl);

        return requestUrl;
    }
    /**
     * Each entry becomes a form field, and FormEncodingBuilder percent-encodes names and values.
     * The StringBuilder only feeds logUrl, which discards it.
     */
    private RequestBody buildRequestBody(Map<String, String> params) {
        Set<String> keys;
        Iterator<String> iterator;

        StringBuilder stringBuilder = new StringBuilder();

        FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();

        if(params != null) {
            keys = params.keySet();
            iterator = keys.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                String value = params.get(name);
                formBodyBuilder.add(name, value);
                stringBuilder.append("&");
                stringBuilder.append(name + "=" + value);
            }
        }
        logUrl("params->" + stringBuilder.toString());
        return formBodyBuilder.build();
    }
    /**
     * Uses addHeader, so a name already set on the builder gets a second value instead of being
     * replaced.
     */
    private void buildRequestHeaders(Map<String,String> headers,Request.Builder builder){
        if(headers!=null){
            Set<Map.Entry<String, String>> headerSet = headers.entrySet();
            Iterator<Map.Entry<String, String>> iterator = headerSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> header = iterator.next();
                builder.addHeader(header.getKey(), header.getValue());

                    logUrl("headers->" + header.getKey()+"="+header.getValue());
            }
        }}
    public void get(String url,String tag, BaseCallback callback) {
        get(url, tag, null, callback);
    }
    public void get(String url,BaseCallback callback) {
        get(url, url,callback);
    }
    public void get(String url, Map<String, String> params, BaseCallback callback) {
        get(url,url,params,callback);
    }
    /**
     * Adds the time zone and two locale headers but no token. For example, a device set to
     * America/New_York with a Spanish locale sends Time-Zone: America/New_York and localeCode and
     * Accept-Language: es-ES.
     */
    public void get(String url,String tag,Map<String, String> params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        get(url, tag, params, headers, callback);
    }
    public void get(String url, String tag, Map<String, String> params, Map<String, String> headers, BaseCallback callback) {
        Request request = buildRequest(url,tag,params,headers, HttpMethodType.GET);
        request(request, callback);
    }
    public void get(String url,Map<String,String>params,Map<String,String>headers,BaseCallback callback){
        get(url,url,params,headers,callback);
    }
    /**
     * Builds the GET by hand instead of through buildRequest. params is a raw string added to url
     * unchanged when it is non-empty, so any separator must already be part of it.
     */
    public void get(Context context, String url, String params, BaseCallback callback) {
        Request.Builder builder = new Request.Builder();
        Map<String,String>headers=new HashMap<>();
        // The token is read from the shared preference key 'token', with an empty default when
        // none is stored.
        headers.put("Authorization", "bearer "+ PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());

        if(headers.size()>0) {
            buildRequestHeaders(headers, builder);
        }

        if (!TextUtils.isEmpty(params)) {
            url+=params;
        }
        logUrl("url-> " + url);
        builder.url(url);

        builder.get();
        // Tagged with the full url, params included, so cancel needs that exact string.
        builder.tag(url);
        Request request=builder.build();
        request(request, callback);
    }
    /**
     * Same as the string variant, except params is a map turned into '&' pairs by buildRequestUrl,
     * and a null context simply leaves out the Authorization header.
     */
    public void get(Context context, String url, Map<String, String> params, BaseCallback callback) {
        Request.Builder builder = new Request.Builder();
        Map<String,String>headers=new HashMap<>();
        if (context != null) {
            headers.put("Authorization", "bearer "+ PreferenceUtils.getPrefString(context,"token", ""));
        }
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());

        if(headers.size()>0) {
            buildRequestHeaders(headers, builder);
        }

        if(params != null &&params.size()>0) {
            url += buildRequestUrl(params);
        }
        logUrl("url-> " + url);
        builder.url(url);

        builder.get();
        builder.tag(url);
        Request request=builder.build();
        request(request, callback);
    }
    /**
     * Unlike the other overloads, the token goes in a 'token' header, and the locale goes in a
     * 'locale' header as Locale.toString(), for example 'en_US'. The request is tagged with url,
     * not with the tag argument.
     */
    public void get(Context context, String url, String tag, Map<String, String> params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<>();
        headers.put("token", PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("locale", Locale.getDefault().toString());
        get(url, url, params, headers, callback);
    }

    /**
     * params is a String, so this call resolves to the JSON-body buildRequest overload and params
     * is sent as is as the POST body.
     */
    public void post(String url, String params, BaseCallback callback) {
        Map<String, String > headers = new HashMap<>();

        headers.put("content-Type","application/json");
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,params,headers, HttpMethodType.POST);
        request(request, callback);
    }

    /**
     * Map params resolve to the form-body overload, so this sends an
     * application/x-www-form-urlencoded POST.
     */
    public void post(String url, Map<String, String> params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,params,headers, HttpMethodType.POST);
        request(request, callback);
    }
    /**
     * Writes the three standard headers into the caller's map, which must be non-null and mutable;
     * any entries the caller stored under the same names are overwritten.
     */
    public void post(String url, Map<String, String> params, Map<String,String>headers, BaseCallback
            callback) {
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,params,headers, HttpMethodType.POST);
        request(request, callback);
    }
    /**
     * File upload without a token; headers is filled in place under the same rules as in the map
     * post above.
     */
    public void post(String url, String fileKey, File file, Map<String,String>headers, BaseCallback
            callback) {
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,fileKey,file,headers);
        request(request, callback);
    }
    /**
     * Authenticated POST in which the String params select the JSON-body builder.
     */
    public void post(Context context, String url, String params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Authorization", "bearer "+ PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("content-Type","application/json");
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,params,headers, HttpMethodType.POST);
        request(request, callback);
    }
    /**
     * Authenticated POST in which the Map params select the form-body builder, so the body itself
     * is form-encoded.
     */
    public void post(Context context, String url, Map<String, String> params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Authorization", "bearer "+ PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("content-Type","application/json");
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,params,headers, HttpMethodType.POST);
        request(request, callback);
    }
    /**
     * Authenticated multipart upload of one file under the field name fileKey.
     */
    public void post ( Context context, String url,String fileKey, File file, BaseCallback callback){
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Authorization", "bearer "+ PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,fileKey,file,headers);
        request(request,callback);
    }
    /**
     * Authenticated PUT whose body is the raw JSON string.
     */
    public void put(Context context, String url, String params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Authorization", "bearer "+ PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("content-Type","application/json");
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,params,headers, HttpMethodType.PUT);
        request(request, callback);
    }

    /**
     * Authenticated DELETE in which the JSON string is sent as the request body.
     */
    public void delete(Context context, String url, String params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Authorization", "bearer "+ PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("content-Type","application/json");
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        Request request = buildRequest(url,url,params,headers, HttpMethodType.DELETE);
        request(request, callback);
    }
    /**
     * Shared dispatcher for callers that want a parsed result. enqueue returns at once, and OkHttp
     * calls onFailure or onResponse on its own worker thread, which is why each outcome is handed
     * to a helper that posts to the main thread.
     */
    private void request(final Request request, final BaseCallback callback) {
        // Runs on the calling thread before the request is queued, so it is the one callback
        // method not posted through mHandler.
        callback.onRequestBefore();
        mClientInstance.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callbackFailure(request,callback,e);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory; an IOException thrown here leaves
                    // onResponse before any callback method is reached.
                    String  resultStr = response.body().string();

                    // callback.mType picks the result shape: String.class passes the raw text
                    // through, and any other type is handed to Gson.
                    if (callback.mType == String.class) {
                        callbackSuccess(response, resultStr, callback);
                    } else {
                        try {
                            // A body that does not fit mType raises JsonParseException, which goes
                            // to onError with the successful status code, for example 200.
                            Object  obj = mGson.fromJson(resultStr, (Type) callback.mType);
                            callbackSuccess(response, obj, callback);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            callbackError(response, callback, e);

                        }
                    }
                } else {
                    // For codes outside 2xx, the reason phrase (for example 'Not Found' for 404)
                    // becomes the error message, and the body is closed without being read.
                    callbackError(response, callback, response.message());
                    response.body().close();
                }
            }
        });
    }
    /**
     * For callers that need only the Response: on success obj is always null, and the body is left
     * for the callback to read.
     */
    private void requestResource(final Request request, final BaseCallback callback) {
        callback.onRequestBefore();
        mClientInstance.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callbackFailure(request, callback, e);
            }

            @Override
            public void onResponse(final Response response) {
                if (response.isSuccessful()) {
                    callbackSuccess(response, null, callback);
                }else if(response.code()>600){
                    callbackSuccess(response,null,callback);
                }
                else {
                    callbackError(response, callback, response.message());
                    try {
                        response.body().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Transport-level failures such as timeouts or an unreachable host arrive here; the toast uses
     * the application held in HvacrApplication.mInstance.
     */
    private  void callbackFailure(final Request request, final BaseCallback baseCallback,final Exception e){
        // Posting to the main-looper handler lets the Toast and the UI callback run off OkHttp's
        // worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logUrl("onFailure message ->" + e.getMessage());
                Application application = HvacrApplication.mInstance;
                Toast.makeText(application, application.getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                baseCallback.onFailure(request, e);
            }
        });
    }
    /**
     * Every error code reaches callback.onError, so screens can stop their spinners; codes other
     * than 401 show the generic toast first.
     */
    private void callbackError(final Response response, final BaseCallback callback,final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(response.code()==401){
                    //过期处理
                    callback.onError(response,response.code(),e);
                }else {
                    if(e!=null){
                        e.getMessage();
                    }
                    Application application = HvacrApplication.mInstance;
                    Toast.makeText(application,application.getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    callback.onError(response,response.code(),e);
                }
            }
        });
    }
    /**
     * The reason phrase is wrapped in an Exception for onError; codes other than 401 toast it
     * first. Exceptions thrown here are swallowed.
     */
    private void callbackError(final Response response, final BaseCallback callback,final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    logUrl("callbackError -> " + response.toString());

                    if(response.code()==401){
                        //过期处理
                        callback.onError(response,response.code(),new Exception(msg));
                    }else {
                        Toast.makeText(HvacrApplication.mInstance, msg, Toast.LENGTH_SHORT).show();
                        callback.onError(response,response.code(),new Exception(msg));
                    }
                }catch (Exception e){
                    e.getLocalizedMessage();
                }

            }
        });
    }
    /**
     * obj is a String, an object Gson built for callback.mType, or null when it comes from
     * requestResource.
     */
    private void callbackSuccess(final Response response, final Object obj, final BaseCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, obj);
            }
        });
    }

    // Request logging is disabled; messages are built and discarded.
    private static void logUrl(String message) {

    }

    /**
     * Picks the branch in the form-style buildRequest; the JSON builder acts only on POST, PUT and
     * DELETE.
     */
    public enum HttpMethodType {
        GET,
        POST,
        PUT,
        DELETE

    }

    /**
     * Cancels queued and running calls whose tag equals tag. Most methods here use the url as the
     * tag, including any params already appended in the hand-built GETs.
     */
    public void cancel(String tag) {
        mClientInstance.cancel(tag);
    }

    /**
     * GET with the standard headers and no token; its result goes through requestResource, so the
     * callback receives only the Response.
     */
    public void getResource(String url, Map<String, String> params, BaseCallback callback) {
        Map<String,String>headers=new HashMap<String, String>();
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        getNetResource(url,url,params,headers,callback);
    }
    /**
     * Lighter GET: it sends only the Time-Zone header, with no token or locale headers, and is
     * tagged with the url after params are appended.
     */
    public void getQuick(String url,  Map<String, String> params,BaseCallback callback) {
        Request.Builder builder = new Request.Builder();
        Map<String, String > headers = new HashMap<>();
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        if (headers.size() > 0) {
            buildRequestHeaders(headers, builder);
        }
        if(params != null &&params.size()>0) {
            url += buildRequestUrl(params);
        }
        logUrl("url-> "+url);
        builder.url(url);
        builder.get();
        builder.tag(url);
        Request request = builder.build();
        request(request, callback);
    }
    /**
     * tag is used as given here, whereas getResource passes the url.
     */
    public void getNetResource(String url, String tag, Map<String, String> params, Map<String, String> headers, BaseCallback callback) {
        Request request = buildRequest(url,tag,params,headers, HttpMethodType.GET);
        requestResource(request, callback);
    }
    /**
     * Authenticated POST whose String params become a JSON body; the result is delivered as the
     * Response only.
     */
    public void postResource(Context context,String url,String params, BaseCallback callback) {
        Map<String, String > headers = new HashMap<>();
        headers.put("Authorization", "bearer " + PreferenceUtils.getPrefString(context,"token", ""));
        headers.put("Time-Zone", TimeZone.getDefault().getID());
        headers.put("localeCode",getLocaleCode());
        headers.put("Accept-Language",getLocaleCode());
        postNetResource(url,url,params,headers,callback);
    }
    public void postNetResource(String url, String tag,String params, Map<String, String> headers, BaseCallback callback) {
        Request request = buildRequest(url,tag,params,headers, HttpMethodType.POST);
        requestResource(request, callback);
    }
    /**
     * Maps the default locale to one of seven codes. For example, zh_CN gives 'zh-CN', zh_HK gives
     * 'zh-TW', pt_BR gives 'pt-PT', and fr_FR or ja_JP fall through to 'en-US'.
     */
    public String getLocaleCode(){
        String Language = Locale.getDefault().getLanguage();
        // Chinese is split by country: only country CN gives 'zh-CN', and any other country,
        // including none, gives 'zh-TW'.
        if(Language.startsWith("zh")){
            String country = Locale.getDefault().getCountry();
            if(country.equals("CN")){
                Language = "zh-CN";
            }else {
                Language = "zh-TW";
            }
        }
        else if(Language.startsWith("es")) {
            Language = "es-ES";
        }
        else if(Language.startsWith("ru")) {
            Language = "ru-RU";
        }
        else if(Language.startsWith("pt")) {
            Language = "pt-PT";
        }
        else if(Language.startsWith("de")) {
            Language = "de-DE";
        }else {
            Language = "en-US";
        }
        return Language;
    }
}
