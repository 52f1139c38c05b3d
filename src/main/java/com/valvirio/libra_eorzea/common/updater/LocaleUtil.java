/*
 * Converts between two-letter language codes (ja, en, fr, de) and Locale objects, and applies a
 * chosen language to the process default locale, the app resources and the stored preference.
 */
package com.valvirio.libra_eorzea.common.updater;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Locale
 */
public class LocaleUtil {
    public static String getLangCode(Locale locale) {
        String lang = "en";
        // Only the part before the first underscore counts, e.g. ja_JP gives ja; an unmatched
        // prefix such as es, or an empty locale, leaves the result at en.
        String localePrefix = getLangPrefix(locale);
        if (localePrefix.length() > 0) {
            String jaLangPrefix = getLangPrefix(Locale.JAPAN);
            String enLangPrefix = getLangPrefix(Locale.ENGLISH);
            String deLangPrefix = getLangPrefix(Locale.GERMANY);
            String frLangPrefix = getLangPrefix(Locale.FRENCH);

            if (localePrefix.equals(jaLangPrefix)) {
                lang = "ja";
            } else if (localePrefix.equals(enLangPrefix)) {
                lang = "en";
            } else if (localePrefix.equals(frLangPrefix)) {
                lang = "fr";
            } else if (localePrefix.equals(deLangPrefix)) {
                lang = "de";
            }
        }
        return lang;
    }

    public static void setLanguage(Context context, String lang) {
        Log2.verbose("Language", "set lang_code=" + lang);

        // set locale as default
        Locale locale = toLocale(lang);
        // Both the JVM default and the resource configuration are set so that they agree;
        // isCurrentLocale compares against the default.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, null);

        // Save current language.
        PreferencesStore.setCurrentLang(context, lang);
    }

    public static  boolean isCurrentLocale(String lang) {
        Locale locale = toLocale(lang);
        // Locale equality includes the country, so a default of en_GB does not match en, which
        // maps to en_US.
        return Locale.getDefault().equals(locale);
    }

    // local string to locale
    static public Locale toLocale(String lang) {
        // Unknown codes fall back to US, and lang must not be null; de maps to a locale without a
        // country, unlike the other three.
        Locale locale = Locale.US;
        if (lang.equals("ja")) {
            locale = Locale.JAPAN;
        } else if (lang.equals("en")) {
            locale = Locale.US;
        } else if (lang.equals("fr")) {
            locale = Locale.FRANCE;
        } else if (lang.equals("de")) {
            locale = Locale.GERMAN;
        }
        return locale;
    }

    static public String getLangPrefix(Locale locale) {
        if (locale.toString().length() <= 0) {
            return "";
        }
        String[] list = locale.toString().split("_");
        if (list.length > 0) {
            Log2.verbose("Language", "getLangPrefix:" + list[0] + "," + locale.toString());
            return list[0];
        }
        return "";
    }
}
