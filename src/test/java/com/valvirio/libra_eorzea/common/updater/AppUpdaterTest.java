package com.valvirio.libra_eorzea.common.updater;

import static com.valvirio.libra_eorzea.TestSupport.answer;
import static com.valvirio.libra_eorzea.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.models.db.AppDataQuery;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.screens.main.LeftFragment;
import com.valvirio.libra_eorzea.screens.main.SearchBarFragment;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check at start and from the left menu, against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest extends TestSupport.WithStandIn {
    private final LBRApplication app = (LBRApplication) RuntimeEnvironment.getApplication();

    @Test
    public void noUpdateGoesOnThenANewerDatabaseAndStringsAreInstalled() throws Exception {
        TopActivity activity = start(true).get();
        assertTrue(activity.getCurrentFragment() instanceof SearchBarFragment);
        assertTrue(server.requests.contains("GET /lodestone/api/appdata/database"));
        assertTrue(server.requests.contains("GET /lodestone/api/appdata/i18n"));

        // offerUpdate writes the 2030 version, the name "Ember Blade II" and the value 1900000000
        // that the assertions below expect.
        offerUpdate();
        // a download whose checksum does not match is refused (-21) and nothing is installed
        server.badChecksum = true;
        activity.onNotificationSelected(LeftFragment.LeftNotificationKind.DataUpdate);
        // The first dialog asks to update, and pressing its positive button starts the download;
        // the second reports the refused download.
        answer(Utility.getStringByKey("app_note1"));
        answer(Utility.getStringByKey("app_error_note1"));
        assertEquals("Ember Blade", ItemQuery.queryItem(app.getDatabase(), 101, "en").UIName);

        server.badChecksum = false;
        // The same menu row retries with the same offered files, now served with a matching
        // checksum.
        activity.onNotificationSelected(LeftFragment.LeftNotificationKind.DataUpdate);
        answer(Utility.getStringByKey("app_note1"));
        answer(Utility.getStringByKey("app_dbupdate_complete"));
        assertEquals("2030-01-01 00:00:00 +0000", AppDataQuery.queryAppData(app.getDatabase()).value);
        assertEquals("Ember Blade II", ItemQuery.queryItem(app.getDatabase(), 101, "en").UIName);
        assertEquals("1900000000", Utility.getStringByKey("data_created_at"));
    }

    @Test
    public void aNewerAppVersionOffersTheStore() {
        // A version reported this high makes the start stop on the app_note6 dialog instead of
        // settling on the search bar.
        server.appVersion = "9.0.0";
        TopActivity activity = start(true).get();
        answer(Utility.getStringByKey("app_note6"));
        // Robolectric records the intent that the positive button launched instead of opening the
        // store.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Utility.getPlayStoreUri(activity), store.getData());
    }
}
