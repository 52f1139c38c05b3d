package com.valvirio.libra_eorzea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.models.db.DatabaseManager;
import com.valvirio.libra_eorzea.screens.main.LeftFragment;
import com.valvirio.libra_eorzea.screens.main.ScrollerLayout;
import com.valvirio.libra_eorzea.screens.main.SearchBarFragment;
import com.valvirio.libra_eorzea.screens.main.SplashView;
import com.valvirio.libra_eorzea.screens.main.TopActivity;
import com.valvirio.libra_eorzea.screens.search.ResultTopFragment;
import com.valvirio.libra_eorzea.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * What a device gives the app and Robolectric does not (free disk space, time for BackgroundTask's
 * threads, a drawn screen), and the ways the tests drive the app from its start as a user would.
 */
public final class TestSupport {
    private static View screen;

    private TestSupport() {
    }

    /** A test against the stand-in server, which the app reaches as its HTTP proxy. */
    public abstract static class WithStandIn {
        protected StandInServer server;

        @Before
        public void startStandIn() throws Exception {
            server = StandInServer.start().useAsProxy();
        }

        @After
        public void stopStandIn() throws Exception {
            server.stop();
        }

        /** A newer database (the installed one with a renamed item) and newer strings, zipped as the app ships them. */
        protected void offerUpdate() throws Exception {
            LBRApplication app = (LBRApplication) RuntimeEnvironment.getApplication();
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
    }

    /** Registers the data directory's stats as a device would have them (4 KiB blocks). */
    public static void giveFreeSpace(long bytes) {
        int blocks = (int) (bytes / 4096);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the clock and draws the started app's screen (the splash fades, panels slide) until the condition holds. */
    public static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        }, 30000);
    }

    private static boolean splashShown(TopActivity activity) {
        ViewGroup scroller = activity.findViewById(R.id.layout_scroller);
        for (int i = 0; i < scroller.getChildCount(); i++) {
            if (scroller.getChildAt(i) instanceof SplashView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the app from TopActivity with free space, online or with no network (the splash then
     * skips the update check), and runs it until the splash has gone or a dialog shows.
     */
    public static ActivityController<TopActivity> start(boolean online) {
        giveFreeSpace(1L << 30);
        if (!online) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).create();
        TopActivity activity = controller.get();
        assertTrue(splashShown(activity));
        controller.start().postCreate(null).resume().visible();
        screen = activity.getWindow().getDecorView();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null || !splashShown(activity));
        return controller;
    }

    /** Waits for a dialog with this message and presses its positive button. */
    public static void answer(String message) {
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps this row of the left menu and waits until the panel has slid shut (or the row left it open). */
    public static void leftRow(TopActivity activity, LeftFragment.LeftNotificationKind kind) {
        ListView list = ((LeftFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame_left)).getListView();
        list.performItemClick(null, kind.ordinal(), kind.ordinal());
        ScrollerLayout scroller = activity.findViewById(R.id.layout_scroller);
        settle(() -> scroller.getState() == ScrollerLayout.State.Left || scroller.getScrollerPositionX() == 0);
    }

    /** Goes home and searches the keyword from the search bar. */
    public static void search(TopActivity activity, String keyword) {
        activity.findViewById(R.id.btn_home).performClick();
        settle(() -> content(activity) instanceof SearchBarFragment);
        EditText edit = activity.findViewById(R.id.edt_search_top);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> content(activity) instanceof ResultTopFragment && content(activity).isResumed());
    }

    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The visible texts under this view. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /** The list of the activity's current screen, or null while there is none. */
    public static ListView list(FragmentActivity activity) {
        return list(content(activity));
    }

    private static ListView list(Fragment f) {
        ListView list = f == null || f.getView() == null ? null : f.getView().findViewById(android.R.id.list);
        return list == null || list.getAdapter() == null ? null : list;
    }

    /** Waits for a row with this text in the activity's current list and taps the last one. */
    public static void tap(FragmentActivity activity, String text) {
        tap(() -> content(activity), text);
    }

    /** Waits for a row with this text in the list of the panel's screen and taps the last one. */
    public static void tap(Supplier<Fragment> panel, String text) {
        int[] found = {-1};
        settle(() -> {
            ListView list = list(panel.get());
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                found[0] = texts(list.getAdapter().getView(i, null, list)).contains(text) ? i : found[0];
            }
            return found[0] >= 0;
        });
        ListView list = list(panel.get());
        list.performItemClick(list.getAdapter().getView(found[0], null, list), found[0], list.getAdapter().getItemId(found[0]));
        settle(() -> true);
    }
}
