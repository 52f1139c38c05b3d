/*
 * Builds the server URLs from the stored language, names the session cookie and formats star
 * ratings; the URL getters all delegate to one shared UrlProvider.
 */
package com.valvirio.libra_eorzea.common.updater;

import android.content.Context;

/**
 * Define application constants.
 */
public class AppConfig {
    static private AppConfig.UrlProvider urlProvider = new UrlProvider();

    // base urls.
    static public class UrlProvider {
        public String buildBaseUrl(Context context) {
            PreferencesStore.getEndPointType(context);
            // The server region becomes the first label of the host name, e.g. stored language en
            // gives na.
            return String.format("http://%s.game-portal.example", getServerRegion(context));
        }
        public String buildLoginUrl(Context context) {
            PreferencesStore.getEndPointType(context);
            return String.format("https://login.game-portal.example", getServerRegion(context));
        }
        public String buildImageUrl(Context context) {
            PreferencesStore.getEndPointType(context);
            return "http://img.game-portal.example/lds/pc/global/images";
        }
    }
    static public String getBaseUrl(Context context) {
        return urlProvider.buildBaseUrl(context);
    }
    static public String getLoginUrl(Context context) {
        return urlProvider.buildLoginUrl(context);
    }
    static public String getImageUrl(Context context) {
        return urlProvider.buildImageUrl(context);
    }
    static public String getSessionCookieName(Context context) {
        String sessionName = "";
        String endPointType = PreferencesStore.getEndPointType(context);
        // Returns the same cookie name whatever end point type is stored.
        sessionName = "ldst_sess";
        return sessionName;
    }

    static public String getServerRegion(Context context) {
        // en maps to na and ja to jp; any other code, such as fr or de, is returned as is, and
        // with nothing stored the language reads as en.
        String lang = PreferencesStore.getCurrentLang(context);
        if ("en".equals(lang)) {
            lang = "na";
        } else if ("ja".equals(lang)) {
            lang = "jp";
        }
        return lang;
    }

    static public String getAppKey(Context context) {
        return "YOUR_APP_KEY";
    }

    /**
     * One star character per unit of n, e.g. 3 gives three stars; zero or a negative n gives an
     * empty string.
     */
    static public String starString(long n) {
        String str = "";
        for (int i = 0; i < n; ++i) {
            str += "\u2605";
        }
        return str;
    }
}
