// A small replacement of the okhttputils library (com.zhy.http.okhttp), written from this app's calls.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory and in SharedPreferences, one entry per cookie (keyed by name, domain
 * and path, valued by its Set-Cookie form), so they survive a restart. Expired cookies are dropped
 * when read; a cookie that arrives already expired removes the stored one.
 */
public class PersistentCookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Object v = e.getValue();
            int cut = v instanceof String ? ((String) v).indexOf('\n') : -1;
            if (cut < 0) continue;
            HttpUrl url = HttpUrl.parse(((String) v).substring(0, cut));
            Cookie c = url == null ? null : Cookie.parse(url, ((String) v).substring(cut + 1));
            if (c != null) cookies.put(e.getKey(), c);
        }
    }

    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    public synchronized void add(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : list) {
            String k = key(c);
            if (c.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(k);
                editor.remove(k);
            } else {
                cookies.put(k, c);
                editor.putString(k, "https://" + c.domain() + "/\n" + c);
            }
        }
        editor.apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> e = it.next();
            if (e.getValue().expiresAt() < now) {
                it.remove();
                prefs.edit().remove(e.getKey()).apply();
            } else if (e.getValue().matches(url)) {
                out.add(e.getValue());
            }
        }
        return out;
    }

    public synchronized boolean removeAll() {
        cookies.clear();
        prefs.edit().clear().apply();
        return true;
    }
}
