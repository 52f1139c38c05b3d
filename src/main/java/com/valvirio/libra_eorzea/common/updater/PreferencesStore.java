/*
 * Static getters and setters over three preference stores. The private file basic holds first
 * launch time, language, session id and character id; a separate file keeps one selected linkshell
 * id per character; the default shared preferences hold the end point type and terms acceptance.
 * Each setter writes with commit, so the value is saved before it returns.
 */
package com.valvirio.libra_eorzea.common.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesStore {
    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread.
     */
    private static final String KEY_FIRST_LAUNCH_TIME = "first_datetime";
    private static final String KEY_CURRENT_LANG = "current_lang";

    private static final String KEY_SELECTED_LINKSHELL_ID = "selected_linkshell_id";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_CHARACTER_ID = "character_id";

    private static final String KEY_END_POINT_TYPE = "end_point_type";
    private static final String KEY_TERMS_ACCEPTED = "terms_accepted";

    // SharedPreferences getter & setter

    /**
     * Return time of first launch.
     */
    public static long getFirstLaunchTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        // 0 means no launch time has been stored yet.
        return preferences.getLong(KEY_FIRST_LAUNCH_TIME, 0);
    }

    /**
     * Store time of first launch.
     */
    public static void setFirstLaunchTime(Context context, long firstLaunchTime) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_FIRST_LAUNCH_TIME, firstLaunchTime);
        editor.commit();
    }

    /**
     * Return current lang code.
     */
    public static String getCurrentLang(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        // Defaults to en when no language was stored; getServerRegion, loadStrings and
        // getLanguageSuffix all read this value.
        return preferences.getString(KEY_CURRENT_LANG, "en");
    }

    /**
     * The column suffix of the current language; the same value as getCurrentLang.
     */
    public static String getLanguageSuffix(Context context) {
        return getCurrentLang(context);
    }

    /**
     * Store current lang code.
     */
    public static void setCurrentLang(Context context, String lang) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the code as given, with no check against the supported languages;
        // LocaleUtil.setLanguage calls this after switching the locale.
        editor.putString(KEY_CURRENT_LANG, lang);
        editor.commit();
    }

    public static void setSessionId(Context context, String sessionId) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_SESSION_ID, sessionId);
        editor.commit();
    }

    public static String getSessionId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        // null until setSessionId has stored a value.
        return preferences.getString(KEY_SESSION_ID, null);
    }

    public static void setCharacterId(Context context, String characterId) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CHARACTER_ID, characterId);
        editor.commit();
    }

    public static String getCharacterId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("basic", Context.MODE_PRIVATE);
        // null until setCharacterId has stored a value.
        return preferences.getString(KEY_CHARACTER_ID, null);
    }


    /**
     * 選択中リンクシェルIDを保存
     */
    public static void setSelectedLinkshellId(Context context, String characterId, String linkshellId) {
        // Each character id is its own key in this file, so one linkshell id is kept per character.
        SharedPreferences preferences = context.getSharedPreferences(KEY_SELECTED_LINKSHELL_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null linkshellId removes this character's entry.
        editor.putString(characterId, linkshellId);
        editor.commit();
    }

    /**
     * 選択中リンクシェルIDを取得
     */
    public static String getSelectedLinkshellId(Context context, String characterId) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SELECTED_LINKSHELL_ID, Context.MODE_PRIVATE);
        // null when nothing was stored for this character.
        return preferences.getString(characterId, null);
    }

    /**
     * ログインチェック用エンドポイント種別を返します.
     */
    public static String getEndPointType(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no end point type was stored.
        return preferences.getString(KEY_END_POINT_TYPE, "");
    }

    /**
     * 利用規約への同意状態を返します.
     */
    public static boolean isTermsAccepted(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as an int: only 1 reads as accepted, so a missing key (0) or any other number
        // means not accepted.
        int value = preferences.getInt(KEY_TERMS_ACCEPTED, 0);
        return (value == 1);
    }

    /**
     * 利用規約への同意状態を設定します.
     */
    public static void setTermsAccepted(Context context, boolean accepeted) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // true is written as 1 and false as 0, matching the read in isTermsAccepted.
        editor.putInt(KEY_TERMS_ACCEPTED, accepeted ? 1 : 0);
        editor.commit();
    }
}
