package com.valvirio.libra_eorzea.models.api;

import static com.valvirio.libra_eorzea.TestSupport.answer;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.main.TopActivity;
import com.valvirio.libra_eorzea.screens.mymenu.CharacterSearchOptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * What API responses do to the app: the update they announce and the errors the code has
 * dialogs for, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest extends TestSupport.WithStandIn {
    private final LBRApplication app = (LBRApplication) RuntimeEnvironment.getApplication();

    /** Starts the app as it is after a login of alice with this character stored. */
    private void startLoggedIn(String characterId) {
        // Both values go into preferences before start, so the requests made at start already go
        // out as that user.
        PreferencesStore.setSessionId(app, server.signIn("alice", "alice-pass"));
        PreferencesStore.setCharacterId(app, characterId);
        start(true);
    }

    @Test
    public void aNewerDatabaseHeaderStartsTheUpdateThenRepeatsTheRequest() throws Exception {
        TopActivity activity = start(true).get();
        offerUpdate();
        activity.onOptionClick();
        answer(Utility.getStringByKey("app_note1"));
        answer(Utility.getStringByKey("app_dbupdate_complete"));
        settle(() -> activity.getCurrentFragment() instanceof CharacterSearchOptionFragment);
        // One world-list request is made before the update and one more after it completes, not a
        // third.
        assertEquals(2, Collections.frequency(server.requests, "GET /lodestone/api/worldlist"));
        assertEquals("2030-01-01 00:00:00 +0000", UpdateChecker.serverTime);
    }

    @Test
    public void maintenanceShowsItsDialogAndLogsOut() {
        server.maintenance = 503;
        startLoggedIn("10000001");
        answer(Utility.getStringByKey("app_error_note9"));
        // The character id is cleared only after the dialog is answered, so the check waits on the
        // clock instead of reading at once.
        settle(() -> PreferencesStore.getCharacterId(app) == null);
        assertTrue(server.requests.contains("GET /lodestone/account/logout?via=app"));
    }

    @Test
    public void maintenanceCode1000ShowsItsDialog() {
        server.maintenance = 1000;
        startLoggedIn("10000001");
        answer(Utility.getStringByKey("app_error_note11"));
    }

    @Test
    public void aTimeoutShowsTheNetworkDialog() {
        TopActivity activity = start(true).get();
        server.stall = true;
        activity.onOptionClick();
        answer(Utility.getStringByKey("app_error_note4"));
    }

    @Test
    public void aStoredCharacterNoLongerOnTheAccountLogsOut() {
        // 10000005 is the character the other tests do not use, standing for one no longer on
        // alice's account.
        startLoggedIn("10000005");
        answer(Utility.getStringByKey("app_error_note1"));
        settle(() -> PreferencesStore.getCharacterId(app) == null);
        assertTrue(server.requests.contains("GET /lodestone/account/logout?via=app"));
    }
}
