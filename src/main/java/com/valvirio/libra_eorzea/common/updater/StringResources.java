/*
 * Keeps localized strings outside the APK: a zip of every language's strings.xml is copied from
 * the assets or given as a file, unpacked via a temp directory into filesDir/android, and the
 * current language's file is then parsed into a static key to text table. The order is
 * initFromAsset or initFromFile, then loadStrings, then getString; isStringsComplete and
 * isStringsOutdated check the unpacked files.
 */
package com.valvirio.libra_eorzea.common.updater;

import android.content.Context;
import android.util.Xml;

import com.valvirio.libra_eorzea.common.Languages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 文字列のロードと取得を行うクラス
 */
public class StringResources {
    /** キーと文字列のテーブル */
    private static final HashMap<String, String> stringTable = new HashMap<String, String>();

    /** stringsの格納先の一時ディレクトリ */
    public static File getTempDir(Context context) {
        // Calls mkdirs every time, so the directory exists again even right after initFromStream
        // has deleted it.
        File dir = new File(context.getFilesDir(), "strings_temp");
        dir.mkdirs();
        return dir;
    }

    /** 指定言語のvaluesディレクトリ */
    public static File getLangDir(Context context, String lang) {
        File dir = new File(context.getFilesDir(), getValuesDir(lang));
        dir.mkdirs();
        return dir;
    }

    public static String getValuesDir(String langCode) {
        // en lives in the plain values directory; other codes get a suffix, e.g. ja gives
        // android/values-ja.
        if ("en".equals(langCode)) {
            return "android/values";
        }
        return String.format("android/values-%s", langCode);
    }

    /** 全言語のstring.xmlを含むzipファイル */
    public static File getStringsZipFile(Context context) {
        return new File(getTempDir(context), "strings.zip");
    }

    public static File getStringsXmlFile(Context context, String lang) {
        return new File(getLangDir(context, lang),  "strings.xml");
    }

    /** 現在の文字列が完全そろっているかチェックします. */
    public static boolean isStringsComplete(Context context) {
        boolean result = true;
        for (String lang : Languages.LANGUAGES) {
            // Every language in Languages.LANGUAGES must have its file; each check also creates
            // that language's directory through getLangDir.
            result = result && getStringsXmlFile(context, lang).exists();
        }
        return result;
    }

    /**
     * 現在の文字列が更新が必要な文字列かを判定する.
     */
    public static boolean isStringsOutdated(Context context) {
        File existingFile = StringResources.getStringsXmlFile(context, "en");
        // Only the en file is checked: it counts as outdated when missing or last modified before
        // the time Utility.getApkModifiedTime returns.
        if (!existingFile.exists() || existingFile.lastModified() < Utility.getApkModifiedTime(context)) {
            return true;
        }

        Log2.verbose("StringResource", "Current strings file is newer than asset.");
        return false;
    }

    /**
     * 文字列を更新します.<br>
     * 更新後は文字列読み込び取得用のメソッド(loadStrings)で文字列をロードしてください。
     */
    public static boolean initFromAsset(Context context) throws IOException {
        Log2.verbose("StringResource", "initFromAsset");
        // strings.zipからstringsを読み込み
        if (!Utility.hasEnoughSpaceForAsset(context, "strings/strings.zip")) {
            return false;
        }
        InputStream inputStream = context.getAssets().open("strings/strings.zip");
        // The asset is copied to strings.zip first; initFromStream then works on that file, not on
        // the stream it gets, so the stream here only has to be closed.
        Utility.writeStreamToFile(inputStream, getStringsZipFile(context));
        try {
            return initFromStream(context, inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * 文字列を更新します.<br>
     * 更新後は文字列読み込び取得用のメソッド(loadStrings)で文字列をロードしてください。
     */
    public static boolean initFromFile(Context context, File file) throws IOException {
        Log2.verbose("StringResource", "initFromFile file=" + file.toString());
        final InputStream inputStream = new FileInputStream(file);
        try {
            return initFromStream(context, inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * 文字列を更新します.<br>
     * 更新後は文字列読み込び取得用のメソッド(loadStrings)で文字列をロードしてください。
     */
    public static boolean initFromStream(Context context, InputStream inputStream) throws IOException {
        Log2.verbose("StringResource", "initFromStream");
        // zipファイルを一時ディレクトリに展開します。
        File zipFile = getStringsZipFile(context);
        File stringDir = new File(getTempDir(context), "android");
        File valuesDir = new File(context.getFilesDir(), "android");
        boolean updated = false;
        // When hasEnoughSpaceForZip fails nothing is unpacked, the old strings stay, and false is
        // returned after the temp cleanup.
        if (Utility.hasEnoughSpaceForZip(zipFile)) {
            Utility.unzipFile(zipFile);
            updated = true;

            // The old filesDir/android tree is deleted first because renameTo onto an existing
            // directory can fail.
            if (valuesDir.exists()) {
                if (!Utility.deleteRecursively(valuesDir)) {
                    throw new IOException("delete old strings dir failed.");
                }
            }
            if (!stringDir.renameTo(valuesDir)) {
                throw new IOException("move strings dir failed.");
            }
        }
        // The temp directory, zip included, is removed on both paths; a failed delete throws even
        // after a successful update.
        if (!Utility.deleteRecursively(getTempDir(context))) {
            throw new IOException("delete tmp dir failed.");
        }
        return updated;
    }

   /**
     * 文字列をストレージから読み込みます.
     *
     * 一度読み込んだデータは内部キャッシュに保持します.
     */
    public static void loadStrings(Context context) {
        String lang = PreferencesStore.getCurrentLang(context);
        // The table is static and cleared before reading, so a missing file or a parse error
        // leaves it empty or partly filled, and getString then returns null for absent keys.
        stringTable.clear();

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(getStringsXmlFile(context, lang));
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            for (int eventType = parser.getEventType();
                 XmlPullParser.END_DOCUMENT != eventType;
                 eventType = parser.next()) {
                if (XmlPullParser.START_TAG == eventType &&
                        "string".equals(parser.getName())) {
                    String key = parser.getAttributeValue(null, "name");
                    // A string element is stored only when the event right after its start tag is
                    // text and it has a name attribute; an empty element is skipped, and a
                    // repeated name keeps the last text.
                    if (XmlPullParser.TEXT == parser.next() &&
                            null != key) {
                        stringTable.put(key, parser.getText());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

      /**
     * args単位でメモリに保持しているキーに対する文字列を返します.
     *
     * 事前にloadStringsをコールしてください。
     */
    public static String getString(String key) {
        return stringTable.get(key);
    }
}
