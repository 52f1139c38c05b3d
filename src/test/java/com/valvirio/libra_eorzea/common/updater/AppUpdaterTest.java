package com.valvirio.libra_eorzea.common.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.models.db.AppDataQuery;
import com.valvirio.libra_eorzea.models.db.DatabaseManager;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.screens.main.LeftFragment;
import com.valvirio.libra_eorzea.screens.main.SearchBarFragment;
import com.valvirio.libra_eorzea.screens.main.SplashView;
import com.valvirio.libra_eorzea.screens.main.TopActivity;
import com.valvirio.libra_eorzea.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Issue 6 job 1: the update check at start and from the left menu, against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private StandInServer server;
    private LBRApplication app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().useAsProxy();
        app = (LBRApplication) RuntimeEnvironment.getApplication();
        TestSupport.giveFreeSpace(1L << 30);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the clock and draws the screen (the splash fades) until the condition holds. */
    public static void settle(View screen, BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        }, 30000);
    }

    /** Waits for a dialog with this message and presses its positive button. */
    public static void answer(View screen, String message) {
        settle(screen, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static TopActivity start() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        ViewGroup scroller = activity.findViewById(R.id.layout_scroller);
        settle(activity.getWindow().getDecorView(), () -> ShadowAlertDialog.getLatestAlertDialog() != null
                || !(scroller.getChildAt(scroller.getChildCount() - 1) instanceof SplashView));
        return activity;
    }

    /** A newer database (the installed one with a renamed item) and newer strings, zipped as the app ships them. */
    public static void offerUpdate(StandInServer server, LBRApplication app) throws Exception {
        File dir = app.getCacheDir();
        File db = new File(dir, "app_data.sqlite");
        Files.copy(DatabaseManager.getDatabaseFile(app).toPath(), db.toPath());
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        sql.execSQL("UPDATE app_data SET data_version = '2030-01-01 00:00:00 +0000'");
        sql.execSQL("UPDATE Item SET UIName_en = 'Ember Blade II' WHERE Key = 101");
        sql.close();
        File dbZip = new File(dir, "db.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dbZip))) {
            out.putNextEntry(new ZipEntry("app_data.sqlite"));
            out.write(Files.readAllBytes(db.toPath()));
        }
        File stringsZip = new File(dir, "strings.zip");
        try (InputStream asset = app.getAssets().open("strings/strings.zip");
             ZipInputStream in = new ZipInputStream(asset);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(stringsZip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        .replaceAll("name=\"data_created_at\">\\d+<", "name=\"data_created_at\">1900000000<").getBytes(StandardCharsets.UTF_8));
            }
        }
        server.setUpdate(dbZip, stringsZip);
    }

    @Test
    public void noUpdateGoesOnThenANewerDatabaseAndStringsAreInstalled() throws Exception {
        TopActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        assertTrue(activity.getCurrentFragment() instanceof SearchBarFragment);
        assertTrue(server.requests.contains("GET /lodestone/api/appdata/database"));
        assertTrue(server.requests.contains("GET /lodestone/api/appdata/i18n"));

        offerUpdate(server, app);
        // a download whose checksum does not match is refused (-21) and nothing is installed
        server.badChecksum = true;
        activity.onNotificationSelected(LeftFragment.LeftNotificationKind.DataUpdate);
        answer(screen, Utility.getStringByKey("app_note1"));
        answer(screen, Utility.getStringByKey("app_error_note1"));
        assertEquals("Ember Blade", ItemQuery.queryItem(app.getDatabase(), 101, "en").UIName);

        server.badChecksum = false;
        activity.onNotificationSelected(LeftFragment.LeftNotificationKind.DataUpdate);
        answer(screen, Utility.getStringByKey("app_note1"));
        answer(screen, Utility.getStringByKey("app_dbupdate_complete"));
        assertEquals("2030-01-01 00:00:00 +0000", AppDataQuery.queryAppData(app.getDatabase()).value);
        assertEquals("Ember Blade II", ItemQuery.queryItem(app.getDatabase(), 101, "en").UIName);
        assertEquals("1900000000", Utility.getStringByKey("data_created_at"));
    }

    @Test
    public void aNewerAppVersionOffersTheStore() {
        server.appVersion = "9.0.0";
        TopActivity activity = start();
        answer(activity.getWindow().getDecorView(), Utility.getStringByKey("app_note6"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Utility.getPlayStoreUri(activity), store.getData());
    }
}
