/*
 * Builds the in-memory store from preferences on construction, dropping expired cookies and
 * entries that fail to parse. After that, each add and remove writes through to both the memory
 * store and preferences, while every read is answered from memory alone.
 */
package com.priteren.ai.hvacr.network.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A {@link CookieStore} whose cookies outlive the process: every cookie is kept in memory and also
 * written to SharedPreferences ("cookie_store", key = host + "|" + name, value = "name=value; Path=...; Expires=..."),
 * from which a new store is filled again.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "cookie_store";

    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String key : mPrefs.getAll().keySet()) {
            // The host is the text before the first '|', so "example.com|sid" gives "example.com".
            String host = key.substring(0, key.indexOf('|'));
            try {
                // HttpCookie.parse reads the stored Expires back into a max-age counted from now,
                // so hasExpired reflects the original expiry.
                for (HttpCookie cookie : HttpCookie.parse(mPrefs.getString(key, ""))) {
                    if (!cookie.hasExpired()) {
                        mStore.add(URI.create("http://" + host), cookie);
                    }
                }
            } catch (IllegalArgumentException e) {
                // Entries that HttpCookie.parse rejects are deleted so that later starts skip
                // them.
                mPrefs.edit().remove(key).apply();
            }
        }
    }

    /**
     * The cookie's Domain takes precedence over the request host; the path is not part of the key,
     * so same-named cookies on different paths share one entry.
     */
    private static String key(URI uri, HttpCookie cookie) {
        String host = cookie.getDomain() != null ? cookie.getDomain() : uri.getHost();
        return host + "|" + cookie.getName();
    }

    /**
     * A max-age below zero marks a session cookie, which gets no Expires. The US locale and GMT
     * keep the date readable by HttpCookie.parse on any device; for example, max-age 3600 gives an
     * Expires one hour after now.
     */
    private static String expires(HttpCookie cookie) {
        if (cookie.getMaxAge() < 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return "; Expires=" + format.format(new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000L));
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
        // A max-age of 0 means the server deleted the cookie, so its stored entry is removed too.
        if (cookie.getMaxAge() == 0) {
            mPrefs.edit().remove(key(uri, cookie)).apply();
        } else {
            mPrefs.edit().putString(key(uri, cookie), cookie.getName() + "=" + cookie.getValue()
                    + (cookie.getPath() != null ? "; Path=" + cookie.getPath() : "") + expires(cookie)).apply();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        // Reads come from memory only; preferences are read just in the constructor.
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
