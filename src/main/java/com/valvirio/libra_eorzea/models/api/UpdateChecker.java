/*
 * Decides from API response headers and the account's character list whether the app, its data or
 * its text must be updated, or whether the stored character is no longer valid. buildUpdateInfo
 * reads three custom headers through extractHeaders and returns an ApiError flagging which checks
 * failed, or null when none did. The data check compares the header against serverTime, which
 * callers must set first through setServerTime. checkUpdate fetches the account's characters
 * asynchronously and reports through an UpdateListener, attaching the originating task to any
 * error so it can be retried.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.json.ServiceAccount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateChecker
{
    /**
     * Shared by every caller; getServerTimeSeconds parses it with the pattern "yyyy-MM-dd HH:mm:ss
     * Z".
     */
    public  static String serverTime = "";
    private static String TAG        = "PreCheck";

    public interface UpdateListener
    {
        abstract void onResult(int code, ApiError error);
    }

    /**
     * Returns the time in whole epoch seconds, or 0 when serverTime cannot be parsed, which makes
     * any positive header value count as outdated.
     */
    private static long getServerTimeSeconds() {
        long timeSeconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        Date date;
        try {
            date = sdf.parse(serverTime);
        } catch (ParseException e) {
            return timeSeconds;
        }

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        timeSeconds = c.getTimeInMillis() / 1000;

        return timeSeconds;
    }

    /**
     * Returns null when headers are null or no check finds anything outdated, otherwise an
     * ApiError with one flag per check.
     */
    public static ApiError buildUpdateInfo(Context context, ApiTask request, Map<String, List<String>> headers)
    {
        ApiError updateInfo = null;
        if(headers != null)
        {
            HashMap<String, String> extracted = extractHeaders(headers);
            boolean dbOutdated   = isDbOutdated(extracted.get("dbLastModified"));
            boolean i18nOutdated = isI18nOutdated(extracted.get("i18nLastModified"));
            boolean appOutdated  = isAppUpdateRequired(context, extracted.get("appVersion"));
            if(dbOutdated || i18nOutdated || appOutdated)
            {
                updateInfo = new ApiError();
                updateInfo.hasDataUpdate   = dbOutdated;
                updateInfo.hasI18NUpdate   = i18nOutdated;
                updateInfo.hasAppUpdate    = appOutdated;
                updateInfo.request         = request;
            }
        }
        return updateInfo;
    }

    private static String getCurrentCicuid(Context context)
    {
        return PreferencesStore.getCharacterId(context);
    }

    private static HashMap<String, String> extractHeaders(Map<String,List<String>> headers)
    {
        HashMap<String,String> extracted = new HashMap<String,String>();

        // Defaults of "" make each check below return false when its header is absent.
        extracted.put("appVersion", "");
        extracted.put("dbLastModified", "");
        extracted.put("i18nLastModified", "");

        // Null keys are skipped; the header map from HttpURLConnection uses a null key for the
        // status line.
        for(Object key : headers.keySet())
        {
            if(key != null)
            {
                if(key.toString().equals("X-LIBRA-APP-VERSION-ANDROID"))
                {
                    // A header's value list is turned into its toString form and the brackets
                    // stripped, so ["2.1"] gives "2.1" and a two-value header gives "a, b".
                    extracted.put("appVersion",stripBrackets(headers.get(key).toString()));
                }
                else if(key.toString().equals("X-LIBRA-DB-LAST-MODIFIED"))
                {
                    extracted.put("dbLastModified", stripBrackets(headers.get(key).toString()));
                }
                else if(key.toString().equals("X-LIBRA-I18N-LAST-MODIFIED-ANDROID"))
                {
                    extracted.put("i18nLastModified", stripBrackets(headers.get(key).toString()));
                }
            }
        }
        return extracted;
    }

    /**
     * Three outcomes reach the listener: the fetch's own error, null for a non-2xx code, or an
     * account error when the stored character is in none of the fetched accounts.
     */
    public static void checkUpdate(ApiTask task, UpdateListener listener)
    {
        ApiAccountCharacter.fetchCharacters(task.getContext(), new ApiAccountCharacter.CharactersListener() {
            @Override
            public void onResult(int code, String result, ApiError error) {
                if(error != null)
                {
                    error.request = task;
                    listener.onResult(code, error);
                }
                else if(code/100 != 2)
                {
                    listener.onResult(code, null);
                }
                else
                {
                    List<ServiceAccount> accounts = ApiAccountCharacter.parseCharacters(result);
                    if(!UpdateChecker.hasCurrentCharacter(task.getContext(), accounts))
                    {
                        ApiError updateInfo = new ApiError();
                        updateInfo.isAccountError = true;
                        updateInfo.request = task;
                        listener.onResult(code, updateInfo);
                    }
                    else
                    {
                        listener.onResult(code, null);
                    }
                }
            }
        });
    }

    public static void setServerTime(String serverTimeHeaderValue) {
        serverTime = serverTimeHeaderValue;
    }

    /**
     * An empty or missing server version never requires an update.
     */
    public static boolean isAppUpdateRequired(Context context, String serverVersion) {
        if (serverVersion != null && serverVersion.length() > 0) {
            String appVersion = Utility.getAppVersionName(context);
            return isVersionOlder(appVersion, serverVersion);
        } else {
            return false;
        }
    }

    /**
     * Compares dot-separated numbers left to right after padding the shorter with zeros: "1.2" vs
     * "1.10" compares 2 with 10 and returns true, "1.2" vs "1.2.0" is equal and returns false.
     */
    protected static boolean isVersionOlder (String versionLeft, String versionRight) {
        Log2.verbose(TAG, "versionLeft:" + versionLeft + ", versionRight:" + versionRight);
        String[] leftArr = splitVersion(versionLeft);
        String[] rightArr = splitVersion(versionRight);

        int largerCount = 0;
        if(leftArr.length < rightArr.length) {
            largerCount = rightArr.length;
        } else {
            largerCount = leftArr.length;
        }

        String[] leftVersionArr = new String[largerCount];
        String[] rightVersionArr = new String[largerCount];

        for(int index=0; index<largerCount; index++) {

            if(leftArr.length > index) {
                leftVersionArr[index] = leftArr[index];
            } else {
                leftVersionArr[index] = "0";
            }

            if(rightArr.length > index) {
                rightVersionArr[index] = rightArr[index];
            } else {
                rightVersionArr[index] = "0";
            }
        }

        for(int index=0; index<largerCount; index++) {
            String leftValue = leftVersionArr[index];
            String rightValue = rightVersionArr[index];

            // Parts are compared as integers, so "10" is newer than "9" even though it sorts lower
            // as text.
            if(Integer.parseInt(leftValue) < Integer.parseInt(rightValue)) {
                return true;
            } else if (Integer.parseInt(leftValue) > Integer.parseInt(rightValue)) {
                return false;
            }
        }

        return false;
    }

    private static boolean hasCurrentCharacter(Context context, List<ServiceAccount> accounts)
    {
        String cicuid = getCurrentCicuid(context);
        boolean hasValidCicuid = false;
        for(ServiceAccount account: accounts)
        {
            for(com.valvirio.libra_eorzea.models.api.json.Character character: account.characters)
            {
                // A null stored id never matches, so the account check then fails.
                if (character.cicuid.equals(cicuid))
                {
                    hasValidCicuid = true;
                    break;
                }
            }
            if(hasValidCicuid)
            {
                break;
            }
        }
        return hasValidCicuid;
    }

    public static boolean isDbOutdated(String header) {
        if (header != null && header.length() > 0) {
            // True when the server time in seconds is earlier than the header's number; an
            // unparseable serverTime gives 0.
            return getServerTimeSeconds() < Long.parseLong(header);
        } else {
            return false;
        }
    }

    public static boolean isI18nOutdated(String header) {
        if (header != null && header.length() > 0) {
            // Compares the bundled data_created_at string against the header; both must parse as
            // longs.
            return Long.parseLong(Utility.getStringByKey("data_created_at")) < Long.parseLong(header);
        } else {
            return false;
        }
    }

    private static String[] splitVersion(String version) {
        // Splits on literal dots and keeps parts only up to the first one Utility.isInteger
        // rejects, so "2.3-beta.1" becomes ["2"].
        String[] result = version.split("\\.");
        List<String> list = new ArrayList<String>();
        for(String current : result) {
            if(!Utility.isInteger(current)) {
                break;
            }
            list.add(current);
        }

        return list.toArray(new String[0]);
    }

    // Header values arrive as a List's toString(), e.g. "[value]".
    private static String stripBrackets(String value) {
        if(value.length() > 0 &&  value.substring(0, 1).equals("[")) {
            value = value.substring(1, value.length());
        }
        if(value.length() > 0 && value.substring(value.length()-1, value.length()).equals("]")) {
            value = value.substring(0, value.length()-1);
        }
        return value;
    }
}
