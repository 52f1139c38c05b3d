/*
 * Maintains the app's SQLite file app_data.sqlite in the app database directory: opening it,
 * checking its age and replacing it from a zipped copy. initFromStream works on the zip staged at
 * db_temp/app_data.sqlite.zip under the files directory, so the zip must be there before it runs;
 * initFromAsset copies it there first. initFromStream then unzips it, deletes the old database,
 * moves the extracted file into place and removes db_temp. isUpdateNeeded compares the file's age
 * with the APK's.
 */
package com.valvirio.libra_eorzea.models.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseManager {
    /**
     * Returns null when both open attempts fail, so callers must check the result.
     */
    public static SQLiteDatabase openDatabase(Context appContext, int openFlags) {
        Log2.verbose("DBManager", "openDatabase");
        File dbFile = getDatabaseFile(appContext);
        SQLiteDatabase db = null;
        String path = dbFile.getPath();
        try {
            db = SQLiteDatabase.openDatabase(path, null, openFlags);
        } catch (Exception e) {
            try {
                // 読み取り専用フラグを外して再試行する
                Log2.info("DBManager", "SQLiteDatabase.openDatabase() Exception occurred. retry to open database with off read only flag");
                // OPEN_READONLY is a single bit and read-write is zero, so masking the bit off
                // retries the same flags in read-write mode.
                int newFlags = openFlags & (~(SQLiteDatabase.OPEN_READONLY));
                db = SQLiteDatabase.openDatabase(path, null, newFlags);
            } catch (Exception e2) {
                Log2.verboseWithThrowable("DBManager", "SQLiteDatabase.openDatabase() failed", e);
            }
        }
        return db;
    }

    public static File getDatabaseFile(Context appContext) {
        // Creating the parent directory first lets the open and the rename in initFromStream work
        // on a fresh install, where the databases directory may not exist yet.
        File dbFile = appContext.getDatabasePath("app_data.sqlite");
        // 親ディレクトリを作っておく。
        dbFile.getParentFile().mkdirs();
        return dbFile;
    }

    public static boolean initFromFile(Context appContext, File file) throws IOException {
        Log2.verbose("DBManager", "initFromFile file=" + file.toString());
        // The finally block closes the file stream whether initFromStream returns or throws.
        FileInputStream fis = new FileInputStream(file);
        try {
            return initFromStream(appContext, fis);
        } finally {
            fis.close();
        }
    }

    public static boolean initFromStream(Context appContext, InputStream stream) throws IOException {
        Log2.verbose("DBManager", "initFromStream");
        // zipから解凍
        boolean unzipped = false;
        // The rename below expects unzipFile to extract app_data.sqlite next to the zip in
        // db_temp.
        File zipFile = getZipFile(appContext);
        File tempDbFile = new File(getTempDir(appContext), "app_data.sqlite");
        File dbFile = getDatabaseFile(appContext);
        // When space is short, nothing is replaced and false is returned, but the temp directory
        // is still removed. If the move fails after the old file was deleted, the IOException
        // leaves no database file in place.
        if (Utility.hasEnoughSpaceForZip(zipFile)) {
            Utility.unzipFile(zipFile);
            unzipped = true;
            // 古いデータベースファイルを削除する
            if (dbFile.exists() && !Utility.deleteFile(dbFile)) throw new IOException("delete old database file failed.");
            // tmpディレクトリからdbディレクトリに移動。
            if (!tempDbFile.renameTo(dbFile)) throw new IOException("move database file failed.");
        }
        // 一時ディレクトリを削除
        if (!Utility.deleteRecursively(getTempDir(appContext))) throw new IOException("delete tmp dir failed.");
        return unzipped;
    }

    public static boolean exists(Context appContext) {
        File dbFile = getDatabaseFile(appContext);
        return dbFile.exists();
    }

    public static File getTempDir(Context appContext) {
        File dir = new File(appContext.getFilesDir(), "db_temp");
        dir.mkdirs();
        return dir;
    }

    public static File getZipFile(Context appContext) {
        return new File(getTempDir(appContext), "app_data.sqlite.zip");
    }

    public static boolean isUpdateNeeded(Context appContext) {
        File dbFile = getDatabaseFile(appContext);
        // Example: a database modified at time 1000 with an APK time of 900 needs no update; a
        // missing or older file returns true.
        if (dbFile.exists() && dbFile.lastModified() >= Utility.getApkModifiedTime(appContext)) {
            Log2.verbose("DBManager", "Current database file is newer than asset.");
            return false;
        }
        return true;
    }

    /**
     * apkに組み込まれているデータベースを取り込む。
     * zipから解凍する。
     *
     * @return 1つ以上のファイルを取り込めたらtrue。
     * @throws IOException
     */
    public static boolean initFromAsset(Context appContext) throws IOException {
        Log2.verbose("DBManager", "initFromAsset");
        String assetName = "database/app_data.sqlite.zip";
        // Returns false before writing anything when there is too little space for the asset.
        if (!Utility.hasEnoughSpaceForAsset(appContext, assetName)) {
            return false;
        }
        InputStream assetStream = appContext.getAssets().open(assetName);

        // 解凍前のファイルをtmpに置く
        Utility.writeStreamToFile(assetStream, getZipFile(appContext));

        // The zip copy written above is what initFromStream reads; the asset stream is closed in
        // the finally block after it returns.
        try {
            return initFromStream(appContext, assetStream);
        } finally {
            assetStream.close();
        }
    }
}
