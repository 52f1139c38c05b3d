/*
 * Helpers shared by the API requests: one installs the stored session id as a cookie for a URL,
 * the other tests whether response headers mark a JSON body.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public class ApiUtils {
    /**
     * Each call builds a new CookieManager holding only the session cookie, scoped to the URL's
     * host and path, and makes it the process-wide default, replacing whatever handler was set
     * before.
     */
    public static void setCookies(Context context, String url) throws URISyntaxException {
        URI uri = new URI(url);
        CookieManager cm = new CookieManager();
        String key = AppConfig.getSessionCookieName(context);
        HttpCookie cookie = new HttpCookie(key, PreferencesStore.getSessionId(context));
        cookie.setDomain(uri.getHost());
        cookie.setPath(uri.getPath());
        cookie.setVersion(0);
        cm.getCookieStore().add(uri, cookie);
        CookieManager.setDefault(cm);
    }

    public static boolean isJsonResponse(Map<String,List<String>> headers)
    {
        // Only the first Content-Type value is checked, with an exact-case key, and as a
        // substring, so "application/json; charset=utf-8" counts as JSON.
        return headers != null && headers.containsKey("Content-Type") && !headers.get("Content-Type").isEmpty() && headers.get("Content-Type").get(0).contains("application/json");
    }
}
