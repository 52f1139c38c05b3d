package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvirio.libra_eorzea.common.BackgroundTask;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * Disk cache of API bodies and images, one file per URL beside a file of its response headers.
 * Only 2xx responses are stored, so callers read the last good body and its date from here even
 * after a failed request. Result codes are ApiRequestTask's: the HTTP status or the JSON error
 * code, -1 when no status was read, -2 on a socket timeout, -3 on a handshake timeout.
 */
public class ResourceCache {

    public enum Precedence {
        Cache, Server
    }

    public interface ResultCallback {
        void onResult(String url, int statusCode);
    }

    private static Context context;
    private static File cacheDir;

    public static void init(Context c) {
        context = c;
        cacheDir = new File(c.getCacheDir(), "resource_cache");
        cacheDir.mkdirs();
    }

    /**
     * Cache serves a stored copy without asking the server (200); Server always fetches.
     */
    public static void load(final String url, final Precedence precedence, final ResultCallback callback) {
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                if (precedence == Precedence.Cache && isCached(url)) {
                    return HttpURLConnection.HTTP_OK;
                }
                return fetch(url);
            }

            @Override
            protected void onPostExecute(Integer statusCode) {
                callback.onResult(url, statusCode);
            }
        }.execute();
    }

    private static int fetch(String url) {
        int result = -1;
        HttpURLConnection connection = null;
        File temp = null;
        try {
            ApiUtils.setCookies(context, url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(5000);
            connection.addRequestProperty("User-Agent", "LIBRA/1.0");
            connection.addRequestProperty("X-Requested-With", "LIBRA");
            result = connection.getResponseCode();
            Map<String, List<String>> headers = connection.getHeaderFields();

            temp = File.createTempFile("body", null, cacheDir);
            InputStream in = connection.getInputStream();
            try {
                Utility.writeStreamToFile(in, temp);
            } finally {
                in.close();
            }
            if (ApiUtils.isJsonResponse(headers) && temp.length() > 0) {
                Integer error = ApiError.parseErrorCode(Utility.readTextFile(temp.getPath()));
                if (error != null) {
                    result = error;
                }
            }
            if (result / 100 == 2) {
                // The status line is listed under a null key, which is not kept.
                Map<String, List<String>> named = new HashMap<String, List<String>>(headers);
                named.remove(null);
                Utility.writeStreamToFile(new ByteArrayInputStream(new Gson().toJson(named).getBytes("UTF-8")), getHeaderFile(url));
                getCacheFile(url).delete();
                temp.renameTo(getCacheFile(url));
            }
        } catch (URISyntaxException e) {
            Log2.debug("ResourceCache", "url syntax exception. cause=" + e.getMessage());
        } catch (SocketTimeoutException e) {
            result = -2;
            Log2.debug("ResourceCache", "socket timeout. cause=" + e.getMessage());
        } catch (SSLHandshakeException e) {
            if (e.getMessage().toLowerCase().contains("time")) {
                result = -3;
            }
            Log2.debug("ResourceCache", "SSL handshake failed. cause=" + e.getMessage());
        } catch (IOException e) {
            Log2.debug("ResourceCache", "download failed. cause=" + e.getMessage());
        } finally {
            if (temp != null) {
                temp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        Log2.verbose("ResourceCache", "url=" + url + " status=" + result);
        return result;
    }

    public static File getCacheFile(String url) {
        return new File(cacheDir, StringUtil.sha1(url));
    }

    private static File getHeaderFile(String url) {
        return new File(cacheDir, StringUtil.sha1(url) + ".headers");
    }

    public static boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /**
     * Null when nothing is stored for the URL.
     */
    public static String getCachedBody(String url) {
        try {
            return isCached(url) ? Utility.readTextFile(getCacheFile(url).getPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The headers of the stored response, or null when nothing is stored for the URL.
     */
    public static Map<String, List<String>> readHeaders(String url) {
        try {
            String json = Utility.readTextFile(getHeaderFile(url).getPath());
            return new Gson().fromJson(json, new TypeToken<Map<String, List<String>>>() { }.getType());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The time of the response from its Date header, or null.
     */
    public static Date parseDate(Map<String, List<String>> headers) {
        if (headers == null || headers.get("Date") == null || headers.get("Date").isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(headers.get("Date").get(0));
        } catch (ParseException e) {
            return null;
        }
    }

    public static void clearCache() {
        Utility.deleteRecursively(cacheDir);
        cacheDir.mkdirs();
    }
}
