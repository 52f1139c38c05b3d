/*
 * Prepares the app's SQLite database and string resources at startup and keeps the open database
 * for the rest of the app. onCreate records first-run data, then runs initAppData only when
 * shouldInitialize finds the stored database and strings present and current. Otherwise the
 * database field stays null until initAssets runs AssetInitTask. That task installs bundled or
 * downloaded files according to initState, clears the resource cache when something changed, and
 * on success calls initAppData before reporting to the caller's InitCallback. initAppData opens,
 * checks and if needed restores the database before loading definitions and strings from it.
 */
package com.valvirio.libra_eorzea;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.support.v4.app.FragmentActivitya;
import android.webkit.CookieSyncManager;

import com.valvirio.libra_eorzea.common.BackgroundTask;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.LocaleUtil;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.ResourceCache;
import com.valvirio.libra_eorzea.models.api.UpdateChecker;
import com.valvirio.libra_eorzea.models.db.AppDataQuery;
import com.valvirio.libra_eorzea.models.db.DatabaseManager;
import com.valvirio.libra_eorzea.models.db.KeyValueRecord;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class LBRApplication extends Application {
    /**
     * Selects the source AssetInitTask installs from: NotInitialized means bundled assets,
     * AssetLoaded means downloaded files. Within this class only setInitState changes it.
     */
    public enum InitState {
        NotInitialized, AssetLoaded
    }

    private InitState initState = InitState.NotInitialized;
    /**
     * Connection opened by openDatabase; null until the first initAppData, and replaced rather
     * than reused each time openDatabase runs.
     */
    private SQLiteDatabase database;

    /**
     * errorCode carries meaning only when success is false; AssetInitTask sets it just before
     * returning false, so on success it is 0.
     */
    public interface InitCallback {
        void onInitDone(boolean success, int errorCode);
    }

    /**
     * A stored first-launch time of 0 means none was saved, so the system locale and the current
     * time are recorded only on a launch that finds 0.
     */
    private void initFirstRun() {
        long firstLaunchTime = PreferencesStore.getFirstLaunchTime(getApplicationContext());
        if (firstLaunchTime == 0) {
            saveSystemLocale();
            PreferencesStore.setFirstLaunchTime(getApplicationContext(), Calendar.getInstance()
                    .getTimeInMillis());
        }
    }

    /**
     * True only when every check passes: the database and complete strings are present and neither
     * needs an update. If the database is missing, the result is false and onCreate skips
     * initAppData.
     */
    private boolean shouldInitialize() {
        return DatabaseManager.exists(this) && StringResources.isStringsComplete(this)
                && !DatabaseManager.isUpdateNeeded(this) && !StringResources.isStringsOutdated(this);
    }

    /**
     * Closes any previous connection before replacing it, so reopening after a restore does not
     * keep the old handle open.
     */
    private void openDatabase() {
        if (database != null) {
            database.close();
        }

        database = DatabaseManager.openDatabase(this, FragmentActivitya.K);

        // A null result stops startup with an unchecked exception instead of leaving later queries
        // to hit a null field.
        if (database == null) {
            throw new RuntimeException("db open failed");
        }
    }

    private boolean verifyDatabase() {
        Log2.verbose("LBRApplication", "verifyDatabase");
        boolean ok = false;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA quick_check", null);
            if (cursor.moveToFirst()) {
                String result = cursor.getString(0);
                Log2.verbose("LBRApplication", "'PRAGMA quick_check' result=" + result);
                if (result.equals("ok"))
                    ok = true;
            }
        } catch (SQLiteDatabaseCorruptException sdc) {
            Log2.verboseWithThrowable("LBRApplication", "SQLiteDatabaseCorruptException occured.", sdc);
            return false;
        } finally {
            // Closed in finally so the cursor is also released on the corrupt-database return
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return ok;
    }

    /**
     * Reinstalls the database from bundled assets. Both a false result and an IOException become a
     * RuntimeException, so initAppData never continues with an unrestored database.
     */
    private void restoreDatabase() {
        Log2.verbose("LBRApplication", "restoreDatabase");
        try {
            if (!DatabaseManager.initFromAsset(getApplicationContext())) {
                throw new RuntimeException("Restore db failed");
            }
        } catch (IOException e) {
            throw new RuntimeException("Restore db failed");
        }
    }

    /**
     * Reads the app-data record from the open database and hands its value field to UpdateChecker
     * as the server time, so openDatabase must have succeeded first.
     */
    private void initApiState() {
        KeyValueRecord record = AppDataQuery.queryAppData(getDatabase());
        UpdateChecker.setServerTime(record.value);
    }

    private void saveSystemLocale() {
        Locale locale = Locale.getDefault();
        String langCode = LocaleUtil.getLangCode(locale);
        PreferencesStore.setCurrentLang(getApplicationContext(), langCode);
    }

    public InitState getInitState() {
        return initState;
    }

    public void setInitState(InitState initState) {
        this.initState = initState;
    }

    /**
     * Passes no downloaded files; in AssetLoaded state null files are skipped, and in
     * NotInitialized state they are not read at all.
     */
    public void initAssets(InitCallback callback) {
        initAssets(null, null, callback);
    }

    public void initAssets(File databaseFile, File i18nFile, InitCallback callback) {
        new AssetInitTask(callback, databaseFile, i18nFile).execute();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Order matters: the database must be open and verified before LsDefine and the API state read
     * from it. A failed quick_check triggers a restore from assets and a second open, which closes
     * the broken connection. It can run again later, as after AssetInitTask, because openDatabase
     * replaces any earlier connection.
     */
    public void initAppData() {
        Log2.verbose("LBRApplication", "initAppData");

        openDatabase();

        if (!verifyDatabase()) {
            restoreDatabase();
            openDatabase();
        }

        LsDefine.load(database);

        StringResources.loadStrings(getApplicationContext());
        initApiState();

        // Queried again only for the log line, which prints key, value and label under the names
        // in the format string.
        KeyValueRecord record = AppDataQuery.queryAppData(getDatabase());
        Log2.verbose("LBRApplication", String.format(
                "application initialized. seq_no=%d data_ver=%s schema_ver=%s string_date=%s",
                record.key, record.value, record.label, Utility.getStringByKey("data_created_at")));
    }

    /**
     * The base class reports a non-NA region; LBRApplicationNA overrides this to return true.
     */
    public boolean isNaRegion() {
        return false;
    }

    public boolean isTestBuild() {
        return false;
    }

    /**
     * Runs the install in doInBackground and reports to one InitCallback from onPostExecute;
     * initAssets creates a new instance for each call.
     */
    private class AssetInitTask extends BackgroundTask<Void, Void, Boolean> {
        private InitCallback callback;
        private File dbFile;
        private File i18nFile;
        /**
         * -12 when a bundled-asset install reports false, -11 when a downloaded-file install does.
         */
        private int errorCode;

        public AssetInitTask(InitCallback callback, File dbFile, File i18nFile) {
            this.callback = callback;
            this.dbFile = dbFile;
            this.i18nFile = i18nFile;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean updated = false;
            try {
                // Bundled-asset path: only the parts whose check says they are outdated are
                // reinstalled. For example, outdated strings with a current database reinstall
                // only the strings and set updated, so the resource cache is cleared below.
                if (initState == InitState.NotInitialized) {
                    boolean clearCacheNeeded = false;
                    if (StringResources.isStringsOutdated(getApplicationContext())) {
                        if (!StringResources.initFromAsset(getApplicationContext())) {
                            errorCode = -12;
                            return false;
                        }
                        clearCacheNeeded = true;
                    }
                    if (DatabaseManager.isUpdateNeeded(getApplicationContext())) {
                        if (!DatabaseManager.initFromAsset(getApplicationContext())) {
                            errorCode = -12;
                            return false;
                        }
                        clearCacheNeeded = true;
                    }
                    // If neither part was outdated, updated stays false and the cache is kept, but
                    // the task still succeeds.
                    updated = clearCacheNeeded;
                } else { // AssetLoaded
                    // using new assets downloaded from the server
                    if (dbFile != null && dbFile.exists()) {
                        if (!DatabaseManager.initFromFile(getApplicationContext(), dbFile)) {
                            errorCode = -11;
                            return false;
                        }
                    }

                    if (i18nFile != null && i18nFile.exists()) {
                        if (!StringResources.initFromFile(getApplicationContext(), i18nFile)) {
                            errorCode = -11;
                            return false;
                        }
                    }
                    // Set even when both files were null or missing, so every successful run on
                    // the downloaded-file path clears the resource cache.
                    updated = true;
                }

                if (updated) {
                    ResourceCache.clearCache();
                }

                return true;
            } catch (IOException e) {
                // An IOException from any install step ends here and the task returns false
                // without setting an error code.
                Log2.debug("LBRApplication",
                        "asset initialization failed. cause=" + e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // database is initialized and reopened. perform regular
                // initialization
                initAppData();
            }
            // The callback is told only after initAppData has run, so a success report means the
            // database is already reopened and loaded.
            callback.onInitDone(result, errorCode);
        }
    }

    @Override
    public void onCreate() {
        // First-run data and ResourceCache.init come before any database work. CookieSyncManager
        // must be created before other code asks for its instance.
        super.onCreate();
        initFirstRun();
        ResourceCache.init(getApplicationContext());
        CookieSyncManager.createInstance(getApplicationContext());

        // When the stored files are missing or outdated, initialization waits for an explicit
        // initAssets call, and getDatabase returns null until then.
        if (shouldInitialize()) {
            initAppData();
        }
    }
}
