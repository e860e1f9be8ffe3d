package com.priteren.ai.hvacr.network.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A {@link CookieStore} whose cookies outlive the process: every cookie is kept in memory and also
 * written to SharedPreferences ("cookie_store", key = host + "|" + name, value = "name=value; Path=..."),
 * from which a new store is filled again.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "cookie_store";

    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String key : mPrefs.getAll().keySet()) {
            String host = key.substring(0, key.indexOf('|'));
            try {
                for (HttpCookie cookie : HttpCookie.parse(mPrefs.getString(key, ""))) {
                    if (!cookie.hasExpired()) {
                        mStore.add(URI.create("http://" + host), cookie);
                    }
                }
            } catch (IllegalArgumentException e) {
                mPrefs.edit().remove(key).apply();
            }
        }
    }

    private static String key(URI uri, HttpCookie cookie) {
        String host = cookie.getDomain() != null ? cookie.getDomain() : uri.getHost();
        return host + "|" + cookie.getName();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
        if (cookie.getMaxAge() == 0) {
            mPrefs.edit().remove(key(uri, cookie)).apply();
        } else {
            mPrefs.edit().putString(key(uri, cookie), cookie.getName() + "=" + cookie.getValue()
                    + (cookie.getPath() != null ? "; Path=" + cookie.getPath() : "")).apply();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        mPrefs.edit().remove(key(uri, cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        mPrefs.edit().clear().apply();
        return mStore.removeAll();
    }
}
