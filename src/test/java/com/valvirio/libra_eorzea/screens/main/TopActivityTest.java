/*
 * Checks how TopActivity prepares its data on start and how its main screen navigates. The first
 * test watches the database file: created by the first start, left untouched by a second, restored
 * after damage. The second drives ScrollerLayout's left panel by button and by synthetic flings,
 * then the back key, the home button and the left search box. Restarts are forced by setting
 * LBRApplication's init state back to NotInitialized before calling TestSupport.start again, so
 * the start-up work runs once more on the same files.
 */
package com.valvirio.libra_eorzea.screens.main;

import static com.valvirio.libra_eorzea.TestSupport.leftRow;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.models.db.DatabaseManager;
import com.valvirio.libra_eorzea.screens.about.AboutFragment;
import com.valvirio.libra_eorzea.screens.search.ResultTopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    @Test
    public void freshInstallCopiesDataOnceAndRestoresACorruptDatabase() throws Exception {
        LBRApplication app = (LBRApplication) RuntimeEnvironment.getApplication();
        File db = DatabaseManager.getDatabaseFile(app);
        // The file must be absent before the first start, so its presence afterwards proves that
        // start created it.
        assertFalse(db.exists());
        TopActivity activity = start(false).get();

        assertTrue(app.getDatabase().isOpen());
        assertTrue(activity.getCurrentFragment() instanceof SearchBarFragment);
        ImageButton login = activity.findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(R.drawable.selector_header_bt_login, shadowOf(login.getDrawable()).getCreatedFromResId());
        ListView rows = ((LeftFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame_left)).getListView();
        // The left panel has one row per LeftNotificationKind value.
        assertEquals(LeftFragment.LeftNotificationKind.values().length, rows.getAdapter().getCount());

        // a second start finds the data in place and copies nothing
        long stamp = System.currentTimeMillis() / 1000 * 1000 + 86400000;
        // The stamp is now cut to whole seconds plus one day, so setLastModified and lastModified
        // round-trip exactly; for example 1700000000123 becomes 1700000000000 + 86400000 =
        // 1700086400000, and any rewrite of the file would replace that future time.
        assertTrue(db.setLastModified(stamp));
        app.setInitState(LBRApplication.InitState.NotInitialized);
        start(false);
        // An unchanged time shows the second start copied nothing over the file.
        assertEquals(stamp, db.lastModified());

        // a start with a corrupt database file restores it from the asset
        try (RandomAccessFile file = new RandomAccessFile(db, "rw")) {
            // Overwrites every byte after offset 4096 with zeros and keeps the start of the file,
            // so the file still exists but its content is broken.
            file.seek(4096);
            file.write(new byte[(int) file.length() - 4096]);
        }
        app.setInitState(LBRApplication.InitState.NotInitialized);
        start(false);
        // quick_check answering "ok" shows the start replaced the damaged file with an intact
        // database.
        try (Cursor c = app.getDatabase().rawQuery("PRAGMA quick_check", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("ok", c.getString(0));
        }
    }

    /**
     * Sends down, move and up over 40 ms at y 100, moving halfway at the middle step; for a width
     * of 480 the calls below go 48, 240, 432 one way and 432, 240, 48 the other.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Sends a full key press through dispatchKeyEvent, so the activity's own key handling decides
     * what back does.
     */
    private static void back(TopActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(() -> true);
    }

    @Test
    public void panelsBackAndHome() {
        TopActivity activity = start(false).get();
        ScrollerLayout scroller = activity.findViewById(R.id.layout_scroller);
        View leftButton = activity.findViewById(R.id.btn_left);
        View content = activity.findViewById(R.id.content_frame);
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        leftButton.performClick();
        // A negative scroller X means the left panel is open; 0 means the main screen.
        settle(() -> scroller.getScrollerPositionX() < 0);
        assertEquals(ScrollerLayout.State.Left, scroller.getState());
        leftButton.performClick();
        settle(() -> scroller.getScrollerPositionX() == 0);
        assertEquals(ScrollerLayout.State.Main, scroller.getState());

        // A left-to-right fling across the content opens the left panel and the reverse fling
        // closes it.
        fling(content, width * 0.1f, width * 0.9f);
        settle(() -> scroller.getScrollerPositionX() < 0);
        assertEquals(ScrollerLayout.State.Left, scroller.getState());
        fling(content, width * 0.9f, width * 0.1f);
        settle(() -> scroller.getScrollerPositionX() == 0);
        assertEquals(ScrollerLayout.State.Main, scroller.getState());

        // back closes the open panel and leaves the screen
        leftButton.performClick();
        settle(() -> scroller.getScrollerPositionX() < 0);
        leftRow(activity, LeftFragment.LeftNotificationKind.About);
        assertTrue(activity.getCurrentFragment() instanceof AboutFragment);
        leftButton.performClick();
        settle(() -> scroller.getScrollerPositionX() < 0);
        // With a panel open, the first back only closes it and the About screen stays.
        back(activity);
        assertEquals(ScrollerLayout.State.Main, scroller.getState());
        assertTrue(activity.getCurrentFragment() instanceof AboutFragment);
        // with no panel open, back pops the screen
        back(activity);
        assertTrue(activity.getCurrentFragment() instanceof SearchBarFragment);

        // home returns to the search bar and empties the search boxes
        ((EditText) activity.findViewById(R.id.edt_search_top)).setText("top");
        // Both search boxes get text so the home button has something to empty.
        EditText leftBox = activity.findViewById(R.id.edt_search_left);
        leftBox.setText("left");
        leftButton.performClick();
        settle(() -> scroller.getScrollerPositionX() < 0);
        leftRow(activity, LeftFragment.LeftNotificationKind.About);
        activity.findViewById(R.id.btn_home).performClick();
        settle(() -> activity.getCurrentFragment() instanceof SearchBarFragment);
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_search_top)).getText().toString());
        assertEquals("", leftBox.getText().toString());

        // the left box opens a keyword search, and the panel slides away
        leftButton.performClick();
        settle(() -> scroller.getScrollerPositionX() < 0);
        leftBox.setText("sword");
        // IME_ACTION_SEARCH runs the keyword search; the wait needs both the results screen and
        // the panel back at 0.
        leftBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> activity.getCurrentFragment() instanceof ResultTopFragment && scroller.getScrollerPositionX() == 0);
    }
}
