/*
 * Runs the application's asset setup under Robolectric and checks what it leaves behind.
 * initAssets reports through a callback, which the helper turns into a two-slot result while the
 * main looper is polled. The first test grants space, checks the copied database passes an
 * integrity check, and reads values from it and from the strings. It then shows that a second
 * setup rewrites neither file. The second test grants no space and expects failure code -12 with
 * no database.
 */
package com.valvirio.libra_eorzea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.StringResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.AppDataQuery;
import com.valvirio.libra_eorzea.models.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The bundled data on a fresh install: copied out of the assets once, opened and read. */
@RunWith(RobolectricTestRunner.class)
public class LBRApplicationTest {
    private final LBRApplication app = (LBRApplicationNA) RuntimeEnvironment.getApplication();

    /**
     * done[0] stays 0 until the callback runs, then holds 1 for success or -1 for failure, and
     * done[1] holds the error code. waitFor idles the main looper, so a callback posted there
     * runs, and it fails after 10 seconds.
     */
    private int[] initAssets() {
        int[] done = new int[2];
        app.initAssets((success, errorCode) -> {
            done[0] = success ? 1 : -1;
            done[1] = errorCode;
        });
        TestSupport.waitFor(() -> done[0] != 0, 10000);
        return done;
    }

    @Test
    public void copiesOpensAndReadsTheBundledDataOnce() {
        // 1L << 30 is 1 GiB, which giveFreeSpace registers as 262144 blocks of 4096 bytes.
        TestSupport.giveFreeSpace(1L << 30);
        assertNull(app.getDatabase());
        assertEquals(1, initAssets()[0]);

        // SQLite's quick_check returns the single row "ok" when it finds no damage.
        Cursor check = app.getDatabase().rawQuery("PRAGMA quick_check", null);
        assertTrue(check.moveToFirst());
        assertEquals("ok", check.getString(0));
        check.close();
        assertEquals(50, LsDefine.getLong("LDS_LEVEL_CAP"));
        assertEquals("1714564800", Utility.getStringByKey("data_created_at"));
        assertEquals("2024-05-01 12:00:00 +0000", AppDataQuery.queryAppData(app.getDatabase()).value);

        // A second start finds both no older than the app and copies neither.
        File db = DatabaseManager.getDatabaseFile(app);
        File strings = StringResources.getStringsXmlFile(app, "en");
        long apkTime = Utility.getApkModifiedTime(app);
        // Both files are stamped with the APK's time so that they count as no older than the app;
        // setLastModified returns false when it fails.
        assertTrue(db.setLastModified(apkTime) && strings.setLastModified(apkTime));
        // Re-running onCreate stands for a second start of the app.
        app.onCreate();
        assertEquals(1, initAssets()[0]);
        assertEquals(apkTime, db.lastModified());
        assertEquals(apkTime, strings.lastModified());
    }

    @Test
    public void withNoFreeSpaceTheCopyFails() {
        // No giveFreeSpace call comes before this setup, unlike in the other test.
        int[] result = initAssets();
        assertEquals(-1, result[0]);
        assertEquals(-12, result[1]);
        assertNull(app.getDatabase());
    }
}
